/*
 * Models a food source whose supply drops as it is eaten. consume takes 20 units per second, swaps
 * to an eaten-looking frame as the supply falls, and removes the prop once 10 or less remains.
 * getFoodFactor and getHealthFactor turn the remaining supply into values for eaters. write and
 * read store the starting and current supply after the base prop data.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Edible prop is an edible object providing food for the sheep.
 *
 */
public class EdibleProp extends ProtoProp {
	
	protected boolean mUsesEatingAnimation = true;
	protected float mFoodSupply = 0f;
	protected float mStartFoodSupply = 0f;
	
	protected CCSpriteFrame[] mEatenFrames;
	
	public EdibleProp(PropSprite sprite, float foodsupply, CCSpriteFrame[] eaten_frames) {
		super(sprite, false);

		mStartFoodSupply = foodsupply;
		mFoodSupply = foodsupply;
		mEatenFrames = eaten_frames;
	}
	
	public float getFoodSupply() {
		return mFoodSupply;
	}
	
	/**
	 * Piecewise linear and continuous across the branches: supply 100 gives 11, 80 gives 10, 50
	 * gives 9, 30 gives 8 and 0 gives 7.
	 */
	public float getFoodFactor() {
		float efficiency;
		if (mFoodSupply > 80)
			efficiency = 10f + (1f * (mFoodSupply - 80f)/20f);
		else if (mFoodSupply > 50)
			efficiency = 9f + (mFoodSupply - 50f)/(30f);
		else if (mFoodSupply > 30)
			efficiency = 8f + (mFoodSupply - 30f)/(20f);
		else 
			efficiency = 7f + (1f * mFoodSupply)/30f;
			
		return efficiency;
	}
	
	public float getHealthFactor() {
		return 1f/4f * mFoodSupply;
	}
	
	public void consume(float dt) {
		if (mFoodSupply > 0) {
			mFoodSupply -= 20*dt;
			
			if (mEatenFrames != null && mEatenFrames.length > 0) {
				// Maps the remaining share onto a frame index; e.g. with 3 frames, a start of 40
				// and a supply of 20, floor(4*20/40)=2, while any share of 3/4 or more gives 3 or
				// above and keeps the current frame.
				int frameid = (int) Math.floor((mEatenFrames.length + 1) * mFoodSupply / (mStartFoodSupply));
				if (frameid < mEatenFrames.length) {
					if (mSprite.mSpriteFrame != mEatenFrames[frameid]) {
						mSprite.mSpriteFrame = mEatenFrames[frameid];
						mSprite.setDisplayFrame(mEatenFrames[frameid]);
						mSprite.addShadow();
						mSprite.forcePositionUpdate();
						mSprite.scaleUpdate();
					}
				}
			}
			
			// The last 10 units are never eaten: the supply is zeroed and the prop shrinks away,
			// and dieAndShrink zeroes it again for other callers.
			if (mFoodSupply <= 10) {
				mFoodSupply = 0;
				dieAndShrink();
			}
		}
	}
	
	protected void dieAndShrink() {
		super.dieAndShrink();
		mFoodSupply = 0;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		
		stream.writeFloat(mStartFoodSupply);
		stream.writeFloat(mFoodSupply);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		super.read(stream);
		
		mStartFoodSupply = stream.readFloat();
		mFoodSupply = stream.readFloat();
	}
	
	
	public boolean usesEatingAnimation() {
		return mUsesEatingAnimation;
	}
}
