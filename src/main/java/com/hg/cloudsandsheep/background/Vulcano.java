/*
 * Animates smoke over a sprite. Each scheduled update adds dt to a running clock. updateFrame then
 * steps a child sprite through the nine smoke frames at 0.13 s each, shows frame 0 again, and
 * waits a random 1 to 4 seconds before the next puff.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

public class Vulcano extends CCSprite {
	
	// vulcano smoke framestripe
	CCSpriteFrame[] mSmokeFrames = {
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke01.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke02.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke03.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke04.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke05.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke06.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke07.png"),
			CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg4_smoke08.png")
	};
	
	CCSprite mSmoke;
	private float mTimeInExistence = 0f;
	private float mTimeNextFrame = 0f;
	private int mFrameId = 0;
	private final float FRAME_DURATION = 0.13f;
	private final float DELAY_NEXT_SMOKE_FIX = 1.0f;
	private final float DELAY_NEXT_SMOKE_VAR = 3.0f;
	
	public Vulcano() {
		// init vulcano 
		initWithSpriteFrameName("bg4_l3_4.png");
		
		// enable updates to animate the smoke every frame
		scheduleUpdate();
		
		mSmoke = spriteWithSpriteFrameName("empty.png");
		mSmoke.setAnchorPoint(0, 0);
		addChild(mSmoke);
	}
	
	/**
	 * Overridden to advance the smoke animation.
	 */
	@Override
	public void update(float dt) {
		mTimeInExistence += dt;
		updateFrame();
	}
	
	private void updateFrame() {
		if(mTimeInExistence > mTimeNextFrame) {
			// Catches up after a long frame: with the deadline at 0 and a first dt of 0.3, the
			// deadline moves to 0.13, 0.26, 0.39 and mFrameId reaches 3, so frames 1 and 2 are
			// skipped.
			while(mTimeInExistence > mTimeNextFrame) {
				mTimeNextFrame += FRAME_DURATION;
				mFrameId++;
			}
			
			if(mFrameId < mSmokeFrames.length) {
				mSmoke.setDisplayFrame(mSmokeFrames[mFrameId]);
			} else {
				// Past index 8 the cycle restarts at frame 0, and the random pause is added on top
				// of the deadline already reached.
				mFrameId = 0;
				mSmoke.setDisplayFrame(mSmokeFrames[mFrameId]);
				
				// wait a few seconds for next smoke
				mTimeNextFrame += DELAY_NEXT_SMOKE_FIX + (Math.random() * DELAY_NEXT_SMOKE_VAR); 
			}
		}
	}

}
