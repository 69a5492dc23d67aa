/*
 * Drives the SDK under Robolectric the way the launcher starts it. GameStart.launch takes a SIM
 * operator string and returns the game's activity controller. Each test then checks which channel
 * adapters were picked and what reached GameInterface, GameCommunity and MobclickAgent, whose
 * recorded calls and counters are read back. Those recordings and the SDK singletons live in
 * static state that outlasts a test, so counts are compared as deltas and calls lists are cleared
 * first. The @After hook destroys the basic SDK whenever it still holds a context.
 */
package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Basic calls, community, online config: the SDK as the launcher starts it and the game uses it. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * Listener events in arrival order. JUnit makes a new test instance per method, so this starts
	 * empty in every test.
	 */
	private final List<String> heard = new ArrayList<String>();

	@After
	public void stopSdk() {
		// Skips the destroy when the current singleton holds no context.
		if (Drateno4GameBasic.getInstance().getContext() != null) {
			Drateno4GameBasic.getInstance().destroy(); // cancels the trial timer
		}
	}

	private Drateno4GameBasic.Drateno4GameExitListener exitListener() {
		return new Drateno4GameBasic.Drateno4GameExitListener() {
			public void onGameExit(boolean canExit) {
				heard.add("exit " + canExit);
			}
		};
	}

	/**
	 * Reads the run time the SDK keeps as a string under "sum_time" in the "360" preferences, the
	 * publish channel asserted below. The tests compare it with currentTimeMillis differences.
	 * parseLong throws if the key is missing, which fails the test.
	 */
	private static long runTime(Context context) {
		return Long.parseLong(context.getSharedPreferences("360", 0).getString("sum_time", null));
	}

	@Test
	public void basicFollowsTheGameOnCmcc() throws Exception {
		// Taken before launch, so the time since then bounds any run time the first pause can
		// save.
		long startedAt = System.currentTimeMillis();
		ActivityController<MainGroup> game = GameStart.launch("46000");
		MainGroup main = game.get();
		Drateno4GameBasic basic = Drateno4GameBasic.getInstance();
		assertEquals("cmcc", basic.getChannelName(main));
		assertEquals("360", basic.getPublishChannelName(main));
		assertSame(main, basic.getCurrentActivity());
		// the feature checker turned on operator billing and community
		assertTrue(GameInterface.isInitialized());
		assertEquals("Sheep pasture", GameCommunity.getInitValues()[0]);

		// run time (wall clock): saved on each pause, each span counted once
		long before = System.currentTimeMillis();
		// The first pause saves a positive time no larger than the time since launch began.
		game.pause();
		long first = runTime(main);
		assertTrue(first > 0 && first <= System.currentTimeMillis() - startedAt);
		game.resume();
		// The sleep makes the second running span at least 300 ms. Its upper bound is the time
		// since before, which spans the first pause, the resume and the sleep, so a span counted
		// twice would break one of the two checks.
		Thread.sleep(300);
		game.pause();
		long span = runTime(main) - first;
		assertTrue(span >= 300 && span <= System.currentTimeMillis() - before);
		game.resume();

		// exit through the operator's exit UI: cancel keeps the SDK, confirm ends it
		GameCommunity.calls().clear();
		// Only "exit" should be recorded here: the cmcc adapter hands the exit to the operator's
		// UI.
		basic.exitGame(main, exitListener());
		assertEquals(Arrays.asList("exit"), GameCommunity.calls());
		// Cancel reports exit false and the singleton stays. Confirm then reports exit true, and
		// getInstance afterwards returns a different object.
		GameInterface.getExitCallback().onCancelExit();
		assertSame(basic, Drateno4GameBasic.getInstance());
		basic.exitGame(main, exitListener());
		GameInterface.getExitCallback().onConfirmExit();
		assertEquals(Arrays.asList("exit false", "exit true"), heard);
		assertNotSame(basic, Drateno4GameBasic.getInstance());
	}

	@Test
	public void simWithoutPayChannelExitsThroughSdkDialog() throws Exception {
		long startedAt = System.currentTimeMillis();
		ActivityController<MainGroup> game = GameStart.launch("46003");
		MainGroup main = game.get();
		Drateno4GameBasic basic = Drateno4GameBasic.getInstance();
		// With this SIM and the default configs no pay channel is chosen, so there is no basic
		// adapter, no channel name and no community adapter.
		assertNull(basic.getCurBasicAdapter());
		assertNull(basic.getChannelName(main));
		assertNull(Drateno4GameCommunity.getInstance().getCurCommunityAdapter());
		// the run time counts from the SDK's start here too
		game.pause().resume();
		assertTrue(runTime(main) <= System.currentTimeMillis() - startedAt);

		basic.exitGame(main, exitListener());
		// Without an adapter the SDK shows its own AlertDialog. Negative gives exit false,
		// positive gives exit true.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("游戏退出", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		basic.exitGame(main, exitListener());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.idle(10);
		assertEquals(Arrays.asList("exit false", "exit true"), heard);
		assertSame(basic, Drateno4GameBasic.getInstance()); // the game decides what an exit does
	}

	@Test
	public void communityGoesThroughCmccAdapter() throws Exception {
		MainGroup main = GameStart.launch("46000").get();
		GameCommunity.calls().clear();
		// Baseline of more-games views. The more-games page goes to GameInterface and adds one
		// view, so it is missing from the GameCommunity calls list.
		int moreGames = GameInterface.getMoreGamesViews();
		Drateno4GameCommunity community = Drateno4GameCommunity.getInstance();
		community.showCommunity(main);
		community.showMoreGamesPage(main);
		community.showRecommendGamePage(main);
		community.submitScore(main, "best_flock", 120);
		community.submitAchievement(main, "first_rain");
		community.setChallengeListener(new Drateno4GameChallengeListener() {
			public void onChallengeReady(String challengeId, String extra) {
				heard.add("ready " + challengeId);
			}

			public void onChallengeFinished(boolean isSuccess, String challengeId, int score) {
				heard.add("finished " + isSuccess + " " + challengeId + " " + score);
			}
		});
		GameStart.idle(10);
		// the community config names no leaderboard or achievement ids: they go as null
		assertEquals(Arrays.asList("launchGameCommunity", "launchGameRecommend", "commitScoreWithRank null 120",
				"openAchievement null"), GameCommunity.calls());
		assertEquals(moreGames + 1, GameInterface.getMoreGamesViews());

		// a challenge from the server, played and its score sent
		GameCommunity.setCurrentChallenge("c7", "x7");
		GameCommunity.getChallengeDelegate().challenge();
		community.notifyChallengeOver(main, "x7", 300);
		GameStart.idle(10);
		assertTrue(GameCommunity.calls().contains("commitChallengeScore 300"));
		// The score callback's success is what reports "finished true", with the stored id and the
		// score. It also clears the current challenge.
		GameCommunity.getScoreCallback().onSuccess("ok");
		assertEquals(Arrays.asList("ready x7", "finished true x7 300"), heard);
		assertNull(GameCommunity.getCurrentChallengeId());
	}

	@Test
	public void telecomWithoutCommunityOpensMoreGamesWebPage() throws Exception {
		// a fresh process (as GameStart.launch makes it) with a telecom SIM
		for (Object[] s : new Object[][] { { YgChannelAdapterFactory.class, "mInstance" }, { YgChannelAdapterFactory.class, "currChannelAdapter" },
				{ Yg1FeatureChecker.class, "mInstance" }, { Drateno4GameBasic.class, "instance" }, { Drateno4GameCommunity.class, "instance" } }) {
			// Static fields, so set(null, null) clears them. The SDK's getters then build new
			// instances, as a new process would.
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		Context app = RuntimeEnvironment.getApplication();
		// Set before the splash is built, so the channel lookup sees a telecom SIM.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
		Activity splash = Robolectric.buildActivity(TelecomSplash.class).setup().get();
		GameStart.idle(10);
		Drateno4GameCommunity.getInstance().showMoreGamesPage(splash);
		GameStart.idle(10);
		// With supportCommunity=false the more-games request becomes a VIEW intent for the telecom
		// game web host.
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("wapgame.189.cn", page.getData().getHost());
	}

	/** The launcher of a build whose configs offer telecom pay and no community (test only). */
	public static class TelecomSplash extends Drateno4GameSplashActivity {
		/**
		 * Cached so every caller, including the application context wrapper, gets the same
		 * overriding Resources.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				final Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						// Only the common config and the 360 basic config get replaced text. Any
						// other raw id falls through to the packaged resource.
						String name = getResourceEntryName(id), text = name.equals("drateno_4_game_common_config")
								? "publishChannelName=360\nautoInit=true\npayTelecom=true\n"
								: name.equals("drateno_4_game_basic_config_360") ? "supportCommunity=false\n" : null;
						return text != null ? new ByteArrayInputStream(text.getBytes()) : super.openRawResource(id);
					}
				};
			}
			return resources;
		}

		@Override
		public Context getApplicationContext() {
			// The SDK may read configs through the application context, so this wrapper routes its
			// resources to the same overrides.
			return new ContextWrapper(super.getApplicationContext()) {
				@Override
				public Resources getResources() {
					return TelecomSplash.this.getResources();
				}
			};
		}
	}

	@Test
	public void onlineConfigUpdateAndAnalyticsFollowTheGame() throws Exception {
		// Baselines: these counters are static and keep counting across tests.
		int updates = MobclickAgent.getConfigUpdates(), resumes = MobclickAgent.getResumes(), pauses = MobclickAgent.getPauses();
		ActivityController<MainGroup> game = GameStart.launch("46001");
		assertEquals(updates + 1, MobclickAgent.getConfigUpdates()); // fetched at the SDK's start
		assertEquals(resumes + 2, MobclickAgent.getResumes()); // launcher, game
		game.pause();
		assertEquals(pauses + 1, MobclickAgent.getPauses()); // the finished launcher is not paused here
	}
}
