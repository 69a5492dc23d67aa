/*
 * Gives named sprite frames from the shared sprite frame cache for an animation in which a
 * figure's body, head and legs turn into cloud, plus a small record type for such animations. Each
 * getter and createSpriteList look frames up by fixed file names at call time and keep nothing, so
 * the frames must already be in the cache when they are called.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;
import java.util.List;

public class TransformingGraphics {

	
	/**
	 * A struct holding tag and associated information for transforming animations.
	 */
	public static class TransformAnimation {
		public int tag = -1; // action tag in case it is a repeating-forever-action
		public List<CCAction> cloud = null;  // the turn into cloud animation as a sequence
		public float duration;
		
		/**
		 * Only the duration is set here; tag stays -1 and cloud stays null until a caller fills
		 * them in.
		 */
		TransformAnimation(float myDuration) {
			duration = myDuration;
		}
	}
	
	public static final float ANIMATION_FRAME_DURATION = 0.13f;
	
	protected ArrayList<CCSpriteFrame> mDeadSheepMergeToCloud = null;
	
	/**
	 * Looks the frame up again on each call instead of storing it, so it returns whatever the
	 * shared cache holds for that name at that moment.
	 */
	public CCSpriteFrame getEmptyFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}
	
	public CCSpriteFrame getHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_h01.png");
	}
	public CCSpriteFrame getHeadCloud() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_hc01.png");
	}
	public CCSpriteFrame getLegFore1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_l03.png");
	}
	public CCSpriteFrame getLegCloudFore1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_lc03.png");
	}
	public CCSpriteFrame getLegFore2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_l04.png");
	}
	public CCSpriteFrame getLegCloudFore2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_lc04.png");
	}
	public CCSpriteFrame getLegHind1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_l01.png");
	}
	public CCSpriteFrame getLegCloudHind1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_lc01.png");
	}
	public CCSpriteFrame getLegHind2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_l02.png");
	}
	public CCSpriteFrame getLegCloudHind2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_lc02.png");
	}
	public CCSpriteFrame getBody() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying01.png");
	}

	/**
	 * The body's cloud frames run 1, 2 and then three variants 3a, 3b and 3c; the leg and head
	 * getters come in plain and cloud pairs.
	 */
	public CCSpriteFrame getBodyCloud1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_bc01.png");
	}
	public CCSpriteFrame getBodyCloud2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_bc02.png");
	}
	public CCSpriteFrame getBodyCloud3a() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_bc03a.png");
	}
	public CCSpriteFrame getBodyCloud3b() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_bc03b.png");
	}
	public CCSpriteFrame getBodyCloud3c() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dying_bc03c.png");
	}
	
	/**
	 * Creates a new sprite frame array list from the specified names array.
	 * The frames are retrieved from {@link CCSpriteFrameCache#spriteFrameByName(String) CCSpriteFrameCache#spriteFrameByName(String)}.
	 * @param spriteFrameNames
	 * @return a new array list instance or null, when input is null
	 */
	protected ArrayList<CCSpriteFrame> createSpriteList(String[] spriteFrameNames) {
		
		ArrayList<CCSpriteFrame> result = null;
		// Null input gives null, not an empty list, so callers must check for null before using
		// the result.
		if (spriteFrameNames == null) return result;
		
		// Capacity is set to the name count because exactly one frame is added per name, in the
		// same order as the names and with duplicates kept.
		result = new ArrayList<CCSpriteFrame>(spriteFrameNames.length);
		for (int i = 0; i < spriteFrameNames.length; i++) {
			// The cache result is added as it is, with no check that the name was found.
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteFrameNames[i]));
		}
		
		return result;
	}
}
