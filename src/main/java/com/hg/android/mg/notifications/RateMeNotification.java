/*
 * Shows a rate-the-app dialog and schedules when it should appear again, using the "rateme"
 * configuration feature and inherited notification state. setup turns the configured timeout and
 * count into nextNotificationDate and remaining, and picks a longer delay the more often the user
 * has postponed. display builds the dialog once on the UI thread, reruns setup, persists state and
 * shows the dialog. onClick then routes to an accept, postpone or reject handler; each updates
 * state, persists it through writeConfig and notifies the optional PopupListener. Clicks in the
 * first second after showing are ignored.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Dialog asking the user to rate the application. Each postponement moves
 * the next display further into the future.
 */
public class RateMeNotification extends Notification implements View.OnClickListener {

	protected static final String FEATURE_NAME = "rateme";

	/**
	 * Delay before the first showing is 15 minutes (900,000 ms), used when neither "timeout" nor a
	 * "timeout0" override is configured.
	 */
	private static final int DEFAULT_TIMEOUT_0 = 1000 * 60 * 15;
	/**
	 * After one postponement the default delay is one day, 86,400,000 ms.
	 */
	private static final int DEFAULT_TIMEOUT_1 = 1000 * 60 * 60 * 24;
	/**
	 * After two postponements the default is three days, 259,200,000 ms, which still fits in an
	 * int.
	 */
	private static final int DEFAULT_TIMEOUT_2 = 1000 * 60 * 60 * 24 * 3;
	/**
	 * Thirty days is 2,592,000,000 ms, above Integer.MAX_VALUE (2,147,483,647), so the 1000L
	 * literal makes the product a long and keeps it from overflowing.
	 */
	private static final long DEFAULT_TIMEOUT_3 = 1000L * 60 * 60 * 24 * 30;

	/**
	 * Built on the first display and reused afterwards, so later displays skip the view setup.
	 */
	private Dialog dialog;
	private PopupListener listener;

	// clicks are ignored until this time to avoid accidental taps
	private long locked;

	/**
	 * Recomputes the next show date and remaining count from configuration. Without the feature
	 * the notification is marked closed and nothing else changes. If neither "timeout" nor "count"
	 * is present, whatever super.setup left is kept.
	 */
	public void setup() {
		NSDictionary configuration = Configuration
				.getFeature(FEATURE_NAME);
		if (configuration == null) {
			closed = true;
			return;
		}
		super.setup();

		if (configuration.objectForKey("timeout") == null
				&& configuration.objectForKey("count") == null)
			return;

		// Both values are cleared first, so a key missing from configuration leaves its limit
		// unset rather than stale.
		nextNotificationDate = null;
		remaining = null;

		// store next time
		if (configuration.objectForKey("timeout") != null
				|| configuration.objectForKey("timeout0") != null) {
			long timeOffset = DEFAULT_TIMEOUT_0;
			if (configuration.objectForKey("timeout") != null)
				timeOffset = configuration.getIntValue("timeout");

			// Any counter above three shares step 3; for example, a counter of 5 gives step 3 and
			// the 30-day default.
			int step = (postponeCounter == null) ? 0 : postponeCounter;
			step = step > 3 ? 3 : step;

			// Step 0 keeps the "timeout" value or the 15-minute default, while steps 1 to 3
			// replace it with their fixed defaults.
			switch (step) {
			case 1:
				timeOffset = DEFAULT_TIMEOUT_1;
				break;
			case 2:
				timeOffset = DEFAULT_TIMEOUT_2;
				break;
			case 3:
				timeOffset = DEFAULT_TIMEOUT_3;
				break;
			}

			// A per-step key such as "timeout2" overrides the default for that step, and
			// "timeout0" does the same for step 0.
			if (configuration.objectForKey("timeout" + step) != null)
				timeOffset = configuration.getIntValue("timeout" + step);

			Log.w("HG.MoreGames", "RateMeNotification#setup: using postpone step " + step
					+ " counter is " + postponeCounter + " => " + timeOffset);
			// The next show time is now plus the offset; for example, step 1 without overrides
			// gives now + 86,400,000 ms.
			nextNotificationDate = new Date(Calendar.getInstance().getTime()
					.getTime()
					+ timeOffset);
		}

		// store next count
		if (configuration.objectForKey("count") != null)
			remaining = configuration.getIntValue("count");
	}

	/**
	 * The work runs on the activity's UI thread, as Android requires for creating and showing
	 * dialogs.
	 */
	public void display(final Activity context) {

		context.runOnUiThread(new Runnable() {

			public void run() {

				if (dialog == null) {

					if (Configuration.getFeature("google.analytics") != null) {
						GoogleAnalyticsTracker.getInstance()
								.trackPageView("moregames/rateme");
					}

					NSDictionary feature = Configuration
							.getFeature(FEATURE_NAME);

					// create dialogue and setup views
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
					dialog.setContentView(R.layout.dlg_rateme);
					dialog.setTitle(R.string.T_RATING_HEADER);
					dialog.getWindow()
							.setFeatureDrawableResource(
									Window.FEATURE_LEFT_ICON,
									android.R.drawable.ic_dialog_info);

					Button bt_ratenow = (Button) dialog
							.findViewById(R.id.bt_rateme_ratenow);
					Button bt_ratelater = (Button) dialog
							.findViewById(R.id.bt_rateme_ratelater);
					Button bt_ratenever = (Button) dialog
							.findViewById(R.id.bt_rateme_ratenever);

					// set listeners
					if (bt_ratenow != null)
						bt_ratenow.setOnClickListener(RateMeNotification.this);
					if (bt_ratelater != null)
						bt_ratelater.setOnClickListener(RateMeNotification.this);

					if (bt_ratenever != null)
						bt_ratenever
								.setOnClickListener(RateMeNotification.this);
					// The presence of the "buttonnever.hide" key hides the never button, whatever
					// the key's value.
					if (feature.hasKey("buttonnever.hide")) {
						bt_ratenever.setVisibility(View.GONE);
					}

				}

				// Each showing reschedules the next one and persists state before the dialog
				// appears, so the schedule advances even if no button is tapped.
				setup();
				writeConfig(MoreGames.getSharedPreferences());

				// Starts the one-second click lock: if the dialog is shown at t, a click at t+500
				// ms is ignored and one at t+1000 ms is handled.
				locked = Calendar.getInstance().getTimeInMillis() + 1000;
				dialog.show();
			}

		});

	}

	// ==========================================================================
	// ClickListener
	// ==========================================================================
	public void onClick(View v) {
		// we lock out the user after a shown dialog to avoid accidential
		// clicks
		if (locked > Calendar.getInstance().getTimeInMillis() || dialog == null
				|| v == null)
			return;

		// get step count for analytics
		int step = (postponeCounter == null) ? -1 : postponeCounter;

		// act and track analytics
		int id = v.getId();
		// Google Analytics takes precedence, and Flurry is logged only when the Google feature is
		// absent. The event value is the postpone counter, or -1 if it was never set. Every click
		// that passes the lock ends with the dialog dismissed, even on an unrecognised view.
		if (id == R.id.bt_rateme_ratenow) {

			// log to analytics
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView(
						"moregames/rateme/accept");
				GoogleAnalyticsTracker.getInstance()
						.trackEvent("CAT_MOREGAMES", "ACTION_RATEME", "accept",
								step);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String action = "accept";
				String text = "RATE ME";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			acceptDialog();
		}
		else if (id == R.id.bt_rateme_ratelater) {

			// log to analytics
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView(
						"moregames/rateme/later");
				GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES",
						"ACTION_RATEME", "later", step);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String action = "later";
				String text = "RATE ME";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			postponeDialog();
			
		} else if (id == R.id.bt_rateme_ratenever) {

			// log to analytics
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView("moregames/rateme/never");
				GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES",
						"ACTION_RATEME", "never", step);

			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String action = "never";
				String text = "RATE ME";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			
			rejectDialog();
		}

		// cleanup
		dialog.dismiss();
	}

	/**
	 * Receives the accept, postpone and reject callbacks; it may stay null.
	 */
	public void setPopupListener(PopupListener listener) {
		this.listener = listener;
	}

	// ==========================================================================
	// Handlers
	// ==========================================================================

	private void acceptDialog() {
		try {
			NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
			if (feature == null)
				return;

			// use the custom or default rate url
			Uri uri = null;
			if (feature.hasKey("url"))
				uri = Uri.parse(feature.getStringValue("url"));

			if (uri == null) {
				ApplicationInfo app = dialog.getContext()
						.getApplicationInfo();
				uri = Uri.parse("market://details?id=" + app.packageName);
			}

			// fire event
			if (listener != null)
				listener.onAccept();
			
			// redirect user
			dialog.getContext().startActivity( 
					new Intent(Intent.ACTION_VIEW, uri));

			Log.i("HG.MoreGames", "open rate-url: " + uri);
		} catch (ActivityNotFoundException e) {
			Log.e("HG.MoreGames", "Cannot launch market to rate the application.",
					e);
		}

		// kill this notification forever
		close();
		writeConfig(MoreGames.getSharedPreferences());
	}

	/**
	 * Each postponement raises the counter, so the following setup picks the next, longer delay
	 * step.
	 */
	private void postponeDialog() {
		// increase postpone counter
		if (postponeCounter == null) {
			postponeCounter = 1;
		} else {
			postponeCounter++;
		}

		// update notification settings
		setup();
		// setup must run after the increment so that the new counter selects the delay that
		// writeConfig then stores.
		writeConfig(MoreGames.getSharedPreferences());

		// fire event
		if (listener != null)
			listener.onPostpone();
	}

	/**
	 * Closes the notification for good and persists that before notifying the listener.
	 */
	private void rejectDialog() {
		// kill this notification forever
		close();
		writeConfig(MoreGames.getSharedPreferences());

		// fire event
		if (listener != null)
			listener.onReject();
	}

}
