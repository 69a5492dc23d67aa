/*
 * Plays a poison effect from effect set 11 that rises with growing speed while it pulses and
 * spins. Once it passes the target height it stays there and plays its frames once, removing
 * itself after the last one.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class PoisonFx extends SimpleFx {

  private static final int  STATE_FLYING            = 0;
  private static final int  STATE_DISSOLVING        = 1;
  
  /**
   * Speed starts at 5 and gains 5 per second, e.g. after 2 s it is 15.
   */
  private final float         mAcceleration             = 5f;
  private float               mSpeedY;
  private float               mTargetDistance           = 0f;
  private int                 mState;
  
  
  public PoisonFx( PastureScene scene, float height ) {
    super( scene, 11 );
    
    // Height at which rising stops and the frame animation starts.
    mTargetDistance = height;
    mSpeedY = 5f;
    
    // Create actions
    final CCActionInterval.CCScaleBy   scaleAnimation = CCActionInterval.CCScaleBy.actionWithDuration( CCActionInterval.CCScaleBy.class,
                                                   0.5f, 1.1f, 0.9f );
    final CCActionInterval.CCSequence  scaleSeq   = CCActionInterval.CCSequence.actions( scaleAnimation,
                                                   scaleAnimation.reverse() );
    final CCAction.CCRepeatForever     scalePulse = CCAction.CCRepeatForever.actionWithAction( CCAction.CCRepeatForever.class,
                                                   scaleSeq );
    scaleSeq.setTag( 0 );  
    final CCAction.CCRepeatForever     rotation   = CCAction.CCRepeatForever.actionWithAction( CCAction.CCRepeatForever.class,
                                                   CCActionInterval.CCRotateBy.actionWithDuration( CCActionInterval.CCRotateBy.class,
                                                       2.0f, 360.0f ) );

    runAction( scalePulse );
    runAction( rotation   );
    
    mState = STATE_FLYING;
  }

  
  @Override
  public void update( float dt ) {
    mTimeInExistence += dt;
    
    switch ( mState ) {
      case STATE_FLYING: {
        // Moving the next-frame time along with the clock holds the current frame while rising, so
        // frames only advance after dissolving begins.
        mTimeNextFrame += dt;
        
        mSpeedY += mAcceleration * dt;
        
        mHeight += mSpeedY * dt;
        
        if ( mHeight > mTargetDistance ) {
          // From here height no longer changes, so the frames play at the height reached.
          mState = STATE_DISSOLVING;
        }
        
        break;
      }
      
      case STATE_DISSOLVING: {
        updateFrame( dt );
        
        break;
      }
    }
    
    forcePositionUpdate();
  }

  private void updateFrame( float dt ) {
    if ( mTimeInExistence > mTimeNextFrame ) {
      // Each frame shows for 0.12 s; a long tick can skip several frames.
      final float FRAME_PER_SECOND = 0.12f;
      while ( mTimeInExistence > mTimeNextFrame ) {
        mTimeNextFrame += FRAME_PER_SECOND;
        mFrameId++;
      }
      if ( mFrameId < mFrames.length ) {
        setDisplayFrame( mFrames[mFrameId] );
      } else {
        
        // Past the last frame the sprite removes itself and stops its update and the pulse and
        // spin actions.
        removeFromParentAndCleanup( true );
        unscheduleUpdate();
        stopAllActions();
      }
    }
  }
}
