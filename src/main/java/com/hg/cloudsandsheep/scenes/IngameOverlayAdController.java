/*
 * Schedules an interstitial countdown overlay through a stage machine advanced by update(dt).
 * Nothing advances unless the main activity reports canShowInterstitial, mActive is ON and
 * durationBetweenInterstitials is not negative. The stages then run WAITING for
 * durationBetweenInterstitials, PREPARING for LOAD_TIMEOUT, COUNTDOWN for COUNTDOWN_TIME while
 * showTexts updates an on-screen number, and DISPLAY for 0.25, after which hideTexts runs and the
 * machine returns to WAITING. The label node is built on first show and afterwards only rescaled,
 * hidden and shown again. delayAd and reset let the scene push back or restart the cycle.
 */
package com.hg.cloudsandsheep.scenes;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.mg.R;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;

public class IngameOverlayAdController {
	
	private static final int OFF = 0;
	private static final int ON = 1;
	private static final int UNDEFINED = -1;
	/**
	 * Indicates that the stage sequence has not been started yet
	 */
	private static final int STAGE_INVALID = 0;
	/**
	 * Indicates the waiting period between interstitial ad sequences
	 */
	private static final int STAGE_WAITING = 1;
	/**
	 * Indicates waiting for the ad to load.
	 */
	private static final int STAGE_PREPARING = 2;
	/**
	 * Indicates the ad-countdown on screen
	 */
	private static final int STAGE_COUNTDOWN = 3;
	/**
	 * Indicates the ad display sequence
	 */
	private static final int STAGE_DISPLAY = 4;

	private static final float COUNTDOWN_TIME = 5;
	private static final float LOAD_TIMEOUT = 15.0f;
	
	private static final int TEXT_SIZE = 14;
	private static final float SCALE_DURATION = 0.1f;

	/**
	 * Starts UNDEFINED so checkConfig runs lazily on the first update where an interstitial can be
	 * shown; checkConfig sets it to OFF, and the stage machine runs only while it is ON.
	 */
	private int mActive = UNDEFINED;
	private int mStage = STAGE_INVALID;
	private float mTime = 0;
	private int mDisplayedNumber = UNDEFINED;
	
	private PastureScene mScene;
	private CCNode mLabelNode = null;
	private CCLabelTTF mTextLabel = null;
	private LabelTTF mNumberLabel = null;

	public IngameOverlayAdController(PastureScene scene) {
		this.mScene = scene;
	}
	
	private void checkConfig() {
		mActive = OFF;
	}
	
	public void update(float dt) {
		if (! mScene.getMain().canShowInterstitial()) {
			// Interstitial cannot be shown
		} else {
			if (mActive == UNDEFINED) {
				checkConfig();
			}
			
			// A negative durationBetweenInterstitials stops the cycle. mTime is decremented before
			// the switch, so a stage entered in this frame starts counting on the next one.
			if (mActive == ON && mScene.constants.durationBetweenInterstitials >= 0) {
				mTime -= dt;
				switch (mStage) {
				case STAGE_INVALID:
					mStage = STAGE_WAITING;
					mTime = mScene.constants.durationBetweenInterstitials;
					break;

				case STAGE_WAITING:
					if (mTime <= 0) {
						mStage = STAGE_PREPARING;
						mTime = LOAD_TIMEOUT;
						prepareAd();
					}
					break;


					
				case STAGE_PREPARING:
					if (mTime <= 0) {
						mStage = STAGE_COUNTDOWN;
						mTime = COUNTDOWN_TIME;
					}
					break;


				case STAGE_COUNTDOWN:
					{
						// The 0.1 offset flips each digit slightly before the whole unit. For
						// example, mTime 4.1 gives ceil(4.0)=4 and mTime 3.1 gives 3, so 5 shows
						// for about 0.9, 4 down to 1 for one unit each, and 0 for the last 0.1.
						// The clamp only matters if one large dt drives mTime below -0.9.
						int number = (int) FloatMath.ceil(mTime - 0.1f);
						if (number < 0) {
							number = 0;
						}
						showTexts(number);
						
						if (mTime <= 0) {
							mStage = STAGE_DISPLAY;
							mTime = 0.25f;
							mScene.getMain().runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
							mDisplayedNumber = 0;
						}
					}
					break;


					
				case STAGE_DISPLAY:
					if (mTime <= 0) {
						hideTexts();
						mStage = STAGE_WAITING;
						mTime = mScene.constants.durationBetweenInterstitials;
					}					
					break;
				}
			}
		}
	}	
	
	private void prepareTexts() {
		mLabelNode = CCNode.node(CCNode.class);		
		
		String text = ResHandler.getString(R.string.T_INTERSTITIAL_COUNTDOWN);
		CCTypes.ccColor3B textColor = new CCTypes.ccColor3B(0xff, 0xf0, 0x5a);
		CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B(0,0,0);
		mTextLabel = LabelTTF.labelWithString(text, mScene.constants.fontBold,
				TEXT_SIZE, outlineColor);
		mTextLabel.setAnchorPoint(0, 0.5f);
		mTextLabel.setColor(textColor);
		
		int numberW = 16;
		int numberH = 24;
		mNumberLabel = LabelTTF.labelWithString(
				Integer.toString(mDisplayedNumber),
				mScene.constants.fontBold,
				TEXT_SIZE, outlineColor);


		// The number gets a fixed 16 by 24 slot to the right of the text, with a 2-unit gap.
		// Example: text 100 by 18 gives fullwidth 118, height 24, the number centred at (110, 12)
		// and the text at (0, 12).
		float fullwidth = mTextLabel.contentSize().width + numberW + 2.0f;
		float height = Math.max(mTextLabel.contentSize().height, numberH);

		mNumberLabel.setColor(textColor);
		mNumberLabel.setAnchorPoint(0.5f, 0.5f);
		mNumberLabel.setPosition(fullwidth - 0.5f * numberW, 0.5f * height);
		mTextLabel.setPosition(0, 0.5f * height);
		mLabelNode.setContentSize(fullwidth, height);
		
		mLabelNode.addChild(mTextLabel);
		mLabelNode.addChild(mNumberLabel);
		
		float halfWidth = 0.5f * fullwidth;
		float y  = CCDirector.sharedDirector().winSize().height;
		// With a centre anchor, this puts the node's centre 1.5 heights below the ad's bottom
		// edge, leaving one label height of space under the ad, horizontally centred.
		y = y - mScene.getAdHeight() - height;
		y -= 0.5f * height;
		float x = 0.5f * CCDirector.sharedDirector().winSize().width;
		mLabelNode.setAnchorPoint(0.5f, 0.5f);
		mLabelNode.setPosition(x, y);
		mScene.addChild(mLabelNode, 99);
	}
	
	/**
	 * Display both countdown and number on screen. If the texts are not being displayed, this method
	 * prepares the texts. If the texts are already being displayed, this method changes the numbers.
	 * @param number
	 */
	private void showTexts(int number) {
		if (mLabelNode == null) {
			// Must be set before prepareTexts, which builds the number label from
			// mDisplayedNumber.
			mDisplayedNumber = number;
			prepareTexts();
		} else {
			// Skips the pulse when nothing changed, so calling this every countdown frame only
			// animates on a new digit or after a hide.
			if (number == mDisplayedNumber && mLabelNode.visible()) {
				// No change: no changes display
			} else {
				// Change: scale up - instantly exchange - scale down
				mLabelNode.setVisible(true);
				// Brings the node back from the 0.1 scale that hideTexts leaves it at.
				CCActionInterval.CCScaleTo scalein =
					(CCActionInterval.CCScaleTo)
					CCActionInterval.CCScaleTo.actionWithDuration(
							CCActionInterval.CCScaleTo.class, SCALE_DURATION, 1.0f);
				mLabelNode.runAction(scalein);
				
				CCActionInterval.CCScaleTo scaleup =
					(CCActionInterval.CCScaleTo)
					CCActionInterval.CCScaleTo.actionWithDuration(
							CCActionInterval.CCScaleTo.class,
							SCALE_DURATION, 1.2f);
				
				CCActionInterval.CCScaleTo scalenorm =
					(CCActionInterval.CCScaleTo)
					CCActionInterval.CCScaleTo.actionWithDuration(
							CCActionInterval.CCScaleTo.class,
							SCALE_DURATION, 1.0f);
				// The string is swapped after one SCALE_DURATION delay, when the pulse below peaks
				// at 1.2. The instant reads mDisplayedNumber when it runs, so it shows the latest
				// stored value.
				if (number != mDisplayedNumber) {
					mDisplayedNumber = number;
					CCActionInterval.CCDelayTime delay =
						(CCActionInterval.CCDelayTime)
						CCActionInterval.CCDelayTime.actionWithDuration(
								CCActionInterval.CCDelayTime.class,
								SCALE_DURATION);
					CCActionInstant instant =
						new CCActionInstant() {
							@Override
							public void startWithTarget(NSObject aTarget) {
								if (aTarget instanceof CCProtocols.CCLabelProtocol) {
									((CCProtocols.CCLabelProtocol) aTarget)
										.setString(Integer.toString(mDisplayedNumber));
								}
							}
						};
					CCActionInterval.CCSequence seq =
						(CCActionInterval.CCSequence)
						CCActionInterval.CCSequence.actions(delay, instant);
					mNumberLabel.runAction(seq);
				}
				
				CCActionInterval.CCSequence seqScale =
					(CCActionInterval.CCSequence)
					CCActionInterval.CCSequence.actionOne(scaleup, scalenorm);
				mLabelNode.runAction(seqScale);
			}
		}
	}
	
	private void hideTexts() {
		if (mLabelNode != null) {
			// Shrinks and then hides rather than removing the node, so showTexts can reuse it;
			// does nothing before the first show.
			CCActionInterval.CCScaleTo scaleaway =
				(CCActionInterval.CCScaleTo)
				CCActionInterval.CCScaleTo.actionWithDuration(
						CCActionInterval.CCScaleTo.class, SCALE_DURATION, 0.1f);
			CCActionInstant.CCHide hide =
				(CCActionInstant.CCHide)
				CCActionInstant.CCHide.action(CCActionInstant.CCHide.class);
			CCActionInterval.CCSequence seq =
				(CCActionInterval.CCSequence)
				CCActionInterval.CCSequence.actionOne(scaleaway, hide);
			mLabelNode.runAction(seq);
		}
	}
	
	public void delayAd() {
		// Acts only before the countdown: the next step is pushed at least 2 units away, and
		// PREPARING falls back to WAITING, so prepareAd runs again with a fresh LOAD_TIMEOUT.
		if (mStage == STAGE_PREPARING ||
			mStage == STAGE_WAITING) {
			mTime = Math.max(mTime, 2.0f);
			mStage = STAGE_WAITING;
		}
	}
	
	private void prepareAd() {
	}
	
	public void reset() {
		// The next active update restarts the full wait from STAGE_INVALID.
		mStage = STAGE_INVALID;
		hideTexts();
	}
}
