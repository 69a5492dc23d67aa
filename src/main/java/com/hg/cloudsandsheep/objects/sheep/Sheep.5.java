package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemGramophone;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;
import java.util.ArrayList;
import java.util.Collection;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject,
        ISheepConstants, ISheepPermissions {

    private static float TIME_CHARGE_ALARM_INTERVAL = 0.5f; // interval between panic alerts to nearby sheep, in sec

    SheepGraphics mAnimationSupply;
    final SheepMind mMind;

    // world values
    private CGGeometry.CGPoint mWorldPosition;
    private float mSpeedFallingY;
    private float mSpeedFallingX;
    private float mSpeedFactorX;
    private float mSpeedFactorY;
    private float mCurrentAccelerationX;
    int mDirection;
    int mType;

    PastureScene mScene;
    private CCSprite mHead;
    private CCSprite mTail;

    private boolean mResetEyes;
    private float mBroomMovementTimer;
    private CCNode mItemAnimExtra;
    float mTimeInExistence;
    private float mGrowFactor;
    float mTimeChargeFlashEnd;
    private int mIdleAnim;
    private float mCurrentAngle;
    private int mTouchState;
    private float mScreenOffsetY;
    private float mTimeTapped;
    private float mTimeWasTapped;
    private int mAffectionState;
    private int mUsedAffectionState;
    int mState;
    private float mTimeInState;
    private CCSprite mEyes;
    private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
    private boolean mHappyPointMaySpawn;
    private float mTimer;
    private float mBalloonCount;

    private CGGeometry.CGPoint mTarget;
    boolean mDrenchUpdate;
    private SheepGraphics.SheepAnimation mDefaultAnim;
    private CCSprite mExtraTail;
    private CCSpriteFrame mDefaultFrameEyes;
    private CCSpriteFrame mDefaultFrameHead;
    private CCSprite mExtra;
    boolean mHighlighted;
    private CCSprite mHeadFx;
    private float mTintFactor;
    private int mCurrentShading;

    private boolean mIgnoreCollisions;

    private void updateStateItems(float dt) {
        switch (mState) {

            case 27:
            case 28:
                if (!mHighlighted) {
                    mTimer -= dt;
                    if (mTimer <= 0) {
                        setState(1);
                    }
                }
                break;

            case 29:

                    if (mTouchState != 0) { // we are touched and wobble around
                        updateDrag(dt);
                        float dir = 1.25f;
                        if (mDirection == -1)
                            dir *= -1;
                        mItemAnimExtra.setRotation(mCurrentAngle * dir);
                    } else if (mCurrentAngle != 0) { // just let go, reset rotation
                        mCurrentAngle = 0;
                        setRotation(mCurrentAngle);
                        mItemAnimExtra.setRotation(mCurrentAngle);
                    }
                    mBalloonCount = ((ItemBalloon) mItemAnimExtra).
                            getBalloonCount();
                    if (mBalloonCount > 0) {
                        mTimer += dt;
                        if (mDrenchUpdate) {
                            if (isDrenched()) {
                                animationStop(91, false);
                                animationScheduleSet(92, 30);
                                animationDefaultSet(92);
                            } else {
                                animationStop(92, false);
                                animationScheduleSet(91, 30);
                                animationDefaultSet(91);
                            }
                        }
                        // Target height rises at 10 per second but is capped at 20 per balloon;
                        // e.g. 2 balloons cap at 40 after 4 seconds.
                        float h = Math.min(mTimer * 10.0f, mBalloonCount * 20.0f);
                        // Height moves toward the target at 10 per second from either side,
                        // clamped so it never overshoots.
                        if (mScreenOffsetY < h) {
                            mScreenOffsetY += 10f * dt;
                            if (mScreenOffsetY > h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        } else if (mScreenOffsetY > h) {
                            mScreenOffsetY -= 10f * dt;
                            if (mScreenOffsetY < h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        }

                    } else {    // balloon exists no longer, sheep falls down
                        // mTimer turns into a countdown of 0.5 s before the sheep drops, giving
                        // the fall animation a brief pause.
                        if (mTimer > 0)
                            mTimer = 0;
                        mTimer -= dt;
                        if (mTimer < -0.5f) {
                            // A sheep still held on release goes to the dragged state instead of
                            // falling.
                            if (mTouchState != 0) {
                                setState(3);
                            } else {
                                setState(5);
                            }
                        }
                    }

            break;

            case 30:
                mTimer += dt;
                // gentle bobbing while charged
                mScreenOffsetY = 4.0f + 1.5f * FloatMath.sin(2.0f * mTimer);
                mMind.mDrench = 1.0f;
                if (mTimeInState >= 30.0f) {
                    float x = mWorldPosition.x;
                    if (mDirection == 1)
                        x += 87.5f;
                    else
                        x -= 87.5f;
                    // After 30 s the charged sheep bounces off 87.5 units in its facing direction;
                    // affection is only granted if the bounce really left this state.
                    startBounce(null, 1, x, mWorldPosition.y, 0);
                    if (mState != 30)
                        changeAffection(5f, 7);
                }

                break;

            case 31:
                // update virtual height
                mSpeedFallingY -= 0.2f * mScene.getGravity() * dt;
                mScreenOffsetY += mSpeedFallingY * dt;
                if (mScreenOffsetY < 0)
                    mScreenOffsetY = 0;
                // update virtual x/y
                if (mWorldPosition.x < mTarget.x) {
                    mWorldPosition.x += (mSpeedFallingX * dt * mSpeedFactorX);
                    if (mWorldPosition.x > mTarget.x)
                        mWorldPosition.x = mTarget.x;
                } else if (mWorldPosition.x > mTarget.x) {
                    mWorldPosition.x -= (mSpeedFallingX * dt * mSpeedFactorX);
                    if (mWorldPosition.x < mTarget.x)
                        mWorldPosition.x = mTarget.x;
                }

                // Rounded y is saved so scale, which depends on depth, is recalculated only when
                // the whole-unit row changes.
                int d = Math.round(mWorldPosition.y);
                if (mWorldPosition.y < mTarget.y) {
                    mWorldPosition.y += (mSpeedFallingX * dt * mSpeedFactorY);
                    if (mWorldPosition.y > mTarget.y)
                        mWorldPosition.y = mTarget.y;
                } else if (mWorldPosition.y > mTarget.y) {
                    mWorldPosition.y -= (mSpeedFallingX * dt * mSpeedFactorY);
                    if (mWorldPosition.y < mTarget.y)
                        mWorldPosition.y = mTarget.y;
                }

                forcePositionUpdate();
                if (Math.round(mWorldPosition.y) != d)
                    forceScaleUpdate();

                // check falling
                if (mSpeedFallingY < 0 && mScreenOffsetY <= mTimer) {
                    mScreenOffsetY = mTimer;
                    mWorldPosition.set(mTarget);
                    if (mTimer > 0) {
                        if (mMind.mInteractItem.gameItem instanceof ItemPool && !mMind.mInteractItem.isShrinking()) {
                            startPool();
                        } else if (mMind.mInteractItem.gameItem instanceof ItemTrampoline && startTrampoline(mMind.mInteractItem, 0, -600.0f)) {
                            // trampoline took over
                        } else if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                            startSled();
                        } else {
                            setState(5);
                        }
                    } else {
                        setState(6);
                    }
                }

                break;

            case 32: {
                mTimer -= dt;

                if (mTimer <= 0) {
                    // Affection is given every 4 seconds while dancing.
                    changeAffection(1.6666666f, 6);
                    mTimer = 4f;
                }

                if (mDrenchUpdate) {

                    if (isDrenched()) {
                        if (animationIsRunning(mAnimMap.get(95))) {
                            animationStop(95, false);
                            animationScheduleSet(96, 30);
                        } else {
                            animationStop(97, false);
                            animationScheduleSet(98, 30);
                        }
                    } else {
                        if (animationIsRunning(mAnimMap.get(96))) {
                            animationStop(96, false);
                            animationScheduleSet(95, 30);
                        } else {
                            animationStop(98, false);
                            animationScheduleSet(97, 30);
                        }
                    }

                    // The drench swap runs once per flag set, so the animations are not restarted
                    // each frame.
                    mDrenchUpdate = false;
                }
                // Dancing stops when energy is very low, after 15 s, or when the gramophone goes
                // silent.
                if ((mMind.mNeedEnergy < -70) || (mTimeInState > 15) ||
                        (!((ItemGramophone) mMind.mInteractItem.gameItem).isPlaying())) {
                    setState(33);
                }
            }
            break;

            case 33:

                updateAffections(dt);

                if ((mIdleAnim == 0) && (mDrenchUpdate)) {
                    animationStop(mDefaultAnim, false);

                    // Records which affection state the chosen default animation belongs to.
                    mUsedAffectionState = mAffectionState;
                    mDefaultAnim = getDefaultSetByNeedConditions();
                    animationScheduleSet(mDefaultAnim, 30);
                    animationDefaultSet(mDefaultAnim);
                    mDrenchUpdate = false;

                }
                updateIdleAnims(dt);

                updateIdleMovement(dt);

                if (mTimeInState >= 5.0f) {
                    setState(1);
                }

                break;

            case 34: {

                if (mSpeedFactorX != 0 || mSpeedFactorY != 0) {
                    mWorldPosition.x += (0.1f * mSpeedFallingX * mSpeedFactorX * dt);
                    mWorldPosition.y += (0.1f * mSpeedFallingX * mSpeedFactorY * dt);

                }

                // check falling
                if (mTimeInState < 0.09f) { // first bounce
                    mSpeedFallingY *= 0.9f;
                    // Scales the current height by speed times frame time instead of adding to it,
                    // so the offset collapses toward the floor of 10 within a frame or two, not a
                    // smooth fall.
                    mScreenOffsetY *= mSpeedFallingY * dt;
                    if (mScreenOffsetY < 10)
                        mScreenOffsetY = 10;
                } else if (mTimeInState < 0.18f) { // second bounce
                    // Linear rise from 10 to 20 over the second 0.09 s window; with depression
                    // depth 20 minus offset below, the trampoline goes from 10 deep back to flat.
                    mScreenOffsetY = (mTimeInState - 0.09f) * 10.0f / 0.09f + 10.0f;
                } else { // done, get up
                    // mTimer carries the launch speed saved for this bounce; it becomes the upward
                    // fall speed for state 5.
                    mSpeedFallingY = mTimer;
                    ((ItemTrampoline) mMind.mInteractItem.gameItem).setDepressionDepth(0);
                    setState(5);
                    changeAffection(0.5f, 10);
                    return;
                }

                ((ItemTrampoline) mMind.mInteractItem.gameItem).setDepressionDepth(20.0f - mScreenOffsetY);
                forcePositionUpdate();

                break;
            }

            case 35: {

                float a = Math.min(1, mTimeInState / 0.2f);
                mScreenOffsetY = 40.0f * a;
                // Adds a hump that peaks at a = 0.7 on top of the linear rise; at a = 1 the offset
                // is 40 + 0.33 * 0.91 * 40, about 52.
                a = 1.0f - (a - 0.7f) * (a - 0.7f);
                mScreenOffsetY += 0.33f * a * 40.0f;

                mWorldPosition.x += mSpeedFallingX * dt;

                forcePositionUpdate();

                if (mTimeInState >= 0.2f) {
                    // Leaves the jump with an upward speed of 200 so the following fall state
                    // carries on the arc.
                    mSpeedFallingY = 200;
                    mScene.challengeController.addSuccess(29);
                    setState(5);
                }

                break;
            }

            case 36: {
                if (mTouchState != 0) { // we are touched and wobble around
                    updateDrag(dt);
                } else if (mCurrentAngle != 0) { // just let go, reset rotation
                    mCurrentAngle = 0;
                    setRotation(mCurrentAngle);
                }
                if (((ItemBroom) mItemAnimExtra).hasExistenceLeft()) {
                    mTimer += dt;

                    float wobbleH = 0f;

                    float h = 0f;
                    if (mTouchState == 0) {
                        mBroomMovementTimer += dt;
                        h = mBroomMovementTimer;

                        // Target height rises at 10 per second to a cap of 75, with a bob of ±5.
                        h = Math.min(mTimer * 10.0f, 75f) + FloatMath.sin(h) * 5.0f;
                        if (mScreenOffsetY < h) {
                            mScreenOffsetY += 10f * dt;
                            if (mScreenOffsetY > h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        } else if (mScreenOffsetY > h) {
                            mScreenOffsetY -= 10f * dt;
                            if (mScreenOffsetY < h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        }

                        // The sideways sway sets the facing, so the sheep turns with the direction
                        // of its drift.
                        wobbleH = FloatMath.cos(mBroomMovementTimer) * 3.5f;
                        if (wobbleH < 0) {
                            mDirection = -1;
                            forceScaleUpdate();
                        } else if (wobbleH > 0) {
                            mDirection = 1;
                            forceScaleUpdate();
                        }
                    }

                    // Applies the sway even while held, though it is zero then.
                    mWorldPosition.set(mWorldPosition.x + wobbleH, mWorldPosition.y);
                    forcePositionUpdate();

                } else { // broom exists no longer, sheep falls down
                    if (mTimer > 0)
                        mTimer = 0;
                    mTimer -= dt;
                    if (mTimer < -0.5f) {
                        if (mTouchState != 0) {
                            setState(3);
                        } else {
                            setState(5);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    private void updateSled(float dt) {
        if (mMind.mInteractItem.gameItem instanceof ItemSled)
            ((ItemSled) mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);

        switch (mState) {

            case 37:

                // Acceleration drops 200 per second; the sled phase ends and goes to 38 when it
                // goes negative, i.e. the push phase lasts initial acceleration / 200 seconds.
                mCurrentAccelerationX -= (200.0f * dt);

                // add slow down vector to current speed
                if (mSpeedFallingX > 0) { // we go right
                    // Acceleration is applied along the current direction of travel, so the same
                    // value speeds the sled either way.
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                }
                mWorldPosition.x += mSpeedFallingX * dt;

                if (mCurrentAccelerationX < 0) {
                    setState(38);
                } else {
                    // A 20-unit margin keeps the sled from leaving the pasture edges.
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }

                forcePositionUpdate();
                break;

            case 38:

                mCurrentAccelerationX -= (200.0f * dt);

                if (mSpeedFallingX > 0) { // we go right
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                    // Once the acceleration is negative it brakes; clamping at zero stops the sled
                    // instead of sending it back.
                    if (mSpeedFallingX < 0) // don't reverse direction
                        mSpeedFallingX = 0;
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX > 0) // don't reverse direction
                        mSpeedFallingX = 0;
                }

                // Collisions stay off only for the first quarter second of braking so the sled can
                // clear what it started next to.
                if(mIgnoreCollisions && mTimeInState > 0.25f)
                    mIgnoreCollisions = false;
                mWorldPosition.x += mSpeedFallingX * dt;

                // Below 15 units per second the sled enters the final roll-out state.
                if (Math.abs(mSpeedFallingX) < 15) {
                    setState(39);
                } else {
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }
                forcePositionUpdate();
                break;

            case 39:

                mCurrentAccelerationX -= (200.0f * dt);

                if (mSpeedFallingX > 0) { // we go right
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX < 0) {
                        mSpeedFallingX = 0;
                    }
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX > 0) {
                        mSpeedFallingX = 0;
                    }
                }

                mWorldPosition.x += mSpeedFallingX * dt;
                // done.
                if (Math.abs(mSpeedFallingX) == 0) {
                    mSpeedFactorX = 0;
                    stopSled();
                } else {
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }
                forcePositionUpdate();
                break;

            default:
                break;
        }

    }

    /**
     * Maps the young types 0, 1, 4 and 5 to their grown types; other types keep their type but
     * still get full size and the growing bounce.
     */
    private void growUp() {
        switch (mType) {
            case 0:
                mType = 2;
                break;
            case 1:
                mType = 3;
                break;
            case 4:
                mType = 6;
                break;
            case 5:
                mType = 7;
                break;

        }
        mGrowFactor = 1.0f;
        scaleUpdate();
        bounceWhileGrowing();
    }

    private void updateHappypointGain(float dt) {
        updateIdleAnims(dt);

        float f = mTimeInState / 0.13f;
        // Parabola in f with roots at 1.5 and 7.5, peaking at f = 4.5 where the offset is 7 * 9 =
        // 63; the clamp below keeps the sheep on the ground outside the roots.
        mScreenOffsetY = -7.0f * (f * f - 9.0f * f + 11.25f);
        mScreenOffsetY = Math.max(mScreenOffsetY, 0.0f);

        // f > 5 is past the peak, about 0.65 s in; the flag makes sure only one happy point spawns
        // per jump.
        if (f > 5.0f && mHappyPointMaySpawn) {
            float x = -15.0f;
            if (mDirection == 1)
                x = 15.0f;

            mScene.spawnHappyPointOnWorld(
                    mWorldPosition.x + x, mWorldPosition.y,
                    mScreenOffsetY);
            mHappyPointMaySpawn = false;
        }

        // f = 10 is 1.3 s into the state, well after landing at f = 7.5.
        if (f > 10.0f) {
            setState(1);
        } else {
            updateShadow();
            forcePositionUpdate();
        }
    }

    private void updateChargeFlash(float dt) {
        // Once the flash time runs out the sheep is struck by a full-charge lightning bolt.
        if (mTimeInExistence > mTimeChargeFlashEnd) {
            strikeByLightning(mScene.requestNextLightningID(),
                    mScene.getLightningMaxCharge(), 0);
        } else {
            mTimer -= dt;
            if (mTimer < 0) {
                mTimer = TIME_CHARGE_ALARM_INTERVAL;
                // alarm all sheep in this and the neighbouring ground chunks
                ArrayList<ICollisionObject> list = new ArrayList<>();
                CollisionChecker col = mScene.collisionCheckerGround;
                float chunkWidth = col.getWorldChunkWidth();
                // Collects the chunk left of, at and right of the sheep, so neighbours just across
                // a chunk border are alarmed too.
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x - chunkWidth, 0).get(0));
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x, 0).get(0));
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x + chunkWidth, 0).get(0));
                for (ICollisionObject obj : list) {
                    if (obj instanceof Sheep) {
                        ((Sheep) obj).resolvePanic(this);
                    }
                }

            }
        }
    }

    private void updateHold(float dt) {
        // Infinity marks that the held pose was already applied; it stops this block from running
        // again until the value is reset.
        if (!Float.isInfinite(mTimeWasTapped)) {
            // The held pose is shown only after 150 ms, so a quick tap does not switch animations.
            if (mTimeWasTapped > 0.150f) {
                resetContentAnimations();
                animationDefaultSet(getDefaultSetByNeedConditions());
                mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                animationScheduleSet(7, 30);
                setEyeVisibility(4);
                mResetEyes = true;
                mTimeWasTapped = Float.POSITIVE_INFINITY;
            } else
                mTimeWasTapped += dt;
        }

        mTimeTapped += dt;
        // Jumping to 2.0 makes this fire once per hold rather than every frame between 1 and 2
        // seconds.
        if (mTimeTapped > 1.0f && mTimeTapped < 2.0f) {
            mTimeTapped = 2.0f;
            int v = 0xEB;
            // Alternates the target between 0xEB and 0xFF, so a long hold toggles a dim highlight
            // on or off based on the current blue channel.
            if (color().b == v)
                v = 0xFF;
            setShading(v, dt);
        }
    }

    private void setShading(int v, float dt) {
        int o = mCurrentShading;
        // Moves shading about 10% toward the target per frame plus dt; e.g. 255 toward 235 at dt
        // 0.016 gives 255 * 0.884 + 235 * 0.116, about 252. The int cast truncates, so the value
        // can settle one step off the target.
        mCurrentShading = (int) (mCurrentShading
                * (0.9f - dt) + v * (0.1f + dt));

        int r = mCurrentShading;
        int g = mCurrentShading;
        int b = mCurrentShading;

        float o2 = mTintFactor;
        // The tint fades in at 2 per second while any need condition applies and fades out the
        // same way otherwise, so colour shifts never pop.
        if (mTintFactor < (1 - 2.0f * dt))
            mTintFactor += 2.0f * dt;
        else
            mTintFactor = 1.0f;

        if (mMind.mNeedPoisoned < -50.0f) {
            // g1 ranges from -2 to 0, so each channel is scaled between 100% and 100 - 2*k
            // percent; e.g. red with k = 10 dips to 80%.
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            v = (int) (10.0f * g1 * mTintFactor);
            v += 100;
            r = (v * r / 100);
            v = (int) (1.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            v = (int) (20.0f * g1 * mTintFactor);
            v += 100;
            b = (v * b / 100);
        } else if (mMind.mNeedHeat < -50.0f) {
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            v = (int) (6.0f * g1 * mTintFactor);
            v += 100;
            r = (v * r / 100);
            v = (int) (3.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            b = (b * 100 / 100);
        } else if (mMind.mNeedHeat > 50.0f) {
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            r = (r * 100 / 100);
            v = (int) (3.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            v = (int) (6.0f * g1 * mTintFactor);
            v += 100;
            b = (v * b / 100);
        } else if (mTintFactor > 0 + 2.0f * dt)
            mTintFactor -= 2.0f * dt;
        else
            mTintFactor = 0;

        // Colours are pushed to every part only when shading changed or a tint is still fading, to
        // avoid per-frame setColor calls.
        if ((o != mCurrentShading) || o2 > 0) {
            setColor(r, g, b);
            mHead.setColor(r, g, b);
            mTail.setColor(r, g, b);
            mHeadFx.setColor(r, g, b);
            mExtra.setColor(r, g, b);
            mExtraTail.setColor(r, g, b);
            mEyes.setColor(r, g, b);
        }
    }

}
