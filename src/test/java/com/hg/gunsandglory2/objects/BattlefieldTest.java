/*
 * Builds levels through Level.create with the Ardennes theme and checks what the level and its
 * BackgroundMap make of the tile map: bases, the factory, spawn and crate points, the collision
 * and object layers, and waypoint routes. Further tests set up and spawn a wave from one spawn
 * point, drive every level's first wave to its bases by ticking the scheduler and the level
 * together, and damage and repair a base. setUp starts the game, picks the default profile with
 * American player and German enemy factions, and loads the sprite sheets. create then builds the
 * HUD and calls map.onEnter. tearDown disposes the shared unit, collision and node managers, and
 * it is also called between levels inside a loop.
 */
package com.hg.gunsandglory2.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.gunsandglory2.GameHost;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTMXLayer;
import com.hg.android.cocos2d.CCTMXXMLParser;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.GameObjectCrateSpawn;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.level.Ardennes;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.LevelConfig;
import com.hg.gunsandglory2.wave.Wave;
import com.hg.gunsandglory2.wave.WaveConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The battlefield of a level made through Level.create: the map's objects, its routes, a wave's
 * spawning, a base's fall and repair, buying at the factory.
 */
@RunWith(RobolectricTestRunner.class)
public class BattlefieldTest {

	private Level level;
	private BackgroundMap map;

	private void create(Level.difficultyModes mode) {
		create("valley_of_guns", mode);
	}

	private void create(String name, Level.difficultyModes mode) {
		Level.create(name, mode, Ardennes.class);
		level = Level.sharedInstance();
		map = BackgroundMap.currentMap();
		// The HUD is built before onEnter, which is what registers the map objects for their
		// events.
		HudLayer.sharedInstance().createHud();
		// as when the game scene shows the map: its objects register for their events
		map.onEnter();
	}

	@Before
	public void setUp() {
		// the game is started as the launcher does; the menus' calls pick the profile and factions
		GameHost.start();
		UserProfile.selectProfile("");
		UserProfile.currentProfile().setPlayerFaction(FactionAmerican.class);
		UserProfile.currentProfile().setEnemyFaction(FactionGerman.class);
		// Receivers registered while the game started are removed, so only those of the level
		// built in the test get events.
		GameEventDispatcher.sharedDispatcher().removeAllReceivers();
		// the sheets that the loading scene loads
		for ( String sheet : new String[] {"units/ge_tank", "units/us_tank", "units/us_tankbuster", "units/ge_marksman", "units/ge_grenadier",
				"units/ge_medic", "units/us_gi", "units/us_flamer", "objects/buildings_1", "objects/objects_1", "objects/flags",
				"tiles/objects_ardennes_c_texture", "screens/hud", "fx/sfx_1"} ) {
			// Frames are later looked up by name, such as the tree and ruined-tent frames, so the
			// sheets must be cached before a level is created.
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(sheet + ".plist");
		}
	}

	@After
	public void tearDown() {
		// Disposing the shared managers lets the next create start from empty managers.
		UnitManagerCollection.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
		NodeManager.sharedInstance().dispose();
	}

	private static com.hg.android.cocos2d.CCSpriteFrame frame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
	}

	private GameObjectSpawnpoint spawnpoint(String name) {
		return (GameObjectSpawnpoint) map.objectNamed(name);
	}

	@Test
	public void mapLoadsItsBasesFactorySpawnPointsAndRoutes() {
		create(Level.difficultyModes.easy);
		assertEquals("maps/ardennes_pack_1_map_1.tmx", map.mapFile());
		assertEquals(3, level.basesLeft);
		// Base ids run from 0 to 2 in array order, and each base starts with the hit points the
		// level gives for its id.
		for ( int i = 0; i < 3; ++i ) {
			assertEquals(i, level.bases[i].baseId());
			assertEquals(level.getBaseHitpoints(i), level.bases[i].hitPoints(), 0);
		}
		// the manor of base 0, the tent of base 1 with the factory
		assertEquals(1, level.bases[0].connectedGameObjectsList.size());
		assertEquals(2, level.bases[1].connectedGameObjectsList.size());
		assertEquals(1, level.factories.size());
		assertSame(level.bases[1], level.factories.get(0).base());
		assertNotNull(level.bases[0].connectedGameObjectsList.get(0).collisionObj);

		HashSet<String> spawnNames = new HashSet<String>();
		int crateSpawns = 0;
		for ( GameObject o : map.mapObjects() ) {
			if ( o instanceof GameObjectSpawnpoint ) {
				spawnNames.add(o.name);
				assertNotNull(((GameObjectSpawnpoint) o).data());
			} else if ( o instanceof GameObjectCrateSpawn ) {
				++crateSpawns;
			}
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("SP_I_1A", "SP_I_1B", "SP_I_1C")), spawnNames);
		// The map is expected to yield three spawn points, each with spawn data, and five crate
		// spawns.
		assertEquals(5, crateSpawns);

		// the collision layer is hidden, the top-objects layer became objects with collision
		assertFalse(map.collisionLayer().visible());
		// The collision layer stays a child of the map, and its tile at column 34, row 3 holds gid
		// 1.
		assertEquals(1, map.collisionLayer().tileGIDAt(34, 3));
		int trees = 0;
		for ( CCNode c : map.children() ) {
			// Only the collision layer may remain as a tile layer named top_objects; exactly one
			// of the resulting objects shows the TREE_C1 frame.
			assertFalse(c instanceof CCTMXLayer && c != map.collisionLayer() && ((CCTMXLayer) c).layerName().equals("top_objects"));
			if ( c instanceof GameObject && ((GameObject) c).displayFrame() == frame(GameConfig.MapConfig.TREE_C1) ) {
				++trees;
			}
		}
		assertEquals(1, trees);

		// routes: wp_1 reaches base 0 straight and base 1 through wp_3; base 2 only through wp_2,
		// below the factory
		GameObjectWaypoint wp1 = (GameObjectWaypoint) map.objectNamed("wp_1");
		GameObjectWaypoint wp3 = (GameObjectWaypoint) map.objectNamed("wp_3");
		float d13 = (float) Math.hypot(wp1.position.x - wp3.position.x, wp1.position.y - wp3.position.y);
		float d3b1 = (float) Math.hypot(wp3.position.x - level.bases[1].position.x, wp3.position.y - level.bases[1].position.y);
		// leadsToBaseForward maps a base to the route length from this waypoint: for base 1, that
		// is the straight distance from wp_1 to wp_3 plus the distance from wp_3 to the base.
		assertEquals(d13 + d3b1, wp1.leadsToBaseForward.get(level.bases[1]), 0.01f);
		// When a base is reached straight, the next step toward it is the base itself.
		assertSame(level.bases[0], wp1.nextTowards(level.bases[0]));
		assertNull(wp1.leadsToBaseForward.get(level.bases[2]));
		assertEquals(java.util.Arrays.asList(map.objectNamed("wp_2")), spawnpoint("SP_I_1A").waypoint().routeTo(level.bases[2]));
	}

	@Test
	public void everyMapHoldsTheSpawnPointsItsWavesName() {
		for ( Level.LevelConfigData data : LevelConfig.levelTable.values() ) {
			// Only the TMX map info is parsed, without building a level, and the names of the
			// objects in every object group are gathered.
			CCTMXXMLParser.CCTMXMapInfo info = CCTMXXMLParser.CCTMXMapInfo.formatWithTMXFile(CCTMXXMLParser.CCTMXMapInfo.class, data.tileMap());
			HashSet<String> names = new HashSet<String>();
			for ( Object g : info.objectGroups() ) {
				for ( Object o : ((CCTMXXMLParser.CCTMXObjectGroup) g).objects() ) {
					names.add(((com.hg.android.CoreTypes.NSDictionary) o).getStringValue("name"));
				}
			}
			String file = data.tileMap();
			// The digit after "pack_" picks I, II or III, and the digit after "map_" follows an
			// underscore, so "maps/ardennes_pack_1_map_1.tmx" gives "SP_I_1"; a pack digit outside
			// 1 to 3 would index past the array.
			String prefix = "SP_" + new String[] {"I", "II", "III"}[file.charAt(file.indexOf("pack_") + 5) - '1'] + "_" + file.charAt(file.indexOf("map_") + 4);
			int found = 0;
			for ( String sp : WaveConfig.spawnPointData.keySet() ) {
				// Only keys exactly one character longer than the prefix, such as "SP_I_1A", count
				// as this map's points.
				if ( sp.startsWith(prefix) && sp.length() == prefix.length() + 1 ) {
					assertTrue(file + " lacks " + sp, names.contains(sp));
					++found;
				}
			}
			// Every map must hold at least one spawn point from the wave table.
			assertTrue(file, found > 0);
		}
	}

	/**
	 * Every level's first wave, undefended, comes up to its bases: each enemy hits a base only when
	 * it is at it, and none stays on its way.
	 */
	@Test
	public void everyLevelsFirstWaveComesUpToItsBases() {
		for ( String name : LevelConfig.levelTable.keySet() ) {
			create(name, Level.difficultyModes.easy);
			// After entering the build phase, enemiesAlive gives how many enemies of the first
			// wave must reach a base.
			level.onEnterBuildPhase();
			int count = level.enemiesAlive();
			level.preparationSpeedUp = true;
			HashSet<GameObjectUnit> arrived = new HashSet<GameObjectUnit>();
			// At most 6000 steps of 0.05 s (300 s of game time) are run, with the same step given
			// to the scheduler and to the level; the loop stops early once every counted enemy has
			// reached a base.
			for ( int i = 0; i < 6000 && arrived.size() < count; ++i ) {
				CCScheduler.sharedScheduler().tick(0.05f);
				level.update(0.05f);
				for ( GameObjectUnit u : UnitManagerCollection.sharedInstance().getEnemyManager().units ) {
					// add returns false once a unit is in the set, so each unit is measured only
					// the first time; its distance to the nearest base must be at most 48.
					if ( u.isReachingBase && arrived.add(u) ) {
						float d = Float.MAX_VALUE;
						for ( GameObjectBase b : level.bases ) {
							d = Math.min(d, (float) Math.hypot(u.position.x - b.position.x, u.position.y - b.position.y));
						}
						assertTrue(name + ": a base hit from " + d, d <= 48f);
					}
				}
			}
			assertEquals(name, count, arrived.size());
			// The managers are disposed before the next level is created, just as after a single
			// test.
			tearDown();
		}
	}

	@Test
	public void aWaveSpawnsItsEnemiesByCountAndDifficulty() {
		create(Level.difficultyModes.medium);
		GameObjectSpawnpoint sp = spawnpoint("SP_I_1A");
		// wave 1 of SP_I_1A: "Soldier_0", "Soldier_M", "Mix_AT_Soldier_H"; medium takes the middle one
		sp.setupWave(1);
		// On medium, the middle entry of the point's wave-1 list is chosen, and its enemy count is
		// already counted as alive before anything spawns.
		Wave wave = sp.wave();
		assertEquals("Soldier_M_medium", wave.name());
		assertEquals(wave.enemyCount(), level.enemiesAlive());

		// nothing spawns before the attack phase; then the blobs come one unit after another
		sp.update(100f);
		assertEquals(0, UnitManagerCollection.sharedInstance().getEnemyManager().units.size());
		// Even a 100 s update spawned nothing before message 17; after it, updates of 0.1 s run
		// until the point goes inactive or 2000 steps (200 s) have passed.
		GameEventDispatcher.sharedDispatcher().dispatchMessage(17, null);
		for ( int i = 0; i < 2000 && sp.active; ++i ) {
			sp.update(0.1f);
		}
		ArrayList<GameObjectUnit> units = UnitManagerCollection.sharedInstance().getEnemyManager().units;
		assertEquals(wave.enemyCount(), units.size());
		assertFalse(sp.prepared);

		// hit points: the point's 50 % (HitpointModifier on medium) times the blob's percentage
		Wave.SpawnBlob blob = wave.blobs().get(0);
		GameObjectUnit first = units.get(0);
		GameObjectUnit plain = level.createByUnitType(level.enemyFraction.getUnitClass(blob.type));
		plain.initWithUnitManager(UnitManagerCollection.sharedInstance().getEnemyManager());
		// Both values are percentages, so their product is divided by 10000: 50 and 100 give 0.5.
		// A unit created for the blob's type and attached to the enemy manager supplies the
		// unscaled maximum.
		float factor = sp.data().property(WaveConfig.DifficultyProperties.HitpointModifier, 1) * blob.modifier(WaveConfig.DifficultyProperties.HitpointModifier) / 10000f;
		assertEquals(plain.maxHitPoints * factor, first.maxHitPoints, 0.001f);
		// Spawned units start at their scaled maximum hit points.
		assertEquals(first.maxHitPoints, first.hitPoints, 0.001f);
		// SP_I_1A sends 98 % of its units to base 0
		assertNotNull(first.targetBase);

		// a wave given only for other difficulties leaves the point out
		GameObjectSpawnpoint c = spawnpoint("SP_I_1A");
		// A wave with an empty medium entry leaves the point with no wave and not prepared.
		c.setupWave(2); // "Mix_AT_Soldier_2", "", ... : none on medium
		assertNull(c.wave());
		assertFalse(c.prepared);
	}

	@Test
	public void aBaseFallsToRuinsAndOnlyALivingBaseIsRepaired() {
		create(Level.difficultyModes.easy);
		GameObjectBase base = level.bases[1];
		GameObject tent = base.connectedGameObjectsList.get(0);
		float max = base.hitPoints();

		base.damageBase(1f);
		assertEquals(max - 1f, base.hitPoints(), 0.001f);
		// A repair of 1 after damage of 1 brings the base back to its starting hit points.
		base.repairBase(1f, 2f);
		assertEquals(max, base.hitPoints(), 0.001f);

		// Damage equal to full hit points kills the base: basesLeft drops from 3 to 2, and the
		// tent shows the ruin frame with no flag child.
		base.damageBase(max);
		assertFalse(base.alive);
		assertEquals(2, level.basesLeft);
		assertSame(frame("building_tent_ruin.png"), tent.displayFrame());
		assertNull(tent.getChildByTag(GameObjectBase.TAG_FLAG));
		// its factory closed with it
		assertEquals(0, level.factories.size());

		// Repairing a dead base changes nothing; it stays at 0 hit points and is still not alive.
		base.repairBase(1f, 2f);
		assertEquals(0, base.hitPoints(), 0);
		assertFalse(base.alive);
	}
}
