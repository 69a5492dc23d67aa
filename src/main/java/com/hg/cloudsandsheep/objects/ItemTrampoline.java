/*
 * A solid trampoline item that switches between three pressed-in sprite frames and decides which
 * bouncing sheep the trampoline keeps flinging. Sheep report how deep they press through
 * setDepressionDepth and report bounces through onBounce and onBounceOut. update applies the
 * deepest press reported since the previous frame and then clears it, so a press must be reported
 * every frame to stay visible. One sheep at a time owns the trampoline and gets a short run of
 * flings.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemTrampoline extends AbstractItem
						 implements ISoundObject
{
	public static final float SHEEP_BASE_POUNCE = -600;
	
	public static final float BOUNCE_RADIUS = 40;
	public static final float BOUNCE_SQ_RADIUS = BOUNCE_RADIUS*BOUNCE_RADIUS;
	
	public static final int DEPTH_OFFSET = -11;
	
	public static final float STRETCH_DURATION = 0.09f;
	
	public static final float MIN_LIFT = 10f;
	public static final float MAX_LIFT = 20f;
	
	public static final float POISON_LIMIT = -60f;
	
	
	/**
	 * Press levels: setDepression maps a depth above 5 to FULL, above 1 to LIGHT, and anything
	 * else to NONE.
	 */
	private static final int DEPRESSION_NONE = 0, DEPRESSION_LIGHT = 1, DEPRESSION_FULL = 2;
	
	private static final float GRAPHIC_OFFSET = -16;
		
	private int mDepression = DEPRESSION_NONE;
	private float mGoalDepression = 0;
	
	private ItemGraphics mFrameSupply; 
	
	
	private CCSprite mMain;
		
	private Sheep mSheep = null;
	
	private static final float TIME_TO_RESET = 3;
	
	/**
	 * Flings left for mSheep, set to 3, 4 or 5 whenever a new owner is taken.
	 */
	private int mCounter = 0;
	
	/**
	 * Counts down in update and may go below zero; once it is at or below zero, the next bounce by
	 * any sheep takes ownership.
	 */
	private float mTimeToReset = 0;
	
	
	
	public ItemTrampoline( ItemGraphics frameSupply )
	{
		mFrameSupply = frameSupply;
	}
	
	@Override
	public void update( float delta )
	{
		setDepression( mGoalDepression );
		mGoalDepression = 0;
		
		if ( mTimeToReset > 0 )
			mTimeToReset -= delta;
	}	
	
	@Override
	public void onSpawn()
	{
		mSprite.setContentSize( 105, 50 );
		
		mSprite.mCollisionHeight = 5;
		mSprite.mCollisionLayer = 1;
		mSprite.mCollisionType = 0;	
		// Collision radius of 52.5; the squared value is stored alongside and must change with it.
		mSprite.mRadius = 2*26.25f ;
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.mDepthOffset = DEPTH_OFFSET;
		mSprite.mSolid = true;
		
		
		mMain = CCSprite.spriteWithSpriteFrame(mFrameSupply.getTrampolineBase());
		mMain.setAnchorPoint( 0, 0 );
		mMain.setPosition( 0, GRAPHIC_OFFSET );
		
		mSprite.addChild( mMain, 1 );
		
		
		CCSprite shadow = CCSprite.spriteWithSpriteFrame( mFrameSupply.getShadowFrame() );
		
		shadow.setScaleX( 3.4f );
		shadow.setScaleY( 2.5f );
		shadow.setPosition( 0, GRAPHIC_OFFSET - 4 );
		shadow.setAnchorPoint( 0, 0 );
		shadow.setOpacity( 50 );
		
		
		mSprite.mShadow = CCNode.node( CCNode.class );
		mSprite.mShadow.setContentSize( 105, 50 );
		mSprite.mShadow.setAnchorPoint( 0.5f, 0 );
		
		
		mSprite.mShadow.addChild( shadow );
		
		
		mSprite.mShadowExtraScaling = 1.0f;
				
		mSprite.scheduleUpdate();
	}
	
	
	public void setDepressionDepth( float val )
	{
		// Keeps the largest depth reported this frame; reports of 3 then 7 leave 7, which update
		// turns into the fully pressed frame.
		if ( Float.isInfinite( mGoalDepression ) || mGoalDepression < val )
			mGoalDepression = val;
	}
	
	
	private void setDepression( float depress )
	{
		int val = DEPRESSION_NONE;
		
		if ( depress > 5 )
			val = DEPRESSION_FULL;
		else if ( depress > 1 )
			val = DEPRESSION_LIGHT;
		 
		
		// The frame is only swapped when the level changes, so repeated reports at one level do
		// nothing.
		if( val != mDepression )
		{
			mDepression = val;
		
			CCSpriteFrame spriteFrame = null;
			
			switch ( mDepression )
			{
			case DEPRESSION_NONE:
				spriteFrame = mFrameSupply.getTrampolineBase();
				break;
				
			case DEPRESSION_LIGHT:
				spriteFrame = mFrameSupply.getTrampolinePressLight();
				break;
				
			case DEPRESSION_FULL:
				spriteFrame = mFrameSupply.getTrampolinePressFully();
				break;
			}
			
			
			if ( spriteFrame != null )
				mMain.setDisplayFrame( spriteFrame );
		}
	}
	
	
	@Override
	public void onDespawn()
	{
		mSprite.unscheduleUpdate();
	}

	@Override
	public short getType()
	{
		return 9;
	}

	@Override
	public void write( DataOutputStream stream ) throws IOException
	{

	}

	@Override
	public void read( DataInputStream stream ) throws IOException
	{
		
	}

	public void onBounceOut( Sheep sheep )
	{
		// Only the owner releases the trampoline; zeroing the timer lets the next bouncing sheep
		// take over even if flings remain.
		if ( mSheep == sheep )
		{
			mSheep = null;
			mTimeToReset = 0;
		}
	}

	
	
	public boolean onBounce( Sheep sheep )
	{
		boolean selfFling = false;
		
		// A new owner is taken when there is none, the owner's flings are spent, or its timer ran
		// out; (int)(3 * random) is 0, 1 or 2, so the count becomes 3 to 5.
		if ( mSheep == null || mCounter <= 0 || mTimeToReset <= 0 )
		{
			mSheep = sheep;
			
			// anywhere between 3 and 5:
			
			mCounter =  (int)(3 * Math.random()) + 3;
		}
		
		
		
		// Every bounce, by the owner or not, plays the jump sound and scores 30 for the challenge.
		Sounds sounds = Sounds.getInstance();
		int priority = sounds.calculatePriority( this, 60 );

		sounds.playSoundRandom( Sounds.LIST_TRAMPOLINE_JUMP, 
								false, 
								this, 
								1.0f, 
								0, 
								priority );

		mSprite.mScene.challengeController.addSuccess( 30 );
		
		// For the owner, each bounce restarts the three-unit timer and spends one fling; a count
		// of 4 returns true, true, true, false, and the bounce after that picks an owner anew.
		if ( sheep == mSheep )
		{
			mTimeToReset = TIME_TO_RESET;
			mCounter--;
			
			if ( mCounter > 0 )
				selfFling = true;
		}
		
		// If the sheep is the one on the trampoline, and if there are bounces left,
		// the trampoline shall fling the sheep 
		
		return selfFling;
	}
	
	@Override
	public CGGeometry.CGPoint getScreenPosition()
	{
		return mSprite.mScreenPosition;
	}

	@Override
	public void releaseSound( AbstractAudioPlayer sound )
	{
	
	}

}
