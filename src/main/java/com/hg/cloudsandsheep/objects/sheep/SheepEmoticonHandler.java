package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;

public class SheepEmoticonHandler {
	
	private final Sheep mSheep;

	private float mEmoticonTimer = 0;
	
	// States
	private static final int
	EMOS_NONE     = 0,
	EMOS_APPEAR   = 2, // appear animation
	EMOS_VISIBLE  = 3, // wobbling around
	EMOS_DISAPPEAR= 4; // disappear animation
	
	private int mEmoticonState = EMOS_NONE;
	private int mEmoticonId = 0;
	private float mEmoticonRating = 0;

	/**
	 * Sub state of appear/disappear animations
	 */
	private int mEmoticonStep = 0;

	CCSprite mEmoticon;
	CCSprite[] mEmoticonBubbles;
	private static final float BUBBLE_X = 33,
			BUBBLE_Y = 49,
			EMOTICON_X = 25,
			EMOTICON_Y = 67;
	private int mLastDirection = Integer.MAX_VALUE;
	
	private float mLocalTimer = 0;
	private static final float SIDEWAYS_VARIATION = 3,
								HEIGHT_VARIATION = 4;
	
	SheepEmoticonHandler(Sheep sheep) {
		mSheep = sheep;
	}
	
	public void prepare() {
		// prepare thought bubble
		mEmoticon = CCSprite.spriteWithSpriteFrame(mSheep.mAnimationSupply.mFrameSupply.getEmptyFrame());
		mEmoticonBubbles = new CCSprite[2];
		mEmoticonBubbles[0] = CCSprite.spriteWithSpriteFrame(mSheep.mAnimationSupply.mFrameSupply.getEmptyFrame());
		mEmoticonBubbles[1] = CCSprite.spriteWithSpriteFrame(mSheep.mAnimationSupply.mFrameSupply.getEmptyFrame());
		mLastDirection = Integer.MAX_VALUE;
	}
	
	public void exiting() {
		// A slot is held in every state except none, so a sheep that leaves while its emoticon is
		// still showing must give the slot back.
		if (mEmoticonState != EMOS_NONE) {
			mSheep.mScene.emoticonManager.releaseSlot(mSheep);
		}
	}
	
	/**
	 * Update this sheep's emoticons
	 * @param dt
	 */
	void update(float dt) {
		mEmoticonTimer -= dt;
		
		// MAX_VALUE never equals a real direction, so the first update after prepare always
		// applies the flip.
		if (mLastDirection != mSheep.mDirection) {
			boolean flipped = mSheep.mDirection == 1;
			mEmoticon.setFlipX(flipped);
			mLastDirection = mSheep.mDirection;
		}

		// check timer
		if (mEmoticonTimer > 0) {
			
			// timer is bigger than zero, check state
			switch (mEmoticonState) {
			case EMOS_APPEAR:
				this.updateAppear(dt);
				this.updatePositions(dt);
				break;
			case EMOS_VISIBLE:
				// Setting the timer to zero ends the visible phase early, so the next update moves
				// on to disappearing and releases the slot.
				if (!mSheep.mayShowEmoticon()) {
					mEmoticonTimer = 0;
				}
				this.updatePositions(dt);
				break;
			case EMOS_DISAPPEAR:
				this.updateDisappear(dt);
				this.updatePositions(dt);
				break;
			}
			
		} else {
			// timer is zero (or less)
			
			// reset emoticon step
			mEmoticonStep = 0;
			
			// retrieve next state
			switch (mEmoticonState) {
			case EMOS_NONE:
				// we have none yet
				// check if we may show a new emoticon anyways
				if (mSheep.mayShowEmoticon()) {
					
					// Zero means the mind has nothing to show, so the state stays at none and the
					// timer stays expired, and the check runs again on the next update.
					mEmoticonId = mSheep.mMind.getNextEmoticon();
					if (mEmoticonId != 0) {
						// determine which emoticon to show
						mEmoticonRating = mSheep.mMind.getEmoticonRating(mEmoticonId);
						
						// Sheep found an emoticon
						// check if there is room for it
						
						if (mSheep.mScene.emoticonManager.requestSlot(mSheep, mEmoticonRating)) {
							
							mSheep.mScene.emoticonManager.onShowEmoticon(mEmoticonId);
							
							// there was room, we can show it!
							mLocalTimer = mSheep.mScene.random.nextFloat() * 3f;
							mEmoticonState = EMOS_APPEAR;
							mEmoticonTimer = 0.5f;
							
							mEmoticon.setDisplayFrame(mSheep.mAnimationSupply.mFrameSupply.getEmptyFrame());
							// The sprites are added here and removed in the disappear branch, so
							// each show adds them to the sheep exactly once. Z orders 10 and 11
							// put the bubbles below the emoticon at 12.
							mSheep.addChild(mEmoticon, 12);
							
							for (int i = 0; i < mEmoticonBubbles.length; i++) {
								mEmoticonBubbles[i].setDisplayFrame(mSheep.mAnimationSupply.mFrameSupply.getEmptyFrame());
								mSheep.addChild(mEmoticonBubbles[i], i + 10);
							}
							
						} else {
							// this sheep couldn't show anything
							// chances are others could not show their thoughts either
							// so we should wait a bit
							
							// calculate extra timer based on interest in current emoe, 
							// and a random factor
							mEmoticonTimer =
									// 1 + between 0 and 3 if rating is 0,
									// 1 + nothing         if rating is 1
									(1 + (1 - mEmoticonRating) * 3) +
									// 0 to 3, random
									mSheep.mScene.random.nextFloat() * 3;
						}
						
					}
				}
				break;

			case EMOS_APPEAR:
				// next is visible
				mEmoticonState = EMOS_VISIBLE;
				// The visible phase lasts 2 seconds scaled by the rating: a rating of 0 gives 2s,
				// 0.5 gives 3.5s and 1 gives 5s.
				mEmoticonTimer = 2f;
				
				// increase timer based on rating
				mEmoticonTimer *= (1 + mEmoticonRating * 1.5f);
				
				if (mEmoticonRating >= 0.5f) {
					// add wobble to emoticons
					mEmoticon.setScale(1);
					// Tag 42 marks the scale action from the appear step, so that action is
					// stopped before the wobble takes over. The scale is reset to 1 so that a
					// half-finished bounce does not shift the wobble's base size.
					mEmoticon.stopActionByTag(42);
					CCActionEase.CCEaseSineInOut sine = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut.actionWithAction(
							CCActionEase.CCEaseSineInOut.class,
							CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.25f, 1.25f));
					CCAction.CCRepeatForever wobble = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
							CCActionInterval.CCSequence.actions(sine, sine.reverse()));
					wobble.setTag(42);
					mEmoticon.runAction(wobble);
				}
				
				break;
	
			case EMOS_VISIBLE:
				// next disappear
				mEmoticonState = EMOS_DISAPPEAR;
				mEmoticonTimer = 0.5f;
				
				// The slot is given back when fading starts rather than when fading ends, so
				// another sheep can request it during this 0.5s animation.
				mSheep.mScene.emoticonManager.releaseSlot(mSheep);
				
				break;

			case EMOS_DISAPPEAR:
				// next nothing
				mEmoticonState = EMOS_NONE;
				
				// the less interesting, the longer we have to wait
				mEmoticonTimer = 4 + (1 - mEmoticonRating) * 3 
						// plus 0 to 3
						* mSheep.mScene.random.nextFloat();
				
				mEmoticon.removeFromParentAndCleanup(true);
				for (int i = 0; i < mEmoticonBubbles.length; i++) {
					mEmoticonBubbles[i].removeFromParentAndCleanup(true);					
				}
				
				break;

			}			
		}
	}

	/**
	 * The steps are spaced across the 0.5s timer: bubble 0 shrinks first, then bubble 1 below
	 * 0.4s, then the emoticon below 0.2s. Step 3 is terminal, so nothing more happens until the
	 * state changes.
	 */
	private void updateDisappear(float dt) {
		// disappear animation
		switch (mEmoticonStep) {
		case 0:
			CCAction disEffect = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0.01f);
			mEmoticonBubbles[0].runAction(disEffect);
			mEmoticonStep = 1;
			break;
		case 1:
			if (mEmoticonTimer < 0.4f) {
				disEffect = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0.01f);
				mEmoticonBubbles[1].runAction(disEffect);
				mEmoticonStep = 2;
			}
			break;
		case 2:
			if (mEmoticonTimer < 0.2f) {
				mEmoticon.stopActionByTag(42);
				disEffect = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.01f);
				mEmoticon.runAction(disEffect);
				mEmoticonStep = 3;
			}
			break;
		}
	}

	/**
	 * The bubbles pop in one after another as the 0.5s timer falls: bubble 0 at once, bubble 1
	 * below 0.3s and the emoticon below 0.1s. The emoticon frame is indexed by mEmoticonId in the
	 * same frame set as the bubbles.
	 */
	private void updateAppear(float dt) {
		// appear animation
		switch (mEmoticonStep) {
		case 0:
			// position and image
			mEmoticonBubbles[0].setPosition(BUBBLE_X, BUBBLE_Y);
			mEmoticonBubbles[0].setDisplayFrame(mSheep.mScene.getFxFrameSupply().getFx(8)[0]);
			mEmoticonBubbles[0].setScale(0.01f);
			// animation
			CCAction solipsi_bounce = CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1.0f));
			mEmoticonBubbles[0].runAction(solipsi_bounce);
			// step increment
			mEmoticonStep = 1;
			break;
		case 1:
			if (mEmoticonTimer < 0.3f) {
				mEmoticonBubbles[1].setPosition(30, 55);
				mEmoticonBubbles[1].setDisplayFrame(mSheep.mScene.getFxFrameSupply().getFx(8)[1]);
				mEmoticonBubbles[1].setScale(0.01f);
				// animation
				solipsi_bounce = CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
						CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1.0f));
				mEmoticonBubbles[1].runAction(solipsi_bounce);
				// step increment
				mEmoticonStep = 2;
			}
			break;
		case 2:
			if (mEmoticonTimer < 0.1f) {
				mEmoticon.setPosition(EMOTICON_X,EMOTICON_Y);
				mEmoticon.setDisplayFrame(mSheep.mScene.getFxFrameSupply().getFx(8)[mEmoticonId]);
				mEmoticon.setScale(0.01f);
				// animation
				solipsi_bounce = CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
						CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1.0f));
				solipsi_bounce.setTag(42);
				mEmoticon.runAction(solipsi_bounce);
				// step increment
				mEmoticonStep = 3;
			}
			break;
		}
	} // updateAppear()

	private void updatePositions(float dt) {
		mLocalTimer += dt;
		// A higher rating speeds up both oscillations: the rate multiplier ranges from 0.5 at
		// rating 0 to 1.5 at rating 1.
		float mod = (0.5f + mEmoticonRating);
		float sidewaysVar = SIDEWAYS_VARIATION * (float)Math.sin(0.3f*mLocalTimer*mod);
		float heightVar = HEIGHT_VARIATION * (float)Math.sin(7f*mLocalTimer*mod);
		float x = EMOTICON_X+sidewaysVar;
		float y = EMOTICON_Y+heightVar;
		mEmoticon.setPosition(x, y);
		
		// bubbles follow the emoticon, blended with their base position
		float bx = BUBBLE_X * 0.6f + 0.4f * x;
		float by = BUBBLE_Y * 0.6f + 0.4f * y;
		mEmoticonBubbles[1].setPosition(bx, by);
		
		bx = BUBBLE_X * 0.9f + 0.1f * x;
		by = BUBBLE_Y * 0.9f + 0.1f * y;
		mEmoticonBubbles[0].setPosition(bx, by);
	} // updatePositions()

} // class SheepEmoticonHandler
