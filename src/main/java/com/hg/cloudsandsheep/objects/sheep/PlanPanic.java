/*
 * Makes a sheep flee from its plan object. start records the intelligence; a negative value ends
 * the plan at once with result 3. On the first update, findGoal picks a spot away from the object,
 * and the sheep is sent there with the extra setTarget flag set. The plan reports done once more
 * than 3 units of accumulated dt have passed. setPlanObject must be called before the first
 * update, because findGoal reads the object's position.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * Sheep runs away from the plan object to a random position.
 * <p>
 * The panic movement is active for only 3 seconds.
 */
public class PlanPanic extends Plan {
	
	/**
	 * Step values; FAILED is returned as 2, and DONE as 1 from update.
	 */
	private static final int STEP_SEARCHING		= 0;
	private static final int STEP_MOVING		= 1;
	private static final int STEP_DONE			= 2;
	private static final int STEP_FAILED		= 3;
	
	private int mStep;
	private ICollisionObject mPlanObject;
	private float mIntelligence;															// Current base intelligence of sheep
	private CGGeometry.CGPoint mGoal		= new CGGeometry.CGPoint();						// Target to flee to
	private float mTime;																	// Time running panic

	public PlanPanic(Sheep sheep) {
		super(sheep);
		mStep		= STEP_SEARCHING;
		mTime		= 0;
	}

	@Override
	public int start(float intelligence) {
		
		int result = 0;
		mIntelligence	= intelligence;
		mTime			= 0;
		
		if (mIntelligence >= 0) {
			mStep = STEP_SEARCHING;
		} else {
			//SHEEP TOO FUCKING STUPID TO PANIC PROPERLY!
			mStep = STEP_DONE;
			result = 3;
		}
		return result;
	}
	
	@Override
	public int update(float dt) {
		
		int result = 0;
		
		// Time counts from start on every tick, including the searching tick.
		mTime += dt;
		
		switch (mStep) {
		case STEP_SEARCHING:
			if (findGoal()) {
				mSheep.setTarget(mGoal.x, mGoal.y, true);
				mStep = STEP_MOVING;
			} else {
				mStep = STEP_FAILED;
				result = 2;
			}
			break;
			
		case STEP_MOVING:
			// Compared in the same units as dt; movement is not checked, only elapsed time.
			if (mTime > 3) {
				mStep = STEP_DONE;
				result = 1;
			}
			break;
			
		case STEP_DONE:
			result = 1;
			break;
			
		case STEP_FAILED:
			result = 2;
			break;
			
		}
		
		return result;
	}
	
	@Override
	public int end() {
		// end reports 1 whether the panic finished, failed or was skipped.
		return 1;
	}
	
	private boolean findGoal() {
		
		boolean success = false;
		PastureScene scene = mSheep.mScene;
		
		// An object more than 10 px to the left sends the sheep 150 to 450 px to the right, and
		// vice versa. Within 10 px either way, x is random across the pasture width. y is always
		// random over the pasture height.
		if (mPlanObject.getWorldPosition().x < mSheep.getWorldPosition().x - 10) {
			mGoal.x	= mSheep.getWorldPosition().x + 150f + scene.random.nextFloat() * 300f;
		} else if (mPlanObject.getWorldPosition().x > mSheep.getWorldPosition().x + 10) {
			mGoal.x	= mSheep.getWorldPosition().x - 150f - scene.random.nextFloat() * 300f;
		} else {
			mGoal.x	= scene.random.nextFloat() * scene.getPastureWidth(); 
		}
		mGoal.y		= scene.getPastureHeight() * scene.random.nextFloat();
		success = true;
				
		return success;
	}

	@Override
	public void setPlanObject(ICollisionObject planObject) {
		mPlanObject = planObject;
	}

}
