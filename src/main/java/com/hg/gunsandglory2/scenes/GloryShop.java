/*
 * Builds and runs the shop scene where the player spends glory coins on skill upgrades. The scene
 * has three linked columns: a faction column (US, German, all), a category column and a scrolling
 * list of skill widgets. A tap or key press moves down the chain: switchType rebuilds the category
 * column through updateCategorieMenu, which rebuilds the skill list through updateSkillMenu, and
 * switchSkill opens a purchase popup whose OK handler pays and upgrades. menuStage and the three
 * selected*Item fields hold the key-driven focus state that the touch and d-pad handlers share.
 * Coin and skill views are refreshed after a purchase and on dispatcher events.
 */
package com.hg.gunsandglory2.scenes;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButton;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.cocos2dextensions.RadioButtonMenu;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.dlc.DlcScene;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.menu.SkillWidget;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.sound.Sound;

import java.util.ArrayList;

/**
 * Scene that is both the shop screen and a dispatcher receiver. Everything except the back button
 * and the tutorial or warning popups sits under scaleLayer, so it can be squeezed horizontally on
 * narrow screens.
 */
public class GloryShop extends CCScene implements GameEventReceiver {

	// context menu items stage
	private static final int					MENU_STAGE_SUPER_CATEGORY								= 0;
	/**
	 * Stages run 0 to 2 from the left column to the right; selectPreviousMenuStage and
	 * selectNextMenuStage step menuStage by one and clamp it to this range.
	 */
	private static final int					MENU_STAGE_CATEGORY										= 1;
	private static final int					MENU_STAGE_SKILL										= 2;

	/**
	 * Column that owns key focus. After init it changes only alongside paired leaveMenuStage and
	 * enterMenuStage calls, so the old column loses its highlight before the new one gains it.
	 */
	int											menuStage;

	/**
	 * Cached result of enableXperia. While true, every category button gets focus behaviour 2; a
	 * configuration event flips it and reapplies the behaviours.
	 */
	boolean										xPeriaEnabled;

	/**
	 * Focused button of each column. The d-pad handlers move these along focusTop and focusBottom
	 * links, and the touch handlers set them to the tapped button.
	 */
	MenuButton									selectedSuperCategoryItem;
	MenuButton									selectedCategoryItem;
	/**
	 * Skill list menu under tag kTagSkillMenu; reassigned by every updateSkillMenu and read each
	 * frame by update() while skillCanScroll is set.
	 */
	MenuAdvanced								skillMenu;
	MenuButton									selectedSkillItem;

	/**
	 * Tags used to find the shared nodes again through scaleLayer.getChildByTag, because the menus
	 * are rebuilt in place rather than held in fields.
	 */
	public static final int						kTagSkillBackground										= 50;
	public static final int						kTagSuperCategoryMenu									= 51;
	public static final int						kTagCategoryMenu										= 52;
	public static final int						kTagSkillMenu											= 53;

	/**
	 * Cap, in points per frame, on how far update() moves the skill list.
	 */
	public static final float					MAX_SCROLL_SPEED										= 7.0f;

	private static final CCTypes.ccColor3B		categoryFocusColor										= new CCTypes.ccColor3B( 0xFF, 0xFF, 0xFF );
	/**
	 * Text and outline use the same colour. updateCategoryFocus switches to white with an outline
	 * only for focused buttons whose focus behaviour is not 0.
	 */
	private static final CCTypes.ccColor3B		categoryDefaultColor									= new CCTypes.ccColor3B( GameConfig.HudConfig.gloryShopTextColor );
	private static final CCTypes.ccColor3B		categoryOutlineColor									= new CCTypes.ccColor3B( GameConfig.HudConfig.gloryShopTextColor );

	/**
	 * Horizontal scale of scaleLayer, never above 1; reapplied in onEnter and
	 * onEnterTransitionDidFinish.
	 */
	float										scaleValue;
	boolean										skillCanScroll											= false;
	/**
	 * Scroll velocity, seeded from the menu's last drag delta and decayed each frame.
	 */
	private float								scrollSpeed;

	private int leftMargin;

	/**
	 * Faction tag the category column was built for (0, 1 or 99). It starts at -1 so the first
	 * doSwitchType always sees a change and builds the columns.
	 */
	private int currentSuperCategory;
	private int currentCategory;
	/**
	 * Index into the profile's full skill list, not into the menu; it matches the widget tags set
	 * in updateSkillMenu.
	 */
	private int currentSkill;
	private CCLabelAtlas coinCount;
	CCSprite scrollUp, scrollDown;
	private CCLayer scaleLayer;
	MenuButtonScale	gloryShopButton;
	private String mTrackingName;

	/**
	 * Lets the wrong-faction popup appear at most once per shop instance.
	 */
	private boolean	factionWarningDisplayed;

	/**
	 * Builds the background, the header (faction badge, player name, coin count, optional buy
	 * button), the three shop columns and the back button, then registers for frame updates and
	 * dispatcher events.
	 */
	@Override
	public void init() {
		super.init();

		leftMargin = 50;

		scaleLayer = CCLayer.alloc( CCLayer.class );
		scaleLayer.init();
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();

		CCSprite background = CCSprite.spriteWithSpriteFrameName( "screens_background.png" );
		// Scale that makes the background, less a 10 point margin, fit the window width. Example:
		// a 1010 wide background on an 800 wide window gives 800 / 1000 = 0.8. Values of 1 or more
		// are clamped to 1, so the layout only ever shrinks.
		scaleValue = winSize.width / (background.contentSize().width - 10);
		if ( scaleValue < 1 )
		{
			scaleLayer.setScaleX( scaleValue );
		}
		else
		{
			scaleValue = 1;
		}

		addChild( scaleLayer, 0 );

		// Read once here from the current configuration; later changes arrive as event 3 in
		// handleEvent.
		xPeriaEnabled = enableXperia( ResHandler.getResources().getConfiguration() );

		background.setPosition( winSize.width / 2, winSize.height / 2 );
		scaleLayer.addChild( background );

		// rivets
		{
			CCSprite screw = CCSprite.spriteWithSpriteFrameName( "screens_background_rivet.png" );
			screw.setAnchorPoint( 0, 0 );
			screw.setPosition( 22, 15 );
			background.addChild( screw );

			screw = CCSprite.spriteWithSpriteFrameName( "screens_background_rivet.png" );
			screw.setAnchorPoint( 1, 0 );
			screw.setPosition( background.contentSize().width - 24, 15 );
			background.addChild( screw );
		}

		// header
		{
			CCSprite header = CCSprite.spriteWithSpriteFrameName( "screens_infobox.png" );
			header.setAnchorPoint( .5f, 1 );
			header.setPosition( background.contentSize().width / 2, background.contentSize().height );

			background.addChild( header );

			// fraction
			{
				String spriteFrame = "screens_infobox_fraction_ge.png";
				// The badge uses the German art by default and switches only for the American
				// faction.
				if ( UserProfile.currentProfile().playerFactionClass() == FactionAmerican.class )
				{
					spriteFrame = "screens_infobox_fraction_us.png";
				}

				CCSprite playerFaction = CCSprite.spriteWithSpriteFrameName( spriteFrame );
				playerFaction.setAnchorPoint( 0, 0.5f );
				playerFaction.setPosition( 40, header.contentSize().height * 0.55f );
				header.addChild( playerFaction );

				// The name label is a child of the faction badge, so it moves with it; it starts
				// one third of the way across the badge.
				LabelTTF playerName = LabelTTF.labelWithString( UserProfile.currentProfile().visualProfileName(), CCDirector.sharedDirector()
						.winSize().width, Paint.Align.LEFT, GameConfig.HudConfig.screenHudFont, 16, new CCTypes.ccColor3B( 0, 0, 0 ) );
				playerName.setScaleX( GameConfig.HudConfig.labelScaleX );
				playerName.setAnchorPoint( 0, 0 );
				playerName.setPosition( playerFaction.contentSize().width / 3, -5 );
				playerFaction.addChild( playerName );

			}

			// shop button
			if ( Main.getInstance().inappBillingAllowed() )
			{
				// The buy-coins button exists only when in-app billing is allowed. Otherwise
				// gloryShopButton stays null, which ccKeyUp checks before triggering it from the
				// R1 key.
				gloryShopButton = MenuButtonScale.itemFromNormalSprite( CCSprite.spriteWithSpriteFrameName( "shop_buy-coins_button.png" ),
						CCSprite.spriteWithSpriteFrameName( "shop_buy-coins_button_pushed.png" ), this, "onGotoShop" );
				gloryShopButton.setScaleValue( 1 );

				CCSprite s = CCSprite.spriteWithSpriteFrameName( "shop_buy-coins_icon.png" );
				s.setPosition( gloryShopButton.contentSize().width / 2, gloryShopButton.contentSize().height / 2 );
				gloryShopButton.addChild( s, 1 );

				int maxWidth = 85;
				LabelTTF label = LabelTTF.labelWithString( ResHandler.getString( R.string.T_GLORYSHOP_MENU_BUY ).toUpperCase(), maxWidth,
						Paint.Align.CENTER, GameConfig.HudConfig.screenHudFont, 16, new CCTypes.ccColor3B( 0, 0, 0 ) );
				label.setAnchorPoint( 0.5f, 0.5f );
				label.setPosition( 57, gloryShopButton.contentSize().height / 2 );
				gloryShopButton.addChild( label, 2 );

				MenuAdvanced shopMenu = (MenuAdvanced) MenuAdvanced.menuWithItems( MenuAdvanced.class, gloryShopButton );
				shopMenu.alignItemsHorizontallyWithPadding( 0 );
				shopMenu.setAnchorPoint( 1, 0.5f );
				shopMenu.setPosition( header.contentSize().width - 40, header.contentSize().height / 2 );

				header.addChild( shopMenu );

				// The shoulder-button hint sits under the bottom-right corner of the buy menu, and
				// only on devices that pass the is_SonyEricsson_XPeriaPlay check.
				if ( CCDeviceConfig.is_SonyEricsson_XPeriaPlay() )
				{
					CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName( "screens_xperia_button_shoulder_r.png" );
					xperiaIcon.setAnchorPoint( 1, 0 );
					xperiaIcon.setPosition( shopMenu.position.x, shopMenu.position.y - shopMenu.contentSize().height / 2 );

					header.addChild( xperiaIcon );
				}
			}

			{
				// The coin total, colon and coin icon are centred on the header. The count is
				// right-anchored 3 points left of the colon and the icon left-anchored 3 points
				// right of it, so longer totals grow leftwards.
				CCLabelAtlas separator = (CCLabelAtlas) CCLabelAtlas.labelWithString( CCLabelAtlas.class, ":", "fonts/hud_font.png", 16, 32, '.' );
				separator.setAnchorPoint( 0.5f, 0.5f );
				separator.setPosition( header.contentSize().width / 2, header.contentSize().height / 2 );
				header.addChild( separator );

				// Kept in a field so onUpgradeOK, handleEvent and updateItem can rewrite the
				// total.
				coinCount = (CCLabelAtlas) CCLabelAtlas.labelWithString( CCLabelAtlas.class, String.valueOf( UserProfile.currentProfile().gloryCoins() ),
						"fonts/hud_font.png", 16, 32, '.' );
				coinCount.setAnchorPoint( 1, 0.5f );
				coinCount.setPosition( header.contentSize().width / 2 - separator.contentSize().width / 2 - 3, header.contentSize().height / 2 );
				header.addChild( coinCount );

				CCSprite coin = CCSprite.spriteWithSpriteFrameName( "glorycoin.png" );
				coin.setAnchorPoint( 0, 0.5f );
				coin.setPosition( header.contentSize().width / 2 + separator.contentSize().width / 2 + 3, header.contentSize().height / 2 );
				header.addChild( coin );
			}

		}

		// create item menu
		currentSuperCategory = -1;
		// Tags 0 and 1 are the US and German buttons, so the player's own faction opens first; any
		// faction other than American picks 1.
		int selection = 1;
		if ( UserProfile.currentProfile().playerFactionClass() == FactionAmerican.class )
		{
			selection = 0;
		}
		// Passing true selects and activates that button, which runs switchType and so builds the
		// category and skill columns. Without it the scene would show only the faction column.
		updateSuperCategoryMenu( selection, true );

		// menu
		{
			// The back button sits outside scaleLayer at the window's bottom-right corner, so
			// scaleValue never squeezes it.
			MenuButtonScale itemOK = MenuButtonScale.itemFromNormalSprite( CCSprite.spriteWithSpriteFrameName( "button_restart_unsel.png" ),
					CCSprite.spriteWithSpriteFrameName( "button_restart_sel.png" ), this, "onBack" );

			MenuAdvanced buttonMenu = (MenuAdvanced) MenuAdvanced.menuWithItems( MenuAdvanced.class, itemOK );
			buttonMenu.alignItemsHorizontallyWithPadding( 0 );
			buttonMenu.setPosition( winSize.width - itemOK.contentSize().width / 2 - 10, itemOK.contentSize().height / 2 + 7 );
			buttonMenu.setScale( 0.9f );
			addChild( buttonMenu, 5 );

			if ( CCDeviceConfig.is_SonyEricsson_XPeriaPlay() )
			{
				CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName( "screens_xperia_button_circle.png" );
				xperiaIcon.setPosition( xperiaIcon.contentSize().width / 2, xperiaIcon.contentSize().height / 2 );

				itemOK.addChild( xperiaIcon );
			}
		}

		mTrackingName = "menu/shop";

		// Enables update(), which drives the skill list's inertia scrolling.
		scheduleUpdate();

		// Set after the columns are built, so key focus starts on the faction column.
		menuStage = MENU_STAGE_SUPER_CATEGORY;

		// Listens for event 3, handled as a configuration change, and for 71 and 72, which refresh
		// the coin total and the skill list.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver( this, 3, 72, 71 );

		factionWarningDisplayed = false;

	}

	/**
	 * Also runs on return from the pushed coin shop. It restores scaleX, re-highlights the focused
	 * skill widget when key focus was in the skill column, logs the visit and asks the profile to
	 * refresh both coin balances.
	 */
	@Override
	public void onEnter() {
		super.onEnter();

		scaleLayer.setScaleX( scaleValue );

		if ( menuStage == MENU_STAGE_SKILL && selectedSkillItem != null )
		{
			selectedSkillItem.onFocusChanged( true );
			selectedSkillItem.selected();
		}

		UserProfile.currentProfile().globalStarCount();
		
		Main.getInstance().logEvent( "ON_ENTER_GLORYSHOP" );

		UserProfile.requestSponsorPayUpdateGloryCoins();
		UserProfile.requestSponsorPayUpdateSilverCoins();
	}

	/**
	 * Shows the welcome popup once per profile. The tutorial flag is stored before the popup is
	 * built, so re-entering the shop will not show it again.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		scaleLayer.setScaleX( scaleValue );

		// tutorial popup
		if ( !UserProfile.currentProfile().tutorialDisplayed( 10 ) )
		{
			UserProfile.currentProfile().setTutorialDisplayed( 10 );

			try
			{
				// Faction text and artwork come from a fresh instance of the player's faction
				// class, created by reflection. Either reflection exception is only printed, and
				// then no popup appears.
				Faction f = (Faction) UserProfile.currentProfile().playerFactionClass().newInstance();
				CharacterPopup welcomePopup = CharacterPopup.popupWithTextAndImage(
						f.CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP, f.CHARACTER_POPUP_GFX_WELCOME_TO_SHOP );
				welcomePopup.setPosition( 0, 0 );
				welcomePopup.setAnchorPoint( 0, 0 );
				addChild( welcomePopup );
			} catch ( InstantiationException e )
			{
				e.printStackTrace();
			} catch ( IllegalAccessException e )
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Inertia scrolling for the skill list while it is taller than its boundary. The menu's last
	 * drag delta seeds scrollSpeed and is itself damped. scrollSpeed then decays by a frame-rate
	 * scaled factor, is clamped to MAX_SCROLL_SPEED and added to the menu's y.
	 */
	@Override
	public void update( float dt ) {
		super.update( dt );

		if ( skillCanScroll )
		{
			float lastD = skillMenu.getLastDelta();
			if ( lastD != 0 )
			{
				// At 60 fps the divisor is 70 / 60 = 1.17. At higher frame rates 70 * dt drops
				// below 1, so the 1.1 floor keeps the division from growing the delta. scrollSpeed
				// takes the undamped delta.
				skillMenu.setLastDelta( lastD / Math.max( 70.0f * dt, 1.1f ) );
				scrollSpeed = lastD;
			}

			// Example at 60 fps: a drag delta of 20 gives 20 / 1.083 = 18.5, which the clamp below
			// cuts to 7 points per frame. With no new delta, the speed shrinks by the same factor
			// every frame.
			scrollSpeed /= Math.max( 65.0f * dt, 1.05f );

			if ( scrollSpeed > MAX_SCROLL_SPEED )
				scrollSpeed = MAX_SCROLL_SPEED;
			if ( scrollSpeed < -MAX_SCROLL_SPEED )
				scrollSpeed = -MAX_SCROLL_SPEED;

			float y = skillMenu.position.y;
			skillMenu.setPosition( skillMenu.position.x, y + scrollSpeed );

			// fixPosition runs after every move, before the arrow checks read the menu's bounds.
			skillMenu.fixPosition();

			CGGeometry.CGRect boundaryRect = skillMenu.boundaryRect();
			CGGeometry.CGRect bounds = skillMenu.boundingBox();

			// Both arrows compare the menu's top edge in whole points. The down arrow shows while
			// that edge sits below the boundary bottom plus the larger of the two heights; the up
			// arrow shows while it sits above the boundary's top.
			float topCornerY = bounds.origin.y + bounds.size.height;
			float topBoundaryY = boundaryRect.origin.y + Math.max( bounds.size.height, boundaryRect.size.height );
			float bottomBoundary = boundaryRect.origin.y + boundaryRect.size.height;

			scrollDown.setVisible( (int) topCornerY < (int) topBoundaryY );

			scrollUp.setVisible( (int) topCornerY > (int) bottomBoundary );

		}

	}

	// ======================================
	// MENUS
	// ======================================
	public void onGotoShop( Object sender ) {
		// Pushes the coin shop over this scene with a half-second fade, keeping this scene on the
		// stack to return to. handleEvent ignores coin events while the pushed scene is running.
		CCDirector.sharedDirector().pushScene( CCTransition.CCTransitionFade.transitionWithDuration( CCTransition.CCTransitionFade.class, 0.5f,
				DlcScene.node( DlcScene.class ) ) );
	}

	/**
	 * Selector of the red buy button when an upgrade is unaffordable and billing is allowed; it
	 * closes the upgrade popup before leaving.
	 */
	public void onGotoShopFromPopup( Object sender ) {
		Util.closePopup();
		onGotoShop( sender );
	}

	public void onPopupClosed() {
		Util.closePopup();
	}

	@Override
	public void draw() {
		super.draw();

	}

	/**
	 * Saves the profile before popping, so purchases are kept. Reached from the back button, the
	 * back key, and BUTTON_Z on the device check.
	 */
	public void onBack( Object sender ) {

		UserProfile.currentProfile().saveToDisk();

		((Director) CCDirector.sharedDirector()).popSceneWithTransition( CCTransition.CCTransitionFade.class, 0.5f );
	}

	/**
	 * Selector of all three faction buttons. Tapping another faction's tab shows the wrong-faction
	 * popup the first time only; tab 99 and the player's own tab never do. For an American player,
	 * tag 1 passes both faction clauses and warns, while tag 0 fails the first clause. The switch
	 * then happens through doSwitchType, after the popup is added or directly when no warning is
	 * due.
	 */
	public void switchType( Object sender ) {
		// show faction warning
		Class<? extends Faction> playerFaction = UserProfile.currentProfile().playerFactionClass();
		int typeIndex = ((CCNode) sender).tag();
		
		if ( !factionWarningDisplayed && typeIndex != 99 &&
				( typeIndex != 0 || playerFaction != FactionAmerican.class ) && 
				( typeIndex != 1 || playerFaction != FactionGerman.class )
			)
		{
			try
			{
				Faction f = (Faction) UserProfile.currentProfile().playerFactionClass().newInstance();
				CharacterPopup wrongFactionPopup = CharacterPopup.popupWithTextAndImage( f.CHARACTER_POPUP_TEXT_WRONG_FACTION,
						f.CHARACTER_POPUP_GFX_WRONG_FACTION );
				wrongFactionPopup.setPosition( 0, 0 );
				wrongFactionPopup.setAnchorPoint( 0, 0 );
				addChild( wrongFactionPopup );
				
				factionWarningDisplayed = true;
				doSwitchType( sender );
				
			} catch ( InstantiationException e )
			{
				e.printStackTrace();
			} catch ( IllegalAccessException e )
			{
				e.printStackTrace();
			}
			
		}
		else
		{
			doSwitchType( sender );
		}
		
	}

	/**
	 * Moves key focus to the faction column and focuses the tapped button. Only when the faction
	 * really changes does it rebuild the category column and clear the pressed look of the other
	 * faction buttons. The button is then marked selected in its menu either way.
	 */
	public void doSwitchType( Object sender ) {
		if ( menuStage != MENU_STAGE_SUPER_CATEGORY )
		{
			leaveMenuStage( menuStage );
			menuStage = MENU_STAGE_SUPER_CATEGORY;
			enterMenuStage( menuStage );
		}
		
		MenuButton clickedItem = (MenuButton) sender;
		if ( clickedItem != selectedSuperCategoryItem )
		{
			selectedSuperCategoryItem.onFocusChanged( false );
			clickedItem.onFocusChanged( true );
			selectedSuperCategoryItem = clickedItem;
		}
		
		MenuButton	button = (MenuButton) sender;
		MenuAdvanced parentMenu = (MenuAdvanced) button.parent();
		int typeIndex = ((CCNode) sender).tag();

		if ( typeIndex != currentSuperCategory )
		{
			// Rebuilding also resets currentCategory and the skill list to category 0 through
			// updateSkillMenu.
			updateCategorieMenu( typeIndex, true );

			for ( int i = 0; i < parentMenu.children().size(); i++ )
			{

				MenuButton btn = (MenuButton) parentMenu.children().get( i );
				if ( btn != button )
				{
					if ( btn.isSelected() )
						btn.unselected();
				}
			}

		}

		parentMenu.selectMenuItem( button, false );
	}

	/**
	 * Selector of the category tabs. The chosen tab's closed button is hidden and the open sprite
	 * with the same tag on the skill background is shown in its place; every other tab shows its
	 * closed button again. The skill list is then rebuilt for that category, with scroll reset and
	 * the first widget selected.
	 */
	public void switchCategory( Object sender ) {
		if ( menuStage != MENU_STAGE_CATEGORY )
		{
			leaveMenuStage( menuStage );
			menuStage = MENU_STAGE_CATEGORY;
			enterMenuStage( menuStage );
		}
		
		MenuButton clickedItem = (MenuButton) sender;
		if ( clickedItem != selectedCategoryItem )
		{
			// The old button is unfocused before the field moves, so its labels return to the
			// default colour.
			updateCategoryFocus( selectedCategoryItem, false );
			selectedCategoryItem = clickedItem;
			updateCategoryFocus( selectedCategoryItem, true );
		}

		int typeIndex = ((CCNode) sender).tag();

		if ( typeIndex != currentCategory )
		{
			// The background's children are the open-tab sprites made in updateCategorieMenu, each
			// tagged with its category index.
			CCNode bg = scaleLayer.getChildByTag( kTagSkillBackground );
			for ( int i = 0; i < bg.children().size(); i++ )
			{
				CCNode item = ((CCNode) bg.children().get( i ));

				if ( item.tag() != typeIndex )
				{
					item.setVisible( false );
				}
				else
				{
					item.setVisible( true );
				}
			}

			MenuAdvanced parentMenu = (MenuAdvanced) selectedCategoryItem.parent();
			for ( int i = 0; i < parentMenu.children().size(); i++ )
			{

				MenuButton btn = (MenuButton) parentMenu.children().get( i );
				if ( btn.tag() == typeIndex )
				{
					btn.setVisible( false );
				}
				else
				{
					btn.setVisible( true );
					btn.unselected();
				}
			}

			updateSkillMenu( typeIndex, false, true );

		}
	}

	/**
	 * Selector of each skill widget; its tag is an index into the profile's skill list. When an
	 * upgrade is available, a popup shows the description with a buy button. The normal button
	 * goes to onUpgradeOK when the next cost fits the coin balance. Otherwise a red button leads
	 * to the coin shop when billing is allowed, or just closes the popup.
	 */
	public void switchSkill( Object sender ) {

		if ( menuStage != MENU_STAGE_SKILL )
		{
			leaveMenuStage( menuStage );
			menuStage = MENU_STAGE_SKILL;
			enterMenuStage( menuStage );
		}

		MenuButton clickedItem = (MenuButton) sender;
		if ( clickedItem != selectedSkillItem )
		{
			selectedSkillItem.onFocusChanged( false );

			selectedSkillItem = clickedItem;

			selectedSkillItem.onFocusChanged( true );
		}

		int skillIndex = ((CCNode) sender).tag();
		currentSkill = skillIndex;
		Skill skill = UserProfile.currentProfile().skills().get( skillIndex );

		if ( skill.upgradeAvailable() )
		{
			Popup p = Popup.displayPopup( skill.getDescriptionNode(), this, null, "onUpgradeCancel" );

			MenuButtonScale itemAccept;
			LabelTTF cost;
			// Example: a cost of 300 with 300 coins counts as affordable, since the check is less
			// than or equal.
			if ( skill.getNextSkillCost() <= UserProfile.currentProfile().gloryCoins() )
			{
				itemAccept = MenuButtonScale.itemFromNormalSprite( CCSprite.spriteWithSpriteFrameName( "button_buy_unselected.png" ),
						CCSprite.spriteWithSpriteFrameName( "button_buy_selected.png" ), this, "onUpgradeOK" );

				cost = LabelTTF.labelWithString( String.valueOf( skill.getNextSkillCost() ), itemAccept.contentSize().width, Paint.Align.CENTER,
						GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B( 0xFF, 0xFF, 0xFF ) );

				cost.setColor( GameConfig.HudConfig.gloryShopTextColor );

			}
			else
			{
				String s = "onUpgradeCancel";
				if ( Main.getInstance().inappBillingAllowed() )
				{
					s = "onGotoShopFromPopup";
				}
				itemAccept = MenuButtonScale.itemFromNormalSprite( CCSprite.spriteWithSpriteFrameName( "button_buy_red_unselected.png" ),
						CCSprite.spriteWithSpriteFrameName( "button_buy_red_selected.png" ), this, s );

				cost = LabelTTF.labelWithString( String.valueOf( skill.getNextSkillCost() ), itemAccept.contentSize().width, Paint.Align.CENTER,
						GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B( 0, 0, 0 ) );

				cost.setColor( 255, 255, 255 );

			}
			cost.setPosition( 18, 9 );
			cost.setAnchorPoint( 0, 0 );
			itemAccept.addChild( cost );

			// Counteracts the scale of the popup's child with tag 3, so the button keeps its own
			// size inside it.
			itemAccept.setScale( 1.0f / p.getChildByTag( 3 ).scale() );
			p.setAcceptButton( itemAccept, CCDeviceConfig.is_SonyEricsson_XPeriaPlay() );
		}
	}

	/**
	 * Completes the purchase for currentSkill, which switchSkill set before the popup opened. The
	 * popup is the director's notification node, so it is exited and detached here directly. The
	 * logged level and the price are both read before upgrade(), so they describe the level being
	 * bought. Afterwards the coin label, the skill list and the cached scenes are refreshed.
	 */
	public void onUpgradeOK() {
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		if ( popup != null )
		{
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode( null );
		}
		
		Main.getInstance().logEventWithParameters( "UPGRADE_PURCHASED",
				"Upgrade Type",
				UserProfile.currentProfile().skills().get( currentSkill ).toString() + " " + 
				( UserProfile.currentProfile().skills().get( currentSkill ).getCurrentLevel() + 1 ) );

		UserProfile.currentProfile().payGloryCoins(UserProfile.currentProfile().skills().get( currentSkill ).getNextSkillCost());
		UserProfile.currentProfile().skills().get( currentSkill ).upgrade();
		Sound.startSound( Sound.buyItemSound );
		
		coinCount.setString( String.valueOf( UserProfile.currentProfile().gloryCoins() ) );
		
		// With updateSelection false, the rebuild keeps the scroll and finds the widget tagged
		// currentSkill, falling back to the first one; that widget is refocused below.
		updateSkillMenu( currentCategory, true, false );
		Util.updateCachedScenes();
		
		selectedSkillItem.onFocusChanged( true );
	}

	public void onUpgradeCancel() {
		Util.closePopup();
	}

	/**
	 * Builds the vertical faction column: US (tag 0), German (tag 1) and all (tag 99). Tabs for
	 * factions other than the player's use the _grey art. Focus links run US, German, all, with no
	 * wrap. selectedSuperCategory is a tag, so only 0, 1 or 99 find a button.
	 */
	private void updateSuperCategoryMenu( int selectedSuperCategory, boolean select ) {
		String grey = "";
		if ( UserProfile.currentProfile().playerFactionClass() != FactionAmerican.class )
			grey = "_grey";
		MenuButton usButton = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class,
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_us_unpressed" + grey + ".png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_us_unpressed" + grey + "_select.png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_us_pressed" + grey + ".png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_us_pressed" + grey + "_select.png" ), this,
				"switchType" );
		usButton.setTag( 0 );
		

		grey = "";
		if ( UserProfile.currentProfile().playerFactionClass() != FactionGerman.class )
			grey = "_grey";
		MenuButton deButton = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class,
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_ge_unpressed" + grey + ".png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_ge_unpressed" + grey + "_select.png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_ge_pressed" + grey + ".png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_ge_pressed" + grey + "_select.png" ), this,
				"switchType" );
		deButton.setTag( 1 );
		

		MenuButton allButton = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class,
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_all_unpressed.png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_all_unpressed_select.png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_all_pressed.png" ),
				CCSprite.spriteWithSpriteFrameName( "shop_fraction_all_pressed_select.png" ), this,
				"switchType" );
		allButton.setTag( 99 );
		
		// Set focus
		usButton.setFocusBottom( deButton );
		deButton.setFocusTop( usButton );
		deButton.setFocusBottom( allButton );
		allButton.setFocusTop( deButton );

		RadioButtonMenu superCategory = (RadioButtonMenu) RadioButtonMenu.menuWithItems( RadioButtonMenu.class, usButton, deButton, allButton );

		superCategory.alignItemsVerticallyWithPadding( 0, false );
		superCategory.setAnchorPoint( 0, 0.5f );
		// Only the left margin is set here; updateCategorieMenu moves the column to its centred
		// position when it first creates the skill box.
		superCategory.setPosition( leftMargin, superCategory.position.y - 15 );

		superCategory.setTag( kTagSuperCategoryMenu );
		superCategory.setAlwaysActivate( true );
		scaleLayer.addChild( superCategory );

		if ( select )
		{
			// Activating the chosen button runs its switchType selector, which builds the category
			// and skill columns.
			selectedSuperCategoryItem = (MenuButton) superCategory.getChildByTag( selectedSuperCategory );
			superCategory.selectMenuItem( selectedSuperCategoryItem, false );
			selectedSuperCategoryItem.onFocusChanged( true );
			selectedSuperCategoryItem.activate();
		}
	}

	/**
	 * Rebuilds the category column for a faction tag. The skill background box and the category
	 * menu are created on the first call and only emptied afterwards. Faction 99 gets two tabs
	 * (general, crates); the others get three (soldiers, vehicles, special). Each tab is a closed
	 * button plus an open sprite with the same tag, each holding a copy of the label; the button's
	 * userData points at the open sprite's label so updateCategoryFocus can colour both.
	 */
	private void updateCategorieMenu( int typeIndex, boolean select ) {
		currentSuperCategory = typeIndex;

		float categoryButtonInset = 8.5f;

		CCSprite categoryClosed01 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_1_closed.png" );
		CCSprite categoryClosed02 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_2_closed.png" );
		CCSprite categoryClosed03 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_3_closed.png" );

		MenuAdvanced categoryMenu = (MenuAdvanced) scaleLayer.getChildByTag( kTagCategoryMenu );
		if ( categoryMenu == null )
		{
			// create skill box
			float categoryWidth = categoryClosed01.contentSize().width;
			CCSprite backgroundBox = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_0.png" );
			float blockWidth = backgroundBox.contentSize().width + categoryWidth;

			CCNode superCatMenu = scaleLayer.getChildByTag( kTagSuperCategoryMenu );
			float menuWidth = blockWidth + superCatMenu.contentSize().width;

			// Centres the columns by splitting the free width into sixths. Example: a 480 wide
			// layer and a 300 wide block leave 180, so borderX is 30. The faction column moves to
			// x 60, and boxX is 60 plus the column width plus 30.
			float borderX = (scaleLayer.contentSize().width - menuWidth) / 6;
			float x = borderX * 2;
			float y = superCatMenu.position.y;

			superCatMenu.setPosition( x, y );

			float boxX = superCatMenu.position.x + superCatMenu.contentSize().width + borderX;

			backgroundBox.setTag( kTagSkillBackground );
			backgroundBox.setAnchorPoint( 0, 0.5f );
			// The background is shifted right by one tab width to leave room for the tabs on its
			// left, and sits 20 points below the layer's vertical centre.
			backgroundBox.setPosition( boxX + categoryWidth, scaleLayer.contentSize().height / 2 - 20 );
			scaleLayer.addChild( backgroundBox, 1 );

			categoryMenu = (MenuAdvanced) MenuAdvanced.menuWithItems( MenuAdvanced.class, (CCMenuItem[]) null );
			categoryMenu.setTag( kTagCategoryMenu );
			scaleLayer.addChild( categoryMenu );
		}
		else
		{
			// Emptying the background also drops the previous open-tab sprites, which are
			// recreated below.
			categoryMenu.removeAllChildrenWithCleanup( true );
			scaleLayer.getChildByTag( kTagSkillBackground ).removeAllChildrenWithCleanup( true );
		}

		CCNode bg = scaleLayer.getChildByTag( kTagSkillBackground );
		CCSprite selection01 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_1_open.png" );
		selection01.setAnchorPoint( 1, 1 );
		// Open sprites hang from the background's top-left, right-anchored at the inset. Each is
		// stacked below the previous one by the closed tab's height less half a point, so the
		// edges overlap.
		selection01.setPosition( categoryButtonInset, bg.contentSize().height );
		selection01.setVisible( false );
		bg.addChild( selection01, 2 );

		CCSprite selection02 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_2_open.png" );
		selection02.setAnchorPoint( 1, 1 );
		selection02.setPosition( categoryButtonInset, selection01.position.y - categoryClosed01.contentSize().height + 0.5f );
		selection02.setVisible( false );
		bg.addChild( selection02, 2 );

		CCSprite selection03 = CCSprite.spriteWithSpriteFrameName( "shop_shopbox_3_open.png" );
		selection03.setAnchorPoint( 1, 1 );
		selection03.setPosition( categoryButtonInset, selection02.position.y - categoryClosed02.contentSize().height + 0.5f );
		selection03.setVisible( false );
		bg.addChild( selection03, 2 );

		// Tag 99 is the all-factions tab.
		if ( typeIndex == 99 )
		{
			// generals
			MenuButton category = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class, categoryClosed01, categoryClosed01, this,
					"switchCategory" );
			category.setTag( 0 );
			category.setAnchorPoint( 1, 0.5f );

			selection01.setTag( 0 );

			// set texts
			{
				LabelTTF label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_GENERAL ), 22, category.contentSize().width - 15 );
				label.setPosition( category.contentSize().width / 2, category.contentSize().height / 2 );
				category.addChild( label );

				label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_GENERAL ), 22, category.contentSize().width - 15 );
				label.setPosition( selection01.contentSize().width / 2, selection01.contentSize().height / 2 );
				selection01.addChild( label );
				category.setUserData( label );
			}
			categoryMenu.addChild( category );

			// crates
			MenuButton crateCategory = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class, categoryClosed02, categoryClosed02, this,
					"switchCategory" );
			crateCategory.setTag( 1 );
			crateCategory.setAnchorPoint( 1, 0.5f );

			selection02.setTag( 1 );

			// set texts
			{
				LabelTTF label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_CRATES ), 22, crateCategory.contentSize().width - 15 );
				label.setPosition( category.contentSize().width / 2, category.contentSize().height / 2 );
				crateCategory.addChild( label );

				label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_CRATES ), 22, crateCategory.contentSize().width - 15 );
				label.setPosition( selection02.contentSize().width / 2, selection02.contentSize().height / 2 );
				selection02.addChild( label );
				crateCategory.setUserData( label );
			}
			categoryMenu.addChild( crateCategory );

		}
		else
		{
			// soldiers
			MenuButton category = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class, categoryClosed01, categoryClosed01, this,
					"switchCategory" );
			category.setTag( 0 );
			category.setAnchorPoint( 1, 0.5f );

			selection01.setTag( 0 );

			// set texts
			{
				LabelTTF label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_SOLDIERS ), 22, category.contentSize().width - 15 );
				label.setPosition( category.contentSize().width / 2, category.contentSize().height / 2 );
				category.addChild( label );

				label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_SOLDIERS ), 22, category.contentSize().width - 15 );
				label.setPosition( selection01.contentSize().width / 2, selection01.contentSize().height / 2 );
				selection01.addChild( label );
				category.setUserData( label );
			}
			categoryMenu.addChild( category );

			// Vehicles
			category = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class, categoryClosed02, categoryClosed02, this,
					"switchCategory" );
			category.setTag( 1 );
			category.setAnchorPoint( 1, 0.5f );

			selection02.setTag( 1 );

			// set texts
			{
				LabelTTF label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_VEHICLES ), 22, category.contentSize().width - 15 );
				label.setPosition( category.contentSize().width / 2, category.contentSize().height / 2 );
				category.addChild( label );

				label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_VEHICLES ), 22, category.contentSize().width - 15 );
				label.setPosition( selection02.contentSize().width / 2, selection02.contentSize().height / 2 );
				selection02.addChild( label );
				category.setUserData( label );
			}
			categoryMenu.addChild( category );

			// Special
			category = (MenuButton) MenuButton.buttonWithSprite(MenuButton.class, categoryClosed03, categoryClosed03, this,
					"switchCategory" );
			category.setTag( 2 );
			category.setAnchorPoint( 1, 0.5f );

			selection03.setTag( 2 );

			// set texts
			{
				LabelTTF label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_SPECIAL ), 22, category.contentSize().width - 15 );
				label.setPosition( category.contentSize().width / 2, category.contentSize().height / 2 );
				category.addChild( label );

				label = createCategoryLabel( ResHandler.getString( R.string.T_GLORYSHOP_TAB_SPECIAL ), 22, category.contentSize().width - 15 );
				label.setPosition( selection03.contentSize().width / 2, selection03.contentSize().height / 2 );
				selection03.addChild( label );
				category.setUserData( label );
			}
			categoryMenu.addChild( category );
		}

		// With xPeriaEnabled set, tabs use focus behaviour 2, the mode in which
		// updateCategoryFocus highlights focused tabs.
		if ( xPeriaEnabled )
		{
			for ( int i = 0; i < categoryMenu.children().size(); i++ )
			{
				MenuButton item = (MenuButton) categoryMenu.children().get( i );
				item.setFocusBehaviour( 2 );
			}
		}

		// Opens the first tab: its open sprite shows and its closed button hides, as
		// switchCategory does for later tabs.
		if ( select )
		{
			selection01.setVisible( true );
			((CCNode) categoryMenu.children().get( 0 )).setVisible( false );
		}

		// install focus
		if ( categoryMenu.children().size() > 1 )
		{
			// Links neighbours for d-pad moves, with no wrap: the first tab gets only a bottom
			// link and the last only a top link. The loop is skipped with a single tab, where i +
			// 1 would run past the end.
			for ( int i = 0; i < categoryMenu.children().size(); i++ )
			{
				if ( i == 0 )
				{
					MenuButton item = (MenuButton) categoryMenu.children().get( i );
					item.setFocusBottom( (MenuButton) categoryMenu.children().get( i + 1 ) );
				}
				else if ( i + 1 == categoryMenu.children().size() )
				{
					MenuButton item = (MenuButton) categoryMenu.children().get( i );
					item.setFocusTop( (MenuButton) categoryMenu.children().get( i - 1 ) );
				}
				else
				{
					MenuButton item = (MenuButton) categoryMenu.children().get( i );
					item.setFocusBottom( (MenuButton) categoryMenu.children().get( i + 1 ) );
					item.setFocusTop( (MenuButton) categoryMenu.children().get( i - 1 ) );
				}
			}
		}

		// Aligned only after all tabs exist, so the menu's contentSize covers them before it is
		// placed against the background.
		categoryMenu.alignItemsVerticallyWithPadding( 0, false );
		categoryMenu.setAnchorPoint( 1, 1 );
		categoryMenu.setPosition( bg.position.x + categoryMenu.contentSize().width / 2 + categoryButtonInset, bg.position.y
				+ bg.contentSize().height / 2 + 0.5f );
		categoryMenu.setPriority( -118 );

		// select first
		selectedCategoryItem = (MenuButton) categoryMenu.getChildByTag( 0 );

		// Focus always returns to tab 0 and the skill list to category 0, whatever the previous
		// faction had selected.
		categoryMenu.selectMenuItem( selectedCategoryItem, false );

		// update Skill Menu
		updateSkillMenu( 0, false, true );
	}

	// ======================================
	// SKILL MENUS
	// ======================================
	private void updateSkillMenu( int category, boolean keepScroll, boolean updateSelection ) {
		// Rebuilds the skill list for one category of currentSuperCategory, reusing the menu under
		// kTagSkillMenu after the first call. It sets focus links, the scroll boundary, the start
		// position and arrow visibility, then chooses selectedSkillItem.
		currentCategory = category;

		skillMenu = (MenuAdvanced) scaleLayer.getChildByTag( kTagSkillMenu );
		if ( skillMenu == null )
		{
			skillMenu = (MenuAdvanced) MenuAdvanced.menuWithItems( MenuAdvanced.class, (CCMenuItem[]) null );
			skillMenu.setHasSound( false );
			skillMenu.setTag( kTagSkillMenu );
			scaleLayer.addChild( skillMenu, 5 );
		}
		else
		{
			skillMenu.removeAllChildrenWithCleanup( true );
		}

		float oldPositionY = skillMenu.position.y;
		CCNode bgBox = scaleLayer.getChildByTag( kTagSkillBackground );

		// Widgets are 25 points narrower than the background box.
		int widgetWidth = (int) bgBox.contentSize().width - 25;

		ArrayList<Skill> skills = UserProfile.currentProfile().skills();
		int n = skills.size();
		for ( int i = 0; i < n; i++ )
		{
			Skill skill = skills.get( i );
			// A skill is listed only when both its category and its super category match the
			// current ones.
			if ( skill.getCategory() == currentCategory && skill.getSuperCategory() == currentSuperCategory )
			{
				SkillWidget s = SkillWidget.createWithSkill( skill, widgetWidth, this, "switchSkill" );
				s.setAnchorPoint( 0.5f, s.anchorPoint().y );
				// The tag is the skill's index in the full profile list, which switchSkill and the
				// currentSkill lookup below rely on.
				s.setTag( i );
				// Skills with no upgrade left stay listed but are disabled.
				if ( !skill.upgradeAvailable() )
				{
					s.setIsEnabled( false );
				}
				skillMenu.addChild( s );
			}

		}

		// install focus
		if ( skillMenu.children().size() > 1 )
		{
			for ( int i = 0; i < skillMenu.children().size(); i++ )
			{
				if ( i == 0 )
				{
					MenuButton item = (MenuButton) skillMenu.children().get( i );
					item.setFocusBottom( (MenuButton) skillMenu.children().get( i + 1 ) );
				}
				else if ( i + 1 == skillMenu.children().size() )
				{
					MenuButton item = (MenuButton) skillMenu.children().get( i );
					item.setFocusTop( (MenuButton) skillMenu.children().get( i - 1 ) );
				}
				else
				{
					MenuButton item = (MenuButton) skillMenu.children().get( i );
					item.setFocusBottom( (MenuButton) skillMenu.children().get( i + 1 ) );
					item.setFocusTop( (MenuButton) skillMenu.children().get( i - 1 ) );
				}
			}
		}

		boolean addArrows = false;
		// Arrow sprites are made once per scene and added to the layer once; later rebuilds only
		// move them and show or hide them.
		if ( scrollDown == null )
		{
			scrollDown = CCSprite.spriteWithSpriteFrameName( "scroll-arrow.png" );
			scrollUp = CCSprite.spriteWithSpriteFrameName( "scroll-arrow.png" );
			scrollDown.setScale( 0.5f );
			scrollUp.setScale( 0.5f );
			addArrows = true;
		}

		float scrollerOffset = 5;
		skillMenu.alignItemsVerticallyWithPadding( -2, false );
		skillMenu.setPosition( bgBox.position.x + 10, skillMenu.position.y );

		// Keeps the scroll window clear of the arrows. Example: a 40 point arrow at scale 0.5 plus
		// the 5 point offset gives 25. A 300 point box then gets a boundary that starts 25 above
		// its bottom and is 300 - 25 - 7 = 268 high.
		float lowerBorderOffset = scrollDown.contentSize().height * scrollDown.scaleY() + scrollerOffset;
		skillMenu.setBoundaryRect( CGGeometry.CGRectMake( skillMenu.position.x, bgBox.position.y - bgBox.contentSize().height / 2 + lowerBorderOffset,
				skillMenu.contentSize().width, bgBox.contentSize().height - lowerBorderOffset - 7 ) );

		// keepScroll restores the y the list had before it was emptied, for purchases and coin
		// events. Otherwise the list is shifted down by its own height before fixPosition runs.
		if ( keepScroll )
		{
			skillMenu.setPosition( skillMenu.position.x, oldPositionY );
		}
		else
		{
			skillMenu.setPosition( skillMenu.position.x, skillMenu.position.y - skillMenu.contentSize().height );
		}

		skillMenu.fixPosition();

		// arrows
		scrollDown.setAnchorPoint( 1, 0 );
		scrollUp.setAnchorPoint( 0, 0 );
		scrollUp.setFlipY( true );

		// set positions
		scrollDown.setPosition( skillMenu.position.x - 2, bgBox.position.y - bgBox.contentSize().height / 2 + scrollerOffset );
		scrollUp.setPosition( skillMenu.position.x + 2, bgBox.position.y - bgBox.contentSize().height / 2 + scrollerOffset );

		// Scrolling and both arrows are enabled only when the widgets are taller than the
		// boundary; update() then sets arrow visibility each frame.
		skillCanScroll = skillMenu.contentSize().height > skillMenu.boundaryRect().size.height;

		scrollDown.setVisible( skillCanScroll );
		scrollUp.setVisible( skillCanScroll );

		if ( addArrows )
		{
			scaleLayer.addChild( scrollDown, 10 );
			scaleLayer.addChild( scrollUp, 10 );
		}

		// A new category starts on its first widget. Otherwise the widget tagged currentSkill is
		// kept if it is still listed.
		if ( updateSelection )
		{
			// select first item
			selectedSkillItem = (MenuButton) skillMenu.children().get( 0 );
		}
		else
		{
			selectedSkillItem = (MenuButton) skillMenu.getChildByTag( currentSkill );
			if ( selectedSkillItem == null )
			{
				selectedSkillItem = (MenuButton) skillMenu.children().get( 0 );
			}
		}
	}

	/**
	 * Category label in the menu font, in the default colour with outline off; updateCategoryFocus
	 * changes the colour and outline later.
	 */
	private LabelTTF createCategoryLabel( String string, int fontSize, float maxWidth ) {
		LabelTTF label = LabelTTF.labelWithString( string, maxWidth, Paint.Align.CENTER, GameConfig.HudConfig.menuFont, fontSize, categoryOutlineColor );
		label.setColor( categoryDefaultColor );
		label.setAnchorPoint( 0.5f, 0.5f );
		label.setEnableOutline( false );
		return label;
	}

	/**
	 * Adds this scene as a key delegate at a fixed priority rather than the default registration.
	 */
	@Override
	public void registerWithKeyDispatcher() {
		CCKeyDispatcher.sharedDispatcher().addDelegate( this, -2147483638, true );
	}

	/**
	 * Key down only claims keys; most actions run on key up in ccKeyUp. D-pad directions and R1
	 * are consumed here with no action. Centre gives the pressed look through selectItem before
	 * activateSelectedItem fires on release. Other keys go to the superclass, and BUTTON_Z is left
	 * unconsumed unless the device check passes.
	 */
	@Override
	public boolean ccKeyDown( KeyEvent event, int keyCode ) {
		boolean consumed = true;
		
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_BUTTON_R1:
				break;
				
			case KeyEvent.KEYCODE_DPAD_CENTER:
				selectItem();
				break;
				
			case KeyEvent.KEYCODE_BUTTON_Z:
				// handled like the back key on Xperia Play only
				consumed = CCDeviceConfig.is_SonyEricsson_XPeriaPlay() ? super.ccKeyDown( event, KeyEvent.KEYCODE_BACK ) : false;
				break;
				
			default:
				consumed = super.ccKeyDown( event, keyCode );
				break;
		}
		
		return consumed;
	}

	/**
	 * Left and right move between the three columns, up and down move within the focused column,
	 * and centre activates. Back, and BUTTON_Z on the device check, leave the shop; R1 triggers
	 * the buy-coins button when it exists.
	 */
	@Override
	public void ccKeyUp( KeyEvent event, int keyCode ) {
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				onBack( null );
				break;
				
			case KeyEvent.KEYCODE_DPAD_UP:
				selectPreviousMenuItem();
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selectNextMenuItem();
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selectPreviousMenuStage();
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectNextMenuStage();
				break;
				
			case KeyEvent.KEYCODE_DPAD_CENTER:
				activateSelectedItem();
				break;
				
			case KeyEvent.KEYCODE_BUTTON_Z:
				if ( CCDeviceConfig.is_SonyEricsson_XPeriaPlay() )
				{
					onBack( null );
				}
				break;
				
			case KeyEvent.KEYCODE_BUTTON_R1:
				if ( gloryShopButton != null )
				{
					gloryShopButton.activate();
				}
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * Gives the focused item its pressed look on key down. Faction and category buttons are also
	 * activated here, but skill widgets are only marked selected and are activated on key up.
	 */
	protected void selectItem() {
		switch (menuStage) {
			case MENU_STAGE_SUPER_CATEGORY:
			{
				if ( !selectedSuperCategoryItem.isSelected() )
				{
					selectedSuperCategoryItem.selected();
				}
				
				selectedSuperCategoryItem.activate();
				break;
			}
				
			case MENU_STAGE_CATEGORY:
			{
				if ( !selectedCategoryItem.isSelected() )
				{
					selectedCategoryItem.selected();
				}
				
				selectedCategoryItem.activate();
				break;
			}
				
			case MENU_STAGE_SKILL:
				selectedSkillItem.selected();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Runs the focused item's selector on key up, which calls switchType, switchCategory or
	 * switchSkill as a tap would.
	 */
	protected void activateSelectedItem() {
		switch (menuStage) {
			case MENU_STAGE_SUPER_CATEGORY:
			{
				selectedSuperCategoryItem.activate();
				break;
			}

			case MENU_STAGE_CATEGORY:
			{
				selectedCategoryItem.activate();
				break;
			}

			case MENU_STAGE_SKILL:
				selectedSkillItem.activate();
				break;
				
			default:
				break;
		}
	}
		

	
	/**
	 * Moves focus up along focusTop links; a null link at the top edge leaves focus where it is.
	 * In the skill column, the list is then eased so the new widget's top edge is inside the
	 * boundary.
	 */
	protected void selectPreviousMenuItem() {
		switch (menuStage) {
			case MENU_STAGE_SUPER_CATEGORY:
			{
				MenuButton newItem = (MenuButton) selectedSuperCategoryItem.focusTop();
				if ( newItem != null && newItem != selectedSuperCategoryItem )
				{
					selectedSuperCategoryItem.onFocusChanged( false );					
					selectedSuperCategoryItem = newItem;
					selectedSuperCategoryItem.onFocusChanged( true );
				}
				break;
			}

			case MENU_STAGE_CATEGORY:
			{
				MenuButton newItem = (MenuButton) selectedCategoryItem.focusTop();
				if ( newItem != null && newItem != selectedCategoryItem )
				{
					updateCategoryFocus( selectedCategoryItem, false );					
					selectedCategoryItem = newItem;
					updateCategoryFocus( selectedCategoryItem, true );
				}
				break;
			}

			case MENU_STAGE_SKILL:
			{
				MenuButton newItem = (MenuButton) selectedSkillItem.focusTop();
				if ( newItem != null && newItem != selectedSkillItem )
				{
					selectedSkillItem.onFocusChanged( false );					
					selectedSkillItem = newItem;
					selectedSkillItem.onFocusChanged( true );

					MenuAdvanced skillMenu = (MenuAdvanced) selectedSkillItem.parent();

					CGGeometry.CGRect r = skillMenu.boundaryRect();
					CGGeometry.CGPoint p = selectedSkillItem.convertToWorldSpace( CGGeometry.CGPointZero );

					// Example: a widget top at 310 and a boundary top at 300 give diff 10, so the
					// list moves down 10 points over 0.25 s. Any running move is stopped first, so
					// quick presses don't stack.
					float diff = (p.y + selectedSkillItem.contentSize().height) - (r.origin.y + r.size.height);
					if ( diff > 0 )
					{
						skillMenu.stopAllActions();
												
						skillMenu.runAction( CCActionEase.CCEaseSineInOut.actionWithAction( CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCMoveTo.actionWithDuration( CCActionInterval.CCMoveTo.class, 0.25f, skillMenu.position.x, skillMenu.position.y - diff ) ) );
						skillMenu.fixPosition();
					}
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Mirror of selectPreviousMenuItem using focusBottom links; in the skill column it checks the
	 * widget's bottom edge against the boundary bottom.
	 */
	protected void selectNextMenuItem() {
		switch (menuStage) {
		case MENU_STAGE_SUPER_CATEGORY:
		{
			MenuButton newItem = (MenuButton) selectedSuperCategoryItem.focusBottom();
			if ( newItem != null && newItem != selectedSuperCategoryItem )
			{
				selectedSuperCategoryItem.onFocusChanged( false );					
				selectedSuperCategoryItem = newItem;
				selectedSuperCategoryItem.onFocusChanged( true );
			}
			break;
		}

		case MENU_STAGE_CATEGORY:
		{
			MenuButton newItem = (MenuButton) selectedCategoryItem.focusBottom();
			if ( newItem != null && newItem != selectedCategoryItem )
			{
				updateCategoryFocus( selectedCategoryItem, false );					
				selectedCategoryItem = newItem;
				updateCategoryFocus( selectedCategoryItem, true );
			}
			break;
		}

		case MENU_STAGE_SKILL:
		{
			MenuButton newItem = (MenuButton) selectedSkillItem.focusBottom();
			if ( newItem != null && newItem != selectedSkillItem )
			{
				selectedSkillItem.onFocusChanged( false );					
				selectedSkillItem = newItem;
				selectedSkillItem.onFocusChanged( true );
				
				MenuAdvanced skillMenu = (MenuAdvanced) selectedSkillItem.parent();

				CGGeometry.CGRect r = skillMenu.boundaryRect();
				CGGeometry.CGPoint p = selectedSkillItem.convertToWorldSpace( CGGeometry.CGPointZero );

				// Example: a widget bottom at 40 and a boundary bottom at 50 give diff -10, and
				// subtracting it moves the list up 10 points.
				float diff = p.y - r.origin.y;
				if ( diff < 0 )
				{
					skillMenu.stopAllActions();
											
					skillMenu.runAction( CCActionEase.CCEaseSineInOut.actionWithAction( CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCMoveTo.actionWithDuration( CCActionInterval.CCMoveTo.class, 0.25f, skillMenu.position.x, skillMenu.position.y - diff ) ) );
					skillMenu.fixPosition();
				}					
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Steps one column left, stopping at the faction column; focus visuals change only when the
	 * stage really changed.
	 */
	protected void selectPreviousMenuStage() {
		int oldStage = menuStage;
		if ( menuStage > MENU_STAGE_SUPER_CATEGORY )
		{
			menuStage--;
		}

		if ( oldStage != menuStage )
		{
			leaveMenuStage( oldStage );
			enterMenuStage( menuStage );
		}
	}
	
	/**
	 * Steps one column right, stopping at the skill column.
	 */
	protected void selectNextMenuStage() {
		int oldStage = menuStage;
		
		if ( menuStage < MENU_STAGE_SKILL )
		{
			menuStage++;
		}

		if ( oldStage != menuStage )
		{
			leaveMenuStage( oldStage );
			enterMenuStage( menuStage );
		}
	}
	
	/**
	 * Removes focus from a column's remembered item; category buttons go through
	 * updateCategoryFocus so their labels recolour too.
	 */
	protected void leaveMenuStage( int stage ) {
		switch (stage) {
		case MENU_STAGE_SUPER_CATEGORY:
			selectedSuperCategoryItem.onFocusChanged( false );
			break;
			
		case MENU_STAGE_CATEGORY:
			updateCategoryFocus( selectedCategoryItem, false );
			break;
			
		case MENU_STAGE_SKILL:
			selectedSkillItem.onFocusChanged( false );
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Restores focus to a column's remembered item. The selected item fields keep their value
	 * while a column is unfocused, so returning lands on the same item.
	 */
	protected void enterMenuStage( int stage ) {
		switch ( stage )	
		{
			case MENU_STAGE_SUPER_CATEGORY:	
				selectedSuperCategoryItem.onFocusChanged( true );
				break;
				
			case MENU_STAGE_CATEGORY:		
				updateCategoryFocus( selectedCategoryItem, true );
				break;
				
			case MENU_STAGE_SKILL:			
				selectedSkillItem.onFocusChanged( true );
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Events 71 and 72 refresh the coin label and the skill list, keeping scroll and selection,
	 * but only while this scene is the running one. Event 3 carries a Configuration and reapplies
	 * the category focus behaviour when enableXperia's answer changes.
	 */
	@Override
	public void handleEvent( Message m ) {
		switch (m.what) {
			case 71:
			case 72:
				if ( CCDirector.sharedDirector().runningScene() == this )
				{
					coinCount.setString( String.valueOf( UserProfile.currentProfile().gloryCoins() ) );
					updateSkillMenu( currentCategory, true, false );
				}
				break;
			
			// configuration changed
			case 3:
			{
				Configuration newConfig = (Configuration) m.obj;
				boolean check = enableXperia( newConfig );
				if ( check != xPeriaEnabled )
				{
					// Negating here gives the same result as assigning check, since the two differ
					// inside this branch.
					xPeriaEnabled = !xPeriaEnabled;
					
					if ( selectedCategoryItem != null )
					{
						CCMenu menu = (CCMenu) selectedCategoryItem.parent(); 
						int n = menu.children().size();
						for ( int i = 0; i < n; i++ )
						{
							MenuButton item = (MenuButton) menu.children().get( i );
							if ( xPeriaEnabled )
							{
								item.setFocusBehaviour( 2 );
							}
							else
							{
								item.setFocusBehaviour( 0 );
							}
							
							// Reapplies the colours for the new behaviour while keeping each
							// button's current focus state.
							updateCategoryFocus( item, item.hasFocus() );
						}
					}
				}
			}
				break;
	
			default:
				break;
		}
		
	}
	
	/**
	 * True only on devices that pass the is_SonyEricsson_XPeriaPlay check and whose configuration
	 * has navigationHidden equal to 1; every other device returns false.
	 */
	private boolean enableXperia( Configuration config ) {
		boolean result = false;
		if ( CCDeviceConfig.is_SonyEricsson_XPeriaPlay() )
		{
			boolean navHidden = config.navigationHidden == 1;
			
			if ( navHidden )
			{
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Sets a category button's focus and the colours of its two labels: the button's first child
	 * and the open-tab label held in userData. With focus behaviour 0, both labels stay in the
	 * default colour without outline whatever hasFocus is. Otherwise focus gives white outlined
	 * labels, and losing focus restores the default look.
	 */
	protected void updateCategoryFocus( MenuButton item, boolean hasFocus ) {
		if ( item.focusBehaviour() == 0 )
		{
			item.onFocusChanged( hasFocus );
			
			CCProtocols.CCRGBAProtocol node = (CCProtocols.CCRGBAProtocol) item.children().get( 0 );
			node.setColor( categoryDefaultColor );

			LabelTTF label = (LabelTTF) item.userData();
			label.setColor( categoryDefaultColor );
			label.setEnableOutline( false );

			LabelTTF itemLabel = (LabelTTF) item.children().get( 0 );
			if ( itemLabel != null )
			{
			    itemLabel.setEnableOutline( false );
			}
		}
		else
		{
			if ( hasFocus )
			{
				item.onFocusChanged( true );
				
				LabelTTF label = (LabelTTF) item.children().get( 0 );
				label.setColor( categoryFocusColor );
				label.setEnableOutline( true );

				label = (LabelTTF) item.userData();
				label.setColor( categoryFocusColor );
				label.setEnableOutline( true );
			}
			else
			{
				item.onFocusChanged( false );
				
				LabelTTF label = (LabelTTF) item.children().get( 0 );
				label.setColor( categoryDefaultColor );
				label.setEnableOutline( false );

				label = (LabelTTF) item.userData();
				label.setColor( categoryDefaultColor );
				label.setEnableOutline( false );
			}
		}
	}

	/**
	 * Public refresh of the coin total and the skill list, keeping scroll and selection; it does
	 * the same work as handleEvent does for events 71 and 72.
	 */
	public void updateItem() {
		coinCount.setString( String.valueOf( UserProfile.currentProfile().gloryCoins() ) );
		updateSkillMenu( currentCategory, true, false );
	}

}
