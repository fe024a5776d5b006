/*
 * Shop skill that gives the player extra starting cash, two per skill level, and shows that bonus
 * in the shop.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class StartingFund extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		
		this.iconSprite		= "shop_skillbox_icon_startingcoin.png";
		this.effectSprite	= "shop_skill-icon_coin.png";
		this.name 			= ResHandler.getString(R.string.T_GLORYSHOP_FUND);
		this.description	= ResHandler.getString(R.string.T_GLORYSHOP_FUND_DESC);
		this.priceList		= new int[] { 1, 3, 5, 7, 9 };
		
		this.superCategory 	= 99;
		this.category		= 0;
	}
	
	@Override
	protected String getValueString() {
		String result;
		
		// Level 3 reads "+ 6 -> + 8".
		int valueNow 	= getCurrentLevel() * 2;
		int valueNext 	= (getCurrentLevel()+1) * 2;
		
		result = "+ " + valueNow + " -> + " + valueNext;
		
		return result;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
	}

	@Override
	public void upgradeLevelEffect(Level level) {
		// The bonus is skipped while Level.loadSaveGame is true. Otherwise it is added to the
		// current cash, so level 3 adds 6.
		if(!Level.loadSaveGame) {
			level.addCurrentCash(this.getCurrentLevel() * 2);
		}
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate crate) {
	}

}
