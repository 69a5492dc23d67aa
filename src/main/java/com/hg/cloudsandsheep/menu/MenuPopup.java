/*
 * Shows a modal two-button popup on top of another scene and turns taps on its buttons into scene
 * changes. init builds the node tree: a translucent full-screen layer, a centred background
 * sprite, back and OK buttons, a sheep figure with a pulsing head effect and an optional question
 * label. Touches follow a small state machine in mTouchState: ccTouchBegan hit-tests the buttons
 * and claims the touch, ccTouchMoved cancels it after too long a drag, and ccTouchEnded or
 * ccTouchCancelled runs the action. visit draws the parent scene first so it stays visible behind
 * the popup. init must run before the scene receives touches, because the touch code reads
 * mButtonList and mBackgroundSprite.
 */
package com.hg.cloudsandsheep.menu;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.menu.MenuTransitions.TransitionPastureToMain;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class MenuPopup extends CCScene implements CCTargetedTouchDelegate {

	protected Constants mConstants;
	protected MenuGraphics mFrameSupply;
	protected MainGroup mMain;
	protected CCScene mParentScene;
	
	protected String mQuestionText;
	
	public static final int OPACITY_BACKGROUND		= 124;
	
	protected static final int TAG_ANIM_HEAD_FX		= 100;
	protected static final int TAG_BUTTON_ANIM		= 42;
	protected static final int OPACITY_SHADOW		= 50;
	
	private static final float BACKGROUND_WIDTH		= 303;

	protected static final float BUTTON_WIDTH		= 43;
	protected static final float BUTTON_HEIGHT		= 45;
	protected static final float BUTTON_PADDING_Y	= 3;
	protected static final float BUTTON_PADDING_X	= 4;

	private static final float TEXTFIELD_PADDING_X	= 151;
	private static final float TEXTFIELD_PADDING_Y	= 8;
	private static final float TEXTFIELD_WIDTH		= 209;
	private static final float TEXTFIELD_HEIGHT		= 50;
	

	protected static final float SHADOW_PADDING_X	= 144.5f;
	protected static final float SHADOW_PADDING_Y	= 63;
	
	protected static final float SHEEP_TAIL_PADDING_X	= BUTTON_WIDTH + 9;
	protected static final float SHEEP_TAIL_PADDING_Y	= -8;
	protected static final float SHEEP_HEAD_PADDING_X	= 0;
	protected static final float SHEEP_HEAD_PADDING_Y	= -20;
	protected static final float SHEEP_BODY_PADDING_X	= -14;
	protected static final float SHEEP_BODY_PADDING_Y	= 1;

	protected static final float SHEEP_HEAD_FX_PADDING_X= 13.5f;
	protected static final float SHEEP_HEAD_FX_PADDING_Y= 45.5f;
	
	/**
	 * Squared distance of 30 units, compared with dx*dx + dy*dy so no square root is needed; a
	 * drag of (20, 25) gives 400 + 625 = 1025, which exceeds 900 and cancels the press.
	 */
	public static final float TOUCH_TAP_LIMIT		= 30 * 30;
	
	protected static final int TOUCH_UNDEFINED		= 0;
	protected static final int TOUCH_BUTTON			= 1;
	/**
	 * These values double as indices into mButtonList, which holds only while init adds the back
	 * button first and the OK button second.
	 */
	protected static final int BUTTON_BACK			= 0;
	protected static final int BUTTON_OK			= 1;
	
	protected CCSprite mBackgroundSprite;
	protected CCSprite mSheepTail;
	protected CCSprite mSheepBody;
	protected CCSprite mSheepHead;
	protected CCSprite mSheepHeadFx;
	protected CCSprite mSheepShadow;
	protected CCSprite mButtonBack;
	protected CCSprite mButtonOk;
	protected LabelTTF mTextfield;
	protected ArrayList<CCSprite> mButtonList;

	protected int mTouchState;
	
	protected CGPoint mTouchStart = new CGPoint();
	
	/**
	 * Index into mButtonList of the pressed button, or -1 when none was hit; only meaningful while
	 * mTouchState is TOUCH_BUTTON.
	 */
	protected int mTouchedButton;

	
	/**
	 * Leaves mConstants and mQuestionText null, so initText adds no label for popups built this
	 * way.
	 */
	public MenuPopup(MainGroup main, CCScene oldScene,
			MenuGraphics frameSupply) {
		mMain = main;
		mFrameSupply = frameSupply;
		mParentScene = oldScene;
		
		mTouchState = TOUCH_UNDEFINED;
		
		mQuestionText = null;
		mConstants = null;
	}
	
	public MenuPopup(MainGroup main, CCScene oldScene,
			MenuGraphics frameSupply, Constants constants, String text) {
		mMain = main;
		mFrameSupply = frameSupply;
		mParentScene = oldScene;
		
		mTouchState = TOUCH_UNDEFINED;
		
		mQuestionText = text;
		mConstants = constants;
	}
	
	public void sceneInit() {
		// initializes only the base scene, without the popup contents
		super.init();
	}
	
	public void init() {
		super.init();

		// The list must exist before the buttons are added and is what the hit test walks.
		mButtonList = new ArrayList<CCSprite>();
		
		// grey background layer
		CCLayerColor greyLayer = CCLayerColor.layerWithColor(CCLayerColor.class, 
				new ccColor4B(0, 0, 0, OPACITY_BACKGROUND), CCDirector.sharedDirector().winSize().width, 
				CCDirector.sharedDirector().winSize().height);
		greyLayer.setAnchorPoint(0, 0);
		// z -100 keeps the dimming layer under the background sprite at z 100.
		addChild(greyLayer, -100);

		// popup background sprite
		mBackgroundSprite = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuPopupBackground());
		mBackgroundSprite.setAnchorPoint(0.5f, 0.5f);
		mBackgroundSprite.setPosition(CCDirector.sharedDirector().winSize().width * 0.5f, 
				CCDirector.sharedDirector().winSize().height * 0.5f);
		addChild(mBackgroundSprite, 100);
	
		// cancel button
		mButtonBack = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonCancel());
		mButtonBack.setAnchorPoint(0.5f, 0.5f);
		// Coordinates are local to the background sprite: 303 - 21.5 - 4 = 277.5 and 22.5 + 3 =
		// 25.5 put the back button in the bottom-right corner, while OK lands at 21.5 + 4 = 25.5
		// in the bottom-left.
		mButtonBack.setPosition(BACKGROUND_WIDTH - BUTTON_WIDTH * 0.5f - BUTTON_PADDING_X, 
				BUTTON_HEIGHT * 0.5f + BUTTON_PADDING_Y);
		mBackgroundSprite.addChild(mButtonBack, 10);
		mButtonList.add(mButtonBack);
		
		mButtonOk = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonOk());
		mButtonOk.setAnchorPoint(0.5f, 0.5f);
		mButtonOk.setPosition(BUTTON_WIDTH*0.5f + BUTTON_PADDING_X, 
				BUTTON_HEIGHT * 0.5f + BUTTON_PADDING_Y);
		mBackgroundSprite.addChild(mButtonOk, 10);
		mButtonList.add(mButtonOk);
		
		initTopObject();
		initText();
	}
	
	/**
	 * Shadow must come first, since initSheep attaches the body to mSheepShadow.
	 */
	protected void initTopObject() {

		initSheepShadow();
		initSheep();
		
    }

	/**
	 * The shadow is the root of the sheep figure: body, head, head effect and tail all hang
	 * beneath it and move with it.
	 */
	protected void initSheepShadow() {
		mSheepShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepShadow());
		mSheepShadow.setAnchorPoint(0.5f, 0.5f);
		mSheepShadow.setPosition(SHADOW_PADDING_X, SHADOW_PADDING_Y);
		mSheepShadow.setOpacity(OPACITY_SHADOW );
		mBackgroundSprite.addChild(mSheepShadow, 5);
	}

	protected void initSheep() {
		mSheepBody = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepBody());
		mSheepBody.setAnchorPoint(0, 0);
		mSheepBody.setPosition(SHEEP_BODY_PADDING_X, SHEEP_BODY_PADDING_Y);
		mSheepShadow.addChild(mSheepBody, 5);
		
		mSheepHead = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepHead());
		mSheepHead.setAnchorPoint(0, 0);
		mSheepHead.setPosition(SHEEP_HEAD_PADDING_X, SHEEP_HEAD_PADDING_Y);
		mSheepBody.addChild(mSheepHead, 5);
		
		mSheepHeadFx = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepHeadFx());
		mSheepHeadFx.setAnchorPoint(0, 0);
		mSheepHeadFx.setPosition(SHEEP_HEAD_FX_PADDING_X, SHEEP_HEAD_FX_PADDING_Y);
		mSheepHead.addChild(mSheepHeadFx, 5);
		
		startHeadFxAnim();
		
		mSheepTail = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepTail());
		mSheepTail.setAnchorPoint(0, 0);
		mSheepTail.setPosition(SHEEP_TAIL_PADDING_X, SHEEP_TAIL_PADDING_Y);
		// Negative z draws the tail behind the body it is attached to.
		mSheepBody.addChild(mSheepTail, -5);
	}

	/**
	 * Stops any running actions first so repeated calls do not stack animations; one cycle
	 * stretches to 1.1 wide and 0.9 tall over 0.5 s and then reverses, repeating endlessly.
	 */
	protected void startHeadFxAnim() {
		mSheepHeadFx.stopAllActions();
		
		CCScaleBy headFxAnimUp = CCScaleBy.actionWithDuration(CCScaleBy.class, 0.5f, 1.1f, 0.9f);
		CCScaleBy headFxAnimDown = headFxAnimUp.reverse();
		CCSequence headFxAnimSeq = CCSequence.actions(headFxAnimUp, headFxAnimDown);
		CCRepeatForever headFxAnim = CCRepeatForever.actionWithAction(CCRepeatForever.class, headFxAnimSeq);
		headFxAnimSeq.setTag(TAG_ANIM_HEAD_FX);
		mSheepHeadFx.runAction(headFxAnim);
	}

	/**
	 * Needs both the font source and the text; either one being null leaves the popup without a
	 * label.
	 */
	protected void initText() {
		if (mConstants == null || mQuestionText == null)
			return;

		// question text
		Typeface tfQuestion = mConstants.fontBold;
		mTextfield = LabelTTF.labelRect(mQuestionText, 
				TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT, 
				Paint.Align.CENTER, tfQuestion, 16, new ccColor3B(0, 0, 0));
		mTextfield.setAnchorPoint(0.5f, 0.0f);
		mTextfield.setPosition(TEXTFIELD_PADDING_X, TEXTFIELD_PADDING_Y);
		mTextfield.setColor(255, 244, 100);
		
		// text shadow
		LabelTTF textShadow = LabelTTF.labelRect(mQuestionText, 
				TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT, 
				Paint.Align.CENTER, tfQuestion, 16);
		textShadow.setAnchorPoint(0.5f, 0.0f);
		// The shadow copy is offset by (+1, -2), drawn at half opacity (128 of 255) and placed one
		// z-level below the main label.
		textShadow.setPosition(TEXTFIELD_PADDING_X + 1, TEXTFIELD_PADDING_Y - 2);
		textShadow.setColor(0, 0, 0);
		textShadow.setOpacity(128);
		
		mBackgroundSprite.addChild(textShadow, 4);
		mBackgroundSprite.addChild(mTextfield, 5);
	}
	
	/**
	 * pos must be in the background sprite's node space, since the buttons are its children;
	 * returns the first match.
	 */
	protected int getTouchedButton(CGPoint pos) {
		
		for (CCSprite button : mButtonList) {
			if (onPress(button, pos)) {
				return mButtonList.indexOf(button);
			}
		}
		
		return -1;
	}

	/**
	 * Rectangle is built from the fixed 43 x 45 size and the anchor, not from the sprite's actual
	 * scale. For the back button at (277.5, 25.5) with anchor 0.5, hits need 256 < x < 299 and 3 <
	 * y < 48, with the edges themselves excluded.
	 */
	protected boolean onPress(CCSprite button, CGPoint pos) {
		float BUTTON_WIDTH = 43;
		float BUTTON_HEIGHT = 45;
		
		boolean touchedBtn = 
				pos.x > button.position.x - button.anchorPoint().x * BUTTON_WIDTH &&
				pos.x < button.position.x + (1 - button.anchorPoint().x) * BUTTON_WIDTH &&
				pos.y > button.position.y - button.anchorPoint().y * BUTTON_HEIGHT &&
				pos.y < button.position.y + (1 - button.anchorPoint().y) * BUTTON_HEIGHT;
		
		return touchedBtn;
	}

	public void onEnter() {
		super.onEnter();
		
		// Priority 0, and the true flag tells the dispatcher to swallow touches this delegate
		// claims so scenes underneath do not get them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void onExit() {
		super.onExit();
		
		// Unregistering here stops a popped popup from still reacting to touches.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	/**
	 * Claims a touch only when idle and a button is hit; returning false on a miss lets the
	 * dispatcher skip this delegate for the rest of that touch.
	 */
	public boolean ccTouchBegan(UITouch touch) {
		boolean consumed;
		
		if (mTouchState == TOUCH_UNDEFINED) {
			CGPoint viewLoc = touch.locationInView();
			CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);
			CGPoint nodeRelatedPos = mBackgroundSprite.convertToNodeSpace(glPos);
			// Start point is kept in GL coordinates, the same space ccTouchMoved measures the drag
			// in.
			mTouchStart.set(glPos);
			
			mTouchedButton = getTouchedButton(nodeRelatedPos);
			if (mTouchedButton != -1) {
				mTouchState = TOUCH_BUTTON;
				consumed = true;

				// start button animation
				scaleButtonUp(mButtonList.get(mTouchedButton));
				
				HapticLayer.getInstance().playDefaultButton();
			} else {
				mTouchState = TOUCH_UNDEFINED;

				consumed = false;
			}
		} else {
			consumed = false;
		}
		
		return consumed;
	}
	
	/**
	 * Once the drag passes the tap limit the press is abandoned: buttons shrink back and the reset
	 * state makes ccTouchEnded do nothing.
	 */
	public void ccTouchMoved(UITouch touch) {

		if (mTouchState == TOUCH_UNDEFINED) {
			return;
		}
		
		// check distance to start point
		CGPoint viewLoc = touch.locationInView();
		CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);
		float dx = glPos.x - mTouchStart.x;
		float dy = glPos.y - mTouchStart.y;
		
		if (dx * dx + dy * dy > MenuPopup.TOUCH_TAP_LIMIT) {
			endScaleOnButtons();
			mTouchState = TOUCH_UNDEFINED;
		}
	}
	
	/**
	 * The action depends only on which button began the touch; a finger that drifts off the button
	 * but stays within 30 units still triggers it.
	 */
	public void ccTouchEnded(UITouch touch) {
		
		if (mTouchState == TOUCH_UNDEFINED) 
			return;

		endScaleOnButtons();
		
		HapticLayer.getInstance().playDefaultButton();

		switch(mTouchedButton) {
		case BUTTON_BACK: {
			CCDirector.sharedDirector().popScene();
			break;
		}
		case BUTTON_OK: {
			// OK pops this popup; a pasture parent is then replaced by a 0.5 s transition to the
			// main menu, while any other parent is popped as well.
			CCDirector.sharedDirector().popScene();
			CCDirector.sharedDirector().setNextScene();
			
			if (mParentScene instanceof PastureScene) {
				MainGroup main = ((PastureScene)mParentScene).getMain();
				MainMenuScene nextScene = main.getMenuScene();
				CCScene tScene = TransitionPastureToMain.createWithScene(nextScene, 0.5f);
				CCDirector.sharedDirector().replaceScene(tScene);
			}
			else {
				CCDirector.sharedDirector().popScene();
			}
			break;
		}
		}
		
		mTouchState = TOUCH_UNDEFINED;
	}

	/**
	 * A cancelled touch goes through the same path, so it fires the pressed button's action too.
	 */
	public void ccTouchCancelled(UITouch touch) {
		ccTouchEnded(touch);
	}
	
	public MainGroup getMain() {
		return mMain;
	}
	
	/**
	 * The back key dismisses the popup without the OK action; hiding the action bar is posted to
	 * the UI thread because it touches Android views.
	 */
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	mMain.runOnUiThread(new Runnable() {
        		public void run() {
        			MainGroup.getInstance().hideActionBar();
        		}
        	});
			CCDirector.sharedDirector().popScene();
		}
	}
	
	/**
	 * Drawing the parent first keeps it visible through the grey layer, whose alpha is 124 of 255.
	 */
	public void visit() {
		// we also need to update our parent scene
		mParentScene.visit();
		
		// update all children
		super.visit();
	}
	
	public void scaleButtonUp(CCSprite button) {
		// The tag check keeps a repeated press from restarting a grow that is already running; the
		// button reaches 1.1 scale in 0.1 s.
		if (button.getActionByTag(TAG_BUTTON_ANIM) == null) {
			CCScaleTo buttonScale = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.1f);
			buttonScale.setTag(TAG_BUTTON_ANIM);
			button.runAction(buttonScale);
		}
	}
	
	public void scaleButtonDown(CCSprite button) {
		// This action carries no tag, so endScaleOnButtons cannot stop it.
		CCScaleTo buttonScale = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.0f);
		button.runAction(buttonScale);
	}
	
	/**
	 * Resets every button, not only the pressed one, stopping the tagged grow before shrinking
	 * back to 1.0.
	 */
	public void endScaleOnButtons() {
		for (CCSprite button : mButtonList) {
			button.stopActionByTag(TAG_BUTTON_ANIM);
			scaleButtonDown(button);
		}
	}
}
