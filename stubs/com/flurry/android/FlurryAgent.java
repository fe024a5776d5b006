// Stand-in for the Flurry analytics agent: takes the calls, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context ctx, String apiKey) {
	}

	public static void onEndSession(Context ctx) {
	}

	public static void logEvent(String id) {
	}

	public static void logEvent(String id, Map<String, String> params) {
	}
}
