/* Stand-in for the Tom PK game SDK's game-end invoker (outside code that can't be had here): no
 * network; it keeps the scores submitted. */
package com.tom.pkgame.apis;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CpInvokeOnGameEnd {
	private final List<Integer> scores = new ArrayList<Integer>();

	public void submitScore(Activity activity, int score, String extra) {
		scores.add(score);
	}

	public List<Integer> getScores() {
		return scores;
	}
}
