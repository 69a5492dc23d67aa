/* Stand-in for the game engine's ResHandler (not the real engine; no GL drawing): the app's context and its string
 * resources, set by whoever starts the engine. */
package com.hg.android.CoreGraphics;

import android.content.Context;

public class ResHandler {
	private static Context sContext;

	public static void setContext(Context context) { sContext = context; }
	public static Context getContext() { return sContext; }
	public static String getString(int id) { return sContext.getString(id); }
}
