/*
 * Tracks map packs solved on hard with the American or the German faction. On each level-pack-won
 * event (73), it asks the current profile for both counts, sums them and raises progress to that
 * sum. Progress therefore mirrors the profile rather than counting events. With a target of 1, the
 * first such pack completes the achievement.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;

/**
 * AchievementWeirdVeteran
 * 
 * Solve a map pack on hard difficulty with the American
 * or the German army
 * 
 */
public class AchievementWeirdVeteran extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);
		// level pack won
		if (msg.what == 73) {

			int value;
			value = UserProfile.currentProfile().mapPacksSolved(Faction.getFaction(FactionAmerican.class), Level.DIFFICULTY_INDEX_HARD);
			value += UserProfile.currentProfile().mapPacksSolved(Faction.getFaction(FactionGerman.class), Level.DIFFICULTY_INDEX_HARD);
			
			// Only the increase is added. With progress 0 and a sum of 1, this calls add(1). A
			// repeated event with the same sum adds nothing, and a lower sum never reduces
			// progress.
			if (value > progress) {
				add(value - progress);
			}			
			
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				System.out.println("LEVEL PACKS HARD SOLVED: " + progress + "/" + maxProgress);
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_15.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_15);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_15);
		maxProgress = 1;
		openFeintID = 1263622;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 73); 
	}	
}
