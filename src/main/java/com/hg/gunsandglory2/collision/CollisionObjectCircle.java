/*
 * Circle shape that uses radius_ for circle-to-circle tests and a per-tile-kind radius array for
 * map tests. collideMap scans the window of tiles around the center in the map's collision layer.
 * It returns at the first blocking tile and stores that tile in the shared mapCollisionCache.
 * tileArea reports where that window starts and how big the circle is in tiles. The factories
 * build an object and initialize it; the two-argument one gives every tile kind the same radius.
 */
package com.hg.gunsandglory2.collision;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDrawingPrimitives;
import com.hg.android.cocos2d.CCTMXLayer;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;

public class CollisionObjectCircle extends CollisionObject {

	/* ----------------------------------------------------------- protected instance fields -- */
	
	protected int radius_;
	/**
	 * Indexed by tile GID minus one in collideMap, with index 1 sizing the search window;
	 * collideMap reads indices 0 to 2, so at least three entries are needed.
	 */
	protected int[] radiusCLayer_;
	
	/* ----------------------------------------------------------------------------- getters -- */
	
	public int radius()						{ return radius_; }
	public int radiusCLayer(int layer)		{ return radiusCLayer_[layer]; }
	
	/* --------------------------------------------------------- static initializing methods -- */
	
	public static CollisionObjectCircle createWithRadius(GameObject gameObject, int radius, int[] radiusCLayer) {
		CollisionObjectCircle result = new CollisionObjectCircle();
		result.initWithRadius(gameObject, radius, radiusCLayer);
		return result;
	}

	public static CollisionObjectCircle createWithRadius(GameObject gameObject, int radius) {
		CollisionObjectCircle result = new CollisionObjectCircle();
		// Three copies of radius, so every tile kind is tested with the same reach.
		int radiusCLayer[] = new int[3]; for ( int i = 0; i < 3; i++ ) radiusCLayer[i] = radius;
		result.initWithRadius(gameObject, radius, radiusCLayer);
		return result;
	}
	
	/* -------------------------------------------------------------------- public interface -- */

	public void initWithRadius(GameObject gameObject, int radius, int[] radiusCLayer) {
		// Runs before the type is set, because initWithObject resets the type to NONE.
		initWithObject(gameObject);
		radius_ = radius;
		radiusCLayer_ = radiusCLayer;
		collisionType = collisionObjectType.CP_TYPE_CIRCLE;
	}	
	
	/* ---------------------------------------------------------------------- max/min helpers -- */
	
	public int min(int a, int b)		{ return a <= b ? a : b; }
	/**
	 * On a tie the float helpers return the second argument; since the values are equal, the
	 * result does not change.
	 */
	public float min(float a, float b)	{ return a > b ? b : a; }
	public int max(int a, int b)		{ return a >= b ? a : b; }
	public float max(float a, float b)	{ return a < b ? b : a; }
	
	/* ------------------------------------------------------------------- info map Collisions -- */
	
	@Override
	public boolean collideMap(float offsetX, float offsetY) {
	
		final CGGeometry.CGSize mapTileSize = BackgroundMap.currentMap().tileSize();
		CGGeometry.CGSize mapSize = BackgroundMap.currentMap().mapSize();

		final int tW = (int) mapTileSize.width;
		final int tH = (int) mapTileSize.height;
		// Map height in tiles, used to flip world y, which grows upward, into rows counted from
		// the top.
		final int mW = (int) BackgroundMap.currentMap().mapSize().height;
		
		// Radius index used only to size the search window.
		final int cLayer = 1;
		final float mX = gameObject_.position.x + offsetX_ + offsetX;
		final float mY = gameObject_.position.y + offsetY_ + offsetY;
		final int myTX = (int) ( mX / mapTileSize.width );
		// With a map 20 tiles high, tH 32 and mY 100: 100/32 = 3.125, and 20 - 3.125 = 16.875,
		// which truncates to row 16.
		final int myTY = (int) ( mapSize.height - ( mY / tH ) ); // tile offset from top left
		
		CCTMXLayer objectTileLayer = BackgroundMap.currentMap().collisionLayer();
		// The window is columns [tX, oTX) and rows [tY, oTY), clamped to the map; with mX 100,
		// radius 20 and tW 32, tX = 80/32 = 2 and oTX = ceil(120/32) = 4, giving columns 2 and 3.
		int tX = (int) max( 0,							(int)( ( mX - radiusCLayer_[cLayer] ) / tW ) );
		// With mY 100, radius 20, tH 32 and mW 20: tY = 20 - ceil(120/32) = 16 and oTY = 20 -
		// (int)(80/32) = 18, giving rows 16 and 17.
		int tY = (int) max(0,		mW - (float) Math.ceil(( mY + radiusCLayer_[cLayer] ) / tH ) );
		
		int oTX = (int) min(mapSize.width,				(float) Math.ceil(( mX + radiusCLayer_[cLayer] ) / tW ) ); 
		int oTY = (int) min(mapSize.height,		mW - 	(int) ( ( mY - radiusCLayer_[cLayer] ) / tH )  );
		
		// Squared radii let corner distances be compared without a square root.
		final double sRadiusCLayer[] = new double[3]; for ( int i = 0; i < 3; i++ ) sRadiusCLayer[i] = radiusCLayer_[i] * radiusCLayer_[i];

		double local = 0;
		
		for ( int cX = tX; cX < oTX; cX++ ) {
			for ( int cY = tY; cY < oTY; cY++ ) {
				
				// GID 0 means an empty cell; a positive GID picks the radius at index GID-1.
				int cGID = objectTileLayer.tileGIDAt(cX, cY);
				
				if ( cGID > 0 ) {
					
					// Tiles in the center's own row or column are checked by edge reach along one
					// axis; all other tiles are checked by distance to their nearest corner.
					if ( cX == myTX || cY == myTY ) {
						
						if ( cX == myTX && cY == myTY ) {
							
							mapCollisionCache.set(cX, cY);
							return true;
							
						} else {
							
							// tiles in line with the own tile: check the reach of the radius for this tile's layer
							int tMax;
							// With mX 100, tile radius 10 and tW 32, the left reach is 90/32 = 2,
							// which is not greater than cX 2, so it is a hit; with radius 3, 97/32
							// = 3 > 2, and the tile is skipped.
							if ( cX < myTX ) { tMax = (int) ( ( mX - radiusCLayer_[cGID - 1] ) / tW );					if ( tMax > cX ) continue; }
							if ( cX > myTX ) { tMax = (int) Math.ceil( ( mX + radiusCLayer_[cGID - 1] ) / tW );	if ( tMax <= cX ) continue; }
							if ( cY < myTY ) { tMax = (int)((float)mW - (float)Math.ceil( ( mY + radiusCLayer_[cGID - 1] ) / tH ));if ( tMax > cY ) continue; }
							if ( cY > myTY ) { tMax = mW - (int) ( ( mY - radiusCLayer_[cGID - 1] ) / tH );				if ( tMax <= cY ) continue; } 
							
							mapCollisionCache.set(cX, cY);
							return true;
						}
						
					} else {
						
						// Starts from the tile's left edge and top world edge, then moves to the
						// corner nearest the center: the right edge for tiles to the left, and the
						// lower edge for tiles above.
						float tileOffX = cX * tW;
						float tileOffY = ( mW - cY ) * tH;
						
						if ( cX < myTX ) { tileOffX += tW; }
						if ( cY < myTY ) { tileOffY -= tH; }
						
						// The shape offsets are taken off the corner instead of being added to the
						// center.
						local = gameObject_.getSquareDistance(tileOffX - offsetX_ - offsetX, tileOffY - offsetY_ - offsetY);
						
						// Compared with the squared radius for this tile's kind, so each tile kind
						// can block at its own distance.
						if ( ( local > sRadiusCLayer[cGID - 1] ) )
							continue; 
						else { 
						
							mapCollisionCache.set(cX, cY);
							return true;
						}

					}
				}
			}
		}
		
		// No tile in the window was reached; mapCollisionCache keeps whatever it held before.
		return false;
	}
	
	
	/* ------------------------------------------------------------------ info circle Collides -- */
	
	@Override
	boolean collideWithCircle(CollisionObjectCircle target, float offsetX, float offsetY) {
		
		// Only this object's per-call offset is applied; the target is taken at its current
		// position plus its shape offset.
		double cDistX = gameObject_.position.x + offsetX_ + offsetX - ( target.gameObject_.position.x + target.offsetX_ );
		double cDistY = gameObject_.position.y + offsetY_ + offsetY - ( target.gameObject_.position.y + target.offsetY_ );
		
		double sDistance = ( cDistX * cDistX + cDistY * cDistY );
		// Uses radius_, not the per-tile radii, and the test is strict: radii 5 and 7 at distance
		// 12 give 144 < 144, which is false, so touching circles do not collide.
		double sRadius = ( radius_ + target.radius_ );
				
		return ( sDistance < ( sRadius * sRadius ) );
	}

	/* ----------------------------------------------------------------------------- map info -- */
	
	@Override
	void tileArea(CGGeometry.CGPoint fillCorner, CGGeometry.CGSize fillSize, float xOffset, float yOffset) {
		
		// The corner matches collideMap's window start but uses floor; the size is the diameter in
		// tiles, may be fractional and is not clamped, for example 40/32 = 1.25.
		final CGGeometry.CGSize mapTileSize = BackgroundMap.currentMap().tileSize();

		final int tW = (int) mapTileSize.width;
		final int tH = (int) mapTileSize.height;
		final int mW = (int) BackgroundMap.currentMap().mapSize().height;

		final int cLayer = 1;
		final float mX = gameObject_.position.x + offsetX_ + xOffset;
		final float mY = gameObject_.position.y + offsetY_ + yOffset;

		fillCorner.x = (float) Math.max( 0, 			(double)Math.floor( ( mX - radiusCLayer_[cLayer] ) / tW ));
		fillCorner.y = (float) Math.max( 0, mW - (double)Math.ceil( ( mY + radiusCLayer_[cLayer] ) / tH ));
			
		fillSize.width =	( radiusCLayer_[cLayer] * 2.0f ) / tW;
		fillSize.height =	( radiusCLayer_[cLayer] * 2.0f ) / tH;
	}
	
	/* ------------------------------------------------------------------------------ display -- */
	
	@Override
	public void debugDraw() {
		// Draws in the node's local space at the anchor point plus the shape offset, as 16-segment
		// outlines: first radius_, then the first per-tile radius.
		CCDrawingPrimitives.ccDrawCircle(gameObject_.anchorPoint().x * gameObject_.contentSize().width + offsetX_, gameObject_.anchorPoint().y * gameObject_.contentSize().height + offsetY_, radius_, (float)Math.toRadians(360), 16, true);
		CCDrawingPrimitives.ccDrawCircle(gameObject_.anchorPoint().x * gameObject_.contentSize().width + offsetX_, gameObject_.anchorPoint().y * gameObject_.contentSize().height + offsetY_, radiusCLayer_[0], (float)Math.toRadians(360), 16, true);
	}
}
