/*
 * Rations emoticon display among sheep. requestSlot grants one of a fixed number of slots to a
 * sheep whose rate reaches RATE_REQUIREMENT and whose screen x lies near the viewport, and
 * releaseSlot frees the slot again, so callers pair each granted request with a release.
 * onShowEmoticon separately unlocks a sign in the scene's signManager for four expression codes.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.sheep.Sheep;

public class EmoticonManager {

	private static int MAX_VISIBLE_EMOTICONS = 5;
	public static float RATE_REQUIREMENT = 0.25f;
	
	private final PastureScene mScene;
	
	/**
	 * Granted sheep are packed in indices 0..mCount-1, and releaseSlot keeps them packed.
	 */
	private Sheep[] mList = new Sheep[MAX_VISIBLE_EMOTICONS];
	private int mCount = 0;
	
	public EmoticonManager(PastureScene scene) {
		mScene = scene;
	}

	public boolean requestSlot(Sheep sheep, float rate) {
		boolean result = false;
		if (rate < RATE_REQUIREMENT) {
			// ok, not happy enough
		} else if (mCount < MAX_VISIBLE_EMOTICONS) {
			// vacant, check if visible
			if (isVisible(sheep)) {
				mList[mCount] = sheep;
				mCount++;
				result = true;
			}
		}

		return result;
	}
	
	public void onShowEmoticon(int expression) {
		switch (expression) {
		case 2: // Happy
			mScene.signManager.unlockSign(16);
			break;
		case 4: // Hungry
			mScene.signManager.unlockSign(14);
			break;
		case 7: // Sick
			mScene.signManager.unlockSign(15);
			break;
		case 8: // Sleep
			mScene.signManager.unlockSign(13);
			break;
		}
	}
	
	protected boolean isVisible(Sheep sheep) {
		CGGeometry.CGPoint screenPos = sheep.getScreenPosition();
		CGGeometry.CGSize screenSize = mScene.getViewPortSize();
		// Only x is tested, with a 20-unit margin: on an 800-wide viewport, x from just above -20
		// to just below 820 counts as visible.
		return (-20 < screenPos.x && screenPos.x < (screenSize.width + 20)); 
	}

	public void releaseSlot(Sheep sheep) {
		// look for the sheep in the array
		boolean found = false;
		for (int idx = 0; idx < mCount; idx ++) {
			if (found == false) {
				// Example: with [A,B,C], releasing B copies C to index 1, drops mCount to 2 and
				// clears index 2; only the first match is removed.
				if (mList[idx] == sheep) {
					found = true;
				}
			} else {
				// move the entries one slot forward
				mList[idx - 1] = mList[idx];
			}
		}
		// remove the reference at the end
		if (found) {
			mCount --;
			mList[mCount] = null;
		}
	}
}
