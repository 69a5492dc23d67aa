/*
 * Half-transparent looping smoke overlay with a fixed lifetime. update steps the animation every
 * 0.12 s, ramps opacity from 0 to 127 in the first half second and back to 0 in the last, then
 * removes itself and sets mFinished. fadeOut can shorten the lifetime. updateDirection picks the
 * mirrored or normal frame set from direction and wind and places the sprite again.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.cocos2d.CCSpriteFrame;

public class SmokeFx extends OverlayFx
{
	private CCSpriteFrame[] mFrames;
	private int             mFrameId        = 0;
	private float           mTimeInExistence = 0.0f;
	private float           mTimeToSmoke     = 0.0f;
	private float           mTimeNextFrame   = 0.0f;
	private boolean         mMirrored;
	
	private static final float FADE_TIME = 0.5f;

	private FxFrameSupply mFxFrameSupply;
	
	public SmokeFx( FxFrameSupply supplier, float time, boolean mirrored, boolean drenched )
	{
		mFxFrameSupply = supplier;
		mMirrored      = mirrored;
		switchFrames();
		
		mFrameId = 0;

		mTimeToSmoke = time;
		
		this.initWithSpriteFrame( mFrames[ mFrameId ] );
		this.setOpacity( 0 );
		
		this.setAnchorPoint( 0.5f, 0.0f );

		updatePositions( drenched );

		// 3/25 s is one animation step, 0.12 s.
		mTimeNextFrame = 3.0f / 25.0f;
		
		this.scheduleUpdate();
	}

	@Override
	public void update(float dt)
	{
		mTimeInExistence += dt;

		updateFrame( dt );
		
		if( mTimeInExistence > mTimeToSmoke )
		{
			removeFromParentAndCleanup( true );
			unscheduleUpdate();
			
			mFinished = true;
		}
		else if( mTimeInExistence < FADE_TIME )
		{
			// Peaks at half opacity; at 0.25 s this gives 0.25 * 127 / 0.5 = 63.
			setOpacity( (int) (mTimeInExistence * 127.0f / FADE_TIME) );
		}
		else if( mTimeInExistence > (mTimeToSmoke- FADE_TIME) )
		{
			// Time to fade out already
			setOpacity( (int) ((mTimeToSmoke - mTimeInExistence) * 127.0f / FADE_TIME) );
		}
	}

	private void updateFrame( float dt )
	{
		if( mTimeInExistence > mTimeNextFrame )
		{
			// Catches up several frames after a long dt; if the index runs past the end it
			// restarts at frame 0 rather than wrapping by remainder.
			while( mTimeInExistence > mTimeNextFrame)
			{
				mTimeNextFrame += 3.0f / 25.0f;
				mFrameId++;						
			}

			if (mFrameId >= mFrames.length)
			{
				mFrameId = 0;
			}
			setDisplayFrame( mFrames[ mFrameId ] );
		}
	}
	
	@Override
	public void fadeOut()
	{
		// Only ever shortens the lifetime: with FADE_TIME or less left, the regular fade-out is
		// already running.
		if( mTimeInExistence < (mTimeToSmoke - FADE_TIME) )
		{
			// Accelerate fade out
			mTimeToSmoke = mTimeInExistence + FADE_TIME;
		}
	}

	private void switchFrames()
	{
		if( mMirrored )
		{
			mFrames = mFxFrameSupply.getFx( 6 );
		}
		else
		{
			mFrames = mFxFrameSupply.getFx( 5 );
		}
	}

	private void updatePositions(boolean drenched)
	{
		float offsetY = 0;
		if (!drenched)
		{
			// Smoke sits 3 units higher when not drenched.
			offsetY = 3;
		}
		if ( mMirrored )
		{
			this.setPosition( 18 + 32, 31 + offsetY );
		}
		else
		{
			this.setPosition( 68, 31 + offsetY );
		}
	}

	@Override
	public void updateDirection( int direction, float windSpeed, boolean drenched )
	{
		// Stays mirrored unless wind and direction have opposite signs (positive wind with -1,
		// negative wind with 1); zero wind keeps the mirrored set.
		boolean newMirrored = true;
		if( (windSpeed > 0.0f && direction == -1)
			||(windSpeed < 0.0f && direction == 1) )
		{
			newMirrored = false;
		}
		
		if (newMirrored != mMirrored)
		{
			mMirrored = newMirrored;
			switchFrames();
			// The frame index is kept, so the animation continues at the same step in the new set.
			setDisplayFrame( mFrames[ mFrameId ] );
		}
		
		updatePositions( drenched );
	}
}
