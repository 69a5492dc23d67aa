/*
 * Supplies the black sheep's versions of the TransformingGraphics frames, each getter returning
 * one fixed black_dying frame by name from the shared sprite frame cache.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

/**
 * Overrides only frame lookups; each getter looks the frame up again on every call rather than
 * storing it, so callers get whatever the cache holds at that moment.
 */
public class BlackSheepTransformingGraphics extends TransformingGraphics {

	/**
	 * Fore legs use the l03 and l04 frames and hind legs l01 and l02, and each lc frame carries
	 * the same number as the l frame it pairs with.
	 */
	@Override
	public CCSpriteFrame getLegFore1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_l03.png");
	}

	@Override
	public CCSpriteFrame getHeadCloud() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_hc01.png");
	}

	@Override
	public CCSpriteFrame getLegCloudFore1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_lc03.png");
	}

	@Override
	public CCSpriteFrame getLegFore2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_l04.png");
	}

	@Override
	public CCSpriteFrame getLegCloudFore2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_lc04.png");
	}

	@Override
	public CCSpriteFrame getLegHind1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_l01.png");
	}

	@Override
	public CCSpriteFrame getLegCloudHind1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_lc01.png");
	}

	@Override
	public CCSpriteFrame getLegHind2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_l02.png");
	}

	@Override
	public CCSpriteFrame getLegCloudHind2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_lc02.png");
	}

	/**
	 * The body is black_dying01, and the third body cloud is split across the 3a, 3b and 3c
	 * frames.
	 */
	@Override
	public CCSpriteFrame getBody() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying01.png");
	}

	@Override
	public CCSpriteFrame getBodyCloud1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_bc01.png");
	}

	@Override
	public CCSpriteFrame getBodyCloud2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_bc02.png");
	}

	@Override
	public CCSpriteFrame getBodyCloud3a() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_bc03a.png");
	}

	@Override
	public CCSpriteFrame getBodyCloud3b() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_bc03b.png");
	}

	@Override
	public CCSpriteFrame getBodyCloud3c() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_dying_bc03c.png");
	}

}
