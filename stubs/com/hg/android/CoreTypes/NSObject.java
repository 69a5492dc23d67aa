/* Stand-in for the game engine's NSObject (not the real engine; no GL drawing): makes objects of a given class. */
package com.hg.android.CoreTypes;

import java.lang.reflect.Constructor;

public class NSObject {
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
