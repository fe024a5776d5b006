// Stand-in for the maker's cocos2d engine: CCSpriteFrameCache, sprite frames by name, read from the sheets' plists.
package com.hg.android.cocos2d;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;

import java.util.HashMap;

/**
 * Sheets are XML plists in cocos2d "format 2": frames (name to a dict with frame "{{x,y},{w,h}}",
 * offset "{x,y}", rotated, sourceSize "{w,h}"; other keys ignored) and metadata with
 * textureFileName, relative to the plist's folder.
 */
public class CCSpriteFrameCache extends NSObject {

	private static CCSpriteFrameCache shared_;

	private final HashMap<String, CCSpriteFrame> spriteFrames_ = new HashMap<String, CCSpriteFrame>();

	public static synchronized CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared_ == null) {
			shared_ = new CCSpriteFrameCache();
		}
		return shared_;
	}

	/** Reads the sheet; its texture is metadata.textureFileName, else the plist's name with .png. */
	public void addSpriteFramesWithFile(String plist) {
		NSDictionary dict = readSheet(plist);
		if (dict == null) {
			return;
		}
		String texturePath = null;
		Object metadata = dict.objectForKey("metadata");
		if (metadata instanceof NSDictionary) {
			String name = ((NSDictionary) metadata).getStringValue("textureFileName");
			if (name != null) {
				int slash = plist.lastIndexOf('/');
				texturePath = slash < 0 ? name : plist.substring(0, slash + 1) + name;
			}
		}
		if (texturePath == null) {
			texturePath = plist.endsWith(".plist") ? plist.substring(0, plist.length() - 6) + ".png" : plist + ".png";
		}
		addSpriteFramesWithDictionary(dict, CCTextureCache.sharedTextureCache().addImage(texturePath));
	}

	public void addSpriteFramesWithFile(String plist, String textureFile) {
		NSDictionary dict = readSheet(plist);
		if (dict != null) {
			addSpriteFramesWithDictionary(dict, CCTextureCache.sharedTextureCache().addImage(textureFile));
		}
	}

	public void addSpriteFramesWithFile(String plist, CCTexture2D texture) {
		NSDictionary dict = readSheet(plist);
		if (dict != null) {
			addSpriteFramesWithDictionary(dict, texture);
		}
	}

	private static NSDictionary readSheet(String plist) {
		Object root = NSDictionary.dictionaryWithAsset(ResHandler.getContext(), plist);
		if (!(root instanceof NSDictionary)) {
			Log.w("CCSpriteFrameCache", "no sheet " + plist);
			return null;
		}
		return (NSDictionary) root;
	}

	/** Adds every frame of a sheet dictionary; a frame of a name already known replaces it. */
	public synchronized void addSpriteFramesWithDictionary(NSDictionary dict, CCTexture2D texture) {
		Object frames = dict.objectForKey("frames");
		if (!(frames instanceof NSDictionary)) {
			return;
		}
		NSDictionary all = (NSDictionary) frames;
		for (String name : all.allKeys()) {
			if (!(all.objectForKey(name) instanceof NSDictionary)) {
				continue;
			}
			NSDictionary f = (NSDictionary) all.objectForKey(name);
			float[] r = numbers(f.getStringValue("frame"), 4);
			if (r == null) {
				continue;
			}
			float[] off = numbers(f.getStringValue("offset"), 2);
			float[] src = numbers(f.getStringValue("sourceSize"), 2);
			boolean rotated = f.getBooleanValue("rotated");
			CGRect rect = new CGRect(r[0], r[1], r[2], r[3]);
			CGPoint offset = off == null ? new CGPoint() : new CGPoint(off[0], off[1]);
			CGSize original = src == null ? new CGSize(rect.size) : new CGSize(src[0], src[1]);
			spriteFrames_.put(name, CCSpriteFrame.frameWithTexture(texture, rect, rotated, offset, original));
		}
	}

	/** The numbers of a string such as "{{1,2},{3,4}}", or null when it holds fewer than count. */
	static float[] numbers(String s, int count) {
		if (s == null) {
			return null;
		}
		String[] parts = s.replace("{", " ").replace("}", " ").split(",");
		if (parts.length < count) {
			return null;
		}
		float[] out = new float[count];
		try {
			for (int i = 0; i < count; i++) {
				out[i] = Float.parseFloat(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return out;
	}

	public synchronized void addSpriteFrame(CCSpriteFrame frame, String name) {
		spriteFrames_.put(name, frame);
	}

	/** null for an unknown name. */
	public synchronized CCSpriteFrame spriteFrameByName(String name) {
		return spriteFrames_.get(name);
	}

}
