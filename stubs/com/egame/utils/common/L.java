/* Stand-in for the China Telecom EGame SDK's log helper L (outside code that can't be had here). */
package com.egame.utils.common;

import android.util.Log;

public class L {
	public static boolean DEBUG = false;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
}
