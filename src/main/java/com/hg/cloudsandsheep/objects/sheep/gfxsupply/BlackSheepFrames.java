/*
 * Maps each pose of the black sheep, dry or drenched, to sprite frames held in the shared
 * CCSpriteFrameCache. Each pose sequence is a fixed array of frame names. The overriding getters
 * turn an array into a frame list through the inherited createSpriteList, and for most poses they
 * keep the first result in an inherited field so later calls return that same list. Single-frame
 * poses skip the lists and look their name up in the cache on every call. Every name must already
 * be in the shared cache before a getter runs, because nothing here loads a sheet.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

/**
 * Supplies black-sheep frame names to the getters declared by SheepFrames. The mXxx fields
 * assigned below are not declared here, so they are inherited.
 */
public abstract class BlackSheepFrames extends SheepFrames {

	/**
	 * Two breath02 slots followed by thirteen standing01 slots, fifteen in all. Each entry is one
	 * slot in the order handed to createSpriteList, so a repeated name keeps that image for more
	 * slots.
	 */
	private static final String[] BODY_SNEEZING = {
		"black_breath02.png",
		"black_breath02.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
	};

	/**
	 * Matches BODY_SNEEZING slot for slot, fifteen in all, using the drenched breath and standing
	 * images.
	 */
	private static final String[] BODY_SNEEZING_DRENCHED = {
		"black_breathdrenched02.png",
		"black_breathdrenched02.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
	};

	/**
	 * Four distinct walking images in order, with no repeats.
	 */
	private static final String[] BODY_WALKING = {
		"black_walking01.png",
		"black_walking02.png",
		"black_walking03.png",
		"black_walking04.png",
	};

	/**
	 * Fourteen slots: standing, a swing left from left1 through left3 and back to left1, standing
	 * again, then the same swing right from right1 through right3 and back to right1.
	 */
	private static final String[] BODY_GO_TO_SLEEP_START = {
		"black_standing01.png",
		"black_gotosleep01_left1.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep01_left1.png",
		"black_standing01.png",
		"black_gotosleep04_right1.png",
		"black_gotosleep05_right2.png",
		"black_gotosleep06_right3.png",
		"black_gotosleep06_right3.png",
		"black_gotosleep05_right2.png",
		"black_gotosleep04_right1.png",
	};

	/**
	 * A seven-slot shortened swing: it goes left to left3, back to left2, then ends on right1
	 * instead of returning through left1.
	 */
	private static final String[] BODY_GO_TO_SLEEP_LAST = {
		"black_standing01.png",
		"black_gotosleep01_left1.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep04_right1.png",
	};

	/**
	 * Drenched copy of BODY_GO_TO_SLEEP_START, slot for slot, which opens and pauses halfway on
	 * standingdrenched01.
	 */
	private static final String[] BODY_GO_TO_SLEEP_DRENCHED_START = {
		"black_standingdrenched01.png",
		"black_gotosleep01_left1_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep01_left1_drenched.png",
		"black_standingdrenched01.png",
		"black_gotosleep04_right1_drenched.png",
		"black_gotosleep05_right2_drenched.png",
		"black_gotosleep06_right3_drenched.png",
		"black_gotosleep06_right3_drenched.png",
		"black_gotosleep05_right2_drenched.png",
		"black_gotosleep04_right1_drenched.png",
	};

	/**
	 * Drenched copy of BODY_GO_TO_SLEEP_LAST, likewise ending on right1_drenched.
	 */
	private static final String[] BODY_GO_TO_SLEEP_DRENCHED_LAST = {
		"black_standingdrenched01.png",
		"black_gotosleep01_left1_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep04_right1_drenched.png",
	};

	/**
	 * A two-slot loop that alternates standing01 with breath01. BODY_OVERHEATED differs only by
	 * using breath02.
	 */
	private static final String[] BODY_SHIVERING = {
		"black_standing01.png",
		"black_breath01.png",
	};

	/**
	 * Pairs standing01 with breath02, the same image that opens BODY_SNEEZING.
	 */
	private static final String[] BODY_OVERHEATED = {
		"black_standing01.png",
		"black_breath02.png",
	};

	/**
	 * Seven slots: 01, 02, then 03 held for two slots, back down through 02 to 01, and 04 as the
	 * last slot.
	 */
	private static final String[] BODY_SLEEPING = {
		"black_sleepdefault01.png",
		"black_sleepdefault02.png",
		"black_sleepdefault03.png",
		"black_sleepdefault03.png",
		"black_sleepdefault02.png",
		"black_sleepdefault01.png",
		"black_sleepdefault04.png",
	};

	/**
	 * Six slots, with goingtodie01 doubled at the start and then 02 to 05 once each.
	 */
	private static final String[] BODY_DYING = {
		"black_goingtodie01.png",
		"black_goingtodie01.png",
		"black_goingtodie02.png",
		"black_goingtodie03.png",
		"black_goingtodie04.png",
		"black_goingtodie05.png",
	};

	/**
	 * Drenched match of BODY_DYING, also six slots with the first image doubled.
	 */
	private static final String[] BODY_DYING_DRENCHED = {
		"black_goingtodie01_drenched.png",
		"black_goingtodie01_drenched.png",
		"black_goingtodie02_drenched.png",
		"black_goingtodie03_drenched.png",
		"black_goingtodie04_drenched.png",
		"black_goingtodie05_drenched.png",
	};

	/**
	 * Seven slots: gain01 to gain04, gain04 held twice, then gain01 twice. The drenched
	 * counterpart BODY_DRENCHED_HAPPYPOINT_GAIN has ten slots, so the two versions do not run the
	 * same length.
	 */
	private static final String[] BODY_HAPPYPOINT_GAIN = {
		"black_gain01.png",
		"black_gain02.png",
		"black_gain03.png",
		"black_gain04.png",
		"black_gain04.png",
		"black_gain01.png",
		"black_gain01.png",
	};

	private static final String[] BODY_PICKED_UP = {
		"black_pickedup01.png",
		"black_pickedup02.png",
	};

	private static final String[] BODY_FLYING = {
		"black_flying01.png",
		"black_flying02.png",
	};

	/**
	 * Three landing images. BODY_DRENCHED_LANDING has four, ending on landing04_drenched, so the
	 * wet landing runs one slot longer.
	 */
	private static final String[] BODY_LANDING = {
		"black_landing01.png",
		"black_landing02.png",
		"black_landing03.png",
	};

	/**
	 * Served by getRollFrames and stored in mWholeRoll, so the method name does not match this
	 * constant.
	 */
	private static final String[] WHOLE_ROLL = {
		"black_roll01.png",
		"black_roll02.png",
		"black_roll03.png",
	};

	/**
	 * An eight-slot idle loop: standing01 for three slots, breath01, breath02 for three slots,
	 * then breath01. It rests longest on standing01 and breath02.
	 */
	private static final String[] BODY_BREATHING = {
		"black_standing01.png",
		"black_standing01.png",
		"black_standing01.png",
		"black_breath01.png",
		"black_breath02.png",
		"black_breath02.png",
		"black_breath02.png",
		"black_breath01.png",
	};

	/**
	 * Three roll-end images. The middle one, rollend02, is also what getRollEndMain returns as a
	 * single frame.
	 */
	private static final String[] ROLL_END = {
		"black_rollend01.png",
		"black_rollend02.png",
		"black_rollend03.png",
	};

	/**
	 * Starts at snap02 because snap01 is supplied separately by getSnapStart.
	 */
	private static final String[] SNAP = {
		"black_snap02.png",
		"black_snap03.png",
		"black_snap04.png",
	};

	/**
	 * Drenched snap sequence, which likewise starts at 02, with snap01_drenched supplied by
	 * getDrenchedSnapStart.
	 */
	private static final String[] SNAP_DRENCHED = {
		"black_snap02_drenched.png",
		"black_snap03_drenched.png",
		"black_snap04_drenched.png",
	};

	/**
	 * Same 01, 02, 03, 03, 02, 01, 04 pattern as BODY_SLEEPING, using the drenched images.
	 */
	private static final String[] BODY_DRENCHED_SLEEPING = {
		"black_sleepdrenched01.png",
		"black_sleepdrenched02.png",
		"black_sleepdrenched03.png",
		"black_sleepdrenched03.png",
		"black_sleepdrenched02.png",
		"black_sleepdrenched01.png",
		"black_sleepdrenched04.png",
	};

	private static final String[] BODY_DRENCHED_WALK = {
		"black_walkingdrenched01.png",
		"black_walkingdrenched02.png",
		"black_walkingdrenched03.png",
		"black_walkingdrenched04.png",
	};

	/**
	 * Same eight-slot pattern as BODY_BREATHING, using standingdrenched01 and the breathdrenched
	 * images.
	 */
	private static final String[] BODY_DRENCHED_BREATH = {
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_standingdrenched01.png",
		"black_breathdrenched01.png",
		"black_breathdrenched02.png",
		"black_breathdrenched02.png",
		"black_breathdrenched02.png",
		"black_breathdrenched01.png",
	};

	private static final String[] BODY_DRENCHED_FLYING = {
		"black_flying01_drenched.png",
		"black_flying02_drenched.png",
	};

	/**
	 * Ten slots: gain01 to gain06, gain06 twice, gain05, then gain01 twice.
	 */
	private static final String[] BODY_DRENCHED_HAPPYPOINT_GAIN = {
		"black_gain01_drenched.png",
		"black_gain02_drenched.png",
		"black_gain03_drenched.png",
		"black_gain04_drenched.png",
		"black_gain05_drenched.png",
		"black_gain06_drenched.png",
		"black_gain06_drenched.png",
		"black_gain05_drenched.png",
		"black_gain01_drenched.png",
		"black_gain01_drenched.png",
	};

	private static final String[] BODY_DRENCHED_LANDING = {
		"black_landing01_drenched.png",
		"black_landing02_drenched.png",
		"black_landing03_drenched.png",
		"black_landing04_drenched.png",
	};

	private static final String[] BODY_DRENCHED_PICKED_UP = {
		"black_pickedup01_drenched.png",
		"black_pickedup02_drenched.png",
	};

	/**
	 * getDrenchedRollEndMain reads index 1 of this array instead of repeating the file name, so
	 * reordering these entries changes that single frame too.
	 */
	private static final String[] DRENCHED_ROLL_END = {
		"black_rollend01_drenched.png",
		"black_rollend02_drenched.png",
		"black_rollend03_drenched.png",
	};
	
	/**
	 * Four charging body frames. The matching head frame comes from getHeadChargeAngry.
	 */
	private static final String[] BODY_CHARGE_ANGRY = {
		"black_chargingangry01.png",
		"black_chargingangry02.png",
		"black_chargingangry03.png",
		"black_chargingangry04.png",
	};
	
	private static final String[] BODY_CHARGE_HAPPY = {
		"black_charginghappy01.png",
		"black_charginghappy02.png",
		"black_charginghappy03.png",
		"black_charginghappy04.png",
	};
	
	private static final String[] BODY_BALLOON = {
		"black_balloons01.png",
		"black_balloons02.png",
	};
	
	/**
	 * Here the number follows _drenched, while most drenched names here put _drenched after the
	 * number. Cache lookups match the full string, so the placement matters.
	 */
	private static final String[] BODY_BALLOON_DRENCHED = {
		"black_balloons_drenched01.png",
		"black_balloons_drenched02.png",
	};
	
	private static final String[] BODY_JUMP = {
		"black_jump01.png",
		"black_jump02.png",
		"black_jump03.png",
	};
	
	private static final String[] BODY_JUMP_DRENCHED = {
		"black_jumpdrenched01.png",
		"black_jumpdrenched02.png",
		"black_jumpdrenched03.png",
	};
	
	/**
	 * Twelve slots: BODY_GO_TO_SLEEP_START without its two standing01 slots, so the left and right
	 * swings run back to back.
	 */
	private static final String[] BODY_DANCING = {
		"black_gotosleep01_left1.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep03_left3.png",
		"black_gotosleep02_left2.png",
		"black_gotosleep01_left1.png",
		"black_gotosleep04_right1.png",
		"black_gotosleep05_right2.png",
		"black_gotosleep06_right3.png",
		"black_gotosleep06_right3.png",
		"black_gotosleep05_right2.png",
		"black_gotosleep04_right1.png",
	};
	
	private static final String[] BODY_DANCING_DRENCHED = {
		"black_gotosleep01_left1_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep03_left3_drenched.png",
		"black_gotosleep02_left2_drenched.png",
		"black_gotosleep01_left1_drenched.png",
		"black_gotosleep04_right1_drenched.png",
		"black_gotosleep05_right2_drenched.png",
		"black_gotosleep06_right3_drenched.png",
		"black_gotosleep06_right3_drenched.png",
		"black_gotosleep05_right2_drenched.png",
		"black_gotosleep04_right1_drenched.png",
	};
	
	/**
	 * Twelve slots that all hold landing01, one still image spread over twelve slots.
	 */
	private static final String[] BODY_HOT_WATER_BOTTLE = {
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
		"black_landing01.png",
	};
	
	/**
	 * Drenched match of BODY_HOT_WATER_BOTTLE: twelve copies of landing01_drenched.
	 */
	private static final String[] BODY_HOT_WATER_BOTTLE_DRENCHED = {
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
		"black_landing01_drenched.png",
	};
	
	/**
	 * On the first call this builds the list from BODY_SNEEZING and stores it in mBodySneezing.
	 * Every later call returns that same stored list, so any change a caller makes to it is seen
	 * by all callers.
	 */
	@Override
	ArrayList<CCSpriteFrame> getBodySneezing() {
		if (mBodySneezing == null) {
			mBodySneezing = createSpriteList(BODY_SNEEZING);
		}
		return mBodySneezing;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodySneezingDrenched() {
		if (mBodySneezingDrenched == null) {
			mBodySneezingDrenched = createSpriteList(BODY_SNEEZING_DRENCHED);
		}
		return mBodySneezingDrenched;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyWalking() {
		if (mBodyWalking == null) {
			mBodyWalking = createSpriteList(BODY_WALKING);
		}
		return mBodyWalking;
	}

	/**
	 * The kissing pose uses two single frames, kissing01 for the back and kissing02 for the front.
	 * Each is fetched from the cache on every call, with no stored copy.
	 */
	@Override
	CCSpriteFrame getBodyKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_kissing01.png");
	}

	@Override
	CCSpriteFrame getBodyKissingFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_kissing02.png");
	}

	@Override
	CCSpriteFrame getBodyKissingBackDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_kissing01_drenched.png");
	}

	@Override
	CCSpriteFrame getBodyKissingFrontDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_kissing02_drenched.png");
	}

	/**
	 * The method says First while the constant and field say Start, but they name the same
	 * sequence. Its partner getBodyGoToSleepSnd serves the LAST array.
	 */
	@Override
	ArrayList<CCSpriteFrame> getBodyGoToSleepFirst() {
		if (mBodyGoToSleepStart == null) {
			mBodyGoToSleepStart = createSpriteList(BODY_GO_TO_SLEEP_START);
		}
		return mBodyGoToSleepStart;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyGoToSleepSnd() {
		if (mBodyGoToSleepLast == null) {
			mBodyGoToSleepLast = createSpriteList(BODY_GO_TO_SLEEP_LAST);
		}
		return mBodyGoToSleepLast;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyGoToSleepFirstDrenched() {
		if (mBodyGoToSleepStartDrenched == null) {
			mBodyGoToSleepStartDrenched = createSpriteList(BODY_GO_TO_SLEEP_DRENCHED_START);
		}
		return mBodyGoToSleepStartDrenched;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyGoToSleepSndDrenched() {
		if (mBodyGoToSleepLastDrenched == null) {
			mBodyGoToSleepLastDrenched = createSpriteList(BODY_GO_TO_SLEEP_DRENCHED_LAST);
		}
		return mBodyGoToSleepLastDrenched;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyShivering() {
		if (mBodyShivering == null) {
			mBodyShivering = createSpriteList(BODY_SHIVERING);
		}
		return mBodyShivering;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyOverheated() {
		if (mBodyOverheated == null) {
			mBodyOverheated = createSpriteList(BODY_OVERHEATED);
		}
		return mBodyOverheated;
	}

	/**
	 * Fetches the single frame fallinginsleep01 on each call. The drenched version below adds the
	 * _drenched suffix to the same name.
	 */
	@Override
	CCSpriteFrame getBodyToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_fallinginsleep01.png");
	}

	@Override
	CCSpriteFrame getBodyToSleepDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_fallinginsleep01_drenched.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getBodySleeping() {
		if (mBodySleeping == null) {
			mBodySleeping = createSpriteList(BODY_SLEEPING);
		}
		return mBodySleeping;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDying() {
		if (mBodyDying == null) {
			mBodyDying = createSpriteList(BODY_DYING);
		}
		return mBodyDying;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDyingDrenched() {
		if (mBodyDyingDrenched == null) {
			mBodyDyingDrenched = createSpriteList(BODY_DYING_DRENCHED);
		}
		return mBodyDyingDrenched;
	}

	/**
	 * Public, unlike most getters here, so it can be called from outside the package.
	 */
	@Override
	public CCSpriteFrame getTailWalking() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tail01_normal.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyHappypointGain() {
		if (mBodyHappypointGain == null) {
			mBodyHappypointGain = createSpriteList(BODY_HAPPYPOINT_GAIN);
		}
		return mBodyHappypointGain;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyPickedUp() {
		if (mBodyPickedUp == null) {
			mBodyPickedUp = createSpriteList(BODY_PICKED_UP);
		}
		return mBodyPickedUp;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyFlying() {
		if (mBodyFlying == null) {
			mBodyFlying = createSpriteList(BODY_FLYING);
		}
		return mBodyFlying;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyLanding() {
		if (mBodyLanding == null) {
			mBodyLanding = createSpriteList(BODY_LANDING);
		}
		return mBodyLanding;
	}

	/**
	 * standing01 also appears inside BODY_BREATHING, BODY_SHIVERING and the sleep sequences.
	 * Renaming it here alone leaves those arrays pointing at the old name.
	 */
	@Override
	public CCSpriteFrame getBodyIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_standing01.png");
	}

	@Override
	CCSpriteFrame getBodyHungryIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_standinghungry01.png");
	}

	@Override
	public CCSpriteFrame getTailShotMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tailshot01b.png");
	}

	@Override
	public CCSpriteFrame getTailShotMainRear() {
		return CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("black_tailshot01a.png");
	}

	/**
	 * Builds a new CGPoint from two fixed float values on each call, so callers never share one
	 * point object.
	 */
	@Override
	public CGGeometry.CGPoint getTailShotMainRearAnchor() {
		return CGGeometry.CGPointMake((float) (0.58), (float) (0.3722222222));
	}

	@Override
	public CCSpriteFrame getTailShotStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tailshot02.png");
	}

	/**
	 * Stores into mWholeRoll, the field named after the WHOLE_ROLL array rather than after this
	 * method.
	 */
	@Override
	ArrayList<CCSpriteFrame> getRollFrames() {
		if (mWholeRoll == null) {
			mWholeRoll = createSpriteList(WHOLE_ROLL);
		}
		return mWholeRoll;
	}

	@Override
	public ArrayList<CCSpriteFrame> getBodyBreathing() {
		if (mBodyBreath == null) {
			mBodyBreath = createSpriteList(BODY_BREATHING);
		}
		return mBodyBreath;
	}

	@Override
	ArrayList<CCSpriteFrame> getRollEndStart() {
		if (mRollEnd == null) {
			mRollEnd = createSpriteList(ROLL_END);
		}
		return mRollEnd;
	}

	/**
	 * Fetches rollend02 by its literal name, the same string as ROLL_END index 1. If that frame is
	 * renamed, both places must change.
	 */
	@Override
	CCSpriteFrame getRollEndMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_rollend02.png");
	}

	@Override
	CCSpriteFrame getSnapStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_snap01.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getSnap() {
		if (mSnap == null) {
			mSnap = createSpriteList(SNAP);
		}
		return mSnap;
	}

	@Override
	ArrayList<CCSpriteFrame> getSnapDrenched() {
		if (mSnapDrenched == null) {
			mSnapDrenched = createSpriteList(SNAP_DRENCHED);
		}
		return mSnapDrenched;
	}

	/**
	 * This getter and the list getters after it, up to getBodyChargeHappy, keep no field. They
	 * call createSpriteList on every call.
	 */
	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedSleep() {
		return createSpriteList(BODY_DRENCHED_SLEEPING);
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedWalk() {
		return createSpriteList(BODY_DRENCHED_WALK);
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedBreath() {
		return createSpriteList(BODY_DRENCHED_BREATH);
	}

	@Override
	CCSpriteFrame getBodyDrenchedStanding() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_standingdrenched01.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedFlying() {
		return createSpriteList(BODY_DRENCHED_FLYING);
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedHappypointGain() {
		return createSpriteList(BODY_DRENCHED_HAPPYPOINT_GAIN);
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedLanding() {
		return createSpriteList(BODY_DRENCHED_LANDING);
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDrenchedPickedUp() {
		return createSpriteList(BODY_DRENCHED_PICKED_UP);
	}

	@Override
	ArrayList<CCSpriteFrame> getDrenchedRollEndStart() {
		return createSpriteList(DRENCHED_ROLL_END);
	}

	/**
	 * DRENCHED_ROLL_END[1] resolves to "black_rollend02_drenched.png", the middle of the three
	 * entries.
	 */
	@Override
	CCSpriteFrame getDrenchedRollEndMain() { //rollend02
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				DRENCHED_ROLL_END[1]);
	}

	@Override
	CCSpriteFrame getDrenchedSnapStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_snap01_drenched.png");
	}

	@Override
	public CCSpriteFrame getDrenchedTailShotMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tailshot01b_drenched.png");
	}

	@Override
	public CCSpriteFrame getDrenchedTailShotMainRear() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tailshot01a_drenched.png");
	}

	@Override
	public CCSpriteFrame getDrenchedTailShotStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"black_tailshot02_drenched.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyChargeAngry() {
		return createSpriteList(BODY_CHARGE_ANGRY);
	}

	/**
	 * Both charge head frames use names without the black_ prefix.
	 */
	@Override
	CCSpriteFrame getHeadChargeAngry() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"chargingangry_h01.png");
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyChargeHappy() {
		return createSpriteList(BODY_CHARGE_HAPPY);
	}

	@Override
	CCSpriteFrame getHeadChargeHappy() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"charginghappy_h01.png");
	}

	/**
	 * The balloon, jump and dancing getters go back to the store-on-first-call pattern, each with
	 * its own inherited field.
	 */
	@Override
	ArrayList<CCSpriteFrame> getBodyBalloon() {
		if (mBodyBalloon == null) {
			mBodyBalloon = createSpriteList(BODY_BALLOON);
		}
		return mBodyBalloon;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyBalloonDrenched() {
		if (mBodyBalloonDrenched == null) {
			mBodyBalloonDrenched = createSpriteList(BODY_BALLOON_DRENCHED);
		}
		return mBodyBalloonDrenched;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyJump() {
		if (mBodyJump == null) {
			mBodyJump = createSpriteList(BODY_JUMP);
		}
		return mBodyJump;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyJumpDrenched() {
		if (mBodyJumpDrenched == null) {
			mBodyJumpDrenched = createSpriteList(BODY_JUMP_DRENCHED);
		}
		return mBodyJumpDrenched;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDancing() {
		if (mBodyDancing == null) {
			mBodyDancing = createSpriteList(BODY_DANCING);
		}
		return mBodyDancing;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyDancingDrenched() {
		if (mBodyDancingDrenched == null) {
			mBodyDancingDrenched = createSpriteList(BODY_DANCING_DRENCHED);
		}
		return mBodyDancingDrenched;
	}

	/**
	 * The broom and sled names do not use the black_ prefix. The drenched sled name ends in _wet
	 * rather than _drenched.
	 */
	@Override
	CCSpriteFrame getBodyBroom() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"witch_black.png");
	}

	@Override
	CCSpriteFrame getBodySled() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"sled_sheep_black.png");
	}

	@Override
	CCSpriteFrame getBodySledDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
				"sled_sheep_black_wet.png");
	}

	/**
	 * Stored on the first call, like the other cached lists.
	 */
	@Override
	ArrayList<CCSpriteFrame> getBodyHotWaterBottle() {
		if (mBodyHotWaterBottle == null) {
			mBodyHotWaterBottle = createSpriteList(BODY_HOT_WATER_BOTTLE);
		}
		return mBodyHotWaterBottle;
	}

	@Override
	ArrayList<CCSpriteFrame> getBodyHotWaterBottleDrenched() {
		// Calls createSpriteList and overwrites the field on every call, before the null check, so
		// the stored value is replaced each time.
		mBodyHotWaterBottleDrenched = createSpriteList(BODY_HOT_WATER_BOTTLE_DRENCHED);
		if (mBodyHotWaterBottleDrenched == null) {
			
		}
		return mBodyHotWaterBottleDrenched;
	}
}
