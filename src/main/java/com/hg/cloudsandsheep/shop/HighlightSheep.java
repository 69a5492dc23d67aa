/*
 * Sparkles a whole list of sheep at once with the animation cached by ControlSchemeSheep. The
 * sprite pool is built on the first updateHighlight with a non-empty list, sized from the sheep
 * count at that moment, and not resized later. Each time the short timer expires, every sheep in
 * the list gets at most one free pool sprite, so when the pool runs dry, later sheep in the list
 * miss that round. clearSheepList detaches all pool sprites and empties the list.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class HighlightSheep {

	/**
	 * Pool budget: 350 sprites shared, 5 to 20 per sheep. The minimum wins over the cap, so 100
	 * sheep gives 350/100 = 3, raised to 5, and a pool of 500.
	 */
	private static final int MAXIMUM_SPRITES_FX = 350;
	private static final int MAXIMUM_SPRITES_PER_SHEEP = 20;
	private static final int MINIMUM_SPRITES_PER_SHEEP =5;
	
	private PastureScene mScene;	

	private ArrayList<Sheep> mSheepList;
	
	private CCAnimation mFxAnim;
	private float mTimer;
	private CCSprite[] mHighlightSprites;
	
	public HighlightSheep(PastureScene scene,ArrayList<Sheep> sheep) {
		mSheepList = null;
		mTimer=0;
		mHighlightSprites=null;
		
		mScene=scene;
		// The list is kept by reference, so clearSheepList empties the caller's list too.
		mSheepList=sheep;
	}
	
	private void prepareHighlights() {
		int sheepCount = mSheepList.size();
		if (sheepCount==0) return;
		
		// Each sheep gets 350 divided by the sheep count, clamped to between 5 and 20; for example, 50
		// sheep gives 7. With an empty list the pool is not built.
		int newSpritesPerSheep = Math.max(MINIMUM_SPRITES_PER_SHEEP,Math.min(MAXIMUM_SPRITES_FX/sheepCount,MAXIMUM_SPRITES_PER_SHEEP));
		
			mHighlightSprites = new CCSprite[newSpritesPerSheep*sheepCount];
			for(int i=0;i<mHighlightSprites.length;i++) {
				CCSprite sprite = CCSprite.spriteWithSpriteFrameName("empty.png");
				mHighlightSprites[i]=sprite;
			}
			
			
			CCAnimation anim = CCAnimationCache.sharedAnimationCache().animationByName("control_select_fx_sheep");
			if (anim==null) {
				ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
			    
				final String[] names = {"fx13_01.png","fx13_02.png","fx13_03.png","fx13_04.png","fx13_05.png","fx13_04.png","fx13_03.png","fx13_02.png","fx13_01.png","empty.png"};
			    for (String name : names ) {
			    	list.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
			    }
			    
			    anim = CCAnimation.animationWithFrames(CCAnimation.class, list, 0.09f);
			    CCAnimationCache.sharedAnimationCache().addAnimation(anim, "control_select_fx_sheep");
			}
			
			mFxAnim=anim;
		
		
	}
	
    public boolean updateHighlight(float delta) {
    	
    	boolean ret = true;
    	
    	
   	
    	{
    	
    		if (mHighlightSprites==null) prepareHighlights();
    		
        	mTimer-=delta;
        	// The timer restarts at 0.02 to 0.04 s, half the single-target interval. With an empty
        	// list it keeps falling, and the method returns false once it passes -0.2.
        	if (mTimer<=0 && mSheepList.size()!=0) {
        	
        		mTimer = (0.02f+0.02f*mScene.random.nextFloat());
        		
        		for(int k=0;k<mSheepList.size();k++) {
        			Sheep sheep = mSheepList.get(k);
		        	// attach new fx
		        	for(int i=0;i<mHighlightSprites.length;i++) {
		        		CCSprite sprite = mHighlightSprites[i];
						// Same busy test by action tag as in ControlSchemeSheep; the search
						// restarts at index 0 for each sheep.
						if (sprite.getActionByTag(42)==null) {
		        			if (sprite.parent()!=sheep) {
		        				sprite.removeFromParentAndCleanup(true);
		        				sheep.addChild(sprite,10);
		        			}
		        			CGSize size = sheep.contentSize();
		        			float x = size.width*0.25f+size.width*0.5f*mScene.random.nextFloat();
		        			float y = size.height*0.5f*mScene.random.nextFloat();
		        			sprite.setPosition(x, y);
		        			
		        			CCAnimate anim = CCAnimate.actionWithAnimation(CCAnimate.class, mFxAnim, false);
		        			anim.setTag(42);
		        			sprite.runAction(anim);
		        			break;
		        		}
		        	}
        		}
        	}
        	
        	ret = mTimer>-0.2f;
        
    	}
    	
    	return ret;
    }

	public void clearSheepList() {
		for(int i=0;i<mHighlightSprites.length;i++) mHighlightSprites[i].removeFromParentAndCleanup(true);
		mSheepList.clear();
		
	}
}
