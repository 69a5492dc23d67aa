package com.hg.cloudsandsheep.objects.sheep;

import com.hg.cloudsandsheep.scenes.ICollisionObject;

/**
 * Base for a sheep goal. update returns IN_PROGRESS, DONE or FAILED; end reports SUCCESS or DONE.
 */
public abstract class Plan {
    public static final int IN_PROGRESS = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;
    public static final int CANCELED = 3;
    public static final int SUCCESS = 4;
    
    protected static final float TIME_COLLISION_FORGET = 3.0f;

	protected final Sheep mSheep;
	protected int mCollisionCount = 0;
	protected int mCollisionsMax = 0;
	protected float mTimeLastCollision = 0.0f;
	
	public Plan(Sheep sheep) {
		mSheep = sheep;
	}
	
	/**
	 * @return the id of the emoticon to display.
	 */
	public int getEmoticon() {
		return 0;
	}
	
	/**
	 * Called from the Sheep to calculate the rating of this plan.
	 * @param emoticonValue
	 * @param intelligence 
	 * @return the rating for this plan.
	 */
	public float calculateRating(float[] emoticonValue, Float intelligence) {
		return 0f;
	}
	
	public abstract int start(float intelligence);
	public abstract int update(float dt);
	public abstract int end();
	
	/**
	 * Called from {@link #handleCollision()} if the collision does not fail the plan yet.
	 * @see #handleCollision()
	 */
	protected void waitForCollisionEnd() {
	}
	
	/**
	 * Called from the sheep if it collides with something.
	 */
	public int handleCollision() {
		// reset collision count if the last collision was long ago
		if (mSheep.mTimeInExistence - mTimeLastCollision > TIME_COLLISION_FORGET) {
			mCollisionCount = 0;
		}
		mTimeLastCollision = mSheep.mTimeInExistence;
		mCollisionCount++;
		if (mCollisionCount > mCollisionsMax) {
		    // too many collisions fail the plan
		    return Plan.FAILED;
		} else {
		    waitForCollisionEnd();
		}
		return IN_PROGRESS;
	}
	
	public int getCollisionResolution() {
		return 0;
	}
	
	public void setPlanObject(ICollisionObject planObject) {		
	}
	
	public ICollisionObject getPlanObject() {
		return null;
	}
}
