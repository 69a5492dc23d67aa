/*
 * Builds the banner crowd row from the bg_soccer_l2 frame and, unless it is a shadow, adds three
 * eye sprites lettered a to c that the inherited update blinks at random. It adds no flag overlay.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * soccer row with the banner.
 * handles the animation of the eyes of the sheep holding the banner.
 */


public class SoccerRowHgBanner extends SoccerRow {

	/**
	 * Hides the inherited 134, so this row's content size is 227 by the inherited height of 100.
	 */
	protected static final float GFX_WIDTH = 227;
	
	/**
	 * Also hides the inherited constant; initEyes reads this one, so three eye sprites are
	 * created.
	 */
	protected static final int MAXIMUM_EYE_COUNT = 3;

	public SoccerRowHgBanner(PastureScene scene, boolean isShadow) {
		super(scene, isShadow);

		CCSpriteFrame spriteFrame = CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("bg_soccer_l2.png");
		// Runs after super(scene, isShadow), so mIsShadow is already set when initWithSpriteFrame
		// checks it.
		initWithSpriteFrame(spriteFrame);
	}

	@Override
	public void initWithSpriteFrame(CCSpriteFrame spriteFrame) {
		super.initWithSpriteFrame(spriteFrame);

		setAnchorPoint(0, 0);
		setContentSize(GFX_WIDTH, GFX_HEIGHT);

		if(!mIsShadow) {
			initEyes();
		}

	}

	@Override
	protected void initEyes() {
	
		CCSpriteFrameCache cache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		String eyeLetter = null;

		for (int i = 0; i < MAXIMUM_EYE_COUNT; i++) {

			switch (i) {
			case 0:
				eyeLetter = "a";
				break;
			case 1:
				eyeLetter = "b";
				break;
			case 2:
				eyeLetter = "c";
				break;
			}
			
			CCSpriteFrame eyeFrame = cache
					.spriteFrameByName("bg_soccer_l2_eyes_" + eyeLetter + "1.png");
			
			CCSprite currentEyeSprite = CCSprite
					.spriteWithSpriteFrame(eyeFrame);
			currentEyeSprite.setAnchorPoint(0, 0);
			currentEyeSprite.setContentSize(GFX_WIDTH, GFX_WIDTH);
			currentEyeSprite.setPosition(0, 0);
			addChild(currentEyeSprite, 5);
			// Adding at index i keeps list position and letter aligned, which
			// getCurrentEyeAnimation relies on when update passes a random index.
			mEyeSprites.add(i, currentEyeSprite);
		}

		mTimeToNextEyeAnimation = TIME_TO_NEXT_BLINK_MIN
				+ (TIME_TO_NEXT_BLINK_VAR * mScene.random.nextFloat());

	}
	
	@Override
	protected CCActionInterval.CCAnimate getCurrentEyeAnimation(int eyeNumber, int count) {
		
		String eyeLetter = null;
		
		switch(eyeNumber) {
		
		case 0 : eyeLetter = "a"; break;
		case 1 : eyeLetter = "b"; break;
		case 2 : eyeLetter = "c"; break;
		}
		
		// The blink shows frames 1, 2, 3 and back to 1, each for 0.13 seconds, about half a second
		// in all.
		String[] currentAnimFrames = new String[] { 
				"bg_soccer_l2_eyes_" + eyeLetter + "1.png", 
				"bg_soccer_l2_eyes_" + eyeLetter + "2.png",
				"bg_soccer_l2_eyes_" + eyeLetter + "3.png",
				"bg_soccer_l2_eyes_" + eyeLetter + "1.png"};
		
		// The name holds only the eye letter, so every blink shares one cache entry.
		CCAnimation eyeAnimation = animationBuild("bg6_animation_eyes_l2_" + eyeLetter,
				ANIMATION_FRAME_DURATION, currentAnimFrames);
								
		CCActionInterval.CCAnimate blinkAnimate = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				eyeAnimation, false);
		
		return blinkAnimate;
	}

}
