/*
 * Has a sheep pick an unused toy sheep nearby, charge at it and stay while kissing it, then lets
 * the toy go. update moves from init through charge and love to done, calling findGoal once per
 * frame during init. findGoal reuses the toy already stored on the sheep's mind or searches one
 * more ring of chunks on each call. SheepMind.setupSnuggleChargeWithToy starts the charge, and the
 * plan then watches the sheep's state and mMind.mToySheep to judge the outcome. end releases the
 * toy and clears it from the mind.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.scenes.EmoticonManager;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

/**
 * Find a toy Sheep
 */
public class PlanFindToySheep extends Plan {

	private int mStep = 0;
	private int mLastRange = -1;
	private float mIntelligence = 0.f; // between 0.f and 1.f where 1.f is
										// smartest. use this to calculate range

	public PlanFindToySheep(Sheep sheep) {
		super(sheep);
	}

	private static final int STEP_INIT = 0;
	private static final int STEP_CHARGE = 1;
	private static final int STEP_LOVE = 2;
	private static final int STEP_DONE = 3;
	private static final int STEP_FAIL = 4;
	private static final int STEP_WAIT_FOR_COLLISION_END = 5;

	private static final int MAX_SEARCH_RANGE = 2;
	private static final float SEARCH_RADIUS = 75.f;
	private static final float LIMIT_SOCIAL_CHARGE = -10.f;


	/**
	 * Accepts only item sprites whose game item is a toy sheep not currently in use.
	 */
	private boolean checkValidity(ICollisionObject coll) {
		boolean tmp = false;
		if (coll instanceof ItemSprite){
			ItemSprite ispr = (ItemSprite)coll;
			if (ispr.gameItem instanceof ItemToySheep){
				ItemToySheep toy = (ItemToySheep) ispr.gameItem;
				tmp = !toy.isInUse();
			}
		}
		return tmp;
	}

	private ItemToySheep findGoal(float dt) {
		ItemToySheep goal=null;
		if (mSheep.mMind.mToySheep != null){
			//continue with former plan
			goal = mSheep.mMind.mToySheep;
		}else{
		
			int startRange = mLastRange;
			// One ring per call: offsets 0, then 1, then 2; the fourth call exceeds
			// MAX_SEARCH_RANGE, sets STEP_FAIL and returns null.
			final int endRange = mLastRange + 1;
			if (endRange > MAX_SEARCH_RANGE) {
				mStep = STEP_FAIL;
				return null;
			}
			mLastRange = endRange;
	
			// Intelligence 0 gives 2812.5, a radius of about 53 units; 1 gives the full 5625, or
			// 75 units.
			float curValue = SEARCH_RADIUS * SEARCH_RADIUS
					* Math.min(1.f, 0.5f + 0.5f * mIntelligence);
			float xThis = mSheep.getWorldPosition().x;
			float yThis = mSheep.getWorldPosition().y;
			for (int i = startRange+1; i <= endRange; ++i) {
				// Takes list index 0 of each chunk's lists.
				ArrayList<ICollisionObject> item_chunk_f = mSheep.mScene.collisionCheckerGround.getChunkFor(xThis, i).get(0);
				ArrayList<ICollisionObject> item_chunk_b = mSheep.mScene.collisionCheckerGround.getChunkFor(xThis, -i).get(0);
				// search areas for current chunk and immediate neighbors
				for (ICollisionObject coll : item_chunk_f) {
					if (!checkValidity(coll)) {
						continue;
					}
					CGGeometry.CGPoint ip = coll.getWorldPosition();
					float dx = ip.x - xThis;
					float dy = ip.y - yThis;
					float distance = dx * dx + dy * dy;
					if (distance < curValue) {
						curValue = distance;
						// The goal is a local variable, so each call returns only what its own
						// ring yields.
						goal = (ItemToySheep) ((ItemSprite)coll).gameItem;
					}
				}
				// the current chunk has already been searched
				if (i > 0) {
					for (ICollisionObject coll : item_chunk_b) {
						if (!checkValidity(coll)) {
							continue;
						}
						CGGeometry.CGPoint ip = coll.getWorldPosition();
						float dx = ip.x - xThis;
						float dy = ip.y - yThis;
						float distance = dx * dx + dy * dy;
						if (distance < curValue) {
							curValue = distance;
							goal = (ItemToySheep) ((ItemSprite)coll).gameItem;
						}
					}
				}
			}
		}
		return goal;
	}

	@Override
	public int start(float intelligence) {
		mStep = STEP_INIT;
		mLastRange = -1;
		mIntelligence = intelligence;
		mCollisionsMax = (int) (1 + Math.round(Math.random() * 3));
		mCollisionCount = 0;
		return 0;
	}

	@Override
	public int update(float dt) {
		ItemToySheep goal;
		switch (mStep) {
		case STEP_INIT:
			// A sheep busy eating or drinking gives up at once.
			if (mSheep.isEating()||mSheep.isDrinking()){
				mStep = STEP_FAIL;
				return 2;
			}
			goal = findGoal(dt);
			// When the last ring finds nothing, findGoal has already set STEP_FAIL, so this frame
			// returns 0 and the next returns 2.
			if (goal != null) {
				SheepMind.setupSnuggleChargeWithToy(mSheep, goal);
				mStep = STEP_CHARGE;
			} else {
				// goal not found yet, the search widens on the next frame
				return 0;
			}
			break;
		case STEP_CHARGE:
			// The charge fails if the toy is cleared from the mind, if the social need drops below
			// -10, or if the sheep is moving while another sheep is the toy's interactor.
			if (mSheep.isKissing()) {
				mStep = STEP_LOVE;
				// Registers this sheep as the toy's interactor once kissing starts.
				mSheep.mMind.mToySheep.setInteractor(mSheep);
			} else if (mSheep.mMind.mToySheep == null) {
				// this should NOT happen
				mStep = STEP_FAIL;
			} else if (mSheep.mMind.mNeedSocial < LIMIT_SOCIAL_CHARGE) {
				// charge has run to low!
				mStep = STEP_FAIL;
			} else if (mSheep.isMovingOnGround() && (mSheep.mMind.mToySheep.getInteractor() != null && mSheep.mMind.mToySheep.getInteractor() != mSheep)){
				//charge has been disturbed
				mStep = STEP_FAIL;
			}
			break;
		case STEP_LOVE:
			if (mSheep.isIdling()) {
				mStep = STEP_DONE;
			}else if (mSheep.mMind.mToySheep == null){
				mStep = STEP_FAIL;
			}
			break;
		case STEP_DONE:
			return 1; // success
		case STEP_FAIL:
			return 2;
		case STEP_WAIT_FOR_COLLISION_END:
			// Resumes once the sheep stops moving; if nothing is found the step is kept, and the
			// search widens on later frames.
			if (!mSheep.isMovingOnGround()) {
				goal = findGoal(dt);
				if (goal != null) {
					SheepMind.setupSnuggleChargeWithToy(mSheep, goal);
					mStep = STEP_CHARGE;
				}
			}
			break;
		}
		return 0;
	}

	@Override
	public int end() {
		if (mSheep.mMind.mToySheep != null){
			// Releases the interactor only if this sheep holds it, so another sheep's claim stays
			// in place.
			if (mSheep.mMind.mToySheep.getInteractor() == mSheep){
				mSheep.mMind.mToySheep.setInteractor(null);
			}
			mSheep.mMind.mToySheep = null;
			// Picks the walking animation again for a sheep that is still moving when the plan
			// ends.
			if (mSheep.isMovingOnGround()){
				mSheep.reconsiderWalkingAnimation(false);
			}
		}
		
		// Returns 2 after failure, 4 after success and 1 when ended in any other step.
		return (mStep == STEP_FAIL) ? 2
				: (mStep != STEP_DONE) ? 1
						: 4;
	}

	@Override
	public int getEmoticon() {
		// Hidden while kissing or done; otherwise gender 1 shows emoticon 5 and any other gender
		// 6.
		return (mStep == STEP_LOVE || mStep == STEP_DONE) ? -1
				: (mStep == STEP_FAIL) ? 0
						: (mSheep.getGender() == 1) ? 5
								: 6;

	}

	@Override
	public float calculateRating(float[] emoticonValue, Float intelligence) {
		float rate = 0.f;
		if (mSheep.getGender() == 1) {
			rate = emoticonValue[5];
		} else {
			rate = emoticonValue[6];
		}

		// The value chosen by gender must exceed RATE_REQUIREMENT times 100, or the rating is 0.
		if (rate > EmoticonManager.RATE_REQUIREMENT * 100.f) {
			return rate;
		} else {
			return 0.f;
		}
	}

}
