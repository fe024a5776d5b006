/*
 * Configures a German marksman unit on top of GameObjectUnit: initWithUnitManager runs the base
 * setup, then sets sprite frames, death timing, movement, combat, armor, cost and sound fields,
 * and finishes by building collision data and calling postInit. The collision circle is built from
 * objectData, so that object must be assigned first, and postInit runs only once every field is
 * set. updateDeathState leaves death handling to the base class.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponGrenade;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

@Annotation.SavedObject

public class Grenadeer extends GameObjectUnit{
	
	public final static int COLLISSION_RADIUS = 16;		
	public final static int COLLISSION_RADIUS_MAP[] = {2,9,1}; 	// gamefield
	
	
	@Override
	public void initWithUnitManager(UnitManager parent_)
	{
		super.initWithUnitManager(parent_);
		
		// The faction is set before anything else because the cost lookup and both sound loops
		// below read factoryCosts, GENERIC_SUCESS_SOUNDS and GENERIC_DEFEAT_SOUNDS from it.
		faction =  Faction.getFaction(FactionGerman.class);
		
		framesX = 4;
		framesY = 5;
		
		initStandingFramesWithName("ge_grenadier_stand",9, 0, 1);
		// Walking frames take framesY and framesX, so those two fields must be assigned before
		// this call.
		initMovingFramesWithName("ge_grenadier_walk", framesY, 0, framesX);
		initShootingFramesWithName("ge_grenadier_stand",9);
		initHealFramesWithName("sfx_heal",new int[]{0,1,2,3,4,5,6,7,8});
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[]{0,1,2,3});
		initDeathAnimationFramesWithName("sfx_dying", new int[]{0,1,2,3,4,5,6,7,8,9,10});
		initBaseReachedAnimationFramesWithName("sfx_invasion",new int[]{0,1,2,3,4,5,6});
		
		
		// = death settings ===============================
		startRemoveAtDeathTimer = 0.1f;
		// On deathTimer, removal runs from 0.1 to 0.7, well inside the 2.0 maximum; the death
		// animation is added at 0.0 and particles at 0.6.
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32.0f;
		dotOffsetY = 4.0f;
		
		// Movement values are written as a factor times 100, which gives acceleration 500,
		// deceleration 600 and top speed 70.
		acceleration = 5.0f *100.0f;
		deacceleration = 6.0f * 100.0f; 
		maxSpeed = 0.7f * 100; 
		
		
		maxHitPoints = 400.0f;
		attackRange = 160.0f; 
		damage = 50;
		splashDamageRange = 80.0f;
		splashDamageMinCap = 0.25f;
		reloadTime = 3.3f;
		volleyrate = 0.6f;
		volleysize = 2;
		
		shootAnimationTime = 0.4f;
		
		stopAfterCollissionCounterMax = 1.0f ;
		
		// Chances are written as a per-100ms value times 10, giving 1.5 normally and 20 when
		// blocked.
		shootingChancePer100msRegular = 0.15f * 10;
		shootingChancePer100msWhenBlocked = 2.0f * 10;
		

		baseDamage = 1.0f;
		baseArmor = 0.0f;
		specificArmor[0] = 0;
		specificArmor[1] = 20;
		specificArmor[2] = 50;
		specificArmor[3] = 0;
	
		averageCash = 0.2f;
		score = 25;
		// The cost comes from the faction table under the AT_Soldier key; if that key were absent,
		// get would return null and intValue would throw.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.AT_Soldier).intValue();
		
		// selection
		blobSpawnDelay = 0.75f;
		
		weapon = new WeaponGrenade(this);
		// The weapon is created with this unit as its owner, then given a creation distance of 24
		// on both axes and no extra center offset.
		weapon.setCreationDistanceFromCenter(24.0f, 24.0f);
		weapon.setCreationCenterOffset(0, 0f);
		
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
	
		inertia = 0.0f;
		
		animationSpeed = 0.1f;
		
		shootingDirections = standingDirections = 16;
		movingDirections = 8;
		
		hasDeathParticles = false;
		
		// = sound ========================================================
			
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.shooting_grenadier_throw);  
		
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_2);  
		
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_grenadeer1);
			selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_grenadeer2);
		
		// Generic faction clips fill the first slots and the two grenadier lines follow. With
		// three generic clips, for example, the array has 5 slots and the unit lines sit at
		// indices 3 and 4.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		
		for(int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; ++i)
		{
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
					AudioPlayer.SoundType.Sfx,
					faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_grenadeer1);
		
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length+1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_grenadeer2);
		
		// Death sounds are exactly the faction's generic defeat clips, in the same order.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for(int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; ++i)
		{
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
					AudioPlayer.SoundType.Sfx,
					faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
		// set data =======================================================
		
		objectData = new GameConfig.ObjectData(
				new CollisionData(
				COLLISSION_RADIUS, 
				COLLISSION_RADIUS_MAP, 
				0, 
				0),
				0.0f, // rotation center x
				9.0f, // rotation center y
				24.0f,// render width
				36.0f );// render height
		
		// The radii are read back from objectData, so this call must follow that assignment.
		collisionObj = CollisionObjectCircle.createWithRadius(
				this,
				objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap);
		
		
		postInit();
	}

	@Override
	public void updateDeathState(float deltaT_) 
	{
		// All death-state behavior comes from the base update.
		super.updateDeathState(deltaT_);
		
		if(deathTimer < 1.0f) 
		{
		}
	}

}
