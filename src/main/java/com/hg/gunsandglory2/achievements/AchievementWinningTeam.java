/*
 * Awards winning a level without buying units. On each level-won event (50), it adds 1 toward a
 * target of 1, but only if achievement bit 2 on the shared Level is clear. This class reads the
 * bit but never sets it.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementWinningTeam
 * 
 * Win without buying any units
 * 
 */
public class AchievementWinningTeam extends Achievement {

	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);
		// level won
		if (msg.what == 50) {
			// If bit 2 was set during the level, the win is ignored and progress stays unchanged.
			if (!Level.sharedInstance().getAchievementBitTrigger(2)) {
				add(1);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
					System.out.println("WON WITHOUT BUYING ANY UNIT : " + progress + "/" + maxProgress);
				}
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_18.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_18);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_18);
		maxProgress = 1;
		openFeintID = 1263652;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 50); 
	}
}
