/*
 * Places a lightning rod that the scene knows about while it exists. onSpawn builds the rod sprite
 * and a faint black copy as its shadow, then registers the rod with the scene; onDespawn removes
 * it again. When the rod is struck, strikeByLightning reports a success to the challenge
 * controller and plays the flash frames on the main sprite. The rod saves no state.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ItemLightningRod extends AbstractItem
{
	private ItemGraphics mFrameSupply;
	
	/**
	 * Visible rod sprite; it starts with mDefaultFrame and is the target of the flash animation.
	 */
	CCSprite mMain;
	
	CCSpriteFrame mDefaultFrame;
	ArrayList<CCSpriteFrame> mLightningFrames;

	@Override public short getType() {return 5;}
	@Override public void write(DataOutputStream out) throws IOException {}
	@Override public void read(DataInputStream in) throws IOException {}
	
	public ItemLightningRod(ItemGraphics frameSupply) 
	{
		mFrameSupply = frameSupply;
	}
	
	@Override
	public void onSpawn()
	{
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = true;
		
		mDefaultFrame = mFrameSupply.getLightningRodMain();

		mLightningFrames = mFrameSupply.getLightningRodFlashed();
		
		mMain = CCSprite.spriteWithSpriteFrame(mDefaultFrame);
		mSprite.setContentSize(mMain.contentSize().width, mMain.contentSize().height);
		mMain.setAnchorPoint(0.5f, 0);
		// Bottom-centre anchor at half the width places the rod centred in the content area, 2
		// units below its bottom.
		mMain.setPosition(mMain.contentSize().width / 2, -2);
		mSprite.addChild(mMain, 1);
		
		CCSprite shadowMain = CCSprite.spriteWithSpriteFrame(mDefaultFrame);
		shadowMain.setAnchorPoint(0.5f, 0.5f);
		shadowMain.setPosition(0, 10);
		shadowMain.setOpacity(50);
		shadowMain.setColor(0, 0, 0);
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(shadowMain, 1);
		
		// Matched by removeLightningRod in onDespawn.
		mSprite.mScene.addLightningRod(this);
	}
	
	public float getWorldPositionX()
	{
		return mSprite.mWorldPosition.x;
	}
	
	public float getWorldPositionY()
	{
		return mSprite.mWorldPosition.y;
	}
	
	public void strikeByLightning()
	{
		mSprite.mScene.challengeController.addSuccess(59);
		
		// Lightning flash
		CCActionInterval.CCAnimate animAction = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				CCAnimation.animationWithFrames(CCAnimation.class, 
						mLightningFrames, 0.1f),
						false);
		mMain.runAction(animAction);
		
	}
	
	@Override
	public void onDespawn()
	{
		mSprite.mScene.removeLightningRod(this);
	}
}
