/* Stand-in for the old Facebook Android SDK's FacebookError (outside code that can't be had
 * here): an error the server reported. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private final int mErrorCode;

	public FacebookError(String message, int errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
