package com.hg.cloudsandsheep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameCommunity;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSplashActivity;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.facebook.FbLoginQuestionScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.sound.Sounds;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the program as Android does: the launcher's splash, then the activity it starts. */
public class GameStart
{
	/**
	 * Moves the main looper's clock on by ms and runs every task that falls due in that time.
	 */
	public static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The scene the director runs now; the tests poll it to see how far the program has got.
	 */
	public static CCScene running()
	{
		return CCDirector.sharedDirector().runningScene();
	}

	/**
	 * Launcher with the given SIM operator, on to the main menu; the Facebook login question that a
	 * start without a session may ask over it is answered as a guest. Answers MainGroup's controller.
	 */
	public static ActivityController<MainGroup> launch(String simOperator) throws Exception
	{
		ActivityController<MainGroup> main = start(simOperator);
		// Polls for up to 50 x 100 ms = 5 s for either screen, then goes on with whatever runs.
		for (int i = 0; i < 50 && !(running() instanceof MainMenuScene || running() instanceof FbLoginQuestionScreen); i++)
			idle(100);
		if (running() instanceof FbLoginQuestionScreen)
		{
			// the guest button: anchored at its lower right corner, 148 x 45
			Field f = FbLoginQuestionScreen.class.getDeclaredField("mButtonGuest");
			// The field is private.
			f.setAccessible(true);
			CCNode guest = (CCNode) f.get(running());
			// In world space this is the button's lower right corner, so x - 74 and y + 22 (half
			// of 148 and about half of 45) hit its centre.
			CGPoint p = guest.parent().convertToWorldSpace(guest.position);
			PastureLifeTest.touch(MotionEvent.ACTION_DOWN, p.x - 74, p.y + 22);
			PastureLifeTest.touch(MotionEvent.ACTION_UP, p.x - 74, p.y + 22);
			idle(100);
		}
		return main;
	}

	/** Launcher with the given SIM operator; answers MainGroup's controller, its splash scene run. */
	public static ActivityController<MainGroup> start(String simOperator) throws Exception
	{
		// The SDK and the game keep singletons in statics for the process: each start is a fresh process.
		for (Object[] s : new Object[][] { { YgChannelAdapterFactory.class, "mInstance" },
				{ YgChannelAdapterFactory.class, "currChannelAdapter" }, { Yg1FeatureChecker.class, "mInstance" },
				{ Drateno4GameBasic.class, "instance" }, { Drateno4GameSmsPay.class, "instance" },
				{ Drateno4GameCommunity.class, "instance" },
				{ Class.forName("com.drateno.sdk.game.smspay.YgSmsPayAdapterBase$ConfigReader"), "mSmsPayConfig" },
				{ FbController.class, "sInstance" }, { ItemContainer.class, "sInstance" }, { Settings.class, "sInstance" } })
		{
			// Each field is static, so set(null, null) clears it. A renamed field throws
			// NoSuchFieldException and fails every start.
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		if (MainGroup.getInstance() != null) // an earlier start's pasture goes with its process, unsaved here
		{
			Field f = MainGroup.class.getDeclaredField("mPastureScene");
			f.setAccessible(true);
			f.set(MainGroup.getInstance(), null);
		}
		CCDirector.sharedDirector().end(); // no frames of an earlier start go on
		Sounds.purge(); // after the earlier start's pasture ended: its sounds stop through the instance
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true); // off if its end cut a transition short
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
		// setup() takes the splash through create, start and resume.
		Drateno4GameSplashActivity splash = Robolectric.buildActivity(Drateno4GameSplashActivity.class).setup().get();
		// This gives the splash 3 s of clock to start its next activity. Robolectric only records
		// that start.
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// MainGroup is built from the splash's own intent, so it gets whatever the splash put in
		// it.
		ActivityController<MainGroup> main = Robolectric.buildActivity(MainGroup.class, next).setup();
		idle(100);
		return main;
	}
}
