// Stand-in for the maker's cocos2d engine: CCMenu (a touch layer that hit-tests and activates its items).
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.UITouch;

public class CCMenu extends CCLayer implements CCProtocols.CCRGBAProtocol {

	public static final int kCCMenuTouchPriority = -128;
	public static final float kDefaultPadding = 5;

	protected static final int kCCMenuStateWaiting = 0, kCCMenuStateTrackingTouch = 1;

	protected int state_ = kCCMenuStateWaiting;
	protected CCMenuItem selectedItem_;
	protected int priority_ = kCCMenuTouchPriority;
	protected int opacity_ = 255;
	protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B(255, 255, 255);

	/** null items (and a null array) are skipped. */
	public static <T extends CCMenu> T menuWithItems(Class<T> clazz, CCMenuItem... items) {
		T menu = NSObject.alloc(clazz);
		menu.initWithItems(items);
		return menu;
	}

	/** Window-sized, touch enabled, its origin at the window's centre; items in z order 0, 1, ... */
	public void initWithItems(CCMenuItem... items) {
		init();
		isTouchEnabled_ = true;
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		int z = 0;
		if (items != null) {
			for (CCMenuItem item : items) {
				if (item != null) {
					addChild(item, z++);
				}
			}
		}
		selectedItem_ = null;
		state_ = kCCMenuStateWaiting;
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, priority_, true);
	}

	@Override
	public void onExit() {
		if (state_ == kCCMenuStateTrackingTouch) {
			if (selectedItem_ != null) {
				selectedItem_.unselected();
			}
			state_ = kCCMenuStateWaiting;
		}
		super.onExit();
	}

	public CCMenuItem selectedItem() {
		return selectedItem_;
	}

	/** The visible, enabled item under the touch (tested in the item's own space), or null. */
	protected CCMenuItem itemForTouch(UITouch touch) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		for (CCNode child : children_) {
			if (child instanceof CCMenuItem && child.visible() && ((CCMenuItem) child).isEnabled()) {
				CGPoint local = child.convertToNodeSpace(location);
				CGSize s = child.contentSize_;
				if (CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(0, 0, s.width, s.height), local)) {
					return (CCMenuItem) child;
				}
			}
		}
		return null;
	}

	/** Whether the menu and all its ancestors are visible. */
	protected boolean isShown() {
		for (CCNode n = this; n != null; n = n.parent_) {
			if (!n.visible_) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		if (state_ != kCCMenuStateWaiting || !isShown()) {
			return false;
		}
		selectedItem_ = itemForTouch(touch);
		if (selectedItem_ != null) {
			selectedItem_.selected();
			state_ = kCCMenuStateTrackingTouch;
			return true;
		}
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		CCMenuItem item = itemForTouch(touch);
		if (item != selectedItem_) {
			if (selectedItem_ != null) {
				selectedItem_.unselected();
			}
			selectedItem_ = item;
			if (selectedItem_ != null) {
				selectedItem_.selected();
			}
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		// cocos2d asserts that the menu is tracking a touch here, and in ccTouchMoved and
		// ccTouchCancelled. This stub checks no state and acts on whatever selectedItem_ holds,
		// even an item left from an earlier touch.
		state_ = kCCMenuStateWaiting;
		if (selectedItem_ != null) {
			selectedItem_.unselected();
			selectedItem_.activate();
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		state_ = kCCMenuStateWaiting;
		if (selectedItem_ != null) {
			selectedItem_.unselected();
		}
	}

	// ---- alignment (items centred on the menu's origin; the menu's size and anchor stay) ----

	public void alignItemsVertically() {
		alignItemsVerticallyWithPadding(kDefaultPadding);
	}

	public void alignItemsVerticallyWithPadding(float padding) {
		float height = -padding;
		for (CCNode c : children_) {
			height += c.contentSize_.height * c.scaleY_ + padding;
		}
		float y = height / 2.0f;
		for (CCNode c : children_) {
			float h = c.contentSize_.height * c.scaleY_;
			c.setPosition(0, y - h / 2.0f);
			y -= h + padding;
		}
	}

	public void alignItemsHorizontallyWithPadding(float padding) {
		float width = -padding;
		for (CCNode c : children_) {
			width += c.contentSize_.width * c.scaleX_ + padding;
		}
		float x = -width / 2.0f;
		for (CCNode c : children_) {
			float w = c.contentSize_.width * c.scaleX_;
			c.setPosition(x + w / 2.0f, 0);
			x += w + padding;
		}
	}

	// ---- colour and opacity, passed on to the items ----

	@Override
	public int opacity() {
		return opacity_;
	}

	@Override
	public void setOpacity(int opacity) {
		opacity_ = opacity;
		for (CCNode c : children_) {
			if (c instanceof CCProtocols.CCRGBAProtocol) {
				((CCProtocols.CCRGBAProtocol) c).setOpacity(opacity);
			}
		}
	}

	@Override
	public CCTypes.ccColor3B color() {
		return new CCTypes.ccColor3B(color_);
	}

	@Override
	public void setColor(CCTypes.ccColor3B color) {
		color_ = new CCTypes.ccColor3B(color);
		for (CCNode c : children_) {
			if (c instanceof CCProtocols.CCRGBAProtocol) {
				((CCProtocols.CCRGBAProtocol) c).setColor(color);
			}
		}
	}
}
