/*
 * Lets the player pick one of two factions and then leaves the screen. init builds the header, a
 * bottom-right back button and, through constructMenu, two faction buttons tagged 0 and 1 that
 * show each faction's level and star count from UserProfile. selectedFaction holds the tag of the
 * highlighted button, so touch callbacks, d-pad key handling and event handling all find that
 * button with getChildByTag(selectedFaction). Picking a faction writes the choice to the profile
 * and, after a short delay, calls returnToLastScene. Events 71 and 72 rebuild the buttons, and
 * event 3 turns the key highlight on or off.
 */
package com.hg.gunsandglory2.scenes;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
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
import com.hg.gunsandglory2.cocos2dextensions.MenuItemSound;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;

public class FactionSelection extends AbstractMenuScene implements GameEventReceiver {
	private MenuButtonScale german;
	private MenuButtonScale us;
	public MenuAdvanced selectMenu;

	public boolean scrollDown;
	public float scrollSpeed;
	public boolean scrollUp;

	/**
	 * True only when is_SonyEricsson_XPeriaPlay() is true and the configuration reports navigation
	 * as not hidden; while true, the button at selectedFaction is drawn highlighted.
	 */
	private boolean xPeriaEnabled;
	/**
	 * Tag of the highlighted faction button, kept to 0 or 1 so that getChildByTag always returns
	 * one of the two buttons built in constructMenu.
	 */
	private int selectedFaction;

	private String mTrackingName;

	@Override
	public void init() {
		super.init();

		// constructMenu sets this again to 0 or 1, so this profile value only matters until the
		// menu is built.
		selectedFaction = UserProfile.currentProfile().getCurrentFaction();
		xPeriaEnabled = enableXperia(ResHandler.getResources()
				.getConfiguration());

		// create background
		createBackground(true);
		createEmptyHeader(true);

		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		String headerString = ResHandler.getString(R.string.T_MENU_FACTION);
		LabelTTF header = LabelTTF.labelWithString(headerString, winSize.width,
				Paint.Align.CENTER, GameConfig.HudConfig.genericFont,
				32, new CCTypes.ccColor3B(0, 0, 0));
		addToHeader(header, 4, false);

		// create faction buttons
		constructMenu();

		Class c = MenuAdvanced.class;

		MenuButtonScale itemOK = MenuButtonScale.itemFromNormalSprite(
				CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"),
				CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"),
				this, "onBack");
		MenuAdvanced backMenu = (MenuAdvanced) MenuAdvanced.menuWithItems(c,
				itemOK);
		backMenu.alignItemsHorizontallyWithPadding(0);
		// Puts the back button in the bottom-right corner, 10 points in from the right edge and 7
		// points up from the bottom, by placing the menu's centre half an item width and half an
		// item height inside those margins.
		backMenu.setPosition(contentSize().width - itemOK.contentSize().width
				/ 2 - 10, itemOK.contentSize().height / 2 + 7);
		backMenu.setScale(0.9f);
		addChild(backMenu, 5);

		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			CCSprite xperiaIcon = CCSprite
					.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaIcon.setPosition(xperiaIcon.contentSize().width / 2,
					xperiaIcon.contentSize().height / 2);
			itemOK.addChild(xperiaIcon);
		}
		mTrackingName = "menu/factions";

		// Highlights the faction loaded from the profile so that d-pad navigation starts on it.
		if (xPeriaEnabled) {
			CCMenuItem item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
			if (item instanceof MenuItemSound) {
				((MenuItemSound) item).selected(false);
			} else {
				item.selected();
			}
		}

		// Events 3, 72 and 71 are handled in handleEvent below.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this,
				3, 72, 71);
	}

	public void constructMenu() {
		String spriteUnselectedGerman;
		String spriteUnselectedUs;
		// Only the American faction's ordinal gives selectedFaction 1 and shows the US art as
		// chosen; any other current faction gives 0 and the German art, whatever the variable
		// names suggest.
		if (UserProfile.currentProfile().getCurrentFaction() == Faction
				.getFaction(FactionAmerican.class).FACTION_ID.ordinal()) {
			spriteUnselectedGerman = "factionscreen_ge_unselected.png";
			spriteUnselectedUs = "factionscreen_us_selected.png";
			selectedFaction = 1;
		} else {
			spriteUnselectedGerman = "factionscreen_ge_selected.png";
			spriteUnselectedUs = "factionscreen_us_unselected.png";
			selectedFaction = 0;
		}
		// The last argument is the name of the method called on tap, so playGerman, playUs and
		// onBack must stay public and keep these exact names.
		german = MenuButtonScale.itemFromNormalSprite(CCSprite
				.spriteWithSpriteFrameName(spriteUnselectedGerman),
				CCSprite.spriteWithSpriteFrameName("factionscreen_ge_selected.png"), this, "playGerman");

		// Shows the stored faction level plus one, so a stored level of 0 is displayed as the
		// resource text followed by " 1".
		LabelTTF lGermanLeft = LabelTTF.labelWithString(
				ResHandler.getString(R.string.T_PROFILES_LEVEL)
						+ " "
						+ (UserProfile.currentProfile().factionLevel(
								FactionGerman.class) + 1), 200,
				Paint.Align.LEFT, GameConfig.HudConfig.genericFont,
				28, new CCTypes.ccColor3B(0, 0, 0));
		// The level text is anchored on its left edge and the star count on its right edge, so the
		// count grows leftward from a fixed point.
		lGermanLeft.setAnchorPoint(0, 0.5f);
		lGermanLeft.setPosition(-96.0f
				+ german.contentSize().width / 2, -8.0f);
		
		int stars = UserProfile.currentProfile().starCount(FactionGerman.class);
		LabelTTF lGermanRight = LabelTTF.labelWithString(stars + "", 200,
				Paint.Align.LEFT, GameConfig.HudConfig.genericFont,
				28, new CCTypes.ccColor3B(0, 0, 0));
		lGermanRight.setColor(254, 238, 90);
		lGermanRight.setPosition(80.0f
				+ german.contentSize().width / 2, -8.0f);
		lGermanRight.setAnchorPoint(1, 0.5f);

		CCSprite fStarGerman = CCSprite.spriteWithSpriteFrameName("factionscreen_star.png");
		// Places the star's right edge 2 points left of the count's left edge: with a 200-wide
		// button and a 20-wide count, the count ends at 80+100=180 and the star ends at
		// 78+100-20=158.
		fStarGerman.setPosition(78.0f
				+ german.contentSize().width / 2 - lGermanRight.contentSize().width, -5.0f);
		fStarGerman.setAnchorPoint(1, 0.5f);

		german.addChild(lGermanLeft, 1);
		german.addChild(lGermanRight, 1);
		german.addChild(fStarGerman, 1);

		us = MenuButtonScale.itemFromNormalSprite(CCSprite
				.spriteWithSpriteFrameName(spriteUnselectedUs),
				CCSprite.spriteWithSpriteFrameName("factionscreen_us_selected.png"), this, "playUs");

		
		LabelTTF lUSLeft = LabelTTF.labelWithString(
				ResHandler.getString(R.string.T_PROFILES_LEVEL)
						+ " "
						+ (UserProfile.currentProfile().factionLevel(
								FactionAmerican.class) + 1), 200,
				Paint.Align.LEFT, GameConfig.HudConfig.genericFont,
				28, new CCTypes.ccColor3B(0, 0, 0));

		lUSLeft.setAnchorPoint(0, 0.5f);
		lUSLeft.setPosition(-92.0f
				+ us.contentSize().width / 2, -8.0f);

		stars = UserProfile.currentProfile().starCount(FactionAmerican.class);
		LabelTTF lUSRight = LabelTTF.labelWithString(stars + "", 200,
				Paint.Align.LEFT, GameConfig.HudConfig.genericFont,
				28, new CCTypes.ccColor3B(0, 0, 0));
		lUSRight.setColor(254, 238, 90);
		lUSRight.setPosition(84.0f
				+ us.contentSize().width / 2, -8.0f);
		lUSRight.setAnchorPoint(1, 0.5f);

		CCSprite fStarUS = CCSprite.spriteWithSpriteFrameName("factionscreen_star.png");
		fStarUS.setAnchorPoint(1, 0.5f);
		fStarUS.setPosition(82.0f
				+ us.contentSize().width / 2 - lUSRight.contentSize().width, -5.0f);

		us.addChild(lUSLeft, 1);
		us.addChild(lUSRight, 1);
		us.addChild(fStarUS, 1);

		german.setScaleValue(1.1f);
		us.setScaleValue(1.1f);
		
		// The tags must equal the possible selectedFaction values, 0 for German and 1 for US,
		// because all lookups go through getChildByTag(selectedFaction).
		german.setTag(0);
		us.setTag(1);
		selectMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, german , us);
		selectMenu.alignItemsHorizontallyWithPadding(32);
		selectMenu.setPosition(contentSize().width / 2, contentSize().height / 2);
		selectMenu.setScale(0.84f);
		// The menu gets priority -499, one above the -500 this scene uses to register for keys in
		// registerWithKeyDispatcher.
		selectMenu.setPriority(-499);
		this.addChild(selectMenu, 1);
	}
	
	public void playGerman() {
		// Player, enemy and current faction are all written here, before the delayed scene change
		// reads the profile.
		UserProfile.currentProfile().setPlayerFaction(FactionGerman.class);
		UserProfile.currentProfile().setEnemyFaction(FactionAmerican.class);
		UserProfile.currentProfile().setCurrentFaction(
				Faction.getFaction(FactionGerman.class).FACTION_ID.ordinal());
		
		System.out.println("=======playGerman()====");
		
		// Swaps the normal images at once so the new choice shows during the 0.2-second delay
		// before leaving.
		german.setNormalImage(CCSprite
				.spriteWithSpriteFrameName("factionscreen_ge_selected.png"));
		us.setNormalImage(CCSprite
				.spriteWithSpriteFrameName("factionscreen_us_unselected.png"));

		// returnToLastScene is named by string here as well, so renaming it breaks this callback.
		runAction(CCActionInterval.CCSequence.actions(
										CCActionInterval.CCDelayTime.actionWithDuration(
												CCActionInterval.CCDelayTime.class, 0.2f),
										CCActionInstant.CCCallFunc.actionWithTarget(
												CCActionInstant.CCCallFunc.class, this,
												"returnToLastScene")));
	}

	public void playUs() {
		UserProfile.currentProfile().setPlayerFaction(FactionAmerican.class);
		UserProfile.currentProfile().setEnemyFaction(FactionGerman.class);
		UserProfile.currentProfile()
				.setCurrentFaction(
						Faction.getFaction(FactionAmerican.class).FACTION_ID.ordinal());
		
		System.out.println("========playUs()=======");
		
		german.setNormalImage(CCSprite
				.spriteWithSpriteFrameName("factionscreen_ge_unselected.png"));
		us.setNormalImage(CCSprite
				.spriteWithSpriteFrameName("factionscreen_us_selected.png"));

		runAction(CCActionInterval.CCSequence.actions(
										CCActionInterval.CCDelayTime.actionWithDuration(
												CCActionInterval.CCDelayTime.class, 0.2f),
										CCActionInstant.CCCallFunc.actionWithTarget(
												CCActionInstant.CCCallFunc.class, this,
												"returnToLastScene")));
	}

	public void returnToLastScene() {

		// Scene caches are refreshed before the scene change so the next screen picks up the new
		// faction.
		Util.updateCachedScenes();
		// With more than two scenes on the director's stack this screen pops back with a fade;
		// otherwise it pushes PackSelection on top of itself.
		if (((Director) CCDirector.sharedDirector()).sceneStack().size() > 2) {
			((Director) CCDirector.sharedDirector()).popSceneWithTransition(
					CCTransition.CCTransitionFade.class, 0.5f);
		} else {
			CCDirector.sharedDirector().pushScene(
					CCTransition.CCTransitionFade.transitionWithDuration(
							CCTransition.CCTransitionFade.class, 0.5f,
							PackSelection.node(PackSelection.class)));
		}
	}

	public void onBack(Object sender) {
		// Switches to the main menu music before popping, and also runs when a hardware back key
		// is released.
		Sound.setBGM(Sound.mainMenuLoop);
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(
				CCTransition.CCTransitionFade.class, 0.5f);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		Main.getInstance().logEvent("ON_ENTER_FACTION_SELECTION");
	}

	@Override
	public void registerWithKeyDispatcher() {
		CCKeyDispatcher.sharedDispatcher()
				.addDelegate(this, -500, true);
	}

	private boolean enableXperia(Configuration config) {
		// Both conditions are needed: the device check alone gives false whenever the
		// configuration says navigation is hidden.
		return (CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && (config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO));
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keycode) {
		boolean isHandled = false;
		switch (keycode) {
		/* handle non-XPeria specific hardware keys */
		case KeyEvent.KEYCODE_BACK: // Handles hardware back button
			isHandled = super.ccKeyDown(event, keycode);
			break;

		/* handle navigation to left/right menu button */
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			isHandled = true;
			break;
		// Left and right move the highlight between tags 0 and 1 and stop at the ends. For
		// example, from 0, right unselects tag 0 and selects tag 1, and a second right does
		// nothing because 1 < 1 is false.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				CCMenuItem item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
				if ((item != null) && (selectedFaction > 0)) {
					item.unselected();
					selectedFaction--;
					item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
					if (item != null) {
						item.selected();
					}
				}
			}
			isHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				CCMenuItem item =  (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
				if ((item != null) && (selectedFaction < 1)) {
					item.unselected();
					selectedFaction++;
					item =  (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
					if (item != null) {
						item.selected();
					}
				}
			}
			isHandled = true;
			break;

		/* handle center button press */
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				// Activating the highlighted button runs its tap callback, playGerman or playUs.
				CCMenuItem item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
				if (item != null) {
					item.activate();
				}
			}
			break;

		/* handle "back" button press */
		case 101:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				// On the device, key 101 is passed to the parent class as if it were the back key;
				// the scene only pops when ccKeyUp receives it.
				isHandled = super.ccKeyDown(event, KeyEvent.KEYCODE_BACK);
			}
			break;
		}

		return isHandled;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keycode) {
		switch (keycode) {
		/* handle non-XPeria specific hardware keys */
		case KeyEvent.KEYCODE_BACK: // Handles hardware back button
			// Key down passes back to the parent class, and the release here is what pops the
			// scene.
			onBack(null);
			break;

		/* handle "back" button press */
		case 101:
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				onBack(null);
			}
			break;

		default:
			break;
		}
	}

	/* GameEventReceiver */
	@Override
	public void handleEvent(Message event) {
		switch (event.what) {
		case 71:
		case 72:
			// Rebuilds the buttons only while this scene is running, not while it sits under
			// another scene.
			if (CCDirector.sharedDirector().runningScene() == this) {
				updateItem();
				break;
			}
			break;
		// handle configuration changes
		case 3:
			Configuration newConfig = (Configuration) event.obj;
			// Acts only when the computed value changes, then flips the flag and either highlights
			// or unhighlights the current button to match.
			if (enableXperia(newConfig) != xPeriaEnabled) {
				xPeriaEnabled = !xPeriaEnabled;

				CCMenuItem item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
				if (item != null) {
					if (xPeriaEnabled) {
						// MenuItemSound buttons are highlighted through selected(false) and other
						// items through plain selected(), the same split used in init.
						if (item instanceof MenuItemSound) {
							((MenuItemSound) item).selected(false);
						} else {
							item.selected();
						}
						
					} else {
						item.unselected();
					}
				}
			}
			break;
		}
	}

	public void updateItem() {
		// Removing all children and rebuilding redraws level and star labels from the current
		// profile; constructMenu also resets selectedFaction, so the highlight is reapplied to the
		// rebuilt button.
		selectMenu.removeAllChildrenWithCleanup(true); // remove all menu item
														// here

		constructMenu();

		if (xPeriaEnabled) {
			((MenuButtonScale) selectMenu.getChildByTag(selectedFaction)).selected(false);
		}
	}
}
