package com.hg.cloudsandsheep.player.signs;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.SignProp;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.scenes.MapGenerator;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the hint signs of the pasture and their states, puts unlocked signs up on the pasture
 * (a few at a time), leads a new pasture through the tutorial signs one after another, puts the
 * challenge sign up after the welcome sign and shows the popups of signs and other pasture
 * objects, one at a time.
 */
public class SignManager {

	/**
	 * This must match the length of Sign's TEXTS, 38 (ids 0..37).
	 */
	private static final int SIGN_COUNT = 38;
	/** Signs with a task: they stay up after reading until solved. 28 is the challenge sign. */
	private static final int[] TASK_SIGNS = { 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 15, 17, 19, 22, 24, 25, 28, 33 };
	/** Signs unlocked one after another from a new pasture on, each once the one before is done. */
	private static final int[] TUTORIAL = { 0, 1, 2, 3, 5, 7, 10, 6, 8, 22, 24, 25, 33, 37 };
	private static final int SIGN_CHALLENGE = 28;
	/** Signs standing at once, not counting the challenge sign, which always goes up. */
	private static final int MAX_STANDING = 2;
	private static final float CHECK_INTERVAL = 3;
	private static final float SIGN_Y = 15;
	private static final int Z_POPUP = 500;
	/** Fx frame id of a solved sign (FxFrameSupply.FX_SIGN_SOLVED). */
	private static final int FX_SIGN_SOLVED = 15;

	private final PastureScene mScene;
	private final Sign[] mSigns = new Sign[SIGN_COUNT];
	private Popup mPopup;
	/**
	 * The first check comes after 1 second and later ones every CHECK_INTERVAL.
	 */
	private float mTimer = 1;
	private CGPoint mPointBuf = new CGPoint();

	public SignManager(PastureScene scene) {
		mScene = scene;
		for (int i = 0; i < SIGN_COUNT; i++) {
			boolean task = false;
			for (int t : TASK_SIGNS) {
				task |= t == i;
			}
			mSigns[i] = new Sign(i, task);
		}
	}

	public Sign getSign(int id) {
		return mSigns[id];
	}

	/** A locked sign becomes unlocked and is put up when there is room. */
	public void unlockSign(int id) {
		// Only a locked sign changes, so unlocking again never resets a sign's progress.
		if (mSigns[id].getState() == Sign.STATE_LOCKED) {
			mSigns[id].setState(Sign.STATE_UNLOCKED);
		}
	}

	/** The task of a read sign was done at the given world point: it is solved. */
	public void solveSign(int id, float x, float y, float height) {
		Sign sign = mSigns[id];
		if (sign.getState() == Sign.STATE_READ) {
			sign.setState(Sign.STATE_SOLVED);
			mScene.spawnExlamationFx(x, y, height, FX_SIGN_SOLVED, 10, 1.0f);
		} else if (sign.getState() == Sign.STATE_NEW) {
			sign.setState(Sign.STATE_DONE_EARLY);
		}
	}

	/** Puts the sign up on the pasture, near the middle of the view. */
	public void createSign(Sign sign) {
		MapGenerator map = mScene.getMapGenerator();
		mScene.camera.sceneToWorld(mScene.getViewPortSize().width * 0.5f, 0, mPointBuf);
		float x = map.getBestSignPositionX(mPointBuf.x);
		// This keeps the sign at least 50 units from each edge of the pasture.
		x = Math.max(50, Math.min(x, mScene.getPastureWidth() - 50));
		float y = map.getBestSignPositionY(x, SIGN_Y);
		PropSprite prop = new PropSprite(mScene);
		prop.spawnAt(x, y, new SignProp(prop, sign));
		mScene.addProp(prop);
	}

	public void update(float dt) {
		mTimer -= dt;
		if (mTimer > 0) {
			return;
		}
		mTimer = CHECK_INTERVAL;
		// Only the first tutorial sign not yet done or gone is unlocked, so the tutorial goes one
		// sign at a time.
		for (int id : TUTORIAL) {
			byte state = mSigns[id].getState();
			if (state != Sign.STATE_DONE && state != Sign.STATE_GONE) {
				unlockSign(id);
				break;
			}
		}
		// the challenge sign stands from the time the welcome sign was read
		if (mSigns[0].getState() == Sign.STATE_DONE) {
			unlockSign(SIGN_CHALLENGE);
		}
		// No sign goes up while a popup is shown.
		if (mPopup != null) {
			return;
		}
		int standing = 0;
		Sign next = null;
		for (Sign sign : mSigns) {
			switch (sign.getState()) {
			case Sign.STATE_UNLOCKED:
				// The challenge sign goes up as soon as it is unlocked, whatever the number
				// standing.
				if (sign.getSignId() == SIGN_CHALLENGE) {
					createSign(sign);
				} else if (next == null) {
					// The lowest unlocked id goes next, at most one per check.
					next = sign;
				}
				break;
			case Sign.STATE_NEW:
			case Sign.STATE_READ:
			case Sign.STATE_SOLVED:
			case Sign.STATE_DONE_EARLY:
				if (sign.getSignId() != SIGN_CHALLENGE) {
					standing++;
				}
				break;
			}
		}
		// With 2 signs standing, new ones wait. The check repeats every 3 seconds.
		if (next != null && standing < MAX_STANDING) {
			createSign(next);
		}
	}

	/** Shows a popup over the pasture unless another one is shown. */
	public void startPopup(Popup popup) {
		// A second popup is dropped, not queued.
		if (mPopup != null) {
			return;
		}
		mPopup = popup;
		popup.init();
		mScene.addChild(popup, Z_POPUP);
	}

	public Popup getPopup() {
		return mPopup;
	}

	/** The shown popup is gone. */
	public void removePopup() {
		mPopup = null;
	}

	/** The states of all signs, for the pasture's save. */
	public byte[] saveBlock() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The count goes first. readBlock ignores states past its own count and leaves missing
		// ones unchanged.
		out.writeByte(SIGN_COUNT);
		for (Sign sign : mSigns) {
			out.writeByte(sign.getState());
		}
		out.flush();
		return bytes.toByteArray();
	}

	public void readBlock(byte[] blockData) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(blockData));
		// readByte is signed, and the count 38 fits in it.
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			byte state = in.readByte();
			if (i < SIGN_COUNT) {
				mSigns[i].setState(state);
			}
		}
	}
}
