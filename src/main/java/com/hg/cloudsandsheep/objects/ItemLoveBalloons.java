/*
 * Shows a heart holding balloons on strings that sway with the wind. onSpawn makes one balloon
 * sprite per frame, placed and rotated from the two static tables, then adds the line node, the
 * heart and a heart-shaped shadow, and schedules updates. Each update moves every balloon toward a
 * target set by the clamped wind and elapsed time, with a cap on speed, and then has BalloonLines
 * move the string end points to match. BalloonLines draws the strings with OpenGL ES 1 as a thick
 * black line under a thin yellow one.
 */
package com.hg.cloudsandsheep.objects;

import android.opengl.GLES10;

import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ItemLoveBalloons extends AbstractItem
{
	private static final int BALLOON_CENTER_X = 33;
	private static final int BALLOON_BASE_Y = 75;
	/**
	 * x/y offset pairs per balloon from BALLOON_CENTER_X and BALLOON_BASE_Y, enough for three
	 * balloons.
	 */
	private static final float BALLOON_POSITIONS[] = {0, 0, -10, -7.5f, 10, -15};
	/**
	 * Base rotation in degrees for each balloon.
	 */
	private static final float BALLOON_ROTATIONS[] = {0, -8, 7};
	
	private CCSprite[] mBalloons;
	private BalloonLines mLines;
	private float mTime;
	
	private ItemGraphics mFrameSupply;
	
	public ItemLoveBalloons(ItemGraphics frameSupply)
	{
		mFrameSupply = frameSupply;
		
		mTime = 0;
	}

	@Override
	public short getType()
	{
		return 12;
	}

	@Override
	public void write(DataOutputStream out) throws IOException
	{
		;
	}

	@Override
	public void read(DataInputStream in) throws IOException
	{
		;
	}
	
	@Override
	public void onSpawn()
	{
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = true;
		
		CCSpriteFrame[] balloonFrames = mFrameSupply.getLoveBalloons();
		mBalloons = new CCSprite[balloonFrames.length];
		for(int i = 0; i < balloonFrames.length; i++)
		{
			mBalloons[i] = CCSprite.spriteWithSpriteFrame(balloonFrames[i]);
			mBalloons[i].setAnchorPoint(0.5f, 0.5f);
			// For balloon 1 this gives (33 - 10, 75 - 7.5) = (23, 67.5).
			mBalloons[i].setPosition(BALLOON_POSITIONS[i * 2] + BALLOON_CENTER_X, BALLOON_BASE_Y + BALLOON_POSITIONS[i * 2 + 1]);
			mBalloons[i].setRotation(BALLOON_ROTATIONS[i]);
			mSprite.addChild(mBalloons[i], i + 1);
		}
		
		mLines = (BalloonLines)CCNode.node(BalloonLines.class);
		// All strings start at (33, 26) on the heart.
		mLines.buildBuffers(mBalloons, BALLOON_CENTER_X, 26);
		mSprite.addChild(mLines, 0);
		
		CCSpriteFrame heartFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items_balloons_heart00.png");
		CCSprite mainHeart = CCSprite.spriteWithSpriteFrame(heartFrame);
		mainHeart.setAnchorPoint(0.5f, 0.0f);
		mainHeart.setPosition(BALLOON_CENTER_X, 0);
		mSprite.addChild(mainHeart, 5);
		
		mSprite.setAnchorPoint(0.5f, 0.0f);
		mSprite.setContentSize(66, 66);
		
		CCSprite shadowHeart = CCSprite.spriteWithSpriteFrame(heartFrame);
		shadowHeart.setAnchorPoint(0.5f, 0.0f);
		shadowHeart.setColor(0, 0, 0);
		shadowHeart.setOpacity(50);
		shadowHeart.setOpacityModifyRGB(true);
		// Only the heart casts a shadow; the balloons have none.
		mSprite.mShadow = shadowHeart;
		
		// Makes update run each frame.
		mSprite.scheduleUpdate();
		
		// Collision radius 33, kept with its square 1089.
		mSprite.mRadius = BALLOON_CENTER_X;
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.mCollisionLayer = 1;
		mSprite.mCollisionType = 1;
	}

	@Override
	public void update(float delta)
	{
		mTime += delta;
		
		float wind = mSprite.mScene.getWindSpeed();
		if(wind > 5)
		{
			wind = 5;
		}
		if(wind < -5)
		{
			wind = -5;
		}
		
		float xChype = wind + 5 * (float)Math.sin(mTime);
		// Caps movement at 3 units per second horizontally and 1.5 vertically; at delta 1/60 that
		// is 0.05 and 0.025 per frame.
		float balloonSpeedLimit = 3 * delta;
		float balloonRockingLimit = balloonSpeedLimit * 0.5f;
		
		for(int i = 0; i < mBalloons.length; i++)
		{
			float balloonOffsetX = BALLOON_POSITIONS[i * 2];
			float balloonOffsetY = BALLOON_POSITIONS[i * 2 + 1];
			
			
			// Adds a fixed per-balloon term; since delta is small, balloon 1 gets about 2*sin(1) ≈
			// 1.68.
			float xChange = xChype + 2 * (float)Math.sin(i + delta);
			float offx = balloonOffsetX + BALLOON_CENTER_X + xChange;
			// A balloon drops by half its sideways sway, so it hangs lower as it swings further
			// out.
			float offy = balloonOffsetY + BALLOON_BASE_Y - Math.abs(0.5f * xChange);
			
			float oldx = mBalloons[i].position.x;
			float oldy = mBalloons[i].position.y;
			
			// Limit movement
			float parax = offx - oldx;
			float paray = offy - oldy;
			
			// The clamping makes balloons ease toward their target rather than jump to it.
			if(parax > balloonSpeedLimit)
			{
				parax = balloonSpeedLimit;
			}
			else if(parax < -balloonSpeedLimit)
			{
				parax = -balloonSpeedLimit;
			}
			
			if(paray > balloonRockingLimit)
			{
				paray = balloonRockingLimit;
			}
			else if(paray < -balloonRockingLimit)
			{
				paray = -balloonRockingLimit;
			}
			
			mBalloons[i].setPosition(oldx + parax, oldy + paray);
			
			// Set rotation
			mBalloons[i].setRotation(BALLOON_ROTATIONS[i] + (oldx + parax - BALLOON_CENTER_X) / 2);
		}
		
		// Runs after the positions change so the strings end at the balloons' new positions.
		mLines.updatePositions();
	}
	

	/**
	 * Node that draws the lines between love balloons.
	 */
	public static class BalloonLines extends CCNode
	{
		private FloatBuffer mPoints;
		
		/**
		 * The same array the item moves, so updatePositions sees the current positions.
		 */
		CCSprite[] mBalloons;
		
		void buildBuffers(CCSprite[] balloons, float originX, float originY)
		{
			mBalloons = balloons;
			
			// Four floats per balloon, a start x/y and an end x/y, which GL_LINES draws as one
			// segment each.
			float points[] = new float[mBalloons.length * 2 * 2];
			
			// Points are in pixels, scaled by the content scale factor, because draw hands them
			// straight to OpenGL.
			float ox = originX * CCMacros.CC_CONTENT_SCALE_FACTOR();
			float oy = originY * CCMacros.CC_CONTENT_SCALE_FACTOR();
			for(int i = 0; i < mBalloons.length; i++)
			{
				int p = i * 2 * 2;
				
				points[p] = ox;
				points[p + 1] = oy;
			}
			
			mPoints = makeFloatBuffer(points);
			
			updatePositions();
		}
		
		/**
		 * Helper method to make the float buffer.
		 * 
		 * @param arr	The points
		 * @return The float buffer
		 */
		private FloatBuffer makeFloatBuffer(float[] arr)
		{
			// A direct buffer in native byte order, 4 bytes per float, for glVertexPointer; the
			// position goes back to 0 so OpenGL reads from the start.
			ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
			bb.order(ByteOrder.nativeOrder());
			FloatBuffer fb = bb.asFloatBuffer();
			fb.put(arr);
			fb.position(0);

			return fb;
		}
		
		/**
		 * Updates the line end points to the balloons' current positions.
		 */
		void updatePositions()
		{
			for(int i = 0; i < mBalloons.length; i++)
			{
				// The +2 skips the fixed start point and writes each segment's end point.
				int p = i * 2 * 2 + 2;
				if(mBalloons[i] == null)
				{
					mPoints.put(p, 0);
					mPoints.put(p + 1, 0);
				}
				else
				{
					mPoints.put(p, mBalloons[i].position.x * CCMacros.CC_CONTENT_SCALE_FACTOR());
					mPoints.put(p + 1, mBalloons[i].position.y * CCMacros.CC_CONTENT_SCALE_FACTOR());
				}
			}
		}
		@Override
		public void draw()
		{
			// Disable texture coordinate and color arrays
			GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glDisableClientState(GL10.GL_COLOR_ARRAY);
			
			// Disable textures
			GLES10.glDisable(GL10.GL_TEXTURE_2D);
			
			// Draw black lines as shadow
			GLES10.glColor4f(0, 0, 0, 1);
			GLES10.glLineWidth(4);
			GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mPoints);
			// Two vertices per balloon, one segment each.
			GLES10.glDrawArrays(GL10.GL_LINES, 0, mBalloons.length * 2);
			
			// Draw yellow line
			GLES10.glColor4f(1, 0.894f, 0, 1);
			GLES10.glLineWidth(2);
			GLES10.glDrawArrays(GL10.GL_LINES, 0, mBalloons.length * 2);
			
			// Restore state
			GLES10.glLineWidth(1);
			GLES10.glColor4f(1, 1, 1, 1);
			GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
			GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
		}
	}
}
