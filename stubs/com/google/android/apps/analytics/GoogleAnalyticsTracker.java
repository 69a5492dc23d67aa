/* Stand-in for Google Analytics for Android's GoogleAnalyticsTracker (outside code that can't be
 * had here): sends nothing, keeps the session, page views and events it is given in lists a test
 * can read. */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	/** Account ids of started sessions, in order */
	public final List<String> sessions = new ArrayList<String>();
	/** True between startNewSession and stopSession */
	public boolean sessionActive;
	public final List<String> pageViews = new ArrayList<String>();
	/** Tracked events as "category/action/label/value" */
	public final List<String> events = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		sessions.add(accountId);
		sessionActive = true;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		startNewSession(accountId, context);
	}

	public synchronized void trackPageView(String pageUrl) {
		pageViews.add(pageUrl);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized void stopSession() {
		sessionActive = false;
	}

	/** Forgets everything kept so far */
	public synchronized void clear() {
		sessions.clear();
		sessionActive = false;
		pageViews.clear();
		events.clear();
	}
}
