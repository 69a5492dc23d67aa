/* Stand-in for the game engine's CCTouchDispatcher (not the real engine; no GL drawing): hands touches to targeted
 * delegates by priority (lower first); a delegate that claims a touch in ccTouchBegan gets its moves, end or cancel,
 * and if it swallows, later delegates don't see that touch. Changes to the delegates during a dispatch apply after it. */
package com.hg.android.cocos2d;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;
import java.util.HashSet;

public class CCTouchDispatcher {
	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;
	private static CCTouchDispatcher sShared;

	private static class Handler {
		CCTargetedTouchDelegate delegate;
		int priority;
		boolean swallows;
		final HashSet<UITouch> claimed = new HashSet<UITouch>();
	}

	private final ArrayList<Handler> handlers_ = new ArrayList<Handler>();
	private final ArrayList<UITouch> touches_ = new ArrayList<UITouch>();
	private boolean dispatchEvents_ = true;
	private long lastTouch_;

	public static CCTouchDispatcher sharedDispatcher() {
		if (sShared == null) sShared = new CCTouchDispatcher();
		return sShared;
	}

	public void setDispatchEvents(boolean b) { dispatchEvents_ = b; }

	/** Milliseconds since the last touch event. */
	public long getLastTouchAge() { return SystemClock.uptimeMillis() - lastTouch_; }

	public void addTargetedDelegate(CCTargetedTouchDelegate delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		Handler h = new Handler();
		h.delegate = delegate;
		h.priority = priority;
		h.swallows = swallows;
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority <= priority) i++;
		handlers_.add(i, h);
	}

	public void removeDelegate(Object delegate) {
		for (int i = handlers_.size() - 1; i >= 0; i--) if (handlers_.get(i).delegate == delegate) handlers_.remove(i);
	}

	public void removeAllDelegates() { handlers_.clear(); }

	/** Turns a MotionEvent from the view into touches and dispatches them. */
	public boolean onTouchEvent(MotionEvent e) {
		lastTouch_ = SystemClock.uptimeMillis();
		int action = e.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			int i = e.getActionIndex();
			UITouch t = new UITouch(e.getPointerId(i), e.getX(i), e.getY(i));
			touches_.add(t);
			dispatch(t, BEGAN);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < e.getPointerCount(); i++) {
				UITouch t = find(e.getPointerId(i));
				if (t == null) continue;
				t.moveTo(e.getX(i), e.getY(i));
				dispatch(t, MOVED);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL: {
			int phase = action == MotionEvent.ACTION_CANCEL ? CANCELLED : ENDED;
			int from = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : 0;
			int to = action == MotionEvent.ACTION_POINTER_UP ? from + 1 : e.getPointerCount();
			for (int i = from; i < to; i++) {
				UITouch t = find(e.getPointerId(i));
				if (t == null) continue;
				t.moveTo(e.getX(i), e.getY(i));
				touches_.remove(t);
				dispatch(t, phase);
			}
			break;
		}
		}
		return true;
	}

	private UITouch find(int id) {
		for (UITouch t : touches_) if (t.getPointerID() == id) return t;
		return null;
	}

	private void dispatch(UITouch touch, int phase) {
		// With dispatching off, only new touches are dropped here; moves, ends and cancels of
		// touches already claimed still arrive, whereas cocos2d-iphone drops all four phases.
		if (!dispatchEvents_ && phase == BEGAN) return;
		for (Handler h : new ArrayList<Handler>(handlers_)) {
			if (!handlers_.contains(h)) continue;
			boolean claimed = false;
			if (phase == BEGAN) {
				claimed = h.delegate.ccTouchBegan(touch);
				if (claimed) h.claimed.add(touch);
			} else if (h.claimed.contains(touch)) {
				claimed = true;
				if (phase == MOVED) h.delegate.ccTouchMoved(touch);
				else {
					h.claimed.remove(touch);
					if (phase == ENDED) h.delegate.ccTouchEnded(touch);
					else h.delegate.ccTouchCancelled(touch);
				}
			}
			if (claimed && h.swallows) break;
		}
	}
}
