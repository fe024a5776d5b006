package com.hg.gunsandglory2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.dlc.BillingService;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.gunsandglory2.GameHost;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.debug.DebugMenu;
import com.hg.gunsandglory2.dlc.DlcItem;
import com.hg.gunsandglory2.dlc.DlcItemNode;
import com.hg.gunsandglory2.dlc.DlcScene;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.Achievements;
import com.hg.gunsandglory2.scenes.FactionSelection;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.scenes.GloryShop;
import com.hg.gunsandglory2.scenes.LevelSelection;
import com.hg.gunsandglory2.scenes.LoadingScene;
import com.hg.gunsandglory2.scenes.MainMenu;
import com.hg.gunsandglory2.scenes.PackSelection;
import com.hg.gunsandglory2.skills.BaseHitpoints;
import com.hg.gunsandglory2.skills.PrivateHitpoints;
import com.hg.gunsandglory2.skills.PrivateVolleysize;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.skills.StartingFund;
import com.yodo1.added.CMCCExitActivity;
import com.yodo1.added.CMCCMGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The menus' jobs, each run from the start as a user runs it: taps on the buttons, keys where the
 * code offers them (numbers of shared/gaps/jobs.md). Each test starts the game in a fresh process.
 */
@RunWith(GameHost.NewProcess.class)
public class MenuJobsTest {

	/** Starts the game and waits on the main menu until its intro is over. */
	static GameHost mainMenu() {
		GameHost host = GameHost.start();
		host.runUntil(MainMenu.class, 20);
		return host.run(3);
	}

	static CCNode running() {
		return CCDirector.sharedDirector().runningScene();
	}

	/** Counts the menu items in the node's tree that call the given method. */
	static int count(CCNode node, String selector) {
		int n = node instanceof CCMenuItem && selector.equals(ReflectionHelpers.getField(node, "selector_")) ? 1 : 0;
		for (CCNode child : node.children()) {
			n += count(child, selector);
		}
		return n;
	}

	/** Taps the shown item that calls the given method for the given profile slot (its tag). */
	static void tapSlot(GameHost host, String selector, int slot) {
		CCMenuItem item = slotItem(CCDirector.sharedDirector().runningScene(), selector, slot);
		CGGeometry.CGPoint p = item.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		host.tap(p.x, p.y);
	}

	private static CCMenuItem slotItem(CCNode node, String selector, int slot) {
		if (!node.visible()) {
			return null;
		}
		if (node instanceof CCMenuItem && node.tag() == slot && selector.equals(ReflectionHelpers.getField(node, "selector_"))) {
			return (CCMenuItem) node;
		}
		for (CCNode child : node.children()) {
			CCMenuItem found = slotItem(child, selector, slot);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types a name into the profile name dialog and confirms it. */
	static void enterName(GameHost host, String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_item_name_profile)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(0.5f);
	}

	/** The settings button shows the action bar; the options menu as the system builds it for it. */
	static Menu openOptions(GameHost host) {
		host.tapItem("onSettingsButton");
		assertTrue(Main.getInstance().getActionBar().isShowing());
		Menu menu = new RoboMenu(Main.getInstance());
		Main.getInstance().onCreateOptionsMenu(menu);
		Main.getInstance().onPrepareOptionsMenu(menu);
		return menu;
	}

	/** What a last session left in cmcc.txt: not activated, a level finished. */
	static void finishedLevelUnpaid() throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("cmcc.txt", 0);
		out.write(new byte[] { 0, 1 });
		out.close();
	}

	/** After a finished level, Play asks for the activation and the test pays it; the main menu. */
	static GameHost activated() throws Exception {
		finishedLevelUnpaid();
		GameHost host = mainMenu();
		GameInterface.payNextBilling();
		host.tapItem("onPlayButton").run(1);
		assertEquals(1, Main.getInstance().isActivation);
		return host;
	}

	/** A swipe to the next page, then LEFT and RIGHT: the pages shown after the swipe and after the keys. */
	static String turnPages(GameHost host) {
		WidgetCarousel pages = LevelJobsTest.child(running(), WidgetCarousel.class);
		host.drag(600, 240, 200, 240).run(1);
		int swiped = pages.page();
		host.key(KeyEvent.KEYCODE_DPAD_LEFT).key(KeyEvent.KEYCODE_DPAD_RIGHT).run(1);
		return swiped + "," + pages.page();
	}

	/** Play, the German side: the pack selection, once its fade is over. */
	static GameHost packSelection(GameHost host) {
		host.tapItem("onPlayButton").runUntil(FactionSelection.class, 3);
		host.tapItem("playGerman").runUntil(PackSelection.class, 3);
		return host.run(1);
	}

	static CharacterPopup popup(CCNode scene) {
		for (CCNode n : scene.children()) {
			if (n instanceof CharacterPopup) {
				return (CharacterPopup) n;
			}
		}
		return null;
	}

	/** Leaving the app pauses the game and saves the profile; on return the menu runs on. */
	@Test
	public void leaveAndReturn() {
		GameHost host = mainMenu();
		UserProfile.currentProfile().addGloryCoins(7);

		host.controller.pause().stop();
		assertTrue(CCDirector.sharedDirector().isPaused());
		UserProfile.reset(); // read back what was written on leaving
		UserProfile.selectProfile("");
		assertEquals(7, UserProfile.currentProfile().gloryCoins());

		host.controller.restart().resume();
		host.run(1);
		assertFalse(CCDirector.sharedDirector().isPaused());
		host.tapItem("onPlayButton").runUntil(FactionSelection.class, 3);
	}

	/** Back on the menu asks through the carrier's exit screens; yes, then no, ends the game. */
	@Test
	public void backExitsThroughTheCarrierScreens() throws Exception {
		GameHost host = mainMenu();

		host.key(KeyEvent.KEYCODE_BACK);
		host.controller.pause().stop();
		assertEquals(CMCCExitActivity.class.getName(), host.answerScreen(R.id.cmcc_button_yes).getComponent().getClassName());
		assertEquals(CMCCMGActivity.class.getName(), host.answerScreen(R.id.cmcc_button_no).getComponent().getClassName());
		host.controller.restart().resume();
		host.run(1);

		assertTrue(Main.getInstance().isFinishing());
	}

	/** After a finished level, Play asks for the activation; unpaid, the menu stays. */
	@Test
	public void playAfterAFinishedLevelAsksForActivation() throws Exception {
		finishedLevelUnpaid();
		GameHost host = mainMenu();

		host.tapItem("onPlayButton").run(2);

		assertTrue(running() instanceof MainMenu);
		assertEquals(0, Main.getInstance().isActivation);
	}

	/** Play, then the US side: the profile plays the US and the pack selection follows. */
	@Test
	public void playAndChooseAFaction() {
		GameHost host = mainMenu();

		host.tapItem("onPlayButton");
		host.runUntil(FactionSelection.class, 3);
		host.tapItem("playUs");
		host.runUntil(PackSelection.class, 3);

		assertSame(FactionAmerican.class, UserProfile.currentProfile().playerFactionClass());
	}

	/** Name the first profile, add one, a taken name refused, rename, bring to the top, delete. */
	@Test
	public void manageProfiles() {
		GameHost host = mainMenu();
		host.tapItem("onProfileButton"); // the first profile has no name yet
		enterName(host, "Anna");
		assertEquals("Anna", UserProfile.currentProfile().profileName());

		host.tapItem("onProfileButton").run(1); // now the profile view opens
		tapSlot(host, "onProfileSelected", 1); // an empty slot asks for a name
		enterName(host, "Ben");
		tapSlot(host, "onProfileSelected", 2);
		enterName(host, "Anna"); // taken
		assertEquals(Arrays.asList("Anna", "Ben", ""), Arrays.asList(UserProfile.allProfiles()));

		tapSlot(host, "onProfileEdit", 1);
		enterName(host, "Bert");
		tapSlot(host, "onProfileSelected", 1); // to the top, selected, and the view closes
		host.run(1);
		assertEquals("Bert", UserProfile.currentProfile().profileName());
		assertEquals("Bert", UserProfile.allProfiles()[UserProfile.getProfileMenuOrder(0)]);

		host.tapItem("onProfileButton").run(1);
		tapSlot(host, "onProfileDelete", 1); // Anna, now second
		host.tapItem("confirmDelete").run(1);
		assertEquals(Arrays.asList("", "Bert", ""), Arrays.asList(UserProfile.allProfiles()));
	}

	/** Help pages open as a carousel, turn with a key, and close. */
	@Test
	public void helpPages() {
		GameHost host = mainMenu();
		host.tapItem("onHelpButton").run(2);
		CGGeometry.CGPoint back = GameHost.item("onHelpBack").convertToWorldSpaceAR(CGGeometry.CGPointZero); // the close button lies on the screen
		assertTrue(back.x + "," + back.y, back.x > 0 && back.x < 800 && back.y > 0 && back.y < 480);
		CCNode help = running().getChildByTag(MainMenu.kTagHelpScreen);
		assertNotNull(help);
		WidgetCarousel pages = null;
		for (CCNode n : help.children()) {
			if (n instanceof WidgetCarousel) {
				pages = (WidgetCarousel) n;
			}
		}
		assertEquals(16, pages.pageCount());
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT).run(1);
		assertEquals(2, pages.page());
		host.tapItem("onHelpBack").run(2);
		assertNull(running().getChildByTag(MainMenu.kTagHelpScreen));
	}

	/** The sound dialog's switches and volumes are kept in the options. */
	@Test
	public void soundSettings() {
		GameHost host = mainMenu();
		Main.getInstance().onOptionsItemSelected(openOptions(host).findItem(R.id.settings_sound));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sfx_checkbox).performClick();
		((SeekBar) dialog.findViewById(R.id.music_volume)).setProgress(30);
		dialog.findViewById(R.id.sound_settings_ok).performClick();
		host.run(0.1f);

		SharedPreferences options = Main.getInstance().getSharedPreferences("options", 0);
		assertFalse(options.getBoolean("sfxEnabled", true));
		assertTrue(options.getBoolean("musicEnabled", false));
		assertEquals(0.3f, options.getFloat("volumeMusic", 0), 0.001f);
		assertFalse(Main.getInstance().getActionBar().isShowing());
	}

	/** Vibration switched off and kept; the about box opens and closes. */
	@Test
	public void vibrationAndAbout() {
		GameHost host = mainMenu();
		Menu menu = openOptions(host);
		assertTrue(menu.findItem(R.id.settings_vibra).isVisible());
		Main.getInstance().onOptionsItemSelected(menu.findItem(R.id.settings_vibra));
		assertFalse(Main.getInstance().getSharedPreferences("options", 0).getBoolean("vibraEnabled", true));

		Main.getInstance().onOptionsItemSelected(openOptions(host).findItem(R.id.settings_info));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(0.1f);
		assertFalse(about.isShowing());
		assertNull(MainActivity.instance.currentDialog);
	}

	/** With the debug flag switched on at run time, the debug menu opens, pauses and cheats. */
	@Test
	public void debugMenu() {
		GameHost host = mainMenu();
		assertFalse(openOptions(host).findItem(R.id.settings_debug).isVisible());
		Main.getInstance().hideActionBar();
		GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU = true;
		MenuItem debug = openOptions(host).findItem(R.id.settings_debug);
		assertTrue(debug.isVisible());
		int coins = UserProfile.currentProfile().gloryCoins();

		Main.getInstance().onOptionsItemSelected(debug);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DebugMenu);
		assertTrue(CCDirector.sharedDirector().isPaused());
		dialog.findViewById(R.id.button_cheat_coins).performClick();
		dialog.findViewById(R.id.debug_ok).performClick();
		host.run(0.1f);

		assertEquals(coins + 100, UserProfile.currentProfile().gloryCoins());
		assertFalse(dialog.isShowing());
		assertFalse(CCDirector.sharedDirector().isPaused());
	}

	/** Without the social features the pole offers more games, which go to the carrier's view. */
	@Test
	public void moreGames() {
		GameHost host = mainMenu();
		assertNull(GameHost.item("onFacebookButton"));

		host.tapItem("onMoregameButton").run(1);
		assertTrue(running() instanceof MainMenu);
		assertNull(shadowOf(Main.getInstance()).getNextStartedActivity());
	}

	/** The buy button on the helmet opens the in-app shop. */
	@Test
	public void buyButtonOpensTheShop() {
		mainMenu().tapItem("onBuyButton").runUntil(DlcScene.class, 3);
	}

	/** The achievements screen lists the profile's achievements; back returns to the menu. */
	@Test
	public void achievementsScreen() {
		GameHost host = mainMenu();
		host.tapItem("onAchievementButton");
		Achievements screen = host.runUntil(Achievements.class, 3);

		assertEquals(20, count(screen, "pressed"));
		host.run(1).key(KeyEvent.KEYCODE_BACK); // closes the one-time popup that offers OpenFeint
		host.run(1).key(KeyEvent.KEYCODE_BACK);
		host.runUntil(MainMenu.class, 3);
	}

	/** A tap on the saluting pigeon makes it salute back, then it greets again. */
	@Test
	public void pokeThePigeon() {
		GameHost host = mainMenu();
		CCNode pigeon = GameHost.item("onPigeonClicked").parent().parent();
		assertNotNull(pigeon.userData()); // greeted, now in its idle loop

		host.tapItem("onPigeonClicked");
		assertNull(pigeon.userData());
		assertEquals(1, pigeon.numberOfRunningActions());
		host.run(6);
		assertNotNull(pigeon.userData());
	}

	/** 13, during the intro: the buttons still growing from scale 0 don't take a tap on the pigeon. */
	@Test
	public void pokeThePigeonDuringTheIntro() {
		GameHost host = GameHost.start();
		host.runUntil(MainMenu.class, 20);
		CCNode pigeon = GameHost.item("onPigeonClicked").parent().parent();
		assertNull(pigeon.userData());

		host.tapItem("onPigeonClicked");
		assertNotNull(pigeon.userData());
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Activated, the second pack is reached: locked, it says so in a popup; the first opens its levels. */
	@Test
	public void chooseALevelPack() throws Exception {
		GameHost host = packSelection(activated());
		PackSelection packs = (PackSelection) running();

		host.key(KeyEvent.KEYCODE_DPAD_RIGHT).run(1);
		host.tapItem("onPackLocked").run(1);
		assertNotNull(popup(packs));
		host.tap(400, 240).run(1); // closes the popup
		assertNull(popup(packs));

		host.key(KeyEvent.KEYCODE_DPAD_LEFT).run(1);
		host.tapItem("onPackSelected");
		host.runUntil(LevelSelection.class, 3);
		assertEquals("Ardennes I", UserProfile.currentProfile().getCurrentLevelpack());
	}

	/** A locked difficulty is refused with a popup; the open one loads the level. */
	@Test
	public void chooseALevelAndDifficulty() {
		GameHost host = packSelection(mainMenu());
		host.tapItem("onPackSelected");
		LevelSelection levels = host.runUntil(LevelSelection.class, 3);
		host.run(1);

		host.tapItem("onLevelLocked"); // medium, not won on easy yet: chosen,
		host.tapItem("onLevelSelected").run(1); // and started by a tap on the preview
		assertNotNull(popup(levels));
		assertSame(levels, running());
		host.tap(400, 240).run(1);

		host.tapItem("onEasyClicked");
		host.tapItem("onLevelSelected");
		host.runUntil(LoadingScene.class, 4);
		assertEquals(UserProfile.currentProfile().getLevelPackData("Ardennes I").levelNames[0], UserProfile.currentProfile().getCurrentLevel());
	}

	/** Not activated, the packs and levels keep to their first; once paid, the same input goes on. */
	@Test
	public void theDemoKeepsToTheFirstPackAndLevelUntilActivated() throws Exception {
		GameHost host = packSelection(mainMenu());
		assertEquals("1,1", turnPages(host));
		host.tapItem("onPackSelected").runUntil(LevelSelection.class, 3);
		assertEquals("1,1", turnPages(host.run(1)));

		host.quit();
		host = packSelection(activated());
		assertEquals("2,2", turnPages(host));
		host.key(KeyEvent.KEYCODE_DPAD_LEFT).run(1).tapItem("onPackSelected").runUntil(LevelSelection.class, 3);
		assertEquals("2,2", turnPages(host.run(1)));
	}

	/** A skill level refused while the glory coins are short, then bought with them. */
	@Test
	public void gloryShopSkillLevel() {
		GameHost host = packSelection(mainMenu());
		host.tapItem("onShopClicked").runUntil(GloryShop.class, 3);
		host.run(1).tap(400, 240).run(1); // closes the shop's welcome
		for (CCNode tab : GameHost.item("switchCategory").parent().children()) { // every category tab lies on the screen
			CGGeometry.CGPoint p = tab.convertToWorldSpaceAR(CGGeometry.CGPointZero);
			assertTrue(p.x + "," + p.y, p.x > 0 && p.x < 800 && p.y > 0 && p.y < 480);
		}
		Skill skill = UserProfile.currentProfile().skills().get(GameHost.item("switchSkill").tag());
		int level = skill.getCurrentLevel();

		host.tapItem("switchSkill").run(1);
		assertNull(GameHost.item("onUpgradeOK")); // short: only the way to the coin shop
		assertNotNull(GameHost.item("onGotoShopFromPopup"));
		host.tapItem("onUpgradeCancel").run(1);
		assertEquals(level, skill.getCurrentLevel());

		UserProfile.currentProfile().addGloryCoins(skill.getNextSkillCost() + 2); // as won in levels
		host.tapItem("switchSkill").run(1);
		host.tapItem("onUpgradeOK").run(1);
		assertEquals(level + 1, skill.getCurrentLevel());
		assertEquals(2, UserProfile.currentProfile().gloryCoins());
	}

	/** The shop lists its items; a purchase is answered unpaid; a paid one credits the coins. */
	@Test
	public void inAppShopPurchase() {
		GameHost host = mainMenu();
		host.tapItem("onBuyButton");
		DlcScene shop = host.runUntil(DlcScene.class, 3);
		host.run(1).tap(400, 240).run(1); // closes the character's greeting
		WidgetCarousel items = null;
		for (CCNode n : shop.children()) {
			if (n instanceof WidgetCarousel) {
				items = (WidgetCarousel) n;
			}
		}
		ArrayList<String> ids = new ArrayList<String>();
		for (CCNode page : items.pageCache()) {
			ids.add(((DlcItem) ReflectionHelpers.getField(page, "item_")).itemId());
		}
		assertEquals(Arrays.asList("coins_01", "coins_02", "coins_03", "coins_04", "sponsorpay_wall", "silver_01", "sponsorpay_wall"), ids);
		DlcItemNode coins250 = (DlcItemNode) items.currentPage();
		assertEquals("coins_04", ((DlcItem) ReflectionHelpers.getField(coins250, "item_")).itemId());
		int coins = UserProfile.currentProfile().gloryCoins();

		host.tapItem(coins250, "onBuyClicked").run(1);
		assertEquals(coins, UserProfile.currentProfile().gloryCoins());

		BillingService.payNextPurchase();
		host.tapItem(coins250, "onBuyClicked").run(1);
		assertEquals(coins + 250 + 1, UserProfile.currentProfile().gloryCoins()); // +1: the achievement for a bought package
	}

	/**
	 * A level won with two bases standing, after a first win has given the profile its star,
	 * asks at its end to be rated: "now" marks the profile and closes the prompt for good.
	 */
	@Test
	public void rateMePrompt() {
		CGGeometry.rand.setSeed(1); // the enemies' choices of base
		GameHost host = LevelJobsTest.packSelection(GameHost.start());
		LevelJobsTest.buySkills(host, 5, StartingFund.class, BaseHitpoints.class, PrivateVolleysize.class, PrivateHitpoints.class);
		LevelJobsTest.winHoldingTwoBases(LevelJobsTest.firstLevelFromPacks(host));
		assertTrue("won with two bases", Level.sharedInstance().basesLeft >= 2);
		assertNull("the profile had no star before: no prompt", ShadowDialog.getLatestDialog());
		// unpaid, the level's end leads nowhere further: the user starts the game again and plays
		// the level won once more, the only one the level list shows
		host.quit();
		host = LevelJobsTest.packSelection(GameHost.start());
		host.tapItem("onPackSelected");
		host.runUntil(LevelSelection.class, 5);
		host.run(1).tapItem("onEasyClicked");
		LevelJobsTest.winHoldingTwoBases(LevelJobsTest.tapToPlay(host).run(0.5f));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue("the level's end asks to be rated", prompt != null && prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1);

		assertTrue(UserProfile.currentProfile().hasRatemeclicked());
		assertTrue(MoreGames.getSharedPreferences().getBoolean("rateme.closed", false));
		assertFalse(MoreGames.Notifications.requestForcedNotification(MainActivity.instance, RateMeNotification.class));
	}
}
