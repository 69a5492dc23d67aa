/*
 * Behaves as ItemBall, except that after the base spawn its ball sprite shows the soccer frame,
 * and it reports type 15.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCSpriteFrame;

public class ItemBallSoccer extends ItemBall {

	public ItemBallSoccer(ItemGraphics frameSupply) {
		super(frameSupply);
	}
	
	@Override
	public void onSpawn() {
		super.onSpawn();
		
		CCSpriteFrame frameSoccer = mFrameSupply.getBallSoccer();
		mBall.setDisplayFrame(frameSoccer);
	}
	
	@Override
	public short getType() {
		return 15;
	}

}
