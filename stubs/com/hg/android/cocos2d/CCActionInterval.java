// Stand-in for the maker's cocos2d engine: CCActionInterval (actions with a duration) and the interval actions the game uses.
package com.hg.android.cocos2d;

import java.util.ArrayList;
import java.util.List;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;

/**
 * Each step() adds dt to an elapsed clock and passes update() the fraction elapsed/duration,
 * capped at 1; the first step after a start only resets the clock. The sequence, spawn and repeat
 * containers drive their inner actions through startWithTarget, update and stop rather than step,
 * so the inner actions' own clocks stay unused. Every reverse() here returns null except those of
 * CCMoveBy and CCScaleBy.
 */
public class CCActionInterval extends CCFiniteTimeAction {

	static final float FLT_EPSILON = 1.1920929e-7f;

	protected float elapsed_;
	protected boolean firstTick_;

	public static <T extends CCActionInterval> T actionWithDuration(Class<T> clazz, float d) {
		T a = NSObject.alloc(clazz);
		a.initWithDuration(d);
		return a;
	}

	public void initWithDuration(float d) {
		init();
		// a zero length becomes the smallest one, so that t = elapsed / duration stays defined
		duration_ = d == 0 ? FLT_EPSILON : d;
		elapsed_ = 0;
		firstTick_ = true;
	}

	@Override
	public boolean isDone() {
		return elapsed_ >= duration_;
	}

	@Override
	public void step(float dt) {
		// the first step starts the clock; its dt belongs to the frame before the start
		if (firstTick_) {
			firstTick_ = false;
			elapsed_ = 0;
		} else {
			elapsed_ += dt;
		}
		update(Math.min(1, elapsed_ / Math.max(duration_, FLT_EPSILON)));
	}

	@Override
	public void startWithTarget(Object target) {
		super.startWithTarget(target);
		elapsed_ = 0;
		firstTick_ = true;
	}

	@Override
	public CCActionInterval reverse() {
		return null;
	}

	static CCFiniteTimeAction[] withoutNulls(CCFiniteTimeAction[] list) {
		ArrayList<CCFiniteTimeAction> l = new ArrayList<CCFiniteTimeAction>();
		if (list != null) {
			for (CCFiniteTimeAction a : list) {
				// callers may end the list with a null, as in Objective-C
				if (a != null) {
					l.add(a);
				}
			}
		}
		return l.toArray(new CCFiniteTimeAction[l.size()]);
	}

	static CCFiniteTimeAction[] copyAll(CCFiniteTimeAction[] list) {
		CCFiniteTimeAction[] c = new CCFiniteTimeAction[list.length];
		for (int i = 0; i < list.length; i++) {
			c[i] = (CCFiniteTimeAction) list[i].copy();
		}
		return c;
	}

	/** Runs its actions one after the other. */
	public static class CCSequence extends CCActionInterval {
		protected CCFiniteTimeAction[] actions_;
		/** index of the running action; -1 before the first starts */
		protected int current_;
		protected float currentStart_;
		protected boolean finished_;

		public static CCSequence actions(CCFiniteTimeAction... actions) {
			CCSequence s = NSObject.alloc(CCSequence.class);
			s.initWithActions(actions);
			return s;
		}

		public void initWithActions(CCFiniteTimeAction... actions) {
			actions_ = withoutNulls(actions);
			float d = 0;
			for (CCFiniteTimeAction a : actions_) {
				d += a.duration();
			}
			initWithDuration(d);
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			current_ = -1;
			currentStart_ = 0;
			finished_ = false;
		}

		@Override
		public void update(float t) {
			if (finished_ || actions_.length == 0) {
				return;
			}
			float now = t >= 1 ? Float.MAX_VALUE : t * duration_;
			if (current_ < 0) {
				current_ = 0;
				actions_[0].startWithTarget(target_);
			}
			while (true) {
				CCFiniteTimeAction a = actions_[current_];
				float d = a.duration();
				if (now < currentStart_ + d) {
					a.update((now - currentStart_) / d);
					return;
				}
				// the running action is over: end it, then start the next one in the same step
				a.update(1);
				a.stop();
				if (current_ == actions_.length - 1) {
					finished_ = true;
					return;
				}
				currentStart_ += d;
				current_++;
				actions_[current_].startWithTarget(target_);
			}
		}

		@Override
		public void stop() {
			if (current_ >= 0 && !finished_) {
				actions_[current_].stop();
			}
			super.stop();
		}

		@Override
		public Object copy() {
			CCSequence s = (CCSequence) super.copy();
			s.actions_ = copyAll(actions_);
			return s;
		}
	}

	/** Runs its actions at the same time; lasts as long as the longest. */
	public static class CCSpawn extends CCActionInterval {
		protected CCFiniteTimeAction[] actions_;
		protected boolean[] done_;

		public static CCSpawn actions(CCFiniteTimeAction... actions) {
			CCSpawn s = NSObject.alloc(CCSpawn.class);
			s.initWithActions(actions);
			return s;
		}

		public void initWithActions(CCFiniteTimeAction... actions) {
			actions_ = withoutNulls(actions);
			float d = 0;
			for (CCFiniteTimeAction a : actions_) {
				d = Math.max(d, a.duration());
			}
			initWithDuration(d);
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			done_ = new boolean[actions_.length];
			for (CCFiniteTimeAction a : actions_) {
				a.startWithTarget(target);
			}
		}

		@Override
		public void update(float t) {
			for (int i = 0; i < actions_.length; i++) {
				if (done_[i]) {
					continue;
				}
				CCFiniteTimeAction a = actions_[i];
				float d = a.duration();
				float local = t >= 1 || d <= 0 ? 1 : Math.min(1, t * duration_ / d);
				a.update(local);
				if (local >= 1) {
					// a shorter action ends once, while the longer ones go on
					done_[i] = true;
					a.stop();
				}
			}
		}

		@Override
		public void stop() {
			for (int i = 0; i < actions_.length; i++) {
				if (done_ != null && !done_[i]) {
					actions_[i].stop();
				}
			}
			super.stop();
		}

		@Override
		public Object copy() {
			CCSpawn s = (CCSpawn) super.copy();
			s.actions_ = copyAll(actions_);
			s.done_ = null;
			return s;
		}
	}

	/** Runs an action a number of times. */
	public static class CCRepeat extends CCActionInterval {
		protected CCFiniteTimeAction other_;
		protected int times_;
		protected int total_;

		public static <T extends CCRepeat> T actionWithAction(Class<T> clazz, CCFiniteTimeAction action, int times) {
			T a = NSObject.alloc(clazz);
			a.initWithAction(action, times);
			return a;
		}

		public void initWithAction(CCFiniteTimeAction action, int times) {
			initWithDuration(action.duration() * times);
			other_ = action;
			times_ = times;
			total_ = 0;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			total_ = 0;
			other_.startWithTarget(target);
		}

		@Override
		public void update(float t) {
			float ft = t >= 1 ? times_ : t * times_;
			while (total_ < times_ && ft >= total_ + 1) {
				other_.update(1);
				other_.stop();
				total_++;
				if (total_ < times_) {
					other_.startWithTarget(target_);
				}
			}
			// an instant action acts on update(1) only, once a round
			if (total_ < times_ && other_.duration() > 0) {
				other_.update(ft - total_);
			}
		}

		@Override
		public void stop() {
			if (total_ < times_) {
				other_.stop();
			}
			super.stop();
		}

		@Override
		public Object copy() {
			CCRepeat r = (CCRepeat) super.copy();
			r.other_ = (CCFiniteTimeAction) other_.copy();
			return r;
		}
	}

	/** Waits. */
	public static class CCDelayTime extends CCActionInterval {
	}

	/** Moves the node to a position. */
	public static class CCMoveTo extends CCActionInterval {
		protected float endX_, endY_, startX_, startY_, deltaX_, deltaY_;

		public static <T extends CCMoveTo> T actionWithDuration(Class<T> clazz, float d, float x, float y) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, x, y);
			return a;
		}

		public static <T extends CCMoveTo> T actionWithDuration(Class<T> clazz, float d, CGPoint p) {
			return actionWithDuration(clazz, d, p.x, p.y);
		}

		public void initWithDuration(float d, float x, float y) {
			initWithDuration(d);
			endX_ = x;
			endY_ = y;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			CCNode n = (CCNode) target;
			startX_ = n.position.x;
			startY_ = n.position.y;
			deltaX_ = endX_ - startX_;
			deltaY_ = endY_ - startY_;
		}

		@Override
		public void update(float t) {
			((CCNode) target_).setPosition(startX_ + deltaX_ * t, startY_ + deltaY_ * t);
		}
	}

	/** Moves the node by an offset. */
	public static class CCMoveBy extends CCMoveTo {
		@Override
		public void initWithDuration(float d, float x, float y) {
			initWithDuration(d);
			deltaX_ = x;
			deltaY_ = y;
		}

		@Override
		public void startWithTarget(Object target) {
			float dx = deltaX_, dy = deltaY_;
			super.startWithTarget(target);
			deltaX_ = dx;
			deltaY_ = dy;
		}

		@Override
		public CCActionInterval reverse() {
			return actionWithDuration(CCMoveBy.class, duration_, -deltaX_, -deltaY_);
		}
	}

	/** Scales the node to a factor. */
	public static class CCScaleTo extends CCActionInterval {
		protected float endScaleX_, endScaleY_, startScaleX_, startScaleY_, deltaX_, deltaY_;

		public static <T extends CCScaleTo> T actionWithDuration(Class<T> clazz, float d, float s) {
			return actionWithDuration(clazz, d, s, s);
		}

		public static <T extends CCScaleTo> T actionWithDuration(Class<T> clazz, float d, float sx, float sy) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, sx, sy);
			return a;
		}

		public void initWithDuration(float d, float sx, float sy) {
			initWithDuration(d);
			endScaleX_ = sx;
			endScaleY_ = sy;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			CCNode n = (CCNode) target;
			startScaleX_ = n.scaleX();
			startScaleY_ = n.scaleY();
			deltaX_ = endScaleX_ - startScaleX_;
			deltaY_ = endScaleY_ - startScaleY_;
		}

		@Override
		public void update(float t) {
			CCNode n = (CCNode) target_;
			n.setScaleX(startScaleX_ + deltaX_ * t);
			n.setScaleY(startScaleY_ + deltaY_ * t);
		}
	}

	/** Scales the node by a factor. */
	public static class CCScaleBy extends CCScaleTo {
		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			deltaX_ = startScaleX_ * endScaleX_ - startScaleX_;
			deltaY_ = startScaleY_ * endScaleY_ - startScaleY_;
		}

		@Override
		public CCActionInterval reverse() {
			return actionWithDuration(CCScaleBy.class, duration_, 1 / endScaleX_, 1 / endScaleY_);
		}
	}

	/** Turns the node to an angle (degrees, clockwise), the short way round. */
	public static class CCRotateTo extends CCActionInterval {
		protected float dstAngle_, startAngle_, diffAngle_;

		public static <T extends CCRotateTo> T actionWithDuration(Class<T> clazz, float d, float angle) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, angle);
			return a;
		}

		public void initWithDuration(float d, float angle) {
			initWithDuration(d);
			dstAngle_ = angle;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			startAngle_ = ((CCNode) target).rotation() % 360f;
			diffAngle_ = dstAngle_ - startAngle_;
			if (diffAngle_ > 180) {
				diffAngle_ -= 360;
			}
			if (diffAngle_ < -180) {
				diffAngle_ += 360;
			}
		}

		@Override
		public void update(float t) {
			((CCNode) target_).setRotation(startAngle_ + diffAngle_ * t);
		}
	}

	/** Turns the node by an angle (degrees, clockwise). */
	public static class CCRotateBy extends CCActionInterval {
		protected float angle_, startAngle_;

		public static <T extends CCRotateBy> T actionWithDuration(Class<T> clazz, float d, float angle) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, angle);
			return a;
		}

		public void initWithDuration(float d, float angle) {
			initWithDuration(d);
			angle_ = angle;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			startAngle_ = ((CCNode) target).rotation();
		}

		@Override
		public void update(float t) {
			((CCNode) target_).setRotation(startAngle_ + angle_ * t);
		}
	}

	/** Fades an opacity-bearing target (CCRGBAProtocol) to a value; other targets are left alone. */
	public static class CCFadeTo extends CCActionInterval {
		protected int toOpacity_, fromOpacity_;

		public static <T extends CCFadeTo> T actionWithDuration(Class<T> clazz, float d, int opacity) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, opacity);
			return a;
		}

		public void initWithDuration(float d, int opacity) {
			initWithDuration(d);
			toOpacity_ = opacity;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			if (target instanceof CCProtocols.CCRGBAProtocol) {
				fromOpacity_ = ((CCProtocols.CCRGBAProtocol) target).opacity();
			}
		}

		@Override
		public void update(float t) {
			setOpacity(target_, fromOpacity_ + (toOpacity_ - fromOpacity_) * t);
		}
	}

	/** Fades to full opacity. */
	public static class CCFadeIn extends CCActionInterval {
		@Override
		public void update(float t) {
			setOpacity(target_, 255 * t);
		}
	}

	/** Fades to transparency. */
	public static class CCFadeOut extends CCActionInterval {
		@Override
		public void update(float t) {
			setOpacity(target_, 255 * (1 - t));
		}
	}

	static void setOpacity(Object target, float opacity) {
		if (target instanceof CCProtocols.CCRGBAProtocol) {
			// through the target's own (maybe overridden) setter
			((CCProtocols.CCRGBAProtocol) target).setOpacity((int) opacity);
		}
	}

	/** Shows the frames of an animation on the target sprite, one per animation delay. */
	public static class CCAnimate extends CCActionInterval {
		protected CCAnimation animation_;
		protected boolean restoreOriginalFrame_;
		protected CCSpriteFrame origFrame_;
		protected int lastIndex_;

		public static <T extends CCAnimate> T actionWithAnimation(Class<T> clazz, CCAnimation animation) {
			return actionWithAnimation(clazz, animation, true);
		}

		public static <T extends CCAnimate> T actionWithAnimation(Class<T> clazz, CCAnimation animation, boolean restoreOriginalFrame) {
			T a = NSObject.alloc(clazz);
			a.initWithAnimation(animation, restoreOriginalFrame);
			return a;
		}

		public void initWithAnimation(CCAnimation animation, boolean restoreOriginalFrame) {
			initWithDuration(animation.frames().size() * animation.delay());
			animation_ = animation;
			restoreOriginalFrame_ = restoreOriginalFrame;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			lastIndex_ = -1;
			if (restoreOriginalFrame_) {
				origFrame_ = ((CCSprite) target).displayFrame();
			}
		}

		@Override
		public void update(float t) {
			List<?> frames = animation_.frames();
			int n = frames.size();
			if (n == 0) {
				return;
			}
			int idx = Math.min((int) (t * n), n - 1);
			if (idx != lastIndex_) {
				lastIndex_ = idx;
				((CCSprite) target_).setDisplayFrame((CCSpriteFrame) frames.get(idx));
			}
		}

		@Override
		public void stop() {
			if (restoreOriginalFrame_ && target_ != null && origFrame_ != null) {
				((CCSprite) target_).setDisplayFrame(origFrame_);
			}
			super.stop();
		}
	}
}
