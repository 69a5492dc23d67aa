package com.hg.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher leads to MainGroup, which shows its splash scene and then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest
{
	@Test
	public void launcherLeadsToMainMenu() throws Exception
	{
		MainGroup main = GameStart.launch("46000").get();
		System.out.println("started: " + main.getClass().getName());
		assertEquals(main, MainGroup.getInstance());
		CCScene first = GameStart.running();
		System.out.println("shows: " + first.getClass().getSimpleName());
		assertTrue(first instanceof SplashScene);
		for (int i = 0; i < 10 && !(GameStart.running() instanceof MainMenuScene); i++)
		{
			GameStart.idle(500);
			System.out.println("shows: " + GameStart.running().getClass().getSimpleName());
		}
		CCScene menu = GameStart.running();
		assertTrue(menu instanceof MainMenuScene);
		for (CCNode child : menu.children())
		{
			System.out.println("  menu node: " + child.getClass().getSimpleName() + " at " + (int) child.position.x + "," + (int) child.position.y);
		}
	}
}
