// Stand-in for the maker's cocos2d engine: CCTouchDispatcher (targeted touch delegates by priority).
package com.hg.android.cocos2d;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;
import java.util.HashSet;

public class CCTouchDispatcher extends NSObject {

	private static class Handler {
		final CCTouchDelegateProtocol.CCTargetedTouchDelegate delegate;
		final int priority;
		final boolean swallows;
		/** Pointer ids of the touches this delegate claimed. */
		final HashSet<Integer> claimed = new HashSet<Integer>();
		boolean removed;

		Handler(CCTouchDelegateProtocol.CCTargetedTouchDelegate delegate, int priority, boolean swallows) {
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

	private static CCTouchDispatcher sharedDispatcher_;

	/** The motion event being dispatched (CCLayer's events form reads it). */
	static MotionEvent currentEvent_;

	private final ArrayList<Handler> handlers_ = new ArrayList<Handler>();
	/** Pointer ids down, with their last location. */
	private final SparseArray<UITouch> touches_ = new SparseArray<UITouch>();
	private boolean dispatchEvents_ = true;

	public static CCTouchDispatcher sharedDispatcher() {
		if (sharedDispatcher_ == null) {
			sharedDispatcher_ = new CCTouchDispatcher();
		}
		return sharedDispatcher_;
	}

	/** Lower priority numbers are served first; equal ones in the order they were added. */
	public void addTargetedDelegate(CCTouchDelegateProtocol.CCTargetedTouchDelegate delegate, int priority, boolean swallowsTouches) {
		removeDelegate(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority <= priority) {
			i++;
		}
		handlers_.add(i, new Handler(delegate, priority, swallowsTouches));
	}

	public void removeDelegate(Object delegate) {
		for (int i = 0; i < handlers_.size(); i++) {
			if (handlers_.get(i).delegate == delegate) {
				handlers_.remove(i).removed = true;
				return;
			}
		}
	}

	public void removeAllDelegates() {
		for (Handler h : handlers_) {
			h.removed = true;
		}
		handlers_.clear();
	}

	public void setDispatchEvents(boolean dispatch) {
		dispatchEvents_ = dispatch;
	}

	/** Takes an Activity touch event (view coordinates, y down) and dispatches its touches. */
	public static boolean handleActivityEvent(MotionEvent event) {
		return sharedDispatcher().handleEvent(event);
	}

	private boolean handleEvent(MotionEvent event) {
		MotionEvent previous = currentEvent_;
		currentEvent_ = event;
		try {
			int action = event.getActionMasked();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				int idx = event.getActionIndex();
				UITouch touch = new UITouch(event.getX(idx), event.getY(idx));
				touches_.put(event.getPointerId(idx), touch);
				dispatch(event.getPointerId(idx), touch, BEGAN);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				for (int idx = 0; idx < event.getPointerCount(); idx++) {
					int id = event.getPointerId(idx);
					if (touches_.get(id) != null) {
						UITouch touch = new UITouch(event.getX(idx), event.getY(idx));
						touches_.put(id, touch);
						dispatch(id, touch, MOVED);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: {
				int idx = event.getActionIndex();
				int id = event.getPointerId(idx);
				if (touches_.get(id) != null) {
					touches_.remove(id);
					dispatch(id, new UITouch(event.getX(idx), event.getY(idx)), ENDED);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < touches_.size(); i++) {
					dispatch(touches_.keyAt(i), touches_.valueAt(i), CANCELLED);
				}
				touches_.clear();
				break;
			default:
				return false;
			}
		} finally {
			currentEvent_ = previous;
		}
		return true;
	}

	private void dispatch(int id, UITouch touch, int phase) {
		if (!dispatchEvents_) {
			return;
		}
		for (Handler h : new ArrayList<Handler>(handlers_)) {
			if (h.removed) {
				continue;
			}
			if (phase == BEGAN) {
				if (h.delegate.ccTouchBegan(touch)) {
					h.claimed.add(id);
					if (h.swallows) {
						return;
					}
				}
			} else if (h.claimed.contains(id)) {
				if (phase == MOVED) {
					h.delegate.ccTouchMoved(touch);
				} else {
					h.claimed.remove(id);
					if (phase == ENDED) {
						h.delegate.ccTouchEnded(touch);
					} else {
						h.delegate.ccTouchCancelled(touch);
					}
				}
				if (h.swallows) {
					return;
				}
			}
		}
	}
}
