// Stand-in for the maker's cocos2d engine: ccConfig (compile-time switches, writable here).
package com.hg.android.cocos2d;

public class ccConfig {
	public static boolean CC_FIX_ARTIFACTS_BY_STRECHING_TEXEL = true;
}
