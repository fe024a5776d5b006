/*
 * Builds a fixed catalogue of shop items once, in the static initializer, and keeps them in two
 * shared static lists: every item, and the items still offered. Each item is registered during
 * construction, because createWithData runs initWithData, which appends to both lists; the
 * SponsorPay subclasses go through the same path. requestPayment hands the item id and the current
 * profile's identifier to the activity's purchase helper. The helper's delivery callback is posted
 * back to the UI thread, where it calls purchased to clear the pending flag and remove
 * non-consumables from the offered list.
 */
package com.hg.gunsandglory2.dlc;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.savegame.UserProfile;

import java.util.ArrayList;

public class DlcItem {

    public static final int PREMIUM_VERSION_AMMOUNT = 100;

    /**
     * Count marker for offer-wall items; DlcItemNode shows a sponsor badge instead of a number
     * when count equals this value.
     */
    static final int AMOUNT_FREE = -2;
    
    /**
     * Entries appear in the order the static block creates them, and DlcScene builds one carousel
     * card per entry in that order, so its page numbers depend on this order.
     */
    private static ArrayList<DlcItem> availableItems_ = new ArrayList<DlcItem>(); // items available for purchase
    private static ArrayList<DlcItem> allItems_ = new ArrayList<DlcItem>(); // all items, including sold ones
    
    private String itemId_;
    private String title_;
    private String icon_;
    private String extraIcon_;
    private int count_;
    private boolean isConsumeable_;
    private boolean isOnSale_;
    private boolean hasPendingPurchase_;
    
    /**
     * Filled only by initializePackageName, and only for ids it recognises; other ids leave it
     * null.
     */
    private String mPackageName;

    /* static initialize all DLC items */
    static {
        // coins packages
        createWithData("coins_01", ResHandler.getString(R.string.T_MARKET_COINS), "market_box_coins.png", 15, null, true);
        createWithData("coins_02", ResHandler.getString(R.string.T_MARKET_COINS), "market_box_coins.png", 40, "market_box_discount_1small.png", true);
        createWithData("coins_03", ResHandler.getString(R.string.T_MARKET_COINS), "market_box_coins.png", 100, "market_box_discount_2medium.png", true);
        createWithData("coins_04", ResHandler.getString(R.string.T_MARKET_COINS), "market_box_coins.png", 250, "market_box_discount_3big.png", true);
        
        // create free coins item via SponsorPay
        if (Main.getInstance().hasSponsorPay()) {
	        // Both SponsorPay items use the same id "sponsorpay_wall", so the id alone does not
	        // tell them apart; their subclass does.
	        SponsorPayItemGloryCoins.createWithData("sponsorpay_wall", 
											        ResHandler.getString(R.string.T_GLORYSHOP_MENU_FREECOINS),
											        "market_box_coins.png",
											        AMOUNT_FREE, null, true);
        }

        // remove ads
        if (Main.getInstance().hasAd()) {
	        // Count 0 means DlcItemNode shows no amount, and being non-consumable means purchased
	        // removes it from availableItems_.
	        createWithData("remove_ads", 
					        ResHandler.getString(R.string.T_MARKET_NOADS), 
					        "market_box_no-ads.png", 
					        0, null, false);
        }

        // silver packages
        createWithData("silver_01", ResHandler.getString(R.string.T_MARKET_SILVERCOINS), "market_box_coincrate.png", 25, null, true);

        // create free silver coins item via SponsorPay
        if (Main.getInstance().hasSponsorPay()) {
	        SponsorPayItemSilverCoins.createWithData("sponsorpay_wall", 
											         ResHandler.getString(R.string.T_GLORYSHOP_MENU_FREESILVER),
											         "market_box_coincrate.png",
											         AMOUNT_FREE, null, true);
        } 
	
    }

    public static ArrayList<DlcItem> availableItems() {
        return availableItems_;
    }

    public static ArrayList<DlcItem> allItems() {
       return allItems_;
    }

    public String itemId() { 
    	return itemId_;
    }
    
    public String title() {
        return title_;
    }

    public String icon() {
        return icon_;
    }
    
    public String extraIcon() {
        return extraIcon_;
    }

    public int count() {
        return count_;
    }

    public boolean isOnSale() {
        return isOnSale_;
    }
    
    public void setHasPendingPurchase(boolean hasPendingPurchase) {
        hasPendingPurchase_ = hasPendingPurchase;
    }
    
    public boolean hasPendingPurchase() {
        return hasPendingPurchase_;
    }

    /**
     * The returned item is already in both static lists, so callers need not add it themselves.
     */
    public static DlcItem createWithData(String itemId, String title, String icon, int count, String extraIcon, boolean isConsumeable) {
    	DlcItem item = new DlcItem();
        item.initWithData(itemId, title, icon, count, extraIcon, isConsumeable);
        return item;
    }
    
    /**
     * Calling this again on the same object appends it to the lists a second time, because nothing
     * checks for duplicates.
     */
    public void initWithData(String itemId, String title, String icon, int count, String extraIcon, boolean isConsumeable) {
        itemId_ = itemId;
        title_ = title;
        icon_ = icon;
        extraIcon_ = extraIcon;
        isConsumeable_ = isConsumeable;
        count_ = count;
        isOnSale_ = false;

        // Must run after itemId_ and count_ are assigned, because the package name is built from
        // both.
        initializePackageName();
        
        // Both branches add the item, so non-consumables differ from consumables only later, when
        // purchased removes them.
        if (!isConsumeable_) {
            availableItems_.add(this);
        } else {
            availableItems_.add(this); // consumeables may be bought multiple times
        }
        allItems_.add(this);
    }

	/**
	 * For example, "coins_03" with count 100 yields "100_glory_points"; "silver_01" matches no
	 * branch and leaves the name null.
	 */
	private void initializePackageName() {
		if (itemId_ != null) {
	        if (itemId_.startsWith("coins")) {
	        	mPackageName = count_ + "_glory_points";
	        } else if (itemId_.equals("sponsorpay_wall")) {
	        	mPackageName = "sponsorpay_wall";
	        } else if (itemId_.equals("remove_ads")) {
	        	mPackageName = "remove_ads";
	        }
		}
	}
	
    public void purchased() {
        hasPendingPurchase_ = false;
        
        // non-consumeable items can only be bought once
        if (!isConsumeable_) {
            availableItems_.remove(this);
        }
    }
    
    /**
     * The item id and the profile identifier are read on the calling thread before the UI-thread
     * post, so they reflect the profile at click time.
     */
    public void requestPayment(final Main activity) {      
        final String marketCode = itemId_;
        final String marketPayload = UserProfile.currentProfile().profileIdentifier();
        
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                
                Runnable deliveryBlock = new Runnable() {
                    @Override
                    public void run() {
                        // Whatever thread the helper runs deliveryBlock on, purchased and its list
                        // change are posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                DlcItem.this.purchased(); 
                            }
                        });
                    }
                };
                
                // first, make the payment
                activity.iapHelper.requestPurchase(marketCode, marketPayload, deliveryBlock);
                
                // Logged as soon as the request is issued, before any delivery, so it counts
                // clicks rather than completed purchases.
                activity.logEventWithParameters("ACTION_BUY_CLICKED", "InApp Purchase",itemId());    
            }
        });
    }
}
