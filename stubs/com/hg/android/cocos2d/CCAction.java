// Stand-in for the maker's cocos2d engine: CCAction, the base of all actions, with CCFiniteTimeAction and CCRepeatForever.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSCopying;
import com.hg.android.CoreTypes.NSObject;

public class CCAction extends NSObject implements NSCopying, Cloneable {

	/** The object the action changes; any object (a node, or e.g. an audio player). */
	protected Object target_;
	/** The object the action was started on; the action manager files the action under it. */
	protected Object originalTarget_;

	public void startWithTarget(Object target) {
		originalTarget_ = target_ = target;
	}

	public void stop() {
		target_ = null;
	}

	public boolean isDone() {
		return true;
	}

	/** Called once a frame by the action manager. */
	public void step(float dt) {
	}

	/** t runs from 0 to 1 over the action's length. */
	public void update(float t) {
	}

	/** An independent copy, not started, that can run on another target. */
	public Object copy() {
		try {
			CCAction a = (CCAction) super.clone();
			a.target_ = null;
			a.originalTarget_ = null;
			return a;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An action with a length in time. */
	public static class CCFiniteTimeAction extends CCAction {
		protected float duration_;

		public float duration() {
			return duration_;
		}

		public CCFiniteTimeAction reverse() {
			return null;
		}
	}

	/** Repeats an interval action until it is stopped. */
	public static class CCRepeatForever extends CCAction {
		protected CCActionInterval other_;

		public static <T extends CCRepeatForever> T actionWithAction(Class<T> clazz, CCActionInterval action) {
			T a = NSObject.alloc(clazz);
			a.initWithAction(action);
			return a;
		}

		public void initWithAction(CCActionInterval action) {
			init();
			other_ = action;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			other_.startWithTarget(target);
		}

		@Override
		public void step(float dt) {
			other_.step(dt);
			if (other_.isDone()) {
				// carry the time beyond the end into the next round
				float diff = other_.elapsed_ - other_.duration_;
				other_.stop();
				other_.startWithTarget(target_);
				other_.step(0);
				other_.step(Math.max(0, diff));
			}
		}

		@Override
		public boolean isDone() {
			return false;
		}

		@Override
		public void stop() {
			other_.stop();
			super.stop();
		}

		@Override
		public Object copy() {
			CCRepeatForever a = (CCRepeatForever) super.copy();
			a.other_ = (CCActionInterval) other_.copy();
			return a;
		}
	}
}
