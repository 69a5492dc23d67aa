/*
 * A notification popup that grants a premium gift: on removal it adds 1000 to a per-pasture
 * integer kept in private shared preferences, records the gift state and refreshes the HUD. init
 * gives it a collapsed look, with the gift04 left frame and the localized headline and
 * description. setFront builds the full layout through showAll on the first move to the front.
 * After that it only toggles the middle and right parts and swaps the left frame between gift01
 * (front) and gift04 (back). The popup writes and reads no stream data and reports type 4.
 */
package com.hg.cloudsandsheep.player.achievements;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Popup notification granting the premium gift of happy stars.
 */
public class NotificationPremiumGift extends NotificationPopup {
	//== constants ==
	private static final int HAPPYSTAR_AMOUNT = 1000;

	//== constructors ==
	NotificationPremiumGift(NotificationController notificationController) {
		super(notificationController);
	}

	//== CCNode overrides ==
	@Override public void init() {
		super.init();
		CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift04.png");
		mLeftPart.setDisplayFrame(spriteFrame);

		final String headline = ResHandler.getString(R.string.T_PREMIUM_NOTIFICATION);
		final String description = ResHandler.getString(R.string.T_PREMIUM_NOTIFICATION_DESC);
		setData(headline, description, 0, "empty.png");
	}

	/**
	 * Creates the middle, right, icon and label sprites as new children. setFront calls this only
	 * while mRightPart is null, so it runs once per popup; a second call would add a duplicate set
	 * of children.
	 */
	@Override protected void showAll() {
		CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift01.png");
		mLeftPart.setDisplayFrame(spriteFrame);

		final float startX = 150f;

		mMiddlePart = CCSprite.spriteWithSpriteFrameName("notification_gift02.png");
		mMiddlePart.setAnchorPoint(0.5f, 0);
		mMiddlePart.setPosition(0, 0);
		mMiddlePart.setScaleX(8.933333f);
		addChild(mMiddlePart, -1);

		mRightPart = CCSprite.spriteWithSpriteFrameName("notification_gift03.png");
		// With the right anchor, the right part's right edge sits at x = 150 + 15.5 = 165.
		mRightPart.setPosition(startX + 15.5f, 0);
		mRightPart.setAnchorPoint(1, 0);
		addChild(mRightPart);

		float iconPadding = -140;
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(iconPadding, 3f);
		mIcon.setAnchorPoint(0,0);
		addChild(mIcon, 1);

		mPoints = CCSprite.spriteWithSpriteFrameName("empty.png");

		// Text starts at -140 + 5 = -135, five units right of the icon's left edge.
		final float textPaddingLeft = iconPadding + 5f;

		// Labels wrap at 2 * 150 - 30 = 270 units.
		final float maxTextWidth = 2 * startX - 30;

		Typeface box_font_title = mController.mScene.constants.fontNotifcationsChallengeHeadline;
		CCTypes.ccColor3B outline_color = new CCTypes.ccColor3B(0,0,0);
		mTitleLabel = LabelTTF.labelWithString(mHeadline, maxTextWidth, Paint.Align.LEFT, box_font_title, 14, outline_color);
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(textPaddingLeft, 20);
		mTitleLabel.setColor(255, 244, 100);

		float labelWidth = mTitleLabel.contentSize().width;
		// The shadow copy sits one unit right and one unit down at half opacity (128), and is
		// added below the title in z-order.
		LabelTTF titleLabelShadow = LabelTTF.labelWithString(mHeadline, maxTextWidth, Paint.Align.LEFT, box_font_title, 14);
		titleLabelShadow.setAnchorPoint(0, 0);
		titleLabelShadow.setPosition(textPaddingLeft + 1, 19);
		titleLabelShadow.setColor(0, 0, 0);
		titleLabelShadow.setOpacity(128);

		// A title wider than 221 units is scaled down to fit 221, so a 260-wide title scales by
		// 0.85; a narrower title keeps scale 1.
		if (labelWidth > 221) {
			float scale = 221 / labelWidth;
			mTitleLabel.setScale(scale);
			titleLabelShadow.setScale(scale);
		}

		Typeface box_font_desc = mController.mScene.constants.fontNotifactionChallengeDesc;
		mDescLabel = LabelTTF.labelWithString(mDescription, maxTextWidth, Paint.Align.LEFT, box_font_desc, 12, outline_color);
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(textPaddingLeft, 4);
		mDescLabel.setColor(255, 255, 255);


		// The description shadow uses the same one-unit offset but keeps its default opacity.
		LabelTTF descLabelShadow = LabelTTF.labelWithString(mDescription, maxTextWidth, Paint.Align.LEFT, box_font_desc, 12);
		descLabelShadow.setAnchorPoint(0, 0);
		descLabelShadow.setPosition(textPaddingLeft + 1, 3);
		descLabelShadow.setColor(0, 0, 0); 


		// Shadows go in at z-order 1 and the labels at 2, so the text draws over its shadow and
		// over the icon, which is also at 1.
		addChild(titleLabelShadow, 1);
		addChild(descLabelShadow, 1);

		addChild(mTitleLabel, 2);
		addChild(mDescLabel, 2);
	}

    /**
     * Sets the popup to the foreground or the background and updates which parts are visible.
     * @param isFront The new status.
     */
	@Override
	public void setFront(boolean isFront) {
        // Visibility changes only when the state actually flips; repeating the same value just
        // reassigns mFront.
        if (isFront != mFront) {
            // changes state
            if (isFront) {
            	// A null right part means showAll has not run yet, so the first move to the front
            	// builds the layout instead of toggling it.
            	if (mRightPart == null) {
            		showAll();
            	} else {
	                mRightPart.setVisible(true);
	                if (mMiddlePart != null) {
	                	mMiddlePart.setVisible(true);
	                }

					CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift01.png");
					mLeftPart.setDisplayFrame(spriteFrame);
            	}

            } else {
            	CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_gift04.png");
            	mLeftPart.setDisplayFrame(spriteFrame);
            	if(mRightPart != null){
            		mRightPart.setVisible(false);	
            	}
            	
            	if(mMiddlePart != null){
            		mMiddlePart.setVisible(false);	
            	}
            }
        }
        // mFront is assigned after the branch, so the comparison above always sees the previous
        // state.
        mFront = isFront;
    }
	
	//== Notification overrides == 
	@Override public void store(DataOutputStream out) throws IOException {
		// no data needed
	}

	@Override public void read(DataInputStream in) throws IOException {
		// no data needed
	}

	@Override
	public short getType() {
		// Type code 4 identifies this notification kind; store and read move no bytes.
		return 4;
	}

	//== class functions ==
	@Override
	public void onRemove() {
		// grant the reward
		MainGroup main = mController.mScene.getMain();
		// The key joins "TutorialValue" with the pasture id, so each pasture keeps its own total.
		// A missing key reads as 0, so the first grant stores 0 + 1000 = 1000.
		SharedPreferences preferences = main.getPreferences(Activity.MODE_PRIVATE);
		final String storeName = "TutorialValue" + main.getPastureId();			
		int lastTutorialValue = preferences.getInt(storeName, 0);

		int newTutorialValue = lastTutorialValue + HAPPYSTAR_AMOUNT; 			
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(storeName, newTutorialValue);
		// commit writes the new total synchronously, before storePremiumGiftState and the HUD
		// refresh run.
		editor.commit();

		main.storePremiumGiftState();
		mController.mScene.hud.updateBoughtHappyPoints();
	}
}
