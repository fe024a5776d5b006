// Stand-in for the maker's cocos2d engine: CCTypes (colour types and constants).
package com.hg.android.cocos2d;

public class CCTypes {

	public static class ccColor3B {
		public int r, g, b;

		public ccColor3B() {
		}

		public ccColor3B(int r, int g, int b) {
			this.r = r;
			this.g = g;
			this.b = b;
		}

		public ccColor3B(ccColor3B c) {
			this(c.r, c.g, c.b);
		}

		public void set(ccColor3B c) {
			r = c.r;
			g = c.g;
			b = c.b;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ccColor3B)) {
				return false;
			}
			ccColor3B c = (ccColor3B) o;
			return c.r == r && c.g == g && c.b == b;
		}

		@Override
		public int hashCode() {
			return (r << 16) | (g << 8) | b;
		}

		@Override
		public String toString() {
			return "ccColor3B(" + r + ", " + g + ", " + b + ")";
		}
	}

	public static class ccColor4B {
		public int r, g, b, a;

		public ccColor4B() {
		}

		public ccColor4B(int r, int g, int b, int a) {
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}

		public ccColor4B(ccColor4B c) {
			this(c.r, c.g, c.b, c.a);
		}

		@Override
		public String toString() {
			return "ccColor4B(" + r + ", " + g + ", " + b + ", " + a + ")";
		}
	}

	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccYELLOW = new ccColor3B(255, 255, 0);
	public static final ccColor3B ccBLUE = new ccColor3B(0, 0, 255);
	public static final ccColor3B ccGREEN = new ccColor3B(0, 255, 0);
	public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);
	public static final ccColor3B ccMAGENTA = new ccColor3B(255, 0, 255);
	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
	public static final ccColor3B ccORANGE = new ccColor3B(255, 127, 0);
	public static final ccColor3B ccGRAY = new ccColor3B(166, 166, 166);
}
