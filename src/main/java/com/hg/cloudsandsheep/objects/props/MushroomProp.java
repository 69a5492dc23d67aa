/*
 * Edible mushroom with a poison factor. A lightning strike or fungicide empties its food, records
 * a challenge success and starts the sprite shrinking.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;

public class MushroomProp extends EdibleProp {

	protected float mPoisonFactor;

	public MushroomProp(PropSprite prop, float foodValue, CCSpriteFrame[] eatenFrames, float poisonFactor) {
		super(prop, foodValue, eatenFrames);

		this.mPoisonFactor = poisonFactor;
		// The scene must already be attached to the sprite, because the constructor unlocks sign 9
		// through it.
		this.mSprite.mScene.signManager.unlockSign(9);
	}

	@Override
	public float getPoisonFactor() {
		return mPoisonFactor;
	}

	@Override
	protected void dieAndShrink() {
		// Food is set to 0 before shrinking starts, so nothing more can be eaten from it.
		mFoodSupply = 0.0f;
		mSprite.mScene.challengeController.addSuccess(11);
		this.mSprite.mIsShrinking = true;
		this.mSprite.scheduleUpdate();
	}

	@Override
	public void strikeByLightning(int flashID, int charge, int sign) {
		super.strikeByLightning(flashID, charge, sign);
		dieAndShrink();
	}

	@Override
	public boolean getBenefitsFromLightning() {
		return true;
	}

	public void onFungicide() {
		dieAndShrink();
	}

	@Override
	public int getType() {
		return 3;
	}

}
