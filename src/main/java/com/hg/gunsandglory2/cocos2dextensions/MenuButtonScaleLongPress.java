package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;

/**
 * A MenuButtonScale that also reacts to holding it: a tap activates once on release; holding it
 * for LONG_PRESS_TIME activates at once, and the release then activates again with
 * isLongPressRelease() true.
 */
public class MenuButtonScaleLongPress extends MenuButtonScale {
	public static final float LONG_PRESS_TIME = 0.5f;

	private boolean pressed_;
	private boolean longPressFired_;
	private boolean longPressRelease_;

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> MenuButtonScaleLongPress itemFromNormalSprite(T normalSprite,
			T selectedSprite, Object target, String selector) {
		MenuButtonScaleLongPress item = new MenuButtonScaleLongPress();
		item.initFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
		return item;
	}

	/** true while the activation in progress is the release that ends a long press */
	public boolean isLongPressRelease() {
		return longPressRelease_;
	}

	@Override
	public void selected() {
		boolean wasSelected = isSelected();
		super.selected();
		if (isEnabled_ && !wasSelected && !pressed_) {
			pressed_ = true;
			longPressFired_ = false;
			schedule("onLongPress", LONG_PRESS_TIME);
		}
	}

	@Override
	public void unselected() {
		super.unselected();
		if (pressed_) {
			pressed_ = false;
			unschedule("onLongPress");
		}
	}

	/** fires once when the button has been held long enough */
	public void onLongPress(float dt) {
		unschedule("onLongPress");
		if (!pressed_ || longPressFired_) {
			return;
		}
		longPressFired_ = true;
		longPressRelease_ = false;
		super.activate();
	}

	@Override
	public void activate() {
		if (pressed_) {
			pressed_ = false;
			unschedule("onLongPress");
		}
		longPressRelease_ = longPressFired_;
		longPressFired_ = false;
		try {
			super.activate();
		} finally {
			longPressRelease_ = false;
		}
	}

	@Override
	public void onExit() {
		pressed_ = false;
		longPressFired_ = false;
		unschedule("onLongPress");
		super.onExit();
	}
}
