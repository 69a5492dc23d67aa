/*
 * Sends a sheep to one side of a ring of fire and makes it leap through. setPlanObject accepts the
 * ring's sprite or its collision area and stores the sprite. update picks a random side 30 px from
 * the ring at the ring's height and walks there. It starts the leap only if the sheep stops within
 * 1 px, then waits for idle. end clears the ring and reports 2 after a failure, 1 otherwise.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

/**
 * This plan lets a sheep find and jump through the Ring of Fire.
 */
public class PlanRingOfFire extends Plan {
	
	/** WAY MARGIN. */
	private static final float EPSILON = 1f;
	
	/**
	 * Horizontal distance from the ring's centre to the take-off point.
	 */
	private static final float JUMP_OFFSET_X	= 30f;
	
	private ItemSprite mItem;
	private int mStep;
	private float mTargetX;
	
	public PlanRingOfFire(Sheep sheep) {
		super(sheep);
	}
	
	@Override
	public int start(float intelligence) {
		
		mStep		= 0;
		mTargetX	= 0;
		
		return 0;
	}
	
	@Override
	public int update(float dt) {
		
		int result = 0;
		
		switch (mStep) {
		case 0:
			if (mItem == null) {
				mStep = Integer.MAX_VALUE;
				result = 2;
			} else {
				CGGeometry.CGPoint itemPos	= mItem.getWorldPosition();
				// The side is random per run, so the sheep may approach from either direction.
				boolean left = mSheep.mScene.random.nextBoolean();
				
				mTargetX = left ? itemPos.x-JUMP_OFFSET_X : itemPos.x+JUMP_OFFSET_X;
				
				mSheep.setTarget(mTargetX, itemPos.y);
				
				mStep = 1;
			}
			break;
		case 1:
			if (!mSheep.isMovingOnGround()) {
				CGGeometry.CGPoint itemPos		= mItem.getWorldPosition();
				float dx = mSheep.getWorldPosition().x - mTargetX;
				float dy = mSheep.getWorldPosition().y - itemPos.y;
				float d = dx * dx + dy * dy;
				// EPSILON is compared with a squared distance, so the sheep must stop within 1 px
				// of the take-off point.
				if (d > EPSILON) {
					mStep = Integer.MAX_VALUE;
					result = 2;
				} else {
					mStep = 2;
					// The leap itself is driven by the sheep; this plan only waits for it to end
					// in idle.
					mSheep.startRingLeap(mItem);
				}
			}
			break;
		case 2:
			if (mSheep.isIdling()) {
				mStep = 3;
				result = 1;
			}
			break;
		case 3:
			result = 1;
			break;
		default:
			result = 2;
			break;
		}
		
		return result;
	}
	
	@Override
	public int end() {
		int result = 1;
		
		mItem = null;
		
		if (mStep == Integer.MAX_VALUE) {
			result = 2;
		}
		
		return result;
	}
	
	@Override
	public void setPlanObject(ICollisionObject planObject) {
		// Any other object leaves mItem unchanged; because end clears it, it is then null and
		// update fails at step 0.
		if (planObject instanceof ItemSprite && ((ItemSprite) planObject).gameItem instanceof ItemRingOfFire) {
			mItem = (ItemSprite) planObject;
		} else if (planObject instanceof ItemRingOfFire.CollisionArea) {
			mItem = ((ItemRingOfFire.CollisionArea)planObject).getCollisionObject();
		}
	}

}
