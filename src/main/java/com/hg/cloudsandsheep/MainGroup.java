package com.hg.cloudsandsheep;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drateno.sdk.game.Drateno4GameBasic;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.GLRenderer;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.notifications.LikeOnFacebookNotification;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.PopupListener;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.android.mg.notifications.RemoveAdsNotification;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook.FacebookRequestType;
import com.hg.cloudsandsheep.debug.DebugMenu;
import com.hg.cloudsandsheep.facebook.FbLoginQuestionScreen;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.menu.GamePauseScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.hg.cloudsandsheep.menu.ProfileScene;
import com.hg.cloudsandsheep.menu.SplashScene;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemPackMoney;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * The game's main activity, started by the SDK splash as its mainClassName. It sets the engine's
 * director going in its content view with SplashScene first, and holds what the scenes share: the
 * menu scene, the current pasture and its save slot, payments, purchases, analytics and options.
 * The public flags are the game's UI states as the scenes set them; the activity reads them when it
 * is paused and when the menu key is pressed.
 */
public class MainGroup extends Activity {

	/**
	 * Set in onCreate. onDestroy clears it only while it still points to the activity being
	 * destroyed.
	 */
	private static MainGroup sInstance;

	/** Number of save slots, as the profile scene shows them. */
	private static final int SLOT_COUNT = 3;
	/**
	 * Slot files are "savegame0", "savegame1" and "savegame2" in the app's files directory.
	 */
	private static final String SAVEGAME_FILE = "savegame";
	/** Same keys as CCFacebook stores and restores the token under. */
	private static final String P_ACCESS_TOKEN = "access_token";
	private static final String P_ACCESS_EXPIRES = "access_expires";
	private static final String P_SOUND_ON = "optionsSoundOn";
	private static final String P_SOUND_VOLUME = "optionsSoundVolume";
	private static final String P_SOUND_STEREO = "optionsSoundStereo";
	private static final String P_VIBRATION = "optionsVibration";
	private static final String P_NOTIFICATIONS = "optionsNotifications";
	private static final String P_MOTION = "optionsMotion";
	/** When the Facebook login question was shown last. */
	private static final String P_FB_QUESTION_SHOWN = "fbQuestionShown";
	/** Bought happy points per slot are stored under this prefix plus the slot (ItemPackMoney). */
	private static final String P_BOUGHT_POINTS = "TutorialValue";
	/** The gift reminder comes this long after the player left the game. */
	private static final long REMINDER_DELAY = 24L * 60 * 60 * 1000;
	/** Request code for the login with single sign-on, as the Facebook SDK uses by default. */
	private static final int AUTH_ACTIVITY_CODE = 32665;

	public paymentInform paymentinform;
	public IapHelper iapHelper;
	/** True when the configuration carries the analytics feature. */
	public boolean useAnalytics;
	/** Display density of this device, 1 on a medium density screen. */
	public float densityFactor = 1.0f;

	/** The game is paused (pause screen up, sounds paused) until the player resumes it. */
	public boolean isPauseGame;
	/** The pause screen is shown. */
	public boolean enterPauseMenu;
	/** The pasture is being played, no menu or popup over it. */
	public boolean enterGameInterface;
	/** A payment interface of the operator is in front of the game. */
	public boolean enterTeleInterface;
	/** The options menu was opened. */
	public boolean enterKeyMenu;
	/** The first main menu was built (the payment state is loaded then). */
	public boolean firstAdd;

	private Constants mConstants;
	private final Random mRandom = new Random();
	private GLRenderer mRenderer;
	private MainMenuScene mMenuScene;
	private PastureScene mPastureScene;
	private int mPastureId;
	private boolean mActionBarRequested;

	public static MainGroup getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		ResHandler.setContext(this);
		// Configuration is set up once per process; a recreated activity reuses it.
		if (Configuration.getConfigutation() == null) {
			Configuration.init(this);
		}
		// Must run before showDuePopup, at the end of onCreate, reads the notifications'
		// preferences.
		MoreGames.init(this);
		useAnalytics = Configuration.getFeature("flurry.analytics") != null;
		// For example, 1.0 on a medium density screen and 2.0 on an extra-high density screen.
		densityFactor = getResources().getDisplayMetrics().density;

		setContentView(R.layout.main);
		// The action bar starts hidden and is shown only when a scene asks for the options through
		// onRequestActionBar.
		hideActionBar();

		Sounds.init(this);
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		// Defaults are sound on and volume 100, the slider's maximum in showSoundOptions.
		Sounds.getInstance().setVolumeSlider(prefs.getBoolean(P_SOUND_ON, true), prefs.getInt(P_SOUND_VOLUME, 100));
		// With no stored value, Sounds keeps its own current stereo setting.
		Sounds.getInstance().setReverseStereo(prefs.getBoolean(P_SOUND_STEREO, Sounds.getInstance().isReverseStereo()));
		Sounds.getInstance().checkDeviceVolume();
		HapticLayer.getInstance().setMain(this);

		CCFacebook.initWithActivity(this);
		CCFacebook.registerAppId(IAnalytics.FACEBOOK_SESSION_NAME, IAnalytics.FACEBOOK_APP_SECRET);

		paymentinform = new paymentInform(this);
		iapHelper = new IapHelper(this);
		iapHelper.onCreate();
		// getMenuScene, createPasture and the pause screen all need mConstants, so it is set
		// before the director starts the splash scene.
		mConstants = new Constants(this);

		mRenderer = new GLRenderer(this);
		((ViewGroup) findViewById(R.id.GLSurface)).addView(mRenderer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRenderer.requestFocus();
		CCDirector director = CCDirector.sharedDirector();
		director.setOpenGLView(mRenderer);
		director.runWithScene(SplashScene.createWithActivity(this));
		// Runs last, once MoreGames, the payment helpers and the director are set up. The
		// remove-ads popup pays through them.
		showDuePopup();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cancels the reminder that the last onStop set, so a returning player is not reminded.
		// reminderIntent rebuilds an equal intent, which is what lets the cancel match.
		cancelReminder();
		if (useAnalytics) {
			FlurryAgent.onStartSession(this, IAnalytics.SESSION_NAME);
		}
		iapHelper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Drateno4GameBasic.getInstance().onResume(this);
		// Back from an operator's payment screen the game goes on as it was.
		enterTeleInterface = false;
		Sounds.getInstance().checkDeviceVolume();
		CCDirector.sharedDirector().resume();
		HapticLayer.getInstance().resume();
		// A paused game keeps its sounds paused until the pause screen's play button.
		if (!isPauseGame) {
			Sounds.getInstance().onGameResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Drateno4GameBasic.getInstance().onPause(this);
		// Leaving during play pauses the game, so the player comes back to the pause screen;
		// not while an operator's payment screen is in front.
		if (enterGameInterface && !enterTeleInterface && !enterPauseMenu) {
			showPauseMenu();
		}
		Sounds.getInstance().onGamePause();
		HapticLayer.getInstance().pause();
		// The pasture is saved on every pause, because the process may be killed while it is in
		// the background.
		savePasture();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		iapHelper.onStop();
		if (useAnalytics) {
			FlurryAgent.onEndSession(this);
		}
		// Defaults to true: the reminder stays on until the player unchecks it in showOptions.
		if (getPreferences(MODE_PRIVATE).getBoolean(P_NOTIFICATIONS, true)) {
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Fires 86,400,000 ms (24 h) after the stop and wakes the device. Setting an equal
			// intent again replaces the earlier alarm, so only one reminder is ever pending.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMINDER_DELAY, reminderIntent());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			iapHelper.purge();
		} catch (NullPointerException e) {
			// billing is set up a moment after the start (IapHelper.onCreate); gone before that, there is nothing to free
		}
		CCDirector.sharedDirector().end();
		HapticLayer.getInstance().close();
		Sounds.purge();
		Drateno4GameBasic.getInstance().destroy();
		// A newer instance may already have set the field; it is left alone then.
		if (sInstance == this) {
			sInstance = null;
		}
	}

	private PendingIntent reminderIntent() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction(AlarmReceiver.ACTION_SHOW_NOTIFICATION);
		// Request code 1 plus the fixed action identify the reminder for both set and cancel.
		// Recent Android versions require a mutability flag such as FLAG_IMMUTABLE.
		return PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void cancelReminder() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent());
	}

	/**
	 * Each start counts down the more-games popups (rate me, like, more games, remove ads) kept in
	 * MoreGames' preferences; the first one due and not closed for good is shown.
	 */
	private void showDuePopup() {
		RemoveAdsNotification removeAds = new RemoveAdsNotification();
		removeAds.setOnPopupListener(new PopupListener() {
			public void onAccept() {
				new ItemPackMoney.RemoveAds().requestPayment(MainGroup.this);
			}

			public void onPostpone() {
			}

			public void onReject() {
				// Rejecting the remove-ads popup asks for the SponsorPayRemoveAdsWall pack instead
				// of a payment.
				new ItemPackMoney.SponsorPayRemoveAdsWall().requestPayment(MainGroup.this);
			}
		});
		boolean shown = false;
		for (Notification popup : new Notification[] { new RateMeNotification(), new LikeOnFacebookNotification(),
				new MoreGamesNotification(), removeAds }) {
			// Every popup's counters advance on each start, even after one has been shown, so they
			// all count the same starts.
			popup.init(MoreGames.getSharedPreferences());
			popup.updateCounters();
			// Order sets priority: rate me, then like, more games and remove ads. At most one
			// popup is shown per start.
			if (!shown && !popup.isClosed() && popup.onRequestNotification()) {
				popup.display(this);
				shown = true;
			}
		}
	}

	/* ===== scenes ===== */

	/** The main menu scene, built once on first request and kept. */
	public MainMenuScene getMenuScene() {
		if (mMenuScene == null) {
			mMenuScene = MainMenuScene.createWithActivity(this, mConstants, mRandom);
		}
		return mMenuScene;
	}

	/**
	 * Builds the pasture of a save slot, from its savegame if there is one, and keeps it. The
	 * pasture played before is saved first, so it is read back as it was left.
	 */
	public PastureScene createPasture(int slot) {
		// mPastureId still names the old slot at this point, so the old pasture is written to its
		// own file before the id changes.
		savePasture();
		mPastureId = slot;
		// Null when the slot has no file or it could not be read.
		mPastureScene = PastureScene.create(this, mConstants, slot, readSavegame(slot));
		return mPastureScene;
	}

	/** The current pasture, null until one was created. */
	public PastureScene getPastureScene() {
		return mPastureScene;
	}

	/** The save slot of the current pasture. */
	public int getPastureId() {
		return mPastureId;
	}

	/** Runs the task on the engine's thread. */
	public void runOnGlThread(Runnable task) {
		// Before onCreate sets the renderer, the task runs at once on the caller's thread.
		if (mRenderer != null) {
			mRenderer.queueEvent(task);
		} else {
			task.run();
		}
	}

	/**
	 * Hides the loading picture that covers the engine's view until the splash scene is done. The
	 * game then starts to its main menu: with no valid Facebook session, the login question comes
	 * up over it, not again before pauseBetweenFacebookQuestion (seconds, as the interstitials'
	 * duration beside it) has passed since it was last shown.
	 */
	public void makeLoaderDisappear() {
		runOnUiThread(new Runnable() {
			public void run() {
				View loader = findViewById(R.id.Default);
				if (loader != null) {
					loader.setVisibility(View.GONE);
				}
			}
		});
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// Example: a pauseBetweenFacebookQuestion of 86400 gives 86,400,000 ms. With no stored
		// time the default is 0, so the question comes up on the first start. The 1000L keeps the
		// product in long arithmetic.
		if (!isSessionValid() && now - prefs.getLong(P_FB_QUESTION_SHOWN, 0) >= mConstants.pauseBetweenFacebookQuestion * 1000L) {
			// The time is stored before the question is queued, so the interval counts from now
			// even if the scene never shows.
			prefs.edit().putLong(P_FB_QUESTION_SHOWN, now).commit();
			runOnGlThread(new Runnable() {
				public void run() {
					FbLoginQuestionScreen question = new FbLoginQuestionScreen(getMenuScene(), MenuGraphics.getInstance());
					question.init();
					CCDirector.sharedDirector().pushScene(question);
				}
			});
		}
	}

	/** Pushes the pause screen over the pasture, if it is the running scene, and pauses the game's sounds. */
	private void showPauseMenu() {
		runOnGlThread(new Runnable() {
			public void run() {
				// Checked on the GL thread. If a shop, a popup or the pause screen itself is on
				// top, nothing is pushed, so the pause screen is never stacked twice.
				if (mPastureScene != null && CCDirector.sharedDirector().runningScene() == mPastureScene) {
					isPauseGame = true;
					Sounds.getInstance().onGamePause();
					GamePauseScreen pause = new GamePauseScreen(MainGroup.this, mPastureScene, MenuGraphics.getInstance(),
							mConstants, ResHandler.getString(R.string.T_MENU_PAUSE_QUESTION));
					pause.init();
					CCDirector.sharedDirector().pushScene(pause);
				}
			}
		});
	}

	/* ===== savegames ===== */

	private File savegameFile(int slot) {
		return new File(getFilesDir(), SAVEGAME_FILE + slot);
	}

	private byte[] readSavegame(int slot) {
		File file = savegameFile(slot);
		// A missing file means an empty slot and gives null, just as a failed read does.
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the file. The buffer is never empty, so 0 is never
			// returned before the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the current pasture to its slot, with the slot's summary for the profile scene. */
	public void savePasture() {
		if (mPastureScene == null) {
			return;
		}
		byte[] data = mPastureScene.save();
		try {
			// The file is truncated and rewritten as a whole. An IOException is dropped, and the
			// profile summary is not updated then.
			FileOutputStream out = new FileOutputStream(savegameFile(mPastureId));
			out.write(data);
			out.close();
			// The summary is stored only after the whole savegame has been written.
			ProfileScene.SaveInformation.extract(mPastureScene).store(mPastureId, getPreferences(MODE_PRIVATE));
		} catch (IOException e) {
		}
	}

	/** When the slot was saved last, 0 if it holds no savegame. */
	public long savegameLastModified(int slot) {
		File file = savegameFile(slot);
		// A slot counts as empty when lastModified is 0. savegameHasAny relies on this.
		return file.exists() ? file.lastModified() : 0;
	}

	public boolean savegameHasAny() {
		for (int i = 0; i < SLOT_COUNT; ++i) {
			if (savegameLastModified(i) > 0) {
				return true;
			}
		}
		return false;
	}

	/** Deletes the slot's savegame together with the happy points bought for it. */
	public void deleteSavegame(int slot) {
		savegameFile(slot).delete();
		// For example, slot 2's key is "TutorialValue2".
		getPreferences(MODE_PRIVATE).edit().remove(P_BOUGHT_POINTS + slot).commit();
		// Dropping the scene keeps the next savePasture, for example in onPause, from writing the
		// deleted pasture back into the slot.
		if (mPastureScene != null && mPastureId == slot) {
			mPastureScene = null;
		}
	}

	/** True if happy points were bought for this slot. */
	public boolean hasBoughtPoints(int slot) {
		return getPreferences(MODE_PRIVATE).getInt(P_BOUGHT_POINTS + slot, 0) > 0;
	}

	/**
	 * The premium gift has been granted: the pasture is saved at once, so its consumed
	 * notification cannot come back from an older savegame and pay again.
	 */
	public void storePremiumGiftState() {
		savePasture();
	}

	/* ===== analytics ===== */

	public void trackEvent(String event, HashMap<String, String> params) {
		if (useAnalytics) {
			FlurryAgent.logEvent(event, params);
		}
	}

	/** Counts the use of a shop item; the item id is its index in the analytics item names. */
	public void trackItemUse(int itemId, int price) {
		HashMap<String, String> params = new HashMap<String, String>();
		// An id outside the table is logged as its number, e.g. -1 becomes "-1", rather than
		// throwing.
		params.put("KIND_OF_ITEM", itemId >= 0 && itemId < IAnalytics.EVENT_ITEM_LIST.length
				? IAnalytics.EVENT_ITEM_LIST[itemId] : String.valueOf(itemId));
		params.put("PRICE", String.valueOf(price));
		trackEvent(IAnalytics.EVENT_ITEM_USED, params);
	}

	/* ===== device ===== */

	public int getDisplayWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * High quality fonts and labels are used on screens of at least 480 pixels on their long side
	 * when the device grants the app 24 MB of heap or more.
	 */
	public boolean decideHdUsage() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Example: 800x480 with 32 MB of heap gets HD. 320x480 passes the size check but fails
		// with 16 MB.
		return Math.max(dm.widthPixels, dm.heightPixels) >= 480 && am.getMemoryClass() >= 24;
	}

	/** Vibration is wanted by the options and the device can vibrate. */
	public boolean hasVibration() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		return getPreferences(MODE_PRIVATE).getBoolean(P_VIBRATION, true) && vibrator != null && vibrator.hasVibrator();
	}

	/* ===== purchases and ads ===== */

	/** In-app purchases are not offered to automated test runs (monkey). */
	public boolean isIapAllowed() {
		// True during automated monkey runs, which then never reach a purchase screen.
		return !android.app.ActivityManager.isUserAMonkey();
	}

	/**
	 * The star bundles' market codes (ItemPackMoney) are paid by SMS, as paymentInform's star
	 * packs (paymentId 0 and 1); the other codes go to the market.
	 */
	public void requestPurchase(String productId, String developerPayload) {
		// The index in this list is the paymentId: "bundle_stars_200" gives 0, "bundle_stars_450"
		// gives 1, and any other code gives -1.
		int star = Arrays.asList("bundle_stars_200", "bundle_stars_450").indexOf(productId);
		if (star >= 0) {
			// While an SMS payment is in progress, a second request is dropped. The flag is set
			// before the message is sent, so a double tap pays only once.
			if (!paymentinform.getSelectPayment()) {
				paymentinform.setSelectPayment(true);
				// paymentId is static and read when the message is handled, so it has to be set
				// before the message is sent.
				paymentInform.paymentId = star;
				paymentinform.mHandler.sendEmptyMessage(paymentInform.Message_PaymentStar);
			}
		} else if (iapHelper != null && iapHelper.isBillingSupported()) {
			iapHelper.requestPurchase(productId, developerPayload);
		}
	}

	/** No interstitial service ships in this build (RichAdHelper holds nothing). */
	public boolean canShowInterstitial() {
		return false;
	}

	/** No interstitial service ships in this build, so nothing is shown. */
	public void triggerInterstitial() {
	}

	/** No offer wall service ships in this build, so the wall does not open. */
	public void triggerSponsorPayWall() {
	}

	/** No offer wall service ships in this build, so the unlock wall does not open. */
	public void triggerSponsorPayUnlockWall(String unlockItem, int nameResId) {
	}

	/* ===== facebook ===== */

	public boolean isSessionValid() {
		return CCFacebook.mFacebook != null && CCFacebook.mFacebook.isSessionValid();
	}

	/** Logs in to Facebook; the result goes to CCFacebook's login and failure handlers on the GL thread. */
	public void authorizeFacebook(boolean forceDialogAuth, ArrayList<String> permissions) {
		final int type = FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE.ordinal();
		// FORCE_DIALOG_AUTH always logs in through the web dialog. AUTH_ACTIVITY_CODE first tries
		// single sign-on through the Facebook app.
		CCFacebook.mFacebook.authorize(this, permissions.toArray(new String[permissions.size()]),
				forceDialogAuth ? Facebook.FORCE_DIALOG_AUTH : AUTH_ACTIVITY_CODE, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				// Stored under CCFacebook's keys so the session can be restored on the next start.
				getPreferences(MODE_PRIVATE).edit().putString(P_ACCESS_TOKEN, CCFacebook.mFacebook.getAccessToken())
						.putLong(P_ACCESS_EXPIRES, CCFacebook.mFacebook.getAccessExpires()).commit();
				// CCFacebook's handlers always run on the GL thread, never on the thread the
				// listener is called on.
				runOnGlThread(new Runnable() {
					public void run() {
						CCFacebook.onLogin();
					}
				});
			}

			public void onFacebookError(FacebookError e) {
				failed(-4, e.getMessage());
			}

			public void onError(DialogError e) {
				failed(-5, e.getMessage());
			}

			public void onCancel() {
				failed(-6, "canceled");
			}

			// codes as CCFacebook's: -4 internal, -5 dialog, -6 canceled
			private void failed(final int code, final String message) {
				runOnGlThread(new Runnable() {
					public void run() {
						CCFacebook.onRequestFailed(type, 0, code, message);
					}
				});
			}
		});
	}

	/* ===== keys, options menu and action bar ===== */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the system so the device volume changes.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		// Menu key down is swallowed; the menu key acts on key up.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			CCKeyDispatcher.sharedDispatcher().onKeyDown(event);
		}
		// Returning true keeps every other key, back included, from the activity's default
		// handling. Otherwise back would finish the activity.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			boolean result = super.onKeyUp(keyCode, event);
			// Re-reads the device volume after the system has changed it.
			Sounds.getInstance().checkDeviceVolume();
			return result;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// In play the menu key pauses the game; elsewhere it opens the options.
			if (enterGameInterface) {
				showPauseMenu();
			} else if (!paymentinform.getSelectPayment()) {
				openOptionsMenu();
			}
			return true;
		}
		// the scenes take the other keys (back: pause, quit question, leave a screen)
		CCKeyDispatcher.sharedDispatcher().onKeyUp(event);
		return true;
	}

	/** The options are asked for through the action bar: it is shown, with the options as its actions. */
	public void onRequestActionBar() {
		mActionBarRequested = true;
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.show();
		}
	}

	public void hideActionBar() {
		mActionBarRequested = false;
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.hide();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is built once, until it is invalidated, so the flag counts as it stands when
		// the menu is first built.
		getMenuInflater().inflate(mActionBarRequested ? R.menu.options_menu : R.menu.options_menu_no_actions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem logout = menu.findItem(R.id.logout_facebook);
		if (logout != null) {
			// Checked each time the menu opens, so logout is offered only while a session is
			// valid.
			logout.setVisible(isSessionValid());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		enterKeyMenu = true;
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		enterKeyMenu = false;
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.config_sound) {
			showSoundOptions();
		} else if (id == R.id.config_options) {
			showOptions();
		} else if (id == R.id.logout_facebook) {
			// The logout is requested first; the engine is then told on the GL thread.
			CCFacebook.requestLogout();
			runOnGlThread(new Runnable() {
				public void run() {
					CCFacebook.onLogout();
				}
			});
		} else if (id == R.id.info) {
			new AlertDialog.Builder(this).setTitle(R.string.T_MENU_INFO)
					.setMessage(getString(R.string.T_MENU_INFO_VENDOR) + "\n\n" + getString(R.string.T_COPYRIGHT))
					.setPositiveButton(R.string.T_MENU_OK, null).show();
		} else if (id == R.id.debug) {
			showDialog(DebugMenu.DIALOG_DEBUG_MENU);
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Every handled item hides the action bar again; unhandled items leave it as it is.
		hideActionBar();
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DebugMenu.DIALOG_DEBUG_MENU) {
			return new DebugMenu(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (dialog instanceof DebugMenu) {
			// Sounds stay paused while the debug menu is open.
			Sounds.getInstance().onGamePause();
			((DebugMenu) dialog).prepareValues(this);
		}
	}

	/** Sound on/off, volume and stereo; the volume is heard while the slider moves, Back restores it. */
	private void showSoundOptions() {
		final Sounds sounds = Sounds.getInstance();
		// The current values are saved here so that Back can restore them with popSliderValues.
		sounds.pushSliderValues();
		View layout = getLayoutInflater().inflate(R.layout.layout_config_sound, null);
		final CheckBox on = (CheckBox) layout.findViewById(R.id.config_sound_checkbox_status);
		final CheckBox stereo = (CheckBox) layout.findViewById(R.id.config_sound_checkbox_stereo);
		final SeekBar slider = (SeekBar) layout.findViewById(R.id.config_sound_bar_slider);
		final TextView sliderText = (TextView) layout.findViewById(R.id.config_sound_text_slider);
		on.setChecked(sounds.isSoundEnabledByOptions());
		stereo.setChecked(sounds.isReverseStereo());
		// Range 0 to 100, matching the stored volume and its default of 100.
		slider.setMax(100);
		slider.setProgress(sounds.getSliderValue());
		sliderText.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND_SLIDER) + " " + sounds.getSliderValue());
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Applied live so the volume is heard while dragging. The preferences are written
				// only on OK.
				sounds.setVolumeSlider(on.isChecked(), progress);
				sliderText.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND_SLIDER) + " " + progress);
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		new AlertDialog.Builder(this).setTitle(R.string.T_MENU_OPTIONS_SOUND).setView(layout)
				.setPositiveButton(R.string.T_MENU_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK writes the three values that onCreate reads on the next start.
						sounds.setVolumeSlider(on.isChecked(), slider.getProgress());
						sounds.setReverseStereo(stereo.isChecked());
						getPreferences(MODE_PRIVATE).edit().putBoolean(P_SOUND_ON, on.isChecked())
								.putInt(P_SOUND_VOLUME, slider.getProgress()).putBoolean(P_SOUND_STEREO, stereo.isChecked()).commit();
					}
				})
				.setNegativeButton(R.string.T_MENU_BACK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stereo is applied only on OK, so restoring the slider values undoes
						// everything.
						sounds.popSliderValues();
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// the running loops take the volume where SoundPlayerMedia.start sets it (a
						// paused game takes it when it resumes)
						if (!isPauseGame) {
							sounds.onGamePause();
							sounds.onGameResume();
						}
					}
				}).show();
	}

	/** Motion control, the gift reminder and vibration. */
	private void showOptions() {
		final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		View layout = getLayoutInflater().inflate(R.layout.layout_config_options, null);
		final CheckBox motion = (CheckBox) layout.findViewById(R.id.config_options_checkbox_accelerometer);
		final CheckBox notifications = (CheckBox) layout.findViewById(R.id.config_options_checkbox_notifications);
		final CheckBox vibration = (CheckBox) layout.findViewById(R.id.config_options_checkbox_vibration);
		// All three options default to on when nothing has been stored yet.
		motion.setChecked(prefs.getBoolean(P_MOTION, true));
		notifications.setChecked(prefs.getBoolean(P_NOTIFICATIONS, true));
		vibration.setChecked(prefs.getBoolean(P_VIBRATION, true));
		new AlertDialog.Builder(this).setView(layout)
				.setPositiveButton(R.string.T_MENU_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Written only on OK. The notifications choice takes effect at the next
						// onStop, and vibration at the next call to hasVibration.
						prefs.edit().putBoolean(P_MOTION, motion.isChecked()).putBoolean(P_NOTIFICATIONS, notifications.isChecked())
								.putBoolean(P_VIBRATION, vibration.isChecked()).commit();
					}
				})
				.setNegativeButton(R.string.T_MENU_BACK, null).show();
	}
}
