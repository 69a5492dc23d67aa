/* Stand-in for the game engine's GL view (not the real engine; no GL drawing): a plain View; its touches go to the
 * touch dispatcher, queueEvent runs the event on the main looper (the thread of the director's frames). */
package com.hg.android.cocos2d.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCTouchDispatcher;

public class GLRenderer extends View {
	public Activity app;
	private final Handler handler_ = new Handler(Looper.getMainLooper());
	private float canvasScale_ = 1;

	public GLRenderer(Activity app) {
		super(app);
		this.app = app;
		setFocusable(true);
	}

	public float canvasScale() { return canvasScale_; }

	/** Runs the event on the frames' thread (the main looper), after what is already queued there. */
	public void queueEvent(Runnable r) { handler_.post(r); }

	@Override
	public boolean onTouchEvent(MotionEvent event) { return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event); }

	/** The screen read back: a plain bitmap of the window's size in pixels (nothing is drawn, so it is blank). */
	public Bitmap takeScreenshot() {
		com.hg.android.CoreGraphics.CGGeometry.CGSize s = CCDirector.sharedDirector().displaySizeInPixels();
		return Bitmap.createBitmap(Math.max(1, (int) s.width), Math.max(1, (int) s.height), Bitmap.Config.ARGB_8888);
	}
}
