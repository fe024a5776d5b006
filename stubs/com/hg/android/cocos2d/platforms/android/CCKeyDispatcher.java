// Stand-in for the maker's cocos2d engine: CCKeyDispatcher, key events to delegates by priority (lower first).
package com.hg.android.cocos2d.platforms.android;

import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * A key-down goes to the delegates in priority order (equal priorities in order of adding) until
 * a swallowing delegate claims it; its key-up then goes to that delegate alone. A key-up whose
 * down nobody claimed goes to the delegates in order up to the first swallowing one. Delegates
 * may add or remove delegates from inside a callback.
 */
public class CCKeyDispatcher {

	private static CCKeyDispatcher shared_;

	private static class Handler {
		final CCKeyDelegate delegate;
		final int priority;
		final boolean swallows;

		Handler(CCKeyDelegate delegate, int priority, boolean swallows) {
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private final ArrayList<Handler> handlers_ = new ArrayList<Handler>();
	private final SparseArray<CCKeyDelegate> claimed_ = new SparseArray<CCKeyDelegate>();
	private boolean dispatchEvents_ = true;

	public static synchronized CCKeyDispatcher sharedDispatcher() {
		if (shared_ == null) {
			shared_ = new CCKeyDispatcher();
		}
		return shared_;
	}

	/** Adding a delegate again moves it to the new priority. */
	public void addDelegate(CCKeyDelegate delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority <= priority) {
			i++;
		}
		handlers_.add(i, new Handler(delegate, priority, swallows));
	}

	public void removeDelegate(CCKeyDelegate delegate) {
		for (int i = handlers_.size() - 1; i >= 0; i--) {
			if (handlers_.get(i).delegate == delegate) {
				handlers_.remove(i);
			}
		}
	}

	public void removeAllDelegates() {
		handlers_.clear();
		claimed_.clear();
	}

	public void setDispatchEvents(boolean dispatchEvents) {
		dispatchEvents_ = dispatchEvents;
	}

	private boolean isRegistered(CCKeyDelegate delegate) {
		for (Handler h : handlers_) {
			if (h.delegate == delegate) {
				return true;
			}
		}
		return false;
	}

	/** true when a delegate claimed the key. */
	public boolean dispatchKeyDown(KeyEvent event, int keyCode) {
		if (!dispatchEvents_) {
			return false;
		}
		claimed_.remove(keyCode);
		for (Handler h : new ArrayList<Handler>(handlers_)) {
			if (!isRegistered(h.delegate)) {
				continue;
			}
			if (h.delegate.ccKeyDown(event, keyCode) && h.swallows) {
				claimed_.put(keyCode, h.delegate);
				return true;
			}
		}
		return false;
	}

	/** true when a delegate got the key-up. */
	public boolean dispatchKeyUp(KeyEvent event, int keyCode) {
		if (!dispatchEvents_) {
			return false;
		}
		CCKeyDelegate owner = claimed_.get(keyCode);
		claimed_.remove(keyCode);
		if (owner != null && isRegistered(owner)) {
			owner.ccKeyUp(event, keyCode);
			return true;
		}
		boolean delivered = false;
		for (Handler h : new ArrayList<Handler>(handlers_)) {
			if (!isRegistered(h.delegate)) {
				continue;
			}
			h.delegate.ccKeyUp(event, keyCode);
			delivered = true;
			if (h.swallows) {
				break;
			}
		}
		return delivered;
	}
}
