/* Stand-in for the in-app billing library's PurchaseObserver (com.hg.android.dlc, outside code that
 * can't be had here): receives the stand-in market's answers; purchase state changes arrive through
 * the handler it was given, as with the real library. */
package com.hg.android.dlc;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void postPurchaseStateChange(final Consts.PurchaseState state, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		Runnable r = new Runnable() {
			public void run() {
				onPurchaseStateChange(state, itemId, quantity, purchaseTime, developerPayload);
			}
		};
		if (mHandler != null)
			mHandler.post(r);
		else
			r.run();
	}
}
