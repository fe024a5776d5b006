/*
 * Defines an American-faction shop skill that gives Flamer units a frenzy chance on their weapon.
 * initWithLevel fills in sprites, texts, prices, grouping and faction. upgradeUnitEffect applies
 * the level's values to each Flamer it is handed. upgrade advances the skill through the base
 * class and then counts the upgrade in the current profile under this skill's faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.Flamer;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class FlamingFrenzyChance extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_us_flamer.png";
		effectSprite = "shop_skill-icon_frenzy.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_FRENZY);
		description = ResHandler.getString(R.string.T_GLORYSHOP_FRENZY_DESC);

		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 2;
		// Must be set here because upgrade passes it to the profile counter.
		faction = FactionAmerican.class;
		
	}
	
	protected String getValueString(){
		return 5*getCurrentLevel()+"% -> "+5*(getCurrentLevel()+1)+"%";

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Flamer){
			// Other unit types are ignored. At level 3 the arguments are a chance of 0.15, a
			// second value of 4.6 and a fixed 8.
			unit.weapon.setGoFrenzy( (0.05f*getCurrentLevel()), (4f+0.2f*getCurrentLevel()) , 8f);
		}
		
	}

	public void upgradeCrateEffect(GameObjectCrate crate){
		
	}
	
	public void upgradeLevelEffect(Level level){

	}
	
	public void upgrade(){
		super.upgrade();
		// Runs after super.upgrade(), so the base class step finishes before the profile tally is
		// raised.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
}
