// Stand-in for the maker's more-games library: the remove-ads popup.
package com.hg.android.mg.notifications;

public class RemoveAdsNotification extends Notification {

	public RemoveAdsNotification() {
		super("removeads", "Remove the ads?");
	}
}
