// Stand-in for the maker's cocos2d engine: CCScheduler (per-frame updates and timed selectors).
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class CCScheduler extends NSObject {

	/** Everything scheduled for one target; it exists while the target has an update or a timer. */
	private static class Entry {
		final Object target;
		boolean paused;
		boolean hasUpdate;
		int priority;
		final ArrayList<Timer> timers = new ArrayList<Timer>();

		Entry(Object target, boolean paused) {
			this.target = target;
			this.paused = paused;
		}
	}

	private static class Timer {
		final String selector;
		float interval;
		float elapsed = -1;

		Timer(String selector, float interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	private static CCScheduler sharedScheduler_;

	private final IdentityHashMap<Object, Entry> entries_ = new IdentityHashMap<Object, Entry>();
	/** Targets with an update, by ascending priority (insertion order within a priority). */
	private final ArrayList<Entry> updates_ = new ArrayList<Entry>();
	/** Targets with timers, in scheduling order. */
	private final ArrayList<Entry> timerTargets_ = new ArrayList<Entry>();

	public static CCScheduler sharedScheduler() {
		if (sharedScheduler_ == null) {
			sharedScheduler_ = new CCScheduler();
		}
		return sharedScheduler_;
	}

	public static void purgeSharedScheduler() {
		sharedScheduler_ = null;
	}

	private Entry entry(Object target, boolean paused) {
		Entry e = entries_.get(target);
		if (e == null) {
			e = new Entry(target, paused);
			entries_.put(target, e);
		}
		return e;
	}

	private void dropIfEmpty(Entry e) {
		if (!e.hasUpdate && e.timers.isEmpty()) {
			entries_.remove(e.target);
		}
	}

	/** target.update(dt) once per frame; lower priority runs first. Scheduling twice keeps one entry. */
	public void scheduleUpdateForTarget(Object target, int priority, boolean paused) {
		Entry e = entry(target, paused);
		// Returns without changing the priority or paused state; cocos2d's scheduler asserts in
		// debug builds against scheduling an update twice unless it is pending removal.
		if (e.hasUpdate) {
			return;
		}
		e.hasUpdate = true;
		e.priority = priority;
		int i = 0;
		while (i < updates_.size() && updates_.get(i).priority <= priority) {
			i++;
		}
		updates_.add(i, e);
	}

	public void unscheduleUpdateForTarget(Object target) {
		Entry e = entries_.get(target);
		if (e == null || !e.hasUpdate) {
			return;
		}
		e.hasUpdate = false;
		updates_.remove(e);
		dropIfEmpty(e);
	}

	/** target.selector(dt) every interval seconds (every frame for 0) until unscheduled. */
	public void scheduleSelector(String selector, Object target, float interval, boolean paused) {
		Entry e = entry(target, paused);
		for (Timer t : e.timers) {
			if (t.selector.equals(selector)) {
				// cocos2d logs that the selector is already scheduled before updating its
				// interval; this stub updates it silently.
				t.interval = interval;
				return;
			}
		}
		if (e.timers.isEmpty()) {
			timerTargets_.add(e);
		}
		e.timers.add(new Timer(selector, interval));
	}

	public void unscheduleSelector(String selector, Object target) {
		Entry e = entries_.get(target);
		if (e == null) {
			return;
		}
		for (int i = 0; i < e.timers.size(); i++) {
			if (e.timers.get(i).selector.equals(selector)) {
				e.timers.remove(i);
				break;
			}
		}
		if (e.timers.isEmpty()) {
			timerTargets_.remove(e);
		}
		dropIfEmpty(e);
	}

	/** Drops the target's timers and its update. */
	public void unscheduleAllSelectorsForTarget(Object target) {
		Entry e = entries_.get(target);
		if (e == null) {
			return;
		}
		e.timers.clear();
		timerTargets_.remove(e);
		e.hasUpdate = false;
		updates_.remove(e);
		entries_.remove(target);
	}

	/** Drops every timer and update of every target. */
	public void unscheduleAllSelectors() {
		for (Entry e : entries_.values()) {
			e.timers.clear();
			e.hasUpdate = false;
		}
		entries_.clear();
		updates_.clear();
		timerTargets_.clear();
	}

	public void pauseTarget(Object target) {
		Entry e = entries_.get(target);
		if (e != null) {
			e.paused = true;
		}
	}

	public void resumeTarget(Object target) {
		Entry e = entries_.get(target);
		if (e != null) {
			e.paused = false;
		}
	}

	public void tick(float dt) {
		// dt is used as given; cocos2d's scheduler first multiplies it by its timeScale, which
		// this stub lacks.
		for (Entry e : new ArrayList<Entry>(updates_)) {
			if (e.hasUpdate && !e.paused && entries_.get(e.target) == e) {
				callUpdate(e.target, dt);
			}
		}
		for (Entry e : new ArrayList<Entry>(timerTargets_)) {
			for (Timer t : new ArrayList<Timer>(e.timers)) {
				if (e.paused || entries_.get(e.target) != e || !e.timers.contains(t)) {
					continue;
				}
				if (t.elapsed < 0) {
					t.elapsed = 0;
				} else {
					t.elapsed += dt;
				}
				if (t.elapsed >= t.interval) {
					float elapsed = t.elapsed;
					t.elapsed = 0;
					NSObject.performSelector(e.target, t.selector, Float.valueOf(elapsed));
				}
			}
		}
	}

	private static void callUpdate(Object target, float dt) {
		if (target instanceof CCNode) {
			((CCNode) target).update(dt);
		} else if (target instanceof CCProtocols.CCUpdateProtocol) {
			((CCProtocols.CCUpdateProtocol) target).update(dt);
		} else {
			NSObject.performSelector(target, "update", Float.valueOf(dt));
		}
	}
}
