/*
 * Spins a sail child on a windmill sprite, easing its speed toward the scene's wind speed by 15
 * per second on each scheduled update. The shadow variant tints the sail black at opacity 50.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class WindMill extends CCSprite {
	
	private CCSprite mSail;
	
	private float mRotateSpeed = 20;
	private float mRotateSpeedFactor = 2;
	private float mRotateAcceleration = 15;
	
	private PastureScene mScene;
	
	public WindMill(PastureScene pScene, CCSpriteFrame frame, boolean asShadow) {
		super.initWithSpriteFrame(frame);
		scheduleUpdate();
		
		mScene = pScene;
		
		mSail = new CCSprite();
		mSail.initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l1_3b.png"));
		addChild(mSail);
		mSail.setAnchorPoint(0.5f, 0.5f);
		// Centre-anchored so it turns about its middle, placed at mid-width and three quarters of
		// the mill's height.
		mSail.setPosition(0.5f * contentSize().width, 0.75f * contentSize().height);
		
		if (asShadow) {
			mSail.setColor(new CCTypes.ccColor3B(0, 0, 0));
			mSail.setOpacity(50);
		}
	}
	
	public void update(float dt) {
		// Within one step of the wind speed it snaps there instead of overshooting. For example,
		// speed 20, wind 50 and dt 0.1 give a speed of 21.5 and a turn of 2 * 21.5 * 0.1 = 4.3
		// degrees.
		if(Math.abs(mRotateSpeed - mScene.getWindSpeed()) < mRotateAcceleration * dt) {
			mRotateSpeed = mScene.getWindSpeed();
		}
		if(mRotateSpeed < mScene.getWindSpeed()) {
			mRotateSpeed += mRotateAcceleration * dt;
		} else if(mRotateSpeed > mScene.getWindSpeed()) {
			mRotateSpeed -= mRotateAcceleration * dt;
		}
		mSail.setRotation(mSail.rotation() + mRotateSpeedFactor * mRotateSpeed * dt);
	}

}
