package com.hg.cloudsandsheep.player.achievements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.analytics.IAnalytics;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Notification class which is created if a challenge is successfully mastered by the player.
 * @see IAnalytics
 */
public class NotificationChallengeWin extends NotificationPopup{

	/** Additional #happypoints for sharing with facebook*/
	public static final int ADDITIONAL_POINTS_FOR_SHARE = 2;
		
	/** Maximum title width on the facebook challenge popup*/
	protected static final float SPACE_TEXT_WIDTH_FB_CHALLENGE_WIN = 200;
	protected static final float DESCRIPTION_OFFSET_Y = 47;
	protected static final float POINTS_OFFSET_Y = 46;
	protected static final float TEXT_OFFSET_Y = 64;
	public static final float GFX_FB_CHALLENGE_BG_WIDTH = 274;
	public static final float GFX_FB_CHALLENGE_BG_HEIGHT = 101;
	private static final float ADDITIONAL_WIDTH_FOR_POINTS = 20;
	private static final float ADDITIONAL_WIDTH_FOR_STAR = 30;
	private static final float SPACE_FOR_SHARE_TEXT = 90;
	private static final float FACEBOOK_ADDITIONAL_HEIGHT = 46;
	/**
	 * Pushes the whole popup down on front and back up on back; also the extra height reported by
	 * getAdditionalHeight while the facebook popup is in front.
	 */
	private static final float OFFSET_SHARE_TEXT_X = 88;
	private static final float OFFSET_SHARE_TEXT_Y = 24;
	private static final float NUMBER_OVERLAP = 4;
	private static final float OFFSET_SHARE_POINTS_Y = 8.5f;
	private static final float OFFSET_SHARE_POINTS_X = 191;
	private static final int TAG_BUTTON_ANIM = 42;
	private static final float OFFSET_FACEBOOK_SHARE_Y = 23; 
	private static final float GFX_WIDTH_FACEBOOK_SHARE = 198;
	private static final float GFX_HEIGHT_FACEBOOK_SHARE = 45;
	private static final float GFX_WIDTH_FACEBOOK_SHARE_DECLINE = 40;
	private static final float GFX_HEIGHT_FACEBOOK_SHARE_DECLINE = 41;
	private static final float OFFSET_FACEBOOK_SHARE_X = 106;
	private static final float CENTER_Y_FACEBOOK_SHARE = 24.5f;
	private static final float CENTER_X_FACEBOOK_SHARE = 100;
	private static final float OFFSET_FACEBOOK_SHARE_DECLINE_Y = 23; 
	private static final float OFFSET_FACEBOOK_SHARE_DECLINE_X = -41.5f;
	private static final float CENTER_Y_FACEBOOK_SHARE_DECLINE = 22.5f;
	private static final float CENTER_X_FACEBOOK_SHARE_DECLINE = 20;
	private static final int ID_BUTTON_SHARE = 0;
	private static final int ID_BUTTON_CANCEL = 1;
		
	
	/** Challenge type which triggered this notification*/
	private int mChallengeType;
	
	/** Pasture Scene which is currently running in the app*/
	private PastureScene mScene;
	
	/** List of currently visible buttons (for calcs)*/
	private ArrayList<CCSprite> mButtons;
	
	/** Individual buttons on the actual notification (for display) */
	private CCSprite mButtonShare, mButtonCancel;
	
	/** Flag indicating whether facebook client is connected or not*/
	private boolean mFbActive;
	
	NotificationChallengeWin(NotificationController controller, PastureScene scene) {
		super(controller);
		mFbActive = FbController.getInstance().isActive();
		mButtons = new ArrayList<CCSprite>();
		mScene = scene;
	}
	
	@Override
	public void init() {
		super.init();
		
		//initialize the left part with the collapsed frame
		CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_challenge04.png");
		mLeftPart.setDisplayFrame(left);		
	}

	@Override
	protected void showAll() {

		float offset = 0;

		if(mFbActive) {
			//if we have connected, we use a specific facebook 'cork board', the new right part is an empty sprite holding the buttons
			CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_challenge.png");
			mLeftPart.setDisplayFrame(left);
			CCSpriteFrame right = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
			mRightPart = CCSprite.spriteWithSpriteFrame(right);
			mRightPart.setPosition(mLeftPart.position);
			mRightPart.setAnchorPoint(0, 0);
			addChild(mRightPart);
			
			//display all possible buttons on the right part of the notification (for click handle)
			CCSpriteFrame buttonFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_share.png");
			mButtonShare = CCSprite.spriteWithSpriteFrame(buttonFrame); 
			mButtonShare.setPosition(OFFSET_FACEBOOK_SHARE_X, OFFSET_FACEBOOK_SHARE_Y);
			// The anchor is given in pixels over the graphic size and turned into a 0..1 fraction,
			// e.g. 100 / 198 = 0.505 and 24.5 / 45 = 0.544.
			mButtonShare.setAnchorPoint(CENTER_X_FACEBOOK_SHARE / GFX_WIDTH_FACEBOOK_SHARE, CENTER_Y_FACEBOOK_SHARE / GFX_HEIGHT_FACEBOOK_SHARE);
			// The list index must equal the button id, because getTouchedButton returns the index
			// and createActionForButton switches on it as an id.
			mButtons.add(ID_BUTTON_SHARE, mButtonShare);
			mRightPart.addChild(mButtonShare);
			
			//we have also to add the textlabel for the facebook share button
			Typeface tf = mController.mScene.constants.fontNotifactionChallengeDesc;
			String text = ResHandler.getString(R.string.T_FB_SHARE);
			CCTypes.ccColor3B color = new CCTypes.ccColor3B(0, 0, 0);
			LabelTTF share = LabelTTF.labelWithString(text, SPACE_FOR_SHARE_TEXT, Paint.Align.CENTER, tf, 20, color);
			share.setPosition(OFFSET_SHARE_TEXT_X, OFFSET_SHARE_TEXT_Y);
			share.setColor(255, 255, 255);
			mButtonShare.addChild(share);
			
			//and of course the affected amount of hppy points if the player shares the facebook challenge
			CCSprite points = CCSprite.spriteWithSpriteFrameName("score_2.png");
			points.setAnchorPoint(1, 0);
			points.setPosition(OFFSET_SHARE_POINTS_X, OFFSET_SHARE_POINTS_Y);
			points.setColor(255, 244, 100);
			mButtonShare.addChild(points, 2);
			
			//the cancel button
			buttonFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_cancel.png");
			mButtonCancel = CCSprite.spriteWithSpriteFrame(buttonFrame);
			mButtonCancel.setPosition(GFX_FB_CHALLENGE_BG_WIDTH + OFFSET_FACEBOOK_SHARE_DECLINE_X, OFFSET_FACEBOOK_SHARE_DECLINE_Y);
			// The cancel button sits 41.5 pixels in from the right edge of the 274 wide board, at
			// x = 232.5.
			mButtonCancel.setAnchorPoint(CENTER_X_FACEBOOK_SHARE_DECLINE / GFX_WIDTH_FACEBOOK_SHARE_DECLINE, CENTER_Y_FACEBOOK_SHARE_DECLINE / GFX_HEIGHT_FACEBOOK_SHARE_DECLINE);
			mButtons.add(ID_BUTTON_CANCEL, mButtonCancel);
			mRightPart.addChild(mButtonCancel);
			
		} else {
			//in this case, we simply
			//show the standard left part of a 'familiar' notification
			CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_challenge01.png");
			mLeftPart.setDisplayFrame(left);
			
			//the stretched middle part
			mMiddlePart = CCSprite.spriteWithSpriteFrameName("notification_challenge02.png");
			mMiddlePart.setAnchorPoint(0.5f, 0);
			// The middle part is centred on x = 0, so it reaches 150 to each side; the right part
			// and the text width are both derived from this value.
			offset = 150;
			mMiddlePart.setPosition(0, 0);
			// This stretch has to stay in step with offset, because the right part is placed at
			// 15.5 + offset and expects the middle part to end there.
			mMiddlePart.setScaleX(8.933333f); 
			addChild(mMiddlePart, -1);
			
			//finally adding the right part
			mRightPart = CCSprite.spriteWithSpriteFrameName("notification_challenge03.png");
			mRightPart.setPosition(15.5f + offset, 0);
			mRightPart.setAnchorPoint(1, 0);
			addChild(mRightPart);
		}
		
		// The icon is always added to this node, not to nodeToAppend, so it keeps the same place
		// in both layouts.
		float startLeft = -140;
		
		float startText = startLeft + 5;
		float startPoints = startText + ADDITIONAL_WIDTH_FOR_POINTS;
		float startDescription = startPoints + ADDITIONAL_WIDTH_FOR_STAR;
		float baseNumberHeight = 2;
		float baseTextHeight = 20;
		float baseDescriptionHeight = 4;
		float startX = 0;
		CCNode nodeToAppend = this;
	
		if(mFbActive) {
			//if facebook connection is active
			//our base coordinates has to changed
			baseTextHeight = TEXT_OFFSET_Y;
			baseNumberHeight = POINTS_OFFSET_Y;
			baseDescriptionHeight = DESCRIPTION_OFFSET_Y;
			
			//let's save the offset and set the appendNode to our facebook board
			startX = -mRightPart.position.x;
			nodeToAppend = mRightPart;
		}
		
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(startLeft, 3);
		mIcon.setAnchorPoint(0, 0);
		addChild(mIcon, 1);
	
		//display happy points symbol
		mPoints = CCSprite.spriteWithSpriteFrameName("shop_star.png");
		mPoints.setAnchorPoint(0, 0);
		mPoints.setScale(0.75f);
		mPoints.setPosition(startPoints + startX, baseNumberHeight);
		nodeToAppend.addChild(mPoints, 1);
	
		//and animate with a smooth rotating
		CCAnimation animation = CCAnimationCache.sharedAnimationCache().animationByName("notification_star_new");
		
		// The star animation is built once and cached by name, so later popups reuse it instead of
		// loading the frames again.
		if (animation == null) {
			// Preload animation
			String[] animationFileNames = {"shop_star.png", "shop_star01.png", "shop_star02.png", "shop_star03.png"};
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animationFileNames.length);
	
			for (String fileName : animationFileNames) {
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(fileName));
			}
	
			animation = CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.12f);
			CCAnimationCache.sharedAnimationCache().addAnimation(animation, "notification_star_new");
		}
	
		CCActionInterval.CCAnimate action = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation, false);
		CCAction.CCRepeatForever forever = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, action);
		mPoints.runAction(forever);
	
		//display the happypoints amount 
		generateNumber(nodeToAppend, mReward, startPoints + startX, baseNumberHeight);
		
		// Text width depends on the width of the middle part
		float availableWidthForRightAlignedText = (2 * offset) - 30;
		
		//Display the notification title
		Typeface tf = mController.mScene.constants.fontNotifcationsChallengeHeadline;
		CCTypes.ccColor3B color = new CCTypes.ccColor3B(0, 0, 0);
		mTitleLabel = LabelTTF.labelWithString(mHeadline, availableWidthForRightAlignedText, Paint.Align.LEFT, tf, 14, color);
			
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(startText + startX, baseTextHeight);
		mTitleLabel.setColor(255, 244, 100);
		float titleWidth = mTitleLabel.contentSize().width;
		//add an extra label as "shadow" first;
		LabelTTF shadow = LabelTTF.labelWithString(mHeadline, availableWidthForRightAlignedText, Paint.Align.LEFT, tf, 14);
		shadow.setAnchorPoint(0, 0);
		shadow.setPosition(startText + startX + 1, baseTextHeight - 1);
		shadow.setColor(0, 0, 0);
		shadow.setOpacity(128);
		
		//in case it is too long, we have to scale this down a little bit
		if(mFbActive) {
			
			// Only shrinks the title, never enlarges it; e.g. a 250 wide title is scaled to 200 /
			// 250 = 0.8, and the shadow gets the same scale so it stays lined up.
			if(NotificationChallengeWin.SPACE_TEXT_WIDTH_FB_CHALLENGE_WIN < titleWidth) {
				float newScale = NotificationChallengeWin.SPACE_TEXT_WIDTH_FB_CHALLENGE_WIN / titleWidth;
				mTitleLabel.setScale(newScale);
				shadow.setScale(newScale);
			}	
			
		} else if(221 < titleWidth){
			float newScale = 221 / titleWidth;
			mTitleLabel.setScale(newScale);
			shadow.setScale(newScale);
		}
		
		//as last step, display additionally our description text of the mastered challenge
		tf = mController.mScene.constants.fontNotifactionChallengeDesc;
		mDescLabel = LabelTTF.labelWithString(mDescription, availableWidthForRightAlignedText, Paint.Align.LEFT, tf, 12, color);
		
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(startDescription + startX, baseDescriptionHeight);
		mDescLabel.setColor(255, 255, 255);
		
		//shadow for the description
		LabelTTF shadow2Label = LabelTTF.labelWithString(mDescription, availableWidthForRightAlignedText, Paint.Align.LEFT, tf, 12);
		shadow2Label.setAnchorPoint(0, 0);
		shadow2Label.setPosition(startDescription + startX + 1, baseDescriptionHeight - 1);
		shadow2Label.setColor(0, 0, 0);
		
		//add our data to our main node..
		nodeToAppend.addChild(shadow, 1);
		nodeToAppend.addChild(shadow2Label, 1);		
		nodeToAppend.addChild(mTitleLabel, 2);		
		nodeToAppend.addChild(mDescLabel, 2);			
		

	}
	
	@Override
	public void setFront(boolean front) {
		// The move by FACEBOOK_ADDITIONAL_HEIGHT happens only on a real change of state, so
		// calling this again with the same value does not move the popup twice.
		if (front != mFront) {
			if (front) {
				// Switch front
				
				if (mRightPart == null) {
					// Popup was created just now, build sprites
					showAll();
				} else {
					mRightPart.setVisible(true);
					if (mMiddlePart != null) {
						mMiddlePart.setVisible(true);
					}
					
					CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_challenge01.png");
					// For facebook we use a different spec on the corkboard
					if(mFbActive) {
						left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_challenge.png");
					}
					mLeftPart.setDisplayFrame(left);
				}
				
				// And move accordingly
				if(mFbActive) {
					setPosition(position.x, position.y - FACEBOOK_ADDITIONAL_HEIGHT);
				}
			} else {
				// Switch back
				CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_challenge04.png");
				
				mLeftPart.setDisplayFrame(left);
				if (mRightPart != null) {
					mRightPart.setVisible(false);
				}
				if (mMiddlePart != null) {
					mMiddlePart.setVisible(false);
				}
				
				if(mFbActive) {
					setPosition(position.x, position.y + FACEBOOK_ADDITIONAL_HEIGHT);
				}
			}
		}
		mFront = front;
	}

	public void setChallenge(int type, int reward) {

		mChallengeType = type;
		String headline = ResHandler.getString(R.string.T_NOTIFICATION_CHALLENGE_SUCCESS) + ":"; 
		// The headline ends with a colon so the challenge name in the description reads as its
		// continuation.
		String description = mController.mScene.challengeController.getChallengeName(type);
		String icon = "empty.png";
		setData(headline, description, reward, icon);
	}
	
	@Override
	protected void generateNumber(CCNode parent, int number, float x, float y) {
		
		// This checks mReward, not the number argument; with no reward no digits are drawn.
		if(mReward > 0) {
			
			float startX = x;
			
			ArrayList<CCSprite> numbers = new ArrayList<CCSprite>();
			// Digits come out lowest first and are laid out right to left from x, each one
			// overlapping the previous by 4 pixels; e.g. 205 gives 5, 0, 2. For number 0 the loop
			// does not run.
			for (int digit = 1; digit <= number; digit *= 10) {
				int num = (number / digit) % 10;
				CCSprite numberSprite = CCSprite.spriteWithSpriteFrameName("shop_price_" + num + ".png");
				numberSprite.setAnchorPoint(1, 0);
				numbers.add(numberSprite);
			}
			
			for (CCSprite numberSprite : numbers) {
				numberSprite.setPosition(startX, y);
				numberSprite.setColor(255, 244, 100);
				parent.addChild(numberSprite, 2);
				startX -= numberSprite.contentSize().width - NUMBER_OVERLAP;
			}
		}
	}

	@Override
	public void onRemove() {
		if (mReward > 0) {
			
			// The happy point appears close to where the star icon is shown, in screen
			// coordinates, because the popup is leaving the screen.
			float startX = (mController.mScene.getViewPortSize().width - 300 + mPoints.contentSize().width + mLeftPart.contentSize().width) * 0.5f;
			float startY = 2 + mPoints.contentSize().height * 0.5f;

			//if facebook is connected
			if(mFbActive) {
				startX = (mController.mScene.getViewPortSize().width - mLeftPart.contentSize().width) * 0.5f + 20;
				//and spawn a hp sprite over our facebook cork board above the normal position
				startY = POINTS_OFFSET_Y + mPoints.contentSize().height + 0.5f;
			}
			
			mController.mScene.spawnHappyPointOnScreen(startX, startY, mReward, false);
		}
	}
	
	/**
	 * The touch area is the button's rectangle in its parent's space, worked out from its anchor;
	 * e.g. the share button at x 106 with anchor 0.505 covers x 6 to 204. Borders are exclusive.
	 */
	private boolean onPress(CCSprite button, CGGeometry.CGPoint givenPos) {
		
		// build up the  touch area
		float width = button.contentSize().width;
		float height = button.contentSize().height;	
		
		// transform up the given pos to our left part spritenode, if he's the parent
		CGGeometry.CGPoint pos = mLeftPart.convertToNodeSpace(givenPos);
		
		// and match it plain wit the dedicated parameter
		return pos.x > (button.position.x - button.anchorPoint().x * width) && pos.x < (button.position.x + (1f - button.anchorPoint().x) * width) && pos.y > (button.position.y - button.anchorPoint().y * height) && pos.y < (button.position.y + (1f - button.anchorPoint().y) * height);
	}

	@Override
	public boolean onTap(CGGeometry.CGPoint tapPos) {
		boolean result = false;
		
		// calculate the real x coordinate of our notification
		float xPos = position.x;
		
		// only taps on the notification itself are handled
		if (mState == 2 && tapPos.y < mLeftPart.contentSize().height && Math.abs(tapPos.x - xPos) < 150) {
			
			HapticLayer.getInstance().playDefaultButton();
	
			// fb integration is inactive in general
			if(!mFbActive ) {
				//switch to outro anim
				mState = 3;
				result = true;
			} else {
			// check if the tap is on one of the buttons 
				result = createActionForButton(getTouchedButton(tapPos));		
			}
		}
		
		
		return result;
	}
	
	protected int getTouchedButton(CGGeometry.CGPoint pos) {

		int id = -1;

		int n = mButtons.size();

		for (int i = 0; i < n; i++) {
			CCSprite button = mButtons.get(i);
			if (onPress(button, pos)) {
				id = i;
				break;
			}
		}

		return id;
	}
	
	private boolean createActionForButton(int id) {
		boolean triggersOutroAnim = false;
		HashMap<String, String> params = new HashMap<String, String>();
		
		// Touches outside the buttons close the notification without sharing
		if (id == -1) {
			triggersOutroAnim = true;
			mState = 3;
			params.put("SHARED", "No Share!");
			mScene.getMain().trackEvent("EVENT_FACEBOOK", params);
		} else {
			// The scaling animation gives feedback for both buttons before the action below runs.
			scaleButton(mButtons.get(id));
	
			switch (id) {
			case ID_BUTTON_SHARE:
			
				triggersOutroAnim = false;
				
				// Tracking
				params.put("SHARED", "Shared Challenge!");
				// mChallengeType is used directly as an index into this list, so it must lie
				// inside the list bounds, also after read restores it.
				params.put("SHARED_CHALLENGE", IAnalytics.EVENT_CHALLENGE_LIST[mChallengeType]);
				mScene.getMain().trackEvent("EVENT_FACEBOOK", params);
				
				// Share
				// caption plus challenge description
				String caption = ResHandler.getString(R.string.T_FB_SHARE_CAPTION);
				String descriptionChallengeMastered = ResHandler.getString(R.string.T_FB_SHARE_CHALLENGE);
				String fullDescription = descriptionChallengeMastered + " \"" + mDescription + "\"";
				CCFacebook.requestFeed(caption, fullDescription);
				// Set the state directly and restart the timer
				mState = 6;
				mTimer = 0;
				
				break;
			case ID_BUTTON_CANCEL:
				triggersOutroAnim = true;
			
				// Tracking
				params.put("SHARED", "No Share!");
				mScene.getMain().trackEvent("EVENT_FACEBOOK", params);
				
				break;
			default:
				triggersOutroAnim = true;
				break;
			}
		}
		
		if (triggersOutroAnim) {
			mState = 3;
		}
		
		return triggersOutroAnim;
	}

	public void scaleButton(CCSprite button) {
		
		// The tag stops a second tap from starting another scale sequence while one is still
		// running.
		if (button.getActionByTag(TAG_BUTTON_ANIM) == null) {
			CCActionInterval.CCScaleTo buttonScaleUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.1f);
	        CCActionInterval.CCScaleTo buttonScaleDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.0f);
	
	        CCActionInterval.CCSequence buttonScale = CCActionInterval.CCSequence.actionOne(buttonScaleUp, buttonScaleDown);
	        buttonScale.setTag(TAG_BUTTON_ANIM);
	
	        button.runAction(buttonScale);
		}
	}
	
	@Override
	public void store(DataOutputStream out) throws IOException {
		// The order must stay type then reward, because read takes the two ints back in that
		// order.
		out.writeInt(mChallengeType);
		out.writeInt(mReward);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
	
		int type = in.readInt();
		int reward = in.readInt();
		
		setChallenge(type, reward);
	}
	
	@Override
	public short getType() {
		// Must match case 1 in NotificationController.readBlock, or saved popups come back as a
		// different class.
		return 1;
	}
	
	@Override
	public float getAdditionalHeight() {
		// only the expanded facebook popup needs the extra height
		return (mFbActive && mFront) ? FACEBOOK_ADDITIONAL_HEIGHT : super.getAdditionalHeight();
	}
	
}
