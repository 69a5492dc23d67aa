/*
 * Shows a quit confirmation popup with an angry sheep drawn on the popup background. A touch
 * release on button 0 returns to the previous scene, and a release on button 1 closes the hosting
 * Android activity. The sheep is assembled in initSheep from sprites whose body, head and tail
 * form a small node tree, and its head runs a looping nostril animation that is cached by name for
 * later popups.
 */
package com.hg.cloudsandsheep.menu;

import android.app.Activity;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.support.GLRenderer;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;

import java.util.ArrayList;

public class QuitGameScreen extends MenuPopup implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	public QuitGameScreen(MainGroup main, CCScene oldScene,
			MenuGraphics menuSupplier, Constants constants, String HELP_TITLE_RES_KEY) {
		super(main, oldScene, menuSupplier, constants, HELP_TITLE_RES_KEY);

		// Stores the graphics supplier and the scene underneath in fields that the popup code also
		// uses.
		mFrameSupply = menuSupplier;
		mParentScene = oldScene;
	}

	@Override
	public void init()
	{
		super.init();
	}	

	@Override
	public void ccTouchEnded(UITouch touch) {


		// A touch state of 0 means no button press is being tracked, so such releases are ignored.
		if (mTouchState != 0)
		{			
			HapticLayer.getInstance().playDefaultButton();

			// Ends the press scaling on the buttons before acting on the choice.
			endScaleOnButtons();

			switch (mTouchedButton)
			{
			case 0:
				// Button 0 pops this popup and returns to the scene underneath.
				CCDirector.sharedDirector().popScene();
				break;
			case 1:
				// Button 1 reaches the Android activity through the GL view and finishes it; with
				// no view, nothing is closed.
				GLRenderer view = CCDirector.sharedDirector().openGLView();
				if(view != null)
				{
					((Activity) view.app).finish();
				}
				break;
			}
			// Resets the touch state so the same release is not handled twice.
			mTouchState = 0;
		}				
	}

	@Override
	protected void initSheep() 
	{
		// A faint, three-quarter-size shadow at opacity 50 of 255 sits under the sheep.
		CCSprite sheepShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepShadow());
		sheepShadow.setAnchorPoint(0.5f, 0.5f);
		sheepShadow.setPosition(149.5f, 61.f);
		sheepShadow.setOpacity(50);
		sheepShadow.setScale(.75f);
		mBackgroundSprite.addChild(sheepShadow, 4);
		
		
		mSheepBody = CCSprite.spriteWithSpriteFrameName("pause_standing01.png");
		
		
		// Anchored at bottom-centre so the sheep stands on its position.
		mSheepBody.setAnchorPoint(.5f, 0);
		mSheepBody.setPosition(144.5f, 56.f);
		mBackgroundSprite.addChild(mSheepBody, 5);
				
		mSheepHead = CCSprite.spriteWithSpriteFrameName("pause_angrycamera_fx00.png");						
		mSheepHead.setAnchorPoint(0.5f, .5f);
		mSheepHead.setPosition(36.5f, 30.f);
		// The head and tail are children of the body, so their positions are relative to the body.
		mSheepBody.addChild(mSheepHead, 5);
		
		startNostrilFxAnim();
		
		
		mSheepTail = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepTail());						
		
		mSheepTail.setAnchorPoint(.5f, .5f);
		mSheepTail.setPosition(79.f, 23.f);
		// A negative z-order draws the tail behind the body.
		mSheepBody.addChild(mSheepTail, -(5));
	}
	
	private void startNostrilFxAnim()
	{
		// Builds the animation on first use only and then reuses the cached copy for later popups.
		CCAnimation anim = CCAnimationCache.sharedAnimationCache().animationByName("quit_game_angry");
		if (anim == null)
		{
			String[] FRM_NAMES = {"pause_angrycamera_fx07.png", "pause_angrycamera_fx00.png", "pause_angrycamera_fx01.png", "pause_angrycamera_fx02.png", "pause_angrycamera_fx03.png", "pause_angrycamera_fx04.png", "pause_angrycamera_fx05.png", 
					"pause_angrycamera_fx06.png", "pause_angrycamera_fx07.png", "pause_angrycamera_fx08.png"};
			ArrayList<CCSpriteFrame> frmList = new ArrayList<CCSpriteFrame>(FRM_NAMES.length);
			for (String name : FRM_NAMES)
			{
				frmList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
			}
			
			// Ten frames at 0.12 s each give a 1.2 s animation.
			anim = CCAnimation.animationWithFrames(CCAnimation.class, frmList, .12f);
			CCAnimationCache.sharedAnimationCache().addAnimation(anim, "quit_game_angry");
		}
		
		Class<CCAction.CCRepeatForever> repeatForeverClass = CCAction.CCRepeatForever.class;
		
		// With false the last frame is not restored, so the head holds it through the pause.
		CCActionInterval.CCAnimate nostrilAnim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, anim, false);
		
		CCActionInterval.CCDelayTime pause = CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(nostrilAnim, pause);
		
		// Each loop lasts 1.2 s of animation plus 2.5 s of stillness, 3.7 s in total.
		CCAction.CCRepeatForever rep = CCAction.CCRepeatForever.actionWithAction(repeatForeverClass, seq);
		mSheepHead.runAction(rep);
				
	}

}
