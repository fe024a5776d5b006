/*
 * Builds one level-pack box for the level-pack screen. It shows the pack's name and number, then
 * either a clickable preview with earned stars and total score (unlocked) or a locked image with
 * the player's global stars against the pack's unlock threshold. With showUnlock it plays a timed
 * reveal: a lock sprite pulses, a star burst fires, the lock is removed and the pack contents
 * scale in. The button menu is always tagged PACK_SELECTION_MENU_TAG so that focus and D-pad
 * handling can find its single item. updateItem clears every child and reruns initWithPack to
 * rebuild from the current profile.
 */
package com.hg.gunsandglory2.menu;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.Configuration;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.gunsandglory2.cocos2dextensions.CCFocusProtocol;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuItemSprite;
import com.hg.gunsandglory2.cocos2dextensions.OpacityNode;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.LevelSelection;
import com.hg.gunsandglory2.sound.Sound;
import com.openfeint.api.OpenFeint;

/**
 * Displays a packSelectionWidget and its text elements
 *
 */
public class PackSelectionWidget extends CCSprite implements CCKeyDelegate, CCFocusProtocol {
    public static final int PACK_SELECTION_MENU_TAG = 100;
    public static final int PACK_SELECTION_SHOW_UNLOCK_TAG = 101;
    public static final int LOCK_TO_REMOVE_TAG = 102;

    /**
     * Profile key of the pack; used to fetch its data, to mark it current on selection, and to
     * compare against the pending unlock name in updateItem.
     */
    protected String levelPack_;
    /**
     * Selects the preview frame "levelpack_box_preview_<n>.png" and is kept so updateItem can
     * rebuild the same box.
     */
    protected int packNumber_;
    protected boolean hasFocus_;
	private CCSprite previewImage;
	private CCSprite previewSelectedAdd;
	private CCSprite previewSelected;
	private OpacityNode starCount;
	private CCSprite starSprite;
	private LabelTTF starLabel;
	private CCLabelAtlas packScore;
	/**
	 * Snapshot of the profile's data for this pack, taken in initWithPack; star and score texts
	 * are read from it only at build time.
	 */
	private UserProfile.LevelPackData packData;
	private MenuAdvanced menuPreview;
	private boolean isUnlocked;
	
    public static PackSelectionWidget createWithPack(int packNumber, String levelPack,
    		boolean showUnlock) {
        PackSelectionWidget obj = new PackSelectionWidget();
        obj.initWithPack(packNumber, levelPack, showUnlock);
        return obj;
    }

    /**
     * Can run again on an existing widget through updateItem, so every child is recreated here
     * rather than reused.
     */
    public void initWithPack(int packNumber, String levelPack,
    		boolean showUnlock) {
            // init blank widget
            super.initWithSpriteFrameName("levelpack_box.png");
            packNumber_ = packNumber;
            levelPack_ = levelPack;
            
            packData = UserProfile.currentProfile().getLevelPackData(levelPack);

            {
	            final LabelTTF labelName = LabelTTF.labelRect(packData.name, 80.0f, 20.0f,
	                    Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 14);
	            labelName.setAnchorPoint(0.5f, 1.0f);
	            labelName.setPosition(contentSize().width/2.0f - 2.0f, contentSize().height - 18.0f);
	            labelName.setColor(GameConfig.HudConfig.gloryShopTextColor);
	            labelName.setRotation(-4.0f);
	            addChild(labelName);
	
	            final LabelTTF levelPackLabel = LabelTTF.labelWithString(packData.number, 90.0f, 
						Paint.Align.CENTER,
	            		GameConfig.HudConfig.genericFont, 18);
				levelPackLabel.setAnchorPoint(0.5f,1.0f);
				levelPackLabel.setPosition(contentSize().width/2.0f,
						contentSize().height-labelName.contentSize().height-12.0f);
				levelPackLabel.setColor(GameConfig.HudConfig.gloryShopTextColor);
				addChild(levelPackLabel);

            }
            
            // The branch below decides which sprite frames, callback and star text the box gets;
            // only the unlocked branch assigns menuPreview and packScore.
            isUnlocked = packData.isUnlocked();
            if (isUnlocked) {

            	previewImage = CCSprite.spriteWithSpriteFrameName("levelpack_box_preview_"+packNumber+".png");
    			
    			previewSelectedAdd = CCSprite.spriteWithSpriteFrameName("levelpack_box_preview_pushed.png");
    			// A second sprite with the same frame is needed for the pushed state because a
    			// cocos2d node can have only one parent, and previewImage already serves as the
    			// normal state.
    			previewSelected = CCSprite.spriteWithSpriteFrameName("levelpack_box_preview_"+packNumber+".png");
    			// The pushed overlay is centered on the selected copy and added at z 1 so it draws
    			// over the preview.
    			previewSelectedAdd.setPosition(previewSelected.contentSize().width/2.0f, previewSelected.contentSize().height/2.0f);
    			previewSelectedAdd.setAnchorPoint(0.5f,0.5f);
    			previewSelected.addChild(previewSelectedAdd,1);
    			
    			final MenuItemSprite item = MenuItemSprite.itemFromNormalSprite(MenuItemSprite.class, previewImage, previewSelected, this, "onPackSelected");
    			// Items start disabled; onFocusChanged enables the item only while this widget has
    			// focus.
    			item.setIsEnabled(false);
    			menuPreview = MenuAdvanced.menuWithItems(MenuAdvanced.class, item);
    			menuPreview.alignItemsVertically();
    			menuPreview.setPosition(previewImage.contentSize().width/2.0f+21.0f,
    			                                previewImage.contentSize().height/2.0f+75.0f);
            	menuPreview.setTag(PACK_SELECTION_MENU_TAG);
                addChild(menuPreview,1);
            	
    			
    			starCount = OpacityNode.node(OpacityNode.class);
    	        starSprite = CCSprite.spriteWithSpriteFrameName("levels_levelbox_star_full.png");
    	        starLabel = LabelTTF.labelWithString(
    	                "" + packData.starCount()
    	                        + "/"
    	                        + packData.maxStars(), 90.0f, Paint.Align.CENTER,
    	                GameConfig.HudConfig.genericFont, 20);
    	        starLabel.setColor(GameConfig.HudConfig.gloryShopTextColor);
    	        // Row width = star width + label width + 5. The star is anchored left at x 0 and
    	        // the label right at full width, so a 5-unit gap stays between them; e.g. star 20
    	        // and label 40 give a row of 65.
    	        starCount.setContentSize(starSprite.contentSize().width
    	                + starLabel.contentSize().width + 5.0f, Math.max(
    	                starSprite.contentSize().height, starLabel.contentSize().height));
    	        starSprite.setPosition(0, starCount.contentSize().height / 2.0f);
    	        starSprite.setAnchorPoint(0, 0.5f);
    	        starLabel.setPosition(starCount.contentSize().width, starCount.contentSize().height/2.0f - 2.0f);
    	        starLabel.setAnchorPoint(1,0.5f);
    	        starCount.addChild(starSprite);
    	        starCount.addChild(starLabel);
    	        starCount.setAnchorPoint(0.5f, 0.5f);
    	        starCount.setPosition(contentSize().width/2.0f,
    	                starCount.contentSize().height / 2.0f + 52.0f);
    	        addChild(starCount);

                packScore = CCLabelAtlas.labelWithString(CCLabelAtlas.class,
                        String.valueOf(packData.totalScore()), "fonts/hud_font.png", 16, 32, '.');
                packScore.setAnchorPoint(0.5f, 0.5f);
                packScore.setPosition(contentSize().width/2.0f, packScore.contentSize().height/2.0f+15.0f);
                packScore.setScale(0.6f);
                addChild(packScore);
                
            }else {
	    			final CCSprite lockedImage = CCSprite.spriteWithSpriteFrameName("levelpack_box_locked.png");
	    			final MenuItemSprite item = MenuItemSprite.itemFromNormalSprite(MenuItemSprite.class, 
	    					lockedImage, lockedImage, this, "onPackLocked");
	    			item.setIsEnabled(false);
	    			
	    			final MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class, item);
	    			menu.setPosition(lockedImage.contentSize().width/2.0f+42.0f,
	    					lockedImage.contentSize().height/2.0f+49.0f);
	    			menu.setTag(PACK_SELECTION_MENU_TAG);
	    			addChild(menu);
	    			starCount = OpacityNode.node(OpacityNode.class);
	    	        starSprite = CCSprite.spriteWithSpriteFrameName("levels_levelbox_star_empty.png");
		            // Locked boxes show progress toward unlocking: the profile-wide star total
		            // over the pack's unlockCount, next to an empty star.
		            starLabel = LabelTTF.labelWithString(
		                    "" + UserProfile.currentProfile().globalStarCount()
		                            + "/"
		                            + packData.unlockCount, 90.0f, Paint.Align.CENTER,
		                    GameConfig.HudConfig.genericFont, 20);
	    	        starLabel.setColor(GameConfig.HudConfig.gloryShopTextColor);
	    	        starCount.setContentSize(starSprite.contentSize().width
	    	                + starLabel.contentSize().width + 5.0f, Math.max(
	    	                starSprite.contentSize().height, starLabel.contentSize().height));
	    	        starSprite.setPosition(0, starCount.contentSize().height / 2.0f);
	    	        starSprite.setAnchorPoint(0, 0.5f);
	    	        starLabel.setPosition(starCount.contentSize().width, starCount.contentSize().height/2.0f - 2.0f);
	    	        starLabel.setAnchorPoint(1,0.5f);
	    	        starCount.addChild(starSprite);
	    	        starCount.addChild(starLabel);
	    	        starCount.setAnchorPoint(0.5f, 0.5f);
	    	        starCount.setPosition(contentSize().width/2.0f,starCount.contentSize().height / 2.0f + 15.0f);
	    	        addChild(starCount);
            }

            // Requires the unlocked branch above, since it scales menuPreview and packScore. All
            // actions start together, so the absolute timeline is: lock pulses from 1.0s, shrinks
            // to nothing by 2.3s, star burst at 1.5s, lock removed at 2.25s, menu grows over
            // 2.0–2.5s, stars 2.4–2.7s, score 2.6–2.9s.
            if(showUnlock){
            	 CCSprite sprite = CCSprite.spriteWithSpriteFrameName(
         				"levelpack_box_locked.png");
		            	sprite.setPosition(contentSize().width/2,contentSize().height/2);
		            	addChild(sprite,1);
		            	
		            	// Contents start at scale 0 so they stay hidden under the lock until their
		            	// delayed scale-in.
		            	menuPreview.setScale(0);
		            	starCount.setScale(0.0f);
		                packScore.setScale(0.0f);
		                
		            	sprite.setTag(LOCK_TO_REMOVE_TAG);
		            	// Callback chain: 1.5s delay then unlockStartStars, another 0.75s then
		            	// unlockRemoveLock, both looking up the lock by LOCK_TO_REMOVE_TAG.
		            	sprite.runAction(CCActionInterval.CCSequence.actions(
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,1.5f),
		            			CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class,this,"unlockStartStars"),
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,0.75f),
		            			CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class,this,"unlockRemoveLock")
		            	));
		            	
		            	// Runs in parallel with the callback chain: shrink to 0.5, overshoot to
		            	// 1.2, settle at 1.0, hold 0.3s, then collapse to 0 just before the lock
		            	// is removed.
		            	sprite.runAction(CCActionInterval.CCSequence.actions(
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,1.0f),
		            			CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.3f,0.5f),
		        				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.3f,1.2f),
		        				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.2f,1.0f),
		        				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,0.3f),
		        				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.2f,0.0f)
		        				));
		            	
		            	menuPreview.runAction(CCActionInterval.CCSequence.actions(
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,2.0f),
		            			CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.5f, 1.0f)
		        				));
		            			
		        				starCount.runAction(CCActionInterval.CCSequence.actions(
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,2.4f),
		            			CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.3f, 1.0f)
		        				));
		        				
		        				packScore.runAction(CCActionInterval.CCSequence.actions(
		            			CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class,2.6f),
		            			CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.3f, 0.6f)
		        				));
            }
    }

    /**
     * Play unlock effect for new level pack.
     */
	public void unlockStartStars(CCNode sender) {
    	// Clears the profile's pending unlock name first, so a later updateItem rebuilds this pack
    	// without replaying the reveal.
    	UserProfile.currentProfile().setShowUnlockPack("");
    	Sound.startSound(Sound.unlockSound);
        // The burst is placed at the lock sprite's position and added at the highest z order so it
        // draws above every other child.
        final CCNode p = UnlockStarEffect.createWithStars(50, 1.0f, 1.0f, 90.0f);
        final CCNode l = getChildByTag(LOCK_TO_REMOVE_TAG);
        p.setPosition(l.position.x, l.position.y);
        addChild(p, Integer.MAX_VALUE);
    }

	/**
	 * Runs after the lock has already scaled to zero. It also shows the OpenFeint prompt once,
	 * only when the feature is configured, the user is logged out and tutorial 14 is still
	 * available.
	 */
	public void unlockRemoveLock(CCNode sender) {
        getChildByTag(LOCK_TO_REMOVE_TAG).removeFromParentAndCleanup(true);
        if(Configuration.getFeature("openfeint") != null && !OpenFeint.isUserLoggedIn()
        		&& UserProfile.currentProfile().tutorialAvailable(14)){
        	try {
		    	Faction faction;
	    		// Without a chosen faction the American faction supplies the popup text and art;
	    		// otherwise a new instance of the player's faction class is made by reflection.
	    		if (UserProfile.currentProfile().playerFactionClass() == null){
	    			faction = Faction.getFaction(FactionAmerican.class);
	    		}else{
	    			faction = (Faction)UserProfile.currentProfile().playerFactionClass().newInstance();
	    		}
		    	
				final CharacterPopup p = CharacterPopup.popupWithTextAndImage(
						faction.CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT, faction.CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT);
				p.setPosition(0.0f,0.0f);
				p.setAnchorPoint(0.0f,0.0f);
				CCDirector.sharedDirector().runningScene().addChild(p,99);
		        // Marking tutorial 14 as displayed stops the prompt from appearing on later
		        // unlocks. If reflection throws, this line is skipped and the stack trace is
		        // printed.
		        UserProfile.currentProfile().setTutorialDisplayed(14);

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	    }
    }
    
    public void onDoNothing(){
    	
    }
    
    @Override
    public void setOpacity(int anOpacity) {
        super.setOpacity(anOpacity);
        int n = children_.size();
        for (int i = 0; i < n; i++) {
            CCNode child = children_.get(i);
            if (child instanceof CCProtocols.CCRGBAProtocol) {
                ((CCProtocols.CCRGBAProtocol)child).setOpacity(anOpacity);
            }
        }
    }
    
    /**
     * Widget Pack Image has been selected => Open next level select widget.
     */
	public void onPackSelected(Object sender) {
        // The current pack is stored before the push, so the profile already names this pack when
        // LevelSelection runs.
        UserProfile.currentProfile().setCurrentLevelpack(levelPack_);
        // pushScene keeps the pack screen on the director's stack under a 0.5s fade, so the level
        // list can return to it.
        CCDirector.sharedDirector().pushScene(
                CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f,
                		LevelSelection.createWithLevelPack(packData)));
    }
    
	/**
	 * Callback of the locked item. It shows a faction-specific "pack locked" popup on the running
	 * scene, using the same faction choice as unlockRemoveLock.
	 */
	public void onPackLocked(Object sender) {
    	try {
    		// show character pop up
	    	Faction f;
	    	if (UserProfile.currentProfile().playerFactionClass() == null){
	    		f = Faction.getFaction(FactionAmerican.class);
	    	}else{
	    		f = (Faction)UserProfile.currentProfile().playerFactionClass().newInstance();
	    	}
			final CharacterPopup l = CharacterPopup.popupWithTextAndImage(
					f.CHARACTER_POPUP_TEXT_PACK_LOCKED,f.CHARACTER_POPUP_GFX_PACK_LOCKED);
			l.setPosition(0.0f,0.0f);
			l.setAnchorPoint(0.0f,0.0f);
			CCDirector.sharedDirector().runningScene().addChild(l);
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Closes the current notification popup.
	 */
	public void onPackLockedOK() {
        // Calls onExit on the notification node itself and then clears the director's reference;
        // nothing happens when no notification is set.
        CCNode popup = CCDirector.sharedDirector().notificationNode();
		if (popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
	    }
	}

	@Override
	public boolean ccKeyDown(KeyEvent e, int keyCode) {
		// D-pad center activates the first child of the tagged menu, which both branches fill with
		// exactly one item. Returning true consumes the key; any other key returns false so it
		// passes on.
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_CENTER:
			final MenuAdvanced menu = (MenuAdvanced)getChildByTag(PACK_SELECTION_MENU_TAG);
			((CCMenuItem)menu.children().get(0)).activate();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void ccKeyUp(KeyEvent e, int keyCode) {
		
	}
	
	@Override
	public boolean hasFocus(){
		return hasFocus_;
	}

	@Override
	public void onFocusChanged(boolean hasFocus){
		// The menu item's enabled state mirrors focus, so only the focused box's preview or lock
		// can be activated.
		hasFocus_ = hasFocus;
		final MenuAdvanced menu = (MenuAdvanced)getChildByTag(PACK_SELECTION_MENU_TAG);
		((CCMenuItem)menu.children().get(0)).setIsEnabled(hasFocus);
	}
	
	public void updateItem(){
		// Every child is removed before init runs again, otherwise the labels, menus and stars
		// would be added a second time.
		removeAllChildrenWithCleanup(true);
		// The reveal replays only when the profile's pending unlock name equals this pack's key;
		// unlockStartStars clears that name once the reveal starts.
		initWithPack(packNumber_, levelPack_,
				levelPack_.equals(UserProfile.currentProfile().showUnlockPackName()));
	}
}
