/*
 * Checks GameEventDispatcher delivery: queued messages wait for a scheduler tick and keep their
 * order, a receiver removed during dispatch gets nothing more, messages queued on another thread
 * arrive on the ticking thread, and delivery resumes after the scheduler is cleared. The save and
 * load messages 20 and 21 are delivered inside the queueing call. Recorder receivers append
 * "name:what" to a shared log, which each test compares as a string, and a frame is one tick of
 * the shared scheduler.
 */
package com.hg.gunsandglory2.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.gunsandglory2.savegame.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** Delivery order, frames, threads and the synchronous save and load messages. */
@RunWith(RobolectricTestRunner.class)
public class GameEventDispatcherTest {

	private final ArrayList<String> log = new ArrayList<String>();
	private GameEventDispatcher dispatcher;

	/** Logs "name:what" and runs an optional reaction */
	private class Recorder implements GameEventReceiver {
		final String name;
		/**
		 * Runs after the log entry is added, so it can inspect the log to act on one chosen
		 * delivery only.
		 */
		Runnable reaction;

		Recorder(String name) {
			this.name = name;
		}

		@Override
		public void handleEvent(Message message) {
			log.add(name + ":" + message.what);
			if (reaction != null) {
				reaction.run();
			}
		}
	}

	@Before
	public void setUp() {
		dispatcher = GameEventDispatcher.sharedDispatcher();
		dispatcher.removeAllReceivers();
		// other tests may have replaced the shared scheduler; LoadingScene re-arms it the same way
		dispatcher.scheduleUpdate();
		// This frame drains anything left queued by earlier tests before any log is compared.
		frame();
		UserProfile.reset();
	}

	/** One frame of the game loop */
	private static void frame() {
		CCScheduler.sharedScheduler().tick(1 / 60f);
	}

	@Test
	public void queuedMessagesWaitForTheFrameAndKeepTheirOrder() {
		final Recorder a = new Recorder("a");
		final Recorder b = new Recorder("b");
		dispatcher.registerEventReceiver(a, 4, 5);
		dispatcher.registerEventReceiver(b, 5);
		dispatcher.registerEventReceiver(b, 5); // once only
		// a message sent while dispatching waits for the next frame
		a.reaction = new Runnable() {
			public void run() {
				// A log size of 1 means a:5 has just been logged, so the 4 queued here becomes the
				// second a:4, which lands in the following frame.
				if (log.size() == 1) {
					dispatcher.queueMessage(4);
				}
			}
		};

		dispatcher.queueMessage(5);
		dispatcher.queueMessage(4);
		assertTrue(log.isEmpty());

		frame();
		// Within a frame, messages go out in queue order (5 before 4), and each message reaches
		// its receivers in registration order (a before b).
		assertEquals("[a:5, b:5, a:4]", log.toString());
		frame();
		assertEquals("[a:5, b:5, a:4, a:4]", log.toString());
	}

	@Test
	public void receiverRemovedWhileDispatchingGetsNothingMore() {
		final Recorder a = new Recorder("a");
		final Recorder b = new Recorder("b");
		dispatcher.registerEventReceiver(a, 50);
		dispatcher.registerEventReceiver(b, 50, 51);
		a.reaction = new Runnable() {
			public void run() {
				// b was registered for 50 after a, so removing it in a's handler keeps it from 50
				// and also from 51, which is queued behind it.
				dispatcher.unregisterEventReceiver(b);
			}
		};
		dispatcher.queueMessage(50);
		dispatcher.queueMessage(51);
		frame();
		assertEquals("[a:50]", log.toString());
	}

	@Test
	public void asyncMessageFromAnotherThreadArrivesOnTheGameLoop() throws Exception {
		final Recorder a = new Recorder("a");
		dispatcher.registerEventReceiver(a, 3);
		final Thread[] handledOn = new Thread[1];
		a.reaction = new Runnable() {
			public void run() {
				handledOn[0] = Thread.currentThread();
			}
		};
		Thread ui = new Thread(new Runnable() {
			public void run() {
				// The thread is joined before the check, so the message is already waiting while
				// the log is still empty.
				dispatcher.queueAsyncMessage(3, "config");
			}
		});
		ui.start();
		ui.join();
		assertTrue(log.isEmpty());
		frame();
		assertEquals("[a:3]", log.toString());
		// The handler ran on the thread that ticked the scheduler, not on the thread that queued
		// the message.
		assertEquals(Thread.currentThread(), handledOn[0]);
	}

	@Test
	public void deliveryResumesAfterTheSchedulerWasCleared() {
		Recorder a = new Recorder("a");
		dispatcher.registerEventReceiver(a, 17);
		// what LoadingScene does between levels
		CCScheduler.sharedScheduler().unscheduleAllSelectors();
		// Clearing all scheduled selectors also drops the dispatcher's update, so scheduleUpdate
		// must be called again before message 17 can be delivered.
		dispatcher.scheduleUpdate();
		dispatcher.queueMessage(17);
		frame();
		assertEquals("[a:17]", log.toString());
	}

	@Test
	public void saveAndLoadAreDeliveredAtOnce() {
		final Recorder saver = new Recorder("saver");
		dispatcher.registerEventReceiver(saver, 20, 21);
		final ArrayList<NSDictionary> collected = new ArrayList<NSDictionary>();
		saver.reaction = new Runnable() {
			public void run() {
				if (log.get(log.size() - 1).endsWith(":20")) {
					NSDictionary d = new NSDictionary();
					d.setObject("class", "Saver");
					d.setObject("id", Integer.valueOf(7));
					collected.add(d);
				}
			}
		};
		Message save = Message.obtain();
		save.what = 20;
		// For message 20, obj is the list that receivers add their saved dictionaries to; it
		// already holds one entry when queueMessage returns.
		save.obj = collected;
		dispatcher.queueMessage(save);
		assertEquals(1, collected.size());

		dispatcher.queueMessage(21, new Object[] { new HashMap<Integer, Object>(), new HashMap<Integer, NSDictionary>() });
		assertEquals("[saver:20, saver:21]", log.toString());
		frame();
		// Both 20 and 21 were handled inside their queueMessage calls, so the next frame delivers
		// nothing more.
		assertEquals(2, log.size());
	}

	@Test
	public void savedGameHoldsWhatTheReceiversGaveOnMessage20() {
		final Recorder unit = new Recorder("unit");
		dispatcher.registerEventReceiver(unit, 20);
		unit.reaction = null;
		GameEventReceiver saving = new GameEventReceiver() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleEvent(Message message) {
				NSDictionary d = new NSDictionary();
				d.setObject("class", "com.hg.gunsandglory2.units.Private");
				d.setObject("id", Integer.valueOf(12));
				d.setObject("hitPoints", Float.valueOf(37.5f));
				((ArrayList<NSDictionary>) message.obj).add(d);
			}
		};
		dispatcher.registerEventReceiver(saving, 20);
		// saveGame sends message 20 to both receivers: the recorder only logs it, while the
		// anonymous receiver adds the single dictionary that loadGame returns, with id read back
		// as an int and hitPoints as a Float.
		UserProfile.selectProfile("");
		UserProfile p = UserProfile.currentProfile();
		String file = p.profileIdentifier() + "valley_of_guns_german0.plist";

		p.saveGame(file);

		assertEquals("[unit:20]", log.toString());
		ArrayList<NSDictionary> loaded = p.loadGame(file);
		assertEquals(1, loaded.size());
		assertEquals(12, loaded.get(0).getIntValue("id"));
		assertEquals(Float.valueOf(37.5f), loaded.get(0).objectForKey("hitPoints"));
	}
}
