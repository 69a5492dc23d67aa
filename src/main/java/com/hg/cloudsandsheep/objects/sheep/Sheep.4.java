package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;
import java.util.ArrayList;
import java.util.Iterator;

public class Sheep extends CCSprite implements IPastureObject,
		ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient,
		ISoundObject, ISheepConstants, ISheepPermissions {

	// Lightning timing and range
	public static float TIME_STRUCK_BY_LIGHTNING = 0.8f;
	public static float TIME_LIGHTNING_PASS_FACTOR = 0.2f;
	public static float LIGHTNING_PASS_RADIUS = 50f;

	private float mTimeWasTapped; // time since the sheep was picked up
	private int mTouchState;

	// Scene and child sprites
	PastureScene mScene;
	private LabelTTF mNameLabel;
	private CCSprite mHead;
	
	private CGGeometry.CGPoint mWorldPosition;
	
	private CCSpriteFrame mDefaultFrameBody;
	
	//Lightning variables
	private int mLastFlashID;
	private int mLightningCharge;
	private int mLastLightningSource;
	
	//Sound object variables
	private float mTimeNextSnoreSound;
	
	//Animation system variables
	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	private SheepGraphics.SheepAnimation mDefaultAnim;
	boolean mDrenchUpdate,mIdleWalking;
	private SheepGraphics.SheepAnimation mMergedAnimation;
	private float mTimeToNextMove;
	private float mTimeSinceLastBlink;
	SheepGraphics mAnimationSupply;
	private SheepWalkPath mPath;
	private CGGeometry.CGPoint mCurrentStep;
	int mDirection;
	private int mIdleAnim;

	private CGGeometry.CGPoint mTarget;
	private boolean mIgnorePositionUpdates;
	
	//Scaling and falling variables
	private float mGrowFactor;
	private float mScaleFactor;
	private float mSpeedFallingX, mSpeedFallingY,mCurrentAngle;
	private float mScreenOffsetX;
	private float mHeightToLift;
	
	//Timing variables
	private float mTimeInState;
	private float mTimer;
	final SheepMind mMind;
	
	//Affection
	private int mUsedAffectionState;
	private int mAffectionState;
	PropSprite mConsumeObject;
	private CGGeometry.CGPoint mScreenPos;
	private SheepGraphics.SheepAnimation mCurrentEyeAnim;
	private boolean mHurtWithLightning;
	int mState;
	
	private void updateFall(float dt) {
		if (mCurrentAnimIdle == null) {
			if( isDrenched() ) {
				mCurrentAnimIdle = mAnimMap.get( 59 );
			} else {
				mCurrentAnimIdle = mAnimMap.get( 9 );
			}
			animationStop(8, true);
			animationStop(62, true);
			animationScheduleSet(mCurrentAnimIdle, 30);
		}
		
		// Falling speed as the length of the velocity vector. If both components are zero this is
		// 0 and the asin below divides by zero, giving NaN.
		float speed = FloatMath.sqrt(mSpeedFallingX * mSpeedFallingX + mSpeedFallingY * mSpeedFallingY);
		
		float tempX, tempY;
		
		// tilt the sheep against its horizontal falling direction
		float desiredAngle = -(float) Math.toDegrees(Math.asin(mSpeedFallingX / speed));
		
		desiredAngle = smoothAngle(desiredAngle);	
		
		if (desiredAngle != mCurrentAngle) {
			// The angle eases toward the target by 1% of the gap per call, whatever dt is. From 0
			// toward 30 degrees the first call gives 0.3.
			mCurrentAngle = mCurrentAngle * 0.99f + 0.01f * desiredAngle; 
			this.setRotation(mCurrentAngle);
			
			// shift the screen position so the sheep rotates around its lower end
			tempX = mScreenOffsetX;
			// The lever arm is capped at 5 above the lift height, so a sheep lifted high does not
			// swing its screen offset out very far.
			tempY = Math.min(getScreenOffsetY(), 5 + mHeightToLift);
			mScreenOffsetX = -FloatMath.sin((float) Math.toRadians(mCurrentAngle))
					* (this.contentSize().width/2+tempY);
			
			// only update the position if the offset changed
			if (tempX != mScreenOffsetX) {
				// The old offsets are taken off mScreenPos before doPositionUpdate, so the new
				// offset is applied to the base position instead of stacking on the previous one.
				mScreenPos.x -= tempX;
				mScreenPos.y -= getScreenOffsetY();
				doPositionUpdate();
			}
		}
	}

	private void updateWalking(float dt) {
		// first check if there's even any movement to do
		if (mTarget.x == mWorldPosition.x && mTarget.y == mWorldPosition.y) {
			// nowhere to go, we're done
			setState(1);
		} else {

			boolean endReached = false;
			
			float oldY = mWorldPosition.y;
			// check if the current path point was passed by this step
			double oldDist = (mPath.mCurrentX-mWorldPosition.x)*(mPath.mCurrentX-mWorldPosition.x) +
							 (mPath.mCurrentY-mWorldPosition.y)*(mPath.mCurrentY-mWorldPosition.y);
			mWorldPosition.set(mWorldPosition.x + mCurrentStep.x * dt,
					mWorldPosition.y + mCurrentStep.y * dt);
			double curDist = (mPath.mCurrentX-mWorldPosition.x)*(mPath.mCurrentX-mWorldPosition.x) +
					 		 (mPath.mCurrentY-mWorldPosition.y)*(mPath.mCurrentY-mWorldPosition.y);
			if (oldDist < curDist) {
				// passed the path point, revert the step
				mWorldPosition.set( mWorldPosition.x - mCurrentStep.x * dt, 
						mWorldPosition.y - mCurrentStep.y * dt);
				// head for the next path point
				endReached = !mPath.advanceStep();
				if (!endReached) {
					setTargetDirection();
				}
				// A negative timer makes the turn logic at the end of this method recompute the
				// step on this same call.
				mTimer = -1;
			}
			
			// end of movement reached
			if (endReached) {
				// Snaps exactly onto the target, so a later call sees target equal to position and
				// goes idle.
				mWorldPosition.set(mTarget);
				// did we reach someone?
				boolean foundSheep = false;
				if (mMind.mSignificantOther != null) {
					float dX = Math.abs(mWorldPosition.x - mMind.mSignificantOther.mWorldPosition.x) ;
					float dY = Math.abs(mWorldPosition.y - mMind.mSignificantOther.mWorldPosition.y);
					// Love position: the partner sits 12 to 18 units away horizontally and about
					// 7.2 to 10.8 vertically, which is 15 and 9 give or take 20%.
					if (12.0f <= dX && dX <= 18.0f &&
							7.2000003f <= dY && dY <= 10.8f) {
						int dirFlip = mDirection;
						// face each other depending on the relative position
						if (mWorldPosition.y < mMind.mSignificantOther.mWorldPosition.y) {
							// Both sheep get the same direction value. Because scaleUpdate mirrors
							// on direction, that leaves them facing each other across the offset.
							dirFlip = mWorldPosition.x < mMind.mSignificantOther.mWorldPosition.x ? 
									1 : -1;
						} else {
							dirFlip = mMind.mSignificantOther.mWorldPosition.x < mWorldPosition.x ? 
									1 : -1;
						}
						// only do a graphics update if necessary
						if (mDirection != dirFlip || mMind.mSignificantOther.mDirection != dirFlip) {
							mDirection = dirFlip;
							mMind.mSignificantOther.mDirection = dirFlip;
							forceScaleUpdate();
							mMind.mSignificantOther.forceScaleUpdate();
						}
						// we found a sheep to love!
						setState(16);
						foundSheep = true;
					} else {
						// not in love position, tell the mind that the other sheep is near
						setState(1);
						mMind.informCollision();
						foundSheep = true;
					}
				}
				if (!foundSheep) {
					setState(1);
				}
			}
			forcePositionUpdate();
			// Draw order and scale depend on rounded y, so reordering and rescaling only when the
			// rounded value changes avoids work on every frame.
			if (Math.round(oldY) != Math.round(mWorldPosition.y)) {
				forceScaleUpdate();
			}
		}
		
		// eye animation while walking
		if (mTimeInState > dt) {
			SheepGraphics.SheepAnimation eyeAnim = mAnimMap.get( 4 );
			switch( mMind.getCondition() ) {
			case 2:
			case 6:
			case 10:
			case 12:
			case 13:
				// In these mind conditions the walking eyes are left alone, and no blink runs.
				eyeAnim = null;
				break;
			case 5:
				eyeAnim = mAnimMap.get( 6 );
				break;
			case 8:
				eyeAnim = mAnimMap.get( 50 );
				break;
			default:
				// otherwise the eyes follow the affection state
				switch( mUsedAffectionState ) {
				case 1:	
					eyeAnim = mAnimMap.get( 29 );
					break;
				case 2:
					eyeAnim = mAnimMap.get( 32 );
					break;
				}
				break;
			}
			// chain to blink animation
			if (eyeAnim != null)
			{
				updateEyeAnimation( dt, eyeAnim );
			}
		}
		
		if (mTimer < 0) {
			// always spontaneously turn around a little
			mTimer = 1 + mScene.random.nextFloat ();
			updateCurrentStep();
		} else {
			mTimer -= dt;
		}
	}
	
	private void updateEyeAnimation( float dt, SheepGraphics.SheepAnimation animEye )
	{
		// mTimeSinceLastBlink counts down. While an eye animation runs it holds that animation's
		// duration. Between animations it holds the wait.
		mTimeSinceLastBlink -= dt;
		if (mTimeSinceLastBlink <= 0)
		{
			// no eye animation running yet
			if( mCurrentEyeAnim == null )
			{
				animationScheduleSet(animEye, 30);
				resetEyes();
				mCurrentEyeAnim = animEye;
				mTimeSinceLastBlink = animEye.duration;
			}
			else
			{
				// stop it and wait a random time until the next one
				animationStop(mCurrentEyeAnim, true);
				mCurrentEyeAnim = null;
				// Waits 1 to 8 seconds before the next eye animation.
				mTimeSinceLastBlink = mScene.random.nextFloat() * 7 + 1;
				
			}
		}
	}
	
	public void forceScaleUpdate() {
		if (!mIgnorePositionUpdates) {
			// draw order by depth
			mScene.reorderChild(this, -Math.round(mWorldPosition.y));

			scaleUpdate();
		}
	}
	
	private void scaleUpdate() {

		// Depth scale runs from 1.10 at y = 0 down to 0.85 at full pasture height, then is
		// multiplied by mGrowFactor. For example, half height with grow 0.5 gives 0.4875.
		float fac = 1.10f - 0.25f * mWorldPosition.y / mScene.getPastureHeight();
		fac *= mGrowFactor;
		mScaleFactor = fac;
		// Horizontal mirroring encodes facing. Direction -1 keeps a positive x scale, and any
		// other value flips it. The name label is mirrored the same way.
		if (mDirection == -1) {
			setScaleX(fac);
			if (mNameLabel != null) {
				mNameLabel.setScaleX(fac);
			}
		} else {
			setScaleX(-fac);
			if (mNameLabel != null) {
				mNameLabel.setScaleX(-fac);
			}
		}
		setScaleY(fac);
		// Cancels the grow factor on the head, so a small sheep's head keeps full size relative to
		// the body.
		mHead.setScale(1/mGrowFactor);
		updateShadow();
	}

	//deal with short walking distances
	private void updateIdleMovement(float dt) {
		if (mIdleWalking) {
			// starting conditions met for spontaneous walking?
			if (mTimeToNextMove <= 0 && mTimeInState > dt) {
				// The base wait is 15 to 21 seconds. A need above 50 quarters it. Between 25 and
				// 50 it shrinks linearly, e.g. a need of 37.5 gives factor 0.625. Below -25 it
				// grows up to three times.
				mTimeToNextMove = 15 + 6 * mScene.random.nextFloat();
				// find periods for waiting on the spot based on energy need
				if (mMind.mNeedEnergy > 50) {
					mTimeToNextMove *= 0.25f;
				} else if (mMind.mNeedEnergy > 25) {
					mTimeToNextMove *= (1 - 0.75f * (mMind.mNeedEnergy - 25) / 25);
				} else if (mMind.mNeedEnergy < -50) {
					mTimeToNextMove *= 3;
				} else if (mMind.mNeedEnergy < -25) {
					mTimeToNextMove *= (1 + 2 * (-mMind.mNeedEnergy - 25) / 25);
				}
				setRandomTarget();
			}
			mTimeToNextMove -= dt;
		}
	}

	private void setRandomTarget() {
		CGGeometry.CGSize size = contentSize();
		float borderX1 = size.width / 2;
		float borderX2 = mScene.getPastureWidth() - borderX1;
		float borderLower = mScene.getPastureHeight();
		float borderUpper = 0;
		float minDistanceX = size.width; 
		float maxDistanceX = 0.5f * mScene.getPastureWidth();

		float maxDistanceY = 0.5f * mScene.getPastureHeight();

		float dirX, dirY;

		// select direction, away from a border or random otherwise
		if (mWorldPosition.x == borderX1) {
			dirX = 1; // can only walk to the right
		} else if (mWorldPosition.x == borderX2) {
			dirX = -1; // can only walk to the left
		} else {
			dirX = mScene.random.nextBoolean() ? 1 : -1;
		}
		if (mWorldPosition.y == borderUpper) {
			dirY = 1; // can only walk up
		} else if (mWorldPosition.y == borderLower) {
			dirY = -1; // can only walk down
		} else {
			dirY = mScene.random.nextBoolean() ? 1 : -1;
		}

		float newPointX = mWorldPosition.x;
		float newPointY = mWorldPosition.y;

		float maxX = maxDistanceX;
		
		// The horizontal step is at least one sheep width and at most that plus half the pasture
		// width.
		newPointX += dirX * (mScene.random.nextFloat() * maxX + minDistanceX);

		// clamp to border points	
		if (newPointX < borderX1) {
			newPointX = borderX1;
		}
		if (newPointX > borderX2) {
			newPointX = borderX2;
		}

		// The vertical spread is capped by the horizontal distance actually moved after clamping,
		// so the path is at most 45 degrees steep. If clamping leaves newPointX at the current x,
		// this is 0 and y stays unchanged.
		float maxY = (newPointX - mWorldPosition.x) / dirX;

		// new point y, not ensuring that it's different than current y
		if (maxY > maxDistanceY) {
			maxY = maxDistanceY;
		}

		// Gives a uniform offset in [-maxY, maxY]. dirY only flips the sign.
		newPointY += dirY * (mScene.random.nextFloat() * maxY * 2 - maxY);
		
		// clamp to border points	
		if (newPointY < borderUpper) {
			newPointY = borderUpper;
		}
		if (newPointY > borderLower) {
			newPointY = borderLower;
		}

		// update target
		setTarget( newPointX, newPointY );
	}
	
	public void startSleeping() {
		setState(20);
	}
	
	public void wakeUp() {
		setState(22);
	}

	//Main housekeeping method
	private void updateStateBased(float dt) {
		
		switch (mState) {
		// idle
		case 1:
			updateAffections(dt);

			// restart the default animation after a drench change
			if (mIdleAnim == 0 && mDrenchUpdate) {
				animationStop(mDefaultAnim, false);
				mUsedAffectionState = mAffectionState;
				mDefaultAnim = getDefaultSetByNeedConditions();
				animationScheduleSet(mDefaultAnim, 30);
				animationDefaultSet(mDefaultAnim);
				mDrenchUpdate = false;
			}
			updateIdleAnims(dt);
			updateIdleMovement(dt);
			break;
		// walking
		case 2:
			if (mDrenchUpdate && mCurrentEyeAnim == null) {
				animationStop(mDefaultAnim, false);
				// instant update
				reconsiderWalkingAnimation(true);
				mDrenchUpdate = false;
			}

			updateWalking(dt);
			
			updateAffections( dt );
			
			break;
		// picked up and dragged
		case 3:
			// still touched?
			if (mTouchState != 0) {
				updateDrag(dt);
			}
			if( mTimeWasTapped > 0.25f ) {
				mHead.setDisplayFrame(mAnimationSupply.mFrameSupply.getHeadPickedUp());
				// signal once when delay is reached
				mTimeWasTapped = Float.NEGATIVE_INFINITY;
			} else {
				mTimeWasTapped += dt;
			}
			if( mDrenchUpdate ) {
				mDrenchUpdate = false;
				animationStop( 8, false );
				animationStop( 62, false );
				resetCarriedAnimation();
			}
			break;
		case 4:
			updateHold(dt);
			setTappedTarget();
			break;
		// falling
		case 5:
			updateFallingPosition(dt);
			break;
		// landing, back to idle once the animation is done
		case 6:
			
			if (mTimeInState < mAnimMap.get(10).duration) {
			} else {
				mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
				
				animationStop(10, true);
				animationStop(61, true);
				
				if (!isInBoundaries(mWorldPosition.x)) {
					setTarget( mWorldPosition.x, mWorldPosition.y );
				} else {					
					setState(1);
				}
			}
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			updateTailShot(dt);
			break;
		// struck by lightning, passes the charge on to objects nearby
		case 12:
			
			if (mCurrentAnimIdle != null && mTimeInState > TIME_STRUCK_BY_LIGHTNING) {
				
				animationStop(mCurrentAnimIdle, true);
				
				setState(1);
				
				if (mHurtWithLightning) {
					playSound( Sounds.LIST_SHEEP_PANIC, 0, 0.8f, 60);
					mMind.setPlan( 9 );
					mMind.mPlan.setPlanObject( this );
					mMind.mPlan.start( 1.0f );
				}
				
			} else if (mTimeInState > (TIME_STRUCK_BY_LIGHTNING*TIME_LIGHTNING_PASS_FACTOR) && mLightningCharge > 0) {
				
				ArrayList<ICollisionObject> sheepInRange = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y, LIGHTNING_PASS_RADIUS, 1.0f, 0);
				
				for (ICollisionObject collisionObject: sheepInRange) {
					
					if (collisionObject instanceof Sheep) {
						
						Sheep iShockSheep = (Sheep) collisionObject;
						
						// skip sheep already hit by this flash
						if (iShockSheep.mLastFlashID != mLastFlashID) {
							iShockSheep.strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
						}
					}
				}
				ArrayList<ICollisionObject> objectsInRange = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y, LIGHTNING_PASS_RADIUS, 1.0f, 1);
				Iterator<ICollisionObject> iIteratorObjects = objectsInRange.iterator();
				
				while (iIteratorObjects.hasNext()) {
					ICollisionObject c = iIteratorObjects.next();
					if (c instanceof PropSprite) {
						((PropSprite)c).prop.strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
					}
					if (c instanceof ItemSprite) {
						((ItemSprite)c).strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
					}
				}
				mLightningCharge = 0;
			}
			break;
		// eating
		case 13:
			// mConsumeObject must be set before entering states 13 and 23.
			mConsumeObject.prop.consume(dt);
			changeAffection(dt * 0.5f, 0);
			if (mTimeInState > 3 || mConsumeObject.prop.getFoodSupply() <= 0) {
				setState(18);
			}
			break;
		case 14:
			if (mTimeInState > mAnimMap.get(25).duration) {
				setState(15);
			}
			break;
		// love
		case 16:
			if (mMind.mSignificantOther == null && mMind.mToySheep == null) {
				setState(1);
			} else if (mTimeInState > 3) {
				// breed if the partner is in love too and the flock is not full
				if (mMind.mSignificantOther != null
						&& mMind.mSignificantOther.mState == 16
						&& mScene.sheepTracker.getFlockSize() <  100) {
					mScene
							.addBreedSheep(
									(mWorldPosition.x + mMind.mSignificantOther.mWorldPosition.x) / 2, 
									(mWorldPosition.y + mMind.mSignificantOther.mWorldPosition.y) / 2, 
									mScaleFactor);
				}
				setState(17);
			} else if (mTimeInState <= dt) {
				if (mMind.mSignificantOther != null) {
					if (mMind.mSignificantOther.mState != 16) {
						// On the first frame the timer resets until the partner also reaches love,
						// so the two love timers run roughly in step.
						mTimeInState = 0; // wait for the partner
					}
				}
			} else if( mCurrentAnimIdle == null ) {
				float otherY = 0;
				if( mMind.mSignificantOther != null && mMind.mToySheep == null ) {
					otherY = mMind.mSignificantOther.mWorldPosition.y;
				} else if( mMind.mToySheep != null && mMind.mSignificantOther == null ) {
					otherY = mMind.mToySheep.getItemSprite().getWorldPosition().y;
				}
				// The love pose is picked by whether the partner or toy is above or below. If both
				// are set, or neither is, otherY stays 0.
				if( otherY < mWorldPosition.y ) {
					if( isDrenched() ) {
						mCurrentAnimIdle = mAnimMap.get(70);
					} else {
						mCurrentAnimIdle = mAnimMap.get(20);
					}
				} else {
					if( isDrenched() ) {
						mCurrentAnimIdle = mAnimMap.get(69);
					} else {
						mCurrentAnimIdle = mAnimMap.get(19);
					}
				}
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
			break;
		// end of love
		case 17:
			
			if( mCurrentAnimIdle == null ) {
				switch( mScene.random.nextInt(2) ) {
				case 0:
					mCurrentAnimIdle = mAnimMap.get( 44 );
					break;
				case 1:
					mCurrentAnimIdle = mAnimMap.get( 45 );
					break;
				}
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
			if (mTimeInState > 3) {
				setState(1);
			}
			updateIdleMovement( dt );
			break;
		case 18:
			if (mTimeInState > 2.5f) {
				setState(1);
			}
			break;
		case 19:
			if (mIdleAnim == 0 && mTimeInState > mTimer) {
				setState(2);
			} else {
				updateIdleAnims(dt);
			}
			break;
		// falling asleep
		case 20:
			if (mTimeInState < mAnimMap.get(23).duration) {
			} else {
				setState(21);				
			}
			break;
		// sleeping
		case 21:
			if (mDrenchUpdate) {
				mDrenchUpdate = false;
				animationStop( mMergedAnimation, false );
				mergeAnimationsInit(24);
				if( isDrenched() ) {
					mergeAnimationsAppend(56);
				}
				animationScheduleSet( mMergedAnimation, 30 );
			}
			
			mTimeNextSnoreSound -= dt;
			if (mTimeNextSnoreSound <= 0) {
				startSnoreSound();
			}
			mMind.changeHealth(0.2f);
			break;
		// waking up
		case 22:
			if (mTimeInState < mAnimMap.get(10).duration) {
			} else {
				mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
				
				animationStop(10, true);
				animationStop(61, true);
				setState(1);
			}
			break;
		// drinking
		case 23:
			mConsumeObject.prop.consume(dt);
			changeAffection(dt * 0.5f, 0);
			if (mConsumeObject.prop.getWaterSupply() <= 0) {
				setState(1);
			} else if (mTimeInState > 3) {
				if (mMind.mNeedDrink < 0) {
					// still thirsty, keep drinking
					mTimeInState = 1;
				} else {
					setState(1);
				}
			}
			break;
		case 24:
			updateHappypointGain(dt);
			break;
		// growing up
		case 25:
			if (mTimeInState > 0.5f) {
				// Grows at 1.5 per second after half a second of delay, clamped at 1. For example,
				// growing from 0.4 to 1 takes 0.4 s.
				mGrowFactor += 1.5f * dt;
				if (mGrowFactor >= 1) {
					mGrowFactor = 1;
					growUp();
					setState(1);
				}
				scaleUpdate();
			}
			break;
		case 26:
			updateChargeFlash( dt );
			break;
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
			updateStateItems(dt);
			break;
		case 37:
		case 38:
		case 39:
			updateSled(dt);
			break;
		}
	}

}
