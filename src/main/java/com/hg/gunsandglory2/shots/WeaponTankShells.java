/*
 * Tank gun: sets explosive damage and muzzle smoke but no offset table, and each fireAtUnitTarget
 * call queues one ShotTankShell, spawned for the owning unit, in the shared ShotManager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class WeaponTankShells extends Weapon {

	public WeaponTankShells(GameObjectUnit pUnit) {
		super(pUnit);
		
		hasMuzzleSmoke = true;
    	
    	damageType = Weapon.DAMAGE_TYPE_EXPLOSIVE;
	}
	
    @Override
    public void fireAtUnitTarget(final Object targetUnit) {

    	super.fireAtUnitTarget(targetUnit);
    
    	// Spawn our shot + add it to the shot-manager
        ShotTankShell shot = (ShotTankShell)ShotTankShell.createShot(ShotTankShell.class, this.parent, targetUnit, hasMuzzleSmoke);
        ShotManager.sharedInstance().addShot(shot);
    }

}
