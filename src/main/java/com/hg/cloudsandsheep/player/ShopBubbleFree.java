/*
 * A ShopBubble variant with a second bubble frame, one shared text in both label slots, and a
 * longer 7 s delay before hiding.
 */
package com.hg.cloudsandsheep.player;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

public class ShopBubbleFree extends ShopBubble {
	
	public ShopBubbleFree(PastureScene scene) {
		super(scene);
		
		CCSpriteFrame bubbleFree = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("speech2.png");
		setDisplayFrame(bubbleFree);
		
		String freeText = ResHandler.getString(R.string.T_SHOP_NAME_SPONSORPAY);
		for(int i=0; i < SHOP_BUBBLE_TEXT_COUNT; i++){
			// Both slots get the same text, so the random pick in show always displays it.
			LabelTTF label = (LabelTTF)mShopBubbleLabels[i];
			label.setString(freeText);
		}
	}
	
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		return false;
	}

	
	/**
	 * The parent's delay field is private, so update is repeated here to read this 7 s value.
	 */
	private float SHOP_BUBBLE_DELAY = 7f;
	@Override
	public void update(float dt) {
		mShopBubbleTime += dt;
		if (visible() && (numberOfRunningActions() == 0) && (mShopBubbleTime > SHOP_BUBBLE_DELAY)) {
			hide();
		}
	}

}
