/*
 * Builds the visual card for one shop item: a box sprite holding a buy button, a label over it,
 * the title, the icon, and either a digit amount or a free-offer badge, plus optional sale and
 * extra overlays. A touch on the button, or a D-pad centre press followed by a release, leads to
 * onBuyClicked, which forwards to the item's requestPayment with the main activity. The carousel
 * drives focus through onFocusChanged, which enables the buy button only on the focused card.
 */
package com.hg.gunsandglory2.dlc;

import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.CCFocusProtocol;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButton;
import com.hg.gunsandglory2.cocos2dextensions.OpacityGroup;
import com.hg.gunsandglory2.config.GameConfig;

public class DlcItemNode extends OpacityGroup implements CCFocusProtocol, CCKeyDelegate {

    private boolean hasFocus_;
    private DlcItem item_;
    private MenuButton buyButton;
    private LabelTTF buyLabel;
    
    public static DlcItemNode createWithDlcItem(DlcItem item) {
        DlcItemNode o = new DlcItemNode();
        o.initWithDlcItem(item);
        return o;
    }

    public void initWithDlcItem(DlcItem item) {
        // Must come first: every later position is computed from contentSize(), which reflects the
        // box sprite only after this call.
        initWithSpriteFrameName("market_box.png");
        item_ = item;

        // buy button
        buyButton = MenuButton.buttonWithSprite(MenuButton.class,
        						CCSprite.spriteWithSpriteFrameName("market_box_buy-button.png"),
            				    CCSprite.spriteWithSpriteFrameName("market_box_buy-button_selected.png"),
            				    CCSprite.spriteWithSpriteFrameName("market_box_buy-button_pushed.png"),
            				    null,
            				    this, 
            				    "onBuyClicked");
        buyButton.setIsEnabled(true);
        
        MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class, buyButton);
        menu.alignItemsVerticallyWithPadding(0.0f);
        // Button centred horizontally, 35 units above the box's bottom edge.
        menu.setPosition(contentSize().width / 2, 35);
        addChild(menu);

        // buy label
        buyLabel = LabelTTF.labelWithString(ResHandler.getString(R.string.T_GLORYSHOP_MENU_GETIT).toUpperCase(), 
									        contentSize().width, 
									        Paint.Align.CENTER, 
									        GameConfig.HudConfig.screenHudFont, 16,
									        new CCTypes.ccColor3B(0, 0, 0));
        buyLabel.setColor(0xff, 0xff, 0xff);
        buyLabel.setAnchorPoint(0.5f, 0.5f);
        // Placed at the menu's position so the text sits centred over the buy button.
        buyLabel.setPosition(menu.position.x, menu.position.y );
        addChild(buyLabel);

        int fontSize = 14;
        LabelTTF title = LabelTTF.labelWithString(item_.title(), 
										          buyButton.contentSize().width, 
										          Paint.Align.CENTER, 
										          GameConfig.HudConfig.genericFont, fontSize,
										          new CCTypes.ccColor3B(0xff, 0xe2, 0x78));
        title.setColor(95, 36, 0);
        title.setAnchorPoint(0.5f, 0.0f);
        // With anchor (0.5, 0), the title's bottom edge rests on the top edge of the button menu.
        title.setPosition(contentSize().width / 2, menu.position.y + (menu.contentSize().height / 2));
        // A title 28 units or taller is lowered by 5 units.
        if (title.contentSize().height >= 28) {
        	title.setPosition(title.position.x, title.position.y-5);
        }
        addChild(title);
 		// item icon
        CCSprite icon = CCSprite.spriteWithSpriteFrameName(item_.icon());
        icon.setAnchorPoint(0, 0);
        addChild(icon);
        
        // item ammount
        int ammount = item_.count();
        // A positive count is drawn from the digit atlas in 24×36 glyphs starting at '0', for
        // example "250". It is right-aligned 10 units inside the menu's right edge, just above the
        // title. AMOUNT_FREE shows the sponsor badge instead, and zero or any other negative count
        // shows nothing.
        if(ammount > 0){
	        CCLabelAtlas amount = CCLabelAtlas.labelWithString(CCLabelAtlas.class,
	                                                            String.valueOf(ammount),
	                                                            "fonts/market_font.png",
	                                                            24, 36,
	                                                            '0');
			
	        amount.setAnchorPoint(1.0f, 0.0f);
			amount.setPosition((float) menu.position.x + menu.contentSize().width / 2 - 10, 
							   title.position.y + title.contentSize().height );
			addChild(amount);
        }else if(ammount == DlcItem.AMOUNT_FREE){
	        CCSprite freeLabel = CCSprite.spriteWithSpriteFrameName("market_box_sponsorpay.png");;
	        freeLabel.setAnchorPoint(0, 0);
			addChild(freeLabel);
        }

        // 'sale'
        if (item_.isOnSale()) {
            CCSprite sale = CCSprite.spriteWithSpriteFrameName("market_box_sale sign.png");
            sale.setAnchorPoint(0, 0);
            addChild(sale);
        }
        
        // icon or image
        if(item.extraIcon() != null){
	        CCSprite extraIcon = CCSprite.spriteWithSpriteFrameName(item.extraIcon());
	        extraIcon.setAnchorPoint(0, 0);
	        addChild(extraIcon);
        }
        
        
    }

    /** Callback function for the buy button */
    public void onBuyClicked(Object sender) {        
        // Every tap triggers a new payment request; nothing here blocks repeat clicks while one is
        // pending.
        item_.requestPayment(Main.getInstance());       
        Log.e("cc", "Purchase Item: " + item_.itemId());
    }
    
    @Override
    public void onFocusChanged(boolean hasFocus) {

        // Kept so ccKeyUp can restore the button's focus look after activating it.
        hasFocus_ = hasFocus;
        
        if (hasFocus) {
            buyButton.setIsEnabled(true);
        } else {
            buyButton.setIsEnabled(false);
        }
        
        buyButton.onFocusChanged(hasFocus);
    }

    @Override
    public boolean hasFocus() {
        return hasFocus_;
    }

    @Override
    public boolean ccKeyDown(KeyEvent event, int keyCode) {

        boolean eaten = false;

        switch (keyCode) {
            // Key down only shows the pressed state and consumes the key; the button is activated
            // on key up. Every other key returns false so the caller can handle it.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                buyButton.selected();
                eaten = true;
                break;
        }

        return eaten;
    }

    @Override
    public void ccKeyUp(KeyEvent event, int keyCode) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Unselect, then activate, then reapply the stored focus state, so the button's
                // look matches the card's focus again after the press.
                buyButton.unselected();
                buyButton.activate();
                buyButton.onFocusChanged(hasFocus_);
                break;
        }
    }
    
}
