package com.hg.cloudsandsheep;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.hg.android.CoreGraphics.ResHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Holds fonts, sheep names and tunable timing values read from stored preferences.
 */
public class Constants {

	public static final int FONT_SIZE_MINIMUM = 9;
	
	/**
	 * The two timing fields are defaults that readPrestoredStuff overwrites with stored values
	 * when present.
	 */
	public int durationBetweenInterstitials = 900;
	public int pauseBetweenFacebookQuestion = 30;
	
	public final static long TOUCH_AGE_LIMIT = 200L;
	/**
	 * The maximum size for one herd of sheep.
	 */
	public final static int MAX_FLOCK_SIZE = 100;
	/**
	 * The number of available names in the language pack.
	 */
	public final static int NUMBER_OF_NAMES = 50;
	/**
	 * The number of profiles.
	 */
	public static final int PROFILE_COUNT = 3;

	/**
	 * Location of the remote configuration file.
	 */
	private static final String SERVER_CONFIG_FILE = "http://play.example/cloudsandsheep/android/config.plist";

	public Typeface fontRegular;
	public Typeface fontBold;
	
	public Typeface fontNotifcationsChallengeHeadline;
	public Typeface fontNotifactionChallengeDesc;
	
	public Typeface fontNotifcationsItemHeadline;
	public Typeface fontNotifactionItemDesc;
	
	public Typeface fontMainMenuSign;
	
	public Typeface fontScreenshot;
	
	public String[] namesMale = null;

	public String[] namesFemale = null;

	/**
	 * Constructor setup all constant values.
	 * @param main
	 */
	public Constants(MainGroup main) {
		// Turkish, and devices where decideHdUsage returns false, fall back to the system
		// typefaces instead of the bundled comic fonts.
		String language = Locale.getDefault().getLanguage();
		boolean isChar = true;
		if (language.equals("tr")) {
			isChar = false;
		}
		if (!main.decideHdUsage()) {
			isChar = false;
		}
		if (isChar) {
			fontRegular = Typeface.createFromAsset(main.getAssets(), "fonts/komika.ttf");
			fontBold = Typeface.createFromAsset(main.getAssets(), "fonts/suplexmentary_comic_nc.ttf");
		} else {
			fontRegular = Typeface.DEFAULT;
			fontBold = Typeface.DEFAULT_BOLD;
		}
		// The notification and menu fonts are aliases of the two base fonts, so they change
		// together with them.
		fontNotifcationsChallengeHeadline = fontBold;
		fontNotifactionChallengeDesc = fontRegular;
		
		fontNotifcationsItemHeadline = fontRegular;
		fontNotifactionItemDesc = fontBold;
		
		fontMainMenuSign = fontRegular;
	
		fontScreenshot = fontRegular;
	
		// Names load before the task starts, so both arrays are filled once this constructor
		// returns.
		prepareNames();
		requestExtraValues(main);
	}
	
	/**
	 * Loads the array names from the language file.
	 */
	private void prepareNames() {
		// the name strings are consecutive resource ids, starting at the first male and first female name
		namesMale = new String[NUMBER_OF_NAMES];
		namesFemale = new String[NUMBER_OF_NAMES];
		for (int i = 0; i < namesMale.length; ++i) {
			// Both arrays hold NUMBER_OF_NAMES entries; each name i is read at the base id plus i.
			namesMale[i] = ResHandler.getString(2131165525 + i);
			namesFemale[i] = ResHandler.getString(2131165475 + i);
		}
	}

	/**
	 * Starts the task that loads the cached extra values.
	 * @param main
	 */
	private void requestExtraValues(final MainGroup main) {
		// The task is started on the UI thread, which AsyncTask.execute expects.
		main.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					URL url = new URL(SERVER_CONFIG_FILE);

					// Each AsyncTask instance can run only once, so a new one is built per
					// request.
					DownloadValuesTask downloadValues = new DownloadValuesTask();
					downloadValues.setMain(main);
					// The URL is passed in, but doInBackground only reads stored values and never
					// uses it.
					downloadValues.execute(url );
				} catch (MalformedURLException e) {
					// invalid address, keep the default values
				}
				
			}
		});
	}

	/**
	 * This asynchron task reads and stores the extra values in a separate thread.
	 */
	private class DownloadValuesTask extends AsyncTask<URL, Void, Void > {
		// tags for storing extra values in an shared preference file
		private static final String PREF_NAME = "EXTRA_VALUES";

		private static final String PREF_INTERSTITIAL_REFRESH = "InterstitialRefresh";
		private static final String PREF_FACEBOOK_QUESTION_PAUSE = "FacebookQuestionPause";

		private MainGroup mMain;
		
		/**
		 * Setter.
		 * @param main
		 */
		void setMain(MainGroup main) {
			mMain = main;
		}
		
		/**
		 * Threaded.
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(URL... urls) {
			// first read in saved values
			readPrestoredStuff();
			return null;
		}
		
		/**
		 * Gets called when threaded method returns.
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Void result) {
			// save new values
			storeStuff();
		}
		
		/**
		 * Reads values from an "cache"-file.
		 */
		private void readPrestoredStuff() {
			SharedPreferences prefs = mMain.getSharedPreferences(PREF_NAME, MainGroup.MODE_PRIVATE);
			// Stored values win; the current field value is kept when a key is missing.
			durationBetweenInterstitials = prefs.getInt(PREF_INTERSTITIAL_REFRESH, durationBetweenInterstitials);
			pauseBetweenFacebookQuestion = prefs.getInt(PREF_FACEBOOK_QUESTION_PAUSE, pauseBetweenFacebookQuestion);
		}
		
		/**
		 * Stores the values activily used to a "cache"-file.
		 */
		private void storeStuff() {
			SharedPreferences prefs = mMain.getSharedPreferences(PREF_NAME, MainGroup.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(PREF_INTERSTITIAL_REFRESH, durationBetweenInterstitials);
			edit.putInt(PREF_FACEBOOK_QUESTION_PAUSE, pauseBetweenFacebookQuestion);
			// After the background read, the values are written back under the same keys, so the
			// file always holds the values in use.
			edit.commit();
		}
		
	}
	
	
}
