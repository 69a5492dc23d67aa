package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * Sheep graphics producer
 *
 */
public class SheepGraphics implements ISheepConstants {
	public static final float HEAD_DEFAULT_POSITION_X = 37.5f;
	public static final float HEAD_DEFAULT_POSITION_Y = 35;
	public static final float TAIL_DEFAULT_POSITION_X = 80;
	public static final float TAIL_DEFAULT_POSITION_Y = 25;
	public static final float HEAD_HAPPY_POSITION_X = 38;
	/**
	 * Head position (y) when sheep is happy
	 */
	public static final float HEAD_HAPPY_POSITION_Y = HEAD_DEFAULT_POSITION_Y + 5;
	/**
	 * The happy and angry offsets are derived from the defaults, so moving a default shifts its
	 * variants with it. For example, the happy tail sits at (79, 31).
	 */
	public static final float TAIL_HAPPY_POSITION_X = TAIL_DEFAULT_POSITION_X-1;
	public static final float TAIL_HAPPY_POSITION_Y = TAIL_DEFAULT_POSITION_Y + 5 + 1;
	public static final float HEAD_ANGRY_POSITION_X = HEAD_DEFAULT_POSITION_X - 1;
	public static final float HEAD_ANGRY_POSITION_Y = HEAD_DEFAULT_POSITION_Y - 5;
	public static final float TAIL_ANGRY_POSITION_X = TAIL_DEFAULT_POSITION_X - 1;
	public static final float TAIL_ANGRY_POSITION_Y = TAIL_DEFAULT_POSITION_Y - 2;
	
	public static final float SHEEP_KISS_DISTANCE_X = 15;
	public static final float SHEEP_KISS_DISTANCE_Y = 9;
	
	public static final float SHEEP_CUDDLE_DISTANCE_X = 4;
	public static final float SHEEP_CUDDLE_DISTANCE_Y = 8;
	
	/** Index of the first frame in a frame list */
	public static final int FIRST_FRAME = 0;
	
	/** Index of the animation id in an idle animation entry */
	public static final int ANIMATION_ID = 0;
        
        /** Index of the weight in an idle animation entry */
	public static final int ANIMATION_WEIGHT = 1;

	/** Duration of one animation frame, in seconds */
	public static final float ANIMATION_FRAME_DURATION = 0.13f;
    public static final float ANIMATION_FRAME_MIN_DURATION = 0.00001f;
	/**
	 * Size of sheep's head in pixels
	 */
	public static final float SHEEP_HEAD_DEFAULT_HEIGHT = 70;
    public static final float SHEEP_HEAD_DEFAULT_WIDTH = 70;
	
	public static final float SHEEP_BODY_SCREEN_OFFSET_Y = -2;
    /**
     * Infinite coordinates act as a marker value rather than a real screen position.
     */
    public static final CGGeometry.CGPoint AFFECTION_BASED_POINT = CGGeometry.CGPointMake(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);

	/** Weights for random idle animation selection; WEIGHT_X marks no weight */
	public static final int WEIGHT_1 = 1;
	public static final int WEIGHT_13 = 13;
	public static final int WEIGHT_2 = 2;
	public static final int WEIGHT_21 = 21;
	public static final int WEIGHT_3 = 3;
	public static final int WEIGHT_34 = 34;
	public static final int WEIGHT_5 = 5;
	public static final int WEIGHT_8 = 8;
	/**
	 * WEIGHT_X is negative, so any weighted pick that sums weights must skip it. None of the idle
	 * tables here use it.
	 */
	public static final int WEIGHT_X = -1;

    public SheepFrames mFrameSupply = null;

    public SheepGraphics() {
    }

    public SheepGraphics(SheepFrames frameSupply) {
        mFrameSupply = frameSupply;
    }

    /**
     * Stamps the animation with its key before storing it, so that SparseArray lookup and the
     * animation's own constant always agree. Putting the same constant twice replaces the earlier
     * entry.
     */
    private void createAnimation(SparseArray<SheepAnimation> map, int constant, SheepAnimation anim) {
        anim.setConstant(constant);
        map.put(constant, anim);
    }


    /**
     * Looks up the cached animation by name plus mFrameSupply.mGenderExt, so each gender variant
     * gets its own cache entry and one never reuses another's frames. On a cache miss the
     * animation is built from the given frames and delay and stored; on a hit both the frames and
     * delay arguments are ignored, so the first call for a name fixes its timing.
     */
    private CCAnimation animationBuild(String animationName, float delay, ArrayList<CCSpriteFrame> frames)
    {
            String animName = animationName + mFrameSupply.mGenderExt;
        	CCAnimation r = CCAnimationCache.sharedAnimationCache().animationByName(animName);
        	
    	    if( r == null )
    	    {
    	    	r = CCAnimation.animationWithFrames(CCAnimation.class, frames, delay);
    	    	CCAnimationCache.sharedAnimationCache().addAnimation(r,animName);
    	    }
    	    else
    	    {
    	    	// A cached animation gets an extra retain, while a newly created one is only added
    	    	// to the cache. Callers receive the animation either way, so any change to this
    	    	// branch must keep the retain counts the two paths hand out in step with each
    	    	// other.
    	    	r.retain();
    	    }
    	    
        	return r;
    }
    
	protected SheepAnimation prepareAnimationPickedUp()
	{
		// Every prepare method builds its animation with the same three constructor arguments,
		// which start with an infinite value. The body repeats forever, and the tail is shifted 10
		// to the left of its default, to x = 70.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ArrayList<CCAction> vec = new ArrayList<CCAction>();
		vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
	      		  CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_picked_up", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyPickedUp()))));
		anim.body = vec;
		anim.headFrame 	= mFrameSupply.getHeadPickedUp();
		anim.eyesFrame  = mFrameSupply.getEyesPickedUp();
		anim.tailPos = new CGGeometry.CGPoint();
		anim.tailPos.set(TAIL_DEFAULT_POSITION_X - 10, TAIL_DEFAULT_POSITION_Y);
		
		return anim;
	}

	protected SheepAnimation prepareAnimationPickedUpDrenched()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ArrayList<CCAction> vec = new ArrayList<CCAction>();
		vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
	      		  CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_drenched_picked_up", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyDrenchedPickedUp()))));
		anim.body = vec;
		anim.headFrame 	= mFrameSupply.getHeadPickedUp();
		anim.eyesFrame  = mFrameSupply.getEyesPickedUp();
		anim.tailPos = CGGeometry.CGPointMake(TAIL_DEFAULT_POSITION_X - 10, TAIL_DEFAULT_POSITION_Y);
		
		return anim;
	}
	
	protected SheepAnimation prepareAnimationHitByLightningFirst() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_hit_by_lightning1", ANIMATION_FRAME_DURATION, mFrameSupply.getHitByLightningFirst()))));

        anim.body 	= vec;
        // The static bodyFrame is the first frame of the lightning list, so that list must not be
        // empty, or get(0) throws. The head, tail, eyes and head effects are set to the empty
        // frame so that only the body shows.
        anim.bodyFrame = mFrameSupply.getHitByLightningFirst().get(0);
        anim.headFrame = mFrameSupply.getEmptyFrame();
        anim.tailFrame = mFrameSupply.getEmptyFrame();
        anim.eyesFrame = mFrameSupply.getEmptyFrame();
        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    protected SheepAnimation prepareAnimationHitByLightningSecond() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_hit_by_lightning2", ANIMATION_FRAME_DURATION, mFrameSupply.getHitByLightningSecond()))));

        anim.body 	= vec;
        anim.bodyFrame = mFrameSupply.getHitByLightningSecond().get(0);
        anim.headFrame = mFrameSupply.getEmptyFrame();
        anim.tailFrame = mFrameSupply.getEmptyFrame();
        anim.eyesFrame = mFrameSupply.getEmptyFrame();
        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    protected SheepAnimation prepareAnimationTriggeredLightningAngry() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_triggered", ANIMATION_FRAME_DURATION, mFrameSupply.getTriggeredLightningAngry()))));

        anim.head 	= vec;
        CGGeometry.CGPoint headPos = new CGGeometry.CGPoint();
        // x is set to 0 rather than a head x constant, while y uses the happy height of 40. The
        // list of frames must not be empty because of get(0) below.
        headPos.set(0, HEAD_HAPPY_POSITION_Y);
        anim.headPos = headPos;
        anim.headFrame = mFrameSupply.getTriggeredLightningAngry().get(0);
        anim.bodyFrame = mFrameSupply.getEmptyFrame();
        anim.tailFrame = mFrameSupply.getEmptyFrame();
        anim.eyesFrame = mFrameSupply.getEmptyFrame();
        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    protected SheepAnimation prepareAnimationChargeAngry() {
        final float waltzTime = 0.39f;
        // Despite the name, this is a quarter of waltzTime: 0.39 / 4 = 0.0975 s. One head or tail
        // cycle is halfWaltz + waltzTime + (waltzTime - halfWaltz) = 0.0975 + 0.39 + 0.2925 = 0.78
        // s, which is exactly four body frames at 0.195 s.
        final float halfWaltz = waltzTime/4f;

        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_charge_angry", 0.195f, mFrameSupply.getBodyChargeAngry()))));

        anim.body 	= vec;
        anim.bodyFrame = mFrameSupply.getBodyChargeAngry().get(0);

        vec = new ArrayList<CCAction>();
        // The head bobs around x = 37.5, which is HEAD_DEFAULT_POSITION_X, with y between 25 and
        // 27. That is below the default head y of 35, so the angry charge holds the head lower.
        CCActionInterval.CCMoveTo moveUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime, 37.5f, 27);
        CCActionInterval.CCMoveTo moveDown1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, halfWaltz, 37.5f, 25);
        CCActionInterval.CCMoveTo moveDown2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime-halfWaltz, 37.5f, 25.5f);
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCSequence.actions(moveDown1, moveUp, moveDown2)));
        anim.head 	= vec;
        anim.headFrame = mFrameSupply.getHeadChargeAngry();

        vec = new ArrayList<CCAction>();
        // The tail reuses the head's timing so the two parts stay in phase with each other. These
        // moves target x = 37.5 and y = 35..36, not the TAIL_DEFAULT values, so the tail node is
        // moved to the same x as the head.
        moveUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime, 37.5f, 36);
        moveDown1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, halfWaltz, 37.5f, 35);
        moveDown2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime-halfWaltz, 37.5f, 35.25f);
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
        		CCActionInterval.CCSequence.actions(moveDown1, moveUp, moveDown2)));
        anim.tail 	= vec;
        anim.tailFrame = mFrameSupply.getTailWalking();

        anim.eyesFrame = mFrameSupply.getEyesChargeAngry();
        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    protected SheepAnimation prepareAnimationChargeHappy() {
        final float waltzTime = 0.39f;
        final float halfWaltz = waltzTime/4f;

        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_charge_body_happy", 0.195f, mFrameSupply.getBodyChargeHappy()))));

        anim.body 	= vec;
        anim.bodyFrame = mFrameSupply.getBodyChargeHappy().get(0);

        vec = new ArrayList<CCAction>();
        // The happy charge moves the head between y 30 and 32, higher than the angry charge's
        // 25..27. The tail below uses the same values as the angry charge.
        CCActionInterval.CCMoveTo moveUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime, 37.5f, 32);
        CCActionInterval.CCMoveTo moveDown1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, halfWaltz, 37.5f, 30);
        CCActionInterval.CCMoveTo moveDown2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime-halfWaltz, 37.5f, 30.5f);
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCSequence.actions(moveDown1, moveUp, moveDown2)));
        anim.head 	= vec;
        anim.headFrame = mFrameSupply.getHeadChargeHappy();

        vec = new ArrayList<CCAction>();
        moveUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime, 37.5f, 36);
        moveDown1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, halfWaltz, 37.5f, 35);
        moveDown2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime-halfWaltz, 37.5f, 35.25f);
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
        		CCActionInterval.CCSequence.actions(moveDown1, moveUp, moveDown2)));
        anim.tail 	= vec;
        anim.tailFrame = mFrameSupply.getTailWalking();

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_charge_eyes_happy", 0.195f, mFrameSupply.getEyesChargeHappy()))));
        anim.eyes = vec;
        anim.eyesFrame = mFrameSupply.getEyesChargeHappy().get(0);

        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    protected SheepAnimation prepareAnimationFlying() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyFlying()))));

        anim.body 	= vec;

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getHeadFlying()))));
        CGGeometry.CGPoint headPos = new CGGeometry.CGPoint();
        // The head target is worked out from the idle body and head frames, not the flying ones,
        // then converted from pixels to points. With a body 100 px wide, a head 70 px high and a
        // scale factor of 1, this gives x = 37.5 and y = 35 + 20 = 55.
        headPos.x = mFrameSupply.getBodyIdle().originalSizeInPixels().width * 0.375f / CCMacros.CC_CONTENT_SCALE_FACTOR();
        headPos.y = mFrameSupply.getHeadIdle().originalSizeInPixels().height * 0.5f / CCMacros.CC_CONTENT_SCALE_FACTOR() + 20;
        // This CCMoveTo is not wrapped in CCRepeatForever, so it runs once for one frame duration
        // and leaves the head at headPos.
        vec.add(CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, ANIMATION_FRAME_DURATION, headPos));
        anim.head 	= vec;

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getEyesFlying()))));
        anim.eyes = vec;
        return anim;
    }

    protected SheepAnimation prepareAnimationFlyingDrenched() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_drenched_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyDrenchedFlying()))));

        anim.body 	= vec;

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getHeadFlying()))));
        CGGeometry.CGPoint headPos = new CGGeometry.CGPoint();
        // This is the same placement as the dry flying animation. Both share the
        // "sheep1_head_flying" and "sheep1_eyes_flying" cache entries, so only the body differs.
        headPos.x = mFrameSupply.getBodyIdle().originalSizeInPixels().width * 0.375f / CCMacros.CC_CONTENT_SCALE_FACTOR();
        headPos.y = mFrameSupply.getHeadIdle().originalSizeInPixels().height * 0.5f / CCMacros.CC_CONTENT_SCALE_FACTOR() + 20;
        vec.add(CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, ANIMATION_FRAME_DURATION, headPos));
        anim.head 	= vec;

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getEyesFlying()))));
        anim.eyes = vec;
        return anim;
    }

	/** Possible idle animations per state, as { animation id, weight } pairs */
	public static final int[][] IDLE_ANIMATIONS_EMPTY = new int[][] { };
	/**
	 * Each row is {animation id, weight}. A row's chance of being picked is its weight divided by
	 * the row total; for example, 55 in HAPPY_WITH_GAIN has 34 / (2 + 13 + 8 + 34) = 34/57. Empty
	 * tables have no idle animation to pick from.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY = new int[][] { { 33, WEIGHT_2 }, { 36, WEIGHT_13 }, { 44, WEIGHT_8 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY_ONLY_GAIN = new int[][] { { 55, WEIGHT_34 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY_WITH_GAIN = new int[][] { { 33, WEIGHT_2 }, { 36, WEIGHT_13 }, { 44, WEIGHT_8 }, { 55, WEIGHT_34 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_ANGRY = new int[][] { { 35, WEIGHT_2 }, { 43, WEIGHT_2 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_INDIF = new int[][] { { 33, WEIGHT_2 }, { 34, WEIGHT_2 }, { 37, WEIGHT_5 }, { 39, WEIGHT_1 }, { 40, WEIGHT_1 }, { 41, WEIGHT_1 }, { 38, WEIGHT_1 }, { 42, WEIGHT_2 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HUNGRY = new int[][] { { 46, WEIGHT_8 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_THIRSTY = new int[][] { { 47, WEIGHT_8 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_POISONED = new int[][] { { 53, WEIGHT_13 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_LOVING = new int[][] { { 45, WEIGHT_5 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERHEATED = new int[][] { { 51, WEIGHT_21 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_TIRED = new int[][] { { 48, WEIGHT_1 }, { 50, WEIGHT_1 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERFED = new int[][] { };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERDRUNK = new int[][] { };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_APATHY = new int[][] { };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_SHIVERING = new int[][] { { 52, WEIGHT_34 }, { 54, WEIGHT_21 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HYPERACTIVE = new int[][] { };
        
        public static final int[][] IDLE_ANIMATIONS_POSSIBLE_CHARGED_ANGRY = new int[][] { { 84, WEIGHT_34 } };
        public static final int[][] IDLE_ANIMATIONS_POSSIBLE_CHARGED_HAPPY = new int[][] { { 85, WEIGHT_34 } };
	
}
