/*
 * Drives CountdownAction through the shared CCScheduler with chosen tick sizes, reading the label
 * text, its colour and the parent's x position after each tick. setUp plants a Level through
 * reflection whose configuration holds multiplier 50, which is the part shown after the colon. In
 * both tests t is the elapsed fraction of the duration, and the counter reaches zero before the
 * action ends.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.gunsandglory2.level.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The defence-bonus countdown as the HUD runs it (hud/HudLayer.java:904): inside a sequence, on a
 * "counter:multiplier" label, with the shared level's combo multiplier.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownActionTest {

	/**
	 * Records the CCCallFuncN callback, so the test can see exactly when the sequence moves past
	 * the countdown.
	 */
	public static class Done extends CCNode {
		final List<String> shown = new ArrayList<String>();

		public void finished(CCNode n) {
			shown.add("done");
		}
	}

	private CCLabelAtlas label;
	private CCNode parent;
	private Done done;

	@Before
	public void setUp() throws Exception {
		ResHandler.setup(RuntimeEnvironment.getApplication(), "com.hg.gunsandglory2");
		// The action manager and scheduler are shared singletons, and purging them keeps actions
		// from an earlier test from ticking here.
		CCActionManager.purgeSharedManager();
		CCScheduler.purgeSharedScheduler();
		// a level that only carries its configuration: a defence combo multiplier of 50
		Level level = NSObject.alloc(Level.class);
		Level.LevelConfigData config = new Level.LevelConfigData("test", "test.tmx", 0, 0);
		config.setDefenseComboMultiplier(50);
		set(Level.class, level, "levelConfiguration", config);
		set(Level.class, null, "sharedInstance", level);

		label = CCLabelAtlas.labelWithString(CCLabelAtlas.class, "10:50", "fonts/hud_font.png", 16, 32, '.');
		parent = CCNode.node(CCNode.class);
		parent.setPosition(100, 0);
		parent.addChild(label);
		// Entering makes the parent running, so the actions it runs get ticked.
		parent.onEnter();
		done = new Done();
	}

	/**
	 * Writes a declared field by reflection, private or not; a null object sets a static field, as
	 * for sharedInstance.
	 */
	private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private void tick(float dt) {
		CCScheduler.sharedScheduler().tick(dt);
	}

	@Test
	public void countsDownToZeroByEightTenthsOfItsTimeKeepingTheLabelCentred() {
		parent.runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f),
				CountdownAction.actionWithDurationCounterAndLabel(CountdownAction.class, 1.0f, 10, label, parent),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, done, "finished")));
		// A zero tick starts the sequence before any time passes.
		tick(0);
		tick(0.55f);
		// 0.05 into the countdown: 10 * (0.8 - 0.05) = 7.5 shows 7; the label loses a character
		assertEquals("7:50", label.string());
		// The text is one 16 px character narrower, and the parent moves by half of that, 100 + 8
		// = 108, which keeps the text centred.
		assertEquals(108, parent.position.x, 1e-4);
		assertEquals(new ccColor3B(255, 255, 255), label.color());
		// t = 0.45: 10 * (0.8 - 0.45) = 3.5 shows 3.
		tick(0.4f);
		assertEquals("3:50", label.string());
		// t = 0.65: 1.5 shows 1.
		tick(0.2f);
		assertEquals("1:50", label.string());
		// At t = 0.85, past 0.8, the count holds at 0 and the label has turned red.
		tick(0.2f);
		assertEquals("0:50", label.string());
		assertEquals(new ccColor3B(255, 0, 0), label.color());
		assertEquals(108, parent.position.x, 1e-4);
		assertEquals(0, done.shown.size());
		// t = 1.05 ends the one-second countdown, so the sequence calls finished, and the label
		// keeps its last text.
		tick(0.2f);
		assertEquals(1, done.shown.size());
		assertEquals("0:50", label.string());
	}

	@Test
	public void aCounterBelowFourCountsOnItsOwnShorterScale() {
		// counter 3: tMax = 0.6, so 3 * (0.6 - t) shows 1 at the start and 0 from t = 0.27 on
		parent.runAction(CountdownAction.actionWithDurationCounterAndLabel(CountdownAction.class, 2.0f, 3, label, parent));
		tick(0);
		assertEquals("1:50", label.string());
		// Elapsed 0.5 of 2 s is t = 0.25: 3 * 0.35 = 1.05 still shows 1.
		tick(0.5f);
		assertEquals("1:50", label.string());
		// t = 0.3: 0.9 shows 0.
		tick(0.1f);
		assertEquals("0:50", label.string());
	}
}
