package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

/**
 * This control scheme does not do the adjustment of placing objects to make sure that they are not overlapping in structures.
 * Use this for items that do not affect props.
 *
 */
public class ControlSchemeAreaClear extends ControlSchemeArea {

	/**
	 * Only the pasture bounds are checked here, so items may land on top of props.
	 */
	@Override
	protected boolean canBePlaced(float worldX, float worldY, float radius) {
		boolean canBePlaced = true;
		if(worldX < CIRCLE_SQUEEZE_Y*radius 
			|| worldX > mScene.getPastureWidth() - CIRCLE_SQUEEZE_Y*radius 
			|| worldY < 0 
			|| worldY > mScene.getPastureScreenHeight() - SPOT_BORDER_Y) {
			canBePlaced = false;
		}
		return canBePlaced;
	}
	
	@Override
	protected void makeBestSpawnPosition(float dragPosX, float dragPosY, CGPoint result) {
		// The drag point is returned unchanged and is never marked blocked.
		result.x = dragPosX;
		result.y = dragPosY;
	}

}
