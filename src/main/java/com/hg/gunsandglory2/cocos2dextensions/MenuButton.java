/*
 * Holds a sprite menu item's two extra images for key focus, its focus flag and one-way links to
 * the buttons above and below, which key navigation can follow. The factory allocates through
 * NSObject.alloc so a subclass comes back as its own type. initWithSprites then gives the normal
 * and selected sprites to the engine's sprite item and stores the two focus images. The focus flag
 * changes only through onFocusChanged.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.gunsandglory2.sound.Sound;

/**
 * Four-state button (normal and selected, each with and without key focus) with links to the
 * buttons above and below it for key navigation.
 */
public class MenuButton extends CCMenuItem.CCMenuItemSprite implements CCFocusProtocol, MenuItemSound {
	/** the button shows its focus itself, with the focus images */
	public static final int FOCUS_BEHAVIOUR_IMAGES = 0;

	protected CCNode normalFocusedImage_;
	protected CCNode selectedFocusedImage_;
	protected boolean hasFocus_;
	protected int focusBehaviour_ = FOCUS_BEHAVIOUR_IMAGES;
	protected MenuButton focusTop_;
	protected MenuButton focusBottom_;

	/**
	 * clazz decides the returned type; the shorter overload leaves both focus images null.
	 */
	public static <T extends MenuButton> T buttonWithSprite(Class<T> clazz, CCNode normal, CCNode normalFocused, CCNode selected,
			CCNode selectedFocused, Object target, String selector) {
		T button = NSObject.alloc(clazz);
		button.initWithSprites(normal, normalFocused, selected, selectedFocused, target, selector);
		return button;
	}

	public static <T extends MenuButton> T buttonWithSprite(Class<T> clazz, CCNode normal, CCNode selected, Object target, String selector) {
		return buttonWithSprite(clazz, normal, null, selected, null, target, selector);
	}

	public void initWithSprites(CCNode normal, CCNode normalFocused, CCNode selected, CCNode selectedFocused, Object target, String selector) {
		// The intersection casts check at run time that normal and selected implement
		// CCRGBAProtocol and throw ClassCastException otherwise; the disabled image is always null
		// here.
		initFromNormalSprite((CCNode & CCProtocols.CCRGBAProtocol) normal, (CCNode & CCProtocols.CCRGBAProtocol) selected, null, target, selector);
		normalFocusedImage_ = normalFocused;
		selectedFocusedImage_ = selectedFocused;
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

	public CCMenuItem focusTop() {
		return focusTop_;
	}

	public CCMenuItem focusBottom() {
		return focusBottom_;
	}

	/**
	 * Links are one-way: setting a button's top neighbour does not set that neighbour's bottom
	 * link.
	 */
	public void setFocusTop(MenuButton button) {
		focusTop_ = button;
	}

	public void setFocusBottom(MenuButton button) {
		focusBottom_ = button;
	}

	public int focusBehaviour() {
		return focusBehaviour_;
	}

	public void setFocusBehaviour(int behaviour) {
		focusBehaviour_ = behaviour;
	}
}
