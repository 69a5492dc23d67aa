/* Stand-in for the game engine's UITouch (not the real engine; no GL drawing): one finger's touch in view
 * coordinates (pixels, y down), made from a MotionEvent pointer. */
package com.hg.android.cocos2d.support;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public class UITouch {
	public static final int UITouchPhaseBegan = 0, UITouchPhaseMoved = 1, UITouchPhaseStationary = 2, UITouchPhaseEnded = 3, UITouchPhaseCancelled = 4;

	protected final int id_;
	protected CGPoint location_, previous_;
	protected int phase_ = UITouchPhaseBegan;
	protected long timestamp_;

	public UITouch(int id, float x, float y, long timestamp) {
		id_ = id;
		location_ = new CGPoint(x, y);
		previous_ = new CGPoint(x, y);
		timestamp_ = timestamp;
	}

	public void moveTo(float x, float y, long timestamp, int phase) {
		previous_ = location_;
		location_ = new CGPoint(x, y);
		timestamp_ = timestamp;
		phase_ = phase;
	}

	public int id() { return id_; }
	public CGPoint locationInView() { return new CGPoint(location_); }
	public CGPoint previousLocationInView() { return new CGPoint(previous_); }
	public int phase() { return phase_; }
	public long timestamp() { return timestamp_; }
}
