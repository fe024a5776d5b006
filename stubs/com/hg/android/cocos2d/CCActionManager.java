// Stand-in for the maker's cocos2d engine: CCActionManager, which steps every running action once a frame.
package com.hg.android.cocos2d;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import com.hg.android.CoreTypes.NSObject;

public class CCActionManager extends NSObject implements CCProtocols.CCUpdateProtocol {

	private static CCActionManager sharedManager_;

	/** The actions of one target, in the order they were added. */
	static class Element {
		final Object target;
		final ArrayList<CCAction> actions = new ArrayList<CCAction>();
		boolean paused;
		int actionIndex;
		CCAction currentAction;
		boolean currentActionSalvaged;

		Element(Object target, boolean paused) {
			this.target = target;
			this.paused = paused;
		}
	}

	private final IdentityHashMap<Object, Element> targets_ = new IdentityHashMap<Object, Element>();
	/** the targets in the order they got their first action */
	private final ArrayList<Element> order_ = new ArrayList<Element>();
	private boolean ticking_;

	/** The manager, created (and scheduled for a per-frame update) on first use. */
	public static CCActionManager sharedManager() {
		if (sharedManager_ == null) {
			sharedManager_ = new CCActionManager();
			CCScheduler.sharedScheduler().scheduleUpdateForTarget(sharedManager_, 0, false);
		}
		return sharedManager_;
	}

	/** Drops the manager with all its actions; the next sharedManager() makes a new one. */
	public static void purgeSharedManager() {
		if (sharedManager_ != null) {
			CCScheduler.sharedScheduler().unscheduleUpdateForTarget(sharedManager_);
			sharedManager_.removeAllActions();
			sharedManager_ = null;
		}
	}

	public void addAction(CCAction action, Object target, boolean paused) {
		Element e = targets_.get(target);
		if (e == null) {
			e = new Element(target, paused);
			targets_.put(target, e);
			order_.add(e);
		}
		e.actions.add(action);
		action.startWithTarget(target);
	}

	public void removeAllActions() {
		for (Element e : new ArrayList<Element>(order_)) {
			removeAllActionsFromTarget(e.target);
		}
	}

	public void removeAllActionsFromTarget(Object target) {
		Element e = targets_.get(target);
		if (e == null) {
			return;
		}
		if (e.currentAction != null && e.actions.contains(e.currentAction)) {
			e.currentActionSalvaged = true;
		}
		e.actions.clear();
		e.actionIndex = -1;
		deleteIfEmpty(e);
	}

	public void removeAction(CCAction action) {
		if (action == null) {
			return;
		}
		Element e = targets_.get(action.originalTarget_);
		if (e == null) {
			return;
		}
		int i = indexOf(e.actions, action);
		if (i < 0) {
			return;
		}
		e.actions.remove(i);
		// keep the running loop over this target's actions on the next one
		if (i <= e.actionIndex) {
			e.actionIndex--;
		}
		if (action == e.currentAction) {
			e.currentActionSalvaged = true;
		}
		deleteIfEmpty(e);
	}

	public int numberOfRunningActionsInTarget(Object target) {
		Element e = targets_.get(target);
		return e == null ? 0 : e.actions.size();
	}

	public void pauseTarget(Object target) {
		Element e = targets_.get(target);
		if (e != null) {
			e.paused = true;
		}
	}

	public void resumeTarget(Object target) {
		Element e = targets_.get(target);
		if (e != null) {
			e.paused = false;
		}
	}

	/** Steps every action of every unpaused target; finished actions are stopped and removed. */
	@Override
	public void update(float dt) {
		ticking_ = true;
		try {
			for (Element e : new ArrayList<Element>(order_)) {
				if (targets_.get(e.target) != e) {
					continue;
				}
				if (!e.paused) {
					for (e.actionIndex = 0; e.actionIndex < e.actions.size(); e.actionIndex++) {
						e.currentAction = e.actions.get(e.actionIndex);
						e.currentActionSalvaged = false;
						e.currentAction.step(dt);
						if (!e.currentActionSalvaged && e.currentAction.isDone()) {
							CCAction a = e.currentAction;
							a.stop();
							removeAction(a);
						}
						e.currentAction = null;
					}
				}
			}
		} finally {
			ticking_ = false;
			for (Element e : new ArrayList<Element>(order_)) {
				e.currentAction = null;
				deleteIfEmpty(e);
			}
		}
	}

	private void deleteIfEmpty(Element e) {
		// while ticking, the element stays until the end of the tick (its loop may still run)
		if (e.actions.isEmpty() && !ticking_ && targets_.get(e.target) == e) {
			targets_.remove(e.target);
			order_.remove(e);
		}
	}

	private static int indexOf(ArrayList<CCAction> list, CCAction a) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == a) {
				return i;
			}
		}
		return -1;
	}
}
