/*
 * Triggers the rich ad as soon as the scene has finished its entry transition, then schedules
 * fadeOut to run half a second later. fadeOut fades to GloryShop.
 */
package com.hg.gunsandglory2.scenes;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCTransition;
import com.hg.gunsandglory2.MainActivity;

public class InterstitialScene extends CCScene{
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		MainActivity.instance.richAdTrigger();
		
		CCScheduler.sharedScheduler().scheduleSelector("fadeOut", this, 0.5f, false);
		
		scheduleUpdate();
	}
	
	public void fadeOut(float dt) {
		// Unscheduling first stops the 0.5-second selector from firing again and replacing the
		// scene a second time.
		CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this);
		CCDirector.sharedDirector().replaceScene(
				CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class,
						0.5f, GloryShop.node(GloryShop.class)));
	}
}
