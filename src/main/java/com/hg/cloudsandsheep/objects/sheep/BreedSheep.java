/*
 * Runs a one-shot breeding effect on the pasture. A node spawned at a world position shows a heart
 * that scales in, accelerates up to the sky offset, then searches the sky collision checker for a
 * nearby cloud, seizes it and pulls it in. When the cloud arrives, the node swaps to a cloud
 * sprite, removes the cloud from the scene, plays hearts, rays, eyes and birth animations, asks
 * the scene to birth a sheep and then removes itself. update advances a step-number state machine
 * in which each begin method sets the step and resets the per-step timer. The touch callbacks only
 * record state that update consumes through resolveTouch, which lets the player drag the node
 * while it rises or pulls. spawnAt must run before update; cleanup unregisters the node, and
 * write/read save a node that has not yet birthed and restart it directly in the magnet step.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.opengl.GLES10;
import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.objects.Cloud;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.fx.FxFrameSupply;
import com.hg.cloudsandsheep.player.signs.Sign;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class BreedSheep extends CCNode implements IPastureObject, ICollisionObject,
		ISoundObject, IInteractiveObject {
	
	/**
	 * Screen height at which the heart sprite starts above the node before rising; the hearts step
	 * also uses it for the x range of little hearts (35 to 105).
	 */
	private static final float START_HEIGHT = 35.0f;
	
	/**
	 * Step values for the update switch. The shown begin/end methods move through RISE, MAGNET,
	 * HEARTS, EYES, APPEAR, FALL and DONE, and MAGNET can also time out straight to DONE; START
	 * holds until riseBegin.
	 */
	private static final int STEP_START=0;
	private static final int STEP_RISE=1;
	private static final int STEP_MAGNET=2;
	private static final int STEP_EYES=3;
	private static final int STEP_APPEAR=4;
	private static final int STEP_FALL=5;
	private static final int STEP_DONE=6;
	private static final int STEP_FADE=7;
	private static final int STEP_HEARTS=8;
	
	private static final float NUMBER_OF_FADE_FRAMES = 7.5f;
	private static final float NUMBER_OF_HEART_FRAMES = 25f;
	/**
	 * Seconds per frame of the big heart animation in animateBigHeart.
	 */
	private static final float FRAME_TIME_MULTIPLIER = 0.1f;

	/**
	 * Cloud pull speed in world units per second on each axis, multiplied by the unit direction to
	 * the node; a cloud 100 units straight to the right, at dt 1/30, moves 10 units closer per
	 * update.
	 */
	private static final int MAGNET_ATTRACTION_X = 300;
	private static final int MAGNET_ATTRACTION_Y = 200;
	/**
	 * Search radius passed to the sky collision checker when looking for clouds.
	 */
	private static final int MAGNET_RANGE = 75;
	/**
	 * Squared contact distance, 20 units to match getRadius; held clouds are only taken inside it.
	 */
	private static final float CONTACT_RANGE_SQ = 20*20;
	/**
	 * Upward acceleration of the rising heart, in screen units per second squared.
	 */
	private static final float RISE_ACCEL_Y = 9;
	
	/**
	 * Depth scaling in forceScaleUpdate: 1.1 at world y 0, reduced by up to 0.25 towards the far
	 * edge of the pasture.
	 */
	private static final float SCALE_FACTOR_FRONT = 1.1f;
	private static final float SCALE_FACTOR_DEPTH_INFLUENCE = 0.25f;
	
	/**
	 * Tag on each little heart's pop sequence; while it runs the heart is skipped, and once it
	 * finishes the heart can be reused.
	 */
	private static final int TAG_HEART_ACTION = 42;
	
	/**
	 * mWorldPosition is the ground position in world coordinates; mScreenPos is its camera
	 * projection, refreshed by forcePositionUpdate.
	 */
	private CGPoint mWorldPosition = new CGPoint();
	private CGPoint mScreenPos = new CGPoint();
	private CCSprite mSprite;
	private CCSprite m2ndSprite;
	private float mScaleFactor = 1;
	private RaysNode mRays = null;
	/**
	 * Size of the absorbed cloud, read before the cloud is removed; it selects frames, merge
	 * overlay and birth animation and is passed to birthSheep.
	 */
	private int mCloudSize;
	
	private int mStep = STEP_START;
	/**
	 * mHeight is the sprite's vertical offset above the node in screen units; mSpeedY is the
	 * rising speed; mTimeInStep counts seconds since the current step began and is reset by each
	 * begin method; mTimer throttles cloud searches.
	 */
	private float mHeight = 0;
	private float mSpeedY = 0;
	private float mTimeInStep = 0;
	private float mTimer = 0;
	
	private static final int HEART_COUNT = 9;
	private CCSprite mHearts[];
	/**
	 * Current index and accumulated time of the big heart frame animation over mHeartFrames.
	 */
	private int mHeartFrame = 0;
	private float mHeartFrameTimer = 0;
	private CCSpriteFrame mHeartFrames[];
	
	/** Players cloud currently physically bound to the breed sheep. */
	private Cloud mCloud;
	
	/** @see {@link ICollisionObject} */
	private CollisionChecker.CollisionInfo mCollInfo = 
		CollisionChecker.JUST_SPAWNED;

	/**
	 * Written by the input callbacks and consumed in update: NONE becomes BEGIN on a tap, BEGIN
	 * becomes HELD on a second tap or a drag, HELD becomes END on release, and resolveTouch or
	 * onTappedCancel returns it to NONE.
	 */
	private int mTouchState = TOUCH_NONE;
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_BEGIN= 1;
	private static final int TOUCH_HELD = 2;
	private static final int TOUCH_END  = 3;
	
	/** Variables for passing touch input between <code>update(...)</code> and <code>touchDragBy(...)</code>. */
	private float mTouchX;
	private float mTouchY;
	
	/** Sound that is playing now. Otherwise <code>null</code>. */
	private AbstractAudioPlayer mSound;
	
	private final PastureScene mScene;
	
	public BreedSheep(PastureScene scene, FxFrameSupply supply){
		mScene = scene;
		// Frames for the big heart animation, taken from the shared effect supply.
		mHeartFrames = supply.getFx(7);
	}

	/**
	 * The node never blocks other objects; it only reports a 20-unit contact radius to the
	 * collision checkers.
	 */
	public boolean isSolid(){
		return false;
	}
	public float getSquareRadius() {
		return CONTACT_RANGE_SQ;
	}
	
	public void onCollide(ICollisionObject other) {
		// ignored
	}

	public float getRadius() {
		return 20f;
	}
	
	public float getCollisionHeight() {
		return 0;
	}
	
	public CGPoint getWorldPosition() {
		return mWorldPosition;
	}
	/**
	 * Projects the world position through the scene camera, moves this node and the rays there,
	 * and refreshes the ground collision entry; it must run after every world position change.
	 */
	public void forcePositionUpdate(){
		mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y,  mScreenPos);

		setPosition(mScreenPos);
		if (mRays != null) {
			// Rays sit above the node by the sprite's current height plus 25 scaled units,
			// matching the offset used when they are created in heartsBegin.
			mRays.setPosition(
					mScreenPos.x + 0, 
					mScreenPos.y + mHeight + 25f*mScaleFactor);
		}

		// The first call registers from JUST_SPAWNED; the returned info is kept for the next
		// update and for removal in cleanup.
		mCollInfo = mScene.collisionCheckerGround.positionUpdate(
				this, mCollInfo, 1);
	}
	
	/**
	 * Advances the big heart by at most one frame per call, wrapping at the end of mHeartFrames.
	 */
	private void animateBigHeart(float dt){
		// animate big heart
		mHeartFrameTimer += dt;
		if (mHeartFrameTimer > FRAME_TIME_MULTIPLIER) {
			// Subtracting one period keeps the overshoot, so a long frame catches up over later
			// calls: dt 0.25 leaves 0.15, and the next call advances again.
			mHeartFrameTimer -= FRAME_TIME_MULTIPLIER;
			mHeartFrame ++;
			mHeartFrame %= mHeartFrames.length;
			mSprite.setDisplayFrame(mHeartFrames[mHeartFrame]);
		}
	}
	
	/**
	 * Starts a pop on the first of the first maxCount hearts whose tagged action has finished, so
	 * at most one new heart appears per update.
	 */
	private void animateLittleHearts(int maxCount) {
		for (int i = 0; i < maxCount; i++) {
			if (mHearts[i].getActionByTag(TAG_HEART_ACTION) != null) {
				continue;
			}
			CCSpriteFrame frame=CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fx03_01.png");
			mHearts[i].setDisplayFrame(frame);
			float parentScale = mSprite.scale();
			CGSize size = mSprite.contentSize();
			// Hearts are children of mSprite, so a random point inside its content size lands
			// somewhere on the heart.
			float x = size.width * mScene.random.nextFloat();
			float y = size.height * mScene.random.nextFloat();
			mHearts[i].setPosition(x, y);
			// Dividing by the parent scale keeps the on-screen size independent of mSprite's
			// scale: at parent scale 0.5 the heart scales 0.02 to 2.5 locally, i.e. 0.01 to 1.25
			// on screen.
			mHearts[i].setScale(0.01f/parentScale);
			float duration = 0.1f+0.2f*mScene.random.nextFloat();
			CCScaleTo scaleUpAction = CCScaleTo.actionWithDuration(CCScaleTo.class, duration, 1.25f/parentScale);
			CCScaleTo scaleDownAction = CCScaleTo.actionWithDuration(CCScaleTo.class,
					duration, 0.01f/parentScale);
			CCSequence sequence = CCSequence.actions(scaleUpAction, scaleDownAction);
			sequence.setTag(TAG_HEART_ACTION);
			mHearts[i].runAction(sequence);
			return;
		}
	}

	/**
	 * Keeps the current sound's fade-out and position in step with this node while it plays.
	 */
	private void soundUpdate(float dt) {
		if (mSound != null && mSound.isPlaying()) {
			mSound.updateSoundFadeOut();
			mSound.updateSoundPosition();
		}
	}
	
	/**
	 * Advances the current step by dt; begin methods called from here change mStep and reset
	 * mTimeInStep, so the next call runs the new step.
	 */
	public void update(float dt){
		
		soundUpdate(dt);
		
		mTimeInStep += dt;
		switch (mStep) {
		case STEP_START: {
			break;
		}
		case STEP_RISE: { // start here
			// The first 0.4 s only let the scale-in action from riseBegin play before the climb
			// starts.
			if (mTimeInStep >= 0.4f) {
				animateBigHeart(dt);
				
				// Simple integration: after 0.5 s of climbing at dt 0.1 the speed is 4.5 and the
				// height has gained 0.9+1.8+2.7+3.6+4.5... wait none of this is in screen units
				// other than mHeight, which starts at 35.
				mSpeedY += RISE_ACCEL_Y * dt;
				mHeight += mSpeedY * dt;
				// Clamps to the sky offset and switches to the magnet step with a fresh timer and
				// no cloud.
				if (mHeight >= mScene.getSkyScreenOffsetY()) {
					mHeight = mScene.getSkyScreenOffsetY();
					magnetBegin(true);
				}
				// Keeps the sprite horizontally centred in the node while raising it.
				mSprite.setPosition(contentSize().width/2f, mHeight);
				
				resolveTouch();
			}
			break;
		}
		case STEP_MAGNET: {
			resolveTouch();
			
			animateBigHeart(dt);
			
			if (mCloud != null) { // we sucking a cloud currently
				// Direction is from the cloud towards this node, so the pull below moves the cloud
				// inwards.
				float deltaX = mWorldPosition.x - mCloud.mWorldPosition.x;
				float deltaY = mWorldPosition.y - mCloud.mWorldPosition.y;
				
				float dist = FloatMath.sqrt(deltaX*deltaX + deltaY*deltaY);
				// Beyond 20 units the cloud is pulled; inside it, heartsBegin absorbs the cloud
				// and changes the step.
				if (dist > 20f) {		
					deltaX /= dist;
					deltaY /= dist;
					
					mCloud.mWorldPosition.x += deltaX * MAGNET_ATTRACTION_X * dt;
					mCloud.mWorldPosition.y += deltaY * MAGNET_ATTRACTION_Y * dt;
				}else{ 
					heartsBegin();
				}
			}
			else { // no suction currently
				// Without a cloud, the sky is searched again every 0.1 s; magnetBegin(false) keeps
				// the step and its timer running.
				mTimer += dt;
				if (mTimer > 0.1f) {
					// check every 1/10th of a second for new clouds
					mTimer = 0;
					magnetBegin(false);
				}
			}
			animateLittleHearts(3);
			
			// Magnet timeout: for the first pi seconds the scale wobbles by up to 25 percent;
			// afterwards it shrinks linearly and the effect ends.
			float rest = (float) Math.PI;
			if (mTimeInStep < rest) {
				// first little bump
				mSprite.setScale(mScaleFactor*
						(1.f + SCALE_FACTOR_DEPTH_INFLUENCE*FloatMath.sin(mTimeInStep*6f)));
			}else{
				// second large bump
				mSprite.setScale(mScaleFactor * (1.f + (rest-mTimeInStep) * 2));
				if (mTimeInStep > rest + 0.5f) {
					mSprite.setScale(0);
					// A cloud still held at timeout is released so it can move freely again.
					if (mCloud != null) { // otherwise we've been removed
						mCloud.unseize();
					}
					mTimeInStep = 0;
					mStep = BreedSheep.STEP_DONE;
				}
			}
			break;
		}
		case STEP_EYES: {
			// Gives the eye animation from eyesBegin 0.8 s before the sheep is born.
			if (mTimeInStep >= 0.8f) {
				eyesEnd();
			}
			break;
		}
		case STEP_APPEAR: {
			// After 1.5 s the node removes itself.
			if (mTimeInStep >= 1.5f) {
				appearEnd();
			}
			break;
		}
		case STEP_FALL: {
			fallEnd();
			break;
		}
		case STEP_DONE: {
			
			done();
			break;
		}
		case STEP_FADE: {
			animateBigHeart(dt);
			
			// Fades linearly over 0.75 s: at 0.375 s opacity is round(127.5) = 128.
			if (mTimeInStep > 0.75f) {
				mStep = BreedSheep.STEP_DONE;
				mSprite.setOpacity(0);
			} 
			else {
				int opacity = Math.round(255f * (1f - mTimeInStep / 0.75f));
				mSprite.setOpacity(opacity);
			}
			break;
		}
		case STEP_HEARTS: {
			// pop up one little heart at a time
			for (int i = 0; i < HEART_COUNT; i++) {
				if (mHearts[i].getActionByTag(TAG_HEART_ACTION) != null) {
					continue;
				}
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName("fx03_01.png");
				mHearts[i].setDisplayFrame(frame);
				float x = START_HEIGHT + 2*START_HEIGHT* mScene.random.nextFloat();
				float y = 30 + 30*mScene.random.nextFloat();
				mHearts[i].setPosition(x, y);
				mHearts[i].setScale(0.01f);
				float duration = 0.1f+0.2f*mScene.random.nextFloat();
				CCScaleTo scaleUpAction = CCScaleTo.actionWithDuration(CCScaleTo.class, duration, 1.25f);
				CCScaleTo scaleDownAction = CCScaleTo.actionWithDuration(CCScaleTo.class,
						duration, 0.01f);
				CCSequence sequence = CCSequence.actions(scaleUpAction, scaleDownAction);
				sequence.setTag(TAG_HEART_ACTION);
				mHearts[i].runAction(sequence);
				break;
			}
			
			// Hearts play for 2.5 s before the eyes and birth animation begin.
			if (mTimeInStep > 2.5f) {
				eyesBegin();
			}
			break;
		} }		
	}
	/** Animation ends. Sprite gets removed from parent. */
	private void done(){
		// Removal runs cleanup, which unregisters the node from the scene and the ground collision
		// checker.
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Enters the rise step and sets up the heart sprite at START_HEIGHT with zero speed.
	 */
	private void riseBegin(){
		mStep = STEP_RISE;
		mTimeInStep = 0;

		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"fx03_01.png");
		// The first call creates the sprite and sizes the node to it, so contentSize().width/2
		// centres the sprite.
		if (mSprite == null) {
			mSprite = CCSprite.spriteWithSpriteFrame(frame);
			addChild(mSprite);
			setContentSize(mSprite.contentSize());
		} else {
			mSprite.initWithSpriteFrame(frame);
			if (m2ndSprite!=null) {
				m2ndSprite.setVisible(true);
			}
		}
		mSprite.setAnchorPoint(0.5f, 0.5f);
		mSprite.setScale(mScaleFactor * 1.f);
		mSprite.setOpacity(255);
		
		// Initialize fast moving animation
		mSpeedY = 0;
		mHeight = START_HEIGHT;
		mSprite.setPosition(contentSize().width/2f, mHeight);

		// Little hearts are created once as children of mSprite so they follow its position and
		// scale.
		if (mHearts == null) {
			// create hearts
			CCSpriteFrame heartFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName("empty.png");
			mHearts = new CCSprite[HEART_COUNT];
			for (int i = 0; i < HEART_COUNT; i++) {
				mHearts[i] = CCSprite.spriteWithSpriteFrame(heartFrame);
				mSprite.addChild(mHearts[i]);
			}
		}
		
		// Initialize scaling animation
		CCScaleTo scaleToA = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.8f, 1.25f * mScaleFactor);
		CCScaleTo scaleToB = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, mScaleFactor * 1.00f);
		CCSequence scaleSequence = CCSequence.actions(scaleToA, scaleToB);
		mSprite.setScale(0.01f);
		mSprite.runAction(scaleSequence);
	}
	
	/**
	 * Searches the sky within MAGNET_RANGE for the nearest cloud that can be taken and seizes it;
	 * with resetTimer it also enters the magnet step.
	 */
	private void magnetBegin(boolean resetTimer){
		if (resetTimer) {
			mStep = STEP_MAGNET;
			mTimeInStep = 0;
			mCloud = null;
			mTimer = 0;			
		}
		
		ArrayList<ICollisionObject> clouds = mScene.collisionCheckerSky.externalCollision(
				mWorldPosition.x, mWorldPosition.y, MAGNET_RANGE, 1.f, 0);
		Cloud best = null;
		float bestDistance = Float.MAX_VALUE;
		for (ICollisionObject cloud : clouds) {
			// Free clouds compete on squared distance alone; free-but-held clouds must also lie
			// within contact range.
			if (cloud instanceof Cloud) {
				if (((Cloud)cloud).isFree()) {
					CGPoint p = cloud.getWorldPosition();
					float x = p.x - mWorldPosition.x;
					float y = p.y - mWorldPosition.y;
					float distSq = x*x+y*y;
					if (distSq >= bestDistance) continue;
					best = (Cloud)cloud;
					bestDistance = distSq;
				} else if (((Cloud)cloud).isFreeButHeld()) {
					// held clouds are only taken when in contact range
					CGPoint p = cloud.getWorldPosition();
					float x = p.x - mWorldPosition.x;
					float y = p.y - mWorldPosition.y;
					float distSq = x*x+y*y;
					if (distSq >= CONTACT_RANGE_SQ) continue;
					if (distSq >= bestDistance) continue;
					best = (Cloud)cloud;
					bestDistance = distSq;
				}
			}
		}
		
		// The seized cloud stays in mCloud until heartsBegin removes it or the magnet timeout
		// unseizes it.
		if (best != null) {
			mCloud = best;
			mCloud.seize();
		}
	}
	
	/**
	 * Advances the breeding sign (id 11) depending on its state; called on absorption and again on
	 * birth.
	 */
	private void solveBreedSign(){
		Sign sign = mScene.signManager.getSign(11);
		int state = sign.getState();
		switch (state) {
		// States 0 and 1 create the sign and then fall through to case 2, so they also end in
		// state 7; state 3 solves the sign just above the sprite; other states are left as they
		// are.
		case 0:
		case 1: {
			mScene.signManager.createSign(sign);
		} case 2: {
			sign.setState((byte) 7);
			break;
		} case 3: {
			mScene.signManager.solveSign(11,
					mWorldPosition.x, mWorldPosition.y, mHeight + 20f);
			break;
		} }
	}
	
	/**
	 * Absorbs mCloud, which must be non-null (update only calls this while a cloud is pulled):
	 * starts hearts, rays, the cloud sprite, the wobble and the breeding sound.
	 */
	private void heartsBegin() {
		mStep = STEP_HEARTS;
		mTimeInStep = 0;
		
		solveBreedSign();
		
		mRays = new RaysNode();
		mRays.init();
		mRays.setPosition(
				mScreenPos.x + 0, 
				mScreenPos.y + mHeight + 25f*mScaleFactor);
		mRays.setAnchorPoint(0.5f, 0.5f);
		mRays.setScale(mScaleFactor);
		// Rays are added to the scene, not to this node, 12 below the shadow layer z order.
		mScene.addChild(mRays,
				mScene.getShadowLayerZ() - 10 - 2);
		
		// The size is read before removeCloud, because mCloud is cleared afterwards.
		mCloudSize = mCloud.getSize();
		CCSpriteFrame frame = null;
		// Sizes of 16 and above use the size-16 cloud frame; all smaller sizes use the size-4
		// frame.
		if (mCloudSize >= 16) {
			frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					"cloud_s16_normal.png");
		}else{
			frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					"cloud_s04_1_normal.png");
		}
		mSprite.setDisplayFrame(frame);
		mSprite.setScale(mScaleFactor);
		// Anchoring at the bottom edge puts the cloud's base 30 scaled units below the heart's
		// former centre.
		mSprite.setAnchorPoint(.5f, 0f);
		mSprite.setPosition(contentSize().width/2f, mHeight - 30 * mScaleFactor);
		
		// remove the absorbed cloud from the scene
		mScene.removeCloud(mCloud, true);
		mCloud = null;
		
		CCSpriteFrame emptyFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("empty.png");

		// The merge overlay plays only for sizes below 4 or from 8 upwards; sizes 4 to 7 show the
		// plain frame.
		if (mCloudSize <4||mCloudSize >=8){
			CCSprite frontPointer = CCSprite.spriteWithSpriteFrame(emptyFrame);

			String cacheKey;
			String[] frameNames=null;

			// Below 8 (here below 4) uses merge1, 8 to 15 merge2, and 16 and above merge3.
			if (mCloudSize < 8) {
				cacheKey = "cloud_birth_merge1";
				frameNames = new String[] {

				"cloud_merge1_02.png", "cloud_merge1_03.png", "cloud_merge1_04.png",
						"cloud_merge1_05.png", "cloud_merge1_06.png", "cloud_merge1_07.png",
						"cloud_merge1_08.png", 
				};
			} else if (mCloudSize < 16) {
				cacheKey = "cloud_birth_merge2";
				frameNames = new String[] {

				"cloud_merge2_02.png", "cloud_merge2_03.png", "cloud_merge2_04.png",
						"cloud_merge2_05.png", "cloud_merge2_06.png", "cloud_merge2_07.png",
						"cloud_merge2_08.png", };
			} else {
				cacheKey = "cloud_birth_merge3";
				frameNames = new String[] {

				"cloud_merge3_02.png", "cloud_merge3_03.png", "cloud_merge3_04.png",
						"cloud_merge3_05.png", "cloud_merge3_06.png", "cloud_merge3_07.png",
						"cloud_merge3_08.png", };
			}

			// Animations are cached by name, so the frame list is built only on first use.
			CCAnimation frontPointerAnim = CCAnimationCache.sharedAnimationCache().animationByName(
					cacheKey);
			if (frontPointerAnim == null) {
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(frameNames.length);
				for (String frameName : frameNames) {
					CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache()
							.spriteFrameByName(frameName);
					frames.add(frame1);
				}
				frontPointerAnim = CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.1f);
				CCAnimationCache.sharedAnimationCache().addAnimation(frontPointerAnim, cacheKey);
			}

			mSprite.addChild(frontPointer);
			CCAnimate anim = CCAnimate.actionWithAnimation(CCAnimate.class, frontPointerAnim);
			frontPointer.runAction(anim);
			frontPointer.setPosition(mSprite.contentSize().width / 2f,
					mSprite.contentSize().height / 2f);


		}
		// Squash-and-stretch: each ScaleBy is followed by its reverse, restoring the scale; the
		// whole sequence lasts 3.4 s.
		CCScaleBy a = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.25f, 1.05f, 0.95f);
		CCScaleBy c = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.35f, 1.05f, 0.95f);
		CCScaleBy e = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.50f, 1.05f, 0.95f);
		CCSequence seq = CCSequence.actions(a, a.reverse(), a, a.reverse(), c, c.reverse(), c,
				c.reverse(), e, e.reverse());
		seq.setTag(0);
		mSprite.runAction(seq);
		
		Sounds snds = Sounds.getInstance();
		// Priority 80 is passed to the sound manager, which weighs it for this node.
		int priority = snds.calculatePriority(this, 80);
		mSound = snds.playSoundRandom(Sounds.LIST_BREEDING, false, this, 1f, 0f, priority);
	}

	/**
	 * Enters the eyes step: shows the eye overlay on the cloud and starts the cloud birth
	 * animation.
	 */
	private void eyesBegin() {
		
		
		mStep = STEP_EYES;
		mTimeInStep = 0;
		
		// Breed sheep
		CCSpriteFrame emptyFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("cloud_birth_e01.png");
		// The eye sprite is created once and reinitialised on later calls.
		if (m2ndSprite == null) {
			m2ndSprite = CCSprite.spriteWithSpriteFrame(emptyFrame);
			mSprite.addChild(m2ndSprite);
		}else {
			m2ndSprite.initWithSpriteFrame(emptyFrame);
			m2ndSprite.setVisible(true);
		}
		m2ndSprite.setPosition(mSprite.contentSize().width/2f, mSprite.contentSize().height/2f);
		
		// Create eyes
		CCAnimation eyeFrmAnim =CCAnimationCache.sharedAnimationCache().animationByName("cloud_birth_eyes");
		if (eyeFrmAnim == null) {

			String[] frames = new String[] { 
					"cloud_birth_e01.png", 
					"cloud_birth_e02.png", 
					"cloud_birth_e03.png",
					"cloud_birth_e04.png", "cloud_birth_e05.png", "cloud_birth_e06.png",
					"cloud_birth_e07.png", 
					"empty.png",
					};
			ArrayList<CCSpriteFrame> frmList = new ArrayList<CCSpriteFrame>(frames.length);
			for (String frame : frames) {
				CCSpriteFrame fr = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
						frame);
				frmList.add(fr);
			}
			eyeFrmAnim= CCAnimation.animationWithFrames(CCAnimation.class, frmList, 0.1f);
			CCAnimationCache.sharedAnimationCache().addAnimation(eyeFrmAnim, "cloud_birth_eyes");

		}
		// Pops the eyes from 0.2 to 1.0 in 0.1 s, bumps them by 1.2 and back, then plays eight 0.1
		// s frames ending on empty.png.
		m2ndSprite.setScale(0.2f);
		CCScaleBy scA= CCScaleBy.actionWithDuration(CCScaleBy.class, 0.1f,5f);
		CCScaleBy scB= CCScaleBy.actionWithDuration(CCScaleBy.class, 0.05f,1.2f);
		CCAnimate a = CCAnimate.actionWithAnimation(CCAnimate.class, eyeFrmAnim);

		CCSequence seq=CCSequence.actions(scA,scB,scB.reverse(),a);
		m2ndSprite.runAction(seq);

		// Cloud birth animation
		String animName;
		// Clouds of size 16 and above use the black birth animation; both variants end on
		// empty.png.
		if (mCloudSize >= 16) {
			animName = "black_cloud_birth_start";
		} else {
			animName = "cloud_birth_start";
		}
		CCAnimation cloudBirthAnim =CCAnimationCache.sharedAnimationCache().animationByName(animName);
		if (cloudBirthAnim == null) {
			final String[] frames;
			if (mCloudSize >= 16) {
				frames = new String[] {
						"black_cloud_birth1_01.png",
						"black_cloud_birth1_02.png",
						"black_cloud_birth1_03.png",
						"black_cloud_birth1_04.png",
						"black_cloud_birth1_05.png",
						"black_cloud_birth1_06.png",
						"black_cloud_birth1_07.png",
						"empty.png", };
			} else {
				frames = new String[] {
						"cloud_birth1_01.png",
						"cloud_birth1_02.png",
						"cloud_birth1_03.png",
						"cloud_birth1_04.png",
						"cloud_birth1_05.png",
						"cloud_birth1_06.png",
						"cloud_birth1_07.png",
						"empty.png", };
			}
			ArrayList<CCSpriteFrame> frmList = new ArrayList<CCSpriteFrame>(frames.length);
			for (String frame : frames) {
				CCSpriteFrame fr = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
						frame);
				frmList.add(fr);
			}
			cloudBirthAnim= CCAnimation.animationWithFrames(CCAnimation.class, frmList, 0.1f);
			CCAnimationCache.sharedAnimationCache().addAnimation(cloudBirthAnim,
					animName);

		}
		CCAnimate actCloudFrm = CCAnimate.actionWithAnimation(CCAnimate.class, cloudBirthAnim);
		CCScaleBy actScale=CCScaleBy.actionWithDuration(CCScaleBy.class, 0.05f,1.2f);
		CCDelayTime actDelay = CCDelayTime.actionWithDuration(CCDelayTime.class, 0.7f);
		// Bump by 1.2 and back, wait 0.7 s, then play the birth frames.
		CCSequence actSeq = CCSequence.actions(actScale,actScale.reverse(),actDelay,actCloudFrm);
		
		mSprite.runAction(actSeq);
	}
	
	/**
	 * Hides the eyes, enters the appear step, births a sheep at this node and plays the falling
	 * sound.
	 */
	private void eyesEnd() {
		m2ndSprite.setVisible(false);
		
		// Baby sheep appears
		appearBegin();
		// The sheep is placed one world unit further along y at the current sprite height, with
		// the cloud size passed on.
		mScene.birthSheep(mWorldPosition.x, mWorldPosition.y + 1, mHeight, mCloudSize);
		
		// note sheep count to achieve related signs
		if (mScene.sheepTracker.getFlockSize() > 14) {
			mScene.signManager.unlockSign(36);
		}
		solveBreedSign();

		Sounds snds = Sounds.getInstance();
		int priority = snds.calculatePriority(this, 80);
		mSound = snds.playSoundRandom(Sounds.LIST_BABY_SHEEP_FALLING, false, this, 1f, 0f, priority);
	}
	
	private void appearBegin() {
		mStep = STEP_APPEAR;
	}
	
	/**
	 * Removing the node runs cleanup, which unschedules this node's update.
	 */
	private void appearEnd() {
		removeFromParentAndCleanup(true);
		mStep = STEP_FALL;
		mTimeInStep = 0;
	}
	
	private void fallEnd() {
		mStep = STEP_DONE;
	}
	
	/**
	 * Calls super first, then unregisters from the scene, stops updates and removes the ground
	 * collision entry using the info kept by forcePositionUpdate.
	 */
	public void cleanup(){
		super.cleanup();
		mScene.removeBreedSheep(this);
		unscheduleUpdate();
		mScene.collisionCheckerGround.remove(this, mCollInfo,
				1);
	}
	
	/**
	 * Sets world position and depth scale, adds the node to the scene, creates the sprite,
	 * schedules updates and registers collision; this order is needed because riseBegin and
	 * forcePositionUpdate use the sprite, the scene and the camera.
	 */
	public void spawnAt(float x, float y, float scale){
		mWorldPosition.set(x,y);
		mScaleFactor = scale;
		init();
		// A negative rounded y as z order draws nodes with smaller y in front.
		mScene.addChild(this, -Math.round(y));
		riseBegin();
		
		scheduleUpdate();
		forcePositionUpdate();
	}
	public CGPoint getScreenPosition() {
		return mScreenPos;
	}
	public void releaseSound(AbstractAudioPlayer sound) {
	}
	public int getCollisionType() {
		// we're not solid
		return 0;
	}
	/**
	 * Identifies this object type in saved data.
	 */
	public int getSaveKey() {
		return 7;
	}
	
	/**
	 * Writes x, y, scale and a flag that is true unless the step is DONE, APPEAR or FALL, i.e. the
	 * sheep has not been born yet.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(mWorldPosition.x);
		out.writeFloat(mWorldPosition.y);
		out.writeFloat(mScaleFactor);
		boolean knownDone = mStep!=BreedSheep.STEP_DONE && mStep!=BreedSheep.STEP_DONE
				&& mStep!=BreedSheep.STEP_APPEAR && mStep!=BreedSheep.STEP_FALL;
		out.writeBoolean(knownDone);
	}
	/**
	 * Reads the four values written by write; only a true flag spawns the node, returning true to
	 * report it was restored.
	 */
	public boolean read(DataInputStream in) throws IOException {
		float x = in.readFloat();
		float y = in.readFloat();
		float scaleFactor = in.readFloat();
		boolean first = in.readBoolean();
		
		if (first) {
			// spawn, then continue directly in the sky with the magnet step
			spawnAt(x,y,scaleFactor);
			// Skips the rise: the sprite is placed at the sky offset at full scale, the scale-in
			// action is stopped and the cloud search starts at once.
			mHeight = mScene.getSkyScreenOffsetY();
			mSprite.stopAllActions();
			mSprite.setScale(1f * scaleFactor);
			magnetBegin(true);
			mSprite.setPosition(contentSize().width/2f, mHeight);
			return true;
		}
		return false;
	}

	/**
	 * Reorders by world y and recomputes the depth scale: 1.1 - 0.25 * y / pastureHeight, e.g. y
	 * at half height gives 0.975.
	 */
	private void forceScaleUpdate(){
		float y = mWorldPosition.y;
		mScene.reorderChild(this, -Math.round(y));
		
		float moveToBack = SCALE_FACTOR_FRONT;
		moveToBack -= SCALE_FACTOR_DEPTH_INFLUENCE * y 
			/ mScene.getPastureHeight();
		mScaleFactor = moveToBack;
		mSprite.setScale(moveToBack);
	}
	
	/**
	 * Applies the pending drag delta during rise or magnet steps; a plain tap (BEGIN) is dropped
	 * here, so it never moves the node.
	 */
	private void resolveTouch(){
		if (mTouchState == TOUCH_BEGIN) {
			mTouchState = TOUCH_NONE;
		}
		if (mTouchState != TOUCH_NONE && (mStep == STEP_RISE || mStep == STEP_MAGNET)) {
			// A zero delta skips repositioning but still lets an END state reset below.
			if (mTouchX != 0.f || mTouchY != 0.f) {
				float x = mWorldPosition.x + mTouchX;
				float y = mWorldPosition.y + mTouchY;
				int lastPosZ = Math.round(mWorldPosition.y);
				
				// The world position is clamped to the pasture rectangle.
				mWorldPosition.x = Math.max(0, Math.min(x, 
						mScene.getPastureWidth()));
				mWorldPosition.y = Math.max(0, Math.min(y, 
						mScene.getPastureHeight()));
				
				// set node position immediately
				forcePositionUpdate();
					
				// scale
				int newPosZ = Math.round(mWorldPosition.y);
				// Reordering and rescaling only happen when the rounded y, and so the z order,
				// changes.
				if (lastPosZ != newPosZ) { // Only set new ZOrder, if a different value is needed
					forceScaleUpdate();
				}
			}
			if (mTouchState == TOUCH_END) {
				mTouchState = TOUCH_NONE;
			}
			// Each delta is applied once; a new drag must arrive before the node moves again.
			mTouchX = mTouchY = 0;
		}
	}
	
	/**
	 * Accepts taps only while rising or pulling; a second tap in BEGIN promotes the touch to HELD.
	 */
	public boolean onTap(float x, float y) {
		boolean receivedTap = false;
		if (mStep == STEP_RISE || mStep == STEP_MAGNET) {
			if (mTouchState == TOUCH_NONE) {
				mTouchState = TOUCH_BEGIN;
				receivedTap = true;
			}
			else if (mTouchState == TOUCH_BEGIN) {
				mTouchState = TOUCH_HELD;
				receivedTap = true;
			}
		}
		return receivedTap;
	}
	
	/**
	 * The delta is stored, not added, so only the last drag before the next update takes effect.
	 */
	public void touchDragBy(float dx, float dy) {
		if (mTouchState == TOUCH_BEGIN) {
			mTouchState = TOUCH_HELD;
		}
		if (mTouchState != TOUCH_NONE) {
			mTouchX = dx;
			mTouchY = dy;
		}
	}
	
	public void onRelease() {
		if (mTouchState == TOUCH_HELD) {
			mTouchState = TOUCH_END;
		}
	}
	
	public void onTappedCancel() {
		// Cancel input
		mTouchState = TOUCH_NONE;
	}
	
	public float getTouchAnchorY() {
		// prefer the centre of the sprite as touch anchor
		return 0.5f;
	}
	
	/**
	 * Weighted squared distance from the sprite centre (y counts twice); taps outside half the
	 * sprite width return infinity. Example: width 60 gives a limit of 900, and a tap 10 right and
	 * 10 above scores 100 + 200 = 300.
	 */
	public float getTouchRating(float x, float y){
		CGPoint position = mScreenPos;
		CGSize size = mSprite.contentSize();

		float distanceX =  x - position.x;
		float distanceY =  y - position.y - mHeight;
		float distSq = distanceX*distanceX + 2*distanceY*distanceY;
		float maxDistSq = size.width * size.width / 4f;
		return distSq < maxDistSq ? distSq : Float.POSITIVE_INFINITY;
	}
	
	public int touchScrollAllowance() {
		return 1;
	}
	
	public CGSize getSizeOnScreen() {
		return mSprite.contentSize();
	}
	
	/**
	 * True for HELD and END.
	 */
	public boolean isHeld() {
		// we are held if touch status is NOT "none" and NOT "begin"
		return mTouchState != TOUCH_NONE && mTouchState != TOUCH_BEGIN;
	}
	
	//
	// inner class: RaysNode
	//
	
	public static class RaysNode extends CCNode implements CCProtocols.CCRGBAProtocol
	{

		/**
		 * Per-second rates: alpha falls by 0.07, the ray length grows by 450 scaled units and the
		 * node turns by -30 degrees.
		 */
		protected static final float ALPHA_CHANGE = -0.07f;
		protected static final float SCALE_CHANGE = 450f;
		protected static final float ROTATION_CHANGE = -30;
		protected static final float CIRCLE_RADIUS = 35;
		protected static final float SPACE_SCALE = 2f;
		/**
		 * Eleven rays evenly spaced around the circle.
		 */
		protected static final int NUMBER_OF_RAYS = 10+1;
		protected static final float RAYS_RADIUS_LIMIT = 2000f;

		protected float mCircleRadius;
		protected float mScale = 0;
		protected float mAlphaValue = 0.3f;

		protected float[] mCirclePoints;
		protected FloatBuffer mPoints;

		protected RaysNode(){
			super();

			mCircleRadius = CIRCLE_RADIUS * CCMacros.CC_CONTENT_SCALE_FACTOR();
			// Rays start at 1.5 times the circle radius.
			mScale = mCircleRadius * 1.5f;

			// Each ray covers the first third of its angular slot; the circle arc fills the rest.
			final float RAD_SPACE = 2f * (float) Math.PI / (NUMBER_OF_RAYS);
			final float RAD_SMALL_SPACE = RAD_SPACE / 3f;
			float oldC = FloatMath.cos(0);
			float oldS = FloatMath.sin(0);

			// centre point plus four points per ray
			float[] rawPoints = new float[NUMBER_OF_RAYS * 4 * 2 + 2];
			mCirclePoints = new float[NUMBER_OF_RAYS * 4 * 2 + 2];
			mCirclePoints[0] = 0;
			mCirclePoints[1] = 0;
			for (int i = 0; i < NUMBER_OF_RAYS; i++) {
				float rad = i * RAD_SPACE;
				float aC = oldC;
				float aS = oldS;
				float bC = FloatMath.cos(rad + RAD_SMALL_SPACE);
				float bS = FloatMath.sin(rad + RAD_SMALL_SPACE);
				float cC = FloatMath.cos(rad + RAD_SPACE);
				oldC = cC;
				float cS = FloatMath.sin(rad + RAD_SPACE);
				oldS = cS;

				setCoordinate(rawPoints, i, 0, aC, aS);
				setCoordinate(rawPoints, i, 1, bC, bS);
				// Corners 0 and 1 are unit-circle points scaled in update to form the outer ray
				// tip; corners 2 and 3 stay on the inner circle.
				setCoordinate(rawPoints, i, 2, bC * mCircleRadius, bS * mCircleRadius);
				setCoordinate(rawPoints, i, 3, cC * mCircleRadius, cS * mCircleRadius);
			}

			mPoints = makeFloatBuffer(rawPoints);
		}

		/**
		 * The float array is copied into a direct buffer in native byte order, as glVertexPointer
		 * requires, and rewound for reading.
		 */
		protected FloatBuffer makeFloatBuffer(float[] array) {
			ByteBuffer b = ByteBuffer.allocateDirect(array.length * 4);
			b.order(ByteOrder.nativeOrder());
			FloatBuffer buffer = b.asFloatBuffer();
			buffer.put(array);
			buffer.position(0);
			return buffer;
		}

		protected void setCoordinate(float[] rawPoints, int setCase, int forSetCorner,
				float valX, float valY) {
			final int INCREASE = 4; // Number of points per ray
			final int PAIR_LENGTH = 2; // Length of one coordinate pair => {x,y}
			// Example: ray 1, corner 2 gives (4 + 2) * 2 + 2 = 14; the +2 skips the centre point.
			final int POINT_INDEX =
					(setCase * INCREASE + forSetCorner) * PAIR_LENGTH
							+ 2; // Because first coordinate pair is already set

			// mCirclePoints keeps the unscaled values so update can rescale each frame without
			// accumulating error.
			rawPoints[POINT_INDEX] = mCirclePoints[POINT_INDEX] = valX;
			rawPoints[POINT_INDEX + 1] = mCirclePoints[POINT_INDEX + 1] = valY;
		}

		@Override
		public void onEnter(){
			super.onEnter();

			// Updates only run while the node is in the scene.
			scheduleUpdate();
		}

		@Override
		public void onExit(){
			super.onExit();

			unscheduleUpdate();
		}

		@Override
		public void update(float dt) {
			setRotation(rotation() + ROTATION_CHANGE * dt);
			mScale = mScale + SCALE_CHANGE * CCMacros.CC_CONTENT_SCALE_FACTOR() * dt;
			// Starting at 0.3, alpha reaches 0 after about 4.3 s, and the node then removes
			// itself.
			mAlphaValue = mAlphaValue + ALPHA_CHANGE * dt;

			if (mAlphaValue < 0) {
				mAlphaValue = 0;
				unscheduleUpdate();
				removeFromParentAndCleanup(true);
			}

			// The ray length is clamped between the circle radius and 2000.
			float scale = Math.max(mCircleRadius,Math.min(mScale, RAYS_RADIUS_LIMIT));
			for (int i = 0; i < NUMBER_OF_RAYS; i++) {
				// Only corners 0 and 1 of each ray are rescaled; index i*8+2 and i*8+4.
				int POINT_INDEX = i * 4 * 2 + 2;
				mPoints.put(POINT_INDEX + 0, mCirclePoints[POINT_INDEX + 0] * scale);
				mPoints.put(POINT_INDEX + 1, mCirclePoints[POINT_INDEX + 1] * scale);
				POINT_INDEX = i * 4 * 2 + 4;
				mPoints.put(POINT_INDEX + 0, mCirclePoints[POINT_INDEX + 0] * scale);
				mPoints.put(POINT_INDEX + 1, mCirclePoints[POINT_INDEX + 1] * scale);
			}

			mPoints.position(0);
		}

		/**
		 * Draws the rays as a yellow triangle fan with additive blending, with textures and the
		 * colour array switched off for the draw.
		 */
		@Override
		public void draw() {
			// disabled states
			GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);

			// changed states
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);

			GLES10.glColor4f(1, 1, 0, mAlphaValue);
			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mPoints);
			// 90 floats / 2 = 45 vertices.
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_FAN, 0, mCirclePoints.length / 2);
			GLES10.glColor4f(1, 1, 1, 1);

			// restore states
			GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);

			// enabled states
			GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		}

		public void setOpacityModifyRGB(boolean bValue) {
		}

		/**
		 * Alpha maps to 0..255: setOpacity(128) stores about 0.502, and opacity() rounds it back
		 * to 128.
		 */
		public int opacity() {
			return Math.round(mAlphaValue * 255);
		}

		/**
		 * Only opacity is used by this node; the colour methods do nothing and color() returns
		 * null.
		 */
		public CCTypes.ccColor3B color() {
			return null;
		}

		public void setColor(int red, int green, int blue) {
		}

		public void setColor(CCTypes.ccColor3B color) {
		}

		public void setOpacity(int value) {
			mAlphaValue = value / 255f;
		}
	}
	
}
