/* Stand-in for the China Mobile MM purchase SDK's Purchase (outside code that can't be had here): no
 * network, no SMS. An order finishes with a failure code unless a test's own setNextOrderPaid(true)
 * lets the next one finish with the paid code. */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int CODE_PAID = 102;
	public static final int CODE_FAILED = 401;

	private static Purchase instance;
	private static boolean nextOrderPaid;
	private String appId;
	private String appKey;
	private String lastPayCode;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** Test only: the next order reports paid. */
	public static void setNextOrderPaid(boolean paid) {
		nextOrderPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getLastPayCode() {
		return lastPayCode;
	}

	public String order(Context context, String payCode, OnPurchaseListener listener) {
		lastPayCode = payCode;
		boolean paid = nextOrderPaid;
		nextOrderPaid = false;
		listener.onBillingFinish(paid ? CODE_PAID : CODE_FAILED, null);
		return null;
	}
}
