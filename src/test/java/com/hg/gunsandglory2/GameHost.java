package com.hg.gunsandglory2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host's part, as a user's device plays it: starts Main, lets the game's frames run on the
 * main looper, and hands taps and keys to the activity on the screen. Used by StartGame and the job tests.
 */
public class GameHost {

	public final ActivityController<Main> controller;

	private GameHost(ActivityController<Main> controller) {
		this.controller = controller;
	}

	/** Starts the launcher activity Main as the launcher does. */
	public static GameHost start() {
		// LocalActivityManager (Main's child activities) needs the thread's system context.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		return new GameHost(Robolectric.buildActivity(Main.class).setup());
	}

	/** Runs the game for the given seconds of device time. */
	public GameHost run(float seconds) {
		for (int ms = 0; ms < seconds * 1000; ms += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return this;
	}

	/** Runs the game until the running scene is of the given class, at most the given seconds. */
	public <T extends CCScene> T runUntil(Class<T> sceneClass, float seconds) {
		for (int ms = 0; ms < seconds * 1000; ms += 20) {
			CCScene scene = CCDirector.sharedDirector().runningScene();
			if (sceneClass.isInstance(scene)) {
				return sceneClass.cast(scene);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		throw new AssertionError("no " + sceneClass.getSimpleName() + " after " + seconds + " s, but "
				+ CCDirector.sharedDirector().runningScene());
	}

	/** A tap at a point of the game's screen (origin bottom left, 800x480). */
	public GameHost tap(float x, float y) {
		float viewY = MainActivity.instance.getResources().getDisplayMetrics().heightPixels - y;
		long t = SystemClock.uptimeMillis();
		MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, viewY, 0));
		run(0.1f);
		MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, viewY, 0));
		return run(0.1f);
	}

	/** A key pressed and released on the device. */
	public GameHost key(int keyCode) {
		MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(0.05f);
		MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return run(0.05f);
	}

	/** The first shown menu item of the running scene whose selector is the given method, or null. */
	public static CCMenuItem item(String selector) {
		return item(CCDirector.sharedDirector().runningScene(), selector);
	}

	private static CCMenuItem item(CCNode node, String selector) {
		if (!node.visible()) {
			return null;
		}
		if (node instanceof CCMenuItem && selector.equals(ReflectionHelpers.getField(node, "selector_"))) {
			return (CCMenuItem) node;
		}
		for (CCNode child : node.children()) {
			CCMenuItem found = item(child, selector);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the centre of the menu item that calls the given method, as a user taps a button. */
	public GameHost tapItem(String selector) {
		CCMenuItem item = item(selector);
		if (item == null) {
			throw new AssertionError("no item " + selector + " in " + CCDirector.sharedDirector().runningScene());
		}
		CGGeometry.CGPoint p = item.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		return tap(p.x, p.y);
	}
}
