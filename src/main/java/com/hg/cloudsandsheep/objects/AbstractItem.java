package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base for pasture items: every hook here defaults to doing nothing, so subclasses override only
 * the events they care about. mSprite must be set before touch rating, tornado or dieAndShrink
 * run, since they read it without a null check.
 */
public abstract class AbstractItem {

	ItemSprite mSprite;
	
	protected boolean mCanBeStruckByTornado = true;
	
	public void onSpawn() {
		// just an empty place holder for subclasses
	}
	
	public void onDespawn() {
		// just an empty place holder for subclasses
	}
	
	/**
	 * Called when an object collided with this item.
	 * @param obj The colliding object.
	 */
	public void onCollide(ICollisionObject obj) {
		// just an empty place holder for subclasses
	}
	
	/**
	 * Work on this item now.
	 * Used by items that need frequent updates.
	 * 
	 * @param interval How much time has passed since the last update.
	 */
	public void update(float interval) {
		// just an empty place holder for subclasses
	}	
	
	// input interface, optional to override
	
	/**
	 * Called when the user touches this item.
	 * 
	 * @param screenX Position of touch event in screen coordinates.
	 * @param screenY Position of touch event in screen coordinates.
	 * @return True if this item reacted to the touch.
	 */
	public boolean onTouchTap(float screenX, float screenY) {
		return false;
	}
	
	/**
	 * Called when the user touches and drags this item.
	 * 
	 * @param dX Relative movement along x axis since last drag event.
	 * @param dY Relative movement along y axis since last drag event.
	 */
	public void onTouchDragBy(float dX, float dY) {
		// just an empty place holder for subclasses
	}
	
	/**
	 * Called when this item was held and is now released.
	 */
	public void onTouchRelease() {
		// just an empty place holder for subclasses
	}
	
	public void onTouchTapCancel() {
		// just an empty place holder
	}
	
	public boolean isTouchHeld() {
		return false;
	}
	
	/**
	 * Subclasses can modify this to steer the behaviour 
	 * of the level controller in the event handling for their item.
	 * 
	 * @param touchX
	 * @param touchY
	 * @return The lower, the better the rating.
	 */
	public float getTouchRating(float touchX, float touchY) {
		CGGeometry.CGPoint pos = mSprite.mScreenPosition;
		CGGeometry.CGSize size = mSprite.contentSize();
		
		float dX = touchX - pos.x;
		// The vertical offset is measured from the sprite's touch anchor, a fraction of its
		// height, not from its screen position.
		float dY = touchY - pos.y - size.height * mSprite.getTouchAnchorY();
		
		// Vertical distance counts double, so among overlapping items the one closer in height
		// wins. Example: dX=3, dY=2 gives 9 + 8 = 17.
		float rating = dX*dX + 2*dY*dY;
		
		// Touches farther than one full width or height from the anchor rate as infinity, which
		// never beats a finite rating.
		if (Math.abs(dX) < size.width && Math.abs(dY) < size.height) {
			return rating;
		} else
			return Float.POSITIVE_INFINITY;
	}
	
	public void onPositionUpdate() {
		// empty place holder for subclasses
	}
	
	public void onScaleUpdate() {
		// empty place holder for subclasses
	}
	
	public int getTouchScrollAllowance() {
		return 2;
	}
	
	// Events 
	
	/**
	 * Change the representation of the shadow of this object according to the given
	 * depth of the shadow, given a shadow strength.
	 * Items like trees might react to rain depth, for example.
	 * Methods for items that do not react to this param 
	 * may just ignore the given parameters.
	 * 
	 * @param depth
	 * @param doesRain
	 * @param shadowStrength
	 * @param direction
	 */
	public void tickShadow(int depth, boolean doesRain, float shadowStrength, int direction) {
		// just an empty place holder for subclasses
	}	
	
	/**
	 * Called when a lightning strikes this item.
	 */
	public void strikeByLightning(int vertexX, int vertexY, int didStrike) {
		// just an empty place holder for subclasses
	}
	
	/**
	 * Called when a tornado wentby and the item might be affected.	
	 * By default, will be swept away, but can be changed by setting
	 * mCanBeStruckByTornado.
	 * Subclasses can override this for other behaviour.
	 */
	public void strikeByTornado() {
		// With the flag cleared the tornado leaves the item untouched, unless a subclass overrides
		// this method.
		if (mCanBeStruckByTornado) {
			dieAndShrink();
		}
	}
	
	public boolean getBenefitsFromLightning() {
		return false;
	}
	
	/**
	 * Subclasses can override this to react once this item has become visible.
	 */
	public void onShow() {
		// just an empty place holder for subclasses
	}
	
	/**
	 * Called when this actor leaves view or otherwise hides.
	 */
	public void onHide() {
		// just an empty place holder for subclasses
	}

	// Internal helpers
	
	protected void dieAndShrink() {
		// The shrink flag alone does nothing until the sprite is scheduled for updates, so both
		// steps are needed.
		mSprite.mIsShrinking = true;
		mSprite.scheduleUpdate();
	}
	
	// IO
	
	/**
	 * Write the current state of the object into a data output stream.
	 * @param out The output stream.
	 */
	public abstract void write(DataOutputStream out) throws IOException;
	/**
	 * Read state of the object from the data input stream.
	 * @param in The input stream.
	 */
	public abstract void read(DataInputStream in) throws IOException;
	
	/**
	 * Type code for this item; read and write must stay in step so that a saved state reads back.
	 */
	public abstract short getType();
	
	/**
	 * Returns the sprite for placing in the pasture.
	 * 
	 * @see ItemSprite
	 */
	public ItemSprite getItemSprite() {
		return mSprite;
	}
}
