package com.hg.cloudsandsheep.background;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

/**
 * the train in the background, driving along its rails from one end
 * to the other and starting over.
 * contains sound interface for audio playback.
 *
 */
public class Train extends CCNode implements ISoundObject {
	
	private static final float TRAIN_SPEED = 50f;
	
	private float mTrainPositionX = 0;
	private float mLength;
	
	private CCSprite mTrain;
	private CCSprite mRails;	
	
	private CGGeometry.CGPoint mScreenPosition;
	private BackgroundLayer mBackgroundLayer;
	
	private AbstractAudioPlayer mLoop = null;
	
	/**
	 * Train is constructed, consisting of the train sprite and the rails.
	 * @param start x position of the train node
	 * @param end end of the track; the rails are scaled to this width
	 * @param scale sprite scale
	 * @param backgroundLayer layer used for the screen position
	 */
	public Train(float start, float end, float scale, BackgroundLayer backgroundLayer) {
	
		// init must run before setting the position and scheduling updates.
		init();
		
		setPosition(start, 0);
		
		// The train runs from x = 0 up to mLength in node space, because the node itself sits at
		// start.
		this.mLength = end - start;
		this.mBackgroundLayer = backgroundLayer;
		
		scheduleUpdate();
		
		mRails = CCSprite.spriteWithSpriteFrameName("train_02.png");
		mRails.setAnchorPoint(0, 0);
		// The rails are stretched to the end value rather than to mLength, so with start 100 and
		// end 500 they span 500 units from the node origin.
		mRails.setScaleX(end/mRails.contentSize().width);
		mRails.setScaleY(scale);
		addChild(mRails);
		
		mTrain = CCSprite.spriteWithSpriteFrameName("train_01a.png");
		mTrain.setAnchorPoint(0, 0);
		mTrain.setScale(scale);
		
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		frames.add(cache.spriteFrameByName("train_01a.png"));
		frames.add(cache.spriteFrameByName("train_01b.png"));
		frames.add(cache.spriteFrameByName("train_01c.png"));
		frames.add(cache.spriteFrameByName("train_01d.png"));
		
		Class c__;
		c__= CCActionInterval.CCAnimate.class;
		Class c__r;
		c__r = CCAction.CCRepeatForever.class;
		float animationDuration = 0.13f;
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, frames, animationDuration);
		// Four frames at 0.13 s each make one 0.52 s cycle, repeated forever.
		CCActionInterval.CCAnimate animate = CCActionInterval.CCAnimate.actionWithAnimation(c__,animation);
		CCAction.CCRepeatForever repeat = CCAction.CCRepeatForever.actionWithAction(c__r, animate);
		mTrain.runAction(repeat);
		addChild(mTrain);
		
		mScreenPosition = new CGGeometry.CGPoint();
	}
	
	/**
	 * updates movement of train and calculates screen position from
	 * background layer position and train position.
	 */
	@Override
	public void update(float dt) {
		
		mTrainPositionX += TRAIN_SPEED * dt;
		// Once past mLength, the train jumps back to the start of the track.
		if(mTrainPositionX > mLength) mTrainPositionX = 0f;
		mTrain.setPosition(mTrainPositionX, 0);
		
		// Screen x of the train's centre: layer offset, plus node, plus train offset, plus half
		// the scaled width. y is always 0; the sound loop reads this position.
		mScreenPosition.set(mBackgroundLayer.getScreenPosition().x+position.x+mTrain.position.x+((mTrain.scale()*mTrain.contentSize().width)/2), 0);
		
		if(mLoop != null) {
			mLoop.updateSoundPosition();
		}
	}
	
	private void resumeLoop() {
		if(mLoop != null) {
			mLoop.resume();
		} else {
			// On the first entry a looping train sound is started with this object as its position
			// source; later entries resume the same loop.
			mLoop = Sounds.getInstance().playSoundRandom(Sounds.LIST_TRAIN_LOOP, true, this, 1, 0, 70);
		}
		
	}
	
	/**
	 * pauses the train sound loop
	 */
	private void pauseLoop() {
		if(mLoop != null) {
			mLoop.pause();
		}
		
	}
	
	@Override 
	public void onEnter() {
		super.onEnter();
		
		resumeLoop();
	}
	
	@Override
	public void onExit() {
		// onExit only pauses the loop, so it can be resumed; cleanup stops it and drops the
		// reference.
		super.onExit();
		
		pauseLoop();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		if(mLoop != null) {
			mLoop.stop();
			mLoop = null;
		}
	}

	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
		
		
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mScreenPosition;
	}
	
}
