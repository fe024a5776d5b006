/*
 * Tracks a unit's route as an ordered list of points and steers the owning unit along it one
 * sub-target at a time. The point at currentPathPosition is the one last passed, the next point is
 * the sub-target being steered to, and the last stored point is the final target. update measures
 * the distance to the sub-target and then either advances, flags arrival on the parent, or sets
 * the parent's movement vector. save and load persist the annotated fields plus the points as flat
 * x,y pairs.
 */
package com.hg.gunsandglory2.pathfinding;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;

import java.util.ArrayList;

public class Path {

    public static final int TARGET_REACH_TOLLERANCY = 10;
    /**
     * Not saved, so load re-attaches it; update dereferences it, so a path made with the
     * no-argument constructor needs load first.
     */
    public GameObjectUnit parent;
    
    /**
     * Index of the point last passed; the sub-target is the point after it.
     */
    @Annotation.Save
    public int currentPathPosition; //current position
    
    /**
     * Kept equal to the number of points by addCoord and insertCoord, so lastPathPosition - 1 is
     * the final target's index.
     */
    @Annotation.Save
    public int lastPathPosition;
    
    /**
     * allowSkipping makes the next update advance regardless of distance; onCollisionAvoid makes
     * insertCoord replace the sub-target instead of inserting.
     */
    @Annotation.Save
    public boolean allowSkipping, onCollisionAvoid, pathIsShortPath, pathMadeByPathfinding;
    
    /**
     * Not annotated, so save writes it separately and load rebuilds it.
     */
    public ArrayList<CGPoint> coords;
    @Annotation.Save
    public boolean pathfindingAfterCollission;
    
    
    public Path() {}
    
    /**
     * Seeds point 0 with the unit's current position, so the first point added afterwards becomes
     * the first sub-target.
     */
    public Path(GameObjectUnit parent) {
    	this.parent = parent;
    	parent.pausePathfinding = false;
        coords = new ArrayList<CGPoint>();
        this.currentPathPosition = 0;
        this.addCoord(parent.position.x, parent.position.y);
    }

    public Path(float firstX, float firstY) {
        coords = new ArrayList<CGPoint>();
        this.currentPathPosition = 0;      
        this.addCoord(firstX, firstY);
    }

    public void addCoord(float x, float y) {
        CGPoint target = new CGPoint();
        target.set(x, y);        
        coords.add(target);
        lastPathPosition++;
    }

    /**
     * Without avoidance the point goes directly before the sub-target and becomes the new one,
     * e.g. A,B with current 0 become A,P,B. During avoidance the previous detour point is
     * replaced, so repeated avoidance does not stack points.
     */
    public void insertCoord(float x, float y) {
        CGPoint target = new CGPoint();
        target.set(x, y);
        if (!onCollisionAvoid) {
            coords.add(currentPathPosition + 1, target);
            lastPathPosition++;
        } else {
            coords.remove(currentPathPosition + 1);
            coords.add(currentPathPosition + 1, target);
        }
    }

    public void setOnCollisionAvoid() {
        onCollisionAvoid = true;
    }

    /**
     * With 3 points, current 0 moves to 1 and returns true, then current 1 returns false and
     * stays. Advancing ends the avoidance detour.
     */
    public boolean nextCurrentPathPosition() {
        boolean lastPosition = false;
        if (currentPathPosition >= lastPathPosition - 2) {
            lastPosition = true;
        }else{
        	currentPathPosition++;
        	onCollisionAvoid = false;
        }
        
        return !lastPosition;
    }

    public CGPoint getCurrentSubTarget() {
        return coords.get(currentPathPosition + 1);
    }

    /**
     * Clamped so it returns the final point instead of running past it.
     */
    public CGPoint getNextSubTarget() {
        return coords.get(Math.min(currentPathPosition + 2, lastPathPosition - 1));
    }

    public CGPoint getCurrentTarget() {
        return coords.get(lastPathPosition - 1);
    }

    public void update() {
        boolean nextSubPosReached = false;
        boolean targetReached = false;
        
        float dX = getCurrentSubTarget().x - parent.position.x;
        float dY = getCurrentSubTarget().y - parent.position.y;
        float max = 100;
        // 100 is a squared distance, i.e. within 10 units: from (0,0), a sub-target at (6,8) gives
        // 100 and the unit keeps moving, (6,7) gives 85 and it advances.
        if(!((dX*dX + dY*dY < max) || allowSkipping)) {
            if (parent.parentManager.owner == UnitManager.OWNER_COMPUTER) {
                // Computer units avoiding a collision count as arrived once within 48 units of the
                // final point, even with sub-targets left.
                if(parent.isOnCollissionAvoid)
                {
                    // Expand skip radius
                	dX = getCurrentTarget().x - parent.position.x;
                    dY = getCurrentTarget().y - parent.position.y;
                    max = 48*48;
                    if(dX*dX + dY*dY < max)
                    {
                    	targetReached = true;
                    }
                }
            }
        }
        else
        {
            if (!nextCurrentPathPosition()) {
                targetReached = true;
            }else{
            	nextSubPosReached = true;
            }
            // Skipping applies to one step only.
            allowSkipping = false;
        }
        // Steering is refreshed only while still heading for the same sub-target.
        if (!nextSubPosReached && !targetReached) {
            if (parent.parentManager.owner == UnitManager.OWNER_PLAYER) {
                parent.setMovementVector(getCurrentSubTarget().x,
                        getCurrentSubTarget().y);
            } else {
                parent.setMovementVector(getCurrentSubTarget().x,
                        getCurrentSubTarget().y);
            }
        }
        if (targetReached && parent != null) {
            parent.targetReached = true;
        }
    }
    
    public void save(NSDictionary data){
    	Util.saveClassData(this, data);
    	
    	// Written as one flat array x0,y0,x1,y1,... in path order.
    	data.addKey("coords");
    	data.addArray();
    	for(int i = 0; i < coords.size(); i++){
    		data.addData(coords.get(i).x);
    		data.addData(coords.get(i).y);
    	}
    	data.closeArray();
    }
    
    @SuppressWarnings("unchecked")
	public void load(NSDictionary data, GameObjectUnit obj){
    	parent = obj;
    	
    	// Restores both indices before the points are rebuilt.
    	Util.loadClassData(this, data);
    	
    	coords = new ArrayList<CGPoint>();
    	ArrayList<Float> loadedCoords = (ArrayList<Float>)data.objectForKey("coords");
    	
    	// Reads two values per point, in the order save wrote them.
    	for(int i = 0; i < loadedCoords.size(); i+=2){
    		coords.add(CGPointExtension.ccp(loadedCoords.get(i), loadedCoords.get(i + 1)));
    	}
    }
}
