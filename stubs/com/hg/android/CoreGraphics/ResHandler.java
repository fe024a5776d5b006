// Stand-in for the maker's library: ResHandler, global access to the Context, its Resources and the assets.
package com.hg.android.CoreGraphics;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class ResHandler {

	private static Context context_;

	/** packageName is the context's own. */
	public static void setup(Context ctx, String packageName) {
		context_ = ctx;
	}

	/** The context given to setup; before setup, the running application. */
	public static Context getContext() {
		if (context_ == null) {
			try {
				return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			} catch (ReflectiveOperationException | RuntimeException e) {
				return null;
			}
		}
		return context_;
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int resId) {
		return getContext().getString(resId);
	}

	public static InputStream openAsset(String path) {
		return openAsset(getContext(), path);
	}

	/**
	 * Opens an asset of ctx; a path the assets lack is looked up on the class path (test
	 * resources). null when neither has it.
	 */
	public static InputStream openAsset(Context ctx, String path) {
		if (path == null) {
			return null;
		}
		if (ctx != null) {
			try {
				return ctx.getAssets().open(path);
			} catch (IOException | RuntimeException e) {
				// not an asset: try the class path
			}
		}
		return ResHandler.class.getClassLoader().getResourceAsStream(path);
	}
}
