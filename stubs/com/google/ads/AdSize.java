// Stand-in for the AdMob SDK's ad sizes (in dp).
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

	private final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
