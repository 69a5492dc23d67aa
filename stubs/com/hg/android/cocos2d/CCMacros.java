/* Stand-in for the game engine's CCMacros (not the real engine; no GL drawing). */
package com.hg.android.cocos2d;

public class CCMacros {
	public static float CC_CONTENT_SCALE_FACTOR() { return CCDirector.ccContentScaleFactor(); }
	public static float CC_DEGREES_TO_RADIANS(float d) { return d * (float) Math.PI / 180f; }
	public static float CC_RADIANS_TO_DEGREES(float r) { return r * 180f / (float) Math.PI; }
}
