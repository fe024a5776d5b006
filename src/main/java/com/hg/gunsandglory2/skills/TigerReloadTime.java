/*
 * Shop skill that shortens the reload time of German Tiger tank units. It also counts each upgrade
 * toward that faction in the current user profile.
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

public class TigerReloadTime extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "hud_unitbuy_german_tank.png";
		this.effectSprite	= "shop_skill-icon_reload-time.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_RELOAD);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_RELOAD_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 1;
		this.category		= 1;
		this.faction		= FactionGerman.class;			//used for unit counter
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The shown seconds fall by 0.3 per level from 3.5, so level 2 gives about 2.9 -> 2.6. The
		// values are printed as raw floats.
		float valueNow 	= 3.5f - (getCurrentLevel() * 0.3f);
		float valueNext = 3.5f - ((getCurrentLevel()+1) * 0.3f);
		
		result = valueNow + " -> " + valueNext;
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if(gou instanceof TigerTankUnit) {
			// Subtracts 0.3 per level from reloadTime, 0.6 at level 2. It subtracts again on each
			// call for the same unit.
			gou.reloadTime -= 0.3f * getCurrentLevel();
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
