package com.hg.gunsandglory2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a user does and runs it for a while, printing its log:
 * {@code mvn -q test -Dtest=StartGame -Dseconds=20}. Not a test of anything.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		int seconds = Integer.getInteger("seconds", 20);
		GameHost host = GameHost.start().run(seconds);
		System.out.println("StartGame: ran " + seconds + " s of game time");
		host.controller.pause().stop();
	}
}
