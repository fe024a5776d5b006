/*
 * Builds a small battlefield in setUp: resources and sprite sheets, the test map, a fresh user
 * profile and one unit manager for each side, registered with UnitManagerCollection. spawn places
 * units through a manager. run steps the chosen managers, then the shot manager, then the shared
 * scheduler, in fixed frames of DT, so a side left out of run stands still and never fires. The
 * tests read positions, hit points and flags to check walking and firing, armor, dying, healing,
 * mines and profile skills. The shared singletons outlive each test and are disposed in tearDown.
 */
package com.hg.gunsandglory2.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.crates.MineField;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.skills.FlamingSoldierFlameRange;
import com.hg.gunsandglory2.skills.PrivateHitpoints;
import com.hg.gunsandglory2.skills.Skill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Units on a free 16x10 map (maps/units_field.tmx, test resources), driven frame by frame the way
 * Level.update drives them: the unit managers, the shot manager and the engine's scheduler.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

	/**
	 * 30 frames a second; run repeats until the summed time reaches its length, so run(1f) is
	 * about 30 frames and run(DT) exactly one.
	 */
	private static final float DT = 1f / 30f;

	private UnitManagerPlayer player;
	private UnitManagerEnemy enemy;
	private BackgroundMap map;

	@Before
	public void setUp() {
		ResHandler.setup(RuntimeEnvironment.getApplication(), "com.hg.gunsandglory2");
		Director.setDirectorType();
		UserProfile.reset();
		UserProfile.selectProfile("");
		// The dispatcher is shared, so receivers left by an earlier test are dropped.
		GameEventDispatcher.sharedDispatcher().removeAllReceivers();
		for (String sheet : new String[] { "units/us_gi", "units/us_flamer", "units/ge_medic", "units/ge_grenadier", "fx/sfx_1" }) {
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(sheet + ".plist");
		}
		map = BackgroundMap.createWithTMXFile(null, "maps/units_field.tmx", false);
		map.onEnter();
		player = new UnitManagerPlayer(UnitManager.OWNER_PLAYER);
		enemy = new UnitManagerEnemy(UnitManager.OWNER_COMPUTER);
		UnitManagerCollection.sharedInstance().addManager(player);
		UnitManagerCollection.sharedInstance().addManager(enemy);
		// Called only to create the shared shot manager before any unit fires; the result is not
		// needed.
		ShotManager.sharedInstance();
	}

	@After
	public void tearDown() {
		UnitManagerCollection.sharedInstance().dispose();
		ShotManager.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
	}

	/**
	 * The unit is initialised with its manager before createUnit adds it at x, y.
	 */
	private <T extends GameObjectUnit> T spawn(Class<T> c, UnitManager m, float x, float y) {
		T u = NSObject.alloc(c);
		u.initWithUnitManager(m);
		m.createUnit(u, x, y);
		return u;
	}

	/** Frames of the level loop; only the given managers act */
	private void run(float seconds, UnitManager... managers) {
		for (float t = 0; t < seconds; t += DT) {
			for (UnitManager m : managers) {
				m.update(DT);
			}
			// Shots and the scheduler advance every frame, even when no manager is given.
			ShotManager.sharedInstance().update(DT);
			CCScheduler.sharedScheduler().tick(DT);
		}
	}

	@Test
	public void aUnitWalksItsRouteToTheTargetAndFiresAtAnEnemyInRange() {
		Private gi = spawn(Private.class, player, 48, 48);
		// foe stands 160 px past the target, and since only player is run it never moves or shoots
		// back.
		Private foe = spawn(Private.class, enemy, 430, 48);
		player.moveUnitTo(gi, 270, 48);
		assertNotNull(gi.path);

		run(1f, player);
		// walking right at up to 75 px/s, nobody in range yet
		assertTrue(gi.position.x > 80 && gi.position.x < 130);
		assertEquals(48, gi.position.y, 0.5f);
		assertEquals(foe.maxHitPoints, foe.hitPoints, 0);

		run(6f, player);
		// After 7 s in all, gi is within 11 px of 270, and arriving clears the path.
		assertEquals(270, gi.position.x, 11);
		assertNull(gi.path);
		assertSame(foe, gi.primaryAttackTarget);
		// a volley of 12-damage bullets reached the enemy
		assertTrue(foe.hitPoints <= foe.maxHitPoints - 12 * 5);
		// The route is 222 px, from 48 to 270, so 210 leaves room for stopping short.
		assertTrue(gi.distanceRun >= 210);
	}

	@Test
	public void aShotDamagesThroughArmorAndAKilledUnitDiesAndIsRemoved() {
		Private gi = spawn(Private.class, player, 100, 100);
		Grenadeer foe = spawn(Grenadeer.class, enemy, 200, 100);
		// The grenadier fires once by hand; its manager is never run, so this single shot is the
		// only damage.
		foe.primaryAttackTarget = gi;
		foe.weapon.fireAtUnitTarget(gi);
		run(1.5f, player);
		// the grenadier's light explosive damage, less the private's 50% armor against it
		assertEquals(gi.maxHitPoints - foe.damage * 0.5f, gi.hitPoints, 0.01f);
		assertSame(foe, gi.lastDamageDealer);

		// Hit points are set to 0 directly; one frame starts the death, which drops the collision
		// object while the unit stays in the manager's list.
		gi.hitPoints = 0;
		run(DT, player);
		assertTrue(gi.isDying);
		assertNull(gi.collisionObj);
		assertTrue(player.units.contains(gi));
		// Over the next 2.5 s the unit fades, is then marked dead, taken off the list and detached
		// from its parent.
		run(1f, player);
		assertTrue(gi.opacity() < 255);
		run(1.5f, player);
		assertTrue(gi.isDead);
		assertFalse(player.units.contains(gi));
		assertNull(gi.parent());
	}

	@Test
	public void aMedicHealsWoundedUnitsNearItOverTime() {
		// near is 40 px from the medic and far is 200 px, outside the 80 px pulse; both start at
		// 100.
		Medic medic = spawn(Medic.class, player, 200, 150);
		Private near = spawn(Private.class, player, 240, 150);
		Private far = spawn(Private.class, player, 400, 150);
		near.hitPoints = 100;
		far.hitPoints = 100;
		// the player's medic pulses every 10 s in 80 px: 40 px away heals 0.75 of 30 over 3 s
		run(9.5f, player);
		// At 9.5 s no pulse has come; by 14 s the pulse and its 3 s heal are over, giving 100 +
		// 22.5.
		assertEquals(100, near.hitPoints, 0);
		run(4.5f, player);
		assertEquals(122.5f, near.hitPoints, 0.5f);
		assertEquals(100, far.hitPoints, 0);
		assertEquals(medic.maxHitPoints, medic.hitPoints, 0);
	}

	@Test
	public void aMineGoesOffUnderAnEnemyOnly() {
		// Four mines, which minesLeft counts down.
		MineField field = MineField.createWithData(4, 200, 96, 0);
		field.setPosition(300, 150);
		map.addChild(field, 1);
		// A player unit standing right on mine 0 sets nothing off.
		Private gi = spawn(Private.class, player, field.mineX(0), field.mineY(0));
		field.update(DT);
		assertEquals(4, field.minesLeft());

		Private foe = spawn(Private.class, enemy, field.mineX(1) + 5, field.mineY(1));
		// farFoe is 60 px off mine 3 and stays untouched, so only mine 1 goes off.
		Private farFoe = spawn(Private.class, enemy, field.mineX(3), field.mineY(3) + 60);
		field.update(DT);
		assertEquals(3, field.minesLeft());
		// 5 px off a mine of 48 px splash, 20% armor against explosives, at least half the damage
		float m = (1 - 5f / 48f) * 0.8f;
		// m is about 0.717, so 0.5 × 0.283 + 0.717 ≈ 0.858 of 200 is taken, leaving about 28.3 hit
		// points.
		assertEquals(200 - 200 * (0.5f * (1 - m) + m), foe.hitPoints, 0.5f);
		assertEquals(gi.maxHitPoints, gi.hitPoints, 0);
		assertEquals(farFoe.maxHitPoints, farFoe.hitPoints, 0);
	}

	@Test
	public void theProfilesSkillsStrengthenThePlayersUnitsOnly() {
		// Upgrades the current profile's private hit point skill and flamer range skill twice
		// each.
		for (Skill s : UserProfile.currentProfile().skills()) {
			if (s instanceof PrivateHitpoints || s instanceof FlamingSoldierFlameRange) {
				s.upgrade();
				s.upgrade();
			}
		}
		Private gi = spawn(Private.class, player, 100, 100);
		Private foe = spawn(Private.class, enemy, 300, 100);
		// Each level adds 30, taking 200 to 260; a fresh unit starts at that full value, while
		// enemy units ignore the profile.
		assertEquals(200 + 2 * 30, gi.maxHitPoints, 0);
		assertEquals(gi.maxHitPoints, gi.hitPoints, 0);
		assertEquals(200, foe.maxHitPoints, 0);
		Flamer flamer = spawn(Flamer.class, player, 100, 300);
		Flamer foeFlamer = spawn(Flamer.class, enemy, 300, 300);
		assertEquals("the flame reaches 10 further a level", 40 + 2 * 10, flamer.weapon.overShootValue, 0);
		assertEquals(40, foeFlamer.weapon.overShootValue, 0);
	}
}
