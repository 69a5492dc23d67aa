/*
 * Puddle prop whose water level (0 to 100) rises in rain, falls slowly every frame and faster when
 * drunk, and sets the sprite shrinking once empty. It keeps its sprite updating and lies flat
 * below the shadow layer with no visible shadow or bounce. It saves the water level after the
 * common prop data.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PuddleProp extends ProtoProp {
	/**
	 * 0..100
	 */
	private float mWater = 10;
	public PuddleProp(PropSprite sprite) {
		super(sprite, false);
		this.setDefaultFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("water_2.png"));
	}
	public void setWater(float water) {
		mWater = water;
	}
	@Override
	public float getWaterFactor() {
		float returnVal = 0;
		/*
		 * rises from 8 to 12 with the water level, 0 when empty
		 */
		if(mWater > 75) {
			// For example, water 90 gives 11 + 15/25 = 11.6, and a trace of water gives just over
			// 8.
			returnVal = 11 + ((mWater-75)/25f);
		} else if(mWater > 50) {
			returnVal = 10 + ((mWater - 50) / 25f);
		} else if(mWater > 25) {
			returnVal = 9 + ((mWater - 25) / 25f);
		} else if(mWater > 0) {
			returnVal = 8 + (mWater / 25f);
		}
		return returnVal;
	}
	@Override
	public float getWaterSupply() {
		return mWater;
	}
	@Override
	public void rain(float dT) {
		// Rain adds 11 per second, capped at 100.
		mWater += dT * 11;
		if(this.mWater > 100) {
			mWater = 100;
		}
	}
	@Override
	public void consume(float dT) {
		mWater -= dT * 15;
		// Drinking it down to 10 or less empties it at once and starts the shrinking.
		if(mWater <= 10) {
			mWater = 0;
			mSprite.mIsShrinking = true;
		}
	}
	@Override
	public boolean update(float dT) {
		if(this.mWater <= 0) { //  evaporated
			mWater = 0;
			this.mSprite.mIsShrinking = true;
		} else {
			// Evaporates 0.25 per second, so the default 10 lasts 40 seconds without rain.
			this.mWater -= dT * 0.25f;
		}
		return true;
	}
	@Override
	public void onSpawn() {
		super.onSpawn();
		this.mSprite.scheduleUpdate();
		this.mSprite.mShadow.setVisible(false);
		// One below the shadow layer, so forceScaleUpdate keeps the shadow hidden and the puddle
		// draws under shadows.
		this.mSprite.setDepth(this.mSprite.mScene.getShadowLayerZ() - 1);
		this.mSprite.mCanBounce = false;
		mSprite.setAnchorPoint(0.5f, 0.5f);
	}
	@Override
	public int getType() {
		return PropSprite.PROPTYPE_PUDDLE;
	}
	@Override
	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeFloat(mWater);
	}
	@Override
	public void read(DataInputStream in) throws IOException {
		super.read(in);
		mWater = in.readFloat();
	}
}
