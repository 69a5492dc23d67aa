/*
 * Supplies the female sheep's eye and head-effect sprite frames by looking up names in cocos2d's
 * shared sprite frame cache. Multi-frame animations come from static name tables at the bottom of
 * the class. On first request, each table is turned into a frame list by the inherited
 * createSpriteList and stored in an inherited field; later calls return that stored list while the
 * field stays non-null. Single-frame getters repeat their cache lookup on every call and store
 * nothing. Many single-frame names also appear as entries in the tables, so a held pose matches a
 * step of the related list.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

/**
 * Cocos2d sprite frames for the female sheep animations.
 */
public class SheepFramesFemale extends SheepFrames {
	
	/** Sets the gender suffix to the female one. **/
	public SheepFramesFemale() {
		// None of the literal frame names in this class contain "_female", so this suffix is not
		// part of any lookup made here.
		mGenderExt = "_female";
	}
	
	/**
	 * The first call builds the three-step open, blink1, blink2 list and keeps it. Every later
	 * caller gets that same list object, not a copy, so changing it would affect all of them.
	 */
	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkWalking() {
		if (mEyesWalking == null) {
			// The static final tables are initialized when the class loads, before any instance
			// exists. So they are ready here even though they are declared after the methods.
			mEyesWalking = createSpriteList(EYES_BLINK_WALKING);
		}
		return mEyesWalking;
	}
	
	/**
	 * This is the same name as entry 0 of EYES_BLINK_WALKING, so the still open-eye frame equals
	 * the first blink step. Nothing is cached: each call goes back to the shared cache.
	 */
	@Override
	public CCSpriteFrame getEyesWalkingOpen() {
		// Lookups depend on the shared cache already holding this name; nothing in this class adds
		// frames to it.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_ef01_open.png");
	}
	
	@Override
	public CCSpriteFrame getHappyEyesWalkingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happywalking_ef01_open.png");
	}
	
	/**
	 * This name is entry 0 of the two-entry ANGRY_EYES table.
	 */
	@Override
	public CCSpriteFrame getAngryEyesOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("angry_ef01_open.png");
	}

	/**
	 * This name is entry 0 of EYES_BLINK_STANDING and also the opening and closing pose of
	 * EYES_COOL_DRINK.
	 */
	@Override
	public CCSpriteFrame getEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef01_open.png");
	}

	/**
	 * This name is entry 0 of HAPPY_EYES_STANDING.
	 */
	@Override
	public CCSpriteFrame getHappyEyesStandingOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happy_ef01_open.png");
	}

	/**
	 * The list is stored in mEyesLeftHungry and built from the 24-entry EYES_HUNGRY table.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesHungry() {
		if (mEyesLeftHungry == null) {
			mEyesLeftHungry = createSpriteList(EYES_HUNGRY);
		}
		return mEyesLeftHungry;
	}

	@Override
	ArrayList<CCSpriteFrame> getHappyEyesStanding() {
		if (mHappyEyesStanding == null){
			mHappyEyesStanding = createSpriteList(HAPPY_EYES_STANDING);
		}
		return mHappyEyesStanding;
	}

	@Override
	ArrayList<CCSpriteFrame> getHappyEyesWalking() {
		if (mHappyEyesWalking == null){
			mHappyEyesWalking = createSpriteList(HAPPY_EYES_WALKING);
		}
		return mHappyEyesWalking;
	}

	@Override
	ArrayList<CCSpriteFrame> getAngryEyes() {
		if (mAngryEyes == null){
			mAngryEyes = createSpriteList(ANGRY_EYES);
		}
		return mAngryEyes;
	}
	
	/**
	 * This getter and the next two return the three names that EYES_LOOKING_PARANOID cycles
	 * through, so a held look and the paranoid list show the same frames.
	 */
	@Override
	CCSpriteFrame getEyesStandingLeft() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef04_left.png");
	}

	@Override
	CCSpriteFrame getEyesStandingRight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef05_right.png");
	}
	
	@Override
	CCSpriteFrame getEyesStandingUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_ef06_up.png");
	}

	/**
	 * The thirsty list is 12 entries long, two blinks separated by open frames, and is built only
	 * once.
	 */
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

	/**
	 * The standing blink list is cached the same way as the walking one but in its own field, so
	 * the two never share a list.
	 */
	@Override
	public ArrayList<CCSpriteFrame> getEyesBlinkStanding() {
		if (mEyesStanding == null) {
			mEyesStanding = createSpriteList(EYES_BLINK_STANDING);
			 
		}
		return mEyesStanding;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesChewing() {
		if (mEyesChewing == null) {
			mEyesChewing = createSpriteList(EYES_CHEWING);
		}
		return mEyesChewing;
	}

	@Override
	public ArrayList<CCSpriteFrame> getEyesLookingParanoid() {
		if (mEyesLookParanoid == null) {
			mEyesLookParanoid = createSpriteList(EYES_LOOKING_PARANOID);
		}
		return mEyesLookParanoid;
	}

	/**
	 * This is tired1, which fills the first six of the seven EYES_GO_TO_SLEEP entries.
	 */
	@Override
	public CCSpriteFrame getEyesLookingTiredOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_ef04_tired1.png");
	}

	/**
	 * This is tired2, the last EYES_GO_TO_SLEEP entry.
	 */
	@Override
	public CCSpriteFrame getEyesLookingTiredClosed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("walking_ef05_tired2.png");
	}
	
	@Override
	public ArrayList<CCSpriteFrame> getEyesCamera() {
		if (mEyesCamera == null) {
			mEyesCamera = createSpriteList(EYES_CAMERA);
		}
		return mEyesCamera;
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
	ArrayList<CCSpriteFrame> getEyesSleeping() {
		if (mEyesSleeping == null) {
			mEyesSleeping = createSpriteList(EYES_SLEEPING);
		}
		return mEyesSleeping;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesCameraAngry() {
		if (mEyesCameraAngry == null) {
			mEyesCameraAngry = createSpriteList(EYES_CAMERA_ANGRY);
		}
		return mEyesCameraAngry;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesAngryMaeh() {
		if (mEyesAngryMaeh == null) {
			mEyesAngryMaeh = createSpriteList(EYES_ANGRYMAEH);
		}
		return mEyesAngryMaeh;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesDrinking() {
		if (mEyesDrinking == null) {
			mEyesDrinking = createSpriteList(EYES_DRINKING);
		}
		return mEyesDrinking;
	}

	@Override
	ArrayList<CCSpriteFrame> getRollEndMainEyes() {
		if (mRollEndEyes == null) {
			mRollEndEyes = createSpriteList(ROLL_END_EYES);
		}
		return mRollEndEyes;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesEating() {
		if (mEyesEating == null) {
			mEyesEating = createSpriteList(EYES_EATING);
		}
		return mEyesEating;
	}

	/**
	 * A single held frame, read from the cache on every call.
	 */
	@Override
	CCSpriteFrame getEyesToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fallinginsleep_h01_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesFlying() {
		if (mEyesFlying == null) {
			mEyesFlying = createSpriteList(EYES_FLYING);
		}
		return mEyesFlying;
	}
	
	@Override
	ArrayList<CCSpriteFrame> getEyesHappypointGain() {
		if (mEyesHappypointGain == null) {
			mEyesHappypointGain = createSpriteList(EYES_HAPPYPOINT_GAIN);
		}
		return mEyesHappypointGain;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesHappyMaeh() {
		if (mEyesHappyMaeh == null) {
			mEyesHappyMaeh = createSpriteList(EYES_HAPPYMAEH);
		}
		return mEyesHappyMaeh;
	}

	/**
	 * EYES_HAPPYMAEH starts at h02, so this h01 frame is reached only through this getter and
	 * getEyesDancing1.
	 */
	@Override
	CCSpriteFrame getEyesHappyMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01_ef.png");
	}

	@Override
	CCSpriteFrame getEyesKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h01_ef.png");
	}

	@Override
	CCSpriteFrame getEyesKissingFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h02_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesLanding() {
		if (mEyesLanding == null) {
			mEyesLanding = createSpriteList(EYES_LANDING);
		}
		return mEyesLanding;
	}

	/**
	 * In the same way, maeh_h01 is not in EYES_MAEH, which holds only h02 and h03.
	 */
	@Override
	CCSpriteFrame getEyesMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("maeh_h01_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesMaeh() {
		if (mEyesMaeh == null) {
			mEyesMaeh = createSpriteList(EYES_MAEH);
		}
		return mEyesMaeh;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesOverheated() {
		if (mEyesOverheated == null) {
			mEyesOverheated = createSpriteList(EYES_OVERHEATED);
		}
		return mEyesOverheated;
	}
	
	@Override
	public CCSpriteFrame getEyesPickedUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pickedup_h01_ef.png");
	}
	
	/**
	 * The poisoned idle list is the longest eye table here at 25 entries, so it is built once and
	 * then reused.
	 */
	@Override
	public ArrayList<CCSpriteFrame> getEyesPoisonedIdle() {
		if (mEyesPoisonedIdle == null) {
			mEyesPoisonedIdle = createSpriteList(EYES_POISONED_IDLE);
		}
		return mEyesPoisonedIdle;
	}
	
	/**
	 * This is the open frame that fills most of EYES_POISONED_IDLE.
	 */
	@Override
	public CCSpriteFrame getEyesPoisoned() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("poisened_ef01_open.png");
	}
	
	@Override
	public CCSpriteFrame getEyesSelected() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("selected_h01_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesShivering() {
		if (mEyesShivering == null) {
			mEyesShivering = createSpriteList(EYES_SHIVERING);
		}
		return mEyesShivering;
	}

	@Override
	CCSpriteFrame getSnapStartEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("snap_h01_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesSneezing() {
		if (mEyesSneezing == null) {
			mEyesSneezing = createSpriteList(EYES_SNEEZING);
		}
		return mEyesSneezing;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesSniff() {
		if (mEyesSniff == null) {
			mEyesSniff = createSpriteList(EYES_SNIFF);
		}
		return mEyesSniff;
	}

	@Override
	public CCSpriteFrame getTailShotMainEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot_h01_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesTired() {
		if (mEyesTired == null) {
			mEyesTired = createSpriteList(EYES_TIRED);
		}
		return mEyesTired;
	}

	/**
	 * The list is built from HEADFX_COOL_DRINK, a separate table from the cool-drink eye table,
	 * and is cached in its own field.
	 */
	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoolDrink() {
		if (mHeadFxCoolDrink == null) {
			mHeadFxCoolDrink = createSpriteList(HEADFX_COOL_DRINK);
		}
		
		return mHeadFxCoolDrink;
	}

	/**
	 * The eye list for the cool drink, 18 entries long.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesCoolDrink() {
		if (mEyesCoolDrink == null) {
			mEyesCoolDrink = createSpriteList(EYES_COOL_DRINK);
		}
		return mEyesCoolDrink;
	}

	@Override
	ArrayList<CCSpriteFrame> getHeadFxCoffee() {
		if(mHeadFxCoffee == null){
			mHeadFxCoffee = createSpriteList(HEADFX_COFFEE);
		}
		return mHeadFxCoffee;
	}

	/**
	 * The eye list for coffee, 14 entries long, cached in mEyesCoffee apart from the head-effect
	 * list.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesCoffee() {
		if(mEyesCoffee == null){
			mEyesCoffee = createSpriteList(EYES_COFFEE);
		}
		
		return mEyesCoffee;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesJump() {
		if (mEyesJump == null) {
			mEyesJump = createSpriteList(EYES_JUMP);
		}
		return mEyesJump;
	}
	
	/**
	 * This reuses the happymaeh_h01 name that getEyesHappyMaehFirst returns, so both calls yield
	 * whatever frame the cache holds for that name.
	 */
	@Override
	CCSpriteFrame getEyesDancing1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01_ef.png");
	}

	/**
	 * This reuses gain_h03, the third entry of EYES_HAPPYPOINT_GAIN.
	 */
	@Override
	CCSpriteFrame getEyesDancing2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gain_h03_ef.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesBroom() {
		if (mEyesBroom == null) {
			mEyesBroom = createSpriteList(EYES_BROOM);
		}
		
		return mEyesBroom;
	}

	@Override
	ArrayList<CCSpriteFrame> getEyesHypnosis() {
		if (mEyesHypnosis == null) {
			mEyesHypnosis = createSpriteList(EYES_HYPNOSIS);
		}
		
		return mEyesHypnosis;
	}

	/**
	 * The sled list is built once from the seven-entry EYES_SLED table.
	 */
	@Override
	ArrayList<CCSpriteFrame> getEyesSled() {
		if (mEyesSled == null) {
			mEyesSled = createSpriteList(EYES_SLED);
		}
		
		return mEyesSled;
	}
	
	/**
	 * Tables of frame names in list order. A name listed several times fills each of those
	 * positions, so repeats lengthen that pose inside the list. A trailing comma adds no entry.
	 */
	private static final String[] EYES_BLINK_WALKING = {
			"walking_ef01_open.png",
			"walking_ef02_blinking1.png",			
			"walking_ef03_blinking2.png"
	};
	
	/**
	 * There are 24 entries: normal, right1, then right2 eight times, right1, normal six times,
	 * left1, left2 four times, left1, normal. The eyes therefore hold right for twice as many
	 * steps as left (8 against 4).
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
			"hungry_ef01_normal.png"
	};
	
	/**
	 * Same open, blink1, blink2 layout as the walking and standing blink tables.
	 */
	private static final String[] HAPPY_EYES_STANDING = {
			"happy_ef01_open.png",
			"happy_ef02_blinking1.png",
			"happy_ef03_blinking2.png"
	};
	
	private static final String[] HAPPY_EYES_WALKING = {
			"happywalking_ef01_open.png",
			"happywalking_ef02_blinking1.png",			
			"happywalking_ef03_blinking2.png"
	};
	
	/**
	 * Only two entries, open and blink1, with no blink2 step.
	 */
	private static final String[] ANGRY_EYES = {
			"angry_ef01_open.png", 
			"angry_ef02_blinking1.png"
	};

	/**
	 * There are 12 entries: open, blink1, blink2, blink1, open four times, then the same blink run
	 * and a closing open.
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
	 * There are 23 entries, open except for blink runs at 1-based positions 4 to 6, 12 to 14 and
	 * 16 to 18; positions 19 to 23 are open.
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
	
	private static final String[] EYES_BLINK_STANDING ={
		"standing_ef01_open.png",
		"standing_ef02_blinking1.png",
		"standing_ef03_blinking2.png"
	};
	
	/**
	 * The h03, h04, h05 triple twice, which is the same triple that ends EYES_EATING.
	 */
	private static final String[] EYES_CHEWING = {
			"eating_h03_ef.png",
			"eating_h04_ef.png",
			"eating_h05_ef.png",
			"eating_h03_ef.png",
			"eating_h04_ef.png",
			"eating_h05_ef.png"
	};
	
	/**
	 * Four entries visiting left, right, left, up; left appears twice.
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
		"camera_ef03_blinking2.png"
	};
	
	/**
	 * There are 8 entries going from open through blink4 and back down to blink1. Open is not
	 * repeated at the end, so entry 8 is one step from entry 1 in the sequence.
	 */
	private static final String[] EYES_LOVING ={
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
	 * tired1 six times, then tired2 once.
	 */
	private static final String[] EYES_GO_TO_SLEEP = {
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef04_tired1.png",
		"walking_ef05_tired2.png"
	};
	
	/**
	 * Seven distinct frames, h01 to h07, each used once.
	 */
	private static final String[] EYES_SLEEPING = {
			"sleep_h01_ef.png",
			"sleep_h02_ef.png",
			"sleep_h03_ef.png",
			"sleep_h04_ef.png",
			"sleep_h05_ef.png",
			"sleep_h06_ef.png",
			"sleep_h07_ef.png"
	};
	
	/**
	 * There are 11 entries: h01, h02, h03 four times, h01 twice, h02 twice, h01.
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
	
	/**
	 * Two-frame pair; the trailing comma leaves the length at 2.
	 */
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
	 * Six frames, ef01 to ef06, in order.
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
	 * There are 12 entries: h01, h02 twice, then h03, h04, h05 three times.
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
	 * There are 7 entries: h01 to h05 in order, then h01 twice.
	 */
	private static final String[] EYES_HAPPYPOINT_GAIN ={
			"gain_h01_ef.png",
			"gain_h02_ef.png",
			"gain_h03_ef.png",
			"gain_h04_ef.png",
			"gain_h05_ef.png",
			"gain_h01_ef.png",
			"gain_h01_ef.png",
	};
	
	/**
	 * Starts at h02; h01 is served alone by getEyesHappyMaehFirst.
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
	 * Starts at h02; h01 is served alone by getEyesMaehFirst.
	 */
	private static final String[] EYES_MAEH = {
			"maeh_h02_ef.png",
			"maeh_h03_ef.png",
	};
	
	private static final String[] EYES_OVERHEATED = {
			"overheated_ef01.png",
			"overheated_ef02.png"
	};

	/**
	 * There are 25 entries: five opens, blink1-blink2-blink1, three opens, the blink run again,
	 * two opens, poisened02_ef.png, a third blink run, then five opens.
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

	/**
	 * Two-frame pair.
	 */
	private static final String[] EYES_SHIVERING = {
			"shivering01_ef.png",
			"shivering02_ef.png",
	};
	
	/**
	 * There are 15 entries: sneeze02 twice, sneeze03, two standing blink1 frames, then sneeze04
	 * and sneeze05 alternating five times.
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
	
	/**
	 * Two-frame pair.
	 */
	private static final String[] EYES_SNIFF = {
			"sniff_h01_ef.png",
			"sniff_h02_ef.png",
	};
	
	/**
	 * There are 10 entries: h01 twice, h02, h03 twice, h04, h03 twice, h04, h02.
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
	 * There are 18 entries: two standing opens, cooldrinking_h01 and h02 alternating seven times
	 * at positions 3 to 16, then two standing opens.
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
			"standing_ef01_open.png"
	};

	/**
	 * Also 18 entries, with the _ef h01/h02 alternation at the same positions 3 to 16 as
	 * EYES_COOL_DRINK. item1_cooldrink01 comes first and item1_cooldrink08 last, each twice.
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
			"item1_cooldrink08.png"
	};

	/**
	 * There are 14 entries: standing blink1 twice, coffeedrinking h01 to h04 twice, h01, h02, then
	 * standing open twice.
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
			"standing_ef01_open.png"
	};

	/**
	 * Also 14 entries, matching the EYES_COFFEE layout with _ef names in positions 3 to 12 and
	 * item1_coffee01 and item1_coffee06 bookends.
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
			"item1_coffee06.png"
	};
	
	/**
	 * Three frames, h01 to h03.
	 */
	private static final String[] EYES_JUMP =  {
			"jump_h01_ef.png",
			"jump_h02_ef.png",
			"jump_h03_ef.png",
	};
	
	/**
	 * Five entries going f01, f02, f03 and back to f01.
	 */
	private static final String[] EYES_BROOM = {
			"witch_eyes_f01.png",
			"witch_eyes_f02.png",
			"witch_eyes_f03.png",
			"witch_eyes_f02.png",
			"witch_eyes_f01.png"
	};
	
	/**
	 * Twelve distinct frames, ef01 to ef12, each once.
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
			"hypnosis_ef12.png"
	};
	
	/**
	 * Seven entries going f01 up to f04 and back down to f01.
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
}
