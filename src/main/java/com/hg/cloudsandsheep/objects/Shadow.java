/*
 * A shadow area registered on the ground collision checker's shadow layer. When it overlaps an
 * IShadowRecipient, it tells that object how shaded it is and whether rain falls on it.
 * updatePosition registers or moves the area, and disappear removes it. onCollide weights vertical
 * distance four times, so the area reaches only a quarter as far up and down as sideways.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class Shadow 
	    implements ICollisionObject
{
	public static final int SHADOW_SUNRAY = -1;
	
	public static final int SHADOW_NONE = 0;
	public static final int SHADOW_HALF = 1;
	public static final int SHADOW_FULL = 2;
	
	public static final int COLOR_NONE = 255;
	public static final int COLOR_HALF = 235;
	public static final int COLOR_FULL = 215;
	
	protected PastureScene mScene;
	
	protected float mSquareRadius;
	protected float mRadius;
		
	protected CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	
	protected CollisionChecker.CollisionInfoExtended mCollInfo = null;
		
	protected boolean mRain = false;
	
	public Shadow( PastureScene scene, float size )
	{
		mScene = scene;
		
		setRadius( size );
	}
	
	
	public void setRadius( float rad )
	{
		mRadius = rad;
		mSquareRadius = mRadius * mRadius; 
	}
	
	
	public void updatePosition( float posX, float posY )
	{
		mWorldPosition.set( posX, posY );
		
		// The returned info is passed back on the next update, and disappear needs it to remove
		// the entry.
		mCollInfo = mScene.collisionCheckerGround.getShadowLayer().positionUpdate( this, posX, posY, mRadius, 0, mCollInfo );
	}
	
	public void disappear()
	{
		if ( mCollInfo != null )
			mScene.collisionCheckerGround.getShadowLayer().remove( this, mCollInfo );
	}
	
	
	@Override
	public int getCollisionType()
	{
		return 0;
	}


	@Override
	public boolean isSolid()
	{
		return false;
	}

	
	@Override
	public float getSquareRadius()
	{
		return mSquareRadius;
	}
	
	@Override
	public float getRadius()
	{
		return mRadius;
	}


	@Override
	public void onCollide( ICollisionObject coll )
	{
		if ( coll instanceof IShadowRecipient )
		{
			// Any other collision type leaves the level at none, but the recipient is still
			// ticked; it flashes only when rain is on and shading is full.
			int shadowLevel = SHADOW_NONE;
			float rainCover = 0;
			int rainDirection = +1;
			
			CGGeometry.CGPoint pos = coll.getWorldPosition();
			float radius = coll.getRadius();
			
			float dx = pos.x - mWorldPosition.x;
			float dy = (pos.y - mWorldPosition.y )*4;
			
			
			switch ( coll.getCollisionType() )
			{
				case 0:
					float odstSq = dx*dx + dy*dy;
					
					float sqRadius = coll.getSquareRadius();
					
					// With shadow radius R and recipient radius r, the bounds are (R-r)² and
					// (R+r)²; for R 50 and r 10, a distance under 40 gives full shade and full
					// cover, 40 to 50 full shade and half cover, 50 to 60 half shade, and beyond
					// that none.
					if ( odstSq < mSquareRadius )
					{
						shadowLevel = SHADOW_FULL;
						
						if (odstSq < mSquareRadius - 2*mRadius*radius + sqRadius)
						{
							rainCover = 1;
						}
						else
						{
							rainCover = 0.5f;
							
							// With partial cover the direction is -1 when the recipient lies left
							// of the shadow centre.
							if ( dx < 0 )
								rainDirection = -1;
						}
							
					}
					else if ( odstSq < mSquareRadius + 2*mRadius*radius + sqRadius )
							shadowLevel = SHADOW_HALF;
					
						
					break;
					
					
				case 1:
					// Type 1 recipients span their radius sideways: full shade when the centres
					// are closer than r horizontally, half when the nearest end of the span is
					// inside R; e.g. R 50, r 20, dx 60, dy 0 gives 40, so half.
					if ( Math.abs(dy) < mRadius )
					{
						if ( Math.abs( dx ) < radius )
							shadowLevel = SHADOW_FULL;

						else if ( Math.abs( dx ) < mRadius + radius)
						{
							
							if ( dx < 0 )
								dx += radius;
							
							else
								dx -= radius;

							if ( dx*dx + dy*dy < mSquareRadius )
								shadowLevel = SHADOW_HALF;
						}	
					}
					
					break;
			}
			
			
			((IShadowRecipient)coll).tickShadow( shadowLevel, mRain && shadowLevel >= SHADOW_FULL, rainCover, rainDirection );
			
		}
	}
	
	public void setRain( boolean rain )
	{
		mRain = rain;
	}
	

	
	@Override
	public CGGeometry.CGPoint getWorldPosition()
	{
		return mWorldPosition;
	}


	@Override
	public float getCollisionHeight()
	{
		return 0;
	}
	
	
	public static interface IShadowRecipient
	{ 
		public void tickShadow( int shadowLevel, boolean flashIt, float rainCover, int rainDirection );
	}
}
