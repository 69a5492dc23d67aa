/*
 * Builds a vertical list of Facebook friend profile nodes that can scroll, and turns taps on them
 * into invite or brag requests. On init it takes up to five invitable friends, picked at random,
 * and then every score entry. Each profile is stacked 48 units above the previous one, and the
 * content height grows to match. A touch that lands on a profile enlarges it. Moving past the tap
 * radius either switches to scrolling, when the content is taller than the parent, or drops the
 * touch. Lifting the finger while still in profile state sends the request. Scroll distance
 * gathered in the touch callbacks is applied in update, which clamps the position and reports the
 * scroll bar position to the parent list.
 */
package com.hg.cloudsandsheep.facebook.friendlist;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.menu.LoadingScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.hg.cloudsandsheep.menu.MenuPopup;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;

public class FbProfileListNode extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	/**
	 * defaults to false
	 */
	private boolean mCanScroll = false;
	protected CGGeometry.CGPoint mTouchStart = new CGGeometry.CGPoint();
	/**
	 * Touch state machine: UNDEFINED waits for a new touch, PROFILE means a profile is pressed and
	 * may still become a tap, and SCROLL means finger movement is accumulated into mScrollY.
	 */
	protected int mTouchState = TOUCH_UNDEFINED;

	/**
	 * Tag on the enlarge action, so scaleButtonUp can detect that it is running and
	 * endScaleOnButtons can stop it.
	 */
	protected static final int TAG_BUTTON_ANIM = 42;
	protected static final int TOUCH_UNDEFINED = 0;
	protected static final int TOUCH_SCROLL = 1;
	protected static final int TOUCH_PROFILE = 2;
	protected int mTouchedButton;

	/**
	 * Compared against the squared drag distance, so 400 means the finger may move 20 units before
	 * a tap turns into a drag.
	 */
	public static final float TOUCH_TAP_LIMIT = 400.0f;

	private CCScene mScene;
	private MenuGraphics mFrameSupply;
	private Constants mConstants;
	/**
	 * if the CCNode for this object gets taller -> scrolling is required
	 */
	private float mParentHeight;
	private FbFriendListNode mParentListNode;

	/**
	 * the scroll offset collected since the last update
	 */
	private float mScrollY;

	private float mWidth = 154.0f;
	/**
	 * Starts at the spacing value; initFriendProfiles adds each profile's height on top of it.
	 */
	private float mHeight = 3.0f;
	private static final float HEIGHT_BETWEEN_PROFILES = 3.0f;
	private static final int INVITABLE_FRIENDS_COUNT = 5;

	private ArrayList<CCNode> mProfiles = new ArrayList<CCNode>();

	public FbProfileListNode(	CCScene scene, 
								MenuGraphics frameSupply, 
								Constants constants, 
								float parentHeight, 
								FbFriendListNode parent) {
		super();
		this.mScene = scene;
		this.mFrameSupply = frameSupply;
		this.mConstants = constants;
		this.mParentHeight = parentHeight;
		this.mParentListNode = parent;
	}

	@Override
	public void init() {
		super.init();
		initFriendProfiles();
		setContentSize(mWidth, mHeight);
	}

	/**
	 * Falls through to logging and returns null for any scene type not listed, and that null is
	 * passed on to every created profile.
	 */
	private MainGroup getCorrectMain() {
		MainGroup main = null;
		if (mScene instanceof PastureScene) {
			main = ((PastureScene) mScene).getMain();
		} else if (mScene instanceof MenuPopup) {
			main = ((MenuPopup) mScene).getMain();
		} else if (mScene instanceof MainMenuScene) {
			main = ((MainMenuScene) mScene).getMainActivity();
		} else if (mScene instanceof LoadingScreen) {
			main = ((LoadingScreen) mScene).getMain();
		} else {
			Log.e("C&S", "FbProfileListNode#getCorrectMain() - called for wrong specialization of CCScene");
		}
		return main;
	}

	private void initFriendProfiles() {
		float y = 24.0f;
		MainGroup curMain = getCorrectMain();
		FbController fController = FbController.getInstance();

		ArrayList<FbController.FbUserInfo> invitables = fController.getInviteList();
		ArrayList<FbController.FbUserInfo> rdmInvites = new ArrayList<FbController.FbUserInfo>();
		int addedInvitables = 0;
		int listSize = invitables.size();
		// With at least five candidates, random indices are drawn and already picked users are
		// rejected, until five distinct users are held.
		if (listSize >= INVITABLE_FRIENDS_COUNT) {
			while (addedInvitables < INVITABLE_FRIENDS_COUNT) {
				int rdmIndex = (int) Math.floor(Math.random() * listSize);
				FbController.FbUserInfo rdmUser = invitables.get(rdmIndex);
				if (rdmInvites.contains(rdmUser) == false) {
					rdmInvites.add(rdmUser);
					addedInvitables++;
				}
			}
		} else {
			// With fewer than five candidates, all of them are taken, in reverse list order.
			for (int i = listSize -1; i >= 0; i--) {
				FbController.FbUserInfo user = invitables.get(i);
				rdmInvites.add(user);
			}
		}
		
		// Iterates from the last index, so the last entry sits lowest, at y = 24, and each
		// following one is 48 higher.
		for (int i = rdmInvites.size() - 1; i >= 0; i--) {
			createProfile(curMain, i, rdmInvites, y);

			mHeight += 48.0f;
			y += 48.0f;
		}

		ArrayList<FbController.FbUserInfo> scores = fController.getScoreList();
		for (int i = scores.size() - 1; i >= 0; i--) {
			createProfile(curMain, i, scores, y);

			// Each score row adds 45, plus 3 of spacing unless it is index 0. With 2 invites and 3
			// scores: 3 + 96 + 48 + 48 + 45 = 240.
			mHeight += 48.0f - HEIGHT_BETWEEN_PROFILES;
			if (i != 0) {
				mHeight += HEIGHT_BETWEEN_PROFILES;
			}
			y += 48.0f;
		}

		// Scrolling is enabled only when the stacked content is taller than the visible parent
		// area.
		mCanScroll = mHeight > mParentHeight;
	}
	
	private void createProfile(MainGroup main, int userIndex, ArrayList<FbController.FbUserInfo> list, float y) {
		FbController.FbUserInfo info = list.get(userIndex);
		FbSingleProfile curProfile = new FbSingleProfile(main, mFrameSupply, mConstants);
		curProfile.setData(info, info.getUserId(), info.getName(), info.getScore(), info.getPic(), info.getRank());
		curProfile.init();
		if (info.isSelf()) {
			curProfile.setSelf();
		}
		// x is half the list width. y is the stacking offset computed by the caller.
		curProfile.setPosition(0.5f * mWidth, y);
		addChild(curProfile);
		mProfiles.add(curProfile);
	}

	/**
	 * Expects a point in this node's space and returns the list index of the first profile whose
	 * bounds contain it, or -1 when none does.
	 */
	protected int getTouchedButton(ArrayList<CCNode> list, CGGeometry.CGPoint touchPos) {
		CGGeometry.CGPoint nodeSpacePos = touchPos;
		for (CCNode btn : list) {
			if (onPress(btn, nodeSpacePos)) {
				return list.indexOf(btn);
			}
		}
		return -1;
	}

	/**
	 * Bounds are derived from the anchor point and use strict comparisons, so edges do not count.
	 * With width 154, anchor x 0.5 and position x 77, x must lie strictly between 0 and 154.
	 */
	protected boolean onPress(CCNode button, CGGeometry.CGPoint touchPos) {
		float width = button.contentSize().width;
		float height = button.contentSize().height;
		return (touchPos.x > (button.position.x - button.anchorPoint().x * width))
				&& (touchPos.x < (button.position.x + (1 - button.anchorPoint().x) * width))
				&& (touchPos.y > (button.position.y - button.anchorPoint().y * height))
				&& (touchPos.y < (button.position.y + (1 - button.anchorPoint().y) * height));
	}

	/* Touch handling methods (CCTargetedTouchDelegate) */

	@Override
	public boolean ccTouchBegan(UITouch event) {
		boolean returnValue = false;
		// A new touch is ignored while one is in progress. It returns true only when a profile is
		// hit, so only then does the dispatcher keep sending this touch here.
		if (mTouchState == TOUCH_UNDEFINED) {
			CGGeometry.CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(event.locationInView()));
			// The start point is kept in GL coordinates, not node space, so drag distances do not
			// shift when the list itself moves while scrolling.
			mTouchStart.set(CCDirector.sharedDirector().convertToGL(event.locationInView()));
			mTouchedButton = getTouchedButton(mProfiles, touchPoint);
			if (mTouchedButton != -1) {
				mTouchState = TOUCH_PROFILE;
				scaleButtonUp(mProfiles.get(mTouchedButton));
				returnValue = true;
			} else {
				mTouchState = TOUCH_UNDEFINED;
			}
		}
		return returnValue;
	}

	@Override
	public void ccTouchMoved(UITouch event) {
		if (mTouchState != TOUCH_UNDEFINED) {
			CGGeometry.CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(event.locationInView());
			float difX = touchPoint.x - mTouchStart.x;
			float difY = touchPoint.y - mTouchStart.y;
			
			if (mTouchState == TOUCH_PROFILE) {
				if (((difX * difX) + (difY * difY)) > TOUCH_TAP_LIMIT) {
					// stop scaling animations on buttons (ending scaling doesn't matter where we are scrolling)
					endScaleOnButtons(mProfiles); // return basic scale and end animations
					if (mCanScroll) {
						// Resetting the start point means only movement after the switch is
						// counted as scroll.
						mTouchStart = touchPoint;
						mScrollY = 0;
						mTouchState = TOUCH_SCROLL;
					} else {
						mTouchState = TOUCH_UNDEFINED;
					}
				}
			} else if (mTouchState == TOUCH_SCROLL) {
				// Deltas accumulate here until the next update applies and clears them.
				mScrollY += difY;
				mTouchStart = touchPoint;
			}
		}
	}

	@Override
	public void ccTouchEnded(UITouch event) {
		if (mTouchState != TOUCH_UNDEFINED) {
			// stop scaling animations on buttons (ending scaling doesn't matter where we are scrolling)
			endScaleOnButtons(mProfiles); // return basic scale and end animations
			// Only a touch that never left the tap radius is still in profile state, so only taps
			// send requests.
			if (mTouchState == TOUCH_PROFILE) {
				FbSingleProfile touchedProfile = (FbSingleProfile) mProfiles.get(mTouchedButton);
				if (touchedProfile.isInvitable() == true) {
					String friendId = touchedProfile.getUserId();
					String inviteText = ResHandler.getString(R.string.T_FB_INVITE_DESC);
					CCFacebook.requestFriendInvite(inviteText, friendId);
					HapticLayer.getInstance().playDefaultButton();
				} else if (touchedProfile.isBraggable() == true && touchedProfile.getUser().isBragInProgress() == false) {
					String friendId = touchedProfile.getUserId();
					String bragText = ResHandler.getString(R.string.T_FB_BRAG);
					// Keys and values are matched by index; any value not filled below stays an
					// empty string.
					String[] paramKeys = new String[] { "score", "sender", "timestamp", "sender_name", "level", "sheep" };
					String[] paramData = new String[] { "", "", "", "", "", "" };
					paramData[0] = Integer.toString(FbController.getInstance().getHighscore());
					paramData[1] = FbController.getInstance().getSelfUserId();
					paramData[2] = Long.toString(System.currentTimeMillis());
					if (FbController.getInstance().getSelf() != null) {
						paramData[3] = FbController.getInstance().getSelf().getName();
					}
					paramData[4] = Integer.toString(5);
					paramData[5] = Integer.toString(50);
					// The user is marked as in progress before the request is sent, so repeated
					// taps are rejected by the check above; onButtonChanged lets the profile
					// refresh its button.
					touchedProfile.getUser().setBragInProgress();
					touchedProfile.onButtonChanged();
					int reqId = CCFacebook.requestPostAppRequest(friendId, bragText, paramKeys, paramData);
					// The request id returned by the call is registered together with the profile.
					FbController.getInstance().registerAppRequest(reqId, touchedProfile);
					HapticLayer.getInstance().playDefaultButton();
				}
			}
			mScrollY = 0;
			mTouchState = TOUCH_UNDEFINED;
		}
	}

	@Override
	public void ccTouchCancelled(UITouch event) {
		// A cancelled touch is handled like a lifted finger, so a cancel while still in profile
		// state sends the same request.
		ccTouchEnded(event);
	}

	/**
	 * Stops each pending enlarge action and then animates the button back to scale 1.
	 */
	public void endScaleOnButtons(ArrayList<CCNode> buttons) {
		for (CCNode btn : buttons) {
			btn.stopActionByTag(TAG_BUTTON_ANIM);
			scaleButtonDown(btn);
		}
	}

	public void scaleButtonUp(CCNode button) {
		// The enlarge action is started only if none is already running on this button.
		if (button.getActionByTag(TAG_BUTTON_ANIM) == null) {
			CCActionInterval.CCScaleTo btnScale = 
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.04f);
			btnScale.setTag(TAG_BUTTON_ANIM);
			button.runAction(btnScale);
		}
	}

	/**
	 * The scale-down action is not tagged, so a later endScaleOnButtons call does not stop it.
	 */
	public void scaleButtonDown(CCNode button) {
		CCActionInterval.CCScaleTo btnScale = 
				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1.0f);
		button.runAction(btnScale);
	}

	/* General CCNode interface */

	@Override
	public void onEnter() {
		super.onEnter();
		// Scroll movement is applied in update, so it must be scheduled for as long as the node is
		// on screen.
		scheduleUpdate();
		// Register for touch and swallow it so that menu items
		// don't receive the event too
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				0,
				true);
	}

	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		unscheduleUpdate();
		super.onExit();
	}

	@Override
	public void update(float dt) {
		if (mTouchState == TOUCH_SCROLL) {
			float curPosX = position.x;
			float curPosY = position.y;
			float nextY = curPosY + mScrollY;
			// The position is clamped between the parent height and the content height. With
			// parent 200, content 240, position 230 and scroll +20, nextY is 250 and the position
			// becomes 240.
			if ((nextY >= mParentHeight) && (nextY <= mHeight)) {
				setPosition(curPosX, nextY);
			} else {
				if (nextY < mParentHeight) {
					setPosition(curPosX, mParentHeight);
				} else if (nextY > mHeight) {
					setPosition(curPosX, mHeight);
				}
			}
			
			float scrollSpace = mHeight - mParentHeight;
			if (scrollSpace > 0) {
				// The fraction is computed from nextY before clamping. With parent 200, content
				// 240 and nextY 210, it is 0.25, and the parent receives 0.75.
				float heightPercentage = (nextY - mParentHeight) / scrollSpace;
				mParentListNode.updateBarPosition(1f - heightPercentage);
			}
			
			// The accumulated delta is consumed, so each touch movement is applied to the position
			// only once.
			mScrollY = 0;
		}
	}
}
