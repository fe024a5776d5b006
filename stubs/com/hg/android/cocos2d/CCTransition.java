// Stand-in for the maker's cocos2d engine: CCTransition, the scenes that lead from one scene to the next (CCTransitionScene, CCTransitionFade).
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;

public class CCTransition {

	/**
	 * Runs in place of the outgoing scene while the incoming one enters; finish() makes the
	 * director run the incoming scene. The director enters and exits the transition; the
	 * transition enters the incoming scene and exits the outgoing one. Touches are off meanwhile.
	 */
	public static class CCTransitionScene extends CCScene {
		protected CCScene inScene_;
		protected CCScene outScene_;
		protected float duration_;
		protected boolean sendCleanupToScene_;

		public static <T extends CCTransitionScene> T transitionWithDuration(Class<T> clazz, float t, CCScene s) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(t, s);
			return a;
		}

		public void initWithDuration(float t, CCScene s) {
			init();
			duration_ = t;
			inScene_ = s;
			outScene_ = CCDirector.sharedDirector().runningScene();
			CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
		}

		@Override
		public void onEnter() {
			super.onEnter();
			inScene_.onEnter();
		}

		@Override
		public void onExit() {
			super.onExit();
			CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
			if (outScene_ != null) {
				outScene_.onExit();
			}
			inScene_.onEnterTransitionDidFinish();
		}

		@Override
		public void cleanup() {
			super.cleanup();
			// a replaced scene is cleaned up, a pushed one stays for its return
			if (sendCleanupToScene_ && outScene_ != null) {
				outScene_.cleanup();
			}
		}

		/** Keys go to the scenes, not to the transition. */
		@Override
		public void registerWithKeyDispatcher() {
		}

		public void hideOutShowIn() {
			inScene_.setVisible(true);
			if (outScene_ != null) {
				outScene_.setVisible(false);
			}
		}

		/** Ends the transition: from the next frame on, the incoming scene runs. */
		public void finish() {
			inScene_.setVisible(true);
			if (outScene_ != null) {
				outScene_.setVisible(true);
			}
			CCDirector director = CCDirector.sharedDirector();
			sendCleanupToScene_ = director.sendCleanupToScene();
			director.replaceScene(inScene_);
		}
	}

	/** Fades the outgoing scene out to a colour (black by default), then the incoming one in. */
	public static class CCTransitionFade extends CCTransitionScene {
		static final int kSceneFade = 0xFADEFADE;

		protected ccColor3B color_ = new ccColor3B(CCTypes.ccBLACK);

		public static <T extends CCTransitionFade> T transitionWithDuration(Class<T> clazz, float t, CCScene s, ccColor3B color) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(t, s, color);
			return a;
		}

		public void initWithDuration(float t, CCScene s, ccColor3B color) {
			initWithDuration(t, s);
			color_ = new ccColor3B(color);
		}

		@Override
		public void onEnter() {
			super.onEnter();
			CCLayerColor l = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(color_.r, color_.g, color_.b, 0));
			inScene_.setVisible(false);
			addChild(l, 2, kSceneFade);
			l.runAction(CCSequence.actions(
					CCFadeIn.actionWithDuration(CCFadeIn.class, duration_ / 2),
					CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideOutShowIn"),
					CCFadeOut.actionWithDuration(CCFadeOut.class, duration_ / 2),
					CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finish")));
		}

		@Override
		public void onExit() {
			super.onExit();
			removeChildByTag(kSceneFade, false);
		}
	}
}
