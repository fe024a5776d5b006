/*
 * Opens Popup, CharacterPopup and QuickTutorialBox over a running scene and checks how each one
 * routes input and closes. A Popup becomes the director's notification node and takes taps and the
 * back key ahead of the scene. Target's callbacks close it by calling onExit and then clearing
 * that node, after which a tap reaches the full-screen menu below again. setUp registers
 * textureless sprite frames under the button image names, so the popups can build their buttons.
 * It also clears the shared touch and key dispatchers between tests.
 */
package com.hg.gunsandglory2.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The modal popups: buttons reach their target, everything else is held back, and they close. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	/** Closes the popup as the game's callbacks (Level.onRetryAccept, MainMenu.cancelDelete) do. */
	public static class Target extends CCScene {
		final ArrayList<String> calls = new ArrayList<String>();

		/**
		 * Does nothing when no popup is shown. Otherwise it calls onExit while the director still
		 * holds the popup, and detaches it only after that.
		 */
		private void closePopup() {
			CCNode popup = CCDirector.sharedDirector().notificationNode();
			if (popup != null) {
				popup.onExit();
				CCDirector.sharedDirector().setNotificatonNode(null);
			}
		}

		public void onRetryAccept() {
			calls.add("accept");
			closePopup();
		}

		public void onRetryCancel() {
			calls.add("cancel");
			closePopup();
		}

		public void onUpgradeOK() {
			calls.add("upgrade");
			closePopup();
		}

		public void onBelow(Object sender) {
			calls.add("below");
		}
	}

	private Director director;
	private Target scene;

	@Before
	public void setUp() {
		Director.setDirectorType();
		director = (Director) CCDirector.sharedDirector();
		director.end();
		// The notification node lives on the shared director, so a popup left over from an earlier
		// test is cleared here and again in tearDown.
		director.setNotificatonNode(null);
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		CCKeyDispatcher.sharedDispatcher().removeAllDelegates();
		// Each frame has a size and a null texture.
		frame("popup_button.png", 120, 40);
		frame("popup_button_pushed.png", 120, 40);
		frame("levelend_popup_cancel_unsel.png", 30, 30);
		frame("levelend_popup_cancel_sel.png", 30, 30);
		scene = CCScene.node(Target.class);
		director.runWithScene(scene);
		frames(1);
	}

	@After
	public void tearDown() {
		director.setNotificatonNode(null);
		director.end();
	}

	private static void frame(String name, float w, float h) {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frameWithTexture(null, CGGeometry.CGRectMake(0, 0, w, h)), name);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			director.mainLoop();
		}
	}

	/**
	 * Takes a GL point and flips y for the view: (20, 20) is sent as (20, 460).
	 */
	private static void tapAt(CGGeometry.CGPoint gl) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, gl.x, 480 - gl.y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, gl.x, 480 - gl.y, 0);
		CCTouchDispatcher.handleActivityEvent(down);
		CCTouchDispatcher.handleActivityEvent(up);
		down.recycle();
		up.recycle();
	}

	/**
	 * Converts the node's local centre to world space, so the tap lands on it however its parents
	 * move or scale it.
	 */
	private static CGGeometry.CGPoint centreOf(CCNode node) {
		return node.convertToWorldSpace(CGGeometry.CGPointMake(node.contentSize().width / 2, node.contentSize().height / 2));
	}

	/**
	 * Sends a down and then an up through the key dispatcher.
	 */
	private static void key(int code) {
		CCKeyDispatcher.sharedDispatcher().dispatchKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, code), code);
		CCKeyDispatcher.sharedDispatcher().dispatchKeyUp(new KeyEvent(KeyEvent.ACTION_UP, code), code);
	}

	@Test
	public void acceptReachesItsTargetAndTouchesBesideTheButtonsAreHeldBack() {
		CCSprite area = CCSprite.node(CCSprite.class);
		// An 800x480 item centred at (400, 240) covers the whole screen, so any tap that gets past
		// the popup fires onBelow.
		area.setTextureRect(CGGeometry.CGRectMake(0, 0, 800, 480));
		MenuButtonScale below = MenuButtonScale.itemFromNormalSprite(area, area, scene, "onBelow");
		Menu menu = Menu.menuWithItems(below, null);
		menu.setPosition(400, 240);
		scene.addChild(menu);

		Popup p = Popup.displayPopup("Retry?", scene, "onRetryAccept", "onRetryCancel");
		assertSame(p, director.notificationNode());
		frames(1);

		tapAt(CGGeometry.CGPointMake(20, 20)); // beside the popup: the menu below gets nothing
		assertTrue(scene.calls.isEmpty());

		tapAt(centreOf(p.acceptButton()));
		assertEquals("[accept]", scene.calls.toString());
		assertNull(director.notificationNode());

		tapAt(CGGeometry.CGPointMake(20, 20)); // closed: input reaches the scene again
		assertEquals("[accept, below]", scene.calls.toString());
	}

	@Test
	public void backKeyCancelsAndACallersAcceptButtonReplacesTheDefaultOne() {
		Popup.displayPopup("Retry?", scene, "onRetryAccept", "onRetryCancel");
		// Back runs the cancel selector, and that selector closes the popup.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("[cancel]", scene.calls.toString());
		assertNull(director.notificationNode());

		CCSprite text = CCSprite.node(CCSprite.class);
		text.setTextureRect(CGGeometry.CGRectMake(0, 0, 200, 100));
		// With a null accept selector the popup has no accept button, and the caller supplies one
		// below.
		Popup p = Popup.displayPopup(text, scene, null, "onRetryCancel");
		assertNull(p.acceptButton());
		CCSprite buy = CCSprite.node(CCSprite.class);
		buy.setTextureRect(CGGeometry.CGRectMake(0, 0, 90, 40));
		MenuButtonScale item = MenuButtonScale.itemFromNormalSprite(buy, buy, scene, "onUpgradeOK");
		// Dividing 1 by the scale of the child tagged 3 cancels that scale for the item.
		item.setScale(1.0f / p.getChildByTag(3).scale()); // as the glory shop does
		p.setAcceptButton(item, false);
		frames(1);

		tapAt(centreOf(item));
		assertEquals("[cancel, upgrade]", scene.calls.toString());
		assertNull(director.notificationNode());
	}

	@Test
	public void characterPopupClosesOnATapAndTutorialBoxOnItsEvent() {
		CharacterPopup character = CharacterPopup.popupWithTextAndImage("Halt!", "popup_char_ge_medic.png");
		scene.addChild(character, 99);
		// Five frames let the popup show. After the tap, sixty frames (about 0.96 s) pass before
		// the test checks that it has left the scene.
		frames(5);
		tapAt(CGGeometry.CGPointMake(400, 240));
		frames(60);
		assertNull(character.parent());

		QuickTutorialBox box = QuickTutorialBox.createWithGameEvent(104, com.hg.android.R.string.T_QUICK_TIP_COLLECT_CRATE, false, "textbox_button_x.png");
		CCSprite crate = CCSprite.node(CCSprite.class);
		crate.setPosition(100, 100);
		scene.addChild(crate);
		box.setPosition(100, 130);
		// After two frames the box follows the crate from x 100 to 150 and keeps y 130.
		box.attachToObject(crate);
		scene.addChild(box);
		crate.setPosition(150, 100);
		frames(2);
		assertEquals(150, box.position.x, 0.01f); // it follows the crate
		assertEquals(130, box.position.y, 0.01f);

		// Messages go through the shared event dispatcher, and thirty frames give the queue time
		// to deliver them.
		GameEventDispatcher.sharedDispatcher().queueMessage(103);
		frames(30);
		assertSame(scene, box.parent()); // another event leaves it
		// Its own event, 104, closes the box and removes it from the scene.
		GameEventDispatcher.sharedDispatcher().queueMessage(104);
		frames(30);
		assertNull(box.parent());
	}
}
