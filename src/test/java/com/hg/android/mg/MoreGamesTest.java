/*
 * Checks the main menu's more-games button and the later, never and now branches of the rate, like
 * and more-games popups. setUp initializes Configuration and MoreGames on a bare activity and
 * keeps MoreGames' shared preferences, which each notification reads and writes after init(prefs).
 * tearDown points Configuration back at the application. press shows a popup, waits out its click
 * lock, clicks a button by id and checks that the dialog has closed; the tests then read the
 * counters each button left in the preferences.
 */
package com.hg.android.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hg.android.Configuration;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.mg.notifications.LikeOnFacebookNotification;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.ScreenshotTest;
import com.hg.cloudsandsheep.menu.MainMenuScene;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main menu's more-games button and the popups' later / never / now branches. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest
{
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp()
	{
		// A bare activity, used only as a window for the popups' dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Configuration.init(activity);
		MoreGames.init(activity);
		prefs = MoreGames.getSharedPreferences();
	}

	@After
	public void tearDown()
	{
		// Stops later tests from keeping this test's activity as Configuration's context.
		Configuration.init(RuntimeEnvironment.getApplication());
	}

	/** Shows the popup, waits out its one second click lock (wall clock) and presses the button. */
	private void press(Notification popup, int button) throws Exception
	{
		popup.display(activity);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// 1100 ms clears the one-second lock with a 100 ms margin.
		Thread.sleep(1100);
		d.findViewById(button).performClick();
		assertFalse(d.isShowing());
	}

	private static long now()
	{
		// Wall-clock milliseconds, matching the absolute timeout that the popup stores.
		return Calendar.getInstance().getTimeInMillis();
	}

	@Test
	public void menuButtonOpensTheChannelsGamePage() throws Exception
	{
		GameStart.launch("46000");
		// Polls for up to 20 rounds of 500 ms, so at most 10 s, until the main menu scene is
		// running, then idles one more second before tapping.
		for (int i = 0; i < 20 && !(GameStart.running() instanceof MainMenuScene); i++) GameStart.idle(500);
		GameStart.idle(1000);
		Field button = MainMenuScene.class.getDeclaredField("mButtonMoreGame");
		button.setAccessible(true);
		// The button is a private field of the menu scene, read by reflection and tapped as a
		// scene node.
		ScreenshotTest.tap((CCNode) button.get(GameStart.running()));
		// The page is started through the application, so its intent is read there rather than
		// from the test's activity.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://game.189.cn/hd/2013dl", page.getDataString());
	}

	@Test
	public void rateMeLaterWaitsLongerAndNeverClosesForGood() throws Exception
	{
		RateMeNotification rate = new RateMeNotification();
		rate.init(prefs);
		press(rate, R.id.bt_rateme_ratelater);
		// first postponement: one day instead of the configured two, the start count again from 5
		assertEquals(1, prefs.getInt("RateMeNotification.waitcount", 0));
		assertEquals(5, prefs.getInt("RateMeNotification.startupcount", 0));
		// One day is 24 × 3600 × 1000 = 86,400,000 ms; the 10 s tolerance covers the time between
		// the press and this now().
		assertEquals(now() + 24 * 3600 * 1000L, prefs.getLong("RateMeNotification.timeout", 0), 10000);

		press(rate, R.id.bt_rateme_ratenever);
		assertEquals(Notification.STATE_CLOSED, prefs.getInt("RateMeNotification.state", -1));
		// Never removes the pending timeout along with closing the popup.
		assertFalse(prefs.contains("RateMeNotification.timeout"));
		RateMeNotification next = new RateMeNotification();
		next.init(prefs);
		assertTrue(next.isClosed());
		// Once closed, the popup neither passes its counter check nor accepts a request, even as a
		// new instance reading the same preferences.
		assertFalse(next.checkCounters());
		assertFalse(next.onRequestNotification());
	}

	@Test
	public void likeAndMoreGamesPopups() throws Exception
	{
		LikeOnFacebookNotification like = new LikeOnFacebookNotification();
		like.init(prefs);
		press(like, R.id.bt_likeonfb_asklater);
		assertEquals(1, prefs.getInt("LikeOnFacebookNotification.waitcount", 0));
		// Later on the like popup resets the start count to 8, where the rate popup used 5.
		assertEquals(8, prefs.getInt("LikeOnFacebookNotification.startupcount", 0));
		press(like, R.id.bt_likeonfb_asknever);
		assertEquals(Notification.STATE_CLOSED, prefs.getInt("LikeOnFacebookNotification.state", -1));

		MoreGamesNotification more = new MoreGamesNotification();
		more.init(prefs);
		more.updateCounters();
		// One updateCounters call leaves the start count at 9.
		assertEquals(9, prefs.getInt("MoreGamesNotification.startupcount", 0));
		press(more, R.id.bt_mg_asklater);
		assertEquals(10, prefs.getInt("MoreGamesNotification.startupcount", 0));
		// Later on this popup raises the start count to 10 but writes no waitcount, unlike the
		// other two popups.
		assertFalse(prefs.contains("MoreGamesNotification.waitcount"));
		press(more, R.id.bt_mg_buynow);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link carries the app's package name as its utm_source.
		assertTrue(store.getDataString().contains("utm_source=" + activity.getPackageName()));
		// accepting does not close it: it comes back after the count
		assertEquals(Notification.STATE_OPEN, prefs.getInt("MoreGamesNotification.state", -1));
		assertEquals(1, prefs.getInt("MoreGamesNotification.waitcount", 0));
	}
}
