/*
 * Turns the sprite frames held in mFrameSupply into ready-made cocos2d actions for every sheep
 * state. Each state becomes one SheepAnimation with its own action lists for body, head, eyes,
 * head effect and tail, plus fixed frames, head and tail positions and a duration.
 * fillAnimationMap is the entry point: it calls every prepare method in a fixed order and passes
 * each result to createAnimation, which stamps a tag built from the numeric id and the part lists
 * present, then stores it in the caller's SparseArray. Frame lists become CCAnimation objects
 * through animationBuild, which keys the process-wide CCAnimationCache by name plus
 * mFrameSupply.mGenderExt, so the first build under a key is reused later. The static int tables
 * pair those same ids with selection weights.
 */
package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.cocos2d.CCMacros.CC_CONTENT_SCALE_FACTOR;

import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheep graphics producer
 *
 * This supply class creates all necessary sprites and animation actions for the 
 * sheep game object.
 *
 * Builds the per-part cocos2d actions for every sheep animation and registers them by numeric
 * animation id. mFrameSupply must be assigned before any prepare or fill method runs, because each
 * of them reads frames from it.
 *
 * Builds the per-part action lists (body, head, eyes, head effect, tail) and fixed frames for each
 * sheep state. Every prepare method returns a new SheepAnimation, so the actions in it are not
 * shared between calls.
 *
 * Builds the SheepAnimation for each temperature, sickness, drenched and item state. Every method
 * reads frames from mFrameSupply, so it must be set before any prepare call, and each frame list
 * used with get(0) must hold at least one frame or an IndexOutOfBoundsException is thrown.
 */
public class SheepGraphics implements ISheepConstants {
	/**
	 * Head anchor in the same units as SheepAnimation.headPos. The happy and angry head constants
	 * below are derived from it, for example HEAD_ANGRY_POSITION_X = 37.5 - 1 = 36.5. Several
	 * prepare methods write the literal (37.5, 35) instead of reading these fields, so changing
	 * the field does not move those animations.
	 */
	public static final float HEAD_DEFAULT_POSITION_X = 37.5f;
	public static final float HEAD_DEFAULT_POSITION_Y = 35;
	/**
	 * Tail anchor. prepareAnimationPickedUp and prepareAnimationPickedUpDrenched subtract 10 from
	 * its x and place the tail at (70, 25). The dancing animations write (80, 25) as literals,
	 * which equals this default.
	 */
	public static final float TAIL_DEFAULT_POSITION_X = 80;
	public static final float TAIL_DEFAULT_POSITION_Y = 25;
	/**
	 * The happy head x is given directly rather than derived, 0.5 to the right of the default
	 * 37.5, while its y adds 5 to the default, giving 40.
	 */
	public static final float HEAD_HAPPY_POSITION_X = 38;
	/**
	 * Head position (y) when sheep is happy
	 */
	public static final float HEAD_HAPPY_POSITION_Y = HEAD_DEFAULT_POSITION_Y + 5;
	/**
	 * Worked values: TAIL_HAPPY_POSITION_X = 80 - 1 = 79 and TAIL_HAPPY_POSITION_Y = 25 + 5 + 1 =
	 * 31. The happy tail therefore rises one unit more than the happy head's 5-unit lift.
	 */
	public static final float TAIL_HAPPY_POSITION_X = TAIL_DEFAULT_POSITION_X-1;
	public static final float TAIL_HAPPY_POSITION_Y = TAIL_DEFAULT_POSITION_Y + 5 + 1;
	/**
	 * The angry head moves 1 left and drops 5, giving (36.5, 30). This mirrors the happy head's
	 * 5-unit rise.
	 */
	public static final float HEAD_ANGRY_POSITION_X = HEAD_DEFAULT_POSITION_X - 1;
	public static final float HEAD_ANGRY_POSITION_Y = HEAD_DEFAULT_POSITION_Y - 5;
	/**
	 * The angry tail sits at (80 - 1, 25 - 2) = (79, 23), a smaller drop than the angry head's 5
	 * units.
	 */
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
    /**
     * Equals the 1e-05 duration that the dancing animations write as a literal for their
     * near-instant head jumps.
     */
    public static final float ANIMATION_FRAME_MIN_DURATION = 0.00001f;
	/**
	 * Size of sheep's head in pixels
	 */
	public static final float SHEEP_HEAD_DEFAULT_HEIGHT = 70;
    public static final float SHEEP_HEAD_DEFAULT_WIDTH = 70;
	
	public static final float SHEEP_BODY_SCREEN_OFFSET_Y = -2;
	// Marker position: head and tail are placed depending on the sheep's affection
    public static final CGGeometry.CGPoint AFFECTION_BASED_POINT = CGGeometry.CGPointMake(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);

	/** Weights for random idle animation selection; WEIGHT_X marks no weight */
	public static final int WEIGHT_1 = 1;
	/**
	 * The weight values 1, 2, 3, 5, 8, 13, 21 and 34 are Fibonacci numbers, declared here out of
	 * numeric order. The idle tables below refer to them by name, so changing one constant
	 * reweights every table that uses it at once.
	 */
	public static final int WEIGHT_13 = 13;
	public static final int WEIGHT_2 = 2;
	public static final int WEIGHT_21 = 21;
	public static final int WEIGHT_3 = 3;
	public static final int WEIGHT_34 = 34;
	public static final int WEIGHT_5 = 5;
	public static final int WEIGHT_8 = 8;
	public static final int WEIGHT_X = -1;

	/**
	 * The sheep's art catalogue from which frames will be picked to manhandle 'em.
	 * Must be set before any prepare method runs; every method reads frames from it and would
	 * throw a NullPointerException while it is null.
	 */
    public SheepFrames mFrameSupply = null;

    /**
     * Leaves mFrameSupply null. This form works only if the caller assigns the public field before
     * fillAnimationMap or any prepare method runs.
     */
    public SheepGraphics() {
    }

    /**
     * Stores the catalogue reference as given. Passing null gives the same state as the
     * no-argument constructor.
     */
    public SheepGraphics(SheepFrames frameSupply) {
        mFrameSupply = frameSupply;
    }

    /**
     * setConstant reads which part lists are non-null to build the tag, so anim must be fully
     * built first. That holds because each call site passes a prepare result directly. setConstant
     * is private inside SheepAnimation, but it is reachable here because an enclosing class can
     * see its nested class's private members. SparseArray.put replaces any earlier entry under the
     * same key, so registering an id twice keeps only the last animation.
     */
    private void createAnimation(SparseArray<SheepAnimation> map, int constant, SheepAnimation anim) {
        anim.setConstant(constant);
        map.put(constant, anim);
    }


    /**
     * Looks up the CCAnimationCache under animationName plus the mGenderExt suffix. On a hit it
     * returns the cached animation, and the delay and frames arguments are ignored, so callers
     * that share a name, such as sheep1_head_flying or sheep1_head_dancing1, all get whatever was
     * cached first. On a miss it builds the animation from frames with delay as the per-frame time
     * and adds it to the cache.
     */
    private CCAnimation animationBuild(String animationName, float delay, ArrayList<CCSpriteFrame> frames)
    {
            // Adding the suffix to the key means catalogues with different mGenderExt values never
            // share a cache entry, even when the base names match.
            String animName = animationName + mFrameSupply.mGenderExt;
        	CCAnimation r = CCAnimationCache.sharedAnimationCache().animationByName(animName);
        	
    	    if( r == null )
    	    {
    	    	// Builds the animation with delay as the time each frame is shown, then registers
    	    	// it under animName so later calls with the same key take the other branch.
    	    	r = CCAnimation.animationWithFrames(CCAnimation.class, frames, delay);
    	    	CCAnimationCache.sharedAnimationCache().addAnimation(r,animName);
    	    }
    	    else
    	    {
    	    	// retain() is called only on the cache-hit path; the create path above returns
    	    	// without calling it.
    	    	r.retain();
    	    }
    	    
        	return r;
    }
    
	/**
	 * Endless body loop over the picked-up body frames, with head and eyes fixed to single frames.
	 * Only the body list is set, so for id 8 setConstant yields 8 << 5 | 0x01 = 257.
	 */
	protected SheepAnimation prepareAnimationPickedUp()
	{
		// The constructor arguments are duration, showEyes and showHeadFx. Float.POSITIVE_INFINITY
		// is stored as the duration for states that loop until another animation takes over the
		// sheep.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ArrayList<CCAction> vec = new ArrayList<CCAction>();
		// CCAnimate plays the frame list once at ANIMATION_FRAME_DURATION (0.13 s) per frame, and
		// CCRepeatForever restarts it. A list of 4 frames would therefore loop every 0.52 s.
		vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
	      		  CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_picked_up", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyPickedUp()))));
		anim.body = vec;
		// Head and eyes use single picked-up frames with no action lists, so their lists stay null
		// and their tag bits stay clear.
		anim.headFrame 	= mFrameSupply.getHeadPickedUp();
		anim.eyesFrame  = mFrameSupply.getEyesPickedUp();
		// Each call creates a fresh CGPoint, so no two animations share this tail position object.
		// The tail sits 10 left of its default, at (70, 25).
		anim.tailPos = new CGGeometry.CGPoint();
		anim.tailPos.set(TAIL_DEFAULT_POSITION_X - 10, TAIL_DEFAULT_POSITION_Y);
		
		return anim;
	}

	/**
	 * Same layout as prepareAnimationPickedUp, but the body loop uses the drenched picked-up
	 * frames under their own cache name. The head and eyes still use the dry picked-up frames.
	 */
	protected SheepAnimation prepareAnimationPickedUpDrenched()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ArrayList<CCAction> vec = new ArrayList<CCAction>();
		vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
	      		  CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_drenched_picked_up", ANIMATION_FRAME_DURATION, mFrameSupply.getBodyDrenchedPickedUp()))));
		anim.body = vec;
		anim.headFrame 	= mFrameSupply.getHeadPickedUp();
		anim.eyesFrame  = mFrameSupply.getEyesPickedUp();
		// CGPointMake builds the same (70, 25) point in one call instead of creating a point and
		// then setting it.
		anim.tailPos = CGGeometry.CGPointMake(TAIL_DEFAULT_POSITION_X - 10, TAIL_DEFAULT_POSITION_Y);
		
		return anim;
	}
	
	/**
	 * A whole-sheep picture: the body loop carries the full image, while the head, tail, eyes and
	 * head-effect sprites are set to the catalogue's empty frame. The hit reads as one drawing
	 * rather than separate parts.
	 */
	protected SheepAnimation prepareAnimationHitByLightningFirst() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_hit_by_lightning1", ANIMATION_FRAME_DURATION, mFrameSupply.getHitByLightningFirst()))));

        anim.body 	= vec;
        // bodyFrame is the first frame of the list the loop plays, so the still sprite and the
        // loop's first frame agree.
        anim.bodyFrame = mFrameSupply.getHitByLightningFirst().get(0);
        anim.headFrame = mFrameSupply.getEmptyFrame();
        anim.tailFrame = mFrameSupply.getEmptyFrame();
        anim.eyesFrame = mFrameSupply.getEmptyFrame();
        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    /**
     * Second lightning stage, built exactly like the first; only the frame list and cache name
     * sheep1_body_hit_by_lightning2 differ. Id 17 follows id 16 in fillAnimationMap.
     */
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

    /**
     * Only the head animates, looping the triggered frames, while the body, tail, eyes and head
     * effect show the empty frame. fillAnimationMap registers this as id 86, and only when
     * getBodyChargeAngry() is non-null.
     */
    protected SheepAnimation prepareAnimationTriggeredLightningAngry() {
        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_triggered", ANIMATION_FRAME_DURATION, mFrameSupply.getTriggeredLightningAngry()))));

        anim.head 	= vec;
        CGGeometry.CGPoint headPos = new CGGeometry.CGPoint();
        // The head is placed at (0, HEAD_HAPPY_POSITION_Y) = (0, 40). That is 37.5 left of the
        // default head x, with the happy 5-unit lift.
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
        // halfWaltz = 0.39 / 4 = 0.0975 s. One head or tail cycle below is 0.0975 + 0.39 + 0.2925
        // = 0.78 s, which equals four body frames at 0.195 s.
        final float halfWaltz = waltzTime/4f;

        SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

        ArrayList<CCAction> vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_charge_angry", 0.195f, mFrameSupply.getBodyChargeAngry()))));

        anim.body 	= vec;
        anim.bodyFrame = mFrameSupply.getBodyChargeAngry().get(0);

        vec = new ArrayList<CCAction>();
        // CCMoveTo targets absolute positions, so each cycle ends at the same place no matter
        // where the head started. x stays at 37.5 while y goes to 25, up to 27 and back to 25.5,
        // and the next cycle's first step returns it to 25.
        CCActionInterval.CCMoveTo moveUp = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime, 37.5f, 27);
        CCActionInterval.CCMoveTo moveDown1 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, halfWaltz, 37.5f, 25);
        CCActionInterval.CCMoveTo moveDown2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, waltzTime-halfWaltz, 37.5f, 25.5f);
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCSequence.actions(moveDown1, moveUp, moveDown2)));
        anim.head 	= vec;
        anim.headFrame = mFrameSupply.getHeadChargeAngry();

        vec = new ArrayList<CCAction>();
        // The tail bob reuses the three local names for new actions, moving to y 35, 36 and 35.25
        // at x 37.5 with the head's timings. Head and tail therefore finish each 0.78 s cycle
        // together.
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

    /**
     * Follows the angry charge layout with the happy body frames. The head bob is raised to y 30,
     * 32 and 30.5, and the eyes loop at 0.195 s per frame where the angry version holds a fixed
     * eyes frame. fillAnimationMap registers it as id 85 only when getBodyChargeHappy() is
     * non-null.
     */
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
        // The still eyes frame is the first happy-charge eyes frame, the one the eyes loop starts
        // from.
        anim.eyesFrame = mFrameSupply.getEyesChargeHappy().get(0);

        anim.headFxFrame = mFrameSupply.getEmptyFrame();
        return anim;
    }

    /**
     * Body, head and eyes each loop their flying frames at 0.13 s per frame. The head list also
     * holds one CCMoveTo that slides the head to a point derived from the idle frame sizes. No
     * fixed frames are set, so all five frame fields stay null.
     */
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
        // Sizes are converted from pixels to points by dividing by the content scale factor.
        // Worked example: a 200-pixel-wide idle body at scale factor 2 gives x = 200 × 0.375 / 2 =
        // 37.5, and a 140-pixel-high idle head gives y = 140 × 0.5 / 2 + 20 = 55.
        headPos.x = mFrameSupply.getBodyIdle().originalSizeInPixels().width * 0.375f / CCMacros.CC_CONTENT_SCALE_FACTOR();
        headPos.y = mFrameSupply.getHeadIdle().originalSizeInPixels().height * 0.5f / CCMacros.CC_CONTENT_SCALE_FACTOR() + 20;
        // This move is not wrapped in CCRepeatForever, so it runs once over 0.13 s while the
        // endless head loop in the same list continues.
        vec.add(CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, ANIMATION_FRAME_DURATION, headPos));
        anim.head 	= vec;

        vec = new ArrayList<CCAction>();
        vec.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_flying", ANIMATION_FRAME_DURATION, mFrameSupply.getEyesFlying()))));
        anim.eyes = vec;
        return anim;
    }

    /**
     * Only the body frames and their cache name differ from prepareAnimationFlying. The head and
     * eyes reuse the names sheep1_head_flying and sheep1_eyes_flying, and id 59 is built after id
     * 9, so those names already resolve to the cached dry animations.
     */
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
	 * The ids 33, 36 and 44 are those fillAnimationMap registers for sniff, happy maeh and happy
	 * camera look. The weights total 2 + 13 + 8 = 23, so id 36 carries 13 of the 23.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY = new int[][] { { 33, WEIGHT_2 }, { 36, WEIGHT_13 }, { 44, WEIGHT_8 } };
	/**
	 * A single entry for id 55, the happy-point gain animation, so a pick from this table always
	 * yields 55, whatever its weight.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY_ONLY_GAIN = new int[][] { { 55, WEIGHT_34 } };
	/**
	 * Combines the happy table with the gain-only entry. The weights total 23 + 34 = 57, so id 55
	 * alone carries 34 of the 57.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HAPPY_WITH_GAIN = new int[][] { { 33, WEIGHT_2 }, { 36, WEIGHT_13 }, { 44, WEIGHT_8 }, { 55, WEIGHT_34 } };
	/**
	 * Angry maeh (35) and angry camera look (43), each with weight 2, so each carries half the
	 * table.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_ANGRY = new int[][] { { 35, WEIGHT_2 }, { 43, WEIGHT_2 } };
	/**
	 * Eight entries totalling 2+2+5+1+1+1+1+2 = 15: sniff 33, maeh 34, eye blink 37, the looks
	 * left, right and up (39 to 41), the paranoid look 38 and the camera look 42. Blinking has the
	 * largest share at 5 of 15. The entries are not sorted by id.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_INDIF = new int[][] { { 33, WEIGHT_2 }, { 34, WEIGHT_2 }, { 37, WEIGHT_5 }, { 39, WEIGHT_1 }, { 40, WEIGHT_1 }, { 41, WEIGHT_1 }, { 38, WEIGHT_1 }, { 42, WEIGHT_2 } };
	/**
	 * Each one-entry table here and below (hungry 46, thirsty 47, poisoned 53, loving 45,
	 * overheated 51) always yields its only id, whatever the weight.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HUNGRY = new int[][] { { 46, WEIGHT_8 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_THIRSTY = new int[][] { { 47, WEIGHT_8 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_POISONED = new int[][] { { 53, WEIGHT_13 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_LOVING = new int[][] { { 45, WEIGHT_5 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERHEATED = new int[][] { { 51, WEIGHT_21 } };
	/**
	 * Tired pairs id 48, prepareAnimationIdleTired, with id 50, prepareAnimationIdleBlinkingTired,
	 * at equal weight 1, so each carries half.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_TIRED = new int[][] { { 48, WEIGHT_1 }, { 50, WEIGHT_1 } };
	/**
	 * The overfed, overdrunk, apathy and hyperactive tables have no entries, like
	 * IDLE_ANIMATIONS_EMPTY, so there is nothing to pick from them.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERFED = new int[][] { };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_OVERDRUNK = new int[][] { };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_APATHY = new int[][] { };
	/**
	 * Shivering (52) and sneeze (54) with total weight 55: 34 of 55 for shivering and 21 of 55 for
	 * sneezing.
	 */
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_SHIVERING = new int[][] { { 52, WEIGHT_34 }, { 54, WEIGHT_21 } };
	public static final int[][] IDLE_ANIMATIONS_POSSIBLE_HYPERACTIVE = new int[][] { };
        
        /**
         * Ids 84 and 85 exist in the filled map only when fillAnimationMap found the matching
         * charge-angry or charge-happy body frames in the catalogue.
         */
        public static final int[][] IDLE_ANIMATIONS_POSSIBLE_CHARGED_ANGRY = new int[][] { { 84, WEIGHT_34 } };
        public static final int[][] IDLE_ANIMATIONS_POSSIBLE_CHARGED_HAPPY = new int[][] { { 85, WEIGHT_34 } };
	
	/* Methods */

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationHappypointGain() {
		// The duration is 1.3 s. The head bob below takes 0.065 + 0.585 + 0.455 = 1.105 s and the
		// tail bob 0.0325 + 0.5525 + 0.455 = 1.04 s, so both finish before the duration ends.
		SheepAnimation sheepAnim = new SheepAnimation(1.3f, true, false);
		
		/* Body */
		
		CCAnimate animBodyHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_body_happypoint_gain", 0.195f, 
						mFrameSupply.getBodyHappypointGain()), false);
		
		/* Head */
		
		CCAnimate animHeadHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_head_happypoint_gain", 0.195f, 
						mFrameSupply.getHeadHappypointGain()), false);
		
		// The head moves are absolute CCMoveTo targets with x held at 37.5: y snaps to 25 in 0.065
		// s, rises to 55 over 0.585 s, then falls back to 25 over about 0.455 s.
		CCMoveTo[] aMoveTo = new CCMoveTo[3];
		aMoveTo[0] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.065f, 37.5f, 25.0f);
		aMoveTo[1] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.585f, 37.5f, 55.0f);
		aMoveTo[2] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.45499998f, 37.5f, 25.0f);
		CCSequence actHeadHappyPointGain = CCSequence.actions(aMoveTo[0], aMoveTo[1], aMoveTo[2]);
		
		/* Eyes */
		
		CCAnimate animEyesHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_eyes_happypoint_gain", 0.195f, 
						mFrameSupply.getEyesHappypointGain()), false);
		
		/* Tail */
		
		CCMoveTo[] aMoveTail = new CCMoveTo[3];
		// The tail follows the same up-and-down shape at x 80, with y going 22.5, 30, 22.5. It
		// starts faster (0.0325 s) and rises only 7.5 units against the head's 30.
		aMoveTail[0] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.0325f, 80.0f, 22.5f);
		aMoveTail[1] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.5525f, 80.0f, 30.0f);
		aMoveTail[2] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.45499998f, 80.0f, 22.5f);
		CCSequence actTailHappyPointGain = CCSequence.actions(aMoveTail[0], aMoveTail[1], aMoveTail[2]);
		
		/* Finalize return instance, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		sheepAnim.body.add(animBodyHappyPointGain);
		
		sheepAnim.head = new ArrayList<CCAction>();
		// The head list carries both the frame CCAnimate and the position CCSequence. Neither is
		// repeated, so this state plays once.
		sheepAnim.head.add(animHeadHappyPointGain);
		
		sheepAnim.head.add(actHeadHappyPointGain);
		
		sheepAnim.eyes = new ArrayList<CCAction>();
		sheepAnim.eyes.add(animEyesHappyPointGain);
		
		sheepAnim.tail = new ArrayList<CCAction>();
		sheepAnim.tail.add(actTailHappyPointGain);
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationHappypointGainDrenched() {
		// Same timings and head and tail paths as prepareAnimationHappypointGain. The drenched
		// body plays at 0.13 s per frame under its own cache name, while the head and eyes reuse
		// the dry cache names and so share the dry cached animations.
		SheepAnimation sheepAnim = new SheepAnimation(1.3f, true, false);
		
		/* Body */
		
		CCAnimate animBodyHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_body_drenched_happypoint_gain", 0.13f, 
						mFrameSupply.getBodyDrenchedHappypointGain()), false);
		
		/* Head */
		
		CCAnimate animHeadHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_head_happypoint_gain", 0.195f, 
						mFrameSupply.getHeadHappypointGain()), false);
		
		CCMoveTo[] aMoveTo = new CCMoveTo[3];
		aMoveTo[0] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.065f, 37.5f, 25.0f);
		aMoveTo[1] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.585f, 37.5f, 55.0f);
		aMoveTo[2] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.45499998f, 37.5f, 25.0f);
		CCSequence actHeadHappyPointGain = CCSequence.actions(aMoveTo[0], aMoveTo[1], aMoveTo[2]);
		
		/* Eyes */
		
		CCAnimate animEyesHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_eyes_happypoint_gain", 0.195f, 
						mFrameSupply.getEyesHappypointGain()), false);
		
		/* Tail */
		
		CCMoveTo[] aMoveTail = new CCMoveTo[3];
		aMoveTail[0] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.0325f, 80.0f, 22.5f);
		aMoveTail[1] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.5525f, 80.0f, 30.0f);
		aMoveTail[2] = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.45499998f, 80.0f, 22.5f);
		CCSequence actTailHappyPointGain = CCSequence.actions(aMoveTail[0], aMoveTail[1], aMoveTail[2]);
		
		/* Finalize return instance, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		sheepAnim.body.add(animBodyHappyPointGain);
		
		sheepAnim.head = new ArrayList<CCAction>();
		sheepAnim.head.add(animHeadHappyPointGain);
		
		sheepAnim.head.add(actHeadHappyPointGain);
		
		sheepAnim.eyes = new ArrayList<CCAction>();
		sheepAnim.eyes.add(animEyesHappyPointGain);
		
		sheepAnim.tail = new ArrayList<CCAction>();
		sheepAnim.tail.add(actTailHappyPointGain);
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationLanding() {
		// The body frames play once at 0.195 s per frame; the 0.585 s duration equals three such
		// frames. The head and eyes loop forever, and the head list also gets two one-shot
		// position sequences built further down.
		SheepAnimation sheepAnim = new SheepAnimation(0.585f, true, false);
		
		/* Body */
		
		CCAction animBodyLanding = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_body_landing", 0.195f, 
						mFrameSupply.getBodyLanding()));
		
		/* Head */
		
		CCAction animHeadLanding = CCRepeatForever.actionWithAction(
				CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_head_landing", 0.195f, 
								mFrameSupply.getHeadLanding()))
				);
		
		/* Tail */
		
		CGPoint tailStartPosition = new CGPoint();
		// set fills fresh CGSize objects with the first landing body frame's size and the tail
		// frame's size. Both are then divided in place by the content scale factor to turn pixels
		// into points.
		CGSize s00 = new CGSize();
		s00.set(mFrameSupply.getBodyLanding().get(0).originalSizeInPixels());
		CGSize s01 = new CGSize();
		s01.set(mFrameSupply.getTailWalking().originalSizeInPixels());
		s00.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s00.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		// The tail starts at x = 55% of body width plus half the tail width, and y = half the tail
		// height minus 10% of body height. Example with a 100 × 80 body and a 20 × 20 tail in
		// points: x = 55 + 10 = 65, y = 10 - 8 = 2.
		tailStartPosition.set(s00.width * 0.55f + s01.width * 0.5f, s01.height * 0.5f - s00.height * 0.1f );
		
		// A 0.001 s CCMoveTo acts as an almost instant placement at the start of the tail
		// sequence.
		CCMoveTo animTailInit = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.001f, tailStartPosition);
		// Only a duration is passed, with no offset. In the sequence this step fills 0.195 s
		// between the other steps, and animTailIdleHalf fills 0.0975 s.
		CCActionInterval animTailIdle = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		    
		CCActionInterval animTailIdleHalf = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.0975f);
		    
		// aConstructPoint names the same CGPoint object as tailStartPosition, not a new one.
		// Writing x and y here changes the object that was passed to animTailInit, and later
		// writes change it again before each following CCMoveBy is created.
		CGPoint aConstructPoint = tailStartPosition;
		aConstructPoint.y = s00.height * 0.1f;
		// The flicker offset is (-2% of body height, +10% of body height). For a body 80 points
		// high that is (-1.6, 8).
		aConstructPoint.x = -s00.height * 0.02f;
		CCMoveBy animTailFlicker00 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		    
		// Zeroing x leaves (0, 10% of body height) in the shared point, the offset used for the
		// head hop below.
		aConstructPoint.x = 0;
		// animTailFlicker00 appears twice as the same instance. The sequence lasts 0.001 + 0.195 +
		// 0.001 + 0.0975 + 0.001 = 0.2955 s.
		CCSequence actTail = CCSequence.actions(animTailInit, animTailIdle, animTailFlicker00, animTailIdleHalf,animTailFlicker00);
		
		/* Eyes */
		
		CCAction animEyesLanding = CCRepeatForever.actionWithAction(
				CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_eyes_landing", 0.195f, 
								mFrameSupply.getEyesLanding())));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		sheepAnim.head = new ArrayList<CCAction>();
		sheepAnim.eyes = new ArrayList<CCAction>();
		sheepAnim.tail = new ArrayList<CCAction>();
		
		sheepAnim.body.add(animBodyLanding);
		
		sheepAnim.head.add(animHeadLanding);
		
		// The head waits 0.2925 s, then hops almost instantly using the shared point, which at
		// this moment holds (0, 10% of body height).
		CCActionInterval animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.2925f);
		CCMoveBy animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		CCActionInterval actHeadHop = CCSequence.actions(animHeadWait, animHeadUp);
		sheepAnim.head.add(actHeadHop);
		
		// y in the shared point becomes -15% of body height, e.g. 8 × -1.5 = -12 for an 80-point
		// body, before animHeadUp is built again.
		aConstructPoint.y *= -1.5f;
		animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		// Multiplying by -2 sets y to +30% of body height (24 in the example) before rampHead is
		// built over 0.195 s.
		aConstructPoint.y *= -2;
		CCActionInterval rampHead = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f, aConstructPoint);
		// animHeadWait appears twice as one instance. The bob lasts 0.001 + 0.195 + 0.195 + 0.195
		// = 0.586 s, about the animation's 0.585 s duration.
		CCActionInterval bobHead = CCSequence.actions(animHeadUp, animHeadWait, rampHead, animHeadWait);
		sheepAnim.head.add(bobHead);
		
		sheepAnim.eyes.add(animEyesLanding);
		
		sheepAnim.tail.add(actTail);
		
		// Only eyesFrame is set, to the empty frame. The body, head and tail frame fields stay
		// null.
		sheepAnim.eyesFrame = mFrameSupply.getEmptyFrame();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationLandingDrenched() {
		// Differs from prepareAnimationLanding only in the body, which plays drenched landing
		// frames at 0.14625 s each, three quarters of 0.195. The tail start below is measured from
		// getBodyLanding().get(0), the first dry landing frame.
		SheepAnimation sheepAnim = new SheepAnimation(0.585f, true, false);
		
		/* Body */
		
		CCAction animBodyLanding = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_body_drenched_landing", 0.14625f, 
						mFrameSupply.getBodyDrenchedLanding()));
		
		/* Head */
		
		CCAction animHeadLanding = CCRepeatForever.actionWithAction(
				CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_head_landing", 0.195f, 
								mFrameSupply.getHeadLanding()))
				);
		
		/* Tail */
		
		CGPoint tailStartPosition = new CGPoint();
		CGSize s00 = new CGSize();
		s00.set(mFrameSupply.getBodyLanding().get(0).originalSizeInPixels());
		CGSize s01 = new CGSize();
		s01.set(mFrameSupply.getTailWalking().originalSizeInPixels());
		s00.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s00.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		tailStartPosition.set(s00.width * 0.55f + s01.width * 0.5f, s01.height * 0.5f - s00.height * 0.1f );
		
		CCMoveTo animTailInit = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.001f, tailStartPosition);
		CCActionInterval animTailIdle = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		    
		CCActionInterval animTailIdleHalf = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.0975f);
		    
		CGPoint aConstructPoint = tailStartPosition;
		aConstructPoint.y = s00.height * 0.1f;
		aConstructPoint.x = -s00.height * 0.02f;
		CCMoveBy animTailFlicker00 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		    
		aConstructPoint.x = 0;
		CCSequence actTail = CCSequence.actions(animTailInit, animTailIdle, animTailFlicker00, animTailIdleHalf,animTailFlicker00);
		
		/* Eyes */
		
		CCAction animEyesLanding = CCRepeatForever.actionWithAction(
				CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_eyes_landing", 0.195f, 
								mFrameSupply.getEyesLanding())));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		sheepAnim.head = new ArrayList<CCAction>();
		sheepAnim.eyes = new ArrayList<CCAction>();
		sheepAnim.tail = new ArrayList<CCAction>();
		
		sheepAnim.body.add(animBodyLanding);
		
		sheepAnim.head.add(animHeadLanding);
		
		CCActionInterval animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.2925f);
		CCMoveBy animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		CCActionInterval actHeadHop = CCSequence.actions(animHeadWait, animHeadUp);
		sheepAnim.head.add(actHeadHop);
		
		aConstructPoint.y *= -1.5f;
		animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		aConstructPoint.y *= -2;
		CCActionInterval rampHead = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f, aConstructPoint);
		CCActionInterval bobHead = CCSequence.actions(animHeadUp, animHeadWait, rampHead, animHeadWait);
		sheepAnim.head.add(bobHead);
		
		sheepAnim.eyes.add(animEyesLanding);
		
		sheepAnim.tail.add(actTail);
		
		sheepAnim.eyesFrame = mFrameSupply.getEmptyFrame();
		
		return sheepAnim;
	}

	/**
	 * Builds a new endless neck bob on each call: left-down (-1, -2), its reverse, right-down (1,
	 * -2), its reverse, each over 0.13 s. One cycle lasts 0.52 s and nets zero offset. The
	 * walking, hungry, thirsty, poisoned, loving, overheated and shivering states each get their
	 * own instance.
	 */
	private CCRepeatForever getWalkingHeadMove() {
		/* Head bobbing to 'sell' the idea that the little guy is moving */
		
		CCMoveBy animNeckBouncing = (CCMoveBy) CCMoveBy.actionWithDuration(CCMoveBy.class, 0.13f, CGGeometry.CGPointMake(-1.0f, -2.0f));
		CCMoveBy animNeckBouncing2 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.13f, CGGeometry.CGPointMake(1.0f, -2.0f));
		return CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCSequence.actions(animNeckBouncing, animNeckBouncing.reverse(),
				animNeckBouncing2, animNeckBouncing2.reverse()));
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationWalking() {
		// Body and head-ear loops run at 0.13 s per frame, and the head also gets the neck bob.
		// The tail gets two endless loops: a wag of four 0.065 s steps (0.26 s) and a rotation
		// cycle of two 0.13 s steps (also 0.26 s), so wag and swing stay in phase.
		SheepAnimation sheepAnim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		/* Body */
		
		CCRepeatForever animBodyWalking = CCRepeatForever.actionWithAction(CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_body_walking", 0.13f, 
								mFrameSupply.getBodyWalking())));
		
		/* Head */
		
		CCRepeatForever animHeadWalkingEars = CCRepeatForever.actionWithAction(CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_head_walking", 0.13f, 
								mFrameSupply.getHeadWalking())));
		
		/* Tail */
		
		/* Tail wagging */
		CCMoveBy animTailWalking = (CCMoveBy) CCMoveBy.actionWithDuration(CCMoveBy.class, 0.065f, CGGeometry.CGPointMake(-0.5f, 2.0f));
		// Tail wag steps are (-0.5, 2) and (-0.5, -2), each followed by its reverse, so every 0.26
		// s cycle returns the tail to where it started.
		CCMoveBy animTailWalking2 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.065f, CGGeometry.CGPointMake(-0.5f, -2.0f));
		CCRepeatForever animTailWalkingWag = CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCSequence.actions(animTailWalking, animTailWalking.reverse(), 
				animTailWalking2, animTailWalking2.reverse()));
		
		// Rotates 10 degrees and back each cycle. With id 3, setConstant gives 3 << 5 | 0x01 |
		// 0x02 | 0x08 = 107, because body, head and tail lists are present.
		CCRotateBy animTailWalkingRotate = CCRotateBy.actionWithDuration(CCRotateBy.class, 0.13f, 10.0f);
		CCRepeatForever animTailWalkingRotation = CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCSequence.actions(animTailWalkingRotate, animTailWalkingRotate.reverse()));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		sheepAnim.head = new ArrayList<CCAction>();
		sheepAnim.tail = new ArrayList<CCAction>();
		
		sheepAnim.body.add(animBodyWalking);
		
		sheepAnim.head.add(animHeadWalkingEars);
		sheepAnim.head.add(getWalkingHeadMove());
		
		/* Tail */
		
		sheepAnim.tail.add(animTailWalkingWag);
		sheepAnim.tail.add(animTailWalkingRotation);
		
		// Fixed frames cover every part, with the head effect on the empty frame. The eyes show
		// the walking open-eyes frame and get no action list, so they stay still.
		sheepAnim.bodyFrame = mFrameSupply.getBodyIdle();
		sheepAnim.headFrame = mFrameSupply.getHeadIdle();
		sheepAnim.tailFrame = mFrameSupply.getTailWalking();
		sheepAnim.eyesFrame = mFrameSupply.getEyesWalkingOpen();
		sheepAnim.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationHappyWalkingHead() {
		// A head-only overlay: the neck bob plus the happy ear loop, with the head and eyes still
		// frames set. Body, tail, eyes and headFx lists stay null, as do the body and tail frames.
		SheepAnimation sheepAnim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		/* Head */
		
		CCRepeatForever animHeadWalkingEars = CCRepeatForever.actionWithAction(CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_happy_head_walking", 0.13f, 
								mFrameSupply.getHappyHeadWalking())));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.head = new ArrayList<CCAction>();
		
		// The neck bob is added before the ear loop here, the reverse of the list order in
		// prepareAnimationWalking.
		sheepAnim.head.add(getWalkingHeadMove());
		sheepAnim.head.add(animHeadWalkingEars);
		
		sheepAnim.headFrame = mFrameSupply.getHappyHeadWalking().get(0);
		sheepAnim.eyesFrame = mFrameSupply.getHappyEyesWalkingOpen();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationAngryWalkingHead() {
		// Angry counterpart of the happy walking head: angry ear loop, the first angry walking
		// head frame as the still head, and the angry open-eyes frame.
		SheepAnimation sheepAnim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		/* Head */
		
		CCRepeatForever animHeadWalkingEars = CCRepeatForever.actionWithAction(CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_angry_head_walking", 0.13f, 
								mFrameSupply.getAngryHeadWalking())));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.head = new ArrayList<CCAction>();
		
		sheepAnim.head.add(getWalkingHeadMove());
		sheepAnim.head.add(animHeadWalkingEars);
		
		sheepAnim.headFrame = mFrameSupply.getAngryHeadWalking().get(0);
		sheepAnim.eyesFrame = mFrameSupply.getAngryEyesOpen();
		
		return sheepAnim;
	}
	
	
	/**
	 * Prepares the walking sequence: Animate the body and the loving eyes, move the head down
	 * and let it bob while walking. Also, do not forget the tail.
	 * @return the actions to animate a happily walking sheep.
	 */
	protected SheepAnimation prepareAnimationWalkingLovingIdle()
	{
		// Locals are declared first and filled inside the nested blocks below. Each is read once
		// when the result lists are filled, so all of them must be assigned before that point.
		CCAction.CCRepeatForever bodyWalking;
		CCAction.CCRepeatForever eyeLook;
		CCAction.CCRepeatForever tailWalking;
		CCAction.CCRepeatForever tailWalkingRotate;
		CCActionInterval.CCMoveTo headDown;
		
		// Combines the walking body loop, the loving eyes loop and the walking tail motions with a
		// near-instant head drop to (35, 32.5), followed by the neck bob. The head and eyes use
		// the loving frames.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		{
			// Reuses the sheep1_body_walking cache name. Id 6 is built after id 3, so this gets
			// the animation prepareAnimationWalking already cached.
			CCActionInterval animWalking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_walking", .13f, mFrameSupply.getBodyWalking()));
			// The loving-eyes frames are cached here under sheep1_eye_loving_walking;
			// prepareAnimationLovingIdle uses the same list under sheep1_eye_loving_idle.
			CCActionInterval animEyeLookWalking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_loving_walking", .13f, mFrameSupply.getEyesLoving()), false);
			CCActionInterval.CCMoveBy animTailWalking;
			
			// The same point object becomes result.headPos and, further down, the headDown target:
			// 2.5 left of and 2.5 below the default (37.5, 35).
			CGGeometry.CGPoint point = new CGGeometry.CGPoint();
			point.x = 35.0f;
			point.y = 32.5f;
			result.headPos = point;
			
			
			{
				CCActionInterval.CCMoveBy animTailWalking2;
				
				animTailWalking = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, .065f ,CGGeometry.CGPointMake(-.5f, 2));
				animTailWalking2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, .065f ,CGGeometry.CGPointMake(-.5f, -2));
				
				tailWalking = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
							  CCActionInterval.CCSequence.actions(
							  animTailWalking,
							  animTailWalking.reverse(), 
							  animTailWalking2,
							  animTailWalking2.reverse()));
				
				{
					{
						CCActionInterval.CCRotateBy animTailWalkingRotate;

						animTailWalkingRotate = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, .13f, 10);
						tailWalkingRotate = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
									        CCActionInterval.CCSequence.actions(animTailWalkingRotate,
									        animTailWalkingRotate.reverse()));
																					 
					}
				}
			}
			
			bodyWalking = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animWalking);
			eyeLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyeLookWalking);
			// 0.001 s makes the head drop effectively instant before the neck bob takes over.
			headDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, .001f, point);
			
		}
		result.body = new ArrayList<>();
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		result.tail = new ArrayList<>();
		
		result.body.add(bodyWalking);
		// headDown is first in the head list, followed by the endless neck bob.
		result.head.add(headDown);
		result.head.add(getWalkingHeadMove());
		result.eyes.add(eyeLook);
		// Here the tail list holds the rotation first and then the wag, the reverse of
		// prepareAnimationWalking.
		result.tail.add(tailWalkingRotate);
		result.tail.add(tailWalking);
		
		result.headFrame = mFrameSupply.getHeadLoving();
		// The still eyes frame is the first loving frame, the frame the eyes loop starts from.
		result.eyesFrame = (CCSpriteFrame)mFrameSupply.getEyesLoving().get(0);
		result.tailFrame = mFrameSupply.getTailWalking();
		
		// Head FX:
		result.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return result;
	}	
	
	
	
	/**
	 * Prepares the idle-loop: Breathe in and out.
	 * @return the actions to animate a standing, breathing sheep
	 */
	protected SheepAnimation prepareAnimationIdle()
	{
		// The body breathes in a loop at 0.195 s per frame, and every part also gets a still
		// frame.
		CCAction.CCRepeatForever breath;

		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		// Body breathing loop:

		{
			// The breath frames are cached as sheep1_breath, the one animation in this class built
			// from getBodyBreathing().
			CCActionInterval animBreath = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_breath", .195f, mFrameSupply.getBodyBreathing()));
			breath = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animBreath);
		}
		result.body = new ArrayList<>();
		result.body.add(breath);

		// Both positions point at the shared AFFECTION_BASED_POINT instance, so writing through
		// result.headPos or result.tailPos would change that constant for every animation holding
		// it. With only the body list present, id 1 gets the tag 1 << 5 | 0x01 = 33.
		result.headPos = AFFECTION_BASED_POINT;
		result.tailPos = AFFECTION_BASED_POINT;		
		
		result.bodyFrame = mFrameSupply.getBodyIdle();
		result.headFrame = mFrameSupply.getHeadIdle();
		result.tailFrame = mFrameSupply.getTailWalking();
		result.eyesFrame = mFrameSupply.getEyesStandingOpen();
		
		// Head FX:
		result.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return result;
	}
	

	
	/**
	 * Prepares an animation for a sheep looking cheerfully from a standing position, without any body parts animating
	 * @return the actions to animate a happy sheep
	 */
	protected SheepAnimation prepareAnimationHappyStandingHead()
	{
		// Frames only, no action lists, so setConstant adds no part flags: id 26 gets the tag 26
		// << 5 = 832.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);	
		// Visible Frames
		result.headFrame = mFrameSupply.getHappyHeadIdle();
		result.eyesFrame = mFrameSupply.getHappyEyesStandingOpen();
		return result;
	}	
	
	
	
	
	/**
	 * Prepares an animation for a sheep looking angry from a standing position, without any body parts animating
	 * @return the actions to animate an angry sheep
	 */
	protected SheepAnimation prepareAnimationAngryStandingHead()
	{
		// Same frame-only shape with the angry idle head and angry open eyes; id 30 gets the tag
		// 30 << 5 = 960.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);	
		// Visible Frames
		result.headFrame = mFrameSupply.getAngryHeadIdle();
		result.eyesFrame = mFrameSupply.getAngryEyesOpen();
		return result;
	}
	
	
	/**
	 * Prepares the hungry idle animation for head and eyes.
	 * @return the actions to animate a hungry sheep in idle
	 */
	protected SheepAnimation prepareAnimationHungryIdle()
	{
		CCActionInterval.CCAnimate eyeHungry;
		CCActionInterval.CCAnimate headHungry;		
		// 3.12 s equals 24 steps of 0.13 s. fillAnimationMap registers this build under both id 2
		// and id 46, each from a separate call with its own action instances and tag.
		SheepAnimation result = new SheepAnimation(3.12f, true, false);	
		// The eyes animate with the false flag and the head without it. Both play once rather than
		// looping.
		eyeHungry = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_left_hungry_idle", .13f, mFrameSupply.getEyesHungry()), false);
		headHungry = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hungry_idle", .13f, mFrameSupply.getHeadHungry()));
		
		result.eyes = new ArrayList<>();
		result.eyes.add(eyeHungry);
		result.head = new ArrayList<>();
		result.head.add(headHungry);
		
		return result;
	}	
	
	/**
	 * Prepares animation inifinitely showing one frame of the hungry animation
	 * @return head and eyes in still hungry look
	 */
	protected SheepAnimation prepareAnimationHungry()
	{
		// Still frames only, taken from the first entries of the hungry eyes and head lists.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);	
		
		// Visible Frames
		result.eyesFrame = (CCSpriteFrame)mFrameSupply.getEyesHungry().get(0);
		result.headFrame = (CCSpriteFrame)mFrameSupply.getHeadHungry().get(0);
		
		return result;
	}	

	
	/**
	 * Prepares the still hungry look with the head moving while walking
	 * @return head and eyes in hungry look, head moving
	 */
	protected SheepAnimation prepareAnimationWalkingHungry()
	{
		// Starts from prepareAnimationHungry and adds a head list holding only the neck bob; the
		// still hungry frames stay as they were set.
		SheepAnimation result = prepareAnimationHungry();
		result.head = new ArrayList<>();
		result.head.add(getWalkingHeadMove());

		return result;
	}	
	
	
	
	/**
	 * Prepares animation inifinitely showing one frame of the selected animation
	 * @return sheep being tapped on
	 */
	protected SheepAnimation prepareAnimationTapped()
	{
		// Selected head and eyes frames with no actions. prepareItemAnimBrandingIronConfused and
		// prepareItemAnimScissorsConfused show the same two frames with finite durations.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);	
		
		// Visible Frames
		result.headFrame = mFrameSupply.getHeadSelected();
		result.eyesFrame = mFrameSupply.getEyesSelected();
		
		return result;	
	}
	
	
	
	
	/**
	 * Prepares an animation for a sheep that blinks in standing position, while not moving anywhere.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep blinking.
	 */
	protected SheepAnimation prepareAnimationEyeBlinkingIdle()
	{
		// 0.78 s equals 6 × 0.13. The blink plays its frames forward and then backward, so a
		// three-frame list would take exactly 0.39 + 0.39 = 0.78 s.
		SheepAnimation result = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCSequence eyesBlinkingStanding;
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("eyes_blinking_standing", .13f, mFrameSupply.getEyesBlinkStanding()), false);
			// reverse() gives the backward version of the blink, so the eyes close and reopen
			// within one sequence.
			eyesBlinkingStanding = CCActionInterval.CCSequence.actions(eyesBlinking, eyesBlinking.reverse());

		}
		result.eyes.add(eyesBlinkingStanding);
		return result;
	}	
	
	
	/**
	 * Prepares an animation for a happy sheep that blinks in standing position, while not moving anywhere.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep blinking.
	 */
	protected SheepAnimation prepareAnimationHappyEyeStandingBlinking()
	{
		// 0.39 s, three 0.13 s steps shared between the forward and backward halves of the happy
		// standing blink.
		SheepAnimation result = new SheepAnimation(0.39f, true, false);
		CCActionInterval.CCSequence eyesBlinkingStanding;
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("happy_eyes_blinking_standing", .13f, mFrameSupply.getHappyEyesStanding()), false);
			eyesBlinkingStanding = CCActionInterval.CCSequence.actions(eyesBlinking, eyesBlinking.reverse());
		}
		result.eyes.add(eyesBlinkingStanding);
		return result;
	}
	
	/**
	 * Prepares an animation for an angry sheep that blinks in standing position, while not moving anywhere.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep blinking.
	 */
	protected SheepAnimation prepareAnimationAngryEyeBlinking()
	{
		// Same 0.39 s forward-and-back pattern, over the angry eyes frames cached as
		// angry_eyes_blinking.
		SheepAnimation result = new SheepAnimation(0.39f, true, false);
		CCActionInterval.CCSequence eyesBlinkingSequence;
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("angry_eyes_blinking", .13f, mFrameSupply.getAngryEyes()), false);
			eyesBlinkingSequence = CCActionInterval.CCSequence.actions(eyesBlinking, eyesBlinking.reverse());
		}
		result.eyes.add(eyesBlinkingSequence);
		return result;
	}	
	
	/**
	 * Prepares an animation for a sheep that blinks while moving forward.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep blinking.
	 */
	protected SheepAnimation prepareAnimationEyeBlinkingWalk()
	{
		// Same 0.78 s forward-and-back blink as prepareAnimationEyeBlinkingIdle, using the walking
		// blink frames under the cache name eyes_blinking_walking.
		SheepAnimation result = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCSequence eyesBlinkingStanding;
		result.eyes = new ArrayList<>();
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("eyes_blinking_walking", .13f, mFrameSupply.getEyesBlinkWalking()), false);
			eyesBlinkingStanding = CCActionInterval.CCSequence.actions(eyesBlinking, eyesBlinking.reverse());
		}
		result.eyes.add(eyesBlinkingStanding);
		return result;
	}	
	
	
	/**
	 * Prepares an animation for a happy sheep that blinks while moving forward.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep blinking.
	 */
	protected SheepAnimation prepareAnimationHappyEyeWalkingBlinking()
	{
		// Happy walking counterpart: the 0.39 s forward-and-back blink over the happy walking eyes
		// frames.
		SheepAnimation result = new SheepAnimation(0.39f, true, false);
		CCActionInterval.CCSequence eyesBlinkingStanding;
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("happy_eyes_blinking_walking", .13f, mFrameSupply.getHappyEyesWalking()), false);
			eyesBlinkingStanding = CCActionInterval.CCSequence.actions(eyesBlinking, eyesBlinking.reverse());
		}
		result.eyes.add(eyesBlinkingStanding);
		return result;
	}	
	
	/**
	 * Prepares an animation for the sheep's eyes looking around paranoidly.
	 * This animation is only for the eyes, no other body parts are concerned.
	 * @return The animation of the sheep looking around.
	 */
	protected SheepAnimation prepareAnimationEyeLookingParanoid()
	{
		// Each paranoid frame is held 0.13 × 4 = 0.52 s, so the 2.08 s duration equals four such
		// frames.
		SheepAnimation result = new SheepAnimation(2.08f,  true, false);
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesLooking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("eyes_looking_paranoid", .13f * 4, mFrameSupply.getEyesLookingParanoid()), false);
			result.eyes.add(eyesLooking);
		}
		return result;
	}	
	
	
	
	/**
	 * Prepares an animation making the sheeps' eyes look left
	 * @return The animation of the sheep looking left.
	 */
	protected SheepAnimation prepareAnimationEyeLookingLeft()
	{
		// A single still eyes frame for 0.52 s, four 0.13 s steps. With no action lists, id 39
		// gets the bare tag 39 << 5 = 1248.
		SheepAnimation result = new SheepAnimation(0.52f,  true, false);
		result.eyesFrame = mFrameSupply.getEyesStandingLeft();
		return result;
	}	
	
	
	
	/**
	 * Prepares an animation making the sheeps' eyes look right
	 * @return The animation of the sheep looking right.
	 */
	protected SheepAnimation prepareAnimationEyeLookingRight()
	{
		// Right-looking counterpart, also 0.52 s with frames only; id 40 gets the tag 1280.
		SheepAnimation result = new SheepAnimation(0.52f,  true, false);
		result.eyesFrame = mFrameSupply.getEyesStandingRight();
		return result;
	}
	
	
	
	/**
	 * Prepares an animation making the sheeps' eyes look up
	 * @return The animation of the sheep looking up.
	 */
	protected SheepAnimation prepareAnimationEyeLookingUp()
	{
		// Up-looking counterpart; id 41 gets the tag 41 << 5 = 1312.
		SheepAnimation result = new SheepAnimation(0.52f,  true, false);
		result.eyesFrame = mFrameSupply.getEyesStandingUp();
		return result;
	}	

	
	
	
	
	
	/**
	 * Prepares a "Maeh" -Animation. Head and Eyes turn up and revert back to front.
	 * @return the head and eyes actions of the bleating sheep
	 */
	protected SheepAnimation prepareAnimationMaeh()
	{
		SheepAnimation result;
		CCActionInterval.CCSequence maehSeq;
		CCActionInterval.CCSequence maehSeqEyes;

		// 1.04 s covers the five-step head and eyes sequences built below, which run as parallel
		// lists.
		result = new SheepAnimation(1.04f, true, false);	

		{
			{
				ArrayList<CCSpriteFrame> framesHead = new ArrayList<CCSpriteFrame>();
				ArrayList<CCSpriteFrame> framesEyes = new ArrayList<CCSpriteFrame>();
				
				framesHead.add(mFrameSupply.getHeadMaehFirst());
				framesEyes.add(mFrameSupply.getEyesMaehFirst());
				
				CCActionInterval headMaehFirst;
				CCActionInterval eyesMaehFirst;
				CCActionInterval headMaeh;
				CCActionInterval eyesMaeh;
				CCAnimation animHead;
				CCAnimation animEyes;
				
				// The first-frame animations are built directly with animationWithFrames and not
				// cached, so each call makes new ones with a 0.13 s delay.
				animHead = CCAnimation.animationWithFrames(CCAnimation.class, framesHead, .13f);
				animEyes = CCAnimation.animationWithFrames(CCAnimation.class, framesEyes, .13f);
				headMaehFirst = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animHead);
				eyesMaehFirst =	CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animEyes);
				headMaeh =		CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_maeh", .13f, mFrameSupply.getHeadMaeh()), false);
				eyesMaeh =		CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_maeh", .13f, mFrameSupply.getEyesMaeh()), false);
				
				// headMaehFirst and headMaeh each appear twice as the same instance. With n maeh
				// frames the sequence lasts 0.13 × (1 + n + n + n + 1) s, which gives 1.04 s when
				// n = 2.
				maehSeq = CCActionInterval.CCSequence.actions(headMaehFirst, headMaeh, headMaeh, headMaeh.reverse(), headMaehFirst);
				maehSeqEyes = CCActionInterval.CCSequence.actions(eyesMaehFirst, eyesMaeh, eyesMaeh, eyesMaeh.reverse(), eyesMaehFirst);
			}
		}
		
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		
		result.head.add(maehSeq);
		result.eyes.add(maehSeqEyes);

		return result;		
	}
	
	
	
	
	
	/**
	 * Prepares a happy "Maeh" -Animation. Head and Eyes turn up and revert back to front.
	 * @return the head and eyes actions of the happily bleating sheep
	 */
	protected SheepAnimation prepareAnimationHappyMaeh()
	{
		SheepAnimation result;
		CCActionInterval.CCSequence maehSeq;
		CCActionInterval.CCSequence maehSeqEyes;

		// Same five-step layout and 1.04 s duration as prepareAnimationMaeh, using the happy first
		// frames and the happy maeh frames.
		result = new SheepAnimation(1.04f, true, false);	

		{
			{
				ArrayList<CCSpriteFrame> framesHead = new ArrayList<CCSpriteFrame>();
				ArrayList<CCSpriteFrame> framesEyes = new ArrayList<CCSpriteFrame>();
				
				framesHead.add(mFrameSupply.getHeadHappyMaehFirst());
				framesEyes.add(mFrameSupply.getEyesHappyMaehFirst());
				
				CCActionInterval headHappyMaehFirst;
				CCActionInterval eyesHappyMaehFirst;
				CCActionInterval headHappyMaeh;
				CCActionInterval eyesHappyMaeh;
				CCAnimation animHead;
				CCAnimation animEyes;
				
				animHead = CCAnimation.animationWithFrames(CCAnimation.class, framesHead, .13f);
				animEyes = CCAnimation.animationWithFrames(CCAnimation.class, framesEyes, .13f);
				headHappyMaehFirst = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animHead);
				eyesHappyMaehFirst = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animEyes);
				headHappyMaeh =		 CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_happy_maeh", .13f, mFrameSupply.getHeadHappyMaeh()), false);
				eyesHappyMaeh =		 CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_happy_maeh", .13f, mFrameSupply.getEyesHappyMaeh()), false);
				
				// The happy animate and first-frame actions each appear twice as the same
				// instance, just as in the plain maeh sequence.
				maehSeq =	CCActionInterval.CCSequence.actions(headHappyMaehFirst, headHappyMaeh, headHappyMaeh, headHappyMaeh.reverse(), headHappyMaehFirst);
				maehSeqEyes = CCActionInterval.CCSequence.actions(eyesHappyMaehFirst, eyesHappyMaeh, eyesHappyMaeh, eyesHappyMaeh.reverse(), eyesHappyMaehFirst);
				
			}
		}
		
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		
		result.head.add(maehSeq);
		result.eyes.add(maehSeqEyes);
		
		return result;		
	}

	

	/**
	 * Prepares an "Angry Maeh" -Animation. Head and Eyes shake angrily.
	 * @return the head and eyes actions of the angrily bleating sheep
	 */
	protected SheepAnimation prepareAnimationAngryMaeh()
	{
		SheepAnimation result;
		CCAction.CCRepeatForever headAngryMaeh;
		CCAction.CCRepeatForever eyesAngryMaeh;
		// The head and eyes loop the angry maeh frames forever. The stored 1.04 s duration does
		// not bound the CCRepeatForever loops themselves.
		result = new SheepAnimation(1.04f, true, false);	
	
		{
			CCActionInterval.CCAnimate animHeadAngryMaeh     = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_angry_maeh", .13f, mFrameSupply.getHeadAngryMaeh()), false);
			CCActionInterval.CCAnimate animEyesAngryMaeh     = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_angry_maeh", .13f, mFrameSupply.getEyesAngryMaeh()), false);
			
			headAngryMaeh = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animHeadAngryMaeh);
			eyesAngryMaeh = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyesAngryMaeh);
		}
		
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		
		result.head.add(headAngryMaeh);
		result.eyes.add(eyesAngryMaeh);
		return result;
	}
	

	
	/**
	 * Prepares a "Sniffing" -Animation for head and eyes.
	 * @return the head and eyes actions of the sniffing sheep
	 */
	protected SheepAnimation prepareAnimationSniff()
	{
		SheepAnimation result;
		CCAction.CCRepeatForever headSniff;
		CCAction.CCRepeatForever eyesSniff;

		// The same endless head and eyes loop layout as the angry maeh, with the sniff frames and
		// without the false flag on either CCAnimate.
		result = new SheepAnimation(1.04f, true, false);	

		{	
			CCActionInterval.CCAnimate animHeadSniff = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_sniff", .13f, mFrameSupply.getHeadSniff()));
			CCActionInterval.CCAnimate animEyesSniff = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_sniff", .13f, mFrameSupply.getEyesSniff()));
			
			headSniff = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animHeadSniff);
			eyesSniff = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyesSniff);
		}
		
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		
		result.head.add(headSniff);
		result.eyes.add(eyesSniff);
		return result;		
	}
	
	

	/**
	 * Prepares a "Camera Look" animation
	 * @return the eyes looking into the camera, with the camera head frame
	 */
	protected SheepAnimation prepareAnimationCameraLook()
	{
		SheepAnimation result;
		CCAction.CCRepeatForever eyesLook;
		
		// 1.3 s = 10 × 0.13. Only the eyes animate, while the head shows the fixed camera frame.
		result = new SheepAnimation(1.3f, true, false);	
		
		{
			// The camera eyes frames are cached under the name sheep1_head_camera, as written.
			CCActionInterval.CCAnimate animEyesCamera = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_camera", .13f, mFrameSupply.getEyesCamera()), false);
			
			eyesLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyesCamera);
			
		}
		
		result.eyes = new ArrayList<>();
		
		result.eyes.add(eyesLook);
		result.headFrame = mFrameSupply.getHeadCamera();
		return result;	
	}
	
	

	/**
	 * Prepares a "Angry Camera Look" animation
	 * @return the head, eyes and head effect actions of the angry camera look
	 */
	protected SheepAnimation prepareAnimationCameraLookAngry()
	{
		SheepAnimation result;
		CCAction.CCRepeatForever headLook;
		CCAction.CCRepeatForever headFxLook;
		CCAction.CCRepeatForever eyesLook;
		
		// Built with showHeadFx true. Head, eyes and head effect each get an endless loop; 1.43 s
		// = 11 × 0.13.
		result = new SheepAnimation(1.43f, true, true);	
		{
			{
				// prepareItemAnimInjectionAngry uses these same three cache names and frame lists,
				// so both states share the cached animations.
				CCActionInterval.CCAnimate animHeadFx = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_fx_camera_angry", .13f, mFrameSupply.getHeadFxCameraAngry()), false);
				CCActionInterval.CCAnimate animHeadLook = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_camera_angry", .13f, mFrameSupply.getHeadCameraAngry()));
				CCActionInterval.CCAnimate animEyesLook = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_camera_angry", .13f, mFrameSupply.getEyesCameraAngry()), false);
				
				headFxLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animHeadFx);
				headLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animHeadLook);
				eyesLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyesLook);
			}
		}
		
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		result.headFx = new ArrayList<>();
		
		result.head.add(headLook);
		result.eyes.add(eyesLook);
		result.headFx.add(headFxLook);
		return result;		
	}
	

	
	
	/**
	 * Prepares the animation for a thirsty Sheep in idle. 
	 * The head shows a still frame while the eyes and the head effect animate.
	 * @return The animation of a thirsty sheep in idle.
	 */
	protected SheepAnimation prepareAnimationThirstyIdle()
	{
		// 1.56 s = 12 × 0.13. The head is a still frame while the eyes and head effect loop, and
		// showHeadFx is set true together with the headFx list.
		SheepAnimation result = new SheepAnimation(1.56f, true, true);
		
		{
			CCAction.CCRepeatForever eyeIdle;
			CCAction.CCRepeatForever headFxIdle;
			
			CCActionInterval.CCAnimate animEyeIdle = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_thirsty_idle", .13f, mFrameSupply.getEyesThirstyIdle()), false);
			CCActionInterval.CCAnimate animHeadFxIdle = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_headFx_thirsty_idle", .13f, mFrameSupply.getHeadFxThirstyIdle()), false);
			
			eyeIdle = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyeIdle);
			headFxIdle = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animHeadFxIdle);
			
			result.eyes = new ArrayList<>();
			result.eyes.add(eyeIdle);
			result.headFrame = mFrameSupply.getHeadThirstyIdle();
			result.headFx = new ArrayList<>();
			result.headFx.add(headFxIdle);
		}
		
		return result;
	}

	protected SheepAnimation prepareAnimationThirsty()
	{
		// Endless variant. The head-effect loop reuses the sheep1_headFx_thirsty_idle cache entry,
		// and the eyes freeze on their first thirsty frame.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, true);

		// Head FX: idle animation
        CCAction.CCRepeatForever headFx = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_headFx_thirsty_idle", 0.13f,
						mFrameSupply.getHeadFxThirstyIdle()), false));
        // The still eyes come from the same list the thirsty idle eyes loop plays.
        anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesThirstyIdle().get(0);
		anim.headFrame = mFrameSupply.getHeadThirstyIdle();
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(headFx);
		return anim;
	}

	protected SheepAnimation prepareAnimationWalkingThirsty()
	{
		// Adds a head list with only the neck bob to the endless thirsty state; its head effect
		// keeps looping.
		SheepAnimation anim = prepareAnimationThirsty();

		anim.head = new ArrayList<CCAction>();
		anim.head.add(getWalkingHeadMove());
		
		return anim;
	}

	protected SheepAnimation prepareAnimationPoisonedIdle()
	{
		// Speeds the base 0.52 s frame time up by a factor of 3.2: each frame lasts 0.52 / 3.2 =
		// 0.1625 s, and the duration is 13 / 3.2 = 4.0625 s.
		SheepAnimation anim = new SheepAnimation(13f / 3.2f, true, true);

		// Eyes idle animation
		CCAction.CCRepeatForever eyeEffect = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_poisoned_idle", 0.52f / 3.2f, mFrameSupply.getEyesPoisonedIdle())));

		// Head FX: Idle animation:
		CCAction.CCRepeatForever headFx = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_headFx_poisoned_idle", 0.52f / 3.2f,
						mFrameSupply.getHeadFxPoisonedIdle())));

		// Head idle animation
		CCAction.CCRepeatForever headEffect = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_poisoned_idle", 0.52f / 3.2f,
						mFrameSupply.getHeadPoisonedIdle())));

		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeEffect);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headEffect);

		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(headFx);

		return anim;
	}

	protected SheepAnimation prepareAnimationPoisoned()
	{
		// Endless head-effect loop at the same 0.1625 s frame time, with still eyes and head
		// frames from their own getters rather than the idle lists.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, true);

		// Head FX: Idle animation:
		CCAction.CCRepeatForever headFx = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_headFx_poisoned", 0.52f / 3.2f, mFrameSupply.getHeadFxPoisoned())));
		anim.eyesFrame = mFrameSupply.getEyesPoisoned();
		anim.headFrame = mFrameSupply.getHeadPoisoned();
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(headFx);
		return anim;
	}

	protected SheepAnimation prepareAnimationWalkingPoisoned()
	{
		// Adds the neck bob as the only head action; the still poisoned frames and the effect loop
		// are kept.
		SheepAnimation anim = prepareAnimationPoisoned();

		anim.head = new ArrayList<CCAction>();
		anim.head.add(getWalkingHeadMove());
		
		return anim;
	}

	protected SheepAnimation prepareAnimationCameraLookHappy()
	{
		// 2.47 s = 19 × 0.13. The eyes loop at 0.13 s per frame, while the head loop holds each
		// frame 0.39 s, three eyes frames' worth.
		SheepAnimation anim = new SheepAnimation(2.4699998f, true, false);

		CCAction.CCRepeatForever eyeEffect = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_camera_happy", 0.13f,
						mFrameSupply.getEyesCameraHappy()), false));
		// The action stored in the local headFx goes into the head list, and showHeadFx is false
		// for this state.
		CCAction.CCRepeatForever headFx = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_camera_happy", 0.39f,
						mFrameSupply.getHeadCameraHappy())));

		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeEffect);
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headFx);

		return anim;
	}

	protected SheepAnimation prepareAnimationRoll()
	{
		// Endless whole-sheep roll: the body carries the full picture at 0.13 s per frame, while
		// the head, tail, head effect and eyes show the empty frame.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		CCAction.CCRepeatForever wrAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_whole_roll", 0.13f,
						mFrameSupply.getRollFrames())));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		anim.headFrame = mFrameSupply.getEmptyFrame();
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndStart()
	{
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getRollEndStart();

		// The duration is computed from the frame count, frames.size() × 0.13, e.g. 6 frames give
		// 0.78 s, and showEyes is false. An empty list gives a zero duration and then throws at
		// frames.get(0) below.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, false, false);

		/* whole roll */
		CCActionInterval.CCAnimate wrAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild(
				"sheep1_main_rollend_start", 0.13f, frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		/* head */
		CCActionInterval.CCAnimate headAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend_start",
				0.13f, mFrameSupply.getRollEndEyesStart()));

		CGSize size = new CGSize();
		// The head is centred on the first body frame's size in points. Example: 160 × 120 pixels
		// at scale factor 2 gives a 80 × 60 point size, halved to (40, 30).
		size.set(frames.get(0).originalSizeInPixels().width / CC_CONTENT_SCALE_FACTOR(), frames.get(0).originalSizeInPixels().height / CC_CONTENT_SCALE_FACTOR());

		// The 0.001 s CCMoveTo places the head there at once, while the head animation plays the
		// roll-end start eyes frames once under sheep1_head_rollend_start.
		CCActionInterval.CCMoveTo headMove = (CCActionInterval.CCMoveTo) CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,0.001f, CGPointMake(size.width / 2.0f, size.height / 2.0f));

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimation);
		anim.head.add(headMove);

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndMain()
	{
		// The body is a still frame and the head loops the roll-end main eyes frames, centred on
		// the body frame with the same halving as prepareAnimationRollEndStart.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		anim.bodyFrame = mFrameSupply.getRollEndMain();

		/* head */
		CCAction.CCRepeatForever headAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend", 0.13f, mFrameSupply.getRollEndMainEyes())));

		CGSize size = new CGSize();
		// bodyFrame must be non-null here, since its pixel size is read to place the head.
		size.set(anim.bodyFrame.originalSizeInPixels());
		size.width /= CC_CONTENT_SCALE_FACTOR();
		size.height /= CC_CONTENT_SCALE_FACTOR();

		CCActionInterval.CCMoveTo headMove = (CCActionInterval.CCMoveTo) CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,0.001f, CGPointMake(size.width / 2.0f, size.height / 2.0f));

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimation);
		anim.head.add(headMove);

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndStartDrenched()
	{
		// The drenched frames drive both the duration and the head centre. The head animation
		// reuses the dry sheep1_head_rollend_start cache entry.
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getDrenchedRollEndStart();

		// As in the dry version, 0.13 s times the drenched frame count, with eyes hidden.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, false, false);

		/* whole roll */
		CCActionInterval.CCAnimate wrAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild(
				"sheep1_drenched_main_rollend_start", 0.13f, frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		/* head */
		CCActionInterval.CCAnimate headAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend_start",
				0.13f, mFrameSupply.getRollEndEyesStart()));

		CGSize size = new CGSize();
		size.set(frames.get(0).originalSizeInPixels().width / CC_CONTENT_SCALE_FACTOR(), frames.get(0).originalSizeInPixels().height / CC_CONTENT_SCALE_FACTOR());

		CCActionInterval.CCMoveTo headMove = (CCActionInterval.CCMoveTo) CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,0.001f, CGPointMake(size.width / 2.0f, size.height / 2.0f));

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimation);
		anim.head.add(headMove);

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndMainDrenched()
	{
		// Drenched still body under the same endless head loop and the sheep1_head_rollend cache
		// entry as the dry main roll end.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		anim.bodyFrame = mFrameSupply.getDrenchedRollEndMain();

		/* head */
		CCAction.CCRepeatForever headAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend", 0.13f, mFrameSupply.getRollEndMainEyes())));

		CGSize size = new CGSize();
		size.set(anim.bodyFrame.originalSizeInPixels());
		size.width /= CC_CONTENT_SCALE_FACTOR();
		size.height /= CC_CONTENT_SCALE_FACTOR();

		CCActionInterval.CCMoveTo headMove = (CCActionInterval.CCMoveTo) CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,0.001f, CGPointMake(size.width / 2.0f, size.height / 2.0f));

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimation);
		anim.head.add(headMove);

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationSnap()
	{
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getSnap();

		// The duration again follows frame count × 0.13 s, but showEyes is true here, unlike the
		// roll-end start.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, true, false);

		/* whole snap */
		CCActionInterval.CCAnimate snapAnim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_whole_snap", 0.13f,
				frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(snapAnim);

		anim.headFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationSnapDrenched()
	{
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getSnapDrenched();
		
		// Drenched snap: same shape and frame-count duration, under the cache name
		// sheep1_whole_snap_drenched.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, true, false);

		/* whole snap */
		CCActionInterval.CCAnimate snapAnim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild(
				"sheep1_whole_snap_drenched", 0.13f, frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(snapAnim);

		anim.headFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationSnapStart()
	{
		// Still body, head and eyes frames, plus a head that swings 50 units left over 0.13 s and
		// back over another 0.13 s. A one-frame head animation looped forever keeps the snap-start
		// head frame showing.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		ArrayList<CCSpriteFrame> headFrames = new ArrayList<CCSpriteFrame>();

		/* body */
		anim.bodyFrame = mFrameSupply.getSnapStart();

		/* head */
		anim.headFrame = mFrameSupply.getSnapStartHead();

		/* eyes */
		anim.eyesFrame = mFrameSupply.getSnapStartEyes();

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();

		// head lag
		CCActionInterval.CCMoveBy hla = (CCActionInterval.CCMoveBy) CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,0.13f,
				CGPointMake(-50, 0));
		// The reverse of the (-50, 0) move is the (50, 0) return, so the sequence nets zero offset
		// over 0.26 s.
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(hla, hla.reverse());

		headFrames.add(mFrameSupply.getSnapStartHead());

		// Built directly, not through animationBuild, so this one-frame animation is not cached
		// and is new on each call.
		CCAnimation animHeadFrame = CCAnimation.animationWithFrames(CCAnimation.class,headFrames, 0.13f);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(seq);
		anim.head.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, animHeadFrame)));

		return anim;
	}

	protected SheepAnimation prepareAnimationSnapStartDrenched()
	{
		// Only the body frame differs from prepareAnimationSnapStart; the head swing and head
		// frame loop are rebuilt the same way.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		ArrayList<CCSpriteFrame> headFrames = new ArrayList<CCSpriteFrame>();

		/* body */
		anim.bodyFrame = mFrameSupply.getDrenchedSnapStart();

		/* head */
		anim.headFrame = mFrameSupply.getSnapStartHead();

		/* eyes */
		anim.eyesFrame = mFrameSupply.getSnapStartEyes();

		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();

		// head lag
		CCActionInterval.CCMoveBy hla = (CCActionInterval.CCMoveBy) CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,0.13f,
				CGPointMake(-50, 0));
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(hla, hla.reverse());

		headFrames.add(mFrameSupply.getSnapStartHead());

		CCAnimation animHeadFrame = CCAnimation.animationWithFrames(CCAnimation.class,headFrames, 0.13f);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(seq);
		anim.head.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, animHeadFrame)));

		return anim;
	}

	protected SheepAnimation prepareAnimationEating()
	{
		// The head and eyes loop their eating frames. headPos (37.5, 25) keeps the default head x
		// and lowers y by 10.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		CCAction.CCRepeatForever headAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_eating", 0.13f, mFrameSupply.getHeadEating())));
		CCAction.CCRepeatForever eyesAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_eating", 0.13f, mFrameSupply.getEyesEating())));

		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();

		anim.head.add(headAnim);
		anim.eyes.add(eyesAnim);

		CGPoint pos = new CGPoint();
		pos.x = 37.5f;
		pos.y = 25f;
		// The head position is a fresh point per call, so no other animation shares it.
		anim.headPos = pos;

		anim.headFrame = (CCSpriteFrame) mFrameSupply.getHeadEating().get(0);
		anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesEating().get(0);

		return anim;
	}

	protected SheepAnimation prepareAnimationDrinking()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		// The lists are kept in locals so the still frames below come from the same lists the
		// loops play.
		ArrayList<CCSpriteFrame> headDrinkFrames = mFrameSupply.getHeadDrinking();
		CCAction.CCRepeatForever headAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_drinking", 0.13f,
						headDrinkFrames)));
		ArrayList<CCSpriteFrame> eyesDrinkFrames = mFrameSupply.getEyesDrinking();
		CCAction.CCRepeatForever eyesAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_drinking", 0.13f, eyesDrinkFrames)));

		// Still frames are the first of each drinking list; an empty list throws here.
		anim.headFrame = headDrinkFrames.get(0);
		anim.eyesFrame = eyesDrinkFrames.get(0);
		
		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();

		anim.head.add(headAnim);
		anim.eyes.add(eyesAnim);

		CGPoint pos = new CGPoint();
		pos.x = 37.5f;
		pos.y = 25f;
		anim.headPos = pos;

		return anim;
	}

	protected SheepAnimation prepareAnimationChewing()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		CCAction.CCRepeatForever headAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_chewing", 0.13f, mFrameSupply.getHeadChewing())));
		CCAction.CCRepeatForever eyesAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_chewing", 0.13f, mFrameSupply.getEyesChewing())));

		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();

		anim.head.add(headAnim);
		anim.eyes.add(eyesAnim);

		CGPoint pos = new CGPoint();
		// 75 / 2 = 37.5 and 50 / 2 = 25 give the same head position as eating and drinking,
		// written as halves.
		pos.x = 75 / 2.0f;
		pos.y = 50 / 2.0f;
		anim.headPos = pos;

		anim.headFrame = (CCSpriteFrame) mFrameSupply.getHeadChewing().get(0);
		anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesChewing().get(0);
		
		return anim;
	}

	protected SheepAnimation prepareAnimationLovingIdle() {
		// The eyes loop the loving frames, and the head takes a near-instant move to (35, 32.5).
		// The same point object is stored as headPos.
		SheepAnimation  anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		float duration = 0.13f;
		CCAction.CCRepeatForever eyeLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
						animationBuild("sheep1_eye_loving_idle", duration, 
								mFrameSupply.getEyesLoving()), false));
		anim.eyes = new ArrayList<CCAction>(); 
		anim.eyes.add(eyeLook);
		
		CGGeometry.CGPoint point = new CGGeometry.CGPoint();
		point.x = 35.0f;
		point.y = 32.5f;
		// 2.5 left of and 2.5 below the default (37.5, 35), matching
		// prepareAnimationWalkingLovingIdle.
		anim.headPos = point;

		// near-instant move that snaps the head into the loving pose
		CCActionInterval.CCMoveTo headDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,
				0.001f, point);

		anim.head  = new ArrayList<CCAction>();
		anim.head.add(headDown);

		anim.headFrame = mFrameSupply.getHeadLoving();

		return anim;
	}
	
	/**
	 * Endless still version: the eyes freeze on the first loving frame, with the same head drop as
	 * the idle version.
	 */
	protected SheepAnimation prepareAnimationLoving() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	

		// The first loving eyes frame is the frame the loving eyes loops start from.
		anim.eyesFrame = mFrameSupply.getEyesLoving().get(0);
		
		CGGeometry.CGPoint point = new CGGeometry.CGPoint();
		point.x = 35.0f;
		point.y = 32.5f;
		anim.headPos = point;

		CCActionInterval.CCMoveTo headDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,
				0.001f, point);
		
		anim.head  = new ArrayList<CCAction>();
		anim.head.add(headDown);
		
		anim.headFrame = mFrameSupply.getHeadLoving();

		return anim;
	}

	protected SheepAnimation prepareAnimationWalkingLoving() {
		SheepAnimation  anim = prepareAnimationLoving();	

		// Appends the neck bob after the head drop. This relies on prepareAnimationLoving having
		// created the head list; the body and tail get no actions.
		anim.head.add(getWalkingHeadMove());
		return anim;
	}

	protected SheepAnimation prepareAnimationKissingBack() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	
		
		// The base move is (-1, -2) over 0.39 s. Both sine eases below wrap this one moveDown
		// instance.
		CCActionInterval.CCMoveBy moveDown = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  -1.0f, -2.0f);

		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveDown);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveDown);

		// Chain: ease-out, reversed ease-in, reversed ease-out, ease-in. The offsets
		// (-1,-2)+(1,2)+(1,2)+(-1,-2) sum to zero over 4 × 0.39 = 1.56 s, so the loop never
		// drifts.
		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		// The head sits at (42.5, 33), 5 right of and 2 below the default (37.5, 35).
		anim.headPos.set(42.5f, 33.0f);

		anim.headFrame = mFrameSupply.getHeadKissingBack();		

		anim.eyesFrame = mFrameSupply.getEyesKissingBack();
		
		anim.bodyFrame = mFrameSupply.getBodyKissingBack();		

		return anim;
	}
	
	protected SheepAnimation prepareAnimationKissingBackDrenched() {
		// Identical sway and positions to prepareAnimationKissingBack; only the body frame comes
		// from the drenched getter.
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	
		
		CCActionInterval.CCMoveBy moveDown = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  -1.0f, -2.0f);

		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveDown);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveDown);

		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		anim.headPos.set(42.5f, 33.0f);

		anim.headFrame = mFrameSupply.getHeadKissingBack();		
		
		anim.eyesFrame = mFrameSupply.getEyesKissingBack();		
		
		// The head and eyes frames are the dry kissing-back ones, the same as in the dry version.
		anim.bodyFrame = mFrameSupply.getBodyKissingBackDrenched();		

		return anim;
	}
	
	protected SheepAnimation prepareAnimationKissingFront() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	

		// The same sway shape with a (1, 1) move, so the head nudges up and right. The four steps
		// again net zero over 1.56 s.
		CCActionInterval.CCMoveBy moveUp = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  1.0f, 1.0f);

		
		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveUp);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveUp);

		// Same ease order as the back kiss, so the offsets (1,1)+(-1,-1)+(-1,-1)+(1,1) cancel
		// within each cycle.
		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		// The head stays at the default (37.5, 35) for the front kiss.
		anim.headPos.set(37.5f, 35.0f);

		anim.headFrame = mFrameSupply.getHeadKissingFront();		
		
		anim.eyesFrame = mFrameSupply.getEyesKissingFront();		
		
		anim.bodyFrame = mFrameSupply.getBodyKissingFront();		

		return anim;
	}
	

	protected SheepAnimation prepareAnimationKissingFrontDrenched() {
		// Only the body frame differs from prepareAnimationKissingFront.
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	

		CCActionInterval.CCMoveBy moveUp = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  1.0f, 1.0f);

		
		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveUp);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveUp);

		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		anim.headPos.set(37.5f, 35.0f);

		anim.headFrame = mFrameSupply.getHeadKissingFront();		
		
		anim.eyesFrame = mFrameSupply.getEyesKissingFront();		
		
		// The drenched front-kiss body replaces the dry one; the head and eyes frames are shared.
		anim.bodyFrame = mFrameSupply.getBodyKissingFrontDrenched();		

		return anim;
	}
	
	protected SheepAnimation prepareAnimationIdleTired() {
		// 1.95 s = 10 × 0.195. The tired head and eyes frames each play once at 0.195 s per frame,
		// and no fixed frames are set.
		SheepAnimation  anim = new SheepAnimation(1.9499999f, true, false);	

		float duration = 0.195f;
		
		CCAction headTired = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_tired", duration, 
						mFrameSupply.getHeadTired()));

		CCAction eyesTired = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_tired", duration, 
						mFrameSupply.getEyesTired()));
		
		anim.head  = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();
		anim.head.add(headTired);
		anim.eyes.add(eyesTired);
		
		return anim;
	}	
	
	protected SheepAnimation prepareAnimationGoToSleep() {
		
		// Body, eyes, head and tail each run a staged sequence whose visible change comes at 3.64
		// s, plus endless sways on head and tail. 3.64 + 0.195 = 3.835 s matches the duration.
		SheepAnimation  anim = new SheepAnimation(3.8349998f, true, false);	
		
		float tInc_FramesFirst = 0.195f;
		float tInc_FramesSnd = 0.13f;

		// First body stage at 0.195 s per frame; the second at 0.13 s follows, then the single
		// sleep body frame for 0.195 s.
		CCActionInterval.CCAnimate bodyGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_1", tInc_FramesFirst, 
						mFrameSupply.getBodyGoToSleepFirst()), false);

		CCActionInterval.CCAnimate bodyGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_2", tInc_FramesSnd, 
						mFrameSupply.getBodyGoToSleepSnd()), false);

		ArrayList<CCSpriteFrame> listBody = new ArrayList<CCSpriteFrame>();
		// The last body stage is a one-frame list, so it shows getBodyToSleep() for one 0.195 s
		// step.
		listBody.add(mFrameSupply.getBodyToSleep());
		CCActionInterval.CCAnimate bodyGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_last", tInc_FramesFirst, 
						listBody));

		CCActionInterval.CCSequence goToSleepSequenceBody = CCActionInterval.CCSequence.actions(bodyGoToSleepAction1, bodyGoToSleepAction2, bodyGoToSleepLast);

		
		
		// The same eyes frame list is played twice under two cache names: first at 0.195 × 2 =
		// 0.39 s per frame, then at 0.13 s.
		CCActionInterval.CCAnimate eyesGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_1", tInc_FramesFirst*2.0f, 
						mFrameSupply.getEyesGoToSleep()), false);
		
		CCActionInterval.CCAnimate eyesGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_2", tInc_FramesSnd, 
						mFrameSupply.getEyesGoToSleep()), false);

		
		ArrayList<CCSpriteFrame> listEyes = new ArrayList<CCSpriteFrame>();
		// The eyes end on a one-frame animation of the empty frame for 0.195 s, blanking them at
		// the end.
		listEyes.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyesGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_last", tInc_FramesFirst, 
						listEyes));

		CCActionInterval.CCSequence goToSleepSequenceEyes = CCActionInterval.CCSequence.actions(eyesGoToSleepAction1, eyesGoToSleepAction2, eyesGoToSleepLast);

		
		ArrayList<CCSpriteFrame> listHeadIdle = new ArrayList<CCSpriteFrame>();
		listHeadIdle.add(mFrameSupply.getHeadIdle());
		// A one-frame animation with a 3.64 s delay holds the idle head frame for 3.64 s. The
		// sleep head frame then follows for 0.195 s.
		CCActionInterval.CCAnimate headGoToSleepEmpty = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_gotosleepempty", 3.6399999f, 
						listHeadIdle), false);

		ArrayList<CCSpriteFrame> listHeadLast = new ArrayList<CCSpriteFrame>();
		listHeadLast.add(mFrameSupply.getHeadToSleep());
		CCActionInterval.CCAnimate headGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_gotosleeplast", tInc_FramesFirst, 
						listHeadLast), false);

		CCActionInterval.CCSequence goToSleepSequenceHead = CCActionInterval.CCSequence.actions(headGoToSleepEmpty, headGoToSleepLast);
		
		
		// Head sway: "right" is (-2, -1) and "left" is (4, -2), each over 0.65 s and each followed
		// by its reverse. One cycle lasts 2.6 s and nets zero.
		CCActionInterval.CCMoveBy headMoveRight = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, -2.0f, -1.0f);

		CCActionInterval.CCMoveBy headMoveLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f,
				4.0f,
				-2.0f);

		// The sway order is left, back, right, back, looping for as long as the animation runs.
		CCAction.CCRepeatForever headMoveRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(headMoveLeft, headMoveLeft.reverse(),
														headMoveRight, headMoveRight.reverse()));



		ArrayList<CCSpriteFrame> listTailIdle = new ArrayList<CCSpriteFrame>();
		listTailIdle.add(mFrameSupply.getTailWalking());
		// The tail mirrors the head timing: 3.64 s on the walking tail frame, then 0.195 s on the
		// empty frame.
		CCActionInterval.CCAnimate tailGoToSleep = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepidle", 3.6399999f, 
						listTailIdle), false);

		ArrayList<CCSpriteFrame> listTailEmpty = new ArrayList<CCSpriteFrame>();
		listTailEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate tailGoToSleepEmpty = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepempty", tInc_FramesFirst, 
						listTailEmpty), false);

		CCActionInterval.CCSequence goToSleepSequenceTail = CCActionInterval.CCSequence.actions(tailGoToSleep, tailGoToSleepEmpty);


		
		// The tail shifts 3 left and back, 1.3 s per cycle.
		CCActionInterval.CCMoveBy tailMove = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, -3.0f, 0.0f);

		CCAction.CCRepeatForever tailRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(tailMove, tailMove.reverse()));

		
		anim.body = new ArrayList<CCAction>();
		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();
		anim.tail = new ArrayList<CCAction>();
		
		anim.body.add(goToSleepSequenceBody);
		
		anim.head.add(goToSleepSequenceHead);
		anim.head.add(headMoveRepeat);
		
		anim.eyes.add(goToSleepSequenceEyes);

		anim.tail.add(goToSleepSequenceTail);
		anim.tail.add(tailRepeat);
		
		return anim;
	}
	
	protected SheepAnimation prepareAnimationGoToSleepDrenched() {
		
		// The drenched body stages use their own cache names. Eyes, head and tail reuse the dry
		// cache names and timings, so those parts match the dry version exactly.
		SheepAnimation  anim = new SheepAnimation(3.8349998f, true, false);	
		
		float tInc_FramesFirst = 0.195f;
		float tInc_FramesSnd = 0.13f;

		// Drenched first stage at 0.195 s per frame, cached apart from the dry
		// sheep1_body_gotosleep_1.
		CCActionInterval.CCAnimate bodyGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_drenched_1", tInc_FramesFirst, 
						mFrameSupply.getBodyGoToSleepFirstDrenched()), false);

		CCActionInterval.CCAnimate bodyGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_drenched_2", tInc_FramesSnd, 
						mFrameSupply.getBodyGoToSleepSndDrenched()), false);

		ArrayList<CCSpriteFrame> listBody = new ArrayList<CCSpriteFrame>();
		listBody.add(mFrameSupply.getBodyToSleepDrenched());
		CCActionInterval.CCAnimate bodyGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_drenched_last", tInc_FramesFirst, 
						listBody));

		CCActionInterval.CCSequence goToSleepSequenceBody = CCActionInterval.CCSequence.actions(bodyGoToSleepAction1, bodyGoToSleepAction2, bodyGoToSleepLast);

		
		
		CCActionInterval.CCAnimate eyesGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_1", tInc_FramesFirst*2.0f, 
						mFrameSupply.getEyesGoToSleep()), false);
		
		CCActionInterval.CCAnimate eyesGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_2", tInc_FramesSnd, 
						mFrameSupply.getEyesGoToSleep()), false);

		
		ArrayList<CCSpriteFrame> listEyes = new ArrayList<CCSpriteFrame>();
		listEyes.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyesGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_last", tInc_FramesFirst, 
						listEyes));

		CCActionInterval.CCSequence goToSleepSequenceEyes = CCActionInterval.CCSequence.actions(eyesGoToSleepAction1, eyesGoToSleepAction2, eyesGoToSleepLast);

		
		ArrayList<CCSpriteFrame> listHeadIdle = new ArrayList<CCSpriteFrame>();
		listHeadIdle.add(mFrameSupply.getHeadIdle());
		CCActionInterval.CCAnimate headGoToSleepEmpty = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_gotosleepempty", 3.6399999f, 
						listHeadIdle), false);

		ArrayList<CCSpriteFrame> listHeadLast = new ArrayList<CCSpriteFrame>();
		listHeadLast.add(mFrameSupply.getHeadToSleep());
		CCActionInterval.CCAnimate headGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_gotosleeplast", tInc_FramesFirst, 
						listHeadLast), false);

		CCActionInterval.CCSequence goToSleepSequenceHead = CCActionInterval.CCSequence.actions(headGoToSleepEmpty, headGoToSleepLast);
		
		
		CCActionInterval.CCMoveBy headMoveRight = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, -2.0f, -1.0f);

		CCActionInterval.CCMoveBy headMoveLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, 4.0f, -2.0f);

		CCAction.CCRepeatForever headMoveRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(headMoveLeft, headMoveLeft.reverse(), headMoveRight, headMoveRight.reverse()));



		ArrayList<CCSpriteFrame> listTailIdle = new ArrayList<CCSpriteFrame>();
		listTailIdle.add(mFrameSupply.getTailWalking());
		CCActionInterval.CCAnimate tailGoToSleep = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepidle", 3.6399999f, 
						listTailIdle), false);

		ArrayList<CCSpriteFrame> listTailEmpty = new ArrayList<CCSpriteFrame>();
		listTailEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate tailGoToSleepEmpty = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepempty", tInc_FramesFirst, 
						listTailEmpty), false);

		CCActionInterval.CCSequence goToSleepSequenceTail = CCActionInterval.CCSequence.actions(tailGoToSleep, tailGoToSleepEmpty);


		
		CCActionInterval.CCMoveBy tailMove = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, -3.0f, 0.0f);

		CCAction.CCRepeatForever tailRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(tailMove, tailMove.reverse()));

		
		anim.body = new ArrayList<CCAction>();
		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();
		anim.tail = new ArrayList<CCAction>();
		
		anim.body.add(goToSleepSequenceBody);
		
		anim.head.add(goToSleepSequenceHead);
		anim.head.add(headMoveRepeat);
		
		anim.eyes.add(goToSleepSequenceEyes);

		anim.tail.add(goToSleepSequenceTail);
		anim.tail.add(tailRepeat);
		
		return anim;
	}

	
	/* -------------------------------------------------------------------------
	 * Animation routines
	 * ------------------------------------------------------------------------- */

	
	protected SheepAnimation prepareAnimationSleep() {
		
		// Head, eyes and body loop their sleeping frames at 0.26 s, twice 0.13. The tail rests on
		// the walking frame and moves on a slow loop.
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// head
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_head_sleeping", 0.26F, mFrameSupply.getHeadSleeping()));
		CCAction.CCRepeatForever repeatHead = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				head);
		
		// eyes
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_eyes_sleeping", 0.26F, mFrameSupply.getEyesSleeping()));
		CCAction.CCRepeatForever repeatEyes = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				eyes);
		
		// body
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_body_sleeping", 0.26F, mFrameSupply.getBodySleeping()));
		CCAction.CCRepeatForever repeatBody = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				body);
		
		// tail
		CCActionInterval.CCMoveBy step = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.90999997F, -2.0F, 3.0F);
		// The tail moves (-2, 3) and back over 0.91 s each way, 1.82 s per cycle.
		CCAction.CCRepeatForever repeatTail = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(step, step.reverse()));
		
		ani.body = new ArrayList<>();
		ani.body.add(repeatBody);
		ani.head = new ArrayList<>();
		ani.head.add(repeatHead);
		ani.eyes = new ArrayList<>();
		ani.eyes.add(repeatEyes);
		ani.headPos = new CGGeometry.CGPoint();
		// The head is 15 below the default, at (37.5, 20).
		ani.headPos.set(37.5F, 20.0F);
		ani.tail = new ArrayList<>();
		ani.tailPos = new CGGeometry.CGPoint();
		// The tail is at (77, 15), 3 left and 10 below the default.
		ani.tailPos.set(77.0F, 15.0F);
		ani.tail.add(repeatTail);
		ani.tailFrame = mFrameSupply.getTailWalking();
		ani.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSleeping().get(0);
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationIdleLookingTiredEyesOpen() {
		
		// Frames only: the idle head with the tired open eyes, endless.
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ani.headFrame = mFrameSupply.getHeadIdle();
		ani.eyesFrame = mFrameSupply.getEyesLookingTiredOpen();
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationIdleBlinkingTired() {
		
		// 0.26 s of closed tired eyes, two 0.13 s steps; only eyesFrame is set.
		SheepAnimation ani = new SheepAnimation(0.26F, true, false);
		
		ani.eyesFrame = mFrameSupply.getEyesLookingTiredClosed();
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationDancing1() {
		
		// The body loops the dancing frames at 0.1625 s, 1.25 × 0.13. The head and eyes hold
		// single frames, while the head rotates and shifts and the tail sways on endless
		// sequences.
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// body
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing1", 0.1625F, mFrameSupply.getBodyDancing()), false);
		// The false flag is passed to the body CCAnimate, and CCRepeatForever replays it.
		CCAction.CCRepeatForever repeatBody = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				body);
		
		// head
		ArrayList<CCSpriteFrame> headList = new ArrayList<>();
		headList.add(mFrameSupply.getHeadDancing1());
		// A one-frame animation with a 1.95 s delay, repeated forever, keeps the dance head frame
		// in place for the whole cycle.
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_head_dancing1", 1.9499999F, headList), false);
		CCAction.CCRepeatForever repeatHead = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				head);
		
		// the same "none" action instance is used twice in the sequence
		CCActionInterval.CCRotateBy rotRight = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 10.0F);
		CCActionInterval.CCRotateBy rotRightBack = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, -20.0F);
		CCActionInterval.CCRotateBy rotLeft = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, -10.0F);
		CCActionInterval.CCRotateBy rotLeftBack = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 20.0F);
		CCActionInterval.CCRotateBy rotNone = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 0.0F);
		// Rotation cycle: +10, hold, -20, -10, hold, +20. It nets 0 degrees over 6 × 0.325 = 1.95
		// s, matching the head frame loop.
		CCActionInterval.CCSequence headRot1 = CCActionInterval.CCSequence.actions(
				rotRight, rotNone, rotRightBack, rotLeft, rotNone, rotLeftBack);
		CCAction.CCRepeatForever headRotating = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				headRot1);
		
		// Head shift cycle: jump (2, 1), right steps (3, -3) and (1, -1), hold, their reverses,
		// the jump reversed, then left steps (-1.5, -0.33) and (-3, -1), hold, and their reverses.
		CCActionInterval.CCMoveBy moveRight1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 3.0F, -3.0F);
		CCActionInterval.CCMoveBy moveRight2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 1.0F, -1.0F);
		CCActionInterval.CCMoveBy moveLeft1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -1.5F, -0.33F);
		CCActionInterval.CCMoveBy moveLeft2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -3.0F, -1.0F);
		CCActionInterval.CCMoveBy moveJump = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 1e-05F, 2.0F, 1.0F);
		CCActionInterval.CCMoveBy moveNone = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 0.0F, 0.0F);
		// moveNone appears twice as one instance. Time: 2 × 1e-05 + 8 × 0.1625 + 2 × 0.325 ≈ 1.95
		// s, and the offsets cancel to zero.
		CCActionInterval.CCSequence headSeq = CCActionInterval.CCSequence.actions(
				moveJump,
				moveRight1,
				moveRight2,
				moveNone,
				moveRight2.reverse(),
				moveRight1.reverse(),
				moveJump.reverse(),
				moveLeft1,
				moveLeft2,
				moveNone,
				moveLeft2.reverse(),
				moveLeft1.reverse());
		CCAction.CCRepeatForever headMoving = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				headSeq);
		
		// eyes blinking
		ArrayList<CCSpriteFrame> eyeList = new ArrayList<>();
		eyeList.add(mFrameSupply.getEyesDancing1());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_eyes_dancing1", 1.9499999F, eyeList), false);
		CCAction.CCRepeatForever repeatEyes = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				eyes);
		
		// tail
		CCActionInterval.CCMoveBy tailRight = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 1.0F, -2.0F);
		CCActionInterval.CCMoveBy tailLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, -2.0F, 2.0F);
		CCActionInterval.CCMoveBy tailNone = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 0.0F, 0.0F);
		// tailNone appears twice as the same instance, like the holds in the head sequences.
		CCActionInterval.CCSequence tail = CCActionInterval.CCSequence.actions(
				tailRight,
				tailNone,
				tailRight.reverse(),
				tailLeft,
				tailNone,
				tailLeft.reverse());
		CCAction.CCRepeatForever repeatTail = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				tail);
		
		ani.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyDancing().get(0);
		ani.headFrame = mFrameSupply.getHeadDancing1();
		ani.eyesFrame = mFrameSupply.getEyesDancing1();
		ani.tailFrame = mFrameSupply.getTailWalking();
		// The head sits at (37.5, 40), 5 above the default; the tail is at the default (80, 25).
		ani.headPos = new CGGeometry.CGPoint();
		ani.headPos.set(37.5F, 40.0F);
		ani.tailPos = new CGGeometry.CGPoint();
		ani.tailPos.set(80.0F, 25.0F);
		ani.body = new ArrayList<>();
		ani.head = new ArrayList<>();
		ani.eyes = new ArrayList<>();
		ani.tail = new ArrayList<>();
		ani.body.add(repeatBody);
		ani.head.add(repeatHead);
		ani.head.add(headRotating);
		ani.head.add(headMoving);
		ani.eyes.add(repeatEyes);
		ani.tail.add(repeatTail);
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationDancing2() {
		
		// Differs from prepareAnimationDancing1 only in the dance-2 head and eyes frames and the
		// body cache name sheep1_body_dancing2, which caches the same body frame list again.
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// body
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing2", 0.1625F, mFrameSupply.getBodyDancing()), false);
		// The body loop replays the dancing frames at 0.1625 s per frame, the same rate as dance
		// 1.
		CCAction.CCRepeatForever repeatBody = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				body);
		
		// head
		ArrayList<CCSpriteFrame> headList = new ArrayList<>();
		headList.add(mFrameSupply.getHeadDancing2());
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_head_dancing2", 1.9499999F, headList), false);
		CCAction.CCRepeatForever repeatHead = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				head);
		
		// the same "none" action instance is used twice in the sequence
		CCActionInterval.CCRotateBy rotRight = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 10.0F);
		CCActionInterval.CCRotateBy rotRightBack = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, -20.0F);
		CCActionInterval.CCRotateBy rotLeft = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, -10.0F);
		CCActionInterval.CCRotateBy rotLeftBack = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 20.0F);
		CCActionInterval.CCRotateBy rotNone = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 0.325F, 0.0F);
		CCActionInterval.CCSequence headRot1 = CCActionInterval.CCSequence.actions(
				rotRight, rotNone, rotRightBack, rotLeft, rotNone, rotLeftBack);
		CCAction.CCRepeatForever headRotating = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				headRot1);
		
		CCActionInterval.CCMoveBy moveRight1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 3.0F, -3.0F);
		CCActionInterval.CCMoveBy moveRight2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 1.0F, -1.0F);
		CCActionInterval.CCMoveBy moveLeft1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -1.5F, -0.33F);
		CCActionInterval.CCMoveBy moveLeft2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -3.0F, -1.0F);
		CCActionInterval.CCMoveBy moveJump = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 1e-05F, 2.0F, 1.0F);
		CCActionInterval.CCMoveBy moveNone = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 0.0F, 0.0F);
		CCActionInterval.CCSequence headSeq = CCActionInterval.CCSequence.actions(
				moveJump,
				moveRight1,
				moveRight2,
				moveNone,
				moveRight2.reverse(),
				moveRight1.reverse(),
				moveJump.reverse(),
				moveLeft1,
				moveLeft2,
				moveNone,
				moveLeft2.reverse(),
				moveLeft1.reverse());
		CCAction.CCRepeatForever headMoving = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				headSeq);
		
		// eyes blinking
		ArrayList<CCSpriteFrame> eyeList = new ArrayList<>();
		eyeList.add(mFrameSupply.getEyesDancing2());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_eyes_dancing2", 1.9499999F, eyeList), false);
		CCAction.CCRepeatForever repeatEyes = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				eyes);
		
		// tail
		CCActionInterval.CCMoveBy tailRight = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 1.0F, -2.0F);
		CCActionInterval.CCMoveBy tailLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, -2.0F, 2.0F);
		CCActionInterval.CCMoveBy tailNone = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.325F, 0.0F, 0.0F);
		CCActionInterval.CCSequence tail = CCActionInterval.CCSequence.actions(
				tailRight,
				tailNone,
				tailRight.reverse(),
				tailLeft,
				tailNone,
				tailLeft.reverse());
		CCAction.CCRepeatForever repeatTail = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				tail);
		
		ani.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyDancing().get(0);
		ani.headFrame = mFrameSupply.getHeadDancing2();
		ani.eyesFrame = mFrameSupply.getEyesDancing2();
		ani.tailFrame = mFrameSupply.getTailWalking();
		ani.headPos = new CGGeometry.CGPoint();
		ani.headPos.set(37.5F, 40.0F);
		ani.tailPos = new CGGeometry.CGPoint();
		ani.tailPos.set(80.0F, 25.0F);
		ani.body = new ArrayList<>();
		ani.head = new ArrayList<>();
		ani.eyes = new ArrayList<>();
		ani.tail = new ArrayList<>();
		ani.body.add(repeatBody);
		ani.head.add(repeatHead);
		ani.head.add(headRotating);
		ani.head.add(headMoving);
		ani.eyes.add(repeatEyes);
		ani.tail.add(repeatTail);
		
		return ani;
	}

	protected SheepAnimation prepareAnimationDancingDrenched1() {
		// Same motions as prepareAnimationDancing1, written as multiples: 0.065 × 2.5 = 0.1625,
		// 0.13 × 2.5 = 0.325 and 0.078 × 25 = 1.95.
		SheepAnimation animation = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		CCActionInterval.CCAnimate bodyDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing_drenched1", 0.065f * 2.5f,
						mFrameSupply.getBodyDancingDrenched()), false);
		CCAction.CCRepeatForever bodyDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, bodyDancing);

		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getHeadDancing1());
		// sheep1_head_dancing1 is the dry cache name. Id 96 is built after id 95, so this returns
		// the cached dry head animation.
		CCActionInterval.CCAnimate headDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dancing1", 0.078f * 25f, frameList), false);
		CCAction.CCRepeatForever headDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headDancing);

		// Rotation steps of 0.325 s with the same +10, -20, -10, +20 pattern and net zero.
		CCActionInterval.CCRotateBy headRotateRight = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 10f);
		CCActionInterval.CCRotateBy headRotateRightReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -20f);
		CCActionInterval.CCRotateBy headRotateLeft = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -10f);
		CCActionInterval.CCRotateBy headRotateLeftReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 20f);
		CCActionInterval.CCRotateBy headRotateNone = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 0f);
		CCActionInterval.CCSequence headRotateAnimation = CCActionInterval.CCSequence.actions(headRotateRight,
				headRotateNone, headRotateRightReverse, headRotateLeft, headRotateNone, headRotateLeftReverse);
		CCAction.CCRepeatForever headRotateRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headRotateAnimation);

		// Head shift steps of 0.1625 s, identical in offsets to the dry dance.
		CCActionInterval.CCMoveBy headMoveRight1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 3f, -3f);
		CCActionInterval.CCMoveBy headMoveRight2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 1f, -1f);
		CCActionInterval.CCMoveBy headMoveLeft1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, -1.5f, -0.33f);
		CCActionInterval.CCMoveBy headMoveLeft2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, -3f, -1f);
		// near-instant jump of the head
		CCActionInterval.CCMoveBy headMoveJump = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.00001f, 2f, 1f);
		CCActionInterval.CCMoveBy headMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 0f, 0f);

		// headMoveNone appears twice as one instance, and the cycle again sums to about 1.95 s
		// with zero net offset.
		CCActionInterval.CCSequence headMoveAnimation = CCActionInterval.CCSequence.actions(headMoveJump,
				headMoveRight1, headMoveRight2, headMoveNone, headMoveRight2.reverse(), headMoveRight1.reverse(),
				headMoveJump.reverse(), headMoveLeft1, headMoveLeft2, headMoveNone, headMoveLeft2.reverse(),
				headMoveLeft1.reverse());
		CCAction.CCRepeatForever headMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headMoveAnimation);

		frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getEyesDancing1());
		CCActionInterval.CCAnimate eyesDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_dancing1", 0.078f * 25f, frameList), false);
		CCAction.CCRepeatForever eyesDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, eyesDancing);

		CCActionInterval.CCMoveBy tailMoveRight = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, 1f, -2f);
		CCActionInterval.CCMoveBy tailMoveLeft = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, -2f, 2f);
		CCActionInterval.CCMoveBy tailMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, 0f, 0f);

		CCActionInterval.CCSequence tailMoveAnimation = CCActionInterval.CCSequence.actions(tailMoveRight,
				tailMoveNone, tailMoveRight.reverse(), tailMoveLeft, tailMoveNone, tailMoveLeft.reverse());
		CCAction.CCRepeatForever tailMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, tailMoveAnimation);

		animation.bodyFrame = mFrameSupply.getBodyDancing().get(0);
		animation.headFrame = mFrameSupply.getHeadDancing1();
		animation.eyesFrame = mFrameSupply.getEyesDancing1();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		// 150 / 4 = 37.5, 160 / 4 = 40, 320 / 4 = 80 and 100 / 4 = 25: the same head and tail
		// positions as the dry dances.
		animation.headPos.set(150 / 4.0f, 160 / 4.0f);
		animation.tailPos = new CGGeometry.CGPoint();
		animation.tailPos.set(320 / 4.0f, 100 / 4.0f);
		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.eyes = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDancingRepeated);
		animation.head.add(headDancingRepeated);
		animation.head.add(headRotateRepeated);
		animation.head.add(headMoveRepeated);
		animation.eyes.add(eyesDancingRepeated);
		animation.tail.add(tailMoveRepeated);

		return animation;
	}

	protected SheepAnimation prepareAnimationDancingDrenched2() {
		// The drenched body frames are cached under sheep1_body_dancing_drenched2; the head and
		// eyes use the dance-2 dry cache names.
		SheepAnimation animation = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		CCActionInterval.CCAnimate bodyDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing_drenched2", 0.065f * 2.5f,
						mFrameSupply.getBodyDancingDrenched()), false);
		CCAction.CCRepeatForever bodyDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, bodyDancing);

		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getHeadDancing2());
		CCActionInterval.CCAnimate headDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dancing2", 0.078f * 25f, frameList), false);
		CCAction.CCRepeatForever headDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headDancing);
		CCActionInterval.CCRotateBy headRotateRight = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 10f);
		CCActionInterval.CCRotateBy headRotateRightReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -20f);
		CCActionInterval.CCRotateBy headRotateLeft = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -10f);
		CCActionInterval.CCRotateBy headRotateLeftReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 20f);
		CCActionInterval.CCRotateBy headRotateNone = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 0f);

		CCActionInterval.CCSequence headRotateAnimation = CCActionInterval.CCSequence.actions(headRotateRight,
				headRotateNone, headRotateRightReverse, headRotateLeft, headRotateNone, headRotateLeftReverse);
		CCAction.CCRepeatForever headRotateRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headRotateAnimation);

		CCActionInterval.CCMoveBy headMoveRight1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 3f, -3f);
		CCActionInterval.CCMoveBy headMoveRight2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 1f, -1f);
		CCActionInterval.CCMoveBy headMoveLeft1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, -1.5f, -0.33f);
		CCActionInterval.CCMoveBy headMoveLeft2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, -3f, -1f);
		// near-instant jump of the head
		CCActionInterval.CCMoveBy headMoveJump = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.00001f, 2f, 1f);
		CCActionInterval.CCMoveBy headMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.065f * 2.5f, 0f, 0f);

		CCActionInterval.CCSequence headMoveAnimation = CCActionInterval.CCSequence.actions(headMoveJump,
				headMoveRight1, headMoveRight2, headMoveNone, headMoveRight2.reverse(), headMoveRight1.reverse(),
				headMoveJump.reverse(), headMoveLeft1, headMoveLeft2, headMoveNone, headMoveLeft2.reverse(),
				headMoveLeft1.reverse());
		CCAction.CCRepeatForever headMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headMoveAnimation);

		frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getEyesDancing2());
		CCActionInterval.CCAnimate eyesDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_dancing2", 0.078f * 25f, frameList), false);
		CCAction.CCRepeatForever eyesDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, eyesDancing);

		CCActionInterval.CCMoveBy tailMoveRight = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, 1f, -2f);
		CCActionInterval.CCMoveBy tailMoveLeft = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, -2f, 2f);
		CCActionInterval.CCMoveBy tailMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 0.13f * 2.5f, 0f, 0f);

		CCActionInterval.CCSequence tailMoveAnimation = CCActionInterval.CCSequence.actions(tailMoveRight,
				tailMoveNone, tailMoveRight.reverse(), tailMoveLeft, tailMoveNone, tailMoveLeft.reverse());
		CCAction.CCRepeatForever tailMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, tailMoveAnimation);

		animation.bodyFrame = mFrameSupply.getBodyDancing().get(0);
		animation.headFrame = mFrameSupply.getHeadDancing2();
		animation.eyesFrame = mFrameSupply.getEyesDancing2();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		animation.headPos.set(150 / 4.0f, 160 / 4.0f);
		animation.tailPos = new CGGeometry.CGPoint();
		animation.tailPos.set(320 / 4.0f, 100 / 4.0f);
		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.eyes = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDancingRepeated);
		animation.head.add(headDancingRepeated);
		animation.head.add(headRotateRepeated);
		animation.head.add(headMoveRepeated);
		animation.eyes.add(eyesDancingRepeated);
		animation.tail.add(tailMoveRepeated);

		return animation;
	}

	protected SheepAnimation prepareAnimationDying() {
		// 0.78 s. The body plays its dying frames once at 0.13 s. The head shows the empty frame
		// for 0.65 s and then the last dying head frame for 0.13 s (0.78 s). The tail holds the
		// walking frame for 0.26 s and then the empty frame for 0.52 s (also 0.78 s).
		SheepAnimation animation = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCAnimate bodyDying = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dying_1", 0.13f * 1.0f, mFrameSupply.getBodyDying()), false);

		ArrayList<CCSpriteFrame> listHeadEmpty = new ArrayList<CCSpriteFrame>();
		listHeadEmpty.add(mFrameSupply.getEmptyFrame());
		// The head starts hidden: a one-frame animation of the empty frame held 0.65 s.
		CCActionInterval.CCAnimate headDyingEmpty = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dying_empty", 0.65f * 1.0f, listHeadEmpty), false);
		ArrayList<CCSpriteFrame> listHeadLast = new ArrayList<CCSpriteFrame>();
		listHeadLast.add(mFrameSupply.getHeadDyingLast());
		CCActionInterval.CCAnimate headDyingLast = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dying_last", 0.13f * 1.0f, listHeadLast), false);
		CCActionInterval.CCSequence dyingSequenceHead = CCActionInterval.CCSequence
				.actions(headDyingEmpty, headDyingLast);

		// The tail first holds the walking frame for 0.26 s before switching to empty.
		ArrayList<CCSpriteFrame> listTailFirst = new ArrayList<CCSpriteFrame>();
		listTailFirst.add(mFrameSupply.getTailWalking());
		CCActionInterval.CCAnimate tailDyingFirst = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_dying_first", 0.26f * 1.0f, listTailFirst), false);
		ArrayList<CCSpriteFrame> listTailEmpty = new ArrayList<CCSpriteFrame>();
		listTailEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate tailDyingEmpty = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_dying_empty", 0.52f * 1.0f, listTailEmpty), false);
		CCActionInterval.CCSequence dyingSequenceTail = CCActionInterval.CCSequence.actions(tailDyingFirst,
				tailDyingEmpty);

		animation.bodyFrame = mFrameSupply.getBodyDying().get(0);
		animation.headFrame = mFrameSupply.getEmptyFrame();
		animation.eyesFrame = mFrameSupply.getEmptyFrame();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		animation.tailPos = new CGGeometry.CGPoint();
		// 130 / 4 = 32.5 and 100 / 4 = 25 for the head; 320 / 4 = 80 and 88 / 4 = 22 for the tail.
		animation.headPos.set(130 / 4.0f, 100 / 4.0f);
		animation.tailPos.set(320 / 4.0f, 88 / 4.0f);

		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDying);
		animation.head.add(dyingSequenceHead);
		animation.tail.add(dyingSequenceTail);

		return animation;
	}

	protected SheepAnimation prepareAnimationDyingDrenched() {
		// The drenched body frames play under their own cache name. The head and tail sequences
		// reuse the dry cache entries and timings.
		SheepAnimation animation = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCAnimate bodyDying = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dying_1_drenched", 0.13f * 1.0f,
						mFrameSupply.getBodyDyingDrenched()), false);

		ArrayList<CCSpriteFrame> listHeadEmpty = new ArrayList<CCSpriteFrame>();
		listHeadEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate headDyingEmpty = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dying_empty", 0.65f * 1.0f, listHeadEmpty), false);
		ArrayList<CCSpriteFrame> listHeadLast = new ArrayList<CCSpriteFrame>();
		listHeadLast.add(mFrameSupply.getHeadDyingLast());
		CCActionInterval.CCAnimate headDyingLast = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dying_last", 0.13f * 1.0f, listHeadLast), false);
		CCActionInterval.CCSequence dyingSequenceHead = CCActionInterval.CCSequence
				.actions(headDyingEmpty, headDyingLast);

		ArrayList<CCSpriteFrame> listTailFirst = new ArrayList<CCSpriteFrame>();
		listTailFirst.add(mFrameSupply.getTailWalking());
		CCActionInterval.CCAnimate tailDyingFirst = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_dying_first", 0.26f * 1.0f, listTailFirst), false);
		ArrayList<CCSpriteFrame> listTailEmpty = new ArrayList<CCSpriteFrame>();
		listTailEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate tailDyingEmpty = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_dying_empty", 0.52f * 1.0f, listTailEmpty), false);
		CCActionInterval.CCSequence dyingSequenceTail = CCActionInterval.CCSequence.actions(tailDyingFirst,
				tailDyingEmpty);

		animation.bodyFrame = mFrameSupply.getBodyDying().get(0);
		animation.headFrame = mFrameSupply.getEmptyFrame();
		animation.eyesFrame = mFrameSupply.getEmptyFrame();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		animation.tailPos = new CGGeometry.CGPoint();
		animation.headPos.set(130 / 4.0f, 100 / 4.0f);
		animation.tailPos.set(320 / 4.0f, 88 / 4.0f);

		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDying);
		animation.head.add(dyingSequenceHead);
		animation.tail.add(dyingSequenceTail);

		return animation;
	}

	/*********************************************
	 * Sets the overheated idle animation
	 *********************************************/
	protected SheepAnimation prepareAnimationOverheatedIdle() {
		// 3.12 s = 8 × 0.39. Body, head and eyes loop their overheated frames at 0.39 s, the head
		// effect loops at 0.13 s, and head and tail jerk on 0.78 s cycles.
		SheepAnimation retHeat = null;
		CCAction actBodyHeat = null;
		CCAction actHeadHeat = null;
		CCAction actEyesHeat = null;
		CCAction actHeadFxHeat = null;
		CCAction actHeadMoving = null;
		CCAction actTailMoving = null;
		
		// create the actions and stuff
		retHeat = new SheepAnimation(3.12F, true, true);
		
		// The false flag is set on the body, head and eyes animates, but not on the head effect.
		actBodyHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_body_overheated", 0.39F, mFrameSupply.getBodyOverheated()), 
						false));
		
		actHeadHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_overheated", 0.39F, mFrameSupply.getHeadOverheated()), 
						false));
		
		// Head jerk: hold 0.3835 s, jump (5, 2) in 0.0065 s, hold again, jump back. One cycle is 2
		// × 0.3835 + 2 × 0.0065 = 0.78 s, two body frames' worth.
		CCActionInterval.CCMoveBy actHeadMoveUp = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.0064999997F, 
				5.0F, 2.0F);
		
		CCActionInterval.CCMoveBy actHeadMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.38349998F, 
				0.0F, 0.0F);
		
		// actHeadMoveNone appears twice as the same instance inside the sequence.
		actHeadMoving = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(actHeadMoveNone, actHeadMoveUp, actHeadMoveNone, actHeadMoveUp.reverse()));
		
		actEyesHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_overheated", 0.39F, mFrameSupply.getEyesOverheated()), 
						false));	
		
		// The head effect is the only part here at 0.13 s per frame, three times faster than the
		// others.
		actHeadFxHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_headFx_overheated", 0.13F, mFrameSupply.getHeadFxOverheated())
						));

		// The tail jerks 2 units right and back on the same 0.78 s timing, so head and tail move
		// together.
		CCActionInterval.CCMoveBy actTailMoveUp = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.0064999997F, 
				2.0F, 0.0F);
		
		CCActionInterval.CCMoveBy actTailMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.38349998F, 
				0.0F, 0.0F);
		
		actTailMoving = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(actTailMoveNone, actTailMoveUp, actTailMoveNone, actTailMoveUp.reverse()));
		
		
		// prepare frames
		retHeat.headPos = new CGGeometry.CGPoint();
		// The head is at (34.5, 35), 3 left of the default.
		retHeat.headPos.set(34.5F, 35.0F);
		retHeat.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyOverheated().get(0);
		retHeat.headFrame = (CCSpriteFrame) mFrameSupply.getHeadOverheated().get(0);
		retHeat.headFxFrame = (CCSpriteFrame) mFrameSupply.getHeadFxOverheated().get(0);
		retHeat.tailFrame = mFrameSupply.getTailWalking();
		retHeat.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesOverheated().get(0);
		
		// prepare actions
		retHeat.body = new ArrayList<CCAction>();
		retHeat.head = new ArrayList<CCAction>();
		retHeat.eyes = new ArrayList<CCAction>();
		retHeat.headFx = new ArrayList<CCAction>();
		retHeat.tail = new ArrayList<CCAction>();
		retHeat.body.add(actBodyHeat);
		retHeat.head.add(actHeadHeat);
		retHeat.eyes.add(actEyesHeat);
		retHeat.head.add(actHeadMoving);
		retHeat.headFx.add(actHeadFxHeat);
		retHeat.tail.add(actTailMoving);

		return retHeat;
	}

	/*********************************************
	 * Sets the oooh it so warm animation
	 *********************************************/
	protected SheepAnimation prepareAnimationOverheated() {
		// Endless still head and eyes frames at the same (34.5, 35) head position, with no action
		// lists.
		SheepAnimation retHeat = null;
		
		retHeat = new SheepAnimation(Float.POSITIVE_INFINITY, true, true);
		
		// prepare frames
		retHeat.headPos = new CGGeometry.CGPoint();
		retHeat.headPos.set(34.5F, 35.0F);
		retHeat.headFrame = (CCSpriteFrame) mFrameSupply.getHeadOverheated().get(0);
		retHeat.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesOverheated().get(0);
		
		return retHeat;		
	}
	
	/*********************************************
	 * Sets the walk and cool down animation
	 *********************************************/
	protected SheepAnimation prepareAnimationWalkingOverheated() {
		// Adds the neck bob as the only head action to the still overheated frames.
		SheepAnimation retHeat = null;
		
		retHeat = prepareAnimationOverheated();
		
		retHeat.head = new ArrayList<CCAction>();
		retHeat.head.add(getWalkingHeadMove());
		
		return retHeat;
	}
	
	/*********************************************
	 * Sets the shivering animation (looping)
	 *********************************************/
	protected SheepAnimation prepareAnimationShivering() {
		// Reuses the idle shivering build and only overwrites duration with infinity, so its parts
		// and timings match id 52 exactly.
		SheepAnimation retChill = null;
		
		retChill = prepareAnimationShiveringIdle();
		// duration is a public field, so it can be changed after construction; only this method
		// does so.
		retChill.duration = Float.POSITIVE_INFINITY;
		
		return retChill;
	}
	
	/*********************************************
	 * Sets the shivering animation (just one round once)
	 *********************************************/
	protected SheepAnimation prepareAnimationShiveringIdle() {
		// 3.12 s = 48 × 0.065. Body, head and eyes loop their shivering frames at 0.065 s, half of
		// 0.13.
		SheepAnimation retChill = null;
		CCAction actBodyChill = null;
		CCAction actHeadChill = null;
		CCAction actEyesChill = null;
		CCAction actTailChill = null;
		
		// create the actions and stuff
		retChill = new SheepAnimation(3.12F, true, false);
		
		// All three frame loops pass the false flag before being wrapped in CCRepeatForever.
		actBodyChill = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_body_shivering", 0.065F, mFrameSupply.getBodyShivering()), 
						false));
		
		actHeadChill = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_shivering", 0.065F, mFrameSupply.getHeadShivering()), 
						false));
		
		actEyesChill = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_shivering", 0.065F, mFrameSupply.getEyesShivering()), 
						false));
		
		// The tail moves 1 unit right and back every 0.13 s, a fast vibration.
		CCActionInterval.CCMoveBy actTailChangeDir = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.065F, 
				1.0F, 0.0F);
		
		actTailChill = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(actTailChangeDir, actTailChangeDir.reverse()));
		
		// prepare frames
		retChill.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyShivering().get(0);
		retChill.headFrame = (CCSpriteFrame) mFrameSupply.getHeadShivering().get(0);
		retChill.tailFrame = mFrameSupply.getTailWalking();
		retChill.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesShivering().get(0);
		
		// prepare actions
		retChill.body = new ArrayList<CCAction>();
		retChill.head = new ArrayList<CCAction>();
		retChill.eyes = new ArrayList<CCAction>();
		retChill.tail = new ArrayList<CCAction>();
		retChill.body.add(actBodyChill);
		retChill.head.add(actHeadChill);
		retChill.eyes.add(actEyesChill);
		retChill.tail.add(actTailChill);

		return retChill;
	}
	
	/*********************************************
	 * Sets the walking shivering animation
	 *********************************************/
	protected SheepAnimation prepareAnimationWalkingShivering() {
		// The shivering head and eyes loops plus the neck bob. The body and tail get still frames
		// but no actions.
		SheepAnimation retHeat = null;
		CCAction actHeadHeat = null;
		CCAction actEyesHeat = null;
		
		// create the actions and stuff
		retHeat = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// Same cache names as prepareAnimationShiveringIdle, so the head and eyes loops share
		// those cached animations.
		actHeadHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_shivering", 0.065F, mFrameSupply.getHeadShivering()), 
						false));
		
		actEyesHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_shivering", 0.065F, mFrameSupply.getEyesShivering()), 
						false));	
		
		// prepare frames
		retHeat.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyShivering().get(0);
		retHeat.headFrame = (CCSpriteFrame) mFrameSupply.getHeadShivering().get(0);
		retHeat.tailFrame = mFrameSupply.getTailWalking();
		retHeat.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesShivering().get(0);
		
		// prepare actions
		retHeat.head = new ArrayList<CCAction>();
		retHeat.eyes = new ArrayList<CCAction>();

		retHeat.head.add(actHeadHeat);
		retHeat.head.add(getWalkingHeadMove());
		retHeat.eyes.add(actEyesHeat);

		return retHeat;
	}
	
	/*********************************************
	 * Sets the sneeze animation
	 *********************************************/
	protected SheepAnimation prepareAnimationSneezeIdle() {
		// 1.95 s = 15 × 0.13. Body, head, eyes and head effect each play once, and the head also
		// follows a seven-step position sequence.
		SheepAnimation retSneeze = null;
		CCActionInterval actBodySneeze = null;
		CCActionInterval actHeadSneeze = null;
		CCActionInterval actEyesSneeze = null;
		CCActionInterval actHeadFxSneeze = null;
		CCActionInterval actHeadMoveUp = null;
		CCActionInterval actHeadMoveDown = null;
		CCActionInterval actHeadMoveDuckdown = null;
		CCActionInterval actHeadMoveNone1 = null;
		CCActionInterval actHeadMoveNone2 = null;
		CCActionInterval actHeadMoveNone3 = null;
		
		// create the animation actions
		actBodySneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_body_sneezing", 0.13F, mFrameSupply.getBodySneezing()), 
						false);
		
		// The head frames play at 0.13 s while the position sequence below moves the sprite.
		actHeadSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_sneezing", 0.13F, mFrameSupply.getHeadSneezing()), 
						false);
		
		// create the move actions
		actHeadMoveUp = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.13F, 
				4.0F, 2.0F);	
		
		actHeadMoveDown = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.01F, 
				-5.0F, -3.0F);
		
		actHeadMoveDuckdown = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.01F, 
				-3.0F, -5.0F);
		
		actHeadMoveNone1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.13F, 
				0.0F, 0.0F);
		
		actHeadMoveNone2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.38869998F, 
				0.0F, 0.0F);
		
		actHeadMoveNone3 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				1.2973999F, 
				0.0F, 0.0F);
		
		// actHeadMoveUp is reassigned to the whole sequence: up (4, 2) in 0.13 s, hold 0.13, drop
		// (-5, -3) in 0.01, hold 0.3887, duck (-3, -5) in 0.01, hold 1.2974, rise (3, 5) in 0.01.
		// Time sums to 1.9761 s and net offset (-1, -1).
		actHeadMoveUp = CCActionInterval.CCSequence.actions(
				actHeadMoveUp,
				actHeadMoveNone1, 
				actHeadMoveDown, 
				actHeadMoveNone2, 
				actHeadMoveDuckdown, 
				actHeadMoveNone3, actHeadMoveDuckdown.reverse());
		
		actEyesSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_eyes_sneezing", 0.13F, mFrameSupply.getEyesSneezing()), 
				false);
		
		actHeadFxSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_headFx_sneezing", 0.13F, mFrameSupply.getHeadFxSneezing()), 
				false);

		// prepare frames
		retSneeze = new SheepAnimation(1.9499999F, true, true);
		// Every still frame is the first of its list, so an empty sneezing list throws here.
		retSneeze.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodySneezing().get(0);
		retSneeze.headFrame = (CCSpriteFrame) mFrameSupply.getHeadSneezing().get(0);
		retSneeze.tailFrame = mFrameSupply.getTailWalking();
		retSneeze.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSneezing().get(0);
		retSneeze.headFxFrame = (CCSpriteFrame) mFrameSupply.getHeadFxSneezing().get(0);
		
		// prepare actions
		retSneeze.body = new ArrayList<CCAction>();
		retSneeze.head = new ArrayList<CCAction>();
		retSneeze.eyes = new ArrayList<CCAction>();
		retSneeze.headFx = new ArrayList<CCAction>();
		retSneeze.body.add(actBodySneeze);
		retSneeze.head.add(actHeadSneeze);
		retSneeze.head.add(actHeadMoveUp);
		retSneeze.headFx.add(actHeadFxSneeze);
		retSneeze.eyes.add(actEyesSneeze);

		return retSneeze;
	}
	
	/*********************************************
	 * Sets the sneeze animation
	 *********************************************/
	protected SheepAnimation prepareAnimationSneezeIdleDrenched() {
		// Only the body frame list and its cache name differ from prepareAnimationSneezeIdle. The
		// head, eyes and effect reuse the dry cache entries.
		SheepAnimation retSneeze = null;
		CCActionInterval actBodySneeze = null;
		CCActionInterval actHeadSneeze = null;
		CCActionInterval actEyesSneeze = null;
		CCActionInterval actHeadFxSneeze = null;
		CCActionInterval actHeadMoveUp = null;
		CCActionInterval actHeadMoveDown = null;
		CCActionInterval actHeadMoveDuckdown = null;
		CCActionInterval actHeadMoveNone1 = null;
		CCActionInterval actHeadMoveNone2 = null;
		CCActionInterval actHeadMoveNone3 = null;
		
		// create the animation actions
		actBodySneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_body_sneezing_drenched", 0.13F, mFrameSupply.getBodySneezingDrenched()), 
						false);
		
		actHeadSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_sneezing", 0.13F, mFrameSupply.getHeadSneezing()), 
						false);
		
		// create the move actions
		actHeadMoveUp = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.13F, 
				4.0F, 2.0F);	
		
		actHeadMoveDown = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.01F, 
				-5.0F, -3.0F);
		
		actHeadMoveDuckdown = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.01F, 
				-3.0F, -5.0F);
		
		actHeadMoveNone1 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.13F, 
				0.0F, 0.0F);
		
		actHeadMoveNone2 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.38869998F, 
				0.0F, 0.0F);
		
		actHeadMoveNone3 = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				1.2973999F, 
				0.0F, 0.0F);
		
		// Same seven-step head path and timings as the dry sneeze, built again from new action
		// instances.
		actHeadMoveUp = CCActionInterval.CCSequence.actions(
				actHeadMoveUp,
				actHeadMoveNone1, 
				actHeadMoveDown, 
				actHeadMoveNone2, 
				actHeadMoveDuckdown, 
				actHeadMoveNone3, actHeadMoveDuckdown.reverse());
		
		actEyesSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_eyes_sneezing", 0.13F, mFrameSupply.getEyesSneezing()), 
				false);
		
		actHeadFxSneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_headFx_sneezing", 0.13F, mFrameSupply.getHeadFxSneezing()), 
				false);
		
		// prepare frames
		retSneeze = new SheepAnimation(1.9499999F, true, true);
		retSneeze.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodySneezingDrenched().get(0);
		retSneeze.headFrame = (CCSpriteFrame) mFrameSupply.getHeadSneezing().get(0);
		retSneeze.tailFrame = mFrameSupply.getTailWalking();
		retSneeze.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSneezing().get(0);
		retSneeze.headFxFrame = (CCSpriteFrame) mFrameSupply.getHeadFxSneezing().get(0);
		
		// prepare actions
		retSneeze.body = new ArrayList<CCAction>();
		retSneeze.head = new ArrayList<CCAction>();
		retSneeze.eyes = new ArrayList<CCAction>();
		retSneeze.headFx = new ArrayList<CCAction>();
		retSneeze.body.add(actBodySneeze);
		retSneeze.head.add(actHeadSneeze);
		retSneeze.head.add(actHeadMoveUp);
		retSneeze.headFx.add(actHeadFxSneeze);
		retSneeze.eyes.add(actEyesSneeze);

		return retSneeze;
	}
	
	/*********************************************
	 * Sets the idle drenched animation
	 *********************************************/
	protected SheepAnimation prepareAnimationIdleDrenched() {
		// An endless drenched breathing loop at 0.195 s per frame, with a separate still standing
		// frame. Only the body list and body frame are set.
		SheepAnimation retIdle = null;
		CCActionInterval actAnim = null;
		CCAction actLoop = null;
		
		// create the animation actions
		actAnim = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_idle_drenched", 0.195F, mFrameSupply.getBodyDrenchedBreath()), 
				false);
		
		// Wrapped in CCRepeatForever so the breath restarts after the last frame.
		actLoop = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				actAnim);

		// prepare frames
		retIdle = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// prepare actions
		retIdle.body = new ArrayList<CCAction>();
		retIdle.body.add(actLoop);
		retIdle.bodyFrame = mFrameSupply.getBodyDrenchedStanding();

		return retIdle;
	}
	
	/*********************************************
	 * Sets the walking drenched animation
	 *********************************************/
	protected SheepAnimation prepareAnimationWalkingDrenched() {
		// Body-only endless walking loop at 0.13 s; the still frame is the first walking frame.
		SheepAnimation retWalk = null;
		CCActionInterval actAnim = null;
		CCAction actLoop = null;
		
		// create the animation actions
		actAnim = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_walk_drenched", 0.13F, mFrameSupply.getBodyDrenchedWalk()), 
				false);
		
		actLoop = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				actAnim);
		
		// prepare frames
		retWalk = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// prepare actions
		retWalk.body = new ArrayList<CCAction>();
		retWalk.body.add(actLoop);
		retWalk.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyDrenchedWalk().get(0);

		return retWalk;
	}
	
	/*********************************************
	 * Sets the sleeping wet animation
	 *********************************************/
	protected SheepAnimation prepareAnimationSleepDrenched() {
		// Body-only endless sleeping loop at 0.26 s, twice the walking frame time; the still frame
		// is the first sleeping frame.
		SheepAnimation retSleep = null;
		CCActionInterval actAnim = null;
		CCAction actLoop = null;
		
		// create the animation actions
		actAnim = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_sleep_drenched", 0.26F, mFrameSupply.getBodyDrenchedSleep()), 
				false);
		
		actLoop = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				actAnim);
		
		// prepare frames
		retSleep = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// prepare actions
		retSleep.body = new ArrayList<CCAction>();
		retSleep.body.add(actLoop);
		retSleep.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyDrenchedSleep().get(0);

		return retSleep;
	}
	
	/*********************************************
	 * Sets the injection item animation when sheep is angry
	 *********************************************/
	protected SheepAnimation prepareItemAnimInjectionAngry() {
		// Same three endless loops, cache names and 1.43 s duration as
		// prepareAnimationCameraLookAngry, with the head effect shown. Each call builds new action
		// instances.
		SheepAnimation retItemAnim = null;
		CCAction actHeadFxRoundLook = null;
		CCAction actHeadRoundLook = null;
		CCAction actEyesRoundLook = null;
		
		// create the animation actions
		actHeadFxRoundLook = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_fx_camera_angry", 0.13F, mFrameSupply.getHeadFxCameraAngry()), 
						false));
		
		actHeadRoundLook = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_camera_angry", 0.13F, mFrameSupply.getHeadCameraAngry())));	
		
		actEyesRoundLook = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_camera_angry", 0.13F, mFrameSupply.getEyesCameraAngry()), 
						false));
		
		// create the animation data
		retItemAnim = new SheepAnimation(1.43F, true, true);
		// Head, eyes and head-effect lists are all non-null, so id 87 gets the tag 87 << 5 | 0x16
		// = 2806.
		retItemAnim.head = new ArrayList<CCAction>();
		retItemAnim.eyes = new ArrayList<CCAction>();
		retItemAnim.headFx = new ArrayList<CCAction>();
		retItemAnim.head.add(actHeadRoundLook);
		retItemAnim.eyes.add(actEyesRoundLook);
		retItemAnim.headFx.add(actHeadFxRoundLook);
		
		return retItemAnim;
	}
	
	/*********************************************
	 * Sets the injection item animation when sheep is happy
	 *********************************************/
	protected SheepAnimation prepareItemAnimInjectionHappy() {
		// Matches the two loops and the 2.47 s duration of prepareAnimationCameraLookHappy, and
		// additionally sets the empty frame as headFxFrame.
		SheepAnimation retItemAnim = null;
		CCAction actEyesBlink = null;
		CCAction actHeadRoundLook = null;
		
		// Create animation actions
		actEyesBlink = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_camera_happy", 0.13F, mFrameSupply.getEyesCameraHappy()), 
						false));
		
		actHeadRoundLook = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_head_camera_happy", 0.39F, mFrameSupply.getHeadCameraHappy())));	
		
		// create the animation data
		retItemAnim = new SheepAnimation(2.4699998F, true, false);
		retItemAnim.eyes = new ArrayList<CCAction>();
		retItemAnim.eyes.add(actEyesBlink);
		retItemAnim.head = new ArrayList<CCAction>();
		retItemAnim.head.add(actHeadRoundLook);
		// The empty head-effect frame is set even though showHeadFx is false for this state.
		retItemAnim.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return retItemAnim;
	}
		
	
	/**
	 * Cool drink animation; the head effect shrinks away at the end.
	 */
	protected SheepAnimation prepareItemAnimCoolDrink() {
		// 2.34 s = 18 × 0.13. Eyes, head and head effect play once.
		SheepAnimation anim = new SheepAnimation(2.34f, true, true);
		
		CCAnimate eyeAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_cool_drink", 0.13f, mFrameSupply.getEyesCoolDrink()),false);
		CCAnimate headAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_cool_drink", 0.13f, mFrameSupply.getHeadCoolDrink()),false);	
		
		CCAnimate fxAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_headfx_cool_drink", 0.13f, mFrameSupply.getHeadFxCoolDrink()),false);
		// The head effect holds scale 1 for 2.08 s, then scales to 0 in 0.26 s, 2.34 s in total,
		// ending exactly at the duration.
		CCScaleTo scalePause = CCScaleTo.actionWithDuration(CCScaleTo.class, 2.08f, 1f);
		CCScaleTo scaleDown = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.26f, 0f);
		CCSequence fxSequence = CCSequence.actions(scalePause, scaleDown);
	
		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeAnimDrink);
		
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimDrink);
		
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(fxAnimDrink);
		anim.headFx.add(fxSequence);
				
		anim.headPos = new CGPoint();
		anim.headPos.set(37.5f, 35f);
		
		return anim;
	}



	/**
	 * Coffee drinking animation; the head effect shrinks away at the end.
	 */
	protected SheepAnimation prepareItemAnimCoffee() {
		// 1.82 s = 14 × 0.13, with the same one-shot layout as the cool drink.
		SheepAnimation anim = new SheepAnimation(1.8199999f, true, true);
		
		CCAnimate eyeAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_coffee", 0.13f, mFrameSupply.getEyesCoffee()),false);
		CCAnimate headAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_coffee", 0.13f, mFrameSupply.getHeadCoffee()),false);	
		
		CCAnimate fxAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_headfx_coffee", 0.13f, mFrameSupply.getHeadFxCoffee()),false);
		// A hold of 1.56 s plus the 0.26 s shrink equals the 1.82 s duration.
		CCScaleTo scalePause = CCScaleTo.actionWithDuration(CCScaleTo.class, 1.56f, 1f);
		CCScaleTo scaleDown = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.26f, 0f);
		CCSequence fxSequence = CCSequence.actions(scalePause, scaleDown);
	
		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeAnimDrink);
		
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimDrink);
		
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(fxAnimDrink);
		anim.headFx.add(fxSequence);
				
		anim.headPos = new CGPoint();
		anim.headPos.set(37.5f, 35f);
		
		return anim;
	}

	
	/**
	 * (IF STATE BALLOONS PICKED UP) ENDLESS body animation 
	 */
	protected SheepAnimation prepareBalloonsCarried() {
		// An endless body loop of the balloon frames with the picked-up head and eyes frames. The
		// tail sits at (70, 25) as in the picked-up state.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);		
							
		Class c = CCActionInterval.CCAnimate.class;
		
		CCAction.CCRepeatForever animBalloonsCarry = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(c,				
						animationBuild("sheep1_body_ballooned", 0.13f, mFrameSupply.getBodyBalloon())));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(animBalloonsCarry);	
		
		// The head and eyes come from the picked-up getters, so a carried sheep looks like a
		// lifted one apart from the body.
		anim.headFrame = mFrameSupply.getHeadPickedUp();
		anim.eyesFrame = mFrameSupply.getEyesPickedUp();	
		
		anim.tailPos = new CGPoint();
		anim.tailPos.set(70f, 25f);
		
		return anim;
	}


	protected SheepAnimation prepareBalloonsCarriedDrenched() {
		// The drenched balloon body uses its own cache name; the head, eyes and tail match
		// prepareBalloonsCarried.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);		
		
		Class c = CCActionInterval.CCAnimate.class; 
		
		CCAction.CCRepeatForever animBalloonsCarry = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(c,				
						animationBuild("sheep1_body_drenched_ballooned", 0.13f, mFrameSupply.getBodyBalloonDrenched())));
		
		anim.body = new ArrayList<CCAction>();
		anim.body.add(animBalloonsCarry);	
		
		anim.headFrame = mFrameSupply.getHeadPickedUp();
		anim.eyesFrame = mFrameSupply.getEyesPickedUp();
		
		anim.tailPos = new CGPoint();
		anim.tailPos.set(70f, 25f);
		
		return anim;
	}


	protected SheepAnimation prepareActionJump() {
		// Body, head and eyes play their jump frames once at 0.13 s. The head starts at (40, 42)
		// and a 0.13 s CCMoveTo takes it to (50, 45).
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		CCAnimate bodyAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_body_jump", 0.13f, mFrameSupply.getBodyJump()),false);
		CCAnimate headAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_jump", 0.13f, mFrameSupply.getHeadJump()),false);
		CCAnimate eyeAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_jump", 0.13f, mFrameSupply.getEyesJump()),false);
		
		anim.body = new ArrayList<CCAction>();
		anim.body.add(bodyAnimJump);	
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimJump);
		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeAnimJump);
		
		anim.tailPos = new CGPoint();
		anim.tailPos.set(80f, 25f);
		anim.headPos = new CGPoint();
		anim.headPos.set(40f, 42f);
		
		// The move is added after the head frame animation, so the head list holds both actions.
		CCMoveTo headMove = (CCMoveTo) CCMoveTo.actionWithDuration(CCMoveTo.class, 0.13f, 50f, 45f);
		anim.head.add(headMove);
		
		return anim;
	}


	protected SheepAnimation prepareActionJumpDrenched() {
		// Only the body frames and cache name differ from prepareActionJump.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		CCAnimate bodyAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_body_drenched_jump", 0.13f, mFrameSupply.getBodyJumpDrenched()),false);
		CCAnimate headAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_jump", 0.13f, mFrameSupply.getHeadJump()),false);
		CCAnimate eyeAnimJump = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_jump", 0.13f, mFrameSupply.getEyesJump()),false);
		
		anim.body = new ArrayList<CCAction>();
		anim.body.add(bodyAnimJump);	
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimJump);
		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeAnimJump);
		
		anim.tailPos = new CGPoint();
		anim.tailPos.set(80f, 25f);
		anim.headPos = new CGPoint();
		anim.headPos.set(40f, 42f);
		
		CCMoveTo headMove = (CCMoveTo) CCMoveTo.actionWithDuration(CCMoveTo.class, 0.13f, 50f, 45f);
		anim.head.add(headMove);
		
		return anim;
	}

	
	
	protected SheepAnimation prepareItemAnimBrandingIronConfused() {
		// 1.43 s = 11 × 0.13 of the selected head and eyes frames, the same frames as the tapped
		// look.
		SheepAnimation anim = new SheepAnimation(1.43f, true, false);
		
		anim.headFrame = mFrameSupply.getHeadSelected();
		anim.eyesFrame = mFrameSupply.getEyesSelected();
		
		return anim;
	}


	protected SheepAnimation prepareItemAnimScissorsConfused() {
		// 2.795 s of the same selected frames, with no actions.
		SheepAnimation anim = new SheepAnimation(2.7949998f, true, false);
		
		anim.headFrame = mFrameSupply.getHeadSelected();
		anim.eyesFrame = mFrameSupply.getEyesSelected();
		
		return anim;
	}

	protected SheepAnimation prepareItemAnimBroom() {
		// Still broom body and head, with the head raised to (38.5, 65), 1 right of and 30 above
		// the default. The tail shows the empty frame.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodyBroom();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();

		animCore.headFrame = mFrameSupply.getHeadBroom();

		CGPoint headPos = new CGPoint();
		headPos.x = 38.5f;
		headPos.y = 65f;
		animCore.headPos = headPos;


		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;

		// blink, then pause before blinking again
		CCAnimate eyesAnimBroom = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_broom_eyes", 0.13f, mFrameSupply.getEyesBroom()), false);
		// A 1.5 s pause inserted after each pass of the eyes frames.
		CCDelayTime delayBroom = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1.5f);
		// actionOne chains the two actions, so each cycle is one pass of the eyes frames followed
		// by the pause.
		CCSequence seqBroom = CCSequence.actionOne(eyesAnimBroom, delayBroom);
		CCRepeatForever eyesAnimBroomRepeat = (CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(c2, seqBroom);				

		animCore.eyesFrame = mFrameSupply.getEyesBroom().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimBroomRepeat);

		return animCore;
	}


	protected SheepAnimation prepareItemAnimSledStart() {
		// The body shows the sled frame, and the head list plays the start ear frames once.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodySled();
		animCore.headFrame = mFrameSupply.getEarsSledStart().get(0);
		// tailFrame takes the first start-ear frame assigned just above, before headFrame is
		// overwritten with the empty frame below.
		animCore.tailFrame = animCore.headFrame;

		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;

		// The head sprite's still frame is the empty frame; the ear animation below plays over it.
		animCore.headFrame = mFrameSupply.getEmptyFrame();

		animCore.head = new ArrayList<CCAction>();
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_ears_start", 0.13f, mFrameSupply.getEarsSledStart()), false);
		animCore.head.add(earsAnimSled);

		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;

		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		// The eyes blink and then wait 2.5 s, repeating forever.
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCRepeatForever eyesAnimSledRepeat = (CCRepeatForever) CCRepeatForever.actionWithAction(c2, seqSled);
		
		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);

		return animCore;
	}

	protected SheepAnimation prepareItemAnimSledStartDrenched() {
		// Here the tail shows the empty frame and the head's still frame is the first start-ear
		// frame, with the same ear and eye actions as the dry start.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodySledDrenched();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();

		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;

		// The first start-ear frame as the still head, the frame the ear animation begins with.
		animCore.headFrame = mFrameSupply.getEarsSledStart().get(0);
		animCore.head = new ArrayList<CCAction>();
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_ears_start", 0.13f, mFrameSupply.getEarsSledStart()), false);

	
		animCore.head.add(earsAnimSled);

		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;

		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCRepeatForever eyesAnimSledRepeat = (CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(c2, seqSled);				

		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);

		return animCore;
	}

	protected SheepAnimation prepareItemAnimSledRunning() {
		// The ears loop with a 0.1 s pause between passes, and the eyes blink then wait 2.5 s,
		// both forever.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		animCore.bodyFrame = mFrameSupply.getBodySled();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();

		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;

		animCore.headFrame = mFrameSupply.getEarsSledRunning().get(0);
		animCore.head = new ArrayList<CCAction>();
		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_sled_ears_running", 0.13f, mFrameSupply.getEarsSledRunning()), false);
		// Ears repeat every pass plus 0.1 s, much faster than the eyes' 2.5 s pause.
		CCDelayTime delayEarSled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f);
		CCSequence earSequence = CCSequence.actionOne(earsAnimSled, delayEarSled);
		CCRepeatForever earsAnimSledRepeat = (CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(c2, earSequence);				
		animCore.head.add(earsAnimSledRepeat);
		Class c3 = CCActionInterval.CCAnimate.class;
		Class c4 = CCAction.CCRepeatForever.class;
		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c3,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		// The eyes keep the same blink-then-2.5 s pause cycle as in the start state.
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCRepeatForever eyesAnimSledRepeat = (CCRepeatForever) CCRepeatForever.actionWithAction(c4, seqSled);				
		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);
		
		return animCore;
	}

	protected SheepAnimation prepareItemAnimSledRunningDrenched() {
		// The drenched sled body with the same running ear and eye loops as the dry version.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		animCore.bodyFrame = mFrameSupply.getBodySledDrenched();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();
		
		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;
		
		animCore.headFrame = mFrameSupply.getEarsSledRunning().get(0);
		animCore.head = new ArrayList<CCAction>();
		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_sled_ears_running", 0.13f, mFrameSupply.getEarsSledRunning()), false);
		CCDelayTime delayEarSled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f);
		CCSequence earSequence = CCSequence.actionOne(earsAnimSled, delayEarSled);
		CCRepeatForever earsAnimSledRepeat = (CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(c2, earSequence);				
		animCore.head.add(earsAnimSledRepeat);
		Class c3 = CCActionInterval.CCAnimate.class;
		Class c4 = CCAction.CCRepeatForever.class;
		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c3,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCRepeatForever eyesAnimSledRepeat = (CCRepeatForever) CCRepeatForever.actionWithAction(c4, seqSled);				
		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);
		
		return animCore;
	}

	
	protected SheepAnimation prepareItemAnimSledStop() {
		// The stop ears play once with no pause, and the eyes repeat as in the other sled states.
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		animCore.bodyFrame = mFrameSupply.getBodySled();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();	
		
		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;
		
		animCore.headFrame = mFrameSupply.getEarsSledStop().get(0);
		animCore.head = new ArrayList<CCAction>();
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_ears_stop", 0.13f, mFrameSupply.getEarsSledStop()), false);
		// Not wrapped in CCRepeatForever, so the ears settle after one pass.
		animCore.head.add(earsAnimSled);
	
		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCAction.CCRepeatForever eyesAnimSledRepeat = (CCAction.CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, seqSled);				
		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);
		
		return animCore;
	}
	
	/**
	 * One state's action lists, still frames, positions, duration and visibility flags. A null
	 * list marks a part with no actions, and setConstant encodes which lists are present into tag.
	 */
	public static class SheepAnimation {
		/**
		 * -1 until setTag runs; afterwards it holds the id-and-flags value from setConstant.
		 */
		public int tag = -1;
		
		public List<CCAction> body = null;
		public List<CCAction> tail = null;
		public List<CCAction> head = null;
		public List<CCAction> eyes = null;
		public List<CCAction> headFx = null;
		
		public CCSpriteFrame bodyFrame = null;
		public CCSpriteFrame tailFrame = null;
		public CCSpriteFrame headFrame = null;
		public CCSpriteFrame eyesFrame = null;
		public CCSpriteFrame headFxFrame = null;
		
		public CGGeometry.CGPoint headPos  = null;
		public CGGeometry.CGPoint tailPos	= null;
		
		/**
		 * In seconds; Float.POSITIVE_INFINITY for endless states. prepareAnimationShivering
		 * overwrites it after construction.
		 */
		public float duration;
		
		/**
		 * Set from the constructor's second argument; false only in prepareAnimationRollEndStart
		 * and prepareAnimationRollEndStartDrenched.
		 */
		public boolean showEyes;
		public boolean showHeadFx;
		
		/**
		 * Set to 0 by the constructor; no method in this class changes it.
		 */
		public int prio;
		
		/**
		 * Stores duration and the two visibility flags, sets prio to 0, and clears the five
		 * still-frame fields.
		 */
		public SheepAnimation(float myDuration, boolean visibleEyes, boolean visibleHeadFx) {
			duration = myDuration;
			showEyes = visibleEyes;
			showHeadFx = visibleHeadFx;
			prio = 0;
			bodyFrame = null;
			headFrame = null;
			eyesFrame = null;
			tailFrame = null;
			headFxFrame = null;
		}
		
		/**
		 * Applies tag to every action in the list; a null element would throw a
		 * NullPointerException.
		 */
		private void setTag(List<CCAction> list, int tag) {
			for (CCAction curAction : list)
				curAction.setTag(tag);
		}
		
		/**
		 * Stamps every action in each non-null part list with the same tag, then stores it in
		 * this.tag. Empty lists contribute nothing.
		 */
		public void setTag(int tag) {
			
			if (body != null)
				setTag(body, tag);
			if (head != null)
				setTag(head, tag);
			if (tail != null)
				setTag(tail, tag);
			if (eyes != null)
				setTag(eyes, tag);
			if (headFx != null)
				setTag(headFx, tag);
			
			// The field is written last, after all part actions carry the tag.
			this.tag = tag;
		}
		
		/** Builds the tag from the id and one flag bit per present part list. */
		private void setConstant(int id) {
		
			// The id sits above five flag bits. For example, id 43 with head, eyes and headFx
			// lists gives 43 << 5 = 1376 plus 0x02 + 0x04 + 0x10 = 22, so 1398. For ids from 0 to
			// 2^26 - 1, tag >> 5 recovers the id and tag & 0x1F the parts.
			int tag = id << 5;
			
			if (body != null)
				tag |= 0x01;
			if (head != null)
				tag |= 0x02;
			if (eyes != null)
				tag |= 0x04;
			if (tail != null)
				tag |= 0x08;
			if (headFx != null)
				tag |= 0x10;
			
			// Goes through setTag so every action in the lists carries the combined value.
			setTag(tag);
		}
	}
	
	/**
	 * Fills the given map with all sheep animations, keyed by animation id.
	 */
	public void fillAnimationMap(SparseArray<SheepAnimation> map, PastureScene scene) {
		
		// General animations
		createAnimation(map, 1, prepareAnimationIdle());
		// The calls run in this order and may add entries to the shared cache, so the first call
		// to use a cache name fixes its frames and delay. For example, id 3 builds
		// sheep1_body_walking before id 6 reuses it.
		createAnimation(map, 3, prepareAnimationWalking());
		createAnimation(map, 33, prepareAnimationSniff());
		createAnimation(map, 34, prepareAnimationMaeh());
		createAnimation(map, 35, prepareAnimationAngryMaeh());
		createAnimation(map, 36, prepareAnimationHappyMaeh());
		createAnimation(map, 37, prepareAnimationEyeBlinkingIdle());
		createAnimation(map, 38, prepareAnimationEyeLookingParanoid());
		createAnimation(map, 39, prepareAnimationEyeLookingLeft());
		createAnimation(map, 40, prepareAnimationEyeLookingRight());
		createAnimation(map, 41, prepareAnimationEyeLookingUp());
		createAnimation(map, 42, prepareAnimationCameraLook());
		// Registration does not follow numeric order. SparseArray keeps its keys sorted, so
		// insertion order does not affect lookup.
		createAnimation(map, 4, prepareAnimationEyeBlinkingWalk());
		createAnimation(map, 7, prepareAnimationTapped());
		createAnimation(map, 8, prepareAnimationPickedUp());
		createAnimation(map, 9, prepareAnimationFlying());
		createAnimation(map, 10, prepareAnimationLanding());
		createAnimation(map, 11, prepareAnimationRoll());
		createAnimation(map, 12, prepareAnimationRollEndStart());
		createAnimation(map, 13, prepareAnimationRollEndMain());
		createAnimation(map, 14, prepareAnimationSnapStart());
		createAnimation(map, 15, prepareAnimationSnap());
		createAnimation(map, 16, prepareAnimationHitByLightningFirst());
		createAnimation(map, 17, prepareAnimationHitByLightningSecond());
		createAnimation(map, 18, prepareAnimationEating());
		createAnimation(map, 43, prepareAnimationCameraLookAngry());
		
		// Peaceful/happy/resigned animations

		createAnimation(map, 2, prepareAnimationHungryIdle());
		createAnimation(map, 45, prepareAnimationLovingIdle());
		// Built after id 3, so sheep1_body_walking is already in the cache for this call.
		createAnimation(map, 6, prepareAnimationWalkingLovingIdle());
		createAnimation(map, 19, prepareAnimationKissingFront());
		createAnimation(map, 20, prepareAnimationKissingBack());
		createAnimation(map, 44, prepareAnimationCameraLookHappy());
		createAnimation(map, 21, prepareAnimationChewing());
		createAnimation(map, 26, prepareAnimationHappyStandingHead());
		createAnimation(map, 27, prepareAnimationHappyWalkingHead());
		createAnimation(map, 30, prepareAnimationAngryStandingHead());
		createAnimation(map, 31, prepareAnimationAngryWalkingHead());
		createAnimation(map, 32, prepareAnimationAngryEyeBlinking());
		createAnimation(map, 28, prepareAnimationHappyEyeStandingBlinking());
		createAnimation(map, 29, prepareAnimationHappyEyeWalkingBlinking());
		// Id 46 gets its own build of the hungry idle animation, separate from id 2's, with a
		// different tag.
		createAnimation(map, 46, prepareAnimationHungryIdle());
		createAnimation(map, 47, prepareAnimationThirstyIdle());
		createAnimation(map, 22, prepareAnimationDrinking());
		createAnimation(map, 48, prepareAnimationIdleTired());
		createAnimation(map, 50, prepareAnimationIdleBlinkingTired());
		createAnimation(map, 49, prepareAnimationIdleLookingTiredEyesOpen());
		createAnimation(map, 23, prepareAnimationGoToSleep());
		createAnimation(map, 24, prepareAnimationSleep());
		createAnimation(map, 25, prepareAnimationDying());
		createAnimation(map, 51, prepareAnimationOverheatedIdle());
		createAnimation(map, 53, prepareAnimationPoisonedIdle());
		createAnimation(map, 52, prepareAnimationShiveringIdle());
		createAnimation(map, 54, prepareAnimationSneezeIdle());
		createAnimation(map, 55, prepareAnimationHappypointGain());
		
		// Drenched animations
		createAnimation(map, 56, prepareAnimationSleepDrenched());
		createAnimation(map, 57, prepareAnimationWalkingDrenched());
		createAnimation(map, 58, prepareAnimationIdleDrenched());
		// Drenched flying (59) follows dry flying (9), so the sheep1_head_flying and
		// sheep1_eyes_flying entries already exist and are reused.
		createAnimation(map, 59, prepareAnimationFlyingDrenched());
		createAnimation(map, 60, prepareAnimationHappypointGainDrenched());
		createAnimation(map, 61, prepareAnimationLandingDrenched());
		createAnimation(map, 62, prepareAnimationPickedUpDrenched());
		createAnimation(map, 63, prepareAnimationRollEndStartDrenched());
		createAnimation(map, 64, prepareAnimationRollEndMainDrenched());
		createAnimation(map, 65, prepareAnimationSnapStartDrenched());
		createAnimation(map, 66, prepareAnimationSneezeIdleDrenched());
		
		createAnimation(map, 67, prepareAnimationGoToSleepDrenched());		
		createAnimation(map, 68, prepareAnimationDyingDrenched());
		// Ids 70 and 69 are registered in reverse numeric order, which the sorted SparseArray
		// absorbs.
		createAnimation(map, 70, prepareAnimationKissingBackDrenched());
		createAnimation(map, 69, prepareAnimationKissingFrontDrenched());
		createAnimation(map, 71, prepareAnimationSnapDrenched());
		
		// Status effect animations (poison, etc.)

		createAnimation(map, 72, prepareAnimationPoisoned());
		createAnimation(map, 73, prepareAnimationWalkingPoisoned());
		createAnimation(map, 74, prepareAnimationHungry());
		createAnimation(map, 75, prepareAnimationWalkingHungry());
		createAnimation(map, 76, prepareAnimationThirsty());
		createAnimation(map, 77, prepareAnimationWalkingThirsty());
		createAnimation(map, 78, prepareAnimationLoving());
		createAnimation(map, 79, prepareAnimationWalkingLoving());
		createAnimation(map, 80, prepareAnimationOverheated());
		createAnimation(map, 81, prepareAnimationWalkingOverheated());
		createAnimation(map, 82, prepareAnimationShivering());
		createAnimation(map, 83, prepareAnimationWalkingShivering());
		
		// Item animations
		createAnimation(map, 87, prepareItemAnimInjectionAngry());
		createAnimation(map, 88, prepareItemAnimInjectionHappy());
		createAnimation(map, 89, prepareItemAnimCoolDrink());
		createAnimation(map, 90, prepareItemAnimCoffee());
		
		// Balloons animations...
		createAnimation(map, 91, prepareBalloonsCarried());	
		createAnimation(map, 92, prepareBalloonsCarriedDrenched());

		createAnimation(map, 93, prepareActionJump());
		createAnimation(map, 94, prepareActionJumpDrenched());

		// Dance jump animations...
		createAnimation(map, 95, prepareAnimationDancing1());	
		// Drenched dance 1 (96) is built after dry dance 1 (95), so its head and eyes names hit
		// the cache and return the dry animations.
		createAnimation(map, 96, prepareAnimationDancingDrenched1());
		createAnimation(map, 97, prepareAnimationDancing2());
		createAnimation(map, 98, prepareAnimationDancingDrenched2());
		
		createAnimation(map, 99, prepareItemAnimBrandingIronConfused());
		createAnimation(map, 100, prepareItemAnimScissorsConfused());
		createAnimation(map, 101, prepareItemAnimBroom());

		createAnimation(map, 103, prepareItemAnimHypnosisGoggles());
		
		// Hot Water Bottle
		createAnimation(map, 105, prepareItemAnimHotWaterBottle());
		createAnimation(map, 106, prepareItemAnimHotWaterBottleDrenched());

		// Ice cubes
		createAnimation(map, 107, prepareItemAnimIceCubes());
		createAnimation(map, 108, prepareItemAnimIceCubesDrenched());
		
		// The charge animations depend on optional catalogue frames. Ids 84 and 86 are added only
		// when the charge-angry body frames exist, because their prepare methods read get(0) from
		// those lists.
		if (mFrameSupply.getBodyChargeAngry() != null) {
			createAnimation(map, 84, prepareAnimationChargeAngry());
			createAnimation(map, 86, prepareAnimationTriggeredLightningAngry());
		}
		
		// Id 85 likewise requires the charge-happy body frames, which prepareAnimationChargeHappy
		// reads with get(0).
		if (mFrameSupply.getBodyChargeHappy() != null) {			
			createAnimation(map, 85, prepareAnimationChargeHappy());
		}

		// Sled
		createAnimation(map, 109, prepareItemAnimSledStart());		
		createAnimation(map, 110, prepareItemAnimSledStartDrenched());
		createAnimation(map, 111, prepareItemAnimSledRunning());	
		createAnimation(map, 112, prepareItemAnimSledRunningDrenched());
		createAnimation(map, 113, prepareItemAnimSledStop());
		createAnimation(map, 114, prepareItemAnimSledStopDrenched());
		
	}
	
	/** Sets up the animations for the hypnosis goggles. */
	protected SheepAnimation prepareItemAnimHypnosisGoggles() {
		// 1.82 s = 14 × 0.13. Head and eyes play the hypnosis frames once, and showHeadFx is true.
		final SheepAnimation SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE = new SheepAnimation(1.8199999f, true, true); 
		

		// Both head and eyes pass the false flag and play a single pass.
		CCActionInterval.CCAnimate eyesHypnotized = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_hypnosis", 0.13f, mFrameSupply.getEyesHypnosis()), false);
		CCActionInterval.CCAnimate headHypnotized = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hypnosis", 0.13f, mFrameSupply.getHeadHypnosis()), false);
		
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.eyes = new ArrayList<CCAction>();
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.eyes.add(eyesHypnotized);

		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.head = new ArrayList<CCAction>();
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.head.add(headHypnotized);

		// headPos is the shared AFFECTION_BASED_POINT instance, as in prepareAnimationIdle, so it
		// must not be written through.
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.headPos = AFFECTION_BASED_POINT;
		
		return SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE;
	}
	
	protected SheepAnimation prepareItemAnimHotWaterBottle() {
		
		// 1.69 s = 13 × 0.13. The body plays the bottle frames once.
		final float ANIMATION_DURATION = 1.6899999f;
		// OFFSET_Y lowers head and tail by 12, giving a head at (42.5, 23) and a tail at (80, 13).
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_hot_water_bottle", 0.13f, mFrameSupply.getBodyHotWaterBottle()), false);
		
		ArrayList<CCSpriteFrame> eyeFrame = new ArrayList<CCSpriteFrame>();
		eyeFrame.add(mFrameSupply.getEmptyFrame());
		// A one-frame animation of the empty frame keeps the eyes blank for one 0.13 s step.
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_hot_water_bottle", 0.13f, eyeFrame), false);
		
		// Uses the back-kissing head frame
		ArrayList<CCSpriteFrame> headFrame = new ArrayList<CCSpriteFrame>();
		headFrame.add(mFrameSupply.getHeadKissingBack());
		// The head shows the kissing-back head frame for one 0.13 s step.
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hot_water_bottle", 0.13f, headFrame), false);
		
		result.eyes = new ArrayList<CCAction>();
		result.body = new ArrayList<CCAction>();
		result.head = new ArrayList<CCAction>();
		result.eyes.add(eyes);
		result.body.add(body);
		result.head.add(head);
		
		// Reduced head/tail positions
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;		
	}

	protected SheepAnimation prepareItemAnimHotWaterBottleDrenched() {
		
		// Only the body frames and the three cache names differ from
		// prepareItemAnimHotWaterBottle.
		final float ANIMATION_DURATION = 1.6899999f;
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_body_hot_water_bottle_drenched", 0.13f, mFrameSupply.getBodyHotWaterBottleDrenched()), 
				false);
		
		ArrayList<CCSpriteFrame> eyeFrame = new ArrayList<CCSpriteFrame>();
		eyeFrame.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_hot_water_bottle_drenched", 0.13f, eyeFrame), false);
		
		// Uses the back-kissing head frame
		ArrayList<CCSpriteFrame> headFrame = new ArrayList<CCSpriteFrame>();
		headFrame.add(mFrameSupply.getHeadKissingBack());
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hot_water_bottle_drenched", 0.13f, headFrame), false);
		
		result.eyes = new ArrayList<CCAction>();
		result.body = new ArrayList<CCAction>();
		result.head = new ArrayList<CCAction>();
		result.eyes.add(eyes);
		result.body.add(body);
		result.head.add(head);

		// Reduced head/tail positions
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;
	}
	
	protected SheepAnimation prepareItemAnimIceCubes() {
		
		// 1.95 s = 15 × 0.13, with the same layout and offsets as the hot water bottle.
		final float ANIMATION_DURATION = 1.9499999f;
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

		// The body frames come from getBodyHotWaterBottle() and are cached under the name
		// sheep1_body_ice_cubes.
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_ice_cubes", 0.13f, mFrameSupply.getBodyHotWaterBottle()), false);
		
		ArrayList<CCSpriteFrame> eyeFrame = new ArrayList<CCSpriteFrame>();
		eyeFrame.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_ice_cubes", 0.13f, eyeFrame), false);
		
		// Uses the back-kissing head frame
		ArrayList<CCSpriteFrame> headFrame = new ArrayList<CCSpriteFrame>();
		headFrame.add(mFrameSupply.getHeadKissingBack());
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_ice_cubes", 0.13f, headFrame), false);
		
		result.eyes = new ArrayList<CCAction>();
		result.body = new ArrayList<CCAction>();
		result.head = new ArrayList<CCAction>();
		result.eyes.add(eyes);
		result.body.add(body);
		result.head.add(head);
		
		// Reduced head/tail positions
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;
	}
	
	protected SheepAnimation prepareItemAnimIceCubesDrenched() {
		
		// Drenched ice cubes: same 1.95 s and offsets, with the body from
		// getBodyHotWaterBottleDrenched() under its own cache name.
		final float ANIMATION_DURATION = 1.9499999f;
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_body_ice_cubes_drenched", 0.13f, mFrameSupply.getBodyHotWaterBottleDrenched()), 
				false);
		
		ArrayList<CCSpriteFrame> eyeFrame = new ArrayList<CCSpriteFrame>();
		eyeFrame.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_ice_cubes_drenched", 0.13f, eyeFrame), false);
		
		// Uses the back-kissing head frame
		ArrayList<CCSpriteFrame> headFrame = new ArrayList<CCSpriteFrame>();
		headFrame.add(mFrameSupply.getHeadKissingBack());
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_ice_cubes_drenched", 0.13f, headFrame), false);
		
		result.eyes = new ArrayList<CCAction>();
		result.body = new ArrayList<CCAction>();
		result.head = new ArrayList<CCAction>();
		result.eyes.add(eyes);
		result.body.add(body);
		result.head.add(head);
		
		// Reduced head/tail positions
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;
	}
	
	protected SheepAnimation prepareItemAnimSledStopDrenched() {
		
		// Like prepareItemAnimSledStop, but the stop ears play once followed by a 0.1 s pause, and
		// the eyes loop is built from reassigned CCActionInterval locals.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		result.bodyFrame = mFrameSupply.getBodySledDrenched();
		result.tailFrame = mFrameSupply.getEmptyFrame();
		
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.x = 37.5f;
		result.headPos.y = 35.0f;
		
		// The first stop-ear frame is the still head, the frame the ear animation starts from.
		result.headFrame = (CCSpriteFrame) mFrameSupply.getEarsSledStop().get(0);
		
		result.head = new ArrayList<CCAction>();
		
		CCActionInterval ears = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep_sled_ears_stop", 0.13f, mFrameSupply.getEarsSledStop()), false);
		// The local ears is reassigned to the sequence wrapping the original animate, so only the
		// sequence is added to the head list.
		ears = CCActionInterval.CCSequence.actionOne(ears, CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f));		
		result.head.add(ears);
		
		CCActionInterval eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		// eyes likewise becomes blink plus a 2.5 s pause before CCRepeatForever wraps it.
		eyes = CCActionInterval.CCSequence.actionOne(eyes, CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f));			
		CCAction.CCRepeatForever eyesLoop = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, eyes);	
		result.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSled().get(0);
		result.eyes = new ArrayList<CCAction>();
		result.eyes.add(eyesLoop);
		
		return result;
	}
	
}
