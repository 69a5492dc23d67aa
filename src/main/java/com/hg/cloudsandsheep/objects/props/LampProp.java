/*
 * A street lamp that switches its light on each tap. onSpawn lays a lamp2 overlay over the base
 * lamp1 frame, adds a faint black copy of it to the shadow node, and then applies the current
 * state. When lit, the overlay loops between lamp3 and lamp4 every quarter second; when off, it
 * shows lamp2 without animation. Only the on/off flag is saved.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LampProp extends ProtoProp {

	private CCSprite mLampSprite = null;
	/**
	 * Whether the light is on. read only sets this flag, and the overlay follows it at the next
	 * updateLight call, such as the one in onSpawn.
	 */
	private boolean mActive = false;
	/**
	 * Level time of the last tap, used to drop repeated taps.
	 */
	private float mTimeOfLastTap = 0;
	
	public LampProp(PropSprite sprite) {
		super(sprite, true);
		
		setDefaultFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("lamp1.png"));
	}
	
	public void onSpawn() {
		super.onSpawn();
		
		// Lamp sprite
		mLampSprite = CCSprite.spriteWithSpriteFrameName("lamp2.png");
		mLampSprite.setAnchorPoint(0, 0);
		mSprite.addChild(mLampSprite);
		
		// Lamp glow shadow
		final CCSprite shadowSprite = CCSprite.spriteWithSpriteFrameName("lamp2.png");
		shadowSprite.setAnchorPoint(0, 0);
		shadowSprite.setColor(0, 0, 0); // black
		shadowSprite.setOpacity(50);
		shadowSprite.setOpacityModifyRGB(true);
		mSprite.mShadow.addChild(shadowSprite);
		
		updateLight();
	}
	
	private void switchLight() {
		mActive = !mActive;
		updateLight();
	}
	
	/**
	 * Needs mLampSprite, so it must not run before onSpawn.
	 */
	private void updateLight() {
		
		if (mActive) {
			CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
			mLampSprite.setDisplayFrame(cache.spriteFrameByName("lamp3.png"));
			// Stopping first keeps an earlier loop from running alongside the new one.
			mLampSprite.stopAllActions();
			
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(2);
			frames.add(cache.spriteFrameByName("lamp3.png"));
			frames.add(cache.spriteFrameByName("lamp4.png"));
			
			final CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1f/4f);
			final CCAction.CCRepeatForever rep = (CCAction.CCRepeatForever) (CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation)));
			
			
			mLampSprite.runAction(rep);
		} else {
			mLampSprite.stopAllActions();
			mLampSprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("lamp2.png"));
		}
	}
	
	public boolean onTouchTap(float x,float y) {
		float timenow = mSprite.mScene.getTimeInLevel(); 
		// A second tap reported at the same level time is ignored, so one touch cannot switch the
		// light on and straight off again.
		if (timenow != mTimeOfLastTap)
			switchLight();
		mTimeOfLastTap = timenow;
		return super.onTouchTap(x,y);
	}

	@Override
	public int getType() {
		return 21;
	}
	
	public void write(final DataOutputStream stream) throws IOException {
		stream.writeBoolean(mActive);
	}
	
	public void read(final DataInputStream stream) throws IOException {
		mActive = stream.readBoolean();
	}

}
