/*
 * Puts the SDK back in the state of a new process and launches the game as a build that sells
 * through a chosen pay channel. freshProcess destroys the basic SDK, nulls a list of singleton and
 * config-cache statics by reflection and sets the SIM operator. start calls freshProcess, fills
 * Build.raws with the build's config files, launches the Build splash, idles past its two logos
 * and builds the game's main activity from the intent the splash started.
 */
package com.drateno.sdk.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts of the program for the pay and trial tests: a fresh process, and builds selling through other pay channels. */
public class TestBuild {
	/** A fresh process: the SDK's and its pay libraries' statics cleared (the trial timer stopped), the SIM set. */
	static void freshProcess(String sim) throws Exception {
		// Runs before the instance static is nulled below; once it is nulled, this call would no
		// longer reach the running instance and its trial timer.
		if (Drateno4GameBasic.getInstance().getContext() != null) Drateno4GameBasic.getInstance().destroy();
		for (String[] s : new String[][] { { "channel.YgChannelAdapterFactory", "mInstance" }, { "channel.YgChannelAdapterFactory", "currChannelAdapter" },
				{ "Yg1FeatureChecker", "mInstance" }, { "Drateno4GameBasic", "instance" }, { "Drateno4GameSmsPay", "instance" },
				{ "Drateno4GameCommunity", "instance" }, { "smspay.YgSmsPayAdapterBase$ConfigReader", "mSmsPayConfig" },
				{ "basic.YgBasicAdapterUucun$ConfigInfo", "instance" }, { "smspay.YgSmsPayAdapterUnicom$YgUnicomCustomPaySDK", "mInstance" } }) {
			// Names are relative to com.drateno.sdk.game; "$" selects a nested class.
			Field f = Class.forName("com.drateno.sdk.game." + s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		Context app = RuntimeEnvironment.getApplication();
		// An empty string leaves the SIM with no operator code.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
	}

	/** The launcher of a build selling through the given pay channel, its products in the publish channel's pay config (test only). */
	public static class Build extends Drateno4GameSplashActivity {
		/**
		 * Pairs: a file name at each even index, followed by its content.
		 */
		static String[] raws; // name, content
		private Resources res;

		@Override
		public Resources getResources() {
			final Resources base = super.getResources();
			return res != null ? res : (res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				public int getIdentifier(String name, String type, String pkg) {
					int i = Arrays.asList(raws).indexOf(name);
					// Each listed name gets the id base plus its index:
					// "drateno_4_game_basic_config_360" at index 2 gets base + 2. Names not listed
					// resolve as packaged.
					return i >= 0 ? 0x7f5f0000 + i : super.getIdentifier(name, type, pkg);
				}

				public InputStream openRawResource(int id) {
					int i = id - 0x7f5f0000;
					// The offset points at the name, so raws[i + 1] is its content: id base + 2
					// reads raws[3]. Ids below the base, and ids at or past the array's length
					// above it, go to the packaged resources.
					return i >= 0 && i < raws.length ? new ByteArrayInputStream(raws[i + 1].getBytes()) : super.openRawResource(id);
				}
			});
		}

		@Override
		public Context getApplicationContext() {
			// Code that reads its config through the application context gets Build's resources,
			// so it sees the same replaced files as the activity.
			return new ContextWrapper(super.getApplicationContext()) {
				public Resources getResources() {
					return Build.this.getResources();
				}
			};
		}
	}

	static Activity start(String sim, String payChannel) throws Exception {
		freshProcess(sim);
		String hint = "<hint canShowResult=\"true\" successMessage=\"ok\" failedMessage=\"no\" title=\"t\" confirmMessage=\"%d\" resultMessage=\"r\"/>";
		// publishChannelName=360 makes the SDK read the _360 basic and pay configs; the pay config
		// sells product_prop once, at fee id 70, and the uucun file supplies init parameters for
		// that channel.
		Build.raws = new String[] { "drateno_4_game_common_config", "publishChannelName=360\nautoInit=true\npayChannelName=" + payChannel + "\n",
				"drateno_4_game_basic_config_360", "supportSmsPay=true\nmainClassName=com.hg.cloudsandsheep.MainGroup\n",
				"drateno_4_game_pay_config_360", "<config>" + hint + "<product_prop feeId=\"70\" isRepeated=\"false\" amount=\"400\"/></config>",
				"drateno_4_game_pay_config_uucun", "<config><init_params appKey=\"k\" channel=\"c\"/></config>" };
		Activity splash = Robolectric.buildActivity(Build.class).setup().get();
		// 3000 ms covers both 1300 ms logo steps.
		GameStart.idle(3000);
		// Robolectric records the started intent but does not launch it, so the main activity is
		// built from that intent here.
		return Robolectric.buildActivity(MainGroup.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}
}
