/* Stand-in for the game engine's CCFontCache (not the real engine; no GL drawing): typefaces by name, from the app's
 * assets when a font file of that name ships there, else the default typeface. */
package com.hg.android.cocos2d.platforms.android;

import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;

import java.util.HashMap;

public class CCFontCache {
	private static CCFontCache sShared;
	private final HashMap<String, Typeface> fonts_ = new HashMap<String, Typeface>();

	public static CCFontCache sharedFontCache() {
		if (sShared == null) sShared = new CCFontCache();
		return sShared;
	}

	public Typeface addFont(String name) {
		Typeface t = fonts_.get(name);
		if (t != null) return t;
		try {
			t = Typeface.createFromAsset(ResHandler.getContext().getAssets(), name);
		} catch (Exception e) {
			t = null;
		}
		if (t == null) t = Typeface.create(name, Typeface.NORMAL);
		fonts_.put(name, t);
		return t;
	}
}
