package com.hg.gunsandglory2.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.gunsandglory2.GameHost;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.level.Ardennes;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Routes on the grid of maps/ardennes_pack_1_map_1.tmx: 40 x 40 tiles of 32 px with a wall of
 * collision tiles at column 34, rows 2..5 (map y 1088..1216 from the bottom, x 1088..1120).
 */
@RunWith(RobolectricTestRunner.class)
public class NodeManagerTest {

	private NodeManager nodes;

	@Before
	public void setUp() {
		// the game is started as the launcher does; the menus' calls pick the profile and factions
		GameHost.start();
		UserProfile.selectProfile("");
		UserProfile.currentProfile().setPlayerFaction(FactionAmerican.class);
		UserProfile.currentProfile().setEnemyFaction(FactionGerman.class);
		GameEventDispatcher.sharedDispatcher().removeAllReceivers();
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("tiles/objects_ardennes_c_texture.plist");
		Level.create("valley_of_guns", Level.difficultyModes.easy, Ardennes.class);
		nodes = NodeManager.sharedInstance();
	}

	@After
	public void tearDown() {
		UnitManagerCollection.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
		nodes.dispose();
	}

	@Test
	public void aRouteGoesAroundBlockedTiles() {
		float y = 1150;
		assertTrue(nodes.isBlockedAt(1100, y));
		assertFalse(nodes.isLineFree(1040, y, 1170, y));

		ArrayList<CGPoint> route = nodes.findRoute(1040, y, 1170, y);
		assertTrue(route.size() > 1);
		CGPoint last = route.get(route.size() - 1);
		assertEquals(1170, last.x, 0);
		assertEquals(y, last.y, 0);
		float px = 1040, py = y;
		for ( CGPoint p : route ) {
			assertTrue("segment to " + p.x + "," + p.y, nodes.isLineFree(px, py, p.x, p.y));
			px = p.x;
			py = p.y;
		}

		// a free line needs no detour; a blocked end has no route
		assertEquals(1, nodes.findRoute(400, 400, 600, 500).size());
		assertNull(nodes.findRoute(1040, y, 1100, y));
	}
}
