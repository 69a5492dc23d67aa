/*
 * Sends a sheep to the nearest prop that still has food supply and follows it until the sheep
 * stops eating. findGoal scans chunk list index 1 in a widening window around the sheep, and
 * headForGoal makes the chosen prop the target. update then moves through moving and feeding, or
 * into a forced consume when the sheep stops short. end stores the goal in mLastGoal so the next
 * search skips it; headForGoal clears that memory once a new goal is chosen. After a collision
 * pause, the sheep heads for the same goal again.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

public class PlanFoodhunt extends Plan {

	private static final int STEP_SEARCHING = 0;
	private static final int STEP_MOVING = 1;
	private static final int STEP_FEEDING = 2;
	private static final int STEP_DONE = 3;
	private static final int STEP_FAILED = 4;
	private static final int STEP_FORCED_FOOD = 5;
	private static final int STEP_WAIT_FOR_COLLISION_END = 6;
	protected float mTime;
	private int mStep = STEP_SEARCHING;
	private PropSprite mGoal = null;
	private PropSprite mLastGoal = null;
	private static final int MAX_SEARCH_RANGE = 4;
	private static final float SEARCH_RADIUS = 200.0f;
	private int mLastRange = 0;
	private float mIntelligence = 0.0f;

	public PlanFoodhunt(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence) {
		mTime = 0.0f;
		mStep = STEP_SEARCHING;
		mGoal = null;
		mLastRange = -1;
		mIntelligence = intelligence;
		// Allows 1 to 4 collisions: round(random*3) yields 0..3, and one is added.
		mCollisionsMax = (int) (1 + Math.round( Math.random() * 3 ) );
		mCollisionCount = 0;
		return 0;
	}
	
	private boolean checkValidity(ICollisionObject coll) {
		return coll != mLastGoal && coll instanceof PropSprite
				&& ((PropSprite)coll).prop.getFoodSupply() > 0;
	}
	
	private void findGoal(float dt) {
		// From -1 the range grows by two per call: the first call covers offsets 0 and 1, the
		// second 2 and 3, and the third would reach 5, which exceeds 4, so it fails.
		int newRange = mLastRange + 2;
		int oldRange = mLastRange;
		if (newRange > MAX_SEARCH_RANGE) {
			mStep = STEP_FAILED;
			return;
		} else {
			mLastRange = newRange;
		}
		
		// Squared radius is 40000 × min(1, 0.3 + 0.7 × intelligence); intelligence 0.5 gives 0.65,
		// so 26000, about 161 units.
		float farnessSq = SEARCH_RADIUS * SEARCH_RADIUS * Math.min(1.0f, 0.3f + 0.7f * mIntelligence );
		
		float px = mSheep.getWorldPosition().x;
		float py = mSheep.getWorldPosition().y;
		
		for ( int i = oldRange + 1; i <= newRange; ++i ) {
			// forward chunks
			ArrayList<ICollisionObject> forwardList = mSheep.mScene.collisionCheckerGround.getChunkFor(px, i).get(1);
			ArrayList<ICollisionObject> backwardList = mSheep.mScene.collisionCheckerGround.getChunkFor(px, -i).get(1);
			
			for ( ICollisionObject coll : forwardList ) {
				if ( checkValidity(coll) ) {
					CGGeometry.CGPoint aPos = coll.getWorldPosition();
					float dx = aPos.x - px;
					float dy = aPos.y - py;
					
					float distance = dx * dx + dy * dy;
					
					if ( distance < farnessSq ){
						// food is nearby
						farnessSq = distance;
						mGoal = (PropSprite) coll;
					}
				}
			}
			
			// At i = 0, -i is also 0, so the same chunk is scanned twice; the strict comparison
			// keeps the second pass from replacing an equal choice.
			for ( ICollisionObject coll : backwardList ) {
				if ( checkValidity(coll) ) {
					CGGeometry.CGPoint aPos = coll.getWorldPosition();
					float dx = aPos.x - px;
					float dy = aPos.y - py;
					
					float distance = dx * dx + dy * dy;
					
					if ( distance < farnessSq ){
						// food is nearby
						farnessSq = distance;
						mGoal = (PropSprite) coll;
					}
				}
			}
		}
	}
	
	private void headForGoal() {
		mSheep.setTargetProp(mGoal);
		mLastGoal = null;
		mStep = STEP_MOVING;
	}

	@Override
	public int update(float dt) {
		int result = 0;
		mTime += dt;
		
		switch (mStep) {
		case STEP_SEARCHING:
			if ( mSheep.isEating() ) {
				mStep = STEP_FEEDING;
				break;
			}
			// If no goal is found, the step stays SEARCHING and the next update widens the window.
			findGoal(dt);
			if ( mGoal != null ) {
				headForGoal();
			}
			break;
			
		case STEP_MOVING:
			if ( mSheep.isEating() ) {
				mStep = STEP_FEEDING;
				break;
			}
			// When the sheep stops before it starts eating, the goal goes to setConsumeObject. The
			// next update checks whether eating began, and fails the plan if it did not.
			if (!mSheep.isMovingOnGround()) {
				
				mSheep.setConsumeObject(mGoal);
				mStep = STEP_FORCED_FOOD;
			} else if ( mGoal.prop.getFoodSupply() <= 0 ) {
				mGoal = null;
				mStep = STEP_FAILED;
				result = 2;
			}
			break;
			
		case STEP_FEEDING:
			if ( !mSheep.isEating() ) {
				mStep = STEP_DONE;
				result = 1;
			}
			break;

		case STEP_FORCED_FOOD:
			if ( mSheep.isEating() ) {
				mStep = STEP_FEEDING;
				break;
			} else {
				mStep = STEP_FAILED;
				result = 2;
			}
			break;
			
		case STEP_FAILED:
			result = 2;
			break;

		case STEP_DONE:
			result = 1;
			break;
			
		case STEP_WAIT_FOR_COLLISION_END:
			if ( !mSheep.isMovingOnGround() ) {
				if ( mGoal != null ) {
					headForGoal();
				} else {
					result = 2;
					mStep = STEP_FAILED;
				}
			}
			break;
		}
		
		return result;
	}

	@Override
	public int end() {
		mLastGoal = mGoal;
		mGoal = null;
		// Every outcome other than DONE, failure included, reports 1.
		return mStep == STEP_DONE ? 4 : 1;
	}

	@Override
	public int getEmoticon() {
		if ( mStep == STEP_FEEDING || mStep == STEP_DONE )
			return -1;
		if ( mStep == STEP_FAILED )
			return 0;
		
		return 3;
	}

	@Override
	public float calculateRating(float[] emoticonRatings, Float intelligence) {
		float foodRating = emoticonRatings[3];
		
		float painRating = emoticonRatings[7];
		// Pain above 50 dominates: for example food 30 and pain 60 give 63. Otherwise food 30 and
		// pain 20 give 32, and a food rating of zero or less gives 0.
		if ( painRating > 50.0f ) {
			return foodRating * 0.1f + painRating;
		} else {
			return foodRating > 0 ? painRating * 0.1f + foodRating : 0.0f;
		}
	}

	@Override
	protected void waitForCollisionEnd() {
		mStep = STEP_WAIT_FOR_COLLISION_END;
	}

	private boolean mCollisionSwitch = false;
	@Override
	public int getCollisionResolution() {
		// While moving, this returns 1 and 0 on alternate calls; in any other step it returns 0
		// and resets the toggle.
		if ( mCollisionSwitch || mStep != STEP_MOVING ) {
			mCollisionSwitch = false;
			return 0;
		}
			
		mCollisionSwitch = true;
		return 1;
	}
	
	@Override
	public ICollisionObject getPlanObject() {
		// Null before a goal is chosen and after end.
		return mGoal;
	}
}
