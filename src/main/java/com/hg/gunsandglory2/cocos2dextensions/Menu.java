package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCTouchDispatcher;

/**
 * CCMenu whose touch priority can be set (before or after it entered the stage).
 */
public class Menu extends CCMenu {

	/**
	 * Makes a menu of the given items; null items (the terminator of the Objective-C style list) are
	 * skipped.
	 */
	public static Menu menuWithItems(CCMenuItem... items) {
		return CCMenu.menuWithItems(Menu.class, items);
	}

	public void setTouchPriority(int priority) {
		priority_ = priority;
		if (isRunning_ && isTouchEnabled_) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			registerWithTouchDispatcher();
		}
	}
}
