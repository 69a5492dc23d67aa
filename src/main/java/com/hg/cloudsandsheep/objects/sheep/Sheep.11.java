package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {

  private static final float					TIME_COLLISION_RESPONSE_MINIMUM	= 0.3f;

  private static final float					RADIUS_TOUCH									= 20;
  private static final float					RADIUS_COLLISION							= 20;

  private static final int						KISS_DISTANCE_X								= 15;
  private static final int						KISS_DISTANCE_Y								= -9;
  private static final int						KISS_MISADJUST								= 2;

  private static final float					RECOG_DIST_TOY_SHEEP					= 1000;

  private static final float					COLLISION_MOVE_X							= 30;
  private static final float					COLLISION_MOVE_Y							= 27;

  int												mType;

  private final static int						GROUP_HURT_LIGHTNING [] = Sounds.LIST_SHEEP_HIT_BY_LIGHTNING;

  // ai update members
  int												 				mDirection;
  int                               mState;
  private CGGeometry.CGPoint        mTarget;
  private CGGeometry.CGPoint        mScreenPos;
  private float                     mScreenOffsetY;
  private ICollisionObject          mCollider;
  PastureScene                      mScene;
  private int                       mTouchState;
  private CGGeometry.CGPoint        mCollisionVector;
  private int                       mCollisionCount;

  // drawable state specific stuff
  private SheepGraphics.SheepAnimation mDefaultAnim;
  private SheepGraphics.SheepAnimation mCurrentEyeAnim;
  private SheepGraphics.SheepAnimation mMergedAnimation;
  private CCNode                    mItemAnimExtra;
  private SheepGraphics.SheepAnimation mCurrentAnimIdle;

  private int												mAffectionState;
  private int                       mLastLightningSource;
  private boolean                   mNameIsVisible;

  PropSprite                        mConsumeObject;

  boolean													mDrenchUpdate;
  boolean                           mRainedOn;
  boolean                           mInShadow;
  boolean                           mInSunray;
  private boolean                   mRainedOnThisFrame;
  private boolean                   mIgnoreCollisions;

  private float                     mTimeNextSnoreSound;
  private float                     mTimeIdleAnim;

  private int                   		mIdleAnim;
  private float                     mTimeSinceLastCollision;

  private int                       mUsedAffectionState;

  private float            					mTimer;

  private boolean                   mHurtWithLightning;

  private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;

  private AbstractAudioPlayer [] mSound;

  private int mLastFlashID;
  private int mLightningCharge;

  private int mShadowDepth;

  private float mRainCoverage;

  private int mRainDirection;

  final SheepMind mMind;

  private CGGeometry.CGPoint mWorldPosition;

	/*
	 * =========================================================================
	 * 	COLLISION
	 * =========================================================================
	 */  

  /**
   * Resolves the collisions gathered for this sheep: first the action decided for the
   * current collider, then the accumulated collision vector.
   */
  private void resolveCollisions (float dt){
    // Collisions are dropped entirely while this flag is set, and the gathered vector is not reset
    // here, so it keeps whatever was accumulated until collisions are honoured again.
    if(mIgnoreCollisions){
      return;
    }
    // In these two states collisions go to the airborne handler, and none of the ground logic
    // below runs.
    if(mState==5 || mState==6){
      resolveCollisionInAir();
      return;
    }

    mTimeSinceLastCollision += dt;

    // respond to the current collider
    if(mCollider!=null){
      // The collider is handled first. Several branches return early, so the accumulated vector is
      // only processed when the action falls through.
      final int action = mMind.decideCollisionAction(mCollider);


      switch (action) {

        case 1:
          // Re-entering state 13 is avoided so an ongoing consumption is not restarted by repeated
          // contact with the same prop. The cast assumes action 1 is only chosen for prop
          // colliders.
          if(mState != 13){
            mConsumeObject = (PropSprite)mCollider;
            setState(13);
            mCollider = null;
            mCollisionVector.x = 0;
            mCollisionVector.y = 0;
            mCollisionCount = 0;
            return;
          }
          break;

        case 2:
          resolveLoveCollision();
          break;

        case 3:
          // Same pattern as action 1, but for state 23 (see isDrinking).
          if(mState != 23){
            mConsumeObject = (PropSprite)mCollider;
            setState(23);
            mCollider = null;
            mCollisionVector.x = 0;
            mCollisionVector.y = 0;
            mCollisionCount = 0;
            return;
          }
          break;

        case 5:
          startPanic(mCollider);
          mCollider = null;
          return;

        case 6:
          startBounce(mMind.mInteractItem, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 14);
          mCollider = null;
          return;

        case 7:
          if(mState != 32){
            setState(32);
          }
          mCollider = null;
          return;

        case 8:
          startBounce((ItemSprite)mCollider, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 20);
          mCollider = null;
          return;

        case 9:
          // A new plan is only started when no plan is active, so a running plan is never replaced
          // by this collision.
          if(mMind.mPlanId == 0) {
            mMind.setPlan(10);
            mMind.mPlan.start(0);
            mMind.mPlan.setPlanObject(mCollider);
          }
          mCollider = null;
          return;

        case 10:
          resolveLoveToyCollision();
          // After a toy sheep contact the push-away vector is discarded, so the sheep is not
          // shoved off the toy it is approaching.
          mCollisionVector.x = 0;
          mCollisionVector.y = 0;
          mCollisionCount = 0;
          break;

        case 12:
          final ItemSprite item = (ItemSprite)mCollider;
          // A moving sled is stopped before the bounce starts, so the sheep does not keep being
          // hit by it.
          if(item.gameItem instanceof ItemSled){
            final ItemSled sled = ((ItemSled)item.gameItem);
            sled.stopMovement();
          }
          startBounce(item, 0, mCollider.getWorldPosition().x, mCollider.getWorldPosition().y, 4);
          mCollider = null;
          mCollisionVector.x = 0;
          mCollisionVector.y = 0;
          mCollisionCount = 0;
          return;

        default:
          break;
      }
      // The collider is consumed once per call; the next one must be registered anew.
      mCollider = null;
    }

    if(mCollisionCount==0){
      return;
    }


    // respond to collision vector
    if(mState==10 || mState==8){
      mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      setState(11);
    }

    else if(mState!=37 && mState!=38 && mState!=39){

      // The time is measured from the last response, and can start negative (see below). A
      // response sooner than 0.3 s after the previous one is suppressed and the gathered vector
      // discarded.
      if(mTimeSinceLastCollision < TIME_COLLISION_RESPONSE_MINIMUM){
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
        return;
      }

      final int plancoll = mMind.getCollisionResolution();
      
      if(plancoll != 0) {
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
        // For plan resolution 1 while walking, the target is saved and restored because
        // setState(19) and the animation calls may overwrite it.
        if(plancoll == 1 && mState == 2) {
         final float targetX = mTarget.x;
         final float targetY = mTarget.y;
         setState(19);
         mUsedAffectionState = mAffectionState;
         mDefaultAnim = getDefaultSetByNeedConditions();
         animationScheduleSet(mDefaultAnim, 30);
         animationDefaultSet(mDefaultAnim);
         mTimer = 0.6f;
         mTarget.set(targetX, targetY);
        }
        
      } else {
        // Resetting to a random value in (-0.3, 0] staggers the next allowed response to between
        // 0.3 and 0.6 s. Sheep colliding in the same frame then do not react in lockstep.
        mTimeSinceLastCollision = - mScene.random.nextFloat() * TIME_COLLISION_RESPONSE_MINIMUM;
        // The vector is averaged over the number of contacts gathered this frame.
        float dx = mCollisionVector.x / mCollisionCount;
        float dy = mCollisionVector.y / mCollisionCount;
        float len = FloatMath.sqrt (dx * dx + dy * dy);
        // Exactly overlapping sheep give a zero vector; a random direction in [-0.5, 0.5] on each
        // axis pushes them apart instead.
        if(len<=0){
          dx = 0.5f - mScene.random.nextFloat(); 
          dy = 0.5f - mScene.random.nextFloat(); 
          len = FloatMath.sqrt (dx * dx + dy * dy);
        }
        if(len>0){

          // The sheep moves 30 units in x and 27 in y opposite to the average push, plus jitter of
          // -2..2 from nextInt(5) - 2.
          final float x = mWorldPosition.x - (dx / len) * COLLISION_MOVE_X + mScene.random.nextInt(5) - 2;
          float y = mWorldPosition.y - (dy / len) * COLLISION_MOVE_Y + mScene.random.nextInt(5) - 2;

          // y is clamped to the pasture, 0..getPastureHeight(); x is not clamped.
          y = Math.max(0, Math.min(y, mScene.getPastureHeight()));

          // decide on direction:
          float targetX = x; 
          float targetY = y;
          // When the step is more vertical than horizontal, x is widened to match the vertical
          // distance, so the move is never steeper than 45 degrees. Example: a step of dx=5,
          // dy=-20 becomes dx=20.
          if(Math.abs(targetX-mWorldPosition.x) < Math.abs(targetY-mWorldPosition.y) ){
            if(targetX-mWorldPosition.x < 0){
              targetX = mWorldPosition.x - Math.abs(targetY-mWorldPosition.y);
            } else {
              targetX = mWorldPosition.x + Math.abs(targetY-mWorldPosition.y);
            }
          }
          mMind.informCollision();
          // The mind is informed even in states 13 and 21, but the target is left unchanged there,
          // so eating or sleeping is not interrupted.
          if(mState!=13 && mState!=21){
            setTarget(targetX, targetY, false);
          }
        }
        mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      }
    }

    else {
      mCollisionVector.x = 0; mCollisionVector.y = 0; mCollisionCount = 0;
      stopSled();
    }
  }

  /**
   * A helper method for the resolveCollisions(float) method.<br>
   * Moves this sheep to a kissing position beside its partner, or starts kissing when
   * it is already there. The method should be called if a collision with the partner
   * has been detected.
   */
  private void resolveLoveCollision (){
    if(isKissing()){
      return;
    }
    if(mMind.mSignificantOther==null){
      return;
    }

    // Only one partner walks: the sheep with the smaller y, or on a tie the one whose partner is
    // already kissing. The other simply enters state 16 and waits.
    if(mWorldPosition.y<mMind.mSignificantOther.mWorldPosition.y ||
        (mWorldPosition.y==mMind.mSignificantOther.mWorldPosition.y && mMind.mSignificantOther.mState == 16)){

      // kissing position beside the partner
      float tdx = KISS_DISTANCE_X,
      tdy = KISS_DISTANCE_Y;
      if(mWorldPosition.x<mMind.mSignificantOther.mWorldPosition.x){
        tdx = -tdx;
      }
      // The kiss spot is 15 units beside the partner, on this sheep's current side, and 9 units
      // below it. Example: partner at (100, 50), this sheep at x<100 gives (85, 41).
      final float tx = mMind.mSignificantOther.mWorldPosition.x + tdx,
      ty = mMind.mSignificantOther.mWorldPosition.y + tdy;

      // check if kiss should begin
      if(Math.abs(tx - mWorldPosition.x)<=KISS_MISADJUST && Math.abs(ty - mWorldPosition.y)<=KISS_MISADJUST){

        // Both sheep are turned to face the same way before kissing.
        if(mDirection==1 && mWorldPosition.x > mMind.mSignificantOther.mWorldPosition.x){
          mDirection = -1;
          forceScaleUpdate();
        } 
        else if(mDirection==-1 && mWorldPosition.x < mMind.mSignificantOther.mWorldPosition.x){
          mDirection = 1;
          forceScaleUpdate();
        }

        if(mMind.mSignificantOther.mDirection != mDirection){
          mMind.mSignificantOther.mDirection = mDirection;
          mMind.mSignificantOther.forceScaleUpdate();
        }
        
        if(mState != 16 ){
          setState (16);
        }
      } else if(mState == 2 ) {
        setTarget (tx, ty, false);

        if(mMind.mSignificantOther.mState == 16 && mMind.mSignificantOther.mDirection != mDirection){
          mMind.mSignificantOther.mDirection = mDirection;
          mMind.mSignificantOther.forceScaleUpdate();
        }
      }

    } else {
      if (mState != 16) {
        if(mMind.mSignificantOther.mState == 16 && mMind.mSignificantOther.mDirection != mDirection){
          mDirection = mMind.mSignificantOther.mDirection;
          forceScaleUpdate();
        }
		    setState (16);
      }
    }
  }

  /**
   * Handles a collision with a toy sheep or its love area: either plans to go to the
   * toy sheep or starts kissing it.
   */
  public void resolveLoveToyCollision() {
    if(isKissing()) {
      return;
    }

    if(mMind.mNeedSocial <= 0) {
      return;
    }

    ItemToySheep toysheep = null;
    if(mCollider instanceof ItemToySheep.LoveArea) {
      // find out if a toy sheep has been discovered
      final ItemToySheep.LoveArea loveArea = (ItemToySheep.LoveArea)mCollider;
      final ItemSprite potToy = loveArea.getObject();
      float dx = potToy.getWorldPosition().x - getWorldPosition().x;
      // Vertical distance counts double, so recognition covers an ellipse rather than a circle.
      // Note that 1000 is compared against a squared distance, about 31.6 units on x.
      float dy = 2 * (potToy.getWorldPosition().y - getWorldPosition().y);
      float dd = dx*dx + dy*dy;
      // A sheep with no partner and no toy yet plans to walk to the toy instead of kissing it
      // here. The current plan is ended first.
      if(mMind.mSignificantOther == null && mMind.mToySheep == null ) {
        if(mMind.mPlanId != 11){
          mMind.mToySheep = (ItemToySheep)potToy.gameItem;
          mMind.mPlan.end();
          mMind.setPlan(11);
          mMind.mPlan.start(0);
          return;
        }
      } else if(dd <= RECOG_DIST_TOY_SHEEP){
        toysheep = (ItemToySheep)potToy.gameItem;
      }
    } else if(mState != 16 && (mMind.mToySheep == null || mMind.mToySheep.getItemSprite() == mCollider ) ) {
      // collider is the toy sheep itself
      toysheep = (ItemToySheep)((ItemSprite)mCollider).gameItem;
    }

    if(toysheep == null) {
      return;
    }

    // A toy already in use clears the remembered toy, so the sheep stops pursuing it.
    if(toysheep.isInUse()){
      // if toysheep is not free anymore, don't believe what you saw
      mMind.mToySheep = null;
    } else {
      mMind.mToySheep = toysheep;
      setState(16);
    }
  }

  @Override
  public float getSquareRadius (){
    return RADIUS_COLLISION * RADIUS_COLLISION;
  }

  @Override
  public float getRadius (){
    return RADIUS_COLLISION;
  }

	/*
	 * =========================================================================
   * STATES
   * =========================================================================
   */  

  @Override
  public CGGeometry.CGSize getSizeOnScreen (){
    return contentSize();
  }

  /**
   * Kills this sheep. Actually this only moves the sheep to a state in which it is removed 
   * from the pasture. This method also performs the necessary updates to the scene stats.
   */
  void die() {
    // This guard makes die idempotent. Without it, the tracker counters below would be decremented
    // twice.
    if(mState == 14 ||
       mState == 15) {
      return;
    }

    setState(14);
    mMind.informUserAction();

    //update the stats for this sheep
    if( isAngry() ) {
      mScene.sheepTracker.removeAngrySheep();
    } else if( isHappy() ) {
      mScene.sheepTracker.removeHappySheep();
    } else if( isIndifferent() ) {
      mScene.sheepTracker.removeIndifferentSheep();
    }
    if( mNameIsVisible ) {
      mScene.sheepTracker.removeNamedSheep();
    }

    if(mMind.getCondition() == 12){
      mScene.sheepTracker.removeColdSheep();
    }
    if(mMind.getCondition() == 13){
      mScene.sheepTracker.removeWarmSheep();
    }
    if(mInShadow){
      mScene.sheepTracker.removeSheepInShadow();
    }
  }

  @Override
  public boolean isHeld() {
    return (mTouchState != 0);
  }

	/*
	 * =========================================================================
     * ITEM IN+INTER-ACTION 
     * =========================================================================
     */  

  @Override
  public float getTouchAnchorY (){
    return 0.35f;
  } 

  /**
   * Handles a lightning strike on this sheep.
   */
  public void strikeByLightning (int flashID, int flashCharge, int source){

    // An airborne sheep is immune unless it is in state 30.
    if(!canBeFlashed(mType) || ( mScreenOffsetY > 0 && mState != 30) ){
      return;
    }

    mScene.lightningController.informSheepStrike (flashID);

    // Source 0 is recorded as 2 and source 2 as 3; other sources are stored as given. Only source
    // 0 counts as harmless for mHurtWithLightning and the charge logic below.
    if(source == 0){
      mLastLightningSource = 2;
    } else if(source == 2){
      mMind.addPlanIntelligence(9, 0.5f);
      mLastLightningSource = 3;
    } else {
      mLastLightningSource = source;
    }

    if( source == 0 ){
      mHurtWithLightning = false;
    } else {
      mHurtWithLightning = true;
    }

    if ((mState == 10) || (mState == 8)) {
      mScene.challengeController.addSuccess(8);
    }

    if(isSleeping()){
      mScene.challengeController.addSuccess(19);
    }

    setState (12);
    // setState may refuse the change, so everything below only runs if the sheep really entered
    // state 12.
    if(mState == 12){

      mLastFlashID = flashID;
      mLightningCharge = flashCharge;
      //adjust idle-anim:
      if(mCurrentEyeAnim!=null){
        animationStop(mCurrentEyeAnim, false);
      }
      if(mCurrentAnimIdle!=null){
        animationStop(mCurrentAnimIdle, false);
      }
      mIdleAnim = 1;
      mCurrentEyeAnim = null;

      if(source==0 && mAffectionState == 2){
        mCurrentAnimIdle = mAnimMap.get(86);
      } else {
        mCurrentAnimIdle = (mScene.random.nextBoolean()) ?
            mAnimMap.get(16) : mAnimMap.get(17);
      }
      animationScheduleSet(mCurrentAnimIdle, 30);
      // The idle animation lasts 0.3 to 0.6 s.
      mTimeIdleAnim =  0.3f + 0.3f * mScene.random.nextFloat();
      playSound(GROUP_HURT_LIGHTNING, 2, 0.5f, 60);      
      HapticPlayer.createWithEffectId(78, 7, 0.0f).play();

      if(canChargeFlash(mType)){
        if(source == 0) {
          // A chargeable sheep gains no harm from source 0: charge need drops by 50. Other sources
          // raise it by 10 and cost affection.
          mMind.mNeedCharged -= 50;
        } else {
          mMind.mNeedCharged += 10;
          changeAffection (-5.f, 1);
        }
      } else {
        changeAffection (-5.f, 1);
      }
    }
  }

  /**
   * getter for the prop the sheep is consuming
   */
  public PropSprite getConsumeObject (){
    if(mState != 13 && mState != 23){
      return null;
    }
    return mConsumeObject;
  }

  /**
   * Unlike <code>showsChewingAnimation()</code>, this method returns true only if the sheep is actually eating something, 
   * i.e. chewing.
   * 
   * @return	true if the sheep is eating, false otherwise.
   */
  public boolean isEating() {
	  return (mState == 13 || mState == 18);
  }
  
  /**
   * This method indicates whether the sheep should display an eating animation (chewing): either the
   * chewing node is part of the currently merged animation, or the sheep is eating.
   * @return	true if the sheep is eating either for real or just making someone else believe.
   */
  public boolean showsChewingAnimation() {
	  boolean nodesFound = false;
	  
	  // Chewing is detected by comparing head nodes with the chewing animation (key 21), not by
	  // identity of the whole animation.
	  SheepGraphics.SheepAnimation searchAnim = mAnimMap.get(21);
	  
	  // is the node merged into the current one?
	  if (mMergedAnimation != null){
		  nodesFound = mMergedAnimation.head == searchAnim.head;
	  }
	  
	  return mState == 13 || mState == 18 || nodesFound;
  }

  /**
   * getter method to check if some state related to consuming is set
   */
  public boolean isDrinking (){
    return (mState==23);
  }
  
  public boolean isSleeping (){
    return (mState==21);
  }
  
  public boolean isHappy (){
    return (mAffectionState==1);
  }
  
  public boolean isIndifferent (){
    return (mAffectionState==0);
  }
  
  public boolean isAngry (){
    return (mAffectionState==2);
  }
  
  public boolean isIdling (){
    return (mState==1);
  }
  
  public boolean isWalking (){
    return (mState==2 || mState==19);
  }
  
  public boolean isTailshot (){
    return (mState==7 || mState==8 || mState==9);
  }
  
  public boolean isDrenched () { 
    return mMind.isDrenched();
  }
  
  public int getDirection() {
    return mDirection;
  }
  
  public boolean isMovingOnGround (){
    return (mState==2 || mState==10 || mState== 19);
  }
  public boolean isRollingOnHit (){
    return mState==10 ;
  }

  public boolean isKissing(){
    return (mState==16 || mState==17 );
  }

  public void setConsumeObject(PropSprite consumeObject) {
    CGGeometry.CGPoint pos = consumeObject.getWorldPosition();
    float dx = pos.x - mWorldPosition.x;
    float dy = pos.y - mWorldPosition.y;
    final float r = RADIUS_TOUCH + consumeObject.contentSize().width/2;
    // The object is accepted only if its centre lies beside the sheep: at least 0.75 r away
    // horizontally, within r on an ellipse where dy counts fourfold, and with |dy| below a third
    // of |dx|. Example: with r=40, dx=35, dy=5 passes.
    if (Math.abs(dx)<0.75f * r || dx*dx + 2 * dy * dy * 2 > r * r || Math.abs(dx) * 0.33f <= Math.abs(dy)) {
      return;
    }
    mConsumeObject = consumeObject;
    // Props with more food than water are eaten; ties go to drinking.
    if(mConsumeObject.prop.getFoodSupply() > mConsumeObject.prop.getWaterSupply()){
      setState(13);
    } else {
      setState(23);
    }
  }

  public float getScreenOffsetY() {
    return mScreenOffsetY;
  }

  @Override
  public int getCollisionType() {
    return 0;
  }


	/*
	 * =========================================================================
   * TOUCH
   * =========================================================================
   */  

  /**
   * Rating: the squared distance of the touch to the sheep, or infinity if the touch
   * misses the sheep. A missed touch may still pop the balloon above the sheep.
   */ 
  @Override
  public float getTouchRating (float touchX, float touchY){
    CGGeometry.CGPoint sp = mScreenPos;
    CGGeometry.CGSize size = getSizeOnScreen();
    float dx = touchX - sp.x,
    dy = touchY - sp.y - size.height*getTouchAnchorY();
    // dy counts double, so the touch area is an ellipse flattened vertically.
    float rating = dx*dx + dy * dy * 2;

    // The hit radius is half the sprite width, squared to match the rating. Example: width 40
    // gives 400.
    final float maxDistance = size.width * size.width / 4;
    if (rating < maxDistance ) {
      return rating;
    }

    // balloon touch test: a circle around the balloon above the sheep
    if(mState == 29){
      // The balloon circle sits 65 units above the touch anchor. 1600 is a squared radius of 40
      // with the same doubled dy weighting.
      dy -= 65;
      if( dx*dx + dy * dy * 2 < 1600 && mItemAnimExtra != null 
          && mItemAnimExtra instanceof ItemBalloon
      ) {
        final ItemBalloon balloon = (ItemBalloon)mItemAnimExtra;
        // A balloon hit pops it, but the touch still reports a miss.
        balloon.popBalloon();
      } 
    }

    return Float.POSITIVE_INFINITY;
  }

	/*
	 * =========================================================================
   * SOUND
   * =========================================================================
   */  


  private void startSnoreSound() {
    // The next snore comes 7 to 12 s later.
    mTimeNextSnoreSound = 7.f + 5.f * mScene.random.nextFloat();

    int priority = Sounds.getInstance().calculatePriority(this, 50);
    playSound(Sounds.LIST_SLEEPING, 1, 0.5f, priority);
  }

  private void stopSnoreSound() {
    stopSound(1);
  }
  


@Override
public void releaseSound(final AbstractAudioPlayer sound) {
  // Every slot holding this player is cleared, in case it was stored in more than one.
  for (int i = 0; i < mSound.length; i++) {
    if(mSound[i]==sound){
      mSound[i] = null;
    }
  }
}

	/*
	 * =========================================================================
   * APPEARANCE
   * =========================================================================
   */  

  public void setDrench(float drench) {
    mMind.mDrench = drench;
  }

  private void resolveShading (float dt){
    
    // Rain flags gathered by tickShadow during the frame are consumed here and reset at the end.
    mRainedOn = mRainedOnThisFrame;

    // update drench status
    float oldDrench = mMind.mDrench;
    if(mRainedOnThisFrame) {
      mMind.mDrench += 0.2f * dt;
    } else if (mShadowDepth>=2) {
      mMind.mDrench += -0.001f * dt;
    } else if ( mState == 10 ){
      mMind.mDrench += -0.03f * dt;
    } else {
      mMind.mDrench += -0.01f * dt;
    }
    
    // Sunlight or being airborne adds strong drying on top of the rate above.
    if(mShadowDepth == -1 ||  mScreenOffsetY > 0) {
      mMind.mDrench += -0.2f * dt;
    }
    
    mMind.mDrench = Math.max(0, Math.min(mMind.mDrench, 1.0f));

    // Crossing 0.5 jumps a further 0.1 past the threshold (hysteresis), so small changes do not
    // toggle the drenched state every frame. Example: 0.49 rising to 0.51 becomes 0.61.
    if(oldDrench < 0.5f && mMind.mDrench >= 0.5f
    ) {
      mMind.mDrench += 0.1f;
      mDrenchUpdate = true;
  
      // update the challenge
      mScene.challengeController.addSuccess(12);
  
      if(isSleeping()){
        mScene.challengeController.addSuccess(21);
      }
    } else if (oldDrench >= 0.5f && mMind.mDrench < 0.5f
    ) {
      mMind.mDrench -= 0.1f;
      mDrenchUpdate = true;
      
      mScene.challengeController.addSuccess(15);
    } 
    
    
    mRainedOnThisFrame = false;

    int col = 0xff;
    // A lightning-struck sheep is never shaded.
    if(mState!=12){
      col = (mShadowDepth>=2) ? 0xd7 : (mShadowDepth>=1 ? 0xeb : 0xff);
    }

    setShading(col, dt);

    boolean oldInShadow = mInShadow;
    
    // "In shadow" means any tint below full brightness; tracker counts change only on transitions.
    mInShadow = col != 0xff;

    if (oldInShadow && !mInShadow) {
      mScene.sheepTracker.removeSheepInShadow();
    } else if (!oldInShadow && mInShadow) {
      mScene.sheepTracker.addSheepInShadow();
    }

    mInSunray = mShadowDepth==-1;
    
    // The depth is cleared for the next frame's tickShadow calls to accumulate.
    mShadowDepth = 0;

   }

  @Override
  public void tickShadow(int depth, final boolean rain, final float rainCoverage, final int rainDirection) {
    
    // Only the strongest rain coverage seen this frame and its direction are kept.
    if (mRainCoverage < rainCoverage) {
      mRainCoverage = rainCoverage;
      mRainDirection = rainDirection;
    }
    
    // once in direct sunlight, stay there for this frame
    if(mShadowDepth==-1) {
      depth = -1;
    }
    
    // Shadows and rain only count while the sheep is below the sky offset.
    if (mScreenOffsetY < mScene.getSkyScreenOffsetY()) {
      mShadowDepth += depth;
      mRainedOnThisFrame |= rain;
    }
    
    // if in direct sunlight
    if(depth==-1) {
      mShadowDepth = -1;
    }
    
  }

	public int getType() {
		return mType;
	}


}
