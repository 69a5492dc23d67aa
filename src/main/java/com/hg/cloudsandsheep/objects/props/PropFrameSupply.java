/*
 * Sprite frames for props, grouped into named sets such as mushrooms, stones and several
 * decoration themes. Each getter builds its frame array from the shared sprite frame cache the
 * first time it is called. It stores that array and returns the same instance on later calls. The
 * constructor calls TextureWatch.load before any getter can look up frames.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.TextureWatch;

public class PropFrameSupply {

	/**
	 * Every name list below keeps its order in the frame array built from it, so index i of a
	 * getter's result matches entry i here.
	 */
	private static final String NAMES_MUSHROOM[] = new String[] {
		"mushroom_1.png",
		"mushroom_2.png"};

	private static final String NAMES_STUMP[] = new String[] {
		"stump_1.png",
		"stump_2.png"};

	private static final String NAMES_STONES[] = new String[] {
		"stones_1.png",
		"stones_2.png"};

	private static final String NAMES_STONES_SMALL[] = new String[] {
		"stonesmall_1.png",
		"stonesmall_2.png",
		"stonesmall_3.png",
		"stonesmall_4.png",
		"stonesmall_5.png",
		"stonesmall_6.png"};

	private static final String NAMES_LOG[] = new String[] {
		"log_1.png"};
	/**
	 * Names such as fence_1.png appear in several sets; each set gets its own array, filled from
	 * the same shared cache.
	 */
	private static final String NAMES_ODDS_FIELD[] = new String[] {
		"fence_1.png",
		"fence_2.png",
		"tree_1.png",
		"tree_2.png"};
	private static final String NAMES_ODDS_FARM[] = new String[] {
		"hut_1.png",
		"hut_2.png",
		"stack_1.png",
		"fence_1.png",
		"fence_2.png"};
	private static final String NAMES_ODDS_ROCK[] = new String[] {
		"stonebig_1.png",
		"stonebig_2.png",
		"stonebig_3.png"};
	private static final String NAMES_ODDS_WOOD[] = new String[] {
		"hut_1.png",
		"stack_1.png",
		"fence_1.png",
		"fence_2.png"};
	private static final String NAMES_ODDS_NA[] = new String[] {
		"stack_1.png",
		"stake_1.png",
		"tent_1.png",
		"tent_2.png",
		"fur_1.png",
		"bg3_plant01.png",
		"bg3_plant04.png"};
	private static final String NAMES_ODDS_PLAINS[] = new String[] {
		"bg3_plant01.png",
		"bg3_plant02.png",
		"bg3_plant03.png",
		"bg3_plant04.png",
		"bg3_plant05.png"};
	private static final String NAMES_ODDS_PLAINS_STONES[] = new String[] {
		"bg3_stones01.png",
		"bg3_stones02.png",
		"bg3_stones03.png",
		"bg3_stones04.png",
		"bg3_stones05.png",
		"bg3_stones06.png",
		"bg3_stones07.png"};
	private static final String NAMES_ODDS_JUNGLE[] = new String[] {
		"bg4_plant01.png",
		"bg4_plant02.png",
		"bg4_plant03.png",
		"bg4_plant04.png",
		"bg4_plant05.png",
		"bg4_plant06.png",
		"bg4_plant07.png",
		"bg4_plant08.png",
		"bg4_plant09.png",
		"bg4_plant10.png",
		"bg4_plant11.png",
		"bg4_plant12.png"};
	private static final String NAMES_ODDS_CASTLE[] = new String[] {
		"ruin01.png",
		"ruin02.png",
		"ruin03.png",
		"ruin04.png"};

	/**
	 * Each field stays null until its getter is first called, then holds the cached array for that
	 * set.
	 */
	private CCSpriteFrame mMushrooms[];
	private CCSpriteFrame mLogs[];
	private CCSpriteFrame mStumps[];
	private CCSpriteFrame mStones[];
	private CCSpriteFrame mStonesSmall[];
	private CCSpriteFrame mOddsField[];
	private CCSpriteFrame mOddsFarm[];
	private CCSpriteFrame mOddsWood[];
	private CCSpriteFrame mOddsRock[];
	private CCSpriteFrame mOddsJungle[];
	private CCSpriteFrame mOddsNA[];
	private CCSpriteFrame mOddsPlains[];
	private CCSpriteFrame mOddsPlainsStones[];
	private CCSpriteFrame mOddsCastle[];

	public PropFrameSupply() {
		// The texture must be loaded here, before the first getter runs, because frames are looked
		// up only on a getter's first call.
		TextureWatch.getInstance().load(2);
	}

	/**
	 * Builds an array the same length as presets, one cache lookup per name, in order; an empty
	 * list gives an empty array.
	 */
	private CCSpriteFrame[] createSpriteFrameList(String[] presets) {
		CCSpriteFrame result[] = new CCSpriteFrame[presets.length];

		for (int i = 0; i < presets.length; i++) {
			result[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(presets[i]);
		}

		return result;
	}

	public CCSpriteFrame[] getMushrooms() {
		// First call only: later calls return this same array, so a change to it by one caller is
		// seen by all.
		if (mMushrooms == null) {
			mMushrooms = createSpriteFrameList(NAMES_MUSHROOM);
		}
		return mMushrooms;
	}

	public CCSpriteFrame[] getStumps() {
		if (mStumps == null) {
			mStumps = createSpriteFrameList(NAMES_STUMP);
		}
		return mStumps;
	}

	public CCSpriteFrame[] getStones() {
		if (mStones == null) {
			mStones = createSpriteFrameList(NAMES_STONES);
		}
		return mStones;
	}

	public CCSpriteFrame[] getStonesSmall() {
		if (mStonesSmall == null) {
			mStonesSmall = createSpriteFrameList(NAMES_STONES_SMALL);
		}
		return mStonesSmall;
	}

	public CCSpriteFrame[] getLogs() {
		if (mLogs == null) {
			mLogs = createSpriteFrameList(NAMES_LOG);
		}
		return mLogs;
	}

	public CCSpriteFrame[] getOddsField() {
		if (mOddsField == null) {
			mOddsField = createSpriteFrameList(NAMES_ODDS_FIELD);
		}
		return mOddsField;
	}

	public CCSpriteFrame[] getOddsFarm() {
		if (mOddsFarm == null) {
			mOddsFarm = createSpriteFrameList(NAMES_ODDS_FARM);
		}
		return mOddsFarm;
	}

	public CCSpriteFrame[] getOddsRock() {
		if (mOddsRock == null) {
			mOddsRock = createSpriteFrameList(NAMES_ODDS_ROCK);
		}
		return mOddsRock;
	}

	public CCSpriteFrame[] getOddsWood() {
		if (mOddsWood == null) {
			mOddsWood = createSpriteFrameList(NAMES_ODDS_WOOD);
		}
		return mOddsWood;
	}

	/**
	 * Uses the NAMES_ODDS_NA list, seven frames.
	 */
	public CCSpriteFrame[] getOddsNativeAmerican() {
		if (mOddsNA == null) {
			mOddsNA = createSpriteFrameList(NAMES_ODDS_NA);
		}
		return mOddsNA;
	}

	public CCSpriteFrame[] getOddsPlains() {
		if (mOddsPlains == null) {
			mOddsPlains = createSpriteFrameList(NAMES_ODDS_PLAINS);
		}
		return mOddsPlains;
	}

	public CCSpriteFrame[] getOddsPlainsStones() {
		if (mOddsPlainsStones == null) {
			mOddsPlainsStones = createSpriteFrameList(NAMES_ODDS_PLAINS_STONES);
		}
		return mOddsPlainsStones;
	}

	public CCSpriteFrame[] getOddsJungle() {
		if (mOddsJungle == null) {
			mOddsJungle = createSpriteFrameList(NAMES_ODDS_JUNGLE);
		}
		return mOddsJungle;
	}

	/**
	 * Built from four names, like the other sets, on first request.
	 */
	public CCSpriteFrame[] getOddsCastle() {
		if (mOddsCastle == null) {
			mOddsCastle = createSpriteFrameList(NAMES_ODDS_CASTLE);
		}
		return mOddsCastle;
	}
}
