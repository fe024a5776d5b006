/*
 * Keeps all units of one owner and drives their per-frame life cycle. createUnit places a unit on
 * the map, attaches its turret and head and adds its threat to the running total. update advances
 * each unit, starts dying at zero hit points, removes dead or force-removed units and otherwise
 * calls the callLiveAction hook. Many methods are empty hooks for owner-specific subclasses. A
 * separate cycle feature builds a nearest-neighbour chain of units starting from the cursor and
 * scrolls the map through it.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObjectSpawnpoint;

import java.util.ArrayList;
import java.util.Random;

public class UnitManager {
	public static final int OWNER_PLAYER = 0;
	public static final int OWNER_COMPUTER = 1;
	
	// for the cycle feature
	private ArrayList<GameObjectUnit> cycleList = new ArrayList<GameObjectUnit>();
	/**
	 * The unit last scrolled to by cycling; null makes the next cycle call rebuild the chain from
	 * the cursor.
	 */
	private GameObjectUnit cylceUnit = null;
	
	public int owner;
	public ArrayList<GameObjectUnit> units;
	/**
	 * Raised in createUnit and lowered in startDying, so a unit's threat is subtracted once, when
	 * it starts dying, not when it is removed.
	 */
	public float totalThreatValue;
	public int currentRangeToLook;
	public Random rnd;
	
	public UnitManager(int ownerId) {
		super();
		owner = ownerId;
		units = new ArrayList<GameObjectUnit>();
		rnd = new Random();
		init();
	}
	
	public void init() {}
	public void playfieldCorrection(GameObjectUnit u) {}
	public void createUnit(GameObjectUnit u, GameObjectSpawnpoint s) {}
	
	public void createUnit(GameObjectUnit u, float x, float y) {
		u.setPosition(x, y);
		BackgroundMap.currentMap().addChild(u, 1);
		if(u.turret != null) u.addChild(u.turret, 1);
		if(u.head != null) u.addChild(u.head, 2);
		u.onSpawn();
		units.add(u);
		totalThreatValue += u.threatValue;
	}
	
	public void update(float dt) {
		for(int i=0; i < units.size(); ++i) {
			GameObjectUnit gou = units.get(i);
			gou.update(dt);
			
			boolean needsToBeRemoved = false;
			
			// A unit with no hit points goes through startDying once, then stays in the list until
			// isDead is set.
			if(gou.hitPoints <= 0) {
				if(!gou.isDying) {
					startDying(gou);
					// The kill is reported only on the transition into dying, and only for the
					// computer's units.
					if(owner == OWNER_COMPUTER) Level.sharedInstance().onEnemyKilled(gou);
				}
				if(gou.isDead) {
					needsToBeRemoved = true;
				}
			} else if(gou.forceRemove) {
				needsToBeRemoved = true;
			} else {
				callLiveAction(gou, i, dt);
			}
			
			if(needsToBeRemoved) {
				gou.dispose();
				units.remove(i);
				cycleList.remove(gou);
				gou.removeFromParentAndCleanup(true);
				// Stepping the index back keeps the unit that shifted into slot i from being
				// skipped.
				--i;
			}
		}
	}
	
	public void callLiveAction(GameObjectUnit gou, int id, float dt) {}
	
	public void findNewPrimaryTarget(GameObjectUnit gou, float dt) {}
	
	public void targetReached(GameObjectUnit gou) {}
	
	public void startDying(GameObjectUnit gou) {
		totalThreatValue -= gou.threatValue;
		gou.hotCounter = 0.0f;
		gou.hotValue = 0.0f;
		gou.removeHot();
		gou.isDying = true;
		gou.deathTimer = 0.0f;
		gou.onDeselect();
		GameEventDispatcher.sharedDispatcher().queueMessage(9, gou);
		if(gou.collisionObj != null) {
			CollisionManager.sharedInstance().removeObject(gou.collisionObj);
			gou.collisionObj = null;
		}		
	}
	
	public void selectUnit(GameObjectUnit gou){}
	public void deselectUnit(GameObjectUnit gou){}
	
	public void startBaseReached(GameObjectUnit gou) {
		gou.isReachingBase = true;
		gou.baseReachedTimer = 0.0f;
		gou.startSimpleAnimation(gou.baseReachedSprite, gou.baseReachedAnimation, gou.contentSize().width/2.0f, gou.contentSize().height/2.0f, 0.1f, gou.baseReachedAnimationFrames);
		gou.addChild(gou.baseReachedSprite, 4);
		if(gou.collisionObj != null) {
			CollisionManager.sharedInstance().removeObject(gou.collisionObj);
			gou.collisionObj = null;
		}
	}

	public boolean touchBegan(float x, float y) {
		return false;
	}
	
	public boolean touchMove(float x, float y) {
		return false;		
	}
	
	public boolean touchEnded(float x, float y) {
		return false;
	}
	
	public GameObjectUnit findUnitByCoord(float x, float y, float d) {
		GameObjectUnit u = null;
		float distance;
		// Squared distances avoid a square root. The bound shrinks to each accepted match, so the
		// nearest unit wins: with d = 10, a unit at distance 6 (36) beats one at 8 (64). Ties keep
		// the earlier unit, and the result is null if no live unit lies strictly inside d.
		float maxDistance = d*d;
		for(GameObjectUnit gou : units) {
			distance = (gou.position.x-x)*(gou.position.x-x) + (gou.position.y-y)*(gou.position.y-y);
			if(distance < maxDistance
				&& !gou.isDying
				&& !gou.isDead
				&& !gou.isReachingBase
				) {
				u = gou;
				maxDistance = distance;
			}
		}
		return u;
	}
	
	// ************************
	// CYCLING
	// ************************	
	public void clearCycleStack() {
		cycleList.clear();
		cylceUnit = null;
	}
		
	/**
	 * Builds a greedy nearest-neighbour chain. Starting from the given point, it appends the
	 * closest unit not yet listed, then recurses from that unit. For example, from (0,0) with
	 * units at (5,0), (100,0) and (10,0), the order is (5,0), (10,0), (100,0). The recursion is as
	 * deep as the number of units added, and dying units are not filtered out.
	 */
	private void buildCycleStack(float positionX, float positionY) {
		GameObjectUnit nextUnit = null;
		float currentDistance; 
		float minDistance = Float.MAX_VALUE;
		float distanceX;
		float distanceY;
		GameObjectUnit unit;
		for(int e=0; e<units.size(); e++) {
			unit = units.get(e);
			if(!cycleList.contains(unit)) {
				distanceX = positionX - unit.position.x;
				distanceY = positionY - unit.position.y;
				currentDistance = distanceX*distanceX + distanceY*distanceY;
				if(currentDistance < minDistance) {
					minDistance = currentDistance;
					nextUnit = unit;
				}
			}
		}
		if(nextUnit != null) {
			cycleList.add(nextUnit);
			buildCycleStack(nextUnit.position.x, nextUnit.position.y);
		}
	}
	
	public void cycleUnitNext() {
		CGGeometry.CGPoint position = Level.sharedInstance().cursor.position;
		position = BackgroundMap.currentMap().convertToNodeSpace(position);
		GameObjectUnit next = null;
		GameObjectUnit back = cylceUnit;
		// A rebuild happens when nothing has been cycled yet, or when the list was emptied. In the
		// second case there is still a previous unit, so the chain's second entry is taken instead
		// of the first.
		if(back == null || cycleList.size() == 0) {
			// create special cycle stack
			cycleList.clear();
			buildCycleStack(position.x, position.y);
			if(back == null) {
				if(cycleList.size() >= 1) next = cycleList.get(0);
			} else {
				if(cycleList.size() >= 2) next = cycleList.get(1);
			}
		} else {
			if(cycleList.size() >= 1) {
				// If the previous unit is no longer in the list, indexOf gives -1, so the index
				// becomes 0 and the first unit is taken. Past the end, the choice wraps to the
				// first unit.
				int index = cycleList.indexOf(back) + 1;
				if(index < cycleList.size()) {
					next = cycleList.get(index);
				} else {
					next = cycleList.get(0);
				}
			}
		}
		if(next != null) {
			BackgroundMap.currentMap().scrollTo(next.position.x, next.position.y);
			cylceUnit = next;
		}
	}
	
	public void cycleUnitPrev() {
		CGGeometry.CGPoint position = Level.sharedInstance().cursor.position;
		position = BackgroundMap.currentMap().convertToNodeSpace(position);
		GameObjectUnit next = null;
		GameObjectUnit back = cylceUnit;
		if(back == null || cycleList.size() == 0) {
			// create special cycle stack
			cycleList.clear();
			buildCycleStack(position.x, position.y);
			if(back == null) {
				if(cycleList.size() >= 1) next = cycleList.get(0);
			} else {
				if(cycleList.size() >= 2) next = cycleList.get(1);
			}
		} else {
			if(cycleList.size() >= 1) {
				// A missing previous unit gives -2 here, which falls through to the last entry,
				// just as stepping back from index 0 does.
				int index = cycleList.indexOf(back) - 1;
				if(index >= 0) {
					next = cycleList.get(index);
				} else {
					next = cycleList.get(cycleList.size()-1);
				}
			}
		}
		if(next != null) {
			BackgroundMap.currentMap().scrollTo(next.position.x, next.position.y);
			cylceUnit = next;
		}
	}
	
	
}
