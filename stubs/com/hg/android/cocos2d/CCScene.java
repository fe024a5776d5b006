// Stand-in for the maker's cocos2d engine: CCScene, the root of a screen; a key delegate while running.
package com.hg.android.cocos2d;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;

public class CCScene extends CCNode implements CCKeyDelegate {

	public CCScene() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
	}

	@Override
	public void init() {
		super.init();
		CGSize s = CCDirector.sharedDirector().winSize();
		setContentSize(s.width, s.height);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		registerWithKeyDispatcher();
	}

	@Override
	public void onExit() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public void registerWithKeyDispatcher() {
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, 0, true);
	}

	/** Claims BACK, so that the scene's ccKeyUp gets it; other keys pass on. */
	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
	}
}
