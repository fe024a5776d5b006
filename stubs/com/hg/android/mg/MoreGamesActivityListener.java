// Stand-in for the maker's more-games library: the game's hook into the more-games web screen.
package com.hg.android.mg;

import android.webkit.WebView;

public interface MoreGamesActivityListener {
	boolean onCreate(WebView webview);

	void dispose();

	boolean onWebviewButton(MoreGamesWebActivity activity);
}
