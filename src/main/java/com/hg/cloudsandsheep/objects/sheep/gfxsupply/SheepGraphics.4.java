package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.cocos2d.CCMacros.CC_CONTENT_SCALE_FACTOR;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

public class SheepGraphics implements ISheepConstants
{
	public SheepFrames mFrameSupply = null;

	protected SheepAnimation prepareAnimationThirsty()
	{
		// Infinite duration: this state has no end of its own and lasts until something else
		// replaces it.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, true);

		// Head FX: idle animation
        CCAction.CCRepeatForever headFx = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_headFx_thirsty_idle", 0.13f,
						mFrameSupply.getHeadFxThirstyIdle()), false));
        // The still eye frame is taken from the first entry of the thirsty idle eye list, so that
        // list must be non-empty.
        anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesThirstyIdle().get(0);
		anim.headFrame = mFrameSupply.getHeadThirstyIdle();
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(headFx);
		return anim;
	}

	protected SheepAnimation prepareAnimationWalkingThirsty()
	{
		// Walking thirsty reuses the thirsty setup and only adds the walking head movement on top.
		SheepAnimation anim = prepareAnimationThirsty();

		anim.head = new ArrayList<CCAction>();
		anim.head.add(getWalkingHeadMove());
		
		return anim;
	}

	protected SheepAnimation prepareAnimationPoisonedIdle()
	{
		// Duration 13 / 3.2 matches a 0.52 / 3.2 step delay over 25 steps: 25 * 0.1625 = 4.0625
		// seconds.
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
		// Walking poisoned reuses the poisoned setup and only adds the walking head movement.
		SheepAnimation anim = prepareAnimationPoisoned();

		anim.head = new ArrayList<CCAction>();
		anim.head.add(getWalkingHeadMove());
		
		return anim;
	}

	protected SheepAnimation prepareAnimationCameraLookHappy()
	{
		// A fixed duration that ends the camera look after about 2.47 seconds.
		SheepAnimation anim = new SheepAnimation(2.4699998f, true, false);

		CCAction.CCRepeatForever eyeEffect = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_camera_happy", 0.13f,
						mFrameSupply.getEyesCameraHappy()), false));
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
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		CCAction.CCRepeatForever wrAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_whole_roll", 0.13f,
						mFrameSupply.getRollFrames())));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		// During the roll the whole-body animation draws everything, so the separate head, tail,
		// head effect and eyes parts are set to the empty frame to hide them.
		anim.headFrame = mFrameSupply.getEmptyFrame();
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndStart()
	{
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getRollEndStart();

		// Duration is one 0.13 second step per frame, so an 8-frame list lasts 1.04 seconds; this
		// must stay in step with the 0.13 delay passed to animationBuild below.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, false, false);

		/* whole roll */
		CCActionInterval.CCAnimate wrAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild(
				"sheep1_main_rollend_start", 0.13f, frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		/* head */
		CCActionInterval.CCAnimate headAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend_start",
				0.13f, mFrameSupply.getRollEndEyesStart()));

		// Head start position is the centre of the first body frame in points: pixel size divided
		// by the content scale factor, then halved. For example, a 150x100 pixel frame at scale
		// factor 2 gives 75x50 points, so the head moves to (37.5, 25). frames must be non-empty
		// or get(0) throws.
		CGSize size = new CGSize();
		size.set(frames.get(0).originalSizeInPixels().width / CC_CONTENT_SCALE_FACTOR(), frames.get(0).originalSizeInPixels().height / CC_CONTENT_SCALE_FACTOR());

		// The 0.001 second duration makes this move snap the head to the centre almost at once
		// rather than animate there.
		CCActionInterval.CCMoveTo headMove = (CCActionInterval.CCMoveTo) CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class,0.001f, CGPointMake(size.width / 2.0f, size.height / 2.0f));

		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimation);
		anim.head.add(headMove);

		// The head is driven by the actions below, so only the tail, head effect and eyes are
		// hidden here.
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationRollEndMain()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		anim.bodyFrame = mFrameSupply.getRollEndMain();

		/* head */
		CCAction.CCRepeatForever headAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend", 0.13f, mFrameSupply.getRollEndMainEyes())));

		CGSize size = new CGSize();
		// Same centring as the roll-end start, but sized from the single body frame set just
		// above, so bodyFrame must be assigned before this line.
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
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getDrenchedRollEndStart();

		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, false, false);

		/* whole roll */
		CCActionInterval.CCAnimate wrAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild(
				"sheep1_drenched_main_rollend_start", 0.13f, frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(wrAnimation);

		/* head */
		CCActionInterval.CCAnimate headAnimation = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend_start",
				0.13f, mFrameSupply.getRollEndEyesStart()));

		// Centre of the first drenched body frame in points; the drenched list must be non-empty
		// for get(0).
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
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		/* whole roll */
		anim.bodyFrame = mFrameSupply.getDrenchedRollEndMain();

		/* head */
		CCAction.CCRepeatForever headAnimation = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_rollend", 0.13f, mFrameSupply.getRollEndMainEyes())));

		// Uses the drenched body frame assigned above; the head is centred on it exactly as in the
		// dry roll-end main animation.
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

		// Duration is one 0.13 second step per snap frame.
		SheepAnimation anim = new SheepAnimation(frames.size() * 0.13f, true, false);

		/* whole snap */
		CCActionInterval.CCAnimate snapAnim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_whole_snap", 0.13f,
				frames));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(snapAnim);

		// The whole-body snap frames replace every separate part, so each part is hidden with the
		// empty frame.
		anim.headFrame = mFrameSupply.getEmptyFrame();
		anim.eyesFrame = mFrameSupply.getEmptyFrame();
		anim.tailFrame = mFrameSupply.getEmptyFrame();
		anim.headFxFrame = mFrameSupply.getEmptyFrame();

		return anim;
	}

	protected SheepAnimation prepareAnimationSnapDrenched()
	{
		ArrayList<CCSpriteFrame> frames = mFrameSupply.getSnapDrenched();
		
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
		// Moving back by the reverse of the same move leaves the head where it started once the
		// lag has played, after 0.26 seconds in all.
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(hla, hla.reverse());

		headFrames.add(mFrameSupply.getSnapStartHead());

		// A one-frame animation that is repeated forever keeps the head showing the snap start
		// frame while other actions run.
		CCAnimation animHeadFrame = CCAnimation.animationWithFrames(CCAnimation.class,headFrames, 0.13f);

		anim.head = new ArrayList<CCAction>();
		// Order matters: the lag sequence is added first and the frame hold second.
		anim.head.add(seq);
		anim.head.add(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate.actionWithAnimation(
				CCActionInterval.CCAnimate.class, animHeadFrame)));

		return anim;
	}

	protected SheepAnimation prepareAnimationSnapStartDrenched()
	{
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
		// Same head lag as the dry snap start; the net movement is zero.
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
		// The head is placed at a fixed point in points for eating; drinking and chewing use the
		// same (37.5, 25).
		pos.x = 37.5f;
		pos.y = 25f;
		anim.headPos = pos;

		// The first frames of the eating lists are shown as the still frames before the animation
		// starts, so both lists must be non-empty.
		anim.headFrame = (CCSpriteFrame) mFrameSupply.getHeadEating().get(0);
		anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesEating().get(0);

		return anim;
	}

	protected SheepAnimation prepareAnimationDrinking()
	{
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		ArrayList<CCSpriteFrame> headDrinkFrames = mFrameSupply.getHeadDrinking();
		CCAction.CCRepeatForever headAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_head_drinking", 0.13f,
						headDrinkFrames)));
		ArrayList<CCSpriteFrame> eyesDrinkFrames = mFrameSupply.getEyesDrinking();
		CCAction.CCRepeatForever eyesAnim = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,CCActionInterval.CCAnimate
				.actionWithAnimation(CCActionInterval.CCAnimate.class,animationBuild("sheep1_eyes_drinking", 0.13f, eyesDrinkFrames)));

		// The still frames come from the same lists the animations use, so both lists must be
		// non-empty.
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
		// Written as halves, this gives the same (37.5, 25) head position as eating and drinking.
		pos.x = 75 / 2.0f;
		pos.y = 50 / 2.0f;
		anim.headPos = pos;

		// The first chewing frames are the still frames, so both chewing lists must be non-empty.
		anim.headFrame = (CCSpriteFrame) mFrameSupply.getHeadChewing().get(0);
		anim.eyesFrame = (CCSpriteFrame) mFrameSupply.getEyesChewing().get(0);
		
		return anim;
	}
}
