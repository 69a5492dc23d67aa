/* Stand-in for the game engine's interval actions (not the real engine; no GL drawing): actions that take a duration
 * and step their target over it (move, scale, rotate, fade, tint, jump, delay, sequence, spawn, repeat, animate). */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCTypes.ccColor3B;

import java.util.ArrayList;

public class CCActionInterval extends CCAction {
	protected float duration_, elapsed_;
	protected boolean firstTick_ = true;

	public static <T extends CCActionInterval> T actionWithDuration(Class<T> clazz, float d) {
		T a = NSObject.alloc(clazz);
		a.initWithDuration(d);
		return a;
	}

	public void initWithDuration(float d) {
		duration_ = d;
		elapsed_ = 0;
		firstTick_ = true;
	}

	public float duration() { return duration_; }
	public float elapsed() { return elapsed_; }

	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		elapsed_ = 0;
		firstTick_ = true;
	}

	@Override
	public boolean isDone() { return elapsed_ >= duration_; }

	@Override
	public void step(float dt) {
		if (firstTick_) {
			firstTick_ = false;
			elapsed_ = 0;
		} else elapsed_ += dt;
		update(duration_ <= 0 ? 1 : Math.max(0, Math.min(1, elapsed_ / duration_)));
	}

	public CCActionInterval reverse() { throw new UnsupportedOperationException("no reverse for " + getClass().getName()); }

	@Override
	protected void copy(Object zone) {
		super.copy(zone);
		if (zone instanceof CCActionInterval) initWithDuration(((CCActionInterval) zone).duration_);
	}

	CCNode node() { return (CCNode) target_; }

	public static class CCDelayTime extends CCActionInterval {
		@Override
		public CCDelayTime reverse() { return actionWithDuration(CCDelayTime.class, duration_); }
	}

	/** Runs its actions one after another (null entries are skipped, so lists may end with null). */
	public static class CCSequence extends CCActionInterval {
		protected CCAction[] actions_;
		private float[] starts_;
		private int next_, started_;

		public static CCSequence actions(CCAction... actions) {
			CCSequence s = new CCSequence();
			s.initWithActions(actions);
			return s;
		}

		public static CCSequence actionOne(CCAction one, CCAction two) { return actions(one, two); }

		public void initWithActions(CCAction... actions) {
			ArrayList<CCAction> list = new ArrayList<CCAction>();
			for (CCAction a : actions) if (a != null) list.add(a);
			actions_ = list.toArray(new CCAction[list.size()]);
			starts_ = new float[actions_.length + 1];
			for (int i = 0; i < actions_.length; i++) starts_[i + 1] = starts_[i] + durationOf(actions_[i]);
			initWithDuration(starts_[actions_.length]);
		}

		static float durationOf(CCAction a) { return a instanceof CCActionInterval ? ((CCActionInterval) a).duration_ : 0; }

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			next_ = 0;
			started_ = -1;
		}

		@Override
		public void update(float t) {
			float now = t * duration_;
			for (int i = next_; i < actions_.length; i++) {
				CCAction a = actions_[i];
				if (i > started_) { a.startWithTarget(target_); started_ = i; }
				float d = starts_[i + 1] - starts_[i];
				if (now >= starts_[i + 1]) {
					a.update(1);
					a.stop();
					next_ = i + 1;
					continue;
				}
				a.update(d <= 0 ? 1 : (now - starts_[i]) / d);
				break;
			}
		}

		@Override
		public void stop() {
			if (started_ == next_ && next_ < actions_.length) actions_[next_].stop();
			super.stop();
		}

		@Override
		public CCSequence reverse() {
			CCAction[] r = new CCAction[actions_.length];
			for (int i = 0; i < r.length; i++) r[i] = ((CCActionInterval) actions_[r.length - 1 - i]).reverse();
			return actions(r);
		}

		@Override
		protected void copy(Object zone) {
			if (zone instanceof CCSequence) {
				CCAction[] src = ((CCSequence) zone).actions_, c = new CCAction[src.length];
				for (int i = 0; i < c.length; i++) c[i] = src[i].copy();
				initWithActions(c);
			}
			tag_ = ((CCAction) zone).tag_;
		}
	}

	/** Runs its actions at the same time; lasts as long as the longest. */
	public static class CCSpawn extends CCActionInterval {
		protected CCAction[] actions_;

		/**
		 * CCSpawn has no copy override in this stub, so copying one carries over the duration but
		 * not the list of actions, unlike cocos2d, whose spawn copy also copies its actions.
		 */
		public static CCSpawn actions(CCAction... actions) {
			CCSpawn s = new CCSpawn();
			ArrayList<CCAction> list = new ArrayList<CCAction>();
			float d = 0;
			for (CCAction a : actions) if (a != null) { list.add(a); d = Math.max(d, CCSequence.durationOf(a)); }
			s.actions_ = list.toArray(new CCAction[list.size()]);
			s.initWithDuration(d);
			return s;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			for (CCAction a : actions_) a.startWithTarget(aTarget);
		}

		@Override
		public void update(float t) {
			float now = t * duration_;
			for (CCAction a : actions_) {
				float d = CCSequence.durationOf(a);
				a.update(d <= 0 ? 1 : Math.min(1, now / d));
			}
		}

		@Override
		public void stop() {
			for (CCAction a : actions_) a.stop();
			super.stop();
		}

		@Override
		public CCSpawn reverse() {
			CCAction[] r = new CCAction[actions_.length];
			for (int i = 0; i < r.length; i++) r[i] = ((CCActionInterval) actions_[i]).reverse();
			return actions(r);
		}
	}

	public static class CCRepeat extends CCActionInterval {
		protected CCActionInterval other_;
		protected int times_, done_;

		/**
		 * CCRepeat has no copy override in this stub, so copying one carries over the duration but
		 * not the inner action or the repeat count, unlike cocos2d, whose repeat copy copies both.
		 */
		public static <T extends CCRepeat> T actionWithAction(Class<T> clazz, CCActionInterval action, int times) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(action.duration_ * times);
			a.other_ = action;
			a.times_ = times;
			return a;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			done_ = 0;
			other_.startWithTarget(aTarget);
		}

		@Override
		public void update(float t) {
			float d = other_.duration_;
			float now = t * duration_;
			while (done_ < times_ && (d <= 0 || now >= (done_ + 1) * d)) {
				other_.update(1);
				other_.stop();
				if (++done_ < times_) other_.startWithTarget(target_);
			}
			if (done_ < times_ && d > 0) other_.update((now - done_ * d) / d);
		}

		@Override
		public boolean isDone() { return done_ >= times_; }

		@Override
		public CCRepeat reverse() { return actionWithAction(CCRepeat.class, other_.reverse(), times_); }
	}

	public static class CCMoveTo extends CCActionInterval {
		protected CGPoint endPosition_ = new CGPoint(), startPosition_ = new CGPoint(), delta_ = new CGPoint();

		public static <T extends CCMoveTo> T actionWithDuration(Class<T> clazz, float d, CGPoint p) { return actionWithDuration(clazz, d, p.x, p.y); }
		public static <T extends CCMoveTo> T actionWithDuration(Class<T> clazz, float d, float x, float y) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, x, y);
			return a;
		}

		public void initWithDuration(float d, float x, float y) {
			initWithDuration(d);
			endPosition_.set(x, y);
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			startPosition_.set(node().position());
			delta_.set(endPosition_.x - startPosition_.x, endPosition_.y - startPosition_.y);
		}

		@Override
		public void update(float t) { node().setPosition(startPosition_.x + delta_.x * t, startPosition_.y + delta_.y * t); }

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCMoveTo) endPosition_.set(((CCMoveTo) zone).endPosition_);
		}
	}

	public static class CCMoveBy extends CCMoveTo {
		@Override
		public void initWithDuration(float d, float x, float y) {
			initWithDuration(d);
			delta_.set(x, y);
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			CGPoint d = new CGPoint(delta_);
			super.startWithTarget(aTarget);
			delta_.set(d);
		}

		@Override
		public CCMoveBy reverse() { return actionWithDuration(CCMoveBy.class, duration_, -delta_.x, -delta_.y); }

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCMoveBy) delta_.set(((CCMoveBy) zone).delta_);
		}
	}

	public static class CCJumpBy extends CCActionInterval {
		protected CGPoint startPosition_ = new CGPoint(), delta_ = new CGPoint();
		protected float height_;
		protected int jumps_;

		/**
		 * CCJumpBy has no copy override in this stub, so copying one carries over the duration but
		 * not the offset, height or jump count, unlike cocos2d, whose jump copy keeps all three.
		 */
		public static <T extends CCJumpBy> T actionWithDuration(Class<T> clazz, float d, float x, float y, float height, int jumps) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d);
			a.delta_.set(x, y);
			a.height_ = height;
			a.jumps_ = jumps;
			return a;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			startPosition_.set(node().position());
		}

		@Override
		public CCJumpBy reverse() { return actionWithDuration(CCJumpBy.class, duration_, -delta_.x, -delta_.y, height_, jumps_); }

		@Override
		public void update(float t) {
			float frac = (t * jumps_) % 1f;
			float y = height_ * 4 * frac * (1 - frac) + delta_.y * t;
			node().setPosition(startPosition_.x + delta_.x * t, startPosition_.y + y);
		}
	}

	public static class CCScaleTo extends CCActionInterval {
		protected float startScaleX_, startScaleY_, endScaleX_, endScaleY_, deltaX_, deltaY_;

		public static <T extends CCScaleTo> T actionWithDuration(Class<T> clazz, float d, float s) { return actionWithDuration(clazz, d, s, s); }
		public static <T extends CCScaleTo> T actionWithDuration(Class<T> clazz, float d, float sx, float sy) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, sx, sy);
			return a;
		}

		public void initWithDuration(float d, float sx, float sy) {
			initWithDuration(d);
			endScaleX_ = sx;
			endScaleY_ = sy;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			startScaleX_ = node().scaleX();
			startScaleY_ = node().scaleY();
			deltaX_ = endScaleX_ - startScaleX_;
			deltaY_ = endScaleY_ - startScaleY_;
		}

		@Override
		public void update(float t) {
			node().setScaleX(startScaleX_ + deltaX_ * t);
			node().setScaleY(startScaleY_ + deltaY_ * t);
		}

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCScaleTo) { endScaleX_ = ((CCScaleTo) zone).endScaleX_; endScaleY_ = ((CCScaleTo) zone).endScaleY_; }
		}
	}

	/** Scales by a factor: the end scale is the start scale times the factor. */
	public static class CCScaleBy extends CCScaleTo {
		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			deltaX_ = startScaleX_ * endScaleX_ - startScaleX_;
			deltaY_ = startScaleY_ * endScaleY_ - startScaleY_;
		}

		@Override
		public CCScaleBy reverse() { return actionWithDuration(CCScaleBy.class, duration_, 1 / endScaleX_, 1 / endScaleY_); }
	}

	public static class CCRotateTo extends CCActionInterval {
		protected float dstAngle_, startAngle_, diffAngle_;

		public static <T extends CCRotateTo> T actionWithDuration(Class<T> clazz, float d, float angle) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, angle);
			return a;
		}

		public void initWithDuration(float d, float angle) {
			initWithDuration(d);
			dstAngle_ = angle;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			startAngle_ = node().rotation() % 360;
			diffAngle_ = dstAngle_ - startAngle_;
			if (diffAngle_ > 180) diffAngle_ -= 360;
			if (diffAngle_ < -180) diffAngle_ += 360;
		}

		@Override
		public void update(float t) { node().setRotation(startAngle_ + diffAngle_ * t); }

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCRotateTo) dstAngle_ = ((CCRotateTo) zone).dstAngle_;
		}
	}

	public static class CCRotateBy extends CCRotateTo {
		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			startAngle_ = node().rotation();
			diffAngle_ = dstAngle_;
		}

		@Override
		public CCRotateBy reverse() { return actionWithDuration(CCRotateBy.class, duration_, -dstAngle_); }
	}

	public static class CCFadeIn extends CCActionInterval {
		@Override
		public void update(float t) { ((CCRGBAProtocol) target_).setOpacity((int) (255 * t)); }

		@Override
		public CCFadeOut reverse() { return actionWithDuration(CCFadeOut.class, duration_); }
	}

	public static class CCFadeOut extends CCActionInterval {
		@Override
		public void update(float t) { ((CCRGBAProtocol) target_).setOpacity((int) (255 * (1 - t))); }

		@Override
		public CCFadeIn reverse() { return actionWithDuration(CCFadeIn.class, duration_); }
	}

	public static class CCFadeTo extends CCActionInterval {
		protected int toOpacity_, fromOpacity_;

		public static <T extends CCFadeTo> T actionWithDuration(Class<T> clazz, float d, int opacity) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d, opacity);
			return a;
		}

		public void initWithDuration(float d, int opacity) {
			initWithDuration(d);
			toOpacity_ = opacity;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			fromOpacity_ = ((CCRGBAProtocol) aTarget).opacity();
		}

		@Override
		public void update(float t) { ((CCRGBAProtocol) target_).setOpacity((int) (fromOpacity_ + (toOpacity_ - fromOpacity_) * t)); }

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCFadeTo) toOpacity_ = ((CCFadeTo) zone).toOpacity_;
		}
	}

	public static class CCTintTo extends CCActionInterval {
		protected ccColor3B to_ = new ccColor3B(), from_ = new ccColor3B();

		/**
		 * CCTintTo has no copy override in this stub, so copying one carries over the duration but
		 * not the target color, unlike cocos2d, whose tint copy keeps the red, green and blue it
		 * tints to.
		 */
		public static <T extends CCTintTo> T actionWithDuration(Class<T> clazz, float d, int r, int g, int b) {
			T a = NSObject.alloc(clazz);
			a.initWithDuration(d);
			a.to_ = new ccColor3B(r, g, b);
			return a;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			from_ = new ccColor3B(((CCRGBAProtocol) aTarget).color());
		}

		@Override
		public void update(float t) {
			((CCRGBAProtocol) target_).setColor(new ccColor3B((int) (from_.r + (to_.r - from_.r) * t),
					(int) (from_.g + (to_.g - from_.g) * t), (int) (from_.b + (to_.b - from_.b) * t)));
		}
	}

	/** Shows the frames of an animation one after another on a sprite. */
	public static class CCAnimate extends CCActionInterval {
		protected CCAnimation animation_;
		protected boolean restoreOriginalFrame_;
		protected CCSpriteFrame origFrame_;

		public static <T extends CCAnimate> T actionWithAnimation(Class<T> clazz, CCAnimation anim) { return actionWithAnimation(clazz, anim, true); }
		public static <T extends CCAnimate> T actionWithAnimation(Class<T> clazz, CCAnimation anim, boolean restore) {
			T a = NSObject.alloc(clazz);
			a.initWithAnimation(anim, restore);
			return a;
		}

		public void initWithAnimation(CCAnimation anim, boolean restore) {
			initWithDuration(anim.frames().size() * anim.delay());
			animation_ = anim;
			restoreOriginalFrame_ = restore;
		}

		public CCAnimation animation() { return animation_; }

		/** The frames backwards. */
		@Override
		public CCAnimate reverse() {
			java.util.ArrayList<CCSpriteFrame> f = new java.util.ArrayList<CCSpriteFrame>(animation_.frames());
			java.util.Collections.reverse(f);
			return actionWithAnimation(CCAnimate.class, CCAnimation.animationWithFrames(CCAnimation.class, f, animation_.delay()), restoreOriginalFrame_);
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			origFrame_ = ((CCSprite) aTarget).displayedFrame();
		}

		@Override
		public void update(float t) {
			int n = animation_.frames().size();
			if (n == 0) return;
			int i = Math.min(n - 1, (int) (t * n));
			CCSprite s = (CCSprite) target_;
			CCSpriteFrame f = animation_.frames().get(i);
			if (!s.isFrameDisplayed(f)) s.setDisplayFrame(f);
		}

		@Override
		public void stop() {
			if (restoreOriginalFrame_ && target_ != null && origFrame_ != null) ((CCSprite) target_).setDisplayFrame(origFrame_);
			super.stop();
		}

		@Override
		protected void copy(Object zone) {
			super.copy(zone);
			if (zone instanceof CCAnimate) initWithAnimation(((CCAnimate) zone).animation_, ((CCAnimate) zone).restoreOriginalFrame_);
		}
	}
}
