/*
 * Defines a German-faction shop skill that raises a Grenadeer weapon's extra damage against
 * vehicles. initWithLevel sets sprites, texts, prices, grouping and faction. upgradeUnitEffect
 * adds the level's bonus to each Grenadeer. upgrade advances the base skill and then counts the
 * upgrade for the faction in the current profile.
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

public class GrenadierAP extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_grenadier.png";
		effectSprite = "shop_skill-icon_armor-penet.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_AP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_AP_DESC);

		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		faction = FactionGerman.class;
		
	}
	
	protected String getValueString(){
		// Starts at 0%, e.g. level 2 reads "40% -> 60%".
		return (0+20*getCurrentLevel())+"% -> "+(0+20*(getCurrentLevel()+1))+"%";

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Grenadeer){
			// The float bonus is 0.2 per level, in step with the 20% shown, e.g. 0.6 at level 3.
			unit.weapon.vehicleXtraDamage += 0.2f*getCurrentLevel();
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
