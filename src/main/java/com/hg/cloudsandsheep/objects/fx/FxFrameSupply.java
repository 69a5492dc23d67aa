/*
 * Builds arrays of sprite frames for each effect id on first request and caches them for reuse.
 * getFx checks the cache; on a miss, createFx(int) picks the name table for the id, and
 * createFx(String[]) looks up each name in the shared sprite frame cache. Every later call for the
 * same id returns the same array. The constructor sets up an empty cache and calls TextureWatch's
 * load before any lookups happen.
 */
package com.hg.cloudsandsheep.objects.fx;

import android.util.SparseArray;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.TextureWatch;

public class FxFrameSupply {
	/**
	 * Effect ids: each is a case in createFx(int) and a key in mEffects. The whole set runs
	 * without gaps from 0 to 17.
	 */
	public static final int FX_HEART = 0;
	public static final int FX_LIGHTNING_HIT = 1;
	public static final int FX_FALLING = 2;
	public static final int FX_ROLL_END = 3;
	public static final int FX_SNAP = 4;
	public static final int FX_SMOKE_SHEEP_LEFT = 5;
	public static final int FX_SMOKE_SHEEP_RIGHT = 6;
	public static final int FX_BIG_HEART = 7;
	public static final int FX_EMOTICONS = 8;
	public static final int FX_HAPPYPOINT = 9;
	public static final int FX_SLEEP = 10;
	public static final int FX_POISON = 11;
	public static final int FX_WATERDROP = 12;
	public static final int FX_WATERDROP_HIT = 13;
	public static final int FX_SIGN_UNSOLVED = 14;
	public static final int FX_SIGN_SOLVED = 15;
	public static final int FX_WATERPUMP = 16;
	public static final int FX_FUNGICIDE = 17;
	
	public static final float FRAME_DURATION = 0.12f;
	
	/**
	 * Apart from EMOTICON_COUNT, each value matches a position in NAMES_EMOTICONS, and so a
	 * position in the frame array built for FX_EMOTICONS. EMOTICON_COUNT, 11, equals that table's
	 * length.
	 */
	public static final int EMOTICON_NONE = 0;
	public static final int EMOTICON_BUBBLE_SMALL = 0;
	public static final int EMOTICON_BUBBLE_BIG = 1;
	public static final int EMOTICON_NEEDS_SLEEP = 2;
	public static final int EMOTICON_NEEDS_FOOD = 3;
	public static final int EMOTICON_NEEDS_COLD = 4;
	public static final int EMOTICON_NEEDS_LOVE_FEMALE = 5;
	public static final int EMOTICON_NEEDS_LOVE_MALE = 6;
	public static final int EMOTICON_NEEDS_HEALING = 7;
	public static final int EMOTICON_NEEDS_WARM = 8;
	public static final int EMOTICON_NEEDS_DRINK = 9;
	public static final int EMOTICON_ELECTRIC_CHARGE = 10;
	public static final int EMOTICON_COUNT = 11;
	
	/**
	 * The last entry reuses the first file, so EMOTICON_ELECTRIC_CHARGE and EMOTICON_BUBBLE_SMALL
	 * resolve to the same frame.
	 */
	private static final String[] NAMES_EMOTICONS = {
		"fx08_bubble1.png",
		"fx08_bubble2.png",
		"fx08_bed.png",
		"fx08_cutlery.png",
		"fx08_crystal.png",
		"fx08_heart_female.png",
		"fx08_heart_male.png",
		"fx08_injection.png",
		"fx08_sun.png",
		"fx08_glass.png",
		"fx08_bubble1.png"
	};

	/**
	 * Each name table lists frames in the order they are shown. createFx(String[]) keeps that
	 * order, so index 0 of the result is the first frame.
	 */
	private static final String[] NAMES_HEART_FX = {
		"fx03_01.png",
		"fx03_02.png",
		"fx03_03.png",
		"fx03_04.png",
		"fx03_05.png",
		"fx03_06.png",
		"fx03_07.png",
		"fx03_08.png"
	};
	
	private static final String[] NAMES_LIGHTNING_HIT_FX = {
		"fx06_01.png",
		"fx06_02.png",
		"fx06_03.png",
		"fx06_04.png",
		"fx06_05.png",
		"fx06_06.png",
		"fx06_07.png",
		"fx06_08.png"
	};

	private static final String[] NAMES_FALLING_FX = {
		"fx01_a01.png",
		"fx01_a02.png",
		"fx01_a03.png"
	};
	
	private static final String[] NAMES_ROLL_END_FX = {
		"fx01_b01.png",
		"fx01_b02.png",
		"fx01_b03.png",
		"fx01_b04.png"
	};
	
	private static final String[] NAMES_SNAP_FX = {
		"fx02_01.png",
		"fx02_02.png"
	};
	
	private static final String[] NAMES_SMOKE_SHEEP_LEFT_FX = {
		"fx05_01.png",
		"fx05_02.png",
		"fx05_03.png",
		"fx05_04.png",
		"fx05_05.png",
		"fx05_06.png"
	};
	
	private static final String[] NAMES_SMOKE_SHEEP_RIGHT_FX = {
		"fx11_01.png",
		"fx11_02.png",
		"fx11_03.png",
		"fx11_04.png",
		"fx11_05.png",
		"fx11_06.png"
	};
	
	private static final String[] NAMES_BIG_HEART_FX = {
		"fx07_01.png",
		"fx07_02.png",
		"fx07_03.png",
		"fx07_04.png",
		"fx07_05.png",
		"fx07_06.png",
		"fx07_07.png",
		"fx07_08.png"
	};
	
	private static final String[] NAMES_HAPPYPOINT_FX = {
		"fx10_01.png",
		"fx10_02.png",
		"fx10_03.png",
		"fx10_04.png",
		"fx10_05.png",
		"fx10_06.png",
		"fx10_07.png",
		"fx10_08.png"
	};
	
	private static final String[] NAMES_SLEEP_FX = {
		"fx09_zzz1.png",
		"fx09_zzz2.png"		
	};
	
	private static final String[] NAMES_POISON_FX = {
		"fx04_01.png",
		"fx04_02.png",
		"fx04_03.png"
	};
	
	/**
	 * A single name, so this effect's array holds only one frame.
	 */
	private static final String[] NAMES_WATERDROP_FX = {
		"particles_rain.png"
	};
	
	private static final String[] NAMES_WATERDROP_HIT_FX = {
		"fx12_01.png",
		"fx12_02.png",
		"fx12_03.png",
		"fx12_04.png"
	};
	
	private static final String[] NAMES_SIGN_UNSOLVED_FX = {
		"sign_exclamation_red.png"
	};
	
	private static final String[] NAMES_SIGN_SOLVED_FX = {
		"sign_checkmark_big1.png",
		"sign_checkmark_big2.png",
		"sign_checkmark_big3.png"
	};
	
	private static final String[] NAMES_WATERPUMP_FX = {
		"fx15_01.png",
		"fx15_02.png",
		"fx15_03.png",
		"fx15_04.png",
	};
	
	private static final String[] NAMES_FUNGICIDE_FX = {
		"fx16_01.png",
		"fx16_02.png",
		"fx16_03.png",
		"fx16_04.png",
		"fx16_05.png",
		"fx16_06.png",
		"fx16_07.png",
		"fx16_08.png",
		"fx16_09.png",
		"fx16_10.png",
		"fx16_11.png",
	};

	/**
	 * Cache keyed by effect id. An entry is added on the first getFx call for that id and is never
	 * replaced afterwards.
	 */
	private SparseArray<CCSpriteFrame[]> mEffects;
	
	public FxFrameSupply() {
		mEffects = new SparseArray<CCSpriteFrame[]>();
		TextureWatch.getInstance().load(8);
	}
	
	/**
	 * For an id that createFx(int) does not handle, null is stored in the cache. Later lookups for
	 * it then miss again, rebuild, and again return null.
	 */
	public CCSpriteFrame[] getFx(int fxId) {
		CCSpriteFrame[] frames = mEffects.get(fxId);
		if (frames == null) {
			frames = createFx(fxId);
			mEffects.put(fxId, frames);
		}
		return frames;
	}
	
	/**
	 * Ids with no matching case fall through and leave frames null. The method has the same name
	 * as the String[] overload, and Java picks the right one by argument type.
	 */
	private CCSpriteFrame[] createFx(int fxId) {
		CCSpriteFrame[] frames = null;
		switch (fxId) {
			case FX_HEART:
				frames = createFx(NAMES_HEART_FX);
				break;
			case FX_LIGHTNING_HIT:
				frames = createFx(NAMES_LIGHTNING_HIT_FX);
				break;
			case FX_FALLING:
				frames = createFx(NAMES_FALLING_FX);
				break;
			case FX_ROLL_END:
				frames = createFx(NAMES_ROLL_END_FX);
				break;
			case FX_SNAP:
				frames = createFx(NAMES_SNAP_FX);
				break;
			case FX_SMOKE_SHEEP_LEFT:
				frames = createFx(NAMES_SMOKE_SHEEP_LEFT_FX);
				break;
			case FX_SMOKE_SHEEP_RIGHT:
				frames = createFx(NAMES_SMOKE_SHEEP_RIGHT_FX);
				break;
			case FX_BIG_HEART:
				frames = createFx(NAMES_BIG_HEART_FX);
				break;
			case FX_EMOTICONS:
				frames = createFx(NAMES_EMOTICONS);
				break;
			case FX_HAPPYPOINT:
				frames = createFx(NAMES_HAPPYPOINT_FX);
				break;
			case FX_SLEEP:
				frames = createFx(NAMES_SLEEP_FX);
				break;
			case FX_POISON:
				frames = createFx(NAMES_POISON_FX);
				break;
			case FX_WATERDROP:
				frames = createFx(NAMES_WATERDROP_FX);
				break;
			case FX_WATERDROP_HIT:
				frames = createFx(NAMES_WATERDROP_HIT_FX);
				break;
			case FX_SIGN_UNSOLVED:
				frames = createFx(NAMES_SIGN_UNSOLVED_FX);
				break;
			case FX_SIGN_SOLVED:
				frames = createFx(NAMES_SIGN_SOLVED_FX);
				break;
			case FX_WATERPUMP:
				frames = createFx(NAMES_WATERPUMP_FX);
				break;
			case FX_FUNGICIDE:
				frames = createFx(NAMES_FUNGICIDE_FX);
				break;
		}
		return frames;
	}
	
	/**
	 * The result always has as many entries as there are names, one sprite frame lookup per name
	 * in the same order. An empty table gives an empty array.
	 */
	private CCSpriteFrame[] createFx(String[] frameNames) {
		CCSpriteFrame[] fx = new CCSpriteFrame[frameNames.length];
		for (int i = 0; i < frameNames.length; i++) {
			fx[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameNames[i]);
		}
		return fx;
	}
}
