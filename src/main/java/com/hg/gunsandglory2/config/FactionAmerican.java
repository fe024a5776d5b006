/*
 * Fills every Faction field for one side at construction time. It also writes a flag collision
 * entry into the shared GameConfig.MapConfig.objectsCollisionData under this side's flag name, so
 * constructing the faction changes map configuration. getUnitClass picks this side's class for
 * each of four unit types and returns null for any other type.
 */
package com.hg.gunsandglory2.config;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.units.Flamer;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Private;
import com.hg.gunsandglory2.units.ShermanTankUnit;
import com.hg.gunsandglory2.units.TankBuster;
import com.hg.gunsandglory2.wave.WaveConfig;

//All GFX and Names for American Team

public class FactionAmerican extends Faction {
	public FactionAmerican() {
		SUFFIX 						=	"_american";
		FLAG_NAME					=	"flag_american";
		ENEMYCOUNTER_SPRITE			=	"hud_enemycounter_flag_us.png";
		PROFILE_INFO_SPRITE			=	"screens_infobox_fraction_us.png";
		FACTION_ID					=	GameConfig.FactionList.FactionAmerican;
		
		// Three success sound ids; the defeat list below holds five.
		GENERIC_SUCESS_SOUNDS		=	new int[] {
											R.raw.speech_american_success3,
											R.raw.speech_american_success6,
											R.raw.speech_american_success9
									};
		
		GENERIC_DEFEAT_SOUNDS		=	new int[] {
											R.raw.speech_american_dying1,
											R.raw.speech_american_dying2,
											R.raw.speech_american_dying3,
											R.raw.speech_american_dying4,
											R.raw.speech_american_dying7
									};
		
		// Factory images and the costs below share the same four unit-type keys, so a lookup by
		// any of these types finds both.
		factoryImages.put(WaveConfig.UnitTypes.Soldier, "hud_unitbuy_us_gi.png");
		factoryImages.put(WaveConfig.UnitTypes.Tank,	"hud_unitbuy_us_tank.png");
		factoryImages.put(WaveConfig.UnitTypes.AT_Soldier, "hud_unitbuy_us_tankbuster.png");
		factoryImages.put(WaveConfig.UnitTypes.Special_Type01, "hud_unitbuy_us_flamer.png"); 
		
		// Costs per unit type: soldier 2, anti-tank soldier 3, tank 4, special 5.
		factoryCosts.put(WaveConfig.UnitTypes.Soldier, 2);
		factoryCosts.put(WaveConfig.UnitTypes.Tank,	4);
		factoryCosts.put(WaveConfig.UnitTypes.AT_Soldier, 3);
		factoryCosts.put(WaveConfig.UnitTypes.Special_Type01, 5); 
		
		// Three slots, each filled with a text and image pair below; all three use the same image.
		CHARACTER_POPUP_TEXT_MARKET 					= new String[3];
		CHARACTER_POPUP_GFX_MARKET 						= new String[3];
		
		// Texts are loaded through ResHandler when the object is built, while images are kept as
		// file names.
		CHARACTER_POPUP_TEXT_PACK_LOCKED 				= ResHandler.getString(R.string.T_MENU_MAP_PACK_LOCKED_TEXT_AMERICAN);
		CHARACTER_POPUP_GFX_PACK_LOCKED  				= "popup_char_us_tankbuster.png";
		
		CHARACTER_POPUP_TEXT_LEVEL_LOCKED 				= ResHandler.getString(R.string.T_MENU_LEVEL_LOCKED_TEXT_AMERICAN);
		CHARACTER_POPUP_GFX_LEVEL_LOCKED  				= "popup_char_us_gi.png";
		
		CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP 			= ResHandler.getString(R.string.T_GLORYSHOP_HINT_POPUP_AMERICAN);
		CHARACTER_POPUP_GFX_WELCOME_TO_SHOP  			= "popup_char_us_tank.png";
		
		CHARACTER_POPUP_TEXT_WRONG_FACTION 				= ResHandler.getString(R.string.T_GLORYSHOP_WARNING_POPUP_AMERICAN);	
		CHARACTER_POPUP_GFX_WRONG_FACTION  				= "popup_char_us_gi.png";
		
		CHARACTER_POPUP_TEXT_MARKET[0] 					= ResHandler.getString(R.string.T_MARKET_ENTER_USA_01);
		CHARACTER_POPUP_GFX_MARKET[0]  					= "popup_char_us_flamer.png";
		
		CHARACTER_POPUP_TEXT_MARKET[1] 					= ResHandler.getString(R.string.T_MARKET_ENTER_USA_02);
		CHARACTER_POPUP_GFX_MARKET[1]  					= "popup_char_us_flamer.png";

		CHARACTER_POPUP_TEXT_MARKET[2] 					= ResHandler.getString(R.string.T_MARKET_ENTER_USA_03);
		CHARACTER_POPUP_GFX_MARKET[2]  					= "popup_char_us_flamer.png";
		
		CHARACTER_POPUP_WELCOME_BACK					= "popup_char_us_gi.png";
		
		CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT			= ResHandler.getString(R.string.T_OPENFEINT_POPUP_AMERICAN);
		CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT			= "popup_char_us_tank.png";
		
		// Keyed by FLAG_NAME, so this entry is kept apart from the other side's flag entry;
		// building the faction again replaces it.
		GameConfig.MapConfig.objectsCollisionData.put(FLAG_NAME, new GameConfig.ObjectData(new CollisionData(8, -20, -50), 0, 0));
	}
	
	@Override
	public Class<? extends GameObjectUnit> getUnitClass(WaveConfig.UnitTypes unitType) {
		// Maps soldier to Private, anti-tank to TankBuster, tank to ShermanTankUnit and special to
		// Flamer.
		switch(unitType) {
			case Soldier: return Private.class;
			case AT_Soldier: return TankBuster.class;
			case Tank: return ShermanTankUnit.class;
			case Special_Type01: return Flamer.class;
		}
		// Reached for any unit type not listed in the switch.
		return null;
	}
}
