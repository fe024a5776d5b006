// Stand-in for the maker's cocos2d engine: CCLabelAtlas (fixed-width characters from a char map image).
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

public class CCLabelAtlas extends CCNode implements CCProtocols.CCRGBAProtocol {

	protected String string_ = "";
	protected CCTexture2D texture_;
	protected int itemWidth_, itemHeight_;
	protected char mapStartChar_;
	protected int opacity_ = 255;
	protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B(255, 255, 255);

	public static <T extends CCLabelAtlas> T labelWithString(Class<T> clazz, String string, String charMapFile, int itemWidth, int itemHeight, char startCharMap) {
		T label = NSObject.alloc(clazz);
		label.initWithString(string, charMapFile, itemWidth, itemHeight, startCharMap);
		return label;
	}

	public void initWithString(String string, String charMapFile, int itemWidth, int itemHeight, char startCharMap) {
		init();
		texture_ = CCTextureCache.sharedTextureCache().addImage(charMapFile);
		itemWidth_ = itemWidth;
		itemHeight_ = itemHeight;
		mapStartChar_ = startCharMap;
		setString(string);
	}

	/** The content size is one item per character. */
	public void setString(String string) {
		// Unlike cocos2d, where setString also rebuilds one textured quad per character from the
		// char map, this stub only stores the string and sizes the node, so nothing is drawn.
		string_ = string != null ? string : "";
		setContentSize(string_.length() * itemWidth_, itemHeight_);
	}

	public String string() {
		return string_;
	}

	public CCTexture2D texture() {
		return texture_;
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
}
