/*
 * Defines a German-faction shop skill that shortens Marksman reload time and also raises Marksman
 * damage. initWithLevel sets display data and faction. upgradeUnitEffect changes both stats on
 * each Marksman. upgrade runs the base upgrade and then records it in the current profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Marksman;

public class MarksmanReloadTime  extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_soldier.png";
		effectSprite = "shop_skill-icon_reload-time.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_RELOAD);
		description = ResHandler.getString(R.string.T_GLORYSHOP_RELOAD_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		// Float arithmetic, so the text uses Java float formatting, e.g. level 0 reads "2.0 ->
		// 1.8".
		float start = 2-(0.2f*getCurrentLevel());
		return start+" -> "+(2-(0.2f*(getCurrentLevel()+1)));
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Marksman){
			// Subtracts 0.2 per level, e.g. 0.6 at level 3.
			unit.reloadTime -= 0.2f*getCurrentLevel();
			// Damage also rises by 1 per level, e.g. +3 at level 3.
			unit.damage += 1*getCurrentLevel();
		}
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){
		
	}
	
	public void upgrade(){
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
