/*
 * Shows a hint board while game resources load, then waits for a tap or key release to start the
 * game. A static factory builds the scene and calls initWithLevel, which lays out the board, picks
 * a hint from the user profile and lists the sprite sheets to load. Once the enter transition
 * finishes, update runs one loading step per call. Step 0 clears the shared dispatchers and
 * scheduler and re-registers this scene. The middle steps load one sheet each, the next-to-last
 * step creates the level, and the last step shows a pulsing play button and enables input 0.2
 * seconds later.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.level.Ardennes;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;

import java.util.ArrayList;

public class LoadingScene extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate{

	/**
	 * Count of loading steps, set to the resource count plus two: one extra step for the reset and
	 * one for level creation. With 13 resources this is 15, so the steps run 0 to 15.
	 */
	private int maxLoadingStates;
	/**
	 * Index of the next step update will run; it increases by one after every step.
	 */
	private int currentLoadingState;
	/**
	 * Time in milliseconds at which the previous step finished, used to time the loading dots.
	 */
	private Long currentT;
	private ArrayList<String> loadingResources;
	private LabelTTF loadingText;
	private int dots;
	/**
	 * Milliseconds gathered toward the next dot; a dot is added once it passes 500.
	 */
	private float nextDotT;
	/**
	 * Left x of the dotless loading label, reused so the text stays put when its dots change.
	 */
	private float loadingTextPositionX;
	
	public LoadingScene() {
		super();
	}
	
	// static constructor
	public static LoadingScene sceneWithLevelName(String levelName, Level.difficultyModes difficuly, boolean turnbased) {
		LoadingScene ls = new LoadingScene();
		ls.initWithLevel(levelName, difficuly, turnbased);
		return ls;
	}
	
	private String	levelName_;
	private Level.difficultyModes difficulty_;
	/**
	 * Gates both touch and key input, so an early press cannot leave the scene before loading has
	 * finished.
	 */
	private boolean handleKeyPresses;
	
	public void initWithLevel(String levelName, Level.difficultyModes difficuly, boolean turnbased) {
		super.init();
		
		Director.setFastForwardEnabled(false);
		
		CCDirector director = CCDirector.sharedDirector();
		CGGeometry.CGSize size = director.winSize();

		CCSprite background = CCSprite.spriteWithFile("hints/hintscreen_board.png");
		
		// Fits the board to the screen width, ignoring 8 points of its width. For example, an
		// 800-wide screen and a 1032-wide board give 800 / 1024 ≈ 0.78. Only the x axis is scaled,
		// and only when shrinking.
		float scale = 	size.width / (background.contentSize().width - (8f));
		if (scale < 1f) {
			background.setScaleX(scale);
		}
		
		handleKeyPresses = false;
		
		levelName_ 		= levelName;
		difficulty_ 	= difficuly;

		/* background color layer */
		CCLayer.CCLayerColor background2 	= CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class, new CCTypes.ccColor4B(0, 0, 0, 0));
		addChild(background2,0);

		background.setPosition(size.width / 2f, size.height / 2f);
		background.setAnchorPoint( 0.5f , 0.5f );
		addChild(background,1);

		CCSprite rivetLeft = CCSprite.spriteWithFile("hints/hintscreen_rivet.png");
		rivetLeft.setPosition(47, size.height - 35);
		rivetLeft.setAnchorPoint( 0f , 1f );
		addChild(rivetLeft,1);

		CCSprite rivetRight = CCSprite.spriteWithFile("hints/hintscreen_rivet.png");
		rivetRight.setPosition(size.width-47,  size.height - 35);
		rivetRight.setAnchorPoint( 1f , 1f );
		addChild(rivetRight,1);

		CCSprite sheets = CCSprite.spriteWithFile("hints/hintscreen_sheets.png");
		sheets.setPosition( size.width/2f , 32);
		sheets.setAnchorPoint( 0.5f , 0f );
		addChild(sheets,2);
		
		int hintID_v = UserProfile.currentProfile().selectMostValueableLoadingHint();

		String ending_v = String.valueOf(hintID_v + 1);
		// On this device, some hint ids use an image file with an "_xperia" suffix instead of the
		// standard one.
		if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			if (hintID_v == 3 || 
				hintID_v == 4 || 
				hintID_v == 5 || 
				hintID_v == 6 || 
				hintID_v == 7 ||
				hintID_v == 13 ||
				hintID_v == 16 ||
				hintID_v == 17 ||
				hintID_v == 18 ) {
				ending_v += "_xperia";
			}
		}
		CCSprite sheets_tip_v = CCSprite.spriteWithFile("hints/hintscreen_hint_" + ending_v + ".png");
		sheets_tip_v.setPosition( size.width/2f , 32);
		sheets_tip_v.setAnchorPoint( 0.5f , 0f );
		addChild(sheets_tip_v,3);

		// hint caption string ids are consecutive, starting with the first hint
		String tip_v = ResHandler.getString(2131099921 + hintID_v);
		// Longer hints get a smaller font: 32 minus 0.4 per character, truncated, but never below
		// 16. A 30-character hint gives 32 − 12 = 20; a 50-character hint gives 12, which is
		// raised to 16.
		int fontSize_v = 32;
		int delta_v = (int) (tip_v.length()*0.4f);
		fontSize_v = Math.max(fontSize_v - delta_v, 16);
		
		LabelTTF tl = LabelTTF.labelWithString(tip_v, sheets.contentSize().width/2f, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, fontSize_v, new CCTypes.ccColor3B(234,198,158));
		tl.setColor(71,0,12);	
		tl.setPosition( sheets.position.x + (sheets.contentSize().width/8f), sheets.position.y + (sheets.contentSize().height * 0.2f));
		tl.setAnchorPoint( 1f , 0f );
		tl.setRotation(6 + 2);
		addChild(tl,4);

		CCSprite clip = CCSprite.spriteWithFile("hints/hintscreen_clip.png");
		clip.setPosition(size.width/2f, size.height - 26f);
		clip.setAnchorPoint( 0.5f , 1f );
		addChild(clip,5);
		
		// Loading text
		
		loadingText = LabelTTF.labelWithString(ResHandler.getString(R.string.T_HINT_LOADING), contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
		loadingText.setColor(255, 255, 255);
		// Centres the label by its dotless width; because the anchor is the left edge, dots added
		// later grow to the right.
		loadingText.setPosition(contentSize().width/2f - loadingText.contentSize().width / 2f, 15f);
		loadingText.setAnchorPoint( 0f , 0f );
		loadingTextPositionX = loadingText.position.x;
		addChild(loadingText,6);
		
		// items to load
		
		loadingResources = new ArrayList<String>();		
		loadingResources.add("units/ge_tank");
		loadingResources.add("units/us_tank");
		loadingResources.add("units/us_tankbuster");
		loadingResources.add("units/ge_marksman");
		loadingResources.add("units/ge_grenadier");
		loadingResources.add("units/ge_medic");
		loadingResources.add("units/us_gi");
		loadingResources.add("units/us_flamer");
		loadingResources.add("objects/buildings_1");
		loadingResources.add("objects/objects_1");
		loadingResources.add("tiles/objects_ardennes_c_texture");
		loadingResources.add("objects/flags");
		loadingResources.add("screens/hud");
		
		// Two extra steps besides one per sheet: step 0 resets the shared state and the
		// next-to-last step creates the level.
		maxLoadingStates = loadingResources.size() + 2;
		
		currentLoadingState = 0;
		dots = 0;
		nextDotT = 0;
		
		currentT = System.currentTimeMillis();
	}
	
	/**
	 * The first loading step runs only after the transition into this scene has ended.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		scheduleUpdate();
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		Long now 	      = System.currentTimeMillis();
		if (now+100 > currentT){
			
			// Step 0 clears input delegates, actions, scheduled selectors and event receivers left
			// from earlier scenes.
			if (currentLoadingState == 0){
				Sound.loadSounds();
				
				GameEventDispatcher.sharedDispatcher().removeAllReceivers();
				CCActionManager.purgeSharedManager();
				CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
				CCScheduler.sharedScheduler().unscheduleAllSelectors();
				CCActionManager.sharedManager().removeAllActions();
				CCKeyDispatcher.sharedDispatcher().removeAllDelegates();
				CCSonyJoystickDispatcher.sharedDispatcher().removeAllDelegates();
				
				// reset references
				HudLayer.purgeHudLayer();
				HudLayer.sharedInstance().removeAllChildrenWithCleanup(true);
				
				// Clearing the shared dispatchers also removed this scene, so it re-adds itself
				// for keys and for touches (priority -125, swallowing). It then restarts its own
				// update on the emptied scheduler.
				registerWithKeyDispatcher();
				CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -125, true);
				GameEventDispatcher.sharedDispatcher().scheduleUpdate();
				// Profile achievements subscribe again to the game event dispatcher, which was
				// emptied above.
				for(Achievement a : UserProfile.currentProfile().achievements()){
					a.registerForGameEvents();
				}
				scheduleUpdate();
			}
			
			// Steps 1 to 13 each load one sheet: the png goes into the texture cache and the plist
			// frames are attached to it. Step 1 loads "units/ge_tank", at list index 0.
			if (currentLoadingState > 0 && currentLoadingState < maxLoadingStates-1) {
			
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(loadingResources.get(currentLoadingState-1)+".plist",
							CCTextureCache.sharedTextureCache().addImage(loadingResources.get(currentLoadingState-1)+".png") );
			}
						
			// The next-to-last step (14 with 13 resources) builds the level, after every sheet has
			// been loaded.
			if (currentLoadingState == maxLoadingStates-1) {
				Level.create(levelName_, difficulty_, Ardennes.class);
			}
			
			// Loading text
			if (currentLoadingState < maxLoadingStates-1) {
				// currentT is reset after every step, so this adds the time spent on the step that
				// just ran.
				nextDotT += System.currentTimeMillis() - currentT;
				if (nextDotT > 500.0f) {
					nextDotT = 0f;
					dots++;
					if (dots > 3) dots = 0;
				}
				String tLoading = ResHandler.getString(R.string.T_HINT_LOADING);
				for (int i=0;i<dots;i++) {
					tLoading = tLoading + ".";
				}
				loadingText.removeFromParentAndCleanup(true);
				loadingText = LabelTTF.labelWithString(tLoading, contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
				loadingText.setColor(255, 255, 255);
				loadingText.setPosition(loadingTextPositionX, 15f);
				loadingText.setAnchorPoint(0f, 0f);
				addChild(loadingText,6);			
			}
			
			// The final step fades out the loading text, stops update and fades in the play
			// button. Input is enabled later through a timed selector.
			if (currentLoadingState == maxLoadingStates) {
				
				loadingText.runAction(CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
						CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 0)));
				
				unscheduleUpdate();
				
				CCSprite tapText 	= CCSprite.spriteWithFile("hints/hintscreen_playbutton.png");
				tapText.setAnchorPoint(0.5f, 0f);
				tapText.setPosition(contentSize().width/2f, 20f);
				tapText.setOpacity(0);
				
				CCActionEase.CCEaseSineOut fade = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class,
						CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 255));
				// After the 0.75-second fade-in, fadePlayButton receives the button node and
				// starts its endless pulse.
				tapText.runAction(CCActionInterval.CCSequence.actions(fade, 
											CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "fadePlayButton")));

				addChild(tapText,4);
				
				// Fires every 0.2 seconds until its handler unschedules it, so input turns on one
				// time, 0.2 seconds after the button appears.
				CCScheduler.sharedScheduler().scheduleSelector("registerWithTouchDispatcher", this, 0.2f, false);
			}
			
			currentLoadingState++;
			currentT = System.currentTimeMillis();
		}
	}
	
	/**
	 * Timer callback scheduled by the final loading step. It cancels its own schedule so it runs
	 * once, then allows input to leave the scene.
	 */
	public void registerWithTouchDispatcher(float dt){
		unschedule("registerWithTouchDispatcher");
		this.handleKeyPresses = true;
	}
	
	/**
	 * Pulses the node's opacity between 128 and 255 forever, taking 0.75 seconds each way.
	 */
	public void fadePlayButton(CCNode n){
		CCActionEase.CCEaseSineIn fadeDown = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 128));
		CCActionEase.CCEaseSineIn fadeUp = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 255));
		n.runAction(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCSequence.actions(fadeDown, fadeUp)));
	}
	
	/**
	 * Same endless 128–255 opacity pulse as fadePlayButton.
	 */
	public void fadeTapText(CCNode n){
		CCActionEase.CCEaseSineIn fadeDown = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 128));
		CCActionEase.CCEaseSineIn fadeUp = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.75f, 255));
		n.runAction(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCSequence.actions(fadeDown, fadeUp)));
	}
	
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		// A touch lifted after loading finishes starts a 2-second fade into a new GameScene.
		if (handleKeyPresses) {
		    // Fade to gameScene
		    CCDirector.sharedDirector().replaceScene(
		    		CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 2f, GameScene.node(GameScene.class)));
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}
	
	@Override
	public void registerWithKeyDispatcher() {
		/** Specified priority for this key dispatcher. */
		int keyDispatcherPriority_ = -500;
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, keyDispatcherPriority_, true);
	}
	
	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		return true;
	}
	
	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		// A key released after loading finishes starts the same 2-second fade into a new
		// GameScene.
		if (handleKeyPresses) {
		    // Fade to gameScene
		    CCDirector.sharedDirector().replaceScene(
		    		CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 2f, GameScene.node(GameScene.class)));			
		}
	}
	
	/**
	 * Drops the touch registration added in loading step 0 when the scene leaves the stage.
	 */
	@Override
	public void onExit() {
		
		// remove touch detection
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		
		super.onExit();
	}
}
