package com.hg.cloudsandsheep.objects.sheep;
import android.util.FloatMath;
import android.util.Log;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemGramophone;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.fx.OverlayFx;
import com.hg.cloudsandsheep.objects.fx.SleepFx;
import com.hg.cloudsandsheep.objects.fx.SmokeFx;
import com.hg.cloudsandsheep.objects.props.CandyProp;
import com.hg.cloudsandsheep.objects.props.EdibleProp;
import com.hg.cloudsandsheep.objects.props.FlowerProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ControlSchemeSheep;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A sheep on the pasture: its constants and state fields, and whether an
 * emoticon may show in its current state.
 * <p>
 * Pasture sheep sprite. State changes run as onLeaveState... then onEnterState..., which set the
 * busy, collision, position and animation flags each state relies on.
 */
public class Sheep extends CCSprite 
	implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, 
	ISheepConstants, ISheepPermissions
{
	/**
	 * Facing values stored in mDirection: 1 looks right and -1 looks left. LEFT is built as the
	 * negation of RIGHT. The rest of the class compares mDirection with the bare numbers 1 and -1,
	 * and scaleUpdate mirrors the sprite with a negative x scale when it faces right.
	 */
	public static final int RIGHT = 1;
	public static final int LEFT = RIGHT * (-1);
	
	/**
	 * startSnoreSound schedules the next snore 7 seconds plus up to 5 more ahead, using the same
	 * values written as numbers. updateSounds frees a sound channel 5 seconds after its sound
	 * started, as SOUND_TIME_MAX_DURATION states.
	 */
	private static final float TIME_SNORE_SOUND_VARIATION = 5f;
	private static final float TIME_TO_NEXT_SNORE_SOUND_MIN= 7f;
	private static final float SOUND_TIME_MAX_DURATION = 5f;

	/**
	 * resolveRelease adds this 0.012 s to the summed frame time of the last drag moves before
	 * dividing by it. Without it, a release right after a very short frame could produce an
	 * extreme throw speed.
	 */
	private static final float ADDITIONAL_TICK_TIME = 0.012f;

	// Reasons for affection changes
	public static final int AFFECTION_TYPE_BALL = 8;
	/**
	 * Origins passed to changeAffection; each non-zero origin gets its own reload slot in
	 * mAffectionMemory. The call sites use the numbers directly: 1 lightning, 2 being run over, 3
	 * and 4 tail shot fire and snap, 5 a toss, 6 dancing, 7 the pool, 9 an interrupted meal, 10
	 * the trampoline, 11 the sled. Origin 0 skips the reload limit entirely.
	 */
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

	private static final int ANIM_NONE = 0;
	private static final int ANIM_RANDOM = 1;
	private static final int BOUNCE_IN = 0;
	private static final int BOUNCE_OUT = 1;
	private static final float CHEW_TIME = 2.5f;
	private static final boolean DEBUG_SHEEP_DANCE = false;
	private static final float DELAY_FOR_TAPPED_FACE = 0.15f;
	private static final int DOWN = -1;
	/**
	 * DRAG_BORDER_MIN matches the 25 points-per-second threshold in touchScrollAllowance.
	 * DRAG_LOG_POINTER_MOVES is the size of both drag rings. DRAG_SPEED_FACTOR is the 0.01 factor
	 * in the throw speed computed by resolveRelease.
	 */
	private static final int DRAG_BORDER_MIN = 25;
	private static final int DRAG_LOG_POINTER_MOVES = 5;
	private static final float DRAG_SPEED_FACTOR = 0.01f;
	private static final float DURATION_LOVE_AFTER_GLOW = 3.0f;
	private static final float DURATION_OF_TAILSHOT_FIRE_FRAME = 0.13f;
	private static final float DURATION_OF_TAILSHOT_FIRE_FRAME_SPEED_FACTOR = 0.005f;
	/**
	 * Throw speed caps used in resolveRelease: horizontal speed is clamped to ±750 and vertical
	 * speed to ±375 points per second.
	 */
	private static final float FALLING_SPEED_X_LIMIT = 750.0f;
	private static final float FALLING_SPEED_Y_LIMIT = 375.0f;
	/**
	 * Grow factors multiplied into the depth scale in scaleUpdate. A baby is drawn at 0.66 of
	 * adult size until STATE_GROWING raises the factor to 1.
	 */
	private static final float GROWFACTOR_ADULT = 1.0f;
	private static final float GROWFACTOR_BABY = 0.66f;
	/**
	 * onLeaveState takes 30 health after a hurting lightning strike, or half that (15) for types
	 * that can charge a flash.
	 */
	private static final float HEALTH_REDUCE_LIGHTNING = 30.0f;
	/**
	 * updateFallingPosition brakes horizontal flight by 40 points per second until the speed
	 * reaches zero. updateDrag lets a held sheep sag below the finger with an acceleration of 500,
	 * by at most 75 points times the current scale.
	 */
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
	/**
	 * setTappedTarget adds up to 15 points of random distance sideways, and up to twice that in
	 * depth, to the step away from a tap.
	 */
	private static final float MAX_SHEEP_TAP_WALK_FACTOR = 15.0f;
	/**
	 * A throw faster than 125 points per second sideways makes resolveRelease reset the mind's
	 * guess of the user's intent.
	 */
	private static final float MAX_SPEED_FOR_GUESS_INTENT = 125.0f;
	/**
	 * updateIdleMovement waits 15 to 21 seconds between spontaneous walks, before the energy
	 * adjustment. updateEyeAnimation waits 1 to 8 seconds between blinks.
	 */
	private static final float MAX_TIME_VARIANCE_BETWEEN_MOVES = 6.0f;
	private static final float MAX_TIME_VARIANCE_TO_NEXT_BLINK = 7.0f;
	private static final float MIN_CARRY_HEIGHT_FOR_MOVE = 30.0f;
	private static final float MIN_DRAG_LENGTH = 5.0f;
	private static final float MIN_SPEED_FOR_HAPPY_FLYING = 1.5f;
	/**
	 * touchDragBy turns a tap into carrying once the drag has moved at least 9 points. The test
	 * compares the squared length with 81.
	 */
	private static final float MIN_SQUARE_DRAG_DISTANCE = 81.0f;
	private static final float MIN_TIME_BETWEEN_COLLISIONS = 0.3f;
	private static final float MIN_TIME_BETWEEN_MOVES = 15.0f;
	private static final float MIN_TIME_TO_NEXT_BLINK = 1.0f;
	private static final float MIN_TIME_TO_NEXT_DANCE = 5.0f;
	private static final float OFFSET_DRAG_Y = 5.0f;
	/**
	 * A pounce (STATE_ITEM_POUNCE) falls with a fifth of the scene gravity. startBounce starts it
	 * with a horizontal speed of 100.
	 */
	private static final float POUNCE_GRAVITY_FACTOR = 0.2f;
	private static final int SHADOW_MAX_OPACITY = 50;
	/**
	 * Walking speed per second before the mind's speed factor is applied. Depth is slower than
	 * sideways motion, so updateCurrentStep covers 30 points across but only 27 points in depth
	 * per unit of direction.
	 */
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

	/**
	 * Tail-shot limits, used as numbers in updateTailShot. The rear half tilts at most ±8 degrees,
	 * and a pull angle beyond ±25 degrees counts as overstretched. The pull is capped at 1.5 body
	 * widths and snaps back beyond 1.2 times that cap.
	 */
	private static final float TAILSHOT_ANGLE_MAX = 8.0f;
	private static final float TAILSHOT_ANGLE_MAX_OVERLOAD = 25.0f;
	private static final float TAILSHOT_ANGLE_MIN = -8.0f;
	private static final float TAILSHOT_ANGLE_MIN_OVERLOAD = -25.0f;
	private static final float TAILSHOT_MAX_DRAG_FACTOR = 1.5f;
	/**
	 * onTap only arms a tail shot when the tap lands more than 10 points times the current scale
	 * behind the sheep's screen point.
	 */
	private static final float TAILSHOT_NON_TOUCH_RADIUS = 10.0f;
	/**
	 * A snapped tail shot slides the sheep back at 560 points per second for at most 0.3 seconds.
	 */
	private static final float TAILSHOT_SNAP_DURATION = 0.3f;
	private static final float TAILSHOT_SNAP_OVERLOAD_TOLERANCE = 1.2f;
	private static final float TAILSHOT_SNAP_SPEED = 560.0f;
	/**
	 * The carried head frame appears after 0.25 s of carrying. A tapped sheep starts its short
	 * walk away only after 0.25 s in STATE_TAPPED.
	 */
	private static final float TAPPED_MIN_HEAD_DURATION = 0.25f;
	/**
	 * updateGrowth starts growing a baby after 15 seconds of existence. STATE_GROWING waits 0.5 s
	 * before the grow factor starts to rise.
	 */
	private static final float TIME_TO_EXIST_BEFORE_GROWING_UP = 15.0f;
	private static final float TIME_WAIT_TO_GROW = 0.5f;

	// Touch input states
	private static final int TOUCH_NONE = 0;
	/**
	 * mTouchState goes from 0 to 1 in onTap, to 2 in onRelease, and back to 0 when resolveRelease
	 * handles the release on the next update.
	 */
	private static final int TOUCH_PRESSED = 1;
	private static final int TOUCH_RELEASED = 2;

	private static final int UP = 1;
	/**
	 * While walking, onCollide ignores any object that lies within the plan target's squared
	 * radius plus this 400 (20 points) around the target, measured with halved depth.
	 */
	private static final float WALKING_IGNORE_COLLISION_SQ_RADIUS = 400.0f;

  /**
   * resolveCollisions reacts to collision pushes at most once per this many seconds.
   */
  private static final float					TIME_COLLISION_RESPONSE_MINIMUM	= 0.3f;

  /**
   * Touch and collision radius in points. getRadius and getSquareRadius report the collision
   * radius, and setConsumeObject adds the touch radius to half the prop width.
   */
  private static final float					RADIUS_TOUCH									= 20;
  private static final float					RADIUS_COLLISION							= 20;

  /**
   * Kissing offset from the partner used by resolveLoveCollision: 15 points to the side and 9
   * points nearer the front, accepted within 2 points. updateWalking accepts 12..18 and 7.2..10.8
   * points, which is 15 and 9 with a 20 percent margin.
   */
  private static final int						KISS_DISTANCE_X								= 15;
  private static final int						KISS_DISTANCE_Y								= -9;
  private static final int						KISS_MISADJUST								= 2;

  /**
   * Compared with a squared distance whose depth part is doubled, so a toy sheep straight to the
   * side is recognised within about 31.6 points.
   */
  private static final float					RECOG_DIST_TOY_SHEEP					= 1000;

  /**
   * resolveCollisions moves a pushed sheep 30 points sideways and 27 in depth, away from the
   * averaged collider direction.
   */
  private static final float					COLLISION_MOVE_X							= 30;
  private static final float					COLLISION_MOVE_Y							= 27;

  /**
   * Sound list played on channel 2 when lightning strikes the sheep.
   */
  private final static int						GROUP_HURT_LIGHTNING [] = Sounds.LIST_SHEEP_HIT_BY_LIGHTNING;

	/**
	 * Lightning timing: the sheep stays struck for 0.8 s. After 0.8 × 0.2 = 0.16 s it passes the
	 * charge on to anything within 50 points.
	 */
	public static float TIME_STRUCK_BY_LIGHTNING = 0.8f;
	public static float TIME_LIGHTNING_PASS_FACTOR = 0.2f;
	public static float LIGHTNING_PASS_RADIUS = 50.0f;
	// drag and drop controls
	public static float MIN_SPEED_TO_CHANGE_DRAG_LIFT = 250000f;  // minimum drag speed at which the drag changes the sheep's lift
	public static float LIFT_FINGER_DISTANCE = 25.0f;             // how many points above the finger a sheep floats when dragged above ground
	public static float LIFT_GROUND_FACTOR = 0.00f;               // what percentage of the lifting is immediately done when dragged above ground
	/**
	 * STATE_CHARGE_FLASH lasts 3 seconds before the sheep strikes itself. Meanwhile nearby sheep
	 * are alarmed every 0.5 s.
	 */
	private static float TIME_CHARGE_FLASH = 3.0f;
	private static float TIME_CHARGE_ALARM_INTERVAL = 0.5f; // interval between panic alerts to nearby sheep, in sec
	/**
	 * Rolling after a tail shot slows by 50 points per second each second, and the roll ends below
	 * 200 points per second.
	 */
	public static float ROLL_SPEED_FRICTION = 50.0f;
	public static float ROLL_SPEED_MIN = 200.0f;
	public static float ROLL_SPEED_START_FACTOR    = 1.50f;       // how much of the drag distance is used for rolling after a tail shot
	public static float ROLL_SPEED_START_CONSTANT  = 150.0f;      // constant added to the inverted drag distance

	/**
	 * Shared by all sheep; prepareEmoticonStates fills it during the first constructor call, and
	 * mayShowEmoticon reads it.
	 */
	private static HashSet<Integer> sEmoticonStates = null;
	
	
	/**
	 * Ring of the last five pointer moves from setLastPointerMoves. Each row holds x, y and the
	 * wall-clock seconds since the previous move, indexed by the X, Y and T constants below.
	 */
	public float[][] mDragLog = new float[5][3];
	private static final int DRAG_LOG_VALUES = 3;
	private static final int T = 2;
	private static final int X = 0;
	private static final int Y = 1;

	/**
	 * Counts the moves since the touch started. onTap resets it to 0, and the slot used is this
	 * count modulo 5.
	 */
	private int mDragLogIndex = 0;
	private long mDragLogTime = 0L;
	
	/**
	 * Second ring of five, filled once per frame by updateDrag with the sheep's actual screen
	 * movement and frame time. getLastPointerMovesSum adds these up to find the throw speed.
	 */
	private float[][] mDragMoveBackLog = new float[5][3];
	private int mDragLogMoveIndex = 0;		// Another index for the walk-back log

	/**
	 * Matches the 2.5 points by which doPositionUpdate places the shadow below the sheep's ground
	 * point.
	 */
	private static final float SHADOW_OFFSET = -5f / 2;

    private CCSprite mTail = null;

    private CCSprite mHead = null;

    private CCSprite mShadow = null;

	private CCSprite mEyes = null; 	// At the moment, for the sheep having separate Eyes 
           						// (not part of the head sheet)

    private CCSprite mExtra = null;

    private CCSprite mExtraTail = null;

    /**
     * The node carried by the current item state: a balloon, a broom, the sled sprite or an item
     * animation's shape. Leaving those states removes it from its parent.
     */
    private CCNode mItemAnimExtra = null;
	

	private CCSprite mHeadFx = null;
	private OverlayFx mOverlayFx = null;
	/** The name label of this sheep. */
	private LabelTTF mNameLabel = null;
	/** Indicates whether this sheep's name should be shown. */
	private boolean mNameIsVisible = true;
	
	// When we are shocked and want the sound play at the release
	private boolean mShockedSoundsOnlyOnRelease = false;
	
	public static final float SHEEP_SIZE = 20f;
	public static final float SHEEP_SIZE_SQUARE = SHEEP_SIZE * SHEEP_SIZE;

	private static final float NAME_LABEL_OFFSET_X = 52.0f;
	private static final float NAME_LABEL_OFFSET_Y = 60.0f;
	
	/** Indicates the type of the sheep. */
	int mType = -1;
	/**
	 * Walk destination in world coordinates, also used as the landing point of a pounce. setTarget
	 * clamps its x with boundaryCorrected.
	 */
	private CGGeometry.CGPoint mTarget = new CGGeometry.CGPoint();
	/** Permanent position on world map */
	private CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	/**
	 * Screen point of the sheep's ground position when the touch began. updateDrag places the
	 * sheep at this point plus the accumulated drag, and forcePositionUpdate shifts it when the
	 * camera scrolls.
	 */
	private CGGeometry.CGPoint mScreenPositionBeforeDrag = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mWorldPositionBeforeDrag = new CGGeometry.CGPoint();
	/**
	 * Walking velocity in world points per second, recomputed by updateCurrentStep toward the
	 * current path point.
	 */
	private CGGeometry.CGPoint mCurrentStep = new CGGeometry.CGPoint();
	/**
	 * Scratch point reused by several methods. updateDrag reads it once more at the start of its
	 * next call as the point last written to it.
	 */
	private CGGeometry.CGPoint mPointBuffer = new CGGeometry.CGPoint();
	/**
	 * A trailing copy of the dragged screen x. The gap between it and the real position sets the
	 * swing angle while the sheep is carried or rising.
	 */
	private CGGeometry.CGPoint mScreenDragLag = new CGGeometry.CGPoint();
	private float mScreenDragLagChange = 0f;

    private float mCurrentAngle = 0f;
    
	/**
	 * Current on-screen scale, the depth factor times the grow factor, set by scaleUpdate.
	 */
	private float mScaleFactor = 1.1f;
	int mDirection = -1; // 1 = right, -1 = left

	/**
	 * Distance covered in the current roll, checked against 200 for a challenge.
	 */
	private float mRollDistance = 0f;
	
	/**
	 * Current state, one of the STATE_ values. Change it only through setState so the leave and
	 * enter handlers run.
	 */
	int mState = 0;		// default: STATE_UNKNOWN
	PropSprite mConsumeObject = null;
	private float mBalloonCount;
	/**
	 * Both are reset to false by every setState before onEnterState runs. Enter handlers set them
	 * again for states that must ignore collisions or keep their own screen placement.
	 */
	private boolean mIgnoreCollisions = false;
	private boolean mIgnorePositionUpdates = false;
	/**
	 * Lets updateIdleMovement start spontaneous walks. Leaving idle or after-dancing sets it back
	 * to true.
	 */
	boolean mIdleWalking = true;
	/** The scene in which the Sheep is shown. */
	PastureScene mScene = null;


	private SheepGraphics.SheepAnimation mAnimationScheduled = null;// In-queue for an animation, executed in
								// the next update cycle
	
	private float mTimeIdleAnim = -2f;		// Counter for idle animation


	@SuppressWarnings("unused")
	private int mTouchState = 0;	// The current state of touch input: 0 = not touched, 1 = tapped, 2 = dragged
	/**
	 * Seconds since the last setState. Several states use it as their clock, and some handlers
	 * rewind it to wait longer.
	 */
	private float mTimeInState = 0f;

	private static final String[] STATE_NAMES = { "STATE_UNKNOWN", "STATE_IDLE", "STATE_WALKING", "STATE_CARRIED",
			"STATE_TAPPED", "STATE_FALLING", "STATE_FALLING_END", "STATE_TAILSHOT_CHARGE", "STATE_TAILSHOT_FIRE",
			"STATE_TAILSHOT_SNAP", "STATE_ROLL", "STATE_ROLL_END", "STATE_STRUCK_BY_LIGHTNING", "STATE_EATING",
			"STATE_DYING", "STATE_DEAD", "STATE_LOVE", "STATE_LOVE_END", "STATE_CHEW", "STATE_INTENT_WALKING",
			"STATE_GO_TO_SLEEP", "STATE_SLEEPING", "STATE_WAKEUP", "STATE_DRINKING", "STATE_HAPPYPOINT_GAIN",
			"STATE_GROWING", "STATE_CHARGE_FLASH", "STATE_HIGHLIGHTED", "STATE_ITEMANIM", "STATE_ITEM_BALLOON",
			"STATE_ITEM_POOL", "STATE_ITEM_POUNCE", "STATE_DANCING", "STATE_AFTER_DANCING",
			"STATE_ITEM_TRAMPOLINE", "STATE_ITEM_RING_OF_FIRE", "STATE_ITEM_BROOM", "STATE_ITEM_SLED" };
	
	
	// archive for alternative frame supply in tail shot
	private CCSpriteFrame mDefaultFrameBody = null;
	private CCSpriteFrame mDefaultFrameEyes = null;
	private CCSpriteFrame mDefaultFrameTail = null;
	private CCSpriteFrame mDefaultFrameHead = null;
	private CCSpriteFrame mDefaultFrameHeadFx = null;

    /**
     * Per-origin reload memory for changeAffection. It maps an origin number to the
     * mTimeInExistence value at which that origin's next change counts in full.
     */
    SparseArray<Float> mAffectionMemory;
	
	// Constants for affection system
	static final int AFFECTION_HAPPY = 1;
	static final int AFFECTION_INDIFFERENT = 0;
	static final int AFFECTION_ANGRY = 2;
	
	/**
	 * Affection amounts. The small steps are a third of the base gain of 5, and a lost happy point
	 * costs two thirds of it.
	 */
	static final float AFFECTION_GAIN = 5f;
	static final float AFFECTION_LOSS = -AFFECTION_GAIN;
	static final float AFFECTION_PING = 0f;
	
	public static final float AFFECTION_GAIN_BALL = AFFECTION_GAIN * 0.2f;     // Caused by ball play
	static final float AFFECTION_GAIN_EAT = AFFECTION_GAIN * 0.1f;      // Caused by feeding
	static final float AFFECTION_GAIN_SMALL = 1.6666666f;  // Caused by minor actions
	
	static final float AFFECTION_LOSS_HAPPYPOINT = -3.3333333f; // Caused by losing a happypoint
	static final float AFFECTION_LOSS_SMALL = -1.6666666f;       // Caused by minor actions
	
	/**
	 * Bounds and thresholds that changeAffection and updateAffections write as numbers. The value
	 * stays within -20..30; above 9 counts as happy and below -9 as angry.
	 */
	private static final float AFFECTION_MIN = -20;
	private static final float AFFECTION_MAX = 30;
	
	private static final float AFFECTION_CHANGE_MIN = 1;
	private static final float AFFECTION_MEMORY_TIME = 60;
	private static final float AFFECTION_VALUE_GOOD = +9f;
	private static final float AFFECTION_VALUE_BAD = -9f;

	/** Affection state of the sheep: 0 indifferent, 1 happy, 2 angry. */
	private int mAffectionState = 0;
	/** Indicates whether the affection of the sheep has changed, so that this event can be managed at a central point in the code. */
	private boolean mAffectionChanged = false;
    /**
     * Id of the last lightning flash that hit this sheep. A chain strike is passed only to sheep
     * whose stored id differs, so it cannot bounce back.
     */
    private int mLastFlashID = -1;

    /**
     * Maps animation id to animation, filled from SheepGraphics in animationsInit. The ids are
     * looked up as numbers throughout the class.
     */
    private SparseArray<SheepGraphics.SheepAnimation> mAnimMap = new SparseArray<SheepGraphics.SheepAnimation>();
	
	/**
	 * mMergedAnimation is one reusable object. Each mergeAnimationsInit overwrites it, so any
	 * earlier result handed out, including one held as mDefaultAnim, changes with it.
	 */
	private SheepGraphics.SheepAnimation mCurrentEyeAnim, mDefaultAnim, mMergedAnimation;
    private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	/**
	 * Reset requests collected during a frame; animationUpdate carries them out before the
	 * scheduled animation starts.
	 */
	private boolean mHasSeparateEyes = false;
	private boolean mResetFrames = false;
	private boolean mResetEyes = false;
	/**
	 * Default head and tail offsets, allocated by the first resetContentPositions. An infinite x
	 * in them makes setHeadPosition and setTailPosition derive the offset from affection.
	 */
	private CGGeometry.CGPoint mDefaultHeadPos;
    private CGGeometry.CGPoint mDefaultTailPos;


    /*package*/ CollisionChecker.CollisionInfo mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;

	/**
	 * Countdowns for the poison, drip and rain-hit effects. The intervals and random parts are the
	 * constants beside them.
	 */
	private float mTimeToNextPoisonFx = 0f;
	private final float POISON_FX_INTERVAL = 0.25f;
	private final float POISON_FX_RANDOM = 0.25f;
	private float mTimeToNextWaterdropFx = 0f;
	private float mTimeToNextWaterdropHitFx = 0f;
	private final float WATERDROP_FX_INTERVAL = 0.25f;
	private final float WATERDROP_FX_RANDOM = 0.25f;
	/**
	 * Seconds of continuous rain. Rain-hit splashes start once it passes RAINTIME_MIN.
	 */
	private float mRainTime = 0f;
	private final float RAINTIME_MIN = 0.75f;
	private float mTimeTapped = 0f;
	/**
	 * The sheep's own clock, advanced in update. Affection memory, sound ages, the charge-flash
	 * end and the poison tint all measure against it, and write stores it.
	 */
	float mTimeInExistence = 0f;

	/**
	 * Set on entering STATE_HAPPYPOINT_GAIN and cleared after the one happy point spawns.
	 */
	private boolean mHappyPointMaySpawn;
	private ControlSchemeSheep mHighlightSource;
	private int mLastLightningSource;
	/**
	 * 1 for adults. A value below 1 marks a sheep that has not grown up, which updateGrowth
	 * checks.
	 */
	private float mGrowFactor = 0.66f;
	/**
	 * Countdown to the next spontaneous walk.
	 */
	private float mTimeToNextMove = 0f;
	private float mTimeSinceLastBlink = 0f;
	private float mTimer = 0f;
	/**
	 * Shared velocity pair reused by the falling, rolling, pouncing, trampoline, ring-of-fire and
	 * sled states. Each state interprets it in its own way.
	 */
	private float mSpeedFallingX = 0f;
	private float mSpeedFallingY = 0f;
	/**
	 * Direction components of a pounce, set by startBounce to the absolute values of the unit
	 * vector toward the target.
	 */
	private float mSpeedFactorX = 0f;
	private float mSpeedFactorY = 0f;
	/**
	 * Screen point of the tap that started the current touch.
	 */
	private float mTappedScreenPosX = 0f;
	private float mTappedScreenPosY = 0f;
	boolean mHighlighted = false;
	/**
	 * Haptic loop, stopped when STATE_CHARGE_FLASH ends.
	 */
	private HapticPlayer mHapticLoop = null;
	/** A sheep's name. */
	private String mName = "";
	private float mBroomMovementTimer = 0f;
	private float mCurrentAccelerationX = 0f;
	/**
	 * Remaining hops of a lightning chain. Each pass hands on one less and sets this to zero.
	 */
	private int mLightningCharge = 0;
	/**
	 * Affection value, clamped to -20..30 by changeAffection.
	 */
	private float mAffection = 0f;
	/**
	 * Snapshot of mAffectionState taken when an animation set is chosen, so eye and idle
	 * animations match what is on screen.
	 */
	private int mUsedAffectionState = 0;
	/**
	 * Tags of started animations that carry actions. resetContentAnimations stops each of them on
	 * every body part.
	 */
	private HashSet<Integer> mAnimRunningSet = new HashSet<Integer>();
	private CGGeometry.CGPoint mScreenPos = new CGGeometry.CGPoint();
	private CGGeometry.CGPoint mTailShotLastDrag = new CGGeometry.CGPoint();
	/** Offset in screen points. */
	private float mScreenOffsetY = 0f;
	/**
	 * Sideways shift that makes the tilted sheep turn around its lower end. doPositionUpdate adds
	 * it to the screen position.
	 */
	private float mScreenOffsetX = 0f;
	/**
	 * mTimeInExistence value at which a charge flash discharges.
	 */
	float mTimeChargeFlashEnd = 0f;
	/**
	 * Strength of the need tint in setShading, eased between 0 and 1 at 2 per second.
	 */
	private float mTintFactor = 0f;
	/**
	 * Current grey level of all body parts, eased toward the shading target.
	 */
	private int mCurrentShading = 255;
	private CGGeometry.CGPoint mLastSoundDrag = new CGGeometry.CGPoint();
	private int mIdleAnim = 0;
	/**
	 * Walk path, created on the first setTarget and replotted or reset by every later call.
	 */
	private SheepWalkPath mPath = null;
	/**
	 * Finger movement accumulated since the touch began, in screen points.
	 */
	private float mDragX = 0f;
	private float mDragY = 0f;
	/**
	 * Three sound channels and their start times on the sheep clock. playSound ignores a request
	 * for a channel that is busy.
	 */
	private AbstractAudioPlayer[] mSound = { null, null, null };
	private float[] mSoundTime = new float[mSound.length];
	private float mTimeWasTapped = 0f; // time since the sheep was picked up
	/**
	 * Object picked by onCollide for the next resolveCollisions call, which clears it.
	 */
	private ICollisionObject mCollider = null;
	/**
	 * True after a tap behind the sheep, until touchDragBy decides between a tail shot and
	 * carrying.
	 */
	private boolean mPotentialTailShot = false;
	/**
	 * Difference, fixed at the tap, between the point 25 points above the sheep's screen point and
	 * the tap itself. It sets how high a carried sheep floats.
	 */
	private float mHeightToLift = 0f;
	/**
	 * Current sag below the finger, and its speed, while the sheep is held.
	 */
	private float mDangleHeight = 0f;
	private float mDangleHeightSpeed = 0f;
	private CGGeometry.CGPoint mLastDrag = new CGGeometry.CGPoint();
	/**
	 * Height the held sheep should float at. resolveDrag raises or lowers it with fast vertical
	 * drags.
	 */
	private float mDragLift = 0f;
	private boolean mHadTouchInput = false;
	/**
	 * Reported by isSolid; no method in this class changes it.
	 */
	private boolean mIsSolid = true;
	/**
	 * Seconds since the last collision push. It is set negative after a push to stretch the pause
	 * before the next one.
	 */
	private float mTimeSinceLastCollision = 0f;
	/**
	 * Sum of offsets to solid colliders this frame. resolveCollisions divides it by
	 * mCollisionCount to get an average.
	 */
	private CGGeometry.CGPoint mCollisionVector = new CGGeometry.CGPoint();
	/** Number of collisions counted. */
	private int mCollisionCount = 0;
	/** Whether lightning hurts this sheep. */
	private boolean mHurtWithLightning = true;
	/**
	 * Countdown to the next snore.
	 */
	private float mTimeNextSnoreSound = 0f;
	/**
	 * Shade accumulated by tickShadow this frame: the added depth of shadows, or -1 for direct
	 * sunlight. resolveShading reads and clears it.
	 */
	private int mShadowDepth = 0;
	/**
	 * Rain flag collected by tickShadow during the frame and copied into mRainedOn by
	 * resolveShading.
	 */
	private boolean mRainedOnThisFrame = false;
	boolean mRainedOn = false;
	boolean mInShadow = false;
	/**
	 * Results of resolveShading for the last frame. mDrenchUpdate asks the state code to swap to
	 * or from the drenched animations.
	 */
	boolean mInSunray = false;
	boolean mDrenchUpdate = false;
	/**
	 * Widest rain coverage reported this frame and its direction, cleared after updateWaterdropFx
	 * uses them.
	 */
	private float mRainCoverage = 0f;
	private int mRainDirection = 0;
	/**
	 * Fastest rightward and leftward drag speeds, in points per second, since the touch began.
	 * touchScrollAllowance reads them and resolveRelease resets them.
	 */
	private float mMaxDragX = 0f;
	private float mMinDragX = 0f;
	/**
	 * Counts scheduleUpdate calls, so the node is unscheduled only when every caller has undone
	 * its own call.
	 */
	private int mScheduleCounter = 0;
	private boolean mIsFlying = false;
	private boolean mIsLookingIntoCamera = false;
	/** The Sheep object manages its Sheep Graphics resources and creates various Sprite objects from it. */
	SheepGraphics mAnimationSupply;
	/**
	 * The sheep's needs and plans; update calls its update every frame.
	 */
	final SheepMind mMind;
	final SheepEmoticonHandler mEmoticonHandler;
	ItemGraphics mItemFrameSupply;


	// Builds the shared set of states in which an emoticon may be shown
	private static void prepareEmoticonStates() {
		// Built during the first constructor call and then reused by every sheep.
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
	 * Reads the set the constructor builds, so at least one Sheep must have been created first.
	 */
	public boolean mayShowEmoticon() {
		return sEmoticonStates.contains(mState);
	}

	public Sheep(SheepGraphics spriteFrameList, ItemGraphics itemFrameSupply, PastureScene scene, int type) {
		mAnimationSupply = spriteFrameList;
		mScene = scene;
		mMind = new SheepMind(this);
		prepareEmoticonStates();
		mEmoticonHandler = new SheepEmoticonHandler(this);
		mType = type;
		// Counts the sheep as indifferent right away, matching the initial affection state 0. This
		// keeps later moves between the happy, angry and indifferent counts balanced.
		mScene.sheepTracker.addIndifferentSheep();
		mItemFrameSupply = itemFrameSupply;
		mAffectionMemory = new SparseArray<Float>();
		// Overrides the field's default of true: a new sheep's name label stays hidden until
		// setNameVisible(true) is called.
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
		// A null name is treated as empty. An empty trimmed name hides and removes the label;
		// otherwise the label is created once and later only has its text changed.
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
				// The label sits at 52, 60 in the sheep's own coordinates, the NAME_LABEL_OFFSET
				// values. scaleUpdate gives it the same signed x scale as the sheep.
				mNameLabel = LabelTTF.labelWithString("" + mName, mScene.constants.fontRegular, 12, new CCTypes.ccColor3B(0, 0, 0));
				mNameLabel.setAnchorPoint(0.5f, 0.5f);
				mNameLabel.setPosition(32 + 20, 60);
				mNameLabel.setVisible(mNameIsVisible);
				scaleUpdate();
				addChild(mNameLabel, 100);
			} else {
				mNameLabel.setString(mName);
			}
			// The label color follows getGender, which returns 1 for types 0, 2, 4 and 6.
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

	/**
	 * The named-sheep count changes only when visibility actually flips, so repeated calls keep
	 * the tracker balanced. The challenge success is reported on every call that makes the name
	 * visible.
	 */
	public void setNameVisible(boolean visible) {
		if (mNameIsVisible != visible) {
			if (visible) {
				mScene.sheepTracker.addNamedSheep();
			} else {
				mScene.sheepTracker.removeNamedSheep();
			}
		}
		mNameIsVisible = visible;
		if (visible) {
			mScene.challengeController.addSuccess(27);
		}
		checkNameVisibility();
	}

	/**
	 * The label shows only when the name is visible and the current state allows it. setState
	 * calls this on every change.
	 */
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
	 * Hides the name while the sheep is carried, falling, landing, firing or snapping a tail shot,
	 * rolling, ending a roll, dying, dead, on balloons, leaping through the ring of fire or riding
	 * the broom.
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
		// True only in touch state 0, so a released touch that resolveRelease has not handled yet
		// still counts as held.
		return (mTouchState == 0);
	}
	
	/**
	 * A sheep with affection above 9 loses 5 per second while the mind is in condition 1, 2 or 6.
	 * After that, the state thresholds are applied.
	 */
	private void updateAffections(float time) {
		if (mAffection > 9f) {
			switch (mMind.mCondition) {
			case 1:
			case 2:
			case 6:
				changeAffection(-5 * time, 0);
				break;
			}
		}
 		updateAffections();
	}

	/**
	 * Moves the state by one step per change. For example, an angry sheep whose affection jumps to
	 * 12 only becomes indifferent here, and becomes happy after the next change sets
	 * mAffectionChanged again. Each step moves one sheep between the tracker's counts.
	 */
	private void updateAffections() {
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

	/**
	 * Raises affection to at least 15 without marking it as changed, so the happy state follows on
	 * the next affection change.
	 */
	public void increaseHappinessOnUsingGoblet() {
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
		// Gains count double while the happy points on the pasture and in the HUD stay below the
		// bought points plus 3, unless sign 3 is in state 6.
		if (amount > 0f) {
			if ((mScene.getHappyPointCount() + mScene.hud.getHappyPoints() < mScene.hud.getBoughtHappyPoints() + 3)
					&& (mScene.signManager.getSign(3).getState() != 6)) {
				amount *= 2f;
			}
		}

		// Without the flock permission for happy sheep, nothing changes, not even the changed
		// flag.
		if (mScene.flockPermissions.getPermissionHappySheep()) {
			if (origin != 0) {
				// this is an individual affection change

				final int CHANNEL_RELOAD = 60;
				// One origin may give a full change every 0.33 × 60 = 19.8 seconds. Example: a
				// first change at time 100 applies fully and stores 119.8. A second change of 5 at
				// time 105 has 14.8 s left, and 14.8 / 60 = 0.247, so it is scaled by 1 − 0.061 =
				// 0.939 to 4.70, and the slot moves on to 139.6.
				final float MAX_RELOAD = 0.33f * CHANNEL_RELOAD;

				float timeNext;
				float timeLeft; // duration in the future
				
				Float nextAllowedAffection = mAffectionMemory.get(origin);
				// A free slot, either unused or with its time already passed, takes the full
				// amount, even zero, and reserves the next 19.8 seconds.
				if (nextAllowedAffection == null || nextAllowedAffection <= mTimeInExistence) {
					// this is the first affection change in this category
					timeNext = mTimeInExistence + MAX_RELOAD;
					mAffectionMemory.put(origin, timeNext);
				} else {
					// affection change used recently
					timeNext = nextAllowedAffection.floatValue();
					timeLeft = timeNext - mTimeInExistence;
					timeLeft = timeLeft / CHANNEL_RELOAD;
					float fraqSquare = 1f - timeLeft * timeLeft;
					amount *= fraqSquare;
					// A weakened change smaller than 1 is dropped and does not extend the reload
					// time.
					if (Math.abs(amount) >= 1f) {
						// allow
						timeNext += MAX_RELOAD;
						// Capping the slot at 60 seconds ahead keeps timeLeft/60 at most 1, so the
						// scale factor never turns negative.
						timeNext = Math.min(mTimeInExistence + CHANNEL_RELOAD, timeNext); // limit relative to 'now'
						mAffectionMemory.put(origin, timeNext);
					} else {
						amount = 0f;
					}
				}
			}
			mAffection += amount;
			if (mAffection > 30f) {
				mAffection = 30f;
			}
			if (mAffection < -20f) {
				mAffection = -20f;
			}
			// The happy and angry thresholds are applied on the next updateAffections call.
			mAffectionChanged = true;
		}
	}

	/**
	 * Clears cached animation references before the map is refilled for this scene.
	 */
	private void animationsInit() {
		mCurrentAnimIdle = null;
		mDefaultAnim = null;
		mAnimationSupply.fillAnimationMap(mAnimMap, mScene);
	}

	@Override
	public void init() {
		super.init();

		// Starts idle, with the first idle animation due in 0.5 s and the first blink after 1 to 8
		// seconds.
		mState = 1;
		mTimeIdleAnim = 0.5f;
		mHasSeparateEyes = true;
		mTimeToNextMove = 0f;
		mTimeSinceLastBlink = 1f + mScene.random.nextFloat() * 7f;
		// Anchors the body at its bottom centre, the point the shadow follows.
		setAnchorPoint(0.5f, 0.0f); // shadow is attached to this point

		animationsInit();

		// The shadow is created here but added to the scene's shadow layer rather than to the
		// sheep. doPositionUpdate therefore places it separately, and cleanup removes it.
		mShadow = createChildSprite(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shadow1_3_normal.png"),
				0.5f, 0f);
		// 50 is SHADOW_MAX_OPACITY, the value updateShadow fades down from as the sheep rises.
		mShadow.setOpacity(50);
		mShadow.setOpacityModifyRGB(true);

		mTail = createChildSprite(mAnimationSupply.mFrameSupply.getTailWalking(), 0.5f, 0.5f);
		mHead = createChildSprite(mAnimationSupply.mFrameSupply.getBodyIdle(), 0.5f, 0.5f);
		mEyes = createChildSprite(mAnimationSupply.mFrameSupply.getEyesStandingOpen(), 0.5f, 0.5f);
		mExtra = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.5f, 0.5f);
		mExtraTail = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.5f, 0.5f);
		// The stretched tail and the rear body only appear during a tail-shot charge. mExtraTail
		// is a child of mExtra and sits at 92, 30 inside it.
		mExtraTail.setVisible(false);
		mExtra.addChild(mExtraTail, -1);
		mExtraTail.setPosition(46 * 2, 30);
		mExtra.setVisible(false);
		mHeadFx = createChildSprite(mAnimationSupply.mFrameSupply.getEmptyFrame(), 0.0f, 0f);
		// Eyes and the head effect become children of the head, so they move, scale and turn with
		// it.
		resetEyes();
		mHead.addChild(mEyes);
		mHead.addChild(mHeadFx);

		mEmoticonHandler.prepare();

		// Draw order among the children: extra parts at -2, tail at -1, then the body itself, then
		// the head and overlay effects at 2.
		addChild(mTail, -1); // keep the tail behind the body
		// mExtra holds extra sprites such as mExtraTail, behind the tail
		addChild(mExtra, -2);
		addChild(mHead, 2);

		mScene.addChild(mShadow, mScene.getShadowLayerZ());
	}

	/**
	 * updateOverlayFx drops the faded effect later, once it reports finished.
	 */
	private void fadeOutOverlayFx() {
		if (mOverlayFx != null) {
			mOverlayFx.fadeOut();
		}
	}

	/**
	 * An infinite time means the effect lasts until it is faded out.
	 */
	private void addOverlayFx(int effect) {
		addOverlayFx(effect, Float.POSITIVE_INFINITY);
	}
	
	/**
	 * Any running effect is faded first. Effects 5 and 6 add smoke that knows whether the sheep is
	 * wet, effect 10 adds the sleep effect mirrored to the facing, and other ids add nothing.
	 */
	private void addOverlayFx(int effect, float effectTime) {
		if (mOverlayFx != null) {
			fadeOutOverlayFx();
		}
		switch (effect) {
		case 5:
		case 6:
			if ((mScene.getWindSpeed() > 0f && mDirection == -1)
					|| (mScene.getWindSpeed() < 0f && mDirection == 1)) {
				// facing windward, so smoke is drawn before the body parts
				mOverlayFx = new SmokeFx(mScene.getFxFrameSupply(), effectTime, false, mMind.mDrench==0?false:true);
			} else {
				// Otherwise the smoke is built with its third argument true; which case applies
				// depends on the sign of the wind and the facing.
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

	/**
	 * Every body part is created here with its anchor and the parent-transform setting 7.
	 */
	private CCSprite createChildSprite(CCSpriteFrame spriteFrame, float anchorX, float anchorY) {
		CCSprite s = CCSprite.spriteWithSpriteFrame(spriteFrame);
		s.setAnchorPoint(anchorX, anchorY);
		s.setHonorParentTransform(7);
		return s;
	}
	
	/**
	 * Counted through the overridden scheduleUpdate.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
	}

	/**
	 * Stops updates and marks a held touch as released, so the sheep does not stay held after
	 * leaving the scene.
	 */
	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
		onRelease();
	}

	
	/**
	 * Informs the mind, lets the emoticon and the collision checker drop this sheep, and removes
	 * the shadow, which lives in the scene rather than under the sheep.
	 */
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
 
 /**
  * Places an adult at a world point. x is pulled inside the pasture by half the body width, and
  * the target is set to the position so no walk starts.
  */
 public void spawnAt(float x, float y) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mGrowFactor = 1.0f;
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
 }
 /**
  * Same as spawnAt, but for a baby at 0.66 size. A positive fall height starts STATE_FALLING from
  * that height, facing right.
  */
 public void spawnAt(float x, float y, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  mGrowFactor = 0.66f;
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  updateShadow();
 }
 /**
  * Like the falling spawn, but at adult size.
  */
 public void respawnAt(float x, float y, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(x, y);
  float width = contentSize().width;
  mWorldPosition.x = mScene.boundaryCorrected(mWorldPosition.x, mWorldPosition.y, width / 2, width / 2);
  mGrowFactor = 1.0f;
  mTarget.set(mWorldPosition);
  forcePositionUpdate();
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  updateShadow();
 }
 
 /**
  * Copies position, affection and the whole mind of another sheep. The mind is copied by writing
  * it into a byte buffer and reading it back, and an IOException during the copy is swallowed.
  */
 public void spawnAsClone(Sheep original, int spawnMode, float fall) {
  initWithSpriteFrame(mAnimationSupply.mFrameSupply.getBodyIdle());
  resetContentPositions();
  mWorldPosition.set(original.mWorldPosition);
  forcePositionUpdate();
  mGrowFactor = 1.0f;
  mAffection = original.mAffection;
  // copy the mind state by serializing it into a buffer
  try {
   ByteArrayOutputStream bos = new ByteArrayOutputStream();
   DataOutputStream data = new DataOutputStream(bos);
   original.mMind.storeTo(data);
   ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
   DataInputStream dis = new DataInputStream(bis);
   mMind.restoreFrom(dis);
  } catch (IOException e) { }
  if (fall > 0) {
   mDirection = 1;
   mScreenOffsetY = fall;
   setState(5);
  }
  Log.d("C&S", "Sheep '" + mName + "' spawned as clone!");
  updateShadow();
 }
 
 @Override
 public CGGeometry.CGPoint getScreenPosition() {
  return mScreenPos;
 }
 /**
  * Four cases. While updates are ignored (the pool), only the screen point is recomputed. An
  * untouched sheep is projected, re-registered with the collision checker and moved. A tail-shot
  * charge does the same and keeps the pull. A carried sheep only corrects the drag for camera
  * scrolling.
  */
 @Override
 public void forcePositionUpdate() {
  if (mIgnorePositionUpdates) {
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mScreenPos.set(mScreenPos.x + mScreenOffsetX, mScreenPos.y + getScreenOffsetY());
  } else if (mTouchState == 0) {
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
   doPositionUpdate();
  } else if (mState == 7) {
   // mTailShotLastDrag is the screen drift since the touch began. Swapping the old drift for the
   // new one in mDragX keeps the pull measured from the sheep's current place; for example, when
   // the sheep's screen x drops by 10, mDragX grows by 10.
   mScene.camera.worldToScene(mWorldPosition, mScreenPos);
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
   doPositionUpdate();
   mDragX -= mTailShotLastDrag.x;
   mDragY -= mTailShotLastDrag.y;
   mTailShotLastDrag.set(
     mScreenPositionBeforeDrag.x - mScreenPos.x,
     mScreenPositionBeforeDrag.y - mScreenPos.y);
   mDragX += mTailShotLastDrag.x;
   mDragY += mTailShotLastDrag.y;
  } else {
   // keep the dragged sheep under the finger while the camera moves
   mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mPointBuffer);
   // Difference between the stored screen x and a fresh projection. Adding it to the drag and
   // subtracting it from the base keeps base plus drag, the finger point, unchanged. Example: a
   // projection 12 points further left adds 12 to mDragX and takes 12 from the base.
   float lastScreenOffset = mScreenPos.x - mPointBuffer.x;
   mDragX += lastScreenOffset;
   mLastDrag.x += lastScreenOffset;
   mScreenPositionBeforeDrag.x -= lastScreenOffset;
   mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);
  }
 }
 /**
  * Expects mScreenPos to hold the projected ground point without offsets. It adds the x and height
  * offsets itself, so callers subtract them first. The shadow stays on the ground 2.5 points
  * lower, and the sprite sits 2 points times the scale below the point.
  */
 private void doPositionUpdate() {
  mShadow.setPosition(
    mScreenPos.x + mScreenOffsetX, 
    mScreenPos.y - 2.5f);
  mScreenPos.set(mScreenPos.x + mScreenOffsetX, mScreenPos.y + getScreenOffsetY());
  super.setPosition(mScreenPos.x, mScreenPos.y + mScaleFactor * -2.0f);
 }
 /**
  * Stops every registered animation tag on the body, head, head effect, eyes and tail, including
  * several actions per tag. It then asks animationUpdate to restore the default frames and eyes.
  */
 private void resetContentAnimations() {
  for (int tag : mAnimRunningSet) {
   stopMultiActionsByTag(this, tag);
   stopMultiActionsByTag(mHead, tag);
   stopMultiActionsByTag(mHeadFx, tag);
   stopMultiActionsByTag(mEyes, tag);
   stopMultiActionsByTag(mTail, tag);
  }
  mAnimRunningSet.clear();
  mResetFrames = true;
  mResetEyes = true;
 }
 /**
  * Stops a tag only if it was registered as running.
  */
 private void animationStopTag(int tag) {
  if (mAnimRunningSet.contains(tag)) {
   mAnimRunningSet.remove(tag);
   stopMultiActionsByTag(this, tag);
   stopMultiActionsByTag(mHead, tag);
   stopMultiActionsByTag(mHeadFx, tag);
   stopMultiActionsByTag(mEyes, tag);
   stopMultiActionsByTag(mTail, tag);
  }
 }
 /**
  * Loops because several actions can share one tag and each call removes one of them.
  */
 private void stopMultiActionsByTag(final CCSprite object, int tag) {
  while (object.getActionByTag(tag) != null) {
   object.stopActionByTag(tag);
  }
 }
 /**
  * A default left null keeps whatever frame the part currently shows.
  */
 private void resetFrames() {
  if (mDefaultFrameBody != null) {
   setDisplayFrame(mDefaultFrameBody);
  }
  if (mDefaultFrameHead != null) {
   mHead.setDisplayFrame(mDefaultFrameHead);
  }
  if (mDefaultFrameEyes != null) {
   mEyes.setDisplayFrame(mDefaultFrameEyes);
  }
  if (mDefaultFrameTail != null) {
   mTail.setDisplayFrame(mDefaultFrameTail);
  }
  if (mDefaultFrameHeadFx != null) {
   mHeadFx.setDisplayFrame(mDefaultFrameHeadFx);
  }
 }
 // an infinite x marks a position that follows the affection
 private void setHeadPosition(CGGeometry.CGPoint p) {
  // Example for an indifferent sheep with affection 4.5: progress 0.5 gives x = 0.5·37.5 + 0.5·38
  // = 37.75 and y = 0.5·35 + 0.5·40 = 37.5.
  if (Float.isInfinite(p.x)) {
   float x = 37.5f;
   float y = 35f;
   switch (mAffectionState) {
   case 1:
    x = 38f;
    y = 40f;
    break;
   case 2:
    x = 36.5f;
    y = 30f;
    break;
   default:
    if (mAffection > 0) {
     float progress = Math.min(mAffection / 9f, 1f);
     x = progress * x + (1 - progress) * 38f;
     y = progress * y + (1 - progress) * 40f;
    } else if (mAffection < 0) {
     float progress = Math.min(mAffection / -9f, 1f);
     x = progress * x + (1 - progress) * 36.5f;
     y = progress * y + (1 - progress) * 30f;
    }
    break;
   }
   mHead.setPosition(x, y);
  } else {
   mHead.setPosition(p.x, p.y);
  }
 }
 // an infinite x marks a position that follows the affection
 private void setTailPosition(CGGeometry.CGPoint p) {
  // Example for an indifferent sheep with affection -4.5: progress 0.5 gives x = 79.5 and y =
  // 0.5·25 + 0.5·23 = 24.
  if (Float.isInfinite(p.x)) {
   float x = 80f;
   float y = 25f;
   switch (mAffectionState) {
   case 1:
    x = 79f;
    y = 31f;
    break;
   case 2:
    x = 79f;
    y = 23f;
    break;
   default:
    if (mAffection > 0) {
     float progress = Math.min(mAffection / 9f, 1f);
     x = progress * x + (1 - progress) * 79f;
     y = progress * y + (1 - progress) * 31f;
    } else if (mAffection < 0) {
     float progress = Math.min(mAffection / -9f, 1f);
     x = progress * x + (1 - progress) * 79f;
     y = progress * y + (1 - progress) * 23f;
    }
   break;
   }
   mTail.setPosition(x, y);
  } else {
   mTail.setPosition(p.x, p.y);
  }
 }
 /**
  * Allocated on first use with the affection marker, so later contentPositionsDefaultSet calls can
  * copy positions into them. The body keeps its current tilt.
  */
 private void resetContentPositions() {
  if (mDefaultHeadPos == null) {
   mDefaultHeadPos = new CGGeometry.CGPoint();
   mDefaultHeadPos.set(SheepGraphics.AFFECTION_BASED_POINT);
   mDefaultTailPos = new CGGeometry.CGPoint();
   mDefaultTailPos.set(SheepGraphics.AFFECTION_BASED_POINT);
  }
  setHeadPosition(mDefaultHeadPos);
  mHead.setRotation(0f);
  setTailPosition(mDefaultTailPos);
  mTail.setRotation(0f);
  mHeadFx.setScale(1f);
  setRotation(mCurrentAngle);
 }
 private void updatePoisonFx(float dt) {
  // Poison effects run only while the poison need is below -50. The next one comes after 2 +
  // need/50 + 0.25..0.5 s: at -75 that is 0.75..1.0 s, and at -100 only 0.25..0.5 s.
  if (mMind.mNeedPoisoned < -50f) {
   mTimeToNextPoisonFx -= dt;
   if (mTimeToNextPoisonFx < 0) {
    float offsetX = -35f + mScene.random.nextFloat() * 20f;
    if (mDirection == 1) {
     offsetX *= -1f;
    }
    float offsetY = mHead.position.y - 15f + mScene.random.nextFloat() * 20f;
    mScene.spawnPoisonFx(mWorldPosition.x + offsetX , mWorldPosition.y, mScreenOffsetY + offsetY);
    mTimeToNextPoisonFx = 2f
           + (mMind.mNeedPoisoned / 50f)
                                         + 0.25f + mScene.random.nextFloat() * 0.25f; 
   }
  }
 }
 private void updateWaterdropFx(float dt) {
  mTimeToNextWaterdropFx -= dt;
  if (mTimeToNextWaterdropFx < 0
   && mMind.mDrench > 0.5f) {
   float offsetX = -25f + mScene.random.nextFloat() * 50f;
   float offsetY = 20f + mScene.random.nextFloat() * 10f;
   // Drops are spawned only while the sheep is off the ground, but the timer restarts either way.
   // With drench 0.8, the next try comes after 2 − 1.6 + 0.25..0.5 = 0.65..0.9 s.
   if (mScreenOffsetY > 0) {
    mScene.spawnWaterdropFx(mWorldPosition.x + offsetX, mWorldPosition.y, 
                            mScreenOffsetY + offsetY + 5);
   }
   mTimeToNextWaterdropFx = 2f - mMind.mDrench * 2f + 0.25f + mScene.random.nextFloat() * 0.25f;
  }
  mTimeToNextWaterdropHitFx -= dt;
  if (mRainedOn) {
   mRainTime += dt;
  } else {
   mRainTime = 0;
  }
  // Splashes from rain hitting the sheep start after 0.75 s of continuous rain and repeat every
  // 0.25..0.5 s. Their x spread follows the rain direction and how much of the sheep is covered.
  if (mRainTime > 0.75f && mTimeToNextWaterdropHitFx < 0) {
   float offsetX;
   if (mRainDirection == 1) {
    offsetX = -25f + mScene.random.nextFloat() * 50f * mRainCoverage;
   } else {
    offsetX = +25f - mScene.random.nextFloat() * 50f * mRainCoverage;
   }
   float offsetY = 20f + mScene.random.nextFloat() * 10f;
   mScene.spawnSimpleFx(mWorldPosition.x + offsetX, mWorldPosition.y, offsetY,
                        false, 13, true, 0.5f);
   mTimeToNextWaterdropHitFx = mScene.random.nextFloat() * 0.25f + 0.25f;
  }
  // Cleared so tickShadow can report the widest coverage of the next frame.
  mRainCoverage = 0;
  mRainDirection = 0;
 }
 /**
  * Keeps the effect facing and drifting with the wind, and drops it once it has finished.
  */
 private void updateOverlayFx() {
  if (mOverlayFx != null) {
   mOverlayFx.updateDirection(mDirection, mScene.getWindSpeed(), 
                              mMind.mDrench != 0);
   if (mOverlayFx.isFinished()) {
    mOverlayFx = null;
   }
  }
 }
 private void updateFx(float dt) {
  updatePoisonFx(dt);
  updateWaterdropFx(dt);
  updateOverlayFx();
 }
 
 /**
  * The order matters. Releases and drags are resolved before collisions, shading and drench run
  * before the mind, the state logic may schedule an animation, and animationUpdate starts that
  * animation in the same frame.
  */
 @Override
 public void update(float dt) {
  mTimeInExistence += dt;
  updateGrowth();
  mTimeInState += dt;
  mEmoticonHandler.update(dt);
  
  resolveDrag(dt);
  resolveCollisions(dt);
  resolveShading(dt);
  highlightUpdate(dt);
  mMind.update(dt);
  
  updateStateBased(dt);
  
  updateSounds();
  animationUpdate(dt);
  updateFx(dt);
 }
 private void updateGrowth() {
  // A baby that has existed for over 15 s and is idle or walking starts growing.
  if (mGrowFactor != 1f 
   && (mState == 1 || mState == 2)
   && mTimeInExistence > 15f) {
   setState(25);
  }
 }
 public void bounceWhileGrowing() {
  // Tag 0 stops a second bounce from starting while one runs. The squash scales by 1.15 × 0.85
  // over 0.13 s and back.
  if (this.getActionByTag(0) == null) {
   CCActionInterval.CCScaleBy scaleIn = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.13f, 1.15f, 0.85f);
   CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleIn, scaleIn.reverse());
   seq.setTag(0);
   this.runAction(seq);
  }
 }
 /**
  * Moves a held or rising sheep. It records the drag speed, lets the sheep sag toward its lift
  * height, places it under the finger and clamps it into the pasture. It then turns sideways
  * motion into a swing angle and logs the frame's movement for the throw.
  */
 private void updateDrag(float dt) {
  float oldY = mWorldPosition.y;
  boolean positionChanged = false;
  // mPointBuffer still holds the point last written to it, so these track the fastest sideways
  // speed in points per second.
  mMaxDragX = Math.max(
    (mScreenPositionBeforeDrag.x + mDragX - mPointBuffer.x) / dt,
    mMaxDragX);
  mMinDragX = Math.min(
    (mScreenPositionBeforeDrag.x + mDragX - mPointBuffer.x) / dt,
    mMinDragX);
   float xPos = mScreenPos.x;
   float yPos = mScreenPos.y;
   if (mTouchState == 1) {
    float lift = mDragLift;
    // While held, the sag speeds up by 500 per second until it reaches the lift or 75 points times
    // the scale. Any overshoot past the lift is cut back.
    if (mDangleHeight < 75 * mScaleFactor && mDangleHeight < lift) {
     mDangleHeightSpeed += 500f * dt;
     mDangleHeight += mDangleHeightSpeed * dt;
     mHadTouchInput = true;
    } else if (mDangleHeight > lift) {
     mDangleHeight = lift;
     mDangleHeightSpeed = 0f;
     mHadTouchInput = true;
    } else {
     mDangleHeightSpeed = 0f;
    }
   } else {
    mDangleHeightSpeed = 0f;
   }
   // Placement only runs when a drag arrived or the sag changed.
   if (mHadTouchInput && mTouchState == 1) {
    mHadTouchInput = false;
    // rest is the part of the lift not yet used up by sagging. The sheep is placed at the base
    // plus the drag, lowered by rest and by the sag.
    float rest = Math.max(0f, mDragLift - mDangleHeight);
    float overheadDrag = mDragY - rest;
    float finalY;
    mPointBuffer.set(
      mScreenPositionBeforeDrag.x + mDragX, 
      mScreenPositionBeforeDrag.y + overheadDrag - mDangleHeight);
    // clamp to the pasture and turn the excess into lift
    if (mPointBuffer.y > mScene.getPastureScreenHeight()) {
     // Above the pasture top the excess becomes height. With a top of 200 and a point at 230,
     // finalY is rest + 30 and the ground point stays at 200. Below 0, the negative excess lowers
     // finalY instead.
     float diff = mPointBuffer.y - mScene.getPastureScreenHeight();
     finalY = rest + diff;
     mPointBuffer.y = mScene.getPastureScreenHeight();
    } else if (mPointBuffer.y < 0) {
     float diff = mPointBuffer.y;
     finalY = rest + diff;
     mPointBuffer.y = 0;
    } else {
     finalY = rest;
    }
    mScene.camera.sceneToWorld(mPointBuffer.x, mPointBuffer.y, mWorldPosition);
    // getScreenOffsetY returns 5 + finalY here, so the height becomes finalY − mHeightToLift, but
    // never less than 5. Example: finalY 40 and mHeightToLift 15 give 25.
    mScreenOffsetY = 5f + finalY;
    mScreenOffsetY = Math.max(
      5f,
      getScreenOffsetY() - 5f - mHeightToLift);
    mScreenPos.set(mPointBuffer);
    positionChanged = true;
    updateShadow();
   }
   // The trailing x follows with 0.85/0.15 smoothing. The remaining gap, damped by the frame time,
   // becomes the swing angle.
   float totalXMove = mScreenPos.x - mScreenDragLag.x;
   if (!positionChanged) {
    totalXMove -= mScreenOffsetX;
   }
   mScreenDragLagChange = mScreenDragLagChange * 0.85f 
     + totalXMove * dt * 10f * 0.15f;
   mScreenDragLag.x += mScreenDragLagChange;
   mScreenDragLag.y = mScreenPos.y;
   totalXMove *= 1 - dt * 10f;
   float rotation = smoothAngle(totalXMove);
   // Tilts only when the angle is noticeable. A jump of more than 30 degrees is approached by 5
   // percent per frame.
   if (Math.abs(rotation) > 1 || Math.abs(mCurrentAngle) > 1) {
    if (Math.abs(mCurrentAngle - rotation) > 30) {
     mCurrentAngle = mCurrentAngle * 0.95f + 0.05f * rotation;
    } else {
     mCurrentAngle = rotation;
    }
    setRotation(mCurrentAngle);
    // Offsets are removed first because doPositionUpdate adds them again.
    if (!positionChanged) {
     mScreenPos.y -= getScreenOffsetY();
     mScreenPos.x -= mScreenOffsetX;
    }
    positionChanged = true;
    float offsetY = Math.min(mScreenOffsetY, 5f + mHeightToLift);
    // Shifts the sheep sideways so it turns about its lower end. Example: at 10 degrees, with a
    // height of 5 and a width of 60, the offset is −sin 10° × 35 ≈ −6.1.
    mScreenOffsetX = -FloatMath.sin(
        (float) Math.toRadians(mCurrentAngle))
        * (offsetY + contentSize().width / 2);
   } else {
    // Back at a small angle, any leftover sideways offset is removed once.
    if (mScreenOffsetX != 0) {
     if (!positionChanged) {
      mScreenPos.y -= mScreenOffsetY;
      mScreenPos.x -= mScreenOffsetX;
     }
     positionChanged = true;
     mScreenOffsetX = 0f;
    }
   }
   if (positionChanged) {
    doPositionUpdate();
   }
   // The per-frame log index wraps to 0 once it passes the pointer-move count.
   mDragLogMoveIndex++;
   if (mDragLogMoveIndex > mDragLogIndex) {
    mDragLogMoveIndex = 0;
   }
   float[] data = mDragMoveBackLog[mDragLogMoveIndex % mDragMoveBackLog.length];
   data[0] = mScreenPos.x - xPos;
   data[1] = mScreenPos.y - yPos;
   data[2] = dt;
   // Depth reordering and rescaling happen only when the rounded world y changes.
   if (Math.round(oldY) != Math.round(mWorldPosition.y)) {
    forceScaleUpdate();
   }
 }
 /**
  * Clamps to ±180 and compresses anything beyond ±30 to a tenth, so the result stays within ±45.
  * Example: 90 becomes 30 + 6 = 36.
  */
 private float smoothAngle(float rotation) {
  if (rotation > 180) {
    rotation = 180;
   }
   if (rotation < -180) {
    rotation = -180;
   }
   if (Math.abs(rotation) > 30) {
    if (rotation < 0) {
     rotation = -30 + (30 + rotation) / 10;
    } else {
     rotation = 30 + (rotation - 30) / 10;
    }
   }
   return rotation;
 }
	
	private void updateFall(float dt) {
		// The falling animation is picked once per fall; a wet sheep gets its drenched variant.
		if (mCurrentAnimIdle == null) {
			if( isDrenched() ) {
				mCurrentAnimIdle = mAnimMap.get( 59 );
			} else {
				mCurrentAnimIdle = mAnimMap.get( 9 );
			}
			animationStop(8, true);
			animationStop(62, true);
			animationScheduleSet(mCurrentAnimIdle, 30);
		}
		
		float speed = FloatMath.sqrt(mSpeedFallingX * mSpeedFallingX + mSpeedFallingY * mSpeedFallingY);
		
		float tempX, tempY;
		
		// tilt the sheep against its horizontal falling direction
		float desiredAngle = -(float) Math.toDegrees(Math.asin(mSpeedFallingX / speed));
		
		// Example: a velocity of (100, −100) has speed 141.4 and asin 0.707 = 45°, so the wanted
		// tilt is −45, smoothed to −31.5. The real angle moves 1 percent toward it each frame.
		desiredAngle = smoothAngle(desiredAngle);	
		
		if (desiredAngle != mCurrentAngle) {
			mCurrentAngle = mCurrentAngle * 0.99f + 0.01f * desiredAngle; 
			this.setRotation(mCurrentAngle);
			
			// shift the screen position so the sheep rotates around its lower end
			tempX = mScreenOffsetX;
			// The height used for the pivot is capped at 5 plus the lift height.
			tempY = Math.min(getScreenOffsetY(), 5 + mHeightToLift);
			mScreenOffsetX = -FloatMath.sin((float) Math.toRadians(mCurrentAngle))
					* (this.contentSize().width/2+tempY);
			
			// only update the position if the offset changed
			if (tempX != mScreenOffsetX) {
				mScreenPos.x -= tempX;
				mScreenPos.y -= getScreenOffsetY();
				doPositionUpdate();
			}
		}
	}

	private void updateWalking(float dt) {
		// first check if there's even any movement to do
		if (mTarget.x == mWorldPosition.x && mTarget.y == mWorldPosition.y) {
			// nowhere to go, we're done
			setState(1);
		} else {

			// Steps toward the current path point. If the step increases the squared distance to
			// that point, the point was passed, so the step is undone and the path advances. When
			// no point is left, the sheep snaps to the target and checks for its partner.
			boolean endReached = false;
			
			float oldY = mWorldPosition.y;
			// check if the current path point was passed by this step
			double oldDist = (mPath.mCurrentX-mWorldPosition.x)*(mPath.mCurrentX-mWorldPosition.x) +
							 (mPath.mCurrentY-mWorldPosition.y)*(mPath.mCurrentY-mWorldPosition.y);
			mWorldPosition.set(mWorldPosition.x + mCurrentStep.x * dt,
					mWorldPosition.y + mCurrentStep.y * dt);
			double curDist = (mPath.mCurrentX-mWorldPosition.x)*(mPath.mCurrentX-mWorldPosition.x) +
					 		 (mPath.mCurrentY-mWorldPosition.y)*(mPath.mCurrentY-mWorldPosition.y);
			if (oldDist < curDist) {
				// passed the path point, revert the step
				mWorldPosition.set( mWorldPosition.x - mCurrentStep.x * dt, 
						mWorldPosition.y - mCurrentStep.y * dt);
				// head for the next path point
				endReached = !mPath.advanceStep();
				if (!endReached) {
					setTargetDirection();
				}
				mTimer = -1;
			}
			
			// end of movement reached
			if (endReached) {
				mWorldPosition.set(mTarget);
				// did we reach someone?
				boolean foundSheep = false;
				// A gap of 12..18 sideways and 7.2..10.8 in depth (15 and 9 with 20 percent slack)
				// starts kissing. Both sheep are turned to the same facing, with the one in front
				// looking toward the other. Any other gap only reports a collision to the mind.
				if (mMind.mSignificantOther != null) {
					float dX = Math.abs(mWorldPosition.x - mMind.mSignificantOther.mWorldPosition.x) ;
					float dY = Math.abs(mWorldPosition.y - mMind.mSignificantOther.mWorldPosition.y);
					if (12.0f <= dX && dX <= 18.0f &&
							7.2000003f <= dY && dY <= 10.8f) {
						int dirFlip = mDirection;
						// face each other depending on the relative position
						if (mWorldPosition.y < mMind.mSignificantOther.mWorldPosition.y) {
							dirFlip = mWorldPosition.x < mMind.mSignificantOther.mWorldPosition.x ? 
									1 : -1;
						} else {
							dirFlip = mMind.mSignificantOther.mWorldPosition.x < mWorldPosition.x ? 
									1 : -1;
						}
						// only do a graphics update if necessary
						if (mDirection != dirFlip || mMind.mSignificantOther.mDirection != dirFlip) {
							mDirection = dirFlip;
							mMind.mSignificantOther.mDirection = dirFlip;
							forceScaleUpdate();
							mMind.mSignificantOther.forceScaleUpdate();
						}
						// we found a sheep to love!
						setState(16);
						foundSheep = true;
					} else {
						// not in love position, tell the mind that the other sheep is near
						setState(1);
						mMind.informCollision();
						foundSheep = true;
					}
				}
				if (!foundSheep) {
					setState(1);
				}
			}
			// Projection and collision-chunk update after the step.
			forcePositionUpdate();
			if (Math.round(oldY) != Math.round(mWorldPosition.y)) {
				forceScaleUpdate();
			}
		}
		
		// eye animation while walking
		if (mTimeInState > dt) {
			// Eye animations start after the first frame of walking. Some conditions show none,
			// two show a condition-specific one, and otherwise the eyes follow the affection state
			// used for the walk.
			SheepGraphics.SheepAnimation eyeAnim = mAnimMap.get( 4 );
			switch( mMind.getCondition() ) {
			case 2:
			case 6:
			case 10:
			case 12:
			case 13:
				eyeAnim = null;
				break;
			case 5:
				eyeAnim = mAnimMap.get( 6 );
				break;
			case 8:
				eyeAnim = mAnimMap.get( 50 );
				break;
			default:
				// otherwise the eyes follow the affection state
				switch( mUsedAffectionState ) {
				case 1:	
					eyeAnim = mAnimMap.get( 29 );
					break;
				case 2:
					eyeAnim = mAnimMap.get( 32 );
					break;
				}
				break;
			}
			// chain to blink animation
			if (eyeAnim != null)
			{
				updateEyeAnimation( dt, eyeAnim );
			}
		}
		
		// Every 1 to 2 seconds the velocity is recomputed toward the current path point. Setting
		// mTimer to −1 after reaching a path point forces the update on the next frame.
		if (mTimer < 0) {
			// always spontaneously turn around a little
			mTimer = 1 + mScene.random.nextFloat ();
			updateCurrentStep();
		} else {
			mTimer -= dt;
		}
	}
	
	/**
	 * Alternates between a running eye animation and a pause. When the countdown ends with nothing
	 * running, the animation is scheduled and the countdown set to its duration. When it ends with
	 * one running, that animation is stopped and the next starts after 1 to 8 seconds.
	 */
	private void updateEyeAnimation( float dt, SheepGraphics.SheepAnimation animEye )
	{
		mTimeSinceLastBlink -= dt;
		if (mTimeSinceLastBlink <= 0)
		{
			// no eye animation running yet
			if( mCurrentEyeAnim == null )
			{
				animationScheduleSet(animEye, 30);
				resetEyes();
				mCurrentEyeAnim = animEye;
				mTimeSinceLastBlink = animEye.duration;
			}
			else
			{
				// stop it and wait a random time until the next one
				animationStop(mCurrentEyeAnim, true);
				mCurrentEyeAnim = null;
				mTimeSinceLastBlink = mScene.random.nextFloat() * 7 + 1;
				
			}
		}
	}
	
	/**
	 * A sheep with a lower world y gets a higher z, so it draws in front. Skipped while the pool
	 * owns the position.
	 */
	public void forceScaleUpdate() {
		if (!mIgnorePositionUpdates) {
			// draw order by depth
			mScene.reorderChild(this, -Math.round(mWorldPosition.y));

			scaleUpdate();
		}
	}
	
	private void scaleUpdate() {

		// The scale shrinks with depth, from 1.10 at y = 0 to 0.85 at the back edge. Example:
		// halfway back, a baby gets (1.10 − 0.125) × 0.66 ≈ 0.64. A sheep facing right is mirrored
		// by a negative x scale, and the head is scaled by 1/grow so only the body shows the baby
		// size.
		float fac = 1.10f - 0.25f * mWorldPosition.y / mScene.getPastureHeight();
		fac *= mGrowFactor;
		mScaleFactor = fac;
		if (mDirection == -1) {
			setScaleX(fac);
			if (mNameLabel != null) {
				mNameLabel.setScaleX(fac);
			}
		} else {
			setScaleX(-fac);
			if (mNameLabel != null) {
				mNameLabel.setScaleX(-fac);
			}
		}
		setScaleY(fac);
		mHead.setScale(1/mGrowFactor);
		updateShadow();
	}

	//deal with short walking distances
	private void updateIdleMovement(float dt) {
		if (mIdleWalking) {
			// starting conditions met for spontaneous walking?
			if (mTimeToNextMove <= 0 && mTimeInState > dt) {
				mTimeToNextMove = 15 + 6 * mScene.random.nextFloat();
				// find periods for waiting on the spot based on energy need
				if (mMind.mNeedEnergy > 50) {
					mTimeToNextMove *= 0.25f;
				} else if (mMind.mNeedEnergy > 25) {
					mTimeToNextMove *= (1 - 0.75f * (mMind.mNeedEnergy - 25) / 25);
				} else if (mMind.mNeedEnergy < -50) {
					mTimeToNextMove *= 3;
				} else if (mMind.mNeedEnergy < -25) {
					mTimeToNextMove *= (1 + 2 * (-mMind.mNeedEnergy - 25) / 25);
				}
				setRandomTarget();
			}
			mTimeToNextMove -= dt;
		}
	}

	private void setRandomTarget() {
		CGGeometry.CGSize size = contentSize();
		float borderX1 = size.width / 2;
		float borderX2 = mScene.getPastureWidth() - borderX1;
		float borderLower = mScene.getPastureHeight();
		float borderUpper = 0;
		float minDistanceX = size.width; 
		float maxDistanceX = 0.5f * mScene.getPastureWidth();

		float maxDistanceY = 0.5f * mScene.getPastureHeight();

		float dirX, dirY;

		// select direction, away from a border or random otherwise
		if (mWorldPosition.x == borderX1) {
			dirX = 1; // can only walk to the right
		} else if (mWorldPosition.x == borderX2) {
			dirX = -1; // can only walk to the left
		} else {
			dirX = mScene.random.nextBoolean() ? 1 : -1;
		}
		if (mWorldPosition.y == borderUpper) {
			dirY = 1; // can only walk up
		} else if (mWorldPosition.y == borderLower) {
			dirY = -1; // can only walk down
		} else {
			dirY = mScene.random.nextBoolean() ? 1 : -1;
		}

		float newPointX = mWorldPosition.x;
		float newPointY = mWorldPosition.y;

		float maxX = maxDistanceX;
		
		newPointX += dirX * (mScene.random.nextFloat() * maxX + minDistanceX);

		// clamp to border points	
		if (newPointX < borderX1) {
			newPointX = borderX1;
		}
		if (newPointX > borderX2) {
			newPointX = borderX2;
		}

		float maxY = (newPointX - mWorldPosition.x) / dirX;

		// new point y, not ensuring that it's different than current y
		if (maxY > maxDistanceY) {
			maxY = maxDistanceY;
		}

		newPointY += dirY * (mScene.random.nextFloat() * maxY * 2 - maxY);
		
		// clamp to border points	
		if (newPointY < borderUpper) {
			newPointY = borderUpper;
		}
		if (newPointY > borderLower) {
			newPointY = borderLower;
		}

		// update target
		setTarget( newPointX, newPointY );
	}
	
	public void startSleeping() {
		setState(20);
	}
	
	public void wakeUp() {
		setState(22);
	}

	//Main housekeeping method
	private void updateStateBased(float dt) {
		
		switch (mState) {
		// idle
		case 1:
			updateAffections(dt);

			// restart the default animation after a drench change
			if (mIdleAnim == 0 && mDrenchUpdate) {
				animationStop(mDefaultAnim, false);
				mUsedAffectionState = mAffectionState;
				mDefaultAnim = getDefaultSetByNeedConditions();
				animationScheduleSet(mDefaultAnim, 30);
				animationDefaultSet(mDefaultAnim);
				mDrenchUpdate = false;
			}
			updateIdleAnims(dt);
			updateIdleMovement(dt);
			break;
		// walking
		case 2:
			if (mDrenchUpdate && mCurrentEyeAnim == null) {
				animationStop(mDefaultAnim, false);
				// instant update
				reconsiderWalkingAnimation(true);
				mDrenchUpdate = false;
			}

			updateWalking(dt);
			
			updateAffections( dt );
			
			break;
		// picked up and dragged
		case 3:
			// still touched?
			if (mTouchState != 0) {
				updateDrag(dt);
			}
			if( mTimeWasTapped > 0.25f ) {
				mHead.setDisplayFrame(mAnimationSupply.mFrameSupply.getHeadPickedUp());
				// signal once when delay is reached
				mTimeWasTapped = Float.NEGATIVE_INFINITY;
			} else {
				mTimeWasTapped += dt;
			}
			if( mDrenchUpdate ) {
				mDrenchUpdate = false;
				animationStop( 8, false );
				animationStop( 62, false );
				resetCarriedAnimation();
			}
			break;
		case 4:
			updateHold(dt);
			setTappedTarget();
			break;
		// falling
		case 5:
			updateFallingPosition(dt);
			break;
		// landing, back to idle once the animation is done
		case 6:
			
			if (mTimeInState < mAnimMap.get(10).duration) {
			} else {
				mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
				
				animationStop(10, true);
				animationStop(61, true);
				
				if (!isInBoundaries(mWorldPosition.x)) {
					setTarget( mWorldPosition.x, mWorldPosition.y );
				} else {					
					setState(1);
				}
			}
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			updateTailShot(dt);
			break;
		// struck by lightning, passes the charge on to objects nearby
		case 12:
			
			if (mCurrentAnimIdle != null && mTimeInState > TIME_STRUCK_BY_LIGHTNING) {
				
				animationStop(mCurrentAnimIdle, true);
				
				setState(1);
				
				if (mHurtWithLightning) {
					playSound( Sounds.LIST_SHEEP_PANIC, 0, 0.8f, 60);
					mMind.mPlan.end();
					mMind.setPlan( 9 );
					mMind.mPlan.setPlanObject( this );
					mMind.mPlan.start( 1.0f );
				}
				
			} else if (mTimeInState > (TIME_STRUCK_BY_LIGHTNING*TIME_LIGHTNING_PASS_FACTOR) && mLightningCharge > 0) {
				
				ArrayList<ICollisionObject> sheepInRange = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y, LIGHTNING_PASS_RADIUS, 1.0f, 0);
				
				for (ICollisionObject collisionObject: sheepInRange) {
					
					if (collisionObject instanceof Sheep) {
						
						Sheep iShockSheep = (Sheep) collisionObject;
						
						// skip sheep already hit by this flash
						if (iShockSheep.mLastFlashID != mLastFlashID) {
							iShockSheep.strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
						}
					}
				}
				ArrayList<ICollisionObject> objectsInRange = mScene.collisionCheckerGround.externalCollision(mWorldPosition.x, mWorldPosition.y, LIGHTNING_PASS_RADIUS, 1.0f, 1);
				Iterator<ICollisionObject> iIteratorObjects = objectsInRange.iterator();
				
				while (iIteratorObjects.hasNext()) {
					ICollisionObject c = iIteratorObjects.next();
					if (c instanceof PropSprite) {
						((PropSprite)c).prop.strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
					}
					if (c instanceof ItemSprite) {
						((ItemSprite)c).strikeByLightning(mLastFlashID, mLightningCharge-1, mLastLightningSource);
					}
				}
				mLightningCharge = 0;
			}
			break;
		// eating
		case 13:
			mConsumeObject.prop.consume(dt);
			changeAffection(dt * 0.5f, 0);
			if (mTimeInState > 3 || mConsumeObject.prop.getFoodSupply() <= 0) {
				setState(18);
			}
			break;
		case 14:
			if (mTimeInState > mAnimMap.get(25).duration) {
				setState(15);
			}
			break;
		// love
		case 16:
			if (mMind.mSignificantOther == null && mMind.mToySheep == null) {
				setState(1);
			} else if (mTimeInState > 3) {
				// breed if the partner is in love too and the flock is not full
				if (mMind.mSignificantOther != null
						&& mMind.mSignificantOther.mState == 16
						&& mScene.sheepTracker.getFlockSize() <  100) {
					mScene
							.addBreedSheep(
									(mWorldPosition.x + mMind.mSignificantOther.mWorldPosition.x) / 2, 
									(mWorldPosition.y + mMind.mSignificantOther.mWorldPosition.y) / 2, 
									mScaleFactor);
				}
				setState(17);
			} else if (mTimeInState <= dt) {
				if (mMind.mSignificantOther != null) {
					if (mMind.mSignificantOther.mState != 16) {
						mTimeInState = 0; // wait for the partner
					}
				}
			} else if( mCurrentAnimIdle == null ) {
				float otherY = 0;
				if( mMind.mSignificantOther != null && mMind.mToySheep == null ) {
					otherY = mMind.mSignificantOther.mWorldPosition.y;
				} else if( mMind.mToySheep != null && mMind.mSignificantOther == null ) {
					otherY = mMind.mToySheep.getItemSprite().getWorldPosition().y;
				}
				if( otherY < mWorldPosition.y ) {
					if( isDrenched() ) {
						mCurrentAnimIdle = mAnimMap.get(70);
					} else {
						mCurrentAnimIdle = mAnimMap.get(20);
					}
				} else {
					if( isDrenched() ) {
						mCurrentAnimIdle = mAnimMap.get(69);
					} else {
						mCurrentAnimIdle = mAnimMap.get(19);
					}
				}
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
			break;
		// end of love
		case 17:
			
			if( mCurrentAnimIdle == null ) {
				switch( mScene.random.nextInt(2) ) {
				case 0:
					mCurrentAnimIdle = mAnimMap.get( 44 );
					break;
				case 1:
					mCurrentAnimIdle = mAnimMap.get( 45 );
					break;
				}
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
			if (mTimeInState > 3) {
				setState(1);
			}
			updateIdleMovement( dt );
			break;
		case 18:
			if (mTimeInState > 2.5f) {
				setState(1);
			}
			break;
		case 19:
			if (mIdleAnim == 0 && mTimeInState > mTimer) {
				setState(2);
			} else {
				updateIdleAnims(dt);
			}
			break;
		// falling asleep
		case 20:
			if (mTimeInState < mAnimMap.get(23).duration) {
			} else {
				setState(21);				
			}
			break;
		// sleeping
		case 21:
			if (mDrenchUpdate) {
				mDrenchUpdate = false;
				animationStop( mMergedAnimation, false );
				mergeAnimationsInit(24);
				if( isDrenched() ) {
					mergeAnimationsAppend(56);
				}
				animationScheduleSet( mMergedAnimation, 30 );
			}
			
			mTimeNextSnoreSound -= dt;
			if (mTimeNextSnoreSound <= 0) {
				startSnoreSound();
			}
			mMind.changeHealth(0.2f);
			break;
		// waking up
		case 22:
			if (mTimeInState < mAnimMap.get(10).duration) {
			} else {
				mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
				
				animationStop(10, true);
				animationStop(61, true);
				setState(1);
			}
			break;
		// drinking
		case 23:
			mConsumeObject.prop.consume(dt);
			changeAffection(dt * 0.5f, 0);
			if (mConsumeObject.prop.getWaterSupply() <= 0) {
				setState(1);
			} else if (mTimeInState > 3) {
				if (mMind.mNeedDrink < 0) {
					// still thirsty, keep drinking
					mTimeInState = 1;
				} else {
					setState(1);
				}
			}
			break;
		case 24:
			updateHappypointGain(dt);
			break;
		// growing up
		case 25:
			if (mTimeInState > 0.5f) {
				mGrowFactor += 1.5f * dt;
				if (mGrowFactor >= 1) {
					mGrowFactor = 1;
					growUp();
					setState(1);
				}
				scaleUpdate();
			}
			break;
		case 26:
			updateChargeFlash( dt );
			break;
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
			updateStateItems(dt);
			break;
		case 37:
		case 38:
		case 39:
			updateSled(dt);
			break;
		}
	}

    private void updateStateItems(float dt) {
        switch (mState) {

            case 27:
            case 28:
                if (!mHighlighted) {
                    mTimer -= dt;
                    if (mTimer <= 0) {
                        setState(1);
                    }
                }
                break;

            case 29:

                    if (mTouchState != 0) { // we are touched and wobble around
                        updateDrag(dt);
                        float dir = 1.25f;
                        if (mDirection == -1)
                            dir *= -1;
                        mItemAnimExtra.setRotation(mCurrentAngle * dir);
                    } else if (mCurrentAngle != 0) { // just let go, reset rotation
                        mCurrentAngle = 0;
                        setRotation(mCurrentAngle);
                        mItemAnimExtra.setRotation(mCurrentAngle);
                    }
                    mBalloonCount = ((ItemBalloon) mItemAnimExtra).
                            getBalloonCount();
                    if (mBalloonCount > 0) {
                        mTimer += dt;
                        if (mDrenchUpdate) {
                            if (isDrenched()) {
                                animationStop(91, false);
                                animationScheduleSet(92, 30);
                                animationDefaultSet(92);
                            } else {
                                animationStop(92, false);
                                animationScheduleSet(91, 30);
                                animationDefaultSet(91);
                            }
                        }
                        float h = Math.min(mTimer * 10.0f, mBalloonCount * 20.0f);
                        if (mScreenOffsetY < h) {
                            mScreenOffsetY += 10f * dt;
                            if (mScreenOffsetY > h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        } else if (mScreenOffsetY > h) {
                            mScreenOffsetY -= 10f * dt;
                            if (mScreenOffsetY < h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        }

                    } else {    // balloon exists no longer, sheep falls down
                        if (mTimer > 0)
                            mTimer = 0;
                        mTimer -= dt;
                        if (mTimer < -0.5f) {
                            if (mTouchState != 0) {
                                setState(3);
                            } else {
                                setState(5);
                            }
                        }
                    }

            break;

            case 30:
                mTimer += dt;
                // gentle bobbing while charged
                mScreenOffsetY = 4.0f + 1.5f * FloatMath.sin(2.0f * mTimer);
                mMind.mDrench = 1.0f;
                if (mTimeInState >= 30.0f) {
                    float x = mWorldPosition.x;
                    if (mDirection == 1)
                        x += 87.5f;
                    else
                        x -= 87.5f;
                    startBounce(null, 1, x, mWorldPosition.y, 0);
                    if (mState != 30)
                        changeAffection(5f, 7);
                }

                break;

            case 31:
                // update virtual height
                mSpeedFallingY -= 0.2f * mScene.getGravity() * dt;
                mScreenOffsetY += mSpeedFallingY * dt;
                if (mScreenOffsetY < 0)
                    mScreenOffsetY = 0;
                // update virtual x/y
                if (mWorldPosition.x < mTarget.x) {
                    mWorldPosition.x += (mSpeedFallingX * dt * mSpeedFactorX);
                    if (mWorldPosition.x > mTarget.x)
                        mWorldPosition.x = mTarget.x;
                } else if (mWorldPosition.x > mTarget.x) {
                    mWorldPosition.x -= (mSpeedFallingX * dt * mSpeedFactorX);
                    if (mWorldPosition.x < mTarget.x)
                        mWorldPosition.x = mTarget.x;
                }

                int d = Math.round(mWorldPosition.y);
                if (mWorldPosition.y < mTarget.y) {
                    mWorldPosition.y += (mSpeedFallingX * dt * mSpeedFactorY);
                    if (mWorldPosition.y > mTarget.y)
                        mWorldPosition.y = mTarget.y;
                } else if (mWorldPosition.y > mTarget.y) {
                    mWorldPosition.y -= (mSpeedFallingX * dt * mSpeedFactorY);
                    if (mWorldPosition.y < mTarget.y)
                        mWorldPosition.y = mTarget.y;
                }

                forcePositionUpdate();
                if (Math.round(mWorldPosition.y) != d)
                    forceScaleUpdate();

                // check falling
                if (mSpeedFallingY < 0 && mScreenOffsetY <= mTimer) {
                    mScreenOffsetY = mTimer;
                    mWorldPosition.set(mTarget);
                    if (mTimer > 0) {
                        if (mMind.mInteractItem.gameItem instanceof ItemPool && !mMind.mInteractItem.isShrinking()) {
                            startPool();
                        } else if (mMind.mInteractItem.gameItem instanceof ItemTrampoline && startTrampoline(mMind.mInteractItem, 0, -600.0f)) {
                            // trampoline took over
                        } else if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                            startSled();
                        } else {
                            setState(5);
                        }
                    } else {
                        setState(6);
                    }
                }

                break;

            case 32: {
                mTimer -= dt;

                if (mTimer <= 0) {
                    changeAffection(1.6666666f, 6);
                    mTimer = 4f;
                }

                if (mDrenchUpdate) {

                    if (isDrenched()) {
                        if (animationIsRunning(mAnimMap.get(95))) {
                            animationStop(95, false);
                            animationScheduleSet(96, 30);
                        } else {
                            animationStop(97, false);
                            animationScheduleSet(98, 30);
                        }
                    } else {
                        if (animationIsRunning(mAnimMap.get(96))) {
                            animationStop(96, false);
                            animationScheduleSet(95, 30);
                        } else {
                            animationStop(98, false);
                            animationScheduleSet(97, 30);
                        }
                    }

                    mDrenchUpdate = false;
                }
                if ((mMind.mNeedEnergy < -70) || (mTimeInState > 15) ||
                        (!((ItemGramophone) mMind.mInteractItem.gameItem).isPlaying())) {
                    setState(33);
                }
            }
            break;

            case 33:

                updateAffections(dt);

                if ((mIdleAnim == 0) && (mDrenchUpdate)) {
                    animationStop(mDefaultAnim, false);

                    mUsedAffectionState = mAffectionState;
                    mDefaultAnim = getDefaultSetByNeedConditions();
                    animationScheduleSet(mDefaultAnim, 30);
                    animationDefaultSet(mDefaultAnim);
                    mDrenchUpdate = false;

                }
                updateIdleAnims(dt);

                updateIdleMovement(dt);

                if (mTimeInState >= 5.0f) {
                    setState(1);
                }

                break;

            case 34: {

                if (mSpeedFactorX != 0 || mSpeedFactorY != 0) {
                    mWorldPosition.x += (0.1f * mSpeedFallingX * mSpeedFactorX * dt);
                    mWorldPosition.y += (0.1f * mSpeedFallingX * mSpeedFactorY * dt);

                }

                // check falling
                if (mTimeInState < 0.09f) { // first bounce
                    mSpeedFallingY *= 0.9f;
                    mScreenOffsetY *= mSpeedFallingY * dt;
                    if (mScreenOffsetY < 10)
                        mScreenOffsetY = 10;
                } else if (mTimeInState < 0.18f) { // second bounce
                    mScreenOffsetY = (mTimeInState - 0.09f) * 10.0f / 0.09f + 10.0f;
                } else { // done, get up
                    mSpeedFallingY = mTimer;
                    ((ItemTrampoline) mMind.mInteractItem.gameItem).setDepressionDepth(0);
                    setState(5);
                    changeAffection(0.5f, 10);
                    return;
                }

                ((ItemTrampoline) mMind.mInteractItem.gameItem).setDepressionDepth(20.0f - mScreenOffsetY);
                forcePositionUpdate();

                break;
            }

            case 35: {

                float a = Math.min(1, mTimeInState / 0.2f);
                mScreenOffsetY = 40.0f * a;
                a = 1.0f - (a - 0.7f) * (a - 0.7f);
                mScreenOffsetY += 0.33f * a * 40.0f;

                mWorldPosition.x += mSpeedFallingX * dt;

                forcePositionUpdate();

                if (mTimeInState >= 0.2f) {
                    mSpeedFallingY = 200;
                    mScene.challengeController.addSuccess(29);
                    setState(5);
                }

                break;
            }

            case 36: {
                if (mTouchState != 0) { // we are touched and wobble around
                    updateDrag(dt);
                } else if (mCurrentAngle != 0) { // just let go, reset rotation
                    mCurrentAngle = 0;
                    setRotation(mCurrentAngle);
                }
                if (((ItemBroom) mItemAnimExtra).hasExistenceLeft()) {
                    mTimer += dt;

                    float wobbleH = 0f;

                    float h = 0f;
                    if (mTouchState == 0) {
                        mBroomMovementTimer += dt;
                        h = mBroomMovementTimer;

                        h = Math.min(mTimer * 10.0f, 75f) + FloatMath.sin(h) * 5.0f;
                        if (mScreenOffsetY < h) {
                            mScreenOffsetY += 10f * dt;
                            if (mScreenOffsetY > h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        } else if (mScreenOffsetY > h) {
                            mScreenOffsetY -= 10f * dt;
                            if (mScreenOffsetY < h)
                                mScreenOffsetY = h;
                            forcePositionUpdate();
                        }

                        wobbleH = FloatMath.cos(mBroomMovementTimer) * 3.5f;
                        if (wobbleH < 0) {
                            mDirection = -1;
                            forceScaleUpdate();
                        } else if (wobbleH > 0) {
                            mDirection = 1;
                            forceScaleUpdate();
                        }
                    }

                    mWorldPosition.set(mWorldPosition.x + wobbleH, mWorldPosition.y);
                    forcePositionUpdate();

                } else { // broom exists no longer, sheep falls down
                    if (mTimer > 0)
                        mTimer = 0;
                    mTimer -= dt;
                    if (mTimer < -0.5f) {
                        if (mTouchState != 0) {
                            setState(3);
                        } else {
                            setState(5);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    private void updateSled(float dt) {
        if (mMind.mInteractItem.gameItem instanceof ItemSled)
            ((ItemSled) mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);

        switch (mState) {

            case 37:

                mCurrentAccelerationX -= (200.0f * dt);

                // add slow down vector to current speed
                if (mSpeedFallingX > 0) { // we go right
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                }
                mWorldPosition.x += mSpeedFallingX * dt;

                if (mCurrentAccelerationX < 0) {
                    setState(38);
                } else {
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }

                forcePositionUpdate();
                break;

            case 38:

                mCurrentAccelerationX -= (200.0f * dt);

                if (mSpeedFallingX > 0) { // we go right
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX < 0) // don't reverse direction
                        mSpeedFallingX = 0;
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX > 0) // don't reverse direction
                        mSpeedFallingX = 0;
                }

                if(mIgnoreCollisions && mTimeInState > 0.25f)
                    mIgnoreCollisions = false;
                mWorldPosition.x += mSpeedFallingX * dt;

                if (Math.abs(mSpeedFallingX) < 15) {
                    setState(39);
                } else {
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }
                forcePositionUpdate();
                break;

            case 39:

                mCurrentAccelerationX -= (200.0f * dt);

                if (mSpeedFallingX > 0) { // we go right
                    mSpeedFallingX += (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX < 0) {
                        mSpeedFallingX = 0;
                    }
                } else if (mSpeedFallingX < 0) { // we go left
                    mSpeedFallingX -= (mCurrentAccelerationX * dt);
                    if (mSpeedFallingX > 0) {
                        mSpeedFallingX = 0;
                    }
                }

                mWorldPosition.x += mSpeedFallingX * dt;
                // done.
                if (Math.abs(mSpeedFallingX) == 0) {
                    mSpeedFactorX = 0;
                    stopSled();
                } else {
                    if ((mWorldPosition.x < 20.0f) || (mWorldPosition.x > mScene.getPastureWidth() - 20.0f)) {
                        stopSled();
                    }
                }
                forcePositionUpdate();
                break;

            default:
                break;
        }

    }

    private void growUp() {
        switch (mType) {
            case 0:
                mType = 2;
                break;
            case 1:
                mType = 3;
                break;
            case 4:
                mType = 6;
                break;
            case 5:
                mType = 7;
                break;

        }
        mGrowFactor = 1.0f;
        scaleUpdate();
        bounceWhileGrowing();
    }

    private void updateHappypointGain(float dt) {
        updateIdleAnims(dt);

        float f = mTimeInState / 0.13f;
        mScreenOffsetY = -7.0f * (f * f - 9.0f * f + 11.25f);
        mScreenOffsetY = Math.max(mScreenOffsetY, 0.0f);

        if (f > 5.0f && mHappyPointMaySpawn) {
            float x = -15.0f;
            if (mDirection == 1)
                x = 15.0f;

            mScene.spawnHappyPointOnWorld(
                    mWorldPosition.x + x, mWorldPosition.y,
                    mScreenOffsetY);
            mHappyPointMaySpawn = false;
        }

        if (f > 10.0f) {
            setState(1);
        } else {
            updateShadow();
            forcePositionUpdate();
        }
    }

    private void updateChargeFlash(float dt) {
        if (mTimeInExistence > mTimeChargeFlashEnd) {
            strikeByLightning(mScene.requestNextLightningID(),
                    mScene.getLightningMaxCharge(), 0);
        } else {
            mTimer -= dt;
            if (mTimer < 0) {
                mTimer = TIME_CHARGE_ALARM_INTERVAL;
                // alarm all sheep in this and the neighbouring ground chunks
                ArrayList<ICollisionObject> list = new ArrayList<>();
                CollisionChecker col = mScene.collisionCheckerGround;
                float chunkWidth = col.getWorldChunkWidth();
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x - chunkWidth, 0).get(0));
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x, 0).get(0));
                list.addAll((Collection) col.getChunkFor(mWorldPosition.x + chunkWidth, 0).get(0));
                for (ICollisionObject obj : list) {
                    if (obj instanceof Sheep) {
                        ((Sheep) obj).resolvePanic(this);
                    }
                }

            }
        }
    }

    private void updateHold(float dt) {
        if (!Float.isInfinite(mTimeWasTapped)) {
            if (mTimeWasTapped > 0.150f) {
                resetContentAnimations();
                animationDefaultSet(getDefaultSetByNeedConditions());
                mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                animationScheduleSet(7, 30);
                setEyeVisibility(4);
                mResetEyes = true;
                mTimeWasTapped = Float.POSITIVE_INFINITY;
            } else
                mTimeWasTapped += dt;
        }

        mTimeTapped += dt;
        if (mTimeTapped > 1.0f && mTimeTapped < 2.0f) {
            mTimeTapped = 2.0f;
            int v = 0xEB;
            if (color().b == v)
                v = 0xFF;
            setShading(v, dt);
        }
    }

    private void setShading(int v, float dt) {
        int o = mCurrentShading;
        mCurrentShading = (int) (mCurrentShading
                * (0.9f - dt) + v * (0.1f + dt));

        int r = mCurrentShading;
        int g = mCurrentShading;
        int b = mCurrentShading;

        float o2 = mTintFactor;
        if (mTintFactor < (1 - 2.0f * dt))
            mTintFactor += 2.0f * dt;
        else
            mTintFactor = 1.0f;

        if (mMind.mNeedPoisoned < -50.0f) {
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            v = (int) (10.0f * g1 * mTintFactor);
            v += 100;
            r = (v * r / 100);
            v = (int) (1.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            v = (int) (20.0f * g1 * mTintFactor);
            v += 100;
            b = (v * b / 100);
        } else if (mMind.mNeedHeat < -50.0f) {
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            v = (int) (6.0f * g1 * mTintFactor);
            v += 100;
            r = (v * r / 100);
            v = (int) (3.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            b = (b * 100 / 100);
        } else if (mMind.mNeedHeat > 50.0f) {
            float g1 = FloatMath.sin(mTimeInExistence * 4.0f) - 1.0f;
            r = (r * 100 / 100);
            v = (int) (3.0f * g1 * mTintFactor);
            v += 100;
            g = (v * g / 100);
            v = (int) (6.0f * g1 * mTintFactor);
            v += 100;
            b = (v * b / 100);
        } else if (mTintFactor > 0 + 2.0f * dt)
            mTintFactor -= 2.0f * dt;
        else
            mTintFactor = 0;

        if ((o != mCurrentShading) || o2 > 0) {
            setColor(r, g, b);
            mHead.setColor(r, g, b);
            mTail.setColor(r, g, b);
            mHeadFx.setColor(r, g, b);
            mExtra.setColor(r, g, b);
            mExtraTail.setColor(r, g, b);
            mEyes.setColor(r, g, b);
        }
    }

	private void updateFallingPosition(float dt) {
		mSpeedFallingY -= mScene.getGravity() * dt;
		if (mSpeedFallingX > 0) {
			mSpeedFallingX -= 40f * dt;
			if (mSpeedFallingX < 0) {
				mSpeedFallingX = 0;
			}
		} else if (mSpeedFallingX < 0) {
			mSpeedFallingX += 40f * dt;
			if (mSpeedFallingX > 0) {
				mSpeedFallingX = 0;
			}
		}
		mWorldPosition.x += mSpeedFallingX * dt; 
		
		mScreenOffsetY += mSpeedFallingY * dt;
		if (mSpeedFallingY > 0) {
			updateDrag(dt);
		} else {
			updateFall(dt);
		}
		if (getScreenOffsetY() <= 0) {
			mScreenOffsetY = 0;
			setState(6);
		}
		forcePositionUpdate();
		updateShadow();
	}
	
	private void updateTailShot(float dt) {
		switch (mState) {
		case 7: {
			boolean overstretched = false;
			float pullX = mDragX;
			if (mDirection == -1) {
				overstretched |= mDragX > contentSize().width * 1.5f * 1.2f;
				pullX = Math.min(mDragX, contentSize().width * 1.5f);
			} else if (mDirection == 1) {
				overstretched |= mDragX < -contentSize().width * 1.5f * 1.2f;
				pullX = Math.max(mDragX, -contentSize().width * 1.5f);
			}
			
			CGGeometry.CGPoint extraAnchor = mExtra.anchorPoint();
			CGGeometry.CGSize extraSize = mExtra.contentSize();
			CGGeometry.CGSize size = contentSize();
			CGGeometry.CGSize tailSize = mTail.contentSize();
			
			float pullY = mDragY - mTappedScreenPosY + mScreenPositionBeforeDrag.y
					+ extraAnchor.y * size.height * 0.75f;
			float pullLength = FloatMath.sqrt(pullX * pullX + pullY * pullY);
			float angle = 0.5f * (float) Math.toDegrees(-Math.asin(pullY / pullLength));
			// pulled past half the body width: the tail is not bent
			if (mDirection == -1 && pullX < -size.width * 0.5f || mDirection == 1 && pullX > size.width * 0.5f) {
				angle = 0;
			}
			if (angle > 8) {
				overstretched |= angle > 25;
				angle = 8;
			} else if (angle < -8) {
				overstretched |= angle < -25;
				angle = -8;
			}
			mExtra.setRotation(angle);
			mExtraTail.setRotation(angle);
			
			// dragged towards the wrong side: the shot is cancelled
			if (mDirection == -1 && mDragX < -contentSize().width * 0.1f
					|| mDirection == 1 && mDragX > contentSize().width * 0.1f) {
				mTouchState = 0;
				setState(1);
				break;
			}
			
			if (overstretched) {
				if (mDirection == -1 && mDragX < contentSize().width * 0.5f
						|| mDirection == 1 && mDragX > -contentSize().width * 0.5f) {
					mTouchState = 0;
					setState(1);
					break;
				}
				setState(9);
				mTimeIdleAnim = 0.3f;
				if (Math.abs(mDragX) < 100) {
					mTimeIdleAnim *= Math.abs(mDragX) / 100;
				}
				mCurrentAnimIdle = null;
				mTouchState = 0;
				break;
			}
			
			float grabOffsetX = mTappedScreenPosX - mScreenPositionBeforeDrag.x;
			float grabOffsetY = mTappedScreenPosY - mScreenPositionBeforeDrag.y;
			float startX = extraAnchor.x * size.width
					+ (1 - extraAnchor.x) * extraSize.width * Math.abs(pullX) / pullLength;
			float startY = extraAnchor.y * size.height
					+ (1 - extraAnchor.y) * extraSize.height * pullY / pullLength;
			float endX = pullX + grabOffsetX + tailSize.width * 0.5f;
			float endY = pullY + grabOffsetY;
			if (mDirection == 1) {
				endX = -pullX - grabOffsetX + tailSize.width * 0.5f;
			}
			
			float dx = endX - startX;
			float dy = endY - startY;
			float stretch = 0;
			if (dx > 0) {
				float length = FloatMath.sqrt(dx * dx + dy * dy);
				stretch = length / (mExtraTail.contentSize().width * 0.25f);
			}
			mExtraTail.setScaleX(stretch);
			if (stretch > 2) {
				mExtraTail.setScaleY(2 / stretch);
			} else {
				mExtraTail.setScaleY(1);
			}
			stretch = Math.max(0.25f, stretch);
			
			// place the tail at the end of the stretched extra tail
			double radians = Math.toRadians(angle);
			float tailX = extraAnchor.x * size.width;
			float tailY = extraAnchor.y * size.height;
			tailX = (float) (tailX + (1 - extraAnchor.x) * extraSize.width * Math.cos(radians));
			tailY = (float) (tailY - (1 - extraAnchor.x) * extraSize.width * Math.sin(radians));
			float tailReach = mExtraTail.contentSize().width * stretch * 0.25f - tailSize.width * 0.25f;
			tailX = (float) (tailX + tailReach * Math.cos(2 * radians));
			tailY = (float) (tailY - tailReach * Math.sin(2 * radians));
			tailY = (float) (tailY - tailSize.height * 0.05f * Math.cos(2 * radians));
			mTail.setPosition(tailX, tailY);
			
			if (mSound[1] != null) {
				if (mSound[1].isPlaying() && mTimeInExistence - mSoundTime[1] < 1.5f) {
					mLastSoundDrag.set(mDragX, mDragY);
				} else {
					mSound[1] = null;
				}
				break;
			}
			float soundDx = mDragX - mLastSoundDrag.x;
			float soundDy = mDragY - mLastSoundDrag.y;
			// the charge sound only plays once the pull has moved far enough
			if (Math.abs(soundDx * soundDx + soundDy * soundDy) > 100) {
				playSound(Sounds.LIST_TAILSHOT_CHARGE, 1, 1, 90);
			}
			break;
		}
			
		case 10:
			if (mSpeedFallingX > 0) {
				mSpeedFallingX -= ROLL_SPEED_FRICTION * dt;
				if (mSpeedFallingX < 0) {
					mSpeedFallingX = 0;
				}
			} else if (mSpeedFallingX < 0) {
				mSpeedFallingX += ROLL_SPEED_FRICTION * dt;
				if (mSpeedFallingX > 0) {
					mSpeedFallingX = 0;
				}
			}
			mWorldPosition.x += mSpeedFallingX * dt;
			
			if (mRollDistance < 200) {
				mRollDistance += Math.abs(mSpeedFallingX * dt);
				if (mRollDistance >= 200) {
					mScene.challengeController.addSuccess(28);
				}
			}
			
			if (Math.abs(mSpeedFallingX) < ROLL_SPEED_MIN) {
				setState(11);
			} else if (mWorldPosition.x < 20 || mWorldPosition.x > mScene.getPastureWidth()-20) {
				setState(11);
				mScene.challengeController.addSuccess(26);
			}
			forcePositionUpdate();
			break;
			
		case 8:
			if (mTimeInState >= 0.13f * Math.abs(mSpeedFallingX * 0.005f)) {
				setState(10);
			}
			mWorldPosition.x += mSpeedFallingX * dt;
			forcePositionUpdate();
			break;
		
		case 9:
			if (mTimeInState >= mTimeIdleAnim) {
				if (mCurrentAnimIdle == null) {
					animationStop(14, false);
					animationStop(65, false);
					
					if (isDrenched()) {
						mCurrentAnimIdle = mAnimMap.get(71);
					} else {
						mCurrentAnimIdle = mAnimMap.get(15);
					}
					
					animationScheduleSet(mCurrentAnimIdle, 30);
					
					mTimeIdleAnim = mTimeInState + mCurrentAnimIdle.duration;
					
					float xAdd = 25;
					float yAdd = 5;
					if (mDirection == 1) {
						xAdd = -xAdd;
					}
					

					boolean mirror = false;
					if (mDirection == 1) mirror = true;
					mScene.spawnSimpleFx(mWorldPosition.x + xAdd, mWorldPosition.y, yAdd, mirror, 4, false, 1);
				} else if (mCurrentAnimIdle == mAnimMap.get(15) || mCurrentAnimIdle == mAnimMap.get(71)) {
					resetContentPositions();
					setState(11);
					mSpeedFallingX = 0;
				}
			} else {
				if (mCurrentAnimIdle == null) {
					float speed = 560;
					if (mDirection == 1) {
						speed = -speed;
					}
					mWorldPosition.x += speed * dt;
					forcePositionUpdate();
				}
			}
			
			forcePositionUpdate();
			break;
			
		case 11:
			if (mTimeInState >= mAnimMap.get(12).duration) {
				if (mCurrentAnimIdle == null) {
					if (isDrenched()) {
						mCurrentAnimIdle = mAnimMap.get(64);
					} else {
						mCurrentAnimIdle = mAnimMap.get(13);
					}
					animationStop(12, false);
					animationStop(63, false);
					animationScheduleSet(mCurrentAnimIdle, 30);
					
					mTimeIdleAnim = mTimeInState + Math.abs(mSpeedFallingX) * 0.02f + 0.3f + 0.5f*mScene.random.nextFloat();
				} else if (mTimeInState >= mTimeIdleAnim) {
					if(mCurrentAnimIdle == mAnimMap.get(13) || mCurrentAnimIdle == mAnimMap.get(64)) {
						if (isDrenched()) {
							mCurrentAnimIdle = mAnimMap.get(61);
						} else {
							mCurrentAnimIdle = mAnimMap.get(10);
						}
						animationStop(13, false);
						animationStop(64, false);
						animationScheduleSet(mCurrentAnimIdle, 30);
						
						resetContentPositions();
						mTail.setDisplayFrame(getDefaultSetByNeedConditions().tailFrame);
						mTimeIdleAnim = mTimeInState + mCurrentAnimIdle.duration;
					} else if (mCurrentAnimIdle == mAnimMap.get(10) || mCurrentAnimIdle == mAnimMap.get(61)) {
						setState(1);
					}
				}
			}
			break;
		}
	}
	
	private void updateShadow() {
		mShadow.setOpacity(Math.round(Math.max(0, -(15f/mScene.getSkyHeight()) * mScreenOffsetY + 50)));
		
		float shadowScale = Math.max(0, -0.25f/mScene.getSkyHeight() * mScreenOffsetY + 1);
		if (mDirection == -1) {
			mShadow.setScaleX(mScaleFactor * shadowScale);
		} else {
			mShadow.setScaleX(-mScaleFactor * shadowScale);
		}
	
		mShadow.setScaleY(mScaleFactor * shadowScale);
	}
	
	private void setTappedTarget() {
		if(mTouchState == 0 && mTimeInState > 0.25f) {
			CGGeometry.CGSize sheepSize = contentSize();
			float minX = sheepSize.width/2;
			float maxX = mScene.getPastureWidth()-sheepSize.width/2;
			float minY = 0;
			float maxY = mScene.getPastureHeight();
			
			float dx;
			float dy;
			
			if (mTappedScreenPosX - mScreenPos.x >= 0) {
				dx = -1;
			} else {
				dx = 1;
			}
			if (mTappedScreenPosY - sheepSize.height/2 - mScreenPos.y >= 0) {
				dy = -1;
			} else {
				dy = 1;
			}
			
			dx *= (sheepSize.width/2 + mScene.random.nextFloat() * 15);
			dy *= (2 * mScene.random.nextFloat() * 15);
			
			if (Math.abs(dx) < Math.abs(dy)) {
				dx += sheepSize.width;
			}
			
			float targetX = mScreenPos.x + dx;
			float targetY = mScreenPos.y + dy;
			
			if (targetX > maxX) {
				targetX = maxX;
			}
			if (targetX < minX) {
				targetX = minX;
			}
			if (targetY > maxY) {
				targetY = maxY;
			}
			if (targetY < minY) {
				targetY = minY;
			}
			mScene.camera.sceneToWorld(targetX, targetY, mPointBuffer);
			setTarget(mPointBuffer.x, mPointBuffer.y);
		}
	}
	
	private void animationScheduleSet(int tag, int prio) {
		SheepGraphics.SheepAnimation anim = mAnimMap.get(tag);
		animationScheduleSet(anim, prio);
	}
	
	private void animationScheduleSet(SheepGraphics.SheepAnimation anim, int prio) {
		if (mAnimationScheduled == null || mAnimationScheduled.prio <= prio){
			anim.prio = prio;
			mAnimationScheduled = anim;
		}
	}
	
	private void animationUpdate(float dt) {
		if (mResetEyes) {
			mEyes.setVisible(mHasSeparateEyes);
			resetEyes();
		}
		if (mResetFrames) {
			resetFrames();
		}
		mResetEyes = false;
		mResetFrames = false;
		if (mAnimationScheduled != null) {
			animationStart(mAnimationScheduled);
			mAnimationScheduled = null;
		}
		
	}
	
	private void animationDefaultSet(int tag) {
		SheepGraphics.SheepAnimation anim = mAnimMap.get(tag);
		animationDefaultSet(anim);
	}
	
	private int[][] getAffectionList() {
		switch (mUsedAffectionState) {
		case 1:
			if (mScene.flockPermissions.getPermissionHappySheep()) {
				if (mScene.hud.getHappyPoints() + mScene.getHappyPointCount() < 3) {
					return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY_ONLY_GAIN;
				} else {
					return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY_WITH_GAIN;
				}
			} else {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY;
			}
		case 2:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_ANGRY;
		case 0:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_INDIF;
		default:
			return SheepGraphics.IDLE_ANIMATIONS_EMPTY;
		}	
	}
	
	private int[][] getConditionList() {
		switch (mMind.getCondition()) {
		case 2:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HUNGRY;
		case 3:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERFED;
		case 6:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_THIRSTY;
		case 7:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERDRUNK;
		case 13:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERHEATED;
		case 10:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_POISONED;
		case 12:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_SHIVERING;
		case 8:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_TIRED;
		case 9:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HYPERACTIVE;
		case 14:
			if (mAffectionState == 2) {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_CHARGED_ANGRY;
			} else {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_CHARGED_HAPPY;
			}
		case 4:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_APATHY;
		case 5:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_LOVING;
		default:
			return SheepGraphics.IDLE_ANIMATIONS_EMPTY;
		}
	}
	
	/**
	 * Takes the default head, body, tail, eyes and head fx frames and the
	 * content positions from the given animation.
	 * @param anim the animation providing the defaults
	 */
	public void animationDefaultSet(SheepGraphics.SheepAnimation anim) {
		mDefaultFrameHead = anim.headFrame;
		mDefaultFrameBody = anim.bodyFrame;
		mDefaultFrameTail = anim.tailFrame;
		mDefaultFrameEyes = anim.eyesFrame;
		mDefaultFrameHeadFx = anim.headFxFrame;
		contentPositionsDefaultSet(anim);
	}
	
	/**
	 * Takes the default head and tail positions from the given animation.
	 * If positions are null, they don't change. 
	 * @param anim the animation providing the positions
	 */
	public void contentPositionsDefaultSet(SheepGraphics.SheepAnimation anim) {
		if (anim.headPos != null) {
			mDefaultHeadPos.set(anim.headPos);
		}
		if (anim.tailPos != null) {
			mDefaultTailPos.set(anim.tailPos);
		}
	}
	
	private void animationStartSprite(CCSprite sprite, List<CCAction> actions,
			CCSpriteFrame defaultFrame) {
		if (defaultFrame != null) {
			sprite.setDisplayFrame(defaultFrame);
		}
	}
	
	private void animationStart(SheepGraphics.SheepAnimation anim) {
		if (animationIsRunning(anim)) return;
		if (animationHasActions(anim)) {
			mAnimRunningSet.add(anim.tag);
		}
		animationStartSprite(this, anim.body, anim.bodyFrame);
		animationStartSprite(mHead, anim.head, anim.headFrame);
		animationStartSprite(mTail, anim.tail, anim.tailFrame);
		animationStartSprite(mEyes, anim.eyes, anim.eyesFrame);
		animationStartSprite(mHeadFx, anim.headFx, anim.headFxFrame);
		if (anim.headPos != null) {
			setHeadPosition(anim.headPos);
		}
		if (anim.tailPos != null) {
			setTailPosition(anim.tailPos);
		}
		
		
		SheepAction action = new SheepAction();
		action.setTag(anim.tag);
		action.setNodes(this, mTail, mHead, mHeadFx, mEyes);
		action.setActionLists(anim);
		this.runAction(action);
		
		mEyes.setVisible(true);
		mHeadFx.setVisible(anim.showHeadFx);
	}
	
// CLASS IMPLEMENTATION ========================================================
	
	private boolean animationHasActions(SheepGraphics.SheepAnimation animation) {
		return (animation.tag & 1) != 0 ||
				(animation.tag & 2) != 0 ||
				(animation.tag & 4) != 0 ||
				(animation.tag & 8) != 0 ||
				(animation.tag & 0x10) != 0;
	}
	
	private boolean animationIsRunning(SheepGraphics.SheepAnimation animation) {
		return getActionByTag(animation.tag) != null ? true : mAnimRunningSet.contains(animation.tag);
	} 
	
	private void animationStop(int id, boolean reset) {
		SheepGraphics.SheepAnimation ansi = mAnimMap.get(id);
		
		animationStop(ansi, reset);
	}
	
	private void animationStop(SheepGraphics.SheepAnimation ansi, boolean reset) {
		if (mAnimationScheduled == ansi) {
			mAnimationScheduled = null;			
		}
		else {
			mResetFrames |= reset; 
			mResetEyes |= reset;
			
			stopActionByTag(ansi.tag);
			mAnimRunningSet.remove(ansi.tag);
		}
	}
	

	private void updateIdleAnims(float dt) {
		mTimeIdleAnim -= dt;
		if (mTimeIdleAnim <= 0.0f) {	
			mTimeIdleAnim = 2.0f + mScene.random.nextFloat() * 3.0f;
			mIsLookingIntoCamera = false;
			
			if (mIdleAnim != 0) {
				mIdleAnim = 0;
				
				if (mCurrentAnimIdle != null) {
					animationStop(mCurrentAnimIdle, true);
					resetContentPositions();
					resetEyes();
										
					mCurrentAnimIdle = null;
					
					stopSound(0);
				}
			}
			else {
				mIdleAnim = 1;
				
				int animID = -1;
				int[][] idleListAff = getAffectionList();
				int[][] idleListCond = getConditionList();
				
				int poolSize = 0;
				
				
				switch (mMind.getCondition()) {
					
				case 2:
				case 5:
				case 6:
				case 8:
				case 10:
				case 12:
				case 13: {
					// only the condition list is drawn from
					int n = idleListCond.length;
					for (int i=0; i<n; i++) {
						poolSize += idleListCond[i][1];
					}
					int rnd = mScene.random.nextInt(poolSize);
					for (int i=0; i<n; i++) {
						rnd -= idleListCond[i][1];				
						if (rnd < 0) {
							animID = idleListCond[i][0];
							
							break;
						}
					}
					
					break;
				}
				
				default: {
					// weighted pick over the affection list followed by the condition list
					int n = idleListAff.length;
					int m = idleListCond.length;
					
					for (int i=0; i<n+m; i++) {
						if (i < n) {
							poolSize += idleListAff[i][1];
						}
						else {
							poolSize += idleListCond[i-n][1];
						}
					}
					int rnd = mScene.random.nextInt(poolSize);
					
					for (int i=0; i<n+m; i++) {
						int value;
						int animIdCur;
						
						if (i < n) {
							value = idleListAff[i][1];
							animIdCur = idleListAff[i][0];
						}
						else {
							value = idleListCond[i-n][1];
							animIdCur = idleListCond[i-n][0];
						}
						
						rnd -= value;				
						if (rnd < 0) {
							animID = animIdCur;
							
							break;
						}
					}
				}
				}
								
				onIdleAnimationStart(animID);
				
				animID = replaceAnimationId(animID);
				
				mCurrentAnimIdle = mAnimMap.get(animID);
				
				// a finite animation duration replaces the random idle time
				if (!Float.isInfinite(mCurrentAnimIdle.duration)) {
					mTimeIdleAnim = mCurrentAnimIdle.duration;
				}
				
				resetEyes();
				animationScheduleSet(mCurrentAnimIdle, 30);
			}
		}
	}
	
	private int replaceAnimationId(int animID) {
		if (this.isDrenched()) {
			switch (animID) {
				case 54: animID = 66; break;
				case 55: animID = 60; break;
			}
		}
		
		return animID;
	}
	
	private void onIdleAnimationStart(int animID) {
		switch (animID) {
			case 34: {
				playSound(Sounds.LIST_SHEEP_UNHAPPY, 0, 0.5f, 30);
				break;
			}
			case 35: {
				playSound(Sounds.LIST_SHEEP_ANGRY, 0, 0.5f, 30);
				changeAffection(1.6666666f, 0);
				break;
			}
			case 44:
				this.mIsLookingIntoCamera = true;
				// falls through
			case 36:
			case 55: {
				playSound(Sounds.LIST_SHEEP_HAPPY, 0, 0.5f, 30);
				
				if (animID == 55) {
					setState(24);
					this.changeAffection(-3.3333333f, 0);
				} else {
					changeAffection(-1.6666666f, 0);
				}
				
				break;
			}
			case 42: {
				mIsLookingIntoCamera = true;
				break;
			}
			case 43: {
				
				mIsLookingIntoCamera = true;
				
				playSound(Sounds.LIST_SNORT, 0, 0.5f, 30);
				
				changeAffection(1.6666666f, 0);
				break;
			}
			case 46: {
				
				playSound(Sounds.LIST_HUNGRY, 0, 0.75f, 30);
				
				break;
			}
			case 51: {
				
				playSound(Sounds.LIST_OVERHEATED, 0, 0.25f, 30);
				break;				
				
			}
			case 52: {
				
				playSound(Sounds.LIST_SHIVERING, 0, 0.25f, 30);
				break;
				
			}
			case 53: {
				
				playSound(Sounds.LIST_POISONED, 0, 0.5f, 30); 
				
				break;				
			}
			case 54: {
				playSound(Sounds.LIST_SNEEZE, 0, 0.5f, 30);
				break;
			}
			case 84:
			case 85: {
				setState(26);
				break;
			}
		}
		
	}
	
	private void resetEyes() {
		mEyes.setPosition(35.0f, 35.0f);
		mEyes.setAnchorPoint(0.5f, 0.5f);
	}
	
	private void updateCurrentStep() {
		float dx = mPath.mCurrentX-mWorldPosition.x;
		float dy = mPath.mCurrentY-mWorldPosition.y;

		float d = FloatMath.sqrt(dx*dx+dy*dy);
		
		float s = mMind.getSpeedFactor();
		mCurrentStep.set((30.0f*s)*dx/d, (27.0f*s)*dy/d);
	}
	
	boolean setTargetProp(PropSprite targetObject) {
		CGGeometry.CGPoint oPos = targetObject.getWorldPosition();
		
		float offX = oPos.x;
		
		if (mWorldPosition.x > oPos.x) {
			offX += (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		else {
			offX -= (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		
		// switch to the other side of the prop when too close to the pasture edge
		if (offX <= 50.0f) {
			offX = oPos.x + (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		else if (offX >= mScene.getPastureWidth()-50.0f) {
			offX = oPos.x - (targetObject.contentSize().width/2.0f+20.0f)*0.8f;
		}
		
		setTarget(offX, oPos.y, true);
		
		return true;
	}
	
	public void setTarget(float x, float y) {
		setTarget(x, y, true);
	}
	
	public void setTarget(float x, float y, boolean addPathOption) {
		mTarget.set(x, y);
		
		float w = contentSize().width;
		
		mTarget.x = mScene.boundaryCorrected(x, y, w/2.0f, w/2.0f);
		
		if (mPath == null) {
			mPath = new SheepWalkPath(this);
		}
		
		if (addPathOption) {
			mPath.plot(mWorldPosition.x, mWorldPosition.y, mTarget.x, mTarget.y);
		}
		else {
			mPath.set(mTarget.x, mTarget.y);
		}
		
		updateCurrentStep();
		
		if (Math.abs(mTarget.x-mWorldPosition.x) < 0.5f && Math.abs(mTarget.y-mWorldPosition.y) < 0.5f) {
			setState(1);
		}
		else {
			if (mState == 1) {
				setState(19);
			}
			else if (mState != 2) {
				setTargetDirection();
				setState(2);
			}
			else {
				setTargetDirection();
			}
		}
	}
	
	private void setTargetDirection() {
		int dirPrev = mDirection;
		
		float px = mPath.mCurrentX;
		if (px > mWorldPosition.x) {
			mDirection = 1;
		}
		else if (px == mWorldPosition.x) {
			mDirection = mDirection; // keep the current direction
		}
		else {
			mDirection = -1;
		}
		
		if (dirPrev != mDirection) {
			forceScaleUpdate();
		}
	}
	
	@Override
	public CGGeometry.CGPoint getWorldPosition() {
		return mWorldPosition;
	}
	
	private void setState(int state) {
		
		if (mState == 15) {
			return;
		}
		
		mAnimationScheduled = null;
		
		if (onLeaveState(mState, state)) {
			resetContentAnimations();
			resetContentPositions();						
			
			setEyeVisibility(state);
			
			mResetEyes = true;
		}
		
		mIgnoreCollisions = false;
		mIgnorePositionUpdates = false;		
		
		int stateOld = mState; 
		
		mState = state;
		mTimeInState = 0.0f;
		
        mDrenchUpdate = false;
        
        this.checkNameVisibility();		
		
		onEnterState(stateOld, mState);
	}
	
	private boolean onLeaveState(int oldState, int nextState) {
		boolean returnBool = true;
		
		this.mIsLookingIntoCamera = false;
		
		switch (oldState) {
			case 1: {
				switch (nextState) {
					case 4:
						mTimeWasTapped = mTimeInState;
						// falls through
					case 19:
					case 24:
					case 26:
						returnBool = false;
						break;
				}
				stopSound(1);
				this.mIdleWalking = true;
				break;
			}
			case 2: {
				if (nextState != 2) {
					animationStopTag(mDefaultAnim.tag);
					
					mTarget.set(mWorldPosition); // <- target = current position
				}
				
				if (nextState == 4) {
					mTimeWasTapped = mTimeInState;
					returnBool = false;
				}
				break;
			}
			case 3: {
				mMind.mIsBusy = false;
				
				returnBool = false;
				
				if (nextState != 5) {
					animationStop(8, true);
					animationStop(62, true);
					
					mCurrentAngle = 0.0f;
					mWorldPosition.x += mScreenOffsetX;
					mScreenOffsetX = 0.0f;
				}
				
				mHeightToLift = 0.0f;
				mDangleHeight = 0.0f;
				
				setFlying(false);
				break;
			}
			case 4: {
				if (nextState != 3 &&
					nextState != 5) {
					mCurrentAngle = 0.0f;
				}
				
				if (nextState == 4) {
					returnBool = false;
				}
				
				animationDefaultSet(getDefaultSetByNeedConditions());
				
				mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
				mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
				break;
			}
			case 5: {
				mMind.mIsBusy = false;
				
				if (nextState == 3) {
					returnBool = false;
					
					if (mAnimRunningSet.contains(mAnimMap.get(9).tag) || mAnimRunningSet.contains(mAnimMap.get(59).tag)) {
						resetContentPositions();
					}
					
					animationStop(9, true);
					animationStop(59, true);
				}
				else {
					animationStop(9, true);
					animationStop(8, true);
					animationStop(59, true);
					animationStop(62, true);
					
					mCurrentAngle = 0.0f;
					mWorldPosition.x += mScreenOffsetX;
					mScreenOffsetX = 0.0f;
				}
				
				mCurrentAnimIdle = null;
				
				setFlying(false);
			
				break;
			}
			case 6: {
				mMind.mIsBusy = false;
				
				if (nextState != 1) {
					animationDefaultSet(getDefaultSetByNeedConditions());
				}
				
				animationStop(10, true);
				animationStop(61, true);
				
				stopSound(0);
				stopSound(1);
				stopSound(2);
				
				break;
			}
			case 7:
			case 8:
			case 9:
			case 10:
			case 11: {
				returnBool = onLeaveStateTailShot(oldState, nextState);
				break;
			}
			case 12: {
				
				if (mHurtWithLightning) {	
					
					if (canChargeFlash(mType)) {
						mMind.reduceHealthBy(15.0f);
					} else {
						mMind.reduceHealthBy(30.0f);
					}
					mMind.gainEnergyBy(25.0f);
				}
				
				addOverlayFx(5, 3.0f+(float)Math.random()*4.0f);
				
				stopSound(0);
				
				mScene.lightningController.informSheepStrikeEnd(mLastFlashID);
				
				break;
			}
			case 13:
			case 23: {
				if (mMind.mExecutingUserIntent) {
					mScene.signManager.solveSign(25, mConsumeObject.getWorldPosition().x, mConsumeObject.getWorldPosition().y, 20.0f);
				}
				if (mConsumeObject.prop instanceof FlowerProp) {
					mScene.signManager.solveSign(10, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY+20.0f);
				}
				if (nextState != 13 && nextState != 23) {
					mConsumeObject = null;
				}
				else if (nextState == oldState) {
					returnBool = false;
				}
				stopSound(1);
				break;
			}
			case 14: {
				returnBool = false;
				break;
			}
			case 16: {
				stopSound(0);
				mScene.signManager.solveSign(24, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY+20.0f);
				if (mMind.mToySheep != null) {
					if (mMind.mToySheep.getInteractor() == this) {
						mMind.mToySheep.setInteractor(null);
						mMind.mToySheep = null;
					}
					mMind.mIsBusy = false;
				}
				break;
			}
			case 17: {
				if (mMind.mSignificantOther != null) {
					if (mMind.mSignificantOther.mMind.mSignificantOther == this) {
						mMind.mSignificantOther.mMind.mSignificantOther = null;
					}
					mMind.mIsBusy = false;
					mMind.mSignificantOther = null;
				}
				break;
			}
			case 19: {
				setTargetDirection();
				break;
			}
			case 20: {
				if (nextState != 21) {
					mDefaultFrameBody = getDefaultSetByNeedConditions().bodyFrame;
					animationStop(23, true);
					animationStop(67, true);
					break;
				}
				returnBool = false;
				break;
			}
			case 21: {
				stopSnoreSound();
				fadeOutOverlayFx();
				
				break;
			}
			case 22: {
				if (nextState != 1) {
					animationDefaultSet(getDefaultSetByNeedConditions());
				}

				animationStop(10, true);
				animationStop(61, true);

				break;
			}
			case 24: {
				if (nextState != 1) {
					returnBool = true;
				}
				else {
					returnBool = false;
				}
				
				mScreenOffsetY = 0.0f;
				updateShadow();
				mMind.mIsBusy = false;
				
				setFlying(false);
				break;
			}
			case 25: {
				mMind.mIsBusy = false;
				
				if (mGrowFactor < 1.0f) {
					mGrowFactor = 1.0f;
					growUp();
					scaleUpdate();
				}				
				break;
			}
			case 26: {
				if (nextState != 1) {
					returnBool = true;
				}
				else {
					returnBool = false;
				}
				
				updateShadow();
				mMind.mIsBusy = false;
				
				if (mHapticLoop != null) {
					mHapticLoop.stop();
					mHapticLoop = null;
				}
				break;
			}
			case 28: {
				mMind.mIsBusy = false;
				
				if (mItemAnimExtra != null) {
					mItemAnimExtra.removeFromParentAndCleanup(true);
				}
				break;
			}
			case 29: {
				mMind.mIsBusy = false;
				
				animationStop(91, true);
				animationStop(92, true);
				
				if (nextState != 4 && nextState != 3	&& nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				mItemAnimExtra.removeFromParentAndCleanup(true);
				
				setFlying(false);
				break;
			}
			case 30: {
				mMind.mIsBusy = false;
				mScreenOffsetY = 0.0f;
				mIgnorePositionUpdates = false;
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemPool) {
					((ItemPool)mMind.mInteractItem.gameItem).setSheep(null);
					mMind.mInteractItem = null;
				}
				mShadow.setVisible(true);
				changeAffection(0.0f, 7);
				break;
			}
			case 31: {
				mMind.mIsBusy = false;
				mScreenOffsetY = 0.0f;
				mSpeedFallingX = 0.0f;
				mSpeedFallingY = 0.0f;
				
				setFlying(false);
				break;
			}
			case 32: {
				mScene.sheepTracker.removeDancingSheep();
				mIgnoreCollisions = false;
				
				animationStop(95, true);
				animationStop(96, true);
				animationStop(97, true);
				animationStop(98, true);
				break;
			}
			case 33: {
				switch (nextState) {
					case 4:
						mTimeWasTapped = mTimeInState;
						// falls through
					case 19:
					case 24:
					case 26:
						returnBool = false;
						break;
				}
				stopSound(1);
				this.mIdleWalking = true;
				break;
			}
			case 34: {
				mMind.mIsBusy = false;
				if (nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemTrampoline) {
					mMind.mInteractItem = null;
				}
				
				break;
			}
			case 35: {
				mMind.mIsBusy = false;
				
				if (nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				setFlying(false);
				
				break;
			}
			case 36: {
				mMind.mIsBusy = false;
				
				animationStop(101, true);
				
				if (nextState != 4 && nextState != 3 && nextState != 5) {
					mScreenOffsetY = 0.0f;
				}
				
				mItemAnimExtra.removeFromParentAndCleanup(true);
				
				setFlying(false);
				
				// restore the default animation
				mDefaultAnim = getDefaultSetByNeedConditions();
				animationScheduleSet(mDefaultAnim, 30);
				
				animationDefaultSet(mDefaultAnim);
				break;
			}
			
			case 37:
			case 38:
			case 39:
			{
				returnBool = onLeaveStateSled(oldState, nextState);
				break;
			}
		}
		
		return returnBool;
	}

    private boolean onLeaveStateSled(int oldState, int nextState) {
        boolean resetAnimation = true;

        switch(oldState) {
        case 37:
            mIgnoreCollisions = false;
            if (nextState == 38
                    || nextState == 39) {
                resetAnimation = false;
                break;
            }
            
            mCurrentAccelerationX = 0.0f;
            mMind.mIsBusy = false;
            
            // reset visual offset
            mScreenOffsetY = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
            }
            
            if(mMind.mInteractItem != null 
                    && mMind.mInteractItem.gameItem instanceof ItemSled) {
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            changeAffection(0.0f, 11);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
            
        case 38:
            mIgnoreCollisions = false;
            if (nextState == 38
                    || nextState == 39) {
                resetAnimation = false;
                break;
            }
            
            mCurrentAccelerationX = 0.0f;
            mMind.mIsBusy = false;
            
            // reset visual offset
            mScreenOffsetY = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
            }
            
            if(mMind.mInteractItem != null 
                    && mMind.mInteractItem.gameItem instanceof ItemSled) {
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            changeAffection(0.0f, 11);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
            
        case 39:
            mIgnoreCollisions = false;          
            mMind.mIsBusy = false;
            mCurrentAccelerationX = 0.0f;
            
            mIgnorePositionUpdates = false;
            
            // release the sled
            if (mMind.mInteractItem.gameItem instanceof ItemSled) {
                ((ItemSled)mMind.mInteractItem.gameItem).setSheep(null);
                ((ItemSled)mMind.mInteractItem.gameItem).setWorldPosition(mWorldPosition.x, mWorldPosition.y);
                mItemAnimExtra.removeFromParentAndCleanup(true);
                mItemAnimExtra = null;
                mMind.mInteractItem = null;
            }
            
            mShadow.setVisible(true);
            
            //Challenge Flags
            mScene.challengeController.addSuccess(75);
            
            changeAffection(0.0f, 11);
            
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            break;
        }

        return resetAnimation;
    }

    private void resetCarriedAnimation() {
        int animID;

        animID = 8;

        if (isDrenched()) {
            animID = 62;
        }

        animationScheduleSet(animID, 30);
        animationDefaultSet(animID);
        if (mTimeWasTapped > 0.25f) {
            mHead.setDisplayFrame(mAnimationSupply.mFrameSupply.getHeadPickedUp());
        }
    }

    private void onEnterState(int oldState, int nextState) {
        switch (nextState) {
        case 1:
        case 33:
            updateAffections();
            if (mTimeIdleAnim < 0.5f) {
                mTimeIdleAnim = 0.5f;
            }
            mUsedAffectionState = mAffectionState;
            mDefaultAnim = getDefaultSetByNeedConditions();
            animationScheduleSet(mDefaultAnim, 30);
            animationDefaultSet(mDefaultAnim);
            mCurrentEyeAnim = null;
            mCurrentAnimIdle = null;
            mIdleAnim = 0;
            break;
        case 2:
            updateAffections();
            mCurrentEyeAnim = null;
            
            reconsiderWalkingAnimation(oldState != 2);
            mTimer = 1.0f + 1.0f * mScene.random.nextFloat();
            break;
        case 3:
            mMind.mIsBusy = true;
            fadeOutOverlayFx();
            mIgnoreCollisions = true;
            resetCarriedAnimation();

            setFlying(true);

            break;
        case 4:
            mMind.resetGuessUserIntent();
            if (oldState != 4) {
                mIsLookingIntoCamera = true;
                mIgnoreCollisions = true;
                mScreenOffsetX = 0.0f; 
                mCurrentAngle = 0.0f;
                
                // restart the gift sequence unless the sheep was tapped only a moment ago
                // while idle or walking; then just cross fade into it
                boolean continueSequence = (oldState == 1 || oldState == 33
                        || oldState == 2 || oldState == 19)
                        && !(mTimeWasTapped > 0.15f); 
                if (continueSequence) {
                    if (mCurrentEyeAnim != null) {
                        resetContentAnimations();
                        mResetEyes = true;
                    }
                    
                    animationDefaultSet(getDefaultSetByNeedConditions());
                    mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                    mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                    setEyeVisibility(4);
                    
                } else {    
                    //reset "gift" animation sequence
                    resetContentAnimations();
                    animationDefaultSet(getDefaultSetByNeedConditions());
                    mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
                    mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();
                    animationScheduleSet(7, 30);
                    setEyeVisibility(4);
                    mResetEyes = true;
                    mTimeWasTapped = Float.POSITIVE_INFINITY;
                }
            }
            break;
        case 5:
            mMind.mIsBusy = true;
            mCurrentAnimIdle = null;
            fadeOutOverlayFx();
            resetCarriedAnimation();

            setFlying(true); 

            break;
        case 6:
            mMind.mIsBusy = true;
            mIgnoreCollisions = false;
            
            animationStop(8, true);
            animationStop(62, true);

            mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, 0);

            if (isDrenched()) {
                animationScheduleSet(61, 30);
            } else {
                animationScheduleSet(10, 30);
            }
            
            mCurrentAngle = 0.0f;
            setRotation(mCurrentAngle);

            boolean mirrored = false;

            if (mDirection == 1) { 
                mirrored = true;
            }
            
            mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5.0f, mirrored, 2, false, 1.0f);
            mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5.0f, mirrored, 3, true, 1.0f);

            playSound(Sounds.LIST_TAILSHOT_SHEEP_LAND, 0, 0.5f, 60);

            HapticPlayer.createWithEffectId(16, 3, 0.0f).play();
            
            break;

        case 7:
        case 8:
        case 9:
            fadeOutOverlayFx();
            onEnterStateTailShot(oldState, nextState);
            break;

        case 10:
        case 11:
            onEnterStateRoll(oldState, nextState);
            break;
            
        case 37:
        case 38:
        case 39:
            onEnterStateSled(oldState, nextState);
            break;

        case 12:
            fadeOutOverlayFx();
            if (mTouchState != 0) {
                mTouchState = 0;
            }
            mIgnoreCollisions = true;
            mMind.informUserAction();
            animationDefaultSet(getDefaultSetByNeedConditions());
            break;

        case 13:
            if (oldState != nextState) {
                playSound(Sounds.LIST_EATING, 1, 0.5f, 30);

                animationDefaultSet(getDefaultSetByNeedConditions());
                int anim = getFittingEatingAnimation();
                animationScheduleSet(anim, 30);
            }

            CGGeometry.CGPoint foodPos = mConsumeObject.getWorldPosition();
            int newFoodDirection = -1;
            if (foodPos.x > mWorldPosition.x) { 
                newFoodDirection = 1;
            }

            if (newFoodDirection != mDirection) {
                mDirection = newFoodDirection;
                forceScaleUpdate();
            }
            break;

        case 14:
            if (mMind.mToySheep != null && mMind.mToySheep.getInteractor() == this) {
                mMind.mToySheep.setInteractor(null);
                mMind.mToySheep = null;
            }
            fadeOutOverlayFx();
            mIgnoreCollisions = true;
            mTouchState = 0;
            if (mCurrentAnimIdle != null) {
                animationStop(mCurrentAnimIdle, true);
                mCurrentAnimIdle = null;
            }
            if (isDrenched()) {
                animationScheduleSet(68, 50);
                break;
            }
            animationScheduleSet(25, 50);
            break;

        case 15:
            mScene.removeSheep(this, true);
            break;

        case 16:
            mIgnoreCollisions = true;
            animationDefaultSet(mAnimMap.get(1));
            mCurrentAnimIdle = null;
            if (mMind.mSignificantOther != null && mMind.mSignificantOther != this
                    && !mMind.mSignificantOther.isKissing()) {
                playSound(Sounds.LIST_KISSES, 0, 0.75f, 60);
            }
            break;

        case 18:
            animationScheduleSet(21, 30);
            break;

        case 19:
            mTimer = 0.0f;
            break;

        case 20:
            mIgnoreCollisions = true;
            animationDefaultSet(getDefaultSetByNeedConditions());
            if (isDrenched()) {
                animationScheduleSet(67, 30);
                break;
            }
            animationScheduleSet(23, 30);
            break;

        case 21:
            animationStop(23, false);
            animationStop(67, false);
            startSnoreSound();
            addOverlayFx(10);

            animationDefaultSet(getDefaultSetByNeedConditions());
            mergeAnimationsInit(24);
            if(isDrenched()) {
                mergeAnimationsAppend(56);
            }

            animationScheduleSet(mMergedAnimation, 30);
            break;

        case 22:
            mIgnoreCollisions = true;
            animationStop(8, true);
            animationStop(62, true);
            if (isDrenched()) {
                animationScheduleSet(61, 30);
                break;
            }
            animationScheduleSet(10, 30);
            break;

        case 23:
            if (oldState != 23) {
                playSound(Sounds.LIST_DRINKING, 1, 0.5f, 30);

                animationDefaultSet(getDefaultSetByNeedConditions());
                animationScheduleSet(22, 30);
            }
            CGGeometry.CGPoint goodObjectPos = mConsumeObject.getWorldPosition();
            int objectDirection = -1;
            if (goodObjectPos.x > mWorldPosition.x) { 
                objectDirection = 1;
            }

            if (objectDirection != mDirection) {
                mDirection = objectDirection;
                forceScaleUpdate();
            }
            break;

        case 24:
            mIsLookingIntoCamera = true;
            mHappyPointMaySpawn = true;
            mMind.mIsBusy = true;
            playSound(Sounds.LIST_HAPPY_POINT_JUMP, 1, 0.5f, 60);
            setFlying(true);
            break;

        case 25:
            if (oldState == 2) {
                animationStop(3, true);
            }
            playSound(Sounds.LIST_HAPPY_POINT_JUMP, 1, 0.5f, 60);
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            break;

        case 26:
            mMind.mIsBusy = true;
            mTimeChargeFlashEnd = mTimeInExistence + TIME_CHARGE_FLASH;
            mTimer = 0.0f;
            playSound(Sounds.LIST_THUNDER, 1, 0.5f, 60);
            
            HapticPlayer.createWithEffectId(108, 2, 0.0f).play();
            
            break;

        case 27:
            mTimer = 0.5f;
            mIgnoreCollisions = true;

            animationDefaultSet(getDefaultSetByNeedConditions());
            mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getEmptyFrame();
            mDefaultFrameHead = mAnimationSupply.mFrameSupply.getHeadSelected();

            animationScheduleSet(7, 30);
            mMind.informUserAction();
            break;

        case 28:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            animationDefaultSet(getDefaultSetByNeedConditions());
            mMind.informUserAction();
            break;

        case 29:
            mMind.informUserAction();
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            mBalloonCount = 3.0f;

            int balloonAnim = isDrenched() 
                    ? 92 
                            : 91;
                    animationDefaultSet(mAnimMap.get(balloonAnim));
                    animationScheduleSet(balloonAnim, 30);

                    mTimer = 0.0f;

                    setFlying(true);
                    break;

        case 30:
            mIgnoreCollisions = true;
            mIgnorePositionUpdates = true;
            mMind.mIsBusy = true;
            mTimer = 0.0f;

            mScreenOffsetY = 4.0f;
            mShadow.setVisible(false);

            mUsedAffectionState = mAffectionState;

            mergeAnimationsInit(58);
            switch (mUsedAffectionState) {
            case 1:
                mergeAnimationsAppend(26);
                break;

            case 2:
                mergeAnimationsAppend(30);
                break;

            default:
                mergeAnimationsAppend(26);
                break;
            }

            animationScheduleSet(mMergedAnimation, 30); 
            animationDefaultSet(mMergedAnimation);
            break;

        case 31:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int priorityAnim 
            = isDrenched() ? 94 : 93;

            animationScheduleSet(priorityAnim, 30);
            setFlying(true);
            break;

        case 32:
            mIgnoreCollisions = true;
            mTimer = 4.0f;

            changeAffection(1.6666666f, 6);

            mScene.sheepTracker.addDancingSheep();

            int danceAnim = -1;
            boolean danceVariation = (mScene.random.nextBoolean());

            if (danceVariation) {
                danceAnim = 95;
            } else {
                danceAnim = 97;
            }


            if (isDrenched()) {
                if (danceVariation) {
                    danceAnim = 96;
                } else {
                    danceAnim = 97;
                }
            }

            animationScheduleSet(danceAnim, 30);
            break;

        case 34:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            break;

        case 35:
            mMind.mIsBusy = true;
            mIgnoreCollisions = true;
            int descendAnim 
            = isDrenched() ? 94 : 93;

            animationScheduleSet(descendAnim, 30);
            setFlying(true);
            break;

        case 36:
            mIsLookingIntoCamera = true;
            mMind.informUserAction();
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int broomAnim = 101;
                    animationDefaultSet(mAnimMap.get(broomAnim));
                    animationScheduleSet(broomAnim, 30);

                    //start moving for sheep speed
                    mTimer = 0.0f;
                    mBroomMovementTimer = 0.0f;

                    setFlying(true);
                    break;
        }
    }

    private void onEnterStateSled(int oldState, int nextState) {
        switch (nextState) {
        case 37:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;
            int currentSleighAnim 
                        = isDrenched() ? 110 : 109;
            animationDefaultSet(mAnimMap.get(currentSleighAnim));
            animationScheduleSet(currentSleighAnim, 30);
            mCurrentAccelerationX = 100.0f;       
            //Slowly Reach peak of horizontal falling speed
            if (mDirection == 1) {
                mSpeedFallingX = 175.0f;
            } else if (mDirection == -1) {
                mSpeedFallingX = -175.0f;
            }
            
            Sounds.getInstance().playSoundRandom(Sounds.LIST_SLEDGE_DRIVE, false,
                    this, 1.0f, 0.0f, Sounds.getInstance().calculatePriority(this, 60));
            
            changeAffection(1.6666666f, 11);
            break;

        case 38:
            mIgnoreCollisions = true;
            mMind.mIsBusy = true;         
            int sledAscendAnim 
            = isDrenched() ? 112 : 111;
            animationDefaultSet(mAnimMap.get(sledAscendAnim));
            animationScheduleSet(sledAscendAnim, 30); 
            break;

        case 39:
            mMind.mIsBusy = true;
            int currentSledAnim 
            = isDrenched() 
            ? 114 
                    : 113;

            animationDefaultSet(mAnimMap.get(currentSledAnim));        
            animationScheduleSet(currentSledAnim, 30); 
            break;
        }
    }

	void reconsiderWalkingAnimation(boolean instantUpdateAnimation) {
		if (mState != 19)
		{
			int prevAnimTag = mDefaultAnim != null ? mDefaultAnim.tag : -1;
			SheepGraphics.SheepAnimation aimAnim = mAnimMap.get(3);

			switch (mAffectionState)
			{
				case 1:
					// HAPPY animations
					mergeAnimations(3, 27);
					aimAnim = mMergedAnimation;
					break;

				case 2:
					// HAPPY animations
					mergeAnimations(3, 31);
					aimAnim = mMergedAnimation;
					break;

				default:
					break;
			}

			// specialities
			{
				boolean forceUpdate = true;
				mMind.updateCondition();

				if (mMind.getCondition() != 2 && mMind.mSignificantOther != null) {
					aimAnim = mAnimMap.get(6);
				}

				// specialities: walking animation merged with the condition overlay
				switch (mMind.getCondition()) {
					case 2:
						mergeAnimations(3, 75);
						aimAnim = mMergedAnimation;
						break;
					case 5:
						mergeAnimations(3, 79);
						aimAnim = mMergedAnimation;
						break;
					case 6:
						mergeAnimations(3, 77);
						aimAnim = mMergedAnimation;
						break;
					case 8:
						mergeAnimations(3, 49);
						aimAnim = mMergedAnimation;
						break;
					case 10:
						mergeAnimations(3, 73);
						aimAnim = mMergedAnimation;
						break;
					case 12:
						mergeAnimations(3, 83);
						aimAnim = mMergedAnimation;
						break;
					case 13:
						mergeAnimations(3, 81);
						aimAnim = mMergedAnimation;
						break;

					default:
						mUsedAffectionState = mAffectionState;
						break;
				}


				if (mMind.mDrench >= 0.5f)
				{
					SheepGraphics.SheepAnimation drenchAnim = mAnimMap.get(57);
					if (aimAnim == mMergedAnimation)
						mergeAnimationsAppend(drenchAnim);
					else {
						mergeAnimations(aimAnim, drenchAnim);
						aimAnim = mMergedAnimation;
					}
				}


				if (forceUpdate || aimAnim.tag != prevAnimTag)
				{
					animationStopTag(prevAnimTag);
					mDefaultAnim = aimAnim;
					animationDefaultSet(mDefaultAnim);
					animationScheduleSet(mDefaultAnim, 30);

					mDefaultFrameBody = null;
				}
			}
		}
	}

	private void mergeAnimations(int firstAnimId, int secondAnimId) {
		SheepGraphics.SheepAnimation first = mAnimMap.get(firstAnimId);
		SheepGraphics.SheepAnimation second = mAnimMap.get(secondAnimId);
		mergeAnimations(first, second);
	}
	private void mergeAnimationsInit(int initAnimId)
	{
		SheepGraphics.SheepAnimation first = mAnimMap.get(initAnimId);
		mergeAnimationsInit(first);
	}
	private void mergeAnimationsInit(SheepGraphics.SheepAnimation first) {
		if (mMergedAnimation == null)
			mMergedAnimation = new SheepGraphics.SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		mMergedAnimation.tag = first.tag;

		// full override
		mMergedAnimation.body = first.body;
		mMergedAnimation.bodyFrame = first.bodyFrame;

		mMergedAnimation.eyes = first.eyes;
		mMergedAnimation.eyesFrame = first.eyesFrame;

		mMergedAnimation.head = first.head;
		mMergedAnimation.headFrame = first.headFrame;

		mMergedAnimation.headPos = first.headPos;

		mMergedAnimation.tail = first.tail;
		mMergedAnimation.tailFrame = first.tailFrame;

		mMergedAnimation.tailPos = first.tailPos;

		mMergedAnimation.headFx = first.headFx;
		mMergedAnimation.headFxFrame = first.headFxFrame;
		mMergedAnimation.showHeadFx = first.showHeadFx;
	}
	private void mergeAnimations(SheepGraphics.SheepAnimation first, SheepGraphics.SheepAnimation second) {
		mergeAnimationsInit(first);

		// override
		if (second.body != null)
			mMergedAnimation.body = second.body;
		if (second.bodyFrame != null)
			mMergedAnimation.bodyFrame = second.bodyFrame;

		if (second.eyes != null)
			mMergedAnimation.eyes = second.eyes;

		if (second.head != null || second.headFrame != null) {
			mMergedAnimation.head = second.head;
			mMergedAnimation.headFrame = second.headFrame;
			if (second.eyesFrame != null)
				mMergedAnimation.eyesFrame = second.eyesFrame;

			if (second.headFx != null || second.headFxFrame != null) {
				mMergedAnimation.headFxFrame = second.headFxFrame;
				mMergedAnimation.headFx = second.headFx;
				mMergedAnimation.showHeadFx = second.showHeadFx;
			}
		}

		if (second.headPos != null)
			mMergedAnimation.headPos = second.headPos;

		if (second.tail != null)
			mMergedAnimation.tail = second.tail;
		if (second.tailFrame != null)
			mMergedAnimation.tailFrame = second.tailFrame;
	}
	private void mergeAnimationsAppend(int appendAnimId)
	{
		SheepGraphics.SheepAnimation append = mAnimMap.get(appendAnimId);
		mergeAnimationsAppend(append);
	}
	private void mergeAnimationsAppend(SheepGraphics.SheepAnimation append) {
		// override
		if (append.body != null)
			mMergedAnimation.body = append.body;
		if (append.bodyFrame != null)
			mMergedAnimation.bodyFrame = append.bodyFrame;

		if (append.eyes != null)
			mMergedAnimation.eyes = append.eyes;

		if (append.head != null || append.headFrame != null) {
			mMergedAnimation.head = append.head;
			mMergedAnimation.headFrame = append.headFrame;
			if (append.eyesFrame != null)
				mMergedAnimation.eyesFrame = append.eyesFrame;

			if (append.headFx != null || append.headFxFrame != null) {
				mMergedAnimation.headFxFrame = append.headFxFrame;
				mMergedAnimation.headFx = append.headFx;
				mMergedAnimation.showHeadFx = append.showHeadFx;
			}
		}

		if (append.headPos != null)
			mMergedAnimation.headPos = append.headPos;

		if (append.tail != null)
			mMergedAnimation.tail = append.tail;
		if (append.tailFrame != null)
			mMergedAnimation.tailFrame = append.tailFrame;

		if (append.tailPos != null)
			mMergedAnimation.tailPos = append.tailPos;
	}

	private SheepGraphics.SheepAnimation getDefaultSetByNeedConditions() {
		mergeAnimationsInit(1);
		if (isDrenched()) {
			mergeAnimationsAppend(58);
		}
		mMind.updateCondition();
		// specialities
		switch (mMind.getCondition()) {
		case 2:
			mergeAnimationsAppend(74);
			break;

		case 5:
			mergeAnimationsAppend(78);
			break;
		case 6:
			mergeAnimationsAppend(76);
			break;
		case 8:
			mergeAnimationsAppend(49);
			break;

		case 10:
			mergeAnimationsAppend(72);
			break;
		case 12:
			mergeAnimationsAppend(82);
			break;
		case 13:
			mergeAnimationsAppend(80);
			break;
		default:
			switch (mAffectionState) {
			case 1:
				mergeAnimationsAppend(26);
				break;
			case 2:
				mergeAnimationsAppend(30);
				break;
			}
			break;
		}

		return mMergedAnimation;
	}


	private void onEnterStateTailShot(int prevState, int state) {
		// entering tailshot
		switch (state) {

		case 7:
			mIgnoreCollisions = true;
			CCSpriteFrame main = mAnimationSupply.mFrameSupply.getTailShotMain();
			CCSpriteFrame mainRear = mAnimationSupply.mFrameSupply.getTailShotMainRear();

			if (isDrenched()) {
				main = mAnimationSupply.mFrameSupply.getDrenchedTailShotMain();
				mainRear = mAnimationSupply.mFrameSupply.getDrenchedTailShotMainRear();
			}
			mExtra.setVisible(true);
			mExtraTail.setVisible(true);

			mExtraTail.setDisplayFrame(mAnimationSupply.mFrameSupply.getTailShotMainTailExtend());

			CGGeometry.CGPoint anchor = mAnimationSupply.mFrameSupply.getTailShotMainRearAnchor();
			CGGeometry.CGSize size = contentSize();

			mExtra.setAnchorPoint(anchor.x, anchor.y);
			mExtra.setPosition(anchor.x * size.width, anchor.y * size.height);

			mExtra.setDisplayFrame(mainRear);
			mExtra.setRotation(0);

			mDefaultFrameBody = main;
			mDefaultFrameHead = mAnimationSupply.mFrameSupply.getTailShotMainHead();
			mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getTailShotMainEyes();
			mResetFrames = true;

			playSound(Sounds.LIST_TAILSHOT_CHARGE, 1, 1,
					90);

			break;
		case 8:
			mIgnoreCollisions = false;

			mTail.setVisible(false);
			mHead.setVisible(false);
			mDefaultFrameBody = mAnimationSupply.mFrameSupply.getTailShotStart();

			if (isDrenched()) {

				mDefaultFrameBody = mAnimationSupply.mFrameSupply.getDrenchedTailShotStart();
			}


			mResetFrames = true;
			playSound(Sounds.LIST_TAILSHOT_SHOOT, 2, 1,
					90);
			HapticPlayer.createWithEffectId(100, 6, 0).play();
			changeAffection(5.0f, 3);
			{
				float effXOffset = 20;
				float effYOffset = 5;
				if (mDirection == 1) {
					effXOffset *= -1;
				}
				boolean flip = (mDirection == 1);

				mScene.spawnSimpleFx(mWorldPosition.x + effXOffset, mWorldPosition.y, effYOffset, flip, 4, false, 1);
			}

			break;
		case 9:
			mIgnoreCollisions = true;

			if (isDrenched()) {
				animationScheduleSet(65, 30);
			}
			else {
				animationScheduleSet(14, 30);
			}

			playSound(Sounds.LIST_TAILSHOT_SNAPBACK, 2, 1,
					90);
			HapticPlayer.createWithEffectId(74, 6, 0).play();
			changeAffection(-5.0f, 4);
			break;

		case 10:
			mIgnoreCollisions = false;
			break;
		default:
			break;
		}
	}

	/**
	 * @return whether to reset used animations
	 */
	private boolean onLeaveStateTailShot(int prevState, int state) {
		boolean resetFrames = true;
		// leaving tailshot
		switch (prevState) {
		case 8:
			mTail.setVisible(true);
			mHead.setVisible(true);
			setDisplayFrame(mDefaultFrameBody);
			mHead.setDisplayFrame(mDefaultFrameHead);
			mTail.setDisplayFrame(mDefaultFrameTail);
			mResetFrames = true;
			resetFrames = (state != 11);
			if (state == 11) {
				mSpeedFallingX = 10.0f + 20.0f * mScene.random.nextFloat();
			}
			break;
		case 7:
			mExtra.setVisible(false);
			mExtraTail.setVisible(false);
			animationDefaultSet(getDefaultSetByNeedConditions());
			if (state == 8 || state == 9) {
				resetFrames = false;
			}
			break;
		case 9:
			mHead.setVisible(true);
			mTail.setVisible(true);
			animationStop(14, true);
			animationStop(65, true);
			if (state != 11) {
				resetFrames = true;
			}
			else {
				resetFrames = false;
			}


			break;
		case 10:
			mHead.setVisible(true);
			mTail.setVisible(true);
			animationDefaultSet(getDefaultSetByNeedConditions());
			animationStop(11, (state == 11) ? false : true);
			mSpeedFallingX = mTimeInState * 25;
			break;

		case 11:
			// stop animations
			animationDefaultSet(getDefaultSetByNeedConditions());

			animationStop(10, false);
			animationStop(61, false);
			animationStop(13, true);
			animationStop(64, true);
			// reset
			mTail.setDisplayFrame(mAnimationSupply.mFrameSupply.getTailWalking());

			stopSound(0);
			stopSound(1);
			stopSound(2);
			break;
		default:
			break;
		}



		return resetFrames;
	}

	private void onEnterStateRoll(int prevState, int state) {
		mRollDistance = 0;
		switch (state) {
		case 10:
			mTail.setVisible(false);
			mHead.setVisible(false);
			animationScheduleSet(11, 30);

			break;
		case 11:
			mIgnoreCollisions = true;
			mCurrentAnimIdle = null;


			if (prevState == 10) {
				mScene.signManager.solveSign(2, mWorldPosition.x, mWorldPosition.y, 20);
			}
			if (isDrenched()) {
				animationScheduleSet(63, 30);
			}
			else {

				animationScheduleSet(12, 30);
			}

			playSound(Sounds.LIST_TAILSHOT_SHEEP_LAND, 0, 0.5f,
					60);
			HapticPlayer.createWithEffectId(16, 3, 0).play();
			boolean flip = (mDirection == 1);
			mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5, flip, 3, false, 1);
			break;
		default:
			break;
		}
	}

	private void setEyeVisibility(int state) {
		mHasSeparateEyes = true;
	}

	@Override
	public void onRelease() {
		if (mTouchState == 1) {
			mTouchState = 2;
		}
	}

	
	
	private void resolveRelease() {
		
		if (mTouchState == 2) {
			
			mTimeTapped = 0.0f;
			mTouchState = 0;
			mMaxDragX = 0.0f;
			mMinDragX = 0.0f;

			if (mState == 29) {
				
			} else if (mState == 36) {
				
			} else if (mState == 4) {
				
				if (mShockedSoundsOnlyOnRelease) {
				
					playSound(Sounds.LIST_SHEEP_SHOCKED, 0,  1.0f, 60);
				}
				
			} else if (mState == 7) {
				
				// dragged against the facing direction: start rolling
				if ((mDirection == 1 && mDragX < 0) || (mDirection == -1 && mDragX > 0)) {
					
					mSpeedFallingX =   -mDragX * ROLL_SPEED_START_FACTOR - ROLL_SPEED_START_CONSTANT * Math.signum(mDragX);
					setState(8);
				
				} else {
					
					setState(1);
					
				}
				
			} else {
				
				boolean wasJustLifted = false;
				
				if (getScreenOffsetY() > 5) {
					
					mScene.camera.sceneToWorld(mScreenPos.x - mScreenOffsetX, mScreenPos.y - mScreenOffsetY, mWorldPosition);
					
					wasJustLifted = mState != 5;
					setState(5);
					
				} else {

					mScreenOffsetY = 0;
					setState(6);
					
				}
				
				if (mDragLogIndex > 0) {
					mDragLogIndex--;
				}
				float x = mDragLog[mDragLogIndex % mDragLog.length][0];
				float y = mDragLog[mDragLogIndex % mDragLog.length][1];
				
				// go a few steps back in case the last logged movement is zero
				for (int i = 1; i < mDragLog.length; i++) {
					if (x != 0 || y != 0) {
						break;
					}
					int index = (mDragLogIndex-i) % mDragLog.length;
					if (index < 0) {
						break;
					}
					x = mDragLog[index][0];
					y = mDragLog[index][1];
				}

				float[] lastDragMove = getLastPointerMovesSum();
				
				float absDrag = FloatMath.sqrt(lastDragMove[0] * lastDragMove[0] + lastDragMove[1] * lastDragMove[1]);
				
				float additionalTimePointer = 0.012f;
				lastDragMove[2] += additionalTimePointer;
				
				float baseSpeed = Math.max(5.0f, absDrag) * 50 * 0.01f / lastDragMove[2];
				
				if (absDrag < 2) {
					
					x = 0;
					y = 0;
					
				} else {
					
					float absPrevious = FloatMath.sqrt(x*x+y*y);
					float absReference = absPrevious != 0 ? absPrevious : 1.0f;
					x = x / absReference;
					y = y / absReference;

					final float REFERENCE_TRADE_OFF = 0.80f;
					
					x = REFERENCE_TRADE_OFF*x+0.2f*lastDragMove[0] / absDrag;
					y = REFERENCE_TRADE_OFF*y+0.2f*lastDragMove[1] / absDrag;
					
				}
				
				mSpeedFallingX = x * baseSpeed;
				if (mSpeedFallingX >  750.0f) mSpeedFallingX =  750.0f;
				if (mSpeedFallingX < -750.0f) mSpeedFallingX = -750.0f;
				
				mSpeedFallingY = y * baseSpeed;
				if (mSpeedFallingY >  375.0f) mSpeedFallingY =  375.0f;
				if (mSpeedFallingY < -375.0f) mSpeedFallingY = -375.0f;
				
				int oldDirection = mDirection;
				if (mSpeedFallingX > 0) {
					
					mDirection = 1;
					
				} else if (mSpeedFallingX < 0) {
					
					mDirection = -1;
					
				}
				if (oldDirection != mDirection) {
					forceScaleUpdate();
				}

				if (Math.abs(mSpeedFallingX) + Math.abs(mSpeedFallingY) > 1.5f) {
					
					playSound(Sounds.LIST_SHEEP_FLYING, 1, 1.0f, 60); 
					
					changeAffection(5, 5);
					
				} else if (getScreenOffsetY() > 30) {

					playSound(Sounds.LIST_SHEEP_FALLING, 1, 1.0f, 60);
					
				} else {
					
					playSound(Sounds.LIST_SHEEP_FALLING, 1, 1.0f, 60);
					
				}
				
				if (wasJustLifted) {

			    	mScene.notificationController.updateToss(mSpeedFallingX, mSpeedFallingY, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY);
					
					if (Math.abs(mSpeedFallingX) > 125.0f) {
				
						mMind.resetGuessUserIntent();
						
					}
					
				}
				
			}
			
		}
		
	}

	public void setLastPointerMoves(float x, float y) {
		
		long now = System.currentTimeMillis();
		float wallClockDelta = (now - mDragLogTime) / 1000.0f;
		
		mDragLogTime = now;
		
		mDragLog[mDragLogIndex % mDragLog.length][0] = x;
		mDragLog[mDragLogIndex % mDragLog.length][1] = y;
		mDragLog[mDragLogIndex % mDragLog.length][2] = wallClockDelta;
		
		mDragLogIndex++;
		
		if (mDragLogIndex > mDragLog.length * 100) { mDragLogIndex-=mDragLog.length; }
		
	}
	
	public float[] getLastPointerMovesSum() {
		float[] result = new float[3];
		
		for (int i = 0, count = Math.min(mDragLogMoveIndex + 1, mDragMoveBackLog.length); i < count; i++) {
			
			float[] follow = mDragMoveBackLog[(mDragLogMoveIndex-i) % mDragMoveBackLog.length];
			result[0] += follow[0];
			result[1] += follow[1];
			result[2] += follow[2];
		}
		
		return result;
	}

	@Override
	public boolean onTap(float xo, float yo) {
			
		if (mTouchState == 0 && mState != 14 && mState != 15 && mState != 28) {

			HapticLayer.getInstance().playDefaultButton();
			
			mMind.informUserAction();
			
			mPotentialTailShot = false;
			
			mTappedScreenPosX = xo;
			mTappedScreenPosY = yo;

			float baseBelowFinger = mScreenPos.y + LIFT_FINGER_DISTANCE;
			mHeightToLift = baseBelowFinger - mTappedScreenPosY;
			
			if (mState == 29) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
			} else if (mState == 36) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
			} else if (mState == 5 || mState == 3 || mScreenOffsetY > 0) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
				if (isBaby() && mTimeInExistence < 2.0f) {
					
					mScene.challengeController.addSuccess(16);
					
				}
				
				setState(3);
				
			} else {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				
				// a tap behind the sheep may start a tail shot
				if (canBeTailshotted(mType)) {
					if (mDirection == -1) {
						mPotentialTailShot = mTappedScreenPosX - mScreenPositionBeforeDrag.x > +10 * mScaleFactor;
					} else if (mDirection == 1) {
						mPotentialTailShot = mTappedScreenPosX - mScreenPositionBeforeDrag.x < -10 * mScaleFactor;
					}
				}

				if (mState == 13 || mState == 23 || mState == 16) {
					changeAffection(-5.0f, 9);
				}
				
				setState(4);
				
				mDragX = 0f;
				mDragY = 0f;
				mDragLift = 0f;
				
			}
			
			mDragLogIndex = 0;
			mDragLogTime = System.currentTimeMillis();
			
			mScreenDragLag.set(mScreenPositionBeforeDrag);
			mScreenDragLagChange = 0;
			
			mTouchState = 1;
			
			mWorldPositionBeforeDrag.set(mWorldPosition);
			
			if (!mShockedSoundsOnlyOnRelease) {
				
				playSound(Sounds.LIST_SHEEP_SHOCKED, 0,  1.0f, 60);
				
			}
			
			return true;
			
		}
		
		return false;
	}

	private void playSound(int[] instances, int channel, float volume, int priority) {
		if (isBaby()) {
			if (instances == Sounds.LIST_SHEEP_ANGRY ||
					instances == Sounds.LIST_SHEEP_HAPPY ||
					instances == Sounds.LIST_SHEEP_SHOCKED ||
					instances == Sounds.LIST_SHEEP_UNHAPPY) {
				instances = Sounds.LIST_BABY_SHEEP;
				volume *= 0.5f;
			} else if  (instances == Sounds.LIST_SHEEP_FALLING ||
    				instances == Sounds.LIST_SHEEP_FLYING) {
    			return;
    		}
		}

		// a channel is only reused once its sound has been released
		if (mSound[channel]  == null) {
			
			mSound[channel] = null;
			
			Sounds snds = Sounds.getInstance();
			priority = snds.calculatePriority(this, priority);
			if (snds != null) {
				
				AbstractAudioPlayer sound = snds.playSoundRandom(instances, false, this, volume, 0.0f, priority);
				
				if (sound != null) {
					
					mSound[channel] = sound; 
					mSoundTime[channel] = mTimeInExistence;
					
				}
				
			}
			
		}
	}
	
	private void stopSound(int channel) {
		
		AbstractAudioPlayer player;
		if ((player = mSound[channel]) != null) {
			
			player.setFade(2);
			
		}
		
	}
	
	private void updateSounds() {

		for (int i = 0; i < mSound.length; i++) {
			
			AbstractAudioPlayer sound = mSound[i];
			
			if (sound != null) {
				
				if (mTimeInExistence - mSoundTime[i] > 5.000f) {
					
					mSound[i]	 = null;
					
				}
				
				// with low effects, only sounds that are fading are updated
				if (!mScene.lowEffects || sound.getFade() != 0) {
				
					sound.updateSoundFadeOut();
					sound.updateSoundPosition();

					if (sound.getFade() == 3) {
					
						mSound[i]	 = null;
						
					}
					
				}
				
			}
			
		}
		
	}
	
	private void resolveDrag(float dt) {
		
		// change lift if the drag changes too fast
		float maxCheckDrag = mLastDrag.x * mLastDrag.x + mLastDrag.y * mLastDrag.y;
		float maxCheckSpeed = maxCheckDrag / (dt>0 ? dt : 0.01f) / (dt>0 ? dt : 0.01f);
		if (maxCheckSpeed > MIN_SPEED_TO_CHANGE_DRAG_LIFT) {
			
			mDragLift += mLastDrag.y;
			if (mDragLift <= 0) {
				
				mDragLift = 0;
				
			}
			
		} else if (mDragLift < mHeightToLift * LIFT_GROUND_FACTOR) {
			
			mDragLift += mLastDrag.y;
			mDragLift = Math.max(0, Math.min(mDragLift, mHeightToLift * LIFT_GROUND_FACTOR));

		}
		
		// remember the touch input and reset the accumulated drag
		if (mLastDrag.x != 0 || mLastDrag.y != 0) {
			
			mHadTouchInput = true;
			mLastDrag.x = 0;
			mLastDrag.y = 0;
			
		}

		resolveRelease();

	}
	
	@Override
	public void touchDragBy(float x, float y) {
		
		if (mTouchState != 0) {
			
			setLastPointerMoves(x, y);

			mDragX += x;
			mDragY += y;
			
			mLastDrag.x += x;
			mLastDrag.y += y;
			
			if (mState == 4) {
		
				if (mPotentialTailShot) {
					
					CGGeometry.CGSize size = contentSize();
						
					if (mDirection == -1 && mDragX > size.width * 0.2f ||
						mDirection == 1  && mDragX < -size.width * 0.2f) {
							
						setState(7);
						return;
							
					} else if (Math.abs(mDragY) < size.height * 0.2f &&
							(mDirection == -1 && mDragX > -size.width * 0.1f ||
							mDirection == 1  && mDragX < size.width * 0.1f)) {
						
						return;
						
					}
					
					
					mPotentialTailShot = false;
					
				}

				if (mDragX * mDragX + mDragY * mDragY >= 81.0f) {
					mTimeWasTapped = mTimeInState;
					mMind.setGuessUserIntent();
					setState(3);
				}				
				
			}
			
		}
		
	}

	public boolean isInBoundaries(float xnew) {
		boolean result = true;

		float width = this.contentSize().width / 2;

		if (xnew - width < 0) {
			result = false;
		} else if (xnew + width > mScene.getPastureWidth()) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean isSolid() {
		return mIsSolid;
	}

	/* decides how the sheep reacts to a collision */
	@Override
	public void onCollide(ICollisionObject object) {
		if (!mIgnoreCollisions && !mMind.getGuessUserIntent()) {
			
			if (mState == 6 || mState == 5) {

				// while thrown, only objects taller than the current height are remembered
				if (object.getCollisionHeight() > mScreenOffsetY) {

					mCollider = object;
					
				}
				
			} else {
			
				if (object instanceof Sheep) {
					
					if (canHaveCollision(mType)) {
						
						Sheep other = (Sheep)object;
						
						switch (other.mState) {
						
							case 5:
							case 29:
							case 36:
								
								return;
							
							case 6:
								
								if (mState != 11) {
									
									mScene.challengeController.addSuccess(25);
									changeAffection(-5.0f, 2);
									
									setState(11);
									mSpeedFallingX = 0;
									
								}
								
							break;
							
							case 10:
								
								if (mState == 10 || mState == 8) {
									
									other.setState(11);
									mScene.challengeController.addSuccess(32);
									
								}
								// fall through
								
							case 8:
								
								if (mState != 11) {
									
									mScene.challengeController.addSuccess(6);

									if (mState == 10 || mState == 8) {
									
										other.setState(11);
										mScene.challengeController.addSuccess(32);
										
									}
									
								}
								// fall through
								
							case 9:

								if (mState != 11) {
									
									changeAffection(-5.0f, 2);
									setState(11);
									
								}
								
							break;

							default:
								
							break;

						}
						
					}
					
				}
				
				if (mState != 13 && mState != 21 && mState != 23 && mState != 24 && mState != 26) {
					
					// ignore collisions close to the object the sheep is heading for
					if (mState == 2) {
						
						ICollisionObject target = mMind.mPlan.getPlanObject();
						if (target != null && object != target) {
							CGGeometry.CGPoint point = target.getWorldPosition();
							float dx = point.x - mWorldPosition.x;
							float dy = (point.y - mWorldPosition.y) / 2.0f;
							if (dx * dx + dy * dy < target.getSquareRadius() + 400.0f) {
								return;
							}
						}
						
					}
					
					if (object == mMind.mSignificantOther) {
						
						mCollider = object;
						
					} else {
					
						if (object.isSolid()) {
							mCollisionCount++;
							CGGeometry.CGPoint collPos = object.getWorldPosition();
							mCollisionVector.x += collPos.x - mWorldPosition.x;
							mCollisionVector.y += collPos.y - mWorldPosition.y;
							
							// a rolling or bouncing sheep hitting a rock achieves the challenge
							if (mState == 10 || mState == 8) {
								if (object instanceof PropSprite) {
									if (((PropSprite)object).isRock()) {
										
										mScene.challengeController.addSuccess(26);
										
									}
								}
							}
							
						} else {
							
							// a rolling or bouncing sheep hitting a rock achieves the challenge
							if (mState == 10 || mState == 8) {
								if (object instanceof PropSprite) {
									if (((PropSprite)object).isRock()) {
										mScene.challengeController.addSuccess(26);
										mCollisionCount++;
									}
								}
							}
							
						}
						
						int action = mMind.decideCollisionAction(object);
						if (action != 0) {
							mCollider = object;
						}
						
					}
			
				}
				
			}
			
		}
	}
	
	
	public void resolvePanic(ICollisionObject object) {
		
		CGGeometry.CGPoint pP = getWorldPosition();
		CGGeometry.CGPoint oP = object.getWorldPosition();
		
		float x = pP.x - oP.x;
		float y = pP.y - oP.y;

		float d = mMind.mPlanIntelligence[9] * 500.0f;
		
		if (x*x+y*y < d*d) {
			
			startPanic(object);
			
		}
		
	}
	
	
	
	private void startPanic(ICollisionObject object) {
			
		if (!mMind.mUserInteraction && !mIgnoreCollisions) {
			
			playSound(Sounds.LIST_SHEEP_PANIC, 0, 0.800f, 60);
			mMind.mPlan.end();
			mMind.setPlan(9);
			mMind.mPlan.setPlanObject(object);
			mMind.mPlan.start(mMind.mPlanIntelligence[9]);
			
		}
		
	}
	
	private void resolveCollisionInAir() {
		
		if (mCollider != null) {
			
			float collTall = mCollider.getCollisionHeight();
			if (collTall >= mScreenOffsetY) {
				if (mCollider instanceof ItemSprite) {
					ItemSprite sprite = (ItemSprite) mCollider;
					if (sprite.gameItem instanceof ItemPool) {
						
						CGGeometry.CGPoint node = sprite.getWorldPosition();
						
						float dx = node.x - mWorldPosition.x;
						float dy = node.y - mWorldPosition.y;
						float dist = FloatMath.sqrt(dx*dx+dy*dy);
						float radius = sprite.getRadius();
						
						// landing inside a free pool
						if (!(dist > radius) && ((ItemPool)sprite.gameItem).getSheep() == null) {
					
							float x = node.x, y = node.y;
							startBounce(sprite, 0, x, y, 14.0f);
							
						} else {
							
							// otherwise bounce off the pool's edge
							if (dx == 0 && dy == 0) {
								dx = 0.5f + mScene.random.nextFloat();
								if (dx > 1) dx = 0.5f -dx;
								dist = Math.abs(dx);
							}
							float x = node.x - (40+ radius) * dx/dist;
							float y = node.y - 0.5f*(40+ radius) * dy/dist;
							x = Math.max(0, Math.min(x, mScene.getPastureWidth()));
							y = Math.max(0, Math.min(y, mScene.getPastureHeight()));
							
							mMind.mInteractItem = null;
							
							if (Math.abs(node.x - x) > Math.abs(dx) ||
								Math.abs(node.y - y) > Math.abs(dy)) {
								
								startBounce(sprite, 1, x, y, 0);
								
							}
							
						}
						
					} else if (sprite.gameItem instanceof ItemTrampoline) {
						
						if (mSpeedFallingY < 0) {
							
							float useX = mSpeedFallingX;
							float useY = mSpeedFallingY;
							
							if (useY > -275.0f) {
								useY = -275.0f;
							}
	
							startTrampoline(sprite, useX, useY);
							
						}
						
					}
					
				}
				
			}
			
			mCollider = null;
			
		}
		
	}

	/*
	 * =========================================================================
	 * 	COLLISION
	 * =========================================================================
	 */  

  /**
   * Resolves the collisions gathered for this sheep: first the action decided for the
   * current collider, then the accumulated collision vector.
   */
  private void resolveCollisions (float dt){
    if(mIgnoreCollisions){
      return;
    }
    if(mState==5 || mState==6){
      resolveCollisionInAir();
      return;
    }

    mTimeSinceLastCollision += dt;

    // respond to the current collider
    if(mCollider!=null){
      final int action = mMind.decideCollisionAction(mCollider);


      switch (action) {

        case 1:
          if(mState != 13){
            mConsumeObject = (PropSprite)mCollider;
            setState(13);
            mCollider = null;
            mCollisionVector.x = 0;
            mCollisionVector.y = 0;
            mCollisionCount = 0;
            return;
          }
          break;

        case 2:
          resolveLoveCollision();
          break;

        case 3:
          if(mState != 23){
            mConsumeObject = (PropSprite)mCollider;
            setState(23);
            mCollider = null;
            mCollisionVector.x = 0;
            mCollisionVector.y = 0;
            mCollisionCount = 0;
            return;
          }
          break;

        case 5:
          startPanic(mCollider);
          mCollider = null;
          return;

        case 6:
          startBounce(mMind.mInteractItem, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 14);
          mCollider = null;
          return;

        case 7:
          if(mState != 32){
            setState(32);
          }
          mCollider = null;
          return;

        case 8:
          startBounce((ItemSprite)mCollider, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 20);
          mCollider = null;
          return;

        case 9:
          if(mMind.mPlanId == 0) {
            mMind.setPlan(10);
            mMind.mPlan.start(0);
            mMind.mPlan.setPlanObject(mCollider);
          }
          mCollider = null;
          return;

        case 10:
          resolveLoveToyCollision();
          mCollisionVector.x = 0;
          mCollisionVector.y = 0;
          mCollisionCount = 0;
          break;

        case 12:
          final ItemSprite item = (ItemSprite)mCollider;
          if(item.gameItem instanceof ItemSled){
            final ItemSled sled = ((ItemSled)item.gameItem);
            sled.stopMovement();
          }
          startBounce(item, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 4);
          mCollider = null;
          mCollisionVector.x = 0;
          mCollisionVector.y = 0;
          mCollisionCount = 0;
          return;

        default:
          break;
      }
      mCollider = null;
    }

    if(mCollisionCount==0){
      return;
    }


    // respond to collision vector
    if(mState==10 || mState==8){
      mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      setState(11);
    }

    else if(mState!=37 && mState!=38 && mState!=39){

      if(mTimeSinceLastCollision < TIME_COLLISION_RESPONSE_MINIMUM){
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
        return;
      }

      final int plancoll = mMind.getCollisionResolution();
      
      if(plancoll != 0) {
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
        if(plancoll == 1 && mState == 2) {
         final float targetX = mTarget.x;
         final float targetY = mTarget.y;
         setState(19);
         mUsedAffectionState = mAffectionState;
         mDefaultAnim = getDefaultSetByNeedConditions();
         animationScheduleSet(mDefaultAnim, 30);
         animationDefaultSet(mDefaultAnim);
         mTimer = 0.6f;
         mTarget.set(targetX, targetY);
        }
        
      } else {
        mTimeSinceLastCollision = - mScene.random.nextFloat() * TIME_COLLISION_RESPONSE_MINIMUM;
        float dx = mCollisionVector.x / mCollisionCount;
        float dy = mCollisionVector.y / mCollisionCount;
        float len = FloatMath.sqrt (dx * dx + dy * dy);
        if(len<=0){
          dx = 0.5f - mScene.random.nextFloat(); 
          dy = 0.5f - mScene.random.nextFloat(); 
          len = FloatMath.sqrt (dx * dx + dy * dy);
        }
        if(len>0){

          final float x = mWorldPosition.x - (dx / len) * COLLISION_MOVE_X + mScene.random.nextInt(5) - 2;
          float y = mWorldPosition.y - (dy / len) * COLLISION_MOVE_Y + mScene.random.nextInt(5) - 2;

          y = Math.max(0, Math.min(y, mScene.getPastureHeight()));

          // decide on direction:
          float targetX = x; 
          float targetY = y;
          if(Math.abs(targetX-mWorldPosition.x) < Math.abs(targetY-mWorldPosition.y) ){
            if(targetX-mWorldPosition.x < 0){
              targetX = mWorldPosition.x - Math.abs(targetY-mWorldPosition.y);
            } else {
              targetX = mWorldPosition.x + Math.abs(targetY-mWorldPosition.y);
            }
          }
          mMind.informCollision();
          if(mState!=13 && mState!=21){
            setTarget(targetX, targetY, false);
          }
        }
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      }
    }

    else {
      mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      stopSled();
    }
  }

  /**
   * A helper method for the resolveCollisions(float) method.<br>
   * Moves this sheep to a kissing position beside its partner, or starts kissing when
   * it is already there. The method should be called if a collision with the partner
   * has been detected.
   */
  private void resolveLoveCollision (){
    if(isKissing()){
      return;
    }
    if(mMind.mSignificantOther==null){
      return;
    }

    if(mWorldPosition.y<mMind.mSignificantOther.mWorldPosition.y ||
        (mWorldPosition.y==mMind.mSignificantOther.mWorldPosition.y && mMind.mSignificantOther.mState == 16)){

      // kissing position beside the partner
      float tdx = KISS_DISTANCE_X,
      tdy = KISS_DISTANCE_Y;
      if(mWorldPosition.x<mMind.mSignificantOther.mWorldPosition.x){
        tdx = -tdx;
      }
      final float tx = mMind.mSignificantOther.mWorldPosition.x + tdx,
      ty = mMind.mSignificantOther.mWorldPosition.y + tdy;

      // check if kiss should begin
      if(Math.abs(tx - mWorldPosition.x)<=KISS_MISADJUST && Math.abs(ty - mWorldPosition.y)<=KISS_MISADJUST){

        if(mDirection==1 && mWorldPosition.x > mMind.mSignificantOther.mWorldPosition.x){
          mDirection = -1;
          forceScaleUpdate();
        } 
        else if(mDirection==-1 && mWorldPosition.x < mMind.mSignificantOther.mWorldPosition.x){
          mDirection = 1;
          forceScaleUpdate();
        }

        if(mMind.mSignificantOther.mDirection != mDirection){
          mMind.mSignificantOther.mDirection = mDirection;
          mMind.mSignificantOther.forceScaleUpdate();
        }
        
        if(mState != 16 ){
          setState (16);
        }
      } else if(mState == 2 ) {
        setTarget (tx, ty, false);

        if(mMind.mSignificantOther.mState == 16 && mMind.mSignificantOther.mDirection != mDirection){
          mMind.mSignificantOther.mDirection = mDirection;
          mMind.mSignificantOther.forceScaleUpdate();
        }
      }

    } else {
      if (mState != 16) {
        if(mMind.mSignificantOther.mState == 16 && mMind.mSignificantOther.mDirection != mDirection){
          mDirection = mMind.mSignificantOther.mDirection;
          forceScaleUpdate();
        }
		    setState (16);
      }
    }
  }

  /**
   * Handles a collision with a toy sheep or its love area: either plans to go to the
   * toy sheep or starts kissing it.
   */
  public void resolveLoveToyCollision() {
    if(isKissing()) {
      return;
    }

    if(mMind.mNeedSocial <= 0) {
      return;
    }

    ItemToySheep toysheep = null;
    if(mCollider instanceof ItemToySheep.LoveArea) {
      // find out if a toy sheep has been discovered
      final ItemToySheep.LoveArea loveArea = (ItemToySheep.LoveArea)mCollider;
      final ItemSprite potToy = loveArea.getObject();
      float dx = potToy.getWorldPosition().x - getWorldPosition().x;
      float dy = 2 * (potToy.getWorldPosition().y - getWorldPosition().y);
      float dd = dx*dx + dy*dy;
      if(mMind.mSignificantOther == null && mMind.mToySheep == null ) {
        if(mMind.mPlanId != 11){
          mMind.mToySheep = (ItemToySheep)potToy.gameItem;
          mMind.mPlan.end();
          mMind.setPlan(11);
          mMind.mPlan.start(0);
          return;
        }
      } else if(dd <= RECOG_DIST_TOY_SHEEP){
        toysheep = (ItemToySheep)potToy.gameItem;
      }
    } else if(mState != 16 && (mMind.mToySheep == null || mMind.mToySheep.getItemSprite() == mCollider ) ) {
      // collider is the toy sheep itself
      toysheep = (ItemToySheep)((ItemSprite)mCollider).gameItem;
    }

    if(toysheep == null) {
      return;
    }

    if(toysheep.isInUse()){
      // if toysheep is not free anymore, don't believe what you saw
      mMind.mToySheep = null;
    } else {
      mMind.mToySheep = toysheep;
      setState(16);
    }
  }

  @Override
  public float getSquareRadius (){
    return RADIUS_COLLISION * RADIUS_COLLISION;
  }

  @Override
  public float getRadius (){
    return RADIUS_COLLISION;
  }

	/*
	 * =========================================================================
   * STATES
   * =========================================================================
   */  

  @Override
  public CGGeometry.CGSize getSizeOnScreen (){
    return contentSize();
  }

  /**
   * Kills this sheep. Actually this only moves the sheep to a state in which it is removed 
   * from the pasture. This method also performs the necessary updates to the scene stats.
   */
  void die() {
    if(mState == 14 ||
       mState == 15) {
      return;
    }

    setState(14);
    mMind.informUserAction();

    //update the stats for this sheep
    if( isAngry() ) {
      mScene.sheepTracker.removeAngrySheep();
    } else if( isHappy() ) {
      mScene.sheepTracker.removeHappySheep();
    } else if( isIndifferent() ) {
      mScene.sheepTracker.removeIndifferentSheep();
    }
    if( mNameIsVisible ) {
      mScene.sheepTracker.removeNamedSheep();
    }

    if(mMind.getCondition() == 12){
      mScene.sheepTracker.removeColdSheep();
    }
    if(mMind.getCondition() == 13){
      mScene.sheepTracker.removeWarmSheep();
    }
    if(mInShadow){
      mScene.sheepTracker.removeSheepInShadow();
    }
  }

  @Override
  public boolean isHeld() {
    return (mTouchState != 0);
  }

	/*
	 * =========================================================================
     * ITEM IN+INTER-ACTION 
     * =========================================================================
     */  

  @Override
  public float getTouchAnchorY (){
    return 0.35f;
  } 

  /**
   * Handles a lightning strike on this sheep.
   */
  public void strikeByLightning (int flashID, int flashCharge, int source){

    if(!canBeFlashed(mType) || ( mScreenOffsetY > 0 && mState != 30) ){
      return;
    }

    mScene.lightningController.informSheepStrike (flashID);

    if(source == 0){
      mLastLightningSource = 2;
    } else if(source == 2){
      mMind.addPlanIntelligence(9, 0.5f);
      mLastLightningSource = 3;
    } else {
      mLastLightningSource = source;
    }

    if( source == 0 ){
      mHurtWithLightning = false;
    } else {
      mHurtWithLightning = true;
    }

    if ((mState == 10) || (mState == 8)) {
      mScene.challengeController.addSuccess(8);
    }

    if(isSleeping()){
      mScene.challengeController.addSuccess(19);
    }

    setState (12);
    if(mState == 12){

      mLastFlashID = flashID;
      mLightningCharge = flashCharge;
      //adjust idle-anim:
      if(mCurrentEyeAnim!=null){
        animationStop(mCurrentEyeAnim, false);
      }
      if(mCurrentAnimIdle!=null){
        animationStop(mCurrentAnimIdle, false);
      }
      mIdleAnim = 1;
      mCurrentEyeAnim = null;

      if(source==0 && mAffectionState == 2){
        mCurrentAnimIdle = mAnimMap.get(86);
      } else {
        mCurrentAnimIdle = (mScene.random.nextBoolean()) ?
            mAnimMap.get(16) : mAnimMap.get(17);
      }
      animationScheduleSet(mCurrentAnimIdle, 30);
      mTimeIdleAnim =  0.3f + 0.3f * mScene.random.nextFloat();
      playSound(GROUP_HURT_LIGHTNING, 2, 0.5f, 60);      
      HapticPlayer.createWithEffectId(78, 7, 0.0f).play();

      if(canChargeFlash(mType)){
        if(source == 0) {
          mMind.mNeedCharged -= 50;
        } else {
          mMind.mNeedCharged += 10;
          changeAffection (-5.f, 1);
        }
      } else {
        changeAffection (-5.f, 1);
      }
    }
  }

  /**
   * getter for the prop the sheep is consuming
   */
  public PropSprite getConsumeObject (){
    if(mState != 13 && mState != 23){
      return null;
    }
    return mConsumeObject;
  }

  /**
   * Unlike <code>showsChewingAnimation()</code>, this method returns true only if the sheep is actually eating something, 
   * i.e. chewing.
   * 
   * @return	true if the sheep is eating, false otherwise.
   */
  public boolean isEating() {
	  return (mState == 13 || mState == 18);
  }
  
  /**
   * This method indicates whether the sheep should display an eating animation (chewing): either the
   * chewing node is part of the currently merged animation, or the sheep is eating.
   * @return	true if the sheep is eating either for real or just making someone else believe.
   */
  public boolean showsChewingAnimation() {
	  boolean nodesFound = false;
	  
	  SheepGraphics.SheepAnimation searchAnim = mAnimMap.get(21);
	  
	  // is the node merged into the current one?
	  if (mMergedAnimation != null){
		  nodesFound = mMergedAnimation.head == searchAnim.head;
	  }
	  
	  return mState == 13 || mState == 18 || nodesFound;
  }

  /**
   * getter method to check if some state related to consuming is set
   */
  public boolean isDrinking (){
    return (mState==23);
  }
  
  public boolean isSleeping (){
    return (mState==21);
  }
  
  public boolean isHappy (){
    return (mAffectionState==1);
  }
  
  public boolean isIndifferent (){
    return (mAffectionState==0);
  }
  
  public boolean isAngry (){
    return (mAffectionState==2);
  }
  
  public boolean isIdling (){
    return (mState==1);
  }
  
  public boolean isWalking (){
    return (mState==2 || mState==19);
  }
  
  public boolean isTailshot (){
    return (mState==7 || mState==8 || mState==9);
  }
  
  public boolean isDrenched () { 
    return mMind.isDrenched();
  }
  
  public int getDirection() {
    return mDirection;
  }
  
  public boolean isMovingOnGround (){
    return (mState==2 || mState==10 || mState== 19);
  }
  public boolean isRollingOnHit (){
    return mState==10 ;
  }

  public boolean isKissing(){
    return (mState==16 || mState==17 );
  }

  public void setConsumeObject(PropSprite consumeObject) {
    CGGeometry.CGPoint pos = consumeObject.getWorldPosition();
    float dx = pos.x - mWorldPosition.x;
    float dy = pos.y - mWorldPosition.y;
    final float r = RADIUS_TOUCH + consumeObject.contentSize().width/2;
    if (Math.abs(dx)<0.75f * r || dx*dx + 2 * dy * dy * 2 > r * r || Math.abs(dx) * 0.33f <= Math.abs(dy)) {
      return;
    }
    mConsumeObject = consumeObject;
    if(mConsumeObject.prop.getFoodSupply() > mConsumeObject.prop.getWaterSupply()){
      setState(13);
    } else {
      setState(23);
    }
  }

  public float getScreenOffsetY() {
    return mScreenOffsetY;
  }

  @Override
  public int getCollisionType() {
    return 0;
  }


	/*
	 * =========================================================================
   * TOUCH
   * =========================================================================
   */  

  /**
   * Rating: the squared distance of the touch to the sheep, or infinity if the touch
   * misses the sheep. A missed touch may still pop the balloon above the sheep.
   */ 
  @Override
  public float getTouchRating (float touchX, float touchY){
    CGGeometry.CGPoint sp = mScreenPos;
    CGGeometry.CGSize size = getSizeOnScreen();
    float dx = touchX - sp.x,
    dy = touchY - sp.y - size.height*getTouchAnchorY();
    float rating = dx*dx + dy * dy * 2;

    final float maxDistance = size.width * size.width / 4;
    if (rating < maxDistance ) {
      return rating;
    }

    // balloon touch test: a circle around the balloon above the sheep
    if(mState == 29){
      dy -= 65;
      if( dx*dx + dy * dy * 2 < 1600 && mItemAnimExtra != null 
          && mItemAnimExtra instanceof ItemBalloon
      ) {
        final ItemBalloon balloon = (ItemBalloon)mItemAnimExtra;
        balloon.popBalloon();
      } 
    }

    return Float.POSITIVE_INFINITY;
  }

	/*
	 * =========================================================================
   * SOUND
   * =========================================================================
   */  


  private void startSnoreSound() {
    mTimeNextSnoreSound = 7.f + 5.f * mScene.random.nextFloat();

    int priority = Sounds.getInstance().calculatePriority(this, 50);
    playSound(Sounds.LIST_SLEEPING, 1, 0.5f, priority);
  }

  private void stopSnoreSound() {
    stopSound(1);
  }
  


@Override
public void releaseSound(final AbstractAudioPlayer sound) {
  for (int i = 0; i < mSound.length; i++) {
    if(mSound[i]==sound){
      mSound[i] = null;
    }
  }
}

	/*
	 * =========================================================================
   * APPEARANCE
   * =========================================================================
   */  

  public void setDrench(float drench) {
    mMind.mDrench = drench;
  }

  private void resolveShading (float dt){
    
    mRainedOn = mRainedOnThisFrame;

    // update drench status
    float oldDrench = mMind.mDrench;
    if(mRainedOnThisFrame) {
      mMind.mDrench += 0.2f * dt;
    } else if (mShadowDepth>=2) {
      mMind.mDrench += -0.001f * dt;
    } else if ( mState == 10 ){
      mMind.mDrench += -0.03f * dt;
    } else {
      mMind.mDrench += -0.01f * dt;
    }
    
    if(mShadowDepth == -1 ||  mScreenOffsetY > 0) {
      mMind.mDrench += -0.2f * dt;
    }
    
    mMind.mDrench = Math.max(0, Math.min(mMind.mDrench, 1.0f));

    if(oldDrench < 0.5f && mMind.mDrench >= 0.5f
    ) {
      mMind.mDrench += 0.1f;
      mDrenchUpdate = true;
  
      // update the challenge
      mScene.challengeController.addSuccess(12);
  
      if(isSleeping()){
        mScene.challengeController.addSuccess(21);
      }
    } else if (oldDrench >= 0.5f && mMind.mDrench < 0.5f
    ) {
      mMind.mDrench -= 0.1f;
      mDrenchUpdate = true;
      
      mScene.challengeController.addSuccess(15);
    } 
    
    
    mRainedOnThisFrame = false;

    int col = 0xff;
    if(mState!=12){
      col = (mShadowDepth>=2) ? 0xd7 : (mShadowDepth>=1 ? 0xeb : 0xff);
    }

    setShading(col, dt);

    boolean oldInShadow = mInShadow;
    
    mInShadow = col != 0xff;

    if (oldInShadow && !mInShadow) {
      mScene.sheepTracker.removeSheepInShadow();
    } else if (!oldInShadow && mInShadow) {
      mScene.sheepTracker.addSheepInShadow();
    }

    mInSunray = mShadowDepth==-1;
    
    mShadowDepth = 0;

   }

  @Override
  public void tickShadow(int depth, final boolean rain, final float rainCoverage, final int rainDirection) {
    
    if (mRainCoverage < rainCoverage) {
      mRainCoverage = rainCoverage;
      mRainDirection = rainDirection;
    }
    
    // once in direct sunlight, stay there for this frame
    if(mShadowDepth==-1) {
      depth = -1;
    }
    
    if (mScreenOffsetY < mScene.getSkyScreenOffsetY()) {
      mShadowDepth += depth;
      mRainedOnThisFrame |= rain;
    }
    
    // if in direct sunlight
    if(depth==-1) {
      mShadowDepth = -1;
    }
    
  }

	public int getType() {
		return mType;
	}
	
	
	//
	// Reproduction and gender
	//
	
	public int getGender() {
		switch (mType) {
		case 0:
		case 2:
		case 4:
		case 6:
			return 1;
		case 1:
		case 3:
		case 5:
		case 7:
			return 2;
		default:
			return 0;
		}
	}
	
	public boolean isBaby() {
		switch (mType) {
		case 0:
		case 1:
		case 4:
		case 5:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isBlack() {
		switch (mType) {
		case 4:
		case 5:
		case 6:
		case 7:
			return true;
		default:
			return false;
		}
	}
	
	
	//
	// Player interaction
	//
	
	@Override
	public boolean canLove(int partner) {
		return permissions[partner][2];
	}

	
	@Override
	public boolean canBeFlashed(int tool) {
		switch (mState) {
		case 3:
		case 5:
		case 14:
		case 15:
		case 28:
		case 34:
			return false;
		}
		return permissions[tool][1];
	}
	
	@Override
	public boolean canChargeFlash(int tool) {
		return permissions[tool][4];
	}
	
	public boolean canChargeFlash() {
		return permissions[mType][4];
	}
	
	@Override
	public boolean canBeTailshotted(int tool) {
		return mScene.flockPermissions.getPermissionTailshot()
				? permissions[tool][0]
						: false;
	}
	
	@Override
	public boolean canHaveCollision(int type) {
		return permissions[type][3];
	}
	
	
	@Override
	public int touchScrollAllowance() {
		return ((mScreenPos.x < mScene.getViewPortSize().width / 2 && mMinDragX < -25) ||
			(mScreenPos.x > mScene.getViewPortSize().width / 2 && mMaxDragX > 25)) && !isTailshot()
					? 1
					: 0;
	}
	
	
	//
	// Saving
	//
	
	@Override
	public int getSaveKey() {
		return 1;
	}
	
	/** Writes the current state; related states are stored under a common id */
	private void writeState(DataOutputStream stream) throws IOException {
		switch (mState) {
		case 2:
			stream.writeInt(2);
			stream.writeFloat(mTarget.x);
			stream.writeFloat(mTarget.y);
			break;
		case 3:
		case 5:
			stream.writeInt(5);
			stream.writeFloat(mSpeedFallingX);
			stream.writeFloat(mSpeedFallingY);
			stream.writeFloat(mScreenOffsetX);
			stream.writeFloat(mScreenOffsetY);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			stream.writeInt(6);
			break;
		case 21:
			stream.writeInt(21);
			float timer = 0f;
			if (mMind.mPlan instanceof PlanFindPlaceToSleep) {
				timer = ((PlanFindPlaceToSleep)mMind.mPlan).getTime();
			}
			stream.writeFloat(timer);
			break;
		case 29:
			stream.writeInt(29);
			stream.writeFloat(mTimer);
			break;
		case 36:
			stream.writeInt(36);
			stream.writeFloat(mTimer);
			break;
		default:
			stream.writeInt(1);
			break;
		}
	}
	
	private void readState(DataInputStream stream) throws IOException {
		int state = stream.readInt();
		switch (state) {
		case 2:
			float x = stream.readFloat();
			float y = stream.readFloat();
			setTarget(x, y);
			break;
		case 5:
			mSpeedFallingX = stream.readFloat();
			mSpeedFallingY = stream.readFloat();
			mScreenOffsetX = stream.readFloat();
			mScreenOffsetY = stream.readFloat();
			setState(5);
			break;
		case 6:
			mSpeedFallingX = 0.5f * mScene.random.nextFloat();
			setState(6);
			break;
		case 21:
			setState(21);
			mMind.setPlan(5);
			((PlanFindPlaceToSleep)mMind.mPlan).gotoSleep(stream.readFloat());
			break;
		case 29:
			float timer = stream.readFloat();
			if (timer >= 0) {
				triggerItemBalloons(mItemFrameSupply);
				mTimer = timer;
				((ItemBalloon)mItemAnimExtra).setTimer(mTimer);
				mBalloonCount = ((ItemBalloon)mItemAnimExtra).getBalloonCount();
				mScreenOffsetY = Math.min(mBalloonCount * 20, mTimer * 10);
				forcePositionUpdate();
			} else {
				setState(1);
			}
			break;
		case 36:
			float timerBroom = stream.readFloat();
			if (timerBroom >= 0) {
				triggerItemBroom(mItemFrameSupply);
				mTimer = timerBroom;
				((ItemBroom)mItemAnimExtra).setTimer(mTimer);
				mScreenOffsetY = Math.min(75, mTimer * 10) + FloatMath.sin(timerBroom) * 5;
				forcePositionUpdate();
			} else {
				setState(1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		// basic sheep info
		stream.writeInt(this.mType);
		stream.writeFloat(this.mWorldPosition.x);
		stream.writeFloat(this.mWorldPosition.y);
		stream.writeUTF(this.mName);
		stream.writeBoolean(this.mNameIsVisible);
		
		// affection, etc
		stream.writeFloat(this.mAffection);
		stream.writeFloat(this.mTimeInExistence);
		
		// serialize brain properties
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		mMind.storeTo(dos);
		byte[] bytes = bos.toByteArray();
		
		// write brain properties, tagged with the format version 11
		stream.writeShort(bytes.length);
		stream.writeShort(11);
		stream.write(bytes);
		
		// save current state
		writeState(stream);
	}
	
	@Override
	public boolean read(DataInputStream stream) throws IOException {
		// basic sheep info
		mType = stream.readInt();
		mAnimationSupply = mScene.requestSheepGraphics(mType);
		float x = stream.readFloat();
		float y = stream.readFloat();
		mName = stream.readUTF();
		mNameIsVisible = stream.readBoolean();
		
		spawnAt(x, y);
		
		if (mNameIsVisible) {
			setName(mName);
			mScene.sheepTracker.addNamedSheep();
		}
		
		if (isBaby()) {
			mGrowFactor = 0.66f;
		}
		mScene.addChild(this, -Math.round(y));
		forceScaleUpdate();
		
		// affection, etc
		mAffection = stream.readFloat();
		mTimeInExistence = stream.readFloat();
		
		// read brain properties
		int byteCount = stream.readShort();
		int version = stream.readShort();
		byte[] bytes = new byte[byteCount];
		stream.read(bytes);
		
		// load brain properties, only if written in the current format
		switch (version) {
		case 11:
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dais = new DataInputStream(bais);
			mMind.restoreFrom(dais);
			break;
		default:
			// skip
			break;
		}
		
		// load current state
		readState(stream);
		return true;
	}
	
	// highlight
	public void highlightStart(ControlSchemeSheep highlightControl) {
		mHighlighted = true;
		mHighlightSource = highlightControl;
	}

	
	public void highlightStop() {
		mHighlighted = false;
	}
	

	public boolean highlightAllowed() {
		if (mMind.mIsBusy) {
			return false;
		}
		switch (mState) {
		case 3:
		case 4:
		case 5:
		case 10:
		case 28:
		case 30:
		case 31:
		case 34:
			return false;
		default:
			return true;
		}
	}
	
	private void highlightUpdate(float dt) {
		if (mHighlightSource != null) {
			if (!mHighlightSource.updateHighlight(dt, this)) {
				mHighlightSource = null;
			}
			if (mHighlighted && mState != 27) {
				if (mState == 1 || mState == 2) {
					setState(27);
				}
			}
		}
	}
	
	
	public boolean isImmune() {
		return (mState == 29 ||
				mState == 36);
	}


	public boolean triggerItemBalloons(ItemGraphics item_FrameSupply) {
		setState(29);
		ItemBalloon balloon = ItemBalloon.initWithSheep(this, item_FrameSupply);
		addChild(balloon, -5);
		balloon.setPosition(52, 65);
		mItemAnimExtra = balloon;
		return true;
	}
	
	
	public boolean triggerItemBroom(ItemGraphics item_FrameSupply) {
		setState(36);
		ItemBroom broom = ItemBroom.initWithSheep(this, item_FrameSupply);
		addChild(broom, -5);
		mItemAnimExtra = broom;
		return true;
	}
	
	
	public void triggerItemAnimation(int animationId, CCNode objectShape) {
		triggerItemAnimation(animationId, objectShape, 0);
	}
	
	
	public void triggerItemAnimation(int animationId, CCNode objectShape, float duration) {
		setState(28);
		mergeAnimationsInit(getDefaultSetByNeedConditions());
		mergeAnimationsAppend(animationId);
		animationScheduleSet(mMergedAnimation, 30);
		mTimer = mAnimMap.get(animationId).duration;
		if (Float.isInfinite(mTimer)) {
			mTimer = 0.5f + 3 * mScene.random.nextFloat();
		}
		if(!Float.isInfinite(duration) && duration > 0) {
			mTimer = Math.max(mTimer, duration);
		}
		if (objectShape != null) {
			addChild(objectShape,2);
		}
		mItemAnimExtra = objectShape;
	}
	
	
	public void triggerItem(int itemNeed, int itemType, int itemId) {
		if (itemNeed == 0) {
			switch (itemType) {
			case 1:
				changeAffection(5.0f, 0);
				break;
			case 2:
				changeAffection(-5.0f, 0);
				break;
			}
		} else {
			mMind.triggerItem(itemNeed, itemType, itemId);
		}
	}
	
	public float getNeed(int need) {
		switch (need) {
		case 1:
			return mMind.mHealth;
		case 5:
			return mMind.mNeedHeat;
		}
		return Float.POSITIVE_INFINITY;
	}
	
	
	public void addCharge(float charge) {
		mMind.mNeedCharged += charge;
	}
	
	
	/** Let the sheep rise up to a specific height */
	public void setLift(float height) {
		if(height != mScreenOffsetY) {
			mScreenOffsetY = height;
			forcePositionUpdate();
		}
	}
	
	/**
	 * Called when a new level gets entered
	 */
	public void onNewLevelEnter() {
		mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;
		if (mWorldPosition.x > mScene.getPastureWidth()) {
			mWorldPosition.x = mScene.getPastureWidth();
		}
		mMind.onNewLevelEnter();
	}
	
	
	private void startPool() {
		if (mState != 30) {
			if (((ItemPool)mMind.mInteractItem.gameItem).setSheep(this)) {
				if (!mMind.isDrenched()) {
					mDrenchUpdate = true;
				}
				mMind.mDrench = 1;
				setState(30);
				((ItemPool)mMind.mInteractItem.gameItem).startSplash();
				changeAffection(5.0f, 7);
				if (mMind.mInteractItem != null) {
					mWorldPosition.set(mMind.mInteractItem.getWorldPosition());
					mScreenOffsetY = 4;
				}
			} else {
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemPool) {
					mMind.mInteractItem = null;
				}
				setState(1);
			}
		}
	}
	
	
	private boolean startTrampoline(ItemSprite item, float countSpeedX, float countSpeedY) {
		assert item != null: "Can't use invalid trampoline!";
		if (mState != 34) {
			CGGeometry.CGPoint dif = item.getWorldPosition();
			float dx = dif.x - mWorldPosition.x;
			float dy = dif.y - mWorldPosition.y;
			// a falling sheep that already passed the trampoline does not bounce
			if (!(mState == 5 && (((mSpeedFallingX > 0) && (dx > 20))
					|| ((mSpeedFallingX < 0) && (dx < -20)))) && !(dx*dx + dy*dy > 40*40)) {
				mTimer = -0.75f * countSpeedY;
				mScreenOffsetX = 0;
				mSpeedFactorX = 1;
				mSpeedFactorY = 0;
				
				int oldDepth = Math.round(mWorldPosition.y);
				mWorldPosition.set(item.getWorldPosition());
				mWorldPosition.y += -11.0f;
				forcePositionUpdate();
				if (oldDepth != Math.round(mWorldPosition.y)) {
					forceScaleUpdate();
				}
				mMind.mInteractItem = item;
				setState(34);
				
				if(((ItemTrampoline) item.gameItem).onBounce(this)) {
					if(Math.abs(countSpeedX) < 180) {
						countSpeedX = 0;
					} else
						((ItemTrampoline) item.gameItem).onBounceOut(this);
				} else {
					if (Math.abs(countSpeedX) < 180) {
						countSpeedX = 180*Math.signum(countSpeedX);
						if(countSpeedX == 0)
							countSpeedX = mDirection == 1 ? 180
							: -180;
					}
				}
				
				mSpeedFallingX = countSpeedX;
				mSpeedFallingY = countSpeedY;
				mMind.triggerItem(2, 2, 2);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Sheep is inside the sled and ready to go
	 */
	private void startSled() {
		if (mState != 37 && mState != 38 && mState != 39) {
			if (((ItemSled)mMind.mInteractItem.gameItem).setSheep(this)) {
				if (!mMind.isDrenched()) {
					mDrenchUpdate = true;
				}
				mMind.mDrench = 1;
				if (mMind.mInteractItem != null) {
					ItemSled sled = (ItemSled) mMind.mInteractItem.gameItem;
					if (sled != null) {
						CCSpriteFrame sledFrame = mItemFrameSupply.getSled();
						CCSprite objectShape = CCSprite.spriteWithSpriteFrame(sledFrame);
						addChild(objectShape, -5);
						objectShape.setPosition(40, 32.5f);
						mItemAnimExtra = objectShape;
						mScreenOffsetY = 4;
						forcePositionUpdate();
						setState(37);
					}
				}
			} else {
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemSled) {
					mMind.mInteractItem = null;
				}
				setState(1);
			}
		}
	}
	
	
	private void stopSled() {
		float target = mWorldPosition.x;
		if (mDirection == 1) {
			target += 50;
		} else {
			target -= 50;
		}
		startBounce(null, 1, target, mWorldPosition.y, 0);
	}
	
	
	
	@Override
	public float getCollisionHeight() {
		return 0;
	}
	
	
	private void startBounce(ItemSprite item, int targetMode, float targetX, float targetY, float targetHeight) {
		if (mState != 31) {
			if (mMind.mInteractItem != item && targetMode == 0) {
				mMind.mInteractItem = item;
			}
			mTarget.x = targetX;
			mTarget.y = targetY;
			switch (targetMode) {
				case 0:
					mTimer = targetHeight;
					break;
				case 1:
					mTimer = 0;
					break;
			}
			if (mScreenOffsetY > mTimer && mSpeedFallingY > 0 ||
				mScreenOffsetY < mTimer && mSpeedFallingY < 0) {
				mSpeedFallingY = 0;
			}
			mSpeedFallingX = 100.0f;
			float frakDifX = mTarget.x - mWorldPosition.x;
			float frakDifY = mTarget.y - mWorldPosition.y;
			float m = FloatMath.sqrt(frakDifX * frakDifX + frakDifY * frakDifY);
			if (m == 0) {
				m = 1;
			}
			mSpeedFactorX = Math.abs(frakDifX / m);
			mSpeedFactorY = Math.abs(frakDifY / m);
			// vertical start speed depends on whether the target lies above or below
			if (mScreenOffsetY < mTimer) {
				mSpeedFallingY = 0.11000001f * (mScene.getGravity() * m / mSpeedFallingX);
			} else {
				mSpeedFallingY = 0.089999996f * (mScene.getGravity() * m / mSpeedFallingX);
			}
			float buf_speedX = mSpeedFallingX;
			float buf_speedY = mSpeedFallingY;
			setState(31);
			mSpeedFallingX = buf_speedX;
			mSpeedFallingY = buf_speedY;
			mTarget.x = targetX;
			mTarget.y = targetY;
			int newDirection = mDirection;
			if (frakDifX < 0) {
				newDirection = -1;
			} else if (frakDifX > 0) {
				newDirection = 1;
			}
			if (newDirection != mDirection) {
				mDirection = newDirection;
				forceScaleUpdate();
			}
		}
	}
	
	
	public boolean isPooled() {
		return mState == 30;
	}
	
	public boolean isPouncing() {
		return mState == 31;
	}
	
	public boolean isDancing() {
		return mState == 32;
	}
	
	public boolean wasDancing() {
		return mState == 33;
	}
	
	
	public boolean isSledding() {
		return mState == 37 ||
				mState == 38 ||
				mState == 39;
	}
	
	
	@Override
	public void scheduleUpdate() {
		if (mScheduleCounter == 0) {
			super.scheduleUpdate();
		}
		mScheduleCounter++;
	}
	
	
	@Override
	public void unscheduleUpdate() {
		mScheduleCounter--;
		if (mScheduleCounter <= 0) {
			super.unscheduleUpdate();
			mScheduleCounter = 0;
		}
	}
	
	
	public void startRingLeap(ItemSprite item) {
		if (item.gameItem instanceof ItemRingOfFire) {
			final ItemRingOfFire fire = (ItemRingOfFire) item.gameItem;
			mMind.mInteractItem = item;
			mSpeedFallingX = 150;
			if(fire.isBurning() && mMind.mNeedHeat < 50)
				mMind.mNeedHeat += 5;
			
			final int dir = (this.mWorldPosition.x - item.getWorldPosition().x < 0) ? 1 : -1;
			if(this.mDirection != dir)
			{
				this.mDirection = dir;
				this.forceScaleUpdate();
			}
			
			if(this.mDirection == -1)
				mSpeedFallingX *= -1;
			setState(35);
		}
	}


	public void poolEmergencyExit() {
		if (mState == 30) {
			setState(1);
			this.mScreenOffsetY = 0;
		}
	}


	public void sledEmergencyExit() {
		if (mState == 37 || mState == 38 || mState == 39) {
			mScreenOffsetY = 0;
			// The sheep goes back to state 1 first, then any sled sprite left is removed and the
			// shadow is shown again.
			setState(1);
			if (mItemAnimExtra != null) {
				mItemAnimExtra.removeFromParentAndCleanup(true);
				mItemAnimExtra = null;
			}
			if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemSled) {
				mMind.mInteractItem = null;
			}
			mShadow.setVisible(true);
		}
	}


	@Override
	public void onTappedCancel() {
	}
	
	
	void setFlying(boolean flies) {
		mIsFlying = flies;
		if (flies) {
			mScene.sheepTracker.addFlyingSheep();
		} else {
			mScene.sheepTracker.removeFlyingSheep();
		}
	}
	
	
	public boolean isFlying() {
		return mIsFlying;
	}
	
	
	public boolean isPoisoned() {
		return mMind.mNeedPoisoned < -50;
	}
	
	
	public boolean isRolling() {
		return (mState == 10) ||
				mState == 8;
	}

	public SheepMind getMind() {
		return mMind;
	}

	public boolean isLookingIntoCamera() {
		return mIsLookingIntoCamera;
	}

	public boolean isStruckByLightning() {
		return mState == 12;
	}

	public boolean isWitch() {
		return mState == 36;
	}

	public void strikeByTornado() {
		if (!mMind.mIsBusy) {
			setState(5);
			mSpeedFallingY = 1500.0F;
		}
	}

	private int getFittingEatingAnimation() {
		int aid = 18;
		if (mConsumeObject.prop instanceof EdibleProp) {
			if (!((EdibleProp) mConsumeObject.prop).usesEatingAnimation()) {
				if (mConsumeObject.prop instanceof CandyProp) {
					aid = 18;
				}
			}
		}
		return aid;
	}

	public void startDischarge() {
		if (canChargeFlash() && mMind.mNeedCharged > 0.0F) {
			setState(26);

			// stop a running idle animation before the discharge starts
			if (mIdleAnim != 0) {
				mIdleAnim = 0;

				if (mCurrentAnimIdle != null) {
					animationStop(mCurrentAnimIdle, true);

					resetContentPositions();
					resetEyes();
					mCurrentAnimIdle = null;
					stopSound(0);
				}
			}

			// pick the discharge animation depending on the affection state
			int anim = 85;
			switch (mAffectionState) {
			case 0:
				if (mScene.random.nextInt(2) == 0) {
					anim = 85;
				} else {
					anim = 84;
				}
				break;
			case 1:
				anim = 85;
				break;
			case 2:
				anim = 84;
				break;
			default:
				break;
			}

			mCurrentAnimIdle = mAnimMap.get(anim);

			if (!Float.isInfinite(mCurrentAnimIdle.duration)) {
				mTimeIdleAnim = mCurrentAnimIdle.duration;
			}

			resetEyes();

			animationScheduleSet(mCurrentAnimIdle, 30);
		}
	}

}
