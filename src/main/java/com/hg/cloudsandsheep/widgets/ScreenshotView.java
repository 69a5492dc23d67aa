/*
 * Shows a captured game screenshot with a shadowed frame, a logo in the top right and a caption on
 * a white bottom strip, then animates it into a tilted, scaled position. setScreenshot supplies
 * bitmap and scene, and setSpecialParameters, which reads the bitmap size, computes the goal scale
 * and offset. Each update(dt) advances a small state machine that rebuilds mScreenshotMatrix for
 * onDraw. When the animation ends, the scene's layout is shown on the UI thread. storeScreenshot
 * burns caption and logo into the bitmap and writes it as a JPEG.
 */
package com.hg.cloudsandsheep.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.scenes.ScreenshotScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class ScreenshotView extends View {
	
	public static final Bitmap.CompressFormat EXPORT_FORMAT	= Bitmap.CompressFormat.JPEG;
	
	public static final int BORDER_BOTTOM					= 70;
	public static final int WIDGET_ICON_HEIGHT				= 60;
	public static final int WIDGET_ICON_WIDTH				= 58;
	public static final int BORDER_SIZE						= 5;
	public static final int LOGO_OFFSET						= 5;
	
	// Matrix manipulation settings
	public static final float MX_STARTTIME					= 0.5f;
	public static final float MX_DURATION					= 1.0f;
	/**
	 * In degrees, as Matrix.preRotate takes them; with y pointing down, a negative angle tilts the
	 * picture counter-clockwise on screen.
	 */
	private static final float MX_END_ROTATION				= -1.75f;
	
	private static final int MX_WAITING						= 0;
	private static final int MX_MOVING						= 1;
	private static final int MX_FINISHED_MOVING				= 2;
	
	private static final String SDCARD_HANDYGAMES_PATH		= "HandyGames";
	private static final String SDCARD_CLOUDSSHEEP_PATH		= "CloudsAndSheep";
	
	private float mDensityFactor = 1.0f;
	
	private BitmapDrawable mDrawableLogo;
	private Rect mLogoDst;
	private Rect mLogoSrc;
	
	private Paint mShadowPaint;
	private Paint mTextBackground;
	private TextPaint mTextPaint;
	private Constants mConstants;
	private Editable mText = new SpannableStringBuilder("...");
	
	
	private Matrix mScreenshotMatrix;
	private float mGoalTranslateX;
	private float mGoalTranslateY;
	
	private Paint mPaint;
	
	private float mMatrixTime = 0f;
	private float mMatrixRotation = 0f;
	private float mMatrixScale = 1;
	private float mMatrixScaleFactor;
	private float mMatrixX = 0;
	private float mMatrixY = 0;
	
	private boolean mLayoutVisible;
	
	private int mMatrixState = MX_WAITING;

	private Bitmap mScreenshot;
	private boolean mDrawText = true;
	private boolean mDrawLogo = true;
	
	private ScreenshotScene mGrabScene;

	public ScreenshotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenshotView(Context context) {
		super(context);
	}
	
	/**
	 * Passing null resets the state to MX_WAITING, clears the layout flag and drops matrix and
	 * logo. A non-null screenshot loads the logo once and gets a fresh identity matrix; update
	 * does nothing while the matrix is null.
	 */
	public void setScreenshot(Bitmap screenshot, ScreenshotScene scene) {
		mDrawText = true;
		mScreenshot = screenshot;
		mGrabScene = scene;
		if (screenshot == null) {
			mMatrixState = MX_WAITING;
			mLayoutVisible = false;
			mScreenshotMatrix = null;
			mDrawableLogo = null;
		} else { 
			if (mDrawableLogo == null) {
				mDrawableLogo = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.logo_high);
			}
			this.mScreenshotMatrix = new Matrix();
		}
	}
	
	private void drawPicture(Canvas canvas) {
		canvas.drawRect(0, 0, mScreenshot.getWidth(), mScreenshot.getHeight(), mShadowPaint);
		canvas.drawBitmap(mScreenshot, 0, 0, mPaint);
		drawTextAndLogo(canvas, mDrawText, mDrawLogo);
	}
	
	private void drawTextAndLogo(Canvas canvas, boolean drawText, boolean drawLogo) {
		// Saved so the text translate and scale are undone by restoreToCount at the end. Relies on
		// the paints that onDraw creates and on a loaded logo.
		int cstore = canvas.save();
		
		Bitmap logo = mDrawableLogo.getBitmap();
		
		int borderSize = Math.round(ScreenshotView.BORDER_SIZE * mDensityFactor);
		
		if (drawLogo) {
			// Computed once and cached until setSpecialParameters clears it: 20% of the screenshot
			// width, capped at natural size, inset from the top right. Example with width 1000,
			// logo 400x100, density 1: width 200, scale 0.5, height 50, inset 10, giving Rect(790,
			// 10, 990, 60).
			if (mLogoDst == null) { 
				mLogoSrc = new Rect(0, 0, logo.getWidth(), logo.getHeight());
				int logoOffset = Math.round(ScreenshotView.LOGO_OFFSET * mDensityFactor) + borderSize;
				float factor = 0.2f;
				float width = mScreenshot.getWidth() * factor;
				float scale = width / (float) mLogoSrc.width();
				if (scale > 1.0f) {
					scale = 1.0f;
					width = mLogoSrc.width();
				}
				float height = mLogoSrc.height() * scale;
				float x = mScreenshot.getWidth() - width - logoOffset;
				float y = logoOffset;
				mLogoDst = new Rect(Math.round(x), Math.round(y), 
						Math.round(x + width),	Math.round(y + height));
			}
			canvas.drawBitmap(logo, mLogoSrc, mLogoDst, mPaint);
		}
		
		if (drawText) {
			float borderX = ((float) ScreenshotView.BORDER_SIZE) * mDensityFactor / 2.0f;
			// The strip starts BORDER_BOTTOM*density above the bottom edge, pulled down by half a
			// border, and is inset half a border on the other sides.
			float backgroundTop = ((float) ScreenshotView.BORDER_SIZE) * mDensityFactor / 2.0f +
					mScreenshot.getHeight() - ScreenshotView.BORDER_BOTTOM * mDensityFactor;

			// Draw white background
			canvas.drawRect(borderX, backgroundTop,
					mScreenshot.getWidth() - borderX, mScreenshot.getHeight() - borderX,
					mTextBackground);

			// Draw text centered on image
			float x = mScreenshot.getWidth() * 0.5f;
			float lineHeight = mTextPaint.getTextSize();
			float y = mScreenshot.getHeight() - mTextPaint.descent() -
					(ScreenshotView.BORDER_BOTTOM * mDensityFactor - lineHeight) * 4.0f / 9.0f;
			float textWidth = mTextPaint.measureText(mText, 0, mText.length());
			// Text wider than the picture minus a 20*density margin is shrunk about its centre.
			// The baseline is recomputed for the scaled size and the canvas is scaled around the
			// translated origin, so centre-aligned drawing at (0, 0) stays centred.
			if (  textWidth > mScreenshot.getWidth() - 20 * mDensityFactor) {
				float scale = (mScreenshot.getWidth() - 20 * mDensityFactor) / textWidth;
				y = mScreenshot.getHeight() - mTextPaint.descent() * scale - 
						(ScreenshotView.BORDER_BOTTOM * mDensityFactor - lineHeight * scale) * 4.0f / 9.0f;
				canvas.translate(x, y);
				canvas.scale(scale, scale);
			} else {
				canvas.translate(x, y);
			}
			canvas.drawText(mText, 0, mText.length(), 0, 0, mTextPaint);
		}
		canvas.restoreToCount(cstore);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mScreenshot != null) { 
			if (mPaint == null) {
				mPaint = new Paint();
				mPaint.setAntiAlias(true);
				mPaint.setColor(Color.WHITE);
				mShadowPaint = new Paint(mPaint);
				mShadowPaint.setColor(Color.BLACK);
				mShadowPaint.setShadowLayer(BORDER_SIZE, 0.0f, 0.0f, Color.BLACK);
				mTextBackground = new Paint(mPaint);
				mTextBackground.setColor(Color.WHITE);
				mTextPaint = new TextPaint(mPaint);
				mTextPaint.setColor(Color.BLACK);
				// Paints are built lazily here, so setSpecialParameters must have run first to
				// supply mConstants and the density; it nulls mPaint to force a rebuild.
				mTextPaint.setTypeface(mConstants.fontScreenshot);
				mTextPaint.setTextSize(50 * mDensityFactor);
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setFilterBitmap(true);
			}
			mGrabScene.skipDrawParentScene();
			int cstore = canvas.save();
			canvas.drawRGB(224, 209, 167);
			// setMatrix replaces the canvas matrix with the animation matrix, so the picture is
			// drawn in its own coordinates from (0, 0).
			canvas.setMatrix(mScreenshotMatrix);
			drawPicture(canvas);
			canvas.restoreToCount(cstore);
		} else {
			super.onDraw(canvas);
		}
	}
	
	public TextPaint getTextPaint() {
		return mTextPaint;
	}
	
	public void update(float dt) {
		if (mScreenshotMatrix != null) { 
			switch (this.mMatrixState) {
				case MX_WAITING:
					mMatrixTime = 0;
					mMatrixX = mDensityFactor*-BORDER_SIZE;
					mMatrixY = mDensityFactor*-BORDER_SIZE;
					mMatrixRotation = 0;
					mMatrixScale = 1;
					mScreenshotMatrix.reset();
					mScreenshotMatrix.postTranslate(mDensityFactor*-BORDER_SIZE, mDensityFactor*-BORDER_SIZE);
					postInvalidate();
					mMatrixState = MX_MOVING;
					break;
				case MX_MOVING:
					mMatrixTime+= dt;
					// Time is clamped so the last frame lands exactly on the goal. Before
					// MX_STARTTIME nothing moves; at 0.5 s the picture jumps straight to halfway,
					// since progress is time / MX_DURATION: scale 1 + (f - 1)*0.5, rotation -0.875
					// degrees, offset halfway from -border to the goal.
					if (mMatrixTime >= MX_DURATION) {
						mMatrixTime = MX_DURATION;
						mMatrixState = MX_FINISHED_MOVING;
					}
					if (mMatrixTime >= MX_STARTTIME) {
						float donePercentage = mMatrixTime / MX_DURATION;
						float bordersize = BORDER_SIZE*mDensityFactor;
						mMatrixX = -bordersize + (mGoalTranslateX  + bordersize) * donePercentage;
						mMatrixY = -bordersize + (mGoalTranslateY  + bordersize) * donePercentage;
						mMatrixRotation = MX_END_ROTATION * donePercentage;
						mMatrixScale = 1 + (mMatrixScaleFactor - 1) * donePercentage;
						mScreenshotMatrix.reset();
						// The resulting matrix maps a point by rotating it about the picture's top
						// left, then scaling, then translating.
						mScreenshotMatrix.preScale(mMatrixScale, mMatrixScale);
						mScreenshotMatrix.preRotate(mMatrixRotation);
						mScreenshotMatrix.postTranslate(mMatrixX, mMatrixY);
						postInvalidate();
					}
					break;
				case MX_FINISHED_MOVING:
					if (!mLayoutVisible) {
						// Layout changes must run on the UI thread; the runnable re-checks
						// mGrabScene because it may have been cleared by then. mLayoutVisible
						// makes this happen once per animation.
						mGrabScene.getParentScene().getMain().
							runOnUiThread(new Runnable() {			
								@Override
								public void run() {
									if (mGrabScene != null) {
										mGrabScene.getLayout().setVisibility(View.VISIBLE);
									}
								}
							});
						mLayoutVisible = true;
					}
					break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGrabScene == null ? false : super.onTouchEvent(event);
	}

	public void setSpecialParameters(Constants constants, float densityFactor) {
		mConstants = constants;
		mDensityFactor = densityFactor;
		mPaint = null;
		// Reset so paints and logo rectangle are rebuilt for the new density. The screenshot must
		// already be set, as its size is read below.
		mLogoDst = null;
		// 1.75 degrees in radians
		float angleInRad = 0.030543262f;
		float sin = (float) Math.sin(angleInRad);
		float cos = (float) Math.cos(angleInRad);
		float imageWidth = mScreenshot.getWidth();
		float imageHeight = mScreenshot.getHeight();
		CGGeometry.CGSize windowSize = CCDirector.sharedDirector().displaySizeInPixels();
		float widthFactor = 0.95f;
		// Bounding box of the tilted picture, fitted into 95% of the window height and into the
		// width left after the icon column; the smaller ratio wins. Example with window 1280x720,
		// image 1000x600, density 1: needed height 630.3 against 684 gives 1.085; needed width
		// 1017.9 against 1222 gives 1.201. So the scale is 1.085, centre x ≈ 58.6 and centre y 0 +
		// sin*1000 ≈ 30.5.
		float neededHeight = sin * imageWidth + cos * imageHeight;
		float availableHeight = windowSize.height * widthFactor;
		float heightFactor = availableHeight / neededHeight;
		float neededWidth = sin * imageHeight + cos * imageWidth;
		float availableWidth = windowSize.width - WIDGET_ICON_WIDTH * densityFactor;
		float widthScaleFactor = availableWidth / neededWidth;
		mMatrixScaleFactor = (widthScaleFactor <= heightFactor) ? widthScaleFactor : heightFactor;
		float centerX = (availableWidth - mMatrixScaleFactor * neededWidth) * 0.5f;
		float centerY = (availableHeight - mMatrixScaleFactor * neededHeight) * 0.5f +
				sin * imageWidth;
		mGoalTranslateX = centerX;
		mGoalTranslateY = centerY;
	}
	
	public void setText(CharSequence text) {
		// Edits the current Editable in place, so holders of getEditable see the new text;
		// setEdiable instead swaps in another object.
		this.mText.clear();
		this.mText.append(text);
	}
	
	public Editable getEditable() {
		return mText;
	}
	
	public void setEdiable(Editable editableText) {
		this.mText = editableText;
	}
	
	public File storeScreenshot(String filename) {
		try {
			if (mScreenshot == null) return null;
			// Draws caption and logo into the bitmap itself, then turns the logo off so later
			// draws do not paint it again over the burnt-in copy. Relies on onDraw having built
			// the paints.
			Canvas c = new Canvas(mScreenshot);
			drawTextAndLogo(c, true, mDrawLogo);
			mDrawLogo = false;
			FileOutputStream fos;
			File fScrshot;
			try {
				// Without mounted external storage, the file goes to the app's private files
				// directory; otherwise it goes into nested folders on external storage, which are
				// created when missing.
				if (!mGrabScene.isExternalStorageMounted()) {
					MainGroup main = mGrabScene.getParentScene().getMain();
					// The file is private to this app.
					fos = main.openFileOutput(filename, Context.MODE_PRIVATE);
					fScrshot = new File(main.getFilesDir(), filename);
				} else {
					File sdcard = Environment.getExternalStorageDirectory();
					File hgPath = new File(sdcard, SDCARD_HANDYGAMES_PATH);
					if (!hgPath.exists()) hgPath.mkdir();
					File cnsPath = new File(hgPath, SDCARD_CLOUDSSHEEP_PATH);
					if (!cnsPath.exists()) cnsPath.mkdir();
					fScrshot = new File(cnsPath, filename);
					fos = new FileOutputStream(fScrshot);
				}

				// JPEG at quality 75. An IOException or OutOfMemoryError is logged and the method
				// returns null, as it does when no screenshot is set.
				mScreenshot.compress(ScreenshotView.EXPORT_FORMAT, 75, fos);
				fos.flush();
				fos.close();
				return fScrshot;
			} catch (IOException e) {
				Log.e("C&S", "Screenshot couldn't be saved", e);
			}
		} catch (OutOfMemoryError e) {
			Log.e("C&S", "Screenshot failed", e);
		}
		return null;
	}
	
	public void showText(boolean showText) {
		mDrawText = showText;
	}
	
	public void showLogo(boolean showLogo) {
		mDrawLogo = showLogo;
	}

	public void setHighlightButtons() {
		MainGroup main = mGrabScene.getParentScene().getMain();
		setShareHighlight(main);
	}


	private void setShareHighlight(MainGroup main) {
	}
	
	private void resetAnimationAndVisibility(UserButtonHighlight highlight) {
		highlight.resetAnimation();
		highlight.setVisibility(View.VISIBLE);
	}	
	
	/**
	 * Prepares a highlight for the current scene with 20*density black text; the share label is
	 * set only when CCFacebook reports a valid session.
	 */
	private void setupHighlightning(UserButtonHighlight highlight) {
		highlight.initWithScene(mGrabScene);
		highlight.setTextSize(20 * this.mDensityFactor);
		highlight.setTextColor(Color.BLACK);
		if (CCFacebook.isSessionValid()) {
			highlight.setText(R.string.T_FB_SHARE_PICTURE);
		}
	}

}
