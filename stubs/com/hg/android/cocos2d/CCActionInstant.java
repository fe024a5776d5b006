// Stand-in for the maker's cocos2d engine: CCActionInstant (actions without duration), CCCallFunc, CCCallFuncN, CCShow, CCHide.
package com.hg.android.cocos2d;

import java.lang.reflect.Method;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;

/** An instant action acts once, on update(1); containers call that once per start. */
public class CCActionInstant extends CCFiniteTimeAction {

	public static <T extends CCActionInstant> T action(Class<T> clazz) {
		T a = NSObject.alloc(clazz);
		a.init();
		return a;
	}

	@Override
	public void init() {
		super.init();
		duration_ = 0;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public void step(float dt) {
		update(1);
	}

	/** Makes the node visible. */
	public static class CCShow extends CCActionInstant {
		@Override
		public void update(float t) {
			((CCNode) target_).setVisible(true);
		}
	}

	/** Hides the node. */
	public static class CCHide extends CCActionInstant {
		@Override
		public void update(float t) {
			((CCNode) target_).setVisible(false);
		}
	}

	/**
	 * Calls a method, named by its selector, on an object. The method may take no argument or
	 * one (it then gets the node that runs the action).
	 */
	public static class CCCallFunc extends CCActionInstant {
		protected Object targetCallback_;
		protected String selector_;
		private Method method_;

		public static <T extends CCCallFunc> T actionWithTarget(Class<T> clazz, Object target, String selector) {
			T a = NSObject.alloc(clazz);
			a.initWithTarget(target, selector);
			return a;
		}

		public void initWithTarget(Object target, String selector) {
			init();
			targetCallback_ = target;
			selector_ = selector;
			method_ = null;
		}

		@Override
		public void update(float t) {
			execute();
		}

		/** Whether a method with an argument is preferred to one without. */
		protected boolean withSender() {
			return false;
		}

		public void execute() {
			if (targetCallback_ == null || selector_ == null) {
				return;
			}
			if (method_ == null) {
				method_ = findSelector(targetCallback_.getClass(), selector_, withSender());
			}
			if (method_.getParameterTypes().length == 0) {
				invoke(method_, targetCallback_);
			} else {
				invoke(method_, targetCallback_, target_);
			}
		}

		/**
		 * Finds the method named sel, declared on clazz or a superclass, public or not, taking
		 * one object argument or none; the preferred form is taken first where both exist.
		 */
		static Method findSelector(Class<?> clazz, String sel, boolean preferArgument) {
			Method none = null, one = null;
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (!m.getName().equals(sel) || m.isBridge()) {
						continue;
					}
					Class<?>[] p = m.getParameterTypes();
					if (p.length == 0 && none == null) {
						none = m;
					} else if (p.length == 1 && !p[0].isPrimitive() && one == null) {
						one = m;
					}
				}
			}
			Method m = preferArgument ? (one != null ? one : none) : (none != null ? none : one);
			if (m == null) {
				throw new IllegalArgumentException("no method " + sel + " on " + clazz.getName());
			}
			m.setAccessible(true);
			return m;
		}
	}

	/** Calls a method with the node that runs the action (or without arguments, if so declared). */
	public static class CCCallFuncN extends CCCallFunc {
		@Override
		protected boolean withSender() {
			return true;
		}
	}
}
