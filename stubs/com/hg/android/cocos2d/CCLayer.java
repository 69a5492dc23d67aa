/* Stand-in for the game engine's CCLayer (not the real engine; no GL drawing): a window-sized node; CCLayerColor adds a
 * colour and opacity (kept as state). */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;

public class CCLayer extends CCNode {
	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static class CCLayerColor extends CCLayer implements CCRGBAProtocol {
		protected ccColor3B color_ = new ccColor3B();
		protected int opacity_;

		public static <T extends CCLayerColor> T layerWithColor(Class<T> clazz, ccColor4B color) {
			T l = NSObject.alloc(clazz);
			l.initWithColor(color);
			return l;
		}

		public static <T extends CCLayerColor> T layerWithColor(Class<T> clazz, ccColor4B color, float w, float h) {
			T l = NSObject.alloc(clazz);
			l.initWithColor(color, w, h);
			return l;
		}

		public void initWithColor(ccColor4B color) {
			initWithColor(color, CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
		}

		public void initWithColor(ccColor4B color, float w, float h) {
			// Colour and opacity are only stored here, unlike cocos2d, where they also set the
			// vertex colours the layer draws with.
			color_ = new ccColor3B(color.r, color.g, color.b);
			opacity_ = color.a;
			setContentSize(w, h);
		}

		public ccColor3B color() { return color_; }
		public void setColor(ccColor3B c) { color_ = new ccColor3B(c); }
		public void setColor(int r, int g, int b) { color_ = new ccColor3B(r, g, b); }
		public int opacity() { return opacity_; }
		public void setOpacity(int o) { opacity_ = o; }
		public void setOpacityModifyRGB(boolean b) { }
	}
}
