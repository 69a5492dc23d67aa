package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Behaviour half of a prop. It owns no node itself and acts through the PropSprite it was built
 * for; subclasses override the hooks below.
 */
public class ProtoProp {
	/** random value set during initialisation */
	int mRandomValue;
	protected final PropSprite mSprite;
	protected CCSpriteFrame mDefaultFrame = null;
	protected boolean mCanBeStruckByTornado = true;
	public ProtoProp(PropSprite sprite, boolean solid) {
		this.mSprite = sprite;
		// The constructor writes the solidity flag into the sprite, so a later setRock on the
		// sprite overrides it.
		sprite.mIsSolid = solid;
		// The random value lies in 0..99990; on load, read replaces it with the saved value
		// through setRandomValue.
		this.mRandomValue = sprite.mScene.random.nextInt(99991);
	}
	/**
	 * The default frame is also set as the sprite's frame.
	 */
	public void setDefaultFrame(CCSpriteFrame spr) {
		this.mDefaultFrame  = spr;
		mSprite.mSpriteFrame = spr; 
	}
	public CCSpriteFrame getDefaultFrame() {
		return mDefaultFrame;
	}
	/**
	 * Called after the sprite has been set into the world. <br>
	 * Default does: Set sprite frame to default frame
	 */
	public void onSpawn() {
		if(this.mDefaultFrame != null) {
			mSprite.mSpriteFrame = mDefaultFrame;
			mSprite.setDisplayFrame(mDefaultFrame);
			// The collision radius is recomputed from the new frame's width and the collision
			// chunk refreshed, because the frame may differ from the one spawnAt measured.
			mSprite.mRadius = mSprite.contentSize().width / 2f;
			mSprite.mSquareRadius = mSprite.mRadius * mSprite.mRadius;
			mSprite.forceCollisionUpdate();
		}
	}
	
	public float getFoodSupply() {
		return 0;
	}
	public float getFoodFactor() {
		return 0;
	}
	public float getFlowerFactor() {
		return 0;
	}
	public float getHealthFactor() {
		return 0;
	}
	public float getWaterFactor() {
		return 0;
	}
	public float getWaterSupply() {
		return 0;
	}
	public float getPoisonFactor() {
		return 0;
	}
	/**
	 * 
	 * @param dT
	 * @return whether further updates are needed
	 */
	public boolean update(float dT) {
		return false;
	}
	
	public void consume(float dT) {
		
	}
	/**
	 * Default does nothing
	 * @param dT
	 */
	public void rain(float dT) {
		
	}
	/**
	 * Default does nothing
	 * @param flashID
	 * @param flashCharge
	 * @param source
	 */
	public void strikeByLightning(int flashID, int flashCharge, int source) {
		
	}
	public void setRandomValue(int val) {
		this.mRandomValue = val;
	}
	public boolean onTouchTap(float clickedX, float clickedY) {
		this.mSprite.startBounce(true);
		return false;
	}
	
	/**
	 * Called when the sprite starts bouncing (i.e. when poked) and the bounce isn't blocked by another animation currently running.
	 */
	protected void onBounce() {
		
	}
	public void onTappedCancel() {
		
	}
	public void onTouchDrag(float deltaX, float deltaY) {
		
	}
	public void onTouchRelease() {
		
	}
	public int getType() {
		return PropSprite.PROPTYPE_UNKNOWN;
	}
	public void write(DataOutputStream out) throws IOException {
		
	}
	public void read(DataInputStream in) throws IOException {}
	public void onDespawn() {
		
	}
	public boolean getBenefitsFromLightning() {
		return false;
	}
	public void strikeByTornado() {
		if(mCanBeStruckByTornado) {
			dieAndShrink();
		}
	}
	public void setCanBeStruckByTornado(boolean canBeStruckByTornado) {
		mCanBeStruckByTornado = canBeStruckByTornado;
	}
	/**
	 * Only flags the sprite; the sprite's update loop does the shrinking and then removes the prop
	 * from the scene.
	 */
	protected void dieAndShrink() {
		this.mSprite.mIsShrinking = true;
		mSprite.scheduleUpdate();
	}
}
