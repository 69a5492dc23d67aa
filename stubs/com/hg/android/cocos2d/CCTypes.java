/* Stand-in for the game engine's CCTypes (not the real engine; no GL drawing): colour values. */
package com.hg.android.cocos2d;

public class CCTypes {
	public static class ccColor3B {
		/**
		 * These are plain ints with no 0–255 limit, whereas cocos2d's colour fields are unsigned
		 * bytes.
		 */
		public int r, g, b;
		public ccColor3B() {}
		public ccColor3B(int r, int g, int b) { this.r = r; this.g = g; this.b = b; }
		public ccColor3B(ccColor3B c) { this(c.r, c.g, c.b); }
		public void set(ccColor3B c) { set(c.r, c.g, c.b); }
		public void set(int r, int g, int b) { this.r = r; this.g = g; this.b = b; }
	}

	public static class ccColor4B {
		public int r, g, b, a;
		public ccColor4B() {}
		public ccColor4B(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; }
		public ccColor4B(ccColor4B c) { this(c.r, c.g, c.b, c.a); }
	}

	public static class ccBlendFunc {
		public int src, dst;
		public ccBlendFunc(int src, int dst) { this.src = src; this.dst = dst; }
	}

}
