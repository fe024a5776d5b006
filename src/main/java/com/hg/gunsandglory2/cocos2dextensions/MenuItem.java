package com.hg.gunsandglory2.cocos2dextensions;

/**
 * The game's menu items: selectable with or without sound.
 */
public interface MenuItem extends MenuItemSound {
}
