/*
 * Defines an American-faction shop skill that extends the overshoot value of a Flamer's weapon.
 * Display data and faction come from initWithLevel, and upgradeUnitEffect alters only Flamer
 * units. upgrade follows the base upgrade with a faction tally in the current user profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.Flamer;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class FlamingSoldierFlameRange  extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_flamer.png";
		effectSprite = "shop_skill-icon_flame-range.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_FLAMERANGE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_FLAMERANGE_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 2;
		faction = FactionAmerican.class;
	}
	
	protected String getValueString(){
		// Level 0 reads "100% -> 120%", and each step adds 20 points.
		return (100+20*getCurrentLevel())+"% -> "+(100+20*(getCurrentLevel()+1))+"%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		// The instanceof guard keeps other units and their weapons untouched.
		if(unit instanceof Flamer){
			// Adds a flat 10 per level, e.g. +20 at level 2.
			unit.weapon.overShootValue += 10f*getCurrentLevel();
		}
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){
		
	}
	
	public void upgrade(){
		super.upgrade();
		// faction here is FactionAmerican, set in initWithLevel, so this call relies on
		// initWithLevel having run first.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
}
