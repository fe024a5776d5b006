package com.hg.gunsandglory2.menu;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.UserProfile;

/**
 * Base of the menu screens: the background, the header banner with its three slots (tag 3 left:
 * profile info, tag 4 centre: title or coin bar, tag 5 right: market button), the content area
 * between header and bottom buttons, and the back key.
 */
public abstract class AbstractMenuScene extends CCScene {
	public static final int TAG_BACKGROUND = 1;
	public static final int TAG_HEADER = 2;
	public static final int TAG_HEADER_LEFT = 3;
	public static final int TAG_HEADER_CENTER = 4;
	public static final int TAG_HEADER_RIGHT = 5;

	/** distance of the side slots from the header's edges */
	protected static final float HEADER_INSET = 40;
	/** room kept free below the content area (bottom buttons and arrows) */
	protected static final float BOTTOM_MARGIN = 10;
	protected static final float SIDE_MARGIN = 20;

	private static final int Z_BACKGROUND = -10;
	private static final int Z_HEADER = 20;

	/** the background with the two rivets at the bottom corners */
	protected void createBackground(boolean withRivets) {
		removeChildWithTag(TAG_BACKGROUND);
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		CCSprite background = CCSprite.spriteWithSpriteFrameName("screens_background.png");
		background.setPosition(winSize.width / 2, winSize.height / 2);
		if (withRivets) {
			CCSprite screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
			screw.setAnchorPoint(0, 0);
			screw.setPosition(22, 15);
			background.addChild(screw);

			screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
			screw.setAnchorPoint(1, 0);
			screw.setPosition(background.contentSize().width - 24, 15);
			background.addChild(screw);
		}
		addChild(background, Z_BACKGROUND, TAG_BACKGROUND);
	}

	/** the empty header banner at the top of the screen, as child tag 2 (above the content) */
	protected void createEmptyHeader(boolean aboveContent) {
		removeChildWithTag(TAG_HEADER);
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		CCSprite header = CCSprite.spriteWithSpriteFrameName("screens_infobox.png");
		header.setAnchorPoint(0.5f, 1);
		header.setPosition(winSize.width / 2, winSize.height);
		addChild(header, aboveContent ? Z_HEADER : 0, TAG_HEADER);
	}

	/**
	 * Puts a node into a header slot, as a direct child of the scene with that tag, in place of a
	 * node the slot held before. Tag 3 is the left slot, 4 the centre and 5 the right one. A menu is
	 * placed by the centre of its first item; with xperiaHint the shoulder key icon is shown
	 * beside it on an Xperia Play.
	 */
	protected void addToHeader(CCNode node, int tag, boolean xperiaHint) {
		removeChildWithTag(tag);
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		CCNode header = getChildByTag(TAG_HEADER);
		float headerWidth = header != null ? header.contentSize().width : winSize.width;
		float headerHeight = header != null ? header.contentSize().height : 0;
		float left = winSize.width / 2 - headerWidth / 2;
		float right = winSize.width / 2 + headerWidth / 2;
		float midY = winSize.height - headerHeight / 2;

		float x;
		float anchorX;
		switch (tag) {
		case TAG_HEADER_LEFT:
			x = left + HEADER_INSET;
			anchorX = 0;
			break;
		case TAG_HEADER_RIGHT:
			x = right - HEADER_INSET;
			anchorX = 1;
			break;
		default:
			x = winSize.width / 2;
			anchorX = 0.5f;
			break;
		}

		if (node instanceof CCMenu) {
			float itemWidth = node.children().isEmpty() ? 0 : node.children().get(0).contentSize().width;
			node.setPosition(x + (0.5f - anchorX) * itemWidth, midY);
		} else {
			node.setAnchorPoint(anchorX, 0.5f);
			node.setPosition(x, midY);
		}
		addChild(node, Z_HEADER + 1, tag);

		if (xperiaHint && CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && node instanceof CCMenu) {
			CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_shoulder_r.png");
			xperiaIcon.setAnchorPoint(1, 0);
			CCNode item = node.children().isEmpty() ? null : node.children().get(0);
			if (item != null) {
				xperiaIcon.setPosition(item.contentSize().width, 0);
				item.addChild(xperiaIcon);
			}
		}
	}

	/** the faction badge of the current profile with the profile's name on it */
	protected CCNode createProfileInfo(Faction faction) {
		CCSprite badge;
		if (faction != null && faction.PROFILE_INFO_SPRITE != null) {
			badge = CCSprite.spriteWithSpriteFrameName(faction.PROFILE_INFO_SPRITE);
		} else {
			badge = CCSprite.node(CCSprite.class);
		}
		String name = UserProfile.currentProfile() != null ? UserProfile.currentProfile().visualProfileName() : "";
		LabelTTF playerName = LabelTTF.labelWithString(name, CCDirector.sharedDirector().winSize().width, Paint.Align.LEFT,
				GameConfig.HudConfig.screenHudFont, 16, new CCTypes.ccColor3B(0, 0, 0));
		playerName.setScaleX(GameConfig.HudConfig.labelScaleX);
		playerName.setAnchorPoint(0, 0);
		playerName.setPosition(badge.contentSize().width / 3, -5);
		badge.addChild(playerName);
		return badge;
	}

	/** the profile's glory coins: the count, a ':' and the coin */
	protected CCNode createGloryCoinBar() {
		CCNode bar = CCNode.node(CCNode.class);
		int coins = UserProfile.currentProfile() != null ? UserProfile.currentProfile().gloryCoins() : 0;
		CCLabelAtlas count = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(coins), "fonts/hud_font.png", 16, 32, '.');
		CCLabelAtlas separator = CCLabelAtlas.labelWithString(CCLabelAtlas.class, ":", "fonts/hud_font.png", 16, 32, '.');
		CCSprite coin = CCSprite.spriteWithSpriteFrameName("glorycoin.png");

		float gap = 3;
		float height = Math.max(count.contentSize().height, coin.contentSize().height);
		float width = count.contentSize().width + separator.contentSize().width + coin.contentSize().width + 2 * gap;
		bar.setContentSize(width, height);

		count.setAnchorPoint(0, 0.5f);
		count.setPosition(0, height / 2);
		bar.addChild(count);
		separator.setAnchorPoint(0, 0.5f);
		separator.setPosition(count.contentSize().width + gap, height / 2);
		bar.addChild(separator);
		coin.setAnchorPoint(0, 0.5f);
		coin.setPosition(separator.position.x + separator.contentSize().width + gap, height / 2);
		bar.addChild(coin);
		return bar;
	}

	/**
	 * The market ("buy coins") button in a menu of its own; child 0 of the menu is the button. It is
	 * hidden where in-app billing is not allowed.
	 */
	protected CCMenu createMarketButton(Object target, String selector) {
		MenuButtonScale button = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("shop_buy-coins_button.png"),
				CCSprite.spriteWithSpriteFrameName("shop_buy-coins_button_pushed.png"), target, selector);
		button.setScaleValue(1);

		CCSprite icon = CCSprite.spriteWithSpriteFrameName("shop_buy-coins_icon.png");
		icon.setPosition(button.contentSize().width / 2, button.contentSize().height / 2);
		button.addChild(icon, 1);

		LabelTTF label = LabelTTF.labelWithString(ResHandler.getString(R.string.T_GLORYSHOP_MENU_BUY).toUpperCase(), 85,
				Paint.Align.CENTER, GameConfig.HudConfig.screenHudFont, 16, new CCTypes.ccColor3B(0, 0, 0));
		label.setAnchorPoint(0.5f, 0.5f);
		label.setPosition(57, button.contentSize().height / 2);
		button.addChild(label, 2);

		MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class, button);
		menu.alignItemsHorizontallyWithPadding(0);
		menu.setVisible(Main.getInstance() == null || Main.getInstance().inappBillingAllowed());
		return menu;
	}

	/** the screen area between the header and the bottom buttons */
	public CGGeometry.CGRect contentArea() {
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		CCNode header = getChildByTag(TAG_HEADER);
		float top = winSize.height - (header != null ? header.contentSize().height : 0);
		return CGGeometry.CGRectMake(SIDE_MARGIN, BOTTOM_MARGIN, winSize.width - 2 * SIDE_MARGIN, Math.max(0, top - BOTTOM_MARGIN));
	}

	/** claims BACK (the scenes act on its key-up), lets every other key pass */
	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
	}

	private void removeChildWithTag(int tag) {
		CCNode old = getChildByTag(tag);
		if (old != null) {
			old.removeFromParentAndCleanup(true);
		}
	}
}
