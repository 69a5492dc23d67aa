/*
 * A slide-in Facebook friend panel for a cocos2d scene: a colored background layer holds a
 * stretched right-edge sprite, a three-piece scroll track with a scroller, a header with title and
 * invite icon, and a clipped content area hosting a profile list. The constructor only stores
 * values, and init must run afterwards to build the children from them. rollIn and rollOut animate
 * the node between x = 0 and its off-screen start. Touches are registered in onEnter, hit-tested
 * against the header, and a release within 30 points of the start sends a friend invite request.
 * updateBarPosition maps a fraction onto the scroller's clamped y range.
 */
package com.hg.cloudsandsheep.facebook.friendlist;

import android.graphics.Paint.Align;
import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;

public class FbFriendListNode extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate
{
	/**
	 * Action durations in seconds for the move-in and move-out animations.
	 */
	public static final float FRIENDLIST_ROLLIN_TIME = 0.5f;
	public static final float FRIENDLIST_ROLLOUT_TIME = 0.25f;
	
	
	// Area definition
	private static final int AREA_INVITE = 0;
	
	// Vertical positioning parameters
	private static final float POS_HEAD_Y = 35.f;
	
	// Horizontal positioning parameters
	private static final float POS_HEAD_X = 82.f;
	/**
	 * Center x of the headline inside the head node.
	 */
	private static final float POS_HEADLINE_X = 58.5f;
	
	/**
	 * Extra gap added to the letter icon's x, which works out to 58.5 + 80/2 + 37 + 1 = 136.5.
	 */
	private static final float POS_LETTER_X_OFFSET = 1.f;
	
	
	// Vertical size values
	private static final float HEIGHT_HEAD = 31.f;
	private static final float HEIGHT_TEXT = 30.f;
	private static final float HEIGHT_LETTER = 32.f;
	
	// Horizontal size values
	private static final float WIDTH_HEAD = 154.f;
	private static final float WIDTH_TEXT = 80.f;
	private static final float WIDTH_LETTER = 37.f;
	
	// Scroll bar background sizes
	private static final float HEIGHT_BG_SCROLLBAR = 25.0f;
	private static final float SPACE_BOTTOM_SCROLLBAR = 3.f;
	/**
	 * Added at both ends of the stretched middle track piece so it overlaps the top and bottom
	 * caps.
	 */
	private static final float OVERLAPPING_SCROLLBAR_BG = 3.f;
	
	// Background size values
	public static final float WIDTH_BACKGROUND = 179.0f;
	private static final float WIDTH_BG_SCROLLBAR = 10.0f;
	
	// Scroll bar offsets
	private static final float OFFSET_SCROLLBG_X = 2.5f;
	private static final float OFFSET_CORRECTURE_Y_SCROLLBAR = 4.0f;
	
	// Horizontal space additions
	static final float WIDTH_ADDITIONAL = 10.f;
	
	// Height on the right edge
	private static final float HEIGHT_EDGE_RIGHT = 50.f;
	private static final float WIDTH_EDGE_RIGHT = 15.f;
	
	// FontSize
	private static final int FONT_SIZE = 22;
	
	// Button identifier
	protected static final int TAG_BUTTON_ANIM = 42;
	
	/**
	 * Set on this node's roll-out move, while TAG_BUTTON_ANIM (also 42) is set on the header node,
	 * so the two tags are looked up on different nodes.
	 */
	public static final int TAG_MOVE_OUT = 42;
	
	/**
	 * Compared against dx*dx + dy*dy so no square root is needed; 900 means a 30-point radius.
	 */
	public static final float TOUCH_TAP_LIMIT = 30*30; // Squared distance of taps - we wont count finger moves as taps if they are further apart
	
	// Touch states to avoid complications
	protected static final int TOUCH_UNDEFINED = 0;
	protected static final int TOUCH_BUTTON = 1;

	// Touch positions
	protected CGPoint mTouchStart = new CGPoint();
	protected int mTouchState = TOUCH_UNDEFINED;
	/**
	 * Index into mButtons of the pressed node, or -1 from getTouchedButton when nothing was hit.
	 */
	protected int mTouchedButton;
	
	
	float mWidth;
	float mHeight;
	
	// Scroll bar related
	private CCSprite mScroller;
	/**
	 * Scroller y bounds, filled in by initScrollBar and used for clamping in updateBarPosition.
	 */
	private float mScrollBarYMin;
	private float mScrollBarYMax;
	
	private CCScene mScene;
	private Constants mConstants;
	
	// Frame supplier
	private MenuGraphics mFrameSupply;
	
	// Related objects to scale
	private ArrayList<CCNode> mButtons;
	
	/**
	 * Parent of every visual child; touch points are converted into its space because the header
	 * node lives there.
	 */
	private CCLayerColor mBackgroundLayer;

	private CCSprite mRightEdge;
	private CCNode mHeadNode;
	private LabelTTF mHeadline;
	private CCSprite mLetter;
	private FriendContentSpace mFriendContent;
	
	/**
	 * Only stores parameters; no child exists until init is called.
	 */
	public FbFriendListNode(CCScene scene, MenuGraphics frameSupply, Constants constants, float height)
	{
		super();
		
		mScene = scene;
		mConstants = constants;
		
		mHeight = height;
		mWidth = WIDTH_BACKGROUND;

		mFrameSupply = frameSupply;
		
		mButtons = new ArrayList<CCNode>();
	}
	
	public void init()
	{
		// The background layer is created before the init helpers because each helper adds its
		// children to it.
		super.init();
		
		// position node to be off-screen at start
		setPosition(-WIDTH_BACKGROUND, 0.0f);
		setAnchorPoint(0.0f, 0.0f);
		
		setContentSize(mWidth, mHeight);
		
		// The layer height comes from the window height rather than mHeight, so it fills the whole
		// screen vertically.
		mBackgroundLayer = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(0x3b, 0x5b, 0x99, 0xff), mWidth, CCDirector.sharedDirector().winSize().height);
		mBackgroundLayer.setAnchorPoint(0.0f, 0.0f);
		mBackgroundLayer.setPosition(0.0f, 0.0f);
		addChild(mBackgroundLayer);
		
		initEdge();
		initHead();
		initContent();
	}
	
	/**
	 * Moves the node to x = 0 with a bounce ease; earlier running actions are not stopped here.
	 */
	public void rollIn()
	{
		CCActionInterval rollIn = CCMoveTo.actionWithDuration(CCMoveTo.class, FRIENDLIST_ROLLIN_TIME, 0.0f, 0.0f);
		CCActionInterval easeIn = CCEaseBounceOut.actionWithAction(CCEaseBounceOut.class, rollIn);
		runAction(easeIn);
	}

	public void rollOut()
	{
		// Stopping a running roll-in first keeps it from competing with the move out.
		stopAllActions();
		
		// The target x is 3 points beyond the start position, e.g. -179 - 3 = -182.
		CCActionInterval rollOut = CCMoveTo.actionWithDuration(CCMoveTo.class, FRIENDLIST_ROLLOUT_TIME, -WIDTH_BACKGROUND - 3.f, 0.0f);
		rollOut.setTag(TAG_MOVE_OUT);
		runAction(rollOut);
	}
	
	private void initContent()
	{
		mFriendContent = new FriendContentSpace();
		mFriendContent.init();
		mBackgroundLayer.addChild(mFriendContent);
	}
	

	/**
	 * Builds a 154x31 header whose content size is also the invite hit area. For a height of 320
	 * it is centered at (82, 320 - 35 + 15.5 = 300.5), covering x 5..159 and y 285..316 in
	 * background-layer space.
	 */
	private void initHead()
	{
		mHeadNode = CCNode.node(CCNode.class);
		mHeadNode.setContentSize(WIDTH_HEAD, HEIGHT_HEAD);
		
		String headTitle = ResHandler.getString(R.string.T_FB_FRIENDS);
		ccColor3B labelColor = new ccColor3B(26, 42, 73);
		
		mHeadline = LabelTTF.labelRect(headTitle, WIDTH_TEXT, HEIGHT_TEXT, Align.CENTER, mConstants.fontRegular, FONT_SIZE, labelColor);
		mHeadline.setAnchorPoint(0.5f, 0.5f);
		mHeadline.setPosition(POS_HEADLINE_X, HEIGHT_HEAD / 2.0f);
		mHeadline.setColor(255, 255, 255);
		mHeadNode.addChild(mHeadline);
		
		CCSpriteFrame letterFrame = mFrameSupply.getFacebookFrameFriendAdd();
		mLetter = CCSprite.spriteWithSpriteFrame(letterFrame);
		mLetter.setAnchorPoint(0.5f, 0.5f);
		// For these constants the letter sits at (136.5, 16) inside the header.
		mLetter.setPosition(POS_HEADLINE_X+WIDTH_TEXT/2.f + WIDTH_LETTER + POS_LETTER_X_OFFSET, HEIGHT_LETTER / 2.0f);
		
		mHeadNode.addChild(mLetter);
		
		mHeadNode.setAnchorPoint(0.5f, 0.5f);
		mHeadNode.setPosition(POS_HEAD_X, mHeight - POS_HEAD_Y + HEIGHT_HEAD / 2.0f);
		mBackgroundLayer.addChild(mHeadNode);
		
		// Inserting at index 0 makes the list index equal AREA_INVITE, which ccTouchEnded switches
		// on.
		mButtons.add(AREA_INVITE, mHeadNode);
	}
	
	/**
	 * The edge sprite is stretched to the window height, e.g. 320 / 50 = 6.4 times, and the scroll
	 * track and scroller are built after it.
	 */
	private void initEdge()
	{
		float screenHeight = CCDirector.sharedDirector().winSize().height;
		
		CCSpriteFrame edgeFrame = mFrameSupply.getFacebookFrameFriendlistBackground();
		mRightEdge = CCSprite.spriteWithSpriteFrame(edgeFrame);
		mRightEdge.setAnchorPoint(0.5f, 0.0f);
		// Anchor x 0.5 at x = mWidth centers the edge on the panel's right border.
		mRightEdge.setPosition(mWidth, 0.0f);
		
		float scaleValueFitting = screenHeight / HEIGHT_EDGE_RIGHT;
		
		mRightEdge.setScaleY(scaleValueFitting);
		
		mBackgroundLayer.addChild(mRightEdge, 1);
		initScrollBg();
		initScrollBar();
	}
	
	
	/**
	 * The top cap is anchored at the panel top and the bottom cap 3 points above the bottom; the
	 * middle piece is stretched around the vertical center with z-order 3 so it draws over the
	 * caps.
	 */
	private void initScrollBg()
	{
		CCSpriteFrame bgTopFrame = mFrameSupply.getFacebookFrameFriendlistScrollTop();
		CCSprite bgTop = CCSprite.spriteWithSpriteFrame(bgTopFrame);
		bgTop.setAnchorPoint(1.f, 1.0f);
		bgTop.setPosition(mWidth-OFFSET_SCROLLBG_X, mHeight);
		
		mBackgroundLayer.addChild(bgTop, 2);
		
		CCSpriteFrame bgMidFrame = mFrameSupply.getFacebookFrameFriendlistScrollBottom();
		CCSprite bgMid = CCSprite.spriteWithSpriteFrame(bgMidFrame);
		bgMid.setAnchorPoint(1.f, 0.0f);
		bgMid.setPosition(mWidth-OFFSET_SCROLLBG_X, SPACE_BOTTOM_SCROLLBAR);
		
		mBackgroundLayer.addChild(bgMid, 2);
		
		CCSpriteFrame bgDownFrame = mFrameSupply.getFacebookFrameFriendlistScrollMain();
		CCSprite bgDown = CCSprite.spriteWithSpriteFrame(bgDownFrame);
		bgDown.setAnchorPoint(1.f, 0.5f);
		bgDown.setPosition(mWidth-OFFSET_SCROLLBG_X, mHeight * 0.5f);
		
	    // For a height of 320: (320 - 50 + 6) / 25 = 11.04.
	    float scaleValueFitting = (mHeight - HEIGHT_EDGE_RIGHT + 2.f * OVERLAPPING_SCROLLBAR_BG) / HEIGHT_BG_SCROLLBAR;

		bgDown.setScaleY(scaleValueFitting);
		
		mBackgroundLayer.addChild(bgDown, 3);
	}
	
	private void initScrollBar()
	{
		CCSpriteFrame scrollBarFrame = mFrameSupply.getFacebookFrameFriendlistScroller();
		mScroller = CCSprite.spriteWithSpriteFrame(scrollBarFrame);
		mScroller.setAnchorPoint(1.f, 0.5f);

		// For a height of 320 the range is 291 at the top down to 3 + 25 + 4 = 32 at the bottom.
		mScrollBarYMax = mHeight - HEIGHT_BG_SCROLLBAR - OFFSET_CORRECTURE_Y_SCROLLBAR;
		mScrollBarYMin = SPACE_BOTTOM_SCROLLBAR + HEIGHT_BG_SCROLLBAR + OFFSET_CORRECTURE_Y_SCROLLBAR;
		
		// The scroller starts at the top of its range and is drawn above the track with z-order 5.
		mScroller.setPosition(mWidth-OFFSET_SCROLLBG_X, mScrollBarYMax);
		mScroller.setScaleY(2.0f);
		
		mBackgroundLayer.addChild(mScroller, 5);
	}
	
	/**
	 * A fraction of 0 maps to the minimum y and 1 to the maximum; for a height of 320, 0.5 gives
	 * (291 - 32) * 0.5 + 32 = 161.5. Results outside the range are clamped, and a NaN input
	 * matches no branch, so the scroller stays put.
	 */
	public void updateBarPosition(float heightPercentage)
	{	
		float xScroller = mScroller.position.x;
		
		float yScrollerMin = mScrollBarYMin;
		float yScrollerMax = mScrollBarYMax;
		
		float yScroller = (yScrollerMax - yScrollerMin) * heightPercentage + yScrollerMin;
	
		if (yScroller >= yScrollerMin && yScroller <= yScrollerMax)
		{
			mScroller.setPosition(xScroller, yScroller);
		}
		else if (yScroller < yScrollerMin)
		{
			mScroller.setPosition(xScroller, yScrollerMin);
		}
		else if (yScroller > yScrollerMax)
		{
			mScroller.setPosition(xScroller, yScrollerMax);
		}
	}
	
	public CCSprite getScrollBar()
	{
		return mScroller;
	}
	
	/**
	 * The tagged action is only started when none is running, so repeated calls do not restart the
	 * enlargement.
	 */
	public void scaleButtonUp(CCNode node)
	{	
		if (node.getActionByTag(TAG_BUTTON_ANIM) == null)
		{
			CCActionInterval scaleup = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.1f);
			scaleup.setTag(TAG_BUTTON_ANIM);
			node.runAction(scaleup);
		}
		
	}
	
	/**
	 * This action is untagged, so endScaleOnButtons does not stop it.
	 */
	public void scaleButtonDown(CCNode node)
	{
		CCActionInterval scaledown = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.0f);
		node.runAction(scaledown);
	}
	
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		// Priority 0 with swallowing on: a touch claimed in ccTouchBegan is not passed to other
		// targeted delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public void onExit()
	{
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	/**
	 * Returns true only when the header was hit; unclaimed touches never reach the moved and ended
	 * handlers.
	 */
	@Override
	public boolean ccTouchBegan(UITouch touch)
	{
		// Don't track several touches at one time
		if (mTouchState == TOUCH_UNDEFINED)
		{
			CGPoint eventLocation = touch.locationInView();
			CGPoint touchPosition = CCDirector.sharedDirector().convertToGL(eventLocation);
			// The hit test uses background-layer coordinates, while mTouchStart keeps GL
			// coordinates to match the drift check in ccTouchMoved.
			CGPoint nodeRelatedPos = mBackgroundLayer.convertToNodeSpace(touchPosition);
			mTouchStart.set(touchPosition);
			
			mTouchedButton = getTouchedButton(mButtons, nodeRelatedPos);
			if (mTouchedButton != -1)
			{
				mTouchState = TOUCH_BUTTON;
				scaleButtonUp(mButtons.get(mTouchedButton));
				HapticLayer.getInstance().playDefaultButton();
				return true;					
			}
			else
			{
				mTouchState = TOUCH_UNDEFINED;
			}
		}
		return false;
	}
	
	/**
	 * Drifting past the tap limit cancels the press, e.g. dx 20 and dy 25 give 400 + 625 = 1025 >
	 * 900.
	 */
	@Override
	public void ccTouchMoved(UITouch touch)
	{
		if (mTouchState != TOUCH_UNDEFINED)
		{
			CGPoint eventLocation = touch.locationInView();
			CGPoint touchPosition = CCDirector.sharedDirector().convertToGL(eventLocation);
			
			float dX = touchPosition.x - mTouchStart.x;
			float dY = touchPosition.y - mTouchStart.y;
			
			if (dX * dX + dY * dY > TOUCH_TAP_LIMIT)
			{
				endScaleOnButtons(mButtons);
				mTouchState = TOUCH_UNDEFINED;
			}
		}
	}
	
	/**
	 * The invite is sent whenever the press was not cancelled by drift, even if the finger ends
	 * outside the header.
	 */
	@Override
	public void ccTouchEnded(UITouch touch)
	{
		if (mTouchState != TOUCH_UNDEFINED)
		{
			endScaleOnButtons(mButtons);
			
			HapticLayer.getInstance().playDefaultButton();
			
			switch (mTouchedButton)
			{
				case AREA_INVITE:
				{
					CCFacebook.requestFriendInvite(ResHandler.getString(R.string.T_FB_INVITE_DESC), "");
					break;
				}
			}						

			mTouchState = TOUCH_UNDEFINED;
		}
	}

	/**
	 * A cancelled touch takes the same path as a release, including the invite request.
	 */
	@Override
	public void ccTouchCancelled(UITouch touch)
	{
		ccTouchEnded(touch);
	}
	
	/**
	 * Each node's scale-up is stopped and a scale back to 1.0 is started.
	 */
	public void endScaleOnButtons(ArrayList<CCNode> scaledNodes)
	{
		for (CCNode node : scaledNodes)
		{
			node.stopActionByTag(TAG_BUTTON_ANIM);
			scaleButtonDown(node);
		}
	}
	
	/**
	 * Simple function to check touches on a list of menu items and
	 * return the id of an item touched. Called from ccTouchBegan and uses
	 * onPress.
	 * @param buttons - a list of menu items
	 * @param touchPos - position of touch
	 * @return the array id of the touched button (-1 if there was no)
	 */
	protected int getTouchedButton(ArrayList<CCNode> buttons, CGPoint touchPos)
	{
		
		// The first node containing the point wins; indexOf also returns the first occurrence if a
		// node appears twice.
		for (CCNode element : buttons)
		{
		    if (onPress(element, touchPos))
		    {
		    	return buttons.indexOf(element);
		    }
		}
		
		return -1;
	}
	
	
	/**
	 * Simple function to return if the finger's position is inside another nodes bounds.
	 * @param node - the menu item to check
	 * @param touchPos - position of touch
	 * @return true if the position lies inside the node's bounds
	 */
	protected boolean onPress(CCNode node, CGPoint touchPos)
	{
		// The box comes from position, anchor and content size without the node's scale, so an
		// enlarged button keeps its unscaled hit area; points on the border do not count.
		float spriteWidth = node.contentSize().width;
		float spriteHeight = node.contentSize().height;
		return  (touchPos.x > node.position.x - node.anchorPoint().x * spriteWidth) && (touchPos.x < node.position.x + (1.0f - node.anchorPoint().x) * spriteWidth) && 
				(touchPos.y > node.position.y - node.anchorPoint().y * spriteHeight) && (touchPos.y < node.position.y + (1.0f - node.anchorPoint().y) * spriteHeight);
	}
	
	
	/**
	 * A 159-wide strip, mHeight - 35 tall, centered at x = (10 + 159) / 2 = 84.5, whose children
	 * are drawn clipped to its own rectangle.
	 */
	private class FriendContentSpace extends CCNode
	{
		private static final float HEIGHT_CONTENT_CORRECTURE = 35.f;
		private static final float WIDTH_CONTENT = 159.f;

		float mHeightContent;
		float mWidthContent;

		private FbProfileListNode mProfileList;
		
		/**
		 * Reads the outer mHeight, which the outer constructor sets.
		 */
		public FriendContentSpace()
		{
			mWidthContent = WIDTH_CONTENT;
			mHeightContent = mHeight - HEIGHT_CONTENT_CORRECTURE;
		}
		
		public void init()
		{
			super.init();
			
			setContentSize(mWidthContent, mHeightContent);
			setAnchorPoint(0.5f, 0);
			setPosition((WIDTH_ADDITIONAL + WIDTH_CONTENT) / 2.0f, 0);
			
			initProfileList();
		}
		
		private void initProfileList()
		{
			mProfileList = new FbProfileListNode(mScene, mFrameSupply, mConstants, mHeightContent, FbFriendListNode.this);
			mProfileList.init();
			mProfileList.setAnchorPoint(0.5f, 1.0f);
			// Anchored at its top center, the profile list hangs down from the top of the content
			// strip.
			mProfileList.setPosition(mWidthContent * 0.5f, mHeightContent);
			addChild(mProfileList);
		}
		
        /**
         * Points trimmed from the bottom of the clip rectangle.
         */
        private static final int CLIP_BOTTOM_SPACE = 5;
		@Override
		public void visit()
		{
			// Scissoring is enabled only around super.visit, so only this node's subtree is
			// clipped and later drawing is unaffected.
			startScissorMode();
			super.visit();
			stopScissorMode();
		}
		
		private void startScissorMode()
		{
	        // Converts points to pixels for glScissor, which takes window pixel coordinates.
	        float scaleFactor = CCDirector.ccContentScaleFactor() * CCDirector.sharedDirector().openGLView().canvasScale();
	        
	        CGPoint transformedLoc;
	        
	        CGPoint location = new CGPoint();
	        location.y = 0;
	        location.x = 0;
	        
	        // Node-space (0,0) is the bottom-left of the content box, giving the clip origin in
	        // world points.
	        transformedLoc = convertToWorldSpace(location);
	        
	        int x = (int) (transformedLoc.x * scaleFactor);
	        // With a scale factor of 2 and world y 0, the clip starts at y = 10 pixels with a
	        // height of (mHeightContent - 5) * 2.
	        int y = (int) ((transformedLoc.y+CLIP_BOTTOM_SPACE) * scaleFactor);
	        int width = (int) (mWidthContent * scaleFactor);
	        int height = (int) ((mHeightContent-CLIP_BOTTOM_SPACE) * scaleFactor);
	        
	        GLES10.glScissor(x, y, width, height);
	        GLES10.glEnable(GLES10.GL_SCISSOR_TEST);
		}
		
		private void stopScissorMode()
		{
			GLES10.glDisable(GLES10.GL_SCISSOR_TEST);
		}
		
		

				
	}
	
}
