/*
 * Defines a German-faction shop skill that gives Grenadeer units more hit points. initWithLevel
 * fills in display data and faction. upgradeUnitEffect raises a Grenadeer's hit points and aligns
 * its maximum. upgrade runs the base upgrade and then records it for the faction in the current
 * profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Grenadeer;

public class GrenadierHitpoints extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_grenadier.png";
		effectSprite = "shop_skill-icon_unit-hp.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_HP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_HP_DESC);

		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		return (100+10*getCurrentLevel())+"% -> "+(100+10*(getCurrentLevel()+1))+"%";

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Grenadeer){
			// Adds 40 per level, e.g. +120 at level 3.
			unit.hitPoints += 40*getCurrentLevel();
			// The max is copied from the raised current value, so a unit at 100 HP and level 3
			// ends at 220/220. Copying before the addition would leave the max at the old value.
			unit.maxHitPoints = unit.hitPoints;
		}
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){
		
	}
	
	public void upgrade(){
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
}
