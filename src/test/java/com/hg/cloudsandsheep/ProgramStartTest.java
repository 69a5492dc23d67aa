package com.hg.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.cloudsandsheep.facebook.FbLoginQuestionScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher leads to MainGroup, which shows its splash scene and then the main menu (with the login question). */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest
{
	@Test
	public void launcherLeadsToMainMenu() throws Exception
	{
		// The future-like result's get() gives the MainGroup activity the launcher led to.
		MainGroup main = GameStart.start("46000").get();
		System.out.println("started: " + main.getClass().getName());
		// The started activity must be the same object the game reaches through
		// MainGroup.getInstance().
		assertEquals(main, MainGroup.getInstance());
		CCScene first = GameStart.running();
		System.out.println("shows: " + first.getClass().getSimpleName());
		assertTrue(first instanceof SplashScene);
		// then the main menu, and over it, as no Facebook session is open, the login question
		for (int i = 0; i < 10 && !(GameStart.running() instanceof FbLoginQuestionScreen); i++)
		{
			// At most ten waits of 500 ms, five seconds in all; the loop stops early once the
			// question shows.
			GameStart.idle(500);
			System.out.println("shows: " + GameStart.running().getClass().getSimpleName());
		}
		assertTrue(GameStart.running() instanceof FbLoginQuestionScreen);
		MainMenuScene menu = main.getMenuScene();
		// The menu's nodes are only printed; their positions are not asserted.
		for (CCNode child : menu.children())
		{
			System.out.println("  menu node: " + child.getClass().getSimpleName() + " at " + (int) child.position.x + "," + (int) child.position.y);
		}
	}
}
