/*
 * Drives a rainbow image through a timed cycle of visible, fading out, hidden and fading in,
 * advanced once per frame while the node is on stage. The node itself shows an empty frame at zero
 * size, and the child sprite carries the picture and the changing opacity.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * class for the rainbow in the background.
 * rainbow has states and periodically fades out and back in.
 *
 */
public class Rainbow extends CCSprite {

	private static final int STATE_VISIBLE = 0;
	private static final int STATE_FADE_IN = 1;
	private static final int STATE_FADE_OUT = 2;
	private static final int STATE_HIDDEN = 3;
	
	private static final float FADE_DURATION = 6f;
	
	private int mState 							= 	STATE_VISIBLE;
	/**
	 * The first stay in the visible state lasts 30 seconds; later stays last 30 to 45 seconds.
	 */
	private float mTimer						=	30;
	
	private CCSprite mSprite;
	
	private PastureScene mScene;
	
	public Rainbow(PastureScene scene) {
		mScene = scene;
		
		initWithSpriteFrameName("empty.png");
		this.setAnchorPoint(0, 0);
		this.setContentSize(0,0);
		
		mSprite = CCSprite.spriteWithSpriteFrameName("bg5_l3_rainbow.png");
		mSprite.setAnchorPoint(0, 0);
		addChild(mSprite);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
	}
	
	@Override
	public void onExit() {
		unscheduleUpdate();		
		super.onExit();
	}
	
	@Override
	public void update(float dt) {
		
		// Any overshoot below zero is dropped, since each transition resets the timer to a fresh
		// value.
		mTimer -= dt;
		switch(mState) {
		case STATE_VISIBLE:
			if(mTimer < 0) {
				mTimer = FADE_DURATION;
				mState = STATE_FADE_OUT;
				mSprite.setOpacity(255);
			}
			break;
		case STATE_HIDDEN:
			if(mTimer < 0) {
				mTimer = FADE_DURATION;
				mState = STATE_FADE_IN;
				mSprite.setOpacity(0);
				mSprite.setVisible(true);
			}
			break;
		case STATE_FADE_OUT:
			if(mTimer < 0) {
				mTimer = mScene.random.nextFloat() * 10 + 10;
				mState = STATE_HIDDEN;
				mSprite.setOpacity(255);
				mSprite.setVisible(false);
			} else {
				// The timer runs from 6 down to 0, so opacity falls from 255; with 3 seconds left,
				// 127.5 rounds to 128.
				int opac = Math.round(255 * mTimer/FADE_DURATION);
				mSprite.setOpacity(opac);
			}
			break;
		case STATE_FADE_IN:
			if(mTimer < 0 ) {
				mTimer = 30 + 15 * mScene.random.nextFloat();
				mState = STATE_VISIBLE;
				mSprite.setOpacity(255);
			} else {
				int opac = Math.round(255 * (1-mTimer/FADE_DURATION));
				mSprite.setOpacity(opac);
			}
			break;
		}
	}
	
}
