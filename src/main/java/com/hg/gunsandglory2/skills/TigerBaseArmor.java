/*
 * Shop skill that adds base armor to German Tiger tank units. It also counts each upgrade toward
 * that faction in the current user profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.TigerTankUnit;

public class TigerBaseArmor extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "hud_unitbuy_german_tank.png";
		this.effectSprite	= "shop_skill-icon_armor.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_ARMOR);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_ARMOR_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 1;
		this.category		= 1;
		this.faction		= FactionGerman.class;			//used for unit counter
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The text starts at 25 and adds 5 per level, so level 1 reads "30% -> 35%".
		int valueNow 	= 25 + 	getCurrentLevel() * 5;
		int valueNext 	= 25 + (getCurrentLevel()+1) * 5;
		
		result = valueNow + "%" + " -> " + valueNext + "%";
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if(gou instanceof TigerTankUnit) {
			// Adds ten base armor per level, 30 at level 3. The sum is not reset here, so repeated
			// calls on the same unit stack.
			gou.baseArmor += getCurrentLevel() * 10;
		}
	}

	@Override
	public void upgradeLevelEffect(Level level) {
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {
	}

	@Override
	public void upgrade() {
		// Runs the base upgrade first, then counts it for the faction field set in initWithLevel.
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(this.faction);
	}
}
