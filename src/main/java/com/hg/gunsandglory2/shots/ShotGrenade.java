/*
 * Sets up a grenade shot: after the base Shot setup it shows the first grenade frame, loads six
 * small-explosion frames and loops a four-frame spin forever, with direction-driven sprite turning
 * switched off so it cannot overwrite the spin.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

@Annotation.SavedObject
public class ShotGrenade extends Shot {
	
	public ArrayList<CCSpriteFrame> shotFrames;
	public CCAnimation shotAnimation;

	@Override
    protected void initShot(GameObjectUnit pUnit, Object pTarget, boolean pMuzzleSmoke) {
 
		super.initShot(pUnit, pTarget, pMuzzleSmoke);
		
		initWithSpriteFrameName("bullets_grenadier_1.png");
		initExplosionAnimationFramesWithName("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 } );
		
		// Shot rotating animation
		shotFrames = new ArrayList<CCSpriteFrame>();			
		// Frames 1 to 4 come from the shared frame cache; at 0.1 s each, one full spin takes 0.4
		// s.
		for (int i = 1; i <= 4; i++) {
			CCSpriteFrame frm = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bullets_grenadier_"+i+".png");
			shotFrames.add( frm );
		}

		shotAnimation = CCAnimation.animationWithFrames( CCAnimation.class, shotFrames );
		shotAnimation.setDelay( 0.1f );     
		
		// Run the shot's rotator-animation
		FxAnimation.CCAnimateEx ac = (FxAnimation.CCAnimateEx)FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, shotAnimation);
		CCAction repeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, ac);
		runAction(repeat);
		
		// We do not update the visual direction of the shot (this would kill our rotating animation)
		updateVisualDirection = false;
		
		// Without a source unit no flight time is set; ShotManager removes such a shot on its next
		// update.
		if (pUnit != null)
		{
			setMaxTime( 0.6f, 0.f );
		}
		
		setMaxHeight( 100.f );
		
	}
	
};
