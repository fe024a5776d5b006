package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;

/**
 * A menu in which exactly one item stays selected (pressed). Tapping an unselected item selects
 * it; it is activated when it was selected already, or on every tap with alwaysActivate.
 */
public class RadioButtonMenu extends MenuAdvanced {
	protected boolean alwaysActivate_;

	public void setAlwaysActivate(boolean alwaysActivate) {
		alwaysActivate_ = alwaysActivate;
	}

	@Override
	public void selectMenuItem(CCMenuItem item, boolean withSound) {
		for (CCNode child : children()) {
			if (child != item && child instanceof CCMenuItem && ((CCMenuItem) child).isSelected()) {
				((CCMenuItem) child).unselected();
			}
		}
		selectedMenuItem_ = item;
		if (item != null) {
			if (!item.isSelected()) {
				item.selected();
			}
			if (withSound) {
				playFocusSound();
			}
		}
	}

	public void selectFirstMenuItem(boolean withSound) {
		if (children().size() > 0) {
			selectMenuItem((CCMenuItem) children().get(0), withSound);
		}
	}

	/** selects an enabled item as if it were pressed, without activating it */
	public void selectItem(CCMenuItem item, boolean withSound) {
		if (item != null && item.isEnabled()) {
			selectMenuItem(item, withSound);
		}
	}

	@Override
	protected void itemTouched(CCMenuItem item) {
		boolean wasChosen = item == selectedMenuItem_;
		selectMenuItem(item, false);
		if (wasChosen || alwaysActivate_) {
			playClickSound();
			item.activate();
		} else {
			playFocusSound();
		}
	}
}
