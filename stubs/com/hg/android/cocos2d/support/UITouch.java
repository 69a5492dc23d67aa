/* Stand-in for the game engine's UITouch (not the real engine; no GL drawing): one finger's touch in view
 * coordinates (pixels, y down), made from a MotionEvent pointer. */
package com.hg.android.cocos2d.support;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public class UITouch {
	private final int id_;
	private CGPoint location_, previous_;

	public UITouch(int id, float x, float y) {
		id_ = id;
		location_ = previous_ = new CGPoint(x, y);
	}

	public void moveTo(float x, float y) {
		previous_ = location_;
		location_ = new CGPoint(x, y);
	}

	public int getPointerID() { return id_; }
	public CGPoint locationInView() { return new CGPoint(location_); }
	public CGPoint previousLocationInView() { return new CGPoint(previous_); }
}
