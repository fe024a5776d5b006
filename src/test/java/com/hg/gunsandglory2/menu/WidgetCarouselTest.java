/*
 * Checks the paging of a WidgetCarousel that holds three 300 by 200 Page sprites: which page is
 * current, which page holds focus, where the pages sit, and how scroll calls, key events and touch
 * drags move between pages. setUp rebuilds the director state, the pages and the carousel before
 * each test. Tests that need animation or touches first put the carousel in a scene that the
 * director runs. They then advance time with frames, which idles the Robolectric main looper for
 * 16 ms and runs one director main loop per frame.
 */
package com.hg.gunsandglory2.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.gunsandglory2.cocos2dextensions.CCFocusProtocol;
import com.hg.gunsandglory2.cocos2dextensions.Director;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The carousel's paging: 1-based pages, focus, arrows, keys and drags. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCarouselTest {

	/** A page like the level and pack widgets: focusable and taking keys. */
	public static class Page extends CCSprite implements CCFocusProtocol, CCKeyDelegate {
		/**
		 * Set only through onFocusChanged, so the tests read it to see which page the carousel
		 * last gave focus to.
		 */
		boolean focus;
		int centerKeys;

		public void onFocusChanged(boolean hasFocus) {
			focus = hasFocus;
		}

		public boolean hasFocus() {
			return focus;
		}

		/**
		 * Consumes only the centre key and counts it, so a test can tell which page the carousel
		 * forwarded the key to.
		 */
		public boolean ccKeyDown(KeyEvent event, int keyCode) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				centerKeys++;
				return true;
			}
			return false;
		}

		public void ccKeyUp(KeyEvent event, int keyCode) {
		}
	}

	private Director director;
	private Page[] pages;
	private WidgetCarousel carousel;

	@Before
	public void setUp() {
		// The director type is set before sharedDirector is asked for, so the cast to Director
		// holds; end then stops whatever a previous test left running.
		Director.setDirectorType();
		director = (Director) CCDirector.sharedDirector();
		director.end();
		// Touch delegates left by an earlier test's carousel would otherwise also receive the
		// touches sent here.
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		pages = new Page[3];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = CCSprite.node(Page.class);
			pages[i].setTextureRect(CGGeometry.CGRectMake(0, 0, 300, 200));
		}
		// Page positions asserted later are relative to the carousel, so the centred page sits at
		// x 0.
		carousel = WidgetCarousel.createWithItems(director.winSize(), pages);
		carousel.setPosition(400, 240);
	}

	@After
	public void tearDown() {
		director.end();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Sixty frames give about one second of looper time, enough for a scroll or snap-back
			// to settle.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			director.mainLoop();
		}
	}

	private static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The y value is flipped against 480, so tests pass bottom-up positions: a touch at y 50
		// reaches the view at 430 from the top. The event comes from obtain's pool and is recycled
		// after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 480 - y, 0);
		CCTouchDispatcher.handleActivityEvent(e);
		e.recycle();
	}

	private static KeyEvent key(int code) {
		return new KeyEvent(KeyEvent.ACTION_DOWN, code);
	}

	@Test
	public void pagesCountFromOneAndOnlyTheCurrentPageHasFocus() {
		assertSame(pages[0], carousel.currentPage());
		assertTrue(pages[0].focus);

		// Page numbers start at 1, so page 2 is the second array entry; focus moves off the other
		// pages and they are laid out 800 apart.
		carousel.setPage(2);
		assertSame(pages[1], carousel.currentPage());
		assertTrue(pages[1].focus);
		assertFalse(pages[0].focus);
		assertFalse(pages[2].focus);
		assertEquals(0, pages[1].position.x, 0.01f); // centred on the carousel
		assertEquals(800, pages[2].position.x, 0.01f); // one page width beside it

		carousel.setPage(7); // more than there are: the last page
		assertSame(pages[2], carousel.currentPage());
		// Scrolling past either end leaves the current page unchanged, and setPage(0) is clamped
		// up to the first page.
		carousel.scrollRight(null);
		assertSame(pages[2], carousel.currentPage());
		carousel.setPage(0);
		assertSame(pages[0], carousel.currentPage());
		carousel.scrollLeft(null);
		assertSame(pages[0], carousel.currentPage());
	}

	@Test
	public void arrowsAndKeysScrollToTheNeighbourAndOtherKeysGoToThePage() {
		// Scrolling animates, so the carousel must be in a running scene; the first frame lets the
		// scene enter.
		CCScene scene = CCScene.node(CCScene.class);
		scene.addChild(carousel);
		director.runWithScene(scene);
		frames(1);

		// The current page and its focus change at once, but the positions reach their targets
		// only after the 60 frames.
		carousel.scrollRight(null);
		assertSame(pages[1], carousel.currentPage());
		assertTrue(pages[1].focus);
		frames(60);
		assertEquals(0, pages[1].position.x, 0.01f);
		assertEquals(-800, pages[0].position.x, 0.01f);

		assertTrue(carousel.ccKeyDown(key(KeyEvent.KEYCODE_DPAD_RIGHT), KeyEvent.KEYCODE_DPAD_RIGHT));
		assertSame(pages[2], carousel.currentPage());
		assertTrue(carousel.ccKeyDown(key(KeyEvent.KEYCODE_DPAD_LEFT), KeyEvent.KEYCODE_DPAD_LEFT));
		assertSame(pages[1], carousel.currentPage());

		// The centre key goes to the current page alone; neither the carousel nor the page
		// consumes the up key, so the carousel returns false.
		assertTrue(carousel.ccKeyDown(key(KeyEvent.KEYCODE_DPAD_CENTER), KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(1, pages[1].centerKeys);
		assertEquals(0, pages[0].centerKeys);
		assertFalse(carousel.ccKeyDown(key(KeyEvent.KEYCODE_DPAD_UP), KeyEvent.KEYCODE_DPAD_UP));
	}

	@Test
	public void aDragPastTheScrollWidthFlipsThePageAndAShortOneSnapsBack() {
		// With a scroll width of 100, a drag of 50 stays below it and a drag of 150 passes it; the
		// clipping area spans y 100 to 400.
		carousel.setScrollWidth(100);
		carousel.setClippingArea(CGGeometry.CGRectMake(0, 100, 800, 300));
		CCScene scene = CCScene.node(CCScene.class);
		scene.addChild(carousel);
		director.runWithScene(scene);
		frames(1);

		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_MOVE, 350, 240);
		assertEquals(-50, pages[0].position.x, 0.01f); // the pages follow the finger
		touch(MotionEvent.ACTION_UP, 350, 240);
		frames(60);
		assertSame(pages[0], carousel.currentPage());
		assertEquals(0, pages[0].position.x, 0.01f);

		// The 150-unit drag to the left exceeds the scroll width, so after release the carousel
		// settles on the next page.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_MOVE, 250, 240);
		touch(MotionEvent.ACTION_UP, 250, 240);
		frames(60);
		assertSame(pages[1], carousel.currentPage());
		assertEquals(0, pages[1].position.x, 0.01f);

		touch(MotionEvent.ACTION_DOWN, 400, 50); // outside the clipping area: no drag
		touch(MotionEvent.ACTION_MOVE, 100, 50);
		touch(MotionEvent.ACTION_UP, 100, 50);
		frames(60);
		assertSame(pages[1], carousel.currentPage());
	}
}
