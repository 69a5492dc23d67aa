/*
 * Animates a collectible star worth mValue points. It rises a fixed distance, or sinks after
 * reverseDirection. It then either waits, pulsing and drifting on two child nodes until it is
 * tapped or times out, or bursts at once. Bursting credits the HUD and challenge controller,
 * spawns five small stars that fly apart and fade, and plays a sound; the main star then grows and
 * fades and removes itself from the scene. A touch delegate registered in onEnter lets a tap burst
 * the star while it is flying or waiting, and write and read save its final resting height so a
 * reload resumes it in the waiting state.
 */
package com.hg.cloudsandsheep.objects.fx;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HappyPointFx extends SimpleFx implements ISoundObject, CCTouchDelegateProtocol.CCTargetedTouchDelegate {

  /**
   * The four states drive update: FLYING moves the star to its stop height, WAIT pulses it until
   * tapped or timed out, FADE grows and fades the main star after collection, DISSOLVE shrinks and
   * fades the small burst stars.
   */
  private static final int   STATE_FLYING  = 0;
  private static final int   STATE_FADE    = 1;
  private static final int   STATE_DISSOLVE  = 2;
  private static final int   STATE_WAIT    = 3;
  
  private int mState;

  /**
   * Starting vertical speed in units per second; the private constructor uses twice this for burst
   * stars, and reverseDirection negates it.
   */
  private float     mSpeed      = 30f;
  private float     mAcceleration     = 2f;
  private float      mSpeedX;
  private float      mSpeedY;
  private static final float   MAX_DISTANCE   = 75f;

  // ////////////////////
  private float    mMaxDistance    = MAX_DISTANCE;
  private boolean    mTapToCollect   = true;
  /**
   * The pulse in WAIT lasts until mWaitTime reaches this many seconds, then the star bursts by
   * itself.
   */
  private static final float  WAIT_TIME              = 62.831856f;
  private float      mWaitTime       = 0f;
  /**
   * In cocos2d lower numbers are dispatched first, so this very low value lets the star see
   * touches before most other targeted handlers.
   */
  private static final int  TOUCH_DELEGATE_PRIORITY    = -30000;
  /**
   * Helper child nodes whose animated positions become x and y offsets in forcePositionUpdate and
   * dissolve; null until startWait runs.
   */
  private CCNode      mCircleX;
  private CCNode      mCircleY;
  
  private HappyPointFx[]  mSmallStars     = null;
  
  /**
   * Points credited on collection; zeroed in dissolve and wasClaimed so the same star cannot
   * credit them twice.
   */
  private int mValue;

  // //////Constructors
  public HappyPointFx( final PastureScene scene, final int value ) {
    super( scene, 9 );
    mValue = value;
    mState = STATE_FLYING;
  }

  /**
   * Builds a burst star: direction is an angle in radians giving a velocity of 60 split into x and
   * y, e.g. direction pi/2 gives (0, 60).
   */
  private HappyPointFx( final PastureScene scene, final int state, final float direction ) {
    super( scene, 9 );
    mState = state;
    mSpeedX = mSpeed * 2f * FloatMath.cos( direction );
    mSpeedY = mSpeed * 2f * FloatMath.sin( direction );
  }
  
  public void setTapToCollect( boolean tapToCollect ) {
    mTapToCollect = tapToCollect;
  }

  @Override
  public void init() {
    super.init();
  }

  @Override
  public void onEnter() {
    super.onEnter();
    // Passing true asks the dispatcher to swallow touches this delegate claims, but ccTouchBegan
    // always returns false, so no touch is claimed here.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_DELEGATE_PRIORITY, true);
  };

  @Override
  public void onExit() {
    super.onExit();
    // Unregisters so a removed star no longer receives touches.
    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
  };

  @Override
  public void cleanup() {
    super.cleanup();
    // Also stops the update, so a star removed elsewhere stops ticking.
    unscheduleUpdate();
  }
  
  public static final HappyPointFx createDisolvingStar( final PastureScene scene, final float direction ) {
    return new HappyPointFx( scene, STATE_DISSOLVE, direction );
  }

  // ///////MAIN METHODS
  @Override
  public void update( final float dt ) {
    mTimeInExistence += dt;

    switch ( mState ) {
      case STATE_FLYING:
        // Flying Star
        updateFrame( dt );

        // Speed grows by a factor of 1 + 2*dt each tick, e.g. at dt 0.1 speed 30 becomes 36; a
        // negative speed grows in magnitude the same way.
        mSpeed *= mAcceleration * dt + 1f;
        // Remaining distance shrinks by the distance covered this tick and height rises by the
        // same amount, so the star ends about 75 above where it started.
        mMaxDistance -= mSpeed * dt;

        forcePositionUpdate();
        mHeight += mSpeed * dt;

        // Stops once the remaining distance crosses zero in the direction of travel: rising stars
        // have positive speed and start at +75, reversed ones have negative speed and start at
        // -75.
        if ( ( mMaxDistance <= 0f && mSpeed > 0f ) || ( mMaxDistance >= 0f && mSpeed < 0f ) ) {
          if ( mTapToCollect ) {
            startWait();
          } else {
            dissolve();
          }
        }
        break;

      case STATE_FADE:
        // Fading Star
        setOpacity( opacity() - (int) ( 750 * dt ) );
        // Scale grows by 1.25 times the depth scale factor per second while fading.
        setScale( scale() + 0.025f * mScaleFactor * 2 * 25 * dt );

        if ( opacity() <= 0 ) {
          // Only the main star is unregistered from the scene here; burst stars leave through the
          // DISSOLVE branch without this call.
          mScene.removeHappyPoint( this );
          removeFromParentAndCleanup( true );
          unscheduleUpdate();
          return;
        }

        break;

      case STATE_DISSOLVE:
        // Disolving Star
        setOpacity( opacity() - (int) ( 500 * dt ) );
        // Scale shrinks by 0.5 times the depth scale factor per second.
        setScale( scale() - 0.01f * mScaleFactor * 2 * 25 * dt );

        // Both velocity parts grow by 1 + 2*dt per tick, so burst stars speed up as they fly
        // apart.
        mSpeedX *= mAcceleration * dt + 1f;
        mSpeedY *= mAcceleration * dt + 1f;

        mHeight += mSpeedY * dt;

        // Screen-placed stars have an infinite world x, so their horizontal motion goes into the
        // screen position instead.
        if ( !Float.isInfinite( mWorldPosition.x ) ) {
          mWorldPosition.x += mSpeedX * dt;
        } else {
          mScreenPos.x += mSpeedX * dt;
        }

        forcePositionUpdate();

        if ( opacity() <= 0 ) {
          removeFromParentAndCleanup( true );
          unscheduleUpdate();
          return;
        }

        break;
        
      case STATE_WAIT:
        // Ready to collect
        mWaitTime += dt;
        updateFrame( dt );
        if ( mWaitTime < WAIT_TIME ) {
          // Scale swings between 0.75 and 1.25 times the depth factor with a period of about 1.05
          // s (2*pi/6).
          setScale( mScaleFactor * ( 0.25f * FloatMath.sin( 6f * mWaitTime ) + 1f ) );
        } else {
          dissolve();
        }
        
        break;
    }

    // Reapplies position every tick so camera moves and circle node offsets show in every state.
    forcePositionUpdate();
  }

  /**
   * Moves the star into WAIT. Each repeating sequence has four 2 s steps whose moves cancel (x:
   * -10, +10, +10, -10; y: +5, +5, -5, -5), so the nodes loop back to their origin and the star
   * drifts within about 20 by 10 units before depth scaling.
   */
  private void startWait() {
    mCircleX = CCNode.node( CCNode.class );  // This is to be the center of moving circles
    mCircleY = CCNode.node( CCNode.class );
    
    CCActionInterval.CCMoveBy  moveXInward = CCActionInterval.CCMoveBy.actionWithDuration( CCActionInterval.CCMoveBy.class, 2f,  10, 0 );
    CCActionInterval.CCMoveBy  moveXOutward = CCActionInterval.CCMoveBy.actionWithDuration( CCActionInterval.CCMoveBy.class, 2f,  -10, 0 );
    CCActionInterval.CCMoveBy  moveYInward = CCActionInterval.CCMoveBy.actionWithDuration( CCActionInterval.CCMoveBy.class, 2f, 0, 5 );
    CCActionInterval.CCMoveBy  moveYOutward = CCActionInterval.CCMoveBy.actionWithDuration( CCActionInterval.CCMoveBy.class, 2f, 0, -5 );
    
    CCActionEase.CCEaseSineIn   sineInX = CCActionEase.CCEaseSineIn.actionWithAction( CCActionEase.CCEaseSineIn.class, moveXInward );
    CCActionEase.CCEaseSineOut  expoOutX = CCActionEase.CCEaseSineOut.actionWithAction( CCActionEase.CCEaseSineOut.class, moveXOutward );
    CCActionEase.CCEaseSineIn   sineInY = CCActionEase.CCEaseSineIn.actionWithAction( CCActionEase.CCEaseSineIn.class, moveYInward );
    CCActionEase.CCEaseSineOut  expoOutY = CCActionEase.CCEaseSineOut.actionWithAction( CCActionEase.CCEaseSineOut.class, moveYOutward );
    
    CCActionInterval.CCSequence   flutterSeqX = CCActionInterval.CCSequence.actions( expoOutX, moveXInward, expoOutX.reverse(), sineInX.reverse() );
    CCActionInterval.CCSequence   flutterSeqY = CCActionInterval.CCSequence.actions( sineInY, expoOutY.reverse(), sineInY.reverse(), expoOutY );
    
    CCAction.CCRepeatForever aniXInward = CCAction.CCRepeatForever.actionWithAction( CCAction.CCRepeatForever.class, flutterSeqX );
    CCAction.CCRepeatForever aniYInward = CCAction.CCRepeatForever.actionWithAction( CCAction.CCRepeatForever.class, flutterSeqY );
    
    mCircleX.runAction( aniXInward );
    mCircleY.runAction( aniYInward );
    addChild( mCircleX );
    addChild( mCircleY );
    
    mState = STATE_WAIT;
    // Zeroing keeps write from adding leftover distance to the saved height.
    mMaxDistance = 0f;
  };

  /**
   * Collects the star; reached from a tap, from the end of flight when tap-to-collect is off, or
   * from the end of the wait.
   */
  private void dissolve() {
    final CGGeometry.CGPoint worldPos = new CGGeometry.CGPoint();
    worldPos.set( mWorldPosition );
    
    float adjustX = 0f;
    float adjustY = 0f;

    // Circle node offsets make the burst start where the star is drawn, not at its base position.
    if ( mCircleX != null ) {
      adjustX = mCircleX.position.x;
      adjustY = ( mCircleY.position.y );
    }
    
    // Angles are start + i*spread: 0.1, 0.5, 0.9, 1.3 and 1.7 pi, so the five stars leave 72
    // degrees apart around the full circle, one going straight up.
    final int   numStars = 5;
    mSmallStars = new HappyPointFx[numStars];
    // Spread the small stars in a fan above the point
    float spread = 0.4f * (float) Math.PI;
    float start = (float) ( Math.PI * 0.5 - spread );
    final float plusScale = mScaleFactor;
    for ( int i = 0; i < numStars; i++ ) {
      mSmallStars[i] = new HappyPointFx( mScene, STATE_DISSOLVE, start + i * spread );
      
      // Burst stars use the main star's coordinate mode: world position, or a fixed screen
      // position when world x is infinite.
      if ( !Float.isInfinite( worldPos.x ) ) {
        mSmallStars[i].spawnAtWorld( worldPos.x + plusScale * adjustX, worldPos.y, mHeight + adjustY, false, false, 1.0f );
      } else {
        mSmallStars[i].spawnAtScreen( mScreenPos.x + plusScale * adjustX, mScreenPos.y + plusScale * (mHeight + adjustY), false, false, 1.0f );
      }
      // Halves the spawned size and centres the anchor so the stars shrink about their middle.
      mSmallStars[i].setScale( 0.5f * mSmallStars[i].scale() );
      mSmallStars[i].setAnchorPoint( 0.5f, 0.5f );
    } 
    
    mScene.hud.addHappyPoints( mValue );
    
    // One success per point, e.g. a star worth 3 calls addSuccess three times.
    for ( int i = 0; i < mValue; i++ ) {
      mScene.challengeController.addSuccess( 14 );
    }
    
    // Later calls to dissolve or write then carry no points.
    mValue = 0;
    
    if ( mScene.hud.getHappyPoints() >= 1 ) {
      mScene.signManager.solveSign( 3,  worldPos.x + mScaleFactor * adjustX, worldPos.y, mHeight + mScaleFactor * adjustY );
    }
    
    // Play sound
    final Sounds snds = Sounds.getInstance(); 
    AbstractAudioPlayer sound = snds.playSoundRandom( Sounds.LIST_GAIN_HAPPY_POINTS,  false,  this,  1.0f,  0f,  87 );
    if ( sound != null ) {
      sound.updateSoundPosition();
    }
    
    // Resets to the first frame for the fade; ccTouchBegan ignores FADE, so taps cannot collect
    // again.
    mFrameId = 0;
    setDisplayFrame( mFrames[mFrameId] );
    mState = STATE_FADE;
    // Stopping the circle actions freezes their current offsets, which forcePositionUpdate keeps
    // applying during the fade.
    stopAllActions();
    
    if ( mCircleX != null ) {
      mCircleX.stopAllActions();
      mCircleY.stopAllActions();
    }
  }

  /**
   * One frame per 0.06 s; a long tick skips several frames, and the modulo loops the animation
   * instead of ending it.
   */
  private void updateFrame( float dt ) {
    if ( mTimeInExistence > mTimeNextFrame ) {
      while ( mTimeInExistence > mTimeNextFrame ) {
        mTimeNextFrame += 0.06f;
        mFrameId++;
      }

      mFrameId %= mFrames.length;

      setDisplayFrame( mFrames[mFrameId] );
    }
  }

  @Override
  public void forcePositionUpdate() {

    // Screen-placed stars keep their fixed mScreenPos; world-placed ones are projected through the
    // camera on each call.
    if ( !Float.isInfinite( mWorldPosition.x ) ) {
      mScene.camera.worldToScene( mWorldPosition.x, mWorldPosition.y, mScreenPos );
    }
    
    float adjustX = 0f;
    float adjustY = 0f;

    if ( mCircleX != null ) {
      adjustX = mCircleX.position.x;
      adjustY = ( mCircleY.position.y );
    }
    
    // The x offset is scaled by depth and the y offset is added to height before scaling, matching
    // how dissolve places burst stars.
    setPosition( mScreenPos.x + mScaleFactor * adjustX, mScreenPos.y + ( mHeight + adjustY ) * mScaleFactor );
  }

  /**
   * Returns null when the star was placed in screen space.
   */
  public CGGeometry.CGPoint getWorldPosition() {
    if ( Float.isInfinite( mWorldPosition.x ) ) {
      return null;
    }

    return mWorldPosition;
  }

  @Override
  public CGGeometry.CGPoint getScreenPosition() {
    return mScreenPos;
  }

  @Override
  public void releaseSound( AbstractAudioPlayer sound ) {
  }

  /**
   * An infinite world position marks the star as screen-placed for every later position, scale and
   * burst step.
   */
  public void spawnAtScreen( float screenX, float screenY, boolean mirrored, boolean inFront, float speedFactor ) {
    mWorldPosition.set( Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
    mScreenPos.set( screenX, screenY );
    mHeight = 0f;
    mMirrored = mirrored;
    mSpeedFactor = speedFactor;
    mFrameId = 0;
    initWithSpriteFrame( mFrames[mFrameId] );
    setAnchorPoint( 0.5f, 0f );
    mTimeNextFrame = 0.12f;
    // Depth 0 replaces the value computed from the infinite y.
    int depth = -Math.round( mWorldPosition.y );
    if ( Float.isInfinite( mWorldPosition.y ) ) {
      depth = 0;
    }

    if ( inFront ) {
      mScene.addChild( this, depth + DEPTH_FRONT_OFFSET );
    } else {
      mScene.addChild( this, depth + DEPTH_BACK_OFFSET );
    }

    scheduleUpdate();
    forceScaleUpdate();
    forcePositionUpdate();
    // A number overlay is drawn only for values above 1.
    if ( mValue > 1 ) {
      generateNumber();
    }
  }

  /**
   * Call while flying; negating speed and remaining distance makes the star sink 75 units instead
   * of rising.
   */
  public void reverseDirection() {
    mSpeed *= -1;
    mMaxDistance *= -1;
  }

  /**
   * Hit test that ignores scale. Example: a 20 by 20 sprite anchored at (0.5, 0) accepts touches
   * from 30 left to 30 right of its position and from its position up to 60 above.
   */
  private boolean onPress( CCSprite sprite, CGGeometry.CGPoint pos ) {
    // Touch area is three times the sprite size
    final float WIDTH  = sprite.contentSize().width  * 3f;
    final float HEIGHT = sprite.contentSize().height * 3f;
    final float x0 = sprite.position.x - sprite.anchorPoint().x * WIDTH;
    final float y0 = sprite.position.y - sprite.anchorPoint().y * HEIGHT;

    if ( x0 <= pos.x && pos.x <= x0 + WIDTH ) {
      if ( y0 <= pos.y && pos.y <= y0 + HEIGHT ) {
        return true;
      }
    }

    return false;
  }
  
  ////////////////////
  // Touch Detection
  @Override
  public boolean ccTouchBegan( UITouch e ) {
    // Taps count only while flying or waiting; stars with tap-to-collect off can still be tapped
    // in flight.
    if ( mState == STATE_WAIT || mState == STATE_FLYING ) {
      final CGGeometry.CGPoint point = e.locationInView();
      // Touch locations arrive in view coordinates and are converted to GL space to compare with
      // sprite positions.
      final CGGeometry.CGPoint locationInGL = CCDirector.sharedDirector().convertToGL( point );
  
      if ( onPress( this, locationInGL ) ) {
        HapticLayer.getInstance().playDefaultButton();
        dissolve();
      }
    }

    // Returning false leaves the touch unclaimed so other handlers still receive it.
    return false;
  }

  @Override
  public void ccTouchMoved( UITouch e ) {
  }

  @Override
  public void ccTouchEnded( UITouch e ) {
  }

  @Override
  public void ccTouchCancelled( UITouch e ) {
  }
  
  /**
   * Builds digit sprites right to left from the ones digit, each advancing its width minus 4 so
   * neighbours overlap. Example: star width 40, value 25, 14-wide digits: numberWidth 20, start x
   * 30, the 5 at 30 and the 2 at 20, centring the number.
   */
  private void generateNumber() {
    float currentX          = contentSize().width;
    final float currentY    = 0f;
    float numberWidth       = 0f;
    ArrayList<CCSprite>  list = new ArrayList<CCSprite>();
    // divisor runs 1, 10, 100 while not above mValue, one digit per pass.
    for ( int divisor = 1; divisor <= mValue; divisor *= 10 ) {
      int number = ( mValue / divisor ) % 10;
      final CCSprite digit = CCSprite.spriteWithSpriteFrameName( "shop_price_" + number + ".png" );
      digit.setAnchorPoint( 1f, 0f );
      list.add( digit );
      numberWidth += (digit.contentSize().width - 4f);
    }
    
    // Only narrower numbers are shifted left; wider ones stay right-aligned to the star's right
    // edge.
    if ( numberWidth < contentSize().width ) {
      currentX += 0.5f * (numberWidth - contentSize().width);
    }
    
    for ( CCSprite digit : list ) {
      digit.setPosition( currentX, currentY );
      this.addChild( digit, 2 );
      currentX -= ( digit.contentSize().width - 4f );
    }
  }
  
  @Override
  public void write( DataOutputStream stream ) throws IOException {
    super.write( stream );
    stream.writeInt( mValue );
    stream.writeBoolean( mTapToCollect );
    
    stream.writeFloat( mWorldPosition.x );
    stream.writeFloat( mWorldPosition.y );
    // Saves where the star will stop, e.g. height 10 with 40 left to travel saves 50, so a reload
    // skips the rest of the flight.
    stream.writeFloat( mHeight + mMaxDistance );
  }
  
  @Override
  public boolean read( DataInputStream stream ) throws IOException {
    super.read( stream );
    
    mValue = stream.readInt();
    mTapToCollect = stream.readBoolean();
    
    float x = stream.readFloat();
    float y = stream.readFloat();
    float h = stream.readFloat();
    
    // Stars saved with value 0 are dropped on load; non-tap stars are credited at once and never
    // spawned.
    if ( mValue > 0 ) {
      if ( mTapToCollect ) {
        spawnAtWorld( x, y, h, false, true, 1.0f );
        // Centre anchor replaces the bottom-centre anchor set by spawnAtWorld.
        setAnchorPoint( 0.5f, 0.5f );
        startWait();
      } else {
        mScene.hud.addHappyPoints( mValue );
      }
    }
    
    return true;
  }
  
  public boolean isRipe() {
    return mState == STATE_WAIT;
  }
  
  public float getHeight() {
    return mHeight;
  }
  
  public int getValue() {
    return mValue;
  }

  /**
   * Ends the star without crediting points; in DISSOLVE it shrinks, fades and removes itself, and
   * a star from the public constructor has zero velocity so it fades in place.
   */
  public void wasClaimed() {
    mState = STATE_DISSOLVE;
    mValue = 0;
  }
}
