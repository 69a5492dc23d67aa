package com.hg.cloudsandsheep.shop;

import android.content.res.Resources;

import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

/**
 * Base shop item with defaults only: no price, unavailable, no control scheme and neither target
 * method reports a use. Subclasses fill the protected fields and override the hooks.
 */
public class ShopItem {
    public static final int ADD = 1;
    public static final int SUBTRACT = 2;
    public static final int SET = 3;
    public static final int SET_HIGHER = 4;
    public static final int SET_LOWER = 5;

    public static final int NEED_AFFECTION = 0;
    public static final int NEED_HEALTH = 1;
    public static final int NEED_POISONED = 2;
    public static final int NEED_DRINK = 3;
    public static final int NEED_FOOD = 4;
    public static final int NEED_HEAT = 5;
    public static final int NEED_ENERGY = 6;
    public static final int NEED_SOCIAL = 7;

    public static final int UNLOCK_TYPE_DEFAULT = 0;
    public static final int UNLOCK_TYPE_LEVEL = 1;
    public static final int UNLOCK_TYPE_CHALLENGE = 2;
    public static final int UNLOCK_TYPE_MARKET = 3;
    public static final int UNLOCK_TYPE_ALWAYS = 4;
    public static final int UNLOCK_TYPE_SCENARIO = 5;
    public static final int UNLOCK_TYPE_SCENARIO_EXCLUSIVE = 6;

    /**
     * -1 means no id was assigned yet. Availability, selection and unlock state are all looked up
     * in ItemContainer by this id.
     */
    protected int mId = -1;
    protected int mPrice = 0;
    protected int mControlType = 0;
    protected boolean mAvailable = false;
    protected int mUnlockType = 0;
    protected int mUnlockCounter = 0;
    
    protected String mDefaultFrameName = "empty.png";
    protected CCSpriteFrame mDefaultFrame = null;
    /**
     * -1 marks "no resource"; accessResources then keeps the current mName or mDescription
     * unchanged.
     */
    protected int mNameResId = -1;
    protected int mDescResId = -1;
    protected String mName = "";
    protected String mDescription = "";
    
    ItemContainer.CategoryInfo info = null;               // category this item belongs to
    
    public ShopItem(){
    }
    
    public void onChange(PastureScene scene) {
        // empty default implementation
    }
    
    /**
     * Build an animation and add it to the cache if it does not exist yet.
     * This is a helper function which should simplify creating animations and
     * avoid a lot of calls to several CCAnimation methods. A cached animation
     * is retained before it is returned.
     * 
     * @param animationName Animation name for caching. Has to be different for each animation.
     */
    protected CCAnimation animationBuild(final String animationName, final float delay, final String spriteFrameName[]) {
        // The cache is keyed only by name, so a second caller with the same name but different
        // frames or delay gets the first animation back unchanged.
        CCAnimation result = CCAnimationCache.sharedAnimationCache().animationByName(animationName);
        if (result == null) {
            ArrayList<CCSpriteFrame> bunchedFrames = new ArrayList<CCSpriteFrame>(spriteFrameName.length);
            for (String name : spriteFrameName) {
                // Frames are added in array order, so the order of spriteFrameName is the playback
                // order.
                bunchedFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
            }
            result = CCAnimation.animationWithFrames(CCAnimation.class, bunchedFrames, delay);
            CCAnimationCache.sharedAnimationCache().addAnimation(result, animationName);
        } else {
            // Only the cached branch retains here; a newly built animation is returned without an
            // extra retain call.
            result.retain();
        }
        return result;
    }
    
    /**
     * Sets the price for this item.
     * @param price
     */
    protected void setPrice(int price) {
       mPrice = price; 
    }
    
    /**
     * Get the price for this item.
     * @return
     */
    public int getPrice() {
        return mPrice;
    }
    
    /**
     * Determines if the shop item is available. The item container may
     * override the item's own availability.
     * 
     * @return true if the item can be selected and is generally available
     */
    public boolean isAvailable() {
        // A non-null answer from the container wins over the item's own flag, in both directions.
        // Only null falls back to mAvailable.
        Boolean allowed = ItemContainer.getInstance().isAllowed(mId);
        return allowed != null ? allowed : mAvailable;
    }
    
    /**
     * Set this shop item as the currently selected item of it's category.
     */
    public void setSelected() {
    	ItemContainer.getInstance().setSelected(mId);
    }
    
    public boolean isNewlyUnlocked() {
    	return ItemContainer.getInstance().isNewlyUnlocked(mId);
    }
    
    /**
     * Get sprite frame of the default icon for this item. The frame is
     * looked up by its default frame name on first access.
     * @return
     */
    public CCSpriteFrame getIcon() {
        // Resolved once and kept, so a later change to mDefaultFrameName has no effect after the
        // first call.
        if(mDefaultFrame == null){
            mDefaultFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(mDefaultFrameName);
        }
        return mDefaultFrame;
    }
    
    /**
     * Type of an overlay graphic to be drawn on the icon sprite
     * @return 0 for no extra
     */
    public int getExtraType() {
    	return 0;
    }
    
    /**
     * 
     * @return control scheme type of this item
     */
    public int getControlSchemeType() {
        return mControlType;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getDescription() {
        return mDescription;
    }
    
    public int getId() {
        return mId;
    }
    
    public int getUnlockType(){
        return mUnlockType;
    }
    
    public int getUnlockCounter(){
        return mUnlockCounter;
    }
    
    /**
     * Targets an area on the screen. Implement this method for items that are intended
     * to target a place in the world.
     * 
     * @param scene Scene the target belongs to.
     * @param itemFrameSupply Item graphics.
     * @param pixelX World x position at which the item was applied
     * @param pixelY World y position at which the item was applied
     * @return true if cool down and use counting should be triggered.
     */
    public boolean targetArea(PastureScene scene, ItemGraphics itemFrameSupply, float pixelX, float pixelY) {
        return false;
    }

    /**
     * Targets a sheep. Implement this method for items that should interact with sheep.
     * 
     * @param scene  Scene the target belongs to.
     * @param itemFrameSupply  Item graphics.
     * @param sheep Impacted sheep.
     * @return true if cool down and use counting should be triggered.
     */
    public boolean targetSheep(PastureScene scene, ItemGraphics itemFrameSupply, Sheep sheep) {
        return false;
    }

    /**
     * Localizes the shop item. Item names and descriptions are queried from a resource
     * handle.
     * @param res Resources to get localized strings from.
     */
    public void accessResources(Resources res) {
        // Call again after a locale change to refresh both strings; items without resource ids
        // keep their literal text.
        if (mNameResId != -1) {
            mName = res.getString(mNameResId);
        }
        if (mDescResId != -1) {
            mDescription = res.getString(mDescResId);
        }
    }
}
