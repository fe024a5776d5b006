/*
 * Tracks how many German map packs are solved on easy difficulty, three in total. Each event 73
 * re-reads the count from the current profile and adds only the amount by which it exceeds the
 * current progress, so repeated events do not count the same pack twice.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;

public class AchievementAxisAction extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 73 = level packs solved
		if (event.what == 73) {
			
			int solved = UserProfile.currentProfile().mapPacksSolved(Faction.getFaction(FactionGerman.class), Level.DIFFICULTY_INDEX_EASY);
			// Example: progress 1 and solved 3 gives add(2), which reaches maxProgress and
			// triggers the popup.
			if ( solved > progress) {
				add(solved - progress);
			}
						
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("LEVEL PACKS SOLVED WITH GERMAN: " + progress + "/" + maxProgress);
			}
		}
	}
	
	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_medium.png";		
		iconSprite = "achievement_icon_13.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_13);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_13);
		maxProgress = 3;
		openFeintID = 1263602;		
	}
	
	/**
	 * Adds event 73 to the pause and resume codes that the base class registers.
	 */
	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 73);
	}
}
