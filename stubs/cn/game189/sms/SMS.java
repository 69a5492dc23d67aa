/* Stand-in for the China Telecom game SMS SDK's SMS (outside code that can't be had here): sends
 * nothing. checkFee never finds a fee paid; it reports failed unless a test's own
 * setNextFeeOk(true) lets the next one report OK. */
package cn.game189.sms;

import android.app.Activity;

public class SMS {
	public static final int FAIL_NO_SMS = -1;

	private static boolean nextFeeOk;
	private static String lastFeeId;

	/** Test only: the next checkFee reports OK. */
	public static void setNextFeeOk(boolean ok) {
		nextFeeOk = ok;
	}

	public static String getLastFeeId() {
		return lastFeeId;
	}

	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeId, String tip, String okTip) {
		lastFeeId = feeId;
		boolean ok = nextFeeOk;
		nextFeeOk = false;
		if (ok) {
			listener.smsOK(feeName);
		} else {
			listener.smsFail(feeName, FAIL_NO_SMS);
		}
		return false;
	}
}
