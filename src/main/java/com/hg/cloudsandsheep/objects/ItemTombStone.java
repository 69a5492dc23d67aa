/*
 * A pasture item that marks where a sheep died and keeps that sheep's name, type and reason of
 * death for a popup opened by tapping it. On spawn it builds its stone and shadow sprites, grows
 * in with a squash-and-stretch bounce and registers with the scene. Each update adds to its age:
 * in the last ten of its sixty seconds it wobbles as a warning, then it shrinks away, unregisters
 * and drops its sprite once that shrink has finished. Touch callbacks measure drag distance so
 * only a near-still tap opens the popup, and another popup can open only after close(). Age, sheep
 * data and the removal flag are saved and restored as a stream, and tickShadow tints the stone by
 * how deep it sits in shade.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemTombStone extends AbstractItem {
	
	private static final float TIME_FOR_WARNING_ANIMATION = 10; // seconds before vanishing during which the warning animation runs
	private static final float MAX_TIME_IN_EXISTENCE = 60; // how long in seconds the tombstone can sit in the pasture before it disappears

	/**
	 * Squared tap radius of 20 pixels, compared against the squared drag distance so no square
	 * root is needed.
	 */
	private static final float TOUCH_TAP_TOLERANCE = 20*20;
	
	/**
	 * Tags mark running actions so other code can find them: bounce blocks a second tap bounce,
	 * remove is polled by update, and warning is started only once.
	 */
	private static final int TAG_ANIM_BOUNCE = 0;
	private static final int TAG_ANIM_REMOVE = 1;
	private static final int TAG_ANIM_WARNING = 2;
	
	private static final float GFX_WIDTH = 44, GFX_HEIGHT = 45; // in pixels

	private String mName;
	private int mType;
	private int mReason;
	private float mTimeInExistence;
	private boolean mRemovable;
	/**
	 * Set when a popup opens and cleared only by close(), so repeated taps cannot stack popups.
	 */
	private boolean mAlreadyOpen;
	private PastureScene mScene;
	
	private CCSprite mTombStone;	
	private ItemGraphics mFrameSupply;
	
	// for touch dragging and shading
	private float mDragX = 0;
	private float mDragY = 0;
	private float mCurrentShading = 255;
	/**
	 * Depth summed over one tickShadow call, where -1 marks below the map; it is reset to 0 after
	 * every call.
	 */
	private int mShadowDepth;
		
	/**
	 * Sheep fields stay at their defaults (name null) until read fills them.
	 */
	public ItemTombStone(PastureScene scene, ItemGraphics frameSupply) {
		mScene = scene;
		mFrameSupply = frameSupply;
	}
	
	/**
	 * Copies the dying sheep's data so the tombstone no longer needs the sheep.
	 */
	public ItemTombStone(PastureScene scene, ItemGraphics frameSupply, Sheep sheep, float x, float y) {
		mScene = scene;
		mFrameSupply = frameSupply;
		
		mTimeInExistence = 0;
		mName = sheep.getName();
		mType = sheep.getType();
		mReason = sheep.getMind().getReasonOfDeath();
		mRemovable = false;
		mAlreadyOpen = false;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		mTimeInExistence += dt;
		if (mRemovable) {
			// Null once the shrink has finished, or if it never ran; a tombstone read back with
			// the flag set is therefore removed on its first update.
			if (mSprite.getActionByTag(TAG_ANIM_REMOVE) == null) {
				mScene.removeTombStone(this);
				mSprite.removeFromParentAndCleanup(true);
				mTimeInExistence = 0;
			}
		} else if (mTimeInExistence >= MAX_TIME_IN_EXISTENCE) {
			// Sets mRemovable, so later updates take the first branch and wait for the shrink.
			removeWithBounce();
		} else if (mTimeInExistence >= MAX_TIME_IN_EXISTENCE - TIME_FOR_WARNING_ANIMATION) {
			// Reached from 50 to 60 seconds of age; the tag check keeps the endless warning loop
			// from being restarted every frame.
			if (mSprite.getActionByTag(TAG_ANIM_WARNING) == null) {
				startWarningAnimation();
			}
		}
		
	}
	
	/**
	 * Removes this tombstone in the pasture. It will bounce before vanishing.
	 */
	public void removeWithBounce() {
		// Stops the warning and bounce scalings so they cannot fight the shrink; this also clears
		// their tags.
		mSprite.stopAllActions();
		mSprite.mShadow.stopAllActions();
		
		// main sprite
		CCActionInterval.CCScaleTo scaleA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 0.85f, 1.15f);
		// A 0.1 s squash then a 0.2 s shrink to zero, so removal takes 0.3 s in all.
		CCActionInterval.CCScaleTo scaleB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0f, 0f);
		CCActionEase.CCEaseSineOut easeA = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, scaleA);
		CCActionEase.CCEaseSineIn easeB = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, scaleB);

		CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(easeA, easeB);
		// This tag is what update polls to learn when the shrink is over.
		scaleSeq.setTag(TAG_ANIM_REMOVE);
		mSprite.runAction(scaleSeq);
		
		
		// shadow
		CCActionInterval.CCScaleTo scaleShadowA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 0.85f, -0.23f);
		CCActionInterval.CCScaleTo scaleShadowB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0f, 0f);
		CCActionEase.CCEaseSineOut easeShadowA = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, scaleShadowA);
		CCActionEase.CCEaseSineIn easeShadowB = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, scaleShadowB);

		CCActionInterval.CCSequence scaleShadowSeq = CCActionInterval.CCSequence.actions(easeShadowA, easeShadowB);
		scaleShadowSeq.setTag(TAG_ANIM_REMOVE);
		mSprite.mShadow.runAction(scaleShadowSeq);
		
		// Set after the shrink starts so the next update finds the tagged action still running.
		mRemovable = true;
		
		Sounds.getInstance().playSoundRandom(Sounds.LIST_SMALL_MERGE, false, null, 1, 0.5f, 90);
	}
	
	/**
	 * Follow up to constructor. Places {@link #mTombStone} as frame in {@link #mSprite}.
	 */
	@Override
	public void onSpawn() {
		super.onSpawn();
		
		// assign frame
		CCSpriteFrame frameTombStone = mFrameSupply.getTombStone();
		mTombStone = CCSprite.spriteWithSpriteFrame(frameTombStone);
		mTombStone.setAnchorPoint(0, 0);
		// The frame lives in a child sprite so setShading can tint the stone without touching the
		// shadow.
		mSprite.addChild(mTombStone, 2);
						
		// assign further values at spawn time
		mSprite.mCollisionLayer = 0;
		mSprite.mCollisionType = 0;
		mSprite.mSolid = true;
		mSprite.mRadius = 10; // for colliding with sheep
		// Cached squared radius for collision checks: 10 gives 100.
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		mSprite.scheduleUpdate();
		
		// shadow sprite
		// shadow uses same image as main sprite, but with anchor point at bottom center and a darker shade
		CCSprite shadow = CCSprite.spriteWithSpriteFrame(frameTombStone);
		shadow.setAnchorPoint(0.5f, 0);
		shadow.setPosition(0, -1);
		// A black copy at opacity 50 gives a faint dark silhouette.
		shadow.setColor(0, 0, 0);
		shadow.setOpacity(50);
		shadow.setOpacityModifyRGB(true);
		
		// node to hold shadow
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(shadow);
		
		// start with a zero scale
		mSprite.setScale(0f);
		
		// bounce onto the field
		bounceOnCreation();
		
		// register tomb stone
		mScene.registerTombStone(this);
	}
	
	@Override
	public void onDespawn() {
		super.onDespawn();
	}

	void close() {
		mAlreadyOpen = false;
	}
	
	private void bounceOnCreation() {
		// bounce onto the field with some squash and stretch
		CCActionInterval.CCScaleTo scaleA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.85f, 1.15f);
		CCActionEase.CCEaseSineOut easeA = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, scaleA);
		CCActionInterval.CCScaleTo scaleB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1f, 1f);
		CCActionEase.CCEaseSineIn easeB = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, scaleB);
		CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(easeA, easeB);
		mSprite.runAction(scaleSeq);
		
		// same for shadow
		CCActionInterval.CCScaleTo scaleShadowA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.85f, -0.23f);
		CCActionEase.CCEaseSineOut easeShadowA = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, scaleShadowA);
		// The shadow rests at a y scale of -0.2, the midpoint the warning loop swings around
		// (-0.22 to -0.18).
		CCActionInterval.CCScaleTo scaleShadowB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, 1f, -0.2f);
		CCActionEase.CCEaseSineIn easeShadowB = CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, scaleShadowB);
		CCActionInterval.CCSequence scaleShadowSeq = CCActionInterval.CCSequence.actions(easeShadowA, easeShadowB);
		mSprite.mShadow.runAction(scaleShadowSeq);
	}
	
	private void bounceOnTap() {
		// check if bounce is already going on
		if (mSprite.getActionByTag(TAG_ANIM_BOUNCE) != null || mSprite.mShadow.getActionByTag(TAG_ANIM_BOUNCE) != null) {
			return;
		}
		
		// bounce on tap
		CCActionInterval.CCScaleBy scaleA = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1f, 0.9f);
		// CCScaleBy is relative, so the reverse restores the start scale after 0.3 s; overlapping
		// bounces would compound the scale, which the guard above prevents.
		CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(scaleA, scaleA.reverse());
		scaleSeq.setTag(TAG_ANIM_BOUNCE);
		mSprite.runAction(scaleSeq);
		
		// same for shadow
		CCActionInterval.CCScaleBy scaleShadowA = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1f, 0.8f);
		CCActionInterval.CCSequence scaleShadowSeq = CCActionInterval.CCSequence.actions(scaleShadowA, scaleShadowA.reverse());
		scaleShadowSeq.setTag(TAG_ANIM_BOUNCE);
		mSprite.mShadow.runAction(scaleShadowSeq);
	}
	
	private void startWarningAnimation() {
		// One cycle lasts 1 s, swinging the height between 1.1 and 0.9 until removeWithBounce
		// stops it.
		CCActionInterval.CCScaleTo scaleA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, 1.1f);
		CCActionEase.CCEaseSineInOut easeA = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleA);
		CCActionInterval.CCScaleTo scaleB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, 0.9f);
		CCActionEase.CCEaseSineInOut easeB = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleB);
		CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(easeA, easeB);
		CCAction.CCRepeatForever scaleInf = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, scaleSeq);
		scaleInf.setTag(TAG_ANIM_WARNING);
		mSprite.runAction(scaleInf);
		
		// same for shadow
		CCActionInterval.CCScaleTo scaleShadowA = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, -0.22000001f);
		CCActionEase.CCEaseSineInOut easeShadowA = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleShadowA);
		CCActionInterval.CCScaleTo scaleShadowB = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f, -0.17999999f);
		CCActionEase.CCEaseSineInOut easeShadowB = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, scaleShadowB);
		CCActionInterval.CCSequence scaleShadowSeq = CCActionInterval.CCSequence.actions(easeShadowA, easeShadowB);
		CCAction.CCRepeatForever scaleShadowInf = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, scaleShadowSeq);
		scaleShadowInf.setTag(TAG_ANIM_WARNING);
		mSprite.mShadow.runAction(scaleShadowInf);
	}

	@Override
	public short getType() {
		return 13;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		// Field order must match read exactly; writeUTF throws a NullPointerException when mName
		// is null.
		out.writeFloat(mTimeInExistence);
		out.writeUTF(mName);
		out.writeInt(mType);
		out.writeInt(mReason);
		out.writeBoolean(mRemovable);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// Mirrors write; mAlreadyOpen is not stored and stays false after loading.
		mTimeInExistence = in.readFloat();
		mName = in.readUTF();
		mType = in.readInt();
		mReason = in.readInt();
		mRemovable = in.readBoolean();
	}
	
	public String getSheepName() {
		return mName;
	}
	
	public int getSheepType() {
		return mType;
	}
	
	public int getDeathReason() {
		return mReason;
	}
	
	@Override
	public boolean onTouchTap(float x, float y) {
		// A new touch clears any earlier drag, including the infinity marker.
		mDragX = 0;
		mDragY = 0;
		return true;
	}
	
	@Override
	public void onTouchDragBy(float dx, float dy) {
		// Positive infinity marks a touch that has become a drag; once set, later moves are
		// ignored. Example: drags of 15 and 15 give 450, over 400, so the release will not open a
		// popup.
		if (Float.isInfinite(mDragX) == false) {
			mDragX += dx;
			mDragY += dy;
			if (mDragX * mDragX + mDragY * mDragY > TOUCH_TAP_TOLERANCE) {
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}
	
	@Override
	public void onTouchRelease() {
		// Opens only for a tap that stayed within the tolerance and while no popup from this stone
		// is open.
		if(Float.isInfinite(mDragX) == false && mAlreadyOpen == false) {
			mAlreadyOpen = true;
			
			bounceOnTap();
			
			// The popup is placed from the stone's world position, not its position inside its
			// parent.
			float worldX = mSprite.getWorldPosition().x;
			float worldY = mSprite.getWorldPosition().y;
			ItemTombStonePopup popup = new ItemTombStonePopup(mScene, mFrameSupply, this, worldX, worldY);
			mScene.signManager.startPopup(popup);
			
			HapticLayer.getInstance().playDefaultButton();
		}
	}

	public ItemSprite getSprite() {
		return mSprite;
	}
	
	/**
	 * Sets the wanted shade on the tombstone sprite.
	 * @param col
	 */
	private void setShading(int col) {
		// Equal RGB values tint the stone grey; 255 leaves its frame colors unchanged.
		mTombStone.setColor(col, col, col);
	}
	
	@Override
	public void tickShadow(int depth, boolean inside, float shadeDensity, int shadeDirection) {
		// keep -1 for when below map
		if(mShadowDepth == -1) {
			depth = -1;
		}
		mShadowDepth += depth;
		
		// if below map, set to -1
		if(depth == -1) {
			mShadowDepth = -1;
		}
			
		// for shadow levels of 1 and above, adapt
		// shade of this item
		int newShading = 255;
		// Depth 2 or more gives 215, depth 1 gives 235, and 0 or -1 leaves full brightness.
		if(mShadowDepth >= 2) {
			newShading = 215;
		} else if(mShadowDepth >= 1) {
			newShading = 235;			
		} 
		
		// use newShading as new goal and
		// approach it smoothly
		mCurrentShading = 0.9f * mCurrentShading + 0.1f * newShading;
		
		// check for ending border of animation
		// reset floating rest, or else small faulty colors
		// remain (e.g. 254)
		if (mCurrentShading > 254 && newShading == 255) {
			// Example: 253.9 becomes 0.9 * 253.9 + 25.5 = 254.01 and snaps to exactly 255.
			mCurrentShading = newShading;
		}
		
		// set the shade
		int colb = Math.round(mCurrentShading);
		if(mTombStone.color().b != mCurrentShading) {
			setShading(colb);			
		}
		
		// reset
		mShadowDepth = 0;
	}

}
