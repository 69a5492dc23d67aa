/*
 * Lets the player aim a quickslot item at one adult sheep by touch. The control sprite follows the
 * finger, the nearest eligible sheep under it is picked and highlighted, and on release the item
 * is applied to it through targetOnSheep. startWithItem must run first to bind the item, scene and
 * control sprite. The touch callbacks then share mSheep, mFirstPoint and the drag and tap flags.
 * updateHighlight, given a sheep, recolours the control sprite and sprinkles pooled sparkle
 * sprites over the current target, and onTouchEnd reports the outcome as an IControlScheme code.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class ControlSchemeSheep implements IControlScheme {

	/**
	 * Squared screen distances, compared with calculateValue results. A new sheep is only picked
	 * within 50 px of the touch, while the current one is kept up to 75 px, so the choice does not
	 * flicker at the edge.
	 */
	private static final int INITIAL_MAX_DISTANCE=50*50;
	private static final int KEEPING_MAX_DISTANCE=75*75;
	
	private QuickslotItem mItem;
	private CCSprite mControlSprite;
	private Sheep mSheep;
	/**
	 * Where the current touch started; onTouchMoved measures the 30 px drag threshold from it.
	 */
	private CGPoint mFirstPoint;
	private boolean mIsDrag;
	/**
	 * Set only by startWithItem and cleared by onBeginTouch or a drag; while it holds, a release
	 * keeps the selection instead of using the item.
	 */
	private boolean mIconTap;
	private CCAnimation mFxAnim;
	
	private PastureScene mScene;
	
	/**
	 * Set by onBeginTouch and cleared on end or cancel; updateHighlight only recolours the control
	 * sprite while it is set.
	 */
	private boolean mTouchInProgress;
	
	/**
	 * Countdown in seconds to the next sparkle; it keeps falling while no sheep is targeted.
	 */
	private float mTimer;
	
	private CCSprite[] mHighlightSprites;
	
	public ControlSchemeSheep() {
		mItem=null;
		mControlSprite=null;
		mSheep=null;
		mFirstPoint=new CGPoint();
		mIsDrag=false;
		mIconTap=false;
		
		mTimer=0;
		
		mHighlightSprites=null;
		
		mPointBuf = new CGPoint();
	}
	
	
	/**
	 * Builds the pool of 20 sparkle sprites on first use, then fetches or creates the shared
	 * animation: ten frames at 0.09 s (0.9 s in all) that rise to the fifth frame, fall back and
	 * end on the empty frame. It is cached by name, so HighlightSheep, which builds the same
	 * frames under the same name, reuses whichever copy was made first.
	 */
	private void prepareHighlights() {
		
		mHighlightSprites = new CCSprite[20];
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
	
	public void startWithItem(QuickslotItem item, CGPoint pos) {
		 mItem = item;
		 mScene = item.getScene();
		 // A sprite attached to another node is dropped, so prepareControlSprite receives null
		 // rather than a sprite outside this scene.
		 if (mControlSprite!=null&&mControlSprite.parent()!=mScene) mControlSprite=null;
			
		 mControlSprite = item.prepareControlSprite(mControlSprite);
		 		 
		 mControlSprite.setPosition(pos.x, pos.y);
		 // Red means no sheep is targeted; white is used once one is.
		 mControlSprite.setColor(255, 0, 0);
		 mFirstPoint.set(pos);
		 mIsDrag = false;
		 mIconTap = true;
		 mSheep = null;
	}
	
	public boolean onBeginTouch(CGPoint pos) {
		mTouchInProgress=true;
		mControlSprite.setScale(1.5f);
		mFirstPoint.set(pos);
		mControlSprite.setPosition(pos.x,pos.y);
		mIsDrag = false;
		mIconTap = false;
		// Clearing the target first matters: retrieveBestSheep favours the current mSheep, so a
		// stale one would otherwise be kept.
		mSheep = null;
		
		mSheep = retrieveBestSheep(pos.x, pos.y);
		
		
		if (mSheep!=null) {
			mSheep.highlightStart(this);
			mControlSprite.setColor(255, 255, 255);
		} else {
			mControlSprite.setColor(255, 0, 0);
		}
		
		return true;
	}
	
	@Override
	public void onTouchCancel() {
		mTouchInProgress=false;
		mControlSprite.stopAllActions();
		// Scale 0 hides the control sprite without detaching it.
		mControlSprite.setScale(0f);
		if (mSheep!=null) {
			mSheep.highlightStop();
			mSheep = null;
		}
	}
	
	
	public void onTouchMoved(CGPoint pos, CGPoint prevPos) {
		mControlSprite.setPosition(pos.x,pos.y);
		
		// On a change the old highlight stops before the new one starts; a change to null leaves
		// the colour to updateHighlight, which turns it red while the touch lasts.
		Sheep newSheep = retrieveBestSheep(pos.x, pos.y);
		if (mSheep!=newSheep) {
			if (mSheep!=null) mSheep.highlightStop();
			
			mSheep=newSheep;
			
			if (mSheep!=null) {
				mSheep.highlightStart(this);
				mControlSprite.setColor(255, 255, 255);
			}
			
		} else {
			if (mSheep!=null) {
				
				float distance = calculateValue(mSheep,pos.x,pos.y);
			
				if (distance>KEEPING_MAX_DISTANCE) {
					mSheep.highlightStop();
				}	
			}
		}
		
		
		// Squared drag test: moving by (20, 25) gives 400 + 625 = 1025 > 900, so the touch becomes
		// a drag and stays one until the next touch.
		float dx=pos.x-mFirstPoint.x;
		float dy=pos.y-mFirstPoint.y;
		float dist=dx*dx+dy*dy;
		if (dist>30*30) {
			mIsDrag=true;
			mIconTap=false;
		}
	}
	
	/**
	 * Output buffer for sceneToWorld; its contents are only valid until the next conversion.
	 */
	private CGPoint mPointBuf;
		
	
	/**
	 * Picks the adult sheep nearest (x, y) in squared screen distance from the three ground chunks
	 * around the touch. The current target competes first. Example: current at 60 px (3600) leaves
	 * the bound at 2500, so a sheep at 45 px (2025) takes over; current at 30 px (900) needs a
	 * rival under 900. Returns null when nothing qualifies.
	 */
	private Sheep retrieveBestSheep(float x, float y) {
		
		Sheep bestSheep = null;
		float distance=INITIAL_MAX_DISTANCE;
		
		// Only the world x is used, to find chunks; y is clamped to the pasture height first,
		// while distances below use the raw screen point.
		mScene.camera.sceneToWorld(x, Math.min(mScene.getPastureScreenHeight(), y), mPointBuf);
		if (mSheep!=null) {
			
			float oldDistance = calculateValue(mSheep,x,y);
			if (oldDistance<KEEPING_MAX_DISTANCE) {
				distance=Math.min(distance,oldDistance);
				bestSheep=mSheep;
			}
		}
		
		for(int i=-1;i<=1;i++) {
			// retrieve all objects from the ground layer
			ArrayList<?> chunk;
			
			chunk = mScene.collisionCheckerGround.getChunkFor(mPointBuf.x, i);
			// The first element of the chunk holds the object list that is scanned.
			chunk = (ArrayList<?>)chunk.get(0);
			for(Object o:chunk) {
				if (o instanceof ICollisionObject) {
					
 					ICollisionObject co = (ICollisionObject)o;
					if (co instanceof IInteractiveObject) {
						IInteractiveObject io = (IInteractiveObject) co;
						
						if (io instanceof Sheep) {
							if (!((Sheep) io).isBaby()) {
								float value = calculateValue((Sheep) io,x,y);
										
								if (value<distance) {
									bestSheep=(Sheep) io;
									distance=value;
								}
							}
						}
					}
				}
			}
		}
		
		return bestSheep;
	}
	
	/**
	 * Squared screen distance to the sheep's touch point, getTouchAnchorY of its height above its
	 * screen position. Example: position (100, 200), height 40, anchor 0.5 gives (100, 220); a
	 * touch at (110, 220) scores 100. Sheep that disallow highlighting score Float.MAX_VALUE,
	 * which passes no bound.
	 */
	private float calculateValue(Sheep sheep,float x,float y) {
		if (!sheep.highlightAllowed()) {
			return Float.MAX_VALUE;
		}
		
		CGPoint sheepScreenPos = sheep.getScreenPosition();
		CGSize size = sheep.getSizeOnScreen();
		float sheepX = sheepScreenPos.x;
		float sheepY = sheepScreenPos.y + size.height*sheep.getTouchAnchorY();
		
		float ddx=x-sheepX;
		float ddy=y-sheepY;
		float distance = ddx*ddx+ddy*ddy;
		
		return distance;
	}
	
	
	@Override
	public int onTouchEnd(CGPoint pos) {
		mTouchInProgress=false;
		
		int ret=0;
		// The item is used unless this was a plain tap after startWithItem.
		if (!mIconTap||mIsDrag) {
		
			// Re-picks the target at the release point; onTouchMoved does not read the previous
			// position.
			onTouchMoved(pos, null);
			
			boolean foundTarget = false;
			boolean success = false;
			if (mSheep!=null) {
				mSheep.highlightStop();
				foundTarget = true;
				success = mItem.targetOnSheep(mSheep);
			}
			mSheep = null;	
			
			if (success) {
				ret=TOUCH_TARGET_USED_SUCCESFUL;
				mControlSprite.setColor(255, 255, 255);
				mControlSprite.stopAllActions();
				 
				CCActionInterval.CCScaleTo actScale = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,0.15f, 0.0f);
				mControlSprite.runAction(actScale);
			} else {
				failAnimationPlacing();
				// Code 2 means a sheep was targeted but targetOnSheep refused; code 3 means there
				// was no sheep.
				if (foundTarget) ret=TOUCH_TARGET_USED_FAILED; else ret=TOUCH_NO_TARGET_RELEASE_SELECTION;
			}
		} else {
			mControlSprite.stopAllActions();
			mControlSprite.setScale(0);
			ret=TOUCH_KEEP_SELECTION;
			if (mSheep!=null) {
				mSheep.highlightStop();
				mSheep = null;
			}
		}
		
		return ret;
		
	}
	/**
	 * Red pop to twice the size in 0.1 s, then shrink to nothing over 0.4 s; running actions are
	 * stopped first so an earlier scale does not fight the sequence.
	 */
	public void failAnimationPlacing() {
		mControlSprite.setColor(255, 0, 0);
		
		mControlSprite.stopAllActions();
		 
		CCScaleTo actScaleSprite = CCScaleTo.actionWithDuration(CCScaleTo.class,0.1f, 2.0f);
		CCScaleTo actScaleSpriteTiny = CCScaleTo.actionWithDuration(CCScaleTo.class,0.4f, 0.0f);
		CCSequence seq = CCSequence.actions(actScaleSprite,actScaleSpriteTiny);
		mControlSprite.runAction(seq);
	}
	
    /**
     * Only acts while the given sheep is the current target or there is none, else returns false.
     * Each time the timer runs out with a target, it restarts at 0.04 to 0.08 s and starts one
     * free pool sprite. Returns true while the timer is above -0.2, so with no target it turns
     * false once the timer runs 0.2 s past zero.
     */
    public boolean updateHighlight(float delta,Sheep sheep) {
    	
    	boolean ret = false;
    	
    	if (mTouchInProgress) {
    		if (mSheep==null) {
    			mControlSprite.setColor(255, 0, 0);
    		} else {
    			mControlSprite.setColor(255, 255, 255);
    		}
    	}
   	
    	if (mSheep==sheep || mSheep==null)
    	{
    	
    		if (mHighlightSprites==null) prepareHighlights();
    		
        	mTimer-=delta;
        	if (mTimer<=0&&mSheep!=null) {
        	
        		mTimer = (0.04f+mScene.random.nextFloat()*0.04f);
        		
	        	// attach new fx
	        	for(int i=0;i<mHighlightSprites.length;i++) {
	        		CCSprite sprite = mHighlightSprites[i];
					// A sprite is busy while its tag-42 animation runs. The first free one is
					// reparented to the target if needed and placed at random in the middle half
					// of its width and lower half of its height; width 80 gives x from 20 to 60.
					// If all 20 are busy, nothing starts.
					if (sprite.getActionByTag(42)==null) {
	        			if (sprite.parent()!=mSheep) {
	        				sprite.removeFromParentAndCleanup(true);
	        				mSheep.addChild(sprite,10);
	        			}
	        			CGSize size = mSheep.contentSize();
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
        	
        	ret = mTimer>-0.2f;
        
    	}
    	
    	return ret;
    }
    
    @Override
    public boolean mayTriggerBorderScroll() {
    	// Border scrolling is only allowed once the touch has moved more than 30 px.
    	return mIsDrag;
    }
}
