package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Completed by one level win, with maxProgress 1, but only when achievement trigger bit 3 on the
 * shared Level is clear and basesLeft is exactly 3 at the time of the win.
 */
public class AchievementBasecamper extends Achievement {
	
	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 50 = level won
		if (event.what == 50) {
			// Bit 3 is not set by this class; it is only read here, so the flag comes from
			// elsewhere in the level code.
			if (!Level.sharedInstance().getAchievementBitTrigger(3)) {
				if (Level.sharedInstance().basesLeft == 3) {	
					add(1);
					if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
						System.out.println("WON WITHOUT ANY BASE TAKING DAMAGE: " + progress + "/" + maxProgress);
					}
				}
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_medium.png";
		iconSprite = "achievement_icon_7.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_07);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_07);
		maxProgress = 1;
		openFeintID = 1263542;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 50);
	}
}
