/*
 * Animates an effect that rises with growing vertical speed while pulsing in scale, then shrinks
 * to nothing and removes itself from its parent. update runs a two-state machine: flying until
 * TIME_TO_LIVE has passed, then dissolving until the shrink action reaches zero scale. For frame
 * id 15 it plays a sound on its first update and passes itself as that sound's ISoundObject.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

public class ExclamationFx extends SimpleFx implements ISoundObject {
	/**
	 * Seconds of flying before the shrink starts; this equals one pulse cycle of 0.5 s out and 0.5
	 * s back.
	 */
	private static final float TIME_TO_LIVE = 1.0f;
	private static final int STATE_FLYING = 0;
	private static final int STATE_DISSOLVING = 1;

	private int mFrame;
	/**
	 * Set to the starting speed, so the speed gains its own initial value each second: a start of
	 * 20 becomes 40 after one second.
	 */
	private final float mAcceleration;
	private float mSpeedY;
	private int mState;

	public ExclamationFx(PastureScene scene, int frameId, float speedY, float scale) {
		super(scene, frameId);
		
		mSpeedY = speedY;
		mAcceleration = speedY;
		mFrame = frameId;
		
		setScale(scale);
		
		// Pulse to 1.1 of the given scale in width and 0.9 in height over 0.5 s, then back to the
		// plain scale; repeats until stopped.
		CCScaleTo growA = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 1.1f*scale, 0.9f*scale);
		CCScaleTo growB = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 1.0f*scale, 1.0f*scale);
		CCSequence growSeq = CCSequence.actions(growA, growB);
		CCRepeatForever growForever = CCRepeatForever.actionWithAction(CCRepeatForever.class, growSeq);
		runAction(growForever);

		mState = STATE_FLYING;
	}
	
	@Override
	protected int getDepth() {
		return mFrame == 15 ? 149 : super.getDepth();
	}

	public void update(float dt) {
		// Checked before mTimeInExistence advances, so the sound plays only on the first update.
		if (mTimeInExistence == 0 && mFrame == 15) {
			// when appearing for the first time, play a nice sound
			Sounds.getInstance().playSoundRandom(
					Sounds.LIST_ACHIEVEMENT_POPUP, false, 
					this, 1.0f, 0f, 90);
		}
		
		mTimeInExistence += dt;
		
		switch (mState) {
			case STATE_FLYING:
				// With a speed of 20, acceleration 20 and dt 0.5, the speed becomes 30 and the
				// height rises by 15.
				mSpeedY += mAcceleration*dt;
				mHeight += mSpeedY*dt;
				if (mTimeInExistence > TIME_TO_LIVE) {
					mState = STATE_DISSOLVING;
					// Stops the endless pulse so it cannot keep resetting the scale while the
					// shrink to zero runs over 0.5 s.
					stopAllActions();
					CCScaleTo animation = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.5f, 0f, 0f);
					runAction(animation);
				}
				break;
			case STATE_DISSOLVING:
				if (scaleX() <= 0f) {
					stopAllActions();
					unscheduleUpdate();
					// Returning skips the position update for a node that is already detached.
					removeFromParentAndCleanup(true);
					return;
				}
		}
		
		forcePositionUpdate();
	}

	/**
	 * Returns the inherited mScreenPos field as this sound source's position.
	 */
	public CGPoint getScreenPosition() {
		return mScreenPos;
	}

	public void releaseSound(AbstractAudioPlayer sound) {
		// nothing to release here
	}
}
