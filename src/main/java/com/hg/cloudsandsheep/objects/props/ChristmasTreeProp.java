/*
 * Christmas tree prop that grows baubles, a top piece and a star over time, and trades them for a
 * happy point when tapped. update compares the scene's level time with mNextStarSpawnTime to
 * decorate and, while decorated, with mNextTingleTime to swing one bauble; a bounce swings a
 * random number of them. A touch counts as a tap only when release follows within 0.3 s. The tap
 * bounces the sprite and, if decorated, grants the star with effects and sound, removes the
 * decorations and schedules the next spawn. The tree registers with the scene on spawn and
 * unregisters on despawn.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCRotateTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.fx.HappyPointFx;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ChristmasTreeProp extends ProtoProp implements ISoundObject
{
	private final static float MIN_TIME_BETWEEN_STARS  = 15.0f;
	private final static float MAX_TIME_BETWEEN_STARS  = 60.0f;
	private final static float MIN_TIME_BETWEEN_TINGLE = 3.0f;
	private final static float MAX_TIME_BETWEEN_TINGLE = 10.0f; 
	private final static float TINGLE_DURATION         = 0.3f;
	private final static float TAP_TIME_LIMIT          = 0.3f;
	private final static float DECORATION_APPEAR_TIME  = 0.3f;
	/**
	 * Starts below any non-negative level time, so the first update after decorating tingles at
	 * once.
	 */
	private float          mNextTingleTime     = -1.0f;
	private float          mNextStarSpawnTime  = MAX_TIME_BETWEEN_STARS;
	private boolean        mIsDecorated        = false;
	/**
	 * Level time of the last touch; onTouchRelease measures the hold from it.
	 */
	private float          mTapTime            = -1.0f;
	private Random         mRand               = null;
	private CCSprite       mTopDecoration      = null;
	private ArrayList<CCSprite> mDecoration    = new ArrayList<CCSprite>();
	/**
	 * Static, so it is filled once from the first tree that decorates and shared by every
	 * instance.
	 */
	private static CGPoint[]      mDecorationPosition = null;
	
	public ChristmasTreeProp( ItemGraphics framesupply, PropSprite sprite )
	{
		super( sprite, true );
		
		mRand = new Random();
		setDefaultFrame( framesupply.getWinterChristmasTree() );
		
	}
	
	/**
	 * Takes the graphics from the sprite's scene instead of a passed-in supply.
	 */
	public ChristmasTreeProp( PropSprite sprite )
	{
		super( sprite, true );
		
		mRand = new Random();
		setDefaultFrame( sprite.mScene.mItemFrameSupply.getWinterChristmasTree() );
	}
	
	private void calculateStarSpawnTime()
	{
		// The random part of the delay grows with the scene's tree count: with 2 trees and
		// nextFloat 0.5 the next spawn is 15 + 45 * 0.5 * 2 = 60 s from now.
		mNextStarSpawnTime = mSprite.mScene.getTimeInLevel() + MIN_TIME_BETWEEN_STARS + (MAX_TIME_BETWEEN_STARS - MIN_TIME_BETWEEN_STARS) * mRand.nextFloat() 
				* mSprite.mScene.getChristmasTreeCount();
	}
	
	@Override
	public void onSpawn()
	{
		super.onSpawn();
		mSprite.mScene.registerChristmasTree( this );
		mSprite.scheduleUpdate();
		
		calculateStarSpawnTime();
	}

	@Override
	public void onDespawn()
	{
		super.onDespawn();
		mSprite.mScene.unregisterChristmasTree( this );
	}


	@Override
	public boolean update(float dt)
	{	
		if ( !mIsDecorated && (mSprite.mScene.getTimeInLevel() >= mNextStarSpawnTime) )
		{
			spawnDecoration();
		}
		if( (mIsDecorated) && (mSprite.mScene.getTimeInLevel() >= mNextTingleTime) )
		{
			tingle( 1 );
			// Next tingle comes 3 to 10 s later.
			mNextTingleTime = mSprite.mScene.getTimeInLevel() + MIN_TIME_BETWEEN_TINGLE + (MAX_TIME_BETWEEN_TINGLE - MIN_TIME_BETWEEN_TINGLE) * mRand.nextFloat();
		}
		return true;
	}


	@Override
	protected void onBounce()
	{
		// nextInt(5) yields 0 to 4; for 0, tingle still swings one bauble because its loop runs at
		// least once.
		int limit = mRand.nextInt( 5 );
		tingle( limit );
	}
	
	private void initDecorationPosition()
	{
		float XValues[] = {45,61,81,97,36,58,87,108,17,38,61,85,106,126};
		float YValues[] = {69,73,73,69,111,117,115,111,166,172,176,176,171,161};
		
		mDecorationPosition = new CGPoint[XValues.length];
		for (int i = 0; i < mDecorationPosition.length; i++)
		{
			CGPoint temp = new CGPoint();
			// Offsets are halved and measured from the right and top edges of the sprite's
			// content; the first point is (width - 22.5, height - 34.5).
			temp.set(  mSprite.contentSize().width - (XValues[i]/2), mSprite.contentSize().height - (YValues[i]/2) );
			mDecorationPosition[i] = temp;
		}	
	}


	private void tingle( int numberOfSpeheresToTingle )
	{
		ArrayList<Integer> alreadyUsed = new ArrayList<Integer>();
		// Asking for more baubles than exist, or calling while undecorated, does nothing;
		// otherwise the distinct-pick loop below always finds a free index.
		if( ( mIsDecorated ) && ( numberOfSpeheresToTingle <= mDecoration.size() ) )
		{
			CCSprite temp;
			int element;
			int numberOfIterations = 0;
			do
			{
				numberOfIterations++;
				do
				{
					// Redraws until it hits an unused index, so each bauble swings at most once
					// per call.
					element = mRand.nextInt( mDecoration.size() );
				} while ( alreadyUsed.contains( element ) );
				temp = mDecoration.get( element );
				
				CCRotateBy rotateOneSite = CCRotateBy.actionWithDuration( CCRotateBy.class, TINGLE_DURATION, mRand.nextFloat() * 45.0f );
				CCRotateBy rotateOtherSite = CCRotateBy.actionWithDuration( CCRotateBy.class, TINGLE_DURATION, -45.0f  * mRand.nextFloat() );
				CCRotateTo rotateToDefault1 = CCRotateTo.actionWithDuration( CCRotateTo.class, TINGLE_DURATION, 0.0f );
				CCRotateTo rotateToDefault2 = CCRotateTo.actionWithDuration( CCRotateTo.class, TINGLE_DURATION, 0.0f );
				
				// Swings up to 45 degrees one way, back to zero, up to 45 the other way, back
				// again: four steps of 0.3 s, 1.2 s in total.
				CCActionInterval seq = CCSequence.actions( rotateOneSite, rotateToDefault1, rotateOtherSite, rotateToDefault2 );
				
				temp.runAction( seq );
				
				alreadyUsed.add( element );
			} while( numberOfIterations < numberOfSpeheresToTingle );
		}
	}


	private void spawnDecoration()
	{
		if (mDecorationPosition == null)
		{
			initDecorationPosition();
		}
		CCSprite temp;
		for (int i = 0; i < mDecorationPosition.length; i++)
		{
			temp = CCSprite.spriteWithSpriteFrameName( "cristmastree03.png" );
			// Each bauble hangs half its height below its table point and grows from scale 0 to 1
			// in 0.3 s.
			temp.setPosition(mDecorationPosition[i].x, mDecorationPosition[i].y - (temp.contentSize().height/2) );
			temp.setScale( 0.0f );
			temp.setAnchorPoint(0.5f, 0.5f);
			temp.runAction( CCScaleTo.actionWithDuration( CCScaleTo.class, DECORATION_APPEAR_TIME, 1.0f ) );
			mSprite.addChild( temp );
			mDecoration.add( temp );
		}
		
		//add the top of the christmas tree
		temp = CCSprite.spriteWithSpriteFrameName( "cristmastree02.png" );
		// Position and anchor both use half the width and 0.9 of the height, which puts the
		// piece's bottom-left corner at the tree sprite's origin while it grows about a point near
		// its top.
		temp.setPosition(temp.contentSize().width * 0.5f, temp.contentSize().height * 0.9f);
		temp.setAnchorPoint(0.5f, 0.9f);
		temp.setScale( 0.0f );
		temp.runAction( CCScaleTo.actionWithDuration( CCScaleTo.class, DECORATION_APPEAR_TIME, 1.0f ) );
		mSprite.addChild( temp );
		mTopDecoration = temp;
		
		//add star on christmas tree
		temp = CCSprite.spriteWithSpriteFrameName( "fx10_01.png" );
		mTopDecoration.addChild( temp );
		// The star is a child of the top piece, centred 1 unit left at its top edge, so it moves
		// and scales with it.
		temp.setPosition( mTopDecoration.contentSize().width / 2.0f - 1.0f, mTopDecoration.contentSize().height );
		
		mIsDecorated = true;
	}


	@Override
	public void write( DataOutputStream ds ) throws IOException
	{
		// read must consume the same two floats in this order; mIsDecorated and the sprites are
		// not written.
		ds.writeFloat( mNextStarSpawnTime );
		ds.writeFloat( mNextTingleTime );
	}
	
	@Override
	public void read( DataInputStream ds ) throws IOException
	{
		mNextStarSpawnTime = ds.readFloat();
		mNextTingleTime = ds.readFloat();
	}
	
	private void onTapStart()
	{
		// Bounces on every tap, decorated or not.
		mSprite.startBounce( false );
		if( mIsDecorated )
		{
			grantStar();
			removeDecoration();
			// The new spawn time is set before clearing the flag, so update waits for it before
			// decorating again.
			calculateStarSpawnTime();
			mIsDecorated = false;
		}
	}

	private void removeDecoration()
	{
		// The top piece joins the list so the same loop shrinks and removes it; its star child is
		// dropped at once.
		mDecoration.add( mTopDecoration );
		mTopDecoration.removeAllChildrenWithCleanup( true );
		CCActionInstant myAction;
		CCActionInterval scaleTo, seq;
		for (int i = 0; i < mDecoration.size(); i++)
		{
			// Instant action that runs after the shrink and detaches its target node from the
			// parent.
			myAction = new CCActionInstant()
			{
               
				@Override
				public void startWithTarget( NSObject aTarget )
				{
					super.startWithTarget( aTarget );
					if(aTarget instanceof CCNode)
					{
						((CCNode) aTarget).removeFromParentAndCleanup( true );
					}
				}
			};
			scaleTo = CCScaleTo.actionWithDuration( CCScaleTo.class, DECORATION_APPEAR_TIME, 0.0f );
			seq = CCSequence.actions( scaleTo, myAction );
			if (mDecoration.get( i ) != null)
			{
				mDecoration.get( i ).runAction( seq );
			}
		}
		// Clearing only drops the references; the queued sequences still remove the sprites after
		// 0.3 s.
		mDecoration.clear();
		mTopDecoration = null;
	}
	
	private void animateStarDissolve()
	{
		CGPoint point = new CGPoint();
		point.set( mSprite.getWorldPosition() );
		HappyPointFx smallStars[] = new HappyPointFx[5];
		// Five stars 72 degrees apart starting at π/2 - 2π/5 (18 degrees), so star 1 gets exactly
		// π/2.
		float directionDiff = (float)(Math.PI * 2 / 5.0 );
		float startDirection = (float)(Math.PI / 2.0 - directionDiff);
		for (int i = 0; i < 5; i++)
		{
			smallStars[i] = HappyPointFx.createDisolvingStar( mSprite.mScene, i * directionDiff + startDirection );
			smallStars[i].spawnAtWorld( point.x, point.y - 1, 130, false, false, 1.0f );
			smallStars[i].setScale(smallStars[i].scale() * 0.5f );
			smallStars[i].setAnchorPoint( 0.5f, 0.5f );
		}
	}

	/**
	 * Reports two challenge successes, adds one happy point to the HUD, and positions the random
	 * gain sound at this tree when a player is returned.
	 */
	private void grantStar()
	{
		mSprite.mScene.challengeController.addSuccess( 77 );
		animateStarDissolve();
		mSprite.mScene.hud.addHappyPoints(1);
		mSprite.mScene.challengeController.addSuccess( 14 );
		Sounds snds = Sounds.getInstance();
		AbstractAudioPlayer sound = snds.playSoundRandom( Sounds.LIST_GAIN_HAPPY_POINTS, false, this, 1.0f, 0.0f, 87 );
		if ( sound != null )
		{
			sound.updateSoundPosition();
		}
	}

	@Override
	public boolean onTouchTap(float screenX, float screenY)
	{
		mTapTime = mSprite.mScene.getTimeInLevel();
		return true;
	}
	
	@Override
	public void onTouchRelease()
	{
		// A release within 0.3 s of the touch counts as a tap; a longer hold does nothing.
		if( mSprite.mScene.getTimeInLevel() - mTapTime <= TAP_TIME_LIMIT )
		{
			onTapStart();
		}
	}
	
	@Override
	public int getType()
	{
		return 18;
	}


	@Override
	public void releaseSound( AbstractAudioPlayer sound ) {}

	@Override
	public CGPoint getScreenPosition()
	{
		// Sound positioning reads the sprite's position field.
		return mSprite.position;
	}


	public PropSprite getSprite()
	{
		return mSprite;
	}
}
