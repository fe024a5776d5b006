// Stand-in for the maker's cocos2d engine: CCProgressTimer (a sprite shown by percentage; nothing drawn).
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

public class CCProgressTimer extends CCNode {

	public enum CCProgressTimerType {
		kCCProgressTimerTypeRadialCCW, kCCProgressTimerTypeRadialCW, kCCProgressTimerTypeHorizontalBarLR,
		kCCProgressTimerTypeHorizontalBarRL, kCCProgressTimerTypeVerticalBarBT, kCCProgressTimerTypeVerticalBarTB
	}

	protected CCSprite sprite_;
	protected float percentage_;
	protected CCProgressTimerType type_ = CCProgressTimerType.kCCProgressTimerTypeRadialCCW;

	public static <T extends CCProgressTimer> T progressWithFile(Class<T> clazz, String file) {
		T timer = NSObject.alloc(clazz);
		timer.initWithFile(file);
		return timer;
	}

	public void initWithFile(String file) {
		initWithSprite(CCSprite.spriteWithFile(file));
	}

	/** Sized like the sprite, anchored at its centre, empty. */
	public void initWithSprite(CCSprite sprite) {
		init();
		sprite_ = sprite;
		percentage_ = 0;
		setAnchorPoint(0.5f, 0.5f);
		CGSize s = sprite.contentSize();
		setContentSize(s.width, s.height);
	}

	public CCSprite sprite() {
		return sprite_;
	}

	public float percentage() {
		return percentage_;
	}

	/** Clamped to 0..100. */
	public void setPercentage(float percentage) {
		// Only stores the clamped value; cocos2d's CCProgressTimer also rebuilds the drawn part of
		// its sprite whenever the percentage changes.
		percentage_ = Math.max(0, Math.min(100, percentage));
	}

	public CCProgressTimerType type() {
		return type_;
	}

	public void setType(CCProgressTimerType type) {
		type_ = type;
	}
}
