/*
 * Builds a menu scene that shows one level pack as a paged carousel of level widgets, with a
 * header holding profile info, a coin bar, a shop button and an invisible faction toggle laid over
 * the profile info. Scenes are made through createWithLevelPack, which runs initWithLevelPack;
 * later code finds the carousel again through its tag. Key presses either go to header shortcuts
 * or are forwarded to the carousel. Two dispatcher event ids lead to updateItem, which rebuilds
 * the header, the toggle and the carousel, but only while this scene is the running one.
 */
package com.hg.gunsandglory2.scenes;

import android.os.Message;
import android.view.KeyEvent;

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
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.menu.LevelSelectionWidget;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;

public class LevelSelection extends AbstractMenuScene implements GameEventReceiver {

	/**
	 * Tag the carousel is added under; key handling, updateItem and createScrollArrows all find
	 * the carousel through getChildByTag with this value.
	 */
	private static final int kTagWidgetCarousel = 1000;
	
	private String mTrackingName;
	private CCMenuItem.CCMenuItemToggle tooglePlayerButton;
	/**
	 * Read by createWidgetCarousel for level names and the first level id, so it has to be set
	 * before any carousel is built.
	 */
	private UserProfile.LevelPackData packData;
	private CCMenuItem scrollLeft;
	private CCMenuItem scrollRight;

	/**
	 * Header menu whose first child is the shop item; the R1 key-up activates that child directly.
	 */
	private CCMenu shopMenu;

	//
	// Creation
	//

	/** Creates and returns a LevelSelection scene object, using the levels of the
	 * passed level pack to populate the level selection carousel widget.
	 */
	public static LevelSelection createWithLevelPack(UserProfile.LevelPackData aLevelPackData) {
		LevelSelection ret = new LevelSelection();
		ret.initWithLevelPack(aLevelPackData);
		
		return ret;
	}

	public void initWithLevelPack(UserProfile.LevelPackData aLevelPackData) {
		super.init();
		
		// Must come before createWidgetCarousel below, which reads levelNames and firstLevelId
		// from this field.
		packData = aLevelPackData;
		
		createBackground(true);
		
		createHeader();
		
		WidgetCarousel levelCarousel = createWidgetCarousel();
		addChild(levelCarousel);
		
		MenuButtonScale backButton = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"),
				CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"),
				this, "onBack");
		MenuAdvanced backMenu = (MenuAdvanced) MenuAdvanced.menuWithItems(MenuAdvanced.class, backButton);
		backMenu.alignItemsHorizontallyWithPadding(0f);
		// Menu positions are centers, so half the button size is added: the button ends up 10
		// units from the right edge and 7 units above the bottom.
		backMenu.setPosition(contentSize().width - backButton.contentSize().width / 2f - 10f,
				backButton.contentSize().height / 2f + 7f);
		backMenu.setScale(0.9f);
		addChild(backMenu, 5);
		
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			CCSprite xperiaPlayButton = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaPlayButton.setPosition(xperiaPlayButton.contentSize().width / 2f,
					xperiaPlayButton.contentSize().height / 2f);
			backButton.addChild(xperiaPlayButton);
		}
		
		// handleEvent acts on these two ids by refreshing the scene.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 72, 71);
		
		mTrackingName = "menu/levelselection";
	}
	
	protected void createHeader() {
		createEmptyHeader(true);

		Faction favoriteFaction = Faction.getFaction(UserProfile.currentProfile().playerFactionClass());
		CCNode profileInfo = createProfileInfo(favoriteFaction);
		addToHeader(profileInfo, 3, false);
		CCNode coinbar = createGloryCoinBar();
		addToHeader(coinbar, 4, false);
		shopMenu = createMarketButton(this, "onShopClicked");
		addToHeader(shopMenu, 5, true);
		
		tooglePlayerButton = addToggleItem(profileInfo);
		// Index 0 for the German faction, 1 for any other faction.
		tooglePlayerButton.setSelectedIndex(UserProfile.currentProfile().playerFactionClass() != FactionGerman.class ? 1 : 0);
	}

	//
	// Create Menu
	//
	
	public CCMenu createScrollArrows() {
		// The hit area grows by this factor in both directions, for example a 40x40 arrow gets a
		// 60x60 touch area.
		final float touchAreaScaleFactor=1.5f;
		// The carousel must already be a child under its tag, since its position is read below and
		// it is the target of both arrow items.
		CCNode carousel = getChildByTag(kTagWidgetCarousel);
		CGGeometry.CGRect contentArea = contentArea();
		
		CCSprite leftSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
		CCSprite rightSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
		
		// Invisible parents enlarge the touch area of the arrows
		CCSprite leftArrowParentScr = (CCSprite) CCSprite.node(CCSprite.class);
		leftArrowParentScr.setTextureRect(CGGeometry.CGRectMake(0, 0, leftSprite.contentSize().width * touchAreaScaleFactor,
				leftSprite.contentSize().height * touchAreaScaleFactor));

		leftArrowParentScr.setOpacity(0);
		// Centers the visible arrow inside its larger transparent parent.
		leftSprite.setPosition(leftArrowParentScr.contentSize().width / 2f,
				leftArrowParentScr.contentSize().height / 2f);

		CCSprite rightArrowParentScr = (CCSprite) CCSprite.node(CCSprite.class);
		rightArrowParentScr.setTextureRect(leftArrowParentScr.textureRect());
		rightArrowParentScr.setOpacity(0);
		// Both parents share one texture rect, so the left arrow's centered position also centers
		// the right arrow.
		rightSprite.setPosition(leftSprite.position);		

		scrollLeft = MenuButtonScale.itemFromNormalSprite(MenuButtonScale.class,  leftArrowParentScr, leftArrowParentScr, carousel, "scrollLeft");
		scrollLeft.setPosition(contentArea.origin.x, carousel.position.y);
		// One arrow image serves both buttons; rotations of 90 and 270 degrees make them point
		// opposite ways.
		scrollLeft.setRotation(90);
		scrollLeft.addChild(leftSprite);

		scrollRight = MenuButtonScale.itemFromNormalSprite(MenuButtonScale.class, rightArrowParentScr, rightArrowParentScr, carousel, "scrollRight");
		scrollRight.setPosition(contentArea.origin.x + contentArea.size.width, carousel.position.y);
		scrollRight.setRotation(270);
		scrollRight.addChild(rightSprite);
		
		Menu arrows = Menu.menuWithItems(Menu.class, scrollLeft, scrollRight);
		// Negative touch priority lets the arrows claim touches before menus at the default
		// priority.
		arrows.setTouchPriority(-130);
		arrows.setIsRelativeAnchorPoint(true);
		
		return arrows;
	}
	
	//
	//	Menu Callbacks
	//
	
	public void onBack(Object sender) {
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);		
	}
	
	//
	//	Keyboard handling
	//
	
	@Override
	public void registerWithKeyDispatcher() {
		// Priority -500, and the true flag means key events handled here are not passed on to
		// later delegates.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}
	
	public void togglePlayer(Object sender) {
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, FactionSelection.node(FactionSelection.class)));
	}
	
	private CCMenuItem.CCMenuItemToggle addToggleItem(CCNode aChild){
		// Transparent sprite the size of aChild, so the toggle covers the profile info without
		// being drawn.
		CCSprite mSpriteDefenderFrame = CCNode.node(CCSprite.class);
		mSpriteDefenderFrame.setTextureRect(CGGeometry.CGRectMake(0, 0, aChild.contentSize().width, aChild.contentSize().height));
		mSpriteDefenderFrame.setOpacity(0);
		
		CCMenuItem.CCMenuItemSprite d =CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, mSpriteDefenderFrame, mSpriteDefenderFrame);
		CCMenuItem.CCMenuItemSprite u =CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, mSpriteDefenderFrame, mSpriteDefenderFrame);
		// Both toggle states use the same invisible sprite; any tap just calls togglePlayer, which
		// pushes the faction selection scene.
		CCMenuItem.CCMenuItemToggle defenderFactionToggle = CCMenuItem.CCMenuItemToggle.itemWithTarget(this, "togglePlayer", d, u);
		defenderFactionToggle.setAnchorPoint(.5f, .5f);

		CCMenuAdvanced m=CCMenuAdvanced.menuWithItems(CCMenuAdvanced.class, defenderFactionToggle);
		// The menu copies this scene's position, anchor point and relative-anchor flag rather than
		// the child's.
		m.setPosition(position);
		m.setAnchorPoint(anchorPoint());
		m.setIsRelativeAnchorPoint(isRelativeAnchorPoint());
		m.setPriority(Integer.MAX_VALUE);
		aChild.addChild(m);

		return defenderFactionToggle;
	}
	
	private WidgetCarousel createWidgetCarousel() {
		// Stays -1 unless a level in the pack matches the profile's pending unlock name.
		int showUnlockedItem = -1;
		int showUnlockedDifficulty = -1;
		
		// Build array of selection widgets
		final LevelSelectionWidget[] items = new LevelSelectionWidget[packData.levelNames.length];
		for (int i = 0; i < items.length; i++) {
			// Only the matching level gets the unlock difficulty; every other widget gets -1. If
			// several names match, the last one sets showUnlockedItem.
			if (packData.levelNames[i].equals(UserProfile.currentProfile().showUnlockLevelName())) {
				showUnlockedItem = i;
				showUnlockedDifficulty = UserProfile.currentProfile().showUnlockLevelDifficulty();
				items[i] = LevelSelectionWidget.createWithLevel(packData.firstLevelId + i,
						packData.levelNames[i],
						showUnlockedDifficulty);
			} else {
				items[i] = LevelSelectionWidget.createWithLevel(packData.firstLevelId + i,
						packData.levelNames[i], -1);
			}
		}
		final WidgetCarousel retWidgetCarousel = WidgetCarousel.createWithItems(CCDirector.sharedDirector().winSize(), items);
		// isActivation equal to 0 scrolls to screen 1, any other value to screen 0.
		if(Main.getInstance().isActivation==0){
			retWidgetCarousel.setCurrentScreen_Scroll(1);
		}else{
			retWidgetCarousel.setCurrentScreen_Scroll(0);
		}
		
		retWidgetCarousel.setClippingArea(contentArea());
		retWidgetCarousel.setPosition(contentSize().width / 2,
				contentSize().height / 2 - 20);
		retWidgetCarousel.setTag(kTagWidgetCarousel);
		
		// Page numbers passed to setPage are the level index plus one. With the unlock at index 2
		// and difficulty 2, the page is 3; with difficulty 1 or lower it is min(4, pack size), one
		// page further on.
		if (showUnlockedItem >= 0) {
			if (showUnlockedDifficulty > 1) {
				retWidgetCarousel.setPage(showUnlockedItem + 1);
			} else {
				retWidgetCarousel.setPage(Math.min(showUnlockedItem + 2,
						packData.levelNames.length));
			}
		} else {
			// Without a pending unlock, the carousel opens on the last played level; if no name
			// matches, setPage is not called.
			String lastLevel = UserProfile.currentProfile().getCurrentLevel();
			for (int i = 0; i < packData.levelNames.length; ++i) {
				if (packData.levelNames[i].equals(lastLevel)) {
					retWidgetCarousel.setPage(i + 1);
				}
			}
		}
		
		return retWidgetCarousel;
	}
	
	//
	//	Actions
	//
	
	public void onShopClicked() {
		Level.loadSaveGame = false;
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, GloryShop.node(GloryShop.class)));
	}
	
	//
	//	Keys
	//
	
	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Keys that reach no case and find no carousel return false, leaving the event unhandled.
		boolean eventHandled = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			eventHandled = super.ccKeyDown(event, keyCode);
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				// On devices that pass the CCDeviceConfig check, button Z is treated as the back
				// key.
				eventHandled = super.ccKeyDown(event, KeyEvent.KEYCODE_BACK);
			}
			break;
		// L1, R1 and Select are consumed on key-down; their actions run on key-up.
		case KeyEvent.KEYCODE_BUTTON_L1:
			eventHandled = true;
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			eventHandled = true;
			break;
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			eventHandled = true;
			break;
		default:
			// All other keys go to the carousel, whose result becomes this method's result.
			WidgetCarousel currentCarousel = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
			if (currentCarousel != null) {
				eventHandled = currentCarousel.ccKeyDown(event, keyCode);
			}
			break;
		}
		
		return eventHandled;
	}
	
	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves the scene on key-up, popping it with a half-second fade.
			onBack(null);
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				onBack(null);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			// L1 and Select both open faction selection through the invisible toggle.
			tooglePlayerButton.activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			((CCMenuItem) shopMenu.children().get(0)).activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			tooglePlayerButton.activate();
			break;
		default:
			WidgetCarousel currentCarousel = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
			if (currentCarousel != null) {
				currentCarousel.ccKeyUp(event, keyCode);
			}
			break;
		}
		
	}

	//
	// Update elements after player data changed.
	//
	public void updateItem(){

		// Stays 0 unless the profile's faction is American, so factions other than German and
		// American also select index 0.
		int selected=0;

		WidgetCarousel carousel = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
		if(carousel!=null){
			
			// only updates current LevelSelectionWidget
			LevelSelectionWidget currentPage= (LevelSelectionWidget)carousel.currentPage();
			// User data, tag and focus state are saved before the page refresh and restored after
			// it, and the page is reattached to the carousel, so it keeps them across the refresh.
			Object userData=currentPage.userData();
			int tag=currentPage.tag();
			boolean hasFocus=currentPage.hasFocus();
			currentPage.updateItem();

			currentPage.setUserData(userData);
			currentPage.setTag(tag);
			currentPage.setParent(carousel);
			currentPage.onFocusChanged(hasFocus);
			
		}
		// Tag 2 is looked up as the header; when found it is removed and rebuilt from the current
		// profile.
		CCNode header = getChildByTag(2);
		if (header != null) {
			 header.removeFromParentAndCleanup(true);
			 createHeader();
		}
		
		if(UserProfile.currentProfile().playerFactionClass() == FactionGerman.class){
			selected=0;
		}
		if(UserProfile.currentProfile().playerFactionClass() == FactionAmerican.class){
			selected=1;
		}
		// Profile info is replaced and a new toggle is built over it, so tooglePlayerButton always
		// refers to the toggle that is currently shown.
		CCNode profileInfo = getChildByTag(3);		
		if (profileInfo != null) {
			profileInfo.removeFromParentAndCleanup(true);
		}
		profileInfo = createProfileInfo(Faction.getFaction(UserProfile.currentProfile().playerFactionClass()));
		addToHeader(profileInfo, 3, false);
		tooglePlayerButton=addToggleItem(profileInfo);
		tooglePlayerButton.setSelectedIndex(selected);
		
		
		CCNode currentCarousel = getChildByTag(kTagWidgetCarousel);
		// The carousel is rebuilt in full so every widget and the start page reflect the updated
		// profile.
		currentCarousel.removeFromParentAndCleanup(true);
		addChild(createWidgetCarousel());
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Logs an analytics event each time the scene enters the stage.
		Main.getInstance().logEvent("ON_ENTER_LEVEL_SELECTION");
	}
	//
	//	Events
	//

	@Override
	public void handleEvent(Message aMessage) {
		switch (aMessage.what) {
		
		case 71:
		case 72:
			// Events that arrive while another scene is running are dropped; no refresh happens
			// later for them.
			if (CCDirector.sharedDirector().runningScene() == this) {
				updateItem();
			}
			break;
		
		default:
			break;
		}
	}

}
