/*
 * Edible cake prop with an animated candle flame that rain puts out and lightning relights. rain
 * adds elapsed time to mWater and hides the flame once the total passes one second.
 * strikeByLightning shows the flame and resets the counter, and getBenefitsFromLightning reports
 * true only while the flame is out.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.ItemGraphics;

public class CakeProp extends EdibleProp
{
	/**
	 * Null until onSpawn calls createFlame, so rain, lightning and the lightning query rely on
	 * onSpawn having run.
	 */
	private CCSprite      mFlame         = null;
	private float         mWater         = 0.0f;
	private ItemGraphics mFrameSupply   = null;
	
	public CakeProp( ItemGraphics frameSupply, PropSprite sprite, float size )
	{
		super( sprite, size, frameSupply.getCakeBites() );
		
		mFrameSupply = frameSupply;
		setDefaultFrame( mFrameSupply.getCakeFull() );
	}
	
	@Override
	public float getFlowerFactor()
	{
		return 5.0f;
	}
	
	@Override
	public int getType()
	{
		return 9;
	}
	
	@Override
	public void onSpawn()
	{
		super.onSpawn();
		
		createFlame();
		
		mSprite.setShadowScaleFactor( 1.0f );
		mSprite.addShadow( mFrameSupply.getShadowFrame(), 0.5f, 0.4f, 0xFF );
		
		consume(0);
	}
	
	private void createFlame()
	{
		mFlame = CCSprite.spriteWithSpriteFrame( mFrameSupply.getCakeFlame() );
		Class<CCRepeatForever> c = CCRepeatForever.class;
		CCRepeatForever anim = CCRepeatForever.actionWithAction( c, CCAnimate.actionWithAnimation( CCAnimate.class, mFrameSupply.getCakeflameAnimation() ) );

		// Centres the flame on the cake sprite's content area.
		mFlame.setPosition( mSprite.contentSize().width / 2.0f, mSprite.contentSize().height / 2.0f );

		mSprite.addChild( mFlame );

		mFlame.runAction( anim );
	}
	@Override
	public void strikeByLightning(int flashID, int flashCharge, int source)
	{
		if( !mFlame.visible() )
		{
			mFlame.setVisible( true );
		}
		// Relighting also resets the water, so another full second of rain is needed to put it
		// out.
		mWater = 0.0f;
	}
	
	@Override
	public void rain( float dt )
	{
		if( dt >= 0.0f )
		{
			mWater += dt;
		}
		
		if( mWater > 1.0f )
		{
			mFlame.setVisible( false );
		}
	}
	
	@Override
	public boolean getBenefitsFromLightning()
	{
		return !( mFlame.visible() );
	}
}
