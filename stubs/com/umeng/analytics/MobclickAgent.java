// Stand-in for the Umeng analytics agent: takes the calls, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}
}
