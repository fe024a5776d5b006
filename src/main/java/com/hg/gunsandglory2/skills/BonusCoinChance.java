/*
 * Defines a shop skill that sets the level's bonus coin chance from the skill's current level.
 * Sprites, texts and prices are set in initWithLevel, and the unit and crate hooks do nothing.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class BonusCoinChance extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "shop_skillbox_icon_coin-chance.png";
		effectSprite = "shop_skill-icon_coin-chan.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_COINS);
		description = ResHandler.getString(R.string.T_GLORYSHOP_COINS_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 99;
		category = 0;
		
		
	}
	
	protected String getValueString(){
		// Shows whole percents, e.g. level 3 gives "15% -> 20%".
		return 5*getCurrentLevel()+"% -> "+5*(getCurrentLevel()+1)+"%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){
		// Assigns rather than adds, so repeated calls leave the same value. Level 3 stores 0.15f
		// and level 0 stores 0.
		level.bonusCoinChance = 0.05f*getCurrentLevel();
	}
	
}
