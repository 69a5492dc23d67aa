/* Stand-in for the game engine's NSObject (not the real engine; no GL drawing): makes objects of a given class. */
package com.hg.android.CoreTypes;

import java.lang.reflect.Constructor;

public class NSObject {
	/** Memory is Java's: retain and release only count. */
	protected int retainCount_ = 1;

	public NSObject retain() { retainCount_++; return this; }
	public void release() { retainCount_--; }

	/** A new instance of the class (its no-argument constructor, also when not public). */
	public static <T> T alloc(Class<T> clazz) {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot alloc " + clazz.getName(), e);
		}
	}
}
