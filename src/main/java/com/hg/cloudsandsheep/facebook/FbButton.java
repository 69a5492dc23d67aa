/*
 * Builds the main-menu Facebook button as a sprite tree: a background frame, a centred label with
 * a faint black shadow behind it, and a user picture, each chosen from the FbController login
 * state when init runs. init registers the button with the FbController singleton, whose
 * onReceiveMeInfo later calls updateAppearance to switch the frame, picture visibility and text.
 * Label and picture updates on login are posted through runOnGlThread. The constructor only stores
 * dependencies, so init must run before updateAppearance, because the child sprites are created
 * there.
 */
package com.hg.cloudsandsheep.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.welrivel.ido360.cloudsandsheep.R;

public class FbButton extends CCSprite
{

	public static final float BUTTON_FACEBOOK_WIDTH = 154f;
	public static final float BUTTON_FACEBOOK_HEIGHT = 45f;

	public static final float OFFSET_PICTURE_X = 8.5f;
	public static final float OFFSET_PICTURE_Y = 11.5f;

	public static final float TEXT_MAX_WIDTH = 105f;
	public static final float TEXT_MAX_HEIGHT = 34f;

	public static final float OFFSET_TEXT_X = 89f;
	public static final float OFFSET_TEXT_Y = 14f;

	private final int LABEL_FONT_SIZE = 16;

	private CCSprite mBackground = null;
	private LabelTTF mText = null, mTextShadow;
	private FbUserPicture mPicture = null;
	private MenuGraphics mFrameSupply;
	private MainMenuScene mScene;
	private Constants mConstants;

	public FbButton(MainMenuScene scene, MenuGraphics frameSupply, Constants constants)
	{
		super();
		mScene = scene;
		mFrameSupply = frameSupply;
		mConstants = constants;
	}

	@Override
	public void init()
	{
		super.init();

		setContentSize(BUTTON_FACEBOOK_WIDTH, BUTTON_FACEBOOK_HEIGHT);

		// Order matters: initText and initPicture attach their sprites to mBackground, so
		// initBackground must run first or they hit a null background.
		initBackground();
		initText();
		initPicture();

		// Register this button so it gets updated when the login state changes.
		FbController.getInstance().setProfileButton(this);
	}

	private void initBackground()
	{
		FbController fController = FbController.getInstance();
		CCSpriteFrame bgFrame;
		if (fController.isActive())
		{
			// Logged in
			bgFrame = mFrameSupply.getFacebookFrameButtonLoggedIn();
		} else
		{
			// Logged out
			bgFrame = mFrameSupply.getFacebookFrameButtonLogin();
		}

		mBackground = CCSprite.spriteWithSpriteFrame(bgFrame);
		mBackground.setPosition(0, 0);
		mBackground.setAnchorPoint(0, 0);
		mBackground.setContentSize(154f, 154f);

		addChild(mBackground, 0);
	}

	private void initText()
	{

		// When logged in, the label shows the first name stored by FbController.onReceiveMeInfo,
		// or "Logged in!" if none was ever saved.
		SharedPreferences prefs = mScene.getMainActivity().getSharedPreferences(FbController.P_FACEBOOK, Context.MODE_PRIVATE);
		final CCTypes.ccColor3B fontColor = new CCTypes.ccColor3B(225, 255, 255);

		String text;
		FbController fController = FbController.getInstance();
		if (fController.isActive())
		{
			// Logged in
			text = prefs.getString(FbController.P_FIRST_NAME, "Logged in!");
		} else
		{
			// Logged out
			text = ResHandler.getString(R.string.T_FB_LOGIN);
		}

		mText = createText(text, LABEL_FONT_SIZE, TEXT_MAX_WIDTH, TEXT_MAX_HEIGHT, fontColor);

		mBackground.addChild(mText);
	}

	private void initPicture()
	{
		FbController fController = FbController.getInstance();

		// The picture
		mPicture = new FbUserPicture();
		// The picture starts with the default frame and anchor (0,0) at (8.5, 11.5) inside the
		// background; a downloaded image replaces it later on login.
		mPicture.init();
		mPicture.setPosition(OFFSET_PICTURE_X, OFFSET_PICTURE_Y);
		CCSpriteFrame frame = mFrameSupply.getFacebookFrameDefaultPicture();
		mPicture.setDisplayFrame(frame);
		mPicture.setAnchorPoint(0, 0);
		mBackground.addChild(mPicture);

		if (fController.isActive())
		{
			mPicture.setVisible(true);
		} else
		{
			mPicture.setVisible(false);
		}
	}

	private LabelTTF createText(String text, int fontSize, float textWidth, float textHeight, CCTypes.ccColor3B color)
	{
		LabelTTF result = LabelTTF.labelRect(text, textWidth, textHeight, Paint.Align.CENTER, mConstants.fontRegular, fontSize);
		// Anchor (0.5, 0) centres the label horizontally on x = 89 with its bottom at y = 14, so
		// the 105-wide rect spans about x 36.5 to 141.5.
		result.setAnchorPoint(0.5f, 0f);
		result.setPosition(OFFSET_TEXT_X, OFFSET_TEXT_Y);
		result.setColor(color);
		// mTextShadow always refers to the last label built here, which setText relies on to keep
		// the shadow string in step.
		mTextShadow = LabelTTF.labelRect(text, textWidth, textHeight, Paint.Align.CENTER, mConstants.fontRegular, fontSize);
		mTextShadow.setAnchorPoint(0f, 0f);
		mTextShadow.setPosition(0, 0);
		mTextShadow.setColor(0, 0, 0);
		mTextShadow.setOpacity(64);
		// The shadow sits at the label's origin with z -1, so it draws behind the text at opacity
		// 64 of 255, roughly a quarter.
		result.addChild(mTextShadow,-1);
		return result;
	}

	// May be called from somewhere else to keep button up to date
	public void updateAppearance()
	{
		int state = FbController.getInstance().getState();
		// STATE_UNKNOWN and any other value match no case and leave the button unchanged.
		switch (state)
		{
			case FbController.STATE_USER_OFF:
				onLogout();
				break;
			case FbController.STATE_USER_ON:
				onLogin();
				break;
		}
	}

	private void onLogout()
	{
		CCSpriteFrame frame = mFrameSupply.getFacebookFrameButtonLogin();
		mBackground.setDisplayFrame(frame);
		// Unlike the text, the picture is hidden right away on the calling thread rather than
		// through runOnGlThread.
		mPicture.setVisible(false);
		String finalText = ResHandler.getString(R.string.T_FB_LOGIN);
		setText(finalText);
	}

	private void onLogin()
	{
		CCSpriteFrame frame = mFrameSupply.getFacebookFrameButtonLoggedIn();
		// Frames are compared by reference; if the logged-in frame is already shown, nothing runs,
		// so repeated login notifications do not restart the picture download or text update.
		if (mBackground.displayedFrame() != frame)
		{
			mBackground.setDisplayFrame(frame);
			final FbController fbControl = FbController.getInstance();
			mScene.getMainActivity().runOnGlThread(new Runnable()
			{

				@Override
				public void run()
				{
					// The tag carries the stored picture URL; when none was stored it is "", and
					// createPictureFromUrlString then starts no download, leaving the default
					// frame visible.
					mPicture.setStringTag(fbControl.getStoredPictureUrl());
					FbController.getInstance().createPictureFromUrlString(mScene.getMainActivity(), mPicture);
					mPicture.setVisible(true);
				}
			});
			String username = fbControl.getStoredUsername();
			setText(username);
		}

	}

	private void setText(final String newText)
	{
		mScene.getMainActivity().runOnGlThread(new Runnable()
		{

			@Override
			public void run()
			{
				// The colour is reset to white here, replacing the initial (225,255,255); the
				// shadow gets the same string so it stays aligned.
				mText.setString(newText);
				mText.setColor(255, 255, 255);
				mTextShadow.setString(newText);
			}
		});

	}

}
