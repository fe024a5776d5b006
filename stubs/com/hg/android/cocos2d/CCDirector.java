// Stand-in for the maker's cocos2d engine: CCDirector (scene stack, main loop, window size; no drawing).
package com.hg.android.cocos2d;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.GLRenderer;

import java.util.ArrayList;

public class CCDirector extends NSObject {

	public enum ccDirectorProjection {
		kCCDirectorProjection2D, kCCDirectorProjection3D, kCCDirectorProjectionCustom;
		public static final ccDirectorProjection kCCDirectorProjectionDefault = kCCDirectorProjection3D;
	}

	/** The director that the main loop drives on the GL thread. */
	public static class CCTimerDirector extends CCDirector {
	}

	/** The class sharedDirector() instantiates; set before the first call. */
	public static Class<? extends CCDirector> directorClass;

	private static CCDirector sharedDirector_;

	/** Scenes pushed; the top is the last element. */
	protected ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
	protected CCScene runningScene_;
	protected CCScene nextScene_;
	protected boolean sendCleanupToScene_;
	protected CCNode notificationNode_;

	/** Seconds since the last frame. */
	protected float dt;
	protected long lastUpdate_;
	protected boolean nextDeltaTimeZero_ = true;
	protected boolean isPaused_;
	protected double animationInterval_ = 1.0 / 60;

	protected GLRenderer openGLView_;
	protected ccDirectorProjection projection_ = ccDirectorProjection.kCCDirectorProjectionDefault;
	protected boolean displayFPS_;
	protected boolean depthTest_;

	/** Created lazily from directorClass (recreated if directorClass names another class). */
	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null || (directorClass != null && !directorClass.isInstance(sharedDirector_))) {
			Class<? extends CCDirector> c = directorClass != null ? directorClass : CCDirector.class;
			sharedDirector_ = NSObject.alloc(c);
			sharedDirector_.init();
		}
		return sharedDirector_;
	}

	// ---- view and settings ----

	public GLRenderer openGLView() {
		return openGLView_;
	}

	public void setOpenGLView(GLRenderer view) {
		openGLView_ = view;
	}

	/** The logical screen: the renderer's display, or the default display before one is set. */
	public CGSize winSize() {
		if (openGLView_ != null) {
			return new CGSize(openGLView_.width(), openGLView_.height());
		}
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new CGSize(dm.widthPixels, dm.heightPixels);
	}

	/** View coordinates (y down) to GL coordinates (y up). */
	public CGPoint convertToGL(CGPoint uiPoint) {
		return new CGPoint(uiPoint.x, winSize().height - uiPoint.y);
	}

	public double animationInterval() {
		return animationInterval_;
	}

	public void setAnimationInterval(double interval) {
		animationInterval_ = interval;
	}

	public void setDisplayFPS(boolean display) {
		displayFPS_ = display;
	}

	public void setDepthTest(boolean on) {
		depthTest_ = on;
	}

	public void setProjection(ccDirectorProjection projection) {
		projection_ = projection;
	}

	/** Textures hold no GL names here, so there is nothing to reload. */
	public void reloadTextures() {
	}

	public CCNode notificationNode() {
		return notificationNode_;
	}

	/** Only kept; its holder calls onEnter/onExit on it. */
	public void setNotificatonNode(CCNode node) {
		notificationNode_ = node;
	}

	// ---- scenes ----

	public CCScene runningScene() {
		return runningScene_;
	}

	public boolean sendCleanupToScene() {
		return sendCleanupToScene_;
	}

	public void runWithScene(CCScene scene) {
		assert runningScene_ == null : "You can't run a scene if another Scene is running. Use replaceScene or pushScene instead";
		pushScene(scene);
		nextDeltaTimeZero_ = true;
	}

	/** Replaces the top of the stack; the switch happens on the next frame. */
	public void replaceScene(CCScene scene) {
		sendCleanupToScene_ = true;
		if (scenesStack_.isEmpty()) {
			scenesStack_.add(scene);
		} else {
			scenesStack_.set(scenesStack_.size() - 1, scene);
		}
		nextScene_ = scene;
	}

	/** Suspends the running scene (no cleanup) and runs scene on the next frame. */
	public void pushScene(CCScene scene) {
		sendCleanupToScene_ = false;
		scenesStack_.add(scene);
		nextScene_ = scene;
	}

	public void popScene() {
		assert runningScene_ != null : "A running Scene is needed";
		scenesStack_.remove(scenesStack_.size() - 1);
		if (scenesStack_.isEmpty()) {
			end();
		} else {
			sendCleanupToScene_ = true;
			nextScene_ = scenesStack_.get(scenesStack_.size() - 1);
		}
	}

	public void popSceneWithTransition(Class<? extends CCTransition.CCTransitionScene> transitionScene, float duration) {
		popScene();
		if (!scenesStack_.isEmpty()) {
			int top = scenesStack_.size() - 1;
			CCTransition.CCTransitionScene scene = CCTransition.CCTransitionScene.transitionWithDuration(transitionScene, duration, scenesStack_.get(top));
			scenesStack_.set(top, scene);
			nextScene_ = scene;
		}
	}

	/** Exits and cleans up the running scene and empties the stack. */
	public void end() {
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
		}
		runningScene_ = null;
		nextScene_ = null;
		scenesStack_.clear();
	}

	/**
	 * cocos2d's rules: a transition coming in keeps the outgoing scene alive (the transition exits it);
	 * a scene coming after a transition was already entered by it.
	 */
	protected void setNextScene() {
		boolean runningIsTransition = runningScene_ instanceof CCTransition.CCTransitionScene;
		boolean newIsTransition = nextScene_ instanceof CCTransition.CCTransitionScene;
		if (!newIsTransition && runningScene_ != null) {
			runningScene_.onExit();
			if (sendCleanupToScene_) {
				runningScene_.cleanup();
			}
		}
		runningScene_ = nextScene_;
		nextScene_ = null;
		if (runningScene_ != null) {
			Log.i("CCDirector", "running scene: " + runningScene_.getClass().getName());
		}
		if (!runningIsTransition && runningScene_ != null) {
			runningScene_.onEnter();
			runningScene_.onEnterTransitionDidFinish();
		}
	}

	// ---- time and the main loop ----

	public boolean isPaused() {
		return isPaused_;
	}

	public void pause() {
		isPaused_ = true;
	}

	public void resume() {
		isPaused_ = false;
		nextDeltaTimeZero_ = true;
	}

	/** Sets dt to the time since the previous call (0 on the first frame and after resume). */
	public void calculateDeltaTime() {
		long now = SystemClock.uptimeMillis();
		if (nextDeltaTimeZero_) {
			dt = 0;
			nextDeltaTimeZero_ = false;
		} else {
			dt = Math.max(0, (now - lastUpdate_) / 1000.0f);
		}
		lastUpdate_ = now;
	}

	/** One frame: time step, scheduler tick (unless paused), scene switch, visit (nothing drawn). */
	public void mainLoop() {
		calculateDeltaTime();
		if (!isPaused_) {
			CCScheduler.sharedScheduler().tick(dt);
		}
		if (nextScene_ != null) {
			setNextScene();
		}
		if (runningScene_ != null) {
			runningScene_.visit();
		}
		if (notificationNode_ != null) {
			notificationNode_.visit();
		}
	}
}
