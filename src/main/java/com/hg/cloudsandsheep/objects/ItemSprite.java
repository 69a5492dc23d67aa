/*
 * Wraps one AbstractItem in a scene node and gives it a pasture position, screen projection,
 * depth, scale, collision registration and a shadow. spawnWithItem binds the item and lets it
 * build its graphics, after which forcePositionUpdate and forceScaleUpdate derive the screen state
 * from mWorldPosition. Touch, collision, weather and lifecycle callbacks are forwarded to
 * gameItem, so gameItem must be set before any of them runs. write stores the position, a type
 * code and the item's own payload, and read rebuilds the item from the same layout and adds this
 * node to the scene. While mIsShrinking is set, update scales the node down each frame and finally
 * removes it.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSprite extends CCNode implements ICollisionObject, IPastureObject, IInteractiveObject, Shadow.IShadowRecipient, IAlterableObject {	
	/**
	 * Sentinel for mCollisionLayer meaning the sprite is not registered with the ground collision
	 * checker; every register and remove call tests against it first.
	 */
	public static final int COLLISION_LAYER_DISABLED = -1;
	
	public AbstractItem gameItem;
	PastureScene	mScene;
	ItemGraphics mFrameSupply;
	// Scale
	float mScaleFactor;
	CCNode mShadow = null;
	/**
	 * Multiplies the sprite scale to give the shadow's Y scale; the default negative value flips
	 * and flattens it, and items such as the sunshade overwrite it with 1.
	 */
	float mShadowExtraScaling = -0.2f;
	
	/**
	 * Tracks whether an update is scheduled so that repeated scheduleUpdate calls reach the base
	 * class only once until unscheduleUpdate clears the flag.
	 */
	protected boolean mUpdateActive = false; 
	/**
	 * Extra scale factor used only by scaleUpdate while shrinking; update lowers it by 3 per
	 * second, so starting from 1 the shrink lasts about a third of a second.
	 */
	private float mScaleFactorShrink = 1.0f;
	boolean mIsShrinking = false;
	
	/**
	 * Subtracted from the depth derived from world y, so a larger offset draws the item further
	 * behind.
	 */
	int mDepthOffset = 0;
	CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	CGGeometry.CGPoint mScreenPosition = new CGGeometry.CGPoint();
	
	//touch
	float mRadius = 15;
	/**
	 * Must stay equal to mRadius squared; change both together.
	 */
	float mSqRadius = 225;	// 15²
	
	//collision
	int mCollisionType = 0;
	int mCollisionLayer = COLLISION_LAYER_DISABLED;
	boolean mSolid = true;
	float mCollisionHeight = 0f;
	/**
	 * Chunk handle from the collision checker, passed back on every positionUpdate and remove so
	 * the checker can find and move the entry.
	 */
	private CollisionChecker.CollisionInfo mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;

	private boolean mSpawned = false;
	boolean mVulnerableByLightning = false;
	boolean mVulnerableByTornado = true;

	/**
	 * Type codes written as a short by write; each must match the read switch and the value the
	 * item's getType returns.
	 */
	static final short TYPE_BALL = 1;
	static final short TYPE_WATERPUMP = 2;
	static final short TYPE_SUNSHADE = 3;
	static final short TYPE_CAMPFIRE = 4;
	static final short TYPE_LIGHTNINGROD = 5;
	static final short TYPE_PADDLING_POOL = 6;
	static final short TYPE_GRAMOPHONE = 7;
	static final short TYPE_LEVELCHANGE_SIGN = 8;
	static final short TYPE_TRAMPOLINE = 9;
	static final short TYPE_RING_OF_FIRE = 10;
	static final short TYPE_GIFT = 11;
	static final short TYPE_LOVE_BALLOONS = 12;
	static final short TYPE_TOMBSTONE = 13;
	static final short TYPE_TOYSHEEP = 14;
	static final short TYPE_BALL_SOCCER = 15;
	static final short TYPE_BALL_HALLOWEEN = 16;
	static final short TYPE_SLED = 17;
	static final short TYPE_NOSAVE = -1;
	
	public ItemSprite(PastureScene scene, ItemGraphics itemFrameSupply) {
		mScene = scene;
		mFrameSupply = itemFrameSupply;
	}
	
	/**
	 * Resets the node, binds item and sprite to each other and runs onSpawn, but does not add this
	 * node to the scene; the caller must do that, as read does.
	 */
	public void spawnWithItem(float worldX, float worldY, AbstractItem item) {
		init();
		// Bottom-centre anchor, so the screen position marks the item's base.
		setAnchorPoint(0.5f, 0);
		
		mWorldPosition.set(worldX, worldY);
		gameItem = item;
		item.mSprite = this;
		
		mSpawned = false;
		if (!mSpawned) {
			mSpawned = true;
			
			// Let item spawn stuff
			gameItem.onSpawn();
			
			// Add shadow after item spawn (it may have changed the shadow before).
			if (mShadow != null) {
				// The shadow goes into the scene's shadow layer rather than under this node, so it
				// has to be removed separately in cleanup.
				mScene.addChild(mShadow, mScene.getShadowLayerZ());
			}
		}
	}

	@Override
	public void forcePositionUpdate() {
		mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, 
				                    mScreenPosition);
		setPosition(mScreenPosition.x, mScreenPosition.y);
		if (mShadow != null) mShadow.setPosition(mScreenPosition.x, mScreenPosition.y);
		
		// perform collision check
		if(mCollisionLayer != COLLISION_LAYER_DISABLED) {
			// Registers the sprite or moves it between chunks; the returned handle replaces the
			// old one for the next call.
			mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, mCollisionLayer);
		}
		
		gameItem.onPositionUpdate();
	}
	
	public void forceScaleUpdate() {
		mScaleFactor = 1.1f;
		// Scale falls linearly with depth, for example 1.1 at y = 0 and 0.85 when y equals the
		// pasture height.
		mScaleFactor -= .25f * mWorldPosition.y / mScene.getPastureHeight();
		
		setScale(mScaleFactor);
		// Items further back get a more negative z and are drawn behind, for example y = 120 with
		// no offset gives -120; a negative y such as -10 would give +10 and is clamped to 0.
		int height = -Math.round(mWorldPosition.y) - mDepthOffset;
		if (height > 0) height = 0;
		mScene.reorderChild(this, height);
		
		if (mShadow != null) {
			mShadow.setScaleX(mScaleFactor);
			mShadow.setScaleY(mShadowExtraScaling * mScaleFactor);
		}
		
		gameItem.onScaleUpdate();
	}
	
	@Override
	public int getSaveKey() {
		// The same key is returned for every item kind; write's type short tells the kinds apart.
		return 14;
	}

	@Override
	public void write(DataOutputStream outData) throws IOException {
		// Record layout is float x, float y, short type, then the item payload; read consumes the
		// fields in the same order.
		outData.writeFloat(mWorldPosition.x);
		outData.writeFloat(mWorldPosition.y);
		outData.writeShort(gameItem.getType());
		gameItem.write(outData);
	}
	
	@Override
	public boolean read(DataInputStream inData) throws IOException {
		boolean success = true;
		float posX = inData.readFloat();
		float posY = inData.readFloat();
		
		short itemType = inData.readShort();
		AbstractItem item = null;
		
		// An unknown type leaves item null, so read returns false, reads no payload and spawns
		// nothing.
		switch (itemType) {
			case TYPE_BALL:
				item = new ItemBall(mFrameSupply);
				break;
			case TYPE_WATERPUMP:
				item = new ItemWaterPump(mFrameSupply);
				break;
			case TYPE_SUNSHADE:
				item = new ItemSunshade(mFrameSupply);
				break;
			case TYPE_CAMPFIRE:
				item = new ItemCampfire(mScene, mFrameSupply);
				break;
			case TYPE_LIGHTNINGROD:
				item = new ItemLightningRod(mFrameSupply);
				break;
			case TYPE_PADDLING_POOL:
				item = new ItemPool(mFrameSupply);
				break;
			case TYPE_GRAMOPHONE:
				item = new ItemGramophone(mScene, mFrameSupply);
				break;
			case TYPE_LEVELCHANGE_SIGN:
				item = new ItemLevelchangeSign(mScene, mFrameSupply);
				break;
			case TYPE_TRAMPOLINE:
				item = new ItemTrampoline(mFrameSupply);
				break;
			case TYPE_RING_OF_FIRE:
				item = new ItemRingOfFire(mFrameSupply);
				break;
			case TYPE_GIFT:
				item = new Gift(mFrameSupply);
				break;
			case TYPE_LOVE_BALLOONS:
				item = new ItemLoveBalloons(mFrameSupply);
				break;
			case TYPE_TOMBSTONE:
				item = new ItemTombStone(mScene, mFrameSupply);
				break;
			case TYPE_TOYSHEEP:
				item = new ItemToySheep(mScene, mFrameSupply);
				break;
			case TYPE_BALL_SOCCER:
				item = new ItemBallSoccer(mFrameSupply);
				break;
			case TYPE_BALL_HALLOWEEN:
				item = new ItemBallHalloween(mFrameSupply);
				break;
			case TYPE_SLED:
				item = new ItemSled(mFrameSupply);
			default:
				break;
		}
		
		if (item != null) {
			// The payload is read before spawning so onSpawn already sees the restored state, for
			// example whether the sunshade is open.
			item.read(inData);
			//Spawn
			spawnWithItem(posX, posY, item);
			// Same depth formula as forceScaleUpdate but without the clamp; forceScaleUpdate below
			// reorders with the clamped value.
			int depthOffset = -Math.round(posY) - mDepthOffset;
			mScene.addChild(this, depthOffset);
			forcePositionUpdate();
			forceScaleUpdate();
		} else {
			success = false;
		}
		return success;
	}

	@Override
	public int getCollisionType() {
		return mCollisionType;
	}

	@Override
	public boolean isSolid() {
		return mSolid;
	}

	@Override
	public float getSquareRadius() {
		return mSqRadius;
	}

	@Override
	public float getRadius() {
		return mRadius;
	}

	@Override
	public void onCollide(ICollisionObject collider) {
		gameItem.onCollide(collider);
	}


	@Override
	public CGGeometry.CGPoint getWorldPosition() {
		return mWorldPosition;
	}
	
	/**
	 * Like forceScaleUpdate but multiplied by the shrink factor; it dereferences mShadow without a
	 * check, so a shadow must exist, and it neither reorders depth nor notifies the item.
	 */
	void scaleUpdate() {
		float factor = 1.1f;
		factor -= .25f * mWorldPosition.y / mScene.getPastureHeight();
		
		factor *= mScaleFactorShrink;
		setScale(factor);
		mShadow.setScaleX(factor);
		mShadow.setScaleY(mShadowExtraScaling * factor);
	}
	
	@Override
	public void update(float deltaT) {
		if (mIsShrinking) {
			// Example: at deltaT 0.1 the factor goes 1.0, 0.7, 0.4, 0.1, -0.2, so removal happens
			// on the fourth frame; removal runs cleanup, and the return skips the item update.
			mScaleFactorShrink -= 3.0f * deltaT;
			if (mScaleFactorShrink <= 0) {
				removeFromParentAndCleanup(true);
				mIsShrinking = false;
				unscheduleUpdate();
				return;
			} else {
				scaleUpdate();
			}
		}

		gameItem.update(deltaT);
	}
	
	@Override
	public void onEnter() {
		// The base class enters first, then the item is told it is shown; onExit uses the reverse
		// order.
		super.onEnter();
		gameItem.onShow();
	}
	
	@Override
	public void onExit() {
		gameItem.onHide();
		super.onExit();
	}
	
	@Override
	public void cleanup() {
		// Teardown: stop updates, leave the scene's pasture objects, let the item despawn, leave
		// the collision grid, then drop the shadow from the shadow layer.
		super.cleanup();
		
		unscheduleUpdate();
		mScene.removePastureObject(this);
		gameItem.onDespawn();
		
		// collision check
		if (mCollisionLayer != COLLISION_LAYER_DISABLED)
			mScene.collisionCheckerGround.remove(this, mCurrentWorldChunk, mCollisionLayer);
		
		// remove shadow from scene explicitly to make it go away
		if (mShadow != null)
			mShadow.removeFromParentAndCleanup(true);
	}
	
		// touching
	@Override
	public boolean onTap(float worldX, float worldY) {
		return gameItem.onTouchTap(worldX, worldY);
	}
	
	@Override
	public void touchDragBy(float x, float y) {
		gameItem.onTouchDragBy(x, y);
	}
	
	@Override
	public void onRelease() {
		gameItem.onTouchRelease();
	}
	
	@Override
	public void onTappedCancel() {
		gameItem.onTouchTapCancel();
	}
	
	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mScreenPosition;
	}
	
	@Override
	public CGGeometry.CGSize getSizeOnScreen() {
		return contentSize();
	}
	
	@Override
	public boolean isHeld() {
		return gameItem.isTouchHeld();
	}
	
	@Override
	public float getTouchAnchorY() {
		// Touch anchor is fixed at half height for every item.
		return 0.5f;
	}
	
	@Override
	public float getTouchRating(float worldX, float worldY) {
		return gameItem.getTouchRating(worldX, worldY);
	}
	
	@Override
	public int touchScrollAllowance() {
		return gameItem.getTouchScrollAllowance();
	}

	@Override
	public void tickShadow(int shadowType, boolean isRaining, float shadowSize, int rainIntensity) {
		gameItem.tickShadow(shadowType, isRaining, shadowSize, rainIntensity);
	}

	@Override
	public void strikeByLightning(int effectID, int flashCharge, int phase) {
		gameItem.strikeByLightning(effectID, flashCharge, phase);
	}
	
	@Override
	public void scheduleUpdate() {
		// Makes scheduling idempotent; without the flag, repeated calls would reach the base class
		// again.
		if (!mUpdateActive) {
			mUpdateActive = true;
			super.scheduleUpdate();
		}
	}
	
	@Override
	public void unscheduleUpdate() {
		super.unscheduleUpdate();
		mUpdateActive = false;
	}

	@Override
	public void strikeByTornado() {
		gameItem.strikeByTornado();
	}

	@Override
	public float getCollisionHeight() {
		return mCollisionHeight;
	}
	
	public boolean isShrinking() {
		return mIsShrinking;
	}

	@Override
	public boolean canBeStruckByTornado() {
		return gameItem.mCanBeStruckByTornado;
	}
	
	/**
	 * Moves the sprite between collision layers: disabling removes it from the current layer, and
	 * setting the current layer again does nothing.
	 */
	void setCollisionLayer(int layer) {
		if(layer == COLLISION_LAYER_DISABLED) {
			if(mCollisionLayer != COLLISION_LAYER_DISABLED) {
				mScene.collisionCheckerGround.remove(this, mCurrentWorldChunk, mCollisionLayer);
			}
			mCollisionLayer = COLLISION_LAYER_DISABLED;
		} else {
			if (layer != mCollisionLayer) {
				// remove from previous layer 
				if(mCollisionLayer != COLLISION_LAYER_DISABLED) {
					mScene.collisionCheckerGround.remove(this, mCurrentWorldChunk, mCollisionLayer);
				}
				
				// Registering in the new layer reuses the current chunk handle and stores the one
				// returned.
				mCurrentWorldChunk = mScene.collisionCheckerGround.positionUpdate(this, mCurrentWorldChunk, layer);
				mCollisionLayer = layer;
			}
		}
	}
}
