/*
 * Shop skill that unlocks the mine crate and then makes it stronger. initWithLevel and upgrade
 * both mark the crate as unlocked in the current user profile and set the crate icon.
 * upgradeCrateEffect scales mine crates from level 2 upward, and getValueString builds the
 * matching shop text.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateMine;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class SkillCrateMine extends Skill {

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
		this.effectSprite = "shop_skill-icon_mine.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_MINE);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_MINE_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 99;
		this.category		= 1;
		
		// Checks the passed-in level, so a skill that is already owned registers its crate unlock
		// again on each init.
		if(level > 0) {
			UserProfile.currentProfile().unlockCrate(CrateMine.class);
		}
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// Used only when the skill is unlocked; at level 2 the text reads "5 -> 6".
		int valueNow 	= 3 + getCurrentLevel();
		int valueNext 	= 4 + getCurrentLevel();
		
		ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
		String crateUnlock 		= ResHandler.getString(R.string.T_GLORYSHOP_MENU_UNLOCK);
		
		String crateText;
		
		if (getCurrentLevel() > 0) {
			crateText = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE_MINES);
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
		// Level 1 only unlocks the crate. Each level above that adds one mine, 12.5% damage and
		// 25% range, so level 3 gives ammount_ += 2, damage_ *= 1.25 and effectRange_ *= 1.5.
		if(crate instanceof CrateMine && this.getCurrentLevel() > 1) {
			((CrateMine) crate).ammount_ += 1 * (this.getCurrentLevel()-1);
			((CrateMine) crate).damage_ *= 1 + 0.125f * (this.getCurrentLevel()-1);	
			((CrateMine) crate).effectRange_ *= 1 + 0.250f * (this.getCurrentLevel()-1);
		}
	}

	/* Override to handle unlocking of crate as well */
	@Override
	public void upgrade() {
		super.upgrade();
		UserProfile.currentProfile().unlockCrate(CrateMine.class);
		// Switches at once to the unlocked icon, the same one initWithLevel picks for any level
		// above 0.
		this.iconSprite	= "shop_skillbox_icon_crate.png";
	}
}
