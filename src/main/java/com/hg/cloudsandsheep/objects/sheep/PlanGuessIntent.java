/*
 * Chooses what a sheep does next from what is near it, then drives that choice tick by tick. start
 * runs up to three passes: partner sheep first, then items and props, then the nearest sunray.
 * Each pass keeps the closest candidate that qualifies and records an action code in mAction and
 * the object in mTarget. update then either walks a small step machine kept in mStep or hands the
 * sheep over to another plan through mMind.setPlan. handleCollision and getPlanObject read the
 * same state.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemCampfire;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Sunray;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The sheep guesses what to do from what is nearby: another sheep to love, an item to play with
 * or to charge, a prop to eat or drink from, or a sunray to warm up in.
 */
public class PlanGuessIntent extends Plan {

    /**
     * Used as the collision query radius and, squared to 5625, as the cutoff for weighted
     * distances.
     */
    private static final float INTERACT_RADIUS		= 75f;						// px
    /**
     * Makes vertical offsets count more than horizontal ones, though each pass applies it
     * differently.
     */
    private static final float INTERACT_Y_FACTOR	= 2f;

    /**
     * Action code set by start and read by update and handleCollision; 0 means nothing was chosen.
     */
    private int mAction	= 0;										// Store which action to do here.
	/**
	 * Progress inside the chosen action; each case in update gives it its own meaning.
	 */
	private int mStep	= 0;										// which part of interaction is handled
	private IPastureObject mTarget;										// the target of the action
	
	public PlanGuessIntent(Sheep sheep) {
		super(sheep);
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#start(float)
	 */
	@Override
	public int start(float intelligence) {
		
		int result = 0;
		mAction = 0;
		mTarget = null;
		mStep = 0;
		
		CGGeometry.CGPoint myPos = mSheep.getWorldPosition();
		// One above 75² = 5625, so a candidate only wins if its weighted distance is below 5626.
		float shortest = INTERACT_RADIUS * INTERACT_RADIUS + 1;
		
		//Check for sheep
		ArrayList<ICollisionObject> objects;
		objects = mSheep.mScene.collisionCheckerGround.externalCollision(myPos.x, myPos.y, INTERACT_RADIUS, 1, 0);
		Iterator<ICollisionObject> it = objects.iterator(); 
		while (it.hasNext()) {
			ICollisionObject obj = it.next();
			if (obj instanceof IPastureObject && obj != mSheep) {
				CGGeometry.CGPoint objPos = obj.getWorldPosition();
				float distX = objPos.x - myPos.x;
				float distY = objPos.y - myPos.y;
				// Scales dy by 4 before squaring, so vertical distance weighs 16 times; dy = 10
				// adds 1600, the same as dx = 40.
				distY *= INTERACT_Y_FACTOR * INTERACT_Y_FACTOR;
				float dist = distX * distX + distY * distY;
				// Subtracting the squared radius makes large objects count as nearer, and dist can
				// go negative when the sheep overlaps them.
				dist -= obj.getSquareRadius();
				// A partner must be a sheep that is not under user interaction and not busy, of
				// the other gender, able to love its own type, and both sheep must have a positive
				// mNeedSocial.
				if (dist < shortest && obj instanceof Sheep && !((Sheep)obj).mMind.mUserInteraction && ((Sheep)obj).mMind.mNeedSocial > 0 && mSheep.mMind.mNeedSocial > 0 && ((Sheep) obj).getGender() != mSheep.getGender() && ((Sheep) obj).canLove(((Sheep)obj).getType()) && !((Sheep)obj).mMind.mIsBusy) {
					shortest = dist;
					mTarget = (IPastureObject) obj;
					mAction = 2;
				}
			}
		}
		
		//If that's empty, check for other stuff
		if (shortest > INTERACT_RADIUS * INTERACT_RADIUS) {
			objects = mSheep.mScene.collisionCheckerGround.externalCollision(myPos.x, myPos.y, INTERACT_RADIUS, 1, 1);
			it = objects.iterator(); 
			while (it.hasNext()) {
				ICollisionObject obj = it.next();
				if (obj instanceof IPastureObject) {
					CGGeometry.CGPoint objPos = obj.getWorldPosition();
					float distX = objPos.x - myPos.x;
					float distY = objPos.y - myPos.y;
					// In this pass dy² is only doubled, so props and items are judged with a
					// weaker vertical weight than sheep.
					float dist = distX * distX + distY * distY * INTERACT_Y_FACTOR;
					dist -= obj.getSquareRadius();
					if (dist < shortest) {
						if (obj instanceof ItemSprite) {
							// The lightning case comes first: if the sheep can charge but
							// mNeedCharged is not positive, the item is skipped without being
							// tested as a pool or anything else.
							if (mSheep.canChargeFlash() && ((ItemSprite)obj).gameItem.getBenefitsFromLightning()) {
								
								//If this item benefits from lightning, and we can charge, let's do so!
								if (mSheep.mMind.mNeedCharged > 0) {
									shortest = dist;
									mTarget = (IPastureObject) obj;
									mAction = 11;
								}
								
							} else if (((ItemSprite)obj).gameItem instanceof ItemPool) {
								// The pool stores its distance minus 400, so a later object must
								// be 400 closer to replace it.
								shortest = dist - 400f;
								mTarget = (IPastureObject) obj;
								mAction = 6;
							} else if (((ItemSprite)obj).gameItem instanceof ItemTrampoline) {
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 8;
							} else if (((ItemSprite)obj).gameItem instanceof ItemRingOfFire) {
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 9;
							} else if (((ItemSprite)obj).gameItem instanceof ItemCampfire) {
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 4;
							} else if (((ItemSprite)obj).gameItem instanceof ItemToySheep && mSheep.mMind.mNeedSocial > 0 ) {
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 10;
							}
						} else if (obj instanceof PropSprite) {
							// highest restarts at 0 for each prop, so water replaces food only
							// with a strictly larger supply, and a prop with neither supply is not
							// chosen for eating or drinking.
							float highest = 0;
							//Find the biggest to-do and store it :)
							if (((PropSprite) obj).prop.getFoodSupply() > highest ) {
								highest = ((PropSprite) obj).prop.getFoodSupply();
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 1;
							}
							if (((PropSprite) obj).prop.getWaterSupply() > highest ) {
								highest = ((PropSprite) obj).prop.getWaterSupply();
								shortest = dist;
								mTarget = (IPastureObject) obj;
								mAction = 3;
							}
							
							if (mSheep.canChargeFlash() && ((PropSprite) obj).prop.getBenefitsFromLightning()) {
								//Negative values are the problem now. So, if we are zero, compare - sign to positive
								//charged and get the action-to-do accordingly. If it's bigger, take it :)
								if (mSheep.mMind.mNeedCharged > 0) {
									// Charging wins if this prop was not taken for food or water,
									// or if the charge need beats the negated food or drink need;
									// for example mNeedDrink = -20 and mNeedCharged = 30 give 20 <
									// 30, so code 11 replaces 3.
									if (mTarget != obj || (mAction == 3 && -mSheep.mMind.mNeedDrink < mSheep.mMind.mNeedCharged)
											|| (mAction == 1 && -mSheep.mMind.mNeedFood < mSheep.mMind.mNeedCharged)) {
										shortest = dist;
										mTarget = (IPastureObject) obj;
										mAction = 11;
									}
								}
							}
						}
					}
				}
			}
		}
		
		//Aaaaaand now, maybe there is a Sunray?
		if (shortest > 0) {
			Sunray obj = mSheep.mScene.getSunrayNearest(myPos.x, myPos.y);
			if (obj != null) {
				CGGeometry.CGPoint objPos = obj.getWorldPosition();
				float distX = objPos.x - myPos.x;
				float distY = objPos.y - myPos.y;
				float dist = distX * distX + distY * distY * 2f;
				if (dist < shortest) {
					mTarget = (IPastureObject) obj;
					mAction = 4;
				}
			}
		}
		
		// A result of 2 tells the caller that nothing worth doing was found.
		if (mAction == 0) {
			result = 2;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#update(float)
	 */
	@Override
	public int update(float dt) {
		int result = 0;
		
		switch (mAction) {
		
		case 1:		// eat
		case 3:		// drink
			// Step 0 sends the sheep to the prop. Step 1 waits until it either idles (step 2 then
			// starts consuming) or is already eating or drinking (jump to step 3). Step 3 waits
			// until that stops, and step 4 reports 1.
			PropSprite food = (PropSprite) mTarget;
			switch (mStep) {
			case 0:
				mStep = 1;
				mSheep.setTargetProp(food);
				break;
			case 1:
				if (mSheep.isIdling()) {
					mStep = 2;
				}
				// Checked after the idle test, so an ongoing meal overrides a move to step 2.
				if ((mSheep.isEating() && mAction == 1)
					|| (mSheep.isDrinking() && mAction == 3)) {
					mStep = 3;
				}
				break;
			case 2:
				mSheep.setConsumeObject(food);
				mStep = 3;
				break;
			case 3:
				if ((!mSheep.isEating() && mAction == 1)
					|| (!mSheep.isDrinking() && mAction == 3)) {
					mStep = 4;
				}
				break;
			case 4:
				result = 1;
				break;
			}
			
			break;
			
		case 10:	// toy sheep
			// Passes control to plan 11 and clears this plan's state; this tick still returns 0.
			if (mTarget instanceof ItemSprite) {
				mSheep.mMind.setPlan(11);
				mSheep.mMind.mPlan.start(0);
				mAction = 0;
				mTarget = null;
			} else {
				result = 2;
			}
			break;
			
		case 6:		// pool
			switch (mStep) {
			case 0:
				// Handing the pool to mInteractItem triggers the pounce. handleCollision returns 0
				// for the pool only while mStep is still 0.
				mStep = 1;
				ItemSprite pool = (ItemSprite)mTarget;
				mSheep.mMind.mInteractItem = pool;
				break;
			case 1:
				if (mSheep.isPooled()) {
					mStep = 2;
				} else if (!mSheep.isPouncing()) {
					result = 2;
				}
				break;
			case 2:
				if (!mSheep.isPooled()) {
					mStep = 3;
					result = 1;
				}
				break;
			case 3:
				result = 1;
				break;
			}
			break;
			
		case 4:		// warm up at a campfire or in a sunray
			switch (mStep) {
			case 0:
				// The plan holds at step 0 while the sheep sits in a sunray with mNeedHeat at most
				// 50, and it stops idle walking there. Leaving the sunray, or a heat need above
				// 50, moves to step 1, which turns idle walking back on and reports done.
				if (!mSheep.mInSunray) {
					mStep = 1;
				} else if (mSheep.mMind.mNeedHeat > 50f) {
					mStep = 1;
				} else {
					if (mSheep.mIdleWalking) {
						mSheep.mIdleWalking = false;
					}
				}
				break;
			case 1:
				mSheep.mIdleWalking = true;
				result = 1;
				break;
			default:
				result = 2;
			}
			break;
			
		case 9:		// ring of fire
			switch (mStep) {
			case 0:
				// Hands the ring to plan 10 and starts it; this plan stays at step 0.
				mSheep.mMind.setPlan(10);
				mSheep.mMind.mPlan.setPlanObject((ItemSprite)mTarget);
				mSheep.mMind.mPlan.start(0);
				break;
			default:
				result = 2;
				break;
			}
			break;
		
		case 2:		// socialize
			//Hüpf hüpf hüpf!
			mSheep.mMind.mSignificantOther = (Sheep)mTarget;
			// The new plan is started before setupSnuggleCharge runs, and mSignificantOther must
			// be set before either.
			mSheep.mMind.setPlan(3);
			mSheep.mMind.mPlan.start(0);
			SheepMind.setupSnuggleCharge(mSheep, (Sheep)mTarget);
			mAction = 0;
			mTarget = null;
			break;
			
		case 11:	// charge
			mSheep.mMind.setPlan(12);
			// Plan 12 receives the target cast to ICollisionObject before it is started.
			mSheep.mMind.mPlan.setPlanObject((ICollisionObject) mTarget);
			mSheep.mMind.mPlan.start(0);
			break;
			
		case 12:	// sled
			switch (mStep) {
			// Same sequence as the pool, with isSledding in place of isPooled.
			case 0:
				mStep = 1;
				ItemSprite sled = (ItemSprite)mTarget;
				mSheep.mMind.mInteractItem = sled;
				break;
			case 1:
				if (mSheep.isSledding()) {
					mStep = 2;
				} else if (!mSheep.isPouncing()) {
					result = 2;
				}
				break;
			case 2:
				if (!mSheep.isSledding()) {
					mStep = 3;
					result = 1;
				}
				break;
			case 3:
				result = 1;
				break;
			}
			break;
			
		default:	//Hu?!
			result = 2;
			break;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.hg.cloudsandsheep.objects.sheep.Plan#end()
	 */
	@Override
	public int end() {
		mTarget = null;
		return 0;
	}

	public int getAction() {
		return mAction;
	}
	
	@Override
	public int handleCollision() {
		
		int result;
		
		// Returns 0 for a pool interaction not yet begun and for charging; every other case defers
		// to Plan.
		if (mAction == 6 && mStep == 0) {
			result = 0;
		} else if (mAction == 11) {
			result = 0;
		} else {
			result = super.handleCollision();
		}
		
		return result;
	}
	
	@Override
	public ICollisionObject getPlanObject() {
		// Returns null for any target that is not also a collision object.
		if (mTarget instanceof ICollisionObject) {
			return (ICollisionObject) mTarget;
		} else {
			return null;
		}
	}

}
