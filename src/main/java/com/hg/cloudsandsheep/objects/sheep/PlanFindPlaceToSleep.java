/*
 * Moves a sheep to a spot just below a nearby solid prop, or leaves it where it stands, then puts
 * it to sleep for a random time and wakes it. update walks a step machine from searching through
 * moving and preparing to sleeping and done, calling findSleepArea once to choose the spot and
 * relying on the sheep's own state checks to advance. mTime counts down on every update but only
 * matters once sleeping; gotoSleep lets a caller jump straight into the sleeping step with a given
 * time.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

/**
 * Find a place to sleep.
 */
public class PlanFindPlaceToSleep extends Plan{
	
	private static final float LIMIT_DY_MIN = 0.f;
	private static final float LIMIT_DY_MAX = 40.f;
	private static final float LIMIT_DX = 40.f;
	private static final int STEP_SEARCHING = 0;
	private static final int STEP_MOVING = 1;
	private static final int STEP_SLEEPING = 2;
	private static final int STEP_DONE = 3;
	private static final int STEP_FAILED = 4;
	private static final int STEP_PREPARE_TO_SLEEP = 5;
	protected float mTime;
	private static final float TIME_SLEEP_VARIATION = 10.f;
	private static final float TIME_SLEEP_MIN = 6.f;
	private float mIntelligence=0.f;
	private int mStep =STEP_SEARCHING;
	private float mTargetX=Float.MAX_VALUE;
	private float mTargetY=Float.MAX_VALUE;

	public PlanFindPlaceToSleep(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence) {
		mTime=0.f;
		mStep=STEP_SEARCHING;
		mIntelligence = intelligence;
		return 0;
	}
	
	public void gotoSleep(float time){
		mStep=STEP_SLEEPING;
		mTime=time;
	}
	
	public float getTime(){
		return mTime;
	}
	
	/**
	 * Gathers solid PropSprite objects from list index 1 of the sheep's main and off chunks. It
	 * keeps those within LIMIT_DX plus the prop's radius sideways and above the sheep by more than
	 * 0 but less than LIMIT_DY_MAX, then picks the nearest, with vertical distance weighted
	 * double.
	 */
	private boolean findSleepArea(){
		///////////////////////////////
		//collect props no matter who owns the chunk 
		ArrayList<PropSprite> candidates = new ArrayList<PropSprite>();
		ArrayList<ArrayList<ICollisionObject>> props_main = mSheep.mScene.collisionCheckerGround.getMainChunk(mSheep.mCurrentWorldChunk);
		ArrayList<ArrayList<ICollisionObject>> props_off = mSheep.mScene.collisionCheckerGround.getOffChunk(mSheep.mCurrentWorldChunk);
		if (props_main != null){
			for (ICollisionObject ico: props_main.get(1)){
				if ( ico.isSolid()&& ico instanceof PropSprite){
					candidates.add((PropSprite) ico);
				}
			}
		}
		if (props_off != null){
			for (ICollisionObject ico: props_off.get(1)){
				if ( ico.isSolid()&& ico instanceof PropSprite ){
					candidates.add((PropSprite) ico);
				}
			}
		}	
		//
		final CGGeometry.CGPoint posThis = mSheep.getWorldPosition();
		float min_distance = Float.MAX_VALUE;
		PropSprite closest =null;
		// Grows only when a prop beats the current best distance, so it counts improvements rather
		// than every prop in reach.
		int countInReach=0;
		for (PropSprite ps : candidates){
			final CGGeometry.CGPoint otherPos = ps.getWorldPosition();
			float dx = otherPos.x - posThis.x;
			float dy = otherPos.y - posThis.y;
			if (	Math.abs(dx) < (LIMIT_DX+ps.getRadius()) && LIMIT_DY_MIN < dy && dy < LIMIT_DY_MAX){
				float d2 = dx * dx + dy * dy *2.f;
				if (d2 < min_distance){
					min_distance = d2;
					closest = ps;	
					++countInReach;
				}
			}
		}
		boolean success = false;
		// With intelligence 0 a count of 2 already fails here; any count above 1 that passes this
		// test falls to the last branch and still fails.
		if (countInReach > 1 + (3*mIntelligence)){
			//too crowded
			success=false;
		}else if (closest == null){
			// With no prop nearby the sheep sleeps where it stands, and no new walk target is set.
			mTargetX=posThis.x;
			mTargetY=posThis.y;
			success = true;
		}else if (countInReach ==1){
			mTargetX=posThis.x;
			float sq = LIMIT_DY_MAX;
			final CGGeometry.CGPoint otherPos = closest.getWorldPosition();
			if (otherPos.y >= posThis.y){
				// Since dy must be positive, this branch is the one taken: a prop at y 120 with
				// the sheep at y 100 gives a target y of 80.
				mTargetY = otherPos.y - sq;
			}else{
				mTargetY = otherPos.y - LIMIT_DY_MIN;
			}
			if (LIMIT_DY_MIN < mTargetY && mTargetY < mSheep.mScene.getPastureHeight()){
				mSheep.setTarget(mTargetX, mTargetY);
				success = true;
			}else{
				// When the spot lies outside the pasture, the sheep steps 20 plus the prop's
				// radius sideways in its facing direction and the search reports failure.
				if (mSheep.mDirection == 1){
					mSheep.setTarget(posThis.x + 20.f + closest.getRadius(), posThis.y);
				}else{
					mSheep.setTarget(posThis.x - 20.f - closest.getRadius(), posThis.y);
				}
				success = false;
			}
		}else{
			//several props in reach: no spot chosen
		}
		return success;
	}
	
	
	@Override
	public int update(final float dt) {
		mTime -= dt;
		switch(mStep){
		case STEP_SEARCHING:
			if (findSleepArea()){
				mStep = STEP_MOVING;
			}else{
				mStep = STEP_FAILED;
				return 2;
			}
			break;
		case STEP_MOVING:
			if (mSheep.isIdling()){
				mSheep.startSleeping();
				mStep = STEP_PREPARE_TO_SLEEP;
			}
			break;
		case STEP_PREPARE_TO_SLEEP:
			if (mSheep.isSleeping()){
				// Sleep lasts between 6 and 16 time units.
				mTime = (mSheep.mScene.random.nextFloat()*TIME_SLEEP_VARIATION)+TIME_SLEEP_MIN;
				mStep = STEP_SLEEPING;
			}else if (mSheep.isMovingOnGround()){
				//sleep was shot down though we are still moving
				mStep = STEP_FAILED;
			}
			break;
		case STEP_SLEEPING:
			if (mTime <= 0.f){
				// While energy is still needed, the sheep keeps sleeping past the timer and this
				// check repeats on each update.
				if (mSheep.mMind.mNeedEnergy >= 0.f){
					mSheep.wakeUp();
					mStep = STEP_DONE;
					return 1;
				}
			}
			break;
		case STEP_DONE:
			return 1;
		case STEP_FAILED:
			return 2;
		}
		return 0;
	}

	@Override
	public int end() {
		return 1;
	}

	@Override
	public int getEmoticon() {
		// Hidden (-1) while asleep or done, 0 on failure, otherwise emoticon 2.
		return (mStep == STEP_SLEEPING || mStep == STEP_DONE)? -1 : (mStep ==STEP_FAILED)? 0 : 2;
	}

	@Override
	public float calculateRating(final float[] emoticonValue, final Float intelligence) {
		// Only a value in slot 2 above 50 makes this plan worth choosing.
		float rate = emoticonValue[2];
		if (rate> 50.f){
			return rate;
		}else{
			return 0.f;
		}
	}

	
}
