/*
 * Touch contract for aiming a selected quickslot item: startWithItem binds it, the touch callbacks
 * follow, and onTouchEnd returns one of the four codes below.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public interface IControlScheme {

	public static final int TOUCH_KEEP_SELECTION              = 0;
	public static final int TOUCH_TARGET_USED_SUCCESFUL       = 1;
	public static final int TOUCH_TARGET_USED_FAILED          = 2;
	public static final int TOUCH_NO_TARGET_RELEASE_SELECTION = 3;
	
	boolean mayTriggerBorderScroll();
	void startWithItem(QuickslotItem item, CGPoint pos) ;
	boolean onBeginTouch(CGPoint pos) ;
	void onTouchMoved(CGPoint pos,CGPoint prevPos) ;
	int onTouchEnd(CGPoint pos) ;
	void onTouchCancel();
}
