/*
 * Base for achievements that count progress toward a target and show a popup when that target is
 * first reached. Instances come from achievementWithProgress, which restores the saved progress
 * first and then runs postInit, where subclasses set maxProgress, texts, sprites and openFeintID.
 * Subclasses add their own event codes in registerForGameEvents and call add from handleEvent.
 * When add first reaches the target it asks AchievementManager to show the achievement.
 * showMessage builds a popup that slides in, waits, slides out and then calls
 * finishShowAchievement on that manager; events 4 and 5 pause and resume the popup's animations.
 */
package com.hg.gunsandglory2.achievements;

import android.graphics.Paint;
import android.os.Message;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;

public abstract class Achievement implements GameEventReceiver {

	protected String name;
	protected String description;
	protected String difficultySprite;
	protected String iconSprite;
	/**
	 * Target count, zero until a subclass's postInit sets it; getPercentageDone and achieved
	 * compare against it.
	 */
	protected int maxProgress;
	/**
	 * add keeps this at or below maxProgress, but a value restored through initWithProgress is
	 * stored without clamping.
	 */
	protected int progress;	
	protected int openFeintID;
	
	/**
	 * Root node of the popup; it stays null until showMessage runs.
	 */
	private CCNode showAchievement;
	/**
	 * handleEvent checks this for null, so pause and resume events before any popup has been shown
	 * do nothing.
	 */
	private CCSprite achievementBackground;
	
	/**
	 * Runs alloc, then initWithProgress, then postInit. Progress is restored before postInit so a
	 * subclass sees the saved value once it sets maxProgress. The cast is unchecked and relies on
	 * NSObject.alloc returning an instance of clazz.
	 */
	public static <T extends Achievement> T achievementWithProgress(Class<T> clazz, int progress) {
		T instance = (T) NSObject.alloc(clazz);
		instance.initWithProgress(progress);
		instance.postInit();
		return instance;
	}
	
	public void initWithProgress(int progress) {
		this.progress = progress;
	}
	
	public String getName() { 
		return name;
	}
	
	public String getDescription() { 
		return description;
	}
	
	public String getDifficultySprite() {
		return difficultySprite;
	}
	
	public String getIconSprite() {
		return iconSprite;
	}
	
	public void postInit() {
	}

	/**
	 * Subclasses call super first and then register their own event codes, so every achievement
	 * receives pause and resume for its popup.
	 */
	public void registerForGameEvents() {
		// 4 = game paused, 5 = game resumed
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5);
	}
	
	public void unregisterForGameEvents() {
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
	}
	
	/**
	 * Example with maxProgress 3 and progress 2: add(5) gives 7, which is clamped to 3. The old
	 * value 2 is below 3, so the popup is requested and the event is logged. A later add(1) starts
	 * at 3, so nothing is shown a second time. No lower bound is applied to negative amounts.
	 */
	public void add(int ammount) { 
		int oldValue = progress;
		progress += ammount;
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		if ((progress >= maxProgress) && (oldValue < maxProgress)) {
			
			// Display achievement message
			AchievementManager.sharedInstance().requestShowAchievement(this);
			
			Main.getInstance().logEventWithParameters("ACHIEVEMENT_EARNED", "Achievement", getName());
		}
	}
	
	/**
	 * Integer division truncates, so 2 of 3 gives 66. This needs maxProgress above zero, which
	 * postInit provides.
	 */
	public int getPercentageDone() {
		return ((progress * 100) / maxProgress);
	}
	
	public int getProgress() { 
		return progress;
	}
	
	public int getMaxProgress() { 
		return maxProgress;
	}
	
	/**
	 * Uses equality, which matches because add clamps progress to exactly maxProgress.
	 */
	public boolean achieved() {
		return (progress == maxProgress);
	}
	
	public int getOpenFeintID() {
		return openFeintID;
	}
	
	public boolean started() {
		return progress > 0;
	}
	
	/**
	 * Awards one glory coin, reports this achievement to HighscoreHandler, then queues event 70 so
	 * listeners learn a coin was gained.
	 */
	public void gainCoinForAchievement()
	{
		UserProfile.currentProfile().addGloryCoins(1);
		HighscoreHandler.updateAchievementProgress( this );
		// 70 = glory coin gained
		GameEventDispatcher.sharedDispatcher().queueMessage( 70 );
	}
	
	public void showMessage()
	{
		showAchievement = CCNode.node(CCNode.class);
		showAchievement.init();
		showAchievement.setContentSize(CCDirector.sharedDirector().winSize());

		Sound.startSound(Sound.achievement);
		
		achievementBackground = CCSprite.spriteWithSpriteFrameName("achievement_popup_textbox.png");
		// The y value is the window height plus half the background's height, minus the running
		// scene's y offset. This places the popup just above the visible top edge, so the
		// slide-down in the sequence below brings it into view.
		achievementBackground.setPosition( 
				showAchievement.contentSize().width/2, 
				showAchievement.contentSize().height + achievementBackground.contentSize().height/2 - CCDirector.sharedDirector().runningScene().position.y);
		
		CCSprite diffSprite = CCSprite.spriteWithSpriteFrameName(difficultySprite);
		diffSprite.setPosition(0, 0);
		diffSprite.setAnchorPoint(0.0f, 0.0f);
		// The medal and the icon are both anchored at the background's bottom-left corner. The
		// z-orders (bling 1, medal 2, icon and coin 3, labels 4) draw the bling behind the medal.
		achievementBackground.addChild(diffSprite, 2);
		
		CCSprite achievementIcon = CCSprite.spriteWithSpriteFrameName(iconSprite);
		achievementIcon.setPosition(0, 0);
		achievementIcon.setAnchorPoint(0.0f, 0.0f);
		achievementBackground.addChild(achievementIcon, 3);
		
	    CCSprite gloryCoin = CCSprite.spriteWithSpriteFrameName("glorycoin.png");
		gloryCoin.setPosition(achievementBackground.contentSize().width - gloryCoin.contentSize().width/2 - 25, achievementBackground.contentSize().height/2);
		gloryCoin.setAnchorPoint(0.5f, 0.5f);
		achievementBackground.addChild(gloryCoin, 3);
		
		// bling bling
		CCSprite blingBling = CCSprite.spriteWithSpriteFrameName("star_sunshine.png");
		blingBling.setPosition(diffSprite.contentSize().width/2, diffSprite.contentSize().height/2);
		blingBling.setAnchorPoint(0.5f, 0.5f);
		blingBling.setScale(0.0f);
		achievementBackground.addChild(blingBling, 1);	
		// The bling grows from scale 0 to 1 over 2 s while it spins 720 degrees over 8 s, so it is
		// still rotating after the popup slides away.
		CCActionInterval.CCSpawn sBling =
			CCActionInterval.CCSpawn.actions(
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 2.0f, 1.0f),
					CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 8.0f, 720.0f));
		blingBling.runAction(sBling);
		
	    int labelMaxWidth = 215;
	    LabelTTF label = LabelTTF.labelWithString(
	      		name, labelMaxWidth, Paint.Align.CENTER,
			    GameConfig.HudConfig.genericFont, 18, new CCTypes.ccColor3B(0, 0, 0));    
	    label.setAnchorPoint(0.5f, 0.5f);
	    // The title is centered at x 192 and wrapped within 215 px so it fits between the icon and
	    // the coin.
	    label.setPosition(192, achievementBackground.contentSize().height/2);
	    achievementBackground.addChild(label, 4);
	    
	    LabelTTF addedGloryCoins = LabelTTF.labelWithString(
	      		"+1", gloryCoin.contentSize().width, Paint.Align.CENTER,
			    GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0));
	    addedGloryCoins.setAnchorPoint(0.5f, 0.5f);
	    addedGloryCoins.setPosition(gloryCoin.position.x, gloryCoin.position.y);
	    achievementBackground.addChild(addedGloryCoins, 4);
	    
	    CCActionInterval.CCSpawn sRemove = CCActionInterval.CCSpawn.actions(
        		CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 2.0f), 
        		CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 2.0f, 0.0f, 24.0f));
        
        // The "+1" waits 2 s, then fades out while rising 24 px over another 2 s, finishing while
        // the popup is still held in place.
        CCActionInterval.CCSequence sPlusOne = CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.0f),
				sRemove,
				null);
		addedGloryCoins.runAction(sPlusOne);
	    
	    // Slides down by its own height in 1 s, holds for 4 s, slides back up in 1 s, then calls
	    // finishShowAchievement on the manager. That is 6 s in total; the null ends the varargs
	    // action list.
	    CCActionInterval.CCSequence s = CCActionInterval.CCSequence.actions(
          		CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 1.0f, 0.0f, -achievementBackground.contentSize().height),
          		CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 4.0f),
          		CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 1.0f, 0.0f, achievementBackground.contentSize().height),
          		CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, AchievementManager.sharedInstance(), "finishShowAchievement"),
          		null);
		achievementBackground.runAction(s);
	    
		showAchievement.addChild(achievementBackground);
		
		// A z-order of Integer.MAX_VALUE draws the popup above everything else in the current
		// scene.
		CCDirector.sharedDirector().runningScene().addChild(showAchievement, Integer.MAX_VALUE);
	}
	
	// -------------------------------------------------------------------------
	// GameEventReceiver
	// -------------------------------------------------------------------------
	
	@Override
	public void handleEvent(Message event) {
		switch (event.what) {
			case 4: // game paused
				if( achievementBackground != null )
				{
					// pauses all actions on the popup, including the move in animation 	
					CCScheduler.sharedScheduler().pauseTarget(achievementBackground);
					CCActionManager.sharedManager().pauseTarget(achievementBackground);
					
					// pauses all actions on sprites
					for( CCNode c : achievementBackground.children() )
					{
						if( c != null )
						{
							CCScheduler.sharedScheduler().pauseTarget(c);
							CCActionManager.sharedManager().pauseTarget(c);
						}
					}		
				}
				break;
			
			case 5: // game resumed
				if( achievementBackground != null )
				{
					// resumes all actions on the popup, including the move in animation			
					CCScheduler.sharedScheduler().resumeTarget(achievementBackground);
					CCActionManager.sharedManager().resumeTarget(achievementBackground);
					
					// resumes all actions on sprites
					for( CCNode c : achievementBackground.children() )
					{
						if( c != null )
						{
							CCScheduler.sharedScheduler().resumeTarget(c);
							CCActionManager.sharedManager().resumeTarget(c);
						}
					}			
				}			
				break;
			
			default:
				break;
		}
	}
}
