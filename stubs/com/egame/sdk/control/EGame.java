/* Stand-in for the China Telecom EGame community SDK (outside code that can't be had here): no pages,
 * no network. The calls do nothing; no challenge comes to the listener it is given. */
package com.egame.sdk.control;

import android.app.Activity;

public class EGame {
	public static void init(Activity a) {
	}

	public static void startEGame() {
	}

	public static void enterPk() {
	}

	public static void viewRankList() {
	}

	public static void viewMoreGame() {
	}

	public static void viewMoreDeveloperGame() {
	}

	public static void submitScore(int score) {
	}

	public static void achieve(int achieveId, boolean done) {
	}

	public static void setOnChallengeListener(OnChallengeListener listener) {
	}

	public static void pkOver(String score) {
	}

	public static void challengeOver(int pkId, String score) {
	}
}
