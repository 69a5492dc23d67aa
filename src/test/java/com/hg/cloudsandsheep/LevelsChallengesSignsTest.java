package com.hg.cloudsandsheep;

import static com.hg.cloudsandsheep.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.background.BackgroundLayer;
import com.hg.cloudsandsheep.levelchange.LevelSuccessPopup;
import com.hg.cloudsandsheep.levelchange.LevelWaitPopup;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.fx.HappyPointFx;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.SignProp;
import com.hg.cloudsandsheep.objects.sheep.BreedSheep;
import com.hg.cloudsandsheep.objects.sheep.DyingSheep;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.player.PopupScene;
import com.hg.cloudsandsheep.player.achievements.NotificationItemUnlock;
import com.hg.cloudsandsheep.player.challenges.ChallengePopup;
import com.hg.cloudsandsheep.player.signs.Sign;
import com.hg.cloudsandsheep.player.signs.SignPopup;
import com.hg.cloudsandsheep.player.signs.WelcomePopup;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.shop.QuickslotItem;
import com.hg.cloudsandsheep.shop.ShopItem;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level change, challenges and notifications, signs: from the launcher into a new pasture. */
@RunWith(RobolectricTestRunner.class)
public class LevelsChallengesSignsTest
{
	private MainGroup main;

	private PastureScene newPasture() throws Exception
	{
		// Each test starts a fresh process, and main is kept for finger().
		main = GameStart.launch("46000").get();
		tap((CCNode) get(until(MainMenuScene.class), "mSignLabelStart"));
		Object p = until(PastureScene.class);
		idle(2000);
		return (PastureScene) p;
	}

	/**
	 * Polls for up to 10 s (100 steps of 100 ms) for a scene of class c, then fails, naming the
	 * scene that runs.
	 */
	private Object until(Class<?> c)
	{
		for (int t = 0; t < 10000 && !c.isInstance(GameStart.running()); t += 100)
			idle(100);
		assertTrue("runs " + GameStart.running(), c.isInstance(GameStart.running()));
		return GameStart.running();
	}

	/** A finger on the GL view: down at x, y (GL points), moves by dx, dy a frame a step, up. */
	private void drag(float x, float y, float dx, float dy, int steps)
	{
		finger(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++)
		{
			// 17 ms is about one frame at 60 frames a second (1000 / 60 ≈ 16.7).
			idle(17);
			// Each step adds dx / steps; with dx 200 over 8 steps, every frame moves 25.
			finger(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
		}
		finger(MotionEvent.ACTION_UP, x + dx, y + dy);
		idle(300);
	}

	private void finger(int action, float x, float y)
	{
		// Android's y runs down from the top and GL points up from the bottom, so y is flipped
		// against the window height.
		long t = SystemClock.uptimeMillis();
		((ViewGroup) main.findViewById(R.id.GLSurface)).getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(t, t, action, x, CCDirector.sharedDirector().winSize().height - y, 0));
	}

	/**
	 * With zero steps the finger goes down and up at one point, then 300 ms pass.
	 */
	private void touch(float x, float y) { drag(x, y, 0, 0, 0); }

	/** Taps the notifications at the bottom away, one after another. */
	private void dismiss(PastureScene p)
	{
		// At most 6 notifications are tapped away, each given a second to show first; the assert
		// fails if one is still up.
		for (int i = 0; i < 6 && note(p) != null; i++)
		{
			idle(1000);
			touch(p.getViewPortSize().width / 2, 10);
		}
		assertNull(note(p));
	}

	/** A tap closes the popup shown. */
	private void close()
	{
		// A second passes for the popup's scene to go.
		touch(100, 100);
		idle(1000);
	}

	private void tap(CCNode n)
	{
		// The node's centre in its own space, taken to world space.
		CGPoint p = n.convertToWorldSpace(new CGPoint(n.contentSize().width / 2, n.contentSize().height / 2));
		touch(p.x, p.y);
	}

	/** Scrolls the pasture until the object is in view, then (the notifications tapped away) taps it where no sheep
	 * or prop stands in front of it. */
	private void tapObject(PastureScene p, IPastureObject o)
	{
		// It scrolls first and then dismisses, because a notification at the bottom would take the
		// tap.
		PastureLifeTest.scrollTo(p, o);
		dismiss(p);
		CGPoint s = PastureLifeTest.free(p, (IInteractiveObject) o);
		touch(s.x, s.y);
		// 700 ms for the popup to open.
		idle(700);
	}

	private static Object get(Object o, String name) throws Exception
	{
		// getDeclaredField only sees fields of the object's own class, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The sign prop of the id on the pasture, or for id -1 its level sign, once it is put up (a sign goes up
	 * within 3 s). */
	private static IPastureObject sign(PastureScene p, int id) throws Exception
	{
		// Up to 10 passes a second apart; idle(1000) runs only after a pass that found nothing.
		// Answers null after about 10 s.
		for (int i = 0; i < 10; i++, idle(1000))
			for (IPastureObject o : p.getPastureObjects())
				if (id < 0 ? o instanceof ItemSprite && ((ItemSprite) o).gameItem instanceof ItemLevelchangeSign
						: o instanceof PropSprite && ((PropSprite) o).prop instanceof SignProp
								&& ((Sign) get(((PropSprite) o).prop, "mSign")).getSignId() == id)
					return o;
		return null;
	}

	private static Object note(PastureScene p)
	{
		return p.notificationController.display.getCurrentNotification();
	}

	private static ShopItem item(int id)
	{
		return ItemContainer.getInstance().getItemById(id);
	}

	/** The pasture's running challenge as a saved pasture restores it. */
	private static void restoreChallenge(PastureScene p, int type, int limit, int reward, int solved) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The ints go in the order challengeController.read takes them, with the float 20 written
		// as its bits.
		for (int i : new int[] { type, 0, limit, reward, Float.floatToIntBits(20), 0, solved })
			d.writeInt(i);
		p.challengeController.read(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
	}

	@Test
	public void welcomeSignOfNewPastureOpensItsPopup() throws Exception
	{
		// a paid level (paymentInform keeps it in its file) lets the challenge sign open too
		RuntimeEnvironment.getApplication().openFileOutput("serialShop", 0).write(new byte[] { 1, 1, 0 });
		PastureScene p = newPasture();
		Sign welcome = p.signManager.getSign(0);
		assertEquals(Sign.STATE_NEW, welcome.getState());
		tapObject(p, sign(p, 0));
		assertTrue(p.signManager.getPopup() instanceof WelcomePopup);
		assertTrue(GameStart.running() instanceof PopupScene);
		close();
		assertSame(p, GameStart.running());
		assertEquals(Sign.STATE_DONE, welcome.getState());
		// the tutorial goes on with the next sign; the challenge sign comes up beside it
		idle(3000);
		tapObject(p, sign(p, 1));
		assertEquals(SignPopup.class, p.signManager.getPopup().getClass());
		close();
		tapObject(p, sign(p, 28));
		assertTrue(p.signManager.getPopup() instanceof ChallengePopup);
		close(); // its touch delegate leaves the process wide dispatcher
	}

	@Test
	public void levelGoalReachedLeadsTheFlockToTheNextPastureAndAPaidLevelStaysLocked() throws Exception
	{
		PastureScene p = newPasture();
		ItemSprite sign = (ItemSprite) sign(p, -1);
		tapObject(p, sign);
		assertTrue(p.signManager.getPopup() instanceof LevelWaitPopup);
		close();
		// ChallengeController counts each solved challenge towards the goal
		for (int i = p.levelControl.getChallengeGoal(); i > 0; i--)
			p.levelControl.addChallengeCount();
		assertEquals(100, ((ItemLevelchangeSign) sign.gameItem).getProgress());
		tapObject(p, sign);
		assertTrue(p.signManager.getPopup() instanceof LevelSuccessPopup);
		ArrayList<?> buttons = (ArrayList<?>) get(p.signManager.getPopup(), "mButtonList");
		// The third button's scenario, which the next pasture must run.
		int scenario = (Integer) get(buttons.get(2), "mScenario");
		// Copies taken before the level change, compared after it.
		ArrayList<Sheep> flock = new ArrayList<Sheep>(p.mSheep);
		ArrayList<IPastureObject> before = new ArrayList<IPastureObject>(p.getPastureObjects());
		tap((CCNode) buttons.get(2));
		idle(500);
		// A transition runs in between; afterwards the same PastureScene object comes back.
		assertFalse(GameStart.running() instanceof PastureScene);
		assertSame(p, until(PastureScene.class));
		idle(1000);
		assertNull(p.signManager.getPopup());
		assertEquals(1, p.levelControl.getLevel());
		assertEquals(0, p.levelControl.getChallengeCount());
		// Under 3 s in the level shows the timer started again with the new level.
		assertTrue(p.getTimeInLevel() < 3);
		assertEquals(scenario, p.getScenario());
		assertEquals(flock, p.mSheep);
		// enterLevel keeps the flock and a birth, a death or happy points under way; the old ground, sky, props and items go
		for (IPastureObject o : p.getPastureObjects())
			assertTrue(o instanceof Sheep || o instanceof BreedSheep || o instanceof DyingSheep || o instanceof HappyPointFx || !before.contains(o));
		assertTrue(p.getPastureObjects().stream().anyMatch(o -> o instanceof BackgroundLayer));
		assertEquals(0, ((ItemLevelchangeSign) ((ItemSprite) sign(p, -1)).gameItem).getProgress());
		// the campfire comes with level 1
		assertTrue(note(p) instanceof NotificationItemUnlock);
		assertTrue(item(9).isAvailable());
		dismiss(p);
		// the unread welcome sign went with the old ground and is put up again
		tapObject(p, sign(p, 0));
		close();
		idle(3000);
		// then the challenge sign asks for the level's SMS payment, which the stand-in refuses
		tapObject(p, sign(p, 28));
		// The refused payment opens no popup and leads back to the main menu.
		assertNull(p.signManager.getPopup());
		MainMenuScene menu = (MainMenuScene) until(MainMenuScene.class);
		assertFalse(main.paymentinform.unlockLevel);
		assertTrue(main.paymentinform.finishFirstLevel);
		assertFalse(main.paymentinform.getSelectPayment());
		idle(1000);
		// The Start sign then stays on the menu for at least 3 s: the level is still locked.
		tap((CCNode) get(menu, "mSignLabelStart"));
		idle(3000);
		assertSame(menu, GameStart.running());
	}

	@Test
	public void challengeMetIsWonNotifiedAndItsRewardUnlocked() throws Exception
	{
		PastureScene p = newPasture();
		// a throw challenge runs; four were solved before, the branding iron comes with the fifth
		restoreChallenge(p, 1, 1, 4, 4);
		assertFalse(item(7).isAvailable());
		int points = p.hud.getHappyPoints();
		CGPoint s = PastureLifeTest.free(p, p.mSheep.get(0));
		// Eight frames of 25 x 10 each throw the sheep, which meets the challenge.
		drag(s.x, s.y, 200, 80, 8);
		assertNull(p.challengeController.getCurrentChallenge());
		assertEquals(1, p.levelControl.getChallengeCount());
		assertTrue(note(p) instanceof NotificationItemUnlock);
		assertTrue(item(7).isAvailable());
		// the unlocks are shown first, then the win, which pays the reward when it goes
		dismiss(p);
		idle(4000);
		// Plus 4, the reward passed to restoreChallenge.
		assertEquals(points + 4, p.hud.getHappyPoints());
		// the new item went into the quickslot bar
		assertEquals(7, ((QuickslotItem[]) get(p.qBar, "mSlots"))[p.qBar.getActiveSlots() - 1].getItemId());
		// challenges on sheep in a state are checked against the flock's counts
		int happy = p.sheepTracker.getNumberOfHappySheep();
		// The limit is one above the current happy count, so one more happy sheep meets it.
		restoreChallenge(p, 20, happy + 1, 3, 5);
		p.sheepTracker.addHappySheep();
		idle(100);
		assertNull(p.challengeController.getCurrentChallenge());
		assertEquals(2, p.levelControl.getChallengeCount());
	}
}
