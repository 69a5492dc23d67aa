/*
 * Aims a quickslot item at a point in the world instead of a sheep, on top of ControlSchemeArea's
 * touch handling. The selector circle of radius 200 is shown around the touch after converting it
 * to world coordinates. On release, a tap that only selected the item keeps it selected; otherwise
 * the world point goes to targetOnArea and the result picks the return code.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCActionInterval;

public class ControlSchemeWorld extends ControlSchemeArea {
	
	static final float SPOT_OUTER_RADIUS=200;
	public ControlSchemeWorld() {
	}
	
	
	@Override
	protected void updateSpotVisibility(float dwnx,float dwny) {
		mScene.camera.sceneToWorld(dwnx, dwny, mPointBuf);
		mSelector.showAt(mPointBuf.x,mPointBuf.y,SPOT_OUTER_RADIUS);
		mSprite.setColor(255, 255, 255);
	}
	
	@Override
	public int onTouchEnd(CGPoint pos) {
		mSelector.hide();
		int ret=0;
		
		mSprite.stopAllActions();
		if (mNewItemSelect&&!mIsDrag) {
			mSprite.setScale(0);
			ret=TOUCH_KEEP_SELECTION;
		} else {
			
			
			CCActionInterval.CCScaleTo actScaleSprite = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.15f, 0.0f);

			boolean success;
			
			mScene.camera.sceneToWorld(pos.x, limitPositionY(pos.y), mPointBuf);
			success = mItem.targetOnArea(mPointBuf);
			
			if (success) {
				ret=TOUCH_TARGET_USED_SUCCESFUL;
				mSprite.runAction(actScaleSprite);
			} else {
				failAnimationPlacing();
				ret=TOUCH_NO_TARGET_RELEASE_SELECTION;
			}
	
		}
		
		return ret;
		
	}
	
}
