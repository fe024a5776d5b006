package com.hg.gunsandglory2.messages;

import android.os.Message;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCScheduler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game event dispatcher singleton: receivers register for message ids; queued messages are
 * delivered once a frame on the game loop, in the order they were queued. Save (20) and load (21)
 * are delivered at once, because their senders read the result right after the call, and so is 14,
 * which would otherwise close the menu its sender opens right after it.
 */
public class GameEventDispatcher extends NSObject implements CCProtocols.CCUpdateProtocol {
	public static final int MSG_SAVE = 20;
	public static final int MSG_LOAD = 21;
	/** closes the open crate inventory; its senders send it right before opening a menu of their own */
	public static final int MSG_CLOSE_MENUS = 14;

	private static GameEventDispatcher sharedInstance = null;

	private final HashMap<Integer, ArrayList<GameEventReceiver>> receivers = new HashMap<Integer, ArrayList<GameEventReceiver>>();
	private ArrayList<Message> queue = new ArrayList<Message>();
	private final ArrayList<Message> asyncQueue = new ArrayList<Message>();

	synchronized public static GameEventDispatcher sharedDispatcher() {
		if ( sharedInstance == null ) {
			sharedInstance = new GameEventDispatcher();
			sharedInstance.scheduleUpdate();
		}
		return sharedInstance;
	}

	/** Arms the per-frame delivery; call again after the scheduler dropped all selectors */
	public void scheduleUpdate() {
		CCScheduler.sharedScheduler().scheduleUpdateForTarget(this, 0, false);
	}

	public void registerEventReceiver(GameEventReceiver receiver, int... ids) {
		for ( int id : ids ) {
			ArrayList<GameEventReceiver> list = receivers.get(id);
			if ( list == null ) {
				list = new ArrayList<GameEventReceiver>();
				receivers.put(id, list);
			}
			if ( !list.contains(receiver) ) {
				list.add(receiver);
			}
		}
	}

	/** Removes the receiver from every id */
	public void unregisterEventReceiver(GameEventReceiver receiver) {
		for ( ArrayList<GameEventReceiver> list : receivers.values() ) {
			list.remove(receiver);
		}
	}

	public void removeAllReceivers() {
		receivers.clear();
	}

	public void queueMessage(int what) {
		queueMessage(what, null);
	}

	public void queueMessage(int what, Object obj) {
		queueMessage(Message.obtain(null, what, obj));
	}

	public void queueMessage(Message msg) {
		if ( msg.what == MSG_SAVE || msg.what == MSG_LOAD || msg.what == MSG_CLOSE_MENUS ) {
			dispatchMessage(msg);
		} else {
			queue.add(msg);
		}
	}

	/** Queues a message from another thread (e.g. the Android UI thread) */
	public void queueAsyncMessage(int what, Object obj) {
		Message msg = Message.obtain(null, what, obj);
		synchronized (asyncQueue) {
			asyncQueue.add(msg);
		}
	}

	/** Delivers a message at once to every receiver of its id */
	public void dispatchMessage(int what, Object obj) {
		dispatchMessage(Message.obtain(null, what, obj));
	}

	public void dispatchMessage(Message msg) {
		ArrayList<GameEventReceiver> list = receivers.get(msg.what);
		if ( list == null ) {
			return;
		}
		// A receiver may unregister itself or others while handling: walk a copy and skip
		// those that are no longer registered.
		for ( GameEventReceiver r : new ArrayList<GameEventReceiver>(list) ) {
			if ( list.contains(r) ) {
				r.handleEvent(msg);
			}
		}
	}

	/** Delivers the messages queued up to now; those queued meanwhile wait for the next frame */
	@Override
	public void update(float dt) {
		synchronized (asyncQueue) {
			queue.addAll(asyncQueue);
			asyncQueue.clear();
		}
		if ( queue.isEmpty() ) {
			return;
		}
		ArrayList<Message> current = queue;
		queue = new ArrayList<Message>();
		for ( Message msg : current ) {
			dispatchMessage(msg);
		}
	}
}
