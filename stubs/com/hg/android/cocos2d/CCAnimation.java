// Stand-in for the maker's cocos2d engine: CCAnimation, a list of sprite frames with the delay between them.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

public class CCAnimation extends NSObject {

	protected ArrayList<CCSpriteFrame> frames_ = new ArrayList<CCSpriteFrame>();
	protected float delay_;

	public static <T extends CCAnimation> T animationWithFrames(Class<T> clazz, ArrayList<CCSpriteFrame> frames) {
		return animationWithFrames(clazz, frames, 0);
	}

	public static <T extends CCAnimation> T animationWithFrames(Class<T> clazz, ArrayList<CCSpriteFrame> frames, float delay) {
		T a = NSObject.alloc(clazz);
		a.initWithFrames(frames, delay);
		return a;
	}

	/** Copies the list, so later changes to it leave the animation alone. */
	public void initWithFrames(ArrayList<CCSpriteFrame> frames, float delay) {
		frames_ = frames == null ? new ArrayList<CCSpriteFrame>() : new ArrayList<CCSpriteFrame>(frames);
		delay_ = delay;
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames_;
	}

	/** Seconds between two frames. */
	public float delay() {
		return delay_;
	}

	public void setDelay(float delay) {
		delay_ = delay;
	}
}
