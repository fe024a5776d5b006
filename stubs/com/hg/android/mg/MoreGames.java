// Stand-in for the maker's more-games library: the features and the notification popups, whose
// state is kept in shared preferences.
package com.hg.android.mg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.hg.android.Configuration;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.android.mg.notifications.RemoveAdsNotification;

import java.util.ArrayList;
import java.util.List;

public class MoreGames {

	private static SharedPreferences prefs;

	public static void init(Context ctx) {
		prefs = ctx.getSharedPreferences("moregames", Context.MODE_PRIVATE);
		Notifications.load();
	}

	public static boolean hasMoreGamesIntro() {
		return Configuration.getFeature("moregames.intro") != null;
	}

	public static boolean hasMoreGamesButton() {
		return Configuration.getFeature("moregames.button") != null;
	}

	public static SharedPreferences getSharedPreferences() {
		return prefs;
	}

	public static class Notifications {

		private static final List<Notification> notifications = new ArrayList<Notification>();

		static void load() {
			notifications.clear();
			notifications.add(new RateMeNotification());
			notifications.add(new RemoveAdsNotification());
			notifications.add(new MoreGamesNotification());
			for (Notification n : notifications) {
				n.readConfig(prefs);
			}
		}

		/** Counts one start for every notification. */
		public static void updateCounters() {
			for (Notification n : notifications) {
				n.count();
				n.writeConfig(prefs);
			}
		}

		public static List<? extends Notification> getNotifications() {
			return notifications;
		}

		private static Notification find(Class<? extends Notification> clazz) {
			for (Notification n : notifications) {
				if (clazz.isInstance(n)) {
					return n;
				}
			}
			return null;
		}

		/** Shows the popup unless it was closed for good. */
		public static boolean requestForcedNotification(Activity activity, Class<? extends Notification> clazz) {
			Notification n = find(clazz);
			if (n == null || n.isClosed()) {
				return false;
			}
			n.show(activity, prefs);
			return true;
		}

		/** Shows the popup when it is open and enough starts have passed since it was last put off. */
		public static boolean requestNotification(Activity activity, Class<? extends Notification> clazz) {
			Notification n = find(clazz);
			if (n == null || n.isClosed() || !n.isDue()) {
				return false;
			}
			n.show(activity, prefs);
			return true;
		}
	}
}
