/*
 * Pairs a sheep with a partner of the other gender using a step machine. If no partner is set yet,
 * update searches nearby ground chunks for a free, valid sheep, then calls
 * SheepMind.setupSnuggleCharge and waits first for kissing and then for idling. The search widens
 * by one chunk offset per update and fails past MAX_SEARCH_RANGE. handleCollision and
 * waitForCollisionEnd pause the charge and later restart it toward the same partner. end unlinks
 * both partners when they are linked and maps the final step to 4, 1 or 2.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.scenes.EmoticonManager;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

public class PlanFlowerRelease extends Plan {

	private static final int STEP_INIT = 0;
	private static final int STEP_CHARGE = 1;
	private static final int STEP_LOVE = 2;
	private static final int STEP_DONE = 3;
	private static final int STEP_FAIL = 4;
	private static final int STEP_WAIT_FOR_COLLISION_END = 5;
	private int mStep = STEP_INIT;
	private static final int MAX_SEARCH_RANGE = 2;
	private static final float SEARCH_RADIUS = 75.0f;
	private static final float LIMIT_SOCIAL_CHARGE = -10.0f;
	private int mLastRange = -1;
	private float mIntelligence = 0.0f;

	public PlanFlowerRelease(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence) {
		mStep = STEP_INIT;
		if (mSheep.mMind.mSignificantOther != null) {
			mStep = STEP_CHARGE;
		}
		mLastRange = -1;
		mIntelligence = intelligence;
		// Allows 1 to 4 collisions: round(random*3) yields 0..3, and one is added.
		mCollisionsMax = (int) (1 + Math.round( Math.random() * 3 ) );
		mCollisionCount = 0;
		return 0;
	}
	
	/**
	 * A candidate must be another sheep that is not under user interaction, is unpaired, has no
	 * toy sheep, has positive social need, has the other gender, passes canLove and is not angry.
	 */
	private boolean checkValidity(ICollisionObject coll) {
		return coll instanceof Sheep && coll != mSheep
				&& !((Sheep)coll).mMind.mUserInteraction
				&& ((Sheep)coll).mMind.mSignificantOther == null
				&& ((Sheep)coll).mMind.mToySheep == null
				&& ((Sheep)coll).mMind.mNeedSocial > 0.0f
				&& ((Sheep)coll).getGender() != mSheep.getGender()
				&& ((Sheep)coll).canLove( ((Sheep) coll).getType() )
				&& !((Sheep)coll).isAngry();
	}
	
	private Sheep findGoal(float dt) {
		// Each call scans one more offset than the last. Because mLastRange starts at -1, the
		// first three calls cover offsets 0, 1 and 2, and the fourth call fails.
		int newRange = mLastRange + 1;
		int oldRange = mLastRange;
		if (newRange > MAX_SEARCH_RANGE) {
			mStep = STEP_FAIL;
			return null;
		} else {
			mLastRange = newRange;
		}
		Sheep sheep = null;
		
		
		// Squared radius is 5625 × min(1, 0.5 + 0.5 × intelligence); intelligence 0.4 gives 0.7,
		// so 3937.5, about 62.7 units. farnessSq then shrinks to each accepted distance, so the
		// nearest candidate wins.
		float farnessSq = SEARCH_RADIUS * SEARCH_RADIUS * Math.min(1.0f, 0.5f + 0.5f * mIntelligence );
		
		float px = mSheep.getWorldPosition().x;
		float py = mSheep.getWorldPosition().y;
		
		for ( int i = oldRange + 1; i <= newRange; ++i ) {
			// forward chunks
			ArrayList<ICollisionObject> forwardList = mSheep.mScene.collisionCheckerGround.getChunkFor(px, i).get(0);
			ArrayList<ICollisionObject> backwardList = mSheep.mScene.collisionCheckerGround.getChunkFor(px, -i).get(0);
			
			for ( ICollisionObject coll : forwardList ) {
				if ( checkValidity(coll) ) {
					CGGeometry.CGPoint aPos = coll.getWorldPosition();
					float dx = aPos.x - px;
					float dy = aPos.y - py;
					
					float distance = dx * dx + dy * dy;
					
					if ( distance < farnessSq ){
						// Busy sheep are skipped after the distance test, so they never shrink
						// farnessSq.
						if (( (Sheep) coll ).mMind.mIsBusy) continue;
						// sheep is nearby
						farnessSq = distance;
						sheep = (Sheep) coll;
					}
				}
			}
			
			// chunk 0 has already been handled as a forward chunk
			if (i > 0) {
				
				for ( ICollisionObject coll : backwardList ) {
					if ( checkValidity(coll) ) {
						CGGeometry.CGPoint aPos = coll.getWorldPosition();
						float dx = aPos.x - px;
						float dy = aPos.y - py;
						
						float distance = dx * dx + dy * dy;
						
						if ( distance < farnessSq ){
							// sheep is nearby
							if (( (Sheep) coll ).mMind.mIsBusy) continue;
							farnessSq = distance;
							sheep = (Sheep) coll;
						}
					}
				}
			}
		}
		
		return sheep;
	}
	
	@Override
	public int update(float dt) {
		switch ( mStep ) {
		case STEP_INIT:
			// An eating or drinking sheep fails at once; this is checked only while searching.
			if ( mSheep.isEating() || mSheep.isDrinking() ) {
				mStep = STEP_FAIL;
				return 2;
			}
			// A null result leaves the step at INIT, so the next update widens the search, unless
			// findGoal has set FAIL.
			Sheep other = findGoal(dt);
			if ( other != null ) {
				SheepMind.setupSnuggleCharge(mSheep, other);
				mStep = STEP_CHARGE;
			}
			break;
			
		case STEP_CHARGE:
			if ( mSheep.mMind.mSignificantOther == null ) {
				mStep = STEP_FAIL;
				// Plan interrupted during a collision
				break;
			}
			// If either partner's social need drops below -10, the charge is aborted; otherwise
			// the step moves to LOVE once the sheep is kissing.
			if ( mSheep.mMind.mNeedSocial < LIMIT_SOCIAL_CHARGE || mSheep.mMind.mSignificantOther.mMind.mNeedSocial < LIMIT_SOCIAL_CHARGE) {
				mStep = STEP_FAIL;
			} else {
				if (mSheep.isKissing()) {
					mStep = STEP_LOVE;
				}
			}
			break;
		case STEP_LOVE:

			// Love is done when the sheep idles again; losing the partner before that counts as
			// failure.
			if (mSheep.isIdling()) {
				mStep = STEP_DONE;
			} else if (mSheep.mMind.mSignificantOther == null ) {
				mStep = STEP_FAIL;
			}
			break;

		case STEP_DONE:
			return 1;
				
		case STEP_FAIL:
			return 2;

		case STEP_WAIT_FOR_COLLISION_END:
			if ( !mSheep.isMovingOnGround() ) {
				if ( mSheep.mMind.mSignificantOther != null ) {
					// After a collision pause, the charge is set up again toward the same partner.
					SheepMind.setupSnuggleCharge(mSheep, mSheep.mMind.mSignificantOther);
					mStep = STEP_CHARGE;
				} else {
					mStep = STEP_FAIL;
					return 2;
				}
			}
			break;
		}
		return 0;
	}

	@Override
	public int end() {
		int result = 4;
		// Both links are cleared and the other sheep is informed. Each sheep that is still moving
		// has its walking animation reconsidered.
		if ( mSheep.mMind.mSignificantOther != null ) {
			Sheep other = mSheep.mMind.mSignificantOther;
			mSheep.mMind.mSignificantOther = null;
			other.mMind.mSignificantOther = null;
			other.mMind.informCollision();
			
			if (other.isMovingOnGround())
				other.reconsiderWalkingAnimation(false);
			if (mSheep.isMovingOnGround())
				mSheep.reconsiderWalkingAnimation(false);
		}
		
		
			
		// FAIL maps to 2, DONE keeps 4, and any other step gives 1.
		if ( mStep == STEP_FAIL )
			result = 2;
		else if (mStep != STEP_DONE ) {
			result = 1;
		}
		
		return result;
	}

	@Override
	public float calculateRating(float[] emoticonRatings, Float intelligence) {
		// Gender 1 reads rating 5 and any other gender reads rating 6; the value is returned only
		// if it exceeds 100 × RATE_REQUIREMENT.
		float loveReq = mSheep.getGender() == 1 ? 
				emoticonRatings[5]
				: emoticonRatings[6];
		if ( loveReq > 100.0f * EmoticonManager.RATE_REQUIREMENT ) {
			return loveReq;
		}
		return 0.0f;
	}

	@Override
	public int getEmoticon() {
		if ( mStep == STEP_LOVE || mStep == STEP_DONE )
			return -1;
		if ( mStep == STEP_FAIL )
			return 0;
			
		if ( mSheep.getGender() == 1 )
			return 5;

		return 6;
	}
	
	@Override
	protected void waitForCollisionEnd() {
		mStep = STEP_WAIT_FOR_COLLISION_END;
	}

	@Override
	public int handleCollision() {
		// Collisions during love are ignored.
		if ( mStep == STEP_LOVE )
			return 0;
		
		// The count restarts if more than 3 time units have passed since the last collision. Going
		// over mCollisionsMax, or having no partner, returns 2; otherwise the plan pauses.
		if ( mSheep.mTimeInExistence - mTimeLastCollision > 3.0f ) {
				mCollisionCount = 0;
		}
		
		mTimeLastCollision = mSheep.mTimeInExistence;

		++mCollisionCount;
		if ( mCollisionCount > mCollisionsMax || mSheep.mMind.mSignificantOther == null )
			return 2;
		
		waitForCollisionEnd();
		return 0;
	}
	
	private boolean mCollisionSwitch = false;
	@Override
	public int getCollisionResolution() {
		// While charging, this returns 1 and 0 on alternate calls; in any other step it returns 0
		// and resets the toggle.
		if ( mCollisionSwitch || mStep != STEP_CHARGE ) {
			mCollisionSwitch = false;
			return 0;
		}
			
		mCollisionSwitch = true;
		return 1;
	}
}
