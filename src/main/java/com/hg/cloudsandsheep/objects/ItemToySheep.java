/*
 * Implements a plush toy sheep item with a wide non-solid LoveArea around it. onSpawn builds the
 * sprite, collision data and shadow, and registers the LoveArea with the ground collision checker
 * on layer 1; onDespawn removes it. Touch handlers tell a tap from a drag and bounce the toy on
 * taps. tickShadow eases the toy's tint toward a shade chosen by shadow depth. No state is saved
 * or restored.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemToySheep extends AbstractItem {
  public static final float MAX_DISTANCE_FOR_LOVE = 1000;

  private static final float GFX_WIDTH = 64;
  private static final float GFX_HEIGHT = 68;

  private ItemGraphics mFrameSupply;
  private CCSprite mToySprite;

  /**
   * The sheep currently playing with the toy; null means the toy is free, as isInUse reports.
   */
  private Sheep mInteractor;

  /**
   * Accumulated drag distance since the last tap; mDragX is set to positive infinity to mark the
   * gesture as a drag.
   */
  private float mDragX = 0;
  private float mDragY = 0;

  private LoveArea mLoveArea;

  private static final int TAG_ANIM_BOUNCE = 0;
  private static final float TOUCH_TAP_TOLERANCE = 400;

  /**
   * Starts as the just-spawned marker and holds the chunk returned on registration, which remove()
   * needs; it is null only after despawn.
   */
  private CollisionChecker.CollisionInfoExtended mLoveAreaChunk = CollisionChecker.JUST_SPAWNED_EXT;

  public ItemToySheep(PastureScene scene, ItemGraphics frameSupply) {
    mFrameSupply = frameSupply;
    mInteractor = null;
  }

  @Override
  public short getType() {
    return 14;
  }

  @Override
  public void onSpawn() {
    super.onSpawn();

    if (mLoveArea ==  null) {
      mLoveArea = new LoveArea();
      // Registered once per spawn, because onSpawn can run again; the returned chunk is needed
      // later to remove the area.
      mLoveAreaChunk = mSprite.mScene.collisionCheckerGround.positionUpdate(
          mLoveArea, CollisionChecker.JUST_SPAWNED_EXT, 1);
    }

    CCSpriteFrame frame = mFrameSupply.getPlushtoy();
    mToySprite = CCSprite.spriteWithSpriteFrame(frame);
    mToySprite.setAnchorPoint(0, 0);
    mToySprite.setPosition(0, -5);
    mSprite.addChild(mToySprite, 2);

    mSprite.mCollisionLayer = 1;
    mSprite.mCollisionType = 1;
    mSprite.mSolid = true;
    // A radius of 15 gives mSqRadius 225, kept squared for distance checks.
    mSprite.mRadius = 15;
    mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
    mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);

    // A black copy of the toy frame at opacity 50, anchored bottom-center inside a separate node,
    // serves as the shadow.
    CCSprite backlight = CCSprite.spriteWithSpriteFrame(frame);
    backlight.setAnchorPoint(0.5f, 0);
    backlight.setColor(0, 0, 0);
    backlight.setOpacity(50);
    backlight.setOpacityModifyRGB(true);

    mSprite.mShadow = CCNode.node(CCNode.class);
    mSprite.mShadow.addChild(backlight);
    // The toy sprite starts at scale zero.
    mSprite.setScale(0);
  }

  @Override
  public void onDespawn() {
    super.onDespawn();
    // Clearing both fields after removal lets a later onSpawn create and register a fresh
    // LoveArea.
    if (mLoveAreaChunk != null) {
      mSprite.mScene.collisionCheckerGround.remove(mLoveArea, mLoveAreaChunk, 1);
      mLoveAreaChunk = null;
      mLoveArea = null;
    }
  }
  
  @Override
  public void write(DataOutputStream dos) throws IOException {
    // nothing to write
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    // nothing to read
  }

  public Sheep getInteractor() {
    return mInteractor;
  }

  public void setInteractor(Sheep interactor) {
    mInteractor = interactor;
  }

  public boolean isInUse() {
    return mInteractor != null;
  }

  @Override
  public boolean onTouchTap(float worldX, float worldY) {
    // reset dragging distance detection
    mDragX = 0;
    mDragY = 0;

    return true;
  }

  @Override
  public void onTouchDragBy(float dx, float dy) {
    if (!Float.isInfinite(mDragX)) {
      // dragging is allowed
      mDragX += dx;
      mDragY += dy;
      // The tolerance is compared with the squared distance, so it allows 20 units. A drag of (12,
      // 17) gives 144 + 289 = 433, which is over 400, so the gesture becomes a drag.
      if (mDragX*mDragX + mDragY*mDragY > TOUCH_TAP_TOLERANCE) {
        // dragged too much, disallow taps
        mDragX = Float.POSITIVE_INFINITY;
      }
    }
  }

  @Override
  public void onTouchRelease() {
    if (!Float.isInfinite(mDragX)) {
      // no dragging. it was a tap!
      bounceOnTap();
      
      // play feedback
      HapticLayer.getInstance().playDefaultButton();
    }
  }

  /**
   * Bounce the toy when tapped.
   */
  private void bounceOnTap() {
    // The bounce starts only when neither the sprite nor its shadow is still bouncing, so rapid
    // taps cannot stack scale changes.
    if (mSprite.getActionByTag(TAG_ANIM_BOUNCE) == null && mSprite.mShadow.getActionByTag(TAG_ANIM_BOUNCE) == null) {
      // bounce toy sheep
      CCActionInterval.CCScaleBy scaleAct =
          CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, .15f, 1.0f, 0.9f);
      CCActionInterval.CCSequence scaleSeq =
          CCActionInterval.CCSequence.actions(scaleAct, scaleAct.reverse());
      scaleSeq.setTag(TAG_ANIM_BOUNCE);
      mSprite.runAction(scaleSeq);

      // bounce shadow with slightly different scale
      CCActionInterval.CCScaleBy shadowScaleAct =
          CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, .15f, 1.0f, 0.8f);
      CCActionInterval.CCSequence shadowScaleSeq =
          CCActionInterval.CCSequence.actions(shadowScaleAct, shadowScaleAct.reverse());
      shadowScaleSeq.setTag(TAG_ANIM_BOUNCE);
      mSprite.mShadow.runAction(shadowScaleSeq);
    }
  }

  private void setShading(int shadingColor) {
    mToySprite.setColor(shadingColor, shadingColor, shadingColor);
  }

  /**
   * Gray levels for the tint: 235 when slightly shaded, 215 when deep in shadow, with 255 meaning
   * untinted.
   */
  private static final int LIGHTEN_MINOR = 235;
  private static final int LIGHTEN_MAJOR = 215;

  private int mShadowDepth;
  private float mCurrentShading = 255;

  @Override
  public void tickShadow(int step, boolean raining, float rainValue, int lightDirection) {
    if (mShadowDepth == -1) {
      // already no shadows:
      step = -1;
    }
    // A step of -1 forces depth -1, which falls through to the unshaded 255 target.
    mShadowDepth += step;
    if (step == -1) {
      // no shadows at all
      mShadowDepth = -1;
    }

    int targetShading;
    if (mShadowDepth >= 2) {
      // shadow too deep:
      targetShading = LIGHTEN_MAJOR;
    } else if (mShadowDepth >= 1) {
      // slightly in shadow
      targetShading = LIGHTEN_MINOR;
    } else {
      // not in shadow:
      targetShading = 255;
    }

    // slowly change to new shading:
    mCurrentShading = mCurrentShading * .9f + targetShading * .1f;

    // round to whole when exceeding a limit
    if (mCurrentShading > 254 && targetShading == 255) {
      mCurrentShading = targetShading;
    }

    // Only the blue channel is compared, because setShading writes the same value to all three
    // channels.
    if (mToySprite.color().b != mCurrentShading) {
      setShading(Math.round(mCurrentShading));
    }
    // Reset here, so the next tick's depth comes from that tick's step alone.
    mShadowDepth = 0;
  }

  @Override
  public ItemSprite getItemSprite() {
    return mSprite;
  }

  /**
   * Non-solid collision area around the toy.
   */
  public class LoveArea implements ICollisionObject {

    /**
     * A radius of 150 around the toy's world position; it is non-solid, so it reports overlap
     * without blocking movement, and it follows the toy because it returns the sprite's live
     * position.
     */
    final float LOVE_RADIUS = 150f;
    final float LOVE_SQ_RADIUS = 150f * 150f;

    @Override
    public int getCollisionType() {
      return 0;
    }

    @Override
    public CGGeometry.CGPoint getWorldPosition() {
      return mSprite.mWorldPosition;
    }

    @Override
    public boolean isSolid() {
      return false;
    }

    @Override
    public float getCollisionHeight() {
      return 0f;
    }

    @Override
    public float getSquareRadius() {
      return LOVE_SQ_RADIUS;
    }

    @Override
    public float getRadius() {
      return LOVE_RADIUS;
    }

    public ItemSprite getObject() {
      return mSprite;
    }

    @Override
    public void onCollide(ICollisionObject other) {
      // nothing to do
    }
  }
}
