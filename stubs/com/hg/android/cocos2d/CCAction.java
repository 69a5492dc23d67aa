/* Stand-in for the game engine's CCAction (not the real engine; no GL drawing): an action run on a target by the
 * action manager each frame (startWithTarget, step, isDone, stop), with a tag; CCRepeatForever restarts its inner action. */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

public class CCAction extends NSObject {
	public static final int kCCActionTagInvalid = -1;

	protected NSObject target_, originalTarget_;
	protected int tag_ = kCCActionTagInvalid;
	boolean stopped_;

	public static <T extends CCAction> T action(Class<T> clazz) {
		T a = NSObject.alloc(clazz);
		a.init();
		return a;
	}

	public void init() {}

	public NSObject originalTarget() { return originalTarget_; }
	public int tag() { return tag_; }
	public void setTag(int tag) { tag_ = tag; }

	public void startWithTarget(NSObject aTarget) {
		originalTarget_ = target_ = aTarget;
		stopped_ = false;
	}

	public void stop() { target_ = null; }
	public boolean isDone() { return true; }
	public void step(float dt) {}
	/** t runs from 0 to 1 over the action's time. */
	public void update(float t) {}

	/** A copy of this action (same class, its settings copied over by copy(Object)). */
	public CCAction copy() {
		CCAction c = NSObject.alloc(getClass());
		c.copy(this);
		return c;
	}

	/** Takes the settings of the given action (the source of a copy). */
	protected void copy(Object zone) {
		if (zone instanceof CCAction) tag_ = ((CCAction) zone).tag_;
	}

	public static class CCRepeatForever extends CCActionInterval {
		protected CCActionInterval other_;

		public static <T extends CCRepeatForever> T actionWithAction(Class<T> clazz, CCActionInterval action) {
			T a = NSObject.alloc(clazz);
			a.initWithAction(action);
			return a;
		}

		public void initWithAction(CCActionInterval action) { other_ = action; }

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			other_.startWithTarget(aTarget);
		}

		@Override
		public void step(float dt) {
			other_.step(dt);
			if (other_.isDone()) {
				float diff = other_.elapsed() - other_.duration();
				other_.startWithTarget(target_);
				other_.step(0);
				if (diff > 0 && other_.duration() > 0) other_.step(diff % other_.duration());
			}
		}

		@Override
		public void stop() {
			other_.stop();
			super.stop();
		}

		@Override
		public boolean isDone() { return false; }

		@Override
		public CCActionInterval reverse() { return CCRepeatForever.actionWithAction(CCRepeatForever.class, other_.reverse()); }

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCRepeatForever) other_ = (CCActionInterval) ((CCRepeatForever) zone).other_.copy();
		}
	}
}
