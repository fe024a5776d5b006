/*
 * Boots the game through GameHost and checks that a SplashScene is running after half a second. It
 * then runs until a MainMenu shows and runs five more seconds to prove that the same menu instance
 * stays the running scene.
 */
package com.hg.gunsandglory2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCDirector;
import com.hg.gunsandglory2.scenes.MainMenu;
import com.hg.gunsandglory2.scenes.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theLauncherShowsTheSplashesThenKeepsTheMainMenuRunning() {
		GameHost host = GameHost.start().run(0.5f);
		assertTrue(CCDirector.sharedDirector().runningScene() instanceof SplashScene);
		MainMenu menu = host.runUntil(MainMenu.class, 15);
		host.run(5);
		assertSame(menu, CCDirector.sharedDirector().runningScene());
	}
}
