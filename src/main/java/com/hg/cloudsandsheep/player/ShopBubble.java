/*
 * A speech bubble sprite that grows in showing one of two randomly picked labels, then shrinks
 * away after a delay. The constructor builds the labels and the in, out and bounce sequences once.
 * show picks a label, resets the timer and runs the in or bounce sequence. update runs the out
 * sequence once the bubble has been visible and idle longer than SHOP_BUBBLE_DELAY, and because
 * that sequence ends in a hide, show can act again afterwards.
 */
package com.hg.cloudsandsheep.player;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class ShopBubble extends CCSprite implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	// list of available texts
	protected static final int SHOP_BUBBLE_TEXT_COUNT = 2;
	protected static final float SHOP_BUBBLE_TEXT_WIDTH = 105.0f;
	protected static final float SHOP_BUBBLE_TEXT_HEIGHT = 35.0f;

	protected CCSprite[] mShopBubbleLabels;
	protected float mShopBubbleTime = 0.0f;
	/**
	 * Seconds since the last show. This field is private, so a subclass field with the same name
	 * does not change it.
	 */
	private float SHOP_BUBBLE_DELAY = 3f;
	
	protected CCActionInterval.CCSequence mShopBubbleIn;
	protected CCActionInterval.CCSequence mShopBubbleOut;
	protected CCActionInterval.CCSequence mShopBubbleBounce;
	
	protected PastureScene mScene;

	public ShopBubble(PastureScene scene) {
		super();
		mScene = scene;
		
		initWithSpriteFrameName("speech.png");
		// Scaling happens around the top-right anchor. The bubble starts at scale 0 and hidden
		// until show runs.
		setAnchorPoint(1.0f, 1.0f);
		setScale(0.0f);
		setVisible(false);
		
		mShopBubbleLabels = new LabelTTF[SHOP_BUBBLE_TEXT_COUNT];
		for (int i = 0; i < SHOP_BUBBLE_TEXT_COUNT; i++) {
			// Label i takes the string resource whose id is the base value plus i, so the texts
			// come from consecutive ids.
			mShopBubbleLabels[i] = LabelTTF.labelRect(
					ResHandler.getString(2131165667 + i),
					SHOP_BUBBLE_TEXT_WIDTH,
					SHOP_BUBBLE_TEXT_HEIGHT,
					Paint.Align.LEFT,
					Typeface.DEFAULT_BOLD,
					16
			);
			mShopBubbleLabels[i].setAnchorPoint(0.0f, 0.0f);
			// Centres the label vertically in its 35-point box, above a 9-point margin; a label 19
			// points high sits at y = 9 + 8 = 17.
			mShopBubbleLabels[i].setPosition(47.0f, 9.0f + (SHOP_BUBBLE_TEXT_HEIGHT - mShopBubbleLabels[i].contentSize().height) / 2.0f);
			mShopBubbleLabels[i].setColor(90, 60, 0);
			mShopBubbleLabels[i].setVisible(false);
			addChild(mShopBubbleLabels[i]);
		}
		
		// prepare sequence for bubble
		CCActionInterval.CCScaleTo scaleIn = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1.1f);
		CCActionInterval.CCScaleTo scaleFull = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.0f);
		CCActionInterval.CCScaleTo scaleOut = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.4f, 0.0f);
		CCActionInterval.CCScaleTo bounceUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.1f);
		CCActionInterval.CCScaleTo bounceDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.0f);
		CCActionInstant.CCHide hide = CCActionInstant.CCHide.action(CCActionInstant.CCHide.class);
		CCActionInstant.CCShow show = CCActionInstant.CCShow.action(CCActionInstant.CCShow.class);
		// The grow-in overshoots to 1.1 in 0.3 s and settles to 1.0 in 0.1 s. The out sequence
		// shrinks to 0 in 0.4 s, then hides. Bounce is a 0.2 s pulse. The same sequence objects
		// are reused on every run.
		mShopBubbleIn = CCActionInterval.CCSequence.actions(show, scaleIn, scaleFull);
		mShopBubbleOut = CCActionInterval.CCSequence.actions(scaleOut, hide);
		mShopBubbleBounce = CCActionInterval.CCSequence.actions(bounceUp, bounceDown);
	}
	
	protected void hide() {
		runAction(mShopBubbleOut);
	}
	
	public void show() {
		// only show if not already visible and shop is supported
		if (!visible() && mScene.getMain().iapHelper.isBillingSupported() && mScene.flockPermissions.getPermissionShopIcon()) {
			// hide all labels
			for (int i = 0; i < SHOP_BUBBLE_TEXT_COUNT; i++) {
				mShopBubbleLabels[i].setVisible(false);
			}
			// show randomly chosen label
			mShopBubbleLabels[mScene.random.nextInt(SHOP_BUBBLE_TEXT_COUNT)].setVisible(true);
			
			// reset delay timer
			mShopBubbleTime = 0.0f;
			
			// prepare show or rebound animation
			if (numberOfRunningActions() == 0) {
				if (scale() == 1.0f) {
					runAction(mShopBubbleBounce);
				} else {
					runAction(mShopBubbleIn);
				}
			}
		}
	}

	@Override
	public void update(float dt) {
		mShopBubbleTime += dt;
		// Waiting until no actions are running keeps the out sequence from starting in the middle
		// of a grow-in or bounce.
		if (visible() && (numberOfRunningActions() == 0) && (mShopBubbleTime > SHOP_BUBBLE_DELAY)) {
			hide();
		}
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Never claims a touch, so touches pass on to other delegates.
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Registered only while the bubble is in the running node tree; onExit removes the
		// registration.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -5, true);
	}
	
	@Override
	public void onExit() {
		super.onExit();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
}
