/* Stand-in for the game engine's CCTexture2D (not the real engine; no GL drawing): keeps the bitmap (if any) and its
 * size; nothing is uploaded. */
package com.hg.android.cocos2d;

import android.graphics.Bitmap;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

public class CCTexture2D extends NSObject {
	public enum Texture2DPixelFormat { kTexture2DPixelFormat_RGBA8888, kTexture2DPixelFormat_RGB565, kTexture2DPixelFormat_A8, kTexture2DPixelFormat_RGBA4444 }

	protected Bitmap bitmap_;
	protected String key_;
	protected int pixelsWide_, pixelsHigh_;
	protected CGSize size_ = new CGSize();
	protected Texture2DPixelFormat format_ = Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888;

	/**
	 * The texture cache hands out this blank, bitmap-less texture for an image it cannot load,
	 * while cocos2d-iphone's texture cache returns nil in that case.
	 */
	static CCTexture2D placeholder(String key, float w, float h) {
		CCTexture2D t = new CCTexture2D();
		t.key_ = key;
		t.pixelsWide_ = (int) w;
		t.pixelsHigh_ = (int) h;
		t.size_ = new CGSize(w, h);
		return t;
	}

	public void initWithImage(Bitmap image) {
		bitmap_ = image;
		pixelsWide_ = image.getWidth();
		pixelsHigh_ = image.getHeight();
		float f = CCMacros.CC_CONTENT_SCALE_FACTOR();
		size_ = new CGSize(pixelsWide_ / f, pixelsHigh_ / f);
	}

	public void initWithData(Bitmap data, Texture2DPixelFormat format, int width, int height, CGSize size) {
		bitmap_ = data;
		format_ = format;
		pixelsWide_ = width;
		pixelsHigh_ = height;
		size_ = new CGSize(size);
	}

	public CGSize contentSize() { return size_; }
	public CGSize contentSizeInPixels() {
		float f = CCMacros.CC_CONTENT_SCALE_FACTOR();
		return new CGSize(size_.width * f, size_.height * f);
	}
}
