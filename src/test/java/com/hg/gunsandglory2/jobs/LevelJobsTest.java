package com.hg.gunsandglory2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.R;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.dlc.BillingService;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.AirDropPlane;
import com.hg.gunsandglory2.dlc.DlcScene;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GloryShop;
import com.hg.gunsandglory2.scenes.LevelendScene;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerPlayer;
import com.openfeint.api.OpenFeint;
import com.yodo1.added.CMCCExitActivity;

import com.flurry.android.FlurryAgent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import org.robolectric.util.ReflectionHelpers;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.GameHost;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.hud.LevelIntro;
import com.hg.gunsandglory2.hud.PauseScreen;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObjectFactory;
import com.hg.gunsandglory2.scenes.FactionSelection;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.LevelSelection;
import com.hg.gunsandglory2.scenes.LoadingScene;
import com.hg.gunsandglory2.scenes.MainMenu;
import com.hg.gunsandglory2.scenes.PackSelection;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.objects.GameObjectCoin;
import com.hg.gunsandglory2.skills.BaseHitpoints;
import com.hg.gunsandglory2.skills.SkillCrateAirstrike;
import com.hg.gunsandglory2.skills.SkillCrateHeal;
import com.hg.gunsandglory2.skills.SkillCrateMine;
import com.hg.gunsandglory2.skills.SkillCrateMoral;
import com.hg.gunsandglory2.skills.SkillCrateRepair;
import com.hg.gunsandglory2.crates.AirStrike;
import com.hg.gunsandglory2.crates.Bomb;
import com.hg.gunsandglory2.crates.CrateAirStrike;
import com.hg.gunsandglory2.crates.CrateHeal;
import com.hg.gunsandglory2.crates.CrateMine;
import com.hg.gunsandglory2.crates.CrateMoral;
import com.hg.gunsandglory2.crates.CrateRepair;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.crates.MineField;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.skills.PrivateHitpoints;
import com.hg.gunsandglory2.skills.PrivateVolleysize;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.skills.StartingFund;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The jobs of playing a level (jobs.md 16-38), each run from the launcher through taps. */
@RunWith(GameHost.NewProcess.class)
public class LevelJobsTest {

	/** Start, Play, the US faction, the first pack, its first level on easy, and tap to play. */
	static GameHost playFirstLevel() {
		// the same game every run: the enemies' choices of base follow the game's one random source
		CGGeometry.rand.setSeed(1);
		return toFirstLevel(GameHost.start());
	}

	/** From the start of the game through the menus into the first level, on easy. */
	static GameHost toFirstLevel(GameHost host) {
		return firstLevelFromPacks(packSelection(host));
	}

	/** From the start of the game to the pack selection, as the US. */
	static GameHost packSelection(GameHost host) {
		host.runUntil(MainMenu.class, 30);
		host.run(3);
		host.tapItem("onPlayButton");
		host.runUntil(FactionSelection.class, 5);
		host.run(1);
		host.tapItem("playUs");
		host.runUntil(PackSelection.class, 5);
		return host.run(1);
	}

	/** From the pack selection into the first level, on easy, and tap to play. */
	static GameHost firstLevelFromPacks(GameHost host) {
		host.tapItem("onPackSelected");
		host.runUntil(LevelSelection.class, 5);
		host.run(1);
		host.tapItem("onEasyClicked");
		return tapToPlay(host).run(0.5f);
	}

	/** The level loads; a tap on its loading screen starts it. */
	static GameHost tapToPlay(GameHost host) {
		host.runUntil(LoadingScene.class, 5);
		host.run(3);
		host.tap(400, 240);
		host.runUntil(GameScene.class, 5);
		return host;
	}

	static GameScene game() {
		return (GameScene) CCDirector.sharedDirector().runningScene();
	}

	static <T extends CCNode> T child(CCNode parent, Class<T> cls) {
		for (CCNode c : parent.children()) {
			if (cls.isInstance(c)) {
				return cls.cast(c);
			}
		}
		return null;
	}

	/** Taps the middle of a node as it shows on the screen. */
	static void tapNode(GameHost host, CCNode n) {
		CGGeometry.CGPoint p = n.convertToWorldSpace(new CGGeometry.CGPoint(n.contentSize().width / 2, n.contentSize().height / 2));
		host.tap(p.x, p.y);
	}

	/**
	 * Drags the map by its empty middle, as a user scrolls, until the given map point shows near
	 * the screen's middle; returns where it shows.
	 */
	static CGGeometry.CGPoint show(GameHost host, float mapX, float mapY) {
		CGGeometry.CGPoint p = null;
		for (int i = 0; i < 6; ++i) {
			p = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(mapX, mapY));
			float dx = Math.max(-300, Math.min(300, 400 - p.x));
			float dy = Math.max(-180, Math.min(180, 240 - p.y));
			if (Math.abs(dx) < 60 && Math.abs(dy) < 60) {
				break;
			}
			float sx = 400 - dx / 2, sy = 240 - dy / 2;
			for (float[] c : new float[][] { { 0, 0 }, { 0, 100 }, { 0, -100 }, { 150, 0 }, { -150, 0 } }) {
				CGGeometry.CGPoint m = BackgroundMap.currentMap().convertToNodeSpace(new CGGeometry.CGPoint(sx + c[0], sy + c[1]));
				boolean free = true;
				for (GameObjectFactory f : Level.sharedInstance().factories) {
					free &= !f.containsPoint(m.x, m.y);
				}
				for (GameObjectUnit u : UnitManagerCollection.sharedInstance().getPlayerUnitManager().units) {
					free &= Math.abs(u.position.x - m.x) > 60 || Math.abs(u.position.y - m.y) > 60;
				}
				if (free) {
					sx += c[0];
					sy += c[1];
					break;
				}
			}
			host.drag(sx, sy, sx + dx, sy + dy).run(0.5f);
		}
		return p;
	}

	/** Drags a unit across the map in steps that fit on the screen, then lets it go, until it stands at the point. */
	static void moveUnit(GameHost host, GameObjectUnit u, float x, float y) {
		for (int i = 0; i < 8 && (Math.abs(x - u.position.x) > 20 || Math.abs(y - u.position.y) > 20); ++i) {
			float dx = x - u.position.x, dy = y - u.position.y;
			float f = Math.min(1f, Math.min(250f / Math.abs(dx), 150f / Math.abs(dy)));
			show(host, u.position.x + dx * f / 2, u.position.y + dy * f / 2);
			CGGeometry.CGPoint from = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(u.position.x, u.position.y));
			CGGeometry.CGPoint to = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(u.position.x + dx * f, u.position.y + dy * f));
			host.drag(from.x, from.y, to.x, to.y);
			CGGeometry.CGPoint at = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(u.position.x, u.position.y));
			host.tap(at.x, at.y);
			for (int t = 0; t < 20 && u.path != null; ++t) {
				host.run(0.5f);
			}
		}
	}

	/** Taps the shown menu item with that selector, on a popup over the scene or in the scene. */
	static void tapSel(GameHost host, String selector) {
		CCMenuItem item = null;
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		if (popup != null) {
			item = find(popup, selector);
		}
		if (item == null) {
			item = find(CCDirector.sharedDirector().runningScene(), selector);
		}
		assertNotNull("no " + selector + " shown", item);
		tapNode(host, item);
	}

	static CCMenuItem find(CCNode node, String selector) {
		if (!node.visible()) {
			return null;
		}
		if (node instanceof CCMenuItem && ((CCMenuItem) node).isEnabled() && selector.equals(ReflectionHelpers.getField(node, "selector_"))) {
			return (CCMenuItem) node;
		}
		for (CCNode c : node.children()) {
			CCMenuItem found = find(c, selector);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Buys the cheapest unit at the level's first factory, as a user taps the factory and its button. */
	static GameObjectUnit buySoldier(GameHost host) {
		GameObjectFactory factory = Level.sharedInstance().factories.get(0);
		show(host, factory.position.x, factory.position.y);
		GameObjectUnit u = buyUnit(host, 0);
		host.run(0.5f);
		return u;
	}

	/** Taps the level's first factory and the button of its selection at the index (0 the soldier); the unit bought, or null. */
	static GameObjectUnit buyUnit(GameHost host, int button) {
		java.util.ArrayList<GameObjectUnit> units = UnitManagerCollection.sharedInstance().getPlayerUnitManager().units;
		int before = units.size();
		tapNode(host, Level.sharedInstance().factories.get(0));
		GameObjectFactory.Selection buttons = child(BackgroundMap.currentMap().hooverLayer(), GameObjectFactory.Selection.class);
		if (buttons != null && buttons.children().size() > button) {
			tapNode(host, buttons.children().get(button));
		}
		return units.size() > before ? units.get(units.size() - 1) : null;
	}

	/** The shown menu item with that selector and tag, or null. */
	static CCMenuItem tagged(CCNode node, String selector, int tag) {
		if (!node.visible()) {
			return null;
		}
		if (node instanceof CCMenuItem && node.tag() == tag && selector.equals(ReflectionHelpers.getField(node, "selector_"))) {
			return (CCMenuItem) node;
		}
		for (CCNode c : node.children()) {
			CCMenuItem found = tagged(c, selector, tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * From the pack selection into the glory shop, where the user buys 250 glory coins in the coin
	 * shop (the test's own purchase) and then each given skill up to the given level.
	 */
	@SafeVarargs
	static void buySkills(GameHost host, int level, Class<? extends Skill>... skills) {
		host.tapItem("onShopClicked");
		host.runUntil(GloryShop.class, 5);
		host.run(1).tap(400, 240).run(1); // the shop's welcome
		host.tapItem("onGotoShop");
		DlcScene dlc = host.runUntil(DlcScene.class, 5);
		host.run(1).tap(400, 240).run(1); // the character's greeting
		BillingService.payNextPurchase();
		host.tapItem(child(dlc, WidgetCarousel.class).currentPage(), "onBuyClicked"); // 250 coins, the first page
		host.run(1);
		tapSel(host, "onBack");
		host.runUntil(GloryShop.class, 5);
		host.run(1);
		for (Class<? extends Skill> cls : skills) {
			int index = 0;
			while (!cls.isInstance(UserProfile.currentProfile().skills().get(index))) {
				++index;
			}
			Skill skill = UserProfile.currentProfile().skills().get(index);
			CCNode shop = CCDirector.sharedDirector().runningScene();
			tapNode(host, tagged(shop, "switchType", skill.getSuperCategory()));
			host.run(1);
			CCMenuItem tab = tagged(shop, "switchCategory", skill.getCategory());
			if (tab != null) { // the open tab hides its button
				tapNode(host, tab);
				host.run(1);
			}
			while (skill.getCurrentLevel() < level) {
				tapNode(host, tagged(shop, "switchSkill", index));
				host.run(0.5f);
				tapSel(host, "onUpgradeOK");
				host.run(0.5f);
				skill = UserProfile.currentProfile().skills().get(index);
			}
		}
		tapSel(host, "onBack");
		host.runUntil(PackSelection.class, 5);
		host.run(1);
	}

	/** Fast forward on, nothing defended, until the level is lost and its results are counted. */
	static LevelendScene loseLevel(GameHost host) {
		for (int i = 0; i < 60 && CCDirector.sharedDirector().runningScene() instanceof GameScene; ++i) {
			fightOn(host);
			host.run(5);
		}
		return levelEnd(host);
	}

	/** Turns fast forward on again where the game turned it off. */
	static void fastForward(GameHost host) {
		if (CCDirector.sharedDirector().runningScene() instanceof GameScene && !Director.isFastForwardEnabled()) {
			host.tapItem("playClicked");
		}
	}

	/** Declines the retry prompt, if shown, and keeps the fight fast forward. */
	static void fightOn(GameHost host) {
		if (CCDirector.sharedDirector().notificationNode() instanceof Popup) {
			tapSel(host, "onRetryCancel");
		}
		fastForward(host);
	}

	/** The level's results, counted until its menu shows. */
	static LevelendScene levelEnd(GameHost host) {
		LevelendScene end = host.runUntil(LevelendScene.class, 10);
		for (int i = 0; i < 60 && find(end, "onRestart") == null; ++i) {
			host.run(0.5f);
		}
		host.run(1);
		return end;
	}

	/**
	 * Plays the first level to its end, fast forward. The spawn points send nearly all enemies to
	 * the top base and the middle one, so the soldiers bought from each cash go by turns before
	 * these two: first to the right, out of the factory's way, then up to their post. The coins of
	 * the kills are collected by taps.
	 */
	static LevelendScene winHoldingTwoBases(GameHost host) {
		closeIntro(host);
		host.tapItem("zoomMinusClicked").run(0.5f).tapItem("zoomMinusClicked").run(1); // the factory and both posts in view
		show(host, 640, 680);
		java.util.ArrayList<GameObjectUnit> units = UnitManagerCollection.sharedInstance().getPlayerUnitManager().units;
		int posted = 0;
		for (int i = 0; i < 150 && CCDirector.sharedDirector().runningScene() instanceof GameScene; ++i) {
			Level level = Level.sharedInstance();
			for (CCNode c : new java.util.ArrayList<CCNode>(BackgroundMap.currentMap().children())) {
				if (c instanceof GameObjectCoin && !((GameObjectCoin) c).collected && CCDirector.sharedDirector().runningScene() instanceof GameScene) {
					tapNode(host, c);
				}
			}
			for (int k = 0; k < 16 && CCDirector.sharedDirector().runningScene() instanceof GameScene && level.currentCash() >= 2; ++k) {
				int before = units.size();
				buyUnit(host, 0);
				if (units.size() > before) {
					GameObjectUnit u = units.get(before);
					int n = posted++;
					command(host, u, 500, 420);
					for (int t = 0; t < 10 && u.path != null; ++t) {
						host.run(0.5f);
					}
					if (n % 2 == 0) {
						command(host, u, 300 + n / 2 % 3 * 50, 920 - n / 6 % 2 * 40);
					} else {
						command(host, u, 430 + n / 2 % 3 * 45, 680 - n / 6 % 2 * 45);
					}
				}
			}
			if (level.preparationTime > 0 && !level.preparationSpeedUp) {
				host.tapItem("preparationTimerClicked");
			}
			if (level.preparationTime <= 0) {
				fightOn(host);
			}
			host.run(2);
		}
		return levelEnd(host);
	}

	/** Drags the unit on the screen to the map point, then a tap lets it go. */
	static void command(GameHost host, GameObjectUnit u, float x, float y) {
		CGGeometry.CGPoint from = u.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		CGGeometry.CGPoint to = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(x, y));
		host.drag(from.x, from.y, to.x, to.y).run(0.5f);
		tapNode(host, u);
	}

	/** Closes the level's intro with a tap on its speech bubble. */
	static void closeIntro(GameHost host) {
		host.run(3);
		LevelIntro intro = child(game(), LevelIntro.class);
		assertNotNull("the level opens with its intro", intro);
		tapNode(host, intro.children().get(1));
		host.run(1.5f);
	}

	@Test
	public void loadLevelAndTapToPlay() {
		playFirstLevel();
		assertEquals("valley_of_guns", Level.sharedInstance().name());
		assertEquals(6, Level.sharedInstance().currentCash());
		assertEquals(3, Level.sharedInstance().basesLeft);
		assertTrue(Level.sharedInstance().waveCount > 0);
	}

	@Test
	public void introHoldsTheTimerUntilTappedAway() {
		GameHost host = playFirstLevel();
		host.run(3);
		float before = Level.sharedInstance().preparationTime;
		host.run(2);
		assertEquals("the intro holds the build timer", before, Level.sharedInstance().preparationTime, 0.001f);
		tapNode(host, child(game(), LevelIntro.class).children().get(1));
		host.run(1.5f);
		assertNull(child(game(), LevelIntro.class));
		host.run(2);
		assertTrue(Level.sharedInstance().preparationTime < before - 1);
	}

	/** The profile (savegame) reads the device's clock, which the test moves on. */
	@Test
	@Config(instrumentedPackages = "com.hg.gunsandglory2.savegame")
	public void welcomeBackBonusAfterHoursAway() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		assertEquals(0, UserProfile.currentProfile().airDrops());
		// the user leaves the game, comes back nine hours later and the game starts anew
		host.quit();
		ShadowSystemClock.advanceBy(Duration.ofHours(9));
		host = toFirstLevel(GameHost.start());
		host.run(3);
		LevelIntro intro = child(game(), LevelIntro.class);
		assertNotNull("the welcome back", intro);
		tapNode(host, intro.children().get(1));
		host.run(1.5f);
		assertEquals("one air drop for each tier of time away", 3, UserProfile.currentProfile().airDrops());
		assertEquals(0, UserProfile.currentProfile().bonusAirDropsForLastVisit());
	}

	@Test
	public void buildPhaseThenWaveStartedEarly() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		assertEquals(1, Level.sharedInstance().currentWave);
		assertTrue(Level.sharedInstance().preparationTime > 5);
		host.tapItem("preparationTimerClicked");
		assertTrue(Level.sharedInstance().preparationSpeedUp);
		host.run(3);
		assertTrue("the wave starts early", Level.sharedInstance().preparationTime <= 0);
		host.run(5);
		assertTrue(Level.sharedInstance().enemiesAlive() > 0);
	}

	@Test
	public void buyUnitsAtAFactoryUntilTheCashIsGone() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		GameObjectFactory factory = Level.sharedInstance().factories.get(0);
		int bought = 0;
		for (int i = 0; i < 4; ++i) {
			tapNode(host, factory);
			assertTrue(factory.isSelectionOpen());
			CCNode soldier = BackgroundMap.currentMap().hooverLayer().children().get(0).children().get(0);
			tapNode(host, soldier);
			host.run(0.5f);
			bought = UnitManagerCollection.sharedInstance().getPlayerUnitManager().units.size();
			if (i < 3) {
				assertEquals(i + 1, bought);
			}
		}
		assertEquals("no cash, no fourth soldier", 3, bought);
		assertEquals(0, Level.sharedInstance().currentCash());
	}

	@Test
	public void fastForwardOnAndOffWithPause() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		host.tapItem("playClicked");
		assertTrue(Director.isFastForwardEnabled());
		host.tapItem("playClicked");
		assertFalse(Director.isFastForwardEnabled());
		host.tapItem("playClicked");
		host.tapItem("pauseClicked");
		assertFalse("pausing ends fast forward", Director.isFastForwardEnabled());
	}

	@Test
	public void zoomOutAndIn() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		float start = BackgroundMap.currentMap().scale();
		host.tapItem("zoomMinusClicked");
		host.run(1);
		float out = BackgroundMap.currentMap().scale();
		assertTrue(out < start);
		host.tapItem("zoomPlusClicked");
		host.run(1);
		assertTrue(BackgroundMap.currentMap().scale() > out);
	}

	@Test
	public void pinchZoomOnAMultitouchScreen() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.touchscreen.multitouch", true);
		GameHost host = playFirstLevel();
		closeIntro(host);
		assertNull("no zoom buttons", GameHost.item("zoomMinusClicked"));
		BackgroundMap map = BackgroundMap.currentMap();
		host.pinch(400, 240, 300, 200);
		float out = map.scale();
		assertTrue("pinched in, zoomed out: " + out, out < 0.7f && out > map.minZoom());
		host.pinch(400, 240, 100, 400);
		assertEquals(BackgroundMap.MAX_ZOOM, map.scale(), 0.001f);
		host.pinch(400, 240, 400, 100);
		assertEquals(map.minZoom(), map.scale(), 0.001f);
	}

	@Test
	public void pauseAndResume() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		host.tapItem("pauseClicked");
		assertNotNull(game().getChildByTag(GameScene.PAUSE_SCREEN_TAG));
		float t = Level.sharedInstance().preparationTime;
		host.run(2);
		assertEquals("paused", t, Level.sharedInstance().preparationTime, 0.001f);
		host.tapItem("onResumeGame");
		assertNull(game().getChildByTag(GameScene.PAUSE_SCREEN_TAG));
		host.run(2);
		assertTrue(Level.sharedInstance().preparationTime < t - 1);
	}
	@Test
	public void selectCommandAndDragUnits() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		UnitManagerPlayer player = (UnitManagerPlayer) UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		GameObjectUnit a = buySoldier(host);
		tapNode(host, a);
		assertTrue(player.selectedUnit == a);
		float ax = a.position.x;
		CGGeometry.CGPoint target = BackgroundMap.currentMap().convertToWorldSpace(new CGGeometry.CGPoint(a.position.x + 120, a.position.y + 40));
		host.tap(target.x, target.y);
		host.run(3);
		assertTrue("commanded by a tap on the ground", a.position.x > ax + 80);
		tapNode(host, a);
		assertNull("a second tap lets it go", player.selectedUnit);

		GameObjectUnit b = buySoldier(host);
		float by = b.position.y;
		CGGeometry.CGPoint from = b.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		host.drag(from.x, from.y, from.x + 40, from.y - 90);
		assertTrue(player.selectedUnit == b);
		host.run(3);
		assertTrue("dragged down", b.position.y < by - 60);
	}

	/** Two units bought come out side by side, and one sent through the other goes round it. */
	@Test
	public void boughtUnitsStandApartAndGoRoundEachOther() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		GameObjectUnit a = buySoldier(host);
		GameObjectUnit b = buyUnit(host, 0);
		host.run(0.5f);
		float dx = a.position.x - b.position.x, dy = a.position.y - b.position.y;
		float d = (float) Math.hypot(dx, dy);
		assertTrue("apart: " + d, d >= 20);

		float x = a.position.x + dx / d * 100, y = a.position.y + dy / d * 100;
		command(host, b, x, y);
		host.run(10);
		assertNull("arrived", b.path);
		assertEquals(x, b.position.x, 20);
		assertEquals(y, b.position.y, 20);
	}

	/** Enemies that meet a unit beside their route stop and fire at it. */
	@Test
	public void enemiesFireAtAUnitBesideTheirRoute() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		GameObjectUnit soldier = buySoldier(host);
		moveUnit(host, soldier, 600, 800); // beside the first wave's way to the top base
		host.tapItem("preparationTimerClicked");
		fastForward(host);
		for (int i = 0; i < 60 && soldier.hitPoints == soldier.maxHitPoints; ++i) {
			host.run(1);
		}
		assertTrue("hit", soldier.hitPoints < soldier.maxHitPoints);
	}

	/** A tank whose enemies come from off its first heading turns its turret to them and fires. */
	@Test
	public void aTankTurnsItsTurretToTheEnemyAndFires() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		show(host, 352, 480);
		GameObjectUnit tank = buyUnit(host, 1);
		moveUnit(host, tank, 600, 560);
		float firstHeading = tank.turret.requestedMovementAngle;
		host.tapItem("preparationTimerClicked");
		fastForward(host);
		boolean fired = false;
		for (int i = 0; i < 480 && !fired; ++i) {
			float before = tank.timeSinceLastShot;
			host.run(0.25f);
			fired = tank.timeSinceLastShot < before;
		}
		assertTrue("fired", fired);
		assertTrue("turned", Math.abs(GameObjectUnit.angleDifference(firstHeading, tank.turret.requestedMovementAngle)) > 20);
	}

	/**
	 * Uses the crate in a slot of the HUD's crate inventory: its area shows in the middle of the
	 * screen, over the given map point, and is dragged onto the point and let go.
	 */
	static GameObjectCrate useCrate(GameHost host, int slot, float mapX, float mapY) {
		GameObjectCrate crate = Level.sharedInstance().crateSlots[slot];
		CGGeometry.CGPoint p = show(host, mapX, mapY);
		tapNode(host, HudLayer.sharedInstance().boxInventory);
		host.run(1);
		tapNode(host, tagged(game(), "onCrateSlotClicked", slot));
		host.run(0.5f);
		host.drag(400, 240, p.x, p.y);
		host.run(0.5f);
		return crate;
	}

	/**
	 * The crates of the first wave, unlocked in the glory shop, drop on the map; a soldier walks
	 * over them (three slots at a time) and each is used from the crate inventory.
	 */
	@Test
	public void collectAndUseEachCrate() {
		GameHost host = packSelection(GameHost.start());
		buySkills(host, 1, SkillCrateHeal.class, SkillCrateMoral.class, SkillCrateMine.class, SkillCrateRepair.class, SkillCrateAirstrike.class);
		firstLevelFromPacks(host);
		closeIntro(host);
		host.tapItem("zoomMinusClicked").run(1);
		GameObjectUnit soldier = buySoldier(host);
		moveUnit(host, soldier, 300, 300);
		GameObjectUnit tank = buyUnit(host, 1);
		assertNotNull("a tank for the repair", tank.turret);

		java.util.ArrayList<Class<?>> used = new java.util.ArrayList<Class<?>>();
		float[][] crates = { { 480, 160 }, { 640, 320 }, { 960, 640 }, { 640, 960 }, { 480, 1120 } };
		for (int i = 0; i < crates.length; ++i) {
			moveUnit(host, soldier, crates[i][0], crates[i][1]);
			if (i == 2 || i == 4) {
				moveUnit(host, soldier, 500, 500);
				for (int slot = 0; slot < 3; ++slot) {
					GameObjectCrate crate = Level.sharedInstance().crateSlots[slot];
					if (crate == null) {
						continue;
					}
					GameObjectUnit target = crate instanceof CrateRepair ? tank : soldier;
					boolean far = crate instanceof CrateAirStrike || crate instanceof CrateMine;
					useCrate(host, slot, far ? 800 : target.position.x, far ? 400 : target.position.y);
					assertNull("used up", Level.sharedInstance().crateSlots[slot]);
					if (crate instanceof CrateHeal || crate instanceof CrateRepair) {
						assertTrue("healed over time", target.hotCounter > 0);
					} else if (crate instanceof CrateMoral) {
						assertTrue("morale raised", soldier.moralBuffValue > 0);
					} else if (crate instanceof CrateMine) {
						assertNotNull("a mine field", child(BackgroundMap.currentMap(), MineField.class));
					} else {
						assertNotNull("an air strike", child(BackgroundMap.currentMap(), AirStrike.class));
					}
					used.add(crate.getClass());
				}
			}
		}
		assertEquals("each kind collected and used", 5, new java.util.HashSet<Class<?>>(used).size());
	}

	/** With none left, the air drop button opens the shop, where a paid purchase buys more; then back to the level. */
	static void buyAirDrops(GameHost host) {
		host.tapItem("airDropClicked");
		host.runUntil(DlcScene.class, 5);
		host.run(1);
		BillingService.payNextPurchase();
		tapSel(host, "onBuyClicked");
		host.run(2);
		tapSel(host, "onBack");
		host.runUntil(GameScene.class, 5);
		host.run(1);
	}

	@Test
	public void airDropOpensTheShopWithNoneLeftAndDropsOnceBought() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		assertEquals(0, UserProfile.currentProfile().airDrops());
		buyAirDrops(host);
		assertEquals(25, UserProfile.currentProfile().airDrops());
		float prep = Level.sharedInstance().preparationTime;
		host.tapItem("airDropClicked");
		assertEquals(24, UserProfile.currentProfile().airDrops());
		assertNotNull(child(BackgroundMap.currentMap(), AirDropPlane.class));
		assertTrue("ten seconds more to prepare", Level.sharedInstance().preparationTime > prep + 9);
		host.tapItem("airDropClicked");
		assertEquals("one air drop a wave", 24, UserProfile.currentProfile().airDrops());
		// its coin crate scatters coins where it lands; a tap takes one
		GameObjectCoin coin = null;
		for (int i = 0; i < 30 && coin == null; ++i) {
			host.run(0.5f);
			coin = child(BackgroundMap.currentMap(), GameObjectCoin.class);
		}
		assertNotNull("coins from the air drop", coin);
		host.run(1);
		int cash = Level.sharedInstance().currentCash();
		tapNode(host, coin);
		assertEquals(cash + 1, Level.sharedInstance().currentCash());
	}

	/** An air drop still in flight when the level is left with a save drops on its target once resumed. */
	@Test
	public void anAirDropSavedInFlightKeepsItsTarget() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		buyAirDrops(host);
		host.tapItem("airDropClicked").run(0.5f);
		CGGeometry.CGPoint target = child(BackgroundMap.currentMap(), AirDropPlane.class).position;
		float targetX = target.x, targetY = target.y;
		leaveWithASaveAndResume(host);
		AirDropPlane loaded = child(BackgroundMap.currentMap(), AirDropPlane.class);
		assertNotNull("the plane flies on", loaded);
		assertEquals(targetX, loaded.position.x, 1);
		assertEquals(targetY, loaded.position.y, 1);
	}

	/** An air strike saved while one of its bombs explodes comes back over its target without that bomb, flies off, and is saved no more. */
	@Test
	public void anAirStrikeSavedAsABombExplodesFliesOff() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		CrateAirStrike crate = GameObjectCrate.<CrateAirStrike>crateWithFlag(CrateAirStrike.class, true);
		crate.initData();
		Level.sharedInstance().crateSlots[0] = crate;
		host.tapItem("preparationTimerClicked");
		useCrate(host, 0, 800, 400);
		AirStrike strike = child(BackgroundMap.currentMap(), AirStrike.class);
		float targetX = strike.position.x, targetY = strike.position.y;
		boolean exploded = false;
		for (int i = 0; i < 300 && !exploded; ++i) {
			host.run(0.02f);
			for (Bomb bomb : strike.bombs) {
				exploded |= bomb.exploded;
			}
		}
		assertTrue("a bomb exploded", exploded);
		leaveWithASaveAndResume(host);
		strike = child(BackgroundMap.currentMap(), AirStrike.class);
		assertNotNull("the strike flies on", strike);
		assertEquals(targetX, strike.position.x, 1);
		assertEquals(targetY, strike.position.y, 1);
		host.run(10);
		assertNull("the strike has flown off", child(BackgroundMap.currentMap(), AirStrike.class));
		leaveWithASaveAndResume(host);
		for (NSDictionary saved : UserProfile.currentProfile().loadGame(Level.saveGameName)) {
			assertNotEquals("a strike that has flown off is not saved", AirStrike.class.getName(), saved.objectForKey("class"));
		}
	}

	/** An air strike and an air drop saved in flight together: the strike comes back with its falling bombs. */
	@Test
	public void anAirStrikeSavedBesideAnAirDropKeepsItsBombs() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		buyAirDrops(host);
		CrateAirStrike crate = GameObjectCrate.<CrateAirStrike>crateWithFlag(CrateAirStrike.class, true);
		crate.initData();
		Level.sharedInstance().crateSlots[0] = crate;
		useCrate(host, 0, 800, 400);
		host.tapItem("airDropClicked");
		AirStrike strike = child(BackgroundMap.currentMap(), AirStrike.class);
		int falling = 0;
		for (int i = 0; i < 300 && falling == 0; ++i) {
			host.run(0.02f);
			for (Bomb bomb : strike.bombs) {
				falling = bomb.exploded ? falling : bomb.id;
			}
		}
		assertTrue("a bomb falls", falling > 0);
		assertNotNull("an air drop in flight", child(BackgroundMap.currentMap(), AirDropPlane.class));
		leaveWithASaveAndResume(host);
		boolean held = false;
		for (Bomb bomb : child(BackgroundMap.currentMap(), AirStrike.class).bombs) {
			held |= bomb.id == falling;
		}
		assertTrue("the falling bomb is held", held);
	}

	/** The level is left from the pause screen with a save, and resumed from the level selection. */
	static void leaveWithASaveAndResume(GameHost host) {
		host.tapItem("pauseClicked");
		tapSel(host, "onExitGame");
		tapNode(host, find(child(child(game(), PauseScreen.class), com.hg.gunsandglory2.hud.PauseDialog.class), "onExitGame"));
		host.runUntil(LevelSelection.class, 5);
		host.run(1);
		host.tapItem("onEasyClicked");
		tapToPlay(host).run(0.5f);
	}

	@Test
	public void restartTheWave() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		buySoldier(host);
		host.tapItem("preparationTimerClicked");
		host.tapItem("playClicked");
		for (int i = 0; i < 40 && Level.sharedInstance().currentWave < 2; ++i) {
			host.run(2);
		}
		assertEquals(2, Level.sharedInstance().currentWave);
		host.run(3);
		host.tapItem("pauseClicked");
		tapSel(host, "onRestartLevel");
		tapSel(host, "onDoRestartWave");
		tapToPlay(host).run(3);
		assertEquals("the autosave of wave 2 is loaded", 2, Level.sharedInstance().currentWave);
	}

	@Test
	public void restartTheLevel() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		buySoldier(host);
		host.tapItem("pauseClicked");
		tapSel(host, "onRestartLevel");
		tapSel(host, "onDoRestartLevel");
		tapToPlay(host).run(1);
		assertEquals(1, Level.sharedInstance().currentWave);
		assertEquals(6, Level.sharedInstance().currentCash());
		assertEquals(0, UnitManagerCollection.sharedInstance().getPlayerUnitManager().units.size());
	}

	@Test
	public void settingsFromThePause() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		host.tapItem("pauseClicked");
		tapSel(host, "onSettings");
		host.run(0.5f);
		assertTrue(Main.getInstance().getActionBar().isShowing());
	}

	@Test
	public void exitWithASaveAndResumeIt() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		buySoldier(host);
		host.tapItem("preparationTimerClicked");
		host.run(3);
		host.tapItem("pauseClicked");
		tapSel(host, "onExitGame");
		tapNode(host, find(child(child(game(), PauseScreen.class), com.hg.gunsandglory2.hud.PauseDialog.class), "onExitGame"));
		host.runUntil(LevelSelection.class, 5);
		assertTrue(!"null".equals(UserProfile.currentProfile().getSaveGameFile("valley_of_guns", Level.sharedInstance().playerFraction, 0)));
		host.run(1);
		host.tapItem("onEasyClicked");
		tapToPlay(host).run(3);
		assertEquals(1, Level.sharedInstance().currentWave);
		assertEquals(4, Level.sharedInstance().currentCash());
		assertEquals(1, UnitManagerCollection.sharedInstance().getPlayerUnitManager().units.size());
		assertTrue(Level.sharedInstance().enemiesAlive() > 0);
	}

	@Test
	public void retryPromptRestartsTheLevel() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		for (int i = 0; i < 60 && !(CCDirector.sharedDirector().notificationNode() instanceof Popup); ++i) {
			fastForward(host);
			host.run(2);
		}
		assertTrue("the retry prompt", CCDirector.sharedDirector().notificationNode() instanceof Popup);
		tapSel(host, "onRetryAccept");
		host.runUntil(LoadingScene.class, 5);
	}

	/**
	 * Won with the skills bought in the glory shop: the soldiers bought from each cash, standing at
	 * the factory's exit, hold the base beside it, the coins of the kills are collected by taps,
	 * and the fight runs fast forward.
	 */
	@Test
	public void winALevel() {
		CGGeometry.rand.setSeed(1);
		GameHost host = packSelection(GameHost.start());
		buySkills(host, 5, StartingFund.class, BaseHitpoints.class, PrivateVolleysize.class, PrivateHitpoints.class);
		int coins = UserProfile.currentProfile().gloryCoins();
		LevelendScene end = winHoldingTwoBases(firstLevelFromPacks(host));
		UserProfile.LevelData data = UserProfile.currentProfile().getLevelData("valley_of_guns", Level.sharedInstance().playerFraction);
		assertTrue("won with a base left", data.stars(0) > 0);
		assertEquals(Level.sharedInstance().basesLeft, data.stars(0));
		assertTrue("medium unlocked", data.unlocked[1]);
		assertTrue("the highscore holds the bonus of each star",
				data.highscore >= Level.sharedInstance().currentScore() + LevelendScene.STAR_BONUS_SCORE * data.stars(0));
		assertTrue("a glory coin for each new star", UserProfile.currentProfile().gloryCoins() >= coins + data.stars(0));
		int earned = 0;
		for (Achievement a : UserProfile.currentProfile().achievements()) {
			earned += a.getPercentageDone() > 0 ? 1 : 0;
		}
		assertTrue(earned > 0);
		assertNotNull(find(end, "onNext"));
	}

	@Test
	public void loseALevel() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		loseLevel(host);
		UserProfile.LevelData data = UserProfile.currentProfile().getLevelData("valley_of_guns", Level.sharedInstance().playerFraction);
		assertEquals(0, data.stars(0));
		assertFalse("medium stays locked", data.unlocked[1]);
		assertTrue(Level.sharedInstance().currentScore() > 0);
		assertEquals(Level.sharedInstance().currentScore(), data.highscore);
		assertNotNull(find(CCDirector.sharedDirector().runningScene(), "onNext"));
	}

	@Test
	public void nextAsksForBillingAndRestartForTheExitScreens() throws Exception {
		GameHost host = playFirstLevel();
		closeIntro(host);
		loseLevel(host);
		tapSel(host, "onNext");
		host.run(1);
		assertEquals(1, Main.getInstance().isFinishlevel);
		assertEquals(0, Main.getInstance().isActivation);
		assertTrue("unpaid: no further", CCDirector.sharedDirector().runningScene() instanceof LevelendScene);
		tapSel(host, "onRestart");
		host.run(1);
		assertEquals(CMCCExitActivity.class.getName(), host.answerScreen(R.id.cmcc_button_no).getComponent().getClassName());
	}

	@Test
	public void activationPurchaseThenNextGoesOn() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		loseLevel(host);
		GameInterface.payNextBilling();
		tapSel(host, "onNext");
		host.run(1);
		assertEquals(1, Main.getInstance().isActivation);
		assertTrue(new java.io.File(Main.getInstance().getFilesDir(), "cmcc.txt").exists());
		tapSel(host, "onNext");
		host.runUntil(GloryShop.class, 5);
	}

	@Test
	public void achievementsEarnedInPlayAndKeptLocallyNeverLoggedIn() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		loseLevel(host);
		assertFalse(OpenFeint.isUserLoggedIn());
		int earned = 0;
		for (Achievement a : UserProfile.currentProfile().achievements()) {
			if (a.getPercentageDone() > 0) {
				earned++;
				assertEquals((float) a.getPercentageDone(), HighscoreHandler.getAchievementProgress(a), 0.001f);
			}
		}
		assertTrue(earned > 0);
	}

	@Test
	public void leaderboardsNeverLoggedIn() {
		GameHost host = packSelection(GameHost.start());
		host.tapItem("onOpenFeint");
		host.run(1);
		assertFalse(OpenFeint.isUserLoggedIn());
		assertTrue(CCDirector.sharedDirector().runningScene() instanceof PackSelection);
	}

	/** Records the analytics events the game hands to its analytics agent. */
	@Implements(FlurryAgent.class)
	public static class ShadowFlurryAgent {
		static final java.util.ArrayList<String> events = new java.util.ArrayList<String>();

		@Implementation
		public static void logEvent(String id) {
			events.add(id);
		}

		@Implementation
		public static void logEvent(String id, java.util.Map<String, String> params) {
			events.add(id);
		}
	}

	@Test
	@Config(shadows = ShadowFlurryAgent.class)
	public void analyticsCallsTaken() {
		GameHost host = playFirstLevel();
		closeIntro(host);
		assertTrue(ShadowFlurryAgent.events.contains("LEVEL_START"));
		assertTrue(ShadowFlurryAgent.events.contains("ON_ENTER_LEVEL"));
		host.tapItem("pauseClicked");
		tapSel(host, "onRestartLevel");
		tapSel(host, "onDoRestartLevel");
		assertTrue(ShadowFlurryAgent.events.contains("LEVEL_RESTART"));
		host.controller.pause().stop();
		host.controller.start().resume();
		host.run(1);
	}

	@Test
	public void debugCheats() {
		GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU = true;
		GameHost host = GameHost.start();
		host.runUntil(MainMenu.class, 30);
		host.run(3);
		assertTrue(Shadows.shadowOf(Main.getInstance()).clickMenuItem(R.id.settings_debug));
		Dialog debug = ShadowDialog.getLatestDialog();
		assertTrue(debug.isShowing());
		int coins = UserProfile.currentProfile().gloryCoins();
		debug.findViewById(R.id.button_cheat_coins).performClick();
		assertEquals(coins + 100, UserProfile.currentProfile().gloryCoins());
		debug.findViewById(R.id.button_cheat_unlock).performClick();
		debug.findViewById(R.id.debug_ok).performClick();
		packSelection(host);
		assertNull("every pack open", find(CCDirector.sharedDirector().runningScene(), "onPackLocked"));
	}

	@Test
	public void debugMapChangeLoadsThatLevel() {
		GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU = true;
		GameHost host = playFirstLevel();
		assertTrue(Shadows.shadowOf(Main.getInstance()).clickMenuItem(R.id.settings_debug));
		Dialog debug = ShadowDialog.getLatestDialog();
		((EditText) debug.findViewById(R.id.debug_map_file)).setText("maps/ardennes_pack_1_map_2.tmx");
		debug.findViewById(R.id.debug_ok).performClick();
		tapToPlay(host);
		assertEquals("maps/ardennes_pack_1_map_2.tmx", BackgroundMap.currentMap().mapFile());
	}
}
