/*
 * Builds and caches the cocos2d actions for a HUD counter made of a star sprite, an eyes sprite
 * and a number label. A caller passes one of the ANIMATION_* ids to getAnimation. On the first
 * request for an id, frame-based ids turn file names into sprite frames through createSpriteList,
 * wrap them in a named CCAnimation from animationBuild, and store the resulting CCAnimate. The
 * number ids instead build scale sequences. Later calls return the same stored instance.
 */
package com.hg.cloudsandsheep.player;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

public class HudGraphics {

	/**
	 * These ids are the keys accepted by getAnimation and also become the tag of each returned
	 * action.
	 */
	public static final int ANIMATION_EYES_IDLE = 0;
	
	public static final int ANIMATION_STAR_GAIN = 1;
	public static final int ANIMATION_EYES_GAIN = 2;
	public static final int ANIMATION_NUMBERS_GAIN = 3;

	public static final int ANIMATION_STAR_LOSE = 4;
	public static final int ANIMATION_EYES_LOSE = 5;
	public static final int ANIMATION_NUMBERS_LOSE = 6;
	
	public static final int ANIMATION_STAR_CANNOT_BUY = 7;
	public static final int ANIMATION_EYES_CANNOT_BUY = 8;

	/**
	 * Frames play in array order. Each star array has the same length and frame delay as its eyes
	 * array (3, 2 and 9 frames), so edit each pair together or the two layers drift out of step.
	 */
	private static final String[] STAR_GAIN = {
		"happypoint02.png",
		"happypoint03.png",
		"happypoint01.png",
	};
	
	/**
	 * The two "empty.png" frames hide the eyes while the star cycles, then happypoint_h01.png
	 * appears on the same step the star returns to happypoint01.png.
	 */
	private static final String[] EYES_GAIN = {
		"empty.png",
		"empty.png",
		"happypoint_h01.png",
	};
	
	private static final String[] EYES_IDLE = {
		"happypoint_h02.png",
		"happypoint_h03.png",
		"happypoint_h02.png",
		"happypoint_h01.png",
	};
	
	private static final String[] STAR_LOSE = {
		"happypoint02.png",
		"happypoint01.png",
	};
	
	private static final String[] EYES_LOSE = {
		"empty.png",
		"happypoint_h01.png",
	};
	
	/**
	 * Repeated names hold an image for extra steps. At the 0.15 delay used below, these 9 frames
	 * run for about 1.35 seconds.
	 */
	private static final String[] STAR_CANNOT_BUY = {
		"happypoint04.png",
		"happypoint04.png",
		"happypoint05.png",
		"happypoint06.png",
		"happypoint05.png",
		"happypoint06.png",
		"happypoint04.png",
		"happypoint04.png",
		"happypoint01.png"
	};
	
	private static final String[] EYES_CANNOT_BUY = {
		"empty.png",
		"empty.png",
		"empty.png",
		"empty.png",
		"empty.png",
		"empty.png",
		"empty.png",
		"empty.png",
		"happypoint_h01.png",
	};
	
	
	/**
	 * Each action is created lazily and stays null until getAnimation first asks for its id.
	 */
	private CCAction mAnimationStarGain;
	private CCAction mAnimationEyesGain;
	private CCAction mAnimationNumbersGain;
	private CCAction mAnimationEyesIdle;
	
	private CCAction mAnimationStarLose;
	private CCAction mAnimationEyesLose;
	private CCAction mAnimationNumbersLose;
	
	private CCAction mAnimationStarCannotBuy;
	private CCAction mAnimationEyesCannotBuy;
	
	/**
	 * Reuses the animation registered under name in the shared cache, or builds and registers it
	 * from frames. The caller builds frames before this lookup, so the list goes unused on a cache
	 * hit.
	 */
	private CCAnimation animationBuild(String name, float duration, ArrayList<CCSpriteFrame> frames) {
		CCAnimation animation = CCAnimationCache.sharedAnimationCache().animationByName(name);
		if (animation == null) {
			animation = CCAnimation.animationWithFrames(CCAnimation.class, frames, duration);
			CCAnimationCache.sharedAnimationCache().addAnimation(animation, name);
		} else {
			animation.retain();
		}
		return animation;
	}
	
	/**
	 * Returns null for a null array. Otherwise it keeps order and duplicates, looking up each name
	 * in the shared sprite frame cache, which must already hold those frames.
	 */
	private ArrayList<CCSpriteFrame> createSpriteList(String[] filenames) {
		ArrayList<CCSpriteFrame> animationFrames;
		if (filenames == null) animationFrames = null;
		else {
			animationFrames = new ArrayList<CCSpriteFrame>(filenames.length);
			for (int i = 0; i < filenames.length; i++) {
				animationFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(filenames[i]));
			}
		}
		return animationFrames;
	}

	private ArrayList<CCSpriteFrame> getStarGain() {
		return createSpriteList(STAR_GAIN);
	}

	private ArrayList<CCSpriteFrame> getEyesGain() {
		return createSpriteList(EYES_GAIN);
	}
	
	private ArrayList<CCSpriteFrame> getStarLose() {
		return createSpriteList(STAR_LOSE);
	}

	private ArrayList<CCSpriteFrame> getEyesLose() {
		return createSpriteList(EYES_LOSE);
	}

	private ArrayList<CCSpriteFrame> getEyesIdle() {
		return createSpriteList(EYES_IDLE);
	}

	private ArrayList<CCSpriteFrame> getStarCannotBuy() {
		return createSpriteList(STAR_CANNOT_BUY);
	}

	private ArrayList<CCSpriteFrame> getEyesCannotBuy() {
		return createSpriteList(EYES_CANNOT_BUY);
	}
	
	/**
	 * Several callers receive the same action instance for one id, because the action is cached
	 * after its first build.
	 */
	public CCAction getAnimation(int animName) {
		CCAction action;
		switch(animName) {
		case ANIMATION_EYES_IDLE:
			if (mAnimationEyesIdle == null) {
				mAnimationEyesIdle = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("eyes_idle", 0.2f, getEyesIdle()), false);
				mAnimationEyesIdle.setTag(ANIMATION_EYES_IDLE);
			}
			action = mAnimationEyesIdle;
			break;
		case ANIMATION_STAR_GAIN:
			if (mAnimationStarGain == null) {
				mAnimationStarGain = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("star_gain", 0.2f, getStarGain()), false);
				mAnimationStarGain.setTag(ANIMATION_STAR_GAIN);
			}
			action = mAnimationStarGain;
			break;
		case ANIMATION_EYES_GAIN:
			if (mAnimationEyesGain == null) {
				mAnimationEyesGain = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("eyes_gain", 0.2f, getEyesGain()), false);
				mAnimationEyesGain.setTag(ANIMATION_EYES_GAIN);
			}
			action = mAnimationEyesGain;
			break;
		case ANIMATION_NUMBERS_GAIN:
			if (mAnimationNumbersGain == null) {
				// Shrinks by 1/1.1, grows by 1.1 twice, then shrinks again, so the label ends at
				// its starting scale after 4 × 0.1 = 0.4 seconds.
				CCScaleBy a1 = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.1f, 1.1f);
				mAnimationNumbersGain = CCActionInterval.CCSequence.actions(a1.reverse(), a1, a1, a1.reverse());
				mAnimationNumbersGain.setTag(ANIMATION_NUMBERS_GAIN);
			}
			action = mAnimationNumbersGain;
			break;

		case ANIMATION_STAR_LOSE:
			if (mAnimationStarLose == null) {
				mAnimationStarLose = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("star_lose", 0.2f, getStarLose()), false);
				mAnimationStarLose.setTag(ANIMATION_STAR_LOSE);
			}
			action = mAnimationStarLose;
			break;
		case ANIMATION_EYES_LOSE:
			if (mAnimationEyesLose == null) {
				mAnimationEyesLose = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("eyes_lose", 0.2f, getEyesLose()), false);
				mAnimationEyesLose.setTag(ANIMATION_EYES_LOSE);
			}
			action = mAnimationEyesLose;
			break;
		case ANIMATION_NUMBERS_LOSE:
			if (mAnimationNumbersLose == null) {
				// Shrinks by 1/1.1, then grows back by 1.1, netting scale 1.0 over about 0.266
				// seconds.
				CCScaleBy a1 = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.133f, 1.1f);
				mAnimationNumbersLose = CCActionInterval.CCSequence.actions(a1.reverse(), a1);
				mAnimationNumbersLose.setTag(ANIMATION_NUMBERS_LOSE);
			}
			action = mAnimationNumbersLose;
			break;

		case ANIMATION_STAR_CANNOT_BUY:
			if (mAnimationStarCannotBuy == null) {
				mAnimationStarCannotBuy = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("star_cannot_buy", 0.15f, getStarCannotBuy()), false);
				mAnimationStarCannotBuy.setTag(ANIMATION_STAR_CANNOT_BUY);
			}
			action = mAnimationStarCannotBuy;
			break;
		case ANIMATION_EYES_CANNOT_BUY:
			if (mAnimationEyesCannotBuy == null) {
				mAnimationEyesCannotBuy = CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("eyes_cannot_buy", 0.15f, getEyesCannotBuy()), false);
				mAnimationEyesCannotBuy.setTag(ANIMATION_EYES_CANNOT_BUY);
			}
			action = mAnimationEyesCannotBuy;
			break;
		
		// Any id outside 0–8 yields null, so callers must check the result before running it.
		default:
			action = null;
		}
		return action;
	}
}
