/* Stand-in for the China Mobile game billing SDK's GameInterface (outside code that can't be had here):
 * no operator, no SMS. Billing answers failed unless a test's own setNextBillingSuccess(true) lets the
 * next one succeed (a non-repeated fee then stays activated); the exit dialog is not shown, its
 * callback is kept for a test to answer. */
package cn.cmgame.billing.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class GameInterface {
	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean available);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface BillingCallback {
		void onBillingSuccess(String feeId);

		void onBillingFail(String feeId);

		void onUserOperCancel(String feeId);
	}

	private static boolean initialized;
	private static boolean nextBillingSuccess;
	private static GameExitCallback exitCallback;
	private static int moreGamesViews;
	private static String lastFeeId;
	private static final Map<String, Boolean> activateFlags = new HashMap<String, Boolean>();

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String feeId, BillingCallback callback) {
		lastFeeId = feeId;
		boolean success = nextBillingSuccess;
		nextBillingSuccess = false;
		if (success) {
			if (!isRepeated) {
				activateFlags.put(feeId, true);
			}
			callback.onBillingSuccess(feeId);
		} else {
			callback.onBillingFail(feeId);
		}
	}

	/** Test only: the next doBilling reports success. */
	public static void setNextBillingSuccess(boolean success) {
		nextBillingSuccess = success;
	}

	public static String getLastFeeId() {
		return lastFeeId;
	}

	public static boolean getActivateFlag(String feeId) {
		Boolean flag = activateFlags.get(feeId);
		return flag != null && flag;
	}

	public static void setActivateFlag(String feeId, boolean flag) {
		activateFlags.put(feeId, flag);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		exitCallback = callback;
	}

	public static GameExitCallback getExitCallback() {
		return exitCallback;
	}

	public static void viewMoreGames(Activity activity) {
		moreGamesViews++;
	}

	public static int getMoreGamesViews() {
		return moreGamesViews;
	}
}
