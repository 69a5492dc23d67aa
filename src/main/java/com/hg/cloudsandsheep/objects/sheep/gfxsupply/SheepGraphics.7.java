package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

public class SheepGraphics implements ISheepConstants {

	public SheepFrames	mFrameSupply			= null;

	/**
	 * Builds the first drenched dancing loop. mFrameSupply starts as null and must be set before
	 * this is called, or the first frame lookup throws a NullPointerException. All parts loop
	 * forever, so the animation length is given as infinite.
	 */
	protected SheepAnimation prepareAnimationDancingDrenched1() {
		SheepAnimation animation = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		// Each body frame shows for 0.065 * 2.5 = 0.1625 s, the same step length as the head moves
		// below.
		CCActionInterval.CCAnimate bodyDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dancing_drenched1", 0.065f * 2.5f,
						mFrameSupply.getBodyDancingDrenched()), false);
		CCAction.CCRepeatForever bodyDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, bodyDancing);

		// The head shows a single frame held for 0.078 * 25 = 1.95 s per loop. That equals one
		// full head rotation cycle of six 0.325 s steps.
		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getHeadDancing1());
		CCActionInterval.CCAnimate headDancing = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_head_dancing1", 0.078f * 25f, frameList), false);
		CCAction.CCRepeatForever headDancingRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headDancing);

		// The rotation steps are +10, 0, -20, -10, 0, +20 degrees, which sum to zero. Each loop
		// therefore ends at the angle it started from and the head does not drift. Changing one
		// amount without its partner makes the head turn further on every repeat.
		CCActionInterval.CCRotateBy headRotateRight = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 10f);
		CCActionInterval.CCRotateBy headRotateRightReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -20f);
		CCActionInterval.CCRotateBy headRotateLeft = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, -10f);
		CCActionInterval.CCRotateBy headRotateLeftReverse = CCActionInterval.CCRotateBy.actionWithDuration(
				CCActionInterval.CCRotateBy.class, 0.13f * 2.5f, 20f);
		// A zero-degree rotation is used as a pause that still takes 0.325 s, keeping the sequence
		// in time with the head and eyes frames.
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

		// The order matters. Each move is undone by its reverse() in mirrored order, so the
		// offsets cancel: (2,1) + (3,-3) + (1,-1) - (1,-1) - (3,-3) - (2,1) = (0,0), and the left
		// half likewise. The timed part of one loop is 10 * 0.1625 = 1.625 s. The two jumps add
		// almost nothing.
		CCActionInterval.CCSequence headMoveAnimation = CCActionInterval.CCSequence.actions(headMoveJump,
				headMoveRight1, headMoveRight2, headMoveNone, headMoveRight2.reverse(), headMoveRight1.reverse(),
				headMoveJump.reverse(), headMoveLeft1, headMoveLeft2, headMoveNone, headMoveLeft2.reverse(),
				headMoveLeft1.reverse());
		CCAction.CCRepeatForever headMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headMoveAnimation);

		// A new list is made rather than cleared, so the list already given to the head animation
		// is left unchanged.
		frameList = new ArrayList<CCSpriteFrame>();
		frameList.add(mFrameSupply.getEyesDancing1());
		// The eyes use the same 1.95 s hold as the head frame, so both stay in step.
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

		// The tail offsets also cancel: (1,-2) + 0 - (1,-2) + (-2,2) + 0 - (-2,2) = (0,0). One
		// loop is 6 * 0.325 = 1.95 s, matching the head rotation.
		CCActionInterval.CCSequence tailMoveAnimation = CCActionInterval.CCSequence.actions(tailMoveRight,
				tailMoveNone, tailMoveRight.reverse(), tailMoveLeft, tailMoveNone, tailMoveLeft.reverse());
		CCAction.CCRepeatForever tailMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, tailMoveAnimation);

		// The initial body frame comes from the dancing frames, while the action plays the
		// drenched dancing frames.
		animation.bodyFrame = mFrameSupply.getBodyDancing().get(0);
		animation.headFrame = mFrameSupply.getHeadDancing1();
		animation.eyesFrame = mFrameSupply.getEyesDancing1();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		// Positions are written as a value divided by 4.0f. Float division keeps fractions, for
		// example 150 / 4.0f = 37.5 and 160 / 4.0f = 40.
		animation.headPos.set(150 / 4.0f, 160 / 4.0f);
		animation.tailPos = new CGGeometry.CGPoint();
		// The tail sits at (80, 25).
		animation.tailPos.set(320 / 4.0f, 100 / 4.0f);
		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.eyes = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDancingRepeated);
		animation.head.add(headDancingRepeated);
		// The head runs three actions together: the frame hold, the rotation and the position
		// moves. Each loops independently.
		animation.head.add(headRotateRepeated);
		animation.head.add(headMoveRepeated);
		animation.eyes.add(eyesDancingRepeated);
		animation.tail.add(tailMoveRepeated);

		return animation;
	}

	/**
	 * Same as the first drenched dancing loop, with the second head and eyes frames and their own
	 * animation names. The body still uses the drenched dancing frames.
	 */
	protected SheepAnimation prepareAnimationDancingDrenched2() {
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
		// The rotation amounts sum to zero here as well, so repeats do not accumulate.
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

		// The moves cancel in pairs as in the first variant. Any edit must keep each move matched
		// with its reverse.
		CCActionInterval.CCSequence headMoveAnimation = CCActionInterval.CCSequence.actions(headMoveJump,
				headMoveRight1, headMoveRight2, headMoveNone, headMoveRight2.reverse(), headMoveRight1.reverse(),
				headMoveJump.reverse(), headMoveLeft1, headMoveLeft2, headMoveNone, headMoveLeft2.reverse(),
				headMoveLeft1.reverse());
		CCAction.CCRepeatForever headMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, headMoveAnimation);

		// A fresh list is used so the head animation's list is not modified.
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

		// The tail offsets cancel over one 1.95 s loop.
		CCActionInterval.CCSequence tailMoveAnimation = CCActionInterval.CCSequence.actions(tailMoveRight,
				tailMoveNone, tailMoveRight.reverse(), tailMoveLeft, tailMoveNone, tailMoveLeft.reverse());
		CCAction.CCRepeatForever tailMoveRepeated = CCAction.CCRepeatForever.actionWithAction(
				CCAction.CCRepeatForever.class, tailMoveAnimation);

		// The initial body frame comes from the dancing frames, not the drenched ones.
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

	/**
	 * Builds the dying animation. Its length of 0.78 s matches both the head and tail sequences,
	 * which do not repeat.
	 */
	protected SheepAnimation prepareAnimationDying() {
		SheepAnimation animation = new SheepAnimation(0.78f, true, false);
		// Body frames advance every 0.13 s and run through the dying frames once, since the action
		// is not wrapped in a repeat.
		CCActionInterval.CCAnimate bodyDying = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dying_1", 0.13f * 1.0f, mFrameSupply.getBodyDying()), false);

		// The head stays on the empty frame for 0.65 s, then shows its last frame for 0.13 s: 0.65
		// + 0.13 = 0.78 s. Only the final frame of the head becomes visible.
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

		// The tail shows its walking frame for 0.26 s, then the empty frame for 0.52 s: 0.26 +
		// 0.52 = 0.78 s.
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
		// The head and eyes start on the empty frame, so nothing shows there until the head
		// sequence reaches its last frame.
		animation.headFrame = mFrameSupply.getEmptyFrame();
		animation.eyesFrame = mFrameSupply.getEmptyFrame();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		animation.tailPos = new CGGeometry.CGPoint();
		// The dying head sits lower and further left than in dancing, at (32.5, 25). The tail is
		// at (80, 22).
		animation.headPos.set(130 / 4.0f, 100 / 4.0f);
		animation.tailPos.set(320 / 4.0f, 88 / 4.0f);

		// No eyes action list is created here, so the eyes get no actions and stay on their
		// initial empty frame.
		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDying);
		animation.head.add(dyingSequenceHead);
		animation.tail.add(dyingSequenceTail);

		return animation;
	}

	/**
	 * The drenched dying animation uses the same timings and layout as the plain one, 0.78 s in
	 * total. Only the animated body frames come from the drenched set.
	 */
	protected SheepAnimation prepareAnimationDyingDrenched() {
		SheepAnimation animation = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCAnimate bodyDying = CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class,
				animationBuild("sheep1_body_dying_1_drenched", 0.13f * 1.0f,
						mFrameSupply.getBodyDyingDrenched()), false);

		// The head is empty for 0.65 s, then shows its last frame for 0.13 s, ending at 0.78 s
		// together with the body length.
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

		// The tail timings add to 0.78 s, as in the plain dying animation.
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

		// The initial body frame is taken from the plain dying frames, while the action plays the
		// drenched dying frames.
		animation.bodyFrame = mFrameSupply.getBodyDying().get(0);
		animation.headFrame = mFrameSupply.getEmptyFrame();
		animation.eyesFrame = mFrameSupply.getEmptyFrame();
		animation.tailFrame = mFrameSupply.getTailWalking();

		animation.headPos = new CGGeometry.CGPoint();
		animation.tailPos = new CGGeometry.CGPoint();
		animation.headPos.set(130 / 4.0f, 100 / 4.0f);
		animation.tailPos.set(320 / 4.0f, 88 / 4.0f);

		// As in the plain dying animation, no eyes action list is created, and the eyes keep the
		// empty frame.
		animation.body = new ArrayList<CCAction>();
		animation.head = new ArrayList<CCAction>();
		animation.tail = new ArrayList<CCAction>();

		animation.body.add(bodyDying);
		animation.head.add(dyingSequenceHead);
		animation.tail.add(dyingSequenceTail);

		return animation;
	}

}
