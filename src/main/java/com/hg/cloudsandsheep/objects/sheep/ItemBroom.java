package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;

/**
 * Timed broom item: draws nothing itself, only tracks how long the broom lasts and reports it to
 * the owning sheep.
 */
public class ItemBroom
	extends CCNode
	implements ISoundObject
{
	/** The speed of movement while using a magic broom. */
	public static final float FLIGHT_SPEED = 3.5f;
	/** Maximum height to carry the little sheep. */
	public static final float MAX_CARRY_HEIGHT = 75f;
	/** Amplitude of the floating movement. */
	public static final float FLOAT_AMPLITUDE = 5f;
	/** how much the height changes when a broom is picked up or lost. */
	public static final float HEIGHT_CHANGE = 10f;
	/** how long brooms can persist. */
	public static final float DURATION_BROOM = 75f;

	
	private float mTimeInExistence = 0f;
	private boolean mCeaseToExist = false;
	
	private final Sheep mSheep;

	public ItemBroom(Sheep sheep, ItemGraphics frameSupply) {
		mSheep = sheep;
		mTimeInExistence = 0f;
	}
	
	public static ItemBroom initWithSheep(Sheep sheep, ItemGraphics frameSupply) {
		ItemBroom result = new ItemBroom(sheep, frameSupply);
		result.init();
		result.setAnchorPoint(0.5f, 0f);
		return result;
	}
	
	public void init() {
		super.init();
		
		this.scheduleUpdate();
	}
	
	public void update(float dt) {
		mTimeInExistence += dt;

		// Once set, the flag stays set; setTimer moves the clock but never brings a broom back.
		if (mCeaseToExist == false && mTimeInExistence > DURATION_BROOM) {
			mCeaseToExist = true;
		}
	}
	
	public boolean hasExistenceLeft() {
		return !mCeaseToExist;
	}
	
	/**
	 * Only the clock is moved; expiry is checked on the next update.
	 */
	public void setTimer(float time) {
		mTimeInExistence = time;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mSheep.getScreenPosition();
	}

	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
	}
}
