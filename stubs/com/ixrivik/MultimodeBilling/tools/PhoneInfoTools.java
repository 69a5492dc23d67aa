/* Stand-in for the Unicom billing library's PhoneInfoTools (outside code that can't be had here): the
 * operator-issued app id and fee id are unknown, so they are "" (billing not set up) unless a test's
 * own setIds(...) gives them; the IMSI is the phone's (TelephonyManager; "" without SIM or
 * permission); meta-data is read from the app's manifest. */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PhoneInfoTools {
	private static String appId = "", fidSms = "";

	/** Test hook: the operator-issued ids. */
	public static void setIds(String id, String fid) {
		appId = id;
		fidSms = fid;
	}

	public static String getAppid(Context context) {
		return appId;
	}

	public static String getFidSms(Context context) {
		return fidSms;
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static Object getMetaInfo(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
