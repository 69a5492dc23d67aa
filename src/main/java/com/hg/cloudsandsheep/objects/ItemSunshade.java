/*
 * Implements a sunshade that toggles between open and closed each time it is tapped and released
 * without a real drag. onSpawn builds the sprite and a translucent shadow sprite from mIsOpened,
 * which read restores before spawning. While the shade is open, a world Shadow object with radius
 * 60 exists and follows the item's position. A touch-down resets drag tracking, dragging beyond
 * the tolerance cancels the toggle, and release runs the frame animation, animates the shadow
 * sprite, plays a sound and adds or removes the Shadow. The saved state is the single open flag.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSunshade extends AbstractItem implements ISoundObject {
	// GFX
	private static final float	GFX_HEIGHT	= 100;
	private static final float	GFX_WIDTH	= 75;
	private static final float	GFX_WIDTH_SHADOW	= 119;
	private static final float	GFX_HEIGHT_SHADOW	= 33;
	
	//squared drag distance beyond which a release no longer opens/closes the sunshade
	private static final float TOUCH_TAP_TOLERANCE = 400.0f;	
	/**
	 * Radius handed to the world Shadow created while the shade is open.
	 */
	private static final float SHADOW_RADIUS = 60.0f;
	// shadow position
	private static final float SHADOW_X = 20;
	private static final float SHADOW_Y = -5;
		
	/**
	 * Tags let touch handling detect whether an open or close animation is still running.
	 */
	private static final int ANIM_TAG_OPENING = 100;
	private static final int ANIM_TAG_CLOSING = 200;
	
	private CCSprite mSunshade;
	private CCSprite mShadeShadow;
	private ItemGraphics mFrameSupply;
	private boolean mIsOpened;
	private CCActionInterval.CCAnimate mAnimOpen;
	private CCActionInterval.CCAnimate mAnimClose;
	/**
	 * Exists only while the shade is open; addShadow creates it and removeShadow disposes of it.
	 */
	Shadow mCollisionShadow;
	/**
	 * Accumulated drag since touch-down; it is set to positive infinity as a flag that the touch
	 * turned into a drag.
	 */
	private float mDragX = 0.0f;
	private float mDragY = 0.0f;
	
	
	public ItemSunshade(ItemGraphics itemGraphicsSupply) {
		mFrameSupply = itemGraphicsSupply;
		// New sunshades start open; read overwrites this before onSpawn runs.
		mIsOpened = true;
	}

	@Override
	public void onSpawn() {
		// Sets the layer field directly; ItemSprite registers with the collision checker on its
		// next forcePositionUpdate, and non-solid means it does not block.
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = false;
		
		CCSpriteFrame frameOpen = mFrameSupply.getSunshadeOpen();
		CCSpriteFrame frameClosed = mFrameSupply.getSunshadeClosed();
		CCSpriteFrame frameShadow = mFrameSupply.getSunshadeShadow();
		
		// adapt touch area to sprite size
		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		
		// create the sunshade sprite and its shadow sprite...
		CCSpriteFrame frameSunshade = mIsOpened? frameOpen : frameClosed;
		mSunshade = CCSprite.spriteWithSpriteFrame(frameSunshade);
		mSunshade.setAnchorPoint(0, 0);
		mSunshade.setPosition(0, 0);
		mSprite.addChild(mSunshade, 1);
		
		// sunshade shadow
		mShadeShadow = CCSprite.spriteWithSpriteFrame(frameShadow);
		mShadeShadow.setAnchorPoint(0.5f, 0.5f);
		// Opacity 50 out of 255 keeps the shadow sprite faint.
		mShadeShadow.setOpacity(50);
		if (mIsOpened) {
			mShadeShadow.setPosition(SHADOW_X, SHADOW_Y);
			mShadeShadow.setScale(1);
		} else {
			mShadeShadow.setPosition(0,0);
			mShadeShadow.setScale(0.2f);
		}
		
		// add the shadow sprite as the sunshade's shadow
		mSprite.mShadowExtraScaling = 1f;
		// Container node that ItemSprite adds to the scene's shadow layer after onSpawn returns
		// and then positions and scales.
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(mShadeShadow, 1);
		
		mSprite.mShadow.setContentSize(GFX_WIDTH_SHADOW, GFX_HEIGHT_SHADOW);
		
		if (mIsOpened) {
			addShadow();
		}
		
		initAnimations();
		// Places a freshly created Shadow at the item's current world position.
		onPositionUpdate();
	}
	
	@SuppressWarnings("unchecked")
	private void initAnimations() {
		// Both animations are built once and reused on every toggle.
		mAnimClose = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, mFrameSupply.getSunshadeCloseAnimation(), false);
		mAnimClose.setTag(ANIM_TAG_CLOSING);
		
		mAnimOpen = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, mFrameSupply.getSunshadeOpenAnimation(), false);
		mAnimOpen.setTag(ANIM_TAG_OPENING);	}

	@Override
	public void onDespawn() {
		removeShadow();
	}

	private void removeShadow() {
		if(mCollisionShadow != null) {
			mCollisionShadow.disappear();
			mCollisionShadow = null;
		}
	}
	
	private void addShadow() {
		if (mCollisionShadow == null) {
			mCollisionShadow = new Shadow(mSprite.mScene, SHADOW_RADIUS);
		}
	}

	@Override
	public boolean onTouchTap(float worldX, float worldY) {
		// Touches are refused while either animation is running, so a toggle cannot start midway.
		if(mSunshade.getActionByTag(ANIM_TAG_CLOSING) != null || 
				mSunshade.getActionByTag(ANIM_TAG_OPENING) != null) {
			return false;
		} else {
			mDragX = 0f;
			mDragY = 0f;
			return true;
		}
	}
	
	@Override
	public void onTouchDragBy(float dx, float dy) {
		if (!Float.isInfinite(mDragX)) {
			mDragX += dx;
			mDragY += dy;

			// Compares the squared distance, so the tolerance of 400 equals 20 units; a drag of
			// (15, 15) gives 450 and cancels the toggle.
			if (mDragX * mDragX + mDragY * mDragY > TOUCH_TAP_TOLERANCE) {
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}
	
	
	@Override
	public void onTouchRelease() {
		// Only a release whose drag never passed the tolerance toggles the shade.
		if (!Float.isInfinite(mDragX)) {
			HapticLayer.getInstance().playDefaultButton();
			if(mIsOpened) {
				if(mSunshade.getActionByTag(ANIM_TAG_CLOSING) == null) {
					// Stopping all actions first clears any leftover animation before the new one
					// starts.
					mSunshade.stopAllActions();
					mSunshade.runAction(mAnimClose);
					closeShadow();
					removeShadow();
				}
				// The state flips even when the closing animation is already running, so mIsOpened
				// always tracks the intended state.
				mIsOpened = false;
			} else {
				if(mSunshade.getActionByTag(ANIM_TAG_OPENING) == null) {
					mSunshade.stopAllActions();
					mSunshade.runAction(mAnimOpen);
					openShadow();
					addShadow();
				}
				mIsOpened = true;
			}
		}
	}

	/**
	 * Holds the shadow for 0.13 s, nudges it to 1.1 at (22, -6) over 0.13 s, then over 0.26 s
	 * shrinks it to 0.2 at the origin, the same as the closed layout in onSpawn; ComboAction runs
	 * the scale and move sequences together.
	 */
	private void closeShadow() {
		// update the sunshade's shadow
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.13f, 1.1f);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.26f, 0.2f);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowNone = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.13f, 1);
		CCActionInterval.CCSequence scaleShadow = CCActionInterval.CCSequence.actions(scaleShadowNone, scaleShadowUp, scaleShadowDown);
		
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.13f, 22, -6);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.26f, 0, 0);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowNone = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.13f, 20, -5);
		CCActionInterval.CCSequence moveShadow = CCActionInterval.CCSequence.actions(moveShadowNone, moveShadowUp, moveShadowDown);
		
		// combine moving and scaling of the shadow
		ComboAction combo = ComboAction.actionWithTwo(ComboAction.class, 
				mShadeShadow, scaleShadow, mShadeShadow, moveShadow);
		mShadeShadow.runAction(combo);
		
		Sounds.getInstance().playSoundRandom(Sounds.LIST_SUNSHADE_CLOSE, 
				false, this, 1.0f, 0f, 90);
	}
	
	/**
	 * Reverse of closeShadow: starts from the closed layout of 0.2 at (0, 0), grows over 0.39 s to
	 * 1.1 at (22, -6), then settles over 0.13 s at 1.0 at (SHADOW_X, SHADOW_Y).
	 */
	private void openShadow() {
		// update the sunshade's shadow
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.39f, 1.1f);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.13f, 1.0f);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCScaleTo scaleShadowNone = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.13f, 0.2f);
		CCActionInterval.CCSequence scaleShadow = CCActionInterval.CCSequence.actions(scaleShadowNone, scaleShadowUp, scaleShadowDown);
		
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.39f, 22, -6);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.13f, 20, -5);
		@SuppressWarnings("unchecked")
		CCActionInterval.CCMoveTo moveShadowNone = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.13f, 0, 0);
		CCActionInterval.CCSequence moveShadow = CCActionInterval.CCSequence.actions(moveShadowNone, moveShadowUp, moveShadowDown);
		
		// combine moving and scaling of the shadow
		ComboAction combo = ComboAction.actionWithTwo(ComboAction.class, 
				mShadeShadow, scaleShadow, mShadeShadow, moveShadow);
		mShadeShadow.runAction(combo);
		Sounds.getInstance().playSoundRandom(Sounds.LIST_SUNSHADE_OPEN, 
				false, this, 1.0f, 0f, 90);
	}

	@Override
	public short getType() {
		return ItemSprite.TYPE_SUNSHADE;
	}

	@Override
	public void write(DataOutputStream outData) throws IOException {
		// The whole payload is one boolean, written after ItemSprite's position and type header.
		outData.writeBoolean(mIsOpened);
	}

	@Override
	public void read(DataInputStream inData) throws IOException {
		mIsOpened = inData.readBoolean();
	}

	@Override
	public void onPositionUpdate() {
		// Keeps the world Shadow at the same offset as the shadow sprite; it does nothing while
		// the shade is closed.
		if(mCollisionShadow != null) {
			float x = mSprite.mWorldPosition.x + SHADOW_X;
			float y = mSprite.mWorldPosition.y + SHADOW_Y;
			mCollisionShadow.updatePosition(x, y);
		}
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		// Supplies the screen position used for this item's sounds.
		return mSprite.mScreenPosition;
	}

	@Override
	public void releaseSound(AbstractAudioPlayer audioPlayer) {
	}
}
