/*
 * Builds a scrollable screen listing every achievement in the current user profile, each entry a
 * disabled button showing name, description, difficulty and icon sprites, plus a tick when
 * achieved or a percentage when only started. init lays out the header, back button, optional
 * OpenFeint button and prompt popup, the list and two arrow sprites, then schedules update. Each
 * frame, update turns drag deltas from the list or held d-pad keys into a clamped scroll speed and
 * sets arrow visibility. Key handlers set the scroll flags on key down and clear them on key up,
 * and back leaves the scene on key up.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.CharacterPopup;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;

public class Achievements extends AbstractMenuScene
{
	private String mTrackingName;
	
	/**
	 * Vertical menu holding one entry per achievement; init positions it and update moves it every
	 * frame within the boundary rect set in init.
	 */
	public MenuAdvanced achievementList;
	
	/**
	 * True while the matching d-pad key is held; set in ccKeyDown, cleared in ccKeyUp, and also
	 * cleared by update as soon as the list reports a drag delta.
	 */
	public boolean scrollUp;
	public boolean scrollDown;
	
	/**
	 * Points added to the list's y position each frame, kept within plus or minus MAX_SCROLL_SPEED
	 * by update.
	 */
	public float scrollSpeed;
	private CCSprite scrollDownSprite;
	private CCSprite scrollUpSprite;
	
	public static final float MAX_SCROLL_SPEED = 7.0f;
	
	public void init()
	{
		super.init();
		
		createBackground(true);
		createEmptyHeader(true);
		
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		
		LabelTTF header = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_ACHIEVEMENT_TITLE), winSize.width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0));
		
		addToHeader(header, 4, false);		
		
		MenuButtonScale itemOK = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onBack");
		
		MenuAdvanced buttonMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, itemOK);
		buttonMenu.alignItemsHorizontallyWithPadding(0);
		buttonMenu.setPosition(contentSize().width - itemOK.contentSize().width/2 - 10, itemOK.contentSize().height/2 + 7);
		buttonMenu.setScale(0.9f);
		addChild(buttonMenu, 10);
		
		// The OpenFeint button, its device icon and the login prompt are only created when the
		// feature is configured.
		if(Configuration.getFeature("openfeint") != null)
		{
			MenuButtonScale openFeint = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_openfeint.png"), CCSprite.spriteWithSpriteFrameName("button_openfeint_selected.png"), this, "onOpenFeint");
			
			MenuAdvanced feintMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, openFeint);
			feintMenu.alignItemsHorizontallyWithPadding(0);
			feintMenu.setPosition(openFeint.contentSize().width/2 + 10, openFeint.contentSize().height/2 + 7);
			feintMenu.setScale(0.9f);
			addChild(feintMenu, 10);
			
			if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay())
			{
				CCSprite xperiaIconFeint = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_square.png");
				xperiaIconFeint.setPosition(-xperiaIconFeint.contentSize().width / 2 + openFeint.contentSize().width, xperiaIconFeint.contentSize().height / 2);
				openFeint.addChild(xperiaIconFeint);
			}
			
			// The prompt appears only when no user is logged in and the profile still offers
			// tutorial 13, which is then marked displayed so it shows once.
			if(!OpenFeint.isUserLoggedIn() && UserProfile.currentProfile().tutorialAvailable(13))
			{
				try
				{
					Faction faction;
					
					// A profile without a faction falls back to the American faction; otherwise
					// the faction is built reflectively, and if that throws, the popup is skipped
					// and the tutorial is not marked, so init tries again next time.
					if(UserProfile.currentProfile().playerFactionClass() == null)
					{
						faction = Faction.getFaction(FactionAmerican.class);
					}
					else
					{
						faction = (Faction)UserProfile.currentProfile().playerFactionClass().newInstance();
					}
					
					CharacterPopup popup = CharacterPopup.popupWithTextAndImage(faction.CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT, faction.CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT);
					popup.setPosition(0, 0);
					popup.setAnchorPoint(0, 0);
					addChild(popup, 99);
					
					UserProfile.currentProfile().setTutorialDisplayed(13);
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay())
		{
			CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaIcon.setPosition(xperiaIcon.contentSize().width / 2, xperiaIcon.contentSize().height / 2);
			itemOK.addChild(xperiaIcon);
		}
		
		CCSprite sActive = CCSprite.spriteWithSpriteFrameName("achievement_screen_textbox.png");
		CCSprite sUnreached = CCSprite.spriteWithSpriteFrameName("achievement_screen_textbox_unreached.png");
		
		achievementList = MenuAdvanced.menuWithItems(MenuAdvanced.class, (CCMenuItem[])null);

		for(Achievement achievement : UserProfile.currentProfile().achievements())
		{
			// Normal and selected images are the same sprite, chosen by achieved state.
			MenuButtonScale item = MenuButtonScale.itemFromNormalSprite(achievement.achieved() ? sActive : sUnreached, achievement.achieved() ? sActive : sUnreached, this, "pressed");
			
			item.setScaleValue(1.0f);
			
			LabelTTF name = LabelTTF.labelWithString(achievement.getName().toUpperCase(), 260, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 14, GameConfig.HudConfig.achievementOutlineColor); 
			name.setColor(GameConfig.HudConfig.achievementTextColor);
			// Text starts at x 80 to clear the icon; the name sits 16 points below the item's top
			// and the description 16 points lower.
			name.setPosition(80, item.contentSize().height - 16);
			name.setAnchorPoint(0, 1);
			item.addChild(name, 3);
			
			LabelTTF desc = LabelTTF.labelWithString(achievement.getDescription().toUpperCase(), 260, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 11);
			desc.setColor(GameConfig.HudConfig.gloryShopTextColor);
			desc.setPosition(80, item.contentSize().height - (16 + 16));
			desc.setAnchorPoint(0, 1);
			item.addChild(desc, 4);
			
			CCSprite difficulty = CCSprite.spriteWithSpriteFrameName(achievement.getDifficultySprite());
			difficulty.setPosition(0, 0);
			difficulty.setAnchorPoint(0, 0);
			item.addChild(difficulty, 1);
			
			CCSprite icon = CCSprite.spriteWithSpriteFrameName(achievement.getIconSprite());
			icon.setPosition(0, 0);
			icon.setAnchorPoint(0, 0);
			item.addChild(icon, 2);
			
			if(achievement.achieved())
			{
				CCSprite check = CCSprite.spriteWithSpriteFrameName("achievement_screen_tick.png");
				check.setPosition(item.contentSize().width, item.contentSize().height / 2);
				check.setAnchorPoint(1, 0.5f);
				item.addChild(check, 5);
			}
			else if(achievement.started())
			{
				String percentText = achievement.getPercentageDone() + "%";
				
				LabelTTF perc = LabelTTF.labelWithString(percentText, 50, Paint.Align.RIGHT, GameConfig.HudConfig.genericFont, 22, new CCTypes.ccColor3B(89, 31, 0));
				
				// The percentage is right-aligned at x 384 and vertically centred on the item.
				perc.setPosition(384, (item.contentSize().height / 2));
				perc.setAnchorPoint(1, 0.5f);
				
				item.addChild(perc, 5);
			}
			
			// Entries are disabled, so the list is display-only and the empty pressed target is
			// never reached through them.
			item.setIsEnabled(false);
			
			achievementList.addChild(item);
		}
		addChild(achievementList, 5);
		
		achievementList.alignItemsVerticallyWithPadding(0, false);

		// If the list would overlap the back button, extend it so the last entry can scroll above the button
		if(achievementList.position.x + achievementList.contentSize().width / 2 >= buttonMenu.position.x - buttonMenu.contentSize().width / 2 * buttonMenu.scale() + 15)
		{
			// Both the content height and every child's y grow by half the button height; with a
			// 60-point button the list becomes 30 taller and each entry moves up 30, leaving room
			// below the last one.
			float heightOffset = buttonMenu.contentSize().height / 2;
			achievementList.setContentSize(achievementList.contentSize().width, achievementList.contentSize().height + buttonMenu.contentSize().height / 2);
			
			int numChildren = achievementList.children().size();
			
			for(int i = 0; i < numChildren; ++i)
			{
				CCNode child = (CCNode)achievementList.children().get(i);
				
				child.setPosition(child.position.x, child.position.y + heightOffset);
			}
		}
		
		// Centres the list horizontally and shifts it down by how much taller it is than the
		// content area; a 600-high list in a 250-high area gets y = -350, so scrolling starts at
		// the top of the list.
		achievementList.setPosition((CCDirector.sharedDirector().winSize().width - achievementList.contentSize().width) / 2, -(achievementList.contentSize().height - contentArea().size.height));
		
        scrollDownSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
        scrollUpSprite = CCSprite.spriteWithSpriteFrameName("scroll-arrow.png");
        
        // The boundary begins half an arrow height above the content area's bottom and is
        // shortened by the same amount, keeping entries above the arrows.
        achievementList.setBoundaryRect(CGGeometry.CGRectMake(achievementList.position.x, contentArea().origin.y + scrollDownSprite.contentSize().height / 2, achievementList.contentSize().width, contentArea().size.height - scrollDownSprite.contentSize().height / 2));
		
    	scrollDownSprite.setScale(0.5f);
    	scrollUpSprite.setScale(0.5f);
    	
    	// Both arrows share one frame; flipping one vertically makes them point opposite ways.
    	scrollUpSprite.setFlipY(true);
    	
    	scrollDownSprite.setAnchorPoint(1, 0);
    	scrollUpSprite.setAnchorPoint(0, 0);
    	
    	// The arrows sit side by side at the bottom centre, 2 points either side of the midline,
    	// using opposite anchors.
    	scrollDownSprite.setPosition(contentSize().width / 2  - 2, contentArea().origin.y);
    	scrollUpSprite.setPosition(contentSize().width / 2  + 2, contentArea().origin.y);
    	
    	addChild(scrollDownSprite, 6);
    	addChild(scrollUpSprite, 6);
		
		achievementList.fixPosition();
		
		mTrackingName = "menu/achievements";
		
		// Starts per-frame calls to update, which drives all scrolling.
		scheduleUpdate();
	}
	
	public void update(float dt)
	{
		// A nonzero last delta means a touch drag moved the list; it is damped by dividing by
		// max(dt * 70, 1.1), so at 60 fps (dt about 0.0167) it is divided by about 1.17, and the
		// 1.1 floor makes it always shrink.
		float lastDelta = achievementList.getLastDelta();
		
		if(lastDelta != 0)
		{
			achievementList.setLastDelta(lastDelta / Math.max(dt * 70, 1.1f));
			
			scrollUp = false;
			scrollDown = false;
			
			// A drag cancels key scrolling and its undamped delta becomes the new speed.
			scrollSpeed = lastDelta;
		}
		
		if(!scrollUp && !scrollDown)
		{
			// With no key held the speed decays the same way, for example 7 falls to about 6 after
			// one 60 fps frame.
			scrollSpeed = scrollSpeed / Math.max(dt * 70, 1.1f);
		}
		
		if(scrollUp)
		{
			// Holding a key changes speed by 30 points per second, about 0.5 per frame at 60 fps,
			// reaching the cap of 7 after roughly 0.23 seconds.
			scrollSpeed = scrollSpeed - 30 * dt;
		}
		
		if(scrollDown)
		{
			scrollSpeed = scrollSpeed + 30 * dt;
		}
		
		if(scrollSpeed > MAX_SCROLL_SPEED)
		{
			scrollSpeed = MAX_SCROLL_SPEED;
		}
		
		if(scrollSpeed < -MAX_SCROLL_SPEED)
		{
			scrollSpeed = -MAX_SCROLL_SPEED;
		}

		float positionY = achievementList.position.y;
		
		achievementList.setPosition(achievementList.position.x, positionY + scrollSpeed);
		// The move is applied first and fixPosition runs after it, so the visibility checks below
		// see the list's final position.
		achievementList.fixPosition();
		
        final CGGeometry.CGRect boundaryRect = achievementList.boundaryRect();
        final CGGeometry.CGRect bounds = achievementList.boundingBox();

        final float topCornerY = bounds.origin.y + bounds.size.height;
        // Taking the larger of list height and boundary height keeps the reference line at or
        // above the boundary top.
        final float topBoundaryY = boundaryRect.origin.y + Math.max(bounds.size.height, boundaryRect.size.height);
        
        final float bottomBoundary = boundaryRect.origin.y + boundaryRect.size.height;
        
		// Casting to int compares whole points, so fractional differences from the damped speed do
		// not toggle the arrows.
		scrollDownSprite.setVisible((int)topCornerY < (int)topBoundaryY);
		
		scrollUpSprite.setVisible((int)topCornerY > (int)bottomBoundary);
	}
	
	/**
	 * Selector target named by every entry.
	 */
	public void pressed()
	{
	}
	
	/**
	 * Pops this scene with a half-second fade; the shared director must be the Director subclass
	 * for the cast to work.
	 */
	public void onBack(Object sender)
	{
		((Director)CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
	}
	
	/**
	 * Logs an analytics event every time the scene is entered.
	 */
	public void onEnter() 
	{
		super.onEnter();
		
		int trophies = 0;
		
		ArrayList<Achievement> list = UserProfile.currentProfile().achievements();
		
		for(Achievement ach : list)
		{
			if(ach.achieved())
			{
				trophies++;
			}
		}

	    Main.getInstance().logEvent("ON_ENTER_ACHIEVEMENT_LIST");
	}
	
	public void registerWithKeyDispatcher() 
	{
		// Registers this scene for key events, passing -500 as its priority.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}
	
	/**
	 * When logged in, pushes progress for every achievement before opening the dashboard; the
	 * click is logged and the dashboard opens whether or not a user is logged in.
	 */
	public void onOpenFeint(Object aTarget)
	{
		if(OpenFeint.isUserLoggedIn()) 
		{
			ArrayList<Achievement> list = UserProfile.currentProfile().achievements();
			
			for (Achievement achievement : list)
			{
				HighscoreHandler.updateAchievementProgress(achievement);
			}
		}
		
		Main.getInstance().logEventWithParameters("OPEN_FEINT_CLICKED", "Origin", "Achievement Board");
		
		Dashboard.openAchievements();
	}
	
	/**
	 * Back is passed to the superclass, d-pad up and down start scrolling and report handled, and
	 * the two device-specific codes act only on that device; any other key returns false.
	 */
	public boolean ccKeyDown(KeyEvent event, int keyCode)
	{
		boolean handled = false;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				handled = super.ccKeyDown(event, keyCode);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				scrollUp = true;
				handled = true;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				scrollDown = true;
				handled = true;
				break;
			}
			// Xperia Play circle button acts as back
			case 101:
			{
				if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay())
				{
					handled = super.ccKeyDown(event, KeyEvent.KEYCODE_BACK);
				}
				break;
			}
			// Xperia Play square button opens OpenFeint
			case 99:
			{
				if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && Configuration.getFeature("openfeint") != null)
				{
					// The sender argument is not read, so null is passed.
					onOpenFeint(null);
				}
				break;
			}
		}
		
		return handled;
	}
	
	/**
	 * Back pops the scene on release rather than on press; releasing a d-pad key clears its flag
	 * so update starts decaying the speed.
	 */
	public void ccKeyUp(KeyEvent event, int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				onBack(null);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				scrollUp = false;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				scrollDown = false;
				break;
			}
			// Xperia Play circle button acts as back
			case 101:
			{
				if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay())
				{
					onBack(null);
				}
				break;
			}
		}
	}
}
