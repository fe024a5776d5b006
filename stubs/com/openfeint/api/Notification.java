// Stand-in for the OpenFeint SDK's notifications: none is ever shown.
package com.openfeint.api;

public abstract class Notification {

	public enum Category {
		Foreground, Login, Challenge, HighScore, Leaderboard, Achievement, SocialNotification, Presence, Multiplayer
	}

	public static class Delegate {
		public boolean canShowNotification(Notification notification) {
			return true;
		}

		public void notificationWillShow(Notification notification) {
		}
	}

	/** No notification is ever shown, so the delegate is never asked. */
	public static void setDelegate(Delegate d) {
	}

	public abstract Category getCategory();
}
