/*
 * Builds the level-pack selection menu. It has a header with profile info, a coin bar and a shop
 * button, plus a swipeable carousel of three pack widgets and a back button. A leaderboard button
 * is added only when the openfeint feature is configured. init() assembles the scene, registers it
 * with GameEventDispatcher for events 71 and 72, and starts the menu music. handleEvent() then
 * calls updateItem() while this scene is running; updateItem() refreshes each cached carousel page
 * and rebuilds the profile header with a fresh faction toggle. ccKeyDown and ccKeyUp route keys to
 * the back, shop and toggle actions, and pass all other keys to the carousel, which is found by
 * kTagWidgetCarousel.
 */
package com.hg.gunsandglory2.scenes;

import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.extensions.CCMenuAdvanced;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.menu.PackSelectionWidget;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

public class PackSelection extends AbstractMenuScene implements GameEventReceiver {
	
	/**
	 * Set on the carousel by createWidgetCarousel and used by createScrollArrows, ccKeyDown and
	 * updateItem to find it again.
	 */
	private static final int kTagWidgetCarousel = 1000;
	/**
	 * Pack names in carousel order: index i is carousel page i + 1, and each name is matched
	 * against the profile's unlock and current-pack names.
	 */
	private final String[] packIDs = new String[]{ "Ardennes I", "Ardennes II", "Ardennes III" };

	private String mTrackingName;
	/**
	 * Header shop menu; ccKeyUp activates its first child when R1 is released.
	 */
	private CCMenu shopMenu;
	/**
	 * Invisible toggle laid over the profile info: index 0 for the German faction, 1 otherwise.
	 * updateItem replaces it whenever it rebuilds the header.
	 */
	private CCMenuItem.CCMenuItemToggle tooglePlayerButton;

	/* 
	 * @see com.hg.android.cocos2d.CCNode#init()
	 */
	public void init() {
		super.init();

		createBackground(true);
		createHeader();
		// createScrollArrows finds the carousel by tag, so it only works after this addChild.
		addChild(createWidgetCarousel());
		
		MenuButtonScale itemOK = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onBack");
		MenuAdvanced buttonMenu = (MenuAdvanced) MenuAdvanced.menuWithItems(MenuAdvanced.class, itemOK);
		buttonMenu.alignItemsHorizontallyWithPadding(0.0f);
		// Puts the back button in the lower-right corner, centred half its width plus 10 in from
		// the right edge and half its height plus 7 up.
		buttonMenu.setPosition(contentSize().width - itemOK.contentSize().width/2 - 10, itemOK.contentSize().height/2 + 7);
		buttonMenu.setScale(0.9f);
		addChild(buttonMenu, 5);
		
		if (Configuration.getFeature("openfeint") != null)
		{
			MenuButtonScale featureScreen = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_openfeint.png"), CCSprite.spriteWithSpriteFrameName("button_openfeint_selected.png"), this, "onOpenFeint");
			MenuAdvanced feintMenu = (MenuAdvanced) MenuAdvanced.menuWithItems(MenuAdvanced.class, featureScreen);
			feintMenu.alignItemsHorizontallyWithPadding(0.0f);
			// Mirrors the back button's placement in the lower-left corner.
			feintMenu.setPosition(featureScreen.contentSize().width/2 + 10, featureScreen.contentSize().height/2 + 7);
			feintMenu.setScale(0.9f);
			addChild(feintMenu, 5);
			// On devices that CCDeviceConfig flags, a square key hint is drawn at the button's
			// lower right, matching the X key that ccKeyDown maps to onOpenFeint.
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_square.png");
				xperiaIcon.setPosition(-xperiaIcon.contentSize().width/2 + featureScreen.contentSize().width, xperiaIcon.contentSize().height/2 );
				featureScreen.addChild(xperiaIcon);
			}
		}
		// A circle key hint on the back button, matching the Z key that ccKeyUp maps to onBack on
		// the same devices.
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaIcon.setPosition(xperiaIcon.contentSize().width/2, xperiaIcon.contentSize().height/2 );
			itemOK.addChild(xperiaIcon);
		}
		
		 mTrackingName = "menu/packselection";
		// Events 71 and 72 are both handled by handleEvent.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 72, 71);
		Sound.setBGM(Sound.selectionMenuLoop);
	}

	
	protected void createHeader() {
		createEmptyHeader(true);
		
		// Passed to the header as 3, the same tag updateItem uses to find and remove it.
		CCNode profileInfo = createProfileInfo(Faction.getFaction(UserProfile.currentProfile().playerFactionClass()));
		addToHeader(profileInfo, 3, false);
		
		CCNode coins = createGloryCoinBar();
		addToHeader(coins, 4, false);

		shopMenu = createMarketButton(this, "onShopClicked");
		addToHeader(shopMenu, 5, true);

		tooglePlayerButton = addToggleItem(profileInfo);
		// Index 0 for the German faction, 1 for any other.
		tooglePlayerButton.setSelectedIndex(UserProfile.currentProfile().playerFactionClass() != FactionGerman.class ? 1 : 0);
	}


	/**
	 * Makes left and right arrow buttons at the content area's edges, level with the carousel,
	 * which call the carousel's scrollLeft and scrollRight. Each arrow sits centred on a
	 * transparent sprite 1.5 times its size, so a 20x20 arrow gets a 30x30 tap area. The arrows
	 * are rotated 90 and 270 degrees, and the menu gets touch priority -130.
	 */
	public CCMenu createScrollArrows()
	{
		final float touchAreaScaleFactor = 1.5f;
		CCNode widgetCarousel = getChildByTag(kTagWidgetCarousel);
		CGGeometry.CGRect contentArea = contentArea();
		CCSprite scrollLeftSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
		CCSprite scrollRightSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
		CCSprite dummyItemParentLeft = CCSprite.node(CCSprite.class);
		dummyItemParentLeft.setTextureRect(CGGeometry.CGRectMake(0, 0, scrollLeftSprite.contentSize().width * touchAreaScaleFactor, scrollLeftSprite.contentSize().height * touchAreaScaleFactor));
		dummyItemParentLeft.setOpacity(0);
		scrollLeftSprite.setPosition(dummyItemParentLeft.contentSize().width/2, dummyItemParentLeft.contentSize().height/2 );
		
		CCSprite dummyItemParentRight = CCSprite.node(CCSprite.class);
		// Copies the left parent's rect so both tap areas match.
		dummyItemParentRight.setTextureRect(dummyItemParentLeft.textureRect());
		dummyItemParentRight.setOpacity(0);
		// Both arrows come from the same frame, so the left arrow's centred position also centres
		// the right one.
		scrollRightSprite.setPosition(scrollLeftSprite.position);
		
		scrollLeft = MenuButtonScale.itemFromNormalSprite(MenuButtonScale.class, dummyItemParentLeft, dummyItemParentLeft, widgetCarousel, "scrollLeft");
		scrollLeft.setPosition(contentArea.origin.x, widgetCarousel.position.y );
		scrollLeft.setRotation(90);
		scrollLeft.addChild(scrollLeftSprite);
		
		scrollRight = MenuButtonScale.itemFromNormalSprite(MenuButtonScale.class, dummyItemParentRight, dummyItemParentRight, widgetCarousel, "scrollRight");
		scrollRight.setPosition(contentArea.origin.x + contentArea.size.width, widgetCarousel.position.y );
		scrollRight.setRotation(270);
		scrollRight.addChild(scrollRightSprite);
		
		Menu menu = (Menu) Menu.menuWithItems(Menu.class, scrollLeft, scrollRight);
		menu.setTouchPriority(-130);
		menu.setIsRelativeAnchorPoint(true);

		return menu;
	}
	
	/**
	 * Arrow items built by createScrollArrows.
	 */
	private CCMenuItem scrollLeft, scrollRight;

	
    public void onEnter() {
		super.onEnter();
		Main.getInstance().logEvent("ON_ENTER_PACK_SELECTION");
	}


	/**
	 * Builds the carousel and picks its page. The pack flagged by showUnlockPackName() wins;
	 * otherwise the profile's current level pack is used. If neither matches, the first page stays.
	 */
	private WidgetCarousel createWidgetCarousel() {
		// Stays -1 when the profile's unlock name matches none of the three packs.
		int showUnlockedItem = -1;
		for (int i = 0; i < 3; i++) 
		{
			if (UserProfile.currentProfile().showUnlockPackName().equals(packIDs[i]))
				showUnlockedItem = i;
		}
		WidgetCarousel carousel = WidgetCarousel
				.createWithItems(CCDirector.sharedDirector().winSize(),
				PackSelectionWidget.createWithPack(1, packIDs[0], showUnlockedItem == 0),
				PackSelectionWidget.createWithPack(2, packIDs[1], showUnlockedItem == 1),
				PackSelectionWidget.createWithPack(3, packIDs[2], showUnlockedItem == 2));
		
		// isActivation picks the starting screen; setPage below may override it.
		if (Main.getInstance().isActivation == 0)
			carousel.setCurrentScreen_Scroll(1);
		else
			carousel.setCurrentScreen_Scroll(0);
		
		// Pages are clipped to the content area, and the carousel is centred 20 below the scene's
		// middle.
		carousel.setClippingArea(this.contentArea());
		carousel.setPosition(this.contentSize().width/2, this.contentSize().height/2 - 20);
		carousel.setTag(kTagWidgetCarousel);
		// Pages count from 1, so pack index 0 is page 1.
		if (showUnlockedItem >= 0)
			carousel.setPage(showUnlockedItem + 1);
		else
		{		
			String targetID = UserProfile.currentProfile().getCurrentLevelpack();
			// If no pack matches the current level pack, the page chosen above is kept.
			for(int i = 0; i < packIDs.length; i++)
			{
				if(packIDs[i].equals(targetID))
				{
					carousel.setPage(i + 1);
				}
			}
		}
		
		return carousel;
	}

	public void registerWithKeyDispatcher() {
		CCKeyDispatcher.sharedDispatcher().addDelegate(this,
				-500, true);
	}

	/**
	 * Either toggle state pushes FactionSelection with a half-second fade. The toggle's index is
	 * set again from the profile when updateItem rebuilds it.
	 */
	public void togglePlayer(Object sender) {
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, FactionSelection.node(FactionSelection.class)));
	}

	/**
	 * Lays an invisible, profile-sized toggle over the profile info, so tapping anywhere on it
	 * calls togglePlayer. Both states share one transparent sprite. The menu copies this scene's
	 * position and anchor settings and gets priority Integer.MAX_VALUE.
	 */
	private CCMenuItem.CCMenuItemToggle addToggleItem( CCNode profileInfo )
	{
		CCSprite sprite = CCNode.node( CCSprite.class );
		sprite.setTextureRect( CGGeometry.CGRectMake(0, 0, profileInfo.contentSize( ).width, profileInfo.contentSize( ).height) );
		sprite.setOpacity( 0 );
		CCMenuItem.CCMenuItemSprite de = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, sprite, sprite);
		CCMenuItem.CCMenuItemSprite us = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, sprite, sprite);
		CCMenuItem.CCMenuItemToggle togglePlayer = CCMenuItem.CCMenuItemToggle.itemWithTarget(this, "togglePlayer", de, us);
		togglePlayer.setAnchorPoint(0.5f, 0.5f);

		CCMenuAdvanced menu = CCMenuAdvanced
				.menuWithItems(CCMenuAdvanced.class, togglePlayer);
		menu.setPosition(this.position);
		menu.setAnchorPoint(this.anchorPoint());
		menu.setIsRelativeAnchorPoint(this.isRelativeAnchorPoint());
		menu.setPriority(Integer.MAX_VALUE);
		profileInfo.addChild(menu);
		return togglePlayer;
	}
	
    public void onShopClicked(Object sender)
    {
    	CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, GloryShop.node(GloryShop.class)));
    }
	
    /** menu callback, called when back button is pushed */
	public void onBack(Object sender) {
		Util.updateCachedScenes();
		((Director)CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5F);
	}

    public void onOpenFeint(Object aTarget)
    {
    	// Scores for every level pack in the profile are posted only while a user is logged in;
    	// the leaderboards open either way.
    	if (OpenFeint.isUserLoggedIn())
    	{
    		for (UserProfile.LevelPackData data : UserProfile.currentProfile().levelPackData().values()) {
    			HighscoreHandler.postScore(data);
    		}
    	}
		Main.getInstance().logEventWithParameters("OPEN_FEINT_CLICKED", "Origin", "Pack Selection");
		Dashboard.openLeaderboards();
    }
    
	public boolean ccKeyDown(android.view.KeyEvent aEvent, int aKeyCode) {
		boolean handeled = false;
		// L1, R1 and Select are consumed here and acted on in ccKeyUp. X and Z act only on flagged
		// devices, with Z forwarded to the superclass as Back. Any other key goes to the carousel
		// if it exists.
		switch (aKeyCode) {
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			handeled = true;
			break;
		// X opens the leaderboards on key down, and handled stays false.
		case KeyEvent.KEYCODE_BUTTON_X:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				onOpenFeint(null);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				handeled = super.ccKeyDown(aEvent, KeyEvent.KEYCODE_BACK);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			handeled = super.ccKeyDown(aEvent, aKeyCode);
			break;
		default:
			WidgetCarousel carousel = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
			if (carousel != null) {
				handeled = carousel.ccKeyDown(aEvent, aKeyCode);
			}
			break;
		}
		return handeled;
	};

	public void ccKeyUp(KeyEvent aEvent, int aKeyCode) {
		// Back, and Z on flagged devices, leave the scene; L1 and Select fire the faction toggle;
		// R1 activates the shop button.
		switch (aKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBack(null);
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			tooglePlayerButton.activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				onBack(null);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			tooglePlayerButton.activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			((CCMenuItem) shopMenu.children().get(0)).activate();
			break;
		}
	};
	
	
	/**
	 * Refreshes each cached carousel page in place, then rebuilds the profile header. Each page's
	 * userData and tag are saved before PackSelectionWidget.updateItem runs; afterwards they are
	 * restored and the parent is set back to the carousel.
	 */
	public void updateItem() {
		
		WidgetCarousel carousel = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
		if(carousel != null)
		{
			PackSelectionWidget active = (PackSelectionWidget) carousel.currentPage();
			PackSelectionWidget pw;
			for(int i = 0; i < carousel.pageCache().length ; i++){
				pw = (PackSelectionWidget) carousel.pageCache()[i];
				Object obj = pw.userData();
				int tag = pw.tag();
				pw.updateItem();
				pw.setUserData(obj);
				pw.setTag(tag);
				pw.setParent(carousel);
			}
			
			// Applies the active page's current focus state again after the refresh.
			boolean focus = active.hasFocus();
			active.onFocusChanged(focus);
			// Jumps to a pack flagged by showUnlockPackName, as createWidgetCarousel does;
			// otherwise the current page is kept.
			int showUnlockedItem = -1;
			for (int i = 0; i < 3; i++) 
			{
				if (UserProfile.currentProfile().showUnlockPackName().equals(packIDs[i]))
					showUnlockedItem = i;
			}
			if (showUnlockedItem >= 0)
				carousel.setPage(showUnlockedItem + 1);
		}
		
		// German gives 0, American gives 1, and any other faction keeps 0.
		int toggleSelectedIndex = 0;
		if(UserProfile.currentProfile().playerFactionClass() == FactionGerman.class)
			toggleSelectedIndex = 0;
		if(UserProfile.currentProfile().playerFactionClass() == FactionAmerican.class)
			toggleSelectedIndex = 1;
		
		// The old profile info is removed by tag 3 before a new one with a fresh toggle is added.
		CCNode profileInfo = getChildByTag(3);
		if(profileInfo != null)
			profileInfo.removeFromParentAndCleanup(true);

		profileInfo = createProfileInfo(Faction.getFaction(UserProfile.currentProfile().playerFactionClass()));
		addToHeader(profileInfo, 3, false);
		tooglePlayerButton = addToggleItem(profileInfo);
		tooglePlayerButton.setSelectedIndex(toggleSelectedIndex);
		
		CCNode coins = getChildByTag(2);
		if(coins != null)
		{
			coins.removeFromParentAndCleanup(true);
			createHeader();
		}
	}


	/* (non-Javadoc)
	 * @see com.hg.gunsandglory2.messages.GameEventReceiver#handleEvent(android.os.Message)
	 */
	@Override
	public void handleEvent(Message event) {
		// Both events are handled the same way. The refresh happens only while this scene is the
		// running one, so events that arrive while another scene is shown are ignored.
		switch (event.what) {
		case 71:
			/* FALL THROUGH */
		case 72:
			CCDirector director = CCDirector.sharedDirector();
			if(director.runningScene() == this)
				updateItem();
			break;
		}
	}
}
