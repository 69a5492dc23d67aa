/* Stand-in for the Tencent WebNet SDK (outside code that can't be had here): no SMS, no pages, no
 * network. A billing point is answered through the event given to Init with a failure code, unless a
 * test's own setNextBillingSent(true) lets the next one report sent (1040). Other calls are logged in
 * calls(). */
package com.tencent.webnet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WebNetInterface {
	public static final int RESULT_SENT = 1040;
	public static final int RESULT_FAILED = -1;

	private static final List<String> calls = new ArrayList<String>();
	private static WebNetEvent event;
	private static Activity curActivity;
	private static boolean nextBillingSent;

	public static List<String> calls() {
		return calls;
	}

	public static Activity getCurActivity() {
		return curActivity;
	}

	/** Test only: the next SMSBillingPoint reports sent. */
	public static void setNextBillingSent(boolean sent) {
		nextBillingSent = sent;
	}

	public static void Init(Activity activity, WebNetEvent e) {
		curActivity = activity;
		event = e;
		calls.add("Init");
	}

	public static void Destroy() {
		event = null;
		calls.add("Destroy");
	}

	public static void SetCurActivity(Activity activity) {
		curActivity = activity;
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
		boolean sent = nextBillingSent;
		nextBillingSent = false;
		if (event != null) {
			event.SendSMSCB(sent ? RESULT_SENT : RESULT_FAILED, eventCBData);
		}
	}
}
