// Stand-in for the maker's cocos2d engine: extensions.CCMenuAdvanced (a menu with a priority, content-sized alignment and scrolling inside a boundary rect).
package com.hg.android.cocos2d.extensions;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;

public class CCMenuAdvanced extends CCMenu {

	/** A drag longer than this scrolls instead of pressing an item. */
	public static final float kMinimumTouchLengthToSlide = 30;

	/** null: no scrolling. */
	protected CGRect boundaryRect_;
	protected boolean isSliding_;
	protected CGPoint touchStart_, touchPrevious_;

	public void setPriority(int priority) {
		priority_ = priority;
		if (isRunning_ && isTouchEnabled_) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			registerWithTouchDispatcher();
		}
	}

	public int priority() {
		return priority_;
	}

	public CGRect boundaryRect() {
		return boundaryRect_ == null ? null : new CGRect(boundaryRect_);
	}

	public void setBoundaryRect(CGRect rect) {
		boundaryRect_ = rect == null ? null : new CGRect(rect);
	}

	/** Until it is aligned the menu has no size, so an item at (0, 0) sits on its position, whatever the anchor. */
	@Override
	public void initWithItems(CCMenuItem... items) {
		super.initWithItems(items);
		setContentSize(0, 0);
	}

	@Override
	public void alignItemsVerticallyWithPadding(float padding) {
		alignItemsVerticallyWithPadding(padding, false);
	}

	/** Lines the items up left to right inside the menu's own box, centred on its height, and sizes the menu to them. */
	@Override
	public void alignItemsHorizontallyWithPadding(float padding) {
		float width = -padding, height = 0;
		for (CCNode c : children_) {
			width += c.contentSize().width * c.scaleX() + padding;
			height = Math.max(height, c.contentSize().height * c.scaleY());
		}
		float x = 0;
		for (CCNode c : children_) {
			float w = c.contentSize().width * c.scaleX();
			c.setPosition(x + w / 2.0f, height / 2.0f);
			x += w + padding;
		}
		sizeToItems(width, height);
	}

	/** An aligned menu is as big as its items and is placed by its anchor point (by default its centre). */
	protected void sizeToItems(float width, float height) {
		setContentSize(Math.max(width, 0), Math.max(height, 0));
		isRelativeAnchorPoint_ = true;
	}

	/**
	 * Stacks the items top to bottom (or bottom to top) inside the menu's own box, centred on its
	 * width, and sizes the menu to them; from then on the menu is placed by its anchor point.
	 */
	public void alignItemsVerticallyWithPadding(float padding, boolean bottomToTop) {
		float height = -padding, width = 0;
		for (CCNode c : children_) {
			height += c.contentSize().height * c.scaleY() + padding;
			width = Math.max(width, c.contentSize().width * c.scaleX());
		}
		height = Math.max(height, 0);
		float y = bottomToTop ? 0 : height;
		for (CCNode c : children_) {
			float h = c.contentSize().height * c.scaleY();
			if (bottomToTop) {
				c.setPosition(width / 2.0f, y + h / 2.0f);
				y += h + padding;
			} else {
				c.setPosition(width / 2.0f, y - h / 2.0f);
				y -= h + padding;
			}
		}
		sizeToItems(width, height);
	}

	/**
	 * Moves the menu so that its box covers the boundary rect as far as it can: its top right corner
	 * stays between the boundary's top right corner and the boundary's origin plus the menu's size.
	 */
	public void fixPosition() {
		if (boundaryRect_ == null) {
			return;
		}
		CGRect box = boundingBox();
		float right = box.origin.x + box.size.width, top = box.origin.y + box.size.height;
		float x = Math.min(Math.max(right, boundaryRect_.origin.x + boundaryRect_.size.width), boundaryRect_.origin.x + box.size.width);
		float y = Math.min(Math.max(top, boundaryRect_.origin.y + boundaryRect_.size.height), boundaryRect_.origin.y + box.size.height);
		setPosition(position.x + x - right, position.y + y - top);
	}

	/** The touch in the parent's space, where position and the boundary rect are. */
	protected CGPoint parentSpace(UITouch touch) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		return parent_ != null ? parent_.convertToNodeSpace(gl) : gl;
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		isSliding_ = false;
		touchStart_ = parentSpace(touch);
		touchPrevious_ = touchStart_;
		if (super.ccTouchBegan(touch)) {
			return true;
		}
		// With a boundary, a touch anywhere inside it may drag the menu.
		if (boundaryRect_ != null && state_ == kCCMenuStateWaiting && isShown() && CGGeometry.CGRectContainsPoint(boundaryRect_, touchStart_)) {
			selectedItem_ = null;
			state_ = kCCMenuStateTrackingTouch;
			return true;
		}
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		if (boundaryRect_ == null) {
			super.ccTouchMoved(touch);
			return;
		}
		CGPoint location = parentSpace(touch);
		if (!isSliding_) {
			float dx = location.x - touchStart_.x, dy = location.y - touchStart_.y;
			if (Math.sqrt(dx * dx + dy * dy) < kMinimumTouchLengthToSlide) {
				super.ccTouchMoved(touch);
				return;
			}
			isSliding_ = true;
			if (selectedItem_ != null) {
				selectedItem_.unselected();
				selectedItem_ = null;
			}
		}
		CGRect box = boundingBox();
		float dx = box.size.width > boundaryRect_.size.width ? location.x - touchPrevious_.x : 0;
		float dy = box.size.height > boundaryRect_.size.height ? location.y - touchPrevious_.y : 0;
		touchPrevious_ = location;
		setPosition(position.x + dx, position.y + dy);
		fixPosition();
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		if (isSliding_) {
			isSliding_ = false;
			state_ = kCCMenuStateWaiting;
			return;
		}
		super.ccTouchEnded(touch);
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		isSliding_ = false;
		super.ccTouchCancelled(touch);
	}

}
