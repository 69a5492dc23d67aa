/*
 * Each test drives the game through the menu helpers and checks savegames either byte by byte or
 * through what a loaded pasture holds. The first test writes a pasture, builds a new scene from
 * those bytes and writes that scene again, then compares the two block by block. The second puts
 * an unreadable file and an empty file in the first two slots. The third answers the profile
 * screen's two delete questions and checks that slot 0 then starts over.
 */
package com.hg.cloudsandsheep.saves;

import static com.hg.cloudsandsheep.menu.MenuJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.menu.DeleteGameScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.ProfileScene;
import com.hg.cloudsandsheep.objects.*;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A savegame is read back as written; unreadable savegames give new pastures; deleting a bought profile. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest
{
	/** The blocks of a savegame: key, then the data. */
	static ArrayList<String> blocks(byte[] d)
	{
		// Reads a savegame as a run of blocks, each with a four-byte header of two little-endian
		// 16-bit values, length then key, followed by that many data bytes; for example
		// 3,0,14,0,7,8,9 gives "14:[7, 8, 9]".
		ArrayList<String> r = new ArrayList<String>();
		// The loop stops when fewer than four bytes remain, so a trailing partial header is
		// dropped; a length that runs past the end makes copyOfRange pad the data with zeros.
		for (int i = 0; i + 4 <= d.length;)
		{
			int len = (d[i] & 255) + ((d[i + 1] & 255) << 8), key = (d[i + 2] & 255) + ((d[i + 3] & 255) << 8);
			r.add(key + ":" + Arrays.toString(Arrays.copyOfRange(d, i + 4, i + 4 + len)));
			i += 4 + len;
		}
		return r;
	}

	@Test
	public void pastureIsReadBackAsWritten() throws Exception
	{
		PastureScene p = play(start(), -1);
		ItemGraphics g = p.mItemFrameSupply;
		AbstractItem[] items = { new ItemBall(g), new ItemWaterPump(g), new ItemSunshade(g), new ItemCampfire(p, g),
				new ItemLightningRod(g), new ItemPool(g), new ItemGramophone(p, g), new ItemTrampoline(g), new ItemRingOfFire(g),
				new Gift(g), new ItemLoveBalloons(g), new ItemToySheep(p, g), new ItemBallSoccer(g), new ItemBallHalloween(g),
				new ItemSled(g) };
		for (int i = 0; i < items.length; i++)
			p.spawnItem(100 + 60 * i, 40, items[i]);
		p.hud.addHappyPoints(12);
		p.addBreedSheep(150, 60, 1f);
		// a dying sheep and its tombstone
		p.removeSheep(p.getSheepList().get(1), true);
		byte[] saved = p.save();
		// The second list comes from a scene built from the first save's bytes, so matching lists
		// show that every block survives a load.
		ArrayList<String> first = blocks(saved), again = blocks(PastureScene.create(p.getMain(), p.constants, 0, saved).save());
		assertEquals(first.size(), again.size());
		for (int i = 0; i < first.size(); i++)
		{
			String key = first.get(i).substring(0, first.get(i).indexOf(':'));
			assertTrue(again.get(i).startsWith(key + ":"));
			// sheep, props and clouds take up their walk, sun and wind again; every other block is the same
			if (!key.equals("1") && !key.equals("2") && !key.equals("3"))
				assertEquals(first.get(i), again.get(i));
		}
		int stored = 0;
		for (String b : first)
			if (b.startsWith("14:")) stored++;
		// the items, the tombstone and the level's sign
		assertEquals(items.length + 2, stored);
	}

	@Test
	public void corruptAndEmptySavegamesGiveNewPastures() throws Exception
	{
		MainMenuScene menu = start();
		File dir = main.getFilesDir();
		// Slot 0 gets a short run of bytes that is not a readable savegame, and slot 1 gets a file
		// of zero length.
		FileOutputStream out = new FileOutputStream(new File(dir, "savegame0"));
		out.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 });
		out.close();
		new FileOutputStream(new File(dir, "savegame1")).close();
		for (int slot = 0; slot < 2; slot++)
		{
			// For both slots a pasture must still open with the default start: a flock of three
			// and a level change sign among its objects.
			PastureScene p = play(menu, slot);
			assertEquals(3, p.sheepTracker.getFlockSize());
			boolean sign = false;
			for (IPastureObject o : p.getPastureObjects())
				sign |= o instanceof ItemSprite && ((ItemSprite) o).gameItem instanceof ItemLevelchangeSign;
			assertTrue(sign);
			toMenu();
		}
	}

	@Test
	public void aProfileWithBoughtStarsIsDeletedAfterTwoQuestions() throws Exception
	{
		MainMenuScene menu = start();
		play(menu, -1);
		toMenu();
		main.getPreferences(0).edit().putInt("TutorialValue0", 500).commit();
		tap(node(menu, "mSignLabelStart"));
		ProfileScene profiles = (ProfileScene) until(ProfileScene.class);
		assertEquals(0, get(profiles, "mCurrentSlot"));
		// The profile screen's second button starts the deletion; the first OK must bring up a
		// second question screen rather than delete at once, and the savegame still exists at that
		// point.
		tap(((CCNode[]) get(profiles, "mButtons"))[1]);
		DeleteGameScreen first = (DeleteGameScreen) until(DeleteGameScreen.class);
		tap(node(first, "mButtonOk"));
		DeleteGameScreen second = (DeleteGameScreen) until(DeleteGameScreen.class);
		assertTrue(second != first);
		assertTrue(main.savegameLastModified(0) > 0);
		tap(node(second, "mButtonOk"));
		assertTrue(until(ProfileScene.class) == profiles);
		// After the second OK, the same profile screen returns, slot 0's savegame is gone and its
		// bought points are cleared, so a new game starts with three sheep and no happy points.
		assertEquals(0, main.savegameLastModified(0));
		assertFalse(main.hasBoughtPoints(0));
		key(KeyEvent.KEYCODE_BACK);
		until(MainMenuScene.class);
		PastureScene fresh = play(menu, -1);
		assertEquals(3, fresh.sheepTracker.getFlockSize());
		assertEquals(0, fresh.hud.getHappyPoints());
	}
}
