package com.hg.cloudsandsheep.player.signs;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * One hint sign of the pasture. Its state runs: 0 locked, 1 unlocked (waiting to be put up),
 * 2 standing on the pasture unread, 3 read with its task still open, 5 solved (checkmark shown),
 * 6 done and gone; 7 means the task was done before the sign was read (reading it then solves
 * it), 8 gone unsolved. Signs without a task are done (6) once read.
 */
public class Sign {

	public static final byte STATE_LOCKED = 0;
	public static final byte STATE_UNLOCKED = 1;
	public static final byte STATE_NEW = 2;
	public static final byte STATE_READ = 3;
	public static final byte STATE_SOLVED = 5;
	public static final byte STATE_DONE = 6;
	public static final byte STATE_DONE_EARLY = 7;
	/**
	 * No state uses the value 4.
	 */
	public static final byte STATE_GONE = 8;

	/** Text of each sign id; 0 for none. */
	private static final int[] TEXTS = { R.string.T_SIGN_00, R.string.T_SIGN_01, R.string.T_SIGN_02,
			R.string.T_SIGN_03, R.string.T_SIGN_04, R.string.T_SIGN_05, R.string.T_SIGN_06, R.string.T_SIGN_07,
			R.string.T_SIGN_08, R.string.T_SIGN_09, R.string.T_SIGN_10, R.string.T_SIGN_11, R.string.T_SIGN_12,
			R.string.T_SIGN_13, R.string.T_SIGN_14, R.string.T_SIGN_15, R.string.T_SIGN_16, R.string.T_SIGN_17,
			R.string.T_SIGN_18, R.string.T_SIGN_19, R.string.T_SIGN_20, R.string.T_SIGN_21, R.string.T_SIGN_22,
			R.string.T_SIGN_23, R.string.T_SIGN_24, R.string.T_SIGN_25, R.string.T_SIGN_26, R.string.T_SIGN_27,
			R.string.T_SIGN_28, R.string.T_SIGN_29, R.string.T_SIGN_30, R.string.T_SIGN_31, R.string.T_SIGN_32,
			R.string.T_SIGN_33, R.string.T_SIGN_34, 0, 0, R.string.T_FB_SIGN_INVITE };

	private final int mId;
	private final boolean mHasTask;
	private byte mState = STATE_LOCKED;

	Sign(int id, boolean hasTask) {
		mId = id;
		mHasTask = hasTask;
	}

	public int getSignId() {
		return mId;
	}

	public byte getState() {
		return mState;
	}

	public void setState(byte state) {
		mState = state;
	}

	/** The welcome sign is important: it calls attention to itself until it is read. */
	public boolean isImportant() {
		return mId == 0;
	}

	public boolean isSolved() {
		// A task done early (7) does not count as solved until the sign is read.
		return mState == STATE_SOLVED || mState == STATE_DONE;
	}

	/** The sign's popup opens: the sign counts as read. */
	public void onPopup() {
		if (mState == STATE_NEW) {
			// Only an unread sign changes here, so reopening a read sign leaves its state alone.
			mState = mHasTask ? STATE_READ : STATE_DONE;
		} else if (mState == STATE_DONE_EARLY) {
			mState = STATE_SOLVED;
		}
	}

	/** The sign's prop appears on the pasture. */
	public void onSpawn() {
		// This relies on the numeric order of states. Only locked or unlocked signs become new, so
		// spawning again keeps any later state.
		if (mState < STATE_NEW) {
			mState = STATE_NEW;
		}
	}

	/** The symbol shown on the small sign standing on the pasture. */
	public CCSpriteFrame getIconFrame() {
		// Every sign shows the same icon.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_exclamation_red.png");
	}

	/** The picture of the sign's popup, numbered like the help screen's sign pictures. */
	public String getContentFrameName() {
		// The id is zero-padded to three digits. Id 7 gives sign_content_007.png and id 28 gives
		// sign_content_028.png.
		return "sign_content_" + (mId < 10 ? "00" : "0") + mId + ".png";
	}

	public String getText() {
		// Ids past the table get an empty text.
		int res = mId < TEXTS.length ? TEXTS[mId] : 0;
		return res != 0 ? ResHandler.getString(res) : "";
	}
}
