/*
 * Fire weapon: the constructor fills a 32-entry offset table and sets fire damage plus flags, and
 * each fireAtUnitTarget call builds a ShotFlamethrower for the owning unit and hands it to the
 * shared ShotManager, which moves it each frame and applies damage when it arrives.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponFlamethrower extends Weapon {

	public WeaponFlamethrower(GameObjectUnit pUnit) {
		super(pUnit);
    	
		// Filled as sixteen consecutive index pairs; all 32 slots are written.
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = 7;
		outputPositionOffsetTable[1] = -30;
		
		outputPositionOffsetTable[2] = 15;
		outputPositionOffsetTable[3] = -23;
		
		outputPositionOffsetTable[4] = 19;
		outputPositionOffsetTable[5] = -16;
		
		outputPositionOffsetTable[6] = 22;
		outputPositionOffsetTable[7] = -11;

		outputPositionOffsetTable[8] = 21;
		outputPositionOffsetTable[9] = -1;
		
		outputPositionOffsetTable[10] = 16;
		outputPositionOffsetTable[11] = 7;
		
		outputPositionOffsetTable[12] = 11;
		outputPositionOffsetTable[13] = 12;
		
		outputPositionOffsetTable[14] = 2;
		outputPositionOffsetTable[15] = 14;
		
		outputPositionOffsetTable[16] = -7;
		outputPositionOffsetTable[17] = 12;

		outputPositionOffsetTable[18] = -3;
		outputPositionOffsetTable[19] = 14;
		
		outputPositionOffsetTable[20] = -12;
		outputPositionOffsetTable[21] = 12;
		
		outputPositionOffsetTable[22] = -17;
		outputPositionOffsetTable[23] = 7;
		
		outputPositionOffsetTable[24] = -22;
		outputPositionOffsetTable[25] = -1;
		
		outputPositionOffsetTable[26] = -23;
		outputPositionOffsetTable[27] = -9;

		outputPositionOffsetTable[28] = -20;
		outputPositionOffsetTable[29] = -16;
		
		outputPositionOffsetTable[30] = -16;
		outputPositionOffsetTable[31] = -23;
    	
		shootDirty = true;
		inflictsDot = true;
		dirtyCycles = 2;
		dirtyRange = 2;
    	// In ShotManager.inflictDamage the fire type picks specificArmor[3], skips hit sprites and
    	// leaves flameGrilledOnly untouched.
    	damageType = Weapon.DAMAGE_TYPE_FIRE;
    }
	
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {
    
    	// Weapon's version has an empty body.
    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotFlamethrower shot = (ShotFlamethrower)ShotFlamethrower.createShot(ShotFlamethrower.class, this.parent, targetUnit, hasMuzzleSmoke, overShootValue);
        ShotManager.sharedInstance().addShot(shot);
    }

}
