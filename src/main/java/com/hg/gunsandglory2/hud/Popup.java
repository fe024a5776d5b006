/*
 * Builds a modal dialog. displayPopup wraps text in a label when needed, initWithContent sizes a
 * box around the content and the optional buttons, and show installs the popup as the director's
 * notification node and registers it for touches and keys. Touches over an enabled menu item pass
 * on so the buttons work; every other touch, and every key, is swallowed, with keys mapped onto
 * the buttons. The popup ends only through close, which unregisters it and clears the notification
 * node.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.config.GameConfig.ControlsConfig;

/**
 * A modal dialog held as the director's notification node: a box (child tag 3) around the content
 * with an accept button below it and a cancel button at its corner. Each button sends its
 * selector (a null selector means no such button) to the target, which closes the popup itself
 * (onExit, then setNotificatonNode(null)). While shown it takes every touch and key.
 */
public class Popup extends CCNode implements CCKeyDelegate, CCTouchDelegateProtocol.CCTargetedTouchDelegate {
	public static final int TAG_BOX = 3;
	public static final int TAG_MENU = 10;
	public static final int TAG_ACCEPT = 11;
	public static final int TAG_CANCEL = 12;
	public static final int TAG_CONTENT = 13;

	private static final float PADDING = 20;
	private static final float TEXT_WIDTH = 300;

	protected Object target_;
	protected String acceptSelector_;
	protected String cancelSelector_;
	protected CCSprite box_;
	protected Menu menu_;
	protected CCMenuItem acceptButton_;
	protected CCMenuItem cancelButton_;
	/**
	 * True while the touch and key delegates are registered, so onEnter and onExit each act only
	 * once.
	 */
	private boolean registered_;

	public static Popup displayPopup(CCNode content, Object target, String acceptSelector, String cancelSelector) {
		Popup popup = new Popup();
		popup.initWithContent(content, target, acceptSelector, cancelSelector);
		popup.show();
		return popup;
	}

	public static Popup displayPopup(int stringResId, Object target, String acceptSelector, String cancelSelector) {
		return displayPopup(ResHandler.getString(stringResId), target, acceptSelector, cancelSelector);
	}

	public static Popup displayPopup(String text, Object target, String acceptSelector, String cancelSelector) {
		// The text wraps at 300 px, at font size 20.
		LabelTTF label = LabelTTF.labelWithString(text, TEXT_WIDTH, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 20);
		label.setColor(GameConfig.HudConfig.gloryShopTextColor);
		return displayPopup(label, target, acceptSelector, cancelSelector);
	}

	protected void initWithContent(CCNode content, Object target, String acceptSelector, String cancelSelector) {
		init();
		target_ = target;
		acceptSelector_ = acceptSelector;
		cancelSelector_ = cancelSelector;
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		setContentSize(winSize.width, winSize.height);

		if (acceptSelector != null) {
			acceptButton_ = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("popup_button.png"),
					CCSprite.spriteWithSpriteFrameName("popup_button_pushed.png"), target, acceptSelector);
		}
		if (cancelSelector != null) {
			cancelButton_ = MenuButtonScale.itemFromNormalSprite(CCSprite.spriteWithSpriteFrameName("levelend_popup_cancel_unsel.png"),
					CCSprite.spriteWithSpriteFrameName("levelend_popup_cancel_sel.png"), target, cancelSelector);
		}

		// Without an accept button the box keeps no room for one.
		float buttonHeight = acceptButton_ != null ? acceptButton_.contentSize().height : 0;
		float boxWidth = content.contentSize().width * content.scaleX() + 2 * PADDING;
		// For example, a 300 x 100 label at scale 1 with a 40 px button gives a 340 x 180 box.
		float boxHeight = content.contentSize().height * content.scaleY() + 2 * PADDING + buttonHeight;
		box_ = CCSprite.node(CCSprite.class);
		box_.setTextureRect(CGGeometry.CGRectMake(0, 0, boxWidth, boxHeight));
		box_.setColor(new CCTypes.ccColor3B(234, 198, 158));
		box_.setPosition(winSize.width / 2, winSize.height / 2);
		// a box larger than the screen is shrunk to fit it
		float fit = Math.min(1, Math.min(winSize.width / boxWidth, winSize.height / boxHeight));
		// For example, a 600 x 200 box on a 480 x 320 screen gets scale min(1, 0.8, 1.6) = 0.8,
		// while boxes that fit keep scale 1.
		box_.setScale(fit);
		addChild(box_, 0, TAG_BOX);

		content.setAnchorPoint(0.5f, 0.5f);
		// The content sits above the button band. With the numbers above, its centre is at 40 + 20
		// + 50 = 110, which leaves 20 px free at the top of the 180 px box.
		content.setPosition(boxWidth / 2, buttonHeight + PADDING + content.contentSize().height * content.scaleY() / 2);
		box_.addChild(content, 1, TAG_CONTENT);

		menu_ = Menu.menuWithItems();
		menu_.setTouchPriority(ControlsConfig.TOUCH_PRIO_POPUP_MENU);
		// The menu sits at the box's origin, so item positions are in box coordinates.
		menu_.setPosition(0, 0);
		box_.addChild(menu_, 2, TAG_MENU);
		if (acceptButton_ != null) {
			placeAcceptButton(acceptButton_);
		}
		if (cancelButton_ != null) {
			// The cancel button's centre is 10 px in from the box's top-right corner.
			cancelButton_.setPosition(boxWidth - PADDING / 2, boxHeight - PADDING / 2);
			menu_.addChild(cancelButton_, 0, TAG_CANCEL);
		}
	}

	private void placeAcceptButton(CCMenuItem button) {
		// The button is centred across the box, with its bottom edge 10 px above the box's bottom
		// when unscaled; a 40 px button lands at y 30.
		button.setPosition(box_.contentSize().width / 2, button.contentSize().height * button.scaleY() / 2 + PADDING / 2);
		menu_.addChild(button, 0, TAG_ACCEPT);
	}

	/** puts a button of the caller's (with its own target and selector) in place of the accept button */
	public void setAcceptButton(CCMenuItem button, boolean xperiaHint) {
		// The old accept button is removed from the menu first, so only one button holds
		// TAG_ACCEPT.
		if (acceptButton_ != null) {
			acceptButton_.removeFromParentAndCleanup(true);
		}
		acceptButton_ = button;
		// The new button carries its own target and selector, so no accept selector is kept here.
		acceptSelector_ = null;
		placeAcceptButton(button);
		if (xperiaHint) {
			CCSprite hint = CCSprite.spriteWithSpriteFrameName("textbox_button_x.png");
			// The hint sits at the button's local origin, at z 10 above the button's other
			// children.
			hint.setPosition(0, 0);
			button.addChild(hint, 10);
		}
	}

	public CCMenuItem acceptButton() {
		return acceptButton_;
	}

	public CCMenuItem cancelButton() {
		return cancelButton_;
	}

	/** becomes the director's notification node (closing one shown before) and takes the input */
	protected void show() {
		CCDirector director = CCDirector.sharedDirector();
		CCNode old = director.notificationNode();
		// The previous notification node gets onExit, which drops its delegates, so only the
		// newest popup takes input.
		if (old != null) {
			old.onExit();
		}
		director.setNotificatonNode(this);
		// The popup is set as the notification node instead of being added as a child, and onEnter
		// is called here to register the delegates.
		onEnter();
	}

	/** what the callers do to close it */
	public void close() {
		// Only the current notification node closes. A popup already replaced by a newer one, or
		// already closed, leaves the director alone.
		if (CCDirector.sharedDirector().notificationNode() == this) {
			onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (!registered_) {
			registered_ = true;
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ControlsConfig.TOUCH_PRIO_POPUP, true);
			CCKeyDispatcher.sharedDispatcher().addDelegate(this, ControlsConfig.KEY_PRIO_POPUP, true);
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

	//
	// touches: every touch is taken, except those on a button inside the popup
	//

	public boolean ccTouchBegan(UITouch touch) {
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		// Returning false over a button lets the touch go on to other delegates such as the
		// popup's menu; any other touch is claimed and swallowed.
		return !onMenuItem(this, p);
	}

	public void ccTouchMoved(UITouch touch) {
	}

	public void ccTouchEnded(UITouch touch) {
	}

	public void ccTouchCancelled(UITouch touch) {
	}

	private static boolean onMenuItem(CCNode node, CGGeometry.CGPoint p) {
		// Searches depth-first over visible children; an invisible node hides its whole subtree.
		// Only enabled items directly inside a menu are hit-tested, in their own local space, so
		// the box's scale is taken into account. A point exactly on an item's right or top edge
		// misses.
		for (CCNode child : node.children()) {
			if (!child.visible()) {
				continue;
			}
			if (node instanceof CCMenu && child instanceof CCMenuItem && ((CCMenuItem) child).isEnabled()) {
				CGGeometry.CGPoint local = child.convertToNodeSpace(p);
				if (local.x >= 0 && local.y >= 0 && local.x < child.contentSize().width && local.y < child.contentSize().height) {
					return true;
				}
			}
			if (onMenuItem(child, p)) {
				return true;
			}
		}
		return false;
	}

	//
	// keys: BACK cancels (or accepts, if there is no cancel button), CENTER accepts
	//

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		CCMenuItem button = buttonForKey(keyCode);
		if (button != null) {
			// Highlights the button the key maps to; every key is swallowed either way.
			button.selected();
		}
		return true;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		CCMenuItem button = buttonForKey(keyCode);
		if (button != null) {
			button.unselected();
			// On release the highlight goes and the button fires, sending its selector to its
			// target.
			button.activate();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && acceptButton_ == null) {
			// This is reached only when neither button exists, so BACK then closes the popup
			// itself.
			close();
		}
	}

	private CCMenuItem buttonForKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// BACK prefers the cancel button and falls back to accept. CENTER and ENTER map to
			// accept, which may be null.
			return cancelButton_ != null ? cancelButton_ : acceptButton_;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return acceptButton_;
		default:
			return null;
		}
	}
}
