/*
 * Shows a popup announcing a newly unlocked shop item, built on the shared notification popup.
 * setItem fills the headline and description from the item and must run before showAll, because
 * makeRewardIcon draws the item's picture only when an item is set. setFront switches between a
 * collapsed look, which shows only the left frame, and an expanded look. The expanded look builds
 * the full frame the first time and afterwards only toggles visibility. store and read persist
 * just the item id, with -1 for no item, and onRemove reveals the item in the scene's bar.
 */
package com.hg.cloudsandsheep.player.achievements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.shop.ShopItem;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Unlock notification for a new shop item.
 */
public class NotificationItemUnlock extends NotificationPopup {

	/**
	 * The width of the icon image part, see image file.
	 */
	private static final float ICON_WIDTH = 46;
	/**
	 * The width of the icon background image part, see image file.
	 */
	private static final float ICON_BACKGROUND_WIDTH = 46;
	/**
	 * The height of the icon goal image part, see image file.
	 */
	private static final float ICON_GOAL_HEIGHT = 64;
	/**
	 * The height of the icon background image part, see image file.
	 */
	private static final float ICON_BG_HEIGHT = 92;

	/**
	 * Set only through setItem; it stays null until then, and onRemove skips the bar update while
	 * it is null.
	 */
	private ShopItem mItem;

	NotificationItemUnlock(NotificationController controller) {
		super(controller);
	}

	@Override
	public void init() {
		super.init();
		CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("notification_newitem04.png"); //$NON-NLS-1$
		// Replaces the left frame set by the base class with the collapsed frame for item popups.
		mLeftPart.setDisplayFrame(f);
	}

	@Override
	public void onRemove() {
		if (mItem != null)
			mController.mScene.qBar.showItem(mItem.getId());
	}

	@Override
	protected void showAll() {
		CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("notification_newitem01.png"); //$NON-NLS-1$
		mLeftPart.setDisplayFrame(f);

		float halfWidth = WIDTH / 2;
		mMiddlePart = CCSprite
				.spriteWithSpriteFrameName("notification_newitem02.png"); //$NON-NLS-1$
		mMiddlePart.setAnchorPoint(0.5f, 0);
		mMiddlePart.setPosition(0, 0);
		// Stretches the middle strip from its 30-pixel frame to fill the space between the side
		// frames: (300 - 2 * 16) / 30 ≈ 8.93.
		mMiddlePart.setScaleX((WIDTH - 2 * WIDTH_FRAME_LEFT) / 30f);
		addChild(mMiddlePart, -1);

		mRightPart = CCSprite
				.spriteWithSpriteFrameName("notification_newitem03.png"); //$NON-NLS-1$
		mRightPart.setPosition(halfWidth + EXTRA_WIDTH_RIGHT, 0);
		mRightPart.setAnchorPoint(1, 0);
		addChild(mRightPart);

		// Works out to -150 + 10 = -140. Both the large icon and the item's icon backdrop are
		// placed at this x.
		float widthStart = -WIDTH / 2 + ICON_OFFSET_X;

		// icon
		mIcon = CCSprite.spriteWithSpriteFrameName(mIconFrameName);
		mIcon.setPosition(widthStart, ICON_OFFSET_Y);
		mIcon.setAnchorPoint(0, 0);
		addChild(mIcon, 1);

		// item icon on its backdrop
		mPoints = makeRewardIcon();
		mPoints.setAnchorPoint(0, 0);
		mPoints.setPosition(widthStart, ICON_OFFSET_Y);
		addChild(mPoints, 1);

		float wLabel = 2 * halfWidth - 30;
		// Works out to -140 + 32 + 5 = -103, right of the icon. The label width is 300 - 30 = 270.
		float xLabel = widthStart + 32 + TEXT_OFFSET_X;

		Typeface font = mController.mScene.constants.fontNotifcationsItemHeadline;
		mTitleLabel = LabelTTF.labelWithString(mHeadline, wLabel,
				Paint.Align.LEFT, font, 12, new CCTypes.ccColor3B( 0, 0, 0 ));
		mTitleLabel.setAnchorPoint(0, 0);
		mTitleLabel.setPosition(xLabel, 20);
		mTitleLabel.setColor(255, 255, 255);
		float textWidth = mTitleLabel.contentSize().width;

		// shadow copy of the title label
		LabelTTF titleLabel2 = LabelTTF.labelWithString(mHeadline, wLabel,
		        Paint.Align.LEFT, font, 12);
        titleLabel2.setAnchorPoint(0, 0);
        titleLabel2.setPosition(xLabel + 1, 19);
        titleLabel2.setColor(0, 0, 0);
        titleLabel2.setOpacity(128);

		// A title narrower than 221 is scaled up, for example by 221 / 170 = 1.3 for a width of
		// 170. Its shadow gets the same factor so the two stay aligned.
		if (SPACE_TEXT_WIDTH > textWidth) {
			// stretch a narrow title to the text space width
			float scale = SPACE_TEXT_WIDTH / textWidth;
			mTitleLabel.setScale(scale);
			titleLabel2.setScale(scale);
		}
		font = mController.mScene.constants.fontNotifactionItemDesc;
		mDescLabel = LabelTTF.labelWithString(mDescription, wLabel,
				Paint.Align.LEFT, font, 14, new CCTypes.ccColor3B(0, 0, 0));
		mDescLabel.setAnchorPoint(0, 0);
		mDescLabel.setPosition(xLabel, 4);
		mDescLabel.setColor(255, 255, 255);

		// shadow copy of the description label
		LabelTTF descLabel2 = LabelTTF.labelWithString(mDescription, wLabel,
                Paint.Align.LEFT, font, 14);
        descLabel2.setAnchorPoint(0, 0);
        descLabel2.setPosition(xLabel + 1, 3);
        descLabel2.setColor(0, 0, 0);

		// The shadows go at z 1, under the white labels at z 2, so they show as a dark outline
		// offset by one pixel.
		addChild(titleLabel2, 1);
		addChild(descLabel2, 1);
		addChild(mTitleLabel, 2);
		addChild(mDescLabel, 2);
	}

	@Override
	public void setFront(boolean front) {
		if (front != mFront) {
			if (front) {
				// A null right part means showAll has not run yet. The first expansion builds
				// every part, and later ones only make the existing parts visible again. Unlike
				// the base class, collapsing here does not reset the display timer.
				if (mRightPart == null) {
					showAll();
				} else {
					mRightPart.setVisible(true);
					if (mMiddlePart != null)
						mMiddlePart.setVisible(true);

					CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
							.spriteFrameByName("notification_newitem01.png"); //$NON-NLS-1$
					mLeftPart.setDisplayFrame(f);
				}

			} else {
				CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName("notification_newitem04.png"); //$NON-NLS-1$
				mLeftPart.setDisplayFrame(f);
				if (mRightPart != null)
					mRightPart.setVisible(false);
				if (mMiddlePart != null)
					mMiddlePart.setVisible(false);
			}
		}
		// Assigned even when the value is unchanged, so the update loop always sees the latest
		// request.
		mFront = front;
	}

	public void setItem(ShopItem item) {
		mItem = item;
		if (mItem != null) {
			// The reward is 0, so the base class shows no digits and spawns no points. The large
			// icon uses the empty frame, so the item's picture comes only from makeRewardIcon.
			final String headline = ResHandler.getString(R.string.T_NOTIFICATION_NEW_ITEM) + ":"; //$NON-NLS-1$
			final String iconFrame = "empty.png"; //$NON-NLS-1$
			setData(headline, mItem.getName(), 0, iconFrame);
		}
	}

	@Override
	protected CCSprite makeRewardIcon() {
		CCSprite box = CCSprite.spriteWithSpriteFrameName("shop_icontag_white.png"); //$NON-NLS-1$
		// Works out to 64 / 92 ≈ 0.70. The item icon is a child of the backdrop, so it shrinks by
		// the same factor.
		float boxScale = ICON_GOAL_HEIGHT / ICON_BG_HEIGHT;
		box.setScale(boxScale);
		if (mItem != null) {
			CCSprite icon = CCSprite.spriteWithSpriteFrame(mItem.getIcon());
			icon.setScale(1);
			icon.setAnchorPoint(0, 0);
			box.addChild(icon, 1);
		}
		return box;
	}

	@Override
	public void store(DataOutputStream out) throws IOException {
		// -1 marks the missing item, and read skips that value.
		if(mItem != null)
			out.writeInt(mItem.getId());
		else
			out.writeInt(-1);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		int id = in.readInt();

       if (id != -1) {
           // If the lookup returns null, setItem leaves mItem null and sets no text.
           setItem(ItemContainer.getInstance().getItemById(id));
       }
	}

	@Override
	public short getType() {
		// Type code 2 distinguishes this popup from the base popup, which returns 0.
		return 2;
	}

}
