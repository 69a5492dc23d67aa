/*
 * Builds a shop slot node: a tinted background, the item icon, a price tag made of digit sprites
 * and a star that flashes for newly unlocked items. A slot is made through displayWithItem, which
 * sets the item before init so the item sprites are created at once, and setItem later swaps the
 * item in place or empties the slot. updatePrice, setCanBuy and adjustBackgroundColor are meant to
 * be called repeatedly. They compare against cached state (mDisplayedPrice, mCanBuy,
 * mBackgroundColorSet) so that only real changes rebuild the digits, swap frames or start a tint.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;

import java.util.ArrayList;

/**
 * Node showing one shop item with picture and price.
 */
public class ShopItemDisplay extends CCNode {
    private static final float BACKGROUND_BORDER_BOTTOM = 9.0f;
    private static final float BACKGROUND_BORDER_LEFT = 0.0f;
    private static final float PRICETAG_BORDER_LEFT = 6.0f;
    private static final float PRICETAG_BORDER_BOTTOM = 0.0f;
    private static final float STAR_BORDER_CENTER_Y = 8.0f;
    private static final float STAR_BORDER_LEFT = -6.0f;
    private static final float PRICE_NUMBER_CENTER_Y = 8.0f;
    /**
     * Digits are right-aligned at this x inside the price tag, and each further digit moves left
     * by its own width minus PRICE_NUMBER_OVERLAP, so neighbouring digits overlap by 4 pixels.
     */
    private static final float PRICE_NUMBER_END_X = 32.0f;
    private static final float PRICE_NUMBER_OVERLAP = 4.0f;
    
    public static final float SIZE_WIDTH = 46.0f;
    public static final float SIZE_HEIGHT = 55.0f;
    public static final float SIZE_WIDTH_BIG = 69.0f;
    public static final float SIZE_HEIGHT_BIG = 78.0f;

    /** Allowed background color update. */
    public static final int ALLOW = 0;
    /** Selected background color update. */
    public static final int SELECT = 1;
    /** Locked item, called to set a background color. */
    public static final int LOCKED = 2;

    protected ShopItem mItem = null;
    private ShopFrameSupply mFrameSupply;
    
    private CCSprite mBackground;
    private CCSprite mItemSprite;
    private CCSprite mItemExtra;
    private CCSprite mPriceTag;
    private CCSprite mStarSprite;
    private CCSpriteFrame mStarSpriteFrame;
    private CCSpriteFrame mItemSpriteFrame;
    
    /**
     * Cached so updatePrice rebuilds the digit sprites only when the item's price differs from
     * what is shown.
     */
    private int mDisplayedPrice;            // price shown on the price tag
    
    
    /**
     * Starts true, so a first setCanBuy(true) changes neither the background colour nor the price
     * tag frame.
     */
    private boolean mCanBuy = true;
    private boolean mBackgroundColorSet = false;       // true once the background color was set, later changes are tinted
    
    /**
     * 0 selects the small layout and 1 the big one; setIconStyle ignores any other value.
     */
    private int mIconStyle = 0;
    
    static final CCTypes.ccColor3B COLOR_EMPTY_BACKGROUND = new CCTypes.ccColor3B(240, 230, 200);  // very light background
    static final CCTypes.ccColor3B COLOR_DEFAULT = new CCTypes.ccColor3B(255,255,255);   // default, white background
    static final CCTypes.ccColor3B COLOR_SELECTED = new CCTypes.ccColor3B(0,255,255); // selected (only for one at a time), cyan turquoise background
    static final CCTypes.ccColor3B COLOR_LOCKED = new CCTypes.ccColor3B(170,170,170);    // locked background color
    static final CCTypes.ccColor3B COLOR_FORBIDDEN = new CCTypes.ccColor3B(200,182,133); // forbidden background
    static final CCTypes.ccColor3B COLOR_MARKET_ITEM = new CCTypes.ccColor3B(255,242,200); // special background for market items
    
    public static ShopItemDisplay displayWithItem(ShopItem item, ShopFrameSupply frameSupply){
        ShopItemDisplay result = new ShopItemDisplay(frameSupply);
        result.mItem = item;
        // mItem has to be set before init, because init ends in prepareItemRelated, which builds
        // the price tag, star and icon only when an item is present.
        result.init();
        return result;
    }

    public ShopItemDisplay(ShopFrameSupply frameSupply) {
        mFrameSupply = frameSupply;
    }
    
    @Override
    public void init() {
        super.init();
        mBackground = CCSprite.spriteWithSpriteFrameName("shop_icontag_white.png");
        mBackground.setAnchorPoint(0.0f, 0.0f);
        mBackground.setPosition(BACKGROUND_BORDER_LEFT, BACKGROUND_BORDER_BOTTOM);
        // The background is drawn at z 1, under the icon (5), the price tag (10) and the star (15)
        // that prepareItemRelated adds.
        addChild(mBackground, 1);
        setContentSize(SIZE_WIDTH, SIZE_HEIGHT);
        prepareItemRelated();
    }
    
    public void setIconStyle(int style) {
        if (style != mIconStyle) {
            // Swaps the background frame and content size, then re-centres the icon over the new
            // size. For example, the small style puts it at ((46+0)*0.5, (55+9)*0.5) = (23, 32),
            // and the big style puts it at (34.5, 43.5).
            switch (style) {
                case 0:
                    // small icon
                    CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_icontag_white.png");
                    mBackground.setDisplayFrame(frame);
                    setContentSize(SIZE_WIDTH, SIZE_HEIGHT);
                    if (mItemExtra != null)
                        mItemExtra.setVisible(false);
                    break;
                case 1:
                    // big icon
                    frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purchases_icontag_white.png");
                    mBackground.setDisplayFrame(frame);
                    setContentSize(SIZE_WIDTH_BIG, SIZE_HEIGHT_BIG);
                    if (mItemExtra != null)
                        mItemExtra.setVisible(mItem.getExtraType() != 0);
                    break;
                default:
                    // An unknown style leaves the display and mIconStyle unchanged.
                    return;
            }
            mIconStyle = style;
            if (mItemSprite != null) {
                mItemSprite.setPosition((contentSize().width+BACKGROUND_BORDER_LEFT)*0.5f, (contentSize().height+BACKGROUND_BORDER_BOTTOM)*0.5f);
            }
        }
    }
    
    /**
     * With no item, only the background is tinted and none of the item sprites exist yet. Later
     * calls that touch mPriceTag or mItemSprite therefore need an item to have been set first.
     */
    private void prepareItemRelated() {
        if (mItem == null) {
            mBackground.setColor(COLOR_EMPTY_BACKGROUND);
        } else {
            mBackground.setColor(COLOR_DEFAULT);
            mPriceTag = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPriceTagGreen());
            mPriceTag.setAnchorPoint(0.0f, 0.0f);
            mPriceTag.setPosition(PRICETAG_BORDER_LEFT, PRICETAG_BORDER_BOTTOM);
            addChild(mPriceTag, 10);
            mStarSpriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_star.png");
            mStarSprite = CCSprite.spriteWithSpriteFrame(mStarSpriteFrame);
            mStarSprite.setAnchorPoint(0.0f, 0.5f);
            mStarSprite.setPosition(STAR_BORDER_LEFT, STAR_BORDER_CENTER_Y);
            addChild(mStarSprite, 15);
            if (mItem.isNewlyUnlocked()) {
            	animateStar();
            }
            mDisplayedPrice = mItem.getPrice();
            // Must follow the creation of mPriceTag, because the digit sprites are added as its
            // children.
            preparePriceNumbers();
            mItemSpriteFrame = mItem.getIcon();
            mItemSprite = CCSprite.spriteWithSpriteFrame(mItemSpriteFrame);
            mItemSprite.setAnchorPoint(0.5f, 0.5f);
            mItemSprite.setPosition((contentSize().width+BACKGROUND_BORDER_LEFT)*0.5f, (contentSize().height+BACKGROUND_BORDER_BOTTOM)*0.5f);
            addChild(mItemSprite, 5);
            // control type 4 marks market items
            if (mItem.mControlType == 4) {
                mBackground.setColor(COLOR_MARKET_ITEM);
                mPriceTag.setVisible(false);
                // Market items show no price or star, only the special background.
                mStarSprite.setVisible(false);
            }
        }
    }
    
    /**
     * Start flashing of the new unlock star.
     */
    private void animateStar() {
        // The star animation is built once and cached under a fixed name, so every slot reuses the
        // same frames.
        CCAnimation starAnim = CCAnimationCache.sharedAnimationCache().animationByName("shop_item_star_new");
        if (starAnim == null) {
            final String[] animStarNames = new String[] {
                    "shop_star.png", "shop_star01.png",
                    "shop_star02.png", "shop_star03.png" };
            ArrayList<CCSpriteFrame> bunchedFrames = new ArrayList<CCSpriteFrame>(animStarNames.length);
            for (String name : animStarNames) {
                bunchedFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
            }
            starAnim = CCAnimation.animationWithFrames(CCAnimation.class, bunchedFrames, 0.12F);
            CCAnimationCache.sharedAnimationCache().addAnimation(starAnim, "shop_item_star_new");
        }
        final CCActionInterval.CCAnimate anim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, starAnim, false);
        // Repeats until stopAllActions is called on the star, which setItem does before it
        // re-evaluates the star for a new item.
        final CCAction.CCRepeatForever repAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, anim);
        mStarSprite.runAction(repAnim);
    }
    
    /**
     * Get current price of the displayed item and rebuild the price tag on
     * any change. Use this regularly to show changes in the base price of
     * dynamically priced items.
     */
    public void updatePrice() {
        if (mItem != null) {
            final int curPrice = mItem.getPrice();
            if (curPrice != mDisplayedPrice) {
                mDisplayedPrice = curPrice;
                preparePriceNumbers();
            }
        }
    }
    
    /**
     * Prepare the price tag number graphics.
     */
    private void preparePriceNumbers() {
        // Old digits are removed first so that a shorter price leaves no stale digits behind.
        mPriceTag.removeAllChildrenWithCleanup(true);
        float x = PRICE_NUMBER_END_X;
        // A price of zero or below shows a single "0".
        if (mDisplayedPrice <= 0) {
            final CCSpriteFrame frame = mFrameSupply.getDigit(0);
            CCSprite sprite = CCSprite.spriteWithSpriteFrame(frame);
            sprite.setAnchorPoint(1.0f, 0.5f);
            sprite.setPosition(x, PRICE_NUMBER_CENTER_Y);
            mPriceTag.addChild(sprite, 12);
            x -= sprite.contentSize().width - PRICE_NUMBER_OVERLAP;
        } else {
            // Digits are emitted from least to most significant, and each is placed left of the
            // previous one. For a price of 305, i goes 1, 10, 100 and gives the digits 5, 0 and 3,
            // then stops at i = 1000 because 1000 > 305.
            for (int i = 1; i <= mDisplayedPrice; i *= 10) {
                final int digit = (mDisplayedPrice / i) % 10;
                final CCSpriteFrame frame = mFrameSupply.getDigit(digit);
                CCSprite sprite = CCSprite.spriteWithSpriteFrame(frame);
                sprite.setAnchorPoint(1.0f, 0.5f);
                sprite.setPosition(x, PRICE_NUMBER_CENTER_Y);
                mPriceTag.addChild(sprite, 12);
                x -= sprite.contentSize().width - PRICE_NUMBER_OVERLAP;
            }
        }
    }
    
    /**
     * Sets the item to be displayed.
     * If no item was previously set, the item related sprites are created.
     * Otherwise the existing sprites are updated for the new item.
     * 
     * @param item  New item to set or null for empty item.
     */
    public void setItem(ShopItem item) {
        // Setting the same item again skips all sprite work and only refreshes the price.
        if (mItem != item) {
            if (item == null) {
                mItem = null;
                mItemSpriteFrame = mFrameSupply.getEmptyFrame();
                // The sprites are detached but their references are kept. When an item is set
                // again, mItem is null, so prepareItemRelated builds fresh ones.
                mItemSprite.removeFromParentAndCleanup(true);
                if (mItemExtra != null)
                    mItemExtra.removeFromParentAndCleanup(true);
                mPriceTag.removeFromParentAndCleanup(true);
                mStarSprite.removeFromParentAndCleanup(true);
                mCanBuy = true;
                mBackground.stopAllActions();
                mBackground.setColor(COLOR_EMPTY_BACKGROUND);
                // Returns early, so updatePrice is not called for an empty slot.
                return;
            } else if (mItem == null) {
                mItem = item;
                prepareItemRelated();
            } else {
                // Switching from one item to another reuses the existing sprites and only changes
                // their frames, colour and visibility.
                mBackground.stopAllActions();
                if (item.mControlType == 4) {
                    mPriceTag.setVisible(false);
                    mStarSprite.setVisible(false);
                    mBackground.setColor(COLOR_MARKET_ITEM);
                } else {
                    mBackground.setColor(COLOR_DEFAULT);
                    mPriceTag.setDisplayFrame(mFrameSupply.getPriceTagGreen());
                    mPriceTag.setVisible(true);
                    mStarSprite.setVisible(true);
                    mStarSprite.stopAllActions();
                    if (item.isNewlyUnlocked()) {
                        animateStar();
                    } else {
                        mStarSprite.setDisplayFrame(mStarSpriteFrame);
                    }
                }
            }
            mItem = item;
            mItemSpriteFrame = item.getIcon();
            mItemSprite.setDisplayFrame(mItemSpriteFrame);
            // Resetting this flag makes the next adjustBackgroundColor call set the colour
            // directly instead of tinting from the previous item's colour. Resetting mCanBuy means
            // a following setCanBuy(false) is treated as a change.
            mBackgroundColorSet = false;
            mCanBuy = true;
            CCSpriteFrame extraFrame = null;
            item.getExtraType();
            if (extraFrame == null) {
            	if (mItemExtra != null) {
            		mItemExtra.setVisible(false);
            	}
            } else {
            	if (mItemExtra == null) {
            		mItemExtra = CCSprite.spriteWithSpriteFrame(extraFrame);
            	} else {
            		mItemExtra.setDisplayFrame(extraFrame);
            	}
            	mItemExtra.setVisible(mIconStyle == 1);
            	if (mItemExtra.parent() != this) addChild(mItemExtra, 5);
            	mItemExtra.setPosition(59.0f, 68.0f);
            }
            
        }
        updatePrice();
    }

    /**
     * Mark if the player can afford the item, if the item is correctly initialized.
     * Does nothing if no item is set.
     * 
     * @param allow  Item is affordable.
     */
    public void setCanBuy(boolean allow) {
        if (mItem != null) {
            // Unavailable items get a half-transparent icon and a hidden price and star, whatever
            // their affordability.
            boolean visiblePrice = mItem.isAvailable();
            if (visiblePrice) {
                mItemSprite.setOpacity(255);
            } else {
                mItemSprite.setOpacity(128);
            }
            if (mItem.mControlType == 4) {
                visiblePrice = false;
            }
            mPriceTag.setVisible(visiblePrice);
            mStarSprite.setVisible(visiblePrice);
            // The background colour and the green or red price tag change only when affordability
            // actually flips.
            if (mCanBuy != allow) {
                mCanBuy = allow;
                if (allow) {
                    adjustBackgroundColor(ALLOW);
                    mPriceTag.setDisplayFrame(mFrameSupply.getPriceTagGreen());
                } else {
                    adjustBackgroundColor(LOCKED);
                    mPriceTag.setDisplayFrame(mFrameSupply.getPriceTagRed());
                }
            }
        }
    }

    /**
     * Get background sprite for overlay changes.
     * 
     * @return Background sprite.
     */
    public CCSprite getBackgroundSprite() {
        return mBackground;
    }
    
    /**
     * Get item sprite for overlay changes.
     * 
     * @return Item sprite.
     */
    public CCSprite getItemSprite() {
        return mItemSprite;
    }
    
    /**
     * Adjust background color depending on the display state. Use one of the
     * static mode constants.
     * 
     * @param type  Display mode to set the background color for.
     */
    public void adjustBackgroundColor(final int type) {
        // The tint duration is scaled by the scheduler's time scale.
        final float speedfactor = CCScheduler.sharedScheduler().timeScale();
        mBackground.stopAllActions();
        // Market items start from their special colour. SELECT and LOCKED still replace it, so a
        // selected market item turns cyan. mItem must not be null here, because it is dereferenced
        // directly.
        CCTypes.ccColor3B chosenColor = COLOR_DEFAULT;
        if (mItem.mControlType == 4) {
            chosenColor =  COLOR_MARKET_ITEM;
        }
        
        switch (type) {
        case SELECT:
            chosenColor = COLOR_SELECTED;
            break;
        case LOCKED:
            chosenColor = COLOR_LOCKED;
            // A locked item that is also unavailable gets the forbidden colour rather than plain
            // grey.
            if (!mItem.isAvailable())
                chosenColor = COLOR_FORBIDDEN;
            break;
        case ALLOW:
        default:
        }
        // The first colour after construction or an item change is applied immediately. Later
        // changes fade over 0.2 seconds times the time scale, and the stopAllActions call above
        // cancels any fade still running.
        if (mBackgroundColorSet) {
            CCActionInterval.CCTintTo tint = CCActionInterval.CCTintTo.actionWithDuration(CCActionInterval.CCTintTo.class, 0.2F * speedfactor, chosenColor.r, chosenColor.g, chosenColor.b);
            mBackground.runAction(tint);
        } else {
            mBackground.setColor(chosenColor);
            mBackgroundColorSet = true;
        }
    }
    
    /**
     * Returns whether the item is affordable. Note that this may not always be up to date.
     * 
     * @return true if affordable
     */
    public boolean isAffordable(){
        return mCanBuy;
    }
}
