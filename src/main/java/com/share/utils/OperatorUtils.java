package com.share.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drateno.sdk.game.channel.YgIChannelConst;

public class OperatorUtils implements YgIChannelConst {

	/**
	 * 检查运营商是否可用
	 * 
	 * @param context
	 * @return true 表示可用
	 */
	public static boolean checkOperatorAvailability(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator reads the operator code of the SIM; a null or empty value is taken as no
		// usable operator.
		String IMSI = telephonyManager.getSimOperator();
		if (IMSI == null || IMSI.length() < 1)
			return false;

		return true;
	}

	/**
	 * 返回运营商的渠道标识
	 * 
	 * @return 0为未找到运营商 <br />
	 *         1为移动运营商 <br />
	 *         2为电信运营商 <br />
	 *         4为联通运营商
	 */
	public static int getOperatorChannelId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSimOperator();
		if (imsi == null || imsi.length() < 1)
			return 0;

		int cid = 0;
		// Several different prefixes map to the same channel id, so the checks are prefix tests
		// rather than an exact match.
		if (imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007") || imsi.startsWith("46008")) {
			// CM
			cid = 1;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
				|| imsi.startsWith("46009")) {
			// CU
			cid = 4;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
				|| imsi.startsWith("46011")) {
			// CT
			cid = 2;
		}

		return cid;
	}

	/**
	 * Returns null for channel id 0, so callers must handle a missing name.
	 */
	public static String getOperatorName(Context context) {
		int cid = getOperatorChannelId(context);

		String operatorName = null;

		switch (cid) {
		case 1: {
			operatorName = "中国移动";
			break;
		}
		case 4: {
			operatorName = "中国联通";
			break;
		}
		case 2: {
			operatorName = "中国电信";
			break;
		}
		default:
			break;
		}

		return operatorName;
	}

}
