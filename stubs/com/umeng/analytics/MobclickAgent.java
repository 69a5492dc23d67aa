/* Stand-in for the umeng analytics SDK's MobclickAgent (outside code that can't be had here): no
 * network, so no online config value is ever fetched. It counts the sessions it is told of. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static int resumes;
	private static int pauses;
	private static int configUpdates;

	public static String getConfigParams(Context context, String key) {
		return null;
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
