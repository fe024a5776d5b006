// Stand-in for the maker's cocos2d engine: CCMenuItem, CCMenuItemSprite and CCMenuItemToggle.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

public class CCMenuItem extends CCNode {

	protected Object target_;
	protected String selector_;
	protected boolean isEnabled_;
	protected boolean isSelected_;

	public CCMenuItem() {
		setAnchorPoint(0.5f, 0.5f);
		isEnabled_ = true;
	}

	public static <T extends CCMenuItem> T itemWithTarget(Class<T> clazz, Object target, String selector) {
		T item = NSObject.alloc(clazz);
		item.initWithTarget(target, selector);
		return item;
	}

	@Override
	public void init() {
		initWithTarget(null, null);
	}

	public void initWithTarget(Object target, String selector) {
		super.init();
		setAnchorPoint(0.5f, 0.5f);
		target_ = target;
		selector_ = selector;
		isEnabled_ = true;
		isSelected_ = false;
	}

	/** Sends the selector to the target, with this item as sender when the handler takes one. */
	public void activate() {
		if (isEnabled_ && target_ != null && selector_ != null) {
			NSObject.performSelector(target_, selector_, this);
		}
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public boolean isSelected() {
		return isSelected_;
	}

	public boolean isEnabled() {
		return isEnabled_;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}

	/** The item's box in its parent's space (scale and rotation ignored). */
	public CGRect rect() {
		return new CGRect(position.x - contentSize_.width * anchorPoint_.x, position.y - contentSize_.height * anchorPoint_.y,
				contentSize_.width, contentSize_.height);
	}

	/**
	 * An item shown by images that are not its children (one image may serve several items); the
	 * item is sized like its normal image.
	 */
	public static class CCMenuItemSprite extends CCMenuItem implements CCProtocols.CCRGBAProtocol {

		/**
		 * cocos2d draws the selected image while the item is selected, and the disabled image
		 * (when set) while it is disabled. This stub only holds the three images and never draws
		 * or switches them.
		 */
		protected CCNode normalImage_, selectedImage_, disabledImage_;

		public static <T extends CCNode & CCProtocols.CCRGBAProtocol> CCMenuItemSprite itemFromNormalSprite(T normal, T selected, Object target, String selector) {
			return itemFromNormalSprite(normal, selected, null, target, selector);
		}

		public static <T extends CCNode & CCProtocols.CCRGBAProtocol> CCMenuItemSprite itemFromNormalSprite(T normal, T selected, T disabled, Object target, String selector) {
			CCMenuItemSprite item = new CCMenuItemSprite();
			item.initFromNormalSprite(normal, selected, disabled, target, selector);
			return item;
		}

		public static <T extends CCMenuItemSprite, S extends CCNode & CCProtocols.CCRGBAProtocol> T itemFromNormalSprite(Class<T> clazz, S normal, S selected) {
			return itemFromNormalSprite(clazz, normal, selected, null, null);
		}

		public static <T extends CCMenuItemSprite, S extends CCNode & CCProtocols.CCRGBAProtocol> T itemFromNormalSprite(Class<T> clazz, S normal, S selected, Object target, String selector) {
			T item = NSObject.alloc(clazz);
			item.initFromNormalSprite(normal, selected, null, target, selector);
			return item;
		}

		public <T extends CCNode & CCProtocols.CCRGBAProtocol> void initFromNormalSprite(T normal, T selected, T disabled, Object target, String selector) {
			initWithTarget(target, selector);
			normalImage_ = normal;
			selectedImage_ = selected;
			disabledImage_ = disabled;
			if (normal != null) {
				CGSize s = normal.contentSize();
				setContentSize(s.width, s.height);
			}
		}

		/** The item takes the new image's size. */
		public void setNormalImage(CCNode image) {
			normalImage_ = image;
			if (image != null) {
				CGSize s = image.contentSize();
				setContentSize(s.width, s.height);
			}
		}

		public void setSelectedImage(CCNode image) {
			selectedImage_ = image;
		}

		/** Passed on to the images. */
		@Override
		public void setOpacity(int opacity) {
			for (CCNode image : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) {
				if (image instanceof CCProtocols.CCRGBAProtocol) {
					((CCProtocols.CCRGBAProtocol) image).setOpacity(opacity);
				}
			}
		}

		@Override
		public int opacity() {
			return normalImage_ instanceof CCProtocols.CCRGBAProtocol ? ((CCProtocols.CCRGBAProtocol) normalImage_).opacity() : 255;
		}

		/** Passed on to the images. */
		@Override
		public void setColor(CCTypes.ccColor3B color) {
			for (CCNode image : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) {
				if (image instanceof CCProtocols.CCRGBAProtocol) {
					((CCProtocols.CCRGBAProtocol) image).setColor(color);
				}
			}
		}

		public void setColor(int r, int g, int b) {
			setColor(new CCTypes.ccColor3B(r, g, b));
		}

		@Override
		public CCTypes.ccColor3B color() {
			return normalImage_ instanceof CCProtocols.CCRGBAProtocol ? ((CCProtocols.CCRGBAProtocol) normalImage_).color() : new CCTypes.ccColor3B(255, 255, 255);
		}
	}

	/** Cycles through its sub-items on activation; the current one is its child. */
	public static class CCMenuItemToggle extends CCMenuItem {

		private static final int kCurrentItem = 0xc0c05001;

		protected ArrayList<CCMenuItem> subItems_ = new ArrayList<CCMenuItem>();
		protected int selectedIndex_ = -1;

		public static CCMenuItemToggle itemWithTarget(Object target, String selector, CCMenuItem... items) {
			CCMenuItemToggle toggle = new CCMenuItemToggle();
			toggle.initWithTarget(target, selector, items);
			return toggle;
		}

		public void initWithTarget(Object target, String selector, CCMenuItem... items) {
			initWithTarget(target, selector);
			subItems_ = new ArrayList<CCMenuItem>();
			if (items != null) {
				for (CCMenuItem item : items) {
					if (item != null) {
						subItems_.add(item);
					}
				}
			}
			selectedIndex_ = -1;
			if (!subItems_.isEmpty()) {
				setSelectedIndex(0);
			}
		}

		public void setSelectedIndex(int index) {
			// Out-of-range indices are ignored here. cocos2d makes no range test, so its array
			// lookup fails on them.
			if (index == selectedIndex_ || index < 0 || index >= subItems_.size()) {
				return;
			}
			selectedIndex_ = index;
			removeChildByTag(kCurrentItem, false);
			CCMenuItem item = subItems_.get(index);
			// cocos2d adds the sub-item directly and asserts that it has no parent. This stub
			// first detaches it from any other parent.
			if (item.parent() != null) {
				item.parent().removeChild(item, false);
			}
			addChild(item, 0, kCurrentItem);
			CGSize s = item.contentSize();
			setContentSize(s.width, s.height);
			item.setPosition(s.width / 2, s.height / 2);
		}

		public CCMenuItem selectedItem() {
			return selectedIndex_ < 0 ? null : subItems_.get(selectedIndex_);
		}

		@Override
		public void selected() {
			super.selected();
			if (selectedItem() != null) {
				selectedItem().selected();
			}
		}

		@Override
		public void unselected() {
			super.unselected();
			if (selectedItem() != null) {
				selectedItem().unselected();
			}
		}

		/** Shows the next sub-item, then sends the selector. */
		@Override
		public void activate() {
			if (isEnabled_ && !subItems_.isEmpty()) {
				setSelectedIndex((selectedIndex_ + 1) % subItems_.size());
			}
			super.activate();
		}

		@Override
		public void setIsEnabled(boolean enabled) {
			super.setIsEnabled(enabled);
			for (CCMenuItem item : subItems_) {
				item.setIsEnabled(enabled);
			}
		}
	}
}
