/* Stand-in for the Tom PK game SDK's Apis (outside code that can't be had here): no network, no SMS.
 * payUI always reports not paid.
 * startSingleGame hands a new game-end invoker to the game-start call the game registered. */
package com.tom.pkgame.apis;

import android.app.Activity;

public class Apis {
	private static Apis instance;
	private static int lastFeeId;
	private CpInvokeOnGameStart cpInvokeOnGameStart;
	private final GamehallService gamehallService = new GamehallService();

	public static Apis getInstance() {
		if (instance == null) {
			instance = new Apis();
		}
		return instance;
	}

	public static int getLastFeeId() {
		return lastFeeId;
	}

	public static void payUI(Activity activity, int totalFee, String title, String message, OnPayFinish onPayFinish, int feeId) {
		lastFeeId = feeId;
		onPayFinish.onPayFinish(false);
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
