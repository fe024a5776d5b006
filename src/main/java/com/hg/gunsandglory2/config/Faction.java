/*
 * Base for a playable side's settings: subclass constructors fill the public fields with sprite
 * names, sound ids, localized popup texts and factory prices. getFaction builds a faction on its
 * first request through NSObject.alloc and after that returns the instance cached in the static
 * map. getUnitClass maps a wave unit type to the unit class this side fields.
 */
package com.hg.gunsandglory2.config;

import com.hg.android.CoreTypes.NSObject;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.HashMap;

public abstract class Faction {
	
	/**
	 * Holds one instance per concrete faction class.
	 */
	private static HashMap<Class<? extends Faction>, Faction> factionList = new HashMap<Class<? extends Faction>, Faction>(); 
	
	//All Faction Info
	public String PROFILE_INFO_SPRITE; //Profile Info Sprites
	public String SUFFIX; //Suffix for Faction
	
	public String FLAG_NAME; //Flag Name
	public String ENEMYCOUNTER_SPRITE; //Sprite enemy counter
	
	public GameConfig.FactionList FACTION_ID; //ID in Faction List
	
	/**
	 * Raw resource ids for sounds.
	 */
	public int GENERIC_SUCESS_SOUNDS[]; // all Generic success Sounds
	public int GENERIC_DEFEAT_SOUNDS[]; // all Generic defeat Sounds
	
	/**
	 * Both maps are keyed by unit type; the shown subclasses fill the same four keys in each.
	 */
	public HashMap<WaveConfig.UnitTypes, String> factoryImages = new HashMap<WaveConfig.UnitTypes, String>(); // Factory Images
	public HashMap<WaveConfig.UnitTypes, Integer> factoryCosts = new HashMap<WaveConfig.UnitTypes, Integer>(); //Factory Costs
	
	public String CHARACTER_POPUP_TEXT_PACK_LOCKED;
	public String CHARACTER_POPUP_GFX_PACK_LOCKED;
	
	public String CHARACTER_POPUP_TEXT_LEVEL_LOCKED;
	public String CHARACTER_POPUP_GFX_LEVEL_LOCKED;
	
	public String CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP;
	public String CHARACTER_POPUP_GFX_WELCOME_TO_SHOP;
	
	public String CHARACTER_POPUP_TEXT_WRONG_FACTION;
	public String CHARACTER_POPUP_GFX_WRONG_FACTION;
	
	/**
	 * Parallel arrays: the text at index i goes with the image at index i.
	 */
	public String CHARACTER_POPUP_TEXT_MARKET[];
	public String CHARACTER_POPUP_GFX_MARKET[];
	
	public String CHARACTER_POPUP_WELCOME_BACK;
	
	public String CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT;
	public String CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT;
	
	public static Faction getFaction(Class<? extends Faction> factionClass) {
		Faction faction = factionList.get(factionClass);
		// First request for this class: create it and cache it, so later calls get the same
		// object.
		if(faction == null) {
			faction = NSObject.alloc(factionClass);
			factionList.put(factionClass, faction);
		}

		return faction;
	}
	
	/**
	 * The shown subclasses return null for unit types they do not map.
	 */
	public abstract Class<? extends GameObjectUnit> getUnitClass(WaveConfig.UnitTypes unitType);
}
