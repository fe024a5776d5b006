/*
 * Shop skill that unlocks the morale crate and then extends its effect. initWithLevel and upgrade
 * both mark the crate as unlocked in the current user profile and swap in the crate icon.
 * upgradeCrateEffect lengthens and widens morale crates from level 2 upward.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateMoral;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class SkillCrateMoral extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		//if skill is unlocked use the crate icon
		//otherwise the unlock icon
		if (getCurrentLevel() > 0 ) {
			this.iconSprite	= "shop_skillbox_icon_crate.png";
		}
		else {
			this.iconSprite	= "shop_skillbox_icon_crate_unlock.png";
		}
		this.effectSprite = "shop_skill-icon_moral.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_MORALE);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_MORALE_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 99;
		this.category		= 1;
		
		// Uses the passed-in level, so any level above 0 registers the unlock again on each init.
		if(level > 0) {
			UserProfile.currentProfile().unlockCrate(CrateMoral.class);
		}
		
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The duration text starts at 28 for level 1 and grows by 8 per level, so level 1 shows
		// "28 -> 36". At level 0 these values go unused because the locked text is shown instead.
		int valueNow 	= 28 + (getCurrentLevel()-1) * 8;
		int valueNext 	= 28 + (getCurrentLevel()-0) * 8;
		
		ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
		String crateUnlock 		= ResHandler.getString(R.string.T_GLORYSHOP_MENU_UNLOCK);
		
		String crateText;
		
		if (getCurrentLevel() > 0 ) {
			crateText = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE_DURATION);
			result = crateText + ": " + valueNow + " -> " + valueNext;
		} else {
			crateText = ResHandler.getString(R.string.T_GLORYSHOP_MENU_LOCK);
			result = crateText + " -> " + crateUnlock;
		}
		return result;
	}
	
	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
	}

	@Override
	public void upgradeLevelEffect(Level level) {
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {
		// Level 1 only unlocks the crate. Each further level adds 8 to moralBuffDuration_ and
		// 12.5% to range, so level 3 adds 16 and multiplies effectRange_ by 1.25.
		if(crate instanceof CrateMoral && this.getCurrentLevel() > 1) {
			((CrateMoral) crate).moralBuffDuration_ += (getCurrentLevel()-1) * 8;
			((CrateMoral) crate).effectRange_ *= 1 + 0.125f * (this.getCurrentLevel()-1);
		}
	}

	/* Override to handle unlocking of crate as well */
	@Override
	public void upgrade() {
		super.upgrade();
		UserProfile.currentProfile().unlockCrate(CrateMoral.class);
		// Sets the same unlocked icon that initWithLevel chooses for levels above 0.
		this.iconSprite	= "shop_skillbox_icon_crate.png";
	}
	
	
}
