/*
 * Shows a sign prop on the map that opens a popup when it is tapped and disappears once its sign
 * is finished. Touch methods track drag distance so that only a short tap on release opens a
 * popup; the popup type depends on the sign id. Each frame, update reads the sign's state. A new
 * sign emits exclamation effects. A solved sign shows a checkmark and shrinks one second later. A
 * done or gone sign shrinks and then returns false. onSpawn builds the icon child sprite that
 * solveSign later changes, and onDespawn writes the final state back to the sign.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.player.challenges.ChallengePopup;
import com.hg.cloudsandsheep.player.signs.FacebookInvitePopup;
import com.hg.cloudsandsheep.player.signs.Sign;
import com.hg.cloudsandsheep.player.signs.SignManager;
import com.hg.cloudsandsheep.player.signs.SignPopup;
import com.hg.cloudsandsheep.player.signs.WelcomePopup;
import com.hg.cloudsandsheep.sound.Sounds;

public class SignProp extends ProtoProp {

	private Sign mSign;
	/**
	 * 625 is 25 squared, so a drag longer than 25 units cancels the tap.
	 */
	private static final float TAP_SQUARE_DISTANCE = 625;
	SignManager mSignManager;
	CCSprite mAnimSprite;
	private float mDragX, mDragY;

	private static final float TIME_UNTIL_SHRINK = 1;
	
	private static final float TIME_TO_NEXT_FX = 0.5f;
	private boolean mSolved = false;
	private float mTime = 0;
	private float mTimeToNextFx = TIME_TO_NEXT_FX;
	
	public SignProp(PropSprite sprite, Sign sign) {
		super(sprite, true);
		mSign = sign;
		mRandomValue = mSign.getSignId();
		mSignManager = mSprite.mScene.signManager;
		

		setDefaultFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_1.png"));
	}
	
	@Override
	public boolean onTouchTap(float x, float y) {
		if (!mSprite.mIsShrinking) {
			// Resetting the drag totals clears the infinity marker left by an earlier cancelled
			// drag.
			mDragY = mDragX = 0;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onTouchDrag(float x, float y) {
		if (!Float.isInfinite(mDragX)) {
			mDragX += x;
			mDragY += y;
			if (mDragX*mDragX+mDragY*mDragY > TAP_SQUARE_DISTANCE) {
				// Infinity marks the gesture as cancelled for the rest of the drag and for the
				// release.
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}

	@Override
	public void onTouchRelease() {
		if (!Float.isInfinite(mDragX) && !mSprite.mIsShrinking) {
			Popup popup = null;
			switch (mSign.getState()) {
				case Sign.STATE_NEW:
				case Sign.STATE_DONE_EARLY:
					mSign.onPopup();
				break;
			}
			
			
			switch (mSign.getSignId()) {
				case 0:
					popup = new WelcomePopup(mSprite.mScene, mSign);
				break;
				case 28:
					System.out.println("SIGN_ID_CHALLENGE=========="+MainGroup.getInstance().paymentinform.getSelectPayment());
					
					// While unlockLevel is false, the flag is set and message 3 is sent only once;
					// the method then returns with no popup and no bounce.
					if(!MainGroup.getInstance().paymentinform.unlockLevel){
						if(!MainGroup.getInstance().paymentinform.getSelectPayment()){
							MainGroup.getInstance().paymentinform.setSelectPayment(true);
							MainGroup.getInstance().paymentinform.mHandler.sendEmptyMessage(3);
						}
						return;
					}
					popup = new ChallengePopup(mSprite.mScene, null);
				break;
				case 37:
					popup = new FacebookInvitePopup(mSprite.mScene, mSign);
				break;
				default: 
					popup = new SignPopup(mSprite.mScene, mSign);
				break;
			}
			
			mSignManager.startPopup(popup);
			
			// Stops the repeating swing, then resets scale and shadow to their resting values
			// before bouncing.
			mSprite.stopAllActions();
			mSprite.mShadow.stopAllActions();
			// -0.2 is the resting shadow scale; the swing in startAnimation moves it between -0.22
			// and -0.18.
			mSprite.mShadow.setScaleY(-0.2f);
			mSprite.startBounce(true);
			mSprite.setScale(1);
		}
	}
	
	@Override
	public int getType() {
		return 7;
	}
	
	@Override
	public void dieAndShrink() {
		mSprite.mIsShrinking = true;
		mSprite.scheduleUpdate();
	}

	private void solveSign() {
		mSprite.stopAllActions();
		mSprite.setScale(1);
		
		mSprite.mShadow.stopAllActions();
		mSprite.mShadow.setScaleY(-0.2f);
		
		mAnimSprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_checkmark_small.png"));
		mAnimSprite.setScale(1);
		// Restarting mTime makes TIME_UNTIL_SHRINK count from the moment of solving, and mSolved
		// ensures this runs once.
		mTime = 0;
		mSolved = true;
		mSprite.startBounce(false);
	}

	@Override
	public boolean update(float dt) {
		mTime += dt;
		
		// update fx
		switch (mSign.getState()) {
		case Sign.STATE_NEW:
			mTimeToNextFx -= dt;
			// Every 0.5 s an effect spawns up to 5 units left or right of the sign, 25 to 35 units
			// high.
			if (mTimeToNextFx <= 0) {	
				mSprite.mScene.spawnExlamationFx((mSprite.mWorldPosition.x - 5f) + mSprite.mScene.random.nextFloat()*10f, 
						mSprite.mWorldPosition.y, 25f + mSprite.mScene.random.nextFloat()*10f, 14, 10, 0.5f);
				mTimeToNextFx = TIME_TO_NEXT_FX;
			}
			
			if (mTime > 30) {
				
				if (mSign.isImportant() && mSignManager.getPopup() == null) {
					// Every 30 s an important sign calls onTouchTap, which here only clears the
					// drag totals; the timer resets whether or not the sign is important.
					onTouchTap(0, 0);
				}
				
				mTime = 0;
			}
			
			return true;
		case Sign.STATE_SOLVED:
			if (!mSolved) {
				solveSign();
			}
			
			if (mTime < TIME_UNTIL_SHRINK) {
				return true;
			} else {
				// before we kill it, save it state
				dieAndShrink();
				// After this the sign is DONE and already shrinking, so the next update returns
				// false.
				mSign.setState(Sign.STATE_DONE);
				Sounds.getInstance().playSoundRandom(Sounds.LIST_SIGN_DISAPPEAR, false, mSprite, 1, 0, 83);
				return true;
			}
		case Sign.STATE_DONE:
		case Sign.STATE_GONE:
			// The first pass starts the shrink and plays the sound; later passes return false.
			if (!mSprite.mIsShrinking) {
				dieAndShrink();
				Sounds.getInstance().playSoundRandom(Sounds.LIST_SIGN_DISAPPEAR, false, mSprite, 1, 0, 83);
				return true;			
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public void onDespawn() {
		// A sign that was solved but not yet shrunk is finished here; done or gone signs stay as
		// they are; any other state becomes STATE_UNLOCKED.
		switch (mSign.getState()) {
		case Sign.STATE_SOLVED:
			if (!mSolved) {
				solveSign();
			}
			mSign.setState(Sign.STATE_DONE);
			break;
		case Sign.STATE_DONE:
		case Sign.STATE_GONE:
			break;
		default: 
			mSign.setState(Sign.STATE_UNLOCKED);
		}
		
	}
	
	@Override
	public void onSpawn() {
		super.onSpawn();
		
		// The sign's onSpawn runs before its icon frame is read below.
		mSign.onSpawn();
		
		// ANIMATION
		mAnimSprite = CCSprite.spriteWithSpriteFrame(mSign.getIconFrame());
		mAnimSprite.setAnchorPoint(0.5f, 0);
		// Anchored at bottom-centre, the icon stands at the middle of the sign, one unit above its
		// base.
		mAnimSprite.setPosition(mSprite.contentSize().width/2, 1);
		mSprite.addChild(mAnimSprite);
		
		switch (mSign.getState()) {
		case Sign.STATE_SOLVED:
		case Sign.STATE_DONE:
			// directly set solved
			mAnimSprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_checkmark_small.png"));
			mAnimSprite.setScale(1);
			break;
		default:
			startAnimation();
			Sounds.getInstance().playSoundRandom(Sounds.LIST_SIGN_APPEAR, false, mSprite, 1, 0, 83);
			break;
		}
		
		mSprite.scheduleUpdate();
	}
	
	/**
	 * The sign's Y scale swings between 1.1 and 0.9, half a second each way, with sine easing,
	 * forever. The shadow swings by the same 10% around its resting scale of -0.2, and its
	 * negative Y scale draws it flipped.
	 */
	private void startAnimation() {
		// Scale prop
		{
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, 1.1f);
			CCActionEase.CCEaseSineInOut easeUp = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleUp);

			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, 0.9f);
			CCActionEase.CCEaseSineInOut easeDown = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleDown);

			CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(easeUp, easeDown);
			CCAction.CCRepeatForever permanentSwinging = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, sequence);

			mSprite.runAction(permanentSwinging);
		}
		// Scale shadow
		{
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, -0.22000001f);
			CCActionEase.CCEaseSineInOut easeUp = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleUp);

			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, -0.17999999f);
			CCActionEase.CCEaseSineInOut easeDown = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleDown);

			CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(easeUp, easeDown);
			CCAction.CCRepeatForever permanentSwinging = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, sequence);

			mSprite.mShadow.runAction(permanentSwinging);
		}
	}

}
