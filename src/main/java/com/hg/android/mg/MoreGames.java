package com.hg.android.mg;

import android.content.Context;
import android.content.SharedPreferences;

import com.hg.android.Configuration;

/**
 * Shared state of the more-games package: the app's package name (used in campaign links) and the
 * preferences the notifications keep their state in. init must run before either is read.
 */
public class MoreGames {

	/**
	 * Package name of the running app, set by init
	 */
	public static String sPackageName;

	private static SharedPreferences sPreferences;

	/**
	 * Records the package name and opens the preferences file "moregames".
	 */
	public static void init(Context context) {
		sPackageName = context.getPackageName();
		// The file is always "moregames", so calling init again, as each MainGroup onCreate does,
		// reopens the same state and keeps the notifications' counters.
		sPreferences = context.getApplicationContext().getSharedPreferences("moregames", Context.MODE_PRIVATE);
	}

	/**
	 * @return the notifications' preferences, null before init
	 */
	public static SharedPreferences getSharedPreferences() {
		return sPreferences;
	}

	/**
	 * The intro page is shown only when the feature config has a "moregames.intro" entry.
	 */
	public static boolean hasMoreGamesIntro() {
		// Only whether the entry exists counts; its value is not read.
		return Configuration.getFeature("moregames.intro") != null;
	}
}
