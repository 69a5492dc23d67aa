package com.hg.cloudsandsheep;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrivel.ido360.cloudsandsheep.R;

import java.util.Calendar;

/**
 * Alarm handling helper class.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public static final String ACTION_SHOW_NOTIFICATION = "com.hg.cloudsandsheep.SHOW_SYSTEM_NOTIFICATION";
	public static final String ACTION_REMOVE_NOTIFICATION = "com.hg.cloudsandsheep.HIDE_SYSTEM_NOTIFICATION";
	
	/**
	 * Receives an alarm intent.
	 * The alarm decides this. Some alarms want that the system tray icon is displayed,
	 * some that it is hidden again. 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the removal action, including a null action, shows the
		// notification and arms its removal.
		if (ACTION_REMOVE_NOTIFICATION.equals(intent.getAction())) {
			removeSystemNotification(context);
		} else {
			buildSystemNotification(context);
			// Each shown notification schedules its own removal, so the tray entry lasts at most
			// about 72 hours unless tapped first.
			scheduleSystemNotificationRemoval(context);
		}
	}

	/**
	 * Adds a new Alarm to the system with a intent which will cause
	 * to remove the notification when activated.
	 * @param shepApp
	 */
	private void scheduleSystemNotificationRemoval(Context shepApp) {
		// add alarm
		Context theContext = shepApp.getApplicationContext();

		// The removal time is 72 hours from now, counted on the wall clock rather than uptime.
		Calendar myCal = Calendar.getInstance();
		myCal.setTimeInMillis(System.currentTimeMillis());
		myCal.add(Calendar.HOUR, 72);
		AlarmManager am = (AlarmManager) theContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(theContext, AlarmReceiver.class);
		intent.setAction(ACTION_REMOVE_NOTIFICATION);
		// Request code 0 and flags 0 give the same PendingIntent each time, so a new set()
		// replaces any pending removal alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(theContext, 0, intent, 0);
		// RTC_WAKEUP fires even when the device sleeps, waking it to remove the notification.
		am.set(AlarmManager.RTC_WAKEUP, myCal.getTimeInMillis(), sender);
	}

	/**
	 * Removes a currently shown notification from the system
	 * from the notification tray.
	 * @param shepApp
	 */
	private void removeSystemNotification(Context shepApp) {
		Context context = shepApp.getApplicationContext();
		NotificationManager notiMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 must match the id used in notify() when the notification is built.
		notiMan.cancel(0);
	}

	/**
	 * Builds a notification in the notification tray.
	 * The notification displays information about the current gift.
	 * @param shepApp
	 */
	private void buildSystemNotification(Context shepApp) {
		Context context = shepApp.getApplicationContext();
		NotificationManager notiMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification sysNot = new Notification(R.drawable.icon,
				context.getResources().getString(R.string.T_SYSTEM_NOTIFICATION_GIFT_DESC), 0);
		// Auto-cancel removes the entry once the user taps it, before the scheduled removal runs.
		sysNot.flags |= Notification.FLAG_AUTO_CANCEL;
		// The sound is read from the raw resource named sheep_notify in this package.
		sysNot.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/sheep_notify");
				
		CharSequence title = context.getResources().getString(R.string.T_SYSTEM_NOTIFICATION_GIFT);	
		CharSequence contextText = context.getResources().getString(R.string.T_SYSTEM_NOTIFICATION_GIFT_DESC);	
		
		Intent notIntent = new Intent(context, MainGroup.class);
		PendingIntent mainIntent = PendingIntent.getActivity(context, 0, notIntent, 0);
		sysNot.setLatestEventInfo(context, title, contextText, mainIntent);
		// Notifying with id 0 again replaces an existing entry, so only one gift notification is
		// shown at a time.
		notiMan.notify(0, sysNot);
	}
	
}
