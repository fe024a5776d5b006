// Stand-in for the maker's cocos2d engine: CCSpriteBatchNode (a node whose sprites share a texture).
package com.hg.android.cocos2d;

public class CCSpriteBatchNode extends CCNode {

	protected CCTexture2D texture_;
	protected int capacity_;

	public void initWithTexture(CCTexture2D texture, int capacity) {
		init();
		texture_ = texture;
		capacity_ = capacity;
	}

	public CCTexture2D texture() {
		return texture_;
	}

	/** Gives the sprite the atlas slot index; the sprite does not become a child. */
	public void addQuadFromSprite(CCSprite sprite, int index) {
		sprite.setAtlasIndex(index);
		sprite.setDirty(true);
		sprite.updateTransform();
	}

	/** Adds the sprite as a child with z and tag, at atlas slot z, without a new slot. */
	public void addSpriteWithoutQuad(CCSprite sprite, int z, int tag) {
		sprite.setAtlasIndex(z);
		super.addChild(sprite, z, tag);
	}
}
