package com.hg.gunsandglory2.shots;

import com.hg.android.CoreTypes.NSObject;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

/**
 * A flame jet: it reaches past its target by the weapon's overshoot and sets the enemies near its
 * end burning (the source's dotDamage a second for dotDamageTimer seconds); its direct damage
 * goes through ShotManager.
 */
public class ShotFlamethrower extends Shot {

	public static final float FLAME_TIME = 0.5f;
	public static final float FLAME_TIME_DISTANCE = 160f;

	public float overShootValue;

	public static <T extends Shot> Shot createShot(Class<T> c, GameObjectUnit source, Object target, boolean muzzleSmoke, float overShoot) {
		T shot = NSObject.alloc(c);
		if (shot instanceof ShotFlamethrower) {
			((ShotFlamethrower) shot).overShootValue = overShoot;
		}
		shot.initShot(source, target, muzzleSmoke);
		return shot;
	}

	@Override
	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		super.initShot(source, target, muzzleSmoke);
		initWithSpriteFrameName("bullets_flame.png");
		setPosition(startX, startY);
		updateVisualDirection = true;
		float dx = targetX - startX;
		float dy = targetY - startY;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len > 0f && overShootValue > 0f) {
			offsetX += dx / len * overShootValue;
			offsetY += dy / len * overShootValue;
		}
		// the jet flies on to its end: it does not follow its target
		if (targetUnit != null) {
			targetX = targetUnit.position.x;
			targetY = targetUnit.position.y;
		}
		if (source != null) {
			setMaxTime(FLAME_TIME, FLAME_TIME_DISTANCE);
		}
	}

	@Override
	public void move(float dt) {
		GameObjectUnit t = targetUnit;
		// the end point stays where it was aimed
		targetUnit = null;
		super.move(dt);
		targetUnit = t;
		setScale(0.5f + Math.min(1f, time / maxTime));
		if (targetReached) {
			igniteUnits();
		}
	}

	/** Every enemy within the source's splash range of the jet's end starts burning */
	public void igniteUnits() {
		if (sourceUnit == null || sourceUnit.parentManager == null || sourceUnit.dotDamage <= 0f) {
			return;
		}
		UnitManager enemies = sourceUnit.parentManager.owner == UnitManager.OWNER_COMPUTER
				? UnitManagerCollection.sharedInstance().getPlayerUnitManager()
				: UnitManagerCollection.sharedInstance().getEnemyManager();
		if (enemies == null) {
			return;
		}
		float range = Math.max(sourceUnit.splashDamageRange, 1f);
		for (GameObjectUnit u : enemies.units) {
			float dx = u.position.x - position.x;
			float dy = u.position.y - position.y;
			if (dx * dx + dy * dy < range * range && !u.isDying && !u.isReachingBase && !u.isProtected) {
				u.setDot(sourceUnit.dotDamage, sourceUnit.dotDamageTimer, sourceUnit);
			}
		}
	}
}
