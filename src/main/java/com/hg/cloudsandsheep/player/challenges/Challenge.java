package com.hg.cloudsandsheep.player.challenges;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

/**
 * The challenge class is the super-class for all further challenges. It holds only base information common to all challenges.
 * <br><br>
 * challenge specific implementation should be done in the sub-classes
 *
 */
public class Challenge {

	/** The unique type ID of the challenge */
	private int mType;
	/** The title string of the challenge */
	private String mTitle;
	/** The description string of the challenge */
	private String mDescription;
	/** The resource file name of the challenge image */
	private String mPictureName;
	/** The picture cached from the resource name.  */
	private CCSpriteFrame mPicture;
	/** The reward gained once the challenge has been completed. */
	protected int mReward;
	/** The internal counter checking for whether the challenge is completed */
	protected int mCounter;
	/** The target number of internal counter which need to be reached to complete the challenge */
	protected int mLimit;

	/**
	 * Constructor setting the base attributes of a challenge.
	 *
	 * @param typeId The unique type ID of this challenge system.
	 * @param titleId the resource ID of the title string of the challenge
	 * @param descriptionId the resource ID of the Description string of the challenge.
	 * @param pictureName the resource file name in the resource file of the challenge image. These are cached from spriteFrameCache {@link #getPicture()}
	 * @param reward the reward value gained by completing the challenge in happy points
	 */
	public Challenge(int typeId, int titleId, int descriptionId, String pictureName, int reward){
		// mCounter and mLimit stay 0 until start() runs, so isComplete() is true (0 >= 0) before
		// start.
		this.mType = typeId;
		// Title and description are resolved once, at construction, from resource ids.
		this.mTitle = ResHandler.getString(titleId);
		this.mDescription = ResHandler.getString(descriptionId);
		this.mPictureName = pictureName;
		this.mReward = reward;
	}

	/**
	 * Resets the challenge data. For overriding reset relevant member data such as the counters and timing data..
	 * <br><br>
	 * Hint: make sure to call the super method in your implementation
	 */
	public void start() {
		// Overrides must call super, or counter and limit are not reset; the default limit is 1.
		this.mCounter = 0;
		this.mLimit = 1;
	}

	/**
	 * Gives the sprite frame of the challenge which should be shown with the challenge.
	 *
	 * @return the {@link CCSpriteFrame} instance which should be displayed with the challenge.
	 */
	public CCSpriteFrame getPicture() {

		// Looks the frame up on first use and caches it, including a null result, which makes the
		// next call retry.
		if(this.mPicture == null){
			this.mPicture = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(this.mPictureName);
		}

		return this.mPicture;
	}

	/**
	 * Gives the title string of the challenge
	 *
	 * @return the title as string
	 */
	public String getTitle(){
		return this.mTitle;
	}

	/**
	 * Gives the description string of the challenge
	 *
	 * @return the description as string
	 */
	public String getDescription(){
		return this.mDescription;
	}

	/**
	 * Gives the Challenge type id of the challenge
	 *
	 * @return an int id set at challenge construction time
	 */
	public int getType() {
		return this.mType;
	}

	/**
	 * Gives the limit of the challenge which has to be reached to complete the challenge
	 *
	 * @return int
	 */
	public int getLimit() {
		return this.mLimit;
	}

	/**
	 * A limit at or below the current counter makes the challenge complete at once.
	 */
	public void setLimit(int limit) {
		this.mLimit = limit;
	}

	/**
	 * Gives the current value of the counter
	 *
	 * @return an int value holding the current score of the challenge
	 */
	public int getCounter() {
		return this.mCounter;
	}

	/**
	 * Set the current value of the counter
	 *
	 * @param counter an int value holding the current score of the challenge to be set.
	 */
	public void setCounter(int counter) {
		this.mCounter = counter;
	}

	/**
	 * Method for addition to the counter of the challenge. If the limit is reached, counting is stopped.
	 * After the increase the counter is compared against the limit.
	 *
	 * @return a boolean to indicate that the counter has reached the limit and the challenge has been completed.
	 */
	public boolean success() {

		// The counter never rises past the limit, so repeated calls after completion keep
		// returning true without changing it.
		if(this.mCounter < this.mLimit){
			this.mCounter++;
		}

		return this.mCounter >= this.mLimit;
	}

	/**
	 * Checks whether the challenge was completed.
	 * <br><br>
	 * This method can be overridden to add time checks or conditional checks.
	 * <br><br>
	 * Subsequent calls of this method are separately processed. For a single processing of the completion of a challenge see {@link #success()}
	 *
	 * @return a boolean to indicate that the counter has reached the limit and the challenge has been completed.
	 */
	public boolean isComplete() {
		// Unlike success(), this only reads the state and never changes the counter.
		return this.mCounter >= this.mLimit;
	}

	/**
	 * Get the happy points reward the player receives when the challenge has been completed and is tracked up.
	 *
	 * @return an int value of happy points
	 */
	public int getReward() {
		return this.mReward;
	}
	public void setReward(int reward) {
		this.mReward = reward;
	}

	/**
	 * Openness for sub-classes for special check of whether a challenge can be started.
	 *
	 * @return a boolean indicating whether the challenge can be started
	 */
	public boolean isAllowed() {
		// Returns true by default; subclasses override it to block starting a challenge.
		return true;
	}

}
