/*
 * Shows a popup asking the user to like a web page, and uses the "facebooklike.popup" feature
 * settings to decide when it may appear again. display builds the dialog once on the UI thread,
 * then reschedules through setup and saves the state before showing it. onClick sends each button
 * to accept, postpone or reject, reports the choice to one analytics service and dismisses the
 * dialog. Accepting or rejecting closes the notification for good. Postponing raises
 * postponeCounter, so setup picks the longer follow-up delay.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

public class LikeOnFacebookNotification extends Notification implements View.OnClickListener {

  /**
   * Default delays in milliseconds: 2,400,000 (40 minutes) before the first repeat, and
   * 604,800,000 (7 days) once the popup has been postponed at least once.
   */
  private static final int DEFAULT_TIMEOUT_0 = 40 * 60 * 1000;
  private static final int DEFAULT_TIMEOUT_1 = 7 * 24 * 60 * 60 * 1000;

  protected static final String FEATURE_NAME = "facebooklike.popup";

  private Dialog dialog;

  private PopupListener listener;

  /**
   * Time in milliseconds before which clicks are ignored. Each display sets it to now plus
   * LOCK_TIME.
   */
  private long locked;

  /**
   * Without the feature the notification is closed and no limits change. Otherwise the base
   * defaults (3 days, 5 starts) stay unless the feature has a "timeout" or "count" key. In that
   * case both limits are cleared and only the configured ones are set.
   */
  public void setup() {
    NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
    if (feature == null) {
      close();
    } else {
      super.setup();
      if (feature.objectForKey(FEATURE_ATTR_TIMEOUT) != null || feature.objectForKey(FEATURE_ATTR_COUNTER) != null) {
        nextNotificationDate = null;
        remaining = null;
        if (feature.objectForKey(FEATURE_ATTR_TIMEOUT) != null) {
          nextNotificationDate = new Date(Calendar.getInstance().getTime().getTime() + feature.getIntValue(FEATURE_ATTR_TIMEOUT));
        }
        // Delay choice, traced: with postponeCounter null, i is 0 and the delay is "timeout" if
        // set, else 40 minutes, and "timeout0" overrides it. With postponeCounter 3 the delay
        // becomes 7 days, i is clamped to 1 and "timeout1" overrides. This result replaces the
        // date computed just above.
        if (feature.objectForKey(FEATURE_ATTR_TIMEOUT) != null || feature.objectForKey(FEATURE_ATTR_TIMEOUT + "0") != null) {
          int timeOffset = DEFAULT_TIMEOUT_0;
          if (feature.objectForKey(FEATURE_ATTR_TIMEOUT) != null) {
            timeOffset = feature.getIntValue(FEATURE_ATTR_TIMEOUT);
          }
          int i = postponeCounter == null ? 0 : postponeCounter.intValue();
          if (i >= 1) {
            timeOffset = DEFAULT_TIMEOUT_1;
          }
          i = Math.min(i, 1);
          if (feature.objectForKey(FEATURE_ATTR_TIMEOUT + i) != null) {
            timeOffset = feature.getIntValue(FEATURE_ATTR_TIMEOUT + i);
          }
          nextNotificationDate = new Date(Calendar.getInstance().getTime().getTime() + timeOffset);
        }
        // Number of further starts that must pass, counted down by updateCounters.
        if (feature.objectForKey(FEATURE_ATTR_COUNTER) != null) {
          remaining = Integer.valueOf(feature.getIntValue(FEATURE_ATTR_COUNTER));
        }
      }
    }
  }

  /**
   * The dialog must be created and shown on the UI thread, so all the work runs inside
   * runOnUiThread.
   */
  public void display(final Activity context) {
    context.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // The dialog is built and wired only on the first display and reused afterwards, so the
        // page view is tracked once per instance.
        if (dialog == null) {
          if (Configuration.getFeature("google.analytics") != null) {
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/likeonfacebook");
          }
          NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
          dialog = new Dialog(context);
          dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
          dialog.setContentView(R.layout.dlg_likeonfacebook);
          dialog.setTitle(R.string.T_FB_LIKE_HEADER);
          dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);

          Button bt_now = (Button) dialog.findViewById(R.id.bt_likeonfb_buynow);
          Button bt_later = (Button) dialog.findViewById(R.id.bt_likeonfb_asklater);
          Button bt_never = (Button) dialog.findViewById(R.id.bt_likeonfb_asknever);

          if (bt_now != null) {
            bt_now.setOnClickListener(LikeOnFacebookNotification.this);
          }
          if (bt_later != null) {
            bt_later.setOnClickListener(LikeOnFacebookNotification.this);
          }
          if (bt_never != null) {
            bt_never.setOnClickListener(LikeOnFacebookNotification.this);
          }
          if (feature.hasKey(FEATURE_ATTR_BTN_NEVER)) {
            bt_never.setVisibility(View.GONE);
          }
        }
        // Each showing restarts the wait from now and persists it, so the popup cannot qualify
        // again until the new limits run out.
        setup();
        writeConfig(MoreGames.getSharedPreferences());
        // onClick ignores clicks during the first LOCK_TIME (1000 ms) after showing.
        locked = Calendar.getInstance().getTimeInMillis() + LOCK_TIME;
        dialog.show();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Clicks before locked have no effect and leave the dialog open.
    if (locked <= Calendar.getInstance().getTimeInMillis()) {
      if (dialog != null && v != null) {
        // Reported as the event value: the postpone count, or -1 if the popup was never postponed.
        int acceptCount = postponeCounter == null ? -1 : postponeCounter;
        String response = null;
        int viewID = v.getId();
        if (viewID == R.id.bt_likeonfb_buynow) {
          response = "accept";
          acceptDialog();
        } else if (viewID == R.id.bt_likeonfb_asklater) {
          response = "later";
          postponeDialog();
        } else if (viewID == R.id.bt_likeonfb_asknever) {
          response = "never";
          rejectDialog();
        }
        // Google Analytics is used when both features are configured. Flurry is used only when
        // Google Analytics is not.
        if (response != null) {
          if (Configuration.getFeature("google.analytics") != null) {
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/likeonfacebook/" + response);
            GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_LIKEONFACEBOOK_POPUP", response, acceptCount);
          } else if (Configuration.getFeature("flurry.analytics") != null) {
            HashMap<String, String> popupResponse = new HashMap<String, String>();
            popupResponse.put("LIKE_ON_FACEBOOK", response);
            FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", popupResponse);
          }
        }
        // Any click past the lock dismisses the dialog, even one from a view that matches no
        // button.
        dialog.dismiss();
      }
    }
  }

  public void setPopupListener(PopupListener l) {
    listener = l;
  }

  /**
   * Opens the feature's "url" value, or a fixed page when that key is absent. The listener is told
   * before the browser starts, so it hears of the accept even when no activity can open the link.
   * That failure is only logged.
   */
  private void acceptDialog() {
    try {

      NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
      // Returning here skips the close and writeConfig calls below, so the notification stays
      // open.
      if (feature == null) {
        return;
      }
      Uri uri = null;
      if (feature.hasKey(FEATURE_ATTR_URL)) {
        uri = Uri.parse(feature.getStringValue(FEATURE_ATTR_URL));
      }
      if (uri == null) {
        uri = Uri.parse("http://www.facebook.com/examplestudio");
      }

      if (listener != null) {
        listener.onAccept();
      }

      dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

      Log.i("HG.MoreGames", "open examplestudio facebook page: " + uri);
    } catch (ActivityNotFoundException e) {
      Log.e("HG.MoreGames", "Cannot launch examplestudio facebook page.", e);
    }
    // Closing and then saving stores STATE_CLOSED with no limits, so init keeps the notification
    // closed on later starts.
    close();
    writeConfig(MoreGames.getSharedPreferences());
  }

  /**
   * The counter is raised before setup runs, so from the first postpone on setup uses the 7-day or
   * "timeout1" delay.
   */
  private void postponeDialog() {
    if (postponeCounter == null) {
      postponeCounter = Integer.valueOf(1);
    } else {
      postponeCounter++;
    }
    setup();
    writeConfig(MoreGames.getSharedPreferences());
    if (listener != null) {
      listener.onPostpone();
    }

  }

  private void rejectDialog() {
    close();
    writeConfig(MoreGames.getSharedPreferences());
    if (listener != null) {
      listener.onReject();
    }
  }

}
