/*
 * Supplies the male sheep's eye frames and head-effect frames through the getters declared by
 * SheepFrames, drawing each one from a fixed table of sprite-frame names. Getters that return
 * several frames build their list from a table on the first call, using the inherited
 * createSpriteList. They then keep the list in an inherited field, so every later call returns
 * that same list object. Getters that return a single frame look a name up in the shared
 * CCSpriteFrameCache on each call, often reusing the first or last entry of a table. Many states
 * have no male art and answer with the empty frame, either alone or wrapped in a new one-element
 * list.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

/**
 * Overrides the SheepFrames getters; the m-prefixed cache fields and the createSpriteList and
 * getEmptyFrame helpers used below are inherited.
 */
public class SheepFramesMale extends SheepFrames {

	/**
	 * Three entries: open, then two blink stages. Index 0 also serves as the still frame returned
	 * by getEyesStandingOpen.
	 */
	private static final String[] EYES_BLINK_STANDING = { "standing_e01_open.png",
			"standing_e02_blinking1.png", "standing_e03_blinking2.png" };

	/**
	 * Four glances in the order left, right, left, up. getEyesStandingLeft, getEyesStandingRight
	 * and getEyesStandingUp repeat these names as literals, so renaming a file means editing both
	 * places.
	 */
	private static final String[] EYES_LOOKING_PARANOID = { "standing_e04_left.png",
			"standing_e05_right.png", "standing_e04_left.png",
			"standing_e06_up.png" };

	/**
	 * Walking blink entries; index 0 is also returned by getEyesWalkingOpen.
	 */
	private static final String[] EYES_BLINK_WALKING = { "walking_e01_open.png",
			"walking_e02_blinking1.png", "walking_e03_blinking2.png" };

	/**
	 * Seven entries: six of the first tired frame, then one of the second. getEyesLookingTiredOpen
	 * reads index 0 and getEyesLookingTiredClosed reads the last index (6 here), so appending an
	 * entry changes which frame counts as closed.
	 */
	private static final String[] EYES_GO_TO_SLEEP = { "walking_e04_tired1.png",
			"walking_e04_tired1.png", "walking_e04_tired1.png",
			"walking_e04_tired1.png", "walking_e04_tired1.png",
			"walking_e04_tired1.png", "walking_e05_tired2.png" };
	/**
	 * 23 entries. Three open frames come first, then a blink of blinking1, blinking2, blinking1
	 * and five open frames. Two blinks follow, split by one open frame at index 14, and five open
	 * frames close the list.
	 */
	private static final String[] EYES_CAMERA_HAPPY = {"happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png"};
	/**
	 * Index 0 doubles as the frame returned by getHappyEyesWalkingOpen.
	 */
	private static final String[] HAPPY_EYES_WALKING = {"happywalking_e01_open.png", "happywalking_e02_blinking1.png", "happywalking_e03_blinking2.png"};
	/**
	 * Index 0 doubles as the frame returned by getHappyEyesStandingOpen.
	 */
	private static final String[] HAPPY_EYES_STANDING = {"happy_e01_open.png", "happy_e02_blinking1.png", "happy_e03_blinking2.png"};
	/**
	 * Two entries, open and half-blink; index 0 is the frame returned by getAngryEyesOpen.
	 */
	private static final String[] ANGRY_EYES = {"angry_e01_open.png", "angry_e02_blinking1.png"};
	
	/**
	 * Six distinct frames in numeric order, read only by getRollEndMainEyes.
	 */
	private static final String[] ROLL_END_EYES = { "rollend_e01.png",
		"rollend_e02.png", "rollend_e03.png",
		"rollend_e04.png", "rollend_e05.png",
		"rollend_e06.png" };
	
	private static final String[] EYES_CAMERA = { "camera_e01_open.png",
		"camera_e02_blinking1.png", "camera_e03_blinking2.png" };

	/**
	 * Paired with HEADFX_COOL_DRINK; both tables hold 18 entries and match position by position.
	 * Indices 2 to 15 pair the alternating h01/h02 drinking frames with empty head effects.
	 * Indices 0, 1, 16 and 17 pair the open standing eyes with the drink item. Changing the length
	 * of one table breaks that pairing.
	 */
	private static final String[] EYES_COOL_DRINK = { 
			"standing_e01_open.png", "standing_e01_open.png", 
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"cooldrinking_h01.png", "cooldrinking_h02.png",
			"standing_e01_open.png", "standing_e01_open.png" };

	/**
	 * The item appears at indices 0 and 1 as item frame 01 and at indices 16 and 17 as item frame
	 * 08; every entry in between is empty.
	 */
	private static final String[] HEADFX_COOL_DRINK = { 
			"item1_cooldrink01.png", "item1_cooldrink01.png", 
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"item1_cooldrink08.png", "item1_cooldrink08.png" };

	/**
	 * Paired with HEADFX_COFFEE; both tables hold 14 entries. Indices 2 to 11 run h01 to h04 twice
	 * and then h01, h02, against empty head effects. The list starts on two half-blink frames and
	 * ends on two open frames.
	 */
	private static final String[] EYES_COFFEE = { 
			"standing_e02_blinking1.png", "standing_e02_blinking1.png", 
			"coffeedrinking_h01.png", "coffeedrinking_h02.png",
			"coffeedrinking_h03.png", "coffeedrinking_h04.png",
			"coffeedrinking_h01.png", "coffeedrinking_h02.png",
			"coffeedrinking_h03.png", "coffeedrinking_h04.png",
			"coffeedrinking_h01.png", "coffeedrinking_h02.png",
			"standing_e01_open.png", "standing_e01_open.png" };

	/**
	 * The item shows as coffee frame 01 at indices 0 and 1 and as coffee frame 06 at indices 12
	 * and 13, matching the non-drinking eye frames in EYES_COFFEE.
	 */
	private static final String[] HEADFX_COFFEE = { 
			"item1_coffee01.png", "item1_coffee01.png", 
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"empty.png", "empty.png",
			"item1_coffee06.png", "item1_coffee06.png" };
	
	/**
	 * 24 entries, all empty except half-blink frames at indices 12 and 13. The eyes are hidden
	 * everywhere else in the sequence.
	 */
	private static final String[] EYES_SNEEZING = { "empty.png",
		"empty.png", "empty.png", "empty.png", "empty.png",
		"empty.png", "empty.png", "empty.png", "empty.png",
		"empty.png", "empty.png", "empty.png",
		"standing_e02_blinking1.png", "standing_e02_blinking1.png", 
		"empty.png", "empty.png", "empty.png", "empty.png", 
		"empty.png", "empty.png", "empty.png", "empty.png", 
		"empty.png", "empty.png" };

	/**
	 * Twelve frames in numeric order, each used once.
	 */
	private static final String[] EYES_HYPNOSIS = { "hypnosis_e01.png",
		"hypnosis_e02.png", "hypnosis_e03.png", "hypnosis_e04.png", "hypnosis_e05.png",
		"hypnosis_e06.png", "hypnosis_e07.png", "hypnosis_e08.png", "hypnosis_e09.png",
		"hypnosis_e10.png", "hypnosis_e11.png", "hypnosis_e12.png" };
	
	/**
	 * Five entries that rise from m01 to m03 and fall back to m01, so the sequence starts and ends
	 * on the same frame.
	 */
	private static final String[] EYES_BROOM = { "witch_eyes_m01.png",
		"witch_eyes_m02.png", "witch_eyes_m03.png",
		"witch_eyes_m02.png", "witch_eyes_m01.png" };

	/**
	 * Seven entries running 01 up to 04 and back down to 01, symmetric around index 3.
	 */
	private static final String[] EYES_SLED = { "sled_eyes01.png",
		"sled_eyes02.png", "sled_eyes03.png", "sled_eyes04.png",
		"sled_eyes03.png", "sled_eyes02.png", "sled_eyes01.png" };
	
	/**
	 * Eight entries: 01 up to 05, then back down to 02 without repeating 01. If the list is
	 * looped, the return to index 0 completes the descent with no doubled frame.
	 */
	private static final String[] EYES_LOVING = { "loving_e01_open.png",
		"loving_e02_blinking1.png", "loving_e03_blinking2.png", "loving_e04_blinking3.png", "loving_e05_blinking4.png",
		"loving_e04_blinking3.png", "loving_e03_blinking2.png", "loving_e02_blinking1.png" };

	/**
	 * Two entries, so stepping through the list alternates between the overheated frame and the
	 * empty frame.
	 */
	private static final String[] EYES_OVERHEATED = { "overheated_e01.png",
		"empty.png" };

	/**
	 * 24 entries. The eyes start normal and glance right (right1, eight right2, right1), then stay
	 * normal for six entries. They glance left (left1, four left2, left1) and end normal, so the
	 * right glance lasts twice as long as the left.
	 */
	private static final String[] EYES_HUNGRY = { "hungry_e01_normal.png",
		"hungry_e02_right1.png", "hungry_e03_right2.png", "hungry_e03_right2.png",
		"hungry_e03_right2.png", "hungry_e03_right2.png", "hungry_e03_right2.png",
		"hungry_e03_right2.png", "hungry_e03_right2.png", "hungry_e03_right2.png",
		"hungry_e02_right1.png", "hungry_e01_normal.png", "hungry_e01_normal.png",
		"hungry_e01_normal.png", "hungry_e01_normal.png", "hungry_e01_normal.png",
		"hungry_e01_normal.png", "hungry_e04_left1.png", "hungry_e05_left2.png",
		"hungry_e05_left2.png", "hungry_e05_left2.png", "hungry_e05_left2.png",
		"hungry_e04_left1.png", "hungry_e01_normal.png" };

	/**
	 * Twelve entries: open, a blink (blinking1, blinking2, blinking1), four open, a second
	 * identical blink, then open.
	 */
	private static final String[] EYES_THIRSTY_IDLE = { "thirsty_e01_open.png",
		"thirsty_e02_blinking1.png", "thirsty_e03_blinking2.png", "thirsty_e02_blinking1.png",
		"thirsty_e01_open.png", "thirsty_e01_open.png", "thirsty_e01_open.png",
		"thirsty_e01_open.png", "thirsty_e02_blinking1.png", "thirsty_e03_blinking2.png",
		"thirsty_e02_blinking1.png", "thirsty_e01_open.png" };
	
	/**
	 * 26 entries, mostly open with repeated three-step blinks; index 0 is also the still frame
	 * returned by getEyesPoisoned.
	 */
	private static final String[] EYES_POISONED_IDLE = { "poisened_e01_open.png",
			"poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png",
			"poisened_e01_open.png", "poisened_e02_blinking1.png", "poisened_e03_blinking2.png",
			"poisened_e02_blinking1.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png",
			"poisened_e02_blinking1.png", "poisened_e03_blinking2.png", "poisened_e02_blinking1.png",
			"poisened_e01_open.png", "poisened_e01_open.png", "empty.png", "poisened_e02_blinking1.png", 
			"poisened_e03_blinking2.png", "poisened_e02_blinking1.png", "poisened_e01_open.png",
			"poisened_e01_open.png", "poisened_e01_open.png","poisened_e01_open.png", "poisened_e01_open.png" };
	/**
	 * Builds no frames here: every list is created on demand by its getter, and single frames are
	 * looked up when asked for.
	 */
	public SheepFramesMale() {
		mGenderExt = "_male";
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkWalking() {
		// Built once from the table and stored, so every later caller receives the same ArrayList
		// object. A caller that modifies the list changes it for all other users.
		if (mEyesWalking == null)
			mEyesWalking = createSpriteList(EYES_BLINK_WALKING );
		return mEyesWalking;
	}

	@Override
	public CCSpriteFrame getEyesWalkingOpen() {
		// Reads the cache by name on every call instead of going through mEyesWalking, so it works
		// even if getEyesBlinkWalking has never been called.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_BLINK_WALKING[0]);
	}

	@Override
	public CCSpriteFrame getHappyEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(HAPPY_EYES_WALKING[0]);
	}

	@Override
	public CCSpriteFrame getAngryEyesOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(ANGRY_EYES[0]);
	}

	@Override
	public CCSpriteFrame getEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_BLINK_STANDING[0]);
	}

	@Override
	public CCSpriteFrame getHappyEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(HAPPY_EYES_STANDING[0]);
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesHungry() {
		if (mEyesLeftHungry == null) {
			// The field name says left, but it holds the whole 24-entry hungry sequence, with both
			// the right and the left glances.
			mEyesLeftHungry = createSpriteList(EYES_HUNGRY);
		}
		return mEyesLeftHungry;
	}

	@Override
	ArrayList<CCSpriteFrame> getRollEndMainEyes() {
		if (mRollEndEyes == null) {
			// The six-frame roll-end list is cached after the first call, like the other
			// table-backed lists.
			mRollEndEyes = createSpriteList(ROLL_END_EYES);
		}
		return mRollEndEyes;
	}

	@Override
	ArrayList<CCSpriteFrame> getHappyEyesStanding() {
		if (mHappyEyesStanding == null) {
			// Cached separately from the single frame returned by getHappyEyesStandingOpen, which
			// is looked up afresh each time.
			mHappyEyesStanding = createSpriteList(HAPPY_EYES_STANDING);
		}
		return mHappyEyesStanding;
	}

	@Override
	ArrayList<CCSpriteFrame> getHappyEyesWalking() {
		if (mHappyEyesWalking== null) {
			mHappyEyesWalking = createSpriteList(HAPPY_EYES_WALKING);
		}
		return mHappyEyesWalking;
	}

	@Override
	ArrayList<CCSpriteFrame> getAngryEyes() {
		if (mAngryEyes == null)
			mAngryEyes = createSpriteList(ANGRY_EYES);
		return mAngryEyes;
	}

	@Override
	CCSpriteFrame getEyesStandingLeft() {
		// Same name as EYES_LOOKING_PARANOID index 0, fetched directly from the cache rather than
		// from the cached paranoid list.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_e04_left.png");
	}

	@Override
	CCSpriteFrame getEyesStandingRight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_e05_right.png");
	}

	@Override
	CCSpriteFrame getEyesStandingUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_e06_up.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesThirstyIdle() {
		if (mEyesThirstyIdle == null) {
			// Built from the 12-entry thirsty table on first use and then reused.
			mEyesThirstyIdle = createSpriteList(EYES_THIRSTY_IDLE);
		}
		return mEyesThirstyIdle;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesCameraHappy() {
		if (mEyesCameraHappy == null) {
			// Built from the 23-entry happy camera table on first use and then reused.
			mEyesCameraHappy = createSpriteList(EYES_CAMERA_HAPPY);
		}
		return mEyesCameraHappy;
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkStanding() {
		if (mEyesStanding == null)
			mEyesStanding = createSpriteList(EYES_BLINK_STANDING);
		return mEyesStanding;
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesLookingParanoid() {
		if (mEyesLookParanoid == null)
			mEyesLookParanoid = createSpriteList(EYES_LOOKING_PARANOID );
		return mEyesLookParanoid;
	}

	@Override
	public CCSpriteFrame getEyesLookingTiredOpen() {
		// Index 0 is the first tired frame, the same image the go-to-sleep sequence opens with.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_GO_TO_SLEEP[0]);
	}

	@Override
	public CCSpriteFrame getEyesLookingTiredClosed() {
		// length-1 picks the final entry, index 6 for the seven-entry table, which is the only
		// tired2 frame. An empty table would make this throw ArrayIndexOutOfBoundsException.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_GO_TO_SLEEP[EYES_GO_TO_SLEEP.length-1]);
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesCamera() {
		if (mEyesCamera == null)
			mEyesCamera = createSpriteList(EYES_CAMERA);
		return mEyesCamera;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesLoving() {
		if (mEyesLoving == null)
			mEyesLoving = createSpriteList(EYES_LOVING);
		return mEyesLoving;
	}
	@Override
	ArrayList<CCSpriteFrame> getEyesGoToSleep() {
		if (mEyesGoToSleep == null)
			mEyesGoToSleep = createSpriteList(EYES_GO_TO_SLEEP);
		return mEyesGoToSleep;
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesPoisonedIdle() {
		if (mEyesPoisonedIdle == null)
			mEyesPoisonedIdle = createSpriteList(EYES_POISONED_IDLE);
		return mEyesPoisonedIdle;
	}

	@Override
	public CCSpriteFrame getEyesPoisoned() {
		// Returns the open poisoned frame at index 0 without building the idle list.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_POISONED_IDLE[0]);
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesSneezing() {
		if (mEyesSneezing == null)
			mEyesSneezing = createSpriteList(EYES_SNEEZING);
		return mEyesSneezing;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesOverheated() {
		if (mEyesOverheated == null)
			mEyesOverheated = createSpriteList(EYES_OVERHEATED);
		return mEyesOverheated;
	}

	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoolDrink() {
		if (mHeadFxCoolDrink == null)
			mHeadFxCoolDrink = createSpriteList(HEADFX_COOL_DRINK);
		return mHeadFxCoolDrink;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesCoolDrink() {
		if (mEyesCoolDrink == null)
			mEyesCoolDrink = createSpriteList(EYES_COOL_DRINK);
		return mEyesCoolDrink;
	}

	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoffee() {
		if (mHeadFxCoffee == null)
			mHeadFxCoffee = createSpriteList(HEADFX_COFFEE);
		return mHeadFxCoffee;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesCoffee() {
		if (mEyesCoffee == null)
			mEyesCoffee = createSpriteList(EYES_COFFEE);
		return mEyesCoffee;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesFlying() {
		// A new one-element list holding the empty frame is created on each call and never cached,
		// so every caller gets its own list. The same pattern repeats for the other eye states
		// below that have no male art.
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}
	@Override
	ArrayList<CCSpriteFrame> getEyesLanding() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesTired() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesSniff() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesShivering() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesCameraAngry() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesAngryMaeh() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesDrinking() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesEating() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesMaeh() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesChewing() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesHappypointGain() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesHappyMaeh() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesSleeping() {
		ArrayList<CCSpriteFrame> list = new ArrayList<>();
		list.add(getEmptyFrame());
		return list;
	}

	@Override
	CCSpriteFrame getEyesDancing1() {
		// A single-frame getter with no male art, answered with the inherited empty frame.
		return getEmptyFrame();
	}
	@Override
	CCSpriteFrame getEyesDancing2() {
		return getEmptyFrame();
	}

	@Override
	CCSpriteFrame getEyesHappyMaehFirst() {
		// Looks up the frame named "empty.png" in the shared cache on each call; the getters down
		// to getEyesPickedUp do the same.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	CCSpriteFrame getEyesKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	CCSpriteFrame getEyesKissingFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	CCSpriteFrame getEyesMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	CCSpriteFrame getEyesToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	public CCSpriteFrame getEyesSelected() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	CCSpriteFrame getSnapStartEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	public CCSpriteFrame getTailShotMainEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	public CCSpriteFrame getEyesPickedUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesBroom() {
		// The broom, hypnosis and sled getters follow the same build-once, reuse-after pattern as
		// the lists above.
		if (mEyesBroom == null)
			mEyesBroom = createSpriteList(EYES_BROOM);
		return mEyesBroom;
	}
	
	@Override
	ArrayList<CCSpriteFrame> getEyesHypnosis() {
		if (mEyesHypnosis == null)
			mEyesHypnosis = createSpriteList(EYES_HYPNOSIS);
		return mEyesHypnosis;
	}
	
	@Override
	ArrayList<CCSpriteFrame> getEyesSled() {
		// Built from the seven-entry sled table the first time, then the stored list is returned
		// unchanged.
		if (mEyesSled == null)
			mEyesSled = createSpriteList(EYES_SLED);
		return mEyesSled;
	}
}
