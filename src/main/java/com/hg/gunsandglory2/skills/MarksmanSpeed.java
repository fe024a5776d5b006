/*
 * Defines a German-faction shop skill that raises the top speed of Marksman units. initWithLevel
 * sets sprites, texts, prices, grouping and faction. upgradeUnitEffect adds the level bonus to
 * Marksman units only. upgrade calls the base upgrade and then counts it for the faction in the
 * current profile.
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

public class MarksmanSpeed  extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_soldier.png";
		effectSprite = "shop_skill-icon_speed.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_SPEED);
		description = ResHandler.getString(R.string.T_GLORYSHOP_SPEED_DESC);

		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		// Level 2 reads "130% -> 145%".
		return (100+15*getCurrentLevel())+"% -> "+(100+15*(getCurrentLevel()+1))+"%";

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Marksman){
			// maxSpeed gets a flat 10 per level, e.g. +20 at level 2.
			unit.maxSpeed += 10*getCurrentLevel();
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
