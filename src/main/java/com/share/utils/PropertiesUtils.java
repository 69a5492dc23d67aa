/*
 * Loads a raw resource as Java properties and returns it, or logs and returns null when reading
 * fails; the finally block closes the stream whenever it was opened.
 */
package com.share.utils;

import android.content.Context;

import com.share.android.utils.YLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static final String TAG = "PropertiesUtils";

	public static Properties getPropertiesFromRaw(Context context, int resId) {
		Properties config = new Properties();
		InputStream xmlPayConfig = null;
		try {
			xmlPayConfig = context.getResources().openRawResource(resId);
			config.load(xmlPayConfig);
			return config;
		} catch (IOException e) {
			e.printStackTrace();
			YLog.e(TAG, "getPropertiesFromRaw failed");
			return null;
		} finally {
			if (xmlPayConfig != null) {
				try {
					xmlPayConfig.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
