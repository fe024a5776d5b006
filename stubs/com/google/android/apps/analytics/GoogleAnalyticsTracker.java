// Stand-in for the Google Analytics v1 tracker: takes the calls, sends nothing.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackPageView(String page) {
	}

	public boolean dispatch() {
		return false;
	}
}
