/*
 * Base for unit abilities: update adds elapsed time to timer, and init and
 * onMultipliedWithDamageModifier do nothing here.
 */
package com.hg.gunsandglory2.unitAbilitys;

import com.hg.gunsandglory2.units.GameObjectUnit;

public class UnitAbility {
	protected GameObjectUnit parentUnit;
	protected float timer;
	
	public void update (float dt) {
		timer +=dt;
	}
	
	public void init() {
		
	}
	
	public void onMultipliedWithDamageModifier(float modifier) {
		
	}


}
