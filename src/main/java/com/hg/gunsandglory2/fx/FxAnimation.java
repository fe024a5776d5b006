package com.hg.gunsandglory2.fx;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot sprite effects: a sprite that plays frames once where it is put and then removes
 * itself.
 */
public class FxAnimation extends CCSprite {

	/**
	 * An animate that leaves the last frame shown (it never restores the sprite's frame) and skips
	 * frames that are missing.
	 */
	public static class CCAnimateEx extends CCActionInterval.CCAnimate {

		public static <T extends CCActionInterval.CCAnimate> T actionWithAnimation(Class<T> clazz, CCAnimation animation) {
			T a = NSObject.alloc(clazz);
			a.initWithAnimation(animation, false);
			return a;
		}

		@Override
		public void update(float t) {
			List<CCSpriteFrame> frames = animation_.frames();
			int n = frames.size();
			if (n == 0) {
				return;
			}
			int idx = Math.min((int) (t * n), n - 1);
			if (idx != lastIndex_) {
				lastIndex_ = idx;
				CCSpriteFrame f = frames.get(idx);
				if (f != null) {
					((CCSprite) target_).setDisplayFrame(f);
				}
			}
		}
	}

	/** Frames "name_<i+1>.png" for the given indices */
	public static ArrayList<CCSpriteFrame> framesWithName(String name, int[] frames) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (int f : frames) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name + "_" + (f + 1) + ".png");
			if (frame != null) {
				list.add(frame);
			}
		}
		return list;
	}

	/** Plays the frames once at (x, y) of parent, z z; null when there is no frame */
	public static FxAnimation playOnce(CCNode parent, ArrayList<CCSpriteFrame> frames, float delay, float x, float y, int z) {
		if (frames == null || frames.isEmpty() || frames.get(0) == null) {
			return null;
		}
		FxAnimation fx = new FxAnimation();
		fx.initWithSpriteFrame(frames.get(0));
		fx.setPosition(x, y);
		parent.addChild(fx, z);
		fx.runAction(CCActionInterval.CCSequence.actions(
				CCAnimateEx.actionWithAnimation(CCAnimateEx.class, CCAnimation.animationWithFrames(CCAnimation.class, frames, delay)),
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, fx, "remove"),
				null));
		return fx;
	}

	public void remove(CCNode sender) {
		removeFromParentAndCleanup(true);
	}
}
