/*
 * Shows a paged help screen whose signs slide horizontally over a shared menu background. The user
 * pages with the arrow buttons, by holding an arrow, or by dragging. init picks a sign table from
 * the publish channel and SIM operator, creates the back button and arrows at scale zero, and
 * places the first sign off-screen. onEnterTransitionDidFinish takes over the background and
 * scales the buttons in. Touch callbacks set mTouchState, update advances it each frame for held
 * arrows and drags, and ccTouchEnded turns it into a page step, a snap or leaving. The current
 * page index lives in the background's mHelpSignIndex, so it outlasts this scene.
 */
package com.hg.cloudsandsheep.menu;

import android.graphics.Paint.Align;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCHide;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.menu.MenuTransitions.TransitionHelpToMain;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.channel.YgIChannelConst;
import com.share.utils.OperatorUtils;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * Registers itself as a swallowing targeted touch delegate while on stage, and runs update every
 * frame to drive hold-to-repeat and dragging.
 */
public class HelpMenuScreen extends CCScene implements CCTargetedTouchDelegate {

	/**
	 * Static and assigned in init: the CMCC table on the "360" channel, else the table of the SIM's
	 * operator (CMCC when it is none of the three).
	 */
	private static int SIGN_LIST[][];
	
	/**
	 * Each row is {text string id, content graphic number}. A number of -1 marks a text-only sign.
	 * Row order is page order, so index 0 is the first page shown.
	 */
	private final int SIGN_LIST_CMCC[][] = {
			{R.string.T_CMCC_ABOUT,					-1},
			{R.string.T_SIGN_01,					1},
			{R.string.T_SIGN_02,					2},
			{R.string.T_SIGN_HELP_03,				3},
			{R.string.T_SIGN_22,					18},
			{R.string.T_SIGN_05,					5},
			{R.string.T_SIGN_07,					7},
			{R.string.T_SIGN_HELP_06,				25},
			{R.string.T_SIGN_10,					10},
			{R.string.T_SIGN_HELP_08,				22},
			{R.string.T_SIGN_11,					11},
			{R.string.T_SIGN_13,					13},
			{R.string.T_SIGN_14,					14},
			{R.string.T_SIGN_15,					15},
			{R.string.T_SIGN_16,					16},
			{R.string.T_SIGN_20,					19},
			{R.string.T_SIGN_21,					20},
	};
	
	private final int SIGN_LIST_UNICOM[][] = {
			{R.string.T_UNICOM_ABOUT,				-1},
			{R.string.T_SIGN_01,					1},
			{R.string.T_SIGN_02,					2},
			{R.string.T_SIGN_HELP_03,				3},
			{R.string.T_SIGN_22,					18},
			{R.string.T_SIGN_05,					5},
			{R.string.T_SIGN_07,					7},
			{R.string.T_SIGN_HELP_06,				25},
			{R.string.T_SIGN_10,					10},
			{R.string.T_SIGN_HELP_08,				22},
			{R.string.T_SIGN_11,					11},
			{R.string.T_SIGN_13,					13},
			{R.string.T_SIGN_14,					14},
			{R.string.T_SIGN_15,					15},
			{R.string.T_SIGN_16,					16},
			{R.string.T_SIGN_20,					19},
			{R.string.T_SIGN_21,					20},
	};
	
	/**
	 * Has one more text-only row than the other tables, so this table has 18 pages against their
	 * 17.
	 */
	private final int SIGN_LIST_TELECOM[][] = {
			{R.string.T_TELECOM_ABOUT1,				-1},
			{R.string.T_TELECOM_ABOUT2,				-1},
			{R.string.T_SIGN_01,					1},
			{R.string.T_SIGN_02,					2},
			{R.string.T_SIGN_HELP_03,				3},
			{R.string.T_SIGN_22,					18},
			{R.string.T_SIGN_05,					5},
			{R.string.T_SIGN_07,					7},
			{R.string.T_SIGN_HELP_06,				25},
			{R.string.T_SIGN_10,					10},
			{R.string.T_SIGN_HELP_08,				22},
			{R.string.T_SIGN_11,					11},
			{R.string.T_SIGN_13,					13},
			{R.string.T_SIGN_14,					14},
			{R.string.T_SIGN_15,					15},
			{R.string.T_SIGN_16,					16},
			{R.string.T_SIGN_20,					19},
			{R.string.T_SIGN_21,					20},
	};
	
	/**
	 * Inclusive range of graphic numbers that signFill maps to a "sign_content_NNN.png" frame.
	 */
	private static final int SIGN_GRAPHIC_0 = 0;
	private static final int SIGN_GRAPHIC_X = 999;
	
	/**
	 * Tag shared by every scale action, so starting a new scale animation replaces a running one.
	 */
	private static final int TAG_SCALE = 42;	
	
	/**
	 * Arrow centres sit 50 units in from the left and right screen edges. Width and height give
	 * the hit box used by onPress, not the sprite's drawn size.
	 */
	private static final float ARROW_PADDING_X = 50;
	private static final float ARROW_WIDTH = 100f;
	private static final float ARROW_HEIGHT = 150f;
	
	/**
	 * Compared against the squared distance dx*dx+dy*dy, so 400 is 20 squared.
	 */
	private static final float TOUCH_TAP_LIMIT = 400; // ~20px radius
	private static final int TOUCH_BUTTON_BACK = 10;
	private static final int TOUCH_BUTTON_NEXT = 20;
	private static final int TOUCH_BUTTON_NEXT_HELD = 21;
	private static final int TOUCH_BUTTON_PREV = 23;
	private static final int TOUCH_BUTTON_PREV_HELD = 24;
	private static final float DRAG_LIMIT_X = 20;
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	/**
	 * Not final because init raises them to 70x60 on the "360" channel. They set both the back
	 * button position and its hit box.
	 */
	private static float BUTTON_WIDTH = 50;
	private static float BUTTON_HEIGHT = 50;
	private static final float DRAG_SLOW_MOVE = 0.5f;
	/**
	 * A held arrow steps once after 0.1 s, then every 0.5 s while it stays held.
	 */
	private static final float BUTTON_HOLD_INITIAL = 0.1f;
	private static final float BUTTON_HOLD_SECOND = 0.5f;
	/**
	 * One of the TOUCH_* values. TOUCH_NONE means no touch is being tracked, and ccTouchBegan
	 * refuses new touches until it returns to that.
	 */
	private int mTouchState = TOUCH_NONE;
	private CGPoint mTouchOrigin = new CGPoint();
	private CCNode mTouchNode = null;
	private float mTouchDragX = 0;
	private float mTouchOldDrag = 0;
	/**
	 * Seconds since the current touch began, or since the last held-arrow step. dragEnd reads it
	 * to tell a quick flick from a slow drag.
	 */
	private float mTouchTimer;
	/**
	 * Background offset at touch start; dragUpdate sets the offset absolutely from this plus the
	 * total drag distance.
	 */
	private float mTouchBackgroundStart = 0;
	
	public HelpMenuScreen() {
		mTouchTimer = 0;
	}

	MainGroup mActivity;

	// game graphic resources
	private MenuBackground mBackground;
	private Constants mConstants;
	private MenuGraphics mFrameSupply;
	private CGSize mScreenSize;

	private CCSprite mArrowLeft;
	private CCSprite mArrowRight;
	private CCSprite mButtonBack;	
	/**
	 * One slot per page of SIGN_LIST, filled lazily by signFill. A slot stays null until that page
	 * or one of its neighbours is first needed.
	 */
	private CCSprite[] mSigns;
	
	/**
	 * Fields must be assigned before init runs, because init reads mActivity, mFrameSupply and
	 * mBackground.
	 */
	public static HelpMenuScreen create(final MainGroup activity, Constants constants, MenuGraphics frameSupply, MenuBackground background) {
		HelpMenuScreen result = new HelpMenuScreen();
		result.mFrameSupply = frameSupply;
		result.mConstants = constants;
		result.mActivity = activity;
		result.mBackground = background;
		result.init();
		return result;
	}
	
	
	
	/**
	 * Must run after mActivity, mFrameSupply and mBackground are set, as create does. The chosen
	 * table also fixes how long mSigns is.
	 */
	public void init() {
		super.init();
		
		// channel specific sign list and larger back button
		if("360".equals(Drateno4GameBasic.getInstance().getPublishChannelName(mActivity))) {
			SIGN_LIST = SIGN_LIST_CMCC;
			BUTTON_WIDTH = 70;
			BUTTON_HEIGHT = 60;
		} else {
			// Any operator id other than the two named constants falls back to the CMCC table.
			int operator = OperatorUtils.getOperatorChannelId(mActivity);
			SIGN_LIST = operator == YgIChannelConst.CHANNEL_ID_unicom ? SIGN_LIST_UNICOM
					: operator == YgIChannelConst.CHANNEL_ID_telecom ? SIGN_LIST_TELECOM : SIGN_LIST_CMCC;
		}
		
		mScreenSize = CCDirector.sharedDirector().winSize();

		mButtonBack = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileButtonBack());
		mButtonBack.setAnchorPoint(0.5f, 0.5f);
		mButtonBack.setPosition(
				BUTTON_WIDTH * 0.5f,
				BUTTON_HEIGHT * 0.5f);
		addChild(mButtonBack, 105);
		// Buttons start invisible at scale 0 and are scaled to 1 once the enter transition
		// finishes.
		mButtonBack.setScale(0);
		
		CCSprite arrow;
		
		mArrowLeft = arrow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getHelpArrowLeft());
		arrow.setPosition(
				ARROW_PADDING_X, 
				mScreenSize.height * 0.5f);
		addChild(arrow, 106);
		arrow.setScale(0);

		mArrowRight = arrow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getHelpArrowRight());
		arrow.setPosition(
				mScreenSize.width - ARROW_PADDING_X, 
				mScreenSize.height * 0.5f);
		addChild(arrow, 107);
		arrow.setScale(0);		
		
		// The current page's sign is created at 1.5 screen widths, one screen to the right of
		// centre, and stays there until a move action such as animSignAppear brings it to the
		// centre.
		mSigns = new CCSprite[SIGN_LIST.length];
		
		// initial sign
		signFill(mBackground.mHelpSignIndex, mScreenSize.width * 1.5f);
		
	}
	


	/**
	 * Priority 0 with swallowing set, so touches this scene claims are not passed to other
	 * delegates.
	 */
	public void onEnter() {
		super.onEnter();
		
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		scheduleUpdate();
	}
	
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		// Resets any scale the enter transition may have left on the scene.
		setScale(1);
		// The background is shared with other menu scenes. It is detached without cleanup so its
		// running actions are kept, then re-added at z -1 behind every sign and button.
		mBackground.removeFromParentAndCleanup(false);
		addChild(mBackground, -1);
		
		// animate scale in
		startScaleNormal(mButtonBack);
		// show arrows
		if(mBackground.mHelpSignIndex > 0) {
			startScaleNormal(mArrowLeft);
		}
		// Arrows are shown only where a neighbouring page exists. For example, on page 0 of 17
		// only the right arrow appears.
		if(mBackground.mHelpSignIndex < SIGN_LIST.length - 1) {
			startScaleNormal(mArrowRight);
		}
	}
	
	/**
	 * Removing the delegate stops touches reaching a scene that is leaving the stage.
	 */
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
		unscheduleUpdate();
	}
	
	

	/**
	 * The checks run in order back, prev, next, so if hit boxes overlap the later match wins. A
	 * touch on no button becomes a drag only while the background is not already moving; otherwise
	 * it is declined.
	 */
	public boolean ccTouchBegan(UITouch e) {
		if(mTouchState != TOUCH_NONE) {
			return false;
		}
		
		CGPoint viewLoc = e.locationInView();
		CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);
		// Restarting the timer here lets update measure hold time and dragEnd measure flick time
		// from this touch.
		mTouchTimer = 0;
		
		mTouchOrigin.set(glPos);
		
		// button "back"
		if(mButtonBack != null && onPress(glPos, mButtonBack, BUTTON_WIDTH, BUTTON_HEIGHT)) {
			mTouchState = TOUCH_BUTTON_BACK;
			mTouchNode = mButtonBack;
		}
		
		// button "prev"
		if(mBackground.mHelpSignIndex > 0 && onPress(glPos, mArrowLeft, ARROW_WIDTH, ARROW_HEIGHT)) {
			// The left arrow counts only when a previous page exists, even if the sprite is still
			// visible while it scales away.
			mTouchState = TOUCH_BUTTON_PREV;
			mTouchNode = mArrowLeft;
		}
		
		// button "next"
		if(mBackground.mHelpSignIndex < SIGN_LIST.length - 1 && onPress(glPos, mArrowRight, ARROW_WIDTH, ARROW_HEIGHT)) {
			mTouchState = TOUCH_BUTTON_NEXT;
			mTouchNode = mArrowRight;
		}
		
		// init drag
		mTouchOldDrag = mTouchDragX = mTouchOrigin.x;
		// Stored even for button presses, because ccTouchMoved may turn the press into a drag
		// later.
		mTouchBackgroundStart = mBackground.getOffsetX();
		
		if(mTouchNode != null) {
			// animate button state on
			startScaleUp(mTouchNode);			
			HapticLayer.getInstance().playDefaultButton();
			return true;
		} else {
			if(!mBackground.isMoving()) {
				mTouchState = TOUCH_DRAG;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Tests pos against a w x h box placed around the node position by its anchor. For example,
	 * the back button at (25,25) with anchor 0.5 and size 50 covers 0..50 on both axes. Hidden
	 * nodes, such as arrows after startScaleAway's CCHide, never match.
	 */
	private boolean onPress(CGPoint pos, CCNode node, float w, float h) {
		if(!node.visible()) {
			return false;
		}

		float x0 = node.position.x - node.anchorPoint().x * w;
		float y0 = node.position.y - node.anchorPoint().y * h;
		if(x0 <= pos.x && pos.x <= x0 + w &&
				y0 <= pos.y && pos.y <= y0 + h) {
			return true;
		}
		return false;
	}

	/**
	 * Only records the latest x for a drag; update does the moving, so movement follows the frame
	 * rate rather than the touch event rate.
	 */
	public void ccTouchMoved(UITouch e) {
		if(mTouchState == TOUCH_NONE) {
			return;
		}
		
		CGPoint viewLoc = e.locationInView();
		CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);

		float dx = glPos.x - mTouchOrigin.x;
		float dy = glPos.y - mTouchOrigin.y;
		
		// A button press that strays more than 20 units from its origin turns into a drag, or is
		// dropped if the background is still moving.
		if(mTouchState == TOUCH_DRAG) {
			mTouchDragX = glPos.x;
		} else if(dx * dx + dy * dy > TOUCH_TAP_LIMIT) {
			// cancel if touch moved too far away
			if(mTouchNode != null) {
				startScaleNormal(mTouchNode);
			}

			if(mBackground.isMoving()) {
				mTouchState = TOUCH_NONE;
			} else {
				mTouchState = TOUCH_DRAG;
			}
			
			mTouchNode = null;
		}
	}
	
	/**
	 * Releasing a plain press steps one page. Held states (the *_HELD values) are not in the
	 * switch, because update already stepped on them.
	 */
	public void ccTouchEnded(UITouch e) {
		if(mTouchState == TOUCH_NONE) {
			return;
		}
		
		boolean playVibra = false;
		
		if(mTouchNode != null) {
			// animate button state off
			startScaleNormal(mTouchNode);
		}
		
		switch (mTouchState) {		
		case TOUCH_BUTTON_BACK:
			playVibra = true;
			leaveScreen();			
			break;
		case TOUCH_BUTTON_NEXT:
			playVibra = true;
			onSignNext();			
			break;
		case TOUCH_BUTTON_PREV:
			playVibra = true;
			onSignPrev();			
			break;
		case TOUCH_DRAG:
			dragEnd();
			break;
		}
		
		if(playVibra) {
			HapticLayer.getInstance().playDefaultButton();
		}
		
		// Reset last so ccTouchBegan accepts the next touch.
		mTouchState = TOUCH_NONE;
		mTouchNode = null;
	}
	
	/**
	 * A cancelled touch is handled like a release, so a cancelled arrow press still steps a page.
	 */
	public void ccTouchCancelled(UITouch e) {
		ccTouchEnded(e);
	}
	
	public void ccKeyUp(KeyEvent e, int keyCode) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			leaveScreen();
		}
	}
	
	/**
	 * Returns when this is not the running scene, such as while a transition is already under way,
	 * so a second back press or tap does not start another transition.
	 */
	private void leaveScreen() {
		CCDirector director = CCDirector.sharedDirector();
		
		if(director.runningScene() != this) {
			return;
		}
		
		// The transition lasts 0.5 s and targets the menu scene that the activity provides.
		TransitionHelpToMain t = TransitionHelpToMain.createWithScenes(this, mActivity.getMenuScene(), 0.5f);
		director.replaceScene(t);
	}
	
	/**
	 * Enlarges to 1.2 over 0.1 s as visual feedback for a pressed button.
	 */
	private void startScaleUp(CCNode sprite) {
		sprite.stopActionByTag(TAG_SCALE);
		CCScaleTo scaleTo = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.2f);
		scaleTo.setTag(TAG_SCALE);
		sprite.runAction(scaleTo);
	}
	
	/**
	 * Also makes the node visible again, undoing the CCHide at the end of startScaleAway.
	 */
	private void startScaleNormal(CCNode sprite) {
		sprite.setVisible(true);
		sprite.stopActionByTag(TAG_SCALE);
		CCScaleTo scaleTo = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.0f);
		scaleTo.setTag(TAG_SCALE);
		sprite.runAction(scaleTo);
	}

	/**
	 * Scales to 0 over 0.3 s and then hides the node, so onPress stops treating it as a button. An
	 * optional delay comes before both steps.
	 */
	private void startScaleAway(CCNode sprite, float delay) {
		sprite.stopActionByTag(TAG_SCALE);
		CCActionInterval scaleTo = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 0);
		CCHide hide = CCHide.action(CCHide.class);
		CCActionInterval seq;
		if(delay > 0) {
			CCDelayTime delayTime = CCDelayTime.actionWithDuration(CCDelayTime.class, delay);
			seq = CCSequence.actions(delayTime, scaleTo, hide);
		} else {
			seq = CCSequence.actions(scaleTo, hide);
		}
		seq.setTag(TAG_SCALE);
		sprite.runAction(seq);
	}
	
	/**
	 * The arrows start 0.1 s after the back button, staggering the exit.
	 */
	public void hideExtraButtons() {
		startScaleAway(mButtonBack, 0);
		startScaleAway(mArrowLeft, 0.1f);
		startScaleAway(mArrowRight, 0.1f);
	}
	
	/**
	 * Does nothing if the page's sign already exists, so a sign that exists keeps its current
	 * position and positionX is ignored.
	 */
	private void signFill(int index, float positionX) {
		
		if(mSigns[index] == null) {	
			
			CCSprite sign = CCSprite.spriteWithSpriteFrameName("sign_big.png");
			sign.setAnchorPoint(0.5f, 0.0f);
			sign.setPosition(positionX, 0);
			addChild(sign, index + 2);
			mSigns[index] = sign;
			
			// Graphic numbers are zero-padded to three digits. For example, 7 gives
			// "sign_content_007.png" and 25 gives "sign_content_025.png".
			String contentName = "";
			int n = SIGN_LIST[index][1];
			if(n >= SIGN_GRAPHIC_0 && n <= SIGN_GRAPHIC_X) {
				n += SIGN_GRAPHIC_0;
				String num = "" + n;
				if(n < 10) {
					num = "00" + num;
				} else if(n < 100) {
					num = "0" + num;
				}
				contentName = "sign_content_" + num + ".png";
			} else if(n != -1) {
				// Numbers outside 0..999 other than -1 leave the sign as a blank board with no
				// content or text.
				return;
			}
			// Signs with a graphic get 12 pt text in a 194x40 box. Text-only signs (-1) get 20 pt
			// text in a 194x120 box, but only on the "360" channel; elsewhere they stay blank.
			if(n >= 0) {
				CCSprite content = CCSprite.spriteWithSpriteFrameName(contentName);
				content.setAnchorPoint(0.0f, 0.0f);
				sign.addChild(content, 2);
				
				createText(ResHandler.getString(SIGN_LIST[index][0]), sign, 12, 194, 40);
			} else if("360".equals(Drateno4GameBasic.getInstance().getPublishChannelName(mActivity))) {
				// text only sign without content graphic
				createText(ResHandler.getString(SIGN_LIST[index][0]), sign, 20, 194, 120);
			}
		}
	}
	
	/**
	 * Draws the text twice. The second copy is a black shadow at 64/255 opacity, added as a child
	 * behind the main label.
	 */
	protected LabelTTF createText(String text, CCNode parent, int fontSize, float textWidth, float textHeight) {
		LabelTTF result = LabelTTF.labelRect(
				text, 
				textWidth,
				textHeight,
				Align.CENTER,
				mConstants.fontRegular, fontSize);
		result.setAnchorPoint(0.5f, 0.0f);
		// The label is anchored at its bottom centre, so x = 52 + half the width puts its left
		// edge 52 units in. With width 194 that gives x = 149, and y is 75 on the parent sign.
		result.setPosition(52 + 0.5f * textWidth, 75);
		result.setColor(105, 89, 13);
		
		LabelTTF titleShadow = LabelTTF.labelRect(
				text, 
				textWidth,
				textHeight,
				Align.CENTER,
				mConstants.fontRegular, fontSize);
		titleShadow.setAnchorPoint(0, 0);
		// Anchored at (0,0) inside the label, so a half-unit offset right and down sits just under
		// the main text.
		titleShadow.setPosition(0.5f, -0.5f);
		titleShadow.setColor(0, 0, 0);
		titleShadow.setOpacity(64);

		parent.addChild(result);
		result.addChild(titleShadow, -1);

		return result;
		
	}
	

	
	/**
	 * Tag for sign slide actions. It is distinct from TAG_SCALE, so slides and button scaling
	 * never cancel each other.
	 */
	private static final int TAG_MOVE = 1;

	
	/**
	 * Sets the sign's y to 0 as well as moving x, and replaces any slide already running on the
	 * same sign.
	 */
	private void startMoveAction(CCSprite movee, float goalX, float duration) {
		movee.stopActionByTag(TAG_MOVE);

		CCMoveTo actMove = CCMoveTo.actionWithDuration(CCMoveTo.class, duration, goalX, 0.0f);
		
		CCEaseSineInOut eased = (CCEaseSineInOut) CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, actMove);
		eased.setTag(TAG_MOVE);
		movee.runAction(eased);
	}	
	
	/**
	 * Increments the page without a range check, so callers must ensure a next page exists;
	 * ccTouchBegan and update only reach here when one does.
	 */
	private void onSignNext() {
		final int oldIndex = mBackground.mHelpSignIndex;
		mBackground.mHelpSignIndex++;
		if(mBackground.mHelpSignIndex >= SIGN_LIST.length - 1) {
			startScaleAway(mArrowRight, 0);
		}
		startScaleNormal(mArrowLeft);

		
		// animate background move
		float duration = 0.5f;
		// The background moves one screen width left in step with the signs.
		mBackground.startMove(duration, -mScreenSize.width);

		// animate sign move
		signFill(mBackground.mHelpSignIndex, mScreenSize.width * 1.5f);
		// The incoming sign moves from 1.5 widths to the centre and the old one moves to -0.5
		// widths. With width 800 these are 1200, 400 and -400.
		startMoveAction(mSigns[mBackground.mHelpSignIndex], 0.5f * mScreenSize.width, duration);
		startMoveAction(mSigns[oldIndex], -0.5f * mScreenSize.width, duration);
	}
	
	
	/**
	 * Mirror of onSignNext: the new sign enters from -0.5 widths on the left and the old one
	 * leaves to 1.5 widths on the right.
	 */
	private void onSignPrev() {	
		final int oldIndex = mBackground.mHelpSignIndex;
		mBackground.mHelpSignIndex--;
		if(mBackground.mHelpSignIndex <= 0) {
			startScaleAway(mArrowLeft, 0);
		}
		startScaleNormal(mArrowRight);
		
		// animate background move
		float duration = 0.5f;
		mBackground.startMove(duration, mScreenSize.width);
		
		// animate sign move
		signFill(mBackground.mHelpSignIndex, -0.5f * mScreenSize.width);
		startMoveAction(mSigns[mBackground.mHelpSignIndex], 0.5f * mScreenSize.width, duration);
		startMoveAction(mSigns[oldIndex], 1.5f * mScreenSize.width, duration);
	}
	

	/**
	 * Both helpers move only the current page's sign, off to the right or back to the centre, over
	 * the given duration.
	 */
	public void animSignDisappear(float duration) {
		startMoveAction(mSigns[mBackground.mHelpSignIndex], 1.5f * mScreenSize.width, duration);
	}
	public void animSignAppear(float duration) {
		startMoveAction(mSigns[mBackground.mHelpSignIndex], 0.5f * mScreenSize.width, duration);
	}
	
	
	/**
	 * Handles hold-to-repeat. Releasing before 0.1 s leaves the step to ccTouchEnded. After that,
	 * each step happens here, at 0.1 s and then every 0.5 s, switching to the *_HELD state so the
	 * release adds no extra step.
	 */
	public void update(float dt) {
		mTouchTimer += dt;
		boolean endTouch = false;
		switch (mTouchState) {
		case TOUCH_BUTTON_NEXT:
			if(mTouchTimer > BUTTON_HOLD_INITIAL) {
				onSignNext();				
				mTouchState = TOUCH_BUTTON_NEXT_HELD;
				mTouchTimer = 0;
				if(mBackground.mHelpSignIndex >= SIGN_LIST.length - 1) {
					endTouch = true;
				}
			}
			break;
		case TOUCH_BUTTON_NEXT_HELD:
			if(mTouchTimer > BUTTON_HOLD_SECOND) {
				onSignNext();				
				mTouchTimer = 0;
				if(mBackground.mHelpSignIndex >= SIGN_LIST.length - 1) {
					endTouch = true;
				}				
			}
			break;
		case TOUCH_BUTTON_PREV:
			if(mTouchTimer > BUTTON_HOLD_INITIAL) {
				onSignPrev();				
				mTouchState = TOUCH_BUTTON_PREV_HELD;
				mTouchTimer = 0;
				if(mBackground.mHelpSignIndex <= 0) {
					endTouch = true;
				}				
			}
			break;
		case TOUCH_BUTTON_PREV_HELD:
			if(mTouchTimer > BUTTON_HOLD_SECOND) {
				onSignPrev();				
				mTouchTimer = 0;
				if(mBackground.mHelpSignIndex <= 0) {
					endTouch = true;
				}				
			}
			break;
		case TOUCH_DRAG:
			dragUpdate(dt);
			break;
		default:
			// ignore
			break;
		}
		
		// On reaching the first or last page the held arrow scales away and tracking stops, so the
		// later release finds TOUCH_NONE and does nothing.
		if(endTouch) {
			if(mTouchNode != null) {
				startScaleAway(mTouchNode, 0);
			}

			mTouchState = TOUCH_NONE;
			mTouchNode = null;
		}
	}
	


	/**
	 * Decides which page the drag settles on, then slides it to the centre and its neighbours to
	 * ±1 width.
	 */
	private void dragEnd() {
		
		int index = mBackground.mHelpSignIndex;
		int indexR = index + 1;
		// -1 marks "no neighbour". For the left side index - 1 already gives -1 on page 0, so no
		// check is needed there.
		if(indexR >= SIGN_LIST.length) {
			indexR = -1;
		}
		int indexL = index - 1;
		
		// A quick drag (at most 0.5 s since the touch began) shorter than half a screen but longer
		// than 20 units counts as a flick to the neighbour in the drag direction. For example, dx
		// = -60 in 0.3 s on width 800 goes to the next page. A slower drag keeps whatever page
		// dragUpdate settled on.
		if(mTouchTimer <= DRAG_SLOW_MOVE) {
				
			float dx = mTouchDragX - mTouchOrigin.x;
	
			// After a flick the page left behind becomes the opposite neighbour, and the neighbour
			// in the flick direction is dropped so it is not moved.
			if(Math.abs(dx) < mScreenSize.width * 0.5f) {
				if(dx < -DRAG_LIMIT_X && indexR != -1) {
					indexL = index;
					index = indexR;
					mBackground.mHelpSignIndex = indexR;
					indexR = -1;
				} else if(dx > DRAG_LIMIT_X && indexL != -1) {
					indexR = index;
					index = indexL;
					mBackground.mHelpSignIndex = indexL;
					indexL = -1;
				}
			}
		}
		
		float duration = 0.3f;
		
		// The 0.3 s slides only start here; the sign positions are applied in later frames.
		startMoveAction(mSigns[index], mScreenSize.width * 0.5f, duration);
		if(indexR != -1) {
			signFill(indexR, mScreenSize.width * 1.5f);
			startMoveAction(mSigns[indexR], mScreenSize.width * 1.5f, duration);
		}
		if(indexL != -1) {
			signFill(indexL, mScreenSize.width * -0.5f);
			startMoveAction(mSigns[indexL], mScreenSize.width * -0.5f, duration);
		}
		
		// Arrows must be refreshed because a flick or dragUpdate may have changed the page.
		onSignArrowsUpdate();
		
		// move background by the distance the current sign still has to travel
		float missingX = mScreenSize.width * 0.5f - mSigns[index].position.x;

		mBackground.startMove(duration, missingX);
	}
	
	/**
	 * Moves the current sign by the finger's movement since the last frame, with the existing
	 * neighbours following exactly one screen width away on each side.
	 */
	private void dragUpdate(float dt) {		
		final int index = mBackground.mHelpSignIndex;
		int indexR = index + 1;
		if(indexR >= SIGN_LIST.length) {
			indexR = -1;
		}
		int indexL = index - 1;
		
		// Uses the change since the previous frame rather than since the touch began, so the sign
		// follows the finger even after the current page changes mid-drag.
		float dx = mTouchDragX - mTouchOldDrag;
		float x = mSigns[index].position.x + dx;
		
		mTouchOldDrag = mTouchDragX;
		
		mSigns[index].setPosition(x, 0);
		
		if(indexR != -1) {
			signFill(indexR, mScreenSize.width * 1.5f);
			mSigns[indexR].setPosition(mScreenSize.width + x, 0);
		}
		
		if(indexL != -1) {
			signFill(indexL, mScreenSize.width * -0.5f);
			mSigns[indexL].setPosition(x - mScreenSize.width, 0);
		}
		
		// Once the current sign's centre passes an edge, its neighbour becomes the current page.
		// For example, with width 800 a sign pushed to x = 850 hands over to the left neighbour
		// now at 50.
		if(x >= mScreenSize.width * 0.5f) {
			if(indexL != -1 && x > mScreenSize.width) {
				mBackground.mHelpSignIndex = indexL;
				onSignArrowsUpdate();
			}
		} else {
			if(indexR != -1 && x < 0) {
				mBackground.mHelpSignIndex = indexR;
				onSignArrowsUpdate();
			}
		}
		
		// move background
		dx = mTouchDragX - mTouchOrigin.x;
		// Unlike the signs, the background offset is set from the total drag since touch start,
		// not per frame.
		mBackground.setOffsetX(mTouchBackgroundStart + dx);
	}
	
	/**
	 * Hides the left arrow on page 0 and the right arrow on the last page, and shows each arrow
	 * otherwise.
	 */
	private void onSignArrowsUpdate() {
		if(mBackground.mHelpSignIndex <= 0) {
			startScaleAway(mArrowLeft, 0);
		} else {
			startScaleNormal(mArrowLeft);
		}
		if(mBackground.mHelpSignIndex >= SIGN_LIST.length - 1) {
			startScaleAway(mArrowRight, 0);
		} else {
			startScaleNormal(mArrowRight);
		}
	}
	
}
