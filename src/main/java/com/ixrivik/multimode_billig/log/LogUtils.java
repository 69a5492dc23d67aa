package com.ixrivik.multimode_billig.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * The billing SDK's log helpers: info lines under a tag for a named log, and the flags the upload
 * tasks keep (the SDK's first use reported, a client log waiting for upload).
 */
public class LogUtils {
	/**
	 * One preferences file holds both upload flags.
	 */
	private static final String PREFS = "multimode_billing_log";

	public static void myLog_i(String msg, String tag, String logName) {
		Log.i(tag, "[" + logName + "] " + msg);
	}

	/** The first use of the SDK has been reported to the server. */
	static void setFirstUseSdk(Context context) {
		// commit writes synchronously, so the flag is stored before the method returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("firstUseSdk", false).commit();
	}

	/** Whether a client log still waits for upload. */
	static void setUpdateLog(Context context, boolean update) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("updateLog", update).commit();
	}

	/**
	 * The path must be complete. The result is false when nothing was deleted.
	 */
	static boolean deleteFileWithTotalPath(String path, Context context) {
		return new File(path).delete();
	}
}
