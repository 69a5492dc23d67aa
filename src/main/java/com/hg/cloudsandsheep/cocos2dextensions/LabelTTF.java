/*
 * Renders text labels that can wrap to a width, shrink to fit a rectangle and carry an outline.
 * The outline is a second LabelTTF added as a child at z -1, tinted with the outline colour and
 * shifted one pixel right and down. Its isOutline_ flag makes its setString draw the text eight
 * times around a one-pixel ring into an alpha-only texture. Sizes and widths are multiplied by the
 * content scale factor before layout, and layout results are divided back.
 */
package com.hg.cloudsandsheep.cocos2dextensions;

import static com.hg.android.cocos2d.CCMacros.CC_CONTENT_SCALE_FACTOR;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.platforms.android.CCFontCache;

import java.util.ArrayList;

/**
 * LabelTTF.java
 * 
 * extends regular font rendering by
 * + automatic wrapping for text
 * + automatic outline
 */
public class LabelTTF extends CCLabelTTF {
	
	/**
	 * True only on outline children; switches setString to building its own thickened texture and
	 * adds 4 pixels of height in the init methods.
	 */
	boolean isOutline_;
	
	/**
	 * Outline child drawn behind this label; null when no outline colour is given, and setString
	 * keeps its text and position in step.
	 */
	LabelTTF outlineLabel_;
	
	public static LabelTTF labelWithString(String string, Typeface name, int size, ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		label.initWithString(string, name, size, outlineColor);
		return label;
	}
	
	public static LabelTTF labelWithString(String string, float width, Align alignment, Typeface name, int size, ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		label.initWithString(string, width, alignment, name, size, outlineColor);
		return label;
	}
	
	public static LabelTTF labelWithString(String string, float width, Align alignment, String name, int size, ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		label.initWithString(string, width, alignment, name, size, outlineColor);
		return label;
	}
	
	/**
	 * Passes a null outline colour, so no outline child is created.
	 */
	public static LabelTTF labelWithString(String string, float width, Align alignment, Typeface name, int size) {
		LabelTTF label = new LabelTTF();
		label.initWithString(string, width, alignment, name, size, null);
		return label;
	}
	
	public static LabelTTF labelRect(String string, float width, float height, Align alignment, Typeface name, int maxSize) {
		LabelTTF label = new LabelTTF();
		label.initWithRect(string, width, height, alignment, name, maxSize, null);
		return label;
	}
	
	public static LabelTTF labelRect(String string, float width, float height, Align alignment, Typeface name, int maxSize, ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		label.initWithRect(string, width, height, alignment, name, maxSize, outlineColor);
		return label;
	}
	
	/**
	 * Initial construction with wrapping within given width
	 * 
	 * @param string
	 * @param width
	 * @param alignment
	 * @param name
	 * @param size
	 */
	public void initWithString(String string, float width, Align alignment, String name, int size, ccColor3B outlineColor) {
		// Resolves the font name to a Typeface through the shared font cache, then uses the
		// Typeface overload.
		Typeface typeFace = CCFontCache.sharedFontCache().addFont(name);
		initWithString(string, width, alignment, typeFace, size, outlineColor);
	}
	
	/**
	 * Initial construction with wrapping within given width
	 * 
	 * @param string
	 * @param width
	 * @param alignment
	 * @param name
	 * @param size
	 */
	public void initWithString(String string, float width, Align alignment, Typeface name, int size, ccColor3B outlineColor) {
		
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(size * (float)CC_CONTENT_SCALE_FACTOR());
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(name);
		Alignment al;
		// Maps LEFT to normal, RIGHT to opposite, and anything else, including CENTER, to centred
		// layout alignment.
		if (alignment == Paint.Align.LEFT)
			al = Alignment.ALIGN_NORMAL;
		else if (alignment == Paint.Align.RIGHT)
			al = Alignment.ALIGN_OPPOSITE;
		else
			al = Alignment.ALIGN_CENTER;
		
		int outlineSpace = (isOutline_) ? 4 : 0;
		
		float fitWidth = width;
		// A width of zero or less means no wrapping: the box is the measured single-line width
		// plus 2 pixels. Otherwise the width in points is scaled to pixels.
		if (width <= 0)
			fitWidth = textPaint.measureText(string) + 2;
		else
			fitWidth *= CC_CONTENT_SCALE_FACTOR();
		StaticLayout textBox = new StaticLayout(string, textPaint, (int) fitWidth,
				al, 1.0f, 0.0f, true);
	
		// Converts the layout size back to points. For example, with scale factor 2 a width of 100
		// gives a 200-pixel box, and a 60-pixel-high layout yields dim 100 x 30.
		CGSize dim = CGGeometry.CGSizeMake(textBox.getWidth() / (float)CC_CONTENT_SCALE_FACTOR(),
				(textBox.getHeight() + outlineSpace) / (float)CC_CONTENT_SCALE_FACTOR());
		
		initWithString(string, dim, alignment, name, size);
		
		// add outline child
		if (outlineColor != null) {
			outlineLabel_ = new LabelTTF();
			// Set before init so that setString on this child takes the outline branch.
			outlineLabel_.isOutline_ = true;
			outlineLabel_.initWithString(string, dim, alignment, name, size);
			outlineLabel_.setColor(outlineColor);
			// Centre of dim shifted one pixel right and one pixel down, since 1 divided by the
			// scale factor is one pixel in points.
			outlineLabel_.setPosition(dim.width / 2 + 1f / (float)CC_CONTENT_SCALE_FACTOR(),
					dim.height / 2 - 1f / (float)CC_CONTENT_SCALE_FACTOR());
			addChild(outlineLabel_, -1);
		}
	}
	
	/**
	 * Initial construction with wrapping within given rect - scales down fontSize while the text
	 * does not fit, stopping below MIN_FONT_SIZE=9px
	 * 
	 * @param string
	 * @param width
	 * @param alignment
	 * @param name
	 * @param size
	 */
	static final int MIN_FONT_SIZE = 9;
	public void initWithRect(String string, float width, float height, Align alignment, Typeface name, int size, ccColor3B outlineColor) {
		
		TextPaint textPaint = new TextPaint();
		Alignment al;
		if (alignment == Paint.Align.LEFT)
			al = Alignment.ALIGN_NORMAL;
		else if (alignment == Paint.Align.RIGHT)
			al = Alignment.ALIGN_OPPOSITE;
		else
			al = Alignment.ALIGN_CENTER;
		
		int outlineSpace = (isOutline_) ? 4 : 0;
		
		float fitWidth = width;
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(name);
		textPaint.setTextSize(size * (float)CC_CONTENT_SCALE_FACTOR());
		// Measured with the typeface and the starting text size, so smaller sizes tried later
		// still fit this width.
		if (width <= 0)
			fitWidth = textPaint.measureText(string) + 2;
		else
			fitWidth *= CC_CONTENT_SCALE_FACTOR();
		
		CGSize dim;
		float rectHeight;
		
		// reduce font size until the text fits the height (stops below MIN_FONT_SIZE)
		do {
			
			// Each pass lays the text out at the current size; rectHeight leaves out the outline
			// padding, while dim includes it. For example, with height 40 and layouts of 50 at
			// size 20 and 38 at size 19, the first pass drops size to 19 and the second pass fits.
			// If the text is still too tall at MIN_FONT_SIZE, size ends one below it.
			textPaint.setTextSize(size * (float)CC_CONTENT_SCALE_FACTOR());
			StaticLayout textBox = new StaticLayout(string, textPaint, (int) fitWidth,
					al, 1.0f, 0.0f, true);
		
			dim = CGGeometry.CGSizeMake(textBox.getWidth() / (float)CC_CONTENT_SCALE_FACTOR(),
					(textBox.getHeight() + outlineSpace) / (float)CC_CONTENT_SCALE_FACTOR());
			
			rectHeight = textBox.getHeight() / (float)CC_CONTENT_SCALE_FACTOR();
			if (rectHeight > height)
				size--;
			
		} while (rectHeight > height 
				&& size >= MIN_FONT_SIZE);
		
		initWithString(string, dim, alignment, name, size);
		
		// add outline child
		if (outlineColor != null) {
			outlineLabel_ = new LabelTTF();
			outlineLabel_.isOutline_ = true;
			outlineLabel_.initWithString(string, dim, alignment, name, size);
			outlineLabel_.setColor(outlineColor);
			outlineLabel_.setPosition(dim.width / 2 + 1f / (float)CC_CONTENT_SCALE_FACTOR(),
					dim.height / 2 - 1f / (float)CC_CONTENT_SCALE_FACTOR());
			addChild(outlineLabel_, -1);
		}
	}
	
	public void initWithString(String str, Typeface fontName, int fontSize, ccColor3B outlineColor) {
		
		initWithString(str, fontName, fontSize);
		
		if (outlineColor != null) {
			outlineLabel_ = new LabelTTF();
			outlineLabel_.isOutline_ = true;
			outlineLabel_.initWithString(str, fontName, fontSize);
			outlineLabel_.setColor(outlineColor);
			outlineLabel_.setAnchorPoint(0.5f, 0.5f);
			float x = contentSize().width / 2 + 1f / (float)CC_CONTENT_SCALE_FACTOR();
			float y = contentSize().height / 2 - 1f / (float)CC_CONTENT_SCALE_FACTOR();
			outlineLabel_.setPosition(x, y);
			addChild(outlineLabel_, -1);
		}
	}
	
	@Override
	public void setOpacity(int anOpacity) {
		super.setOpacity(anOpacity);
		
		// Forwards the opacity to every child that accepts it, so fading the label also fades the
		// outline child.
		ArrayList<CCNode> childs = children();
		int n = childs.size();
		for (int i = 0; i < n; i++) {
			if (childs.get(i) instanceof CCProtocols.CCRGBAProtocol)
				((CCRGBAProtocol)childs.get(i)).setOpacity(anOpacity);
		}
	}
	
	public void setString(String string) {
		
		if (!isOutline_) {
			
			super.setString(string);
			
			// update outline child
			if (outlineLabel_ != null) {
				outlineLabel_.setString(string);
				// The content size can change with the new text, so the outline child is recentred
				// with the same one-pixel offset.
				float x = contentSize().width / 2 + 1f / (float)CC_CONTENT_SCALE_FACTOR();
				float y = contentSize().height / 2 - 1f / (float)CC_CONTENT_SCALE_FACTOR();
				outlineLabel_.setPosition(x, y);
			}
		} else {
			
			// Outline branch: lays the text out at fontSize_, pads width and height by 4 pixels
			// for the ring, and rounds both texture sides up to a power of two.
			string_ = string;
			
			CCTexture2D tex = new CCTexture2D();
			setTexture(tex);

			Paint textPaint = new Paint();
			textPaint.setTextSize(fontSize_);
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(fontName_);

			Alignment al;
			if (alignment_ == Paint.Align.LEFT)
				al = Alignment.ALIGN_NORMAL;
			else if (alignment_ == Paint.Align.RIGHT)
				al = Alignment.ALIGN_OPPOSITE;
			else
				al = Alignment.ALIGN_CENTER;

			// Wraps at dimensions_.width when it is set; at zero the measured single-line width is
			// used.
			StaticLayout textBox = new StaticLayout(string, new TextPaint(textPaint), (int) (dimensions_.width == 0 ? textPaint
					.measureText(string) : dimensions_.width), al, 1.0f, 0.0f,
					true);

			float w = Math.max(textBox.getWidth() + 4, dimensions_.width);
			float h = textBox.getHeight() + 4;

			CGSize dim = CGGeometry.CGSizeMake(w, h);

			int width = (int) dim.width;

			// Make width/height power of 2
			if (width != 1 && ((width - 1) & width) != 0) {
				int i;
				for (i = 1; i < width; i *= 2)
					;
				width = i;
			}

			int height = (int) dim.height;
			// Keeps the height at least the font's ascent plus descent, so a short layout still
			// holds full glyph height.
			int minH = (int) (textPaint.descent() + Math.abs(textPaint.ascent()));
			if (height < minH)
				height = minH;

			if (height != 1 && ((height - 1) & height) != 0) {
				int i;
				for (i = 1; i < height; i *= 2)
					;
				height = i;
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ALPHA_8);
			bitmap.eraseColor(0);
			Rect rect = new Rect();
			textPaint.getTextBounds(string_, 0, string_.length(), rect);

			// The eight draws land at offsets (0,0), (1,0), (2,0), (0,1), (2,1), (0,2), (1,2) and
			// (2,2). Together they form a ring around (1,1) that spreads each glyph one pixel in
			// every direction, inside the 4-pixel padding.
			Canvas canvas = new Canvas(bitmap);
			textBox.draw(canvas);
			canvas.translate(1, 0);
			textBox.draw(canvas);
			canvas.translate(1, 0);
			textBox.draw(canvas);
			canvas.translate(-2, 1);
			textBox.draw(canvas);
			canvas.translate(2, 0);
			textBox.draw(canvas);
			canvas.translate(-2, 1);
			textBox.draw(canvas);
			canvas.translate(1, 0);
			textBox.draw(canvas);
			canvas.translate(1, 0);
			textBox.draw(canvas);

			tex.initWithData(bitmap, CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_A8,
					width, height, dim);

			CGSize size = tex.contentSize();

			// The sprite's texture rect is set to the texture's content size.
			setTextureRect(CGGeometry.CGRectMake(0, 0, size.width, size.height));
		}
	}
	
	public float getFontSize() {
		// Divides fontSize_ by the content scale factor, the inverse of the scaling these init
		// methods apply before measuring.
		return fontSize_ / (float)CC_CONTENT_SCALE_FACTOR();
	}
	
}
