package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

/**
 * Control scheme that is used for dummy items, that have no interaction and can never be used.
 * 
 *
 */
public class ControlSchemeEmpty implements IControlScheme {

	@Override
	public void startWithItem(QuickslotItem item, CGPoint pos) {
	}

	@Override
	public boolean onBeginTouch(CGPoint pos) {
		// Returning false declines the touch, so no drag ever starts.
		return false;
	}

	@Override
	public void onTouchCancel() {
	}

	@Override
	public void onTouchMoved(CGPoint pos, CGPoint prevPos) {
	}

	/** Always returns 3 (failed). */
	@Override
	public int onTouchEnd(CGPoint pos) {
		// Every release reports failure, so the item can never be used.
		return 3;
	}

	@Override
	public boolean mayTriggerBorderScroll() {
		return false;
	}

}
