package com.hg.gunsandglory2.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A node of the enemies' routes: it leads on to the waypoints and bases named in its "next"
 * property. leadsToBaseForward holds, for each base reachable from here, the length of the
 * shortest route to it; a base without an entry is not reachable.
 */
public class GameObjectWaypoint extends GameObject {

	public HashMap<GameObjectBase, Float> leadsToBaseForward = new HashMap<GameObjectBase, Float>();
	public ArrayList<GameObject> next = new ArrayList<GameObject>();
	/** the waypoints among next */
	public ArrayList<GameObjectWaypoint> nextWaypoints = new ArrayList<GameObjectWaypoint>();

	private static final ArrayList<GameObjectWaypoint> waypoints_ = new ArrayList<GameObjectWaypoint>();

	private boolean computed_;

	/** The waypoints of the current map */
	public static ArrayList<GameObjectWaypoint> waypoints() {
		return waypoints_;
	}

	static void setWaypoints(ArrayList<GameObject> objects) {
		waypoints_.clear();
		for ( GameObject o : objects ) {
			if ( o instanceof GameObjectWaypoint ) {
				waypoints_.add((GameObjectWaypoint) o);
			}
		}
	}

	/** Resolves the comma separated names of the "next" property */
	public void link(BackgroundMap map) {
		linkNames(stringValue(mapObjectData_, "next"), map);
	}

	public void linkNames(String names, BackgroundMap map) {
		next.clear();
		nextWaypoints.clear();
		computed_ = false;
		if ( names == null ) {
			return;
		}
		for ( String n : names.split(",") ) {
			GameObject o = map.objectNamed(n.trim());
			if ( o instanceof GameObjectWaypoint || o instanceof GameObjectBase ) {
				next.add(o);
			}
			if ( o instanceof GameObjectWaypoint ) {
				nextWaypoints.add((GameObjectWaypoint) o);
			}
		}
	}

	/** Fills leadsToBaseForward of every waypoint and spawn point among the objects */
	public static void computeRouteLengths(ArrayList<GameObject> objects) {
		for ( GameObject o : objects ) {
			if ( o instanceof GameObjectWaypoint ) {
				((GameObjectWaypoint) o).computed_ = false;
			} else if ( o instanceof GameObjectSpawnpoint ) {
				((GameObjectSpawnpoint) o).waypoint().computed_ = false;
			}
		}
		for ( GameObject o : objects ) {
			if ( o instanceof GameObjectWaypoint ) {
				((GameObjectWaypoint) o).compute(new HashSet<GameObjectWaypoint>());
			} else if ( o instanceof GameObjectSpawnpoint ) {
				((GameObjectSpawnpoint) o).waypoint().compute(new HashSet<GameObjectWaypoint>());
			}
		}
	}

	private float distanceTo(GameObject o) {
		return (float) Math.sqrt(getSquareDistance(o.position.x, o.position.y));
	}

	private void compute(HashSet<GameObjectWaypoint> visiting) {
		if ( computed_ || !visiting.add(this) ) {
			return;
		}
		leadsToBaseForward.clear();
		boolean complete = true;
		for ( GameObject n : next ) {
			float d = distanceTo(n);
			if ( n instanceof GameObjectBase ) {
				offer((GameObjectBase) n, d);
			} else {
				GameObjectWaypoint w = (GameObjectWaypoint) n;
				w.compute(visiting);
				if ( !w.computed_ ) {
					complete = false;
				}
				for ( GameObjectBase b : w.leadsToBaseForward.keySet() ) {
					offer(b, d + w.leadsToBaseForward.get(b));
				}
			}
		}
		visiting.remove(this);
		computed_ = complete || visiting.isEmpty();
	}

	private void offer(GameObjectBase b, float length) {
		Float old = leadsToBaseForward.get(b);
		if ( old == null || length < old ) {
			leadsToBaseForward.put(b, length);
		}
	}

	/** The next stop on the shortest route to the base: a waypoint, the base itself, or null */
	public GameObject nextTowards(GameObjectBase base) {
		GameObject best = null;
		float bestLength = Float.MAX_VALUE;
		for ( GameObject n : next ) {
			float length;
			if ( n == base ) {
				length = distanceTo(n);
			} else if ( n instanceof GameObjectWaypoint && ((GameObjectWaypoint) n).leadsToBaseForward.get(base) != null ) {
				length = distanceTo(n) + ((GameObjectWaypoint) n).leadsToBaseForward.get(base);
			} else {
				continue;
			}
			if ( length < bestLength ) {
				bestLength = length;
				best = n;
			}
		}
		return best;
	}

	/** The waypoints after this one on the shortest route to the base (the base not included) */
	public ArrayList<GameObjectWaypoint> routeTo(GameObjectBase base) {
		ArrayList<GameObjectWaypoint> route = new ArrayList<GameObjectWaypoint>();
		GameObject n = nextTowards(base);
		while ( n instanceof GameObjectWaypoint && !route.contains(n) ) {
			route.add((GameObjectWaypoint) n);
			n = ((GameObjectWaypoint) n).nextTowards(base);
		}
		return route;
	}
}
