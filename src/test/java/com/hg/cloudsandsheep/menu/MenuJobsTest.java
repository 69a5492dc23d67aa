/*
 * Drives the game through Robolectric the way a player would. start() launches the activity up to
 * its main menu; tests then move between scenes by tapping cocos2d nodes, which they fetch by
 * field name through reflection, and by sending key events. Each step is followed by
 * GameStart.idle so the game runs on. until() is the single wait point between scenes. The static
 * controller and main are replaced on every launch, so tap, key and play always act on the
 * activity started last. Tests then check stored preferences, savegame timestamps, scene identity
 * and the counts the scenes show.
 */
package com.hg.cloudsandsheep.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.drateno.sdk.game.YgBuild;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.Settings;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.scenes.SheepTracker;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main menu, profiles, help, sound, quit; pause menu, statistics, save and continue. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest
{
	/**
	 * Assigned by start() and by the channel test's own launch; every helper that reads main must
	 * run after one of those.
	 */
	public static ActivityController<MainGroup> controller;
	public static MainGroup main;

	/** Starts the program up to its main menu. */
	public static MainMenuScene start() throws Exception
	{
		Settings.purge();
		controller = GameStart.launch("46000");
		main = controller.get();
		return (MainMenuScene) until(MainMenuScene.class);
	}

	/**
	 * Polls every 100 ms for up to 10000 ms of game time until the running scene is an instance of
	 * c, and otherwise fails naming the scene that did run. The extra 600 ms lets the new scene
	 * run some frames before the caller touches it.
	 */
	public static Object until(Class<?> c)
	{
		for (int t = 0; t < 10000 && !c.isInstance(GameStart.running()); t += 100)
			GameStart.idle(100);
		assertTrue(c.getSimpleName() + " expected, runs " + GameStart.running(), c.isInstance(GameStart.running()));
		GameStart.idle(600);
		return GameStart.running();
	}

	/** A finger taps the middle of the node on the GL view (view pixels, y down). */
	public static void tap(CCNode n)
	{
		CGPoint p = n.convertToWorldSpace(new CGPoint(n.contentSize().width / 2, n.contentSize().height / 2));
		// Scene y grows upward but view y grows downward, so it is flipped: with a window height
		// of 320, a world y of 100 becomes view y 220.
		float y = CCDirector.sharedDirector().winSize().height - p.y;
		// The touch goes to the first child of the GLSurface container, the view that receives the
		// game's touches.
		View gl = ((ViewGroup) main.findViewById(R.id.GLSurface)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, y, 0));
		// The up event is stamped 50 ms after the down event at the same point, so the pair reads
		// as one short tap.
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, y, 0));
		GameStart.idle(300);
	}

	public static void key(int code)
	{
		// Both halves of a key press are sent, then 300 ms of idling lets the game react before
		// the caller checks anything.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		GameStart.idle(300);
	}

	public static CCNode node(Object o, String name) throws Exception
	{
		return (CCNode) get(o, name);
	}

	/** Main menu start, then (with savegames) the profile's slot and its start button. */
	public static PastureScene play(MainMenuScene menu, int slot) throws Exception
	{
		// A slot of -1 means no savegames exist, so Start goes straight to a new pasture; the
		// final assertion expects pasture id 0 in that case, via Math.max(0, -1).
		tap(node(menu, "mSignLabelStart"));
		if (slot >= 0)
		{
			ProfileScene profiles = (ProfileScene) until(ProfileScene.class);
			tap(((CCNode[]) get(profiles, "mSlots"))[slot]);
			// With a slot selected, button 2 starts it; the delete test uses button 1 instead,
			// which opens the delete screen.
			tap(((CCNode[]) get(profiles, "mButtons"))[2]);
		}
		PastureScene p = (PastureScene) until(PastureScene.class);
		assertEquals(Math.max(0, slot), main.getPastureId());
		return p;
	}

	public static Object get(Object o, String name) throws Exception
	{
		Field f = null;
		// Walks up from the object's class through its superclasses and stops at the first class
		// that declares the name, so the name must exist somewhere in the hierarchy.
		for (Class<?> c = o.getClass(); f == null; c = c.getSuperclass())
			for (Field x : c.getDeclaredFields())
				if (x.getName().equals(name)) f = x;
		f.setAccessible(true);
		return f.get(o);
	}

	/** Back key in the pasture, the pause screen's menu button. */
	public static void toMenu() throws Exception
	{
		key(KeyEvent.KEYCODE_BACK);
		tap(node(until(GamePauseScreen.class), "mButtonMenu"));
		until(MainMenuScene.class);
	}

	@Test
	public void profilesAreSavedContinuedAndDeleted() throws Exception
	{
		// The stored InterstitialRefresh value of 120 must be in place before launch, because the
		// pasture's constants are expected to carry it.
		RuntimeEnvironment.getApplication().getSharedPreferences("EXTRA_VALUES", 0).edit().putInt("InterstitialRefresh", 120).commit();
		MainMenuScene menu = start();
		PastureScene first = play(menu, -1);
		assertEquals(120, first.constants.durationBetweenInterstitials);
		first.hud.addHappyPoints(33);
		first.birthSheep(200, 50, 0, 4);
		GameStart.idle(2000);
		int flock = first.sheepTracker.getFlockSize(), stars = first.hud.getHappyPoints();
		assertEquals(4, flock);
		// Leaving for the menu writes slot 0, so its timestamp, sheep count and stars can be read
		// back from the activity's preferences.
		toMenu();
		assertTrue(main.savegameLastModified(0) > 0);
		ProfileScene.SaveInformation info = ProfileScene.SaveInformation.read(0, main.getPreferences(0));
		assertEquals(flock, info.sheepcount);
		assertEquals(stars, info.happystars);

		play(menu, 1);
		GameStart.idle(1000);
		toMenu();
		// Destroying the activity and launching a new one ensures that slot 0 is reloaded from
		// storage rather than from the live scene.
		controller.pause().stop().destroy();
		menu = start();
		PastureScene again = play(menu, 0);
		assertEquals(flock, again.sheepTracker.getFlockSize());
		assertEquals(stars, again.hud.getHappyPoints());

		toMenu();
		tap(node(menu, "mSignLabelStart"));
		ProfileScene profiles = (ProfileScene) until(ProfileScene.class);
		tap(((CCNode[]) get(profiles, "mSlots"))[1]);
		tap(((CCNode[]) get(profiles, "mButtons"))[1]);
		tap(node(until(DeleteGameScreen.class), "mButtonOk"));
		// After deleting, the same ProfileScene instance returns: slot 1 has no timestamp and its
		// star is hidden, while slot 0 is untouched.
		assertTrue(until(ProfileScene.class) == profiles);
		assertEquals(0, main.savegameLastModified(1));
		assertTrue(main.savegameLastModified(0) > 0);
		assertFalse(((CCSprite[]) get(profiles, "mStar"))[1].visible());
		key(KeyEvent.KEYCODE_BACK);
		until(MainMenuScene.class);
	}

	@Test
	public void pauseMenuPausesResumesAndReturnsToMenu() throws Exception
	{
		MainMenuScene menu = start();
		PastureScene pasture = play(menu, -1);
		assertTrue(main.enterGameInterface);
		// Pausing the activity alone saves slot 0; on resume the pause screen is shown, and Back
		// from it returns to the same pasture.
		controller.pause();
		GameStart.idle(300);
		assertTrue(main.isPauseGame);
		assertTrue(main.savegameLastModified(0) > 0);
		controller.resume();
		until(GamePauseScreen.class);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(until(PastureScene.class) == pasture);
		assertTrue(main.enterGameInterface);
		assertFalse(main.isPauseGame);

		// The Menu key opens the pause screen just as Back does.
		key(KeyEvent.KEYCODE_MENU);
		GamePauseScreen pause = (GamePauseScreen) until(GamePauseScreen.class);
		tap(node(pause, "mButtonOptions"));
		assertTrue(shadowOf(main).clickMenuItem(R.id.config_options));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.config_options_checkbox_vibration)).setChecked(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.idle(100);
		// The vibration checkbox is stored under optionsVibration, whose default of true is read
		// here as a fallback.
		assertFalse(main.getPreferences(0).getBoolean("optionsVibration", true));
		tap(node(pause, "mButtonPlay"));
		assertTrue(until(PastureScene.class) == pasture);
		toMenu();
		assertFalse(main.enterGameInterface);
		assertFalse(main.enterPauseMenu);
	}

	/** The digits a statistics number node shows (lowest digit first). */
	static int shown(CCNode digits)
	{
		int value = 0, factor = 1;
		for (CCNode d : digits.children())
		{
			String name = ((CCSprite) d).displayedFrame().name();
			// Each child's frame name carries one digit between a 6-character prefix and a
			// 4-character suffix; children showing 3 and then 2 give 3 + 2 × 10 = 23.
			value += factor * Integer.parseInt(name.substring(6, name.length() - 4));
			factor *= 10;
		}
		return value;
	}

	@Test
	public void statisticsShowTheCountsThePastureKept() throws Exception
	{
		PastureScene pasture = play(start(), -1);
		pasture.sheepTracker.addHappySheep();
		pasture.sheepTracker.addAngrySheep();
		GameStart.idle(11000);
		key(KeyEvent.KEYCODE_BACK);
		tap(node(until(GamePauseScreen.class), "mButtonStatistics"));
		StatisticsScreen stats = (StatisticsScreen) until(StatisticsScreen.class);
		ArrayList<SheepTracker.InfoStruct> list = pasture.sheepTracker.getStatistics();
		// The screen is compared with the newest statistics entry; the normal count shown is that
		// entry's total minus its happy and angry counts.
		SheepTracker.InfoStruct last = list.get(list.size() - 1);
		// the flock's own moods may add to the ones given here
		assertTrue(last.happy >= 1 && last.angry >= 1);
		assertEquals(last.happy, shown(node(stats, "mNumberHappy")));
		assertEquals(last.total - last.happy - last.angry, shown(node(stats, "mNumberNormal")));
		assertEquals(last.angry, shown(node(stats, "mNumberAngry")));
		tap(node(stats, "mButtonClose"));
		assertTrue(until(PastureScene.class) == pasture);
		assertTrue(main.enterGameInterface);
	}

	@Test
	public void helpOnAnotherChannelShowsTheSimOperatorsSigns() throws Exception
	{
		Settings.purge();
		// This test launches with 46003 instead of start()'s 46000, and forces the static channel
		// name to telecom by reflection.
		controller = GameStart.launch("46003");
		main = controller.get();
		MainMenuScene menu = (MainMenuScene) until(MainMenuScene.class);
		Field channel = YgBuild.class.getDeclaredField("mPublishChannelName");
		channel.setAccessible(true);
		channel.set(null, "telecom");
		try
		{
			tap(node(menu, "mSignLabelHelp"));
			HelpMenuScreen help = (HelpMenuScreen) until(HelpMenuScreen.class);
			Field signs = HelpMenuScreen.class.getDeclaredField("SIGN_LIST");
			signs.setAccessible(true);
			assertEquals(R.string.T_TELECOM_ABOUT1, ((int[][]) signs.get(null))[0][0]);
			tap(node(help, "mButtonBack"));
			until(MainMenuScene.class);
		}
		finally
		{
			// The static channel name is reset to null even when an assertion fails, so later
			// tests in the same run do not see it.
			channel.set(null, null);
		}
	}

	@Test
	public void mainMenuHelpSoundAndQuit() throws Exception
	{
		MainMenuScene menu = start();
		tap(node(menu, "mSignLabelHelp"));
		HelpMenuScreen help = (HelpMenuScreen) until(HelpMenuScreen.class);
		tap(node(help, "mArrowRight"));
		// A single tap on the right arrow is expected to leave the background's mHelpSignIndex at
		// 1.
		assertEquals(1, menu.getBackground().mHelpSignIndex);
		tap(node(help, "mButtonBack"));
		until(MainMenuScene.class);

		tap(node(menu, "mButtonOptions"));
		assertTrue(shadowOf(main).clickMenuItem(R.id.config_sound));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.config_sound_checkbox_status)).setChecked(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.idle(100);
		assertFalse(Sounds.getInstance().isSoundEnabledByOptions());
		assertFalse(main.getPreferences(0).getBoolean("optionsSoundOn", true));

		// Back on the main menu opens the quit screen: its back button returns to the same menu
		// without finishing the activity, and only its OK button finishes it.
		key(KeyEvent.KEYCODE_BACK);
		tap(node(until(QuitGameScreen.class), "mButtonBack"));
		assertTrue(until(MainMenuScene.class) == menu);
		assertFalse(main.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		tap(node(until(QuitGameScreen.class), "mButtonOk"));
		assertTrue(main.isFinishing());
	}
}
