package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.cloudsandsheep.objects.props.MushroomProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

/**
 * Control scheme for items that are placed on {@link MushroomProp} objects.
 *
 */
public class ControlSchemeAreaMushrooms extends ControlSchemeArea {
	
	/**
	 * Mushrooms count as in range only when their squared, y-doubled distance is under 4900, that
	 * is 70 units.
	 */
	private static final float MAX_DISTANCE = SPOT_OUTER_RADIUS*SPOT_OUTER_RADIUS;
	
	/// The chosen target prop.
	private PropSprite mProp = null;
	/// The class which must be used to find the target object.
	private Class<? extends ProtoProp> mChosenTarget = MushroomProp.class; 
	
	
	private PropSprite retrieveBestProp(float worldX, float worldY) {
		PropSprite chosenProp = null;
		float newValue, lastLen = MAX_DISTANCE;
		// The last chosen mushroom stays selected while it is still in range, even if a closer one
		// appears.
		if(mProp != null) {
			// first check if the old prop is still nearest enough
			newValue = calculateValue(mProp, worldX, worldY);
			if(newValue < MAX_DISTANCE) {
				lastLen = Math.min(lastLen, newValue);
				chosenProp = mProp;
				return chosenProp;
			}
			// otherwise search for the nearest prop
		}
		
		ArrayList<ICollisionObject> chunk;
		ArrayList<ArrayList<ICollisionObject>> chunks;
		for(int chunkY = -1; chunkY <= 1; chunkY++) {
			chunks = mScene.collisionCheckerGround.getChunkFor(worldX, chunkY);
			chunk = chunks.get(1);
			for(ICollisionObject object : chunk) {
				if(object instanceof PropSprite) {
					// The prop held by the sprite must be of the target class, here MushroomProp
					// or a subclass of it.
					if(mChosenTarget.isInstance(((PropSprite)object).prop)) {
						// test object
						newValue = calculateValue((PropSprite)object, worldX, worldY);
						if(newValue < lastLen) {
							lastLen = newValue;
							chosenProp = (PropSprite)object;
						}
					}
				}
			}
		}
		
		return chosenProp;
	}

	/** Squared distance to the prop, with the y distance doubled. */
	private float calculateValue(PropSprite prop, float worldX, float worldY) {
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
			mProp = retrieveBestProp(worldX, worldY);
			if(mProp == null) {
				canBePlaced = false;
			}
		}
		return canBePlaced;
	}

	@Override
	protected void makeBestSpawnPosition(float dragPosX, float dragPosY, CGPoint result) {
		// The point stays unchanged because the item goes onto the chosen mushroom.
		result.x = dragPosX;
		result.y = dragPosY;
	}
	
}
