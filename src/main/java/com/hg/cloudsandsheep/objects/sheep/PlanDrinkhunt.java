/*
 * Makes a sheep look for a nearby prop that holds more water than food, walk to it and drink.
 * update advances a step machine. Searching widens a ring of collision chunks on each call, moving
 * hands the goal to the sheep and waits for drinking to start or for movement to stop, and
 * drinking ends in DONE. Collisions handled by the base Plan switch to a waiting step that heads
 * for the goal again once the sheep stops, and end records the goal so the next search skips it.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;
import java.util.Iterator;

public class PlanDrinkhunt
	extends Plan
{
	
    private static final int STEP_SEARCHING = 0;
    private static final int STEP_MOVING = 1;
    private static final int STEP_DRINKING = 2;
    private static final int STEP_DONE = 3;
    private static final int STEP_FAILED = 4;
    private static final int STEP_FORCED_DRINK = 5;
    private static final int STEP_WAIT_FOR_COLLISION_END = 6;
    
    /**
     * Base search radius in world units; findGoal scales its square by intelligence and compares
     * squared distances against it.
     */
    private static final float SEARCH_RADIUS = 200.0f;
    /**
     * Largest chunk offset from the sheep that findGoal may scan.
     */
    private static final int MAX_SEARCH_RANGE = 4;
    
    private int mStep = STEP_SEARCHING;

    private PropSprite mGoal = null;
    /**
     * Goal from the previous run; checkValidity rejects it so the sheep does not go straight back
     * to the same prop.
     */
    private PropSprite mLastGoal = null;
    /**
     * Highest chunk offset scanned so far, or -1 before the first search.
     */
    private int mLastRange = 0;
    protected float mTime;

    private float mIntelligence = 0.0f;
    
    /* alternates the collision resolution while moving */
    private boolean mCollisionSwitch = false;
    
	public PlanDrinkhunt(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence) {
        mTime = 0.0f;
        mStep = STEP_SEARCHING;
        mGoal = null;
        mLastRange = -1;
        mIntelligence = intelligence;
        
        // Math.random() * 3 rounds to 0 through 3, so the plan allows 1 to 4 collisions before
        // handleCollision fails it.
        mCollisionsMax = (int) (1 + Math.round(Math.random() * 3));
        mCollisionCount = 0;
		
		return IN_PROGRESS;
	}
	
    /**
     * Accepts only a prop sprite, other than the last goal, whose water supply is greater than its
     * food supply.
     */
    private boolean checkValidity(ICollisionObject coll) {
        boolean result = ((coll != mLastGoal) && (coll instanceof PropSprite) && (((PropSprite) coll).prop.getWaterSupply() > ((PropSprite) coll).prop.getFoodSupply()));
        return result;
    }
    
    private void findGoal(float dt) {
        // Each call scans two more chunk offsets in both directions. The first call covers offsets
        // 0 and 1 and the second covers 2 and 3. A third would need 5, which is over
        // MAX_SEARCH_RANGE, so it marks the search as failed.
        int maxRange = mLastRange + 2;
        if (maxRange > MAX_SEARCH_RANGE) {
            mStep = STEP_FAILED;
        } else {
            int startRange = mLastRange;
            mLastRange = maxRange;
            // Limit as a squared distance: intelligence 0.5 gives 40000 * 0.6 = 24000, about 155
            // units, and intelligence 1 or more allows the full 200. The nearest valid object
            // inside the limit wins.
            float curValue = SEARCH_RADIUS * SEARCH_RADIUS * Math.min(1.0f, 0.2f + 0.8f * mIntelligence);
            float worldX = mSheep.getWorldPosition().x;
            float worldY = mSheep.getWorldPosition().y;
            for (int i = startRange + 1; i <= maxRange; ++i) {
                // Entry 1 of each chunk is iterated as its list of collision objects; at offset 0
                // both directions give the same chunk.
                ArrayList fwdList = (ArrayList)mSheep.mScene.collisionCheckerGround.getChunkFor(worldX, i).get(1);
                ArrayList bckList = (ArrayList)mSheep.mScene.collisionCheckerGround.getChunkFor(worldX, -i).get(1);
                Iterator iterator = fwdList.iterator();
                while (iterator.hasNext()) {
                    ICollisionObject coll = (ICollisionObject) iterator.next();
                    if (this.checkValidity(coll)) {
	                    CGGeometry.CGPoint point = coll.getWorldPosition();
	                    float dx = point.x - worldX;
	                    float dy = point.y - worldY;
	                    float value = dx * dx + dy * dy;
	                    if (value < curValue) {
	                        curValue = value;
	                        mGoal = (PropSprite) coll;
	                    }
                    }
                }
                iterator = bckList.iterator();
                while (iterator.hasNext()) {
                    ICollisionObject coll = (ICollisionObject) iterator.next();
                    if (this.checkValidity(coll)) {
	                    CGGeometry.CGPoint point = coll.getWorldPosition();
	                    float dx = point.x - worldX;
	                    float dy = point.y - worldY;
	                    float value = dx * dx + dy * dy;
	                    if (value < curValue) {
	                        curValue = value;
	                        mGoal = (PropSprite) coll;
	                    }
                    }
                }
            }
        }
    }

    private void headForGoal() {
        // Once a target is set, the previous goal is no longer excluded from later searches.
        mSheep.setTargetProp(mGoal);
        mLastGoal = null;
        mStep = STEP_MOVING;
    }

    @Override
    public int update(float dt) {
        int result = IN_PROGRESS;
        mTime += dt;
        
        switch (mStep) {
        case STEP_SEARCHING:
            if (mSheep.isDrinking()) {
                mStep = STEP_DRINKING;
            } else {
                // A failed search sets STEP_FAILED but still returns IN_PROGRESS here; FAILED
                // comes back on the next call.
                this.findGoal(dt);
                if (mGoal != null) {
                    this.headForGoal();
                }
            }
            break;
        case STEP_MOVING:
            if (mSheep.isDrinking()) {
                mStep = STEP_DRINKING;
            } else if (!mSheep.isMovingOnGround()) {
                mSheep.setConsumeObject(mGoal);
                mStep = STEP_FORCED_DRINK;
            } else if (mGoal.prop.getWaterSupply() <= 0.0f) {
                this.mGoal = null;
                mStep = STEP_FAILED;
                result = FAILED;
            }
            break;
        case STEP_DRINKING:
            if (!mSheep.isDrinking()) {
            	mStep = STEP_DONE;
                result = DONE;
            }
            break;
        case STEP_FORCED_DRINK:
            if (mSheep.isDrinking()) {
                mStep = STEP_DRINKING;
            } else {
            	mStep = STEP_FAILED;
                result = FAILED;
            }
            break;
        // Reached through waitForCollisionEnd. Once the sheep stops moving, the plan targets the
        // same goal again, or fails if the collision came before any goal was found.
        case STEP_WAIT_FOR_COLLISION_END:
            if (!mSheep.isMovingOnGround()) {
            	if (mGoal != null) {
            		headForGoal();
            	} else {
            		mStep = STEP_FAILED;
            		result = FAILED;
            	}
            }
        	break;
        // Terminal steps return the same result on every later call.
        case STEP_DONE:
        	result = DONE;
        	break;
        case STEP_FAILED:
        	result = FAILED;
        	break;
        }
        return result;
    }

    
    @Override
	public int end() {
        this.mLastGoal = this.mGoal;
        this.mGoal = null;
        // SUCCESS only after drinking has finished; every other ending reports DONE.
        return mStep == STEP_DONE ? SUCCESS : DONE;
    }

    @Override
	public int getEmoticon() {
        // Returns -1 while drinking or done, 0 after failure and 9 otherwise, which is the same
        // index calculateRating reads as the drink value.
        int result = mStep == STEP_DRINKING || mStep == STEP_DONE ? -1 : (mStep == STEP_FAILED ? 0 : 9);
        return result;
    }

    @Override
    public float calculateRating(float[] emoticonValue, Float intelligence) {
        float result = 0.0f;
        float drink = emoticonValue[9];
        float pain = emoticonValue[7];
        // Pain above 50 ranks first, so pain 60 and drink 20 rate 62. Otherwise any thirst rates
        // drink plus a tenth of pain, so drink 30 and pain 40 rate 34. With no thirst the rating
        // is 0.
        if (pain > 50.0f) {
            result = pain + 0.1f * drink;
        } else if (drink > 0.0f) {
            result = drink + 0.1f * pain;
        }
        return result;
    }
    
	@Override
	protected void waitForCollisionEnd() {
		mStep = STEP_WAIT_FOR_COLLISION_END;
	}
    
	@Override
	public int getCollisionResolution() {
		int resolution = 1;
		// While moving, successive calls return 1, 0, 1, 0; in any other step the result is 0 and
		// the alternation starts over.
		if (mCollisionSwitch == false && mStep == STEP_MOVING) {
			mCollisionSwitch = true;
		} else {
			mCollisionSwitch = false;
			resolution = 0;
		}
		return resolution;
	}
	
	@Override
	public ICollisionObject getPlanObject() {
		// The current goal, or null while searching and after end.
		return mGoal;
	}
}
