/*
 * Shows a 22 by 22 loading spinner: a child sprite from the "facebook_spinner.png" frame sits at
 * the centre and turns by repeating a timed rotation to 180 degrees followed by an instant reset
 * to 0. init must run before startRotation, because it creates the child sprite that the action is
 * run on. onEnter starts the rotation. onExit stops it and puts the angle back to 0.
 */
package com.hg.cloudsandsheep.facebook;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

public class FbSpinner extends CCSprite {
	
	private static final float GFX_WIDTH = 22f;
	private static final float GFX_HEIGHT = 22f;
	
	private CCSprite mSpinner;
	
	public void init() {
		super.init();
		
        // add spinner to demonstrate action to user
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName( "facebook_spinner.png" );
		// The inner sprite turns, not this node, so the 22 by 22 content size and this node's
		// position stay fixed while it spins.
		mSpinner = CCSprite.spriteWithSpriteFrame( frame );
        mSpinner.setPosition( GFX_WIDTH / 2f, GFX_HEIGHT / 2f );
        mSpinner.setAnchorPoint( 0.5f, 0.5f );
        addChild( mSpinner );
        
        setContentSize( GFX_WIDTH, GFX_HEIGHT );
	}
	
	public void startRotation() {
        // rotate the spinner forever
		CCActionInterval.CCRotateTo spinnerRotate = CCActionInterval.CCRotateTo.actionWithDuration(
				CCActionInterval.CCRotateTo.class, 0.5940594f, 180.0f );
		// Sets the angle back to 0 after each rotation, so the next repeat turns again from 0 to
		// 180. Without it, every repeat after the first would start at 180 and not move.
		CCActionInstant spinnerRotateReset = new CCActionInstant() {
			public void startWithTarget( NSObject target ) {
	            super.startWithTarget( target );
	            if ( target instanceof CCNode ) {
	            	CCNode node = ( CCNode ) target;
	            	node.setRotation( 0 );
	            }
	        }
		};
		CCAction.CCRepeatForever sunRepeat = CCAction.CCRepeatForever.actionWithAction( CCAction.CCRepeatForever.class,
		CCActionInterval.CCSequence.actions( spinnerRotate, spinnerRotateReset ) );
        mSpinner.runAction( sunRepeat );
	}
	
	private void stopRotation() {
        // stop the spinner and reset its rotation
        mSpinner.stopAllActions();
        // Clears any angle left partway through a turn, so the next startRotation starts from 0.
        mSpinner.setRotation( 0 );
	}
	
	public void onEnter() {
		super.onEnter();
		startRotation();
	}
	
	public void onExit() {
		stopRotation();
		super.onExit();
	}
}
