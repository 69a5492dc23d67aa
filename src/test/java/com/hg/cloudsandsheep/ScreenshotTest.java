/*
 * Drives the game from launch to a pasture and presses the HUD's camera button, then checks what
 * becomes of the picture. `shoot` does the shared walk: launch, main menu, optional Facebook
 * login, start, pasture, camera, and the screenshot editor drawn once. `tap` and `find` are static
 * so other tests can reuse them to touch cocos2d nodes. The three tests branch from the editor
 * into saving with Back, sharing through Android's chooser, and uploading to Facebook when a
 * session is open.
 */
package com.hg.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.scenes.ScreenshotScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The HUD's camera button takes a picture of the pasture, which is rated, shown, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest
{
	/**
	 * Set by `shoot` so each test can reach the activity's views after the walk.
	 */
	private MainGroup main;

	/** A touch on the GL view at the node's centre, as a finger would make it. */
	public static void tap(CCNode n)
	{
		// The node's centre in cocos2d world space, whose y grows upward from the bottom of the
		// window.
		CGPoint p = n.convertToWorldSpace(new CGPoint(n.contentSize().width / 2, n.contentSize().height / 2));
		// Flips y into view coordinates, which grow downward. In a window 320 high, a centre at
		// world y 100 becomes view y 220.
		float y = CCDirector.sharedDirector().winSize().height - p.y;
		View v = CCDirector.sharedDirector().openGLView();
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, so the game reads a tap rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, y, 0));
		// Runs the main looper so the queued touch reaches the scene before the caller looks at
		// the result.
		GameStart.idle(100);
	}

	/** From the launcher through the main menu's start to a new pasture; then the camera button. */
	private void shoot(Session session) throws Exception
	{
		// a device without a storage card: the picture goes to the app's files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// External storage is marked unmounted before launch, so the save path is chosen from the
		// app's own files directory.
		main = GameStart.launch("46000").get();
		// Polls for the menu for at most 20 × 500 ms, 10 s. The cast below fails the test with a
		// `ClassCastException` if the menu never appeared.
		for (int i = 0; i < 20 && !(GameStart.running() instanceof MainMenuScene); i++) GameStart.idle(500);
		MainMenuScene menu = (MainMenuScene) GameStart.running();
		// Extra time for the menu's touchables to be placed before they are tapped.
		GameStart.idle(1000);
		// With a session given, the Facebook button is tapped first, so the pasture is entered
		// logged in.
		if (session != null) tap(menu.getTouchables().get(MainMenuScene.TOUCH_MENU_BUTTON_FACEBOOK));
		// Touchable 0 is the entry the tests use to leave the menu for a new game.
		tap(menu.getTouchables().get(0));
		CCSpriteFrame play = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_play.png");
		// Up to 40 × 500 ms. Each round re-searches the running scene, because the play button
		// appears only once the friend list has loaded.
		for (int i = 0; i < 40 && !(GameStart.running() instanceof PastureScene); i++)
		{
			GameStart.idle(500);
			// logged in, the loading screen shows the friend list and waits for its play button
			CCSprite button = find(GameStart.running(), play);
			if (button != null && button.visible()) tap(button);
		}
		PastureScene pasture = (PastureScene) GameStart.running();
		// A pasture with sheep guarantees the analyser has sheep to find in the picture.
		assertFalse(pasture.mSheep.isEmpty());
		tap(pasture.mCameraSprite);
		ScreenshotScene shot = pasture.getScreenshotScene();
		// Identity check: the camera must push this pasture's own screenshot scene.
		assertTrue(GameStart.running() == shot);
		// Time for the capture and its rating to finish.
		GameStart.idle(2500);
		assertNotNull("the picture is shown for editing", shot.getButtonShare());
		// the display draws the view (Robolectric draws no frames itself)
		View view = main.findViewById(R.id.screenshot_view);
		// The bitmap only gives the draw a target of the view's size. Its pixels are not checked.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Depth-first search returning the first sprite, in child order, that shows `frame`; null when
	 * none does.
	 */
	public static CCSprite find(CCNode node, CCSpriteFrame frame)
	{
		if (node instanceof CCSprite && ((CCSprite) node).isFrameDisplayed(frame)) return (CCSprite) node;
		for (CCNode c : node.children())
			if (find(c, frame) != null) return find(c, frame);
		return null;
	}

	@Test
	public void shotOfPastureIsAnalysedAndSavedToAFile() throws Exception
	{
		// Null session: no login, so the picture stays local.
		shoot(null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.screenshot_view).getVisibility());
		// the analyser's caption: sheep are in the picture, so it is no "silence of the sheep" one
		String caption = ((TextView) main.findViewById(R.id.edit_scr_text)).getText().toString();
		assertFalse(caption.isEmpty());
		for (int id : new int[] { R.string.T_SCREENSHOT_SILENCE_01, R.string.T_SCREENSHOT_SILENCE_02,
				R.string.T_SCREENSHOT_SILENCE_03, R.string.T_SCREENSHOT_SILENCE_04 })
			assertFalse(caption, caption.equals(ResHandler.getString(id)));
		// Back saves the picture and ends the scene
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Lets the save and the scene's exit run.
		GameStart.idle(1500);
		assertTrue(GameStart.running() instanceof PastureScene);
		assertEquals(View.GONE, main.findViewById(R.id.screenshot_view).getVisibility());
		// Only `.jpg` files in the files directory are counted, matching the unmounted-storage
		// setup in `shoot`.
		File[] saved = main.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		// The saved file must also have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
	}

	@Test
	public void shareSendsThePictureThroughTheShareIntent() throws Exception
	{
		shoot(null);
		View share = main.findViewById(R.id.btn_scr_share);
		share.performClick();
		assertFalse("no second share until back", share.isClickable());
		// Sharing without a session starts an activity instead of uploading.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in `EXTRA_INTENT`.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared stream points at the file saved in the app's files directory.
		assertEquals(main.getFilesDir(), file.getParentFile());
		assertTrue(file.getPath(), file.length() > 0);
	}

	@Test
	public void shareWhileLoggedInUploadsThePhotoToFacebook() throws Exception
	{
		// A test session with a user id and first name, opened before launch so the login through
		// the menu picks it up.
		Session session = Session.openForTest(IAnalytics.FACEBOOK_SESSION_NAME, new JSONObject().put("id", "100").put("first_name", "Alma")
				.put("picture", new JSONObject("{\"data\":{\"url\":\"\"}}")), null);
		try
		{
			shoot(session);
			View share = main.findViewById(R.id.btn_scr_share);
			share.performClick();
			GameStart.idle(500);
			// The last request the session recorded must be the photo upload.
			assertTrue(session.sent.toString(), session.sent.get(session.sent.size() - 1).startsWith("POST photos.upload"));
			assertEquals(ResHandler.getString(R.string.T_FB_SHARE_PICTURE_SUCCESS), ShadowToast.getTextOfLatestToast());
			assertTrue("the share button is given back", share.isClickable());
			// When uploading, no chooser is started.
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
		finally
		{
			// Closed in `finally`, so a failed assertion does not leave an active session for
			// later tests.
			session.closeAndClearTokenInformation();
		}
	}
}
