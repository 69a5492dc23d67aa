package com.hg.cloudsandsheep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.hg.android.Configuration;
import com.hg.android.dlc.BillingService;
import com.hg.android.dlc.Consts;
import com.hg.android.dlc.PurchaseDatabase;
import com.hg.android.dlc.PurchaseObserver;
import com.hg.android.dlc.ResponseHandler;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.shop.ItemPackMoney;
import com.hg.cloudsandsheep.shop.ShopMarketItem;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper class to manage the In App Purchase operations.
 * Connects to the generic billing service and observes.
 */
public class IapHelper {

	/**
	 * Detection string of market.
	 */
	public static final String FEATURE_INAPP_PURCHASE = "inapp.purchase";

	/**
	 * Reference to activity.
	 */
	MainGroup mActivity;
	/**
	 * The holder of info about past transactions.
	 */
	PurchaseDatabase mDatabase;
	/**
	 * The interface to external billing service.
	 */
	BillingService mBillingService;
	/**
	 * The handler of external events.
	 */
	Handler mHandler;
	
	/**
	 * If this phone is allowed to use IAPs.
	 */
	private boolean mIapAllowed = true;
	/**
	 * If this device and market support IAPs.
	 */
	boolean mBillingSupported = false;
	/**
	 * The questing items to buy and answer yet.
	 */
	HashSet<String> mSuccessQueue = new HashSet<String>();
	/**
	 * The items bought previously.
	 */
	HashSet<String> mOwnedItems = new HashSet<String>();
	/**
	 * The observer of the billing service responses.
	 */
	private IapObserver mObserver;
	
	/**
	 * Constructor also setup the device specific capabilities for IAP usage.
	 * @param activity
	 */
	public IapHelper(MainGroup activity) {
		// Purchases are allowed only if the activity allows them and the configuration lists the
		// in-app purchase feature.
		mActivity = activity;
		mIapAllowed = mActivity.isIapAllowed() 
				&& Configuration.getFeature(FEATURE_INAPP_PURCHASE) != null;
	}
	
	/**
	 * Loads the purchase database after a short delay.
	 */
	public void onCreate() {
		// The database opens on a timer thread, and the billing setup then moves to the UI thread
		// so the Handler binds to it.
		TimerTask startProblem = new TimerTask() {
			@Override
			public void run() {
				try {
					mDatabase = new PurchaseDatabase(mActivity.getApplicationContext());
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							createPastDatabase();
						}
					});
				} catch (Exception e) {
					// Fail action
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("KIND_OF_IAP_REPLY", "EVENT_DATABASE_ERROR");
					mActivity.trackEvent("EVENT_IAP_REPLY", params);
					FlurryAgent.onError("EVENT_DATABASE_ERROR", e.getMessage(), "");
				}
			}
		};
		// The 50 ms delay moves database opening off the caller's path.
		new Timer().schedule(startProblem, 50);
	}

	/**
	 * Must run on the UI thread, since the Handler created here binds to the calling thread's
	 * looper.
	 */
	void createPastDatabase() {
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity.getApplicationContext());	
		// handler bound to the UI thread
		mHandler = new Handler();
		mObserver = new IapObserver(mActivity, mHandler);
		// let the response handler fetch the intent
		ResponseHandler.register(mObserver);

		try {
			if (!mIapAllowed ||
					!mBillingService.checkBillingSupported()) {
				mObserver.onBillingSupported(false);
			}
		} catch (java.lang.NullPointerException npe) {
			mObserver.onBillingSupported(false);
		}
		mObserver.onBillingSupported(true);
		initializeOwnedItems();
	}

	/**
	 * Runs the purchasing logic on an item.
	 * @param itemId
	 * @param quantity
	 * @param developerPayload
	 */
	public void triggerBuySuccess(final String itemId, int quantity, final String developerPayload) {
		// When the item is not found, the money packs are enabled and the lookup runs once more; a
		// second miss does nothing.
		ShopMarketItem marketItem = ItemContainer.getInstance().getMarketItemFor(itemId);
		if (marketItem==null)  {
			ItemPackMoney.enable(mActivity);
			marketItem = ItemContainer.getInstance().getMarketItemFor(itemId);
		}
		final ShopMarketItem item = marketItem;
		if (item != null) {
			Runnable purchase = new Runnable() {
				@Override
				public void run() {
					// The reward and shop refresh run on the GL thread, where the scene is
					// updated.
					item.onPaid(mActivity, developerPayload);
					if (mActivity.getPastureScene() != null && mActivity.getPastureScene().shopGui != null) {
						mActivity.getPastureScene().shopGui.onMarketChange();
					}
				}
			};
			mActivity.runOnGlThread(purchase );
		}
	}
	
	/**
	 * Updates the view if the request purchase has not succeeded.
	 * @param itemId
	 */
	public void triggerBuyUpdate(String itemId) {
		// Only refreshes the shop so that a failed or cancelled item shows as buyable again.
		Runnable purchase = new Runnable() {
			@Override
			public void run() {
				if (mActivity.getPastureScene() != null && mActivity.getPastureScene().shopGui != null) {
					mActivity.getPastureScene().shopGui.onMarketChange();
				}
			}
		};
		mActivity.runOnGlThread(purchase );
	}
	
	/**
	 * Does nothing.
	 */
	public void onStart() {
		
	}

	/**
	 * Does nothing.
	 */
	public void onStop() {
	}

	/**
	 * Releases the billing resources.
	 */
	public void purge() {
		// Relies on onCreate having finished; the database and billing service are set there.
		if (mIapAllowed) {
			ResponseHandler.unregister(mObserver);
			mDatabase.close();
			mBillingService.unbind();
		}
	}

	/**
	 * Return if the item was previously purchased or not.
	 * @param productId
	 * @return
	 */
	public boolean isItemPurchased(String productId) {
		return mOwnedItems.contains(productId);
	}

	/**
	 * If the specific item has been used for request but no response yet happened.
	 * @param productId
	 * @return
	 */
	public boolean isItemQueued(String productId) {
		// While billing is unsupported no item counts as queued, even if it is in the queue.
		if (!mBillingSupported) {
			return false;
		}
		return mSuccessQueue.contains(productId);
	}

	/**
	 * Requests the item to be bought.
	 * @param productId
	 * @param developerPayload
	 * @return
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		boolean result = false;
		// A product already waiting for a reply is not requested again; false is returned.
		if (mSuccessQueue.contains(productId)) {
			return result;
		}
		// the item is now asked, but no success
		mSuccessQueue.add(productId);
		// The product stays queued until a purchase state change or an error response removes it.
		result = mBillingService.requestPurchase(productId, developerPayload);
		return result;
	}

	/**
	 * Restores the transactions once, if the database was not initialized yet.
	 */
	void restoreDatabase() {
		// Transactions are restored only until a restore succeeds, which sets db_initialized.
		boolean initialized = mActivity.getPreferences(MainGroup.MODE_PRIVATE).getBoolean("db_initialized", false);
		if (!initialized) {
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * Loads the purchased items from the database in a separate thread.
	 */
	void initializeOwnedItems() {
		Thread initthread = new Thread() {
			public void run() {
				// Runs off the UI thread; a null cursor leaves the owned set unchanged.
				Cursor cursor = mDatabase.queryAllPurchasedItems();
				if (cursor == null) {
					return;
				}
				// Content
				final HashSet<String> ownedItems = new HashSet<String>();
				try {
					int productIdCol = cursor.getColumnIndexOrThrow("_id");
					while (cursor.moveToNext()) {
						String productId = cursor.getString(productIdCol);
						ownedItems.add(productId);
					}
				} finally {
					cursor.close();
				}
				// The set is merged on the Handler's thread, so mOwnedItems is only changed there.
				mHandler.post( new Runnable() {
					public void run() {
						mOwnedItems.addAll(ownedItems);
					}
				});
			}
		};
		initthread.start();
	}
	
	/** 
	 * @return
	 */
	public boolean isBillingSupported() {
		return mBillingSupported;
	}
	
	/**
	 * The link for receiving billing service information.
	 */
	private class IapObserver extends PurchaseObserver {
		
		public IapObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			// Enabling support also enables the money packs, refreshes the shop tabs on the GL
			// thread and may restore transactions.
			mBillingSupported = supported;
			if (supported) {
				ItemPackMoney.enable(mActivity);
				if (mActivity != null && mActivity.getPastureScene() != null && mActivity.getPastureScene().shopGui != null) {
					mActivity.runOnGlThread(new Runnable() {
						@Override
						public void run() {
							mActivity.getPastureScene().shopGui.reinitTabs();
						}
					});
				}
				restoreDatabase();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			// Any state change ends the wait for that item, whatever the outcome.
			mSuccessQueue.remove(itemId);
			switch (purchaseState) {
				case PURCHASED:
					// Recorded as owned before the reward is granted, so isItemPurchased is true
					// during onPaid.
					mOwnedItems.add(itemId);
					// Show message to user
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.T_SHOP_SUCCESS), Toast.LENGTH_LONG).show();
					triggerBuySuccess(itemId, quantity, developerPayload);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("KIND_OF_IAP_REPLY", "EVENT_BUY_SUCCESS");
					mActivity.trackEvent("EVENT_IAP_REPLY", params);
					break;
				case CANCELED:
					triggerBuyUpdate(itemId);
					params = new HashMap<String, String>();
					params.put("KIND_OF_IAP_REPLY", "EVENT_BUY_FAIL");
					mActivity.trackEvent("EVENT_IAP_REPLY", params);
					break;
				case REFUNDED:
					triggerBuyUpdate(itemId);
					params = new HashMap<String, String>();
					params.put("KIND_OF_IAP_REPLY", "EVENT_BUY_REFUNDED");
					mActivity.trackEvent("EVENT_IAP_REPLY", params);
					break;
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			// Codes not listed keep the item queued and are tracked as "Other".
			String response = "Other";
			switch (responseCode) {
				case RESULT_BILLING_UNAVAILABLE:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_billing_unavailable";
					break;
				case RESULT_DEVELOPER_ERROR:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_developer_error";
					break;
				case RESULT_ERROR:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_error";
					break;
				case RESULT_ITEM_UNAVAILABLE:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_item_unavailable";
					break;
				// The item stays queued; the outcome arrives later through onPurchaseStateChange.
				case RESULT_OK:
					response = "iap/response/ok"; 
					//nothing to do here
					break;
				case RESULT_SERVICE_UNAVAILABLE:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_service_unavailable";
					break;
				case RESULT_USER_CANCELED:
					mSuccessQueue.remove(request.mProductId);
					triggerBuyUpdate(request.mProductId);
					response = "iap/response_fail_user_canceled";
					break;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("RESPONSE", response);
			mActivity.trackEvent("EVENT_IAP_REPLY", params);
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			switch (responseCode) {
				// Only a successful restore marks the database initialized; on failure the restore
				// is tried again the next time billing is supported.
				case RESULT_OK:
					// The database successfully restored.
					SharedPreferences prefs = mActivity.getPreferences(MainGroup.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("db_initialized", true);
					edit.commit();
					break;
				default:
					break;
			}
		}
		
	}
	
}
