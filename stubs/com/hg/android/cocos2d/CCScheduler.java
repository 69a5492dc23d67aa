/* Stand-in for the game engine's CCScheduler (not the real engine; no GL drawing): calls update(dt) of targets that
 * scheduled updates (by priority) and selectors scheduled by method name (a public or own method taking a float). */
package com.hg.android.cocos2d;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class CCScheduler {
	private static CCScheduler sShared;
	private float timeScale_ = 1;
	private final ArrayList<Entry> updates = new ArrayList<Entry>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final WeakHashMap<Object, Boolean> paused = new WeakHashMap<Object, Boolean>();

	private static class Entry { Object target; int priority; boolean dead; }
	private static class Timer {
		Object target; String selector; Method method; float interval, elapsed; boolean dead;
	}

	public static CCScheduler sharedScheduler() {
		if (sShared == null) sShared = new CCScheduler();
		return sShared;
	}


	public float timeScale() { return timeScale_; }

	public void scheduleUpdateForTarget(Object target, int priority, boolean isPaused) {
		// A second request for the same target is ignored here, while cocos2d asserts that an
		// update is not scheduled twice.
		for (Entry e : updates) if (e.target == target && !e.dead) return;
		Entry e = new Entry();
		e.target = target;
		e.priority = priority;
		int i = 0;
		while (i < updates.size() && updates.get(i).priority <= priority) i++;
		updates.add(i, e);
		if (isPaused && !paused.containsKey(target)) paused.put(target, true);
	}

	public void unscheduleUpdateForTarget(Object target) {
		for (Entry e : updates) if (e.target == target) e.dead = true;
	}

	public void scheduleSelector(String selector, Object target, float interval, boolean isPaused) {
		for (Timer t : timers) if (t.target == target && !t.dead && t.selector.equals(selector)) { t.interval = interval; return; }
		Timer t = new Timer();
		t.target = target;
		t.selector = selector;
		t.interval = interval;
		t.method = findMethod(target.getClass(), selector, float.class);
		timers.add(t);
		if (isPaused && !paused.containsKey(target)) paused.put(target, true);
	}

	static Method findMethod(Class<?> c, String name, Class<?>... params) {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, params);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {}
		}
		if (params.length == 1) return findMethod(c, name);
		throw new IllegalArgumentException("no method " + name + " in " + c.getName());
	}

	public void unscheduleSelector(String selector, Object target) {
		for (Timer t : timers) if (t.target == target && t.selector.equals(selector)) t.dead = true;
	}

	public void unscheduleAllSelectorsForTarget(Object target) {
		for (Timer t : timers) if (t.target == target) t.dead = true;
		unscheduleUpdateForTarget(target);
		paused.remove(target);
	}

	public void pauseTarget(Object target) { paused.put(target, true); }
	public void resumeTarget(Object target) { paused.remove(target); }

	/** One frame: scheduled updates, then the selectors whose interval has passed. */
	public void tick(float dt) {
		if (timeScale_ != 1) dt *= timeScale_;
		for (Entry e : new ArrayList<Entry>(updates)) {
			if (!e.dead && !paused.containsKey(e.target)) ((CCNode) e.target).update(dt);
		}
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (t.dead || paused.containsKey(t.target)) continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float el = t.elapsed;
				t.elapsed = 0;
				invoke(t.method, t.target, el);
			}
		}
		for (int i = updates.size() - 1; i >= 0; i--) if (updates.get(i).dead) updates.remove(i);
		for (int i = timers.size() - 1; i >= 0; i--) if (timers.get(i).dead) timers.remove(i);
	}

	static void invoke(Method m, Object target, Object... args) {
		try {
			m.invoke(target, m.getParameterTypes().length == 0 ? new Object[0] : args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
