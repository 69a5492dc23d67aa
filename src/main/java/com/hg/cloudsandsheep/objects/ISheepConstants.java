/*
 * Defines shared integer constants: numeric IDs for sheep and item animations, single-bit flags
 * for five sprite parts, and five priority levels. Every field is a compile-time constant, so any
 * class can read them by name, or without qualification by implementing the interface. Nothing
 * here holds state or needs calls in any order.
 */
package com.hg.cloudsandsheep.objects;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below change
 * nothing. Java inlines constant values into the code that reads them at compile time, so changing
 * a value means recompiling every class that uses it.
 */
public interface ISheepConstants {

	/**
	 * Animation IDs are plain ints with no enum check. Every constant from here through the sled
	 * IDs has a distinct value. A new ID must pick a value that is not already taken, or two
	 * animations would share a number and become indistinguishable.
	 */
	public final static int ID_ANIMATION_STANDING				= 1;
	public final static int ID_ANIMATION_STANDING_HUNGRY		= 2;
	public final static int ID_ANIMATION_WALKING				= 3;
	public final static int ID_ANIMATION_WALKING_BLINKING		= 4;
	public final static int ID_ANIMATION_IDLE_WALKING_LOVING	= 6;
	public final static int ID_ANIMATION_ACTION_TAPPED			= 7;
	public final static int ID_ANIMATION_ACTION_PICKED_UP		= 8;
	public final static int ID_ANIMATION_ACTION_FLYING			= 9;
	public final static int ID_ANIMATION_ACTION_LANDING			= 10;
	public final static int ID_ANIMATION_ACTION_ROLL			= 11;
	public final static int ID_ANIMATION_ACTION_ROLL_END_START	= 12;
	public final static int ID_ANIMATION_ACTION_ROLL_END_MAIN	= 13;
	public final static int ID_ANIMATION_ACTION_SNAP_START		= 14;
	public final static int ID_ANIMATION_ACTION_SNAP_MAIN		= 15;
	public final static int ID_ANIMATION_ACTION_HIT_BY_LIGHTNING_FIRST		= 16;
	public final static int ID_ANIMATION_ACTION_HIT_BY_LIGHTNING_SECOND		= 17;
	public final static int ID_ANIMATION_ACTION_EATING			= 18;
	public final static int ID_ANIMATION_ACTION_KISSING_FRONT	= 19;
	public final static int ID_ANIMATION_ACTION_KISSING_BACK	= 20;
	public final static int ID_ANIMATION_ACTION_CHEWING			= 21;
	public final static int ID_ANIMATION_ACTION_DRINKING		= 22;
	public final static int ID_ANIMATION_ACTION_GO_TO_SLEEP		= 23;
	public final static int ID_ANIMATION_ACTION_SLEEP			= 24;
	public final static int ID_ANIMATION_ACTION_DYING			= 25;
	public final static int ID_ANIMATION_HAPPY_STANDING_HEAD	= 26;
	public final static int ID_ANIMATION_HAPPY_WALKING_HEAD		= 27;
	public final static int ID_ANIMATION_HAPPY_STANDING_BLINKING= 28;
	public final static int ID_ANIMATION_HAPPY_WALKING_BLINKING	= 29;
	public final static int ID_ANIMATION_ANGRY_STANDING_HEAD	= 30;
	public final static int ID_ANIMATION_ANGRY_WALKING_HEAD		= 31;
	public final static int ID_ANIMATION_ANGRY_BLINKING			= 32;
	public final static int ID_ANIMATION_IDLE_SNIFF				= 33;
	public final static int ID_ANIMATION_IDLE_MAEH_DEFAULT		= 34;
	public final static int ID_ANIMATION_IDLE_MAEH_ANGRY		= 35;
	public final static int ID_ANIMATION_IDLE_MAEH_HAPPY		= 36;
	public final static int ID_ANIMATION_IDLE_BLINKING			= 37;
	public final static int ID_ANIMATION_IDLE_LOOKING_PARANOID	= 38;
	public final static int ID_ANIMATION_IDLE_LOOKING_LEFT		= 39;
	public final static int ID_ANIMATION_IDLE_LOOKING_RIGHT		= 40;
	public final static int ID_ANIMATION_IDLE_LOOKING_UP		= 41;
	public final static int ID_ANIMATION_IDLE_LOOKING_CAMERA	= 42;
	public final static int ID_ANIMATION_IDLE_LOOKING_CAMERA_ANGRY = 43;
	public final static int ID_ANIMATION_IDLE_LOOKING_CAMERA_HAPPY = 44;
	public final static int ID_ANIMATION_IDLE_LOVING			= 45;
	public final static int ID_ANIMATION_IDLE_HUNGRY			= 46;
	public final static int ID_ANIMATION_IDLE_THIRSTY			= 47;
	public final static int ID_ANIMATION_IDLE_TIRED				= 48;
	public final static int ID_ANIMATION_IDLE_LOOKING_TIRED		= 49;
	public final static int ID_ANIMATION_IDLE_BLINKING_TIRED	= 50;
	public final static int ID_ANIMATION_IDLE_OVERHEATED		= 51;
	public final static int ID_ANIMATION_IDLE_SHIVERING			= 52;
	public final static int ID_ANIMATION_IDLE_POISONED			= 53;
	public final static int ID_ANIMATION_IDLE_SNEEZE			= 54;
	
	public final static int ID_ANIMATION_ACTION_HAPPYPOINT_GAIN	= 55;
	public final static int ID_ANIMATION_ACTION_SLEEP_DRENCHED_BODY	= 56;
	public final static int ID_ANIMATION_WALKING_DRENCHED_BODY	= 57;
	public final static int ID_ANIMATION_STANDING_DRENCHED_BODY	= 58;
	
	/**
	 * Drenched variants have no fixed gap from their dry counterparts. ACTION_FLYING is 9 and its
	 * drenched form is 59, a difference of 50. ACTION_LANDING is 10 and its drenched form is 61, a
	 * difference of 51. A drenched ID therefore cannot be computed from the dry one and must be
	 * named directly.
	 */
	public final static int ID_ANIMATION_ACTION_FLYING_DRENCHED			= 59;
	public final static int ID_ANIMATION_HAPPYPOINT_GAIN_DRENCHED	= 60;
	public final static int ID_ANIMATION_ACTION_LANDING_DRENCHED		= 61;
	public final static int ID_ANIMATION_ACTION_PICKED_UP_DRENCHED		= 62;
	public final static int ID_ANIMATION_ACTION_ROLL_END_START_DRENCHED		= 63;
	public final static int ID_ANIMATION_ACTION_ROLL_END_MAIN_DRENCHED	= 64;
	public final static int ID_ANIMATION_ACTION_SNAP_START_DRENCHED		= 65;
	public final static int ID_ANIMATION_IDLE_SNEEZE_DRENCHED	= 66;
	public final static int ID_ANIMATION_ACTION_GO_TO_SLEEP_DRENCHED	= 67;
	public final static int ID_ANIMATION_ACTION_DYING_DRENCHED	= 68;
	public final static int ID_ANIMATION_ACTION_KISSING_FRONT_DRENCHED	= 69;
	public final static int ID_ANIMATION_ACTION_KISSING_BACK_DRENCHED	= 70;
	public final static int ID_ANIMATION_ACTION_SNAP_MAIN_DRENCHED		= 71;
	
	public final static int ID_ANIMATION_POISONED				= 72;
	public final static int ID_ANIMATION_WALKING_POISONED		= 73;
	public final static int ID_ANIMATION_HUNGRY					= 74;	
	public final static int ID_ANIMATION_WALKING_HUNGRY			= 75;
	public final static int ID_ANIMATION_THIRSTY				= 76;
	public final static int ID_ANIMATION_WALKING_THIRSTY		= 77;		
	public final static int ID_ANIMATION_LOVING					= 78;
	public final static int ID_ANIMATION_WALKING_LOVING			= 79;	
	public final static int ID_ANIMATION_OVERHEATED				= 80;
	public final static int ID_ANIMATION_WALKING_OVERHEATED		= 81;
	public final static int ID_ANIMATION_SHIVERING				= 82;
	public final static int ID_ANIMATION_WALKING_SHIVERING		= 83;
	public final static int ID_ANIMATION_CHARGE_ANGRY			= 84;
	public final static int ID_ANIMATION_CHARGE_HAPPY			= 85;
	public final static int ID_ANIMATION_TRIGGERED_LIGHTNING_ANGRY = 86;
	
	/**
	 * Item animation IDs share one number space with the sheep animations and continue it: the
	 * last sheep ID is 86 and this one is 87. Code that receives an ID cannot tell the two groups
	 * apart by range alone.
	 */
	public final static int ID_ITEMANIM_INJECTION_ANGRY			= 87;
	public final static int ID_ITEMANIM_INJECTION_HAPPY			= 88;
	public final static int ID_ITEMANIM_COOL_DRINK				= 89;
	public final static int ID_ITEMANIM_COFFEE					= 90;
	public final static int ID_ITEMANIM_BALLOON					= 91;
	public final static int ID_ITEMANIM_BALLOON_DRENCHED		= 92;
	
	public final static int ID_ANIMATION_ACTION_JUMP			= 93;	
	public final static int ID_ANIMATION_ACTION_JUMP_DRENCHED	= 94;	
	/**
	 * The dancing IDs interleave by value rather than by declaration order. DANCING1 is 95, its
	 * drenched form 96, DANCING2 97, and its drenched form 98.
	 */
	public final static int ID_ANIMATION_ACTION_DANCING1		= 95;	
	public final static int ID_ANIMATION_ACTION_DANCING2		= 97;			
	public final static int ID_ANIMATION_ACTION_DANCING_DRENCHED1= 96;
	public final static int ID_ANIMATION_ACTION_DANCING_DRENCHED2= 98;
	
	public final static int ID_ITEMANIM_BRANDING_IRON_CONFUSED	= 99;
	public final static int ID_ITEMANIM_SCISSORS_CONFUSED		= 100;
	public final static int ID_ITEMANIM_BROOM					= 101;	
	public final static int ID_ITEMANIM_CANDY					= 102;
	public final static int ID_ITEMANIM_HYPNOSIS				= 103;
	/**
	 * From here on, each dry item animation has an odd value and its drenched form the next even
	 * value: 105/106, 107/108, and for the sled start, running and stopping phases 109/110,
	 * 111/112 and 113/114.
	 */
	public final static int ID_ITEMANIM_HOT_WATER_BOTTLE		= 105;
	public final static int ID_ITEMANIM_HOT_WATER_BOTTLE_DRENCHED		= 106;
	public final static int ID_ITEMANIM_ICE_CUBES				= 107;
	public final static int ID_ITEMANIM_ICE_CUBES_DRENCHED		= 108;	
	public final static int ID_ITEMANIM_SLED_START				= 109;
	public final static int ID_ITEMANIM_SLED_START_DRENCHED		= 110;
	public final static int ID_ITEMANIM_SLED_RUNNING		= 111;
	public final static int ID_ITEMANIM_SLED_RUNNING_DRENCHED		= 112;
	public final static int ID_ITEMANIM_SLED_STOPPING		= 113;
	public final static int ID_ITEMANIM_SLED_STOPPING_DRENCHED		= 114;

	/**
	 * Each part flag is a single distinct bit, so flags combine with bitwise OR and are tested
	 * with AND. For example, FLAG_BODY | FLAG_HEAD | FLAG_EYES is 7, and (mask & FLAG_EYES) != 0
	 * checks for the eyes.
	 */
	public final static int FLAG_BODY					= 1;
	public final static int FLAG_HEAD					= 2;
	public final static int FLAG_EYES					= 4;
	public final static int FLAG_TAIL					= 8;
	public final static int FLAG_HEADFX					= 16;
	/**
	 * FLAG_COUNT is the number of flag bits, not a flag itself. The highest flag is 1 << (5 - 1) =
	 * 16. Used as a mask, the value 5 would read as FLAG_BODY | FLAG_EYES.
	 */
	public final static int FLAG_COUNT					= 5;
	
	/**
	 * The priorities are declared out of order, but their values rise in step with their names, in
	 * steps of 10: LOWEST 10, LOW 20, DEFAULT 30, HIGH 40, HIGHEST 50. The spacing leaves room for
	 * values in between, such as 35 between default and high.
	 */
	public final static int PRIO_DEFAULT				= 30;
	public final static int PRIO_HIGH					= 40;
	public final static int PRIO_HIGHEST				= 50;
	public final static int PRIO_LOW					= 20;
	public final static int PRIO_LOWEST					= 10;
}
