// Stand-in for the maker's more-games library: the more-games popup.
package com.hg.android.mg.notifications;

public class MoreGamesNotification extends Notification {

	public MoreGamesNotification() {
		super("moregames", "Try our other games!");
	}
}
