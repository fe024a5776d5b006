/*
 * Crate skill that unlocks the heal crate at level 1 and boosts it from level 2 on. Creating it
 * with a saved level above zero, or buying any upgrade, unlocks the crate in the current user
 * profile and shows the unlocked icon. upgradeCrateEffect then scales heal power and effect range
 * by the number of levels beyond the first.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateHeal;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class SkillCrateHeal extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		// Level 0 shows the locked icon; upgrade switches it once bought.
		if (getCurrentLevel() > 0){
			iconSprite = "shop_skillbox_icon_crate.png"; //$NON-NLS-1$
		} else {
			iconSprite = "shop_skillbox_icon_crate_unlock.png"; //$NON-NLS-1$
		}
		effectSprite = "shop_skill-icon_heal.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_HEAL);
		description = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_HEAL_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_ALL;
		category = Skill.CATEGORY_CRATE_SKILLS;
		
		// A saved level above zero registers the unlock with the current profile again whenever
		// the skill is created.
		if (level > 0) {
			UserProfile.currentProfile().unlockCrate(CrateHeal.class);
		}			
	}
	
	protected String getValueString() {
		
		// Percentages are relative to the level-1 crate: level 2 shows "125% -> 150%", matching
		// the heal-power factor in upgradeCrateEffect.
		int from = 100 + ((getCurrentLevel() - 1)*25);
		int to = 100 + (getCurrentLevel() *25);
		
		ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
		String unlock = ResHandler.getString(R.string.T_GLORYSHOP_MENU_UNLOCK);
		String currentValueString;
		
		if (getCurrentLevel() > 0) {
			currentValueString = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE_EFFECT);
			currentValueString += ": "+from+"% -> "+to+"%"; //$NON-NLS-1$//$NON-NLS-2$
		} else {
			currentValueString = ResHandler.getString(R.string.T_GLORYSHOP_MENU_LOCK);
			currentValueString += " -> "+unlock; //$NON-NLS-1$
		}
		
		return currentValueString;
	}
	
	@Override
	public void upgrade() {
		super.upgrade();
		
		// Runs on every purchase, not only the first, and swaps the icon to the unlocked one.
		UserProfile.currentProfile().unlockCrate(CrateHeal.class);
		iconSprite = "shop_skillbox_icon_crate.png"; //$NON-NLS-1$
	}
	
	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {}
	@Override
	public void upgradeLevelEffect(Level level) {}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) { 
		// Level 1 only unlocks; at level 3 heal power is multiplied by 1.5 and range by 1.25, and
		// the compound assignment converts each result back to the field's type.
		if (crate instanceof CrateHeal && getCurrentLevel() > 1){
			CrateHeal cHeal = ((CrateHeal) crate);
			
			cHeal.healPower *= 1.0f + 0.25 * (getCurrentLevel()-1);
			((CrateHeal) crate).effectRange_ *= 1.0f + 0.125f*(getCurrentLevel()-1);
		}
	}
	
}
