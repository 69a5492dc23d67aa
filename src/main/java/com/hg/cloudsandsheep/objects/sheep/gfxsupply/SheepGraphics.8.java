package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * Builds the SheepAnimation for each temperature, sickness, drenched and item state. Every method
 * reads frames from mFrameSupply, so it must be set before any prepare call, and each frame list
 * used with get(0) must hold at least one frame or an IndexOutOfBoundsException is thrown.
 */
public class SheepGraphics implements ISheepConstants {

	/**** MEMBERS ****/
	
	// Frame supply
	public SheepFrames mFrameSupply = null;

	/*********************************************
	 * Sets the overheated idle animation
	 *********************************************/
	protected SheepAnimation prepareAnimationOverheatedIdle() {
		SheepAnimation retHeat = null;
		CCAction actBodyHeat = null;
		CCAction actHeadHeat = null;
		CCAction actEyesHeat = null;
		CCAction actHeadFxHeat = null;
		CCAction actHeadMoving = null;
		CCAction actTailMoving = null;
		
		// create the actions and stuff
		retHeat = new SheepAnimation(3.12F, true, true);
		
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
		
		// The head bob is a 0.0065 s hop of (5, 2) between two 0.3835 s holds, then the reverse
		// hop. One loop is 0.3835 + 0.0065 + 0.3835 + 0.0065 = 0.78 s, two body frames at 0.39 s,
		// so the head jumps in step with the frame changes.
		CCActionInterval.CCMoveBy actHeadMoveUp = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.0064999997F, 
				5.0F, 2.0F);
		
		CCActionInterval.CCMoveBy actHeadMoveNone = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.38349998F, 
				0.0F, 0.0F);
		
		// The same actHeadMoveNone instance sits twice in the sequence. The reverse hop brings the
		// head back to where it started, so the forever loop never drifts.
		actHeadMoving = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(actHeadMoveNone, actHeadMoveUp, actHeadMoveNone, actHeadMoveUp.reverse()));
		
		actEyesHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_eyes_overheated", 0.39F, mFrameSupply.getEyesOverheated()), 
						false));	
		
		// This call passes no loop flag, unlike the body, head and eyes animations, and its frame
		// delay is 0.13 s, a third of theirs.
		actHeadFxHeat = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(
						CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_headFx_overheated", 0.13F, mFrameSupply.getHeadFxOverheated())
						));

		// The tail uses the same 0.78 s timing as the head bob but only shifts 2 px sideways, so
		// tail and head twitch together.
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
		// The head offset is set here because the overheated head frames need it. The shivering
		// and sneeze animations leave headPos unset.
		retHeat.headPos.set(34.5F, 35.0F);
		retHeat.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyOverheated().get(0);
		retHeat.headFrame = (CCSpriteFrame) mFrameSupply.getHeadOverheated().get(0);
		retHeat.headFxFrame = (CCSpriteFrame) mFrameSupply.getHeadFxOverheated().get(0);
		// The tail has no overheated frames of its own, so the walking tail frame is reused and
		// only the move action animates it.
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
		// The head gets two actions, the frame animation and the bob, and both run on the head
		// node at once.
		retHeat.head.add(actHeadMoving);
		retHeat.headFx.add(actHeadFxHeat);
		retHeat.tail.add(actTailMoving);

		// The duration of 3.12 s is four full 0.78 s cycles of the head and tail bob.
		return retHeat;
	}

	/*********************************************
	 * Sets the oooh it so warm animation
	 *********************************************/
	protected SheepAnimation prepareAnimationOverheated() {
		SheepAnimation retHeat = null;
		
		// An infinite duration keeps this state until something else replaces it. Only the head
		// and eyes frames are set and there are no actions, so body, tail and headFx keep whatever
		// they already show.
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
		SheepAnimation retHeat = null;
		
		// The walking variant reuses the still overheated head and eyes and adds only the walking
		// head move. The body keeps the walking animation that is already running.
		retHeat = prepareAnimationOverheated();
		
		retHeat.head = new ArrayList<CCAction>();
		retHeat.head.add(getWalkingHeadMove());
		
		return retHeat;
	}
	
	/*********************************************
	 * Sets the shivering animation (looping)
	 *********************************************/
	protected SheepAnimation prepareAnimationShivering() {
		SheepAnimation retChill = null;
		
		// The looping version is the one-round version with an infinite duration. Any change to
		// the idle shiver therefore changes this one too.
		retChill = prepareAnimationShiveringIdle();
		retChill.duration = Float.POSITIVE_INFINITY;
		
		return retChill;
	}
	
	/*********************************************
	 * Sets the shivering animation (just one round once)
	 *********************************************/
	protected SheepAnimation prepareAnimationShiveringIdle() {
		SheepAnimation retChill = null;
		CCAction actBodyChill = null;
		CCAction actHeadChill = null;
		CCAction actEyesChill = null;
		CCAction actTailChill = null;
		
		// create the actions and stuff
		retChill = new SheepAnimation(3.12F, true, false);
		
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
		
		// The tail jitters 1 px sideways for 0.065 s and back, one frame delay each way, so the
		// tail shakes in step with the shiver frames.
		CCActionInterval.CCMoveBy actTailChangeDir = CCActionInterval.CCMoveBy.actionWithDuration(
				CCActionInterval.CCMoveBy.class, 
				0.065F, 
				1.0F, 0.0F);
		
		// The same actTailChangeDir instance and its reverse form a 0.13 s loop. 3.12 s is exactly
		// 24 of these loops, so the tail ends where it started.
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
		SheepAnimation retHeat = null;
		CCAction actHeadHeat = null;
		CCAction actEyesHeat = null;
		
		// create the actions and stuff
		retHeat = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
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
		// The shiver frames and the walking head move run together on the head.
		retHeat.head.add(getWalkingHeadMove());
		retHeat.eyes.add(actEyesHeat);

		return retHeat;
	}
	
	/*********************************************
	 * Sets the sneeze animation
	 *********************************************/
	protected SheepAnimation prepareAnimationSneezeIdle() {
		SheepAnimation retSneeze = null;
		CCActionInterval actBodySneeze = null;
		CCActionInterval actHeadSneeze = null;
		CCActionInterval actEyesSneeze = null;
		CCActionInterval actHeadFxSneeze = null;
		CCActionInterval actHeadMoveUp = null;
		CCActionInterval actHeadMoveDown = null;
		// The head path adds up to zero: (4, 2) + (-5, -3) + (-3, -5) + (3, 5) = (-1, -1). That is
		// a one pixel drift per sneeze, taken as it stands.
		CCActionInterval actHeadMoveDuckdown = null;
		CCActionInterval actHeadMoveNone1 = null;
		CCActionInterval actHeadMoveNone2 = null;
		CCActionInterval actHeadMoveNone3 = null;
		
		// create the animation actions
		actBodySneeze = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, 
						animationBuild("sheep1_body_sneezing", 0.13F, mFrameSupply.getBodySneezing()), 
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
		
		// The actHeadMoveUp variable is reused to hold the whole head path. The first step of the
		// sequence is the original 0.13 s up move. Total time: 0.13 + 0.13 + 0.01 + 0.3887 + 0.01
		// + 1.2974 + 0.01 = 1.9761 s, about the 1.95 s animation length.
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
		SheepAnimation retIdle = null;
		CCActionInterval actAnim = null;
		CCAction actLoop = null;
		
		// create the animation actions
		actAnim = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_idle_drenched", 0.195F, mFrameSupply.getBodyDrenchedBreath()), 
				false);
		
		// The breathing loop runs at 0.195 s per frame and never ends on its own, like the
		// infinite duration given to the animation.
		actLoop = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				actAnim);

		// prepare frames
		retIdle = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// prepare actions
		retIdle.body = new ArrayList<CCAction>();
		retIdle.body.add(actLoop);
		// The start frame is the standing frame, not the first breath frame, so the pose shown
		// before the loop starts is set here.
		retIdle.bodyFrame = mFrameSupply.getBodyDrenchedStanding();

		return retIdle;
	}
	
	/*********************************************
	 * Sets the walking drenched animation
	 *********************************************/
	protected SheepAnimation prepareAnimationWalkingDrenched() {
		SheepAnimation retWalk = null;
		CCActionInterval actAnim = null;
		CCAction actLoop = null;
		
		// create the animation actions
		actAnim = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, 
				animationBuild("sheep1_walk_drenched", 0.13F, mFrameSupply.getBodyDrenchedWalk()), 
				false);
		
		// Only the body is animated while walking drenched. The head and other parts keep their
		// current actions.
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
		// The headFx part is set to the empty frame so that a head effect from an earlier state
		// does not stay visible while the happy item anim plays.
		retItemAnim.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return retItemAnim;
	}

}
