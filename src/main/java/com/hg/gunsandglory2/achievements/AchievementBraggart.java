package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Counts level wins in which basesLeft is exactly 3 and completes after 50 of them. The level is
 * taken from the message object rather than from the shared Level instance.
 */
public class AchievementBraggart extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 50 = level won
		if (event.what == 50) {
			// The cast requires every event 50 message to carry a Level in obj.
			Level l = (Level)event.obj;
			if (l.basesLeft == 3) {
				add(1);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
					System.out.println("BRAGGART WON WITH 3 BASES LEFT : " + progress + "/" + maxProgress);
				}
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_medium.png";
		iconSprite = "achievement_icon_9.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_09);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_09);
		maxProgress = 50;
		openFeintID = 1263562;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 50);
	}
}
