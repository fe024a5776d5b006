// Stand-in for the OpenFeint SDK's achievements: every request fails, as no user is logged in.
package com.openfeint.api.resource;

import java.util.List;

public class Achievement {

	public String title;
	public boolean isUnlocked;
	public float percentComplete;
	private String resourceID;

	public String resourceID() {
		return resourceID;
	}

	public abstract static class ListCB {
		public abstract void onSuccess(List<Achievement> resources);

		public void onFailure(String exceptionMessage) {
		}
	}

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}

	public abstract static class UpdateProgressionCB {
		public abstract void onSuccess(boolean complete);

		public void onFailure(String exceptionMessage) {
		}
	}

	/**
	 * Always fails in this stub, unlike OpenFeint, which asks its server and may call onSuccess.
	 */
	public static void list(ListCB cb) {
		cb.onFailure("not logged in");
	}

	public void unlock(UnlockCB cb) {
		cb.onFailure("not logged in");
	}

	public void updateProgression(float percent, UpdateProgressionCB cb) {
		cb.onFailure("not logged in");
	}
}
