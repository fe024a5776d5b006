/*
 * An interval action that counts a number down on a label during its duration. Each update works
 * out the value to show from progress t and writes it through the HUD's defense bonus string. When
 * the value changes, it moves the parent node so the label stays centred, and it turns the label
 * red on reaching zero.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreTypes.NSCopying;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.hud.HudLayer;

public class CountdownAction extends CCActionInterval implements NSCopying {
	
	private int counter_;
	private CCLabelAtlas label_;
	private CCNode parentNode_;
	private int lastShownCounter_;
	
	public static <T extends CCActionInterval> T actionWithDurationCounterAndLabel(  Class<T> clazz, float duration,
																    int counter, CCLabelAtlas label,
																    CCNode parentNode) {

		T action = (T) NSObject.alloc(clazz);
		((CountdownAction) action).initWithDurationCounterAndLabel(duration, counter, label, parentNode);
		
		return action;
	}
	
	public void initWithDurationCounterAndLabel(float duration, int counter, CCLabelAtlas label, CCNode parentNode) {
		
		super.init();		
		duration_ = duration;
		counter_ = counter;
		label_ = label;
		parentNode_ = parentNode;
		lastShownCounter_ = counter;
		
		// A zero duration is replaced by the smallest positive float, so duration stays above
		// zero.
		if (duration_ == 0) {
			duration_ = Float.MIN_VALUE;
		}
		
		elapsed_ = 0;
		firstTick_ = true;
		
	}
	
	@Override
	public void update(float t) {
		
		// Sets how far into the action the count reaches zero: 0.2 of the duration per count,
		// capped at 0.8.
		float tMax = Math.min(0.2f * (float) counter_, 0.8f);
						
		// With counter 10, tMax is 0.8: t = 0 shows 8, t = 0.5 shows 3, and t = 0.8 or later shows
		// 0.
		int newCounter = Math.max((int) ((float) counter_ * (tMax - t)), 0);
				
		if (newCounter != lastShownCounter_) {
			
			// keep the label centred on its old position while its width changes
			float reduceXPosition = label_.contentSize().width / 2.0f;
			label_.setString(HudLayer.sharedInstance().getDefenseBonusString(newCounter));
			// The difference between the old and new half-widths is how far the parent must move;
			// a width going from 40 to 30 shifts it right by 5.
			reduceXPosition -= (label_.contentSize().width / 2.0f);
					
			if (newCounter == 0) {				
				label_.setColor(255, 0, 0);
			}
				
			lastShownCounter_ = newCounter;			
			parentNode_.setPosition(parentNode_.position.x + reduceXPosition, parentNode_.position.y);
		}
	}
}
