/*
 * Scales a sprite menu item up by scaleValue_ (1.1 by default) over a tenth of a second while it
 * is pressed, and back to its resting scale on release. selected records the resting scale in
 * originalScale_ unless a zoom is already running, so a repeated press never takes an enlarged
 * scale as the resting one. unselected runs the reverse zoom, and activate stops any zoom and
 * snaps back before firing. While the item is disabled, selected, unselected and activate all
 * return without changing its look.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import android.content.res.Configuration;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.sound.Sound;

/**
 * Sprite button that zooms to scaleValue times its size while pressed and back on release.
 */
public class MenuButtonScale extends CCMenuItem.CCMenuItemSprite implements MenuItemSound {
	public static final float DEFAULT_SCALE_VALUE = 1.1f;
	private static final float ZOOM_DURATION = 0.1f;

	/** the scale the button returns to when released */
	protected float originalScale_ = 1.0f;
	protected float scaleValue_ = DEFAULT_SCALE_VALUE;
	private CCAction zoomAction_;
	private boolean zoomed_;

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> MenuButtonScale itemFromNormalSprite(T normalSprite, T selectedSprite,
			Object target, String selector) {
		return itemFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
	}

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> MenuButtonScale itemFromNormalSprite(T normalSprite, T selectedSprite,
			T disabledSprite, Object target, String selector) {
		MenuButtonScale item = new MenuButtonScale();
		item.initFromNormalSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
		return item;
	}

	@Override
	public <T extends CCNode & CCProtocols.CCRGBAProtocol> void initFromNormalSprite(T normalSprite, T selectedSprite, T disabledSprite,
			Object target, String selector) {
		super.initFromNormalSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
		// The scale after init becomes the resting scale; a scale set later is picked up by the
		// next press that starts from rest.
		originalScale_ = scale();
		zoomed_ = false;
		zoomAction_ = null;
	}

	public void setScaleValue(float value) {
		scaleValue_ = value;
	}

	@Override
	public void selected() {
		if (!isEnabled_) {
			return;
		}
		super.selected();
		// Already zoomed: the running action is stopped and the recorded resting scale kept; from
		// rest the current scale is recorded. Example: scale 2 with scaleValue_ 1.1 zooms to 2.2
		// and later back to 2.
		if (zoomed_) {
			stopZoom();
		} else {
			originalScale_ = scale();
		}
		zoomed_ = true;
		zoomAction_ = CCScaleTo.actionWithDuration(CCScaleTo.class, ZOOM_DURATION, originalScale_ * scaleValue_);
		runAction(zoomAction_);
	}

	public void selected(boolean withSound) {
		selected();
		if (withSound) {
			Sound.startSound(Sound.menuFocus);
		}
	}

	@Override
	public void unselected() {
		if (!isEnabled_) {
			return;
		}
		super.unselected();
		// Only a zoomed button scales back, so an unselect without a press leaves the scale alone.
		if (zoomed_) {
			stopZoom();
			zoomAction_ = CCScaleTo.actionWithDuration(CCScaleTo.class, ZOOM_DURATION, originalScale_);
			runAction(zoomAction_);
			zoomed_ = false;
		}
	}

	@Override
	public void activate() {
		if (!isEnabled_) {
			return;
		}
		stopZoom();
		// Snapping to the resting scale means an activation during either zoom leaves the button
		// at its exact resting size rather than wherever the stopped action left it.
		if (zoomed_ || zoomAction_ != null) {
			setScale(originalScale_);
		}
		zoomed_ = false;
		zoomAction_ = null;
		super.activate();
	}

	private void stopZoom() {
		if (zoomAction_ != null) {
			stopAction(zoomAction_);
		}
	}

	/**
	 * True on an Xperia Play whose slide-out game pad is open.
	 */
	protected boolean enableXperia(Configuration config) {
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
	}
}
