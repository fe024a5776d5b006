package com.hg.gunsandglory2.achievements;

import android.os.Message;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Medic;
import com.hg.gunsandglory2.units.UnitManagerCollection;

/**
 * AchievementMeleeMedicine
 * 
 * Kill the last enemy close to a base with a medic
 * 
 */
public class AchievementMeleeMedicine extends Achievement {
	
	@Override
	public void handleEvent(Message msg) {
		super.handleEvent(msg);
		// unit killed
		if (msg.what == 53) {

			// The cast requires event 53 to carry a GameObjectUnit in msg.obj.
			GameObjectUnit go = (GameObjectUnit) msg.obj;
			if (go.lastDamageDealer instanceof Medic) {
				// Only kills in the final wave count.
				if (Level.sharedInstance().currentWave >= Level.sharedInstance().waveCount) {
				
					// Any enemy that is neither dying nor dead means this kill was not the last
					// one.
					boolean allEnemyUnitsDead = true;
					for (GameObjectUnit en : UnitManagerCollection.sharedInstance().getEnemyManager().units) {
						if (!en.isDying && !en.isDead) {
							allEnemyUnitsDead = false; 
							break;
						}
					}				
					if (allEnemyUnitsDead) {					
						// simple estimation if the killed unit was close to the base.
						// we can't simply take the unit position because the unit might have travelled quite
						// a bit along the waypoints.
						// so we take the leadsToBaseDistance from his last waypoint,
						// subtract the distance from unit to waypoint and see what base we got.
						
						float minDistance = 9999.0f;
						for (int e = 0; e < Level.sharedInstance().bases.length; e++) {
							GameObjectBase b = Level.sharedInstance().bases[e];
							// Only living bases that the source waypoint leads to are considered.
							if (b.alive && go.sourceWaypoint.leadsToBaseForward.get(b) != null) {
								// This is the squared distance; the root is taken below. Example:
								// an offset of (30, 40) gives 2500 and a root of 50, so a waypoint
								// 230 from a base yields 180.
								float distFromSourceWaypoint = (go.position.x - go.sourceWaypoint.position.x) * (go.position.x - go.sourceWaypoint.position.x) + (go.position.y - go.sourceWaypoint.position.y) * (go.position.y - go.sourceWaypoint.position.y);
								float currentDistance = go.sourceWaypoint.leadsToBaseForward.get(b).floatValue();
								currentDistance = (float) (currentDistance - Math.sqrt(distFromSourceWaypoint));
								if (currentDistance < minDistance) {
									minDistance = currentDistance;
								}
							}
						}
						// If no base qualifies, minDistance stays 9999 and nothing is awarded.
						if (minDistance < 200) {
							add(1);
							if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) { System.out.println("LAST UNIT CLOSE TO BASE KILLED BY MEDIC :" + progress); }
						}
					}			
				}
			}
		}
	}

	@Override
	public void postInit() {
		super.postInit();	
		difficultySprite = "achievement_medal_hard.png";
		iconSprite = "achievement_icon_20.png";
		name = ResHandler.getString(R.string.T_ACHIEVEMENT_TITLE_20);
		description = ResHandler.getString(R.string.T_ACHIEVEMENT_TEXT_20);
		maxProgress = 1;
		openFeintID = 1263672;
	}

	@Override
	public void registerForGameEvents() {
		super.registerForGameEvents();		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 53); 
	}
}
