package com.hg.gunsandglory2.units;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.objects.GameObjectSpawnpoint;
import com.hg.gunsandglory2.objects.GameObjectWaypoint;
import com.hg.gunsandglory2.pathfinding.Path;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The enemy: units walk from their spawn point along the waypoints to their target base, now and
 * then stop to fight the player's units in range (more likely when blocked), and invade the base.
 */
public class UnitManagerEnemy extends UnitManager {

	/** waypoints of each unit's route, in the order of its path's points after the start */
	private HashMap<GameObjectUnit, ArrayList<GameObjectWaypoint>> routes;
	private HashMap<GameObjectUnit, Float> engageTimers;

	public UnitManagerEnemy(int ownerId) {
		super(ownerId);
	}

	@Override
	public void init() {
		routes = new HashMap<GameObjectUnit, ArrayList<GameObjectWaypoint>>();
		engageTimers = new HashMap<GameObjectUnit, Float>();
	}

	/** Places a new enemy at its spawn point and sends it toward its target base */
	@Override
	public void createUnit(GameObjectUnit u, GameObjectSpawnpoint s) {
		u.setPosition(s.position.x, s.position.y);
		if (u.targetBase == null || !u.targetBase.alive) {
			u.targetBase = nearestAliveBase(s.position.x, s.position.y);
		}
		routeUnit(u);
		createUnit(u, s.position.x, s.position.y);
	}

	public static GameObjectBase nearestAliveBase(float x, float y) {
		GameObjectBase best = null;
		float bestDistance = Float.MAX_VALUE;
		Level level = Level.sharedInstance();
		if (level == null || level.bases == null) {
			return null;
		}
		for (GameObjectBase b : level.bases) {
			if (b != null && b.alive) {
				float d = (b.position.x - x) * (b.position.x - x) + (b.position.y - y) * (b.position.y - y);
				if (d < bestDistance) {
					bestDistance = d;
					best = b;
				}
			}
		}
		return best;
	}

	/**
	 * Path from the unit's place: the nearest waypoint leading to the base, then the waypoints of
	 * its shortest route, last the base itself.
	 */
	public void routeUnit(GameObjectUnit u) {
		Path p = new Path(u);
		ArrayList<GameObjectWaypoint> route = new ArrayList<GameObjectWaypoint>();
		GameObjectBase base = u.targetBase;
		if (base != null) {
			GameObjectWaypoint w = null;
			float best = Float.MAX_VALUE;
			for (GameObjectWaypoint c : GameObjectWaypoint.waypoints()) {
				Float rest = c.leadsToBaseForward.get(base);
				if (rest != null) {
					float d = distance(u.position.x, u.position.y, c.position.x, c.position.y);
					if (d < best) {
						best = d;
						w = c;
					}
				}
			}
			if (w != null) {
				route.add(w);
				route.addAll(w.routeTo(base));
			}
			for (GameObjectWaypoint r : route) {
				p.addCoord(r.position.x, r.position.y);
			}
			p.addCoord(base.position.x, base.position.y);
		} else {
			p.addCoord(u.position.x, u.position.y);
		}
		routes.put(u, route);
		u.sourceWaypoint = route.isEmpty() ? null : route.get(0);
		u.setPath(p);
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	@Override
	public void callLiveAction(GameObjectUnit gou, int id, float dt) {
		if (gou.targetBase != null && !gou.targetBase.alive) {
			// its base fell: on to the nearest one left
			GameObjectBase next = nearestAliveBase(gou.position.x, gou.position.y);
			if (next != null) {
				gou.targetBase = next;
				routeUnit(gou);
			}
		}
		ArrayList<GameObjectWaypoint> route = routes.get(gou);
		if (route != null && gou.path != null) {
			// the waypoint last passed (a detour's point is none)
			CGGeometry.CGPoint passed = gou.path.coords.get(gou.path.currentPathPosition);
			for (GameObjectWaypoint w : route) {
				if (w.position.x == passed.x && w.position.y == passed.y) {
					gou.sourceWaypoint = w;
				}
			}
		}
		findNewPrimaryTarget(gou, dt);
		if (gou.isEngaged) {
			gou.updateCombat(dt);
		}
	}

	/**
	 * Looks for the nearest player unit in range; the unit engages it with its chance per 100 ms
	 * (higher while it is blocked), and stays engaged while it has a target.
	 */
	@Override
	public void findNewPrimaryTarget(GameObjectUnit gou, float dt) {
		float range = gou.targetRange();
		if (!(gou.isValidTarget(gou.primaryAttackTarget) && gou.isInRange(gou.primaryAttackTarget, range))) {
			UnitManager player = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
			gou.primaryAttackTarget = player == null ? null : UnitManagerPlayer.nearestTarget(gou, player, range);
		}
		if (gou.primaryAttackTarget == null) {
			gou.isEngaged = false;
			gou.isCombatReady = false;
			return;
		}
		if (gou.isEngaged) {
			return;
		}
		Float t = engageTimers.get(gou);
		float timer = (t == null ? 0f : t) + dt;
		float chance = gou.blockedTimer > 0f || gou.isOnCollissionAvoid ? gou.shootingChancePer100msWhenBlocked : gou.shootingChancePer100msRegular;
		while (timer >= 0.1f && !gou.isEngaged) {
			timer -= 0.1f;
			if (rnd.nextFloat() * 100f < chance) {
				gou.isEngaged = true;
			}
		}
		engageTimers.put(gou, timer);
	}

	/** At the base: the invasion, the base's damage, the level's count */
	@Override
	public void targetReached(GameObjectUnit gou) {
		GameObjectBase base = gou.targetBase;
		if (base != null && !base.alive) {
			GameObjectBase next = nearestAliveBase(gou.position.x, gou.position.y);
			if (next != null) {
				gou.targetBase = next;
				routeUnit(gou);
				return;
			}
		}
		gou.path = null;
		gou.currentSpeed = 0f;
		startBaseReached(gou);
		if (base != null && base.alive) {
			base.damageBase(gou.baseDamage);
		}
		Level level = Level.sharedInstance();
		if (level != null) {
			level.onEnemyReachedBase(gou);
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (routes.size() > units.size()) {
			routes.keySet().retainAll(units);
			engageTimers.keySet().retainAll(units);
		}
	}
}
