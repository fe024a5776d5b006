/*
 * Holds the game's tuning values, grouped into nested static classes. Most are compile-time
 * constants, but some are ordinary mutable statics: the vibration flag, the HUD colours and fonts,
 * and the debug flags. Two static initializers build data when their class is first used.
 * MapConfig fills lookup tables that go from numeric object ids to sprite frame names, from tile
 * plist paths to frame-name prefixes, and from sprite names to footprint and collision records.
 * HudConfig registers two system typefaces in the shared font cache and picks fonts, colours and
 * label spacing from the device language. Neither initializer runs again, so a later change of
 * locale has no effect.
 */
package com.hg.gunsandglory2.config;

import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCFontCache;
import com.hg.gunsandglory2.collision.CollisionData;

import java.util.HashMap;
import java.util.Locale;

/**
 * Serves only as a namespace: it has no fields or methods of its own, only nested enums and
 * classes.
 */
public class GameConfig {

	// Faction enums
	public enum FactionList {
		FactionAmerican,
		FactionGerman,
		/**
		 * Its ordinal, 2, equals the number of entries declared before it.
		 */
		MAX_VALUE
	}

	/**
	 * Every field here is static final, so each value is fixed when the code is compiled.
	 */
	public static class GeneralConfig {

		public static final int MAX_PATHFINDING_RESUMES = 3;
		public static final float RESUME_PATHFINDING_TIMER = 3.0f;

		// stats modifier
		public static final float UNIT_SIZE_COIN_DEFAULT_MALUS = 0.25f;
		/**
		 * The best-case cap, 8, is half the worst-case cap, 16.
		 */
		public static final int UNIT_SIZE_COIN_MAX_BEST = 8;
		public static final int UNIT_SIZE_COIN_MAX_WORST = 16;

		// thread level modifier
		public static final int MAX_CAP_ENEMY_UNITS_FOR_HIGHEST_THREAD_LEVEL = 12;
		/**
		 * The average value of 4 lies between the lowest cap of 1 and the highest cap of 12.
		 */
		public static final int UNITS_FOR_AVERAGE_THREAD_LEVEL = 4;
		public static final int MIN_CAP_ENEMY_UNITS_FOR_LOWEST_THREAD_LEVEL = 1;
		
		// Effect that unit amounts take in thread level calculation
		public static final float THREAD_LEVEL_FACTOR_BELOW_AVERAGE = 1.0f;	
		/**
		 * Unit counts above the average are weighted by 0.75, while counts below it keep their
		 * full weight of 1.0.
		 */
		public static final float THREAD_LEVEL_FACTOR_ABOVE_AVERAGE = 0.75f;

		// coin drop after destroying an unit
		// COIN_DROP_TYPE_MULTIPLIER: 0 = few, 1 = some, 2 = well-equipped
		public static final int COIN_DROP_ON_DESTRYOED_BASE = 6;	
		/**
		 * The array has three entries, so only indices 0 to 2 are valid; any other index throws
		 * ArrayIndexOutOfBoundsException. The final keyword fixes only the array reference, so the
		 * elements can still be reassigned at runtime.
		 */
		public static final float[] COIN_DROP_TYPE_MULTIPLIER = { 1.0f, 2.0f, 3.0f };

		// coins dropping by air drop
		public static final int AIR_DROP_COIN_PACKET_SIZE = 10;
		public static final int MAX_AIR_DROP_PLANES_PER_WAVES = 1;
		/**
		 * Stored as a float, unlike the integer packet size and plane limit above.
		 */
		public static final float AIR_DROP_PREPERATION_TIME_BONUS = 10.0f;

		// Welcome back coin bonus (WCB) tier boundaries
		public static final int[] WELCOME_BACK_BONUS_TIER = { 2 * 60, 5 * 60, 8 * 60 };

		// moral buffs
		public static final float MORAL_BUFF_DAMAGE_EFFECT = 1.0f;
		/**
		 * Like the damage effect, this is set to 1.0.
		 */
		public static final float MORAL_BUFF_RELOAD_EFFECT = 1.0f;
		public static final float MORAL_BUFF_SPEED_EFFECT = 1.0f;

		// fx reducing
		public static final float REDUCE_FX_DELTA_T_START = 1/40.0f;
		/**
		 * The start value, 1/40 ≈ 0.025, is smaller than the end value, 1/25 = 0.04. Read as frame
		 * times in seconds, they correspond to 40 and 25 frames per second.
		 */
		public static final float REDUCE_FX_DELTA_T_END = 1/25.0f;

	}

	/**
	 * VIBRA is the only field in this class that is not final, so it can be switched while the
	 * game runs; every other value is fixed at compile time.
	 */
	public static class ControlsConfig {
		// vibra on/off (vibration such as hit)
		public static boolean VIBRA = true;

		// dynamic touch ranges according to selection state
		public static final int PLAYER_TOUCH_RANGE_CRATE_AREA = 48;
		/**
		 * A selected player unit gets a wider touch radius (40) than an unselected one (24), while
		 * enemies use 32 in both states.
		 */
		public static final int PLAYER_TOUCH_RANGE_ON_SELECTED = 40;
		public static final int PLAYER_TOUCH_RANGE_ON_UNSELECTED = 24;
		public static final int ENEMY_TOUCH_RANGE_SELECTED = 32;
		public static final int ENEMY_TOUCH_RANGE_UNSELECTED = 32;
		public static final int COIN_TOCUH_RANGE = 24;

		// dynamic personnel drag ranges according to selection state
		public static final int PLAYER_DRAG_RANGE_CRATE_AREA = 16;
		public static final int PLAYER_DRAG_RANGE_FACTORY = 16;
		public static final int PLAYER_DRAG_RANGE_ON_SELECTED = 24;
		public static final int PLAYER_DRAG_RANGE_ON_UNSELECTED = 16;
		
		/**
		 * Both selection states currently use the same cursor range of 32.
		 */
		public static final int CURSOR_PRESS_RANGE_UNIT_SELECTED = 32;
		public static final int CURSOR_PRESS_RANGE_UNIT_UNSELECTED = 32;
		
		public static final int CYCLE_HOLD_TIME = 250;

		//------------------------------------------------------------------------------------
		// Input handling related data
		//------------------------------------------------------------------------------------

		// Priorities for intercepting key events
		public static final int KEY_PRIO_POPUP = -Integer.MAX_VALUE;
		/**
		 * -Integer.MAX_VALUE is -2147483647, exactly one above Integer.MIN_VALUE. The restart-menu
		 * priority just below is therefore the lowest number among these key priorities.
		 */
		public static final int KEY_PRIO_CHARACTER_POPUP = -Integer.MAX_VALUE;
		public static final int KEY_PRIO_POPUP_RESTART_MENU = Integer.MIN_VALUE;
		/**
		 * Six scenes share -500; priorities only order handlers, so sharing a value is allowed.
		 */
		public static final int KEY_PRIO_LEVEL_END_SCENE = -500;
		public static final int KEY_PRIO_SPLASH_SCENE = -500;
		public static final int KEY_PRIO_FACTION_SELECTION = -500;
		public static final int KEY_PRIO_LEVEL_SELECTION = -500;
		public static final int KEY_PRIO_MAIN_MENU = -500;
		public static final int KEY_PRIO_LOADING_SCENE = -500;
		public static final int KEY_PRIO_CRATE_INVENTORY = -100;
		public static final int KEY_PRIO_LEVEL_INTRO = -101;
		public static final int KEY_PRIO_UNIT_MANAGER = -50;
		/**
		 * The cursor (50), factory (49) and crate-area cursor (48) use consecutive values, so they
		 * keep a strict order relative to one another.
		 */
		public static final int KEY_PRIO_CURSOR = 50;
		public static final int KEY_PRIO_FACTORY = 49;
		public static final int KEY_PRIO_CRATE_AREA_CURSOR = 48;
		public static final int KEY_PRIO_PAUSE = -150;
		
		/**
		 * These are raw integer key codes; each value from 99 to 103 is used exactly once across
		 * the five keycode constants.
		 */
		public static final int KEYCODE_CYCLE_PREV = 102;
		public static final int KEYCODE_CYCLE_NEXT = 103;
		public static final int KEYCODE_CRATE_INVENTORY = 100;
		
		public static final int META_KEYCODE_FACTORY_CYCLE = 99;
		public static final int META_KEYCODE_BASE_CYCLE = 101;

		// Priorities for catching touch/click events
		public static final int TOUCH_PRIO_POPUP = -Integer.MAX_VALUE;
		/**
		 * The cocos2d touch dispatcher delivers touches to lower priority numbers first. Both
		 * popups therefore receive touches before almost every other handler; only the restart
		 * menu at Integer.MIN_VALUE comes earlier.
		 */
		public static final int TOUCH_PRIO_CHARACTER_POPUP = -Integer.MAX_VALUE;
		public static final int TOUCH_PRIO_POPUP_RESTART_MENU = Integer.MIN_VALUE;
		public static final int TOUCH_PRIO_SPLASH_SCENE = -125;
		public static final int TOUCH_PRIO_UNIT_MANAGER = -50;
		public static final int TOUCH_PRIO_FACTORY = 49;
		/**
		 * At -51, the factory menu gets touches before the unit manager at -50, while the factory
		 * itself, at 49, receives them much later.
		 */
		public static final int TOUCH_PRIO_FACTORY_MENU = -51;
		public static final int TOUCH_PRIO_HUD_FAST_FORWARD = -100;
		public static final int TOUCH_PRIO_HUD_AIR_DROP = -100;
		public static final int TOUCH_PRIO_HUD_INVENTORY = -100;
		public static final int TOUCH_PRIO_HUD_ZOOM = -100;
		public static final int TOUCH_PRIO_HUD_PREPARE_WAVE = -100;
		public static final int TOUCH_PRIO_LEVEL_INTRO = -101;
		/**
		 * This literal is the same value as -Integer.MAX_VALUE, so it ties with the two popup
		 * priorities above.
		 */
		public static final int TOUCH_PRIO_POPUP_MENU = -2147483647;
		public static final int TOUCH_PRIO_PAUSE_MENU = -150;
		/**
		 * This value is a literal and is not derived from TOUCH_PRIO_PAUSE_MENU, so changing the
		 * menu priority means editing this line by hand as well.
		 */
		public static final int TOUCH_PRIO_PAUSE = -149; // always 1 more than the menu
		/**
		 * At 50, the background map has the highest number in this group, so it receives touches
		 * after every other handler listed here.
		 */
		public static final int TOUCH_PRIO_BACKGROUND_MAP = 50;
		public static final int TOUCH_PRIO_START_WAVE_HINT = -99;
		public static final int TOUCH_PRIO_AIR_DROP_HINT = -99;
		public static final int TOUCH_PRIO_LEVEL_END_SCENE_MENU = -150;
		public static final int TOUCH_PRIO_LEVEL_SELECTION_MENU = -150;
		public static final int TOUCH_PRIO_LOADING_SCENE = -125;

		
		//------------------------------------------------------------------------------------
		// Xperia Play specific controls
		//------------------------------------------------------------------------------------
		public static final int XPERIA_MAP_SCROLL_MAX_VALUE = 16;
		
		// id of the scroll-pads on android devices
		public static final int XPERIA_PLAY_MAP_SCROLL_PAD_ID = 1;
		/**
		 * Each scroll pad is identified by a distinct id, 0 or 1.
		 */
		public static final int XPERIA_PLAY_CURSOR_SCROLL_PAD_ID = 0;
		
	}
	/**
	 * Pairs a primary collision shape and any extra shapes with a rectangle, and may also hold a
	 * flag position. Instances are built only in MapConfig's static block and read through its
	 * objectsCollisionData map.
	 */
	public static class ObjectData {
		/**
		 * Its size fields hold half the width and half the height that were passed in. For
		 * example, the factory's 126 by 110 is stored as 63 by 55.
		 */
		public CGGeometry.CGRect objectDimensions;
		public CollisionData collissionData;
		/**
		 * Stays null when the object has only one collision shape.
		 */
		public CollisionData[] additionalCollisionData;
		/**
		 * Null unless setFlagOffset is called.
		 */
		public CGGeometry.CGPoint flagOffset;
		
		/**
		 * Leaves the rectangle's origin at 0,0; the overload below sets an explicit offset
		 * instead.
		 */
		public ObjectData(CollisionData collisionData, float width, float height) {
			objectDimensions = CGGeometry.CGRectMake(0.0f, 0.0f, 0.0f, 0.0f);
			collissionData = collisionData;
			objectDimensions.set(0, 0, width/2, height/2);
		}
		
		public ObjectData(CollisionData collisionData, float xOffset, float yOffset, float width, float height) {
			objectDimensions = CGGeometry.CGRectMake(0.0f, 0.0f, 0.0f, 0.0f);
			collissionData = collisionData;
			objectDimensions.set(xOffset, yOffset, width/2, height/2);
		}

		/**
		 * Takes element 0 as the primary shape, so an empty array throws
		 * ArrayIndexOutOfBoundsException. A one-element array leaves additionalCollisionData null.
		 */
		public ObjectData(CollisionData[] collisionData, float width, float height) {
			objectDimensions = CGGeometry.CGRectMake(0.0f, 0.0f, 0.0f, 0.0f);
			collissionData = collisionData[0];
			addAdditionalCollisionData(collisionData);
			objectDimensions.set(0, 0, width/2, height/2);
		}
		
		public ObjectData(CollisionData[] collisionData, float xOffset, float yOffset, float width, float height) {
			objectDimensions = CGGeometry.CGRectMake(0.0f, 0.0f, 0.0f, 0.0f);
			collissionData = collisionData[0];
			addAdditionalCollisionData(collisionData);
			objectDimensions.set(xOffset, yOffset, width/2, height/2);
		}
		
		/**
		 * Copies every element after the first, shifting it down by one. For example, the barn's
		 * three shapes give an additional array of length 2. With one element or none, the field
		 * is left unchanged, and a later call with a longer array replaces the earlier one.
		 */
		public void addAdditionalCollisionData(CollisionData[] collisionData) {
			if ( collisionData.length > 1) {
				additionalCollisionData = new CollisionData[collisionData.length-1];
				for (int i = 1; i < collisionData.length; ++i) {
					additionalCollisionData[i-1] = collisionData[i];
				}
			}
		}
		
		/**
		 * Creates a new point on each call rather than editing an existing one, which is why it
		 * also works when flagOffset is still null.
		 */
		public void setFlagOffset(float x, float y) {
			flagOffset = CGGeometry.CGPointMake(x, y);
		}
	}
	
	/**
	 * All the state here is created once, by the static block, when the class is first used.
	 */
	public static class MapConfig {
		//------------------------------------------------------------------------------------
		// Spritesheet dependent constants
		//------------------------------------------------------------------------------------
		
		public static final String BARN = "building_barn.png";
		public static final String BARN_HOUSE = "building_barn-house.png";
		public static final String CITY_HOUSE = "building_city-house.png";
		public static final String FACTORY = "building_factory_0.png";
		public static final String MANOR = "building_manor.png";
		public static final String TENT = "building_tent_0.png";
		
		public static final String BARN_RUIN = "building_barn_ruin.png";
		public static final String BARN_HOUSE_RUIN = "building_barn-house_ruin.png";
		public static final String CITY_HOUSE_RUIN = "building_city-house_ruin.png";
		public static final String FACTORY_RUIN = "building_factory_ruin.png";
		public static final String MANOR_RUIN = "building_manor_ruin.png";
		public static final String TENT_RUIN = "building_tent_ruin.png";
		

		/**
		 * The number at the end of each sprite name matches the key this sprite gets in
		 * topObjectsSpriteMapping.
		 */
		public static final String TREE_C1 = "objects_ardennes_c_sprite_3.png";
		public static final String TREE_C2 = "objects_ardennes_c_sprite_4.png";
		public static final String TREE_C3 = "objects_ardennes_c_sprite_5.png";
		public static final String TREE_C4 = "objects_ardennes_c_sprite_6.png";
		public static final String TREE_C5 = "objects_ardennes_c_sprite_7.png";
		public static final String TREE_C6 = "objects_ardennes_c_sprite_8.png";
		public static final String TREE_C7 = "objects_ardennes_c_sprite_9.png";
		public static final String TREE_C8 = "objects_ardennes_c_sprite_10.png";
		public static final String TREE_C9 = "objects_ardennes_c_sprite_11.png";
		public static final String TREE_C10 = "objects_ardennes_c_sprite_12.png";
		public static final String TREE_C11 = "objects_ardennes_c_sprite_13.png";
		public static final String TREE_C12 = "objects_ardennes_c_sprite_14.png";
		public static final String TREE_C13 = "objects_ardennes_c_sprite_15.png";
		public static final String TREE_C14 = "objects_ardennes_c_sprite_16.png";
		public static final String TREE_C15 = "objects_ardennes_c_sprite_17.png";
		public static final String TREE_C16 = "objects_ardennes_c_sprite_18.png";

		public static final String ROCK_C1 = "objects_ardennes_c_sprite_19.png";
		public static final String ROCK_C2 = "objects_ardennes_c_sprite_20.png";

		public static final String RUIN_C1 = "objects_ardennes_c_sprite_21.png";
		public static final String RUIN_C2 = "objects_ardennes_c_sprite_22.png";
		
		public static final String SIGN_C1 = "objects_ardennes_c_sprite_23.png";
		public static final String SIGN_C2 = "objects_ardennes_c_sprite_24.png";

		public static final String BARRELS_C1 = "objects_ardennes_c_sprite_25.png";
		public static final String BARRELS_C2 = "objects_ardennes_c_sprite_26.png";
		
		public static final String CRATER_C1 = "objects_ardennes_c_sprite_1.png";
		public static final String CRATER_C2 = "objects_ardennes_c_sprite_2.png";
		
		/**
		 * Keys run from 1 to 26, and each sprite name ends in its own key, for example 3 maps to a
		 * name ending in _sprite_3. Any other id returns null.
		 */
		public static HashMap<Integer, String> topObjectsSpriteMapping;
		/**
		 * Not every sprite in topObjectsSpriteMapping has an entry here. TREE_C11 to TREE_C16 are
		 * never added, so looking them up returns null.
		 */
		public static HashMap<String, ObjectData> objectsCollisionData;
		/**
		 * Each value ends with an underscore, the same form as the start of the object sprite
		 * constants above, for example the c objects plist maps to the objects_ardennes_c_sprite_
		 * prefix.
		 */
		public static HashMap<String, String> layerSpriteFrameDict;
		
		static {
			topObjectsSpriteMapping = new HashMap<Integer, String>();
			topObjectsSpriteMapping.put(1, CRATER_C1);
			topObjectsSpriteMapping.put(2, CRATER_C2);
			topObjectsSpriteMapping.put(3, TREE_C1);
			topObjectsSpriteMapping.put(4, TREE_C2);
			topObjectsSpriteMapping.put(5, TREE_C3);
			topObjectsSpriteMapping.put(6, TREE_C4);
			topObjectsSpriteMapping.put(7, TREE_C5);
			topObjectsSpriteMapping.put(8, TREE_C6);
			topObjectsSpriteMapping.put(9, TREE_C7);
			topObjectsSpriteMapping.put(10, TREE_C8);
			topObjectsSpriteMapping.put(11, TREE_C9);
			topObjectsSpriteMapping.put(12, TREE_C10);
			topObjectsSpriteMapping.put(13, TREE_C11);
			topObjectsSpriteMapping.put(14, TREE_C12);
			topObjectsSpriteMapping.put(15, TREE_C13);
			topObjectsSpriteMapping.put(16, TREE_C14);
			topObjectsSpriteMapping.put(17, TREE_C15);
			topObjectsSpriteMapping.put(18, TREE_C16);
			topObjectsSpriteMapping.put(19, ROCK_C1);
			topObjectsSpriteMapping.put(20, ROCK_C2);
			topObjectsSpriteMapping.put(21, RUIN_C1);
			topObjectsSpriteMapping.put(22, RUIN_C2);
			topObjectsSpriteMapping.put(23, SIGN_C1);
			topObjectsSpriteMapping.put(24, SIGN_C2);
			topObjectsSpriteMapping.put(25, BARRELS_C1);
			topObjectsSpriteMapping.put(26, BARRELS_C2);
			
			layerSpriteFrameDict = new HashMap<String, String>();
			layerSpriteFrameDict.put("tiles/tiles_ardennes_0_gras_texture.plist", "tiles_ardennes_0_gras_sprite_");
			layerSpriteFrameDict.put("tiles/tiles_ardennes_1_snow_texture.plist", "tiles_ardennes_1_snow_sprite_");
			layerSpriteFrameDict.put("tiles/tiles_ardennes_2_plateau_texture.plist", "tiles_ardennes_2_plateau_sprite_");
			layerSpriteFrameDict.put("tiles/tiles_ardennes_3_path_texture.plist", "tiles_ardennes_3_path_sprite_");
			layerSpriteFrameDict.put("tiles/tiles_ardennes_4_street_texture.plist", "tiles_ardennes_4_street_sprite_");
			layerSpriteFrameDict.put("tiles/tiles_ardennes_5_water_texture.plist", "tiles_ardennes_5_water_sprite_");
			layerSpriteFrameDict.put("tiles/objects_ardennes_c_texture.plist", "objects_ardennes_c_sprite_");
			layerSpriteFrameDict.put("tiles/objects_ardennes_n_texture.plist", "objects_ardennes_n_sprite_");
			
			objectsCollisionData = new HashMap<String, ObjectData>();
			// Each ruin below reuses its intact building's shapes, radii, offsets and size, but
			// builds new CollisionData instances, so changing one does not change the other.
			objectsCollisionData.put(FACTORY, new ObjectData(new CollisionData(48, 0, 0), 126, 110));
			objectsCollisionData.put(TENT, new ObjectData(new CollisionData[] {new CollisionData(30, -44, 15), new CollisionData(56, 16, -6)}, 136, 116));
			objectsCollisionData.put(MANOR, new ObjectData(new CollisionData[] {new CollisionData(45, -30, -24), new CollisionData(45, 35, -24)}, 154, 126));
			objectsCollisionData.put(CITY_HOUSE, new ObjectData(new CollisionData[] {new CollisionData(30, -13, -10), new CollisionData(30, 39, -10)}, 179, 135));
			objectsCollisionData.put(BARN, new ObjectData(new CollisionData[] {new CollisionData(25, -41, -6), new CollisionData(25, 44, -6), new CollisionData(25, 3, -6)}, 185, 125));
			objectsCollisionData.put(BARN_HOUSE, new ObjectData(new CollisionData[] {new CollisionData(30, -43, 0), new CollisionData(25, 39, -5), new CollisionData(30, -4, 0)}, 200, 150));
			objectsCollisionData.put(FACTORY_RUIN, new ObjectData(new CollisionData(48, 0, 0), 126, 110));
			objectsCollisionData.put(TENT_RUIN, new ObjectData(new CollisionData[] {new CollisionData(30, -44, 15), new CollisionData(56, 16, -6)}, 136, 116));
			objectsCollisionData.put(MANOR_RUIN, new ObjectData(new CollisionData[] {new CollisionData(45, -30, -24), new CollisionData(45, 35, -24)}, 154, 126));
			objectsCollisionData.put(CITY_HOUSE_RUIN, new ObjectData(new CollisionData[] {new CollisionData(30, -13, -10), new CollisionData(30, 39, -10)}, 179, 135));
			objectsCollisionData.put(BARN_RUIN, new ObjectData(new CollisionData[] {new CollisionData(25, -41, -6), new CollisionData(25, 44, -6), new CollisionData(25, 3, -6)}, 185, 125));
			objectsCollisionData.put(BARN_HOUSE_RUIN, new ObjectData(new CollisionData[] {new CollisionData(30, -43, 0), new CollisionData(25, 39, -5), new CollisionData(30, -4, 0)}, 200, 150));

			// Terrain objects are given width and height 0, so their rectangles have zero
			// half-sizes, and only their collision shapes give them any extent.
			objectsCollisionData.put(CRATER_C1, new ObjectData(new CollisionData(14, 14, 14), 0, 0));
			objectsCollisionData.put(CRATER_C2, new ObjectData(new CollisionData(18, 4, -12), 0, 0));
			objectsCollisionData.put(TREE_C1, new ObjectData(new CollisionData(12, 0, -24), 0, 0));
			objectsCollisionData.put(TREE_C2, new ObjectData(new CollisionData(12, 0, -10), 0, 0));
			objectsCollisionData.put(TREE_C3, new ObjectData(new CollisionData(10, 2, -20), 0, 0));
			objectsCollisionData.put(TREE_C4, new ObjectData(new CollisionData(12, 0, -15), 0, 0));
			objectsCollisionData.put(TREE_C5, new ObjectData(new CollisionData(14, 0, -6), 0, 0));
			objectsCollisionData.put(TREE_C6, new ObjectData(new CollisionData(16, 0, -15), 0, 0));
			objectsCollisionData.put(TREE_C7, new ObjectData(new CollisionData(8, -2, -30), 0, 0));
			objectsCollisionData.put(TREE_C8, new ObjectData(new CollisionData(12, 0, -22), 0, 0));
			objectsCollisionData.put(TREE_C9, new ObjectData(new CollisionData(12, 0, -24), 0, 0));
			objectsCollisionData.put(TREE_C10, new ObjectData(new CollisionData(18, 0, -20), 0, 0));
			objectsCollisionData.put(ROCK_C1, new ObjectData(new CollisionData(25, 0, -14), 0, 0));
			objectsCollisionData.put(ROCK_C2, new ObjectData(new CollisionData(34, 2, 0), 0, 0));
			objectsCollisionData.put(RUIN_C1, new ObjectData(new CollisionData[] {new CollisionData(25, -42, -16), new CollisionData(30, 41, -19), new CollisionData(30, -4, -12)}, 0, 0));
			objectsCollisionData.put(RUIN_C2, new ObjectData(new CollisionData[] {new CollisionData(40, -16, -28), new CollisionData(25, 46, -17)}, 0, 0));
			objectsCollisionData.put(SIGN_C1, new ObjectData(new CollisionData(10, 0, -10), 0, 0));
			objectsCollisionData.put(SIGN_C2, new ObjectData(new CollisionData(10, 2, -14), 0, 0));
			objectsCollisionData.put(BARRELS_C1, new ObjectData(new CollisionData(20, 0, 0), 0, 0));
			objectsCollisionData.put(BARRELS_C2, new ObjectData(new CollisionData(24, 0, 0), 0, 0));

			// These calls must come after the puts above, because get returns null for a missing
			// key and the call would throw a NullPointerException. Only these three intact
			// buildings get a flag offset; the ruins keep null.
			objectsCollisionData.get(FACTORY).setFlagOffset(67,  -7);
			objectsCollisionData.get(MANOR).setFlagOffset(81, -26);
			objectsCollisionData.get(TENT).setFlagOffset(48,  -16);
		}
	}
	
	/**
	 * Every field here is a mutable static that this class's static block may overwrite depending
	 * on the language, so read these values only after the class has been initialized.
	 */
	public static class HudConfig {
		// Colors for Hud interaction feedback (to indicate cursor status)
		public static CCTypes.ccColor3B unitSelectedColor = new CCTypes.ccColor3B(255, 255, 0);
		public static CCTypes.ccColor3B enemySelectedColor = new CCTypes.ccColor3B(255, 0, 0);
		
		public static CCTypes.ccColor3B cursorDefaultColor = new CCTypes.ccColor3B(255, 255, 255);
		public static CCTypes.ccColor3B cursorHooverColor = new CCTypes.ccColor3B(255, 255, 0);
		public static CCTypes.ccColor3B cursorMoveColor = new CCTypes.ccColor3B(0, 160, 40);
		public static CCTypes.ccColor3B cursorAttackColor = new CCTypes.ccColor3B(255, 0, 0);
		
		public static CCTypes.ccColor3B gloryShopTextColor = new CCTypes.ccColor3B(95, 36, 0);
		public static CCTypes.ccColor3B achievementOutlineColor = new CCTypes.ccColor3B(95, 36, 0);
		public static CCTypes.ccColor3B achievementTextColor = new CCTypes.ccColor3B(255, 255, 255);
		
		public static String defaultFontType = "fonts/LuckiestGuy.ttf";
		public static String defaultFontTypeTexts = "fonts/Chewy.ttf";
		/**
		 * These two values are font-cache keys, not file paths; the static block registers each
		 * one with the matching system typeface.
		 */
		public static String defaultTypefaceFont = "Typeface.DEFAULT";
		public static String defaultTypefaceFontBold = "Typeface.DEFAULT_BOLD";
		public static String defaultNumbersFont = "fonts/LuckiestGuy.ttf";
		/**
		 * Java runs field initializers and static blocks in the order they appear, so this copy
		 * takes the file-based default font before any language branch runs. The ru, ja and zh
		 * branches then set it explicitly.
		 */
		public static String screenHudFont = defaultFontType;
		/**
		 * These six fields stay null until the end of the static block assigns them.
		 */
		public static String quickTutorialFont;
		public static String introFont;
		public static String skillNameFont = defaultFontType;
		public static String waveInfoFont;
		public static String genericFont;
		public static String waveBonusFont;
		public static String levelLostFont;
		public static String menuFont;
		public static String buyFont;
		/**
		 * These defaults stay in place unless the ja or en branch changes them.
		 */
		public static float labelScaleX = 1.0f;
		public static float labelScaleY = 1.0f;
		public static float labelSpaceX = 1.6f;
		
		//labels below skill icons
		public static float skillWidgetLabelOffsetY = -2.0f;
		
		static {
			// Registering the two keys first means the font names that the branches below may
			// select, defaultTypefaceFont and defaultTypefaceFontBold, already exist in the cache.
			CCFontCache.sharedFontCache().addFontWithTypeFace(HudConfig.defaultTypefaceFont, Typeface.DEFAULT);
			CCFontCache.sharedFontCache().addFontWithTypeFace(HudConfig.defaultTypefaceFontBold, Typeface.DEFAULT_BOLD);

			// getLanguage returns a lowercase language code. It is read only once, when the class
			// loads, so a later change of locale is ignored.
			String lang = Locale.getDefault().getLanguage();
			if ("ru".equals(lang)) {
				defaultFontType = "fonts/Neucha.ttf";
				defaultFontTypeTexts = "fonts/Neucha.ttf";
				gloryShopTextColor = new CCTypes.ccColor3B(0, 0, 0);
				// Russian sets no outline colour, so any code that reads achievementOutlineColor
				// must cope with null.
				achievementOutlineColor = null;
				achievementTextColor = new CCTypes.ccColor3B(95, 36, 0);
				screenHudFont = defaultTypefaceFontBold;
				skillNameFont = defaultTypefaceFont;
				skillWidgetLabelOffsetY = 0;
				}
			else if ("ja".equals(lang)) {
				// Japanese switches every font to the registered system typeface keys and narrows
				// the labels: horizontal scale 0.8, vertical scale 0.9, spacing 1.8.
				defaultFontType = HudConfig.defaultTypefaceFont;
				defaultFontTypeTexts = HudConfig.defaultTypefaceFont;
				screenHudFont = HudConfig.defaultTypefaceFont;
				skillNameFont = defaultTypefaceFontBold;
				labelScaleX = 0.8f;
				labelSpaceX = 1.8f;
				labelScaleY = 0.9f;
				}
			else if ("zh".equals(lang)) {
				// Chinese uses the same font choices as Japanese but keeps the default label scale
				// and spacing.
				defaultFontType = HudConfig.defaultTypefaceFont;
				defaultFontTypeTexts = HudConfig.defaultTypefaceFont;
				screenHudFont = HudConfig.defaultTypefaceFont;
				skillNameFont = defaultTypefaceFontBold;
				}
            else if ("en".equals(lang)) {
                // English only tightens the spacing from 1.6 to 1.5; any other language keeps all
                // the defaults.
                labelSpaceX = 1.5f;
            }


			// These copies must come after the language branches so they pick up each language's
			// font; moving them above the branches would tie them to the default fonts.
			quickTutorialFont = defaultFontTypeTexts;
			introFont = defaultFontTypeTexts;
			waveInfoFont = defaultFontType;
			genericFont = defaultFontType;
			waveBonusFont = defaultFontType;
			levelLostFont = defaultFontType;
			menuFont = defaultFontType;
			buyFont = defaultFontType;
		}
	}
	
	/**
	 * Both flags are mutable and default to false, so nothing debug-related is enabled unless code
	 * sets them at runtime.
	 */
	public static class DebugConfig {
		public static boolean DEBUG_HAS_DEBUG_MENU = false;
		public static boolean DEBUG_MAP_PARSER = false;
	}

}
