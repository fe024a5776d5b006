package com.hg.gunsandglory2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * The host's part, as a user's device plays it: starts Main, lets the game's frames run on the
 * main looper, and hands taps and keys to the activity on the screen. Used by StartGame and the job tests.
 */
public class GameHost {

	public final ActivityController<Main> controller;

	/**
	 * Runs each test in a class loader of its own. The game ends by killing its process
	 * (Main.onDestroyGame), so each start finds the static state of a new process; a shared sandbox
	 * would carry the last test's statics (director, scenes, profiles) into the next.
	 */
	public static class NewProcess extends RobolectricTestRunner {
		public NewProcess(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.addInstrumentedPackage("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
		}
	}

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

	/**
	 * The user leaves the game for good: the activity is paused, stopped and destroyed, and what the
	 * end of the game's process would drop (the director's scenes and pause, the splashes shown, the
	 * profiles read, Main's first start that reads cmcc.txt) is
	 * dropped, so that start() begins as a new process does.
	 */
	public void quit() {
		controller.pause().stop().destroy();
		CCDirector.sharedDirector().end();
		CCDirector.sharedDirector().resume();
		com.hg.gunsandglory2.scenes.SplashScene.splashID = 1;
		com.hg.gunsandglory2.savegame.UserProfile.reset();
		Main.isFirstInit = false;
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

	/**
	 * The first shown menu item whose selector is the given method, or null: in the popup on top
	 * (the director's notification node), else in the running scene.
	 */
	public static CCMenuItem item(String selector) {
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		CCMenuItem found = popup != null ? item(popup, selector) : null;
		return found != null ? found : item(CCDirector.sharedDirector().runningScene(), selector);
	}

	/** The first shown menu item under the node whose selector is the given method, or null. */
	public static CCMenuItem item(CCNode node, String selector) {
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
		return tapItem(item(selector), selector);
	}

	/** Taps the centre of the menu item under the node that calls the given method. */
	public GameHost tapItem(CCNode node, String selector) {
		return tapItem(item(node, selector), selector);
	}

	private GameHost tapItem(CCMenuItem item, String selector) {
		if (item == null) {
			throw new AssertionError("no item " + selector + " in " + CCDirector.sharedDirector().runningScene());
		}
		CGGeometry.CGPoint p = item.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		return tap(p.x, p.y);
	}

	/**
	 * The screen that the game last started for a result (e.g. a carrier exit screen) comes up, the
	 * user taps its button of the given id, and its result goes back to the game's child activity
	 * that asked for it, as the system returns it. Returns the intent that started the screen.
	 */
	public Intent answerScreen(int buttonId) throws ClassNotFoundException {
		Main main = Main.getInstance();
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started == null) {
			throw new AssertionError("no screen started");
		}
		Class<? extends Activity> screenClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(screenClass, started).setup().get();
		screen.findViewById(buttonId).performClick();
		// Robolectric keeps the request code but not the asking child (the group's embedded activity);
		// ActivityGroup hands a result to its child in the form that takes a ComponentCaller.
		Object request = ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.getField(main, "mInstrumentation")),
				"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, started));
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, main.getLocalActivityManager().getCurrentId()),
				ClassParameter.from(int.class, ReflectionHelpers.getField(request, "requestCode")),
				ClassParameter.from(int.class, shadowOf(screen).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(screen).getResultIntent()),
				ClassParameter.from(Class.forName("android.app.ComponentCaller"), null), ClassParameter.from(String.class, "result"));
		return started;
	}

	/** A finger put down at one point of the screen, moved in steps to another and lifted there. */
	public GameHost drag(float x1, float y1, float x2, float y2) {
		float h = MainActivity.instance.getResources().getDisplayMetrics().heightPixels;
		long t = SystemClock.uptimeMillis();
		MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, h - y1, 0));
		for (int i = 1; i <= 20; ++i) {
			float f = Math.min(1f, i / 16f);
			run(0.02f);
			MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * f, h - (y1 + (y2 - y1) * f), 0));
		}
		MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, h - y2, 0));
		return run(0.1f);
	}

	/** Two fingers put down on either side of a point, moved in steps from one distance apart to another and lifted. */
	public GameHost pinch(float x, float y, float d1, float d2) {
		long t = SystemClock.uptimeMillis();
		fingers(t, MotionEvent.ACTION_DOWN, 1, x, y, d1);
		fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, d1);
		for (int i = 1; i <= 10; ++i) {
			run(0.02f);
			fingers(t, MotionEvent.ACTION_MOVE, 2, x, y, d1 + (d2 - d1) * i / 10f);
		}
		fingers(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, d2);
		fingers(t, MotionEvent.ACTION_UP, 1, x, y, d2);
		return run(0.1f);
	}

	/** A touch event of the first count fingers, d apart across a point of the game's screen. */
	private void fingers(long t, int action, int count, float x, float y, float d) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; ++i) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i * 2 - 1) * d / 2;
			coords[i].y = MainActivity.instance.getResources().getDisplayMetrics().heightPixels - y;
		}
		MainActivity.instance.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
