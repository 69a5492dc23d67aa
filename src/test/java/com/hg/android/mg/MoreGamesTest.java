package com.hg.android.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.mg.notifications.LikeOnFacebookNotification;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.cloudsandsheep.MainGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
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
import org.robolectric.shadows.ShadowToast;

/** J15: the more-games intro activity and the popups' later / never / now branches. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest
{
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Configuration.init(activity);
		MoreGames.init(activity);
		prefs = MoreGames.getSharedPreferences();
	}

	@After
	public void tearDown()
	{
		Configuration.init(RuntimeEnvironment.getApplication());
	}

	/** Replaces the shipped features by the given plist dict entries (the test's own setting). */
	public static void features(String entries) throws Exception
	{
		String xml = "<plist><dict><key>features</key><dict>" + entries + "</dict></dict></plist>";
		Field f = Configuration.class.getDeclaredField("sConfiguration");
		f.setAccessible(true);
		f.set(null, NSDictionary.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}

	/** Shows the popup, waits out its one second click lock (wall clock) and presses the button. */
	private void press(Notification popup, int button) throws Exception
	{
		popup.display(activity);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Thread.sleep(1100);
		d.findViewById(button).performClick();
		assertFalse(d.isShowing());
	}

	/** The intro's webview: next to its button in the activity's layout. */
	private static WebView webView(Activity web)
	{
		return (WebView) ((ViewGroup) web.findViewById(R.id.moregames_button).getParent()).getChildAt(1);
	}

	private static long now()
	{
		return Calendar.getInstance().getTimeInMillis();
	}

	@Test
	public void introlessWebActivityGoesToTheGame()
	{
		MoreGamesWebActivity web = Robolectric.buildActivity(MoreGamesWebActivity.class).setup().get();
		assertEquals(MainGroup.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	@Test
	public void introLoadsItsPageOrCacheAndShowsLoadErrors() throws Exception
	{
		features("<key>moregames.intro</key><dict/>");
		MoreGamesWebActivity web = Robolectric.buildActivity(MoreGamesWebActivity.class).setup().get();
		WebView view = webView(web);
		assertEquals(web.getString(R.string.moregames_webview_url_prefix, web.getPackageName()), shadowOf(view).getLastLoadedUrl());
		// unreachable here: the client's error path shows the error text
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup failed", "x");
		assertEquals("host lookup failed", ShadowToast.getTextOfLatestToast());
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());

		// a zip page: shown from the cache folder; the refresh from the (closed local) URL fails quietly
		features("<key>moregames.intro</key><dict><key>url</key><string>http://127.0.0.1:1/mg.zip</string></dict>");
		File cache = new File(activity.getCacheDir(), MoreGamesWebActivity.CACHE_SUBDIR);
		cache.mkdirs();
		new File(cache, "index.html").createNewFile();
		web = Robolectric.buildActivity(MoreGamesWebActivity.class).setup().get();
		view = webView(web);
		assertEquals("file://" + cache + "/", shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
		assertFalse(web.isFinishing());
		web.findViewById(R.id.moregames_button).performClick();
		assertEquals(MainGroup.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
		assertEquals("", web.getCachedHash());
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
		assertEquals(now() + 24 * 3600 * 1000L, prefs.getLong("RateMeNotification.timeout", 0), 10000);

		press(rate, R.id.bt_rateme_ratenever);
		assertEquals(Notification.STATE_CLOSED, prefs.getInt("RateMeNotification.state", -1));
		assertFalse(prefs.contains("RateMeNotification.timeout"));
		RateMeNotification next = new RateMeNotification();
		next.init(prefs);
		assertTrue(next.isClosed());
		assertFalse(next.checkCounters());
	}

	@Test
	public void likeAndMoreGamesPopups() throws Exception
	{
		LikeOnFacebookNotification like = new LikeOnFacebookNotification();
		like.init(prefs);
		press(like, R.id.bt_likeonfb_asklater);
		assertEquals(1, prefs.getInt("LikeOnFacebookNotification.waitcount", 0));
		assertEquals(8, prefs.getInt("LikeOnFacebookNotification.startupcount", 0));
		press(like, R.id.bt_likeonfb_asknever);
		assertEquals(Notification.STATE_CLOSED, prefs.getInt("LikeOnFacebookNotification.state", -1));

		MoreGamesNotification more = new MoreGamesNotification();
		more.init(prefs);
		more.updateCounters();
		assertEquals(9, prefs.getInt("MoreGamesNotification.startupcount", 0));
		press(more, R.id.bt_mg_asklater);
		assertEquals(10, prefs.getInt("MoreGamesNotification.startupcount", 0));
		assertFalse(prefs.contains("MoreGamesNotification.waitcount"));
		press(more, R.id.bt_mg_buynow);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("utm_source=" + activity.getPackageName()));
		// accepting does not close it: it comes back after the count
		assertEquals(Notification.STATE_OPEN, prefs.getInt("MoreGamesNotification.state", -1));
		assertEquals(1, prefs.getInt("MoreGamesNotification.waitcount", 0));
	}
}
