/*
 * Crate skill that unlocks the airstrike crate at level 1 and strengthens it from level 2 on.
 * Creating it with a saved level above zero, or buying any upgrade, unlocks the crate in the
 * current user profile and shows the unlocked icon. upgradeCrateEffect then scales a crate's
 * amount, damage and range by the number of levels beyond the first.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateAirStrike;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class SkillCrateAirstrike extends Skill {
	
	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		// Level 0 shows the locked icon; upgrade switches it once bought.
		if (getCurrentLevel() > 0){
			iconSprite = "shop_skillbox_icon_crate.png"; //$NON-NLS-1$
		} else {
			iconSprite = "shop_skillbox_icon_crate_unlock.png"; //$NON-NLS-1$
		}
		effectSprite = "shop_skill-icon_airstrike.png"; //$NON-NLS-1$
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_AIRSTRIKE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_AIRSTRIKE_DESC);
		
		priceList = new int[]{1, 3, 5, 7, 9};
		superCategory = Skill.SUPER_CATEGORY_ALL;
		category = Skill.CATEGORY_CRATE_SKILLS;
		
		// A saved level above zero registers the unlock with the current profile again whenever
		// the skill is created.
		if (level > 0) {
			UserProfile.currentProfile().unlockCrate(CrateAirStrike.class);
		}	
	}
	
	protected String getValueString() {
		
		// At level 2 the row reads the localized airstrike label followed by ": 5 -> 6"; at level
		// 0 the lock-to-unlock text is shown instead.
		int fromAmmount = 3 + getCurrentLevel();
		int toAmmount = 4 + getCurrentLevel();
		
		ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
		String unlock = ResHandler.getString(R.string.T_GLORYSHOP_MENU_UNLOCK);
		String currentValueString;
		
		if (getCurrentLevel() > 0) {
			currentValueString = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE_AIRSTRIKE);
			currentValueString += ": "+fromAmmount+" -> " + toAmmount; //$NON-NLS-1$ //$NON-NLS-2$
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
		UserProfile.currentProfile().unlockCrate(CrateAirStrike.class);
		iconSprite = "shop_skillbox_icon_crate.png"; //$NON-NLS-1$
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit unit) {}
	@Override
	public void upgradeLevelEffect(Level level) {}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {
		// Level 1 only unlocks, so scaling starts at level 2; at level 3 the amount rises by 2,
		// damage by 25% and range by 50%.
		if (crate instanceof CrateAirStrike && getCurrentLevel() > 1){
			((CrateAirStrike) crate).ammount_ += (getCurrentLevel()-1) * 1;
			((CrateAirStrike) crate).damage_ *= 1.0f + (getCurrentLevel()-1)*0.125f;
			((CrateAirStrike) crate).effectRange_ *= 1.0f + (getCurrentLevel()-1)*0.25f;
		}
	}
}
