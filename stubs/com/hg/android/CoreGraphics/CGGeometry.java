/* Stand-in for the game engine's geometry types (not the real engine; no GL drawing): plain points, sizes, rects. */
package com.hg.android.CoreGraphics;

public class CGGeometry {
	public static class CGPoint {
		public float x, y;
		public CGPoint() {}
		public CGPoint(float x, float y) { this.x = x; this.y = y; }
		public CGPoint(CGPoint p) { this(p.x, p.y); }
		public CGPoint set(float x, float y) { this.x = x; this.y = y; return this; }
		public CGPoint set(CGPoint p) { return set(p.x, p.y); }
		public String toString() { return "(" + x + "," + y + ")"; }
	}

	public static class CGSize {
		public float width, height;
		public CGSize() {}
		public CGSize(float w, float h) { width = w; height = h; }
		public CGSize(CGSize s) { this(s.width, s.height); }
		public CGSize set(float w, float h) { width = w; height = h; return this; }
		public CGSize set(CGSize s) { return set(s.width, s.height); }
		public String toString() { return "[" + width + "x" + height + "]"; }
	}

	public static class CGRect {
		public CGPoint origin = new CGPoint();
		public CGSize size = new CGSize();
		public CGRect() {}
		public CGRect(float x, float y, float w, float h) { origin.set(x, y); size.set(w, h); }
		public CGRect(CGRect r) { this(r.origin.x, r.origin.y, r.size.width, r.size.height); }
		public CGRect set(float x, float y, float w, float h) { origin.set(x, y); size.set(w, h); return this; }
	}


	public static CGPoint CGPointMake(float x, float y) { return new CGPoint(x, y); }
	public static CGSize CGSizeMake(float w, float h) { return new CGSize(w, h); }
	public static CGRect CGRectMake(float x, float y, float w, float h) { return new CGRect(x, y, w, h); }
	public static boolean CGRectIsNull(CGRect r) { return r == null || Float.isInfinite(r.origin.x) || Float.isInfinite(r.origin.y); }
}
