/*
 * Defines a German-faction shop skill that enlarges the heal range of a Medic's heal aura.
 * initWithLevel sets display data and faction. upgradeUnitEffect scans a Medic's abilities and
 * passes the level bonus to each HealAura it finds. upgrade runs the base upgrade and then records
 * it in the current profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.unitAbilitys.HealAura;
import com.hg.gunsandglory2.unitAbilitys.UnitAbility;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Medic;

public class MedicAreaRange extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_medic.png";
		effectSprite = "shop_skill-icon_heal-range.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_AREA);
		description = ResHandler.getString(R.string.T_GLORYSHOP_AREA_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 2;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		// Level 1 reads "120% -> 140%".
		return (100+20*getCurrentLevel())+"% -> "+(100+20*(getCurrentLevel()+1))+"%";

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Medic){
			// unit.abilitys is iterated directly, so it must be non-null for any Medic passed
			// here.
			for(UnitAbility ability:unit.abilitys){
				// Each HealAura found gets 16 per level, e.g. 48 at level 3. A Medic with no
				// HealAura is left unchanged.
				if(ability instanceof HealAura){
					((HealAura)ability).addHealRange(16*getCurrentLevel());
				}
			}
			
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
