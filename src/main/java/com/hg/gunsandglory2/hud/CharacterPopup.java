/*
 * Shows a speaker portrait that bounces in from the left beside a speech bubble that grows from
 * nothing, then plays a voice chosen from the portrait's frame name. Once on stage it registers
 * swallowing touch and key delegates, so it takes all input until a touch ends or CENTER, ENTER or
 * BACK is released. close then slides everything out and removes the node, and onExit drops the
 * delegates again.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.config.GameConfig.ControlsConfig;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;

/**
 * A character slides in from the left with a speech bubble holding the text; the character's voice
 * plays. It is modal: it takes every touch and key until it is tapped (or CENTER/BACK is pressed),
 * then slides out and removes itself.
 */
public class CharacterPopup extends CCNode implements CCTargetedTouchDelegate, CCKeyDelegate {
	private static final float TEXT_WIDTH = 204;
	private static final float TEXT_MAX_HEIGHT = 88;
	private static final int MAX_FONT_SIZE = 18;
	private static final int MIN_FONT_SIZE = 8;
	private static final float IN_TIME = 0.5f;
	private static final float OUT_TIME = 0.4f;

	protected CCSprite speaker_;
	protected CCSprite textBox_;
	protected LabelTTF label_;
	protected AudioPlayer voice_;
	protected boolean closing_;
	private boolean registered_;

	public static CharacterPopup popupWithTextAndImage(String text, String spriteFrameName) {
		CharacterPopup popup = new CharacterPopup();
		popup.initWithTextAndImage(text, spriteFrameName);
		return popup;
	}

	protected void initWithTextAndImage(String text, String image) {
		init();
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		setContentSize(winSize.width, winSize.height);

		speaker_ = CCSprite.spriteWithSpriteFrameName(image);
		speaker_.setAnchorPoint(0, 0);
		// With anchor (0,0) and x at minus its own width, the portrait starts just off the left
		// edge; the intro action moves it to (0,0).
		speaker_.setPosition(-speaker_.contentSize().width, 0);
		addChild(speaker_);

		textBox_ = CCSprite.spriteWithSpriteFrameName("popup_char_aspeechbubble.png");
		textBox_.setAnchorPoint(0.5f, 0.5f);
		// The bubble's left edge overlaps the portrait by 52 px. Scale 0 hides the bubble until
		// its grow action runs.
		textBox_.setPosition(speaker_.contentSize().width - 52 + textBox_.contentSize().width / 2, textBox_.contentSize().height / 2);
		textBox_.setScale(0);
		addChild(textBox_);

		int fontSize = MAX_FONT_SIZE;
		label_ = LabelTTF.labelWithString(text, TEXT_WIDTH, Paint.Align.CENTER, GameConfig.HudConfig.introFont, fontSize);
		// The label is rebuilt one point smaller each pass (18, 17, 16…) until it is at most 88 px
		// tall. At size 8 the loop stops even if the text is still taller.
		while (label_.contentSize().height > TEXT_MAX_HEIGHT && fontSize > MIN_FONT_SIZE) {
			fontSize--;
			label_ = LabelTTF.labelWithString(text, TEXT_WIDTH, Paint.Align.CENTER, GameConfig.HudConfig.introFont, fontSize);
		}
		label_.setColor(0, 0, 0);
		label_.setAnchorPoint(0.5f, 0.5f);
		// The label's left edge sits 66 px in from the bubble's left, and its centre 15 px above
		// the bubble's middle. As a child of the bubble it grows and shrinks with it.
		label_.setPosition(66 + label_.contentSize().width / 2, textBox_.contentSize().height / 2 + 15);
		textBox_.addChild(label_, 1);

		voice_ = voiceFor(image);

		// The voice starts only after the 0.5 s eased slide has ended.
		speaker_.runAction(CCSequence.actions(CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class,
				CCMoveTo.actionWithDuration(CCMoveTo.class, IN_TIME, 0, 0)), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "startSound")));
		// The bubble waits 0.25 s, then grows to full size over 0.5 s, so it is complete at 0.75
		// s.
		textBox_.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, IN_TIME / 2),
				CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, IN_TIME, 1))));
	}

	/** the preview voice of the unit the portrait shows */
	private static AudioPlayer voiceFor(String image) {
		if (image == null) {
			return null;
		}
		// The first unit name found in the frame name wins, and any other name gets the soldier
		// voice; for example "x_medic.png" gives previewMedic.
		if (image.contains("_tank.")) {
			return Sound.previewTank;
		}
		if (image.contains("_medic.")) {
			return Sound.previewMedic;
		}
		if (image.contains("_flamer.")) {
			return Sound.previewFlamer;
		}
		return Sound.previewSoldier;
	}

	public void startSound() {
		// No voice starts once close has begun.
		if (voice_ != null && !closing_) {
			Sound.startSound(voice_);
		}
	}


	/** slides out; the popup removes itself when it is gone */
	public void close() {
		// Further touches or keys while the popup slides out do nothing.
		if (closing_) {
			return;
		}
		closing_ = true;
		// The in-actions are stopped first so they can't fight the out-moves. This also drops the
		// pending startSound call if the speaker had not yet arrived.
		textBox_.stopAllActions();
		speaker_.stopAllActions();
		textBox_.runAction(CCScaleTo.actionWithDuration(CCScaleTo.class, OUT_TIME / 2, 0));
		// The bubble is gone after 0.2 s; the speaker leaves over 0.4 s, and only then is the
		// popup removed.
		speaker_.runAction(CCSequence.actions(CCMoveTo.actionWithDuration(CCMoveTo.class, OUT_TIME, -speaker_.contentSize().width, 0),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finishClose")));
	}

	public void finishClose() {
		removeFromParentAndCleanup(true);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// registered_ keeps a repeated onEnter from adding the delegates twice. Swallowing stops
		// claimed touches and keys from reaching delegates of lower priority.
		if (!registered_) {
			registered_ = true;
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ControlsConfig.TOUCH_PRIO_CHARACTER_POPUP, true);
			CCKeyDispatcher.sharedDispatcher().addDelegate(this, ControlsConfig.KEY_PRIO_CHARACTER_POPUP, true);
		}
	}

	@Override
	public void onExit() {
		if (registered_) {
			registered_ = false;
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		}
		super.onExit();
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Every touch is claimed, so nothing beneath sees it; the popup closes when the touch
		// ends.
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		close();
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Every key press is swallowed, including keys that do not close the popup.
		return true;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER) {
			close();
		}
	}
}
