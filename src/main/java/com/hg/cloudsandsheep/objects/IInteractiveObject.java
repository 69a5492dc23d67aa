package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;

/**
 * Touch contract for objects the player can tap and drag. Scroll constants tell the camera when to
 * follow the touch.
 */
public interface IInteractiveObject {
	public static int SCROLL_NO = 0;
	public static int SCROLL_ON_BORDER = 1;
	public static int SCROLL_ALWAYS = 2;

	public CGGeometry.CGPoint getScreenPosition();
	
	public CGGeometry.CGSize getSizeOnScreen();
	
	/**
	 * At which position in % to the DeadBox (getScreenPosition()) do the touch
	 * anchor?
	 */
	public float getTouchAnchorY();

	public boolean isHeld();
	
	/**
	 * The scene can compare this rating across objects to choose which one takes the touch.
	 */
	float getTouchRating(float gSpaceX, float gSpaceY);

	public void onRelease();

	/**
	 * Handles a tap (the user has tapped on the object).
	 * 
	 * @param gSpaceX
	 * @param gSpaceY
	 * @return true if the touch is accepted, false if the touch is to be ignored
	 */
	boolean onTap(float gSpaceX, float gSpaceY);

	public void onTappedCancel();

	/**
	 * triggered when the object is touched but marked as held so it can be
	 * moved around.
	 * 
	 * @param diffGSpaceX
	 * @param diffGSpaceY
	 */
	public void touchDragBy(float diffGSpaceX, float diffGSpaceY);

	/**
	 * Should the camera follow touch at all and if so, when?
	 * 
	 * @return SCROLL_NO, SCROLL_ON_BORDER or SCROLL_ALWAYS.
	 */
	public int touchScrollAllowance();
	
}
