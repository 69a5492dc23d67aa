/*
 * A ring of fire whose flames die after enough rain and relight when struck by lightning. The back
 * layer is a child of the item sprite. The front layer sits on its own scene node, mExtraNode, at
 * a depth taken from world y. onPositionUpdate and onScaleUpdate keep that node's position, scale
 * and depth in step and re-register a ground collision area. tickShadow only flags rain; update
 * uses up that flag each frame, raising mWater while it rains and draining it while burning.
 * setFireMode switches the animations, the campfire sound loop and the shadow look together.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRingOfFire extends AbstractItem implements ISoundObject {

	//-- GAME BALANCE
	
	public final static float LEAP_DURATION = 0.2f;
	public static final float LEAP_END_SPEED_Y = 200f;
	
	public final static float LEAP_DISTANCE_X = 30f;
	public final static float LEAP_HEIGHT = 40f;
	 
	
	
	/**
	 * Starting from 0, flames die after 1 / 0.5 = 2 seconds of continuous rain.
	 */
	private final static float WATER_PER_SECOND = 0.5f;
	/**
	 * Drying rate while burning; for example, water at 0.8 drains to 0 in 3.2 s.
	 */
	private final static float WATER_BURN_PER_SECOND = 0.25f;
	private final static float FLAME_WATER_LIMIT = 1f;
	private static final float RING_OFFSET_Y = 0f;
	
	//-- STATE
	private float mWater = 0f;
	/**
	 * Rings start burning; onSpawn applies this mode once the sprites exist.
	 */
	private boolean mOnFire = true;
	
	private CCSprite mFront, mBack, mShadow;
	private CCRepeatForever mFrontOn, mBackOn;
	/**
	 * Scene-level node holding the front layer so it can get its own draw depth, separate from
	 * mSprite.
	 */
	private CCNode mExtraNode;
	
	private CollisionArea mCollisionArea;
	
	//-- PRIVATE INTERNAL STATE
	
	private static final int TAG_ANIM = 1;
	
	/**
	 * Chunk handle from the ground collision checker; JUST_SPAWNED_EXT marks an area that is not
	 * yet registered.
	 */
	private CollisionChecker.CollisionInfoExtended mCollisionAreaChunk;
	/**
	 * Set by tickShadow and cleared by update, so rain ticks between frames are gathered into one
	 * flag.
	 */
	private boolean mRainedThisTick;
	
	//-- SOUND
	
	private AbstractAudioPlayer mLoop = null;

	private ItemGraphics mFrameSupply;
	
	//-- FUNCTIONS

	public ItemRingOfFire(ItemGraphics frameSupply) {
		mCollisionAreaChunk = CollisionChecker.JUST_SPAWNED_EXT;
		mFrameSupply = frameSupply;
	}
	
	@Override
	public void onSpawn() {
		mSprite.mCollisionLayer = 1;
		mSprite.mCollisionType = 0;
		mSprite.mRadius = 5f;
		mSprite.mSqRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.mSolid = true;
		
		// Kept across respawns instead of being rebuilt.
		if (mCollisionArea == null) {
			mCollisionArea = new CollisionArea();
		}
		
		mFront = CCSprite.spriteWithSpriteFrame(mFrameSupply.getRingFrontOff());
		mFront.setAnchorPoint(0, 0);
		mBack = CCSprite.spriteWithSpriteFrame(mFrameSupply.getRingBackOff());
		mBack.setAnchorPoint(0, 0);
		
		mFront.setPosition(0, 0);
		mBack.setPosition(0, 0);
		
		mSprite.setContentSize(50, 110);
		
		mSprite.addChild(mBack, 1);
		
		mExtraNode = CCNode.node(CCNode.class);
		mExtraNode.setAnchorPoint(0.5f, 0f);
		mExtraNode.setContentSize(50, 110);

		mExtraNode.addChild(mFront, 1);
		
		// Example: world y 100 gives depth −100 + 2 = −98.
		int depth = -Math.round(mSprite.mWorldPosition.y) + 2;
		mSprite.mScene.addChild(mExtraNode, depth);
		
		// shadow
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.setAnchorPoint(0.5f, 0f);
		mSprite.mShadow.setContentSize(32, 1);
		
		mSprite.mShadowExtraScaling = 1f;
		mShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getShadowFrame());
		mSprite.mShadow.addChild(mShadow, 1);
		mShadow.setAnchorPoint(0.5f, 1f);
		mShadow.setPosition(16, 8);
		
		// setFireMode calls configureShadow itself, so each path sets the shadow once.
		if (mOnFire) {
			setFireMode(mOnFire);
		} else {
			configureShadow();
		}
	}
	
	private void configureShadow() {
		if (mOnFire) {
			mShadow.setDisplayFrame(mFrameSupply.getCampfireFlare());
			mShadow.setScale(0.5f);
			mShadow.setOpacity(128);
		} else {
			mShadow.setDisplayFrame(mFrameSupply.getShadowFrame());
			mShadow.setScale(1f);
			mShadow.setOpacity(50);
		}
	}

	@Override
	public void onPositionUpdate() {
		mExtraNode.setPosition(mSprite.mScreenPosition);
		// Keeps the returned chunk for the next update and for removal in onDespawn.
		mCollisionAreaChunk = mSprite.mScene.collisionCheckerGround.positionUpdate(mCollisionArea, mCollisionAreaChunk, 1);
	}

	@Override
	public void onScaleUpdate() {
		mExtraNode.setScale(mSprite.mScaleFactor);

		// Depth depends on world y, so the front node is re-sorted on every scale update.
		int depth = -Math.round(mSprite.mWorldPosition.y) + 2;
		mSprite.mScene.reorderChild(mExtraNode, depth);
	}
	
	@Override
	public void onShow() {
		mSprite.scheduleUpdate();
	}

	@Override
	public void onHide() {
		mSprite.unscheduleUpdate();
	}
	
	@Override
	public void onDespawn() {
		// mExtraNode is a scene child, not a child of mSprite, so it must be removed here or the
		// front ring would remain.
		mSprite.mScene.removeChild(mExtraNode, true);
		if (mCollisionAreaChunk != null) {
			mSprite.mScene.collisionCheckerGround.remove(mCollisionArea, mCollisionAreaChunk, 1);
			// Resetting the handle lets a later spawn register the area again.
			mCollisionAreaChunk = CollisionChecker.JUST_SPAWNED_EXT;
		}
		stopLoop();
	}
	
	@Override
	public void tickShadow(int depth, boolean rain, float rainCoverage, int rainDirection) {
		// OR-ing means several rain ticks within one frame count as one.
		mRainedThisTick |= rain;
	}

	@Override
	public void update(float dt) {
		if (mSprite.mIsShrinking) {
			// The front node is not a child of mSprite, so it must copy the sprite's scale while
			// shrinking.
			mExtraNode.setScale(mSprite.scale());
		}
		updateLoop();
		
		if (mRainedThisTick) {
			mRainedThisTick = false;
			mWater += WATER_PER_SECOND * dt;
			// Water is capped at the limit, and the fire is put out only on the first frame that
			// reaches it.
			if (mWater >= FLAME_WATER_LIMIT) {
				mWater = FLAME_WATER_LIMIT;
				if (mOnFire) {
					setFireMode(false);

				}
			}
		} else if (mOnFire && mWater > 0) {
			mWater -= WATER_BURN_PER_SECOND * dt;
			if (mWater < 0) {
				mWater = 0;
			}
		}
	}
	
	@Override
	public void strikeByLightning(int flashID, int flashCharge, int source) {
		// Lightning empties the water and relights the fire.
		mWater = 0f;
		if (!mOnFire) {
			setFireMode(true);
		}
	}
	
	public boolean isBurning() {
		return mOnFire;
	}
	
	private void setFireMode(boolean val) {
		mOnFire = val;
		// Before onSpawn creates the sprites, only the mode is recorded.
		if (mFront != null) {
			if (val) {
				// Stopping the tagged animations first keeps them from running twice.
				mFront.stopActionByTag(TAG_ANIM);
				mBack.stopActionByTag(TAG_ANIM);
				// The burning animations are built once and reused on later switches.
				if (mFrontOn == null) {
					CCAnimate animFront = CCAnimate.actionWithAnimation(CCAnimate.class, mFrameSupply.getRingFrontOn(), false);
					mFrontOn = CCRepeatForever.actionWithAction(CCRepeatForever.class, animFront);
					mFrontOn.setTag(TAG_ANIM);
					CCAnimate animBack = CCAnimate.actionWithAnimation(CCAnimate.class, mFrameSupply.getRingBackOn(), false);
					mBackOn = CCRepeatForever.actionWithAction(CCRepeatForever.class, animBack);
					mBackOn.setTag(TAG_ANIM);
				}
				mFront.runAction(mFrontOn);
				mBack.runAction(mBackOn);
				startLoop();
			} else {
				mFront.stopAllActions();
				mBack.stopAllActions();
				mFront.setDisplayFrame(mFrameSupply.getRingFrontOff());
				mBack.setDisplayFrame(mFrameSupply.getRingBackOff());
				stopLoop();
			}
			configureShadow();
		}
	}
	
	private void startLoop() {
		//SOUND
		if (mLoop == null) {
			Sounds snds = Sounds.getInstance();
			mLoop = snds.playSoundRandom(Sounds.LIST_CAMPFIRE_LOOP, true, this, 0.15f, 0f, 30);
		}
	}
	
	private void stopLoop() {
		if (mLoop != null) {
			mLoop.stop();
			mLoop = null;
		}
	}
	
	private void updateLoop() {
		if (mLoop != null) {
			mLoop.updateSoundPosition();
		}
	}
	
	// SAVE / LOAD
	
	@Override 
	public short getType() {
		return 10;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeFloat(mWater);
	}
	
	@Override
	public void read(DataInputStream stream) throws IOException {
		mWater = stream.readFloat();
		// The saved water level decides the mode: a level at the limit means the fire is out.
		if (mWater >= FLAME_WATER_LIMIT) {
			setFireMode(false);
		} else {
			setFireMode(true);
		}
	}
	
	// INTERFACE
	
	@Override
	public CGPoint getScreenPosition() {
		return mSprite.getScreenPosition();
	}
	
	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
	}
	
	@Override
	public boolean getBenefitsFromLightning() {
		// Lightning helps only a ring that is not burning.
		return !mOnFire;
	}
	
	//-- INNER CLASS
	
	public class CollisionArea implements ICollisionObject {
		
		static final float ATTRACT_RADIUS = 30f;
		/**
		 * The square of ATTRACT_RADIUS: 30 × 30 = 900.
		 */
		static final float ATTRACT_SQ_RADIUS = 900f;

		CollisionArea() {
		}

		@Override
		public int getCollisionType() {
			return 0;
		}

		@Override
		public boolean isSolid() {
			// Not solid, so the area does not block movement.
			return false;
		}

		@Override
		public float getCollisionHeight() {
			return 0f;
		}

		@Override
		public float getSquareRadius() {
			return ATTRACT_SQ_RADIUS;
		}

		@Override
		public float getRadius() {
			return ATTRACT_RADIUS;
		}

		@Override
		public void onCollide(ICollisionObject other) {
			//Not used
		}

		@Override
		public CGPoint getWorldPosition() {
			return mSprite.mWorldPosition;
		}

		public ItemSprite getCollisionObject() {
			return mSprite;
		}
	}
}
