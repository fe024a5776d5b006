/*
 * Defines the German Tiger tank unit by filling in the stats, animations and sounds that its
 * parent unit class reads. initWithUnitManager first runs the parent setup, then sets movement,
 * combat, armor, cost and death-timing values. It also attaches a turret and a head, builds the
 * sound arrays, creates the collision circle and calls postInit last. updateDeathState adds
 * staggered impact sprites during the first second of dying, on top of the parent's death
 * handling. Batch-node rendering is refused outright.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.R;
import com.hg.android.cocos2d.CCSpriteBatchNode;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxExplodingTank;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponTankShells;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;

@Annotation.SavedObject
public class TigerTankUnit extends GameObjectUnit {
	public static final int COLLISSION_RADIUS = 20;
	public static final int[] COLLISSION_RADIUS_MAP = {8,14,3};
	
	@Override
	public void initWithUnitManager(UnitManager unitManager) {
		super.initWithUnitManager(unitManager);
	
		faction = Faction.getFaction(FactionGerman.class);
		
		framesX = 3;
		framesY = 9;			
		
		// Standing frames use a single column of the sheet, while moving frames use all framesX
		// columns, each over framesY rows.
		initStandingFramesWithName("ge_tank_vehicle", framesY, 0, 1);
		initMovingFramesWithName("ge_tank_vehicle", framesY, 0, framesX);
		initHealFramesWithName("crate_fx_repair", new int[] {0,1,2,3,4,4,3,2,1,0});
		initHitAnimationFramesWithName("sfx_impact_metal", new int[] {0,1,2});	
		initDeathHitAnimationFramesWithName("sfx_explosion_small", new int[] {0,1,2,3,4,5});
		initDeathAnimationFramesWithName("sfx_explosion_big", new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12});
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] {0,1,2,3,4,5,6});
		initSmokeAnimationFramesWithName("sfx_tank_smoke", new int[] {0,1,2,3,4,5});
		
		startRemoveAtDeathTimer = 1.6f;
		endRemoveAtDeathTimer = 1.6f;
		maxDeathTime = 5.0f;
		addParticlesAtDeathTimer = 1.6f;
		addDeathAnimationAtDeathTimer = 1.0f;
		deathAnimationOffsetY = 22.0f;
		dotOffsetY = 5.0f;

		acceleration = 180.0f;
		deacceleration = 200.0f;
		maxSpeed = 60.0f;

		maxHitPoints = 500.0f;
		attackRange = 165.0f;
		damage = 100.0f;
		splashDamageRange = 60.0f;
		splashDamageMinCap = 0.1f;
		weapon = new WeaponTankShells(this);
		weapon.setCreationDistanceFromCenter(48, 48);
		weapon.setCreationCenterOffset(0.0f, 7.0f);
		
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
						
		// Costs come from the faction's shared factory table under the Tank entry, so a change
		// there also affects other tank units of that faction.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Tank);
		blobSpawnDelay = 1.2f;

		needsBodyCorrectionForMovement = true;
		maxAllowedTurningDistanceWithoutStopping = 90.0f;
		inertia = 5;
		
		animationSpeed = 0.1f;
				
		shootingDirections = 16;
		movingDirections = 16;
		standingDirections = 16;
		
		turret = new GameObjectUnitTurret();
		turret.initWithUnitTurret("ge_tank_turret", 9, 1, unitManager, this);
		turret.setIntertia(10.0f);
		
		head = new GameObjectUnitHead();
		head.initWithUnitHead("ge_tank_head", 5, 1, unitManager, this);
		hasDeathParticles = true;
		deathParticles = new FxExplodingTank(this);		
		movementSound = R.raw.movement_tank_engine_sound_loop;
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_tank);
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_1);
		selectionSound = new AudioPlayer[] { AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_german_selected_tiger1), 
											 AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_german_selected_tiger2) };		
		// Holds the faction's generic success sounds followed by two Tiger-specific lines; with 3
		// generic sounds, indexes 0 to 2 are generic and 3 and 4 are the Tiger lines.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		int i = 0;
		for(i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++) {
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_german_success_tiger1);
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.speech_german_success_tiger2);
		
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for(i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++) {
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, faction.GENERIC_DEFEAT_SOUNDS[i]);			
		}
				
		// The unit collision radius is COLLISSION_RADIUS (20), and the map radius is taken from
		// the CollisionData built with COLLISSION_RADIUS_MAP; collisionObj is created from these
		// same values.
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0), 0.0f,  7.0f, 42.0f, 38.0f);
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, objectData.collissionData.radiusOnMap);
		
		// Runs only after every field above has been assigned.
		postInit();
	}
	
	@Override
	public void updateDeathState(float dt) {
		super.updateDeathState(dt);
		
		// Extra hits appear only during the first second of dying, and only while frames are
		// shorter than 0.04 s.
		if(deathTimer < 1.0f && dt < 0.04f) {
			// Buckets the first second into quarters, giving indexes 0 to 3; for example,
			// deathTimer 0.6 gives 2.
			int triggeredShowHit = (int) (deathTimer * 4.0f);
			// Even quarters always qualify, while odd quarters show a hit only at frame times
			// under 0.025 s. For example, deathTimer 0.3 gives index 1, which is skipped at dt
			// 0.03.
			if(triggeredShowHit % 2 == 0 || dt < 0.025f) {
				// The contains check stops the same hit sprite from being added twice while its
				// quarter lasts for several frames.
				if(hitSprite[triggeredShowHit] != null && !children().contains(hitSprite[triggeredShowHit])) {
					float hitPositionX = contentSize().width * 0.4f + (rnd.nextFloat() * contentSize().width * 0.2f);
					// Each later quarter places its hit higher up, by 4% of the content height per
					// index, plus random jitter.
					float hitPositionY = 15.0f + contentSize().height * 0.3f + (contentSize().height * triggeredShowHit * 0.04f) + (rnd.nextFloat() * contentSize().height * 0.15f);
					startSimpleAnimation(hitSprite[triggeredShowHit], hitAnimation[triggeredShowHit], hitPositionX, hitPositionY, 0.1f, deathHitAnimationFrames);
					addChild(hitSprite[triggeredShowHit], 4);
				}
			}
		}		
	}
	
	@Override
	public void useBatchNode(CCSpriteBatchNode batchNode) {
		// Always throws, so this unit can never be drawn through a CCSpriteBatchNode.
		throw new NullPointerException();
	}	
	
}
