// Stand-in for the maker's cocos2d engine: CCDeviceConfig, facts about the device the game runs on.
package com.hg.android.cocos2d.platforms.android;

import android.os.Build;

public class CCDeviceConfig {

	/** True on the Xperia Play (models R800*, including the Z1i/R800i), whose touch pads and gamepad the game supports. */
	public static boolean is_SonyEricsson_XPeriaPlay() {
		String model = Build.MODEL == null ? "" : Build.MODEL;
		return model.startsWith("R800") || model.startsWith("Z1i") || model.equals("SO-01D");
	}
}
