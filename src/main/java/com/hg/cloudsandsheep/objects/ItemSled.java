/*
 * A sled item in a pasture scene that the player can drag and throw, and that a sheep can ride.
 * The touch callbacks only record a touch state (none, begun, held, ended) and add up drag deltas.
 * Each frame, update first calls resolveTouchInput, which moves the sled with the finger while the
 * drag is held and turns the recent drag history into a launch velocity on release. When no drag
 * is being resolved, update runs its own physics: gravity on height, friction on speed and
 * acceleration, bouncing at the pasture edges and mirroring the sprite to face its travel
 * direction. While a sheep is set, the sled is hidden and its updates stop until the sheep is
 * cleared.
 */
package com.hg.cloudsandsheep.objects;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.sheep.Sheep;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSled extends AbstractItem {

	public static final int LEFT = -1;
	public static final int RIGHT = 1;
	
	public static final float SLED_START_SPEED = 175;
	public static final float SLED_ACCELERATION = 100;
	public static final float SLED_DECELERATION = 200;
	public static final float RIDING_SPEED_MIN = 15;
	public static final float SHEEP_POS_X = 40;
	public static final float SHEEP_OFFSET_Y = 4;
	public static final float MOUNTED_SHEEP_OFFSET_Y = 4;
	protected static final float USAGE_DELAY = 5.0f;
	public static final float TORNADO_DELAY = 2.0f; // immunity duration for re-strike
	
	protected static final float TIME_WAIT = 0.05f;
	
	protected ItemGraphics mFrameSupply;
	
	protected static final float SHEEP_MAX_LIFT_HEIGHT = 20.0f;
	/**
	 * Velocities are in world pixels per second and are integrated in update; friction pulls them
	 * to zero without letting them cross it.
	 */
	protected float mSpeedX = 0.0f;
	protected float mAccelX = 0.0f;
	protected float mSpeedY = 0.0f;
	protected float mAccelY = 0.0f;
	protected float mSpeedHeight = 0.0f;
	/**
	 * Set by a real throw in resolveTouchInput; while it is true, update skips the ±SPEED_X_MAX
	 * and ±SPEED_Y_MAX caps, and any edge bounce clears it.
	 */
	protected boolean mRecentTouch = false;
	protected float mTimer = 0.0f;
	/**
	 * Keeps counting down in update, even below zero; isUsable needs it at or under zero, and
	 * clearing the sheep sets it to USAGE_DELAY.
	 */
	protected float mUsageDelay = 0.0f;
	protected float mTornadoDelay = 0.0f;
	
	/**
	 * Column indices into each mTouchDragLog row: x delta, y delta, height delta and frame time.
	 */
	protected static final int X = 0;
	protected static final int Y = 1;
	protected static final int H = 2;
	protected static final int T = 3;
	
	protected static final float TOUCH_EXPIRATION_TIME = 3.0f;

	protected static final float GFX_WIDTH = 65.0f;
	protected static final float GFX_HEIGHT = 65.0f;
	protected static final float SPEED_X_MAX = 100.0f;
	protected static final float SPEED_Y_MAX = SPEED_X_MAX * 0.5f;
	protected static final float ACCEL_MAX = 1000.0f;
	protected static final float FRICTION_X = 5000.0f;
	protected static final float FRICTION_Y = FRICTION_X * 1.4f;
	protected static final float SPEED_EPSILON = 0.01f;
	protected static final float SLED_MIN_X_MOVEMENT = 5;
	protected static final float SLED_MIN_Y_MOVEMENT = SLED_MIN_X_MOVEMENT * 0.5f;
	protected static final float TOUCH_SPEED_FACTOR = 0.3f;
	protected static final float TOUCH_HEIGHT_SPEED_FACTOR = 0.3f;
	protected static final float TOUCH_SPEED_Y_LIFT = 600.0f;
	protected static final float SHADOW_SCALE_PER_HEIGHT = 300.0f; // height at which the shadow scale would reach zero (in pixels)
	protected static final float TOUCH_ACCEL_FACTOR = 0.25f;
	
	protected int mDirection = -1;
	
	// constants for touch state
	protected static final int TOUCH_NONE = 0;
	protected static final int TOUCH_BEGIN = 1;
	protected static final int TOUCH_HELD = 2;
	protected static final int TOUCH_END = 3;
	
	protected int mTouchState = TOUCH_NONE;
	
	protected float mTouchX;
	protected float mTouchY;
	protected float mTouchSpeed;
	protected CGGeometry.CGPoint mDragPos = new CGGeometry.CGPoint(); // last touch event while dragging
	protected CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	/**
	 * Ring buffer of the last five held-drag frames, written at mTouchDragCount modulo 5; the
	 * count keeps rising past five, so only the newest five frames feed a throw.
	 */
	protected float[][] mTouchDragLog = new float[5][4];
	protected int mTouchDragCount = 0;
	protected float mHeight = 0.0f;
	
	/**
	 * Reset to TOUCH_EXPIRATION_TIME by each tap or drag; if it runs out while a touch is active,
	 * resolveTouchInput forces a release.
	 */
	protected float mTouchInputTimer = TOUCH_EXPIRATION_TIME;

	protected CCSprite mSled;
	protected CCSprite mSledClothes;
	protected CCSprite mShadow;
	
	protected Sheep mSheep;
	
	/**
	 * Create a new ItemSled that will ask an ItemGraphics for graphics.
	 * @param frameSupply The supply of graphics. The supply has to be available when onSpawn() is called.
	 */
	public ItemSled(ItemGraphics frameSupply) {
		this.mFrameSupply = frameSupply;
	}

	/**
	 * Builds the sled from two stacked sprites, with the clothes drawn above the sled, plus a
	 * faint shadow node, and makes it a solid collider of radius 52 whose per-frame update starts
	 * at once. mFrameSupply must already deliver frames here.
	 */
	@Override
	public void onSpawn() {
		CCSpriteFrame gfxA = mFrameSupply.getSled();
		mSledClothes = CCSprite.spriteWithSpriteFrame(mFrameSupply.getSledClothes());
		
		mSled = CCSprite.spriteWithSpriteFrame(gfxA);
		
		mSled.setPosition(GFX_WIDTH/2.0f-14.0f, GFX_HEIGHT/2.0f-14.0f);
		mSledClothes.setPosition(GFX_WIDTH/2.0f-14.0f, GFX_HEIGHT/2.0f-14.0f);
		mSprite.addChild(mSledClothes, 2);
		mSprite.addChild(mSled, 1);

		mSprite.mSolid = true;
		mSprite.mRadius = 52.0f;
		// mSqRadius is kept as the square of mRadius, so the two must change together.
		mSprite.mSqRadius = mSprite.mRadius*mSprite.mRadius;
		
		mSprite.mCollisionLayer = 0;
		mSprite.mCollisionType = 1;
		mSprite.mCollisionHeight = 5.0f;
		mSprite.scheduleUpdate();
		
		// Shadow
		CCSpriteFrame gfxShadow = mFrameSupply.getSledShadow();
		mShadow = CCSprite.spriteWithSpriteFrame(gfxShadow);
		mShadow.setAnchorPoint(0.5f,0.1f);
		mShadow.setOpacity(50);
		mShadow.setOpacityModifyRGB(true);
		mShadow.setContentSize(GFX_WIDTH-4.0f, GFX_HEIGHT-4.0f);
		mSprite.mShadowExtraScaling = 1.0f;
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(mShadow);

		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
	}
	
	@Override
	public void onDespawn() {
		
	}

	/**
	 * Lifts both sled sprites by mHeight and shrinks the shadow linearly with height: at 150 px
	 * the scale is 1 - 150/300 = 0.5, and from 270 px up it stays at the 0.1 floor.
	 */
	@Override
	public void onPositionUpdate() {
		mSled.setPosition(GFX_WIDTH/2.0f, GFX_HEIGHT/2.0f+mHeight);
		mSledClothes.setPosition(GFX_WIDTH/2.0f, GFX_HEIGHT/2.0f+mHeight);
		
		float scale = 1.0f;
		if(mHeight>0.0f) {
			scale = 1.0f - (mHeight/SHADOW_SCALE_PER_HEIGHT);
			if(scale<0.1f) scale = 0.1f;
		}
		
		mShadow.setScale(scale);
	}
 	
	/**
	 * Cooldowns tick first, so they run even while the sled is being dragged. resolveTouchInput
	 * returns true while a drag is held or just released; in that case this frame's physics is
	 * skipped, and motion resumes only on the frame after the throw.
	 */
	@Override
	public void update(float d) {
		// Cooldown timers
		mUsageDelay -= d;
		mTornadoDelay -= d;
		
		if(resolveTouchInput(d)==false) {
			mTimer -= d;
			boolean moving = false;
			if(mHeight>0.0f || mSpeedHeight>0.0f) {
				moving = true;
				// Gravity comes from the scene. Reaching the ground clamps height and vertical
				// speed to zero and makes the sled solid again, undoing the non-solid flag set
				// when it was thrown while airborne.
				mSpeedHeight -= mSprite.mScene.getGravity()*d;
				mHeight += mSpeedHeight*d;
				if(mHeight<=0.0f) {
					mHeight = 0.0f;
					mSpeedHeight = 0.0f;
					mSprite.mSolid = true;
				}
			}
			
			if(Math.abs(mSpeedX)>SPEED_EPSILON || Math.abs(mAccelX)>SPEED_EPSILON) {
				moving = true;
				// Friction scales with d squared and is clamped so speed stops at zero instead of
				// reversing; at d = 0.02 it removes 5000 × 0.0004 = 2 px/s per frame. The
				// acceleration itself decays toward zero by FRICTION_X per second, so a kick fades
				// within about a second.
				mSpeedX += mAccelX*d;
				if(mSpeedX>0.0f) {
					mSpeedX -= FRICTION_X*d*d;
					if(mSpeedX<0.0f) mSpeedX = 0;
				} else if(mSpeedX<0.0f) {
					mSpeedX += FRICTION_X*d*d;
					if(mSpeedX>0.0f) mSpeedX = 0;
				}
				if(!mRecentTouch) mSpeedX = Math.max(-SPEED_X_MAX, Math.min(mSpeedX, SPEED_X_MAX));
				
				if(mAccelX>SPEED_EPSILON) {
					mAccelX -= FRICTION_X*d;
					if(mAccelX<0.0f) mAccelX = 0.0f;
				} else if(mAccelX<SPEED_EPSILON) {
					mAccelX += FRICTION_X*d;
					if(mAccelX>0.0f) mAccelX = 0.0f;						
				} else {
					mAccelX = 0.0f;
				}
			}
			
			// Same scheme as for X, with FRICTION_Y = 7000 and the smaller cap SPEED_Y_MAX = 50;
			// at d = 0.02 the speed loses 2.8 px/s per frame.
			if(Math.abs(mSpeedY)>SPEED_EPSILON || Math.abs(mAccelY)>SPEED_EPSILON) {
				moving = true;
				mSpeedY += mAccelY*d;
				if(mSpeedY>0.0f) {
					mSpeedY -= FRICTION_Y*d*d;
					if(mSpeedY<0.0f) mSpeedY = 0;
				} else if(mSpeedY<0.0f) {
					mSpeedY += FRICTION_Y*d*d;
					if(mSpeedY>0.0f) mSpeedY = 0;
				}
				if(!mRecentTouch) mSpeedY = Math.max(-SPEED_Y_MAX, Math.min(mSpeedY, SPEED_Y_MAX));
				
				if(mAccelY>SPEED_EPSILON) {
					mAccelY -= FRICTION_Y*d;
					if(mAccelY<0.0f) mAccelY = 0.0f;
				} else if(mAccelY<SPEED_EPSILON) {
					mAccelY += FRICTION_Y*d;
					if(mAccelY>0.0f) mAccelY = 0.0f;						
				} else {
					mAccelY = 0.0f;
				}
			}
			
			if(moving) {
				// Only speeds beyond ±SLED_MIN_X_MOVEMENT change the facing, so a slow drift keeps
				// the last direction; RIGHT is drawn mirrored with scale -1.
				if(mSpeedX > SLED_MIN_X_MOVEMENT) {
					mDirection = RIGHT;
					mSprite.setScaleX(-1.0f);
				} else if(mSpeedX < -SLED_MIN_X_MOVEMENT) {
					mDirection = LEFT;
					mSprite.setScaleX(1.0f);
				}
				
				if(!(Math.abs(mSpeedX) >= SLED_MIN_X_MOVEMENT || (Math.abs(mSpeedX) < SLED_MIN_X_MOVEMENT && Math.abs(mSpeedY) < SLED_MIN_Y_MOVEMENT))) {
					Math.signum(mSpeedX);
				}
				
				float x = mSprite.mWorldPosition.x;
				float y = mSprite.mWorldPosition.y;
				// The rounded y before the move, compared afterwards so the scale is refreshed
				// only when the sled crosses a whole pixel row.
				int py = Math.round(y);
				
				x += mSpeedX*d;
				y += mSpeedY*d;
				
				// A step that would leave the open range from 0 to the pasture width is not
				// applied. Speed and acceleration are mirrored instead, so the sled bounces, and
				// the bounce restores the speed cap.
				if(0.0f < x && x < mSprite.mScene.getPastureWidth()) {
					mSprite.mWorldPosition.x = x;
				} else {
					mRecentTouch = false;
					mSpeedX = -mSpeedX;
					mAccelX = -mAccelX;
				}
				
				if(0.0f < y && y < mSprite.mScene.getPastureHeight()) {
					mSprite.mWorldPosition.y = y;
					if(py!=Math.round(y)) {
						mSprite.forceScaleUpdate(); // slightly inefficient since position is updated again, but better be on the save side here
					}
				} else {
					mRecentTouch = false;
					mSpeedY = -mSpeedY;
					mAccelY = -mAccelY;
				}
				
				mSprite.forcePositionUpdate();
			}
		}
	}
	
	@Override
	public short getType() {
		return 17;
	}
	
	@Override
	public void write(DataOutputStream out) throws IOException {
		// Only the facing is persisted; read must consume exactly the single int written here.
		out.writeInt(mDirection);
	}
	
	@Override
	public void read(DataInputStream in) throws IOException {
		mDirection = in.readInt();
	}
	
	/**
	 * Returns false when there is no touch or only a lone first tap, so update runs its physics;
	 * otherwise it handles the active touch and returns true.
	 */
	protected boolean resolveTouchInput(float d) {
		// A tap that is not yet followed by a second tap or a drag is kept, and the sled keeps
		// moving meanwhile.
		if(mTouchState==TOUCH_BEGIN) {
			return false;
		}
		
		if(mTouchState==TOUCH_NONE) {
			// we don't need to do any work in the most common case
			return false;
		}
		
		mTouchInputTimer -= d;
		
		// After TOUCH_EXPIRATION_TIME seconds without a tap or drag, an active touch is turned
		// into a release and thrown in this same call.
		if(mTouchInputTimer<0.0f && mTouchState!=TOUCH_NONE) {
			// kill the touch if we didn't receive an update for some time
			onTouchRelease();
		}
		
		if(mTouchState==TOUCH_END) {
			mTouchState = TOUCH_NONE;
			
			// time to shoot the sled
			float dx = mTouchX;
			float dy = mTouchY;
			float dh = 0.0f;
			float dt = d;
			for(int i=0,e=Math.min(mTouchDragCount,mTouchDragLog.length);i<e;++i) {
				dx += mTouchDragLog[i][X];
				dy += mTouchDragLog[i][Y];
				dh += mTouchDragLog[i][H];
				dt += mTouchDragLog[i][T];
			}
			
			float speedHeight;
			
			if(dt>0.0f) {
				dx = dx*dx+dy*dy+dh*dh;
				mTouchSpeed = FloatMath.sqrt(dx)/dt;
				speedHeight = dh/dt;
			} else {
				mTouchSpeed = 0.0f;
				speedHeight = 0.0f;
			}
			
			// If the last frame had no movement, the direction is taken from the newest non-zero
			// logged delta, walking back through the ring; with an empty log the index is -1 and
			// the loop stops.
			for(int i=0,e=mTouchDragLog.length;i<e && mTouchX==0.0f && mTouchY==0.0f;++i) {
				int index = (mTouchDragCount-1-i)%mTouchDragLog.length;
				if(index<0) break;
				mTouchX = mTouchDragLog[index][X];
				mTouchY = mTouchDragLog[index][Y];
			}
			
			dx = FloatMath.sqrt(mTouchX*mTouchX+mTouchY*mTouchY);
			
			// With no direction or no speed, the sled gets a small random nudge, each component in
			// (-2.5, 2.5], which stays inside the speed caps.
			if(dx<=0.0f || mTouchSpeed<=0.0f) {
				mRecentTouch = false;
				mSpeedX = SLED_MIN_X_MOVEMENT*0.5f-(SLED_MIN_X_MOVEMENT*mSprite.mScene.random.nextFloat());
				mSpeedY = SLED_MIN_Y_MOVEMENT-(SLED_MIN_Y_MOVEMENT*2.0f*mSprite.mScene.random.nextFloat());
			} else {
				// Speed is split along the drag direction, damped by TOUCH_SPEED_FACTOR and halved
				// for Y. Example: 1000 px/s toward (3, 4) gives mSpeedX = 1000 × 0.3 × 3/5 = 180
				// and mSpeedY = 1000 × 0.3 × 0.5 × 4/5 = 120, then accelerations of 45 and 30.
				mRecentTouch = true;
				mSpeedX = mTouchSpeed*TOUCH_SPEED_FACTOR*mTouchX/dx;
				mSpeedY = mTouchSpeed*TOUCH_SPEED_FACTOR*0.5f*mTouchY/dx;
			}
			mSpeedHeight = speedHeight*TOUCH_HEIGHT_SPEED_FACTOR;
			
			mAccelX = TOUCH_ACCEL_FACTOR*mSpeedX;
			mAccelY = TOUCH_ACCEL_FACTOR*mSpeedY;
			
			// A sled thrown from the air passes through other objects until update lands it.
			if(mHeight>0.0f) {
				mSprite.mSolid = false;
			}
			
		} else if(d>0.0f) {
			// Held drag: this frame's pending delta is logged, then the speed is smoothed as 70%
			// new and 30% old. A 10 px drag over 0.02 s is 500 px/s, and with an old value of 200
			// it becomes 410.
			int index = mTouchDragCount%mTouchDragLog.length;
			mTouchDragLog[index][X] = mTouchX;
			mTouchDragLog[index][Y] = mTouchY;
			mTouchDragLog[index][H] = 0.0f; // keep height constant while dragging
			mTouchDragLog[index][T] = d;
			mTouchDragCount += 1;
			
			float speed = mTouchSpeed;
			float newSpeed = (float)Math.hypot(mTouchX, mTouchY)/d;
			mTouchSpeed = newSpeed*0.7f+speed*0.3f;

			if(mTouchSpeed<1.0f) mTouchSpeed = 0.0f;
			
			if(mTouchX!=0.0f || mTouchY!=0.0f) {
				mDragPos.x += mTouchX;
				// Vertical drag normally moves the sled along the ground. A drag of at least
				// TOUCH_SPEED_Y_LIFT px/s, unless it would take the height below zero, or one that
				// would carry the drag point past the pasture height, raises mHeight instead. The
				// log entry is then rewritten so the throw counts it as height, not y.
				if((newSpeed<TOUCH_SPEED_Y_LIFT || mHeight+mTouchY<0.0f) && mDragPos.y+mTouchY<=mSprite.mScene.getPastureHeight()){ 
					mDragPos.y += mTouchY;
				} else {
					mHeight += mTouchY;
					mTouchDragLog[index][Y] = 0.0f;
					mTouchDragLog[index][H] = mTouchY;
				}
				
				// The camera maps the drag point to world coordinates, and the result is clamped
				// into the pasture before the sprite is moved.
				mSprite.mScene.camera.sceneToWorld(mDragPos.x, mDragPos.y, mPointBuf);
				float x = mPointBuf.x;
				float y = mPointBuf.y;
				mSprite.mWorldPosition.x = Math.max(0.0f, Math.min(x, mSprite.mScene.getPastureWidth()));
				int py = Math.round(mSprite.mWorldPosition.y);
				mSprite.mWorldPosition.y = Math.max(0.0f, Math.min(y, mSprite.mScene.getPastureHeight()));
				mSprite.forcePositionUpdate();
				
				if(py!=Math.round(mSprite.mWorldPosition.y)) {
					mSprite.forceScaleUpdate();
				}
			}
			
			// Pending deltas are consumed here, so onTouchDragBy starts accumulating afresh for
			// the next frame.
			mTouchX = 0.0f;
			mTouchY = 0.0f;
		}
		
		return true;
	}
	
	/**
	 * Height above ground plus half the 65 px graphic, so 32.5 px when the sled is grounded.
	 */
	public float getHeightOffset() {
		return mHeight+GFX_HEIGHT*0.5f;
	}
	
	/**
	 * Sets the lift without touching the vertical speed; if the value is positive, update lets the
	 * sled fall from there.
	 */
	public void setHeightOffset(float height) {
		mHeight = height;
	}
	
	/**
	 * Refused, returning false, while a drag is held or ending. A first tap stores its position
	 * and clears the log. A second tap at exactly that position becomes a held drag anchored at
	 * the sprite's screen position, while a tap elsewhere starts over as a new first tap.
	 */
	@Override
	public boolean onTouchTap(float sx, float sy) {
		if(mTouchState!=TOUCH_NONE && mTouchState!=TOUCH_BEGIN) {
			return false;
		}
		
		if(mTouchState==TOUCH_BEGIN && (mDragPos.x!=sx || mDragPos.y!=sy)) {
			// possibly this sled is a little confused right now, let's start over
			mTouchState = TOUCH_NONE;
		}
		
		if(mTouchState==TOUCH_NONE) {
			mTouchState = TOUCH_BEGIN;
			mDragPos.set(sx, sy);
			mTouchDragCount = 0;
		} else if(mTouchState==TOUCH_BEGIN) {
			mTouchState = TOUCH_HELD;
			mTouchX = 0.0f;
			mTouchY = 0.0f;
			mTouchSpeed = 0.0f;
			mDragPos.set(mSprite.mScreenPosition);
		}
		
		mTouchInputTimer = TOUCH_EXPIRATION_TIME;
		return true;
	}

	/**
	 * Deltas add up across calls until resolveTouchInput consumes them. A drag after a first tap
	 * turns it into a held drag; with no touch begun, the deltas are dropped.
	 */
	@Override
	public void onTouchDragBy(float x, float y) {
		mTouchInputTimer = TOUCH_EXPIRATION_TIME;
		if(mTouchState==TOUCH_BEGIN) {
			mTouchState = TOUCH_HELD;
		}
		if(mTouchState!=TOUCH_NONE) {
			mTouchX += x;
			mTouchY += y;
		}
	}

	/**
	 * Also ends a lone first tap, so the next update resolves it as a throw.
	 */
	@Override
	public void onTouchRelease() {
		if(mTouchState!=TOUCH_NONE) mTouchState = TOUCH_END;
	}

	/**
	 * Only the remembered drag speed is cleared; the touch state stays as it is.
	 */
	@Override
	public void onTouchTapCancel() {
		mTouchSpeed = 0.0f;
	}
	
	/**
	 * True while a drag is held or awaiting its throw, and also whenever the sled is in the air.
	 */
	@Override
	public boolean isTouchHeld() {
		return (mTouchState!=TOUCH_NONE && mTouchState!=TOUCH_BEGIN) || mHeight>0.0f;
	}

	@Override
	public int getTouchScrollAllowance() {
		return 1;
	}

	/**
	 * Babies are refused. Mounting an empty sled retains the sheep, copies its facing, hides the
	 * sled, stops its updates and takes it off collision layer 0. Passing null dismounts: it
	 * releases the sheep, starts the USAGE_DELAY cooldown and restores all of that. Any other
	 * call, such as mounting an occupied sled, changes nothing and returns false.
	 */
	public boolean setSheep(Sheep sheep) {
		boolean success = false;
		
		if(sheep==null || !sheep.isBaby()) {
			if(mSheep==null && sheep!=null) {
				mSheep = sheep;
				// This retain is paired with the release on dismount.
				mSheep.retain();
				if(mSheep.getDirection()==RIGHT) {
					mSheep.setScaleX(-1.0f);
					mDirection = RIGHT;
				} else {
					mSheep.setScaleX(1.0f);
					mDirection = LEFT;
				}
				mSheep.setScaleY(1.0f);
				
				mTimer = 0.0f;
				
				// Hide the sled while it is in use
				mSprite.setVisible(false);
				mSprite.unscheduleUpdate();
				mSprite.setCollisionLayer(-1);
				
				success = true;
				
			} else if(sheep==null && mSheep!=null) {
				// Get back to normal after using the sled
				mUsageDelay = USAGE_DELAY;
				mSheep.release();
				if(mSheep.getDirection()==LEFT) {
					mDirection = LEFT;
					mSheep.setScaleX(1.0f);
					mSprite.setScaleX(1.0f);
				} else {
					mDirection = RIGHT;
					mSheep.setScaleX(-1.0f);
					mSprite.setScaleX(-1.0f);
				}
				mSheep = null;
				
				mSprite.setCollisionLayer(0);
				mSprite.setVisible(true);
				mSprite.scheduleUpdate();
				
				success = true;
			}
		}
		
		return success;
	}

	public Sheep getSheep() {
		return mSheep;
	}
	
	/**
	 * Moves the sled at once, without the forceScaleUpdate that update performs when the pixel row
	 * changes.
	 */
	public void setWorldPosition(float x, float y) {
		mSprite.mWorldPosition.x = x;
		mSprite.mWorldPosition.y = y;
		mSprite.forcePositionUpdate();
	}

	public boolean isUsable() {
		return mUsageDelay<=0.0f && mSheep==null && mTouchState==TOUCH_NONE;
	}

	/**
	 * Ignored during the TORNADO_DELAY immunity. Sets the acceleration to ±FRICTION_X in a random
	 * direction, which the decay in update removes within about a second. Also launches the sled
	 * upward at 1000 px/s unless it is already at least 150 px high.
	 */
	@Override
	public void strikeByTornado() {
		if(mTornadoDelay>0.0f) return;
		
		mAccelX = FRICTION_X;
		
		if(!mSprite.mScene.random.nextBoolean()) mAccelX *= -1.0f;
		
		if(mHeight<150.0f) {
			mSpeedHeight = SPEED_X_MAX*10.0f;
		}
		
		mTornadoDelay = TORNADO_DELAY;
	}
	
	/**
	 * Lower scores are better, and infinity means outside the hit box. The centre is shifted by
	 * 12% of the height, and y distance counts double. Example with a 65 × 65 sprite: dx = 10 and
	 * touchY - pos.y = 20 give dy = 20 - 7.8 = 12.2 and a score of 100 + 2 × 148.84 = 397.68.
	 */
	@Override
	public float getTouchRating(float touchX, float touchY) {
		CGGeometry.CGPoint pos = mSprite.mScreenPosition;
		CGGeometry.CGSize size = mSprite.contentSize();
		
		float dx = touchX-pos.x;
		float dy = touchY-pos.y - size.height*0.12f; // offset because of perspective
		
		float score = dx*dx+(dy*dy*2.0f); // differentiate between x and y using factor 2
		if(!(Math.abs(dx)<size.width && Math.abs(dy)<size.height*0.5f)) score = Float.POSITIVE_INFINITY;
		
		return score;
	}

	/**
	 * Re-applies the facing from mDirection after the base scale update, so a scale refresh keeps
	 * the mirroring.
	 */
	@Override
	public void onScaleUpdate() {
		super.onScaleUpdate();
		if(mDirection==LEFT) {
			mSprite.setScaleX(1.0f);
		} else {
			mSprite.setScaleX(-1.0f);
		}
	}

	/**
	 * Zeroes every velocity and acceleration, including the vertical one, but leaves the current
	 * height and touch state as they are.
	 */
	public void stopMovement() {
		mSpeedX = 0.0f;
		mAccelX = 0.0f;
		mSpeedY = 0.0f;
		mAccelY = 0.0f;
		mSpeedHeight = 0.0f;
		mTimer = 0.0f;
	}
	
}
