/*
 * Shop skill that raises the critical heal chance of the heal aura on medic units. It also counts
 * each upgrade toward the German faction in the current user profile. The shop text shows the
 * chance before and after the next level.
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

public class SkilledMedicChance extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "hud_unitbuy_german_medic.png";
		this.effectSprite	= "shop_skill-icon_heal-chance.png";
		
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_CRITHEAL);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_CRITHEAL_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 1;
		this.category		= 2;
		this.faction		= FactionGerman.class;				//used for unit counter
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// The percent is ten times the level, so level 3 reads "30% -> 40%".
		int valueNow 	= getCurrentLevel() * 10;
		int valueNext 	= (getCurrentLevel()+1) * 10;
		
		result = valueNow + "%" + " -> " + valueNext + "%";
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
	
		if(gou instanceof Medic) {
			
			// Scans all of the medic's abilities and acts only on the HealAura entries.
			for(UnitAbility ua : gou.abilitys) {
				// setCritChance receives the full value of 0.1 times the level (0.3 at level 3),
				// not an increment, so calling this again on the same medic leaves the same
				// chance.
				if(ua instanceof HealAura) {
					((HealAura) ua).setCritChance(0.1f * this.getCurrentLevel());
				}
			}
				
		}
		
	}

	@Override
	public void upgradeLevelEffect(Level level) {
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {
	}

	@Override
	public void upgrade() {
		super.upgrade();
		// Runs after the base upgrade and uses the faction field set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(this.faction);
	}
	
}
