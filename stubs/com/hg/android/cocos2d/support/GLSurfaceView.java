// Stand-in for the maker's cocos2d engine: GLSurfaceView, the game's view (no drawing); hands keys to the key dispatcher.
package com.hg.android.cocos2d.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keys reach the key dispatcher on the main looper (the GL thread); a key no delegate claims goes
 * on to the activity. Touches are not consumed: the activity hands them to CCTouchDispatcher.
 */
public class GLSurfaceView extends View {

	private GLRenderer delegate_;

	public GLSurfaceView(Context context) {
		this(context, null);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setEventDelegate(GLRenderer delegate) {
		delegate_ = delegate;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (delegate_ != null) {
			delegate_.stop();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (delegate_ != null && delegate_.dispatchKeyDown(event, keyCode)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (delegate_ != null && delegate_.dispatchKeyUp(event, keyCode)) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
