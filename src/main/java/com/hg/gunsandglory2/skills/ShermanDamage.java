/*
 * American vehicle skill that adds 20 damage per skill level to Sherman tank units. Buying it also
 * counts one upgraded unit for the American faction in the current user profile. Its shop text
 * counts in 20-point percentage steps from 100%.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.ShermanTankUnit;

public class ShermanDamage extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_tank.png"; //$NON-NLS-1$
		effectSprite = "shop_skill-icon_damage.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_AMERICAN;
		category = Skill.CATEGORY_VEHICLES;
		faction = FactionAmerican.class;
	}
	
	protected String getValueString() {
		// At level 2 this reads "140% -> 160%".
		int from = 100 + getCurrentLevel() * 20;
		int to = 100 + (getCurrentLevel()+1) *20;
		return from+"% -> "+to+"%";  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {
		if (unit instanceof ShermanTankUnit){
			// At level 2 this adds 40; other unit types are left untouched by the instanceof
			// check.
			unit.damage += getCurrentLevel()*20;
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
