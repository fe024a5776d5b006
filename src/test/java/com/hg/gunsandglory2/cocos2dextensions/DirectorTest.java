/*
 * Runs the game's Director one frame at a time. Each step advances Robolectric's main-looper clock
 * and then calls mainLoop once, so a scene's delta equals the idle time unless fast-forward
 * changes it. The director and the touch dispatcher are process-wide singletons. For that reason
 * setUp ends any earlier run and clears all delegates, so scenes and delegates don't carry over
 * between tests. CountingScene's counters let each test check enter, exit, cleanup and update
 * calls across push, pop, replace and stack removal. A tap test checks touch priority against a
 * menu.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The game's Director on the engine's main loop: its fast-forward step and its scene stack. */
@RunWith(RobolectricTestRunner.class)
public class DirectorTest {

	/** A scene that counts its life cycle and its per-frame updates. */
	public static class CountingScene extends CCScene {
		/**
		 * Life-cycle counters: a push shows up as an exit with no cleanup, and a replace as an
		 * exit plus a cleanup.
		 */
		int enters, exits, cleanups, transitionsFinished, updates;
		float lastDt;

		@Override
		public void init() {
			super.init();
			// The scheduler then calls update every frame, and the tests count those calls to tell
			// a running scene from a paused one.
			scheduleUpdate();
		}

		@Override
		public void onEnter() {
			super.onEnter();
			enters++;
		}

		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			transitionsFinished++;
		}

		@Override
		public void onExit() {
			super.onExit();
			exits++;
		}

		@Override
		public void cleanup() {
			super.cleanup();
			cleanups++;
		}

		@Override
		public void update(float dt) {
			updates++;
			lastDt = dt;
		}

		/**
		 * Counts calls to the menu item's selector in the tap test.
		 */
		public int clicks;

		public void onClick(Object sender) {
			clicks++;
		}
	}

	private Director director;

	@Before
	public void setUp() {
		// Called before sharedDirector is read, since the cast below needs the shared instance to
		// be a Director.
		Director.setDirectorType();
		// Fast-forward is static state, and turning it off here and in tearDown keeps one test's
		// setting out of the next.
		Director.setFastForwardEnabled(false);
		director = (Director) CCDirector.sharedDirector();
		director.end();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
	}

	@After
	public void tearDown() {
		Director.setFastForwardEnabled(false);
		director.end();
	}

	/** Advances the clock by ms, then runs one frame. */
	private void frames(int count, long ms) {
		for (int i = 0; i < count; i++) {
			// The director's step follows this clock: 16 ms of idling gives a dt of 0.016.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
			director.mainLoop();
		}
	}

	private static CountingScene scene() {
		return CCScene.node(CountingScene.class);
	}

	@Test
	public void fastForwardDoublesTheFrameStepUpToAFifthOfASecond() {
		CountingScene a = scene();
		director.runWithScene(a);
		frames(1, 16);
		assertSame(a, director.runningScene());
		assertEquals(0f, director.deltaTime(), 0f); // first frame after the start

		frames(1, 16);
		assertEquals(0.016f, a.lastDt, 1e-5f);

		Director.setFastForwardEnabled(true);
		frames(1, 16);
		// The 16 ms step is doubled under fast-forward: 0.032.
		assertEquals(0.032f, a.lastDt, 1e-5f);
		assertEquals(0.032f, director.deltaTime(), 1e-5f);

		frames(1, 150);
		// 150 ms doubled would be 0.3, so the step is capped at 0.2.
		assertEquals(0.2f, a.lastDt, 1e-5f);

		director.pause();
		frames(1, 16);
		assertEquals(3, a.updates); // paused: no tick
		director.resume();
		frames(1, 16);
		assertEquals(0f, a.lastDt, 0f); // the step restarts after a pause
	}

	@Test
	public void pushPausesTheSceneBelowAndPopWithTransitionBringsItBack() {
		CountingScene a = scene();
		director.runWithScene(a);
		frames(2, 16);
		CountingScene b = scene();
		// The pushed scene is a fade wrapping b; forty 16 ms frames (0.64 s) outlast the 0.5 s
		// fade.
		director.pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, b));
		frames(40, 16);
		assertSame(b, director.runningScene());
		assertEquals(Arrays.asList(a, b), director.sceneStack());
		assertEquals(1, a.exits);
		assertEquals(0, a.cleanups); // pushed over, not replaced
		int aUpdates = a.updates;
		frames(3, 16);
		assertEquals(aUpdates, a.updates); // the scene below is paused
		assertEquals(1, b.transitionsFinished);

		director.popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
		// Right after the call the stack holds the fade transition where a was, and a takes that
		// slot back only once the fade has run.
		assertTrue(director.sceneStack().get(0) instanceof CCTransition.CCTransitionFade);
		frames(40, 16);
		assertSame(a, director.runningScene());
		assertEquals(Arrays.asList(a), director.sceneStack());
		assertEquals(1, b.exits);
		// a entered once at the start and once more on its return, and its transition-finished
		// count rises the same way.
		assertEquals(2, a.enters);
		assertEquals(2, a.transitionsFinished);
		assertTrue(a.updates > aUpdates); // running again
	}

	@Test
	public void removeItemFromStackMakesPopReturnPastTheDroppedScene() {
		CountingScene a = scene(), b = scene(), c = scene();
		director.runWithScene(a);
		frames(1, 16);
		director.pushScene(b);
		frames(1, 16);
		director.pushScene(c);
		frames(1, 16);

		// Drops b, the scene under the running c, which leaves [a, c].
		director.removeItemFromStack();
		assertEquals(Arrays.asList(a, c), director.sceneStack());
		// The pop therefore lands on a, and 30 frames (0.48 s) cover the 0.2 s fade.
		director.popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.2f);
		frames(30, 16);
		assertSame(a, director.runningScene());
		assertEquals(1, b.enters); // entered once, left once, not entered again
		assertEquals(1, b.exits);
	}

	@Test
	public void replaceCleansUpTheOutgoingSceneAndPoppingTheLastSceneEnds() {
		CountingScene a = scene(), b = scene();
		director.runWithScene(a);
		frames(1, 16);
		// Unlike a push, a replace exits a, cleans it up and removes its scheduled update.
		director.replaceScene(b);
		frames(1, 16);
		assertEquals(1, a.exits);
		assertEquals(1, a.cleanups);
		int aUpdates = a.updates;
		frames(2, 16);
		assertEquals(aUpdates, a.updates); // its update is gone
		assertEquals(Arrays.asList((CCScene) b), director.sceneStack());

		// Popping the only scene leaves nothing to return to, so the director ends at once, even
		// though a transition was asked for.
		director.popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
		assertNull(director.runningScene());
		assertTrue(director.sceneStack().isEmpty());
		assertEquals(1, b.exits);
		assertEquals(1, b.cleanups);
	}

	@Test
	public void aTapActivatesTheMenuItemUnlessADelegateBeforeItSwallowsIt() {
		CountingScene a = scene();
		CCSprite image = CCSprite.node(CCSprite.class);
		image.setTextureRect(com.hg.android.CoreGraphics.CGGeometry.CGRectMake(0, 0, 100, 50));
		CCMenuItem item = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(image, image, a, "onClick");
		CCMenu menu = CCMenu.menuWithItems(CCMenu.class, item);
		menu.setPosition(0, 0);
		item.setPosition(200, 300); // GL coordinates; the item spans x 150..250, y 275..325
		a.addChild(menu);
		director.runWithScene(a);
		frames(1, 16);

		tap(200, 480 - 300); // view coordinates, y down
		assertEquals(1, a.clicks);
		tap(200, 480 - 340); // outside
		assertEquals(1, a.clicks);

		final int[] seen = new int[1];
		// A priority of -200 sorts ahead of the menu's -128. Returning true from ccTouchBegan
		// claims the touch, and the swallow flag keeps it from the menu.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(new CCTouchDelegateProtocol.CCTargetedTouchDelegate() {
			public boolean ccTouchBegan(UITouch touch) {
				seen[0]++;
				return true;
			}

			public void ccTouchMoved(UITouch touch) {
			}

			public void ccTouchEnded(UITouch touch) {
			}

			public void ccTouchCancelled(UITouch touch) {
			}
		}, -200, true);
		tap(200, 480 - 300);
		assertEquals(1, seen[0]);
		assertEquals(1, a.clicks); // swallowed before the menu (priority -128)
		assertFalse(item.isSelected());
	}

	/**
	 * Feeds a down and then an up at one view point through the dispatcher's static handler, and
	 * recycles both events afterwards.
	 */
	private static void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		CCTouchDispatcher.handleActivityEvent(down);
		CCTouchDispatcher.handleActivityEvent(up);
		down.recycle();
		up.recycle();
	}
}
