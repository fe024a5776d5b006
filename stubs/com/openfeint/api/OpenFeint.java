// Stand-in for the OpenFeint SDK's entry point: no user ever logs in.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

public final class OpenFeint {

	private OpenFeint() {
	}

	public static void initializeWithoutLoggingIn(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
	}

	public static boolean isUserLoggedIn() {
		return false;
	}

	public static CurrentUser getCurrentUser() {
		return null;
	}
}
