package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The column of item slots at the right screen edge with the shop button below it. On the pasture
 * a slot is armed by a tap (a second tap disarms it) or dragged from; the armed item's control
 * scheme then takes the touches on the pasture. While the shop is open, tapping a slot makes it
 * the shop access slot, the slot that the item picked in the shop goes to; the shop button opens
 * and closes the shop.
 */
public class QuickslotBar extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	static final int MAX_SLOTS = 5;
	static final float SLOT_WIDTH = 55;
	static final float SLOT_HEIGHT = 62;
	static final float BORDER_TOP = 50;
	static final float BORDER_RIGHT = 3;
	static final float SHOP_BUTTON_HEIGHT = 62;
	static final float SCROLL_BORDER = 40;
	static final float SCROLL_SPEED = 400;
	/** Items in the slots of a new pasture. */
	static final int[] DEFAULT_ITEMS = { IShop.ID_NEW_SHEEP, IShop.ID_APPLES, IShop.ID_COOL_DRINK,
			IShop.ID_GRASS_SEEDS, IShop.ID_INJECTION };

	public PastureScene mScene;
	public ShopFrameSupply mShopFrameSupply;
	public ItemGraphics mItemFrameSupply;

	private QuickslotItem[] mSlots = new QuickslotItem[MAX_SLOTS];
	/**
	 * Indexed by the slot's control scheme type. Each scheme is created once and shared by all
	 * slots of that type.
	 */
	private IControlScheme[] mSchemes = new IControlScheme[7];
	private IControlScheme mScheme;
	private CCSprite mShopButton;
	private int mActiveSlots;
	private int mSelected = -1;
	private int mShopAccessSlot = 0;
	private boolean mSchemeStarted, mTouchScheme, mRegistered;
	/**
	 * A value of -1 means no pasture touch is being followed, which also turns off border
	 * scrolling.
	 */
	private float mTouchX = -1;
	private CGPoint mPointBuf = new CGPoint();

	public QuickslotBar(PastureScene scene) {
		mScene = scene;
		mShopFrameSupply = scene.mShopFrameSupply;
		mItemFrameSupply = scene.mItemFrameSupply;
		float width = mScene.getViewPortSize().width;
		float top = mScene.getViewPortSize().height - BORDER_TOP;
		// Slots that fit between the top border and the shop button, clamped to 1..5. For a
		// viewport height of 320, (270 - 62) / 62 gives 3 slots.
		mActiveSlots = Math.max(1, Math.min(MAX_SLOTS, (int) ((top - SHOP_BUTTON_HEIGHT) / SLOT_HEIGHT)));
		for (int i = 0; i < MAX_SLOTS; i++) {
			// DEFAULT_ITEMS needs at least MAX_SLOTS entries. Hidden slots still get an item and
			// are saved.
			mSlots[i] = QuickslotItem.itemWithBar(this, DEFAULT_ITEMS[i]);
			mSlots[i].setPosition(width - BORDER_RIGHT, top - i * SLOT_HEIGHT);
			mSlots[i].setVisible(i < mActiveSlots);
			addChild(mSlots[i], 1);
		}
		mShopButton = CCSprite.spriteWithSpriteFrame(mShopFrameSupply.getShopAccess());
		mShopButton.setAnchorPoint(1, 0);
		mShopButton.setPosition(width - BORDER_RIGHT, BORDER_RIGHT);
		addChild(mShopButton, 1);
		scheduleUpdate();
	}

	public CCNode getNode() {
		return this;
	}

	public int getMaxSlots() {
		return MAX_SLOTS;
	}

	public int getActiveSlots() {
		return mActiveSlots;
	}

	public int getShopAccessSlot() {
		return mShopAccessSlot;
	}

	/** @return the item in the shop access slot */
	public ShopItem getShopAccessItem() {
		return mSlots[mShopAccessSlot].getItem();
	}

	/** Puts an item picked in the shop into the shop access slot. */
	void setShopAccessItem(ShopItem item) {
		mSlots[mShopAccessSlot].setItem(item.getId());
		mSlots[mShopAccessSlot].select();
	}

	/** The shop closed: the access slot shows as unselected again, then arm is selected if >= 0. */
	void onShopClosed(int arm) {
		mSlots[mShopAccessSlot].unselect();
		selectSlot(arm);
		onChange();
	}

	/**
	 * @param slot slot index, -1 for the shop access slot
	 * @return screen y of the slot's middle
	 */
	public float getSlotOffset(int slot) {
		if (slot < 0) {
			slot = mShopAccessSlot;
		}
		// Slot positions are their top-right corners, matching getSlotAt, so half a slot height
		// down gives the middle.
		return mSlots[slot].position.y - SLOT_HEIGHT * 0.5f;
	}

	/**
	 * Arms the item of a slot for use on the pasture; -1 disarms any slot.
	 */
	public void selectSlot(int slot) {
		if (mSelected >= 0) {
			mSlots[mSelected].unselect();
			// A running scheme is cancelled before its slot loses selection, so no item stays half
			// used.
			if (mSchemeStarted) {
				mScheme.onTouchCancel();
			}
		}
		mSchemeStarted = false;
		mTouchScheme = false;
		mScheme = null;
		// Indices outside the active slots, including hidden ones, disarm.
		mSelected = slot >= 0 && slot < mActiveSlots ? slot : -1;
		if (mSelected >= 0) {
			mSlots[mSelected].select();
			mScheme = getScheme(mSlots[mSelected].controlScheme);
		}
	}

	/** Shows a newly unlocked item in the bar, in the lowest slot, unless a slot holds it already. */
	public void showItem(int itemId) {
		for (int i = 0; i < mActiveSlots; i++) {
			if (mSlots[i].getItemId() == itemId) {
				return;
			}
		}
		// If the lowest active slot is armed, it is disarmed first, so its scheme does not keep
		// working with the replaced item.
		int slot = mActiveSlots - 1;
		if (slot == mSelected) {
			selectSlot(-1);
		}
		mSlots[slot].setItem(itemId);
	}

	/** Refreshes prices and affordability of all slots, e.g. after the happy points changed. */
	public void onChange() {
		boolean news = false;
		for (int i = 0; i < MAX_SLOTS; i++) {
			mSlots[i].onChange();
			if (i == mSelected) {
				mSlots[i].select();
			}
		}
		// The shop button shows a spot while any of categories 1 to 4 has newly unlocked items.
		for (int c = 1; c <= 4; c++) {
			news |= ItemContainer.getInstance().getNewlyUnlockedCount(c) > 0;
		}
		mShopButton.setDisplayFrame(news ? mShopFrameSupply.getShopAccessSpot() : mShopFrameSupply.getShopAccess());
	}

	private IControlScheme getScheme(int type) {
		int t = type >= 0 && type < mSchemes.length ? type : 0;
		if (mSchemes[t] == null) {
			switch (t) {
			case 1:
				mSchemes[t] = new ControlSchemeArea();
				break;
			case 2:
				mSchemes[t] = new ControlSchemeSheep();
				break;
			case 3:
				mSchemes[t] = new ControlSchemeAreaMushrooms();
				break;
			case 6:
				mSchemes[t] = new ControlSchemeWorld();
				break;
			default:
				mSchemes[t] = new ControlSchemeEmpty();
				break;
			}
		}
		return mSchemes[t];
	}

	private boolean isShopOpen() {
		// The bar is moved into the shop scene while the shop is open.
		return parent() instanceof ShopScene;
	}

	private int getSlotAt(CGPoint p) {
		for (int i = 0; i < mActiveSlots; i++) {
			CGPoint s = mSlots[i].position;
			if (p.x > s.x - SLOT_WIDTH && p.x <= s.x && p.y > s.y - SLOT_HEIGHT && p.y <= s.y) {
				return i;
			}
		}
		return -1;
	}

	private boolean isOnShopButton(CGPoint p) {
		// The button's anchor is its bottom-right corner. The hit area has no lower bound and
		// reaches SLOT_WIDTH left of the right edge.
		return p.x > mShopButton.position.x - SLOT_WIDTH && p.y < mShopButton.position.y + SHOP_BUTTON_HEIGHT;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (!mRegistered) {
			// Priority -50 with swallowing: touches claimed here are not passed on to delegates of
			// larger priority values.
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -50, true);
			mRegistered = true;
		}
	}

	@Override
	public void onExit() {
		if (mRegistered) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			mRegistered = false;
		}
		super.onExit();
	}

	@Override
	public void update(float dt) {
		// scrolls the pasture while an item is dragged to a screen border
		if (mTouchScheme && mTouchX >= 0 && mScheme.mayTriggerBorderScroll()) {
			if (mTouchX < SCROLL_BORDER) {
				mScene.camera.scrollBy(-SCROLL_SPEED * dt);
			} else if (mTouchX > mScene.getViewPortSize().width - SLOT_WIDTH - SCROLL_BORDER) {
				mScene.camera.scrollBy(SCROLL_SPEED * dt);
			}
		}
	}

	public boolean ccTouchBegan(UITouch touch) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		int slot = getSlotAt(p);
		mTouchScheme = false;
		if (isShopOpen()) {
			if (slot >= 0) {
				HapticLayer.getInstance().playDefaultButton();
				mSlots[mShopAccessSlot].unselect();
				mShopAccessSlot = slot;
				mSlots[slot].select();
				ShopItem item = mSlots[slot].getItem();
				mScene.shopGui.getCategorySelect().setSelectedItem(item);
				mScene.shopGui.setItem(item.info);
				if (mScene.shopGui.tutorialNode != null) {
					mScene.shopGui.tutorialNode.removeTooltip(ShopTutorialNode.TOOLTIP_SLOT);
				}
				return true;
			}
			if (isOnShopButton(p)) {
				HapticLayer.getInstance().playDefaultButton();
				mScene.shopGui.closeShop();
				return true;
			}
			// Touches outside the bar are left to the shop.
			return false;
		}
		if (isOnShopButton(p)) {
			HapticLayer.getInstance().playDefaultButton();
			if (mSelected >= 0) {
				mShopAccessSlot = mSelected;
			}
			selectSlot(-1);
			mScene.shopGui.openShop();
			return true;
		}
		if (slot >= 0) {
			HapticLayer.getInstance().playDefaultButton();
			// Prices are refreshed first, so mCanBuy reflects the current points.
			mSlots[slot].onChange();
			if (slot == mSelected) {
				selectSlot(-1);
			} else if (!mSlots[slot].mCanBuy) {
				mSlots[slot].blinkFailActivate();
			} else {
				selectSlot(slot);
				mShopAccessSlot = slot;
				mScheme.startWithItem(mSlots[slot], p);
				mSchemeStarted = true;
				mTouchScheme = true;
			}
			return true;
		}
		// An item armed without a tap, after closing the shop, starts its scheme at the middle of
		// its slot with the first pasture touch.
		if (mScheme != null) {
			// an item armed from the shop starts its scheme at its slot with the first touch
			if (!mSchemeStarted) {
				CGPoint s = mSlots[mSelected].position;
				mPointBuf.set(s.x - SLOT_WIDTH * 0.5f, s.y - SLOT_HEIGHT * 0.5f);
				mScheme.startWithItem(mSlots[mSelected], mPointBuf);
				mSchemeStarted = true;
			}
			// The touch is claimed only if the scheme takes it; otherwise it goes on to the
			// pasture.
			mTouchScheme = mScheme.onBeginTouch(p);
			mTouchX = p.x;
		}
		return mTouchScheme;
	}

	public void ccTouchMoved(UITouch touch) {
		if (mTouchScheme) {
			CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
			CGPoint prev = CCDirector.sharedDirector().convertToGL(touch.previousLocationInView());
			mScheme.onTouchMoved(p, prev);
			mTouchX = p.x;
		}
	}

	public void ccTouchEnded(UITouch touch) {
		if (mTouchScheme) {
			mTouchScheme = false;
			mTouchX = -1;
			CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
			int result = mScheme.onTouchEnd(p);
			if (result == IControlScheme.TOUCH_TARGET_USED_SUCCESFUL) {
				onChange();
			} else if (result == IControlScheme.TOUCH_NO_TARGET_RELEASE_SELECTION) {
				// This is cleared before selectSlot, so a scheme that just ended gets no
				// onTouchCancel.
				mSchemeStarted = false;
				selectSlot(-1);
			}
		}
	}

	public void ccTouchCancelled(UITouch touch) {
		if (mTouchScheme) {
			mTouchScheme = false;
			mTouchX = -1;
			mScheme.onTouchCancel();
		}
	}

	/** Slot items and the shop access slot, for the pasture's save. */
	public byte[] saveBlock() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The layout is a slot count byte, an int item id per slot, then the access slot byte.
		out.writeByte(MAX_SLOTS);
		for (int i = 0; i < MAX_SLOTS; i++) {
			out.writeInt(mSlots[i].getItemId());
		}
		out.writeByte(mShopAccessSlot);
		out.flush();
		return bytes.toByteArray();
	}

	public void readBlock(byte[] blockData) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(blockData));
		selectSlot(-1);
		int n = in.readByte();
		// Ids beyond MAX_SLOTS are read and dropped. A slot keeps its item when the id does not
		// look up to an item with that same id.
		for (int i = 0; i < n; i++) {
			int id = in.readInt();
			if (i < MAX_SLOTS && ItemContainer.getInstance().getItemById(id).getId() == id) {
				mSlots[i].setItem(id);
			}
		}
		int access = in.readByte();
		// An access slot outside the active slots falls back to 0.
		mShopAccessSlot = access >= 0 && access < mActiveSlots ? access : 0;
		onChange();
	}
}
