/* Stand-in for the Facebook SDK's Session (outside code that can't be had here): no network, no
 * login. No session is open until a test calls openForTest; requests and dialogs then answer from
 * the user and friends that call gave (see Request), and what they send is kept in sent. */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session sActive;

	private final String mAppId;
	final JSONObject mMe;
	final JSONArray mFriends;
	/** App requests waiting for the user (apprequest FQL queries answer them); a test may add some */
	public final JSONArray appRequests = new JSONArray();
	/** What went out through this session, one line each, e.g. "POST 7/scores Bundle[{score=50}]" */
	public final List<String> sent = new ArrayList<String>();

	private Session(String appId, JSONObject me, JSONArray friends) {
		mAppId = appId;
		mMe = me;
		mFriends = friends;
	}

	/**
	 * Test call: opens the active session for the user me ("id", "first_name", "picture"...;
	 * "score" once one is posted) with the given friends ("uid", "first_name", "pic_square",
	 * optional "score" and "is_app_user").
	 */
	public static synchronized Session openForTest(String appId, JSONObject me, JSONArray friends) {
		sActive = new Session(appId, me, friends == null ? new JSONArray() : friends);
		return sActive;
	}

	/** @return the open session, null when none */
	public static synchronized Session getActiveSession() {
		return sActive;
	}

	public String getApplicationId() {
		return mAppId;
	}

	public String getAccessToken() {
		return "test-token-" + mAppId + "-" + mMe.optString("id");
	}

	public void closeAndClearTokenInformation() {
		synchronized (Session.class) {
			if (sActive == this)
				sActive = null;
		}
	}

	public synchronized void record(String line) {
		sent.add(line);
	}
}
