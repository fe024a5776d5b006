// Stand-in for the maker's cocos2d engine: CCFontCache, typefaces registered under font names.
package com.hg.android.cocos2d.platforms.android;

import android.graphics.Typeface;

import java.util.HashMap;

public class CCFontCache {

	private static CCFontCache shared_;

	private final HashMap<String, Typeface> fonts_ = new HashMap<String, Typeface>();

	public static synchronized CCFontCache sharedFontCache() {
		if (shared_ == null) {
			shared_ = new CCFontCache();
		}
		return shared_;
	}

	public synchronized void addFontWithTypeFace(String name, Typeface typeface) {
		fonts_.put(name, typeface);
	}

	/** The typeface added under name, or null. */
	public synchronized Typeface fontWithName(String name) {
		return fonts_.get(name);
	}
}
