package com.hg.cloudsandsheep.scenes;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.menu.MenuTransitions;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/**
 * The pasture's level: its number, its scenario (background, trees, climate) and the challenges
 * solved towards the next level, shown on the level sign. Scenarios 1 to 10 are always on offer;
 * 11 (valentine), 12 (soccer EM 2012), 13 (halloween) and 14 (winter) only in their season.
 */
public class LevelController {

	/**
	 * The index is the scenario, 0..14. Scenario 4 has no trees.
	 */
	private static final int[] TREE_COUNT = {1, 1, 3, 1, 0, 1, 1, 1, 3, 0, 1, 1, 0, 2, 2};
	private static final int OPTIONS = 3;

	/** What a scenario looks like. */
	public static class LevelInfo {
		public int scenario;
		public boolean isCold;
		public int treeCount = 1;
		/** Front, middle and back rows; the sky layer only carries the halloween moon. */
		public boolean[] hasBackgroundLayerType = {true, true, true, false};
	}

	private final PastureScene mScene;
	private int mLevel;
	private int mChallengeCount;
	private int mNextScenario;
	private LevelInfo mInfo = new LevelInfo();
	private ItemLevelchangeSign mSign;

	public LevelController(PastureScene scene) {
		mScene = scene;
	}

	static LevelInfo infoFor(int scenario) {
		LevelInfo info = new LevelInfo();
		info.scenario = scenario;
		// Only winter is cold.
		info.isCold = scenario == 14;
		info.hasBackgroundLayerType[3] = scenario == 13;
		// Out-of-range scenarios are clamped to the ends. For example, 20 uses index 14, which
		// gives 2 trees.
		info.treeCount = TREE_COUNT[Math.max(0, Math.min(scenario, TREE_COUNT.length - 1))];
		return info;
	}

	public LevelInfo getInfo() {
		return mInfo;
	}

	public int getLevel() {
		return mLevel;
	}

	/** Enters the given level with the given scenario and rebuilds the pasture for it. */
	public void setLevel(int level, int scenario) {
		mLevel = level;
		mInfo = infoFor(scenario);
		// A new level starts its challenge count at 0. The old sign is dropped until setLevelSign
		// is called again.
		mChallengeCount = 0;
		mSign = null;
		mScene.enterLevel(true);
	}

	/**
	 * Counts the new level at once and goes there through the loading screen, which is pushed on
	 * top of the pasture and pops back to it; the level is set while the screen is white. The
	 * pasture pushes it once it runs again, after the level popup has popped its own scene.
	 */
	public void advanceLevel(int scenario) {
		// The level is raised before the score is posted, so the score counts the new level. For
		// example, level 4 with 12 sheep gives 40 + 60 = 100.
		mLevel++;
		// the score the level's end shows goes to the friends' list
		FbController.getInstance().requestPostScore(calculateCurrentScore());
		mNextScenario = scenario;
		// The zero delay runs the push from the pasture's own action rather than inside this call.
		mScene.runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "startLevelTransition")));
	}

	public void startLevelTransition() {
		CCDirector.sharedDirector().pushScene(MenuTransitions.TransitionBetweenLevels.createWithPasture(
				mScene, MenuTransitions.DURATION_BETWEEN_LEVELS, mLevel, mNextScenario));
	}

	/** 10 points per level reached and 5 per sheep. */
	public int calculateCurrentScore() {
		return 10 * mLevel + 5 * mScene.sheepTracker.getFlockSize();
	}

	public int getChallengeCount() {
		return mChallengeCount;
	}

	public int getChallengeGoal() {
		// The goal is 3 at level 0 and rises by one per level up to 8 from level 5 on.
		return 3 + Math.min(mLevel, 5);
	}

	/** A solved challenge counts towards the next level. */
	public void addChallengeCount() {
		mChallengeCount++;
		if (mSign != null) {
			// Progress is capped at 1. For example, 2 of 4 gives 0.5.
			mSign.setProgress(Math.min(1f, (float) mChallengeCount / getChallengeGoal()));
		}
	}

	public void setLevelSign(ItemLevelchangeSign sign) {
		mSign = sign;
		sign.setProgress(Math.min(1f, (float) mChallengeCount / getChallengeGoal()));
	}

	/** The seasonal scenario in season first, then others, never the current one. */
	public int[] getNextScenarioOptions() {
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH counts from 0.
		int day = c.get(Calendar.DAY_OF_MONTH), month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR);
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (isEM2012(day, month, year)) list.add(12);
		if (month == Calendar.OCTOBER) list.add(13);
		if (month == Calendar.DECEMBER || month == Calendar.JANUARY) list.add(14);
		if (month == Calendar.FEBRUARY) list.add(11);
		ArrayList<Integer> normal = new ArrayList<Integer>();
		for (int s = 1; s <= 10; s++) {
			if (s != mInfo.scenario) normal.add(s);
		}
		Collections.shuffle(normal, mScene.random);
		// The cast makes this remove the value, not the element at that index.
		list.remove((Integer) mInfo.scenario);
		list.addAll(normal);
		int[] result = new int[OPTIONS];
		// At least 9 normal scenarios follow, so three options always exist.
		for (int i = 0; i < OPTIONS; i++) result[i] = list.get(i);
		return result;
	}

	/** The European football championship 2012: 8 June to 1 July 2012 (month counted from 0). */
	public boolean isEM2012(int day, int month, int year) {
		return year == 2012 && ((month == Calendar.JUNE && day >= 8) || (month == Calendar.JULY && day <= 1));
	}

	/**
	 * The order is level, scenario, challenge count, and read must match it. The scenario's looks
	 * are rebuilt from its number.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeInt(mLevel);
		out.writeInt(mInfo.scenario);
		out.writeInt(mChallengeCount);
	}

	void read(DataInputStream in) throws IOException {
		mLevel = in.readInt();
		mInfo = infoFor(in.readInt());
		mChallengeCount = in.readInt();
	}
}
