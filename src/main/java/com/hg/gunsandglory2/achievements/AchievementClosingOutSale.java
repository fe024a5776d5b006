package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Counts crate-collected events, code 104, one per event, and completes after 500.
 */
public class AchievementClosingOutSale extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 104 = crate collected
		if (event.what == 104) {
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("CRATE COLLECTED : " + progress + "/" + maxProgress);
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_medium.png";
		iconSprite = "achievement_icon_10.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_10);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_10);
		maxProgress = 500;
		openFeintID = 1263572;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 104);
	}
}
