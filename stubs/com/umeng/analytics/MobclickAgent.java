/* Stand-in for the umeng analytics SDK's MobclickAgent (outside code that can't be had here): no
 * network. It counts the sessions it is told of, and its online config holds only what a test puts in
 * with setConfigParams. */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, String> configParams = new HashMap<String, String>();
	private static int resumes;
	private static int pauses;
	private static int configUpdates;

	/** Test only: an online config value. */
	public static void setConfigParams(String key, String value) {
		configParams.put(key, value);
	}

	public static String getConfigParams(Context context, String key) {
		return configParams.get(key);
	}

	public static void updateOnlineConfig(Context context) {
		configUpdates++;
	}

	public static void onResume(Context context) {
		resumes++;
	}

	public static void onPause(Context context) {
		pauses++;
	}

	public static int getResumes() {
		return resumes;
	}

	public static int getPauses() {
		return pauses;
	}

	public static int getConfigUpdates() {
		return configUpdates;
	}
}
