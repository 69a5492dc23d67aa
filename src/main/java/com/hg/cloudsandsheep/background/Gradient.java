package com.hg.cloudsandsheep.background;

import static com.hg.android.CoreGraphics.CGGeometry.CGSizeMake;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * used to Paint the Background with a
 * Color over from one Color Top to Color Bottom.
 *
 */
public class Gradient extends CCNode {
	
	ccColor3B color_[] = null;
	float squareVertices[] = new float[8];
	float squareColors[] = new float[16];
	int blendFunc_[] = new int[2];
	int opacity_;
	FloatBuffer vertices;
	FloatBuffer colors;
	
	
	
	/**
	 * Gradient layout object is created and returned.
	 * @param startColor Is the start color (upper in the background)
	 * @param endColor Is the end Color (lower in the background) 
	 * @param width Width of the Gradient, e.g. CCDirector.sharedDirector winSize.width to fill the screen.
	 * @param height The Height of the Gradient, e.g. CCDirector.sharedDirector winSize.height to fill the screen height.
	 * @return the new Gradient
	 */
	public static Gradient gradientWithColor(ccColor4B startColor,ccColor4B endColor,
			float width, float height) {
		Gradient grad = new Gradient();
		grad.initWithColor(startColor,endColor,width,height);
		return grad;
	}
    
	
	private void colorCopy(ccColor4B src, ccColor3B dst) {
		dst.r = src.r;
		dst.g = src.g;
		dst.b = src.b;
	}
	
	/**
	 * initialize instance members of Gradient. Compute arrays of vertices and colors.
	 * Called with gradientWithColor
	 * @param startColor Is the start color (upper in the background)
	 * @param endColor Is the end Color (lower in the background) 
	 * @param width Width of the Gradient, e.g. CCDirector.sharedDirector winSize.width to fill the screen.
	 * @param height The Height of the Gradient, e.g. CCDirector.sharedDirector winSize.height to fill the screen height.
	 */
	public void initWithColor(ccColor4B startColor,ccColor4B endColor, float width, float height) {
		super.init();
		blendFunc_[0] = GL10.GL_ONE;
		blendFunc_[1] = GL10.GL_ONE_MINUS_SRC_ALPHA;
		if (color_ == null) {
			color_ = new ccColor3B[2];
			for (int i=0;i<color_.length;i++) color_[i] = new ccColor3B();
		}

		// Index 0 holds the end (lower) colour and index 1 the start (upper) colour, because the
		// second pair of vertices has the larger y and takes color_[1].
		colorCopy(endColor,color_[0]);
		colorCopy(startColor,color_[1]);
		// A single alpha value is used for all four vertices, so the larger of the two alphas
		// wins; start alpha 128 with end alpha 255 gives an opaque gradient.
		opacity_ = Math.max(startColor.a, endColor.a);

		// Vertex: XY
		for (int i = 0; i < squareVertices.length; i++) {
			squareVertices[i] = 0.0f;
		}

		// Direct buffers in native byte order are what GLES10 pointer calls read from; 8 floats
		// times 4 bytes gives 32 bytes for the vertices.
		vertices = ByteBuffer
				.allocateDirect(squareVertices.length * 4)
				.order(
						ByteOrder.nativeOrder())
				.asFloatBuffer();
		colors = ByteBuffer
				.allocateDirect(squareColors.length * 4)
				.order(
						ByteOrder.nativeOrder())
				.asFloatBuffer();
		// This must run after the buffers exist, otherwise updateColor and setContentSize would
		// skip filling them.
		updateColor();
		setContentSize(CGSizeMake(width, height));
	}

	/**
	 * see initWithColor for details. Uses the window size as size of the Gradient.
	 * @param startColor Color for starting the gradient(upper in the background)
	 * @param endColor EndColor for ending the gradient (lower in the background)
	 */
	public void initWithColor(ccColor4B startColor,ccColor4B endColor) {
		CGSize s = CCDirector.sharedDirector().winSize();
		initWithColor(startColor,endColor,s.width,s.height);
	}

		
		/**
		 * called by initWithColor
		 * @param contentSize
		 */
		public void setContentSize(CGSize contentSize) {
			
			// Vertex layout is (0,0), (w,0), (0,h), (w,h), drawn as a triangle strip; slots 0, 1,
			// 3 and 4 stay 0 from initWithColor. The size is multiplied by the content scale
			// factor, so width 100 at factor 2 gives 200.
			squareVertices[2] = contentSize.width
					* CCMacros.CC_CONTENT_SCALE_FACTOR();
			squareVertices[5] = contentSize.height
					* CCMacros.CC_CONTENT_SCALE_FACTOR();
			squareVertices[6] = contentSize.width
					* CCMacros.CC_CONTENT_SCALE_FACTOR();
			squareVertices[7] = contentSize.height
					* CCMacros.CC_CONTENT_SCALE_FACTOR();

			// vertices is null if this is reached before initWithColor allocates it; the array is
			// still updated and copied on a later call.
			if (vertices != null) {
				vertices.put(squareVertices);
				// put advances the position, so it is rewound to 0 for glVertexPointer to read
				// from the start.
				vertices.position(0);
			}
			super.setContentSize(contentSize);
		}
	
		/**
		 * Quick method to change height and width of Gradient
		 * @param width new Width of gradient
		 * @param heigth new Height of gradient
		 */
	public void changeWidth(float width, float heigth) {
		setContentSize(CGSizeMake(width, heigth));
	}
	
	/**
	 * Quick method to change width of Gradient
	 * @param w new Width of gradient
	 */
	public void changeWidth(float w) {
		setContentSize(CGSizeMake(w, contentSize().height));
	}
	
	/**
	 * Quick method to change height of Gradient
	 * @param h new Height of Gradient
	 */
	public void changeHeight(float h) {
		setContentSize(CGSizeMake(contentSize().width, h));
	}

	/**		
	 * Called by initWithColor, setColor and setOpacity
	 */
	private void updateColor() {
		for (int i = 0; i < squareColors.length; i++) {
			// Every pair of vertices shares one colour: entries 0-7 (vertices 0 and 1, y = 0) use
			// color_[0], and entries 8-15 (vertices 2 and 3, y = h) use color_[1]. For example, i
			// = 9 gives 9/4/2 = 1.
			int colorIndex = (i / 4 / 2); // we need to divide by four,
											// because of the RGBA color
											// components; we need to divide by
											// two, because of the XY
											// components
			if (i % 4 == 0) {
				squareColors[i] = color_[colorIndex].r / 255F;
			} else if (i % 4 == 1) {
				squareColors[i] = color_[colorIndex].g / 255F;
			} else if (i % 4 == 2) {
				squareColors[i] = color_[colorIndex].b / 255F;
			} else {
				// Alpha is opacity_ divided by 255, so an opacity above 255 gives a factor above
				// 1.
				squareColors[i] = opacity_ / 255F;
			}
		}
		if (colors != null) {
			colors.put(squareColors);
			colors.position(0);
		}
	}

	/**
	 * 	
	 * Called by CCNode
	 */
	@Override
	public void draw() {

		// Texturing is switched off so that the quad is coloured only by the per-vertex colours;
		// both states are turned back on after drawing.
		GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisable(GL10.GL_TEXTURE_2D);

		GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		GLES10.glColorPointer(4, GL10.GL_FLOAT, 0, colors);

		boolean newBlend = false;
		// A non-default blend function is applied as it is. With the default function and opacity
		// below 255, blending switches to SRC_ALPHA because the colours are not premultiplied.
		if (blendFunc_[0] != GL10.GL_ONE
				|| blendFunc_[1] != GL10.GL_ONE_MINUS_SRC_ALPHA) {
			newBlend = true;
			GLES10.glBlendFunc(blendFunc_[0], blendFunc_[1]);
		} else if (opacity_ != 255) {
			newBlend = true;
			GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// restore default GL state
		if (newBlend) {
			GLES10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		// The current colour is reset to opaque white so that nodes drawn later are not tinted.
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
	}
	
	/**
	 * used to change color of gradiant
	 * @param startColor Color for starting the gradient(upper in the background)
	 * @param endColor Color for ending the gradient (lower in the background)
	 */
	public void setColor(ccColor3B startColor,ccColor3B endColor) {
		// The arguments are copied into new objects, so later changes to the caller's colours do
		// not affect the gradient. The order is reversed in the same way as in initWithColor.
		color_[0] = new ccColor3B(endColor);
		color_[1] = new ccColor3B(startColor);
		updateColor();
	}
	
	/**
	 * Set Opacity of Gradient (Alpha parameter of Color)
	 * @param op new opacity (0-255)
	 */
	public void setOpacity(int op) {
		opacity_ = op;
		updateColor();
	}
	
	public void setOpacityModifyRGB(boolean bool) {
		// no-op
	}
	
}
