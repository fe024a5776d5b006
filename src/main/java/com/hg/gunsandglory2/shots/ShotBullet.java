package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * A bullet of a machine gun, rifle or pistol: fast and straight, no explosion.
 */
public class ShotBullet extends Shot {

	public static final float BULLET_TIME = 0.2f;
	public static final float BULLET_TIME_DISTANCE = 120f;

	@Override
	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		super.initShot(source, target, muzzleSmoke);
		initWithSpriteFrameName("bullets_mg.png");
		setPosition(startX, startY);
		updateVisualDirection = true;
		if (source != null) {
			setMaxTime(BULLET_TIME, BULLET_TIME_DISTANCE);
		}
	}
}
