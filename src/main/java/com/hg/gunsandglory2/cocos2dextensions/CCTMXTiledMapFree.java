/*
 * Loads a TMX map and builds a CCTMXLayerFree for each visible layer. Layers are added as children
 * in file order, and the map's content size grows to the largest layer width and height. Before
 * each layer is built, its tileset image name has "_editor" swapped for "_texture", except on the
 * layer named "collision".
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTMXTiledMap;
import com.hg.android.cocos2d.CCTMXXMLParser;

public class CCTMXTiledMapFree extends CCTMXTiledMap {
	
	@Override
	public void initWithTMXFile(String tmxFile) {
		assert (tmxFile != null) : "TMXTiledMap: tmx file should not bi nil";
		
		super.init();
		
		// Content size starts at zero so the max() calls below grow it to the largest layer.
		setContentSize(CGGeometry.CGSizeZero);
		
		CCTMXXMLParser.CCTMXMapInfo mapInfo = CCTMXXMLParser.CCTMXMapInfo.formatWithTMXFile(CCTMXXMLParser.CCTMXMapInfo.class, tmxFile);
		
		assert (mapInfo.tilesets().size() != 0) : "TMXTiledMap: Map not found. Please check the filename.";
		
		mapSize_.set(mapInfo.mapSize());
		tileSize_.set(mapInfo.tileSize());
		mapOrientation_ = mapInfo.orientation();
		objectGroups_ = mapInfo.objectGroups();
		properties_ = mapInfo.properties();
		tileProperties_ = mapInfo.tileProperties();
		
		int idx = 0;
		
		int layerCount = mapInfo.layers().size();
		
		for (int i = 0; i < layerCount; ++i) {
			
			CCTMXXMLParser.CCTMXLayerInfo layerInfo = (CCTMXXMLParser.CCTMXLayerInfo) mapInfo.layers().get(i);
			
			// Hidden layers are skipped and don't advance idx, so visible layers get z and tag
			// values 0, 1, 2 and so on with no gaps.
			if (layerInfo.visible()) {
				
				CCNode child = parseLayer(layerInfo, mapInfo);
				addChild(child, idx, idx);
				
				CGGeometry.CGSize childSize = child.contentSize();
				CGGeometry.CGSize currentSize = contentSize();
				
				float w = Math.max(currentSize.width, childSize.width);
				float h = Math.max(currentSize.height, childSize.height);
				
				setContentSize(w, h);
				
				++idx;
			}
		}
	}
	
	@Override
	protected CCNode parseLayer(CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		
		CCTMXXMLParser.CCTMXTilesetInfo tileset = tilesetForLayer(layerInfo, mapInfo);
		
		// Every layer but "collision" switches from the editor image to the texture image; this
		// changes the shared tileset info, so it happens before the layer reads the name.
		if (tileset != null && !layerInfo.name().equals("collision")) {			
			tileset.setSourceImage(tileset.sourceImage().replace("_editor", "_texture"));			
		}
		
		CCTMXLayerFree layer = CCTMXLayerFree.layerWithTilesetInfo(CCTMXLayerFree.class, tileset, layerInfo, mapInfo);
		// The layer now holds the tiles array, so the layer info is told it no longer owns it.
		layerInfo.setOwnTiles(false);
		
		layer.setupTiles();
		
		return layer;
	}
}
