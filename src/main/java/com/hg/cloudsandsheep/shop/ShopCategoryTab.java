package com.hg.cloudsandsheep.shop;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;

/**
 * A category tab representing one of the top buttons to navigate between the Shop's product
 * categories.
 * 
 * Supports active and inactive states. In inactive state, the tiny numbers show up when newly
 * unlocked items exist. Displays the category icon.
 *
 */
public class ShopCategoryTab extends CCNode {
	
	// Offsets for alignment
	
	private float SHOP_TABICON_OFFSET_X = 30f;
	private float SHOP_TABICON_OFFSET_Y = 34f;
	private float SHOP_TABICON_INACTIVE_OFFSET_X = 2f;
	
	// Link to the central Shop GUI logic for the tiny numbers
	private ShopGui mGui;
	private ShopFrameSupply mFrameSupply;
	private CCSpriteFrame mTabBgActive;
	private CCSpriteFrame mTabBgInactive;
	private CCSpriteFrame mTabBgInactiveNew;
	
	private CCSprite mCurrentBackground;
	private CCSprite mDigit0;
	private CCSprite mDigit1;
	private CCSprite mCategoryIcon;
	
	private boolean mActive = false;
	
	private int mCurrentCategory;
	
	/**
	 * Creates a new Category Tab for the category ID provided.
	 * 
	 * @param caller The GUI (Shop) which attaches the tiny numbers.
	 * @param frameSupply Frame supplier for all the textures.
	 * @param category Category ID.
	 */
	public ShopCategoryTab(final ShopGui caller, final ShopFrameSupply frameSupply, final int category) {
		mGui = caller;
		mFrameSupply = frameSupply;
		mCurrentCategory = category;
	}
	
	/** Initialize all the displays for this tab button. They default to the "inactive" state. */
	@Override
	public void init() {
		super.init();
		
		mTabBgActive = mFrameSupply.getCategoryTabActive();
		mTabBgInactive = mFrameSupply.getCategoryTabInactive();
		mTabBgInactiveNew = mFrameSupply.getCategoryTabInactiveNew();
		
		mCurrentBackground = CCSprite.spriteWithSpriteFrame(mTabBgInactive);
		// Anchoring at the top-right corner makes the tab's position mark its top-right edge, so
		// the background extends left and down from the node origin.
		mCurrentBackground.setAnchorPoint(1f, 1f);
		addChild(mCurrentBackground, 1);
		
		// Create the tiny numbers
		mDigit0 = CCSprite.spriteWithSpriteFrameName("empty.png"); // Left digit
		// Left digit is anchored on its right edge and the right digit on its left edge, so at x
		// 13 and 11 the two overlap by 2 units and meet near one seam.
		mDigit0.setAnchorPoint(1f, 0.5f);
		mDigit1 = CCSprite.spriteWithSpriteFrameName("empty.png"); // Right digit
		mDigit1.setAnchorPoint(0f, 0.5f);
		
		// Move them onto the background
		mDigit0.setPosition(13f, 34f);
		mDigit1.setPosition(11f, 34f);
		// Digits stay hidden until updateTinyNumbers finds a positive count; until then they hold
		// only the empty frame.
		mDigit0.setVisible(false);
		mDigit1.setVisible(false);
		mCurrentBackground.addChild(mDigit0);
		mCurrentBackground.addChild(mDigit1);
		
		// Initialize to the INACTIVE state.
		mActive = false;
		// Runs after the digits are attached to the background, since it may switch the background
		// frame and show the digits.
		updateTinyNumbers(mGui);
		
		// Create one of the Category icons to match the category ID and to represent the this Tab
		initCategoryIcon();
		
	}
	
	/**
	 * Helper method which creates a CCSprite child for this Tab Button which represents the Category
	 * icon.
	 */
	public void initCategoryIcon() {
		CCSpriteFrame iconFrame = mFrameSupply.getCategoryIconNone();
		// Categories 1 to 4 get their own icon; any other ID keeps the empty frame, so an unknown
		// category shows a blank tab rather than failing.
		switch (mCurrentCategory) {
		case 1:
			iconFrame = mFrameSupply.getCategoryIconConsumables();
			break;
		case 3:
			iconFrame = mFrameSupply.getCategoryIconEquipment();
			break;
		case 4:
			iconFrame = mFrameSupply.getCategoryIconMoney();
			break;
		case 2:
			iconFrame = mFrameSupply.getCategoryIconPlants();
			break;
		}
		mCategoryIcon = CCSprite.spriteWithSpriteFrame(iconFrame);
		mCategoryIcon.setPosition(SHOP_TABICON_OFFSET_X, SHOP_TABICON_OFFSET_Y);
		// The icon is a child of the background at z 2, so it draws over the background and moves
		// with it; it starts at the active offset even though the tab starts inactive.
		mCurrentBackground.addChild(mCategoryIcon, 2);
	}
	
	/**
	 * Activates the category tab. This sets the button display to active mode, moves the category
	 * icon to its active position and hides the tiny numbers.
	 */
	public void setActive() {
		// The guard makes repeated calls cheap and leaves the icon and digits untouched when
		// already active.
		if (!mActive) {
			mActive = true;
			
			// Change the background rendering to "active mode"
			mCurrentBackground.setDisplayFrame(mTabBgActive);
			
			// Snap the icon to its active position
			mCategoryIcon.setPosition(SHOP_TABICON_OFFSET_X, SHOP_TABICON_OFFSET_Y);
			
			// The tiny numbers feature is not supported while the category is active
			mDigit0.setVisible(false);
			mDigit1.setVisible(false);
		}
	}
	
	/**
	 * Sets the button to inactive mode. This resets the background rendering, repositions the category
	 * icon to show an offset from the active position and displays the Tiny numbers if unlocked 
	 * items exist.
	 */
	public void setInactive() {
		// Only a real active-to-inactive change shifts the icon by SHOP_TABICON_INACTIVE_OFFSET_X,
		// e.g. x 30 to 32, and recounts new items.
		if (mActive) {
			mActive = false;
			
			// Snap the icon to its inactive position
			mCategoryIcon.setPosition(
					SHOP_TABICON_OFFSET_X + SHOP_TABICON_INACTIVE_OFFSET_X, 
					SHOP_TABICON_OFFSET_Y);
			
			// This will detect whether the tiny numbers need to be visible or invisible
			// and sets the inactive background
			updateTinyNumbers(mGui);
		}
	}
	
	/**
	 * Updates the tiny numbers to match the current game logic. The number determines how many
	 * newly unlocked items exist for this category. This method will also determine the background
	 * to be shown.
	 * 
	 * Must be run once the ItemContainer logic is updated so that the number matches.
	 * 
	 * @param caller GUI object to handle the number-to-frame conversions.
	 */
	private void updateTinyNumbers(final ShopGui caller) {
		int newCount = ItemContainer.getInstance().getNewlyUnlockedCount(mCurrentCategory);
		// Zero or a negative count both count as "nothing new" and restore the plain inactive
		// background.
		if (newCount <= 0) {
			// No new items are unlocked: Tiny numbers in this category should not be visible
			// Also we need to change the background back to the plain inactive display.
			mCurrentBackground.setDisplayFrame(mTabBgInactive);
			mDigit0.setVisible(false);
			mDigit1.setVisible(false);
		} else {
			// New items exist we need to show the numbers.
			// Change background rendering as well for the tiny numbers backing.
			mCurrentBackground.setDisplayFrame(mTabBgInactiveNew);
			mDigit0.setVisible(true);
			mDigit1.setVisible(true);
			// The digits are made visible before the GUI assigns their frames, so they show
			// whatever frame attachTinyNumbers sets.
			caller.attachTinyNumbers(mDigit0, mDigit1, newCount);
		}
	}
	
	/** 
	 * When entering the scene the tiny numbers of every Category Tab Button run a swell / shrink
	 * animation. Note that this includes interrupting all Actions which are running on the tiny numbers.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		
		// Restart the swelling of the tiny numbers
		mDigit0.stopAllActions();
		mDigit1.stopAllActions();
		// Each digit gets its own action objects; one action instance cannot run on two nodes at
		// once.
		CCActionInterval.CCScaleTo swellDigit0 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1.2f);
		CCActionInterval.CCScaleTo shrinkDigit0 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0.8f);
		CCActionInterval.CCScaleTo swellDigit1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1.2f);
		CCActionInterval.CCScaleTo shrinkDigit1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0.8f);
		CCActionInterval.CCSequence pumpDigit0 = CCActionInterval.CCSequence.actions(swellDigit0, shrinkDigit0);
		CCActionInterval.CCSequence pumpDigit1 = CCActionInterval.CCSequence.actions(swellDigit1, shrinkDigit1);
		// Each cycle lasts 0.6 s, swelling to 1.2 and shrinking to 0.8, and repeats until the node
		// stops its actions.
		CCAction.CCRepeatForever pumpingDigit0 = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, pumpDigit0);
		CCAction.CCRepeatForever pumpingDigit1 = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, pumpDigit1);

		mDigit0.runAction(pumpingDigit0);
		mDigit1.runAction(pumpingDigit1);
		
		// An active tab keeps its digits hidden, so only inactive tabs refresh the count on scene
		// entry.
		if (!mActive) {
			updateTinyNumbers(mGui);
		}
		
	}
	
}
