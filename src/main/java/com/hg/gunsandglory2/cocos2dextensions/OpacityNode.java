package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCTypes;

/**
 * A plain node that passes its opacity and colour on to its children, so a group of sprites and
 * labels can be faded or tinted as one.
 */
public class OpacityNode extends CCNode implements CCProtocols.CCRGBAProtocol {
	protected int opacity_ = 255;
	protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B(255, 255, 255);

	public void setOpacity(int opacity) {
		opacity_ = opacity;
		for (CCNode child : children()) {
			if (child instanceof CCProtocols.CCRGBAProtocol) {
				((CCProtocols.CCRGBAProtocol) child).setOpacity(opacity);
			}
		}
	}

	public int opacity() {
		return opacity_;
	}

	public void setColor(CCTypes.ccColor3B color) {
		color_ = new CCTypes.ccColor3B(color);
		for (CCNode child : children()) {
			if (child instanceof CCProtocols.CCRGBAProtocol) {
				((CCProtocols.CCRGBAProtocol) child).setColor(color);
			}
		}
	}

	public CCTypes.ccColor3B color() {
		return color_;
	}
}
