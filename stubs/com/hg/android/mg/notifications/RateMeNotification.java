// Stand-in for the maker's more-games library: the rate-me popup, answered to its PopupListener.
package com.hg.android.mg.notifications;

public class RateMeNotification extends Notification {

	public RateMeNotification() {
		super("rateme", "Do you like the game? Rate it now!");
	}

	public void setPopupListener(PopupListener l) {
		listener = l;
	}
}
