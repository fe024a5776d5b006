package com.hg.gunsandglory2.collision;

import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectCollectable;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

/**
 * Registry of the collision shapes on the battlefield, answering whether a shape moved by an
 * offset hits the map's collision tiles or another registered shape.
 */
public class CollisionManager {

	private static CollisionManager sharedInstance;

	private final ArrayList<CollisionObject> objects = new ArrayList<CollisionObject>();

	public static CollisionManager sharedInstance() {
		if ( sharedInstance == null ) {
			sharedInstance = new CollisionManager();
		}
		return sharedInstance;
	}

	public void addObject(CollisionObject object) {
		if ( object != null && !objects.contains(object) ) {
			objects.add(object);
		}
	}

	public void removeObject(CollisionObject object) {
		objects.remove(object);
	}

	public ArrayList<CollisionObject> objects() {
		return objects;
	}

	public void dispose() {
		objects.clear();
		sharedInstance = null;
	}

	/**
	 * True if the object moved by the offset would hit a collision tile or a solid registered
	 * object other than its own game object's shapes. The object itself need not be registered.
	 */
	public boolean checkCollision(CollisionObject object, float xOffset, float yOffset) {
		return checkMapCollision(object, xOffset, yOffset)
				|| findObjectCollision(object, xOffset, yOffset, true) != null;
	}

	/** True if the object moved by the offset overlaps a collision tile (no callback) */
	public boolean checkMapCollision(CollisionObject object, float xOffset, float yOffset) {
		BackgroundMap map = BackgroundMap.currentMap();
		if ( map == null || map.collisionLayer() == null ) {
			return false;
		}
		return object.collideMap(xOffset, yOffset);
	}

	/** Like checkMapCollision, but tells the game object through onMapCollide(factor) */
	public boolean collideWithMap(CollisionObject object, float xOffset, float yOffset, float factor) {
		BackgroundMap map = BackgroundMap.currentMap();
		if ( map == null || map.collisionLayer() == null ) {
			return false;
		}
		return object.collideWithMap(xOffset, yOffset, factor);
	}

	/** The first registered shape the object moved by the offset overlaps, or null */
	public CollisionObject findObjectCollision(CollisionObject object, float xOffset, float yOffset, boolean ignoreNonSolidObjects) {
		GameObject own = object.gameObject();
		for ( int i = 0, n = objects.size(); i < n; ++i ) {
			CollisionObject target = objects.get(i);
			if ( target == object || target.gameObject() == own ) {
				continue;
			}
			// shapes that overlap already may move apart
			if ( object.collideWith(target, xOffset, yOffset, ignoreNonSolidObjects)
					&& !(object.collideWith(target, 0, 0, ignoreNonSolidObjects) && movesApart(object, target, xOffset, yOffset)) ) {
				return target;
			}
		}
		return null;
	}

	private static boolean movesApart(CollisionObject object, CollisionObject target, float xOffset, float yOffset) {
		float dx = object.gameObject().position.x + object.offsetX() - target.gameObject().position.x - target.offsetX();
		float dy = object.gameObject().position.y + object.offsetY() - target.gameObject().position.y - target.offsetY();
		return (dx + xOffset) * (dx + xOffset) + (dy + yOffset) * (dy + yOffset) > dx * dx + dy * dy;
	}

	/** Lets the unit pick up every collectable its shape touches; returns how many it took */
	public int collectCollectables(GameObjectUnit collector) {
		if ( collector.collisionObj == null ) {
			return 0;
		}
		int taken = 0;
		for ( CollisionObject target : new ArrayList<CollisionObject>(objects) ) {
			GameObject g = target.gameObject();
			if ( g instanceof GameObjectCollectable && objects.contains(target)
					&& collector.collisionObj.collideWith(target, 0, 0, false)
					&& ((GameObjectCollectable) g).collect(collector) ) {
				++taken;
			}
		}
		return taken;
	}

	public void debugDraw() {
		for ( CollisionObject o : objects ) {
			o.debugDraw();
		}
	}
}
