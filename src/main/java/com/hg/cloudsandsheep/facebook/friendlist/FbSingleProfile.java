/*
 * Builds one friend-list row as a cocos2d node. A background sprite carries a profile picture, a
 * name label, a rank badge with its number, a level label and an invite-or-brag button. setData
 * must be called before init, because init reads the stored name, level, rank, picture URL and
 * user info to create and configure those children. After init, onButtonChanged swaps the level
 * label and the button with short scale animations that run on the GL thread. The two colour
 * fields act as shared scratch state: each label takes whatever colours were last set before its
 * createText call.
 */
package com.hg.cloudsandsheep.facebook.friendlist;

import android.graphics.Paint.Align;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant.CCHide;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.facebook.FbController.FbUserInfo;
import com.hg.cloudsandsheep.facebook.FbUserPicture;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.welrivel.ido360.cloudsandsheep.R;

public class FbSingleProfile extends CCNode{	
	public static final float GFX_WIDTH_BACKGROUND = 154f;
	public static final float GFX_HEIGHT_BACKGROUND = 45f;
	private static final float POS_PICTURE_X = 8.5f;
	private static final float POS_PICTURE_Y = 11.5f;
	private static final float POS_LABELNAME_X = 44f;
	private static final float POS_LABELNAME_Y = 27f;
	private static final float POS_LABELLEVEL_X = -10f;
	private static final float POS_LABELLEVEL_Y = 8f;
	private static final float POS_BGRANK_X = 39f;
	private static final float POS_BGRANK_Y = 4f;
	private static final float POS_LABELRANK_X1 = 9.5f;
	private static final float POS_LABELRANK_X2 = 12f;
	private static final float POS_LABELRANK_X3 = 15f;
	private static final float POS_LABELRANK_Y = 4.5f;
	private static final float POS_BUTTON_X = 7f;
	private static final float POS_BUTTON_Y = 6f;
	private static final float POS_LABELACTION_X = 34f;
	private static final float POS_LABELACTION_Y = 3f;

	private static final float TEXT_HEIGHT_NAME = 17f;
	private static final float TEXT_WIDTH_NAME = 80f;
	private static final float TEXT_WIDTH_LEVEL = 60f;
	private static final float TEXT_HEIGHT_LEVEL = 17f;
	private static final float TEXT_WIDTH_RANK = 20f;
	private static final float TEXT_HEIGHT_RANK = 15f;
	private static final float TEXT_WIDTH_ACTION = 68f;
	private static final float TEXT_HEIGHT_ACTION = 16f;
	private static final int FONT_SIZE = 14;
	private static final int FONT_SIZE_BUTTON = 12;
	/**
	 * Lower bound for the player's own level; setData raises a self level at or below this to
	 * exactly this value.
	 */
	private static final int MIN_SELF_SCORE = 0;
	
	
	/**
	 * A value of -1 marks a user who can be invited rather than a ranked player (see
	 * changeVisibilities).
	 */
	private int mUserLevelNumber;
	private int mUserRank;
	private String mUserName = ""; 
	private String mUid;	
	
	// Graphics and font objects
	private MenuGraphics mFrameSupply;
	private Constants mConstants;
	
	private CCSprite mBackground;
	private FbUserPicture mPicture;
	private LabelTTF mLabelName;
	private LabelTTF mLabelLevel;
	private CCSprite mBackgroundRank;
	private LabelTTF mLabelRank;
	private CCSprite mBackgroundButton;
	private LabelTTF mActionText;
	/**
	 * Scratch fill and outline colours read by createText; each init step sets both just before it
	 * creates its label.
	 */
	private ccColor3B mCurrentColor = new ccColor3B();
	private ccColor3B mCurrentColorOutline = new ccColor3B();
	/**
	 * Becomes true only in changeVisibilities when the level is -1, and nothing sets it back to
	 * false.
	 */
	private boolean mInvitable;
	
	private FbUserInfo mInfo;
	private String mPicUrl;
	private MainGroup mMain;
	

	/**
	 * Only stores dependencies; no child nodes exist until init runs.
	 */
	public FbSingleProfile(MainGroup main, MenuGraphics frameSupply, Constants constants) {
		mFrameSupply = frameSupply;
		mConstants = constants;
		mMain = main;
		mInvitable = false;
	}

	@Override
	public void init() {
		super.init();
		setAnchorPoint(0.5f, 0.5f);
		// With a centre anchor, y = 22.5 is half of the 45 background height, so the node's bottom
		// edge sits at 22.5 - 0.5 * 45 = 0.
		setPosition(0, 22.5f);
		setContentSize(GFX_WIDTH_BACKGROUND, GFX_HEIGHT_BACKGROUND);
		
		// BG
		CCSpriteFrame bgFrame = mFrameSupply.getFacebookFrameButtonProfile(); 
		mBackground = CCSprite.spriteWithSpriteFrame(bgFrame);
		mBackground.setAnchorPoint(0, 0);
		mBackground.setPosition(0, 0);
		addChild(mBackground);
		
		// user picture
		initPicture(); 
		// user name
		initName();
		// rank number
		initRank();
		// level number
		initLevelNumber();
		// button
		initButton();
		
		// Must come after every init step, because it touches mBackgroundRank and
		// mBackgroundButton.
		changeVisibilities();
	}
	
	private void changeVisibilities() {
		// The invitable check comes first, so a level of -1 never reaches the brag branch; when
		// neither branch applies, the button stays hidden and the level label stays shown.
		if (mUserLevelNumber == -1) {
			// This is a user that can be invited
			mInvitable = true;
			mBackgroundRank.setVisible(false); // no rank needed.
			mBackgroundButton.setVisible(true);
		} else if (isBraggable()) {	
			if (mLabelLevel != null) {
				mLabelLevel.setVisible(false);
			}
			mBackgroundButton.setVisible(true);
		}
	}
	
	public boolean isInvitable() {
		return mInvitable;
	}
	
	public boolean isBraggable() {
		return mInfo.isBraggable();
	}
	
	private void initButton() {
		CCSpriteFrame button;
		button = mFrameSupply.getFacebookFrameInviteBackground();
		mBackgroundButton = CCSprite.spriteWithSpriteFrame(button);
		CGSize btnSize = mBackgroundButton.contentSize();
		mBackgroundButton.setAnchorPoint(0.5f, 0.5f);
		// Centres the button and keeps its right edge POS_BUTTON_X in from the background's right
		// edge; for a 60-wide button, x = 154 - 7 - 30 = 117, so the right edge lands at 147.
		mBackgroundButton.setPosition(GFX_WIDTH_BACKGROUND - POS_BUTTON_X - btnSize.width * 0.5f, POS_BUTTON_Y + btnSize.height * 0.5f);
		mBackground.addChild(mBackgroundButton);
		
		String actionText = ResHandler.getString(R.string.T_FB_INVITE);
		// The label text is fixed here at init; onButtonChanged later animates the button but
		// never changes this text.
		if (isBraggable()) {
			actionText = ResHandler.getString(R.string.T_FB_BRAG);
		}
		mCurrentColor.set(255, 255, 255);
		mCurrentColorOutline.set(59, 91, 153);
		mActionText = createText(actionText, FONT_SIZE_BUTTON, TEXT_WIDTH_ACTION, TEXT_HEIGHT_ACTION, 0.5f, Align.CENTER);
		mActionText.setPosition(POS_LABELACTION_X, POS_LABELACTION_Y);
		mBackgroundButton.addChild(mActionText);
		
		// Hidden by default; changeVisibilities or onButtonChanged reveals it.
		mBackgroundButton.setVisible(false);
	}
	
	private void initLevelNumber() {
		String desiredString = Integer.toString(mUserLevelNumber);
		mCurrentColor.set(255, 255, 255);
		mCurrentColorOutline.set(93, 93, 93);
		mLabelLevel = createText(desiredString, FONT_SIZE, TEXT_WIDTH_LEVEL, TEXT_HEIGHT_LEVEL, 0.0f, Align.RIGHT);		
		// Right-anchored, so the label's right edge sits at 154 - 10 = 144, and it is raised by
		// half its own height above POS_LABELLEVEL_Y.
		mLabelLevel.setAnchorPoint(1,  0.5f);
		CGSize labSize = mLabelLevel.contentSize();
		mLabelLevel.setPosition(GFX_WIDTH_BACKGROUND + POS_LABELLEVEL_X, POS_LABELLEVEL_Y + labSize.height * 0.5f);		
		mBackground.addChild(mLabelLevel);
		
		createTextShadow(desiredString, FONT_SIZE, TEXT_WIDTH_LEVEL, TEXT_HEIGHT_LEVEL, 0.0f, Align.RIGHT, mLabelLevel);
	}

	private void initRank() {
		// The badge frame and the label x-offset below both pick by digit count using the same
		// thresholds: under 10, 10 to 99, and 100 or more.
		CCSpriteFrame bgRank = chooseRankBackground(mUserRank);
		mBackgroundRank = CCSprite.spriteWithSpriteFrame(bgRank);
		mBackgroundRank.setAnchorPoint(0, 0);
		mBackgroundRank.setPosition(POS_BGRANK_X, POS_BGRANK_Y);
		mBackground.addChild(mBackgroundRank);
		
		mCurrentColor.set(255, 255, 255);
		mCurrentColorOutline.set(115, 162, 234);
		String rank = Integer.toString(mUserRank);
		mLabelRank = createText(rank, FONT_SIZE, TEXT_WIDTH_RANK, TEXT_HEIGHT_RANK, 0.0f, Align.CENTER);
		mLabelRank.setAnchorPoint(0.5f, 0);
		mBackgroundRank.addChild(mLabelRank);
		
		// For example, rank 7 gives x 9.5, rank 42 gives 12 and rank 150 gives 15; negative ranks
		// fall into the first case.
		float x = POS_LABELRANK_X3;
		if (mUserRank < 10) {
			x = POS_LABELRANK_X1;
		} else if (mUserRank >= 10 && mUserRank < 100) {
			x = POS_LABELRANK_X2;
		}
		mLabelRank.setPosition(x, POS_LABELRANK_Y);
	}
	
	private void initPicture() {
		CCSpriteFrame frame = mFrameSupply.getFacebookFrameDefaultPicture();
		mPicture = new FbUserPicture();
		mPicture.init();
		mPicture.setDisplayFrame(frame);
		mPicture.setAnchorPoint(0, 0);
		mPicture.setPosition(POS_PICTURE_X, POS_PICTURE_Y);
		mBackground.addChild(mPicture);
		
		// The URL travels as the picture's string tag for FbController to read; the default frame
		// set above gives the sprite a display frame before that call.
		mPicture.setStringTag(mPicUrl);
		FbController.getInstance().createPictureFromUrlString(mMain, mPicture);
	}
	
	public FbUserPicture getUserPicture() {
		return mPicture;
	}
	
	private void initName() {
		// An empty name creates no label and leaves mLabelName null; a null name would throw here
		// from length().
		if (mUserName.length() > 0) {
			mCurrentColor.set(255, 255, 255);
			mCurrentColorOutline.set(54, 82, 135);
			mLabelName = createText(mUserName, FONT_SIZE, TEXT_WIDTH_NAME, TEXT_HEIGHT_NAME, 0.0f, Align.LEFT);			
			mLabelName.setPosition(POS_LABELNAME_X, POS_LABELNAME_Y);
			mBackground.addChild(mLabelName);
			
			createTextShadow(mUserName, FONT_SIZE, TEXT_WIDTH_NAME, TEXT_HEIGHT_NAME, 0.0f, Align.LEFT, mLabelName);
		}
	}
	
	private LabelTTF createText(String text, int fontSize, float textWidth, float textHeight, float anchorX, Align align) {
		// The outline colour goes to labelRect and the fill colour is applied afterwards, both
		// taken from the current scratch fields.
		LabelTTF result = LabelTTF.labelRect(text, textWidth, textHeight, align, mConstants.fontRegular, fontSize, mCurrentColorOutline);
		result.setAnchorPoint(anchorX, 0);
		result.setColor(mCurrentColor);
		return result;
	}
	/**
	 * Adds a black copy of the text at opacity 64 of 255, offset 1.5 right and 1.5 down from its
	 * parent label, with z -1 so it draws behind that label.
	 */
	private LabelTTF createTextShadow(String text, int fontSize, float textWidth, float textHeight, float anchorX, Align align, LabelTTF parentText) {
		LabelTTF result = LabelTTF.labelRect(text, textWidth, textHeight, align, mConstants.fontRegular, fontSize);
		result.setAnchorPoint(anchorX, 0);
		result.setPosition(1.5f, -1.5f);
		result.setColor(0, 0, 0);
		result.setOpacity(64);
		parentText.addChild(result, -1);
		return result;
	}
	
	/**
	 * Swaps in the green background frame; call only after init, since mBackground is created
	 * there.
	 */
	public void setSelf() {
		CCSpriteFrame backgroundFrame = mFrameSupply.getFacebookFrameButtonProfileGreen();
		mBackground.setDisplayFrame(backgroundFrame);
	}

	public String getUserId() {
		return mUid;
	}
	
	/**
	 * Only stores the values; calling it after init does not rebuild the labels or the button.
	 */
	public void setData(FbUserInfo info, String uid, String userName, int levelNumber, String picUrl, int rank) {
		mUid = uid;
		mUserName = userName;
		mUserLevelNumber = levelNumber;
		mUserRank = rank;	
		mPicUrl = picUrl;
		mInfo = info;		
		if (info != null) {
			// Clamps the player's own row, for example a level of -1 becomes 0, so that row is
			// never treated as invitable.
			if (info.isSelf() && mUserLevelNumber <= MIN_SELF_SCORE) { // self
				mUserLevelNumber = MIN_SELF_SCORE;
			}
		}
	}
	
	public CCSpriteFrame chooseRankBackground(int rank) {
		CCSpriteFrame desiredFrame;
		if (rank < 10) {
			desiredFrame = mFrameSupply.getFacebookFrameRankBg1();
		} else if (rank >= 10 && rank < 100) {
			desiredFrame = mFrameSupply.getFacebookFrameRankBg2();
		} else {
			desiredFrame = mFrameSupply.getFacebookFrameRankBg3();
		}
		return desiredFrame;
	}

	/**
	 * Does nothing for invitable rows. The node changes are posted to the GL thread.
	 * stopAllActions runs first so that an unfinished scale or hide from an earlier toggle cannot
	 * override the new state.
	 */
	public void onButtonChanged() {
		if (!isInvitable()) {
			// Braggable: the level label shrinks to 0.1 over 0.2 seconds and then hides, while the
			// button grows from 0.1 to full size. Otherwise the reverse happens.
			if (isBraggable()) {
				mMain.runOnGlThread(new Runnable() {
					@Override
					public void run() {
						if (mLabelLevel != null) {
							mLabelLevel.stopAllActions();
							mLabelLevel.setScale(1.0f);
							mLabelLevel.setVisible(true);
							CCScaleTo c = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 0.1f);
							CCHide h = CCHide.action(CCHide.class);
							CCSequence seq = CCSequence.actionOne(c, h);
							mLabelLevel.runAction(seq);
						}
						mBackgroundButton.stopAllActions();
						mBackgroundButton.setVisible(true);
						mBackgroundButton.setScale(0.1f);
						CCScaleTo c = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 1f);
						mBackgroundButton.runAction(c);
					}
				});
			} else {
				mMain.runOnGlThread(new Runnable() {
					@Override
					public void run() {
						if (mLabelLevel != null) {
							mLabelLevel.stopAllActions();
							mLabelLevel.setScale(0.1f);
							mLabelLevel.setVisible(true);
							CCScaleTo c = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 1f);
							mLabelLevel.runAction(c);
						}
						mBackgroundButton.stopAllActions();
						mBackgroundButton.setScale(1.0f);
						mBackgroundButton.setVisible(true);											
						CCScaleTo c = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.2f, 0.1f);
						CCHide h = CCHide.action(CCHide.class);
						CCSequence seq = CCSequence.actionOne(c, h);
						mBackgroundButton.runAction(seq);
					}
				});
			}
		}
	}
	
	/**
	 * Returns the info passed to setData as it was given.
	 */
	public FbUserInfo getUser() {
		return mInfo;
	}
}
