/*
 * Awards wiping out ten enemies with one airstrike. No kills are counted here: the achievement
 * subscribes only to event code 62, which the game sends for that feat, and each such event adds 1
 * toward a target of 1.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementOneBangToKillThemAll
 * 
 * kill 10 enemy units with one airstrike
 * 
 */
public class AchievementOneBangToKillThemAll extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
				
		super.handleEvent(msg);		
		// 10 enemies killed by one airstrike
		if (msg.what == 62) {
			// A single event meets the target of 1 and completes the achievement.
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("10 ENEMYS KILLED BY 1 AIRSTRIKE : " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_medium.png";
		iconSprite = "achievement_icon_12.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_12);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_12);
		maxProgress = 1;
		openFeintID = 1263592;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 62); 
	}	
}
