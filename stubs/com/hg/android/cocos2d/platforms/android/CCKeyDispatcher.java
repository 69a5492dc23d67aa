/* Stand-in for the game engine's CCKeyDispatcher (not the real engine; no GL drawing): hands key events to the
 * running scene (ccKeyDown / ccKeyUp) while dispatching is on. */
package com.hg.android.cocos2d.platforms.android;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;

public class CCKeyDispatcher {
	private static CCKeyDispatcher sShared;
	private boolean dispatchEvents_ = true;

	public static CCKeyDispatcher sharedDispatcher() {
		if (sShared == null) sShared = new CCKeyDispatcher();
		return sShared;
	}

	public void setDispatchEvents(boolean b) { dispatchEvents_ = b; }

	public boolean onKeyDown(KeyEvent event) {
		CCScene s = CCDirector.sharedDirector().runningScene();
		return dispatchEvents_ && s != null && s.ccKeyDown(event, event.getKeyCode());
	}

	public boolean onKeyUp(KeyEvent event) {
		CCScene s = CCDirector.sharedDirector().runningScene();
		if (!dispatchEvents_ || s == null) return false;
		s.ccKeyUp(event, event.getKeyCode());
		return true;
	}
}
