/*
 * Rocket weapon: the constructor fills a 32-entry offset table, enables muzzle smoke and dirty
 * shooting and sets light-explosive damage; fireAtUnitTarget spawns a ShotRPG, which can leave a
 * smoke puff every 0.1 s when frames are short, and queues it in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponRPG extends Weapon {

	public WeaponRPG(GameObjectUnit pUnit) {
		super(pUnit);
    	
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = 6;
		outputPositionOffsetTable[1] = -32;
		
		outputPositionOffsetTable[2] = 15;
		outputPositionOffsetTable[3] = -28;
		
		outputPositionOffsetTable[4] = 24;
		outputPositionOffsetTable[5] = -20;
		
		outputPositionOffsetTable[6] = 29;
		outputPositionOffsetTable[7] = -10;

		outputPositionOffsetTable[8] = 33;
		outputPositionOffsetTable[9] = 5;
		
		outputPositionOffsetTable[10] = 28;
		outputPositionOffsetTable[11] = 16;
		
		outputPositionOffsetTable[12] = 16;
		outputPositionOffsetTable[13] = 22;
		
		outputPositionOffsetTable[14] = 5;
		outputPositionOffsetTable[15] = 28;
		
		outputPositionOffsetTable[16] = -8;
		outputPositionOffsetTable[17] = 30;

		outputPositionOffsetTable[18] = -8;
		outputPositionOffsetTable[19] = 27;
		
		outputPositionOffsetTable[20] = -20;
		outputPositionOffsetTable[21] = 21;
		
		outputPositionOffsetTable[22] = -31;
		outputPositionOffsetTable[23] = 16;
		
		outputPositionOffsetTable[24] = -36;
		outputPositionOffsetTable[25] = 4;

		outputPositionOffsetTable[26] = -32;
		outputPositionOffsetTable[27] = -11;
		
		outputPositionOffsetTable[28] = -27;
		outputPositionOffsetTable[29] = -21;
		
		outputPositionOffsetTable[30] = -19;
		outputPositionOffsetTable[31] = -28;
		
		hasMuzzleSmoke = true;
		shootDirty = true;
		dirtyCycles = 2;
		dirtyRange = 2;
    	
    	// Armor example in inflictDamage: baseArmor 20 and specificArmor[1] 30 with
    	// armorPiercingBonus 10 give 1 × 0.8 × 0.8 = 0.64 of the damage; on a turret unit with
    	// vehicleXtraDamage 0.5 it is 1.5 × 0.64 = 0.96. The bonus never pushes specific armor
    	// below 0.
    	damageType = Weapon.DAMAGE_TYPE_LIGHT_EXPLOSIVE;
    	
    }
    
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {

    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotRPG shot = (ShotRPG)ShotRPG.createShot(ShotRPG.class, this.parent, targetUnit, hasMuzzleSmoke);
        ShotManager.sharedInstance().addShot(shot);
    }

}
