package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.FlowerProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;
import java.util.HashSet;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject,
		IInteractiveObject, Shadow.IShadowRecipient, ISoundObject,
		ISheepConstants, ISheepPermissions {
	
	// Attributes
	
	int mState;
	int mType;
	
	int mDirection;
	
	private float mTimeInState;
	
	private float mTimeWasTapped;
	
	boolean mIdleWalking;
	
	private SheepGraphics.SheepAnimation	mCurrentAnimIdle;
	private SheepGraphics.SheepAnimation	mDefaultAnim;
	
	private boolean mIgnoreCollisions;
	private boolean mIgnorePositionUpdates;
	
	private CGGeometry.CGPoint mTarget;
	private CGGeometry.CGPoint mCurrentStep;
	private float 	mCurrentAngle;	
	
	private CGGeometry.CGPoint	mWorldPosition;
	private float mGrowFactor;
	private float mDangleHeight;
	private float mHeightToLift;
	
	private float mSpeedFallingX;
	private float mSpeedFallingY;
	
	private float mScreenOffsetX;
	private float mScreenOffsetY;
	
	private HapticPlayer mHapticLoop;
	
	private boolean mHurtWithLightning;
	private int 	mLastFlashID;
	
	PropSprite		mConsumeObject;
	
	PastureScene 	mScene;
	
	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	private HashSet<Integer> mAnimRunningSet;
	SheepGraphics 			mAnimationSupply;
	private CCSpriteFrame	mDefaultFrameBody;
	private CCSpriteFrame 	mDefaultFrameEyes;
	private CCSpriteFrame 	mDefaultFrameHead;
	
	private CCSprite mShadow;
	private CCSprite mEyes;
	
	private CCNode 			mItemAnimExtra;
	
	private boolean mResetFrames;
	private boolean mResetEyes;
	
	private float mTimeIdleAnim;
	private int mIdleAnim;
	final SheepMind mMind;
	
	private SheepWalkPath mPath;

	boolean mDrenchUpdate;
	
	private boolean mIsLookingIntoCamera;
	
	private SheepGraphics.SheepAnimation mAnimationScheduled;
	
// CLASS IMPLEMENTATION ========================================================
	
	private boolean animationHasActions(SheepGraphics.SheepAnimation animation) {
		return (animation.tag & 1) != 0 ||
				(animation.tag & 2) != 0 ||
				(animation.tag & 4) != 0 ||
				(animation.tag & 8) != 0 ||
				(animation.tag & 0x10) != 0;
	}
	
	private boolean animationIsRunning(SheepGraphics.SheepAnimation animation) {
		// An animation counts as running if the node still holds an action with its tag, or if its
		// tag is in mAnimRunningSet, which tracks animations without a live action.
		return getActionByTag(animation.tag) != null ? true : mAnimRunningSet.contains(animation.tag);
	} 
	
	private void animationStop(int id, boolean reset) {
		SheepGraphics.SheepAnimation ansi = mAnimMap.get(id);
		
		animationStop(ansi, reset);
	}
	
	private void animationStop(SheepGraphics.SheepAnimation ansi, boolean reset) {
		// A scheduled animation that never started only has its schedule cleared; no actions are
		// stopped and no frame or eye reset is requested.
		if (mAnimationScheduled == ansi) {
			mAnimationScheduled = null;			
		}
		else {
			// Reset requests accumulate with OR, so a later stop with reset false never cancels an
			// earlier pending reset.
			mResetFrames |= reset; 
			mResetEyes |= reset;
			
			stopActionByTag(ansi.tag);
			mAnimRunningSet.remove(ansi.tag);
		}
	}
	

	/**
	 * Idle animations alternate with pauses: one timer expiry stops the current idle animation,
	 * the next one picks a new one. Each pause lasts 2 to 5 seconds.
	 */
	private void updateIdleAnims(float dt) {
		mTimeIdleAnim -= dt;
		if (mTimeIdleAnim <= 0.0f) {	
			mTimeIdleAnim = 2.0f + mScene.random.nextFloat() * 3.0f;
			mIsLookingIntoCamera = false;
			
			if (mIdleAnim != 0) {
				mIdleAnim = 0;
				
				if (mCurrentAnimIdle != null) {
					animationStop(mCurrentAnimIdle, true);
					resetContentPositions();
					resetEyes();
										
					mCurrentAnimIdle = null;
					
					stopSound(0);
				}
			}
			else {
				mIdleAnim = 1;
				
				int animID = -1;
				// Each list row is {animation id, weight}. The pick is a weighted draw, e.g.
				// weights 3 and 1 give the first id three times in four.
				int[][] idleListAff = getAffectionList();
				int[][] idleListCond = getConditionList();
				
				int poolSize = 0;
				
				
				switch (mMind.getCondition()) {
					
				case 2:
				case 5:
				case 6:
				case 8:
				case 10:
				case 12:
				case 13: {
					// only the condition list is drawn from
					int n = idleListCond.length;
					for (int i=0; i<n; i++) {
						poolSize += idleListCond[i][1];
					}
					// nextInt throws if poolSize is 0, so the condition list must hold at least
					// one positive weight for these conditions.
					int rnd = mScene.random.nextInt(poolSize);
					for (int i=0; i<n; i++) {
						rnd -= idleListCond[i][1];				
						if (rnd < 0) {
							animID = idleListCond[i][0];
							
							break;
						}
					}
					
					break;
				}
				
				default: {
					// weighted pick over the affection list followed by the condition list
					int n = idleListAff.length;
					int m = idleListCond.length;
					
					for (int i=0; i<n+m; i++) {
						if (i < n) {
							poolSize += idleListAff[i][1];
						}
						else {
							poolSize += idleListCond[i-n][1];
						}
					}
					// Both lists together must have a positive total weight, or nextInt throws.
					int rnd = mScene.random.nextInt(poolSize);
					
					for (int i=0; i<n+m; i++) {
						int value;
						int animIdCur;
						
						if (i < n) {
							value = idleListAff[i][1];
							animIdCur = idleListAff[i][0];
						}
						else {
							value = idleListCond[i-n][1];
							animIdCur = idleListCond[i-n][0];
						}
						
						rnd -= value;				
						if (rnd < 0) {
							animID = animIdCur;
							
							break;
						}
					}
				}
				}
								
				// The sound and state effects are keyed on the id before the drenched
				// substitution, so a drenched sneeze still plays the sneeze sound.
				onIdleAnimationStart(animID);
				
				animID = replaceAnimationId(animID);
				
				// The id must be present in mAnimMap; a missing id leaves mCurrentAnimIdle null
				// and the duration read below fails.
				mCurrentAnimIdle = mAnimMap.get(animID);
				
				// a finite animation duration replaces the random idle time
				if (!Float.isInfinite(mCurrentAnimIdle.duration)) {
					mTimeIdleAnim = mCurrentAnimIdle.duration;
				}
				
				resetEyes();
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
		}
	}
	
	/**
	 * While drenched, ids 54 and 55 map to 66 and 60; all other ids pass through unchanged.
	 */
	private int replaceAnimationId(int animID) {
		if (this.isDrenched()) {
			switch (animID) {
				case 54: animID = 66; break;
				case 55: animID = 60; break;
			}
		}
		
		return animID;
	}
	
	private void onIdleAnimationStart(int animID) {
		switch (animID) {
			case 34: {
				playSound(Sounds.LIST_SHEEP_UNHAPPY, 0, 0.5f, 30);
				break;
			}
			case 35: {
				playSound(Sounds.LIST_SHEEP_ANGRY, 0, 0.5f, 30);
				// Angry or snorting idles move affection by +1.6666666, and happy ones by
				// -1.6666666. Id 55 moves it by -3.3333333 and also switches to state 24.
				changeAffection(1.6666666f, 0);
				break;
			}
			case 44:
				this.mIsLookingIntoCamera = true;
				// falls through
			case 36:
			case 55: {
				playSound(Sounds.LIST_SHEEP_HAPPY, 0, 0.5f, 30);
				
				if (animID == 55) {
					setState(24);
					this.changeAffection(-3.3333333f, 0);
				} else {
					changeAffection(-1.6666666f, 0);
				}
				
				break;
			}
			case 42: {
				mIsLookingIntoCamera = true;
				break;
			}
			case 43: {
				
				mIsLookingIntoCamera = true;
				
				playSound(Sounds.LIST_SNORT, 0, 0.5f, 30);
				
				changeAffection(1.6666666f, 0);
				break;
			}
			case 46: {
				
				playSound(Sounds.LIST_HUNGRY, 0, 0.75f, 30);
				
				break;
			}
			case 51: {
				
				playSound(Sounds.LIST_OVERHEATED, 0, 0.25f, 30);
				break;				
				
			}
			case 52: {
				
				playSound(Sounds.LIST_SHIVERING, 0, 0.25f, 30);
				break;
				
			}
			case 53: {
				
				playSound(Sounds.LIST_POISONED, 0, 0.5f, 30); 
				
				break;				
			}
			case 54: {
				playSound(Sounds.LIST_SNEEZE, 0, 0.5f, 30);
				break;
			}
			case 84:
			case 85: {
				setState(26);
				break;
			}
		}
		
	}
	
	private void resetEyes() {
		mEyes.setPosition(35.0f, 35.0f);
		mEyes.setAnchorPoint(0.5f, 0.5f);
	}
	
	private void updateCurrentStep() {
		// The step points at the current path waypoint. If the sheep already stands on it, d is 0
		// and the step becomes NaN.
		float dx = mPath.mCurrentX-mWorldPosition.x;
		float dy = mPath.mCurrentY-mWorldPosition.y;

		float d = FloatMath.sqrt(dx*dx+dy*dy);
		
		float s = mMind.getSpeedFactor();
		// Vertical speed is 27 against 30 horizontally, both scaled by the mind's speed factor.
		// For example, factor 1 with dx=3, dy=4 gives a step of (18, 21.6).
		mCurrentStep.set((30.0f*s)*dx/d, (27.0f*s)*dy/d);
	}
	
	boolean setTargetProp(PropSprite targetObject) {
		CGGeometry.CGPoint oPos = targetObject.getWorldPosition();
		
		float offX = oPos.x;
		
		if (mWorldPosition.x > oPos.x) {
			// The sheep stands beside the prop, on the side it comes from, at (half width + 20) *
			// 0.8. For example, a 100 wide prop gives an offset of 56.
			offX += (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		else {
			offX -= (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		
		// switch to the other side of the prop when too close to the pasture edge
		if (offX <= 50.0f) {
			offX = oPos.x + (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		else if (offX >= mScene.getPastureWidth()-50.0f) {
			offX = oPos.x - (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		
		setTarget(offX, oPos.y, true);
		
		return true;
	}
	
	public void setTarget(float x, float y) {
		setTarget(x, y, true);
	}
	
	/**
	 * Only x is clamped to the pasture boundary; y is used as given. With addPathOption the path
	 * is plotted from the current position, otherwise it goes straight to the target.
	 */
	public void setTarget(float x, float y, boolean addPathOption) {
		mTarget.set(x, y);
		
		float w = contentSize().width;
		
		mTarget.x = mScene.boundaryCorrected(x, y, w/2.0f, w/2.0f);
		
		if (mPath == null) {
			mPath = new SheepWalkPath(this);
		}
		
		if (addPathOption) {
			mPath.plot(mWorldPosition.x, mWorldPosition.y, mTarget.x, mTarget.y);
		}
		else {
			mPath.set(mTarget.x, mTarget.y);
		}
		
		updateCurrentStep();
		
		// A target within half a unit on both axes counts as reached, and the sheep goes to state
		// 1. An idle sheep (state 1) first passes through state 19; a sheep already in state 2
		// only turns.
		if (Math.abs(mTarget.x-mWorldPosition.x) < 0.5f && Math.abs(mTarget.y-mWorldPosition.y) < 0.5f) {
			setState(1);
		}
		else {
			if (mState == 1) {
				setState(19);
			}
			else if (mState != 2) {
				setTargetDirection();
				setState(2);
			}
			else {
				setTargetDirection();
			}
		}
	}
	
	private void setTargetDirection() {
		int dirPrev = mDirection;
		
		float px = mPath.mCurrentX;
		if (px > mWorldPosition.x) {
			mDirection = 1;
		}
		else if (px == mWorldPosition.x) {
			// When the waypoint is vertically aligned, the facing is kept, so a purely vertical
			// move does not flip the sprite.
			mDirection = mDirection; // keep the current direction
		}
		else {
			mDirection = -1;
		}
		
		if (dirPrev != mDirection) {
			// The scale is refreshed only when the facing actually changed.
			forceScaleUpdate();
		}
	}
	
	@Override
	public CGGeometry.CGPoint getWorldPosition() {
		return mWorldPosition;
	}
	
	/**
	 * State 15 is terminal: once it is reached, no other state can be entered.
	 */
	private void setState(int state) {
		
		if (mState == 15) {
			return;
		}
		
		// A pending scheduled animation belongs to the old state and is dropped before leaving it.
		mAnimationScheduled = null;
		
		// onLeaveState returns false where the next state continues the current visuals; then
		// animations, content positions and eyes are left untouched.
		if (onLeaveState(mState, state)) {
			resetContentAnimations();
			resetContentPositions();						
			
			setEyeVisibility(state);
			
			mResetEyes = true;
		}
		
		mIgnoreCollisions = false;
		mIgnorePositionUpdates = false;		
		
		int stateOld = mState; 
		
		mState = state;
		mTimeInState = 0.0f;
		
        mDrenchUpdate = false;
        
        this.checkNameVisibility();		
		
		// mState is already the new state when onEnterState runs, so handlers see the updated
		// state.
		onEnterState(stateOld, mState);
	}
	
	private boolean onLeaveState(int oldState, int nextState) {
		boolean returnBool = true;
		
		this.mIsLookingIntoCamera = false;
		
		switch (oldState) {
			case 1: {
				switch (nextState) {
					case 4:
						mTimeWasTapped = mTimeInState;
						// falls through
					case 19:
					case 24:
					case 26:
						returnBool = false;
						break;
				}
				stopSound(1);
				this.mIdleWalking = true;
				break;
			}
			case 2: {
				if (nextState != 2) {
					animationStopTag(mDefaultAnim.tag);
					
					// Leaving the walk state collapses the target onto the current position, so a
					// stale target is not resumed later.
					mTarget.set(mWorldPosition); // <- target = current position
				}
				
				if (nextState == 4) {
					mTimeWasTapped = mTimeInState;
					returnBool = false;
				}
				break;
			}
			case 3: {
				mMind.mIsBusy = false;
				
				returnBool = false;
				
				if (nextState != 5) {
					animationStop(8, true);
					animationStop(62, true);
					
					mCurrentAngle = 0.0f;
					// The screen offset built up while carried is folded into the world position
					// before it is zeroed, so the sheep does not jump on release.
					mWorldPosition.x += mScreenOffsetX;
					mScreenOffsetX = 0.0f;
				}
				
				mHeightToLift = 0.0f;
				mDangleHeight = 0.0f;
				
				setFlying(false);
				break;
			}
			case 4: {
				if (nextState != 3 &&
					nextState != 5) {
					mCurrentAngle = 0.0f;
				}
				
				if (nextState == 4) {
					returnBool = false;
				}
				
				animationDefaultSet(getDefaultSetByNeedConditions());
				
				mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
				mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
				break;
			}
			case 5: {
				mMind.mIsBusy = false;
				
				if (nextState == 3) {
					returnBool = false;
					
					// Content positions are reset only if a carry animation actually ran, before
					// those animations are stopped.
					if (mAnimRunningSet.contains(mAnimMap.get(9).tag) || mAnimRunningSet.contains(mAnimMap.get(59).tag)) {
						resetContentPositions();
					}
					
					animationStop(9, true);
					animationStop(59, true);
				}
				else {
					animationStop(9, true);
					animationStop(8, true);
					animationStop(59, true);
					animationStop(62, true);
					
					mCurrentAngle = 0.0f;
					mWorldPosition.x += mScreenOffsetX;
					mScreenOffsetX = 0.0f;
				}
				
				mCurrentAnimIdle = null;
				
				setFlying(false);
			
				break;
			}
			case 6: {
				mMind.mIsBusy = false;
				
				if (nextState != 1) {
					animationDefaultSet(getDefaultSetByNeedConditions());
				}
				
				animationStop(10, true);
				animationStop(61, true);
				
				stopSound(0);
				stopSound(1);
				stopSound(2);
				
				break;
			}
			case 7:
			case 8:
			case 9:
			case 10:
			case 11: {
				returnBool = onLeaveStateTailShot(oldState, nextState);
				break;
			}
			case 12: {
				
				if (mHurtWithLightning) {	
					
					// A lightning hit costs 15 health for types that can charge a flash and 30 for
					// others, and always grants 25 energy.
					if (canChargeFlash(mType)) {
						mMind.reduceHealthBy(15.0f);
					} else {
						mMind.reduceHealthBy(30.0f);
					}
					mMind.gainEnergyBy(25.0f);
				}
				
				addOverlayFx(5, 3.0f+(float)Math.random()*4.0f);
				
				stopSound(0);
				
				// The lightning controller is told the strike ended for this flash id regardless
				// of whether the sheep was hurt.
				mScene.lightningController.informSheepStrikeEnd(mLastFlashID);
				
				break;
			}
			case 13:
			case 23: {
				if (mMind.mExecutingUserIntent) {
					mScene.signManager.solveSign(25, mConsumeObject.getWorldPosition().x, mConsumeObject.getWorldPosition().y, 20.0f);
				}
				if (mConsumeObject.prop instanceof FlowerProp) {
					mScene.signManager.solveSign(10, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY+20.0f);
				}
				// The consumed object is kept when moving between the two consume states, and the
				// visuals are kept on re-entering the same one.
				if (nextState != 13 && nextState != 23) {
					mConsumeObject = null;
				}
				else if (nextState == oldState) {
					returnBool = false;
				}
				stopSound(1);
				break;
			}
			case 14: {
				returnBool = false;
				break;
			}
			case 16: {
				stopSound(0);
				mScene.signManager.solveSign(24, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY+20.0f);
				if (mMind.mToySheep != null) {
					// The toy's interactor is cleared only if it is still this sheep, so another
					// sheep's claim is not wiped.
					if (mMind.mToySheep.getInteractor() == this) {
						mMind.mToySheep.setInteractor(null);
						mMind.mToySheep = null;
					}
					mMind.mIsBusy = false;
				}
				break;
			}
			case 17: {
				if (mMind.mSignificantOther != null) {
					// The partner's link is cleared only if it still points back at this sheep.
					if (mMind.mSignificantOther.mMind.mSignificantOther == this) {
						mMind.mSignificantOther.mMind.mSignificantOther = null;
					}
					mMind.mIsBusy = false;
					mMind.mSignificantOther = null;
				}
				break;
			}
			case 19: {
				setTargetDirection();
				break;
			}
			case 20: {
				if (nextState != 21) {
					mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
					animationStop(23, true);
					animationStop(67, true);
					break;
				}
				returnBool = false;
				break;
			}
			case 21: {
				stopSnoreSound();
				fadeOutOverlayFx();
				
				break;
			}
			case 22: {
				if (nextState != 1) {
					animationDefaultSet(getDefaultSetByNeedConditions());
				}

				animationStop(10, true);
				animationStop(61, true);

				break;
			}
			case 24: {
				if (nextState != 1) {
					returnBool = true;
				}
				else {
					returnBool = false;
				}
				
				mScreenOffsetY = 0.0f;
				updateShadow();
				mMind.mIsBusy = false;
				
				setFlying(false);
				break;
			}
			case 25: {
				mMind.mIsBusy = false;
				
				// Leaving this state early still finishes growth, so the sheep is never left
				// partly grown.
				if (mGrowFactor < 1.0f) {
					mGrowFactor = 1.0f;
					growUp();
					scaleUpdate();
				}				
				break;
			}
			case 26: {
				if (nextState != 1) {
					returnBool = true;
				}
				else {
					returnBool = false;
				}
				
				updateShadow();
				mMind.mIsBusy = false;
				
				if (mHapticLoop != null) {
					mHapticLoop.stop();
					mHapticLoop = null;
				}
				break;
			}
			case 28: {
				mMind.mIsBusy = false;
				
				if (mItemAnimExtra != null) {
					mItemAnimExtra.removeFromParentAndCleanup(true);
				}
				break;
			}
			case 29: {
				mMind.mIsBusy = false;
				
				animationStop(91, true);
				animationStop(92, true);
				
				if (nextState != 4 && nextState != 3	&& nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				mItemAnimExtra.removeFromParentAndCleanup(true);
				
				setFlying(false);
				break;
			}
			case 30: {
				mMind.mIsBusy = false;
				mScreenOffsetY = 0.0f;
				mIgnorePositionUpdates = false;
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemPool) {
					((ItemPool)mMind.mInteractItem.gameItem).setSheep(null);
					mMind.mInteractItem = null;
				}
				mShadow.setVisible(true);
				changeAffection(0.0f, 7);
				break;
			}
			case 31: {
				mMind.mIsBusy = false;
				mScreenOffsetY = 0.0f;
				mSpeedFallingX = 0.0f;
				mSpeedFallingY = 0.0f;
				
				setFlying(false);
				break;
			}
			case 32: {
				mScene.sheepTracker.removeDancingSheep();
				mIgnoreCollisions = false;
				
				animationStop(95, true);
				animationStop(96, true);
				animationStop(97, true);
				animationStop(98, true);
				break;
			}
			case 33: {
				switch (nextState) {
					case 4:
						mTimeWasTapped = mTimeInState;
						// falls through
					case 19:
					case 24:
					case 26:
						returnBool = false;
						break;
				}
				stopSound(1);
				this.mIdleWalking = true;
				break;
			}
			case 34: {
				mMind.mIsBusy = false;
				if (nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemTrampoline) {
					mMind.mInteractItem = null;
				}
				
				break;
			}
			case 35: {
				mMind.mIsBusy = false;
				
				if (nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				setFlying(false);
				
				break;
			}
			case 36: {
				mMind.mIsBusy = false;
				
				animationStop(101, true);
				
				if (nextState != 4 && nextState != 3 && nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				mItemAnimExtra.removeFromParentAndCleanup(true);
				
				setFlying(false);
				
				// restore the default animation
				mDefaultAnim = getDefaultSetByNeedConditions();
				animationScheduleSet(mDefaultAnim, 30);
				
				animationDefaultSet(mDefaultAnim);
				break;
			}
			
			case 37:
			case 38:
			case 39:
			{
				returnBool = onLeaveStateSled(oldState, nextState);
				break;
			}
		}
		
		return returnBool;
	}
	
	
	
}
