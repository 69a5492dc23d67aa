package com.hg.android.mg;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Hooks for MoreGamesWebActivity. The activity creates the implementation named in string
 * moregames_webview_activity_listener through its no-argument constructor.
 */
public interface MoreGamesActivityListener {

	/**
	 * @return true when the listener has loaded the webview itself
	 */
	public boolean onCreate(WebView webView);

	/**
	 * Called when the intro's button is pressed, or at once when there is no intro.
	 * @return true when the listener has handled it and the game activity is not to be started
	 */
	public boolean onWebviewButton(Activity activity);

	/**
	 * Called when the activity is destroyed.
	 */
	public void dispose();
}
