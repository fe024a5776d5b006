package com.hg.gunsandglory2.hud;

import android.graphics.Paint;
import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.OpacityGroup;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;

/**
 * A small hint bubble above a map object. It follows the object, and goes away when the object
 * leaves the map or when the game event it was made for (103 coin selected, 104 crate collected)
 * arrives. On an Xperia Play it shows the key that acts on the object.
 */
public class QuickTutorialBox extends OpacityGroup implements GameEventReceiver {
	private static final float TEXT_WIDTH = 150;
	private static final float PADDING = 6;
	private static final float FADE_TIME = 0.3f;

	protected int closeEventId_;
	protected CCNode attachedObject_;
	protected float offsetX_;
	protected float offsetY_;
	protected boolean closing_;

	/** the boolean is not used (callers pass false) */
	public static QuickTutorialBox createWithGameEvent(int closeEventId, int textResId, boolean unused, String buttonFrame) {
		QuickTutorialBox box = new QuickTutorialBox();
		box.initWithGameEvent(closeEventId, ResHandler.getString(textResId), buttonFrame);
		return box;
	}

	protected void initWithGameEvent(int closeEventId, String text, String buttonFrame) {
		init();
		closeEventId_ = closeEventId;
		LabelTTF label = LabelTTF.labelWithString(text, TEXT_WIDTH, Paint.Align.CENTER, GameConfig.HudConfig.quickTutorialFont, 14);
		label.setColor(0, 0, 0);

		CCSprite key = null;
		if (buttonFrame != null && CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
			key = CCSprite.spriteWithSpriteFrameName(buttonFrame);
		}
		float keyWidth = key != null ? key.contentSize().width + PADDING : 0;
		float width = label.contentSize().width + keyWidth + 2 * PADDING;
		float height = Math.max(label.contentSize().height, key != null ? key.contentSize().height : 0) + 2 * PADDING;
		setTextureRect(CGGeometry.CGRectMake(0, 0, width, height));
		setColor(new CCTypes.ccColor3B(255, 245, 210));
		// the bubble sits above the point it is placed at
		setAnchorPoint(0.5f, 0);

		label.setAnchorPoint(0, 0.5f);
		label.setPosition(PADDING, height / 2);
		addChild(label);
		if (key != null) {
			key.setAnchorPoint(0, 0.5f);
			key.setPosition(PADDING + label.contentSize().width + PADDING, height / 2);
			addChild(key);
		}
	}

	/** follows obj from now on, keeping the present distance to it */
	public void attachToObject(CCNode obj) {
		attachedObject_ = obj;
		if (obj != null) {
			offsetX_ = position.x - obj.position.x;
			offsetY_ = position.y - obj.position.y;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, closeEventId_);
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		unscheduleUpdate();
		super.onExit();
	}

	@Override
	public void update(float dt) {
		if (attachedObject_ == null || closing_) {
			return;
		}
		if (attachedObject_.parent() == null) {
			close();
			return;
		}
		setPosition(attachedObject_.position.x + offsetX_, attachedObject_.position.y + offsetY_);
	}

	@Override
	public void handleEvent(Message message) {
		if (message.what == closeEventId_) {
			close();
		}
	}

	/** fades out and removes itself */
	public void close() {
		if (closing_) {
			return;
		}
		closing_ = true;
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		runAction(CCSequence.actions(CCFadeOut.actionWithDuration(CCFadeOut.class, FADE_TIME),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finishClose")));
	}

	public void finishClose() {
		removeFromParentAndCleanup(true);
	}
}
