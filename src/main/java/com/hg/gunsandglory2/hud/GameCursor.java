package com.hg.gunsandglory2.hud;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.config.GameConfig;

/**
 * The in-game cursor for key control: a point on the screen (its position, in screen space) from
 * which key selection of units starts. A new level puts it in the middle of the screen.
 */
public class GameCursor extends CCSprite {
	private static final float SIZE = 16;

	public static GameCursor create() {
		GameCursor cursor = CCSprite.node(GameCursor.class);
		cursor.setTextureRect(CGGeometry.CGRectMake(0, 0, SIZE, SIZE));
		cursor.setColor(GameConfig.HudConfig.cursorDefaultColor);
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		cursor.setPosition(winSize.width / 2, winSize.height / 2);
		return cursor;
	}
}
