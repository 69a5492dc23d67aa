/*
 * Runs one cloud in the sky layer of a pasture scene. The cloud keeps a world position, and the
 * scene camera plus the sky offset turn it into a screen position that places the sprite, a ground
 * shadow sprite and a ground collision shadow. Each update resolves a pending merge, logs the drag
 * and checks for a split shake, fades sounds, picks lean frames, runs the idle, tapped or carried
 * state, and drives rain. Touch callbacks only store deltas and flags, and the per-frame methods
 * use them and reset them. Clouds pull in and merge nearby clouds, a fast shake splits them, and
 * size categories 8 and 16 fire rain or lightning on saved warning and special timers.
 */
package com.hg.cloudsandsheep.objects;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCParticleSystem;
import com.hg.android.cocos2d.CCParticleSystemQuad;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.fx.ParticleEmitterTrailing;
import com.hg.cloudsandsheep.objects.props.MudProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * One object serves as renderer, collision body, touch target and sound source, so the scene
 * routes collisions, taps and audio positioning straight to the cloud that draws itself.
 */
public class Cloud extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject, ISoundObject {
	public static final float BORDER_FACTOR_TOP = 1.15f;
	public static final float BORDER_FACTOR_BOTTOM = 0.25f;
	
	/**
	 * Added to the scene at the shadow layer rather than to the cloud, so it sits on the ground
	 * while the cloud moves in the sky; cleanup removes it from the scene.
	 */
	CCSprite mShadowSprite;
	/** The cloud-shadow can collide with ground objects only. */
	Shadow mCollisionShadow;
	/**
	 * Weight for the pulled cloud in resolveCollision: with sizes 3 (this) and 2 (other) the
	 * weights are 3 and 60, so the other moves 3/63 = 1/21 of the gap toward this cloud each
	 * frame.
	 */
	private static final int MERGE_GRAVITY_FACTOR = 30;
	private static final int MIN_MERGE_DISTANCE = 10;
	/**
	 * Compared against squared distances, so it acts as a 10-unit threshold: a tapped cloud whose
	 * finger offset passes 10 screen units becomes carried, and clouds within 10 world units merge
	 * at once.
	 */
	private static final float DRAG_DISTANCE_MIN = 100f;
	/**
	 * Threshold on the per-second horizontal drag speed extremes used by touchScrollAllowance.
	 */
	private static final int DRAG_BORDER_MIN = 25;
	/**
	 * Shadow opacity gained per second; fadeInShadow rounds it per frame, so at a 0.016 s frame it
	 * adds round(1.6) = 2.
	 */
	private static final float OPACITY_GAIN_FACTOR = 100f;
	private static final float LIGHTNING_HIT_AREA_FACTOR = 0.75f;
	/**
	 * Base scale at depth 0; forceScaleUpdate subtracts 0.25 times the depth fraction, so y = 0
	 * gives 1.1 and y = pasture height gives 0.85.
	 */
	private static final float SCALE_FACTOR_FRONT = 1.1f;
	private static final float SCALE_FACTOR_DEPTH_INFLUENCE = 0.25f;
	private static final float USER_DELAY = 1.0f;
	private static final float SHADOW_SCALE_THUNDER_CLOUD = 0.8f;
	/**
	 * The sprite is drawn 30 units below mScreenPos; getTouchAnchorY folds the same offset into
	 * the touch centre.
	 */
	private static final float CLOUD_GRAPHIC_OFFSET_Y = -30f;
	private static final int SHADOW_MAX_OPACITY = 50;
	private static final boolean JUMP_TO_FINGER = false;

	private static final int ADDITIONAL_SHADOW_OFFSET = 10;

	/**
	 * Lightning clouds warn in 3 to 13 s (constant plus variation times a random 0..1), and the
	 * strike comes 3 s after the warning.
	 */
	private static final float SPECIAL_TIME_LIGHTNING_WARNING = 3f;
	private static final float SPECIAL_TIME_LIGHTNING_CONSTANT = 3f;
	private static final float SPECIAL_TIME_LIGHTNING_VARIATION = 10f;
	
	/**
	 * Rain clouds warn in 2 to 8 s and start raining 3 s later.
	 */
	private static final float SPECIAL_TIME_RAIN_WARNING = 3f;
	private static final float SPECIAL_TIME_RAIN_CONSTANT = 2f;
	private static final float SPECIAL_TIME_RAIN_VARIATION = 6f;
	/**
	 * After a tapped rain cloud is released, rain lasts max(3, 3 × seconds held): 0.5 s held gives
	 * 3 s, 2 s held gives 6 s.
	 */
	private static final float SPECIAL_TIME_RAIN_TRIGGER_FACTOR = 3f;
	private static final float SPECIAL_TIME_RAIN_TRIGGER_MINIMUM = 3f;

	/**
	 * delayWarning postpones an overdue warning by 0.25 to 1 s from now.
	 */
	private static final float SPECIAL_TIME_DELAY_CONSTANT = 0.25f;
	private static final float SPECIAL_TIME_DELAY_VARIATION = 0.75f;
	public static float SPLIT_TIME_RESET = 1f;
	public static float SPLIT_TIME_RESET_COUNTER = 1f;
	public static float SPLIT_TIME_TO_COMPLETE_MAX = 0.75f;
	public static float SPLIT_TIME_TO_COMPLETE_MIN = 0f;
	public static float SPLIT_MOVE_DISTANCE_MIN = 1.5f;
	public static int SPLIT_DIRECTION_CHANGES_MIN = 2;
	
	/**
	 * Row count of the split and drag buffers and the number of strokes kept by the shake
	 * detector.
	 */
	private static final int SPLIT_DIRECTIONS = 3;
	private static final float SPLIT_MAX_DIRECTION_TIME = 0.2f;
	/**
	 * A stroke shorter than 30 units at a reversal is overwritten instead of counted, so small
	 * jitters never add up to a shake.
	 */
	private static final float SPLIT_MIN_SQ_DISTANCE = 30f*30f; 
	
	/**
	 * A split makes 2 to 4 pieces when the size is at least 4, otherwise exactly 2.
	 */
	public static int SPLITTED_CLOUDS_MIN = 2;
	public static int SPLITTED_CLOUDS_MAX = 4;
	
	/**
	 * Seconds between mud props spawned under a rain cloud: 2.5 to 7.5.
	 */
	private static final float TIME_RAIN_SPAWN_CONSTANT = 2.5f;
	private static final float TIME_RAIN_SPAWN_VARIATION = 5f;
	
	/**
	 * State values for mState; setState moves between them and calls the leave and enter hooks.
	 */
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_IDLE = 1;
	private static final int STATE_CARRIED = 2;
	private static final int STATE_TAPPED = 3;
	
	/**
	 * A tapped cloud held still for more than 0.3 s starts its special.
	 */
	private static final float TAP_TIME_TO_TRIGGER = 0.3f;
	
	/**
	 * Seconds after spawning before a cloud may collect or resolve merge partners.
	 */
	public static float MIN_TIME_TO_COLLIDE = 2.5f;
	/**
	 * Clamp for the horizontal fling speed computed on release, in units per second.
	 */
	public static float MAX_DRAG_SPEED = 6000f;
	
	/**
	 * Horizontal per-frame movement above which a held cloud leans.
	 */
	private static final float MOVING_FRAME_DISTANCE_MIN = 1f;

	// Row indices of the split and drag buffers
	private static final int X = 0;
	private static final int Y = 1;
	private static final int T = 2;
	
	/**
	 * Authoritative position while idle; while carried, updateDrag moves mScreenPos and converts
	 * it back into this field.
	 */
	public CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	public CGGeometry.CGPoint mScreenPos = new CGGeometry.CGPoint();
	public CGGeometry.CGPoint mScreenTarget = new CGGeometry.CGPoint();
	
	/**
	 * One of the STATE_ constants; change it only through setState so the hooks and mTimeInState
	 * reset run.
	 */
	private int mState = 0;
	/**
	 * Reset to 0 by setState; used for the tap trigger delay, the rain duration and USER_DELAY in
	 * merge rules.
	 */
	private float mTimeInState = 0f;
	public float mSpeedX;
	public float mSpeedY;
	private float mAccelerationX;
	private float mAccelerationY;
	public float mWindFactor = 0.075f;
	/**
	 * Clock for every timer field below (warning, special, trigger end, sound time); it is saved
	 * and restored, so those times survive a reload.
	 */
	private float mTimeInExistence;
	/**
	 * Random 0..99990 chosen in the constructor; passed to getDefaultFrame to pick the cloud's
	 * look and saved so a loaded cloud looks the same.
	 */
	private int mVariation;
	/**
	 * The special time is the warning time plus 3 s for categories 8 and 16, and equal to it for
	 * other categories (calculateSpecialTime).
	 */
	private float mTimeNextWarning;
	private float mTimeNextSpecial;
	/**
	 * Set while a special (rain or lightning) is active; cleared by the trigger-end paths, and
	 * onTap clears it for categories other than 8 and 16.
	 */
	private boolean mTriggered;
	//For lightning, the trigger end is the moment of impact
	private float mTimeTriggerEnd;
	/**
	 * Read by onCollide to skip merges; resetSplitValues sets it back to true when carrying ends.
	 */
	private boolean mMergable = true;
	/**
	 * Set when another cloud absorbs this one or the cloud is seized; it refuses taps and skips
	 * resolveCollision.
	 */
	private boolean mConsumed = false;
	private HapticPlayer mHapticLoop = null;
	/**
	 * RIGHT counts lean frames up and LEFT counts them down; the BOUNCE_BACK states overshoot past
	 * 0 and swing back before STANDING.
	 */
	private final int FRAME_STATE_STANDING = 0;
	private final int FRAME_STATE_RIGHT = 1;
	private final int FRAME_STATE_RIGHT_BOUNCE_BACK = 2;
	private final int FRAME_STATE_LEFT = 3;
	private final int FRAME_STATE_LEFT_BOUNCE_BACK = 4;


	
	/** scene position to get back to, when the drag has ended */
	private CGGeometry.CGPoint mScreenPositionBeforeDrag = new CGGeometry.CGPoint();
	
	/**
	 * Finger movement since the last state update; touchDragBy adds to it and updateDrag or onTap
	 * resets it.
	 */
	private float mCurrentDragX = 0f;
	private float mCurrentDragY = 0f;
	/**
	 * Horizontal movement since the last frame pick, including camera shifts from
	 * forcePositionUpdate; calculateMovingFrames zeroes it.
	 */
	private float mMoveX = 0f;
	/**
	 * Total finger offset since the tap; added to mScreenPositionBeforeDrag to give the carried
	 * screen position.
	 */
	private CGGeometry.CGPoint mDragVec = new CGGeometry.CGPoint();

	/**
	 * Signed lean frame index passed to getMovingFrame; while held it stays within -3..3.
	 */
	private int mMovingFrameCount = 0;
	
	//Saves if the cloud is currently held by the player
	private boolean mHeld = false;
	
	/**
	 * After a frame change the next one waits 0.05 s.
	 */
	private float mTimeTillNextFrame = 0f;
	/**
	 * Filled by CloudGraphics.fillAnimationMap; this class looks up tags 2 (warning), 3
	 * (lightning), 4 (flash) and 5 (rain).
	 */
	private SparseArray<CloudGraphics.CloudAnimation> mAnimMap = new SparseArray<CloudGraphics.CloudAnimation>();
	/**
	 * The flash sprite sits inside mExtraNode, so the node can be rotated and scaled toward a
	 * lightning rod while the sprite runs its own animation.
	 */
	private CCSprite mExtraSprite = null;
	private CCNode mExtraNode = null;

	/**
	 * Chunk handle from the sky collision checker; each positionUpdate returns the new one, and
	 * cleanup passes the last one to remove.
	 */
	private CollisionChecker.CollisionInfo mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;
	
	/**
	 * Nearest cloud found by onCollide during the collision pass; resolveCollision acts on it and
	 * then clears both fields.
	 */
	private ICollisionObject mCollider = null;
	private float mColliderDistanceSquare = Float.MAX_VALUE;
	
	/** Screen offset of the sky layer. */
	public final float mOffsetY;
	
	/**
	 * 40% of the current frame width, e.g. width 200 gives radius 80 and square radius 6400;
	 * spawnAt and resetFrame recompute it.
	 */
	private float mRadius;
	private float mSquareRadius;
	/**
	 * Starts at 0 and is only raised by fadeInShadow for clouds not created by the pasture.
	 */
	private int mShadowOpacity;
	
	/**
	 * When false, spawnAt plays the bounce and update fades the shadow in.
	 */
	public boolean createdByPasture = true;
	
	/**
	 * Depth-based scale from forceScaleUpdate; it also scales the shadow offset and the rain
	 * drift.
	 */
	private float mScaleFactor = SCALE_FACTOR_FRONT;
	/**
	 * Per-category factor set by forceShadowScaleUpdate; 84 times it gives the collision shadow
	 * and mud spawn radius.
	 */
	private float mShadowScale = SHADOW_SCALE_THUNDER_CLOUD;
	/**
	 * Countdown to the next mud prop while raining.
	 */
	private float mTimeNextRainSpawn = 0f;
	private boolean mRainQualityLow = false;
	
	/**
	 * Rows X, Y and T; each column holds one shake stroke (summed movement and start time).
	 */
	private float[][] mSplitBuf = new float[SPLIT_DIRECTIONS][SPLIT_DIRECTIONS];
	/**
	 * Index of the current stroke in mSplitBuf, or -1 when no stroke has started.
	 */
	private int mSplitCurrentIndex = -1;
	/**
	 * Scratch point shared by position, rain and split code; its contents are only meaningful
	 * within a single call.
	 */
	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	
	/** Supplies the frames and animations of the cloud */
	CloudGraphics mFrameSupply;
	/**
	 * False while a lightning strike runs; it blocks lean frames, shake checks and the
	 * tap-to-carry check.
	 */
	private boolean mMayMove = true;
	/**
	 * Largest and smallest per-second horizontal drag speeds of the current hold; onRelease resets
	 * them to 0.
	 */
	private float mMaxDragX = 0f;
	private float mMinDragX = 0f;

	/**
	 * Rod chosen when the flash starts; triggerEnd strikes it instead of the ground and then
	 * clears it.
	 */
	ItemLightningRod mLightningRod = null;
	
	/**
	 * Animation tags currently running; animationReset stops each one by tag and empties the set.
	 */
	private HashSet<Integer> mAnimRunning = new HashSet<Integer>();
	/**
	 * Latest one-shot sound; updateSounds drops the reference when it has finished fading or 5 s
	 * after mSoundTime.
	 */
	private AbstractAudioPlayer mSound = null;
	private float mSoundTime = 0f;
	
	/**
	 * Ring buffer of the last 10 frames: rows X and Y hold drag deltas and row T holds the frame
	 * time; calculateDragEndSpeed reads it.
	 */
	private float[][] mDragLog = new float[SPLIT_DIRECTIONS][10];
	private int mDragLogIndex = 0;
	
	private AbstractAudioPlayer mWindLoop = null;
	private AbstractAudioPlayer mRainLoop = null;
	private boolean mIsRaining = false;
	private ParticleEmitterTrailing mRainEmitter = null;
	/**
	 * Holds the size and size category and the satellite sprites; most category switches in this
	 * class read it.
	 */
	private CloudSprite mCloudView;

	/**
	 * Finger delta of the current frame, used by the shake check and to pick the pull direction;
	 * resolveDrag clears it every frame.
	 */
	private CGGeometry.CGPoint mLastDrag;
	/**
	 * Fling speed set on release; updateIdleMovement lets it decay toward the wind speed.
	 */
	private CGGeometry.CGPoint mDragSpeed;
	/**
	 * Current FRAME_STATE_ value of the lean animation.
	 */
	private int mMovingState;
	

	
	/**
	 * Represents the cloud position and cloud speed data of a cloud sprite in world space
	 */
	public Cloud(PastureScene aScene, CloudGraphics aSupply) {
		super();
		mScene = aScene;
		mFrameSupply = aSupply;
		
		// Cache the sky's screen offset
		mOffsetY = aScene.getSkyScreenOffsetY();
		mCloudView = new CloudSprite(this, mScene);
		mLastDrag = new CGGeometry.CGPoint();
		mLastDrag.set(0f, 0f);
		mDragSpeed = new CGGeometry.CGPoint();
		mDragSpeed.set(0f, 0f);
		mMovingState = 0;
		// Random look index in 0..99990.
		mVariation = aScene.random.nextInt(99990 + 1);
	}	
		
	@Override
	public boolean isSolid() {
		return true;
	}

	/**
	 * Turns a warning time into a special time: for categories 8 and 16 a warning at 12.4 gives
	 * 15.4, and other categories keep 12.4.
	 */
	private float calculateSpecialTime(float aTime) {
		float tmpTime = aTime;
		switch (mCloudView.getSizeCategory()){
			case 8:
				tmpTime += SPECIAL_TIME_RAIN_WARNING;
				break;
			case 16:
				tmpTime += SPECIAL_TIME_LIGHTNING_WARNING;
				break;
			default:
				break;
		}
		return tmpTime;
	}
	
	public int getSize() {
		return mCloudView.getSize();
	}
	
	public int getSizeCategory() {
		return mCloudView.getSizeCategory();
	}
	
	/**
	 * Initializes all values. Needs to be called before the object can be used
	 */
	public void spawnAt(float aGlobalX, float aGlobalY, final int aSize) {
		// mCloudView does not have the size yet, so the category is taken from aSize directly.
		final CCSpriteFrame mainFrame = mFrameSupply.getDefaultFrame(mCloudView.getSizeCategory(aSize), mVariation);
		initWithSpriteFrame(mainFrame);
		
		mShadowSprite = CCSprite.spriteWithSpriteFrame(mFrameSupply.getCloudShadow());
		mShadowSprite.setAnchorPoint(0.5f, 1f);
		mShadowSprite.setColor(new CCTypes.ccColor3B(0, 0, 0));
		mShadowSprite.setOpacity(SHADOW_MAX_OPACITY);
		mShadowSprite.setOpacityModifyRGB(true);
		// Shadow opacity starts at the maximum here; clouds not created by the pasture fade it in
		// again from mShadowOpacity 0.
		mScene.addChild(mShadowSprite, mScene.getShadowLayerZ());

		mCloudView.setSize(aSize);
		mScene.generalTracker.addCloudBySizeCategory(mCloudView.getSizeCategory());
		float tWindSpeed = mScene.getWindSpeed();
		// Start speed is 0.75 to 1.25 times the wind, e.g. wind 20 gives 15 to 25.
		mSpeedX = mScene.random.nextFloat()*tWindSpeed*0.5f + 0.75f*tWindSpeed;
		mAccelerationX = (0.25f + mScene.random.nextFloat()*0.5f);	

		mAccelerationY = (0.1f + mScene.random.nextFloat()*0.2f);

		mState = STATE_IDLE;
		setAnchorPoint(0.5f, 0f);
		mWorldPosition.set(aGlobalX, aGlobalY);
		// Radius needs the frame set by initWithSpriteFrame above, and the collision shadow needs
		// the radius.
		mRadius = this.contentSize().width*0.4f;
		mSquareRadius = mRadius*mRadius;
		mCollisionShadow = new Shadow(mScene, mRadius);
				
		mTimeInExistence = 0f;
		// Must follow the creation of both shadows, because doPositionUpdate moves them.
		forcePositionUpdate();
		
		animationInit();
		mExtraSprite = CCSprite.spriteWithSpriteFrame(mFrameSupply.getLightningFlashFrame());
		mExtraNode = CCNode.node(CCNode.class);
		mExtraNode.addChild(mExtraSprite);
		addChild(mExtraNode, 1);
		mExtraSprite.setVisible(false);

		// Schedules the first warning and special from the new size category.
		resetWarning();
		if (!createdByPasture) {
			startBounce();
		}
	}
	
	/**
	 * Adds round(100 × delta) per frame and only pushes the value to the sprite while it is at
	 * most SHADOW_MAX_OPACITY.
	 */
	private void fadeInShadow(float aDelta) {
		mShadowOpacity += Math.round(OPACITY_GAIN_FACTOR*aDelta);
		if (mShadowOpacity  <= SHADOW_MAX_OPACITY){
			mShadowSprite.setOpacity(mShadowOpacity);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
	}

	/**
	 * onRelease runs before the update is unscheduled, so a carried cloud leaving the scene drops
	 * back to idle and its haptic loop stops.
	 */
	@Override
	public void onExit() {
		super.onExit();
		onRelease();
		unscheduleUpdate();
	}

	private PastureScene mScene;
	
	
	@Override
	public void cleanup() {
		super.cleanup();
		mScene.collisionCheckerSky.remove(this, mCurrentWorldChunk, 0);
		mCollisionShadow.disappear();
		mShadowSprite.removeFromParentAndCleanup(true);
		if (mRainLoop != null) {
			mRainLoop.pause();
			mRainLoop.stop();
		}
		if (mWindLoop != null) {
			mWindLoop.pause();
			mWindLoop.stop();
		}
		mRainLoop = null;
		mWindLoop = null;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mScreenPos;
	}

	/** Called when a drag action has just ended */
	@Override
	public void onRelease() {
		if (mHapticLoop != null) {
			mHapticLoop.stop();
			mHapticLoop = null;
		}
		// Only a carried cloud gets a fling speed here; a tapped cloud notices the release itself
		// in updateTapped through mHeld.
		if (mHeld) {
			this.mHeld = false;
			mMaxDragX = 0f;
			mMinDragX = 0f;
			forceScaleUpdate();
			switch (mState){
				case STATE_CARRIED:
					// Pushes back an overdue warning so a special does not fire the moment the
					// cloud is dropped.
					delayWarning();
					setState(STATE_IDLE);
					calculateDragEndSpeed();
					break;
			}
		}
	}
	
	@Override
	public void touchDragBy(float aDiffX, float aDiffY) {	
			if (mHeld){
				mCurrentDragX += aDiffX;
				mCurrentDragY += aDiffY;
				mMoveX += aDiffX;
				mLastDrag.x += aDiffX;
				mLastDrag.y += aDiffY;
			}
	}
	
	/** Updates every position value according to an extern update to Cloud's world position */
	@Override
	public void forcePositionUpdate() {
		// While held and movable, the screen position follows the finger, so a camera shift only
		// feeds mMoveX for the lean frames and does not move the sprite.
		if (mHeld && mMayMove) {
			mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mPointBuf);
			mPointBuf.y += mScene.getSkyScreenOffsetY();
			mMoveX += mScreenPos.x-mPointBuf.x;
		} else {
			mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mScreenPos);
			mScreenPos.y += mScene.getSkyScreenOffsetY();
			
			doPositionUpdate();
		}
	}
	
	/** Updates every position value according to internal information (e.g. after a drag) */
	private void doPositionUpdate() {
		// General cloud sprite
		setPosition(mScreenPos.x, mScreenPos.y + CLOUD_GRAPHIC_OFFSET_Y);
		// Shadow
		mShadowSprite.setPosition(mScreenPos.x, mScreenPos.y - mOffsetY + 1 + ADDITIONAL_SHADOW_OFFSET*mScaleFactor);
		// Sky collision (clouds etc.)
		mCurrentWorldChunk = mScene.collisionCheckerSky.positionUpdate(this, mCurrentWorldChunk, 0);
		
		
		// Only clouds of size 4 or more drive the ground collision shadow. The shadow circle has
		// radius 84 × mShadowScale and is centred radius/4 minus 10 above the cloud's world y;
		// e.g. scale 0.85 gives radius 71.4.
		if (mCloudView.getSize()>=4){
			float radius = 84f*mShadowScale;
			// Actual shadow
			mCollisionShadow.setRadius(radius);
			mCollisionShadow.updatePosition(mWorldPosition.x, mWorldPosition.y+ADDITIONAL_SHADOW_OFFSET-radius/4);
		}
	}
	
	/** Updates every changed values that belong to the sprite's scale, e.g. during a position change */
	public void forceScaleUpdate(){
		// Draw order is -round(y), so clouds deeper on the pasture (larger y) are drawn behind
		// nearer ones.
		float depth = mWorldPosition.y;
		mScene.reorderChild(this, -Math.round(depth));

		mScaleFactor = SCALE_FACTOR_FRONT;
		mScaleFactor -= SCALE_FACTOR_DEPTH_INFLUENCE * depth / mScene.getPastureHeight();
		setScale(mScaleFactor);
		// Shadow scale
		forceShadowScaleUpdate(mScaleFactor);
	}
	
	/** Updates the depth order and the shadow scale, keeping the current main sprite scale */
	public void forceShadowScaleUpdate(){
		// Like forceScaleUpdate but keeps the current sprite scale, e.g. after a merge changes the
		// size.
		float depth = mWorldPosition.y;
		mScene.reorderChild(this, -Math.round(depth));
		forceShadowScaleUpdate(mScaleFactor);
	}
	
	/**
	 * Shadow scale by category: 1 → 0.2, 2 → 0.2 + 0.1·size, 4 → 0.6 + 0.05·size, 8 → 0.8 +
	 * 0.05·(size-4), 16 → 0.8, any other → 1. For category 8 with size 6 that is 0.9, then
	 * multiplied by the depth scale.
	 */
	public void forceShadowScaleUpdate(float aScaleFactor) {
		float shadowScale = 1f;
		final int size = mCloudView.getSize();
		switch(mCloudView.getSizeCategory()) {
			case 1:
				shadowScale = 0.2f;
				break;
			case 2:
				shadowScale = 0.2f+0.1f*size;
				break;
			case 4:
				shadowScale = 0.6f+size*0.05f;
				break;
			case 8:
				shadowScale = 0.8f+(size-4)*0.05f;
				break;
			case 16:
				shadowScale = 0.8f;
				break;
		}
		mShadowScale = shadowScale;
		mShadowSprite.setScaleX(aScaleFactor*shadowScale);
		mShadowSprite.setScaleY(aScaleFactor*shadowScale);
	}
	
	/** Called once per frame to update the cloud */
	@Override
	public void update(float aDelta) {
		// Order matters: resolveCollision reads mLastDrag before resolveDrag clears it, and
		// updateFrames uses mMoveX before the state update adds new movement.
		mTimeInState += aDelta;
		
		mTimeInExistence += aDelta;
		if (mShadowOpacity < SHADOW_MAX_OPACITY && !createdByPasture) {
			fadeInShadow(aDelta);
		}
		resolveCollision(aDelta);
		resolveDrag(aDelta);
		updateSounds();
		if (mMayMove) {
			updateFrames(aDelta);
		}
		updateStateBased(aDelta);
		mCloudView.update(aDelta, 0f, 0f);
		updateRain(aDelta);
	}

	/**
	 * A loop reporting fade state 3 is stopped and dropped; the one-shot reference is also dropped
	 * after 5 s of existence.
	 */
	private void updateSounds() {
		if (mRainLoop != null) {
			mRainLoop.updateSoundFadeOut();
			mRainLoop.updateSoundPosition();
			if (mRainLoop.getFade() == 3) {
				mRainLoop.stop();
				mRainLoop = null;
			}
		}
		if (mWindLoop != null) {
			mWindLoop.updateSoundFadeOut();
			mWindLoop.updateSoundPosition();
			if (mWindLoop.getFade() == 3) {
				mWindLoop.stop();
				mWindLoop = null;
			}
		}
		if (mSound != null) {
			mSound.updateSoundFadeOut();
			mSound.updateSoundPosition();
			if (mSound.getFade() == 3 || mTimeInExistence-mSoundTime>5f) {
				mSound = null;
			}
		}
	}

	/**
	 * A cloud without a parent stops raining at once.
	 */
	private void updateRain(float aDelta) {
		if (parent_==null) {
			if (mIsRaining) {
				rainStop();
				mIsRaining = false;
			}
			return;
		}
		if (mIsRaining) {
			mTimeNextRainSpawn -= aDelta;
			
			// Spawns a mud prop each time the random 2.5 to 7.5 s countdown runs out.
			if (mTimeNextRainSpawn <= 0) {
				mTimeNextRainSpawn = TIME_RAIN_SPAWN_CONSTANT+TIME_RAIN_SPAWN_VARIATION*mScene.random.nextFloat();
				rainSpawnProp(aDelta);
			}
			// Switching low effects retunes the emitter so its capacity fills over one particle
			// life, e.g. 20 particles with a 2 s life emit 10 per second.
			if (!mRainQualityLow && mScene.lowEffects) {
				mRainQualityLow = true;
				mRainEmitter.setTotalParticles(20);
				mRainEmitter.setEmissionRate(20f/mRainEmitter.life());
			} else if (mRainQualityLow && !mScene.lowEffects) {
				mRainQualityLow = false;
				mRainEmitter.setTotalParticles(65);
				mRainEmitter.setEmissionRate(65f/mRainEmitter.life());
			}
			
			// rainStart unscheduled the emitter, so it advances only here; resetting the x change
			// afterwards limits the drift from rainAdjustBy to one frame.
			mRainEmitter.update(aDelta);
			mRainEmitter.setNextChangeX(0f);
			// Raining ends once the special is over and the last particle is gone, or at once if
			// the cloud is no longer category 8 while still emitting.
			if (!mTriggered && mRainEmitter.particleCount()==0) {
				mIsRaining = false;
			} else if (mCloudView.getSizeCategory()!=8 && mRainEmitter.active()) {
				rainStop();
				mIsRaining = false;		
			}
		}
	}

	/**
	 * Skips clouds more than one radius past either pasture edge; otherwise asks the map generator
	 * for a free point inside the shadow circle and places a mud prop there that has already been
	 * rained on.
	 */
	private void rainSpawnProp(float aDelta) {
		if (mWorldPosition.x < -mRadius || mWorldPosition.x > mScene.getPastureWidth() + mRadius) {
			return;
		}
		float radius = 84f*mShadowScale;
		float shadowX = mWorldPosition.x;
		float shadowY = mWorldPosition.y+ADDITIONAL_SHADOW_OFFSET-radius/4;
		if (mScene.getMapGenerator().makeBestPropPoint(shadowX, shadowY, radius, mPointBuf)) {
			shadowX = mPointBuf.x;
			shadowY = mPointBuf.y;
			PropSprite prop = new PropSprite(mScene);
			ProtoProp model = new MudProp(prop);
			prop.spawnAt(shadowX, shadowY, model);
			model.rain(-1f);
			mScene.addProp(prop);
		}
	}

	/**
	 * Categories 1 and 2 never lean. mMoveX is only consumed when the 0.05 s hold has run out, so
	 * movement made during the hold adds up.
	 */
	private void updateFrames(float aDelta) {
		if (mTimeTillNextFrame > 0f) {
			mTimeTillNextFrame -= aDelta;
		} else {
			final int sizeCat = mCloudView.getSizeCategory();
			if (sizeCat == 1 || sizeCat == 2) {
				return;
			}
			int oldFrame = mMovingFrameCount;
			calculateMovingFrames();
			CCSpriteFrame frame = mFrameSupply.getMovingFrame(sizeCat, mMovingFrameCount);
			if (oldFrame != mMovingFrameCount) {
				setDisplayFrame(frame);
				mTimeTillNextFrame = 0.05f;
			}
		}
	}

	/**
	 * The lean limit comes from this frame's |mMoveX|: above 10 → 3, above 5 → 2, above 1 → 1,
	 * else 0. While held, moving left (negative) raises the count toward the limit in state RIGHT,
	 * and moving right lowers it.
	 */
	private void calculateMovingFrames() {
		final int maxFrameCount;
		final float absCurrentDragX = Math.abs(mMoveX);
		if (absCurrentDragX > 10f) {
			maxFrameCount = 3;
		} else if (absCurrentDragX > 5f) {
			maxFrameCount = 2;
		} else if (absCurrentDragX > MOVING_FRAME_DISTANCE_MIN) {
			maxFrameCount = 1;
		} else {
			maxFrameCount = 0;
		}
		boolean bounceBack = true;
		if (mHeld) {
			if (mMoveX < -MOVING_FRAME_DISTANCE_MIN) {
				mMovingState = FRAME_STATE_RIGHT;
				bounceBack = false;
				if (mMovingFrameCount < maxFrameCount) {
					++mMovingFrameCount;
				}
			} else if (mMoveX > MOVING_FRAME_DISTANCE_MIN) {
				mMovingState = FRAME_STATE_LEFT;
				bounceBack = false;
				if(mMovingFrameCount > -maxFrameCount) {
					--mMovingFrameCount;
				}
			}
		}
		// When not leaning, the count swings back: from 3 in RIGHT with limit 0 it goes 2, 1, 0,
		// -1, then RIGHT_BOUNCE_BACK brings it to 0 and STANDING. With limit 1 it snaps to 0
		// without overshoot.
		if (bounceBack) {
			switch(mMovingState) {
				case FRAME_STATE_STANDING:
					break;
				case FRAME_STATE_RIGHT:
					--mMovingFrameCount;
					if (maxFrameCount == 1) {
						if (mMovingFrameCount <= 0) {
							mMovingState = FRAME_STATE_STANDING;
							mMovingFrameCount = 0;
						}
					} else if (mMovingFrameCount < 0) {
						mMovingState = FRAME_STATE_RIGHT_BOUNCE_BACK;
					}
					break;
				case FRAME_STATE_RIGHT_BOUNCE_BACK:
					++mMovingFrameCount;
					if (mMovingFrameCount >= 0) {
						mMovingState = FRAME_STATE_STANDING;
					}
					break;
				case FRAME_STATE_LEFT:
					++mMovingFrameCount;
					if (maxFrameCount == 1) {
						if (mMovingFrameCount >= 0) {
							mMovingState = FRAME_STATE_STANDING;
							mMovingFrameCount = 0;
						}
					} else if (mMovingFrameCount > 0) {
						mMovingState = FRAME_STATE_LEFT_BOUNCE_BACK;
					}
					break;
				case FRAME_STATE_LEFT_BOUNCE_BACK:
					--mMovingFrameCount;
					if (mMovingFrameCount <= 0) {
						mMovingState = FRAME_STATE_STANDING;
					}
					break;
			}
		}
		mMoveX = 0;
	}

	private void updateStateBased(float aDelta) {
		switch (mState) {
			case STATE_IDLE:
				updateIdleMovement(aDelta);
				updateIdleTrigger(aDelta);
				break;
			case STATE_CARRIED:
				updateDrag(aDelta);
				break;
			case STATE_TAPPED:
				updateTapped(aDelta);
				break;
			case STATE_UNKNOWN:
				break;
		}
	}

	private void updateIdleTrigger(float aDelta) {
		// Active special whose end time has passed: end it and restore the default frame.
		if (mTriggered && mTimeInExistence>mTimeTriggerEnd) {
			mTriggered = false;
			triggerEnd();
			animationReset();
		} else if(mTriggered && Float.isInfinite(mTimeTriggerEnd)) {
			if (mCloudView.getSizeCategory()==8) {
				mTimeTriggerEnd = mTimeInExistence+9f+mScene.random.nextFloat()*2f;
			}
			else {
				mTriggered = false;
				resetWarning();
			}
		} else if (!mTriggered && mTimeInExistence>mTimeNextSpecial) {
			mTriggered = true;
			mTimeTriggerEnd = Float.POSITIVE_INFINITY;
			triggerStart(false);
			if(Float.isInfinite(mTimeTriggerEnd)) {
				if (mCloudView.getSizeCategory()==8) {
					mTimeTriggerEnd = mTimeInExistence+9f+mScene.random.nextFloat()*2f;
				}
				else {
					mTriggered = false;
					resetWarning();
				}
			}
		} else if (!mTriggered && mTimeInExistence>mTimeNextWarning) {
			// animation only (for now)
			int tag = -1;
			// Warning phase: category 16 uses warning tag 2 with thunder sounds and a haptic loop,
			// other categories keep tag -1 and no sounds. mAnimRunning makes it start only once
			// per warning.
			int[] sounds = null;
			switch(mCloudView.getSizeCategory()) {
				case 16:
					tag = 2;
					sounds = Sounds.LIST_THUNDER;
					break;
				}
			CloudGraphics.CloudAnimation anim = mAnimMap.get(tag);
			if (anim != null && !mAnimRunning.contains(tag)) {
				anim.start(this);
				mAnimRunning.add(tag);
				if (sounds != null) {
					mHapticLoop = HapticPlayer.createWithEffectId(108, 2, 0f);
					mHapticLoop.play();
					mSound = Sounds.getInstance().playSoundRandom(sounds, false, this, 0.75f, 0, 40);
					mSoundTime = mTimeInExistence;
				}
			}
		}
	}

	/**
	 * Counts quick reversals of the finger. Per-frame deltas with a non-negative dot product
	 * extend the current stroke, and a negative dot product is a reversal. A reversal that ends
	 * the third stroke splits the cloud, e.g. right 40, left 40, right 40 and then a leftward move
	 * gives splitCloud(-1).
	 */
	private void checkSplitShake(float aDelta) {
		float xDiff = mLastDrag.x;
		float yDiff = mLastDrag.y;
		if (xDiff == 0f && yDiff == 0f) {
			// no movement
			return;
		}
		// The first movement opens stroke 0 at the current time.
		if (mSplitCurrentIndex==-1){
			mSplitBuf[X][0] = xDiff;
			mSplitBuf[Y][0] = yDiff;
			mSplitBuf[T][0] = mTimeInExistence;
			mSplitCurrentIndex = 0;
		} else {
			float xPrev = mSplitBuf[X][mSplitCurrentIndex];
			float yPrev = mSplitBuf[Y][mSplitCurrentIndex];
			float scalarProduct = xDiff*xPrev+yDiff*yPrev;
			float squareLengthPrev = xPrev*xPrev+yPrev*yPrev;
			// Reversal: a previous stroke shorter than 30 units is replaced by the new movement,
			// otherwise a new stroke starts, and on the third stroke it splits.
			if (scalarProduct < 0) {
				//Direction reversed
				if (squareLengthPrev<SPLIT_MIN_SQ_DISTANCE) {
					//Neglect the step
					mSplitBuf[X][mSplitCurrentIndex] = xDiff;
					mSplitBuf[Y][mSplitCurrentIndex] = yDiff;
					mSplitBuf[T][mSplitCurrentIndex] = mTimeInExistence;
				}
				else {
					if (mSplitCurrentIndex>=2) {
						//Shake recognized! Reset and branch
						mSplitCurrentIndex = -1;
						splitCloud(Math.signum(xDiff));
					}
					else {
						++mSplitCurrentIndex;
						mSplitBuf[X][mSplitCurrentIndex] = xDiff;
						mSplitBuf[Y][mSplitCurrentIndex] = yDiff;
						mSplitBuf[T][mSplitCurrentIndex] = mTimeInExistence;
					}
				}
			}
			else {
				//Reset when time since the last direction change was too long
				if (mSplitCurrentIndex>0 && mTimeInExistence-mSplitBuf[T][mSplitCurrentIndex]>SPLIT_MAX_DIRECTION_TIME) {
					// If a later stroke has run longer than 0.2 s since it started, the shake is
					// too slow, so that stroke becomes the new stroke 0 and counting starts over.
					mSplitBuf[X][0] = mSplitBuf[X][mSplitCurrentIndex]+xDiff;
					mSplitBuf[Y][0] = mSplitBuf[Y][mSplitCurrentIndex]+yDiff;
					mSplitBuf[T][0] = mSplitBuf[T][mSplitCurrentIndex];
					mSplitCurrentIndex = 0;
				} else {
					mSplitBuf[X][mSplitCurrentIndex] += xDiff;
					mSplitBuf[Y][mSplitCurrentIndex] += yDiff;
				}
				
			}
		}
	}
	
	

	private void updateTapped(float aDelta) {
		// The finger offset includes camera scrolling since the tap; a squared offset above 100
		// turns the tap into a carry and undoes the 10% lift.
		if (mHeld && mMayMove) {
			mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mPointBuf);
			mPointBuf.y += mScene.getSkyScreenOffsetY();
			final float dx = mScreenPos.x-mPointBuf.x+mCurrentDragX;
			final float dy = mScreenPos.y-mPointBuf.y+mCurrentDragY;
			if (dx*dx + dy*dy > DRAG_DISTANCE_MIN) {
				setScale(mScaleFactor);
				setState(STATE_CARRIED);
				stopHapticLoop();
				return;
			}
		}

		// Holding a tapped cloud for 0.3 s starts its special; a rain cloud then spawns its first
		// mud within at most 2.9 s.
		if (mTimeInState > TAP_TIME_TO_TRIGGER && !mTriggered) {
			mTriggered = true;
			mTimeTriggerEnd = Float.POSITIVE_INFINITY;
			triggerStart(true);
			if (mCloudView.getSizeCategory()==8) {
				mTimeNextRainSpawn = Math.min(mTimeNextRainSpawn, 2.9f);
			}
		} else if(mTriggered && mTimeInExistence > mTimeTriggerEnd){
			mHeld = false;
			forceScaleUpdate();
			triggerEnd();
			mTriggered = false;
			setState(STATE_IDLE);
		} else if (mTriggered && Float.isInfinite(mTimeTriggerEnd)) {
			if (!mHeld) {
				if (mCloudView.getSizeCategory()==8) {
					mTimeTriggerEnd = mTimeInExistence+Math.max(SPECIAL_TIME_RAIN_TRIGGER_MINIMUM, mTimeInState*SPECIAL_TIME_RAIN_TRIGGER_FACTOR);
				}
				else {
					triggerEnd();
				}
				setState(STATE_IDLE);
			}
		}
	}
	
	/**
	 * Reschedules the warning first so the next special is timed from the end of this one.
	 */
	private void triggerEnd() {
		resetWarning();
		final int sizeCat = mCloudView.getSizeCategory();
		switch(sizeCat) {
			case 8:
				rainStop();
				break;
			case 16:
				mExtraSprite.setVisible(false);
				if (0f < mScreenPos.x && mScreenPos.x < mScene.getViewPortSize().width) {
					mScene.startFadeToWhite();
				}
				// Lightning hits a circle of radius 0.75 × 67.2 = 50.4 centred 16.8 minus 10 above
				// the cloud's world y, unless a rod was chosen at the flash.
				final float tImpactSize = 67.200005f;
				if (mLightningRod != null) {
					mLightningRod.strikeByLightning();
				} else {
					// Two queries of the ground collision checker, types 0 and 1, collect sheep
					// and other objects; every hit shares one lightning id and the scene's maximum
					// charge.
					ArrayList<ICollisionObject> targetsSheep = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y+ADDITIONAL_SHADOW_OFFSET-tImpactSize/4, LIGHTNING_HIT_AREA_FACTOR*tImpactSize, 1.5f, 0);
					final ArrayList<ICollisionObject> targetsOther = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y+ADDITIONAL_SHADOW_OFFSET-tImpactSize/4, LIGHTNING_HIT_AREA_FACTOR*tImpactSize, 1.5f, 1);
					final int lightningID = mScene.requestNextLightningID();
					boolean sheepStruck = false;
					for (ICollisionObject other : targetsOther) {
						if (other instanceof IAlterableObject) {
							((IAlterableObject)other).strikeByLightning(lightningID, mScene.getLightningMaxCharge(), 1);
						}
					}
					for (ICollisionObject sheep : targetsSheep) {
						if (sheep instanceof Sheep) {
							((Sheep)sheep).strikeByLightning(lightningID, mScene.getLightningMaxCharge(), 1);
							sheepStruck = true;
						}
					}
					// When no sheep was hit, a ground effect is spawned below the cloud.
					if (!sheepStruck) {
						mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y-ADDITIONAL_SHADOW_OFFSET, -5f, false, 1, false, 1f);
					}
				}
				mLightningRod = null;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Shows the flash through animation tag 4, plays the lightning sound and haptic, and looks for
	 * a rod within 134.4 world units.
	 */
	private void triggerLightning() {
		mExtraSprite.stopAllActions();
		mExtraSprite.setAnchorPoint(0.5f, 1f);
		
		float scale = 1;
		final float yOff = 30f;
		float xOff = 0f;
		CCSpriteFrame frame = mFrameSupply.getLightningFlashFrame();
		mExtraNode.setPosition(this.contentSize().width/2+xOff, yOff);

		mExtraSprite.setVisible(true);
		mExtraSprite.setDisplayFrame(frame);
		// The flash starts at half width and zero height, anchored at its top, so the animation
		// grows it downward.
		mExtraSprite.setScaleX(scale/2f);
		mExtraSprite.setScaleY(0f);
		CloudGraphics.CloudAnimation anim = mAnimMap.get(4);
		anim.start(mExtraSprite);
		mSound = Sounds.getInstance().playSoundRandom(Sounds.LIST_LIGHTNING, false, this, 0.75f, 0, 90);
		mSoundTime = mTimeInExistence;
		if (mSound != null) {
			mSound.updateSoundPosition();
		}
		stopHapticLoop();
		HapticPlayer.createWithEffectId(81, 7, 0f).play();
		mLightningRod = mScene.getNextLightningRod(mWorldPosition.x, mWorldPosition.y, 134.40001f);
		if (mLightningRod != null) {
			CGGeometry.CGPoint start = new CGGeometry.CGPoint();
			mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, start);
			start.y += mOffsetY;
			CGGeometry.CGPoint target = new CGGeometry.CGPoint();
			mScene.camera.worldToScene(mLightningRod.getWorldPositionX(), mLightningRod.getWorldPositionY(), target);
			target.y += 50f;
			// Rotates the node from the cloud to 50 units above the rod base; a rod straight below
			// gives atan2 = -90°, so the rotation is 90 - 90 = 0 and the flash hangs straight
			// down.
			mExtraNode.setRotation(-(float)(Math.atan2(target.y-start.y, target.x-start.x)*180/Math.PI)-90f);
			final float dx = start.x-target.x;
			final float dy = start.y-target.y;
			final float distance = FloatMath.sqrt(dx*dx+dy*dy);
			// The length scales by distance over the sky offset, so a rod exactly one sky offset
			// away gives scale 1.
			mExtraNode.setScale(distance/mScene.getSkyScreenOffsetY());
			// An aimed flash is drawn behind the cloud (z -1) and an unaimed one in front (z 1).
			reorderChild(mExtraNode, -1);
		} else {
			mExtraNode.setRotation(0f);
			mExtraNode.setScale(1f);
			reorderChild(mExtraNode, 1);
		}
	}
	
	private void stopHapticLoop() {
		if (mHapticLoop != null) {
			mHapticLoop.stop();
			mHapticLoop = null;
		}
	}

	private void updateDrag(float aDelta) {
		final float oldWorldY = mWorldPosition.y;
		// Per-second drag speed extremes, e.g. 12 units in 0.02 s count as 600.
		mMaxDragX = Math.max(mCurrentDragX/aDelta, mMaxDragX);
		mMinDragX = Math.min(mCurrentDragX/aDelta, mMinDragX);
		mDragVec.x += mCurrentDragX;
		mDragVec.y += mCurrentDragY;
		
		// Wind volume target is 4 × delta × drag distance clamped to 0.1..1, e.g. 8 units in 0.016
		// s give 0.512.
		updateWindLoop(Math.max(0.1f, Math.min(1f, 4f*aDelta*FloatMath.sqrt(mCurrentDragX*mCurrentDragX+mCurrentDragY*mCurrentDragY))));
		
		final float oldY = mScreenPos.y;
		// Screen position is the tap origin plus the total offset, with y then clamped to the sky
		// band.
		mScreenPos.set(mDragVec.x + mScreenPositionBeforeDrag.x, mDragVec.y + mScreenPositionBeforeDrag.y);
		
		// Adapt to the sky borders
		mScreenPos.y = Math.max(mScene.getSkyScreenOffsetY(), Math.min(mScreenPos.y, mScene.getSkyScreenOffsetY()+mScene.getSkyHeight()));
		// Replaced by the movement actually made after clamping, so satellites and rain do not
		// move past the border.
		mCurrentDragY = mScreenPos.y-oldY;
		
		if (mIsRaining) {
			rainAdjustBy(-mCurrentDragX/mScaleFactor);
		}
		// Satellites shift by half the opposite movement.
		mCloudView.moveSatellites(-mCurrentDragX/2f, -mCurrentDragY/2f);
		
		mCurrentDragX = 0f;
		mCurrentDragY = 0f;
		// The sky offset is removed before sceneToWorld, as forcePositionUpdate adds it in the
		// other direction.
		mPointBuf.set(mScreenPos.x, mScreenPos.y-mScene.getSkyScreenOffsetY());
		mScene.camera.sceneToWorld(mPointBuf.x, mPointBuf.y, mWorldPosition);
		// Depth order and scale are only recomputed when the rounded world y changes.
		if (Math.round(mWorldPosition.y) != Math.round(oldWorldY)){
			forceScaleUpdate();
		}
		
		stopHapticLoop();

		doPositionUpdate();
	}

	private void updateIdleMovement(float aDelta) {
		boolean shouldSetPosition = true;
		// Adjust current speed to current drag speed
		final float dSpeed = mDragSpeed.x - mScene.getWindSpeed();
		// A fling more than 10 units/s off the wind decays by the size-based friction toward the
		// wind speed (or 0 if the wind points the other way), and while its sign holds it drives
		// mSpeedX.
		if (Math.abs(dSpeed)>10.0f) {
			// slow down (either from fast right or fast left speed)
			if (dSpeed>0){
				mDragSpeed.x = Math.max(Math.max(mScene.getWindSpeed(), 0f), mDragSpeed.x-mCloudView.getFrictionBySize()*aDelta);
				if (mDragSpeed.x > 0){
					mSpeedX = mDragSpeed.x;
				}
			}
			// slow down (either from fast left or fast right speed)
			else if (dSpeed<0){
				mDragSpeed.x = Math.min(Math.min(mScene.getWindSpeed(), 0f), mDragSpeed.x+mCloudView.getFrictionBySize()*aDelta);
				if (mDragSpeed.x < 0){
					mSpeedX = mDragSpeed.x;
				}
			}
		} 
		// Then mSpeedX eases toward the wind by mAccelerationX per second and snaps when within
		// one step: wind 20, speed 19.9, accel 0.5, delta 0.5 gives a step of 0.25, so it snaps to
		// 20.
		if (Math.abs(mSpeedX-mScene.getWindSpeed())<mAccelerationX*aDelta) {
			// equal speeds (within one frame deviation)
			mSpeedX = mScene.getWindSpeed();
		} else if (mSpeedX < mScene.getWindSpeed()) {
			// accelerate right
			mSpeedX += mAccelerationX*aDelta;
		} else if (mSpeedX > mScene.getWindSpeed()) {
			// accelerate left
			mSpeedX -= mAccelerationX*aDelta;
		}
		mWorldPosition.x += mSpeedX*aDelta;
		if (mIsRaining) {
			rainAdjustBy(-mSpeedX*aDelta*mScaleFactor);
		}

		// mSpeedY decays toward 0 by mAccelerationY per second.
		if (Math.abs(mSpeedY) < mAccelerationY*aDelta) {
			mSpeedY = 0;
		}
		if (mSpeedY < 0) {
			mSpeedY += mAccelerationY*aDelta;
		} else if (mSpeedY > 0) {
			mSpeedY -= mAccelerationY*aDelta;
		}
		
		// A cloud more than half a viewport past either pasture edge is removed; a category 16
		// cloud leaving this way reports success 13, and the position update is skipped.
		if (mWorldPosition.x > mScene.getPastureWidth() + mScene.getViewPortSize().width/2f) {
			mScene.removeCloud(this, true);
			shouldSetPosition = false;
			if (mCloudView.getSizeCategory() == 16) {
				mScene.challengeController.addSuccess(13);
			}
		} else if (mWorldPosition.x < -mScene.getViewPortSize().width/2f) {
			mScene.removeCloud(this, true);
			shouldSetPosition = false;
			if (mCloudView.getSizeCategory() == 16) {
				mScene.challengeController.addSuccess(13);
			}
		}
		if (shouldSetPosition) {
			forcePositionUpdate();
		}
	}
	
	@Override
	public boolean onTap(float aScreenX, float aScreenY) {
		boolean allowedTap = true;
		// Refuses taps on a cloud already held or consumed; the return value tells the caller
		// whether the tap was taken.
		if (mHeld || mConsumed) {
			allowedTap = false;
		} else {
			mHeld = true;
			// A category 16 cloud cannot move while its strike runs; categories other than 8 and
			// 16 drop any trigger.
			if (mState != STATE_TAPPED) {
				switch (mCloudView.getSizeCategory()) {
					case 8:
						mMayMove = true;
						break;
					case 16:
						mMayMove = !mTriggered;
						break;
					default:
						mMayMove = true;
						mTriggered = false;
						break;
				}
			}
			// Remembers the drag origin and stops all drift so the cloud stays under the finger.
			mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y);
			mSpeedX = 0;
			mDragSpeed.set(0f, 0f);
			// Only an idle cloud enters the tapped state and is lifted by 10%; a cloud in another
			// state just restarts the drag from here.
			if (mState == STATE_IDLE) {
				mScreenTarget.set(mScreenPositionBeforeDrag);
				setState(STATE_TAPPED);
				mCurrentDragX = 0f;
				mCurrentDragY = 0f;
				mMoveX = 0f;
				// Lift the cloud when it is tapped
				setScale(scaleX()*SCALE_FACTOR_FRONT);
			}
			mLastDrag.set(0f, 0f);
			mDragVec.set(0f, 0f);
		}
		return allowedTap;
	}

	/**
	 * The leave hook sees the old and new state, and mTimeInState is reset before the enter hook
	 * runs.
	 */
	private void setState(int aState) {
		onLeaveState(mState, aState);
		final int oldState = mState;
		mState = aState;
		mTimeInState = 0f;
		onEnterState(oldState, aState);
	}
	
	/**
	 * Leaving carried allows merging again, drops shake progress and fades the wind loop; leaving
	 * tapped restores the frame and movability.
	 */
	private void onLeaveState(int aCurrentState, int aNxtState){
		switch (aCurrentState) {
			case STATE_IDLE:
				break;
			case STATE_CARRIED:
				resetSplitValues();
				fadeOutLoop(mWindLoop);
				break;
			case STATE_TAPPED:
				if(aNxtState != STATE_TAPPED) {
					animationReset();
					mMayMove = true;
				}
				break;
			case STATE_UNKNOWN:
			default:
				break;
		}
	}
	
	
	private void resetSplitValues() {
		mMergable = true;
		mSplitCurrentIndex = -1;
	}
	
	
	/**
	 * Returning to idle with rain active restarts the rain animation tag 5 if it is not running;
	 * entering carried starts the wind loop.
	 */
	private void onEnterState(int aCurrentState, int aNxtState){
		switch(aNxtState){
			case STATE_IDLE:
				if (mTriggered && mCloudView.getSizeCategory() == 8 && !mAnimRunning.contains(5)) {
					mAnimMap.get(5).start(this);
					mAnimRunning.add(5);
				}
				break;
			case STATE_CARRIED:
				startWindLoop();
				break;
			case STATE_TAPPED:
				break;
		}
	}
	
	/**
	 * Animations are stopped through their action tags and the default frame is set back.
	 */
	private void animationReset() {
		for (Integer i : mAnimRunning) {
			stopActionByTag(i);
		}
		mAnimRunning.clear();
		setDisplayFrame(mFrameSupply.getDefaultFrame(mCloudView.getSizeCategory(), mVariation));
	}
	
	private void animationInit() {
		mFrameSupply.fillAnimationMap(mAnimMap, mScene);
	}
	
	/**
	 * Category 8 starts rain with animation 5 (plus a haptic when tapped). Category 16 does
	 * nothing if lightning animation 3 already runs; otherwise it pins the cloud, fires the flash
	 * and sets the end to now plus the animation duration.
	 */
	private void triggerStart(boolean aTapped) {
		int tag = -1;
		boolean durationFix = false;
		switch (mCloudView.getSizeCategory()) {
		case 8:
			if (!mAnimRunning.contains(5)) {
				tag = 5;
			}
			if (aTapped) {
				stopHapticLoop();
				HapticPlayer.createWithEffectId(25, 4, 0f).play();
			}
			rainStart();
			break;
		case 16:
			tag = 3;
			if(mAnimRunning.contains(tag)){
				return;
			} else {
				durationFix = true;
				mMayMove = false;
				triggerLightning();
			}
			break;
		}
		if (tag != -1) {
			animationReset();
			CloudGraphics.CloudAnimation anim = mAnimMap.get(tag);
			if (anim != null) {
				anim.start(this);
				if (durationFix) {
					mTimeTriggerEnd = mTimeInExistence+anim.duration;
				}
				mAnimRunning.add(anim.tag);
			}
		}
	}
	
	/**
	 * Tag 0 stops bounces from stacking: 0.12 s widening by 1.15 and flattening by 0.85, then the
	 * reverse.
	 */
	public void startBounce() {
		if (getActionByTag(0) == null) {
			CCActionInterval.CCScaleBy scaleBy = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.12f, 1.15f, 0.85f);
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleBy, scaleBy.reverse());
			seq.setTag(0);
			runAction(seq);
		}
	}

	@Override
	public CGGeometry.CGSize getSizeOnScreen() {
		return this.contentSize();
	}
	

	@Override
	public float getSquareRadius() {
		return mSquareRadius;
	}

	@Override
	public float getRadius() {
		return mRadius;
	}

	/**
	 * Only records the nearest candidate cloud by squared world distance; resolveCollision merges
	 * or pulls it during the next update.
	 */
	@Override
	public void onCollide(ICollisionObject aObject) {
		if (!mMergable) {
			return;
		}
		if (mTimeInExistence<MIN_TIME_TO_COLLIDE) {
			// After creation, do not collide with things for a while
			return;
		}
		if (aObject == this) {
			return;
		}
		if (aObject instanceof Cloud) {
			Cloud other = (Cloud) aObject;
			//Merging rule: at the scene's size limit, only merge when one of the clouds is held
			if (other.mCloudView.getSizeCategory() >= mScene.flockPermissions.getMaxCloudSizeCategory() && !other.mHeld && !mHeld) {
				return;
			}
			// Never merge thundercloud
			if(other.mCloudView.getSizeCategory() >= 16) {
				return;
			}
			
			CGGeometry.CGPoint xy = aObject.getWorldPosition();
			final float dx = xy.x - mWorldPosition.x;
			final float dy = xy.y - mWorldPosition.y;
			if (mCollider == null) {
				mCollider = aObject;
				mColliderDistanceSquare = dx*dx + dy*dy;
			} else {
				final float dist = dx*dx + dy*dy;
				if (dist < mColliderDistanceSquare) {
					mCollider = aObject;
					mColliderDistanceSquare = dist;
				}
			}
		}
	}
	
	/**
	 * Checks the size limits for a merge: idle clouds use the scene's limit,
	 * held or just moved clouds use the player's limit.
	 */
	private boolean isMergeAllowed(Cloud aOther){
		// Clouds still within USER_DELAY (1 s) of a state change count as just moved. For example,
		// with a scene limit of 8, two long-idle clouds of sizes 8 and 2 stay apart, but holding
		// one of them applies the player limit instead.
		int mySize = mCloudView.getSize();
		int otherSize = aOther.mCloudView.getSize();
		
		boolean isAllowed = true;
		if(mySize >= 16 || otherSize >= 16) {
			return false;
		}
		if (!mHeld && !aOther.mHeld && !(this.mTimeInState < USER_DELAY) && !(aOther.mTimeInState < USER_DELAY)) {
			int sceneMaxSize = mScene.flockPermissions.getMaxCloudSizeCategory();
			if (mySize >= sceneMaxSize || otherSize >= sceneMaxSize) {
				isAllowed = false;
			}
		}
		else {
			int playerMaxSize = mScene.flockPermissions.getMaxCloudSizeByPlayer();
			if (mySize >= playerMaxSize || otherSize >= playerMaxSize) {
				isAllowed = false;
			}
		}
		return isAllowed;
	}
	
	/**
	 * This cloud absorbs the other; a held or consumed partner is never taken, and the candidate
	 * is cleared whether or not anything happened.
	 */
	private void resolveCollision(float aDelta) {
		if (mCollider != null && !mConsumed) {
			if (mCollider instanceof Cloud) {
				final Cloud other = (Cloud) mCollider;
				
				// Both spawn delays are checked again here, because onCollide only checked this
				// cloud's age.
				if (isMergeAllowed(other) && !other.mHeld && !other.mConsumed
						// second check, because this could also be called by the processed cloud (which does not know if the other one just spawned)
						&& mTimeInExistence >= MIN_TIME_TO_COLLIDE && other.mTimeInExistence >= MIN_TIME_TO_COLLIDE) {
					final float dx = other.getWorldPosition().x - mWorldPosition.x;
					final float dy = other.getWorldPosition().y - mWorldPosition.y;
					
					// Clouds really close should be merged, independent from cursor movement etc.
					if (dx*dx+dy*dy<=DRAG_DISTANCE_MIN) {
						// Within 10 world units the clouds merge at once.
						mergeWith(other);
					} else {
						// Behind a dragged cloud, other clouds get pulled in
						if (!mHeld || mLastDrag.x*dx+mLastDrag.y*dy > 0f) {
							// An idle cloud pulls its partner; a held one pulls only clouds lying
							// in the direction of this frame's finger movement (positive dot
							// product).
							final int myWeight = mCloudView.getSize();
							final int otherWeight = MERGE_GRAVITY_FACTOR* other.mCloudView.getSize();
							final int weight = myWeight + otherWeight;
							other.mWorldPosition.x = (myWeight*mWorldPosition.x + otherWeight*other.mWorldPosition.x) / weight;
							float oldY = other.mWorldPosition.y;
							other.mWorldPosition.y = (myWeight*mWorldPosition.y + otherWeight*other.mWorldPosition.y) / weight;
							other.forcePositionUpdate();
							
							// Scale and depth order of the pulled cloud are only refreshed when
							// its y moved more than 1 unit.
							if (Math.abs(oldY-other.mWorldPosition.y)>1){
								other.forceScaleUpdate();
							}
						}
					}
				}
			}
			mCollider = null;
			mColliderDistanceSquare = Float.MAX_VALUE;
		}
	}
	
	/** Merges the other cloud into the own cloud, whereby this cloud remains AND the other cloud gets removed. */
	private void mergeWith(Cloud aOther) {
		// Marked consumed first so the other cloud can no longer be tapped or merge in its own
		// update.
		aOther.mConsumed = true;
		int mySize = mCloudView.getSize();
		int yourSize = aOther.mCloudView.getSize();
		// Speeds are averaged by size, e.g. sizes 3 and 1 at speeds 20 and 40 give (60 + 40) / 4 =
		// 25.
		mDragSpeed.x = (mDragSpeed.x * mySize + aOther.mDragSpeed.x * yourSize) / (mySize + yourSize);
		mSpeedX = (mSpeedX*mySize + aOther.mSpeedX*yourSize) / (mySize + yourSize);
		
		mScene.removeCloud(aOther, false);
		aOther.fadeOutLoop(aOther.mWindLoop);
		int oldMaxSizeCategory = Math.max(mCloudView.getSizeCategory(), aOther.mCloudView.getSizeCategory());
		int oldSizeCategory = mCloudView.getSizeCategory();
		mCloudView.growBy(aOther.mCloudView.getSize());
		startBounce();
		forceShadowScaleUpdate();
		
		Sounds snds = Sounds.getInstance();
		int[] sound = Sounds.LIST_MERGE_CLOUDS;
		// If the merge keeps the larger old category, an active rain is kept or adopted, otherwise
		// an overdue warning is postponed; a new category cancels the special and reschedules.
		if (mCloudView.getSizeCategory() == oldMaxSizeCategory) {
			if (aOther.mIsRaining && !mIsRaining) {
				// adopt!
				final float absDiff = mTimeInExistence-aOther.mTimeInExistence;
				// Moves the other cloud's end time onto this cloud's clock: the other at 40 s
				// ending at 50, this at 100 s, gives 110.
				mTimeTriggerEnd = aOther.mTimeTriggerEnd + absDiff;
				mTriggered = true;
				rainStart();
			} else if (!mIsRaining) {
				// keep the special!
				delayWarning();
			}
			if (mIsRaining && !mHeld && !mAnimRunning.contains(5)) {
				mAnimMap.get(5).start(this);
				mAnimRunning.add(5);
			}
			sound = Sounds.LIST_SMALL_MERGE;
		} else {
			if (mTriggered) {
				mTriggered = false;
			}
			rainStop();
			resetWarning();
		}		
		// The tracker counts clouds per category, so it must change whenever the category changes.
		if (mCloudView.getSizeCategory()!= oldSizeCategory) {
			mScene.generalTracker.removeCloudBySizeCategory(oldSizeCategory);
			mScene.generalTracker.addCloudBySizeCategory(mCloudView.getSizeCategory());
		}
		
		int priority = snds.calculatePriority(this, 30);
		// A merge involving a held cloud plays at priority 90.
		if (mHeld || aOther.mHeld) {
			priority = 90;
		}
		if (mCloudView.getSizeCategory()>=8) {
			mScene.signManager.solveSign(5, mWorldPosition.x, mWorldPosition.y, mOffsetY);
		}
		aOther.rainStop();
		mSound = snds.playSoundRandom(sound, false, this, 0.5f, 0, priority);
		mSoundTime = mTimeInExistence;
		stopHapticLoop();
		HapticPlayer.createWithEffectId(8, 5, 0f).play();
	}

	private void resolveDrag(float aDelta) {
		// Logs every frame, including frames without touch, so the fling only reflects the most
		// recent frames.
		final int index = mDragLogIndex%mDragLog[0].length;
		mDragLog[X][index] = mLastDrag.x;
		mDragLog[Y][index] = mLastDrag.y;
		mDragLog[T][index] = aDelta;
		++mDragLogIndex;
		
		// No shake splitting while a lightning strike pins the cloud.
		if (mMayMove) {
			checkSplitShake(aDelta);
		}
		
		mLastDrag.set(0f, 0f);
	}
	
	private void calculateDragEndSpeed() {
		float sumX = 0f;
		float sumY = 0f;
		float sumT = 0f;
		// Sums up to 10 logged frames and divides distance by time: 60 units over 0.1 s is 600 per
		// second. The x speed is clamped to ±6000 and added to the existing drag speed.
		for (int i=0;i<mDragLog[0].length && i<mDragLogIndex;++i) {
			int index = (mDragLogIndex-i)%mDragLog[0].length;
			sumX += mDragLog[X][index];
			sumY += mDragLog[Y][index];
			sumT += mDragLog[T][index];
		}
		
		mDragSpeed.x += Math.max(-MAX_DRAG_SPEED, Math.min(sumX/sumT, MAX_DRAG_SPEED));
		mDragSpeed.y += sumY/sumT;
		// The horizontal fling becomes the drift speed and vertical speed is dropped.
		mSpeedX = mDragSpeed.x;
		mSpeedY = 0f;
	}

	@Override
	public int getCollisionType() {
		return 0;
	}
	
	@Override
	public float getTouchRating(float aScreenX, float aScreenY) {
		CGGeometry.CGPoint pos = mScreenPos;
		CGGeometry.CGSize size = this.getSizeOnScreen();
		float dx = aScreenX - pos.x;
		float dy = aScreenY - pos.y - size.height*getTouchAnchorY();
		// Vertical distance counts double, so the hit area is an ellipse flatter than it is wide.
		// With width 200 the limit is 10000: 100 units sideways or about 70.7 units up or down; a
		// smaller result means a better hit.
		float length = dx*dx + dy*dy*2;
		float available = (size.width*size.width)/4f;
		if (length < available) {
			return length;
		}
		return Float.POSITIVE_INFINITY;
	}
	
	@Override
	public int touchScrollAllowance() {
		// Returns 1 when a movable cloud on the left half was dragged left faster than 25 units/s,
		// or one on the right half was dragged right.
		return (((mScreenPos.x < mScene.getViewPortSize().width/2f && mMinDragX < -DRAG_BORDER_MIN) || (mScreenPos.x > mScene.getViewPortSize().width/2f && mMaxDragX > DRAG_BORDER_MIN)) && mMayMove) ? 1 : 0;
	}
	
	@Override
	public void onTappedCancel() { }

	@Override
	public int getSaveKey() {
		return 3;
	}

	public boolean isFree() {
		return !mConsumed && !mHeld;
	}
	
	public boolean isFreeButHeld() {
		return !mConsumed && mHeld;
	}
	
	/**
	 * Releases any hold, stops all motion and marks the cloud consumed so it takes no taps and
	 * resolves no merges until unseize.
	 */
	public void seize() {
		if (mHeld) {
			onRelease();
		}
		mConsumed = true;
		mSpeedX = 0f;
		mSpeedY = 0f;
		mDragSpeed.set(0f, 0f);
	}
	
	public void unseize() {
		mConsumed = false;
	}
	
	@Override
	public void write(DataOutputStream aOutput) throws IOException {
		aOutput.writeInt(mVariation);
		aOutput.writeFloat(mWorldPosition.x);
		aOutput.writeFloat(mWorldPosition.y);
		aOutput.writeByte(mCloudView.getSize());
		aOutput.writeFloat(mAccelerationX);
		aOutput.writeFloat(mAccelerationY);
		aOutput.writeFloat(mSpeedX);
		aOutput.writeFloat(mSpeedY);
		aOutput.writeFloat(mDragSpeed.x);
		aOutput.writeFloat(mDragSpeed.y);
		aOutput.writeFloat(mTimeInExistence);
		aOutput.writeFloat(mTimeNextWarning);
		aOutput.writeFloat(mTimeTriggerEnd);
		aOutput.writeBoolean(mTriggered);
	}

	@Override
	public boolean read(DataInputStream aInput) throws IOException {
		mVariation = aInput.readInt();
		final float worldX = aInput.readFloat();
		final float worldY = aInput.readFloat();
		final int size = (int)aInput.readByte();
		final float accelerationX = aInput.readFloat();
		final float accelerationY = aInput.readFloat();
		final float speedX = aInput.readFloat();
		final float speedY = aInput.readFloat();
		final float dragSpeedX = aInput.readFloat();
		final float dragSpeedY = aInput.readFloat();
		// spawnAt runs with the stored size and its random speeds and timers are then replaced by
		// the stored ones.
		spawnAt(worldX, worldY, size);
		mAccelerationX = accelerationX;
		mAccelerationY = accelerationY;
		mSpeedX = speedX;
		mSpeedY = speedY;
		mDragSpeed.x = dragSpeedX;
		mDragSpeed.y = dragSpeedY;
		mTimeInExistence = aInput.readFloat();
		mTimeNextWarning = aInput.readFloat();
		mTimeNextSpecial = calculateSpecialTime(mTimeNextWarning);
		final float triggerEnd = aInput.readFloat();
		final boolean triggered = aInput.readBoolean();
		// An active special is restarted; an open end gets the 3 s rain minimum, a fixed end is
		// restored.
		if (triggered) {
			mTimeTriggerEnd = Float.POSITIVE_INFINITY;
			triggerStart(false);
			if (Float.isInfinite(triggerEnd)) {
				mTimeTriggerEnd = mTimeInExistence+SPECIAL_TIME_RAIN_TRIGGER_MINIMUM;
			} else {
				mTimeTriggerEnd = triggerEnd;
			}
			mTriggered = true;
		}
		// Must join the scene before forceScaleUpdate, which reorders the cloud as a child of the
		// scene.
		mScene.addChild(this, 1);
		forceScaleUpdate();
		
		return true;
	} 
	
	@Override
	public float getCollisionHeight(){return 0f;}

	
	@Override
	public CGGeometry.CGPoint getWorldPosition(){
		return mWorldPosition;
	}

	private void splitCloud(float aDirectionX) {
		// Category 1 clouds never split.
		if (mCloudView.getSizeCategory() == 1) {
			return;
		}
		mScene.signManager.solveSign(7, mWorldPosition.x, mWorldPosition.y, mOffsetY);
		rainStop();
		final int oldSize = mCloudView.getSize();
		final int oldCat = mCloudView.getSizeCategory();
		if (oldCat >= 16) {
			mScene.challengeController.addSuccess(13);
		}
		int remaining = oldSize;
		// Each piece starts at size 1 and the remaining units go one at a time to random pieces.
		// E.g. size 3 makes 2 pieces: one becomes 2, this cloud keeps it and one size-1 cloud
		// spawns.
		int amount = oldSize>=SPLITTED_CLOUDS_MAX?(mScene.random.nextInt(SPLITTED_CLOUDS_MAX-SPLITTED_CLOUDS_MIN+1)+SPLITTED_CLOUDS_MIN):SPLITTED_CLOUDS_MIN;
		final int[] clouds = new int[amount];
		for (int i=0;i<clouds.length;++i) {
			clouds[i] = 1;
			--remaining;
		}
		int validated = 0;
		int newIndex;
		int maxValue = oldCat-1;
		while (remaining>0) {
			if (validated<clouds.length) {
				newIndex = mScene.random.nextInt(clouds.length-validated);
			} else {
				newIndex = 0;
			}
			for (int i=0;i<validated;++i){
				if (clouds[(newIndex+i)%clouds.length] < maxValue) {
					newIndex = (newIndex+i)%clouds.length;
					break;
				}
			}
			++clouds[newIndex];
			--remaining;
			if (clouds[newIndex]>=maxValue) {
				++validated;
			}
		}
		// The biggest part stays with this cloud
		int tmpBiggestValue = clouds[0];
		int tmpBiggestIndex = 0;
		int i;
		for (i=1;i<clouds.length;++i) {
			if (clouds[i]>tmpBiggestValue) {
				tmpBiggestValue = clouds[i];
				tmpBiggestIndex = i;
			}
		}
		
		mCloudView.shrinkBy(oldSize - tmpBiggestValue);
		
		if (mCloudView.getSizeCategory()<oldCat){
			mScene.generalTracker.removeCloudBySizeCategory(oldCat);
			mScene.generalTracker.addCloudBySizeCategory(mCloudView.getSizeCategory());
		}
		
		Cloud tmpCloud;
		float offsetX;
		float offsetY;
		final CGGeometry.CGPoint world = new CGGeometry.CGPoint();
		final CGGeometry.CGPoint scene = new CGGeometry.CGPoint();
		for (i=0;i<clouds.length;++i) {
			if (i != tmpBiggestIndex) {
				tmpCloud = new Cloud(mScene, mFrameSupply);
				// Each new piece appears within a square of ±radius around the cloud's screen
				// position, clamped into the sky band and converted to world space.
				offsetX = mScene.random.nextFloat()*mRadius*2f-mRadius;
				offsetY = mScene.random.nextFloat()*mRadius*2f-mRadius;

				scene.set(mScreenPos.x+offsetX, mScreenPos.y+offsetY);
				scene.y = Math.max(mScene.getSkyScreenOffsetY(), Math.min(scene.y, mScene.getSkyScreenOffsetY()+mScene.getSkyHeight())) - mScene.getSkyScreenOffsetY();
				mScene.camera.sceneToWorld(scene.x, scene.y, world);
				mScene.addCloud(tmpCloud,world.x, world.y, clouds[i], false);
				// The final shake direction sets the drift sign: a shake ending leftward negates
				// each new piece's start speed.
				tmpCloud.mSpeedX*=aDirectionX;
				tmpCloud.startBounce();
			}
		}
		delayWarning();
		
		mSound = Sounds.getInstance().playSoundRandom(Sounds.LIST_SPLIT_CLOUDS, false, this, 0.25f, 0, 90);
		mSoundTime = mTimeInExistence;
		stopHapticLoop();
		HapticPlayer.createWithEffectId(88, 6, 0f).play();
		// A cloud that drops below size 4 stops showing its ground collision shadow.
		if (oldCat >= 4 && mCloudView.getSize() < 4) {
			mCollisionShadow.disappear();
		}
	}
	
	/**
	 * Only an overdue warning is moved, and only when no special is active.
	 */
	private void delayWarning() {
		if (!mTriggered && mTimeInExistence>mTimeNextWarning) {
			mTimeNextWarning = mTimeInExistence+SPECIAL_TIME_DELAY_CONSTANT+(float)Math.random()*SPECIAL_TIME_DELAY_VARIATION;
			mTimeNextSpecial = calculateSpecialTime(mTimeNextWarning);
		}
	}
	
	/**
	 * Each call also restarts the timers: rain warns in 2 to 8 s, lightning in 3 to 13 s, and
	 * other categories get a 3 s timer whose special time is the same.
	 */
	private void resetWarning() {
		switch (mCloudView.getSizeCategory()) {
			case 8:
				mTimeNextWarning = mTimeInExistence+SPECIAL_TIME_RAIN_CONSTANT+SPECIAL_TIME_RAIN_VARIATION*mScene.random.nextFloat();
				mTimeNextSpecial = calculateSpecialTime(mTimeNextWarning);
				rainStop();
				break;
			case 16:
				mTimeNextWarning = mTimeInExistence+SPECIAL_TIME_LIGHTNING_CONSTANT+SPECIAL_TIME_LIGHTNING_VARIATION*mScene.random.nextFloat();
				mTimeNextSpecial = calculateSpecialTime(mTimeNextWarning);
				break;
			default:
				mTimeNextWarning = mTimeInExistence+SPECIAL_TIME_LIGHTNING_CONSTANT;
				mTimeNextSpecial = calculateSpecialTime(mTimeNextWarning);
				break;
		}
	}
	
	@Override
	public boolean isHeld() {
		return mHeld;
	}
	
	@Override
	public float getTouchAnchorY() {
		return 0.5f+CLOUD_GRAPHIC_OFFSET_Y/(2f*this.contentSize().height);
	}
	
	/**
	 * Only when the scene enables wind loops; a loop in fade state 2 is revived with state 0
	 * instead of starting a second player.
	 */
	private void startWindLoop() {
		if (PastureScene.CLOUD_HAS_WINDLOOP) {
			if (mWindLoop == null) {
				mWindLoop = Sounds.getInstance().playSoundRandom(Sounds.LIST_WIND_LOOP, true, this, 0, 0, 90);
			} else if(mWindLoop.getFade() == 2) {
				mWindLoop.setFade(0);
			}
		}
	}
	
	private void startRainLoop() {
		if (mRainLoop == null) {
			Sounds snds = Sounds.getInstance();
			final int priority = snds.calculatePriority(this, 50);
			mRainLoop = snds.playSoundRandom(Sounds.LIST_RAIN_LOOP, true, this, 0.2f, 0, priority);
			if (mRainLoop != null) {
				// start silent and fade in
				mRainLoop.setFadeFactor(0);
				mRainLoop.setFade(1);
				mRainLoop.updateSoundFadeOut();
				mRainLoop.updateSoundPosition();
			}
		} else if(mRainLoop.getFade() == 2) {
			mRainLoop.setFade(1);
		}
	}
	
	/**
	 * Volume moves at most 0.05 per frame toward the target: from 0.2 toward 0.8 gives 0.25.
	 */
	private void updateWindLoop(float aVolPref) {
		if (mWindLoop != null) {
			final float volDiffMax = 0.05f;
			float volNew = aVolPref;
			float volOld = mWindLoop.getVolume();
			if (volOld < volNew-volDiffMax) {
				volNew = volOld + volDiffMax;
			} else if (volOld > volNew+volDiffMax) {
				volNew = volOld - volDiffMax;
			}
			mWindLoop.setVolume(volNew);
		}
	}
	
	/**
	 * Fade state 2 can be revived by the start methods before updateSounds drops the player at
	 * state 3.
	 */
	private void fadeOutLoop(AbstractAudioPlayer aLoop) {
		if (aLoop != null) {
			aLoop.setFade(2);
		}
	}

	public void fadeOutAllLoops() {
		fadeOutLoop(mWindLoop);
		fadeOutLoop(mRainLoop);
	}

	@Override
	public void releaseSound(AbstractAudioPlayer aSound) {
		if (aSound == mWindLoop) {
			mWindLoop = null;
		}
		if (aSound == mRainLoop) {
			mRainLoop = null;
		}
	}

	/**
	 * Recomputes the radius because the new frame may have a different width.
	 */
	public void resetFrame() {
		setDisplayFrame(mFrameSupply.getDefaultFrame(mCloudView.getSizeCategory(), mVariation));
		mRadius = this.contentSize().width*0.4f;
		mSquareRadius = mRadius*mRadius;
	}
	
	private void rainStart() {
		// The emitter is created once and reused; scenario 14 uses the snow particle file instead
		// of rain.
		if (mRainEmitter == null) {
			if (mScene.getScenario() == 14) {
				mRainEmitter = CCParticleSystemQuad.particleWithFile(ParticleEmitterTrailing.class, "particles_snow.plist");
			} else {
				mRainEmitter = CCParticleSystemQuad.particleWithFile(ParticleEmitterTrailing.class, "particles_rain.plist");
			}
			addChild(mRainEmitter, 1);
			mRainEmitter.setPositionType(CCParticleSystem.tCCPositionType.kCCPositionTypeGrouped);

		}
		float offX = 70;
		// Emitter x and horizontal spread depend on the exact size, e.g. size 9 gives x 67.5 and
		// spread 40; any size not listed gives 70 and 55.
		switch (mCloudView.getSize()) {
			case 8:
				mPointBuf.set(35, 0);
				break;
			case 9:
				offX = 67.5f;
				mPointBuf.set(40, 0);
				break;
			case 10:
				mPointBuf.set(45, 0);
				offX = 65;
				break;
			case 11:
				offX = 67.5f;
				mPointBuf.set(50, 0);
				break;
			default:
				mPointBuf.set(55, 0);
				break;
		}
		mRainEmitter.setPosition(offX, 33);
		mRainEmitter.setPosVar(mPointBuf);

		mRainEmitter.setNextChangeX(0f);
		mRainEmitter.resetSystem();
		// Unscheduled so only updateRain advances it.
		mRainEmitter.unscheduleUpdate();
		mIsRaining = true;
		startRainLoop();
		mTimeNextRainSpawn = TIME_RAIN_SPAWN_CONSTANT+TIME_RAIN_SPAWN_VARIATION*mScene.random.nextFloat();
		// Also flags the collision shadow as raining and restarts the mud countdown.
		mCollisionShadow.setRain(true);
	}
	
	private void rainStop() {
		// Stops emission but leaves mIsRaining set; updateRain clears it once the remaining
		// particles are gone.
		animationReset();
		if (mRainEmitter != null) {
			mRainEmitter.stopSystem();
		}
		fadeOutLoop(mRainLoop);
		mCollisionShadow.setRain(false);
	}
	
	/**
	 * Only called while mIsRaining, when the emitter exists.
	 */
	private void rainAdjustBy(float aDeltaX) {
		mRainEmitter.setNextChangeX(aDeltaX);
	}
}
