/*
 * A fruit dropped from a tree that falls from a set height under gravity, bounces on landing, then
 * tilts to mAngle. It serves as food with 40 units and no eaten frames until it is eaten or its
 * lifetime passes 45 seconds. Without setFallHeight it starts on the ground, and onSpawn schedules
 * update so the fall and ageing run.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FruitProp extends EdibleProp {

	private float mLifeTime = 0f;
	private float mHeight = 0f;
	private float mSpeed = -5f;
	private float mAngle = 0f;
	
	private int mFruitType;
	
	private static final float LIFE_EXPECTANCY = 45f;
	private static final float ACCEL = 300f;
	
	public FruitProp(PropSprite sprite) {
		super(sprite, 40, null);
		
		// A random head start of 0 to 4.5 seconds staggers when fruits dropped together expire.
		mLifeTime = sprite.mScene.random.nextFloat() * 4.5f;
	}
	
	public float getFoodFactor() {
		return 12f;
	}
	
	public void setFruitType(int fruitType) {
		mFruitType = fruitType;
		String frame_base_name = null;
		
		switch (fruitType) {
		case 3:
			frame_base_name = "apple_1.png";
			break;
		case 4:
			frame_base_name = "pear_1.png";
			break;
		}
		
		if (frame_base_name != null) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(frame_base_name);
			setDefaultFrame(frame);
		}
	}

	public void onSpawn() {
		super.onSpawn();
		mSprite.scheduleUpdate();
	}
	
	public boolean update(float dt) {
		mLifeTime += dt;
		
		if (mHeight > 0) {
			// Speed starts at -5, so the fruit first rises slightly and then accelerates downward
			// at 300 units per second squared.
			mSpeed += ACCEL * dt;
			mHeight -= mSpeed * dt;
			if (mHeight <=0) {
				mHeight = 0;
				mSprite.startBounce(true);
			}
			mSprite.mScreenOffsetY = mHeight;
			mSprite.forcePositionUpdate();
		} else if (mAngle != 0 && 
				mSprite.rotation() == 0 &&
				mSprite.getActionByTag(42) == null) {
			// Runs only once the fruit is grounded; tag 42 marks the rotation so it is not started
			// again while it plays.
			final CCActionInterval.CCRotateTo rot = (CCActionInterval.CCRotateTo) 
					CCActionInterval.CCRotateTo.actionWithDuration(CCActionInterval.CCRotateTo.class,
					0.3f,
					mAngle);
			rot.setTag(42);
			mSprite.runAction(rot);
		}
		
		if (mLifeTime > LIFE_EXPECTANCY) {
			dieAndShrink();
		}
		
		return true;
	}
	
	public void consume(float dt) {
		super.consume(dt);
		// Whenever an apple's supply is zero after eating, challenge 23 is credited with a
		// success.
		if (mFoodSupply == 0 && mFruitType == 3)
			mSprite.mScene.challengeController.addSuccess(23);
	}
	
	public void setFallHeight(float height) {
		mHeight = height;
		mSprite.mScreenOffsetY = height;
	}

	@Override
	public int getType() {
		return 13;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// The order must match read: type, lifetime, angle, then the edible data, which itself
		// begins with the base prop data.
		stream.writeShort(mFruitType);
		stream.writeFloat(mLifeTime);
		stream.writeFloat(mAngle);
		super.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		int fruittype = stream.readShort();
		setFruitType(fruittype);
		mLifeTime = stream.readFloat();
		mAngle = stream.readFloat();
		// Restores the tilt directly, so a loaded fruit skips the rotate action.
		mSprite.setRotation(mAngle);
		
		super.read(stream);
	}
}
