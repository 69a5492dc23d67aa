/*
 * Runs a short photo sequence on top of a pasture scene. Each frame, update advances a state
 * machine that plays a click and bounces the camera icon, then flashes a white overlay. It then
 * waits for screenGrabbed to deliver the captured bitmap, fades the overlay out and hands the
 * picture to Android views for captioning. The user's choice (discard, save, share or the back
 * key) goes through userEnd or sharePicture. These store the image through the screenshot view,
 * register it with the media scanner or send it to Facebook or a share chooser, and log tracking
 * events. A final fade calls removeScene, which resets state and pops the scene; while
 * mDrawParentScene is set, visit draws the pasture underneath.
 */
package com.hg.cloudsandsheep.scenes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.sound.Sounds;
import com.hg.cloudsandsheep.widgets.ScreenshotView;
import com.hg.cloudsandsheep.widgets.SpecialText;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ScreenshotScene extends CCScene {
	
	/**
	 * Passed to an InputFilter.LengthFilter in setupUserState, so the caption field accepts at
	 * most 50 characters.
	 */
	public static final int SCREENSHOT_NAME_MAX_LENGTH = 50;
	/**
	 * Base name used when external storage is not mounted and for every shared copy, so those
	 * saves always get the same name for a given export format.
	 */
	private static final String SCREENSHOT_NAME_CLEAR = "Clouds_And_Sheep";
	/**
	 * Added to 68 and multiplied by the density factor to get the pixels subtracted from the
	 * display width when sizing the caption field.
	 */
	private static final int EDITVIEW_MARGIN = 15;
	/**
	 * Start of the timestamped names built by buildFileName.
	 */
	private static final String CNS_FILE_PREFIX = "CloudsAndSheep_";
	
	/**
	 * Steps of the sequence run by update. SCREENSHOT_GRAB has no case there and is left only
	 * through screenGrabbed; SCREENSHOT_DONE, set by removeScene, also has no case, so later
	 * updates do nothing.
	 */
	private static final int SCREENSHOT_NONE = 0;
	private static final int SCREENSHOT_TRIGGER = 1;
	private static final int SCREENSHOT_GRAB = 2;
	private static final int SCREENSHOT_FLASH = 3;
	private static final int SCREENSHOT_FLASH_END = 4;
	private static final int SCREENSHOT_WAIT = 5;
	private static final int SCREENSHOT_FADE = 6;
	private static final int SCREENSHOT_USER = 7;
	private static final int SCREENSHOT_END = 8;
	private static final int SCREENSHOT_DONE = 9;
	
	/**
	 * Choices passed to userEnd; any value other than STORE_FORGET saves the image, so STORE_SAVE
	 * and STORE_SHARE are handled alike there.
	 */
	static final int STORE_FORGET = 0;
	static final int STORE_SAVE = 1;
	static final int STORE_SHARE = 2;
	
	/**
	 * White overlay added above the scene content (z 1) for the flash; its alpha starts at 0.
	 */
	private CCLayer.CCLayerColor mColorLayer;
	/**
	 * Solid layer added below the content (z -1); it is hidden in init and only ever hidden again
	 * by the shown code.
	 */
	private CCLayer.CCLayerColor mBlackLayer;
	private CCTypes.ccColor4B mOverlayColor;
	
	/**
	 * Starts at SCREENSHOT_NONE, so the first update plays the click and starts the bounce.
	 */
	private int mState = SCREENSHOT_NONE;
	/**
	 * Seconds spent in the current timed state; set back to 0 whenever a timed state finishes.
	 */
	private float mTimer = 0.0f;
	private ImageButton mBtnShare;
	
	/**
	 * Bitmap delivered by screenGrabbed; passed to the screenshot view in setupUserState and
	 * cleared in removeScene.
	 */
	private Bitmap mScreenshot = null;
	ScreenshotView mGrabView;
	SpecialText mEditView;
	ViewGroup mLayout;
	private PastureScene mParentScene;
	/**
	 * While true, visit draws the parent scene before this scene's own layers.
	 */
	private boolean mDrawParentScene = true;
	/**
	 * Reset to null by setupUserState; buildFileName returns it when set, and userEnd deletes it
	 * only when set.
	 */
	private String mFileName = null;
	
	public static ScreenshotScene scene(PastureScene parentScene)
	{
		// The parent is stored before init; later steps call into it for the camera sprite, the
		// activity, the sign manager and the screen analyser.
		ScreenshotScene scene = new ScreenshotScene();
		scene.mParentScene = parentScene;
		scene.init();
		return scene;
	}
	
	public void screenGrabbed(Bitmap dump) {
		// Accepted only in SCREENSHOT_GRAB, so a frame that arrives early or a second time is
		// ignored; acceptance moves the sequence on to the flash.
		if (mState == SCREENSHOT_GRAB) {
			mState = SCREENSHOT_FLASH;
			mScreenshot = dump;
		}
	}
	
	public void init()
	{
		super.init();
		
		// The overlay starts fully transparent white; the trigger state raises its alpha.
		mOverlayColor = new CCTypes.ccColor4B(255, 255, 255, 0);
		mColorLayer = CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class, mOverlayColor);
		mBlackLayer = CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class, new CCTypes.ccColor4B(224, 209, 167, 255));
		mBlackLayer.setVisible(false);
		addChild(mColorLayer, 1);
		addChild(mBlackLayer, -1);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Pairs with unscheduleUpdate in onExit. If the share button already exists, it is
		// re-enabled on the UI thread, undoing the dimming applied when share was tapped.
		scheduleUpdate();
		if (mBtnShare != null) {
			mParentScene.getMain().runOnUiThread(new Runnable() {
				public void run() {
					mBtnShare.setClickable(true);
					mBtnShare.setAlpha(255);
				}
			});
		}
	}
	
	@Override
	public void onExit() {
		// Stops the state machine before the scene leaves, so no timer advances while it is off
		// screen.
		unscheduleUpdate();
		super.onExit();
	}
	
	public boolean isExternalStorageMounted()
	{	
		String state = Environment.getExternalStorageState();
	    // Only MEDIA_MOUNTED counts; read-only or any other state returns false.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	public void setOverlayOpacity(float percentage)
	{
		// Maps 0..1 to an alpha of 0..255; for example, 0.5 gives Math.round(127.5) = 128.
		mColorLayer.setOpacity(Math.round(255.0f * percentage) );
	}
	
	public void setBlackOpacity(float percentage)
	{
		mBlackLayer.setOpacity(Math.round(255.0f * percentage));
	}
	
	public void update(float dt)
	{
		switch (mState) {
		case SCREENSHOT_NONE: {
			// The state moves on at once, so the click and the bounce happen exactly once.
			mState = SCREENSHOT_TRIGGER;
			Sounds.getInstance().playSoundRandom(Sounds.LIST_CAMERA_CLICK, false, null, 1.0f, 0.0f, 90);
			
			// Bounce the camera icon
			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.8f);
			CCActionInterval.CCDelayTime delay = CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f);
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1.0f);
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleDown, delay, scaleUp);
			// Stopping running actions first keeps an earlier bounce from overlapping this one.
			mParentScene.mCameraSprite.stopAllActions();
			mParentScene.mCameraSprite.runAction(seq);
			break;
		}
		case SCREENSHOT_TRIGGER:
			// Opacity travel
			mTimer += dt;
			// Ramps the overlay to full over 0.1 s; with dt = 0.05 the first frame sets alpha 0.5
			// and the second reaches 0.1 s and switches to GRAB.
			if (mTimer >= 0.1f) {
				setOverlayOpacity(1.0f);
				mTimer = 0.0f;
				mState = SCREENSHOT_GRAB;
				// The parent's screenshot state is set here and reset to 0 in removeScene.
				mParentScene.mScreenshotState = 5;
				
				// Tracking
				HashMap<String, String> screenshots = new HashMap<String, String>();
				String tracked = "Screenshot done!";
				screenshots.put("SCREENSHOT DONE", tracked);
				mParentScene.getMain().trackEvent("EVENT_SCREENSHOT", screenshots);
				
				// Message
    			CGGeometry.CGPoint position = new CGGeometry.CGPoint();
    			// Converts the middle of the viewport's bottom edge to world coordinates, where
    			// the sign is placed.
    			mParentScene.camera.sceneToWorld(mParentScene.getViewPortSize().width/2, 0, position);
    			mParentScene.signManager.solveSign(33, position.x, position.y, mParentScene.getViewPortSize().height / 2.0f);
			} else {
				setOverlayOpacity(mTimer/0.1f);
			}
			break;
		case SCREENSHOT_FLASH:
			// The flash takes a single frame; this case ends in SCREENSHOT_FADE, with the timer
			// still 0 from the trigger.
			mState = SCREENSHOT_FLASH_END;
			mDrawParentScene = true;
			mBlackLayer.setVisible(false);
			mState = SCREENSHOT_FADE;
			break;
		case SCREENSHOT_FADE:
			mTimer += dt;
			// Fades the overlay out over 0.2 s; at 0.05 s its alpha factor is 0.75.
			if (mTimer >= 0.2f) {
				mTimer = 0.0f;
				mState = SCREENSHOT_USER;
				setOverlayOpacity(0.0f);
				mColorLayer.setVisible(false);
				// Runs before setupUserState because the caption text comes from the analyser's
				// screenshot description.
				mParentScene.screenshotAnalyser.analyseScreen();
				setupUserState();
			} else {
				setOverlayOpacity(1.0f - mTimer / 0.2f);
			}
			break;
		case SCREENSHOT_FLASH_END:
			mTimer += dt;
			// Fades the overlay out over 0.1 s, then moves to WAIT.
			if (mTimer >= 0.1f) {
				setOverlayOpacity(0.0f);
				mColorLayer.setVisible(false);
				mTimer = 0.0f;
				mState = SCREENSHOT_WAIT;
			} else {
				setOverlayOpacity(1.0f - mTimer / 0.1f);
			}
			break;
		case SCREENSHOT_WAIT:
			mTimer += dt;
			// After one second, shows the overlay again in black; FADE then fades it out.
			if (mTimer >= 1.0f) {
				mTimer = 0.0f;
				mColorLayer.setVisible(true);
				mColorLayer.setColor(new CCTypes.ccColor3B(0,0,0));
				mState = SCREENSHOT_FADE;
			}
			break;
		case SCREENSHOT_USER:
 			mTimer += dt;
			// After 6 s in this state the parent scene stops being drawn; skipDrawParentScene
			// shortens the wait.
			if (mDrawParentScene && mTimer >= 6.0f) {
				mDrawParentScene = false;
			}
			// mGrabView stays null until the UI-thread runnable in setupUserState has run.
			if (mGrabView != null) {
				mGrabView.update(dt);
			}
			
			break;
		case SCREENSHOT_END:
			mTimer += dt;
			// Fades both layers over 0.7 s; at 0.35 s both are at half alpha. When the time is up,
			// removeScene ends the scene.
			if (mTimer >= 0.7f) {
				removeScene();
			} else {
				setBlackOpacity(1.0f - mTimer / 0.7f);
				setOverlayOpacity(1.0f - mTimer / 0.7f);
			}
			break;
		}
	}
	
	public void removeScene()
	{
		setBlackOpacity(0.0f);
		setOverlayOpacity(0.0f);
		mTimer = 0.0f;
		mState = SCREENSHOT_DONE;
		mDrawParentScene = false;
		mColorLayer.setVisible(false);
		mBlackLayer.setVisible(false);
		
		mScreenshot = null;
		
		mParentScene.mScreenshotState = 0;
		
		// Pops only while this scene is running, so a call made after another scene has taken over
		// does not pop that scene.
		if (CCDirector.sharedDirector().runningScene() == this) {
			CCDirector.sharedDirector().popScene();
		}
	}
	
	public void skipDrawParentScene() {
		// Raises the timer to 5, so parent drawing stops after about one more second in
		// SCREENSHOT_USER; a larger value is left unchanged.
		if (mTimer < 5) {
			mTimer = 5;
		}
	}
	
	public ViewGroup getLayout() {
		return mLayout;
	}
	
	public PastureScene getParentScene() {
		return mParentScene;
	}
	
	private void setupUserState() {
		mFileName = null;
		
		// All view lookups and listener wiring run on the UI thread; mGrabView, mEditView, mLayout
		// and mBtnShare are only assigned once this runnable has run.
		mParentScene.getMain().runOnUiThread(new Runnable() {
			public void run() {
				final ScreenshotView screenshotView = (ScreenshotView)mParentScene.getMain().findViewById(R.id.screenshot_view);
				// The view gets the bitmap and a reference back to this scene.
				screenshotView.setScreenshot(mScreenshot, ScreenshotScene.this);
				screenshotView.setVisibility(View.VISIBLE);
				screenshotView.setHighlightButtons();
				
				final float dF = mParentScene.getMain().densityFactor;
				
				screenshotView.setSpecialParameters(mParentScene.constants, dF);
				screenshotView.requestLayout();
				screenshotView.showLogo(true);
				
				mGrabView = screenshotView;
						
				// Get the edit text views
				mLayout = (ViewGroup)mParentScene.getMain().findViewById(R.id.screenshot_controls);
		        mEditView = (SpecialText)mParentScene.getMain().findViewById(R.id.edit_scr_text);
		        mEditView.setVisibility(View.VISIBLE);
		
				// Limit the editview to a number of characters
				InputFilter[] filters = new InputFilter[1];
				filters[0] = new InputFilter.LengthFilter(SCREENSHOT_NAME_MAX_LENGTH);
				mEditView.setFilters(filters);
				
				// Set the view
				mEditView.setText(mParentScene.screenshotAnalyser.getScreenshotDescription());
				ViewGroup.LayoutParams editParams = mEditView.getLayoutParams();
				CGGeometry.CGSize size = CCDirector.sharedDirector().displaySizeInPixels();
				// The field is the display width minus (15 + 68) × density; for example, 1080 px
				// at density 2 gives 1080 - 166 = 914 px.
				editParams.width = Math.round(size.width - ((EDITVIEW_MARGIN + 68) * dF) );
				mEditView.setLayoutParams(editParams);
				mEditView.requestLayout();
				// The view gets the field's Editable so it can draw the caption; onTextChanged
				// then redraws it on every edit.
				mGrabView.setEdiable(mEditView.getEditableText());
				
				// Callback to react to editview changes
				mEditView.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count)  {
						mGrabView.postInvalidate();
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					public void afterTextChanged(Editable s) {}
				});
				mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						mGrabView.showText(true);
						mGrabView.postInvalidate();
						mGrabView.requestFocusFromTouch();
						mEditView.clearFocus();
						// Returning false leaves the framework's default handling of the editor
						// action in place.
						return false;
					}
				});
				
				// Set action for text display/hide editing
				ImageButton btnText = (ImageButton)mParentScene.getMain().findViewById(R.id.btn_scr_text);
				btnText.setOnClickListener(new ImageButton.OnClickListener() {
					public void onClick(View v) {
						// Hides the drawn caption while editing, focuses the field and opens the
						// soft keyboard.
						mGrabView.showText(false);
						mEditView.requestFocus();
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mEditView, 0);
					}
				});
				
				// Set action for discarding the screenshot
				ImageButton btnTrash = (ImageButton)mParentScene.getMain().findViewById(R.id.btn_scr_delete);
				btnTrash.setOnClickListener(new ImageButton.OnClickListener() {
					public void onClick(View v) {
						// STORE_FORGET makes userEnd skip saving and delete a stored file if one
						// is named.
						userEnd(STORE_FORGET);
					}
				});
				
				// Set action for saving the screenshot and continuing
				ImageButton btnContinue = (ImageButton)mParentScene.getMain().findViewById(R.id.btn_scr_continue);
				btnContinue.setOnClickListener(new ImageButton.OnClickListener() {
					@Override
					public void onClick(View v) {
						userEnd(STORE_SAVE);
					}
				});
				
				// Set action for save and share
				mBtnShare = (ImageButton)mParentScene.getMain().findViewById(R.id.btn_scr_share);
				mBtnShare.setOnClickListener(new ImageButton.OnClickListener() {
					@Override
					public void onClick(View v) {
						sharePicture();
						// Disabled and dimmed to half alpha after one tap; onEnter restores it.
						mBtnShare.setClickable(false);
						mBtnShare.setAlpha(127);
					}
				});
			}
		});
	}
	
	public ImageButton getButtonShare() {
		return mBtnShare;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
        // Back key saves the screenshot and ends the scene
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back saves only while this scene is the running scene; userEnd is called from the UI
        	// thread.
        	if (CCDirector.sharedDirector().runningScene() == this) {
        		mParentScene.getMain().runOnUiThread(new Runnable() {
					public void run() {
						userEnd(STORE_SAVE);
					}
				});
        	}
        } else {
        	super.ccKeyUp(event, keyCode);
        }
	}

	
	
	public void visit() {
		if (mDrawParentScene) {
			// The parent is drawn first so this scene's overlay layers appear on top of it.
			mParentScene.visit();
		}
		
		super.visit();
	}
	
	public void userEnd(int store) {
		// Ignored outside SCREENSHOT_USER, so repeated taps or a back press end the sequence only
		// once. Turning parent drawing back on lets the END fade show the pasture.
		if (mState == SCREENSHOT_USER) {
			mDrawParentScene = true;
			mState = SCREENSHOT_END;
			mTimer = 0.0f;
			
			if (store != STORE_FORGET) {
				saveScreenshot();
			} else if (mFileName != null) {
				deleteScreenshot();
			}
			
			mParentScene.getMain().runOnUiThread(new Runnable() {
				public void run() {
					// Hides the screenshot, controls and caption views and detaches the bitmap
					// from the view.
					mGrabView.setVisibility(View.GONE);
					mGrabView.setScreenshot(null, null);
					mLayout.setVisibility(View.GONE);
					mEditView.setVisibility(View.GONE);
				}
			});
		}
	}

	private void deleteScreenshot() {
		// Logs a tracking event, then deletes the file; a SecurityException is logged instead of
		// thrown.
		if (mFileName != null) {
			// Tracking
			HashMap<String, String> screenshots = new HashMap<String, String>();
			String tracked = "Screenshot deleted!";
			screenshots.put("SCREENSHOT DELETE", tracked);
			mParentScene.getMain().trackEvent("EVENT_SCREENSHOT", screenshots);
			
			try {
				File file = new File(mFileName);
				file.delete();
			} catch (SecurityException e) {
				Log.e("C&S", "Couldn't delete screenshot", e);
			}
		}
	}
	
	
	private File saveScreenshot() {
		// Tracking
		HashMap<String, String> screenshots = new HashMap<String, String>();
		String tracked = "Screenshot stored!";
		screenshots.put("SCREENSHOT STORED", tracked);
		mParentScene.getMain().trackEvent("EVENT_SCREENSHOT", screenshots);
		
		String name;
	 	// A mounted card gets a timestamped name, otherwise the fixed name. A null file from the
	 	// view shows a failure toast; a stored one is passed to the media scanner.
	 	if (isExternalStorageMounted()) {
	 		name = buildFileName();
	 	} else {
	 		name = buildFileExtension(SCREENSHOT_NAME_CLEAR);
	 	}
	 	
		File file = mGrabView.storeScreenshot(name);
		if (file != null) {
			// The media scanner is asked to scan the saved file so the image appears in
			// galleries.
			MediaScannerConnection.scanFile(mParentScene.getMain(),
			new String[] { file.getAbsolutePath() }, null, null);
		} else {
			Toast toast = Toast.makeText(mParentScene.getMain(), R.string.T_SCREENSHOT_SAVE_FAIL, Toast.LENGTH_LONG);
			toast.show();
		}
		
		return file;
	}
	
	private File saveScreenshotForShare() {
	 	// Uses the fixed name and logs no tracking event of its own.
	 	String name = buildFileExtension(SCREENSHOT_NAME_CLEAR);
		File file = mGrabView.storeScreenshot(name);
		return file;
	}
	
	public void sharePicture() {
		// Stores a copy first; a null result shows the failure toast. Otherwise the image goes to
		// Facebook when its session is valid, or to a system share chooser.
		File file = saveScreenshotForShare();
		
		if (file == null) {
			Toast toast = Toast.makeText(mParentScene.getMain(), R.string.T_SCREENSHOT_SAVE_FAIL, Toast.LENGTH_LONG);
			toast.show();
		} else {
			Uri path = Uri.fromFile(file);
			
			if (CCFacebook.isSessionValid()) {
				shareViaFacebook(file);
			} else {
				shareViaOtherApps(path);
			}
		}
	}
	
	private void shareViaFacebook(File file) {
		try {
			FileInputStream fIS = new FileInputStream(file);
			
	        // The whole file is read into an array sized by file.length(); the tracking event
	        // below is logged even when an exception was caught.
	        byte[] data = new byte[(int) file.length()];
	        fIS.read(data);
	        fIS.close();
	        
	        CCFacebook.requestPostPicture(data);
			
		} catch (UnsupportedEncodingException e) {
			Log.e("C&S", "Could not encode file correctly!");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("C&S", "Could not read file!");
			e.printStackTrace();
		}
		catch (Exception e) {
			Log.e("C&S", "Sharing photo could not executed correctly via facebook sdk!");
			e.printStackTrace();
		}
		
		// Tracking
		HashMap<String, String> screenshots = new HashMap<String, String>();
		String tracked = "Screenshot sent via facebook api!";
		screenshots.put("SCREENSHOT SENT / FACEBOOK", tracked);
		mParentScene.getMain().trackEvent("EVENT_SCREENSHOT", screenshots);
	}
	
	private void shareViaOtherApps(Uri path) {
		if (mParentScene != null && mParentScene.getMain() != null) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			// MIME type follows the export format, with "image" used for any other format.
			String type = "image";
			if(ScreenshotView.EXPORT_FORMAT == Bitmap.CompressFormat.JPEG) {
				type = "image/jpeg";
			} else if(ScreenshotView.EXPORT_FORMAT == Bitmap.CompressFormat.PNG) {
				type = "image/png";
			}
			shareIntent.setType(type);
			shareIntent.putExtra(Intent.EXTRA_STREAM, path);
			mParentScene.getMain().startActivity(Intent.createChooser(shareIntent, ResHandler.getString(R.string.T_SCREENSHOT_SHARE)));
			
			// Tracking
			HashMap<String, String> screenshots = new HashMap<String, String>();
			String tracked = "Screenshot sent!";
			screenshots.put("SCREENSHOT SENT", tracked);
			mParentScene.getMain().trackEvent("EVENT_SCREENSHOT", screenshots);
		}
	}
	
	private String buildFileName() {
		// A name already set is returned unchanged. Otherwise the name is the prefix, year,
		// two-digit month, day of month, "_", then hour, minute and second, each padded to two
		// digits.
		if (mFileName != null) {
			return mFileName;
		}
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		String name = CNS_FILE_PREFIX;
		
		name += cal.get(GregorianCalendar.YEAR);

		// Calendar months are zero-based, so each constant is mapped to its "01".."12" text.
		switch (cal.get(GregorianCalendar.MONTH)) {
		case GregorianCalendar.JANUARY:
			name += "01";
			break;
		case GregorianCalendar.FEBRUARY:
			name += "02";
			break;
		case GregorianCalendar.MARCH:
			name += "03";
			break;
		case GregorianCalendar.APRIL:
			name += "04";
			break;
		case GregorianCalendar.MAY:
			name += "05";
			break;
		case GregorianCalendar.JUNE:
			name += "06";
			break;
		case GregorianCalendar.JULY:
			name += "07";
			break;
		case GregorianCalendar.AUGUST:
			name += "08";
			break;
		case GregorianCalendar.SEPTEMBER:
			name += "09";
			break;
		case GregorianCalendar.OCTOBER:
			name += "10";
			break;
		case GregorianCalendar.NOVEMBER:
			name += "11";
			break;
		case GregorianCalendar.DECEMBER:
			name += "12";
			break;
		}

		name += cal.get(GregorianCalendar.DAY_OF_MONTH);
		
		name += "_";
		
		int hour = cal.get(GregorianCalendar.HOUR_OF_DAY);
		if (hour < 10) {
			name += "0";
		}
		name += hour;
		
		int min = cal.get(GregorianCalendar.MINUTE);
		if (min < 10) {
			name += "0";
		}
		name += min;
	
		int sec = cal.get(GregorianCalendar.SECOND);
		if (sec < 10) {
			name += "0";
		}
		name += sec;
		
		return buildFileExtension(name);
	}

	private String buildFileExtension(String preName) {
		String endName = "";
		// Any format other than JPEG gets ".png".
		if(ScreenshotView.EXPORT_FORMAT == Bitmap.CompressFormat.JPEG) {
			endName = preName + ".jpg";
		} else if(ScreenshotView.EXPORT_FORMAT == Bitmap.CompressFormat.PNG) {
			endName = preName + ".png";
		} else {
			endName = preName + ".png";
		}
		
		return endName;
	}
	
	public void postInvalidate() {
		// Does nothing until setupUserState has assigned mGrabView.
		if (mGrabView != null) {
			mGrabView.postInvalidate();
		}
	}

	public void changeHighlightText(int textId) {
	}
}
