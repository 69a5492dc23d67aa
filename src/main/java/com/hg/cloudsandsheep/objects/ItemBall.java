/*
 * A ball item that rolls across the pasture, bounces off solid objects and sheep, falls under the
 * scene's gravity, and can be dragged and flung by touch. The touch callbacks only record a touch
 * state and accumulate drag deltas. Each update() first passes through resolveTouchInput, which
 * moves the ball directly while a drag is held and, on release, turns the logged movement into
 * speed, acceleration and an energy level. Otherwise update integrates height, speed and
 * acceleration with friction, scaled by energy that decays over time. onCollide adds a bounce
 * acceleration and adjusts energy, and onPositionUpdate lifts the sprite and shrinks its shadow
 * with height.
 */
package com.hg.cloudsandsheep.objects;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An interactive ball for playing with Sheep.
 */
public class ItemBall extends AbstractItem {
	protected static final float GFX_WIDTH = 20 + 2 + 15;
	protected static final float GFX_HEIGHT = 20 + 2 + 15;
	
	protected static final float SHADOW_SCALE_PER_HEIGHT = 300;
	protected static final float ENERGY_LOSS_PER_SECOND = 1.0F;
	protected static final float BOUNCE_ENERGY_LOSS = 0.25F;
	protected static final float BOUNCE_MIN_X = 5;
	protected static final float BOUNCE_MAX_X = BOUNCE_MIN_X + 10;
	protected static final float BOUNCE_MIN_Y = 3;
	protected static final float BOUNCE_MAX_Y = BOUNCE_MIN_Y + 7;
	protected static final float BOUNCE_STRENGTH_X = 25000;
	protected static final float BOUNCE_STRENGTH_Y = 15000;
	protected static final float SHEEP_MAX_LIFT_HEIGHT = 20;

	protected static final float ACCEL_MAX = 1000;
	
	protected static final float BALL_MIN_X_MOVEMENT = 5;
	/**
	 * Works out to 5 * 10 / (15 + 5) = 2.5; update uses it as the vertical speed below which the
	 * ball counts as not moving vertically.
	 */
	protected static final float BALL_MIN_Y_MOVEMENT = (BALL_MIN_X_MOVEMENT * BOUNCE_MAX_Y) / (BOUNCE_MAX_X + BOUNCE_MIN_X);

	protected static final float FRICTION_X = 750;
	protected static final float FRICTION_Y = 750;
	
	protected static final float TOUCH_SPEED_FACTOR = 0.3F;
	protected static final float TOUCH_HEIGHT_SPEED_FACTOR = 0.3F;
	protected static final float TOUCH_ACCEL_FACTOR = 0.25F;

	protected static final float SPEED_X_MAX = 100;
	protected static final float SPEED_Y_MAX = SPEED_X_MAX / 2;
	
	protected static final float SPEED_EPSILON = 0.01F;
	
	protected static final float BALL_ROTATION_FACTOR_X = 3;
	
	protected static final float TOUCH_EXPIRATION_TIME = 3;
	protected static final float TIME_WAIT = 0.05F;
	protected static final float TOUCH_SPEED_Y_LIFT = 600;
	protected static final int TOUCH_NONE = 0;
	protected static final int TOUCH_BEGIN = 1;
	protected static final int TOUCH_HELD = 2;
	protected static final int TOUCH_END = 3;
	protected static final int X = 0;
	protected static final int Y = 1;
	/**
	 * T and H index the last two columns of each mTouchDragLog row.
	 */
	protected static final int T = 3;
	protected static final int H = 2;
	protected static final int LOG_LENGTH = 5;

	protected CCSprite mBall;
	protected CCSprite mShadow;
	protected CCSprite mCurvedShadow;
	protected ItemGraphics mFrameSupply;
	protected float mAngle = 0.0F;
	protected float mSpeedX = 0, mAccelX = 0;
	protected float mSpeedY = 0, mAccelY = 0;
	protected float mSpeedHeight = 0;
	protected boolean mRecentTouch = false;
	protected float mTimer = 0;
	protected float mEnergyMove = 0.0F;
	protected Sheep mLastSheepColl;
	
	protected int mTouchState = TOUCH_NONE;
	protected float mTouchSpeed;
	protected float mTouchX, mTouchY;
	protected CGGeometry.CGPoint mDragPos = new CGGeometry.CGPoint();
	protected CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	protected float[][] mTouchDragLog = new float[LOG_LENGTH][4]; // entry: x, y, height (z), and time delta
	protected int mTouchDragCount = 0;
	protected float mHeight = 0.0F;
	/**
	 * Counts down while a touch is active; when it goes below zero, resolveTouchInput treats the
	 * touch as released.
	 */
	protected float mTouchInputTimer = TOUCH_EXPIRATION_TIME;

	public ItemBall(ItemGraphics frameSupply) {
		mFrameSupply = frameSupply;
	}

	@Override
	public void onSpawn() {
		CCSpriteFrame frameBall = mFrameSupply.getBall();

		mCurvedShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getBallShade());
		mBall = CCSprite.spriteWithSpriteFrame(frameBall);
		// The start angle is a random value from 0 up to π, passed to setRotation as is.
		mBall.setRotation((float) Math.PI * mSprite.mScene.random.nextFloat());
		mBall.setPosition(GFX_WIDTH / 2, GFX_HEIGHT / 2);
		mCurvedShadow.setPosition(GFX_WIDTH / 2, GFX_HEIGHT / 2);
		
		mSprite.addChild(mCurvedShadow, 2);
		mSprite.addChild(mBall, 1);
		
		mSprite.mCollisionLayer = 0;
		mSprite.mRadius = 10;
		// The squared radius is cached alongside the radius, here 100.
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.scheduleUpdate();

		// The ground shadow reuses the ball frame, tinted black at opacity 50, inside its own node
		// assigned to the sprite's shadow slot.
		mShadow = CCSprite.spriteWithSpriteFrame(frameBall);
		mShadow.setAnchorPoint(0.5F, 0.5F);
		mShadow.setColor(0, 0, 0);
		mShadow.setOpacity(50);
		mShadow.setOpacityModifyRGB(true);
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(mShadow);
		
		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
	}

	@Override
	public void onDespawn() {

	}

	@Override
	public void onPositionUpdate() {
		float y = GFX_HEIGHT / 2 + mHeight;
		
		mBall.setPosition(GFX_WIDTH / 2, y);
		mCurvedShadow.setPosition(GFX_WIDTH / 2, y);
		
		float factorXY = 1.0F;
		if (mHeight > 0) {
			// The shadow shrinks linearly with height: at 150 the scale is 0.5, and from 270
			// upward it stays clamped at 0.1.
			factorXY = 1.0F - (mHeight / SHADOW_SCALE_PER_HEIGHT);
			if (factorXY < 0.1F)
				factorXY = 0.1F;
		}
		mShadow.setScale(factorXY);
	}

	@Override
	public void onCollide(ICollisionObject other) {
		// mTimer is set to TIME_WAIT after each bounce, so further contacts within 0.05 s are
		// ignored.
		if (mTimer > 0)
			return;
		if (!other.isSolid())
			return;
		Sheep sheepColl = null;
		// An airborne ball passes over everything.
		if (mHeight > 0)
			return;
		
		if (other instanceof Sheep) {
			sheepColl = (Sheep) other;
			// A sheep whose screen offset is 20 or more is treated as lifted and is not bounced
			// off.
			if (sheepColl.getScreenOffsetY() >= SHEEP_MAX_LIFT_HEIGHT)
				return;
			// Hitting two different sheep in a row scores a challenge success and restarts the
			// chain; repeat hits on the same sheep keep it, and any non-sheep contact clears it.
			if (mLastSheepColl == null)
				mLastSheepColl = sheepColl;
			else if (mLastSheepColl != sheepColl) {
				mSprite.mScene.challengeController.addSuccess(60);
				mLastSheepColl = null;
			}
		} else
			mLastSheepColl = null;
			
		CGGeometry.CGPoint otherPos = other.getWorldPosition();
		float factorX = mSprite.mWorldPosition.x - otherPos.x;
		// The vertical offset is doubled before mapping, which makes the bounce more sensitive to
		// vertical contact.
		float factorY = (mSprite.mWorldPosition.y - otherPos.y) * 2;
		
		// Offsets larger than the minimum are mirrored so that closer contacts push harder, with
		// the minimum as a floor. For example, dx = 7 gives 15 - 7 = 8, while dx = 12 gives max(5,
		// 3) = 5. Offsets within ±5 are kept as they are.
		if (factorX > BOUNCE_MIN_X)
			factorX = Math.max(BOUNCE_MIN_X, BOUNCE_MAX_X - factorX);
		else if (factorX < -BOUNCE_MIN_X)
			factorX = Math.min(-BOUNCE_MIN_X, -BOUNCE_MAX_X - factorX);
		
		if (factorY > BOUNCE_MIN_Y)
			factorY = Math.max(BOUNCE_MIN_Y, BOUNCE_MAX_Y - factorY);
		else if (factorY < -BOUNCE_MIN_Y)
			factorY = Math.min(-BOUNCE_MIN_Y, -BOUNCE_MAX_Y - factorY);
		
		float diffLen = FloatMath.sqrt(factorX * factorX + factorY * factorY);
		
		// With no usable direction there is no bounce and the timer is not set.
		if (diffLen < SPEED_EPSILON)
			return;
		
		mTimer = TIME_WAIT;
		mSpeedX = 0;
		mSpeedY = 0;
		mRecentTouch = false;
		
		// A moving ball loses 0.25 energy per bounce, while a resting ball kicked by a sheep gets
		// energy 3.
		if (mEnergyMove > 0)
			mEnergyMove -= BOUNCE_ENERGY_LOSS;
		else if (sheepColl != null)
			mEnergyMove = 3;
		
		// The normalised direction is scaled by large strengths, so the clamp to ±1000 usually
		// decides. For example, (8, 6) has length 10, which gives +20000 on X, clamped to 1000.
		mAccelX += (factorX / diffLen) * BOUNCE_STRENGTH_X;
		mAccelY += (factorY / diffLen) * BOUNCE_STRENGTH_Y;
		mAccelX = Math.max(-ACCEL_MAX, Math.min(mAccelX, ACCEL_MAX));
		mAccelY = Math.max(-ACCEL_MAX, Math.min(mAccelY, ACCEL_MAX));
		// Affection changes only for a sheep that is not being held.
		if (sheepColl != null && !sheepColl.isHeld())
			sheepColl.changeAffection(1, 8);
	}

	@Override
	public void update(float delta) {
		// While a drag is held or has just been released, no physics runs this frame.
		if (resolveTouchInput(delta))
			return;
		
		mTimer -= delta;
		boolean wasMotion = false;
		// The height simulation lands the ball with reversed, halved speed. Below 25 it comes to
		// rest and becomes solid again; it was made non-solid when thrown while lifted. For
		// example, landing at -100 bounces at 50 and plays the haptic effect.
		if (mHeight > 0 || mSpeedHeight > 0) {
			wasMotion = true;
			mSpeedHeight -= mSprite.mScene.getGravity() * delta;
			mHeight += mSpeedHeight * delta;
			if (mHeight <= 0) {
				mHeight = 0;
				mSpeedHeight = -0.5F * mSpeedHeight;
				if (mSpeedHeight < 25) {
					mSpeedHeight = 0;
					mSprite.mSolid = true;
				}
				if (mSpeedHeight > 40)
					HapticPlayer.createWithEffectId(8,
							1, 0).play();
			}
		}
		
		// Energy drains 1 per second, but only up to 1 of it scales movement. Energy 5 therefore
		// gives about 4 s at full speed, then a 1 s fade.
		mEnergyMove -= delta * ENERGY_LOSS_PER_SECOND;
		float energy = Math.min(mEnergyMove, ENERGY_LOSS_PER_SECOND);
		
		// With no energy left and no vertical motion, the ball is at rest and its sheep chain is
		// cleared.
		if (energy <= 0 && wasMotion == false) {
			mLastSheepColl = null;
			return;
		}
		
		if (Math.abs(mSpeedX) > SPEED_EPSILON || Math.abs(mAccelX) > SPEED_EPSILON) {
			wasMotion = true;
			
			mSpeedX += mAccelX * delta;
			if (mSpeedX > 0) {
				// Friction scales with delta squared and pulls speed toward zero without crossing
				// it.
				mSpeedX -= FRICTION_X * delta * delta;
				if (mSpeedX < 0)
					mSpeedX = 0;
			} else if (mSpeedX < 0) {
				mSpeedX += FRICTION_X * delta * delta;
				if (mSpeedX > 0)
					mSpeedX = 0;
			}
			
			// Speed is clamped to ±100 (±50 on Y) except right after a fling, which may exceed it
			// until the next bounce or wall hit.
			if (!mRecentTouch)
				mSpeedX = Math.max(-SPEED_X_MAX, Math.min(mSpeedX, SPEED_X_MAX));
			
			// Acceleration decays toward zero at FRICTION_X per second.
			if (mAccelX > SPEED_EPSILON) {
				mAccelX -= FRICTION_X * delta;
				if (mAccelX < 0)
					mAccelX = 0;
			} else if (mAccelX < SPEED_EPSILON) {
				mAccelX += FRICTION_X * delta;
				if (mAccelX > 0)
					mAccelX = 0;
			} else
				mAccelX = 0;
		}
		
		if (Math.abs(mSpeedY) > SPEED_EPSILON || Math.abs(mAccelY) > SPEED_EPSILON) {
			wasMotion = true;
			mSpeedY += mAccelY * delta;
			if (mSpeedY > 0) {
				mSpeedY -= FRICTION_Y * delta * delta;
				if (mSpeedY < 0)
					mSpeedY = 0;
			} else if (mSpeedY < 0) {
				mSpeedY += FRICTION_Y * delta * delta;
				if (mSpeedY > 0)
					mSpeedY = 0;
			}
			
			if (!mRecentTouch)
				mSpeedY = Math.max(-SPEED_Y_MAX, Math.min(mSpeedY, SPEED_Y_MAX));
			
			if (mAccelY > SPEED_EPSILON) {
				mAccelY -= FRICTION_Y * delta;
				if (mAccelY < 0)
					mAccelY = 0;
			} else if (mAccelY < SPEED_EPSILON) {
				mAccelY += FRICTION_Y * delta;
				if (mAccelY > 0)
					mAccelY = 0;
			} else
				mAccelY = 0;
		}
		
		if (wasMotion) {
			// The condition reduces to |speedX| < 5 while |speedY| ≥ 2.5.
			if (Math.abs(mSpeedX) < BALL_MIN_X_MOVEMENT && !(Math.abs(mSpeedX) < BALL_MIN_X_MOVEMENT && Math.abs(mSpeedY) < BALL_MIN_Y_MOVEMENT)) {
				// mostly vertical movement: rotate by the vertical speed
				float rotate = Math.signum(mSpeedX);
				if (rotate == 0)
					rotate = 1;
				mAngle += rotate * 2 * Math.abs(mSpeedY) * BALL_ROTATION_FACTOR_X * delta * energy;
			}
			else
				mAngle += BALL_ROTATION_FACTOR_X * mSpeedX * delta * energy;
			mBall.setRotation(mAngle);
			float worldX = mSprite.mWorldPosition.x;
			float worldY = mSprite.mWorldPosition.y;
			// The rounded Y is kept so that the scale update runs only when the whole-unit row
			// changes.
			int oldRoundPointY = Math.round(worldY);
			worldX += mSpeedX * delta * energy;
			worldY += mSpeedY * delta * energy;
			// Leaving the pasture is refused: the position stays, and speed and acceleration are
			// mirrored, so the ball bounces off the edge. Only the X edge clears the sheep chain.
			if (0 < worldX && worldX < mSprite.mScene.getPastureWidth()) {
				mSprite.mWorldPosition.x = worldX;
			} else {
				mRecentTouch = false;
				mSpeedX = -mSpeedX;
				mAccelX = -mAccelX;
				mLastSheepColl = null;
			}
			if (0 < worldY && worldY < mSprite.mScene.getPastureHeight()) {
				mSprite.mWorldPosition.y = worldY;
				if (oldRoundPointY != Math.round(worldY))
					mSprite.forceScaleUpdate();
			} else {
				mRecentTouch = false;
				mSpeedY = -mSpeedY;
				mAccelY = -mAccelY;
			}

			mSprite.forcePositionUpdate();
		}
	}

	@Override
	public short getType() {
		return 1;
	}

	@Override
	public void write(DataOutputStream os) throws IOException {
	}

	@Override
	public void read(DataInputStream is) throws IOException {
	}

	/**
	 * @return True when input was resolved, i.e. you can't do anything with it right now.
	 */
	protected boolean resolveTouchInput(float delta) {
		// A bare tap that is not yet followed by a drag or a second tap is kept, and physics
		// keeps running meanwhile.
		if (mTouchState == TOUCH_BEGIN)
			return false;
		
		// With no touch, physics runs normally.
		if (mTouchState == TOUCH_NONE)
			return false;
		
		mTouchInputTimer -= delta;
		// A held touch with no tap or drag for 3 s is released automatically.
		if (mTouchInputTimer < 0 && mTouchState != TOUCH_NONE)
			onTouchRelease();
		
		if (mTouchState == TOUCH_END) {
			mTouchState = TOUCH_NONE;
			
			// The values are sums rather than averages: the pending delta plus up to 5 logged
			// frames, with time seeded by this frame's delta. For example, 5 frames of dx = 10 at
			// 0.02 s give 50 / 0.12 ≈ 417, which means energy 2.
			float avgX = mTouchX;
			float avgY = mTouchY;
			float avgHeight = 0;
			float avgTime = delta;
			for (int x = 0, loopCount = Math.min(mTouchDragCount, mTouchDragLog.length); x < loopCount; x ++) {
				avgX += mTouchDragLog[x][0];
				avgY += mTouchDragLog[x][1];
				avgHeight += mTouchDragLog[x][2];
				avgTime += mTouchDragLog[x][T];
			}
			float avgHeightSpeed;
			if (avgTime > 0) {
				mTouchSpeed = FloatMath.sqrt(avgX * avgX + avgY * avgY + avgHeight * avgHeight) / avgTime;
				avgHeightSpeed = avgHeight / avgTime;
			}
			else {
				mTouchSpeed = 0;
				avgHeightSpeed = 0;
			}
			
			// If nothing is pending at release, the direction comes from the newest non-zero log
			// entry, walking backward. An empty log (count 0) gives index -1 and stops the walk.
			for (int x = 0; x < mTouchDragLog.length && mTouchX == 0 && mTouchY == 0; x ++) {
				int index = (mTouchDragCount - 1 - x) % mTouchDragLog.length;
				if (index < 0)
					break;
				mTouchX = mTouchDragLog[index][0];
				mTouchY = mTouchDragLog[index][1];
			}
			
			float diffLen = FloatMath.sqrt(mTouchX * mTouchX + mTouchY * mTouchY);
			// A release with no direction or no speed just nudges the ball by up to ±2.5 on each
			// axis.
			if (diffLen <= 0 || mTouchSpeed <= 0) {
				mRecentTouch = false;
				mSpeedX = 2.5F - 5 * mSprite.mScene.random.nextFloat();
				mSpeedY = 2.5F - 5 * mSprite.mScene.random.nextFloat();
			} else {
				mRecentTouch = true;
				// The speed follows the drag direction, with Y halved. At speed 417 moving right,
				// speedX becomes 125, which is above the cap; mRecentTouch allows this.
				mSpeedX = TOUCH_SPEED_FACTOR * mTouchSpeed * mTouchX / diffLen;
				mSpeedY = (TOUCH_SPEED_FACTOR / 2) * mTouchSpeed * mTouchY / diffLen;
			}
			// Upward speed comes only from drag movement that was logged as height.
			mSpeedHeight = TOUCH_HEIGHT_SPEED_FACTOR * avgHeightSpeed;
			
			mAccelX = mSpeedX * TOUCH_ACCEL_FACTOR;
			mAccelY = mSpeedY * TOUCH_ACCEL_FACTOR;
			if (mTouchSpeed > 3200)
				mEnergyMove = 5;  // superb, that much energy this ball didn't have for a long time!
			else if (mTouchSpeed > 1600)
				mEnergyMove = 4;
			else if (mTouchSpeed > 800)
				mEnergyMove = 3;
			else if (mTouchSpeed > 400)
				mEnergyMove = 2;
			else
				mEnergyMove = 1;
			
			if (mHeight > 0)
				mSprite.mSolid = false;
			
			// The release frame also skips physics; motion starts next update.
			return true;
		}
		
		// log movement and drag the ball along
		if (delta > 0) {
			// The log is a ring of the last 5 frames, indexed by the running count.
			int index = mTouchDragCount % mTouchDragLog.length;
			mTouchDragLog[index][X] = mTouchX;
			mTouchDragLog[index][Y] = mTouchY;
			mTouchDragLog[index][H] = 0;
			mTouchDragLog[index][T] = delta;
			mTouchDragCount ++;
			
			float oldTouchSpeed = mTouchSpeed;
			float currentTouchSpeed = (float) Math.hypot(mTouchX, mTouchY) / delta;
			// The speed is smoothed as 70% of this frame and 30% of the previous value, and snaps
			// to 0 below 1.
			mTouchSpeed = currentTouchSpeed * 0.7F + oldTouchSpeed * 0.3F;
			
			if (mTouchSpeed < 1)
				mTouchSpeed = 0;
			
			if (mTouchX != 0 || mTouchY != 0) {
				mDragPos.x += mTouchX;
				// Vertical drag moves the ball on the ground when the drag is slow (below 600) or
				// would push the height below zero, and when it stays within the pasture height.
				// Otherwise it lifts the ball and is logged as height instead of Y.
				if ((currentTouchSpeed < TOUCH_SPEED_Y_LIFT || mHeight + mTouchY < 0) && mDragPos.y + mTouchY <= mSprite.mScene.getPastureHeight()) {
					mDragPos.y += mTouchY;
				} else {
					mHeight += mTouchY;
					mTouchDragLog[index][1] = 0;
					mTouchDragLog[index][2] = mTouchY;
				}
				// The drag position is in scene coordinates; the camera maps it to world
				// coordinates, which are then clamped to the pasture.
				mSprite.mScene.camera.sceneToWorld(mDragPos.x, mDragPos.y, mPointBuf);
				float posX = mPointBuf.x;
				float posY = mPointBuf.y;
				mSprite.mWorldPosition.x = Math.max(0, Math.min(posX, mSprite.mScene.getPastureWidth()));
				int oldRoundPointY = Math.round(mSprite.mWorldPosition.y);
				
				mSprite.mWorldPosition.y = Math.max(0, Math.min(posY, mSprite.mScene.getPastureHeight()));
				mAngle += BALL_ROTATION_FACTOR_X * mTouchX;
				mBall.setRotation(mAngle);
				mSprite.forcePositionUpdate();
				if (oldRoundPointY != Math.round(mSprite.mWorldPosition.y)) {
					mSprite.forceScaleUpdate();
				}
			}
			// Pending deltas are consumed each frame, so onTouchDragBy accumulates only between
			// updates.
			mTouchX = 0;
			mTouchY = 0;
		}
		
		return true;
	}
	
	public float getHeightOffset() {
		// This adds half the graphic height (18.5) to the height above ground.
		return mHeight + GFX_HEIGHT / 2;
	}
	
	public void setHeightOffset(float h) {
		mHeight = h;
	}
	
	@Override
	public boolean onTouchTap(float touchX, float touchY) {
		// Taps are ignored once a drag is held or has ended.
		if (mTouchState != TOUCH_NONE && mTouchState != TOUCH_BEGIN)
			return false;
		
		// A second tap counts only at the same position as the first; otherwise it starts a new
		// touch.
		if (mTouchState == TOUCH_BEGIN && (mDragPos.x != touchX || mDragPos.y != touchY)) {
			// restart the touch when the tap position changed
			mTouchState = TOUCH_NONE;
		}
		
		if (mTouchState == TOUCH_NONE) {
			mTouchState = TOUCH_BEGIN;
			mDragPos.set(touchX, touchY);
			mTouchDragCount = 0;
		} else if (mTouchState == TOUCH_BEGIN) {
			mTouchState = TOUCH_HELD;
			mTouchX = 0;
			mTouchY = 0;
			mTouchSpeed = 0;
			// A confirmed second tap starts the drag from the sprite's screen position, while a
			// drag straight from the first tap keeps the tap position.
			mDragPos.set(mSprite.mScreenPosition);
		}
		
		mTouchInputTimer = TOUCH_EXPIRATION_TIME;
		return true;
	}
	
	@Override
	public void onTouchDragBy(float deltaX, float deltaY) {
		mTouchInputTimer = TOUCH_EXPIRATION_TIME;
		if (mTouchState == TOUCH_BEGIN)
			mTouchState = TOUCH_HELD;
		if (mTouchState != TOUCH_NONE) {
			mTouchX += deltaX;
			mTouchY += deltaY;
		}
	}
	
	@Override
	public void onTouchRelease() {
		if (mTouchState != TOUCH_NONE) {
			// This only marks the state; the next update performs the throw.
			mTouchState = TOUCH_END;
		}
	}

	@Override
	public void onTouchTapCancel() {
		mTouchSpeed = 0;
	}
	
	@Override
	public boolean isTouchHeld() {
		// && binds before ||, so a lifted ball counts as held even without a touch.
		return mTouchState != TOUCH_NONE && mTouchState != TOUCH_BEGIN || mHeight > 0;
	}
	
	@Override
	public int getTouchScrollAllowance() {
		return 1;
	}

	public Sheep getLastCollSheep() {
		return mLastSheepColl;
	}

	public float getEnergy() {
		return mEnergyMove;
	}

	@Override
	public void strikeByTornado() {
		// Only a ball below height 150 is launched upward, with energy 1.
		if (mHeight < 150) {
			mSpeedHeight = 1000;
			mEnergyMove = 1;
		}
	}
	
}
