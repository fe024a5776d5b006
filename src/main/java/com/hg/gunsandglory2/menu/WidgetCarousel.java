/*
 * Page positions all come from one scroll offset: layoutPages puts page i at i * pageWidth_ -
 * scrollX_, so the current page sits at the origin once scrollX_ reaches targetX_. Arrow
 * selectors, keys and finished drags only change currentIndex_ and targetX_ through scrollToIndex.
 * update then eases scrollX_ toward targetX_ each frame, while a drag moves scrollX_ directly and
 * pauses that easing. clampIndex and lastIndex keep every index inside the pages and the screen
 * limit. updateFocus refreshes both the pages' focus and the dots.
 */
package com.hg.gunsandglory2.menu;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.cocos2dextensions.CCFocusProtocol;
import com.hg.gunsandglory2.sound.Sound;

/**
 * A horizontal pager: its pages sit side by side, one page width apart, centred on the carousel's
 * position. Pages are numbered from 1 in setPage. A drag longer than the scroll width, the
 * arrow selectors scrollLeft/scrollRight and the LEFT/RIGHT keys move to the next or previous page;
 * other keys go to the current page. setCurrentScreen_Scroll limits every page change to the first
 * screens. Only the current page has focus, the pages are faded by their distance from the centre,
 * and touches count only inside the clipping area.
 */
public class WidgetCarousel extends CCLayer implements CCKeyDelegate {
	/** fraction of the remaining distance covered per second while scrolling (exponential) */
	private static final float SCROLL_SPEED = 12.0f;
	private static final float DOT_SIZE = 8;
	private static final float DOT_SPACING = 16;
	private static final int DOT_OPACITY_ON = 255;
	private static final int DOT_OPACITY_OFF = 90;

	protected CCNode[] pages_;
	protected float pageWidth_;
	protected int currentIndex_;
	/**
	 * Current offset in points; between drags it moves only toward targetX_.
	 */
	protected float scrollX_;
	/**
	 * Offset the easing heads for, set to currentIndex_ * pageWidth_.
	 */
	protected float targetX_;
	/**
	 * Horizontal drag distance needed to change page; a third of the page width unless set.
	 */
	protected float scrollWidth_;
	/**
	 * In GL coordinates, as the touch point is compared; null accepts touches anywhere.
	 */
	protected CGGeometry.CGRect clippingArea_;
	/**
	 * Both touch settings are read only in registerWithTouchDispatcher, so changes after
	 * registering take effect at the next registration.
	 */
	protected int touchPriority_;
	protected boolean swallowTouches_ = true;
	protected boolean showPagesIndicator_;
	protected CCNode indicator_;
	/**
	 * Last opacity given to each page; -1 makes the first layout set it.
	 */
	protected int[] pageOpacity_;
	/** how many screens, from the first, may be shown; 0 is no limit */
	protected int screenLimit_;

	/**
	 * While true, update leaves scrollX_ to the finger.
	 */
	private boolean touching_;
	private float touchStartX_;
	private float touchLastX_;

	public static WidgetCarousel createWithItems(CGGeometry.CGSize size, CCNode... items) {
		WidgetCarousel carousel = new WidgetCarousel();
		carousel.initWithItems(size, items);
		return carousel;
	}

	public void initWithItems(CGGeometry.CGSize size, CCNode... items) {
		init();
		// The array is cloned, so later changes to the caller's array do not move pages; null
		// gives an empty carousel.
		pages_ = items == null ? new CCNode[0] : items.clone();
		pageWidth_ = size.width;
		scrollWidth_ = pageWidth_ / 3;
		pageOpacity_ = new int[pages_.length];
		for (int i = 0; i < pages_.length; i++) {
			// Tags become the page indices.
			pages_[i].setTag(i);
			pageOpacity_[i] = -1;
			addChild(pages_[i], 0);
		}
		currentIndex_ = 0;
		scrollX_ = targetX_ = 0;
		layoutPages();
		updateFocus();
		setIsTouchEnabled(true);
	}

	//
	// pages
	//

	public CCNode[] pageCache() {
		// Returns the internal array itself, not a copy.
		return pages_;
	}

	public int pageCount() {
		return pages_.length;
	}

	/** the current page number, from 1 */
	public int page() {
		return currentIndex_ + 1;
	}

	public CCNode currentPage() {
		return pages_.length == 0 ? null : pages_[currentIndex_];
	}

	/** shows page number page (from 1, clamped to the pages there are) at once */
	public void setPage(int page) {
		if (pages_.length == 0) {
			return;
		}
		// Example: setPage(5) with three pages shows index 2; setPage(0) shows index 0.
		currentIndex_ = clampIndex(page - 1);
		// Both offsets are set, so the page appears without easing.
		scrollX_ = targetX_ = currentIndex_ * pageWidth_;
		layoutPages();
		updateFocus();
	}

	/** lets only the first screens (a count from 1; 0: all) be shown, by pages, keys and drags */
	public void setCurrentScreen_Scroll(int screens) {
		screenLimit_ = screens;
		// Re-clamps the current page to the new limit: from page 4 with a limit of 2, the carousel
		// jumps to page 2.
		setPage(page());
	}

	public void scrollLeft(Object sender) {
		scrollToIndex(currentIndex_ - 1);
	}

	public void scrollRight(Object sender) {
		scrollToIndex(currentIndex_ + 1);
	}

	protected void scrollToIndex(int index) {
		if (pages_.length == 0) {
			return;
		}
		int target = clampIndex(index);
		boolean changed = target != currentIndex_;
		currentIndex_ = target;
		// Set even when the index is unchanged, so update eases any leftover drag offset back to
		// the page.
		targetX_ = currentIndex_ * pageWidth_;
		if (changed) {
			updateFocus();
			// The sound and focus change only on a real page change, not when pushing against an
			// end.
			Sound.startSound(Sound.menuFocus);
		}
	}

	private int clampIndex(int index) {
		return Math.max(0, Math.min(lastIndex(), index));
	}

	private int lastIndex() {
		// Example: limit 2 with five pages gives 1, limit 0 gives 4. With no pages this is -1 and
		// clampIndex yields 0, so callers check for pages first.
		return (screenLimit_ > 0 ? Math.min(screenLimit_, pages_.length) : pages_.length) - 1;
	}

	/** the current page gets the focus, all others lose it */
	protected void updateFocus() {
		for (int i = 0; i < pages_.length; i++) {
			if (pages_[i] instanceof CCFocusProtocol) {
				((CCFocusProtocol) pages_[i]).onFocusChanged(i == currentIndex_);
			}
		}
		updateIndicator();
	}

	protected void layoutPages() {
		for (int i = 0; i < pages_.length; i++) {
			float x = i * pageWidth_ - scrollX_;
			pages_[i].setPosition(x, 0);
			if (pages_[i] instanceof CCProtocols.CCRGBAProtocol) {
				// Example: page width 400, page at x = 100: distance 0.25, opacity round(191.25) =
				// 191. Pages a full width or more away are invisible.
				float distance = Math.min(1, Math.abs(x) / pageWidth_);
				int opacity = Math.round(255 * (1 - distance));
				// Skips setOpacity when the value is unchanged, since layoutPages runs every frame
				// while scrolling.
				if (opacity != pageOpacity_[i]) {
					pageOpacity_[i] = opacity;
					((CCProtocols.CCRGBAProtocol) pages_[i]).setOpacity(opacity);
				}
			}
		}
	}

	public void setScrollWidth(float width) {
		scrollWidth_ = width;
	}

	public void setClippingArea(CGGeometry.CGRect area) {
		clippingArea_ = area;
	}

	//
	// page dots
	//

	public void setShowPagesIndicator(boolean show) {
		showPagesIndicator_ = show;
		// The dots are built once, from the pages present at that moment.
		if (show && indicator_ == null) {
			createIndicator();
		}
		if (indicator_ != null) {
			indicator_.setVisible(show);
		}
		updateIndicator();
	}

	private void createIndicator() {
		indicator_ = CCNode.node(CCNode.class);
		float maxHeight = 0;
		for (CCNode page : pages_) {
			// The tallest scaled page decides how far below the centre the dots go.
			maxHeight = Math.max(maxHeight, page.contentSize().height * page.scaleY());
		}
		// Example: three pages give width 32 and dots at -16, 0 and 16.
		float width = (pages_.length - 1) * DOT_SPACING;
		for (int i = 0; i < pages_.length; i++) {
			CCSprite dot = CCSprite.node(CCSprite.class);
			dot.setTextureRect(CGGeometry.CGRectMake(0, 0, DOT_SIZE, DOT_SIZE));
			dot.setPosition(-width / 2 + i * DOT_SPACING, 0);
			// The tag i is what updateIndicator matches against currentIndex_.
			indicator_.addChild(dot, 0, i);
		}
		indicator_.setPosition(0, -maxHeight / 2 - DOT_SPACING);
		addChild(indicator_, 1);
	}

	private void updateIndicator() {
		if (indicator_ == null) {
			return;
		}
		for (CCNode dot : indicator_.children()) {
			((CCSprite) dot).setOpacity(dot.tag() == currentIndex_ ? DOT_OPACITY_ON : DOT_OPACITY_OFF);
		}
	}

	//
	// life cycle
	//

	@Override
	public void onEnter() {
		super.onEnter();
		// Without the scheduled update the easing never runs and pages stay where the last drag
		// left them.
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		unscheduleUpdate();
		// Clears a drag cut short by leaving, which would otherwise keep the easing paused.
		touching_ = false;
		super.onExit();
	}

	@Override
	public void update(float dt) {
		if (touching_ || scrollX_ == targetX_) {
			return;
		}
		float diff = targetX_ - scrollX_;
		if (Math.abs(diff) < 0.5f) {
			scrollX_ = targetX_;
		} else {
			// Example: 400 points left and dt = 1/60 moves 400 * 0.2 = 80 points this frame. The
			// cap of 1 stops overshoot on frames longer than 1/12 s; under half a point it snaps.
			scrollX_ += diff * Math.min(1, dt * SCROLL_SPEED);
		}
		layoutPages();
	}

	//
	// touches
	//

	public void setTouchPriority(int priority) {
		touchPriority_ = priority;
	}

	public void setSwallowTouches(boolean swallow) {
		swallowTouches_ = swallow;
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority_, swallowTouches_);
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Returning false lets the touch go to other delegates.
		if (pages_.length == 0 || !visible()) {
			return false;
		}
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		if (clippingArea_ != null) {
			CGGeometry.CGRect r = clippingArea_;
			// The area's edges count as inside.
			if (p.x < r.origin.x || p.y < r.origin.y || p.x > r.origin.x + r.size.width || p.y > r.origin.y + r.size.height) {
				return false;
			}
		}
		touching_ = true;
		touchStartX_ = p.x;
		touchLastX_ = p.x;
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		if (!touching_) {
			return;
		}
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		float dx = p.x - touchLastX_;
		touchLastX_ = p.x;
		float max = lastIndex() * pageWidth_ + pageWidth_ / 4;
		// Follows the finger by increments, allowing a quarter page past the ends: with width 400
		// and lastIndex 2, scrollX_ stays within -100 to 900.
		scrollX_ = Math.max(-pageWidth_ / 4, Math.min(max, scrollX_ - dx));
		layoutPages();
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		if (!touching_) {
			return;
		}
		touching_ = false;
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		// Positive when the finger moved left, which shows the next page.
		float dragged = touchStartX_ - p.x;
		if (dragged > scrollWidth_) {
			scrollToIndex(currentIndex_ + 1);
		} else if (dragged < -scrollWidth_) {
			scrollToIndex(currentIndex_ - 1);
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		// A cancelled drag changes no page; update eases back to targetX_.
		touching_ = false;
	}

	//
	// keys
	//

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			scrollLeft(null);
			// Arrow keys are always consumed, even at the first or last page.
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollRight(null);
			return true;
		default:
			CCNode page = currentPage();
			if (page instanceof CCKeyDelegate) {
				// Other keys go to the current page only if it handles keys itself.
				return ((CCKeyDelegate) page).ccKeyDown(event, keyCode);
			}
			return false;
		}
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// The key-up of an arrow is not passed on, since its key-down never reached the page.
			return;
		}
		CCNode page = currentPage();
		if (page instanceof CCKeyDelegate) {
			((CCKeyDelegate) page).ccKeyUp(event, keyCode);
		}
	}
}
