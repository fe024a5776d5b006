// Stand-in for the maker's cocos2d engine: IApplication, the application the renderer starts and drives.
package com.hg.android.cocos2d.support;

import javax.microedition.khronos.opengles.GL10;

public interface IApplication {

	/** Called once on the GL thread before the first frame. */
	void applicationDidFinishLaunching();

	void onAppResumed();

	void onContextLost(GL10 gl);
}
