package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Completed by the first level lost, event 51, because maxProgress is 1.
 */
public class AchievementDegradation extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 51 = level lost
		if (event.what == 51) {
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("LEVEL LOST : " + progress + "/" + maxProgress);
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_2.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_02);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_02);
		maxProgress = 1;
		openFeintID = 1263492;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 51);
	}
}
