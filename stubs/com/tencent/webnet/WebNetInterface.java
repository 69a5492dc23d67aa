/* Stand-in for the Tencent WebNet SDK (outside code that can't be had here): no SMS, no pages, no
 * network. A billing point is always answered through the event given to Init with a failure code.
 * Other calls are logged in calls(). */
package com.tencent.webnet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WebNetInterface {
	public static final int RESULT_FAILED = -1;

	private static final List<String> calls = new ArrayList<String>();
	private static WebNetEvent event;

	public static List<String> calls() {
		return calls;
	}

	public static void Init(Activity activity, WebNetEvent e) {
		event = e;
		calls.add("Init");
	}

	public static void Destroy() {
		event = null;
		calls.add("Destroy");
	}

	public static void SetCurActivity(Activity activity) {
	}

	public static void StartWeb(Activity activity) {
		calls.add("StartWeb");
	}

	public static void StartWeb(Activity activity, int page) {
		calls.add("StartWeb " + page);
	}

	public static void UpdateScore(int rankId, int score) {
		calls.add("UpdateScore " + rankId + " " + score);
	}

	public static void UpdateAchievement(int achieveId) {
		calls.add("UpdateAchievement " + achieveId);
	}

	public static PreSMSReturn PreSMSBillingPoint(int point) {
		return new PreSMSReturn("");
	}

	public static void SMSBillingPoint(int point, String eventCBData) {
		calls.add("SMSBillingPoint " + point);
		if (event != null) {
			event.SendSMSCB(RESULT_FAILED, eventCBData);
		}
	}
}
