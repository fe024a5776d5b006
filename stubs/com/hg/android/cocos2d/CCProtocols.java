// Stand-in for the maker's cocos2d engine: CCProtocols (colour/opacity and update protocols).
package com.hg.android.cocos2d;

public class CCProtocols {

	public interface CCRGBAProtocol {
		void setColor(CCTypes.ccColor3B color);

		CCTypes.ccColor3B color();

		void setOpacity(int opacity);

		int opacity();
	}

	/** A scheduler target whose update(float) is called once per frame. */
	public interface CCUpdateProtocol {
		void update(float dt);
	}
}
