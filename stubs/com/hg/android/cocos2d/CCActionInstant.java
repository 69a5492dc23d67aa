/* Stand-in for the game engine's instant actions (not the real engine; no GL drawing): done as soon as they start
 * (show, hide, call a method by name on a target). */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.lang.reflect.Method;

public class CCActionInstant extends CCActionInterval {
	@Override
	public boolean isDone() { return true; }

	@Override
	public void step(float dt) { update(1); }

	/**
	 * A CCShow reverses to another CCShow in this stub, and CCHide to CCHide, unlike cocos2d,
	 * where show and hide reverse to each other.
	 */
	@Override
	public CCActionInterval reverse() { return (CCActionInterval) copy(); }

	public static class CCShow extends CCActionInstant {
		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			((CCNode) aTarget).setVisible(true);
		}
	}

	public static class CCHide extends CCActionInstant {
		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			((CCNode) aTarget).setVisible(false);
		}
	}

	/** Calls the named method (no arguments) of the target when run. */
	public static class CCCallFunc extends CCActionInstant {
		protected Object targetCallback_;
		protected String selector_;

		public static <T extends CCCallFunc> T actionWithTarget(Class<T> clazz, Object target, String selector) {
			T a = NSObject.alloc(clazz);
			a.targetCallback_ = target;
			a.selector_ = selector;
			return a;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			execute();
		}

		public void execute() {
			Method m = CCScheduler.findMethod(targetCallback_.getClass(), selector_);
			CCScheduler.invoke(m, targetCallback_);
		}

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCCallFunc) { targetCallback_ = ((CCCallFunc) zone).targetCallback_; selector_ = ((CCCallFunc) zone).selector_; }
		}
	}
}
