// Stand-in for the maker's cocos2d engine: CCTouchDelegateProtocol (targeted touch delegates).
package com.hg.android.cocos2d;

import com.hg.android.cocos2d.support.UITouch;

public class CCTouchDelegateProtocol {

	/** Served by ascending priority; ccTouchBegan returning true claims the touch. */
	public interface CCTargetedTouchDelegate {
		boolean ccTouchBegan(UITouch touch);

		void ccTouchMoved(UITouch touch);

		void ccTouchEnded(UITouch touch);

		void ccTouchCancelled(UITouch touch);
	}
}
