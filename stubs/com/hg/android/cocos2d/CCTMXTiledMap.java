// Stand-in for the maker's cocos2d engine: CCTMXTiledMap, a node holding a TMX map's layers (no drawing).
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSDictionary;

import java.util.ArrayList;
import java.util.HashMap;

public class CCTMXTiledMap extends CCNode {

	public static final int CCTMXOrientationOrtho = 0;
	public static final int CCTMXOrientationHex = 1;
	public static final int CCTMXOrientationIso = 2;

	protected CGSize mapSize_ = new CGSize();
	protected CGSize tileSize_ = new CGSize();
	protected int mapOrientation_;
	protected ArrayList objectGroups_ = new ArrayList();
	protected NSDictionary properties_ = new NSDictionary();
	protected HashMap tileProperties_ = new HashMap();

	/** Reads the map; every visible layer becomes a child whose tag and z are its index among the visible layers. */
	public void initWithTMXFile(String tmxFile) {
		super.init();
		setContentSize(CGGeometry.CGSizeZero);
		CCTMXXMLParser.CCTMXMapInfo mapInfo = CCTMXXMLParser.CCTMXMapInfo.formatWithTMXFile(CCTMXXMLParser.CCTMXMapInfo.class, tmxFile);
		mapSize_.set(mapInfo.mapSize());
		tileSize_.set(mapInfo.tileSize());
		mapOrientation_ = mapInfo.orientation();
		objectGroups_ = mapInfo.objectGroups();
		properties_ = mapInfo.properties();
		tileProperties_ = mapInfo.tileProperties();
		int idx = 0;
		for (CCTMXXMLParser.CCTMXLayerInfo layerInfo : mapInfo.layers()) {
			if (layerInfo.visible()) {
				CCNode child = parseLayer(layerInfo, mapInfo);
				addChild(child, idx, idx);
				CGSize size = child.contentSize();
				setContentSize(Math.max(contentSize().width, size.width), Math.max(contentSize().height, size.height));
				idx++;
			}
		}
	}

	protected CCNode parseLayer(CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		CCTMXLayer layer = CCTMXLayer.layerWithTilesetInfo(CCTMXLayer.class, tilesetForLayer(layerInfo, mapInfo), layerInfo, mapInfo);
		layerInfo.setOwnTiles(false);
		layer.setupTiles();
		return layer;
	}

	/** The last tileset whose firstgid is at most a gid the layer uses; null for a layer without tiles. */
	protected CCTMXXMLParser.CCTMXTilesetInfo tilesetForLayer(CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		int[] tiles = layerInfo.tiles();
		if (tiles == null) {
			return null;
		}
		ArrayList<CCTMXXMLParser.CCTMXTilesetInfo> tilesets = mapInfo.tilesets();
		for (int i = tilesets.size() - 1; i >= 0; i--) {
			CCTMXXMLParser.CCTMXTilesetInfo tileset = tilesets.get(i);
			for (int gid : tiles) {
				if (gid != 0 && gid >= tileset.firstGid()) {
					return tileset;
				}
			}
		}
		return null;
	}

	/** In tiles. */
	public CGSize mapSize() {
		return mapSize_;
	}

	/** In pixels. */
	public CGSize tileSize() {
		return tileSize_;
	}

	/** CCTMXXMLParser.CCTMXObjectGroup in file order. */
	public ArrayList objectGroups() {
		return objectGroups_;
	}

	public NSDictionary properties() {
		return properties_;
	}

	/** The tile properties of a gid, or null. */
	public NSDictionary propertiesForGID(int gid) {
		return tileProperties_ == null ? null : (NSDictionary) tileProperties_.get(gid);
	}

	/** The object group with this name, or null. */
	public CCTMXXMLParser.CCTMXObjectGroup objectGroupNamed(String name) {
		for (Object group : objectGroups_) {
			if (name.equals(((CCTMXXMLParser.CCTMXObjectGroup) group).groupName())) {
				return (CCTMXXMLParser.CCTMXObjectGroup) group;
			}
		}
		return null;
	}
}
