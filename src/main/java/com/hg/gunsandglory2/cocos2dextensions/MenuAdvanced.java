package com.hg.gunsandglory2.cocos2dextensions;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.extensions.CCMenuAdvanced;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.sound.Sound;

/**
 * CCMenuAdvanced with a selection that stays after a touch (key focus), focus and click sounds,
 * and dragging inside its boundary rect: the last vertical drag delta is kept for the scenes'
 * inertia scrolling.
 */
public class MenuAdvanced extends CCMenuAdvanced {
	protected CCMenuItem selectedMenuItem_;
	protected boolean hasSound_ = true;
	protected float lastDelta_;

	public void setHasSound(boolean hasSound) {
		hasSound_ = hasSound;
	}

	public float getLastDelta() {
		return lastDelta_;
	}

	public void setLastDelta(float delta) {
		lastDelta_ = delta;
	}

	/** the item chosen by selectMenuItem (or by keys); it stays selected after touches */
	public CCMenuItem selectedItem() {
		return selectedMenuItem_;
	}

	public void selectMenuItem(CCMenuItem item, boolean withSound) {
		if (selectedMenuItem_ != null && selectedMenuItem_ != item && selectedMenuItem_.isSelected()) {
			selectedMenuItem_.unselected();
		}
		selectedMenuItem_ = item;
		if (item != null) {
			item.selected();
			if (withSound) {
				playFocusSound();
			}
		}
	}

	public void unselectMenuItem(CCMenuItem item, boolean withSound) {
		if (item == null) {
			return;
		}
		boolean wasSelected = item.isSelected();
		item.unselected();
		if (item == selectedMenuItem_) {
			selectedMenuItem_ = null;
		}
		if (withSound && wasSelected) {
			playFocusSound();
		}
	}

	protected void playFocusSound() {
		if (hasSound_) {
			Sound.startSound(Sound.menuFocus);
		}
	}

	protected void playClickSound() {
		if (hasSound_) {
			Sound.startSound(Sound.menuClick);
		}
	}

	/** UP and DOWN move the selection to the previous or next item, stopping at the ends */
	public void ccKeyUp(KeyEvent event, int keyCode) {
		int step;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			step = -1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			step = 1;
		} else {
			return;
		}
		int n = children().size();
		if (n == 0) {
			return;
		}
		int index = children().indexOf(selectedMenuItem_);
		int next = index < 0 ? 0 : Math.max(0, Math.min(n - 1, index + step));
		if (next != index) {
			selectMenuItem((CCMenuItem) children().get(next), true);
		}
	}

	//
	// touches: the engine menu presses, drags and activates; this adds the sounds, the kept
	// selection and the drag delta
	//

	@Override
	public void ccTouchMoved(UITouch touch) {
		CGGeometry.CGPoint previous = touchPrevious_;
		super.ccTouchMoved(touch);
		if (isSliding_ && boundaryRect_ != null && previous != null) {
			CGGeometry.CGPoint location = CCDirector.sharedDirector().convertToGL(touch.locationInView());
			lastDelta_ = boundingBox().size.height > boundaryRect_.size.height ? location.y - previous.y : 0;
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		if (isSliding_ || state_ != kCCMenuStateTrackingTouch || selectedItem_ == null) {
			super.ccTouchEnded(touch);
		} else {
			state_ = kCCMenuStateWaiting;
			itemTouched(selectedItem_);
		}
		keepSelection();
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		super.ccTouchCancelled(touch);
		keepSelection();
	}

	/** a touch was released on this item: show it released, click and fire it */
	protected void itemTouched(CCMenuItem item) {
		item.unselected();
		playClickSound();
		item.activate();
	}

	/** the kept selection stays shown selected after a touch went over it */
	protected void keepSelection() {
		if (selectedMenuItem_ != null && !selectedMenuItem_.isSelected() && selectedMenuItem_.parent() == this) {
			selectedMenuItem_.selected();
		}
	}
}
