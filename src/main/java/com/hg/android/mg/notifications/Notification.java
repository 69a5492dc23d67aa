/*
 * Base class for popups gated by a date and by a count of remaining app starts. The state is saved
 * in SharedPreferences under keys made of the subclass's simple name plus a suffix, such as
 * "MoreGamesNotification.timeout". At launch, init loads or creates that state, and updateCounters
 * counts starts down. onRequestNotification reports when every set limit has run out. Subclasses
 * override setup to apply their feature settings and implement display.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.hg.android.mg.MoreGames;

import java.util.Calendar;
import java.util.Date;

public abstract class Notification {

  public static final String PREFERENCE_STATE       = ".state";
  public static final String PREFERENCE_TIMEOUT     = ".timeout";
  public static final String PREFERENCE_STARTUP_COUNT   = ".startupcount";
  public static final String PREFERENCE_POSTPONE_COUNT  = ".waitcount";
  
  protected static final String FEATURE_ATTR_TIMEOUT    = "timeout";
  protected static final String FEATURE_ATTR_COUNTER    = "count";
  protected static final String FEATURE_ATTR_BTN_NEVER  = "buttonnever.hide";
  protected static final String FEATURE_ATTR_URL        = "url";

  public final static int STATE_NEW     = 0;
  public final static int STATE_OPEN    = 1;
  public final static int STATE_CLOSED  = 2;
  
  /**
   * Marks a value that is not stored. readConfig turns it into null.
   */
  protected final static int NOT_DEFINED  = -1;
  /**
   * Milliseconds during which a newly shown popup ignores clicks.
   */
  protected final static long LOCK_TIME   = 1000;

  /**
   * A null limit counts as unset and never blocks a notification.
   */
  protected Date      nextNotificationDate = null;
  protected Integer   remaining = null;

  protected boolean   closed = false;
  /**
   * Saved along with the limits. Subclasses use it to choose between the first delay and the
   * follow-up delay.
   */
  protected Integer   postponeCounter = null;

  public boolean      isClosed() {
    return closed;
  }

  public void         close() {
    closed = true;
  }

  /**
   * Stops at 0, so repeated calls never make remaining negative. Each decrement is saved at once.
   */
  public void updateCounters() {
    if (remaining != null && remaining > 0) {
      remaining--;
      writeConfig(MoreGames.getSharedPreferences());      
      logState();
    }
  }

  public boolean checkCounters() {
    return !isClosed() && remaining != null && remaining <= 0;
  }

  public boolean checkCalendarTimeout() {
    return !isClosed() && nextNotificationDate != null && nextNotificationDate.before(Calendar.getInstance().getTime());
  }

  /*
   * true when every set limit (start counter, date) has run out
   */
  public boolean onRequestNotification() {
    // A null limit counts as run out, so with both limits null this is true whenever the
    // notification is open. Remaining 0 with a future date is still false.
    return !isClosed() && (remaining == null || checkCounters()) && (nextNotificationDate == null || checkCalendarTimeout());
  }

  public boolean onRequestForcedNotification() {
    return !isClosed();
  }

  /**
   * A missing state key counts as STATE_NEW.
   */
  public void init(SharedPreferences  preferences) {

    switch (preferences.getInt(getClass().getSimpleName() + PREFERENCE_STATE, STATE_NEW)) {
      // writeConfig stores STATE_OPEN here, so the next launch takes the readConfig path instead
      // of running setup again.
      case STATE_NEW    : 
          closed = false;
          setup();
          logState();
          writeConfig(preferences); 
          break;
      case STATE_OPEN   : 
          closed = false;
          readConfig(preferences);
          logState();
          break;
      // Closed notifications load no limits.
      case STATE_CLOSED : closed = true;break;
    }
  }

  /**
   * Defaults are 3 days from now and 5 starts. Calling it also reopens a closed notification.
   */
  public void setup(){
    long currentTime = Calendar.getInstance().getTime().getTime();
    nextNotificationDate = new Date(currentTime + DateUtils.DAY_IN_MILLIS * 3);
    remaining         = 5;
    closed            = false;
  }
  public void readConfig(SharedPreferences preferences){

    String PREF_STATE             = getClass().getSimpleName() + PREFERENCE_STATE;
    String PREF_TIMEOUT           = getClass().getSimpleName() + PREFERENCE_TIMEOUT;
    String PREF_STARTUP           = getClass().getSimpleName() + PREFERENCE_STARTUP_COUNT;
    String PREF_POSTPONE          = getClass().getSimpleName() + PREFERENCE_POSTPONE_COUNT;

    // A missing state here means open.
    closed            = preferences.getInt(PREF_STATE, STATE_OPEN) == STATE_CLOSED;

    long timeout = preferences.getLong(PREF_TIMEOUT, NOT_DEFINED);
    nextNotificationDate  = timeout == NOT_DEFINED? null : new Date (timeout);
    
    int count               = preferences.getInt(PREF_STARTUP, NOT_DEFINED);
    remaining               = count == NOT_DEFINED? null : count;
    
    int postpone            = preferences.getInt(PREF_POSTPONE, NOT_DEFINED);
    postponeCounter         = postpone == NOT_DEFINED? null : postpone ;

  }

  public void writeConfig(SharedPreferences  preferences){
    SharedPreferences.Editor editor = preferences.edit();

    String PREF_STATE             = getClass().getSimpleName() + PREFERENCE_STATE;
    String PREF_TIMEOUT           = getClass().getSimpleName() + PREFERENCE_TIMEOUT;
    String PREF_STARTUP           = getClass().getSimpleName() + PREFERENCE_STARTUP_COUNT;
    String PREF_POSTPONE          = getClass().getSimpleName() + PREFERENCE_POSTPONE_COUNT;
    
    // store state
    editor.putInt(PREF_STATE, isClosed() ? STATE_CLOSED : STATE_OPEN);

    // reset next values
    editor.remove(PREF_TIMEOUT);
    // Old values are removed first, so a null field or a closed notification leaves nothing stale
    // behind.
    editor.remove(PREF_STARTUP);
    editor.remove(PREF_POSTPONE);
    // A closed notification stores only its state.
    if (!isClosed()) {

      if (nextNotificationDate != null) {
        editor.putLong(PREF_TIMEOUT, nextNotificationDate.getTime());
      }

      if (remaining != null) {
        editor.putInt(PREF_STARTUP, remaining);
      }

      if (postponeCounter != null) {
        editor.putInt(PREF_POSTPONE, postponeCounter);
      }
    }
    // commit changes
    editor.commit();
  }

  public void logState() {
    Log.i("HG.MoreGames", (getClass().getSimpleName() + ":"));
    Log.i("HG.MoreGames", ("next notification: " + nextNotificationDate));
    Log.i("HG.MoreGames", ("remaining starts:  " + remaining));
    Log.i("HG.MoreGames", ("postpone count: " + postponeCounter));
  }
  
  /**
   * Called to show the popup. The shown implementations post their work to the UI thread.
   */
  public abstract void display(Activity context);
}
