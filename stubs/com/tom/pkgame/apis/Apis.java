/* Stand-in for the Tom PK game SDK's Apis (outside code that can't be had here): no network, no SMS.
 * payUI reports not paid unless a test's own setNextPayState(true) lets the next one report paid.
 * startSingleGame hands a new game-end invoker to the game-start call the game registered. */
package com.tom.pkgame.apis;

import android.app.Activity;

public class Apis {
	private static Apis instance;
	private static boolean nextPayState;
	private static int lastFeeId;
	private CpInvokeOnGameStart cpInvokeOnGameStart;
	private final GamehallService gamehallService = new GamehallService();

	public static Apis getInstance() {
		if (instance == null) {
			instance = new Apis();
		}
		return instance;
	}

	/** Test only: the next payUI reports paid. */
	public static void setNextPayState(boolean paid) {
		nextPayState = paid;
	}

	public static int getLastFeeId() {
		return lastFeeId;
	}

	public static void payUI(Activity activity, int totalFee, String title, String message, OnPayFinish onPayFinish, int feeId) {
		lastFeeId = feeId;
		boolean paid = nextPayState;
		nextPayState = false;
		onPayFinish.onPayFinish(paid);
	}

	public void setCpInvokeOnGameStart(CpInvokeOnGameStart invoke) {
		cpInvokeOnGameStart = invoke;
	}

	public GamehallService getGamehallService() {
		return gamehallService;
	}

	public class GamehallService {
		public void startSingleGame(Activity activity) {
			if (cpInvokeOnGameStart != null) {
				cpInvokeOnGameStart.onGameStart(activity, new CpInvokeOnGameEnd());
			}
		}
	}
}
