/*
 * A TMX tile layer that builds its tiles from named sprite frames in a plist, not from rectangles
 * cut out of the tileset texture. On init, the tileset image name picks the texture, the plist and
 * a frame-name prefix from GameConfig.MapConfig.layerSpriteFrameDict. Each tile cell (x, y)
 * becomes the index x + y * width into the shared tiles_ gid array. That same index serves as the
 * child tag and the z value in atlasIndexArray_. setTileGID chooses between removing, inserting,
 * re-framing and updating a tile, and every path that creates a sprite goes through
 * createSpriteOnGid.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTMXLayer;
import com.hg.android.cocos2d.CCTMXXMLParser;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.gunsandglory2.config.GameConfig;

import java.util.TreeSet;

public class CCTMXLayerFree extends CCTMXLayer {
	
	/**
	 * Plist file name taken from the tileset image, plus the frame-name prefix looked up for that
	 * plist.
	 */
	protected String plistName;
	protected String plistAccessSpriteFrames;
	
	/**
	 * Allocates the requested subclass and runs initWithTilesetInfo on it before returning it.
	 */
	public static <T extends CCTMXLayer> T layerWithTilesetInfo(Class<T> clazz, CCTMXXMLParser.CCTMXTilesetInfo tilesetInfo, CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		T layer = (T) NSObject.alloc(clazz);
		layer.initWithTilesetInfo(tilesetInfo, layerInfo, mapInfo);
		return layer;
	}
	
	@Override
	public void initWithTilesetInfo(CCTMXXMLParser.CCTMXTilesetInfo tilesetInfo, CCTMXXMLParser.CCTMXLayerInfo layerInfo, CCTMXXMLParser.CCTMXMapInfo mapInfo) {
		CGGeometry.CGSize size = layerInfo.layerSize();
		float totalNumberOfTiles = size.width * size.height;
		// Reserves atlas room for about 35% of the cells; a 20x10 layer gives 200 * 0.35 + 1 = 71.
		float capacity = totalNumberOfTiles * 0.35f + 1.0f;
		
		CCTexture2D tex = null;
		
		if (tilesetInfo != null) {
			
			// Loading the texture and the plist frames here, before any tile is built, lets
			// createSpriteOnGid find frames by name later.
			tex = CCTextureCache.sharedTextureCache().addImage(tilesetInfo.sourceImage());	
			plistName = tilesetInfo.sourceImage().replace(".png", ".plist");
			plistAccessSpriteFrames = GameConfig.MapConfig.layerSpriteFrameDict.get(plistName);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(plistName);				
		}
		
		// The parent init runs first, because the fields set below would otherwise be overwritten
		// or not yet exist.
		super.initWithTexture(tex, (int) capacity);
		
		setLayerName(layerInfo.name());
		
		// layerInfo
		layerSize_.set(layerInfo.layerSize());
		// Holds the layer info's own array, not a copy, so writes to tiles_ change the parsed data
		// too.
		tiles_ = layerInfo.tiles();
		
		minGID_ = layerInfo.minGID();
		maxGID_ = layerInfo.maxGID();
		opacity_ = layerInfo.opacity();
		NSDictionary dict = new NSDictionary();
		dict.addEntriesFromDictionary(layerInfo.properties());
		setProperties(dict);
		
		// tilesetInfo
		setTileset(tilesetInfo);
		
		// mapInfo
		mapTileSize_.set(mapInfo.tileSize());
		layerOrientation_ = mapInfo.orientation();
		
		// offset (after layer orientation is set);
		CGGeometry.CGPoint offset = calculateLayerOffset(layerInfo.offset());
		setPositionInPixels(offset);
		
		// A TreeSet keeps the z values sorted and without duplicates, which the atlas index
		// lookups depend on.
		atlasIndexArray_ = new TreeSet<Integer>();
		
		// Size in pixels is cells times tile size; for example, 20x10 cells of 32x32 give 640x320.
		setContentSizeInPixels(layerSize_.width * mapTileSize_.width, layerSize_.height * mapTileSize_.height);
		
		useAutomaticVertexZ_ = false;
		vertexZvalue_ = 0;
		alphaFuncValue_ = 0.0f;
		
	}
	
	public String getPlistName() {
		return plistName;
	}
	
	@Override
	public CCSprite tileAt(float posX, float posY) {
		
		assert (posX < layerSize_.width && posY < layerSize_.height
				&& posX >= 0.0f && posY >= 0.0f)
		 : "TMXLayer: invalid position";
		
		assert (tiles_ != null && atlasIndexArray_ != null) : "TMXLayer: the tiles map has been released";
		
		CCSprite tile = null;
		
		int gid = tileGIDAt(posX, posY);
		
		if (gid != 0) {
			
			// Row-major cell index; with width 20, cell (3, 2) gives 3 + 2 * 20 = 43.
			int zOrder = (int) posX + (int) posY * (int) layerSize_.width;
			
			// A sprite built earlier for this cell is returned as is, so repeated calls don't
			// create duplicates.
			tile = (CCSprite) getChildByTag(zOrder);
			
			if (tile == null) {
				tile = createSpriteOnGid(gid);
				
				if (tile != null) {
					
					tile.setPositionInPixels(positionAt(posX, posY));
					tile.setVertexZ(vertexZForPos(posX, posY));
					tile.setAnchorPoint(CGGeometry.CGPointZero);
					tile.setOpacity(opacity_);
										
					// The cell already has a z value in atlasIndexArray_, so its existing atlas
					// slot is looked up rather than a new one being made.
					int indexForZ = atlasIndexForExistantZ(zOrder);
					
					addSpriteWithoutQuad(tile, indexForZ, zOrder);
				}			
			}
		}
		
		return tile;	
	}
	
	@Override
	public int tileGIDAt(float posX, float posY) {
		
		assert ((posX < layerSize_.width && posY < layerSize_.height)
				&& (posX >= 0.0f && posY >= 0.0f))
				: "TMXLayer: invalid position";
				assert (tiles_ != null && atlasIndexArray_ != null) : "TMXLayer: the tiles map has been released";
		
		// Positions are cut to ints, so any point inside a cell maps to that cell's entry.
		int idx = (int) posX + (int) posY * (int) layerSize_.width;
		
		return tiles_[idx];
	}
	
	@Override
	protected CCSprite insertTileForGID(int gid, float posX, float posY) {
		
		int zOrder = (int) posX + (int) posY * (int) layerSize_.width;
		
		reusedTile_ = createSpriteOnGid(gid);
		
		if (reusedTile_ != null) {
			
			reusedTile_.setPositionInPixels(positionAt(posX, posY));
			reusedTile_.setVertexZ(vertexZForPos(posX, posY));
			reusedTile_.setAnchorPoint(CGGeometry.CGPointZero);
			reusedTile_.setOpacity(opacity_);
						
			// A new quad goes in at the sorted slot for this z, which moves later quads up by one.
			int indexForZ = atlasIndexForNewZ(zOrder);		
						
			addQuadFromSprite(reusedTile_, indexForZ);	
						
			atlasIndexArray_.add(zOrder);
						
			int i = 0;
			int count = children_.size();
						
			// Every child whose atlas index is at or past the insert point is bumped by one: with
			// an insert at 3, a child at 3 moves to 4 and a child at 2 stays put.
			for (i = 0; i < count; ++i) {
				CCSprite sprite = (CCSprite) children_.get(i);
							
				int idx = sprite.atlasIndex();
							
				if (idx >= indexForZ) {
					sprite.setAtlasIndex(idx + 1);			
				}			
			}
			
			// The stored gid changes only when a sprite was built, so a gid with no matching frame
			// leaves the cell as it was.
			tiles_[zOrder] = gid;
		}
		
		return reusedTile_;
	}
	
	@Override
	protected CCSprite updateTileForGID(int gid, float posX, float posY) {
		
		int zOrder = (int) posX + (int) posY * (int) layerSize_.width;
				
		reusedTile_ = createSpriteOnGid(gid);
		
		if (reusedTile_ != null) {
			
			reusedTile_.setPositionInPixels(positionAt(posX, posY));
			reusedTile_.setVertexZ(vertexZForPos(posX, posY));
			reusedTile_.setAnchorPoint(CGGeometry.CGPointZero);
			reusedTile_.setOpacity(opacity_);
			
			// Reuses this cell's existing atlas slot; marking the sprite dirty and calling
			// updateTransform rewrites that quad with the new frame.
			int indexForZ = atlasIndexForExistantZ(zOrder);
		
			reusedTile_.setAtlasIndex(indexForZ);
			reusedTile_.setDirty(true);
			reusedTile_.updateTransform();
			
			tiles_[zOrder] = gid;
		}	
		
		return reusedTile_;
	}
	
	@Override
	protected CCSprite updateTileForGID(int gid, CGGeometry.CGPoint pos) {
				
		// Point form of the update, passing the point's x and y on to the float version.
		return updateTileForGID(gid, pos.x, pos.y);
	}
	
	@Override
	protected CCSprite appendTileForGID(int gid, float posX, float posY) {
		
		int zOrder = (int) posX + (int) posY * (int) layerSize_.width;
		
		reusedTile_ = createSpriteOnGid(gid);
		
		if (reusedTile_ != null) {
		
			reusedTile_.setPositionInPixels(positionAt(posX, posY));
			reusedTile_.setVertexZ(vertexZForPos(posX, posY));
			reusedTile_.setAnchorPoint(CGGeometry.CGPointZero);
			reusedTile_.setOpacity(opacity_);
		
			// Appending puts the quad at the current end, so no other atlas index has to shift.
			int indexForZ = atlasIndexArray_.size();
		
			addQuadFromSprite(reusedTile_, indexForZ);
		
			atlasIndexArray_.add(zOrder);
		}
		
		return reusedTile_;
	}
	
	@Override
	public void setTileGID(int gid, float posX, float posY) {
		
		assert (posX < layerSize_.width && posY < layerSize_.height 
				&& posX >= 0.0f && posY >= 0.0f) : "TMXLayer: invalid position";				
		
		assert (tiles_ != null && atlasIndexArray_ != null) : "TMXLayer: the tiles map has been released";
		assert (gid == 0 || gid >= tileset_.firstGid()) : "TMXLayer: invalid gid";
		
		// A gid equal to the current one does nothing; 0 removes the tile, a tile on an empty cell
		// is inserted, and any other change replaces the tile in place.
		int currentGID = tileGIDAt(posX, posY);
		
		if (currentGID != gid) {
			
			if (gid == 0) {
				removeTileAt(posX, posY);
			} else if (currentGID == 0)  {
				insertTileForGID(gid, posX, posY);
			} else {
				int zOrder = (int) posX + (int) posY * (int) layerSize_.width;
				CCSprite sprite = (CCSprite) getChildByTag(zOrder);
				
				if (sprite != null) {
					
					// When a child sprite exists, this sprite holds the frame for gid. The child
					// takes that frame and the stored gid changes.
					CCSprite sprite1 = createSpriteOnGid(gid);
					
					if (sprite1 != null) {
						sprite.setDisplayFrame(sprite1.displayFrame());
						tiles_[zOrder] = gid;
					}
					
				} else {
					// With no child sprite in the way, the atlas quad itself is rewritten.
					updateTileForGID(gid, posX, posY);
				}
			}
		}
	}
	
	// Frames are looked up by name: the layer's frame prefix plus the gid's index within the tileset.
	public CCSprite createSpriteOnGid(int gid) {		
		
		// Turns the gid into a 1-based index within the tileset; with firstGid 10, gid 10 gives 1
		// and gid 14 gives 5.
		int i = (gid - (tileset_.firstGid() - 1));
		
		String spriteFrameName = plistAccessSpriteFrames + i + ".png";
		
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteFrameName);
		
		CCSprite sprite = null;
		
		// A missing frame returns null, and callers then leave the tile and its gid unchanged.
		if (frame != null) {
			sprite = CCSprite.spriteWithSpriteFrame(frame);
			sprite.useBatchNode(this);
		}
		
		return sprite;	
	}
}
