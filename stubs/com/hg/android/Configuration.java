// Stand-in for the maker's library: Configuration, the feature switches read from the settings plist in the assets.
package com.hg.android;

import android.content.Context;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;

/**
 * assets/configuration.plist is a dict of feature name to a dict of its parameters; a feature is
 * on when its name is there.
 */
public class Configuration {

	public static final String SETTINGS_FILE = "configuration.plist";

	private static NSDictionary features_;

	public static void init(Context ctx) {
		Object root = NSDictionary.dictionaryWithAsset(ctx, SETTINGS_FILE);
		features_ = root instanceof NSDictionary ? (NSDictionary) root : new NSDictionary();
	}

	/** The feature's parameters, or null when the feature is off. */
	public static NSDictionary getFeature(String feature) {
		if (features_ == null) {
			init(ResHandler.getContext());
		}
		Object f = features_.objectForKey(feature);
		return f instanceof NSDictionary ? (NSDictionary) f : null;
	}

	/** A parameter of a feature; null when the feature is off or lacks the key. */
	public static String getFeatureConfigString(String feature, String key) {
		NSDictionary f = getFeature(feature);
		return f == null ? null : f.getStringValue(key);
	}
}
