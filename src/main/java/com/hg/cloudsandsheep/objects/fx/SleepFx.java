/*
 * Overlay sprite that fades in over half a second and pulses with an endless squash-and-stretch
 * loop. It fades out once fadeOut sets a flag that update reads each frame, then removes itself
 * and sets mFinished. The mirrored look uses the second supplied frame plus a negative X scale
 * with the anchor on the right edge. updateDirection swaps between the two looks and restarts the
 * same looping action.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCSpriteFrame;

public class SleepFx extends OverlayFx
{

	private CCRepeatForever mAnimation;
	
	private CCSpriteFrame[] mFrames;
	private float           mTimeCurrentFade         = 0.0f;
	private boolean         isFading                 = false;
	
	private final static float FADE_TIME = 0.5f;
	
	private int mFrameId = 0;
	
	public SleepFx( FxFrameSupply supplier, boolean mirrored )
	{
		// Index 0 is the normal frame and index 1 the mirrored one; both constructor and
		// updateDirection rely on this order.
		mFrames = supplier.getFx( 10 );

		if( mirrored )
		{
			// Frames with negative scaling
			mFrameId = 1;
		}
		
		this.initWithSpriteFrame( mFrames[ mFrameId ] );
		this.setOpacity( 0 );
		
		this.setAnchorPoint(0, 0);
		
		if ( mirrored )
		{
			// Frames with negative scaling
			setScaleX( -1 );
			this.setAnchorPoint( 1, 0 );
		}
		
		this.setPosition( 20, 30 );
		
		this.scheduleUpdate();
		
		Class<CCScaleBy> c = CCScaleBy.class;
		// Scales X by 1.1 and Y by 0.9 over 0.5 s; the reverse undoes it, so one loop cycle lasts
		// 1 s.
		CCScaleBy scaleAnimation = CCScaleBy.actionWithDuration( c, 0.5f, 1.1f, 0.9f );
		CCSequence scaleSeq      = CCSequence.actions( scaleAnimation, scaleAnimation.reverse() );
		mAnimation = CCRepeatForever.actionWithAction( CCRepeatForever.class, scaleSeq );
		scaleSeq.setTag( 0 );
		
		runAction( mAnimation );
	}
	
	@Override
	public void update( float dt )
	{
		if ( isFading )
		{
			// Fade out
			mTimeCurrentFade -= dt;
			if( mTimeCurrentFade <= 0.0f )
			{
				removeFromParentAndCleanup( true );
				unscheduleUpdate();
				stopAllActions();				

				mFinished = true;
			}
			else
			{
				setOpacity( (int)(mTimeCurrentFade * 255.0f / FADE_TIME) );
			}
		}
		else
		{
			if( mTimeCurrentFade < FADE_TIME )
			{
				// Fade in
				mTimeCurrentFade += dt;
				setOpacity( (int) (mTimeCurrentFade * 255.0f / FADE_TIME ) );
				if( mTimeCurrentFade >= FADE_TIME)
				{
					// Clamping holds full opacity and keeps any later fade-out at most FADE_TIME
					// long.
					mTimeCurrentFade = FADE_TIME;
					setOpacity( 255 );
				}
			}
		}
	}
	
	@Override
	public void fadeOut()
	{
		isFading = true;
	}

	@Override
	public void updateDirection( int direction, float windSpeed, boolean isDrenched )
	{
		int newFrameId       = 0;
		float mirrorScale  = 1.0f;
		
		if ( direction == 1 )
		{
			// Frames with negative scaling
			newFrameId = 1;
			mirrorScale = -1.0f;
		}
		
		if ( newFrameId != mFrameId )
		{
			mFrameId = newFrameId;
			
			// The same repeat action is stopped and rerun so the pulse restarts with the new scale
			// sign.
			stopAction( mAnimation );
			
			setScaleX( mirrorScale );
			// Anchor X becomes 1 when mirrored and 0 otherwise, matching the constructor.
			setAnchorPoint( ( 1.0f - mirrorScale ) * 0.5f, 0.0f );
			setDisplayFrame( mFrames[ mFrameId ] );
			
			runAction( mAnimation );
		}
	}
}
