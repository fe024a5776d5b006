/*
 * Builds one level box for the level-selection screen: a preview image, the level number, the
 * highscore and a radio menu of three difficulty buttons that show stars, a lock or a lock-removal
 * animation. Every button starts disabled, and onFocusChanged turns them on and off when the box
 * gains or loses focus. Picking an unlocked difficulty stores it as the last played one and pushes
 * a fading loading scene. Picking a locked one opens a character popup. D-pad keys move the
 * selectedItem index over the difficulty menu, and updateItem rebuilds everything by calling
 * initWithLevel again.
 */
package com.hg.gunsandglory2.menu;

import android.graphics.Paint.Align;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition.CCTransitionFade;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.gunsandglory2.cocos2dextensions.CCFocusProtocol;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuItem;
import com.hg.gunsandglory2.cocos2dextensions.MenuItemSprite;
import com.hg.gunsandglory2.cocos2dextensions.RadioButtonMenu;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig.HudConfig;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.level.Level.difficultyModes;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.UserProfile.LevelData;
import com.hg.gunsandglory2.scenes.LoadingScene;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.sound.SoundAction;

public class LevelSelectionWidget extends CCSprite implements CCKeyDelegate, CCFocusProtocol {
	
	/**
	 * Tags used with getChildByTag: 100 finds the difficulty radio menu, 101 finds the
	 * preview-image menu, and 102 marks the lock sprite inside a difficulty button that the unlock
	 * animation removes.
	 */
	public static final int LEVEL_SELECTION_MENU_TAG = 100;
	public static final int LEVEL_SELECTION_IMAGE_MENU_TAG = 101;
	public static final int LOCK_TO_REMOVE_TAG = 102;
	
	/**
	 * Per-faction save data for this level. It supplies the highscore, stars, unlocked flags and
	 * last played difficulty, and the difficulty handlers write the chosen difficulty back into
	 * it.
	 */
	protected LevelData levelData;
	
	/**
	 * Kept with levelNumber so that updateItem can call initWithLevel again with the same level.
	 */
	private String levelName;
	private int levelNumber;

	protected boolean hasFocus_;

	/**
	 * The y of the difficulty menu's top edge inside the box, taken just before the menu is laid
	 * out.
	 */
	protected float menuCurrentY;
	
	/**
	 * Index into the difficulty menu's children, 0 to 2. It starts at the last played difficulty,
	 * falls back to 0 for any other value, and the D-pad moves it.
	 */
	private int selectedItem;
	
	public static LevelSelectionWidget createWithLevel(int levelNumber, String levelName, int showUnlockDifficulty) {
		LevelSelectionWidget instance = new LevelSelectionWidget();
		instance.initWithLevel(levelNumber, levelName, showUnlockDifficulty);
		return instance;
	}
	
	/**
	 * showUnlockDifficulty names the difficulty index (0, 1 or 2) whose unlock animation should
	 * play, and any other value, such as the -1 from updateItem, plays none. This runs again after
	 * updateItem clears all children, so every child is created fresh each time.
	 */
	public void initWithLevel(final int levelNumber, final String levelName, final int showUnlockDifficulty) {
		super.initWithSpriteFrameName("levels_levelbox.png");
		
		this.levelName = levelName;
		this.levelNumber = levelNumber;
		this.levelData = UserProfile.currentProfile().getLevelData(levelName, Faction.getFaction(UserProfile.currentProfile().playerFactionClass()));
		
		// The preview is created twice because the normal and pushed states each need their own
		// node; the pushed copy gets the pushed-overlay frame centred on it.
		CCSprite levelPreview = CCSprite.spriteWithSpriteFrameName(levelName + ".png");
		CCSprite levelPreviewSelected = CCSprite.spriteWithSpriteFrameName(levelName + ".png");
		CCSprite levelPreviewSelectedAdd = CCSprite.spriteWithSpriteFrameName("level_preview_pushed.png");
		levelPreviewSelectedAdd.setPosition(levelPreviewSelected.contentSize().width/2, levelPreviewSelected.contentSize().height/2);
		
		levelPreviewSelected.addChild(levelPreviewSelectedAdd, 1);
		
		MenuItemSprite levelItem = MenuItemSprite.itemFromNormalSprite(MenuItemSprite.class, levelPreview, levelPreviewSelected, this, "onLevelSelected");
		// Stays disabled until onFocusChanged(true) enables it.
		levelItem.setIsEnabled(false);
		
		MenuAdvanced menu = (MenuAdvanced) MenuAdvanced.menuWithItems(MenuAdvanced.class, levelItem);
		menu.alignItemsVertically();
		// With anchor (0, 1) at the box's top-left, the image menu hangs from the top edge.
		menu.setAnchorPoint(0, 1);
		menu.setPosition(0, contentSize().height);
		menu.setTag(LEVEL_SELECTION_IMAGE_MENU_TAG);
		addChild(menu, 1);
		
		LabelTTF levelNumberLabel = LabelTTF.labelWithString(String.valueOf(levelNumber), 150.0f, Align.CENTER, HudConfig.genericFont, 24);
		levelNumberLabel.setColor(HudConfig.gloryShopTextColor);
		levelNumberLabel.setPosition(menu.position.x + 28, menu.position.y - menu.contentSize().height);
		levelNumberLabel.setAnchorPoint(0.5f, 0);
		addChild(levelNumberLabel);
		
		// Starts just below the preview, 5 pixels up so the highscore tucks under it.
		float currentY = contentSize().height - levelPreview.contentSize().height + 5;
		
		CCLabelAtlas highscoreLabel = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(levelData.highscore), "fonts/hud_font.png", 16, 32, '.');
		highscoreLabel.setAnchorPoint(0.5f, 1.0f);
		highscoreLabel.setPosition(contentSize().width/2, currentY);
		highscoreLabel.setScale(0.66f);
		// Moves down by the label's scaled height less 2; a label 32 high at scale 0.66 lowers
		// currentY by 21.12 - 2 = 19.12.
		currentY -= highscoreLabel.contentSize().height * highscoreLabel.scaleY() - 2;
		
		
		addChild(highscoreLabel);
		
		// A difficulty counts as unlocked if its saved flag is set or UNLOCK_ALL_LEVELS is on, and
		// only the button whose index equals showUnlockDifficulty gets the unlock animation.
		MenuItemSprite menuItemEasy 	= createMenuItem("onEasyClicked", 	levelData.stars(0), 	levelData.unlocked[0] || UserProfile.UNLOCK_ALL_LEVELS, 	ResHandler.getString(R.string.T_MENU_LEVEL_EASY), showUnlockDifficulty == 0);
		MenuItemSprite menuItemMedium 	= createMenuItem("onMediumClicked", levelData.stars(1), levelData.unlocked[1] || UserProfile.UNLOCK_ALL_LEVELS, 	ResHandler.getString(R.string.T_MENU_LEVEL_MEDIUM), showUnlockDifficulty == 1);
		MenuItemSprite menuItemHard 	= createMenuItem("onHardClicked", 	levelData.stars(2), 	levelData.unlocked[2] || UserProfile.UNLOCK_ALL_LEVELS, 	ResHandler.getString(R.string.T_MENU_LEVEL_HARD), showUnlockDifficulty == 2);
		
		// Disabled until the box gets focus, like the preview item.
		menuItemEasy.setIsEnabled(false);
		menuItemMedium.setIsEnabled(false);
		menuItemHard.setIsEnabled(false);
		
		menuCurrentY = currentY;
		
		RadioButtonMenu menuLevelSelection = (RadioButtonMenu) RadioButtonMenu.menuWithItems(RadioButtonMenu.class, menuItemEasy, menuItemMedium, menuItemHard);
		menuLevelSelection.setAnchorPoint(0.5f, 1);
		// Negative padding makes the three buttons overlap by 4 pixels.
		menuLevelSelection.alignItemsVerticallyWithPadding(-4, false);
		menuLevelSelection.setPosition(contentSize().width/2 + 2, currentY);
		menuLevelSelection.setTag(LEVEL_SELECTION_MENU_TAG);
		// Selects Easy as the radio default and then drops its focus highlight; the switch below
		// may move the selection to the last played difficulty.
		menuLevelSelection.selectFirstMenuItem(false);
		menuItemEasy.onFocusChanged(false);
		currentY -= menuLevelSelection.contentSize().height;
		addChild(menuLevelSelection, Integer.MAX_VALUE);
		
		selectedItem = levelData.getLastPlayedDifficulty();
		
		// Picks the radio item for the saved difficulty. An unknown value, for example -1, resets
		// selectedItem to 0 and leaves Easy selected from above.
		switch (selectedItem) {
			case 0:
				menuLevelSelection.selectMenuItem(menuItemEasy, false);
				break;
			case 1:
				menuLevelSelection.selectMenuItem(menuItemMedium, false);
				break;
			case 2:
				menuLevelSelection.selectMenuItem(menuItemHard, false);
				break;
			default:
				selectedItem = 0;
				break;
		}
	}
	
	/**
	 * Tapping the preview starts the difficulty selected in the radio menu, or runs onLevelLocked
	 * if that button is locked.
	 */
	public void onLevelSelected(Object sender) {
		MenuAdvanced menuLevelSelection = (MenuAdvanced) getChildByTag(LEVEL_SELECTION_MENU_TAG);
		menuLevelSelection.selectedItem().activate();
	}	
	
	public void muteBGM() {
		// Mute the background music
		if (Sound.currentBackgroundMusic != null) {
			// Fades the music to volume 0 over one second and then clears the shared reference, so
			// a second call does nothing.
			Sound.currentBackgroundMusic.runAction(SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1.0f, 0.0f));		
			Sound.currentBackgroundMusic = null;
		}
	}
	
	/**
	 * Steps run in order: stop the music, record the current level, save difficulty 0 as last
	 * played, then push a 2-second fade into the loading scene for easy mode. The medium and hard
	 * handlers differ only in 1 or 2 and the mode.
	 */
	public void onEasyClicked(Object sender) {
		muteBGM();
		UserProfile.currentProfile().setCurrentLevel(levelName);
		levelData.setLastPlayedDifficulty(0);
		CCDirector.sharedDirector().pushScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 2, LoadingScene.sceneWithLevelName(levelName, difficultyModes.easy, true)));			
	}

	public void onMediumClicked(Object sender) {
		muteBGM();
		UserProfile.currentProfile().setCurrentLevel(levelName);
		levelData.setLastPlayedDifficulty(1);
		CCDirector.sharedDirector().pushScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 2, LoadingScene.sceneWithLevelName(levelName, difficultyModes.medium, true)));
	}

	public void onHardClicked(Object sender) {
		muteBGM();
		UserProfile.currentProfile().setCurrentLevel(levelName);
		levelData.setLastPlayedDifficulty(2);
		CCDirector.sharedDirector().pushScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 2, LoadingScene.sceneWithLevelName(levelName, difficultyModes.hard, true)));		
	}	
	
	public void onLevelLocked(Object sender) {
		try {
			// Makes a faction instance by reflection from the player's faction class to read its
			// locked-level text and image. If that fails, only a stack trace is printed and no
			// popup appears.
			Faction faction = (Faction) UserProfile.currentProfile().playerFactionClass().newInstance();
			CharacterPopup popup = CharacterPopup.popupWithTextAndImage(faction.CHARACTER_POPUP_TEXT_LEVEL_LOCKED, faction.CHARACTER_POPUP_GFX_LEVEL_LOCKED);
			popup.setPosition(0, 0);
			popup.setAnchorPoint(0, 0);
			// The popup goes into the running scene at the origin, not into this widget.
			CCDirector.sharedDirector().runningScene().addChild(popup);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Closes whatever node the director holds as its notification node, by running its onExit and
	 * then clearing it.
	 */
	public void onLevelLockedOK() {
		CCNode popup = CCDirector.sharedDirector().notificationNode();	
		if(popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);	
		}
	}		
	
	/**
	 * The locked selector is chosen before showUnlock forces unlocked to false. A button being
	 * shown as newly unlocked therefore keeps its real difficulty handler but is drawn with the
	 * lock and its animation.
	 */
	private MenuItemSprite createMenuItem(String selector, int stars, boolean unlocked, String lockedText, boolean showUnlock) {
		if(unlocked == false) {
			selector = "onLevelLocked";
		}
		
		if(showUnlock) {
			unlocked = false;
		}
		
		MenuItemSprite item = MenuItemSprite.itemWithFocusedSprite(MenuItemSprite.class, 
				                                                   CCSprite.spriteWithSpriteFrameName("levels_levelbox_button.png"), 
				                                                   CCSprite.spriteWithSpriteFrameName("levels_levelbox_button_push.png"),
				                                                   CCSprite.spriteWithSpriteFrameName("levels_levelbox_button_sel.png"),
				                                                   this,
				                                                   selector);
		item.setFocusedImageSelected(CCSprite.spriteWithSpriteFrameName("levels_levelbox_button_push_sel.png"));
		
		// Left margin shared by the first star and the locked label.
		int currentX = 11;
		
		// Stars are drawn only for an unlocked difficulty with at least one star. With stars = 2
		// the row is full, full, empty, and each star starts its width plus 3 pixels after the
		// last.
		if(unlocked && stars >= 1) {
			for(int i = 0; i < 3; i++) {
				CCSprite star;
				if(stars > i) {
					star = CCSprite.spriteWithSpriteFrameName("levels_levelbox_star_full.png");
				} else {
					star = CCSprite.spriteWithSpriteFrameName("levels_levelbox_star_empty.png");
				}
				star.setAnchorPoint(0, 0.5f);
				star.setPosition(currentX, item.contentSize().height/2);
				currentX += star.contentSize().width + 3;
				item.addChild(star);
			}
		} else {
			// This branch covers locked buttons, unlocked buttons with no stars, and the button
			// being shown as unlocked. Without a lock the label spans the width less 11 pixels on
			// each side.
			final int lockBorder = 8;
			float labelSize = item.contentSize().width - 22;
			CCSprite lock = CCSprite.spriteWithSpriteFrameName("levels_levelbox_locked.png");
			if(!unlocked) {
				lock.setAnchorPoint(0.5f, 0.5f);
				lock.setPosition(item.contentSize().width - lockBorder - lock.contentSize().width / 2, item.contentSize().height / 2);
				item.addChild(lock);
				// With a lock, the label runs from currentX to 2 pixels past the lock's left edge.
				labelSize = lock.position.x - lock.contentSize().width / 2 - currentX + 2;
				if(showUnlock) {
					lock.setTag(LOCK_TO_REMOVE_TAG);
					
					// CCCallFuncN passes the button as sender, which is why the callbacks look up
					// the lock on sender. Stars start at 1 s and the lock is removed at 1.75 s.
					item.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 1.0f), 
							                          CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "unlockStartStars"),
							                          CCDelayTime.actionWithDuration(CCDelayTime.class, 0.75f),
							                          CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "unlockRemoveLock")));
					// The lock pulses down to 0.5, up to 1.2 and back to 1.0, then shrinks to 0 by
					// 1.5 s, before unlockRemoveLock removes it at 1.75 s.
					lock.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f),
							                          CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 0.5f),
							                          CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 1.2f),
							                          CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 1.0f),
							                          CCDelayTime.actionWithDuration(CCDelayTime.class, 0.3f),
							                          CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 0.0f)));
				}
			}
			LabelTTF levelLocked = LabelTTF.labelWithString(lockedText, labelSize, Align.CENTER, HudConfig.genericFont, 15);
			levelLocked.setColor(HudConfig.gloryShopTextColor);
			levelLocked.setPosition(currentX + labelSize / 2, item.contentSize().height / 2);
			item.addChild(levelLocked);
			// Turned off here as well, but onFocusChanged later sets it to match the box's focus.
			item.setIsEnabled(false);
			
			if(!unlocked && showUnlock) {
				// At 1.75 s, as the lock is removed, the label slides right by half the lock's
				// width to recentre in the space freed.
				levelLocked.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 1.75f), 
                                                         CCMoveBy.actionWithDuration(CCMoveBy.class, 0.5f, lock.contentSize().width / 2, 0)));
			}
		}
		return item;
	}

	public void unlockStartStars(CCNode sender) {
		// Clears the profile's pending unlock, so later updateItem calls pass -1 and the animation
		// does not replay.
		UserProfile.currentProfile().setShowUnlockLevel("", -1);
		Sound.startSound(Sound.unlockSound);
		final int STAR_COUNT = 50;
		CCNode stars = UnlockStarEffect.createWithStars(STAR_COUNT, 0.5f, 1, 70);
		CCNode l = sender.getChildByTag(LOCK_TO_REMOVE_TAG);
		CCNode r = getChildByTag(LEVEL_SELECTION_MENU_TAG);
		// Adds the menu's offset (anchor 0.5,1), the button's bottom-left corner and the lock's
		// position to place the stars on the lock in this widget's coordinates; the final x term
		// is multiplied by zero and adds nothing.
		stars.setPosition(r.position.x - r.contentSize().width / 2 + sender.position.x - sender.contentSize().width / 2 + l.position.x + l.contentSize().width * (0),
                          r.position.y - r.contentSize().height + sender.position.y - sender.contentSize().height / 2 + l.position.y);
		addChild(stars, Integer.MAX_VALUE);
	}
	
	public void unlockRemoveLock(CCNode sender) {
		CCNode lock = sender.getChildByTag(LOCK_TO_REMOVE_TAG);
		// Cleanup also stops any actions still running on the lock.
		lock.removeFromParentAndCleanup(true);
	}	
	
	/**
	 * Passes the opacity to direct children that support colour, so fading the box fades its
	 * labels and menus; grandchildren are not visited here.
	 */
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		int childCount = children_.size();
		for (int i=0; i<childCount; i++) {
			CCNode childNode = (CCNode) children_.get(i);
			if (childNode instanceof CCRGBAProtocol) {
				((CCRGBAProtocol) childNode).setOpacity(opacity);
			}
		}
	}	
	
	@Override
	public boolean ccKeyDown(KeyEvent e, int keyCode) {
		boolean result = false;
		
		// Returns true for the three D-pad keys to mark them handled, and false for every other
		// key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			MenuAdvanced levelMenu = (MenuAdvanced) getChildByTag(LEVEL_SELECTION_MENU_TAG);
			
			CCNode current = (CCNode) levelMenu.children().get(selectedItem);
			
			// Moves down unless already on the last item. If the new item is disabled, the later
			// else steps the index back and the highlight stays where it was.
			if(selectedItem < levelMenu.children().size() - 1) {
				selectedItem++;
			}
			
			CCMenuItem selectedMenuItem = (CCMenuItem)levelMenu.children().get(selectedItem);
			
			if(selectedMenuItem.isEnabled()) {
			
				if(current instanceof CCFocusProtocol) {
					((CCFocusProtocol) current).onFocusChanged(false);
				} else {
					((CCMenuItem)current).unselected();
				}		
			
				if(current instanceof CCFocusProtocol) {
					((CCFocusProtocol) selectedMenuItem).onFocusChanged(true);
				} else {
					selectedMenuItem.selected();
				}
			} else {
				selectedItem--;
			}
			result = true;
			break;
		}
		
		case KeyEvent.KEYCODE_DPAD_UP: {
			MenuAdvanced levelMenu = (MenuAdvanced) getChildByTag(LEVEL_SELECTION_MENU_TAG);
			
			CCNode current = (CCNode) levelMenu.children().get(selectedItem);
			if(current instanceof CCFocusProtocol) {
				((CCFocusProtocol) current).onFocusChanged(false);
			} else {
				((CCMenuItem)current).unselected();
			}			
			
			// Moving up does not check whether the item is enabled; it stops at 0 and refocuses
			// the same item there.
			if(selectedItem >= 1) {
				selectedItem--;
			}
			
			CCNode selectedMenuItem = (CCNode)levelMenu.children().get(selectedItem);
			if(selectedMenuItem instanceof CCFocusProtocol) {
				((CCFocusProtocol) selectedMenuItem).onFocusChanged(true);
			} else {
				((CCMenuItem)selectedMenuItem).selected();
			}
			result = true;
			break;
		}
		
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			RadioButtonMenu levelMenu = (RadioButtonMenu) getChildByTag(LEVEL_SELECTION_MENU_TAG);
			
        	CCMenuItem menuItem = (CCMenuItem)levelMenu.children().get(selectedItem);
        	// Key down only marks the radio choice; the matching key up in ccKeyUp activates it,
        	// so a level starts on release.
        	levelMenu.selectItem(menuItem, true);
			result = true;
			break;
		}
		
		default:
			break;
		}
		
		return result;
	}
	
	@Override
	public void ccKeyUp(KeyEvent e, int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			RadioButtonMenu levelMenu = (RadioButtonMenu) getChildByTag(LEVEL_SELECTION_MENU_TAG);
			
        	CCMenuItem menuItem = (CCMenuItem)levelMenu.children().get(selectedItem);
			menuItem.activate();
			break;
		}			
		
		default:
			break;
		}
	}	
	
	@Override
	public boolean hasFocus() {
		return hasFocus_;
	}

	@Override
	public void onFocusChanged(boolean focus) {
		// Focus turns on or off the preview item and every difficulty button together.
		hasFocus_ = focus;
		
		CCMenu levelImage = (CCMenu) getChildByTag(LEVEL_SELECTION_IMAGE_MENU_TAG);
		((CCMenuItem)levelImage.children().get(0)).setIsEnabled(focus);
		
		CCMenu levelSelectionMenu = (CCMenu) getChildByTag(LEVEL_SELECTION_MENU_TAG);
		
		int childrenCount = levelSelectionMenu.children().size();
		
		for(int i = 0; i < childrenCount; i++) {
			CCMenuItem menuItem = (CCMenuItem)levelSelectionMenu.children().get(i);
			
			menuItem.setIsEnabled(focus);
			
			// The focus highlight of the selected difficulty follows the box's focus only on this
			// device type; elsewhere only the enabled state changes.
			if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && i == selectedItem) {
				if(focus) {
					if(menuItem instanceof CCFocusProtocol) {
						((CCFocusProtocol) menuItem).onFocusChanged(true);
					} else {
						((MenuItem)menuItem).selected(false);
					}
				} else {
					if(menuItem instanceof CCFocusProtocol) {
						((CCFocusProtocol) menuItem).onFocusChanged(false);
					} else {
						menuItem.unselected();
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the box from scratch. If the profile lists this level as the pending unlock, its
	 * stored difficulty is passed on so the unlock animation plays.
	 */
	public void updateItem() {
		removeAllChildrenWithCleanup(true);
		int showUnlock = -1;
		if(levelName.equals(UserProfile.currentProfile().showUnlockLevelName())) {
			showUnlock = UserProfile.currentProfile().showUnlockLevelDifficulty();
		}
		initWithLevel(levelNumber, levelName, showUnlock);
	}
	
}
