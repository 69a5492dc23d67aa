/* Stand-in for the game engine's scene transitions (not the real engine; no GL drawing): a transition scene holds the
 * outgoing and the incoming scene; finish() (called when its time is up) makes the incoming scene the director's. */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCTypes.ccColor3B;

public class CCTransition {
	public static class CCTransitionScene extends CCScene {
		protected float duration_;
		protected CCScene inScene_, outScene_;
		protected boolean inSceneOnTop_, sendCleanupToScene_;

		public static <T extends CCTransitionScene> T transitionWithDuration(Class<T> clazz, float t, CCScene s) {
			T ts = NSObject.alloc(clazz);
			ts.initWithDuration(t, s);
			return ts;
		}

		public void initWithDuration(float t, CCScene s) {
			if (s == null) throw new IllegalArgumentException("scene is null");
			duration_ = t;
			inScene_ = s;
			outScene_ = CCDirector.sharedDirector().runningScene();
			if (outScene_ == null) outScene_ = CCScene.node(CCScene.class);
			if (inScene_ == outScene_) throw new IllegalArgumentException("incoming scene must differ from the outgoing one");
			CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
			sceneOrder();
		}

		public void sceneOrder() { inSceneOnTop_ = true; }

		@Override
		public void visit() {
			if (inSceneOnTop_) { outScene_.visit(); inScene_.visit(); } else { inScene_.visit(); outScene_.visit(); }
			super.visit();
		}

		@Override
		public void onEnter() {
			super.onEnter();
			inScene_.onEnter();
		}

		@Override
		public void onExit() {
			super.onExit();
			outScene_.onExit();
			inScene_.onEnterTransitionDidFinish();
		}

		@Override
		public void cleanup() {
			super.cleanup();
			if (sendCleanupToScene_) outScene_.cleanup();
		}

		/** Ends the transition: the incoming scene replaces it at the next frame. */
		public void finish() {
			inScene_.setVisible(true);
			inScene_.setPosition(0, 0);
			inScene_.setScale(1);
			inScene_.setRotation(0);
			outScene_.setVisible(false);
			outScene_.setPosition(0, 0);
			outScene_.setScale(1);
			outScene_.setRotation(0);
			schedule("setNewScene", 0);
		}

		public void setNewScene(float dt) {
			unschedule("setNewScene");
			CCDirector director = CCDirector.sharedDirector();
			sendCleanupToScene_ = director.sendCleanupToScene();
			director.replaceScene(inScene_);
			CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
			outScene_.setVisible(true);
		}

		public void hideOutShowIn() {
			inScene_.setVisible(true);
			outScene_.setVisible(false);
		}
	}

	/** Fades out to a colour and in again over its duration, then finishes. */
	public static class CCTransitionFade extends CCTransitionScene {
		protected ccColor3B color_ = new ccColor3B();

		public static <T extends CCTransitionFade> T transitionWithDuration(Class<T> clazz, float t, CCScene s, ccColor3B color) {
			T ts = NSObject.alloc(clazz);
			ts.initWithDuration(t, s);
			ts.color_ = new ccColor3B(color);
			return ts;
		}

		@Override
		public void onEnter() {
			super.onEnter();
			inScene_.setVisible(false);
			// Only delays run here, and the stored colour is never drawn: cocos2d's
			// CCTransitionFade adds a layer of that colour and fades it in over the first half and
			// out over the second, around hideOutShowIn.
			runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, duration_ / 2),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "hideOutShowIn"),
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, duration_ / 2),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "finish")));
		}
	}
}
