/*
 * A pasture item that lies cold or burns, warming nearby shadow recipients and reacting to rain
 * and lightning. Overlaps reported by the scene's collision checker reach onCollideHeat, either
 * through onCollide or through the mHeatCollision proxy, and that method ticks the other object's
 * shadow only while the fire burns. Rain reported to tickShadow only sets a flag. Each update
 * consumes that flag and adds water until the flame shrinks and the fire goes out, while lightning
 * clears the water and relights it. The flame sprite, the flare fade, the shadow sway and the
 * looping sound all follow mIsBurning from update, and that flag is the only state saved and
 * loaded.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.player.signs.Sign;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemCampfire extends AbstractItem implements Shadow.IShadowRecipient, ISoundObject {

	private static final float OFFSET_Y_CAMPFIRE = 10.0f;
	/**
	 * Flame anchor as a fraction of sprite height: 25/140, about 0.179.
	 */
	private static final float ANCHOR_Y_CAMPFIRE = 25.0f / 140.0f;

	private static final float FLARE_WIDTH = 61.0f;
	private static final float FLARE_HEIGHT = 22.0f;
	private static final float FLAME_WIDTH = 39.0f;
	private static final float RADIUS_MAX = 60.0f;
	private static final float SHADOW_OFFSET_LUMBER_X = 2.0f;
	private static final float SHADOW_OFFSET_LUMBER_Y = -2.0f;
	private static final int SHADOW_OPACITY_LUMBER = 50;
	private static final int SHADOW_OPACITY_FLARE = 128;
	/**
	 * Opacity units per second; at dt = 1/60 each frame changes the flare by round(1.667) = 2.
	 */
	private static final float OPACITY_GAIN_FACTOR = 100.0f;
	/**
	 * Water drains at this rate when no rain arrives, so a level of 2.0 takes 8 seconds to dry
	 * out.
	 */
	private static final float WATER_BURN_PER_SECOND = 0.25f;
	
	private static final int ANIM_TAG_SHADOW = 100;
	private static final int ANIM_TAG_FLARE = 200;
	
	private static final int TAG_SCALE_FLAME_DOWN = 300;
	private static final int TAG_SCALE_FLAME_UP = 400;

	private CCAction.CCRepeatForever mShadowBurning;
	private CCAction.CCRepeatForever mFlareBurning;
	
	private PastureScene mScene = null;

	private ItemGraphics mFrameSupply;

	private float mRadius = 0.0f;
	private float mSquareRadius = 0.0f;
	
	private CCNode mShadowNode = null;
	private CCSprite mFlame = null;
	/**
	 * Starts true, but the constructor sets it false while sign 19 is not yet done.
	 */
	private boolean mIsBurning = true;
	
	private CCSprite mFlare = null;
	private CCSprite mLumberShadow = null;
	
	Shadow mCollisionShadow = null;
	
	/**
	 * Accumulated rain time in seconds; rain(dt) puts the fire out once this passes 2.0.
	 */
	private float mWater = 0.0f;
	
	/**
	 * Starts at full flare opacity, matching the value initFlare gives the sprite.
	 */
	private int mCurrentFlareOpacity = SHADOW_OPACITY_FLARE;
	
	CollisionChecker.CollisionInfoExtended mHeatCollInfo = null;
	
	/**
	 * Non-solid proxy that onSpawn registers in the ground checker's shadow layer at the sprite
	 * position, so shadow recipients near the fire are passed to onCollideHeat.
	 */
	protected ICollisionObject mHeatCollision = new ICollisionObject() {
		
		@Override
		public void onCollide(ICollisionObject object) {
			if (object instanceof Shadow.IShadowRecipient) {
				onCollideHeat(object);
			}
		}
		
		@Override
		public boolean isSolid() {
			return false;
		}
		
		@Override
		public CGGeometry.CGPoint getWorldPosition() {
			return mSprite.mWorldPosition;
		}
		
		@Override
		public float getSquareRadius() {
			return RADIUS_MAX;
		}
		
		@Override
		public float getRadius() {
			return RADIUS_MAX * RADIUS_MAX;
		}
		
		@Override
		public int getCollisionType() {
			return 0;
		}

		@Override
		public float getCollisionHeight() {
			return 0.0f;
		}
	};
	
	/**
	 * Set by tickShadow and cleared by the next update, so rain counts only in frames where some
	 * tick reported it.
	 */
	private boolean mRain = false;
	
	private AbstractAudioPlayer mLoop = null;
	/**
	 * One-shot put-out sound, kept only while it plays so its position can follow the sprite.
	 */
	private AbstractAudioPlayer mStopSound = null;

	public ItemCampfire(PastureScene scene, ItemGraphics graphicsSupply) {
		mScene = scene;
		mFrameSupply = graphicsSupply;

		// Until sign 19 is done, a new campfire starts cold and the sign is unlocked;
		// strikeByLightning later solves it.
		if (mScene.signManager.getSign(19).getState() != Sign.STATE_DONE) {
			mScene.signManager.unlockSign(19);
			mIsBurning = false;
		}

	}
	
	@Override
	public void onCollide(ICollisionObject object) {
		if (object instanceof Shadow.IShadowRecipient) {
			onCollideHeat(object);
		}
	}
	
	/**
	 * dy is multiplied by 4, so the heat zone is an ellipse four times wider than it is tall. For
	 * type 0, the second test is (mRadius + takerRadius)² written out, with takerSquareRadius in
	 * place of takerRadius². With radius 60 and a taker of radius 10 and square radius 100, the
	 * threshold is 3600 + 1200 + 100 = 4900 = 70², so dx 65 collides and dx 75 does not.
	 */
	protected void onCollideHeat(ICollisionObject object) {
		
		if (mIsBurning) {
			boolean collide = false;
			
			CGGeometry.CGPoint takerPos = object.getWorldPosition();
			float takerRadius = object.getRadius();
			
			float dx = takerPos.x - mSprite.mWorldPosition.x;
			float dy = takerPos.y - mSprite.mWorldPosition.y;
			dy *= 4.0f;
			
			switch (object.getCollisionType()) {
			case 0:
	
				float takerSquareRadius = object.getSquareRadius();

				float distSquare = (dx * dx + dy * dy);
				if (distSquare < mSquareRadius) {
					collide = true;
				} else if (distSquare < mSquareRadius + 2.0f * mRadius * takerRadius + takerSquareRadius) {
					collide = true;
				}
				
				break;
				
			// The taker is a box of half-width takerRadius. Example: takerRadius 20, dx 50, dy 10
			// scaled to 40: |dy| 40 < 60, |dx| 50 lies between 20 and 80, distX = 30, and 900 +
			// 1600 = 2500 < 3600, so it collides.
			case 1:
				
				float absDy = Math.abs(dy);
				
				if (absDy < mRadius) {
					float absDx = Math.abs(dx);
	
					if (absDx < takerRadius) {
						collide = true;
					} else if (absDx < mRadius + takerRadius) {
						
						// distance to the nearest edge of the rect
						float distX = dx < 0 ? dx + takerRadius : dx - takerRadius;
						
						distSquare = distX * distX + dy * dy;
						
						if (distSquare < mSquareRadius) {
							collide = true;
						}
					}
				}
				
				break;
			default:
			}
			
			// A depth of -1 signals heat; ItemCornerFlag's tickShadow, for example, lets -1
			// override any other depth.
			if (collide) {
				((Shadow.IShadowRecipient)object).tickShadow(-1, false, 0.0f, 0);
			}
		}
	}
	
	/**
	 * update is scheduled last, after mFlare and mLumberShadow exist, because update dereferences
	 * both on every frame.
	 */
	public void onSpawn() {
		super.onSpawn();
		
		CCSpriteFrame groundLumberFrame = mFrameSupply.getCampfireWood();
		CCSprite groundLumber = CCSprite.spriteWithSpriteFrame(groundLumberFrame);
		groundLumber.setAnchorPoint(0.0f, 0.0f);
		
		mRadius = RADIUS_MAX;
		mSquareRadius = mRadius * mRadius;
		
		mSprite.addChild(groundLumber, 1);
		
		initShadowNode(groundLumberFrame);
		
		if (mIsBurning) {
			startLoop();
		}
	
		mCollisionShadow = new Shadow(mScene, mRadius);
		mSprite.mCollisionLayer = 1;
		
		// The proxy is registered once with RADIUS_MAX; the returned info is kept in
		// mHeatCollInfo.
		mHeatCollInfo = mScene.collisionCheckerGround.getShadowLayer().positionUpdate(mHeatCollision,
				mSprite.getWorldPosition().x, mSprite.getWorldPosition().y, RADIUS_MAX, 0, null);

		mSprite.setContentSize(FLARE_WIDTH, FLARE_HEIGHT);
		mSprite.mSolid = true;
		mSprite.scheduleUpdate();

	}
	
	public void onShow() { }
	public void onHide() { }
	
	/**
	 * The lumber shadow is a black copy of the wood at opacity 50, offset by (2, -2), inside a
	 * node shifted left by half the flare width. initFlare creates the flare here, but
	 * prepareShadowActions is what adds it to mShadowNode.
	 */
	private void initShadowNode(CCSpriteFrame groundLumberFrame) {
		
		mLumberShadow = CCSprite.spriteWithSpriteFrame(groundLumberFrame);
		mLumberShadow.setColor(0, 0, 0);
		mLumberShadow.setOpacity(SHADOW_OPACITY_LUMBER);
		mLumberShadow.setOpacityModifyRGB(true);
		mLumberShadow.setAnchorPoint(0.0f, 0.0f);
		mLumberShadow.setPosition(SHADOW_OFFSET_LUMBER_X, SHADOW_OFFSET_LUMBER_Y);
		
		mShadowNode = CCNode.node(CCNode.class);
		mShadowNode.setPosition(-FLARE_WIDTH / 2.0f, 0.0f);
		mShadowNode.addChild(mLumberShadow, 5);
		
		initFlare();
		
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.setContentSize(FLARE_WIDTH, FLARE_HEIGHT);
		mSprite.mShadow.addChild(mShadowNode);
		mSprite.mShadowExtraScaling = 1.0f;
		
		
	}
	
	private void initFlare() {
		CCSpriteFrame flareFrame = mFrameSupply.getCampfireFlare();
		mFlare = CCSprite.spriteWithSpriteFrame(flareFrame);
		mFlare.setAnchorPoint(0.5f, 1.0f);
		mFlare.setPosition(19.5f, 14.299999f);
		mFlare.setOpacity(SHADOW_OPACITY_FLARE);
		mFlare.setOpacityModifyRGB(true);
		
	}

	/**
	 * Runs once, guarded by mShadowBurning being null. The lumber shadow slides between x -1 and 2
	 * over 0.52 s per leg, and the flare pulses between scale 0.95 and 1.0 over 0.26 s per leg.
	 */
	private void prepareShadowActions() {
		float dur;
		CCActionInterval.CCMoveTo mov1, mov2;
		CCActionInterval.CCScaleTo scale1, scale2;

		dur = 0.52f;
		mov1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, dur, -1.0f, -2.0f);
		mov2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, dur, 2.0f, -2.0f);
		
		// lumber shadow
		mShadowBurning = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
				CCActionInterval.CCSequence.actions(mov1, mov2));
		mShadowBurning.setTag(ANIM_TAG_SHADOW);
		
		dur = 0.26f;
		scale1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, dur, 0.95f);
		scale2 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleBy.class, dur, 1.0f);

		// the flare
		mFlareBurning = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
				CCActionInterval.CCSequence.actions(scale1, scale2));
		mFlareBurning.setTag(ANIM_TAG_FLARE);
		
		// add the flare
		mShadowNode.addChild(mFlare, 1);
	}
	
	private void createFlame() {
		
		CCSpriteFrame topFrame = mFrameSupply.getCampfireFire();
		mFlame = CCSprite.spriteWithSpriteFrame(topFrame);
		
		CCAction.CCRepeatForever burningFlame = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						mFrameSupply.getCampfireFireAnimation()));
		
		float anchorX = 0;
		float anchorY = ANCHOR_Y_CAMPFIRE;
		
		mFlame.setAnchorPoint(anchorX, anchorY);
		mFlame.setPosition(0.0f, OFFSET_Y_CAMPFIRE);
		
		
		mSprite.addChild(mFlame, 5);
		
		mFlame.runAction(burningFlame);
	}
	
	public void onDespawn() {
		stopLoop();
	}
	
	@Override
	public void update(float dt) {
		
		updateFlame(dt);
		updateLoop();
		updateShadow();
		
		// Rain adds water only while a flame exists, because rain() reads mFlame; without rain the
		// level drains toward zero.
		if (mRain) {
			mRain = false;
			if (mFlame != null) {
				rain(dt);
			}
		} else if (mWater > 0.0f) {
			mWater -= WATER_BURN_PER_SECOND * dt;
			if (mWater < 0.0f) {
				mWater = 0.0f;
			}
		}
	}
		

	/**
	 * A new flame is created and animated to full scale whenever the fire burns without one. Going
	 * cold removes the flame and stops the loop sound.
	 */
	private void updateFlame(float dt) {
		if (mIsBurning) {
			fadeInFlare(dt);
			if (mFlame == null) {
				createFlame();
				scaleUpFlame(dt);
			}
		} else {
			fadeOutFlare(dt);
			if (mFlame != null) {
				mFlame.removeFromParentAndCleanup(true);
				mFlame = null;
				stopLoop();
			}
		}
		
	}

	/**
	 * Fading stops once the counter reaches 128. A final step that would pass 128 is not applied
	 * to the sprite.
	 */
	private void fadeInFlare(float dt) {
		if (mCurrentFlareOpacity < SHADOW_OPACITY_FLARE) {
			mFlare.setVisible(true);
			mCurrentFlareOpacity += Math.round(OPACITY_GAIN_FACTOR * dt);
			if (mCurrentFlareOpacity <= SHADOW_OPACITY_FLARE) {
				mFlare.setOpacity(mCurrentFlareOpacity);
			}
		}
	}
	
	/**
	 * The counter can drop below zero here; the sprite is then hidden, and fadeInFlare climbs
	 * again from that value.
	 */
	private void fadeOutFlare(float dt) {
		if (mFlare.visible()) {
			mCurrentFlareOpacity -= Math.round(OPACITY_GAIN_FACTOR * dt);
			if (mCurrentFlareOpacity > 0) {
				mFlare.setOpacity(mCurrentFlareOpacity);
			} else {
				mFlare.setVisible(false);
			}
		}
	}
	
	/**
	 * The stored repeat actions are restarted whenever the tagged shadow action is missing, for
	 * example after they were stopped while the fire was cold.
	 */
	private void updateShadow() {
		if (mIsBurning) {
			if (mLumberShadow.getActionByTag(ANIM_TAG_SHADOW) == null) {
				if (mShadowBurning == null) {
					prepareShadowActions();
				}
				mLumberShadow.runAction(mShadowBurning);
				mFlare.runAction(mFlareBurning);
			}
		} else {
			mLumberShadow.stopAllActions();
			mFlare.stopAllActions();
		}
	}
	
	/**
	 * Challenge 71 is credited on every strike. Water is cleared, and a shrinking flame grows
	 * back. For a cold fire, the loop starts, sign 19 is solved at the fire's position, and its
	 * state then moves from new to done-early or from unlocked to locked.
	 */
	@Override
	public void strikeByLightning(int eventID, int strength, int direction) {
		
		mScene.challengeController.addSuccess(71);
		
		mWater = 0.0f;
		
		if (mFlame != null) {
			scaleUpFlame(0.0f);
		}
		
		if (!mIsBurning) {
			startLoop();
			mIsBurning = true;
			
			mScene.signManager.solveSign(19, getWorldPositionX(), getWorldPositionY(), 20.0f);
			Sign campfireSign = mScene.signManager.getSign(19);
			if (campfireSign.getState() == Sign.STATE_NEW) {
				campfireSign.setState(Sign.STATE_DONE_EARLY);
			} else if (campfireSign.getState() == Sign.STATE_UNLOCKED) {
				campfireSign.setState(Sign.STATE_LOCKED);
			}
		}
	}
	
	/**
	 * The null check keeps at most one looping campfire sound per fire.
	 */
	private void startLoop() {

		if (mLoop == null) {
			Sounds snds = Sounds.getInstance();
			mLoop = snds.playSoundRandom(Sounds.LIST_CAMPFIRE_LOOP, true, this, 0.25f, 0.0f, 30);
		}
	}
	
	private void stopLoop() {
		if (mLoop != null) {
			mLoop.stop();
			mLoop = null;
		}
	}
	
	/**
	 * Keeps both sounds positioned at the fire and drops the put-out sound once it has finished.
	 */
	private void updateLoop() {

		if (mLoop != null) {
			mLoop.updateSoundPosition();
		}
		if (mStopSound != null) {
			mStopSound.updateSoundPosition();
			if (!mStopSound.isPlaying()) {
				mStopSound = null;
			}
		}
	}
	
	/**
	 * Callers must ensure mFlame is non-null. At 60 frames per second of rain, water passes 2.0
	 * after just over 2 s. The put-out sound then plays, the flame shrinks, and once scaleY
	 * reaches 0.2 the fire stops burning.
	 */
	public void rain(float dt) {
		
		if (dt >= 0.0f) {
			mWater += dt;
		}
		
		if (mWater > 2.0f) {

			if (mStopSound == null) {
				Sounds snds = Sounds.getInstance();
				int priority = snds.calculatePriority(this, 30);
				mStopSound = snds.playSoundRandom(Sounds.LIST_CAMPFIRE_PUT_OUT, false, this, 0.5f, 0.0f, priority);
			}
			
			if (mFlame.scaleY() <= 0.2f) {
				mIsBurning = false;
			} else {
				// The tag check keeps the 0.25 s shrink from being restarted every rainy frame.
				if (mFlame.getActionByTag(TAG_SCALE_FLAME_DOWN) == null) {
					scaleDownFlame(dt);
				}
			}
		}
		
		
	}
	
	/**
	 * Any running scale-up is stopped first so the two scale actions do not compete; x scale stays
	 * at 1.
	 */
	private void scaleDownFlame(float dt) {
		
		mFlame.stopActionByTag(TAG_SCALE_FLAME_UP);
		CCActionInterval.CCScaleTo scaleFlameDown = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 1.0f, 0.0f);
		scaleFlameDown.setTag(TAG_SCALE_FLAME_DOWN);
		mFlame.runAction(scaleFlameDown);
	}
	
	private void scaleUpFlame(float dt) {
		mFlame.stopActionByTag(TAG_SCALE_FLAME_DOWN);
		CCActionInterval.CCScaleTo scaleFlameUp = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 1.0f, 1.0f);
		scaleFlameUp.setTag(TAG_SCALE_FLAME_UP);
		mFlame.runAction(scaleFlameUp);
	}
	
	/**
	 * Only isRaining is used; OR-ing it means any rainy report during a frame counts.
	 */
	@Override
	public void tickShadow(int depth, boolean isRaining, float percentageIndoor, int rain) {
		// remembered here, applied on the next update
		mRain |= isRaining;
	}
	
	public float getWorldPositionX() {
		return mSprite.mWorldPosition.x;
	}
	
	public float getWorldPositionY() {
		return mSprite.mWorldPosition.y;
	}

	public short getType() {
		return 4;
	}
	
	/**
	 * Only the burning flag is stored; water, flame scale and flare fade start from their defaults
	 * after loading.
	 */
	public void write(DataOutputStream output) throws IOException {
		output.writeBoolean(mIsBurning);
	}
	
	public void read(DataInputStream input) throws IOException {
		mIsBurning = input.readBoolean();
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mSprite.mScreenPosition;
	}

	/**
	 * When the audio system releases the loop player, mLoop is cleared so startLoop can request a
	 * new one.
	 */
	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
		if (sound == mLoop) {
			stopLoop();
		}
		
	}

	/**
	 * Lightning benefits only a cold fire, since a strike is what lights it.
	 */
	@Override
	public boolean getBenefitsFromLightning() {
		return !mIsBurning;
	}
	
	
}
