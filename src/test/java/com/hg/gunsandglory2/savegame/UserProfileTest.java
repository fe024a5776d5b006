/*
 * Checks UserProfile persistence and progress. Covered are a profile's fields, level data, skills
 * and achievements written to disk and read back; profile slots, menu order, renaming and
 * deletion; the choice of save-game file; stars unlocking level packs and score filling coin
 * levels; and a coin purchase crediting the profile that made it. setUp deletes every file in the
 * app's files directory, resets the profile state, clears event receivers and re-arms the
 * dispatcher's update, so each test starts with no profiles. Within a test, UserProfile.reset
 * drops the in-memory state so that later calls read from disk. tearDown restores the two static
 * flags that some tests change.
 */
package com.hg.gunsandglory2.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.gunsandglory2.GameHost;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.achievements.AchievementRichNation;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.skills.Skill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Profiles on disk, their save games, skills bought with glory coins and achievements. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	private Faction german;
	private Faction american;

	@Before
	public void setUp() {
		// every test starts without profile files
		File[] files = ResHandler.getContext().getFilesDir().listFiles();
		// listFiles may return null, which the loop condition guards.
		for (int i = 0; files != null && i < files.length; ++i) {
			files[i].delete();
		}
		UserProfile.reset();
		GameEventDispatcher.sharedDispatcher().removeAllReceivers();
		GameEventDispatcher.sharedDispatcher().scheduleUpdate();
		german = Faction.getFaction(FactionGerman.class);
		american = Faction.getFaction(FactionAmerican.class);
	}

	@After
	public void tearDown() {
		// These statics outlive a single test in the same process, so they are put back to their
		// defaults.
		Level.forceLoadAuto = false;
		UserProfile.ENABLE_SAVEGAMES = true;
	}

	private static File file(String name) {
		return new File(ResHandler.getContext().getFilesDir(), name);
	}

	/**
	 * Returns the first of the current profile's skills that is an instance of the given class,
	 * and fails the test with the class name when there is none.
	 */
	private static <T> T skill(Class<T> clazz) {
		for (Skill s : UserProfile.currentProfile().skills()) {
			if (clazz.isInstance(s)) {
				return clazz.cast(s);
			}
		}
		throw new AssertionError(clazz.getName());
	}

	@Test
	public void profileIsWrittenAndReadBack() {
		UserProfile.selectProfile("");
		UserProfile p = UserProfile.currentProfile();
		p.addGloryCoins(12);
		p.addAirDrops(5);
		p.setPlayerFaction(FactionAmerican.class);
		p.setEnemyFaction(FactionGerman.class);
		p.setCurrentFaction(american.FACTION_ID.ordinal());
		p.setTutorialDisplayed(7);
		p.setHasRateMeClicked(true);
		p.setCurrentLevelpack("Ardennes II");
		p.setCurrentLevel("tank_field");
		p.setShowUnlockLevel("tank_field", 2);
		p.addScore(4000);
		UserProfile.LevelData ld = p.getLevelData("tank_field", american);
		ld.updateStars(1, 2);
		ld.unlocked[2] = true;
		ld.highscore = 9000;
		ld.setLastPlayedDifficulty(1);
		ld.setAchievementBitTrigger(3, 1, true);
		p.skills().get(0).upgrade();
		p.achievements().get(8).add(3);
		// naming the default profile keeps its data
		UserProfile.setProfile("Anna", null, true, 0);
		// saveToDisk is then called on the same profile object, whose identifier does not change.
		UserProfile.selectProfile("Anna", false);
		p.saveToDisk();

		// After reset, everything below comes from disk: slot 0 holds Anna, and a negative order
		// for slot 1 means there is no second profile.
		UserProfile.reset();
		assertEquals("Anna", UserProfile.allProfiles()[UserProfile.getProfileMenuOrder(0)]);
		assertTrue(UserProfile.getProfileMenuOrder(1) < 0);
		UserProfile.selectProfile("Anna");
		UserProfile q = UserProfile.currentProfile();
		assertEquals("Anna", q.profileName());
		assertEquals(p.profileIdentifier(), q.profileIdentifier());
		assertEquals(12, q.gloryCoins());
		assertEquals(5, q.airDrops());
		assertEquals(FactionAmerican.class, q.playerFactionClass());
		assertEquals(FactionGerman.class, q.enemyFactionClass());
		assertEquals(american.FACTION_ID.ordinal(), q.getCurrentFaction());
		assertTrue(q.tutorialDisplayed(7));
		// Tutorial 7 was marked as displayed, so it is no longer available, while tutorial 8 still
		// is.
		assertFalse(q.tutorialAvailable(7));
		assertTrue(q.tutorialAvailable(8));
		assertTrue(q.hasRatemeclicked());
		assertEquals("Ardennes II", q.getCurrentLevelpack());
		assertEquals("tank_field", q.getCurrentLevel());
		assertEquals("tank_field", q.showUnlockLevelName());
		assertEquals(2, q.showUnlockLevelDifficulty());
		assertEquals("", q.showUnlockPackName());
		assertEquals(4000, q.getCurrentGlobalScore());
		UserProfile.LevelData back = q.getLevelData("tank_field", american);
		assertEquals(2, back.stars(1));
		assertEquals(0, back.stars(0));
		// Difficulty 0 is unlocked without being set, difficulty 1 stays locked and difficulty 2
		// was set; the German data for the same level is kept separately and has no stars.
		assertTrue(back.unlocked[0] && !back.unlocked[1] && back.unlocked[2]);
		assertEquals(9000, back.highscore);
		assertEquals(1, back.getLastPlayedDifficulty());
		assertTrue(back.getAchievementBitTrigger(3, 1));
		assertFalse(back.getAchievementBitTrigger(3, 0));
		assertEquals(0, q.getLevelData("tank_field", german).stars(1));
		// Two stars on difficulty 1 of one level make both the American and the global star count
		// equal 2.
		assertEquals(2, q.starCount(FactionAmerican.class));
		assertEquals(2, q.globalStarCount());
		assertEquals(1, q.skills().get(0).getCurrentLevel());
		assertEquals(3, q.achievements().get(8).getProgress());
		// the rate flag was loaded before the achievements were built
		assertTrue(q.achievements().get(4).achieved());
	}

	@Test
	public void profilesKeepTheirSlotsNamesAndData() {
		UserProfile.selectProfile("");
		UserProfile.setProfile("Anna", null, true, 0);
		UserProfile.selectProfile("Anna", false);
		UserProfile.currentProfile().addGloryCoins(7);
		UserProfile.currentProfile().saveToDisk();
		String annaId = UserProfile.currentProfile().profileIdentifier();
		// A save-game name is the profile identifier, the level name, the faction suffix and the
		// difficulty; deleting the profile later must remove this file.
		String annaSave = annaId + "hill_of_glory" + german.SUFFIX + "0.plist";
		UserProfile.currentProfile().saveGame(annaSave);

		// A new profile in slot 1 starts with no coins.
		UserProfile.setProfile("Ben", null, false, 1);
		UserProfile.selectProfile("Ben", true);
		assertEquals(0, UserProfile.currentProfile().gloryCoins());
		UserProfile.currentProfile().saveToDisk();
		// Ben moves to the top
		UserProfile.changeMenuProfileOrder(1, 0);
		// writeAllProfiles stores the new menu order, which the read after reset relies on.
		UserProfile.writeAllProfiles();

		UserProfile.reset();
		String[] names = UserProfile.allProfiles();
		assertEquals("Ben", names[UserProfile.getProfileMenuOrder(0)]);
		assertEquals("Anna", names[UserProfile.getProfileMenuOrder(1)]);
		UserProfile.selectProfile("Anna");
		assertEquals(7, UserProfile.currentProfile().gloryCoins());

		// renaming keeps the data and the save games' prefix
		UserProfile.setProfile("Ann", "Anna", true, 1);
		// Because the old name is passed to setProfile, the identifier stays the same, so existing
		// save-game names still match.
		UserProfile.selectProfile("Ann", false);
		assertEquals(7, UserProfile.currentProfile().gloryCoins());
		assertEquals(annaId, UserProfile.currentProfile().profileIdentifier());

		// Deleting removes "profile_" plus the identifier's file and the profile's save games,
		// empties menu position 1 and makes Ben current; the empty position is still there after a
		// reset.
		UserProfile.deleteProfile("Ann");
		assertFalse(file(annaSave).exists());
		assertFalse(file("profile_" + annaId + ".plist").exists());
		assertTrue(UserProfile.getProfileMenuOrder(1) < 0);
		assertEquals("Ben", UserProfile.currentProfile().profileName());
		UserProfile.reset();
		assertTrue(UserProfile.getProfileMenuOrder(1) < 0);
		assertEquals("Ben", UserProfile.allProfiles()[UserProfile.getProfileMenuOrder(0)]);
	}

	@Test
	public void saveGameFileNamesFollowTheirCallers() {
		UserProfile.selectProfile("");
		UserProfile p = UserProfile.currentProfile();
		// The string "null", not a null reference, is returned when there is no save game.
		assertEquals("null", p.getSaveGameFile("hill_of_glory", german, 1));
		// names as PauseScreen.saveGameFromExit and Level.quickSaveGame build them
		String manual = p.profileIdentifier() + "hill_of_glory" + german.SUFFIX + 1 + ".plist";
		String auto = p.profileIdentifier() + "hill_of_glory" + german.SUFFIX + 1 + "_auto.plist";

		// With only the auto save present, the auto save is chosen; once the manual save exists
		// and the auto file is dated a minute earlier, the newer manual save wins.
		p.saveGame(auto);
		assertEquals(auto, p.getSaveGameFile("hill_of_glory", german, 1));
		p.saveGame(manual);
		file(auto).setLastModified(file(manual).lastModified() - 60000);
		assertEquals(manual, p.getSaveGameFile("hill_of_glory", german, 1));
		// forceLoadAuto picks the auto save despite its age; another difficulty, another faction
		// or disabled save games all give "null".
		Level.forceLoadAuto = true;
		assertEquals(auto, p.getSaveGameFile("hill_of_glory", german, 1));
		Level.forceLoadAuto = false;
		assertEquals("null", p.getSaveGameFile("hill_of_glory", german, 2));
		assertEquals("null", p.getSaveGameFile("hill_of_glory", american, 1));
		UserProfile.ENABLE_SAVEGAMES = false;
		assertEquals("null", p.getSaveGameFile("hill_of_glory", german, 1));
		UserProfile.ENABLE_SAVEGAMES = true;

		// deleteSaveGames removes both files for the given level and faction suffix.
		p.deleteSaveGames("hill_of_glory", german.SUFFIX);
		assertEquals("null", p.getSaveGameFile("hill_of_glory", german, 1));
		assertFalse(file(manual).exists() || file(auto).exists());
	}

	@Test
	public void starsUnlockPacksAndScoreReachesCoinLevels() {
		UserProfile.selectProfile("");
		UserProfile p = UserProfile.currentProfile();
		p.setPlayerFaction(FactionGerman.class);
		String[] pack1 = p.getLevelPackData("Ardennes I").levelNames;
		// All levels but the last get 2 stars on difficulty 0; 6 stars in total means the pack has
		// 4 levels, with pack1[3] left empty.
		for (int i = 0; i < pack1.length - 1; ++i) {
			p.getLevelData(pack1[i], german).updateStars(0, 2);
		}
		assertEquals(6, p.globalStarCount());
		assertFalse(p.getLevelPackData("Ardennes II").isUnlocked());
		assertFalse(p.levelsInPackSolved(pack1[0]));
		// two more stars reach the 8 that the second pack needs
		assertEquals("Ardennes II", p.levelPackUnlocked(p.getLevelData(pack1[3], german).newStars(0, 3) - 1));
		// newStars gives 3 for the empty last level, so 3 - 1 = 2 extra stars are passed: 6 + 2
		// reaches 8 and unlocks Ardennes II, while 6 + 1 unlocks nothing.
		assertNull(p.levelPackUnlocked(1));
		p.getLevelData(pack1[3], german).updateStars(0, 3);
		// Updating with fewer stars keeps the higher count, so the level stays at 3 and the pack
		// total is 9.
		p.getLevelData(pack1[3], german).updateStars(0, 1);
		assertEquals(3, p.getLevelData(pack1[3], german).stars(0));
		assertTrue(p.getLevelPackData("Ardennes II").isUnlocked());
		assertTrue(p.levelsInPackSolved(pack1[0]));
		// Only German on difficulty 0 counts one solved pack.
		assertEquals(1, p.mapPacksSolved(german, 0));
		assertEquals(0, p.mapPacksSolved(german, 1));
		assertEquals(0, p.mapPacksSolved(american, 0));
		assertEquals(9, p.getLevelPackData("Ardennes I").starCount());

		int needed = p.getScoreForCurrentCoinLevel();
		// One point short returns false, leaves 1 missing and already shows 100 percent with that
		// point added; the last point returns true, raises the German faction level to 1, resets
		// the score to 0 and raises the next requirement.
		assertFalse(p.addScore(needed - 1));
		assertEquals(1, p.getScoreMissingForNextLevel());
		assertEquals(100, p.getGlobalScorePercentageWithAddedScore(1));
		assertTrue(p.addScore(1));
		assertEquals(1, p.factionLevel(FactionGerman.class));
		assertEquals(0, p.factionLevel(FactionAmerican.class));
		assertEquals(0, p.getCurrentGlobalScore());
		assertTrue(p.getScoreForCurrentCoinLevel() > needed);
	}

	@Test
	public void boughtGloryCoinsReachTheBuyerAndItsAchievement() {
		// the shop's items and the achievements' log need the running game
		GameHost.start();
		UserProfile.reset();
		GameEventDispatcher.sharedDispatcher().removeAllReceivers();
		AchievementManager.sharedInstance().enable(false);
		UserProfile.selectProfile("");
		UserProfile.setProfile("Anna", null, true, 0);
		UserProfile.selectProfile("Anna", false);
		String anna = UserProfile.currentProfile().profileIdentifier();
		UserProfile.setProfile("Ben", null, false, 1);
		UserProfile.selectProfile("Ben", true);
		// Ben's achievements register for events before Anna is selected and her achievements
		// register too.
		for (Achievement a : UserProfile.currentProfile().achievements()) {
			a.registerForGameEvents();
		}
		Achievement bensRichNation = UserProfile.currentProfile().achievements().get(5);
		UserProfile.selectProfile("Anna");
		for (Achievement a : UserProfile.currentProfile().achievements()) {
			a.registerForGameEvents();
		}
		int before = UserProfile.currentProfile().gloryCoins();

		// the purchase was asked for by Anna; Ben's achievements no longer listen
		UserProfile.handleInappPurchase("coins_02", anna);
		// The "coins_02" item adds 40 coins to Anna's current profile.
		assertEquals(before + 40, UserProfile.currentProfile().gloryCoins());
		Achievement richNation = UserProfile.currentProfile().achievements().get(5);
		assertTrue(richNation instanceof AchievementRichNation);
		assertFalse(richNation.achieved());
		// Achievement 5 becomes achieved only after one scheduler tick, so its event is delivered
		// on the game loop; Ben's copy stays unachieved.
		CCScheduler.sharedScheduler().tick(1 / 60f);
		assertTrue(richNation.achieved());
		assertFalse(bensRichNation.achieved());
		UserProfile.currentProfile().saveToDisk();

		// After reset, both the coins and the achievement come back from disk.
		UserProfile.reset();
		UserProfile.selectProfile("Anna");
		assertEquals(before + 40, UserProfile.currentProfile().gloryCoins());
		assertTrue(UserProfile.currentProfile().achievements().get(5).achieved());
	}
}
