/* Stand-in for the game engine's CCSprite (not the real engine; no GL drawing): a node showing a sprite frame, with
 * colour, opacity and flipping kept as state. */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCTypes.ccBlendFunc;
import com.hg.android.cocos2d.CCTypes.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	protected CCSpriteFrame displayFrame_;
	protected CCTexture2D texture_;
	protected CGRect rect_ = new CGRect();
	protected ccColor3B color_ = new ccColor3B(255, 255, 255);
	protected int opacity_ = 255;
	protected int honorParentTransform_ = 7;
	protected ccBlendFunc blendFunc_ = new ccBlendFunc(1, 0x0303);

	public CCSprite() { anchorPoint_.set(0.5f, 0.5f); }

	public static CCSprite spriteWithSpriteFrame(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.initWithSpriteFrame(frame);
		return s;
	}

	public static CCSprite spriteWithSpriteFrameName(String name) {
		CCSprite s = new CCSprite();
		s.initWithSpriteFrameName(name);
		return s;
	}

	/** Runs init() first (subclasses build their parts there), then shows the frame. */
	public void initWithSpriteFrame(CCSpriteFrame frame) {
		init();
		setDisplayFrame(frame);
	}

	public void initWithSpriteFrameName(String name) {
		initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame_ = frame;
		if (frame == null) return;
		texture_ = frame.texture();
		rect_ = new CGRect(frame.rect());
		setContentSize(frame.originalSize());
	}

	public CCSpriteFrame displayedFrame() { return displayFrame_; }
	public boolean isFrameDisplayed(CCSpriteFrame frame) { return displayFrame_ == frame; }

	public void setTexture(CCTexture2D tex) { texture_ = tex; }
	public void setTextureRect(CGRect rect) {
		rect_ = new CGRect(rect);
		setContentSize(rect.size);
	}

	public void setTextureRectInPixels(CGRect rect, boolean rotated, com.hg.android.CoreGraphics.CGGeometry.CGSize size) {
		float f = CCMacros.CC_CONTENT_SCALE_FACTOR();
		rect_ = new CGRect(rect.origin.x / f, rect.origin.y / f, rect.size.width / f, rect.size.height / f);
		setContentSize(size.width / f, size.height / f);
	}

	/** Which parent transforms (translate 1, rotate 2, scale 4) the sprite follows; kept as state. */
	public void setHonorParentTransform(int h) { honorParentTransform_ = h; }

	public void updateTextureCoords(CGRect rect) { rect_ = new CGRect(rect); }

	/**
	 * Nothing is flipped or stored here, while cocos2d keeps the flag and flips the texture
	 * coordinates.
	 */
	public void setFlipX(boolean b) { }

	public ccColor3B color() { return color_; }
	public void setColor(ccColor3B c) { color_ = new ccColor3B(c); }
	public void setColor(int r, int g, int b) { color_ = new ccColor3B(r, g, b); }
	public int opacity() { return opacity_; }
	public void setOpacity(int o) { opacity_ = o; }
	/**
	 * Ignored here, while cocos2d stores the flag and premultiplies the colour by opacity.
	 */
	public void setOpacityModifyRGB(boolean b) { }
}
