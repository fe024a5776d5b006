/*
 * Counts enemy kills toward a target of 10000: each unit-killed event (code 53) delivered by the
 * dispatcher adds 1 to progress.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

/**
 * AchievementTacticalMassacre
 * 
 * kill 10000 enemy units
 * 
 */
public class AchievementTacticalMassacre extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);
		// unit killed
		if (msg.what == 53) {			
			add(1);
		}
		// This sits outside the kill check, so in debug builds it prints for every event passed to
		// handleEvent, not only for kills.
		if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
			System.out.println("ENEMY KILLED : " + progress + "/" + maxProgress);
		}		
	}

	@Override
	public void postInit() {
		super.postInit();
		difficultySprite = "achievement_medal_medium.png";
		iconSprite = "achievement_icon_8.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_08);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_08);
		// At one per kill event, 10000 such events are needed to complete it.
		maxProgress = 10000;
		openFeintID = 1263552;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 53); 
	}	
}
