/*
 * Runs a level. It adds the current BackgroundMap, ticks Level on each update and shows a pause
 * screen on request. The static flags restart and fromDLCShop outlive the scene. requestRestart
 * makes the next update replace this scene with a LoadingScene for the same level and difficulty.
 * requestDLCShop makes onExit skip its teardown, so that on return onEnterTransitionDidFinish
 * resumes the scene instead of starting the level again. Events 4 and 5 pause and resume this
 * scene's scheduler and actions, and cleanup disposes of the unit, collision, shot and node
 * managers.
 */
package com.hg.gunsandglory2.scenes;

import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.hud.PauseScreen;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;

public class GameScene extends CCScene implements GameEventReceiver {
	public static final int PAUSE_SCREEN_TAG = 88881337;

	/**
	 * Static, so the flag survives scene replacement; update clears it after starting the reload.
	 */
	private static boolean restart = false;
	private static boolean fromDLCShop = false;
	private String mTrackingName;
	
	@Override
	public void init() {
		super.init();

		this.addChild(BackgroundMap.currentMap(), 0);

		Level.sharedInstance().onGameSceneInitialized(this);

		AchievementManager.sharedInstance().resetAfterUnschedule();
		
		mTrackingName = "game";
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		// Cleared again in onExit. Any pause-menu flag left from an earlier run is reset so
		// enablePauseMenu can open a new pause screen.
		MainActivity.instance.isEnterGameScence = true;

		if (MainActivity.instance.isPauseMenuOnShow) {
			MainActivity.instance.isPauseMenuOnShow = false;
		}

		// Returning from the DLC shop does not call scheduleUpdate or register for events again;
		// it queues message 5, which handleEvent treats as resume.
		if (fromDLCShop) {
			MainActivity.instance.showAd();
			fromDLCShop = false;
			
			// inform sound and re-enable all other stuff
			Sound.onSystemResume();

			GameEventDispatcher.sharedDispatcher().queueMessage(5);

			UnitManagerCollection.sharedInstance().registerWithTouchDispatcher();

			UserProfile.requestSponsorPayUpdateSilverCoins();
			UserProfile.requestSponsorPayUpdateGloryCoins();
		} else {

			scheduleUpdate();
			// The logged level name is the level name with the suffix for the current difficulty
			// mode appended.
			String levelName = Level.sharedInstance().name()
					+ Level.DIFFICULTY_WAVE_SUFFIX[Level.sharedInstance().difficultyMode];
			Main.getInstance().logEventWithParameters("LEVEL_START", "started level ", levelName);
			
			Main.getInstance().logEvent("ON_ENTER_LEVEL");
			
			GameEventDispatcher.sharedDispatcher().registerEventReceiver(this,
					4, 5);
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		// A pause request set elsewhere in MainActivity is consumed here once, on the next frame,
		// and passed to the running scene if it is a GameScene.
		if (MainActivity.instance.isShowPauseMenu_GameScenceUpdate) {
			MainActivity.instance.isShowPauseMenu_GameScenceUpdate = false;
			CCScene currentGameScene = CCDirector.sharedDirector()
					.runningScene();
			if (currentGameScene instanceof GameScene) {
				((GameScene) currentGameScene).enablePauseMenu();
			}
		}

		// A true result from Level.update stops further updates; the restart check below still
		// runs in that same frame.
		if (Level.sharedInstance().update(dt)) {
			unscheduleUpdate();
		}

		if (GameScene.isRestartRequested()) {
			Sound.clearSounds();

			unscheduleUpdate();

			// Reloads the same level name with the difficulty taken from getDifficultyIndex.
			CCDirector.sharedDirector().replaceScene(
					LoadingScene.sceneWithLevelName(Level.sharedInstance().name(),
							Level.difficultyModes.values()[Level.sharedInstance()
									.getDifficultyIndex()], false));
			restart = false;
		}
	}

	@Override
	public void onExit() {
		super.onExit();

		MainActivity.instance.isEnterGameScence = false;

		// When leaving for the DLC shop, sounds, ads and event registration are kept so the scene
		// can resume; otherwise message 19 is queued and this scene stops receiving events.
		if (!fromDLCShop) {
			Sound.clearSounds();
			GameEventDispatcher.sharedDispatcher().queueMessage(19);
			GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(
					this);
			MainActivity.instance.hideAd();
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();

		// Disposes of shared managers that live outside the scene graph, so a new GameScene starts
		// without units, collisions, shots or path nodes from this one.
		UnitManagerCollection.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
		ShotManager.sharedInstance().dispose();
		NodeManager.sharedInstance().dispose();
	}

	public static void requestRestart() {
		GameScene.restart = true;
	}

	public static boolean isRestartRequested() {
		return GameScene.restart;
	}

	public static void requestDLCShop() {
		GameScene.fromDLCShop = true;
	}

	public static boolean isRequestDLCShop() {
		return GameScene.fromDLCShop;
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keycode) {
		// Key 108 is consumed on key down; the pause menu opens only when the key is released.
		return keycode == 108 ? true : super.ccKeyDown(event, keycode);
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keycode) {
		// hardware back button or key 108 opens the pause menu
		if (keycode == KeyEvent.KEYCODE_BACK || keycode == 108) {
			enablePauseMenu();
		}
	}

	public void enablePauseMenu() {
		// The shared flag and the tag check together stop a second pause screen being added. The
		// screen sits at Integer.MAX_VALUE z-order so it draws above everything else.
		if (!MainActivity.instance.isPauseMenuOnShow) {
			MainActivity.instance.isPauseMenuOnShow = true;

			if (getChildByTag(PAUSE_SCREEN_TAG) == null) {
				this.addChild(PauseScreen.create(), Integer.MAX_VALUE,
						PAUSE_SCREEN_TAG);

				// disable fast forward while game is paused
				HudLayer.sharedInstance().disableFastForward();
			}
		}
	}

	/* GameEventReceiver */
	@Override
	public void handleEvent(Message event) {
		switch (event.what) {
			case 4:
				// Pausing both the scheduler and the action manager for this target stops update
				// calls and running actions together; case 5 undoes both.
				CCScheduler.sharedScheduler().pauseTarget(this);
				CCActionManager.sharedManager().pauseTarget(this);
				break;

			case 5:
				CCScheduler.sharedScheduler().resumeTarget(this);
				CCActionManager.sharedManager().resumeTarget(this);
				break;

			default:
				break;
		}
	}
}
