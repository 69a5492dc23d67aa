/*
 * Shows a sign that displays the level's challenge progress as a whole percentage and opens a
 * popup when tapped. The constructor reads the progress from the level controller, and onSpawn
 * builds the sign, its shadow, the checkmark and the digit node before it registers the sign with
 * the level controller and grows it in. The touch callbacks share mDragX and mDragY: a tap clears
 * them, drags add to them, and a release opens a wait or success popup only if the drag stayed
 * within tolerance. setProgress redraws the digits, and tickShadow darkens the sign while
 * tornadoes are counted over it.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.levelchange.LevelSuccessPopup;
import com.hg.cloudsandsheep.levelchange.LevelWaitPopup;
import com.hg.cloudsandsheep.levelchange.LevelchangePopup;
import com.hg.cloudsandsheep.scenes.LevelController;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ItemLevelchangeSign extends AbstractItem
{	
	/**
	 * This value defines how much the digits on the sign should overlap.
	 */
	private static final float NUMBER_OVERLAP = 1.5f;
	
	/**
	 * The maximum distance, squared, a touch can travel to be registered as a tap.
	 */
	private static final float TOUCH_TAP_TOLERANCE = 20f * 20f;
	
	/**
	 * The distance between the digit area and the left side of the sign.
	 */
	private static final float DISTANCE_TO_LEFT = 22f;
	
	/**
	 * The distance between the digit area and the bottom of the sign.
	 */
	private static final float DISTANCE_TO_BOTTOM = 39.5f;
	
	/**
	 * Offsets of the checkmark's centre within the sign; onSpawn moves it 1.5 higher when the
	 * content scale factor is 1.
	 */
	private static final float CHECKMARK_OFFSET_X = 17.5f;
	private static final float CHECKMARK_OFFSET_Y = 31f;
	
	private static final float SIGN_WIDTH = 40f;
	private static final float SIGN_HEIGHT = 50f;
	
	/**
	 * scaleUp and scaleUpDown both use this tag, so starting one stops the other; the tap bounce
	 * uses tag 0 instead.
	 */
	private static final int TAG_SCALE = 42;
	private static final int SHADOW_OPACITY = 50;
	
	private ItemGraphics mFrameSupply;
	
	/**
	 * Fraction of the challenge goal reached. Below 1 the sign shows digits and a wait popup; 1 or
	 * more shows the checkmark and a success popup.
	 */
	private float mProgress;
	
	/**
	 * Drag distance added up since the last tap; mDragX becomes positive infinity once the
	 * tolerance is passed, and that blocks the popup on release.
	 */
	private float mDragX;
	private float mDragY;
	
	private CCSpriteFrame mNumbers[];
	private ArrayList<CCSprite> mDigitSprites;
	private CCSprite mSign;
	private CCSprite mSignShadow;
	private CCSprite mCheckmark;
	/**
	 * Tornado count received by tickShadow; it is set back to 0 at the end of every call.
	 */
	private int mShadowDepth;
	/**
	 * Eased brightness of the sign that moves 10% toward the target shade on each tickShadow.
	 */
	private float mCurrentShading = 255;
	
	private CCNode mDigitNode;
	
	private PastureScene mScene;
	
	public ItemLevelchangeSign(PastureScene scene, ItemGraphics frameSupply)
	{
		mFrameSupply = frameSupply;
		mScene = scene;
		mDigitSprites = new ArrayList<CCSprite>();
		mCanBeStruckByTornado = false;
		
		if (mScene.levelControl != null)
		{
			LevelController lControl = mScene.levelControl;
			// Float division, so 3 challenges out of a goal of 4 gives 0.75, which shows as 75.
			mProgress = ((float)lControl.getChallengeCount() / (float)lControl.getChallengeGoal());
		}
		else
		{
			mProgress = 0;
		}
	}
	
	@Override
	public short getType()
	{
		return 8;
	}

	@Override
	public void onSpawn()
	{
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = true;
		
		// Get sign frame
		CCSpriteFrame signFrame = mFrameSupply.getSignRight();
		
		// Create sign sprite (use anchor 0/0 to scale it on the y axis)
		mSign = CCSprite.spriteWithSpriteFrame(signFrame);
		// With the anchor at 0/0 and scaleY 0, the sign starts flat and grows upward from its
		// bottom edge when scaleUp runs.
		mSign.setAnchorPoint(0, 0);
		mSign.setScaleY(0);
		mSprite.addChild(mSign, 1);
		mSprite.setContentSize(SIGN_WIDTH, SIGN_HEIGHT);
		
		// Create sign shadow
		mSignShadow = CCSprite.spriteWithSpriteFrame(signFrame);
		mSignShadow.setColor(0, 0, 0);
		mSignShadow.setOpacity(SHADOW_OPACITY);
		mSignShadow.setOpacityModifyRGB(true);
		mSignShadow.setAnchorPoint(0, 0);
		mSignShadow.setScaleY(0);
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.setAnchorPoint(0.5f, 0);
		mSprite.mShadow.addChild(mSignShadow, 1);
		mSprite.mShadow.setContentSize(SIGN_WIDTH, SIGN_HEIGHT);
		
		// Get number textures
		mNumbers = mFrameSupply.getLevelsignProgressDigits();
		
		// Get checkmark texture
		mCheckmark = CCSprite.spriteWithSpriteFrame(mFrameSupply.getCheckmark());
		mCheckmark.setAnchorPoint(0.5f, 0.5f);
		mCheckmark.setPosition(CHECKMARK_OFFSET_X, CHECKMARK_OFFSET_Y);
		mSign.addChild(mCheckmark, 5);
		
		mDigitNode = CCNode.node(CCNode.class);
		mDigitNode.setAnchorPoint(1, 0);
		
		CCSprite percentage = CCSprite.spriteWithSpriteFrame(mFrameSupply.getLevelsignProgressPercentageDigit());
		percentage.setAnchorPoint(0, 1);
		// The percent sign's left edge sits 1.5 before DISTANCE_TO_LEFT, where the rightmost
		// digit's right edge is placed, so it overlaps that digit by the same 1.5 as
		// NUMBER_OVERLAP.
		percentage.setPosition(DISTANCE_TO_LEFT - 1.5f, DISTANCE_TO_BOTTOM);
		mDigitNode.addChild(percentage);
		
		// Position correction for a content scale factor of 1
		if(CCMacros.CC_CONTENT_SCALE_FACTOR() == 1f)
		{
			mDigitNode.setPosition(1, 2);
			mCheckmark.setPosition(CHECKMARK_OFFSET_X, CHECKMARK_OFFSET_Y + 1.5f);
		}
		
		// rebuildDisplay needs mNumbers, mCheckmark and mDigitNode, so it can only run after they
		// are created above.
		rebuildDisplay();
		
		mSign.addChild(mDigitNode, 5);
		
		// Inform level controller
		mScene.levelControl.setLevelSign(this);
		
		// Play scaling action
		scaleUp();
	}
	
	@Override
	public boolean onTouchTap(float x, float y)
	{
		// Reset drag
		mDragX = 0;
		mDragY = 0;
		
		// Play small bounce to illustrate touch
		startBounceOnTap();
		
		return true;
	}
	
	@Override
	public void onTouchDragBy(float dX, float dY)
	{
		// After a drag goes past the tolerance, later drags are ignored until the next tap resets
		// mDragX.
		if(!Float.isInfinite(mDragX))
		{
			mDragX += dX;
			mDragY += dY;
			
			// Check against tolerance
			if(mDragX * mDragX + mDragY * mDragY > TOUCH_TAP_TOLERANCE)
			{
				// Mark drag as infinite
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}
	
	@Override
	public void onTouchRelease()
	{
		if(!Float.isInfinite(mDragX))
		{
			LevelchangePopup overview;
			if (mProgress < 1)
			{
				overview = new LevelWaitPopup(mScene, mFrameSupply, this);
			}
			else
			{
				overview = new LevelSuccessPopup(mScene, mFrameSupply, this);
			}
			HapticLayer.getInstance().playDefaultButton();
			mScene.signManager.startPopup(overview);
		}
	}
	
	@Override
	public void write(DataOutputStream out) throws IOException
	{
		// Only the progress is stored, as one float, and read must take exactly one float back.
		out.writeFloat(mProgress);
	}
	
	@Override
	public void read(DataInputStream in) throws IOException
	{
		float progress = in.readFloat();
		mProgress = progress;
	}
	
	/**
	 * Starts a small bouncing action.
	 */
	public void startBounceOnTap()
	{
		// The pulse is skipped while the sign or the shadow still runs a tag-0 pulse, so pulses
		// never stack.
		if(mSign.getActionByTag(0) != null || mSignShadow.getActionByTag(0) != null)
		{
			return;
		}
		
		// Small pulse
		CCActionInterval.CCScaleBy scaleBy = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1f, 0.9f);
		// Squashes y to 0.9 over 0.15 s and then reverses, so one pulse lasts 0.3 s and ends where
		// it began.
		CCActionInterval.CCSequence sequence = (CCActionInterval.CCSequence)CCActionInterval.CCSequence.actions(scaleBy, scaleBy.reverse());
		sequence.setTag(0);
		mSign.runAction(sequence);
		
		// Small pulse for shadow
		CCActionInterval.CCScaleBy scaleShadow = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1f, 0.8f);
		sequence = (CCActionInterval.CCSequence)CCActionInterval.CCSequence.actions(scaleShadow, scaleShadow.reverse());
		sequence.setTag(0);
		mSignShadow.runAction(sequence);
	}
	
	private CCSprite setupDigitSprite(int index, CCSpriteFrame frame, float nextX)
	{
		CCSprite digitSprite;
		
		// Sprites are reused by position index and new ones are made only when more digits are
		// needed, so the list only grows.
		if(index < mDigitSprites.size())
		{
			digitSprite = mDigitSprites.get(index);
			digitSprite.setDisplayFrame(frame);
			digitSprite.setVisible(true);
		}
		else
		{
			digitSprite = CCSprite.spriteWithSpriteFrame(frame);
			// Anchor 1/1 makes nextX the sprite's right edge and DISTANCE_TO_BOTTOM its top.
			digitSprite.setAnchorPoint(1f, 1f);
			mDigitNode.addChild(digitSprite);
			mDigitSprites.add(digitSprite);
		}
		digitSprite.setPosition(nextX, DISTANCE_TO_BOTTOM);
		
		return digitSprite;
	}
	
	/**
	 * Rebuilds the digit textures to match the progress.
	 */
	private void rebuildDisplay()
	{
		// Calculate the current progress
		int progressValue = (int)(mProgress * 100);
		
		// Actually, only use the right-aligned digits and the percentage
		float nextX = DISTANCE_TO_LEFT;
		
		if(progressValue < 100)
		{
			int count = 0;
			// Zero or negative progress shows a single 0 digit.
			if (progressValue <= 0)
			{
				CCSpriteFrame frame = mNumbers[0];
				setupDigitSprite(count, frame, nextX);
				count++;
			}
			else
			{
				// Place the digits from right to left
				for (int i = 1; i <= progressValue; i *= 10)
				{
					int value = progressValue / i % 10;
		
					CCSpriteFrame frame = mNumbers[value];
					CCSprite frameSprite = setupDigitSprite(count, frame, nextX);
					
					// Increase count
					count++;
					
					// Move x position to the left
					nextX -= (frameSprite.contentSize().width - NUMBER_OVERLAP); 
				}
			}
			// Hides sprites left over from a longer earlier number; going from 47 to 5 hides the
			// second sprite.
			while(count < mDigitSprites.size())
			{
				CCSprite digitSprite = mDigitSprites.get(count);
				digitSprite.setVisible(false);
				count++;
			}
			
			mCheckmark.setVisible(false);
		}
		else
		{
			mDigitNode.setVisible(false);
			mCheckmark.setVisible(true);
			// Swaps the intro scale for an endless pulse that marks the goal as reached.
			scaleUpDown();
		}
	}
	
	/**
	 * Sets the current progress.
	 * 
	 * @param progress	The progress.
	 */
	public void setProgress(float progress)
	{
		// Exact float comparison: setting the same progress again starts no bounce and no rebuild.
		if(progress != mProgress)
		{
			mProgress = progress;
			
			startBounceOnTap();
		
			rebuildDisplay();
		}
	}
	
	/**
	 * Returns the current progress.
	 * 
	 * @return The progress.
	 */
	public int getProgress()
	{
		// Truncated the same way as the display, so 0.756 returns 75.
		return (int)(mProgress * 100);
	}
	
	
	
	private void scaleUp()
	{
		// Stops the running tag action first so two scale actions never run on the sign at once.
		if (mSign.getActionByTag(TAG_SCALE) != null)
		{
			mSign.stopActionByTag(TAG_SCALE);
		}
		
		// Scales the sign and the shadow to full size together in 0.3 s; only mSign runs the
		// action, under TAG_SCALE.
		ComboAction scaleAction = ComboAction.actionWithTwo(ComboAction.class,
				mSign, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1f),
				mSignShadow, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 1f));
		scaleAction.setTag(TAG_SCALE);
		mSign.runAction(scaleAction);
	}
	
	private void scaleUpDown()
	{
		if (mSign.getActionByTag(TAG_SCALE) != null)
		{
			mSign.stopActionByTag(TAG_SCALE);
		}
		
		// Moves y scale between 0.85 and 1, 0.4 s each way, without end; only the sign pulses, not
		// the shadow.
		CCAction.CCRepeatForever scaleAction = (CCAction.CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(
						CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.4f, 1f, 0.85f),
						CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.4f, 1f, 1f)
						));
		scaleAction.setTag(TAG_SCALE);
		
		mSign.runAction(scaleAction);
	}
	
	private void setShading(int shading)
	{
		mSign.setColor(shading, shading, shading);
	}
	
	@Override
	public void tickShadow(int nTornadoes, boolean raining, float rainOpacity, int rainShift)
	{
		if(mShadowDepth == -1)
		{
			// A tornado count of -1 forces the depth to -1, which keeps full brightness.
			nTornadoes = -1;
		}
		mShadowDepth += nTornadoes;
		if(nTornadoes == -1)
		{
			mShadowDepth = -1;
		}
		
		// Depth 2 or more targets shade 215, depth 1 targets 235, and anything else targets 255.
		int shading = 255;
		if(mShadowDepth >= 2)
		{
			shading = 215;
		}
		else if(mShadowDepth >= 1)
		{
			shading = 235;
		}
		// Eases toward the target: from 255 toward 215, one tick gives 255*0.9 + 21.5 = 251.
		mCurrentShading *= 0.9f;
		mCurrentShading += shading * 0.1f;
		// Snaps to exactly 255 once above 254, so the sign does not stay just below white forever.
		if(mCurrentShading > 254 && shading == 255)
		{
			mCurrentShading = shading;
		}
		// The colour is grey, so the blue channel stands for all three; the colour is only set
		// when it differs.
		if(mSign.color().b != mCurrentShading)
		{
			setShading(Math.round(mCurrentShading));
		}
		
		// Cleared so the next tick starts from its own tornado count.
		mShadowDepth = 0;
	}
}
