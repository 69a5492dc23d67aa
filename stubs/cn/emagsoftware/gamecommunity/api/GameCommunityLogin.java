/* Stand-in for the China Mobile game community SDK's login controller (outside code that can't be had
 * here): no session unless a test's own setUserLoggedIn(true) opens one. */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

public class GameCommunityLogin {
	private boolean loggedIn;

	public GameCommunityLogin(Activity activity) {
	}

	public boolean isUserLoggedIn() {
		return loggedIn;
	}

	/** Test only. */
	public void setUserLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
