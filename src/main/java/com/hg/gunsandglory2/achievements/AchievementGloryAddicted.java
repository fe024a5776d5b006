/*
 * Counts glory-coin-gained events toward a target of 25. registerForGameEvents subscribes this
 * achievement to event code 70 with the shared dispatcher, and handleEvent adds 1 to progress for
 * each such event. postInit sets the sprites, the localized texts and the target.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementGloryAddicted
 * 
 * gain 25 glory coins
 * 
 */
public class AchievementGloryAddicted extends Achievement {

	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);		
		// glory coins gained
		if (msg.what == 70) {
			// Each event adds exactly 1, so 25 glory-coin events are needed to reach maxProgress.
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("GLORY COINS GAINED : " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();		
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_4.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_04);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_04);
		maxProgress = 25;
		openFeintID = 1263512;
	}

	@Override
    public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 70); 
	}		
}
