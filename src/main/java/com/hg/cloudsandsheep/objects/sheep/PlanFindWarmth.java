/*
 * Sends a sheep to the sunray nearest to it and keeps it there until it leaves the ray or its heat
 * need rises above GOAL_HEAT, using a step machine that update advances. start picks the ray and
 * returns 3 straight away when none exists. update then moves through searching, walking and
 * warming. waitForCollisionEnd switches to a pause that re-targets the same ray once the sheep
 * stops moving. end clears the ray, turns idle walking back on, and reports 4 only when the step
 * reached STEP_DONE.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.Sunray;

public class PlanFindWarmth extends Plan {

	private static final int STEP_NONE = 0;
	private static final int STEP_SEARCHING = 1;
	private static final int STEP_WALKING = 2;
	private static final int STEP_WARMING = 3;
	private static final int STEP_DONE = 4;
	private static final int STEP_FAIL = 5;
	private static final int STEP_WAIT_FOR_COLLISION_END = 6;

	private int mStep = STEP_NONE;
	private Sunray mSunray = null;
	
	static final float GOAL_HEAT = 50.0f;
	
	public PlanFindWarmth(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence) {
		mStep = STEP_SEARCHING;
		
		CGGeometry.CGPoint sheepPos = mSheep.getWorldPosition();
		
		mSunray = mSheep.mScene.getSunrayNearest(sheepPos.x, sheepPos.y);
		if ( mSunray == null ) {
			// no warmth nearby
			mStep = STEP_FAIL;
			return 3;
		} else {
			// Allows 1 to 4 collisions: Math.random()*3 lies in [0,3) and rounds to 0..3, then one
			// is added; for example 0.6 gives 1.8, which rounds to 2, so the limit is 3.
			mCollisionsMax = (int) (1 + Math.round( Math.random() * 3 ) );
			mCollisionCount = 0;
		}
		
		return 0;
	}

	@Override
	public int update(float dt) {
		
		switch (mStep) {
		case STEP_NONE:
			mStep = STEP_FAIL;
			break;
		case STEP_SEARCHING:
			// look around
			if ( mSheep.isIdling() ) {
				CGGeometry.CGPoint pos = mSunray.getWorldPosition();
				mSheep.setTarget(pos.x, pos.y, true);
				mStep = STEP_WALKING;
			}
			break;
		case STEP_WALKING:
			// might collide with plan finder, check if the sheep is in the sunray
			if ( mSheep.mInSunray ) {
				mStep = STEP_WARMING;
				// Idle walking stays off while the sheep warms; end turns it back on whatever step
				// was reached.
				mSheep.mIdleWalking = false;
			}
			break;
		case STEP_WARMING:
			// Leaving the ray counts as done, not as a failure.
			if ( !mSheep.mInSunray ) {
				mStep = STEP_DONE;
				break;
			}

			if ( mSheep.mMind.mNeedHeat > GOAL_HEAT ) {
				mStep = STEP_DONE;
			}
			break;
			
		case STEP_DONE:
			return 1;

		case STEP_WAIT_FOR_COLLISION_END:
			if ( !mSheep.isMovingOnGround() ) {
				// Re-targets the same ray once the sheep stands still, then goes back to
				// walking.
				if ( mSunray != null ) {
					CGGeometry.CGPoint pos = mSunray.getWorldPosition();
					mSheep.setTarget(pos.x, pos.y, true);
					mStep = STEP_WALKING;
				} else {
					mStep = STEP_FAIL;
					return 2;
				}
			}
			break;
		case STEP_FAIL:
			return 2;
			
		default:
			break;
		}
		
		return 0;
	}

	@Override
	public int end() {
		mSunray = null;
		mSheep.mIdleWalking = true;
		
		return mStep == STEP_DONE ? 4 : 2;
	}

	@Override
	public float calculateRating(float[] emoticonRatings, Float intelligence) {
		// Otherwise the result is the heat rating minus a tenth of the water rating; for example
		// heat 40 and water 20 give 38, while water above heat gives 0.
		if ( intelligence <= 0.0f ) return 0.0f;
			
		float heatRating = emoticonRatings[8];
		float waterRating = emoticonRatings[9];
		
		if ( waterRating > heatRating ) return 0.0f;
		return heatRating > 0 ? heatRating - 0.1f * waterRating : 0.0f;
	}

	@Override
	public int getEmoticon() {
		if ( mStep == STEP_WALKING ) return 0;
		if ( mStep == STEP_WARMING || mStep == STEP_SEARCHING ) return -1;
		
		return 8;
	}

	@Override
	protected void waitForCollisionEnd() {
		mStep = STEP_WAIT_FOR_COLLISION_END;
	}

}
