package com.hg.gunsandglory2.shots;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

@Annotation.SavedObject
public class ShotRPG extends Shot {

	private ArrayList<CCSpriteFrame> smokeAnimationFrames;
	private float nextSmokeTimer;
	
	@Override
    protected void initShot(GameObjectUnit pUnit, Object pTarget, boolean pMuzzleSmoke) {
 
		super.initShot(pUnit, pTarget, pMuzzleSmoke);
		
		initWithSpriteFrameName("bullets_tankbuster.png");
		initExplosionAnimationFramesWithName("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 } );
		// Only RPG shots load smoke frames; createSmoke() needs this list to be non-empty.
		initDustAnimationFramesWithName("sfx_bullet_smoke", new int[] { 0,1,2,3,4 } );
		
		updateVisualDirection = true;
		
		if (pUnit != null)
		{
			setMaxTime( 0.5f, 80.f );			
		}
		
		// Assigned after super.initShot, so these values replace anything set there.
		shotStartSpeed = 0.75f;
		shotEndSpeed   = 2.0f;
	}
	
    /* delta time since last update call (in seconds) 
       override do add functionality */
	@Override
    public void update(float dt) {
		
		super.update(dt);
		
		// create smoke?
		nextSmokeTimer -= dt;
		if(nextSmokeTimer <= 0)
		{
			// Adding 0.1 rather than resetting keeps a steady 0.1 s rhythm. The timer keeps
			// running on slow frames; those frames just emit no smoke.
			nextSmokeTimer += 0.1f;
			
			if(dt < 0.025f)
			{
				createSmoke();
			}
		}
    }	
			
	public void initDustAnimationFramesWithName(String _name, int[] _frames )
	{
		smokeAnimationFrames = new ArrayList<CCSpriteFrame>();
		
		for (int i=0; i < (int)_frames.length; i++)
		{
			int frame = _frames[i];
			// Indices are 0-based but file names 1-based: {0..4} with "sfx_bullet_smoke" loads
			// sfx_bullet_smoke_1.png to sfx_bullet_smoke_5.png.
			CCSpriteFrame frm = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(_name+"_"+(frame+1)+".png");
			smokeAnimationFrames.add( frm );
		}
	}
	
	public void createSmoke()
	{

		// Create and add sprite
		CCSprite smoke = new CCSprite();		
		CCAnimation dustExplosionAnimation = new CCAnimation();
		
		smoke.initWithSpriteFrame(smokeAnimationFrames.get(0));
		// Smoke goes on the map, not on the shot, so it stays where it was emitted and outlives
		// the shot.
		BackgroundMap.currentMap().addChild( smoke, 1);
		
		float x = position.x;
		float y = position.y;
		
		startExplosionAnimation(smoke, dustExplosionAnimation, x, y, 0.05f, smokeAnimationFrames );
	}
	
	/**
	 * Takes a sprite and runs an animation from it which will destroy it at the end
	 * @param sprite The sprite that is to show the animation - will be removed when the animation is done
	 * @param animation unused; a new animation is built from pickFrom
	 * @param posX Position for the x value
	 * @param posY Position for the y value
	 * @param delay Delay between the individual frames (lower = faster, higher = slower animation)
	 * @param pickFrom An array of sprite frames which should all contain animation frames. They will be copied to the new 
	 * animation.
	 */
	@Override
	public void startExplosionAnimation( CCSprite sprite, CCAnimation animation, float posX, float posY, float delay, ArrayList< CCSpriteFrame > pickFrom )
	{	
        // The passed animation is replaced, so callers may hand in an empty one.
        animation = CCAnimation.animationWithFrames(CCAnimation.class, pickFrom);
        animation.setDelay( delay );
        
        
        CCActionInterval repeat = CCActionInterval.CCRepeat.actionWithAction
        (
        	CCActionInterval.CCRepeat.class, 
            FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation),
            1
		);
        
        CCActionInstant callFunc = CCActionInstant.CCCallFuncN.actionWithTarget
    	(
    		CCActionInstant.CCCallFuncN.class,
    		this,
    		"endSimpleAnimation"
		);
    	
    	// The sequence plays the frames once, then calls endSimpleAnimation with the sprite; the
    	// null ends the list.
    	CCActionInterval sequence = CCActionInterval.CCSequence.actions
		(
    		repeat,
    		callFunc,
    		null
		);
		
		sprite.setPosition(posX, posY);
		sprite.setVisible(true);
		sprite.runAction(sequence);
	}	
	
	public void endSimpleAnimation(CCNode sender)
	{
		// Only removes the smoke sprite; the RPG keeps no list of its smoke sprites.
		sender.removeFromParentAndCleanup(true);
	}
}
