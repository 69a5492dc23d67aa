/* Stand-in for the old Facebook Android SDK's DialogError (outside code that can't be had here):
 * a dialog that failed to load. */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
