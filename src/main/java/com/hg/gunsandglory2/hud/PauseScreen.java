/*
 * A tinted overlay layer shown over a running level, with resume, restart, settings and exit
 * buttons and a wave counter. Building it queues game event 4 and pauses sound, and its onExit
 * queues event 5 and resumes sound, so the game is halted while the layer is in the scene. Restart
 * shows a RestartMenu as the director's notification node and fades this menu out;
 * onCancelRestart, onDoRestartWave and onDoRestartLevel each tear that node down. Exit goes
 * through a PauseDialog that is given this screen. It may save behind a timed message, then pops
 * the scene. Touch, key and joystick input is swallowed at high priority, and D-pad keys move a
 * button highlight that is only shown under the Xperia Play check.
 */
package com.hg.gunsandglory2.hud;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDelegate;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.sound.Sound;

import java.util.ArrayList;

public class PauseScreen extends CCLayer.CCLayerColor implements CCKeyDelegate, CCSonyJoystickDelegate, GameEventReceiver {
	private Menu menu;
	LabelTTF pauseText;
	LabelTTF waveText;
	
	/**
	 * Reset to false by every onEnter and set to true once exit is confirmed. Handlers that check
	 * it then return early, so nothing else starts during the saving delay.
	 */
	protected boolean blockInput;
	
	/**
	 * Index into menu.children() of the highlighted button. ccKeyUp keeps it in 0..size-1 by
	 * wrapping.
	 */
	private int menuItemIndex;
	
	private RestartMenu restartPopup;
	
	/**
	 * Cached result of enableXperia. handleEvent updates it when the configuration changes, and it
	 * decides whether the highlight is drawn.
	 */
	private boolean xPeriaEnabled;

	/**
	 * Alpha 175 of 255 leaves the game scene partly visible behind the overlay.
	 */
	public static PauseScreen create() {
		PauseScreen o = new PauseScreen();
		o.initWithColor(new CCTypes.ccColor4B(89, 28, 0, 175));
		return o;
	}

	@Override
	public void initWithColor(CCTypes.ccColor4B color) {
		super.initWithColor(color);

		// Touch registration goes through the overridden registerWithTouchDispatcher.
		setIsTouchEnabled(true);

		// listen for configuration changes
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);
		
		pauseText = LabelTTF.labelWithString(
				ResHandler.getString(R.string.T_MENU_PAUSE_PAUSE),
				CCDirector.sharedDirector().winSize().width, Paint.Align.CENTER,
				GameConfig.HudConfig.genericFont, 56, new CCTypes.ccColor3B(0, 0, 0));
		pauseText.setPosition(contentSize().width / 2f, contentSize().height * 0.75f);
		addChild(pauseText);
		
		MenuButtonScale resume = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_play_unsel.png"), 
				CCSprite.spriteWithSpriteFrameName("button_play_sel.png"), 
				this, "onResumeGame");
		MenuButtonScale restart = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), 
				CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), 
				this, "onRestartLevel");
		MenuButtonScale settings = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_settings_unsel.png"), 
				CCSprite.spriteWithSpriteFrameName("button_settings_sel.png"), 
				this, "onSettings");
		MenuButtonScale exit = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_exit_unsel.png"), 
				CCSprite.spriteWithSpriteFrameName("button_exit_sel.png"), 
				this, "onExitGame");
		
		menu = Menu.menuWithItems(resume, restart, settings, exit);
		menu.setTouchPriority(-150);
		// Places the button row's centre half a label height plus half a button height below the
		// label's centre, so the buttons sit directly under the label.
		menu.setPosition(
				menu.position.x,
				pauseText.position.y - pauseText.contentSize().height / 2f - resume.contentSize().height / 2f
		);
		// The padding spreads the buttons over half the screen width. All four button widths
		// are summed. With an 800-wide window and 80-wide buttons: (400 - 320) / 3 =
		// about 26.7.
		float menuItemHPadding = (CCDirector.sharedDirector().winSize().width * 0.5f - (resume.contentSize().width + restart.contentSize().width + settings.contentSize().width + exit.contentSize().width)) / 3f;
		menu.alignItemsHorizontallyWithPadding(menuItemHPadding);
		addChild(menu);


		// The wave text is built once from currentWave and waveCount and is not refreshed while
		// the screen stays open.
		waveText = LabelTTF.labelWithString(
				ResHandler.getString(R.string.T_HUD_WAVE)
						+ " " + Level.sharedInstance().currentWave 
						+ "/" 
						+ Level.sharedInstance().waveCount,
				CCDirector.sharedDirector().winSize().width, Paint.Align.CENTER,
				GameConfig.HudConfig.genericFont, 44, new CCTypes.ccColor3B(0, 0, 0));
		waveText.setPosition(contentSize().width / 2f, menu.position.y - resume.contentSize().height);
		
		addChild(waveText);
		
		// The highlight starts on the first button, and it is only drawn when the Xperia check
		// passes.
		menuItemIndex = 0;
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
		if(xPeriaEnabled) {
			selectItem();
		}
		
		// stop the game simulation (preventing callbacks of game-mechanics in pause-mode)
		GameEventDispatcher.sharedDispatcher().queueMessage(4);
		// onExit calls Sound.onSystemResume, which balances this pause.
		Sound.stopAllSfx();
		Sound.onSystemPause();
	}
	
	private void selectItem(){
		((CCMenuItem)(menu.children()).get(menuItemIndex)).selected();
	}
	
	private void unSelectItem(){
		((CCMenuItem)(menu.children()).get(menuItemIndex)).unselected();
	}

	/**
	 * Posted with runOnUiThread because the action bar and options menu are Android UI-thread
	 * views. API level 11 and later use the action bar, and older versions use the options menu.
	 */
	public void onSettings() {
		if(blockInput) return;
		MainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= 11) {
					Main.getInstance().onRequestActionBar();
				} else {
					Main.getInstance().openOptionsMenu();
				}
			}
		});
	}
	
	/**
	 * Shows the popup first, then fades every button and both labels to opacity 0 over 0.25 s.
	 * Each node gets its own copy of the action because one action instance runs on one target.
	 * The last target, waveText, takes the original.
	 */
	public void onRestartLevel() {
		if(blockInput) return;
		restartPopup = RestartMenu.createWithMenu(this);
		Popup.displayPopup(restartPopup, this, null, null);
		
		CCActionInterval.CCFadeTo actionFadeOut = CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, .25f, 0);
		 
		int n = menu.children().size();
		for (int i=0; i<n; i++) {
			((CCNode)menu.children().get(i)).runAction((CCActionInterval.CCFadeTo)actionFadeOut.copy());
		}
		
		pauseText.runAction((CCActionInterval.CCFadeTo)actionFadeOut.copy());
		waveText.runAction(actionFadeOut);
	}
	
	/**
	 * Clears whatever node sits in the director's notification slot. It calls onExit on it by hand
	 * first, so that node's exit hooks still run. It then restores the highlight and fades
	 * everything back to full opacity 255.
	 */
	public void onCancelRestart() {
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		if(popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
			
			if(xPeriaEnabled) {
				selectItem();
			}
		}
		
		CCActionInterval.CCFadeTo actionFadeIn = CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, .25f, 255);
		 
		int n = menu.children().size();
		for (int i=0; i<n; i++) {
			((CCNode)menu.children().get(i)).runAction((CCActionInterval.CCFadeTo)actionFadeIn.copy());
		}
		
		pauseText.runAction((CCActionInterval.CCFadeTo)actionFadeIn.copy());
		waveText.runAction(actionFadeIn);
	}
	
	/**
	 * Logs the level id and wave, sets Level.forceLoadAuto before requesting the restart so the
	 * restart sees the flag, then closes the overlay.
	 */
	public void onDoRestartWave() {
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		if(popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
		
		int levelId = Level.sharedInstance().id;
		int waveId = Level.sharedInstance().currentWave;
		
		Main.getInstance().logEventWithParameters(
					"WAVE_RESTART",
					"restart level " + Integer.toString(levelId),
					"wave " + Integer.toString(waveId));
		
		Level.forceLoadAuto = true;
		GameScene.requestRestart();
		close();
	}

	public void onDoRestartLevel() {
		if(blockInput) return;
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		if(popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
		
		int levelId = Level.sharedInstance().id;
		
		Main.getInstance().logEventWithParameters(
					"LEVEL_RESTART",
					"restart level",
					Integer.toString(levelId));
		
		// Save games are deleted by level name plus faction suffix before the restart is
		// requested.
		String instanceName = Level.sharedInstance().name();
        String instanceSuffix = Level.sharedInstance().playerFraction.SUFFIX;
        // delete all saved instances
        UserProfile.currentProfile().deleteSaveGames(instanceName, instanceSuffix);

        GameScene.requestRestart();
		close();
	}

	public void onResumeGame() {
		if(blockInput) return;
		close();
	}

	/**
	 * The dialog is drawn at z 10, above the buttons, and is given this screen through its
	 * pauseScreen field.
	 */
	public void onExitGame() {
		PauseDialog dialog = PauseDialog.create();
		dialog.pauseScreen = this;
		addChild(dialog, 10);
	}
	
	public void onExitGame_onDialog() {
		if(blockInput) return;
		// Set before exit() runs, so a repeated confirmation returns early instead of starting a
		// second save and scene pop.
		blockInput = true;
		exit();
	}

	/**
	 * Removing the layer runs onExit, which queues event 5 and resumes the game. The activity's
	 * pause flags are cleared afterwards.
	 */
	public void close() {
		removeFromParentAndCleanup(true);
		if(MainActivity.instance.isShowPauseMenu_GameScenceUpdate) {
			MainActivity.instance.isShowPauseMenu_GameScenceUpdate = false;
		}
		MainActivity.instance.isPauseMenuOnShow = false;
	}
	
	public void exit() {
		MainActivity.instance.hideAd();
		boolean saveGame = true;
		int levelId = Level.sharedInstance().id;
		
		Main.getInstance().logEventWithParameters(
					"LEVEL_QUIT",
					"exit level",
					Integer.toString(levelId));
		
		// no save if a player starts the game, but pause it before the first wave starts
		if (Level.sharedInstance().currentWave == 1 && Level.sharedInstance().preparationTime > 1.0f
			&& Level.sharedInstance().getAirDropsDone() == 0) {
			saveGame = false;
		}
		if (saveGame) {
			// show message
			LabelTTF cSave = LabelTTF.labelWithString(
					ResHandler.getString(R.string.T_GAME_SAVING),
					contentSize().width / 2f, Paint.Align.CENTER,
					GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
			cSave.setAnchorPoint(0.5f, 0f);
			cSave.setOpacity(0);
			cSave.setPosition(contentSize().width / 2f, 2f);
			addChild(cSave, Integer.MAX_VALUE);
			cSave.runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.5f));
			
			// Saves immediately, keeps the message up for 1.5 s, then leaves through
			// exitAfterSaveMessage.
			runAction(CCActionInterval.CCSequence.actions(
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "saveGameFromExit"), 
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1.5f), 
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "exitAfterSaveMessage"))
			);
			
		} else {
			Sound.stopAllSounds();
			Sound.onSystemResume();
			Util.updateCachedScenes();
			Sound.setBGM(Sound.selectionMenuLoop);
			((Director) CCDirector.sharedDirector()).popSceneWithTransition(
					CCTransition.CCTransitionFade.class, 0.5f);
		}
	}
	
	/**
	 * The file name joins profile identifier, level name, faction suffix and difficulty mode. For
	 * example P, L, S and 1 give PLS1.plist.
	 */
	public void saveGameFromExit() {
		UserProfile.currentProfile().saveGame(UserProfile
				.currentProfile()
				.profileIdentifier()
				+ 
				Level.sharedInstance().name() + 
				Level.sharedInstance().playerFraction.SUFFIX + 
				Level.sharedInstance().difficultyMode + 
				".plist");
	}
	
	/**
	 * Same teardown as the no-save path in exit(): it stops sounds, resumes the sound system,
	 * refreshes cached scenes, starts the menu loop and pops the game scene with a 0.5 s fade.
	 */
	public void exitAfterSaveMessage() {
		Sound.stopAllSounds();
		Sound.onSystemResume();
		Util.updateCachedScenes();
		Sound.setBGM(Sound.selectionMenuLoop);
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(
				CCTransition.CCTransitionFade.class, 0.5f);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		blockInput = false;
		// Both delegates are added with swallowing on, so keys and joystick events stop here and
		// don't reach the game underneath.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -150, true);
		CCSonyJoystickDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}

	@Override
	public void onExit() {
		Sound.onSystemResume();
		
		// continue the game simulation
		GameEventDispatcher.sharedDispatcher().queueMessage(5);
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		CCSonyJoystickDispatcher.sharedDispatcher().removeDelegate(this);
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		super.onExit();
	}

	@Override
	public void registerWithTouchDispatcher() {
		// Priority -149 places this just behind the menu's -150, so buttons get touches first.
		// ccTouchBegan then claims every remaining touch.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-149, true);
	}

	@Override
	public boolean ccTouchBegan(ArrayList<MotionEvent> Event) {
		return true;
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		return true;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// xPeria back key
			case KeyEvent.KEYCODE_BUTTON_START:
				onResumeGame();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				unSelectItem();
				// Wraps around: with four buttons, LEFT from index 0 gives -1 and becomes 3, and
				// RIGHT from 3 becomes 0.
				if(--menuItemIndex < 0){
					menuItemIndex =  (menu.children()).size() - 1;
				}
				selectItem();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				unSelectItem();
				if(++menuItemIndex >= (menu.children()).size()){
					menuItemIndex =  0;
				}
				selectItem();
				break;
			// Activates the highlighted button as if it were tapped, which runs the same handler.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				((CCMenuItem)(menu.children()).get(menuItemIndex)).activate();
				break;
		}
	}
	
	/**
	 * True only on an Xperia Play whose navigation keys are exposed (navigationHidden is NO).
	 */
	private boolean enableXperia(Configuration config){
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
	}

	@Override
	public void handleEvent(Message event) {
		switch (event.what) {
		case 3:
			Configuration config = (Configuration)event.obj;
			// Acts only when the result differs from the cached flag, then shows or hides the
			// current highlight to match.
			if(enableXperia(config) != xPeriaEnabled){
				xPeriaEnabled = !xPeriaEnabled;
				if(xPeriaEnabled){
					selectItem();
				}else{
					unSelectItem();
				}
			}
			break;
		}
	}
	
	/**
	 * Joystick presses are swallowed, and moves and releases are ignored, so touchpad input has no
	 * effect while paused.
	 */
	@Override
	public boolean ccJoystickDown(CCSonyJoystickDispatcher.PointerData pointerData) {
		return true;
	}
	@Override
	public void ccJoystickMoved(CCSonyJoystickDispatcher.PointerData pointerData) {}
	@Override
	public void ccJoystickUp(CCSonyJoystickDispatcher.PointerData pointerData) {}
}
