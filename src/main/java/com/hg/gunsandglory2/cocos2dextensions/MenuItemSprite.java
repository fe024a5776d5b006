/*
 * Sprite menu item that keeps a focused image and a focused-while-selected image beside its normal
 * and selected sprites, plus a focus flag set only through onFocusChanged. itemWithFocusedSprite
 * sets the focused image only; the focused-while-selected image comes from
 * setFocusedImageSelected.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.gunsandglory2.sound.Sound;

/**
 * Sprite menu item with extra images for key focus: focused, and focused while selected.
 */
public class MenuItemSprite extends CCMenuItem.CCMenuItemSprite implements CCFocusProtocol, MenuItem {
	protected CCNode focusedImage_;
	protected CCNode focusedImageSelected_;
	protected boolean hasFocus_;

	public static <T extends MenuItemSprite, S extends CCNode & CCProtocols.CCRGBAProtocol> T itemWithFocusedSprite(Class<T> clazz, S normal,
			S selected, S focused, Object target, String selector) {
		T item = NSObject.alloc(clazz);
		// No disabled sprite is used; allocating through clazz lets subclasses share this factory.
		item.initFromNormalSprite(normal, selected, null, target, selector);
		item.focusedImage_ = focused;
		return item;
	}

	public void setFocusedImageSelected(CCNode image) {
		focusedImageSelected_ = image;
	}

	public void selected(boolean withSound) {
		selected();
		if (withSound) {
			Sound.startSound(Sound.menuFocus);
		}
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		hasFocus_ = hasFocus;
	}

	@Override
	public boolean hasFocus() {
		return hasFocus_;
	}
}
