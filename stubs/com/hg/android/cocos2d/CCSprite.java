// Stand-in for the maker's cocos2d engine: CCSprite (texture or sprite-frame image; sizes kept, nothing drawn).
package com.hg.android.cocos2d;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;

public class CCSprite extends CCNode implements CCProtocols.CCRGBAProtocol {

	protected CCTexture2D texture_;
	protected CGRect rect_ = new CGRect();
	protected CCSpriteFrame displayFrame_;
	protected boolean flipX_, flipY_;
	protected int opacity_ = 255;
	protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B(255, 255, 255);
	protected int atlasIndex_;
	protected boolean dirty_;
	protected CCSpriteBatchNode batchNode_;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite spriteWithSpriteFrameName(String name) {
		CCSprite s = new CCSprite();
		s.initWithSpriteFrameName(name);
		return s;
	}

	public static CCSprite spriteWithSpriteFrame(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.initWithSpriteFrame(frame);
		return s;
	}

	public static CCSprite spriteWithFile(String path) {
		CCSprite s = new CCSprite();
		s.initWithFile(path);
		return s;
	}

	public static CCSprite spriteWithTexture(CCTexture2D texture) {
		CCSprite s = new CCSprite();
		s.initWithTexture(texture);
		return s;
	}

	public static CCSprite spriteWithTexture(CCTexture2D texture, CGRect rect) {
		CCSprite s = new CCSprite();
		s.initWithTexture(texture, rect);
		return s;
	}

	/** An empty sprite (no texture, zero rect). */
	@Override
	public void init() {
		super.init();
		initWithTexture(null, new CGRect());
	}

	public void initWithTexture(CCTexture2D texture) {
		CGSize s = texture != null ? texture.contentSize() : new CGSize();
		initWithTexture(texture, new CGRect(0, 0, s.width, s.height));
	}

	public void initWithTexture(CCTexture2D texture, CGRect rect) {
		setAnchorPoint(0.5f, 0.5f);
		opacity_ = 255;
		color_ = new CCTypes.ccColor3B(255, 255, 255);
		flipX_ = flipY_ = false;
		displayFrame_ = null;
		texture_ = texture;
		setTextureRect(rect);
	}

	public void initWithSpriteFrame(CCSpriteFrame frame) {
		initWithTexture(frame.texture(), frame.rect());
		setDisplayFrame(frame);
	}

	/** An unknown name is logged and leaves an empty sprite. */
	public void initWithSpriteFrameName(String name) {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
		if (frame == null) {
			Log.w("cocos2d", "CCSprite: no sprite frame named " + name);
			initWithTexture(null, new CGRect());
			return;
		}
		initWithSpriteFrame(frame);
	}

	/** A missing file is logged and leaves an empty sprite. */
	public void initWithFile(String path) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(path);
		// Where the image cannot be loaded, cocos2d's initWithFile releases the sprite and returns
		// nil; this stub keeps a sprite with no texture and a zero rect.
		if (tex == null) {
			Log.w("cocos2d", "CCSprite: no image " + path);
		}
		initWithTexture(tex);
	}

	public CCTexture2D texture() {
		return texture_;
	}

	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	/** The part of the texture shown; the content size follows it. */
	public void setTextureRect(CGRect rect) {
		rect_ = new CGRect(rect);
		setContentSize(rect.size.width, rect.size.height);
	}

	public CGRect textureRect() {
		return new CGRect(rect_);
	}

	/** Shows the frame: its texture and rect, with the frame's untrimmed size as content size. */
	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame_ = frame;
		texture_ = frame.texture();
		rect_ = new CGRect(frame.rect());
		CGSize s = frame.originalSize();
		setContentSize(s.width, s.height);
	}

	public CCSpriteFrame displayFrame() {
		return displayFrame_;
	}

	public void setFlipX(boolean flip) {
		flipX_ = flip;
	}

	public void setFlipY(boolean flip) {
		flipY_ = flip;
	}

	@Override
	public int opacity() {
		return opacity_;
	}

	@Override
	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	@Override
	public CCTypes.ccColor3B color() {
		return new CCTypes.ccColor3B(color_);
	}

	@Override
	public void setColor(CCTypes.ccColor3B color) {
		color_ = new CCTypes.ccColor3B(color);
	}

	public void setColor(int r, int g, int b) {
		setColor(new CCTypes.ccColor3B(r, g, b));
	}

	// ---- batch node bookkeeping (no quads are drawn) ----

	public void useBatchNode(CCSpriteBatchNode batchNode) {
		batchNode_ = batchNode;
	}

	public CCSpriteBatchNode batchNode() {
		return batchNode_;
	}

	public int atlasIndex() {
		return atlasIndex_;
	}

	public void setAtlasIndex(int index) {
		atlasIndex_ = index;
	}

	public boolean dirty() {
		return dirty_;
	}

	public void setDirty(boolean dirty) {
		dirty_ = dirty;
	}

	/**
	 * Only clears the dirty flag; in cocos2d this also recomputes the sprite's four vertices from
	 * its transform and writes them into the batch node's texture atlas.
	 */
	public void updateTransform() {
		dirty_ = false;
	}
}
