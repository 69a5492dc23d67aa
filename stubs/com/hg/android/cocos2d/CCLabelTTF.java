/* Stand-in for the game engine's CCLabelTTF (not the real engine; no GL drawing): a sprite that keeps its text, font,
 * size and alignment; its content size is the given dimensions or roughly the text's length times the size. */
package com.hg.android.cocos2d;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCProtocols.CCLabelProtocol;

public class CCLabelTTF extends CCSprite implements CCLabelProtocol {
	protected String string_;
	protected Typeface fontName_;
	protected float fontSize_;
	protected Paint.Align alignment_ = Paint.Align.CENTER;
	protected CGSize dimensions_ = new CGSize();

	public static CCLabelTTF labelWithString(String string, Typeface font, int size) {
		CCLabelTTF l = new CCLabelTTF();
		l.initWithString(string, font, size);
		return l;
	}

	public static CCLabelTTF labelWithString(String string, CGSize dimensions, Paint.Align alignment, Typeface font, int size) {
		CCLabelTTF l = new CCLabelTTF();
		l.initWithString(string, dimensions, alignment, font, size);
		return l;
	}

	public void initWithString(String string, Typeface font, int size) {
		initWithString(string, new CGSize(), Paint.Align.CENTER, font, size);
	}

	public void initWithString(String string, CGSize dimensions, Paint.Align alignment, Typeface font, int size) {
		dimensions_ = new CGSize(dimensions);
		alignment_ = alignment;
		fontName_ = font;
		fontSize_ = size * CCMacros.CC_CONTENT_SCALE_FACTOR();
		setString(string);
	}

	public void setString(String string) {
		string_ = string == null ? "" : string;
		// The texture is left blank and the size only estimated (0.6 of the font size per
		// character, 1.2 per line, so "Hi" at size 20 gives 24 by 24), unlike cocos2d, which
		// renders the text and sizes the label from it.
		texture_ = new CCTexture2D();
		if (dimensions_.width > 0 || dimensions_.height > 0) setContentSize(dimensions_);
		else {
			float size = fontSize_ / CCMacros.CC_CONTENT_SCALE_FACTOR();
			int lines = 1, longest = 0, cur = 0;
			for (int i = 0; i < string_.length(); i++) {
				if (string_.charAt(i) == '\n') { lines++; cur = 0; } else longest = Math.max(longest, ++cur);
			}
			setContentSize(longest * size * 0.6f, lines * size * 1.2f);
		}
		rect_.set(0, 0, contentSize_.width, contentSize_.height);
	}

	public String string() { return string_; }
}
