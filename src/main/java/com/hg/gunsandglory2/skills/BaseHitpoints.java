/*
 * Defines a shop skill that raises the maximum hit points of every base in a level. initWithLevel
 * sets its sprites, localized texts, prices and grouping. getValueString builds the shop text for
 * the current and next level. Only upgradeLevelEffect changes game state; the unit and crate hooks
 * do nothing.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class BaseHitpoints extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "shop_skillbox_icon_base.png";
		effectSprite = "shop_skill-icon_unit-hp.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_BASEHP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_BASEHP_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		// Uses the same superCategory and category pair as BonusCoinChance.
		superCategory = 99;
		category = 0;
		
		
	}
	
	protected String getValueString(){
		// Level 2 yields "140% -> 160%".
		return (100+20*getCurrentLevel())+"% -> "+(100+20*(getCurrentLevel()+1))+"%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){
		// Each base gets the current level added to its max HP, e.g. +3 at level 3. An empty bases
		// array changes nothing.
		for(int i = 0;i<level.bases.length;i++){
			GameObjectBase base = level.bases[i];
			base.addMaxHP(1*getCurrentLevel());
		}
	}
	
}
