package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Completed by the first level won, event 50, because maxProgress is 1.
 */
public class AchievementBeginnersLuck extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 50 = level won
		if (event.what == 50) {
			// Later wins still call add, but clamping keeps progress at 1 and the popup is not
			// shown again.
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("LEVEL WON : " + progress + "/" + maxProgress);
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		maxProgress = 1;
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_1.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_01);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_01);
		openFeintID = 1263482;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 50);
	}
}
