/*
 * Machine-gun weapon: the constructor fills a 32-entry offset table, sets ballistic damage, no
 * muzzle smoke and the enemy volley flag; fireAtUnitTarget spawns a ShotBullet from the owning
 * unit and queues it in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponMG extends Weapon {

	public WeaponMG(GameObjectUnit pUnit) {
		super(pUnit);
    	
		outputPositionOffsetTable = new float[32];
		outputPositionOffsetTable[0] = 6;
		outputPositionOffsetTable[1] = -23;
		
		outputPositionOffsetTable[2] = 13;
		outputPositionOffsetTable[3] = -20;
		
		outputPositionOffsetTable[4] = 17;
		outputPositionOffsetTable[5] = -13;
		
		outputPositionOffsetTable[6] = 21;
		outputPositionOffsetTable[7] = -7;

		outputPositionOffsetTable[8] = 20;
		outputPositionOffsetTable[9] = 0;
		
		outputPositionOffsetTable[10] = 15;
		outputPositionOffsetTable[11] = 6;
		
		outputPositionOffsetTable[12] = 10;
		outputPositionOffsetTable[13] = 11;
		
		outputPositionOffsetTable[14] = 3;
		outputPositionOffsetTable[15] = 14;
		
		outputPositionOffsetTable[16] = -6;
		outputPositionOffsetTable[17] = 12;

		outputPositionOffsetTable[18] = -1;
		outputPositionOffsetTable[19] = 13;
		
		outputPositionOffsetTable[20] = -9;
		outputPositionOffsetTable[21] = 12;
		
		outputPositionOffsetTable[22] = -15;
		outputPositionOffsetTable[23] = 7;
		
		outputPositionOffsetTable[24] = -19;
		outputPositionOffsetTable[25] = 0;
		
		outputPositionOffsetTable[26] = -20;
		outputPositionOffsetTable[27] = -7;

		outputPositionOffsetTable[28] = -17;
		outputPositionOffsetTable[29] = -14;
		
		outputPositionOffsetTable[30] = -12;
		outputPositionOffsetTable[31] = -21;
    	
		hasMuzzleSmoke = false;
		enemyFiresVolleyAsShot = true;
		
    	// Ballistic is index 0, so inflictDamage reads targetUnit.specificArmor[0] and, being
    	// non-fire, clears flameGrilledOnly and may show hit sprites.
    	damageType = Weapon.DAMAGE_TYPE_BALLISTIC;
		
    }
    
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {

    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotBullet shot = (ShotBullet)ShotBullet.createShot(ShotBullet.class, this.parent, targetUnit, hasMuzzleSmoke);
        // addShot keeps the shot in the update list and attaches it to the current map only if it
        // is visible; with critChance 0.1 about one hit in ten does double damage.
        ShotManager.sharedInstance().addShot(shot);     
    }

}
