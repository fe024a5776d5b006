// Stand-in for the maker's cocos2d engine: CCMacros.
package com.hg.android.cocos2d;

public class CCMacros {

	/** Points and pixels are the same in this port. */
	public static float CC_CONTENT_SCALE_FACTOR() {
		return 1.0f;
	}
}
