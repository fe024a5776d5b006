/*
 * Shows a chain of splash images, one scene per image, then moves to MainMenu. Each init loads
 * splash<splashID>.png over a coloured layer taken from splashColors.plist and advances the static
 * splashID; if the image is missing, it jumps straight to MainMenu. After the enter transition
 * ends, a 2-second timer, a tap or a key release calls nextSplash. That fades to a new SplashScene
 * while a next image exists, and to MainMenu once none is left.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Color;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;

public class SplashScene extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	public static final float SPLASH_TIMEOUT = 2.0f;
	/**
	 * Loaded once and shared by every splash scene: index 0 holds the default colour and index n
	 * the colour for splash n.
	 */
	public static ArrayList<CCTypes.ccColor4B> splashColors;
	/**
	 * Number of the next image to show. It is static, so it carries over between scenes, and it is
	 * incremented only when an image loads.
	 */
	public static int splashID = 1;
	
	public static final int BG_LAYER_TAG = 1;

	private boolean leaving = false;
	
	public void init() {
		super.init();

		if(splashColors == null)
		{
			NSDictionary dict = (NSDictionary) NSDictionary.dictionaryWithAsset(ResHandler.getContext(), "splashColors.plist");
			String color = dict.getStringValue("defaultColor");
			int colorInt = Color.parseColor( color );
			splashColors = new ArrayList<CCTypes.ccColor4B>();
			splashColors.add(new CCTypes.ccColor4B(Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt), Color.alpha(colorInt)));
			ArrayList<String> value = (ArrayList<String>)dict.objectForKey("splashColors");
			if(value != null)
				for(int i = 0; i < value.size(); i++)
				{
					colorInt = Color.parseColor( value.get(i) );
					splashColors.add( 
							new CCTypes.ccColor4B(	Color.red(colorInt), 
											Color.green(colorInt), 
											Color.blue(colorInt), 
											Color.alpha(colorInt)));
				}
		}
		
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addFile("splash" + splashID + ".png");
		if(tex != null)
		{
			CCTypes.ccColor4B bgColor = splashColors.get(0);
			// Falls back to the default when the plist lists too few colours. For example,
			// splashID 3 with two listed colours (size 3) uses index 0.
			if(splashColors.size() > splashID)
				bgColor = splashColors.get(splashID);
			CCLayer.CCLayerColor bg = CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class, bgColor);
			bg.setTag(SplashScene.BG_LAYER_TAG);
			CCSprite sprite = CCSprite.spriteWithTexture(tex);
			sprite.setPosition(bg.contentSize().width/2,bg.contentSize().height/2 );
			CGGeometry.CGSize size = CCDirector.sharedDirector().winSize();
			// Only shrinks images, using the smaller fit ratio: a 1600x900 image in an 800x480
			// window gets min(0.5, 0.533) = 0.5.
			if(sprite.contentSize().width > size.width || sprite.contentSize().height > size.height)
				sprite.setScale(Math.min(size.width/sprite.contentSize().width,size.height/sprite.contentSize().height));
			bg.addChild(sprite);
			addChild(bg);
			splashID++;
		}
		else
		{
			// No image is left, so the splash sequence ends here.
			CCDirector.sharedDirector().replaceScene(MainMenu.node(MainMenu.class));
		}
		// Registered even when no image loaded; onExit removes it again.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -125, true);
	}

	private void nextSplash()
	{
		// Only the first call starts a transition; later taps and keys during the fade are ignored.
		if (leaving)
			return;
		leaving = true;
		unscheduleAllSelectors();
		// Checks whether the next image exists to choose the target scene; init has already
		// advanced splashID.
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addFile("splash" + splashID + ".png");
		Class<? extends CCScene> clazz = MainMenu.class;
		if(tex != null)
			clazz = SplashScene.class;
		
		// A 2-second fade through white.
		CCDirector.sharedDirector().replaceScene(
				CCTransition.CCTransitionFade.transitionWithDuration(
						CCTransition.CCTransitionFade.class, 2.0f, CCScene.node(clazz), new CCTypes.ccColor3B(255,255,255)));
	}

	public void removeBG(CCNode child) {
		child.removeFromParentAndCleanup(true);
		
	}
	
	public void update(float dt)
	{
		nextSplash();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// The timeout runs once the splash is fully shown, so it can't end the fade that brings it in.
		if (getChildByTag(BG_LAYER_TAG) != null) {
			schedule("update",SPLASH_TIMEOUT);
		}
	}

	@Override
	public void onExit() {
		// Drops the touch delegate added in init, so a splash that has been replaced no longer
		// receives taps.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	@Override
	public void registerWithKeyDispatcher() {
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}

	@Override
	public boolean ccKeyDown(KeyEvent e, int keyCode) {
		// Every key down is consumed; the action happens on release.
		return true;
	}

	@Override
	public void ccKeyUp(KeyEvent e, int keyCode) {
		nextSplash();
	}

	@Override
	public boolean ccTouchBegan(UITouch pTouch) {
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch pTouch) {
	}

	@Override
	public void ccTouchEnded(UITouch pTouch) {
		nextSplash();
	}

	@Override
	public void ccTouchCancelled(UITouch pTouch) {
		nextSplash();
	}

}
