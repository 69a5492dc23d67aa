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
	public void setCanvasScale(float s) { canvasScale_ = s; }

	/** Runs the event on the frames' thread (the main looper), after what is already queued there. */
	public void queueEvent(Runnable r) { handler_.post(r); }

	@Override
	public boolean onTouchEvent(MotionEvent event) { return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event); }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		CCDirector.sharedDirector().setWinSizeInPixels(w, h);
	}

	/** The screen read back: a plain bitmap of the view's size (nothing is drawn, so it is blank). */
	public Bitmap takeScreenshot() {
		android.graphics.PointF s = new android.graphics.PointF(CCDirector.sharedDirector().displaySizeInPixels().width, CCDirector.sharedDirector().displaySizeInPixels().height);
		return Bitmap.createBitmap(Math.max(1, getWidth() > 0 ? getWidth() : (int) s.x), Math.max(1, getHeight() > 0 ? getHeight() : (int) s.y), Bitmap.Config.ARGB_8888);
	}
}
