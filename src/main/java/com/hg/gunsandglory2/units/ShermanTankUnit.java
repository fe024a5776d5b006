/*
 * Configures a tank unit of the American faction. It fills the GameObjectUnit fields with vehicle
 * stats, weapon, frames and sounds, and attaches a turret and a head object, each initialised with
 * the same unit manager and with this unit as parent. initWithUnitManager runs the superclass
 * setup first and ends with postInit(). During the first second of death, updateDeathState lays a
 * series of small hit animations over the superclass death handling, placing each one higher on
 * the sprite as the death timer grows.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.android.cocos2d.CCSpriteBatchNode;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxExplodingTank;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponTankShells;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

/**
 * Represents the basic ShermanTank unit of amerikan faction.
 */
@Annotation.SavedObject
public class ShermanTankUnit extends GameObjectUnit
{
	public static final int COLLISSION_RADIUS = (int)20;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] {(int) 8, (int) 14, (int) 3};
	
	@Override
	public void initWithUnitManager(UnitManager unitManager)
	{
		super.initWithUnitManager(unitManager);
		
		faction = Faction.getFaction(FactionAmerican.class);
		
		framesX = 3;
		framesY = 9;

		initStandingFramesWithName("us_tank_vehicle", framesY, 0, 1);
		initMovingFramesWithName("us_tank_vehicle", framesY, 0, framesX);
		initHealFramesWithName("crate_fx_repair", new int[] { 0, 1, 2, 3, 4, 4, 3, 2, 1, 0});
		initHitAnimationFramesWithName ("sfx_impact_metal", new int[] { 0, 1, 2});
		initDeathHitAnimationFramesWithName ("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5});
		initDeathAnimationFramesWithName ("sfx_explosion_big", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
		initBaseReachedAnimationFramesWithName ("sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6});
		initSmokeAnimationFramesWithName ("sfx_tank_smoke", new int[] { 0, 1, 2, 3, 4, 5});
		
		acceleration = 180;
		deacceleration = 200;
		maxSpeed = 65;
		// Only the hit points depend on ownership: 300 for computer-owned tanks and 400 for any
		// other owner.
		if (parentManager.owner == UnitManager.OWNER_COMPUTER) {
			maxHitPoints = 300;
		} else {
			maxHitPoints = 400;
		}
		attackRange = 165;
		damage = 125;
		// The shell carries splash damage over a range of 60 with a minimum cap of 0.1. TankBuster
		// uses 0.0 for this cap.
		splashDamageRange = 60;
		splashDamageMinCap = 0.1f;
		weapon = new WeaponTankShells(this);
		weapon.setCreationDistanceFromCenter(40, 32);
		weapon.setCreationCenterOffset(0, 7);
		reloadTime = 3.5f;
		volleyrate = 0.0f;
		volleysize = 1;
		shootAnimationTime = 0.1f;
		
		stopAfterCollissionCounterMax = 1.0f;
		shootingChancePer100msRegular = 2.0f;
		shootingChancePer100msWhenBlocked = 30.0f;
		
		baseDamage = 1.0f;
		baseArmor = 0.0f;
		specificArmor[0] = 65.0f;
		specificArmor[1] = 0.0f;
		specificArmor[2] = 0.0f;
		specificArmor[3] = 50.0f;
		
		averageCash = 0.5f;
		score = 50;
		// The price is read from the faction's cost table under the Tank type.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Tank).intValue();
		
		blobSpawnDelay = 1.2f;
		
		needsBodyCorrectionForMovement = true;
		maxAllowedTurningDistanceWithoutStopping = 90;
		
		inertia = 5.0f;
		animationSpeed = 0.1f;
		
		shootingDirections = 16;
		movingDirections = 16;
		standingDirections = 16;
		
		// add Tank Cannon
		turret = new GameObjectUnitTurret();
		// The turret and head are created here so that both exist before postInit() runs at the
		// end of this method.
		turret.initWithUnitTurret("us_tank_turret", 9, 1, unitManager, this);
		turret.setIntertia(10);
		turret.setBouncingTurret(true);
		
		// add head
		head = new GameObjectUnitHead();
		head.initWithUnitHead("us_tank_head", 5, 1, unitManager, this);
		
		// Removal is a single point at 1.6, after particles at 1.4 and the death animation at 1.0.
		// The hit sequence in updateDeathState runs only while deathTimer is below 1.0, the same
		// value as addDeathAnimationAtDeathTimer.
		startRemoveAtDeathTimer = 1.6f;
		endRemoveAtDeathTimer = 1.6f;
		maxDeathTime = 5.0f;
		addParticlesAtDeathTimer = 1.4f;
		addDeathAnimationAtDeathTimer = 1.0f;
		deathAnimationOffsetY = 22;
		dotOffsetY = 9;
		
		hasDeathParticles = true;
		deathParticles = new FxExplodingTank(this);
		movementSound = R.raw.movement_tank_engine_sound_loop;
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_tank);
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_1);	
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_sherman1);	
		selectionSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_selected_sherman2);	
		// Same layout as the other units: the generic success sounds come first, then two
		// tank-specific lines in the last two slots.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for (int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++) {
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_sherman1);
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_sherman2);
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for (int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++) {
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
		
		// define collission & touch shapes
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0), 
										0, 7, 42, 38);
		// Built from objectData's collision data, so the stored radii and the collider match.
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, objectData.collissionData.radiusOnMap);		
		
		postInit();
	}
	
	
	/**
	 * Adds hit effects only while a frame takes under 0.04 s. At slower frame rates the whole hit
	 * sequence is left out.
	 */
	@Override
	public void updateDeathState(float dt) {		
		super.updateDeathState(dt);
		
		if (deathTimer < 1.0f && dt < 0.04f) {
			// Splits the first second of death into four quarters. For example, deathTimer 0.6
			// gives index 2. The index is always 0 to 3, so hitSprite and hitAnimation must each
			// hold at least four entries.
			int triggeredShowHit = (int) (deathTimer * 4);
			// Odd quarters play only when dt is below 0.025. At dt 0.03, quarter 1 is skipped; at
			// dt 0.02, it plays.
			boolean skip = !(triggeredShowHit % 2 == 0 || dt < 0.025f); // when frame rate is high enough, execute in any case
			if (!skip) {
				if (hitSprite[triggeredShowHit] != null) {
					// The contains check stops a hit sprite that is already showing from being
					// restarted and added again on later frames of the same quarter.
					if (!children().contains(hitSprite[triggeredShowHit])) {						
						// X falls between 40% and 60% of the width. Y rises with the quarter
						// index: for height 100 and index 2 it is 15 + 30 + 8 plus up to 15, so 53
						// to 68.
						float hitPositionX = contentSize().width * 0.4f + rnd.nextFloat() * contentSize().width * 0.2f;
						float hitPositionY = 15 + contentSize().height * 0.3f + contentSize().height * triggeredShowHit * 0.04f + rnd.nextFloat() * contentSize().height * 0.15f;
						startSimpleAnimation(hitSprite[triggeredShowHit], hitAnimation[triggeredShowHit], 
								hitPositionX, hitPositionY, 0.1f, deathHitAnimationFrames);
						addChild(hitSprite[triggeredShowHit], 4);
					}
				}
			}
		}
	}
	
	@Override
	public void useBatchNode(CCSpriteBatchNode batchnode) {
		throw new NullPointerException();
	}
}
