package com.hg.gunsandglory2.pathfinding;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCTMXLayer;
import com.hg.gunsandglory2.collision.CollisionObject;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * Routes on the map's tile grid: a tile is blocked by a collision tile or by the collision circle
 * of a map object covering its centre. A route goes straight when the line is free, else A* over
 * the 8 neighbours (no corner cutting), shortened to the points that see each other.
 */
public class NodeManager {

	private static NodeManager sharedInstance;

	private int width_, height_;
	private float tileW_, tileH_;
	private boolean[] blocked_;

	public static NodeManager sharedInstance() {
		if ( sharedInstance == null ) {
			sharedInstance = new NodeManager();
		}
		return sharedInstance;
	}

	public void dispose() {
		blocked_ = null;
		sharedInstance = null;
	}

	/** Builds the grid from the map's collision layer and its objects' collision circles */
	public void initWithMap(BackgroundMap map) {
		width_ = (int) map.mapSize().width;
		height_ = (int) map.mapSize().height;
		tileW_ = map.tileSize().width;
		tileH_ = map.tileSize().height;
		blocked_ = new boolean[width_ * height_];
		CCTMXLayer layer = map.collisionLayer();
		for ( int ty = 0; ty < height_; ++ty ) {
			for ( int tx = 0; tx < width_; ++tx ) {
				blocked_[tx + ty * width_] = layer != null && layer.tileGIDAt(tx, ty) > 0;
			}
		}
		for ( GameObject o : map.mapObjects() ) {
			if ( !o.isSolidObject() ) {
				continue;
			}
			blockCircle(o.collisionObj);
			if ( o.additionalCollisionObjs != null ) {
				for ( CollisionObject c : o.additionalCollisionObjs ) {
					blockCircle(c);
				}
			}
		}
	}

	private void blockCircle(CollisionObject c) {
		if ( !(c instanceof CollisionObjectCircle) ) {
			return;
		}
		float cx = c.gameObject().position.x + c.offsetX();
		float cy = c.gameObject().position.y + c.offsetY();
		float r = ((CollisionObjectCircle) c).radius();
		for ( int ty = 0; ty < height_; ++ty ) {
			for ( int tx = 0; tx < width_; ++tx ) {
				float dx = (tx + 0.5f) * tileW_ - cx;
				float dy = (height_ - ty - 0.5f) * tileH_ - cy;
				if ( dx * dx + dy * dy < r * r ) {
					blocked_[tx + ty * width_] = true;
				}
			}
		}
	}

	/* ------------------------------------------------------------------- grid -- */

	public int tileX(float x) {
		return (int) Math.floor(x / tileW_);
	}

	/** tile rows count from the top, as in the TMX */
	public int tileY(float y) {
		return height_ - 1 - (int) Math.floor(y / tileH_);
	}

	public boolean isBlocked(int tx, int ty) {
		return blocked_ == null || tx < 0 || ty < 0 || tx >= width_ || ty >= height_ || blocked_[tx + ty * width_];
	}

	public boolean isBlockedAt(float x, float y) {
		return isBlocked(tileX(x), tileY(y));
	}

	private CGPoint tileCentre(int tx, int ty) {
		CGPoint p = new CGPoint();
		p.set((tx + 0.5f) * tileW_, (height_ - ty - 0.5f) * tileH_);
		return p;
	}

	/** True if every tile the segment crosses is free */
	public boolean isLineFree(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		int steps = Math.max(1, (int) Math.ceil(length / (Math.min(tileW_, tileH_) / 4f)));
		for ( int i = 0; i <= steps; ++i ) {
			float t = (float) i / steps;
			if ( isBlockedAt(x1 + dx * t, y1 + dy * t) ) {
				return false;
			}
		}
		return true;
	}

	/* ------------------------------------------------------------------ routes -- */

	private static class Node implements Comparable<Node> {
		final int index;
		final float f;

		Node(int index, float f) {
			this.index = index;
			this.f = f;
		}

		@Override
		public int compareTo(Node o) {
			return Float.compare(f, o.f);
		}
	}

	private static float octile(int dx, int dy) {
		dx = Math.abs(dx);
		dy = Math.abs(dy);
		return Math.max(dx, dy) + 0.41421356f * Math.min(dx, dy);
	}

	/**
	 * The points to walk from (fromX, fromY) to (toX, toY), the start not included and the end
	 * last; null when the end is blocked or cannot be reached. The start tile may be blocked (a
	 * unit standing at a wall).
	 */
	public ArrayList<CGPoint> findRoute(float fromX, float fromY, float toX, float toY) {
		if ( blocked_ == null || isBlockedAt(toX, toY) ) {
			return null;
		}
		ArrayList<CGPoint> route = new ArrayList<CGPoint>();
		CGPoint end = new CGPoint();
		end.set(toX, toY);
		int sx = Math.max(0, Math.min(width_ - 1, tileX(fromX)));
		int sy = Math.max(0, Math.min(height_ - 1, tileY(fromY)));
		int ex = tileX(toX);
		int ey = tileY(toY);
		if ( isLineFree(fromX, fromY, toX, toY) || (sx == ex && sy == ey) ) {
			route.add(end);
			return route;
		}

		int n = width_ * height_;
		float[] g = new float[n];
		int[] from = new int[n];
		boolean[] closed = new boolean[n];
		java.util.Arrays.fill(g, Float.MAX_VALUE);
		int start = sx + sy * width_;
		int goal = ex + ey * width_;
		g[start] = 0;
		from[start] = -1;
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		open.add(new Node(start, octile(ex - sx, ey - sy)));
		boolean found = false;
		while ( !open.isEmpty() ) {
			int cur = open.poll().index;
			if ( closed[cur] ) {
				continue;
			}
			if ( cur == goal ) {
				found = true;
				break;
			}
			closed[cur] = true;
			int cx = cur % width_;
			int cy = cur / width_;
			for ( int dy = -1; dy <= 1; ++dy ) {
				for ( int dx = -1; dx <= 1; ++dx ) {
					if ( dx == 0 && dy == 0 ) {
						continue;
					}
					int nx = cx + dx;
					int ny = cy + dy;
					if ( isBlocked(nx, ny) || (dx != 0 && dy != 0 && (isBlocked(cx + dx, cy) || isBlocked(cx, cy + dy))) ) {
						continue;
					}
					int ni = nx + ny * width_;
					float ng = g[cur] + (dx != 0 && dy != 0 ? 1.41421356f : 1f);
					if ( ng < g[ni] ) {
						g[ni] = ng;
						from[ni] = cur;
						open.add(new Node(ni, ng + octile(ex - nx, ey - ny)));
					}
				}
			}
		}
		if ( !found ) {
			return null;
		}
		ArrayList<CGPoint> tiles = new ArrayList<CGPoint>();
		for ( int i = from[goal]; i != -1 && i != start; i = from[i] ) {
			tiles.add(0, tileCentre(i % width_, i / width_));
		}
		tiles.add(end);
		// keep only the points the previous kept point cannot see past
		float px = fromX, py = fromY;
		int i = 0;
		while ( i < tiles.size() ) {
			int far = i;
			for ( int j = tiles.size() - 1; j > i; --j ) {
				if ( isLineFree(px, py, tiles.get(j).x, tiles.get(j).y) ) {
					far = j;
					break;
				}
			}
			CGPoint p = tiles.get(far);
			route.add(p);
			px = p.x;
			py = p.y;
			i = far + 1;
		}
		return route;
	}

	/** A path for the unit to the point, or null when no route exists */
	public Path createPath(GameObjectUnit unit, float x, float y) {
		ArrayList<CGPoint> route = findRoute(unit.position.x, unit.position.y, x, y);
		if ( route == null ) {
			return null;
		}
		Path p = new Path(unit);
		for ( CGPoint c : route ) {
			p.addCoord(c.x, c.y);
		}
		p.pathMadeByPathfinding = route.size() > 1;
		return p;
	}
}
