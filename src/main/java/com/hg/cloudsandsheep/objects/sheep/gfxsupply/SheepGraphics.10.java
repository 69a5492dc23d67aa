package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the per-part cocos2d actions for every sheep animation and registers them by numeric
 * animation id. mFrameSupply must be assigned before any prepare or fill method runs, because each
 * of them reads frames from it.
 */
public class SheepGraphics implements ISheepConstants {

	/**
	 * Marker value, not a drawable position: both coordinates are positive infinity. It is one
	 * shared static instance, so an animation that takes it as headPos must never mutate it.
	 */
	public static final CGGeometry.CGPoint AFFECTION_BASED_POINT = CGGeometry.CGPointMake(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
	public SheepFrames mFrameSupply = null;
	
	public static class SheepAnimation {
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
		
		public float duration;
		
		public boolean showEyes;
		public boolean showHeadFx;
		
		public int prio;
		
		/**
		 * The tag stays -1 until setTag runs and prio starts at 0. Part lists and positions stay
		 * null unless a prepare method fills them.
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
		 * Precondition: list is non-null; the public overload checks this before calling.
		 */
		private void setTag(List<CCAction> list, int tag) {
			for (CCAction curAction : list)
				curAction.setTag(tag);
		}
		
		/**
		 * Applies the tag to every action of every present part list, then stores it. Null lists
		 * are skipped, but a list must not contain null actions.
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
			
			this.tag = tag;
		}
		
		/** Builds the tag from the id and one flag bit per present part list. */
		private void setConstant(int id) {
		
			// Tag layout: the id sits above bit 5 and the low five bits flag which part lists
			// exist. Example: id 3 with body and head gives 3 << 5 = 96, then 96 | 0x01 | 0x02 =
			// 99. Ids up to 2^26 - 1 keep all their bits; larger ids shift into the sign bit and
			// lose their high bits.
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
			
			setTag(tag);
		}
	}
	
	/**
	 * Fills the given map with all sheep animations, keyed by animation id.
	 */
	public void fillAnimationMap(SparseArray<SheepAnimation> map, PastureScene scene) {
		
		// General animations
		createAnimation(map, 1, prepareAnimationIdle());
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
		
		// The charge animations are registered only when the frame supply has their body frames.
		// Without those frames, ids 84 and 86 (angry) or 85 (happy) have no entry, and
		// SparseArray.get returns null for them.
		if (mFrameSupply.getBodyChargeAngry() != null) {
			createAnimation(map, 84, prepareAnimationChargeAngry());
			createAnimation(map, 86, prepareAnimationTriggeredLightningAngry());
		}
		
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
		// 1.82 s equals 14 steps of 0.13 s, the frame delay used below.
		final SheepAnimation SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE = new SheepAnimation(1.8199999f, true, true); 
		

		// The false argument leaves the last animation frame on the sprite instead of restoring
		// the frame it showed before.
		CCActionInterval.CCAnimate eyesHypnotized = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_hypnosis", 0.13f, mFrameSupply.getEyesHypnosis()), false);
		CCActionInterval.CCAnimate headHypnotized = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hypnosis", 0.13f, mFrameSupply.getHeadHypnosis()), false);
		
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.eyes = new ArrayList<CCAction>();
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.eyes.add(eyesHypnotized);

		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.head = new ArrayList<CCAction>();
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.head.add(headHypnotized);

		// Head position uses the shared marker point rather than fixed coordinates.
		SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE.headPos = AFFECTION_BASED_POINT;
		
		return SHEEP_ANIMATION_ITEM_ANIM_HYPNOSIS_GOGGLE;
	}
	
	protected SheepAnimation prepareItemAnimHotWaterBottle() {
		
		// 1.69 s equals 13 steps of the 0.13 s frame delay.
		final float ANIMATION_DURATION = 1.6899999f;
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_hot_water_bottle", 0.13f, mFrameSupply.getBodyHotWaterBottle()), false);
		
		ArrayList<CCSpriteFrame> eyeFrame = new ArrayList<CCSpriteFrame>();
		// One empty frame hides the eyes for the whole animation while showEyes stays true.
		eyeFrame.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_hot_water_bottle", 0.13f, eyeFrame), false);
		
		// Uses the back-kissing head frame
		ArrayList<CCSpriteFrame> headFrame = new ArrayList<CCSpriteFrame>();
		headFrame.add(mFrameSupply.getHeadKissingBack());
		CCActionInterval.CCAnimate head = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_hot_water_bottle", 0.13f, headFrame), false);
		
		result.eyes = new ArrayList<CCAction>();
		result.body = new ArrayList<CCAction>();
		result.head = new ArrayList<CCAction>();
		result.eyes.add(eyes);
		result.body.add(body);
		result.head.add(head);
		
		// Reduced head/tail positions
		result.headPos = new CGGeometry.CGPoint();
		// Offsets are applied to y only: head at (42.5, 35 - 12 = 23) and tail at (80, 25 - 12 =
		// 13).
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;		
	}

	protected SheepAnimation prepareItemAnimHotWaterBottleDrenched() {
		
		// Same timing and offsets as the dry variant; only the body frames differ.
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
		
		// 1.95 s equals 15 steps of the 0.13 s frame delay.
		final float ANIMATION_DURATION = 1.9499999f;
		final float OFFSET_Y = 12;
		SheepAnimation result = new SheepAnimation(ANIMATION_DURATION, true, true); 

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
		// Head ends up at (42.5, 23) and tail at (80, 13).
		result.headPos.set(42.5f, 35 - OFFSET_Y);
		
		result.tailPos = new CGGeometry.CGPoint();
		result.tailPos.set(80, 25 - OFFSET_Y);
		
		return result;
	}
	
	protected SheepAnimation prepareItemAnimIceCubesDrenched() {
		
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
		
		// An infinite duration means this animation never ends on its own timer and stays until
		// something replaces it. The false flag hides head effects.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		result.bodyFrame = mFrameSupply.getBodySledDrenched();
		// Empty frame hides the tail on the sled.
		result.tailFrame = mFrameSupply.getEmptyFrame();
		
		result.headPos = new CGGeometry.CGPoint();
		result.headPos.x = 37.5f;
		result.headPos.y = 35.0f;
		
		// Starts the head on the first ear frame, so it matches the animation's opening frame
		// before the action runs. The supply list must hold at least one frame.
		result.headFrame = (CCSpriteFrame) mFrameSupply.getEarsSledStop().get(0);
		
		result.head = new ArrayList<CCAction>();
		
		CCActionInterval ears = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep_sled_ears_stop", 0.13f, mFrameSupply.getEarsSledStop()), false);
		// The ears play once, then hold for 0.1 s. They are not looped.
		ears = CCActionInterval.CCSequence.actionOne(ears, CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f));		
		result.head.add(ears);
		
		CCActionInterval eyes = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		// The 2.5 s pause follows every pass, so the eye frames replay about every 2.5 s plus the
		// frame time.
		eyes = CCActionInterval.CCSequence.actionOne(eyes, CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f));			
		// Repeats forever, matching the infinite duration of the animation.
		CCAction.CCRepeatForever eyesLoop = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, eyes);	
		// The initial eye frame is the first frame of the loop, so there is no visible jump when
		// the loop starts.
		result.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSled().get(0);
		result.eyes = new ArrayList<CCAction>();
		result.eyes.add(eyesLoop);
		
		return result;
	}
	
}
