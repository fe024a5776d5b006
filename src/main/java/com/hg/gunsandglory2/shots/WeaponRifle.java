/*
 * Rifle weapon: the constructor fills a 32-entry offset table, enables muzzle smoke and sets
 * ballistic damage; each fireAtUnitTarget call spawns one ShotBullet from the owning unit and
 * queues it in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponRifle extends Weapon {

	public WeaponRifle(GameObjectUnit pUnit) {
		super(pUnit);
    	
		// Written as sixteen consecutive index pairs covering all 32 slots.
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = 6;
		outputPositionOffsetTable[1] = -29;
		
		outputPositionOffsetTable[2] = 14;
		outputPositionOffsetTable[3] = -27;
		
		outputPositionOffsetTable[4] = 21;
		outputPositionOffsetTable[5] = -21;
		
		outputPositionOffsetTable[6] = 26;
		outputPositionOffsetTable[7] = -14;

		outputPositionOffsetTable[8] = 27;
		outputPositionOffsetTable[9] = -4;
		
		outputPositionOffsetTable[10] = 23;
		outputPositionOffsetTable[11] = 5;
		
		outputPositionOffsetTable[12] = 16;
		outputPositionOffsetTable[13] = 13;
		
		outputPositionOffsetTable[14] = 6;
		outputPositionOffsetTable[15] = 17;
		
		outputPositionOffsetTable[16] = -4;
		outputPositionOffsetTable[17] = 17;

		outputPositionOffsetTable[18] = -4;
		outputPositionOffsetTable[19] = 17;
		
		outputPositionOffsetTable[20] = -15;
		outputPositionOffsetTable[21] = 13;
		
		outputPositionOffsetTable[22] = -22;
		outputPositionOffsetTable[23] = 5;
		
		outputPositionOffsetTable[24] = -26;
		outputPositionOffsetTable[25] = -4;

		outputPositionOffsetTable[26] = -24;
		outputPositionOffsetTable[27] = -14;
		
		outputPositionOffsetTable[28] = -19;
		outputPositionOffsetTable[29] = -21;
		
		outputPositionOffsetTable[30] = -12;
		outputPositionOffsetTable[31] = -27;
		
		hasMuzzleSmoke = true;
    	
		damageType = Weapon.DAMAGE_TYPE_BALLISTIC;
    	
    }
    
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {
    
    	// Weapon's version has an empty body.
    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotBullet shot = (ShotBullet)ShotBullet.createShot(ShotBullet.class, this.parent, targetUnit, hasMuzzleSmoke);
        // Hits are resolved later by ShotManager.update once the shot reports targetReached; a
        // shot without a sourceUnit is dropped there without dealing damage.
        ShotManager.sharedInstance().addShot(shot);
    }

}
