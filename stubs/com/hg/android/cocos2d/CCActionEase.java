/* Stand-in for the game engine's ease actions (not the real engine; no GL drawing): run an inner action with its time
 * curved (sine in/out/in-out, bounce out). */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

public class CCActionEase extends CCActionInterval {
	protected CCActionInterval other_;

	public static <T extends CCActionEase> T actionWithAction(Class<T> clazz, CCActionInterval action) {
		T a = NSObject.alloc(clazz);
		a.initWithAction(action);
		return a;
	}

	public void initWithAction(CCActionInterval action) {
		initWithDuration(action.duration());
		other_ = action;
	}

	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		other_.startWithTarget(aTarget);
	}

	@Override
	public void stop() {
		other_.stop();
		super.stop();
	}

	@Override
	public void update(float t) { other_.update(ease(t)); }

	protected float ease(float t) { return t; }

	/** The inner action reversed under the mirrored ease (sine in and out swap). */
	@Override
	public CCActionInterval reverse() {
		// This stub reverses a bounce-out ease as a bounce-out of the reversed inner action,
		// unlike cocos2d, whose bounce-out reverse wraps the reversed inner action in a bounce-in
		// ease.
		Class<? extends CCActionEase> c = getClass() == CCEaseSineIn.class ? CCEaseSineOut.class : getClass() == CCEaseSineOut.class ? CCEaseSineIn.class : getClass();
		return actionWithAction(c, other_.reverse());
	}

	@Override
	protected void copy(Object zone) {
		super.copy(zone);
		if (zone instanceof CCActionEase) initWithAction((CCActionInterval) ((CCActionEase) zone).other_.copy());
	}

	public static class CCEaseSineIn extends CCActionEase {
		@Override
		protected float ease(float t) { return 1 - (float) Math.cos(t * Math.PI / 2); }
	}

	public static class CCEaseSineOut extends CCActionEase {
		@Override
		protected float ease(float t) { return (float) Math.sin(t * Math.PI / 2); }
	}

	public static class CCEaseSineInOut extends CCActionEase {
		@Override
		protected float ease(float t) { return -0.5f * ((float) Math.cos(Math.PI * t) - 1); }
	}

	public static class CCEaseBounceOut extends CCActionEase {
		@Override
		protected float ease(float t) {
			if (t < 1 / 2.75f) return 7.5625f * t * t;
			if (t < 2 / 2.75f) { t -= 1.5f / 2.75f; return 7.5625f * t * t + 0.75f; }
			if (t < 2.5f / 2.75f) { t -= 2.25f / 2.75f; return 7.5625f * t * t + 0.9375f; }
			t -= 2.625f / 2.75f;
			return 7.5625f * t * t + 0.984375f;
		}
	}
}
