/* Stand-in for the old Facebook Android SDK's Facebook (outside code that can't be had here): no
 * network, no login screen, no dialogs shown. Without a session a test opened
 * (com.facebook.Session.openForTest) the token is never valid, authorize cancels and dialogs
 * cancel; with it, authorize takes the session's token and dialogs complete at once, as if the
 * user had confirmed. What they send is kept in the session's sent list. */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

import java.io.IOException;

public class Facebook {

	/** activityCode for authorize that asks for the login dialog */
	public static final int FORCE_DIALOG_AUTH = -1;

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** Valid while a test's session is open and the token has not expired (0: never expires) */
	public boolean isSessionValid() {
		// The SDK checks only the token and its expiry. Also requiring an open test session is
		// this stub's own rule.
		return Session.getActiveSession() != null && mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/** Logs in with the test's session, 60 days valid; cancels when there is none. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		Session s = Session.getActiveSession();
		if (s == null) {
			listener.onCancel();
			return;
		}
		s.record("authorize " + mAppId);
		mAccessToken = s.getAccessToken();
		mAccessExpires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
		listener.onComplete(new Bundle());
	}

	/**
	 * Completes at once with the test's session: "apprequests" answers "request" and the "to"
	 * receiver as "to[0]", "feed" answers "post_id".
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Session s = Session.getActiveSession();
		if (s == null) {
			listener.onCancel();
			return;
		}
		s.record("dialog " + action + " " + parameters);
		Bundle values = new Bundle();
		int n = s.sent.size();
		if ("apprequests".equals(action)) {
			values.putString("request", String.valueOf(n));
			if (parameters.getString("to") != null)
				values.putString("to[0]", parameters.getString("to"));
		} else if ("feed".equals(action)) {
			values.putString("post_id", s.getApplicationId() + "_" + n);
		}
		listener.onComplete(values);
	}

	/**
	 * Only "oauth/access_token" is answered (with a made-up app token), and only while a test's
	 * session is open; anything else fails as no network.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		Session s = Session.getActiveSession();
		if (s == null || !"oauth/access_token".equals(graphPath))
			throw new IOException("no network");
		s.record(httpMethod + " " + graphPath);
		return "access_token=" + s.getApplicationId() + "|test-app-token";
	}
}
