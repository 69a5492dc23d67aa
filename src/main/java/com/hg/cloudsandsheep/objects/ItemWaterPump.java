/*
 * A pump the player taps to swing a handle; after a short delay it splashes water and creates or
 * refills a puddle beside it. A touch runs through onTouchTap, then onTouchDragBy for each move,
 * then onTouchRelease. A release only counts when the touch stayed within a small distance and no
 * handle swing was running at the tap. A water level of at most one gates the splash: each splash
 * costs a quarter, update slowly refills it, and write and read store and restore only that level.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.PuddleProp;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemWaterPump extends AbstractItem
						   implements ISoundObject
{
	private static final float GFX_WIDTH = 42;
	private static final float GFX_HEIGHT = 51;
	
	
	/**
	 * Pivot point of the handle inside the 42 by 51 pump area; onSpawn divides it by the size for
	 * the anchor (about 0.29, 0.82) and uses it unscaled as the position, so the handle turns
	 * about that exact point.
	 */
	private static final float GFX_HANDLE_ANCHOR_X = 12;
	private static final float GFX_HANDLE_ANCHOR_Y = 42;
	
	
	private static final float ANGLE_BASE = 10; 
	private static final float ANGLE_MAX = 30;
	private static final float ANGLE_MIN = 0;
	
	private ItemGraphics mFrameSupply; 
	
	
	private CCSprite mHandle;
	private CCSprite mHandleShadow;
		
	/**
	 * Water left, capped at 1.0 by update; a splash can push it below zero, e.g. 0.1 becomes
	 * -0.15.
	 */
	protected float mWater = 1.0f;
	
	private static final float WATER_REFILL = 0.01f;
	
	/**
	 * Set by a release while water is above zero; update fires the splash once mTimer passes 0.75.
	 */
	private boolean mTriggered = false;
	
	private PropSprite mPuddle = null;
	
	private float mTimer = 0;
	
	/**
	 * Drag summed since the tap; mDragX at positive infinity marks the touch as a drag for the
	 * rest of the gesture.
	 */
	private float mDragX = 0;
	private float mDragY = 0;
	
	/**
	 * Compared with the squared drag distance, so the touch may move up to 20 units before it
	 * stops counting as a tap.
	 */
	private static final float TOUCH_TAP_TOLERANCE = 400;
	
	public ItemWaterPump( ItemGraphics frameSupply )
	{
		mFrameSupply = frameSupply;
	}
	
	private static final int HANDLE_ACTION_TAG = 42;
				
	@Override
	public void onSpawn()
	{
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = false;
		mSprite.scheduleUpdate();
		
		mSprite.setContentSize( GFX_WIDTH, GFX_HEIGHT );

		CCSpriteFrame mainSprite = mFrameSupply.getPumpMain();
		CCSpriteFrame handleSprite = mFrameSupply.getPumpHandle();
		
		CCSprite pump = CCSprite.spriteWithSpriteFrame( mainSprite );

		pump.setPosition( GFX_WIDTH * 0.5f, 0 );
		pump.setAnchorPoint( 0.5f, 0 );
		
		mSprite.addChild( pump, 1 );
		
		mHandle = CCSprite.spriteWithSpriteFrame( handleSprite );
		mHandle.setAnchorPoint( GFX_HANDLE_ANCHOR_X / GFX_WIDTH, 
								GFX_HANDLE_ANCHOR_Y / GFX_HEIGHT );
		
		mHandle.setPosition( GFX_HANDLE_ANCHOR_X, 
							 GFX_HANDLE_ANCHOR_Y );
		
		mHandle.setRotation( ANGLE_BASE );
		
		mSprite.addChild( mHandle, 5 );
		
		
		// The shadow reuses the pump frame tinted black at low opacity, and the handle shadow is a
		// second handle sprite with the same pivot and starting angle, so both handles can swing
		// together.
		CCSprite shadow = CCSprite.spriteWithSpriteFrame( mainSprite );
		
		shadow.setColor( 0x00, 0x00, 0x00 );
		shadow.setOpacity( 50 );
		shadow.setOpacityModifyRGB( true );
				
		mSprite.mShadow = shadow;
		
		mHandleShadow = CCSprite.spriteWithSpriteFrame( handleSprite );
		mHandleShadow.setAnchorPoint( GFX_HANDLE_ANCHOR_X / GFX_WIDTH, 
									  GFX_HANDLE_ANCHOR_Y / GFX_HEIGHT );
		
		mHandleShadow.setPosition( GFX_HANDLE_ANCHOR_X, 
								 GFX_HANDLE_ANCHOR_Y );
		
		mHandleShadow.setRotation( ANGLE_BASE );
		
		mHandleShadow.setColor( 0x00, 0x00, 0x00 );
		mHandleShadow.setOpacity( 50 );
		mHandleShadow.setOpacityModifyRGB( true );
		
		mSprite.mShadow.addChild( mHandleShadow );
		
		
	}
	
		
	@Override
	public void update( float delta )
	{
		// Refills at 0.01 per unit of delta: from -0.15 it takes more than 15 units before a
		// release can trigger again, and 100 units to go from empty to full.
		if ( mWater < 1.0f )
		{
			mWater += WATER_REFILL * delta;
			
			if ( mWater > 1.0f )
				mWater = 1.0f;
		}
		
		
		if ( mTriggered )
		{
			mTimer += delta;
			
			if ( mTimer > 0.75f ) 
			{
				mTriggered = false;
				mTimer = 0;
				
				mSprite.mScene.spawnSimpleFx( mSprite.mWorldPosition.x + (GFX_WIDTH/2) * mSprite.mScaleFactor, mSprite.mWorldPosition.y, 0,
												false, 16, false, 1 ); 
				
				// A new puddle is made when there is none yet or the earlier one has no parent any
				// more; otherwise the existing puddle is topped up to 100.
				if ( mPuddle == null || mPuddle.parent() == null )
					spawnWaterPuddle();
					
				else if ( mPuddle.prop instanceof PuddleProp )
					((PuddleProp) mPuddle.prop).setWater( 100 );
				
				mWater -= 0.25f;
			}
		}
	}
	
	private void spawnWaterPuddle()
	{
		// The puddle sits three quarters of the pump width to the right of the pump's world
		// position.
		float spawnX = mSprite.mWorldPosition.x + GFX_WIDTH * 0.75f;
		float spawnY = mSprite.mWorldPosition.y;
		
	
		mPuddle = new PropSprite( mSprite.mScene );
		
		PuddleProp prop = new PuddleProp( mPuddle );
		prop.setWater( 100 );
		
		mPuddle.spawnAt( spawnX, spawnY, prop );
		
		
		prop.rain( -1 );
		
		mSprite.mScene.addProp( mPuddle );
		
		mSprite.mScene.challengeController.addSuccess( 4 );
	}
		
	private void startRotation( CCSprite handle )
	{
		// The handle swings to 30 degrees in 0.2, down to 0 in 0.2 and back to its resting 10 in
		// 0.1, half a time unit in all.
		CCActionInterval.CCRotateTo rot_up = CCActionInterval.CCRotateTo.actionWithDuration( CCActionInterval.CCRotateTo.class, 
																							 0.2f, 
																							 ANGLE_MAX );
		
		CCActionInterval.CCRotateTo rot_down = CCActionInterval.CCRotateTo.actionWithDuration( CCActionInterval.CCRotateTo.class, 
																							   0.2f, 
																							   ANGLE_MIN );
		
		CCActionInterval.CCRotateTo rot_ret = CCActionInterval.CCRotateTo.actionWithDuration( CCActionInterval.CCRotateTo.class, 
																					 	  	 0.1f, 
																					 	  	 ANGLE_BASE );
		
		CCActionInterval.CCSequence rotationSequence = CCActionInterval.CCSequence.actions( rot_up, 
																							rot_down, 
																							rot_ret );
		// The tag lets onTouchTap find a swing still running on the main handle and refuse a new
		// touch until it ends.
		rotationSequence.setTag( HANDLE_ACTION_TAG );
		handle.runAction( rotationSequence );
	}	
	
	@Override
	public boolean onTouchTap( float x, float y )
	{
		boolean accept;
		
		if( mHandle.getActionByTag( HANDLE_ACTION_TAG ) != null )
			accept = false;
		else
		{	
			mDragX = 0;
			mDragY = 0;
			
			accept = true;
		}
		
		return accept;
	}
	
	
	
	@Override
	public void onTouchDragBy( float dx, float dy )
	{
		// Once marked infinite, further moves are ignored until the next accepted tap clears the
		// sums.
		if ( !Float.isInfinite( mDragX ) )
		{
			mDragX += dx;
			mDragY += dy;
			
			// dragged too far to count as a tap
			if ( mDragX*mDragX + mDragY*mDragY > TOUCH_TAP_TOLERANCE )
				mDragX = Float.POSITIVE_INFINITY; 
		}
	}
	
	@Override
	public void onTouchRelease()
	{
		// The swing, sound and haptic feedback happen on every tap-sized release, even with no
		// water; only the splash needs the level above zero.
		if ( !Float.isInfinite( mDragX ) )
		{
			startRotation( mHandle );
			startRotation( mHandleShadow );
			
			Sounds.getInstance().playSoundRandom( Sounds.LIST_WATERING_PUMP, 
												  false, 
												  this, 
												  1.0f, 
												  0, 
												  90 );

			HapticLayer.getInstance().playDefaultButton();
		
			if ( !( mWater <= 0 ) )
				mTriggered = true;
		}
	}

	@Override
	public short getType()
	{
		return 2;
	}

	@Override
	public void write( DataOutputStream stream ) throws IOException
	{
		// read must take back exactly this one float.
		stream.writeFloat( mWater );
	}

	@Override
	public void read( DataInputStream stream ) throws IOException
	{
		mWater = stream.readFloat();
	}
	
	
	@Override
	public CGGeometry.CGPoint getScreenPosition()
	{
		return null;
	}

	@Override
	public void releaseSound( AbstractAudioPlayer sound )
	{
	
	}

}
