/*
 * Checks the game's services around play: a reminder alarm with its notification, a start-up popup
 * with billing, the debug menu's pasture settings, analytics sessions and events, and remote
 * values read back from stored preferences. `tapMenu` and `untilPasture` drive the main menu by
 * touching its private nodes on the GL view. `tearDown` resets the billing flag, the settings, the
 * recorded analytics and the configuration, so one test's changes do not reach the next.
 */
package com.hg.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.flurry.android.FlurryAgent;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.dlc.BillingService;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.debug.DebugMenu;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemPackMoney;
import com.welrivel.ido360.cloudsandsheep.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Reminder, popups on start, debug menu, analytics / remote values, ads. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest
{
	/**
	 * The Robolectric application, used for preferences and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		BillingService.setBillingSupported(false);
		Settings.purge();
		FlurryAgent.clear();
		// Re-initialised after each test, so the next test starts from the application's
		// configuration again.
		com.hg.android.Configuration.init(app);
	}

	private void untilPasture(MainGroup main) throws Exception
	{
		// Taps the menu's start sign, then polls for the pasture for at most 80 × 100 ms, 8 s.
		tapMenu(main, "mSignLabelStart");
		for (int i = 0; i < 80 && !(GameStart.running() instanceof PastureScene); i++)
			GameStart.idle(100);
		assertTrue(GameStart.running() instanceof PastureScene);
	}

	/** Taps the main menu's node of that field on the GL view, once the menu shows. */
	private void tapMenu(MainGroup main, String node) throws Exception
	{
		// `t` counts simulated milliseconds: up to 50 polls of 100 ms while waiting for the menu.
		for (int t = 0; t < 5000 && !(GameStart.running() instanceof MainMenuScene); t += 100)
			GameStart.idle(100);
		GameStart.idle(1000);
		// Looked up by field name through reflection. Renaming the field breaks the lookup with
		// `NoSuchFieldException`.
		Field f = MainMenuScene.class.getDeclaredField(node);
		f.setAccessible(true);
		CCNode n = (CCNode) f.get(GameStart.running());
		CGPoint p = n.convertToWorldSpace(new CGPoint(n.contentSize().width / 2, n.contentSize().height / 2));
		// As in `ScreenshotTest.tap`: cocos2d y counts up from the bottom, view y down from the
		// top.
		float y = CCDirector.sharedDirector().winSize().height - p.y;
		// The touch goes to the first child of the `GLSurface` container, which is the view that
		// receives the game's touches.
		View gl = ((ViewGroup) main.findViewById(R.id.GLSurface)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, y, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, y, 0));
		GameStart.idle(100);
	}

	@Test
	public void leavingSetsReminderWhoseNotificationOpensTheGame() throws Exception
	{
		ActivityController<MainGroup> c = GameStart.launch("46000");
		// Leaving the activity is what schedules the reminder alarm.
		c.pause().stop();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.ACTION_SHOW_NOTIFICATION, shadowOf(reminder.operation).getSavedIntent().getAction());
		// Firing delivers the pending intent, so the receiver posts the notification.
		alarms.fireAlarm(reminder);
		GameStart.idle(10);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is the one the receiver is expected to use.
		android.app.Notification shown = shadowOf(nm).getNotification(0);
		assertEquals(MainGroup.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// the shown notification arms its own removal, 72 hours on
		ShadowAlarmManager.ScheduledAlarm removal = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.ACTION_REMOVE_NOTIFICATION, shadowOf(removal.operation).getSavedIntent().getAction());
		alarms.fireAlarm(removal);
		GameStart.idle(10);
		assertNull(shadowOf(nm).getNotification(0));
		// back in the game: the reminder is taken back
		c.start();
		// Restarting the activity must cancel every scheduled alarm.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void dueRemoveAdsPopupOnStartBuysNothingWhileUnpaid() throws Exception
	{
		SharedPreferences mg = app.getSharedPreferences("moregames", 0);
		// Every other popup is given state 2. Only the remove-ads one has state 1 and a start-up
		// count of 1.
		mg.edit().putInt("RateMeNotification.state", 2).putInt("LikeOnFacebookNotification.state", 2)
				.putInt("MoreGamesNotification.state", 2).putInt("RemoveAdsNotification.state", 1)
				.putInt("RemoveAdsNotification.startupcount", 1).commit();
		// With billing supported, the popup's buy button runs a purchase request.
		BillingService.setBillingSupported(true);
		MainGroup main = GameStart.launch("46000").get();
		// the closed popups stay away, the due one shows
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Lets real time pass, not only the looper's, before the buy button is clicked.
		Thread.sleep(1100);
		GameStart.idle(100);
		d.findViewById(com.hg.android.mg.R.id.dlc_remove_ads_buy).performClick();
		GameStart.idle(100);
		assertFalse(d.isShowing());
		// `lastIndexOf` takes the newest IAP reply event, whose response records the purchase as
		// cancelled.
		assertEquals("iap/response_fail_user_canceled", FlurryAgent.eventParams.get(FlurryAgent.events.lastIndexOf("EVENT_IAP_REPLY")).get("RESPONSE"));
		assertFalse(main.iapHelper.isItemPurchased(ItemPackMoney.ID_REMOVE_ADS));
		// it comes back after its count of starts
		assertEquals(6, mg.getInt("RemoveAdsNotification.startupcount", 0));
	}

	@Test
	public void debugMenuSetsThePastureValues() throws Exception
	{
		MainGroup main = GameStart.launch("46000").get();
		// the options menu as the window asks the activity for it
		Menu options = new PopupMenu(main, null).getMenu();
		// Called as the window would, so the activity inflates its options and decides whether the
		// debug item shows.
		assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, options));
		assertTrue(main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, options));
		assertTrue(options.findItem(R.id.debug).isVisible());
		shadowOf(main).clickMenuItem(R.id.debug);
		DebugMenu menu = (DebugMenu) ShadowDialog.getLatestDialog();
		((EditText) menu.findViewById(R.id.debug_pasture_sheep_count)).setText("7");
		menu.findViewById(R.id.debug_ok).performClick();
		// OK writes the entered count to the `Settings` singleton at once.
		assertEquals(7, Settings.getInstance().pastureSheepCount);
		assertFalse(menu.isShowing());
		untilPasture(main);
		// The pasture built afterwards takes its flock size from that setting.
		assertEquals(7, main.getPastureScene().sheepTracker.getFlockSize());
	}

	@Test
	public void analyticsSessionsAndEventsReachTheStandIns() throws Exception
	{
		FlurryAgent.clear();
		ActivityController<MainGroup> c = GameStart.launch("46000");
		// Launching opens exactly one analytics session under the game's session name.
		assertEquals(IAnalytics.SESSION_NAME, FlurryAgent.sessions.get(0));
		assertEquals(1, FlurryAgent.openSessions);
		tapMenu(c.get(), "mButtonFacebook");
		// The Facebook button logs an `EVENT_FACEBOOK` event whose `LOGINS` parameter the test
		// checks.
		assertEquals("Logged in on facebook button!", FlurryAgent.eventParams.get(FlurryAgent.events.indexOf("EVENT_FACEBOOK")).get("LOGINS"));
		c.pause().stop();
		// Stopping the activity closes the session again.
		assertEquals(0, FlurryAgent.openSessions);
	}

	@Test
	public void remoteValuesFallBackAndNoAdIsShown() throws Exception
	{
		// the config URL is not reachable: stored values (here an interstitial every second) are used
		app.getSharedPreferences("EXTRA_VALUES", 0).edit().putInt("InterstitialRefresh", 1).commit();
		MainGroup main = GameStart.launch("46000").get();
		untilPasture(main);
		PastureScene pasture = main.getPastureScene();
		// The stored interstitial interval of 1 s reaches the pasture's constants.
		assertEquals(1, pasture.constants.durationBetweenInterstitials);
		// A pause of 30 for the Facebook question is found written to the same preferences.
		assertEquals(30, app.getSharedPreferences("EXTRA_VALUES", 0).getInt("FacebookQuestionPause", 0));
		// 25 s with an interstitial due every second gives an ad many chances to appear.
		GameStart.idle(25000);
		String countdown = main.getString(com.hg.android.mg.R.string.T_INTERSTITIAL_COUNTDOWN);
		// Checks only the pasture's children and grandchildren for a label showing the countdown
		// text.
		for (CCNode n : pasture.children())
			for (CCNode l : n.children())
				assertFalse(l instanceof CCLabelTTF && countdown.equals(((CCLabelTTF) l).string()));
	}
}
