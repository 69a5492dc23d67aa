/*
 * A decorative flag that waves, bounces when tapped, and darkens under cloud shadow. onSpawn
 * builds the flag sprite and a black, translucent copy as its shadow, then prepares the waving
 * loops. update starts those loops after a random delay, so flags placed together wave out of
 * step. A touch counts as a tap only while the accumulated drag stays within the tolerance, and
 * the release then squashes both the sprite and its shadow. Nothing is saved or loaded.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemCornerFlag extends AbstractItem {

	private static final float GFX_WIDTH = 29.0f;
	private static final float GFX_HEIGHT = 63.0f;
	
	private static final int TAG_ANIM_BOUNCE = 0;
	
	/**
	 * Compared with the squared drag distance, so taps may move up to 20 units.
	 */
	private static final float TOUCH_TAP_TOLERANCE = 400.0f;
	
	private static final float TIME_TO_ANIMATION = 1.5f;
	
	private CCSprite mCornerFlag;
	private CCSprite mCornerFlagShadow;
	
	private CCAction.CCRepeatForever mActionFlag;
	private CCAction.CCRepeatForever mActionShadow;
	
	private PastureScene mScene;
	private ItemGraphics mFrameSupply;
	
	private float mTimeForAnimation;
	private boolean mAnimationRunning;
	
	private float mDragX = 0.0f;
	private float mDragY = 0.0f;
	
	private float mCurrentShading = 255;
	private int mShadowDepth;
	
	public ItemCornerFlag(PastureScene scene, ItemGraphics graphicsSupply) {
		mScene = scene;
		mFrameSupply = graphicsSupply;
		mCanBeStruckByTornado = false;
	}
	
	public void onSpawn() {
	
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = false;
		mSprite.scheduleUpdate();
		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		
		CCSpriteFrame frame = mFrameSupply.getCornerFlag();
		
		mCornerFlag = CCSprite.spriteWithSpriteFrame(frame);
		mCornerFlag.setPosition(0.0f, 0.0f);
		mCornerFlag.setAnchorPoint(0.0f, 0.0f);
		mSprite.addChild(mCornerFlag, 2);
		
		mCornerFlagShadow = CCSprite.spriteWithSpriteFrame(frame);
		mCornerFlagShadow.setAnchorPoint(0.5f, 0.0f);
		mCornerFlagShadow.setPosition(0.0f, 0.0f);
		mCornerFlagShadow.setColor(0, 0, 0);
		mCornerFlagShadow.setOpacity(50);
		mCornerFlagShadow.setOpacityModifyRGB(true);
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(mCornerFlagShadow);
		
		mSprite.setScale(0.0f);
		
		
		
		initAnimations();
	}
	
	private void initAnimations() {
		mActionFlag = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						mFrameSupply.getCornerFlagWaving()));
		
		mActionShadow = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						mFrameSupply.getCornerFlagWaving()));
		
		// the new animation need to be out of sync
		mTimeForAnimation = mScene.random.nextFloat() * TIME_TO_ANIMATION;
		mAnimationRunning = false;

	}
	
	/**
	 * Runs only when neither the sprite nor its shadow has a bounce in progress. The sprite
	 * squashes to 0.9 height and the shadow to 0.8, each over 0.15 s, then the reversed step
	 * restores them.
	 */
	private void bounceOnTap() {
		
		if (mSprite.getActionByTag(TAG_ANIM_BOUNCE) == null) {
			if (mSprite.mShadow.getActionByTag(TAG_ANIM_BOUNCE) == null) {
				
				CCActionInterval.CCScaleBy scaleAct = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1.0f, 0.9f);
				CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(scaleAct, scaleAct.reverse());
				scaleSeq.setTag(TAG_ANIM_BOUNCE);
				mSprite.runAction(scaleSeq);
				
				CCActionInterval.CCScaleBy shadowScaleAct = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1.0f, 0.8f);
				CCActionInterval.CCSequence shadowSeq = CCActionInterval.CCSequence.actions(shadowScaleAct, shadowScaleAct.reverse());
				shadowSeq.setTag(TAG_ANIM_BOUNCE);
				mSprite.mShadow.runAction(shadowSeq);
				
			}
		}
		
	}
	
	@Override
	public void update(float dt) {
		if (!mAnimationRunning) {
			mTimeForAnimation -= dt;
			if (mTimeForAnimation <= 0.0f) {
				mCornerFlag.runAction(mActionFlag);
				mCornerFlagShadow.runAction(mActionShadow);
				mAnimationRunning = true;
			}
		}
	}
	
	@Override
	public boolean onTouchTap(float x, float y) {
		mDragX = 0.0f;
		mDragY = 0.0f;
		return true;
	}
	
	/**
	 * Once the drag leaves the tolerance, mDragX becomes infinite and the gesture stays cancelled
	 * until the next tap resets it. Example: drags of 12 and then 10 along x give 22² = 484 > 400.
	 */
	@Override
	public void onTouchDragBy(float dx, float dy) {
		if (!Float.isInfinite(mDragX)) {
			mDragX += dx;
			mDragY += dy;
			if (mDragX * mDragX + mDragY * mDragY > TOUCH_TAP_TOLERANCE) {
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}
	
	@Override
	public void onTouchRelease() {
		if (!Float.isInfinite(mDragX)) {
			bounceOnTap();
		}
	}
	
	private void setShading(int shade) {
		mCornerFlag.setColor(shade, shade, shade);
	}

	/**
	 * A depth of -1 sets the target back to 255, the same as no shadow. The current shade moves
	 * 10% toward the target on each call: from 255 toward 215 it becomes 251. Above 254 it snaps
	 * to 255 exactly. mShadowDepth is reset to 0 after each call.
	 */
	@Override
	public void tickShadow(int depth, boolean isRaining, float percentageIndoor, int rain) {
		
		if (mShadowDepth == -1) {
			depth = -1;
		}
		
		mShadowDepth += depth;
		
		if (depth == -1) {
			mShadowDepth = -1;
		}
		
		float targetShade = 255;
		
		if (mShadowDepth >= 2) {
			targetShade = 215;
		} else if (mShadowDepth >= 1) {
			targetShade = 235;
		}
	
		mCurrentShading = (mCurrentShading * 0.9f + (targetShade) * 0.1f);
		
		if (mCurrentShading > 254.0f && targetShade == 255) {
			mCurrentShading = targetShade;
		}
		
		// Blue is compared against the unrounded shade, and the colour is then set to the rounded
		// value on every channel.
		if (mCornerFlag.color().b != mCurrentShading) {
			setShading(Math.round(mCurrentShading));
		}
		
		mShadowDepth = 0;
	}
	
	public short getType() {
		return -1;
	}
	
	public void write(DataOutputStream output) throws IOException {
	}
	
	public void read(DataInputStream input) throws IOException {
	}

}
