/* Stand-in for the game engine's CCSpriteFrameCache (not the real engine; no GL drawing): sprite frames by name, read
 * from the `frames` dict of atlas plists in the app's assets; a name no plist registered gets a placeholder frame
 * (32x32 of a blank texture), made once and kept. */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.support.CCFileUtils;

import java.util.HashMap;

public class CCSpriteFrameCache {
	private static final float PLACEHOLDER_SIZE = 32;
	private static CCSpriteFrameCache sShared;
	private final HashMap<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();
	private CCTexture2D placeholderTexture_;

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (sShared == null) sShared = new CCSpriteFrameCache();
		return sShared;
	}

	public static void purgeSharedSpriteFrameCache() { sShared = null; }

	public void addSpriteFramesWithFile(String plist, CCTexture2D texture) {
		NSDictionary dict = NSDictionary.dictionaryWithAsset(ResHandler.getContext(), CCFileUtils.fullPathFromRelativePath(plist));
		if (dict == null) return;
		NSDictionary frames = (NSDictionary) dict.objectForKey("frames");
		if (frames == null) return;
		for (String name : frames.getKeys()) {
			NSDictionary fd = (NSDictionary) frames.objectForKey(name);
			CGRect rect;
			CGPoint offset = new CGPoint();
			CGSize orig;
			boolean rotated = fd.getBoolValue("rotated");
			if (fd.hasKey("frame")) {
				float[] r = numbers(fd.getStringValue("frame"));
				rect = new CGRect(r[0], r[1], r[2], r[3]);
				if (fd.hasKey("offset")) { float[] o = numbers(fd.getStringValue("offset")); offset.set(o[0], o[1]); }
				float[] s = fd.hasKey("sourceSize") ? numbers(fd.getStringValue("sourceSize")) : new float[] { r[2], r[3] };
				orig = new CGSize(s[0], s[1]);
			} else {
				rect = new CGRect(fd.getFloatValue("x"), fd.getFloatValue("y"), fd.getFloatValue("width"), fd.getFloatValue("height"));
				offset.set(fd.getFloatValue("offsetX"), fd.getFloatValue("offsetY"));
				orig = fd.hasKey("originalWidth") ? new CGSize(Math.abs(fd.getFloatValue("originalWidth")), Math.abs(fd.getFloatValue("originalHeight"))) : new CGSize(rect.size);
			}
			addSpriteFrame(CCSpriteFrame.frameWithTexture(texture, rect, rotated, offset, orig), name);
		}
	}

	/** The numbers in a plist string like "{{0,0},{32,16}}". */
	private static float[] numbers(String s) {
		String[] parts = s.replaceAll("[{}\\s]", " ").trim().split("[ ,]+");
		float[] r = new float[Math.max(4, parts.length)];
		for (int i = 0; i < parts.length; i++) try { r[i] = Float.parseFloat(parts[i]); } catch (NumberFormatException e) {}
		return r;
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) {
		frame.name_ = name;
		frames_.put(name, frame);
	}

	public void removeSpriteFrameByName(String name) { frames_.remove(name); }

	public CCSpriteFrame spriteFrameByName(String name) {
		CCSpriteFrame f = frames_.get(name);
		// An unknown name gives a 32 by 32 placeholder frame, cached under that name, unlike
		// cocos2d, which logs and returns nil.
		if (f == null) {
			if (placeholderTexture_ == null) placeholderTexture_ = CCTexture2D.placeholder("placeholder", PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
			f = CCSpriteFrame.frameWithTexture(placeholderTexture_, new CGRect(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE));
			addSpriteFrame(f, name);
		}
		return f;
	}
}
