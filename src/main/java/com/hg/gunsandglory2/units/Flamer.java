/*
 * Sets up a flamethrower infantry unit for the American faction. initWithUnitManager fills in the
 * inherited animation, movement, combat, armor, sound and collision fields. It builds the weapon,
 * the sound players and the collision circle from them and ends with postInit. During frenzy the
 * unit is forced combat ready and its next-shot cooldown is capped.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponFlamethrower;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

@Annotation.SavedObject
public class Flamer extends GameObjectUnit {
	// COLLISION //
	public static final int COLLISSION_RADIUS = 16;
	public static final int COLLISSION_RADIUS_MAP[] = { 2, 9, 1 };

	public void initWithUnitManager(UnitManager unitManager) {
		super.initWithUnitManager(unitManager);

		// set faction //
		faction = Faction.getFaction(FactionAmerican.class);

		// sprite animation data //
		framesX = 4;
		framesY = 5;

		initStandingFramesWithName("us_flamer_stand", 9, 0, 1);
		initMovingFramesWithName("us_flamer_walk", framesY, 0, framesX);
		initShootingFramesWithName("us_flamer_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[] { 0, 1, 2, 3 });

		initDeathAnimationFramesWithName("sfx_dying", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6 });

		// dying & dying animation timers //
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;

		// death sfx position modifier
		deathAnimationOffsetY = 32.0f;

		acceleration = 500.0f;
		deacceleration = 600.0f;
		maxSpeed = 70.0f;

		// Computer-owned flamers get 350 hit points and player-owned ones get 450.
		if (parentManager.owner == UnitManager.OWNER_COMPUTER) {
			maxHitPoints = 350.0f;
		} else {
			maxHitPoints = 450.0f;
		}
		attackRange = 160.0f;
		// Direct damage stays at zero, while dotDamage is 20 over a dotDamageTimer of 3.
		this.damage = 0.0f;
		splashDamageRange = 60.0f;
		splashDamageMinCap = 1.0f;
		dotDamage = 20.0f;
		dotDamageTimer = 3.0f;
		dotOffsetY = 4.0f;
		reloadTime = 3.7f;
		volleyrate = 1.0f;
		volleysize = 1;
		shootAnimationTime = 1.0f;
		this.stopAfterCollissionCounterMax = 1.0f;

		this.shootingChancePer100msRegular = 4.0f;
		// The regular shooting chance per 100 ms is 4, raised to 100 when the unit is blocked.
		shootingChancePer100msWhenBlocked = 100.0f;

		// armor / damage multiplier //
		baseDamage = 1.0f;

		baseArmor = 0.0f;

		// array with values for specific transports. These values modify the
		// baseAmmor and baseDamage.
		specificArmor[0] = 0.0f;
		// Only entries 1 and 2 change armor, by 20 each; entries 0 and 3 add nothing.
		specificArmor[1] = 20.0f;
		specificArmor[2] = 20.0f;
		specificArmor[3] = 0.0f;

		averageCash = 0.5f;
		score = 100;
		// The cost comes from the faction's factory cost table under Special_Type01, not from a
		// value fixed here.
		this.costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Special_Type01).intValue();
		blobSpawnDelay = 0.75f;

		// create and set weapon //
		weapon = new WeaponFlamethrower(this);
		// The weapon is built after the combat fields above, then given its spawn distance, center
		// offset and overshoot.
		weapon.setCreationDistanceFromCenter(24.0f, 24.0f);
		weapon.setCreationCenterOffset(0.0f, 0.0f);
		weapon.setOverShootValue(40.0f);
		shootAnywhereInFrenzy = true;

		// no body correction //
		needsBodyCorrectionForMovement = false;

		// body turning settings //
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
		inertia = 0.0f;
		animationSpeed = 1.0f / 10.0f;

		// directions //
		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;

		hasDeathParticles = false;

		// init sounds for american flamer //
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_flamethrower);
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_2);
		{
			// string for selection sound
			int soundResID[] = new int[] { R.raw.speech_american_selected_flame1, R.raw.speech_american_selected_flame2 };

			// create selection sound
			selectionSound = new AudioPlayer[soundResID.length];
			// One sound player is made per resource id, so selectionSound has the same length as
			// soundResID.
			for (int i = 0; i < selectionSound.length; i++) {
				selectionSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, soundResID[i]);
			}
		}
		{
			// victory sound
			int soundResID[] = new int[] { R.raw.speech_american_success_flame1, R.raw.speech_american_success_flame2 };

			// victory sound
			victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + soundResID.length];
			for (int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++) {
				victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_SUCESS_SOUNDS[i]);
			}

			for (int i = faction.GENERIC_SUCESS_SOUNDS.length, j = 0; i < victorySound.length; i++, j++) {
				victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, soundResID[j]);
			}
		}

		// create death sound//
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		// Death sounds use only the faction's generic defeat sounds.
		for (int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++) {
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_DEFEAT_SOUNDS[i]);
		}

		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0), 0.0f,
				9.0f, 24.0f, 36.0f);
		// Built from objectData, so objectData must be assigned first.
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, objectData.collissionData.radiusOnMap);

		// Called last, once every field above is set.
		postInit();
	}

	public void updateFrenzy(float dt) {
		super.updateFrenzy(dt);

		// modify reload time
		if (nextShotCooldown > 0.5f) {
			nextShotCooldown = 0.5f;
		}

		// set flamer combat ready instant
		isCombatReady = true;
	}

	public void updateDeathState(float dt) {
		super.updateDeathState(dt);

		if (deathTimer < 1.0f) {
		}
	}
}
