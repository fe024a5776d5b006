/*
 * Configures a German medic unit that carries a heal aura ability and also shoots a medic gun.
 * initWithUnitManager calls the base setup, sets frames and stats, builds the aura with
 * owner-dependent settings and adds it to abilitys, then assigns weapon, cost and unit-specific
 * sounds. It finishes by building collision data from objectData and calling postInit.
 * updateDeathState defers to the base class.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponMedicGun;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.unitAbilitys.HealAura;
import com.hg.gunsandglory2.wave.WaveConfig;

@Annotation.SavedObject
public class Medic extends GameObjectUnit{

	/*Medic:
	 - healing unit with a heal aura
	 - also shoots with a medic gun*/
	
	public final static int COLLISSION_RADIUS = 16;		
	/**
	 * The map radius array goes with COLLISSION_RADIUS into CollisionData when objectData is
	 * built.
	 */
	public final static int COLLISSION_RADIUS_MAP[] = {2,9,1}; 	// gamefield
	
	@Override
	public void initWithUnitManager(UnitManager parent_)
	{
		super.initWithUnitManager(parent_);
		// Set right after the base call because the cost lookup reads factoryCosts from this
		// faction.
		faction =  Faction.getFaction(FactionGerman.class);

		framesX = 4;
		framesY = 5;
		
		initStandingFramesWithName("ge_medic_stand",9, 0, 1);
		initMovingFramesWithName("ge_medic_walk", framesY, 0, framesX);
		initShootingFramesWithName("ge_medic_stand",9);
		initHealFramesWithName("sfx_heal",new int[]{0,1,2,3,4,5,6,7,8});
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[]{0,1,2,3});
		initDeathAnimationFramesWithName("sfx_dying", new int[]{0,1,2,3,4,5,6,7,8,9,10});
		initBaseReachedAnimationFramesWithName("sfx_invasion",new int[]{0,1,2,3,4,5,6});
		
		// = settings ===============
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32.0f;
		dotOffsetY = 4.0f;
		
		// These are factors times 100: acceleration 500, deceleration 600 and top speed 60.
		acceleration = 5.0f *100.0f;
		deacceleration = 6.0f * 100.0f; 
		maxSpeed = 0.6f * 100; 
		
		attackRange = 160.0f; 
		
		maxHitPoints = 350.0f;
		// The aura is created with this unit as its parent, then configured below. It has no
		// effect until it is added to abilitys.
		HealAura aura = HealAura.createWithParent(this);
		
		
		// owner 1 heals more often and further
		if(parentManager.owner == UnitManager.OWNER_COMPUTER)
		{
			aura.setHealInterval(5.0f);
			aura.setHealRange(120.0f);
		}
		else
		{
			aura.setHealInterval(10.0f);
			aura.setHealRange(80.0f);
		}
		
		// Heal power and the 0.5 range min cap are the same for every owner.
		aura.setHealPower(30.0f, 3.0f);
		aura.setHealRangeMinCap(0.5f);
		// Adding the aura to abilitys is what attaches it to the unit; it is built and configured
		// first so that it is complete when added.
		abilitys.add(aura);
		
		damage = 15;
		weapon = new WeaponMedicGun(this);
		
		weapon.setCreationDistanceFromCenter(24.0f, 24.0f);
		weapon.setCreationCenterOffset(0, 0f);
		
		// Two shots per volley, with a volley rate of 1.0 and a 1.0 reload.
		reloadTime = 1.0f;
		volleyrate = 1.0f;
		volleysize = 2;
		
		shootAnimationTime = 0.2f;
		
		stopAfterCollissionCounterMax = 0.5f; 
		
		// Scaled by 10: 1.0 regularly and 25 when blocked, the highest blocked chance of these
		// unit setups.
		shootingChancePer100msRegular = 0.1f *10;
		shootingChancePer100msWhenBlocked = 2.5f * 10;
		
		
		baseDamage = 1.0f;
		baseArmor = 0.0f;
	
		specificArmor[0] = 0;
		specificArmor[1] = 20;
		specificArmor[2] = 20;
		specificArmor[3] = 0;
		
		averageCash = 0.5f;
		score = 100;
		// The cost is read under the Special_Type01 key; a missing entry would make intValue throw
		// on null.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Special_Type01).intValue();
		
		// selection
		blobSpawnDelay = 0.75f;
		
		// = other ==================
		
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
	
		inertia = 0.0f;
		
		animationSpeed = 0.1f;
		
		shootingDirections = standingDirections = 16;
		movingDirections = 8;
		
		hasDeathParticles = false;
		
		// = sound ========================================================
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer,
				AudioPlayer.SoundType.Sfx,
				R.raw.shooting_medic_pistol);   
		
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer,
				AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_2);  
		
		// Three selection lines, one more than the grenadier and marksman use.
		selectionSound = new AudioPlayer[3];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic1);
		selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic2);
		selectionSound[2] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic3);
		
		// Unlike the other units, the victory and death sounds are medic-only arrays of two clips
		// each. They do not include the faction's generic clips.
		victorySound = new AudioPlayer[2];
		victorySound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_medic1);
		victorySound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_success_medic2);
		
		deathSound = new AudioPlayer[2];
		deathSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_dying_medic1);
		deathSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_dying_medic2);
		
		// = set data =================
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
				38.0f);// render height
		
		// The radii are read from objectData built just above, so the order matters.
		collisionObj = CollisionObjectCircle.createWithRadius(
				this,
				objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap);
		

		
		// Runs after every field, including the aura, has been set.
		postInit();
	}

	@Override
	public void updateDeathState(float deltaT_) 
	{
		// Death-state handling comes entirely from the base update.
		super.updateDeathState(deltaT_);
		
		if(deathTimer < 1.0f) 
		{
		}
	}
}
