// Stand-in for the maker's cocos2d engine: CCLayer (touch-enabled node) and CCLayerColor.
package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	protected boolean isTouchEnabled_;

	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
	}

	@Override
	public void init() {
		super.init();
		CGSize s = CCDirector.sharedDirector().winSize();
		setContentSize(s.width, s.height);
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled_ == enabled) {
			return;
		}
		isTouchEnabled_ = enabled;
		if (isRunning_) {
			if (enabled) {
				registerWithTouchDispatcher();
			} else {
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			}
		}
	}

	/** Called on enter while touch is enabled. */
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled_) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled_) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		super.onExit();
	}

	/** By default a layer answers from the events form: the motion event being dispatched. */
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		ArrayList<MotionEvent> events = new ArrayList<MotionEvent>();
		if (CCTouchDispatcher.currentEvent_ != null) {
			events.add(CCTouchDispatcher.currentEvent_);
		}
		return ccTouchBegan(events);
	}

	public boolean ccTouchBegan(ArrayList<MotionEvent> events) {
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}

	/**
	 * Unlike cocos2d's CCLayerColor, which draws a rectangle of its colour and opacity over its
	 * content size, this stub draws nothing. Colour and opacity are only stored.
	 */
	public static class CCLayerColor extends CCLayer implements CCProtocols.CCRGBAProtocol {

		protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B(0, 0, 0);
		protected int opacity_;

		public static <T extends CCLayerColor> T layerWithColor(Class<T> clazz, CCTypes.ccColor4B color) {
			T layer = NSObject.alloc(clazz);
			layer.initWithColor(color);
			return layer;
		}

		public static <T extends CCLayerColor> T layerWithColor(Class<T> clazz, CCTypes.ccColor4B color, float w, float h) {
			T layer = NSObject.alloc(clazz);
			layer.initWithColor(color, w, h);
			return layer;
		}

		@Override
		public void init() {
			initWithColor(new CCTypes.ccColor4B(0, 0, 0, 0));
		}

		/** The layer covers the window. */
		public void initWithColor(CCTypes.ccColor4B color) {
			CGSize s = CCDirector.sharedDirector().winSize();
			initWithColor(color, s.width, s.height);
		}

		public void initWithColor(CCTypes.ccColor4B color, float w, float h) {
			super.init();
			color_ = new CCTypes.ccColor3B(color.r, color.g, color.b);
			opacity_ = color.a;
			setContentSize(w, h);
		}

		@Override
		public void setColor(CCTypes.ccColor3B color) {
			color_ = new CCTypes.ccColor3B(color);
		}

		@Override
		public CCTypes.ccColor3B color() {
			return new CCTypes.ccColor3B(color_);
		}

		@Override
		public void setOpacity(int opacity) {
			opacity_ = opacity;
		}

		@Override
		public int opacity() {
			return opacity_;
		}
	}
}
