// Stand-in for the maker's cocos2d engine: CCTMXLayer, one tile layer of a TMX map (its GIDs; tiles drawn by no one).
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;

import java.util.TreeSet;

/**
 * Tiles are addressed by column x and row y from the top left; cell x + y * width is also the
 * tile sprite's tag and z. atlasIndexArray_ holds, sorted, the cells that have a quad in the
 * atlas; a cell's atlas index is its rank there.
 */
public class CCTMXLayer extends CCSpriteBatchNode {

	protected String layerName_;
	protected CGSize layerSize_ = new CGSize();
	protected CGSize mapTileSize_ = new CGSize();
	protected int[] tiles_;
	protected CCTMXXMLParser.CCTMXTilesetInfo tileset_;
	protected int layerOrientation_;
	protected NSDictionary properties_ = new NSDictionary();
	protected int opacity_ = 255;
	protected int minGID_, maxGID_;
	protected TreeSet<Integer> atlasIndexArray_;
	protected CCSprite reusedTile_;
	protected boolean useAutomaticVertexZ_;
	protected int vertexZvalue_;
	protected float alphaFuncValue_;

	public static <T extends CCTMXLayer> T layerWithTilesetInfo(Class<T> clazz, CCTMXXMLParser.CCTMXTilesetInfo tilesetInfo, CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		T layer = NSObject.alloc(clazz);
		layer.initWithTilesetInfo(tilesetInfo, layerInfo, mapInfo);
		return layer;
	}

	public void initWithTilesetInfo(CCTMXXMLParser.CCTMXTilesetInfo tilesetInfo, CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		CCTexture2D tex = tilesetInfo == null ? null : CCTextureCache.sharedTextureCache().addImage(tilesetInfo.sourceImage());
		super.initWithTexture(tex, (int) (layerInfo.layerSize().width * layerInfo.layerSize().height * 0.35f + 1));
		layerName_ = layerInfo.name();
		layerSize_.set(layerInfo.layerSize());
		tiles_ = layerInfo.tiles();
		minGID_ = layerInfo.minGID();
		maxGID_ = layerInfo.maxGID();
		opacity_ = layerInfo.opacity();
		properties_ = new NSDictionary();
		properties_.addEntriesFromDictionary(layerInfo.properties());
		tileset_ = tilesetInfo;
		mapTileSize_.set(mapInfo.tileSize());
		layerOrientation_ = mapInfo.orientation();
		setPositionInPixels(calculateLayerOffset(layerInfo.offset()));
		atlasIndexArray_ = new TreeSet<Integer>();
		setContentSizeInPixels(layerSize_.width * mapTileSize_.width, layerSize_.height * mapTileSize_.height);
	}

	/** Gives every non-empty cell its tile, row by row from the top. */
	public void setupTiles() {
		int w = (int) layerSize_.width;
		int h = (int) layerSize_.height;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int gid = tiles_[x + y * w];
				if (gid != 0) {
					appendTileForGID(gid, x, y);
					minGID_ = Math.min(gid, minGID_);
					maxGID_ = Math.max(gid, maxGID_);
				}
			}
		}
	}

	private int cell(float x, float y) {
		return (int) x + (int) y * (int) layerSize_.width;
	}

	public int tileGIDAt(float x, float y) {
		return tiles_[cell(x, y)];
	}

	/** The sprite child of the cell, or null (this layer makes no sprites of its own). */
	public CCSprite tileAt(float x, float y) {
		return (CCSprite) getChildByTag(cell(x, y));
	}

	/** Sets the cell's gid; 0 removes the tile. */
	public void setTileGID(int gid, float x, float y) {
		int current = tileGIDAt(x, y);
		if (current == gid) {
			return;
		}
		if (gid == 0) {
			removeTileAt(x, y);
		} else if (current == 0) {
			insertTileForGID(gid, x, y);
		} else {
			updateTileForGID(gid, x, y);
		}
	}

	public void removeTileAt(float x, float y) {
		int gid = tileGIDAt(x, y);
		if (gid == 0) {
			return;
		}
		int z = cell(x, y);
		int atlasIndex = atlasIndexForExistantZ(z);
		tiles_[z] = 0;
		atlasIndexArray_.remove(z);
		CCNode sprite = getChildByTag(z);
		if (sprite != null) {
			removeChild(sprite, true);
		}
		// the quads after the removed one move down one slot
		for (CCNode child : children_) {
			CCSprite s = (CCSprite) child;
			if (s.atlasIndex() >= atlasIndex) {
				s.setAtlasIndex(s.atlasIndex() - 1);
			}
		}
	}

	protected CCSprite insertTileForGID(int gid, float x, float y) {
		int z = cell(x, y);
		atlasIndexArray_.add(z);
		tiles_[z] = gid;
		return null;
	}

	protected CCSprite updateTileForGID(int gid, float x, float y) {
		tiles_[cell(x, y)] = gid;
		return null;
	}

	protected CCSprite updateTileForGID(int gid, CGPoint pos) {
		return updateTileForGID(gid, pos.x, pos.y);
	}

	protected CCSprite appendTileForGID(int gid, float x, float y) {
		atlasIndexArray_.add(cell(x, y));
		return null;
	}

	/** The atlas index of a cell that has a quad. */
	protected int atlasIndexForExistantZ(int z) {
		return atlasIndexArray_.headSet(z).size();
	}

	/** The atlas index a new quad for the cell takes. */
	protected int atlasIndexForNewZ(int z) {
		return atlasIndexArray_.headSet(z).size();
	}

	/** The cell's bottom-left corner in pixels within the layer (the layer's y runs up). */
	public CGPoint positionAt(float x, float y) {
		float tw = mapTileSize_.width, th = mapTileSize_.height;
		switch (layerOrientation_) {
		case CCTMXTiledMap.CCTMXOrientationIso:
			return new CGPoint(tw / 2 * (layerSize_.width + x - y - 1), th / 2 * (layerSize_.height * 2 - x - y - 2));
		case CCTMXTiledMap.CCTMXOrientationHex:
			float diffY = ((int) x % 2 == 1) ? -th / 2 : 0;
			return new CGPoint(x * tw * 3 / 4, (layerSize_.height - y - 1) * th + diffY);
		default:
			return new CGPoint(x * tw, (layerSize_.height - y - 1) * th);
		}
	}

	public float vertexZForPos(float x, float y) {
		if (!useAutomaticVertexZ_) {
			return vertexZvalue_;
		}
		if (layerOrientation_ == CCTMXTiledMap.CCTMXOrientationIso) {
			return -(layerSize_.width + layerSize_.height - (x + y));
		}
		return -(layerSize_.height - y);
	}

	/** A layer offset given in tiles, in pixels. */
	protected CGPoint calculateLayerOffset(CGPoint offset) {
		switch (layerOrientation_) {
		case CCTMXTiledMap.CCTMXOrientationIso:
			return new CGPoint(mapTileSize_.width / 2 * (offset.x - offset.y), mapTileSize_.height / 2 * (-offset.x - offset.y));
		case CCTMXTiledMap.CCTMXOrientationHex:
			return new CGPoint();
		default:
			return new CGPoint(offset.x * mapTileSize_.width, -offset.y * mapTileSize_.height);
		}
	}

	public String layerName() {
		return layerName_;
	}

	public void setLayerName(String name) {
		layerName_ = name;
	}

	public NSDictionary properties() {
		return properties_;
	}

	public void setProperties(NSDictionary properties) {
		properties_ = properties;
	}

	public CCTMXXMLParser.CCTMXTilesetInfo tileset() {
		return tileset_;
	}

	public void setTileset(CCTMXXMLParser.CCTMXTilesetInfo tileset) {
		tileset_ = tileset;
	}

	/** In tiles. */
	public CGSize layerSize() {
		return layerSize_;
	}
}
