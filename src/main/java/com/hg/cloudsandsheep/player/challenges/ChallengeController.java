package com.hg.cloudsandsheep.player.challenges;

import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.saves.SaveGame;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.scenes.SheepTracker;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.shop.ShopItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one challenge at a time on the pasture: it picks an allowed challenge at random, counts the
 * successes the game reports for its type (or the sheep tracker's counts), and when it is complete
 * shows the win notification (which pays the reward), counts it for the level, unlocks the shop
 * items earned and, after a pause, starts the next one.
 * It is saved with the pasture under SaveGame.KEY_CHALLENGE.
 */
public class ChallengeController implements IPastureObject {

	/** Pause between a completed challenge and the next, in seconds. */
	private static final float TIME_TO_NEXT_CHALLENGE = 20.0f;

	private final PastureScene mScene;
	private final ChallengePack mPack;
	/** The running challenge, null during the pause between two. */
	private Challenge mCurrent;
	private float mTimeToNext = 0;
	private int mLastType = 0;
	/** Challenges solved on this pasture in all (they unlock shop items). */
	private int mSolved = 0;
	/** The level the shop items were last unlocked for, -1 before the first check. */
	private int mUnlockLevel = -1;

	public ChallengeController(PastureScene scene) {
		mScene = scene;
		mPack = new ChallengePack(scene);
	}

	public void update(float dt) {
		// Because the level starts at -1, the first update unlocks items for the loaded level.
		// Later, this runs once after each level change.
		if (mUnlockLevel != mScene.levelControl.getLevel()) {
			mUnlockLevel = mScene.levelControl.getLevel();
			unlockItems();
		}
		if (mCurrent == null) {
			// The pause only counts down while no challenge runs.
			mTimeToNext -= dt;
			if (mTimeToNext <= 0) {
				startNextChallenge();
			}
		} else {
			// the challenges on sheep in a state count the flock's sheep in it now
			SheepTracker t = mScene.sheepTracker;
			// Types 20, 22 and 24 are counted again every frame. setSuccess ignores every type
			// except the running one.
			setSuccess(20, t.getNumberOfHappySheep());
			setSuccess(22, t.getNumberOfDancingSheep());
			setSuccess(24, t.getNumberOfSheepInShadow());
		}
	}

	/**
	 * Unlocks the shop items earned on this pasture (by challenges solved in all, by the level
	 * reached, by playing their scenario) and shows each new one.
	 */
	private void unlockItems() {
		SparseArray<ArrayList<ItemContainer.CategoryInfo>> list = ItemContainer.getInstance().getItemList();
		for (int i = 0; i < list.size(); ++i) {
			for (ItemContainer.CategoryInfo info : list.valueAt(i)) {
				ShopItem item = info.item;
				int n = item.getUnlockCounter();
				boolean earned;
				switch (item.getUnlockType()) {
				case ShopItem.UNLOCK_TYPE_LEVEL: earned = mScene.levelControl.getLevel() >= n; break;
				case ShopItem.UNLOCK_TYPE_CHALLENGE: earned = mSolved >= n; break;
				case ShopItem.UNLOCK_TYPE_SCENARIO: earned = mScene.getScenario() == n; break;
				default: earned = false;
				}
				// Items already available or already allowed are skipped, so each unlock is shown
				// only once.
				if (earned && !item.isAvailable() && !mScene.flockPermissions.isItemAllowed(item.getId())) {
					mScene.flockPermissions.allowItem(item.getId());
					mScene.notificationController.display.showItemUnlock(item.getId());
				}
			}
		}
	}

	/** Starts a random allowed challenge, another than the last one if there is a choice. */
	private void startNextChallenge() {
		ArrayList<Challenge> allowed = new ArrayList<Challenge>();
		SparseArray<Challenge> all = mPack.mChallenges;
		for (int i = 0, n = all.size(); i < n; ++i) {
			Challenge c = all.valueAt(i);
			// Skipping the last type avoids running the same challenge twice in a row.
			if (c.getType() != mLastType && isAllowed(c)) {
				allowed.add(c);
			}
		}
		// If nothing else is allowed, the last challenge may repeat. If even that is not allowed,
		// the controller waits another pause and tries again.
		if (allowed.isEmpty()) {
			Challenge last = mPack.getChallenge(mLastType);
			if (last == null || !isAllowed(last)) {
				mTimeToNext = TIME_TO_NEXT_CHALLENGE;
				return;
			}
			allowed.add(last);
		}
		mCurrent = allowed.get(mScene.random.nextInt(allowed.size()));
		mCurrent.start();
	}

	/**
	 * Some challenges ask for shop items this build does not sell (ids 30 to 35 have no item pack):
	 * their item lookup gives null, and such a challenge is not allowed.
	 */
	private static boolean isAllowed(Challenge c) {
		try {
			return c.isAllowed();
		} catch (NullPointerException e) {
			return false;
		}
	}

	/** The running challenge, or null between two challenges. */
	public Challenge getCurrentChallenge() {
		return mCurrent;
	}

	public String getChallengeName(int type) {
		Challenge c = mPack.getChallenge(type);
		return c != null ? c.getTitle() : "";
	}

	/** One more success for challenges of this type. */
	public void addSuccess(int type) {
		if (mCurrent != null && mCurrent.getType() == type) {
			mCurrent.success();
			checkComplete();
		}
	}

	/** Sets the current count for challenges of this type (it may also go down). */
	public void setSuccess(int type, int count) {
		if (mCurrent != null && mCurrent.getType() == type) {
			// The count is capped at the limit, so the popup never shows more than "limit /
			// limit".
			mCurrent.setCounter(Math.min(count, mCurrent.getLimit()));
			checkComplete();
		}
	}

	/** Like setSuccess, but the count only ever rises. */
	public void setHigherSuccess(int type, int count) {
		if (mCurrent != null && mCurrent.getType() == type && count > mCurrent.getCounter()) {
			setSuccess(type, count);
		}
	}

	private void checkComplete() {
		if (!mCurrent.isComplete()) {
			return;
		}
		Challenge done = mCurrent;
		// Clearing mCurrent first makes addSuccess and setSuccess ignore reports until the next
		// challenge starts.
		mCurrent = null;
		mLastType = done.getType();
		mTimeToNext = TIME_TO_NEXT_CHALLENGE;
		mScene.notificationController.display.showChallengeWin(done);
		mScene.levelControl.addChallengeCount();
		mSolved++;
		unlockItems();
		HashMap<String, String> params = new HashMap<String, String>();
		// The type indexes EVENT_CHALLENGE_LIST, so every challenge type needs an entry there.
		params.put("TYPE", IAnalytics.EVENT_CHALLENGE_LIST[done.getType()]);
		mScene.getMain().trackEvent(IAnalytics.EVENT_CHALLENGE_SOLVED, params);
	}

	/* ===== saving ===== */

	public int getSaveKey() {
		return SaveGame.KEY_CHALLENGE;
	}

	public void write(DataOutputStream out) throws IOException {
		// Type 0 is written when no challenge runs. Counter, limit and reward follow only for a
		// running challenge, and read expects the same layout.
		out.writeInt(mCurrent != null ? mCurrent.getType() : 0);
		if (mCurrent != null) {
			out.writeInt(mCurrent.getCounter());
			out.writeInt(mCurrent.getLimit());
			out.writeInt(mCurrent.getReward());
		}
		out.writeFloat(mTimeToNext);
		out.writeInt(mLastType);
		out.writeInt(mSolved);
	}

	/** Restores the running challenge; false, because the controller is no object on the pasture. */
	public boolean read(DataInputStream in) throws IOException {
		mCurrent = mPack.getChallenge(in.readInt());
		if (mCurrent != null) {
			// The counter is read first, as written, but applied after the limit.
			int counter = in.readInt();
			mCurrent.setLimit(in.readInt());
			mCurrent.setCounter(counter);
			mCurrent.setReward(in.readInt());
		}
		mTimeToNext = in.readFloat();
		mLastType = in.readInt();
		mSolved = in.readInt();
		return false;
	}

	/**
	 * The controller is not on the pasture, so its position and size are empty.
	 */
	public CGGeometry.CGPoint getScreenPosition() {
		return new CGGeometry.CGPoint();
	}

	public void forcePositionUpdate() {
	}

	public CGGeometry.CGSize getSizeOnScreen() {
		return new CGGeometry.CGSize();
	}
}
