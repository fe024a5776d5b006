/*
 * American soldier skill that adds one shot per skill level to a Private's volley size. Buying it
 * also counts one upgraded unit for the American faction in the current user profile. Its shop
 * text starts from a base of 5.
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

public class PrivateVolleysize extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_gi.png"; //$NON-NLS-1$
		effectSprite = "shop_skill-icon_volleysize.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_VOLLEY);
		description = ResHandler.getString(R.string.T_GLORYSHOP_VOLLEY_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_AMERICAN;
		category = Skill.CATEGORY_SOLDIER;
		faction = FactionAmerican.class;
	}
	
	protected String getValueString() {
		// At level 2 this reads "7 -> 8".
		int from = 5 + getCurrentLevel() * 1;
		int to = 5 + (getCurrentLevel()+1) *1;
		return from+" -> "+to;  //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {
		if (unit instanceof Private){
			// At level 2 the volley grows by 2 on top of the unit's current value.
			unit.volleysize += getCurrentLevel()*1;
		}	
	}

	@Override
	public void upgradeLevelEffect(Level level) {}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {}
	
	@Override
	public void upgrade() {
		// The level is raised first, then the profile's counter for the faction set in
		// initWithLevel.
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
	
}
