/*
 * Builds the animated main menu scene, runs its idle animations and handles its buttons, profile
 * slots, help screen and d-pad navigation. The scene is a stack of layers: sky, clouds holding the
 * explosion node, back and front hills where troops march, the bunker with its two eyes, the
 * trench with the pigeon and helmet poles and the profile rows, and the menu layer with logo and
 * play button. init builds everything. onEnter reschedules the troop and explosion timers and
 * restarts the looping animations. onEnterTransitionDidFinish plays the intro once per process,
 * guarded by the static hasIntro flag. Button handlers share lockedDuringTransition, which the
 * handlers or callbacks queued on the action system set and clear. Profile data sits in parallel
 * per-slot arrays that updateContent copies into the profileNodes rows, and keyboard focus moves
 * through activeMenu and activeItem via changeActiveMenu.
 */
package com.hg.gunsandglory2.scenes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseElasticOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInstant.CCHide;
import com.hg.android.cocos2d.CCActionInstant.CCShow;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.extensions.CCMenuAdvanced;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.cocos2dextensions.OpacityGroup;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.dlc.DlcScene;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.menu.WidgetCarousel;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.sound.SoundAction;

import java.util.ArrayList;

public class MainMenu extends AbstractMenuScene implements GameEventReceiver
{
	
	/**
	 * animation index of the eyes when blinking
	 */
	private static final int BUNKER_EYES_BLINKING_INDEX = 1;
	
	/**
	 * count of extra blinking after the first one
	 */
	private static final int BUNKER_EYES_EXTRA_BLINKING_COUNT = 2;	
	
	/**
	 * animation index of the eyes when looking at the other eye
	 */
	private static final int BUNKER_EYES_MUTUAL_INDEX = 2;
	
	/**
	 * chance of the other eye joining the mutual look <br />
	 * x out of 100 <br />
	 */
	private static final int BUNKER_EYES_MUTUAL_CHANCE = 30;
	
	/**
	 * Scale factor handed to the MenuButtonScale items built here through setScaleValue; the
	 * profile back, help back, edit and delete buttons keep their default.
	 */
	public static final float BUTTON_SCALE_VALUE = 1.15f;
	
	/**
	 * centered area for explosions *
	 */
	private static final int EXPLOSION_CENTER_AREA_X = 190;
	
	/**
	 * the maximum scale an explosion can have *
	 */
	private static final float EXPLOSION_MAX_SCALE = 1.2f;
	
	/**
	 * the minimum scale an explosion can have *
	 */
	private static final float EXPLOSION_MIN_SCALE = 0.7f;
	
	/**
	 * aftershocks are picked from 0 to this value - 1 *
	 */
	private static final int EXPLOSION_RESPAWN_COUNT = 4;
	
	/**
	 * chance of a new explosion to spawn per tick(1 second) * in percent *
	 */
	private static final int EXPLOSION_SPAWN_CHANCE = 60;
	
	/**
	 * delay for the explosion spawning *
	 */
	private static final float EXPLOSION_SPAWN_DELAY = 1.0f;
	
	/**
	 * vertical offset for explosion spawning area, away from y=512 *
	 */
	private static final int EXPLOSION_SPAWN_OFFSET_Y = 140;
	
	/**
	 * radius in which explosions shake the helmet *
	 */
	private static final int HELMET_EXPLOSION_DISTANCE = 250;
	
	/**
	 * duration of the menu layers moving between the main and the profile view
	 */
	public static final float MOVE_TIME = 0.35f;
	/**
	 * delay before the menu layers start moving to the profile view
	 */
	public static final float MOVE_TIME_POLE_DELAY = 0.15f;
	
	/**
	 * chance for the pigeon to do a random animation per second tick out of 100 *
	 */
	private static final int PIGEON_ANIMATION_CHANCE = 85;
	
	/**
	 * animation index of the pigeon when blinking
	 */
	private static final int PIGEON_BLINKING_INDEX = 3;
	
	/**
	 * extra weight for picking the blinking animation *
	 */
	private static final int PIGEON_EXTRA_BLINKING_COUNT = 4;
	
	/**
	 * animation index of the pigeon when greeting *
	 */
	private static final int PIGEON_GREETING_INDEX = 1;
	
	/**
	 * index of the pigeon guru animation in the pigeon animation arraylist (other then blink) *
	 */
	private static final int PIGEON_GURU_INDEX = 4;
	
	/**
	 * distance the poles move in and out *
	 */
	public static final int POLE_MOVE_VALUE = 125;
	
	/**
	 * Values of socialButtonTarget; they choose which configured link the single social button
	 * opens and which pair of images it shows.
	 */
	private static final int SOCIAL_BUTTON_FACEBOOK = 0;

	private static final int SOCIAL_BUTTON_TWITTER = 1;
	
	/**
	 * tag for all profile names *
	 */
	private static final int TAG_PROFILE_NAME = 1000;
	
	/**
	 * tag for stars *
	 */
	private static final int TAG_PROFILE_STARS = 1001;
	
	/**
	 * tag for coins *
	 */
	private static final int TAG_PROFILE_COINS = 1002;
	
	/**
	 * tag for edit button *
	 */
	private static final int TAG_EDIT_BUTTON = 1003;
	
	/**
	 * tag for delete button *
	 */
	private static final int TAG_DELETE_BUTTON = 1004;
	
	/**
	 * Tag of the name label on the main-screen profile button, so updateProfileButton can find and
	 * replace it; init sets the same value with the literal 1009.
	 */
	private static final int TAG_BUTTON_PROFILE_NAME = 1009;
	
	public final static int TOP_PROFILE_TAG = 999;
	
	/**
	 * back angle of the troops*
	 */
	private static final float TROOP_BACK_ANGLE = 7.3f;
	
	/**
	 * final y location of the back hill troop *
	 */
	private static final int TROOP_BACK_CENTER_OFFSET_Y = 90;
	
	/**
	 * total time a troop needs to cross the back hill, half of it per slope *
	 */
	private static final float TROOP_BACK_MOVEMENT_TIME = 30f;
	
	/**
	 * starting left y offset of the back hill troop *
	 */
	private static final int TROOP_BACK_START_OFFSET_Y = 50;
	
	/**
	 * front angle of the troops *
	 */
	private static final float TROOP_FRONT_ANGLE = 8.4f;
	
	/**
	 * final y location of the front hill troop *
	 */
	private static final int TROOP_FRONT_CENTER_OFFSET_Y = 50;
	
	/**
	 * total time a troop needs to cross the front hill, half of it per slope *
	 */
	private static final float TROOP_FRONT_MOVEMENT_TIME = 26f;
	
	/**
	 * starting left y offset of the front hill troop *
	 */
	private static final int TROOP_FRONT_START_OFFSET_Y = 88;
	
	/**
	 * chance for the spawning of a troop on the back hill out of 100 *
	 */
	private static final int TROOP_SPAWN_CHANCE_BACK = 45;
	
	/**
	 * chance for the respawing of a troop on the front hill out of 100 *
	 */
	private static final int TROOP_SPAWN_CHANCE_FRONT = 40;
	
	/**
	 * Seconds between spawnTroops calls, scheduled in onEnter; each call adds at most one troop.
	 */
	private static final float TROOP_SPAWN_DELAY = 2.5f;
	
	/**
	 * the tag number of the bunker
	 */
	public static final int kTagBunker = 4;
	
	/**
	 * tag index of the helmet soldier *
	 */
	public static final int kTagHelmet = 3;

	/**
	 * tag of the help screen overlay *
	 */	
	public static final int kTagHelpScreen = 5;
	
	/**
	 * the bunker eyes that blink (the mutual looking is in two of these)
	 */
	public static final int kTagLeftEye = 1;
	
	/**
	 * the bunker eyes that blink (the mutual looking is in two of these)
	 */
	public static final int kTagRightEye = 2;
	
	/**
	 * whether the intro animation still has to run
	 */
	private static boolean hasIntro = true;
		
	
	/**
	 * currently selected item for key navigation *
	 */
	private CCMenuItem activeItem;
	
	/**
	 * menu currently focused for key navigation *
	 */
	private MenuAdvanced activeMenu;
	
	/**
	 * bunker layer *
	 */
	private CCNode bunkerNode;
	
	/**
	 * the animations for the bunker eyes *
	 */
	private ArrayList<CCAnimation> bunkerEyeAnimationsLeft = new ArrayList<CCAnimation>();
	
	/**
	 * the animations for the bunker eyes *
	 */
	private ArrayList<CCAnimation> bunkerEyeAnimationsRight = new ArrayList<CCAnimation>();
	
	/**
	 * troop animations for the front soldier layer *
	 */
	private ArrayList<CCAnimation> troopAnimationsFront = new ArrayList<CCAnimation>();
	
	/**
	 * troop animations for the back soldier layer *
	 */
	private ArrayList<CCAnimation> troopAnimationsBack = new ArrayList<CCAnimation>();

	/**
	 * menu explosions *
	 */
	private ArrayList<CCAnimation> menuExplosions = new ArrayList<CCAnimation>();
		
	/**
	 * animations for the pigeon: idle, greeting, reverse greeting, blinking, guru *
	 */
	private ArrayList<CCAnimation> pigeonAnimations = new ArrayList<CCAnimation>();	
	/**
	 * Holds the two scrolling cloud strips and explosionNode; each strip's tag is the number of
	 * seconds it takes to scroll one sprite width, which moveCloud reads back.
	 */
	private CCNode cloudNode;

	/**
	 * indicates if the profile view is shown *
	 */
	private boolean isInProfileMode;
	
	/**
	 * the explosion layer. Big explosions are drawn above the clouds, small ones behind them. *
	 */
	private CCNode explosionNode;
	
	/**
	 * fb
	 */
	private boolean hasFacebook;
	
	/**
	 * tw
	 */
	private boolean hasTwitter;
	
	/**
	 * Right-hand pole in the trench layer; parent of the settings/help menu and of the helmet (tag
	 * kTagHelmet), and it slides by POLE_MOVE_VALUE during the intro and the profile transitions.
	 */
	private CCNode helmetPole;
	
	/**
	 * cached helmet position *
	 */
	private CGGeometry.CGPoint helmetWorldPos;
	
	/**
	 * contains the help info screen *
	 */
	private CCLayer.CCLayerColor helpScreenBackground;
	
	/**
	 * carousel for help screen *
	 */
	private WidgetCarousel helpScreenCarousel;
	
	/**
	 * back layer *
	 */
	 private CCNode hillBackNode;
	
	/**
	 * front layer *
	 */
	private CCNode hillFrontNode;
	
	/**
	 * indicates if the user is currently waiting for a menu animation to finish. All buttons from now on untill resume are locked *
	 */
	private boolean lockedDuringTransition;
	private MenuButtonScale menuButtonHelp;
	/**
	 * buttons for the pigeon menu (vertical) *
	 */
	private MenuButtonScale menuButtonAchievements;

	/**
	 * The single social button; created only when the "facebook" or "twitter" feature is
	 * configured and null otherwise. Both variants call onFacebookButton, and switchSocialButton
	 * swaps its images.
	 */
	private MenuButtonScale menuButtonFacebook;

	/**
	 * Close button of the help overlay, created anew by each generateHelpScreen call; the back key
	 * selects and activates it while the overlay is present.
	 */
	private MenuButtonScale menuButtonHelpBack;
	/**
	 * Placed in menuPigeonPole only when hasFacebook is false; it is still created and, during the
	 * intro, scaled in either way.
	 */
	private MenuButtonScale menuButtonMoregame;
	/**
	 * Confirms the profile view through onProfileOk; in profile mode the back key selects it on
	 * press and activates it on release.
	 */
	private MenuButtonScale menuButtonProfileBack;
	private MenuButtonScale menuButtonSettings;

	/**
	 * buy button for the DLC offer *
	 */
	private MenuAdvanced menuBuyButton;
	/**
	 * options for the helmet *
	 */
	private MenuAdvanced menuHelmetPole;

	/**
	 * Title sprite; scaled to 0 before the intro so startIntro can bounce it up to full size.
	 */
	private CCNode menuLogo;

	/**
	 * menu holding the play button *
	 */
	private MenuAdvanced menuPlay;
	/**
	 * opions for the pigeon *
	 */
	private MenuAdvanced menuPigeonPole;

	/**
	 * Menu wrapping profileButton; init attaches it to the trench next to slot 0's row, and key
	 * navigation reaches it with DOWN from menuPlay.
	 */
	private MenuAdvanced menuProfileButton;

	/**
	 * Container for the logo and the play menu; it moves together with the other layers when the
	 * profile view opens and closes.
	 */
	private CCNode menuNode;

	private CCNode trenchNode;
	
	/**
	 * The trench sprite, first child of trenchNode; the profile rows, the profile button menu and
	 * the accept menu are placed in its coordinates.
	 */
	private CCNode trench;

	private CCNode skyNode;
	/**
	 * Left-hand pole in the trench layer; parent of the social/achievement menu and of the pigeon
	 * sprite.
	 */
	private CCNode pigeonPole;
	/**
	 * Pigeon sprite; its userData is null while it is not yet ready for random animations and
	 * non-null once onMarkAnimation has run.
	 */
	private CCNode pigeon;
	/**
	 * invisible button over the pigeon *
	 */
	private CCMenuItem.CCMenuItemSprite pigeonButton;
	
	/**
	 * button for letting the user choose a profile *
	 */
	private CCMenuItem.CCMenuItemSprite profileButton;
	/**
	 * Play button; it is faded out and hidden in profile mode, and startIntro pops it in last.
	 */
	private MenuButtonScale playButton;
	/**
	 * target of the social button update (internal use only) *
	 */
	private int socialButtonTarget;
	/**
	 * used only for displaying the profile menus *
	 */
	private int profileMenuIndex;
	/**
	 * One row sprite per menu slot 0 to 2, built by profileNode; rows 1 and 2 stay at opacity 0
	 * outside the profile view.
	 */
	private CCSprite[] profileNodes;
	/**
	 * Profile names from UserProfile.allProfiles, indexed by the values
	 * UserProfile.getProfileMenuOrder returns, not by menu slot.
	 */
	private String[] profiles;
	/**
	 * submenus to access the profile menu buttons *
	 */
	private MenuAdvanced[] profileNameMenu = new MenuAdvanced[3];
	
	private String mTrackingName;
	
	/**
	 * Per-slot menu holding the edit button; it carries TAG_EDIT_BUTTON inside its row and is the
	 * key-navigation target to the right of the name.
	 */
	private MenuAdvanced[] profileEditMenu = new MenuAdvanced[3];
	
	/**
	 * Per-slot menu holding the delete button, tagged TAG_DELETE_BUTTON; it is the rightmost
	 * key-navigation target in a row.
	 */
	private MenuAdvanced[] profileDeleteMenu = new MenuAdvanced[3];
	
	/**
	 * Profile name per menu slot, null while the slot holds no saved profile; profileNode and
	 * enterProfileName fill it, confirmDelete clears it and onProfileSelected swaps entries into
	 * slot 0.
	 */
	private String[] profileNames = new String[3];
	
	/**
	 * Star count per menu slot, kept in step with profileNames and swapped with it.
	 */
	private int[] profileStars = new int[3];
	
	/**
	 * Coin count per menu slot, kept in step with profileNames and swapped with it.
	 */
	private int[] profileCoins = new int[3];
	
	private boolean[] profileExists = new boolean[3];
	
	/**
	 * whether key navigation for the Xperia Play is active *
	 */
	private boolean xPeriaEnabled;
	
	
	/**
	 * Builds the whole scene once. Sprite sheets must load before any sprite below is made, and
	 * the layer builders must run before the menus, because trenchLayer creates pigeonPole and
	 * helmetPole, which the pole menus are sized from.
	 */
	public void init()
	{
		super.init();
		
		// achievements
		AchievementManager.sharedInstance().init();
		
		// profile selection
		profiles = UserProfile.allProfiles();
		
		// Menu slot 0 decides the current profile; a negative order value means that slot has no
		// profile, so selectProfile gets an empty name instead of an index into profiles.
		if(UserProfile.getProfileMenuOrder(0) >= 0){
			UserProfile.selectProfile(profiles[UserProfile.getProfileMenuOrder(0)]);
		}else{
			UserProfile.selectProfile("");
		}
		
		// The ad is removed as soon as the selected profile records that ad removal was bought.
		if (UserProfile.profileAdRemoved) MainActivity.instance.removeAd();
	
		Main.getInstance().updateRateMeVisibility(true);

		// load main menu graphics
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/menu.plist", "screens/menu.png");
		// Localized frames come from the directory Util.getLanguageDirectory returns, so text
		// baked into menu images follows the device language.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(Util.getLanguageDirectory()+"menu_localization.plist", Util.getLanguageDirectory()+"menu_localization.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/hud.plist", "screens/hud.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/screens.plist", "screens/screens.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/levelpreviews.plist", "screens/levelpreviews.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/fractions.plist", "screens/fractions.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("fx/sfx_1.plist", "fx/sfx_1.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("screens/popup.plist", "screens/popup.png");
		
		// A profile without a player faction gets the default pairing here, so later scenes that
		// read the factions find both set.
		if (UserProfile.currentProfile().playerFactionClass() == null) {
			UserProfile.currentProfile().setPlayerFaction(FactionGerman.class);
			UserProfile.currentProfile().setEnemyFaction(FactionAmerican.class);
		}
		
		
		// The scene height is fixed at 512, and every layer is laid out against it. The scene is
		// then pinned to the top of the window, e.g. a 600-high window gives y = 600 - 512 = 88.
		setContentSize(contentSize().width, 512);
		isInProfileMode = false;
		// align the scene to the top of the screen
		setPosition(position.x, CCDirector.sharedDirector().winSize().height-contentSize().height);
		
		// load the sky
		skyNode = skyLayer(hasIntro);
		// The z values give the back-to-front order: sky and clouds 0, back hills 1, front hills
		// 2, bunker 3, trench 4, menus 5.
		addChild(skyNode,0);
		                         
		// load the clouds
		cloudNode = cloudLayer(hasIntro);
		addChild(cloudNode,0);

		// load the back hill
		hillBackNode = backgroundHills(hasIntro);
		addChild(hillBackNode,1);

		// load the front hill
		hillFrontNode = foregroundHills(hasIntro);
		addChild(hillFrontNode,2);

		// load the bunker
		bunkerNode = bunkerNode(hasIntro);
		addChild(bunkerNode,3);
		
		// Must run before the pole menus below: it creates pigeonPole and helmetPole and offsets
		// them off-screen when the intro will play.
		trenchNode = trenchLayer(hasIntro);
		addChild(trenchNode,4);
		
		// trenchLayer adds the trench sprite as its first child, so index 0 is that sprite, not a
		// pole.
		trench = (CCNode) trenchNode.children().get(0);
		
		// and finally add the menus
		menuNode = CCNode.node(CCNode.class);
		
		// the logo
		menuLogo = CCSprite.spriteWithSpriteFrameName("menu_logo.png");
		// Centred horizontally with its top edge on the top of the 512-high scene.
		menuLogo.setPosition(contentSize().width / 2, contentSize().height - (menuLogo.contentSize().height / 2));
		// Starting at scale 0 lets the intro's bounce-out scale action grow it to 1; without an
		// intro it keeps full size.
		if (hasIntro) menuLogo.setScale(0);
		menuNode.addChild(menuLogo,5);
		
		
		// the play button
		playButton = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_play.png"), CCSprite.spriteWithSpriteFrameName("menu_button_play_select.png"), this, "onPlayButton");
		playButton.setScaleValue(BUTTON_SCALE_VALUE);
		menuPlay = MenuAdvanced.menuWithItems(MenuAdvanced.class, playButton);
		menuPlay.alignItemsVertically();
		// The play menu sits 218 units below the top of the scene, under the logo.
		menuPlay.setPosition(contentSize().width / 2, contentSize().height - 218);
		menuNode.addChild(menuPlay,5);
		
		// get the feature config first to decide any such buttons
		hasFacebook = Configuration.getFeature("facebook") != null;
		hasTwitter = Configuration.getFeature("twitter") != null;
		
		// the facebook
		if (hasFacebook) {
			menuButtonFacebook = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_facebook.png"), CCSprite.spriteWithSpriteFrameName("menu_button_facebook_select.png"), this, "onFacebookButton");	
			menuButtonFacebook.setScaleValue(BUTTON_SCALE_VALUE);
			// socialButtonTarget records which link the button starts with; facebook wins when
			// both features are configured.
			socialButtonTarget = SOCIAL_BUTTON_FACEBOOK;
		}
		// or the twitter
		else if (hasTwitter) {
			menuButtonFacebook = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_twitter.png"), CCSprite.spriteWithSpriteFrameName("menu_button_twitter_select.png"), this, "onFacebookButton");	
			menuButtonFacebook.setScaleValue(BUTTON_SCALE_VALUE);
			socialButtonTarget = SOCIAL_BUTTON_TWITTER;
		}
			
		
		// the more games
		menuButtonMoregame =  MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_moregame.png"), CCSprite.spriteWithSpriteFrameName("menu_moregame_select.png"), this, "onMoregameButton");
		menuButtonMoregame.setScaleValue(BUTTON_SCALE_VALUE);

		
		// the achievements
		menuButtonAchievements = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_highscore.png"), CCSprite.spriteWithSpriteFrameName("menu_button_highscore_select.png"), this, "onAchievementButton");
		menuButtonAchievements.setScaleValue(BUTTON_SCALE_VALUE);
		
		// orientate and layout the buttons according to the feature set
		if (hasFacebook)
			menuPigeonPole = MenuAdvanced.menuWithItems(MenuAdvanced.class, menuButtonFacebook, menuButtonAchievements);
		else menuPigeonPole = MenuAdvanced.menuWithItems(MenuAdvanced.class, menuButtonAchievements, menuButtonMoregame);
		// The items are stacked with no padding; the false argument is passed through to
		// MenuAdvanced unchanged.
		menuPigeonPole.alignItemsVerticallyWithPadding(0, false);
		// The menu centre is 12 right of the pole centre and 148 below the pole top, raised by
		// half a button. For example, a 300-high pole with 80-high buttons gives y = 300 + 40 -
		// 148 = 192.
		menuPigeonPole.setPosition(pigeonPole.contentSize().width / 2 + 12, pigeonPole.contentSize().height + (float) menuButtonAchievements.contentSize().height / 2 - 148);
		pigeonPole.addChild(menuPigeonPole,5);
		
		// finally add the pigeon
		pigeon = CCSprite.spriteWithSpriteFrameName("menu_pigeon_salut_1.png");
		// The pigeon sits 22 above the pole top and 26 right of its centre; its first frame is the
		// salute frame.
		pigeon.setPosition(pigeonPole.contentSize().width / 2 + 26, pigeonPole.contentSize().height + 22);
		pigeonPole.addChild(pigeon,5);

		// add the pigeon button overlay
		CCSprite dummySprite = CCSprite.node(CCSprite.class);
		// An invisible sprite the size of the pigeon serves as both normal and selected image, so
		// a tap on the pigeon reaches onPigeonClicked without changing what is drawn.
		dummySprite.setTextureRect(CGGeometry.CGRectMake(0, 0, pigeon.contentSize().width, pigeon.contentSize().height));
		dummySprite.setOpacity(0);
		pigeonButton = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, dummySprite, dummySprite, this, "onPigeonClicked");
		MenuAdvanced dummyPigeonMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, pigeonButton);
		dummyPigeonMenu.alignItemsVertically();
		dummyPigeonMenu.setPosition(0,0);
		dummyPigeonMenu.setAnchorPoint(0, 0);
		// Z -1 puts the transparent hit area under the pigeon; as a child it follows the pigeon's
		// position.
		pigeon.addChild(dummyPigeonMenu, -1);
		
		
		// the settings button
		menuButtonSettings = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_settings.png"), CCSprite.spriteWithSpriteFrameName("menu_button_settings_select.png"), this, "onSettingsButton");
		menuButtonSettings.setScaleValue(BUTTON_SCALE_VALUE);
		
		// the help button
		menuButtonHelp = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_help.png"), CCSprite.spriteWithSpriteFrameName("menu_button_help_select.png"), this, "onHelpButton");
		menuButtonHelp.setScaleValue(BUTTON_SCALE_VALUE);
		
		// Settings above help on the right pole, laid out like the pigeon menu but 12 left of the
		// pole centre.
		menuHelmetPole = MenuAdvanced.menuWithItems(MenuAdvanced.class, menuButtonSettings, menuButtonHelp);
		menuHelmetPole.alignItemsVerticallyWithPadding(0, false);
		menuHelmetPole.setPosition(helmetPole.contentSize().width / 2 - 12, helmetPole.contentSize().height + (float) menuButtonSettings.contentSize().height / 2 - 148);

		helmetPole.addChild(menuHelmetPole, 5);
		
		// scale all
		if (hasIntro) {
			// Every button starts at scale 0 before an intro so startIntro can pop them in row by
			// row; the social button may be absent, hence the null check.
			if (menuButtonFacebook != null) menuButtonFacebook.setScale(0);
			menuButtonMoregame.setScale(0);
			menuButtonAchievements.setScale(0);
			menuButtonSettings.setScale(0);
			menuButtonHelp.setScale(0);
			playButton.setScale(0);
		}
		
		// The helmet is added with a tag so the explosion shake, the intro and onProfileOk can
		// find it again through getChildByTag.
		CCSprite helmet = CCSprite.spriteWithSpriteFrameName("menu_helmet.png");
		helmet.setPosition(26, helmetPole.contentSize().height + 22);
		helmet.setTag(kTagHelmet);
		helmetPole.addChild(helmet, 5); // we will add content on top

		// now cache the world position to make hittest easier
		helmetWorldPos = helmet.convertToWorldSpaceAR(CGGeometry.CGPointZero);
		
		// check that for the iab permission.. otherwise skip it
		if (Main.getInstance().inappBillingAllowed()) {
		
			// buy button on the helmet
			MenuButtonScale buyButton = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_buy.png"), CCSprite.spriteWithSpriteFrameName("menu_button_buy_select.png"), this, "onBuyButton");
			buyButton.setScaleValue(BUTTON_SCALE_VALUE);
			menuBuyButton = MenuAdvanced.menuWithItems(MenuAdvanced.class, buyButton);
			menuBuyButton.alignItemsVertically();
			// Being a child of the helmet, the buy button moves and rotates with every helmet
			// shake.
			menuBuyButton.setPosition(helmet.contentSize().width / 2 - 1, helmet.contentSize().height / 2 - 25);
			helmet.addChild(menuBuyButton);
			
		}
		
		addChild(menuNode, 5);
		
		// the profile select
		profileButton = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, CCSprite.spriteWithSpriteFrameName("menu_button_profile_box.png"), CCSprite.spriteWithSpriteFrameName("menu_button_profile_box_select.png"), this, "onProfileButton");
		
		String bName = UserProfile.currentProfile().visualProfileName();
		
		// The label box is the button width minus 30 and 30 high, centred; init shows
		// UserProfile's visual name, and updateProfileButton later shows profileNames[0].
		LabelTTF profileName = LabelTTF.labelRect(bName, profileButton.contentSize().width - 30f, 30, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		profileName.setAnchorPoint(0.5f, 0.5f);
		profileName.setPosition(profileButton.contentSize().width / 2, ((float)profileButton.contentSize().height / 2)-5);
		profileName.setScaleX(GameConfig.HudConfig.labelScaleX);
		profileName.setTag(1009);
		
		profileButton.addChild(profileName);
		
		menuProfileButton = MenuAdvanced.menuWithItems(MenuAdvanced.class, profileButton);
		menuProfileButton.alignItemsVertically();
		// The profile button sits 222 above the trench bottom and centred on the trench; row 0 is
		// placed at exactly this point.
		menuProfileButton.setPosition(trench.contentSize().width / 2, 222);
		
		if (hasIntro) {
			profileButton.setScale(0);
			
		}
		profileNodes = new CCSprite[3];
		
		profileMenuIndex = 0;
		// Builds slot e with its row e times the menu height below the profile button, e.g. a
		// 60-high menu gives rows at 222, 162 and 102. Each saved slot selects its profile to read
		// its values, which is why the current profile is reselected after the loop.
		for (int e = 0; e <= 2; e++) {
			
			
			// set the profile we are currently working on
			if(UserProfile.getProfileMenuOrder(e) >= 0 && !profiles[UserProfile.getProfileMenuOrder(e)].equals("")){
				UserProfile.selectProfile(profiles[UserProfile.getProfileMenuOrder(e)]);
				profileNodes[e] = profileNode(e, UserProfile.currentProfile().profileName(), UserProfile.currentProfile().gloryCoins(), UserProfile.currentProfile().globalStarCount(), trench.contentSize().width / 2, menuProfileButton.position.y - (menuProfileButton.contentSize().height * e), true);
				trench.addChild(profileNodes[e]);
				// Slot 0's row starts hidden in the same spot as the profile button;
				// onProfileButton fades it in while hiding the button.
				if(e==0){
					trench.addChild(menuProfileButton); 
					profileNodes[e].setVisible(false);
				}
				
			}
			
			// this is the default player
			 else if (e == 0) {
				 profileNodes[e] = profileNode(e, ResHandler.getString(R.string.T_PROFILES_NAME_DEFAULT), UserProfile.currentProfile().gloryCoins(), UserProfile.currentProfile().globalStarCount(), trench.contentSize().width / 2, menuProfileButton.position.y - (menuProfileButton.contentSize().height * e), false);
				 trench.addChild(profileNodes[e]);
				 trench.addChild(menuProfileButton); 
				 profileNodes[e].setVisible(false);
			}
			// empty slot
			else {
				profileNodes[e] = profileNode(e, ResHandler.getString(R.string.T_PROFILES_NAME_EMPTY), 0, 0, trench.contentSize().width / 2, menuProfileButton.position.y - (menuProfileButton.contentSize().height * e), false);
				trench.addChild(profileNodes[e]);
			}
		}
		
		
		// hide the add/remove
		hideTheHiddenProfileSlots();
		
		// disable the default slot
		((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(false);
		((MenuAdvanced)profileNodes[0].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(false);
		
		
		// after the init, go to the first profile slot
		if(UserProfile.getProfileMenuOrder(0) >= 0){
			UserProfile.selectProfile(profiles[UserProfile.getProfileMenuOrder(0)]);
		}else{
			UserProfile.selectProfile("");
		}

		
		// Each achievement of the now-current profile registers for game events; profiles selected
		// inside the slot loop do not.
		for (Achievement a : UserProfile.currentProfile().achievements()) a.registerForGameEvents();
		
		// the button that leaves the profile view
		menuButtonProfileBack = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onProfileOk");
		MenuAdvanced acceptMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, menuButtonProfileBack);
		acceptMenu.alignItemsVertically();
		// Horizontally this is the scene's right edge minus half the menu, in trench coordinates
		// since the trench is centred on the scene; vertically the menu rests on the trench
		// bottom.
		acceptMenu.setPosition(trench.contentSize().width / 2 + contentSize().width / 2 - acceptMenu.contentSize().width / 2, acceptMenu.contentSize().height / 2);
		trench.addChild(acceptMenu);
		
		// Xperia Play: show the button hint icon
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			// On the device detected by is_SonyEricsson_XPeriaPlay the accept button carries the
			// circle-button hint icon in its lower-left corner.
			CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaIcon.setPosition( xperiaIcon.contentSize().width / 2, xperiaIcon.contentSize().height / 2);
			menuButtonProfileBack.addChild(xperiaIcon);
		}
		
		// troop animations
		troopAnimations();
		
		// explosion animations
		menuExplosions();
		
		// pigeon
		pigeonAnimations();
		// Without an intro the pigeon shows its idle frame and is then marked ready; onEnter
		// clears the pigeon's actions and marks it itself if userData is still null.
		if (!hasIntro) {
			CCFiniteTimeAction pigeonAnimation;
			pigeonAnimation = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(0), false), (CCFiniteTimeAction)CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "onMarkAnimation"));
			pigeon.runAction((CCFiniteTimeAction) pigeonAnimation);
		}
		
		// last dispatch for keyboard
		profileMenuIndex = 0;
		// Key navigation is on only when the device check passes and its navigation controls are
		// exposed; then focus starts on the play button.
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
		activeMenu = xPeriaEnabled?menuPlay:null;
		activeItem = xPeriaEnabled?playButton:null;
		
		// put the menu in the enabled state only if we do not have an intro
		if (!hasIntro) {
			enableKeyMenu();
		}
		
		// load the sfx 
		Sound.loadMenuSounds();

		mTrackingName = "menu/main";
		
		// Receives event codes 3, 71 and 72, which handleEvent handles.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3, 72, 71);
	}
	
	/**
	 * Every handler here ignores input while lockedDuringTransition is set. Otherwise it either
	 * starts billing or pushes the faction selection; pushing keeps this scene on the stack, so
	 * onEnter runs again on return.
	 */
	public void onPlayButton(Object sender)
	{
		if(!lockedDuringTransition){
			// When Main reports isFinishlevel above 0 while isActivation is 0, the button starts
			// billing instead of the game.
			if(Main.getInstance().isFinishlevel>0 && Main.getInstance().isActivation==0){
				Main.getInstance().doBilling();
			}else{
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) System.out.println("PLAY CURRENT:"+UserProfile.currentProfile().profileName()+":"+UserProfile.currentProfile().profileIdentifier());
				
				// reassign the music
				Sound.setBGM(Sound.selectionMenuLoop);
				
				// fade to the faction selection
				CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, FactionSelection.node(FactionSelection.class)));
			}		
		}
	}
	
	/**
	 * Alternates the social button between the two targets, but only toward a target whose feature
	 * is configured; with neither feature the field keeps its default 0 and hasTwitter is false,
	 * so the null button is never touched.
	 */
	public void switchSocialButton() {
		
		switch (socialButtonTarget) {
		case SOCIAL_BUTTON_FACEBOOK:
			if (hasTwitter) {
				socialButtonTarget = SOCIAL_BUTTON_TWITTER;
				menuButtonFacebook.setSelectedImage(CCSprite.spriteWithSpriteFrameName("menu_button_twitter_select.png"));
				menuButtonFacebook.setNormalImage(CCSprite.spriteWithSpriteFrameName("menu_button_twitter.png"));
			}
			break;
		case SOCIAL_BUTTON_TWITTER:
			if (hasFacebook) {	
				socialButtonTarget = SOCIAL_BUTTON_FACEBOOK;
				menuButtonFacebook.setSelectedImage(CCSprite.spriteWithSpriteFrameName("menu_button_facebook_select.png"));
				menuButtonFacebook.setNormalImage(CCSprite.spriteWithSpriteFrameName("menu_button_facebook.png"));
			}
			break;
		}
	}
	
	/**
	 * Opens the current social target's configured URL, or the built-in one when "url" is missing
	 * or blank, in whatever activity handles ACTION_VIEW.
	 */
	public void onFacebookButton(Object sender)
	{
		if(!lockedDuringTransition){
			switch (socialButtonTarget) {
			case SOCIAL_BUTTON_FACEBOOK:
				NSDictionary facebook = Configuration.getFeature("facebook");
				if (facebook != null) {
					String url = facebook.getStringValue("url");
					if (url == null || url.trim().length() == 0) {
						url = "http://www.facebook.example/gamestudio";
					}					
					try {					
						// The analytics event is sent only when Main.useFlurryAnalytics is 1; it
						// is logged before the intent starts.
						if(Main.useFlurryAnalytics == 1) Main.getInstance().logEventWithParameters("ACTION_MENU_CLICKED", "SocialButton", "Facebook");
						MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						// Focus goes back to the play button only after startActivity succeeded;
						// when no activity can open the link the exception is swallowed and
						// nothing else happens.
						changeActiveMenu(menuPlay, 0, false);
						} catch (ActivityNotFoundException e) {
					} 
				}			
				break;
			case SOCIAL_BUTTON_TWITTER:
				NSDictionary twitter = Configuration.getFeature("twitter");
				if (twitter != null) {
					String url = twitter.getStringValue("url");
					if (url == null || url.trim().length() == 0) {
						url = "http://twitter.example/gamestudio";
					}					
					try {					
						if(Main.useFlurryAnalytics == 1) Main.getInstance().logEventWithParameters("ACTION_MENU_CLICKED", "SocialButton", "Twitter");
						MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						changeActiveMenu(menuPlay, 0, false);
					} catch (ActivityNotFoundException e) {
					} 
				}					
				break;
			}
		}
	}
	
	public void onMoregameButton(Object sender)
	{
		if(!lockedDuringTransition){
			// Hands Main to GameInterface.viewMoreGames; no focus change follows.
			GameInterface.viewMoreGames(Main.getInstance());
		}
	}
	
	public void onAchievementButton(Object sender)
	{
		if(!lockedDuringTransition){
			// push the achievements here
			CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, Achievements.node(Achievements.class)));
			// Focus resets to the play button so that it is selected when this scene returns from
			// the achievements scene.
			changeActiveMenu(menuPlay, 0, false);		
		}
	}
	
	public void onSettingsButton(Object sender)
	{
		if(!lockedDuringTransition){
			changeActiveMenu(menuPlay, 0, false);
			// Android menus must be opened on the UI thread, while this handler runs on the GL
			// thread.
			MainActivity.instance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// API 11 and above uses Main's action bar request; older versions fall back to
					// openOptionsMenu.
					if (Build.VERSION.SDK_INT >= 11)
						Main.getInstance().onRequestActionBar();
					else Main.getInstance().openOptionsMenu();
				}
			});			
		}
	}
	
	public void onHelpButton(Object sender)
	{
		if(!lockedDuringTransition){
			// prepareHelpScreen sets lockedDuringTransition, so further button presses are ignored
			// until clearHelpScreen.
			prepareHelpScreen();
		}
	}

	public void onHelpBack(Object sender)
	{
		// Presses while the overlay is still fading are ignored, so the close animation starts
		// only once. The carousel slides down by one overlay height in 0.5 s; after 0.375 s the
		// overlay fades in 0.5 s and clearHelpScreen runs at about 0.875 s.
		if (helpScreenBackground.numberOfRunningActions() == 0) {

			float moveDuration = 0.5f;
			float fadeDuration = 0.5f;
			
			helpScreenCarousel.setShowPagesIndicator(false);
			helpScreenCarousel.stopAllActions();
			helpScreenCarousel.setIsTouchEnabled(false);
			// Removing the key delegate hands key events back to this scene; onHelpScreenDisplayed
			// added it at a higher priority.
			CCKeyDispatcher.sharedDispatcher().removeDelegate(helpScreenCarousel);
			
			helpScreenCarousel.runAction(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCMoveBy.actionWithDuration(CCMoveBy.class, moveDuration, 0, -helpScreenBackground.contentSize().height)));
			
			menuButtonHelpBack.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, fadeDuration, 0));
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				((CCNode)menuButtonHelpBack.children().get(0)).runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, fadeDuration, 0));
			}
			helpScreenBackground.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, moveDuration * 0.75f), CCFadeTo.actionWithDuration(CCFadeTo.class, fadeDuration, 0), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "clearHelpScreen")));
			
		}
	}

	/**
	 * Called by name from onHelpBack's last action. It drops the overlay, releases the lock set in
	 * prepareHelpScreen, refocuses play and unloads the hint textures loaded for the overlay.
	 */
	public void clearHelpScreen() {
		helpScreenBackground.removeFromParentAndCleanup(true);
		lockedDuringTransition = false;
		changeActiveMenu(menuPlay, 0, false);
		// flush the textures
		loadHintScreenTextures(true);
	}
	
	
	public void onBuyButton(Object sender)
	{
		// Opens the DLC scene; unlike the other buttons it leaves the key focus unchanged.
		if (!lockedDuringTransition) {
			// no menu object gets activated here
			CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, DlcScene.node(DlcScene.class)));
		}
	}
	
	
	/**
	 * Public so CCCallFunc actions can call it by name; renaming any method named in an action
	 * string breaks that call.
	 */
	public void lockDuringTransition()
	{
		lockedDuringTransition = true;
	}
	
	public void unlockAfterTransition()
	{
		lockedDuringTransition = false;
	}
	
	/**
	 * Opacity 0 rather than visibility keeps rows 1 and 2 in the scene graph.
	 */
	public void hideTheHiddenProfileSlots()
	{
		profileNodes[1].setOpacity(0);
		profileNodes[2].setOpacity(0);
	}

	public void showTheHiddenProfileSlots()
	{
		profileNodes[1].setOpacity(255);
		profileNodes[2].setOpacity(255);
	}	
	
	
	/**
	 * With a saved profile in slot 0, the layers slide to the profile view. Otherwise the name
	 * dialog opens for slot 0 with edit=true and fromLowerArea=false.
	 */
	public void onProfileButton(Object sender)
	{
		if (!lockedDuringTransition) {
		
			if(UserProfile.getProfileMenuOrder(0) >= 0 && !profiles[UserProfile.getProfileMenuOrder(0)].equals("")){			
				
				// use locking
				lockDuringTransition();

				// sfx
				Sound.startSound(Sound.menuCameramove);
				
				// first action for all arrays
				CCDelayTime delayAction = CCDelayTime.actionWithDuration(CCDelayTime.class, MOVE_TIME_POLE_DELAY);
				
				// move up by the same amount with menu time delay
				CCMoveTo moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 192);
				// Each layer moves to its own y (trench and menu 192, bunker 154, sky 124, back
				// hills 112, front hills 90, clouds 76), so nearer layers travel farther than the
				// clouds. Each gets a fresh copy of the 0.15 s delay because one action instance
				// runs on one node only.
				trenchNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 154);
				bunkerNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 112);
				hillBackNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 90);
				hillFrontNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 76);
				cloudNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 124);
				skyNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 192);
				menuNode.runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),moveScene));
				
				// now move the two poles out
				CCMoveBy moveOutLeft  = CCMoveTo.actionWithDuration(CCMoveBy.class, MOVE_TIME, -POLE_MOVE_VALUE , 0);
				// The poles move out at once, with no delay, by POLE_MOVE_VALUE: the pigeon pole
				// to the left and the helmet pole to the right.
				CCMoveBy moveOutRight = CCMoveTo.actionWithDuration(CCMoveBy.class, MOVE_TIME, POLE_MOVE_VALUE, 0);
				
				// run the pole action
				pigeonPole.runAction(moveOutLeft);
				helmetPole.runAction(moveOutRight);
				
				// show the profile menu
				profileNodes[0].runAction(CCSequence.actions((CCDelayTime) delayAction.copy(),CCShow.action(CCShow.class), CCFadeIn.actionWithDuration(CCFadeIn.class, MOVE_TIME)));
				showTheHiddenProfileSlots();
				
				// hide the profile button and the play button
				profileButton.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f), CCHide.action(CCHide.class)));
				// The play button fades out in 0.25 s, then disablePlayButton enters profile mode
				// and moves key focus to slot 0.
				CCSequence s = CCSequence.actions(CCFadeOut.actionWithDuration(CCFadeOut.class,0.25f), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "disablePlayButton"));
				playButton.runAction(s);
				
				// Slot 0's edit and delete become touchable only for the profile view;
				// disableButtons turns them off again after leaving it.
				if (!((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).isTouchEnabled()) {
					((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(true);
					((MenuAdvanced)profileNodes[0].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(true);
				}
					
				// unlock the menu after the transition
				CCSequence enable = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.6f), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "unlockAfterTransition"));
				// The lock lifts after 0.6 s, just after the 0.15 s delay plus the 0.35 s move.
				runAction(enable);
			}
			else{
				enterProfileName(0,false,"",true,false);
			}
		}
	}
	
	public void disablePlayButton()
	{
		// Sets profile mode only after the fade, so the d-pad keeps main-screen behaviour until
		// then.
		playButton.setVisible(false);
		isInProfileMode = true;
		profileMenuIndex = 0;
		changeActiveMenu(profileNameMenu[0], 0,false);
	}
	
	public void enablePlayButton()
	{
		playButton.setVisible(true);
		isInProfileMode = false;
		// Key focus goes to the profile button, the last thing the user pressed on the main
		// screen.
		changeActiveMenu(menuProfileButton, 0,false);
	}
	
	/**
	 * An open popup takes priority: the back key or accept button then only dismisses the delete
	 * question. Otherwise the view closes only if slot 0 holds a profile name; with
	 * profileNames[0] null nothing happens.
	 */
	public void onProfileOk(Object sender)
	{
		if (!lockedDuringTransition) {

			CCNode popup = CCDirector.sharedDirector().notificationNode();

			if (popup != null) {
				
				cancelDelete();
				
			} else {

				if (profileNames[0] != null) {

					// Slot 0's profile becomes the current profile before the view closes.
					UserProfile.selectProfile(profileNames[0]);

					lockDuringTransition();
					
					// sfx
					Sound.startSound(Sound.menuCameramove);
	
					// move all layers back
					CCMoveTo moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					// Every layer returns to y 0 without the opening delay, taking MOVE_TIME.
					trenchNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					bunkerNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					hillBackNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					hillFrontNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					cloudNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					skyNode.runAction(moveScene);
	
					moveScene = CCMoveTo.actionWithDuration(CCMoveTo.class, MOVE_TIME, position.x, 0);
					menuNode.runAction(moveScene);
					
					// now move the two poles back in
					CCMoveBy moveOutLeft  = CCMoveTo.actionWithDuration(CCMoveBy.class, MOVE_TIME, POLE_MOVE_VALUE, 0);
					// The poles move back in, reversing the moves made in onProfileButton.
					CCMoveBy moveOutRight = CCMoveTo.actionWithDuration(CCMoveBy.class, MOVE_TIME, -POLE_MOVE_VALUE, 0);
					
					pigeonPole.runAction(moveOutLeft);
					helmetPole.runAction(moveOutRight);
					
					CCNode helmet = helmetPole.getChildByTag(kTagHelmet);
					helmet.stopAllActions();
					// The helmet wobbles: it tips to -10 over 0.35 s, swings to 25 over 0.25 s,
					// then settles at 0 with an elastic ease over 6 s. Any running shake is
					// stopped first.
					helmet.runAction(CCSequence.actions(
							CCRotateTo.actionWithDuration(CCRotateTo.class, 0.35f, -10), 
							CCRotateTo.actionWithDuration(CCRotateTo.class, 0.25f, 25), 
							CCEaseElasticOut.actionWithAction(CCEaseElasticOut.class, CCRotateTo.actionWithDuration(CCRotateTo.class, 6, 0), 0.15f)));
					
					// hide the profile menu
					profileNodes[0].runAction(CCSequence.actions(CCFadeOut.actionWithDuration(CCFadeOut.class, MOVE_TIME), CCHide.action(CCHide.class)));
					
					// restore playbutton and profile button
					profileButton.setVisible(true);				
					// enablePlayButton runs first so the button is visible before it fades back
					// in.
					CCSequence s = CCSequence.actions(CCCallFunc.actionWithTarget(CCCallFunc.class, this, "enablePlayButton"), CCFadeIn.actionWithDuration(CCFadeIn.class,0.25f));
					playButton.runAction(s);
					
					// unlock and hide the profile slots after the transition
					CCSequence enable = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.45f), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "unlockAfterTransition"), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideTheHiddenProfileSlots"), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "disableButtons"));
					runAction(enable);
					
				} 
			}
		}
	}
	
	/**
	 * Called by name at the end of onProfileOk; it checks only the delete menu and switches both
	 * menus off together.
	 */
	public void disableButtons(){
		
		if (((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).isTouchEnabled()) {
			((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(false);
			((MenuAdvanced)profileNodes[0].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(false);
		}
	}
	
	public void onProfileEdit(Object sender)
	{
		// Each edit button carries its slot index as tag; the dialog opens prefilled with that
		// slot's name, with edit=true and fromLowerArea=true.
		profileMenuIndex = ((CCNode) sender).tag(); 
		enterProfileName(profileMenuIndex, false,  profileNames[profileMenuIndex], true,true);
	}
	
	/**
	 * Builds the question shown by Popup.displayPopup, which calls confirmDelete or cancelDelete
	 * by name. The sender's tag gives the slot, stored in profileMenuIndex for confirmDelete.
	 */
	public void onProfileDelete(Object sender)
	{
		if (!lockedDuringTransition) {
		
			profileMenuIndex = ((CCNode) sender).tag();
				
			CCNode pMenu = null;
			
			int fontSize = 18;
			float spacer = 32;
			
			boolean fits = false;
			while (!fits) {
				pMenu = CCNode.node(CCNode.class);
	
				LabelTTF l1 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_PROFILE_QUESTION), 250, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, fontSize, new ccColor3B(0, 0, 0));
				LabelTTF l2 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_PROFILE_QUESTION_3), 250, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, fontSize);
				l2.setColor(127, 0, 0);
		
				// The popup is as wide as the wider label plus 32 and as tall as both labels plus
				// 10; the first label sits 10 above the second.
				pMenu.setContentSize(Math.max(l1.contentSize().width + spacer, l2.contentSize().width + spacer), l1.contentSize().height + l2.contentSize().height + 10);
				
				l1.setAnchorPoint(0.5f, 0.5f);
				l1.setPosition(pMenu.contentSize().width / 2, (float) l2.contentSize().height + 10 + l1.contentSize().height / 2);
				
				l2.setAnchorPoint(0.5f, 0.5f);
				l2.setPosition(pMenu.contentSize().width / 2, (float) l2.contentSize().height / 2);
				
				pMenu.addChild(l1);
				
				pMenu.addChild(l2);
				
				fits = true;
				
			}
			
			Popup.displayPopup(pMenu, this, "confirmDelete", "cancelDelete");
		}
	}
	
	/**
	 * Deletes the profile stored under the slot's name, then clears the slot so updateContent
	 * shows the empty text and hides its edit and delete buttons.
	 */
	public void confirmDelete()
	{
		UserProfile.deleteProfile(profileNames[profileMenuIndex]);
		profileNames[profileMenuIndex] = null;
		profileStars[profileMenuIndex] = 0;
		profileCoins[profileMenuIndex] = 0;
		updateContent(profileMenuIndex, profileNames[profileMenuIndex], profileCoins[profileMenuIndex], profileStars[profileMenuIndex]);
		// Focus goes to the cleared slot's name entry, which is still touchable and opens the
		// create dialog.
		changeActiveMenu(profileNameMenu[profileMenuIndex], 0, false);
		CCNode popup = CCDirector.sharedDirector().notificationNode();
	
		if (popup != null) {
			// The popup is closed by calling onExit on the notification node and clearing it;
			// cancelDelete closes it the same way.
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}		
	}
	
	public void cancelDelete()
	{
		CCNode popup = CCDirector.sharedDirector().notificationNode(); 
	
		if (popup != null) {
			popup.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
	}
	
	/**
	 * The sender's tag is the slot index. A filled slot becomes slot 0 and the view closes; an
	 * empty slot opens the dialog to create a profile there with edit=false.
	 */
	public void onProfileSelected(Object sender)
	{
		if (!lockedDuringTransition) {

			// the tag holds the slot index
			CCNode o = (CCNode) sender;
			int id = o.tag();
			
			// perform an id based check here
			if (profileNames[id] != null) {
				
				// if the id = 1 or 2 this is the trigger for an switch action
				if (id > 0) {
					// Swaps the picked slot with slot 0 in all three arrays. For example, names
					// [A, B, C] with slot 2 picked become [C, B, A], and C is selected.
					String helpName = profileNames[0];
					int helpStars = profileStars[0];
					int helpCoins = profileCoins[0];
					
					profileNames[0] = profileNames[id];
					profileStars[0] = profileStars[id];
					profileCoins[0] = profileCoins[id];
					
					profileNames[id] = helpName;
					profileStars[id] = helpStars;
					profileCoins[id] = helpCoins;
					
					// now update the content of the two menus
					updateContent(0, profileNames[0], profileCoins[0], profileStars[0]);
					updateContent(id, profileNames[id], profileCoins[id], profileStars[id]);				
					// updateProfileButton reads profileNames[0], so it must run after the swap.
					updateProfileButton();
					
					// save the change in the user profile
					UserProfile.changeMenuProfileOrder(id, 0);
					
					// save all the profiles
					UserProfile.writeAllProfiles();
				}
				
				// select the profile now at the top and leave the profile view
				UserProfile.selectProfile(profileNames[0]);
				// onProfileOk does nothing while lockedDuringTransition is set or a popup is open,
				// so in those cases the swap happens but the view stays.
				onProfileOk(sender); // the "ok"
			}
			// create a new slot (based on id)
			else {				
				enterProfileName(id, false, "",false,true);
			}
		}
	}
	
	/**
	 * Shows an Android name dialog for slot i. i picks the slot, startGame presses play after a
	 * successful save, dName prefills the field, edit is passed to UserProfile.setProfile and
	 * inverted for selectProfile, and fromLowerArea says whether the row's edit/delete buttons end
	 * up enabled.
	 */
	public void enterProfileName(final int i, final boolean startGame,final String dName,final boolean edit,final boolean fromLowerArea)
	{

		final MainActivity activity = MainActivity.instance;
		final int id = i;
		final String defaultName = dName;
		final boolean startG = startGame;
		
		// The dialog is built on the Android UI thread; the accepted name is later applied to the
		// scene on the GL thread.
		activity.runOnUiThread(new Runnable() 
		{

			AlertDialog.Builder builder;
			
			
			@Override
			public void run() {
				
				// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
				View layout = inflater.inflate(R.layout.profileinput, (ViewGroup) activity.findViewById(R.id.layoutId_item_name_profile));	
				builder = new AlertDialog.Builder(activity);
				builder.setView(layout);
				
				// create the edit stuff
				final EditText nameEdit = (EditText)layout.findViewById(R.id.text_item_name_profile);
				
				nameEdit.setText(defaultName);// show the old name
				
				InputFilter[] FilterArray = new InputFilter[1];		
				// Names are cut to 9 characters as they are typed.
				FilterArray[0] = new InputFilter.LengthFilter(9);	
				nameEdit.setFilters(FilterArray);// max 9 characters
				
				builder.setTitle(R.string.T_MENU_PROFILE_HEADER);
				
				builder.setPositiveButton(R.string.T_MENU_PROFILE_OK, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				
						// apply the name on the GL thread
						CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() 
						{
							
							@Override
							public void run() {
								String name = nameEdit.getText().toString().trim();
								// A name is accepted only if it is non-empty after trimming and
								// differs from every slot's name; otherwise nothing changes and
								// the dialog closes without feedback.
								if (!name.equals("") && !name.equals(profileNames[0]) && !name.equals(profileNames[1]) && !name.equals(profileNames[2])) {
									
									// The slot's old name is passed as well; for a new slot it is
									// null.
									UserProfile.setProfile(name, profileNames[id], edit, id); 
									UserProfile.selectProfile(name, !edit);
									UserProfile.currentProfile().saveToDisk(); // save it
									// The order update is written at once rather than waiting for
									// a later save.
									UserProfile.writeAllProfiles(); // force the profile order update already.. 
									profileNames[id] = name;
									updateContent(id, profileNames[id], profileCoins[id], profileStars[id]);
									
									// A slot created from the profile view gets its edit and
									// delete buttons shown and touchable if they were hidden.
									if(!profileNodes[id].getChildByTag(TAG_DELETE_BUTTON).visible() && fromLowerArea){
										
										profileNodes[id].getChildByTag(TAG_DELETE_BUTTON).setVisible(true);
										((MenuAdvanced)profileNodes[id].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(true);
										profileNodes[id].getChildByTag(TAG_EDIT_BUTTON).setVisible(true);
										((MenuAdvanced)profileNodes[id].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(true);
										
									}
									
									// From the main screen (slot 0 with no profile) the row's
									// buttons stay untouchable, like slot 0 outside the profile
									// view.
									if(!fromLowerArea){
										((MenuAdvanced)profileNodes[id].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(false);
										((MenuAdvanced)profileNodes[id].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(false);
									}
									
									// Only slot 0 is mirrored on the main-screen profile button.
									if (id == 0) {
										updateProfileButton();
									}
									
									// With startGame set, onPlayButton runs right after the save
									// on the GL thread.
									if (startG) {
										onPlayButton(null);
									}
								}
								
							}
						});
						// The dialog closes and the director resumes whether or not the name was
						// accepted; the name itself is applied later when the GL thread runs the
						// queued task.
						dialog.dismiss();
						CCDirector.sharedDirector().resume();
					}
				});
				
				builder.setNegativeButton(R.string.T_MENU_PROFILE_CANCEL, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CCDirector.sharedDirector().resume();
					}
				});
				builder.show();
				
			}

		});			
	
	}
	
	/**
	 * Replaces the button's label with profileNames[0]; the old label is found through
	 * TAG_BUTTON_PROFILE_NAME, so the replacement must carry the same tag.
	 */
	public void updateProfileButton()
	{
		profileButton.getChildByTag(TAG_BUTTON_PROFILE_NAME).removeFromParentAndCleanup(true);
		
		LabelTTF profileName = LabelTTF.labelWithString(profileNames[0], profileButton.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		profileName.setAnchorPoint(0.5f, 0.5f);
		profileName.setPosition(profileButton.contentSize().width / 2, (float) profileButton.contentSize().height / 2-5);
		profileName.setTag(TAG_BUTTON_PROFILE_NAME);
		
		profileButton.addChild(profileName);
		
		
	}
	
	/**
	 * Refreshes slot id's row. A null text marks an empty slot: its edit and delete are hidden and
	 * untouchable and the empty-slot text is shown.
	 */
	public void updateContent(int id, String text, int coins, int stars)
	{
		CCNode node = profileNodes[id];
		// The buttons are toggled only when their touch state differs from the slot's state, so
		// repeat calls do not reset them.
		Boolean exists = (text != null);
		
		// update the touch delete
		if (((MenuAdvanced)profileNodes[id].getChildByTag(TAG_DELETE_BUTTON)).isTouchEnabled() != exists) {
			((MenuAdvanced)profileNodes[id].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(exists);
			profileNodes[id].getChildByTag(TAG_DELETE_BUTTON).setVisible(exists);
			
			((MenuAdvanced)profileNodes[id].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(exists);
			profileNodes[id].getChildByTag(TAG_EDIT_BUTTON).setVisible(exists);
		}
		
		if (!exists) {
			text = ResHandler.getString(R.string.T_PROFILES_NAME_EMPTY);
		}
		
		CCNode current;
		
		// The three labels are removed by tag before new ones are made, so each row never holds
		// two copies of a label.
		current = node.getChildByTag(TAG_PROFILE_NAME);
		if(current != null) current.removeFromParentAndCleanup(true);
		
		current = node.getChildByTag(TAG_PROFILE_STARS);
		if (current != null) current.removeFromParentAndCleanup(true);
		
		current = node.getChildByTag(TAG_PROFILE_COINS);
		if (current != null) current.removeFromParentAndCleanup(true);
		
		// The name box width comes from the main-screen profile button, which uses the same box
		// sprite as the rows.
		LabelTTF profileName = LabelTTF.labelRect(text, profileButton.contentSize().width - 30, 30, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		profileName.setAnchorPoint(0.5f, 0.5f);
		profileName.setPosition(node.contentSize().width / 2, (float) node.contentSize().height / 2-5);
		profileName.setTag(TAG_PROFILE_NAME);
		
		node.addChild(profileName);
		
		LabelTTF coinCount = LabelTTF.labelWithString(String.valueOf(coins), node.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		coinCount.setAnchorPoint(0.5f, 0.5f);
		// Coins sit 184 and stars 136 left of the row centre, both on the row's bottom edge,
		// matching the offsets profileNode uses.
		coinCount.setPosition(node.contentSize().width / 2 - 184, (float) coinCount.contentSize().height / 2);
		coinCount.setTag(TAG_PROFILE_COINS);
		
		node.addChild(coinCount);
		
		LabelTTF starCount = LabelTTF.labelWithString(String.valueOf(stars), node.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		starCount.setAnchorPoint(0.5f, 0.5f);
		starCount.setPosition(node.contentSize().width / 2 - 136, (float) starCount.contentSize().height / 2);
		starCount.setTag(TAG_PROFILE_STARS);
		
		node.addChild(starCount);
		
	}
	
	/**
	 * Runs on first entry and each time the scene returns from a pushed scene. The sponsor coin
	 * refresh is requested before super.onEnter, then timers and looping animations are restarted.
	 */
	public void onEnter()
	{
		UserProfile.requestSponsorPayUpdateGloryCoins();
		UserProfile.requestSponsorPayUpdateSilverCoins();
				
		super.onEnter();
		
		setPosition(position.x, CCDirector.sharedDirector().winSize().height-contentSize().height);
		
		// Re-Schedule
		schedule("spawnTroops", TROOP_SPAWN_DELAY);
		schedule("spawnExplosions", EXPLOSION_SPAWN_DELAY);
		
		// restart the pigeon animation
		CCActionManager.sharedManager().removeAllActionsFromTarget(pigeon);
		// Clearing the pigeon's actions drops any unfinished greeting, so the pigeon is marked
		// here when no intro will do it; otherwise the random loop would keep retrying.
		if (!hasIntro && pigeon.userData() == null) onMarkAnimation(pigeon);
		// startPigeonAnimation keeps rescheduling itself, so one call keeps the pigeon busy until
		// its actions are removed.
		startPigeonAnimation(pigeon);


		// reset the key navigation
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
		activeMenu = xPeriaEnabled?menuPlay:null;
		activeItem = xPeriaEnabled?playButton:null;
		// put the menu in the enabled state only if we do not have an intro
		if (!hasIntro) {
			enableKeyMenu();
			if (activeItem != null) {
				activeItem.selected();
			}
		}
		
		// analytics
		Main.getInstance().logEvent("ON_ENTER_MAIN_MENU");
		
		
		// Each eye's actions are cleared and restarted, so only one animation cycle runs per eye.
		if(bunkerNode.getChildByTag(kTagBunker) != null && bunkerNode.getChildByTag(kTagBunker) != null) {
			// and restart the animations on the two eyes. 
			CCActionManager.sharedManager().removeAllActionsFromTarget(bunkerNode.getChildByTag(kTagBunker).getChildByTag(kTagLeftEye));
			CCActionManager.sharedManager().removeAllActionsFromTarget(bunkerNode.getChildByTag(kTagBunker).getChildByTag(kTagRightEye));
			startEyeAnimation(bunkerNode.getChildByTag(kTagBunker).getChildByTag(kTagLeftEye));
			startEyeAnimation(bunkerNode.getChildByTag(kTagBunker).getChildByTag(kTagRightEye));
		}
		
		// restart the movement of clouds that stopped
		int n = cloudNode.children().size();
		// A strip with no running action is reset one width to the left and restarted; moveCloud
		// then shifts it back to x 0 and starts the endless slide. This is also the first start
		// for the strips init creates.
		for (int i = 0; i < n; i++) {
			CCNode child = (CCNode) cloudNode.children().get(i);
			if (child.tag() > 0 && child.numberOfRunningActions() == 0) {
				child.setPosition(-child.contentSize().width, child.position.y);
				moveCloud(child);
			}
		}
		
	}
	
	@Override
	public void registerWithKeyDispatcher()
	{
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}
	
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
		
		// re-align the scene to the top of the screen
		setPosition(position.x, CCDirector.sharedDirector().winSize().height-contentSize().height);
		
		if (hasIntro) {
			startIntro();
		}
	}

	
	/**
	 * Called by name at the end of each cycle. The strip jumps one sprite width right, then slides
	 * one width left over tag seconds, so it swings between x0 and x0 minus one width. Because its
	 * sprites repeat, the jump does not show.
	 */
	public void moveCloud(CCNode cloud)
	{
		cloud.setPosition(cloud.position.x + cloud.contentSize().width, cloud.position.y);
		CCSequence seq = CCSequence.actions(CCMoveBy.actionWithDuration(CCMoveBy.class, cloud.tag(), -cloud.contentSize().width, 0), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "moveCloud"));
		cloud.runAction(seq);
	}
	
	
	/**
	 * Builds a strip of one cloud image repeated across the window plus one extra copy. For
	 * example, an 800-wide window and a 300-wide sprite give ceil(2.67)+1 = 4 copies, 1200 wide,
	 * so a shift of one width leaves no gap.
	 */
	private CCNode cloudLayer(float x, float y, String cloud, int speed)
	{
		
		CCSprite cloudTopSprite = CCSprite.spriteWithSpriteFrameName(cloud);
		int cloudCount = (int) Math.ceil((float) CCDirector.sharedDirector().winSize().width / cloudTopSprite.contentSize().width) + 1;
		
		CCNode cloudTop = CCNode.node(CCNode.class);
		cloudTop.setAnchorPoint(0, 1);
		// The node starts one sprite width left of x, and the speed goes into its tag for
		// moveCloud.
		cloudTop.setPosition(x - cloudTopSprite.contentSize().width, y);
		cloudTop.setContentSize(cloudTopSprite.contentSize());
		cloudTop.setTag(speed); // the tag holds the duration of one cloud width of movement
		
		for (int i = 0; i < cloudCount; i++) {
			if (i != 0) {
				// The first copy reuses the sprite created for measuring; later copies are new
				// sprites.
				cloudTopSprite = CCSprite.spriteWithSpriteFrameName(cloud);
			}
			
			cloudTopSprite.setAnchorPoint(0, 0);
			cloudTopSprite.setPosition(x, 0);
			cloudTop.addChild(cloudTopSprite);
			
			x += cloudTopSprite.contentSize().width;			
		}

	
		return cloudTop;		
		
	}
	
	/**
	 * Builds one profile row: a box button calling onProfileSelected, name label, coin and star
	 * counts, and edit/delete menus, all tagged with the slot index. It records the slot in the
	 * per-slot arrays and returns the row unpositioned in the tree; the caller adds it.
	 */
	private CCSprite profileNode(int index, String name, int coins, int stars, float x, float y, boolean exists)
	{
		OpacityGroup background = new OpacityGroup();
		background.initWithSpriteFrameName("menu_button_profile_behind.png");
		background.setPosition(x, y);
		
		CCMenuItem.CCMenuItemSprite profileButton = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(CCMenuItem.CCMenuItemSprite.class, CCSprite.spriteWithSpriteFrameName("menu_button_profile_box.png"), CCSprite.spriteWithSpriteFrameName("menu_button_profile_box_select.png"), this, "onProfileSelected");
		profileButton.setTag(index);
		profileNameMenu[index] = MenuAdvanced.menuWithItems(MenuAdvanced.class, profileButton); 
		profileNameMenu[index].alignItemsVertically();
		profileNameMenu[index].setPosition(background.contentSize().width / 2, (float) background.contentSize().height / 2);
		
		background.addChild(profileNameMenu[index]);
		
		
		// The name is recorded only for a saved profile; the default and empty slots keep
		// profileNames at null, and code keys "slot has a profile" off that null.
		if (exists) {
			profileNames[index] = name;
		}
		
		profileStars[index] = stars;
		
		profileCoins[index] = coins;
		
		LabelTTF profileName = LabelTTF.labelRect(name, profileButton.contentSize().width - 30.f, 30, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		profileName.setAnchorPoint(0.5f, 0.5f);
		profileName.setPosition(background.contentSize().width / 2, (float) background.contentSize().height / 2-5);
		profileName.setTag(TAG_PROFILE_NAME);
		
		background.addChild(profileName);
		
		MenuButtonScale deleteButton = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_profile_delete.png"), CCSprite.spriteWithSpriteFrameName("menu_button_profile_delete_select.png"), this, "onProfileDelete");
		MenuButtonScale editButton = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("menu_button_profile_edit.png"), CCSprite.spriteWithSpriteFrameName("menu_button_profile_edit_select.png"), this, "onProfileEdit");		
		
		deleteButton.setTag(index);
		editButton.setTag(index);
		
		profileDeleteMenu[index] = MenuAdvanced.menuWithItems(MenuAdvanced.class, deleteButton); 
		profileDeleteMenu[index].alignItemsVertically();
		// Delete sits 180 and edit 134 right of the row centre, each menu resting on the row's
		// bottom edge.
		profileDeleteMenu[index].setPosition(background.contentSize().width / 2 + 180, (float) profileDeleteMenu[index].contentSize().height / 2);
		profileDeleteMenu[index].setTag(TAG_DELETE_BUTTON);
		
		background.addChild(profileDeleteMenu[index]);
		
		profileEditMenu[index] = MenuAdvanced.menuWithItems(MenuAdvanced.class, editButton); 
		profileEditMenu[index].alignItemsVertically();
		profileEditMenu[index].setPosition(background.contentSize().width / 2+134, (float) profileEditMenu[index].contentSize().height / 2);
		profileEditMenu[index].setTag(TAG_EDIT_BUTTON);
		
		background.addChild(profileEditMenu[index]);
		
		// A slot without a profile gets its edit and delete buttons hidden and untouchable; a
		// saved one keeps them as created.
		if (!exists) {
			profileDeleteMenu[index].setIsTouchEnabled(exists);
			profileDeleteMenu[index].setVisible(exists);
			
			profileEditMenu[index].setIsTouchEnabled(exists);
			profileEditMenu[index].setVisible(exists);
		}
		
		profileExists[index] = exists;

		LabelTTF coinCount = LabelTTF.labelWithString(String.valueOf(coins), background.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		coinCount.setAnchorPoint(0.5f, 0.5f);
		coinCount.setPosition(background.contentSize().width / 2 - 184, (float) coinCount.contentSize().height / 2);
		coinCount.setTag(TAG_PROFILE_COINS);
		
		background.addChild(coinCount);
		
		LabelTTF starCount = LabelTTF.labelWithString(String.valueOf(stars), background.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new ccColor3B(0, 0, 0));
		starCount.setAnchorPoint(0.5f, 0.5f);
		starCount.setPosition(background.contentSize().width / 2 - 136, (float) starCount.contentSize().height / 2);
		starCount.setTag(TAG_PROFILE_STARS);
		
		background.addChild(starCount);
		
		return background;
		
	}
	
	/**
	 * Fills the two eye lists in step: index 0 idle (one frame), 1 blinking, 2 mutual look, 3
	 * bored, 4 toward the play button, 5 to the sky and back, each at 0.1 s per frame.
	 * startEyeAnimation needs this index layout.
	 */
	private void eyeAnimations()
	{
		
		ArrayList<CCSpriteFrame> framesLeft = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight = new ArrayList<CCSpriteFrame>();
		
		/**
		 * default *
		 */
		framesLeft.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_0.png"));
		framesRight.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_0.png"));		
		
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight, 0.1f));
		

		// for blinking
		ArrayList<CCSpriteFrame> framesLeft1 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight1 = new ArrayList<CCSpriteFrame>();
		
		// The upper bound is 3 + 2 - 2 = 3, so the blink uses frames 1 to 3.
		for (int i = 1; i <= (3 + BUNKER_EYES_EXTRA_BLINKING_COUNT - 2); i++) {
			framesLeft1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_blinking_" + i + ".png"));
			framesRight1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_blinking_" + i + ".png"));			
			
		}
		
		// for blinking
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft1, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight1, 0.1f));
		
		
		// for the looking at eachother
		
		ArrayList<CCSpriteFrame> framesLeft2 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight2 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 14; i++) {
			framesLeft2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_mutual_" + i + ".png"));
			framesRight2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_mutual_" + i + ".png"));			
			
		}
		
		// for the looking at eachother
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft2, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight2, 0.1f));
		
		
		// for bored eyes
		
		ArrayList<CCSpriteFrame> framesLeft3 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight3 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 16; i++) {
			framesLeft3.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_bored_" + i + ".png"));
			framesRight3.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_bored_" + i + ".png"));			
			
		}
		
		// for bored eyes
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft3, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight3, 0.1f));
		
		// looking at the play button
		
		ArrayList<CCSpriteFrame> framesLeft4 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight4 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 13; i++) {
			framesLeft4.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_toplaybutton_" + i + ".png"));
			framesRight4.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_toplaybutton_" + i + ".png"));			
			
		}
		
		// looking at the play button
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft4, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight4, 0.1f));
		
		// to the sky and back
		
		ArrayList<CCSpriteFrame> framesLeft5 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesRight5 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 18; i++) {
			framesLeft5.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_left_tothesky_" + i + ".png"));
			framesRight5.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_background_2_bunker_eyes_right_tothesky_" + i + ".png"));			
			
		}
		
		// to the sky and back
		bunkerEyeAnimationsLeft.add(CCAnimation.animationWithFrames(CCAnimation.class, framesLeft5, 0.1f));
		bunkerEyeAnimationsRight.add(CCAnimation.animationWithFrames(CCAnimation.class, framesRight5, 0.1f));
		
		
		
	}
	
	/**
	 * Runs one idle-then-animation cycle for an eye, chosen by tag, and calls itself again at the
	 * end. A node with any other tag gets no animation.
	 */
	public void startEyeAnimation(CCNode node)
	{
		
		ArrayList<CCAnimation> animations = null;
		ArrayList<CCAnimation> animationsOther = null;
		int tag = node.tag();
		if (tag == kTagLeftEye) {
			animations = bunkerEyeAnimationsLeft;
			animationsOther = bunkerEyeAnimationsRight;
		}
		else if (tag == kTagRightEye) {
			animations = bunkerEyeAnimationsRight;					
			animationsOther = bunkerEyeAnimationsLeft;
		} 
		
		if (animations != null) {
			
			// stay idle for 3 to 5 seconds
			CCAnimation defaultAnim = animations.get(0); 
			// The idle frame's delay is set to a random 3 to 5 s, making it the wait between
			// animations. The animation object is shared, so the new delay also applies wherever
			// it is reused.
			float val = (3.f + CGGeometry.rand.nextFloat()*2);
			
			defaultAnim.setDelay(val);
			
			// + 2 to give more chance of blinking
			int value = CGGeometry.rand.nextInt(animations.size() + 2);
			
			if (value >= animations.size()) value = BUNKER_EYES_BLINKING_INDEX;
			
			CCAnimation animation = animations.get(value);
			
			/**
			 * secondary rule: the other eye may join the mutual look *
			 */

			if (value == BUNKER_EYES_MUTUAL_INDEX) {
				// After picking the mutual look, there is a 30% chance the other eye joins in. It
				// joins only while its userData is null, meaning it is still in its idle part. It
				// then waits 0.5 s longer than this eye's idle, plays its own mutual look and
				// restarts its cycle.
				if (CGGeometry.rand.nextInt(100) < BUNKER_EYES_MUTUAL_CHANCE) {
					
					int i = (tag == kTagLeftEye)?kTagRightEye:kTagLeftEye; // the other tag
					CCNode otherEye = node.parent().getChildByTag(i);

					if (otherEye.userData() == null) {
						
						otherEye.stopAllActions();
						
						CCAnimation dAnim = animationsOther.get(0);
						dAnim.setDelay(defaultAnim.delay() + 0.5f);
						
						CCSequence sequence = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, dAnim, false), CCAnimate.actionWithAnimation(CCAnimate.class, animationsOther.get(value), false), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startEyeAnimation"), CCDelayTime.actionWithDuration(CCDelayTime.class, CGGeometry.rand.nextFloat() * 2.0f));
						otherEye.runAction(sequence);					
					}
				}
			}
			
			// Cleared here and set by onMarkAnimation once the idle part is over, so the other eye
			// can see whether this one is still idling.
			node.setUserData(null); // marked again once the idle part has played
			
			CCSequence sequence = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, defaultAnim, false), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "onMarkAnimation"), CCAnimate.actionWithAnimation(CCAnimate.class, animation, false), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startEyeAnimation"));
			node.runAction(sequence);
		}
	}
	
	
	/**
	 * Marks a node as past its waiting phase; only null versus non-null matters to the eye, pigeon
	 * and onEnter checks.
	 */
	public void onMarkAnimation(CCNode node)
	{
		node.setUserData(0);
	}	
	
	/**
	 * Two entries in each list: index 0 soldier and 1 tank, six frames each at 0.1 s. The front
	 * and back lists use different frame sets.
	 */
	private void troopAnimations()
	{
		ArrayList<CCSpriteFrame> framesFront = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesBack = new ArrayList<CCSpriteFrame>();
		
		/**
		 * soldier front and back animation *
		 */
		
		for (int i = 1; i <= 6; i++) {
			framesFront.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_troop_soldier_front_" + i + ".png"));
			framesBack.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_troop_soldier_back_" + i + ".png"));			
			
		}
		
		troopAnimationsFront.add(CCAnimation.animationWithFrames(CCAnimation.class, framesFront, 0.1f));
		troopAnimationsBack.add(CCAnimation.animationWithFrames(CCAnimation.class, framesBack, 0.1f));
		
		/**
		 * tank front and back animation *
		 */
		ArrayList<CCSpriteFrame> framesFront1 = new ArrayList<CCSpriteFrame>();
		ArrayList<CCSpriteFrame> framesBack1 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 6; i++) {
			framesFront1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_troop_tank_front_" + i + ".png"));
			framesBack1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_troop_tank_back_" + i + ".png"));			
			
		}
		
		troopAnimationsFront.add(CCAnimation.animationWithFrames(CCAnimation.class, framesFront1, 0.1f));
		troopAnimationsBack.add(CCAnimation.animationWithFrames(CCAnimation.class, framesBack1, 0.1f));
		
	}
	
	
	
	/**
	 * Draws 0 to 99 once per call: below 45 a troop goes on the back hill, 45 to 84 on the front
	 * hill, 85 to 99 nothing.
	 */
	public void spawnTroops(float dt)
	{
		
		CGGeometry.CGSize hillSize;
		
		int value = CGGeometry.rand.nextInt(100);
		if (value < TROOP_SPAWN_CHANCE_BACK) {
			
			CCAnimation animation = troopAnimationsBack.get(CGGeometry.rand.nextInt(troopAnimationsBack.size()));
			CCSprite troop = CCSprite.spriteWithSpriteFrame((CCSpriteFrame) animation.frames().get(0));
			// Child 1 is the second hill sprite added by backgroundHills; troops are its children,
			// and updateItem clears them from there.
			CCNode parent = (CCNode) hillBackNode.children().get(1); // the actual hill
			hillSize = parent.contentSize();
			
			troop.setRotation(-TROOP_BACK_ANGLE);
			troop.setAnchorPoint(0.5f, 0);
			
			troop.setPosition(0, TROOP_BACK_START_OFFSET_Y);
			// Frame looping and movement run as two parallel actions; detachNode at the end of the
			// movement removes the troop and so also stops the loop.
			troop.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, CCAnimate.actionWithAnimation(CCAnimate.class, animation, false)));
			// The back troop climbs from (0, 50) to (hill width, 90) in 15 s, flips its tilt from
			// -7.3 to 7.3, then descends to (2 × hill width, 50) in 15 s.
			troop.runAction(CCSequence.actions(
						CCMoveTo.actionWithDuration(CCMoveTo.class, TROOP_BACK_MOVEMENT_TIME / 2, hillSize.width, TROOP_BACK_CENTER_OFFSET_Y), 
						CCRotateTo.actionWithDuration(CCRotateTo.class, 0, TROOP_BACK_ANGLE), 
						CCMoveTo.actionWithDuration(CCMoveTo.class, TROOP_BACK_MOVEMENT_TIME / 2, 2 * hillSize.width, TROOP_BACK_START_OFFSET_Y), 
						CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "detachNode")
					));
				parent.addChild(troop);			
		}
		else if (value < TROOP_SPAWN_CHANCE_FRONT + TROOP_SPAWN_CHANCE_BACK) {
			CCAnimation animation = troopAnimationsFront.get(CGGeometry.rand.nextInt(troopAnimationsFront.size()));
			CCSprite troop = CCSprite.spriteWithSpriteFrame((CCSpriteFrame) animation.frames().get(0));
			CCNode parent = (CCNode) hillFrontNode.children().get(1);
			hillSize = parent.contentSize();
			// The start and end points are pushed one troop width beyond the slope, and y is
			// extended by the same slope. For example, hill width 400 and troop width 40 give
			// offsetY = (88-50)/400*40 = 3.8, so the troop runs from (840, 91.8) to (400, 50) and
			// on to (-40, 91.8), 13 s per leg.
			float offsetX = troop.contentSize().width;
			float offsetY = ((float) (TROOP_FRONT_START_OFFSET_Y - TROOP_FRONT_CENTER_OFFSET_Y) / (hillSize.width)) * offsetX;
			
			troop.setRotation(-TROOP_FRONT_ANGLE);
			troop.setAnchorPoint(0.5f, 0);
			troop.setPosition((2 * hillSize.width) + offsetX, TROOP_FRONT_START_OFFSET_Y + offsetY);
			troop.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, CCAnimate.actionWithAnimation(CCAnimate.class, animation, false)));
			troop.runAction(CCSequence.actions(
						CCMoveTo.actionWithDuration(CCMoveTo.class, TROOP_FRONT_MOVEMENT_TIME / 2, hillSize.width, TROOP_FRONT_CENTER_OFFSET_Y), 
						CCRotateTo.actionWithDuration(CCRotateTo.class, 0, TROOP_FRONT_ANGLE), 
						CCMoveTo.actionWithDuration(CCMoveTo.class, TROOP_FRONT_MOVEMENT_TIME / 2, -offsetX,  TROOP_FRONT_START_OFFSET_Y + offsetY), 
						CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "detachNode")
					));		
				parent.addChild(troop);			
		}
	}
	
	/**
	 * Called by name at the end of troop and explosion actions; cleanup also stops the troop's
	 * repeating frame action.
	 */
	public void detachNode(CCNode node)
	{
		node.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Two explosion animations: index 0 with nine frames and index 1 with six, both at 0.1 s per
	 * frame.
	 */
	private void menuExplosions()
	{
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

		/**
		 * explosions *
		 */
		
		for (int i = 1; i <= 9; i++) {
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_xplosion_a_" + i + ".png"));
		}
		
		menuExplosions.add(CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.1f));
		
		ArrayList<CCSpriteFrame> frames1 = new ArrayList<CCSpriteFrame>();
		
		/**
		 * explosions *
		 */
		
		for (int i = 1; i <= 6; i++) {
			frames1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_xplosion_b_" + i + ".png"));
		}
		
		menuExplosions.add(CCAnimation.animationWithFrames(CCAnimation.class, frames1, 0.1f));
	}
	
	/**
	 * A scheduled call has dt >= 0; a negative dt marks aftershock number -dt, which delays the
	 * blast and spawns no further aftershocks. Each call spawns with a 60% chance.
	 */
	public void spawnExplosions(float dt)
	{
		
		int value = CGGeometry.rand.nextInt(100);
		if (value < EXPLOSION_SPAWN_CHANCE) {
			
			float rangeMultiplier = CGGeometry.rand.nextFloat();

			CCAnimation animation = menuExplosions.get(CGGeometry.rand.nextInt(menuExplosions.size()));
			CCActionInterval.CCAnimate animateAction = CCAnimate.actionWithAnimation(CCAnimate.class, animation, false);
			CCSprite explosion = CCSprite.spriteWithSpriteFrame((CCSpriteFrame) animation.frames().get(0));
			// The scale is spread linearly from 0.7 to 1.2; a draw of 0.4 gives 0.7 + 0.4 * 0.5 =
			// 0.9.
			explosion.setScale(EXPLOSION_MIN_SCALE + rangeMultiplier * (EXPLOSION_MAX_SCALE - EXPLOSION_MIN_SCALE));
			
			float orientation = CGGeometry.rand.nextFloat();
			// The x falls in a band left of a 190-wide centre gap, and rolls below 30 shift it to
			// the matching band on the right. For a 1024-wide scene the bands are 0-417 and
			// 607-1024. The y is up to 140 below the scene top.
			float pX = orientation * (contentSize().width - EXPLOSION_CENTER_AREA_X) / 2;
			float pY = CGGeometry.rand.nextFloat() * EXPLOSION_SPAWN_OFFSET_Y;
			
			if (value < EXPLOSION_SPAWN_CHANCE / 2) pX += (contentSize().width + EXPLOSION_CENTER_AREA_X) / 2;
			explosion.setPosition(pX, contentSize().height - pY);

			// shake the helmet when a big explosion lands close to it
			if (value < EXPLOSION_SPAWN_CHANCE / 2 && explosion.scale() >= 0.9f) {
				CCNode helmet = helmetPole.getChildByTag(kTagHelmet);
				if (helmet.numberOfRunningActions() == 0 && CGPointExtension.ccpDistance(helmetWorldPos, explosion.position) <= HELMET_EXPLOSION_DISTANCE) {
					float rotateTo = 15;
					// The helmet tips 15 degrees, its sign set by whether the explosion is left or
					// right of it. The tip starts after half the explosion animation, then settles
					// back with an elastic ease over 6 s.
					if (helmetWorldPos.x > explosion.position.x) rotateTo = -15;
					helmet.runAction(
						CCSequence.actions(
							CCDelayTime.actionWithDuration(CCDelayTime.class, animateAction.duration() / 2),
							CCEaseSineIn.actionWithAction(CCEaseSineIn.class,CCRotateTo.actionWithDuration(CCRotateTo.class, 0.25f, rotateTo)), 
							CCEaseElasticOut.actionWithAction(CCEaseElasticOut.class, CCRotateTo.actionWithDuration(CCRotateTo.class, 6, 0), 0.15f)
					));
				}				
			
			}
			
			CCActionInstant.CCCallFuncN detachAction = CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "detachNode");			
			if (dt >= 0) {
				explosion.runAction(CCSequence.actions(animateAction, detachAction));
			}
			else {
				// An aftershock stays hidden for 0.1 s per aftershock number plus up to 0.25 s,
				// then shows and plays.
				explosion.setVisible(false);
				explosion.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f * -dt + CGGeometry.rand.nextFloat() * 0.25f), CCShow.action(CCShow.class), animateAction, detachAction));
			}
			
			// Small blasts (scale up to 0.85) go at z 0 and larger ones at z 3 inside
			// explosionNode, so large blasts draw over small ones.
			if (explosion.scale() <= 0.85f) {	
				// behind the clouds
				explosionNode.addChild(explosion, 0);
			}
			else {	
				// above the bottom clouds
				explosionNode.addChild(explosion, 3);
			}
			
			if (dt >= 0) {
			
				// 0 to 3 aftershocks follow, each rolling its own spawn chance and side.
				value = CGGeometry.rand.nextInt(EXPLOSION_RESPAWN_COUNT);
				
				// aftershocks
				for (int i = 1; i <= value; i++) spawnExplosions(-i);
				
			}
		}
	}
	
	
	
	/**
	 * Builds the pigeon list in fixed order: 0 idle frame, 1 salute, 2 reversed salute, 3 blink, 4
	 * guru. The index constants at the top of the class rely on this order.
	 */
	private void pigeonAnimations()
	{
		/**
		 * no animation (default) *
		 */
		
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(); 		
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_pigeon_salut_5.png"));
		pigeonAnimations.add(CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.1f));
		
		/**
		 * greeting salute *
		 */
		
		ArrayList<CCSpriteFrame> frames1 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 1; i <= 5; i++) {
			frames1.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_pigeon_salut_" + i + ".png"));
		}
		// half fast
		pigeonAnimations.add(CCAnimation.animationWithFrames(CCAnimation.class, frames1, 0.05f));
		
		// same frames reversed
		
		ArrayList<CCSpriteFrame> frames2 = new ArrayList<CCSpriteFrame>();
		
		for (int i = 5; i > 0; i--) {
			frames2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_pigeon_salut_" + i + ".png"));
		}
		// half fast
		pigeonAnimations.add(CCAnimation.animationWithFrames(CCAnimation.class, frames2, 0.05f));
		
		/**
		 * the blink animation *
		 */
		ArrayList<CCSpriteFrame> frames3 = new ArrayList<CCSpriteFrame>(); 
		
		
		// The bound is 1 + 4 - 4 = 1, so the blink has a single frame.
		for (int i = 1; i <= (1 + PIGEON_EXTRA_BLINKING_COUNT - 4); i++) {
			frames3.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_pigeon_salut_5_blinking_" + i + ".png"));
		}
		

		pigeonAnimations.add(CCAnimation.animationWithFrames(CCAnimation.class, frames3, 0.1f));
		
		/**
		 * guru meditation animation, frame order by index *
		 */
		int[] guruAnim = new int[]{
			0, 
			1, 
			2, 2, 2, 1,
			2, 2,
			3, 4,
		};
		
		ArrayList<CCSpriteFrame> frames4 = new ArrayList<CCSpriteFrame>(); 
		
		// Each entry of guruAnim picks a guru frame by zero-based index, so entry 2 loads frame 3.
		// The ten entries make a ten-frame animation.
		for (int e = 0; e < guruAnim.length; e++) {
			int x = guruAnim[e];
			frames4.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_pigeon_salut_5_guru_" + (x + 1) + ".png"));
		}
		
		// full fast
		pigeonAnimations.add(CCAnimation.animationWithFrames(CCAnimation.class, frames4, 0.1f));
		
		
	}
	
	
	/**
	 * While the pigeon is marked, 86 rolls in 100 play a random animation, then the idle frame for
	 * 3 to 5 s, then 0 to 2 s more, then this method again. Otherwise it only waits 0 to 2 s and
	 * retries, so an unmarked pigeon keeps polling.
	 */
	public void startPigeonAnimation(CCNode node)
	{
	
		if (CGGeometry.rand.nextInt(100) <= PIGEON_ANIMATION_CHANCE && node.userData() != null) {
			// pick from blinking onwards, extra values fall back to blinking
			int animationIndex = (CGGeometry.rand.nextInt(((pigeonAnimations.size() + PIGEON_EXTRA_BLINKING_COUNT) - PIGEON_BLINKING_INDEX))) + PIGEON_BLINKING_INDEX;
			
			if (animationIndex >= pigeonAnimations.size()) animationIndex = PIGEON_BLINKING_INDEX;
			
			// the idle animation is used as the waiting time after the random one
			CCAnimation defaultAnim = pigeonAnimations.get(PIGEON_GREETING_INDEX - 1); // array based *
			defaultAnim.setDelay(3.f + CGGeometry.rand.nextFloat()*2);
			
			CCSequence sequence = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(animationIndex), false), CCAnimate.actionWithAnimation(CCAnimate.class, defaultAnim, false), CCDelayTime.actionWithDuration(CCDelayTime.class, CGGeometry.rand.nextFloat() * 2.0f), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startPigeonAnimation"));
			node.runAction(sequence);
			// The guru animation comes with one of two pigeon sounds, picked 50/50.
			if (animationIndex == PIGEON_GURU_INDEX) { // the guru animation comes with a sound
				if (CGGeometry.rand.nextInt(2) == 0) Sound.startSound( Sound.menuPigeon1);
				else Sound.startSound(Sound.menuPigeon2);
			}
		}
		else  {
			CCSequence sequence = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, CGGeometry.rand.nextFloat() * 2.0f), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startPigeonAnimation"));
			node.runAction(sequence);
		}
	}
	
	/**
	 * Called by name after the reversed salute in onPigeonClicked; it salutes, marks the pigeon
	 * and restarts the random loop.
	 */
	public void startPigeonGreeter(CCNode node)
	{
		CCAction pigeonAnimation;
		pigeonAnimation = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(PIGEON_GREETING_INDEX), false), (CCFiniteTimeAction)CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "onMarkAnimation"), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startPigeonAnimation"));
		node.runAction((CCFiniteTimeAction) pigeonAnimation);
	}
	
	private CCNode skyLayer(boolean hasIntro){
		
		CCNode skyNode = CCNode.node(CCNode.class);
		
		// create the sky image layer
		CCSprite sky = CCSprite.spriteWithSpriteFrameName("menu_background_0_sky.png");
		// Anchored top-centre, so the sky's top edge lines up with the scene top.
		sky.setAnchorPoint(0.5f, 1); // anchored at the top center
		sky.setPosition(contentSize().width / 2, contentSize().height);
		
		skyNode.addChild(sky,0);
		
		return skyNode;
	}
	

	
	/**
	 * The first strip uses the top-cloud image at the scene top and scrolls one width per 12 s;
	 * the second uses the bottom-cloud image one strip height lower at 19 s per width. Both get
	 * their position and speed from cloudLayer.
	 */
	private CCNode cloudLayer(boolean hasIntro){
		
		CCNode cloudNode = CCNode.node(CCNode.class);

		/**
		 * top clouds *
		 */
		
		CCNode cloudBottom = cloudLayer(0, contentSize().height, "menu_background_0_sky_cloud_top.png", 12);
		cloudNode.addChild(cloudBottom,4);
		
		/**
		 * bottom clouds*
		 */		
		CCNode cloudTop = cloudLayer(0, contentSize().height - cloudBottom.contentSize().height, "menu_background_0_sky_cloud_bottom.png", 19);
		cloudNode.addChild(cloudTop,2);
		
		// explosionNode is created here and stored in the field, so spawnExplosions can only run
		// after this layer exists.
		explosionNode = CCNode.node(CCNode.class);
		cloudNode.addChild(explosionNode); // on zero
		
		return cloudNode;
	}
	
	private CCNode backgroundHills(boolean hasIntro){
		
		CCNode hillBackNode = CCNode.node(CCNode.class);
		// two mirrored copies of the hill, meeting at the center
		
		CCSprite hill_back01 = CCSprite.spriteWithSpriteFrameName("menu_background_1_hill_back.png");
	
		// The first copy hangs with its top-right corner at the scene's top centre, covering the
		// left half.
		hill_back01.setAnchorPoint(1f, 1f);
		hill_back01.setPosition(contentSize().width / 2, contentSize().height);
		
		hillBackNode.addChild(hill_back01,1);
		
		CCSprite hill_back02 = CCSprite.spriteWithSpriteFrameName("menu_background_1_hill_back.png");
		
		hill_back02.setAnchorPoint(0f, 1f);
		// The second copy is flipped horizontally with its anchor at x 0 and placed one width
		// right of centre. Because of the flip it extends leftward from there, covering the right
		// half as a mirror image.
		hill_back02.setScaleX(-1f);
		
		hill_back02.setPosition(contentSize().width / 2 + hill_back02.contentSize().width, contentSize().height);
		hillBackNode.addChild(hill_back02,1); // on the same level

		return hillBackNode;
		
	}
	
	private CCNode foregroundHills(boolean hasIntro){
	
		CCNode hillFrontNode = CCNode.node(CCNode.class);
		
		// two mirrored copies of the hill, meeting at the center
		CCSprite hill_front01 = CCSprite.spriteWithSpriteFrameName("menu_background_1_hill_front.png");

		// Same mirrored two-copy layout as backgroundHills, using the front hill image.
		hill_front01.setAnchorPoint(1f, 1f);
		hill_front01.setPosition(contentSize().width / 2, contentSize().height);
	
		hillFrontNode.addChild(hill_front01,1);
		
		CCSprite hill_front02 = CCSprite.spriteWithSpriteFrameName("menu_background_1_hill_front.png");
		
		hill_front02.setAnchorPoint(0f, 1f);
		hill_front02.setScaleX(-1f);
		
		hill_front02.setPosition(contentSize().width / 2 + hill_front02.contentSize().width, contentSize().height);
		hillFrontNode.addChild(hill_front02,1); // on the same level

		return hillFrontNode;
	}
	
	private CCNode bunkerNode(boolean hasIntro){
		
		// The bunker hangs from the scene's top centre. Its eye area and the two eye sprites are
		// children of the bunker, so onEnter finds the eyes through the kTagBunker child.
		CCNode bunkerNode = CCNode.node(CCNode.class);
		CCSprite bunker = CCSprite.spriteWithSpriteFrameName("menu_background_2_bunker.png");
		bunker.setAnchorPoint(0.5f, 1);
		bunker.setPosition(contentSize().width / 2, contentSize().height);
		bunker.setTag(kTagBunker);
		bunkerNode.addChild(bunker,2);

		CCSprite bunker_eyes = CCSprite.spriteWithSpriteFrameName("menu_background_2_bunker_eyes.png");
		
		// The eye area is centred 178 below the bunker's top edge in bunker coordinates; both eyes
		// share its position and differ only in their frames.
		bunker_eyes.setPosition(bunker.contentSize().width / 2, bunker.contentSize().height - 178); // set up the eyes area according to the body
		bunker.addChild(bunker_eyes,-2);
		
		CCSprite bunker_eye_left = CCSprite.spriteWithSpriteFrameName("menu_background_2_bunker_eyes_left_0.png");
		bunker_eye_left.setPosition(bunker_eyes.position);
		bunker_eye_left.setTag(kTagLeftEye);
		bunker.addChild(bunker_eye_left,-1); // behind the bunker, above the eye area
		
		CCSprite bunker_eye_right = CCSprite.spriteWithSpriteFrameName("menu_background_2_bunker_eyes_right_0.png");
		bunker_eye_right.setPosition(bunker_eyes.position);
		bunker_eye_right.setTag(kTagRightEye);
		bunker.addChild(bunker_eye_right,-1); // behind the bunker, above the eye area

		// prepare and start the eye animations
		eyeAnimations();
		startEyeAnimation(bunker_eye_left);
		startEyeAnimation(bunker_eye_right);
		
		return bunkerNode;
	}

	private CCNode trenchLayer(boolean hasIntro){
	
		CCNode trenchNode = CCNode.node(CCNode.class);
		/**
		 * the trench layer *
		 */
		
		CCSprite trench = CCSprite.spriteWithSpriteFrameName("menu_background_3_trench.png");
		// Anchored top-centre like the other layers, so all of them line up against the 512-high
		// scene.
		trench.setAnchorPoint(0.5f, 1); // anchored at the top center
		trench.setPosition(contentSize().width / 2, contentSize().height);
		
		// and on top of everything 
		trenchNode.addChild(trench,3);
		
		pigeonPole = CCSprite.spriteWithSpriteFrameName("menu_pigeon_pole.png");	
		pigeonPole.setAnchorPoint(0, 0f);
		pigeonPole.setPosition(0, 0);
		
		// With an intro, the pigeon pole starts 125 left of its rest place, and startIntro slides
		// it back in.
		if (hasIntro) pigeonPole.setPosition(pigeonPole.position.x - POLE_MOVE_VALUE, pigeonPole.position.y);
		trenchNode.addChild(pigeonPole,3); 
		
	
		
		// our origin is at anchor point. flush right
		helmetPole = CCSprite.spriteWithSpriteFrameName("menu_helmet_pole.png");	
		// Anchored bottom-right at the scene's right edge; with an intro it starts 125 further
		// right.
		helmetPole.setAnchorPoint(1, 0);
		helmetPole.setPosition(contentSize().width, 0); // flush 
		
		if (hasIntro) helmetPole.setPosition(helmetPole.position.x + POLE_MOVE_VALUE, helmetPole.position.y);
		trenchNode.addChild(helmetPole,3);
		
		
		return trenchNode;
	}
	
	
	/**
	 * Runs the one-time entrance timeline. The logo bounces at once; the poles slide in at 0.5 s
	 * for 0.35 s; the first button row pops at 0.85 s, the second at 1.1 s, the profile button at
	 * 1.35 s and play at 1.6 s, which finally enables key focus. It then clears the static
	 * hasIntro, so later entries skip it.
	 */
	private void startIntro()
	{
		// The title sound starts, the logo bounces to full size in 0.75 s, and then the main menu
		// music loop begins.
		CCFiniteTimeAction logoAction = CCSequence.actions(SoundAction.CCSoundStart.actionWithPlayer(SoundAction.CCSoundStart.class, Sound.menuInTitle), CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f, 1)), SoundAction.CCSoundStart.actionWithPlayer(SoundAction.CCSoundStart.class, Sound.mainMenuLoop));
		menuLogo.runAction(logoAction);

		float poleActionStartDelay = 0.5f;
		CCSequence pigeonPoleAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, poleActionStartDelay), CCEaseExponentialOut.actionWithAction(CCEaseExponentialOut.class, CCMoveTo.actionWithDuration(CCMoveBy.class, 0.35f, POLE_MOVE_VALUE, 0)));
		pigeonPole.runAction(pigeonPoleAction);
		
		CCSequence helmetPoleAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, poleActionStartDelay), CCEaseExponentialOut.actionWithAction(CCEaseExponentialOut.class, CCMoveTo.actionWithDuration(CCMoveBy.class, 0.35f, -POLE_MOVE_VALUE, 0)));
		helmetPole.runAction(helmetPoleAction);
		
		CCNode helmet = helmetPole.getChildByTag(kTagHelmet);
		// Stops any helmet shake, then plays the same wobble as onProfileOk, starting when the
		// poles start to move.
		helmet.stopAllActions();
		helmet.runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, poleActionStartDelay),
				CCRotateTo.actionWithDuration(CCRotateTo.class, 0.35f, -10), 
				CCRotateTo.actionWithDuration(CCRotateTo.class, 0.25f, 25), 
				CCEaseElasticOut.actionWithAction(CCEaseElasticOut.class, CCRotateTo.actionWithDuration(CCRotateTo.class, 6f, 0), 0.15f)));

		// the buttons pop in once the poles arrived
		float menuButtonsPopupTime = 0.5f;
		float buttonFirstRowStartDelay = poleActionStartDelay + MOVE_TIME;

		
		CCSequence buttonAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonFirstRowStartDelay),CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)));

		CCSequence buttonActionAndSound = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonFirstRowStartDelay),
				SoundAction.CCSoundStart.actionWithPlayer(SoundAction.CCSoundStart.class, Sound.menuInSign),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)));
		if (menuButtonFacebook != null) menuButtonFacebook.runAction(buttonAction);
		// The more-games button gets a copy because one action instance can run on only one node;
		// the settings button gets the variant with the sign sound.
		if (menuButtonMoregame != null) menuButtonMoregame.runAction((CCSequence) buttonAction.copy());
		menuButtonSettings.runAction(buttonActionAndSound);

		// Each later row starts half a pop-up time (0.25 s) after the previous one, so the pops
		// overlap.
		float buttonSecondRowStartDelay = buttonFirstRowStartDelay + menuButtonsPopupTime / 2;
		
		buttonAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonSecondRowStartDelay),CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)));
		buttonActionAndSound = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonSecondRowStartDelay),
				SoundAction.CCSoundStart.actionWithPlayer(SoundAction.CCSoundStart.class, Sound.menuInSign),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)));
		
		menuButtonAchievements.runAction(buttonActionAndSound);
		menuButtonHelp.runAction(buttonAction);

		
		float buttonPlayDelay = buttonSecondRowStartDelay + menuButtonsPopupTime / 2;
		buttonAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonPlayDelay), SoundAction.CCSoundStart.actionWithPlayer(SoundAction.CCSoundStart.class, Sound.menuInSign), CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)));
		// The profile button uses the delay stored in buttonPlayDelay and plays a sign sound; the
		// play button follows a further 0.25 s later.
		profileButton.runAction(buttonAction);

		
		
		float buttonProfileDelay = buttonPlayDelay + menuButtonsPopupTime / 2;
		buttonAction = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, buttonProfileDelay),CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, menuButtonsPopupTime, 1)), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "enableKeyMenu"));
		playButton.runAction(buttonAction);
		
		// trigger the pigeon greeter together with the first button row
		float pigeonGreeterStartDelay = buttonFirstRowStartDelay;
		// The greeting starts with the first button row and ends by marking the pigeon; the loop
		// onEnter started picks up from there.
		CCAction pigeonAnimation = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, pigeonGreeterStartDelay), (CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(PIGEON_GREETING_INDEX), false), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "onMarkAnimation"));
		pigeon.runAction((CCFiniteTimeAction) pigeonAnimation);
		
		// disable the intro from now on 
		hasIntro = false;
	}

	/**
	 * Called by name at the end of the intro; it selects item 0 of activeMenu, which is null
	 * unless key navigation was on.
	 */
	public void enableKeyMenu()
	{
		changeActiveMenu(activeMenu, 0, false);
	}
	
	/**
	 * A marked pigeon is interrupted, unmarked and plays the reversed salute, waits 3 to 5 s, then
	 * startPigeonGreeter salutes, marks it and restarts the loop. An unmarked pigeon is marked,
	 * salutes and restarts the loop. Either way one of two sounds plays; the d-pad calls this with
	 * a null sender.
	 */
	public void onPigeonClicked(Object sender) 
	{
		CCAction pigeonAnimation;
		
		if (pigeon.userData() != null) {
			pigeon.stopAllActions();
			pigeon.setUserData(null);
			
			// salute backwards, then greet again after a while
			pigeonAnimation = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(2), false),CCDelayTime.actionWithDuration(CCDelayTime.class, 3.0f + CGGeometry.rand.nextFloat() * 2), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startPigeonGreeter"));
			pigeon.runAction((CCFiniteTimeAction) pigeonAnimation);
		}
		else {
			pigeon.stopAllActions();
			// mark one more time to be 100% safe
			onMarkAnimation(pigeon);
			
			pigeonAnimation = CCSequence.actions((CCFiniteTimeAction)CCAnimate.actionWithAnimation(CCAnimate.class, pigeonAnimations.get(PIGEON_GREETING_INDEX), false), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startPigeonAnimation"));
			
			pigeon.runAction((CCFiniteTimeAction) pigeonAnimation);
		}
		
		if (CGGeometry.rand.nextInt(2) == 0) Sound.startSound(Sound.menuPigeon1);
		else Sound.startSound(Sound.menuPigeon2);
	}
	
	/**
	 * Does nothing unless the device check passes. It unselects every item of the old menu, then
	 * selects item selectedItemIndex of newMenu, or nothing when newMenu is null, and stores that
	 * item in activeItem.
	 */
	protected void changeActiveMenu(MenuAdvanced newMenu, int selectedItemIndex, boolean withSound)
	{
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			// nothing to do if the item is already selected
			if (newMenu != null && newMenu == activeMenu && newMenu.children().get(selectedItemIndex) == newMenu.selectedItem()) return;
			
			if (activeMenu != null) {
				int n = activeMenu.children().size();
				for (int i = 0; i < n; i++) activeMenu.unselectMenuItem((CCMenuItem) activeMenu.children().get(i),true);
			}
			activeItem = null;
			activeMenu = newMenu; 
			if (activeMenu != null) {
				activeMenu.selectMenuItem((CCMenuItem) activeMenu.children().get(selectedItemIndex),withSound);
				activeItem = activeMenu.selectedItem();
			}
		}
	}
	
	/**
	 * The d-pad moves focus over a grid: pigeon pole on the left, play above the profile button in
	 * the middle, helmet pole with the buy button above it on the right. In profile mode it moves
	 * over three rows of name, edit and delete. The method returns true unless the key falls
	 * through to the superclass.
	 */
	@Override
	public boolean ccKeyDown(KeyEvent e, int keyCode)
	{
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (isInProfileMode) {
				// UP keeps the current column (name, edit or delete) and moves one slot up,
				// stopping at 0, then falls back to the name column when the target column is
				// untouchable. For example, from slot 2's edit with slot 1's edit disabled, focus
				// lands on slot 1's name.
				MenuAdvanced[] selectedMenu = profileNameMenu;
				if (activeMenu == profileDeleteMenu[profileMenuIndex]) selectedMenu = profileDeleteMenu;
				if (activeMenu == profileEditMenu[profileMenuIndex]) selectedMenu = profileEditMenu;
				if (profileMenuIndex > 0) profileMenuIndex--;
				if (!selectedMenu[profileMenuIndex].isTouchEnabled()) selectedMenu = profileNameMenu;
				changeActiveMenu(selectedMenu[profileMenuIndex], 0, true);
			} else if (activeMenu == menuHelmetPole) {
				// From the helmet's first item UP goes to the buy button if it exists; from its
				// second item it goes to the first.
				if (activeMenu.selectedItem() == activeMenu.children().get(0)) {
					if (menuBuyButton != null) changeActiveMenu(menuBuyButton, 0, true);
				} else {
					changeActiveMenu(menuHelmetPole, 0, true);
				}
			} else if (activeMenu == menuProfileButton) {
				changeActiveMenu(menuPlay, 0, true);
			} else if (activeMenu == menuPigeonPole) {
				// The top item on the pigeon pole triggers the pigeon itself, as though it were
				// one more item above.
				if (activeItem == menuButtonFacebook || activeItem == menuButtonMoregame || (activeItem == menuButtonAchievements && (menuButtonFacebook == null || menuButtonMoregame == null))) {
					onPigeonClicked(null);
				} else {
					changeActiveMenu(menuPigeonPole, 0, true); 
				}
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:	
			if (isInProfileMode) {
				MenuAdvanced[] selectedMenu = profileNameMenu;
				if (activeMenu == profileDeleteMenu[profileMenuIndex]) selectedMenu = profileDeleteMenu;
				if (activeMenu == profileEditMenu[profileMenuIndex]) selectedMenu = profileEditMenu;
				// DOWN moves one slot down, stopping at the last slot, with the same column rules
				// as UP.
				if (profileMenuIndex < profileNameMenu.length - 1) profileMenuIndex++;
				if (!selectedMenu[profileMenuIndex].isTouchEnabled()) selectedMenu = profileNameMenu;
				changeActiveMenu(selectedMenu[profileMenuIndex], 0, true);	
			}	else if (activeMenu == menuHelmetPole) {	
				changeActiveMenu(menuHelmetPole, 1, true);
			} else if (activeMenu == menuPigeonPole) {
				changeActiveMenu(menuPigeonPole, 1, true);
			} else if (activeMenu == menuPlay) {
				changeActiveMenu(menuProfileButton, 0, true);	
			} else if (activeMenu == menuBuyButton) {
				changeActiveMenu(menuHelmetPole, 0, true);
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (isInProfileMode) {
				// Inside a row LEFT moves delete to edit to name, and only onto a menu that is
				// touchable.
				if (activeMenu == profileDeleteMenu[profileMenuIndex]) {
					if (profileEditMenu[profileMenuIndex].isTouchEnabled()) changeActiveMenu(profileEditMenu[profileMenuIndex], 0, true);
				} else if (activeMenu == profileEditMenu[profileMenuIndex]) {
					if (profileNameMenu[profileMenuIndex].isTouchEnabled()) changeActiveMenu(profileNameMenu[profileMenuIndex], 0, true);
				}	
			}	else if (activeMenu == menuPlay) {
				changeActiveMenu(menuPigeonPole, 0, true);
			} else if (activeMenu == menuProfileButton) {
				changeActiveMenu(menuPigeonPole, 1, true);
			} else if (activeMenu == menuHelmetPole || activeMenu == menuBuyButton) {
				if (activeMenu.selectedItem() == activeMenu.children().get(0)) {
					changeActiveMenu(menuPlay, 0, true);
				} else {
					changeActiveMenu(menuProfileButton, 0, true);
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Inside a row RIGHT moves name to edit to delete, and only onto a menu that is
			// touchable.
			if (isInProfileMode) {
				if (activeMenu == profileNameMenu[profileMenuIndex]) {
					if (profileEditMenu[profileMenuIndex].isTouchEnabled()) changeActiveMenu(profileEditMenu[profileMenuIndex], 0, true);
				} else if (activeMenu == profileEditMenu[profileMenuIndex]) {
					if (profileDeleteMenu[profileMenuIndex].isTouchEnabled()) changeActiveMenu(profileDeleteMenu[profileMenuIndex], 0, true);
				}		
			}else if (activeMenu == menuPlay) {
				changeActiveMenu(menuHelmetPole, 0, true);
			} else if (activeMenu == menuProfileButton) {
				changeActiveMenu(menuHelmetPole, 1, true);			
			} else if (activeMenu == menuPigeonPole) {
				if (activeMenu.selectedItem() == activeMenu.children().get(0)) {
					changeActiveMenu(menuPlay, 0, true);
				} else {
					changeActiveMenu(menuProfileButton, 0, true);
				}
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (activeItem != null) activeItem.activate();
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
		case KeyEvent.KEYCODE_BACK:		
			if (isInProfileMode) {
				// Back and Z only highlight the close button here; ccKeyUp activates it on
				// release, so the key acts like a press and release of that button.
				if (!lockedDuringTransition) menuButtonProfileBack.selected();
			} else if (getChildByTag(kTagHelpScreen) != null) {
				menuButtonHelpBack.selected();
			} else {
				handled = super.ccKeyDown(e, keyCode);
			}
			break;
		default:
			handled = super.ccKeyDown(e, keyCode);
			break;
		}
		
		return handled;
	}
	
	/**
	 * UP and DOWN releases go to the focused menu only when it has more than one item; LEFT, RIGHT
	 * and CENTER releases are consumed.
	 */
	@Override
	public void ccKeyUp(KeyEvent e, int keyCode)
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (activeMenu != null && activeMenu.children().size() > 1) {
				activeMenu.ccKeyUp(e, keyCode);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_BUTTON_Z:
		case KeyEvent.KEYCODE_BACK:
			if (isInProfileMode) {
				if (!lockedDuringTransition) menuButtonProfileBack.activate();
			} else if (getChildByTag(kTagHelpScreen) != null) {
				menuButtonHelpBack.activate();
			}  else {
				// Back on the plain main screen calls MainActivity.onCMCCExit instead of the
				// superclass handler.
				MainActivity.instance.onCMCCExit(); 
				
			}
			
			break;
		default:
			super.ccKeyUp(e, keyCode);
			break;
		}
	}	
	
	/**
	 * Called for game events 71 and 72. It removes all explosions and troops, then refreshes the
	 * stars, coins and labels of the menu slot that holds the current profile. It also disables
	 * slot 0's edit and delete and toggles the social button.
	 */
	public void updateItem(){
		explosionNode.removeAllChildrenWithCleanup(true);
		
		((CCNode) hillBackNode.children().get(1)).removeAllChildrenWithCleanup(true);
		((CCNode) hillFrontNode.children().get(1)).removeAllChildrenWithCleanup(true);

		for(int e=0;e<3;e++) {
			// First finds the current profile's index e in UserProfile.profiles, then the menu
			// slot whose order value is e; only that slot is refreshed.
			if(UserProfile.profiles[e].equals(UserProfile.currentProfile().profileName())) { // find it
				for(int i=0;i<3;i++){	// find where its in the menu
					
					if(UserProfile.getProfileMenuOrder(i) == e){
						profileStars[i] = UserProfile.currentProfile().globalStarCount();
						profileCoins[i] = UserProfile.currentProfile().gloryCoins();
						updateContent(i, UserProfile.currentProfile().profileName(), UserProfile.currentProfile().gloryCoins(), UserProfile.currentProfile().globalStarCount());
					}
				}
				break;
			}
		}

		((MenuAdvanced)profileNodes[0].getChildByTag(TAG_DELETE_BUTTON)).setIsTouchEnabled(false);
		((MenuAdvanced)profileNodes[0].getChildByTag(TAG_EDIT_BUTTON)).setIsTouchEnabled(false);
		
		switchSocialButton();
	}
	
	/**
	 * Loads or, with unload set, removes the hint page textures. It walks the same 19 pages with
	 * the same skip rules as generateHelpScreen, so both agree on which files exist.
	 */
	private void loadHintScreenTextures(boolean unload)
	{
		// count of hint pages (not used for loading)
		int hintCount = 19;

		// hintCount ends as 19 on the detected device, 17 elsewhere, and one less without
		// multitouch.
		if (!CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) hintCount-=2;
		
		if (!(ResHandler.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch"))) --hintCount;
		
		// The shared page background is added in both modes, including on unload.
		CCTextureCache.sharedTextureCache().addImage("hints/hints_menu_sheet.png");
		
		for (int i = 0; i < 19; i++) {
			
			String ending = String.valueOf(i + 1);
			
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				// On the detected device, pages 4 to 8, 14 and 17 to 19 use the "_xperia" file
				// variant.
				if (i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 13 || i == 16 || i == 17 || i == 18 ) {
					ending += "_xperia";
				}
			} else {
				// hints 7 and 8 exist only for the Xperia Play
				if (i == 6 || i == 7) continue;
			}
			
			// Without multitouch support, page 5 (index 4) is skipped on every device.
			if (!(ResHandler.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch"))) {
				if (i == 4) continue;
			}
			String key = null;
			if (unload) {
				key = "hints/hintscreen_hint_" + ending + ".png";
				// The texture is dropped both by key and by object from CCTextureCache.
				CCTextureCache.sharedTextureCache().removeTextureForKey(key);
				CCTextureCache.sharedTextureCache().removeTexture(CCTextureCache.sharedTextureCache().textureForKey(key));
			}
			else {
				CCTextureCache.sharedTextureCache().addImage("hints/hintscreen_hint_" + ending + ".png");
			}
			
		}
	}
	
	/**
	 * Opens the help overlay in stages. Touch and key dispatch stop, the dark layer fades to alpha
	 * 225 in 0.5 s, and then generateHelpScreen builds the pages; onHelpScreenDisplayed turns
	 * dispatch back on.
	 */
	private void prepareHelpScreen()
	{
		// --- return button and background setup
		// blockade the touch and the keys for now
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
		CCKeyDispatcher.sharedDispatcher().setDispatchEvents(false);

		helpScreenBackground = CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class, new ccColor4B(59, 28, 0, 0));
		// The scene is pinned to the window top, so this y puts the overlay's bottom at the window
		// bottom. For example, an 800-high window gives 512 - 800 = -288.
		helpScreenBackground.setPosition(0, contentSize().height - CCDirector.sharedDirector().winSize().height);
		helpScreenBackground.setTag(kTagHelpScreen);
		helpScreenBackground.setOpacity(0);
		helpScreenBackground.runAction(CCSequence.actions(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f, 225), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "generateHelpScreen")));
		

		// --- Load texture feedback
		String loadingText = ResHandler.getString(R.string.T_HINT_LOADING) + "...";
		// add a little label to let the user know that something is happening
		LabelTTF label = LabelTTF.labelWithString(loadingText, helpScreenBackground.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 26, new ccColor3B(0, 0, 0));
		label.setColor(255, 255, 255);
		label.setPosition(helpScreenBackground.contentSize().width / 2, helpScreenBackground.contentSize().height / 2);
		label.setAnchorPoint(0.5f, 0.5f);
		label.setOpacity(0);
		label.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f, 225));

		helpScreenBackground.addChild(label);

		// The lock stays set until clearHelpScreen, so the menu buttons underneath ignore input.
		lockedDuringTransition = true;
		addChild(helpScreenBackground, 100); // on top of everything
	
	}

	/**
	 * Called by name once the overlay has faded in. It loads textures, builds one page per hint,
	 * puts them in a full-window carousel with a close button, and slides the carousel up from
	 * below.
	 */
	@SuppressWarnings("unused")
	public void generateHelpScreen()
	{
		loadHintScreenTextures(false);
		
		((CCNode) helpScreenBackground.children().get(0)).runAction(CCSequence.actions(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f, 0), CCHide.action(CCHide.class)));

		
		int hintCount = 19;

		if (!CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) hintCount-=2;
		
		if (!(ResHandler.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch"))) --hintCount;

		// The array size must equal the number of pages the loop below keeps; the same skip rules
		// as loadHintScreenTextures give 19, 17 or one less.
		CCNode[] items = new CCNode[hintCount];
		int idx = 0;
		
		for (int i = 0; i < 19; i++) {
			
			String ending = String.valueOf(i + 1);
			
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				if (i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 13 || i == 16 || i == 17 || i == 18 ) {
					ending += "_xperia";
				} 
			} else {
				// hints 7 and 8 exist only for the Xperia Play
				if (i == 6 || i == 7) continue;
			}
			
			if (!(ResHandler.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch"))) {
				if (i == 4) continue;
			}
			
			// Each page is the shared background with the hint image on top, anchored at its
			// lower-left corner.
			items[idx] = CCSprite.spriteWithFile("hints/hints_menu_sheet.png");
			
			CCSprite sheet = CCSprite.spriteWithFile("hints/hintscreen_hint_" + ending + ".png");
			sheet.setAnchorPoint(0, 0);
			items[idx].addChild(sheet);

			
			
			// Page i's caption id is the base id plus i, counted over all 19 indices, including
			// skipped ones.
			String hintCaption = ResHandler.getString(2131099921 + i); // the caption string ids follow each other
			// Longer captions get smaller fonts: 32 minus 0.4 per character, never below 16. For
			// example, 20 characters give 24 and 40 or more give 16.
			int captionSize = Math.max(32-(int)(hintCaption.length()*0.4f), 16);
			
			LabelTTF caption = LabelTTF.labelWithString(hintCaption, items[idx].contentSize().width / 2, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, captionSize, new ccColor3B(234, 198, 158));
			caption.setColor(71, 0, 12);
			// The caption ends at 62.5% of the page width and 20% of its height, right-aligned and
			// tilted 8 degrees.
			caption.setPosition(items[idx].contentSize().width / 2 + items[idx].contentSize().width * 0.125f, items[idx].contentSize().height*0.2f);
			caption.setAnchorPoint(1, 0);
			caption.setRotation(8);
			items[idx].addChild(caption, 4);
			
			++idx;
		}
		
		helpScreenCarousel = WidgetCarousel.createWithItems(CCDirector.sharedDirector().winSize(), items);
		helpScreenCarousel.setScrollWidth(items[0].contentSize().width * 0.33f); // about a third
		// MIN_VALUE + 1 sits just behind the close menu's MIN_VALUE, so the close button gets
		// touches first and the carousel swallows the rest.
		helpScreenCarousel.setTouchPriority(-2147483647); // after the close button
		helpScreenCarousel.setSwallowTouches(true);

		helpScreenBackground.addChild(helpScreenCarousel);
		
		// -- the close button
		menuButtonHelpBack = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onHelpBack");

		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			CCSprite xperiaIcon = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
			xperiaIcon.setPosition( xperiaIcon.contentSize().width / 2, xperiaIcon.contentSize().height / 2);
			menuButtonHelpBack.addChild(xperiaIcon);
		}
		
		CCMenuAdvanced menu = CCMenuAdvanced.menuWithItems(CCMenuAdvanced.class, menuButtonHelpBack);
		menu.setPriority(Integer.MIN_VALUE);
		menu.setIsRelativeAnchorPoint(true);
		// The close button sits in the overlay's bottom-right corner.
		menu.setPosition(helpScreenBackground.contentSize().width - (float) menuButtonHelpBack.contentSize().width / 2,(float) menuButtonHelpBack.contentSize().height / 2);
		helpScreenBackground.addChild(menu);
		
		menuButtonHelpBack.setOpacity(0);
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			((CCSprite)menuButtonHelpBack.children().get(0)).setOpacity(0);
		}
		
		// The carousel starts one overlay height below its centre, off-screen. After 0.375 s it
		// slides up by that height in 0.5 s, then calls onHelpScreenDisplayed.
		helpScreenCarousel.setPosition(helpScreenBackground.contentSize().width / 2, (float) helpScreenBackground.contentSize().height / 2 - helpScreenBackground.contentSize().height);
		
		float fadeTime = 0.5f;
		float moveTime = 0.5f;
		
		// fade in the close button and move the carousel up
		menuButtonHelpBack.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, fadeTime, 255));
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			((CCNode)menuButtonHelpBack.children().get(0)).runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, fadeTime, 255));
		}
		
		helpScreenCarousel.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, fadeTime * 0.75f), 
				CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCMoveBy.actionWithDuration(CCMoveBy.class, moveTime, 0, helpScreenBackground.contentSize().height)),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "onHelpScreenDisplayed")
				));

	}



	/**
	 * Turns dispatch back on only once the carousel is in place. It then lets the carousel take
	 * keys at a priority ahead of this scene's -500, until onHelpBack removes it.
	 */
	public void onHelpScreenDisplayed()
	{
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
		CCKeyDispatcher.sharedDispatcher().setDispatchEvents(true);

		helpScreenCarousel.setIsTouchEnabled(true);
		helpScreenCarousel.setShowPagesIndicator(true);
		CCKeyDispatcher.sharedDispatcher().addDelegate(helpScreenCarousel, -2147483647, true);
	}



	/**
	 * Code 3 carries a new android Configuration and toggles key navigation when its state
	 * changes; 71 and 72 refresh the profile data through updateItem.
	 */
	@Override
	public void handleEvent(Message event) {
		
		switch (event.what) {
		case 3:
			android.content.res.Configuration newConfig = (android.content.res.Configuration)event.obj;
			if (enableXperia(newConfig) != xPeriaEnabled) {
				xPeriaEnabled = !xPeriaEnabled;
				if (xPeriaEnabled) {
					// select a menu if none is active yet
					if (activeMenu == null) {
						activeMenu = menuPlay;
						activeItem = playButton;
					}
					changeActiveMenu(activeMenu, 0, true);
				} else {
					// Turning navigation off unselects the current item but keeps activeMenu, so
					// it can be reselected later.
					activeMenu.unselectMenuItem(activeMenu.selectedItem(), true);
					activeItem = null;
				}
			}
			
			break;
		case 71:
		case 72:
			updateItem();
			break;
		}
	}
	
	/**
	 * Key navigation is on only for the device that is_SonyEricsson_XPeriaPlay detects while
	 * navigationHidden is 1, which is Configuration.NAVIGATIONHIDDEN_NO: its navigation controls
	 * are exposed.
	 */
	private boolean enableXperia(android.content.res.Configuration config) {
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && config.navigationHidden == 1;
	}
}
