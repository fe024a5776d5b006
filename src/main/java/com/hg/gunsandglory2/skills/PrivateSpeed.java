/*
 * American soldier skill that raises a Private's maximum speed by 10 per skill level. Buying it
 * also counts one upgraded unit for the American faction in the current user profile. Its shop
 * text counts in 15-point percentage steps from 100%.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Private;

public class PrivateSpeed extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_gi.png"; //$NON-NLS-1$
		effectSprite = "shop_skill-icon_speed.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_SPEED);
		description = ResHandler.getString(R.string.T_GLORYSHOP_SPEED_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_AMERICAN;
		category = Skill.CATEGORY_SOLDIER;
		faction = FactionAmerican.class;
	}
	
	protected String getValueString() {
		// At level 1 this reads "115% -> 130%".
		int from = 100 + getCurrentLevel() * 15;
		int to = 100 + (getCurrentLevel()+1) *15;
		return from+"% -> "+to+"%";  //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {
		if (unit instanceof Private){
			// At level 3 this adds 30 to maxSpeed; the result builds on whatever value the unit
			// already has.
			unit.maxSpeed += getCurrentLevel()*10;
		}	
	}

	@Override
	public void upgradeLevelEffect(Level level){}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {}
	
	@Override
	public void upgrade() {
		// The level is raised first, then the profile's per-faction counter, keyed by the faction
		// set in initWithLevel.
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
	
}
