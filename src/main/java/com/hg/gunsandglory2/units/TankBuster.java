/*
 * Configures an American-faction unit armed with WeaponRPG, setting the frames, stats, armor,
 * weapon, sounds and collision shape used by the GameObjectUnit superclass. initWithUnitManager
 * runs the superclass setup first, fills in every value and calls postInit() last. The death
 * update only forwards to the superclass. Unlike the other two units, none of its values depend on
 * the owner of the unit manager.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponRPG;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

/**
 * Represents the basic TankBuster of amerikan faction.
 */
@Annotation.SavedObject
public class TankBuster extends GameObjectUnit
{
	/**
	 * Same sizes as the Private. They are passed into CollisionData near the end of init, and the
	 * circle collider is built from that data.
	 */
	public static final int COLLISSION_RADIUS = (int)16;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] {(int) 2, (int) 9, (int) 1};
	
	@Override
	public void initWithUnitManager(UnitManager unitManager)
	{
		super.initWithUnitManager(unitManager);
		
		// Must be set before the cost lookup and the sound tables below, which read from it.
		faction = Faction.getFaction(FactionAmerican.class);
		
		framesX = 4;
		framesY = 5;

		// The walk frames take their counts from framesX and framesY just above, while standing
		// and shooting use the literal 9.
		initStandingFramesWithName("us_tankbuster_stand", 9, 0, 1);
		initMovingFramesWithName("us_tankbuster_walk", framesY, 0, framesX);
		initShootingFramesWithName("us_tankbuster_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8});
		initHitAnimationFramesWithName ("sfx_impact_flesh", new int[] { 0, 1, 2, 3});
		initDeathAnimationFramesWithName ("sfx_dying", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		initBaseReachedAnimationFramesWithName ("sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6});
		
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32;
		
		acceleration = 500;
		deacceleration = 600;
		maxSpeed = 65;
		maxHitPoints = 300;
		attackRange = 180;
		// A single 150-damage shot with splash over a range of 60. The minimum cap is 0.0, where
		// the tank uses 0.1.
		damage = 150;
		splashDamageRange = 60;
		splashDamageMinCap = 0.0f;
		weapon = new WeaponRPG(this);
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(6, 9);
		reloadTime = 3.5f;
		volleyrate = 0.0f;
		volleysize = 1;
		shootAnimationTime = 0.2f;
		
		stopAfterCollissionCounterMax = 1.0f;
		shootingChancePer100msRegular = 1.5f;
		shootingChancePer100msWhenBlocked = 20.0f;
		
		baseDamage = 1.0f;
		baseArmor = 0.0f;
		specificArmor[0] = 0.0f;
		specificArmor[1] = 20;
		specificArmor[2] = 60.0f;
		specificArmor[3] = 0.0f;
		
		averageCash = 0.35f;
		score = 25;
		// The price is read from the faction's cost table under the AT_Soldier type.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.AT_Soldier).intValue();
		
		blobSpawnDelay = 0.75f;
		
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360;
		
		inertia = 0.0f;
		animationSpeed = 0.1f;
		
		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;
		
		hasDeathParticles = false;
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_bazooka);
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_2);	
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_bazooka1);	
		selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_bazooka2);	
		// The generic success sounds fill the front of the array, and the two unit-specific lines
		// take the last two slots.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for (int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++) {
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_bazooka1);
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_bazooka2);
		// Death sounds come only from the faction's generic set.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for (int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++) {
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
		
		
		// define collission & touch shapes
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0), 
										0, 9, 24, 36);
		// Built from objectData's collision data, so the stored radii and the collider match.
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, objectData.collissionData.radiusOnMap);		
		
		// Runs last, after all stats, frames, sounds and the collider have been assigned.
		postInit();
	}
	
	
	/**
	 * Leaves all death handling to the superclass.
	 */
	@Override
	public void updateDeathState(float dt) {		
		super.updateDeathState(dt);
		
		if (deathTimer < 1.0f) {
		}
	}
}
