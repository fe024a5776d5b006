/*
 * Shop skill that raises the weapon critical chance of German Tiger tank units. It also counts
 * each upgrade toward that faction in the current user profile.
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

public class TigerCriticalChance extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "hud_unitbuy_german_tank.png";
		this.effectSprite	= "shop_skill-icon_damage-chan.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_CRITICAL);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_CRITICAL_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 1;
		this.category		= 1;
		this.faction		= FactionGerman.class;			//used for unit counter
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The percent is ten times the level, so level 2 reads "20% -> 30%".
		int valueNow 	= getCurrentLevel() * 10;
		int valueNext 	= (getCurrentLevel()+1) * 10;
		
		result = valueNow + "%" + " -> " + valueNext + "%";
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if(gou instanceof TigerTankUnit) {
			// Adds 0.1 per level to the weapon's critChance, 0.2 at level 2, on top of the value
			// the weapon already holds. gou.weapon must be non-null here.
			gou.weapon.critChance += 0.1f * getCurrentLevel();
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
