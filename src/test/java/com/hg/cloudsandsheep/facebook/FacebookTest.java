package com.hg.cloudsandsheep.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.Session;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.ScreenshotTest;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.facebook.friendlist.FbSingleProfile;
import com.hg.cloudsandsheep.menu.LoadingScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.player.achievements.NotificationFbBragMessage;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login question at start, login through the main menu's Facebook button on the sign-in stand-in, the friend list, brags and scores. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	private MainMenuScene menu;

	@Before
	public void start() throws Exception
	{
		// the controller is a process-wide singleton: each start is a fresh process
		Field f = FbController.class.getDeclaredField("sInstance");
		f.setAccessible(true);
		// The field is static, so null serves as both target and new value.
		f.set(null, null);
		// The reset comes before the launch, so the launch does not see the previous test's
		// controller.
		GameStart.launch("46000");
		// At most 20 waits of 500 ms for the main menu, then one more second before any tap.
		for (int i = 0; i < 20 && !(GameStart.running() instanceof MainMenuScene); i++) GameStart.idle(500);
		menu = (MainMenuScene) GameStart.running();
		GameStart.idle(1000);
	}

	@After
	public void end()
	{
		// Any session a test opened is closed, so the next test starts logged out.
		if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
	}

	@Test
	public void refusedLoginLeavesTheMenuUsable()
	{
		// With no session opened for the test, the login fails: an error toast, state USER_OFF,
		// and the menu still running.
		ScreenshotTest.tap(menu.getTouchables().get(MainMenuScene.TOUCH_MENU_BUTTON_FACEBOOK));
		GameStart.idle(500);
		assertEquals(ResHandler.getString(R.string.T_FB_CONNECTION_ERROR), ShadowToast.getTextOfLatestToast());
		assertEquals(FbController.STATE_USER_OFF, FbController.getInstance().getState());
		assertTrue(GameStart.running() == menu);
		// The start button still leads to the loading screen after the failed login.
		ScreenshotTest.tap(menu.getTouchables().get(0));
		for (int i = 0; i < 10 && !(GameStart.running() instanceof LoadingScreen); i++) GameStart.idle(500);
		assertTrue(GameStart.running() instanceof LoadingScreen);
	}

	@Test
	public void friendListShowsTheSessionsFriendsWithTheirPictures() throws Exception
	{
		// Bertha has a score and Cuthbert none; Cuthbert is the friend who is invited later.
		JSONArray friends = new JSONArray()
				.put(new JSONObject().put("uid", "201").put("first_name", "Bertha").put("pic_square", picture("201")).put("score", 30))
				.put(new JSONObject().put("uid", "202").put("first_name", "Cuthbert").put("pic_square", picture("202")));
		// The player's own picture URL lies under picture.data.url.
		JSONObject me = new JSONObject().put("id", "100").put("first_name", "Alma").put("score", 50)
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture("100"))));
		Session session = Session.openForTest(IAnalytics.FACEBOOK_SESSION_NAME, me, friends);
		ScreenshotTest.tap(menu.getTouchables().get(MainMenuScene.TOUCH_MENU_BUTTON_FACEBOOK));
		GameStart.idle(1000);
		assertTrue(FbController.getInstance().isActive());
		// Friend data must be ready right after login; a failure prints the requests that were
		// sent.
		assertTrue(session.sent.toString(), FbController.getInstance().isDataReady());
		// the loading screen on the way to the pasture rolls in the friend list
		ScreenshotTest.tap(menu.getTouchables().get(0));
		// The loading screen builds the friend list node; wait at most ten seconds for it.
		for (int i = 0; i < 20 && FbController.getInstance().getFriendListNode() == null; i++) GameStart.idle(500);
		ArrayList<String> shown = new ArrayList<String>();
		ArrayList<FbUserPicture> pictures = new ArrayList<FbUserPicture>();
		collect(FbController.getInstance().getFriendListNode(), shown, pictures);
		assertTrue(shown.toString(), shown.contains("Alma") && shown.contains("Bertha") && shown.contains("Cuthbert"));
		// Three pictures: the player and both friends.
		assertEquals(3, pictures.size());
		// the pictures are fetched in the background and put on the GL thread
		for (int i = 0; i < 100 && !(pictures.get(0).isReady() && pictures.get(1).isReady() && pictures.get(2).isReady()); i++)
		{
			Thread.sleep(20);
			GameStart.idle(20);
		}
		// A width of 16 matches the 16×16 bitmap that picture() writes.
		for (FbUserPicture p : pictures) assertTrue(p.isReady() && p.contentSize().width == 16f);
		// a friend who has not played yet is invited with a touch
		GameStart.idle(1000);
		ScreenshotTest.tap(profile(FbController.getInstance().getFriendListNode(), "202"));
		// The last request must be an app request addressed to uid 202.
		String last = session.sent.get(session.sent.size() - 1);
		assertTrue(last, last.startsWith("dialog apprequests") && last.contains("to=202"));
	}

	/** A new start: true when the login question comes up over the main menu. */
	private static boolean asksAtStart() throws Exception
	{
		// This start skips the controller reset that the @Before method does.
		GameStart.start("46000");
		// At most 50 waits of 100 ms for either the menu or the question, then half a second more
		// to see which one stays.
		for (int i = 0; i < 50 && !(GameStart.running() instanceof MainMenuScene || GameStart.running() instanceof FbLoginQuestionScreen); i++)
			GameStart.idle(100);
		GameStart.idle(500);
		return GameStart.running() instanceof FbLoginQuestionScreen;
	}

	@Test
	public void loginQuestionAsksAgainOnlyAfterItsPauseAndNotWithASession() throws Exception
	{
		// the start before the test asked it (answered as a guest): within its pause (30 s) it does not ask
		assertFalse(asksAtStart());
		// 31 s lies one second past the 30 s pause.
		shownAgo(31);
		assertTrue(asksAtStart());
		// logged in through the menu's button, a start after the pause goes straight to the menu
		Session.openForTest(IAnalytics.FACEBOOK_SESSION_NAME, new JSONObject().put("id", "100").put("first_name", "Alma"), null);
		// A fresh controller and launch, so the game picks up the session opened above.
		start();
		ScreenshotTest.tap(menu.getTouchables().get(MainMenuScene.TOUCH_MENU_BUTTON_FACEBOOK));
		GameStart.idle(1000);
		shownAgo(31);
		assertFalse(asksAtStart());
	}

	/** The question was last shown that many seconds ago (wall clock, as MainGroup keeps it). */
	private static void shownAgo(int seconds)
	{
		// Wall-clock milliseconds under fbQuestionShown: 31 s becomes now minus 31000.
		MainGroup.getInstance().getPreferences(0).edit()
				.putLong("fbQuestionShown", System.currentTimeMillis() - seconds * 1000L).commit();
	}

	@Test
	public void pastureShowsTheBragsReceivedAndADoneLevelPostsTheScore() throws Exception
	{
		Session session = Session.openForTest(IAnalytics.FACEBOOK_SESSION_NAME, new JSONObject().put("id", "100").put("first_name", "Alma")
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture("100")))), null);
		// The brag's data is a JSON object passed as a string, not as a nested object.
		session.appRequests.put(new JSONObject().put("request_id", "7")
				.put("data", new JSONObject().put("sender", "201").put("sender_name", "Bertha").put("score", 70).toString()));
		ScreenshotTest.tap(menu.getTouchables().get(MainMenuScene.TOUCH_MENU_BUTTON_FACEBOOK));
		GameStart.idle(1000);
		ScreenshotTest.tap(menu.getTouchables().get(0));
		// logged in, the loading screen shows the friend list and waits for its play button
		CCSpriteFrame play = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_play.png");
		for (int i = 0; i < 40 && !(GameStart.running() instanceof PastureScene); i++)
		{
			GameStart.idle(500);
			CCSprite button = ScreenshotTest.find(GameStart.running(), play);
			if (button != null && button.visible()) ScreenshotTest.tap(button);
		}
		PastureScene p = (PastureScene) GameStart.running();
		GameStart.idle(1000);
		// The received brag must be the pasture's current notification.
		assertTrue(p.notificationController.display.getCurrentNotification() instanceof NotificationFbBragMessage);
		// the level's goal reached, the flock goes on to the next one (LevelsChallengesSignsTest goes there by the sign)
		int score = 10 + 5 * p.sheepTracker.getFlockSize();
		p.levelControl.advanceLevel(p.getScenario());
		GameStart.idle(500);
		// The score request must match this text exactly, including the Bundle's string form.
		assertTrue(session.sent.toString(), session.sent.contains("POST 100/scores Bundle[{score=" + score + "}]"));
		// The pasture scene runs again once the next level has come, or after ten seconds.
		for (int i = 0; i < 20 && GameStart.running() != p; i++) GameStart.idle(500); // the next level comes
		assertEquals(1, p.levelControl.getLevel());
	}

	/**
	 * Depth-first by user id; null when no profile in the tree has that id.
	 */
	private static FbSingleProfile profile(CCNode node, String uid)
	{
		if (node instanceof FbSingleProfile && uid.equals(((FbSingleProfile) node).getUserId())) return (FbSingleProfile) node;
		for (CCNode c : node.children())
			if (profile(c, uid) != null) return profile(c, uid);
		return null;
	}

	/** A profile picture at a file URL (the stand-in has no network). */
	private static String picture(String uid) throws Exception
	{
		// A new temporary file each call, named with prefix "pic" and suffix uid plus ".png".
		File f = File.createTempFile("pic", uid + ".png");
		FileOutputStream out = new FileOutputStream(f);
		// A 16×16 PNG; the quality argument has no effect on PNG.
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A file: URI, which needs no network to load.
		return f.toURI().toString();
	}

	/**
	 * Collects every label text and picture in the subtree, in depth-first order.
	 */
	private static void collect(CCNode node, ArrayList<String> labels, ArrayList<FbUserPicture> pictures)
	{
		if (node instanceof CCLabelTTF) labels.add(((CCLabelTTF) node).string());
		if (node instanceof FbUserPicture) pictures.add((FbUserPicture) node);
		for (CCNode c : node.children()) collect(c, labels, pictures);
	}
}
