/*
 * Awards killing a tank crew with flame. On each unit-killed event (53), the unit carried in
 * msg.obj is checked. Progress gains 1 only when that unit's flameGrilledOnly flag is set and its
 * turret is non-null. A single such kill meets the target of 1.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * AchievementTankBarbecue
 * 
 * Barbecue an enemy tank crew with the flame thrower
 * 
 */
public class AchievementTankBarbecue extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);		
		// unit killed
		if (msg.what == 53) {
			// For code 53, msg.obj must be a GameObjectUnit, or this cast throws
			// ClassCastException.
			GameObjectUnit go = (GameObjectUnit)msg.obj;
			if (go.flameGrilledOnly && go.turret != null) {
				add(1);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) { System.out.println("TOASTED ENEMY KILLED :" + progress); }
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();
		
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_19.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_19);		
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_19);
		maxProgress = 1;
		openFeintID = 1263662;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 53); 
	}		
}
