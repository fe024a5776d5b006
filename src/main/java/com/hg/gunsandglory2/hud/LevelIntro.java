/*
 * Shows a level-intro popup: a character portrait slides in from the left, then a speech bubble
 * with text, and optionally a coin-crate award row, bounces into view beside it. The factory
 * methods call initWithTextAndImage, which lays out the sprites, picks a preview sound, starts the
 * entry animations and registers for pause and resume events. The popup closes on a bubble tap, a
 * D-pad center press or an expired countdown that update() drives. close() credits any award and
 * plays the exit animation, and finishClose() removes the node and shows an ad.
 */
package com.hg.gunsandglory2.hud;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;

public class LevelIntro extends CCNode implements CCTargetedTouchDelegate, CCKeyDelegate, GameEventReceiver {

	private CCSprite speaker, textBox;
	/**
	 * Seconds until the popup closes by itself. A touch outside the bubble or a key other than
	 * D-pad center lowers the remaining time to REDUCED_COUNTDOWN but never raises it.
	 */
	private static final float REGULAR_COUNTDOWN = 15.0f;
	private static final float REDUCED_COUNTDOWN = 2.0f;
	/**
	 * Decremented every frame by update() and set to REGULAR_COUNTDOWN in initWithTextAndImage.
	 */
	private float countdownToClose;
	/**
	 * Keeps close() to one run, so the award is credited and the exit animation started only once.
	 */
	private boolean isActive;	
	/**
	 * Toggled in handleEvent case 3 so it matches enableXperia for the configuration the message
	 * carries.
	 */
	private boolean xPeriaEnabled;
	/**
	 * Air drops credited on close. A value of 0 or less builds no award row.
	 */
	private int award;
	private AudioPlayer introSound;

	public static LevelIntro introWithTextAndImage(String text, String image) {
		LevelIntro result = new LevelIntro();
		result.initWithTextAndImage(text, image, 0);
		return result;
	}
	
	/**
	 * The player faction class is instantiated by reflection only to read its welcome-back
	 * portrait frame name. If that throws, the stack trace is printed and the LevelIntro is
	 * returned without initWithTextAndImage having run.
	 */
	public static LevelIntro introWithWelcomeBackBonus(int adDropCount) {
		LevelIntro result = new LevelIntro();
		Faction faction;
		try {
			faction = (Faction) UserProfile.currentProfile().playerFactionClass().newInstance();
			result.initWithTextAndImage(ResHandler.getString(R.string.T_TIME_REWARD_TEXT), faction.CHARACTER_POPUP_WELCOME_BACK, adDropCount);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void initWithTextAndImage(String text, String image, int aAward) {
		init();

		speaker = CCSprite.spriteWithSpriteFrameName(image);
		textBox = CCSprite.spriteWithSpriteFrameName("popup_char_aspeechbubble.png");

		speaker.setAnchorPoint(0, 0);
		// With a bottom-left anchor and x set to minus its width, the portrait starts fully off
		// screen to the left. The CCMoveTo later slides it to x = 0.
		speaker.setPosition(-speaker.contentSize().width, 0);

		textBox.setAnchorPoint(0.5f, 0.5f);
		// The bubble's final centre is 52 px inside the portrait's right edge, minus the portrait
		// width because it starts shifted left and later moves right by that width. Example:
		// portrait 100 wide and bubble 300 wide give a start x of 100-52+150-100 = 98 and an end x
		// of 198.
		textBox.setPosition(speaker.contentSize().width - 52 + textBox.contentSize().width/2 - speaker.contentSize().width, textBox.contentSize().height/2);
		// Hidden at scale 0 until the entry CCScaleTo grows it to 1.
		textBox.setScale(0.0f);

		float labelWidth = 0;
		// Starting above any limit forces the fitting loop to run at least once, so textLabel is
		// never null after it.
		float labelHeight = 999;

		award = aAward;
		float awardHeight = 0f;
		float awardScale = 0.75f;
		CCSprite awardImage = CCSprite.spriteWithSpriteFrameName("coincrate_icon.png");
		awardImage.setScale(awardScale);
		if (award > 0)
			awardHeight = awardImage.contentSize().height*awardScale + 4;
		int fontSize = 18;
		LabelTTF textLabel = null;
		float maxHeight = 88 - awardHeight;
		// shrink the font until the text fits into the speech bubble
		while (labelHeight > maxHeight) {
			// Each pass rebuilds the label 204 px wide at the current size and then decrements it.
			// Example: 18 gives height 100 > 88, 17 fits, and the loop exits with a 17-point label
			// while fontSize holds 16. The loop sets no lower bound on fontSize.
			textLabel = LabelTTF.labelWithString(text, 204, Paint.Align.CENTER, GameConfig.HudConfig.introFont, fontSize);
			labelWidth = textLabel.contentSize().width;
			labelHeight = textLabel.contentSize().height;
			--fontSize;
		}

		// x is a 66 px left margin plus half the label width. y is raised by half the award row so
		// the row fits below the text.
		textLabel.setPosition(66+labelWidth/2, textBox.contentSize().height/2 + 15 + awardHeight/2);
		textLabel.setAnchorPoint(0.5f, 0.5f);
		textLabel.setColor(0, 0, 0);

		textBox.addChild(textLabel, 1);

		if (award > 0) {
			LabelTTF awardLabel = LabelTTF.labelWithString("+" + award, 204, Paint.Align.LEFT, GameConfig.HudConfig.introFont, 18);
			// Icon and label share one row 2 px under the text's bottom edge. The label is
			// left-anchored half a scaled icon width to the right of the icon's centre, so it
			// starts at the icon's right edge.
			awardLabel.setPosition(65-awardLabel.contentSize().width/2 + labelWidth/2 + awardImage.contentSize().width/2*awardScale, textBox.contentSize().height/2 + 15 - labelHeight/2 - 2);
			awardLabel.setAnchorPoint(0f, 0.5f);
			awardLabel.setColor(0, 0, 0);

			awardImage.setPosition(65-awardLabel.contentSize().width/2 + labelWidth/2, textBox.contentSize().height/2 + 15 - labelHeight/2 - 2);
			textBox.addChild(awardImage);
			textBox.addChild(awardLabel, 999);
		}

		addChild(speaker);
		addChild(textBox);
		isActive = true;
		countdownToClose = REGULAR_COUNTDOWN;

		// Message 30 announces that the intro opened. finishClose sends 31 when it is gone.
		GameEventDispatcher.sharedDispatcher().queueMessage(30);
		scheduleUpdate();

		// The sound is chosen by exact frame name. Any other image leaves introSound null, and
		// startSound then plays nothing.
		if (image.equals("popup_char_ge_grenadier.png") || image.equals("popup_char_ge_marksman.png") ||
				image.equals("popup_char_us_gi.png") || image.equals("popup_char_us_tankbuster.png"))
			introSound = Sound.previewSoldier;
		
		if (image.equals("popup_char_ge_tank.png") || image.equals("popup_char_us_tank.png"))
			introSound = Sound.previewTank;
		
		if (image.equals("popup_char_ge_medic.png"))
			introSound = Sound.previewMedic;

		if (image.equals("popup_char_us_flamer.png"))
			introSound = Sound.previewFlamer;
			
		// Timeline: the portrait waits 1 s and bounces in over 0.75 s, then startSound is called
		// by name through CCCallFunc, so renaming that method breaks the call. The bubble waits
		// 1.5 s, then scales and moves as two parallel actions.
		speaker.runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f, 0, 0)),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "startSound")
				));
		
		textBox.runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1.5f),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.75f, 1))
				));

		textBox.runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1.5f),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCMoveBy.actionWithDuration(CCMoveBy.class, 0.75f, speaker.contentSize().width, 0))
				));

		// Events 4 and 5 pause and resume the popup. onEnter adds event 3, and onExit unregisters
		// the popup from all of them.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5);
	}
	
	public void startSound() {
		if (introSound != null)
			Sound.startSound(introSound);
	}

	public void close() {
		if (!isActive)
			return;

		if (award > 0) {
			// The award is credited before the exit animation starts, and the profile's last-visit
			// bonus is reset so the same drops are not offered again.
			UserProfile.currentProfile().addAirDrops(award);
			UserProfile.currentProfile().resetBonusAirDropsForLastVisit();
			GameEventDispatcher.sharedDispatcher().queueMessage(85);
		}
		
		// Stops the countdown so update() cannot call close() again.
		unscheduleUpdate();
		isActive = false;
		// The portrait waits 0.25 s, then slides off over 0.75 s, and only then is finishClose
		// called by name. The bubble shrinks and moves back in 0.5 s, so it finishes first.
		speaker.runAction(CCSequence.actions( 
				CCDelayTime.actionWithDuration(CCDelayTime.class, 0.25f),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 0.75f, -speaker.contentSize().width, 0)),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finishClose")
				));
		
		textBox.runAction(CCSequence.actions( 
				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 0), 
				null
				));
		
		textBox.runAction(CCSequence.actions( 
				CCMoveBy.actionWithDuration(CCMoveBy.class, 0.5f, -speaker.contentSize().width, 0), 
				null
				));
	}
	
	public void finishClose() {
		GameEventDispatcher.sharedDispatcher().queueMessage(31);
		// Removal triggers onExit, which detaches the popup from the touch, key and event
		// dispatchers.
		removeFromParentAndCleanup(true);
		
		MainActivity.instance.showAd();
	}

	// -------------------------------------------------------------------------
	// event delegate overrides
	// -------------------------------------------------------------------------
	@Override
	public void onEnter() {
		super.onEnter();
		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);

        // Priority -101 puts this delegate ahead of delegates with higher priority values.
        // Swallowing applies only to touches for which ccTouchBegan returns true.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -101, true);
        CCKeyDispatcher.sharedDispatcher().addDelegate(this, -101, true);
	}
	
	@Override
	public void onExit() {
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);

        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		
		super.onExit();
	}

	// -------------------------------------------------------------------------
	// CCTargetedTouchDelegate overrides
	// -------------------------------------------------------------------------
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Converted to GL and then node space, because textBox.position is relative to this node.
		CGGeometry.CGPoint touchPos = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		touchPos = this.convertToNodeSpace(touchPos);
		// The hit box is the bubble's unscaled content size around its centre, which matches its
		// anchor of 0.5. Example: a 300x120 bubble at (198,60) accepts x in (48,348) and y in
		// (0,120).
		if (touchPos.x > textBox.position.x-textBox.contentSize().width/2 && touchPos.x < textBox.position.x+textBox.contentSize().width/2 &&
				touchPos.y > textBox.position.y-textBox.contentSize().height/2 && touchPos.y < textBox.position.y+textBox.contentSize().height/2) {
			this.close();
			return true;
		}
		
		if (countdownToClose > REDUCED_COUNTDOWN)
			countdownToClose = REDUCED_COUNTDOWN;
		
		// Returning false leaves the touch unswallowed, so other delegates still receive it.
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		switch (keyCode)
		{
		// D-pad center closes the popup and consumes the key. Other keys only shorten the
		// countdown and pass on.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			this.close();
			return true;
		default:
			if (countdownToClose > REDUCED_COUNTDOWN)
				countdownToClose = REDUCED_COUNTDOWN;

			return false;
		}
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
	}

	private boolean enableXperia(Configuration newConfig) {
		return  CCDeviceConfig.is_SonyEricsson_XPeriaPlay() &&
				newConfig.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
	}

	// -------------------------------------------------------------------------
	// GameEventReceiver overrides
	// -------------------------------------------------------------------------
	@Override
	public void handleEvent(Message message) {
		switch(message.what) {
			case 3:
	        	// For event 3 the message's obj carries the new Configuration.
	        	Configuration newConfig = (Configuration)message.obj;
	        	if(enableXperia(newConfig) != xPeriaEnabled)
	    			xPeriaEnabled = !xPeriaEnabled;
	        	break;		
			case 4:
				// Both the scheduler, which runs the countdown, and the action manager are paused,
				// for this node and each direct child, since the animations run on speaker and
				// textBox.
				CCScheduler.sharedScheduler().pauseTarget(this);
				CCActionManager.sharedManager().pauseTarget(this);

				for (CCNode c : this.children()) {
					if (c != null) {
						CCScheduler.sharedScheduler().pauseTarget(c);
						CCActionManager.sharedManager().pauseTarget(c);						
					}
				}
				
				break;
			case 5:
				CCScheduler.sharedScheduler().resumeTarget(this);
				CCActionManager.sharedManager().resumeTarget(this);

				for (CCNode c : this.children()) {
					if (c != null) {
						CCScheduler.sharedScheduler().resumeTarget(c);
						CCActionManager.sharedManager().resumeTarget(c);						
					}
				}
				
				break;
		}
	}

	// -------------------------------------------------------------------------
	// CCNode overrides
	// -------------------------------------------------------------------------

	@Override
	public void update(float dt) {
		// The countdown keeps falling below zero after close; the isActive check stops close()
		// from repeating.
		countdownToClose -= dt;
		if (countdownToClose <= 0 && isActive) {
			close();
		}
	}
}
