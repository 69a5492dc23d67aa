/*
 * Hands out the game's item, sign, level-preview and seasonal graphics by name, from the shared
 * cocos2d sprite frame cache and animation cache. The class keeps no instance state, so every
 * getter does a fresh lookup in those shared singletons. Still-frame getters return a single
 * `CCSpriteFrame` (or a small list or array of them). Animation getters pass a fixed cache key, a
 * per-frame delay and one of the name arrays below to `animationBuild`, which builds each
 * animation once and reuses it afterwards. Nothing here adds sprite frames to the frame cache; it
 * only looks names up, so whatever registers the frames must run before these getters are used.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

public class ItemGraphics {

	/**
	 * Default per-frame delay handed to `animationBuild`; cocos2d treats it as seconds per frame.
	 * Some callers scale it: doubled to 0.26 for the corner flag and the lightning-struck pumpkin,
	 * and times 0.6 (0.078) for the bat. Scissors and the hot water bottle pass a literal 0.065,
	 * half of this value.
	 */
	public static final float ANIMATION_FRAME_DURATION = 0.13f;

	/**
	 * At 0.13 each, the four frames make one 0.52 second pass. `getCampfireFire` returns the first
	 * entry, so the still fire matches the animation's opening frame.
	 */
	public static final String[] CAMPFIRE_FLAME_FRAMES = { "items1_campfire_fire1.png", "items1_campfire_fire2.png",
			"items1_campfire_fire3.png", "items1_campfire_fire4.png" };

	/**
	 * `getGramophoneNotes` builds the names note1 to note6 from this count, so raising it needs
	 * matching frames in the cache.
	 */
	public static final int GRAMOPHONE_NOTE_COUNT = 6;
	/**
	 * Twelve frames that swing out and back twice: horn1, then 2a to 4a and back to 2a, then horn1
	 * again and the same path through the "b" frames. The last entry leads back into horn1, so a
	 * loop has no jump; `getGramophoneHorn` shows horn1 as the still.
	 */
	private static final String[] GRAMOPHONE_FRAMES_HORN = { "items1_gramophone_horn1.png",
			"items1_gramophone_horn2a.png", "items1_gramophone_horn3a.png", "items1_gramophone_horn4a.png",
			"items1_gramophone_horn3a.png", "items1_gramophone_horn2a.png", "items1_gramophone_horn1.png",
			"items1_gramophone_horn2b.png", "items1_gramophone_horn3b.png", "items1_gramophone_horn4b.png",
			"items1_gramophone_horn3b.png", "items1_gramophone_horn2b.png" };
	/**
	 * Runs the eight crank frames downward from crank5, wrapping 1 to 8, so a loop keeps turning
	 * one way. Starting at crank5 matches the still frame returned by `getGramophoneCrank`.
	 */
	private static final String[] GRAMOPHONE_FRAMES_CRANK = { "items1_gramophone_crank5.png",
			"items1_gramophone_crank4.png", "items1_gramophone_crank3.png", "items1_gramophone_crank2.png",
			"items1_gramophone_crank1.png", "items1_gramophone_crank8.png", "items1_gramophone_crank7.png",
			"items1_gramophone_crank6.png" };
	/**
	 * Ping-pong 1, 2, 3, 2, so looping returns smoothly to box1, which is also the still returned
	 * by `getGramophoneBox`.
	 */
	private static final String[] GRAMOPHONE_FRAMES_BOX = { "items1_gramophone_box1.png",
			"items1_gramophone_box2.png", "items1_gramophone_box3.png", "items1_gramophone_box2.png" };

	/**
	 * Ends on empty.png, the same frame `getEmptyFrame` returns, so the splash finishes on a blank
	 * frame instead of holding the last drop.
	 */
	private static final String[] POOL_SPLASH_FRAMES = { "items1_pool04_1.png", "items1_pool04_2.png",
			"items1_pool04_3.png", "items1_pool04_4.png", "items1_pool04_5.png", "empty.png" };

	/**
	 * Eight frames at 0.13 give a 1.04 second pass; `getCakeFlame` uses the first of them as the
	 * still.
	 */
	private static final String[] CAKEFLAME_FRAMES = { "items1_cakeflame01.png", "items1_cakeflame02.png",
			"items1_cakeflame03.png", "items1_cakeflame04.png", "items1_cakeflame05.png", "items1_cakeflame06.png",
			"items1_cakeflame07.png", "items1_cakeflame08.png" };

	/**
	 * The order is deliberately not numeric, and `getRaspberryBerries` keeps this order.
	 * raspberry01 is not in the list because `getRaspberryBush` uses it for the bush itself.
	 */
	private static final String[] RASPBERRY_FRAMES = { "items1_raspberry03.png", "items1_raspberry05.png",
			"items1_raspberry04.png", "items1_raspberry02.png" };

	/**
	 * The first and last names are repeated, so the start and end poses each last two delays (0.26
	 * seconds). The seven entries make a 0.91 second pass.
	 */
	private static final String[] INJECTION_FRAMES = { "item1_injection01.png", "item1_injection01.png",
			"item1_injection02.png", "item1_injection03.png", "item1_injection04.png", "item1_injection05.png",
			"item1_injection05.png", };

	/**
	 * Seven frames, 0.91 seconds at the default delay; `getPerfumeStartFrame` returns the first
	 * entry.
	 */
	private static final String[] LOVE_PERFUME_FRAMES = { "item1_perfume01.png", "item1_perfume02.png",
			"item1_perfume03.png", "item1_perfume04.png", "item1_perfume05.png", "item1_perfume06.png",
			"item1_perfume07.png", };

	/**
	 * Closing goes from the open frame to sunshade04. `getSunshadeOpen` and `getSunshadeClosed`
	 * return the two ends, so these arrays and those getters must change together.
	 */
	private static final String[] SUNSHADE_CLOSING_FRAMES = { "items1_sunshade.png", "items1_sunshade01.png",
			"items1_sunshade02.png", "items1_sunshade03.png", "items1_sunshade04.png" };

	/**
	 * Exact reverse of the closing array, so opening ends on the frame `getSunshadeOpen` returns.
	 */
	private static final String[] SUNSHADE_OPENING_FRAMES = { "items1_sunshade04.png", "items1_sunshade03.png",
			"items1_sunshade02.png", "items1_sunshade01.png", "items1_sunshade.png" };

	/**
	 * Starts on the frame `getBalloonRed` returns and ends on empty.png, so the balloon disappears
	 * after popping. The blue and yellow arrays follow the same pattern.
	 */
	private static final String[] BALLOON_RED_POPPING_FRAMES = { "items1_balloons01.png", "items1_balloons01b.png",
			"items1_balloons01c.png", "items1_balloons01d.png", "empty.png" };

	private static final String[] BALLOON_BLUE_POPPING_FRAMES = { "items1_balloons02.png", "items1_balloons02b.png",
			"items1_balloons02c.png", "items1_balloons02d.png", "empty.png" };

	private static final String[] BALLOON_YELLOW_POPPING_FRAMES = { "items1_balloons03.png", "items1_balloons03b.png",
			"items1_balloons03c.png", "items1_balloons03d.png", "empty.png" };

	/**
	 * Repeats 01, 02, 03, 02, which gives three snips in 11 frames. At 0.065 per frame one pass
	 * takes 0.715 seconds and ends on frame 03; `getScissorsUntouched` is frame 01.
	 */
	private static final String[] SCISSORS_FRAMES = { "items1_scissors01.png", "items1_scissors02.png",
			"items1_scissors03.png", "items1_scissors02.png", "items1_scissors01.png", "items1_scissors02.png",
			"items1_scissors03.png", "items1_scissors02.png", "items1_scissors01.png", "items1_scissors02.png",
			"items1_scissors03.png" };

	/**
	 * Eighteen entries: 01 twice, rise to 05, 05 held for nine entries in total, then back down to
	 * 01. At 0.065 per frame the pass takes 1.17 seconds, of which 0.585 seconds sit on frame 05.
	 */
	private static final String[] HOT_WATER_BOTTLE_FRAMES = { "hot_water_bottle_01.png", "hot_water_bottle_01.png",
			"hot_water_bottle_02.png", "hot_water_bottle_03.png", "hot_water_bottle_04.png", "hot_water_bottle_05.png",
			"hot_water_bottle_05.png", "hot_water_bottle_05.png", "hot_water_bottle_05.png", "hot_water_bottle_05.png",
			"hot_water_bottle_05.png", "hot_water_bottle_05.png", "hot_water_bottle_05.png", "hot_water_bottle_05.png",
			"hot_water_bottle_04.png", "hot_water_bottle_03.png", "hot_water_bottle_02.png", "hot_water_bottle_01.png" };

	/**
	 * Back and front rings have the same length and the same delay, so two animations started
	 * together stay in step frame for frame.
	 */
	private static final String[] RING_BACK_ON = { "items1_ring_on1a.png", "items1_ring_on2a.png",
			"items1_ring_on3a.png", "items1_ring_on4a.png" };
	private static final String[] RING_FRONT_ON = { "items1_ring_on1b.png", "items1_ring_on2b.png",
			"items1_ring_on3b.png", "items1_ring_on4b.png" };

	/**
	 * `getLoveBalloons` returns frames in this order and with this length.
	 */
	private static final String[] LOVE_BALLOONS = { "items_balloons_heart01.png", "items_balloons_heart02.png",
			"items_balloons_heart03.png" };
	/**
	 * Played at twice the default delay: 5 × 0.26 = 1.3 seconds per wave.
	 */
	private static final String[] CORNERFLAG_WAVING = { "flag1_01.png", "flag1_02.png", "flag1_03.png",
			"flag1_04.png", "flag1_05.png" };
	/**
	 * The three pumpkin face arrays are indexed by the same faceID with five entries each, so
	 * valid ids are 0 to 4. Adding a face means adding an entry to all three at the same index.
	 */
	private static final String[] PUMPKIN_FACE_UNLIT_FRAMES = { "pumpkin_face1_off.png", "pumpkin_face2_off.png",
			"pumpkin_face3_off.png", "pumpkin_face4_off.png", "pumpkin_face5_off.png" };
	private static final String[] PUMPKIN_FACE_LIT_FRAMES = { "pumpkin_face1_on.png", "pumpkin_face2_on.png",
			"pumpkin_face3.png", "pumpkin_face4_on.png", "pumpkin_face5_on.png" };
	private static final String[] PUMPKIN_GLOW_FRAMES = { "pumpkin_face1_glow.png", "pumpkin_face2_glow.png",
			"pumpkin_face3_glow.png", "pumpkin_face4_glow.png", "pumpkin_face5_glow.png" };
	/**
	 * Alternates two hit frames twice; at 0.26 per frame this lasts 1.04 seconds.
	 */
	private static final String[] PUMPKIN_LIGHTNING_STRUCK = { "pumpkin_hit1.png", "pumpkin_hit2.png",
			"pumpkin_hit1.png", "pumpkin_hit2.png" };
	/**
	 * Entry 0 is also the still frame from `getHalloweenBat`.
	 */
	private static final String[] HALLOWEEN_BAT = { "bat01.png", "bat02.png", "bat03.png", "bat04.png" };

	/**
	 * Rises from 01 to 07 and falls back to 04. On a loop it then jumps to 01, so it is not a full
	 * ping-pong.
	 */
	private static final String[] NAMES_TORNADO = { "tornado_01.png", "tornado_02.png", "tornado_03.png",
			"tornado_04.png", "tornado_05.png", "tornado_06.png", "tornado_07.png", "tornado_06.png", "tornado_05.png",
			"tornado_04.png" };
	/**
	 * Three smoke frames at the default delay, 0.39 seconds per pass.
	 */
	private static final String[] NAMES_TORNADO_SMOKE = { "tornado_b01.png", "tornado_b02.png", "tornado_b03.png" };

	/**
	 * Uses the faster 0.065 delay (see the frame array for the resulting timing).
	 */
	public CCAnimation getHotWaterBottleAnimation() {
		return animationBuild("item1_hot_water_bottle", 0.065f, HOT_WATER_BOTTLE_FRAMES);
	}

	/**
	 * Same frame that ends the splash and balloon-pop animations.
	 */
	public CCSpriteFrame getEmptyFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}

	public CCSpriteFrame getShadowFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_shadow.png");
	}

	/**
	 * First frame of `CAMPFIRE_FLAME_FRAMES`, used while the fire is not animating.
	 */
	public CCSpriteFrame getCampfireFire() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_campfire_fire1.png");
	}

	public CCSpriteFrame getCampfireWood() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_campfire_wood.png");
	}

	public CCSpriteFrame getCampfireFlare() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_campfire_flare.png");
	}

	public CCAnimation getCampfireFireAnimation() {
		return animationBuild("items_campfire_flame", ANIMATION_FRAME_DURATION, CAMPFIRE_FLAME_FRAMES);
	}

	public CCSpriteFrame getGramophoneBox() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_gramophone_box1.png");
	}

	public CCSpriteFrame getGramophoneCrank() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_gramophone_crank5.png");
	}

	public CCSpriteFrame getGramophoneHorn() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_gramophone_horn1.png");
	}

	/**
	 * Builds note names from a 1-based index: i = 0 gives items1_gramophone_note1.png. A new list
	 * is returned on every call, in order note1 to note6.
	 */
	public ArrayList<CCSpriteFrame> getGramophoneNotes() {
		ArrayList<CCSpriteFrame> result = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < GRAMOPHONE_NOTE_COUNT; i++) {
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName("items1_gramophone_note" + (i + 1) + ".png"));
		}
		return result;
	}

	public CCSpriteFrame getPoolBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_pool01.png");
	}

	public CCSpriteFrame getPoolFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_pool05.png");
	}

	public CCSpriteFrame getPoolWaterFront() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_pool03.png");
	}

	public CCSpriteFrame getPoolWaterBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_pool02.png");
	}

	public CCSpriteFrame getCakeFull() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_cake01.png");
	}

	/**
	 * Each call builds a new two-element array: index 0 holds cake03 and index 1 holds cake02. The
	 * candy and pumpkin bite arrays use the same higher-number-first order.
	 */
	public CCSpriteFrame[] getCakeBites() {
		CCSpriteFrame[] result = {
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_cake03.png"),
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_cake02.png") };
		return result;
	}

	public CCSpriteFrame getCakeFlame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_cakeflame01.png");
	}

	public CCSpriteFrame getBall() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ball1.png");
	}

	public CCSpriteFrame getBallShade() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ball2.png");
	}

	public CCSpriteFrame getBallSoccer() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ball3.png");
	}

	public CCSpriteFrame getBallHalloween() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ball4.png");
	}

	public CCSpriteFrame getPumpMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_waterpump01.png");
	}

	public CCSpriteFrame getPumpHandle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_waterpump02.png");
	}

	public CCSpriteFrame getRaspberryBush() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_raspberry01.png");
	}

	/**
	 * A new list on each call, in `RASPBERRY_FRAMES` order, with one frame per array entry.
	 */
	public ArrayList<CCSpriteFrame> getRaspberryBerries() {
		ArrayList<CCSpriteFrame> result = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < RASPBERRY_FRAMES.length; i++) {
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(RASPBERRY_FRAMES[i]));
		}
		return result;
	}

	public CCSpriteFrame getFungicideBottle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_pesticide.png");
	}
	
	public CCSpriteFrame getWateringCan() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_wateringcan.png");
	}

	public CCSpriteFrame getTradeStartBar() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trade02.png");
	}

	public CCSpriteFrame getTradeEndBar() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trade03.png");
	}

	public CCSpriteFrame getTradeYinYang() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trade01.png");
	}

	public CCSpriteFrame getLightningRodMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_lightningrod.png");
	}

	/**
	 * Each pass adds two frames, so the size goes 0, 2, 4, 6, 8 and the loop stops at 8. That
	 * gives four 01/02 pairs. The plain rod frame is then appended, making nine frames that end on
	 * the still image from `getLightningRodMain`.
	 */
	public ArrayList<CCSpriteFrame> getLightningRodFlashed() {
		ArrayList<CCSpriteFrame> result = new ArrayList<CCSpriteFrame>();
		while (result.size() < 8) {
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_lightningrod01.png"));
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_lightningrod02.png"));
		}
		result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_lightningrod.png"));
		return result;
	}

	public CCSpriteFrame getInjectionUntouched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("item1_injection01.png");
	}

	public CCSpriteFrame getPerfumeStartFrame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("item1_perfume01.png");
	}

	public CCSpriteFrame getSunshadeOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_sunshade.png");
	}

	public CCSpriteFrame getSunshadeShadow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_sunshade_shadow.png");
	}

	public CCSpriteFrame getSunshadeClosed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_sunshade04.png");
	}

	public CCSpriteFrame getBalloonRed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_balloons01.png");
	}

	public CCSpriteFrame getBalloonBlue() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_balloons02.png");
	}

	public CCSpriteFrame getBalloonYellow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_balloons03.png");
	}

	public CCSpriteFrame getSignRight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_newlandright.png");
	}

	/**
	 * Slot i holds the frame for digit i (sign_newland_0 to sign_newland_9), so callers can index
	 * the array directly by a digit value from 0 to 9.
	 */
	public CCSpriteFrame[] getLevelsignProgressDigits() {
		CCSpriteFrame[] result = new CCSpriteFrame[10];
		for (int i = 0; i < result.length; i++) {
			result[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_newland_" + i + ".png");
		}
		return result;
	}

	public CCSpriteFrame getLevelsignProgressPercentageDigit() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_newland_p.png");
	}

	public CCSpriteFrame getCheckmark() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_checkmark_small.png");
	}

	/**
	 * Loops cleanly because `GRAMOPHONE_FRAMES_BOX` is a ping-pong; the crank and horn animations
	 * share the same default delay.
	 */
	public CCAnimation getGramophoneBoxAnimation() {
		return animationBuild("items_gramophone_box_playing", ANIMATION_FRAME_DURATION, GRAMOPHONE_FRAMES_BOX);
	}

	public CCAnimation getGramophoneCrankAnimation() {
		return animationBuild("items_gramophone_crank_playing", ANIMATION_FRAME_DURATION, GRAMOPHONE_FRAMES_CRANK);
	}

	public CCAnimation getGramophoneHornAnimation() {
		return animationBuild("items_gramophone_horn_playing", ANIMATION_FRAME_DURATION, GRAMOPHONE_FRAMES_HORN);
	}

	/**
	 * Cache key differs from every other key in this class, as `animationBuild` requires, because
	 * it reuses any animation already stored under the same name.
	 */
	public CCAnimation getPoolSplashAnimation() {
		return animationBuild("itempool_splash_animation", ANIMATION_FRAME_DURATION, POOL_SPLASH_FRAMES);
	}

	public CCAnimation getCakeflameAnimation() {
		return animationBuild("items1_cakeflame_animation", ANIMATION_FRAME_DURATION, CAKEFLAME_FRAMES);
	}

	public CCAnimation getInjectionAnimation() {
		return animationBuild("item1_injection_animation", ANIMATION_FRAME_DURATION, INJECTION_FRAMES);
	}

	public CCAnimation getPerfumeAnimation() {
		return animationBuild("item1_love_perfume_animation", ANIMATION_FRAME_DURATION, LOVE_PERFUME_FRAMES);
	}

	/**
	 * Close and open animations use separate cache keys, even though their frames are the same set
	 * in reverse order.
	 */
	public CCAnimation getSunshadeCloseAnimation() {
		return animationBuild("item1_sunshade_close_animation", ANIMATION_FRAME_DURATION, SUNSHADE_CLOSING_FRAMES);
	}

	public CCAnimation getSunshadeOpenAnimation() {
		return animationBuild("item1_sunshade_open_animation", ANIMATION_FRAME_DURATION, SUNSHADE_OPENING_FRAMES);
	}

	public CCAnimation getBalloonRedPopAnimation() {
		return animationBuild("item1_balloon_red_pop_animation", ANIMATION_FRAME_DURATION, BALLOON_RED_POPPING_FRAMES);
	}

	public CCAnimation getBalloonBluePopAnimation() {
		return animationBuild("item1_balloon_blue_pop_animation", ANIMATION_FRAME_DURATION,
				BALLOON_BLUE_POPPING_FRAMES);
	}

	public CCAnimation getBalloonYellowPopAnimation() {
		return animationBuild("item1_balloon_yellow_pop_animation", ANIMATION_FRAME_DURATION,
				BALLOON_YELLOW_POPPING_FRAMES);
	}

	public CCAnimation getScissorsAnimation() {
		return animationBuild("item1_scissors_animation", 0.065f, SCISSORS_FRAMES);
	}

	/** helper method for generating an animation */
	CCAnimation animationBuild(String name, float delay, String[] frames) {
		// The cache key alone decides reuse. A second call with the same name returns the first
		// animation, whatever delay or frames it passes, and later edits to a frame array do not
		// reach an animation that is already cached.
		CCAnimation result = CCAnimationCache.sharedAnimationCache().animationByName(name);
		// First request for this name: frame names are resolved once, in array order, including
		// duplicates, which make a frame last longer.
		if (result == null) {
			ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>(frames.length);
			for (String frame : frames) {
				frameList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frame));
			}
			// `delay` is applied to every frame equally, so uneven timing is done by repeating
			// names in the array.
			result = CCAnimation.animationWithFrames(CCAnimation.class, frameList, delay);
			// Stored under `name` so that every later call takes the retain branch instead of
			// rebuilding.
			CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
		} else {
			// On a cache hit the shared instance's reference count is raised before it is returned
			// to the caller.
			result.retain();
		}
		return result;
	}

	public CCSpriteFrame getFrameScenarioNativeAmerican() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_american.png");
	}

	public CCSpriteFrame getFrameScenarioWood() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_wood.png");
	}

	public CCSpriteFrame getFrameScenarioRock() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_rock.png");
	}

	public CCSpriteFrame getFrameScenarioPlains() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_plains.png");
	}

	public CCSpriteFrame getFrameScenarioMountains() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_mountain.png");
	}

	public CCSpriteFrame getFrameScenarioFarm() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_farm.png");
	}

	public CCSpriteFrame getFrameScenarioCastle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_castle.png");
	}

	public CCSpriteFrame getFrameScenarioJungle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_jungle.png");
	}

	public CCSpriteFrame getFrameScenarioField() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_field.png");
	}

	public CCSpriteFrame getFrameScenarioVulcano() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_vulkan.png");
	}

	public CCSpriteFrame getFrameScenarioValentine() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_valentine.png");
	}

	public CCSpriteFrame getFrameScenarioSoccerEm2012() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_soccer.png");
	}

	public CCSpriteFrame getFrameScenarioHalloween() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_halloween.png");
	}

	public CCSpriteFrame getFrameScenarioWinter() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_snow.png");
	}

	public CCSpriteFrame getFrameScenarioDefault() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_default.png");
	}

	public CCSpriteFrame getFrameScenarioBorder() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("levelpreview_frame.png");
	}

	public CCSpriteFrame getTrampolineBase() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trampole01.png");
	}

	public CCSpriteFrame getTrampolinePressLight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trampole02.png");
	}

	public CCSpriteFrame getTrampolinePressFully() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trampole03.png");
	}

	public CCSpriteFrame getRingBackOff() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ring_off1a.png");
	}

	public CCSpriteFrame getRingFrontOff() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_ring_off1b.png");
	}

	public CCSpriteFrame getBrandingIron() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_brandingiron.png");
	}

	public CCSpriteFrame getBrandingIronGlow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_brandingiron_glow1.png");
	}

	public CCAnimation getRingBackOn() {
		return animationBuild("items_ringoffire_back_on", ANIMATION_FRAME_DURATION, RING_BACK_ON);
	}

	public CCAnimation getRingFrontOn() {
		return animationBuild("items_ringoffire_front_on", ANIMATION_FRAME_DURATION, RING_FRONT_ON);
	}

	public CCSpriteFrame getGift() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gift.png");
	}

	public CCSpriteFrame[] getLoveBalloons() {
		CCSpriteFrame[] frames = new CCSpriteFrame[LOVE_BALLOONS.length];
		for (int i = 0; i < LOVE_BALLOONS.length; i++) {
			frames[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(LOVE_BALLOONS[i]);
		}
		return frames;
	}

	public CCSpriteFrame getBouquetPot() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items_roses_vase.png");
	}

	public CCSpriteFrame getBouquetRoses() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items_roses.png");
	}

	public CCSpriteFrame getGobletOfLife() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_goblet.png");
	}

	public CCSpriteFrame getGobletOfLifeStarHighlight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_goblet_sparkle.png");
	}

	public CCSpriteFrame getScissorsUntouched() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_scissors01.png");
	}

	public CCSpriteFrame getTombStone() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gravestone.png");
	}

	public CCSpriteFrame getTombStoneBig() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone.png");
	}

	public CCSpriteFrame getTombStoneOk() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone_button2.png");
	}

	public CCSpriteFrame getTombStoneOkGrey() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone_button3.png");
	}

	public CCSpriteFrame getTombStoneCancel() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone_button1.png");
	}

	public CCSpriteFrame getTombStoneNameBg() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone_nametag.png");
	}

	public CCSpriteFrame getTombStonePriceBg() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_gravestone_prizetag.png");
	}

	public CCSpriteFrame getResurrectionBar() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("grave_fx.png");
	}

	/**
	 * Same frame name as `getTradeYinYang`, so both features draw the same image.
	 */
	public CCSpriteFrame getResurrectionYinYang() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_trade01.png");
	}

	public CCSpriteFrame getPlushtoy() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("items1_plushsheep.png");
	}

	/**
	 * Same frame that `CORNERFLAG_WAVING` starts with.
	 */
	public CCSpriteFrame getCornerFlag() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("flag1_01.png");
	}

	public CCAnimation getCornerFlagWaving() {
		return animationBuild("items_cornerflag_waving", ANIMATION_FRAME_DURATION * 2, CORNERFLAG_WAVING);
	}

	public CCSpriteFrame getGoalPile() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("goal_post.png");
	}

	public CCSpriteFrame getGoalBar() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("goal_crossbar.png");
	}

	public CCSpriteFrame getCandyFull() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("candies1.png");
	}

	public CCSpriteFrame[] getCandyBites() {
		CCSpriteFrame[] result = {
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("candies3.png"),
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("candies2.png") };
		return result;
	}

	public CCSpriteFrame getPumpkinFull() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pumpkin1.png");
	}

	public CCSpriteFrame[] getPumpkinBitesNormal() {
		CCSpriteFrame[] result = {
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pumpkin3.png"),
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pumpkin2.png") };
		return result;
	}

	public CCSpriteFrame[] getPumpkinBitesFace() {
		CCSpriteFrame[] result = {
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pumpkin5.png"),
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pumpkin4.png") };
		return result;
	}

	/**
	 * faceID indexes `PUMPKIN_FACE_UNLIT_FRAMES` directly. Values outside 0 to 4 throw
	 * `ArrayIndexOutOfBoundsException`, and the same holds for the lit and glow getters below.
	 */
	public CCSpriteFrame getPumpkinFaceUnlit(int faceID) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(PUMPKIN_FACE_UNLIT_FRAMES[faceID]);
	}

	public CCSpriteFrame getPumpkinFaceLit(int faceID) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(PUMPKIN_FACE_LIT_FRAMES[faceID]);
	}

	public CCSpriteFrame getPumpkinGlow(int faceID) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(PUMPKIN_GLOW_FRAMES[faceID]);
	}

	/**
	 * Doubled delay, giving 0.26 seconds per hit frame.
	 */
	public CCAnimation getPumpkinLightningStruck() {
		return animationBuild("items_pumpkin_struck", ANIMATION_FRAME_DURATION * 2, PUMPKIN_LIGHTNING_STRUCK);
	}

	public CCSpriteFrame getHalloweenBat() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(HALLOWEEN_BAT[0]);
	}

	public CCAnimation getHalloweenBatAnimation() {
		// Faster than the default: 0.13 × 0.6 = 0.078 seconds per frame, about 0.31 seconds per
		// four-frame wing cycle.
		return animationBuild("halloween_bat_flying", ANIMATION_FRAME_DURATION * 0.6f, HALLOWEEN_BAT);
	}

	public CCSpriteFrame getHalloweenHauntedHouse() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg_halloween_l3_01.png");
	}

	public CCSpriteFrame getWinterChristmasTree() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cristmastree01.png");
	}

	public CCSpriteFrame getSled() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sled.png");
	}

	public CCSpriteFrame getSledShadow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sled_shadow.png");
	}

	public CCSpriteFrame getSledClothes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sled_clothes.png");
	}

	/**
	 * Ten frames at the default delay, 1.3 seconds per pass.
	 */
	public CCAnimation getTornado() {
		return animationBuild("tornado_animation", ANIMATION_FRAME_DURATION, NAMES_TORNADO);
	}

	public CCAnimation getTornadoSmoke() {
		return animationBuild("tornado_smoke_animation", ANIMATION_FRAME_DURATION, NAMES_TORNADO_SMOKE);
	}

}
