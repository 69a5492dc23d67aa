/* Stand-in for the China Telecom game SMS SDK's SMS (outside code that can't be had here): sends
 * nothing. checkFee never finds a fee paid; it always reports failed. */
package cn.game189.sms;

import android.app.Activity;

public class SMS {
	public static final int FAIL_NO_SMS = -1;

	private static String lastFeeId;

	public static String getLastFeeId() {
		return lastFeeId;
	}

	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeId, String tip, String okTip) {
		lastFeeId = feeId;
		listener.smsFail(feeName, FAIL_NO_SMS);
		return false;
	}
}
