// Stand-in for the maker's cocos2d engine: CCTextureCache, textures by asset path.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;

import java.util.HashMap;
import java.util.Iterator;

public class CCTextureCache extends NSObject {

	private static CCTextureCache shared_;

	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static synchronized CCTextureCache sharedTextureCache() {
		if (shared_ == null) {
			shared_ = new CCTextureCache();
		}
		return shared_;
	}

	/** The cached texture of the asset, loaded on first use; null when the file is missing or no image. */
	public synchronized CCTexture2D addImage(String path) {
		if (path == null) {
			return null;
		}
		CCTexture2D tex = textures_.get(path);
		if (tex == null) {
			tex = CCTexture2D.textureWithImage(path, ResHandler.openAsset(path));
			if (tex != null) {
				textures_.put(path, tex);
			}
		}
		return tex;
	}

	/** Same as addImage: files are read from the assets. */
	public CCTexture2D addFile(String path) {
		return addImage(path);
	}

	public synchronized CCTexture2D textureForKey(String key) {
		return textures_.get(key);
	}

	public synchronized void removeTexture(CCTexture2D tex) {
		if (tex == null) {
			return;
		}
		for (Iterator<CCTexture2D> it = textures_.values().iterator(); it.hasNext();) {
			if (it.next() == tex) {
				it.remove();
			}
		}
	}

	public synchronized void removeTextureForKey(String key) {
		if (key != null) {
			textures_.remove(key);
		}
	}
}
