/*
 * Base for one-shot sprite effects on the pasture. spawnAtWorld adds the sprite to the scene at a
 * depth from its world y, then each update plays the effect's frames once and removes the sprite
 * after the last one. Scale shrinks as world y grows, and the screen position comes from the
 * camera each tick plus the scaled height above ground. Subclasses share these fields and can
 * place themselves in screen space with an infinite world position, which the scale and position
 * code skip.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleFx extends CCSprite implements IPastureObject {
  
  /**
   * Draw-order nudges: front effects go one above their depth, back effects one below.
   */
  protected static final int  DEPTH_FRONT_OFFSET  = 1;
  protected static final int  DEPTH_BACK_OFFSET   = -1;
  
  static final float      SCALE_FACTOR_FRONT            =  1.1f;       // scale factor at world y zero
  static final float      SCALE_FACTOR_DEPTH_INFLUENCE  = 0.25f;      // scale reduction over the pasture height
  
  /**
   * An infinite x or y marks a screen-placed effect whose mScreenPos is set directly.
   */
  protected final CGGeometry.CGPoint     mWorldPosition;
  protected final CGGeometry.CGPoint     mScreenPos;
  /**
   * Height above ground, added to screen y after depth scaling.
   */
  protected float             mHeight;
  protected boolean           mMirrored;
  protected final PastureScene      mScene;
  protected CCSpriteFrame[]   mFrames;
  protected float             mTimeInExistence;
  protected float             mTimeNextFrame;
  protected int               mFrameId;
  protected float             mSpeedFactor;
  protected float             mScaleFactor  = 1.0f; // scale modifier to scale according to depth in scene
  protected float             mSize         = 1.00f;  // custom scale

  
  public SimpleFx( PastureScene scene, int effect ) {
    super();
    mHeight = 0f;
    mTimeInExistence = 0f;
    mTimeNextFrame = 0f;
    mFrameId = 0;
    mSize = 1.0f;
    mScene = scene;
    mWorldPosition = new CGGeometry.CGPoint();
    mScreenPos = new CGGeometry.CGPoint();
    // The scene's fx supply must be ready, since frames are fetched during construction.
    mFrames = mScene.getFxFrameSupply().getFx( effect );
  }

  /**
   * Lower world y gives a higher depth, so effects nearer the front draw over those behind.
   */
  protected int getDepth() {
    return -Math.round( mWorldPosition.y );
  }

  /**
   * Call once after construction: it sets the first frame, anchors at bottom centre, adds the
   * sprite to the scene and starts updates; the first frame change comes after 0.12 s.
   */
  public void spawnAtWorld( float worldX, float worldY, float height, boolean mirrored, boolean inFront, float speedFactor ) {
    mWorldPosition.set( worldX, worldY );
    mHeight = height;
    mMirrored = mirrored;
    mSpeedFactor = speedFactor;
    mFrameId = 0;
    initWithSpriteFrame( mFrames[mFrameId] );
    setAnchorPoint( 0.5f, 0f );
    mTimeNextFrame = 0.12f;
    int depth = getDepth();

    if ( inFront ) {
      mScene.addChild( this, depth + DEPTH_FRONT_OFFSET );
    } else {
      mScene.addChild( this, depth + DEPTH_BACK_OFFSET );
    }
    scheduleUpdate();
    forceScaleUpdate();
    forcePositionUpdate();
  }
  
  /**
   * Example: y 0 gives 1.1 and y at the full pasture height gives 0.85; an infinite y keeps 1.1.
   * Mirroring flips only the x scale.
   */
  public void forceScaleUpdate() {
    float scaleFactor = SCALE_FACTOR_FRONT;

    if ( !Float.isInfinite( mWorldPosition.y ) ) {
      scaleFactor -= SCALE_FACTOR_DEPTH_INFLUENCE * mWorldPosition.y / mScene.getPastureHeight();
    }

    mScaleFactor = scaleFactor;

    if ( mMirrored ) {
      setScaleX( -mScaleFactor * mSize );
    } else {
      setScaleX( mScaleFactor * mSize );
    }
    
    setScaleY( mScaleFactor * mSize );
  }

  @Override
  public void forcePositionUpdate() {
    if ( !Float.isInfinite( mWorldPosition.x)) {
      mScene.camera.worldToScene( mWorldPosition.x, mWorldPosition.y, mScreenPos );
    }
  
    // Height is scaled by depth, so the same height looks smaller further back.
    setPosition( mScreenPos.x, mScreenPos.y + mHeight * mScaleFactor );
  }

  @Override
  public void update( final float dt ) {
    mTimeInExistence += dt;
    updateFrame();
  }


  private void updateFrame() {
    if ( mTimeInExistence > mTimeNextFrame ) {
      while ( mTimeInExistence > mTimeNextFrame ) {
        // Each frame lasts 0.12 s times mSpeedFactor, e.g. factor 0.5 gives 0.06 s, so smaller
        // factors play faster.
        mTimeNextFrame += 0.12f * mSpeedFactor;
        mFrameId++;
      }

      // After the last frame the sprite removes itself; returning skips the position update for a
      // removed sprite.
      if ( mFrameId >= mFrames.length ) {
        removeFromParentAndCleanup( true );
        unscheduleUpdate();
        return;
      } else {
        setDisplayFrame( mFrames[mFrameId] );
      }
    }

    forcePositionUpdate();
  }
  
  /**
   * Plain effects save nothing: the key is 0, write adds no data and read reports false.
   */
  @Override
  public int getSaveKey() {
    return 0;
  }


  @Override
  public void write( DataOutputStream stream ) throws IOException {
  }

  @Override
  public boolean read( DataInputStream stream ) throws IOException {
    return false;
  }

  @Override
  public CGGeometry.CGPoint getScreenPosition() {
    return mScreenPos;
  }

  /**
   * Reports the unscaled content size; neither depth scale nor mSize is applied.
   */
  @Override
  public CGGeometry.CGSize getSizeOnScreen() {
    return contentSize();
  }
}
