/* Stand-in for the China Telecom EGame community SDK (outside code that can't be had here): no pages,
 * no network. It keeps what it is given: each call is logged by name (with its arguments) in calls(),
 * and the challenge listener is kept for a test to start a challenge. */
package com.egame.sdk.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EGame {
	private static final List<String> calls = new ArrayList<String>();
	private static OnChallengeListener challengeListener;

	public static List<String> calls() {
		return calls;
	}

	public static void init(Activity a) {
		calls.add("init");
	}

	public static void startEGame() {
		calls.add("startEGame");
	}

	public static void enterPk() {
		calls.add("enterPk");
	}

	public static void viewRankList() {
		calls.add("viewRankList");
	}

	public static void viewMoreGame() {
		calls.add("viewMoreGame");
	}

	public static void viewMoreDeveloperGame() {
		calls.add("viewMoreDeveloperGame");
	}

	public static void submitScore(int score) {
		calls.add("submitScore " + score);
	}

	public static void achieve(int achieveId, boolean done) {
		calls.add("achieve " + achieveId + " " + done);
	}

	public static void setOnChallengeListener(OnChallengeListener listener) {
		challengeListener = listener;
	}

	public static void pkOver(String score) {
		calls.add("pkOver " + score);
	}

	public static void challengeOver(int pkId, String score) {
		calls.add("challengeOver " + pkId + " " + score);
	}
}
