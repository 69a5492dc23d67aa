/*
 * Resolves cloud, lightning and sunray sprite frames by name from the shared sprite frame cache
 * and builds the cloud's tagged animations. Frame getters build a name from a size category plus a
 * variation or tilt index, while fillAnimationMap fills a caller's SparseArray with five
 * CloudAnimation entries keyed by the TAG_ constants, each pairing a cocos2d action with its
 * duration and tag. Animations are cached by name in the shared animation cache, so repeated
 * builds reuse the same CCAnimation. Sunray frame lists are built on first request and kept in
 * fields.
 */
package com.hg.cloudsandsheep.objects;

import android.util.SparseArray;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class CloudGraphics {
	
	public static final float CLOUD_FRAME_DURATION = 0.05f;
	public static final float SUNRAY_OFFSET_HORIZONTAL = 31.5f;
	public static final float SUNRAY_OFFSET_LINE = 200.0f;
	public static final float SUNRAY_OFFSET_X_SKY = 31.5f;
	
	/**
	 * Number of art variations per size category; getDefaultFrame and getBlackWoolFrames wrap a
	 * variation index into 1..N with modulo, so the counts of 1 make sizes 4 and 8 always pick
	 * variation 1.
	 */
	private final int VAR_SMALL_SATELLITE = 7;
	private final int VAR_BIG_SATELLITE = 3;
	private final int VAR_SHADOW_CLOUD = 1;
	private final int VAR_RAIN_CLOUD = 1;

	public CCSpriteFrame getCloudShadow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cloud_shadow1.png");
	}
	
	/**
	 * 
	 * @param sizeCategory Size of the cloud.
	 * @param frame 0=normal, 1=left1, 2=left2, -1=right1, -2=right2
	 */
	public CCSpriteFrame getMovingFrame(int sizeCategory, int frame) {
		String resultFrame;
		// Only sizes 4, 8 and 16 have tilt frames; any other size throws, unlike getDefaultFrame,
		// which returns null.
		switch (sizeCategory) {
		case 4:
			resultFrame = "cloud_s04_1_";
			break;
		case 8:
			resultFrame = "cloud_s08_1_";
			break;
		case 16:
			resultFrame = "cloud_s16_";
			break;
		default: 
			throw new IllegalArgumentException("No moving frame available for size category " + sizeCategory + " and/or frame " + frame);
		}
		
		// The sign of frame picks the side and its magnitude the step, e.g. size 8 with frame -2
		// gives cloud_s08_1_right2.png, and frame 0 gives cloud_s08_1_normal.png.
		int absFrame = Math.abs(frame);
		if (frame < 0) {
			resultFrame += "right" + absFrame + ".png";
		} else if (frame > 0) {
			resultFrame += "left" + absFrame + ".png";
		} else {
			resultFrame += "normal.png";
		}
		
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(resultFrame);
	}

	public CCSpriteFrame getDefaultFrame(int sizeCategory, int variation) {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = null;
		
		// Variation wraps into 1..count, e.g. size 1 with variation 9 gives 9 % 7 + 1 = 3, so
		// cloud_s01_03.png; an unlisted size matches no case and returns null.
		switch (sizeCategory) {
		case 1:
			frame = frameCache.spriteFrameByName("cloud_s01_0" + (variation % VAR_SMALL_SATELLITE + 1) + ".png");
			break;
		case 2:
			frame = frameCache.spriteFrameByName("cloud_s02_0" + (variation % VAR_BIG_SATELLITE + 1) + ".png");
			break;
		case 4:
			frame = frameCache.spriteFrameByName("cloud_s04_" + ((variation % VAR_SHADOW_CLOUD) + 1)  + "_normal.png");
			break;
		case 8:
			frame = frameCache.spriteFrameByName("cloud_s08_" + ((variation % VAR_RAIN_CLOUD) + 1)  + "_normal.png");
			break;
		case 16:
			frame = frameCache.spriteFrameByName("cloud_s16_normal.png");
			break;
		}
		
		return frame;
	}	
	
	/**
	 * 
	 * @param sizeCategory The size of the cloud, 1 -> small, 2 -> regular.
	 * @param variation A number that is used to determine the graphics of the cloud.
	 */ 
	public CCSpriteFrame getBlackWoolFrames(int sizeCategory, int variation) {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = null;
		
		// Only sizes 1 and 2 have black variants; any other size returns null.
		switch (sizeCategory) {
		case 1:
			frame = frameCache.spriteFrameByName("black_cloud_s01_0" + (variation % VAR_SMALL_SATELLITE + 1) + ".png");
			break;
		case 2:
			frame = frameCache.spriteFrameByName("black_cloud_s02_0" + (variation % VAR_BIG_SATELLITE + 1) + ".png");
			break;
		}
		
		return frame;
	}	
	
	public CCSpriteFrame getEmptyFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}
	
	public static final int TAG_THUNDER = 1;
	public static final int TAG_THUNDER_LOOP = 2;
	public static final int TAG_FLASH = 3;
	public static final int TAG_FLASH_LIGHTNING = 4;
	public static final int TAG_RAIN = 5;
	
	/**
	 * Bundles an action with its running time and tag; the prepare methods fill in the action
	 * after construction, and start runs it on the given node.
	 */
	public static class CloudAnimation {
		CCAction animation;
		public final float duration;
		public final int tag;
		
		CloudAnimation(float dur, int tag) {
			this.duration = dur;
			this.tag = tag;
		}

		public void start(CCNode node) {
			node.runAction(animation);
		}
	}
	
	public static final float ANIMATION_FRAME_DURATION = 0.1f;
	
	/**
	 * The first flash frame is listed twice, so it stays up for two frame durations (0.2 s) before
	 * the other two frames.
	 */
	private static final String[] FLASH = {
		"cloud_s16_flash1.png",
		"cloud_s16_flash1.png",
		"cloud_s16_flash2.png", 
		"cloud_s16_flash3.png",
	};
	
	/**
	 * Puts an entry under each of the five TAG_ keys, replacing any already there; the lightning
	 * flash is scaled from the passed scene's sky offset.
	 */
	public void fillAnimationMap(SparseArray<CloudAnimation> map, PastureScene scene) {
		map.put(TAG_THUNDER, prepareThunderAnim());
		map.put(TAG_THUNDER_LOOP, prepareThunderAnimLoop());
		map.put(TAG_FLASH, prepareFlashAnim());
		map.put(TAG_FLASH_LIGHTNING, prepareLightningFlashAnim(scene.getSkyScreenOffsetY()));
		map.put(TAG_RAIN, prepareRainAnim());
	}

	/**
	 * Looks up each name in order; a null array gives null rather than an empty list.
	 */
	private ArrayList<CCSpriteFrame> createSpriteList(String[] names) {
		if (names == null) {
			return null;
		}
		
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>(names.length);
		
		for (int i = 0; i < names.length; i++) {
			list.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(names[i]));
		}
		
		return list;
	}
	
	/**
	 * If an animation is already cached under name, it is retained and returned, and frameDuration
	 * and frameList are ignored; otherwise it is built from the frames and registered, so later
	 * calls with that name get the first build's frames and timing.
	 */
	private CCAnimation animationBuild(String name, float frameDuration, ArrayList<CCSpriteFrame> frameList) {
		
		CCAnimation result = CCAnimationCache.sharedAnimationCache().animationByName(name); 
		if (result == null) {
			result = CCAnimation.animationWithFrames(CCAnimation.class, frameList, frameDuration);
			CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
		} else {
			result.retain();
		}
		
		return result;
	}
	
	private static final String[] THUNDER = {
		"cloud_s16_thunder1.png",
		"cloud_s16_thunder2.png",
		"cloud_s16_thunder3.png",
		"cloud_s16_thunder4.png",
		"cloud_s16_thunder5.png"
	};

	protected CloudAnimation prepareThunderAnim() {
		ArrayList<CCSpriteFrame> frameList = createSpriteList(THUNDER);
		
		CCAnimation anim = animationBuild("cloud_thunder", ANIMATION_FRAME_DURATION, frameList); 		
		final CCAnimate actanim = CCAnimate.actionWithAnimation(CCAnimate.class, anim);
		actanim.setTag(TAG_THUNDER);
		
		// Duration is one full pass: 5 frames x 0.1 s = 0.5 s.
		CloudAnimation result = new CloudAnimation(ANIMATION_FRAME_DURATION * frameList.size(), TAG_THUNDER);
		result.animation = actanim;
				
		return result;
	}	
	
	private static final String[] RAIN = {
		"cloud_s08_1_rain1.png",
		"cloud_s08_1_rain2.png",
		"cloud_s08_1_rain3.png",
		"cloud_s08_1_rain4.png"
	};

	protected CloudAnimation prepareRainAnim() {
		ArrayList<CCSpriteFrame> frameList = createSpriteList(RAIN);
		
		CCAnimation anim = animationBuild("cloud_rain", ANIMATION_FRAME_DURATION, frameList); 		
		// Rain loops forever; the stored 4 x 0.1 s = 0.4 s is the length of one cycle, not the
		// time until it ends.
		final CCRepeatForever actanim = CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCAnimate.actionWithAnimation(CCAnimate.class, anim));
		actanim.setTag(TAG_RAIN);
		
		CloudAnimation result = new CloudAnimation(ANIMATION_FRAME_DURATION * frameList.size(), TAG_RAIN);
		result.animation = actanim;
				
		return result;
	}
	
	protected CloudAnimation prepareThunderAnimLoop() {
		// Builds a fresh one-shot thunder action to wrap, so the loop does not share its CCAnimate
		// with the TAG_THUNDER entry; the duration is infinite because the loop never ends on its
		// own.
		CloudAnimation thunderAnim = prepareThunderAnim();
		CCAnimate single = (CCAnimate)thunderAnim.animation;
		final CCRepeatForever loop = CCRepeatForever.actionWithAction(CCRepeatForever.class, single);
		loop.setTag(TAG_THUNDER_LOOP);
		
		CloudAnimation result = new CloudAnimation(Float.POSITIVE_INFINITY, TAG_THUNDER_LOOP);
		result.animation = loop;
		
		return result;
	}	
	
	protected CloudAnimation prepareFlashAnim() {
		ArrayList<CCSpriteFrame> frameList = createSpriteList(FLASH);
		
		CCAnimation anim = animationBuild("cloud_flash", ANIMATION_FRAME_DURATION, frameList);
		final CCAnimate flash = CCAnimate.actionWithAnimation(CCAnimate.class, anim);
		flash.setTag(TAG_FLASH);
		
		CloudAnimation result = new CloudAnimation(ANIMATION_FRAME_DURATION * frameList.size(), TAG_FLASH);
		result.animation = flash;
		
		return result;
	}
	
	public CCSpriteFrame getLightningFlashFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("flash01.png");
	}
	
	protected CloudAnimation prepareLightningFlashAnim(float skyOffset) {
		CCSpriteFrame lightningFlash = getLightningFlashFrame();
		// maxScale makes the flash frame as tall as the sky offset, e.g. an offset of 300 over a
		// 150 px frame gives 2.
		float maxScale = skyOffset / lightningFlash.rect().size.height;
		
		// The flash starts at 80% of maxScale wide and zero high, then grows to maxScale on both
		// axes in 0.1 s; a ScaleBy with factor 1 changes nothing and only spends 0.05 s of
		// waiting.
		final CCScaleTo startScale = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.001f, 0.8f * maxScale, 0.0f);
		final CCScaleBy waitScale = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.05f, 1f);
		final CCScaleTo growScale = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, maxScale, maxScale);
		final CCSequence seq = CCSequence.actions(startScale, waitScale, waitScale, waitScale, growScale, waitScale, waitScale, waitScale, waitScale);
		seq.setTag(TAG_FLASH_LIGHTNING);
		
		CloudAnimation result = new CloudAnimation(0.4f, TAG_FLASH_LIGHTNING);
		result.animation = seq;
		
		return result;
	}
	
	private static final String[] NAMES_SUNRAYS_TOPS = {
		"sunrays1_up.png",
		"sunrays2_up.png"
	};

	private static final String[] NAMES_SUNRAYS_PARTS = {
		"sunrays1_down01.png",
		"sunrays1_down02.png",
		"sunrays1_down03.png",
		"sunrays1_down04.png",
		"sunrays1_down05.png",
		"sunrays2_down01.png",
		"sunrays2_down02.png",
		"sunrays2_down03.png",
		"sunrays2_down04.png",
		"sunrays2_down05.png"
	};
	
	protected ArrayList<CCSpriteFrame> mSunrayTops;
	
	public ArrayList<CCSpriteFrame> getSunrayTops() {
		// Built on the first call and kept, so every later call returns the same list instance.
		if (mSunrayTops == null) {
			mSunrayTops = createSpriteList(NAMES_SUNRAYS_TOPS);
		}
		
		return mSunrayTops;
	}	
	
	protected ArrayList<CCSpriteFrame> mSunrayParts;
			
	public ArrayList<CCSpriteFrame> getSunrayParts() {
		if (mSunrayParts == null) {
			mSunrayParts = createSpriteList(NAMES_SUNRAYS_PARTS);
		}
		
		return mSunrayParts;
	}
	
	public CCSpriteFrame getSunraySpot() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sunshine_01.png");		
	}
	
}
