/* Stand-in for the game engine's CCMacros (not the real engine; no GL drawing). */
package com.hg.android.cocos2d;

public class CCMacros {
	public static float CC_CONTENT_SCALE_FACTOR() { return CCDirector.ccContentScaleFactor(); }
}
