package com.hg.gunsandglory2.shots;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A projectile from its source unit's weapon to a target (a unit, or a point): it flies over the
 * flight time, optionally on an arc and with a speed ramp; ShotManager deals the damage when it
 * arrives and lets it explode.
 */
public class Shot extends GameObject {

	public GameObjectUnit sourceUnit;
	public GameObjectUnit targetUnit;
	@Annotation.Save public boolean targetReached, hasExplosion, createsMuzzleSmoke, updateVisualDirection;
	@Annotation.Save public float damage;
	@Annotation.Save public float shotStartSpeed = 1f, shotEndSpeed = 1f;
	@Annotation.Save public float startX, startY, targetX, targetY, offsetX, offsetY;
	@Annotation.Save public float maxTime = 0.2f, time, maxHeight;
	@Annotation.Save public int direction;

	protected ArrayList<CCSpriteFrame> explosionAnimationFrames;

	public static <T extends Shot> Shot createShot(Class<T> c, GameObjectUnit source, Object target, boolean muzzleSmoke) {
		T shot = NSObject.alloc(c);
		shot.initShot(source, target, muzzleSmoke);
		return shot;
	}

	/**
	 * Starts at the source's muzzle (its weapon's offset table for the direction, else the creation
	 * distance along the aim), aims at the target unit's centre or a point.
	 */
	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		init();
		sourceUnit = source;
		createsMuzzleSmoke = muzzleSmoke;
		if (target instanceof GameObjectUnit) {
			targetUnit = (GameObjectUnit) target;
			targetX = targetUnit.position.x;
			targetY = targetUnit.position.y;
		} else if (target instanceof CGGeometry.CGPoint) {
			targetX = ((CGGeometry.CGPoint) target).x;
			targetY = ((CGGeometry.CGPoint) target).y;
		}
		if (source == null) {
			return;
		}
		damage = source.shotDamage();
		float dx = targetX - source.position.x;
		float dy = targetY - source.position.y;
		float angle = source.getAnimationAngle(dx, -dy);
		direction = Math.round(angle / 22.5f) % 16;
		Weapon w = source.weapon;
		startX = source.position.x;
		startY = source.position.y;
		if (w != null) {
			startX += w.shotCreationCenterOffsetX;
			startY += w.shotCreationCenterOffsetY;
			if (w.outputPositionOffsetTable != null && w.outputPositionOffsetTable.length >= 32) {
				startX += w.outputPositionOffsetTable[direction * 2];
				startY -= w.outputPositionOffsetTable[direction * 2 + 1];
			} else {
				startX += (float) Math.sin(Math.toRadians(angle)) * w.shotCreationDistanceFromCenterX;
				startY += (float) Math.cos(Math.toRadians(angle)) * w.shotCreationDistanceFromCenterY;
			}
			if (w.shootDirty && w.dirtyRange > 0 && targetUnit != null) {
				// not every shot hits the middle
				float spread = w.dirtyRange * 4f;
				offsetX = (CGGeometry.rand.nextFloat() * 2f - 1f) * spread;
				offsetY = (CGGeometry.rand.nextFloat() * 2f - 1f) * spread;
			}
		}
		setPosition(startX, startY);
	}

	/**
	 * Flight time: time alone when distance is 0, else time for each distance units of the way.
	 */
	public void setMaxTime(float time, float distance) {
		if (distance > 0f) {
			float dx = targetX - startX;
			float dy = targetY - startY;
			maxTime = time * (float) Math.sqrt(dx * dx + dy * dy) / distance;
		} else {
			maxTime = time;
		}
		maxTime = Math.max(0.01f, maxTime);
	}

	public void setMaxHeight(float height) {
		maxHeight = height;
	}

	/** Share of the way done after a share p of the time, with the speed going from start to end */
	protected float progress(float p) {
		float s0 = shotStartSpeed;
		float s1 = shotEndSpeed;
		float mean = (s0 + s1) / 2f;
		if (mean <= 0f) {
			return p;
		}
		return (s0 * p + (s1 - s0) * p * p / 2f) / mean;
	}

	/** Moves along the flight; at the end targetReached is set and the shot sits on the target */
	public void move(float dt) {
		time += dt;
		if (targetUnit != null && !targetUnit.isDying && !targetUnit.isDead) {
			targetX = targetUnit.position.x;
			targetY = targetUnit.position.y;
		}
		float p = Math.min(1f, time / maxTime);
		float f = progress(p);
		float ex = targetX + offsetX;
		float ey = targetY + offsetY;
		float x = startX + (ex - startX) * f;
		float y = startY + (ey - startY) * f + maxHeight * 4f * p * (1f - p);
		if (updateVisualDirection) {
			float vx = ex - startX;
			float vy = ey - startY;
			if (vx != 0f || vy != 0f) {
				setRotation((float) Math.toDegrees(Math.atan2(vx, vy)));
			}
		}
		setPosition(x, y);
		if (p >= 1f) {
			targetReached = true;
		}
		update(dt);
	}

	public void update(float dt) {
	}

	public void initExplosionAnimationFramesWithName(String name, int[] frames) {
		explosionAnimationFrames = new ArrayList<CCSpriteFrame>();
		for (int f : frames) {
			explosionAnimationFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name + "_" + (f + 1) + ".png"));
		}
		hasExplosion = true;
	}

	/** The explosion where the shot arrived, with its source's explosion sound */
	public void createExplosion() {
		if (explosionAnimationFrames == null || explosionAnimationFrames.isEmpty() || BackgroundMap.currentMap() == null) {
			return;
		}
		CCSprite sprite = new CCSprite();
		sprite.initWithSpriteFrame(explosionAnimationFrames.get(0));
		BackgroundMap.currentMap().addChild(sprite, (int) (10000 - position.y + BackgroundMap.currentMap().tileSize().height));
		startExplosionAnimation(sprite, new CCAnimation(), position.x, position.y, 0.1f, explosionAnimationFrames);
		if (sourceUnit != null && sourceUnit.explosionSound != null) {
			float v = sourceUnit.screenPresence;
			if (v > 0f) {
				sourceUnit.explosionSound.setVolume(v, v);
				Sound.startSound(sourceUnit.explosionSound);
			}
		}
	}

	/** Plays the frames once on the sprite at (posX, posY), then removes it */
	public void startExplosionAnimation(CCSprite sprite, CCAnimation animation, float posX, float posY, float delay, ArrayList<CCSpriteFrame> pickFrom) {
		animation = CCAnimation.animationWithFrames(CCAnimation.class, pickFrom, delay);
		sprite.setPosition(posX, posY);
		sprite.setVisible(true);
		sprite.runAction(CCActionInterval.CCSequence.actions(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation),
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "endSimpleAnimation"),
				null));
	}

	public void endSimpleAnimation(CCNode sender) {
		sender.removeFromParentAndCleanup(true);
	}

	public void dispose() {
		sourceUnit = null;
		targetUnit = null;
		super.dispose();
	}

	/* ---------------------------------------------------------------- saving -- */

	@Override
	protected void saveCustomData(NSDictionary dict) {
		if (sourceUnit != null) {
			dict.setObject("sourceUnit", sourceUnit.id);
		}
		if (targetUnit != null) {
			dict.setObject("targetUnit", targetUnit.id);
		}
	}

	/** Rebuilt without units (its class sets its look); the units are linked in syncStatus */
	@Override
	protected void loadObject(NSDictionary dict) {
		float x = floatValue(dict, "x", 0) + floatValue(dict, "width", 0) / 2f;
		float y = floatValue(dict, "y", 0) + floatValue(dict, "height", 0) / 2f;
		initShot(null, CGGeometry.CGPointMake(targetX, targetY), false);
		setPosition(x, y);
		com.hg.gunsandglory2.savegame.Util.loadClassData(this, dict);
	}

	@Override
	protected void syncStatus(HashMap<Integer, GameObject> objects, NSDictionary dict) {
		GameObject s = objects.get(intValue(dict, "sourceUnit", -1));
		GameObject t = objects.get(intValue(dict, "targetUnit", -1));
		sourceUnit = s instanceof GameObjectUnit ? (GameObjectUnit) s : null;
		targetUnit = t instanceof GameObjectUnit ? (GameObjectUnit) t : null;
		if (sourceUnit != null && UnitManagerCollection.sharedInstance() != null) {
			ShotManager.sharedInstance().addShot(this);
		}
	}
}
