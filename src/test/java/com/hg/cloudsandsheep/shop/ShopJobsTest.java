package com.hg.cloudsandsheep.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.PastureLifeTest;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop and purchases, from the launcher into a new pasture, by touches on the GL view. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest
{
	private MainGroup main;
	private PastureScene p;

	@Before
	public void freshCatalogue() throws Exception
	{
		// the item catalogue is process wide: each test is a fresh start of the program
		Field f = ItemContainer.class.getDeclaredField("sInstance");
		// The field is private and static, so it is set with a null target. getInstance then
		// builds the catalogue anew.
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void unpaid()
	{
		GameInterface.setActivateFlag("004", false); // the operator's record of product_prop goes with the test
	}

	private void touch(int action, float x, float y)
	{
		// Game y counts up from the bottom and view y counts down from the top. With a height of
		// 320, game y 20 becomes view y 300.
		float h = CCDirector.sharedDirector().winSize().height;
		View gl = ((ViewGroup) main.findViewById(R.id.GLSurface)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, h - y, 0));
		// Each touch is followed by 50 ms of idle so the game loop takes it before the next one.
		GameStart.idle(50);
	}

	private void drag(float x0, float y0, float x1, float y1)
	{
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// The midpoint move makes the drag pass between its ends, not jump from start to finish.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		GameStart.idle(100);
	}

	private void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		GameStart.idle(100);
	}

	private void tap(CCNode n)
	{
		// position is in the parent's space, so the parent converts it to a world point.
		CGPoint w = n.parent().convertToWorldSpace(n.position);
		tap(w.x, w.y);
	}

	@SuppressWarnings("unchecked")
	private CCNode cell(int id) throws Exception
	{
		Field f = ShopCategorySelect.class.getDeclaredField("mDisplayableItems");
		f.setAccessible(true);
		// The list is private, so it is read by reflection. Cells with no item are skipped.
		for (ShopItemDisplay d : (ArrayList<ShopItemDisplay>) f.get(p.shopGui.getCategorySelect()))
			if (d.mItem != null && d.mItem.getId() == id)
				return d;
		throw new AssertionError("no cell for item " + id);
	}

	/** Start, then the menu's start sign: with no savegame it leads into a new pasture. */
	private void pasture() throws Exception
	{
		main = GameStart.launch("46000").get();
		// Both waits run in 100 ms steps, up to 5 s and 8 s. If a wait runs out, the test goes on
		// and fails at the next step.
		for (int t = 0; t < 5000 && !(GameStart.running() instanceof MainMenuScene); t += 100)
			GameStart.idle(100);
		Field f = MainMenuScene.class.getDeclaredField("mSignLabelStart");
		f.setAccessible(true);
		tap((CCNode) f.get(GameStart.running()));
		for (int t = 0; t < 8000 && !(GameStart.running() instanceof PastureScene); t += 100)
			GameStart.idle(100);
		p = (PastureScene) GameStart.running();
		GameStart.idle(1000);
	}

	/** The shop button below the quickslot bar; then a category tab (0 = top) at the shop's left edge. */
	private void openShop(int tab)
	{
		// The shop button sits 20 from the right and bottom edges, and the same tap closes the
		// shop again.
		tap(CCDirector.sharedDirector().winSize().width - 20, 20);
		assertTrue(GameStart.running() instanceof ShopScene);
		// Tabs are 54 high from a top at 231, and the tap hits a tab's middle: tab 0 at 204, tab 2
		// at 96, tab 3 at 42.
		tap(5, 231 - 54 * tab - 27);
	}

	/** A ground point of the screen on the pasture, with no solid prop within the shop's spot radius (70, y
	 * counting double). */
	private CGPoint freeGround()
	{
		CGPoint w = new CGPoint();
		// Scans rows at y 60, 45 and 30 and columns from 100 to 380, trying the upper rows first.
		for (float y = 60; y > 20; y -= 15)
			for (float x = 100; x <= 380; x += 10)
			{
				p.camera.sceneToWorld(x, y, w);
				// Keeps the spot radius of 70 inside the pasture's ends.
				boolean free = w.x > 70 && w.x < p.getPastureWidth() - 70;
				for (IPastureObject o : p.getPastureObjects())
					if (o instanceof PropSprite && ((PropSprite) o).isSolid())
						free &= Math.hypot(((PropSprite) o).getWorldPosition().x - w.x, 2 * (((PropSprite) o).getWorldPosition().y - w.y)) >= 70;
				if (free) return new CGPoint(x, y);
			}
		throw new AssertionError("props everywhere");
	}

	private Sheep sheep()
	{
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof Sheep && !((Sheep) o).isBaby())
				return (Sheep) o;
		throw new AssertionError("no sheep");
	}

	@Test
	public void buyingWithEnoughMoneyTakesThePriceAndPlacesTheItem() throws Exception
	{
		pasture();
		p.hud.addHappyPoints(100);
		int flock = p.sheepTracker.getFlockSize();
		openShop(0);
		ShopItem newSheep = ItemContainer.getInstance().getItemById(IShop.ID_NEW_SHEEP);
		int price = newSheep.getPrice();
		// the shop opens on the item of the bar's access slot: a tap on it again arms it and closes the shop
		assertEquals(newSheep, p.qBar.getShopAccessItem());
		tap(cell(IShop.ID_NEW_SHEEP));
		assertTrue(GameStart.running() == p);
		// the item goes where the finger finds free ground: no solid prop near, as the shop's ground spot asks
		CGPoint g = freeGround();
		tap(g.x, g.y);
		GameStart.idle(3000);
		assertEquals(flock + 1, p.sheepTracker.getFlockSize());
		assertEquals(100 - price, p.hud.getHappyPoints());
	}

	@Test
	public void tooLittleMoneyIsRefusedInShopAndQuickslot() throws Exception
	{
		pasture();
		p.hud.addHappyPoints(10);
		int flock = p.sheepTracker.getFlockSize();
		openShop(0);
		tap(cell(IShop.ID_NEW_SHEEP));
		assertTrue(GameStart.running() instanceof ShopScene);
		tap(CCDirector.sharedDirector().winSize().width - 20, 20);
		assertTrue(GameStart.running() == p);
		float w = CCDirector.sharedDirector().winSize().width;
		// Drags from the quickslot bar's first slot onto the ground at (200, 60).
		drag(w - 25, p.qBar.getSlotOffset(0), 200, 60);
		GameStart.idle(3000);
		assertEquals(flock, p.sheepTracker.getFlockSize());
		assertEquals(10, p.hud.getHappyPoints());
	}

	@Test
	public void tornadoFromTheShopStrikesASheep() throws Exception
	{
		pasture();
		p.hud.addHappyPoints(20);
		openShop(2);
		tap(cell(IShop.ID_TORNADO));
		// The first tap selects the tornado. The second arms it and closes the shop, because only
		// the access item arms on the first tap.
		tap(cell(IShop.ID_TORNADO));
		assertTrue(GameStart.running() == p);
		// the finger on the sheep's touch anchor: the item takes the sheep nearest to it
		Sheep s = sheep();
		tap(PastureLifeTest.spot(s).x, PastureLifeTest.spot(s).y);
		// 20 stars before and 15 after: the tornado took 5.
		assertEquals(15, p.hud.getHappyPoints());
		boolean struck = false;
		for (int t = 0; t < 3000 && !struck; t += 100)
		{
			GameStart.idle(100);
			struck = s.isFlying();
		}
		assertTrue(struck);
	}

	@Test
	public void starPackIsPaidBySmsOnlyWhenTheOperatorReportsAPayment() throws Exception
	{
		pasture();
		// the program asks the market from a timer thread 50 ms (wall clock) after its start; then the packs show
		for (int i = 0; i < 100 && !main.iapHelper.isBillingSupported(); i++)
		{
			Thread.sleep(10);
			GameStart.idle(10);
		}
		openShop(3);
		assertTrue(p.shopGui.isMarketMode());
		Field f = ShopGui.class.getDeclaredField("mBuyButton");
		f.setAccessible(true);
		CCNode buy = (CCNode) f.get(p.shopGui);
		tap(buy);
		assertEquals("002", GameInterface.getLastFeeId()); // product_star_300, unpaid
		assertEquals(0, p.hud.getHappyPoints());
		assertFalse(main.paymentinform.getSelectPayment());
		GameInterface.setNextBillingSuccess(true);
		Thread.sleep(800); // the SDK takes one pay request per 800 ms of the wall clock
		tap(buy);
		GameStart.idle(200);
		assertEquals(300, p.hud.getHappyPoints());
		// The 300 stars came from the operator's payment, not from a market purchase record.
		assertFalse(main.iapHelper.isItemPurchased(ItemPackMoney.ID_BUNDLE_200));
	}

	@Test
	public void smsPayUnlocksTheItemsOnlyWhenPaid() throws Exception
	{
		pasture();
		p.hud.addHappyPoints(50);
		openShop(2);
		tap(cell(IShop.ID_BALL));
		GameStart.idle(1000);
		assertFalse(ItemContainer.getInstance().getItemById(IShop.ID_BALL).isAvailable());
		assertFalse(main.paymentinform.getSelectPayment());
		GameInterface.setNextBillingSuccess(true);
		Thread.sleep(800); // the SDK takes one pay request per 800 ms of the wall clock
		tap(cell(IShop.ID_BALL));
		GameStart.idle(1000);
		assertTrue(ItemContainer.getInstance().getItemById(IShop.ID_BALL).isAvailable());
		assertTrue(GameStart.running() == p);
		// the cool drink (of the default quickslot bar) was locked: now it cools a sheep
		Sheep s = sheep();
		float heat = s.getNeed(ShopItem.NEED_HEAT);
		openShop(0);
		tap(cell(IShop.ID_COOL_DRINK));
		tap(cell(IShop.ID_COOL_DRINK));
		tap(PastureLifeTest.spot(s).x, PastureLifeTest.spot(s).y);
		assertEquals(47, p.hud.getHappyPoints());
		// The heat need must fall by more than 4, not merely change.
		assertTrue(s.getNeed(ShopItem.NEED_HEAT) < heat - 4);
		// the SDK keeps the bought product: the next start has the items unlocked
		GameStart.launch("46000");
		assertTrue(ItemContainer.getInstance().getItemById(IShop.ID_BALL).isAvailable());
	}
}
