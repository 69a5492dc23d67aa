/*
 * A paddling-pool item that draws a layered pool, seats at most one adult sheep in it and bobs
 * that sheep up and down while it stays. setSheep is both the way in and the way out: entering
 * moves the sheep under the pool sprite and starts per-frame updates, and leaving moves it back to
 * the scene and stops them. update computes the bob from mTimer, which setSheep resets on entry.
 * startSplash plays a splash on the effect layer only when no splash is already running. A tornado
 * strike first makes any seated sheep exit, then runs the base handling.
 */
package com.hg.cloudsandsheep.objects;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemPool extends AbstractItem implements ISoundObject {

	//-- GAME BALANCE
	public final static float SHEEP_OFFSET_Y = 14f;
	/**
	 * Bob amplitude: the sheep's y swings between ENTERED_SHEEP_OFFSET_Y minus and plus this
	 * value, i.e. 2.5 to 5.5.
	 */
	public final static float SHEEP_OFFSET_Y_VARIANCE = 1.5f;
	/**
	 * Angular speed of the bob in update; one full cycle takes 2π/2 ≈ 3.14 seconds.
	 */
	public final static float SHEEP_OFFSET_TIME_FACTOR = 2.0f;
	public final static float SHEEP_USE_DURATION = 30.0f;
	public static final float ENTERED_SHEEP_OFFSET_Y = 4f;
	
	/**
	 * Used both as the sprite's depth offset and as the shadow's y shift, so the two stay
	 * together.
	 */
	public static final int DEPTH_OFFSET = -10;
	/**
	 * Half of the 140-wide content size, so the seated sheep is centred horizontally.
	 */
	public final static float SHEEP_POS_X = 70f;
	
	//-- STATE
	private CCSprite mPoolBack, mPoolFront, mWaterBack, mWaterFront;
	private CCSprite mWaterEffect;
	/**
	 * The seated sheep, or null when the pool is empty.
	 */
	private Sheep mSheep = null;

	/**
	 * Seconds since the current sheep entered; it sets the phase of the bob.
	 */
	private float mTimer = 0f;
	
	private ItemGraphics mFrameSupply;
	
	public ItemPool(ItemGraphics frameSupply) {
		mFrameSupply = frameSupply;
	}

	@Override
	public void onSpawn() {
		createPool();

		CCSprite shadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getShadowFrame());
		shadow.setAnchorPoint(0.47f,0.25f);
		shadow.setScaleX(3.4f);
		shadow.setScaleY(2.2f);
		shadow.setOpacity(50);
		shadow.setPosition(0, DEPTH_OFFSET);
		mSprite.mShadowExtraScaling = 1f;
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(shadow);
	}
	
	private void createPool() {
		// The 140 width matches the collision radius of 70 below (half the width).
		mSprite.setContentSize(140, 65);

		mSprite.mSolid = true;
		
		//collision
		mSprite.mRadius = 70;
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.mCollisionLayer = 1;
		mSprite.mCollisionType = 0;
		mSprite.mCollisionHeight = 10f;
		
		mSprite.mDepthOffset = DEPTH_OFFSET;
		
		mPoolBack = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPoolBack());
		mPoolBack.setAnchorPoint(0,0);
		mPoolFront = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPoolFront());
		mPoolFront.setAnchorPoint(0,0);
		mWaterBack = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPoolWaterBack());
		mWaterBack.setAnchorPoint(0,0);
		mWaterFront = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPoolWaterFront());
		mWaterFront.setAnchorPoint(0,0);
		mWaterEffect = CCSprite.spriteWithSpriteFrame(mFrameSupply.getEmptyFrame());
		mWaterEffect.setAnchorPoint(0,0);
		
		// All five layers share the same downward shift so they stay aligned.
		mPoolBack.setPosition(0, -SHEEP_OFFSET_Y);
		mWaterBack.setPosition(0, -SHEEP_OFFSET_Y);
		mWaterFront.setPosition(0, -SHEEP_OFFSET_Y);
		mWaterEffect.setPosition(0, -SHEEP_OFFSET_Y);
		mPoolFront.setPosition(0, -SHEEP_OFFSET_Y);
		
		// The z-orders put the sheep (added at 10 in setSheep) between the back water (2) and the
		// front water (13), effect (14) and pool rim (15), so it is drawn inside the water.
		mSprite.addChild(mPoolBack, 1);
		mSprite.addChild(mWaterBack, 2);
		mSprite.addChild(mWaterFront, 13);
		mSprite.addChild(mWaterEffect, 14);
		mSprite.addChild(mPoolFront, 15);
		
		// The front water eases 1.5 down over 0.75 s and back, forever: a 1.5-second ripple loop.
		CCMoveBy waterMove = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.75f, 0f, -1.5f);
		CCSequence waterMoveSeq = CCSequence.actions(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, waterMove), 
				CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, waterMove.reverse()));
		CCRepeatForever waterMoveRep = CCRepeatForever.actionWithAction(CCRepeatForever.class, waterMoveSeq);
		mWaterFront.runAction(waterMoveRep);
		
		// One splash action is built and reused; its tag lets startSplash tell whether it is still
		// running.
		mSplashAnim = CCAnimate.actionWithAnimation(CCAnimate.class, mFrameSupply.getPoolSplashAnimation(), false);
		mSplashAnim.setTag(SPLASH_TAG);
	}
	
	private CCAnimate mSplashAnim;
	private final static int SPLASH_TAG = 42;
	
	public void startSplash() {
		// A new splash and its sound start only after the previous splash has finished.
		if (mWaterEffect.getActionByTag(SPLASH_TAG) == null) {
			mWaterEffect.runAction(mSplashAnim);
			
			// SOUND
			Sounds.getInstance().playSoundRandom(Sounds.LIST_PADDLING_POOL_SPLASH, false, this, 0.5f, 0f, 60);
		}
	}
	
	public boolean setSheep(Sheep sheep) {
		boolean success = false;
		// Baby sheep are refused; null (the leave request) passes through.
		if (sheep == null || !sheep.isBaby()) {
			// Entering works only when the pool is empty, so a second sheep gets false.
			if (mSheep == null && sheep != null) {
				mSprite.mScene.challengeController.addSuccess(61);
				
				mSheep = sheep;
				// Retained before being detached from its old parent; passing false asks the node
				// not to clean up its actions.
				mSheep.retain();
				mSheep.removeFromParentAndCleanup(false);
				mSprite.addChild(mSheep, 10);
				mSheep.setPosition(SHEEP_POS_X, ENTERED_SHEEP_OFFSET_Y);
				// Inside the pool the scale is ±1, because the pool sprite's own scale already
				// applies to its children.
				if (mSheep.getDirection() == 1) {
					mSheep.setScaleX(-1);
				} else {
					mSheep.setScaleX(1);
				}
				mSheep.setScaleY(1);
				// With the timer at zero, sin gives 0, so the bob starts at offset 4.
				mTimer = 0f;
				mSprite.scheduleUpdate();
				success = true;
			} else if (sheep == null && mSheep != null) {
				//sheep leaves pool
				mSheep.retain();
				mSheep.removeFromParentAndCleanup(false);
				// Scene depth is the negative world y, so sheep lower on screen draw in front.
				int depth = -Math.round(mSheep.getWorldPosition().y);
				mSprite.mScene.addChild(mSheep, depth);
				mSheep.forcePositionUpdate();
				if (mSheep.getDirection() == 1) {
					// Once out of the pool the sheep no longer inherits the pool's scale, so it
					// takes that scale itself.
					mSheep.setScaleX(-mSprite.scale());
				} else {
					mSheep.setScaleX(mSprite.scale());
				}
				mSheep.setScaleY(mSprite.scale());
				mSheep = null;
				mSprite.unscheduleUpdate();
				success = true;
			}
		}
		return success;
	}
	
	public Sheep getSheep() {
		return mSheep;
	}
	
	@Override
	public void update(float dt) {
		if (mSheep != null) {
			mTimer += dt;
			// Example: at mTimer ≈ 0.785 s, sin(1.571) = 1, so offset = 4 + 1.5 = 5.5.
			float offset = ENTERED_SHEEP_OFFSET_Y + SHEEP_OFFSET_Y_VARIANCE * FloatMath.sin(SHEEP_OFFSET_TIME_FACTOR * mTimer);
			mSheep.setPosition(SHEEP_POS_X, offset);
		}
	}
	
	// SAVE / LOAD
	
	@Override
	public short getType() {
		// Type id 6 identifies this item in save data.
		return 6;
	}

	/**
	 * write and read store nothing, so a seated sheep is not saved with the pool.
	 */
	@Override
	public void write(DataOutputStream stream) throws IOException {
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
	}

	// INTERFACE
	
	@Override
	public CGPoint getScreenPosition() {
		return mSprite.mScreenPosition;
	}
	
	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
	}
	
	@Override
	public void strikeByTornado() {
		if (mSheep != null) {
			// The sheep leaves through its own exit before the base tornado handling runs.
			mSheep.poolEmergencyExit();
		}
		super.strikeByTornado();
	}
}
