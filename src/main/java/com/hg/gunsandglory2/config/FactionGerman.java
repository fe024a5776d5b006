/*
 * Same setup as the other shown faction, with this side's sprite names, sound ids and localized
 * texts. Building it also registers a flag collision entry in
 * GameConfig.MapConfig.objectsCollisionData under this side's flag name. getUnitClass maps the
 * same four unit types to this side's unit classes and returns null for anything else. Factory
 * prices match the other side, so the two factions differ in content, not cost.
 */
package com.hg.gunsandglory2.config;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Grenadeer;
import com.hg.gunsandglory2.units.Marksman;
import com.hg.gunsandglory2.units.Medic;
import com.hg.gunsandglory2.units.TigerTankUnit;
import com.hg.gunsandglory2.wave.WaveConfig;

//All GFX and Names for German Team

public class FactionGerman extends Faction {
	public FactionGerman() {
		SUFFIX 						=	"_german";
		FLAG_NAME					=	"flag_german";
		ENEMYCOUNTER_SPRITE			=	"hud_enemycounter_flag_ge.png";
		PROFILE_INFO_SPRITE			=	"screens_infobox_fraction_ge.png";
		FACTION_ID					=	GameConfig.FactionList.FactionGerman;
				
		// Three success sound ids; the defeat list below holds five.
		GENERIC_SUCESS_SOUNDS		=	new int[] {
											R.raw.speech_german_success1,
											R.raw.speech_german_success5,
											R.raw.speech_german_success9
									};
		
		GENERIC_DEFEAT_SOUNDS		=	new int[] {
											R.raw.speech_german_dying1,
											R.raw.speech_german_dying2,
											R.raw.speech_german_dying4,
											R.raw.speech_german_dying5,
											R.raw.speech_german_dying7
									};
		
		
		// The same four unit-type keys as the cost map below; the special slot shows a medic
		// image.
		factoryImages.put(WaveConfig.UnitTypes.Soldier, "hud_unitbuy_german_soldier.png");
		factoryImages.put(WaveConfig.UnitTypes.Tank,	"hud_unitbuy_german_tank.png");
		factoryImages.put(WaveConfig.UnitTypes.AT_Soldier, "hud_unitbuy_german_grenadier.png");
		factoryImages.put(WaveConfig.UnitTypes.Special_Type01, "hud_unitbuy_german_medic.png"); 
		
		// Costs per unit type: soldier 2, anti-tank soldier 3, tank 4, special 5, the same as the
		// other shown faction.
		factoryCosts.put(WaveConfig.UnitTypes.Soldier, 2);
		factoryCosts.put(WaveConfig.UnitTypes.Tank,	4);
		factoryCosts.put(WaveConfig.UnitTypes.AT_Soldier, 3);
		factoryCosts.put(WaveConfig.UnitTypes.Special_Type01, 5); 
		
		// Three market slots, each a text and image pair; all three use the medic image.
		CHARACTER_POPUP_TEXT_MARKET 					= new String[3];
		CHARACTER_POPUP_GFX_MARKET 						= new String[3];
		
		// Popup texts come from localized string resources when the object is built; the images
		// are file names.
		CHARACTER_POPUP_TEXT_PACK_LOCKED 				= ResHandler.getString(R.string.T_MENU_MAP_PACK_LOCKED_TEXT_GERMANY);
		CHARACTER_POPUP_GFX_PACK_LOCKED  				= "popup_char_ge_grenadier.png";
		
		CHARACTER_POPUP_TEXT_LEVEL_LOCKED 				= ResHandler.getString(R.string.T_MENU_LEVEL_LOCKED_TEXT_GERMANY);
		CHARACTER_POPUP_GFX_LEVEL_LOCKED  				= "popup_char_ge_marksman.png";
		
		CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP 			= ResHandler.getString(R.string.T_GLORYSHOP_HINT_POPUP_GERMANY);
		CHARACTER_POPUP_GFX_WELCOME_TO_SHOP  			= "popup_char_ge_tank.png";
		
		CHARACTER_POPUP_TEXT_WRONG_FACTION 				= ResHandler.getString(R.string.T_GLORYSHOP_WARNING_POPUP_GERMANY);	
		CHARACTER_POPUP_GFX_WRONG_FACTION  				= "popup_char_ge_marksman.png";
		
		CHARACTER_POPUP_TEXT_MARKET[0] 					= ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_01);
		CHARACTER_POPUP_GFX_MARKET[0]  					= "popup_char_ge_medic.png";
		
		CHARACTER_POPUP_TEXT_MARKET[1] 					= ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_02);
		CHARACTER_POPUP_GFX_MARKET[1]  					= "popup_char_ge_medic.png";

		CHARACTER_POPUP_TEXT_MARKET[2] 					= ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_03);
		CHARACTER_POPUP_GFX_MARKET[2]  					= "popup_char_ge_medic.png";
		
		CHARACTER_POPUP_WELCOME_BACK					= "popup_char_ge_marksman.png";
		
		CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT			= ResHandler.getString(R.string.T_OPENFEINT_POPUP_GERMANY);
		CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT			= "popup_char_ge_tank.png";
		
		// The same collision values as the other faction's flag, stored under this faction's own
		// key.
		GameConfig.MapConfig.objectsCollisionData.put(FLAG_NAME, new GameConfig.ObjectData(new CollisionData(8, -20, -50), 0, 0));
	}
	
	@Override
	public Class<? extends GameObjectUnit> getUnitClass(WaveConfig.UnitTypes unitType) {
		// Maps soldier to Marksman, anti-tank to Grenadeer, tank to TigerTankUnit and special to
		// Medic.
		switch(unitType) {
			case Soldier: return Marksman.class;
			case AT_Soldier: return Grenadeer.class;
			case Tank: return TigerTankUnit.class;
			case Special_Type01: return Medic.class;
		}
		// Reached for any unit type not listed in the switch.
		return null;
	}
}
