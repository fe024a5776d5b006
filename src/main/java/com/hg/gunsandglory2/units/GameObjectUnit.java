/*
 * Models one combat unit on the map: its settings, running state, sprite frames, combat, healing,
 * morale, burning, death and save data. Each update() advances the timers and abilities, then runs
 * exactly one of three branches: the death sequence, the fade after reaching a base, or
 * updateMovement, which follows the path, turns, accelerates, resolves collisions and picks moving
 * or standing frames. Separately, updateCombat fires volleys through the weapon at
 * primaryAttackTarget. Facing is held both as a compass angle and as its unit vector
 * (movementVectorX, movementVectorY), and setAnimation reads only the vector. The static
 * movingTanks list, filled during movement, feeds one shared engine loop; saving stores references
 * as ids, names or indexes, which syncStatus relinks after loadObject.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObject;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.fx.FxExplodingTank;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.manager.CoinManager;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.objects.GameObjectCoin;
import com.hg.gunsandglory2.objects.GameObjectWaypoint;
import com.hg.gunsandglory2.pathfinding.Path;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.shots.Weapon;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.unitAbilitys.UnitAbility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Every soldier and tank (and, used as is, a tank's turret and head). The unit manager of its owner
 * drives it: update() runs the timers, movement along its path, death and the parts; the manager's
 * callLiveAction() picks targets and calls updateCombat().
 *
 * Direction sheets: frame "name_<row>_<column>.png" (1-based); a sheet of n directions has
 * n/2 + 1 rows from up (row 1) to down, the left half is drawn flipped. Shooting frames are column 2.
 * Angles are compass degrees: 0 up, 90 right, a vector (sin a, cos a).
 */
public class GameObjectUnit extends GameObject {

	/**
	 * Kinds for setAnimation. A shooting request with no shooting frames falls back to the
	 * standing sheet, and to the moving sheet if there is no standing sheet.
	 */
	public static final int ANIMATION_MOVING = 0;
	public static final int ANIMATION_STANDING = 1;
	public static final int ANIMATION_SHOOTING = 2;
	/** degrees per second of turning for an inertia of 1 */
	public static final float TURN_RATE = 720.0f;
	/**
	 * Seconds of fade after reaching a base; forceRemove is set when this time runs out.
	 */
	public static final float BASE_REACHED_TIME = 1.0f;

	/* ---------------------------------------------------------------- settings -- */
	@Annotation.Save public float acceleration, deacceleration, maxSpeed;
	/**
	 * hitPoints starts at maxHitPoints in postInit; heals never raise it above maxHitPoints.
	 */
	@Annotation.Save public float maxHitPoints, hitPoints;
	@Annotation.Save public float attackRange, damage, splashDamageRange, splashDamageMinCap;
	/**
	 * The burn this unit's flame shots put on others, per second and for how long (see setDot).
	 * Its own burn is held in dotValue and dotTimer.
	 */
	@Annotation.Save public float dotDamage, dotDamageTimer;
	public float dotOffsetY;
	/**
	 * reloadTime is the number of seconds between volleys, volleyrate the seconds between the
	 * shots of a volley, and volleysize the number of shots in one volley.
	 */
	@Annotation.Save public float reloadTime, volleyrate;
	@Annotation.Save public int volleysize;
	public float shootAnimationTime;
	/**
	 * After a volley starts, the unit stands for stopForShootingCounterMax plus the volley's
	 * length. stopAfterCollissionCounterMax is how many blocked seconds pass (at least 0.1) before
	 * the path gives way.
	 */
	public float stopAfterCollissionCounterMax, stopForShootingCounterMax = 0.5f;
	public float shootingChancePer100msRegular, shootingChancePer100msWhenBlocked;
	@Annotation.Save public float baseDamage, baseArmor;
	/**
	 * Armor percent per damage type, indexed by the Weapon damage type constants; only the fire
	 * slot is read here, in updateDot.
	 */
	public float[] specificArmor;
	@Annotation.Save public float averageCash, minAverageCash;
	@Annotation.Save public int score;
	public int costs;
	public float blobSpawnDelay;
	public boolean needsBodyCorrectionForMovement;
	/**
	 * TURN_RATE is divided by inertia: an inertia of 2 turns 360 degrees a second. animationSpeed
	 * is seconds per moving frame. Past maxAllowedTurningDistanceWithoutStopping degrees off the
	 * requested heading, the unit brakes instead of accelerating.
	 */
	public float maxAllowedTurningDistanceWithoutStopping, inertia, animationSpeed;
	/**
	 * A direction count of 0 or less is treated as 16 by setAnimation.
	 */
	public int framesX, framesY, shootingDirections, movingDirections, standingDirections;
	/**
	 * Marks measured in seconds since death began, as read by updateDeathState.
	 */
	public float startRemoveAtDeathTimer, endRemoveAtDeathTimer, maxDeathTime, addParticlesAtDeathTimer,
			addDeathAnimationAtDeathTimer, deathAnimationOffsetY;
	public boolean hasDeathParticles, shootAnywhereInFrenzy, hasHitAnimation;
	public int movementSound;
	@Annotation.Save public int unitTypeModifier;
	/**
	 * postInit replaces this with costs, or with 1 when costs is 0 or less.
	 */
	@Annotation.Save public float threatValue = 1.0f;

	/* ------------------------------------------------------------------- state -- */
	@Annotation.Save public float deathTimer, baseReachedTimer, currentSpeed, timeSinceLastShot = 99f, nextShotCooldown;
	@Annotation.Save public float hotCounter, hotValue, lastHitTimer = 99f, distanceRun;
	/**
	 * 180 is compass down, which matches the vector (0, -1), since sin 180 = 0 and cos 180 = -1.
	 */
	@Annotation.Save public float requestedMovementAngle = 180f, currentMovementAngle = 180f;
	@Annotation.Save public float movementVectorX, movementVectorY = -1f;
	/**
	 * Recomputed on every update and 0 without a map. It scales this unit's sounds, and at 0 those
	 * sounds are skipped.
	 */
	public float screenPresence;
	@Annotation.Save public boolean isCombatReady, isDying, isDead, isReachingBase, forceRemove, isProtected;
	@Annotation.Save public boolean flameGrilledOnly, targetReached, pausePathfinding, isOnCollissionAvoid, alignedToTarget;
	@Annotation.Save public int owner;
	/**
	 * moralBuffValue is a percent: 20 gives moralFactor 1.2. dotValue is burn damage per second.
	 */
	@Annotation.Save public float moralBuffValue, moralBuffTimer, dotValue, dotTimer;
	@Annotation.Save public float frenzyTimer, frenzyCooldown, stopForShootingCounter, blockedTimer;
	/**
	 * volleyShotsLeft above 0 means a volley is under way; volleyTimer counts down to its next
	 * shot.
	 */
	@Annotation.Save public int volleyShotsLeft;
	@Annotation.Save public float volleyTimer;
	@Annotation.Save public boolean isEngaged;
	/** damage multiplier of one shot (enemy volleys fired as one shot) */
	public float shotDamageFactor = 1.0f;

	/* ----------------------------------------------------------------- objects -- */
	public Faction faction;
	/**
	 * May be null: owner then becomes 0, and both the targetReached notice and playfieldCorrection
	 * are skipped.
	 */
	public UnitManager parentManager;
	public Weapon weapon;
	/**
	 * When a turret is present, aiming uses its alignedToTarget, shots animate on it, and the body
	 * does not turn toward the target while standing.
	 */
	public GameObjectUnitTurret turret;
	public GameObjectUnitHead head;
	/**
	 * Non-null marks this unit as a part; updateZOrder leaves parts alone.
	 */
	public GameObjectUnit parentUnit;
	public GameConfig.ObjectData objectData;
	public FxExplodingTank deathParticles;
	public ArrayList<UnitAbility> abilitys;
	public Random rnd;
	public AudioPlayer shootingSound, explosionSound;
	public AudioPlayer[] selectionSound, victorySound, deathSound;
	public GameObjectUnit primaryAttackTarget, lastDamageDealer, dotSource;
	public GameObjectWaypoint sourceWaypoint, targetWaypoint;
	public GameObjectBase targetBase;
	public Path path;
	public CGGeometry.CGRect impactArea;

	/**
	 * Five reusable hit sprites; one is free when it has no parent.
	 */
	public CCSprite[] hitSprite;
	public CCAnimation[] hitAnimation;
	public ArrayList<CCSpriteFrame> hitAnimationFrames, deathHitAnimationFrames, baseReachedAnimationFrames,
			healAnimationFrames, deathAnimationFrames, smokeAnimationFrames;
	public CCSprite baseReachedSprite, healSprite, deathSprite, selectionSprite;
	public CCAnimation baseReachedAnimation, healAnimation, deathAnimation;

	/**
	 * Indexed [row][column] with row 0 facing up; shootingFrames has one frame per row.
	 */
	protected CCSpriteFrame[][] movingFrames, standingFrames;
	protected CCSpriteFrame[] shootingFrames;
	protected float animationTime;
	private int previewFrames;
	private boolean moralePreview;
	/**
	 * The opacity last applied, so that the death fade calls setOpacity only when the value
	 * changes.
	 */
	private float displayedOpacityFactor = 1f;

	/**
	 * Shared by all units: the moving units that have a movement sound, which feed
	 * updateMovementSounds.
	 */
	private static ArrayList<GameObjectUnit> movingTanks = new ArrayList<GameObjectUnit>();
	private static AudioPlayer movementPlayer;
	private static int movementPlayerSound;

	/* ------------------------------------------------------------ initialising -- */

	public void initWithUnitManager(UnitManager m) {
		init();
		parentManager = m;
		owner = m != null ? m.owner : 0;
		// One armor slot per damage type, each 0 percent until configured.
		specificArmor = new float[Weapon.DAMAGE_TYPE_MAX];
		abilitys = new ArrayList<UnitAbility>();
		rnd = new Random();
		hitSprite = new CCSprite[5];
		hitAnimation = new CCAnimation[5];
		flameGrilledOnly = true;
		hasHitAnimation = true;
		// All three share one empty array, so playRandom plays nothing until sounds are assigned.
		selectionSound = victorySound = deathSound = new AudioPlayer[0];
		movementVectorX = 0f;
		// Faces down, the same as the 180 degree angles on the next line.
		movementVectorY = -1f;
		requestedMovementAngle = currentMovementAngle = 180f;
	}

	/** Last step of every unit's init: full hit points, derived values, sprites, the player's skills */
	public void postInit() {
		hitPoints = maxHitPoints;
		minAverageCash = averageCash * GameConfig.GeneralConfig.UNIT_SIZE_COIN_DEFAULT_MALUS;
		// For example, costs 150 gives a threat of 150.
		threatValue = costs > 0 ? costs : 1f;
		if (objectData != null) {
			// A rectangle centred on the unit: a width of 40 spans x from -20 to 20.
			impactArea = CGGeometry.CGRectMake(-objectData.objectDimensions.size.width / 2f,
					-objectData.objectDimensions.size.height / 2f,
					objectData.objectDimensions.size.width, objectData.objectDimensions.size.height);
			if (collisionObj != null) {
				collisionObj.setOffset(objectData.collissionData.offsetX, objectData.collissionData.offsetY);
			}
		} else {
			impactArea = CGGeometry.CGRectMake(0, 0, 0, 0);
		}
		for (int i = 0; i < hitSprite.length; i++) {
			hitSprite[i] = new CCSprite();
			hitSprite[i].init();
			hitAnimation[i] = new CCAnimation();
		}
		baseReachedSprite = new CCSprite();
		baseReachedSprite.init();
		baseReachedAnimation = new CCAnimation();
		// Skills run after all defaults are set, and only for player units.
		if (owner == UnitManager.OWNER_PLAYER) {
			UserProfile profile = UserProfile.currentProfile();
			if (profile != null) {
				for (Skill s : profile.skills()) {
					s.upgradeUnitEffect(this);
				}
			}
		}
		setAnimation(ANIMATION_STANDING, 0);
	}

	/** Put on the map by the manager: collision, first frame */
	public void onSpawn() {
		if (collisionObj != null) {
			CollisionManager.sharedInstance().addObject(collisionObj);
		}
		// The vector is rebuilt from the angle because setAnimation reads only the vector.
		movementVectorX = (float) Math.sin(Math.toRadians(currentMovementAngle));
		movementVectorY = (float) Math.cos(Math.toRadians(currentMovementAngle));
		setAnimation(ANIMATION_STANDING, 0);
		updateZOrder();
	}

	/* ------------------------------------------------------------- animations -- */

	private static CCSpriteFrame frame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
	}

	/**
	 * Names are 1-based: r 0 with firstColumn 1 and c 0 gives "name_1_2.png".
	 */
	private static CCSpriteFrame[][] directionFrames(String name, int rows, int firstColumn, int columns) {
		CCSpriteFrame[][] frames = new CCSpriteFrame[rows][columns];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				frames[r][c] = frame(name + "_" + (r + 1) + "_" + (firstColumn + c + 1) + ".png");
			}
		}
		return frames;
	}

	/**
	 * 0-based indexes become 1-based names: {0, 1} gives name_1.png and name_2.png.
	 */
	private static ArrayList<CCSpriteFrame> listFrames(String name, int[] frames) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (int f : frames) {
			list.add(frame(name + "_" + (f + 1) + ".png"));
		}
		return list;
	}

	public void initStandingFramesWithName(String name, int rows, int firstColumn, int columns) {
		standingFrames = directionFrames(name, rows, firstColumn, columns);
		// the frame is needed at once: abilities read contentSize() before postInit
		if (standingFrames.length > 0 && standingFrames[rows - 1][0] != null) {
			setDisplayFrame(standingFrames[rows - 1][0]);
		}
	}

	public void initMovingFramesWithName(String name, int rows, int firstColumn, int columns) {
		movingFrames = directionFrames(name, rows, firstColumn, columns);
		// The moving frame becomes the display frame only when there is no standing sheet.
		if (standingFrames == null && rows > 0 && movingFrames[rows - 1][0] != null) {
			setDisplayFrame(movingFrames[rows - 1][0]);
		}
	}

	public void initShootingFramesWithName(String name, int rows) {
		// firstColumn 1 reads column 2 only, the shooting column.
		CCSpriteFrame[][] f = directionFrames(name, rows, 1, 1);
		shootingFrames = new CCSpriteFrame[rows];
		for (int r = 0; r < rows; r++) {
			shootingFrames[r] = f[r][0];
		}
	}

	public void initHealFramesWithName(String name, int[] frames) {
		healAnimationFrames = listFrames(name, frames);
	}

	public void initHitAnimationFramesWithName(String name, int[] frames) {
		hitAnimationFrames = listFrames(name, frames);
	}

	public void initDeathAnimationFramesWithName(String name, int[] frames) {
		deathAnimationFrames = listFrames(name, frames);
	}

	public void initBaseReachedAnimationFramesWithName(String name, int[] frames) {
		baseReachedAnimationFrames = listFrames(name, frames);
	}

	public void initDeathHitAnimationFramesWithName(String name, int[] frames) {
		deathHitAnimationFrames = listFrames(name, frames);
	}

	public void initSmokeAnimationFramesWithName(String name, int[] frames) {
		smokeAnimationFrames = listFrames(name, frames);
	}

	/** Compass angle of a vector given as (x, -y): 0 up, 90 right, in [0, 360) */
	public float getAnimationAngle(float x, float y) {
		// Callers pass (dx, -dy), so this computes atan2(dx, dy): (0, 10) gives 0 (up) and (10, 0)
		// gives 90.
		float a = (float) Math.toDegrees(Math.atan2(x, -y));
		if (a < 0) {
			a += 360f;
		}
		// A tiny negative angle plus 360 can round to exactly 360 in float arithmetic.
		if (a >= 360f) {
			a -= 360f;
		}
		return a;
	}

	/** Signed shortest turn from one compass angle to another, in (-180, 180] */
	public static float angleDifference(float from, float to) {
		// Java's % keeps the sign of the dividend. From 350 to 10: -340 folds to 20.
		float d = (to - from) % 360f;
		if (d > 180f) {
			d -= 360f;
		} else if (d <= -180f) {
			d += 360f;
		}
		return d;
	}

	/**
	 * Turns current toward target by at most TURN_RATE / turnRate degrees a second (turnRate is the
	 * inertia: 0 turns at once). Returns exactly target once it is reached.
	 */
	public float getNewDirectionForTurning(float current, float target, float turnRate, float dt) {
		if (turnRate <= 0f) {
			return target;
		}
		float d = angleDifference(current, target);
		// With inertia 2 and dt 0.05, the unit turns at most 720 / 2 * 0.05 = 18 degrees this
		// frame.
		float step = TURN_RATE / turnRate * dt;
		if (Math.abs(d) <= step) {
			return target;
		}
		float a = current + Math.signum(d) * step;
		if (a < 0) {
			a += 360f;
		} else if (a >= 360f) {
			a -= 360f;
		}
		return a;
	}

	/** Shows the frame of an animation kind (0 moving, 1 standing, 2 shooting) for the facing */
	public void setAnimation(int kind, float dt) {
		CCSpriteFrame[] row = null;
		boolean flip = false;
		int dirs;
		CCSpriteFrame[][] sheet;
		if (kind == ANIMATION_SHOOTING && shootingFrames != null) {
			dirs = shootingDirections;
			sheet = null;
		} else {
			// The moving sheet is chosen for moving when it exists, or when no standing sheet
			// exists; otherwise the standing sheet is used.
			sheet = (kind == ANIMATION_MOVING && movingFrames != null) || standingFrames == null ? movingFrames : standingFrames;
			dirs = sheet == movingFrames ? movingDirections : standingDirections;
			if (sheet == null) {
				return;
			}
		}
		if (dirs <= 0) {
			dirs = 16;
		}
		float angle = getAnimationAngle(movementVectorX, -movementVectorY);
		// With 16 directions, 200 degrees gives round(8.89) = 9; 9 > 8, so row 7 is drawn flipped.
		// 355 rounds to 16, and % wraps it to row 0.
		int idx = Math.round(angle / (360f / dirs)) % dirs;
		if (idx > dirs / 2) {
			idx = dirs - idx;
			flip = true;
		}
		CCSpriteFrame f;
		if (sheet == null) {
			// Clamped to the last entry when a sheet has fewer rows than dirs / 2 + 1.
			f = shootingFrames[Math.min(idx, shootingFrames.length - 1)];
		} else {
			row = sheet[Math.min(idx, sheet.length - 1)];
			int col = 0;
			if (kind == ANIMATION_MOVING && row.length > 1) {
				animationTime += dt;
				// Cycles the columns: animationSpeed 0.1, time 0.35 and 4 columns give column 3.
				// The 0.01 floor guards against a zero speed.
				col = (int) (animationTime / Math.max(0.01f, animationSpeed)) % row.length;
			}
			f = row[col];
		}
		if (f != null) {
			setDisplayFrame(f);
		}
		// Called on every frame, so a flip from the left half is undone when the facing returns to
		// the right.
		setFlipX(flip);
	}

	/**
	 * Plays frames once on a sprite at (x, y) of this unit, then detaches it (free again for the
	 * next use: a free hit sprite is one that is not a child).
	 */
	public void startSimpleAnimation(CCSprite sprite, CCAnimation animation, float x, float y, float delay, ArrayList<CCSpriteFrame> frames) {
		if (sprite == null || frames == null || frames.isEmpty()) {
			return;
		}
		CCAnimation a = CCAnimation.animationWithFrames(CCAnimation.class, frames, delay);
		// Stops any earlier run, so reusing a sprite restarts its animation from the first frame.
		sprite.stopAllActions();
		sprite.setDisplayFrame(frames.get(0));
		sprite.setPosition(x, y);
		sprite.setVisible(true);
		sprite.runAction(CCActionInterval.CCSequence.actions(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, a),
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "endSimpleAnimation"),
				null));
	}

	public void endSimpleAnimation(CCNode sender) {
		// Removed without cleanup, so the same sprite object can be added and run again later.
		sender.removeFromParentAndCleanup(false);
	}

	public void move(float dt) {
		setAnimation(ANIMATION_MOVING, dt);
	}

	public void brakeMove(float dt) {
		// The shooting frame stays up for shootAnimationTime seconds after the last shot.
		setAnimation(timeSinceLastShot <= shootAnimationTime ? ANIMATION_SHOOTING : ANIMATION_STANDING, dt);
	}

	public void shoot(float dt) {
		setAnimation(ANIMATION_SHOOTING, dt);
		if (shootingSound != null && screenPresence > 0f) {
			shootingSound.setVolume(screenPresence, screenPresence);
			Sound.startSound(shootingSound);
		}
	}

	/* -------------------------------------------------------------- updating -- */

	public void update(float dt) {
		timeSinceLastShot += dt;
		lastHitTimer += dt;
		if (nextShotCooldown > 0f) {
			// Morale speeds reloading: a 50 percent buff removes 1.5 s of cooldown per second. A
			// frenzy removes another dt in updateFrenzy.
			nextShotCooldown -= dt * moralFactor();
		}
		screenPresence = BackgroundMap.currentMap() != null ? Util.getScreenPresence(position.x, position.y) : 0f;
		// Abilities, heal, burn, morale and frenzy tick only for units that are neither dying nor
		// leaving at a base.
		if (!isDying && !isReachingBase) {
			for (UnitAbility a : abilitys) {
				a.update(dt);
			}
			updateHot(dt);
			updateDot(dt);
			if (moralBuffTimer > 0f) {
				moralBuffTimer -= dt;
				if (moralBuffTimer <= 0f) {
					moralBuffValue = 0f;
				}
			}
			updateFrenzyState(dt);
		}
		if (isDying) {
			updateDeathState(dt);
		} else if (isReachingBase) {
			baseReachedTimer += dt;
			// At 0.5 s the factor is 0.5, which gives opacity 127.
			setUnitOpacity(Math.max(0f, 1f - baseReachedTimer / BASE_REACHED_TIME));
			if (baseReachedTimer >= BASE_REACHED_TIME) {
				forceRemove = true;
			}
		} else {
			updateMovement(dt);
		}
		updatePreviews();
		if (turret != null) {
			turret.update(dt);
		}
		if (head != null) {
			head.update(dt);
		}
		updateZOrder();
	}

	protected void updateZOrder() {
		CCNode p = parent();
		if (p != null && parentUnit == null && BackgroundMap.currentMap() != null) {
			// Lower on the map means drawn in front: y 200 with a tile height of 32 gives z 9832.
			int z = (int) (10000 - position.y + BackgroundMap.currentMap().tileSize().height);
			// Reorders only on a change, since this runs on every update.
			if (z != zOrder()) {
				p.reorderChild(this, z);
			}
		}
	}

	/** Follows the path: turning, accelerating, braking, map/object collision */
	protected void updateMovement(float dt) {
		if (stopForShootingCounter > 0f) {
			stopForShootingCounter -= dt;
		}
		// an engaged enemy stands to fight its target, and walks on when it is gone
		boolean wantsToMove = path != null && !targetReached && !pausePathfinding && stopForShootingCounter <= 0f
				&& !(isEngaged && primaryAttackTarget != null);
		if (wantsToMove) {
			// targetReached is checked right after path.update, so a route that ends in this
			// update stops the unit and notifies the manager in the same frame.
			path.update();
			if (targetReached) {
				wantsToMove = false;
				if (parentManager != null) {
					parentManager.targetReached(this);
				}
			}
		} else if (primaryAttackTarget != null && turret == null && isCombatReady) {
			requestedMovementAngle = getAnimationAngle(primaryAttackTarget.position.x - position.x, -(primaryAttackTarget.position.y - position.y));
		}
		currentMovementAngle = getNewDirectionForTurning(currentMovementAngle, requestedMovementAngle, inertia, dt);
		movementVectorX = (float) Math.sin(Math.toRadians(currentMovementAngle));
		movementVectorY = (float) Math.cos(Math.toRadians(currentMovementAngle));
		// For example, with a limit of 45 degrees a 90 degree gap brakes the unit until it has
		// turned closer.
		boolean turning = Math.abs(angleDifference(currentMovementAngle, requestedMovementAngle)) > maxAllowedTurningDistanceWithoutStopping;
		float speedLimit = maxSpeed * moralFactor();
		if (wantsToMove && !turning) {
			// Speed grows by acceleration per second up to the morale-scaled limit.
			currentSpeed = Math.min(speedLimit, currentSpeed + acceleration * dt);
		} else {
			currentSpeed = Math.max(0f, currentSpeed - deacceleration * dt);
		}
		if (currentSpeed > 0f) {
			float dx = movementVectorX * currentSpeed * dt;
			float dy = movementVectorY * currentSpeed * dt;
			// Tries the full step, then its x part, then its y part, so a unit against a wall
			// along one axis slides along it.
			if (!tryMove(dx, dy) && !trySlide(dx, 0) && !trySlide(0, dy)) {
				currentSpeed = 0f;
				blockedTimer += dt;
				isOnCollissionAvoid = true;
				// With a limit of 0.3, the path is changed after 0.3 s of blocked frames, and the
				// count then starts again.
				if (path != null && blockedTimer > Math.max(0.1f, stopAfterCollissionCounterMax)) {
					blockedTimer = 0f;
					CollisionObject blocker = CollisionManager.sharedInstance().findObjectCollision(collisionObj, dx, dy, true);
					// True within the last two path points.
					boolean last = path.currentPathPosition >= path.lastPathPosition - 2;
					if (!last || owner == UnitManager.OWNER_PLAYER && (blocker == null || reach(blocker) > CGPointExtension.ccpDistance(position, path.getCurrentTarget()))) {
						// give way: skip the blocked sub-target (the player's last one ends the move)
						path.allowSkipping = true;
					} else if (blocker != null) {
						// the last point (an enemy's base, which it has to reach) lies past it
						avoid(blocker);
					}
				}
			} else {
				blockedTimer = 0f;
				isOnCollissionAvoid = false;
			}
			if (parentManager != null) {
				// Runs after every step, including blocked ones.
				parentManager.playfieldCorrection(this);
			}
		}
		if (currentSpeed > 0f) {
			move(dt);
			// Checked so each unit is listed once.
			if (movementSound != 0 && !movingTanks.contains(this)) {
				movingTanks.add(this);
			}
		} else {
			brakeMove(dt);
			movingTanks.remove(this);
		}
	}

	/**
	 * Goes round the shape in the way: first a step aside, to this unit's side of it, far enough
	 * that the way on passes it; the step is put before the current sub-target.
	 */
	private void avoid(CollisionObject blocker) {
		float bx = blocker.gameObject().position.x + blocker.offsetX();
		float by = blocker.gameObject().position.y + blocker.offsetY();
		// The sign of the cross product places the detour on the unit's side. Moving up with the
		// blocker 5 to the right gives side 1, and the inserted point lies reach to the left.
		float side = (position.x - bx) * -movementVectorY + (position.y - by) * movementVectorX < 0f ? -1f : 1f;
		path.insertCoord(position.x - movementVectorY * side * reach(blocker), position.y + movementVectorX * side * reach(blocker));
		path.setOnCollisionAvoid();
	}

	/** the distance between this unit's centre and the shape's at which they pass each other */
	private float reach(CollisionObject blocker) {
		// Both shapes are read as circles: radii 10 and 8 give 22.
		return ((CollisionObjectCircle) blocker).radius() + ((CollisionObjectCircle) collisionObj).radius() + 4f;
	}

	private boolean trySlide(float dx, float dy) {
		// a slide of less than a hundredth of a point is no move: units pushing head-on would
		// never count as blocked and never give way
		if (Math.abs(dx) < 0.01f && Math.abs(dy) < 0.01f) {
			return false;
		}
		return tryMove(dx, dy);
	}

	private boolean tryMove(float dx, float dy) {
		// Without a map there is no collision check and the step is taken.
		if (collisionObj != null && BackgroundMap.currentMap() != null
				&& CollisionManager.sharedInstance().checkCollision(collisionObj, dx, dy)) {
			return false;
		}
		setPosition(position.x + dx, position.y + dy);
		// Only steps actually taken count toward distanceRun.
		distanceRun += (float) Math.sqrt(dx * dx + dy * dy);
		return true;
	}

	/** Head for a point (called by Path): requested facing toward it */
	public void setMovementVector(float targetX, float targetY) {
		float dx = targetX - position.x;
		float dy = targetY - position.y;
		// A zero vector has no angle, so the old heading is kept.
		if (dx == 0f && dy == 0f) {
			return;
		}
		requestedMovementAngle = getAnimationAngle(dx, -dy);
	}

	/** A new route for the unit; null stops it */
	public void setPath(Path p) {
		path = p;
		// A null path sets targetReached, which keeps wantsToMove false.
		targetReached = p == null;
		blockedTimer = 0f;
		distanceRun = 0f;
	}

	public float moralFactor() {
		return 1f + moralBuffValue / 100f;
	}

	/* ---------------------------------------------------------------- combat -- */

	public boolean isValidTarget(GameObjectUnit u) {
		// The target must also still be on the map (have a parent).
		return u != null && !u.isDying && !u.isDead && !u.isReachingBase && u.parent() != null;
	}

	public boolean isInRange(GameObjectUnit u, float range) {
		float dx = u.position.x - position.x;
		float dy = u.position.y - position.y;
		// Compares squared distances, so no square root is needed.
		return dx * dx + dy * dy <= range * range;
	}

	public boolean isInFrenzy() {
		return frenzyTimer > 0f;
	}

	/** The range a target is looked for in (frenzied units that shoot anywhere look twice as far) */
	public float targetRange() {
		return isInFrenzy() && shootAnywhereInFrenzy ? attackRange * 2f : attackRange;
	}

	/** Fires volleys at primaryAttackTarget while it is valid and in range */
	public void updateCombat(float dt) {
		if (weapon == null || isDying) {
			return;
		}
		boolean valid = isValidTarget(primaryAttackTarget) && isInRange(primaryAttackTarget, targetRange());
		if (!valid) {
			primaryAttackTarget = null;
			if (!isInFrenzy()) {
				isCombatReady = false;
			}
			// An interrupted volley costs a full reload.
			if (volleyShotsLeft > 0) {
				volleyShotsLeft = 0;
				nextShotCooldown = reloadTime;
			}
			return;
		}
		isCombatReady = true;
		if (volleyShotsLeft > 0) {
			volleyTimer -= dt;
			// Catches up when frames are long: volleyrate 0.1 and dt 0.25 from timer 0 fire three
			// shots and leave the timer at 0.05.
			while (volleyShotsLeft > 0 && volleyTimer <= 0f) {
				fireShot();
				volleyShotsLeft--;
				volleyTimer += volleyrate;
			}
			if (volleyShotsLeft == 0) {
				nextShotCooldown = reloadTime;
			}
			return;
		}
		if (nextShotCooldown > 0f || !isAimedAtTarget()) {
			return;
		}
		// For example, 0.5 + 3 * 0.1 = 0.8 s standing still.
		stopForShootingCounter = stopForShootingCounterMax + volleysize * volleyrate;
		// Enemy volleys may fire as one shot with volleysize times the damage. The cooldown then
		// also covers the volley's length.
		if (owner == UnitManager.OWNER_COMPUTER && weapon.enemyFiresVolleyAsShot && volleysize > 1) {
			shotDamageFactor = volleysize;
			fireShot();
			shotDamageFactor = 1f;
			nextShotCooldown = reloadTime + volleysize * volleyrate;
		} else {
			volleyShotsLeft = volleysize;
			volleyTimer = 0f;
			// The recursion fires the first shot at once: volleyTimer is 0, and the volley branch
			// returns, so it goes only one level deep.
			updateCombat(0f);
		}
	}

	/** Tanks fire when the turret is aligned, soldiers when they face the target */
	public boolean isAimedAtTarget() {
		if (turret != null) {
			return turret.alignedToTarget;
		}
		float a = getAnimationAngle(primaryAttackTarget.position.x - position.x, -(primaryAttackTarget.position.y - position.y));
		// The tolerance is one direction step: 16 directions give 22.5 degrees, and 8 or fewer
		// give 45.
		return Math.abs(angleDifference(currentMovementAngle, a)) <= 360f / Math.max(8, shootingDirections);
	}

	/** One shot of the weapon at the target, with the shooting animation and sound */
	public void fireShot() {
		if (primaryAttackTarget == null) {
			return;
		}
		weapon.fireAtUnitTarget(primaryAttackTarget);
		if (turret != null) {
			turret.shoot(0f);
		} else {
			shoot(0f);
		}
		timeSinceLastShot = 0f;
	}

	/** Damage of one shot now (moral buff and volley factor included) */
	public float shotDamage() {
		// With moralBuffValue 0 this is damage times shotDamageFactor.
		return damage * shotDamageFactor * (1f + moralBuffValue / 100f * GameConfig.GeneralConfig.MORAL_BUFF_DAMAGE_EFFECT);
	}

	private void updateFrenzyState(float dt) {
		if (weapon == null || weapon.goFrenzyChance <= 0f) {
			return;
		}
		if (frenzyTimer > 0f) {
			updateFrenzy(dt);
		} else if (frenzyCooldown > 0f) {
			frenzyCooldown -= dt;
		} else if (isCombatReady && rnd.nextFloat() < weapon.goFrenzyChance * dt) {
			frenzyTimer = weapon.goFrenzyTime;
		}
	}

	/** Runs while the unit is in a frenzy: it reloads twice as fast until the frenzy ends */
	public void updateFrenzy(float dt) {
		frenzyTimer -= dt;
		if (nextShotCooldown > 0f) {
			// This is on top of update's reduction, so the cooldown drops twice as fast.
			nextShotCooldown -= dt;
		}
		if (frenzyTimer <= 0f) {
			frenzyTimer = 0f;
			frenzyCooldown = weapon.goFrenzyCooldown;
		}
	}

	/** Burning damage over time (flame thrower) */
	public void setDot(float dps, float time, GameObjectUnit source) {
		if (isDying || time <= 0f) {
			return;
		}
		// The stronger burn wins, and the timer is set to the new time even when that is shorter.
		dotValue = Math.max(dotValue, dps);
		dotTimer = time;
		dotSource = source;
	}

	private void updateDot(float dt) {
		if (dotTimer <= 0f) {
			return;
		}
		// Only the remaining burn time counts in the last frame.
		float t = Math.min(dt, dotTimer);
		dotTimer -= dt;
		// Base armor 20 and fire armor 50 with 10 dps over 0.1 s give 10 * 0.1 * 0.8 * 0.5 = 0.4
		// damage.
		float dmg = dotValue * t * (100f - baseArmor) / 100f * (100f - specificArmor[Weapon.DAMAGE_TYPE_FIRE]) / 100f;
		if (hitPoints > 0f && dmg > 0f) {
			hitPoints -= dmg;
			if (dotSource != null) {
				lastDamageDealer = dotSource;
			}
			if (hitPoints <= 0f) {
				// On a burn kill, either this unit's death sound or the burner's victory sound
				// plays, with even chances.
				if (rnd.nextInt(2) == 0) {
					playDefeatSound();
				} else if (dotSource != null) {
					dotSource.playSuccessSound();
				}
			}
		}
		if (dotTimer <= 0f) {
			dotValue = 0f;
			dotSource = null;
		}
	}

	/* ------------------------------------------------------------ heal, moral -- */

	/** Heal over time: factor * power hit points spread over time seconds */
	public void setHot(float factor, float power, float time, boolean showFx) {
		if (isDying) {
			return;
		}
		float amount = factor * power;
		// A time of zero or less heals at once, with no effect shown.
		if (time <= 0f) {
			hitPoints = Math.min(maxHitPoints, hitPoints + amount);
			return;
		}
		// Factor 2 with power 10 over 5 s gives 4 hit points a second. A weaker or shorter heal
		// does not lower the current one.
		hotValue = Math.max(hotValue, amount / time);
		hotCounter = Math.max(hotCounter, time);
		if (showFx) {
			showHealFx();
		}
	}

	private void showHealFx() {
		if (healAnimationFrames == null || healAnimationFrames.isEmpty() || healAnimationFrames.get(0) == null) {
			return;
		}
		if (healSprite == null) {
			healSprite = new CCSprite();
			healSprite.init();
		}
		// Started only when not already showing, so repeated heals do not restart the effect.
		if (healSprite.parent() == null) {
			startSimpleAnimation(healSprite, healAnimation, contentSize().width / 2f, contentSize().height / 2f, 0.1f, healAnimationFrames);
			addChild(healSprite, 3);
		}
	}

	private void updateHot(float dt) {
		if (hotCounter <= 0f) {
			return;
		}
		float t = Math.min(dt, hotCounter);
		hotCounter -= dt;
		hitPoints = Math.min(maxHitPoints, hitPoints + hotValue * t);
		if (hotCounter <= 0f) {
			removeHot();
		}
	}

	public void removeHot() {
		hotCounter = 0f;
		hotValue = 0f;
		if (healSprite != null && healSprite.parent() != null) {
			healSprite.stopAllActions();
			healSprite.removeFromParentAndCleanup(false);
		}
	}

	/** Morale: percent more damage, speed and reload rate for duration seconds */
	public void setMoralBuff(float percent, float duration) {
		// A stronger buff or one arriving after expiry replaces the value. A weaker buff during an
		// active one only extends the timer.
		if (percent >= moralBuffValue || moralBuffTimer <= 0f) {
			moralBuffValue = percent;
		}
		moralBuffTimer = Math.max(moralBuffTimer, duration);
	}

	public void previewHot() {
		// The preview tint lasts two updates unless it is requested again.
		previewFrames = 2;
	}

	public void previewMoraleBoost() {
		previewFrames = 2;
		moralePreview = true;
	}

	private void updatePreviews() {
		if (previewFrames > 0) {
			previewFrames--;
			setColor(moralePreview ? GameConfig.HudConfig.cursorHooverColor : GameConfig.HudConfig.cursorMoveColor);
			if (previewFrames == 0) {
				moralePreview = false;
				// Restores the selected or default colour when the preview ends.
				setColor(selectionSprite != null ? GameConfig.HudConfig.unitSelectedColor : GameConfig.HudConfig.cursorDefaultColor);
			}
		}
	}

	/* ---------------------------------------------------------------- select -- */

	public void onSelect() {
		setColor(GameConfig.HudConfig.unitSelectedColor);
		if (selectionSprite == null) {
			// Created once per selection and removed in onDeselect.
			selectionSprite = CCSprite.spriteWithSpriteFrameName("hud_unit_selected.png");
			selectionSprite.setPosition(contentSize().width / 2f, contentSize().height / 2f);
			addChild(selectionSprite, -1);
		}
		playRandom(selectionSound, 1f);
	}

	public void onDeselect() {
		setColor(GameConfig.HudConfig.cursorDefaultColor);
		if (selectionSprite != null) {
			selectionSprite.removeFromParentAndCleanup(true);
			selectionSprite = null;
		}
	}

	/* ---------------------------------------------------------------- sounds -- */

	private void playRandom(AudioPlayer[] sounds, float volume) {
		if (sounds == null || sounds.length == 0) {
			return;
		}
		AudioPlayer p = sounds[rnd.nextInt(sounds.length)];
		if (p != null) {
			p.setVolume(volume, volume);
			Sound.startSound(p);
		}
	}

	public void playDefeatSound() {
		if (screenPresence > 0f) {
			playRandom(deathSound, screenPresence);
		}
	}

	public void playSuccessSound() {
		if (screenPresence > 0f) {
			playRandom(victorySound, screenPresence);
		}
	}

	/** One engine loop for all tanks: loud as the most present moving tank, stopped when none moves */
	public static void updateMovementSounds() {
		float volume = 0f;
		int sound = 0;
		// Runs backward so entries can be removed during the loop.
		for (int i = movingTanks.size() - 1; i >= 0; i--) {
			GameObjectUnit u = movingTanks.get(i);
			if (u.isDying || u.parent() == null || u.currentSpeed <= 0f) {
				movingTanks.remove(i);
			} else if (u.screenPresence >= volume) {
				volume = u.screenPresence;
				sound = u.movementSound;
			}
		}
		if (volume > 0f && sound != 0) {
			// A new looping player is made only when the loudest tank's sound differs from the
			// current one.
			if (movementPlayer == null || movementPlayerSound != sound) {
				if (movementPlayer != null) {
					Sound.stopSound(movementPlayer);
				}
				movementPlayer = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, sound);
				movementPlayer.setIsLooping(true);
				movementPlayerSound = sound;
			}
			movementPlayer.setVolume(volume, volume);
			if (!movementPlayer.isPlaying()) {
				Sound.startSound(movementPlayer);
			}
		} else if (movementPlayer != null && movementPlayer.isPlaying()) {
			Sound.stopSound(movementPlayer);
		}
	}

	/* ----------------------------------------------------------------- death -- */

	protected void setUnitOpacity(float factor) {
		displayedOpacityFactor = factor;
		int o = (int) (255 * factor);
		setOpacity(o);
		if (turret != null) {
			turret.setOpacity(o);
		}
		if (head != null) {
			head.setOpacity(o);
		}
	}

	public void updateDeathState(float dt) {
		float before = deathTimer;
		deathTimer += dt;
		// deathTimer is 0 only on the first dying update, so this runs once.
		if (before == 0f) {
			movingTanks.remove(this);
			primaryAttackTarget = null;
			currentSpeed = 0f;
			dropCoins();
		}
		if (crossed(before, deathTimer, addDeathAnimationAtDeathTimer) && deathAnimationFrames != null && !deathAnimationFrames.isEmpty()) {
			deathSprite = new CCSprite();
			deathSprite.init();
			startSimpleAnimation(deathSprite, deathAnimation, contentSize().width / 2f, contentSize().height / 2f + deathAnimationOffsetY - 16f, 0.1f, deathAnimationFrames);
			addChild(deathSprite, 5);
			if (hasDeathParticles && explosionSound != null && screenPresence > 0f) {
				explosionSound.setVolume(screenPresence, screenPresence);
				Sound.startSound(explosionSound);
			}
		}
		if (hasDeathParticles && deathParticles != null && crossed(before, deathTimer, addParticlesAtDeathTimer)) {
			deathParticles.explode();
		}
		if (deathTimer >= startRemoveAtDeathTimer) {
			float span = endRemoveAtDeathTimer - startRemoveAtDeathTimer;
			// With a start of 1 and an end of 2, a time of 1.5 gives a factor of 0.5; a zero span
			// hides the unit at once.
			float f = span <= 0f ? 0f : Math.max(0f, 1f - (deathTimer - startRemoveAtDeathTimer) / span);
			if (f != displayedOpacityFactor) {
				setUnitOpacity(f);
			}
		}
		if (deathTimer >= maxDeathTime) {
			isDead = true;
		}
	}

	private static boolean crossed(float before, float now, float mark) {
		// The before == 0 test lets marks at or below the first step fire on the first dying
		// update.
		return (before < mark || before == 0f) && now >= mark;
	}

	/** Killed enemies leave the coins their kill earned */
	private void dropCoins() {
		Level level = Level.sharedInstance();
		if (owner != UnitManager.OWNER_COMPUTER || level == null || BackgroundMap.currentMap() == null) {
			return;
		}
		// Adds one coin's worth to the level's outstanding cash before the drop loop.
		if (rnd.nextFloat() < level.bonusCoinChance) { // the BonusCoinChance skill: one coin more
			level.addOutstandingCash(1f);
		}
		int i = 0;
		while (level.canDropCoin()) {
			level.dropCoin();
			GameObjectCoin coin = GameObjectCoin.createWithSprite();
			// Each coin starts on the unit and slides over 0.4 s to a point offset by -12 to 11 in
			// x plus 6 per coin, and by -6 to 5 in y.
			float x = position.x + rnd.nextInt(24) - 12 + i * 6;
			float y = position.y + rnd.nextInt(12) - 6;
			coin.setPosition(position.x, position.y);
			CoinManager.sharedInstance().add(coin);
			BackgroundMap.currentMap().addChild(coin, 1);
			coin.runAction(CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.4f, x, y));
			i++;
		}
	}

	public void dispose() {
		movingTanks.remove(this);
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		if (collisionObj != null) {
			// Unregisters from collisions so no other unit collides with a removed one.
			com.hg.gunsandglory2.collision.CollisionManager.sharedInstance().removeObject(collisionObj);
		}
		if (deathParticles != null) {
			deathParticles.dispose();
		}
		if (turret != null) {
			turret.dispose();
		}
		if (head != null) {
			head.dispose();
		}
		stopAllActions();
		abilitys.clear();
		path = null;
		primaryAttackTarget = null;
		super.dispose();
	}

	/* ---------------------------------------------------------------- saving -- */

	@Override
	protected void saveCustomData(NSDictionary dict) {
		dict.setObject("owner", owner);
		// The path is saved only if it has coordinates.
		if (path != null && path.coords != null) {
			NSDictionary p = new NSDictionary();
			path.save(p);
			dict.setObject("path", p);
		}
		if (primaryAttackTarget != null) {
			dict.setObject("target", primaryAttackTarget.id);
		}
		if (lastDamageDealer != null) {
			dict.setObject("lastDamageDealer", lastDamageDealer.id);
		}
		if (sourceWaypoint != null) {
			dict.setObject("sourceWaypoint", sourceWaypoint.name);
		}
		if (targetWaypoint != null) {
			dict.setObject("targetWaypoint", targetWaypoint.name);
		}
		Level level = Level.sharedInstance();
		if (targetBase != null && level != null && level.bases != null) {
			// The base is stored as its index in level.bases, since the object itself cannot be
			// saved.
			for (int i = 0; i < level.bases.length; i++) {
				if (level.bases[i] == targetBase) {
					dict.setObject("targetBase", i);
				}
			}
		}
	}

	/** Rebuilt through its class's init for its owner, the saved values on top, back on the map */
	@Override
	protected void loadObject(NSDictionary dict) {
		int savedOwner = intValue(dict, "owner", 0);
		UnitManager manager = savedOwner == UnitManager.OWNER_PLAYER
				? UnitManagerCollection.sharedInstance().getPlayerUnitManager()
				: UnitManagerCollection.sharedInstance().getEnemyManager();
		// init would reset the id, so it is restored afterwards.
		int savedId = id;
		// the init resets what the saved values set, so they are read again afterwards
		initWithUnitManager(manager);
		id = savedId;
		Util.loadClassData(this, dict);
		Object p = dict.objectForKey("path");
		if (p instanceof NSDictionary) {
			path = new Path();
			path.load((NSDictionary) p, this);
		}
		float x = floatValue(dict, "x", 0) + floatValue(dict, "width", 0) / 2f;
		float y = floatValue(dict, "y", 0) + floatValue(dict, "height", 0) / 2f;
		// Units that were dying or leaving at a base are not put back on the map.
		if (!isDying && !isReachingBase) {
			manager.createUnit(this, x, y);
		}
	}

	@Override
	protected void syncStatus(HashMap<Integer, GameObject> objects, NSDictionary dict) {
		// A missing key gives -1, which finds no object, so the reference becomes null.
		GameObject t = objects.get(intValue(dict, "target", -1));
		primaryAttackTarget = t instanceof GameObjectUnit ? (GameObjectUnit) t : null;
		GameObject d = objects.get(intValue(dict, "lastDamageDealer", -1));
		lastDamageDealer = d instanceof GameObjectUnit ? (GameObjectUnit) d : null;
		int base = intValue(dict, "targetBase", -1);
		Level level = Level.sharedInstance();
		if (base >= 0 && level != null && level.bases != null && base < level.bases.length) {
			targetBase = level.bases[base];
		}
		String sw = stringValue(dict, "sourceWaypoint");
		String tw = stringValue(dict, "targetWaypoint");
		// Waypoints are matched by name; a missing name leaves the field unchanged.
		for (GameObjectWaypoint w : GameObjectWaypoint.waypoints()) {
			if (w.name != null && w.name.equals(sw)) {
				sourceWaypoint = w;
			}
			if (w.name != null && w.name.equals(tw)) {
				targetWaypoint = w;
			}
		}
	}
}
