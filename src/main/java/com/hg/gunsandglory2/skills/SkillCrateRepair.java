/*
 * Shop skill that unlocks the repair crate and then boosts its healing. initWithLevel and upgrade
 * both mark the crate as unlocked in the current user profile and pick the crate icon.
 * getValueString shows a percentage, and upgradeCrateEffect scales repair crates from level 2
 * upward.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateRepair;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class SkillCrateRepair extends Skill {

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
		this.effectSprite = "shop_skill-icon_repair.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_REPAIR);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_CRATE_REPAIR_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 99;
		this.category		= 1;
		
		if(level > 0) {
			UserProfile.currentProfile().unlockCrate(CrateRepair.class);
		}
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The percent starts at 100 for level 1 and adds 25 per level, so level 2 reads "125% ->
		// 150%".
		int valueNow 	= 100 + (getCurrentLevel()-1) * 25;
		int valueNext 	= 100 + (getCurrentLevel()-0) * 25;
		
		ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
		String crateUnlock 		= ResHandler.getString(R.string.T_GLORYSHOP_MENU_UNLOCK);
		
		String crateText;
		
		if (getCurrentLevel() > 0 ) {
			crateText = ResHandler.getString(R.string.T_GLORYSHOP_CRATE_UPGRADE);
			result = crateText + ": " + valueNow + "% -> " + valueNext + "%";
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
		// Level 1 only unlocks the crate. Above that, healPower grows 25% per extra level, range
		// grows 12.5%, and healPowerBase gains 0.5. At level 3 this gives healPower *= 1.5,
		// effectRange_ *= 1.25 and healPowerBase += 1.0. The compound assignment converts the
		// double factor on healPower back to the field's type.
		if(crate instanceof CrateRepair && this.getCurrentLevel() > 1) {
			((CrateRepair) crate).healPower *= 1 + 0.250 * (this.getCurrentLevel()-1);
			((CrateRepair) crate).effectRange_ *= 1 + 0.125f * (this.getCurrentLevel()-1);
			((CrateRepair) crate).healPowerBase  += 0.5f * (this.getCurrentLevel()-1);
		}
	}
	
	/* Override to handle unlocking of crate as well */
	@Override
	public void upgrade() {
		super.upgrade();
		UserProfile.currentProfile().unlockCrate(CrateRepair.class);
		// Sets the unlocked crate icon that initWithLevel would choose for any level above 0.
		this.iconSprite	= "shop_skillbox_icon_crate.png";
	}
	
}
