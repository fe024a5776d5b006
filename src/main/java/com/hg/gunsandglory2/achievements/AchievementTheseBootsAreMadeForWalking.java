/*
 * Adds up the distance units have run, toward a target of 500000. Each unit-removed event (code
 * 55) carries the unit in msg.obj, and that unit's distanceRun is added to progress. A unit's
 * distance is therefore counted once, when it is removed.
 */
package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * AchievementTheseBootsAreMadeForWalking
 * 
 * Have units walk a total distance of 500000
 *  
 */
public class AchievementTheseBootsAreMadeForWalking extends Achievement {

		@Override
		public void handleEvent(Message msg) {
			super.handleEvent(msg);		
            // unit removed, add the distance it has run
            if (msg.what == 55) {
                GameObjectUnit u = (GameObjectUnit)msg.obj;
                // The cast to int drops the fraction, e.g. 123.9 adds 123; the fractions are lost
                // for each unit, not summed.
                add((int)u.distanceRun);
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				    System.out.println("MILES WALKED: " + progress + "/" + maxProgress);
				}
            }			
		}

		@Override
		public void postInit() {
			super.postInit();		
			difficultySprite = "achievement_medal_medium.png";
			iconSprite = "achievement_icon_11.png";
			name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_11);
			description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_11);
			maxProgress = 500000;
			openFeintID = 1263582;
		}

		@Override
		public void registerForGameEvents() {
			super.registerForGameEvents();		
			GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 55); 
		}	
}
