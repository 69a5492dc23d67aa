package com.hg.cloudsandsheep.objects.sheep;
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
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

/**
 * Pasture sheep sprite. State changes run as onLeaveState... then onEnterState..., which set the
 * busy, collision, position and animation flags each state relies on.
 */
public class Sheep extends CCSprite implements IPastureObject, ICollisionObject,
        IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {
    private static float TIME_CHARGE_FLASH = 3.0f;

    private float mBalloonCount;
    private SheepGraphics.SheepAnimation mCurrentAnimIdle;
    private SheepGraphics.SheepAnimation mCurrentEyeAnim;
    private SheepGraphics.SheepAnimation mDefaultAnim;
    private boolean mHappyPointMaySpawn;
    private SheepGraphics.SheepAnimation mMergedAnimation;
    private CCSprite mHead;
    private CCSprite mShadow;
    private CCNode mItemAnimExtra;
    private CGGeometry.CGPoint mWorldPosition;
    private float mCurrentAngle;
    int mDirection;
    PropSprite mConsumeObject;
    private boolean mIgnoreCollisions;
    private boolean mIgnorePositionUpdates;
    PastureScene mScene;
    private CCSpriteFrame mDefaultFrameEyes;
    private CCSpriteFrame mDefaultFrameHead;
    private int mTouchState;
    private float mTimer;
    private float mSpeedFallingX;
    private float mBroomMovementTimer;
    private float mCurrentAccelerationX;
    private int mAffectionState;
    private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
    private int mUsedAffectionState;
    private float mScreenOffsetY;
    private float mScreenOffsetX;
    CollisionChecker.CollisionInfo mCurrentWorldChunk;
    float mTimeInExistence;
    float mTimeChargeFlashEnd;
    private boolean mResetEyes;
    private float mTimeIdleAnim;
    private int mIdleAnim;
    private float mTimeWasTapped;
    private boolean mIsLookingIntoCamera;
    SheepGraphics mAnimationSupply;
    final SheepMind mMind;

    /**
     * Returns whether the caller should reset the animation. It returns false only when leaving 37
     * or 38 for 38 or 39, so the sled animation carries on between the sled states.
     */
    private boolean onLeaveStateSled(int oldState, int nextState) {
        boolean resetAnimation = true;

        switch(oldState) {
        case 37:
            mIgnoreCollisions = false;
            // Moving on within the sled chain keeps the sheep busy and keeps its sled,
            // acceleration and screen offset. Only collisions are turned back on here, and
            // entering 37 or 38 turns them off again.
            if (nextState == 38
                    || nextState == 39) {
                resetAnimation = false;
                break;
            }
            
            mCurrentAccelerationX = 0.0f;
            mMind.mIsBusy = false;
            
            // reset visual offset
            mScreenOffsetY = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                // The extra item node is detached with cleanup and nulled only when the held item
                // is a sled, so it exists only while a sled is attached.
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
            }
            
            if(mMind.mInteractItem != null 
                    && mMind.mInteractItem.gameItem instanceof ItemSled) {
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            // Zero rate for kind 11, the same kind that entering state 37 raises with 1.6666666.
            changeAffection(0.0f, 11);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            // The default set is picked again from the current conditions, since being drenched
            // may have changed during the ride.
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
            
        case 38:
            mIgnoreCollisions = false;
            if (nextState == 38
                    || nextState == 39) {
                resetAnimation = false;
                break;
            }
            
            mCurrentAccelerationX = 0.0f;
            mMind.mIsBusy = false;
            
            // reset visual offset
            mScreenOffsetY = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
            }
            
            if(mMind.mInteractItem != null 
                    && mMind.mInteractItem.gameItem instanceof ItemSled) {
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            changeAffection(0.0f, 11);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
            
        // Leaving 39 always ends the ride, whatever the next state. Unlike 37 and 38, it leaves
        // mScreenOffsetY as it is.
        case 39:
            mIgnoreCollisions = false;          
            mMind.mIsBusy = false;
            mCurrentAccelerationX = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                // The node and the interact item are only cleared here when the item is a sled.
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            changeAffection(0.0f, 11);
            
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
        }

        return resetAnimation;
    }

    /**
     * Uses set 8, or 62 when drenched. The picked-up head frame replaces the head only once
     * mTimeWasTapped is above 0.25.
     */
    private void resetCarriedAnimation() {
        int animID;

        animID = 8;

        if (isDrenched()) {
            animID = 62;
        }

        animationScheduleSet(animID, 30);
        animationDefaultSet(animID);
        if (mTimeWasTapped > 0.25f) {
            mHead.setDisplayFrame(mAnimationSupply.mFrameSupply.getHeadPickedUp());
        }
    }

    /**
     * Can be called with oldState equal to nextState. Several cases check for this, so one-time
     * setup does not repeat on re-entry.
     */
    private void onEnterState(int oldState, int nextState) {
        switch (nextState) {
        case 1:
        case 33:
            updateAffections();
            // Raises mTimeIdleAnim to at least 0.5. Larger values are kept.
            if (mTimeIdleAnim < 0.5f) {
                mTimeIdleAnim = 0.5f;
            }
            // Records the affection state the default set is chosen from.
            mUsedAffectionState = mAffectionState;
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            mCurrentEyeAnim = null;
            mCurrentAnimIdle = null;
            mIdleAnim = 0;
            break;
        case 2:
            updateAffections();
            mCurrentEyeAnim = null;
            
            // Passes true only when arriving from another state, not when walking re-enters
            // walking.
            reconsiderWalkingAnimation(oldState != 2);
            // Gives a random timer in the range 1.0 to 2.0.
            mTimer = 1.0f + 1.0f * mScene.random.nextFloat();
            break;
        case 3:
            mMind.mIsBusy = true;
            fadeOutOverlayFx();
            mIgnoreCollisions = true;
            resetCarriedAnimation();

            setFlying(true);

            break;
        case 4:
            mMind.resetGuessUserIntent();
            // Re-entering 4 only resets the guessed user intent. The gift setup below runs once
            // per entry from another state.
            if (oldState != 4) {
                mIsLookingIntoCamera = true;
                mIgnoreCollisions = true;
                mScreenOffsetX = 0.0f; 
                mCurrentAngle = 0.0f;
                
                // restart the gift sequence unless the sheep was tapped only a moment ago
                // while idle or walking; then just cross fade into it
                boolean continueSequence = (oldState == 1 || oldState == 33
                        || oldState == 2 || oldState == 19)
                        && !(mTimeWasTapped > 0.15f); 
                if (continueSequence) {
                    if (mCurrentEyeAnim != null) {
                        resetContentAnimations();
                        mResetEyes = true;
                    }
                    
                    animationDefaultSet(getDefaultSetByNeedConditions());
                    mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                    mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                    setEyeVisibility(4);
                    
                } else {    
                    //reset "gift" animation sequence
                    resetContentAnimations();
                    animationDefaultSet(getDefaultSetByNeedConditions());
                    mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                    mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                    animationScheduleSet(7, 30);
                    setEyeVisibility(4);
                    mResetEyes = true;
                    // Infinity keeps the checks mTimeWasTapped > 0.15 and > 0.25 true until
                    // something else resets it.
                    mTimeWasTapped = Float.POSITIVE_INFINITY;
                }
            }
            break;
        case 5:
            mMind.mIsBusy = true;
            mCurrentAnimIdle = null;
            fadeOutOverlayFx();
            resetCarriedAnimation();

            setFlying(true); 

            break;
        case 6:
            mMind.mIsBusy = true;
            mIgnoreCollisions = false;
            
            // Both carried variants are stopped, because being drenched may have changed since the
            // sheep was picked up.
            animationStop(8, true);
            animationStop(62, true);

            // Collisions are live again, so the sheep is registered in its current ground chunk.
            mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);

            if (isDrenched()) {
                animationScheduleSet(61, 30);
            } else {
                animationScheduleSet(10, 30);
            }
            
            mCurrentAngle = 0.0f;
            setRotation(mCurrentAngle);

            boolean mirrored = false;

            // Effects are mirrored when the sheep faces direction 1.
            if (mDirection == 1) { 
                mirrored = true;
            }
            
            mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5.0f, mirrored, 2, false, 1.0f);
            mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5.0f, mirrored, 3, true, 1.0f);

            // Landing sound, effects and the haptic pulse happen once, on entering 6.
            playSound(Sounds.LIST_TAILSHOT_SHEEP_LAND, 0, 0.5f, 60);

            HapticPlayer.createWithEffectId(16, 3, 0.0f).play();
            
            break;

        case 7:
        case 8:
        case 9:
            fadeOutOverlayFx();
            onEnterStateTailShot(oldState, nextState);
            break;

        case 10:
        case 11:
            onEnterStateRoll(oldState, nextState);
            break;
            
        case 37:
        case 38:
        case 39:
            onEnterStateSled(oldState, nextState);
            break;

        case 12:
            fadeOutOverlayFx();
            if (mTouchState != 0) {
                mTouchState = 0;
            }
            mIgnoreCollisions = true;
            mMind.informUserAction();
            animationDefaultSet(getDefaultSetByNeedConditions());
            break;

        case 13:
            // The sound and the eating animation start only on the first entry. The facing below
            // updates on every entry.
            if (oldState != nextState) {
                playSound(Sounds.LIST_EATING, 1, 0.5f, 30);

                animationDefaultSet(getDefaultSetByNeedConditions());
                int anim = getFittingEatingAnimation();
                animationScheduleSet(anim, 30);
            }

            // mConsumeObject must be set before entering 13. Food at exactly the same x leaves the
            // sheep facing -1.
            CGGeometry.CGPoint foodPos = mConsumeObject.getWorldPosition();
            int newFoodDirection = -1;
            if (foodPos.x > mWorldPosition.x) { 
                newFoodDirection = 1;
            }

            if (newFoodDirection != mDirection) {
                mDirection = newFoodDirection;
                // The scale is forced to update so the sprite flips at once.
                forceScaleUpdate();
            }
            break;

        case 14:
            // The toy is released only if this sheep is its current interactor, so another sheep's
            // toy is left alone.
            if (mMind.mToySheep != null && mMind.mToySheep.getInteractor() == this) {
                mMind.mToySheep.setInteractor(null);
                mMind.mToySheep = null;
            }
            fadeOutOverlayFx();
            mIgnoreCollisions = true;
            mTouchState = 0;
            if (mCurrentAnimIdle != null) {
                animationStop(mCurrentAnimIdle, true);
                mCurrentAnimIdle = null;
            }
            // The break skips the dry animation 25.
            if (isDrenched()) {
                animationScheduleSet(68, 50);
                break;
            }
            animationScheduleSet(25, 50);
            break;

        case 15:
            // Entering 15 takes the sheep out of the scene.
            mScene.removeSheep(this, true);
            break;

        case 16:
            mIgnoreCollisions = true;
            animationDefaultSet(mAnimMap.get(1));
            mCurrentAnimIdle = null;
            // The kiss sound plays only when the partner exists, isn't this sheep and isn't
            // already kissing, so a pair plays it once.
            if (mMind.mSignificantOther != null && mMind.mSignificantOther != this
                    && !mMind.mSignificantOther.isKissing()) {
                playSound(Sounds.LIST_KISSES, 0, 0.75f, 60);
            }
            break;

        case 18:
            animationScheduleSet(21, 30);
            break;

        case 19:
            mTimer = 0.0f;
            break;

        case 20:
            mIgnoreCollisions = true;
            animationDefaultSet(getDefaultSetByNeedConditions());
            if (isDrenched()) {
                animationScheduleSet(67, 30);
                break;
            }
            animationScheduleSet(23, 30);
            break;

        case 21:
            // Both variants are stopped, since being drenched may have changed.
            animationStop(23, false);
            animationStop(67, false);
            startSnoreSound();
            addOverlayFx(10);

            animationDefaultSet(getDefaultSetByNeedConditions());
            // Builds the merged animation from 24, with 56 appended when drenched.
            mergeAnimationsInit(24);
            if(isDrenched()) {
                mergeAnimationsAppend(56);
            }

            animationScheduleSet(mMergedAnimation, 30);
            break;

        case 22:
            mIgnoreCollisions = true;
            animationStop(8, true);
            animationStop(62, true);
            if (isDrenched()) {
                animationScheduleSet(61, 30);
                break;
            }
            animationScheduleSet(10, 30);
            break;

        case 23:
            // The sound and animation start only on the first entry. The facing is refreshed every
            // time, as for eating.
            if (oldState != 23) {
                playSound(Sounds.LIST_DRINKING, 1, 0.5f, 30);

                animationDefaultSet(getDefaultSetByNeedConditions());
                animationScheduleSet(22, 30);
            }
            // mConsumeObject must be set before entering 23.
            CGGeometry.CGPoint goodObjectPos = mConsumeObject.getWorldPosition();
            int objectDirection = -1;
            if (goodObjectPos.x > mWorldPosition.x) { 
                objectDirection = 1;
            }

            if (objectDirection != mDirection) {
                mDirection = objectDirection;
                forceScaleUpdate();
            }
            break;

        case 24:
            mIsLookingIntoCamera = true;
            mHappyPointMaySpawn = true;
            mMind.mIsBusy = true;
            playSound(Sounds.LIST_HAPPY_POINT_JUMP, 1, 0.5f, 60);
            setFlying(true);
            break;

        case 25:
            if (oldState == 2) {
                animationStop(3, true);
            }
            playSound(Sounds.LIST_HAPPY_POINT_JUMP, 1, 0.5f, 60);
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            break;

        case 26:
            mMind.mIsBusy = true;
            // The end time is absolute. For example, at mTimeInExistence 10.0 the flash ends at
            // 13.0.
            mTimeChargeFlashEnd = mTimeInExistence + TIME_CHARGE_FLASH;
            mTimer = 0.0f;
            playSound(Sounds.LIST_THUNDER, 1, 0.5f, 60);
            
            HapticPlayer.createWithEffectId(108, 2, 0.0f).play();
            
            break;

        case 27:
            mTimer = 0.5f;
            mIgnoreCollisions = true;

            animationDefaultSet(getDefaultSetByNeedConditions());
            mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
            mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();

            animationScheduleSet(7, 30);
            mMind.informUserAction();
            break;

        case 28:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            animationDefaultSet(getDefaultSetByNeedConditions());
            mMind.informUserAction();
            break;

        case 29:
            mMind.informUserAction();
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            // The balloon count starts at 3.0 on every entry.
            mBalloonCount = 3.0f;

            int balloonAnim = isDrenched() 
                    ? 92 
                            : 91;
                    animationDefaultSet(mAnimMap.get(balloonAnim));
                    animationScheduleSet(balloonAnim, 30);

                    mTimer = 0.0f;

                    setFlying(true);
                    break;

        case 30:
            mIgnoreCollisions = true;
            mIgnorePositionUpdates = true;
            mMind.mIsBusy = true;
            mTimer = 0.0f;

            // Raises the drawn sheep by 4 while position updates are ignored and the shadow is
            // hidden. Leaving the sled states sets it back to 0.
            mScreenOffsetY = 4.0f;
            mShadow.setVisible(false);

            // Takes a snapshot of the affection state. Any value other than 2 appends 26.
            mUsedAffectionState = mAffectionState;

            mergeAnimationsInit(58);
            switch (mUsedAffectionState) {
            case 1:
                mergeAnimationsAppend(26);
                break;

            case 2:
                mergeAnimationsAppend(30);
                break;

            default:
                mergeAnimationsAppend(26);
                break;
            }

            animationScheduleSet(mMergedAnimation, 30); 
            animationDefaultSet(mMergedAnimation);
            break;

        case 31:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int priorityAnim 
            = isDrenched() ? 94 : 93;

            animationScheduleSet(priorityAnim, 30);
            setFlying(true);
            break;

        case 32:
            mIgnoreCollisions = true;
            mTimer = 4.0f;

            // Same rate as the sled start, but for kind 6.
            changeAffection(1.6666666f, 6);

            mScene.sheepTracker.addDancingSheep();

            int danceAnim = -1;
            // When drenched, true gives 96. False gives 97 whether drenched or not.
            boolean danceVariation = (mScene.random.nextBoolean());

            if (danceVariation) {
                danceAnim = 95;
            } else {
                danceAnim = 97;
            }


            if (isDrenched()) {
                if (danceVariation) {
                    danceAnim = 96;
                } else {
                    danceAnim = 97;
                }
            }

            animationScheduleSet(danceAnim, 30);
            break;

        case 34:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            break;

        case 35:
            mMind.mIsBusy = true;
            mIgnoreCollisions = true;
            int descendAnim 
            = isDrenched() ? 94 : 93;

            animationScheduleSet(descendAnim, 30);
            setFlying(true);
            break;

        case 36:
            mIsLookingIntoCamera = true;
            mMind.informUserAction();
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int broomAnim = 101;
                    animationDefaultSet(mAnimMap.get(broomAnim));
                    animationScheduleSet(broomAnim, 30);

                    //start moving for sheep speed
                    mTimer = 0.0f;
                    mBroomMovementTimer = 0.0f;

                    setFlying(true);
                    break;
        }
    }

    /**
     * Sled entry. Entering 37 or 38 turns off collisions. Entering 39 does not, so after leaving
     * 38 collisions stay on.
     */
    private void onEnterStateSled(int oldState, int nextState) {
        switch (nextState) {
        case 37:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int currentSleighAnim 
                        = isDrenched() ? 110 : 109;
            animationDefaultSet(mAnimMap.get(currentSleighAnim));
            animationScheduleSet(currentSleighAnim, 30);
            // Every ride start sets the acceleration to 100.
            mCurrentAccelerationX = 100.0f;       
            //Slowly Reach peak of horizontal falling speed
            if (mDirection == 1) {
                mSpeedFallingX = 175.0f;
            } else if (mDirection == -1) {
                mSpeedFallingX = -175.0f;
            }
            
            Sounds.getInstance().playSoundRandom(Sounds.LIST_SLEDGE_DRIVE, false,
                    this, 1.0f, 0.0f, Sounds.getInstance().calculatePriority(this, 60));
            
            // Leaving any sled state later calls changeAffection with rate 0 for the same kind 11.
            changeAffection(1.6666666f, 11);
            break;

        case 38:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;         
            int sledAscendAnim 
            = isDrenched() ? 112 : 111;
            animationDefaultSet(mAnimMap.get(sledAscendAnim));
            animationScheduleSet(sledAscendAnim, 30); 
            break;

        case 39:
            mMind.mIsBusy = true;
            int currentSledAnim 
            = isDrenched() 
            ? 114 
                    : 113;

            animationDefaultSet(mAnimMap.get(currentSledAnim));        
            animationScheduleSet(currentSledAnim, 30); 
            break;
        }
    }

}
