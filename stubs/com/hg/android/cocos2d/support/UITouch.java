// Stand-in for the maker's cocos2d engine: UITouch, one touch point in view coordinates (origin top left, y down).
package com.hg.android.cocos2d.support;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public class UITouch {

	private final float x_, y_;

	public UITouch(float x, float y) {
		x_ = x;
		y_ = y;
	}

	/** A new point each call. */
	public CGPoint locationInView() {
		return new CGPoint(x_, y_);
	}
}
