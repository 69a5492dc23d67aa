/*
 * Shows a sign popup that rises from below the view while growing, then hands control to a pushed
 * PopupScene until a tap or the back key dismisses it. init builds the background and starts the
 * appear phase, and update eases position and scale from mTimer as the state moves from appear to
 * visible to disappear. beginVisible pushes the PopupScene, which forwards its updates and touches
 * back here, and endVisible pops it again. The touch handlers tell taps apart from drags and route
 * taps to onTap, and removePopup detaches the node from the pasture scene.
 */
package com.hg.cloudsandsheep.player;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class Popup extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	protected static final int		STATE_NONE			= 0;
	protected static final int		STATE_APPEAR		= 1;
	protected static final int		STATE_VISIBLE		= 2;
	protected static final int		STATE_DISAPPEAR		= 3;
	protected static final int		STATE_GONE			= 4;
	
	protected static final float	DURATION_FADE_IN	= 0.25f;
	protected static final float	DURATION_FADE_OUT	= 0.30f;
	protected static final float	DURATION_FADE_OUT_WAIT	= DURATION_FADE_OUT + 0.20f;
	
	/**
	 * Squared so the tap test can compare dx*dx + dy*dy without a square root.
	 */
	protected static final float	TOUCH_TAP_SQ_LIMIT	= 50.0f * 50.0f;
	
	protected int mState = STATE_NONE;
	
	protected PastureScene	mScene;
	protected PopupScene	mPopupScene;
	
	protected float mTimer = 0.0f;
	
	protected CCSprite mSpriteBack;
	/**
	 * Sign height in points. With the bottom anchor, the starting y of -mHeight puts the whole
	 * sign below the view.
	 */
	protected int mHeight = 278;
	
	protected CGGeometry.CGPoint	mTouchStart;
	protected boolean	mTouchTap = false;

	public Popup(PastureScene scene) {
		super();
		
		mScene = scene;
		
	}
	
	@Override
	public void init() {
		super.init();
		
		// schedule update for the state transitions
		scheduleUpdate();
		
		// create background sprite
		mSpriteBack = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_big.png")
		);
		mSpriteBack.setAnchorPoint(0.5f, 0.0f);
		mSpriteBack.setPosition(
				mScene.getViewPortSize().width * 0.5f,
				-mHeight
		);
		addChild(mSpriteBack);
		
		// set animation phase
		mState = STATE_APPEAR;
		mTimer = 0.0f;
		
		// register for touch events
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE, true);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		unscheduleUpdate();
		
		// unregister touch events
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	protected LabelTTF createText(String text, CCNode parent, float anchorY) {
		// The defaults give 12 pt text in a 194 x 128 box, centred at x = 52 + 97 = 149.
		return createText(text, parent, 12, 194.0f, 128.0f, anchorY);
	}
	
	protected LabelTTF createText(String text, CCNode parent, int fontSize, float textWidth, float textHeight, float anchorY) {
		// create label
		LabelTTF result = LabelTTF.labelRect(
				text,
				textWidth, textHeight,
				Paint.Align.CENTER,
				mScene.constants.fontRegular,
				fontSize
		);
		result.setAnchorPoint(0.5f, anchorY);
		result.setPosition(
				52.0f + 0.5f * textWidth,
				75.0f
		);
		result.setColor(105, 89, 13);
		// create shadow
		LabelTTF titleShadow = LabelTTF.labelRect(
				text,
				textWidth, textHeight,
				Paint.Align.CENTER,
				mScene.constants.fontRegular,
				fontSize
		);
		// The shadow is a child of the label, so anchoring it at its corner with a half-point
		// offset puts the same text just right of and below the label, and z -1 draws it behind.
		titleShadow.setAnchorPoint(0.0f, 0.0f);
		titleShadow.setPosition(0.5f, -0.5f);
		titleShadow.setColor(0, 0, 0);
		titleShadow.setOpacity(64);
		
		// add nodes
		parent.addChild(result);
		result.addChild(titleShadow, -1);
		
		return result;
	}
	
	protected CCSprite createSprite(CCSpriteFrame spriteFrame, float positionX, float positionY, float anchorX, float anchorY, CCNode parent) {
		CCSprite result = CCSprite.spriteWithSpriteFrame(spriteFrame);
		result.setAnchorPoint(anchorX, anchorY);
		result.setPosition(positionX, positionY);
		
		parent.addChild(result);
		
		return result;
	}

	@Override
	public void update(float dt) {
		
		switch (mState) {
		case STATE_APPEAR:
			mTimer += dt;
			// Clamping keeps the curve below from passing 1 on the frame that ends the phase.
			if (mTimer > DURATION_FADE_IN) {
				mTimer = DURATION_FADE_IN;
				beginVisible();
			}
			
			// Quadratic ease-out on t = mTimer / DURATION_FADE_IN. For example, t = 0.5 gives
			// change = 1.5 * 0.5 = 0.75, so the sign sits at y = -0.25 * 278 = -69.5 with scale
			// 0.75.
			float change = (2.0f - mTimer / DURATION_FADE_IN) * mTimer / DURATION_FADE_IN;
			mSpriteBack.setPosition(
					mSpriteBack.position.x,
					((change - 1.0f) * mHeight)
			);
			mSpriteBack.setScale(change);
			
			break;

		case STATE_DISAPPEAR:
			// mTimer counts down from DURATION_FADE_OUT, so the same curve runs from 1 back to 0,
			// sliding the sign down while it shrinks.
			mTimer -= dt;
			if (mTimer <= DURATION_FADE_OUT) {
				
				change = (2.0f - mTimer / DURATION_FADE_OUT) * mTimer / DURATION_FADE_OUT;
				mSpriteBack.setPosition(
						mSpriteBack.position.x, 
						((change - 1.0f) * mHeight)
				);
				mSpriteBack.setScale(change);
				
				if (mTimer <= 0.0f) {
					removePopup();
					mState = STATE_GONE;
				}
			}
			break;

		case STATE_GONE:
			removePopup();
			break;
		}
		
	}
	
	/**
	 * The new scene is given this popup and the quick bar as update nodes and this popup as touch
	 * receiver, so they keep animating and taps still reach onTap after the push.
	 */
	private void beginVisible() {
		// switch to popup scene
		mState = STATE_VISIBLE;
		
		mPopupScene = new PopupScene(mScene);
		mPopupScene.init();
		mPopupScene.attachUpdateNode(this);
		mPopupScene.attachUpdateNode(mScene.qBar);
		mPopupScene.setTouchReceiver(this);
		CCDirector.sharedDirector().pushScene(mPopupScene);
	}	
	
	protected void endVisible() {
		// Popping only when a PopupScene is on top keeps a repeated call from popping some other
		// scene.
		if (CCDirector.sharedDirector().runningScene() instanceof PopupScene) {
			CCDirector.sharedDirector().popScene();
		}
	}
	
	/**
	 * glPos isn't read here, which lets PopupScene pass null for the back key.
	 */
	public void onTap(CGGeometry.CGPoint glPos) {
		switch (mState) {
		case STATE_APPEAR:
			// Any value above DURATION_FADE_IN works, because the next update clamps it and calls
			// beginVisible.
			mTimer = DURATION_FADE_OUT_WAIT + 0.25f + 0.5f; // finish fade in immediately
			break;
		case STATE_VISIBLE:
			// Starting at the full fade-out time makes the disappear curve begin at change = 1,
			// matching the visible pose.
			mTimer = DURATION_FADE_OUT;
			mState = STATE_DISAPPEAR;
			endVisible();
			HapticLayer.getInstance().playDefaultButton();
			break;
			
		case STATE_DISAPPEAR:
			// A second tap during the slide-out removes the popup at once.
			removePopup();
			break;
		}
	}
	
	protected void removePopup() {
		// unregister from update cycle
		unscheduleUpdate();
		
		mScene.signManager.removePopup();
		mScene.removeChild(this, true);
	}

	/**
	 * This delegate is registered in init with priority Integer.MIN_VALUE and swallowing, so it is
	 * asked first. Returning true claims the touch, except while the popup is disappearing.
	 */
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		mTouchStart = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		mTouchTap = true;
		HapticLayer.getInstance().playDefaultButton();
		
		return mState != STATE_DISAPPEAR;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		if (mTouchTap) {
			CGGeometry.CGPoint point = CCDirector.sharedDirector().convertToGL(touch.locationInView());
			float dx = (point.x - mTouchStart.x);
			float dy = (point.y - mTouchStart.y);
			
			// Once false, the tap flag stays false until the next touch begins. For example, dx =
			// 30 and dy = 40 give 2500, which is not under the limit.
			mTouchTap = (dx * dx + dy * dy) < TOUCH_TAP_SQ_LIMIT;
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		// Re-running the move test also checks the release point, so a swipe with no move events
		// is not taken as a tap.
		ccTouchMoved(touch);
		
		if (mTouchTap) {
			CGGeometry.CGPoint viewLoc = touch.locationInView();
			CGGeometry.CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);
			
			onTap(glPos);
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		// nothing to do
	}

}
