/* Stand-in for the game engine's touch delegate interfaces (not the real engine; no GL drawing). */
package com.hg.android.cocos2d;

import com.hg.android.cocos2d.support.UITouch;

public class CCTouchDelegateProtocol {
	/** Gets each touch on its own; a touch it claims in ccTouchBegan (true) comes back moved, ended or cancelled. */
	public interface CCTargetedTouchDelegate {
		boolean ccTouchBegan(UITouch touch);
		void ccTouchMoved(UITouch touch);
		void ccTouchEnded(UITouch touch);
		void ccTouchCancelled(UITouch touch);
	}
}
