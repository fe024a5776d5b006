/*
 * Turns a wrecked tank into a short debris effect. The node is built with the tank; explode then
 * places it on the current map at the tank, where six pieces scatter and fade while the tank's
 * smoke frames play once. A delayed call to dispose removes the whole node after LIFE_TIME
 * seconds, and the pieces and smoke go with it.
 */
package com.hg.gunsandglory2.fx;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

/**
 * A destroyed tank's debris: pieces fly off the wreck and fade, smoke rises from it. Made with
 * the tank, put on the map when the tank's death timer asks for the particles.
 */
public class FxExplodingTank extends CCNode {

	public static final int DEBRIS_COUNT = 6;
	public static final float LIFE_TIME = 2.5f;

	private GameObjectUnit tank;
	private boolean exploded;

	public FxExplodingTank(GameObjectUnit tank) {
		super();
		init();
		this.tank = tank;
	}

	/** On the map at the tank: debris flying off, smoke, then it removes itself */
	public void explode() {
		BackgroundMap map = BackgroundMap.currentMap();
		// This runs at most once per instance, and not at all while no map is current.
		if (exploded || map == null) {
			return;
		}
		exploded = true;
		setPosition(tank.position.x, tank.position.y);
		// Lower tanks draw on top because z falls as y rises: y 200 with 32 px tiles gives 10000 -
		// 200 + 32 + 1 = 9833.
		map.addChild(this, (int) (10000 - tank.position.y + map.tileSize().height) + 1);
		for (int i = 0; i < DEBRIS_COUNT; i++) {
			CCSprite piece = CCSprite.spriteWithSpriteFrameName("sfx_tank_debris_" + (i % 3 + 1) + ".png");
			// The pieces spread 60 degrees apart, plus up to 0.5 rad of jitter. With sin for x and
			// cos for y, angle 0 moves straight up.
			double a = Math.PI * 2 * i / DEBRIS_COUNT + tank.rnd.nextFloat() * 0.5;
			float d = 30f + tank.rnd.nextInt(30);
			piece.setRotation(tank.rnd.nextInt(360));
			addChild(piece, 1);
			piece.runAction(CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.6f,
					(float) Math.sin(a) * d, (float) Math.cos(a) * d));
			// Each piece waits 0.8 s and then fades over 0.8 s, so it is gone by 1.6 s, well
			// before dispose runs at 2.5 s.
			piece.runAction(CCActionInterval.CCSequence.actions(
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.8f),
					CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.8f), null));
		}
		ArrayList<CCSpriteFrame> smoke = tank.smokeAnimationFrames;
		if (smoke != null) {
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			for (CCSpriteFrame f : smoke) {
				if (f != null) {
					frames.add(f);
				}
			}
			// Each frame gets an equal share of LIFE_TIME, so 10 frames show for 0.25 s each. The
			// max(1, …) keeps the division defined when no frame is left.
			FxAnimation.playOnce(this, frames, LIFE_TIME / Math.max(1, frames.size()), 0f, 10f, 2);
		}
		runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, LIFE_TIME),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "dispose"), null));
	}

	public void dispose() {
		stopAllActions();
		if (parent() != null) {
			removeFromParentAndCleanup(true);
		}
	}
}
