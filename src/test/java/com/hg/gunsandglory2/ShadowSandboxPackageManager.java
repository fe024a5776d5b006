package com.hg.gunsandglory2;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part for Main's child activities: LocalActivityManager asks the package manager for
 * the SDK sandbox's package name, which Robolectric doesn't answer. Registered in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSandboxPackageManager extends ShadowApplicationPackageManager {

	@Implementation
	protected String getSdkSandboxPackageName() {
		return "com.android.sdksandbox";
	}
}
