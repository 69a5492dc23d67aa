/* Stand-in for the Tom PK game SDK's game-end invoker (outside code that can't be had here): no
 * network; a submitted score goes nowhere. */
package com.tom.pkgame.apis;

import android.app.Activity;

public class CpInvokeOnGameEnd {
	public void submitScore(Activity activity, int score, String extra) {
	}
}
