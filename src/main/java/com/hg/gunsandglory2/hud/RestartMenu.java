/*
 * Builds a pause popup with two restart buttons, whose callbacks go to the owning PauseScreen, and
 * a cancel button that calls back into this node. Once built, it registers as a key, joystick and
 * game event receiver, and cancelRestart removes all three registrations before handing control
 * back to the parent. When enableXperia holds, a d-pad highlight (menuItemIndex) walks through the
 * menu's children, and configuration events switch that highlight on or off.
 */
package com.hg.gunsandglory2.hud;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDelegate;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;

public class RestartMenu 
extends CCNode 
implements CCKeyDelegate, CCSonyJoystickDelegate, GameEventReceiver {

	private Menu menu;
	private PauseScreen parent;
	
	private MenuButtonScale item1;
	private MenuButtonScale item2;
	
	private int menuItemIndex;
	
	private boolean xPeriaEnabled;

	/**
	 * parent is assigned before initMenu runs because both restart buttons take it as their
	 * callback target.
	 */
	public static <T extends CCNode> RestartMenu createWithMenu(PauseScreen parent) {
		RestartMenu r = new RestartMenu();
		r.parent = parent;
		r.initMenu();
		return r;
	}

	public void initMenu() {
		this.init();
		
		setContentSize(288, 144);
		
		CCSprite sUnsel = CCSprite.spriteWithSpriteFrameName("popup_button.png");
		CCSprite sSel = CCSprite.spriteWithSpriteFrameName("popup_button_pushed.png");
		
		// check whether a text may be too long, if then take a smaller font
		String restartWaveCaption = ResHandler.getString(R.string.T_MENU_PAUSE_RESTART_WAVE);
		String restartLevelCaption = ResHandler.getString(R.string.T_MENU_PAUSE_RESTART_LEVEL);

		// The font shrinks as the shorter caption grows, but never below 19: a shortest length of
		// 10 gives 24 - 3 = 21, and a length of 20 gives 18, which is raised to 19.
		int captionSize = 24;
		int shorterCaption = Math.min(restartWaveCaption.length(), restartLevelCaption.length());
		captionSize = captionSize - (int)(shorterCaption * 0.34f);
		captionSize = Math.max(captionSize, 19);
		
		// we want to have some buffer between the button size and the text itself, so we
		// set it to a maximum size. If it is bigger, we instead make it smaller
		float labelSize = sSel.contentSize().height;
		final float spacer = 28;
		int captionSizeReduction = 0;

		// create the Button item 1
		LabelTTF caption1 = null;
		// labelSize starts at the full button height, so the loop runs at least once and caption1
		// is never null after it. Each pass rebuilds the label one point smaller until its height
		// leaves at least 28 of spare button height.
		while (labelSize > sSel.contentSize().height - spacer) {
			caption1 = LabelTTF.labelWithString(restartWaveCaption, 
							contentSize().width / 2f, 
							Paint.Align.CENTER, 
							GameConfig.HudConfig.genericFont,
							captionSize - captionSizeReduction, 
							new CCTypes.ccColor3B(0, 0, 0));
			labelSize = caption1.contentSize().height;
			captionSizeReduction++;
		}
		item1 = MenuButtonScale.itemFromNormalSprite(sUnsel, sSel, parent, "onDoRestartWave");
		item1.setScaleValue(1.0f);
		caption1.setPosition(item1.contentSize().width / 2f, item1.contentSize().height / 2f - 1f);
		item1.addChild(caption1);

		LabelTTF caption2 = null;
		labelSize = sSel.contentSize().height;
		// After the first loop, captionSizeReduction is one past the size caption1 used. Stepping
		// it back makes caption2 start at that same size instead of one point smaller.
		captionSizeReduction--;
		while (labelSize > sSel.contentSize().height - spacer) {
			caption2 = LabelTTF.labelWithString(restartLevelCaption, 
							contentSize().width / 2f, 
							Paint.Align.CENTER, 
							GameConfig.HudConfig.genericFont,
							captionSize - captionSizeReduction, 
							new CCTypes.ccColor3B(0, 0, 0));
			labelSize = caption2.contentSize().height;
			captionSizeReduction++;
		}
		item2 = MenuButtonScale.itemFromNormalSprite(sUnsel, sSel, parent, "onDoRestartLevel");
		item2.setScaleValue(1.0f);
		caption2.setPosition(item2.contentSize().width / 2f, item2.contentSize().height / 2f - 1f);
		item2.addChild(caption2);
		
    	menu = Menu.menuWithItems(item1, item2);
		menu.setPosition(contentSize().width / 2f, contentSize().height * 0.5f);
		menu.setAnchorPoint(0.5f, 1.0f);
		menu.alignItemsVerticallyWithPadding(4);
		// In cocos2d, a lower priority value is handled first, so this menu sees touches before
		// other handlers.
		menu.setTouchPriority(Integer.MIN_VALUE);
		MenuButtonScale item0 = MenuButtonScale.itemFromNormalSprite(
					CCSprite.spriteWithSpriteFrameName("levelend_popup_cancel_unsel.png"), 
					CCSprite.spriteWithSpriteFrameName("levelend_popup_cancel_sel.png"), 
					this, "cancelRestart");
		// Adding the cancel button after alignItemsVerticallyWithPadding keeps it out of the
		// vertical layout. It still becomes a menu child, so the d-pad cursor can reach it too.
		item0.setPosition(contentSize().width / 2f + 8, -contentSize().height / 2f - 4);
		menu.addChild(item0, 2);

		addChild(menu);

		// listen for configuration changes
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);

		menuItemIndex = 0;
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
		if (xPeriaEnabled) {
			selectItem();
		}

		// Key and joystick delegates are added only after the menu is complete, because key
		// handling indexes into its children.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, Integer.MIN_VALUE, true);
		CCSonyJoystickDispatcher.sharedDispatcher().addDelegate(this, -500, true);
   }

	/**
	 * Reached from the cancel button and from START/BACK. Listeners are detached before the parent
	 * is notified.
	 */
	public void cancelRestart() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		CCSonyJoystickDispatcher.sharedDispatcher().removeDelegate(this);
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		parent.onCancelRestart();
	}
	
	/**
	 * True only for the device matched by CCDeviceConfig while its navigation keys are not hidden.
	 */
	private boolean enableXperia(Configuration config) {
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() 
			&& (config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO);
	}
	
	/**
	 * menuItemIndex must be a valid index into menu.children(); ccKeyUp keeps it in range by
	 * wrapping.
	 */
	private void selectItem() {
		((CCMenuItem) menu.children().get(menuItemIndex)).selected();
	}
	
	private void unSelectItem() {
		((CCMenuItem) menu.children().get(menuItemIndex)).unselected();
	}
	
	//
	// gamepad handling
	//
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// consume all keys
		return true;
	}

	/**
	 * Actions fire on key release, since ccKeyDown only swallows keys. DPAD_CENTER activates
	 * whichever child menuItemIndex points at.
	 */
	public void ccKeyUp(KeyEvent event, int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			((CCMenuItem) menu.children().get(menuItemIndex)).activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_START:
		case KeyEvent.KEYCODE_BACK:
			cancelRestart();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			unSelectItem();
			// Moving down wraps around. With three children, index 2 becomes 3 and is reset to 0.
			menuItemIndex++;
			if (menuItemIndex >= menu.children().size()) {
				menuItemIndex = 0;
			}
			selectItem();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			unSelectItem();
			// Moving up wraps the other way. Index 0 becomes -1 and is set to the last child, 2.
			menuItemIndex--;
			if (menuItemIndex < 0) {
				menuItemIndex = menu.children().size() - 1;
			}
			selectItem();
			break;
		default:
			break;
		}
	}

	//
	// Sony joystick
	//
	public boolean ccJoystickDown(CCSonyJoystickDispatcher.PointerData data) {
		// Joystick presses are consumed so they do not reach handlers below this popup. Movement
		// and release are ignored.
		return true;
	}

	public void ccJoystickMoved(CCSonyJoystickDispatcher.PointerData data) {
	}

	public void ccJoystickUp(CCSonyJoystickDispatcher.PointerData data) {
	}

	//
	// GameEventReceiver
	//
	public void handleEvent(Message event)  {
		// Event 3 carries the new Configuration in obj.
		switch (event.what) {
		case 3:
			Configuration newConfig = (Configuration) event.obj;
			// The flag flips only when the computed state differs, so repeated identical
			// configurations do not toggle the highlight.
			if (enableXperia(newConfig) != xPeriaEnabled) {
				xPeriaEnabled = !xPeriaEnabled;
				if (xPeriaEnabled) {
					selectItem();
				} else {
					unSelectItem();
				}
			}
			break;
		
		}
	}


}
