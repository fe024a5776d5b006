// Stand-in for the maker's cocos2d engine: NSObject, the root of its object model.
package com.hg.android.CoreTypes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NSObject {

	/** Creates an instance through its no-arg constructor; no init method is called. */
	public static <T> T alloc(Class<T> clazz) {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot alloc " + clazz.getName(), e);
		}
	}

	public void init() {
	}

	/**
	 * Calls the method named selector on target: with arg when a one-parameter method accepts it,
	 * else without arguments. Returns false when the target has no such method.
	 */
	public static boolean performSelector(Object target, String selector, Object arg) {
		if (target == null || selector == null) {
			return false;
		}
		Method noArg = null;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(selector) || m.isBridge()) {
					continue;
				}
				Class<?>[] p = m.getParameterTypes();
				if (p.length == 1 && accepts(p[0], arg)) {
					invoke(m, target, arg);
					return true;
				}
				if (p.length == 0 && noArg == null) {
					noArg = m;
				}
			}
		}
		if (noArg != null) {
			invoke(noArg, target);
			return true;
		}
		return false;
	}

	private static boolean accepts(Class<?> type, Object arg) {
		if (arg == null) {
			return !type.isPrimitive();
		}
		if (type == float.class) {
			return arg instanceof Float;
		}
		return type.isInstance(arg);
	}

	/** Calls m on target; what the method throws comes out unwrapped. */
	protected static void invoke(Method m, Object target, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
