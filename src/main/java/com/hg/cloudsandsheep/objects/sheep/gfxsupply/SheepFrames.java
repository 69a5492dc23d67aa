/*
 * Supplies the sprite frames for the sheep's layered animations: body, head, eyes, head effects,
 * ears and tail. Frame names live in static string tables. createSpriteList turns a table into a
 * list of frames fetched by name from the shared CCSpriteFrameCache. Most list getters build their
 * list on the first call and keep it in a protected field, so later calls return that same list
 * object; single-frame getters look up one name on each call. Eye frames, and a few head effects,
 * are left to subclasses through abstract methods, while body and head frames are common to all of
 * them.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

/**
 * Abstract base whose name tables are shared statics but whose cached lists are per instance, so
 * two instances each build and hold their own lists from the same names.
 */
public abstract class SheepFrames {

	/**
	 * Body track of the sneeze: 2 breath frames, then 13 identical standing frames, 15 in all.
	 * HEAD_SNEEZING and HEADFX_SNEEZING also hold 15 entries, so the same index picks a matching
	 * frame in each of the three; changing one length without the others breaks that alignment.
	 */
	private static final String[] BODY_SNEEZING = {
		"breath02.png",
		"breath02.png",
		"standing01.png", "standing01.png", "standing01.png","standing01.png", 
		"standing01.png", "standing01.png", "standing01.png", "standing01.png", 
		"standing01.png", "standing01.png", "standing01.png", "standing01.png", 
		"standing01.png" };
	/**
	 * Drenched twin of BODY_SNEEZING with the same 15-entry layout, so the wet and dry body tracks
	 * can be swapped without changing the step count.
	 */
	private static final String[] BODY_SNEEZING_DRENCHED = {
		"breathdrenched02.png",
		"breathdrenched02.png",
		"standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png","standingdrenched01.png", 
		"standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png", 
		"standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png", 
		"standingdrenched01.png" };
	/**
	 * Head track of the sneeze. Indexes 3 and 4 return to the plain standing head, then sneeze04
	 * and sneeze05 alternate from index 5 to index 14, five times each.
	 */
	private final static String[] HEAD_SNEEZING = {
		"sneeze02.png", "sneeze02.png", "sneeze03.png", "standing_h01.png", 
		"standing_h01.png", "sneeze04.png", "sneeze05.png", "sneeze04.png", "sneeze05.png", 
		"sneeze04.png", "sneeze05.png", "sneeze04.png", "sneeze05.png", "sneeze04.png",
		"sneeze05.png" };
	
	/**
	 * Twelve entries: swing left through three poses and back, then right through three poses and
	 * back. Each outermost pose is listed twice, so it holds for two steps. Heads and eyes for
	 * dancing come from separate single-frame getters, not from a table.
	 */
	private static final String[] BODY_DANCING =
		{"gotosleep01_left1.png", "gotosleep02_left2.png", "gotosleep03_left3.png",
		 "gotosleep03_left3.png", "gotosleep02_left2.png", "gotosleep01_left1.png", 
		 "gotosleep04_right1.png", "gotosleep05_right2.png", "gotosleep06_right3.png", 
		 "gotosleep06_right3.png", "gotosleep05_right2.png", "gotosleep04_right1.png"};
	
	/**
	 * Drenched twin of BODY_DANCING, entry for entry in the same 12-step order.
	 */
	private static final String[] BODY_DANCING_DRENCHED =
		{"gotosleep01_left1_drenched.png", "gotosleep02_left2_drenched.png", "gotosleep03_left3_drenched.png",
		 "gotosleep03_left3_drenched.png", "gotosleep02_left2_drenched.png", "gotosleep01_left1_drenched.png", 
		 "gotosleep04_right1_drenched.png", "gotosleep05_right2_drenched.png", "gotosleep06_right3_drenched.png", 
		 "gotosleep06_right3_drenched.png", "gotosleep05_right2_drenched.png", "gotosleep04_right1_drenched.png"};
	
	/**
	 * Effect layer over the head during the sneeze, 15 entries to match the body and head tracks.
	 * From index 5 to the end only empty.png appears, while HEAD_SNEEZING keeps changing over
	 * those same indexes.
	 */
	private static final String[] HEADFX_SNEEZING = {
		"sneeze_e02.png", "sneeze_e02.png", "empty.png", 
		"standing_e02_blinking1.png", "standing_e02_blinking1.png", "empty.png", "empty.png", "empty.png", "empty.png", "empty.png",
		"empty.png", "empty.png", "empty.png", "empty.png",
		"empty.png" };
	/**
	 * Four-step walk cycle. HEAD_WALKING, HAPPY_HEAD_WALKING, ANGRY_HEAD_WALKING and
	 * BODY_DRENCHED_WALK also have four entries, so any of those heads lines up with either body
	 * at the same index.
	 */
	private static final String[] BODY_WALKING = {"walking01.png", "walking02.png",
			"walking03.png", "walking04.png"};
	
	/**
	 * Two-entry balloon body; BODY_BALLOON_DRENCHED has the same length, so wet and dry can be
	 * swapped at any index.
	 */
	private static final String[] BODY_BALLOON = { "balloons01.png", "balloons02.png"};
	
	private static final String[] BODY_BALLOON_DRENCHED = { "balloons_drenched01.png", "balloons_drenched02.png"};

	/**
	 * Two-entry head loop that starts at maeh_h02; the first frame, maeh_h01.png, comes separately
	 * from getHeadMaehFirst.
	 */
	private final static String[] HEAD_MAEH = {
		"maeh_h02.png","maeh_h03.png"
	};
	private final static String[] HEAD_SNIFF = {
		"sniff_h01.png", "sniff_h02.png"
	};
	/**
	 * Ten-entry tired head. tired_h03 and tired_h04 alternate with repeats, so the middle poses
	 * take most of the steps, and the list ends on tired_h02 rather than on the tired_h01 it
	 * starts with.
	 */
	private static final String[] HEAD_TIRED =
		{"tired_h01.png", "tired_h01.png", "tired_h02.png", "tired_h03.png", "tired_h03.png",
		 "tired_h04.png", "tired_h03.png", "tired_h03.png", "tired_h04.png", "tired_h02.png"};
	
	/**
	 * First stage of going to sleep, 14 entries: standing, left swing out and back, standing
	 * again, then right swing out and back. BODY_GO_TO_SLEEP_LAST has 7 entries, repeats only the
	 * standing and left part, and ends on the first right pose.
	 */
	private final static String[] BODY_GO_TO_SLEEP_START = {
		"standing01.png",  "gotosleep01_left1.png", "gotosleep02_left2.png",
		"gotosleep03_left3.png", "gotosleep03_left3.png", "gotosleep02_left2.png",
		"gotosleep01_left1.png", "standing01.png",
		"gotosleep04_right1.png", "gotosleep05_right2.png", "gotosleep06_right3.png", 
		"gotosleep06_right3.png", "gotosleep05_right2.png", "gotosleep04_right1.png"
	};
	
	private final static String[] BODY_GO_TO_SLEEP_LAST = {
		"standing01.png", "gotosleep01_left1.png", "gotosleep02_left2.png",
		"gotosleep03_left3.png", "gotosleep03_left3.png", "gotosleep02_left2.png",
		"gotosleep04_right1.png"
	};
	
	/**
	 * Drenched twin of BODY_GO_TO_SLEEP_START with the same 14 positions, only the file names
	 * differ.
	 */
	private final static String[] BODY_GO_TO_SLEEP_DRENCHED_START = {
		"standingdrenched01.png",  "gotosleep01_left1_drenched.png", "gotosleep02_left2_drenched.png",
		"gotosleep03_left3_drenched.png", "gotosleep03_left3_drenched.png", "gotosleep02_left2_drenched.png",
		"gotosleep01_left1_drenched.png", "standingdrenched01.png",
		"gotosleep04_right1_drenched.png", "gotosleep05_right2_drenched.png", "gotosleep06_right3_drenched.png", 
		"gotosleep06_right3_drenched.png", "gotosleep05_right2_drenched.png", "gotosleep04_right1_drenched.png"
	};
	
	/**
	 * Drenched twin of BODY_GO_TO_SLEEP_LAST, the same 7 positions ending on the first right pose.
	 */
	private final static String[] BODY_GO_TO_SLEEP_DRENCHED_LAST = {
		"standingdrenched01.png", "gotosleep01_left1_drenched.png", "gotosleep02_left2_drenched.png",
		"gotosleep03_left3_drenched.png", "gotosleep03_left3_drenched.png", "gotosleep02_left2_drenched.png",
		"gotosleep04_right1_drenched.png"
	};
	
	/**
	 * Shivering and overheated bodies both alternate standing01 with a breath frame, breath01 here
	 * and breath02 for overheating; each pairs with a two-entry head table.
	 */
	private final static String[] BODY_SHIVERING = {
		"standing01.png", "breath01.png"
	};
	private final static String[] HEAD_SHIVERING = {
		"shivering01.png", "shivering02.png"
	};
	private final static String[] BODY_OVERHEATED = {
		"standing01.png", "breath02.png"
	};
	private final static String[] HEAD_OVERHEATED = {
		"overheated01.png", "overheated02.png"
	};
	/**
	 * Six-entry effect loop. Against the two-entry overheated head and body, stepping all three
	 * together brings them back into the same combination every six steps.
	 */
	private final static String[] HEAD_FX_OVERHEATED = {
		"overheated_fx01.png", "overheated_fx02.png", "overheated_fx03.png",
		"overheated_fx04.png", "overheated_fx05.png", "overheated_fx06.png"
	};
	
	/**
	 * Seven sleeping head frames, one per step with no repeats; BODY_SLEEPING also has seven
	 * entries, so head and body indexes line up.
	 */
	private final static String[] HEAD_SLEEPING = {
		"sleep_h01.png", "sleep_h02.png", "sleep_h03.png", "sleep_h04.png", 
		"sleep_h05.png", "sleep_h06.png", "sleep_h07.png"
	};
	
	/**
	 * Seven entries: sleepdefault01 to 03, back down to 01, then 04 last. BODY_DRENCHED_SLEEPING
	 * follows the same seven-step pattern with drenched names.
	 */
	private final static String[] BODY_SLEEPING = {
		"sleepdefault01.png", "sleepdefault02.png", "sleepdefault03.png",
		"sleepdefault03.png", "sleepdefault02.png", "sleepdefault01.png",
		"sleepdefault04.png"
	};
	
	/**
	 * Six dying frames with the first one held for two steps. The head for this state is a single
	 * frame from getHeadDyingLast, not a list.
	 */
	private static final String[] BODY_DYING = { 
		"goingtodie01.png", "goingtodie01.png", "goingtodie02.png", "goingtodie03.png", "goingtodie04.png", "goingtodie05.png" 
	};
	/**
	 * Drenched twin of BODY_DYING with the same six positions, including the doubled first frame.
	 */
	private static final String[] BODY_DYING_DRENCHED = { 
		"goingtodie01_drenched.png", "goingtodie01_drenched.png", "goingtodie02_drenched.png", "goingtodie03_drenched.png", "goingtodie04_drenched.png", "goingtodie05_drenched.png" 
	};	
	
	/**
	 * Eleven entries to match HEAD_CAMERA_ANGRY: empty.png at indexes 0 and 1, fx01 to fx06 over
	 * indexes 2 to 7, then empty.png again to index 10.
	 */
	private final static String[] HEADFX_CAMERA_ANGRY = { 
		"empty.png", "empty.png",
		"angrycamera_fx01.png", "angrycamera_fx02.png", "angrycamera_fx03.png",
		"angrycamera_fx04.png", "angrycamera_fx05.png", "angrycamera_fx06.png",
		"empty.png", "empty.png", "empty.png"	};
	
	/**
	 * Angry camera head, 11 entries aligned with HEADFX_CAMERA_ANGRY. h03 holds over indexes 2 to
	 * 5, inside the span where the effect frames play.
	 */
	private final static String[] HEAD_CAMERA_ANGRY = { 
		"angrycamera_h01.png", "angrycamera_h02.png", "angrycamera_h03.png", 
		"angrycamera_h03.png", "angrycamera_h03.png", "angrycamera_h03.png",
		"angrycamera_h01.png", "angrycamera_h01.png", "angrycamera_h02.png",
		"angrycamera_h02.png", "angrycamera_h01.png"	};

	/**
	 * Seven entries: h01 held for three steps, h02 held for three, then a closing h01.
	 */
	private final static String[] HEAD_CAMERA_HAPPY = { 
		"happycamera_h01.png", "happycamera_h01.png", "happycamera_h01.png", 
		"happycamera_h02.png", "happycamera_h02.png", "happycamera_h02.png",
		"happycamera_h01.png"	};

	private final static String[] HAPPY_HEAD_WALKING = {"happywalking_h01.png", "happywalking_h02.png",
			"happywalking_h03.png", "happywalking_h04.png"};

	private final static String[] ANGRY_HEAD_WALKING = {"angrywalking_h01.png", "angrywalking_h02.png",
			"angrywalking_h03.png", "angrywalking_h04.png"};

	private final static String[] HEAD_WALKING = {"walking_h01.png", "walking_h02.png",
			"walking_h03.png", "walking_h04.png"};

	/**
	 * Twelve entries: the six thirsty effect frames played twice in a row. The head for this state
	 * stays on the single frame from getHeadThirstyIdle.
	 */
	private final static String[] HEADFX_THIRSTY_IDLE = {"thirsty_fx01.png", "thirsty_fx02.png",
		"thirsty_fx03.png", "thirsty_fx04.png","thirsty_fx05.png",
		"thirsty_fx06.png","thirsty_fx01.png", "thirsty_fx02.png","thirsty_fx03.png", 
		"thirsty_fx04.png","thirsty_fx05.png","thirsty_fx06.png"
	};
	/**
	 * 25 entries, all poisened01 except poisened02 at index 16. HEADFX_POISONED_IDLE also has 25
	 * entries and puts empty.png at that same index 16, so the head change and the effect gap fall
	 * on one step.
	 */
	private final static String[] HEAD_POISONED_IDLE = {"poisened01.png", "poisened01.png",
		"poisened01.png", "poisened01.png","poisened01.png",
		"poisened01.png","poisened01.png", "poisened01.png","poisened01.png", 
		"poisened01.png","poisened01.png","poisened01.png",
		"poisened01.png", "poisened01.png", "poisened01.png",
		"poisened01.png", "poisened02.png", "poisened01.png","poisened01.png",
		"poisened01.png", "poisened01.png","poisened01.png",
		"poisened01.png","poisened01.png","poisened01.png"
	};
	/**
	 * Effect frames ping-pong between fx01 and fx05. At index 16 empty.png replaces the effect, in
	 * step with the single head change in HEAD_POISONED_IDLE.
	 */
	private final static String[] HEADFX_POISONED_IDLE = {"poisened_fx01.png", "poisened_fx02.png",
		"poisened_fx03.png", "poisened_fx04.png","poisened_fx05.png",
		"poisened_fx04.png","poisened_fx03.png", "poisened_fx02.png","poisened_fx01.png", 
		"poisened_fx02.png","poisened_fx03.png","poisened_fx04.png",
		"poisened_fx05.png","poisened_fx04.png","poisened_fx03.png",
		"poisened_fx02.png","empty.png","poisened_fx01.png",
		"poisened_fx02.png", "poisened_fx03.png",
		"poisened_fx04.png","poisened_fx05.png",
		"poisened_fx04.png","poisened_fx03.png", "poisened_fx02.png"
	};
	/**
	 * Eight entries: fx01 up to fx05 and back down to fx02. Looping it returns to fx01 next, so
	 * each pass is a smooth up-and-down cycle with fx01 and fx05 shown once.
	 */
	private final static String[] HEADFX_POISONED = {"poisened_fx01.png", "poisened_fx02.png",
		"poisened_fx03.png", "poisened_fx04.png","poisened_fx05.png",
		"poisened_fx04.png","poisened_fx03.png", "poisened_fx02.png"
	};
	
	/**
	 * Seven head entries for gaining a happy point, ending with gain_h01 held for two steps.
	 * BODY_HAPPYPOINT_GAIN also has seven, so the two stay in step.
	 */
	private final static String[] HEAD_HAPPYPOINT_GAIN = {"gain_h01.png", "gain_h02.png",
		"gain_h03.png", "gain_h04.png","gain_h05.png",
		"gain_h01.png", "gain_h01.png"
	};
	
	/**
	 * Body twin of HEAD_HAPPYPOINT_GAIN: gain04 is held two steps and gain01 closes twice.
	 * BODY_DRENCHED_HAPPYPOINT_GAIN has ten entries instead of seven, so its index does not line
	 * up with this head table.
	 */
	private final static String[] BODY_HAPPYPOINT_GAIN = {"gain01.png", "gain02.png",
		"gain03.png", "gain04.png","gain04.png",
		"gain01.png", "gain01.png"
	};
	
	private static final String[] BODY_PICKED_UP = {"pickedup01.png", "pickedup02.png"};
	private static final String[] BODY_FLYING = {"flying01.png", "flying02.png"};
	/**
	 * Three landing frames, matching the three in HEAD_LANDING. BODY_DRENCHED_LANDING holds four,
	 * one step more than both.
	 */
	private static final String[] BODY_LANDING = {"landing01.png", "landing02.png", "landing03.png"};
	private static final String[] HEAD_FLYING = {"flying_h01.png", "flying_h02.png", "flying_h03.png"};
	private static final String[] HEAD_LANDING = {"landing_h01.png", "landing_h02.png", "landing_h03.png"};
	
	/**
	 * Two-entry angry bleat head; HEAD_HAPPYMAEH has two entries too, starting at happymaeh_h02
	 * because happymaeh_h01.png comes from getHeadHappyMaehFirst.
	 */
	private final static String[] HEAD_ANGRYMAEH = {
		"angrymaeh_h01.png", "angrymaeh_h02.png"		
	};
	
	private final static String[] HEAD_HAPPYMAEH = {
		"happymaeh_h02.png", "happymaeh_h03.png"		
	};
	
	/**
	 * 24-entry hungry head: five resting frames, the h02 to h07 run, six resting frames, the same
	 * run again, and one resting frame to close.
	 */
	private final static String[] HEAD_HUNGRY = {
		"hungry_h01_normal.png", "hungry_h01_normal.png", "hungry_h01_normal.png", 
		"hungry_h01_normal.png", "hungry_h01_normal.png",
		"hungry_h02.png", "hungry_h03.png", "hungry_h04.png", "hungry_h05.png", "hungry_h06.png", "hungry_h07.png",
		"hungry_h01_normal.png", "hungry_h01_normal.png", "hungry_h01_normal.png", 
		"hungry_h01_normal.png", "hungry_h01_normal.png",
		"hungry_h01_normal.png", "hungry_h02.png", "hungry_h03.png",
		"hungry_h04.png", "hungry_h05.png", "hungry_h06.png", "hungry_h07.png",
		"hungry_h01_normal.png"		
	};
	
	/**
	 * Three frames returned by getRollFrames; this class has no matching head or eye table for
	 * rolling.
	 */
	private final static String[] WHOLE_ROLL = { "roll01.png", "roll02.png", "roll03.png"};

	
	/**
	 * Eight-entry breathing cycle: standing01 held three steps, breath01, breath02 held three
	 * steps, then back to breath01. The trailing comma after the last entry is legal Java and adds
	 * no element.
	 */
	private final static String[] BODY_BREATHING = {"standing01.png", "standing01.png", "standing01.png",
		"breath01.png", "breath02.png", "breath02.png", "breath02.png", "breath01.png", };
	
	/**
	 * ROLL_END and ROLL_END_START_EYES both have three entries, and the eyes show empty.png on the
	 * first step. getRollEndMain reuses the middle name, rollend02.png, as a single frame.
	 */
	private static final String[] ROLL_END = {"rollend01.png", "rollend02.png", "rollend03.png"};
	private static final String[] ROLL_END_START_EYES = {"empty.png", "rollend_e01.png", "rollend_e02.png"};
	/**
	 * SNAP begins at snap02. snap01.png comes separately from getSnapStart, with its head from
	 * getSnapStartHead and eyes from the abstract getSnapStartEyes.
	 */
	private static final String[] SNAP = {"snap02.png", "snap03.png", "snap04.png"};
	private static final String[] SNAP_DRENCHED = {"snap02_drenched.png", "snap03_drenched.png", "snap04_drenched.png"};
	/**
	 * Lightning tables are two entries each; the first and second hit are kept as separate lists,
	 * each with its own cached field.
	 */
	private static final String[] HIT_BY_LIGHTNING_FIRST = {"hit01_1.png", "hit01_2.png"};
	private static final String[] HIT_BY_LIGHTNING_SECOND = {"hit02_1.png", "hit02_2.png"};
	private static final String[] TRIGGERED_LIGHTNING_ANGRY = {"black_hit01_1.png", "black_hit01_2.png"};
			
	/**
	 * Twelve entries: eating_h01 once, h02 twice, then the h03, h04, h05 cycle three times.
	 * HEAD_CHEWING is that same three-frame cycle twice.
	 */
	private final static String[] HEAD_EATING = {
		"eating_h01.png", "eating_h02.png", "eating_h02.png", "eating_h03.png",
		"eating_h04.png", "eating_h05.png", "eating_h03.png", "eating_h04.png",
		"eating_h05.png", "eating_h03.png", "eating_h04.png", "eating_h05.png"
	};
		
	/**
	 * Four drinking head frames, one step each with no repeats.
	 */
	private final static String[] HEAD_DRINKING = {
		"drinking01.png", "drinking02.png", "drinking03.png", "drinking04.png"
	};
	
	private final static String[] HEAD_CHEWING =
		{"eating_h03.png", "eating_h04.png", "eating_h05.png",
		"eating_h03.png", "eating_h04.png", "eating_h05.png"};

	/**
	 * Eighteen entries: standing head for two steps, item1_cooldrink02 to 08 each held for two,
	 * then standing for two. Its effect and eye lists come from abstract getters.
	 */
	private final static String[] HEAD_COOL_DRINK = {
		"standing_h01.png", "standing_h01.png", "item1_cooldrink02.png", "item1_cooldrink02.png",	"item1_cooldrink03.png",
		"item1_cooldrink03.png", "item1_cooldrink04.png", "item1_cooldrink04.png", "item1_cooldrink05.png", "item1_cooldrink05.png", 
		"item1_cooldrink06.png", "item1_cooldrink06.png", "item1_cooldrink07.png",  "item1_cooldrink07.png", "item1_cooldrink08.png",
		"item1_cooldrink08.png", "standing_h01.png", "standing_h01.png"
	};
	/**
	 * Fourteen entries: standing head for two steps, item1_coffee02 to 06 each held for two, then
	 * standing for two.
	 */
	private final static String[] HEAD_COFFEE = {
		"standing_h01.png", "standing_h01.png", "item1_coffee02.png", "item1_coffee02.png",	"item1_coffee03.png",
		"item1_coffee03.png", "item1_coffee04.png", "item1_coffee04.png", "item1_coffee05.png", "item1_coffee05.png", 
		"item1_coffee06.png", "item1_coffee06.png",  "standing_h01.png", "standing_h01.png"
	};
	
	private final static String[] HEAD_JUMP= {"jump_h01.png", "jump_h02.png", "jump_h03.png"};
	private final static String[] BODY_JUMP= {"jump01.png", "jump02.png", "jump03.png"};
	private final static String[] BODY_JUMP_DRENCHED= {"jumpdrenched01.png", "jumpdrenched02.png", "jumpdrenched03.png"};

	/**
	 * Single-entry table; getHeadHypnosis still wraps it in a list, so callers get the same list
	 * type as for the other animations.
	 */
	private final static String[] HEAD_HYPNOSIS = {"hypnosis_h01.png"};
	
	/**
	 * Twelve copies of landing01.png; as a list it holds one pose for twelve steps. The drenched
	 * table has the same twelve-entry shape.
	 */
	private final static String[] BODY_HOT_WATER_BOTTLE = {"landing01.png", "landing01.png", "landing01.png", 
		"landing01.png", "landing01.png", "landing01.png", "landing01.png", "landing01.png", "landing01.png", "landing01.png",
		"landing01.png", "landing01.png"};

	private final static String[] BODY_HOT_WATER_BOTTLE_DRENCHED = {"landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png", 
		"landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png", "landing01_drenched.png",
		"landing01_drenched.png", "landing01_drenched.png"};
	
	/**
	 * Sled ears start with 01 to 03. EARS_SLED_END is the exact reverse, 03 down to 01.
	 */
	private final static String[] EARS_SLED_START = {"sled_ears01.png", "sled_ears02.png", "sled_ears03.png"};
	/**
	 * Seven entries that ping-pong 04 up to 07 and back to 04; looping it repeats 04 at the join.
	 */
	private final static String[] EARS_SLED_RUNNING = {"sled_ears04.png","sled_ears05.png", "sled_ears06.png", "sled_ears07.png",
		"sled_ears06.png","sled_ears05.png", "sled_ears04.png"};
	private final static String[] EARS_SLED_END = {"sled_ears03.png", "sled_ears02.png", "sled_ears01.png"};
	
	/**
	 * Looks up each name in the shared cache and returns the frames in table order, in a list
	 * presized to the table length. A null table gives null, an empty table gives an empty list,
	 * and a name listed several times fills several positions. Example: BODY_BREATHING's 8 names
	 * yield an 8-entry list whose first three entries all come from standing01.png. Every call
	 * makes a new list, so caching is done by the getters.
	 */
	protected ArrayList<CCSpriteFrame> createSpriteList(String[] spriteFrameNames) {
		if (null == spriteFrameNames) {
			return null;
		}
		ArrayList<CCSpriteFrame> list;
		list = new ArrayList<CCSpriteFrame>(spriteFrameNames.length);
		for (int i = 0; i < spriteFrameNames.length; i++) {
			list.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteFrameNames[i]));
		}
		return list;
	}

	/**
	 * Cache fields, one per table. Each stays null until its getter first runs, then holds the
	 * list that getter returns on every later call. Callers share that list object, so changing
	 * its contents changes what later callers receive.
	 */
	protected ArrayList<CCSpriteFrame> mBodyBreath = null;
	
	protected ArrayList<CCSpriteFrame> mBodyWalking = null;

	protected ArrayList<CCSpriteFrame> mHappyHeadWalking = null;
	protected ArrayList<CCSpriteFrame> mAngryHeadWalking = null;
	protected ArrayList<CCSpriteFrame> mHeadWalking = null;

	protected ArrayList<CCSpriteFrame> mBodyPickedUp = null;
	protected ArrayList<CCSpriteFrame> mBodyFlying = null;
	protected ArrayList<CCSpriteFrame> mHeadFlying = null;
	protected ArrayList<CCSpriteFrame> mBodyLanding = null;
	protected ArrayList<CCSpriteFrame> mHeadLanding = null;

	// sleep stuff
	protected ArrayList<CCSpriteFrame> mBodyGoToSleepStart = null;
	protected ArrayList<CCSpriteFrame> mBodyGoToSleepLast = null;
	protected ArrayList<CCSpriteFrame> mBodyGoToSleepStartDrenched = null;
	protected ArrayList<CCSpriteFrame> mBodyGoToSleepLastDrenched = null;
	protected ArrayList<CCSpriteFrame> mEyesGoToSleep = null;
	protected ArrayList<CCSpriteFrame> mHeadTired = null;
	
	protected ArrayList<CCSpriteFrame> mHeadSleeping = null;
	protected ArrayList<CCSpriteFrame> mBodySleeping = null;
	
	
	protected ArrayList<CCSpriteFrame> mBodyDying = null;
	protected ArrayList<CCSpriteFrame> mBodyDyingDrenched = null;

	protected ArrayList<CCSpriteFrame> mBodyOverheated = null;
	protected ArrayList<CCSpriteFrame> mHeadOverheated = null;
	protected ArrayList<CCSpriteFrame> mHeadFxOverheated = null;
	protected ArrayList<CCSpriteFrame> mBodyShivering = null;
	protected ArrayList<CCSpriteFrame> mHeadShivering = null;
	
	protected ArrayList<CCSpriteFrame> mBodySneezing = null;
	protected ArrayList<CCSpriteFrame> mBodySneezingDrenched = null;
	protected ArrayList<CCSpriteFrame> mHeadSneezing = null;
	protected ArrayList<CCSpriteFrame> mEyesSneezing = null;
	
	protected ArrayList<CCSpriteFrame> mEyesStanding = null;
	
	protected ArrayList<CCSpriteFrame> mHappyEyesStanding = null;
	protected ArrayList<CCSpriteFrame> mAngryEyes = null;

	protected ArrayList<CCSpriteFrame> mHappyEyesWalking = null;

	protected ArrayList<CCSpriteFrame> mBodyHappypointGain = null;
	protected ArrayList<CCSpriteFrame> mHeadHappypointGain = null;
	protected ArrayList<CCSpriteFrame> mEyesWalking = null;
	protected ArrayList<CCSpriteFrame> mEyesLookParanoid = null;
	
	protected ArrayList<CCSpriteFrame> mHeadMaeh = null;
	protected ArrayList<CCSpriteFrame> mHeadSniff = null;
	
	protected ArrayList<CCSpriteFrame> mEyesCamera = null;

	// camera stuff
	protected ArrayList<CCSpriteFrame> mHeadCameraAngry = null;
	protected ArrayList<CCSpriteFrame> mEyesCameraAngry = null;
	protected ArrayList<CCSpriteFrame> mHeadCameraHappy = null;
	protected ArrayList<CCSpriteFrame> mEyesCameraHappy = null;

	protected ArrayList<CCSpriteFrame> mHeadAngryMaeh = null;
	protected ArrayList<CCSpriteFrame> mHeadHappyMaeh = null;

	protected ArrayList<CCSpriteFrame> mHeadHungry = null;
	protected ArrayList<CCSpriteFrame> mEyesLeftHungry = null;
	
	// roll stuff
	protected ArrayList<CCSpriteFrame> mWholeRoll = null;
	
	// snap stuff
	protected ArrayList<CCSpriteFrame> mSnap = null;
	protected ArrayList<CCSpriteFrame> mSnapDrenched = null;
	
	// roll end stuff
	protected ArrayList<CCSpriteFrame> mRollEndEyes = null;
	protected ArrayList<CCSpriteFrame> mRollEndStartEyes = null;
	protected ArrayList<CCSpriteFrame> mRollEnd = null;

	protected ArrayList<CCSpriteFrame> mHitByLightning1 = null;
	protected ArrayList<CCSpriteFrame> mHitByLightning2 = null;

	protected ArrayList<CCSpriteFrame> mTriggeredLightningAngry = null;

	protected ArrayList<CCSpriteFrame> mHeadEating = null;
	protected ArrayList<CCSpriteFrame> mHeadDrinking = null;

	protected ArrayList<CCSpriteFrame> mEyesThirstyIdle = null;
	protected ArrayList<CCSpriteFrame> mHeadFxThirstyIdle = null;

	protected ArrayList<CCSpriteFrame> mEyesPoisonedIdle = null;
	protected ArrayList<CCSpriteFrame> mHeadPoisonedIdle = null;
	protected ArrayList<CCSpriteFrame> mHeadFxPoisonedIdle = null;
	protected ArrayList<CCSpriteFrame> mHeadFxPoisoned = null;
	
	protected ArrayList<CCSpriteFrame> mHeadChewing = null;
	
	protected ArrayList<CCSpriteFrame> mEyesLoving = null;
	protected ArrayList<CCSpriteFrame> mEyesAngryMaeh = null;
	protected ArrayList<CCSpriteFrame> mEyesDrinking = null;
	protected ArrayList<CCSpriteFrame> mEyesEating = null;
	protected ArrayList<CCSpriteFrame> mEyesFlying = null;
	protected ArrayList<CCSpriteFrame> mEyesHappypointGain = null;
	protected ArrayList<CCSpriteFrame> mEyesHappyMaeh = null;
	protected ArrayList<CCSpriteFrame> mEyesLanding = null;
	protected ArrayList<CCSpriteFrame> mEyesMaeh = null;
	protected ArrayList<CCSpriteFrame> mEyesOverheated = null;
	protected ArrayList<CCSpriteFrame> mEyesShivering = null;
	protected ArrayList<CCSpriteFrame> mEyesSniff = null;
	protected ArrayList<CCSpriteFrame> mEyesTired = null;
	
	protected ArrayList<CCSpriteFrame> mHeadFxSneezing = null;
	protected ArrayList<CCSpriteFrame> mHeadFxCameraAngry = null;
	
	
	protected ArrayList<CCSpriteFrame> mEyesChewing = null;
	
	protected ArrayList<CCSpriteFrame> mEyesChargeHappy = null;
	
	protected ArrayList<CCSpriteFrame> mEyesSleeping = null;
	
	protected ArrayList<CCSpriteFrame>mHeadCoolDrink = null;
	protected ArrayList<CCSpriteFrame>mHeadFxCoolDrink = null;
	protected ArrayList<CCSpriteFrame>mEyesCoolDrink = null;
	
	protected ArrayList<CCSpriteFrame>mHeadCoffee = null;
	protected ArrayList<CCSpriteFrame>mHeadFxCoffee = null;
	protected ArrayList<CCSpriteFrame>mEyesCoffee = null;
	
	protected ArrayList<CCSpriteFrame>mBodyBalloon = null;
	protected ArrayList<CCSpriteFrame>mBodyBalloonDrenched = null;
	
	protected ArrayList<CCSpriteFrame> mBodyJump = null;
	protected ArrayList<CCSpriteFrame> mBodyJumpDrenched = null;
	protected ArrayList<CCSpriteFrame> mHeadJump = null;
	protected ArrayList<CCSpriteFrame> mEyesJump = null;
	
	protected ArrayList<CCSpriteFrame> mBodyDancing = null;
	protected ArrayList<CCSpriteFrame> mBodyDancingDrenched = null;
	
	protected ArrayList<CCSpriteFrame> mEyesBroom = null;
	
	protected ArrayList<CCSpriteFrame> mEyesHypnosis = null;
	protected ArrayList<CCSpriteFrame> mHeadHypnosis = null;
	
	protected ArrayList<CCSpriteFrame> mBodyHotWaterBottle = null;
	protected ArrayList<CCSpriteFrame> mBodyHotWaterBottleDrenched = null;
	
	protected ArrayList<CCSpriteFrame> mEyesSled = null;
	protected ArrayList<CCSpriteFrame> mEarsSledStart = null;
	protected ArrayList<CCSpriteFrame> mEarsSledRunning = null;
	protected ArrayList<CCSpriteFrame> mEarsSledEnd = null;
	
	
	String mGenderExt = ""; 
	
	/**
	 * Looks up empty.png, the same name the effect and eye tables use for steps with no visible
	 * effect frame; it is looked up again on every call rather than cached.
	 */
	public CCSpriteFrame getEmptyFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	/**
	 * Single-frame lookups like this one read the cache on each call and store nothing.
	 * standing01.png is also the frame many body tables start or rest on.
	 */
	public CCSpriteFrame getBodyIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing01.png");
	}
	
	CCSpriteFrame getBodyHungryIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standinghungry01.png");
	}
	

	CCSpriteFrame getHeadIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_h01.png");
	}
	
	/**
	 * getHappyHeadIdle and getHeadHappy look up the same name, happy_h01.png, and getAngryHeadIdle
	 * and getHeadAfraid both look up angry_h01.png; changing one name in a pair leaves the other
	 * unchanged.
	 */
	CCSpriteFrame getHappyHeadIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happy_h01.png");
	}
	
	CCSpriteFrame getAngryHeadIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("angry_h01.png");
	}
	
	public CCSpriteFrame getHeadPickedUp() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pickedup_h01.png");
	}
	
	public CCSpriteFrame getHeadSelected() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("selected_h01.png");
	}

	CCSpriteFrame getHeadHappy() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happy_h01.png");
	}
	
	CCSpriteFrame getHeadAfraid() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("angry_h01.png");
	}
	
	public CCSpriteFrame getTailWalking() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tail01_normal.png");
	}

	/**
	 * Tail-shot frames come as separate main, rear, head, tail-extension and start frames; the
	 * drenched versions further down cover only main, rear and start.
	 */
	public CCSpriteFrame getTailShotMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot01b.png");
	}
	
	public CCSpriteFrame getTailShotMainRear() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot01a.png");
	}
	
	/**
	 * Both coordinates are constants, not derived from the size of any frame.
	 */
	public CGGeometry.CGPoint getTailShotMainRearAnchor() {
		return CGGeometry.CGPointMake(0.58f, 0.3722222222f);
	}
	
	public CCSpriteFrame getTailShotMainHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot_h01.png");
	}
	
	public CCSpriteFrame getTailShotMainTailExtend() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tail02_shot.png");
	}
	
	public CCSpriteFrame getTailShotStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot02.png");
	}

	/**
	 * First call builds the list from WHOLE_ROLL and stores it in mWholeRoll; later calls skip the
	 * build and return that same list. createSpriteList only returns null for a null table, so
	 * once set the field stays set and the cache lookups run once per instance. The list getters
	 * below follow this same pattern unless noted.
	 */
	ArrayList<CCSpriteFrame> getRollFrames() {
		if (null == mWholeRoll) {
			mWholeRoll = createSpriteList(WHOLE_ROLL);
		}
		return mWholeRoll;
	}

	/**
	 * Eight-entry breathing list; getBodyDrenchedBreath gives the drenched version but builds a
	 * new list on every call.
	 */
	ArrayList<CCSpriteFrame> getBodyBreathing() {
		if (null == mBodyBreath) {
			mBodyBreath = createSpriteList(BODY_BREATHING);
		}
		return mBodyBreath;
	}

	/**
	 * Returns all three ROLL_END frames; the single middle frame is also available on its own from
	 * getRollEndMain.
	 */
	ArrayList<CCSpriteFrame> getRollEndStart() {
		if (null == mRollEnd) {
			mRollEnd = createSpriteList(ROLL_END);
		}
		return mRollEnd;
	}

	/**
	 * Middle name of ROLL_END, index 1 of 3. getDrenchedRollEndMain reads DRENCHED_ROLL_END[1] for
	 * the same position.
	 */
	CCSpriteFrame getRollEndMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("rollend02.png");
	}
	
	/**
	 * Three entries to line up with getRollEndStart; the first is empty.png.
	 */
	ArrayList<CCSpriteFrame> getRollEndEyesStart() {
		if (null == mRollEndStartEyes) {
			mRollEndStartEyes = createSpriteList(ROLL_END_START_EYES);
		}
		return mRollEndStartEyes;
	}

	/**
	 * First snap pose as one frame; the list from getSnap continues at snap02.
	 */
	CCSpriteFrame getSnapStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("snap01.png");
	}

	ArrayList<CCSpriteFrame> getSnap() {
		if (null == mSnap) {
			mSnap = createSpriteList(SNAP);
		}
		return mSnap;
	}
	
	/**
	 * Three drenched snap frames, same length as SNAP, so dry and wet lists can be swapped at any
	 * index.
	 */
	ArrayList<CCSpriteFrame> getSnapDrenched() {
		if (null == mSnapDrenched) {
			mSnapDrenched = createSpriteList(SNAP_DRENCHED);
		}
		return mSnapDrenched;
	}
	
	ArrayList<CCSpriteFrame> getHitByLightningFirst() {
		if (null == mHitByLightning1) {
			mHitByLightning1 = createSpriteList(HIT_BY_LIGHTNING_FIRST);
		}
		return mHitByLightning1;
	}

	ArrayList<CCSpriteFrame> getHitByLightningSecond() {
		if (null == mHitByLightning2) {
			mHitByLightning2 = createSpriteList(HIT_BY_LIGHTNING_SECOND);
		}
		return mHitByLightning2;
	}
	
	/**
	 * Two-entry list, the same length as each of the hit-by-lightning lists.
	 */
	ArrayList<CCSpriteFrame> getTriggeredLightningAngry() {
		if (null == mTriggeredLightningAngry) {
			mTriggeredLightningAngry = createSpriteList(TRIGGERED_LIGHTNING_ANGRY);
		}
		return mTriggeredLightningAngry;
	}
	
	ArrayList<CCSpriteFrame> getHeadEating() {
		if (null == mHeadEating) {
			mHeadEating = createSpriteList(HEAD_EATING);
		}
		return mHeadEating;
	}
	
	ArrayList<CCSpriteFrame> getHeadDrinking() {
		if (null == mHeadDrinking) {
			mHeadDrinking = createSpriteList(HEAD_DRINKING);
		}
		return mHeadDrinking;
	}
	
	/**
	 * Six entries: the last three-frame cycle of HEAD_EATING played twice, built as its own cached
	 * list.
	 */
	ArrayList<CCSpriteFrame> getHeadChewing() {
		if (null == mHeadChewing) {
			mHeadChewing = createSpriteList(HEAD_CHEWING);
		}
		return mHeadChewing;
	}
	
	CCSpriteFrame getHeadCamera() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("camera_h01.png");
	}
	
	CCSpriteFrame getHeadLoving() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("loving_h01.png");
	}
	
	// -------------------------------------------------------------------------
	// ---------------------------- mixed -----------------------------------
	// -------------------------------------------------------------------------
	
	public abstract CCSpriteFrame getEyesLookingTiredOpen();
	/**
	 * Eye getters are abstract, so each concrete subclass decides the eye frames and whether it
	 * caches any lists; the body and head getters around them are shared.
	 */
	public abstract CCSpriteFrame getEyesLookingTiredClosed();
	abstract CCSpriteFrame getEyesWalkingOpen();
	abstract CCSpriteFrame getAngryEyesOpen();
	abstract CCSpriteFrame getHappyEyesWalkingOpen();
	abstract CCSpriteFrame getHappyEyesStandingOpen();
	
	public abstract CCSpriteFrame getEyesPickedUp();
	
	abstract CCSpriteFrame getSnapStartEyes();
	
	/**
	 * Head for the first snap pose, fixed for every subclass, while the eyes for that pose come
	 * from the abstract getSnapStartEyes.
	 */
	CCSpriteFrame getSnapStartHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("snap_h01.png");
	}
	 
	public abstract CCSpriteFrame getEyesSelected();
	
	// broom stuff
	abstract ArrayList<CCSpriteFrame> getEyesBroom();
	
	abstract CCSpriteFrame getEyesMaehFirst();
	abstract CCSpriteFrame getEyesHappyMaehFirst();
	abstract CCSpriteFrame getEyesStandingLeft();
	abstract CCSpriteFrame getEyesStandingRight();
	abstract CCSpriteFrame getEyesStandingUp();
	
	abstract CCSpriteFrame getEyesKissingBack();
	abstract CCSpriteFrame getEyesKissingFront();
	
	abstract CCSpriteFrame getEyesToSleep();
	abstract CCSpriteFrame getEyesDancing1();
	abstract CCSpriteFrame getEyesDancing2();
	
	public abstract CCSpriteFrame getTailShotMainEyes();
	
	// -------------------------------------------------------------------------
	// ---------------------------- eye frames -----------------------------------
	// -------------------------------------------------------------------------
	
	public abstract ArrayList<CCSpriteFrame> getEyesBlinkStanding();
	public abstract ArrayList<CCSpriteFrame> getEyesBlinkWalking();
	
	public abstract ArrayList<CCSpriteFrame> getEyesLookingParanoid();
	
	public abstract ArrayList<CCSpriteFrame> getEyesCamera();

	abstract ArrayList<CCSpriteFrame> getAngryEyes();
	
	abstract ArrayList<CCSpriteFrame> getHappyEyesWalking();

	abstract ArrayList<CCSpriteFrame> getEyesHungry();
		
	abstract ArrayList<CCSpriteFrame> getEyesThirstyIdle();
	
	public abstract ArrayList<CCSpriteFrame> getEyesPoisonedIdle();

	public abstract CCSpriteFrame getEyesPoisoned();
	
	public abstract CCSpriteFrame getEyesStandingOpen();
	
	abstract ArrayList<CCSpriteFrame> getHappyEyesStanding();
	/**
	 * Several of these pair by name with head tables here, for example getEyesHappypointGain with
	 * the seven-entry HEAD_HAPPYPOINT_GAIN; equal lengths keep such layers in step only if a
	 * subclass matches them.
	 */
	abstract ArrayList<CCSpriteFrame> getEyesHappypointGain();
	abstract ArrayList<CCSpriteFrame> getEyesCameraHappy();
	abstract ArrayList<CCSpriteFrame> getEyesSniff();
	abstract ArrayList<CCSpriteFrame> getEyesSneezing();
	abstract ArrayList<CCSpriteFrame> getEyesCameraAngry();
	abstract ArrayList<CCSpriteFrame> getEyesLoving();
	abstract ArrayList<CCSpriteFrame> getEyesAngryMaeh();
	abstract ArrayList<CCSpriteFrame> getEyesTired();
	abstract ArrayList<CCSpriteFrame> getEyesMaeh();
	abstract ArrayList<CCSpriteFrame> getEyesHappyMaeh();
	abstract ArrayList<CCSpriteFrame> getEyesLanding();
	abstract ArrayList<CCSpriteFrame> getEyesGoToSleep();
	abstract ArrayList<CCSpriteFrame> getEyesShivering();
	abstract ArrayList<CCSpriteFrame> getEyesOverheated();
	abstract ArrayList<CCSpriteFrame> getEyesFlying();
	abstract ArrayList<CCSpriteFrame> getEyesEating();
	abstract ArrayList<CCSpriteFrame> getEyesDrinking();
	abstract ArrayList<CCSpriteFrame> getEyesChewing();
	abstract ArrayList<CCSpriteFrame> getRollEndMainEyes();
	abstract ArrayList<CCSpriteFrame> getEyesSleeping();
	abstract ArrayList<CCSpriteFrame> getEyesCoolDrink();
	abstract ArrayList<CCSpriteFrame> getEyesCoffee();
	/**
	 * Unlike the other head effects, the cool-drink and coffee effect lists are abstract and vary
	 * by subclass, like the eyes.
	 */
	abstract ArrayList<CCSpriteFrame> getHeadFxCoolDrink();
	abstract ArrayList<CCSpriteFrame> getHeadFxCoffee();
	abstract ArrayList<CCSpriteFrame> getEyesHypnosis();
	
	abstract ArrayList<CCSpriteFrame> getEyesSled();
	
	// -------------------------------------------------------------------------
	// ---------------------------- body frames -----------------------------------
	// -------------------------------------------------------------------------

	ArrayList<CCSpriteFrame> getBodySneezing() {
		// Builds and caches the 15-entry body list, whose index lines up with getHeadSneezing and
		// getHeadFxSneezing.
		if (null == mBodySneezing) {
			mBodySneezing = createSpriteList(BODY_SNEEZING);
		}
		return mBodySneezing;
	}
	
	ArrayList<CCSpriteFrame> getBodySneezingDrenched() {
		if (null == mBodySneezingDrenched) {
			mBodySneezingDrenched = createSpriteList(BODY_SNEEZING_DRENCHED);
		}
		return mBodySneezingDrenched;
	}
	
	ArrayList<CCSpriteFrame> getHeadSneezing() {
		if (null == mHeadSneezing) {
			mHeadSneezing = createSpriteList(HEAD_SNEEZING);
		}
		return mHeadSneezing;
	}
	
	/**
	 * Twelve-entry dancing body; getBodyDancingDrenched caches the wet version in a separate
	 * field.
	 */
	ArrayList<CCSpriteFrame> getBodyDancing() {
		if (null == mBodyDancing) {
			mBodyDancing = createSpriteList(BODY_DANCING);
		}
		return mBodyDancing;
	}
	
	ArrayList<CCSpriteFrame> getBodyDancingDrenched() {
		if (null == mBodyDancingDrenched) {
			mBodyDancingDrenched = createSpriteList(BODY_DANCING_DRENCHED);
		}
		return mBodyDancingDrenched;
	}
	
	/**
	 * Reuses happymaeh_h01.png, the same name getHeadHappyMaehFirst reads.
	 */
	CCSpriteFrame getHeadDancing1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01.png");
	}

	/**
	 * Reuses gain_h03.png, the third entry of HEAD_HAPPYPOINT_GAIN.
	 */
	CCSpriteFrame getHeadDancing2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gain_h03.png");
	}
	
	ArrayList<CCSpriteFrame> getHeadFxSneezing() {
		if (null == mHeadFxSneezing) {
			mHeadFxSneezing = createSpriteList(HEADFX_SNEEZING);
		}
		return mHeadFxSneezing;
	}
	
	/**
	 * Four-entry walk body, cached once; the drenched walk from getBodyDrenchedWalk is rebuilt on
	 * each call.
	 */
	ArrayList<CCSpriteFrame> getBodyWalking() {
		if (null == mBodyWalking) {
			mBodyWalking= createSpriteList(BODY_WALKING);
		}
		return mBodyWalking;
	}
	
	ArrayList<CCSpriteFrame> getBodyBalloon() {
		if (null == mBodyBalloon) {
			mBodyBalloon= createSpriteList(BODY_BALLOON);
		}
		return mBodyBalloon;
	}
	
	ArrayList<CCSpriteFrame> getBodyBalloonDrenched() {
		if (null == mBodyBalloonDrenched) {
			mBodyBalloonDrenched= createSpriteList(BODY_BALLOON_DRENCHED);
		}
		return mBodyBalloonDrenched;
	}

	/**
	 * First bleat frame, kept out of HEAD_MAEH, which starts at maeh_h02.
	 */
	CCSpriteFrame getHeadMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("maeh_h01.png");
	}


	ArrayList<CCSpriteFrame> getHeadMaeh() {
		if (null == mHeadMaeh) {
			mHeadMaeh= createSpriteList(HEAD_MAEH);
		}
		return mHeadMaeh;
	}
	
	ArrayList<CCSpriteFrame> getHeadSniff() {
		if (null == mHeadSniff) {
			mHeadSniff= createSpriteList(HEAD_SNIFF);
		}
		return mHeadSniff;
	}

	
	/**
	 * Kissing uses single back and front frames. The body has drenched twins further down, the
	 * head has none.
	 */
	CCSpriteFrame getHeadKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h01.png");
	}

	CCSpriteFrame getHeadKissingFront(){
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing_h02.png");
	}
	
	CCSpriteFrame getBodyKissingBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing01.png");
	}
	
	CCSpriteFrame getBodyKissingFront(){
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing02.png");
	}
	
	CCSpriteFrame getBodyKissingBackDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing01_drenched.png");
	}
	
	CCSpriteFrame getBodyKissingFrontDrenched(){
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("kissing02_drenched.png");
	}


	ArrayList<CCSpriteFrame> getHeadTired() {
		if (null == mHeadTired) {
			mHeadTired = createSpriteList(HEAD_TIRED);
		}
		return mHeadTired;
	}
	
	/**
	 * Returns the 14-entry START table; getBodyGoToSleepSnd returns the 7-entry LAST table.
	 */
	ArrayList<CCSpriteFrame> getBodyGoToSleepFirst() {
		if (null == mBodyGoToSleepStart) {
			mBodyGoToSleepStart = createSpriteList(BODY_GO_TO_SLEEP_START);
		}
		return mBodyGoToSleepStart;
	}
	
	ArrayList<CCSpriteFrame> getBodyGoToSleepSnd() {
		if (null == mBodyGoToSleepLast) {
			mBodyGoToSleepLast = createSpriteList(BODY_GO_TO_SLEEP_LAST);
		}
		return mBodyGoToSleepLast;
	}
		
	/**
	 * Drenched START list, 14 entries, cached in its own field apart from the dry one.
	 */
	ArrayList<CCSpriteFrame> getBodyGoToSleepFirstDrenched() {
		if (null == mBodyGoToSleepStartDrenched) {
			mBodyGoToSleepStartDrenched = createSpriteList(BODY_GO_TO_SLEEP_DRENCHED_START);
		}
		return mBodyGoToSleepStartDrenched;
	}
	
	ArrayList<CCSpriteFrame> getBodyGoToSleepSndDrenched() {
		if (null == mBodyGoToSleepLastDrenched) {
			mBodyGoToSleepLastDrenched = createSpriteList(BODY_GO_TO_SLEEP_DRENCHED_LAST);
		}
		return mBodyGoToSleepLastDrenched;
	}
	
	/**
	 * Two-entry list alternating standing01 and breath01.
	 */
	ArrayList<CCSpriteFrame> getBodyShivering() {
		if (null == mBodyShivering) {
			mBodyShivering = createSpriteList(BODY_SHIVERING);
		}
		return mBodyShivering;
	}
	
	ArrayList<CCSpriteFrame> getHeadShivering() {
		if (null == mHeadShivering) {
			mHeadShivering = createSpriteList(HEAD_SHIVERING);
		}
		return mHeadShivering;
	}
	
	ArrayList<CCSpriteFrame> getBodyOverheated() {
		if (null == mBodyOverheated) {
			mBodyOverheated = createSpriteList(BODY_OVERHEATED);
		}
		return mBodyOverheated;
	}
	
	ArrayList<CCSpriteFrame> getHeadOverheated() {
		if (null == mHeadOverheated) {
			mHeadOverheated= createSpriteList(HEAD_OVERHEATED);
		}
		return mHeadOverheated;
	}
	
	/**
	 * Six-entry effect list, kept separate from the two-entry overheated head and body lists.
	 */
	ArrayList<CCSpriteFrame> getHeadFxOverheated() {
		if (null == mHeadFxOverheated) {
			mHeadFxOverheated= createSpriteList(HEAD_FX_OVERHEATED);
		}
		return mHeadFxOverheated;
	}
	
	/**
	 * Single body frame for falling asleep, with a drenched twin and a matching head frame in the
	 * next getters.
	 */
	CCSpriteFrame getBodyToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fallinginsleep01.png");
	}
	CCSpriteFrame getBodyToSleepDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fallinginsleep01_drenched.png");
	}

	CCSpriteFrame getHeadToSleep() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("fallinginsleep_h01.png");
	}	
	/**
	 * Seven-entry sleeping head; BODY_SLEEPING has the same length.
	 */
	ArrayList<CCSpriteFrame> getHeadSleeping() {
		if (null == mHeadSleeping) {
			mHeadSleeping= createSpriteList(HEAD_SLEEPING);
		}
		return mHeadSleeping;
	}
	
	ArrayList<CCSpriteFrame> getBodySleeping() {
		if (null == mBodySleeping) {
			mBodySleeping = createSpriteList(BODY_SLEEPING);
		}
		return mBodySleeping;
	}
		
	/**
	 * Six-entry dying body; the drenched list is cached separately.
	 */
	ArrayList<CCSpriteFrame> getBodyDying() {
		if (null == mBodyDying) {
			mBodyDying = createSpriteList(BODY_DYING);
		}
		return mBodyDying;
	}
	
	ArrayList<CCSpriteFrame> getBodyDyingDrenched() {
		if (null == mBodyDyingDrenched) {
			mBodyDyingDrenched = createSpriteList(BODY_DYING_DRENCHED);
		}
		return mBodyDyingDrenched;
	}

	/**
	 * Single head frame for the dying state; no head list exists for it.
	 */
	CCSpriteFrame getHeadDyingLast() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("goingtodie_h01.png");
	}
	
	/**
	 * Eleven-entry effect list, aligned index for index with getHeadCameraAngry.
	 */
	ArrayList<CCSpriteFrame> getHeadFxCameraAngry() {
		if (null == mHeadFxCameraAngry) {
			mHeadFxCameraAngry = createSpriteList(HEADFX_CAMERA_ANGRY);
		}
		return mHeadFxCameraAngry;
	}

	ArrayList<CCSpriteFrame> getHeadCameraAngry() {
		if (null == mHeadCameraAngry) {
			mHeadCameraAngry = createSpriteList(HEAD_CAMERA_ANGRY);
		}
		return mHeadCameraAngry;
	}
	
	ArrayList<CCSpriteFrame> getHeadCameraHappy() {
		if (null == mHeadCameraHappy) {
			mHeadCameraHappy = createSpriteList(HEAD_CAMERA_HAPPY);
		}
		return mHeadCameraHappy;
	}
	
	/**
	 * Happy, angry and plain walking heads are each four entries and cached in their own fields,
	 * so each matches the four-step walk body.
	 */
	ArrayList<CCSpriteFrame> getHappyHeadWalking() {
		if (null == mHappyHeadWalking) {
			mHappyHeadWalking = createSpriteList(HAPPY_HEAD_WALKING);
		}
		return mHappyHeadWalking;
	}

	ArrayList<CCSpriteFrame> getAngryHeadWalking() {
		if (null == mAngryHeadWalking) {
			mAngryHeadWalking = createSpriteList(ANGRY_HEAD_WALKING);
		}
		return mAngryHeadWalking;
	}
	ArrayList<CCSpriteFrame> getHeadWalking() {
		if (null == mHeadWalking) {
			mHeadWalking = createSpriteList(HEAD_WALKING);
		}
		return mHeadWalking;
	}

	/**
	 * The thirsty head stays on one frame; only the effect list from getHeadFxThirstyIdle changes
	 * over time.
	 */
	CCSpriteFrame getHeadThirstyIdle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("thirsty01.png");
	}
	
	ArrayList<CCSpriteFrame> getHeadFxThirstyIdle() {
		if (null == mHeadFxThirstyIdle) {
			mHeadFxThirstyIdle = createSpriteList(HEADFX_THIRSTY_IDLE);
		}
		return mHeadFxThirstyIdle;
	}


	/**
	 * 25 entries with a single poisened02 at index 16, aligned with getHeadFxPoisonedIdle.
	 */
	ArrayList<CCSpriteFrame> getHeadPoisonedIdle() {
		if (null == mHeadPoisonedIdle) {
			mHeadPoisonedIdle = createSpriteList(HEAD_POISONED_IDLE);
		}
		return mHeadPoisonedIdle;
	}
	
	ArrayList<CCSpriteFrame> getHeadFxPoisonedIdle() {
		if (null == mHeadFxPoisonedIdle) {
			mHeadFxPoisonedIdle = createSpriteList(HEADFX_POISONED_IDLE);
		}
		return mHeadFxPoisonedIdle;
	}
	
	/**
	 * Same name that fills 24 of the 25 HEAD_POISONED_IDLE entries.
	 */
	CCSpriteFrame getHeadPoisoned() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("poisened01.png");
	}
	
	/**
	 * Eight-entry ping-pong effect list, separate from the 25-entry idle effect list.
	 */
	ArrayList<CCSpriteFrame> getHeadFxPoisoned() {
		if (null == mHeadFxPoisoned) {
			mHeadFxPoisoned = createSpriteList(HEADFX_POISONED);
		}
		return mHeadFxPoisoned;
	}
	
	ArrayList<CCSpriteFrame> getHeadHappypointGain() {
		if (null == mHeadHappypointGain) {
			mHeadHappypointGain = createSpriteList(HEAD_HAPPYPOINT_GAIN);
		}
		return mHeadHappypointGain;
	}

	/**
	 * Seven-entry body list; the drenched version from getBodyDrenchedHappypointGain has ten
	 * entries.
	 */
	ArrayList<CCSpriteFrame> getBodyHappypointGain() {
		if (null == mBodyHappypointGain) {
			mBodyHappypointGain = createSpriteList(BODY_HAPPYPOINT_GAIN);
		}
		return mBodyHappypointGain;
	}
	
	ArrayList<CCSpriteFrame> getBodyPickedUp() {
		if (null == mBodyPickedUp) {
			mBodyPickedUp = createSpriteList(BODY_PICKED_UP);
		}
		return mBodyPickedUp;
	}
		
	ArrayList<CCSpriteFrame> getBodyFlying() {
		if (null == mBodyFlying) {
			mBodyFlying = createSpriteList(BODY_FLYING);
		}
		return mBodyFlying;
	}
	
	/**
	 * Three entries; getBodyDrenchedLanding returns four.
	 */
	ArrayList<CCSpriteFrame> getBodyLanding() {
		if (null == mBodyLanding) {
			mBodyLanding = createSpriteList(BODY_LANDING);
		}
		return mBodyLanding;
	}
	
	ArrayList<CCSpriteFrame> getHeadFlying() {
		if (null == mHeadFlying) {
			mHeadFlying = createSpriteList(HEAD_FLYING);
		}
		return mHeadFlying;
	}
	
	ArrayList<CCSpriteFrame> getHeadLanding() {
		if (null == mHeadLanding) {
			mHeadLanding = createSpriteList(HEAD_LANDING);
		}
		return mHeadLanding;
	}
	
	ArrayList<CCSpriteFrame> getHeadAngryMaeh() {
		if (null == mHeadAngryMaeh) {
			mHeadAngryMaeh = createSpriteList(HEAD_ANGRYMAEH);
		}
		return mHeadAngryMaeh;
	}
	
	ArrayList<CCSpriteFrame> getHeadHappyMaeh() {
		if (null == mHeadHappyMaeh) {
			mHeadHappyMaeh = createSpriteList(HEAD_HAPPYMAEH);
		}
		return mHeadHappyMaeh;
	}
	
	/**
	 * Same name as getHeadDancing1 reads, happymaeh_h01.png.
	 */
	CCSpriteFrame getHeadHappyMaehFirst() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happymaeh_h01.png");
	}
	
	/**
	 * Returns the 24-entry hungry head, cached after the first call.
	 */
	ArrayList<CCSpriteFrame> getHeadHungry() {
		if (null == mHeadHungry) {
			mHeadHungry = createSpriteList(HEAD_HUNGRY);
		}
		return mHeadHungry;
	}
	
	/**
	 * Three start frames; getEarsSledStop returns their reverse from EARS_SLED_END.
	 */
	ArrayList<CCSpriteFrame> getEarsSledStart() {
		if (null == mEarsSledStart) {
			mEarsSledStart= createSpriteList(EARS_SLED_START);
		}
		return mEarsSledStart;
	}
	
	/**
	 * Seven-entry loop that ping-pongs 04 up to 07 and back.
	 */
	ArrayList<CCSpriteFrame> getEarsSledRunning() {
		if (null == mEarsSledRunning) {
			mEarsSledRunning= createSpriteList(EARS_SLED_RUNNING);
		}
		return mEarsSledRunning;
	}
	
	/**
	 * Reads EARS_SLED_END and caches it in mEarsSledEnd.
	 */
	ArrayList<CCSpriteFrame> getEarsSledStop() {
		if (null == mEarsSledEnd) {
			mEarsSledEnd= createSpriteList(EARS_SLED_END);
		}
		return mEarsSledEnd;
	}
	
	/**
	 * Eighteen-entry head list; its effect and eyes come from abstract getters.
	 */
	ArrayList<CCSpriteFrame> getHeadCoolDrink() {
		if (null == mHeadCoolDrink) {
			mHeadCoolDrink = createSpriteList(HEAD_COOL_DRINK);
		}
		return mHeadCoolDrink;
	}
	
	/**
	 * Fourteen-entry coffee head list, standing head at both ends.
	 */
	ArrayList<CCSpriteFrame> getHeadCoffee() {
		if (null == mHeadCoffee) {
			mHeadCoffee = createSpriteList(HEAD_COFFEE);
		}
		return mHeadCoffee;
	}
	
	ArrayList<CCSpriteFrame> getHeadJump() { 
		if (null == mHeadJump) {
			mHeadJump= createSpriteList(HEAD_JUMP);
		}
		return mHeadJump;
	}
	
	/**
	 * Three jump body frames, the same count as HEAD_JUMP and BODY_JUMP_DRENCHED.
	 */
	ArrayList<CCSpriteFrame> getBodyJump() { 
		if (null == mBodyJump) {
			mBodyJump = createSpriteList(BODY_JUMP);
		}
		return mBodyJump;
	}

	ArrayList<CCSpriteFrame> getBodyJumpDrenched() { 
		if (null == mBodyJumpDrenched) {
			mBodyJumpDrenched = createSpriteList(BODY_JUMP_DRENCHED);
		}
		return mBodyJumpDrenched;
	}
	
	/**
	 * Eye list built in this class rather than left abstract: a single empty.png entry, created
	 * from an inline one-name table.
	 */
	ArrayList<CCSpriteFrame> getEyesJump() {
		if (null == mEyesJump) {
			mEyesJump = createSpriteList(new String[] { "empty.png" });
		}
		return mEyesJump;
	}
	
	/**
	 * One-entry list from HEAD_HYPNOSIS, cached after the first call.
	 */
	ArrayList<CCSpriteFrame> getHeadHypnosis() { 
		if (null == mHeadHypnosis) {
			mHeadHypnosis = createSpriteList(HEAD_HYPNOSIS);
		}
		return mHeadHypnosis;
	}

	
	/**
	 * Twelve entries of landing01.png, cached once.
	 */
	ArrayList<CCSpriteFrame> getBodyHotWaterBottle() {
		if (null == mBodyHotWaterBottle) {
			mBodyHotWaterBottle= createSpriteList(BODY_HOT_WATER_BOTTLE);
		}
		return mBodyHotWaterBottle;
	}
	
	ArrayList<CCSpriteFrame> getBodyHotWaterBottleDrenched() {
		// Unlike the cached getters, this one builds the list from the table on every call and
		// overwrites the field, so each call returns a new list.
		mBodyHotWaterBottleDrenched= createSpriteList(BODY_HOT_WATER_BOTTLE_DRENCHED);
		if (null == mBodyHotWaterBottleDrenched) {
			;
		}

		return mBodyHotWaterBottleDrenched;
	}
	
	ArrayList<CCSpriteFrame> getBodyChargeAngry() {
		return null;
	}
	
	CCSpriteFrame getHeadChargeAngry() {
		return null;
	}
	
	CCSpriteFrame getEyesChargeAngry() {
		return null;
	}


	ArrayList<CCSpriteFrame> getBodyChargeHappy() {
		return null;
	}
	
	CCSpriteFrame getHeadChargeHappy() {
		return null;
	}
	
	ArrayList<CCSpriteFrame> getEyesChargeHappy() {
		return null;
	}
	
	/**
	 * Broom and sled bodies are single frames. The sled body has a drenched twin; the broom body
	 * does not.
	 */
	CCSpriteFrame getBodyBroom() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("witch_white.png");
	}
	
	CCSpriteFrame getHeadBroom() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("witch_head.png");
	}
		
	CCSpriteFrame getBodySled() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sled_sheep.png");
	}
	
	CCSpriteFrame getBodySledDrenched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sled_sheep_wet.png");
	}
	
	/**
	 * The drenched list getters from here on build a new list on each call and store no field, so
	 * repeated calls return distinct lists built from the same names.
	 */
	ArrayList<CCSpriteFrame> getBodyDrenchedSleep() {
		return  createSpriteList(BODY_DRENCHED_SLEEPING);
	}
	
	/**
	 * Four entries, the same count as BODY_WALKING, so walking heads line up with either body.
	 */
	ArrayList<CCSpriteFrame> getBodyDrenchedWalk() {
		return  createSpriteList(BODY_DRENCHED_WALK);
	}
	
	/**
	 * Eight entries in the same pattern as BODY_BREATHING.
	 */
	ArrayList<CCSpriteFrame> getBodyDrenchedBreath() {
		return  createSpriteList(BODY_DRENCHED_BREATH);
	}
	
	/**
	 * Same name as the standing entries in BODY_SNEEZING_DRENCHED and BODY_DRENCHED_BREATH.
	 */
	CCSpriteFrame getBodyDrenchedStanding() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standingdrenched01.png");
	}
	
	ArrayList<CCSpriteFrame> getBodyDrenchedFlying() {
		return  createSpriteList(BODY_DRENCHED_FLYING);
	}
	
	/**
	 * Ten entries, three more than the seven-entry dry body and head lists.
	 */
	ArrayList<CCSpriteFrame> getBodyDrenchedHappypointGain() {
		return  createSpriteList(BODY_DRENCHED_HAPPYPOINT_GAIN);
	}
	
	ArrayList<CCSpriteFrame> getBodyDrenchedLanding() {
		return  createSpriteList(BODY_DRENCHED_LANDING);
	}
	
	
	ArrayList<CCSpriteFrame> getBodyDrenchedPickedUp() {
		return  createSpriteList(BODY_DRENCHED_PICKED_UP);
	}
	
	/**
	 * Three entries, the same count as ROLL_END, so the eyes from getRollEndEyesStart still line
	 * up.
	 */
	ArrayList<CCSpriteFrame> getDrenchedRollEndStart() {
		return createSpriteList(DRENCHED_ROLL_END);
	}

	/**
	 * Index 1 is the middle of three entries, rollend02_drenched.png, matching getRollEndMain's
	 * rollend02.png.
	 */
	CCSpriteFrame getDrenchedRollEndMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(DRENCHED_ROLL_END[1]);
	}
	
	/**
	 * Drenched counterpart of getSnapStart; the following drenched snap list comes from
	 * getSnapDrenched.
	 */
	CCSpriteFrame getDrenchedSnapStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("snap01_drenched.png");
	}
	

	public CCSpriteFrame getDrenchedTailShotMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot01b_drenched.png");
	}
	
	public CCSpriteFrame getDrenchedTailShotMainRear() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot01a_drenched.png");
	}
	
	public CCSpriteFrame getDrenchedTailShotStart() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tailshot02_drenched.png");
	}

	/**
	 * These tables are declared after the methods that read them. Java initialises static fields
	 * when the class initialises, before any instance exists, so this order has no effect. Seven
	 * entries, the same pattern as BODY_SLEEPING.
	 */
	private static final String[] BODY_DRENCHED_SLEEPING = {
		"sleepdrenched01.png", "sleepdrenched02.png", "sleepdrenched03.png",
		"sleepdrenched03.png", "sleepdrenched02.png", "sleepdrenched01.png",
		"sleepdrenched04.png"
	};
	
	private static final String[] BODY_DRENCHED_WALK = {
		"walkingdrenched01.png", "walkingdrenched02.png", "walkingdrenched03.png", "walkingdrenched04.png"
	};
	
	private static final String[] BODY_DRENCHED_BREATH = { 
		"standingdrenched01.png", "standingdrenched01.png", "standingdrenched01.png", 
		"breathdrenched01.png", "breathdrenched02.png", "breathdrenched02.png",
		"breathdrenched02.png", "breathdrenched01.png"
	};

	/**
	 * Two entries, the same count as BODY_FLYING.
	 */
	private static final String[] BODY_DRENCHED_FLYING = { 
		"flying01_drenched.png", "flying02_drenched.png"
	};

	/**
	 * Ten entries: gain01 to gain06, then gain06 and gain05 again, and gain01 twice to close.
	 */
	private static final String[] BODY_DRENCHED_HAPPYPOINT_GAIN = { 
		"gain01_drenched.png", "gain02_drenched.png", "gain03_drenched.png", 
		"gain04_drenched.png", "gain05_drenched.png", "gain06_drenched.png", 
		"gain06_drenched.png", "gain05_drenched.png", "gain01_drenched.png", 
		"gain01_drenched.png"
	};

	/**
	 * Four entries: landing04_drenched has no dry counterpart in BODY_LANDING.
	 */
	private static final String[] BODY_DRENCHED_LANDING= { 
		"landing01_drenched.png", "landing02_drenched.png", "landing03_drenched.png", "landing04_drenched.png"
	};

	/**
	 * Two entries, the same count as BODY_PICKED_UP.
	 */
	private static final String[] BODY_DRENCHED_PICKED_UP = { 
		"pickedup01_drenched.png", "pickedup02_drenched.png"
	};
	
	/**
	 * Three entries read both whole by getDrenchedRollEndStart and at index 1 by
	 * getDrenchedRollEndMain; shortening it below two entries would make that index lookup fail.
	 */
	private static final String[] DRENCHED_ROLL_END = {
		"rollend01_drenched.png", "rollend02_drenched.png", "rollend03_drenched.png"
	};

}
