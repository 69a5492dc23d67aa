package com.hg.cloudsandsheep.shop;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer.CategoryInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The shop panel shown in a ShopScene over the pasture: category tabs and item grid
 * (ShopCategorySelect) above a box describing the picked item, with a buy button for market
 * items. The quickslot bar stays at the right (mShopPaddingRight); its shop button closes the
 * shop. A picked item goes to the bar's shop access slot; a double tap also closes the shop with
 * the item armed. The shop tutorial runs on each opening until it was read to the end.
 */
public class ShopGui extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	/**
	 * Layout sizes in points, relative to mLeftPart. The item box and the buy button's hit area
	 * are derived from these.
	 */
	private static final float SELECT_OFFSET_X = 25;
	private static final float BOX_X = 25;
	private static final float BOX_Y = 8;
	private static final float BOX_HEIGHT = 85;
	private static final float BUTTON_WIDTH = 80;
	/** The pasture's z orders of the nodes the ShopScene borrows. */
	private static final int Z_HUD = 150, Z_QBAR = 200;
	/** Tutorial step meaning "read to the end". */
	private static final int TUTORIAL_DONE = 5;

	public PastureScene mScene;
	public float mShopPaddingLeft = 0;
	/**
	 * Keeps the quickslot bar uncovered at the right edge, so its shop button can still close the
	 * shop.
	 */
	public float mShopPaddingRight = QuickslotBar.SLOT_WIDTH + 5;
	public ShopTutorialNode tutorialNode;

	private CCNode mLeftPart;
	private ShopCategorySelect mCategorySelect;
	private CCSprite mBoxLeft, mBoxMiddle, mBoxRight, mBuyButton;
	private LabelTTF mName, mDescription, mPrice;
	private ShopItem mItem;
	private float mBoxWidth;
	private boolean mOpen, mRegistered;
	private int mTutorialStep = 0;
	private int mArmSlot = -1;

	public ShopGui(PastureScene scene) {
		mScene = scene;
	}

	/** Builds the panel on the first opening, when the shop frames are loaded. */
	private void build() {
		// The panel's width is what is left between the paddings. For example, a 480 wide viewport
		// with a right padding of 65 gives 415.
		float width = mScene.getViewPortSize().width - mShopPaddingLeft - mShopPaddingRight;
		ShopFrameSupply frames = mScene.mShopFrameSupply;
		mLeftPart = CCNode.node(CCNode.class);
		mLeftPart.setPosition(mShopPaddingLeft, 0);
		addChild(mLeftPart);
		mCategorySelect = new ShopCategorySelect(this, frames, width - SELECT_OFFSET_X - 5);
		mCategorySelect.init();
		mLeftPart.addChild(mCategorySelect, 1);

		mBoxWidth = width - BOX_X - 5;
		mBoxLeft = CCSprite.spriteWithSpriteFrame(frames.getItemBoxLeftGreen());
		mBoxLeft.setAnchorPoint(0, 0);
		mBoxLeft.setPosition(BOX_X, BOX_Y);
		mBoxMiddle = CCSprite.spriteWithSpriteFrame(frames.getItemBoxMiddleGreen());
		mBoxMiddle.setAnchorPoint(0, 0);
		mBoxRight = CCSprite.spriteWithSpriteFrame(frames.getItemBoxRightGreen());
		mBoxRight.setAnchorPoint(1, 0);
		mBoxRight.setPosition(BOX_X + mBoxWidth, BOX_Y);
		// The middle piece is stretched to fill the gap between the end caps. For example, a box
		// width of 385 with caps of 20 each gives 345.
		float middle = mBoxWidth - mBoxLeft.contentSize().width - mBoxRight.contentSize().width;
		mBoxMiddle.setPosition(BOX_X + mBoxLeft.contentSize().width, BOX_Y);
		// Guards against dividing by zero when the frame has no width.
		if (mBoxMiddle.contentSize().width > 0) {
			mBoxMiddle.setScaleX(middle / mBoxMiddle.contentSize().width);
		}
		// All three pieces share z 2, so they draw in the order they were added. The caps
		// therefore cover the ends of the stretched middle.
		mLeftPart.addChild(mBoxMiddle, 2);
		mLeftPart.addChild(mBoxLeft, 2);
		mLeftPart.addChild(mBoxRight, 2);

		float textWidth = mBoxWidth - BUTTON_WIDTH - 20;
		mName = LabelTTF.labelRect("", textWidth, 22, Paint.Align.LEFT, mScene.constants.fontRegular, 16);
		mName.setAnchorPoint(0, 1);
		mName.setPosition(BOX_X + 10, BOX_Y + BOX_HEIGHT - 6);
		mName.setColor(0, 0, 0);
		mLeftPart.addChild(mName, 3);
		mDescription = LabelTTF.labelRect("", textWidth, 50, Paint.Align.LEFT, mScene.constants.fontRegular, 12);
		mDescription.setAnchorPoint(0, 1);
		mDescription.setPosition(BOX_X + 10, BOX_Y + BOX_HEIGHT - 30);
		mDescription.setColor(0, 0, 0);
		mLeftPart.addChild(mDescription, 3);
		mPrice = LabelTTF.labelRect("", BUTTON_WIDTH, 22, Paint.Align.CENTER, mScene.constants.fontRegular, 18);
		mPrice.setAnchorPoint(0.5f, 0.5f);
		// Centred in the box's right BUTTON_WIDTH strip, 10 in from the box edge.
		mPrice.setPosition(BOX_X + mBoxWidth - 10 - BUTTON_WIDTH * 0.5f, BOX_Y + BOX_HEIGHT * 0.5f);
		mPrice.setColor(0, 0, 0);
		mLeftPart.addChild(mPrice, 3);
		mBuyButton = CCSprite.spriteWithSpriteFrame(frames.getButtonMarketBuy());
		// The button sits where the price is. For market items the price text is empty and the
		// button shows, so only one of them is seen at a time.
		mBuyButton.setPosition(mPrice.position.x, mPrice.position.y);
		mBuyButton.setVisible(false);
		mLeftPart.addChild(mBuyButton, 4);
	}

	public CCNode getLeftPart() {
		return mLeftPart;
	}

	public ShopCategorySelect getCategorySelect() {
		return mCategorySelect;
	}

	/** @return true while a market item (real money category) is picked */
	public boolean isMarketMode() {
		return mItem != null && mItem.info != null && mItem.info.category == 4;
	}

	/** Opens the shop over the pasture, for the quickslot bar's shop access slot. */
	public void openShop() {
		// A second call must not push another ShopScene.
		if (mOpen) {
			return;
		}
		// Built once and kept, because closeShop detaches the panel without cleanup.
		if (mLeftPart == null) {
			build();
		}
		mOpen = true;
		// The tutorial is only added while it is unfinished and not already present.
		if (mTutorialStep < TUTORIAL_DONE && tutorialNode == null) {
			tutorialNode = new ShopTutorialNode(mScene, mTutorialStep);
			tutorialNode.init();
			mLeftPart.addChild(tutorialNode, 100);
		}
		CCDirector.sharedDirector().pushScene(new ShopScene(this));
	}

	/** Closes the shop and gives the borrowed quickslot bar and HUD back to the pasture. */
	public void closeShop() {
		if (!mOpen) {
			return;
		}
		mOpen = false;
		if (tutorialNode != null) {
			// Progress is kept for the next opening. Reading to the end sets TUTORIAL_DONE, so the
			// tutorial never comes back.
			mTutorialStep = tutorialNode.isCompletelyRead() ? TUTORIAL_DONE : tutorialNode.getTooltipStep();
			tutorialNode.unscheduleUpdate();
			// The node also listens for touches, so it is unregistered before it is dropped.
			CCTouchDispatcher.sharedDispatcher().removeDelegate(tutorialNode);
			tutorialNode.removeFromParentAndCleanup(true);
			tutorialNode = null;
		}
		CCDirector.sharedDirector().popScene();
		CCNode bar = mScene.qBar.getNode();
		// The bar and HUD are only moved back if the ShopScene holds them. No cleanup is done, so
		// their actions and schedules survive the move.
		if (bar.parent() != mScene) {
			bar.removeFromParentAndCleanup(false);
			mScene.addChild(bar, Z_QBAR);
		}
		CCNode hud = mScene.hud.getNode();
		if (hud.parent() != mScene) {
			hud.removeFromParentAndCleanup(false);
			mScene.addChild(hud, Z_HUD);
		}
		// Detached without cleanup so the built panel can be reused on the next openShop.
		removeFromParentAndCleanup(false);
		// mArmSlot is -1 unless a double tap armed an item. It is reset so a later plain close
		// arms nothing.
		mScene.qBar.onShopClosed(mArmSlot);
		mArmSlot = -1;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (!mRegistered) {
			// Priority -90, swallowing: a touch claimed here reaches no delegate after it.
			// mRegistered stops a second registration when the node is entered again.
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -90, true);
			mRegistered = true;
		}
		ShopItem item = mScene.qBar.getShopAccessItem();
		// Only a non-market item from the access slot becomes the preselection.
		if (item != null && item.info != null && item.info.category != 4) {
			mCategorySelect.setSelectedItem(item);
			setItem(item.info);
		}
		mCategorySelect.triggerOnChange();
	}

	@Override
	public void onExit() {
		if (mRegistered) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			mRegistered = false;
		}
		super.onExit();
	}

	/** Market items changed (bought, refunded, billing known): refreshes grid and description. */
	public void onMarketChange() {
		if (mLeftPart != null) {
			mCategorySelect.triggerOnChange();
			updateDescription();
		}
	}

	/** The set of market items changed: rebuilds the category tabs. */
	public void reinitTabs() {
		if (mLeftPart == null) {
			return;
		}
		// Iterates over a copy because removeChild changes the children list.
		for (CCNode child : new java.util.ArrayList<CCNode>(mLeftPart.children())) {
			if (child instanceof ShopCategoryTab) {
				mLeftPart.removeChild(child, true);
			}
		}
		mCategorySelect.reinitTabs();
	}

	/** An item was picked in the grid: describe it and put it into the shop access slot. */
	public void setItem(CategoryInfo info) {
		mItem = info.item;
		updateDescription();
		// Market items and unavailable items never go into the access slot.
		if (!(mItem instanceof ShopMarketItem) && mItem.isAvailable()) {
			mScene.qBar.setShopAccessItem(mItem);
		}
	}

	/** A picked item was tapped again: market items are bought, others are armed for use. */
	public void onDoubleTapItem(CategoryInfo info) {
		setItem(info);
		if (mItem instanceof ShopMarketItem) {
			buyMarketItem();
		} else if (mItem.isAvailable() && mItem.getPrice() <= mScene.hud.getHappyPoints()) {
			mArmSlot = mScene.qBar.getShopAccessSlot();
			closeShop();
		}
	}

	private void buyMarketItem() {
		ShopMarketItem item = (ShopMarketItem) mItem;
		// No second payment request is made while one is still running.
		if (item.isAvailable() && !item.isPurchaseRunning(mScene.getMain())) {
			item.requestPayment(mScene.getMain());
		}
	}

	private void updateDescription() {
		if (mItem == null) {
			return;
		}
		ShopFrameSupply frames = mScene.mShopFrameSupply;
		boolean market = mItem instanceof ShopMarketItem;
		// Decides the box colour for non-market items: green when affordable, red otherwise.
		boolean canBuy = mItem.isAvailable() && mItem.getPrice() <= mScene.hud.getHappyPoints();
		mName.setString(mItem.getName());
		mDescription.setString(mItem.getDescription());
		// Market items show no price text; the buy button shows instead.
		mPrice.setString(market ? "" : String.valueOf(mItem.getPrice()));
		mBuyButton.setVisible(market);
		if (market) {
			mBuyButton.setDisplayFrame(mItem.isAvailable() ? frames.getButtonMarketBuy() : frames.getButtonMarketBought());
		}
		mBoxLeft.setDisplayFrame(market ? frames.getItemBoxLeftMarket() : canBuy ? frames.getItemBoxLeftGreen() : frames.getItemBoxLeftRed());
		mBoxMiddle.setDisplayFrame(market ? frames.getItemBoxMiddleMarket() : canBuy ? frames.getItemBoxMiddleGreen() : frames.getItemBoxMiddleRed());
		mBoxRight.setDisplayFrame(market ? frames.getItemBoxRightMarket() : canBuy ? frames.getItemBoxRightGreen() : frames.getItemBoxRightRed());
	}

	/** Shows count (up to 99) with the two digit sprites of a category tab. */
	public void attachTinyNumbers(CCSprite digit0, CCSprite digit1, int count) {
		ShopFrameSupply frames = mScene.mShopFrameSupply;
		// Clamped to two digits. For example, 123 shows 99, 42 shows 4 and 2, and 7 shows an empty
		// tens place and 7.
		count = Math.min(count, 99);
		CCSpriteFrame tens = count >= 10 ? frames.getDigit(count / 10) : frames.getEmptyFrame();
		digit0.setDisplayFrame(tens);
		digit1.setDisplayFrame(frames.getDigit(count % 10));
	}

	public boolean ccTouchBegan(UITouch touch) {
		// Touches are only taken while the buy button shows, that is while a market item is
		// picked.
		if (!mBuyButton.visible()) {
			return false;
		}
		CGPoint p = mLeftPart.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(touch.locationInView()));
		float dx = p.x - mBuyButton.position.x, dy = p.y - mBuyButton.position.y;
		// The hit area is the button's width by the full box height, around the button's centre.
		return Math.abs(dx) < BUTTON_WIDTH * 0.5f && Math.abs(dy) < BOX_HEIGHT * 0.5f;
	}

	public void ccTouchMoved(UITouch touch) {
	}

	public void ccTouchEnded(UITouch touch) {
		// The lift point is tested again, so a finger that slides off the button buys nothing.
		if (ccTouchBegan(touch)) {
			HapticLayer.getInstance().playDefaultButton();
			buyMarketItem();
		}
	}

	public void ccTouchCancelled(UITouch touch) {
	}

	/** The tutorial progress, for the pasture's save. */
	public byte[] saveBlock() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// While the tutorial is open, its live step is saved. The value must fit in one byte.
		out.writeByte(tutorialNode != null ? tutorialNode.getTooltipStep() : mTutorialStep);
		out.flush();
		return bytes.toByteArray();
	}

	public void readBlock(byte[] blockData) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(blockData));
		// Read back as a signed byte, matching writeByte for steps 0 to 127.
		mTutorialStep = in.readByte();
	}
}
