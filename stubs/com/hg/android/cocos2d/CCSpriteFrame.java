// Stand-in for the maker's cocos2d engine: CCSpriteFrame, a named rectangle of a texture.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

/** Pixels and points differ by CCMacros.CC_CONTENT_SCALE_FACTOR(). The texture may be null when the sheet's image is missing. */
public class CCSpriteFrame extends NSObject {

	protected CCTexture2D texture_;
	protected CGRect rectInPixels_ = new CGRect();
	protected CGRect rect_ = new CGRect();
	protected boolean rotated_;
	protected CGPoint offsetInPixels_ = new CGPoint();
	protected CGSize originalSizeInPixels_ = new CGSize();

	/** A frame of the texture's rect (in points), unrotated, with no offset. */
	public static CCSpriteFrame frameWithTexture(CCTexture2D texture, CGRect rect) {
		float s = CCMacros.CC_CONTENT_SCALE_FACTOR();
		CGRect px = new CGRect(rect.origin.x * s, rect.origin.y * s, rect.size.width * s, rect.size.height * s);
		return frameWithTexture(texture, px, false, new CGPoint(), new CGSize(px.size));
	}

	/** A frame from pixel values, as a sheet lists them. */
	public static CCSpriteFrame frameWithTexture(CCTexture2D texture, CGRect rectInPixels, boolean rotated, CGPoint offsetInPixels, CGSize originalSizeInPixels) {
		CCSpriteFrame f = new CCSpriteFrame();
		f.initWithTexture(texture, rectInPixels, rotated, offsetInPixels, originalSizeInPixels);
		return f;
	}

	public void initWithTexture(CCTexture2D texture, CGRect rectInPixels, boolean rotated, CGPoint offsetInPixels, CGSize originalSizeInPixels) {
		texture_ = texture;
		rectInPixels_.set(rectInPixels);
		float s = CCMacros.CC_CONTENT_SCALE_FACTOR();
		rect_.set(rectInPixels.origin.x / s, rectInPixels.origin.y / s, rectInPixels.size.width / s, rectInPixels.size.height / s);
		rotated_ = rotated;
		offsetInPixels_.set(offsetInPixels);
		originalSizeInPixels_.set(originalSizeInPixels);
	}

	public CCTexture2D texture() {
		return texture_;
	}

	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	/** The rect in points. */
	public CGRect rect() {
		return rect_;
	}

	public CGRect rectInPixels() {
		return rectInPixels_;
	}

	public boolean rotated() {
		return rotated_;
	}

	public CGPoint offsetInPixels() {
		return offsetInPixels_;
	}

	public CGSize originalSizeInPixels() {
		return originalSizeInPixels_;
	}

	/** The untrimmed size in points. */
	public CGSize originalSize() {
		float s = CCMacros.CC_CONTENT_SCALE_FACTOR();
		return new CGSize(originalSizeInPixels_.width / s, originalSizeInPixels_.height / s);
	}
}
