/* Stand-in for the Flurry analytics SDK's FlurryAgent (outside code that can't be had here): sends
 * nothing, keeps the sessions, events and errors it is given in lists a test can read. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** Api keys of started sessions, in order */
	public static final List<String> sessions = new ArrayList<String>();
	/** Sessions started and not yet ended */
	public static int openSessions;
	/** Logged event names, in order; eventParams holds each one's parameters (empty when none) */
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> eventParams = new ArrayList<Map<String, String>>();
	/** Reported errors as "id: message" */
	public static final List<String> errors = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessions.add(apiKey);
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0)
			openSessions--;
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		events.add(eventId);
		eventParams.add(parameters == null ? new HashMap<String, String>() : new HashMap<String, String>(parameters));
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		errors.add(errorId + ": " + message);
	}

	/** Forgets everything kept so far */
	public static synchronized void clear() {
		sessions.clear();
		openSessions = 0;
		events.clear();
		eventParams.clear();
		errors.clear();
	}
}
