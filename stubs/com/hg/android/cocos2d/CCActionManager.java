/* Stand-in for the game engine's CCActionManager (not the real engine; no GL drawing): runs the actions of each
 * target every frame, pausable per target. */
package com.hg.android.cocos2d;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.LinkedHashMap;

public class CCActionManager {
	private static CCActionManager sShared;
	private final LinkedHashMap<Object, ArrayList<CCAction>> actions = new LinkedHashMap<Object, ArrayList<CCAction>>();
	private final WeakHashMap<Object, Boolean> paused = new WeakHashMap<Object, Boolean>();

	public static CCActionManager sharedManager() {
		if (sShared == null) sShared = new CCActionManager();
		return sShared;
	}


	public void addAction(CCAction action, com.hg.android.CoreTypes.NSObject target, boolean isPaused) {
		if (action == null) throw new IllegalArgumentException("action is null");
		ArrayList<CCAction> list = actions.get(target);
		if (list == null) {
			actions.put(target, list = new ArrayList<CCAction>());
		}
		if (isPaused) paused.put(target, true);
		// This stub adds the action without checking for a null target or whether the action is
		// already in the list, unlike cocos2d, which asserts on both.
		list.add(action);
		action.startWithTarget(target);
	}

	public void removeAllActionsFromTarget(Object target) {
		ArrayList<CCAction> list = actions.remove(target);
		if (list != null) for (CCAction a : list) a.stopped_ = true;
	}

	public void removeAction(CCAction action) {
		if (action == null) return;
		ArrayList<CCAction> list = actions.get(action.originalTarget());
		if (list != null && list.remove(action)) action.stopped_ = true;
	}

	public void removeActionByTag(int tag, Object target) {
		ArrayList<CCAction> list = actions.get(target);
		if (list == null) return;
		for (CCAction a : list) if (a.tag() == tag) { list.remove(a); a.stopped_ = true; return; }
	}

	public CCAction getActionByTag(int tag, Object target) {
		ArrayList<CCAction> list = actions.get(target);
		if (list != null) for (CCAction a : list) if (a.tag() == tag) return a;
		return null;
	}

	public int numberOfRunningActionsInTarget(Object target) {
		ArrayList<CCAction> list = actions.get(target);
		return list == null ? 0 : list.size();
	}

	public void pauseTarget(Object target) { paused.put(target, true); }
	public void resumeTarget(Object target) { paused.remove(target); }

	/** One frame: steps every action of every unpaused target; finished actions are stopped and dropped. */
	public void update(float dt) {
		for (Object target : new ArrayList<Object>(actions.keySet())) {
			if (paused.containsKey(target)) continue;
			ArrayList<CCAction> list = actions.get(target);
			if (list == null) continue;
			for (CCAction a : new ArrayList<CCAction>(list)) {
				if (a.stopped_ || !list.contains(a)) continue;
				a.step(dt);
				if (a.isDone() && !a.stopped_) {
					a.stop();
					a.stopped_ = true;
					list.remove(a);
				}
			}
			if (list.isEmpty() && actions.get(target) == list) actions.remove(target);
		}
	}
}
