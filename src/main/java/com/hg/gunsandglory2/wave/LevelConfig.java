/*
 * Builds a static catalogue of settings for twelve Ardennes maps and groups their names into three
 * packs of four levels. A static initializer creates one LevelConfigData per level and puts it
 * into the shared levelTable under its own name. It then fills in base hit points, crate drops,
 * starting cash, per-difficulty threat values and intro popups for each faction. createLevelPacks
 * is separate: it writes three pack entries into a map the caller supplies, and each pack refers
 * to its levels only by the name strings used as levelTable keys. The static block runs once, when
 * the class is first initialized, so every popup text is fetched through ResHandler at that
 * moment.
 */
package com.hg.gunsandglory2.wave;

import static com.hg.gunsandglory2.config.GameConfig.FactionList.FactionAmerican;
import static com.hg.gunsandglory2.config.GameConfig.FactionList.FactionGerman;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.crates.CrateAirStrike;
import com.hg.gunsandglory2.crates.CrateHeal;
import com.hg.gunsandglory2.crates.CrateMine;
import com.hg.gunsandglory2.crates.CrateMoral;
import com.hg.gunsandglory2.crates.CrateRepair;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.level.Level.LevelConfigData;
import com.hg.gunsandglory2.level.Level.difficultyModes;
import com.hg.gunsandglory2.savegame.UserProfile.LevelPackData;

import java.util.HashMap;

/**
 * Holds no instance state. Everything lives in static members, so all code that reads
 * LevelConfig.levelTable sees the same table.
 */
public class LevelConfig {

	/**
	 * Maps each level's data.name() to its configuration, and the static block fills it with
	 * twelve entries. The 10 is only an initial capacity hint; HashMap grows as needed, so adding
	 * levels needs no change here. The field is public, static and not final, so other code can
	 * read, add or replace entries directly. A put with a name that already exists replaces the
	 * earlier entry.
	 */
	public static HashMap<String, LevelConfigData> levelTable = new HashMap<String, LevelConfigData>(10);

	/**
	 * Writes three entries, keyed "Ardennes I" to "Ardennes III", into the caller's map. Those
	 * keys are replaced if present, other keys are left alone, and a null map throws
	 * NullPointerException. Each createWithLevels call takes the shared title text, a Roman
	 * numeral, an int, a two-element int array, a raw music resource, and then four level names.
	 * Those names are exactly the keys that the static block puts into levelTable.
	 */
	public static void createLevelPacks(HashMap<String, LevelPackData> levelPackData) {
		
		// Runs before any of the three createWithLevels calls below, so all of them see the state
		// it leaves; keep it first if packs are added or reordered.
		LevelPackData.resetCounter();
		
		// First pack: numeral "I", int argument 0, the snow music loop, and the four levels whose
		// maps are ardennes_pack_1_map_1 to map_4. All three packs take their title from the same
		// string resource, so the numeral is what tells them apart.
		levelPackData.put("Ardennes I", 
				LevelPackData.createWithLevels(
						ResHandler.getString(R.string.T_MENU_MAP_PACK_01),
						"I",
						0,
						new int[]{926027, 925747},
						R.raw.battle_loop_6_snow,
						"valley_of_guns",
						"warfare_forest",
						"hill_of_glory",
						"mountain_assault"
						));

		// Second pack: same title resource, numeral "II", int argument 8, the city music loop, and
		// the four levels built from ardennes_pack_2 maps.
		levelPackData.put("Ardennes II", 
				LevelPackData.createWithLevels(
						ResHandler.getString(R.string.T_MENU_MAP_PACK_01),
						"II",
						8,
						new int[]{926037, 925757},
						R.raw.battle_loop_5_city,
						"battle_town",
						"tank_field",
						"combat_forest",
						"bridge_brigade"
						));

		// Third pack: numeral "III", int argument 20, the river music loop, and the
		// ardennes_pack_3 levels. Across the packs the third argument goes 0, 8, 20.
		levelPackData.put("Ardennes III", 
				LevelPackData.createWithLevels(
						ResHandler.getString(R.string.T_MENU_MAP_PACK_01),
						"III",
						20,
						new int[]{926047, 925767},
						R.raw.battle_loop_4_river,
						"river_wall",
						"farm_invasion",
						"coastal_chaos",
						"ruins_of_honor"
						));
		
	}

	static {
		// Reused for each level in turn. Each level is put into levelTable right after its
		// constructor and setBaseHP calls. HashMap stores the reference, so the dropCrates,
		// setStartingCash, setThreatBalance and setIntroPopup calls made afterwards still change
		// the entry held in the table. The put must come before data is reassigned to the next
		// level, or the earlier object would no longer be reachable from here.
		LevelConfigData data;

		// Level 01
		data = new LevelConfigData("valley_of_guns",
				"maps/ardennes_pack_1_map_1.tmx", 24, 10);

		// Every level here calls setBaseHP three times, with first argument 1, 2 and 3 in that
		// order, and passes 5, 5, 5 as the remaining values each time.
		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);
		// Only levels 1 and 2 call lockUnitTypes, and only for easy mode. Here it names
		// Special_Type01 and AT_Soldier, the same two kinds whose intro text keys appear below for
		// medium and hard.
		data.lockUnitTypes(difficultyModes.easy, WaveConfig.UnitTypes.Special_Type01, WaveConfig.UnitTypes.AT_Soldier);

		// Registered under data.name(); createLevelPacks refers to this level by the string
		// "valley_of_guns".
		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(2, CrateMoral.class);
		// In every level, after the index-0 call that lists all five crate classes, each class
		// appears in exactly one later dropCrates call, and the indices ascend. Here 2, 4 and 6
		// cover Moral, then Repair with Heal, then AirStrike with Mine.
		data.dropCrates(4, CrateRepair.class, CrateHeal.class);
		data.dropCrates(6, CrateAirStrike.class, CrateMine.class);
		
		// setStartingCash takes three values, and every level in this class passes 6 for each.
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.40f, 4, 1.0f, 32, 2.0f);
		// Across the three threat calls only the third, fourth and sixth arguments vary; here they
		// are 0.40f/0.5f/0.5f, 4/6/8 and 32/28/28. The second, fifth and seventh arguments are 1,
		// 1.0f and 2.0f in every call in this class.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 6, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 8, 1.0f, 28, 2.0f);

		// Each level sets six popups, one for each pair of difficulty mode and faction. In every
		// call here the text key and the image match by unit kind: TANK goes with ge_tank or
		// us_tank, AT_SOLDIER with ge_grenadier or us_tankbuster, SPECIAL_TYPE01 with ge_medic or
		// us_flamer, and SOLDIER with ge_marksman or us_gi. Change both together to keep that
		// pairing.
		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_01_EASY_TANK_GERMAN),
				"popup_char_ge_tank.png");
		// Level 1 uses a different unit kind for each difficulty (tank, AT soldier, special). Most
		// later levels use one kind for all three difficulties of a faction.
		data.setIntroPopup(difficultyModes.medium, FactionGerman,
				ResHandler
						.getString(R.string.T_LEVEL_INTRO_01_MEDIUM_AT_SOLDIER_GERMAN),
				"popup_char_ge_grenadier.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman,
				ResHandler
						.getString(R.string.T_LEVEL_INTRO_01_HARD_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");

		// ResHandler.getString runs during class initialization. If it throws, the static
		// initializer aborts, the JVM raises ExceptionInInitializerError, and later uses of
		// LevelConfig fail with NoClassDefFoundError.
		data.setIntroPopup(difficultyModes.easy, FactionAmerican,
				ResHandler
						.getString(R.string.T_LEVEL_INTRO_01_EASY_TANK_AMERICAN),
				"popup_char_us_tank.png");
		data.setIntroPopup(difficultyModes.medium, FactionAmerican,
				ResHandler
						.getString(R.string.T_LEVEL_INTRO_01_MEDIUM_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		data.setIntroPopup(difficultyModes.hard, FactionAmerican,
				ResHandler
						.getString(R.string.T_LEVEL_INTRO_01_HARD_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");

		// Level 02
		data = new LevelConfigData("warfare_forest",
				"maps/ardennes_pack_1_map_2.tmx", 22, 13);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);
		// Locks only Special_Type01 on easy, while all of this level's popups use AT_SOLDIER keys;
		// from level 3 on, no level calls lockUnitTypes.
		data.lockUnitTypes(difficultyModes.easy, WaveConfig.UnitTypes.Special_Type01);

		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class,
				CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(2, CrateAirStrike.class);
		data.dropCrates(4, CrateHeal.class);
		data.dropCrates(6, CrateMoral.class);
		// The later crate indices here run 2, 4, 6, 8, ending two steps past level 1's last index
		// of 6. Across the twelve levels the last index is 6, 7 or 8.
		data.dropCrates(8, CrateRepair.class, CrateMine.class);
		
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.4f, 4, 1.0f, 32, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 6, 1.0f, 28, 2.0f);
		// Level 2's threat values match level 1's exactly for all three difficulties, since 0.4f
		// and 0.40f are the same float.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 8, 1.0f, 28, 2.0f);

		// All six level 2 popups use AT_SOLDIER text with the grenadier or tankbuster image.
		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
						.getString(R.string.T_LEVEL_INTRO_02_EASY_AT_SOLDIER_GERMAN),
				"popup_char_ge_grenadier.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_02_MEDIUM_AT_SOLDIER_GERMAN),
				"popup_char_ge_grenadier.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_02_HARD_AT_SOLDIER_GERMAN),
				"popup_char_ge_grenadier.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_02_EASY_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_02_MEDIUM_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_02_HARD_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");

		// Level 03
		data = new LevelConfigData("hill_of_glory", "maps/ardennes_pack_1_map_3.tmx", 23, 14);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		// Level 3 has no lockUnitTypes call, and neither does any later level.
		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class,
				CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(2, CrateMine.class);
		data.dropCrates(4, CrateRepair.class);
		data.dropCrates(6, CrateAirStrike.class);
		data.dropCrates(8, CrateHeal.class, CrateMoral.class);
		
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 4, 1.0f, 32, 2.0f);
		// Only easy changes from levels 1 and 2, with its float raised from 0.4f to 0.5f; medium
		// and hard are unchanged.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 6, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 8, 1.0f, 28, 2.0f);

		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_03_EASY_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_03_MEDIUM_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_03_HARD_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_03_EASY_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_03_MEDIUM_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_03_HARD_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");

		// Level 04
		data = new LevelConfigData("mountain_assault", "maps/ardennes_pack_1_map_4.tmx", 17, 34);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class,
				CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(2, CrateRepair.class);
		data.dropCrates(4, CrateHeal.class);
		data.dropCrates(6, CrateMoral.class);
		data.dropCrates(8, CrateMine.class, CrateAirStrike.class);
		
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 4, 1.0f, 32, 2.0f);
		// Level 4 raises medium and hard to a fourth argument of 7 and 10 and a sixth of 30 and
		// 30, against 6/8 and 28/28 in level 3.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 7, 1.0f, 30, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 30, 2.0f);

		// Every level 4 popup uses SOLDIER text with the marksman or gi image.
		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_04_EASY_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_04_MEDIUM_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_04_HARD_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");

		data.setIntroPopup(difficultyModes.easy, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_04_EASY_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_04_MEDIUM_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.hard, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_04_HARD_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		
		// Level 05
		data = new LevelConfigData("battle_town", "maps/ardennes_pack_2_map_1.tmx", 9, 9);

		// First level built from an ardennes_pack_2 map, and the first name listed in the Ardennes
		// II pack.
		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(3, CrateAirStrike.class, CrateMoral.class);
		// From level 5 on, the later crate indices are no longer always evenly spaced; here they
		// run 3, 6, 8.
		data.dropCrates(6, CrateMine.class, CrateHeal.class);
		data.dropCrates(8, CrateRepair.class);
		
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 6, 1.0f, 30, 2.0f);
		// Compared with level 4, easy moves from 4 and 32 to 6 and 30 in the varying int
		// arguments; medium and hard go to 8/28 and 10/28.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 8, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 28, 2.0f);

		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_05_EASY_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_05_MEDIUM_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_05_HARD_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_05_EASY_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_05_MEDIUM_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_05_HARD_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		
		// Level 06
		data = new LevelConfigData("tank_field", "maps/ardennes_pack_2_map_2.tmx", 17, 12);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);

		// at 0: Heal, Moral, minefield, repair and air strike
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// special crates:
		data.dropCrates(2, CrateAirStrike.class, CrateMoral.class);
		// Level 6 spaces its later crate drops three apart, at 2, 5 and 8.
		data.dropCrates(5, CrateRepair.class, CrateHeal.class);
		data.dropCrates(8, CrateMine.class);
		
		data.setStartingCash(6,6,6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 6, 1.0f, 28, 2.0f);
		// Level 6 is the only level whose sixth argument differs on all three difficulties: 28,
		// 26, 24.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 8, 1.0f, 26, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 24, 2.0f);

		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_EASY_TANK_GERMAN),
				"popup_char_ge_tank.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_MEDIUM_TANK_GERMAN),
				"popup_char_ge_tank.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_HARD_TANK_GERMAN),
				"popup_char_ge_tank.png");

		data.setIntroPopup(difficultyModes.easy, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_EASY_TANK_AMERICAN),
				"popup_char_us_tank.png");
		data.setIntroPopup(difficultyModes.medium, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_MEDIUM_TANK_AMERICAN),
				"popup_char_us_tank.png");
		data.setIntroPopup(difficultyModes.hard, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_06_HARD_TANK_AMERICAN),
				"popup_char_us_tank.png");
		
		// Level 07
		data = new LevelConfigData("combat_forest", "maps/ardennes_pack_2_map_3.tmx", 13, 8);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);
		
		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// Level 7's later crate calls stop at index 6, as in levels 1 and 8.
		data.dropCrates(2, CrateAirStrike.class, CrateMoral.class);
		data.dropCrates(4, CrateMine.class, CrateHeal.class);
		data.dropCrates(6, CrateRepair.class);
		
		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 6, 1.0f, 30, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 8, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 28, 2.0f);

		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_EASY_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.medium, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_MEDIUM_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_HARD_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");

		// Level 7 repeats level 4's SOLDIER popups, with marksman and gi images for every
		// difficulty.
		data.setIntroPopup(difficultyModes.easy, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_EASY_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.medium, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_MEDIUM_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.hard, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_07_HARD_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		
		// Level 08
		data = new LevelConfigData("bridge_brigade", "maps/ardennes_pack_2_map_4.tmx", 26, 14);

		// Last level of the Ardennes II pack, built from ardennes_pack_2_map_4.
		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);
		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		data.dropCrates(2, CrateRepair.class, CrateMoral.class);
		data.dropCrates(4, CrateMine.class, CrateHeal.class);
		data.dropCrates(6, CrateAirStrike.class);
		
		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 7, 1.0f, 32, 2.0f);
		// Only easy differs from level 7, using 7 and 32; medium and hard keep 8/28 and 10/28.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 8, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 28, 2.0f);

		data.setIntroPopup(difficultyModes.easy,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_EASY_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_MEDIUM_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_HARD_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_EASY_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_MEDIUM_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_08_HARD_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		
		// Level 09
		data = new LevelConfigData("river_wall", "maps/ardennes_pack_3_map_1.tmx", 31, 15);
		
		// First level built from an ardennes_pack_3 map, and the first name listed in the Ardennes
		// III pack.
		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);
		
		levelTable.put(data.name(), data);
		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// Levels 9 to 12 all use later crate indices 3, 6, 7, so only the classes at each index
		// differ.
		data.dropCrates(3, CrateMine.class, CrateHeal.class);
		data.dropCrates(6, CrateMoral.class, CrateRepair.class);
		data.dropCrates(7, CrateAirStrike.class);

		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.5f, 6, 1.0f, 24, 2.0f);
		// Level 9 keeps the fourth argument at 6 on all difficulties and raises the float to 0.6f
		// for medium and hard; these are the only 0.6f values in this class. Hard's sixth argument
		// of 20 is the lowest here.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.6f, 6, 1.0f, 24, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.6f, 6, 1.0f, 20, 2.0f);
		
		data.setIntroPopup(difficultyModes.easy, FactionGerman, ResHandler
						.getString(R.string.T_LEVEL_INTRO_09_EASY_AT_SOLDIER_GERMAN),
						"popup_char_ge_grenadier.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_09_MEDIUM_AT_SOLDIER_GERMAN),
				"popup_char_ge_grenadier.png");
		data.setIntroPopup(difficultyModes.hard, FactionGerman, ResHandler
						.getString(R.string.T_LEVEL_INTRO_09_HARD_AT_SOLDIER_GERMAN),
						"popup_char_ge_grenadier.png");

		// Level 9's American side changes kind by difficulty: SOLDIER text with the gi image on
		// easy, and SPECIAL_TYPE01 with the flamer image on medium and hard. The German side uses
		// AT_SOLDIER for all three.
		data.setIntroPopup(difficultyModes.easy, FactionAmerican, ResHandler
				.getString(R.string.T_LEVEL_INTRO_09_EASY_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.medium, FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_09_MEDIUM_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_09_HARD_SPECIAL_TYPE01_AMERICAN),
				"popup_char_us_flamer.png");
		
		// Level 10
		data = new LevelConfigData("farm_invasion", "maps/ardennes_pack_3_map_2.tmx", 19, 16);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);

		levelTable.put(data.name(), data);

		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		data.dropCrates(3, CrateRepair.class, CrateMoral.class);
		data.dropCrates(6, CrateMine.class, CrateAirStrike.class);
		data.dropCrates(7, CrateHeal.class);

		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.4f, 10, 1.0f, 30, 2.0f);
		// Level 10 passes identical values, 0.4f, 10 and 30, for all three difficulties.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.4f, 10, 1.0f, 30, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.4f, 10, 1.0f, 30, 2.0f);

		// Levels 9, 10 and 11 give the two factions different unit kinds. Here the German popups
		// use TANK and the American ones use AT_SOLDIER.
		data.setIntroPopup(difficultyModes.easy,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_EASY_TANK_GERMAN),
				"popup_char_ge_tank.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_MEDIUM_TANK_GERMAN),
				"popup_char_ge_tank.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_HARD_TANK_GERMAN),
				"popup_char_ge_tank.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_EASY_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_MEDIUM_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_10_HARD_AT_SOLDIER_AMERICAN),
				"popup_char_us_tankbuster.png");
		
		// Level 11
		data = new LevelConfigData("coastal_chaos", "maps/ardennes_pack_3_map_3.tmx", 24, 10);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);
		
		levelTable.put(data.name(), data);
		
		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		data.dropCrates(3, CrateAirStrike.class, CrateRepair.class);
		data.dropCrates(6, CrateMoral.class, CrateHeal.class);
		data.dropCrates(7, CrateMine.class);
		
		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.4f, 10, 1.0f, 30, 2.0f);
		// Easy keeps level 10's 0.4f, 10 and 30, while medium and hard drop the sixth argument to
		// 28 with a float of 0.5f.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 10, 1.0f, 28, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 28, 2.0f);

		data.setIntroPopup(difficultyModes.easy,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_EASY_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_MEDIUM_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_HARD_SPECIAL_TYPE01_GERMAN),
				"popup_char_ge_medic.png");

		// Level 11 pairs American TANK popups with German SPECIAL_TYPE01 ones, the reverse kind
		// choice of level 10's German side.
		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_EASY_TANK_AMERICAN),
				"popup_char_us_tank.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_MEDIUM_TANK_AMERICAN),
				"popup_char_us_tank.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_11_HARD_TANK_AMERICAN),
				"popup_char_us_tank.png");
		
		// Level 12
		data = new LevelConfigData("ruins_of_honor", "maps/ardennes_pack_3_map_4.tmx", 25, 17);

		data.setBaseHP(1, 5, 5, 5);
		data.setBaseHP(2, 5, 5, 5);
		data.setBaseHP(3, 5, 5, 5);
		
		levelTable.put(data.name(), data);
		
		// special crates:
		data.dropCrates(0, CrateHeal.class, CrateMoral.class, CrateMine.class, CrateRepair.class, CrateAirStrike.class);
		// Ends the 3, 6, 7 sequence with Heal and Repair at 3, Mine and AirStrike at 6, and Moral
		// alone at 7.
		data.dropCrates(3, CrateHeal.class, CrateRepair.class);
		data.dropCrates(6, CrateMine.class, CrateAirStrike.class);
		data.dropCrates(7, CrateMoral.class);
		
		data.setStartingCash(6, 6, 6);

		// Easy / medium / hard
		data.setThreatBalance(Level.DIFFICULTY_INDEX_EASY, 1, 0.4f, 10, 1.0f, 30, 2.0f);
		// Medium and hard are identical and differ from easy only in the float, 0.5f against 0.4f.
		data.setThreatBalance(Level.DIFFICULTY_INDEX_MEDIUM, 1, 0.5f, 10, 1.0f, 30, 2.0f);
		data.setThreatBalance(Level.DIFFICULTY_INDEX_HARD, 1, 0.5f, 10, 1.0f, 30, 2.0f);

		// Level 12 returns to SOLDIER popups for both factions on every difficulty, like levels 4
		// and 7.
		data.setIntroPopup(difficultyModes.easy,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_EASY_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_MEDIUM_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");
		data.setIntroPopup(difficultyModes.hard,
				FactionGerman,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_HARD_SOLDIER_GERMAN),
				"popup_char_ge_marksman.png");

		data.setIntroPopup(difficultyModes.easy,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_EASY_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		data.setIntroPopup(difficultyModes.medium,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_MEDIUM_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
		// Last call in the static block. After it, levelTable holds twelve entries, one for each
		// name that createLevelPacks lists across its three packs.
		data.setIntroPopup(difficultyModes.hard,
				FactionAmerican,
				ResHandler.getString(R.string.T_LEVEL_INTRO_12_HARD_SOLDIER_AMERICAN),
				"popup_char_us_gi.png");
	}

}
