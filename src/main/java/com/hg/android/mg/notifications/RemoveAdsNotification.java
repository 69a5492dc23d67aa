/*
 * Shows a dialog offering to remove ads, either by purchase or through a sponsorpay option, and
 * reschedules itself from the "removeads" configuration feature. setup sets nextNotificationDate
 * to now plus a fixed "timeout" and sets remaining from "count", with no step-up on postponement.
 * display builds the dialog once on the UI thread, choosing button visibility and texts from
 * configuration, then reruns setup, persists state through writeConfig and shows the dialog.
 * onClick logs the choice to one analytics service and calls a handler that reschedules, persists
 * and notifies the optional PopupListener. None of the handlers closes the notification.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RemoveAdsNotification extends Notification implements
		View.OnClickListener {

	protected static final String FEATURE_NAME = "removeads";

	/**
	 * When this key is in the feature, the dialog switches to the free/paid wording, and together
	 * with the global "sponsorpay" feature it also shows the sponsorpay button.
	 */
	protected static final String FEATURE_ATTR_BTN_SPONSORPAY = "sponsorpay";
	
	private Dialog dialog;
	private PopupListener listener;

	// clicks are ignored until this time to avoid accidental taps
	private long locked;

	/**
	 * Without the feature the notification is marked closed. If neither "timeout" nor "count" is
	 * present, whatever super.setup left is kept.
	 */
	public void setup() {
		NSDictionary configuration = Configuration.getFeature(FEATURE_NAME);
		if (configuration == null) {
			closed = true;
			return;
		}
		super.setup();

		if (configuration.objectForKey("timeout") == null
				&& configuration.objectForKey("count") == null)
			return;

		// Cleared first, so an absent key leaves that limit unset.
		nextNotificationDate = null;
		remaining = null;

		// store next time
		if (configuration.objectForKey("timeout") != null) {
			// The offset from now is the same on every call; for example, a timeout of 3,600,000
			// schedules the next showing one hour after each setup.
			int timeOffset = configuration.getIntValue("timeout");
			nextNotificationDate = new Date(Calendar.getInstance().getTime()
					.getTime()
					+ timeOffset);
		}

		// store next count
		if (configuration.objectForKey("count") != null)
			remaining = configuration.getIntValue("count");
	}

	public void display(final Activity context) {

		// Dialog creation and showing run on the activity's UI thread, as Android requires.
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
					dialog.setContentView(R.layout.dlg_remove_ads);
					dialog.setTitle(R.string.T_INNAPP_REMOVE_ADS);
					dialog.getWindow()
							.setFeatureDrawableResource(
									Window.FEATURE_LEFT_ICON,
									android.R.drawable.ic_dialog_info);

					Button bt_now = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_buy);
					Button bt_later = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_later);
					Button bt_sponsorpay = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_sponsorpay);

					// set listeners
					if (bt_now != null)
						bt_now.setOnClickListener(RemoveAdsNotification.this);
					if (bt_later != null)
						bt_later.setOnClickListener(RemoveAdsNotification.this);
					if (bt_sponsorpay != null)
						bt_sponsorpay.setOnClickListener(RemoveAdsNotification.this);

					// The buy button appears only when the "inapp.purchase" feature exists.
					if (Configuration.getFeature("inapp.purchase") != null) {
						bt_now.setVisibility(View.VISIBLE);
					}
					else {
						bt_now.setVisibility(View.GONE);
					}
					
					// The sponsorpay button needs both the feature attribute and the global
					// "sponsorpay" feature; the attribute alone only changes the texts below.
					if (feature.hasKey(FEATURE_ATTR_BTN_SPONSORPAY) && 
							Configuration.getFeature("sponsorpay") != null) {
						bt_sponsorpay.setVisibility(View.VISIBLE);
					}
					else {
						bt_sponsorpay.setVisibility(View.GONE);
					}
					
					// With the attribute, the description and all three buttons get question-style
					// texts, even when the sponsorpay button stays hidden.
					if (feature.hasKey(FEATURE_ATTR_BTN_SPONSORPAY)) {
						TextView tv_text = (TextView) dialog
						.findViewById(R.id.dlc_remove_ads_description);
						tv_text.setText(R.string.T_REMOVE_ADS_QUESTION);
						bt_now.setText(R.string.T_REMOVE_ADS_YES_PAY);
						bt_sponsorpay.setText(R.string.T_REMOVE_ADS_YES_FREE);
						bt_later.setText(R.string.T_REMOVE_ADS_NO);
					}
				}

				
				// Rescheduling and persisting on each showing moves the next date forward even if
				// no button is tapped.
				setup();
				writeConfig(MoreGames.getSharedPreferences());

				// Clicks in the next 1000 ms are ignored; one at shown time + 400 ms does nothing.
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

		// act and track analytics
		int id = v.getId();
		// Google Analytics wins over Flurry, and the Google event value is always 0 here. Every
		// click that passes the lock ends with the dialog dismissed.
		if (id == R.id.dlc_remove_ads_buy) {

			// log to analytics
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView(
						"moregames/removeads/accept");
				GoogleAnalyticsTracker.getInstance().trackEvent(
						"CAT_MOREGAMES",
						"ACTION_REMOVEADS_POPUP",
						"accept", 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String action = "accept";
				String text = "REMOVE ADS";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			acceptDialog();
		}
		else if (id == R.id.dlc_remove_ads_later) {

			// log to analytics
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView(
						"moregames/removeads/later");
				GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES",
						"ACTION_REMOVEADS_POPUP", "later", 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String action = "later";
				String text = "REMOVE ADS";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			postponeDialog();
		} 
		else if (id == R.id.dlc_remove_ads_sponsorpay) {

			// log to analytics
			String action = "sponsorpay";
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker.getInstance().trackPageView(
						"moregames/removeads/sponsorpay");
				GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES",
						"ACTION_REMOVEADS_POPUP", action, 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String,String> map = new HashMap<String,String>();
				String text = "REMOVE ADS";
				map.put(text, action);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", map);
			}
			sponsorpayDialog();
		} 

		// cleanup
		dialog.dismiss();
	}

	// ==========================================================================
	// Handlers
	// ==========================================================================

	private void acceptDialog() {
		// Only notifies the listener, before the state update. A missing feature returns before
		// setup and writeConfig run.
		try {
			NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
			if (feature == null)
				return;

			Uri uri = null;

			// fire event
			if (listener != null)
				listener.onAccept();

			Log.i("HG.MoreGames", "open remove ads: " + uri);
		} catch (ActivityNotFoundException e) {
			Log.e("HG.MoreGames", "Cannot launch market to remove ads.", e);
		}

		// update notification settings
		setup();
		writeConfig(MoreGames.getSharedPreferences());
	}

	/**
	 * Receives the accept, postpone and reject callbacks; the reject callback is used for the
	 * sponsorpay choice.
	 */
	public void setOnPopupListener(PopupListener listener) {
		this.listener = listener;
	}

	/**
	 * Reschedules without any counter, so every postponement uses the same configured timeout.
	 */
	private void postponeDialog() {
		// update notification settings
		setup();
		writeConfig(MoreGames.getSharedPreferences());
		// fire event
		if (listener != null)
			listener.onPostpone();
	}

	/**
	 * The sponsorpay choice reschedules and persists, then reports to the listener through
	 * onReject.
	 */
	private void sponsorpayDialog() {
		// update notification settings
		setup();
		writeConfig(MoreGames.getSharedPreferences());
		// fire event
		if (listener != null)
			listener.onReject();
	}
}
