// Stand-in for the OpenFeint SDK's leaderboards: listing fails, as no user is logged in.
package com.openfeint.api.resource;

import java.util.List;

public class Leaderboard {

	public String name;
	public Score localUserScore;
	private String resourceID;

	public String resourceID() {
		return resourceID;
	}

	public abstract static class ListCB {
		public abstract void onSuccess(List<Leaderboard> resources);

		public void onFailure(String exceptionMessage) {
		}
	}

	public static void list(ListCB cb) {
		cb.onFailure("not logged in");
	}
}
