/*
 * Builds and runs the game's main menu scene: a hill carrying a dancing sheep, a sign with Start
 * and Help labels, a title, and a row of corner buttons, all drawn from frames supplied by
 * MenuGraphics. Each tappable sprite is registered in mTouchables under an integer key, and the
 * targeted touch callbacks use that map to find, enlarge, cancel or fire the pressed item, with
 * mTouchState holding the active key between began, moved and ended. Firing an item pushes another
 * scene from a Runnable queued on the GL view, or posts work to the activity's UI thread for
 * Android menus and intents. onEnter and onExit register and remove the touch delegate and the
 * per-frame update that times the eye blink, while the animHill methods slide the hill and sign
 * out of the way and back again for scene transitions.
 */
package com.hg.cloudsandsheep.menu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbButton;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

@SuppressLint("NewApi")
public class MainMenuScene extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
	// Tags
	public final static int TOUCH_MENU_BUTTON_FACEBOOK = 2;
	/**
	 * Tag shared by the blink action so startEyeAnimation can tell whether a blink is still
	 * running on the eyes.
	 */
	private final static int TAG_ANIM = 42;
	/**
	 * Tag put on every scale action (press, release, scale in, scale away) so a new one can stop
	 * the previous one on the same node instead of both fighting over the scale.
	 */
	private final static int TAG_SCALE = 43;

	// Touch positions
	private final static int TOUCH_UNDEFINED = -1;
	/**
	 * Keys of mTouchables; the same value is stored in mTouchState while an item is held and
	 * selects the branch in ccTouchEnded.
	 */
	private final static int TOUCH_MENU_START = 0;
	private final static int TOUCH_MENU_HELP = 1;
	private final static int TOUCH_MENU_SHEEP = 3;
	private final static int TOUCH_MENU_BANNER_BLUESTACKS = 4;
	private final static int TOUCH_MENU_BUTTON_OPTIONS = 5;
	private final static int TOUCH_MENU_BUTTON_MOREGAME = 8;

	// Touch sensitivity
	private final static float TOUCH_TAP_LIMIT = 3 * 3 * 100;

	// Time to next blink in sec.
	private final static float TIME_TO_NEXT_BLINK_ANIM_MIN = 2f;
	/**
	 * The next blink fires after MIN + nextFloat() * VAR seconds, so between 2 and just under 5
	 * seconds; for nextFloat() = 0.5 that is 2 + 1.5 = 3.5 s.
	 */
	private final static float TIME_TO_NEXT_BLINK_ANIM_VAR = 3f;
	
	/**
	 * Half of the Facebook button's size, so a centre-anchored button placed at offset + padding
	 * has its lower-left corner at the offset: for x offset 110 the centre lands at 110 + 80.5 =
	 * 190.5.
	 */
	private final static float MENU_BUTTON_FACEBOOK_PADDING_X = 161f / 2f;
	private final static float MENU_BUTTON_FACEBOOK_PADDING_Y = 52f / 2f;
	/**
	 * Half-size padding for the centre-anchored corner buttons; with offset 0 the options button
	 * centre is at (27.5, 26.5).
	 */
	private final static float MENU_BUTTON_PADDING_X = 55f / 2f;
	private final static float MENU_BUTTON_PADDING_Y = 53f / 2f;
	private final static float BUTTON_WIDTH = 45f;
	private final static float BUTTON_HEIGHT = 43f;
	private final static float SHADOW_OFFSET_LABELS = 3f;
	
	// Graphics size
	private final static float GRAPHICS_WIDTH_HEAD = 488;
	private final static float GRAPHICS_HEIGHT_HEAD = 390;

	// Anchors
	private final static float SHEEP_HEAD_ANCHOR_X = 335.0f;
	private final static float SHEEP_HEAD_ANCHOR_Y = 270.0f;
	
	// Menu item position
	// Hill
	private final static float MENU_HILL_PADDING_X = -40f;
	private final static float MENU_HILL_PADDING_Y = 0f;
	
	// Banner Bluestacks AdShield
	private final static float MENU_BANNER_BLUESTACKS_PADDING_X = 45f / 4;
	private final static float MENU_BANNER_BLUESTACKS_PADDING_Y = 43f / 8;
	
	// Sheep
	private final static float MENU_SHEEP_HEAD_PADDING_X = 670f / 4;
	private final static float MENU_SHEEP_HEAD_PADDING_Y = 540f / 4;
	private final static float MENU_SHEEP_BODY_PADDING_X = -42f;
	private final static float MENU_SHEEP_BODY_PADDING_Y = 60f / 4;
	private final static float MENU_SHEEP_SHADOW_PADDING_X = 104f;
	private final static float MENU_SHEEP_SHADOW_PADDING_Y =  24f;

	// Sign
	private final static float SIGN_LABEL_START_WIDTH = 736f / 4;
	private final static float SIGN_LABEL_HELP_WIDTH = 640f / 4;
	private final static float SIGN_LABEL_START_HEIGHT = 282f / 4;
	private final static float SIGN_LABEL_HELP_HEIGHT = 240f / 4;
	private final static float SIGN_LABEL_START_ANCHOR_X = 440f / 4;
	private final static float SIGN_LABEL_START_ANCHOR_Y = 720f / 4;
	private final static float SIGN_LABEL_HELP_ANCHOR_X = 430f / 4;
	private final static float SIGN_LABEL_HELP_ANCHOR_Y = 322f / 4;

	final static CCTypes.ccColor4B GRADIENT_SKY_TOP = new CCTypes.ccColor4B(140, 180, 255, 255);
	final static CCTypes.ccColor4B GRADIENT_SKY_BOTTOM = new CCTypes.ccColor4B(230, 240, 255, 255);
	final static CCTypes.ccColor4B GRADIENT_PASTURE_TOP = new CCTypes.ccColor4B(172, 234, 1, 255);
	final static CCTypes.ccColor4B GRADIENT_PASTURE_BOTTOM = new CCTypes.ccColor4B(76, 186, 3, 255);
	
	// References
	private MainGroup mMainActivity;
	/**
	 * Source of every sprite frame and animation used here; its textures are loaded in init before
	 * any sprite is built.
	 */
	private MenuGraphics mFrameSupply;
	private Constants mConstants;

	// Sprites
	private MenuBackground mBackground;
	
	private CCSprite mMenuTitle;
	
	private CCSprite mHill;
	private CCSprite mSign;
	private CCLabelTTF mSignLabelStart;	
	private CCLabelTTF mSignLabelHelp;

	private FbButton mButtonFacebook;
	private CCSprite mButtonOptions;
	private CCSprite mButtonMoreGame;
	
	private CCSprite mBannerBluestacks;
	
	private CCSprite mSheepBody;
	private CCSprite mSheepShadow;
	private CCSprite mSheepHead;
	private CCSprite mSheepEyes;

	// Animation references
	private CCActionInterval.CCAnimate mEyeAnimBlinking;
	private CCAction.CCRepeatForever mBodyAnimDancing;

	// State variables
	private float mTimer;
	/**
	 * Random source for the blink interval.
	 */
	private Random mRandom;
	private CGGeometry.CGPoint mTouchStart;

	/**
	 * Key of the item currently pressed, or TOUCH_UNDEFINED when no press is in progress; while it
	 * holds a key, further touch begins are refused.
	 */
	private int mTouchState;
	/**
	 * Maps each touch key to the sprite whose node-space content rectangle is tested in onPress;
	 * filled during init and read by the touch callbacks and onFacebookLogin.
	 */
	private HashMap<Integer, CCSprite> mTouchables;
	
	private CGGeometry.CGSize mScreenSize;
	
	// #####        Creation        #####

	public HashMap<Integer, CCSprite> getTouchables() {
		return mTouchables;
	}

	/**
	 * Only stores references; nothing is built until init runs, so callers using this constructor
	 * directly must call init themselves.
	 */
	public MainMenuScene(MainGroup activity, MenuGraphics gameGraphics,
			final Constants constants, Random random) {
		mFrameSupply = gameGraphics;
		mMainActivity = activity;
		mConstants = constants;
		mRandom = random;
	}
	
	/**
	 * Preferred factory: takes the MenuGraphics singleton, constructs the scene and runs init so
	 * the scene is ready to push.
	 */
	public static MainMenuScene createWithActivity(final MainGroup activity, Constants constants, Random random) {
		final MenuGraphics gameGraphics = MenuGraphics.getInstance();
		final MainMenuScene node = new MainMenuScene(activity, gameGraphics, constants, random);
		node.init();
		
		return node;
	}

	/**
	 * Builds the whole scene; the steps run in dependency order, since the texture load, the touch
	 * map and the screen size must exist before the init helpers that read them.
	 */
	public void init() {
		super.init();
		
		mRandom = new Random();
		mFrameSupply.loadTextures();
		mTouchStart = new CGGeometry.CGPoint();
		mTouchState = TOUCH_UNDEFINED;

		// Created before the init helpers below because each of them registers its sprites here.
		mTouchables = new HashMap<Integer, CCSprite>();
		// Cached window size used by the sign, title and hill animations; it is taken once, so
		// later size changes are not picked up.
		mScreenSize = CCDirector.sharedDirector().winSize();

		// Clears a flag on the activity singleton each time a main menu is built.
		MainGroup.getInstance().enterKeyMenu = false;
		
		// Initializing of the scene
		mBackground = MenuBackground.create(mFrameSupply);
		// Animations are created before initHillAndSheep because startDancingAnimations there runs
		// mBodyAnimDancing.
		initAnimations();
		initHillAndSheep();
		initMenuSign();
		initMenuTitle();
		
		// Each button init returns the x offset for the next one: options at 0 returns 55,
		// more-game at 55 returns 110, and the Facebook button is placed from 110.
		int buttonOffset = 0;
		
		// Options button
		buttonOffset = initButtonOptions(buttonOffset);
		buttonOffset = initButtonMoreGame(buttonOffset);
		initButtonFacebook(buttonOffset);
		
		// firstAdd lives on the activity singleton, so loadSerial runs only the first time a main
		// menu is built in that activity, not on later rebuilds.
		if(!MainGroup.getInstance().firstAdd)
		{
			MainGroup.getInstance().firstAdd=true;
			MainGroup.getInstance().paymentinform.loadSerial();
		}
	}

	/**
	 * Seeds the blink timer and prepares the two animation objects that are reused for the life of
	 * the scene.
	 */
	private void initAnimations() {
		// Set first value for the timer 
		mTimer = TIME_TO_NEXT_BLINK_ANIM_MIN + mRandom.nextFloat()
				* TIME_TO_NEXT_BLINK_ANIM_VAR;

		// Create animation references
		mEyeAnimBlinking = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				mFrameSupply.getAnimMenuSheepBlinking(), false);
		mEyeAnimBlinking.setTag(TAG_ANIM);
		
		// Despite its name this wraps the whole dancing animation, which CCRepeatForever then
		// loops on the body.
		CCActionInterval.CCAnimate firstFrame = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				mFrameSupply.getAnimMenuSheepDancing(), false);
		// Stored rather than run here because the body sprite does not exist yet;
		// startDancingAnimBody runs it.
		mBodyAnimDancing = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, firstFrame);
		
		// Set tags for the animations
		mEyeAnimBlinking.setTag(TAG_ANIM);
	}

	/**
	 * Builds the hill and the sheep as a node tree so that moving or scaling the hill carries
	 * shadow, body, head and eyes with it.
	 */
	private void initHillAndSheep() {
		
		mHill = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuHill());
		mHill.setAnchorPoint(0, 0);
		mHill.setPosition(MENU_HILL_PADDING_X, MENU_HILL_PADDING_Y);
		
		mSheepShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSheepShadow());
		mSheepShadow.setAnchorPoint(0, 0);
		mSheepShadow.setPosition(MENU_SHEEP_SHADOW_PADDING_X, MENU_SHEEP_SHADOW_PADDING_Y);
		
		mSheepBody = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSheepBodyDefault());
		mSheepBody.setAnchorPoint(0, 0);
		mSheepBody.setPosition(62, 39);

		mSheepHead = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSheepHead());
		// Anchor in unit coordinates from pixel coordinates in the 488 x 390 head graphic: 335 /
		// 488 ≈ 0.686 and 270 / 390 ≈ 0.692, so the head pivots there when rotated.
		mSheepHead.setAnchorPoint(SHEEP_HEAD_ANCHOR_X / 488.0f, SHEEP_HEAD_ANCHOR_Y / 390f);
		mSheepHead.setPosition(MENU_SHEEP_HEAD_PADDING_X,
				MENU_SHEEP_HEAD_PADDING_Y);
		
		mSheepEyes = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSheepEyesOpen());
		mSheepEyes.setAnchorPoint(0, 0);
		mSheepEyes.setPosition(0, 0);
		
		// Order of children matters: head is a child of the body and eyes a child of the head, so
		// the eyes follow both the body frames' position and the head's shake and rotation.
		addChild(mHill, 50);
		mHill.addChild(mSheepShadow, 10);
		mHill.addChild(mSheepBody, 10);
		mSheepBody.addChild(mSheepHead, 10);
		mSheepHead.addChild(mSheepEyes, 10);
		// The sheep is registered as touchable. ccTouchEnded only scales it back and gives no
		// haptic feedback on release.
		mTouchables.put(TOUCH_MENU_SHEEP, mSheepBody);
		
		startDancingAnimations();
		
		// Scale factor relative to a 480-wide layout; on a 320-wide window it is 320 / 480 ≈
		// 0.667.
		float scaleValWIdth = (CCDirector.sharedDirector().winSize().width / 480.0f);
		
		// Only shrinks on narrow windows; wider ones keep scale 1 and the hill is not enlarged.
		if(scaleValWIdth<1)
		{
			mHill.setScale(scaleValWIdth);
		}
	}

	private void startDancingAnimations() {
		startDancingAnimBody();
		startDancingAnimHead();
	}

	/**
	 * Loops two motions on the head, a positional shake and a tilt; the null check guards calls
	 * before initHillAndSheep has built the head.
	 */
	private void startDancingAnimHead() {
		if (mSheepHead != null) {
			// Each MoveBy is followed by its reverse, so one pass sums to zero:
			// (-6,0)+(-8,-2)+(8,2)+(6,0) and (7.5,0)+(7.5,-5)+(-7.5,5)+(-7.5,0), and the head
			// never drifts over repeats.
			CCAction.CCRepeatForever shake = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
					CCActionInterval.CCSequence.actions(
							
							CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, -6f, 0),
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, -8f, -2f)),
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, -8f, -2f)).reverse(),
							CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, -6f, 0).reverse(),
							
							CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, +7.5f, 0),
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, 7.5f, -5.0f)),
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, 7.5f, -5f)).reverse(),
							CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 15f / 101f, +7.5f, 0).reverse()
							));
	
			// Four steps of 30/101 s give about 1.19 s per pass, the same as eight shake steps of
			// 15/101 s, so tilt and shake stay in step.
			CCAction.CCRepeatForever rotate = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
					CCActionInterval.CCSequence.actions(
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCRotateTo.actionWithDuration(CCActionInterval.CCRotateTo.class, 30f / 101f, -8f)),	
							CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, CCActionInterval.CCRotateTo.actionWithDuration(CCActionInterval.CCRotateTo.class, 30f / 101f, 0f)),
							CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCRotateTo.actionWithDuration(CCActionInterval.CCRotateTo.class, 30f / 101f, 8f)),
							CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, CCActionInterval.CCRotateTo.actionWithDuration(CCActionInterval.CCRotateTo.class, 30f / 101f, 0f))
							));
			
			// Both repeating actions are passed to ComboAction together with the head as the
			// target of each, and the result is run as one action on the head.
			ComboAction action = ComboAction.actionWithTwo(ComboAction.class, mSheepHead, shake, mSheepHead, rotate);
			mSheepHead.runAction(action);
		}
	}
	
	/**
	 * Starts the body frame animation and a side-to-side sway of the shadow.
	 */
	private void startDancingAnimBody() {
		if (mSheepBody != null) {
			// mBodyAnimDancing is a single instance, so this is meant to run once per scene; it is
			// only called from initHillAndSheep.
			mSheepBody.runAction(mBodyAnimDancing);
			
			CCActionInterval.CCMoveBy moveLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 30f / 101f, -5f, -1f);
			CCActionInterval.CCMoveBy moveRight = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 30f / 101f, 5f, -1f);
			// Left, back, right, back: (-5,-1)+(5,1)+(5,-1)+(-5,1) sums to zero, so the shadow
			// returns to its start after each 4 × 30/101 ≈ 1.19 s pass.
			CCActionInterval.CCSequence action = CCActionInterval.CCSequence.actions(moveLeft, moveLeft.reverse(), moveRight, moveRight.reverse());
			mSheepShadow.runAction(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, action));
		}
	}

	/**
	 * Runs one blink on the eyes unless a blink is already running; called from updateEyeAnimation
	 * when the timer expires.
	 */
	private void startEyeAnimation() {
		if (mSheepEyes != null && mEyeAnimBlinking != null) {
			// The same action object is reused for every blink, so starting it again while it
			// still runs is avoided by looking it up by tag.
			if (mSheepEyes.getActionByTag(TAG_ANIM) == null) {
				mSheepEyes.runAction(mEyeAnimBlinking);
			}
		}
	}

	public void cleanup() {
		super.cleanup();
	}
	
	/**
	 * Creates a centre-anchored button sprite at the bottom-left row, adds it at z 100 with a drop
	 * shadow, and returns it at scale 0 so onEnterTransitionDidFinish can scale it in.
	 */
	private CCSprite initCornerButton(int xPosition, CCSpriteFrame frame) {
		CCSprite button = CCSprite.spriteWithSpriteFrame(frame);
		button.setAnchorPoint(0.5f, 0.5f);
		button.setPosition(
				xPosition + MENU_BUTTON_PADDING_X,
				MENU_BUTTON_PADDING_Y);
		addChild(button, 100);
		
		// The shadow is added before the content size is overridden, so it is built from the frame
		// and keeps the frame's own size.
		initButtonShadow(frame, button);
		
		// Fixed touch area, start scaled away
		button.setContentSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		button.setScale(0f);
		
		return button;
	}
	
	/**
	 * Adds a black, semi-transparent copy of the frame as a child at z -1, so it draws behind the
	 * button, offset by (-1,-2) in the button's own space and scaling with it.
	 */
	private CCSprite initButtonShadow(CCSpriteFrame frame, CCSprite button) {
		CCSprite buttonShadow = CCSprite.spriteWithSpriteFrame(frame);
		buttonShadow.setAnchorPoint(0, 0);
		buttonShadow.setPosition(-1, -2);
		buttonShadow.setColor(0, 0, 0);
		buttonShadow.setOpacity(120);
		button.addChild(buttonShadow, -1);
		
		return buttonShadow;
	}
	
	/**
	 * Builds the Facebook button at the given x offset with the same shadow, fixed touch area and
	 * zero start scale as the corner buttons.
	 */
	private void initButtonFacebook(int xPosition) {
		/*
		 * Begin Facebook button
		 */
		
		// Add the facebook button
		mButtonFacebook = new FbButton(this, mFrameSupply, mConstants);
		mButtonFacebook.init();
		mButtonFacebook.setAnchorPoint(0.5f, 0.5f);
		mButtonFacebook.setPosition(
				xPosition + MENU_BUTTON_FACEBOOK_PADDING_X,
				MENU_BUTTON_FACEBOOK_PADDING_Y);
		addChild(mButtonFacebook, 100);
		// The shadow always uses the login frame regardless of the state FbButton later shows.
		initButtonShadow(mFrameSupply.getFacebookFrameButtonLogin(), mButtonFacebook);

		// Fixed touch area, start scaled away
		mButtonFacebook.setContentSize(
				154f,
				45f);
		mButtonFacebook.setScale(0f);
		
		// Add to hashmap
		mTouchables.put(TOUCH_MENU_BUTTON_FACEBOOK, mButtonFacebook);
		
		//
		// End of Facebook button
		//
	}
	
	/**
	 * Adds the options button at xPosition and returns xPosition + 55 for the next button.
	 */
	private int initButtonOptions(int xPosition) {
		mButtonOptions = initCornerButton(xPosition, mFrameSupply.getPauseButtonOptions());
		mTouchables.put(TOUCH_MENU_BUTTON_OPTIONS, mButtonOptions);
		
		// Offset for the next button
		return (int)(xPosition + 55f);
	}
	
	/**
	 * Adds the more-games button at xPosition and returns xPosition + 55 for the next button.
	 */
	private int initButtonMoreGame(int xPosition) {
		mButtonMoreGame = initCornerButton(xPosition, mFrameSupply.getButtonMoreGame());
		mTouchables.put(TOUCH_MENU_BUTTON_MOREGAME, mButtonMoreGame);
		
		// Offset for the next button
		return (int)(xPosition + 55f);
	}
	
	private void initBannerBluestacks() {
		final CCSpriteFrame frame = mFrameSupply.getMenuBannerBluestacks();
		mBannerBluestacks = CCSprite.spriteWithSpriteFrame(frame);
		mBannerBluestacks.setAnchorPoint(0.5f, 0.5f);
		mBannerBluestacks.setPosition(
				mScreenSize.width - mBannerBluestacks.contentSize().width * 0.5f - MENU_BANNER_BLUESTACKS_PADDING_X,
				mScreenSize.height - mBannerBluestacks.contentSize().height * 0.5f - MENU_BANNER_BLUESTACKS_PADDING_Y);
		
		CCSprite buttonShadow = CCSprite.spriteWithSpriteFrame(frame);
		buttonShadow.setAnchorPoint(0, 0);
		buttonShadow.setPosition(-1, -2);
		buttonShadow.setColor(0, 0, 0);
		buttonShadow.setOpacity(120);
		
		addChild(mBannerBluestacks, 100);
		mBannerBluestacks.addChild(buttonShadow, -1);
		
		// Start scaled away
		mBannerBluestacks.setScale(0f);
		
		// Add to touchables
		mTouchables.put(TOUCH_MENU_BANNER_BLUESTACKS, mBannerBluestacks);
	}

	/**
	 * Anchors the sign's bottom-right corner to the window's bottom-right corner; animHillBack
	 * moves it back to this same spot.
	 */
	private void initMenuSign() {
		mSign = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSign());
		mSign.setAnchorPoint(1f, 0f);
		mSign.setPosition(mScreenSize.width, 0f);
		addChild(mSign, 500);
		
		// Labels are children of the sign, so it must exist first.
		initLabels();
	}
	
	/**
	 * Places the title with its bottom-right corner at the right edge and three quarters up the
	 * window.
	 */
	private void initMenuTitle() {
		mMenuTitle = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuTitle());
		mMenuTitle.setAnchorPoint(1f, 0f);
		mMenuTitle.setPosition(mScreenSize.width, mScreenSize.height * 3f / 4f);
		addChild(mMenuTitle, 100);
	}
	
	/**
	 * Builds the Start and Help labels on the sign, each with a black shadow copy drawn behind it,
	 * and registers both labels as touch areas.
	 */
	private void initLabels() {
		//
		// Labels
		//
		final CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B(0, 0, 0);
		final Typeface typeFace = mConstants.fontMainMenuSign;
		final String textStart = ResHandler.getString(R.string.T_MENU_START);
		final String textHelp = ResHandler.getString(R.string.T_MENU_HELP);
		
		// Rectangle label with an outline colour; its content size is the given rectangle, which
		// is therefore also its touch area in onPress.
		mSignLabelStart = LabelTTF.labelRect(
				textStart,
				SIGN_LABEL_START_WIDTH, SIGN_LABEL_START_HEIGHT, Paint.Align.CENTER,
				typeFace, 48,
				outlineColor);
		mSignLabelStart.setAnchorPoint(0.5f, 0.5f);
		mSignLabelStart.setPosition(SIGN_LABEL_START_ANCHOR_X, SIGN_LABEL_START_ANCHOR_Y);
		mSignLabelStart.setColor(255, 251, 190);
		mSignLabelStart.setRotation(-3.75f);

		// Same text and rectangle without the outline, tinted black at opacity 100 and offset by
		// (3,-3) to act as a shadow.
		CCSprite startShadow = LabelTTF.labelRect(
				textStart,
				SIGN_LABEL_START_WIDTH, SIGN_LABEL_START_HEIGHT, Paint.Align.CENTER,
				typeFace, 48);
		startShadow.setAnchorPoint(0, 0);
		startShadow.setPosition(SHADOW_OFFSET_LABELS, -SHADOW_OFFSET_LABELS);
		startShadow.setColor(0, 0, 0);
		startShadow.setOpacity(100);

		mSignLabelHelp = LabelTTF.labelRect(
				textHelp,
				SIGN_LABEL_HELP_WIDTH, SIGN_LABEL_HELP_HEIGHT, Paint.Align.CENTER,
				typeFace, 48,
				outlineColor);
		mSignLabelHelp.setAnchorPoint(0.5f, 0.5f);
		mSignLabelHelp.setPosition(SIGN_LABEL_HELP_ANCHOR_X, SIGN_LABEL_HELP_ANCHOR_Y);
		mSignLabelHelp.setColor(255, 251, 190);
		mSignLabelHelp.setRotation(2.0f);
		
		CCSprite helpShadow = LabelTTF.labelRect(
				textHelp,
				SIGN_LABEL_HELP_WIDTH, SIGN_LABEL_HELP_HEIGHT, Paint.Align.CENTER,
				typeFace, 48);
		helpShadow.setAnchorPoint(0, 0);
		helpShadow.setPosition(SHADOW_OFFSET_LABELS, -SHADOW_OFFSET_LABELS);
		helpShadow.setColor(0, 0, 0);
		helpShadow.setOpacity(100);
		
		// Add it to the scene
		mSign.addChild(mSignLabelStart,10);
		mSignLabelStart.addChild(startShadow, -1);
		mSign.addChild(mSignLabelHelp,15);
		mSignLabelHelp.addChild(helpShadow, -1);
		
		// Register as touchables
		mTouchables.put(TOUCH_MENU_START, mSignLabelStart);
		mTouchables.put(TOUCH_MENU_HELP, mSignLabelHelp);
	}

	
	
	

	
	
	
	
	
	// #####        Events and Interactions        #####

	public void update(float dt) {
		// Update the scheduler for the timed events
		mTimer -= dt;

		// mTimer was already reduced above, so this only checks whether it has reached zero.
		updateEyeAnimation(dt);
	}

	/**
	 * When the timer reaches zero, starts a blink and draws a fresh 2 to 5 second wait; dt is not
	 * used here.
	 */
	private void updateEyeAnimation(float dt) {
		if (mTimer <= 0) {
			startEyeAnimation();

			// Set up timer for next event
			mTimer = TIME_TO_NEXT_BLINK_ANIM_MIN + mRandom.nextFloat() * TIME_TO_NEXT_BLINK_ANIM_VAR;
		}
	}

	/**
	 * Registers this scene for targeted touches at priority 0 with swallowing, starts the
	 * per-frame update that drives blinking, and slides hill and sign to their rest positions over
	 * 0.5 s.
	 */
	public void onEnter() {
		super.onEnter();
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				0, true);
		
		scheduleUpdate();
		
		animHillBack(0.5f);
	}
	
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		// Reclaims the shared background, which a pushed scene may have taken while this one was
		// covered.
		onAcquireBackground();
		
		// Animate buttons in
		if (mButtonOptions != null) {
			// Buttons start at scale 0 from init or from hideExtraButtons; each is made visible
			// and scaled to 1.
			startScaleNormal(mButtonOptions);
		}
		if (mButtonMoreGame != null) {
			startScaleNormal(mButtonMoreGame);
		}
		if (mButtonFacebook != null) {
			startScaleNormal(mButtonFacebook);
		}
		if (mBannerBluestacks != null) {
			startScaleNormal(mBannerBluestacks);
		}
	}
	
	/**
	 * mBackground is passed to the profile and help scenes; if one of them has reparented it, it
	 * is moved back here at z -1, behind everything else.
	 */
	public void onAcquireBackground() {
		// Try to claim the same background as before
		if (mBackground.parent() != this) {
			// false keeps its running actions and state instead of cleaning them up when
			// detaching.
			mBackground.removeFromParentAndCleanup(false);
			addChild(mBackground, -1);
		}
	}

	/**
	 * Mirrors onEnter so a covered or removed scene no longer receives touches or updates.
	 */
	public void onExit() {
		super.onExit();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		unscheduleUpdate();
	}

	/**
	 * Claims a touch only if it lands on a registered item and no other press is active; on a hit
	 * it stores the key, enlarges the item and plays haptic feedback.
	 */
	public boolean ccTouchBegan(final UITouch event) {
		if (mTouchState != TOUCH_UNDEFINED) return false;
		
		boolean b_consumed = false;
		CGGeometry.CGPoint glPos = CCDirector.sharedDirector().convertToGL(event.locationInView());
		// The start point is stored for every touch, because ccTouchMoved measures drag distance
		// from it.
		mTouchStart.set(glPos);

		// The first item whose area contains the point wins; the order is that of the HashMap's
		// key set, so overlapping areas are not resolved by any explicit priority.
		Iterator<Integer> iterTouchables = mTouchables.keySet().iterator();
		int i = 0;
		CCSprite buttonTouched = null;
		while (iterTouchables.hasNext()) {
			i = iterTouchables.next();
			buttonTouched = mTouchables.get(i);
			if (onPress(buttonTouched, glPos)) {
				mTouchState = i;
				b_consumed = true;
				break;
			}
		}
		
		// Start the overlay animation
		if (b_consumed) {
			startScaleUp(buttonTouched);
			
			HapticLayer.getInstance().playDefaultButton();	
		} else {
			mTouchState = TOUCH_UNDEFINED;
		}
		
		// Returning false lets the touch pass on to other delegates when nothing here was hit.
		return b_consumed;
	}
	
	/**
	 * Hit test in the sprite's own space, so position, scale and rotation are all accounted for: a
	 * point converted to (10, 20) on a 45 x 43 button is inside, while (50, 20) is outside.
	 */
	private boolean onPress(CCSprite area, CGGeometry.CGPoint position) {
		CGGeometry.CGPoint converted = area.convertToNodeSpace(position);
		float width = area.contentSize().width;
		float height = area.contentSize().height;
		
		if (0 <= converted.x && converted.x <= width && 0 <= converted.y && converted.y <= height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels the press once the finger drifts too far, so a drag never fires the item.
	 */
	public void ccTouchMoved(final UITouch event) {
		if (mTouchState != TOUCH_UNDEFINED) {
			CGGeometry.CGPoint glPos = CCDirector.sharedDirector().convertToGL(event.locationInView());
			float dx = glPos.x - mTouchStart.x;
			float dy = glPos.y - mTouchStart.y;
			// Squared distance compared with TOUCH_TAP_LIMIT of 900, i.e. a 30-unit radius: a move
			// of (20, 25) gives 400 + 625 = 1025 and cancels, while (18, 20) gives 724 and keeps
			// the press.
			float distanceSq = dx * dx + dy * dy;
			
			// Undo the touch if moved out of limit
			if (distanceSq > TOUCH_TAP_LIMIT) {
				startScaleDown(mTouchables.get(mTouchState));
				mTouchState = TOUCH_UNDEFINED;
			}
		}
	}
	
	/**
	 * Fires the action of the pressed item, plays haptic feedback for every branch except the
	 * sheep and the default, and always clears mTouchState afterwards.
	 */
	public void ccTouchEnded(final UITouch event) {
		if (mTouchState != TOUCH_UNDEFINED) {
			boolean b_triggerEvent = true;
			System.out.println("ccccccccccc====");
			// Handle the buttonTouched event
			switch (mTouchState) {
			case TOUCH_MENU_START:
				
				System.out.println("start=========="+MainGroup.getInstance().paymentinform.getSelectPayment());
				// When the payment state says the first level is finished and levels are not
				// unlocked, Start does not open the game; it shrinks the label and, only while the
				// selection flag is unset, sets that flag and menuFinishLevel and sends message 3
				// to the payment handler.
				if(MainGroup.getInstance().paymentinform.finishFirstLevel&&
						!MainGroup.getInstance().paymentinform.unlockLevel)
				{
					
					startScaleDown(mSignLabelStart);
					if(!MainGroup.getInstance().paymentinform.getSelectPayment())
					{
						
						MainGroup.getInstance().paymentinform.setSelectPayment(true);
						MainGroup.getInstance().paymentinform.menuFinishLevel=true;
						MainGroup.getInstance().paymentinform.mHandler.sendEmptyMessage(3);
					}
				}else{
			           // In every other payment state Start goes through the normal profile or
			           // new-game path.
			           MainMenuScene.this.onStartGame();
				}
				break;
			// The sheep only reacts visually: it is scaled back to normal and no event is fired.
			case TOUCH_MENU_SHEEP:
				startScaleDown(mSheepBody);
				b_triggerEvent = false;
				break;
			case TOUCH_MENU_HELP:
				MainMenuScene.this.onStartHelp();
				break;
			// Facebook plays feedback even when the session is already valid and
			// onTouchedButtonFacebook does nothing.
			case TOUCH_MENU_BUTTON_FACEBOOK:
				onTouchedButtonFacebook();
				
				b_triggerEvent = true;
				break;
			case TOUCH_MENU_BANNER_BLUESTACKS:
				onTouchedBannerBluestacks();
				break;
			case TOUCH_MENU_BUTTON_OPTIONS:
				onTouchedButtonOptions();
				break;
			case TOUCH_MENU_BUTTON_MOREGAME:
				onTouchedButtonMoreGame();
				break;
			default:
				// Unknown touch position, no haptic feedback
				b_triggerEvent = false;
				break;
			}
			
			if (b_triggerEvent) {
				HapticLayer.getInstance().playDefaultButton();
			}

			// Cleared in every case so the next touch can begin.
			mTouchState = TOUCH_UNDEFINED;
		}
	}
	
	/**
	 * With any savegame, pushes the profile scene through a 0.5 s transition; without one, fades
	 * the background loop and pushes a loading screen for slot 0 behind a 0.5 s white fade.
	 */
	private void onStartGame() {
		startScaleDown(mSignLabelStart);
		
		if(mMainActivity.savegameHasAny())
		{
			// Scene creation and pushing are queued on the GL view so they run on its rendering
			// thread, not the thread delivering the touch.
			CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
				public void run() {
					// The same background instance is handed on, which is why onAcquireBackground
					// may have to take it back later.
					ProfileScene profilePage= ProfileScene.create(mMainActivity, mConstants, mFrameSupply, mBackground);
					MenuTransitions.TransitionMainToProfile transitionTo= MenuTransitions.TransitionMainToProfile.createWithScenes(MainMenuScene.this, profilePage, 0.5f);
					CCDirector.sharedDirector().pushScene(transitionTo);
				}
			});

		}else{
			// Start the game if no savegame available
			mBackground.fadeOutLoop();
			// Starts the background fade at once; the scene change follows when the queued
			// Runnable runs.
			CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
				public void run() {
					CCScene page= CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class,0.5f, 
																		LoadingScreen.createWithTargetSlot(0, mMainActivity, mConstants),new CCTypes.ccColor3B(255,255,255)
																		);
					CCDirector.sharedDirector().pushScene(page);
				}
			});
		}
	}

	/**
	 * Opens the help scene over a 0.5 s transition, queued on the GL thread, but only while the
	 * payment selection flag is unset; otherwise only the label shrinks back.
	 */
	private void onStartHelp() {
		startScaleDown(mSignLabelHelp);
		if(!MainGroup.getInstance().paymentinform.getSelectPayment())
		{
			CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
				public void run() {
					HelpMenuScreen helpMenu= HelpMenuScreen.create(mMainActivity, mConstants, mFrameSupply, mBackground);
					MenuTransitions.TransitionMainToHelp transitionHelp= MenuTransitions.TransitionMainToHelp.createWithScenes(MainMenuScene.this, helpMenu, 0.5f);
					CCDirector.sharedDirector().pushScene(transitionHelp);
				}
			});
		}
	}

	/**
	 * Acts only when there is no valid Facebook session: it records a tracking event, shrinks the
	 * button and starts authorization with the listed permissions.
	 */
	public void onTouchedButtonFacebook() {
		if (!CCFacebook.isSessionValid()) {
			HashMap<String,String> event = new HashMap<String,String>();
			String tracked="Logged in on facebook button!";
			event.put("LOGINS", tracked);
			mMainActivity.trackEvent("EVENT_FACEBOOK", event);
			startScaleDown(mButtonFacebook);
			CCFacebook.requestAuthorize(false, "publish_stream , user_photos");
		}
	}
	
	/**
	 * Shrinks the options button and, unless a payment selection is active, opens an Android menu
	 * on the UI thread, choosing the style from the API level.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTouchedButtonOptions() {
		startScaleDown(mButtonOptions);
		
		if(!MainGroup.getInstance().paymentinform.getSelectPayment())
		{
			// Run on the activity's UI thread because menus, ViewConfiguration and the Handlers
			// created below must be used there.
			MainGroup.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run()	{
					// API 14 and up picks by hardware: a permanent menu key gets the classic
					// options menu, otherwise the action bar; API 11 to 13 always gets the action
					// bar, and anything older the classic menu.
					if(Build.VERSION.SDK_INT >= 14){
						if(ViewConfiguration.get(mMainActivity).hasPermanentMenuKey()){
							openOldOptionsMenu();
						}else{
							openActionBar();
						}
					}else if(Build.VERSION.SDK_INT >= 11){
						openActionBar();
					}else{
						openOldOptionsMenu();
					}
				}
				
			});
		}
	}
	
	/**
	 * Shrinks the button and, on the UI thread, opens a web page in a view intent only for one
	 * publish channel reported by the SDK.
	 */
	public void onTouchedButtonMoreGame() {
		startScaleDown(mButtonMoreGame);
		MainGroup.getInstance().runOnUiThread(new Runnable() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				Uri uri = null;
				// On any other channel uri stays null, and no view intent is started.
				if ("360".equals(Drateno4GameBasic.getInstance().getPublishChannelName(mMainActivity))) {
					uri = Uri.parse("http://game.189.cn/hd/2013dl");
				}
				// Guards the intent so other channels do nothing beyond the shrink animation.
				if (uri != null) {
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					MainGroup.getInstance().startActivity(i);
				}
			}
		});
	}

	/**
	 * Asks the activity for its action bar, then rebuilds the options menu 200 ms later on the UI
	 * thread's looper.
	 */
	private void openActionBar(){
		MainGroup.getInstance().onRequestActionBar();
        // The Handler is created inside the UI-thread Runnable, so it posts to the main looper.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainGroup.getInstance().invalidateOptionsMenu();
			}
		}, 200);
	}
	
	/**
	 * Opens the classic options menu after a 300 ms delay on the UI thread.
	 */
	private void openOldOptionsMenu(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainGroup.getInstance().openOptionsMenu();
			}
		}, 300);
	}
	
	public void onTouchedBannerBluestacks() {
		startScaleDown(mBannerBluestacks);
		String url = mMainActivity.getResources().getString(R.string.url_bluestacks);
		mMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A cancelled touch goes through the same path as a release, so whatever item is still pressed
	 * fires its action.
	 */
	public void ccTouchCancelled(UITouch event) {
		ccTouchEnded(event);
	}

	public void ccKeyUp(KeyEvent event, int key) {
		// Only the back key acts, and only when the last touch is at least 200 units of
		// getLastTouchAge old; it pushes a quit confirmation screen directly, without a
		// transition.
		if (CCTouchDispatcher.sharedDispatcher().getLastTouchAge() >= 200 && key == KeyEvent.KEYCODE_BACK) {
			// Ask whether to quit the game
			String text = ResHandler.getString(R.string.T_MENU_EXIT_QUESTION);
			QuitGameScreen questionScreen = new QuitGameScreen(mMainActivity, this, mFrameSupply, mConstants, text);
			questionScreen.init();
			CCDirector.sharedDirector().pushScene(questionScreen);
		}
	}

	public MenuGraphics getMenuGraphics() {
		return mFrameSupply;
	}

	/**
	 * Press feedback: grows the button to 1.1 over 0.1 s.
	 */
	private void startScaleUp(CCSprite button) {
		// Stop running actions before scaling
		CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.1f);
		// Tagged so startScaleDown, startScaleNormal and startScaleAway can stop it.
		scaleUp.setTag(TAG_SCALE);
		
		// This stops any scale-in still tagged TAG_SCALE on this button.
		button.stopActionByTag(TAG_SCALE);
		button.runAction(scaleUp);
	}

	/**
	 * Release feedback: returns the button to scale 1.0 over 0.1 s, replacing any tagged scale
	 * action.
	 */
	private void startScaleDown(CCSprite button) {
		// Stop running actions before scaling
		CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.0f);
		scaleUp.setTag(TAG_SCALE);
		
		button.stopActionByTag(TAG_SCALE);
		button.runAction(scaleUp);
	}

	
	
	
	
	
	
	// #####        Getters and Setters        #####

	public Constants getConstants() {
		return mConstants;
	}

	public CGGeometry.CGSize getScreenSize() {
		return mScreenSize;
	}

	public MenuBackground getBackground() {
		return mBackground;
	}
	
	
	
	
	
	// #####        Animations        #####

	public void animHillSideways(float duration) {
		// Moves the hill 343 units left and the sign 343 units beyond the right edge, both 80
		// units down, with ease-in, e.g. hill to (-383, -80).
		float f_distance = 343;
		float f_sky = -80;
		
		CCActionInterval.CCMoveTo hillMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, -f_distance + MENU_HILL_PADDING_X, MENU_HILL_PADDING_Y + f_sky);
		CCActionEase.CCEaseSineIn hillMoveEase = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, hillMove);
		mHill.runAction(hillMoveEase);
		
		CCActionInterval.CCMoveTo signMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, mScreenSize.width + f_distance, f_sky);
		CCActionEase.CCEaseSineIn signMoveEase = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, signMove);
		mSign.runAction(signMoveEase);
	}
	
	/**
	 * Slides hill and sign left by one window width with ease-in-out; for a 480-wide window the
	 * hill goes to x = -520 and the sign to x = 0, which with its right-edge anchor puts it just
	 * off the left side.
	 */
	public void animHillLeftwards(float duration) {
		float f_distance = mScreenSize.width;
		
		float f_sky = 0;
		
		CCActionInterval.CCMoveTo hillMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, -f_distance + MENU_HILL_PADDING_X, MENU_HILL_PADDING_Y + f_sky);
		CCActionEase.CCEaseSineInOut hillMoveEase = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, hillMove);
		mHill.runAction(hillMoveEase);
		
		CCActionInterval.CCMoveTo signMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, -f_distance + mScreenSize.width, f_sky);
		CCActionEase.CCEaseSineInOut signMoveEase = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, signMove);
		mSign.runAction(signMoveEase);
	}

	public void animHillBack(float duration) {
		// Stop running movements before moving back
		mSign.stopAllActions();
		// Stops any slide still running on sign and hill so the return move is not fought by it;
		// only these two nodes are stopped, so the sheep's actions on child nodes keep running.
		mHill.stopAllActions();
		
		CCActionInterval.CCMoveTo signMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, mScreenSize.width, 0);
		CCActionEase.CCEaseSineInOut signMoveEase = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, signMove);
		mSign.runAction(signMoveEase);
		
		CCActionInterval.CCMoveTo hillMove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
				duration, MENU_HILL_PADDING_X, MENU_HILL_PADDING_Y);
		CCActionEase.CCEaseSineInOut hillMoveEase = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, hillMove);
		mHill.runAction(hillMoveEase);
	}

	/**
	 * Sends each existing extra button through startScaleAway with no delay, so each shrinks over
	 * 0.3 s and is then hidden.
	 */
	public void hideExtraButtons() {
		// Scale away the extra buttons immediately
		if (mButtonOptions != null) {
			startScaleAway(mButtonOptions, 0f);
		}
		if (mButtonMoreGame != null) {
			startScaleAway(mButtonMoreGame, 0f);
		}
		if (mButtonFacebook != null) {
			startScaleAway(mButtonFacebook, 0f);
		}
		if (mBannerBluestacks != null) {
			startScaleAway(mBannerBluestacks, 0f);
		}
	}
	
	/**
	 * Scales a button back in to 1 over 0.1 s, replacing any tagged scale action.
	 */
	private void startScaleNormal(CCNode button) {
		// Needed because startScaleAway ends with CCHide, which leaves the node invisible even
		// after it is scaled up again.
		button.setVisible(true);
		button.stopActionByTag(TAG_SCALE);
		
		CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1f);
		scaleUp.setTag(TAG_SCALE);
		
		button.runAction(scaleUp);
	}

	/**
	 * Shrinks a node to 0 over 0.3 s, optionally after fWait seconds, then hides it; the whole
	 * sequence carries TAG_SCALE so a later startScaleNormal can interrupt it.
	 */
	private void startScaleAway(CCNode button, float fWait) {
		// Stop a running scale action before scaling away
		button.stopActionByTag(TAG_SCALE);
		
		CCActionInterval.CCScaleTo scaleAway = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0f);
		CCActionInstant.CCHide actionFinished = CCActionInstant.CCHide.action(CCActionInstant.CCHide.class);
		
		CCActionInterval.CCSequence scaleAnim = null;
		// A wait of zero or less skips the delay step entirely.
		if (fWait > 0) {
			CCActionInterval.CCDelayTime wait = CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, fWait);
			scaleAnim = CCActionInterval.CCSequence.actions(wait, scaleAway, actionFinished);
		} else {
			scaleAnim = CCActionInterval.CCSequence.actions(scaleAway, actionFinished);
		}
		scaleAnim.setTag(TAG_SCALE);
		button.runAction(scaleAnim);
	}

	/**
	 * Passes the new login state to the Facebook controller and refreshes the button drawn for it,
	 * looked up through the touch map.
	 */
	public void onFacebookLogin(int state) {
		FbController.getInstance().setState(state);
		// This cast assumes the Facebook entry is an FbButton.
		CCSprite buttonFacebook = mTouchables.get(TOUCH_MENU_BUTTON_FACEBOOK);
		((FbButton) buttonFacebook).updateAppearance();
	}

	public MainGroup getMainActivity() {
		return mMainActivity;
	}
	
}
