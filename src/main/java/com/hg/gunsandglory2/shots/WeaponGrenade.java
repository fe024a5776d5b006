/*
 * Grenade weapon: the constructor fills a 32-entry offset table, turns muzzle smoke and dirty
 * shooting off and sets light-explosive damage; fireAtUnitTarget spawns a ShotGrenade from the
 * owning unit and queues it in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponGrenade extends Weapon {

	public WeaponGrenade(GameObjectUnit pUnit) {
		super(pUnit);
		
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = 5;
		outputPositionOffsetTable[1] = -39;
		
		outputPositionOffsetTable[2] = 18;
		outputPositionOffsetTable[3] = -31;
		
		outputPositionOffsetTable[4] = 22;
		outputPositionOffsetTable[5] = -20;
		
		outputPositionOffsetTable[6] = 24;
		outputPositionOffsetTable[7] = -10;

		outputPositionOffsetTable[8] = 22;
		outputPositionOffsetTable[9] = -5;
		
		outputPositionOffsetTable[10] = 19;
		outputPositionOffsetTable[11] = -2;
		
		outputPositionOffsetTable[12] = 13;
		outputPositionOffsetTable[13] = 7;
		
		outputPositionOffsetTable[14] = 4;
		outputPositionOffsetTable[15] = 10;
		
		outputPositionOffsetTable[16] = -7;
		outputPositionOffsetTable[17] = 11;

		outputPositionOffsetTable[18] = -5;
		outputPositionOffsetTable[19] = 10;
		
		outputPositionOffsetTable[20] = -14;
		outputPositionOffsetTable[21] = 7;
		
		outputPositionOffsetTable[22] = -20;
		outputPositionOffsetTable[23] = 1;
		
		outputPositionOffsetTable[24] = -24;
		outputPositionOffsetTable[25] = -5;
		
		outputPositionOffsetTable[26] = -25;
		outputPositionOffsetTable[27] = -11;

		outputPositionOffsetTable[28] = -23;
		outputPositionOffsetTable[29] = -21;
		
		outputPositionOffsetTable[30] = -18;
		outputPositionOffsetTable[31] = -31;
		
		hasMuzzleSmoke = false;
		shootDirty = false;
    	
    	// Area damage is not set here: ShotManager splashes only when the firing unit's
    	// splashDamageRange is above zero. With range 50, a unit 25 away gets 1 - 25/50 = 0.5,
    	// then with splashDamageMinCap 0.2 the modifier becomes 0.5 × 0.8 + 0.2 = 0.6.
    	damageType = Weapon.DAMAGE_TYPE_LIGHT_EXPLOSIVE;
	}
	
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {

    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotGrenade shot = (ShotGrenade)ShotGrenade.createShot(ShotGrenade.class, this.parent, targetUnit, hasMuzzleSmoke);
        // sharedInstance creates and initialises the manager on first use, so firing works before
        // any other call to it.
        ShotManager.sharedInstance().addShot(shot);
    }

}
