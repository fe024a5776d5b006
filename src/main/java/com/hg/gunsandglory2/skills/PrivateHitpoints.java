/*
 * American soldier skill that raises a Private's hit points by 30 per skill level when a unit is
 * upgraded. Its shop text counts in 15-point percentage steps from 100%. It keeps the inherited
 * upgrade, which only raises the level.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Private;

public class PrivateHitpoints extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_gi.png"; //$NON-NLS-1$
		effectSprite = "shop_skill-icon_unit-hp.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_HP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_HP_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_AMERICAN;
		category = Skill.CATEGORY_SOLDIER;
		faction = FactionAmerican.class;
	}
	
	protected String getValueString() {
		// At level 2 this reads "130% -> 145%".
		int from = 100 + getCurrentLevel() * 15;
		int to = 100 + (getCurrentLevel()+1) *15;
		return from+"% -> "+to+"%";  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {
		if (unit instanceof Private){
			// At level 2 this adds 60; maxHitPoints is then set equal to the raised value. Both
			// use the current value, so a second call on the same unit adds again.
			unit.hitPoints += getCurrentLevel()*30;
			unit.maxHitPoints = unit.hitPoints;
		}	
	}

	@Override
	public void upgradeLevelEffect(Level level) {}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {}
	
}
