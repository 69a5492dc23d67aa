package com.hg.cloudsandsheep.player.achievements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Notification for a received gift.
 */
public class NotificationGiftReceived extends NotificationPopup {

	NotificationGiftReceived(NotificationController controller) {
		super(controller);
	}
	
	@Override
	public void init() {
		super.init();
		// Starts in the background look. setFront(true) swaps to the full front frame.
		CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift04.png");
		mLeftPart.setDisplayFrame(left);
		
		// set text data
		String headline = ResHandler.getString(R.string.T_NOTIFICATION_GIFT);
		String desc = ResHandler.getString(R.string.T_NOTIFICATION_GIFT_DESC);
		// The headline and description are fixed resources. This is why store() and read() have
		// nothing to persist.
		this.setData(headline, desc, 0, "empty.png");
	}
	
	@Override
	protected void showAll() {
		// Left part of the Popup.
		CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift01.png");
		mLeftPart.setDisplayFrame(left);
		
		// middle part stretches with the text width
		mMiddlePart = CCSprite.spriteWithSpriteFrameName("notification_gift02.png");
		mMiddlePart.setAnchorPoint(0.5f, 0);
		float f = 150;
		mMiddlePart.setPosition(0, 0);
		mMiddlePart.setScaleX(8.933333f);
		this.addChild(mMiddlePart, -1);
		
		// right part of the popup.
		mRightPart = CCSprite.spriteWithSpriteFrameName("notification_gift03.png");
		mRightPart.setPosition(15.5f + f, 0);
		mRightPart.setAnchorPoint(1, 0);
		this.addChild(mRightPart);
		
		float offsetImg = -140.0f;
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(offsetImg, 3.0f);
		mIcon.setAnchorPoint(0, 0);
		this.addChild(mIcon, 1);
		
		// mPoints is only an empty placeholder here and is never added as a child.
		mPoints = CCSprite.spriteWithSpriteFrameName("empty.png");
		// There is no picture tag, so the text starts 5 units right of the image offset.
		float labelPosX = offsetImg + 5;
		float labelW = 2 * f - 30;
		Typeface typeface = mController.mScene.constants.fontNotifcationsChallengeHeadline;
		CCTypes.ccColor3B black = new CCTypes.ccColor3B(0, 0, 0);
		mTitleLabel = LabelTTF.labelWithString(mHeadline, labelW, Paint.Align.LEFT, typeface, 14, black);
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(labelPosX, 20.0f);
		mTitleLabel.setColor(255, 244, 100);
		float measuredWidth = mTitleLabel.contentSize().width;
		LabelTTF shadowDark = LabelTTF.labelWithString(mHeadline, labelW, Paint.Align.LEFT, typeface, 14);
		shadowDark.setAnchorPoint(0, 0);
		shadowDark.setPosition(labelPosX + 1, 19.0f);
		shadowDark.setColor(0, 0, 0);
		shadowDark.setOpacity(128);
		// A headline wider than 221 is scaled down to 221. For example, a measured width of 260
		// gives a scale of 0.85. The shadow is scaled the same way so it stays aligned.
		if (measuredWidth > 221.0f) {
			float measuredTextScale = 221.0f/measuredWidth;
			mTitleLabel.setScale(measuredTextScale);
			shadowDark.setScale(measuredTextScale);
		}
		typeface = mController.mScene.constants.fontNotifactionChallengeDesc;
		mDescLabel = LabelTTF.labelWithString(mDescription, labelW, Paint.Align.LEFT, typeface, 12, black);
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(labelPosX, 4.0f);
		mDescLabel.setColor(255, 255, 255);
		LabelTTF shadowDark2 = LabelTTF.labelWithString(mDescription, labelW, Paint.Align.LEFT, typeface, 12);
		shadowDark2.setAnchorPoint(0, 0);
		shadowDark2.setPosition(labelPosX + 1, 3.0f);
		shadowDark2.setColor(0, 0, 0);
		this.addChild(shadowDark, 1);
		this.addChild(shadowDark2, 1);
		this.addChild(mTitleLabel, 2);
		this.addChild(mDescLabel, 2);
	}
	
	@Override
	public void setFront(boolean isFront) {
		// The display for a notification is altered when the notification is shown in front or moved to the background.
		if (isFront != mFront) {
			if (isFront) {
				/*-- Front State the notification is displayed with all its sprites --*/
				// Check if the sprites were already displayed, otherwise call the showAll method.
				if (mRightPart == null) showAll();
				else {
					mRightPart.setVisible(true);
					if (mMiddlePart != null) mMiddlePart.setVisible(true); 
					CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift01.png");
					mLeftPart.setDisplayFrame(frame);
				}
			}
			else {
				/*-- Back State the notification resolves to its background. --*/
				CCSpriteFrame background = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift04.png");
				mLeftPart.setDisplayFrame(background);
				// Keep the sprites, but make them invisible
				if (mRightPart != null) mRightPart.setVisible(false);
				if (mMiddlePart != null) mMiddlePart.setVisible(false);
			}
		}
		
		mFront = isFront;
	}
	
	/**
	 * Nothing is written, because init() sets all of the data again.
	 */
	@Override
	public void store(DataOutputStream out) throws IOException {		
	}

	@Override
	public void read(DataInputStream in) throws IOException {
	}

	@Override
	public short getType() {
		return NotificationDisplay.TYPE_GIFT_RECEIVED;
	}
}
