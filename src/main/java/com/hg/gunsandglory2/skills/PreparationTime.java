/*
 * Glory-shop skill for all factions that gives each level a preparation-time bonus of four per
 * skill level. It has no unit or crate effect, and its shop text shows the bonus before and after
 * the next upgrade.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class PreparationTime extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "shop_skillbox_icon_preptime.png"; //$NON-NLS-1$
		effectSprite = "shop_skill-icon_time.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_TIME);
		description = ResHandler.getString(R.string.T_GLORYSHOP_TIME_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_ALL;
		category = Skill.CATEGORY_GENERAL_SKILLS;
	}
	
	protected String getValueString() {
		// At level 2 this gives from 8 and to 12, shown as "+ 8 -> + 12".
		int from = getCurrentLevel() * 4;
		int to = (getCurrentLevel()+1) *4;
		return "+ "+from+" -> "+"+ "+to;  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {}
	
	@Override
	public void upgradeLevelEffect(Level level) {
		// Assigns rather than adds, so applying it twice to the same level does not stack; at
		// level 3 the bonus is 12.
		level.preparationTimeBonus = getCurrentLevel()*4;
	}
	
	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {}
}
