/*
 * Completes when a glory coin package is bought. Subscribing to event code 72 routes purchase
 * events into handleEvent, which adds 1 toward a target of 1. postInit sets the easy medal, the
 * icon and the localized texts.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementRichNation
 * 
 * Acquire a glory coin package
 * 
 */
public class AchievementRichNation extends Achievement {

	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);		
		// glory coin bought
		if (msg.what == 72) {
			// The first purchase event alone reaches the target of 1.
			add(1);
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("GLORY COIN BOUGHT : " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_easy.png";
		iconSprite = "achievement_icon_6.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_06);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_06);
		maxProgress = 1;
		openFeintID = 1263532;		
    }

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 72); 
	}	
	
	@Override
	public void gainCoinForAchievement() {
		// Only delegates to the base class, so the coin is awarded exactly as for other
		// achievements.
		super.gainCoinForAchievement();
	}
}
