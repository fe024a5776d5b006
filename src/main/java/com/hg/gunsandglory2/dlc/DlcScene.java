/*
 * Shop scene: a background, a header titled with the market string, a carousel of cards built from
 * DlcItem.availableItems(), and a back button in the lower right. After the enter transition, it
 * shows a random character popup for the player's faction, unless the shop was opened through the
 * DLC request. Key presses are routed by code: back, and Z on Xperia Play, are consumed on key
 * down and leave the scene on key up; L1, R1 and Select are swallowed; all others go to the
 * carousel, which is found by its tag. Leaving refreshes the cached scenes and then pops this
 * scene with a fade.
 */
package com.hg.gunsandglory2.dlc;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.scenes.GameScene;

import java.util.ArrayList;

public class DlcScene extends AbstractMenuScene {

	/**
	 * Lets the key handlers find the carousel child without holding a field.
	 */
	private static final int kTagWidgetCarousel = 1000;
	
	@Override
	public void init() {
	    super.init();

	    // background
	    createBackground(true);

		// header and header labels
		createHeader();

		// widget carousel
		addChild(createWidgetCarousel());

		// 'back' button
		MenuButtonScale item = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"),
														  		    CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"),
														  		    this, "onBack");
		MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class, item);
		menu.alignItemsHorizontallyWithPadding(0.0f);
		// Centres the button 10 units in from the right edge and 7 units above the bottom; z-order
		// 5 draws it above the carousel.
		menu.setPosition(contentSize().width - ((item.contentSize().width/2)+(10)) ,
						 (item.contentSize().height/2)+7);
		menu.setScale(0.9f);
		addChild(menu, 5);
	    
		if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay()){
			// add XPeria button icon
			CCSprite xperiaButton = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaButton.setPosition(xperiaButton.contentSize().width / 2, xperiaButton.contentSize().height / 2);
			// Added as a child of the button, so it moves and scales with it.
			item.addChild(xperiaButton);
		}	
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
	    super.onEnterTransitionDidFinish();

	    Main.getInstance().logEvent("ON_ENTER_INAPPSHOP");
	    if (!GameScene.isRequestDLCShop()) {
		    try {

		    	Class<?> playerFactionClass;
		    	Faction playerFaction;
		    	// A profile with no faction class falls back to the American faction. Otherwise a
		    	// new instance is created by reflection, which is why the two checked exceptions
		    	// are caught; if that fails, no popup is shown.
		    	if(UserProfile.currentProfile().playerFactionClass() == null){
		    		playerFaction =  Faction.getFaction(FactionAmerican.class);
		    	}else{
		    		playerFactionClass = UserProfile.currentProfile().playerFactionClass();
		    		playerFaction = (Faction) playerFactionClass.newInstance();
		    	}
				
				// One index selects both the text and the graphic, so the graphics array must be
				// at least as long as the text array.
				int i = CGGeometry.rand.nextInt(playerFaction.CHARACTER_POPUP_TEXT_MARKET.length);
				
				CharacterPopup popup = CharacterPopup.popupWithTextAndImage(playerFaction.CHARACTER_POPUP_TEXT_MARKET[i], playerFaction.CHARACTER_POPUP_GFX_MARKET[i]);
				popup.setPosition(0, 0);
				popup.setAnchorPoint(0, 0);
				addChild(popup);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	    } 
	}
	
	protected void createHeader() {
	    createEmptyHeader(true);
	    
	    LabelTTF title = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MARKET_HEADER), 
									    	    contentSize().width, 
									    	    Paint.Align.CENTER,
									    	    GameConfig.HudConfig.genericFont, 
									    	    34,
									    	    new CCTypes.ccColor3B(0, 0, 0));
	    title.setAnchorPoint(0.5f, 0.5f);
	    addToHeader(title, 4, false);
	}

	/**
	 * Creates an instance of WidgetCarousel with the available 
	 * in-app items to show in the carousel.
	 */
	private WidgetCarousel createWidgetCarousel() {
		ArrayList<DlcItem> items = DlcItem.availableItems();
		// The cards are a snapshot: items removed from the list later, for example by purchased,
		// keep their card until the scene is rebuilt.
		DlcItemNode[] nodeItems = new DlcItemNode[items.size()];
        for (int i = 0; i < nodeItems.length; i++) {
            DlcItemNode item = DlcItemNode.createWithDlcItem(items.get(i));
            nodeItems[i] = item;
        }
	    WidgetCarousel widget = WidgetCarousel.createWithItems(CCDirector.sharedDirector().winSize(),nodeItems);
	    widget.setClippingArea(contentArea());
        widget.setPosition(contentSize().width / 2, contentSize().height / 2 - 20);
	    widget.setTag(kTagWidgetCarousel);
	    
		if (!GameScene.isRequestDLCShop()) {
		    widget.setPage(4);
		}else{
			// Starts at 5 and adds one for each optional item that DlcItem's static block creates
			// before "silver_01". With both SponsorPay and ads enabled the page is 7; with neither
			// it stays 5.
			int dlcPage = 5;
			if (Main.getInstance().hasSponsorPay()) {
				dlcPage++;
			}
			
			if (Main.getInstance().hasAd()) {
				dlcPage++;
			}
			widget.setPage(dlcPage);
		}
		
	    return widget;
	}
	
	@Override
	public void registerWithKeyDispatcher() {

	    CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}
	
	public void onBack(Object sender) {
        // Runs before the pop, so the scene shown next is refreshed first.
        Util.updateCachedScenes();
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {

	    boolean eaten = false;

	    switch (keyCode) {

	        case KeyEvent.KEYCODE_BACK:
	            // Back is only consumed here; the scene is left on key up, in ccKeyUp.
	            eaten = super.ccKeyDown(event, keyCode);
	            break;
	        	            	           	   
        	//--------------------------- XPeriaPlay -----------------------------------
	        case KeyEvent.KEYCODE_BUTTON_Z:
                // On Xperia Play, Z is treated exactly like Back; on other devices it falls
                // through unconsumed.
                if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()){
	            	eaten = super.ccKeyDown(event, KeyEvent.KEYCODE_BACK);
                }
	            break;
	                
	        case KeyEvent.KEYCODE_BUTTON_L1:
	        case KeyEvent.KEYCODE_BUTTON_R1:
	        case KeyEvent.KEYCODE_BUTTON_SELECT:
	            // Consumed so these buttons never reach the carousel.
	            eaten = true;
	            break;
                
	        default:
	            WidgetCarousel widget_market = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
	            // If the carousel is missing, the key is reported as not consumed.
	            if (widget_market != null) {
	                eaten = widget_market.ccKeyDown(event, keyCode);
	            }
	            break;
	    }

	    return eaten;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {

	    switch (keyCode) {
	
	        case KeyEvent.KEYCODE_BACK:
	            onBack(null);
	            break;
                
        	//--------------------------- XPeriaPlay -----------------------------------
	        case KeyEvent.KEYCODE_BUTTON_Z: 
                if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
                	onBack(null);
                }
                break;	
                
        	//--------------------------------------------------------
	        default:
	            WidgetCarousel widget_market = (WidgetCarousel) getChildByTag(kTagWidgetCarousel);
	            if (widget_market != null) {
	                widget_market.ccKeyUp(event, keyCode);
	            }
	            break;
	    }
	}
	
	public void updateItem(){
		
	}
}
