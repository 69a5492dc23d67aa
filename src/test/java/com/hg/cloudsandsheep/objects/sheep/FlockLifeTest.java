package com.hg.cloudsandsheep.objects.sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.PastureLifeTest;
import com.hg.cloudsandsheep.Settings;
import com.hg.cloudsandsheep.objects.Cloud;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemTombStone;
import com.hg.cloudsandsheep.scenes.PastureScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flock's life cycle, from love and birth to death, tombstone and resurrection. */
@RunWith(RobolectricTestRunner.class)
public class FlockLifeTest
{
	/**
	 * A tap is a press and a release at the same screen point, with no move between them.
	 */
	static void tap(CGPoint p)
	{
		PastureLifeTest.touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		PastureLifeTest.touch(MotionEvent.ACTION_UP, p.x, p.y);
	}

	/**
	 * Returns the first BreedSheep on the pasture, which is the couple's love heart. It returns
	 * null while there is none, and the loop below reads that null as "keep trying".
	 */
	static BreedSheep heart(PastureScene p)
	{
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof BreedSheep) return (BreedSheep) o;
		return null;
	}

	@Test
	public void sheepInLoveBreedABabyFromACloud() throws Exception
	{
		// as the debug menu sets it: the whole pasture in view (no sheep out of the finger's reach), no thunder
		// clouds (no lightning sends the couple into panic)
		PastureScene p = PastureLifeTest.enterPasture(() -> {
			Settings.getInstance().pastureWidthFactor = 1 / 3f;
			Settings.getInstance().pastureCloudChanceThunder = 0;
		});
		Sheep ram = p.mSheep.get(0), ewe = p.mSheep.get(1);
		assertTrue(ram.getGender() != ewe.getGender());
		BreedSheep heart = null;
		// as a player would: love perfume on both (item need 7 = social), the ram carried beside the ewe
		// (not onto her: a landing sheep knocks another over) whenever it is free and courts nobody, until
		// their love heart rises (a courting couple's walks to each other end in love position only now and then)
		for (int i = 0, carried = -50; i < 1200 && (heart = heart(p)) == null; i++)
		{
			if (i - carried >= 50 && ram.mMind.mSignificantOther == null && !ram.mMind.mUserInteraction && (ram.isIdling() || ram.isWalking()))
			{
				carried = i;
				ram.triggerItem(7, 3, 100);
				ewe.triggerItem(7, 3, 100);
				// from is the finger's grip on the ram and at is the ram's screen point when
				// picked up. Every finger point is from plus (to - at), so the grip keeps its
				// offset from the sheep.
				CGPoint from = PastureLifeTest.free(p, ram), at = new CGPoint(ram.getScreenPosition()), to = new CGPoint();
				PastureLifeTest.touch(MotionEvent.ACTION_DOWN, from.x, from.y);
				for (int j = 1; j <= 10; j++)
				{
					GameStart.idle(50);
					// The target is taken again on every step because the ewe may walk on. It is
					// 40 world units beside her.
					p.camera.worldToScene(ewe.getWorldPosition().x + 40, ewe.getWorldPosition().y, to);
					// Linear steps toward the target: with from.x 100, at.x 90 and to.x 190, step
					// 5 gives 100 + 100 * 5 / 10 = 150.
					PastureLifeTest.touch(MotionEvent.ACTION_MOVE, from.x + (to.x - at.x) * j / 10, from.y + (to.y - at.y) * j / 10);
				}
				PastureLifeTest.touch(MotionEvent.ACTION_UP, from.x + to.x - at.x, from.y + to.y - at.y);
			}
			GameStart.idle(100);
		}
		// the heart pulls a cloud into the baby: the player drags it to the nearest cloud, once it has
		// risen above the couple; the finger finds it where the pasture gives the touch to the heart
		Cloud c = null;
		// Only free clouds under size 16 count, and the nearest is chosen by horizontal distance
		// alone.
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof Cloud && ((Cloud) o).isFree() && ((Cloud) o).getSize() < 16 && (c == null || Math.abs(((Cloud) o).getWorldPosition().x
					- heart.getWorldPosition().x) < Math.abs(c.getWorldPosition().x - heart.getWorldPosition().x))) c = (Cloud) o;
		CGPoint f = new CGPoint();
		for (int i = 0; i < 50 && !heart.isHeld(); i++)
		{
			GameStart.idle(100);
			f.set(heart.getScreenPosition());
			float ground = f.y;
			while (PastureLifeTest.under(p, f.x, f.y) != heart && f.y < 320) f.y++;
			// A grip point less than 60 above the anchor means the heart has not risen yet, so
			// wait another 100 ms.
			if (f.y < ground + 60) continue;
			PastureLifeTest.touch(MotionEvent.ACTION_DOWN, f.x, f.y);
			// The heart is taken by a press followed by a move. When the press fails to take it,
			// the finger lifts so the next try starts with a fresh press.
			PastureLifeTest.touch(MotionEvent.ACTION_MOVE, f.x, f.y + 1);
			if (!heart.isHeld()) PastureLifeTest.touch(MotionEvent.ACTION_UP, f.x, f.y + 1);
		}
		for (int i = 0; i < 20; i++)
		{
			// Each step moves the finger by half the heart's remaining world gap to the cloud, so
			// a 200 gap gives 100, then 50, and so on.
			f.x += (c.getWorldPosition().x - heart.getWorldPosition().x) / 2;
			f.y += (c.getWorldPosition().y - heart.getWorldPosition().y) / 2;
			PastureLifeTest.touch(MotionEvent.ACTION_MOVE, f.x, f.y);
			GameStart.idle(50);
		}
		PastureLifeTest.touch(MotionEvent.ACTION_UP, f.x, f.y);
		// The flock starts at 3 sheep. Wait up to 20 s for the baby to make 4.
		for (int i = 0; i < 20 && p.mSheep.size() == 3; i++) GameStart.idle(1000);
		assertEquals(4, p.mSheep.size());
		assertTrue(p.mSheep.get(3).isBaby());
		assertEquals(4, p.sheepTracker.getFlockSize());
	}

	@Test
	public void sheepStruckByLightningWhileWaitingForThePlayerMindsOthersAgain() throws Exception
	{
		PastureScene p = PastureLifeTest.enterPasture();
		Sheep s = p.mSheep.get(0);
		GameStart.idle(1000);
		tap(PastureLifeTest.free(p, s)); // touched, the sheep waits on the player and ignores the others
		assertTrue(s.mMind.mUserInteraction);
		s.strikeByLightning(p.requestNextLightningID(), p.getLightningMaxCharge(), 1); // as a thunder cloud strikes
		for (int i = 0; i < 30 && s.mMind.mUserInteraction; i++) GameStart.idle(1000);
		assertFalse("after its panic it minds the flock again", s.mMind.mUserInteraction);
	}

	@Test
	public void sheepWithoutWaterDiesAndItsTombstoneResurrectsIt() throws Exception
	{
		// as the debug menu sets it: no rain or thunder clouds, so no rain and no puddle the parched sheep drinks from
		PastureScene p = PastureLifeTest.enterPasture(() -> {
			Settings.getInstance().pastureCloudChanceRain = 0;
			Settings.getInstance().pastureCloudChanceThunder = 0;
		});
		Sheep s = p.mSheep.get(0);
		String name = s.getName();
		s.triggerItem(3, 3, -100); // parched: the drink need at its floor
		for (int i = 0; i < 40 && p.mSheep.contains(s); i++) GameStart.idle(1000);
		assertFalse("died of thirst", p.mSheep.contains(s));
		GameStart.idle(2000);
		assertEquals(1, p.getPastureTombstones().size());
		ItemTombStone tomb = p.getPastureTombstones().get(0);
		assertEquals(SheepMind.REASON_DEATH_THIRST, tomb.getDeathReason());
		assertEquals(name, tomb.getSheepName());

		int price = p.sheepTracker.getPriceForNewSheep();
		p.hud.addHappyPoints(price); // the stars the player has earned
		ItemSprite stone = tomb.getSprite();
		PastureLifeTest.scrollTo(p, stone);
		tap(PastureLifeTest.free(p, stone));
		GameStart.idle(1500);
		CCNode ok = null;
		for (CCNode sign : p.signManager.getPopup().children())
			for (CCNode n : sign.children())
				if (n.getClass().getSimpleName().equals("TombResurrectionNode")) ok = n.children().get(0);
		int stars = p.hud.getHappyPoints();
		tap(ok.convertToWorldSpace(new CGPoint(ok.contentSize().width / 2, ok.contentSize().height / 2)));
		assertEquals(stars - price, p.hud.getHappyPoints());
		for (int i = 0; i < 10 && p.mSheep.size() < 3; i++) GameStart.idle(1000);
		assertEquals(3, p.mSheep.size());
		assertEquals(name, p.mSheep.get(2).getName());
		assertTrue(p.getPastureTombstones().isEmpty());
	}
}


