/* Stand-in for the game engine's CCSpriteFrame (not the real engine; no GL drawing): a named rect of a texture. */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

public class CCSpriteFrame extends NSObject {
	protected String name_;
	protected CCTexture2D texture_;
	protected CGRect rect_;
	protected CGPoint offset_;
	protected CGSize originalSize_;
	protected boolean rotated_;

	public static CCSpriteFrame frameWithTexture(CCTexture2D texture, CGRect rect) {
		return frameWithTexture(texture, rect, false, new CGPoint(), new CGSize(rect.size));
	}

	public static CCSpriteFrame frameWithTexture(CCTexture2D texture, CGRect rect, boolean rotated, CGPoint offset, CGSize originalSize) {
		CCSpriteFrame f = new CCSpriteFrame();
		f.texture_ = texture;
		f.rect_ = new CGRect(rect);
		f.rotated_ = rotated;
		f.offset_ = new CGPoint(offset);
		f.originalSize_ = new CGSize(originalSize);
		return f;
	}

	public String name() { return name_; }
	public CCTexture2D texture() { return texture_; }
	public CGRect rect() { return rect_; }
	public CGSize originalSize() { return originalSize_; }
	public CGSize originalSizeInPixels() {
		float f = CCMacros.CC_CONTENT_SCALE_FACTOR();
		return new CGSize(originalSize_.width * f, originalSize_.height * f);
	}
	public String toString() { return "CCSpriteFrame(" + name_ + ")"; }
}
