/*
 * Falling drop effect: each update adds 75 units/s of downward speed per second to a start of -150
 * units/s, lowers the height by that speed, and the drop removes itself once height reaches zero.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.cloudsandsheep.scenes.PastureScene;

public class WaterdropFx extends SimpleFx
{
	private final float mAcceleration  = -75.0f;
	private       float mSpeedY        = -150.0f;

	
	public WaterdropFx( PastureScene scene )
	{
		super( scene, 12 );
		
		mSize = 0.75f;
	}
	
	@Override
	public void update( float dt )
	{
		mTimeInExistence += dt;
		
		mSpeedY += dt * mAcceleration;
		mHeight += dt * mSpeedY;

		if( mHeight <= 0.0f)
		{
			removeFromParentAndCleanup( true );
			unscheduleUpdate();
			stopAllActions();
		}
		else
		{
			forcePositionUpdate();
		}
	}
}
