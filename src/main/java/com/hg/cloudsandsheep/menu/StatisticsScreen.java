/*
 * Builds a statistics panel for the current level, drawn on top of the pasture scene, and handles
 * closing it. init lays out the background, headline, legend, StatisticsView, timestamp, sheep
 * count and, after a level change, the bonus. onEnter registers touch handling and, after a level
 * change with analytics on, logs bucketed values. The close button, the back key or a cancelled
 * button touch all end in endView. endView grants the bonus, runs the optional callback, pops the
 * scene unless the callback returns false, and resets the pause flags on MainGroup.
 */
package com.hg.cloudsandsheep.menu;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.scenes.SheepTracker;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scene that also takes touches directly. It must be registered with the touch dispatcher in
 * onEnter and removed in onExit.
 */
public class StatisticsScreen extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate{
	
	/**
	 * Horizontal inset used on both sides of the screen; the panel spans winSize.width minus twice
	 * this value.
	 */
	private static final float PADDING_LEFT = 50;
	private static final float PADDING_BOTTOM = 30;
	
	public static final int COLOR_OUTLINE_R = 255;
	public static final int COLOR_OUTLINE_G = 245;
	public static final int COLOR_OUTLINE_B = 217;
	public static final int COLOR_TEXT_R = 75;
	public static final int COLOR_TEXT_G = 65;
	public static final int COLOR_TEXT_B = 40;
	
	private static final float NUMBER_OVERLAP = 2;
	private static final float NUMBER_CENTER_OFFSET_Y = -3;
	private static final float SHEEP_TEXT_WIDTH = 90;
	
	PastureScene mPastureScene;
	
	private CCSprite mButtonClose;
	
	private StatisticsView mView;
	
	private CCNode mNumberHappy, mNumberNormal, mNumberAngry;
	
	public interface IOnCloseCallback {
		boolean callback();
	}
	private IOnCloseCallback mOnCloseCallback = null; 
	private boolean mLevelChange = false;
	/**
	 * Bonus per sheep. It is used both for the displayed bonus and for the points granted in
	 * endView, so both show the same amount; 12 sheep give 36.
	 */
	private int mBonusFactor = 3;
	
	private static final float TOUCH_TOLERANCE = 5;
	/**
	 * Squared distance (20 pixels) so ccTouchMoved can compare dx*dx+dy*dy without a square root.
	 */
	private static final float TOUCH_TAP_LIMIT = 20 * 20;
	/**
	 * Touch state: UNDEFINED means no touch is tracked or the tap was cancelled by movement;
	 * BUTTON and ANYWHERE record where the tap began.
	 */
	private static final int TOUCH_UNDEFINED = 0, TOUCH_BUTTON = 1, TOUCH_ANYWHERE = 2;
	private CGGeometry.CGPoint mTouchStart = new CGGeometry.CGPoint();
	private int mTouchState = TOUCH_UNDEFINED;
	
	/**
	 * Only stores references; all nodes are built in init, which needs mPastureScene to be set.
	 */
	public StatisticsScreen(PastureScene pScene, boolean levelChange) {
		mPastureScene = pScene;
		mLevelChange = levelChange;
	}
	
	public void setOnCloseCallback(IOnCloseCallback callback) {
		mOnCloseCallback = callback;
	}
	
	public void init() {
		super.init();
		
		// background of the panel 
				CGGeometry.CGSize s = CCDirector.sharedDirector().winSize();
				
				CCSprite backLeft = CCSprite.spriteWithSpriteFrameName("shop_bg3.png");
				// Mirrored around its anchor, so this copy of the edge sprite extends left from
				// PADDING_LEFT, while backRight extends right from the opposite inset.
				backLeft.setScaleX(-1);
				backLeft.setAnchorPoint(0, 0);
				CCSprite backRight = CCSprite.spriteWithSpriteFrameName("shop_bg3.png");
				backRight.setAnchorPoint(0, 0);
				CCSprite backMid = CCSprite.spriteWithSpriteFrameName("shop_bg2.png");
				backMid.setAnchorPoint(0, 0);
				
				backLeft.setPosition(PADDING_LEFT, PADDING_BOTTOM);
				backMid.setPosition(PADDING_LEFT, PADDING_BOTTOM);
				backRight.setPosition(s.width - PADDING_LEFT, PADDING_BOTTOM);
				
				// Stretches the middle strip across the gap between the two edges. With a width of
				// 480 the gap is 380, divided by the strip's own width.
				backMid.setScaleX( (backRight.position.x - backLeft.position.x) / backMid.contentSize().width );
				
				this.addChild(backLeft, -3);
				// The middle strip has the lowest z, so the edge sprites draw over its ends.
				this.addChild(backMid, -5);
				this.addChild(backRight, -2);
				
		// statistics view
				float w = s.width - 2*PADDING_LEFT - 68 - 30;
				float h = 116;
				float viewX = PADDING_LEFT;
				float viewY = PADDING_BOTTOM + 65;
				
		// label headline
				CCTypes.ccColor3B colorOutline = new CCTypes.ccColor3B(COLOR_OUTLINE_R, COLOR_OUTLINE_G, COLOR_OUTLINE_B);
				CCTypes.ccColor3B colorText = new CCTypes.ccColor3B(COLOR_TEXT_R, COLOR_TEXT_G, COLOR_TEXT_B);
				
				// The headline shows getLevel()+1 after the localized title.
				LabelTTF l = LabelTTF.labelWithString(
						ResHandler.getString(R.string.T_STATISTICS_HEADLINE) + " " + (mPastureScene.levelControl.getLevel()+1),
						mPastureScene.constants.fontBold, 24,
						colorText );
				l.setPosition(PADDING_LEFT + 0.5f*w, 220);
				l.setColor(colorOutline);
				l.setAnchorPoint(0.5f, 0.f);
		
				addChild(l);
				
		// legend
				float legendX = s.width - PADDING_LEFT - 68;
				CCNode temp;
				
				// Each legend builder also stores its empty digit node in mNumberHappy,
				// mNumberNormal or mNumberAngry for later use by setNumbers.
				temp = createHappyLegend();
				temp.setPosition(legendX, 220);
				addChild(temp, 12);
				
				temp = createNormalLegend();
				temp.setPosition(legendX, 170);
				addChild(temp, 16);
				
				temp = createAngryLegend();
				temp.setPosition(legendX, 120);
				addChild(temp, 21);
				
		// add statistics view
				ArrayList<SheepTracker.InfoStruct> list = mPastureScene.sheepTracker.getStatistics();
				
				mView = StatisticsView.createWithList(this, list, w, h);
				mView.setPosition(viewX, viewY);
				addChild(mView, 10);
				
		// label with the last timestamp of the statistics
				String timeSrting = setTime(mView.getLastTimestamp());
				l = LabelTTF.labelWithString(timeSrting, mPastureScene.constants.fontRegular, 12, colorOutline);
				l.setAnchorPoint(1, 1);
				l.setPosition(viewX + w - 29 - 10, viewY + 13);
				l.setColor(colorText);
				addChild(l, 20);
				
		// sheep number
				int sheepsNum = mPastureScene.sheepTracker.getFlockSize();
				
				CCSprite iconSheep = CCSprite.spriteWithSpriteFrameName("statistic_sheeps.png");
				iconSheep.setAnchorPoint(0, 0.5f);
				addChild(iconSheep, 25);
				
				l = LabelTTF.labelWithString(ResHandler.getString(R.string.T_STATISTICS_SHEEP) + ": ",
						SHEEP_TEXT_WIDTH, Paint.Align.RIGHT,
						mPastureScene.constants.fontRegular, 12, colorOutline);
				l.setAnchorPoint(1, 0.5f);
				l.setColor(colorText);
				addChild(l, 24);
				
				CCNode sheepsNumNode = CCNode.node(CCNode.class);
				addChild(sheepsNumNode, 26);
				// prepareNumbers places the digits to the left of the node's origin and returns
				// their total width, which is used below to shift the node right.
				float sheepNumWidth = prepareNumbers(sheepsNumNode, sheepsNum);
				
				float startX = PADDING_LEFT + 5;
				float textWidth = 90;
				l.setPosition( startX + textWidth, PADDING_BOTTOM + 40);
				iconSheep.setPosition( startX + textWidth + 2, PADDING_BOTTOM + 40);
				// digits are laid out leftwards from the node's origin
				sheepsNumNode.setPosition( startX + textWidth + 4 + sheepNumWidth + iconSheep.contentSize().width, PADDING_BOTTOM + 40);
				
		// calculate and write reward in case of level changes
				if( mLevelChange ) {
					// The bonus block is right-aligned at endX. It is pushed at least 55 past the
					// sheep number's right edge so the two do not overlap.
					float endX = w - 10;
					
					CCSprite iconBonus = CCSprite.spriteWithSpriteFrameName("statistic_bonus.png");
					iconBonus.setAnchorPoint(0, 0.5f);
					addChild(iconBonus, 28);
					
					float maxBonusPos = startX + textWidth + 4 + iconSheep.contentSize().width + sheepNumWidth + 10 + 45;
					if( endX < maxBonusPos )
						endX = maxBonusPos;
					
					// The label is right-aligned inside this width, never narrower than 50.
					float bonusWidth = Math.max(50, endX - (startX + textWidth + 4 + iconSheep.contentSize().width + sheepNumWidth));
					LabelTTF l2 = LabelTTF.labelWithString(ResHandler.getString(R.string.T_STATISTICS_BONUS) + ": ",
							bonusWidth, Paint.Align.RIGHT,
							mPastureScene.constants.fontRegular, 12, colorOutline);
					l2.setColor(colorText);
					l2.setAnchorPoint(1, 0.5f);
					addChild(l2, 27);
							
					// Same formula endView uses when granting points.
					int bonusNum = sheepsNum * mBonusFactor;
					CCNode bonusNumNode = CCNode.node(CCNode.class);
					float bonusNumWidth = prepareNumbers(bonusNumNode, bonusNum);
					addChild(bonusNumNode, 29);
					
					iconBonus.setPosition(endX+2, PADDING_BOTTOM + 40);
					l2.setPosition(endX, PADDING_BOTTOM + 40);
					bonusNumNode.setPosition(endX+iconBonus.contentSize().width+4+bonusNumWidth, PADDING_BOTTOM + 40);
					
					// The OK sprite is used after a level change and the exit sprite otherwise.
					// Both share the placement and hit test below.
					mButtonClose = CCSprite.spriteWithSpriteFrameName("shop_button_ok1.png");
				} else {
					mButtonClose = CCSprite.spriteWithSpriteFrameName("shop_button_exit.png");
				}
				
		// close button
				mButtonClose.setAnchorPoint(1, 0);
				// Anchor (1,0) makes the position the button's bottom-right corner, which the hit
				// test in ccTouchBegan depends on.
				mButtonClose.setPosition(s.width - PADDING_LEFT + 10, PADDING_BOTTOM + 15);
				addChild(mButtonClose, 50);
	}

	
	public void onEnter() {
		super.onEnter();
		// Priority 0 with swallowing on, so touches claimed here are not passed to delegates
		// registered behind it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		
		if( mLevelChange && mPastureScene.getMain().useAnalytics) {
			// log happy stars
			int happyStars = mPastureScene.hud.getHappyPoints();
			// Each bucket's upper bound is inclusive because of the strict comparisons: 300 maps
			// to "201-500", and anything up to 10 stays "0-10".
			String happyStarsTx = "0-10";
			if( happyStars > 5000 ) {
				happyStarsTx = "5000+";
			}
			else if( happyStars > 1000 ) {
				happyStarsTx = "1001-5000";
			}
			else if( happyStars > 500 ) {
				happyStarsTx = "501-1000";
			}
			else if( happyStars > 200 ) {
				happyStarsTx = "201-500";
			}
			else if( happyStars > 100 ) {
				happyStarsTx = "101-200";
			}
			else if( happyStars > 50 ) {
				happyStarsTx = "51-100";
			}
			else if( happyStars > 25 ) {
				happyStarsTx = "26-50";
			}
			else if( happyStars > 10 ) {
				happyStarsTx = "11-25";
			}
			HashMap<String, String> levelendHappystars = new HashMap<String, String>();
			levelendHappystars.put("HAPPYSTARS", happyStarsTx);
			FlurryAgent.logEvent("EVENT_HAPPYSTARS_LEVELEND", levelendHappystars);
			
			// log sheep
			int sheepNum = mPastureScene.sheepTracker.getFlockSize();
			// 0 or less stays "0"; exactly 50 falls in "41-50", and only 51 and up reach "50+".
			String sheepTx = "0";
			if( sheepNum > 50 ) {
				sheepTx = "50+";
			}
			else if( sheepNum > 40 ) {
				sheepTx = "41-50";
			}
			else if( sheepNum > 30 ) {
				sheepTx = "31-40";
			}
			else if( sheepNum > 20 ) {
				sheepTx = "21-30";
			}
			else if( sheepNum > 10 ) {
				sheepTx = "11-20";
			}
			else if( sheepNum > 5 ) {
				sheepTx = "6-10";
			}
			else if( sheepNum > 0 ) {
				sheepTx = "1-5";
			}
			HashMap<String, String> levelendSheep = new HashMap<String, String>();
			levelendSheep.put("SHEEP", sheepTx);
			FlurryAgent.logEvent("EVENT_SHEEP_AT_LEVELEND", levelendSheep);
			
			// log sound-status
			HashMap<String, String> soundStatus = new HashMap<String, String>();
			String isSoundActivated = Sounds.getInstance().getSoundState();
			soundStatus.put("SOUND_STATE_ON_LEVEL_START", isSoundActivated);
			FlurryAgent.logEvent("EVENT_SOUND_STATUS_AT_LEVELSTART", soundStatus);
		}
	}
	
	public void onExit() {
		super.onExit();
		// Unregisters so the dispatcher stops delivering touches once the scene leaves the stage.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	private CCNode createHappyLegend() {
		CCNode node = CCNode.node(CCNode.class);
		CCSprite s;
		
		CCSprite layCHappy = CCSprite.spriteWithSpriteFrameName("statistic_happy.png");
		layCHappy.setAnchorPoint(0, 0.5f);
		s = CCSprite.spriteWithSpriteFrameName("happycamera_h02.png");
		
		CCSprite hSprite = s;
		hSprite.setAnchorPoint(0.5f, 0.5f);
		
		CCSprite hESprite = CCSprite.spriteWithSpriteFrameName("happycamera_e01_open.png");
		hESprite.setAnchorPoint(0, 0);
		hSprite.addChild(hESprite);

		node.addChild(layCHappy);
		node.addChild(hSprite);
		
		CCNode nums = CCNode.node(CCNode.class);
		nums.setPosition(70, 0);
		node.addChild(nums);
		
		mNumberHappy = nums;
		return node;
	}
	
	private CCNode createNormalLegend() {
		CCNode node = CCNode.node(CCNode.class);
		
		CCSprite layCNormal = CCSprite.spriteWithSpriteFrameName("statistic_normal.png");
		layCNormal.setAnchorPoint(0, 0.5f);
		
		CCSprite nSprite = CCSprite.spriteWithSpriteFrameName("selected_h01.png");
		nSprite.setAnchorPoint(0.5f, 0.5f);
		
		node.addChild(layCNormal);
		node.addChild(nSprite);
		
		CCNode nums = CCNode.node(CCNode.class);
		nums.setPosition(70, 0);
		node.addChild(nums);
		
		mNumberNormal = nums;
		return node;
	}
	
	private CCNode createAngryLegend() {
		CCNode node = CCNode.node(CCNode.class);
		
		CCSprite layCAngry = CCSprite.spriteWithSpriteFrameName("statistic_angry.png");
		layCAngry.setAnchorPoint(0, 0.5f);
		
		CCSprite aSprite = CCSprite.spriteWithSpriteFrameName("angrycamera_h02.png");
		aSprite.setAnchorPoint(0.5f, 0.5f);
		
		node.addChild(layCAngry);
		node.addChild(aSprite);
		
		CCNode nums = CCNode.node(CCNode.class);
		nums.setPosition(70, 0);
		node.addChild(nums);
		
		mNumberAngry = nums;
		return node;
	}
	
	/**
	 * Clears the node, then adds digit sprites from least to most significant, each anchored at
	 * its right edge. Each step moves left by its width minus NUMBER_OVERLAP. For 305 the loop
	 * runs i=1,10,100 and places 5, 0, 3, stopping at i=1000. Non-positive numbers draw a single
	 * 0.
	 */
	private float prepareNumbers(CCNode n, int number) {
		n.removeAllChildrenWithCleanup(true);
		float x = 0, w = 0;
		if( number <= 0 ) {
			CCSpriteFrame f = getDigit(0);
			CCSprite s = CCSprite.spriteWithSpriteFrame(f);
			s.setAnchorPoint(1, 0.5f);
			s.setPosition(x, NUMBER_CENTER_OFFSET_Y);
			n.addChild(s, 12);
			x -= s.contentSize().width - NUMBER_OVERLAP;
			w += s.contentSize().width - NUMBER_OVERLAP;
		}
		else {
			for( int i=1; i<=number; i*=10 ) {
				int digit = (number/i) % 10;
				
				CCSpriteFrame f = getDigit(digit);
				CCSprite s = CCSprite.spriteWithSpriteFrame(f);
				s.setAnchorPoint(1, 0.5f);
				s.setPosition(x, NUMBER_CENTER_OFFSET_Y);
				n.addChild(s, 12);
				
				x -= s.contentSize().width - NUMBER_OVERLAP;
				w += s.contentSize().width - NUMBER_OVERLAP;
			}
		}
		return w;
	}
	
	private CCSpriteFrame getDigit(int digit) {
		// Digit frames must already be loaded in the shared cache under score_<digit>.png.
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("score_" + digit + ".png");
	}
	
	/**
	 * Checking only mNumberAngry is enough after init, because init creates the happy and normal
	 * legends before the angry one.
	 */
	public void setNumbers(int numHappy, int numNormal, int numAngry) {
		if( mNumberAngry != null ) {
			prepareNumbers(mNumberHappy, numHappy);
			prepareNumbers(mNumberNormal, numNormal);
			prepareNumbers(mNumberAngry, numAngry);
		}
	}
	
	/**
	 * From 5400 seconds (90 minutes) up, the value is rounded to whole minutes and shown as h:mm,
	 * so 7385 s gives 123 min and reads 2:03. Below that it is rounded to whole seconds and shown
	 * as m:ss, so 125.4 s reads 2:05.
	 */
	private String setTime(float seconds) {
		StringBuffer buf = new StringBuffer();
		int h, m;
		if( seconds >= 60*90 ) {
			buf.append(ResHandler.getString(R.string.T_STATISTICS_H));
			buf.append(": ");
			h = Math.round(seconds / 60);
			m = h % 60;
			h /= 60;
			buf.append(h);
			buf.append(":");
			if( m < 10 )
				buf.append("0"+m);
			else
				buf.append(m);
		} else {
			buf.append(ResHandler.getString(R.string.T_STATISTICS_MIN));
			buf.append(": ");
			h = Math.round(seconds);
			m = h / 60;
			h %= 60;
			buf.append(m);
			buf.append(":");
			if( h < 10 )
				buf.append("0"+h);
			else
				buf.append(h);
		}
		return buf.toString();
	}

	
	/**
	 * Back closes the panel like the button; other keys go to the default handling.
	 */
	public void ccKeyUp(KeyEvent e, int nKeyCode) {
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			endView();
		}
		else {
			super.ccKeyUp(e, nKeyCode);
		}
	}
	
	private void endView() {
		// Acts only while this scene is the running scene, so it does nothing when triggered while
		// another scene is on top.
		if( CCDirector.sharedDirector().runningScene() == this ) {
			
			if( mLevelChange )
				mPastureScene.hud.addHappyPoints( mPastureScene.sheepTracker.getFlockSize() * mBonusFactor );
			
			boolean usePopScene = true;
			if( mOnCloseCallback != null ) {
				// The callback runs before any pop; returning false leaves the scene stack to the
				// callback.
				usePopScene = mOnCloseCallback.callback();
			}
			if( usePopScene ) {
				CCDirector.sharedDirector().popScene();
			}
			// play game
			Sounds.getInstance().onGameResume();
			MainGroup.getInstance().isPauseGame = false;
			MainGroup.getInstance().enterPauseMenu = false;
			MainGroup.getInstance().enterGameInterface = true;
		}
	}
	
	public void visit() {
		// Draws the pasture first so the panel appears over the live game.
		mPastureScene.visit();
		super.visit();
	}
	
	// TouchDelegate
	
	public boolean ccTouchBegan(UITouch touch) {
		// Declines a second touch while one is tracked; returning false lets other delegates
		// receive it.
		if( mTouchState != TOUCH_UNDEFINED )
			return false;
		
		CGGeometry.CGPoint p1 = touch.locationInView();
		CGGeometry.CGPoint touchPos = CCDirector.sharedDirector().convertToGL(p1);
		mTouchStart.set(touchPos);
		// dx is measured leftward from the right edge and dy upward from the bottom edge, matching
		// the (1,0) anchor. The hit box is widened by TOUCH_TOLERANCE on every side.
		float dx = mButtonClose.position.x - touchPos.x;
		float dy = touchPos.y - mButtonClose.position.y;
		if( -TOUCH_TOLERANCE <= dx && dx <= mButtonClose.contentSize().width+TOUCH_TOLERANCE
				&& -TOUCH_TOLERANCE <= dy && dy <= mButtonClose.contentSize().height+TOUCH_TOLERANCE) {
			mTouchState = TOUCH_BUTTON;
			HapticLayer.getInstance().playDefaultButton();
		}
		else {
			mTouchState = TOUCH_ANYWHERE;
		}
		
		return true;
	}

	public void ccTouchMoved(UITouch touch) {
		if( mTouchState == TOUCH_UNDEFINED )
			return;
		
		CGGeometry.CGPoint p1 = touch.locationInView();
		CGGeometry.CGPoint touchPos = CCDirector.sharedDirector().convertToGL(p1);
		float dx = touchPos.x - mTouchStart.x;
		float dy = touchPos.y - mTouchStart.y;
		// Moving more than 20 pixels from the start turns the touch into no tap, so neither the
		// button nor showFully fires on release.
		if( dx*dx + dy*dy > TOUCH_TAP_LIMIT ) {
			mTouchState = TOUCH_UNDEFINED;
		}
	}

	public void ccTouchEnded(UITouch touch) {
		
		switch( mTouchState ) {
		case TOUCH_UNDEFINED:
			break;
			
		case TOUCH_ANYWHERE:
			mView.showFully();
			break;
		
		case TOUCH_BUTTON:
			endView();
			HapticLayer.getInstance().playDefaultButton();
			break;
		}
		// Always reset so the next ccTouchBegan is accepted.
		mTouchState = TOUCH_UNDEFINED;
		
	}

	public void ccTouchCancelled(UITouch touch) {
		// A cancelled touch acts like a release, so a cancelled button touch still closes the
		// panel.
		ccTouchEnded(touch);
	}
}
