// Stand-in for the maker's more-games library: told how the user answered a popup.
package com.hg.android.mg.notifications;

public interface PopupListener {
	void onAccept();

	void onReject();

	void onPostpone();
}
