/*
 * Defines a German-faction shop skill that lengthens the attack range of Marksman units.
 * initWithLevel sets the display data and faction, and upgradeUnitEffect adds range to Marksman
 * units only. upgrade advances the base skill before counting the upgrade in the current profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Marksman;

public class MarksmanRange extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_soldier.png";
		effectSprite = "shop_skill-icon_range.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_RANGE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_RANGE_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		// Shown in 8% steps, e.g. level 2 reads "116% -> 124%".
		return (100+8*getCurrentLevel())+"% -> "+(100+8*(getCurrentLevel()+1))+"%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Marksman){
			// The stat itself gets a flat 15 per level, e.g. +45 at level 3.
			unit.attackRange += 15*getCurrentLevel();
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
