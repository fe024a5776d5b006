// Stand-in for the OpenFeint SDK's cloud storage: saving fails, as no user is logged in.
package com.openfeint.api.resource;

public class CloudStorage {

	public static final int MAX_SIZE = 256 * 1024;

	public abstract static class SaveCB {
		public abstract void onSuccess();

		public void onFailure(String exceptionMessage) {
		}
	}

	public static void save(String key, byte[] data, SaveCB cb) {
		cb.onFailure("not logged in");
	}
}
