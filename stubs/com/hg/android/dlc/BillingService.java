/* Stand-in for the in-app billing library's BillingService (com.hg.android.dlc, outside code that
 * can't be had here): no market, no network, nothing is ever paid by itself. Billing is not
 * supported and every request answers RESULT_BILLING_UNAVAILABLE, unless a test calls
 * setBillingSupported(true); then a purchase request answers RESULT_USER_CANCELED (the user left
 * the market), unless the test has set the next request's outcome with setNextPurchaseState. */
package com.hg.android.dlc;

import android.content.Context;

public class BillingService {

	private static boolean sSupported = false;
	private static Consts.PurchaseState sNextState = null;

	private Context mContext;

	/** Test switch: whether the stand-in market supports billing. */
	public static synchronized void setBillingSupported(boolean supported) {
		sSupported = supported;
	}

	/**
	 * Test switch: the outcome the next purchase request reports (then cleared); null for none.
	 * Only takes effect while billing is supported.
	 */
	public static synchronized void setNextPurchaseState(Consts.PurchaseState state) {
		sNextState = state;
	}

	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * @return false when billing is not supported; else true, and the observer is told so
	 */
	public boolean checkBillingSupported() {
		boolean supported;
		synchronized (BillingService.class) {
			supported = sSupported;
		}
		PurchaseObserver observer = ResponseHandler.observer();
		if (supported && observer != null)
			observer.onBillingSupported(true);
		return supported;
	}

	/**
	 * Answers the observer at once.
	 * @return true only when the request was answered RESULT_OK
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		Consts.ResponseCode code;
		Consts.PurchaseState state = null;
		synchronized (BillingService.class) {
			if (!sSupported) {
				code = Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE;
			} else if (sNextState == null) {
				code = Consts.ResponseCode.RESULT_USER_CANCELED;
			} else {
				code = Consts.ResponseCode.RESULT_OK;
				state = sNextState;
				sNextState = null;
			}
		}
		PurchaseObserver observer = ResponseHandler.observer();
		if (observer != null)
			observer.onRequestPurchaseResponse(new RequestPurchase(productId), code);
		if (state != null) {
			if (mContext != null) {
				PurchaseDatabase db = new PurchaseDatabase(mContext);
				db.updatePurchase(productId, state);
				db.close();
			}
			if (observer != null)
				observer.postPurchaseStateChange(state, productId, 1, System.currentTimeMillis(), developerPayload);
		}
		return code == Consts.ResponseCode.RESULT_OK;
	}

	/**
	 * The stand-in market holds nothing beyond the local database, so a supported restore only
	 * answers RESULT_OK.
	 */
	public boolean restoreTransactions() {
		boolean supported;
		synchronized (BillingService.class) {
			supported = sSupported;
		}
		Consts.ResponseCode code = supported ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE;
		PurchaseObserver observer = ResponseHandler.observer();
		if (observer != null)
			observer.onRestoreTransactionsResponse(new RestoreTransactions(), code);
		return supported;
	}

	/** Nothing is bound. */
	public void unbind() {
	}
}
