/*
 * Handles the more-games web screen: creation and disposal do nothing, and its button switches
 * back to the game activity after restoring the game orientation.
 */
package com.hg.gunsandglory2;

import android.webkit.WebView;

import com.hg.android.mg.MoreGamesActivityListener;
import com.hg.android.mg.MoreGamesWebActivity;

public class MGListener implements MoreGamesActivityListener {

	@Override
	public boolean onCreate(WebView webview) {
		return false;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean onWebviewButton(MoreGamesWebActivity activity) {
		Main m = Main.getInstance();
		m.setRequestedOrientation(Main.gameOrientation);
		Main.switchActivity(Main.gameActivityClass);
		return true;
	}

}
