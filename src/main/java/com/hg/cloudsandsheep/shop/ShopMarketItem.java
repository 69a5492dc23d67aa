package com.hg.cloudsandsheep.shop;

import com.hg.cloudsandsheep.MainGroup;

/**
 * Superclass for Market Item (shop items/upgrades that cost real money
 * and require in-app purchases).
 */
public abstract class ShopMarketItem extends ShopItem {
    /** 
     * Market product code, may be null
     */
    protected String mMarketCode = null;
    
    /** 
     * Dummy price value for analytics event tracking
     */
    protected float mAnalyticsDummyPrice = 0.0f;
    
    /** 
     * Name to be shown in analytics event tracking
     */
    protected String mAnalyticsName = "undefined";

    /**
     * Creates an abstract market item.
     */
    public ShopMarketItem() {
        // Every market item shares id 1000 and price 0. Control type 4 is what the display code
        // checks to hide the price tag and star.
        mPrice = 0;
        mControlType = 4;
        mId = 1000;
        mUnlockType = ShopItem.UNLOCK_TYPE_MARKET;
    }
    
    /**
     * Requests a purchase for this item via the market connection.
     */
    public void requestPayment(final MainGroup activity) {
        // With no market code the request is silently skipped.
        if (mMarketCode != null) {
            // The payload is built on the calling thread, and only the purchase request itself is
            // posted to the UI thread.
            final String marketPayload = buildPayload(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestPurchase(mMarketCode, marketPayload);
                }
            });
        }
    }
    
    /**
     * Retrieve the market code for item purchase.
     * @return
     */
    public String getMarketCode() {
        return mMarketCode;
    }
    
    /**
     * Determines whether the purchase via IAP is running.
     * @param activity
     * @return
     */
    public boolean isPurchaseRunning(final MainGroup activity) {
        // With no IAP helper, no purchase counts as running.
        if (activity.iapHelper == null) {
            return false;
        }
        return activity.iapHelper.isItemQueued(mMarketCode);
    }
    
    /**
     * Payload to tag a purchase with.
     * @param activity Activity the purchase is requested from.
     * @return Computed payload to be used in later identification of a purchase.
     */
    protected abstract String buildPayload(final MainGroup activity);
    
    /**
     * What to do when it turns out this item was payed for.
     */
    public abstract void onPaid(final MainGroup activity, final String payload);
    
    /**
     * What to do when payment of this item was refunded.
     */
    public abstract void onRefunded(final MainGroup activity, final String payload);
}
