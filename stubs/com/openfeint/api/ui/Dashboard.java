// Stand-in for the OpenFeint SDK's dashboard: opens nothing.
package com.openfeint.api.ui;

public class Dashboard {

	public static void open() {
	}

	public static void openLeaderboards() {
	}

	public static void openAchievements() {
	}
}
