package com.hg.cloudsandsheep.player.achievements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.facebook.FbUserPicture;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A special notification type that contains information in a brag
 * request from Facebook by a friend. If the message is created
 * with an actual friend, the information is more personal.
 */
public class NotificationFbBragMessage extends NotificationPopup {

	private static final float ICON_WIDTH = 46.0f;
	private static final float ICON_BACKGROUND_WIDTH = 46.0f;
	private static final float ICON_GOAL_HEIGHT = 64;
	private static final float ICON_BG_HEIGHT = 92.0f;
	
	private String mRequestId;
	
	private String mUserName;
	private int mBragScore;
	private int mBragSheep;
	private int mBragLevel;
	private FbController.FbUserInfo mUser;
	
	NotificationFbBragMessage(NotificationController controller) {
		super(controller);
	}

	@Override
	public void init() {
		super.init();
		// Starts in the background look. setFront(true) swaps to the full front frame.
		CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_facebook04.png");
		mLeftPart.setDisplayFrame(left);
	}
	
	@Override
	public void onRemove() {
		// Removing the popup also deletes the app request with this id.
		CCFacebook.requestDeleteAppRequest(this.mRequestId);
	}
	
	@Override
	protected void showAll() {
		// Left part cap of popup.
		CCSpriteFrame left = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_facebook01.png");
		mLeftPart.setDisplayFrame(left);
		
		// Middle part stretches with the text width
		mMiddlePart = CCSprite.spriteWithSpriteFrameName("notification_facebook02.png");
		mMiddlePart.setAnchorPoint(0.5f, 0);
		float f = 150;
		mMiddlePart.setPosition(0, 0);
		// Stretches the middle strip to span the bubble. The text area is 2 * f - 30 = 270 wide,
		// and the right cap sits at 15.5 + f = 165.5.
		mMiddlePart.setScaleX(8.933333f);
		this.addChild(mMiddlePart, -1);
		
		// Right part cap of popup.
		mRightPart = CCSprite.spriteWithSpriteFrameName("notification_facebook03.png");
		mRightPart.setPosition(15.5f + f, 0);
		mRightPart.setAnchorPoint(1, 0);
		this.addChild(mRightPart);
		
		float offsetImg = -140.0f;
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(offsetImg, 3.0f);
		mIcon.setAnchorPoint(0, 0);
		this.addChild(mIcon, 1);
		
		// The reward icon is replaced by the friend's picture, drawn at the same spot as mIcon.
		mPoints = makeRewardIcon();
		mPoints.setAnchorPoint(0, 0);
		mPoints.setPosition(offsetImg, 3.0f);
		this.addChild(mPoints, 1);
		
		float labelWidth = 2 * f - 30; 
		// The text starts 37 units right of the image offset, past the 32-unit picture tag.
		float labelPosX = 32 + offsetImg + 5;
		Typeface typeface = mController.mScene.constants.fontNotifcationsItemHeadline;
		CCTypes.ccColor3B black = new CCTypes.ccColor3B(0, 0, 0);

		mTitleLabel = LabelTTF.labelWithString(mHeadline, labelWidth, Paint.Align.LEFT, typeface, 12, black);
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(labelPosX, 20.0f);
		mTitleLabel.setColor(255, 255, 255);
		float measuredWidth = mTitleLabel.contentSize().width;
		LabelTTF shadowDark = LabelTTF.labelWithString(mHeadline, labelWidth, Paint.Align.LEFT, typeface, 12);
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
		typeface = mController.mScene.constants.fontNotifactionItemDesc;
		mDescLabel = LabelTTF.labelWithString(mDescription, labelWidth, Paint.Align.LEFT, typeface, 14, black);
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(labelPosX, 4.0f);
		mDescLabel.setColor(255, 255, 255);
		LabelTTF shadowDark2 = LabelTTF.labelWithString(mDescription, labelWidth, Paint.Align.LEFT, typeface, 14);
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
		
		// Switch between the state when the item is in the front of the queue and when it is shown behind another item
		if (isFront != mFront) {
			if (isFront) {
				// Check if the sprites were already displayed, otherwise call the showAll method.
				if (mRightPart == null) showAll();
				else {
					mRightPart.setVisible(true);
					if (mMiddlePart != null) mMiddlePart.setVisible(true); 
					CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_facebook01.png");
					mLeftPart.setDisplayFrame(frame);
				}
			}
			else {
				/*-- Back State the notification resolves to its background. --*/
				CCSpriteFrame background = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("notification_facebook04.png");
				mLeftPart.setDisplayFrame(background);
				// Keep the sprites, but make them invisible
				if (mRightPart != null) mRightPart.setVisible(false);
				if (mMiddlePart != null) mMiddlePart.setVisible(false);
			}
		}
		
		// mFront is updated even when the state did not change, so it always holds the last value
		// passed in.
		mFront = isFront;
	}
	
	/**
	 * Create the data for this brag request using a facebook user and 
	 * the score. The last parameter is the backup displayed
	 * name, used if no facebook user is given.
	 * @param requestId Identification for the request object on facebook
	 * @param friend Friend who sent the brag request.
	 * @param score Score that will be displayed in the request. 
	 * @param name backup name shown if no profile is found.
	 */
	public void setData(String requestId, FbController.FbUserInfo friend, int score, String name) {
		mUser = friend;
		// A resolved Facebook user's name overrides the backup name.
		if (mUser != null) name = mUser.getName();
		
		mRequestId = requestId;
		mBragScore = score;
		mUserName = name;
		
		int ownScore = FbController.getInstance().getHighscore();
		
		String bragScore = ResHandler.getString(R.string.T_FB_BRAG_SCORE).replace("{player}", name);
		bragScore = bragScore.replace("{score}", Integer.toString(score));
		String bragText;
		// Only a strictly higher friend score shows both scores. A tie falls through to the fail
		// text.
		if (mBragScore > ownScore) {
			bragText = ResHandler.getString(R.string.T_FB_BRAG_TEXT).replace("{friend}", name);
			String bragOwn = ResHandler.getString(R.string.T_FB_BRAG_SCORE);
			bragOwn = bragOwn.replace("{player}", ResHandler.getString(R.string.T_FB_BRAG_YOU));
			bragOwn = bragOwn.replace("{score}", Integer.toString(ownScore));
			bragScore = bragOwn + "   " + bragScore;
		}
		else {
			bragText = ResHandler.getString(R.string.T_FB_BRAG_FAIL).replace("{friend}", name);
			bragText = bragText.replace("{score}", Integer.toString(score));
		}
		
		String frame = "empty.png";
		
		// The icon is always "empty.png" and the reward is 0. The picture comes from
		// makeRewardIcon instead.
		setData(bragText, bragScore, 0, frame);
	}

	@Override
	protected CCSprite makeRewardIcon() {
		CCSprite colorized = CCSprite.spriteWithSpriteFrameName("shop_icontag_white.png");
		// Scales the 46-wide tag to about 32 units (46 * 0.6956522).
		float scale = 0.6956522f;
		colorized.setScale(scale);
		
		CCSpriteFrame pic = mController.mScene.mMenuFrameSupply.getFacebookFrameDefaultPicture();
		FbUserPicture fbpic = new FbUserPicture();
		fbpic.init();
		fbpic.setDisplayFrame(pic);
		fbpic.setAnchorPoint(0, 0);
		fbpic.setPosition(1, 1);
		scale = 1.8f;
		fbpic.setScale(scale);
		
		// Without a user, the default Facebook picture stays. Otherwise the picture is loaded from
		// the user's stored URL.
		if (mUser != null) {
			fbpic.setStringTag(mUser.getPic());
			FbController.getInstance().createPictureFromUrlString(mController.mScene.getMain(), fbpic);
		}
		colorized.addChild(fbpic);
		return colorized;
	}
	
	@Override
	public void store(DataOutputStream out) throws IOException {
		// The write order must match read(). The sheep and level ints are written here and skipped
		// on read.
		out.writeUTF(mRequestId);
		out.writeInt(mBragScore);
		out.writeInt(mBragSheep);
		out.writeInt(mBragLevel);
		
		out.writeUTF(mUserName);
		// An empty user id marks "no user". read() then keeps only the stored name.
		if (mUser != null) out.writeUTF(mUser.getUserId());
		else out.writeUTF("");
	}
	
	/**
	 * Restores all attributes of a facebook brag message.
	 * 
	 * <br><br> 
	 * If the stored user cannot be resolved, only the stored name is used.
	 */
	@Override
	public void read(DataInputStream in) throws IOException {
		String requestId = in.readUTF();
		int score = in.readInt();
		// Reads and discards the sheep and level values to keep the stream aligned.
		in.readInt();
		in.readInt();
		String userName = in.readUTF();
		String userId = in.readUTF();
		
		FbController.FbUserInfo user = null;
		if (userId != null && userId.length() > 0) {
			user = FbController.getInstance().getUserById(userId);
		}
		
		// Rebuilds the texts through setData, so they reflect the current own highscore rather
		// than the stored one.
		setData(requestId, user, score, userName);
	}
	
	@Override
	public short getType() {
		return NotificationDisplay.TYPE_FACEBOOK_BRAG_MESSAGE;
	}

}
