/*
 * Completes once the game is rated: each event with code 71 adds 1 toward a target of 1. postInit
 * also marks it complete when the current profile already records a rate-me click while progress
 * is still 0. After the base class grants the coin, the profile is saved to disk.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;

/**
 * AchievementJudgeOfWar
 * 
 * rate the game
 * 
 */
public class AchievementJudgeOfWar extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {		
		super.handleEvent(msg);
		// game rated
		if (msg.what == 71) {
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("GAME RATED : " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_5.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_05);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_05);
		maxProgress = 1;
		openFeintID = 1263522;
		
		// if the profile reports that the user has already rated
		// but no progress was made yet, mark the achievement as complete.
		if (UserProfile.currentProfile() != null && 
		    UserProfile.currentProfile().hasRatemeclicked() && 
		    progress == 0) {
			// maxProgress is set to 1 a few lines above, so this assignment must stay after that
			// line; placed earlier, progress would take whatever value maxProgress held before.
			progress = maxProgress;			
		}
	}

	@Override
    public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 71); 
	}
	
	@Override
	public void gainCoinForAchievement() {
		super.gainCoinForAchievement();
		// Saves the profile right after the base class has granted the coin.
		UserProfile.currentProfile().saveToDisk();
	}
}
