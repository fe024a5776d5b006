/*
 * Defines a German-faction shop skill that shortens the heal interval of a Medic's heal aura.
 * initWithLevel sets sprites, texts, prices, grouping and faction. upgradeUnitEffect walks the
 * Medic's abilities and lowers the interval of each HealAura. upgrade follows the base upgrade
 * with a faction tally in the current profile.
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

public class MedicHealReloadTime extends Skill{

	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		iconSprite = "hud_unitbuy_german_medic.png";
		effectSprite = "shop_skill-icon_heal-reload.png";
		
		name = ResHandler.getString(R.string.T_GLORYSHOP_INTERVAL);
		description = ResHandler.getString(R.string.T_GLORYSHOP_INTERVAL_DESC);
		
		priceList =  new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 2;
		faction = FactionGerman.class;
	}
	
	protected String getValueString(){
		// Integer text counting down from 10, e.g. level 2 reads "8 -> 7".
		return (10-(1*getCurrentLevel()))+" -> "+(10-(1*(getCurrentLevel()+1)));

	}
	
	public void upgradeUnitEffect(GameObjectUnit unit){
		if(unit instanceof Medic){
			// The ability list is iterated directly, so it must be non-null for any Medic passed
			// here.
			for(UnitAbility ability:unit.abilitys){
				// Each HealAura gets decreaseHealInterval with 1 per level, e.g. 3f at level 3.
				// Abilities of other types are skipped.
				if(ability instanceof HealAura){
					((HealAura)ability).decreaseHealInterval(1f*getCurrentLevel());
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
