/* Stand-in for Google Analytics for Android's GoogleAnalyticsTracker (outside code that can't be
 * had here): sends nothing, keeps the page views and events it is given in lists a test can read. */
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	public final List<String> pageViews = new ArrayList<String>();
	/** Tracked events as "category/action/label/value" */
	public final List<String> events = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public synchronized void trackPageView(String pageUrl) {
		pageViews.add(pageUrl);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}
}
