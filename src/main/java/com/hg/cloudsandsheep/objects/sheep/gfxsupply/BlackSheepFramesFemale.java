/*
 * Supplies the eye and head-effect animation frames for one sheep variant. Each String array lists
 * sprite image names in playback order, and a matching getter turns that array into a list of
 * CCSpriteFrame objects. List getters build their list on the first call through the inherited
 * createSpriteList and store it in an inherited field, so later calls return that same list
 * object. Single-frame getters ask the shared CCSpriteFrameCache by name on every call and keep
 * nothing; some of them read index 0 of an array so that the chosen pose stays tied to that array.
 * The constructor only sets mGenderExt.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

public class BlackSheepFramesFemale extends BlackSheepFrames {

	/**
	 * Replaces the inherited mGenderExt with "_fb" for each instance of this class; nothing in
	 * this class reads it.
	 */
	public BlackSheepFramesFemale() {
		mGenderExt = "_fb";
	}

	/**
	 * Three-step walking blink. Index 0 is also returned alone by getEyesWalkingOpen, so
	 * reordering this array changes that frame too.
	 */
	private static final String[] EYES_BLINK_WALKING = {
		"walking_ef01_open.png",
		"walking_ef02_blinking1.png",
		"walking_ef03_blinking2.png",
	};
	
	/**
	 * Twenty-four entries: 1 normal, 1 right1, 8 right2, 1 right1, 6 normal, 1 left1, 4 left2, 1
	 * left1, 1 normal. Repeating a name makes that image fill several consecutive slots. A glance
	 * right therefore spans 10 slots and a glance left spans 6, with 6 normal slots between them.
	 */
	private static final String[] EYES_HUNGRY = {
		"hungry_ef01_normal.png",
		"hungry_ef02_right1.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef03_right2.png",
		"hungry_ef02_right1.png",
		"hungry_ef01_normal.png",
		"hungry_ef01_normal.png",
		"hungry_ef01_normal.png",
		"hungry_ef01_normal.png",
		"hungry_ef01_normal.png",
		"hungry_ef01_normal.png",
		"hungry_ef04_left1.png",
		"hungry_ef05_left2.png",
		"hungry_ef05_left2.png",
		"hungry_ef05_left2.png",
		"hungry_ef05_left2.png",
		"hungry_ef04_left1.png",
		"hungry_ef01_normal.png",
	};
	
	/**
	 * Index 0 is also served by getHappyEyesStandingOpen.
	 */
	private static final String[] HAPPY_EYES_STANDING = {
		"happy_ef01_open.png",
		"happy_ef02_blinking1.png",
		"happy_ef03_blinking2.png",
	};
	
	/**
	 * Index 0 is also served by getHappyEyesWalkingOpen.
	 */
	private static final String[] HAPPY_EYES_WALKING = {
		"happywalking_ef01_open.png",
		"happywalking_ef02_blinking1.png",
		"happywalking_ef03_blinking2.png",
	};
	
	/**
	 * Only two entries. Index 0 is what getAngryEyesOpen returns.
	 */
	private static final String[] ANGRY_EYES = {
		"angry_ef01_open.png",
		"angry_ef02_blinking1.png",
	};
	
	/**
	 * Twelve entries holding two blinks (open, b1, b2, b1, open). The blinks are separated by
	 * three extra open slots.
	 */
	private static final String[] EYES_THIRSTY_IDLE = {
		"thirsty_ef01_open.png",
		"thirsty_ef02_blinking1.png",
		"thirsty_ef03_blinking2.png",
		"thirsty_ef02_blinking1.png",
		"thirsty_ef01_open.png",
		"thirsty_ef01_open.png",
		"thirsty_ef01_open.png",
		"thirsty_ef01_open.png",
		"thirsty_ef02_blinking1.png",
		"thirsty_ef03_blinking2.png",
		"thirsty_ef02_blinking1.png",
		"thirsty_ef01_open.png",
	};
	
	/**
	 * Twenty-three entries: three open, then a blink, five open, a blink, and a second blink
	 * straight after (it starts on blinking1). The list ends with five open slots.
	 */
	private static final String[] EYES_CAMERA_HAPPY = {
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef03_blinking2.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef03_blinking2.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef01_open.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef03_blinking2.png",
		"happycamera_ef02_blinking1.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
		"happycamera_ef01_open.png",
	};
	
	/**
	 * Index 0 is the frame getEyesStandingOpen looks up by position.
	 */
	private static final String[] EYES_BLINK_STANDING = {
		"standing_ef01_open.png",
		"standing_ef02_blinking1.png",
		"standing_ef03_blinking2.png",
	};

	/**
	 * Reuses the eating h03 to h05 loop from EYES_EATING, played twice, for 6 entries.
	 */
	private static final String[] EYES_CHEWING = {
		"eating_h03_ef.png",
		"eating_h04_ef.png",
		"eating_h05_ef.png",
		"eating_h03_ef.png",
		"eating_h04_ef.png",
		"eating_h05_ef.png",
	};
	
	/**
	 * The same three names that getEyesStandingLeft, getEyesStandingRight and getEyesStandingUp
	 * fetch singly, with left appearing twice among the 4 entries.
	 */
	private static final String[] EYES_LOOKING_PARANOID = {
		"standing_ef04_left.png",
		"standing_ef05_right.png",
		"standing_ef04_left.png",
		"standing_ef06_up.png",
	};
	
	private static final String[] EYES_CAMERA = {
		"camera_ef01_open.png",
		"camera_ef02_blinking1.png",
		"camera_ef03_blinking2.png",
	};
	
	/**
	 * Goes up from ef01 to ef05 and back down to ef02. Neither ef01 nor ef05 is doubled, so
	 * restarting at ef01 after ef02 continues the back-and-forth without a repeated frame.
	 */
	private static final String[] EYES_LOVING = {
		"loving_ef01_open.png",
		"loving_ef02_blinking1.png",
		"loving_ef03_blinking2.png",
		"loving_ef04_blinking3.png",
		"loving_ef05_blinking4.png",
		"loving_ef04_blinking3.png",
		"loving_ef03_blinking2.png",
		"loving_ef02_blinking1.png",
	};
	
	/**
	 * Six tired1 slots and then one tired2 slot, 7 entries in all. getEyesLookingTiredOpen and
	 * getEyesLookingTiredClosed fetch these same two names singly.
	 */
	private static final String[] EYES_GO_TO_SLEEP = {
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef05_tired2.png",
	};
	
	private static final String[] EYES_SLEEPING = {
		"sleep_h01_ef.png",
		"sleep_h02_ef.png",
		"sleep_h03_ef.png",
		"sleep_h04_ef.png",
		"sleep_h05_ef.png",
		"sleep_h06_ef.png",
		"sleep_h07_ef.png",
	};

	/**
	 * Eleven entries: h01, h02, four h03, two h01, two h02, h01.
	 */
	private static final String[] EYES_CAMERA_ANGRY = {
		"angrycamera_h01_ef.png",
		"angrycamera_h02_ef.png",
		"angrycamera_h03_ef.png",
		"angrycamera_h03_ef.png",
		"angrycamera_h03_ef.png",
		"angrycamera_h03_ef.png",
		"angrycamera_h01_ef.png",
		"angrycamera_h01_ef.png",
		"angrycamera_h02_ef.png",
		"angrycamera_h02_ef.png",
		"angrycamera_h01_ef.png",
	};
	
	private static final String[] EYES_ANGRYMAEH = {
		"angrymaeh_h01_ef.png",
		"angrymaeh_h02_ef.png",
	};
	
	private static final String[] EYES_DRINKING = {
		"drinking01_ef.png",
		"drinking02_ef.png",
		"drinking03_ef.png",
		"drinking04_ef.png",
	};
	
	/**
	 * Six frames, each used once, in numeric order.
	 */
	private static final String[] ROLL_END_EYES = {
		"rollend_ef01.png",
		"rollend_ef02.png",
		"rollend_ef03.png",
		"rollend_ef04.png",
		"rollend_ef05.png",
		"rollend_ef06.png",
	};
	
	/**
	 * Twelve entries: h01, h02 twice, then the h03 to h05 loop three times. EYES_CHEWING holds the
	 * same loop twice without the h01/h02 lead-in.
	 */
	private static final String[] EYES_EATING = {
		"eating_h01_ef.png",
		"eating_h02_ef.png",
		"eating_h02_ef.png",
		"eating_h03_ef.png",
		"eating_h04_ef.png",
		"eating_h05_ef.png",
		"eating_h03_ef.png",
		"eating_h04_ef.png",
		"eating_h05_ef.png",
		"eating_h03_ef.png",
		"eating_h04_ef.png",
		"eating_h05_ef.png",
	};
	
	private static final String[] EYES_FLYING = {
		"flying_h01_ef.png",
		"flying_h02_ef.png",
		"flying_h03_ef.png",
	};
	
	/**
	 * Seven entries, ending on two h01 slots. Its h03 image is also returned alone by
	 * getEyesDancing2.
	 */
	private static final String[] EYES_HAPPYPOINT_GAIN = {
		"gain_h01_ef.png",
		"gain_h02_ef.png",
		"gain_h03_ef.png",
		"gain_h04_ef.png",
		"gain_h05_ef.png",
		"gain_h01_ef.png",
		"gain_h01_ef.png",
	};
	
	/**
	 * Starts at h02. The h01 image is fetched separately by getEyesHappyMaehFirst and
	 * getEyesDancing1.
	 */
	private static final String[] EYES_HAPPYMAEH = {
		"happymaeh_h02_ef.png",
		"happymaeh_h03_ef.png",
	};
	
	private static final String[] EYES_LANDING = {
		"landing_h01_ef.png",
		"landing_h02_ef.png",
		"landing_h03_ef.png",
	};
	
	/**
	 * Starts at h02. The h01 image is fetched separately by getEyesMaehFirst.
	 */
	private static final String[] EYES_MAEH = {
		"maeh_h02_ef.png",
		"maeh_h03_ef.png",
	};
	
	private static final String[] EYES_OVERHEATED = {
		"overheated_ef01.png",
		"overheated_ef02.png",
	};
	
	/**
	 * Twenty-five entries: runs of the open image broken by blink sequences (b1, b2, b1). Index 0
	 * uses the same name that getEyesPoisoned fetches.
	 */
	private static final String[] EYES_POISONED_IDLE = {
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef03_blinking2.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef03_blinking2.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened02_ef.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef03_blinking2.png",
		"poisened_ef02_blinking1.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
		"poisened_ef01_open.png",
	};
	
	private static final String[] EYES_SHIVERING = {
		"shivering01_ef.png",
		"shivering02_ef.png",
	};
	
	/**
	 * Fifteen entries: sneeze02 twice and sneeze03, then two slots of the standing blink frame,
	 * then sneeze04/05 alternating five times.
	 */
	private static final String[] EYES_SNEEZING = {
		"sneeze02_ef.png",
		"sneeze02_ef.png",
		"sneeze03_ef.png",
		"standing_ef02_blinking1.png",
		"standing_ef02_blinking1.png",
		"sneeze04_ef.png",
		"sneeze05_ef.png",
		"sneeze04_ef.png",
		"sneeze05_ef.png",
		"sneeze04_ef.png",
		"sneeze05_ef.png",
		"sneeze04_ef.png",
		"sneeze05_ef.png",
		"sneeze04_ef.png",
		"sneeze05_ef.png",
	};
	
	private static final String[] EYES_SNIFF = {
		"sniff_h01_ef.png",
		"sniff_h02_ef.png",
	};
	
	/**
	 * Ten entries mixing h01 to h04, with h01 and h03 doubled in places.
	 */
	private static final String[] EYES_TIRED = {
		"tired_h01_ef.png",
		"tired_h01_ef.png",
		"tired_h02_ef.png",
		"tired_h03_ef.png",
		"tired_h03_ef.png",
		"tired_h04_ef.png",
		"tired_h03_ef.png",
		"tired_h03_ef.png",
		"tired_h04_ef.png",
		"tired_h02_ef.png",
	};

	/**
	 * Has 18 entries, the same count as HEADFX_COOL_DRINK, so slot i of each list lines up with
	 * slot i of the other. Both open and close with two matching slots, and h01/h02 alternate in
	 * the same positions in both. Keep the two lengths equal when editing.
	 */
	private static final String[] EYES_COOL_DRINK = {
		"standing_ef01_open.png",
		"standing_ef01_open.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"cooldrinking_h01.png",
		"cooldrinking_h02.png",
		"standing_ef01_open.png",
		"standing_ef01_open.png",
	};
	
	/**
	 * Head-effect partner of EYES_COOL_DRINK. The item images fill the first two and last two
	 * slots, and the _ef variants of cooldrinking h01/h02 fill the 14 slots in between.
	 */
	private static final String[] HEADFX_COOL_DRINK = {
		"item1_cooldrink01.png",
		"item1_cooldrink01.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"cooldrinking_h01_ef.png",
		"cooldrinking_h02_ef.png",
		"item1_cooldrink08.png",
		"item1_cooldrink08.png",
	};

	/**
	 * Has 14 entries, matching HEADFX_COFFEE slot for slot. There are two standing blink slots,
	 * then the h01 to h04 loop twice plus h01 and h02, then two standing open slots.
	 */
	private static final String[] EYES_COFFEE = {
		"standing_ef02_blinking1.png",
		"standing_ef02_blinking1.png",
		"coffeedrinking_h01.png",
		"coffeedrinking_h02.png",
		"coffeedrinking_h03.png",
		"coffeedrinking_h04.png",
		"coffeedrinking_h01.png",
		"coffeedrinking_h02.png",
		"coffeedrinking_h03.png",
		"coffeedrinking_h04.png",
		"coffeedrinking_h01.png",
		"coffeedrinking_h02.png",
		"standing_ef01_open.png",
		"standing_ef01_open.png",
	};
	
	/**
	 * Partner of EYES_COFFEE. item1_coffee01 fills the first two slots and item1_coffee06 the last
	 * two, wrapping the same h01 to h04 pattern in its _ef form.
	 */
	private static final String[] HEADFX_COFFEE = {
		"item1_coffee01.png",
		"item1_coffee01.png",
		"coffeedrinking_h01_ef.png",
		"coffeedrinking_h02_ef.png",
		"coffeedrinking_h03_ef.png",
		"coffeedrinking_h04_ef.png",
		"coffeedrinking_h01_ef.png",
		"coffeedrinking_h02_ef.png",
		"coffeedrinking_h03_ef.png",
		"coffeedrinking_h04_ef.png",
		"coffeedrinking_h01_ef.png",
		"coffeedrinking_h02_ef.png",
		"item1_coffee06.png",
		"item1_coffee06.png",
	};
	
	/**
	 * Twelve entries: six ef01, ef02, two ef03, ef04, then two ef01.
	 */
	private static final String[] EYES_CHARGE_HAPPY = {
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
		"charginghappy_ef02.png",
		"charginghappy_ef03.png",
		"charginghappy_ef03.png",
		"charginghappy_ef04.png",
		"charginghappy_ef01.png",
		"charginghappy_ef01.png",
	};
	
	/**
	 * Five entries that go f01, f02, f03 and back to f01.
	 */
	private static final String[] EYES_BROOM = {
		"witch_eyes_f01.png",
		"witch_eyes_f02.png",
		"witch_eyes_f03.png",
		"witch_eyes_f02.png",
		"witch_eyes_f01.png",
	};
	
	/**
	 * Twelve frames, each used once, in numeric order.
	 */
	private static final String[] EYES_HYPNOSIS = {
		"hypnosis_ef01.png",
		"hypnosis_ef02.png",
		"hypnosis_ef03.png",
		"hypnosis_ef04.png",
		"hypnosis_ef05.png",
		"hypnosis_ef06.png",
		"hypnosis_ef07.png",
		"hypnosis_ef08.png",
		"hypnosis_ef09.png",
		"hypnosis_ef10.png",
		"hypnosis_ef11.png",
		"hypnosis_ef12.png",
	};
	
	/**
	 * Seven entries that go f01 up to f04 and back to f01, so the list begins and ends on the same
	 * image.
	 */
	private static final String[] EYES_SLED = {
		"sled_eyes_f01.png",
		"sled_eyes_f02.png",
		"sled_eyes_f03.png",
		"sled_eyes_f04.png",
		"sled_eyes_f03.png",
		"sled_eyes_f02.png",
		"sled_eyes_f01.png",
	};
	
	/**
	 * Lazy, one-time build. On the first call the field is null, so createSpriteList runs on
	 * EYES_BLINK_WALKING and the result is stored; every later call skips the build and returns
	 * the stored reference. Callers therefore share one list, and changes made through one caller
	 * are seen by all. The null check has no locking, so two threads calling at once could each
	 * build a list. The other list getters below follow this same pattern with their own array and
	 * field.
	 */
	public ArrayList<CCSpriteFrame> getEyesBlinkWalking() {
		if (mEyesWalking == null) {
			mEyesWalking = createSpriteList(EYES_BLINK_WALKING);
		}
		return mEyesWalking;
	}
	
	/**
	 * Not cached: looks up index 0 of EYES_BLINK_WALKING in the shared frame cache on every call.
	 * The other single-frame getters below also call the cache each time and store nothing.
	 */
	public CCSpriteFrame getEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_BLINK_WALKING[0]);
	}
	
	public CCSpriteFrame getHappyEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(HAPPY_EYES_WALKING[0]);
	}
	
	/**
	 * Uses index 0 of the two-entry ANGRY_EYES array, so swapping the two entries changes this
	 * frame too.
	 */
	public CCSpriteFrame getAngryEyesOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(ANGRY_EYES[0]);
	}
	
	/**
	 * Fetches the same image that fills the first slot of getEyesBlinkStanding's list.
	 */
	public CCSpriteFrame getEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(EYES_BLINK_STANDING[0]);
	}
	
	public CCSpriteFrame getHappyEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(HAPPY_EYES_STANDING[0]);
	}
	
	/**
	 * Stores into the inherited mEyesLeftHungry. Despite that field name, the list covers the
	 * whole left-and-right sequence of EYES_HUNGRY.
	 */
	ArrayList<CCSpriteFrame> getEyesHungry() {
		if (mEyesLeftHungry == null) {
			mEyesLeftHungry = createSpriteList(EYES_HUNGRY);
		}
		return mEyesLeftHungry;
	}
	
	ArrayList<CCSpriteFrame> getHappyEyesStanding() {
		if (mHappyEyesStanding == null) {
			mHappyEyesStanding = createSpriteList(HAPPY_EYES_STANDING);
		}
		return mHappyEyesStanding;
	}
	
	ArrayList<CCSpriteFrame> getHappyEyesWalking() {
		if (mHappyEyesWalking == null) {
			mHappyEyesWalking = createSpriteList(HAPPY_EYES_WALKING);
		}
		return mHappyEyesWalking;
	}
	
	ArrayList<CCSpriteFrame> getAngryEyes() {
		if (mAngryEyes == null) {
			mAngryEyes = createSpriteList(ANGRY_EYES);
		}
		return mAngryEyes;
	}
	
	/**
	 * Fetched by literal name rather than through EYES_LOOKING_PARANOID, so renaming the image
	 * means changing both places. The same holds for the right and up getters that follow.
	 */
	CCSpriteFrame getEyesStandingLeft() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef04_left.png");
	}
	
	CCSpriteFrame getEyesStandingRight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef05_right.png");
	}
	
	CCSpriteFrame getEyesStandingUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef06_up.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesThirstyIdle() {
		if (mEyesThirstyIdle == null) {
			mEyesThirstyIdle = createSpriteList(EYES_THIRSTY_IDLE);
		}
		return mEyesThirstyIdle;
	}
	
	ArrayList<CCSpriteFrame> getEyesCameraHappy() {
		if (mEyesCameraHappy == null) {
			mEyesCameraHappy = createSpriteList(EYES_CAMERA_HAPPY);
		}
		return mEyesCameraHappy;
	}
	
	/**
	 * Public, unlike most list getters here. It caches in mEyesStanding, whose index 0 matches
	 * getEyesStandingOpen.
	 */
	public ArrayList<CCSpriteFrame> getEyesBlinkStanding() {
		if (mEyesStanding == null) {
			mEyesStanding = createSpriteList(EYES_BLINK_STANDING);
		}
		return mEyesStanding;
	}
	
	ArrayList<CCSpriteFrame> getEyesChewing() {
		if (mEyesChewing == null) {
			mEyesChewing = createSpriteList(EYES_CHEWING);
		}
		return mEyesChewing;
	}
	
	/**
	 * The four-entry look-around list. Its cached list holds the same frames as the three single
	 * getters above.
	 */
	public ArrayList<CCSpriteFrame> getEyesLookingParanoid() {
		if (mEyesLookParanoid == null) {
			mEyesLookParanoid = createSpriteList(EYES_LOOKING_PARANOID);
		}
		return mEyesLookParanoid;
	}
	
	/**
	 * The same image as the first six slots of EYES_GO_TO_SLEEP.
	 */
	public CCSpriteFrame getEyesLookingTiredOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_ef04_tired1.png");
	}
	
	/**
	 * The same image as the last slot of EYES_GO_TO_SLEEP.
	 */
	public CCSpriteFrame getEyesLookingTiredClosed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_ef05_tired2.png");
	}
	
	public ArrayList<CCSpriteFrame> getEyesCamera() {
		if (mEyesCamera == null) {
			mEyesCamera = createSpriteList(EYES_CAMERA);
		}
		return mEyesCamera;
	}
	
	ArrayList<CCSpriteFrame> getEyesLoving() {
		if (mEyesLoving == null) {
			mEyesLoving = createSpriteList(EYES_LOVING);
		}
		return mEyesLoving;
	}
	
	ArrayList<CCSpriteFrame> getEyesGoToSleep() {
		if (mEyesGoToSleep == null) {
			mEyesGoToSleep = createSpriteList(EYES_GO_TO_SLEEP);
		}
		return mEyesGoToSleep;
	}
	
	ArrayList<CCSpriteFrame> getEyesSleeping() {
		if (mEyesSleeping == null) {
			mEyesSleeping = createSpriteList(EYES_SLEEPING);
		}
		return mEyesSleeping;
	}
	
	/**
	 * Caches the 11-slot angry camera sequence in mEyesCameraAngry.
	 */
	ArrayList<CCSpriteFrame> getEyesCameraAngry() {
		if (mEyesCameraAngry == null) {
			mEyesCameraAngry = createSpriteList(EYES_CAMERA_ANGRY);
		}
		return mEyesCameraAngry;
	}
	
	ArrayList<CCSpriteFrame> getEyesAngryMaeh() {
		if (mEyesAngryMaeh== null) {
			mEyesAngryMaeh = createSpriteList(EYES_ANGRYMAEH);
		}
		return mEyesAngryMaeh;
	}
	
	ArrayList<CCSpriteFrame> getEyesDrinking() {
		if (mEyesDrinking == null) {
			mEyesDrinking = createSpriteList(EYES_DRINKING);
		}
		return mEyesDrinking;
	}
	
	/**
	 * Named for the main eyes of the roll-end pose. It caches ROLL_END_EYES in mRollEndEyes.
	 */
	ArrayList<CCSpriteFrame> getRollEndMainEyes() {
		if (mRollEndEyes == null) {
			mRollEndEyes = createSpriteList(ROLL_END_EYES);
		}
		return mRollEndEyes;
	}
	
	ArrayList<CCSpriteFrame> getEyesEating() {
		if (mEyesEating == null) {
			mEyesEating = createSpriteList(EYES_EATING);
		}
		return mEyesEating;
	}
	
	/**
	 * Fetches a falling-asleep image that appears in none of the arrays above.
	 */
	CCSpriteFrame getEyesToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fallinginsleep_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesFlying() {
		if (mEyesFlying == null) {
			mEyesFlying = createSpriteList(EYES_FLYING);
		}
		return mEyesFlying;
	}
	
	ArrayList<CCSpriteFrame> getEyesHappypointGain() {
		if (mEyesHappypointGain== null) {
			mEyesHappypointGain = createSpriteList(EYES_HAPPYPOINT_GAIN);
		}
		return mEyesHappypointGain;
	}
	
	ArrayList<CCSpriteFrame> getEyesHappyMaeh() {
		if (mEyesHappyMaeh == null) {
			mEyesHappyMaeh = createSpriteList(EYES_HAPPYMAEH);
		}
		return mEyesHappyMaeh;
	}
	
	/**
	 * Supplies the h01 frame that EYES_HAPPYMAEH leaves out. getEyesDancing1 returns this same
	 * image.
	 */
	CCSpriteFrame getEyesHappyMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01_ef.png");
	}
	
	CCSpriteFrame getEyesKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h01_ef.png");
	}
	
	CCSpriteFrame getEyesKissingFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h02_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesLanding() {
		if (mEyesLanding == null) {
			mEyesLanding = createSpriteList(EYES_LANDING);
		}
		return mEyesLanding;
	}
	
	/**
	 * Supplies the h01 frame that EYES_MAEH leaves out.
	 */
	CCSpriteFrame getEyesMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("maeh_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesMaeh() {
		if (mEyesMaeh == null) {
			mEyesMaeh = createSpriteList(EYES_MAEH);
		}
		return mEyesMaeh;
	}
	
	ArrayList<CCSpriteFrame> getEyesOverheated() {
		if (mEyesOverheated == null) {
			mEyesOverheated = createSpriteList(EYES_OVERHEATED);
		}
		return mEyesOverheated;
	}
	
	public CCSpriteFrame getEyesPickedUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pickedup_h01_ef.png");
	}	
	
	public ArrayList<CCSpriteFrame> getEyesPoisonedIdle() {
		if (mEyesPoisonedIdle == null) {
			mEyesPoisonedIdle = createSpriteList(EYES_POISONED_IDLE);
		}
		return mEyesPoisonedIdle;
	}
	
	/**
	 * Fetches the same name as index 0 of EYES_POISONED_IDLE, but through a literal string rather
	 * than the array.
	 */
	public CCSpriteFrame getEyesPoisoned() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("poisened_ef01_open.png");
	}
	
	public CCSpriteFrame getEyesSelected() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("selected_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesShivering() {
		if (mEyesShivering == null) {
			mEyesShivering = createSpriteList(EYES_SHIVERING);
		}
		return mEyesShivering;
	}
	
	CCSpriteFrame getSnapStartEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("snap_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesSneezing() {
		if (mEyesSneezing == null) {
			mEyesSneezing = createSpriteList(EYES_SNEEZING);
		}
		return mEyesSneezing;
	}
	
	ArrayList<CCSpriteFrame> getEyesSniff() {
		if (mEyesSniff == null) {
			mEyesSniff = createSpriteList(EYES_SNIFF);
		}
		return mEyesSniff;
	}
	
	public CCSpriteFrame getTailShotMainEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesTired() {
		if (mEyesTired == null) {
			mEyesTired = createSpriteList(EYES_TIRED);
		}
		return mEyesTired;
	}
	
	/**
	 * Same caching as the others. Both this list and getEyesCoolDrink's list have 18 entries, so
	 * the two can be indexed together.
	 */
	ArrayList<CCSpriteFrame> getHeadFxCoolDrink() {
		if (mHeadFxCoolDrink == null) {
			mHeadFxCoolDrink = createSpriteList(HEADFX_COOL_DRINK);
		}
		return mHeadFxCoolDrink;
	}
	
	ArrayList<CCSpriteFrame> getEyesCoolDrink() {
		if (mEyesCoolDrink == null) {
			mEyesCoolDrink = createSpriteList(EYES_COOL_DRINK);
		}
		return mEyesCoolDrink;
	}
	
	/**
	 * Builds the 14-slot partner of getEyesCoffee's list, so both can be indexed together.
	 */
	ArrayList<CCSpriteFrame> getHeadFxCoffee() {
		if (mHeadFxCoffee == null) {
			mHeadFxCoffee = createSpriteList(HEADFX_COFFEE);
		}
		return mHeadFxCoffee;
	}
	
	ArrayList<CCSpriteFrame> getEyesCoffee() {
		if (mEyesCoffee == null) {
			mEyesCoffee = createSpriteList(EYES_COFFEE);
		}
		return mEyesCoffee;
	}
	
	/**
	 * A single charging frame with no list counterpart, unlike getEyesChargeHappy below, which
	 * returns a 12-slot list.
	 */
	CCSpriteFrame getEyesChargeAngry() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("chargingangry_h01_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesChargeHappy() {
		if (mEyesChargeHappy == null) {
			mEyesChargeHappy = createSpriteList(EYES_CHARGE_HAPPY);
		}
		return mEyesChargeHappy;
	}
	
	/**
	 * Reuses the happy-maeh h01 image rather than a dedicated dancing frame.
	 */
	CCSpriteFrame getEyesDancing1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01_ef.png");
	}
	
	/**
	 * Reuses the third frame of the happy-point gain sequence.
	 */
	CCSpriteFrame getEyesDancing2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gain_h03_ef.png");
	}
	
	ArrayList<CCSpriteFrame> getEyesBroom() {
		if (mEyesBroom == null) {
			mEyesBroom = createSpriteList(EYES_BROOM);
		}
		return mEyesBroom;
	}
	
	ArrayList<CCSpriteFrame> getEyesHypnosis() {
		if (mEyesHypnosis== null) {
			mEyesHypnosis = createSpriteList(EYES_HYPNOSIS);
		}
		return mEyesHypnosis;
	}
	
	/**
	 * Caches the 7-slot sled sequence, which starts and ends on f01.
	 */
	ArrayList<CCSpriteFrame> getEyesSled() {
		if (mEyesSled== null) {
			mEyesSled = createSpriteList(EYES_SLED);
		}
		return mEyesSled;
	}
}
