/* Stand-in for the game engine's CCTextureCache (not the real engine; no GL drawing): textures by key, made from the
 * asset png when there is one, else a 32x32 placeholder. */
package com.hg.android.cocos2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.support.CCFileUtils;

import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
	private static CCTextureCache sShared;
	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sShared == null) sShared = new CCTextureCache();
		return sShared;
	}


	public CCTexture2D addImage(String path) {
		CCTexture2D t = textures_.get(path);
		if (t != null) return t;
		Bitmap b = null;
		try {
			InputStream in = ResHandler.getContext().getAssets().open(CCFileUtils.fullPathFromRelativePath(path));
			try { b = BitmapFactory.decodeStream(in); } finally { in.close(); }
		} catch (Exception e) {}
		// An unreadable png gives a 32x32 placeholder here, where cocos2d gives nil.
		if (b != null) {
			t = new CCTexture2D();
			t.initWithImage(b);
			t.key_ = path;
		} else t = CCTexture2D.placeholder(path, 32, 32);
		textures_.put(path, t);
		return t;
	}

	public CCTexture2D textureForKey(String key) { return textures_.get(key); }
	public void removeTextureForKey(String key) { textures_.remove(key); }
	public void removeTexture(CCTexture2D tex) { textures_.values().remove(tex); }
}
