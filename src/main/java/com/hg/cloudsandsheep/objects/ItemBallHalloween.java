/*
 * Behaves as ItemBall, except that after the base spawn its ball sprite shows the Halloween frame,
 * and it reports type 16.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCSpriteFrame;

public class ItemBallHalloween extends ItemBall {

	public ItemBallHalloween(ItemGraphics frameSupply) {
		super(frameSupply);
	}
	
	@Override
	public void onSpawn() {
		super.onSpawn();
		
		CCSpriteFrame frameHalloween = mFrameSupply.getBallHalloween();
		mBall.setDisplayFrame(frameHalloween);
	}
	
	@Override
	public short getType() {
		return 16;
	}

}
