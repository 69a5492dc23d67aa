package com.drateno.sdk.game;

/**
 * Result of one SMS purchase.
 */
public interface Drateno4GameSmsPayListener {
	/**
	 * One of three outcomes of a purchase. Cancel is reported apart from failure.
	 */
	void onSuccess();

	void onFailed();

	void onCanceled();
}
