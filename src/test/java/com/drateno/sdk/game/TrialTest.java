package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import cn.cmgame.billing.api.GameInterface;

import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The trial (pay config's trail: product_level after 600 s of run time) asks for the purchase; refused, the game asks to quit. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	@After
	public void stopSdk() throws Exception {
		TestBuild.freshProcess(""); // the trial timer stopped, the SDK cleared for the next test
	}

	/** A start after earlier sessions that used all but 3 s of the trial (run time: wall clock, stored on pause and at the end). */
	private static MainGroup launchNearTrialEnd(String sim) throws Exception {
		// The earlier session's run time is stored when destroy ends it, and it is then
		// overwritten below.
		GameStart.launch(sim); // an earlier session
		Drateno4GameBasic.getInstance().destroy();
		// 600000 − 3000 = 597000 ms already used, leaving 3 s of the trial.
		RuntimeEnvironment.getApplication().getSharedPreferences("360", 0).edit().putString("sum_time", "" + (600000 - 3000)).commit();
		TestBuild.freshProcess(sim);
		Activity splash = Robolectric.buildActivity(Drateno4GameSplashActivity.class).setup().get();
		GameStart.idle(3000);
		return Robolectric.buildActivity(MainGroup.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	private static int dialogs() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** Waits (wall clock) until the trial's timer has handed its check to the main thread and a dialog came up. */
	private static AlertDialog untilTrialEnds(int dialogs) throws Exception {
		// At most 60 × 100 ms = 6 s of wall clock. The timer runs on real time, so looper idling
		// alone never reaches it. With no new dialog, the latest old one is returned and the
		// message check fails.
		for (int i = 0; i < 60 && dialogs() == dialogs; i++) {
			Thread.sleep(100);
			GameStart.idle(10);
		}
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void trialAsksForPurchaseAfterItsTimeAndAsksToQuitWhenRefused() throws Exception {
		GameInterface.GameExitCallback before = GameInterface.getExitCallback();
		int dialogs = dialogs();
		MainGroup main = launchNearTrialEnd("46000");
		// 1 s in, the 3 s are not up: no dialog yet and the exit callback is unchanged.
		GameStart.idle(1000);
		assertEquals(dialogs, dialogs());
		assertSame(before, GameInterface.getExitCallback());
		// time up: the level is asked for through the operator's billing, which answers unpaid
		assertEquals("购买失败", shadowOf(untilTrialEnds(dialogs)).getMessage());
		assertEquals("001", GameInterface.getLastFeeId());
		assertFalse(Drateno4GameSmsPay.getInstance().isPaid(main, "product_level"));
		// refused, the game asks to quit; staying asks for the purchase again
		GameInterface.GameExitCallback quit = GameInterface.getExitCallback();
		assertNotSame(before, quit);
		Thread.sleep(800); // the SDK takes one pay request per 800 ms of the wall clock
		quit.onCancelExit();
		GameStart.idle(10);
		// Two new dialogs: the failed purchase's, and the one from the purchase asked for again.
		assertEquals(dialogs + 2, dialogs());
		assertNotSame(quit, GameInterface.getExitCallback());
	}
}
