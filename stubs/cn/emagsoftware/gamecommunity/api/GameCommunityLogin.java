/* Stand-in for the China Mobile game community SDK's login controller (outside code that can't be had
 * here): no session; the user is never logged in. */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

public class GameCommunityLogin {
	public GameCommunityLogin(Activity activity) {
	}

	public boolean isUserLoggedIn() {
		return false;
	}
}
