// Stand-in for the maker's cocos2d engine: the actions that run a CCProgressTimer's percentage (CCProgressTo, CCProgressFromTo).
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

public class CCActionProgressTimer {

	/** Runs the percentage from its current value to a value; a full bar starts again from 0. */
	public static class CCProgressTo extends CCActionInterval {
		protected float to_, from_;

		public static <T extends CCProgressTo> T actionWithDuration(Class<T> clazz, float d, float percent) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, percent);
			return a;
		}

		public void initWithDuration(float d, float percent) {
			initWithDuration(d);
			to_ = percent;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			from_ = ((CCProgressTimer) target).percentage();
			if (from_ == 100) {
				from_ = 0;
			}
		}

		@Override
		public void update(float t) {
			((CCProgressTimer) target_).setPercentage(from_ + (to_ - from_) * t);
		}
	}

	/** Runs the percentage from one value to another. */
	public static class CCProgressFromTo extends CCActionInterval {
		protected float from_, to_;

		public static <T extends CCProgressFromTo> T actionWithDuration(Class<T> clazz, float d, float from, float to) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, from, to);
			return a;
		}

		public void initWithDuration(float d, float from, float to) {
			initWithDuration(d);
			from_ = from;
			to_ = to;
		}

		@Override
		public void update(float t) {
			((CCProgressTimer) target_).setPercentage(from_ + (to_ - from_) * t);
		}
	}
}
