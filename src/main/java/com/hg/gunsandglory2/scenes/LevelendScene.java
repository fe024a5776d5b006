/*
 * Presents the results of a finished level and moves its score into the player's profile.
 * initWithStatus first records stars, unlocks and one-time popup flags, then builds the screen.
 * onEnterTransitionDidFinish starts a chain of cocos2d actions whose callbacks, named as strings,
 * run the star reveals, the glory-coin flights, the coin, unit and difficulty bonuses, the reverse
 * counting and finally enableMenu. Each bonus step raises scoreGoal and sets scoreTimerLeft, and
 * update moves currentScore toward scoreGoal within that time. Touches and keys call ffwAction,
 * which raises speedFactor so that later actions run faster, or leaves the scene once the state is
 * finished.
 */
package com.hg.gunsandglory2.scenes;

import android.content.res.Configuration;
import android.graphics.Paint.Align;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionProgressTimer.CCProgressTo;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProgressTimer;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition.CCTransitionFade;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.android.mg.notifications.RemoveAdsNotification;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.UserProfile.LevelData;
import com.hg.gunsandglory2.savegame.UserProfile.LevelPackData;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.AudioPlayer.PlayerType;
import com.hg.gunsandglory2.sound.AudioPlayer.SoundType;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

/**
 * Acts as a targeted touch delegate while the animations run and as a game event receiver once the
 * menu is shown. The method names passed as strings to CCCallFunc and CCCallFuncN must match the
 * public methods below, so renaming one of those methods breaks the action chain that names it.
 */
public class LevelendScene extends CCScene implements GameEventReceiver, CCTargetedTouchDelegate {

    //Constants
    public static final int COIN_BONUS_SCORE = 250;
    /**
     * Points per remaining base, added once in setStarBonus. COIN_BONUS_SCORE works the same way
     * with 250 points per coin still held, added in setCoinBonusValues.
     */
    public static final int STAR_BONUS_SCORE = 2500;
    /**
     * Points per player unit still alive when the level ends, added in setUnitBonusValues.
     */
    public static final int UNIT_BONUS_SCORE = 100;

    /**
     * Share of collectedBonus paid as the difficulty bonus, indexed by difficultyIndex. Index 0
     * pays nothing, so setDifficultyBonus goes straight to reverse counting there; a
     * collectedBonus of 10000 at index 2 gives 5000.
     */
    public static final float[] BONUS_FOR_DIFFICULTY = {0, 0.25f, 0.5f};

    /**
     * STARTED covers the star reveals and bonus phases, REVERSE_COUNTING covers the transfer of
     * the score to the profile, and FINISHED starts in enableMenu; ffwAction branches on these
     * values.
     */
    private static final int STATE_STARTED = 0;
    private static final int STATE_REVERSE_COUNTING = 1;
    private static final int STATE_FINISHED = 2;

    /**
     * The stars carry tags 1, 2 and 3. These tags double as the index in their frame names and in
     * the getChildByTag(idx + 1) lookup of the next star. The coin and hole tags are only looked
     * up among one star's own children, so they never clash with the star tags inside contentNode.
     */
    private static final int STAR_FULL_TAG = 1;
    private static final int STAR_GLORYCOIN_TAG = 10;
    private static final int STAR_GLORYCOIN_HOLE_TAG = 11;
    /**
     * Divisor applied to the durations of actions created after a fast-forward; at 5, a 0.5 s
     * delay becomes 0.1 s. Actions that are already running keep their original duration.
     */
    private static final float MAX_SPEED_FACTOR = 5f;
    private int state;
    /**
     * setState resets this to 1 for every state except REVERSE_COUNTING, so a speed-up chosen
     * during the bonuses carries over into counting.
     */
    private float speedFactor;
    /**
     * setStarBonus runs from every star's action sequence; this flag lets only the first call add
     * the bonus.
     */
    private boolean starBonusSet = false;

    /**
     * The three stars live in contentNode, while gloryCoin and header are direct children of the
     * scene.
     */
    private CCSprite star1, star2, star3, gloryCoin, header;

    private CCSprite[] stars;

    /**
     * Stays null until enableMenu, and ccKeyUp tests it to choose between menu navigation and
     * fast-forward.
     */
    private Menu buttonMenu;
    /**
     * Index into buttonMenu's children, 0 for restart and 1 for next, used for the key-driven
     * highlight.
     */
    private int menuItemIndex;
    /**
     * Whether the key-navigation highlight is shown; handleEvent flips it when the device
     * configuration changes.
     */
    private boolean xPeriaEnabled;

    /**
     * levelScore shows currentScore and is rewritten by update on every frame in which it changes.
     * coinCount shows the profile's glory coin total.
     */
    private CCLabelAtlas levelScore, coinCount;
    /**
     * Replaced by a new label in each bonus phase. Its action sequences also carry the delays that
     * call the next phase, so the chain continues through whichever label is current.
     */
    private LabelTTF scoreBonus;
    private CCNode contentNode;
    private CCProgressTimer progressBar;

    /**
     * Upper bound for scoreTimerLeft in updateReverseScoreTimer: 2.5 s, or 1 s once the score is
     * enough for the next coin level.
     */
    private float reverseCountingMaxDuration;
    /**
     * Time left for update to bring currentScore to scoreGoal. Each bonus step sets it, and update
     * subtracts dt from it on every frame.
     */
    private float scoreTimerLeft;
    /**
     * Scene position of the glory coin icon as placed in init. Flying coins and their collect
     * effect aim here even after the icon itself moves.
     */
    private float coinTargetX, coinTargetY;

    /**
     * The value shown in levelScore; update moves it toward scoreGoal.
     */
    private int currentScore;
    /**
     * scoreGoal grows with each bonus and later shrinks during reverse counting.
     * difficultyBonusLeft holds the difficulty bonus between setDifficultyBonus and
     * setDifficultyBonusValues.
     */
    private int scoreGoal, difficultyBonusLeft;

    /**
     * Bases left at the end of the level; 0 means the level was lost. It is also the number of
     * stars revealed.
     */
    private int basesLeft_;
    /**
     * gloryPointsLeft_ counts the stars not yet earned at this difficulty before this run.
     * coinsLeft and unitsLeft are 0 on a loss. collectedBonus is the base for the difficulty
     * bonus.
     */
    private int difficultyIndex, unitsLeft, coinsLeft, gloryPointsLeft_, collectedBonus;

    private AudioPlayer scoreCountSound;
    /**
     * initWithStatus sets at most one of these three flags per scene.
     */
    private boolean displayRateMe = false;
    private boolean displayRemoveAds = false;
    private boolean displayMoregames = false;
    /**
     * Which of popups 1 and 2 decidePopup tries first; null until the first decision.
     */
    private Integer mNextPopupShown = null;
    private String mTrackingName = null;

    /**
     * Whether the level's pack counts as solved before and after this result is stored;
     * checkForShowUnlockPack compares the two.
     */
    private boolean levelsInLevelpackSolvedBefore, levelsInLevelpackSolvedAfter;
    private String unlockedNewPack;
    /** score added to the profile in the current counting step */
    private int tmpScoreAdded;

    /**
     * Builds the scene and runs initWithStatus on it; basesLeft above 0 means a win and sets how
     * many stars are awarded.
     */
    public static LevelendScene createWithStatus(int basesLeft) {
        LevelendScene s = new LevelendScene();
        s.initWithStatus(basesLeft);
        return s;
    }

    /**
     * Updates the profile before building the screen, so fields that need the old star count are
     * read before updateStars and the unlock writes run.
     */
    public void initWithStatus(int basesLeft) {
        Director.setFastForwardEnabled(false);

        // Clears every touch and key delegate before the scene initialises, so handlers of earlier
        // scenes get no input here. The touch delegate of this scene is added again at the end of
        // this method.
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        CCKeyDispatcher.sharedDispatcher().removeAllDelegates();

        super.init();

        boolean valuesChanged = false;
        // Popups are considered only after a win with at least two bases left and at least one
        // star in the profile. At most one flag is chosen, in the order rate me, remove ads, more
        // games, and each is chosen only while its MainActivity flag is still unset.
        if (basesLeft >= 2 && UserProfile.currentProfile().globalStarCount() > 0) {
            //check for the rate me notification
            if (!MainActivity.instance.displayedForcedRateMe) {
                displayRateMe = true;
                MainActivity.instance.displayedForcedRateMe = true;
                valuesChanged = true;
            }
            //check for the 'remove ads' notification
            else if (!MainActivity.instance.displayedForcedRemoveAds) {
                displayRemoveAds = true;
                MainActivity.instance.displayedForcedRemoveAds = true;
                valuesChanged = true;
            }
            //check for the 'moregames' notification
            else if (!MainActivity.instance.displayedForcedMoregames) {
                displayMoregames = true;
                MainActivity.instance.displayedForcedMoregames = true;
                valuesChanged = true;
            }
        }

        // Options are written only when one of the flags changed.
        if (valuesChanged) {
            MainActivity.instance.writeOptions();
        }

        // The level's record for the current level name and player faction; updateStars and the
        // unlock array below modify it.
        LevelData data = UserProfile.currentProfile().getLevelData(Level.sharedInstance().name(), Level.sharedInstance().playerFraction);
        
        difficultyIndex = Level.sharedInstance().getDifficultyIndex();

        basesLeft_ = basesLeft;
        // Read before updateStars, so it reflects earlier runs only. For example, one star earned
        // before gives 2.
        gloryPointsLeft_ = 3 - data.stars(difficultyIndex);

        // Leftover cash and surviving units count toward the bonuses only on a win.
        if (basesLeft_ > 0) {
            coinsLeft = Level.sharedInstance().currentCash();
            unitsLeft = UnitManagerCollection.sharedInstance().getPlayerUnitManager().units.size();
        } else {
            coinsLeft = unitsLeft = 0;
        }

        boolean needsUpdateCashedScenes = false;

        // Read before the star and unlock updates; levelsInLevelpackSolvedAfter is read after
        // them.
        levelsInLevelpackSolvedBefore = UserProfile.currentProfile().levelsInPackSolved(Level.sharedInstance().name());

        // check for unlocked Packs
        unlockedNewPack = UserProfile.currentProfile().levelPackUnlocked(
                data.newStars(Level.sharedInstance().getDifficultyIndex(), basesLeft));

        // A newly unlocked pack is stored in the profile for later display, and the cached scenes
        // are refreshed below.
        if (unlockedNewPack != null) {
            UserProfile.currentProfile().setShowUnlockPack(unlockedNewPack);
            needsUpdateCashedScenes = true;
        }

        //Update the stars
        data.updateStars(Level.sharedInstance().getDifficultyIndex(), basesLeft);

        // A win unlocks the next difficulty if one exists. The unlock screen is flagged only when
        // that difficulty was still locked.
        if (difficultyIndex + 1 < data.unlocked.length && basesLeft_ > 0) {
            if (!data.unlocked[difficultyIndex + 1]) {
                UserProfile.currentProfile().setShowUnlockLevel(Level.sharedInstance().name(), difficultyIndex + 1);
                needsUpdateCashedScenes = true;
            }

            data.unlocked[difficultyIndex + 1] = true;
        }

        levelsInLevelpackSolvedAfter = UserProfile.currentProfile().levelsInPackSolved(Level.sharedInstance().name());

        // The cached scenes are refreshed once, however many of the unlock cases above fired.
        if (needsUpdateCashedScenes) {
            Util.updateCachedScenes();
        }

        // If the level cannot report a score, counting starts from 0.
        try {
            currentScore = scoreGoal = Level.sharedInstance().currentScore();
        } catch (Exception e) {
            scoreGoal = currentScore = 0;
        }

        CGSize winSize = CCDirector.sharedDirector().winSize();

        //Background
        CCSprite background = CCSprite.spriteWithSpriteFrameName("screens_background.png");
        // The background is stretched on each axis separately so that it exactly fills the window.
        background.setPosition(winSize.width / 2, winSize.height / 2);
        float scaleX = winSize.width / background.contentSize().width;
        float scaleY = winSize.height / background.contentSize().height;
        background.setScaleX(scaleX);
        background.setScaleY(scaleY);
        addChild(background);

        //Screws and Flickschrauben
        CCSprite screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
        // Corner rivets use anchors at their outer edges so they stay at fixed scaled offsets from
        // the screen corners.
        screw.setAnchorPoint(0, 0);
        screw.setPosition(22f * scaleX, 15f * scaleY);
        addChild(screw);

        screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
        screw.setAnchorPoint(1, 0);
        screw.setPosition(contentSize().width - 24f * scaleX, 15f * scaleY);
        addChild(screw);

        //Banner
        header = CCSprite.spriteWithSpriteFrameName("screens_infobox.png");
        // The banner hangs from the top edge and is only ever scaled down, never enlarged, to fit
        // the window.
        header.setAnchorPoint(0.5f, 1.0f);
        header.setPosition(contentSize().width / 2, contentSize().height);
        float headerScaleX = Math.min(1f, winSize.width / header.contentSize().width);
        float headerScaleY =  Math.min(1f, winSize.height / header.contentSize().height);
        header.setScaleX(headerScaleX);
        header.setScaleY(headerScaleY);
        addChild(header);

        //Banner Screws
        screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
        screw.setAnchorPoint(0, 0);
        // Banner rivets sit 13 units below the banner's vertical centre, at 70 percent size.
        screw.setPosition(46 * scaleX, header.position.y - header.contentSize().height * headerScaleY / 2f - 13);
        screw.setScale(0.7f);
        addChild(screw);

        screw = CCSprite.spriteWithSpriteFrameName("screens_background_rivet.png");
        screw.setAnchorPoint(1, 0);
        screw.setPosition(contentSize().width - 48 * scaleX, header.position.y - header.contentSize().height * headerScaleY / 2f - 13);
        screw.setScale(0.7f);
        addChild(screw);

        //GloryCoin Stuff
        gloryCoin = CCSprite.spriteWithSpriteFrameName("glorycoin.png");
        // The score bar, the progress timer on it and the two labels are all attached to
        // gloryCoin, so they move with it later.
        CCSprite scoreBar = CCSprite.spriteWithSpriteFrameName("glorycoin_bar_empty.png");

        // A single ':' drawn with the HUD font atlas, placed between the coin count and the coin
        // icon.
        CCLabelAtlas scoreX = CCLabelAtlas.labelWithString(CCLabelAtlas.class, ":", "fonts/hud_font.png", 16, 32, '.');
        coinCount = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(UserProfile.currentProfile().gloryCoins()), "fonts/hud_font.png", 16, 32, '.');
        progressBar = CCProgressTimer.progressWithFile(CCProgressTimer.class, "fx/glorycoin_bar_full.png");

        // The coin is centred on the banner's vertical centre.
        gloryCoin.setPosition(contentSize().width / 2, header.position.y - header.contentSize().height * headerScaleY / 2f);

        // Saved before any animation moves the coin, so that flying coins always aim at this
        // original spot.
        coinTargetX = gloryCoin.position.x;
        coinTargetY = gloryCoin.position.y;

        addChild(gloryCoin);

        // Anchored at its left edge at the coin's centre and drawn behind the coin (z -1), so the
        // bar extends to the right from under the icon.
        scoreBar.setAnchorPoint(0, 0.5f);
        scoreBar.setPosition(gloryCoin.contentSize().width / 2, gloryCoin.contentSize().height / 2);
        gloryCoin.addChild(scoreBar, -1);

        scoreBar.addChild(progressBar);
        // Fills from left to right, starting from the profile's visual percentage toward the next
        // coin level.
        progressBar.setType(CCProgressTimer.CCProgressTimerType.kCCProgressTimerTypeHorizontalBarLR);
        progressBar.setPosition(scoreBar.contentSize().width / 2, scoreBar.contentSize().height / 2);
        progressBar.setPercentage(UserProfile.currentProfile().getVisualScoreBarPercentage(UserProfile.currentProfile().getGlobalScorePercentage()));

        // scoreX is right-aligned 3 units left of the coin, and coinCount is right-aligned 3 units
        // left of scoreX, so extra digits grow leftwards.
        scoreX.setAnchorPoint(1, 0.5f);
        scoreX.setPosition(-3, gloryCoin.contentSize().height / 2);
        gloryCoin.addChild(scoreX);

        coinCount.setAnchorPoint(1, 0.5f);
        coinCount.setPosition(scoreX.position.x - scoreX.contentSize().width - 3, gloryCoin.contentSize().height / 2);
        gloryCoin.addChild(coinCount);

        // Groups the stars, the level score and the bonus label so they can be laid out together.
        contentNode = CCNode.node(CCNode.class);
        contentNode.setAnchorPoint(0.5f, 0.5f);

        //Stars
        star2 = CCSprite.spriteWithSpriteFrameName("star2_empty.png");
        // Middle star; tag 2 feeds the frame names and the next-star lookup.
        star2.setPosition(contentSize().width / 2, contentSize().height / 2);
        star2.setTag(2);

        // The coin-inside overlays depend on how many stars are still unearned: star1 needs 3,
        // star2 needs 2 and star3 needs 1. With gloryPointsLeft_ at 2, star2 and star3 get coins,
        // and star1 does not because it was earned before.
        if (gloryPointsLeft_ >= 2) {
            CCSprite gc = CCSprite.spriteWithSpriteFrameName("star2_empty_coin-inside.png");
            gc.setPosition(star2.contentSize().width / 2, star2.contentSize().height / 2);
            gc.setTag(STAR_GLORYCOIN_TAG);
            star2.addChild(gc, 2);
        }

        star1 = CCSprite.spriteWithSpriteFrameName("star1_empty.png");
        // The side stars overlap the middle star by 5 units and sit 5 units higher.
        star1.setPosition(star2.position.x - star2.contentSize().width / 2 - star1.contentSize().width / 2 + 5, 
                        contentSize().height / 2 + 5);
        star1.setTag(STAR_FULL_TAG);

        if (gloryPointsLeft_ >= 3) {
            CCSprite gc = CCSprite.spriteWithSpriteFrameName("star1_empty_coin-inside.png");
            gc.setPosition(star1.contentSize().width / 2, star1.contentSize().height / 2);
            gc.setTag(STAR_GLORYCOIN_TAG);
            star1.addChild(gc, 2);
        }

        star3 = CCSprite.spriteWithSpriteFrameName("star3_empty.png");
        star3.setPosition(star2.position.x + star2.contentSize().width / 2 + star3.contentSize().width / 2 - 5, 
                        contentSize().height / 2 + 5);
        star3.setTag(3);

        if (gloryPointsLeft_ >= 1) {
            CCSprite gc = CCSprite.spriteWithSpriteFrameName("star3_empty_coin-inside.png");
            gc.setPosition(star3.contentSize().width / 2, star3.contentSize().height / 2);
            gc.setTag(STAR_GLORYCOIN_TAG);
            star3.addChild(gc, 2);
        }

        // Starts at the level's own score; the bonuses then count up from here.
        levelScore = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(currentScore), "fonts/hud_font.png", 16, 32, '.');
        levelScore.setAnchorPoint(0.5f, 0);
        
        // Initially the star-bonus caption, kept transparent until it fades in.
        scoreBonus = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_BONUS_STARS), contentSize().width,
                        Align.CENTER, GameConfig.HudConfig.menuFont, 34, new ccColor3B(0, 0, 0));
        scoreBonus.setAnchorPoint(0.5f, 0);
        scoreBonus.setOpacity(0);
        
        // Fades in only on a win; after a loss the caption stays transparent for the whole chain.
        if (basesLeft_ >= 1) {
            scoreBonus.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.75f, 255));
        }
        
        // The height holds star2, the level score, the bonus label and the gaps between them (5,
        // 15 and 10).
        contentNode
                        .setContentSize(contentSize().width, star2.contentSize().height + 5 + levelScore.contentSize().height + 15
                                        + 10 + scoreBonus.contentSize().height);
        contentNode.setPosition(contentSize().width / 2, contentSize().height / 2 - 20);
        // The stars are moved again once the node's height is known: star2 sits near the top, and
        // the side stars 5 units above it.
        star2.setPosition(star2.position.x, contentNode.contentSize().height - star1.contentSize().height / 2 - 5);
        star1.setPosition(star1.position.x, star2.position.y + 5);
        star3.setPosition(star3.position.x, star2.position.y + 5);

        // Both labels are anchored at their bottom edge, so these offsets include half a label
        // height.
        levelScore.setPosition(contentSize().width / 2, star2.position.y - star2.contentSize().height / 2 - levelScore.contentSize().height
                        / 2 - 20);
        scoreBonus.setPosition(contentSize().width / 2, levelScore.position.y - levelScore.contentSize().height / 2
                        - scoreBonus.contentSize().height / 2 - 10);

        contentNode.addChild(star1);
        contentNode.addChild(star2);
        contentNode.addChild(star3);
        contentNode.addChild(levelScore);
        contentNode.addChild(scoreBonus);

        addChild(contentNode);
        // Enables update, which animates the score label for the whole life of the scene.
        scheduleUpdate();

        // Besides setting the state, this sets speedFactor to 1. Without it the float field would
        // still be 0, and the star delays, which divide by speedFactor, would become infinite.
        setState(STATE_STARTED);

        // Priority -500 puts this delegate ahead of the menu (-150). ccTouchBegan returns false,
        // so a touch only fast-forwards and is not claimed.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -500, true);

        // The level's save games are removed once it has ended; any exception here is ignored.
        try {
            UserProfile.currentProfile().deleteSaveGames(Level.sharedInstance().name(), Level.sharedInstance().playerFraction.SUFFIX);
        } catch (Exception e) {}

            // The rich ad is requested here, so that checkForShowUnlockPack can later test whether
            // it is ready.
            mTrackingName = "menu/levelend";
            // attempt to load a rich ad
            MainActivity.instance.richAdPrepare();
    }

    /**
     * Requires buttonMenu to exist and menuItemIndex to be within its children; ccKeyUp checks the
     * former before calling.
     */
    private void selectItem() {
        ((CCMenuItem) buttonMenu.children().get(menuItemIndex)).selected();
    }

    private void unSelectItem() {
        ((CCMenuItem) buttonMenu.children().get(menuItemIndex)).unselected();

    }

    /**
     * True only when CCDeviceConfig's device check passes and the given configuration reports that
     * the navigation keys are not hidden.
     */
    private boolean enableXperia(Configuration newConfiguration) {
        return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && newConfiguration.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
    }

    /**
     * After a win, the jingle plays and the star chain starts with star1. After a loss, the chain
     * goes straight to setCoinBonus, which with zero coins and units falls through to the
     * difficulty step and then to reverse counting.
     */
    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();

        try {
            if (basesLeft_ >= 1) {
                Sound.startSound(Sound.jingleWon);
            }
        } catch (Exception e) {}

        if (basesLeft_ >= 1) {
            startStarAnimation(star1);
        } else {
            setCoinBonus();
        }

        Main.getInstance().logEvent("ON_ENTER_LEVELEND");
    }

    /**
     * Waits 0.5 s before the first star and 0.125 s before later stars, then adds the star bonus,
     * shrinks the star to 0.33, swaps it to its full frame, bounces it back to full size and asks
     * for the next step. At speed 1 the first star takes 0.5 + 0.25 + 0.5 = 1.25 s.
     */
    private void startStarAnimation(CCSprite starSprite) {
        float delayTime = starSprite.tag() == STAR_FULL_TAG ? (0.5f / speedFactor) : (0.125f / speedFactor);

        starSprite.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, delayTime), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setStarBonus"),
                        CCScaleTo.actionWithDuration(CCScaleTo.class, 0.25f / speedFactor, 0.33f), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "changeSpriteFrame"),
                        CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f / speedFactor, 1)),
                        CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "checkNextStarAnimation")));

    }

    /**
     * Runs at the smallest point of the shrink, so the frame swap is hidden by the bounce.
     */
    public void changeSpriteFrame(final CCNode node) {
        int idx = node.tag();
        ((CCSprite) node).setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("star" + idx + "_full.png"));

        // At this point the only possible child is the coin added in init, so index 0 is the coin.
        // The hole is added at z 1, below the coin's z 2, and the shine is added afterwards.
        if (node.children().size() > 0) {
            ((CCSprite) node.children().get(0)).setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                            "star" + idx + "_full_coin-inside.png"));
            CCSprite gc = CCSprite.spriteWithSpriteFrameName("star" + idx + "_full_coin-out_hole.png");
            gc.setPosition(node.contentSize().width / 2, node.contentSize().height / 2);
            gc.setTag(STAR_GLORYCOIN_HOLE_TAG);
            node.addChild(gc, 1);
        }

        final CCSprite shine = CCSprite.spriteWithSpriteFrameName("star" + idx + "_full_shine.png");
        shine.setPosition(node.contentSize().width / 2, node.contentSize().height / 2);
        // The shine sits behind the star and pulses between opacity 255 and 150, taking 0.75 s
        // each way, forever.
        node.addChild(shine, -1);
        shine.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, CCSequence.actions(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.75f, 255)),
                        CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.75f, 150)))));

        // The sunburst is added to contentNode behind the stars. The middle star gets full opacity
        // and the side stars get 90; it grows from 0 over 1.5 s and turns once every 3.5 s.
        final CCSprite sunShine = CCSprite.spriteWithSpriteFrameName("star_sunshine.png");
        sunShine.setOpacity(0);
        node.parent().addChild(sunShine, -1);
        sunShine.setPosition(node.position.x, node.position.y);
        int targetOpacity = node.tag() == 2 ? 255 : 90;
        sunShine.setScale(0);
        sunShine.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.15f, targetOpacity));
        sunShine.runAction(CCScaleTo.actionWithDuration(CCScaleTo.class, 1.5f, 1));
        sunShine.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, CCRotateBy.actionWithDuration(CCRotateBy.class, 3.5f, 360f)));

    }

    /**
     * Stars whose index is at least 3 - gloryPointsLeft_ go through startGloryCoinAnimation, which
     * also continues the chain. With gloryPointsLeft_ at 1, stars 2 and 3 go there, and only star3
     * has a coin to release.
     */
    public void checkNextStarAnimation(final CCNode node) {
        int idx = node.tag();

        if (idx >= 3 - gloryPointsLeft_) {
            startGloryCoinAnimation((CCSprite) node);
        } else {
            // Otherwise the next star is revealed only if enough bases remain, for example star3
            // only when basesLeft_ is at least 3; when none remains, the coin bonus phase starts.
            CCSprite nextStar = (CCSprite) node.parent().getChildByTag(idx + 1);

            if (basesLeft_ >= idx + 1 && nextStar != null) {
                startStarAnimation(nextStar);
            } else {
                setCoinBonus();
            }
        }
    }

    /**
     * Switches the coin to its first release frame and, after 0.0125 s, to the second. The chain
     * continues at once and does not wait for the coin flight to end.
     */
    protected void startGloryCoinAnimation(CCSprite spriteStar) {
        int idx = spriteStar.tag();
        CCSprite gc = (CCSprite) spriteStar.getChildByTag(STAR_GLORYCOIN_TAG);

        if (gc != null) {
            gc.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("star" + idx + "_full_coin-out_1.png"));
            gc.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.0125f), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "switchGloryCoinSprite")));
        }

        CCSprite nextStar = (CCSprite) spriteStar.parent().getChildByTag(idx + 1);

        if (basesLeft_ >= idx + 1 && nextStar != null) {
            startStarAnimation(nextStar);
        } else {
            setCoinBonus();
        }
    }

    /**
     * The index comes from the star that holds the coin. The frame's pixel offset is divided by
     * the content scale factor, so the coin's visible image, not its trimmed frame, lands on the
     * target.
     */
    public void switchGloryCoinSprite(CCNode gc) {
        int idx = gc.parent().tag();
        CCSpriteFrame newFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("star" + idx + "_full_coin-out_2.png");
        ((CCSprite) gc).setDisplayFrame(newFrame);
        float offsetX = newFrame.offsetInPixels().x / CCMacros.CC_CONTENT_SCALE_FACTOR();
        float offsetY = newFrame.offsetInPixels().y / CCMacros.CC_CONTENT_SCALE_FACTOR();
        gc.runAction(CCSequence.actions(
                CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f / speedFactor,
                        gc.convertToNodeSpace(CGGeometry.CGPointMake(coinTargetX - offsetX, coinTargetY - offsetY)))), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this,
                        "removeCoin")));

        // The hole left in the star fades from half opacity to 0 and is then removed.
        CCSprite hole = (CCSprite) gc.parent().getChildByTag(STAR_GLORYCOIN_HOLE_TAG);
        hole.setOpacity(128);

        if (hole != null) {
            hole.runAction(CCSequence.actions(
                            CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f / speedFactor, 0)),
                            CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeNode")));
        }
    }

    /**
     * Plays the 11-frame collect effect at the coin target, 0.1 s per frame, which is 1.1 s at
     * speed 1. The counter grows to 1.4 over a quarter of that, adds the coin at its peak through
     * incrementGC, and shrinks back over half of it.
     */
    public void removeCoin(final CCNode node) {
        ArrayList<CCSpriteFrame> coinCollectFrames = new ArrayList<CCSpriteFrame>();

        for (int i = 1; i <= 11; i++) {
            coinCollectFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("coin_fx_" + i + ".png"));
        }

        CCSprite anim = CCSprite.spriteWithSpriteFrameName("coin_fx_1.png");
        anim.setPosition(coinTargetX, coinTargetY);
        CCAnimate animate = CCAnimate.actionWithAnimation(CCAnimate.class, CCAnimation.animationWithFrames(CCAnimation.class, coinCollectFrames, 0.1f / speedFactor), false);
        anim.runAction(CCSequence.actions(animate, CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeNode")));

        addChild(anim, 10);

        coinCount.runAction(CCSequence.actions(
                        CCEaseExponentialIn.actionWithAction(CCEaseExponentialIn.class, CCScaleTo.actionWithDuration(CCScaleTo.class, animate.duration() / 4, 1.4f)),
                        CCCallFunc.actionWithTarget(CCCallFunc.class, this, "incrementGC"),
                        CCEaseExponentialOut.actionWithAction(CCEaseExponentialOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, animate.duration() / 2, 1))));

        // The flown coin fades out and is removed from its star.
        node.runAction(CCSequence.actions(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f / speedFactor, 0), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "removeNode")));

        node.parent().runAction(
                        CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, animate.duration()),
                                        CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startNextAnimation")));
    }

    public void startNextAnimation(final CCNode n) {

    }

    /**
     * Passing true also stops the node's running actions as it is removed.
     */
    public void removeNode(final CCNode n) {
        n.removeFromParentAndCleanup(true);
    }

    /**
     * Called once for each collected coin and once for each level gained in
     * checkFinishedReverseCounting. It updates the profile, queues message 70, plays the coin
     * sound and refreshes the counter.
     */
    public void incrementGC() {
        UserProfile.currentProfile().addGloryCoins(1);
        GameEventDispatcher.sharedDispatcher().queueMessage(70);
        Sound.startSound(Sound.gloryCoin);
        coinCount.setString(String.valueOf(UserProfile.currentProfile().gloryCoins()));
    }

    /**
     * For example, with 3 bases left, scoreGoal rises by 7500 and is counted up over 2.25 s.
     * collectedBonus is set to the whole goal, the level's own score included, so the difficulty
     * bonus is a share of that total.
     */
    public void setStarBonus() {
        if (!starBonusSet) {
            scoreGoal += basesLeft_ * (STAR_BONUS_SCORE);
            collectedBonus = scoreGoal;
            scoreTimerLeft = 0.75f * basesLeft_;

            if (basesLeft_ > 1) {

            }

            starBonusSet = true;
        }
    }

    /**
     * Queues message 73. If coins remain, it waits 0.5 s, fades out the current caption and then
     * swaps in the coin caption; otherwise it moves on to the unit bonus after 0.1 s.
     */
    public void setCoinBonus() {

        GameEventDispatcher.sharedDispatcher().queueMessage(73);

        if (coinsLeft > 0) {
            scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f / speedFactor),
                    CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 0)), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "setCoinBonusString")));
        } else {
            scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this,
                            "setUnitBonus")));
        }
    }

    /**
     * Replaces the caption, adds the coin points 0.15 s later, and waits for their count-up plus
     * 0.25 s before the unit step. With 4 coins that wait is min(2, 1) + 0.25 = 1.25 s at speed 1.
     */
    public void setCoinBonusString(final CCNode n) {
        scoreBonus.removeFromParentAndCleanup(true);
        scoreBonus = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_BONUS_COINS), contentSize().width, Align.CENTER,
                        GameConfig.HudConfig.menuFont, 34, new ccColor3B(0, 0, 0));
        scoreBonus.setPosition(contentSize().width / 2, levelScore.position.y - levelScore.contentSize().height / 2 - scoreBonus.contentSize().height / 2 - 10);
        scoreBonus.setAnchorPoint(0.5f, 0);
        scoreBonus.setOpacity(0);
        
        contentNode.addChild(scoreBonus);
        
        scoreBonus.runAction(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 255)));
        scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.15f / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setCoinBonusValues"),
                        CCDelayTime.actionWithDuration(CCDelayTime.class, (Math.min(2, coinsLeft * 0.25f) + 0.25f) / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setUnitBonus")));
    }

    /**
     * For example, 6 coins add 1500 points, counted up over min(2, 1.5) = 1.5 s; the count-up time
     * never exceeds 2 s.
     */
    public void setCoinBonusValues() {
        collectedBonus += coinsLeft * COIN_BONUS_SCORE;

        scoreGoal += coinsLeft * COIN_BONUS_SCORE;
        scoreTimerLeft = Math.min(2, coinsLeft * 0.25f) / speedFactor;
    }

    /**
     * Same pattern as the coin step, without the initial 0.5 s pause.
     */
    public void setUnitBonus() {
        if (unitsLeft > 0) {
            scoreBonus.runAction(CCSequence.actions(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 0)), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "setUnitBonusString")));
        } else {
            scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this,
                            "setDifficultyBonus")));
        }
    }

    /**
     * The delay before the difficulty step equals the count-up time of the unit points, so the
     * next caption appears as the counting ends.
     */
    public void setUnitBonusString(final CCNode n) {
        scoreBonus.removeFromParentAndCleanup(true);
        scoreBonus = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_BONUS_UNITS), contentSize().width, Align.CENTER,
                        GameConfig.HudConfig.menuFont, 34, new ccColor3B(0, 0, 0));
        scoreBonus.setPosition(contentSize().width / 2, levelScore.position.y - levelScore.contentSize().height / 2 - scoreBonus.contentSize().height / 2 - 10);
        scoreBonus.setAnchorPoint(0.5f, 0);
        scoreBonus.setOpacity(0);
        
        contentNode.addChild(scoreBonus);
        
        scoreBonus.runAction(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 255)));
        scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setUnitBonusValues"), 
                        CCDelayTime.actionWithDuration(CCDelayTime.class, Math.min(2, unitsLeft * 0.25f) / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setDifficultyBonus")));
    }

    /**
     * For example, 5 units add 500 points, counted up over min(2, 1.25) = 1.25 s.
     */
    public void setUnitBonusValues() {
        scoreGoal += unitsLeft * UNIT_BONUS_SCORE;
        collectedBonus += unitsLeft * UNIT_BONUS_SCORE;
        scoreTimerLeft = Math.min(2, unitsLeft * 0.25f) / speedFactor;
    }

    /**
     * The bonus is truncated to an int. After a loss, collectedBonus is still 0 because
     * setStarBonus never ran, so this step goes straight to reverse counting.
     */
    public void setDifficultyBonus() {
        difficultyBonusLeft = (int) (collectedBonus * BONUS_FOR_DIFFICULTY[difficultyIndex]);
        if (difficultyBonusLeft > 0) {
            scoreBonus.runAction(CCSequence.actions(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 0)), CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "setDifficultyBonusString")));
        } else {
            scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.5f / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this,
                            "startReverseCounting")));
        }
    }

    /**
     * Only reached when the bonus is positive, which requires index 1 or 2; index 2 gets the hard
     * caption and any other index the medium one.
     */
    public void setDifficultyBonusString(final CCNode n) {
        scoreBonus.removeFromParentAndCleanup(true);

        if (difficultyIndex == 2)
            scoreBonus = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_BONUS_HARD), contentSize().width, Align.CENTER,
                            GameConfig.HudConfig.menuFont, 34, new ccColor3B(0, 0, 0));
        else
            scoreBonus = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_BONUS_MEDIUM), contentSize().width, Align.CENTER,
                            GameConfig.HudConfig.menuFont, 34, new ccColor3B(0, 0, 0));

        scoreBonus.setPosition(contentSize().width / 2, levelScore.position.y - levelScore.contentSize().height / 2 - scoreBonus.contentSize().height / 2 - 10);
        scoreBonus.setAnchorPoint(0.5f, 0);
        scoreBonus.setOpacity(0);
        
        contentNode.addChild(scoreBonus);
        
        scoreBonus.runAction(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f / speedFactor, 255)));
        scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "setDifficultyBonusValues"), 
                        CCDelayTime.actionWithDuration(CCDelayTime.class, Math.min(2, difficultyBonusLeft * 0.001f) / speedFactor), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "startReverseCounting")));
    }

    /**
     * The count-up takes 1 ms per point, capped at 2 s; 2500 points take 2 s. Unlike the other
     * steps, this one does not add to collectedBonus.
     */
    public void setDifficultyBonusValues() {
        scoreGoal += difficultyBonusLeft;
        scoreTimerLeft = Math.min(2, difficultyBonusLeft * 0.001f) / speedFactor;
    }

    /**
     * For example, a score of 3000 against a coin level of 10000 gives 2.5 × 0.3 = 0.75 s, clamped
     * to between 0.5 s and the maximum, then divided by speedFactor.
     */
    public void updateReverseScoreTimer() {
        reverseCountingMaxDuration = 2.5f;

        if (currentScore > UserProfile.currentProfile().getScoreMissingForNextLevel())
            reverseCountingMaxDuration = 1f;

        scoreTimerLeft = Math.min(reverseCountingMaxDuration, Math.max(0.5f, reverseCountingMaxDuration
                        * ((float) currentScore / UserProfile.currentProfile().getScoreForCurrentCoinLevel())));
        scoreTimerLeft *= 1 / speedFactor;
    }

    /**
     * Sets currentScore to scoreGoal so that any unfinished count-up ends. The caption then fades,
     * and after 1 s the transfer starts; checkFinishedReverseCounting runs once the transfer time
     * has passed.
     */
    public void startReverseCounting() {
        setState(STATE_REVERSE_COUNTING);
        currentScore = scoreGoal;
        updateReverseScoreTimer();
        
        scoreBonus.runAction(CCSequence.actions(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f, 0)), CCDelayTime.actionWithDuration(CCDelayTime.class, 1 / speedFactor),
                    CCCallFunc.actionWithTarget(CCCallFunc.class, this, "startReverseCountingValues"),
                    CCDelayTime.actionWithDuration(CCDelayTime.class, scoreTimerLeft), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "checkFinishedReverseCounting")));

        // Changing the anchor from the centre to the right edge moves the label's reference point,
        // so the position is shifted by half the width first to keep it from jumping.
        levelScore.setPosition(levelScore.position.x + levelScore.contentSize().width / 2, levelScore.position.y);
        levelScore.setAnchorPoint(1, levelScore.anchorPoint().y);
        float levelScoreX = contentSize().width / 2 - 10;
        levelScore.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f / speedFactor, levelScoreX, levelScore.position.y)));

        // Raises the coin above the other scene children before it slides next to the score.
        gloryCoin.parent().reorderChild(gloryCoin, 5);

        CGPoint coinPos = levelScore.convertToWorldSpace(CGGeometry.CGPointZero);
        // The coin slides to the right of the score, but never further left than two thirds of the
        // screen width.
        gloryCoin.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f / speedFactor, Math.max(5 + levelScoreX, contentSize().width * 0.66f),
                        coinPos.y + levelScore.contentSize().height / 2)));
        gloryCoin.setPosition(levelScore.position.x, levelScore.position.y);

        //Header Text
        String text = ResHandler.getString(R.string.T_ENDSCREEN_HEADER);
        
        // A lost level gets the second header text.
        if (basesLeft_ <= 0) {
            text = ResHandler.getString(R.string.T_ENDSCREEN_HEADER_2);
        }
        
        LabelTTF label = LabelTTF.labelWithString(text, contentSize().width, Align.CENTER, GameConfig.HudConfig.genericFont, 34, new ccColor3B(0, 0, 0));
        label.setAnchorPoint(0.5f, 0.5f);

        label.setPosition(contentSize().width / 2, header.position.y - header.contentSize().height * header.scaleY() / 2f);
        label.setOpacity(0);
        label.runAction(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.75f / speedFactor, 255)));
        addChild(label);
    }

    /**
     * Stores the highscore and posts all scores, then decides how much to move into the profile in
     * this pass. Below 100 percent, the whole score moves and the label counts down to 0.
     * Otherwise only the amount missing for the next level moves; for example, 5000 with 2000
     * missing moves 2000 and leaves 3000 for another pass.
     */
    public void startReverseCountingValues() {
        LevelData data = UserProfile.currentProfile().getLevelData(Level.sharedInstance().name(), Level.sharedInstance().playerFraction);
        data.highscore = Math.max(data.highscore, currentScore);
        postEverything();

        final int targetProgress = UserProfile.currentProfile().getGlobalScorePercentageWithAddedScore(currentScore);

        if (targetProgress < 100) {
            scoreGoal = 0;
            tmpScoreAdded = currentScore;
        } else {
            tmpScoreAdded = UserProfile.currentProfile().getScoreMissingForNextLevel();

            scoreGoal -= tmpScoreAdded;
        }

        // The bar's target is capped at 100 and reached in the same time as the label's countdown.
        final int value = Math.min(UserProfile.currentProfile().getVisualGlobalScorePercentageWithAddedScore(currentScore), 100);
        progressBar.runAction(CCProgressTo.actionWithDuration(CCProgressTo.class, scoreTimerLeft, value));

        scoreCountSound = AudioPlayer.createWithSound(PlayerType.MediaPlayer, SoundType.Sfx, R.raw.generic_score_count_rise);
        Sound.startSound(scoreCountSound);
    }

    /**
     * addScore returning true means a level was gained: one glory coin is added, the bar restarts
     * from 0 and another pass starts with what is left. The timer is recomputed before
     * startReverseCountingValues, so the bar and the delayed check use the same duration.
     */
    public void checkFinishedReverseCounting() {
        Sound.stopSound(scoreCountSound);

        if (UserProfile.currentProfile().addScore(tmpScoreAdded)) {
            // then the player gained a level
            incrementGC();
            coinCount.runAction(CCSequence.actions(
                            CCEaseExponentialIn.actionWithAction(CCEaseExponentialIn.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.25f, 1.4f)),
                            CCEaseExponentialOut.actionWithAction(CCEaseExponentialOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.25f, 1))
                        ));

            updateReverseScoreTimer();
            // Stops the running progress action before resetting the bar, so it cannot keep
            // filling after the reset.
            progressBar.cleanup();
            progressBar.setPercentage(0);
            startReverseCountingValues();
            scoreBonus.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, scoreTimerLeft), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "checkFinishedReverseCounting")));
            Sound.startSound(scoreCountSound);
        } else {
            // No level gained, so the transfer is over and the menu appears.
            enableMenu();
            Util.updateCachedScenes();
        }
    }

    /**
     * Runs at the start of each transfer pass: each pack's score and each achievement's progress
     * is sent to HighscoreHandler.
     */
    public void postEverything() {
        for (LevelPackData l : UserProfile.currentProfile().levelPackData().values()) {
            HighscoreHandler.postScore(l);
        }

        for (Achievement a : UserProfile.currentProfile().achievements()) {
            HighscoreHandler.updateAchievementProgress(a);
        }
    }

    /**
     * The rate-me popup always gets the first try. Only if it is not shown, and in-app purchase
     * popups are allowed, are the remove-ads and more-games popups tried.
     */
    private void decidePopup() {
        Main main = Main.getInstance();

        boolean notificationShown = displayPopup(0);

        if (mNextPopupShown == null) {
            mNextPopupShown = 1;
        }
        
            // Tries the preferred popup and, if it is not shown, the other one. A shown popup
            // switches the preference, so the two alternate on later calls in this scene.
            if (!notificationShown) {
                if (main.canDisplayPurchaseIap()) {
                    // show the next popup, or the alternative if it could not be shown;
                    // after a shown popup the alternative is tried first next time
                    boolean notShown = !displayPopup(mNextPopupShown);
                    if (notShown) {
                        int popup = mNextPopupShown == 1 ? 2 : 1;
                            displayPopup(popup);
                    } else if (mNextPopupShown == 1) {
                        mNextPopupShown = 2;
                    } else {
                        mNextPopupShown = 1;
                    }
                }
        }
    }

    /**
     * Displays one of the following popups:
     * 0 = rate me, 1 = remove ads, 2 = more games
     *
     * @param which the popup to show
     * @return whether the popup was shown
     */
    private boolean displayPopup(int which) {
        // Any value other than 0, 1 or 2 leaves both flags false and returns false.
        boolean show = false;
        boolean skip = false;
        Class<? extends Notification> notification = Notification.class;

        switch (which) {
            case 0:
                show = displayRateMe;
                skip = MainActivity.instance.displayedForcedRateMe;
                notification = RateMeNotification.class;
                break;
            case 1:
                show = displayRemoveAds;
                skip = MainActivity.instance.displayedForcedRemoveAds;
                notification = RemoveAdsNotification.class;
                break;
            case 2:
                show = displayMoregames;
                skip = MainActivity.instance.displayedForcedMoregames;
                notification = MoreGamesNotification.class;
                break;
        }

        boolean returnValue = false;
        // A flag set in initWithStatus forces the popup. If the forced popup was already used at
        // some time, an ordinary request is made. If neither applies, nothing is requested.
        if (show) {
            returnValue = MoreGames.Notifications.requestForcedNotification(MainActivity.instance, notification);
        } else if (skip) {
            returnValue = MoreGames.Notifications.requestNotification(MainActivity.instance, notification);
        }

        return returnValue;
    }

    /**
     * Called once the transfer ends. It shows any popup, hands touches over to the menu and builds
     * the restart and next buttons.
     */
    public void enableMenu() {
        //Show a notification popup if applicable
        decidePopup();
        
        // Once the delegate is removed, taps reach the menu and no longer fast-forward.
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        setState(STATE_FINISHED);
        levelScore.runAction(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.25f, 0)));
        // The coin slides back to the horizontal centre while the score label fades out.
        gloryCoin.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f, contentSize().width / 2, gloryCoin.position.y)));

        CGSize winSize = CCDirector.sharedDirector().winSize();

        MenuButtonScale restart = MenuButtonScale.itemFromNormalSprite(
                        CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"),
                        CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"),
                        this, "onRestart");
        MenuButtonScale next = MenuButtonScale.itemFromNormalSprite(
                        CCSprite.spriteWithSpriteFrameName("button_next_unsel.png"),
                        CCSprite.spriteWithSpriteFrameName("button_next_sel.png"), 
                        this,"onNext");

        buttonMenu = Menu.menuWithItems(restart, next);
        buttonMenu.setTouchPriority(-150);

        // With a window 800 wide and buttons 100 wide each, the padding is 580 and the row is 780
        // wide, so each button sits 10 units from a screen edge.
        float menuPadding = (winSize.width - (restart.contentSize().width + next.contentSize().width + 20)) / 1;
        buttonMenu.alignItemsHorizontallyWithPadding(menuPadding);
        buttonMenu.setPosition(winSize.width / 2, 5 + restart.contentSize().height / 2);

        addChild(buttonMenu);
        buttonMenu.setOpacity(0);
        buttonMenu.runAction(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCFadeTo.actionWithDuration(CCFadeTo.class, 0.5f, 255)));

        // The progress text toward the next coin is made as wide as the gap between the buttons
        // minus 20, so it fits between them.
        LabelTTF missingXP = LabelTTF.labelWithString(ResHandler.getString(R.string.T_ENDSCREEN_NEXT_COIN) + "\n"
                        + UserProfile.currentProfile().getCurrentGlobalScore() + " / "
                        + UserProfile.currentProfile().getScoreForCurrentCoinLevel(), menuPadding - 20, Align.CENTER,
                        GameConfig.HudConfig.menuFont, 24, new ccColor3B(0, 0, 0));
        missingXP.setAnchorPoint(0.5f, 0.5f);
        missingXP.setOpacity(0);
        missingXP.setPosition(winSize.width / 2, 5 + restart.contentSize().height / 2);
        missingXP.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
        addChild(missingXP);

        // Pre-selects the next button for key navigation; the highlight appears only when the
        // navigation keys are available.
        menuItemIndex = 1;

        xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());

        // The receiver registered for event 3 keeps the highlight in step with later configuration
        // changes; onExit unregisters it.
        if (xPeriaEnabled) {
            selectItem();
        }

        //XPeria Hack
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);
    }

    /**
     * Key priority -500 with swallowing, matching the touch delegate.
     */
    @Override
    public void registerWithKeyDispatcher() {
        CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
    }

    @Override
    public boolean ccKeyDown(KeyEvent event, int keyCode) {
        return true;
    }

    @Override
    public void ccKeyUp(KeyEvent event, int keyCode) {
        // The back key goes through the isActivation check: when isActivation is 0, it sets
        // isFinishlevel once, calls saveAdd and exits through onCMCCExit; otherwise it
        // fast-forwards or leaves the scene.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             if (Main.getInstance().isActivation == 0) {
                 if (Main.getInstance().isFinishlevel == 0) {
                     Main.getInstance().isFinishlevel = 1;
                     Main.getInstance().saveAdd();
                 }
                 MainActivity.instance.onCMCCExit();
            }else{
                ffwAction();
            }
        }

        //Handle Xperia Hack
        switch (keyCode) {
            // Left and right move the highlight and wrap around at both ends of the menu.
            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (buttonMenu != null) {
                    unSelectItem();
                    menuItemIndex--;

                    if (menuItemIndex < 0) {
                        menuItemIndex = buttonMenu.children().size() - 1;
                    }

                    selectItem();
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (buttonMenu != null) {
                    unSelectItem();
                    menuItemIndex++;

                    if (menuItemIndex >= buttonMenu.children().size()) {
                        menuItemIndex = 0;
                    }

                    selectItem();
                }

                break;

            // The centre key activates the highlighted button, or fast-forwards while the menu
            // does not exist yet.
            case KeyEvent.KEYCODE_DPAD_CENTER:

                if (buttonMenu != null) {
                    ((CCMenuItem) buttonMenu.children().get(menuItemIndex)).activate();
                }else{
                    ffwAction();
                }

                break;
        }
    }

    /**
     * Event 3 carries a Configuration. The highlight is toggled only when key availability
     * actually changes.
     */
    @Override
    public void handleEvent(Message event) {

        switch (event.what) {
            case 3: {
                Configuration cfg = (Configuration) event.obj;

                if (enableXperia(cfg) != xPeriaEnabled) {
                    xPeriaEnabled = !xPeriaEnabled;

                    if (xPeriaEnabled) {
                        selectItem();
                    } else {
                        unSelectItem();
                    }
                }

                break;
            }
        }
    }

    /**
     * With isActivation at 0, this takes the same exit path as the back key. Otherwise it reloads
     * the same level at its current difficulty through LoadingScene.
     */
    public void onRestart() {
        if (Main.getInstance().isActivation == 0) {
            if (Main.getInstance().isFinishlevel == 0) {
                Main.getInstance().isFinishlevel = 1;
                Main.getInstance().saveAdd();
            }
            MainActivity.instance.onCMCCExit();
        }else{
            CCDirector.sharedDirector().replaceScene(LoadingScene.sceneWithLevelName(Level.sharedInstance().name(),
                            Level.difficultyModes.values()[Level.sharedInstance().getDifficultyIndex()], false));
        }
    }

    /**
     * isFinishlevel is set and saved only once. With isActivation at 0, doBilling runs instead of
     * leaving the scene.
     */
    public void onNext() {
        if (Main.getInstance().isFinishlevel == 0) {
            Main.getInstance().isFinishlevel = 1;
            Main.getInstance().saveAdd();
        }

        if (Main.getInstance().isActivation == 0) {
            Main.getInstance().doBilling();
        }else{
            checkForShowUnlockPack();
        }
    }

    /**
     * Unregisters the event receiver added in enableMenu.
     */
    @Override
    public void onExit() {
        super.onExit();
        GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
    }

    /**
     * Each frame covers the share of the remaining difference due for this frame. For example,
     * 1000 points left with 0.5 s remaining and a 16 ms frame add 32 points; when the time runs
     * out, the goal is set exactly. This works both for counting up and for counting down during
     * the transfer.
     */
    @Override
    public void update(float dt) {
        if (currentScore != scoreGoal) {
            int diff = scoreGoal - currentScore;
            scoreTimerLeft -= dt;

            if (scoreTimerLeft <= 0) {
                currentScore = scoreGoal;
            } else {
                if (diff > 0) {
                    // The compound assignment truncates the float step to an int, and the minimum
                    // step of 1 keeps small differences moving; the clamp stops any overshoot.
                    currentScore += Math.max(1, (diff / scoreTimerLeft) * dt);

                    if (currentScore > scoreGoal)
                        currentScore = scoreGoal;
                } else {
                    // The same for counting down: the step is at least 1 point, and the clamp
                    // stops the score at the goal.
                    currentScore += Math.min(-1, (diff / scoreTimerLeft) * dt);

                    if (currentScore < scoreGoal)
                        currentScore = scoreGoal;
                }
            }

            levelScore.setString(String.valueOf(currentScore));
        }
    }

    /**
     * Any touch-down fast-forwards; returning false leaves the touch unclaimed.
     */
    @Override
    public boolean ccTouchBegan(UITouch touch) {
        ffwAction();

        return false;
    }

    @Override
    public void ccTouchMoved(UITouch touch) {}

    @Override
    public void ccTouchEnded(UITouch touch) {}

    @Override
    public void ccTouchCancelled(UITouch touch) {}

    /**
     * Both animation states set the maximum speed; in the finished state, the scene is left
     * instead.
     */
    public void ffwAction() {
        switch (state) {
            case STATE_STARTED:
                speedFactor = MAX_SPEED_FACTOR;
                break;

            case STATE_REVERSE_COUNTING:
                speedFactor = MAX_SPEED_FACTOR;
                break;

            case STATE_FINISHED:
                checkForShowUnlockPack();
                break;
        }
    }

    /**
     * Entering REVERSE_COUNTING keeps the current speed; every other state resets it to 1.
     */
    public void setState(int newState) {
        state = newState;

        if (newState != STATE_REVERSE_COUNTING) {
            speedFactor = 1;
        }
    }

    /**
     * Switches to the menu music. If a pack was unlocked, or a pending unlock became reachable by
     * solving the pack in this run, this scene is popped back through the director's stack.
     * Otherwise the scene is replaced with the interstitial if the rich ad is ready, or with
     * GloryShop if not.
     */
    public void checkForShowUnlockPack() {
        Sound.setBGM(Sound.selectionMenuLoop);

        // Either a pack was unlocked in this run and the pack is now solved, or there is a
        // non-empty pending unlock-pack name and the pack became solved in this run.
        if (unlockedNewPack != null && levelsInLevelpackSolvedAfter || !UserProfile.currentProfile().showUnlockPackName().equals("") && levelsInLevelpackSolvedAfter && !levelsInLevelpackSolvedBefore) {
            ((Director) CCDirector.sharedDirector()).removeItemFromStack();
            ((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransitionFade.class, 0.5f);
        } else {
            // only show interstitial if we just did not show an unlock pack scene
            if (MainActivity.instance.richAdReady()) {
                CCDirector.sharedDirector().replaceScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 0.25f, InterstitialScene.node(InterstitialScene.class)));
            } else {
                CCDirector.sharedDirector().replaceScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 0.5f, GloryShop.node(GloryShop.class)));
            }
        }
    }

}
