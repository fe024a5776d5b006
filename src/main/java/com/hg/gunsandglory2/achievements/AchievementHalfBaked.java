/*
 * Completes on the first won wave. The achievement subscribes to event code 52, and each such
 * event adds 1 to progress. postInit sets maxProgress to 1 together with the easy medal, the icon
 * and the localized name and description.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementHalfBaked
 * 
 * win a wave
 * 
 */
public class AchievementHalfBaked extends Achievement {

	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);		
		// wave won
		if (msg.what == 52) {
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("WAVE WON : " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		// With a target of 1, the first wave-won event alone fills progress.
		maxProgress = 1;
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_3.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_03);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_03);
		openFeintID = 1263502;
	}

	@Override
    public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 52); 
	}	
}
