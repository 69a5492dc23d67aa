/*
 * Shows a more-games intro screen made of an image button that leads to the game and a WebView
 * that shows either a remote page or a local copy unpacked from a zip. onCreate picks the
 * orientation, optionally loads a listener class named in a string resource, and lays out the
 * button and the WebView. It then either lets the listener take over or loads the content; with no
 * intro configured it goes straight to the game. For a URL ending in .zip it shows the cached
 * index.html if one exists, and a low-priority background thread compares a remote md5 file with
 * the stored hash, then downloads, verifies and unpacks the zip into the cache directory.
 * onWebviewButton restores the game orientation, starts the game activity named in resources, and
 * finishes this one.
 */
package com.hg.android.mg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MoreGamesWebActivity extends Activity {
    
    /**
     * log tag
     */
    public static final String TAG = "MoreGames";

    /**
     * Sub folder of game cache dir for more games
     */
    public static final String CACHE_SUBDIR = "moregames";
    
    /**
     * More Games list listener object
     */
    private MoreGamesActivityListener mgListener;
    
    /**
     * More Games webview.
     */
    private WebView webView;
    
    /**
     * Set in onStart so that onResume tracks the intro page view only once per start
     */
    private boolean mJustStarted = true;
    
    /**
     * Check if current device is an Sony Ericcson XPERIA Play
     * @return {@code true} if XPERIA Play
     */
    public static boolean is_SonyEricsson_XPeriaPlay() {
        // Starts as false. If either Build field is null, the resulting exception is caught and
        // the result stays false, so callers can test it without guarding.
        boolean isXperiaPlay = false;
        try {
            isXperiaPlay = Build.DEVICE.startsWith("R800") &&
                 Build.MANUFACTURER.equals("Sony Ericsson");
        }
        catch(Exception e) {
            isXperiaPlay = false;
        }
        return isXperiaPlay;
    }
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // set source orientation
        boolean isPortrait = false;
        // Read once here and checked again further down. Only the value "landscape", together with
        // the device check, changes the behaviour.
        String xperiaOrientation = getString(R.string.xperiaplay_moregames_webview_activity_orientation);
        // Orientation is chosen in this order: the device override first, then the source
        // orientation, which applies only when a cached index.html exists. With neither, no
        // orientation is requested and isPortrait stays false, so the button is laid out the
        // landscape way (full height, right-aligned).
        if (is_SonyEricsson_XPeriaPlay() && "landscape".equals(xperiaOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } 
        else if (isCacheAvailable()) {
            String sourceOrientation = getString(R.string.moregames_webview_source_orientation);
            if ("portrait".equals(sourceOrientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isPortrait = true;
            }
            else  if ("landscape".equals(sourceOrientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else {
                // Any value other than "portrait" or "landscape" falls back to portrait.
                Log.w(TAG, "Unknown orientation: "+sourceOrientation);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isPortrait = true;
            }
        }
        // While this screen is shown, the volume keys adjust the music stream.
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        
        // load and create listener object
        String listenerClassString = getResources().getString(R.string.moregames_webview_activity_listener);
        // The literal "none" disables the listener. Any other value must be a fully qualified
        // class name with a public no-argument constructor. Each failure below is only logged and
        // leaves mgListener null.
        if (!"none".equals(listenerClassString)) 
        {
            try {
                // The generic cast is not checked at runtime. A class that does not implement
                // MoreGamesActivityListener fails with ClassCastException only when the new
                // instance is assigned to mgListener, and the first catch handles that.
                Class<? extends MoreGamesActivityListener> listenerClass = (Class<? extends MoreGamesActivityListener>)Class.forName(listenerClassString);
                mgListener = listenerClass.newInstance();
            }
            catch (ClassCastException e) {
                mgListener = null;
                Log.e(TAG, "The listener defined by moregames_webview_activity_listener must implement MoreGamesActivityListener or set to none", e);
            }
            catch (ClassNotFoundException e) {
                mgListener = null;
                Log.e(TAG, "Cannot find listener class: "+listenerClassString, e);
            }
            catch (IllegalAccessException e) {
                mgListener = null;
                Log.e(TAG, "Cannot access listener class: "+listenerClassString, e);
            }
            catch (InstantiationException e) {
                mgListener = null;
                Log.e(TAG, "Cannot create listener class instance (Classname: "+listenerClassString+")", e);
            }
        }
        
        // populate feature config map
        if (Configuration.getConfigutation() == null) {
            // Configuration is set up here if needed, so the feature lookups further down (intro
            // URL, analytics flags) work even when this activity is the first to use it.
            Configuration.init(this);
        }
        if (!MoreGames.hasMoreGamesIntro()) {
            // onWebviewButton is called before any content view or WebView exists. webView
            // therefore stays null, and onKeyDown checks for that.
            onWebviewButton(null);
        }
        else 
        {
            // create button layout
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            layout.setLayoutParams(lp);
            // add the back button to redirect very fast to the game
            ImageButton btn = new ImageButton(this);
            Drawable buttonBG = null;
            if (is_SonyEricsson_XPeriaPlay() && "landscape".equals(xperiaOrientation)) {
                buttonBG = getResources().getDrawable(R.drawable.land_moregames_button);
            }
            else {
                buttonBG = getResources().getDrawable(R.drawable.moregames_button);
            }
            // Width and height are taken as the smaller or larger display side to match the
            // requested orientation, not the current one. Example: metrics of 800x480 with
            // isPortrait give width 480 and height 800.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (isPortrait) {
                screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
                screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
            }
            else {
                screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
                screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
            }
            
            RelativeLayout.LayoutParams btnlayout = null;
            // The button keeps the drawable's aspect ratio. In portrait it is full width with
            // height = width*ih/iw; for example, width 480 and a 320x100 drawable give
            // round(480*100/320) = 150. In landscape it is full height with width = height*iw/ih
            // and is aligned to the right edge.
            if (isPortrait) {
                btnlayout = new RelativeLayout.LayoutParams(
                        screenWidth, 
                        Math.round((float)(screenWidth*buttonBG.getIntrinsicHeight())/(float)buttonBG.getIntrinsicWidth()));                
            }
            else {
                btnlayout = new RelativeLayout.LayoutParams(
                    Math.round((float)(screenHeight*buttonBG.getIntrinsicWidth())/(float)buttonBG.getIntrinsicHeight()),
                    screenHeight);
                btnlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            // The id must be set because the WebView layout rules below refer to it. The land_ id
            // is paired with the LEFT_OF rule used for the device override.
            if (is_SonyEricsson_XPeriaPlay() && "landscape".equals(xperiaOrientation)) {
                btn.setId(R.id.land_moregames_button);
            }
            else {
                btn.setId(R.id.moregames_button);
            }
            btn.setLayoutParams(btnlayout);
            btn.setBackgroundDrawable(buttonBG);
            btn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWebviewButton(v);
                }
            });
            layout.addView(btn);
            
            // create webview
            webView = new WebView(this);
            RelativeLayout.LayoutParams rlparam = 
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // The WebView fills the space the button leaves: to its left in landscape, below it in
            // portrait.
            if (is_SonyEricsson_XPeriaPlay() && "landscape".equals(xperiaOrientation)) {
                rlparam.addRule(RelativeLayout.LEFT_OF, R.id.land_moregames_button); 
            }
            else if (isPortrait) {
                rlparam.addRule(RelativeLayout.BELOW, R.id.moregames_button); 
            }
            else {
                rlparam.addRule(RelativeLayout.LEFT_OF, R.id.moregames_button); 
            }
            webView.setLayoutParams(rlparam);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollbarOverlay(true);
            webView.setHorizontalScrollbarOverlay(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Load errors show the WebView's description as a short toast. The activity
                    // stays open.
                    Toast.makeText(MoreGamesWebActivity.this, description, Toast.LENGTH_SHORT).show();
                }
                
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) 
                {
                    boolean result = false;
                    // local file urls are left to the webview
                    if (url == null || !url.startsWith("file://")) {
                        // track and report click 
                        String encUrl = "";
                        if (url != null) {
                            encUrl = url;
                        }
                        try {
                            // Google Analytics takes precedence, and Flurry is used only when the
                            // Google feature is absent. Any exception from tracking is swallowed
                            // so the redirect still happens.
                            if (Configuration.getFeature("google.analytics") != null) {
                                GoogleAnalyticsTracker.getInstance().trackPageView(encUrl);
                                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", 
                                        "ACTION_INTRO_TAP", 
                                        encUrl, 0);
                            }
                            else if (Configuration.getFeature("flurry.analytics") != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("BANNER TAPPED", encUrl);
                                FlurryAgent.logEvent("EVENT_MG_INTRO", params);
                            }
                        }
                        catch (Exception e) {}
                        // redirect intent
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            startActivity(intent);
                            result = true;
                        }
                        catch (ActivityNotFoundException e1)
                        {
                            if (url != null && url.startsWith("market://")) 
                            {
                                url = url.replace("market://", "http://");
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try
                                {
                                    startActivity(intent);
                                    result = true;
                                }
                                catch (ActivityNotFoundException e2)
                                {
                                    // no handler available
                                }
                            }
                        }
                    }
                    return result;
                }
            });
            layout.addView(webView);
            
            // activate layouted view
            setContentView(layout);
            
            // The listener can take over content loading by returning true from onCreate(webView).
            // An exception counts as not consumed, so the default loading runs.
            boolean wasConsumed = false;
            if (mgListener != null) {
                try {
                    wasConsumed = mgListener.onCreate(webView);
                }
                catch(Exception e) {
                    Log.e(TAG, "Error in MoreGamesActivityListener:onCreate(), continue normal processing", e);
                    wasConsumed = false;
                }
            }
            if (!wasConsumed) 
            {
                // The default URL comes from a format string resource with the package name as its
                // argument. A "url" value in the "moregames.intro" feature replaces it and is
                // formatted with Locale.US, so a %s in the pattern receives the package name.
                String webUrl = getResources().getString(R.string.moregames_webview_url_prefix, getPackageName());
                String featureName = "moregames.intro";
                String url = Configuration.getFeatureConfigString(featureName, "url");
                if (url != null) {
                    webUrl = String.format(Locale.US, url, getPackageName());
                }
                
                // A .zip URL selects cache mode. The existing cache is shown now, or the game
                // starts at once when there is none, and the updater refreshes the cache for the
                // next start. The updater runs even when onWebviewButton has already finished the
                // activity.
                if (webUrl.toLowerCase().endsWith(".zip")) {
                    if (!loadWebViewWithCache()) {
                        // if loading fails or no cache is available we jump directly to the game
                        onWebviewButton(null);
                    }
                    new MoreGamesCacheUpdater(webUrl).start();        
                }
                else {
                    loadWebViewWithUrl(webUrl);
                }
            }
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mJustStarted = true;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mJustStarted) {
            mJustStarted = false;
            // Only Google Analytics records the intro view here; Flurry is not called.
            if (Configuration.getFeature("google.analytics") != null) {
                try {
                    GoogleAnalyticsTracker.getInstance().trackPageView("moregames/intro");
                }
                catch (Exception e) {}
            }            
        }
    }
    
    /**
     * Check if cache is available
     * @return {@code true} cache is available
     */
    private boolean isCacheAvailable() {
        boolean result = false;
        // The cache counts as available only when index.html exists in the cache subfolder. An md5
        // file alone is not enough.
        File cachedir = getMoreGamesCacheDir();
        if (cachedir.exists()) {
            final File indexFile = new File(cachedir, "index.html");
            if (indexFile.exists()) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Load webview with url
     * @return {@code true} if loading was successfull
     */
    private boolean loadWebViewWithUrl(String url)
    {
        // Always returns true, because load errors arrive later through onReceivedError.
        webView.loadUrl(url);
        return true;
    }
    
    /**
     * Load webview from cache
     * @return {@code true} if loading was successful (cache exists)
     */
    private boolean loadWebViewWithCache() 
    {
        boolean result = false;
        if (isCacheAvailable()) 
        {
            // index.html is not loaded directly. A tiny page with a zero-second meta refresh
            // redirects to index.html?source=<package>, so the cached pages receive the package
            // name as a query parameter; for example, package a.b gives index.html?source=a.b.
            final StringBuilder webuiRedir = new StringBuilder(256);
            webuiRedir.append("index.html?source=").append(getPackageName());
            final StringBuilder dataStr = new StringBuilder();
            dataStr.append("<html>");
            dataStr.append("<head>"); 
            dataStr.append("<meta http-equiv=\"refresh\" content=\"0 ; URL=").append(webuiRedir.toString()).append("\">");
            dataStr.append("</head>");
            // back.gif is resolved against the base URL, so it must be in the cache folder to
            // appear while the redirect happens.
            dataStr.append("<body style=\"background-image: url('back.gif');\"></body>");
            dataStr.append("</html>");
            result = true; 
            // The trailing slash on the base URL makes the relative redirect and image paths
            // resolve inside the cache folder.
            webView.loadDataWithBaseURL("file://"+getMoreGamesCacheDir()+"/", dataStr.toString(), "text/html", "UTF-8", null);
        }        
        return result;
    }
    
    /**
     * Handles the more games webview button. Lets the listener consume the event,
     * otherwise restores the game orientation and starts the game activity.
     */
    private void onWebviewButton(View v) 
    {
        boolean consumed = false;
        if (mgListener != null) {
            try {
                // The listener gets the first chance. If it returns true, it has handled
                // navigation, and this activity neither starts the game nor finishes.
                consumed = mgListener.onWebviewButton(this);
            }
            catch(Exception e) {
                Log.e(TAG, "Error in MoreGamesActivityListener:onWebviewButton(), continue normal processing", e);
                consumed = false;
            }
        }
        if (!consumed) {
            String cn = getResources().getString(R.string.moregames_webview_game_activity_class);
            try
            {
                // restore app orientation
                String xperiaOrientation = getString(R.string.xperiaplay_moregames_webview_activity_orientation);
                // The orientation is requested before the game starts, using the same device
                // override as onCreate. Values other than portrait or landscape fall back to
                // portrait.
                if (is_SonyEricsson_XPeriaPlay() && "landscape".equals(xperiaOrientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } 
                else {
                    String gameOrientation = getString(R.string.moregames_webview_game_orientation);
                    if ("portrait".equals(gameOrientation)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else  if ("landscape".equals(gameOrientation)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    else {
                        Log.w(TAG, "Unknown orientation: "+gameOrientation);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                // The class name comes from a string resource. If it cannot be loaded, the error
                // is logged and this activity stays open instead of finishing.
                Class<?> klass = Class.forName(cn);
                startActivity(new Intent(this, klass));
                finish();
            }
            catch(ClassNotFoundException e) {
                Log.e(TAG, "Cannot find game activity class: "+cn, e);
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mgListener != null) {
            // The listener is disposed once and the field cleared, so no later callback reaches a
            // disposed listener.
            mgListener.dispose();
            mgListener = null;
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first steps through the WebView history. Only when there is no history, or no
        // WebView was created, does the default handling run and close the activity.
        if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    private File getMoreGamesCacheDir() {
        // The folder lives in the app's cache directory, which Android may clear. isCacheAvailable
        // then returns false and the updater downloads again.
        return new File(getCacheDir(), CACHE_SUBDIR);
    }
    
    public String getCachedHash() 
    {
        // Returns "" when the folder or md5 file is missing or unreadable; a missing file raises
        // FileNotFoundException, which is an IOException. "" never equals a downloaded hash, so an
        // update follows. The value is lowercased and trimmed the same way as the downloaded hash
        // in run().
        String result = "";
        File cachedir = getMoreGamesCacheDir();
        if (cachedir.exists()) {
            try {
                FileInputStream in = new FileInputStream(new File(cachedir, "md5"));
                byte[] data = readFromStream(in);
                in.close();
                result = new String(data).toLowerCase().trim();
            }
            catch(IOException e) {
                Log.e(TAG, "get cached hash", e);
            }       
        }
        return result;
    }
    
    /**
     * Reads in 1024-byte chunks until read returns 0 or -1 and returns everything read. The caller
     * owns and closes the input stream.
     */
    private byte[] readFromStream(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = in.read(data)) > 0) {
          buffer.write(data, 0, nRead);
        }

        byte[] bytes = buffer.toByteArray();
        buffer.close();
        return bytes;
    }

    /**
     * Returns null on any IOException, including HTTP error statuses, which HttpURLConnection
     * reports from getInputStream. The whole response body is held in memory.
     */
    private byte[] download(String url) {
        byte[] result = null;
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.connect();
            InputStream in = con.getInputStream();
            result = readFromStream(in);
            in.close();
        }
        catch (IOException e) {
           Log.e(TAG, "MoreGames WebActivity: download "+url, e);
           result = null;
        }
        return result;
    }
    
    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters. %02x
     * prints a negative byte as unsigned, so -1 gives "ff" and 10 gives "0a". If MD5 is
     * unavailable the result is "", which never matches an expected hash.
     */
    private String computeMd5(byte[] data) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
              sb.append(String.format("%02x", b));
            }
            result = sb.toString();
        }
        catch(NoSuchAlgorithmException e) {
            Log.e(TAG, "compute MD5 Hash", e);
            result = "";
        }
        return result;
    }
    
    private class MoreGamesCacheUpdater extends Thread
    {
        private final String url;
        
        public MoreGamesCacheUpdater(String url) 
        {
            super();
            // Minimum priority keeps the download and unzip from competing with the UI thread.
            setPriority(MIN_PRIORITY);
            this.url = url;
        }
        
        @Override
        public void run()
        {
            Log.i(TAG, "start downloading "+url);
            // The md5 URL is the zip URL lowercased, with every ".zip" replaced by ".md5"; for
            // example, .../Promo.ZIP becomes .../promo.md5. The zip itself is later fetched with
            // the URL's original case.
            final byte[] md5data = download(url.toLowerCase().replace(".zip", ".md5"));
            if (md5data == null) {
                Log.e(TAG, "failed to load moregames md5 hash.");
            }
            else {
                final String md5_expected = new String(md5data).toLowerCase().trim();
                // The small md5 file decides whether the zip is fetched at all. An equal hash
                // means the cache is current and the thread ends.
                if (md5_expected.equals(getCachedHash())) {
                    Log.i(TAG, "moregames hash is up to date.");                
                }
                else {
                    final byte[] zipdata = download(url);
                    if (zipdata == null) {
                        Log.e(TAG, "failed to load moregames cache.");
                    }
                    else {
                        final String md5_computed = computeMd5(zipdata).toLowerCase().trim();
                        // The downloaded zip must match the expected hash before the old cache is
                        // touched. On a mismatch the existing cache stays as it was.
                        if (!md5_expected.equals(md5_computed)) {
                            Log.e(TAG, "md5 hash failed. Has "+md5_computed+", expected: "+md5_expected);
                        }
                        else {
                            // delete old cache if exists
                            final File cachedir = getMoreGamesCacheDir();
                            // Deletion goes one level deep. Top-level files are removed, and
                            // cachedir.delete() succeeds only if nothing is left in the folder.
                            // mkdirs below then does nothing for a folder that still exists.
                            if (cachedir.exists()) {
                                final File[] filelist = cachedir.listFiles();
                                if (filelist != null) {
                                    for (File file : filelist) {
                                        file.delete();
                                    }
                                }
                                cachedir.delete();
                            }
                            // extract zip
                            cachedir.mkdirs();
                            try {
                                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipdata));
                                byte[] buffer = new byte[1024];
                                ZipEntry entry = null;
                                while ((entry = zip.getNextEntry()) != null) {
                                    // An entry that cannot be written ends the extraction before
                                    // the md5 file is stored, so the next start downloads again.
                                    if (!entry.isDirectory()) {
                                        try {
                                            // Entry names may contain sub-paths, so the parent
                                            // folders are created before writing.
                                            final File entryFile = new File(cachedir, entry.getName());
                                            // refuse entries that would be written outside the cache dir
                                            if (!entryFile.getCanonicalPath().startsWith(cachedir.getCanonicalPath() + File.separator)) {
                                                throw new IllegalArgumentException("entry outside of cache dir");
                                            }
                                            entryFile.getParentFile().mkdirs();
                                            final FileOutputStream out = new FileOutputStream(entryFile);
                                            int len;
                                            while ((len = zip.read(buffer)) > 0) {
                                                out.write(buffer, 0, len);
                                            }
                                            out.close();
                                        }
                                        catch (IllegalArgumentException  e) {
                                            // A rejected path skips only this entry and extraction
                                            // goes on. An IOException instead aborts the whole
                                            // update without writing the md5 file.
                                            Log.e(TAG, "store moregames zip #"+entry.getName(), e);                                        
                                        }
                                        catch (IOException e) {
                                            Log.e(TAG, "store moregames zip #"+entry.getName(), e);
                                            return;
                                        }
                                    }
                                    // closeEntry skips any unread data of the current entry, which
                                    // matters for directory entries and skipped entries.
                                    zip.closeEntry();
                                }
                            }
                            catch (IOException e) {
                                Log.e(TAG, "store moregames zip", e);
                                return;
                            }
                            // store md5 file
                            try {
                                // The md5 file is written last, from the raw downloaded bytes;
                                // getCachedHash normalises them when reading. Its presence marks a
                                // completed extraction.
                                final FileOutputStream md5stream = new FileOutputStream(new File(cachedir, "md5"));
                                md5stream.write(md5data);
                                md5stream.close();
                            }
                            catch (IOException e) {
                                Log.e(TAG, "store moregames md5", e);
                                return;
                            }
                            // The new cache is shown only the next time loadWebViewWithCache runs,
                            // that is, on a later onCreate.
                            Log.i(TAG, "stored moregames cache. hash="+md5_computed+", size="+zipdata.length);                            
                        }
                    }
                }
            }
        }        
    }
    
}
