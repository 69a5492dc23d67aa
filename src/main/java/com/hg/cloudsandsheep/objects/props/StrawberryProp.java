/*
 * Edible prop with a food factor of 15, a flower factor of 25 and type code 11; supply and eaten
 * frames are passed to EdibleProp.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;

public class StrawberryProp extends EdibleProp {

	public StrawberryProp(PropSprite sprite, float foodSupply,
			CCSpriteFrame[] eatenFrames) {
		super(sprite, foodSupply, eatenFrames);
	}

	@Override
	public float getFoodFactor() {
		return 15.0f;
	}

	@Override
	public float getFlowerFactor() {
		return 25.0f;
	}

	@Override
	public int getType() {
		return 11;
	}

}
