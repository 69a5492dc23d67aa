package com.hg.cloudsandsheep.objects.sheep;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.fx.OverlayFx;
import com.hg.cloudsandsheep.objects.fx.SleepFx;
import com.hg.cloudsandsheep.objects.fx.SmokeFx;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import java.util.HashSet;

/**
 * A sheep on the pasture.
 */
public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject,
		Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {

	////////////////////////////////////
	// FIELDS / DECLARATIONS
	////////////////////////////////////

	public float[][] mDragLog = new float[5][3];
	private int mDragLogIndex = 0;
	private long mDragLogTime = 0L;
	private float[][] mDragMoveBackLog = new float[5][3];
	private int mDragLogMoveIndex = 0;
	private CCSprite mTail = null;
	private CCSprite mHead = null;
	private CCSprite mShadow = null;
	private CCSprite mEyes = null;
	private CCSprite mExtra = null;
	private CCSprite mExtraTail = null;
	private CCNode mItemAnimExtra = null;
	private CCSprite mHeadFx = null;
	private OverlayFx mOverlayFx = null;
	/** The name label of this sheep. */
	private LabelTTF mNameLabel = null;
	/** Indicates whether this sheep's name should be shown. */
	private boolean mNameIsVisible = true;
	private boolean mShockedSoundsOnlyOnRelease = false;
	/** Indicates the type of the sheep. */
	int mType = -1;
	private CGGeometry.CGPoint mTarget = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mScreenPositionBeforeDrag = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mWorldPositionBeforeDrag = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mCurrentStep = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mPointBuffer = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mScreenDragLag = new CGGeometry.CGPoint();
	private float mScreenDragLagChange = 0f;
	private float mCurrentAngle = 0f;
	private float mScaleFactor = 1.1f;
	int mDirection = -1;
	int mState = 0;
	PropSprite mConsumeObject = null;
	private boolean mIgnoreCollisions = false;
	private boolean mIgnorePositionUpdates = false;
	boolean mIdleWalking = true;
	/** The scene in which the Sheep is shown. */
	PastureScene mScene = null;
	private CCSpriteFrame mDefaultFrameBody = null;
	private CCSpriteFrame mDefaultFrameEyes = null;
	private CCSpriteFrame mDefaultFrameTail = null;
	private CCSpriteFrame mDefaultFrameHead = null;
	private CCSpriteFrame mDefaultFrameHeadFx = null;
	private boolean mHasSeparateEyes = false;
	private int mTouchState = 0;
	private float mTimeInState = 0f;
	private float mGrowFactor = 0.66f;
	private float mTimeToNextMove = 0f;
	private float mTimeSinceLastBlink = 0f;
	private float mTimer = 0f;
	private float mSpeedFallingX = 0f;
	private float mSpeedFallingY = 0f;
	private float mSpeedFactorX = 0f;
	private float mSpeedFactorY = 0f;
	private float mTappedScreenPosX = 0f;
	private float mTappedScreenPosY = 0f;
	boolean mHighlighted = false;
	private HapticPlayer mHapticLoop = null;
	/** A sheep's name. */
	private String mName = "";
	private float mBroomMovementTimer = 0f;
	private float mCurrentAccelerationX = 0f;
	/** Affection state of the sheep: 0 indifferent, 1 happy, 2 angry. */
	private int mAffectionState = 0;
	/** Indicates whether the affection of the sheep has changed, so that this event can be managed at a central point in the code. */
	private boolean mAffectionChanged = false;
	private int mLastFlashID = -1;
	private int mLightningCharge = 0;
	private float mAffection = 0f;
	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap = new SparseArray<SheepGraphics.SheepAnimation>();
	private int mUsedAffectionState = 0;
	private HashSet<Integer> mAnimRunningSet = new HashSet<Integer>();
	private CGGeometry.CGPoint mScreenPos = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mTailShotLastDrag = new CGGeometry.CGPoint();
	private float mScreenOffsetY = 0f;
	private float mScreenOffsetX = 0f;
	CollisionChecker.CollisionInfo mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;
	private float mTimeToNextPoisonFx = 0f;
	private final float POISON_FX_INTERVAL = 0.25f;
	private final float POISON_FX_RANDOM = 0.25f;
	private float mTimeToNextWaterdropFx = 0f;
	private float mTimeToNextWaterdropHitFx = 0f;
	private final float WATERDROP_FX_INTERVAL = 0.25f;
	private final float WATERDROP_FX_RANDOM = 0.25f;
	private float mRainTime = 0f;
	private final float RAINTIME_MIN = 0.75f;
	private float mTimeTapped = 0f;
	float mTimeInExistence = 0f;
	float mTimeChargeFlashEnd = 0f;
	private float mTintFactor = 0f;
	private int mCurrentShading = 255;
	private CGGeometry.CGPoint mLastSoundDrag = new CGGeometry.CGPoint();
	private float mRollDistance = 0f;
	private SheepGraphics.SheepAnimation mAnimationScheduled = null;
	private boolean mResetEyes = false;
	private boolean mResetFrames = false;
	private float mTimeIdleAnim = -2f;
	private int mIdleAnim = 0;
	private SheepWalkPath mPath = null;
	private float mDragX = 0f;
	private float mDragY = 0f;
	private AbstractAudioPlayer[] mSound = { null, null, null };
	private float[] mSoundTime = new float[mSound.length];
	private float mTimeWasTapped = 0f;
	private ICollisionObject mCollider = null;
	private boolean mPotentialTailShot = false;
	private float mHeightToLift = 0f;
	private float mDangleHeight = 0f;
	private float mDangleHeightSpeed = 0f;
	private CGGeometry.CGPoint mLastDrag = new CGGeometry.CGPoint();
	private float mDragLift = 0f;
	private boolean mHadTouchInput = false;
	private boolean mIsSolid = true;
	private float mTimeSinceLastCollision = 0f;
	private CGGeometry.CGPoint mCollisionVector = new CGGeometry.CGPoint();
	/** Number of collisions counted. */
	private int mCollisionCount = 0;
	/** Whether lightning hurts this sheep. */
	private boolean mHurtWithLightning = true;
	private float mTimeNextSnoreSound = 0f;
	private int mShadowDepth = 0;
	private boolean mRainedOnThisFrame = false;
	boolean mRainedOn = false;
	boolean mInShadow = false;
	boolean mInSunray = false;
	boolean mDrenchUpdate = false;
	private float mRainCoverage = 0f;
	private int mRainDirection = 0;
	private float mMaxDragX = 0f;
	private float mMinDragX = 0f;
	private int mScheduleCounter = 0;
	private boolean mIsFlying = false;
	private boolean mIsLookingIntoCamera = false;
	/** The Sheep object manages its Sheep Graphics resources and creates various Sprite objects from it. */
	SheepGraphics mAnimationSupply;

	public Sheep(SheepGraphics spriteFrameList, ItemGraphics itemFrameSupply, PastureScene scene, int type) {
		mAnimationSupply = spriteFrameList;
		mScene = scene;
		mMind = new SheepMind(this);
		prepareEmoticonStates();
		mEmoticonHandler = new SheepEmoticonHandler(this);
		mType = type;
		// Every new sheep starts indifferent (mAffectionState 0), so it is counted as indifferent
		// right away. updateAffections() moves it between counts later.
		mScene.sheepTracker.addIndifferentSheep();
		mItemFrameSupply = itemFrameSupply;
		mAffectionMemory = new SparseArray<Float>();
		// Names start hidden no matter what the field initialiser says. setNameVisible() also
		// updates the named-sheep count.
		mNameIsVisible = false;
	}

	public boolean isNameVisible() {
		return mNameIsVisible;
	}

	public void setShockedSoundsOnlyOnRelease(boolean onRelease) {
		mShockedSoundsOnlyOnRelease = onRelease;
	}

	/** Assigns a name to the sheep.
	 * @param name The name string.
	 * @return <code>true</code> if the trimmed name is not empty. */
	public boolean setName(String name) {
		// Null is treated like an empty name. An empty or whitespace-only name removes and
		// discards any existing label.
		if (name == null) name = "";
		mName = name.trim();
		if (mName.equals("")) {
			mNameIsVisible = false;
			if (mNameLabel != null) {
				mNameLabel.setVisible(false);
				mNameLabel.removeFromParentAndCleanup(true);
				mNameLabel = null;
			}
		} else {
			if (mNameLabel == null) {
				// The label is created once and reused later through setString. It only shows
				// after setNameVisible(true) and only in states that allow it.
				mNameLabel = LabelTTF.labelWithString("" + mName, mScene.constants.fontRegular, 12, new CCTypes.ccColor3B(0, 0, 0));
				mNameLabel.setAnchorPoint(0.5f, 0.5f);
				mNameLabel.setPosition(32 + 20, 60);
				mNameLabel.setVisible(mNameIsVisible);
				scaleUpdate();
				addChild(mNameLabel, 100);
			} else {
				mNameLabel.setString(mName);
			}
			// Gender 1 gets a blue name, and every other value gets pink.
			if (getGender() == 1) {
				mNameLabel.setColor(150, 225, 255);
			} else {
				mNameLabel.setColor(255, 200, 255);
			}
			return true;
		}
		return false;
	}

	public String getName() {
		return mName;
	}

	public void setNameVisible(boolean visible) {
		// The named-sheep count changes only on a real switch, so repeated calls with the same
		// value keep the tracker correct.
		if (mNameIsVisible != visible) {
			if (visible) {
				mScene.sheepTracker.addNamedSheep();
			} else {
				mScene.sheepTracker.removeNamedSheep();
			}
		}
		mNameIsVisible = visible;
		if (visible) {
			// Unlike the count above, the challenge success is reported on every call that passes
			// true.
			mScene.challengeController.addSuccess(27);
		}
		checkNameVisibility();
	}

	private void checkNameVisibility() {
		if (mNameLabel != null) {
			if (mNameIsVisible && checkNameVisibilityForState()) {
				mNameLabel.setVisible(true);
			} else {
				mNameLabel.setVisible(false);
			}
		}
	}

	/**
	 * Lists the states that hide the name label even when the name is set visible.
	 */
	private boolean checkNameVisibilityForState() {
		switch (mState) {
		case 3:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 14:
		case 15:
		case 29:
		case 35:
		case 36:
			return false;
		}
		return true;
	}

	/** @return The sheep's current affection state. */
	public int getAffectionState() {
		return mAffectionState;
	}

	/** @return <code>true</code> if the sheep is not being touched. */
	public boolean isReleased() {
		return (mTouchState == 0);
	}
	
	private void updateAffections(float time) {
		// While affection is above the happy threshold, conditions 1, 2 and 6 drain it by 5 per
		// second. Origin 0 exempts this drain from the per-origin weakening.
		if (mAffection > 9f) {
			switch (mMind.mCondition) {
			case 1:
			case 2:
			case 6:
				changeAffection(-5 * time, 0);
				break;
			}
		}
 		// Runs every time, including without the drain, so changes made elsewhere since the last
 		// frame are applied here.
 		updateAffections();
	}

	private void updateAffections() {
		// Each transition moves the matching sheep from one tracker count to another. The remove
		// and add calls must stay paired, or the tracker totals drift from the number of sheep.
		if (mAffectionChanged) {
			mAffectionChanged = false;
			// one step at a time: neutral -> angry, neutral -> happy, happy -> neutral,
			// angry -> neutral
			if (mAffection > 9) {
				if (mAffectionState == 0) {
					mAffectionState = 1;
					mScene.sheepTracker.removeIndifferentSheep();
					mScene.sheepTracker.addHappySheep();
				} else if (mAffectionState == 2) {
					mAffectionState = 0;
					mScene.sheepTracker.removeAngrySheep();
					mScene.sheepTracker.addIndifferentSheep();
				}
			} else if (mAffection < -9) {
				if (mAffectionState == 0) {
					mAffectionState = 2;
					mScene.sheepTracker.removeIndifferentSheep();
					mScene.sheepTracker.addAngrySheep();
				} else if (mAffectionState == 1) {
					mAffectionState = 0;
					mScene.sheepTracker.removeHappySheep();
					mScene.sheepTracker.addIndifferentSheep();
				}
			} else {
				if (mAffectionState == 2) {
					mAffectionState = 0;
					mScene.sheepTracker.removeAngrySheep();
					mScene.sheepTracker.addIndifferentSheep();
				} else if (mAffectionState == 1) {
					mAffectionState = 0;
					mScene.sheepTracker.removeHappySheep();
					mScene.sheepTracker.addIndifferentSheep();
				}
			}
		}
	}

	public void increaseHappinessOnUsingGoblet() {
		// Raises affection to at least 15, well above the happy threshold of 9. It never lowers a
		// higher value and does not set the changed flag itself.
		if (mAffection < 15f) {
			mAffection = 15f;
		}
	}

	/**
	 * @param amount
	 *            change in positive or negative direction.
	 * @param origin source of the change; repeated changes from the same source are weakened
	 *            for a while. 0 means no such limit.
	 */
	public void changeAffection(float amount, int origin) {
		if (amount > 0f) {
			// Positive changes count double while the happy points collected plus those on the HUD
			// are fewer than the bought ones plus 3, unless sign 3 is in state 6.
			if ((mScene.getHappyPointCount() + mScene.hud.getHappyPoints() < mScene.hud.getBoughtHappyPoints() + 3)
					&& (mScene.signManager.getSign(3).getState() != 6)) {
				amount *= 2f;
			}
		}

		// Without the happy-sheep permission the change is ignored completely, including the
		// origin memory and the changed flag.
		if (mScene.flockPermissions.getPermissionHappySheep()) {
			if (origin != 0) {
				// this is an individual affection change

				final int CHANNEL_RELOAD = 60;
				final float MAX_RELOAD = 0.33f * CHANNEL_RELOAD;

				float timeNext;
				float timeLeft; // duration in the future
				
				Float nextAllowedAffection = mAffectionMemory.get(origin);
				// A missing or expired entry means full strength: the change passes unweakened and
				// the origin is locked for 20 s from now.
				if (nextAllowedAffection == null || nextAllowedAffection <= mTimeInExistence) {
					// this is the first affection change in this category
					timeNext = mTimeInExistence + MAX_RELOAD;
					mAffectionMemory.put(origin, timeNext);
				} else {
					// affection change used recently
					timeNext = nextAllowedAffection.floatValue();
					// Remaining lock time as a fraction of the 60 s channel, squared and
					// subtracted from 1. Example: with 20 s left, 20/60 = 0.33 and the amount
					// keeps about 89 %; with 60 s left nothing survives.
					timeLeft = timeNext - mTimeInExistence;
					timeLeft = timeLeft / CHANNEL_RELOAD;
					float fraqSquare = 1f - timeLeft * timeLeft;
					amount *= fraqSquare;
					// A weakened change counts only if its magnitude is still at least 1. Smaller
					// changes are dropped entirely and do not extend the lock, so tiny repeated
					// inputs cannot slowly push the memory forward.
					if (Math.abs(amount) >= 1f) {
						// allow
						timeNext += MAX_RELOAD;
						// The lock never reaches further than 60 s past now, so timeLeft /
						// CHANNEL_RELOAD stays at or below 1 and the factor above never goes
						// negative.
						timeNext = Math.min(mTimeInExistence + CHANNEL_RELOAD, timeNext); // limit relative to 'now'
						mAffectionMemory.put(origin, timeNext);
					} else {
						amount = 0f;
					}
				}
			}
			mAffection += amount;
			// Affection is kept within -20 to 30. The state thresholds are +9 and -9, so the upper
			// clamp leaves more room above the happy threshold than below the angry one.
			if (mAffection > 30f) {
				mAffection = 30f;
			}
			if (mAffection < -20f) {
				mAffection = -20f;
			}
			// Only a flag is set here. The state and tracker counts are updated later in
			// updateAffections(), so several changes in one frame cause a single transition.
			mAffectionChanged = true;
		}
	}

	private void animationsInit() {
		mCurrentAnimIdle = null;
		mDefaultAnim = null;
		mAnimationSupply.fillAnimationMap(mAnimMap, mScene);
	}

	@Override
	public void init() {
		super.init();

		mState = 1;
		mTimeIdleAnim = 0.5f;
		mHasSeparateEyes = true;
		mTimeToNextMove = 0f;
		mTimeSinceLastBlink = 1f + mScene.random.nextFloat() * 7f;
		// The bottom-centre anchor is where the shadow is attached.
		setAnchorPoint(0.5f, 0.0f); // shadow is attached to this point

		animationsInit();

		mShadow = createChildSprite(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shadow1_3_normal.png"),
				0.5f, 0f);
		mShadow.setOpacity(50);
		mShadow.setOpacityModifyRGB(true);

		mTail = createChildSprite(mAnimationSupply.mFrameSupply.getTailWalking(), 0.5f, 0.5f);
		mHead = createChildSprite(mAnimationSupply.mFrameSupply.getBodyIdle(), 0.5f, 0.5f);
		mEyes = createChildSprite(mAnimationSupply.mFrameSupply.getEyesStandingOpen(), 0.5f, 0.5f);
		mExtra = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.5f, 0.5f);
		mExtraTail = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.5f, 0.5f);
		mExtraTail.setVisible(false);
		mExtra.addChild(mExtraTail, -1);
		mExtraTail.setPosition(46 * 2, 30);
		mExtra.setVisible(false);
		mHeadFx = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.0f, 0f);
		resetEyes();
		mHead.addChild(mEyes);
		mHead.addChild(mHeadFx);

		mEmoticonHandler.prepare();

		addChild(mTail, -1); // keep the tail behind the body
		// mExtra holds extra sprites such as mExtraTail, behind the tail
		addChild(mExtra, -2);
		addChild(mHead, 2);

		// The shadow is added to the scene's shadow layer instead of to this sprite, so it is
		// drawn beneath all sheep. For that reason cleanup() must remove it separately.
		mScene.addChild(mShadow, mScene.getShadowLayerZ());
	}

	private void fadeOutOverlayFx() {
		if (mOverlayFx != null) {
			mOverlayFx.fadeOut();
		}
	}

	private void addOverlayFx(int effect) {
		addOverlayFx(effect, Float.POSITIVE_INFINITY);
	}
	
	private void addOverlayFx(int effect, float effectTime) {
		// Only one overlay is tracked. The old one is faded out before the reference is replaced.
		if (mOverlayFx != null) {
			fadeOutOverlayFx();
		}
		switch (effect) {
		case 5:
		case 6:
			// Smoke is placed in front or behind depending on whether the sheep faces into the
			// wind. With no wind it always takes the else branch.
			if ((mScene.getWindSpeed() > 0f && mDirection == -1)
					|| (mScene.getWindSpeed() < 0f && mDirection == 1)) {
				// facing windward, so smoke is drawn before the body parts
				mOverlayFx = new SmokeFx(mScene.getFxFrameSupply(), effectTime, false, mMind.mDrench==0?false:true);
			} else {
				mOverlayFx = new SmokeFx(mScene.getFxFrameSupply(), effectTime, true, mMind.mDrench==0?false:true);
			}
			addChild(mOverlayFx, 2);
			break;

		case 10:
			mOverlayFx = new SleepFx(mScene.getFxFrameSupply(), mDirection == 1 ? true
					: false);
			addChild(mOverlayFx, 2);
			break;

		}
	}

	private CCSprite createChildSprite(CCSpriteFrame spriteFrame, float anchorX, float anchorY) {
		CCSprite s = CCSprite.spriteWithSpriteFrame(spriteFrame);
		s.setAnchorPoint(anchorX, anchorY);
		// Value 7 passed to setHonorParentTransform so the child follows its parent's transform.
		s.setHonorParentTransform(7);
		return s;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
		// Ends any drag still in progress when the sheep leaves the scene.
		onRelease();
	}

	
	@Override
	public void cleanup() {
		super.cleanup();
		mMind.informUserAction();
		// let a still shown emoticon know the sheep is leaving
		mEmoticonHandler.exiting();
		// avoid collision calls to an instance having been removed
		mScene.collisionCheckerGround.remove(this, mCurrentWorldChunk, 0);
		// remove shadow from shadow layer
		mShadow.removeFromParentAndCleanup(true);
	}
	
}
