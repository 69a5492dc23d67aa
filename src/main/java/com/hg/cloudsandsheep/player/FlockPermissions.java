package com.hg.cloudsandsheep.player;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * What the pasture allows the flock and the player: the limits of the sheep needs, the largest
 * clouds, the flower share of new props, the HUD extras and the shop items that challenges unlock.
 */
public class FlockPermissions {

	/** Clouds grow on their own up to rain clouds; only the player builds thunder clouds. */
	private int mMaxCloudSizeCategory = 8;
	/**
	 * The player can build clouds past size 8, up to 16.
	 */
	private int mMaxCloudSizeByPlayer = 16;
	private int mCountPropFlower = 1;
	private boolean mHappySheep = true;
	private boolean mLargePuddles = true;
	private boolean mScreenshotCamera = true;
	private boolean mShopIcon = true;
	private boolean mTailshot = true;
	/**
	 * Only this set is written and read. All other fields keep their defaults after loading.
	 */
	private HashSet<Integer> mAllowedItems = new HashSet<Integer>();

	public void allowItem(int itemId) {
		mAllowedItems.add(itemId);
	}

	/** The item was unlocked on this pasture. */
	public boolean isItemAllowed(int itemId) {
		return mAllowedItems.contains(itemId);
	}

	public int getCountPropFlower() {
		return mCountPropFlower;
	}

	public int getMaxCloudSizeByPlayer() {
		return mMaxCloudSizeByPlayer;
	}

	public int getMaxCloudSizeCategory() {
		return mMaxCloudSizeCategory;
	}

	public boolean getPermissionHappySheep() {
		return mHappySheep;
	}

	public boolean getPermissionLargePuddles() {
		return mLargePuddles;
	}

	public boolean getPermissionScreenshotCamera() {
		return mScreenshotCamera;
	}

	public boolean getPermissionShopIcon() {
		return mShopIcon;
	}

	public boolean getPermissionTailshot() {
		return mTailshot;
	}

	/** Needs stay within -100..100 (below -90 they hurt the sheep). */
	public float limitNeedDrink(float need, float dt) {
		return Math.max(-100, Math.min(need, 100));
	}

	/**
	 * This is the same -100..100 clamp as drink. For example, 130 becomes 100.
	 */
	public float limitNeedFood(float need, float dt) {
		return Math.max(-100, Math.min(need, 100));
	}

	public float limitNeedSocial(float need, float dt) {
		return Math.max(-100, Math.min(need, 100));
	}

	public void write(DataOutputStream out) throws IOException {
		// The count comes first, then the ids. HashSet order is unspecified, so saved order may
		// vary, but reading does not depend on it.
		out.writeInt(mAllowedItems.size());
		for (int id : mAllowedItems) {
			out.writeInt(id);
		}
	}

	public void read(DataInputStream in) throws IOException {
		// Clearing first makes loading replace the set rather than merge into it. A count of zero
		// or less reads no ids.
		mAllowedItems.clear();
		for (int i = in.readInt(); i > 0; --i) {
			mAllowedItems.add(in.readInt());
		}
	}
}
