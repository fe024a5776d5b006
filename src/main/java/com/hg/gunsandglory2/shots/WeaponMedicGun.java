/*
 * Weapon that fires the same ShotBullet as the rifle and machine gun: the constructor fills its
 * own 32-entry offset table, enables muzzle smoke and sets ballistic damage, and fireAtUnitTarget
 * queues one shot per call in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponMedicGun extends Weapon {

	public WeaponMedicGun(GameObjectUnit pUnit) {
		super(pUnit);
    	
		// Sixteen consecutive index pairs fill all 32 slots.
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = -2;
		outputPositionOffsetTable[1] = -28;
		
		outputPositionOffsetTable[2] = 6;
		outputPositionOffsetTable[3] = -26;
		
		outputPositionOffsetTable[4] = 14;
		outputPositionOffsetTable[5] = -22;
		
		outputPositionOffsetTable[6] = 20;
		outputPositionOffsetTable[7] = -16;

		outputPositionOffsetTable[8] = 22;
		outputPositionOffsetTable[9] = -7;
		
		outputPositionOffsetTable[10] = 21;
		outputPositionOffsetTable[11] = 1;
		
		outputPositionOffsetTable[12] = 16;
		outputPositionOffsetTable[13] = 6;
		
		outputPositionOffsetTable[14] = 10;
		outputPositionOffsetTable[15] = 10;
		
		outputPositionOffsetTable[16] = 2;
		outputPositionOffsetTable[17] = 12;

		outputPositionOffsetTable[18] = -11;
		outputPositionOffsetTable[19] = 11;
		
		outputPositionOffsetTable[20] = -17;
		outputPositionOffsetTable[21] = 6;
		
		outputPositionOffsetTable[22] = -22;
		outputPositionOffsetTable[23] = 1;
		
		outputPositionOffsetTable[24] = -24;
		outputPositionOffsetTable[25] = -7;

		outputPositionOffsetTable[26] = -21;
		outputPositionOffsetTable[27] = -16;
		
		outputPositionOffsetTable[28] = -15;
		outputPositionOffsetTable[29] = -22;
		
		outputPositionOffsetTable[30] = -7;
		outputPositionOffsetTable[31] = -26;
		
		// Muzzle smoke is added in addShot only when the frame delta is under 0.025 s and the shot
		// reports createsMuzzleSmoke.
		hasMuzzleSmoke = true;
    	
    	damageType = Weapon.DAMAGE_TYPE_BALLISTIC;
    }
    
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {

    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotBullet shot = (ShotBullet)ShotBullet.createShot(ShotBullet.class, this.parent, targetUnit, hasMuzzleSmoke);
        // The shot is resolved by ShotManager as an ordinary ballistic hit; nothing in this class
        // changes that path.
        ShotManager.sharedInstance().addShot(shot);
    }

}
