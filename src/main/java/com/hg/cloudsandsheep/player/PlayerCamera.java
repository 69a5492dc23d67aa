package com.hg.cloudsandsheep.player;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Horizontal camera with drag, momentum scrolling, elastic bounds and a depth-based parallax
 * offset; world y is unchanged when mapped to the scene.
 */
public class PlayerCamera {

	public static final boolean DISPLAY_SHEEP_NAMES = true;
	
	public static final float SCALE_FACTOR_FRONT = 1.1f;
	public static final float SCALE_FACTOR_DEPTH_INFLUENCE = 0.25f;
	
	private static final float ACCEL_CONSTANT_BASE = 1.0f;
	
	public static float ACCEL_FACTOR = 2.5f;
	public static float ACCEL_CONSTANT_SCALE = 0.2f;
	
	private static final float PARALLAX_FACTOR = 0.2f;
	private static final float PARALLAX_BASE_FACTOR = 1.0f;
	
	private static final float CAMERA_RESISTANCE = 5000.0f;
	private static final float ACCEL_MIN_CHANGE = 1E-9f;
	
	private float mScrollX = 0.0f;
	private float mScrollXGoal = 0.0f;

	private float mWorldMaxX = 0.0f;
	private float mScrollMinX = 0.0f;
	private float mScrollMaxX = 0.0f;
	private float mScreenMidX = 0.0f;
	private float mScrollDragMin = 0.0f;
	private float mScrollDragMax = 0.0f;
	
	private float mWorldMaxY = 0.0f;
	
	private float mLastScrollChange = 0f;
	private float mScrollSpeed = 0.0f;
	private static final float MIN_SCROLL_STEP = 5f;
	private static final float MIN_CAMERA_MOVE = 50f;

	private float[][] mBackLog = new float[2][10];
	private int mBackLogIndex = 0;
	
	
	private static final int NONE = 0;
	private static final int DRAGGING = 1;
	private static final int SCROLLING = 2;
	private static final int STOP = 3;
	private static final int STOP_ORDER = 4;
	private static final int BOUND = 5;
	private static final int JUST_INITIALIZED = 6;

	private int mScrollState = NONE;
	
	private double mAccelCamera = 0.0;
	
	public PlayerCamera(PastureScene scene) {
		
		mWorldMaxX = scene.getPastureWidth();
		mScreenMidX = scene.getViewPortSize().width / 2.0f;
		// The scroll range reaches 80 units past each side of the world. With a viewport 480 wide
		// and a world 1000 wide, min = 160 and max = 1000 - 480 + 160 + 160 = 840.
		mScrollMinX = (scene.getViewPortSize().width / 2.0f) - 80;
		mScrollMaxX = mWorldMaxX - scene.getViewPortSize().width + mScrollMinX + (2.0f * 80);
		// While dragging, the camera may go a further half of the screen middle past the scroll
		// bounds, which is 120 units on each side for a viewport 480 wide; it springs back in the
		// BOUND state.
		mScrollDragMin = mScrollMinX - (mScreenMidX / 2.0f);
		mScrollDragMax = mScrollMaxX + (mScreenMidX / 2.0f);
		mWorldMaxY = scene.getPastureHeight();
		
		// clamp initial scroll position to the scroll bounds
		mScrollX = Math.max(mScrollMinX, Math.min(mScrollX, mScrollMaxX));
		mScrollXGoal = mScrollX;
		
		// force a redraw on the next update()
		mScrollState = JUST_INITIALIZED;
	}
	
	/**
	 * Only the goal position is saved; restoreFrom clamps it again, because a save made with a
	 * different viewport or world width can lie outside the current bounds.
	 */
	public void storeTo(DataOutputStream out) throws IOException {
		out.writeFloat(mScrollXGoal);
	}
	
	public void restoreFrom(DataInputStream in) throws IOException {
		mScrollXGoal = in.readFloat();
		mScrollXGoal = Math.max(mScrollMinX, Math.min(mScrollXGoal, mScrollMaxX));
		mScrollX = mScrollXGoal;
		// force a redraw on the next update()
		mScrollState = JUST_INITIALIZED;
	}
	
	public void scrollBy(float dx) {
		mScrollXGoal += dx;
		mScrollXGoal = Math.max(mScrollMinX, Math.min(mScrollXGoal, mScrollMaxX));
	}
	
	/**
	 * Movement is added up every call, but dragging starts only on a step larger than 5 units or
	 * when the camera is still springing back in BOUND.
	 */
	public void scrollCommand(float dx) {
		mLastScrollChange += dx;
		if (Math.abs(dx) > MIN_SCROLL_STEP || mScrollState == BOUND) {
			// enough scroll motion, enter dragging mode
			mScrollState = DRAGGING;
			mScrollSpeed = 0;
		}
	}
	
	public void scrollCommandStop() {
		mScrollState = STOP_ORDER;
	}
	
	public void scrollCommandRelease() {
		if (mScrollState == DRAGGING) {
			// user stopped dragging the camera, start scrolling now
			mScrollState = SCROLLING;
				
			// measure some recent motion for calculating initial speed
			float dt = 0f;
			float ds = mLastScrollChange;
			
			// Adds up the last logged frames, at most ten of them. mBackLogIndex counts the logged
			// frames and is kept below twice the backlog length, so it never drops under ten once
			// ten frames were logged.
			for (int i = 1; i <= mBackLog[0].length && i <= mBackLogIndex; i++) {
				dt += mBackLog[0][(mBackLogIndex - i) % mBackLog[0].length];
				ds += mBackLog[1][(mBackLogIndex - i) % mBackLog[0].length];
			}
			// start over next time
			mBackLogIndex = 0;
			// start over, the pending displacement is already counted in ds
			mLastScrollChange = 0f;
			// check if initial speed is sufficient to keep scrolling
			if (Math.abs(ds) < MIN_CAMERA_MOVE) {
				mScrollState = STOP_ORDER;
			} else {
				// Keeps the division from failing when no frame time was logged; the speed is
				// twice the measured rate.
				if (dt == 0) dt = 0.001f;
				float dxs = (ds / dt) * 2.0f;
				mScrollSpeed = dxs;
			}
		}
	}
	
	/**
	 * Translates world coordinates to scene coordinates, taking into account 
	 * camera position and parallax effect (depth based scene moves lagging behind).
	 * @param worldPos world coordinates
	 * @param scenePos output scene coordinates
	 */
	public void worldToScene(CGPoint worldPos, CGPoint scenePos) {
		worldToScene(worldPos.x, worldPos.y, scenePos);
	}
	
	public void worldToScene(float x, float y, CGPoint scenePos) {
		float f = y / mWorldMaxY;
		// The parallax factor runs from 1.0 at y = 0 to 0.8 at mWorldMaxY, so deeper objects
		// scroll less. The tilt offset is accel * 2.5 scaled from 1.0 to 0.8 in the same way.
		// sceneToWorld must remain the exact inverse of this.
		scenePos.x = mScreenMidX + (x - mScrollX) * (PARALLAX_BASE_FACTOR - PARALLAX_FACTOR * f) + (float)mAccelCamera * ACCEL_FACTOR * (ACCEL_CONSTANT_BASE - (ACCEL_CONSTANT_SCALE * f));
		scenePos.y = y;		
	}

	/**
	 * Translates scene coordinates to world coordinates, taking into account 
	 * camera position and parallax effect (depth based scene moves lagging behind). 
	 * @param scenePos scene coordinates
	 * @param worldPos output world coordinates
	 */
	public void sceneToWorld(CGPoint scenePos, CGPoint worldPos) {
		sceneToWorld(scenePos.x, scenePos.y, worldPos);
	}
	
	public void sceneToWorld(float x, float y, CGPoint worldPos) {
		worldPos.y = y;
		float f = worldPos.y / mWorldMaxY;
		// Divides by the parallax factor, which is at least 0.8 while y lies in 0..mWorldMaxY.
		worldPos.x = mScrollX + (x - mScreenMidX - (float)mAccelCamera * ACCEL_FACTOR * (ACCEL_CONSTANT_BASE - (ACCEL_CONSTANT_SCALE * f))) / (PARALLAX_BASE_FACTOR - PARALLAX_FACTOR * f);
	}
	
	/**
	 * Calculates the parallax factor used for scene movement for the given world Y coordinate.
	 * @param y world coordinate
	 * @return parallax factor depending on distance from screen
	 */
	public float getParallaxFactorAt(float y) {
		float f = y / mWorldMaxY;
		return PARALLAX_BASE_FACTOR - PARALLAX_FACTOR * f;
	}
	
	/**
	 * Performs one camera update step.
	 * 
	 * @param dt time step
	 * @param accelCameraHorizontal horizontal camera acceleration 
	 * @return <code>true</code> if the camera position has really changed, <code>false</code> otherwise
	 */
	public boolean update(float dt, double accelCameraHorizontal) {
		boolean doDraw = false;
		
		// Tilt changes smaller than 1E-9 are ignored, so they do not cause a redraw.
		if (Math.abs(mAccelCamera - accelCameraHorizontal) > ACCEL_MIN_CHANGE) {
			// accel camera has changed stronger than minimum 
			doDraw = true;
			mAccelCamera = accelCameraHorizontal;
		}
		
		switch(mScrollState) {
		case DRAGGING:
			// follow finger while dragging the camera position
			// finish after finger was lifted off
			
			// remember ds and dt for sliding with initial speed 
			// when user lets go
    		mBackLog[0][mBackLogIndex % mBackLog[0].length] = dt;
    		mBackLog[1][mBackLogIndex % mBackLog[0].length] = mLastScrollChange;
    		mBackLogIndex++;
    		if (mBackLogIndex >= 2 * mBackLog[0].length) mBackLogIndex -= mBackLog[0].length;
			
			mScrollXGoal += mLastScrollChange;
			mLastScrollChange = 0.0f;
			mScrollXGoal = Math.max(mScrollDragMin, Math.min(mScrollXGoal, mScrollDragMax));
			float dx = mScrollXGoal - mScrollX;
			if (dx != 0.0f) {
				doDraw = true;
				// exact with miniscale diff
				if (Math.abs(dx) < MIN_SCROLL_STEP) {
					mScrollX = mScrollXGoal;
				} else {
					// smooth camera scroll movement
					// sort of camera easing
					mScrollX += dx/2;
				}
			}
			break;
		case SCROLLING:
		case STOP:
			if (mScrollState == STOP) {
				// increase drag
				mScrollSpeed *= 0.25f;
			}
			if (Math.abs(mScrollSpeed) > 1.0f) {
				// update camera x
				doDraw = true;
				adjustScrollBySpeed(dt, CAMERA_RESISTANCE);
			}
			// see if min/max boundaries are reached
			float bX = Math.max(mScrollMinX, Math.min(mScrollX, mScrollMaxX));
			// Passing a scroll bound stops the glide: the position is clamped to the drag bounds
			// and the camera switches to BOUND so it springs back.
			if (bX != mScrollX) {
				mScrollX = Math.max(mScrollDragMin, Math.min(mScrollX, mScrollDragMax));
				mScrollState = BOUND;
			}
			mScrollXGoal = mScrollX;
			break;
		case STOP_ORDER:
			// just fast forward stop order to next tick
			// STOP causes speed to be reduced faster
			mScrollState = STOP;
			break;
		case BOUND:
			// keep scrolling towards bounds (drag)
			// check for exact bounds (non-drag)
			float xActual = Math.max(mScrollMinX, Math.min(mScrollX, mScrollMaxX));
			float xDiff = xActual - mScrollX;
			if (Math.abs(xDiff) > 1.0f) {
				doDraw = true;
				// Closes 33% of the gap to the bounds each frame, until the gap is 1 unit or less.
				mScrollX += xDiff * 0.33f;
				mScrollXGoal = mScrollX;
			}

			// decay remaining momentum with higher resistance
			if (Math.abs(mScrollSpeed) > 1.0f) {
				doDraw = true;
				// Leftover speed is slowed five times faster here, and the camera stops hard at
				// the drag limits.
				adjustScrollBySpeed(dt, CAMERA_RESISTANCE * 5.0f);
				
				// see if min/max boundaries are reached, if they are not already
				if (mScrollX >= mScrollDragMax) {
					mScrollSpeed = 0.0f;
					mScrollX = mScrollDragMax;
				} else
				if (mScrollX <= mScrollDragMin) {
					mScrollSpeed = 0.0f;
					mScrollX = mScrollDragMin;
				}
			}
			mScrollXGoal = mScrollX;
			break;
		case JUST_INITIALIZED:
			mScrollState = NONE;
			doDraw = true;
			break;
		}
		
		return doDraw;
	}
	
	private void adjustScrollBySpeed(float dt, float resistance) {
		// Displacement per frame is speed * dt * 0.2, so a speed of 1000 over 0.016 s moves 3.2
		// units. The speed then moves toward zero by resistance * dt and never changes sign.
		mScrollX += mScrollSpeed * dt * PARALLAX_FACTOR;
		if (mScrollSpeed > 0.0f) {
			mScrollSpeed -= (resistance * dt);
			if (mScrollSpeed < 0.0f) mScrollSpeed = 0.0f;
		} else {
			mScrollSpeed += (resistance * dt);
			if (mScrollSpeed > 0.0f) mScrollSpeed = 0.0f;
		}
	}
	/**
	 * Returns the scale factor for an object for a given depth position in the world.
	 * The deeper the object, the smaller the scale factor.
	 * The depth position is the world y coordinate.
	 * @param wy world y coordinate - used as depth position
	 * @return the scale factor
	 */
	public float getScaleFactor(float wy) {
		float value;
		// An infinite y uses the front scale. Otherwise y is clamped to 0..mWorldMaxY, giving a
		// scale from 1.1 at the front to 0.85 at the back.
		if (Float.isInfinite(wy)) {
			// special case for vanishing point / horizon
			value = SCALE_FACTOR_FRONT;
		} else {
			if (wy > mWorldMaxY) wy = mWorldMaxY; 
			value = SCALE_FACTOR_FRONT - SCALE_FACTOR_DEPTH_INFLUENCE 
										  * (wy < 0 ? 0 : wy) / mWorldMaxY;
		}
		return value;
	}
	
}
