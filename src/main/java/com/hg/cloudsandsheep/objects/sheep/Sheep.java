package com.hg.cloudsandsheep.objects.sheep;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.fx.OverlayFx;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ControlSchemeSheep;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import java.util.HashSet;

/**
 * A sheep on the pasture: its constants and state fields, and whether an
 * emoticon may show in its current state.
 */
public class Sheep extends CCSprite 
	implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, 
	ISheepConstants, ISheepPermissions
{
	public static final int RIGHT = 1;
	/**
	 * LEFT is always the negative of RIGHT, -1 against 1, so a direction can be multiplied
	 * straight into an x offset or speed, or flipped by negating it.
	 */
	public static final int LEFT = RIGHT * (-1);
	
	private static final float TIME_SNORE_SOUND_VARIATION = 5f;
	private static final float TIME_TO_NEXT_SNORE_SOUND_MIN= 7f;
	private static final float SOUND_TIME_MAX_DURATION = 5f;

	private static final float ADDITIONAL_TICK_TIME = 0.012f;

	// Reasons for affection changes
	public static final int AFFECTION_TYPE_BALL = 8;
	static final int AFFECTION_TYPE_DANCE = 6;
	static final int AFFECTION_TYPE_INTERRUPT = 9;
	static final int AFFECTION_TYPE_LIGHTNING = 1;
	static final int AFFECTION_TYPE_OVERRUN = 2;
	static final int AFFECTION_TYPE_POOL = 7;
	static final int AFFECTION_TYPE_SLED = 11;
	static final int AFFECTION_TYPE_TAILSHOT = 3;
	static final int AFFECTION_TYPE_TAILSHOT_SNAP = 4;
	static final int AFFECTION_TYPE_TOSS = 5;
	static final int AFFECTION_TYPE_TRAMPOLINE = 10;
	static final int AFFECTION_TYPE_UNKNOWN = 0;

	/**
	 * Possible values for the idle animation choice.
	 */
	private static final int ANIM_NONE = 0;
	private static final int ANIM_RANDOM = 1;
	/**
	 * The two phases of a bounce.
	 */
	private static final int BOUNCE_IN = 0;
	private static final int BOUNCE_OUT = 1;
	private static final float CHEW_TIME = 2.5f;
	private static final boolean DEBUG_SHEEP_DANCE = false;
	private static final float DELAY_FOR_TAPPED_FACE = 0.15f;
	/**
	 * UP is 1 and DOWN is -1, the same sign convention as RIGHT and LEFT.
	 */
	private static final int DOWN = -1;
	private static final int DRAG_BORDER_MIN = 25;
	private static final int DRAG_LOG_POINTER_MOVES = 5;
	private static final float DRAG_SPEED_FACTOR = 0.01f;
	private static final float DURATION_LOVE_AFTER_GLOW = 3.0f;
	private static final float DURATION_OF_TAILSHOT_FIRE_FRAME = 0.13f;
	private static final float DURATION_OF_TAILSHOT_FIRE_FRAME_SPEED_FACTOR = 0.005f;
	private static final float FALLING_SPEED_X_LIMIT = 750.0f;
	private static final float FALLING_SPEED_Y_LIMIT = 375.0f;
	private static final float GROWFACTOR_ADULT = 1.0f;
	private static final float GROWFACTOR_BABY = 0.66f;
	private static final float HEALTH_REDUCE_LIGHTNING = 30.0f;
	private static final float HORIZONTAL_FLIGHT_RESISTANCE = 40.0f;
	private static final float LIFT_DANGLE_FALL_ACCELERATION = 500.0f;
	private static final float LIFT_MAX_DANGLE_DISTANCE = 75.0f;

	// Where a lightning strike came from
	public static final int LIGHTNING_SOURCE_BLACK_SHEEP = 2;
	public static final int LIGHTNING_SOURCE_CHAIN = 3;
	public static final int LIGHTNING_SOURCE_CLOUD = 1;
	public static final int LIGHTNING_SOURCE_SELF = 0;

	private static final boolean LOG_DETAIL_FLIGHT = false;
	private static final float MAX_DANCE_TIME = 15.0f;
	private static final float MAX_SHEEP_TAP_WALK_FACTOR = 15.0f;
	private static final float MAX_SPEED_FOR_GUESS_INTENT = 125.0f;
	private static final float MAX_TIME_VARIANCE_BETWEEN_MOVES = 6.0f;
	private static final float MAX_TIME_VARIANCE_TO_NEXT_BLINK = 7.0f;
	private static final float MIN_CARRY_HEIGHT_FOR_MOVE = 30.0f;
	private static final float MIN_DRAG_LENGTH = 5.0f;
	private static final float MIN_SPEED_FOR_HAPPY_FLYING = 1.5f;
	/**
	 * Squared distance again: 81 is a drag of 9 units.
	 */
	private static final float MIN_SQUARE_DRAG_DISTANCE = 81.0f;
	private static final float MIN_TIME_BETWEEN_COLLISIONS = 0.3f;
	private static final float MIN_TIME_BETWEEN_MOVES = 15.0f;
	private static final float MIN_TIME_TO_NEXT_BLINK = 1.0f;
	private static final float MIN_TIME_TO_NEXT_DANCE = 5.0f;
	private static final float OFFSET_DRAG_Y = 5.0f;
	private static final float POUNCE_GRAVITY_FACTOR = 0.2f;
	private static final int SHADOW_MAX_OPACITY = 50;
	private static final float SHEEP_SPEED_X = 30.0f;
	private static final float SHEEP_SPEED_Y = 27.0f;
	private static final float SPEED_POUNCE = 100.0f;

	// Sheep states, indices into STATE_NAMES
	private static final int STATE_AFTER_DANCING = 33;
	private static final int STATE_CARRIED = 3;
	private static final int STATE_CHARGE_FLASH = 26;
	private static final int STATE_CHEW = 18;
	private static final int STATE_DANCING = 32;
	private static final int STATE_DEAD = 15;
	private static final int STATE_DRINKING = 23;
	private static final int STATE_DYING = 14;
	private static final int STATE_EATING = 13;
	private static final int STATE_FALLING = 5;
	private static final int STATE_FALLING_END = 6;
	private static final int STATE_GO_TO_SLEEP = 20;
	private static final int STATE_GROWING = 25;
	private static final int STATE_HAPPYPOINT_GAIN = 24;
	private static final int STATE_HIGHLIGHTED = 27;
	private static final int STATE_IDLE = 1;
	private static final int STATE_INTENT_WALKING = 19;
	private static final int STATE_ITEMANIM = 28;
	private static final int STATE_ITEM_BALLOON = 29;
	private static final int STATE_ITEM_BROOM = 36;
	private static final int STATE_ITEM_POOL = 30;
	private static final int STATE_ITEM_POUNCE = 31;
	private static final int STATE_ITEM_RING_OF_FIRE = 35;
	private static final int STATE_ITEM_SLED_RIDING = 38;
	private static final int STATE_ITEM_SLED_STARTING = 37;
	private static final int STATE_ITEM_SLED_STOPPING = 39;
	private static final int STATE_ITEM_TRAMPOLINE = 34;
	private static final int STATE_LOVE = 16;
	private static final int STATE_LOVE_END = 17;
	private static final int STATE_ROLL = 10;
	private static final int STATE_ROLL_END = 11;
	private static final int STATE_SLEEPING = 21;
	private static final int STATE_STRUCK_BY_LIGHTNING = 12;
	private static final int STATE_TAILSHOT_CHARGE = 7;
	private static final int STATE_TAILSHOT_FIRE = 8;
	private static final int STATE_TAILSHOT_SNAP = 9;
	private static final int STATE_TAPPED = 4;
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_WAKEUP = 22;
	private static final int STATE_WALKING = 2;

	private static final float TAILSHOT_ANGLE_MAX = 8.0f;
	private static final float TAILSHOT_ANGLE_MAX_OVERLOAD = 25.0f;
	private static final float TAILSHOT_ANGLE_MIN = -8.0f;
	private static final float TAILSHOT_ANGLE_MIN_OVERLOAD = -25.0f;
	private static final float TAILSHOT_MAX_DRAG_FACTOR = 1.5f;
	private static final float TAILSHOT_NON_TOUCH_RADIUS = 10.0f;
	private static final float TAILSHOT_SNAP_DURATION = 0.3f;
	private static final float TAILSHOT_SNAP_OVERLOAD_TOLERANCE = 1.2f;
	private static final float TAILSHOT_SNAP_SPEED = 560.0f;
	private static final float TAPPED_MIN_HEAD_DURATION = 0.25f;
	private static final float TIME_TO_EXIST_BEFORE_GROWING_UP = 15.0f;
	private static final float TIME_WAIT_TO_GROW = 0.5f;

	// Touch input states
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_PRESSED = 1;
	private static final int TOUCH_RELEASED = 2;

	private static final int UP = 1;
	/**
	 * This is a squared distance, compared without a square root. 400 is a radius of 20, the same
	 * as SHEEP_SIZE.
	 */
	private static final float WALKING_IGNORE_COLLISION_SQ_RADIUS = 400.0f;

	/**
	 * These tuning values are public, static and not final, so a change to any of them affects
	 * every sheep at once.
	 */
	public static float TIME_STRUCK_BY_LIGHTNING = 0.8f;
	public static float TIME_LIGHTNING_PASS_FACTOR = 0.2f;
	public static float LIGHTNING_PASS_RADIUS = 50.0f;
	public static float MIN_SPEED_TO_CHANGE_DRAG_LIFT = 250000.0f;
	public static float LIFT_FINGER_DISTANCE = 25.0f;
	public static float LIFT_GROUND_FACTOR = 0.0f;
	private static float TIME_CHARGE_FLASH = 3.0f;
	private static float TIME_CHARGE_ALARM_INTERVAL = 0.5f;
	public static float ROLL_SPEED_FRICTION = 50.0f;
	public static float ROLL_SPEED_MIN = 200.0f;
	public static float ROLL_SPEED_START_FACTOR = 1.5f;
	public static float ROLL_SPEED_START_CONSTANT = 150.0f;

	/**
	 * Shared by all sheep; filled lazily by prepareEmoticonStates.
	 */
	private static HashSet<Integer> sEmoticonStates = null;
	
	
	/**
	 * Each entry holds DRAG_LOG_VALUES (3) floats, read by the X (0), Y (1) and T (2) indices
	 * below. Changing those indices means changing DRAG_LOG_VALUES too.
	 */
	public float[][] mDragLog;
	private static final int DRAG_LOG_VALUES = 3;
	private static final int T = 2;
	private static final int X = 0;
	private static final int Y = 1;

	private int mDragLogIndex;
	private long mDragLogTime;
	
	private float[][] mDragMoveBackLog;
	/**
	 * Advances separately from mDragLogIndex, so the two logs can be at different positions.
	 */
	private int mDragLogMoveIndex;		// Another index for the walk-back log

	/**
	 * Half of -5, that is -2.5.
	 */
	private static final float SHADOW_OFFSET = -5f / 2;

    private CCSprite mTail;

    private CCSprite mHead;

    private CCSprite mShadow;

	private CCSprite mEyes; 	// At the moment, for the sheep having separate Eyes 
           						// (not part of the head sheet)

    private CCSprite mExtra;

    private CCSprite mExtraTail;

    private CCNode mItemAnimExtra;
	

	private CCSprite mHeadFx;
	private OverlayFx mOverlayFx;
	private LabelTTF mNameLabel;
	private boolean mNameIsVisible;
	
	// When we are shocked and want the sound play at the release
	private boolean mShockedSoundsOnlyOnRelease;
	
	public static final float SHEEP_SIZE = 20f;
	/**
	 * Precomputed so distance checks can compare squared lengths: 20 * 20 = 400.
	 */
	public static final float SHEEP_SIZE_SQUARE = SHEEP_SIZE * SHEEP_SIZE;

	private static final float NAME_LABEL_OFFSET_X = 52.0f;
	private static final float NAME_LABEL_OFFSET_Y = 60.0f;
	
	int mType;
	private CGGeometry.CGPoint mTarget;
	private CGGeometry.CGPoint mWorldPosition;
	private CGGeometry.CGPoint mScreenPositionBeforeDrag;
	private CGGeometry.CGPoint mWorldPositionBeforeDrag;
	private CGGeometry.CGPoint mCurrentStep;
	private CGGeometry.CGPoint mPointBuffer;
	private CGGeometry.CGPoint mScreenDragLag;
	private float mScreenDragLagChange;

    private float mCurrentAngle;
    
	private float mScaleFactor;
	int mDirection;

	private float mRollDistance;
	
	/**
	 * Java leaves the field at 0, which is STATE_UNKNOWN, until a state is set.
	 */
	int mState;		// default: STATE_UNKNOWN
	PropSprite mConsumeObject;
	private float mBalloonCount;
	private boolean mIgnoreCollisions;
	private boolean mIgnorePositionUpdates;
	boolean mIdleWalking;
	PastureScene mScene;


	/**
	 * The animation is only queued here. It starts in the next update, so setting this several
	 * times in one frame keeps only the last one.
	 */
	private SheepGraphics.SheepAnimation mAnimationScheduled;// In-queue for an animation, executed in
								// the next update cycle
	
	private float mTimeIdleAnim;		// Counter for idle animation


	/**
	 * Stored and never read, hence the suppressed warning.
	 */
	@SuppressWarnings("unused")
	private int mTouchState;	// The current state of touch input

	/**
	 * Each name sits at the index equal to its state constant, so a state value can be turned into
	 * readable text. A new state or a renumbered one needs its name moved to the matching index.
	 */
	private static final String[] STATE_NAMES = { "STATE_UNKNOWN", "STATE_IDLE", "STATE_WALKING", "STATE_CARRIED",
			"STATE_TAPPED", "STATE_FALLING", "STATE_FALLING_END", "STATE_TAILSHOT_CHARGE", "STATE_TAILSHOT_FIRE",
			"STATE_TAILSHOT_SNAP", "STATE_ROLL", "STATE_ROLL_END", "STATE_STRUCK_BY_LIGHTNING", "STATE_EATING",
			"STATE_DYING", "STATE_DEAD", "STATE_LOVE", "STATE_LOVE_END", "STATE_CHEW", "STATE_INTENT_WALKING",
			"STATE_GO_TO_SLEEP", "STATE_SLEEPING", "STATE_WAKEUP", "STATE_DRINKING", "STATE_HAPPYPOINT_GAIN",
			"STATE_GROWING", "STATE_CHARGE_FLASH", "STATE_HIGHLIGHTED", "STATE_ITEMANIM", "STATE_ITEM_BALLOON",
			"STATE_ITEM_POOL", "STATE_ITEM_POUNCE", "STATE_DANCING", "STATE_AFTER_DANCING",
			"STATE_ITEM_TRAMPOLINE", "STATE_ITEM_RING_OF_FIRE", "STATE_ITEM_BROOM", "STATE_ITEM_SLED" };
	
	
	private CCSpriteFrame mDefaultFrameBody;
	private CCSpriteFrame mDefaultFrameEyes;
	private CCSpriteFrame mDefaultFrameTail;
	private CCSpriteFrame mDefaultFrameHead;
	private CCSpriteFrame mDefaultFrameHeadFx;

    SparseArray<Float> mAffectionMemory;
	
	// Constants for affection system
	static final int AFFECTION_HAPPY = 1;
	static final int AFFECTION_INDIFFERENT = 0;
	static final int AFFECTION_ANGRY = 2;
	
	static final float AFFECTION_GAIN = 5f;
	/**
	 * Always the exact negative of AFFECTION_GAIN, -5, so gains and losses of the same kind
	 * balance.
	 */
	static final float AFFECTION_LOSS = -AFFECTION_GAIN;
	static final float AFFECTION_PING = 0f;
	
	/**
	 * 5 * 0.2 = 1 per ball play.
	 */
	public static final float AFFECTION_GAIN_BALL = AFFECTION_GAIN * 0.2f;     // Caused by ball play
	/**
	 * 5 * 0.1 = 0.5 per feeding.
	 */
	static final float AFFECTION_GAIN_EAT = AFFECTION_GAIN * 0.1f;      // Caused by feeding
	/**
	 * One third of AFFECTION_GAIN; AFFECTION_LOSS_SMALL is its negative.
	 */
	static final float AFFECTION_GAIN_SMALL = 1.6666666f;  // Caused by minor actions
	
	/**
	 * Two thirds of AFFECTION_GAIN, twice the small loss.
	 */
	static final float AFFECTION_LOSS_HAPPYPOINT = -3.3333333f; // Caused by losing a happypoint
	static final float AFFECTION_LOSS_SMALL = -1.6666666f;       // Caused by minor actions
	
	/**
	 * Affection is meant to stay within -20 to 30. The range is lopsided, so a sheep can grow
	 * fonder than it can grow angry.
	 */
	private static final float AFFECTION_MIN = -20;
	private static final float AFFECTION_MAX = 30;
	
	private static final float AFFECTION_CHANGE_MIN = 1;
	private static final float AFFECTION_MEMORY_TIME = 60;
	/**
	 * Thresholds at +9 and -9, inside the affection range; values between them count as
	 * indifferent.
	 */
	private static final float AFFECTION_VALUE_GOOD = +9f;
	private static final float AFFECTION_VALUE_BAD = -9f;

	private int mAffectionState;
	private boolean mAffectionChanged;
    private int mLastFlashID;

    private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	
	private SheepGraphics.SheepAnimation mCurrentEyeAnim, mDefaultAnim, mMergedAnimation;
    private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	private boolean mHasSeparateEyes;
	private boolean mResetFrames;
	private boolean mResetEyes;
	private CGGeometry.CGPoint mDefaultHeadPos;
    private CGGeometry.CGPoint mDefaultTailPos;


    /*package*/ CollisionChecker.CollisionInfo mCurrentWorldChunk;

	private float mTimeToNextPoisonFx;
	/**
	 * These interval values are final but not static, so each sheep sets its own in the
	 * constructor.
	 */
	private final float POISON_FX_INTERVAL;
	private final float POISON_FX_RANDOM;
	private float mTimeToNextWaterdropFx;
	private float mTimeToNextWaterdropHitFx;
	private final float WATERDROP_FX_INTERVAL;
	private final float WATERDROP_FX_RANDOM;
	private float mRainTime;
	private final float RAINTIME_MIN;
	private float mTimeTapped;
	float mTimeInExistence;

	private boolean mHappyPointMaySpawn;
	private ControlSchemeSheep mHighlightSource;
	private int mLastLightningSource;
	private float mGrowFactor;
	private float mTimeToNextMove;
	private float mTimeSinceLastBlink;
	private float mTimer;
	private float mSpeedFallingX;
	private float mSpeedFallingY;
	private float mSpeedFactorX;
	private float mSpeedFactorY;
	private float mTappedScreenPosX;
	private float mTappedScreenPosY;
	boolean mHighlighted;
	private HapticPlayer mHapticLoop;
	private String mName;
	private float mBroomMovementTimer;
	private float mCurrentAccelerationX;
	private int mLightningCharge;
	private float mAffection;
	private int mUsedAffectionState;
	private HashSet<Integer> mAnimRunningSet;
	private CGGeometry.CGPoint mScreenPos;
	private CGGeometry.CGPoint mTailShotLastDrag;
	private float mScreenOffsetY;
	private float mScreenOffsetX;
	float mTimeChargeFlashEnd;
	private float mTintFactor;
	private int mCurrentShading;
	private CGGeometry.CGPoint mLastSoundDrag;
	private int mIdleAnim;
	private SheepWalkPath mPath;
	private float mDragX;
	private float mDragY;
	private AbstractAudioPlayer[] mSound;
	private float[] mSoundTime;
	private float mTimeWasTapped;
	private ICollisionObject mCollider;
	private boolean mPotentialTailShot;
	private float mHeightToLift;
	private float mDangleHeight;
	private float mDangleHeightSpeed;
	private CGGeometry.CGPoint mLastDrag;
	private float mDragLift;
	private boolean mHadTouchInput;
	private boolean mIsSolid;
	private float mTimeSinceLastCollision;
	private CGGeometry.CGPoint mCollisionVector;
	private int mCollisionCount;
	private boolean mHurtWithLightning;
	private float mTimeNextSnoreSound;
	private int mShadowDepth;
	private boolean mRainedOnThisFrame;
	boolean mRainedOn;
	boolean mInShadow;
	boolean mInSunray;
	boolean mDrenchUpdate;
	private float mRainCoverage;
	private int mRainDirection;
	private float mMaxDragX;
	private float mMinDragX;
	private int mScheduleCounter;
	private boolean mIsFlying;
	private boolean mIsLookingIntoCamera;
	SheepGraphics mAnimationSupply;
	/**
	 * Final, so every sheep keeps one mind and one emoticon handler for its whole life.
	 */
	final SheepMind mMind;
	final SheepEmoticonHandler mEmoticonHandler;
	ItemGraphics mItemFrameSupply;

	// Builds the shared set of states in which an emoticon may be shown
	private static void prepareEmoticonStates() {
		// The set is built once and shared by all sheep; later calls leave it untouched, so
		// calling this from every constructor costs only a null check.
		if ( sEmoticonStates == null ) {
			sEmoticonStates = new HashSet<Integer>();
			final int[] list = {STATE_WALKING, STATE_IDLE, STATE_EATING, STATE_CHEW, STATE_GO_TO_SLEEP,
                    STATE_STRUCK_BY_LIGHTNING, STATE_LOVE_END, STATE_DRINKING, STATE_AFTER_DANCING};
			for ( int state : list ) {
				sEmoticonStates.add(state);
			}
		}
	}

	/**
	 * prepareEmoticonStates must have run before this is called, because the set stays null until
	 * then. Returns true only for the states listed there, so emoticons stay hidden while carried,
	 * falling, sleeping, dancing or using an item.
	 */
	public boolean mayShowEmoticon() {
		return sEmoticonStates.contains(mState);
	}

}
