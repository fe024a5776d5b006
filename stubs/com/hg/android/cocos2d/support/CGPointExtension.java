// Stand-in for the maker's cocos2d engine: CGPointExtension, point arithmetic; every result is a new point.
package com.hg.android.cocos2d.support;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public final class CGPointExtension {

	private CGPointExtension() {
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	/** v rotated counter-clockwise by angle (radians) about pivot. */
	public static CGPoint ccpRotateByAngle(CGPoint v, CGPoint pivot, float angle) {
		float dx = v.x - pivot.x;
		float dy = v.y - pivot.y;
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		return new CGPoint(pivot.x + dx * c - dy * s, pivot.y + dx * s + dy * c);
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}
}
