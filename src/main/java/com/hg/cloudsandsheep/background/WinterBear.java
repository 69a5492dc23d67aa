/*
 * Builds a static sprite with two endlessly repeating child animations, a frame loop and a pulsing
 * overlay. Both are started in the constructor, so no per-frame code is needed.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;

public class WinterBear extends CCSprite {
	
	public WinterBear() {
		
		initWithSpriteFrameName("bg8_l2_4.png");
		
		CCSprite animated = CCSprite.spriteWithSpriteFrameName("bg8_l2_4_bear01.png");
		// Anchored at (0,0) so the animated frames cover the parent from its bottom-left corner.
		animated.setAnchorPoint(0, 0);
		// Eight frames at 0.5 s make a 4 s loop. The repeated names hold bear01 and bear03 for 1.5
		// s each, with bear02 shown for 0.5 s between them in both directions.
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear01.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear01.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear01.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear02.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear03.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear03.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear03.png"));
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg8_l2_4_bear02.png"));
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.5f);
		CCActionInterval.CCAnimate animate = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation);
		CCAction action = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animate);
		animated.runAction(action);
		addChild(animated);
		
		animated = CCSprite.spriteWithSpriteFrameName("bg8_l2_4_zzz.png");
		animated.setPosition(140, 20);
		// Scales x by 1.1 and y by 0.9 over 0.5 s. Followed by its reverse it returns to the
		// original size, so each repeat is a 1 s pulse.
		CCActionInterval.CCScaleBy pulse = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, .5f, 1.1f, 0.9f);
		CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(pulse, pulse.reverse());
		action = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, sequence);
		animated.runAction(action);
		addChild(animated);
	}

}
