package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * This class builds SheepAnimation sets for each sheep state from frames in mFrameSupply. Every
 * call creates new action objects, so results are not shared between calls.
 */
public class SheepGraphics implements ISheepConstants{

	
	/**
	 * This must be assigned before any prepare method runs. Every method dereferences it without a
	 * null check.
	 */
	public SheepFrames mFrameSupply = null;

	protected SheepAnimation prepareAnimationLovingIdle() {
		// An infinite length means this animation lasts until something else replaces it.
		SheepAnimation  anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		float duration = 0.13f;
		// The eye frames loop forever at 0.13 s each, while the animation itself has no finite
		// length.
		CCAction.CCRepeatForever eyeLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
						animationBuild("sheep1_eye_loving_idle", duration, 
								mFrameSupply.getEyesLoving()), false));
		anim.eyes = new ArrayList<CCAction>(); 
		anim.eyes.add(eyeLook);
		
		CGGeometry.CGPoint point = new CGGeometry.CGPoint();
		point.x = 35.0f;
		point.y = 32.5f;
		// The same point object is used as headPos and as the MoveTo target below. Mutating one
		// changes the other.
		anim.headPos = point;

		// near-instant move that snaps the head into the loving pose
		CCActionInterval.CCMoveTo headDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,
				0.001f, point);

		anim.head  = new ArrayList<CCAction>();
		anim.head.add(headDown);

		anim.headFrame = mFrameSupply.getHeadLoving();

		return anim;
	}
	
	protected SheepAnimation prepareAnimationLoving() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	

		// This requires getEyesLoving() to return at least one frame, or get(0) throws.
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
		// This relies on prepareAnimationLoving returning a fresh, mutable head list. The walking
		// move is appended after the snap into the loving pose.
		SheepAnimation  anim = prepareAnimationLoving();	

		// Adding this puts a second head action in the list after headDown.
		anim.head.add(getWalkingHeadMove());
		return anim;
	}

	protected SheepAnimation prepareAnimationKissingBack() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	
		
		CCActionInterval.CCMoveBy moveDown = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  -1.0f, -2.0f);

		// The cast is needed because actionWithAction is declared with a wider return type. Both
		// eases wrap the same moveDown instance, so its duration and offset set both legs.
		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveDown);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveDown);

		// The four legs cancel out: (-1,-2), then (+1,+2) twice reversed, then (-1,-2) again. Each
		// repeat therefore ends where it started, so the head never drifts. One cycle lasts 4 ×
		// 0.39 = 1.56 s. Keep the pairs matched if you change the offsets.
		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		// The head is placed at (42.5, 33) for kissing back. The bob below moves relative to this
		// point.
		anim.headPos.set(42.5f, 33.0f);

		anim.headFrame = mFrameSupply.getHeadKissingBack();		

		anim.eyesFrame = mFrameSupply.getEyesKissingBack();
		
		anim.bodyFrame = mFrameSupply.getBodyKissingBack();		

		return anim;
	}
	
	/**
	 * This is identical to prepareAnimationKissingBack except for the drenched body frame. Keep
	 * the two in step.
	 */
	protected SheepAnimation prepareAnimationKissingBackDrenched() {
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
		
		anim.bodyFrame = mFrameSupply.getBodyKissingBackDrenched();		

		return anim;
	}
	
	protected SheepAnimation prepareAnimationKissingFront() {
		SheepAnimation  anim = new SheepAnimation(
				Float.POSITIVE_INFINITY, true, false);	

		CCActionInterval.CCMoveBy moveUp = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.39f,  1.0f, 1.0f);

		
		CCActionEase.CCEaseSineIn moveEaseIn = (CCActionEase.CCEaseSineIn) CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class, 
				moveUp);
	
		CCActionEase.CCEaseSineOut moveEaseOut = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class, moveUp);

		// The legs cancel out: (+1,+1) and back, twice. The cycle is 1.56 s.
		CCActionInterval.CCSequence moveSeq = CCActionInterval.CCSequence.actions(moveEaseOut, moveEaseIn.reverse(), moveEaseOut.reverse(), moveEaseIn);

		CCAction.CCRepeatForever headMove = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class,
				moveSeq);

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headMove);

		anim.headPos = new CGGeometry.CGPoint();
		// This point differs from the back variant, which uses (42.5, 33).
		anim.headPos.set(37.5f, 35.0f);

		anim.headFrame = mFrameSupply.getHeadKissingFront();		
		
		anim.eyesFrame = mFrameSupply.getEyesKissingFront();		
		
		anim.bodyFrame = mFrameSupply.getBodyKissingFront();		

		return anim;
	}
	

	/**
	 * This matches prepareAnimationKissingFront apart from the drenched body frame.
	 */
	protected SheepAnimation prepareAnimationKissingFrontDrenched() {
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
		
		anim.bodyFrame = mFrameSupply.getBodyKissingFrontDrenched();		

		return anim;
	}
	
	protected SheepAnimation prepareAnimationIdleTired() {
		// 1.95 s equals ten steps of 0.195 s. Change it together with the step length or the frame
		// lists' size.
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
		
		// 3.835 s is the head track: 3.64 s of the idle frame plus one 0.195 s step. The tail
		// track has the same total. Change this value together with those step lengths, or the
		// animation's end and the tracks' end drift apart.
		SheepAnimation  anim = new SheepAnimation(3.8349998f, true, false);	
		
		float tInc_FramesFirst = 0.195f;
		float tInc_FramesSnd = 0.13f;

		CCActionInterval.CCAnimate bodyGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_1", tInc_FramesFirst, 
						mFrameSupply.getBodyGoToSleepFirst()), false);

		CCActionInterval.CCAnimate bodyGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_2", tInc_FramesSnd, 
						mFrameSupply.getBodyGoToSleepSnd()), false);

		// The body sequence ends on a single sleeping frame held for one 0.195 s step.
		ArrayList<CCSpriteFrame> listBody = new ArrayList<CCSpriteFrame>();
		listBody.add(mFrameSupply.getBodyToSleep());
		CCActionInterval.CCAnimate bodyGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_gotosleep_last", tInc_FramesFirst, 
						listBody));

		// The body runs first-pass frames at 0.195 s, then second-pass frames at 0.13 s, then the
		// final pose.
		CCActionInterval.CCSequence goToSleepSequenceBody = CCActionInterval.CCSequence.actions(bodyGoToSleepAction1, bodyGoToSleepAction2, bodyGoToSleepLast);

		
		
		CCActionInterval.CCAnimate eyesGoToSleepAction1 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_1", tInc_FramesFirst*2.0f, 
						mFrameSupply.getEyesGoToSleep()), false);
		
		CCActionInterval.CCAnimate eyesGoToSleepAction2 = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_2", tInc_FramesSnd, 
						mFrameSupply.getEyesGoToSleep()), false);

		
		ArrayList<CCSpriteFrame> listEyes = new ArrayList<CCSpriteFrame>();
		// The eyes end on the empty frame, so they vanish once asleep.
		listEyes.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate eyesGoToSleepLast = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_eyes_gotosleep_last", tInc_FramesFirst, 
						listEyes));

		CCActionInterval.CCSequence goToSleepSequenceEyes = CCActionInterval.CCSequence.actions(eyesGoToSleepAction1, eyesGoToSleepAction2, eyesGoToSleepLast);

		
		ArrayList<CCSpriteFrame> listHeadIdle = new ArrayList<CCSpriteFrame>();
		listHeadIdle.add(mFrameSupply.getHeadIdle());
		// The 3.64 s single-frame hold keeps the head idle until the last step. It lines up with
		// the tail's 3.64 s hold.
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
				0.65f,
				4.0f,
				-2.0f);

		// The net offset is zero: (+4,-2), (-4,+2), (-2,-1), (+2,+1). The loop cycles every 4 ×
		// 0.65 = 2.6 s without drifting.
		CCAction.CCRepeatForever headMoveRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(headMoveLeft, headMoveLeft.reverse(),
														headMoveRight, headMoveRight.reverse()));



		ArrayList<CCSpriteFrame> listTailIdle = new ArrayList<CCSpriteFrame>();
		listTailIdle.add(mFrameSupply.getTailWalking());
		CCActionInterval.CCAnimate tailGoToSleep = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepidle", 3.6399999f, 
						listTailIdle), false);

		ArrayList<CCSpriteFrame> listTailEmpty = new ArrayList<CCSpriteFrame>();
		// The tail also ends on the empty frame after its 3.64 s idle hold.
		listTailEmpty.add(mFrameSupply.getEmptyFrame());
		CCActionInterval.CCAnimate tailGoToSleepEmpty = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_tail_gotosleepempty", tInc_FramesFirst, 
						listTailEmpty), false);

		CCActionInterval.CCSequence goToSleepSequenceTail = CCActionInterval.CCSequence.actions(tailGoToSleep, tailGoToSleepEmpty);


		
		CCActionInterval.CCMoveBy tailMove = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class,
				0.65f, -3.0f, 0.0f);

		// This moves 3 to the left and back. One cycle lasts 2 × 0.65 = 1.3 s and the net offset
		// is zero.
		CCAction.CCRepeatForever tailRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCSequence.actions(tailMove, tailMove.reverse()));

		
		anim.body = new ArrayList<CCAction>();
		anim.head = new ArrayList<CCAction>();
		anim.eyes = new ArrayList<CCAction>();
		anim.tail = new ArrayList<CCAction>();
		
		anim.body.add(goToSleepSequenceBody);
		
		anim.head.add(goToSleepSequenceHead);
		// This list holds two actions for the same part. One is the one-shot frame sequence, the
		// other the endless sway.
		anim.head.add(headMoveRepeat);
		
		anim.eyes.add(goToSleepSequenceEyes);

		anim.tail.add(goToSleepSequenceTail);
		// As with the head, the tail list carries both the frame sequence and the endless sway.
		anim.tail.add(tailRepeat);
		
		return anim;
	}
	
	/**
	 * This mirrors prepareAnimationGoToSleep. Only the body frames are drenched; the head, eyes
	 * and tail use the same frames and timings. Edit both methods together.
	 */
	protected SheepAnimation prepareAnimationGoToSleepDrenched() {
		
		SheepAnimation  anim = new SheepAnimation(3.8349998f, true, false);	
		
		float tInc_FramesFirst = 0.195f;
		float tInc_FramesSnd = 0.13f;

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
	
}
