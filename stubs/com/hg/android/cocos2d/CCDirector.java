/* Stand-in for the game engine's CCDirector (not the real engine; no GL drawing): the scene stack (run, push, pop,
 * replace; a scene change takes effect at the start of the next frame), window size, pause/resume, and the frame loop:
 * while running it posts its next frame (every 1000/60 ms) to a Handler on the main looper; each frame runs the
 * scheduler, then the actions, then the scene change. Nothing is drawn. */
package com.hg.android.cocos2d;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.support.GLRenderer;

import java.util.ArrayList;

public class CCDirector {
	public static final int kCCDirectorProjection2D = 0, kCCDirectorProjection3D = 1, kCCDirectorProjectionDefault = 1;
	public static final long FRAME_MS = 1000 / 60;
	private static CCDirector sShared;
	private static float sContentScaleFactor = 1;

	private GLRenderer openGLView_;
	private CCScene runningScene_, nextScene_;
	private final ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
	private boolean sendCleanupToScene_, isPaused_, looping_;
	private int projection_ = kCCDirectorProjectionDefault;
	private long lastFrame_;
	private final CGSize winSize_ = new CGSize(480, 320);
	private Handler handler_;
	private final Runnable frame_ = new Runnable() {
		public void run() {
			if (!looping_) return;
			mainLoop();
			if (looping_) handler_.postDelayed(this, FRAME_MS);
		}
	};

	public static CCDirector sharedDirector() {
		if (sShared == null) sShared = new CCDirector();
		return sShared;
	}

	public static float ccContentScaleFactor() { return sContentScaleFactor; }
	public static void setContentScaleFactor(float f) { sContentScaleFactor = f; }

	// --- view and sizes
	public GLRenderer openGLView() { return openGLView_; }

	/** Attaches the view: the window size is the view's size (its display metrics until it is laid out). */
	public void setOpenGLView(GLRenderer view) {
		openGLView_ = view;
		if (view != null) {
			android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
			int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels, h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
			setWinSizeInPixels(Math.max(w, h), Math.min(w, h));
		}
	}

	/** The window size in pixels (points are pixels divided by the content scale factor). */
	public void setWinSizeInPixels(float w, float h) {
		if (w > 0 && h > 0) winSize_.set(w / sContentScaleFactor, h / sContentScaleFactor);
	}

	public CGSize winSize() { return new CGSize(winSize_); }
	public CGSize winSizeInPixels() { return displaySizeInPixels(); }
	public CGSize displaySizeInPixels() { return new CGSize(winSize_.width * sContentScaleFactor, winSize_.height * sContentScaleFactor); }

	/** View coordinates (pixels, y down) to GL points (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float f = sContentScaleFactor;
		return new CGPoint(p.x / f, winSize_.height - p.y / f);
	}

	public CGPoint convertToUI(CGPoint p) {
		float f = sContentScaleFactor;
		return new CGPoint(p.x * f, (winSize_.height - p.y) * f);
	}

	public int projection() { return projection_; }
	public void setProjection(int p) { projection_ = p; }

	// --- scenes
	public CCScene runningScene() { return runningScene_; }
	public boolean sendCleanupToScene() { return sendCleanupToScene_; }
	public boolean isPaused() { return isPaused_; }
	public int sceneCount() { return scenesStack_.size(); }

	public void runWithScene(CCScene scene) {
		if (runningScene_ != null || !scenesStack_.isEmpty()) throw new IllegalStateException("a scene is already running");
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

	/** Leaves all scenes and stops the frames. */
	public void end() {
		stopAnimation();
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
		}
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
		if (looping_ || isPaused_) return;
		if (handler_ == null) handler_ = new Handler(Looper.getMainLooper());
		looping_ = true;
		lastFrame_ = SystemClock.uptimeMillis();
		handler_.postDelayed(frame_, FRAME_MS);
	}

	public void stopAnimation() {
		looping_ = false;
		if (handler_ != null) handler_.removeCallbacks(frame_);
	}

	public boolean isAnimating() { return looping_; }

	/** One frame: scheduler (updates and selectors), actions, then a pending scene change. */
	public void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = Math.max(0, Math.min(0.5f, (now - lastFrame_) / 1000f));
		lastFrame_ = now;
		if (!isPaused_) {
			CCScheduler.sharedScheduler().tick(dt);
			CCActionManager.sharedManager().update(dt);
		}
		if (nextScene_ != null) setNextScene();
	}
}
