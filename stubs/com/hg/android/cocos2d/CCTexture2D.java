// Stand-in for the maker's cocos2d engine: CCTexture2D, an image known by its asset path and pixel size (no GL texture).
package com.hg.android.cocos2d;

import android.graphics.BitmapFactory;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CCTexture2D extends NSObject {

	public enum Texture2DPixelFormat {
		kTexture2DPixelFormat_RGBA8888,
		kTexture2DPixelFormat_RGB565,
		kTexture2DPixelFormat_A8,
		kTexture2DPixelFormat_RGBA4444,
		kTexture2DPixelFormat_RGB5A1
	}

	private static Texture2DPixelFormat defaultAlphaPixelFormat_ = Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888;

	protected String key_;
	protected int width_, height_;
	protected Texture2DPixelFormat format_;

	public static void setDefaultAlphaPixelFormat(Texture2DPixelFormat format) {
		defaultAlphaPixelFormat_ = format;
	}

	/** A texture of the image read from in (closed here), or null when in is null or no image. */
	public static CCTexture2D textureWithImage(String key, InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			int[] size = imageSize(in);
			if (size == null) {
				return null;
			}
			CCTexture2D tex = new CCTexture2D();
			tex.initWithSize(key, size[0], size[1]);
			return tex;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	public void initWithSize(String key, int pixelsWide, int pixelsHigh) {
		key_ = key;
		width_ = pixelsWide;
		height_ = pixelsHigh;
		format_ = defaultAlphaPixelFormat_;
	}

	/** Width and height of a PNG from its header, else from a bounds-only decode; null when not an image. */
	static int[] imageSize(InputStream in) throws IOException {
		if (!in.markSupported()) {
			in = new java.io.BufferedInputStream(in);
		}
		in.mark(32);
		DataInputStream d = new DataInputStream(in);
		byte[] head = new byte[24];
		int n = 0;
		while (n < head.length) {
			int r = d.read(head, n, head.length - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		// PNG: 8-byte signature, IHDR length and type, then width and height (big endian)
		if (n == 24 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G'
				&& head[12] == 'I' && head[13] == 'H' && head[14] == 'D' && head[15] == 'R') {
			return new int[] { readInt(head, 16), readInt(head, 20) };
		}
		in.reset();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, o);
		return o.outWidth > 0 && o.outHeight > 0 ? new int[] { o.outWidth, o.outHeight } : null;
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	/** The asset path the texture was loaded from. */
	public String key() {
		return key_;
	}

	public int pixelsWide() {
		return width_;
	}

	public int pixelsHigh() {
		return height_;
	}

	public CGSize contentSizeInPixels() {
		return new CGSize(width_, height_);
	}

	public CGSize contentSize() {
		float s = CCMacros.CC_CONTENT_SCALE_FACTOR();
		return new CGSize(width_ / s, height_ / s);
	}

	@Override
	public String toString() {
		return "CCTexture2D " + key_ + " " + width_ + "x" + height_;
	}
}
