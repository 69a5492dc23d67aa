package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.cloudsandsheep.objects.IAlterableObject;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

/**
 * Control scheme for items that are placed on objects that can be struck by tornadoes.
 *
 */
public class ControlSchemeAreaItemsAndProps extends ControlSchemeArea {
	
	/**
	 * Props count as in range only when their squared, y-doubled distance is under 4900, that is
	 * 70 units.
	 */
	private static final float MAX_DISTANCE = SPOT_OUTER_RADIUS*SPOT_OUTER_RADIUS;
	
	/// The chosen target prop.
	private IAlterableObject mObject = null;
	
	
	private IAlterableObject retrieveBestProp(float worldX, float worldY) {
		IAlterableObject chosenProp = null;
		float newValue, lastLen = MAX_DISTANCE;
		// The last chosen prop stays selected while it is still in range, even if a closer one
		// appears, which keeps the target from flickering.
		if(mObject != null) {
			// first check if the old prop is still nearest enough
			newValue = calculateValue(mObject, worldX, worldY);
			if(newValue < MAX_DISTANCE) {
				lastLen = Math.min(lastLen, newValue);
				chosenProp = mObject;
				return chosenProp;
			}
			// otherwise search for the nearest prop
		}
		
		ArrayList<ICollisionObject> chunk;
		ArrayList<ArrayList<ICollisionObject>> chunks;
		// Only the middle column of each of the three chunk rows around x is searched.
		for(int chunkY = -1; chunkY <= 1; chunkY++) {
			chunks = mScene.collisionCheckerGround.getChunkFor(worldX, chunkY);
			chunk = chunks.get(1);
			for(ICollisionObject object : chunk) {
				if(object instanceof IAlterableObject) {
					if(((IAlterableObject)object).canBeStruckByTornado()) {
						// test object
						newValue = calculateValue((IAlterableObject)object, worldX, worldY);
						if(newValue < lastLen) {
							lastLen = newValue;
							chosenProp = (IAlterableObject)object;
						}
					}
				}
			}
		}
		
		return chosenProp;
	}

	/** Squared distance to the object, with the y distance doubled. */
	private float calculateValue(IAlterableObject prop, float worldX, float worldY) {
		CGPoint point = prop.getWorldPosition();
		float distX = worldX - point.x;
		float distY = (worldY - point.y)*2;
		return distX*distX + distY*distY;
	}
	
	@Override
	protected boolean canBePlaced(float worldX, float worldY, float radius) {
		boolean canBePlaced = true;
		if(worldX < CIRCLE_SQUEEZE_Y*radius 
			|| worldX > mScene.getPastureWidth() - CIRCLE_SQUEEZE_Y*radius 
			|| worldY < 0
			|| worldY > mScene.getPastureScreenHeight() - SPOT_BORDER_Y) {
			canBePlaced = false;
		} else {
			// look for the best fit for the position
			mObject = retrieveBestProp(worldX, worldY);
			if(mObject == null) {
				canBePlaced = false;
			}
		}
		return canBePlaced;
	}

	@Override
	protected void makeBestSpawnPosition(float dragPosX, float dragPosY, CGPoint result) {
		// The point stays unchanged because the item goes onto the chosen prop instead of free
		// ground.
		result.x = dragPosX;
		result.y = dragPosY;
	}
	
}
