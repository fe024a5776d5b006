package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTransition;

import java.util.ArrayList;

/**
 * A director that can run game time at double speed and that exposes and edits its scene stack.
 */
public class Director extends CCDirector.CCTimerDirector {
	
	public static boolean fastForwardEnabled = false;
	
	public static void setFastForwardEnabled(boolean enable) {
		fastForwardEnabled = enable;
	}
	
	public static boolean isFastForwardEnabled() {
		return fastForwardEnabled;
	}
	
	/**
	 * Points the inherited directorClass at this class; always returns true.
	 */
	public static boolean setDirectorType() {
		directorClass = Director.class;
		return true;
	}
	
	public ArrayList<CCScene> sceneStack() {
		return scenesStack_;
	}
	
	@Override
	public void calculateDeltaTime() {
		
		super.calculateDeltaTime();
		
		if (fastForwardEnabled) {
			// Fast forward doubles the frame delta, capped at 0.2: 0.05 becomes 0.1, and 0.15
			// becomes 0.2.
			dt = Math.min(0.2f, dt * 2.0f);
		}		
	}
	
	public float deltaTime() {
		return dt;
	}
	
	public void removeItemFromStack() {
		
		if (scenesStack_.size() >= 2) {
			
			// Removes the scene just below the top, so [A, B, C] becomes [A, C]; with fewer than
			// two scenes it does nothing.
			scenesStack_.remove(scenesStack_.size() - 2);
		}		
	}
	
	@Override
	public void popSceneWithTransition(Class<? extends CCTransition.CCTransitionScene> transitionScene, float duration) {
		
		assert runningScene_ != null : "A running Scene is needed";
		
		scenesStack_.remove(scenesStack_.size() - 1);
		final int stackSize = scenesStack_.size();
		
		// Popping the last scene ends the director.
		if (stackSize == 0) {		    	
	    	end();
	    } else {	    	
	    	
	    	CCTransition.CCTransitionScene scene = CCTransition.CCTransitionScene.transitionWithDuration(transitionScene, duration, scenesStack_.get(stackSize - 1));
	    	// The new top scene is wrapped in a transition, which takes its place in the stack and
	    	// becomes the next scene to run.
	    	scenesStack_.set(stackSize - 1, scene);	    	
	    	nextScene_ = scene;	    	
	    }
	}
}
