// Stand-in for the maker's cocos2d engine: CCSonyJoystickDispatcher, the Xperia Play touch-pad events to delegates by priority.
package com.hg.android.cocos2d.platforms.android;

import java.util.ArrayList;

/**
 * Keeps its delegates in priority order (lower first). This host has no touch pads, so no pad
 * event ever arrives.
 */
public class CCSonyJoystickDispatcher {

	private static CCSonyJoystickDispatcher shared_;

	/** One pad pointer: the pad (0 left, 1 right) and the position on it. */
	public static class PointerData {
		public int padId;
		public float x, y;
	}

	private static class Handler {
		final CCSonyJoystickDelegate delegate;
		final int priority;

		Handler(CCSonyJoystickDelegate delegate, int priority) {
			this.delegate = delegate;
			this.priority = priority;
		}
	}

	private final ArrayList<Handler> handlers_ = new ArrayList<Handler>();

	public static synchronized CCSonyJoystickDispatcher sharedDispatcher() {
		if (shared_ == null) {
			shared_ = new CCSonyJoystickDispatcher();
		}
		return shared_;
	}

	public void addDelegate(CCSonyJoystickDelegate delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority <= priority) {
			i++;
		}
		handlers_.add(i, new Handler(delegate, priority));
	}

	public void removeDelegate(CCSonyJoystickDelegate delegate) {
		for (int i = handlers_.size() - 1; i >= 0; i--) {
			if (handlers_.get(i).delegate == delegate) {
				handlers_.remove(i);
			}
		}
	}

	public void removeAllDelegates() {
		handlers_.clear();
	}
}
