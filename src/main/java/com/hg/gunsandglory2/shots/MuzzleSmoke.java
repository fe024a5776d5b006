/*
 * Shows a single smoke puff at a shot's start point, turned toward its target. When the frames
 * have played, or after one frame delay if none were found, the sprite goes to the manager's
 * endSimpleAnimation. dispose only stops the running sequence.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.gunsandglory2.fx.FxAnimation;

import java.util.ArrayList;

/**
 * A puff of smoke at a shot's muzzle: it plays once and then asks the shot manager to remove it.
 */
public class MuzzleSmoke extends CCSprite {

	/**
	 * Seconds each frame stays on screen; the five frames take 0.3 s in all.
	 */
	public static final float FRAME_DELAY = 0.06f;

	public MuzzleSmoke(Shot shot, ShotManager manager) {
		super();
		ArrayList<CCSpriteFrame> frames = FxAnimation.framesWithName("sfx_muzzle_smoke", new int[] { 0, 1, 2, 3, 4 });
		// With no frames the sprite is left blank, so the delay branch below still reaches the
		// callback.
		if (frames.isEmpty()) {
			init();
		} else {
			initWithSpriteFrame(frames.get(0));
		}
		setPosition(shot.startX, shot.startY);
		// atan2(dx, dy) gives a compass angle; a target straight to the right (dx 10, dy 0) gives
		// 90 degrees.
		setRotation((float) Math.toDegrees(Math.atan2(shot.targetX - shot.startX, shot.targetY - shot.startY)));
		CCAction.CCFiniteTimeAction play = frames.isEmpty()
				? CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, FRAME_DELAY)
				: FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class,
						CCAnimation.animationWithFrames(CCAnimation.class, frames, FRAME_DELAY));
		runAction(CCActionInterval.CCSequence.actions(play,
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, manager, "endSimpleAnimation"), null));
	}

	public void dispose() {
		stopAllActions();
	}
}
