package com.hg.cloudsandsheep.objects.specials;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.fx.HappyPointFx;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements a moving Halloween bat that flies around. The bat will accept
 * star dust and collect it so it can be delivered to the haunted houses.
 *   
 */
public class HalloweenBat extends CCSprite implements IPastureObject, CCTouchDelegateProtocol.CCTargetedTouchDelegate, ISoundObject {
	
	/** The priority in the touch dispatcher */
	private static final int TOUCH_DELEGATE_PRIORITY = -25706; 
	
	/** Height offset of the flight target relative to the carried star. */
	private static final float FLY_HEIGHT_OFFSET = -5; 
	
	/** States of the bat */
	private static final int STATE_UNDEFINED = -1; 
	private static final int STATE_IDLE = 0; 
	private static final int STATE_CHASE = 1; 
	private static final int STATE_CARRY = 2; 
	private static final int STATE_FLEE = 3; 
	private static final int STATE_SPAWN = 4; 
	private static final int STATE_DELIVER = 5; 
	private static final int STATE_INVALID = 6; 
	
	/** Speed limit for movement */
	private static final float SPEED_LIMIT = 60.f;
	
	/** Radius to search for stars */
	private static final int SPOT_RADIUS = 250;
	
	/** A link to the scene. */
	private PastureScene mScene;
	private ItemGraphics mFrameSupply;
	
	/** The world position */ 
	private CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	/** The 2D position relative to the camera */ 
	private CGGeometry.CGPoint mScreenPos =  new CGGeometry.CGPoint();
	/** The 2D size on the screen */ 
	private CGGeometry.CGSize mScreenSize =  new CGGeometry.CGSize();
	/** Scale factor for this object */
	private float mScaleFactor;
	
	/** Idle position to return to */
	private float mIdleY;
	/** Spawning position that was requested */
	private CGGeometry.CGPoint mSpawn =  new CGGeometry.CGPoint();
	/** Current state of the object */
	private int mState = STATE_UNDEFINED;
	/** Current timer, used for several state transitions, default = 0 */
	private float mTimer = 0;
	/** Speed that the bat is moving with given in pixels/sec */
	private CGGeometry.CGPoint mSpeed = new CGGeometry.CGPoint();
	/** Acceleration that the bat is moving with */
	private CGGeometry.CGPoint mAccel = new CGGeometry.CGPoint();
	/** Height above the sheep to fly */
	private float mHeight;
	/** Current star target */
	private HappyPointFx mTarget;
	/** Happy points the bat carries */
	private int mValue = 0;
	/** Remembers whether it is already registered with a haunted house */
	private boolean mRegistered = false;
	
	/** The graphics object for the carried star */
	private CCSprite mStarSprite;
	/** Animation frames */
	private CCSpriteFrame[] mStarFrames;
	/** Current animation frame */
	private int mStarFrameId;
	/** Time to next star animation frame */
	private float mTimeNextStarFrame;

	private static final float SPAWN_START_HEIGHT = 50.f;
	private static final float HAPPY_POS_X = 42;
	private static final float HAPPY_POS_Y = 2.f;
	
	private static final float TIME_TO_SHRINK = 1.f;
	private static final float SPAWN_SCALE_DURATION = 1.f;
	private static final float DISAPPEAR_SPEED = 3 * SPEED_LIMIT / 2;
	private static final float DISAPPEAR_DURATION = 1.f;
	/** Chosen x target at the haunted house, negative while not yet chosen */
	private float mHouseTargetX = -1;


	public HalloweenBat(PastureScene scene, ItemGraphics framesupply) {
		super();
		mScene = scene;
		mFrameSupply = framesupply;
	}

	/**
	 * Initializes the object.
	 * 
	 */
	public void spawnAt(float worldx, float worldy) {
		if (mScene.getScenario() == 13) {
			mWorldPosition.x = worldx;
			mWorldPosition.y = worldy;
			// A spawn target of (0, 0) means none is set yet, so the spawn point itself becomes
			// the target. A target already read or set is kept.
			if (mSpawn.x == 0 && mSpawn.y == 0) {
				mSpawn.x = worldx;
				mSpawn.y = worldy;
			}
			mHeight = mScene.getSkyScreenOffsetY();
			
			initWithSpriteFrame(mFrameSupply.getHalloweenBat());
			setAnchorPoint(0.5f, 0);
			
			/* Animation of the wings */
			final CCActionInterval animation = CCActionInterval.CCAnimate.actionWithAnimation(
					CCActionInterval.CCAnimate.class, mFrameSupply.getHalloweenBatAnimation(), false);
			CCAction repeat = CCAction.CCRepeatForever.actionWithAction(
					CCAction.CCRepeatForever.class, animation);
			runAction(repeat);
			
			/* Tilting left and right */
			setRotation(-3);
			
			CCActionInterval flapUp = CCActionInterval.CCRotateBy.actionWithDuration(
					CCActionInterval.CCRotateBy.class, 0.5f, 6);
			CCActionInterval flapDown = CCActionInterval.CCRotateBy.actionWithDuration(
					CCActionInterval.CCRotateBy.class, 0.5f, -6);
			CCActionInterval flapCicle = CCActionInterval.CCSequence.actions(
					CCActionEase.CCEaseSineInOut.actionWithAction(
							CCActionEase.CCEaseSineInOut.class, flapUp),
					CCActionEase.CCEaseSineInOut.actionWithAction(
							CCActionEase.CCEaseSineInOut.class, flapDown));
			repeat = CCAction.CCRepeatForever.actionWithAction(
					CCAction.CCRepeatForever.class, flapCicle);
			runAction(repeat);

			/* Initialize position, scale and depth */
			forcePositionUpdate();
			forceScaleUpdate();
			int pz;
			// Depth is clamped to the pasture height so bats spawned above the pasture do not sort
			// behind everything else. Larger y gives a more negative z, which draws the bat
			// further back.
			if (mWorldPosition.y > mScene.getPastureHeight()) {
				pz = -Math.round(mScene.getPastureHeight()); 
			} else {
				pz = -Math.round(mWorldPosition.y);
			}
			mScene.addChild(this, pz);
			
			mState = STATE_SPAWN;
			mTimer = SPAWN_SCALE_DURATION;
			// Each bat picks its own random idle height within the pasture.
			mIdleY = mScene.getPastureHeight() * mScene.random.nextFloat();
		} else {
			initWithSpriteFrame(mFrameSupply.getEmptyFrame());
			mState = STATE_INVALID;
		}
	}
	
	/**
	 * Called when this sprite will be added to the scene tree. 
	 * Call super method if you override this.
	 */
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
		// Registered only while in the scene tree; onExit removes the delegate before leaving.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_DELEGATE_PRIORITY, false);
	}
	
	/**
	 * Called when this sprite will be removed from the scene tree. 
	 * Call super method if you override this.
	 */
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		unscheduleUpdate();
		super.onExit();
	}
	
	/**
	 * Directly sets the game screen position of this object.
	 */
	public void forcePositionUpdate() {
		mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mScreenPos);
		setPosition(mScreenPos.x, mScreenPos.y + mHeight * mScaleFactor);
	}
	
	public void forceScaleUpdate() {
		// Scale shrinks linearly with depth: 1.1 at y = 0 and 0.85 at the pasture height, so bats
		// further back look smaller.
		mScaleFactor = 1.1f - 0.25f * mWorldPosition.y / mScene.getPastureHeight();
		if (mState == STATE_SPAWN && mTimer < SPAWN_SCALE_DURATION) {
			setScale(mScaleFactor * mTimer / SPAWN_SCALE_DURATION);
		} else {
			setScale(mScaleFactor);
		}
		mScreenSize.width = contentSize().width * mScaleFactor;
		mScreenSize.height = contentSize().height * mScaleFactor;
	}

	/**
	 * The save key for this object.
	 */
	public int getSaveKey() {
		return 23;
	}
	
	/**
	 * The screen position of this object.
	 */
	public CGGeometry.CGPoint getScreenPosition() {
		return mScreenPos;
	}

	/**
	 * The screen size of this object without camera zoom.
	 */
	public CGGeometry.CGSize getSizeOnScreen() {
		return mScreenSize;
	}
	
	/**
	 * Remove this bat from scene tree and unregister it as
	 * a star dust taker.
	 */
	private void destroy() {
		mState = STATE_UNDEFINED;
		mScene.removePastureObject(this);
		removeFromParentAndCleanup(true);
		if (mScene.hauntedHouse != null) {
			mScene.hauntedHouse.unregisterBat(this);
		}
	}
	
	/**
	 * Searches for the closest ripe star within SPOT_RADIUS.
	 */
	private HappyPointFx findTarget() {
		// The starting best distance is SPOT_RADIUS squared (250 * 250 = 62500), so only ripe
		// stars strictly inside that radius qualify; comparing squared distances avoids a square
		// root per star.
		float value = 62500, curval, dx, dy;
		HappyPointFx victim = null;
		CGGeometry.CGPoint curpos; 
		
		ArrayList<HappyPointFx> listOfTargets = mScene.getHappyStars();
		
		int n = listOfTargets.size();
		for (int i = 0; i < n; i++) {
			final HappyPointFx cur = listOfTargets.get(i);
			curpos = cur.getWorldPosition();
			if (curpos == null) {
				continue; // safety measure, might not be necessary though
			}
			if (cur.isRipe()) {
				dx = (curpos.x - mWorldPosition.x);
				dy = (curpos.y - mWorldPosition.y);
				curval = dx * dx + dy * dy;
				if (curval < value) {
					value = curval;
					victim = cur;
				}
			}
		}
		return victim;
	}
	
	
	/**
	 * Standard bat motion. The bat randomly accelerates
	 * and has a speed limit.
	 * Vertical speed is is accelerated towards the y idle target.
	 * @param dt Time increment given in seconds.
	 */
	private void idleMovement(float dt) {
		// restful motion
		mAccel.x += 10*(mScene.random.nextFloat() - 0.5f)*dt;
		mSpeed.x += mAccel.x * dt;
		// The horizontal acceleration drifts randomly, while speed is clamped to plus or minus
		// SPEED_LIMIT.
		mSpeed.x = Math.max(-SPEED_LIMIT, Math.min(mSpeed.x, SPEED_LIMIT));
		
		// move towards the idle position for move y coordinate
		mSpeed.y = mIdleY - mWorldPosition.y;
		// Within 2 units of the idle height the bat snaps onto it, which stops endless small
		// corrections. Further away, vertical speed is the distance itself, capped at SPEED_LIMIT.
		if (-2 < mSpeed.y && mSpeed.y < 2) {
			mWorldPosition.y = mIdleY;
			mSpeed.y = 0;
		} else {
			mSpeed.y = Math.max(-SPEED_LIMIT, Math.min(mSpeed.y, SPEED_LIMIT));
		}
		
		// move
		mWorldPosition.x += mSpeed.x * dt;
		mWorldPosition.y += mSpeed.y * dt;
		forcePositionUpdate();
	}
	
	/**
	 * Move towards some flying target. Returns true once the target is reached.
	 */
	private boolean flyToTarget(float dt, float targetx, float targety, float targeth) {
		
		float dx = targetx - mWorldPosition.x;
		float dy = targety - mWorldPosition.y;
		float speed;
		float dz = targeth - mHeight;
		
		boolean finished = false;
		
		if (-2 < dz && dz < 2) {
			mHeight = targeth;
			finished = true;
		} else {
			// Only the sign of dz is kept, so the height changes at a constant SPEED_LIMIT per
			// second, whatever the remaining distance.
			dz = SPEED_LIMIT * dz / Math.abs(dz);
			mHeight += dz * dt;
		}
		
		// the direction to accomodate the target
		if (-2 < dx && dx < 2 && -2 < dy && dy < 2 && finished) {
			return true;
		} else {
			// renormalize speed
			speed = FloatMath.sqrt(dx * dx + dy * dy) / SPEED_LIMIT;
			if (speed != 0) {
				mSpeed.x = dx / speed;
				mSpeed.y = dy / speed;
			} else {
				mSpeed.x = 0;
				mSpeed.y = 0;
			}
			
			mWorldPosition.x += mSpeed.x * dt;
			mWorldPosition.y += mSpeed.y * dt;
			forcePositionUpdate();
		}
		return false;
	}
	
	/**
	 * Make this bat carry a star with the given value. 
	 */
	private void seizeStar(HappyPointFx target, int value) {
		mValue = value;
		if (target != null) {
			target.wasClaimed();
			mScene.removeHappyPoint(target);
			target.removeFromParentAndCleanup(true);
		}
		
		mStarFrames = mScene.getFxFrameSupply().getFx(9);
		mStarFrameId = 0;
		mTimeNextStarFrame = 0.12f;
		mStarSprite = CCSprite.spriteWithSpriteFrame(mStarFrames[mStarFrameId]);
		mStarSprite.setPosition(HAPPY_POS_X, HAPPY_POS_Y);
		addChild(mStarSprite, -1);
		
	}
	
	/**
	 * Animate particle effect showing the disolving star.
	 */
	private void animateStarDissolve() {
		final CGGeometry.CGPoint point = new CGGeometry.CGPoint();
		point.set(mWorldPosition);
		HappyPointFx[] smallStars = new HappyPointFx[5];
		final float directionDiff = (float)(2 * Math.PI/5);
		final float startDirection = (float)(0.5 * Math.PI - directionDiff);
		for (int i = 0; i < 5; i++) {
			smallStars[i] = HappyPointFx.createDisolvingStar(mScene, i * directionDiff + startDirection);
			smallStars[i].spawnAtWorld(point.x, point.y, mHeight - FLY_HEIGHT_OFFSET + HAPPY_POS_Y, false, false, 1);
			smallStars[i].setScale(0.5f * smallStars[i].scale());
			smallStars[i].setAnchorPoint(0.5f, 0.5f);
		}
	}
	
	/**
	 * Called when the star dust is harvested.
	 * The carried happy points are credited to the player.
	 */
	private void onTappedStar() {
		animateStarDissolve();
		mStarSprite.removeFromParentAndCleanup(true);
		mScene.hud.addHappyPoints(mValue);
		// One challenge success is reported per carried happy point, plus one more at the end for
		// the harvest itself.
		for (int i = 0; i < mValue; i++) {
			mScene.challengeController.addSuccess(14);
		}
		mValue = 0;
		
		/* Play sound for gaining happy points */
		final Sounds sounds = Sounds.getInstance();
		final AbstractAudioPlayer sound = sounds.playSoundRandom(Sounds.LIST_GAIN_HAPPY_POINTS, false, this, 1, 0, 87);
		if (sound != null) {
			sound.updateSoundPosition();
		}
		
		mScene.challengeController.addSuccess(67);
	}
	
	/**
	 * Move towards the current house.
	 */
	private void moveToHouse(float dt) {
		if (mScene.hauntedHouse == null) {
			idleMovement(dt);
		} else {
			float targetx, targety, targeth;
			// The target x is picked once per delivery trip, because -1 marks it as unset.
			// Re-picking every frame would make the random house offset jitter.
			if (mHouseTargetX < 0) {
				mHouseTargetX = mScene.hauntedHouse.getSprite().getWorldPosition().x
						+ mScene.hauntedHouse.getRandomOffsetX();
			}
			targetx = mHouseTargetX;
			targety = mScene.hauntedHouse.getSprite().getWorldPosition().y;
			targeth = mScene.getSkyScreenOffsetY();
			
			if (flyToTarget(dt, targetx, targety, targeth)) {
				/* Play delivery sound */
				Sounds.getInstance().playSoundRandom(Sounds.LIST_BAT, false, this, 0.5f, 0, 30);
				
				mState = STATE_DELIVER;
				mTimer = 0;
				
			}
		}
		
	}
	
	/**
	 * Shrink on delivery action at house.
	 */
	private void shrinkToHouse(float dt) {
		mTimer += dt;
		// Delivery ends after TIME_TO_SHRINK, or earlier once the height drops to
		// SPAWN_START_HEIGHT. In either case the carried value goes to the house before the bat is
		// removed.
		if (mTimer < TIME_TO_SHRINK && mHeight > SPAWN_START_HEIGHT) {
			float scale = 1 - mTimer / TIME_TO_SHRINK;
			mHeight = mScene.getSkyScreenOffsetY() * scale;
			forcePositionUpdate();
			setScale(scale * mScaleFactor);
		} else {
			mScene.hauntedHouse.deliverStar(mValue);
			destroy();
		}
	}
	
	@Override
	public void update(float dt) {
		if (mWorldPosition.x < -mScene.getViewPortSize().width
				|| mWorldPosition.x > mScene.getPastureWidth() + mScene.getViewPortSize().width) {
			mState = STATE_UNDEFINED;
			destroy();
		}
		
		// Registration with the haunted house happens once, on the first update in which a house
		// exists.
		if (!mRegistered && mScene.hauntedHouse != null) {
			mRegistered = true;
			mScene.hauntedHouse.registerBat(this);
		}
		
		int origDepth = -Math.round(mWorldPosition.y);
		switch (mState) {
		case STATE_IDLE:
			mTimer -= dt;
			if (mTimer < 0) {
				mTimer = 3;
				mTarget = findTarget();
				// findTarget only returns ripe stars, and finding none leaves the bat idle. Either
				// way the next search happens 3 seconds later.
				if (mTarget != null && mTarget.isRipe()){
					mState = STATE_CHASE;
				}
				
				// if not, remain in the idle state
			} else {
				idleMovement(dt);
			}
			break;
		case STATE_CHASE:
			// check if star still exists
			if (mTarget == null || !mTarget.isRipe()) {
				// if star gone, try again to find a star
				mTimer = 0;
				mState = STATE_IDLE;
			} else {
				if (flyToTarget(dt, mTarget.getWorldPosition().x, mTarget.getWorldPosition().y, 
						mTarget.getHeight() + FLY_HEIGHT_OFFSET)) {
					// star reached, take it
					mState = STATE_CARRY;
					seizeStar(mTarget, mTarget.getValue());
					mTarget = null;
				}
			}
			break;
		case STATE_CARRY:
			moveToHouse(dt);
			
			
			mTimeNextStarFrame -= dt;
			if (mTimeNextStarFrame <= 0) {
				mTimeNextStarFrame = 0.12f;
				mStarFrameId++;
				mStarFrameId %= mStarFrames.length;
				mStarSprite.setDisplayFrame(mStarFrames[mStarFrameId]);				
			}
			
			break;
			
		case STATE_SPAWN:
			mTimer += dt;
			
			// Passing the current mHeight as the target height makes dz zero, so only the ground
			// position decides when spawning ends. The height is driven separately by the timer
			// below.
			if (flyToTarget(dt, mSpawn.x, mSpawn.y, mHeight)) {
				mTimer = 0.25f;
				mState = STATE_IDLE;
			} else {
				if (mTimer < SPAWN_SCALE_DURATION) {
					float h = mScene.getSkyScreenOffsetY() + FLY_HEIGHT_OFFSET;
					// This interpolates linearly from SPAWN_START_HEIGHT up to the sky offset plus
					// FLY_HEIGHT_OFFSET over SPAWN_SCALE_DURATION. At half the duration the bat is
					// halfway between the two.
					mHeight = SPAWN_START_HEIGHT + (h-SPAWN_START_HEIGHT) * mTimer / SPAWN_SCALE_DURATION;
					setScale(mTimer * mScaleFactor / SPAWN_SCALE_DURATION);
				} else {
					mHeight = mScene.getSkyScreenOffsetY();
					setScale(mScaleFactor);
				}
			}
			break;
		case STATE_FLEE:
			mTimer += dt;
			if (mTimer < DISAPPEAR_DURATION) {
				/* Fly upwards while shrinking. */
				mHeight += mSpeed.y * dt;
				mWorldPosition.x += mSpeed.x * dt;
				forcePositionUpdate();
				setScale(mScaleFactor * (1 - mTimer / DISAPPEAR_DURATION));
			} else {
				destroy();
			}
			break;
		case STATE_DELIVER:
			shrinkToHouse(dt);
			break;
		case STATE_INVALID:
			destroy();
			break;
		}
		
		// Scale and draw order are refreshed only when the rounded y changes, which keeps
		// reordering out of most frames.
		int newDepth = -Math.round(mWorldPosition.y);
		if (newDepth != origDepth) {
			forceScaleUpdate();
			mScene.reorderChild(this, newDepth);
		}
	}
	
	private void onTapped() {
		mState = STATE_FLEE;
		mTimer = 0;
		/* Random direction */
		mSpeed.x = SPEED_LIMIT * (1 - 2 * mScene.random.nextFloat());
		/* Ensure a consistent speed value */
		mSpeed.y = FloatMath.sqrt(DISAPPEAR_SPEED * DISAPPEAR_SPEED - mSpeed.x * mSpeed.x);
		
		mScene.challengeController.addSuccess(66);
		
		/* Play tapped sound */
		Sounds.getInstance().playSoundRandom(Sounds.LIST_BAT, false, this, 1, 0, 90);
	}
	
	/*
	 * Tapping the bat scares it away; if it carries a star, the star
	 * is harvested first.
	 */
	public boolean ccTouchBegan(UITouch touch) {
		/* Idle, chasing, carrying or spawning */
		if (mState == STATE_IDLE || mState == STATE_CARRY 
				|| mState == STATE_CHASE || mState == STATE_SPAWN) {
			CGGeometry.CGPoint viewLoc = touch.locationInView();
			CGGeometry.CGPoint point = CCDirector.sharedDirector().convertToGL(viewLoc);
			point = convertToNodeSpace(point);
			
			// convertToNodeSpace gives coordinates relative to the sprite's lower-left corner, so
			// the hit box runs from 0 to the scaled screen size.
			if (0 <= point.x && point.x <= mScreenSize.width
					&& 0 <= point.y && point.y <= mScreenSize.height) {
				HapticLayer.getInstance().playDefaultButton();
				// A carried star is credited before fleeing. onTappedStar resets mValue to 0, so
				// hasStar() reports false afterwards.
				if (mState == STATE_CARRY) {
					onTappedStar();
				}
				onTapped();
			}
		}
		// Returning false leaves the touch unclaimed, so other delegates still receive it even
		// when the bat was hit.
		return false;
	}

	public void ccTouchEnded(UITouch touch) {
	}
	
	public void ccTouchMoved(UITouch touch) { }
	
	public void ccTouchCancelled(UITouch touch) { }

	public void releaseSound(AbstractAudioPlayer sound) { }

	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(mState);
		stream.writeFloat(mWorldPosition.x);
		stream.writeFloat(mWorldPosition.y);
		stream.writeFloat(mIdleY);
		// Extra fields depend on the state. read() must consume exactly the same fields in the
		// same order for each state.
		switch (mState) {
		case STATE_CARRY:
			stream.writeInt(mValue);
			break;
		case STATE_SPAWN:
			stream.writeFloat(mSpawn.x);
			stream.writeFloat(mSpawn.y);
			break;
		}
	}

	public boolean read(DataInputStream stream) throws IOException {
		boolean changed = false;
		boolean createMe = true;
		
		int state = stream.readInt();
		mWorldPosition.x = stream.readFloat();
		mWorldPosition.y = stream.readFloat();
		mIdleY = stream.readFloat();
		int value = 0;
		
		switch (state) {
		case STATE_CARRY:
			value = stream.readInt();
			break;
			
		case STATE_SPAWN:
			mSpawn.x = stream.readFloat();
			mSpawn.y = stream.readFloat();
			break;
			/* Do not recreate fleeing bats. */
		case STATE_FLEE:
		case STATE_INVALID:
		case STATE_UNDEFINED:
			mState = STATE_UNDEFINED;
			createMe = false;
			break;
		}
		
		if (createMe) {
			spawnAt(mWorldPosition.x, mWorldPosition.y);
			if (mState != STATE_INVALID) {
				// A chasing bat is restored as idle, because its star target is not saved.
				switch (state) {
				case STATE_IDLE:
				case STATE_CHASE:
					mState = STATE_IDLE;
					break;
				case STATE_CARRY:
					mState = STATE_CARRY;
					// The star is reattached with the saved value only; a null target means no
					// scene star is claimed.
					seizeStar(null, value);
					break;
				case STATE_SPAWN:
					mState = STATE_SPAWN;
					setSpawnTarget(mSpawn.x, mSpawn.y);
					// setSpawnTarget resets the timer and height to the start of the spawn
					// animation. These lines then skip straight to its end state.
					mTimer = SPAWN_SCALE_DURATION;
					mHeight = mScene.getSkyScreenOffsetY();
					break;
				}
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Set a spawn to move towards
	 */
	public void setSpawnTarget(float x, float y) {
		// The spawn target can only be changed while spawning; in other states the call has no
		// effect.
		if (mState == STATE_SPAWN) {
			mSpawn.x = x;
			mSpawn.y = y;
			mState = STATE_SPAWN;
			mTimer = 0;
			mHeight = SPAWN_START_HEIGHT;
			forcePositionUpdate();
			setScale(0);
		}
	}

	/**
	 * Returns true if the bat carries a star.
	 */
	public boolean hasStar() {
		return mValue > 0;
	}
		
}
