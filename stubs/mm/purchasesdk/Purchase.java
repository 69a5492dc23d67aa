/* Stand-in for the China Mobile MM purchase SDK's Purchase (outside code that can't be had here): no
 * network, no SMS. An order always finishes with a failure code. */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int CODE_FAILED = 401;

	private static Purchase instance;
	private String lastPayCode;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public String getLastPayCode() {
		return lastPayCode;
	}

	public String order(Context context, String payCode, OnPurchaseListener listener) {
		lastPayCode = payCode;
		listener.onBillingFinish(CODE_FAILED, null);
		return null;
	}
}
