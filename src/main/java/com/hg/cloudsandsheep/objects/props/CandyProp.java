/*
 * Edible candy prop that skips the eating animation, carries a poison factor fixed at
 * construction, gets a full-size shadow on spawn and never benefits from lightning.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.cloudsandsheep.objects.ItemGraphics;

public class CandyProp extends EdibleProp
{
	/**
	 * Returned unchanged by getPoisonFactor; the creator supplies the value.
	 */
	protected float               mPoisonFactor;
	private   ItemGraphics mFrameSupply        = null;
	
	public static float POISON_FACTOR = 10.0f;
	
	
	public CandyProp( ItemGraphics frameSupply, PropSprite sprite, float size, float poisonFactor )
	{
		super( sprite, size, frameSupply.getCandyBites() );
		mUsesEatingAnimation = false;
		
		mPoisonFactor = poisonFactor;
		
		mFrameSupply = frameSupply;
		setDefaultFrame( mFrameSupply.getCandyFull() );
	}
	
	@Override
	public float getFlowerFactor()
	{
		return 5.0f;
	}
	
	@Override
	public int getType()
	{
		return 15;
	}
	
	@Override
	public void onSpawn()
	{
		super.onSpawn();
		
		mSprite.setShadowScaleFactor( 1.0f );
		mSprite.addShadow( mFrameSupply.getShadowFrame(), 0.5f, 0.4f, 0xFF );
	}
	
	@Override
	public boolean getBenefitsFromLightning()
	{
		return false;
	}
	
	@Override
	public float getPoisonFactor()
	{
		return mPoisonFactor;
	}
}
