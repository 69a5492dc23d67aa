/* Stand-in for the game engine's CCAnimationCache (not the real engine; no GL drawing): animations by name. */
package com.hg.android.cocos2d;

import java.util.HashMap;

public class CCAnimationCache {
	private static CCAnimationCache sShared;
	private final HashMap<String, CCAnimation> animations_ = new HashMap<String, CCAnimation>();

	public static CCAnimationCache sharedAnimationCache() {
		if (sShared == null) sShared = new CCAnimationCache();
		return sShared;
	}


	public void addAnimation(CCAnimation animation, String name) {
		animation.setName(name);
		animations_.put(name, animation);
	}

	public CCAnimation animationByName(String name) { return animations_.get(name); }
}
