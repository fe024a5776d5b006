/*
 * Tracks how many American map packs are solved on easy difficulty, three in total. On event 73 it
 * reads the count from the current profile and adds only the difference, so progress follows the
 * profile count upward and never goes down.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;

public class AchievementAllAboutTheAllies extends Achievement {

	@Override
	public void handleEvent(Message event) {
		super.handleEvent(event);
		// 73 = level packs solved
		if (event.what == 73) {
			
			int solved = UserProfile.currentProfile().mapPacksSolved(Faction.getFaction(FactionAmerican.class), Level.DIFFICULTY_INDEX_EASY);
			// Example: solved 2 with progress 1 gives add(1). A count equal to or below progress
			// adds nothing.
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
		iconSprite = "achievement_icon_14.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_14);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_14);
		maxProgress = 3;
		openFeintID = 1263612;		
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
