package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * Uses two events within the same level. At preparation end, event 55, a preparation time under
 * 1.0 sets trigger bit 0 on the shared Level. On a win, event 50, the achievement completes only
 * if that bit is still clear. Event 55 must therefore reach this receiver before the win for the
 * check to mean anything.
 */
public class AchievementFrozenFront extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 55 = preparation ended
		if (event.what == 55) {
			// Example: preparationTime 0.4 sets bit 0, and the win adds nothing. With 2.5 the bit
			// stays clear, and the win calls add(1).
			if (Level.sharedInstance().preparationTime < 1.0f) {
				Level.sharedInstance().setAchievementBitTrigger( 0 );
			}
		}
		// 50 = level won
		if (event.what == 50) {
			if (!Level.sharedInstance().getAchievementBitTrigger( 0 )) {	
				add(1);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
					System.out.println("WON ON DIDNT MOVE UNIT AFTER PREPARATION TIME : " + progress + "/" + maxProgress);
				}
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_16.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_16);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_16);
		maxProgress = 1;
		openFeintID = 1263632;		
	}
	
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 55, 50);
	}
}
