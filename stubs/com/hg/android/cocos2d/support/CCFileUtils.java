/* Stand-in for the game engine's CCFileUtils (not the real engine; no GL drawing): asset paths are used as given. */
package com.hg.android.cocos2d.support;

public class CCFileUtils {
	public static String fullPathFromRelativePath(String relPath) { return relPath; }
}
