/*
 * Drives the splash launcher under Robolectric with a chosen SIM operator and checks its timed
 * steps: the channel logo, the publisher logo after about 1300 ms, then the start of the game's
 * main activity after about 2600 ms, with the SDK adapter picked from the operator. clearSdk nulls
 * the SDK's singleton statics before each test, and stopSdk destroys the basic SDK afterwards so
 * its trial timer does not run into the next test. runSplash holds the shared timing checks.
 * NoMainClassSplash feeds the splash a basic config with an empty main class to show that the
 * splash then stops after its logos.
 */
package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drateno.sdk.game.basic.YgBasicAdapterCMCC;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher as Android starts it: channel logo, publisher logo (1300 ms each), then the game's
 * main activity; the SDK starts with the channel adapter that the SIM operator selects.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

	@Before
	public void clearSdk() throws Exception {
		// The SDK keeps its choices in statics for the process: each test starts as a fresh process.
		setStatic(YgChannelAdapterFactory.class, "mInstance");
		// The factory's selected adapter is a separate static from the factory instance, so both
		// are nulled and a test on another SIM cannot keep the adapter chosen under an earlier
		// one.
		setStatic(YgChannelAdapterFactory.class, "currChannelAdapter");
		setStatic(Yg1FeatureChecker.class, "mInstance");
		setStatic(Drateno4GameBasic.class, "instance");
		setStatic(Drateno4GameSmsPay.class, "instance");
		setStatic(Drateno4GameCommunity.class, "instance");
	}

	@After
	public void stopSdk() {
		// destroy is only called when the basic SDK holds a context; getInstance itself is reached
		// in every test.
		if (Drateno4GameBasic.getInstance().getContext() != null) {
			Drateno4GameBasic.getInstance().destroy(); // cancels the trial timer
		}
	}

	/**
	 * getDeclaredField throws if a field is renamed, so setup fails loudly instead of leaving old
	 * state in place.
	 */
	private static void setStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * The shadow TelephonyManager reports this operator code, and the SDK chooses its channel
	 * adapter from it.
	 */
	private static void setSimOperator(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** Runs the main looper until the clock shows the given uptime. */
	private static void idleUntil(long uptimeMillis) {
		// Takes an absolute target, so callers can measure from the splash start: with start 1000
		// and now 1600, idleUntil(start + 1250) idles the main looper for 650 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
	}

	private static ViewGroup logoLayout(Drateno4GameSplashActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the content view is the layout the splash adds its logo views to.
		return (ViewGroup) content.getChildAt(0);
	}

	private static int drawableId(Context context, String name) {
		// Returns 0 when no drawable of that name is packaged, which runSplash asserts against.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Runs the splash to its end and checks each step (1300 ms each; Robolectric's clock moves on by a
	 * frame when a view is added, hence the margins).
	 */
	private Drateno4GameSplashActivity runSplash(String operator) {
		setSimOperator(operator);
		// Taken before the activity is built, so every threshold below counts from before
		// onCreate.
		long start = SystemClock.uptimeMillis();
		Drateno4GameSplashActivity activity = Robolectric.buildActivity(Drateno4GameSplashActivity.class).setup().get();
		ViewGroup layout = logoLayout(activity);

		// channel logo of the publish channel (360)
		assertEquals(1, layout.getChildCount());
		ImageView channelLogo = (ImageView) layout.getChildAt(0);
		int logoId = drawableId(activity, "drateno_4_game_logo_360");
		// Without this check the comparison below could pass against a missing resource.
		assertTrue(logoId != 0);
		// getDrawable returns a new Drawable on each call, but drawables from the same resource
		// share a constant state, so this shows that the view displays that resource.
		assertSame(activity.getResources().getDrawable(logoId).getConstantState(), channelLogo.getDrawable().getConstantState());

		// Back does nothing
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both halves of a Back press are consumed without finishing the splash.
		assertFalse(activity.isFinishing());

		// Checks at 1250 ms and at 1350 ms bracket the 1300 ms switch with a 50 ms margin on each
		// side.
		idleUntil(start + 1250);
		assertEquals(1, layout.getChildCount());
		idleUntil(start + 1350);
		// publisher logo: drateno_logo on a full-screen generated background
		assertEquals(2, layout.getChildCount());
		View publisher = layout.getChildAt(1);
		BitmapDrawable background = (BitmapDrawable) publisher.getBackground();
		// The background is a bitmap made at run time, as wide as the display in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, background.getBitmap().getWidth());

		// The second 1300 ms step ends at about 2600 ms: nothing is started at 2550 ms, and the
		// game is started by 2700 ms.
		idleUntil(start + 2550);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idleUntil(start + 2700);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The intent names the main class from the basic config as an explicit component in the
		// app's own package.
		assertEquals("com.hg.cloudsandsheep.MainGroup", next.getComponent().getClassName());
		assertEquals(activity.getPackageName(), next.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void cmccSimStartsGameWithCmccAdapter() {
		runSplash("46000");
		// After the splash the basic SDK holds the CMCC adapter, and the operator's billing
		// library reports that it has been initialized.
		assertTrue(Drateno4GameBasic.getInstance().getCurBasicAdapter() instanceof YgBasicAdapterCMCC);
		assertEquals("cmcc", Drateno4GameBasic.getInstance().getChannelName(RuntimeEnvironment.getApplication()));
		assertTrue(cn.cmgame.billing.api.GameInterface.isInitialized());
	}

	@Test
	public void emptyMainClassNameKeepsSplash() {
		setSimOperator("46000");
		Drateno4GameSplashActivity activity = Robolectric.buildActivity(NoMainClassSplash.class).setup().get();
		// Ten seconds is well past both logo steps, so if the game were going to be started it
		// would have been by now.
		idleUntil(SystemClock.uptimeMillis() + 10000);
		// Both logos stay shown: with no main class the splash neither starts an activity nor
		// finishes.
		assertEquals(2, logoLayout(activity).getChildCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** The launcher with a basic config whose mainClassName is empty (test only). */
	public static class NoMainClassSplash extends Drateno4GameSplashActivity {
		private Resources resources;

		@Override
		public Resources getResources() {
			// Cached, so every call returns the same wrapper with the same replaced config.
			if (resources == null) {
				final Resources base = super.getResources();
				// Shares the base assets, metrics and configuration, so only openRawResource
				// behaves differently.
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						// Only channel 360's basic config is replaced, with an empty mainClassName
						// and every other flag true; any other raw id is read from the base
						// resources.
						if (id == getIdentifier("drateno_4_game_basic_config_360", "raw", getPackageName())) {
							return new ByteArrayInputStream(("mainClassName=\nshowChannelLogo=true\nshowYodo1Logo=true\n"
									+ "supportSmsPay=true\nsupportCommunity=true\n").getBytes());
						}
						return super.openRawResource(id);
					}
				};
			}
			return resources;
		}
	}
}
