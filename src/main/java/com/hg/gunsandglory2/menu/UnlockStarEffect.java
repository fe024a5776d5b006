/*
 * Each star gets a random direction, distance and final size. Over the duration it eases out to
 * its spot, grows from a fifth of that size, turns half a turn and fades during the second half.
 * The node itself waits the same duration and then calls removeEffect. The caller only has to add
 * it to a parent and place it.
 */
package com.hg.gunsandglory2.menu;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCSpawn;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialOut;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;

/**
 * A burst of stars flying out from the node's position; it plays by itself and removes itself
 * when the last star has faded.
 */
public class UnlockStarEffect extends CCNode {
	private static final String STAR_FRAME = "levels_levelbox_star_full.png";

	public static CCNode createWithStars(int count, float duration, float scale, float radius) {
		UnlockStarEffect effect = CCNode.node(UnlockStarEffect.class);
		effect.initWithStars(count, duration, scale, radius);
		return effect;
	}

	protected void initWithStars(int count, float duration, float scale, float radius) {
		for (int i = 0; i < count; i++) {
			CCSprite star = CCSprite.spriteWithSpriteFrameName(STAR_FRAME);
			double angle = CGGeometry.rand.nextFloat() * 2 * Math.PI;
			// Between 40% and 100% of radius: with radius 100 a star ends 40 to 100 points from
			// the centre.
			float distance = radius * (0.4f + 0.6f * CGGeometry.rand.nextFloat());
			// Final size is 30% to 100% of scale, so stars of one burst differ in size.
			float starScale = scale * (0.3f + 0.7f * CGGeometry.rand.nextFloat());
			// Starts at a fifth of its final size; the CCScaleTo below grows it back to starScale.
			star.setScale(starScale * 0.2f);
			star.setRotation(CGGeometry.rand.nextInt(360));
			addChild(star);

			// The target is relative to this node, since the stars are its children; the burst
			// follows wherever the effect is placed.
			CCMoveTo move = CCMoveTo.actionWithDuration(CCMoveTo.class, duration, (float) Math.cos(angle) * distance,
					(float) Math.sin(angle) * distance);
			star.runAction(CCSpawn.actions(
					CCEaseExponentialOut.actionWithAction(CCEaseExponentialOut.class, move),
					CCScaleTo.actionWithDuration(CCScaleTo.class, duration, starScale),
					CCRotateBy.actionWithDuration(CCRotateBy.class, duration, 180),
					CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, duration / 2),
							CCFadeOut.actionWithDuration(CCFadeOut.class, duration / 2))));
		}
		// Removal is timed to the stars' own duration, so the last star has faded before the node
		// and its children are cleaned up.
		runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, duration),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeEffect")));
	}

	public void removeEffect(CCNode sender) {
		removeFromParentAndCleanup(true);
	}
}
