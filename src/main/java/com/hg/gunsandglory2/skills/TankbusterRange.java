/*
 * Shop skill that lengthens the attack range of American tank buster units. It also counts each
 * upgrade toward that faction in the current user profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.TankBuster;

public class TankbusterRange extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "hud_unitbuy_us_tankbuster.png";
		this.effectSprite	= "shop_skill-icon_range.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_RANGE);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_RANGE_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 0;
		this.category		= 0;
		this.faction		= FactionAmerican.class;			//used for unit counter
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The range text is 100 plus 8 per level, so level 2 reads "116% -> 124%".
		int valueNow 	= 100 + getCurrentLevel() * 8;
		int valueNext 	= 100 + (getCurrentLevel()+1) * 8;
		
		result = valueNow + "%" + " -> " + valueNext + "%";
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if(gou instanceof TankBuster) {
			// Adds a flat 10 to attackRange per level, 20 at level 2. Because it is an addition,
			// each call on the same unit extends the range again.
			gou.attackRange += getCurrentLevel() * 10;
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
