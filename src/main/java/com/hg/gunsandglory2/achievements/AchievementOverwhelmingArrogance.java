/*
 * Awards a level win in which no enemy died while more than one base remained, using achievement
 * bit 1 on the shared Level as a flag. Unit-killed events (53) set the bit while basesLeft is
 * above 1. A level-won event (50) adds 1 only if the bit is still clear. registerForGameEvents
 * subscribes to both codes.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementOverwhelmingArrogance
 * 
 * Win a battle in which no enemy unit was killed
 * while more than one base was left
 * 
 */
public class AchievementOverwhelmingArrogance extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);

		// unit killed
		if (msg.what == 53) {
			// Example: with 2 bases left, a kill sets the bit and spoils the later win; once only
			// 1 base remains, kills no longer set it.
			if (Level.sharedInstance().basesLeft > 1) {
				Level.sharedInstance().setAchievementBitTrigger(1);
			}
		}

		// level won
		if (msg.what == 50) {
			if (!Level.sharedInstance().getAchievementBitTrigger(1)) {
				add(1);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
					System.out.println("WON ON TWO BASES KILLED BEFORE ANY UNIT : " + progress + "/" + maxProgress);
				}
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_17.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_17);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_17);
		maxProgress = 1;
		openFeintID = 1263642;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 50, 53); 
	}

}
