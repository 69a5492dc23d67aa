/* Stand-in for the in-app billing library's ResponseHandler (com.hg.android.dlc, outside code that
 * can't be had here): hands the stand-in BillingService's answers to the one registered observer. */
package com.hg.android.dlc;

public class ResponseHandler {

	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer)
			sObserver = null;
	}

	static synchronized PurchaseObserver observer() {
		return sObserver;
	}
}
