/*
 * Gives a game object a collision shape and tests it against other shapes and against the tile
 * map. collideWith first filters out pairs by layer mask, group and solidity, then dispatches on
 * the target's shape type to a subclass's collideWithCircle. collideWithMap asks the subclass's
 * collideMap for a tile hit and, on a hit, calls the owner's onMapCollide. initWithObject must run
 * before any test: it sets the owner and resets group, layer and type, and the subclass sets its
 * own type afterwards. mapCollisionCache is one shared static point that subclasses overwrite with
 * the tile they hit.
 */
package com.hg.gunsandglory2.collision;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.objects.GameObject;

public abstract class CollisionObject {

	/* ------------------------------------------------------------------------ public enums -- */
	
	public enum collisionObjectType {
		/**
		 * Default set by initWithObject; collideWith only logs a warning when a target still has
		 * this type.
		 */
		CP_TYPE_NONE,
		CP_TYPE_CIRCLE
	}

	/* ----------------------------------------------------------------- public static fields -- */
	
	public static final int CP_NO_GROUP				= 0;
	/**
	 * All bits set, so ANDing it with any nonzero layer mask is nonzero; for example 4 & -1 = 4,
	 * so the object meets every layer.
	 */
	public static final int CP_ALL_LAYERS 			= -1;
	
	/* ----------------------------------------------------------- protected instance fields -- */
	
	protected collisionObjectType collisionType;
	
	/**
	 * Owner whose position, solidity and map-collide callback the tests use.
	 */
	protected GameObject gameObject_;
	
	/**
	 * Shift of the shape's center from the owner's position, added in every test.
	 */
	protected float offsetX_;
	protected float offsetY_;
	
	/**
	 * Zero means no group; two objects sharing the same nonzero group skip each other.
	 */
	protected int collisionGroup;
	/**
	 * Bitmask; two objects are tested only if their masks share a bit.
	 */
	protected int collisionLayer;
	
	protected int collisionSectorX;
	protected int collisionSectorY;
	
	protected int collisionSectorX2;
	protected int collisionSectorY2;
	
	/* ----------------------------------------------------------------------------- getters -- */

	public float offsetX()										{ return offsetX_; }
	public float offsetY()										{ return offsetY_; }	
	
	/* -------------------------------------------------------------------------- accessors -- */
	
	public void setOffset(float newOffsetX, float newOffsetY)	{ offsetX_ = newOffsetX; offsetY_ = newOffsetY; }

	public GameObject gameObject()								{ return gameObject_; }
	
	public collisionObjectType collisionType()					{ return collisionType; }
	
	public int collisioinGroup()								{ return collisionGroup; }
	public void setCollisionGroup(int newCollisionGroup)		{ collisionGroup = newCollisionGroup; }
	
	public int collisionLayer()									{ return collisionLayer; }
	public void setCollisionLayer(int newCollisionLayer)		{ collisionLayer = newCollisionLayer; }
	
	public void setCollisionSector(int newCollisionSectorX, int newCollisionSectorY, int newCollisionSectorX2, int newCollisionSectorY2)
																{ collisionSectorX = newCollisionSectorX; collisionSectorY = newCollisionSectorY; collisionSectorX2 = newCollisionSectorX2; collisionSectorY2 = newCollisionSectorY2; }

	/* ------------------------------------------------------------------------ initializing -- */
	
	void initWithObject(GameObject gameObject) {
		// The type is reset to NONE here, so subclass initializers must call this before setting
		// their own type.
		gameObject_ = gameObject;
		collisionGroup = CP_NO_GROUP;
		collisionLayer = CP_ALL_LAYERS;
		collisionType = collisionObjectType.CP_TYPE_NONE;
	}
	

	
	/* -------------------------------------------------------------------------- collidere -- */
	
	final boolean collideWith(CollisionObject target, float offsetX, float offsetY, boolean ignoreNonSolidObjects)	{
		// Layers 1 and 2 give 1 & 2 = 0 and are skipped; two objects both in group 3 are skipped,
		// while two in group 0 are still tested.
		boolean collided = false;															/* ignore null objects, ignore objects not in same layer, ignore same collision group, ignore non solid objects */
		if ( target != null && ( collisionLayer & target.collisionLayer ) != 0 && ( collisionGroup == CP_NO_GROUP || collisionGroup != target.collisionGroup ) 
				&& ( !ignoreNonSolidObjects || ( gameObject().isSolidObject() && target.gameObject().isSolidObject() ) ) ) {
			// Only the target's type is switched on; this object's own shape is chosen by the
			// override of collideWithCircle.
			switch ( target.collisionType ) {
				case CP_TYPE_NONE:		{ Log.w("Collision", "Collission type not set for " + target.getClass()); break; }				
				
				// The cast holds because CollisionObjectCircle's initWithRadius is what sets
				// CP_TYPE_CIRCLE.
				case CP_TYPE_CIRCLE: 	{ collided = collideWithCircle((CollisionObjectCircle)target, offsetX, offsetY); break;	}	
										
				default:				{ Log.w("Collision", "Cannot handle collission between " + this.getClass() + " and " + target.getClass()); break; } 
			}
		}
		
		// Stays false when the pair was filtered out or the target type was not handled.
		return collided;
	}
	
	abstract boolean collideWithCircle(CollisionObjectCircle target, float offsetX, float offsetY);
	
	/* ---------------------------------------------------------------------- Map Collisioner -- */
	
	static public CGGeometry.CGPoint mapCollisionCache = new CGGeometry.CGPoint();
	
	/**
	 * factor is not used in the test; it is only passed to onMapCollide, and only on a hit.
	 */
	boolean collideWithMap(float offsetX, float offsetY, float factor)	{
		
		boolean collided = false;
		
		if ( collideMap(offsetX, offsetY) ) {
			collided = true;
			gameObject_.onMapCollide(factor);
		}
		
		return collided;
	}	
	
	/**
	 * Tests the shape, moved by the given offset, against the map's collision tiles.
	 */
	abstract boolean collideMap(float offsetX, float offsetY);
	/**
	 * Writes the tile-space corner and size of the area the shape covers into the two output
	 * objects.
	 */
	abstract void tileArea(CGGeometry.CGPoint fillCorner, CGGeometry.CGSize fillSize, float xOffset, float yOffset);
	
	/* ------------------------------------------------------------------------------ display -- */
	
	public abstract void debugDraw();
}
