/*
 * Walks a sheep to a spot near its plan object and discharges its lightning there. setPlanObject
 * must be called before the first update, or step 0 fails. The target spot lies on the line from
 * the object to the sheep, half the lightning pass radius from the object. A discharge starts only
 * if the sheep stops within 3 px of that spot, and the plan finishes once the sheep idles again.
 * end reports 2 after a failure and 4 otherwise.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

/**
 * Lets a sheep walk close to its plan object and discharge its lightning there.
 */
public class PlanLightAFire extends Plan {

	/** Once this close, just charge! */
	private static final float EPSILON				= 3f * 3f;
	
	/**
	 * Distance from the plan object at which the sheep discharges.
	 */
	private static final float LIGHTNING_RADIUS = 0.5f * Sheep.LIGHTNING_PASS_RADIUS;
	
	private int mStep = 0;
	private CGGeometry.CGPoint mTarget = new CGGeometry.CGPoint();
	private ICollisionObject mPlanObject;
	
	public PlanLightAFire(Sheep sheep) {
		super(sheep);
		mStep		= 0;
		mPlanObject	= null;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#start(float)
	 */
	@Override
	public int start(float intelligence) {
		mStep = 0;
		return 0;
	}

	/**
	 * If the sheep is already inside the radius it stays put. Otherwise the spot is the object
	 * position plus the radius along the unit vector toward the sheep; with the object at (0,0)
	 * and the sheep at (100,0), the spot is (LIGHTNING_RADIUS, 0).
	 */
	private void calculateTarget() {
		CGGeometry.CGPoint objPos = mPlanObject.getWorldPosition();
		CGGeometry.CGPoint pos = mSheep.getWorldPosition();
		float dx = pos.x - objPos.x;
		float dy = pos.y - objPos.y;
		float d = FloatMath.sqrt(dx * dx + dy * dy);
		if (d < LIGHTNING_RADIUS) {
			mTarget.x = pos.x;
			mTarget.y = pos.y;
		} else {
			mTarget.x = objPos.x + LIGHTNING_RADIUS * dx / d;
			mTarget.y = objPos.y + LIGHTNING_RADIUS * dy / d;
		}
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#update(float)
	 */
	@Override
	public int update(float dt) {
		int result = 0;

		switch (mStep) {
		case 0:
			if (mPlanObject == null) {
				// Integer.MAX_VALUE marks failure, which end turns into result 2.
				mStep = Integer.MAX_VALUE;
				result = 2;
			} else {
				calculateTarget();
				mSheep.setTarget(mTarget.x, mTarget.y);
				mStep = 1;
			}
			break;
		case 1:
			// Waits until ground movement ends, then compares the squared distance with EPSILON =
			// 9, which is 3 px.
			if (!mSheep.isMovingOnGround()) {
				CGGeometry.CGPoint sheepPos = mSheep.getWorldPosition();
				float dx = sheepPos.x - mTarget.x;
				float dy = sheepPos.y - mTarget.y;
				float d = dx * dx + dy * dy;
				if (d > EPSILON) {
					mStep = Integer.MAX_VALUE;
					result = 2;
				} else {
					mStep = 2;
					mSheep.startDischarge();
				}
			}
			break;
		case 2:
			// The discharge counts as over once the sheep idles.
			if (mSheep.isIdling()) {
				mStep = 3;
				result = 1;
			}
			break;
		case 3:
			result = 1;
			break;
		default:
			result = 2;
			break;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#end()
	 */
	@Override
	public int end() {
		Log.w("C&S", "Ended Light-A-Fire Plan!");
		mPlanObject = null;
		if (mStep == Integer.MAX_VALUE) {
			return 2;
		} else {
			return 4;
		}
	}

	@Override
	public void setPlanObject(ICollisionObject planObject) {
		mPlanObject = planObject;
	}

	@Override
	public ICollisionObject getPlanObject() {
		return mPlanObject;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#handleCollision()
	 */
	@Override
	public int handleCollision() {
		// Collisions never interrupt this plan.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#calculateRating(float[], Float)
	 */
	@Override
	public float calculateRating(float[] emoticonValue, Float intelligence) {
		// Never chosen by rating, since it always scores 0.
		return 0;
	}
	
}
