/*
 * Sets up a tank shell: base Shot setup, one tank bullet frame, six small-explosion frames, sprite
 * turned with its direction, and a flight time only when a source unit exists.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

@Annotation.SavedObject
public class ShotTankShell extends Shot {

	@Override
    protected void initShot(GameObjectUnit pUnit, Object pTarget, boolean pMuzzleSmoke) {
		
		super.initShot(pUnit, pTarget, pMuzzleSmoke);
		
		initWithSpriteFrameName("bullets_tank.png");
		initExplosionAnimationFramesWithName("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 } );
		
		updateVisualDirection = true;
		
		if (pUnit != null)
		{
			setMaxTime( 0.25f, 80.f );
		}
		
	}
};
