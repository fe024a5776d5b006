// Stand-in for the maker's cocos2d engine: CCSonyJoystickDelegate, a receiver of the Xperia Play touch-pad events.
package com.hg.android.cocos2d.platforms.android;

public interface CCSonyJoystickDelegate {

	/** true claims the pointer: its moves and its up then go to this delegate alone. */
	boolean ccJoystickDown(CCSonyJoystickDispatcher.PointerData data);

	void ccJoystickMoved(CCSonyJoystickDispatcher.PointerData data);

	void ccJoystickUp(CCSonyJoystickDispatcher.PointerData data);
}
