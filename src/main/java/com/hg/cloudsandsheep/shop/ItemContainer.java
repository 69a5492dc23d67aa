package com.hg.cloudsandsheep.shop;

import android.util.SparseArray;

import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.cloudsandsheep.MainGroup;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Process wide catalogue of the shop items: every item by id and the items of each shop category
 * in their sort order. It also decides item availability beyond the items' own flags: once all
 * items were bought (the "prop" payment), every item is allowed; items of unlock type ALWAYS are
 * always allowed; so are the items unlocked on the pasture played; otherwise the item decides itself.
 */
public class ItemContainer {

	private static ItemContainer sInstance;

	/** While true, touching a locked item in the shop offers no payment (see ShopCategorySelect). */
	public boolean purchasePop = false;

	private final ShopItem mDummy = new ShopItem();
	private SparseArray<ShopItem> mItems = new SparseArray<ShopItem>();
	private SparseArray<ArrayList<CategoryInfo>> mCategories = new SparseArray<ArrayList<CategoryInfo>>();
	private HashSet<Integer> mNewlyUnlocked = new HashSet<Integer>();
	private boolean mAllUnlocked = false;

	/** An item's place in the shop: its category tab and its sort order in there. */
	public static class CategoryInfo {
		public ShopItem item;
		public int category;
		public int order;

		CategoryInfo(ShopItem item, int category, int order) {
			this.item = item;
			this.category = category;
			this.order = order;
		}
	}

	/**
	 * The container, built on first use with the item packs of the game (the money pack is added
	 * by IapHelper once billing is known).
	 */
	public static synchronized ItemContainer getInstance() {
		if (sInstance == null) {
			sInstance = new ItemContainer();
			MainGroup main = MainGroup.getInstance();
			if (main != null) {
				// the SDK keeps the bought "all items" product (not repeatable) across starts
				sInstance.mAllUnlocked = Drateno4GameSmsPay.getInstance().isPaid(main, "product_prop");
			}
			// sInstance is assigned before the packs are enabled. A getInstance call made while
			// enabling them, on this thread, therefore returns this instance; synchronized locks
			// are reentrant.
			ItemPack0.enable();
			ItemPack3.enable();
			ItemPack4.enable();
		}
		return sInstance;
	}

	/**
	 * Registers an item in a category; within the category the items stay sorted by order (equal
	 * orders keep the order of adding). The item's name and description are localized here.
	 */
	public void addItem(ShopItem item, int category, int order) {
		// Without a context the item's name and description are not localized.
		if (ResHandler.getContext() != null) {
			item.accessResources(ResHandler.getContext().getResources());
		}
		CategoryInfo info = new CategoryInfo(item, category, order);
		item.info = info;
		// Registering an id again replaces it in the id map, but it also adds a second entry to
		// the category list.
		mItems.put(item.getId(), item);
		ArrayList<CategoryInfo> list = mCategories.get(category);
		if (list == null) {
			list = new ArrayList<CategoryInfo>();
			mCategories.put(category, list);
		}
		int i = list.size();
		// The scan runs from the end and stops at the first order that is not greater, so equal
		// orders go after existing ones. With orders [1,3,3,5], adding 3 inserts it at index 3.
		while (i > 0 && list.get(i - 1).order > order) {
			i--;
		}
		list.add(i, info);
	}

	/** @return the item with the id; for an id of no registered item a dummy that is never available */
	public ShopItem getItemById(int id) {
		return mItems.get(id, mDummy);
	}

	/** @return the market item sold under the given market product code, or null */
	public ShopMarketItem getMarketItemFor(String marketCode) {
		for (int i = 0, n = mItems.size(); i < n; i++) {
			ShopItem item = mItems.valueAt(i);
			// A null market code never matches, so it returns null.
			if (item instanceof ShopMarketItem && marketCode != null
					&& marketCode.equals(((ShopMarketItem) item).getMarketCode())) {
				return (ShopMarketItem) item;
			}
		}
		return null;
	}

	/** @return the items of a category in shop order, or null for a category without items */
	public ArrayList<CategoryInfo> getItemsFor(int category) {
		return mCategories.get(category);
	}

	public SparseArray<ArrayList<CategoryInfo>> getItemList() {
		return mCategories;
	}

	public CategoryInfo getInfo(ShopItem item) {
		return item.info;
	}

	/**
	 * @return TRUE if the item is allowed regardless of its own flag, null to let the item decide
	 */
	public Boolean isAllowed(int id) {
		ShopItem item = mItems.get(id);
		if (item == null) {
			return null;
		}
		// Buying all items overrides every other lock.
		if (mAllUnlocked || item.getUnlockType() == ShopItem.UNLOCK_TYPE_ALWAYS) {
			return Boolean.TRUE;
		}
		// unlocked on the pasture played (by its level, challenges or scenario)
		MainGroup main = MainGroup.getInstance();
		// This applies only while a pasture scene exists; otherwise the item decides itself.
		if (main != null && main.getPastureScene() != null && main.getPastureScene().flockPermissions.isItemAllowed(id)) {
			return Boolean.TRUE;
		}
		return null;
	}

	/**
	 * Unlocks every item for good (after the items were bought). Items that were locked count as
	 * newly unlocked until the player selects them.
	 */
	public void unlockAllItems() {
		if (mAllUnlocked) {
			return;
		}
		for (int i = 0, n = mItems.size(); i < n; i++) {
			ShopItem item = mItems.valueAt(i);
			// This check runs before mAllUnlocked is set, so items are judged as they stood before
			// the unlock. Market items are never marked as new.
			if (!item.isAvailable() && !(item instanceof ShopMarketItem)) {
				mNewlyUnlocked.add(item.getId());
			}
		}
		mAllUnlocked = true;
	}

	/** The player picked the item: it no longer counts as newly unlocked. */
	public void setSelected(int id) {
		mNewlyUnlocked.remove(id);
	}

	public boolean isNewlyUnlocked(int id) {
		return mNewlyUnlocked.contains(id);
	}

	public int getNewlyUnlockedCount(int category) {
		int count = 0;
		ArrayList<CategoryInfo> list = mCategories.get(category);
		if (list != null) {
			for (CategoryInfo info : list) {
				if (mNewlyUnlocked.contains(info.item.getId())) {
					count++;
				}
			}
		}
		return count;
	}
}
