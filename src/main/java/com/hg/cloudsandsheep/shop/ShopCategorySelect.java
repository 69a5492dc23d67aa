/*
 * Shows the shop's category tabs and a horizontally scrolling grid of item cells for the current
 * category, and clips its own drawing to a fixed rectangle. Tabs are built from the ItemContainer
 * categories that hold items. Choosing a category reloads its item list and sets the icon style:
 * category 4 gets one row of big icons and a rotating headline banner, the others get two rows. It
 * then recomputes cell width and scroll bounds and repositions the reused cell nodes. Touches pass
 * through ccTouchBegan, ccTouchMoved and ccTouchEnded, which tell cell taps, double taps, tab
 * taps, arrow presses and pans apart, while update() eases mScrollX toward mScrollGoalX. init()
 * must run before onEnter(), because it creates the arrows and tabs that later steps use.
 */
package com.hg.cloudsandsheep.shop;

import static com.hg.android.CoreGraphics.CGGeometry.CGRectIsNull;
import static com.hg.android.CoreGraphics.CGGeometry.CGRectMake;

import android.graphics.Paint;
import android.opengl.GLES10;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.shop.ItemContainer.CategoryInfo;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;

public class ShopCategorySelect extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
	
	static final int ICON_STYLE_DEFAULT = 0;
	static final int ICON_STYLE_BIG = 1;
	
	/**
	 * Arrow codes are negative and differ from -1, so they can never match a real cell index or
	 * the "nothing touched" value returned by getTouchedCell.
	 */
	private static final int CELL_ARROW_LEFT = -101;
	private static final int CELL_ARROW_RIGHT = -102;
	
	private static final int[] SHOP_CATEGORIES = {
		1,
		2,
		3,
		4,
	};

	private static final float SHOP_ITEM_HEIGHT = 60; 
	private static final float SHOP_ITEM_HEIGHT_BIG = 63.5f; 
	
	private static final float SHOP_ITEM_WIDTH_BASE = 50; 
	private static final float SHOP_ITEM_WIDTH_BASE_BIG = 75; 
	
	private static final float SHOP_CATEGORY_OFFSET_X = 25; 
	private static final float SHOP_CATEGORY_OFFSET_Y = 101; 
	
	private static final float SHOP_CATEGORY_SHIFT_X = 14; 
	
	private static final float SHOP_TAB_HEIGHT = 54; 
	private static final float SHOP_TAB_WIDTH = 55;
	private static final float SHOP_HEIGHT = 231;
	
	/**
	 * Two rows of standard cells, so a touch below this height is inside the grid in either icon
	 * style.
	 */
	private static final float SHOP_ITEM_MAX_HEIGHT = SHOP_ITEM_HEIGHT * 2;
	private static final float SHOP_ARROW_WIDTH = 25;
	
	private static final float SHOP_GRID_OFFSET_X = 0; 
	private static final float SHOP_BOX_DESCRIPTION_HEIGHT = 61;
	private static final float SHOP_BOX_DESCRIPTION_OFFSET_Y = 25;
	
	private static final float SCROLL_SPEED = 500;
	/**
	 * Left offset applied to cell positions while scrolling is possible, leaving room for the left
	 * arrow. Touch mapping in getTouchedCell uses SHOP_ARROW_WIDTH as its inset instead.
	 */
	private static final float SHOP_INSET_SCROLL = 31.25f;
	
	private static final int ITEM_STORED_ID_NOTHING = -1;
	
	/**
	 * A touch is treated as a tap only until the scroll has moved more than this many units since
	 * the touch began. After that it becomes a pan.
	 */
	private static final float TOUCH_TAP_LIMIT = 40;

	private static final float HEADLINE_PADDING_X = 100;
	
	/**
	 * A column that is partly scrolled off on the left is still shown while at least this fraction
	 * of it would remain visible, as computed in refreshScrollVisibility.
	 */
	private static final float MIN_VISIBILITY_FACTOR = .25f;
	
	/** Category IDs that have items and get a tab. */
	private int[] mShopCategories = SHOP_CATEGORIES;
	
	/** Whether items should be displayed as "big" items or in the normal style. */
	private int mIconStyle = ICON_STYLE_DEFAULT;

	/** Whether the displayed category has changed. */
	private boolean mNewCategory = true;
	
	/**
	 * Category ID of the currently shown category.
	 */
	private int mCurrentCategory = -1;
		
	/** Whether the currently displayed category will require scrolling. */
	private boolean mCanScroll = false;
	
	/** Scroll flags: 1 = has space to scroll left, 2 = has space to scroll right. */
	private int mScrollAllowance = 0;
	
	/** Horizontal scroll position of the item list. */
	private float mScrollX = 0;
	/**
	 * Target scroll position. update() moves mScrollX toward it at SCROLL_SPEED, and every writer
	 * clamps it to the range 0 to mScrollMaxX.
	 */
	private float mScrollGoalX = 0;
		
	/** The maximum X scroll position available. */
	private float mScrollMaxX = 0;

	/** Dynamic item width. */
	private float mShopItemWidth = SHOP_ITEM_WIDTH_BASE;
		
	/**
	 * Keyed by category ID, not by tab index, so lookups use mCurrentCategory or
	 * mShopCategories[i].
	 */
	private SparseArray<ShopCategoryTab> mAvailableTabs = new SparseArray<ShopCategoryTab>();
	
	/**
	 * List of the current category, replaced by reference in updateItemsInCategory. Index i here
	 * corresponds to cell i in mDisplayableItems.
	 */
	private ArrayList<CategoryInfo> mItemsInCategory = new ArrayList<ItemContainer.CategoryInfo>();
	/**
	 * Cell nodes that are reused across category changes. Entries past the item count hold no item
	 * and only draw a border.
	 */
	private ArrayList<ShopItemDisplay> mDisplayableItems = new ArrayList<ShopItemDisplay>();
		
	/** Number of times onEnter has been called without onExit in between. */
	private int mEntered = 0;

	/** Anchor X. */
	private float mAnchorX;
	
	/** Anchor Y. */
	private float mAnchorY;

	/**
	 * One label per headline string, created lazily the first time category 4 is selected. Only
	 * the label at mHeadlineIndex is visible.
	 */
	private LabelTTF[] mHeadlines = null;
	private CCNode mHeadlineNode = null;
	/**
	 * Seconds left until the next headline swap. Setting it to 0 makes the next update() swap at
	 * once.
	 */
	private float mHeadlineTime = 0;
	private int mHeadlineIndex = 0;
	
	/** Pointer ID of an object pressed just now. */
	private int mTouchPointerId = -1;

	/** The cell touched on this touch. -101 if left arrow, -102 if right arrow, -1 if no cell or background. */
	private int mTouchCell = -1;
	
	/** The currently selected cell for the current tab. Hence, resets on tab change. */
	private int mCurrentCell = -1;

	/** The tab touched on this touch. */
	private int mTouchedTab = -1;
	
	/** Whether to scroll and how (-1: left, 1: right, 10: panning). */
	private int mTouchScroll = 0;
	
	/** The scroll X position when the touch last began. */
	private float mTouchScrollStart = 0;
	
	
	private CCSprite mScrollArrowLeft;
	private CCSprite mScrollArrowRight;
	/**
	 * Seconds since the current touch began, or -1 when no touch is active. update() only advances
	 * it while it is 0 or more, and ccTouchEnded treats a press shorter than 1 second on an arrow
	 * as a single step.
	 */
	private float mTouchArrowTime = -1;

	/** Id of the item last selected in the market category. */
	private int mOldSelectedItemMarket = 1000+1;
	
	/**
	 * Id of the last item selected outside the market category. ITEM_STORED_ID_NOTHING (-1) means
	 * nothing is stored.
	 */
	private int mOldSelectedItemAny = -1;

	/** The reference to the enclosing shop GUI. */
	private ShopGui mGui;

	/** Supplier of the shop's sprite frames. */
	private ShopFrameSupply mFrameSupply;
	
	/** Effective layer width. */
	private float mWidth;
	
	/**
	 * Screen-space rectangle used by visit() to clip drawing. updateDisplayableItems sets it on
	 * each category rebuild.
	 */
	private CGRect mClippingArea = CGRectMake(0, 0, 0, 0);

	/**
	 * Only stores references. Sprites and tabs are created in init(), which must run before the
	 * node is entered.
	 */
	public ShopCategorySelect(ShopGui gui, ShopFrameSupply frameSupply, 
			float width) {
		mGui = gui;
		mFrameSupply = frameSupply;
		mWidth = width;
	}

	public void init() {
		super.init();
		
		initArrows();
		
		mAnchorX = SHOP_CATEGORY_OFFSET_X;
		mAnchorY = SHOP_CATEGORY_OFFSET_Y;
		// With anchor (0,0) the node's origin is its bottom-left corner, which all cell and arrow
		// coordinates below assume.
		setAnchorPoint(0, 0);
		this.setPosition(mAnchorX, mAnchorY);
		
		initCategoryTabs();
		
		// Arrows already exist at this point, so their positions are adjusted to the current icon
		// style.
		calculateItemParameters();


		
		// Resets the counter that onEnter/onExit use to register the touch delegate only once.
		mEntered = 0;
	}

	/**
	 * Divides the width left over after 2.5 arrow widths into as many whole cells as fit, so
	 * visible cells exactly fill the strip. Example with mWidth 400: default style gives (400 -
	 * 62.5) / 50 = 6.75, so 6 cells of 56.25 each; big style gives 337.5 / 75 = 4.5, so 4 cells of
	 * 84.375 each.
	 */
	private void calculateItemParameters() {
		// recalculate icon width, should it change
		switch (mIconStyle) {
		case ICON_STYLE_DEFAULT:
			int numVisibleFullItems = (int) ((mWidth
					- SHOP_GRID_OFFSET_X - SHOP_ARROW_WIDTH * 2.5f)/ SHOP_ITEM_WIDTH_BASE);
			mShopItemWidth = (mWidth - SHOP_GRID_OFFSET_X
					- SHOP_ARROW_WIDTH * 2.5f)/ numVisibleFullItems; // adjust item cell width
			
			if (mScrollArrowLeft != null) {
				mScrollArrowLeft.setPosition(0, SHOP_ITEM_HEIGHT);
				mScrollArrowRight.setPosition(mWidth, SHOP_ITEM_HEIGHT);
			}
			break;
		case ICON_STYLE_BIG:

			int numVisibleBigItems = (int) ((mWidth
					- SHOP_GRID_OFFSET_X - SHOP_ARROW_WIDTH * 2.5f)/ SHOP_ITEM_WIDTH_BASE_BIG);
			mShopItemWidth = (mWidth - SHOP_GRID_OFFSET_X
					- SHOP_ARROW_WIDTH * 2.5f)/ numVisibleBigItems; // adjust item cell width

			
			if(mScrollArrowLeft != null) {
				// Big icons use a single row, so the arrows are centred lower than for the two-row
				// grid.
				mScrollArrowLeft.setPosition(0, 35.75f);
				mScrollArrowRight.setPosition(mWidth, 35.75f);
			}
			break;
		}
	}

	public void onEnter() {
		super.onEnter();

		
		// update() drives scroll easing and headline rotation, so it only runs while the node is
		// on stage.
		scheduleUpdate();
		// On the first entry, category 1 is shown by default. updateItemsInCategory also sets
		// mNewCategory so the cells get built.
		if (mCurrentCategory == -1) {
			mCurrentCategory = 1;
			updateItemsInCategory();
		}
		updateDisplayableItems();

		// Forces the next rebuild path to treat the view as fresh after re-entry.
		mNewCategory = true;
		
		// Nested enter calls increment mEntered but register the delegate only on the first one.
		// Priority -100 with swallowing set means this node gets touches ahead of the handlers
		// whose priority numbers are higher.
		if (mEntered == 0) {
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -100, true);			
		}
		mEntered++;
	}

	public void onExit() {
		// Mirrors onEnter: the delegate is removed only when the last matching exit brings the
		// count back to 0.
		mEntered--;
		if (mEntered == 0) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);			
		}
		unscheduleUpdate();
		super.onExit();
	}

	/**
	 * Creates the scroll arrows.
	 */
	private void initArrows() {
		// Both arrows start with their inactive frame. refreshScrollVisibility swaps frames when
		// scrolling in that direction becomes possible.
		mScrollArrowLeft = CCSprite.spriteWithSpriteFrame(mFrameSupply
				.getScrollArrowLeftInactive());
		mScrollArrowLeft.setAnchorPoint(0, 0.5f);
		mScrollArrowLeft.setPosition(0, SHOP_ITEM_HEIGHT);
		addChild(mScrollArrowLeft, 200);

		mScrollArrowRight = CCSprite.spriteWithSpriteFrame(mFrameSupply
				.getScrollArrowRightInactive());
		// Anchored at its right edge so that positioning at mWidth puts it flush with the right
		// border.
		mScrollArrowRight.setAnchorPoint(1, 0.5f);
		mScrollArrowRight.setPosition(mWidth, SHOP_ITEM_HEIGHT);
		addChild(mScrollArrowRight, 200);
		
		// Each arrow gets a fade sprite as a child behind it (z -1), stretched to double height.
		// The right copy is mirrored with scaleX -1 and placed at the arrow's right edge, so it
		// fades in the opposite direction.
		CCSpriteFrame fadeFrame = mFrameSupply.getShopArrowFade();
		CCSprite fade = CCSprite.spriteWithSpriteFrame(fadeFrame);
		fade.setAnchorPoint(0, 0.5f);
		fade.setPosition(0, mScrollArrowLeft.contentSize().height*0.5f);
		fade.setScaleY(2f);
		mScrollArrowLeft.addChild(fade, -1);
		CCSprite fade2 = CCSprite.spriteWithSpriteFrame(fadeFrame);
		fade2.setAnchorPoint(0, 0.5f);
		fade2.setPosition(mScrollArrowRight.contentSize().width, mScrollArrowRight.contentSize().height*0.5f);
		fade2.setScaleX(-1);
		fade2.setScaleY(2f);
		mScrollArrowRight.addChild(fade2, -1);
	}

	/**
	 * Rebuilds the tab list from the current ItemContainer contents and falls back to category 1
	 * when none has been chosen yet.
	 */
	void reinitTabs() {
		initCategoryTabs();
                if (mCurrentCategory == -1) {
                    mCurrentCategory = 1;
                    updateItemsInCategory();
                }
	}
	
	/**
	 * Creates the category tab meshes for all categories.
	 */
	private void initCategoryTabs() {
		mAvailableTabs.clear();
		float x = 14;
		float y = SHOP_HEIGHT;
		// Temporary buffer sized for the worst case, in which every category has items. Only the
		// first catCount entries are copied.
		int[] list = new int[SHOP_CATEGORIES.length];
		int catCount = 0;
		ItemContainer ic = ItemContainer.getInstance();
		for(int i=0; i< SHOP_CATEGORIES.length; i++) {
			ArrayList<CategoryInfo> checkList = ic.getItemsFor(SHOP_CATEGORIES[i]);
			if (checkList != null && checkList.size() > 0) {
				list[catCount] = SHOP_CATEGORIES[i];
				catCount++;
			}
		}
		
		mShopCategories = new int[catCount];
		for(int i=0; i<mShopCategories.length; i++) {
			mShopCategories[i] = list[i];
			ShopCategoryTab shopTab = new ShopCategoryTab(mGui, mFrameSupply, mShopCategories[i]);
			shopTab.init();
			// Anchor (1,1) places each tab's top-right corner at its position, so x = 14 is the
			// right edge of the tab column.
			shopTab.setAnchorPoint(1, 1);
			
			// The first kept tab starts active and is drawn in front at z 5. The others are
			// inactive behind it at z -5, the same z values selectCategory uses when it swaps
			// tabs.
			if(i == 0) {
				shopTab.setPosition(x, y);
				mGui.getLeftPart().addChild(shopTab,5);
				shopTab.setActive();
			} else {
				shopTab.setPosition(x, y-i*SHOP_TAB_HEIGHT);
				mGui.getLeftPart().addChild(shopTab,-5);
				shopTab.setInactive();
			}
			mAvailableTabs.put(mShopCategories[i], shopTab);
		}
	
	}
	
	/**
	 * The list reference comes straight from ItemContainer. Setting mNewCategory makes the next
	 * updateDisplayableItems call rebuild the cells.
	 */
	private void updateItemsInCategory() {
		mItemsInCategory = ItemContainer.getInstance().getItemsFor(mCurrentCategory);
		mNewCategory = true;
	}
	
	/**
	 * Updates the nodes showing individual items if the category has changed.
	 */
	private void updateDisplayableItems() {
		// Does nothing unless a category change, an entry or an init flagged a rebuild.
		// repaintDisplayableItems clears the flag afterwards.
		if(mNewCategory) {
			calculateItemParameters();
		
			// Capacity of one unscrolled sheet. With mWidth 400 and cell width 56.25, (int)(400 /
			// 56.25) = 7 columns, so 14 cells in two rows. Big style uses a single row, so 4 cells
			// at width 84.375.
			int itemsCanBePlacedOnSheet = (int) ((mWidth - SHOP_GRID_OFFSET_X)/ mShopItemWidth)
					* 2; // two rows of items
			switch(mIconStyle) {
			case ICON_STYLE_BIG:
				itemsCanBePlacedOnSheet = (int) ((mWidth - SHOP_GRID_OFFSET_X)/ mShopItemWidth);
				break;
			default:
				break;
			}
			
			
			mCanScroll = mItemsInCategory.size() > itemsCanBePlacedOnSheet;
			// Scrolling uses the fixed base cell width rather than the stretched one. Example with
			// mWidth 400 and 15 default items: totalWidth 337.5, itemsSeen 6, missingOffset
			// (int)(0.95 * 37.5) = 35, numColumns 8, so mScrollMaxX = 2 * 50 - 1 - 35 = 64.
			if (mCanScroll) {
				switch(mIconStyle) {
				case ICON_STYLE_BIG:
					mShopItemWidth = SHOP_ITEM_WIDTH_BASE_BIG;
					break;
				default:
					mShopItemWidth = SHOP_ITEM_WIDTH_BASE; // Adjust item cell width
					break;
				}
				float totalWidth = mWidth - SHOP_GRID_OFFSET_X - SHOP_ARROW_WIDTH * 2.5f;
				int itemsSeen = (int) (totalWidth / mShopItemWidth);
				int missingOffset = (int) (0.95f * (totalWidth % mShopItemWidth));
				int n = mItemsInCategory.size();
				int numColumns = n;
				int maxXOffset = 0;
				switch(mIconStyle) {
				case ICON_STYLE_BIG:
					maxXOffset = itemsSeen;
					mScrollMaxX = (numColumns - maxXOffset)
							* mShopItemWidth - 1 - missingOffset;
					// Keeps the earlier scroll target if it still fits the new content, otherwise
					// clamps it to the new maximum. mScrollX jumps there directly, without easing.
					mScrollGoalX = Math.min(mScrollGoalX, mScrollMaxX);
					mScrollX = mScrollGoalX;
					break;
				default:
					maxXOffset = itemsSeen;
					// Two rows per column, rounded up, so 15 items need 8 columns.
					numColumns = n/2 + n%2;
					mScrollMaxX = (numColumns - maxXOffset)
							* mShopItemWidth - 1 - missingOffset;
					mScrollGoalX = Math.min(mScrollGoalX, mScrollMaxX);
					mScrollX = mScrollGoalX;
					break;
				}
			} else {
				mScrollGoalX = 0;
				mScrollX = 0;
				mScrollMaxX = 0;
			}
			// Clip rectangle for visit(): from the GUI's left padding plus the category offset,
			// 123 units high.
			float x = mGui.mShopPaddingLeft+SHOP_CATEGORY_OFFSET_X, y = 123 + 3, w = mWidth, h = 123;
			
			mClippingArea.set(x, y, w, h);
			
			// Reuses existing cell nodes by index and only creates new ones past the end. Each
			// cell's buyable state is recomputed from availability and the current happy points.
			for(int i=0; i<mItemsInCategory.size(); i++) {
				ShopItem item = mItemsInCategory.get(i).item;
				ShopItemDisplay itemDisplay = null;
				if(i < mDisplayableItems.size()) {
					itemDisplay = mDisplayableItems.get(i);
					itemDisplay.setItem(item);
				} else {
					itemDisplay = ShopItemDisplay.displayWithItem(item, mFrameSupply);
					itemDisplay.setAnchorPoint(0.5f, 0.5f);
					mDisplayableItems.add(itemDisplay);
				}

				if(item.isAvailable() && item.getPrice() <= mGui.mScene.hud.getHappyPoints()) {
					itemDisplay.setCanBuy(true);
				} else {
					itemDisplay.setCanBuy(false);					
				}
			}
			
			// Trims surplus nodes from the end, so the list never holds more than the item count
			// at this point.
			for(int i=mDisplayableItems.size(); i>mItemsInCategory.size(); i--) {
				ShopItemDisplay display = mDisplayableItems.remove(i-1);
				display.removeFromParentAndCleanup(true);
			}
			for(int i=mItemsInCategory.size(), n=mDisplayableItems.size(); i<n; i++) {
				ShopItemDisplay display = mDisplayableItems.get(i);
				// clear leftover items
				display.setItem(null);
			}
			
			// Pads with empty bordered cells up to one full sheet. In default style it also adds a
			// cell while the count is odd, so the last column always has both rows filled.
			for(int i=mDisplayableItems.size(); i<itemsCanBePlacedOnSheet || (mIconStyle == ICON_STYLE_DEFAULT && i%2 == 1); i++) {
				ShopItemDisplay display = new ShopItemDisplay(mFrameSupply);
				display.mItem = null;
				// empty items, just show border
				display.init();
				display.setAnchorPoint(0.5f, 0.5f);
				mDisplayableItems.add(display);
			}
			
			
			repaintDisplayableItems(itemsCanBePlacedOnSheet);
		}
	}
	
	/**
	 * Attaches each cell to this node at z 5 if it has another parent, then sets its style and an
	 * initial position. Default style fills columns top first: even indices go to the top row at y
	 * 90, odd ones to the bottom row at y 30. Big style uses one row at y 31.75.
	 */
	private void repaintDisplayableItems(int itemsCanBePlacedOnSheet) {
		
		mScrollArrowLeft.setVisible(mCanScroll);
		mScrollArrowRight.setVisible(mCanScroll);
		
		for(int i=0, n=mDisplayableItems.size(); i<n; i++) {
			ShopItemDisplay display = mDisplayableItems.get(i);
			if(display.parent() != this) {
				display.removeFromParentAndCleanup(true);
				addChild(display, 5);
			}
			
			display.setIconStyle(mIconStyle);
			float x, y;
			switch(mIconStyle) {
			case ICON_STYLE_BIG:
				x = i*mShopItemWidth+SHOP_GRID_OFFSET_X+0.5f*SHOP_ITEM_WIDTH_BASE_BIG;
				y = 0.5f*SHOP_ITEM_HEIGHT_BIG;
				break;
			default:
				x = (i/2)*mShopItemWidth+SHOP_GRID_OFFSET_X+50*0.5f;
				y = 0;
				if(i%2 == 0) {
					y = SHOP_ITEM_HEIGHT;
				}
				y += 0.5f*SHOP_ITEM_HEIGHT;
				break;
			}
			display.setPosition(x, y);
			
			// Only non-scrolling sheets are shown here. refreshScrollVisibility below decides
			// visibility when scrolling is possible.
			if(!mCanScroll && i < itemsCanBePlacedOnSheet) {
				display.setVisible(true);
				display.setScaleX(1);
			}
		}
		mNewCategory = false;
		refreshScrollVisibility();
	}

	/**
	 * Refreshes the position of item displays with scrolling.
	 */
	private void refreshScrollVisibility() {
		if (mCanScroll || mScrollAllowance != 0) {
			// Bit 1 means the view can still scroll left (mScrollX > 0), and bit 2 means it can
			// scroll right. Arrow frames are swapped only when the bits change.
			int newAllowance = 0;
			if (mScrollX > 0)
				newAllowance |= 1;
			if (mScrollX < mScrollMaxX)
				newAllowance |= 2;
			if (mScrollAllowance != newAllowance) {
				if ((newAllowance & 1) != 0) {
					mScrollArrowLeft.setDisplayFrame(mFrameSupply
							.getScrollArrowLeftActive());
				} else {
					mScrollArrowLeft.setDisplayFrame(mFrameSupply
							.getScrollArrowLeftInactive());
				}
				if ((newAllowance & 2) != 0) {
					mScrollArrowRight.setDisplayFrame(mFrameSupply
							.getScrollArrowRightActive());
				} else {
					mScrollArrowRight.setDisplayFrame(mFrameSupply
							.getScrollArrowRightInactive());
				}
				mScrollAllowance = newAllowance;
			}

			// leaving space to the left for the arrow only when needed
			float insetX = 0;
			if(mCanScroll) {
				insetX += SHOP_INSET_SCROLL;
			}
			// First visible column. If too little of it remains, one column further left is also
			// shown. Example with width 50: mScrollX 60 gives firstX (int)(61 / 50) = 1 and
			// firstRemains 50 - 60 = -10, which is under 37.5, so firstX becomes 0.
			int firstX = (int) ((mScrollX + 1) / mShopItemWidth);
			float firstRemains = firstX * mShopItemWidth - mScrollX;
			if (firstRemains < mShopItemWidth * (1 - MIN_VISIBILITY_FACTOR) && firstX > 0)
				--firstX;
			// Last visible column, measured from the scroll position across the width minus both
			// insets. With mScrollX 60, mWidth 400 and the inset 31.25, this is (int)(397.5 / 50)
			// = 7.
			int lastX = (int) ((mScrollX + mWidth - 2 * insetX) / mShopItemWidth);
			int maxIndex = mItemsInCategory.size();
			// deal with uneven rows only for old style
			if (maxIndex % 2 == 0 && mIconStyle == ICON_STYLE_DEFAULT)
				++maxIndex;
			if (lastX >= maxIndex)
				lastX = maxIndex - 1;
			int n = mDisplayableItems.size();
			// Places every cell relative to the current scroll and the left inset, centred in its
			// column, and hides any cell whose column falls outside firstX to lastX.
			for (int i = 0; i < n; i++) {
				ShopItemDisplay cell = mDisplayableItems.get(i);
				int x = i / 2;
				float posY = SHOP_ITEM_HEIGHT * 0.5f;
				switch(mIconStyle) {
				case ICON_STYLE_BIG:
					x = i;
					posY = 0.5f*SHOP_ITEM_HEIGHT_BIG;

					break;
				default:
					if (i % 2 == 0) {
						posY += SHOP_ITEM_HEIGHT;
					}
					break;
				}
				cell.setScaleX(1);
				cell.setPosition(x * mShopItemWidth + insetX - mScrollX + 0.5f*mShopItemWidth, posY);

				cell.setVisible(firstX <= x && x <= lastX);
			}
		}
	}

	/**
	 * Called when the first touch down is detected; sets the touch pointer
	 * and records the touched cell, tab or scroll arrow.
	 */
	public boolean ccTouchBegan(UITouch touch) {
		// Only one pointer is tracked at a time. Other pointers are refused while one is active,
		// and the pointer id is released again in ccTouchEnded or when nothing is hit below.
		if (mTouchPointerId != -1 && touch.getPointerID() != mTouchPointerId)
			return false;
		mTouchPointerId = touch.getPointerID();
		CGPoint viewLocation = touch.locationInView();
		CGPoint worldPosition = CCDirector.sharedDirector().convertToGL(
				viewLocation);
		CGPoint touchPoint = this.convertToNodeSpace(worldPosition);
		CGPoint guiPoint = mGui.convertToNodeSpace(worldPosition);
		// Remembers where the scroll was when the touch began, so ccTouchMoved can turn a tap into
		// a pan once the scroll has moved past TOUCH_TAP_LIMIT.
		mTouchScrollStart = mScrollX;
		mTouchArrowTime = 0;
		
		boolean consume = true;
		
		// check items first
		mTouchCell = getTouchedCell(touchPoint.x, touchPoint.y);

		// Touches on padding cells beyond the item list count as nothing touched. Arrow codes are
		// negative, so they skip the bounce branch and stay set for ccTouchEnded.
		if (mTouchCell >= mItemsInCategory.size())
			mTouchCell = -1;
		else if (mTouchCell >= 0){
			startBounceOnItem(mDisplayableItems.get(mTouchCell));
			HapticLayer.getInstance().playDefaultButton();
		}

		// check tabs
		mTouchedTab = getTouchedTab(guiPoint.x, guiPoint.y);
		mTouchScroll = 0;
		// Haptic feedback is given only for a tab other than the one already shown.
		if(mTouchedTab > -1 && mTouchedTab < mShopCategories.length && mShopCategories[mTouchedTab] != mCurrentCategory) {
			HapticLayer.getInstance().playDefaultButton();
		}
		
		// offer payment for an unavailable item
		if(mTouchedTab == -1 && mTouchCell != -1 && mTouchCell >= 0){
			if(!mItemsInCategory.get(mTouchCell).item.isAvailable() && !ItemContainer.getInstance().purchasePop
					&& !MainGroup.getInstance().paymentinform.getSelectPayment()) {
				MainGroup.getInstance().paymentinform.setSelectPayment(true);
				MainGroup.getInstance().paymentinform.mHandler.sendEmptyMessage(6);
			}
		}
		
		// check scroll arrows
		if (mTouchCell == -1 && mTouchedTab == -1) {
			if(mCanScroll && 0 < touchPoint.y && touchPoint.y < SHOP_ITEM_MAX_HEIGHT) {
				if (0 < touchPoint.x && touchPoint.x < SHOP_ARROW_WIDTH) {
					// left scroll button
					mTouchScroll = -1;
				} else if (mWidth - SHOP_ARROW_WIDTH < touchPoint.x && touchPoint.x < mWidth) {
					// right scroll button
					mTouchScroll = 1;
				}
				consume = mTouchScroll != 0; 
			} else {
				consume = false;
				mTouchPointerId = -1;
			}
		}

		return consume;
	}

	/**
	 * Returns the cell index touch is in at the given coordinates, -101 or -102
	 * for the left or right arrow, or -1 if no cell is under touch.
	 * @param touchX
	 * @param touchY
	 * @return the cell index touch is in, an arrow code, or -1 if no cell is under touch
	 */
	private int getTouchedCell(float touchX, float touchY) {
		int num = -1;
		if(mCanScroll) {
			float insetX = SHOP_ARROW_WIDTH; // leaving space for arrows
			if(insetX <= touchX && touchX < (mWidth - SHOP_ARROW_WIDTH) && 0 <= touchY && touchY < SHOP_ITEM_MAX_HEIGHT) {
				int col = (int) ((touchX - insetX + mScrollX + 1) / mShopItemWidth);
				int row = 0;
				if (touchY < SHOP_ITEM_HEIGHT) {
					row = 1;
				}
				num = col * 2 + row;
				
				switch(mIconStyle) {
				case ICON_STYLE_BIG:
					num = col;
					break;
				default:
					break;
				}
				
			} else if(0 <= touchY && touchY <= SHOP_ITEM_MAX_HEIGHT) { 
					if(0 <= touchX && touchX <= SHOP_ARROW_WIDTH) {
						// left arrow area is touched
						num = CELL_ARROW_LEFT;
					} else if((mWidth - SHOP_ARROW_WIDTH) <= touchX && touchX <= mWidth - SHOP_GRID_OFFSET_X) {
						// right arrow area is touched
						num = CELL_ARROW_RIGHT;
					}
			}
		} else {
			// not scrollable
			if(0 <= touchX && touchX < mWidth - SHOP_GRID_OFFSET_X && 0 <= touchY && touchY < SHOP_ITEM_MAX_HEIGHT) {
				int col = (int) ((touchX - SHOP_GRID_OFFSET_X) / mShopItemWidth);
				int row = 0;
				if (touchY < SHOP_ITEM_HEIGHT) {
					row = 1;
				}
				num = col * 2 + row;
				switch(mIconStyle) {
				case ICON_STYLE_BIG:
					num = col;
					break;
				default:
					break;
				}
			}
		}
		return num;
	}
	
	/**
	 * Returns the tab index touch is in at the given coordinates, or -1.
	 * @param touchX
	 * @param touchY
	 * @return the tab index, or -1 if no tabs were touched
	 */
	private int getTouchedTab(float touchX, float touchY) {
		float guiPointY = SHOP_HEIGHT - touchY;
		int num = -1;
		if (-SHOP_TAB_WIDTH <= touchX && touchX <= SHOP_CATEGORY_SHIFT_X 
				&& 0 <= guiPointY && guiPointY <= SHOP_HEIGHT) {
			num = (int) (guiPointY / SHOP_TAB_HEIGHT);
		} 
		return num;
	}
	

	/**
	 * If touch moves over the edge of the current cell, converts it to a pan
	 * gesture and scrolls as needed.
	 */
	public void ccTouchMoved(UITouch touch) {
		CGPoint viewLocation = touch.locationInView();
		CGPoint worldPosition = CCDirector.sharedDirector().convertToGL(
				viewLocation);
		CGPoint touchPoint = this.convertToNodeSpace(worldPosition);

		
		// Once the scroll has drifted more than TOUCH_TAP_LIMIT from its value at touch start, the
		// touch stops being a tap and becomes a pan (mode 10).
		if(mCanScroll &&  Math.abs(mTouchScrollStart - mScrollX) > TOUCH_TAP_LIMIT) {
			mTouchCell = -1;
			mTouchScroll = 10;
		}
		// if we're on the border and have nothing selected, quit tap and switch to pan
		if (mTouchCell != -1) {
			int newTouch = getTouchedCell(touchPoint.x, touchPoint.y);
			if (newTouch != mTouchCell) {
				mTouchCell = -1;
				mTouchScroll = 10;
			}
		}
		
		// Panning moves the goal opposite to the finger's movement since the previous event,
		// clamps it to the range 0 to mScrollMaxX, and sets mScrollX directly so the content
		// follows the finger without easing.
		if (mTouchCell >= 0 || mTouchScroll == 10) {
			// must scroll shop
			float oldScrollX = mScrollX;
			CGPoint oldPosition = CCDirector.sharedDirector().convertToGL(
					touch.previousLocationInView());
			mScrollGoalX -= worldPosition.x - oldPosition.x;
			mScrollGoalX = Math.max(0, Math.min(mScrollGoalX, mScrollMaxX));
			mScrollX = mScrollGoalX;
			if (oldScrollX != mScrollX) {
				refreshScrollVisibility();
				mTouchScroll = 10;
			}
		}
	}

	/**
	 * Converts touch logic, set variables, and if mouse is pressed, raises
	 * related events.
	 */
	public void ccTouchEnded(UITouch touch) {
		// The pointer is released first, so update() stops arrow scrolling from this frame on.
		mTouchPointerId = -1;
		CGPoint viewLocation = touch.locationInView();
		CGPoint worldPosition = CCDirector.sharedDirector().convertToGL(viewLocation);
		CGPoint touchPoint = this.convertToNodeSpace(worldPosition);
		CGPoint guiPoint = mGui.convertToNodeSpace(worldPosition);
		CategoryInfo info = null;
		
		// A cell tap only counts if the finger lifts over the same cell it went down on. Tapping
		// the already selected cell is a double tap and goes to onDoubleTapItem. Otherwise the
		// item is shown and selected, and outside category 4 its id is remembered for restoring
		// later.
		if (mTouchCell >= 0) {
			// check if touched down and up at the same position
			int newTouch = getTouchedCell(touchPoint.x, touchPoint.y);
			if (newTouch == mTouchCell && mTouchCell < mItemsInCategory.size()) {
				info = mItemsInCategory.get(mTouchCell);
				
				if (info != null) {
					HapticLayer.getInstance().playDefaultButton();
					// check if same cell was selected before
					if(mTouchCell == mCurrentCell) {
						mGui.onDoubleTapItem(info);
						
					} else {
						mGui.setItem(info);
						
						setCellSelection(mTouchCell);
						
						if(info.category != 4) {
							mOldSelectedItemAny = info.item.getId();
						}
						
						if(info.item.isAvailable() && mGui.tutorialNode != null && !(info.item instanceof ShopMarketItem)){
							mGui.tutorialNode.removeTooltip(2);
						}
					}
				}
			}
		} else if (mTouchCell != -1) {
			// tapped arrows?
			if (mTouchArrowTime < 1) {
				int firstCell = (int) (mScrollX / mShopItemWidth);
				switch (mTouchCell) {
				case CELL_ARROW_LEFT:
					--firstCell;
					if (firstCell < 0)
						firstCell = 0;
					break;
				case CELL_ARROW_RIGHT:
					firstCell++;
					break;
				}
				mScrollGoalX = firstCell * mShopItemWidth;
				mScrollGoalX = Math.min(mScrollGoalX, mScrollMaxX);
				mTouchScroll = 0; // un-cancel scroll
			}
		} else if (mTouchedTab != -1) {
			// check if touched down and up at the same position
			int newTouch = getTouchedTab(guiPoint.x, guiPoint.y);
			if (newTouch == mTouchedTab && mTouchedTab < mShopCategories.length) {
				// set category as database id (starts with 1), use to check for onchange
				HapticLayer.getInstance().playDefaultButton();
				selectCategory(mShopCategories[mTouchedTab]);
				
				if(mGui.tutorialNode != null) {
					mGui.tutorialNode.removeTooltip(1);
				}
			}
		}

		if (mTouchScroll == 10) {
		}
		// Clears the per-touch hit state. mTouchArrowTime -1 stops update() from treating an arrow
		// as held.
		mTouchCell = -1;
		mTouchedTab = -1;
		mTouchArrowTime = -1;
	}
	
	
	/**
	 * While the pointer that began on an arrow stays down, the goal moves at SCROLL_SPEED (500
	 * units per second) in the arrow's direction, clamped to the scroll range.
	 */
	public void update(float deltaTime) {
		// check if arrow button was tapped at all
		if (mCanScroll && mTouchPointerId != -1 && mTouchArrowTime >= 0) {
			mTouchArrowTime += deltaTime;
			switch (mTouchCell) {
			case CELL_ARROW_LEFT:
				mScrollGoalX -= SCROLL_SPEED * deltaTime;
				if (mScrollGoalX < 0)
					mScrollGoalX = 0;
				break;
			case CELL_ARROW_RIGHT:
				mScrollGoalX += SCROLL_SPEED * deltaTime;
				if (mScrollGoalX > mScrollMaxX)
					mScrollGoalX = mScrollMaxX;
				break;
			}
		}

		// update scroll
		if (mCanScroll && mScrollX != mScrollGoalX) {

			if (mScrollX < mScrollGoalX) {
				mScrollX += SCROLL_SPEED * deltaTime;
				if (mScrollX > mScrollGoalX) {
					mScrollX = mScrollGoalX;
				}
			} else if (mScrollX > mScrollGoalX) {
				mScrollX -= SCROLL_SPEED * deltaTime;
				if (mScrollX < mScrollGoalX) {
					mScrollX = mScrollGoalX;
				}
			}
			refreshScrollVisibility();
		}
		
		// headline?
		if(mCurrentCategory == 4 && mHeadlines != null) {
			mHeadlineTime -= deltaTime;
			if(mHeadlineTime <= 0) {
				mHeadlineTime = 5;
				
				int oldIndex = mHeadlineIndex;
				int headlines = mHeadlines.length;
				if(mGui.mScene.getAdHeight()==0) {
					headlines--;
				}
				
				int newIndex = mGui.mScene.random.nextInt(headlines);

				
				if (oldIndex != newIndex){
					mHeadlines[oldIndex].runAction((CCActionInstant.CCHide.action(CCActionInstant.CCHide.class)));
					mHeadlines[newIndex]
							.runAction(CCActionInstant.CCShow.action(CCActionInstant.CCShow.class));
				}
				mHeadlineIndex = newIndex;
				
				
				// 1.1 × 0.8 × 1.1363635 is about 1.0, so the pulse leaves the label at its
				// original scale.
				CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(
						CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1.1f), 
						CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 0.8f), 
						CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1.1363635f));
				mHeadlines[mHeadlineIndex].runAction(sequence);
				
			}
		}
	}
	

	/**
	 * Treats a cancelled touch like an ended one.
	 */
	public void ccTouchCancelled(UITouch touch) {
		// A cancelled touch also runs ccTouchEnded, so a cell or tab still under the finger can
		// trigger its action.
		ccTouchEnded(touch);
	}
	
	/**
	 * Does nothing for the category already shown. The old selected item is read before
	 * resetCellSelection clears mCurrentCell, so it can be remembered for later. The order
	 * matters: style and cell width are set first, the tabs are swapped, the item list is reloaded
	 * and refreshed, the cells are rebuilt, and only then is the remembered selection restored.
	 */
	public void selectCategory(int category) {
		
		if(category != mCurrentCategory) {
			ShopItem oldItem = null;

			if(mCurrentCell >= 0) {
				oldItem = mDisplayableItems.get(mCurrentCell).mItem;
			}
			
			// Category 4 switches to the big single-row style and shows the headline banner. The
			// banner is built only once and reused afterwards.
			if(category == 4) {
				mIconStyle = ICON_STYLE_BIG;
				
				if(mHeadlines == null) {
					// sets up headline panel
					mHeadlineNode = CCNode.node(CCNode.class);
					mHeadlineNode.setPosition(0.5f*mWidth, 93+23);
					
					// headline background bar
					addChild(mHeadlineNode, 250);
					
					CCSprite barLeft = CCSprite.spriteWithSpriteFrameName("purchases_infobox_1.png");
					barLeft.setAnchorPoint(1,1);
					CCSprite barMiddle = CCSprite.spriteWithSpriteFrameName("purchases_infobox_2.png");
					barMiddle.setAnchorPoint(0.5f,1);
					// The middle bar is stretched to the banner width. The end caps sit at ±49% of
					// that width, so they overlap the middle slightly.
					float totalWidth = (mWidth - HEADLINE_PADDING_X);
					float scale = totalWidth / barMiddle.contentSize().width;
					barMiddle.setScaleX(scale);
					
					CCSprite barRight = CCSprite.spriteWithSpriteFrameName("purchases_infobox_3.png");
					barRight.setAnchorPoint(0,1);

					barLeft.setPosition(-0.49f*totalWidth, 0);
					barRight.setPosition(0.49f*totalWidth, 0);
					mHeadlineNode.addChild(barLeft, -3);
					mHeadlineNode.addChild(barRight, -4);
					mHeadlineNode.addChild(barMiddle, -5);

					
					// sets up headline strings
					
					int[] strings = new int[] {
							R.string.T_SHOP_HEADLINE_01,
							R.string.T_SHOP_HEADLINE_02,
							R.string.T_SHOP_HEADLINE_03,
							R.string.T_SHOP_HEADLINE_04,
							R.string.T_SHOP_HEADLINE_05,
							R.string.T_SHOP_HEADLINE_06,
							};
					mHeadlines = new LabelTTF[strings.length];
					CCTypes.ccColor3B colorOutline = new CCTypes.ccColor3B(0,0,0);
					float labelWidth = totalWidth + (barLeft.contentSize().width+barRight.contentSize().width)*0.75f;
					for(int i=0; i<strings.length; i++) {
						String text = ResHandler.getString(strings[i]);
						// On HD displays at least 800 wide, the label gets a black outline colour.
						// Elsewhere the text itself is coloured black.
						if (mGui.mScene.getMain().decideHdUsage() && mGui.mScene.getMain().getDisplayWidth() >= 800) {
							mHeadlines[i] = LabelTTF.labelRect(text, labelWidth, 20, Paint.Align.CENTER, mGui.mScene.constants.fontRegular, 20, colorOutline);
						} else {
							mHeadlines[i] = LabelTTF.labelRect(text, labelWidth, 20, Paint.Align.CENTER, mGui.mScene.constants.fontRegular, 20);
							mHeadlines[i].setColor(colorOutline);
						}
						
						mHeadlines[i].setAnchorPoint(0.5f, 0.5f);
						mHeadlines[i].setVisible(mHeadlineIndex == i);
						// Labels wider than the banner are scaled down uniformly to fit.
						if (mHeadlines[i].contentSize().width > labelWidth) {
							float labelScale = labelWidth / mHeadlines[i].contentSize().width;
							mHeadlines[i].setScale(labelScale);
						}
						
						mHeadlines[i].setPosition(0, -16);
						mHeadlineNode.addChild(mHeadlines[i], i);
					}
				}
				
				// Makes the first update() after this pick and show a headline at once.
				mHeadlineTime = 0;
				mHeadlineNode.setVisible(true);
				
			} else {
				mIconStyle = ICON_STYLE_DEFAULT;
				if (mHeadlineNode != null) {
					mHeadlineNode.setVisible(false);					
				}
			}
			
			calculateItemParameters();
			resetCellSelection();
			
			// old tab made inactive, sent to back position
			int oldCategory = mCurrentCategory;
			// The previous tab goes back to z -5 behind the others, and the new one is brought to
			// z 5.
			ShopCategoryTab oldTab = mAvailableTabs.get(oldCategory);
			oldTab.setInactive();
			mGui.getLeftPart().reorderChild(oldTab, -5);
			
			mNewCategory = true;
			mCurrentCategory = category;
			
			// selected tab made active, sent to front position
			ShopCategoryTab newTab = mAvailableTabs.get(mCurrentCategory);
			newTab.setActive();
			mGui.getLeftPart().reorderChild(newTab, 5);

			updateItemsInCategory();
			triggerOnChange();
			updateDisplayableItems();
			
			ShopItem newItem = null;
			
			// Selections are remembered per side. Entering category 4 stores the previous
			// non-market item and restores the last market item. Any other category does the
			// reverse and restores mOldSelectedItemAny, which is then shown in the GUI.
			switch (mCurrentCategory) {
			case 4:
				if (oldItem != null && oldItem.getControlSchemeType() != 4) {
					mOldSelectedItemAny = oldItem.getId();
				}
				forceItemSelection(mOldSelectedItemMarket, true);
				if(mCurrentCell >= 0) {
					newItem = mDisplayableItems.get(mCurrentCell).mItem;
				}
				break;
			default:
				if (oldItem != null && oldItem.getControlSchemeType() == 4) {
					mOldSelectedItemMarket = oldItem.getId();
				}
				forceItemSelection(mOldSelectedItemAny, true);
				if (mOldSelectedItemAny != ITEM_STORED_ID_NOTHING) {
					newItem = ItemContainer.getInstance().getItemById(mOldSelectedItemAny);
				}
				break;
			}
			if (newItem != null) {
				mGui.setItem(newItem.info);
			}
		}
	}
	
	/**
	 * Removes the current item cell selection.
	 */
	void resetCellSelection() {
		if(mCurrentCell != -1 	) {
			if(mCurrentCell < mDisplayableItems.size()) {
				ShopItemDisplay oldCell = mDisplayableItems.get(mCurrentCell);
				if(oldCell.mItem.isAvailable() && oldCell.mItem.getPrice() <= mGui.mScene.hud.getHappyPoints()) {
					oldCell.adjustBackgroundColor(0);
				} else {
					oldCell.adjustBackgroundColor(2);				
				}
			}
		}
		mCurrentCell = -1;
	}
	

	/**
	 * Puts the supplied cell in "selected" state and the old cell back in its
	 * normal state. If the supplied cell index matches mCurrentCell, no action
	 * is taken.
	 * 
	 * @param index
	 */
	private void setCellSelection(int index) {
		// only swap if it wasn't used before
		if (index != mCurrentCell) {
			resetCellSelection();
			
			if (index != -1 && index < mDisplayableItems.size()) {
				mCurrentCell = index;
				mDisplayableItems.get(mCurrentCell).adjustBackgroundColor(1);
			}
		}
	}
	

	/**
	 * Calls each item's onChange, then updates happy point availability.
	 */
	public void triggerOnChange() {
		if (mGui.mScene != null) {
			for(int i=0, n=mItemsInCategory.size(); i<n; i++) {
				ItemContainer.CategoryInfo info = mItemsInCategory.get(i);
				info.item.onChange(mGui.mScene);
			}
			
			for(int i=0; i<mItemsInCategory.size(); i++) {
				ShopItem item = mItemsInCategory.get(i).item;
				
				if(i < mDisplayableItems.size()) {
					ShopItemDisplay itemDisplay = mDisplayableItems.get(i);
					itemDisplay.setCanBuy(item.isAvailable() && item.getPrice() <= mGui.mScene.hud.getHappyPoints());
					itemDisplay.updatePrice();
				}
			}
			
		}

	}

	/**
	 * @param item the item to select
	 */
	public void setSelectedItem(ShopItem item) {
		boolean categoryChange = false;
		
		if(mCurrentCategory != item.info.category) {
			categoryChange = true;
		}
		
		int id = item.getId();
		if (id < 1000) {
			mOldSelectedItemAny = id;
		} else {
			mOldSelectedItemMarket = id;
		}
		
		selectCategory(item.info.category);
		
		// The category-change flag tells forceItemSelection whether it can stop at the matching
		// cell or must also recolour the other cells.
		forceItemSelection(id, categoryChange);
	}

	/**
	 * Scrolls the matching cell's column to the left edge, clamped to mScrollMaxX, and selects it.
	 * Example in default style: cell 7 with width 50 sets the scroll to (7 / 2) × 50 = 150.
	 * Without a category change, every other cell with an item is recoloured by affordability.
	 */
	private void forceItemSelection(int id, boolean categoryChange) {
		boolean canAfford;
		int points = mGui.mScene.hud.getHappyPoints();
		for(int i=0, n=mDisplayableItems.size(); i<n; i++) {
			ShopItemDisplay quad = mDisplayableItems.get(i);
			if(quad.mItem != null) {
				if(quad.mItem.getId() == id) {
					// select item and scroll if need be
					if (mCanScroll) {
						switch(mIconStyle) {
						case ICON_STYLE_BIG:
							mScrollX = i*mShopItemWidth;
							break;
						default:
							mScrollX = (i/2)*mShopItemWidth;
							break;
						}
						
						if (mScrollX > mScrollMaxX) {
							mScrollX = mScrollMaxX;
						}				
						mScrollGoalX = mScrollX;
					}
					setCellSelection(i);
					if(categoryChange) {
						// cell is definitely selected
						break;
						
					}
					
				} else if(!categoryChange){
					canAfford = quad.mItem.isAvailable() && quad.mItem.mPrice <= points;
					
					if (canAfford) {
						quad.adjustBackgroundColor(0);
					} else {
						quad.adjustBackgroundColor(2);
					}
				}
			}
		}
		if (mCanScroll) {
			refreshScrollVisibility();
		}
	}
	
	/**
	 * Stops running actions first, so repeated taps restart the pulse from the current scale. The
	 * pulse scales to 1.1 and back to 1 over 0.2 seconds.
	 */
	public void startBounceOnItem(ShopItemDisplay button) {
		button.stopAllActions();
		CCActionInterval.CCScaleTo up = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.1f);
		CCActionInterval.CCScaleTo down = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1f);
		CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(up, down);
		button.runAction(sequence);
	}
	
	/**
	 * Returns, in world space, a fixed point inside the first cell whose item is available,
	 * affordable and not the quick bar's shop access item. If none exists, both coordinates are
	 * set to positive infinity. The result is written into and returned as returnPoint.
	 */
	public CGPoint getPositionOfFirstValidItem(CGPoint returnPoint) {
		for(ShopItemDisplay itemDisplay : mDisplayableItems) {
			if(itemDisplay.mItem != null && itemDisplay.mItem.isAvailable() && itemDisplay.mItem != mGui.mScene.qBar.getShopAccessItem() && itemDisplay.isAffordable()) {
				returnPoint.set(23, 27.5f);

				CGPoint worldPoint = itemDisplay.convertToWorldSpace(returnPoint);
				returnPoint.set(worldPoint);
				
				
				return returnPoint;
			}
		}
		
		returnPoint.x = Float.POSITIVE_INFINITY;
		returnPoint.y = Float.POSITIVE_INFINITY;
		return returnPoint;
	}
	
	/**
	 * Looks for a category other than the current one and category 4 whose item list has an item.
	 * It returns a point 27.5 units left of that tab's position, shifted by the GUI's left
	 * padding, or positive infinity when none is found.
	 */
	public CGPoint getPositionOfFirstValidCategory(CGPoint returnPoint) {
		SparseArray<ArrayList<CategoryInfo>> categoryItems = ItemContainer.getInstance().getItemList();
		for(int i=0; i<categoryItems.size(); i++) {
			if(mShopCategories[i] == mCurrentCategory || mShopCategories[i] == 4) {
				continue;
			}
			ArrayList<CategoryInfo> list = categoryItems.get(mShopCategories[i]);
			for(int j=0; j<list.size(); j++) {
				CategoryInfo info = list.get(j);
				if(info.item != null) {

					// position of the category's tab
					returnPoint.set(-27.5f, 0);
					
					ShopCategoryTab tabSprite = mAvailableTabs.get(mShopCategories[i]);
					
					float worldPositionX = tabSprite.position.x+mGui.mShopPaddingLeft+returnPoint.x;
					float worldPositionY = tabSprite.position.y+returnPoint.y;
					returnPoint.set(worldPositionX, worldPositionY);
					
					return returnPoint;
				}
			}
		}
		
		returnPoint.x = Float.POSITIVE_INFINITY;
		returnPoint.y = Float.POSITIVE_INFINITY;
		return returnPoint;
	}
	
	/**
	 * While clipping, the viewport is limited to the clip rectangle in pixels (scaled by canvas
	 * scale and content scale), and an orthographic projection of that size is set up. The model
	 * view is shifted by the rectangle's origin, so children draw only inside it.
	 */
	public void visit()
    {
        CGRect bounds = mClippingArea;
        boolean isClipping = !CGRectIsNull(bounds);

        float sx = CCDirector.sharedDirector().openGLView().canvasScale() * CCMacros.CC_CONTENT_SCALE_FACTOR();
        float sy = sx;
        
        
        if( isClipping ) {
	        int x = (int)(bounds.origin.x*sx);
			int y = (int)(bounds.origin.y*sy);
			int w = (int)(bounds.size.width*sx);
			int h = (int)(bounds.size.height*sy);
			
	        GLES10.glViewport( x, y, w, h );

	        GLES10.glMatrixMode( GLES10.GL_PROJECTION );
	        GLES10.glLoadIdentity();
	        GLES10.glOrthof(	0,w,
	        				0,h,
	                		-1024 * CCMacros.CC_CONTENT_SCALE_FACTOR(), 
	                		1024 * CCMacros.CC_CONTENT_SCALE_FACTOR() );
	        GLES10.glMatrixMode( GLES10.GL_MODELVIEW );
	        
	        GLES10.glPushMatrix();
	        GLES10.glTranslatef( -bounds.origin.x*CCMacros.CC_CONTENT_SCALE_FACTOR(), -bounds.origin.y*CCMacros.CC_CONTENT_SCALE_FACTOR(), 0 );
        }

        super.visit();
        
        // After the children are drawn, the model view is popped and the director's projection is
        // applied again, so nodes drawn later use the full viewport.
        if( isClipping ) {
            // restore projection
            GLES10.glPopMatrix();
            GLES10.glPushMatrix();
    		CCDirector.sharedDirector().setProjection(CCDirector.sharedDirector().projection());
            GLES10.glPopMatrix();
        }
    }

	/**
	 * @param mOldSelectedItemAny the mOldSelectedItemAny to set
	 */
	public void setOldSelectedItemAny(int mOldSelectedItemAny) {
		this.mOldSelectedItemAny = mOldSelectedItemAny;
	}
	
}
