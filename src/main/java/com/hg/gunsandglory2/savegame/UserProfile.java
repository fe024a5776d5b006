/*
 * Static methods keep a registry of up to three profiles: loadIndex reads profiles.plist once into
 * the parallel arrays profiles, identifiers and menuOrder, and every public static entry point
 * calls it first. selectProfile finds or creates the UserProfile for a name, loads its file
 * through load() when it is not cached in loadedProfiles, and makes it current. An instance keeps
 * its saved values in plain int arrays and BitSets and builds Skill and Achievement objects from
 * them only when skills() or achievements() is first called; saveToDisk copies the live levels
 * back before writing the profile file and then the index. Scores and coin levels are counted per
 * player faction, stars and unlocks per level and faction in LevelData, and level packs come from
 * LevelConfig.
 */
package com.hg.gunsandglory2.savegame;

import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.R;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.achievements.*;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.dlc.DlcItem;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.skills.*;
import com.hg.gunsandglory2.wave.LevelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Random;

/**
 * The player profiles: up to three named profiles in three menu slots, one of them current. Each
 * profile keeps its coins, skills, achievements, tutorials, scores and per level data in a plist
 * file of its own (profile_IDENTIFIER.plist in the app's files folder); the names, the menu order
 * and the ad flag are in profiles.plist. Save games are plists in the same folder, named by their
 * callers: identifier + level + faction suffix + difficulty (+ "_auto") + ".plist".
 */
public class UserProfile {

	/**
	 * Sizes the parallel arrays profiles, identifiers, menuOrder and loadedProfiles; their literal
	 * initialisers here and in reset() hold exactly three entries.
	 */
	public static final int MAX_PROFILES = 3;
	/**
	 * Written by writeAllProfiles and read only once by loadIndex, until reset() clears
	 * indexLoaded.
	 */
	private static final String INDEX_FILE = "profiles.plist";

	// debug switches
	public static boolean UNLOCK_ALL_PACKS = false;
	public static boolean UNLOCK_ALL_LEVELS = false;
	/**
	 * When false, getSaveGameFile returns "null" and saveGame writes nothing; loadGame and
	 * deleteSaveGames do not check it.
	 */
	public static boolean ENABLE_SAVEGAMES = true;

	/** Global "remove_ads" purchase */
	public static boolean profileAdRemoved = false;

	/** Profile names by storage index; "" = the unnamed default profile or an unused index */
	public static String[] profiles = { "", "", "" };
	/**
	 * One per storage index, "" when unused. It is the prefix of the profile's save games, part of
	 * its profile file name and the payload matched by handleInappPurchase.
	 */
	private static String[] identifiers = { "", "", "" };
	/** menu slot -> storage index, -1 = empty slot */
	private static int[] menuOrder = { -1, -1, -1 };
	/**
	 * Instances by storage index, so that selecting a profile again does not reread its file; an
	 * entry is dropped when its profile is deleted or its index is given to a new profile.
	 */
	private static UserProfile[] loadedProfiles = new UserProfile[MAX_PROFILES];
	/**
	 * Set before the file is read, so a missing or unreadable index is not tried again until
	 * reset().
	 */
	private static boolean indexLoaded = false;
	/**
	 * Null until the first selectProfile, and again after reset() or when the current profile is
	 * deleted before another is selected.
	 */
	private static UserProfile currentProfile = null;

	/**
	 * Breaks ties between equally rare loading hints.
	 */
	private static final Random random = new Random();

	/**
	 * The position of a class is the position of its level in the saved "skills" list; reordering
	 * or inserting moves stored levels onto other skills, while an appended class starts at level
	 * 0 because fromList stops at the shorter length.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Skill>[] SKILL_CLASSES = new Class[] {
		PrivateHitpoints.class, PrivateSpeed.class, PrivateVolleysize.class,
		TankbusterBaseArmor.class, TankbusterDamage.class, TankbusterRange.class,
		ShermanDamage.class, ShermanHitpoints.class, ShermanSpeed.class,
		FlamingSoldierDPS.class, FlamingSoldierFlameRange.class, FlamingFrenzyChance.class,
		GrenadierHitpoints.class, GrenadierAP.class, GrenadierSplashDamageArea.class,
		MarksmanRange.class, MarksmanReloadTime.class, MarksmanSpeed.class,
		TigerBaseArmor.class, TigerCriticalChance.class, TigerReloadTime.class,
		MedicAreaRange.class, MedicHealReloadTime.class, SkilledMedicChance.class,
		BaseHitpoints.class, BonusCoinChance.class, PreparationTime.class, StartingFund.class,
		SkillCrateHeal.class, SkillCrateMoral.class, SkillCrateMine.class, SkillCrateRepair.class,
		SkillCrateAirstrike.class
	};

	/** In the order of their titles 01..20 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Achievement>[] ACHIEVEMENT_CLASSES = new Class[] {
		AchievementBeginnersLuck.class, AchievementDegradation.class, AchievementHalfBaked.class,
		AchievementGloryAddicted.class, AchievementJudgeOfWar.class, AchievementRichNation.class,
		AchievementBasecamper.class, AchievementTacticalMassacre.class, AchievementBraggart.class,
		AchievementClosingOutSale.class, AchievementTheseBootsAreMadeForWalking.class,
		AchievementOneBangToKillThemAll.class, AchievementAxisAction.class,
		AchievementAllAboutTheAllies.class, AchievementWeirdVeteran.class, AchievementFrozenFront.class,
		AchievementOverwhelmingArrogance.class, AchievementWinningTeam.class,
		AchievementTankBarbecue.class, AchievementMeleeMedicine.class
	};

	/** The factions in the order of their FACTION_ID */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Faction>[] FACTION_CLASSES = new Class[] {
		FactionAmerican.class, FactionGerman.class
	};

	/**
	 * Hint ids run from 0 to 18 and index hintCounts.
	 */
	public static final int HINT_COUNT = 19;
	/**
	 * countUserEvent ignores ids outside 0..15.
	 */
	private static final int USER_EVENT_COUNT = 16;
	/** Score needed for the first glory coin level; every level needs COIN_LEVEL_STEP more */
	public static final int COIN_LEVEL_SCORE = 10000;
	/**
	 * The requirement for coin level n is 10000 + 2500 * n, so level 0 needs 10000, level 3 needs
	 * 17500 and level 8 reaches the cap of 30000.
	 */
	public static final int COIN_LEVEL_STEP = 2500;
	public static final int COIN_LEVEL_SCORE_MAX = 30000;

	// ---------------------------------------------------------------------------------------
	// stored fields (Util.saveClassData / loadClassData)

	@Annotation.Save private int gloryCoins = 0;
	@Annotation.Save private int airDrops = 0;
	/**
	 * Raised in load() by the time since lastVisit and cleared only by
	 * resetBonusAirDropsForLastVisit, so an unclaimed bonus survives saves.
	 */
	@Annotation.Save private int bonusAirDrops = 0;
	/** seconds since 1970 of the last save */
	@Annotation.Save private int lastVisit = 0;
	/**
	 * Faction classes are stored by their full class name and resolved with Class.forName; ""
	 * means none.
	 */
	@Annotation.Save private String playerFaction = "";
	@Annotation.Save private String enemyFaction = "";
	/**
	 * Used as the player faction ordinal whenever playerFaction is empty or names no loadable
	 * class.
	 */
	@Annotation.Save private int currentFaction = GameConfig.FactionList.FactionGerman.ordinal();
	/**
	 * The string form of tutorialBits, refreshed only in saveToDisk and read back only in load.
	 */
	@Annotation.Save private String tutorials = "";
	@Annotation.Save private boolean rateMeClicked = false;
	@Annotation.Save private String currentLevelpack = "";
	@Annotation.Save private String currentLevel = "";
	@Annotation.Save private String showUnlockPack = "";
	@Annotation.Save private String showUnlockLevel = "";
	/**
	 * -1 together with an empty showUnlockLevel means there is no level unlock to show.
	 */
	@Annotation.Save private int showUnlockLevelDifficulty = -1;

	// ---------------------------------------------------------------------------------------

	private int index;
	/**
	 * Bit n set means tutorial n was shown; unset ids read as not shown.
	 */
	private BitSet tutorialBits = new BitSet();
	private int[] hintCounts = new int[HINT_COUNT];
	/**
	 * Counts by event id, saved as the "userEvents" list.
	 */
	private int[] userEvents = new int[USER_EVENT_COUNT];
	/** per faction ordinal: score in the current coin level, coin level, units upgraded */
	private int[] factionScore = new int[FACTION_CLASSES.length];
	/**
	 * Both arrays are indexed by faction ordinal, the same order as FACTION_CLASSES.
	 */
	private int[] factionCoinLevel = new int[FACTION_CLASSES.length];
	private int[] unitsUpgraded = new int[FACTION_CLASSES.length];
	/**
	 * The loaded levels; once skills() has built the Skill objects, those hold the live values and
	 * saveToDisk copies them back here.
	 */
	private int[] skillLevels = new int[SKILL_CLASSES.length];
	private int[] achievementProgress = new int[ACHIEVEMENT_CLASSES.length];
	/**
	 * Null until skills() is called; saveToDisk then keeps skillLevels as loaded.
	 */
	private ArrayList<Skill> skills;
	private ArrayList<Achievement> achievements;
	/**
	 * Not written by saveToDisk; getUnlockedCrateTypes builds the skills before returning it.
	 */
	private ArrayList<Class<? extends GameObjectCrate>> unlockedCrates = new ArrayList<Class<? extends GameObjectCrate>>();
	/** key: level name + "#" + faction ordinal */
	private HashMap<String, LevelData> levelData = new HashMap<String, LevelData>();
	/**
	 * Filled lazily by LevelConfig.createLevelPacks on the first levelPackData() call and never
	 * saved.
	 */
	private HashMap<String, LevelPackData> levelPacks;

	// =======================================================================================
	// static registry

	public static UserProfile currentProfile() {
		return currentProfile;
	}

	public static String[] allProfiles() {
		// The returned array is the live registry, indexed by storage index, not by menu slot.
		loadIndex();
		return profiles;
	}

	/** Storage index shown in a menu slot, negative when the slot is empty */
	public static int getProfileMenuOrder(int slot) {
		loadIndex();
		// The slot must be 0..2; a negative value means the slot shows no profile.
		return menuOrder[slot];
	}

	public static void changeMenuProfileOrder(int slotA, int slotB) {
		loadIndex();
		// Swaps only in memory; the new order reaches disk with the next writeAllProfiles or
		// saveToDisk.
		int t = menuOrder[slotA];
		menuOrder[slotA] = menuOrder[slotB];
		menuOrder[slotB] = t;
	}

	public static void selectProfile(String name) {
		selectProfile(name, false);
	}

	/**
	 * Makes the profile of that name current, loading it if needed; createNew gives it fresh data.
	 * An unknown name (and "" when there is no default profile yet) makes a new profile in the
	 * first free slot.
	 */
	public static void selectProfile(String name, boolean createNew) {
		loadIndex();
		if (name == null) {
			// Null is treated as the unnamed default profile.
			name = "";
		}
		// Only storage indices placed in a menu slot are searched, so a name whose index is in no
		// slot counts as unknown.
		int idx = indexOfName(name);
		if (idx < 0) {
			// With all indices in use the call logs and returns, leaving the current profile
			// unchanged.
			idx = freeIndex();
			if (idx < 0) {
				Log.e("UserProfile", "no free profile slot for " + name);
				return;
			}
			profiles[idx] = name;
			// A fresh identifier gives the new profile file and save game names of its own, so
			// files of an earlier profile at this index are not picked up.
			identifiers[idx] = newIdentifier(idx);
			// The default profile takes slot 0 when it is empty; any other profile takes the first
			// empty slot, and with none free the index stays out of every slot.
			int slot = name.equals("") && menuOrder[0] < 0 ? 0 : freeSlot();
			if (slot >= 0) {
				menuOrder[slot] = idx;
			}
			// A newly made profile never loads from disk.
			createNew = true;
		}
		UserProfile p = loadedProfiles[idx];
		// With createNew a cached instance is replaced by default data; the file on disk keeps the
		// old data until the next saveToDisk overwrites it.
		if (createNew || p == null) {
			p = new UserProfile();
			p.index = idx;
			if (!createNew) {
				// load() leaves the defaults in place when the file is missing or unreadable.
				p.load();
			}
			loadedProfiles[idx] = p;
		}
		// The achievements of the profile being left stop receiving game events; the new profile's
		// achievements are not registered here.
		if (currentProfile != null && currentProfile != p && currentProfile.achievements != null) {
			for (Achievement a : currentProfile.achievements) {
				a.unregisterForGameEvents();
			}
		}
		currentProfile = p;
	}

	/**
	 * Names a profile: renames oldName, or (edit) names the profile in that slot keeping its data,
	 * or else puts a new profile of that name in the slot.
	 */
	public static void setProfile(String newName, String oldName, boolean edit, int slot) {
		loadIndex();
		int idx = oldName != null ? indexOfName(oldName) : -1;
		if (idx < 0 && edit) {
			// In edit mode with no match on oldName, the profile shown in the slot is renamed, or
			// the current one when the slot is empty.
			idx = menuOrder[slot] >= 0 ? menuOrder[slot] : (currentProfile != null ? currentProfile.index : -1);
		}
		if (idx < 0) {
			// A new profile goes to the first storage index no slot points to; its identifier is
			// new and the cached instance is dropped, so a later selectProfile loads defaults.
			idx = freeIndex();
			if (idx < 0) {
				return;
			}
			identifiers[idx] = newIdentifier(idx);
			loadedProfiles[idx] = null;
		}
		// Renaming keeps the identifier, so the profile file and save games stay attached.
		profiles[idx] = newName;
		// Each storage index appears in at most one slot; a profile formerly shown in the target
		// slot loses its place, and freeIndex then treats its index as free.
		for (int s = 0; s < MAX_PROFILES; ++s) {
			if (menuOrder[s] == idx) {
				menuOrder[s] = -1;
			}
		}
		// Nothing is written here; the change reaches disk with writeAllProfiles or saveToDisk.
		menuOrder[slot] = idx;
	}

	/** Removes a profile with its file and save games */
	public static void deleteProfile(String name) {
		loadIndex();
		int idx = indexOfName(name);
		if (idx < 0) {
			return;
		}
		final String ident = identifiers[idx];
		File[] files = storageDir().listFiles();
		// The length check keeps an empty identifier from matching every file through
		// startsWith("").
		if (files != null && ident.length() > 0) {
			for (File f : files) {
				// Save games start with the identifier; the profile file is "profile_" +
				// identifier + ".plist" and needs its own test.
				if (f.getName().startsWith(ident) || f.getName().equals(profileFileName(ident))) {
					f.delete();
				}
			}
		}
		// Taken before the arrays are cleared, since the test reads the index.
		boolean wasCurrent = currentProfile != null && currentProfile.index == idx;
		profiles[idx] = "";
		identifiers[idx] = "";
		loadedProfiles[idx] = null;
		for (int s = 0; s < MAX_PROFILES; ++s) {
			if (menuOrder[s] == idx) {
				menuOrder[s] = -1;
			}
		}
		// The index is written before another profile is chosen, so the deleted name does not come
		// back from disk.
		writeAllProfiles();
		if (wasCurrent) {
			if (currentProfile.achievements != null) {
				for (Achievement a : currentProfile.achievements) {
					a.unregisterForGameEvents();
				}
			}
			currentProfile = null;
			// Selects the profile in the first occupied menu slot, loading it if it is not cached.
			for (int s = 0; s < MAX_PROFILES && currentProfile == null; ++s) {
				if (menuOrder[s] >= 0) {
					selectProfile(profiles[menuOrder[s]]);
				}
			}
			// When no profile is left, a new default profile is made, which takes slot 0.
			if (currentProfile == null) {
				selectProfile("");
			}
		}
	}

	/** Writes the names, identifiers, menu order and the ad flag */
	public static void writeAllProfiles() {
		// Ensures the file has been read, so writing before any other call does not replace stored
		// names with the empty defaults.
		loadIndex();
		NSDictionary d = new NSDictionary();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < MAX_PROFILES; ++i) {
			names.add(profiles[i]);
			ids.add(identifiers[i]);
			order.add(menuOrder[i]);
		}
		d.setObject("names", names);
		d.setObject("identifiers", ids);
		d.setObject("menuOrder", order);
		d.setObject("adRemoved", Boolean.valueOf(profileAdRemoved));
		d.writeToFile(new File(storageDir(), INDEX_FILE).getAbsolutePath());
	}

	/** Forgets everything loaded, so that the next call reads the files again */
	public static void reset() {
		// Nothing is written; the next static call reads profiles.plist again through loadIndex,
		// and profiles are loaded anew from their files.
		indexLoaded = false;
		currentProfile = null;
		loadedProfiles = new UserProfile[MAX_PROFILES];
		profiles = new String[] { "", "", "" };
		identifiers = new String[] { "", "", "" };
		menuOrder = new int[] { -1, -1, -1 };
		profileAdRemoved = false;
	}

	/**
	 * Credits an in-app purchase to the profile that asked for it (payload = its identifier), or
	 * to the current one: glory coin packages, silver coins (air drops) or the removal of ads.
	 */
	public static void handleInappPurchase(String itemId, String payload) {
		loadIndex();
		UserProfile p = currentProfile;
		if (payload != null) {
			// Empty identifiers are skipped so an empty payload cannot match an unused index; a
			// matching profile that is not cached is loaded, credited and saved without becoming
			// current.
			for (int i = 0; i < MAX_PROFILES; ++i) {
				if (payload.equals(identifiers[i]) && identifiers[i].length() > 0) {
					p = loadedProfiles[i];
					if (p == null) {
						p = new UserProfile();
						p.index = i;
						p.load();
						loadedProfiles[i] = p;
					}
				}
			}
		}
		if (itemId == null) {
			return;
		}
		// Ad removal is global: it is stored in the index file, not in a profile, and needs no
		// item count.
		if (itemId.equals("remove_ads")) {
			profileAdRemoved = true;
			writeAllProfiles();
			if (MainActivity.instance != null) {
				MainActivity.instance.removeAd();
			}
			return;
		}
		// The amount comes from the first DlcItem with this id and a positive count; an unknown id
		// leaves 0 and the purchase is logged, not credited.
		int count = 0;
		for (DlcItem item : DlcItem.allItems()) {
			if (itemId.equals(item.itemId()) && item.count() > 0) {
				count = item.count();
				break;
			}
		}
		if (p == null || count <= 0) {
			Log.e("UserProfile", "purchase not credited: " + itemId);
			return;
		}
		// The item id prefix chooses the currency; an id with neither prefix adds nothing, but the
		// profile is still saved.
		if (itemId.startsWith("coins")) {
			p.addGloryCoins(count);
			GameEventDispatcher.sharedDispatcher().queueMessage(72);
		} else if (itemId.startsWith("silver")) {
			p.addAirDrops(count);
			GameEventDispatcher.sharedDispatcher().queueMessage(85);
		}
		// Written at once, together with the index, whether or not the profile is current.
		p.saveToDisk();
	}

	/** The offer wall's currency server is not part of this build: nothing to credit */
	public static void requestSponsorPayUpdateGloryCoins() {
	}

	public static void requestSponsorPayUpdateSilverCoins() {
	}

	// ---------------------------------------------------------------------------------------

	private static File storageDir() {
		// The application's private files folder of the Android context; all profile, index and
		// save game files live here.
		return ResHandler.getContext().getFilesDir();
	}

	private static String profileFileName(String ident) {
		return "profile_" + ident + ".plist";
	}

	private static String newIdentifier(int idx) {
		// "p", the storage index and the current time in base 36; the trailing "_" separates the
		// identifier from the level name in save game names.
		return "p" + idx + Long.toString(System.currentTimeMillis(), 36) + "_";
	}

	private static int indexOfName(String name) {
		for (int s = 0; s < MAX_PROFILES; ++s) {
			int i = menuOrder[s];
			// Only indices placed in a menu slot are compared, so names left at unplaced indices
			// are ignored.
			if (i >= 0 && profiles[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An index is free when no slot refers to it, even if profiles[i] still holds a name.
	 */
	private static int freeIndex() {
		for (int i = 0; i < MAX_PROFILES; ++i) {
			boolean used = false;
			for (int s = 0; s < MAX_PROFILES; ++s) {
				used |= menuOrder[s] == i;
			}
			if (!used) {
				return i;
			}
		}
		return -1;
	}

	private static int freeSlot() {
		for (int s = 0; s < MAX_PROFILES; ++s) {
			if (menuOrder[s] < 0) {
				return s;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private static void loadIndex() {
		if (indexLoaded) {
			return;
		}
		indexLoaded = true;
		// A missing or unreadable file leaves the default empty registry.
		Object o = NSDictionary.dictionaryWithFile(new File(storageDir(), INDEX_FILE).getAbsolutePath());
		if (!(o instanceof NSDictionary)) {
			return;
		}
		NSDictionary d = (NSDictionary) o;
		ArrayList<Object> names = (ArrayList<Object>) d.objectForKey("names");
		ArrayList<Object> ids = (ArrayList<Object>) d.objectForKey("identifiers");
		ArrayList<Object> order = (ArrayList<Object>) d.objectForKey("menuOrder");
		for (int i = 0; i < MAX_PROFILES; ++i) {
			// Missing lists leave the defaults; entries past the third are ignored.
			if (names != null && i < names.size()) profiles[i] = String.valueOf(names.get(i));
			if (ids != null && i < ids.size()) identifiers[i] = String.valueOf(ids.get(i));
			if (order != null && i < order.size()) menuOrder[i] = ((Number) order.get(i)).intValue();
		}
		profileAdRemoved = d.getBooleanValue("adRemoved");
	}

	/**
	 * Arrays are stored as plist lists of Integer.
	 */
	private static ArrayList<Integer> toList(int[] values) {
		ArrayList<Integer> l = new ArrayList<Integer>(values.length);
		for (int v : values) {
			l.add(v);
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	private static void fromList(Object list, int[] values) {
		if (list instanceof ArrayList) {
			ArrayList<Object> l = (ArrayList<Object>) list;
			for (int i = 0; i < values.length && i < l.size(); ++i) {
				values[i] = ((Number) l.get(i)).intValue();
			}
		}
	}

	private static int factionIndex(Class<? extends Faction> factionClass) {
		// The ordinal of the faction's FACTION_ID, which matches the FACTION_CLASSES order and
		// indexes the per-faction arrays.
		return Faction.getFaction(factionClass).FACTION_ID.ordinal();
	}

	/**
	 * Whole seconds as an int, the unit of lastVisit.
	 */
	private static int nowSeconds() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	// =======================================================================================
	// persistence of one profile

	/** Writes this profile (and the profile index) */
	public void saveToDisk() {
		NSDictionary d = new NSDictionary();
		// Stamped before the fields are stored, so the next load measures time away from this
		// save.
		lastVisit = nowSeconds();
		// Must run before saveClassData, which stores the tutorials field rather than the BitSet.
		tutorials = Util.bitsetToString(tutorialBits);
		Util.saveClassData(this, d);
		// Position i of the built list is SKILL_CLASSES[i], as skills() builds it, so the levels
		// land at their saved positions.
		if (skills != null) {
			for (int i = 0; i < skills.size(); ++i) {
				skillLevels[i] = skills.get(i).getCurrentLevel();
			}
		}
		if (achievements != null) {
			for (int i = 0; i < achievements.size(); ++i) {
				achievementProgress[i] = achievements.get(i).getProgress();
			}
		}
		d.setObject("skills", toList(skillLevels));
		d.setObject("achievements", toList(achievementProgress));
		d.setObject("hints", toList(hintCounts));
		d.setObject("userEvents", toList(userEvents));
		d.setObject("factionScore", toList(factionScore));
		d.setObject("factionCoinLevel", toList(factionCoinLevel));
		d.setObject("unitsUpgraded", toList(unitsUpgraded));
		ArrayList<NSDictionary> levels = new ArrayList<NSDictionary>();
		for (LevelData ld : levelData.values()) {
			levels.add(ld.save());
		}
		d.setObject("levels", levels);
		d.writeToFile(new File(storageDir(), profileFileName(profileIdentifier())).getAbsolutePath());
		// The index is written too, so name and order changes made since the last write reach
		// disk.
		writeAllProfiles();
	}

	@SuppressWarnings("unchecked")
	private void load() {
		// A missing or unreadable file leaves every field at its default, which is how a new
		// profile starts.
		Object o = NSDictionary.dictionaryWithFile(new File(storageDir(), profileFileName(profileIdentifier())).getAbsolutePath());
		if (!(o instanceof NSDictionary)) {
			return;
		}
		NSDictionary d = (NSDictionary) o;
		// Fills the annotated fields first; tutorials must be loaded before it is turned back into
		// bits.
		Util.loadClassData(this, d);
		tutorialBits = Util.bitsetFromString(tutorials);
		fromList(d.objectForKey("skills"), skillLevels);
		fromList(d.objectForKey("achievements"), achievementProgress);
		fromList(d.objectForKey("hints"), hintCounts);
		fromList(d.objectForKey("userEvents"), userEvents);
		fromList(d.objectForKey("factionScore"), factionScore);
		fromList(d.objectForKey("factionCoinLevel"), factionCoinLevel);
		fromList(d.objectForKey("unitsUpgraded"), unitsUpgraded);
		Object levels = d.objectForKey("levels");
		if (levels instanceof ArrayList) {
			for (Object l : (ArrayList<Object>) levels) {
				LevelData ld = LevelData.fromDictionary((NSDictionary) l);
				// The map key is rebuilt from the stored level name and faction.
				levelData.put(ld.key(), ld);
			}
		}
		// welcome back bonus: one air drop for each tier of time away
		if (lastVisit > 0) {
			// A tier counts when the minutes away reach its threshold in WELCOME_BACK_BONUS_TIER,
			// so time away beyond two thresholds gives 2 air drops; lastVisit 0 means never saved
			// and gives none.
			int minutesAway = (nowSeconds() - lastVisit) / 60;
			int tiers = 0;
			for (int t : GameConfig.GeneralConfig.WELCOME_BACK_BONUS_TIER) {
				if (minutesAway >= t) {
					++tiers;
				}
			}
			// The larger value wins, so a short second absence does not lower a bonus that has not
			// been claimed.
			bonusAirDrops = Math.max(bonusAirDrops, tiers);
		}
	}

	// =======================================================================================
	// identity and options

	public String profileName() {
		// The name at this profile's storage index; "" for the default profile.
		return profiles[index];
	}

	public String visualProfileName() {
		String n = profileName();
		// The default profile shows the localized default name instead of "".
		return n.equals("") ? ResHandler.getString(R.string.T_PROFILES_NAME_DEFAULT) : n;
	}

	/** Stable, file-name-safe id: prefix of the save games and payload of purchases */
	public String profileIdentifier() {
		return identifiers[index];
	}

	public boolean hasRatemeclicked() {
		return rateMeClicked;
	}

	public void setHasRateMeClicked(boolean clicked) {
		rateMeClicked = clicked;
	}

	// =======================================================================================
	// factions

	@SuppressWarnings("unchecked")
	private static Class<? extends Faction> factionClass(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			// An unknown class name yields null instead of an exception.
			return (Class<? extends Faction>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public Class<? extends Faction> playerFactionClass() {
		return factionClass(playerFaction);
	}

	public void setPlayerFaction(Class<? extends Faction> factionClass) {
		playerFaction = factionClass == null ? "" : factionClass.getName();
	}

	public Class<? extends Faction> enemyFactionClass() {
		return factionClass(enemyFaction);
	}

	public void setEnemyFaction(Class<? extends Faction> factionClass) {
		enemyFaction = factionClass == null ? "" : factionClass.getName();
	}

	public int getCurrentFaction() {
		return currentFaction;
	}

	public void setCurrentFaction(int factionOrdinal) {
		currentFaction = factionOrdinal;
	}

	private int playerFactionIndex() {
		Class<? extends Faction> f = playerFactionClass();
		// Falls back to currentFaction when no player faction class is stored or it cannot be
		// loaded.
		return f != null ? factionIndex(f) : currentFaction;
	}

	// =======================================================================================
	// currencies

	public int gloryCoins() {
		return gloryCoins;
	}

	public void addGloryCoins(int amount) {
		gloryCoins += amount;
	}

	/** Pays if there are enough coins; false (and nothing paid) otherwise */
	public boolean payGloryCoins(int amount) {
		// Negative amounts are refused, so paying can never add coins.
		if (amount < 0 || amount > gloryCoins) {
			return false;
		}
		gloryCoins -= amount;
		return true;
	}

	public int airDrops() {
		return airDrops;
	}

	public void addAirDrops(int amount) {
		airDrops += amount;
	}

	public boolean payAirDrops(int amount) {
		if (amount < 0 || amount > airDrops) {
			return false;
		}
		airDrops -= amount;
		return true;
	}

	public int bonusAirDropsForLastVisit() {
		return bonusAirDrops;
	}

	public void resetBonusAirDropsForLastVisit() {
		bonusAirDrops = 0;
	}

	// =======================================================================================
	// skills, crates, achievements

	/** All skills with their levels; built when first asked for, with this profile current */
	public ArrayList<Skill> skills() {
		// Built from skillLevels as they are at the first call; loading the file again does not
		// rebuild them.
		if (skills == null) {
			skills = new ArrayList<Skill>(SKILL_CLASSES.length);
			for (int i = 0; i < SKILL_CLASSES.length; ++i) {
				skills.add(Skill.skillWithLevel(SKILL_CLASSES[i], skillLevels[i]));
			}
		}
		return skills;
	}

	public void unlockCrate(Class<? extends GameObjectCrate> crateClass) {
		if (!unlockedCrates.contains(crateClass)) {
			unlockedCrates.add(crateClass);
		}
	}

	public ArrayList<Class<? extends GameObjectCrate>> getUnlockedCrateTypes() {
		// Builds the skills before the list is returned.
		skills();
		return unlockedCrates;
	}

	public void increaseUnitsUpgraded(Class<? extends Faction> factionClass) {
		if (factionClass != null) {
			// A null class counts nothing.
			unitsUpgraded[factionIndex(factionClass)]++;
		}
	}

	/** The 20 achievements in title order; built when first asked for, with this profile current */
	public ArrayList<Achievement> achievements() {
		if (achievements == null) {
			achievements = new ArrayList<Achievement>(ACHIEVEMENT_CLASSES.length);
			for (int i = 0; i < ACHIEVEMENT_CLASSES.length; ++i) {
				// Position i holds ACHIEVEMENT_CLASSES[i], which saveToDisk relies on when storing
				// progress.
				achievements.add(Achievement.achievementWithProgress(ACHIEVEMENT_CLASSES[i], achievementProgress[i]));
			}
		}
		return achievements;
	}

	// =======================================================================================
	// tutorials and hints

	public boolean tutorialDisplayed(int id) {
		return tutorialBits.get(id);
	}

	public boolean tutorialAvailable(int id) {
		return !tutorialBits.get(id);
	}

	public void setTutorialDisplayed(int id) {
		tutorialBits.set(id);
	}

	public void countUserEvent(int id) {
		if (id >= 0 && id < userEvents.length) {
			userEvents[id]++;
		}
	}

	/** The hint shown least often so far on this device (ties at random); counts it as shown */
	public int selectMostValueableLoadingHint() {
		boolean xperia = com.hg.android.cocos2d.platforms.android.CCDeviceConfig.is_SonyEricsson_XPeriaPlay();
		// Hints 6 and 7 are used only when the device check above is true, and hint 4 only with a
		// multitouch screen.
		boolean multitouch = ResHandler.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
		ArrayList<Integer> best = new ArrayList<Integer>();
		int bestCount = Integer.MAX_VALUE;
		for (int i = 0; i < HINT_COUNT; ++i) {
			if ((!xperia && (i == 6 || i == 7)) || (!multitouch && i == 4)) {
				continue;
			}
			// A lower count restarts the tie list; counts 2, 1, 1 for hints 0 to 2 leave hints 1
			// and 2, one of which is drawn.
			if (hintCounts[i] < bestCount) {
				bestCount = hintCounts[i];
				best.clear();
			}
			if (hintCounts[i] == bestCount) {
				best.add(i);
			}
		}
		int hint = best.get(random.nextInt(best.size()));
		// The raised count reaches disk with the next saveToDisk.
		hintCounts[hint]++;
		return hint;
	}

	// =======================================================================================
	// levels and packs

	public LevelData getLevelData(String levelName, Faction faction) {
		// A missing entry is created and stored, so even asking for a level adds it to the next
		// save.
		int f = faction.FACTION_ID.ordinal();
		String key = LevelData.key(levelName, f);
		LevelData ld = levelData.get(key);
		if (ld == null) {
			ld = new LevelData(levelName, f);
			levelData.put(key, ld);
		}
		return ld;
	}

	private LevelData levelData(String levelName, int factionOrdinal) {
		// Unlike getLevelData it creates nothing and returns null for a level never played with
		// that faction.
		return levelData.get(LevelData.key(levelName, factionOrdinal));
	}

	public HashMap<String, LevelPackData> levelPackData() {
		if (levelPacks == null) {
			levelPacks = new HashMap<String, LevelPackData>();
			LevelConfig.createLevelPacks(levelPacks);
		}
		return levelPacks;
	}

	public LevelPackData getLevelPackData(String packId) {
		return levelPackData().get(packId);
	}

	private LevelPackData packOfLevel(String levelName) {
		for (LevelPackData p : levelPackData().values()) {
			// A linear search; if several packs list the level, the first in the map's iteration
			// order wins.
			for (String l : p.levelNames) {
				if (l.equals(levelName)) {
					return p;
				}
			}
		}
		return null;
	}

	/** The raw id of the music loop of the level's pack */
	public int getSpecialLoop(String levelName) {
		LevelPackData p = packOfLevel(levelName);
		// Levels outside any pack use the common battle loop.
		return p != null ? p.specialLoop : R.raw.battle_loop;
	}

	public String getCurrentLevelpack() {
		return currentLevelpack;
	}

	public void setCurrentLevelpack(String pack) {
		// Null is stored as "", as are the other string setters below.
		currentLevelpack = pack == null ? "" : pack;
	}

	public String getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(String level) {
		currentLevel = level == null ? "" : level;
	}

	public String showUnlockPackName() {
		return showUnlockPack;
	}

	public void setShowUnlockPack(String pack) {
		showUnlockPack = pack == null ? "" : pack;
	}

	public String showUnlockLevelName() {
		return showUnlockLevel;
	}

	public int showUnlockLevelDifficulty() {
		return showUnlockLevelDifficulty;
	}

	public void setShowUnlockLevel(String level, int difficulty) {
		showUnlockLevel = level == null ? "" : level;
		showUnlockLevelDifficulty = difficulty;
	}

	private int starCount(int factionOrdinal) {
		int stars = 0;
		for (LevelData ld : levelData.values()) {
			if (ld.faction == factionOrdinal) {
				// Stars of all three difficulties count.
				stars += ld.stars(0) + ld.stars(1) + ld.stars(2);
			}
		}
		return stars;
	}

	/** Stars of both factions */
	public int globalStarCount() {
		int stars = 0;
		for (int f = 0; f < FACTION_CLASSES.length; ++f) {
			stars += starCount(f);
		}
		return stars;
	}

	public int starCount(Class<? extends Faction> factionClass) {
		return starCount(factionIndex(factionClass));
	}

	/** Number of glory coin levels reached with the faction (shown + 1) */
	public int factionLevel(Class<? extends Faction> factionClass) {
		return factionCoinLevel[factionIndex(factionClass)];
	}

	private boolean packSolved(LevelPackData p, int factionOrdinal, int difficulty) {
		for (String l : p.levelNames) {
			LevelData ld = levelData(l, factionOrdinal);
			if (ld == null) {
				return false;
			}
			// difficulty -1 asks for stars on any difficulty; a level with no data counts as
			// unsolved.
			if (difficulty >= 0 ? ld.stars(difficulty) == 0 : ld.stars(0) + ld.stars(1) + ld.stars(2) == 0) {
				return false;
			}
		}
		return true;
	}

	/** Packs whose every level was won with the faction on that difficulty */
	public int mapPacksSolved(Faction faction, int difficulty) {
		int solved = 0;
		for (LevelPackData p : levelPackData().values()) {
			if (packSolved(p, faction.FACTION_ID.ordinal(), difficulty)) {
				++solved;
			}
		}
		return solved;
	}

	/** Is every level of this level's pack won (on any difficulty) with the player's faction? */
	public boolean levelsInPackSolved(String levelName) {
		LevelPackData p = packOfLevel(levelName);
		return p != null && packSolved(p, playerFactionIndex(), -1);
	}

	/** The id of the pack that newStars more stars unlock now, or null */
	public String levelPackUnlocked(int newStars) {
		int before = globalStarCount();
		int after = before + newStars;
		for (java.util.Map.Entry<String, LevelPackData> e : levelPackData().entrySet()) {
			int need = e.getValue().unlockCount;
			// Only a pack whose requirement lies in (before, after] counts: with 10 stars and 3
			// new, a pack needing 12 is returned, one needing 10 was already open. The first such
			// pack in map order is returned.
			if (need > before && need <= after) {
				return e.getKey();
			}
		}
		return null;
	}

	// =======================================================================================
	// score and coin levels (per player faction)

	public int getCurrentGlobalScore() {
		return factionScore[playerFactionIndex()];
	}

	public int getScoreForCurrentCoinLevel() {
		// Example: at coin level 3 the target is min(10000 + 7500, 30000) = 17500.
		return Math.min(COIN_LEVEL_SCORE + COIN_LEVEL_STEP * factionCoinLevel[playerFactionIndex()], COIN_LEVEL_SCORE_MAX);
	}

	public int getScoreMissingForNextLevel() {
		return getScoreForCurrentCoinLevel() - getCurrentGlobalScore();
	}

	public int getGlobalScorePercentage() {
		return getGlobalScorePercentageWithAddedScore(0);
	}

	/** May exceed 100 */
	public int getGlobalScorePercentageWithAddedScore(int score) {
		// Widened to long so the multiplication by 100 cannot overflow; 5000 scored plus 2500
		// added against 10000 gives 75.
		return (int) ((getCurrentGlobalScore() + (long) score) * 100L / getScoreForCurrentCoinLevel());
	}

	public int getVisualGlobalScorePercentageWithAddedScore(int score) {
		return (int) getVisualScoreBarPercentage(getGlobalScorePercentageWithAddedScore(score));
	}

	/** The bar's fill for a percentage of the coin level */
	public float getVisualScoreBarPercentage(int percentage) {
		// Clamps to 0..100 for drawing.
		return Math.max(0, Math.min(100, percentage));
	}

	/** Adds score; true when a coin level is reached (the score beyond it is not kept) */
	public boolean addScore(int score) {
		int f = playerFactionIndex();
		// Taken before adding, so the threshold is the current level's; with 10000 needed, 9000
		// plus 3000 sets the score to 0, raises the coin level and returns true.
		int needed = getScoreForCurrentCoinLevel();
		factionScore[f] += score;
		if (factionScore[f] >= needed) {
			factionScore[f] = 0;
			factionCoinLevel[f]++;
			return true;
		}
		return false;
	}

	// =======================================================================================
	// save games

	private String saveGameName(String levelName, String factionSuffix, int difficulty, boolean auto) {
		// The difficulty digit comes right after the faction suffix; the autosave differs only by
		// "_auto".
		return profileIdentifier() + levelName + factionSuffix + difficulty + (auto ? "_auto.plist" : ".plist");
	}

	/**
	 * The save game to load for a level: with Level.forceLoadAuto the wave's autosave, else the
	 * newer of the manual save and the autosave. "null" when there is none.
	 */
	public String getSaveGameFile(String levelName, Faction faction, int difficulty) {
		if (!ENABLE_SAVEGAMES) {
			// The string "null", not a null reference, is the no-file answer; the other returns
			// below keep it.
			return "null";
		}
		File manual = new File(storageDir(), saveGameName(levelName, faction.SUFFIX, difficulty, false));
		File auto = new File(storageDir(), saveGameName(levelName, faction.SUFFIX, difficulty, true));
		if (Level.forceLoadAuto && auto.exists()) {
			return auto.getName();
		}
		// On equal modification times the manual save wins.
		if (manual.exists() && (!auto.exists() || manual.lastModified() >= auto.lastModified())) {
			return manual.getName();
		}
		return auto.exists() ? auto.getName() : "null";
	}

	/**
	 * Collects the state of every live object (event 20, delivered at once) and writes it to the
	 * named file.
	 */
	public void saveGame(String fileName) {
		if (!ENABLE_SAVEGAMES) {
			return;
		}
		ArrayList<NSDictionary> objects = new ArrayList<NSDictionary>();
		// Every registered object adds its dictionary to the list during this call, before the
		// file is written.
		GameEventDispatcher.sharedDispatcher().dispatchMessage(GameEventDispatcher.MSG_SAVE, objects);
		NSDictionary root = new NSDictionary();
		root.setObject("objects", objects);
		if (!root.writeToFile(new File(storageDir(), fileName).getAbsolutePath())) {
			Log.e("UserProfile", "could not write save game " + fileName);
		}
	}

	/** The objects' dictionaries of a save game, or null */
	@SuppressWarnings("unchecked")
	public ArrayList<NSDictionary> loadGame(String fileName) {
		Object root = NSDictionary.dictionaryWithFile(new File(storageDir(), fileName).getAbsolutePath());
		if (!(root instanceof NSDictionary)) {
			return null;
		}
		// Null also when the file is missing or unreadable; the list is not checked for type.
		return (ArrayList<NSDictionary>) ((NSDictionary) root).objectForKey("objects");
	}

	public void deleteSaveGames(String levelName, String factionSuffix) {
		// Difficulties 0 to 2, manual and autosave each; missing files are skipped, since
		// File.delete only returns false.
		for (int d = 0; d < 3; ++d) {
			new File(storageDir(), saveGameName(levelName, factionSuffix, d, false)).delete();
			new File(storageDir(), saveGameName(levelName, factionSuffix, d, true)).delete();
		}
	}

	// =======================================================================================

	/** Stars, unlocks, highscore and achievement triggers of one level for one faction */
	public static class LevelData {
		public final String levelName;
		public final int faction;
		/**
		 * Per difficulty 0..2, each 0..3 stars.
		 */
		private int[] stars = new int[3];
		/**
		 * Only the first difficulty is open for a new entry.
		 */
		public boolean[] unlocked = { true, false, false };
		public int highscore = 0;
		private int lastPlayedDifficulty = 0;
		/**
		 * One set of trigger bits per difficulty, saved as strings "bits0" to "bits2".
		 */
		private BitSet[] achievementBits = { new BitSet(), new BitSet(), new BitSet() };

		public LevelData(String levelName, int faction) {
			this.levelName = levelName;
			this.faction = faction;
		}

		static String key(String levelName, int faction) {
			// For example level "x" with faction ordinal 1 gives "x#1", the key in
			// UserProfile.levelData.
			return levelName + "#" + faction;
		}

		String key() {
			return key(levelName, faction);
		}

		public int stars(int difficulty) {
			return stars[difficulty];
		}

		/** Stars that this many bases left would add on that difficulty */
		public int newStars(int difficulty, int basesLeft) {
			// Example: with 1 star stored and 5 bases left, min(3, 5) - 1 = 2 new stars; a worse
			// result gives 0, never negative.
			return Math.max(0, Math.min(3, basesLeft) - stars[difficulty]);
		}

		/** Stars are the bases left, the best result kept */
		public void updateStars(int difficulty, int basesLeft) {
			// A worse result never lowers the stored stars.
			stars[difficulty] = Math.max(stars[difficulty], Math.max(0, Math.min(3, basesLeft)));
		}

		public int getLastPlayedDifficulty() {
			return lastPlayedDifficulty;
		}

		public void setLastPlayedDifficulty(int difficulty) {
			lastPlayedDifficulty = difficulty;
		}

		public void setAchievementBitTrigger(int bit, int difficulty, boolean value) {
			achievementBits[difficulty].set(bit, value);
		}

		public boolean getAchievementBitTrigger(int bit, int difficulty) {
			return achievementBits[difficulty].get(bit);
		}

		public void resetAchievementBitTrigger(int difficulty) {
			achievementBits[difficulty].clear();
		}

		NSDictionary save() {
			NSDictionary d = new NSDictionary();
			d.setObject("level", levelName);
			d.setObject("faction", Integer.valueOf(faction));
			d.setObject("stars", toList(stars));
			ArrayList<Boolean> u = new ArrayList<Boolean>();
			for (boolean b : unlocked) {
				u.add(b);
			}
			d.setObject("unlocked", u);
			d.setObject("highscore", Integer.valueOf(highscore));
			d.setObject("lastDifficulty", Integer.valueOf(lastPlayedDifficulty));
			for (int i = 0; i < 3; ++i) {
				d.setObject("bits" + i, Util.bitsetToString(achievementBits[i]));
			}
			return d;
		}

		@SuppressWarnings("unchecked")
		static LevelData fromDictionary(NSDictionary d) {
			// The key is rebuilt from these two values by the caller.
			LevelData ld = new LevelData(d.getStringValue("level"), d.getIntValue("faction"));
			fromList(d.objectForKey("stars"), ld.stars);
			Object u = d.objectForKey("unlocked");
			if (u instanceof ArrayList) {
				ArrayList<Object> l = (ArrayList<Object>) u;
				for (int i = 0; i < 3 && i < l.size(); ++i) {
					// Boolean.TRUE.equals reads any entry that is not a true Boolean as locked.
					ld.unlocked[i] = Boolean.TRUE.equals(l.get(i));
				}
			}
			ld.highscore = d.getIntValue("highscore");
			ld.lastPlayedDifficulty = d.getIntValue("lastDifficulty");
			for (int i = 0; i < 3; ++i) {
				ld.achievementBits[i] = Util.bitsetFromString(d.getStringValue("bits" + i));
			}
			return ld;
		}
	}

	/** A pack of levels, as LevelConfig.createLevelPacks makes them */
	public static class LevelPackData {
		/**
		 * Shared by all packs: firstLevelId numbers levels across packs in creation order, so it
		 * must be reset before the packs are built again.
		 */
		private static int levelCounter = 1;

		public String name;
		public String number;
		public String[] levelNames;
		public int firstLevelId;
		public int unlockCount;
		public int[] openFeintID;
		public int specialLoop;

		public static void resetCounter() {
			levelCounter = 1;
		}

		public static LevelPackData createWithLevels(String name, String number, int unlockCount, int[] openFeintIDs, int specialLoopRawId, String... levelNames) {
			LevelPackData p = new LevelPackData();
			p.name = name;
			p.number = number;
			p.unlockCount = unlockCount;
			p.openFeintID = openFeintIDs;
			p.specialLoop = specialLoopRawId;
			p.levelNames = levelNames;
			p.firstLevelId = levelCounter;
			// Example: packs of 5 and 4 levels made after a reset get firstLevelId 1 and 6,
			// leaving the counter at 10.
			levelCounter += levelNames.length;
			return p;
		}

		public boolean isUnlocked() {
			// Reads the current profile's stars, not those of any profile holding this pack.
			return UNLOCK_ALL_PACKS || currentProfile().globalStarCount() >= unlockCount;
		}

		private ArrayList<LevelData> playerLevels() {
			UserProfile p = currentProfile();
			ArrayList<LevelData> l = new ArrayList<LevelData>();
			// Only levels with stored data for the player's faction are included.
			int f = p.playerFactionIndex();
			for (String n : levelNames) {
				LevelData ld = p.levelData(n, f);
				if (ld != null) {
					l.add(ld);
				}
			}
			return l;
		}

		/** Stars of the player's faction in this pack */
		public int starCount() {
			int stars = 0;
			for (LevelData ld : playerLevels()) {
				stars += ld.stars(0) + ld.stars(1) + ld.stars(2);
			}
			return stars;
		}

		public int maxStars() {
			// Three stars on each of three difficulties: a pack of 5 levels has 45.
			return levelNames.length * 3 * 3;
		}

		/** Sum of the player's faction's highscores in this pack */
		public int totalScore() {
			int score = 0;
			for (LevelData ld : playerLevels()) {
				score += ld.highscore;
			}
			return score;
		}
	}
}
