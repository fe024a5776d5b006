// Stand-in for the maker's cocos2d engine: GLRenderer, the frame driver (no drawing). Its "GL thread" is the main looper.
package com.hg.android.cocos2d.support;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;

/**
 * Posts the launch on the main looper, calls IApplication.applicationDidFinishLaunching once, then
 * posts a frame every animation interval that runs CCDirector.mainLoop. The director is not
 * touched before the launch.
 */
public class GLRenderer {

	private final IApplication app_;
	private final Rect display_;
	private final Handler handler_ = new Handler(Looper.getMainLooper());
	private boolean launched_;
	private boolean stopped_;

	private final Runnable frame_ = new Runnable() {
		@Override
		public void run() {
			if (stopped_) {
				return;
			}
			CCDirector director = CCDirector.sharedDirector();
			director.mainLoop();
			long ms = Math.max(1, Math.round(director.animationInterval() * 1000));
			handler_.postDelayed(this, ms);
		}
	};

	public GLRenderer(IApplication app, Rect display, GLSurfaceView view) {
		app_ = app;
		display_ = new Rect(display);
		handler_.post(new Runnable() {
			@Override
			public void run() {
				launch();
			}
		});
	}

	private void launch() {
		if (launched_ || stopped_) {
			return;
		}
		launched_ = true;
		app_.applicationDidFinishLaunching();
		handler_.post(frame_);
	}

	/** Ends the frames (the view left its window). */
	public void stop() {
		stopped_ = true;
		handler_.removeCallbacks(frame_);
	}

	public int width() {
		return display_.width();
	}

	public int height() {
		return display_.height();
	}

	/** Display pixels per canvas unit; the canvas is the display itself. */
	public float canvasScale() {
		return 1.0f;
	}

	/** Runs r on the GL thread (the main looper) before a later frame; callable from any thread. */
	public void queueEvent(Runnable r) {
		handler_.post(r);
	}

	boolean dispatchKeyDown(KeyEvent event, int keyCode) {
		return launched_ && CCKeyDispatcher.sharedDispatcher().dispatchKeyDown(event, keyCode);
	}

	boolean dispatchKeyUp(KeyEvent event, int keyCode) {
		return launched_ && CCKeyDispatcher.sharedDispatcher().dispatchKeyUp(event, keyCode);
	}
}
