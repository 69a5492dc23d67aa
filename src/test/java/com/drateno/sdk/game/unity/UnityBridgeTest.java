/*
 * Acts as the Unity host: it builds the SDK's Unity activity in a fresh process with SIM 46000,
 * then calls the UnitySupportBasic, UnitySupportCommunity and UnitySupportSmsPay statics the way
 * script code would. The answers are read from the messages UnityPlayer records as target object,
 * method and JSON text. The pay and exit steps add to one shared message list, so the indices
 * asserted depend on the order of the calls. stopSdk destroys the basic SDK if it still holds a
 * context.
 */
package com.drateno.sdk.game.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameUnityActivity;
import com.hg.cloudsandsheep.GameStart;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Unity's host starts the SDK's Unity activity and calls the bridge's statics; the answers come back as Unity messages. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

	@After
	public void stopSdk() {
		// After this test's confirmed exit the SDK holds no context, so destroy is skipped.
		if (Drateno4GameBasic.getInstance().getContext() != null) {
			Drateno4GameBasic.getInstance().destroy(); // cancels the trial timer
		}
	}

	/**
	 * Names are relative to com.drateno.sdk.game; "$" selects a nested class.
	 */
	private static void clear(String className, String field) throws Exception {
		Field f = Class.forName("com.drateno.sdk.game." + className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void unityHostDrivesTheSdk() throws Exception {
		// a fresh process: no SDK state yet (the Unity activity is the first one), a CMCC SIM
		for (String[] s : new String[][] { { "channel.YgChannelAdapterFactory", "mInstance" },
				{ "channel.YgChannelAdapterFactory", "currChannelAdapter" }, { "Yg1FeatureChecker", "mInstance" },
				{ "Drateno4GameBasic", "instance" }, { "Drateno4GameSmsPay", "instance" },
				{ "Drateno4GameCommunity", "instance" }, { "smspay.YgSmsPayAdapterBase$ConfigReader", "mSmsPayConfig" } }) {
			// The same statics that TestBuild.freshProcess clears, except the uucun and unicom
			// ones.
			clear(s[0], s[1]);
		}
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		List<String[]> sent = UnityPlayer.getMessages();
		// Cleared so that indices 0 to 2 count only this test's messages.
		sent.clear();

		ActivityController<Drateno4GameUnityActivity> host = Robolectric.buildActivity(Drateno4GameUnityActivity.class).setup();
		// Setting up the activity made it UnityPlayer.currentActivity.
		assertSame(host.get(), UnityPlayer.currentActivity);
		UnitySupportBasic.init(); // a second init only logs
		GameStart.idle(10);
		assertTrue(GameInterface.isInitialized());
		// SIM 46000 selects the cmcc pay channel, while the publish channel comes from the
		// packaged config.
		assertEquals("cmcc", UnitySupportBasic.getPayChannelName());
		assertEquals("360", UnitySupportBasic.getPublishChannelName());
		assertTrue(UnitySupportBasic.isMusicAvailable());

		// community
		GameCommunity.calls().clear();
		UnitySupportCommunity.showCommunity();
		UnitySupportCommunity.submitScore("best_flock", 42);
		GameStart.idle(10);
		assertEquals("launchGameCommunity", GameCommunity.calls().get(0));
		// The leaderboard name passed in does not reach the community call, which gets null and
		// the score 42.
		assertEquals("commitScoreWithRank null 42", GameCommunity.calls().get(1));

		// pay: the operator's billing answers failed (1), nothing is paid
		UnitySupportSmsPay.setPayCallback("Shop", "OnPayResult");
		UnitySupportSmsPay.pay("product_prop");
		GameStart.idle(10);
		// The pay callback gets what 1 for failure, with msg set to the product id.
		assertArrayEquals(new String[] { "Shop", "OnPayResult", "{\"what\":1,\"msg\":\"product_prop\"}" }, sent.get(0));
		assertFalse(UnitySupportSmsPay.isPaid("product_prop"));

		// exit through the operator's exit UI: 0 stays, 1 may quit (the SDK is then ended)
		UnitySupportBasic.setExitGameCallback("Main", "OnExit");
		UnitySupportBasic.exitGame();
		GameInterface.getExitCallback().onCancelExit();
		UnitySupportBasic.exitGame();
		GameInterface.getExitCallback().onConfirmExit();
		// Three messages: one pay result and two exit answers.
		assertEquals(3, sent.size());
		assertArrayEquals(new String[] { "Main", "OnExit", "{\"what\":0}" }, sent.get(1));
		assertArrayEquals(new String[] { "Main", "OnExit", "{\"what\":1}" }, sent.get(2));
		// A confirmed exit ends the SDK, which then holds no context.
		assertEquals(null, Drateno4GameBasic.getInstance().getContext());
		// Finishes the host's lifecycle after the SDK has been ended.
		host.pause().stop().destroy();
	}
}
