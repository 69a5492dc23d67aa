/*
 * Loading scene shown before a pasture, built either for a new game slot or around an existing
 * pasture. init builds a white backdrop, a panel with a sheep, a random loading text with three
 * dots, and a hidden start label and play button. After the enter transition finishes, update
 * advances a step machine, once per tick longer than 0.1 s, that blinks the dots, loads textures,
 * creates the pasture and then either queues the scene transition at once or shows the Facebook
 * friend list first. In the Facebook path the start view and play button appear, and a tap on the
 * button or a Facebook logout calls progressToGame, which starts the same transition.
 */
package com.hg.cloudsandsheep.menu;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition.CCTransitionScene;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.TextureWatch;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.facebook.FbController.FacebookObserver;
import com.hg.cloudsandsheep.facebook.FbController.FbUserInfo;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Screen to display while loading the next level.
 */
public class LoadingScreen extends CCScene implements CCTargetedTouchDelegate,
		FacebookObserver {

	/**
	 * Squared distance, 20 units squared = 400, compared with dx*dx+dy*dy in ccTouchMoved so no
	 * square root is needed; a drag farther than 20 units from the touch start cancels the press.
	 */
	public static final float TOUCH_TAP_LIMIT = 20F * 20F;

	/**
	 * Panel width used by initPlayButton: 303 + 179 = 482 is the smallest window width that keeps
	 * the play button inside the panel.
	 */
	private static final float PANEL_WIDTH = 303f;
	private static final float OFFSET_Y = -30f;
	private static final float ANIM_TIME = 0.25f;
	/**
	 * update advances one step only after more than this much time has built up, so the 14 steps
	 * up to the transition decision take more than about 1.4 s.
	 */
	private static final float MIN_TIME_PER_DOT = 0.1F;

	/**
	 * Tag polled in update step 14 to find out when the loading text has finished collapsing.
	 */
	private static final int TAG_ANIM_SCALEOUT = 42;
	private static final int TAG_ANIM_SCALEIN = 43;

	private static final int TEXT_START_GAME = R.string.T_MENU_START;

	/**
	 * initText picks one entry at random for the loading text.
	 */
	private static final int[] LOADING_TEXTS = new int[] {
		R.string.T_MENU_LOADING_01,
		R.string.T_MENU_LOADING_02,
		R.string.T_MENU_LOADING_03,
		R.string.T_MENU_LOADING_04,
		R.string.T_MENU_LOADING_05,
		R.string.T_MENU_LOADING_06,
		R.string.T_MENU_LOADING_07,
		R.string.T_MENU_LOADING_08,
		R.string.T_MENU_LOADING_09,
		R.string.T_MENU_LOADING_10,
		R.string.T_MENU_LOADING_11,
	};
	
	private MainGroup mActivity;

	/**
	 * Time for the current dot animation. In Seconds.
	 */
	private float mTime;
	
	/**
	 * Panel carrying the loading text and the sheep.
	 */
	private CCSprite mPanel;
	
	/**
	 * Node for the score box
	 */
	private CCNode mScoreNode;
	
	/**
	 * Used to start the single player game
	 */
	private PastureScene mPasture;
	
	/**
	 * True if an existing pasture is continued, false if a new pasture
	 *  was created for mTargetSlot.
	 */
	private boolean mLevelProgress;

	/**
	 * Transition from this screen to the pasture.
	 */
	private CCTransitionScene mTransition;
	

	/**
	 * White full-screen background layer, hidden once the opening starts.
	 */
	private CCLayerColor mFullLayer;
	
	/**
	 * Parent of the loading text, dots and start text, so the width limit in initText scales them
	 * together.
	 */
	private CCNode mMainNode;
	private LabelTTF mTextMain;
	private LabelTTF[] mDots;
	private LabelTTF mTextStart;
	
	/**
	 * Created once in initAnimations and run once each, from startFacebookTransition and
	 * changeToStartView.
	 */
	private CCActionInterval.CCScaleTo mScaleOutTextLoading;
	private CCActionInterval.CCScaleTo mScaleInTextStart;

	/**
	 * Animation step for the dot animation.
	 */
	private int mStep;
	
	/**
	 * Fades the play button in over ANIM_TIME once the start view is shown.
	 */
	private CCActionInterval.CCFadeIn mFadeInButtonStart;

	/**
	 * Start Button.
	 */
	private CCSprite mButtonPlay;

	/**
	 * Touch state set while a press on the play button is active; TOUCH_UNDEFINED means no press.
	 */
	protected static final int TOUCH_BUTTON = 1;

	protected static final int TAG_BUTTON_ANIM = 44;
	
	/**
	 * Position of the play button relative to the bottom right corner.
	 */
	private static final float POS_BUTTON_X = 27f;
	private static final float POS_BUTTON_Y = 29f;

	private static final float ALLOWED_WIDTH = 280f;

	protected static final int TOUCH_UNDEFINED = 0;

	/**
	 * GL position where the current press began, used to measure drag distance.
	 */
	protected CGPoint mTouchStart = new CGPoint();
	protected int mTouchState = TOUCH_UNDEFINED;

	private Constants mConstants;

	private static final int NUMBER_OF_SMALL_CLOUDS = 16;

	private static final float SCORE_BOX_TOP = 100F;
	private static final float SCORE_BOX_BORDER = 25f;
	private static final float SCORE_BOX_WIDTH = 246f;

	/**
	 * Slot handed to createPasture when no pasture was given; stays -1 for screens made with
	 * createWithPasture.
	 */
	int mTargetSlot = -1;

	/**
	 * When true, step 0 of update triggers an interstitial.
	 */
	private boolean mShowInterstitial = false;

	/**
	 * When true, the play button goes on the scene instead of the panel, the panel shrinks away in
	 * the Facebook path, and the score box is built.
	 */
	private boolean mShowScore = false;

	/**
	 * Set when the friend list is shown, so only then does a Facebook logout move on to the game.
	 */
	private boolean mFacebookStage = false;
	
	/**
	 * Builds a screen for a new pasture in the given slot, with no interstitial and no score box.
	 * The fields are set before init() because initText and initPlayButton read mConstants and
	 * mShowScore.
	 */
	public static LoadingScreen createWithTargetSlot(int slot,
			MainGroup activity, Constants constants) {
		LoadingScreen o = new LoadingScreen();
		o.mConstants = constants;
		o.mTargetSlot = slot;
		o.mActivity = activity;
		o.mShowInterstitial = false;
		o.mShowScore = false;
		o.init();
		return o;
	}

	/**
	 * Builds a screen that continues the given pasture, taking its activity and constants, and
	 * enables the interstitial and score box; initPasture then marks the level as in progress.
	 */
	public static LoadingScreen createWithPasture(PastureScene pasture) {
		LoadingScreen o = new LoadingScreen();
		o.mPasture = pasture;
		o.mActivity = pasture.getMain();
		o.mConstants = o.mPasture.constants;
		o.mShowInterstitial = true;
		o.mShowScore = true;
		o.init();
		return o;
	}

	public MainGroup getMain() {
		return mActivity;
	}
	
	/**
	 * Requires mPanel, since it adds the text node to the panel and places it by the panel's size,
	 * so initPanel must run first.
	 */
	private void initText() {
		mMainNode = (CCNode) CCNode.node(CCNode.class);

		// Math.random() lies in [0,1), so the cast index is always 0 to 10.
		int stringId = LOADING_TEXTS[(int) (Math.random() * LOADING_TEXTS.length)];

		ccColor3B colorBlack = new ccColor3B(0, 0, 0);
		ccColor3B colorText = new ccColor3B(255, 244, 100);

		// create main text...
		String text = ResHandler.getString(stringId);
		
		mTextMain = LabelTTF.labelWithString(text, mConstants.fontBold, 24, colorBlack);
		mTextMain.setAnchorPoint(0.5f, 0.5f);
		mTextMain.setColor(colorText);

		// Shadow copy drawn behind the label at z -1, offset one unit right and one down.
		LabelTTF shadowText = LabelTTF.labelWithString(text, mConstants.fontBold, 24, null);
		shadowText.setColor(colorBlack);
		shadowText.setPosition(1, -1);
		shadowText.setOpacityModifyRGB(true);
		shadowText.setAnchorPoint(0, 0);
		mTextMain.addChild(shadowText, -1);

		mMainNode.addChild(mTextMain, 2);

		// create dot LabelTTFs...
		mDots = new LabelTTF[3];
		for (int i = 0; i < mDots.length; i++) {
			mDots[i] = LabelTTF.labelWithString(".", mConstants.fontBold, 24, colorBlack);
			mDots[i].setColor(colorText);
			
			LabelTTF shadowDot = LabelTTF.labelWithString(".", mConstants.fontBold, 24, null);
			shadowDot.setColor(colorBlack);
			shadowDot.setPosition(1, -1);
			shadowDot.setAnchorPoint(0, 0);
			mDots[i].addChild(shadowDot, -1);
		}
		
		// Width of the text plus three dots; for example 350 is over the 280 limit, so the node is
		// scaled by 280/350 = 0.8.
		float width = mTextMain.contentSize().width + 3
				* mDots[0].contentSize().width;
		
		if (width > ALLOWED_WIDTH) {
			mMainNode.setScale(ALLOWED_WIDTH / width);
		}

		text = ResHandler.getString(TEXT_START_GAME);
		mTextStart = LabelTTF.labelWithString(text, mConstants.fontRegular, 32, colorBlack);
		mTextStart.setAnchorPoint(0.5f, 0.5f);
		mTextStart.setColor(colorText);

		LabelTTF shadowStart = LabelTTF.labelWithString(text, mConstants.fontRegular, 32, null);
		shadowStart.setColor(colorBlack);
		shadowStart.setPosition(1, -1);
		shadowStart.setOpacityModifyRGB(true);
		shadowStart.setAnchorPoint(0, 0);

		mTextStart.addChild(shadowStart, -1);

		// Start text starts hidden with x scale 0, so the later scale to (1,1) grows it out
		// horizontally from its center.
		mTextStart.setVisible(false);
		mTextStart.setScaleX(0f);
		mTextStart.setScaleY(1f);
		mMainNode.addChild(mTextStart, 2);


		float x = 0, y = 0;

		mTextMain.setPosition(x, y);
		mTextStart.setPosition(x, y);

		// The text is anchored at its center, so the first dot starts half its width plus 3 units
		// right of x = 0; each later dot follows one unit after the previous one.
		x += 0.5f * mTextMain.contentSize().width + 3;

		for (int i = 0; i < mDots.length; i++) {
			mDots[i].setPosition(x, y);
			x += 1 + mDots[i].contentSize().width;
			mMainNode.addChild(mDots[i], i + 3);
		}

		CGSize s = mPanel.contentSize();
		// Centers the text node horizontally on the panel at 30% of its height.
		mMainNode.setPosition(s.width * 0.5f, s.height * 0.3f);

		mPanel.addChild(mMainNode, 5);


		initAnimations();
		initPlayButton();
	}

	/**
	 * Places the play button, hidden and fully transparent until changeToStartView fades it in.
	 */
	private void initPlayButton() {

		mButtonPlay = CCSprite.spriteWithSpriteFrameName("pause_shop_button_play.png");
		mButtonPlay.setAnchorPoint(0.5f, 0.5f);

		CGSize winsize = CCDirector.sharedDirector().winSize();
		
		float minwith = PANEL_WIDTH + 179;
		
		float posx = 0;
		// On a window no wider than 482, or when the score box takes the space beside the panel,
		// the button goes on the scene at (width-27, 29); otherwise it goes on the panel at
		// panel-local (276, 29). ccTouchBegan converts touches into the button's parent space, so
		// hit tests work with either parent.
		if (mShowScore || minwith >=winsize.width) {
			posx = winsize.width - POS_BUTTON_X;
			addChild(mButtonPlay, 75);			
		} else {
			posx = PANEL_WIDTH - POS_BUTTON_X;
			mPanel.addChild(mButtonPlay);
		}
		
		mButtonPlay.setPosition(posx, POS_BUTTON_Y);
		mButtonPlay.setOpacity(0);
		mButtonPlay.setVisible(false);


	}

	private void initAnimations() {
		// Scales to x 0 while keeping y at 1, so the loading text collapses horizontally over
		// ANIM_TIME.
		mScaleOutTextLoading = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, ANIM_TIME, 0f, 1f);
		mScaleOutTextLoading.setTag(TAG_ANIM_SCALEOUT);

		mScaleInTextStart = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, ANIM_TIME, 1f, 1f);
		mScaleInTextStart.setTag(TAG_ANIM_SCALEIN);

		mFadeInButtonStart = CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, ANIM_TIME);

	}

	/**
	 * Runs at step 12, after the texture loads; creates a pasture only when none was passed in,
	 * and mLevelProgress then picks the transition type in startTransition.
	 */
	private void initPasture() {
		if (mPasture == null) {
			mPasture = mActivity.createPasture(mTargetSlot);
			mLevelProgress = false;
		}
		else {
			mLevelProgress = true;
		}
	}
	
	private void initPanel() {
		CGSize s0 = CCDirector.sharedDirector().winSize();
		mPanel = CCSprite.spriteWithSpriteFrameName("pause_panel.png");
		// Anchored at 30% of its height and placed 30 units below the window center.
		mPanel.setAnchorPoint(0.5f, 0.3f);
		mPanel.setPosition(s0.width * 0.5f, s0.height * 0.5f + OFFSET_Y);

		addChild(mPanel, 4);

		CGSize size = mPanel.contentSize();


		CCSprite panShad = CCSprite.spriteWithSpriteFrameName("pause_shadow.png");
		panShad.setPosition(size.width * 0.5f, 65f);
		panShad.setOpacity(50);
		panShad.setScale(0.8f);

		mPanel.addChild(panShad);

		CCSprite sheepSprite = CCSprite
				.spriteWithSpriteFrameName("popupsheep01.png");
		sheepSprite.setPosition(size.width * 0.5f, 115f);

		mPanel.addChild(sheepSprite);

	}

	/**
	 * Label in the bold font with the given fill and border colors, plus an optional black shadow
	 * copy offset (1,-1) behind it.
	 */
	private LabelTTF makeText(String text, int fontsize, ccColor3B textcolor, ccColor3B bordercolor, boolean shadow) {
		LabelTTF t = LabelTTF.labelWithString(text, mConstants.fontBold, fontsize, bordercolor);
		t.setColor(textcolor);
		
		if (shadow) {
			ccColor3B colorBlack = new ccColor3B(0, 0, 0);
			LabelTTF shadowText = LabelTTF.labelWithString(text, mConstants.fontBold, fontsize, null);
			shadowText.setColor(colorBlack);
			shadowText.setPosition(1, -1);
			shadowText.setOpacityModifyRGB(true);
			shadowText.setAnchorPoint(0, 0);
			t.addChild(shadowText, -1);
		}
		
		return t;
	}
	
	/**
	 * Builds the box background from seven sprites: a top piece, stretched left, middle and right
	 * strips, and a bottom row of two corners with a stretched edge between them. mScoreNode's
	 * content size must be set first.
	 */
	private void initScorePanel() {
		
		CGSize boxsize = mScoreNode.contentSize();
		
		CCSprite p01 = CCSprite.spriteWithSpriteFrameName("score_panel01.png");
		CCSprite p02 = CCSprite.spriteWithSpriteFrameName("score_panel02.png");
		CCSprite p03 = CCSprite.spriteWithSpriteFrameName("score_panel03.png");
		CCSprite p04 = CCSprite.spriteWithSpriteFrameName("score_panel04.png");
		CCSprite p05 = CCSprite.spriteWithSpriteFrameName("score_panel05.png");
		CCSprite p06 = CCSprite.spriteWithSpriteFrameName("score_panel06.png");
		CCSprite p07 = CCSprite.spriteWithSpriteFrameName("score_panel07.png");
		
		final float overlap = 3;
		final float cornersize = 25f;
		
		// The stretch factors treat each stretched piece as cornersize units. With height 250,
		// scaleY = (250+6-100-25)/25 = 5.24; with width 246, scaleX = (246+6-50)/25 = 8.08.
		final float scaleY = (boxsize.height + overlap * 2 - SCORE_BOX_TOP - cornersize) / cornersize;
		final float scaleX = (boxsize.width + overlap * 2 - cornersize * 2) / cornersize;
		
		p01.setAnchorPoint(0f, 1f);
		p01.setPosition(0f, boxsize.height);
		
		p02.setAnchorPoint(0f, 0f);
		// Stretched pieces start 3 units inside the corner size, so neighbouring pieces overlap.
		p02.setPosition(0f, 0f + cornersize - overlap);
		p02.setScaleY(scaleY);

		p03.setAnchorPoint(0f, 0f);
		p03.setPosition(0f + cornersize - overlap, 0f + cornersize - overlap);
		p03.setScaleX(scaleX);
		p03.setScaleY(scaleY);

		p04.setAnchorPoint(1f, 0f);
		p04.setPosition(boxsize.width, 0f + cornersize - overlap);
		p04.setScaleY(scaleY);
		
		p05.setAnchorPoint(0f, 0f);
		p05.setPosition(0f, 0f);
		
		p06.setAnchorPoint(0f, 0f);
		p06.setPosition(0f + cornersize - overlap, 0f);
		p06.setScaleX(scaleX);
		
		p07.setAnchorPoint(1f, 0f);
		p07.setPosition(boxsize.width, 0f);
		
		// All pieces take negative z values so they draw behind the score labels, which sit at z
		// 0.
		mScoreNode.addChild(p01, -1);
		mScoreNode.addChild(p02, -20);
		mScoreNode.addChild(p04, -21);
		mScoreNode.addChild(p03, -40);
		mScoreNode.addChild(p05, -11);
		mScoreNode.addChild(p07, -10);
		mScoreNode.addChild(p06, -39);

	}
	
	private void initScoreStuff() {
		
		final int current_score = mPasture.levelControl.calculateCurrentScore();
		mPasture.levelControl.getLevel();
		final int num_sheep = mPasture.sheepTracker.getFlockSize();
		
		final int shp_pts = 5;
		// Level points are the score minus 5 per sheep, in units of 10, truncated and clamped to
		// at least 1. Score 87 with 7 sheep gives (87-35)/10 = 5; score 20 with 5 sheep gives 0,
		// which is raised to 1.
		int lvl_pts_levels = (current_score - shp_pts * num_sheep) / 10;
		if (lvl_pts_levels < 1) {
			lvl_pts_levels = 1;
		}
		
		mScoreNode = (CCNode) CCNode.node(CCNode.class);
		
		ccColor3B text = new ccColor3B(0xFF, 0xFF, 0xFF);
		ccColor3B black = new ccColor3B(0, 0, 0);
		ccColor3B color = new ccColor3B(0xFF, 0xF4, 0x64);

		String buf = ResHandler.getString(R.string.T_SCORE_TOTAL_SCORE);
		
		final int small_size = 24;
		final int big_size = 32;

		LabelTTF headline = makeText(buf, small_size, color, black, true);
		headline.setAnchorPoint(0.5f, 0f);
		mScoreNode.addChild(headline);
	
		buf = ResHandler.getString(R.string.T_STATISTICS_HEADLINE);
		
		StringBuffer sb = new StringBuffer(buf);
		sb.append(" ");
		sb.append(lvl_pts_levels);
		sb.append(" x ");
		sb.append(10);

		LabelTTF level = makeText(sb.toString(), 18, text, black, false);
		level.setAnchorPoint(0.5f, 1f);
		mScoreNode.addChild(level);

		sb = new StringBuffer();
		sb.append(ResHandler.getString(R.string.T_STATISTICS_BONUS_SHEEP).toUpperCase());
		sb.append(": ");
		sb.append(num_sheep);
		sb.append(" x ");
		sb.append(shp_pts);
		
		LabelTTF sheep = makeText(sb.toString(), 18, text, black, false);
		sheep.setAnchorPoint(0.5f, 1f);
		mScoreNode.addChild(sheep);
		
		sb = new StringBuffer();
		sb.append(current_score);
		LabelTTF total = makeText(sb.toString(), big_size, color, black, true);
		total.setAnchorPoint(0.5f, 1f);
		mScoreNode.addChild(total);
		
		// Lays out from the bottom up, starting 25 units above the base. The total, sheep and
		// level labels are top-anchored, so each position is raised by the label's height first.
		// Half a sheep-label height separates the rows, and the bottom-anchored headline sits 5
		// units higher.
		float offX = SCORE_BOX_WIDTH * 0.5f;
		float offY = SCORE_BOX_BORDER;
		
		float padding = 0.5f * sheep.contentSize().height;
		
		offY += total.contentSize().height;
		total.setPosition(offX, offY);
		
		offY += padding + sheep.contentSize().height;
		sheep.setPosition(offX, offY);
		
		offY += padding + level.contentSize().height;
		level.setPosition(offX, offY);
		
		offY += 5;
		headline.setPosition(offX, offY);
		offY += headline.contentSize().height;

		// Box height is the label stack plus SCORE_BOX_TOP; initScorePanel sizes the background
		// from this value.
		mScoreNode.setContentSize(SCORE_BOX_WIDTH, SCORE_BOX_TOP + offY);
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		mScoreNode.setAnchorPoint(0.5f, 0.5f);
		// Same x that startFacebookTransition moves the panel to, so the box takes the panel's
		// place; it starts at scale 0 until changeToStartView scales it in.
		mScoreNode.setPosition((winSize.width + 179) * 0.5f, winSize.height * 0.5f);
		addChild(mScoreNode, 70);
		mScoreNode.setScale(0);
		
		initScorePanel();
	}
	
	@Override
	public void init() {
		// The white layer at z 1 lies under the panel at z 4; startOpening hides it.
		super.init();
		
		mStep = 0;
		
		mFullLayer = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(255, 255, 255, 255));
		addChild(mFullLayer, 1);
		
		initPanel();
		initText();
	}

	@Override
	public void cleanup() {
		// Stops the menu loop through the menu scene's background when this scene is cleaned up.
		mActivity.getMenuScene().getBackground().stopMenuLoop();
		super.cleanup();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Touch delegate with priority 0 that swallows claimed touches; onExit removes it and the
		// Facebook observer again.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		FbController.getInstance().registerObserver(this);
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// The step machine starts only after the entry transition finishes.
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		FbController.getInstance().unregisterObserver(this);
		unscheduleUpdate();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	@Override
	public void update(float dt) {		
		mTime += dt;
		if (mTime > MIN_TIME_PER_DOT) {
			// Resets to 0 instead of subtracting the period, so surplus frame time is dropped and
			// each step waits a full period.
			mTime = 0;
			final TextureWatch tw = TextureWatch.getInstance();
						
			switch (mStep) {
			case 0:
				mDots[2].setVisible(false);
				if (mShowInterstitial) {
					// Only screens built with createWithPasture show the interstitial.
					mActivity.triggerInterstitial();
				}
				mStep++;
				break;
			case 1:
				tw.load(3);
				mDots[1].setVisible(false);
				mStep++;
				break;
			case 2:
				mDots[0].setVisible(false);
				mStep++;
				break;
			case 3:
				tw.load(5);
				mDots[0].setVisible(true);
				mStep++;
				break;
			case 4:
				tw.load(1);
				mDots[1].setVisible(true);
				mStep++;
				break;
			case 5:
				tw.load(6);
				mDots[2].setVisible(true);
				mStep++;
				break;
			case 6:
				tw.load(4);
				mDots[2].setVisible(false);
				mStep++;
				break;
			case 7:
				tw.load(13);
				mDots[1].setVisible(false);
				mStep++;
				break;
			case 8:
				tw.load(7);
				mDots[0].setVisible(false);
				mStep++;
				break;
			case 9:
				tw.load(8);
				mDots[0].setVisible(true);
				mStep++;
				break;
			case 10:
				tw.load(17);
				mDots[1].setVisible(true);
				mStep++;
				break;
			case 11:
				mDots[2].setVisible(true);
				mStep++;
				break;
			case 12:
				initPasture();
				mStep++;
				break;
			case 13:
				mDots[2].setVisible(false);
				
				ArrayList<FbUserInfo> scores = FbController.getInstance().getScoreList();
				
				// The friend list is shown only with a valid session, a non-empty score list and
				// available scores; otherwise requests are started and the pasture transition is
				// queued.
				if (CCFacebook.isSessionValid() && scores.size() != 0
						&& FbController.getInstance().isScoreAvailable()) {
					startFacebookTransition();
				}
				else {
					FbController.getInstance().startRequests();
					startTransition();
				}
				mStep++;
				break;
			case 14:
				// Reached only in the Facebook path, since startTransition unschedules update. The
				// step waits until the scale-out action is gone, then moves to 15, which no case
				// handles, so later ticks do nothing.
				if (mTextMain.getActionByTag(TAG_ANIM_SCALEOUT) == null) {
					changeToStartView();
					mStep++;
				}
				break;
			}
		}
	}

	/**
	 * Shows the start text and play button, and builds the score box only when the score is
	 * enabled and a pasture exists.
	 */
	private void changeToStartView() {
		mTextStart.setVisible(true);
		mTextStart.runAction(mScaleInTextStart);

		mButtonPlay.setVisible(true);
		mButtonPlay.setOpacityModifyRGB(true);
		mButtonPlay.runAction(mFadeInButtonStart);
		
		if (mShowScore && mPasture != null) {
			initScoreStuff();
			CCActionInterval.CCScaleTo scalein =
				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, ANIM_TIME, 1);
			
			mScoreNode.runAction(CCEaseSineOut.actionWithAction(CCEaseSineOut.class, scalein));
		}
		
		// Undoes any width limit from initText, so the start text shows at full size.
		mMainNode.setScale(1);
	}

	private void deactivateDots() {
		for (int i = 0; i < mDots.length; i++) {
			mDots[i].setVisible(false);
		}
	}

	/**
	 * Hides the loading text and dots and slides the panel over 0.5 s to x = (width+179)/2. With
	 * the score enabled, the panel also shrinks to 0.1 and hides so the score box can take its
	 * place. The friend list is then shown at window height.
	 */
	private void startFacebookTransition() {
		mFacebookStage = true;
		
		mTextMain.runAction(mScaleOutTextLoading);
		deactivateDots();

		CGSize winsize = CCDirector.sharedDirector().winSize();
		
		CCActionInterval.CCMoveTo panellout = CCActionInterval.CCMoveTo
				.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.5f, 0.5f * (winsize.width + 179),
						mPanel.position.y);
		
		mPanel.runAction(panellout);
		
		if (mShowScore) {
			CCActionInterval.CCScaleTo shrink =
				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, ANIM_TIME, 0.1f);
			
			CCActionInstant.CCHide hide = CCActionInstant.CCHide.action(CCActionInstant.CCHide.class);
			
			CCSequence seq = CCSequence.actionOne(shrink, hide);
			
			mPanel.runAction(seq);
		}

		MenuGraphics mg = MenuGraphics.getInstance();
		
		FbController.getInstance().setFriendListRecreate();
		FbController.getInstance().showFriendList(this, mg, mConstants, winsize.height);
		FbController.getInstance().setFriendListRecreate();
		
	}
	
	/**
	 * Builds and runs the transition on the GL view's event queue, using TransitionLoadingPop for
	 * a continued pasture and TransitionLoadingToPasture for a new one, both 1.5 s long. mPasture
	 * must already exist, which step 12 ensures.
	 */
	private void startTransition() {
		CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {			
			@Override
			public void run() {
				if (mLevelProgress) {
					mTransition = MenuTransitions.TransitionLoadingPop.transitionWithDuration(
							MenuTransitions.TransitionLoadingPop.class, 1.5f, mPasture, LoadingScreen.this);		
				}
				else {
					mTransition = MenuTransitions.TransitionLoadingToPasture.transitionWithDuration(
							MenuTransitions.TransitionLoadingToPasture.class, 1.5f, mPasture, LoadingScreen.this);
				}
				CCDirector.sharedDirector().replaceScene(mTransition);				
			}
		});
		// Stops the step machine at once, before the queued event runs.
		unscheduleUpdate();
	}
	
	/**
	 * Opens two white half-screen layers, each edged with cloud sprites, which slide off opposite
	 * sides while small clouds drift and the panel drops.
	 */
	public void startOpening(float duration) {
		
		CGSize s0 = CCDirector.sharedDirector().winSize();
		CCLayerColor leftlay = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(255, 255, 255, 255), s0.width * 0.5f, s0.height);
		CCLayerColor rightlay = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(255, 255, 255, 255), s0.width * 0.5f, s0.height);
		
		rightlay.setPosition(s0.width * 0.5f, 0);
		
		final String[] main_clouds = {
			"loading_clouds_1.png",
			"loading_clouds_2.png",
			"loading_clouds_3.png",
		};
		
		final String[] small_clouds = {
			"loading_cloud_large_1.png",
			"loading_cloud_large_2.png",
			"loading_cloud_large_3.png",
			"loading_cloud_small_1.png",
			"loading_cloud_small_2.png",
			"loading_cloud_small_3.png",
			"loading_cloud_small_4.png",
		};
		
		Random rnd = new Random();
		
		// Clouds tile up the center seam, starting 50 units below the screen and advancing 80% of
		// each cloud's height, so neighbours overlap. Right-layer copies are mirrored vertically,
		// top-anchored at height minus the same y.
		float cloudy = -50;
		while (cloudy < s0.height) {
			final String path = main_clouds[rnd.nextInt(main_clouds.length)];
			final CCSprite splay = CCSprite.spriteWithSpriteFrameName(path);
			final CCSprite spray = CCSprite.spriteWithSpriteFrameName(path);
			
			splay.setAnchorPoint(0.5f, 0);
			splay.setPosition(s0.width * 0.5f, cloudy);
			leftlay.addChild(splay);
			
			spray.setAnchorPoint(0.5f, 1);
			spray.setPosition(0, s0.height - cloudy);
			rightlay.addChild(spray);
			
			cloudy += splay.contentSize().height * 0.8f;
		}

		addChild(leftlay);
		addChild(rightlay);
		
		// The halves are added at z 0, under this white layer at z 1, so it is hidden to reveal
		// them.
		mFullLayer.setVisible(false);
		
		// Left half ends at -1.1 times the width and right half at 2.1 times, both fully off
		// screen; ComboAction, run on the left layer, drives both moves.
		CCMoveTo lmove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, duration, -1.1f * s0.width, 0);
		CCMoveTo rmove = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, duration, 2.1f * s0.width, 0);

		CCEaseSineIn lease = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, lmove);
		CCEaseSineIn rease = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, rmove);
		
		ComboAction combo = ComboAction.actionWithTwo(ComboAction.class, leftlay, lease, rightlay, rease);
		
		leftlay.runAction(combo);
		
		for (int i = 0; i < NUMBER_OF_SMALL_CLOUDS; i++) {
			final String path = small_clouds[rnd.nextInt(small_clouds.length)];
			final CCSprite s = CCSprite.spriteWithSpriteFrameName(path);
			
			// Small clouds start in the middle 40-60% of the width at a random height, alternate
			// direction by index to move 0.7 screen widths, and sit at z 2, between the white
			// layers and the panel.
			float sp_x = (0.4f + 0.2f * rnd.nextFloat()) * s0.width;
			float sp_y = rnd.nextFloat() * s0.height;
			
			s.setPosition(sp_x, sp_y);
			
			CCMoveBy move;
			if (i % 2 == 0) {
				move = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, duration, 0.7f * s0.width, 0);
			}
			else {
				move = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, duration, -0.7f * s0.width, 0);				
			}
			CCEaseSineIn ease = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, move);
			s.runAction(ease);
			
			addChild(s, 2);
		}
		
		CCActionInterval.CCMoveBy panelMove = CCActionInterval.CCMoveBy
				.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.33f * duration, 0, -s0.height);
		
		mPanel.runAction(panelMove);
		
	}
	
	/**
	 * Hides the friend list, fades the button after stopping its scale actions, slides any score
	 * box past the right edge to width+246, then starts the pasture transition.
	 */
	private void progressToGame() {
		FbController.getInstance().hideFriendList();
		
		CCActionInterval.CCFadeOut fade = CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.25f);
		
		mButtonPlay.stopAllActions();
		mButtonPlay.runAction(fade);
		
		if (mScoreNode != null) {
			float target_x = CCDirector.sharedDirector().winSize().width + SCORE_BOX_WIDTH;
			float target_y = mScoreNode.position.y;
			CCActionInterval.CCMoveTo moveout = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.25f, target_x, target_y);
			mScoreNode.runAction(CCEaseSineIn.actionWithAction(CCEaseSineIn.class, moveout));
		}
		
		startTransition();
	}
	
	/*
	 * Touch Delegate
	 */
	
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Keys are not handled here.
		return false;
	}

	public void ccKeyUp(KeyEvent event, int keyCode) {
	}

	/**
	 * Axis-aligned hit test in the button's parent space, using position, anchor and unscaled
	 * content size, with the edges excluded. A 50x50 button at (453,29) with anchor 0.5 accepts x
	 * in (428,478) and y in (4,54).
	 */
	protected boolean onPress(CCNode button, CGPoint locInNode) {
		float wButton = button.contentSize().width;
		float hButton = button.contentSize().height;

		if (locInNode.x > button.position.x - button.anchorPoint().x * wButton
				&& locInNode.x < button.position.x
						+ (1 - button.anchorPoint().x) * wButton
				&& locInNode.y > button.position.y - button.anchorPoint().y
						* hButton
				&& locInNode.y < button.position.y
						+ (1 - button.anchorPoint().y) * hButton) {
			return true;
		} else {
			return false;
		}
	}

	public boolean ccTouchBegan(UITouch touch) {
		// Claims the touch only when no press is active, the button is visible and the touch hits
		// it; returning true makes the dispatcher send the touch's later events here.
		if (mTouchState == TOUCH_UNDEFINED && mButtonPlay.visible()) {
			
			CGPoint viewLoc = touch.locationInView();
			CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);
			CGPoint nodeRelatedPos = mButtonPlay.parent().convertToNodeSpace(
					glPos);
			mTouchStart.set(glPos);

			boolean touchedPlay = false;

			touchedPlay = onPress(mButtonPlay, nodeRelatedPos);
			if (touchedPlay) {
				mTouchState = LoadingScreen.TOUCH_BUTTON;
				scaleButtonUp(mButtonPlay);
				HapticLayer.getInstance().playDefaultButton();
				return true;
			} else {
				mTouchState = TOUCH_UNDEFINED;
			}
		}

		return false;
	}

	public void ccTouchMoved(UITouch touch) {
		if (mTouchState != TOUCH_UNDEFINED) {

			CGPoint viewLoc = touch.locationInView();
			CGPoint glPos = CCDirector.sharedDirector().convertToGL(viewLoc);

			float distX = glPos.x - mTouchStart.x;
			float distY = glPos.y - mTouchStart.y;

			// Dragging more than 20 units from the start cancels the press and shrinks the button
			// back.
			if (mTouchState == TOUCH_BUTTON
					&& distX * distX + distY * distY > TOUCH_TAP_LIMIT) {
				scaleButtonDown(mButtonPlay);

				mTouchState = TOUCH_UNDEFINED;
			}
		}
	}

	public void ccTouchEnded(UITouch touch) {
		if (mTouchState != TOUCH_UNDEFINED) {
			HapticLayer.getInstance().playDefaultButton();
			scaleButtonDown(mButtonPlay);
			
			// Only a press still active when the touch ends starts the game.
			if (mTouchState == TOUCH_BUTTON) {
				progressToGame();
			}
			
			mTouchState = TOUCH_UNDEFINED;
		}
	}

	public void ccTouchCancelled(UITouch touch) {
		// A cancelled touch takes the same path, so an active press also calls progressToGame.
		ccTouchEnded(touch);
	}

	/**
	 * Stops each button's tagged grow action and scales it back to 1.
	 */
	public void endScaleOnButtons(ArrayList<CCNode> buttons) {

		for (CCNode button : buttons) {
			button.stopActionByTag(TAG_BUTTON_ANIM);
			scaleButtonDown(button);
		}
	}

	public void scaleButtonUp(CCNode button) {

		// Starts a 0.1 s grow to 1.1 only when no tagged grow action is running.
		if (button.getActionByTag(TAG_BUTTON_ANIM) == null) {
			CCActionInterval.CCScaleTo buttonScale = CCActionInterval.CCScaleTo
					.actionWithDuration(CCActionInterval.CCScaleTo.class,
							0.1f, 1.1f);
			buttonScale.setTag(TAG_BUTTON_ANIM);
			button.runAction(buttonScale);
		}
	}

	public void scaleButtonDown(CCNode button) {

		// The shrink action carries no tag, so it does not block a later scaleButtonUp.
		CCActionInterval.CCScaleTo buttonScale = CCActionInterval.CCScaleTo
				.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f,
						1.0f);
		button.runAction(buttonScale);

	}

	@Override
	public void onFacebookLogout() {
		// Moves on to the game only while the friend list stage is active.
		if (mFacebookStage) {
			progressToGame();
		}
	}

}
