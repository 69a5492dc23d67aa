/* Stand-in for the Uucun pay SDK's AppConnect (outside code that can't be had here): no network, no
 * SMS. pay starts and then always reports an error. */
package com.google.pay;

import android.content.Context;

import java.util.HashMap;

public class AppConnect {
	public static final int ERROR_NO_SMS = -1;

	private static AppConnect instance;
	private String lastFeeId;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initSdk(String appKey, String channel) {
	}

	public String getLastFeeId() {
		return lastFeeId;
	}

	public void pay(String feeId, int amount, int feeType, String secretKey, HashMap<String, String> args, FeeCallBack callBack) {
		lastFeeId = feeId;
		callBack.onStart();
		callBack.onError(ERROR_NO_SMS, "not paid");
	}

	/** Releases the SDK at the end of the app (not the JVM's finalizer). */
	@Override
	public void finalize() {
	}
}
