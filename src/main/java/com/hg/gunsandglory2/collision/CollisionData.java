package com.hg.gunsandglory2.collision;

/**
 * Radii and offset of one collision circle: radiusOnUnits against other objects, radiusOnMap
 * against the collision tiles of gid 1, 2 and 3.
 */
public class CollisionData {
	public int radiusOnUnits;
	public int[] radiusOnMap;
	public int offsetX;
	public int offsetY;

	public CollisionData(int radius, int[] radiusOnMap, int offsetX, int offsetY) {
		this.radiusOnUnits = radius;
		this.radiusOnMap = radiusOnMap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public CollisionData(int radius, int offsetX, int offsetY) {
		this(radius, new int[] {radius, radius, radius}, offsetX, offsetY);
	}
}
