package com.hg.gunsandglory2.cocos2dextensions;

/**
 * A menu item that can be shown selected with or without the focus sound.
 */
public interface MenuItemSound {
	void selected(boolean withSound);
}
