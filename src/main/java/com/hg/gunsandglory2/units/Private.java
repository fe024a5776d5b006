/*
 * Configures a unit of the American faction by filling in the fields that the GameObjectUnit
 * superclass works with: animation frames, movement and combat stats, armor, weapon, sounds and
 * collision shape. All of this happens in initWithUnitManager, which runs the superclass setup
 * first, assigns this unit's values, and calls postInit() only after every field has been set. The
 * death update only forwards to the superclass.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponMG;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

/**
 * Represents the basic Private of amerikan faction.
 */
@Annotation.SavedObject
public class Private extends GameObjectUnit
{
	/**
	 * Passed as the first value of the CollisionData built near the end of init. The circle
	 * collider is then created from that data, not from these constants directly.
	 */
	public static final int COLLISSION_RADIUS = (int)16;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] {(int) 2, (int) 9, (int) 1};
	
	@Override
	public void initWithUnitManager(UnitManager unitManager)
	{
		super.initWithUnitManager(unitManager);
		
		// Must be set before the cost lookup and the sound tables below, because both read from
		// this faction.
		faction = Faction.getFaction(FactionAmerican.class);
		
		framesX = 4;
		framesY = 5;

		// The walk frames take their counts from framesX and framesY set just above, while the
		// standing and shooting frames use their own literal 9.
		initStandingFramesWithName("us_gi_stand", 9, 0, 1);
		initMovingFramesWithName("us_gi_walk", framesY, 0, framesX);
		initShootingFramesWithName("us_gi_stand", 9);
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
		maxSpeed = 75;
		maxHitPoints = 200;
		attackRange = 175;
		// Only the damage depends on who owns the unit: 15 for computer-owned Privates and 12 for
		// any other owner.
		if (parentManager.owner == UnitManager.OWNER_COMPUTER) {
			damage = 15;
		} else {
			damage = 12;
		}
		weapon = new WeaponMG(this);
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(0, 0);
		reloadTime = 2.25f;
		volleyrate = 0.05f;
		volleysize = 5;
		shootAnimationTime = 0.25f;
		
		stopAfterCollissionCounterMax = 0.75f;
		shootingChancePer100msRegular = 1.5f;
		shootingChancePer100msWhenBlocked = 20.0f;
		
		baseDamage = 0.5f;
		baseArmor = 0.0f;
		specificArmor[0] = 0.0f;
		specificArmor[1] = 50.0f;
		specificArmor[2] = 20.0f;
		specificArmor[3] = 0.0f;
		
		averageCash = 0.2f;
		score = 10;
		// The price is read from the faction's cost table under the Soldier type instead of being
		// set here.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Soldier).intValue();
		
		blobSpawnDelay = 0.75f;
		
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360;
		
		inertia = 0.0f;
		animationSpeed = 0.1f;
		
		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;
		
		hasDeathParticles = false;
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_american_soldier);
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_2);	
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_private1);	
		selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_private2);	
		// Two extra slots follow the faction's generic success sounds. For example, with three
		// generic sounds the array has five entries: indices 0 to 2 hold the generic sounds, and 3
		// and 4 hold the two Private lines assigned below.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for (int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++) {
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_private1);
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_private2);
		// Unlike the victory list, the death sounds hold only the faction's generic set, with no
		// unit-specific entries.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for (int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++) {
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
		
		// define collission & touch shapes
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0), 
										0, 8, 32, 38);
		// Built from objectData's collision data, so the radii stored there and the collider stay
		// in step.
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, objectData.collissionData.radiusOnMap);		
		
		// Runs last, after every stat, frame set, sound and collider above has been assigned.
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
