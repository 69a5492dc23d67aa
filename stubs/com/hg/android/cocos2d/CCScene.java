/* Stand-in for the game engine's CCScene (not the real engine; no GL drawing): the root node the director runs; it
 * covers the window (anchor in the middle, position not relative to the anchor). */
package com.hg.android.cocos2d;

import android.view.KeyEvent;

public class CCScene extends CCNode {
	public CCScene() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	/** A key went down while this scene runs; true if handled. */
	public boolean ccKeyDown(KeyEvent event, int keyCode) { return false; }

	/** A key went up while this scene runs. */
	public void ccKeyUp(KeyEvent event, int keyCode) {}
}
