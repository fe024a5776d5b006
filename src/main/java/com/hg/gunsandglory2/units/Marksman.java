/*
 * Configures a German rifle-armed marksman unit on top of GameObjectUnit through a single
 * initWithUnitManager pass. The pass calls the base setup, then assigns frames, death timing,
 * movement, combat and armor values, cost and sounds, and ends with collision data and postInit.
 * Damage depends on whether the owning manager is the computer. Its collision circle reads radii
 * from objectData, which fixes the order of the last steps.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponRifle;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

@Annotation.SavedObject
public class Marksman extends GameObjectUnit{
	
	/**
	 * This radius and the map array are passed into CollisionData when objectData is built near
	 * the end of init.
	 */
	public final static int COLLISSION_RADIUS = 16;		
	public final static int COLLISSION_RADIUS_MAP[] = {2,9,1}; 	// gamefield
	
	
	@Override
	public void initWithUnitManager(UnitManager parent_)
	{
		super.initWithUnitManager(parent_);
		
		// This must come before the cost lookup and the victory and death sound loops, since they
		// all read from the faction.
		faction =  Faction.getFaction(FactionGerman.class);
		
		framesX = 4;
		framesY = 5;
		
		initStandingFramesWithName("ge_marksman_stand",9, 0, 1);
		initMovingFramesWithName("ge_marksman_walk", framesY, 0, framesX);
		initShootingFramesWithName("ge_marksman_stand",9);
		initHealFramesWithName("sfx_heal",new int[]{0,1,2,3,4,5,6,7,8});
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[]{0,1,2,3});
		initDeathAnimationFramesWithName("sfx_dying", new int[]{0,1,2,3,4,5,6,7,8,9,10});
		initBaseReachedAnimationFramesWithName("sfx_invasion",new int[]{0,1,2,3,4,5,6});
		
		
		
		// = settings =================================
		
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32.0f;
		
		// These are factors times 100: acceleration 500, deceleration 600 and top speed 75.
		acceleration = 5.0f *100.0f;
		deacceleration = 6.0f * 100.0f; 
		maxSpeed = 0.75f * 100; 
		
		
		maxHitPoints = 250.0f;
		attackRange = 180.0f; 
		// owner 1 deals more damage
		if(parentManager.owner == UnitManager.OWNER_COMPUTER)
		{
			damage = 45.0f;
		}
		else
		{
			damage = 40.0f;
		}
		
		weapon = new WeaponRifle(this);
		weapon.setCreationDistanceFromCenter(24.0f, 24.0f);
		weapon.setCreationCenterOffset(0, 0f);
		
		// One shot per volley with zero volley rate, reloading every 2.0.
		reloadTime = 2.0f;
		volleyrate = 0;
		volleysize = 1;
		
		shootAnimationTime = 0.2f;
		
		stopAfterCollissionCounterMax = 0.75f ; 
		
		// These are scaled by 10, giving 1.5 in the regular case and 20 when blocked.
		shootingChancePer100msRegular = 0.15f * 10;
		shootingChancePer100msWhenBlocked = 2.0f *  10;
		

		baseDamage = 0.5f;
		baseArmor = 0.0f;
		specificArmor[0] = 0;
		// Index 1 gets the highest armor value, 50, and index 2 gets 20.
		specificArmor[1] = 50;
		specificArmor[2] = 20;
		specificArmor[3] = 0;
	
		averageCash = 0.2f;
		score = 10;
		// The cost is read from the faction table under the Soldier key; a missing key would make
		// intValue throw on the null result.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Soldier).intValue();
		// selection
		blobSpawnDelay = 0.75f;
		
		// other
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
	
		inertia = 0.0f;
		
		animationSpeed = 0.1f;
		
		shootingDirections = standingDirections = 16;
		movingDirections = 8;
		
		hasDeathParticles = false;
		
		// = sound =============================================
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer,
				AudioPlayer.SoundType.Sfx,
				R.raw.shooting_german_soldier);   
		
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer,
				AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_2);  
		
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_marksman1);
		selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_marksman2);

		
		
		// Two slots past the generic faction clips hold the marksman's own lines. For instance,
		// two generic clips give 4 slots, with the unit lines at 2 and 3.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		
		for(int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; ++i)
		{
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
					AudioPlayer.SoundType.Sfx,
					faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_marksman1);
		
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length+1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_marksman2);
		
		// This array is sized exactly to the faction's generic defeat clips.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for(int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; ++i)
		{
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
					AudioPlayer.SoundType.Sfx,
					faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
		
		
		// set data =========================================================  
		
		objectData = new GameConfig.ObjectData(
				new CollisionData(
				COLLISSION_RADIUS, 
				COLLISSION_RADIUS_MAP, 
				0,
				0
				),
				0.0f, // rotation center x
				8.0f, // rotation center y
				32.0f,// render width
				38.0f );// render height
		
		// Radii come from objectData, so this call must stay after it.
		collisionObj = CollisionObjectCircle.createWithRadius(
				this,
				objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap);
		
		// Called last so that it sees every field assigned above.
		postInit();
	}


	@Override
	public void updateDeathState(float deltaT_) 
	{
		// Death handling is entirely the base class's; nothing here alters state.
		super.updateDeathState(deltaT_);
		
		if(deathTimer < 1.0f) 
		{
		}
	}
}
