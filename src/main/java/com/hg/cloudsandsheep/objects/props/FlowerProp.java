/*
 * Edible prop whose food factor is a fixed 12 whatever supply remains, with a flower factor of 25
 * and type 2.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;

public class FlowerProp extends EdibleProp {

	public FlowerProp(PropSprite sprite,
		   float foodsupply, CCSpriteFrame[] eaten_frames) {
		super(sprite, foodsupply, eaten_frames);
	}
	
	public float getFoodFactor() {
		return 12.0f;
	}
	
	public float getFlowerFactor() {
		return 25f;
	}
	
	public int getType() {
		return 2;
	}

}
