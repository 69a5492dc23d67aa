package com.hg.cloudsandsheep.shop;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

/**
 * This class supplies the frames that are needed in the Shop displays. No Sprites are created
 * here; only SpriteFrames from the shared frame cache are handed out, which can then be placed
 * into a Sprite (or used to modify one).
 * 
 *
 */
public class ShopFrameSupply {
	
	/**
	 * Built on the first getDigit call and reused afterwards; index i holds the frame for digit i.
	 */
	private CCSpriteFrame[] mNumbers;
	
	/**
	 * Holds no frame state apart from the digit cache; every other getter looks its frame up in
	 * the shared cache on each call.
	 */
	public ShopFrameSupply() {
	}
	
	/** Returns a Sprite frame for the requested digit (0-9). */
	public CCSpriteFrame getDigit(final int number) {
		// Load them on demand
		if (mNumbers == null) {
			mNumbers = new CCSpriteFrame[10];
			for (int i = 0; i < mNumbers.length; i++) {
				// Fills the cache once with shop_price_0.png to shop_price_9.png; these frames
				// must already be in the shared cache by the first call, or the looked-up values
				// are stored and reused as they are.
				mNumbers[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_price_" + i + ".png");
			}
		}
		
		// Callers must split larger numbers into single digits first; this check applies only when
		// assertions are on, and otherwise an index outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException.
		assert(number >= 0 && number < 10) : "Can't do numbers outside of [0;9].";
		return mNumbers[number];
	}
	
	/** Returns the green price tag frame. */
	public CCSpriteFrame getPriceTagGreen() {
		// Frame names must match the loaded sprite sheet exactly, including the spelling
		// "prizetag".
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_prizetag_green.png");
	}
	
	/** Returns the red price tag frame. */
	public CCSpriteFrame getPriceTagRed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_prizetag_red.png");
	}
	
	/** Returns the empty (transparent) Frame. */
	public CCSpriteFrame getEmptyFrame() {
		// Also serves as the "no category" icon via getCategoryIconNone.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
	}
	
	/** Returns the left-pointing arrow which has the "inactive" appearance. */
	public CCSpriteFrame getScrollArrowLeftInactive() {
		// Suffix 2 marks the inactive arrow and suffix 1 the active one; the right arrow follows
		// the same rule.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_arrow_left2.png");
	}
	
	/** Returns the left-pointing arrow which has the "active" appearance. */
	public CCSpriteFrame getScrollArrowLeftActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_arrow_left1.png");
	}

	/** Returns the right-pointing arrow which has the "inactive" appearance. */
	public CCSpriteFrame getScrollArrowRightInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_arrow_right2.png");
	}
	
	/** Returns the right-pointing arrow which has the "active" appearance. */
	public CCSpriteFrame getScrollArrowRightActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_arrow_right1.png");
	}
	
	/** Returns the category tab background frame for active categories. */
	public CCSpriteFrame getCategoryTabActive() {
		// The tab backgrounds are numbered 1 for active, 2 for plain inactive and 3 for inactive
		// with new items.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tab1.png");
	}
	
	/** Returns the category tab background frame for inactive categories. */
	public CCSpriteFrame getCategoryTabInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tab2.png");
	}
	
	/** Returns the category tab background frame which signifies that a new item is available in category. */
	public CCSpriteFrame getCategoryTabInactiveNew() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tab3.png");
	}
	
	/** Returns a frame signifying that no category is selected. */
	public CCSpriteFrame getCategoryIconNone() {
		// Returns the empty frame, so a category without its own icon shows a blank tab.
		return getEmptyFrame();
	}
	
	/** Returns a frame which visualizes the "Items" category. */
	public CCSpriteFrame getCategoryIconConsumables() {
		// The file names differ from the getter names: consumables use the "items" icon, plants
		// "seeds", equipment "buildings".
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tabicon_items.png");
	}
	
	/** Returns a frame which visualizes the "Plants" category. */
	public CCSpriteFrame getCategoryIconPlants() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tabicon_seeds.png");
	}
	
	/** Returns a frame which visualizes the "Equipment" category. */
	public CCSpriteFrame getCategoryIconEquipment() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tabicon_buildings.png");
	}
	
	/** Returns a frame which visualizes the "Money" category. */
	public CCSpriteFrame getCategoryIconMoney() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_tabicon_money.png");
	}
	
	/** Returns the frame for the left edge of a Shop Item Box (green type). */
	public CCSpriteFrame getItemBoxLeftGreen() {
		// Item boxes come in three pieces, suffix 1 for the left edge, 2 for the middle and 3 for
		// the right edge, in green, red and market variants.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_green1.png");
	}
	
	/** Returns the frame for the middle part of a Shop Item Box (green type). */
	public CCSpriteFrame getItemBoxMiddleGreen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_green2.png");
	}
	
	/** Returns the frame for the right edge of a Shop Item Box (green type). */
	public CCSpriteFrame getItemBoxRightGreen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_green3.png");
	}
	
	/** Returns the frame for the left edge of a Shop Item Box (red type). */
	public CCSpriteFrame getItemBoxLeftRed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_red1.png");
	}
	
	/** Returns the frame for the middle part of a Shop Item Box (red type). */
	public CCSpriteFrame getItemBoxMiddleRed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_red2.png");
	}
	
	/** Returns the frame for the right edge of a Shop Item Box (red type). */
	public CCSpriteFrame getItemBoxRightRed() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_infotag_red3.png");
	}
	
	/** Returns the frame for the left edge of a Shop Item Box (market type). */
	public CCSpriteFrame getItemBoxLeftMarket() {
		// Market boxes take their frames from the "purchases" set rather than the "shop" set.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_infotag_yellow1.png");
	}
	
	/** Returns the frame for the middle part of a Shop Item Box (market type). */
	public CCSpriteFrame getItemBoxMiddleMarket() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_infotag_yellow2.png");
	}
	
	/** Returns the frame for the right edge of a Shop Item Box (market type). */
	public CCSpriteFrame getItemBoxRightMarket() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_infotag_yellow3.png");
	}
	
	/** Returns the frame for the shop access button. */
	public CCSpriteFrame getShopAccess() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bar_shopicon1.png");
	}

	/** Returns the second frame for the shop access button (spot variant). */
	public CCSpriteFrame getShopAccessSpot() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bar_shopicon2.png");
	}
	
	/** Returns the frame for the Buy button of the Market. */
	public CCSpriteFrame getButtonMarketBuy() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_button_buy.png");
	}
	
	/** Returns the frame for the Bought button of the Market. */
	public CCSpriteFrame getButtonMarketBought() {
		// The "Bought" button uses the frame named "locked".
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_button_locked.png");
	}
	
	public CCSpriteFrame getShopArrowFade() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_fade.png");
	}
}
