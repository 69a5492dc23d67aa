/* Stand-in for the Tom PK game SDK's game-start call to the game (outside code that can't be had here):
 * the hall starts a game and hands over the invoker that takes its score at the end. */
package com.tom.pkgame.apis;

import android.app.Activity;

public interface CpInvokeOnGameStart {
	void onGameStart(Activity activity, CpInvokeOnGameEnd invoker);
}
