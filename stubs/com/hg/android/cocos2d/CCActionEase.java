// Stand-in for the maker's cocos2d engine: CCActionEase, which runs an inner interval action along an easing curve, and the eases the game uses.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

/**
 * Runs an inner interval action over the same duration, passing each progress value t through
 * ease() before handing it on. Start and stop are forwarded to the inner action, and copy()
 * duplicates it, so each copy has its own inner action.
 */
public class CCActionEase extends CCActionInterval {

	protected CCActionInterval other_;

	public static <T extends CCActionEase> T actionWithAction(Class<T> clazz, CCActionInterval action) {
		T a = NSObject.alloc(clazz);
		a.initWithAction(action);
		return a;
	}

	public void initWithAction(CCActionInterval action) {
		initWithDuration(action.duration());
		other_ = action;
	}

	@Override
	public void startWithTarget(Object target) {
		super.startWithTarget(target);
		other_.startWithTarget(target);
	}

	@Override
	public void stop() {
		other_.stop();
		super.stop();
	}

	@Override
	public void update(float t) {
		other_.update(ease(t));
	}

	/** The curve: 0 at t = 0 and 1 at t = 1. */
	protected float ease(float t) {
		return t;
	}

	@Override
	public Object copy() {
		CCActionEase a = (CCActionEase) super.copy();
		a.other_ = (CCActionInterval) other_.copy();
		return a;
	}

	public static class CCEaseSineIn extends CCActionEase {
		@Override
		protected float ease(float t) {
			return t >= 1 ? 1 : 1 - (float) Math.cos(t * Math.PI / 2);
		}
	}

	public static class CCEaseSineOut extends CCActionEase {
		@Override
		protected float ease(float t) {
			return (float) Math.sin(t * Math.PI / 2);
		}
	}

	public static class CCEaseSineInOut extends CCActionEase {
		@Override
		protected float ease(float t) {
			return t >= 1 ? 1 : -0.5f * ((float) Math.cos(Math.PI * t) - 1);
		}
	}

	public static class CCEaseExponentialIn extends CCActionEase {
		@Override
		protected float ease(float t) {
			return t <= 0 ? 0 : t >= 1 ? 1 : (float) Math.pow(2, 10 * (t - 1));
		}
	}

	public static class CCEaseExponentialOut extends CCActionEase {
		@Override
		protected float ease(float t) {
			return t >= 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
		}
	}

	public static class CCEaseBounceOut extends CCActionEase {
		@Override
		protected float ease(float t) {
			if (t < 1 / 2.75f) {
				return 7.5625f * t * t;
			} else if (t < 2 / 2.75f) {
				t -= 1.5f / 2.75f;
				return 7.5625f * t * t + 0.75f;
			} else if (t < 2.5f / 2.75f) {
				t -= 2.25f / 2.75f;
				return 7.5625f * t * t + 0.9375f;
			}
			if (t >= 1) {
				return 1;
			}
			t -= 2.625f / 2.75f;
			return 7.5625f * t * t + 0.984375f;
		}
	}

	/** Overshoots and swings in around the end value; the period sets the swing. */
	public static class CCEaseElasticOut extends CCActionEase {
		protected float period_ = 0.3f;

		public static <T extends CCEaseElasticOut> T actionWithAction(Class<T> clazz, CCActionInterval action, float period) {
			T a = NSObject.alloc(clazz);
			a.initWithAction(action, period);
			return a;
		}

		public void initWithAction(CCActionInterval action, float period) {
			initWithAction(action);
			period_ = period;
		}

		@Override
		protected float ease(float t) {
			if (t <= 0 || t >= 1) {
				return t <= 0 ? 0 : 1;
			}
			float s = period_ / 4;
			return (float) (Math.pow(2, -10 * t) * Math.sin((t - s) * Math.PI * 2 / period_)) + 1;
		}
	}
}
