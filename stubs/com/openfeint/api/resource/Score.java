// Stand-in for the OpenFeint SDK's scores: submitting fails, as no user is logged in.
package com.openfeint.api.resource;

public class Score {

	public long score;
	public User user;

	public Score(long score) {
		this.score = score;
	}

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		cb.onFailure("not logged in");
	}
}
