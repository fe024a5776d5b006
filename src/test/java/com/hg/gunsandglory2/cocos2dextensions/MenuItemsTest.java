/*
 * Builds menus on a scene run by the game's Director and drives them with MotionEvents fed to the
 * touch dispatcher. The tests check radio selection, telling a long press from a tap, drag
 * scrolling inside a boundary, and how LabelTTF sizes its text block. Points are given in GL
 * coordinates and flipped against the 480-pixel window height before dispatch. setUp ends the
 * shared director and clears all touch delegates, so menus from an earlier test can't take this
 * test's touches. Each test adds its menu and then calls start, which runs the scene for one 16 ms
 * frame.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The game's menus and buttons on the engine's touch dispatch, and the label's text block. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemsTest {

	/** The scene under test, also the target of the buttons' selectors. */
	public static class TargetScene extends CCScene {
		/**
		 * Selector callbacks append here in order, and tests compare the list as a string.
		 */
		final ArrayList<String> calls = new ArrayList<String>();
		/**
		 * Kept so that playClicked can ask the button whether the current call is the release
		 * after a long press.
		 */
		MenuButtonScaleLongPress play;

		public void onEasy(Object sender) {
			calls.add("easy");
		}

		public void onHard(Object sender) {
			calls.add("hard");
		}

		/** as HudLayer.playClicked reads it */
		public void playClicked() {
			calls.add(play.isLongPressRelease() ? "release" : "play");
		}
	}

	private Director director;
	private TargetScene scene;

	@Before
	public void setUp() {
		Director.setDirectorType();
		director = (Director) CCDirector.sharedDirector();
		director.end();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		scene = CCScene.node(TargetScene.class);
	}

	@After
	public void tearDown() {
		director.end();
	}

	/**
	 * An untextured sprite with only a size, which is enough to give a menu item its touch area.
	 */
	private static CCSprite box(float w, float h) {
		CCSprite s = CCSprite.node(CCSprite.class);
		s.setTextureRect(CGGeometry.CGRectMake(0, 0, w, h));
		return s;
	}

	private void start() {
		director.runWithScene(scene);
		frames(1, 16);
	}

	private void frames(int count, long ms) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
			director.mainLoop();
		}
	}

	/** a touch at GL point (x, y) on the 480 high window */
	private static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// y is flipped for the view: GL y 100 is sent as view y 380.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 480 - y, 0);
		CCTouchDispatcher.handleActivityEvent(e);
		e.recycle();
	}

	private static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void radioMenuKeepsOneItemSelectedAndFiresOnlyTheChosenOne() {
		MenuButton easy = MenuButton.buttonWithSprite(MenuButton.class, box(100, 40), box(100, 40), scene, "onEasy");
		MenuButton hard = MenuButton.buttonWithSprite(MenuButton.class, box(100, 40), box(100, 40), scene, "onHard");
		RadioButtonMenu menu = RadioButtonMenu.menuWithItems(RadioButtonMenu.class, easy, hard);
		menu.alignItemsVerticallyWithPadding(0, false); // easy spans y 40..80, hard 0..40
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		scene.addChild(menu);
		// Chooses easy before the scene starts; the empty call list below shows that easy did not
		// fire.
		menu.selectFirstMenuItem(false);
		start();
		assertSame(easy, menu.selectedItem());

		tap(50, 20); // hard: chosen, not fired
		assertSame(hard, menu.selectedItem());
		assertTrue(hard.isSelected());
		assertFalse(easy.isSelected());
		assertTrue(scene.calls.isEmpty());

		tap(50, 20); // the chosen item fires
		assertEquals("[hard]", scene.calls.toString());
		assertTrue(hard.isSelected());

		// With always-activate on, a tap on an item that isn't chosen chooses it and fires it in
		// one step.
		menu.setAlwaysActivate(true);
		tap(50, 60);
		assertEquals("[hard, easy]", scene.calls.toString());
		assertTrue(easy.isSelected());
		assertFalse(hard.isSelected());

		hard.setIsEnabled(false);
		menu.selectItem(hard, false); // a disabled item is not chosen
		assertSame(easy, menu.selectedItem());
	}

	@Test
	public void longPressIsToldFromATap() {
		CCSprite area = box(54, 40);
		scene.play = MenuButtonScaleLongPress.itemFromNormalSprite(area, area, scene, "playClicked");
		scene.play.setPosition(100, 100);
		Menu menu = Menu.menuWithItems(scene.play, null);
		menu.setTouchPriority(-100);
		menu.setPosition(0, 0);
		scene.addChild(menu);
		start();

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Ten 16 ms frames, 0.16 s, are short enough to count as a tap.
		frames(10, 16);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals("[play]", scene.calls.toString()); // a tap: once, on release

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Forty frames, 0.64 s, count as a hold, so the selector fires once while the finger is
		// still down.
		frames(40, 16);
		assertEquals("[play, play]", scene.calls.toString()); // held: fires while held
		touch(MotionEvent.ACTION_UP, 100, 100);
		// Lifting after the hold calls the selector again, and isLongPressRelease is true during
		// that call, so playClicked records release.
		assertEquals("[play, play, release]", scene.calls.toString());
		// The flag is cleared once that call returns.
		assertFalse(scene.play.isLongPressRelease());

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		frames(10, 16);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals("[play, play, release, play]", scene.calls.toString()); // the next tap is a tap again
	}

	@Test
	public void dragInsideTheBoundaryScrollsAndKeepsTheDeltaWithoutFiring() {
		MenuButtonScale[] rows = new MenuButtonScale[6];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = MenuButtonScale.itemFromNormalSprite(box(200, 50), box(200, 50), scene, "onEasy");
		}
		MenuAdvanced list = MenuAdvanced.menuWithItems(MenuAdvanced.class, rows);
		list.alignItemsVerticallyWithPadding(0, false); // 300 high
		list.setAnchorPoint(0, 0);
		list.setPosition(100, 0);
		// The 150-high boundary is shorter than the 300-high list.
		list.setBoundaryRect(CGGeometry.CGRectMake(100, 100, 200, 150));
		list.fixPosition();
		scene.addChild(list);
		start();
		float y0 = list.position.y;

		touch(MotionEvent.ACTION_DOWN, 200, 150);
		touch(MotionEvent.ACTION_MOVE, 200, 120);
		// Moves of 30 and then 20 points down; getLastDelta keeps only the last one, -20.
		touch(MotionEvent.ACTION_MOVE, 200, 100);
		touch(MotionEvent.ACTION_UP, 200, 100);
		// A drag ends without firing the row it started on.
		assertTrue(scene.calls.isEmpty());
		assertEquals(-20, list.getLastDelta(), 0.01f);
		assertTrue(list.position.y < y0);

		// A plain tap still fires a row.
		tap(200, 200);
		assertEquals("[easy]", scene.calls.toString());
	}

	@Test
	public void labelIsSizedByItsWrappedTextBlock() {
		String font = "fonts/LuckiestGuy.ttf";
		LabelTTF one = LabelTTF.labelWithString("Go", 300, Paint.Align.CENTER, font, 20);
		LabelTTF two = LabelTTF.labelWithString("Go\nGo", 300, Paint.Align.CENTER, font, 20);
		// A second line doubles the height, so the height follows the line count.
		assertEquals(2 * one.contentSize().height, two.contentSize().height, 0.01f);

		String text = "one two three four five six seven eight nine ten";
		LabelTTF wide = LabelTTF.labelWithString(text, 2000, Paint.Align.LEFT, font, 20);
		// A third of the one-line width forces the text onto at least three lines.
		LabelTTF narrow = LabelTTF.labelWithString(text, wide.contentSize().width / 3, Paint.Align.LEFT, font, 20);
		assertTrue(narrow.contentSize().width <= wide.contentSize().width / 3);
		assertTrue(narrow.contentSize().height >= 3 * wide.contentSize().height);

		// labelRect fixes the box at half the width and one line's height. The text can't fit
		// there at size 20, so the font shrinks and the height stays that of the box.
		LabelTTF boxed = LabelTTF.labelRect(text, wide.contentSize().width / 2, one.contentSize().height, Paint.Align.CENTER, font, 20);
		assertEquals(one.contentSize().height, boxed.contentSize().height, 0.01f);
		assertTrue(boxed.fontSize() < 20); // shrunk into its box
	}
}
