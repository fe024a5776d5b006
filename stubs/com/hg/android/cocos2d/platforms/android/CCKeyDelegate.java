// Stand-in for the maker's cocos2d engine: CCKeyDelegate, a receiver of key events from CCKeyDispatcher.
package com.hg.android.cocos2d.platforms.android;

import android.view.KeyEvent;

public interface CCKeyDelegate {

	/** true claims the key: its key-up then goes to this delegate alone. */
	boolean ccKeyDown(KeyEvent event, int keyCode);

	void ccKeyUp(KeyEvent event, int keyCode);
}
