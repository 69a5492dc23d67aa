/* Stand-in for the game engine's CCDirector (not the real engine; no GL drawing): the scene stack (run, push, pop,
 * replace; a scene change takes effect in the next frame), window size, pause/resume, and the frame loop: while running
 * it posts its next frame (every 1000/60 ms) to a Handler on the main looper; each frame runs the scheduler, then the
 * actions, then the scene change, then visits the running scene (the stand-in's own nodes draw nothing). */
package com.hg.android.cocos2d;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.support.GLRenderer;

import java.util.ArrayList;

public class CCDirector {
	public static final long FRAME_MS = 1000 / 60;
	private static CCDirector sShared;
	/** Points to pixels: 1 (no HD scaling in the stand-in). */
	private static final float sContentScaleFactor = 1;

	private GLRenderer openGLView_;
	private CCScene runningScene_, nextScene_;
	private final ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
	private boolean sendCleanupToScene_, isPaused_, looping_;
	private int projection_ = 1;
	private long lastFrame_;
	private final CGSize winSize_ = new CGSize(480, 320);
	private Handler handler_;
	private final Runnable frame_ = new Runnable() {
		public void run() {
			if (!looping_) return;
			handler_.postDelayed(this, FRAME_MS);
			mainLoop();
		}
	};

	public static CCDirector sharedDirector() {
		if (sShared == null) sShared = new CCDirector();
		return sShared;
	}

	public static float ccContentScaleFactor() { return sContentScaleFactor; }

	// --- view and sizes
	public GLRenderer openGLView() { return openGLView_; }

	/** Attaches the view; the window size is the display's (landscape). */
	public void setOpenGLView(GLRenderer view) {
		openGLView_ = view;
		if (view != null) {
			android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
			setWinSizeInPixels(dm.widthPixels, dm.heightPixels);
		}
	}

	/** The window size in pixels, taken landscape as the game runs (points are pixels / content scale factor). */
	private void setWinSizeInPixels(float w, float h) {
		if (w > 0 && h > 0) winSize_.set(Math.max(w, h) / sContentScaleFactor, Math.min(w, h) / sContentScaleFactor);
	}

	public CGSize winSize() { return new CGSize(winSize_); }
	public CGSize displaySizeInPixels() { return new CGSize(winSize_.width * sContentScaleFactor, winSize_.height * sContentScaleFactor); }

	/** View coordinates (pixels, y down) to GL points (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float f = sContentScaleFactor;
		return new CGPoint(p.x / f, winSize_.height - p.y / f);
	}

	public int projection() { return projection_; }
	public void setProjection(int p) { projection_ = p; }

	// --- scenes
	public CCScene runningScene() { return runningScene_; }
	public boolean sendCleanupToScene() { return sendCleanupToScene_; }

	/** Starts the frames with this scene (what ran before is ended first). */
	public void runWithScene(CCScene scene) {
		if (runningScene_ != null || !scenesStack_.isEmpty()) end();
		pushScene(scene);
		startAnimation();
	}

	public void replaceScene(CCScene scene) {
		if (scenesStack_.isEmpty()) { runWithScene(scene); return; }
		sendCleanupToScene_ = true;
		scenesStack_.set(scenesStack_.size() - 1, scene);
		nextScene_ = scene;
	}

	public void pushScene(CCScene scene) {
		sendCleanupToScene_ = false;
		scenesStack_.add(scene);
		nextScene_ = scene;
	}

	public void popScene() {
		if (scenesStack_.isEmpty()) return;
		scenesStack_.remove(scenesStack_.size() - 1);
		if (scenesStack_.isEmpty()) { end(); return; }
		sendCleanupToScene_ = true;
		nextScene_ = scenesStack_.get(scenesStack_.size() - 1);
	}

	/** Makes the scene set by run/push/pop/replace the running one now (else the next frame does it). */
	public void setNextScene() {
		if (nextScene_ == null) return;
		boolean runningIsTransition = runningScene_ instanceof CCTransition.CCTransitionScene;
		boolean newIsTransition = nextScene_ instanceof CCTransition.CCTransitionScene;
		CCScene old = runningScene_;
		if (old != null && !newIsTransition) {
			old.onExit();
			if (sendCleanupToScene_) old.cleanup();
		}
		runningScene_ = nextScene_;
		nextScene_ = null;
		if (!runningIsTransition) {
			runningScene_.onEnter();
			runningScene_.onEnterTransitionDidFinish();
		}
	}

	/** Leaves and cleans up all scenes, stops the frames and drops the touch delegates. */
	public void end() {
		stopAnimation();
		isPaused_ = false;
		if (runningScene_ != null) runningScene_.onExit();
		for (CCScene s : scenesStack_) if (s != runningScene_) s.cleanup();
		if (runningScene_ != null) runningScene_.cleanup();
		runningScene_ = nextScene_ = null;
		scenesStack_.clear();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
	}

	// --- frames
	public void pause() {
		isPaused_ = true;
		stopAnimation();
	}

	public void resume() {
		if (!isPaused_) return;
		isPaused_ = false;
		startAnimation();
	}

	public void startAnimation() {
		if (isPaused_) return;
		if (handler_ == null) handler_ = new Handler(Looper.getMainLooper());
		handler_.removeCallbacks(frame_);
		looping_ = true;
		lastFrame_ = SystemClock.uptimeMillis();
		handler_.postDelayed(frame_, FRAME_MS);
	}

	public void stopAnimation() {
		looping_ = false;
		if (handler_ != null) handler_.removeCallbacks(frame_);
	}

	/** One frame: scheduler (updates and selectors), actions, a pending scene change, then the running scene's visit
	 * (the tree walk that would draw; the stand-in's own nodes draw nothing). */
	public void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = Math.max(0, Math.min(0.5f, (now - lastFrame_) / 1000f));
		lastFrame_ = now;
		CCScheduler.sharedScheduler().tick(dt);
		CCActionManager.sharedManager().update(dt);
		if (nextScene_ != null) setNextScene();
		if (runningScene_ != null) runningScene_.visit();
	}
}
