/* Stand-in for the Uucun pay SDK's FeeCallBack (outside code that can't be had here). */
package com.google.pay;

public interface FeeCallBack {
	void onStart();

	void onResult(int resultCode, String desc);

	void onError(int code, String desc);

	void onSuccess();
}
