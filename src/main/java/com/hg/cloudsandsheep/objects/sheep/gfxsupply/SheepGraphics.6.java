package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * This supply class creates all necessary sprites and animation actions for the 
 * sheep game object.
 *
 */
public class SheepGraphics implements ISheepConstants {

	/* -------------------------------------------------------------------------
	 * Attributes declaration
	 * ------------------------------------------------------------------------- */
	
	/**
	 * Representation of the sheep's resources.
	 */
	public SheepFrames mFrameSupply = null;

	
	/* -------------------------------------------------------------------------
	 * Animation routines
	 * ------------------------------------------------------------------------- */

	
	protected SheepAnimation prepareAnimationSleep() {
		
		// An infinite duration means this state never ends by itself. Its actions are all
		// repeat-forever loops, so something outside this method has to replace the state.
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
		// Moving by (-2, 3) over 0.91 s and then reversing gives a 1.82 s loop with no net
		// displacement, so the tail bobs around tailPos without wandering off.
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
		ani.headPos.set(37.5F, 20.0F);
		ani.tail = new ArrayList<>();
		ani.tailPos = new CGGeometry.CGPoint();
		ani.tailPos.set(77.0F, 15.0F);
		ani.tail.add(repeatTail);
		ani.tailFrame = mFrameSupply.getTailWalking();
		// Index 0 of the sleeping eye frames is the resting eye frame, so that list must hold at
		// least one frame.
		ani.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesSleeping().get(0);
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationIdleLookingTiredEyesOpen() {
		
		// This state holds only static head and eye frames and no actions. It also lasts
		// indefinitely, until the state is switched.
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		ani.headFrame = mFrameSupply.getHeadIdle();
		ani.eyesFrame = mFrameSupply.getEyesLookingTiredOpen();
		
		return ani;
	}
	
	protected SheepAnimation prepareAnimationIdleBlinkingTired() {
		
		// This state lasts 0.26 s, long enough to show the closed tired eyes for one blink. It
		// sets only the eye frame, so nothing else changes during the blink.
		SheepAnimation ani = new SheepAnimation(0.26F, true, false);
		
		ani.eyesFrame = mFrameSupply.getEyesLookingTiredClosed();
		
		return ani;
	}
	
	/**
	 * Builds the first dance. The body loops its dancing frames, while the head runs three
	 * parallel loops (frame, rotation and sway) that share a 1.95 s period. The tail swings on the
	 * same period.
	 */
	protected SheepAnimation prepareAnimationDancing1() {
		
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// body
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing1", 0.1625F, mFrameSupply.getBodyDancing()), false);
		CCAction.CCRepeatForever repeatBody = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, 
				body);
		
		// head
		ArrayList<CCSpriteFrame> headList = new ArrayList<>();
		headList.add(mFrameSupply.getHeadDancing1());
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
		CCActionInterval.CCSequence headRot1 = CCActionInterval.CCSequence.actions(
				rotRight, rotNone, rotRightBack, rotLeft, rotNone, rotLeftBack);
		// One pass of headRot1 is six steps of 0.325 s, 1.95 s in all, and the turns +10, 0, -20,
		// -10, 0, +20 add up to zero. Each repeat therefore starts from the same angle, so the
		// head does not drift while it loops forever.
		CCAction.CCRepeatForever headRotating = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				headRot1);
		
		CCActionInterval.CCMoveBy moveRight1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 3.0F, -3.0F);
		CCActionInterval.CCMoveBy moveRight2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, 1.0F, -1.0F);
		CCActionInterval.CCMoveBy moveLeft1 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -1.5F, -0.33F);
		CCActionInterval.CCMoveBy moveLeft2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.1625F, -3.0F, -1.0F);
		// The 0.00001 s duration makes this an almost instant offset rather than a visible glide.
		// Its reverse halfway through jumps the head back before the left half of the cycle.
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
		// headSeq also returns to its start: the jump (2, 1) and its reverse cancel, and every
		// move right or left is undone by its reverse. Its length is 8 × 0.1625 + 2 × 0.325 + 2 ×
		// 0.00001, about 1.95 s. That matches the rotation cycle, so swaying and turning stay in
		// phase.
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
		// Six steps of 0.325 s each give 1.95 s, the same period as the head, and the net offset
		// is zero: (1, -2) and (-2, 2) are each followed by their reverse.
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
		
		// The first body dancing frame is the static frame shown before the body animation takes
		// over. The dancing body list must not be empty.
		ani.bodyFrame = (CCSpriteFrame) mFrameSupply.getBodyDancing().get(0);
		ani.headFrame = mFrameSupply.getHeadDancing1();
		ani.eyesFrame = mFrameSupply.getEyesDancing1();
		ani.tailFrame = mFrameSupply.getTailWalking();
		ani.headPos = new CGGeometry.CGPoint();
		// The head sits 20 units higher than when sleeping (40 instead of 20), and the tail is
		// raised and moved out to (80, 25).
		ani.headPos.set(37.5F, 40.0F);
		ani.tailPos = new CGGeometry.CGPoint();
		ani.tailPos.set(80.0F, 25.0F);
		ani.body = new ArrayList<>();
		ani.head = new ArrayList<>();
		ani.eyes = new ArrayList<>();
		ani.tail = new ArrayList<>();
		ani.body.add(repeatBody);
		ani.head.add(repeatHead);
		// Several actions go into the head list, and all of them are meant to run on the head
		// sprite at the same time.
		ani.head.add(headRotating);
		ani.head.add(headMoving);
		ani.eyes.add(repeatEyes);
		ani.tail.add(repeatTail);
		
		return ani;
	}
	
	/**
	 * Same timing and movement as the first dance. Only the body animation name and the head and
	 * eye frames differ.
	 */
	protected SheepAnimation prepareAnimationDancing2() {
		
		SheepAnimation ani = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		// body
		CCActionInterval.CCAnimate body = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing2", 0.1625F, mFrameSupply.getBodyDancing()), false);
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
	
}
