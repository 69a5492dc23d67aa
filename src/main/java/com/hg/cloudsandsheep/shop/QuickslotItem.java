package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;

/**
 * One slot of the quickslot bar: it shows a shop item with its price and charges happy points when
 * the item is used.
 */
public class QuickslotItem extends CCNode{
    
    static final float ITEM_DRAG_SCALE = 1.5f;
    
    /** Reference to the bar containing this item */
    private QuickslotBar mBar;
    
    /** Reference to framesupply */
    private ShopFrameSupply mFrameSupply;
    
    /** The item of this quickslot*/
    private ShopItem mItem;
    
    /** The item display for this quickslot */
    private ShopItemDisplay mItemDisplay;
    
    /** The cost to use this item */
    private int mCost = -1;
    
    /**
     * Flag to see if the item can still be bought
     * Is false if there is no more money to buy this or the item is not available anymore
     */
    boolean mCanBuy = true;
    
    /** The way the item is activated (usually when dragged to the pasture) */
    public int controlScheme = 0;
    
    
    /**
     * Method to ease instantiation of a QuickslotItem.
     * @param bar - the QuickslotBar to assign this item to
     * @param item - id of the ShopItem to display in this Quickslot
     *               
     * @return QuickslotItem
     */
    public static QuickslotItem itemWithBar(QuickslotBar bar, int item){
        QuickslotItem rList = CCNode.node(QuickslotItem.class);        
        //share reference to the same frameSupply of the bar
        rList.mFrameSupply = bar.mShopFrameSupply;
        rList.setAnchorPoint(1, 1);
        rList.mBar = bar;
        rList.mItem = ItemContainer.getInstance().getItemById(item);
        //initialization of ShopItemDisplay happens in setupItem()
        rList.setupItem();
        return rList;
    }
    
    private void setupItem(){
        //Keeps track in ItemContainer if this item is selected by the player or not
        mItem.setSelected();

        // Sprites are built only on the first setup; later item changes reuse the same display.
        if(mItemDisplay == null){
            //sprites are not set up yet
            mItemDisplay = ShopItemDisplay.displayWithItem(mItem, mFrameSupply);
            addChild(mItemDisplay);
            mItemDisplay.setAnchorPoint(0, 0);
            mItemDisplay.setPosition(-50,-60);
        }else{
            //just update the item
            mItemDisplay.setItem(mItem);
        }
        
        controlScheme = mItem.getControlSchemeType();        
        mCost = mItem.getPrice();
        mItemDisplay.updatePrice();
        onChange();
    }
    
    /**
     * Shows this item in the quickslot bar as selected.
     */
    public void select(){
        //reset item sprite
        mItemDisplay.getItemSprite().stopAllActions();
        mItemDisplay.getItemSprite().setScale(1);
        mItemDisplay.getItemSprite().setColor(255, 255, 255);

        //Set pulsating animation
        final CCActionInterval.CCScaleBy pulse = CCActionInterval.CCScaleBy.actionWithDuration(
                CCActionInterval.CCScaleBy.class, 0.15f, 1.15f);
        // Up, down, down, up: 1.15 × 1/1.15 × 1/1.15 × 1.15 = 1, so each cycle ends at the
        // starting scale and the pulse does not drift.
        CCAction.CCRepeatForever expand = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCSequence.actions(pulse, pulse.reverse(), pulse.reverse(), pulse) );
        mItemDisplay.getItemSprite().runAction(expand);

        //show selected background
        mItemDisplay.adjustBackgroundColor(1);
    }
    
    /**
     * Shows this item in the quickslot bar as unselected. 
     * Reacts to the prior state to pick the corresponding end state of unselected again.
     */
    public void unselect(){
        //stop pulsating animation and reset item sprite
        mItemDisplay.getItemSprite().stopAllActions();
        mItemDisplay.getItemSprite().setScale(1);
        mItemDisplay.getItemSprite().setColor(255, 255, 255);
        
        //background depends on whether the item can be bought
        if(mCanBuy){
            mItemDisplay.adjustBackgroundColor(0);
        }else{
            mItemDisplay.adjustBackgroundColor(2);
        }
        // Unlike onChange, this does not recompute mCanBuy; it shows the last value.
        mItemDisplay.setCanBuy(mCanBuy);
    }
    
    /**
     * 
     * @return item id of item currently shown
     */
    public int getItemId(){
        return mItem.getId();
    }
    
    /**
     * Updates the quickslot with a new item
     */
    public void setItem(int itemId) {
        //first stop animations or visuals that are still cycling
        //from the previous item
        mItemDisplay.getItemSprite().stopAllActions();
        mItemDisplay.getItemSprite().setScale(1);
        
        mItem = ItemContainer.getInstance().getItemById(itemId);
        // Cleared here, then recomputed by setupItem through onChange.
        mCanBuy = true;
        mCost = -1;

        //update type of control scheme and sprite
        setupItem();
    }
    
    /**
     * Is executed every time the money counter is changed or the item changes
     */
    public void onChange(){
        // The item refreshes its own state against the scene first, so the price read next is
        // current.
        mItem.onChange(mBar.mScene);
        //items might change their value in certain circumstances - refresh it
        mCost = mItem.getPrice();
        mItemDisplay.updatePrice();

        //can we still afford / even use this
        mCanBuy = mCost <= mBar.mScene.hud.getHappyPoints() && mItem.isAvailable();
        mItemDisplay.setCanBuy(mCanBuy);
    }
    
    /**
     * @return reference to scene
     */
    public PastureScene getScene(){
        return mBar.mScene;
    }

    
    /**
     * prepare the sprite to be used as control dragged when holding down the mouse on the item and moving it
     * just switches the display frame
     * 
     * @param settings - sprite to prepare into the draggable looking of the current item. 
     * Trigger allocation if null is set.
     * 
     * @return prepared sprite.
     */
    public CCSprite prepareControlSprite(CCSprite settings){
        // With null, a new sprite is created and added to the scene at z 5; otherwise the given
        // sprite is reused and its actions are stopped.
        if(settings == null){
            settings = CCSprite.spriteWithSpriteFrame(mItem.getIcon());
            mBar.mScene.addChild(settings, 5);
        }else{
            settings.stopAllActions();
            settings.setDisplayFrame(mItem.getIcon());
        }
        // The dragged icon is always drawn at 1.5 times its size, even on reuse.
        settings.setScale(ITEM_DRAG_SCALE);
        return settings;
    }
    
    /**
     * Subtracts the cost, plays the buy sound and logs the use, always in that order.
     */
    private void payBill(int cost){
        mBar.mScene.hud.subtractHappyPoints(cost);
        // play placesound
        Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_BUY, false, null, 1.0f, 0.5F, 90);

        //track how many times an item has been used
        mBar.mScene.getMain().trackItemUse(mItem.mId, mItem.mPrice);
    }
    
    /**
     * Shows if the item is on the pasturescene area and might or might not buy it
     * @param position the position at which the item is used
     * @return returns true if player bought this item
     */
    public boolean targetOnArea(CGGeometry.CGPoint position){
        boolean result = false;
        
        if (mCanBuy) {
            // bills cost always before would cost thus the item might
            // get more expensive during this call 
            int cost = mCost;
            final boolean areaHit = mItem.targetArea(mBar.mScene, mBar.mItemFrameSupply, position.x, position.y);
            if(areaHit){
                // Happy points are charged only when the item reports that it took effect; a miss
                // costs nothing.
                payBill(cost);
                result = true;
            }
        }
        
        return result;
    }
    
    /**
     * Item was used on sheep.
     * @param sheep is reference to the sheep
     */
    public boolean targetOnSheep(Sheep sheep){
        boolean result = false;
        
        if(mCanBuy){
            // bills cost always before would cost thus the item might
            // get more expensive during this call 
            int cost = mCost;
            final boolean used = mItem.targetSheep(mBar.mScene, mBar.mItemFrameSupply, sheep);
            if(used){
                payBill(cost);
                result = true;
            }
        }
        
        return result;
    }
    
    
    /**
     * Returns a reference to the background sprite of this item display
     * @return a reference to the background sprite of this item display
     */
    public CCSprite getBackground(){
        return mItemDisplay.getBackgroundSprite();
    }
    
    /**
     * Gives you reference to the item of this display
     * @return reference to ShopItem of this display.
     */
    public ShopItem getItem(){
        return mItem;
    }
    
    /**
     * Retrieve default data of the item currently displayed.
     * 
     * @return category information on the item currently displayed. Returns null if no item is displayed
     */
    public ItemContainer.CategoryInfo getItemInfo(){
        // Returns null when there is no item.
        ItemContainer.CategoryInfo info = null;
        if(mItem != null){
            info = ItemContainer.getInstance().getInfo(mItem);
        }
        return info;
    }

    public void blinkFailActivate(){
        // Stops an earlier blink first, so repeated failures restart the red flash instead of
        // stacking tints.
        getBackground().stopAllActions();
        //do a blink lock effect
        final CCActionInterval.CCTintTo blinkIn = CCActionInterval.CCTintTo.actionWithDuration(CCActionInterval.CCTintTo.class, 0.15f, 255, 0, 0);
        final CCActionInterval.CCTintTo blinkOut = CCActionInterval.CCTintTo.actionWithDuration(CCActionInterval.CCTintTo.class, 0.15f,
                ShopItemDisplay.COLOR_LOCKED.r, ShopItemDisplay.COLOR_LOCKED.g, ShopItemDisplay.COLOR_LOCKED.b);
        CCActionInterval.CCSequence blink = CCActionInterval.CCSequence.actions(blinkIn, blinkOut); 
        getBackground().runAction(blink);
    }
    public void blinkFailUse(){
        // The sprite is reset to scale 1 and the default color first, so the blink ends in the
        // default tint.
        mItemDisplay.getItemSprite().stopAllActions();
        mItemDisplay.getItemSprite().setScale(1);
        mItemDisplay.getItemSprite().setColor(ShopItemDisplay.COLOR_DEFAULT);
        
        //do a blink lock effect
        final CCActionInterval.CCTintTo blinkIn = CCActionInterval.CCTintTo.actionWithDuration(CCActionInterval.CCTintTo.class, 0.15f, 255, 0, 0);
        final CCActionInterval.CCTintTo blinkOut = CCActionInterval.CCTintTo.actionWithDuration(CCActionInterval.CCTintTo.class, 0.15f
                ,ShopItemDisplay.COLOR_DEFAULT.r, ShopItemDisplay.COLOR_DEFAULT.g, ShopItemDisplay.COLOR_DEFAULT.b);
        CCActionInterval.CCSequence blink = CCActionInterval.CCSequence.actions(blinkIn, blinkOut); 
        mItemDisplay.getItemSprite().runAction(blink);
    }
}
