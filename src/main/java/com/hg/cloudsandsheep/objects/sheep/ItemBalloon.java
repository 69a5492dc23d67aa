/*
 * Shows up to three balloons, each with a string, floating over a sheep and pops them one at a
 * time as their time runs out. The balloon cluster follows the sheep's world x with acceleration
 * and a 20-unit leash, and each balloon wobbles sideways on its own. Every update recomputes
 * sprite positions, tilts and the string end points that draw() renders as lines from the node
 * origin. mBalloonCount tells callers how many balloons are left, and popBalloon and setTimer push
 * the shared clock forward.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class ItemBalloon
	extends CCNode
	implements
		ISoundObject
{

	/** how many balloons can be carried. */
	public static final int MAX_AMOUNT_BALLOONS = 3;
	/** maximum height per balloon to carry the little sheep. */
	public static final float MAX_CARRY_HEIGHT_PER_BALLOON = 20f;
	/** how much the height changes when a balloon is picked up or lost. */
	public static final float HEIGHT_CHANGE = 10f;
	/** how long balloons can persist. */
	public static final float[] DURATION_BALLOONS = new float[] {
		// individual time for three balloons
		40f,
		50f,
		60f
	};
	
	public static final float BALLOON_MIN_TOUCH_SQLEN = 1600.0f;
	public static final float BALLOON_TOUCH_ANCHOR_Y = 65f;

	/**
	 * Units per second squared added to mSpeedX each update, toward whichever side the sheep is
	 * on.
	 */
	private static final float ACCELERATION = 100f;
	/**
	 * Largest horizontal gap, in world units, allowed between the cluster and the sheep; update
	 * clamps to it after moving.
	 */
	private static final float MAX_DISTANCE = 20f;
	
	/**
	 * Line vertices for the strings, four floats per balloon: a start point left at the node
	 * origin (0, 0) and an end point at index i*4+2 that refreshPositions rewrites.
	 */
	protected FloatBuffer mPoints;
	
	/**
	 * World x that the balloon cluster trails behind; it starts at the sheep's x and update moves
	 * it toward the sheep.
	 */
	private float mBalloonX = 0f;
	private float mSpeedX = 0f;
	private CCSprite[] mBalloons = new CCSprite[MAX_AMOUNT_BALLOONS];
	private CCActionInterval.CCAnimate[] mBalloonAnimations = new CCActionInterval.CCAnimate[MAX_AMOUNT_BALLOONS];
	/**
	 * Sideways wobble per visible slot, kept between about -3 and 3 at the rate in mOffsetChange;
	 * a zero rate means no direction has been picked yet.
	 */
	private float[] mOffsets = new float[MAX_AMOUNT_BALLOONS];
	private float[] mOffsetChange = new float[MAX_AMOUNT_BALLOONS];
	/**
	 * Seconds since creation, compared against DURATION_BALLOONS to decide which balloons have
	 * popped.
	 */
	private float mTimeInExistence = 0f;
	/**
	 * Balloons still carried, from 3 down to 0; balloons go in array order 0, 1, 2, so popBalloon
	 * can derive the next threshold from this count.
	 */
	private int mBalloonCount = 0;
	
	private ItemGraphics mFrameSupply;
	private final Sheep mSheep;
	
	public ItemBalloon(Sheep sheep, ItemGraphics frameSupply) {
		mSheep = sheep;
		mBalloonX = mSheep.getWorldPosition().x;
		mFrameSupply = frameSupply;
		mTimeInExistence = 0f;
		mBalloonCount = MAX_AMOUNT_BALLOONS;
	}
	
	
	
	public static ItemBalloon initWithSheep(Sheep sheep, ItemGraphics frameSupply) {
		ItemBalloon result = new ItemBalloon(sheep, frameSupply);
		result.init();
		result.setAnchorPoint(0.5f, 0f);
		return result;
	}
	
	public void init() {
		super.init();
		
		// Makes update(dt) run every frame.
		this.scheduleUpdate();
		
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(mBalloons.length);
		frames.add(mFrameSupply.getBalloonBlue());
		frames.add(mFrameSupply.getBalloonRed());
		frames.add(mFrameSupply.getBalloonYellow());
		assert frames.size() >= mBalloons.length : "Bad amount of balloons!";
		
		ArrayList<CCAnimation> frameAnimation = new ArrayList<CCAnimation>();
		frameAnimation.add(mFrameSupply.getBalloonBluePopAnimation());		
		frameAnimation.add(mFrameSupply.getBalloonRedPopAnimation());		
		frameAnimation.add(mFrameSupply.getBalloonYellowPopAnimation());		
		assert frameAnimation.size() >= mBalloons.length : "Bad amount of balloon animations!";
		
		
        int i;
        // Picks a random remaining colour for each balloon and removes it from both lists at the
        // same index, so each balloon gets a distinct colour and the pop animation that matches
        // it.
        for (i = 0; i < mBalloons.length; i++) {
        	int frameId = mSheep.mScene.random.nextInt(frames.size());
        	mBalloons[i] = CCSprite.spriteWithSpriteFrame(frames.get(frameId));
        	frames.remove(frameId);
        	mBalloonAnimations[i] = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, frameAnimation.get(frameId), false);
        	frameAnimation.remove(frameId);
        	// Z order 5 - |1 - i| gives 4, 5, 4, so the middle balloon is drawn in front of the
        	// two outer ones.
        	addChild(mBalloons[i], 5 - Math.abs(1 - i));
        	mBalloons[i].setAnchorPoint(0.5f, 0.15f);
        	if (frames.size() <= 0) {
        		break;
        	}
        }
        

		// Three balloons times two vertices times two floats gives 12 floats for GL_LINES.
		float[] coords = new float[mBalloons.length * 2 * 2];
		for (i = 0; i < mBalloons.length; i++) {
			int index = i * 2 * 2;
			coords[index] = 0f;
			coords[index + 1] = 0f;
		}
		
		mPoints = makeFloatBuffer(coords);
		
		// Places the sprites and fills the string end points before the first frame, with the
		// cluster straight above the sheep.
		refreshPositions(0.0f);
	}
	
	public void update(float dt) {
		mTimeInExistence += dt;

		float sheepX = mSheep.getWorldPosition().x;
		
		// accelerate!
		if (mBalloonX < sheepX) {
			mSpeedX += ACCELERATION * dt;
		} else if (mBalloonX > sheepX) {
			mSpeedX -= ACCELERATION * dt;
		}

		if (mBalloonX < sheepX) {
			mBalloonX += mSpeedX * dt;
			// After overshooting the sheep, speed is halved and set to zero below 10 units per
			// second, so the cluster settles instead of swinging forever.
			if (mBalloonX >= sheepX) {
				mSpeedX *= 0.5f;
				if (mSpeedX < 10f) {
					mSpeedX = 0f;
				}
			}
		} else {
			// This branch also runs when the cluster sits exactly at the sheep, where the
			// remaining speed still moves it.
			mBalloonX += mSpeedX * dt;
			if (mBalloonX <= sheepX) {
				mSpeedX *= 0.5f;
				if (mSpeedX > -10f) {
					mSpeedX = 0f;
				}
			}
		}
		
		// limit how far it can go from the sheep
		if (Math.abs(sheepX - mBalloonX) > MAX_DISTANCE) {
			// Example: sheep at 100 and cluster at 70 is more than 20 apart, so the cluster is
			// pulled to 80.
			if (mBalloonX < sheepX) {
				mBalloonX = sheepX - MAX_DISTANCE;
			} else {
				mBalloonX = sheepX + MAX_DISTANCE;
			}
		}
		
		// Each slot gets a random rate of 0.5 to 2.5 units per second; reaching +3 or -3 picks a
		// new random rate in the other direction.
		for (int i = 0; i < mOffsets.length; i++) {
			if (mOffsetChange[i] == 0f) {
				float speed = 0.5f + mSheep.mScene.random.nextFloat() * 2.0f;
				mOffsetChange[i] = mSheep.mScene.random.nextBoolean() ? speed : -speed;
			} else if (mOffsetChange[i] > 0) {
				mOffsets[i] += mOffsetChange[i] * dt;
				if (mOffsets[i] >= 3f) {
					mOffsetChange[i] = -0.5f - mSheep.mScene.random.nextFloat() * 2.0f;
				}
			} else {
				mOffsets[i] += mOffsetChange[i] * dt;
				if (mOffsets[i] <= -3f) {
					mOffsetChange[i] = 0.5f + mSheep.mScene.random.nextFloat() * 2.0f;
				}
			}
		}
		
		updateBalloonExistence();
		
		// How far the cluster lags behind the sheep becomes the sideways shift of the balloons
		// relative to this node.
		refreshPositions(sheepX - mBalloonX);
	}

	/**
	 * Pops at most one balloon per call and tests the latest threshold first. With a steadily
	 * growing timer, balloon 0 pops after 40 s, balloon 1 after 50 s and balloon 2 after 60 s. The
	 * popped sprite stays a child so its animation can play, but without its array slot it leaves
	 * the layout and the strings.
	 */
	private void updateBalloonExistence() {
		// now see if a balloon has reached its end!
		if (mTimeInExistence <= DURATION_BALLOONS[0]) {
			// all balloons still intact
		} else 
		if (mTimeInExistence > DURATION_BALLOONS[2] && mBalloons[2] != null) {
			// pop the last balloon
			mBalloons[2].runAction(mBalloonAnimations[2]);
			mBalloons[2] = null;
			mBalloonCount = 0;
	        
	    	// The pop sound is placed at the sheep's screen position through getScreenPosition.
	    	int priority = Sounds.getInstance().calculatePriority(this, 30);
	    	Sounds.getInstance().playSoundRandom(Sounds.LIST_BALLOON_POP, false,  this, 0.5f, 0.0f, priority);		
		} else 
		if (mTimeInExistence > DURATION_BALLOONS[1] && mBalloons[1] != null) {
			mBalloons[1].runAction(mBalloonAnimations[1]);
			mBalloons[1] = null;
			mBalloonCount = 1;
	        
	    	int priority = Sounds.getInstance().calculatePriority(this, 30);
	    	Sounds.getInstance().playSoundRandom(Sounds.LIST_BALLOON_POP, false,  this, 0.5f, 0.0f, priority);		
		} else if (mTimeInExistence > DURATION_BALLOONS[0] && mBalloons[0] != null) {
			mBalloons[0].runAction(mBalloonAnimations[0]);
			mBalloons[0] = null;
			mBalloonCount = 2;

	    	int priority = Sounds.getInstance().calculatePriority(this, 30);
	    	Sounds.getInstance().playSoundRandom(Sounds.LIST_BALLOON_POP, false,  this, 0.5f, 0.0f, priority);		
		}
	}
	
	/**
	 * Unlike update, thresholds that have passed hide balloons at once, with no animation or
	 * sound; the checks run in order 0, 1, 2, so mBalloonCount ends at the count left after the
	 * latest threshold passed.
	 */
	public void setTimer(float time) {
		mTimeInExistence = time;
		if (mTimeInExistence > DURATION_BALLOONS[0]) {
			if (mBalloons[0] != null) {
				mBalloons[0].setVisible(false);
				mBalloons[0] = null;
				mBalloonCount = 2;
			}
		}
		if (mTimeInExistence > DURATION_BALLOONS[1]) {
			if (mBalloons[1] != null) {
				mBalloons[1].setVisible(false);
				mBalloons[1] = null;
				mBalloonCount = 1;
			}
		}
		if (mTimeInExistence > DURATION_BALLOONS[2]) {
			if (mBalloons[2] != null) {
				mBalloons[2].setVisible(false);
				mBalloons[2] = null;
				mBalloonCount = 0;
			}
		}
	}
	
	public int getBalloonCount() {
		return mBalloonCount;
	}
	
	/**
	 * Lays out the remaining balloons 10 units apart, centred on dx. Three balloons with dx 0 and
	 * mDirection 1 get x -15, -5 and 5 before wobble, at height 30, with the middle one raised to
	 * 40. Any other direction mirrors the order, the shift and scaleX.
	 */
	private void refreshPositions(float dx) {
		// count the remaining balloons
		int count = 0;
		for (CCSprite balloon : mBalloons) {
			if (balloon != null) {
				count++;
			}
		}
		float posx = dx - 0.5f * HEIGHT_CHANGE * count;
		float posChange = HEIGHT_CHANGE;
		float scaleX = -1f;
		if (mSheep.mDirection != 1) {
			posx = -dx + 0.5f * HEIGHT_CHANGE * count;
			posChange = -HEIGHT_CHANGE;
			scaleX = 1f;
		}
		
		float h;
		int i = -1;
		// i counts only the remaining balloons, so slot, wobble offset and the middle-balloon rule
		// follow visible order, not array index.
		for (CCSprite balloon : mBalloons) {
			if (balloon != null) {
				i++;
				
				h = 30f;
				if (i == 1 && count == MAX_AMOUNT_BALLOONS) {
					h = 40f;
				}
				balloon.setPosition(mOffsets[i] + posx, h);
				balloon.setScaleX(scaleX);
				posx += posChange;
				
				h = 0f;
				// The tilt fans the balloons out: two balloons lean +5 and -5 degrees, three lean
				// +5, 0 and -5, and the sign follows scaleX.
				switch(count) {
				case 1:
					h = 0;
					break;
				case 2:
					if (i == 0) {
						h = 5f;
					} else {
						h = -5f;
					}
					break;
				case 3:
					if (i == 1) {
						h = 0;
					} else {
						if (i == 0) {
							h = 5f;
						} else {
							h = -5f;
						}
					}
					break;
				}
				balloon.setRotation(scaleX * h);
			}
		}
			
		// A popped balloon's end point goes to the origin, the same as its start point, so its
		// string has zero length.
		for (i = 0; i < mBalloons.length; i++) {
			int index = i * 2 * 2 + 2;
			if (mBalloons[i] == null) {
				mPoints.put(index, 0f);
				mPoints.put(index + 1, 0f);
			} else {
				mPoints.put(index, mBalloons[i].position.x * CCMacros.CC_CONTENT_SCALE_FACTOR());
				mPoints.put(index + 1, mBalloons[i].position.y * CCMacros.CC_CONTENT_SCALE_FACTOR());
			}
		}
	}
	
	/**
	 * Draw the string. When the balloon does not exist it will not be visible.
	 */
	public void draw() {
		// Texture and per-vertex colour arrays are switched off because the strings are plain
		// lines in one glColor4f colour; the end of the method switches them back on.
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		// first draw black thick line
		GLES10.glColor4f(0f, 0f, 0f, 1f);
		GLES10.glLineWidth(4f);
	    GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mPoints);
		// Six vertices make three lines, one per balloon slot.
		GLES10.glDrawArrays(GLES10.GL_LINES, 0 , mBalloons.length * 2);

		// then yellow thin line
		GLES10.glColor4f(1f, 0.894f, 0f, 1f);
		// The thinner yellow pass over the same vertices leaves a black outline around each
		// string.
		GLES10.glLineWidth(2f);
		GLES10.glDrawArrays(GLES10.GL_LINES, 0 , mBalloons.length * 2);
		
		GLES10.glLineWidth(1f);
		GLES10.glColor4f(1f, 1f, 1f, 1f);
		GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
	}
	
	/**
	  * Converts an array of floating point coordinates to a native (direct)
	  * float buffer in native byte order.
	  * @param arr The array of floating point coordinates to convert.
	  * @return The native float buffer with a copy of the arr param contents,
	  *         positioned at its start.
	  */
	protected FloatBuffer makeFloatBuffer(float[] arr) {
		// Four bytes per float, in a direct buffer in native order, which is the form
		// glVertexPointer reads.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		((Buffer) fb).position(0);
		return fb;
	}



	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mSheep.getScreenPosition();
	}



	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
	}



	/**
	 * Moves the clock to the next balloon's threshold so that the next update pops it. With 3
	 * balloons the index is 0 and the timer becomes 40, and the strict > test fires once dt is
	 * added. Does nothing once every balloon is gone.
	 */
	public void popBalloon() {
		if (mBalloonCount != 0) {
			// get the current time and increase it to the timer it would have for the next balloon to be popped
			int currentBalloonTimeIndex = MAX_AMOUNT_BALLOONS - mBalloonCount;
			mTimeInExistence = DURATION_BALLOONS[currentBalloonTimeIndex];
		}
	}
	
}
