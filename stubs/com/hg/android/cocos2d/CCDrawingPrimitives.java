// Stand-in for the maker's cocos2d engine: CCDrawingPrimitives (debug drawing; nothing is drawn).
package com.hg.android.cocos2d;

public class CCDrawingPrimitives {

	public static void ccDrawCircle(float x, float y, float radius, float angle, int segments, boolean drawLineToCenter) {
	}
}
