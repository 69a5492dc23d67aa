/*
 * Sends a sheep to the nearest shadow found in widening rings of shadow-layer chunks, keeps it
 * there until it no longer needs heat, then ends. update drives the steps from searching to moving
 * to chilling, with findGoal called once per frame while searching and headForGoal setting the
 * walk target. mGoal is shared by the searching, moving and collision-wait steps, and the
 * collision-wait step resumes the walk once the sheep stops moving. end clears the goal and turns
 * idle walking back on.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.Sunray;
import com.hg.cloudsandsheep.objects.props.PropShadow;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.util.ArrayList;

public class PlanFindShadow extends Plan{

	private static final int MAX_SEARCH_RANGE = 4;
	private static final float SEARCH_RADIUS = 200.f;
	protected float mTime;
	private int mStep=0;
	private Shadow mGoal=null;
	private static final int STEP_SEARCHING=0;
	private static final int STEP_MOVING=1;
	private static final int STEP_CHILLING=2;
	private static final int STEP_DONE=3;
	private static final int STEP_FAILED=4;
	private static final int STEP_WAIT_FOR_COLLISION_END = 6;
	private static final int STEP_NOTREACHED = 7;
	private int mLastRange=0;
	private float mIntelligence=0.f;
	
	public PlanFindShadow(Sheep sheep) {
		super(sheep);
	}

	@Override
	public int start(float intelligence){
		mTime=0.f;
		mStep=STEP_SEARCHING;
		mGoal=null;
		mLastRange=-1;
		mIntelligence=intelligence;
		// Math.round of a value in [0, 3] gives 0 to 3, so between one and four collisions are
		// allowed.
		mCollisionsMax = (int)(1 + Math.round(Math.random()*3));
		mCollisionCount = 0;
		return 0;
	}
	
	private void findGoal(float dt){
		int startRange = mLastRange;
		// widen the search by two chunks per call
		final int endRange = mLastRange + 2;
		if (endRange > MAX_SEARCH_RANGE){
			mStep = STEP_FAILED;
			return;
		}
		mLastRange = endRange;
		// The squared radius scales with intelligence: 0 gives 12000, about 110 units, while 1 or
		// more gives the full 40000.
		float curValue=SEARCH_RADIUS*SEARCH_RADIUS * Math.min(1.f,0.3f+ 0.7f*mIntelligence);
		float xThis = mSheep.getWorldPosition().x;
		float yThis = mSheep.getWorldPosition().y;
		// At i of 0 both lookups use offset 0, so the sheep's own chunk is scanned twice; mGoal is
		// only replaced by a strictly nearer shadow.
		for (int i=startRange + 1; i<= endRange;++i){
			ArrayList<ICollisionObject> item_chunk_f = mSheep.mScene.collisionCheckerGround.getShadowLayer().getChunkFor(xThis, i);
			ArrayList<ICollisionObject> item_chunk_b = mSheep.mScene.collisionCheckerGround.getShadowLayer().getChunkFor(xThis, -i);
			//search areas for current chunk and immediate neighbors
			for (ICollisionObject coll: item_chunk_f){
				if (!checkValidity(coll)){
					continue;
				}
				CGGeometry.CGPoint ip = coll.getWorldPosition();
				float dx = ip.x - xThis;
				float dy = ip.y - yThis;
				float distance = dx*dx+dy*dy;
				if (distance < curValue){
					curValue = distance;
					mGoal =(Shadow) coll;
				}
			}
			for (ICollisionObject coll: item_chunk_b){
				if (!checkValidity(coll)){
					continue;
				}
				final CGGeometry.CGPoint ip = coll.getWorldPosition();
				final float dx = ip.x - xThis;
				final float dy = ip.y - yThis;
				float distance = dx*dx+dy*dy;
				if (distance < curValue){
					curValue = distance;
					mGoal =(Shadow) coll;
				}
			}
			
		}
	}
	
	private boolean checkValidity(ICollisionObject coll){
		// Sunray objects are rejected before the Shadow check.
		if (coll instanceof Sunray){
			return false;
		}
		if (coll instanceof Shadow){
			if (coll instanceof PropShadow){
				CGGeometry.CGPoint p = coll.getWorldPosition();
				// Prop shadows count only when their y lies above 30.
				if (p.y> 30){
					return true;
				}else{
					return false;
				}
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	private void headForGoal(){
		final CGGeometry.CGPoint ip= mGoal.getWorldPosition();
		final float tx = ip.x;
		float ty = ip.y;
		// Prop shadows sit under their prop, so the target is moved 30 units down.
		if (mGoal instanceof PropShadow){ 
			//target is below the prop
			ty -= 30.f;
		}
		mSheep.setTarget(tx, ty);
		mStep = STEP_MOVING;	
	}
	
	@Override
	public int update(final float dt){
		mTime += dt;
		switch(mStep){
		case STEP_SEARCHING:
			findGoal(dt);
			// A sheep already in shadow does not walk off; the search keeps widening each frame
			// until it fails.
			if ((mGoal != null) && (!mSheep.mInShadow)){
				//goal found, head for it!
				headForGoal();
			}
			break;
		case STEP_MOVING:
			if (mSheep.isIdling() && mSheep.mInShadow){
				mStep=STEP_CHILLING;
				mSheep.mIdleWalking=false;
			}else if (!mSheep.isMovingOnGround()){
				//don't apply ThoughtBubble, since we obviously did not reach our goal
				mStep =STEP_NOTREACHED;
				// Stopping on the ground outside a shadow ends the walk with code 3; any later
				// update then returns 1.
				return 3;
			}
			break;
		case STEP_CHILLING:
			if (mSheep.mInShadow){
				if (mSheep.mMind.mNeedHeat <= 0.f){
					mStep = STEP_DONE;
					return 1;//return success
				}else if (mSheep.getWorldPosition().x != mGoal.getWorldPosition().x && !mSheep.mInShadow){
					headForGoal();
					mStep=STEP_MOVING;
				}
			}else{
				// Leaving the shadow while chilling also counts as success.
				mStep = STEP_DONE;
				return 1;//return success
			}
			break;
		case STEP_NOTREACHED:
			return 1;
		case STEP_DONE:
			return 1;
		case STEP_FAILED:
			return 2;
		case STEP_WAIT_FOR_COLLISION_END:
			if (!mSheep.isMovingOnGround()){
				if ((mGoal != null) && (!mSheep.mInShadow)){
					//goal found, head for it!
					headForGoal();
				}else{
					mStep = STEP_FAILED;
					return 2;
				}
			}
			break;
		}
		return 0;
	}

	@Override
	public int end(){
		mGoal=null;
		mSheep.mIdleWalking = true;
		// Returns 4 only after success, otherwise 1.
		return (mStep == STEP_DONE)?4:1;
	}

	@Override
	public int getEmoticon() {
		return (mStep == STEP_CHILLING || mStep == STEP_DONE)? -1 : (mStep ==STEP_FAILED)? 0 : 4;
	}

	@Override
	public float calculateRating(final float[] emoticonValue, final Float intelligence) {
		float shade = emoticonValue[4];
		// mDrench is scaled by 100: 0.6 gives 60, so the rating is shade minus 60, while 0.3 with
		// a shade of 40 gives 40 minus 3, or 37.
		final float drench = mSheep.mMind.mDrench*100.f;
		if (drench>50.f){
			return shade - drench;
		}else if (shade >0){
			return shade - 0.1f*drench;
		}else{
			return 0.f;
		}
	}
	
	@Override
	protected void waitForCollisionEnd(){
		// Parks the plan in the collision-wait step; update then walks on to mGoal or fails once
		// the sheep stops moving.
		mStep = STEP_WAIT_FOR_COLLISION_END;
	}

	
}
