/*
 * Shows a popup that points the user at a store listing. The "moregames.popup" feature settings
 * decide when it may reappear. display builds the dialog lazily on the UI thread, reschedules and
 * saves before showing it. onClick logs the chosen button to one analytics service, then calls
 * acceptDialog, postponeDialog or rejectDialog and dismisses the dialog. Accepting does not close
 * the notification: it raises postponeCounter and reschedules, so later showings use the longer
 * follow-up delay. Only reject closes it for good.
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

public class MoreGamesNotification  extends Notification  implements View.OnClickListener {

  /**
   * Default delays in milliseconds: 2,400,000 (40 minutes) while postponeCounter is unset or 0,
   * and 604,800,000 (7 days) once it is at least 1. The 7-day value still fits in an int.
   */
  private static final int DEFAULT_TIMEOUT_0 = 40*60*1000;
  private static final int DEFAULT_TIMEOUT_1 = 7*24*60*60*1000;

  protected static final String FEATURE_NAME = "moregames.popup";
  
  private Dialog dialog;
  private PopupListener listener;


  /**
   * Earliest time in milliseconds at which a click is acted on.
   */
  private long locked;
  
  /**
   * A missing feature closes the notification. If the feature has a "timeout" or "count" key, the
   * base defaults are dropped and only the configured limits are set. With neither key, the base
   * 3-day and 5-start defaults remain.
   */
  public void setup() {
    NSDictionary  feature = Configuration.getFeature(FEATURE_NAME);
    if (feature == null){
      close();
    }
    else {
      super.setup();
      if (feature.objectForKey(FEATURE_ATTR_TIMEOUT)!=null || feature.objectForKey(FEATURE_ATTR_COUNTER)!=null){
        nextNotificationDate = null;
        remaining       = null;
        if (feature.objectForKey(FEATURE_ATTR_TIMEOUT)!=null) {
          nextNotificationDate  = new Date(Calendar.getInstance().getTime().getTime()+ feature.getIntValue(FEATURE_ATTR_TIMEOUT));
        }
        // Example: postponeCounter null gives i 0 and a delay of "timeout" or 40 minutes, which
        // "timeout0" overrides. postponeCounter 2 gives 7 days, i is clamped to 1 and "timeout1"
        // overrides. Keys beyond "timeout1" are never read.
        if (feature.objectForKey(FEATURE_ATTR_TIMEOUT)!=null || feature.objectForKey(FEATURE_ATTR_TIMEOUT+"0")!=null) {
          int timeOffset = DEFAULT_TIMEOUT_0;
          if (feature.objectForKey(FEATURE_ATTR_TIMEOUT)!=null) {
            timeOffset = feature.getIntValue(FEATURE_ATTR_TIMEOUT);
          }
          // In this class postponeCounter is raised only by acceptDialog, so this value counts
          // accepted showings.
          int i = postponeCounter==null?0:postponeCounter;  
          if (i >= 1) {
            timeOffset = DEFAULT_TIMEOUT_1;
          }
          i = Math.min(i,1);
          if (feature.objectForKey(FEATURE_ATTR_TIMEOUT+i)!=null) {
            timeOffset = feature.getIntValue(FEATURE_ATTR_TIMEOUT+i);
          }
          
          nextNotificationDate  = new Date(Calendar.getInstance().getTime().getTime()+ timeOffset);
        }
        // Starts that must still pass before the popup qualifies again. updateCounters decrements
        // it.
        if (feature.objectForKey(FEATURE_ATTR_COUNTER)!=null) {
          remaining         = feature.getIntValue(FEATURE_ATTR_COUNTER);
        }
      }
    }
  }

  /**
   * Runs on the UI thread because the dialog must be created and shown there.
   */
  public void display(final Activity context) {
    context.runOnUiThread(new Runnable() {
      
      
      public void run() {
        // The first display builds and wires the dialog and later ones reuse it, so the page view
        // is tracked once per instance.
        if (dialog == null){
          if (Configuration.getFeature("google.analytics")!=null){
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup");
          }
          NSDictionary  feature = Configuration.getFeature(FEATURE_NAME);
          dialog = new Dialog(context);
          dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
          
          dialog.setContentView(R.layout.dlg_moregames);
          dialog.setTitle(R.string.T_MORE_GAMES);
          dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);
          
          Button bt_now   = (Button) dialog.findViewById(R.id.bt_mg_buynow);
          Button bt_later = (Button) dialog.findViewById(R.id.bt_mg_asklater);
          Button bt_never = (Button) dialog.findViewById(R.id.bt_mg_asknever);

          if (bt_now != null){
            bt_now.setOnClickListener(MoreGamesNotification.this);
          }
          if (bt_later != null){
            bt_later.setOnClickListener(MoreGamesNotification.this);
          }
          if (bt_never != null){
            bt_never.setOnClickListener(MoreGamesNotification.this);
          }
          // The "buttonnever.hide" key hides the reject button, leaving only accept and later.
          if (feature.hasKey(FEATURE_ATTR_BTN_NEVER)) {
            bt_never.setVisibility(View.GONE);
          }
        }
        // Every showing restarts the wait from now and saves it before the dialog appears.
        setup();
        writeConfig(MoreGames.getSharedPreferences());
        // Clicks are ignored for the first 1000 ms after showing.
        locked = Calendar.getInstance().getTimeInMillis() + LOCK_TIME;
        dialog.show();
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (locked <= Calendar.getInstance().getTimeInMillis()){
      if (dialog != null && v != null) {
        // Sent as the event value: the number of accepts so far, or -1 if there are none.
        int acceptCount = postponeCounter==null?-1:postponeCounter;
        int viewID = v.getId(); 
        // Each branch logs before it acts. Google Analytics takes precedence over Flurry when both
        // are configured. The reject button is logged as "reject" to Google Analytics but as
        // "never" to Flurry.
        if (viewID == R.id.bt_mg_buynow){
          if (Configuration.getFeature("google.analytics")!=null){
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/accept");
            GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "accept", acceptCount);
          } else if (Configuration.getFeature("flurry.analytics") != null) {
            HashMap<String, String> popupResponse = new HashMap<String, String>();
            popupResponse.put("MOREGAMES", "accept");
            FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", popupResponse);
          }
          acceptDialog();
        }
        else if (viewID == R.id.bt_mg_asklater){
          if (Configuration.getFeature("google.analytics")!=null){
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/later");
            GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "later", acceptCount);
          } else if (Configuration.getFeature("flurry.analytics") != null) {
            HashMap<String, String> popupResponse = new HashMap<String, String>();
            popupResponse.put("MOREGAMES", "later");
            FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", popupResponse);
          }
          postponeDialog();
        }
        else if (viewID == R.id.bt_mg_asknever){
          if (Configuration.getFeature("google.analytics")!=null){
            GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/never");
            GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "reject", acceptCount);
          } else if (Configuration.getFeature("flurry.analytics") != null) {
            HashMap<String, String> popupResponse = new HashMap<String, String>();
            popupResponse.put("MOREGAMES", "never");
            FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", popupResponse);
          }
          rejectDialog();
        }

        // Runs for any click past the lock, even one that matches none of the buttons.
        dialog.dismiss();
      }
    }
  }

  public void setPopupListener(PopupListener l){
    listener = l;
  }

  /**
   * Opens the feature's "url" value, or a fixed store URL whose utm_source carries
   * MoreGames.sPackageName. The listener gets onAccept before the launch, so it is called even
   * when no activity handles the link. That failure is only logged.
   */
  private void acceptDialog(){
    try {

      NSDictionary feature = Configuration.getFeature(FEATURE_NAME);
      // Returning here skips the counter increment and the save below.
      if (feature == null){
        return;
      }
      Uri uri = null;
      if (feature.hasKey(FEATURE_ATTR_URL)) {
        uri  = Uri.parse(feature.getStringValue(FEATURE_ATTR_URL));
      }
      if (uri == null) {
        uri  = Uri.parse("https://market.android.com/developer?pub=ExampleStudio&utm_source="
            + MoreGames.sPackageName  + "&utm_medium=popup&utm_campaign=moregames");
      }
      
      if (listener!=null){
        listener.onAccept();
      }
      
      dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

      Log.i("HG.MoreGames", "open campainglink: " + uri);
    }
    catch (ActivityNotFoundException e){
      Log.e("HG.MoreGames", "Cannot launch market to get more games.", e);
    }
    
    // Counts the accept and reschedules with the follow-up delay, keeping the notification open.
    if (postponeCounter == null){
      postponeCounter = Integer.valueOf(1);
    }
    else {
      postponeCounter++;
    }
    setup();
    writeConfig(MoreGames.getSharedPreferences());
  }

  /**
   * Only reschedules from now with the current counter and leaves postponeCounter unchanged.
   */
  private void postponeDialog() {
    setup();
    writeConfig(MoreGames.getSharedPreferences());
    if (listener!=null){
      listener.onPostpone();
    }

  }
  
  /**
   * Stores STATE_CLOSED and drops all limits, so init keeps the notification closed on later
   * starts.
   */
  private void rejectDialog() {
    close();
    writeConfig(MoreGames.getSharedPreferences());
    if (listener!=null){
      listener.onReject();
    }
  }

}
