/*
 * Provides the eye-overlay and head-effect sprite frames that the BlackSheepFrames base class
 * declares. Each animation is a static array of frame names, in play order. A list getter turns
 * its array into a frame list through the inherited createSpriteList on its first call, stores it
 * in an inherited field, and returns that same list afterwards. Single-frame getters look their
 * name up in the shared CCSpriteFrameCache on every call. Many animations return only the empty
 * frame. The named frames have to be in the shared cache by the time a getter first runs, because
 * a cached list is never rebuilt.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

/**
 * Overrides only the frame getters and holds no instance fields of its own. Every cached list
 * lives in a field inherited from BlackSheepFrames, so each instance keeps its own lists.
 */
public class BlackSheepFramesMale extends BlackSheepFrames {
	

	/**
	 * Each array is a frame sequence, one name per step. A name that repeats stays on screen for
	 * that many steps, so timing is changed by adding or removing copies, not by a delay value.
	 * The open frame comes first, and getEyesStandingOpen fetches the same name alone.
	 */
	private static final String[] EYES_BLINK_STANDING = new String[] {"standing_e01_open.png", "standing_e02_blinking1.png", "standing_e03_blinking2.png"};
	/**
	 * Holds four steps: left, right, left, up. Left appears twice, so it takes half the cycle.
	 * getEyesStandingLeft, Right and Up each fetch one of these names separately.
	 */
	private static final String[] EYES_LOOKING_PARANOID = new String[] {"standing_e04_left.png", "standing_e05_right.png", "standing_e04_left.png",  "standing_e06_up.png"};
	
	private static final String[] EYES_BLINK_WALKING = new String[] {"walking_e01_open.png", "walking_e02_blinking1.png", "walking_e03_blinking2.png"};
	/**
	 * Holds 24 steps: normal, right1, eight right2, right1, six normal, left1, four left2, left1,
	 * normal. The glance to the right lasts twice as long as the one to the left, and the last
	 * step returns to the opening frame.
	 */
	private static final String[] EYES_HUNGRY = new String[] {"hungry_e01_normal.png",	"hungry_e02_right1.png", 	"hungry_e03_right2.png", 	"hungry_e03_right2.png",	"hungry_e03_right2.png",	"hungry_e03_right2.png",	"hungry_e03_right2.png",	"hungry_e03_right2.png", "hungry_e03_right2.png", "hungry_e03_right2.png", "hungry_e02_right1.png", "hungry_e01_normal.png", "hungry_e01_normal.png", "hungry_e01_normal.png", "hungry_e01_normal.png", "hungry_e01_normal.png", "hungry_e01_normal.png", 	"hungry_e04_left1.png", "hungry_e05_left2.png", "hungry_e05_left2.png", "hungry_e05_left2.png", "hungry_e05_left2.png", "hungry_e04_left1.png", "hungry_e01_normal.png"};
	private static final String[] ROLL_END_EYES = new String[] {"rollend_e01.png", "rollend_e02.png", "rollend_e03.png", "rollend_e04.png", "rollend_e05.png", "rollend_e06.png"};
	private static final String[] HAPPY_EYES_STANDING = new String[] {"happy_e01_open.png", "happy_e02_blinking1.png", "happy_e03_blinking2.png",};
	private static final String[] HAPPY_EYES_WALKING = new String[] {"happywalking_e01_open.png", "happywalking_e02_blinking1.png", "happywalking_e03_blinking2.png",	};
	/**
	 * Holds only two steps, open and one blink frame. A trailing comma inside an array initializer
	 * adds no element.
	 */
	private static final String[] ANGRY_EYES = new String[] {"angry_e01_open.png", "angry_e02_blinking1.png",};
	/**
	 * Holds 12 steps that contain two blinks (blinking1, blinking2, blinking1), with four open
	 * frames held between them. The list starts and ends on the open frame.
	 */
	private static final String[] EYES_THIRSTY_IDLE = new String[] {"thirsty_e01_open.png", "thirsty_e02_blinking1.png", "thirsty_e03_blinking2.png", "thirsty_e02_blinking1.png","thirsty_e01_open.png", "thirsty_e01_open.png","thirsty_e01_open.png","thirsty_e01_open.png", "thirsty_e02_blinking1.png", "thirsty_e03_blinking2.png", "thirsty_e02_blinking1.png", "thirsty_e01_open.png"};

	private static final String[] EYES_CAMERA = new String[] {"camera_e01_open.png", "camera_e02_blinking1.png", "camera_e03_blinking2.png"};
	/**
	 * Holds 23 steps: three open, a blink, five open, a blink, one open, a blink, then five open.
	 * The second and third blinks are separated by a single open frame.
	 */
	private static final String[] EYES_CAMERA_HAPPY = new String[] {"happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png","happycamera_e01_open.png","happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png", "happycamera_e02_blinking1.png", "happycamera_e03_blinking2.png", "happycamera_e02_blinking1.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png", "happycamera_e01_open.png"};
	/**
	 * Runs e01 up to e05 and back down to e02. When the list repeats, e01 follows e02 and e05 is
	 * shown once per cycle, so no frame is doubled at either turning point.
	 */
	private static final String[] EYES_LOVING = new String[] {"loving_e01_open.png", "loving_e02_blinking1.png", "loving_e03_blinking2.png", "loving_e04_blinking3.png", "loving_e05_blinking4.png", "loving_e04_blinking3.png", "loving_e03_blinking2.png", "loving_e02_blinking1.png"};
	/**
	 * Holds the tired1 frame for six steps and then switches to tired2. These are the same two
	 * names that getEyesLookingTiredOpen and getEyesLookingTiredClosed fetch.
	 */
	private static final String[] EYES_GO_TO_SLEEP = new String[] {"walking_e04_tired1.png", "walking_e04_tired1.png", "walking_e04_tired1.png", "walking_e04_tired1.png", "walking_e04_tired1.png", "walking_e04_tired1.png", "walking_e05_tired2.png"};
	/**
	 * Holds 25 steps. Open frames are broken by blinks at positions 5 to 7, 11 to 13 and 17 to 19,
	 * counting from zero. The frame at position 16 is empty.png, so the eyes vanish for one step
	 * just before the third blink.
	 */
	private static final String[] EYES_POISONED_IDLE = new String[] {"poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e02_blinking1.png", "poisened_e03_blinking2.png", "poisened_e02_blinking1.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e02_blinking1.png", "poisened_e03_blinking2.png", "poisened_e02_blinking1.png", "poisened_e01_open.png", "poisened_e01_open.png", "empty.png", "poisened_e02_blinking1.png", "poisened_e03_blinking2.png", "poisened_e02_blinking1.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png", "poisened_e01_open.png"};

	/**
	 * Holds 24 steps, and all but two are empty.png. The eyes appear only at positions 12 and 13,
	 * counting from zero, using the standing blinking1 frame.
	 */
	private static final String[] EYES_SNEEZING = new String[] {"empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "standing_e02_blinking1.png", "standing_e02_blinking1.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png"};
	/**
	 * Alternates the overheated frame with empty.png, so a looping animation makes the eyes flash
	 * on and off.
	 */
	private static final String[] EYES_OVERHEATED = new String[] {"overheated_e01.png", "empty.png"};
	/**
	 * Holds 18 steps: two standing-open frames, fourteen steps that alternate h01 and h02, then
	 * two standing-open frames again.
	 */
	private static final String[] EYES_COOL_DRINK = new String[] {"standing_e01_open.png", "standing_e01_open.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "cooldrinking_h01.png", "cooldrinking_h02.png", "standing_e01_open.png", "standing_e01_open.png"};
	/**
	 * Also holds 18 steps, lining up index by index with EYES_COOL_DRINK. The item01 frame shows
	 * while the eyes are standing-open, empty.png covers the fourteen drinking steps, and item08
	 * shows at the end. If one array's length changes and the other's does not, this alignment
	 * shifts.
	 */
	private static final String[] HEADFX_COOL_DRINK = new String[] {"item1_cooldrink01.png", "item1_cooldrink01.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png","empty.png", "empty.png", "empty.png", "empty.png", "item1_cooldrink08.png", "item1_cooldrink08.png"};
	/**
	 * Holds 14 steps: two blinking1 frames, ten drinking frames (h01 to h04 twice, then h01 and
	 * h02), and two standing-open frames.
	 */
	private static final String[] EYES_COFFEE = new String[] {"standing_e02_blinking1.png", "standing_e02_blinking1.png", "coffeedrinking_h01.png", "coffeedrinking_h02.png", "coffeedrinking_h03.png", "coffeedrinking_h04.png", "coffeedrinking_h01.png","coffeedrinking_h02.png","coffeedrinking_h03.png", "coffeedrinking_h04.png", "coffeedrinking_h01.png", "coffeedrinking_h02.png", "standing_e01_open.png", "standing_e01_open.png"};
	/**
	 * Holds 14 steps to match EYES_COFFEE. coffee01 is shown for the first two steps, empty.png
	 * for the ten drinking steps, and coffee06 for the last two.
	 */
	private static final String[] HEADFX_COFFEE = new String[] {"item1_coffee01.png", "item1_coffee01.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png","empty.png", "empty.png", "empty.png", "item1_coffee06.png", "item1_coffee06.png"};
	/**
	 * Holds 12 steps: six e01, then e02, two e03, e04, and two e01. The e03 frame is held twice as
	 * long as e02 and e04.
	 */
	private static final String[] EYES_CHARGE_HAPPY = new String[] {"charginghappy_e01.png", "charginghappy_e01.png", "charginghappy_e01.png", "charginghappy_e01.png", "charginghappy_e01.png", "charginghappy_e01.png", "charginghappy_e02.png", "charginghappy_e03.png", "charginghappy_e03.png", "charginghappy_e04.png", "charginghappy_e01.png", "charginghappy_e01.png"};

	
	/**
	 * Runs m01 to m03 and back to m01. Because the list both starts and ends on m01, a looping
	 * playback shows m01 for two steps in a row.
	 */
	private static final String[] EYES_BROOM = new String[] {"witch_eyes_m01.png", "witch_eyes_m02.png", "witch_eyes_m03.png", "witch_eyes_m02.png", "witch_eyes_m01.png"};
	private static final String[] EYES_HYPNOSIS = new String[] {"hypnosis_e01.png", "hypnosis_e02.png", "hypnosis_e03.png", "hypnosis_e04.png", "hypnosis_e05.png", "hypnosis_e06.png",  "hypnosis_e07.png", "hypnosis_e08.png", "hypnosis_e09.png", "hypnosis_e10.png", "hypnosis_e11.png", "hypnosis_e12.png"};
	/**
	 * Holds seven steps that rise from 01 to 04 and return to 01, so 04 is shown once and 01 twice
	 * per pass.
	 */
	private static final String[] EYES_SLED = new String[] {"sled_eyes01.png", "sled_eyes02.png", "sled_eyes03.png", "sled_eyes04.png", "sled_eyes03.png", "sled_eyes02.png", "sled_eyes01.png"};

	
	/**
	 * Assigns the inherited mGenderExt to "_mb". This class only assigns it and never reads it.
	 */
	public BlackSheepFramesMale() {
		mGenderExt = "_mb";
	}

	/**
	 * Every cached-list getter follows the same pattern. It checks whether its inherited field is
	 * still null and builds the list from the matching array on the first call only. Every later
	 * call returns that same ArrayList instance, so a change any caller makes to it is seen by all
	 * later callers.
	 */
	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkStanding() {
		if(mEyesStanding == null) {
			mEyesStanding = createSpriteList(EYES_BLINK_STANDING);
		}
		return mEyesStanding;
	}
	
	@Override
	public ArrayList<CCSpriteFrame> getEyesLookingParanoid() {
		if(mEyesLookParanoid == null) {
			mEyesLookParanoid = createSpriteList(EYES_LOOKING_PARANOID);
		}
		return mEyesLookParanoid;
	}
	
	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkWalking() {
		if(mEyesWalking == null) {
			mEyesWalking = createSpriteList(EYES_BLINK_WALKING);
		}	
		return mEyesWalking;
	}

	
	/**
	 * Asks the shared cache for the frame on every call rather than keeping it. This name is also
	 * the first entry of EYES_BLINK_WALKING.
	 */
	@Override
	public CCSpriteFrame getEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_e01_open.png");
	}
	
	@Override
	public CCSpriteFrame getHappyEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happywalking_e01_open.png");
	}
	
	@Override
	public CCSpriteFrame getAngryEyesOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("angry_e01_open.png");
	}

	/**
	 * Fetches the same name that EYES_BLINK_STANDING starts with, so this frame matches the first
	 * step of the standing blink list.
	 */
	@Override
	public CCSpriteFrame getEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_e01_open.png");
	}
	

	@Override
	public CCSpriteFrame getHappyEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happy_e01_open.png");
	}
	
	/**
	 * Returns the tired1 frame that EYES_GO_TO_SLEEP holds for its first six steps.
	 * getEyesLookingTiredClosed returns its final tired2 frame.
	 */
	@Override
	public CCSpriteFrame getEyesLookingTiredOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_e04_tired1.png");
	}
	
	@Override
	public CCSpriteFrame getEyesLookingTiredClosed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_e05_tired2.png");
	}

	
	@Override
	public ArrayList<CCSpriteFrame> getEyesCamera() {
		if(mEyesCamera == null) {
			mEyesCamera = createSpriteList(EYES_CAMERA);
		}
		return mEyesCamera;

	}
	
	/**
	 * Caches the hungry list in the inherited mEyesLeftHungry field. The list it stores holds both
	 * the right and the left glances.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesHungry() {
    if (mEyesLeftHungry == null) {
      mEyesLeftHungry = createSpriteList(EYES_HUNGRY);
    }
    return mEyesLeftHungry;
	}

	@Override
	ArrayList<CCSpriteFrame> getRollEndMainEyes() {
		if (mRollEndEyes == null) {
			mRollEndEyes = createSpriteList(ROLL_END_EYES);
		}
		return mRollEndEyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getHappyEyesStanding() {
    if (mHappyEyesStanding == null) {
      mHappyEyesStanding = createSpriteList(HAPPY_EYES_STANDING);
    }
    return mHappyEyesStanding;
	}


	@Override
	ArrayList<CCSpriteFrame> getHappyEyesWalking() {
    if (mHappyEyesWalking == null) {
      mHappyEyesWalking = createSpriteList(HAPPY_EYES_WALKING);
    }
    return mHappyEyesWalking;
	}


	@Override
	ArrayList<CCSpriteFrame> getAngryEyes() {
    if (mAngryEyes == null) {
      mAngryEyes = createSpriteList(ANGRY_EYES);
    }
    return mAngryEyes;
	}


	/**
	 * Returns the same frame used as the first and third steps of EYES_LOOKING_PARANOID.
	 */
	@Override
  CCSpriteFrame getEyesStandingLeft() {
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
      mEyesThirstyIdle = createSpriteList(EYES_THIRSTY_IDLE);
    }
    return mEyesThirstyIdle;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesCameraHappy() {
    if (mEyesCameraHappy == null) {
      mEyesCameraHappy = createSpriteList(EYES_CAMERA_HAPPY);
    }
    return mEyesCameraHappy;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesLoving() {
    if (mEyesLoving == null) {
      mEyesLoving = createSpriteList(EYES_LOVING);
    }
    return mEyesLoving;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesGoToSleep() {
    if (mEyesGoToSleep == null) {
      mEyesGoToSleep = createSpriteList(EYES_GO_TO_SLEEP);
    }
    return mEyesGoToSleep;
	}


	@Override
	public ArrayList<CCSpriteFrame> getEyesPoisonedIdle() {
    if (mEyesPoisonedIdle == null) {
      mEyesPoisonedIdle = createSpriteList(EYES_POISONED_IDLE);
    }
    return mEyesPoisonedIdle;
	}


	/**
	 * Returns the open frame that makes up most steps of EYES_POISONED_IDLE, fetched by name on
	 * each call.
	 */
	@Override
	public CCSpriteFrame getEyesPoisoned() {
    return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("poisened_e01_open.png");
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesSneezing() {
    if (mEyesSneezing == null) {
      mEyesSneezing = createSpriteList(EYES_SNEEZING);
    }
    return mEyesSneezing;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesOverheated() {
    if (mEyesOverheated == null) {
      mEyesOverheated = createSpriteList(EYES_OVERHEATED);
    }
    return mEyesOverheated;
	}


	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoolDrink() {
    if (mHeadFxCoolDrink == null) {
      mHeadFxCoolDrink = createSpriteList(HEADFX_COOL_DRINK);
    }
    return mHeadFxCoolDrink;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesCoolDrink() {
    if (mEyesCoolDrink == null) {
      mEyesCoolDrink = createSpriteList(EYES_COOL_DRINK);
    }
    return mEyesCoolDrink;
	}


	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoffee() {
    if (mHeadFxCoffee == null) {
      mHeadFxCoffee = createSpriteList(HEADFX_COFFEE);
    }
    return mHeadFxCoffee;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesCoffee() {
    if (mEyesCoffee == null) {
      mEyesCoffee = createSpriteList(EYES_COFFEE);
    }
    return mEyesCoffee;
	}


	/**
	 * Unlike the cached getters, this builds a new one-element list holding getEmptyFrame() on
	 * every call. Each caller therefore receives its own list, and no inherited field is set. The
	 * getters down to getEyesSleeping follow the same pattern.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesFlying() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesLanding() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesTired() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesSniff() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesShivering() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	/**
	 * Returns getEmptyFrame() directly instead of wrapping it in a list. getEyesDancing2 does the
	 * same.
	 */
	@Override
	CCSpriteFrame getEyesDancing1() {
    return getEmptyFrame();
	}


	@Override
	CCSpriteFrame getEyesDancing2() {
    return getEmptyFrame();
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesCameraAngry() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesAngryMaeh() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesDrinking() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesEating() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesMaeh() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesChewing() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesHappypointGain() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesHappyMaeh() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}


	@Override
	ArrayList<CCSpriteFrame> getEyesSleeping() {
    ArrayList<CCSpriteFrame> eyes = new ArrayList<CCSpriteFrame>();
    eyes.add(getEmptyFrame());
    return eyes;
	}
	

	/**
	 * Looks up the name empty.png in the shared cache rather than calling getEmptyFrame(). The
	 * getters down to getEyesChargeAngry, except getEyesChargeHappy, use the same lookup.
	 */
	@Override
	CCSpriteFrame getEyesHappyMaehFirst() {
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
	CCSpriteFrame getEyesChargeAngry() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");

	}


	/**
	 * Caches the happy charge list, while getEyesChargeAngry above returns only the single
	 * empty.png frame.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesChargeHappy() {
		if (mEyesChargeHappy == null) {
			mEyesChargeHappy = createSpriteList(EYES_CHARGE_HAPPY);
		}
		return mEyesChargeHappy;
	}
	

	@Override
	ArrayList<CCSpriteFrame> getEyesBroom() {
		if (mEyesBroom == null) {
			mEyesBroom = createSpriteList(EYES_BROOM);
		}
		return mEyesBroom;
	}
	
	/**
	 * Plays twelve distinct frames, e01 to e12, in order, with no held steps. A loop jumps
	 * straight from e12 back to e01.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesHypnosis() {
		if (mEyesHypnosis == null) {
			mEyesHypnosis = createSpriteList(EYES_HYPNOSIS);
		}
		return mEyesHypnosis;
	}
	
	/**
	 * Is the last cached-list getter. Like the others, it stores its list in an inherited field
	 * the first time it is called.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesSled() {
		if (mEyesSled == null) {
			mEyesSled = createSpriteList(EYES_SLED);
		}
		return mEyesSled;
	}


}
