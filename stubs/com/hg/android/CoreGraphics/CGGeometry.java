// Stand-in for the maker's cocos2d engine: CGGeometry (CGPoint, CGSize, CGRect and their helpers).
package com.hg.android.CoreGraphics;

import java.util.Random;

public class CGGeometry {

	public static final Random rand = new Random();

	public static class CGPoint {
		public float x, y;

		public CGPoint() {
		}

		public CGPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public CGPoint(CGPoint p) {
			this(p.x, p.y);
		}

		public void set(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public void set(CGPoint p) {
			set(p.x, p.y);
		}

		@Override
		public String toString() {
			return "{" + x + ", " + y + "}";
		}
	}

	public static class CGSize {
		public float width, height;

		public CGSize() {
		}

		public CGSize(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public CGSize(CGSize s) {
			this(s.width, s.height);
		}

		public void set(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public void set(CGSize s) {
			set(s.width, s.height);
		}

		@Override
		public String toString() {
			return "{" + width + ", " + height + "}";
		}
	}

	public static class CGRect {
		public CGPoint origin = new CGPoint();
		public CGSize size = new CGSize();

		public CGRect() {
		}

		public CGRect(float x, float y, float w, float h) {
			set(x, y, w, h);
		}

		public CGRect(CGRect r) {
			set(r);
		}

		public void set(float x, float y, float w, float h) {
			origin.set(x, y);
			size.set(w, h);
		}

		public void set(CGRect r) {
			set(r.origin.x, r.origin.y, r.size.width, r.size.height);
		}

		@Override
		public String toString() {
			return "{" + origin + ", " + size + "}";
		}
	}

	public static final CGPoint CGPointZero = new CGPoint();
	public static final CGSize CGSizeZero = new CGSize();
	public static final CGRect CGRectZero = new CGRect();

	public static CGPoint CGPointMake(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGRect CGRectMake(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	public static float CGRectGetMinX(CGRect r) {
		return Math.min(r.origin.x, r.origin.x + r.size.width);
	}

	public static float CGRectGetMaxX(CGRect r) {
		return Math.max(r.origin.x, r.origin.x + r.size.width);
	}

	public static float CGRectGetMinY(CGRect r) {
		return Math.min(r.origin.y, r.origin.y + r.size.height);
	}

	public static float CGRectGetMaxY(CGRect r) {
		return Math.max(r.origin.y, r.origin.y + r.size.height);
	}

	public static boolean CGRectContainsPoint(CGRect r, CGPoint p) {
		return p.x >= CGRectGetMinX(r) && p.x <= CGRectGetMaxX(r) && p.y >= CGRectGetMinY(r) && p.y <= CGRectGetMaxY(r);
	}

}
