/*
 * Base for crowd rows whose eyes blink at random intervals: subclasses fill mEyeSprites and supply
 * a blink per eye index, and each frame update picks one eye at random and runs its blink. Shadow
 * rows never schedule updates, so they need no eyes.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

/**
 * base sprite for the soccer rows in the background.
 * 
 * handles the animation of the eyes.
 */
public class SoccerRow extends CCSprite {

	protected static final float GFX_HEIGHT = 100;
	protected static final float GFX_WIDTH = 134;
	
	
	protected static final float ANIMATION_FRAME_DURATION = 0.13f;
	protected static final float TIME_TO_NEXT_BLINK_VAR = 1f;
	protected static final float TIME_TO_NEXT_BLINK_MIN = 0.5f;
	protected static final int MAXIMUM_EYE_COUNT = 3;
	
	protected	PastureScene				mScene;
	protected	boolean						mIsShadow;
	/**
	 * Zero makes the first update blink at once unless a subclass sets a delay in initEyes.
	 */
	protected	float						mTimeToNextEyeAnimation = 0;
	protected	int							mBlinkCount = 0;
	protected	ArrayList<CCSprite>			mEyeSprites;
	
	
	public SoccerRow(PastureScene scene, boolean isShadow) {
		
		mEyeSprites = new ArrayList<>();
		mScene = scene;
		mIsShadow = isShadow; 
	}
	
	protected void initEyes() {}
	
	
	/**
	 * Looks the animation up by name in the shared cache and builds it from the named frames only
	 * on a miss, so frameDuration and frameNames matter only for the first call with a given name;
	 * a cache hit is retained before it is returned.
	 */
	protected CCAnimation animationBuild(String animationName, float frameDuration,
			String[] frameNames) {

		CCAnimation result = CCAnimationCache.sharedAnimationCache()
				.animationByName(animationName);

		if (result == null) {
			ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>(
					frameNames.length);

			for (String frameName : frameNames) {
				frameList.add(CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName(frameName));
			}

			result = CCAnimation.animationWithFrames(CCAnimation.class,
					frameList, frameDuration);

			CCAnimationCache.sharedAnimationCache().addAnimation(result,
					animationName);
		} else {
			result.retain();
		}

		return result;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		if(!mIsShadow) {
			scheduleUpdate();
		}
	}
	
	@Override
	public void onExit() {
		if(!mIsShadow) {
			unscheduleUpdate();
		}
		
		super.onExit();
	}

	@Override
	public void update(float dt) {
		
		mTimeToNextEyeAnimation -= dt;
		
		if (mTimeToNextEyeAnimation <= 0) {
			mBlinkCount++;
			int eyeCount = mEyeSprites.size();
			// nextInt needs a positive bound, so a non-shadow row must hold at least one eye
			// sprite before it enters the stage.
			int randomEye = mScene.random.nextInt(eyeCount);
			CCActionInterval.CCAnimate blinkAnimate = getCurrentEyeAnimation(randomEye, mBlinkCount);
			
			CCSprite currentEye = mEyeSprites.get(randomEye);
			currentEye.runAction(blinkAnimate);
			
			// The next blink comes 0.5 to 1.5 seconds later.
			mTimeToNextEyeAnimation = TIME_TO_NEXT_BLINK_MIN + (TIME_TO_NEXT_BLINK_VAR * mScene.random.nextFloat());
		}
		
		
	}
	
	protected CCActionInterval.CCAnimate getCurrentEyeAnimation(int eyeNumber, int count) {
		return null;
	}
	
}
