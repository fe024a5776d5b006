/*
 * Builds and runs the in-game heads-up display as one shared layer. createHud lays out the wave,
 * cash, score, enemy-counter, speed, zoom, air-drop and crate-inventory widgets, schedules a
 * per-frame update and registers for dispatcher events. Game code calls the public update methods
 * as values in the Level singleton change, and update() eases the shown score toward the real
 * score each frame. Wave banners, bonus pop-ups and the lost message run cocos2d action sequences
 * that end in a remove callback, and some also call back into Level. The tutorial hints pair a
 * menu field with a running flag so that a show animation and a hide animation never overlap.
 */
package com.hg.gunsandglory2.hud;

import android.content.pm.PackageManager;
import android.graphics.Paint.Align;
import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCSpawn;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCActionProgressTimer.CCProgressFromTo;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCMenuItem.CCMenuItemSprite;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProgressTimer;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.cocos2dextensions.CountdownAction;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScaleLongPress;
import com.hg.gunsandglory2.cocos2dextensions.RGBNode;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.AirDropPlane;
import com.hg.gunsandglory2.dlc.DlcScene;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectFactory;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

/**
 * Displays the HUD, containing money, score, waves and the enemy counter.
 */
public class HudLayer extends CCLayer implements GameEventReceiver {
    private static final int DUMMY_SCORE_OUTPUT_SPACER = 2;

    /**
     * Raw sound resource loaded into fxGainAirDrop in createHud and played by
     * addFxToAirDropButton.
     */
    private static final int GAIN_AIR_DROP_SOUND = R.raw.generic_coin;

    public static final int UPPER_HUD_AIR_DROP_CRATE_SIZE = 40;
    public static final int UPPER_HUD_CRATE_SIZE = 40;
    public static final int UPPER_HUD_HEIGHT = 40;

	// TAGS
	public static int TAG_SAVE_GAME_SYMBOL = 100;
    // shared instance
	private static HudLayer sharedInstance;
	
	// HUD data    
    private CCLabelAtlas preparationTimer;
    /**
     * Shows "current/total" waves; it is created invisible and rewritten by updateWaveCounter.
     */
    private CCLabelAtlas waveDisplay;
    private CCLabelAtlas currentCoins;
    private CCLabelAtlas currentScore;
    /**
     * Radial progress timer laid over the empty counter sprite; its percentage tracks the share of
     * enemies still alive, from 0 to 100.
     */
    private CCProgressTimer hudEnemyCounterFull;
    private CCLabelAtlas airDropLabel;
    private CCLabelAtlas hudEnemiesLeft;
    /**
     * Also used in createHud to place the crate inventory directly below the enemy counter.
     */
    public CCSprite hudEnemyCounterEmpty;
    private CCSprite hudCash, hudFlag;
    private CCSprite hudZoom, hudSpeedControl;
    /**
     * Long-press variant, because playClicked reads isLongPressRelease() to decide whether a
     * release toggles fast forward.
     */
    public MenuButtonScaleLongPress hudSpeedControlPlay;
    private MenuButtonScale hudSpeedControlPause, hudZoomPlus, hudZoomMinus, airDropButton;
	public CrateInventory boxInventory;
    /**
     * Left x of the score label, reused by createDefenseBonus to centre bonus pop-ups under the
     * score.
     */
    private float hudScoreX;
    private float hudCashX;
    /**
     * Eleven coin effect frames, coin_fx_1 to coin_fx_11, which drive fxAirDropButtonAnimation.
     */
    private ArrayList<CCSpriteFrame> fxAirDropButtonFrames;
    private CCAnimation fxAirDropButtonAnimation;
    private CCSprite fxAirDropButton;
    /**
     * Sound player created once in createHud and restarted on every air-drop gain effect.
     */
    private AudioPlayer fxGainAirDrop;
    
    /// displayed score, nearing the real score
    private int displayedScore;
    // hints menu
    private Menu startWaveHintMenu;
    /**
     * Non-null only while the air-drop hint is on screen or scaling out; it is cleared in
     * hideTutorialSilverCoinsAirDropDone.
     */
    private Menu airDropHintMenu;
    // hints menu touch areas
    private CCMenuItem.CCMenuItemSprite startWaveHintTouchArea;
    private CCMenuItem.CCMenuItemSprite airDropHintTouchArea;
    /**
     * Invisible touch area over the preparation timer; null means updatePreperationHUD must build
     * the timer on its next call.
     */
    private CCMenuItem.CCMenuItemSprite preparationTouchArea;
    // airdropbutton pos y
    private int placeAirDropButtonY;
    // running flags
    private boolean startWaveHintMenuRunning;
    /**
     * True while a show or hide scale action runs on the matching hint menu; the show and hide
     * methods ignore requests while it is set.
     */
    private boolean airDropHintMenuRunning;

    
    //
    // creation / destruction
    //
    
    public static HudLayer sharedInstance() {
        // Lazily creates the layer and calls init() only on first access. createHud is not called
        // here, so the HUD widgets exist only after a caller runs it.
        if (sharedInstance == null) {
            sharedInstance = new HudLayer();
            sharedInstance.init();
        }
        return sharedInstance;
    }

    public static void purgeHudLayer() {
        // Only drops the static reference; the layer is not detached or unregistered here, so the
        // next sharedInstance() call builds a new layer.
        sharedInstance = null;
    }
    
	//
    // initialization
    //
	
    public void createHud() {
    	// HUD creation
    	// ------------
    	
        // preparation timer  
        preparationTouchArea = null;
        
        // wave display label
        waveDisplay = CCLabelAtlas.labelWithString(CCLabelAtlas.class, "0123456789", "fonts/hud_font.png", 16, 32, '.');
        // Reads both wave values from Level; updateWaveCounter rebuilds the same text later.
        waveDisplay.setString(Level.sharedInstance().currentWave + "/" + Level.sharedInstance().waveCount);
        waveDisplay.setAnchorPoint(1.0f, 0.0f);
        // Anchored at its bottom-right corner and inset 2 units from the right and bottom edges.
        waveDisplay.setPosition(contentSize().width - 2.0f, 2.0f);
        waveDisplay.setColor(0xFF, 0xFF, 0xFF);
        waveDisplay.setVisible(false);
		this.addChild(waveDisplay, 100);
        
        boolean displayZoom = true;
        boolean displaySpeed = true;    
        
        // Devices that report multitouch support get no zoom buttons.
        if (ResHandler.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
        	// no zoom buttons if device supports touch screen m-t feature
        	displayZoom = false;
        }
        
        // Sums the heights of the boxes stacked at the top-left, so the air-drop button, its
        // label, its effect sprite and its hint can all be placed below them.
        placeAirDropButtonY = 0;

        if (displayZoom) {
	        // zoom buttons
	        this.hudZoom = CCSprite.spriteWithSpriteFrameName("hud_button_zoom_background.png");
	        this.hudZoom.setAnchorPoint(0.0f, 1.0f);
	        this.hudZoom.setPosition(0.0f, this.contentSize().height);
	        this.addChild(hudZoom, 100);
	
	        CCSprite p1 = CCSprite.spriteWithSpriteFrameName("hud_button_zoom_in.png");
	        CCSprite p2 = CCSprite.spriteWithSpriteFrameName("hud_button_zoom_in.png");
	        this.hudZoomPlus = MenuButtonScale.itemFromNormalSprite(p1, p2, this, "zoomPlusClicked");
	        this.hudZoomPlus.setAnchorPoint(0.5f, 0.5f);
	        // Positions are relative to the menu, which sits at the top-left corner, so negative y
	        // moves down: the plus button is 48 units below the top and the minus button 86.
	        this.hudZoomPlus.setPosition(8.0f + p2.contentSize().width / 2.0f, - (48.0f + p2.contentSize().height / 2.0f));
	        
	        CCSprite m1 = CCSprite.spriteWithSpriteFrameName("hud_button_zoom_out.png");
	        CCSprite m2 = CCSprite.spriteWithSpriteFrameName("hud_button_zoom_out.png");
	        this.hudZoomMinus = MenuButtonScale.itemFromNormalSprite(m1, m2, this, "zoomMinusClicked");
	        this.hudZoomMinus.setAnchorPoint(0.5f, 0.5f);
	        this.hudZoomMinus.setPosition(8.0f + m2.contentSize().width / 2.0f, - (86.0f + m2.contentSize().height / 2.0f));
	        
	        Menu m = Menu.menuWithItems(this.hudZoomPlus, this.hudZoomMinus, null);
			// Priority -100 takes touches ahead of handlers with higher values; cocos2d gives
			// touches to lower numbers first.
			m.setTouchPriority(-100);
	        m.setPosition(0.0f, CCDirector.sharedDirector().winSize().height);
	        m.setAnchorPoint(0.0f, 1.0f);	        
	        // Added through sharedInstance(), which is this layer when createHud runs on the
	        // shared instance.
	        sharedInstance().addChild(m, 101);

            // the air drop button is placed below this box
            placeAirDropButtonY += hudZoom.contentSize().height;
        }
        
        if (displaySpeed) {
	        // speed buttons
	        this.hudSpeedControl = CCSprite.spriteWithSpriteFrameName("hud_button_box.png");
	        this.hudSpeedControl.setAnchorPoint(0.0f, 1.0f);
	        this.hudSpeedControl.setPosition(0.0f, this.contentSize().height);
	        this.addChild(hudSpeedControl, 100);
	        
	        // Fully transparent 44x64 sprite that serves as an enlarged hit area; the visible
	        // pause icon is added as a child with a 2-unit right offset.
	        CCSprite p1 = CCSprite.node(CCSprite.class);
	        p1.setTextureRect(CGGeometry.CGRectMake(0.0f, 0.0f, 44.0f, 64.0f));
	        p1.setAnchorPoint(0.5f, 0.5f);
	        p1.setOpacity(0);
	        CCSprite p11 = CCSprite.spriteWithSpriteFrameName("hud_button_pause.png");
	        p11.setPosition(p1.contentSize().width / 2.0f + 2.0f, p1.contentSize().height / 2.0f);
	        p11.setAnchorPoint(0.5f, 0.5f);	        
	        // The same invisible sprite is passed as both the normal and the selected image, so
	        // only the scale effect of MenuButtonScale shows a press.
	        this.hudSpeedControlPause = MenuButtonScale.itemFromNormalSprite(p1, p1, this, "pauseClicked");
	        this.hudSpeedControlPause.setAnchorPoint(0.5f, 0.5f);
	        this.hudSpeedControlPause.setPosition(22.0f, -22.0f);
	        this.hudSpeedControlPause.addChild(p11, 1);
	        
	        
	        // Transparent 54x40 hit area for the play/fast-forward button; the forward icon is a
	        // child shifted 3 left and 1 down from its centre.
	        CCSprite m1 = CCSprite.node(CCSprite.class);
	        m1.setTextureRect(CGGeometry.CGRectMake(0.0f, 0.0f, 54.0f, 40.0f));
	        m1.setAnchorPoint(0.5f, 0.5f);
	        m1.setOpacity(0);
	        CCSprite m11 = CCSprite.spriteWithSpriteFrameName("hud_button_forward.png");
	        m11.setPosition(m1.contentSize().width / 2.0f - 3.0f, m1.contentSize().height / 2.0f - 1.0f);
	        m11.setAnchorPoint(0.5f, 0.5f);	        
	        this.hudSpeedControlPlay = MenuButtonScaleLongPress.itemFromNormalSprite(m1, m1, this, "playClicked");
	        this.hudSpeedControlPlay.setAnchorPoint(0.5f, 0.5f);
	        this.hudSpeedControlPlay.setPosition(71.0f, -20.0f);
	        this.hudSpeedControlPlay.addChild(m11, 1);
	        
	        Menu m = Menu.menuWithItems(this.hudSpeedControlPause, this.hudSpeedControlPlay, null);
			m.setTouchPriority(-100);
	        m.setPosition(0.0f, CCDirector.sharedDirector().winSize().height);
	        m.setAnchorPoint(0.0f, 1.0f);
	        sharedInstance().addChild(m, 101);

            // the air drop button is placed below this box
            placeAirDropButtonY += hudSpeedControl.contentSize().height;
        }
                
        // air drop button
        CCSprite airDrop_selected = CCSprite.spriteWithSpriteFrameName("coincrate_button.png");
        CCSprite airDrop_disabled = CCSprite.spriteWithSpriteFrameName("coincrate_button_disabled.png");
        // The third sprite is the disabled image, which shows once updateAirDropButton calls
        // setIsEnabled(false).
        airDropButton = MenuButtonScale.itemFromNormalSprite(airDrop_selected, airDrop_selected, airDrop_disabled, this, "airDropClicked");
        // Places the button's top-left at the origin of its menu, which is then moved below the
        // stacked boxes.
        airDropButton.setPosition(airDropButton.contentSize().width / 2.0f, -airDropButton.contentSize().height / 2.0f);
        
        airDropLabel = CCLabelAtlas.labelWithString(CCLabelAtlas.class, "0123456789", "fonts/hud_font.png", 16, 32, '.');
        airDropLabel.setScale(0.75f);
        airDropLabel.setString("" + UserProfile.currentProfile().airDrops());
        // Centres the scaled label on the button: x = half the button width minus half the scaled
        // label width. For example, a 40-wide button and a 32-wide label at 0.75 scale gives 20 -
        // 12 = 8. y is the vertical middle of the button below the stacked boxes, minus half the
        // label height.
        airDropLabel.setPosition(airDropButton.contentSize().width / 2.0f - airDropLabel.contentSize().width * airDropLabel.scale() / 2.0f, CCDirector.sharedDirector().winSize().height - placeAirDropButtonY - airDropButton.contentSize().height / 2.0f - airDropLabel.contentSize().height / 2.0f);
		
        // Must run after both airDropButton and airDropLabel exist, because it enables or disables
        // the one and re-centres the other.
        updateAirDropButton();
        
        Menu m = Menu.menuWithItems(this.airDropButton, null);
		m.setTouchPriority(-100);
        // The menu's top edge sits placeAirDropButtonY below the screen top, which matches the y
        // used for the label and the effect sprite.
        m.setPosition(0.0f, CCDirector.sharedDirector().winSize().height - placeAirDropButtonY);
        m.setAnchorPoint(0.0f, 1.0f);

        fxAirDropButtonFrames = new ArrayList<CCSpriteFrame>();
        // Fetches frames by name from the shared frame cache, so the sheet holding coin_fx_1 to
        // coin_fx_11 must already be loaded.
        for (int e = 1; e <= 11; ++e) {
        	fxAirDropButtonFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("coin_fx_" + e + ".png"));
        }
        
        fxAirDropButtonAnimation = CCAnimation.animationWithFrames(CCAnimation.class, fxAirDropButtonFrames);
        // 11 frames at 0.075 s each make the coin effect last about 0.825 s.
        fxAirDropButtonAnimation.setDelay(0.075f);
        
        fxAirDropButton = CCSprite.spriteWithSpriteFrameName("coin_fx_1.png");
        fxAirDropButton.setPosition(airDropButton.contentSize().width / 2.0f, CCDirector.sharedDirector().winSize().height - placeAirDropButtonY - airDropButton.contentSize().height / 2.0f - fxAirDropButton.contentSize().height / 2.0f);
        fxAirDropButton.setVisible(false);
        
        // Z order 101, 102 and 103 stacks the label over the button and the coin effect over both.
        addChild(m,101);
        addChild(this.airDropLabel,102);
        addChild(this.fxAirDropButton,103);
        
        this.fxGainAirDrop = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, GAIN_AIR_DROP_SOUND);

        // Cash sits at 66% of the width, or centred at 50% when neither the zoom box nor the speed
        // box is shown.
        this.hudCashX = contentSize().width * 0.66f;
        if (!displayZoom && !displaySpeed) {
	    	this.hudCashX = contentSize().width * 0.5f;
	    }
        
        // cash
        hudCash = CCSprite.spriteWithSpriteFrameName("hud_coincounter.png");
        hudCash.setAnchorPoint(0.5f, 1.0f);
        hudCash.setPosition(hudCashX, this.contentSize().height - 2.0f);
        addChild(hudCash, 100);
        
        currentCoins = CCLabelAtlas.labelWithString(CCLabelAtlas.class, "0", "fonts/hud_font.png", 16, 32, '.');
        currentCoins.setAnchorPoint(0.5f, 1.0f);
        // The number is offset 12 units right of the coin icon centre and 3 units lower, so it
        // sits on the icon's text area.
        currentCoins.setPosition(hudCashX + 12.0f, this.contentSize().height - 2.0f - 3.0f);
        currentCoins.setColor(0xFF, 0xFF, 0xFF);
        addChild(currentCoins, 101);
        
        
        // score
        this.hudScoreX = contentSize().width * 0.33f;
        // Score starts at one third of the width, or at the left edge when the left boxes are
        // absent.
        if (!displayZoom && !displaySpeed) {
	    	this.hudScoreX = contentSize().width * 0.0f;
	    }
        
        currentScore = CCLabelAtlas.labelWithString(CCLabelAtlas.class, "0123456789", "fonts/hud_font.png", 16, 32, '.');
        currentScore.setAnchorPoint(0.0f, 1.0f);
        currentScore.setPosition(hudScoreX + 2.0f, this.contentSize().height - 2.0f - 3.0f);
        currentScore.setColor(0xFF, 0xFF, 0xFF);
        addChild(currentScore, 101);
        
        // enemy counter
        hudFlag = CCSprite.spriteWithSpriteFrameName(Level.sharedInstance().enemyFraction.ENEMYCOUNTER_SPRITE);
        hudFlag.setAnchorPoint(1.0f, 1.0f);
        hudFlag.setPosition(contentSize().width, contentSize().height);
        addChild(hudFlag, 101);
        
        hudEnemyCounterEmpty = CCSprite.spriteWithSpriteFrameName("hud_enemycounter_empty.png");
        hudEnemyCounterEmpty.setAnchorPoint(1.0f, 1.0f);
        hudEnemyCounterEmpty.setPosition(contentSize().width, contentSize().height);
        addChild(hudEnemyCounterEmpty, 100);
        
        hudEnemyCounterFull = CCProgressTimer.progressWithFile(CCProgressTimer.class, "fx/hud_enemycounter_full.png");
        hudEnemyCounterFull.setType(CCProgressTimer.CCProgressTimerType.kCCProgressTimerTypeRadialCCW);
        hudEnemyCounterFull.setPercentage(100.0f);
        // Centres the progress timer over the top-right corner so that it covers
        // hudEnemyCounterEmpty, which is anchored at that same corner.
        hudEnemyCounterFull.setPosition(contentSize().width - hudEnemyCounterFull.contentSize().width / 2.0f, contentSize().height - hudEnemyCounterFull.contentSize().height / 2.0f);
        addChild(hudEnemyCounterFull, 100);
        
        
        // crate inventory
        CCSprite px = CCSprite.spriteWithSpriteFrameName("crateslot_button_empty.png");
		boxInventory = CrateInventory.itemFromNormalSprite(px, px);
		Menu m1 = Menu.menuWithItems(boxInventory);
		m1.setTouchPriority(-100);
		// Offsets are relative to m1's content size and drop the crate slot below the enemy
		// counter by that counter's height plus half the slot height.
		boxInventory.setPosition(m1.contentSize().width / 2.0f - boxInventory.contentSize().width / 2.0f, m1.contentSize().height / 2.0f - hudEnemyCounterEmpty.contentSize().height - boxInventory.contentSize().height / 2.0f);
		sharedInstance().addChild(m1);
        
        // update
        this.refillEnemyCounter();
        this.updateCashCounter();
        this.updateScoreCounter();
        this.scheduleUpdate();
        
        // register to game events
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this,
        		4,  // game pause
        		5,  // game resume
        		80, // show tutorial start wave
        		81, // hide tutorial start wave
        		82, // show tutorial silver coins air drop
        		83, // hide tutorial silver coins air drop
        		85); // update air drop button
    }
    
    //
    // update
    //
    
    public void update(float dt) {
    	// Only moves the shown score upward; if the real score drops below it, nothing changes.
    	if (this.displayedScore < Level.sharedInstance().currentScore()) {
    		++this.displayedScore;
    		// Each frame adds 1 and then a fifth of the remaining gap using integer division, so
    		// it never overshoots. For example, from 0 toward 100 it goes to 1 + 99/5 = 20, then
    		// 21 + 79/5 = 36. Once the gap is under 5, it advances by 1 per frame.
    		this.displayedScore += (Level.sharedInstance().currentScore() - this.displayedScore) / 5;
    		this.updateScoreCounter();
    	}
    }
	
	//
    // touch events
    //
	public void playClicked() { 
		// Releasing a long press while fast forward is off keeps it off; any other press, or a
		// long-press release while it is on, toggles the state.
		if (hudSpeedControlPlay.isLongPressRelease() && !Director.isFastForwardEnabled()) {
			Director.setFastForwardEnabled(false);
		} else {
			Director.setFastForwardEnabled(!Director.isFastForwardEnabled());
		}
		
		if (Director.isFastForwardEnabled()) {
		    // Turning fast forward on during preparation time flags a preparation speed-up on
		    // Level and counts user event 9.
		    if (Level.sharedInstance().preparationTime > 0.0f) {
		        Level.sharedInstance().preparationSpeedUp = true;
		        UserProfile.currentProfile().countUserEvent(9);
		    }
		}
	}
	
	public void pauseClicked() {
		CCScene runningScene = CCDirector.sharedDirector().runningScene();
		// Opens the pause menu only when the running scene is a GameScene; in any other scene the
		// tap does nothing.
		if (runningScene instanceof GameScene) {
			((GameScene) runningScene).enablePauseMenu();
		}
	}
	
	public void zoomPlusClicked() {
		BackgroundMap.currentMap().zoomIn(true);
		// After the animated zoom step, calls zoomIn(false) 0.2 s later through zoomPlusDone.
		CCScheduler.sharedScheduler().scheduleSelector("zoomPlusDone", this, 0.2f, false);
	}
	
	public void zoomMinusClicked() {
		BackgroundMap.currentMap().zoomOut(true);
		CCScheduler.sharedScheduler().scheduleSelector("zoomMinusDone", this, 0.2f, false);
	}
	
	public void zoomPlusDone(float dt) {
		BackgroundMap.currentMap().zoomIn(false);
		// Unschedules itself, so the delayed zoom call fires exactly once per click.
		CCScheduler.sharedScheduler().unscheduleSelector("zoomPlusDone", this);
	}
	
	public void zoomMinusDone(float dt) {
		BackgroundMap.currentMap().zoomOut(false);
		CCScheduler.sharedScheduler().unscheduleSelector("zoomMinusDone", this);
	}
	
	public void updateAirDropButton() {
		// Enabled only if no air drop has been done in this level yet and the player either owns
		// air drops or in-app billing is allowed, which lets a tap open the shop.
		if (Level.sharedInstance().getAirDropsDone() < 1 && (UserProfile.currentProfile().airDrops() > 0 || Main.getInstance().inappBillingAllowed())) {
			this.airDropButton.setIsEnabled(true);
		} else {
			this.airDropButton.setIsEnabled(false);
		}
		
		// Capped at 99 so the label never exceeds two digits. It is re-centred because the width
		// changes with the digit count, while the y position is kept.
		this.airDropLabel.setString("" + Math.min(UserProfile.currentProfile().airDrops(), 99));
		this.airDropLabel.setPosition(this.airDropButton.contentSize().width / 2.0f - this.airDropLabel.contentSize().width * this.airDropLabel.scale() / 2.0f, this.airDropLabel.position.y);
	}
	
	public void addFxToAirDropButton() {
		this.fxAirDropButton.setVisible(true);
		// Plays the coin animation once, then hideFxAirDropButton hides the sprite again.
		FxAnimation.CCAnimateEx a = FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, this.fxAirDropButtonAnimation);
    	CCCallFunc c = CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideFxAirDropButton");
    	CCActionInterval.CCSequence s = CCActionInterval.CCSequence.actions(a, c);
    	this.fxAirDropButton.runAction(s);
    	
    	Sound.startSound(this.fxGainAirDrop);
	}
	
	public void hideFxAirDropButton() {
		this.fxAirDropButton.setVisible(false);
	}
	
	public void airDropClicked() {
		// A press on a disabled button is ignored.
		if (this.airDropButton.isEnabled()) {
			// Using the button counts as having seen air-drop tutorial 15, and event 83 hides that
			// hint.
			UserProfile.currentProfile().setTutorialDisplayed(15);
	    	GameEventDispatcher.sharedDispatcher().queueMessage(83);
	        if (UserProfile.currentProfile().airDrops() > 0) {
	        	CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
	        	
	        	// Converts the screen centre into map coordinates by undoing the map's translation
	        	// and scale. For example, a map x of -200 at scale 2 on a 480-wide screen gives
	        	// 100 + 120 = 220.
	        	float targetX = (-BackgroundMap.currentMap().position.x / BackgroundMap.currentMap().scale()) + winSize.width / 2.0f / BackgroundMap.currentMap().scale();
	        	float targetY = (-BackgroundMap.currentMap().position.y / BackgroundMap.currentMap().scale()) + winSize.height / 2.0f / BackgroundMap.currentMap().scale();
	
	        	float centerX;
	        	float centerY;
	        	boolean mayDrop = false;
	        	
	        	// use fake object and collision to test for a safe position
	    		GameObject virtualG = new GameObject();
	    		CollisionObjectCircle virtualC = new CollisionObjectCircle();
	    		// A virtual circle of radius 24 on a throwaway object probes for collisions
	    		// without adding anything to the map.
	    		virtualC.initWithRadius(virtualG, 24, new int[]{24, 24, 24});

	    		// position fake object to default
	    		centerX = targetX; 
	    		centerY = targetY;
	    		// Starts at the screen centre; step 0 of the spiral tests this exact point.
	    		virtualG.setPosition(targetX, targetY);
	    		
	        	float rangeOffset = 0.0f;
	        	float xOffset;
	        	float yOffset;
	        	
	        	// search outwards on a spiral for a free position
	        	while (rangeOffset < 100.0f && !mayDrop) {
	        		xOffset = (float)Math.sin(0.25f * rangeOffset) * rangeOffset * 1.25f;
	        		yOffset = (float)Math.cos(0.25f * rangeOffset) * rangeOffset;
	        		if (!CollisionManager.sharedInstance().checkCollision(virtualC, xOffset, yOffset)) {
	        			mayDrop = true;
	        			centerX = targetX + xOffset;
	        			centerY = targetY + yOffset;
	        		}
	        		rangeOffset += 1.0f;
	        	}
	
	        	if (mayDrop) {
		    		AirDropPlane a = AirDropPlane.createWithData(centerX, centerY, 1, 1.0f, 90.0f);
		    		BackgroundMap.currentMap().addChild(a, 1);
		    		
		    		// Raising the done count makes the next updateAirDropButton call disable the
		    		// button, so only one air drop per level goes through this path.
		    		Level.sharedInstance().increaseAirDropsDone();
		    		Level.sharedInstance().getAirDropPreperationTimeBonus();
	        		// The air drop is paid only after a plane was actually placed.
	        		UserProfile.currentProfile().payAirDrops(1);
	        		this.updateAirDropButton();
	        	}
	        } else if (Main.getInstance().inappBillingAllowed() && !GameScene.isRestartRequested()) {        		
	        	UnitManagerCollection.sharedInstance().unregisterWithTouchDispatcher();
	        	
	        	MainActivity.instance.hideAd();
	        	GameScene.requestDLCShop();
	        	GameEventDispatcher.sharedDispatcher().queueMessage(4);
	    		Sound.stopAllSfx();
	    		Sound.onSystemPause();
	        	CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, DlcScene.node(DlcScene.class)));
	        }
		}
	}
    
	//
	// methods
	//

	public void modifyEnemiesLeft() {
		// stop, if actually doing an action
		if(CCActionManager.sharedManager().numberOfRunningActionsInTarget(hudEnemiesLeft) != 0)
			return;
		
		// Runs a scale step, calls updateEnemyCounter in the middle, and then runs the reverse
		// step so the timer ends at its starting scale.
		if(this.hudEnemyCounterFull != null)
		{		
			// scale action
			CCScaleBy scaleAction = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.2f, 1);
			
			// scale, update counter, scale back
			hudEnemyCounterFull.runAction(CCSequence.actions(scaleAction, CCCallFunc.actionWithTarget(CCCallFunc.class, this, "updateEnemyCounter"), scaleAction.reverse()));
		}
	}
    
    /**
     * Precondition: updatePreperationHUD has run, so preparationTouchArea and preparationTimer are
     * non-null. The touch area is removed together with its parent menu.
     */
    public void removePreperationHUD(int currentWave) {
	    // remove timer
	    preparationTouchArea.parent().removeFromParentAndCleanup(true);
	    preparationTouchArea = null;
	    preparationTimer.removeFromParentAndCleanup(true);
	    preparationTimer = null;
	    
	    // display wave number
	    String message = ResHandler.getString(R.string.T_HUD_WAVE) + " " + currentWave + "/" + Level.sharedInstance().waveCount;
	    LabelTTF enterWave = LabelTTF.labelWithString(message,
	    		CCDirector.sharedDirector().winSize().width,
	    		Align.CENTER,
	    		GameConfig.HudConfig.waveInfoFont,
	    		48,
	    		new ccColor3B(0x35, 0x08, 0x08));
	    enterWave.setAnchorPoint(0.5f, 0.5f);
	    enterWave.setColor(0xE1, 0x12, 0x12);
	    enterWave.setPosition(CCDirector.sharedDirector().winSize().width / 2,CCDirector.sharedDirector().winSize().height / 2);
	    enterWave.setScale(0.1f);
	    enterWave.setOpacity(0);
	    
	    this.addChild(enterWave);
	    
	    // Grows to 1.5x over 1.5 s while fading in over the first 0.75 s, holds for 1 s, fades out
	    // over 0.5 s, then disableWaveLabel removes the banner, about 3 s in all.
	    CCSequence seq =
	        CCSequence.actions(
	            CCSpawn.actions(CCScaleTo.actionWithDuration(CCScaleTo.class, 1.5f, 1.5f),
				                            CCFadeTo.actionWithDuration(CCFadeTo.class, 0.75f, 0xFF)),
				                            CCDelayTime.actionWithDuration(CCDelayTime.class, 1.0f),
				                            CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f, 0x00),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "disableWaveLabel"));
	    
	    enterWave.runAction(seq);
    }
    
	public void updatePreperationHUD(String text) {
		// The first call builds the invisible touch area and the timer label; later calls only
		// change the text.
		if(this.preparationTouchArea == null) {
			// initialize timer
			CCSprite sp = CCSprite.node(CCSprite.class);
			// Invisible 100x100 sprite that makes the top-right corner tappable to call
			// preparationTimerClicked.
			sp.setTextureRect(CGGeometry.CGRectMake(CCDirector.sharedDirector().winSize().width - 100, 0, 100, 100));
			sp.setOpacity(0);
	
			this.preparationTouchArea =
					CCMenuItemSprite.itemFromNormalSprite(sp, sp, this, "preparationTimerClicked");
			
			Menu m = Menu.menuWithItems(this.preparationTouchArea);
			m.setTouchPriority(-100);
			m.setPosition(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
	
			sharedInstance().addChild(m);
	
			preparationTimer = CCLabelAtlas.labelWithString(CCLabelAtlas.class, text, "fonts/hud_font.png", 16, 32, '.');
			preparationTimer.setAnchorPoint(0.5f, 0.5f);
			preparationTimer.setPosition(contentSize().width - 25.0f, CCDirector.sharedDirector().winSize().height - 22.0f);
			addChild(preparationTimer, 101);
		} else {
			// Pulses the label from 1.2x down to 1.0 over 0.2 s only when the text really changes
			// and no preparation speed-up is active.
			if(!preparationTimer.string().equals(text) && !Level.sharedInstance().preparationSpeedUp ) {
				preparationTimer.setScale(1.2f);
				preparationTimer.runAction(CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 1.0f));
			}
			// The text is always set, even when it is unchanged or no pulse runs.
			preparationTimer.setString(text);
		}
	}
	
	public void preparationTimerClicked(Object sender) {
	    // hide pulsing hint, if active
	    hideTutorialStartWave();
		// Hides the start-wave hint first, then passes the tapped item on to Level.
		Level.sharedInstance().onPreparationTimerClicked(sender);
	}
	
	// display quick tutorial for start wave label
	public void showTutorialStartWave() {
		// Creates the hint only when none exists and no animation runs, so repeated event 80 calls
		// do not stack hints.
		if(this.startWaveHintMenu == null && !this.startWaveHintMenuRunning) {
			
			// generate touch sprite
			CCSprite s = CCSprite.spriteWithSpriteFrameName("textbox_wavecounter_hint.png");
			this.startWaveHintTouchArea = CCMenuItemSprite.itemFromNormalSprite(s, s, this, "showStartWaveClicked");
			this.startWaveHintTouchArea.setAnchorPoint(1.0F, 1.0f);
	
			this.startWaveHintMenu = Menu.menuWithItems(this.startWaveHintTouchArea);
			// Priority -99 makes this hint receive touches right after the -100 HUD menus.
			this.startWaveHintMenu.setTouchPriority(-99);
			this.startWaveHintMenu.setPosition(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
			
			this.startWaveHintMenu.setScale(0.0f);
	
			LabelTTF l1;
			// The tip text is chosen by the device type reported by CCDeviceConfig.
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				l1 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_QUICK_TIP_SKIP_TIME_XPERIA), 82, Align.CENTER, GameConfig.HudConfig.quickTutorialFont, 12);
			} else {
				l1 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_QUICK_TIP_SKIP_TIME), 82, Align.CENTER, GameConfig.HudConfig.quickTutorialFont, 12);
			}
			l1.setAnchorPoint(0.0f, 0.5f);
			l1.setColor(0, 0, 0);
	        // The text starts 22 units from the left edge and sits 19 units below the vertical
	        // centre of the box.
	        l1.setPosition(22.0f, this.startWaveHintTouchArea.contentSize().height / 2.0f - 19.0f);
			
			this.startWaveHintTouchArea.addChild(l1, 1);
			
			sharedInstance().addChild(this.startWaveHintMenu, 199);
			// Set for the scale-in and cleared by showTutorialStartWaveDone; a hide request during
			// these 0.5 s is ignored, so the hint stays up.
			this.startWaveHintMenuRunning = true;
			CCSequence seq =
		        CCSequence.actions(
		    		CCEaseSineIn.actionWithAction(CCEaseSineIn.class,
		    				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 1.0f)),
		    		CCCallFunc.actionWithTarget(CCCallFunc.class, this, "showTutorialStartWaveDone"));
	
			this.startWaveHintMenu.runAction(seq);
		}
	}
		
	public void showTutorialStartWaveDone() {
		this.startWaveHintMenuRunning = false;
	}
	
	public void showStartWaveClicked() {
		// Tapping the hint records tutorial 11 as seen before it hides.
		UserProfile.currentProfile().setTutorialDisplayed(11);
		hideTutorialStartWave();
	}
	
	// hide quick tutorial label
	public void hideTutorialStartWave() {
		// Hides only a hint that exists and is idle; removal happens in the done callback after
		// the 0.5 s scale-out.
		if(this.startWaveHintMenu != null && !this.startWaveHintMenuRunning) {
			
        	CCSequence seq =
        	        CCSequence.actions(
        	        		CCEaseSineIn.actionWithAction(CCEaseSineIn.class,
        	        				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 0.0f)),
        	              CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideTutorialStartWaveDone"));

			this.startWaveHintMenu.runAction(seq);
			this.startWaveHintMenuRunning = true;
		}
	}
	
	public void hideTutorialStartWaveDone() {
    	// Clears the flag and removes the menu, so a later show call can build a fresh hint.
    	this.startWaveHintMenuRunning = false;
		if (this.startWaveHintMenu != null) {
			this.startWaveHintMenu.removeFromParentAndCleanup(true);
			this.startWaveHintMenu = null;
		}
	}
	
	// display quick tutorial for the air drop button
	public void showTutorialSilverCoinsAirDrop() {
		// Same guard as the start-wave hint: no hint is built while one exists or is animating.
		if (this.airDropHintMenu == null && !this.airDropHintMenuRunning) {
			// generate touch sprite
			CCSprite s = CCSprite.spriteWithSpriteFrameName("textbox_wavecounter_hint.png");
			// Reuses the wave-counter hint box mirrored horizontally, since this hint sits on the
			// left side below the air-drop button.
			s.setFlipX(true);
			this.airDropHintTouchArea = CCMenuItemSprite.itemFromNormalSprite(s, s, this, "tutorialAirDropClicked");
			this.airDropHintTouchArea.setAnchorPoint(0.0f, 1.0f);
	
			this.airDropHintMenu = Menu.menuWithItems(this.airDropHintTouchArea);
			this.airDropHintMenu.setTouchPriority(-99);
			// Placed 16 units in from the left and 16 below the stacked top-left boxes.
			this.airDropHintMenu.setPosition(16.0f, CCDirector.sharedDirector().winSize().height - placeAirDropButtonY - 16.0f);
			
	        this.airDropHintMenu.setScale(0.0f);
	
	        LabelTTF l1;
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				l1 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_QUICK_TIP_COIN_CARGO_XPERIA), 82, Align.CENTER, GameConfig.HudConfig.quickTutorialFont, 12);
			} else {
				l1 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_QUICK_TIP_COIN_CARGO), 82, Align.CENTER, GameConfig.HudConfig.quickTutorialFont, 12);
			}
			l1.setAnchorPoint(0.0f, 0.5f);
			l1.setColor(0, 0, 0);
	        // The text begins 49 units in, to clear the mirrored pointer side of the box.
	        l1.setPosition(49.0f, this.airDropHintTouchArea.contentSize().height / 2.0f - 19.0f);
			
			this.airDropHintTouchArea.addChild(l1, 1);
			
			// On that device type, an extra button icon is attached to the hint.
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
				CCSprite triangleButton = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_triangle.png");
				triangleButton.setAnchorPoint(0.5f, 1.0f);
				triangleButton.setPosition(90.0f, 3.0F);
				this.airDropHintTouchArea.addChild(triangleButton, 2);
			}

	        sharedInstance().addChild(this.airDropHintMenu, 199);
			// Cleared by showTutorialAirDropDone after the 0.5 s scale-in; until then hide
			// requests are ignored.
			this.airDropHintMenuRunning = true;
			
			CCSequence seq =
		        CCSequence.actions(
		    		CCEaseSineIn.actionWithAction(CCEaseSineIn.class,
		    				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 1.0f)
	        		),
	        		CCCallFunc.actionWithTarget(CCCallFunc.class, this, "showTutorialAirDropDone"));
			this.airDropHintMenu.runAction(seq);
		}
	}
	
	public void showTutorialAirDropDone() {
		this.airDropHintMenuRunning = false;
	}
	
	// hide quick tutorial label
	public void hideTutorialSilverCoinsAirDrop() {
		// Ignored while the hint is absent or still animating; the menu is removed in
		// hideTutorialSilverCoinsAirDropDone.
		if(this.airDropHintMenu != null && !this.airDropHintMenuRunning) {
        	CCSequence seq =
        	        CCSequence.actions(
        	        		CCEaseSineIn.actionWithAction(CCEaseSineIn.class,
        	        				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 0.0f)),
        	              CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideTutorialSilverCoinsAirDropDone"));

			this.airDropHintMenu.runAction(seq);
			this.airDropHintMenuRunning = true;
		}
	}
	
	public void tutorialAirDropClicked() {
		// Marks air-drop tutorial 15 as seen, the same id airDropClicked records.
		UserProfile.currentProfile().setTutorialDisplayed(15);
		hideTutorialSilverCoinsAirDrop();
	}
	
	public void hideTutorialSilverCoinsAirDropDone() {
		// Clears the flag before removal so later show calls are not blocked.
		this.airDropHintMenuRunning = false;
		if (this.airDropHintMenu != null) {
			this.airDropHintMenu.removeFromParentAndCleanup(true);
			this.airDropHintMenu = null;
		}
	}
    
	public void disableWaveLabel(CCNode node) {
		// Action callback that detaches the wave banner once its sequence ends.
		node.removeFromParentAndCleanup(true);
	}
	
    public void refillEnemyCounter() {
    	// With no enemies in the level, the counter is left as it is; otherwise it animates from
    	// empty to full in 0.25 s.
    	if (Level.sharedInstance().enemiesMax() > 0) {
        	hudEnemyCounterFull.runAction(CCProgressFromTo.actionWithDuration(CCProgressFromTo.class, 0.25f, 0.0f, 100.0f));
    	}
    }

    public void updateEnemyCounter() {
    	if (Level.sharedInstance().enemiesMax() > 0) {
        	// Target percent = alive × 100 / max with integer division, for example 7 of 20 gives
        	// 35. The zero check above keeps this division safe, and the tween starts from the
        	// current percentage.
        	hudEnemyCounterFull.runAction(CCProgressFromTo.actionWithDuration(CCProgressFromTo.class, 0.25f, hudEnemyCounterFull.percentage(), Level.sharedInstance().enemiesAlive() * 100 / Level.sharedInstance().enemiesMax()));
    	}
    }
    
    public void updateCashCounter() {
    	// Cash changes also refresh each factory's price colours, so items the player can now
    	// afford or not are recoloured at once.
    	currentCoins.setString(Integer.toString(Level.sharedInstance().currentCash()));
    	for (GameObjectFactory f : Level.sharedInstance().factories) {
    		f.updatePriceColors();
    	}
    }
    
    /// creates a string with leading zeroes to represent the given number with the given maximal number of digits
    public String scoreWithDigits(int score, int digits) {
    	// Builds from the least significant digit and keeps only the lowest `digits` digits. For
    	// example, 42 with 6 digits gives "000042", 1234567 gives "234567", and 0 digits gives an
    	// empty string.
    	String scoreText = "";
    	for (int i = 0; i < digits; ++i) {
    		scoreText = (score % 10) + scoreText;
    		score /= 10;
    	}
    	
    	return scoreText;
    }
    
    public void updateScoreCounter() {
    	// Shows the eased displayedScore, not Level's real score, as six zero-padded digits.
    	currentScore.setString(scoreWithDigits(this.displayedScore, 6));
    }
    
    // builds the "counter:bonus" label text
    public String getDefenseBonusString(int counter) {
    	int bonusPerBlock = Level.sharedInstance().getDefenseComboMultiplier();
    	// For example, counter 3 with multiplier 50 gives "3:50".
    	String strBuf = counter + ":" + bonusPerBlock;
    	return strBuf;
    }
    
    public void createDefenseBonus(int counter, boolean countdownToZero) {
    	// Fixed at 1.0, but every offset and scale below is multiplied by it, so changing it
    	// resizes the whole pop-up as one.
    	float scale_factor = 1.0f;
    	
    	int bonusPerBlock = Level.sharedInstance().getDefenseComboMultiplier();
    	String strBuf = getDefenseBonusString(counter);
    	// Container for star, bar and label, so one action sequence scales, moves and fades them
    	// together.
    	RGBNode n = RGBNode.node(RGBNode.class);
    	
        CCLabelAtlas l1 = CCLabelAtlas.labelWithString(CCLabelAtlas.class, strBuf, "fonts/hud_font.png", 16, 32, '.');
    	l1.setPosition(44.0f * scale_factor, -18.0f * scale_factor);
        l1.setColor(0xFF, 0xAA, 0x19);
        l1.setScale(scale_factor);

        CCSprite s1, s2;
        CCActionInterval.CCSequence seq;
        
    	// The normal variant shows the full star and energy bar, bounces in over 0.75 s, waits 0.5
    	// s, calls Level.gainDefenseBonus with this node, drifts up 32 units while fading over 0.5
    	// s, and is then removed.
    	if (!countdownToZero) {
	        s1 = CCSprite.spriteWithSpriteFrameName("star_base_1.png");
	        
	        s2 = CCSprite.spriteWithFile("fx/star_base_energybar_full.png");
	
	        seq = CCSequence.actions(
	            CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f * 1.0f, 1.0f)),
	            CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f),
	            CCCallFuncN.actionWithTarget(CCCallFuncN.class, Level.sharedInstance(), "gainDefenseBonus"),
	            CCSpawn.actions(
	                CCMoveBy.actionWithDuration(CCMoveBy.class, 0.5f, 0.0f, 32.0f),
	                CCFadeOut.actionWithDuration(CCFadeOut.class, 0.5f)
	            ),
	            CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeDefenseBonus")
	        );
    	} else {
	        s1 = CCSprite.spriteWithSpriteFrameName("star_base_damaged_1.png");
	        
	        s2 = CCSprite.spriteWithSpriteFrameName("star_base_energybar_empty.png");
	        
	        // The countdown variant shows the damaged star and empty bar and runs CountdownAction
	        // on the label and node over 1 s; this branch makes no gainDefenseBonus call.
	        seq = CCSequence.actions(
	            CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f * 1.0f, 1.0f)),
	            CountdownAction.actionWithDurationCounterAndLabel(CountdownAction.class, 1.0f, counter, l1, n),
	            CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f),
	            CCSpawn.actions(
	                CCMoveBy.actionWithDuration(CCMoveBy.class, 0.5f, 0.0f, 32.0f),
	                CCFadeOut.actionWithDuration(CCFadeOut.class, 0.5f)
	            ),
	            CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeDefenseBonus")
	        );
    	}
		s1.setAnchorPoint(0.5f, 0.5f);
		s1.setScale(0.75f * scale_factor);
        s1.setPosition(20.0f * scale_factor, 0.0f);
    	
		s2.setAnchorPoint(0.5f, 0.5f);
		s2.setScale(0.75f * scale_factor);
        s2.setPosition(20.0f * scale_factor, 0.0f);
        
    	// Z order puts the bar behind the star and the label on top.
    	n.addChild(s1, 2);
    	n.addChild(s2, 1);
    	n.addChild(l1, 3);
    	
    	// The tag holds the total bonus, multiplier × counter, for example 50 × 3 = 150; the node
    	// carrying it is what the CCCallFuncN callback receives.
    	n.setTag(bonusPerBlock * counter);
    	
    	n.setScale(0.0f);
    	// Starts at scale 0 for the bounce-in and is centred under the score label, 60 units below
    	// the top of the layer.
    	n.setPosition(hudScoreX + currentScore.contentSize().width / 2.0f - l1.contentSize().width * scale_factor / 2.0f - 44.0f * scale_factor / 2.0f , this.contentSize().height - 60.0f);
        n.runAction(seq);

        addChild(n, 102);
    }
    
    public void removeDefenseBonus(CCNode o) {
        o.removeFromParentAndCleanup(true);
    }
    
    public void createWaveBonus(int waveNumber, boolean finalWave) {
    	// The bonus grows with the wave number, for example multiplier 25 on wave 4 gives 100.
    	int bonusPerWave = Level.sharedInstance().getWaveBonusMultiplier() * waveNumber;
    	float waitMoveTime = 1.0f;
    	ccColor3B darkred = new ccColor3B(0x35, 0x08, 0x08);
    	
    	// The final wave holds the banner 2 s instead of 1 s before it fades.
    	if (finalWave) waitMoveTime = 2.0f;
    	
        String text;
    	if (finalWave) {
    		text = ResHandler.getString(R.string.T_HUD_BONUS_FINAL_WAVE) + " ";
    	} else {
    		text = ResHandler.getString(R.string.T_HUD_BONUS_WAVE) + " ";
        }
        
        text += bonusPerWave;
        
        LabelTTF l1 = LabelTTF.labelWithString(text,
        		CCDirector.sharedDirector().winSize().width,
        		Align.CENTER,
        		GameConfig.HudConfig.waveBonusFont,
        		34,
        		darkred);
        
        l1.setAnchorPoint(0.5f, 0.5f);
        l1.setColor(0xFF, 0xAA, 0x19);
        l1.setPosition(CCDirector.sharedDirector().winSize().width / 2, CCDirector.sharedDirector().winSize().height / 2);
        l1.setScale(0.0f);
        // The tag carries the bonus amount on the node that gainWaveBonus receives through
        // CCCallFuncN.
        l1.setTag(bonusPerWave);
        
        this.addChild(l1);

        if (finalWave) {
            LabelTTF l2 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_HUD_WON),
            		CCDirector.sharedDirector().winSize().width,
            		Align.CENTER,
            		GameConfig.HudConfig.waveBonusFont,
            		34,
            		darkred);

            l2.setAnchorPoint(0.5f, 0.0f);
            l2.setColor(0xFF, 0xAA, 0x19);
            // The "won" label is a child of l1, anchored bottom-centre at l1's top edge, so it
            // scales and fades with the bonus text.
            l2.setPosition(l1.contentSize().width / 2, l1.contentSize().height);
            l2.setScale(1.5f);

            l1.addChild(l2);
        }
        
        // 0.25 s delay, 0.75 s bounce-in, 1 s hold, then gainWaveBonus; then 1 s or 2 s of
        // waiting, a 1 s drift of 16 units with fade, and removal: about 4 s, or 5 s on the final
        // wave.
        CCSequence seq =
            CCSequence.actions(
        		CCDelayTime.actionWithDuration(CCDelayTime.class, 0.25f),
                CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f, 1.0f)),
                CCDelayTime.actionWithDuration(CCDelayTime.class, 1.0f),
                CCCallFuncN.actionWithTarget(CCCallFuncN.class, Level.sharedInstance(), "gainWaveBonus"),
                CCDelayTime.actionWithDuration(CCDelayTime.class, waitMoveTime),
                CCSpawn.actions(
                    CCMoveBy.actionWithDuration(CCMoveBy.class, 1.0f, 0.0f, 16.0f),
                    CCFadeOut.actionWithDuration(CCFadeOut.class, 1.0f)
                ),
                CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeWaveBonus")
            );
        
        l1.runAction(seq);
    }

    public void removeWaveBonus(CCNode o) {
        o.removeFromParentAndCleanup(true);
    }
    
    public void createLevelLost() {
        LabelTTF l = LabelTTF.labelWithString(ResHandler.getString(R.string.T_HUD_LOST),
        		CCDirector.sharedDirector().winSize().width,
        		Align.CENTER,
        		GameConfig.HudConfig.levelLostFont,
        		34,
        		new ccColor3B(0x35, 0x08, 0x08));
        
        l.setAnchorPoint(0.5f, 0.5f);
        l.setColor(0xFF, 0xAA, 0x19);
        l.setPosition(CCDirector.sharedDirector().winSize().width / 2, CCDirector.sharedDirector().winSize().height / 2);
        l.setScale(0.1f);
        
        this.addChild(l);

        // Bounces in over 0.75 s, holds 3 s, then drifts and fades over 1 s before removeLevelLost
        // detaches it; unlike the bonus banners, nothing in Level is called.
        CCSequence seq =
            CCSequence.actions(
            CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f, 1.0f)),
            CCDelayTime.actionWithDuration(CCDelayTime.class, 3.0f),
                CCSpawn.actions(
                    CCMoveBy.actionWithDuration(CCMoveBy.class, 1.0f, 0.0f, 16.0f),
                    CCFadeOut.actionWithDuration(CCFadeOut.class, 1.0f)
                ),
                CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeLevelLost")
            );
        
        l.runAction(seq);
    }
    
    public void removeLevelLost(CCNode o) {
        o.removeFromParentAndCleanup(true);
    }
    
    public void updateWaveCounter() {
        // Rewrites the same "current/total" text that createHud set.
        waveDisplay.setString(Level.sharedInstance().currentWave + "/" + Level.sharedInstance().waveCount);
    }
    
    //
    // destruction
    //
    
    public void dispose() {
		// Clears only the static reference, like purgeHudLayer.
		sharedInstance = null;
	}
	
	public void disableFastForward() {
		// While fast forward is on, this simulates a tap on the play button: unselected() resets
		// its pressed look and activate() runs its callback, playClicked, which toggles fast
		// forward.
		if (Director.isFastForwardEnabled()) {
    		hudSpeedControlPlay.unselected();
	    	hudSpeedControlPlay.activate();
    	}
	}
	
	/**
	 * Implements GameEventReceiver.handleEvent for HUD
	 */
	public void handleEvent(Message event) {
        switch (event.what) {
        case 5: // game resume
    		// Resume and pause act on every direct child of the HUD, both its scheduled selectors
    		// and its running actions, so banners and hint animations freeze and continue
    		// together; null children are skipped.
    		for (CCNode c : children()) {
    			if (c != null) {
    				CCScheduler.sharedScheduler().resumeTarget(c);
    				CCActionManager.sharedManager().resumeTarget(c);
    			}
    		}
        	break;
        case 4: // game pause
    		for (CCNode c : children()) {
    			if (c != null) {
    				CCScheduler.sharedScheduler().pauseTarget(c);
    				CCActionManager.sharedManager().pauseTarget(c);
    			}
    		}
        	break;
        case 80:
        	showTutorialStartWave();
    		break;
        case 81:
        	hideTutorialStartWave();
    		break;
        case 82:
        	showTutorialSilverCoinsAirDrop();
    		break;
        case 83:
        	hideTutorialSilverCoinsAirDrop();
    		break;
        case 85:
        	updateAirDropButton();
        	// Refreshes the enabled state and count first, then plays the coin effect and sound
        	// over the button.
        	addFxToAirDropButton();
        	break;
        }
	}
	
	
	//
	// accessors / mutators
	//
	
	public int placeAirDropButtonY() {
		// Total height of the stacked top-left boxes, so other code can place elements below them
		// the way the air-drop hint does.
		return placeAirDropButtonY;
	}
}
