/*
 * Builds one crowd row from the bg_soccer_l1 frame and, unless it is a shadow, layers a flag
 * overlay chosen by board type and five eye sprites lettered a to e on top. The inherited update
 * blinks a random eye with a four-frame animation built per letter.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * soccer row with the boards. handles the animation of the eyes of the sheep
 * holding the boards.
 */
public class SoccerRowBoards extends SoccerRow {
	
	public static final float GFX_WIDTH = 134;
	
	public static final int BOARDTYPE_GB_NL_DE_SE = 0;
	public static final int BOARDTYPE_HR_DK_RU_UA = 1;
	public static final int BOARDTYPE_IT_GR_ES_FR = 2;
	public static final int BOARDTYPE_IE_PL_PT_CZ = 3;
	
	public static final int BOARDTYPE_COUNT = 4;
	
	private static final int MAXIMUM_EYE_COUNT = 5;
	
	private CCSprite 	mFlags;
	/**
	 * Must be set before initWithSpriteFrame runs, because initFlags reads it; the constructor
	 * does this.
	 */
	private int 		mType = BOARDTYPE_GB_NL_DE_SE;	
	
	public SoccerRowBoards(PastureScene scene, int typeOfBoard, boolean isShadow) {
		super(scene, isShadow);
		
		mType = typeOfBoard;
		
		CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg_soccer_l1.png");		
		// super(scene, isShadow) has already stored mIsShadow, which initWithSpriteFrame reads to
		// decide whether flags and eyes are added.
		initWithSpriteFrame(spriteFrame);	
	}
	
	@Override
	public void initWithSpriteFrame(CCSpriteFrame spriteFrame) {
		super.initWithSpriteFrame(spriteFrame);
		
		setAnchorPoint(0, 0);
		setContentSize(GFX_WIDTH, GFX_HEIGHT);
		
		if(!mIsShadow) {
			initFlags();
			initEyes();
		}
		
	}
	
	private void initFlags() {

		// The default type adds no overlay and uses the base frame alone.
		if (mType != BOARDTYPE_GB_NL_DE_SE) {

			CCSpriteFrame spriteFrameAdditional = getBoardFrameByType(mType);

			mFlags = CCSprite.spriteWithSpriteFrame(spriteFrameAdditional);
			mFlags.setAnchorPoint(0, 0);
			mFlags.setPosition(0, 0);
			addChild(mFlags, 1);
		}
	}
	
	/**
	 * Returns null for the default type and for any value outside the four listed types.
	 */
	private CCSpriteFrame getBoardFrameByType(int type) {
		
		CCSpriteFrame frame = null;
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		
		switch(type) {
		
		case BOARDTYPE_HR_DK_RU_UA:
			frame = cache.spriteFrameByName("bg_soccer_l1_flags1.png");
			break;
		case BOARDTYPE_IT_GR_ES_FR:
			frame = cache.spriteFrameByName("bg_soccer_l1_flags2.png");
			break;
		case BOARDTYPE_IE_PL_PT_CZ:
			frame = cache.spriteFrameByName("bg_soccer_l1_flags3.png");
			break;
		}
		
		return frame;
	}
	
	@Override
	protected void initEyes() {
		
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		String eyeLetter = null;
		
		for(int i = 0; i < MAXIMUM_EYE_COUNT; i++) {
			switch(i) {
			
			case 0 : eyeLetter = "a"; break;
			case 1 : eyeLetter = "b"; break;
			case 2 : eyeLetter = "c"; break;
			case 3 : eyeLetter = "d"; break;
			case 4 : eyeLetter = "e"; break;	
			}
			
			CCSpriteFrame eyeFrame = cache.spriteFrameByName("bg_soccer_l1_eyes_" + eyeLetter + "1.png");
									
			CCSprite currentEyeSprite = CCSprite.spriteWithSpriteFrame(eyeFrame);
			currentEyeSprite.setAnchorPoint(0, 0);
			currentEyeSprite.setContentSize(GFX_WIDTH, GFX_WIDTH);
			currentEyeSprite.setPosition(0, 0);
			// Eyes sit at z-order 5, above the flag overlay at 1.
			addChild(currentEyeSprite, 5);
			// Index i matches the eye letter, so an index drawn in update maps to the same letter
			// in getCurrentEyeAnimation.
			mEyeSprites.add(i, currentEyeSprite);
		}
		
		// The first blink is delayed by 0.5 to 1.5 seconds.
		mTimeToNextEyeAnimation = TIME_TO_NEXT_BLINK_MIN + (TIME_TO_NEXT_BLINK_VAR * mScene.random.nextFloat());
		
		
	}
	
	@Override
	protected CCActionInterval.CCAnimate getCurrentEyeAnimation(int eyeNumber, int count) {
		
		// An eyeNumber outside 0 to 4 leaves the letter null, and string concatenation then yields
		// frame names containing "null".
		String eyeLetter = null;
		
		switch(eyeNumber) {
		
		case 0 : eyeLetter = "a"; break;
		case 1 : eyeLetter = "b"; break;
		case 2 : eyeLetter = "c"; break;
		case 3 : eyeLetter = "d"; break;
		case 4 : eyeLetter = "e"; break;	
		}
		
		// Four frames at 0.13 seconds give a 0.52-second blink that ends on frame 1, the same
		// frame the eye sprite starts with.
		String[] currentAnimFrames = new String[] { 
						"bg_soccer_l1_eyes_" + eyeLetter + "1.png", 
						"bg_soccer_l1_eyes_" + eyeLetter + "2.png",
						"bg_soccer_l1_eyes_" + eyeLetter + "3.png",
						"bg_soccer_l1_eyes_" + eyeLetter + "1.png"};
		
		// The name depends only on the eye letter, so each eye uses one cache entry, for example
		// "bg6_animation_eyes_l1_c".
		CCAnimation eyeAnimation = animationBuild("bg6_animation_eyes_l1_" + eyeLetter,
				ANIMATION_FRAME_DURATION, currentAnimFrames);
										
		CCActionInterval.CCAnimate blinkAnimate = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				eyeAnimation, false);
		
		return blinkAnimate;
	}

}
