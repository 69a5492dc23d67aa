package com.hg.cloudsandsheep.player.achievements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class represents a single achievement popup.
 * 
 */
public class NotificationPopup extends CCNode {

	/**
	 * Time for fading in.
	 */
	public static final float DURATION_FADE_IN = 0.7f;

	/**
	 * Time for fading out.
	 */
	public static final float DURATION_FADE_OUT = 1.0f;

	/**
	 * Time to display the popup in non-collapsed mode, if not tapped.
	 */
	public static final float DURATION_DISPLAY = 15.0f;

	/**
	 * time for which the popup is hidden before fading in the next popup.
	 */
	public static final float DURATION_WAIT = 0.25f;

	/**
	 * the total width of the popup in non-collapsed state.
	 */
	public static final float WIDTH = 300.0f;

	// factors for the layout, see details in implementation.
	protected static final float EXTRA_WIDTH_RIGHT = 15.5f;
	/**
	 * These frame widths and offsets must match the popup images. WIDTH_FRAME_MIDDLE is the width
	 * of the unscaled middle image.
	 */
	protected static final float WIDTH_FRAME_LEFT = 16;
	protected static final float WIDTH_FRAME_MIDDLE = 30;
	protected static final float WIDTH_FRAME_RIGHT = 64;
	protected static final float ICON_OFFSET_X = 10.0f;
	protected static final float ICON_OFFSET_Y = 3.0f;
	protected static final float TEXT_OFFSET_X = 5.0f;
	protected static final float POINTS_ICON_WIDTH = 25;
	protected static final float PADDING_POINTS_BOTTOM = 2;
	protected static final float SPACE_TEXT_WIDTH = 221;

	protected static final int STATE_NONE = 0;
	protected static final int STATE_APPEAR = 1;
	protected static final int STATE_VISIBLE = 2;
	protected static final int STATE_TAPPED = 3;
	protected static final int STATE_DISAPPEAR = 4;
	protected static final int STATE_GONE = 5;
	/**
	 * This state waits DURATION_WAIT and then moves on like a tap. Nothing in this class enters
	 * it.
	 */
	protected static final int STATE_WAIT_FOR_DISAPPEAR = 6;
    protected NotificationController mController;

	/**
	 * The headline of the notification, e.g. "Achievement Complete".
	 */
	protected String mHeadline;
	/**
	 * The description of the notification popup, e.g. the achievement's title.
	 */
	protected String mDescription;
	/**
	 * The happiness points reward; no reward is given unless it is positive.
	 */
	protected int mReward;
	/**
	 * The name of the frame of the large icon.
	 */
	protected String mIconFrameName;
	/**
	 * Current state of the popup.
	 * @see #STATE_NONE
	 * @see #STATE_APPEAR
	 * @see #STATE_VISIBLE
	 * @see #STATE_TAPPED
	 * @see #STATE_DISAPPEAR
	 * @see #STATE_GONE
	 */
	protected int mState;
	protected float mTimer;
	protected CCSprite mIcon;
	protected CCSprite mPoints;
	protected CCLabelTTF mTitleLabel;
	protected CCLabelTTF mDescLabel;

	protected CCSprite mLeftPart, mMiddlePart, mRightPart;
	protected boolean mFront;
	/**
	 * The popups queued after this one form a singly linked list.
	 */
	private NotificationPopup mNext;

	/**
	 * Returns the action that hides the popup.
	 * 
	 * @return the action that hides the popup
	 */
	public CCActionInstant getHideAction() {
		return new NotificationHideAction();
	}

	public class NotificationHideAction extends CCActionInstant {
		@Override
		public void startWithTarget( NSObject aTarget ) {
			super.startWithTarget( aTarget );
			// The action only collapses the popup it was created for, and does nothing for any
			// other target.
			if ( aTarget == NotificationPopup.this )
				NotificationPopup.this.setFront( false );
		}

		@Override
		public boolean isDone() {
			return true;
		}
	}

	NotificationPopup(NotificationController controller) {
		mState = STATE_NONE;
		mTimer = 0;
		mFront = false;
        mController = controller;
	}

	public void setData(final String headline, final String description,
			int reward, final String iconFrameName) {
		mHeadline = headline;
		mDescription = description;
		mReward = reward;
		mIconFrameName = iconFrameName;
	}

	@Override
	public void init() {
		super.init();
		mLeftPart = CCSprite
				.spriteWithSpriteFrameName("achievement_popup4.png"); //$NON-NLS-1$
		mLeftPart.setPosition(-WIDTH / 2, 0);
		mLeftPart.setAnchorPoint(0, 0);
		addChild(mLeftPart);
	}

	protected void showAll() {
		CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("achievement_popup1.png"); //$NON-NLS-1$
		mLeftPart.setDisplayFrame(f);

		// With the defaults this is 150 - 8 = 142. The middle part spans 284 pixels, scaled from
		// its 30-pixel image, so it is about 9.47 times wide.
		float halfWidth = WIDTH / 2 - WIDTH_FRAME_LEFT / 2;
		mMiddlePart = CCSprite
				.spriteWithSpriteFrameName("achievement_popup2.png"); //$NON-NLS-1$
		mMiddlePart.setAnchorPoint(0, 0);
		mMiddlePart.setPosition(-halfWidth, 0);
		mMiddlePart.setScaleX(2 * halfWidth / 30f);
		addChild(mMiddlePart);

		mRightPart = CCSprite
				.spriteWithSpriteFrameName("achievement_popup3.png"); //$NON-NLS-1$
		mRightPart.setPosition(WIDTH / 2 + WIDTH_FRAME_RIGHT, 0);
		mRightPart.setAnchorPoint(1, 0);
		addChild(mRightPart);

		float widthStart = -WIDTH / 2;

		// icon
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(widthStart + ICON_OFFSET_X, ICON_OFFSET_Y);
		mIcon.setAnchorPoint(0, 0);
		addChild(mIcon, 1);

		// points (happiness)
		mPoints = makeRewardIcon();
		mPoints.setAnchorPoint(0, 0);
		// The points icon sits near the right edge. Its digits start 29 pixels further right and
		// are laid out right to left.
		mPoints.setPosition(halfWidth - 29.5f + 1, PADDING_POINTS_BOTTOM);
		addChild(mPoints, 1);

		generateNumber(this, mReward, halfWidth - 29.5f + 1 + 29, 6);

		CGGeometry.CGSize s = new CGGeometry.CGSize();
		float wLabel = 2 * halfWidth - 30;
		s.set(wLabel, 15);
		float xLabel = -halfWidth + 33;
		Typeface font = mController.mScene.constants.fontNotifcationsChallengeHeadline;
		mTitleLabel = CCLabelTTF.labelWithString(mHeadline, s,
				Paint.Align.LEFT, font, 12);
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(xLabel, 20);
		mTitleLabel.setColor(255, 255, 255);

		// shadow copy of the title label
		CCLabelTTF titleLabel2 = CCLabelTTF.labelWithString(mHeadline, s,
                Paint.Align.LEFT, font, 12);
        titleLabel2.setAnchorPoint(0, 0);
        titleLabel2.setPosition(xLabel + 2, 18);
        titleLabel2.setColor(0, 0, 0);
        titleLabel2.setOpacity(128);

        font = mController.mScene.constants.fontNotifactionChallengeDesc;
		mDescLabel = CCLabelTTF.labelWithString(mDescription, s,
				Paint.Align.LEFT, font, 10);
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(xLabel, 4);
		mDescLabel.setColor(255, 255, 255);

		// shadow copy of the description label
		CCLabelTTF descLabel2 = CCLabelTTF.labelWithString(mDescription, s,
                Paint.Align.LEFT, font, 10);
        descLabel2.setAnchorPoint(0, 0);
        descLabel2.setPosition(xLabel + 1, 3);
        descLabel2.setColor(0, 0, 0);

		addChild(titleLabel2, 1);
		addChild(descLabel2, 1);
		addChild(mTitleLabel, 2);
		addChild(mDescLabel, 2);

	}

	protected CCSprite makeRewardIcon() {
		return CCSprite.spriteWithSpriteFrameName("empty.png"); //$NON-NLS-1$
	}

	protected void generateNumber(CCNode parent, int number, float x, float y) {
		// This tests mReward and not number; callers pass mReward, so both must stay the same.
		if (mReward > 0) {
			float w = 0;
			ArrayList<CCSprite> list = new ArrayList<CCSprite>();
			String s;
			// The digits are taken from least to most significant. For 120, n runs 1, 10, 100 and
			// gives 0, 2, 1, each placed left of the one before. The loop stops early when n*10
			// overflows past number near Integer.MAX_VALUE.
			for (int n = 1; n <= number; n *= 10) {
				int digit = (number / n) % 10;
				s = "shop_price_" + digit + ".png"; //$NON-NLS-1$ //$NON-NLS-2$
				CCSprite c = CCSprite.spriteWithSpriteFrameName(s);
				c.setAnchorPoint(1, 0);
				list.add(c);
				float cw = c.contentSize().width;
				// Each digit's width minus 4 pixels is added, so the digits overlap a little.
				w += (cw - 4);
			}
			// A number narrower than the 25-pixel icon is moved left by half the difference.
			// Because the digits are right-anchored, this centres them under the icon.
			if (w < POINTS_ICON_WIDTH) {
				x += (w - POINTS_ICON_WIDTH) * 0.5f;
			}
			for (CCSprite c : list) {
				c.setPosition(x, y);
				parent.addChild(c, 2);
				x -= (c.contentSize().width - 4);
			}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		mState = STATE_APPEAR;
		mTimer = 0;
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
	}

	public void onRemove() {
		if (mReward > 0) {
			// spawn the happy points at the points icon
			CGGeometry.CGPoint pos = new CGGeometry.CGPoint();

			// This is the screen x of the points icon, worked out from the viewport width and not
			// from the node's position. posy is the vertical middle of the icon.
			float posx = (mController.mScene.getViewPortSize().width - WIDTH
					+ mPoints.contentSize().width + mLeftPart.contentSize().width) * 0.5f;
			float posy =  PADDING_POINTS_BOTTOM + mPoints.contentSize().height * 0.5f;
			pos.set(posx, posy);

			mController.mScene.spawnHappyPointOnScreen(pos.x, pos.y, mReward, false);
		}
	}

	@Override
	public void update(float dt) {
		switch (mState) {
		case STATE_APPEAR:
			mTimer += dt;
			if (mTimer > DURATION_FADE_IN) {
				mState = STATE_VISIBLE;
				mTimer = 0;
			}
			break;
		case STATE_VISIBLE:
			if (mFront) {
				mTimer += dt;
				// The display time only counts while the popup is in front; a collapsed popup
				// never times out.
				if (mTimer > DURATION_DISPLAY) {
					mState = STATE_TAPPED;
					// advance is called here but not in the tap path (STATE_TAPPED set by onTap).
					mController.display.advance();
				}
			}
			break;
		case STATE_TAPPED:
			// start fading out; onRemove runs only once per popup
			mState = STATE_DISAPPEAR;
			mTimer = 0;
			onRemove();
			break;
		case STATE_DISAPPEAR:
			mTimer += dt;
			if (mTimer > DURATION_FADE_OUT) {
				mState = STATE_GONE;
				break;
			}
			// The opacity fades linearly from 255 to 0 over DURATION_FADE_OUT. Only the two main
			// labels fade; the shadows and icons keep their opacity.
			float factor = mTimer / DURATION_FADE_OUT;
			int opac = Math.round(255 * (1 - factor));
			mTitleLabel.setOpacity(opac);
			mDescLabel.setOpacity(opac);
			break;
		case STATE_GONE:
			// Updates are stopped before the popup removes itself, so this state runs only once.
			unscheduleUpdate();
			mPoints.stopAllActions();
			removeFromParentAndCleanup(true);
			break;
		case STATE_WAIT_FOR_DISAPPEAR:
			mTimer += dt;
			if(mTimer > DURATION_WAIT) {
				mState = STATE_TAPPED;
				mController.display.advance();
			}
			break;
		case STATE_NONE:
		default:
			break;
		}

	}

	/**
	 * Processes a tap on the screen. Returns true if the tap triggered some
	 * action, false otherwise.
	 * 
	 * @param tapPos
	 *            the position of the tap
	 * @return true if the tap was processed, false otherwise
	 */
	public boolean onTap(CGGeometry.CGPoint tapPos) {
		boolean clicked = false;
		final float x = position.x;
		// is the touch inside the popup area?
		if (mState == STATE_VISIBLE && tapPos.y < mLeftPart.contentSize().height
				&& Math.abs(tapPos.x - x) < (WIDTH * 0.5f)) {
			mState = STATE_TAPPED;
			clicked = true;

			// play tap sound
			HapticLayer.getInstance().playDefaultButton();
		}
		return clicked;
	}

	public void queue(NotificationPopup next) {
		// This adds next at the end of the chain by recursion. Queuing the same popup twice would
		// make a loop.
		if (mNext == null)
			mNext = next;
		else
			mNext.queue(next);
	}

	public NotificationPopup next() {
		return mNext;
	}

	public float getAdditionalHeight() {
        return 0;
    }

	/**
	 * Switches this popup between collapsed and extended state.
	 * 
	 * @param front
	 *            expand if true, collapse if false
	 */
	public void setFront(boolean front) {
		if (front != mFront) {
			if (front) {
				showAll();
			} else {
				CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName("achievement_popup4.png"); //$NON-NLS-1$
				mLeftPart.setDisplayFrame(f);
				// Collapsing a visible popup resets its display timer, so it gets the full time
				// again when it returns to the front.
				if (mState == STATE_VISIBLE)
					mTimer = 0;
			}
		}
		mFront = front;
	}


	public void store(DataOutputStream out) throws IOException {
		// writeUTF throws on null, so setData must have been called with non-null strings. read
		// expects the same order: headline, description, reward, frame.
		out.writeUTF(mHeadline);
		out.writeUTF(mDescription);
		out.writeInt(mReward);
		out.writeUTF(mIconFrameName);
	}

    public void read(DataInputStream in) throws IOException {
        String headline = in.readUTF();
        String desc = in.readUTF();
        int happy = in.readInt();
        String frame = in.readUTF();
        setData(headline, desc, happy, frame);
    }

    public short getType() {
        return 0;
    }

}
