package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.fx.OverlayFx;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject,
        IInteractiveObject, Shadow.IShadowRecipient, ISoundObject,
        ISheepConstants, ISheepPermissions {
 private CGGeometry.CGPoint mDefaultHeadPos;
 private CGGeometry.CGPoint mDefaultTailPos;
 private int mDragLogIndex;
 private float[][] mDragMoveBackLog;
 private int mDragLogMoveIndex;
 private CCSprite mTail;
 private CCSprite mHead;
 private CCSprite mShadow;
 private CCSprite mEyes;
 private CCSprite mHeadFx;
 private OverlayFx mOverlayFx;
 private CGGeometry.CGPoint mTarget;
 private CGGeometry.CGPoint mWorldPosition;
 private CGGeometry.CGPoint mScreenPositionBeforeDrag;
 private CGGeometry.CGPoint mPointBuffer;
 private CGGeometry.CGPoint mScreenDragLag;
 private float mScreenDragLagChange;
 private float mCurrentAngle;
 private float mScaleFactor;
 int mDirection;
 int mState;
 private boolean mIgnorePositionUpdates;
 PastureScene mScene;
 private CCSpriteFrame mDefaultFrameBody;
 private CCSpriteFrame mDefaultFrameEyes;
 private CCSpriteFrame mDefaultFrameTail;
 private CCSpriteFrame mDefaultFrameHead;
 private CCSpriteFrame mDefaultFrameHeadFx;
 private int mTouchState;
 private float mTimeInState;
 private float mGrowFactor;
 private String mName;
 private int mAffectionState;
 private float mAffection;
 private HashSet<Integer> mAnimRunningSet;
 private CGGeometry.CGPoint mScreenPos;
 private CGGeometry.CGPoint mTailShotLastDrag;
 private float mScreenOffsetY;
 private float mScreenOffsetX;
 CollisionChecker.CollisionInfo mCurrentWorldChunk;
 private float mTimeToNextPoisonFx;
 private float mTimeToNextWaterdropFx;
 private float mTimeToNextWaterdropHitFx;
 private float mRainTime;
 float mTimeInExistence;
 private boolean mResetEyes;
 private boolean mResetFrames;
 private float mDragX;
 private float mDragY;
 private float mHeightToLift;
 private float mDangleHeight;
 private float mDangleHeightSpeed;
 private CGGeometry.CGPoint mLastDrag;
 private float mDragLift;
 private boolean mHadTouchInput;
 boolean mRainedOn;
 private float mRainCoverage;
 private int mRainDirection;
 private float mMaxDragX;
 private float mMinDragX;
 SheepGraphics mAnimationSupply;
 final SheepMind mMind;
 final SheepEmoticonHandler mEmoticonHandler;
 
 public void spawnAt(float x, float y) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mGrowFactor = 1.0f;
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
 }
 public void spawnAt(float x, float y, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  // Spawning this way starts the sheep small, at 0.66; update later changes its state to grow it.
  mGrowFactor = 0.66f;
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
  // A positive fall starts the drop in state 5, facing direction 1, from the given height.
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  updateShadow();
 }
 public void respawnAt(float x, float y, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  mGrowFactor = 1.0f;
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  updateShadow();
 }
 
 public void spawnAsClone(Sheep original, int spawnMode, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(original.mWorldPosition);
  forcePositionUpdate();
  mGrowFactor = 1.0f;
  mAffection = original.mAffection;
  // copy the mind state by serializing it into a buffer
  try {
   ByteArrayOutputStream bos = new ByteArrayOutputStream();
   DataOutputStream data = new DataOutputStream(bos);
   original.mMind.storeTo(data);
   ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
   DataInputStream dis = new DataInputStream(bis);
   mMind.restoreFrom(dis);
  } catch (IOException e) { }
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  Log.d("C&S", "Sheep '" + mName + "' spawned as clone!");
  updateShadow();
 }
 
 @Override
 public CGGeometry.CGPoint getScreenPosition() {
  return mScreenPos;
 }
 @Override
 public void forcePositionUpdate() {
  // Position updates are ignored here: only the screen position is recomputed, with no collision
  // chunk update and no sprite move.
  if (mIgnorePositionUpdates) {
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mScreenPos.set(mScreenPos.x + mScreenOffsetX, mScreenPos.y + getScreenOffsetY());
  } else if (mTouchState == 0) {
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
   doPositionUpdate();
  } else if (mState == 7) {
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
   doPositionUpdate();
   // While the tail shot runs, the previous correction is taken back out of the drag before the
   // new screen offset from the pre-drag position is added, so the drag never builds up stale
   // offsets.
   mDragX -= mTailShotLastDrag.x;
   mDragY -= mTailShotLastDrag.y;
   mTailShotLastDrag.set(
     mScreenPositionBeforeDrag.x - mScreenPos.x,
     mScreenPositionBeforeDrag.y - mScreenPos.y);
   mDragX += mTailShotLastDrag.x;
   mDragY += mTailShotLastDrag.y;
  } else {
   // keep the dragged sheep under the finger while the camera moves
   mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mPointBuffer);
   // The gap between the old screen x and the freshly projected x is how far the camera moved; it
   // is added to the drag and taken from the start point so the net screen position stays put.
   float lastScreenOffset = mScreenPos.x - mPointBuffer.x;
   mDragX += lastScreenOffset;
   mLastDrag.x += lastScreenOffset;
   mScreenPositionBeforeDrag.x -= lastScreenOffset;
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
  }
 }
 private void doPositionUpdate() {
  mShadow.setPosition(
    mScreenPos.x + mScreenOffsetX, 
    mScreenPos.y - 2.5f);
  // The shadow is placed before the vertical offset is added, so it stays on the ground while the
  // body is lifted or falling.
  mScreenPos.set(mScreenPos.x + mScreenOffsetX, mScreenPos.y + getScreenOffsetY());
  super.setPosition(mScreenPos.x, mScreenPos.y + mScaleFactor * -2.0f);
 }
 private void resetContentAnimations() {
  for (int tag : mAnimRunningSet) {
   stopMultiActionsByTag(this, tag);
   stopMultiActionsByTag(mHead, tag);
   stopMultiActionsByTag(mHeadFx, tag);
   stopMultiActionsByTag(mEyes, tag);
   stopMultiActionsByTag(mTail, tag);
  }
  mAnimRunningSet.clear();
  // Frames and eyes are only flagged here; the defaults are restored later, not at this point.
  mResetFrames = true;
  mResetEyes = true;
 }
 private void animationStopTag(int tag) {
  // Only tags recorded as running are stopped, so stopping an unknown tag does nothing.
  if (mAnimRunningSet.contains(tag)) {
   mAnimRunningSet.remove(tag);
   stopMultiActionsByTag(this, tag);
   stopMultiActionsByTag(mHead, tag);
   stopMultiActionsByTag(mHeadFx, tag);
   stopMultiActionsByTag(mEyes, tag);
   stopMultiActionsByTag(mTail, tag);
  }
 }
 private void stopMultiActionsByTag(final CCSprite object, int tag) {
  // More than one action can carry the same tag, and a single stop call removes only one, so this
  // loops until none remain.
  while (object.getActionByTag(tag) != null) {
   object.stopActionByTag(tag);
  }
 }
 private void resetFrames() {
  if (mDefaultFrameBody != null) {
   setDisplayFrame(mDefaultFrameBody);
  }
  if (mDefaultFrameHead != null) {
   mHead.setDisplayFrame(mDefaultFrameHead);
  }
  if (mDefaultFrameEyes != null) {
   mEyes.setDisplayFrame(mDefaultFrameEyes);
  }
  if (mDefaultFrameTail != null) {
   mTail.setDisplayFrame(mDefaultFrameTail);
  }
  if (mDefaultFrameHeadFx != null) {
   mHeadFx.setDisplayFrame(mDefaultFrameHeadFx);
  }
 }
 // an infinite x marks a position that follows the affection
 private void setHeadPosition(CGGeometry.CGPoint p) {
  if (Float.isInfinite(p.x)) {
   float x = 37.5f;
   float y = 35f;
   switch (mAffectionState) {
   case 1:
    x = 38f;
    y = 40f;
    break;
   case 2:
    x = 36.5f;
    y = 30f;
    break;
   default:
    if (mAffection > 0) {
     // Interpolates from the happy pose at affection 0 towards the neutral pose at 9 and above;
     // for example affection 4.5 gives x = 0.5*37.5 + 0.5*38 = 37.75.
     float progress = Math.min(mAffection / 9f, 1f);
     x = progress * x + (1 - progress) * 38f;
     y = progress * y + (1 - progress) * 40f;
    } else if (mAffection < 0) {
     // Negative affection blends towards the neutral pose the same way, full at -9 or below.
     float progress = Math.min(mAffection / -9f, 1f);
     x = progress * x + (1 - progress) * 36.5f;
     y = progress * y + (1 - progress) * 30f;
    }
    break;
   }
   mHead.setPosition(x, y);
  } else {
   mHead.setPosition(p.x, p.y);
  }
 }
 // an infinite x marks a position that follows the affection
 private void setTailPosition(CGGeometry.CGPoint p) {
  if (Float.isInfinite(p.x)) {
   float x = 80f;
   float y = 25f;
   switch (mAffectionState) {
   case 1:
    x = 79f;
    y = 31f;
    break;
   case 2:
    x = 79f;
    y = 23f;
    break;
   default:
    if (mAffection > 0) {
     // Same blend as the head: 0 gives the tail pose (79, 31), 9 or more gives (80, 25).
     float progress = Math.min(mAffection / 9f, 1f);
     x = progress * x + (1 - progress) * 79f;
     y = progress * y + (1 - progress) * 31f;
    } else if (mAffection < 0) {
     float progress = Math.min(mAffection / -9f, 1f);
     x = progress * x + (1 - progress) * 79f;
     y = progress * y + (1 - progress) * 23f;
    }
   break;
   }
   mTail.setPosition(x, y);
  } else {
   mTail.setPosition(p.x, p.y);
  }
 }
 private void resetContentPositions() {
  // The default points are created once and then reused on every respawn.
  if (mDefaultHeadPos == null) {
   mDefaultHeadPos = new CGGeometry.CGPoint();
   mDefaultHeadPos.set(SheepGraphics.AFFECTION_BASED_POINT);
   mDefaultTailPos = new CGGeometry.CGPoint();
   mDefaultTailPos.set(SheepGraphics.AFFECTION_BASED_POINT);
  }
  setHeadPosition(mDefaultHeadPos);
  mHead.setRotation(0f);
  setTailPosition(mDefaultTailPos);
  mTail.setRotation(0f);
  mHeadFx.setScale(1f);
  setRotation(mCurrentAngle);
 }
 private void updatePoisonFx(float dt) {
  // Poison effects appear only below -50; the lower the value, the shorter the next delay, since
  // the value divided by 50 is subtracted from 2.25 to 2.5 seconds.
  if (mMind.mNeedPoisoned < -50f) {
   mTimeToNextPoisonFx -= dt;
   if (mTimeToNextPoisonFx < 0) {
    float offsetX = -35f + mScene.random.nextFloat() * 20f;
    if (mDirection == 1) {
     offsetX *= -1f;
    }
    float offsetY = mHead.position.y - 15f + mScene.random.nextFloat() * 20f;
    mScene.spawnPoisonFx(mWorldPosition.x + offsetX , mWorldPosition.y, mScreenOffsetY + offsetY);
    mTimeToNextPoisonFx = 2f
           + (mMind.mNeedPoisoned / 50f)
                                         + 0.25f + mScene.random.nextFloat() * 0.25f; 
   }
  }
 }
 private void updateWaterdropFx(float dt) {
  mTimeToNextWaterdropFx -= dt;
  if (mTimeToNextWaterdropFx < 0
   && mMind.mDrench > 0.5f) {
   float offsetX = -25f + mScene.random.nextFloat() * 50f;
   float offsetY = 20f + mScene.random.nextFloat() * 10f;
   if (mScreenOffsetY > 0) {
    mScene.spawnWaterdropFx(mWorldPosition.x + offsetX, mWorldPosition.y, 
                            mScreenOffsetY + offsetY + 5);
   }
   // At full drench 1 the delay is 0.25 to 0.5 s; at drench 0.5 it is 1.25 to 1.5 s.
   mTimeToNextWaterdropFx = 2f - mMind.mDrench * 2f + 0.25f + mScene.random.nextFloat() * 0.25f;
  }
  mTimeToNextWaterdropHitFx -= dt;
  if (mRainedOn) {
   mRainTime += dt;
  } else {
   mRainTime = 0;
  }
  // Drops hitting the sheep start only after 0.75 s of continuous rain.
  if (mRainTime > 0.75f && mTimeToNextWaterdropHitFx < 0) {
   float offsetX;
   if (mRainDirection == 1) {
    offsetX = -25f + mScene.random.nextFloat() * 50f * mRainCoverage;
   } else {
    offsetX = +25f - mScene.random.nextFloat() * 50f * mRainCoverage;
   }
   float offsetY = 20f + mScene.random.nextFloat() * 10f;
   mScene.spawnSimpleFx(mWorldPosition.x + offsetX, mWorldPosition.y, offsetY,
                        false, 13, true, 0.5f);
   mTimeToNextWaterdropHitFx = mScene.random.nextFloat() * 0.25f + 0.25f;
  }
  // Coverage and direction are cleared every frame, so the rain source has to report them again
  // each frame.
  mRainCoverage = 0;
  mRainDirection = 0;
 }
 private void updateOverlayFx() {
  if (mOverlayFx != null) {
   mOverlayFx.updateDirection(mDirection, mScene.getWindSpeed(), 
                              mMind.mDrench != 0);
   if (mOverlayFx.isFinished()) {
    mOverlayFx = null;
   }
  }
 }
 private void updateFx(float dt) {
  updatePoisonFx(dt);
  updateWaterdropFx(dt);
  updateOverlayFx();
 }
 
 @Override
 public void update(float dt) {
  mTimeInExistence += dt;
  updateGrowth();
  mTimeInState += dt;
  mEmoticonHandler.update(dt);
  
  resolveDrag(dt);
  resolveCollisions(dt);
  resolveShading(dt);
  highlightUpdate(dt);
  mMind.update(dt);
  
  updateStateBased(dt);
  
  updateSounds();
  animationUpdate(dt);
  updateFx(dt);
 }
 private void updateGrowth() {
  // A grown-small sheep (grow factor not 1) changes state to grow only when it is in state 1 or 2
  // and has existed over 15 s.
  if (mGrowFactor != 1f 
   && (mState == 1 || mState == 2)
   && mTimeInExistence > 15f) {
   setState(25);
  }
 }
 public void bounceWhileGrowing() {
  // Tag 0 marks the bounce, so a new bounce never starts while one is still running.
  if (this.getActionByTag(0) == null) {
   CCActionInterval.CCScaleBy scaleIn = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.13f, 1.15f, 0.85f);
   CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleIn, scaleIn.reverse());
   seq.setTag(0);
   this.runAction(seq);
  }
 }
 private void updateDrag(float dt) {
  float oldY = mWorldPosition.y;
  boolean positionChanged = false;
  mMaxDragX = Math.max(
    (mScreenPositionBeforeDrag.x + mDragX - mPointBuffer.x) / dt,
    mMaxDragX);
  mMinDragX = Math.min(
    (mScreenPositionBeforeDrag.x + mDragX - mPointBuffer.x) / dt,
    mMinDragX);
   float xPos = mScreenPos.x;
   float yPos = mScreenPos.y;
   if (mTouchState == 1) {
    float lift = mDragLift;
    // The dangle height accelerates at 500 per second squared up to the requested lift, never
    // beyond 75 scaled units.
    if (mDangleHeight < 75 * mScaleFactor && mDangleHeight < lift) {
     mDangleHeightSpeed += 500f * dt;
     mDangleHeight += mDangleHeightSpeed * dt;
     mHadTouchInput = true;
    } else if (mDangleHeight > lift) {
     mDangleHeight = lift;
     mDangleHeightSpeed = 0f;
     mHadTouchInput = true;
    } else {
     mDangleHeightSpeed = 0f;
    }
   } else {
    mDangleHeightSpeed = 0f;
   }
   if (mHadTouchInput && mTouchState == 1) {
    mHadTouchInput = false;
    // The part of the vertical drag still covered by dangling is taken off, so the sheep climbs on
    // screen only with the rest.
    float rest = Math.max(0f, mDragLift - mDangleHeight);
    float overheadDrag = mDragY - rest;
    float finalY;
    mPointBuffer.set(
      mScreenPositionBeforeDrag.x + mDragX, 
      mScreenPositionBeforeDrag.y + overheadDrag - mDangleHeight);
    // clamp to the pasture and turn the excess into lift
    if (mPointBuffer.y > mScene.getPastureScreenHeight()) {
     float diff = mPointBuffer.y - mScene.getPastureScreenHeight();
     finalY = rest + diff;
     mPointBuffer.y = mScene.getPastureScreenHeight();
    } else if (mPointBuffer.y < 0) {
     float diff = mPointBuffer.y;
     finalY = rest + diff;
     mPointBuffer.y = 0;
    } else {
     finalY = rest;
    }
    mScene.camera.sceneToWorld(mPointBuffer.x, mPointBuffer.y, mWorldPosition);
    mScreenOffsetY = 5f + finalY;
    // The screen offset y never drops below 5.
    mScreenOffsetY = Math.max(
      5f,
      getScreenOffsetY() - 5f - mHeightToLift);
    mScreenPos.set(mPointBuffer);
    positionChanged = true;
    updateShadow();
   }
   float totalXMove = mScreenPos.x - mScreenDragLag.x;
   if (!positionChanged) {
    totalXMove -= mScreenOffsetX;
   }
   // The lag follows the sheep's x as a damped spring, keeping 85% of the last change; the
   // remaining distance then drives the tilt.
   mScreenDragLagChange = mScreenDragLagChange * 0.85f 
     + totalXMove * dt * 10f * 0.15f;
   mScreenDragLag.x += mScreenDragLagChange;
   mScreenDragLag.y = mScreenPos.y;
   totalXMove *= 1 - dt * 10f;
   float rotation = smoothAngle(totalXMove);
   if (Math.abs(rotation) > 1 || Math.abs(mCurrentAngle) > 1) {
    // Jumps of over 30 degrees are eased in at 5% per frame so the sheep does not snap.
    if (Math.abs(mCurrentAngle - rotation) > 30) {
     mCurrentAngle = mCurrentAngle * 0.95f + 0.05f * rotation;
    } else {
     mCurrentAngle = rotation;
    }
    setRotation(mCurrentAngle);
    if (!positionChanged) {
     mScreenPos.y -= getScreenOffsetY();
     mScreenPos.x -= mScreenOffsetX;
    }
    positionChanged = true;
    float offsetY = Math.min(mScreenOffsetY, 5f + mHeightToLift);
    // Shifts x so that the tilt turns the body about a point above it, offset by the height plus
    // half the width.
    mScreenOffsetX = -FloatMath.sin(
        (float) Math.toRadians(mCurrentAngle))
        * (offsetY + contentSize().width / 2);
   } else {
    if (mScreenOffsetX != 0) {
     if (!positionChanged) {
      mScreenPos.y -= mScreenOffsetY;
      mScreenPos.x -= mScreenOffsetX;
     }
     positionChanged = true;
     mScreenOffsetX = 0f;
    }
   }
   if (positionChanged) {
    doPositionUpdate();
   }
   mDragLogMoveIndex++;
   // The log index wraps at the drag log index, and the modulo keeps it inside the array.
   if (mDragLogMoveIndex > mDragLogIndex) {
    mDragLogMoveIndex = 0;
   }
   float[] data = mDragMoveBackLog[mDragLogMoveIndex % mDragMoveBackLog.length];
   data[0] = mScreenPos.x - xPos;
   data[1] = mScreenPos.y - yPos;
   data[2] = dt;
   // Scale follows the world y, so it is updated only when the rounded y has changed.
   if (Math.round(oldY) != Math.round(mWorldPosition.y)) {
    forceScaleUpdate();
   }
 }
 private float smoothAngle(float rotation) {
  // Converts a horizontal drag lag into a tilt angle, clamped to ±180 and then compressed beyond
  // ±30.
  if (rotation > 180) {
    rotation = 180;
   }
   if (rotation < -180) {
    rotation = -180;
   }
   if (Math.abs(rotation) > 30) {
    if (rotation < 0) {
     // Past ±30 degrees only a tenth of the excess is kept, so ±180 maps to ±45; for example 80
     // becomes 30 + 50/10 = 35.
     rotation = -30 + (30 + rotation) / 10;
    } else {
     rotation = 30 + (rotation - 30) / 10;
    }
   }
   return rotation;
 }
}
