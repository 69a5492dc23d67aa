package com.hg.cloudsandsheep.menu;

import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

public class MenuBackgroundLayer extends CCLayer {
	
	private int mSeed;
	
	/**
	 * Full width of the sequence.
	 */
	private float mWidth;
	
	/**
	 * Width of a frame in points.
	 */
	private float mWidthPerFrame;
	
	private float mOffset;
	
	/**
	 * Offset for looping frames, in number of frames!! (continuous sequence, looping around, must move in both directions)
	 */
	private int mFrameOffset;
	
	/**
	 * Must be a continuous sequence of frames to loop around.
	 */
	private CCSpriteFrame[] mFrames;
	
	/**
	 * A few continuous sprites that will be recycled during looping.
	 */
	private CCSprite[] mSprites;
	
	/**
	 * 
	 * @param seed To speed up the random appearance without having to save the whole frame sequence to file.
	 */
	public static MenuBackgroundLayer createWithFrameNames(int seed, float width, float widthStretch, String... name) {
		MenuBackgroundLayer result = new MenuBackgroundLayer(seed);
		result.init();
		result.setParameters(width, widthStretch, name);
		return result;
	}
	
	private MenuBackgroundLayer(int seed) {
		mSeed = seed;
	}
	
	private void setParameters(float width, float widthStretch, String[] name) {
		mWidth = width;
		
		// gather frames only in context of this specific grass, but use the provided ones
		// (this way multiple grass rows can use the same frame set)
		mFrames = new CCSpriteFrame[name.length];
		mWidthPerFrame = widthStretch;
		// Neighbouring sprites overlap by one point, so each sprite adds only widthStretch - 1 to
		// the covered width. The sprite count is based on that step.
		widthStretch -= 1.0f;
		for (int i = 0; i < mFrames.length; i++) {
			mFrames[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name[i]);
		}
		
		// at least one frame must be different for randomness
		if (mSeed % mFrames.length == 0) {
			mSeed++;
		}
		
		// Create and position sprites, adjacent frames overlap by one point
		int count = (int)(Math.ceil(mWidth / widthStretch)) + 1;
		mSprites = new CCSprite[count];
		
		float x = mOffset + position.x;
		for (int i = 0; i < mSprites.length; i++) {
			// Multiplying by the seed scatters frames in a repeatable order, so the row can be
			// rebuilt from the seed alone.
			int frameIndex = (mFrameOffset + i) * mSeed % mFrames.length;
			mSprites[i] = CCSprite.spriteWithSpriteFrame(mFrames[frameIndex]);
			mSprites[i].setPosition(x, 0);
			mSprites[i].setAnchorPoint(0f, 0f);
			addChild(mSprites[i]);
			x += mWidthPerFrame - 1.0f;
		}
	}
	
	/**
	 * 
	 * @param newOffset Offset in points, starting at x=0 of the first frame.
	 */
	public void setOffset(float newOffset) {
		//TODO this works only if offset starts at x=0 -> mOffset has default=0
		int newFrameOffset = -(int)(Math.ceil(newOffset / (mWidthPerFrame - 1.0f)));
		// The frame offset is one negative step count per whole frame scrolled. It uses ceil, so a
		// positive offset of 1 to 64 points (step 64) gives -1.
		mOffset = newOffset;
		
		// With an unchanged frame offset each sprite keeps its frame and only moves.
		if (newFrameOffset == mFrameOffset) {
			/*
			 * Simple lateral scrolling case, keep all assigned frames, just move
			 * all frames to the new position.
			 */
			mFrameOffset = newFrameOffset;
			// Java's % keeps the dividend's sign. For example, -100 % 64 = -36 and 100 % 64 = 36.
			float x = mOffset % (mWidthPerFrame - 1.0f);
			// A positive remainder is shifted one step left, so the first sprite always starts at
			// or left of x = 0 and leaves no gap.
			if (x > 0) {
				x -= (mWidthPerFrame - 1.0f);
			}			
			for (int i = 0; i < mSprites.length; i++) {
				mSprites[i].setPosition(x, 0);
				x += mWidthPerFrame - 1.0f;				
			}
		} else {
			/*
			 * Frames have been exchanged, can be multiple
			 */
			mFrameOffset = newFrameOffset;
			float x = mOffset % (mWidthPerFrame - 1.0f);
			if (x > 0) {
				x -= (mWidthPerFrame - 1.0f);
			}
			for (int i = 0; i < mSprites.length; i++) {
				int frameIndex = (mFrameOffset + i) * mSeed % mFrames.length;
				// A negative frame offset gives a negative remainder. Adding the length wraps it
				// back into the array.
				if (frameIndex < 0) {
					frameIndex += mFrames.length;
				}
				mSprites[i].setDisplayFrame(mFrames[frameIndex]);				
				mSprites[i].setPosition(x, 0);
				x += mWidthPerFrame - 1.0f;
			}
		}
	}

}
