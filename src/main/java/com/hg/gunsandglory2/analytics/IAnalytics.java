/*
 * Shared analytics constants, all implicitly public static final since this is an interface: page
 * paths for screens and purchase outcomes, action and event labels, custom variable scopes and
 * keys, and in-app item names. It declares no methods. Code that reports analytics refers to these
 * names, so changing a value changes the label that gets reported.
 */
package com.hg.gunsandglory2.analytics;

public interface IAnalytics {
	
	/**
	 * Session and application identifiers used when reporting, with one identifier for the regular
	 * build and one for the premium build.
	 */
	final String SESSION_NAME = "UA-XXXXXXXX-X";
	final String APPLICATION_UID 		 	= "YOUR_APPLICATION_UID";
	final String APPLICATION_UID_PREMIUM 	= "YOUR_APPLICATION_UID_PREMIUM";
	
	
	/**
	 * Screen page paths, grouped under a "menu/" prefix except for the in-game pages.
	 */
	final String PAGE_MENU_MAIN  		 		= "menu/main";
	final String PAGE_LEVELSELECT 		 		= "menu/levelselection";
	final String PAGE_PACKSELECT 		 		= "menu/packselection";
	final String PAGE_LEVELEND 			 		= "menu/levelend";
	final String PAGE_SHOP 				 		= "menu/shop";
	final String PAGE_MENU_HELP 		 		= "menu/help";
	final String PAGE_ACHIEVEMENTS 		 		= "menu/achievements";
	final String PAGE_GAME 				 		= "game";
	final String PAGE_LEVEL_SHOP		 		= "shop";
	final String PAGE_APPLICATION_IN_BACKGROUND = "application_in_background";
	final String PAGE_FACTIONS					= "menu/factions";
	final String PAGE_LEVEL						= "level";
	final String PAGE_MENU_PROFILES				= "menu/profiles";

	
	/**
	 * Sub-page name for the money category of the in-level shop.
	 */
	final String PAGE_LEVEL_SHOP_CATEGORY_MONEY = "category_money";
	
	final String ACTION_MENU_CLICKED = "ACTION_MENU_CLICKED";
	final String ACTION_OPENFEINT = "OPEN_FEINT_CLICKED";
	
	/**
	 * Event names sent when a screen is entered, one for each screen listed above.
	 */
	final String EVENT_ENTER_MAIN_MENU 		= "ON_ENTER_MAIN_MENU";
	final String EVENT_ENTER_LEVELSELECT 	= "ON_ENTER_LEVEL_SELECTION";
	final String EVENT_ENTER_FACTIONSELECT 	= "ON_ENTER_FACTION_SELECTION";
	final String EVENT_ENTER_LEVEL		 	= "ON_ENTER_LEVEL";
	final String EVENT_ENTER_LEVELEND		= "ON_ENTER_LEVELEND";
	final String EVENT_ENTER_GLORYSHOP		= "ON_ENTER_GLORYSHOP";
	final String EVENT_ENTER_INAPPSHOP		= "ON_ENTER_INAPPSHOP";
	final String EVENT_ENTER_ACHIEVEMENTS	= "ON_ENTER_ACHIEVEMENT_LIST";
	final String EVENT_ENTER_PACK_SELECTION	= "ON_ENTER_PACK_SELECTION";
	
	// custom var scopes

	int VAR_SCOPE_VISITOR       = 1;
	/**
	 * Scopes and keys are plain ints, so a scope and a key can hold the same number without
	 * clashing.
	 */
	int VAR_SCOPE_SESSION       = 2;
	int VAR_SCOPE_PAGE          = 3;
	
	// custom var keys
	
	int VAR_KEY_DEVICE					= 1;
	int VAR_KEY_MEMORY					= 2;
	int VAR_KEY_PROFILES				= 3;
	
	/**
	 * Item names for in-app purchases; the glory points name begins with an underscore, unlike the
	 * other two.
	 */
	final String IAP_SPONSORPAY = "sponsorpay_wall";
	final String IAP_REMOVE_ADS = "remove_ads";
	final String IAP_GLORYPOINTS = "_glory_points";
	
	final String PAYLOAD_X_BUTTON = "Remove Ads";
	
	/**
	 * Page paths for the states a purchase can move into.
	 */
	final String PAGE_IAP_STATE_CHANGED_PURCHASED	= "iap/statechanged/purchased";
	final String PAGE_IAP_STATE_CHANGED_CANCELED	= "iap/statechanged/canceled";
	final String PAGE_IAP_STATE_CHANGED_REFUNDED	= "iap/statechanged/refunded";

	/**
	 * The OK response sits under "iap/response/", while each failure uses one flat
	 * "iap/response_fail_..." path, so the two kinds show up under different path shapes.
	 */
	final String PAGE_IAP_RESPONSE_OK				= "iap/response/ok";
	final String PAGE_IAP_RESPONSE_FAIL_ERROR		= "iap/response_fail_error";
	final String PAGE_IAP_RESPONSE_FAIL_USER_CANCELED				= "iap/response_fail_user_canceled";
	final String PAGE_IAP_RESPONSE_FAIL_SERVICE_UNAVAILABLE			= "iap/response_fail_service_unavailable";
	final String PAGE_IAP_RESPONSE_FAIL_BILLING_UNAVAILABLE			= "iap/response_fail_billing_unavailable";
	final String PAGE_IAP_RESPONSE_FAIL_ITEM_UNAVAILABLE			= "iap/response_fail_item_unavailable";
	final String PAGE_IAP_RESPONSE_FAIL_DEVELOPER_ERROR				= "iap/response_fail_developer_error";
	
	/**
	 * Action labels for a buy press and for each purchase outcome.
	 */
	final String ACTION_IAP_BUY 	 = "ACTION_BUY_CLICKED";
	
	final String ACTION_IAP_SUCCESS  = "ACTION_BUY_SUCCESS";
	final String ACTION_IAP_FAIL	 = "ACTION_BUY_FAIL";
	final String ACTION_IAP_REFUNDED = "ACTION_BUY_REFUNDED";
	
	final String ACTION_ACHIEVEMENTS = "ACTION_ACHIEVEMENTS";
	final String ACTION_DB_ERROR	 = "ACTION_DATABASE_ERROR";
	final String ACTION_SHOW	 	 = "ACTION_SHOW_INFO";
	
	final String EVENT_SHOW_INFO 	= "INFO VIEWED";
	
	/**
	 * Gameplay events for achievements, level flow and upgrade purchases.
	 */
	final String EVENT_ACHIEVEMENT_EARNED 	= "ACHIEVEMENT_EARNED";
	final String EVENT_LEVEL_START 			= "LEVEL_START";
	final String EVENT_LEVEL_WAVE_RESTART 	= "WAVE_RESTART";
	final String EVENT_LEVEL_RESTART 		= "LEVEL_RESTART";
	final String EVENT_LEVEL_QUIT 			= "LEVEL_QUIT";
	final String EVENT_UPGRADE_PURCHASED 	= "UPGRADE_PURCHASED";
	

}
