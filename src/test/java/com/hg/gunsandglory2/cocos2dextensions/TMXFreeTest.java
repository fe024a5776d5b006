package com.hg.gunsandglory2.cocos2dextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTMXXMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * maps/tmxfree_test.tmx (test resources): 4x3 tiles of 32 px; layers ground (CSV, gids 4/5 of the
 * gras tileset, one gid with a flip bit), hidden (invisible) and collision (base64 + zlib, gids
 * 1..3); one object group.
 */
@RunWith(RobolectricTestRunner.class)
public class TMXFreeTest {

	private CCTMXTiledMapFree map;

	@Before
	public void loadMap() {
		map = NSObject.alloc(CCTMXTiledMapFree.class);
		map.initWithTMXFile("maps/tmxfree_test.tmx");
	}

	private CCTMXLayerFree layer(int tag) {
		return (CCTMXLayerFree) map.getChildByTag(tag);
	}

	@Test
	public void visibleLayersBecomeChildrenWithTheirGidsFromTheTopRow() {
		assertEquals(2, map.children().size());
		assertEquals("ground", layer(0).layerName());
		assertEquals("collision", layer(1).layerName());
		assertEquals(128, map.contentSize().width, 0);
		assertEquals(96, map.contentSize().height, 0);
		assertEquals(4, map.mapSize().width, 0);
		assertEquals(32, map.tileSize().height, 0);

		CCTMXLayerFree collision = layer(1);
		assertEquals(1, collision.tileGIDAt(2, 0));
		assertEquals(2, collision.tileGIDAt(1, 1));
		assertEquals(3, collision.tileGIDAt(0, 2));
		assertEquals(0, collision.tileGIDAt(3, 2));
		assertEquals("blocked", collision.properties().getStringValue("note"));
		// the flip bit of 2147483652 is dropped
		assertEquals(4, layer(0).tileGIDAt(3, 0));
	}

	@Test
	public void onlyTexturedLayersSwitchToTheTextureSheet() {
		assertEquals("tiles/tiles_ardennes_0_gras_texture.png", layer(0).tileset().sourceImage());
		assertEquals("tiles/tiles_ardennes_0_gras_texture.plist", layer(0).getPlistName());
		assertEquals("tiles/collision_editor.png", layer(1).tileset().sourceImage());
	}

	@Test
	public void tilesAreSpritesOfTheirFramesAndGidChangesNeedAFrame() {
		CCTMXLayerFree ground = layer(0);
		CCSprite tile = ground.tileAt(2, 2);
		assertNotNull(tile);
		// cell x + y * width is the tag; the layer's y runs up, so row 2 of 3 is at the bottom
		assertSame(tile, ground.getChildByTag(10));
		assertEquals(64, tile.positionInPixels().x, 0);
		assertEquals(0, tile.positionInPixels().y, 0);
		assertNull(ground.tileAt(2, 1));

		// no frame for gid 4 + 999: the cell keeps its gid
		ground.setTileGID(4 + 999, 0, 0);
		assertEquals(4, ground.tileGIDAt(0, 0));
		ground.setTileGID(4, 2, 1);
		assertEquals(4, ground.tileGIDAt(2, 1));
		ground.setTileGID(0, 2, 2);
		assertEquals(0, ground.tileGIDAt(2, 2));
		assertNull(ground.getChildByTag(10));
	}

	@Test
	public void objectsAndPropertiesAreKept() {
		assertEquals("battle", map.properties().getStringValue("music"));
		assertEquals("grass", ((NSDictionary) map.propertiesForGID(5)).getStringValue("kind"));
		CCTMXXMLParser.CCTMXObjectGroup group = map.objectGroupNamed("objects");
		NSDictionary base = group.objectNamed("base_0");
		assertEquals("base", base.getStringValue("type"));
		assertEquals("0", base.getStringValue("id"));
		assertEquals(32, base.getFloatValue("x"), 0);
		// y from the map's bottom edge to the object's bottom: 96 - 16 - 32
		assertEquals(48, base.getFloatValue("y"), 0);
		assertEquals(64, base.getIntValue("width"));
	}
}
