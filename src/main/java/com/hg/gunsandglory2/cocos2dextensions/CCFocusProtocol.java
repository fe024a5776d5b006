/*
 * Lets a node be told when it gains or loses focus, and report whether it has focus.
 */
package com.hg.gunsandglory2.cocos2dextensions;

public interface CCFocusProtocol {
	void onFocusChanged(boolean hasFocus);
	boolean hasFocus();	
}
