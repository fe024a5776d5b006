package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;

/**
 * A sprite whose opacity applies to all its descendants (menus and their items included), so a
 * whole panel fades or hides as one.
 */
public class OpacityGroup extends CCSprite {

	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		applyOpacity(this, opacity);
	}

	private static void applyOpacity(CCNode node, int opacity) {
		if (node.children() == null) {
			return;
		}
		for (CCNode child : node.children()) {
			if (child instanceof CCProtocols.CCRGBAProtocol) {
				((CCProtocols.CCRGBAProtocol) child).setOpacity(opacity);
			}
			applyOpacity(child, opacity);
		}
	}
}
