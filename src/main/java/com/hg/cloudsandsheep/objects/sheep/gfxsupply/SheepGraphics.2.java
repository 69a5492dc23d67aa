package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCMacros;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

public class SheepGraphics implements ISheepConstants {
	
	/* Members */
	
	/**
	 * The sheep's art catalogue from which frames will be picked to manhandle 'em.
	 */
	public SheepFrames mFrameSupply = null;
	
	/* Methods */

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationHappypointGain() {
		// Duration 1.3 s covers the longest track here: the head's three moves total 0.065 + 0.585
		// + 0.455 = 1.105 s, and the tail's total 0.0325 + 0.5525 + 0.455 = 1.04 s.
		SheepAnimation sheepAnim = new SheepAnimation(1.3f, true, false);
		
		/* Body */
		
		CCAnimate animBodyHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_body_happypoint_gain", 0.195f, 
						mFrameSupply.getBodyHappypointGain()), false);
		
		/* Head */
		
		CCAnimate animHeadHappyPointGain = CCAnimate.actionWithAnimation(CCAnimate.class, 
				animationBuild("sheep1_head_happypoint_gain", 0.195f, 
						mFrameSupply.getHeadHappypointGain()), false);
		
		// Absolute moves, so the head always ends back at (37.5, 25) whatever offset it started
		// from. It jumps there, rises 30 units over 0.585 s, then drops back.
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
		// The tail uses the same shape as the head but lifts only 7.5 units, with a shorter first
		// and second step.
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
	protected SheepAnimation prepareAnimationHappypointGainDrenched() {
		// Same timing and head, eyes and tail tracks as the dry version. Only the body frames
		// change, at 0.13 s per frame instead of 0.195 s.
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
		// 0.585 s is three 0.195 s frames. The head and eyes loop forever, so this duration, not
		// their actions, bounds the landing.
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
		// Sizes come in pixels and are divided by the content scale factor to get points, so the
		// offsets below match node coordinates on every screen density.
		CGSize s00 = new CGSize();
		s00.set(mFrameSupply.getBodyLanding().get(0).originalSizeInPixels());
		CGSize s01 = new CGSize();
		s01.set(mFrameSupply.getTailWalking().originalSizeInPixels());
		s00.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s00.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.width /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		s01.height /= CCMacros.CC_CONTENT_SCALE_FACTOR();
		// The tail sits just past 55% of the body width, centred on its own width, and is lowered
		// by 10% of the body height. For example, a body 100 wide and 80 high with a tail 20 wide
		// and 16 high gives (55 + 10, 8 - 8) = (65, 0).
		tailStartPosition.set(s00.width * 0.55f + s01.width * 0.5f, s01.height * 0.5f - s00.height * 0.1f );
		
		// A near-zero duration makes this a jump to the start position rather than a slide.
		CCMoveTo animTailInit = CCMoveTo.actionWithDuration(CCMoveTo.class, 0.001f, tailStartPosition);
		// A move with no offset serves as a pure wait inside the sequence.
		CCActionInterval animTailIdle = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		    
		CCActionInterval animTailIdleHalf = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.0975f);
		    
		// This is the same CGPoint object as tailStartPosition, not a copy. Every write below also
		// changes tailStartPosition, which animTailInit was built with.
		CGPoint aConstructPoint = tailStartPosition;
		// The flicker offset is 10% of the body height up and 2% of the body height to the left.
		aConstructPoint.y = s00.height * 0.1f;
		aConstructPoint.x = -s00.height * 0.02f;
		CCMoveBy animTailFlicker00 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		    
		// From here on the point holds only a vertical offset. The head actions below read this y.
		aConstructPoint.x = 0;
		// The sequence jumps to the start, waits 0.195 s, flickers, waits 0.0975 s, and flickers
		// again. The same action instance appears twice.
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
		
		// 0.2925 s is one and a half 0.195 s frames. The head stays still, then jumps up by 10% of
		// the body height.
		CCActionInterval animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.2925f);
		CCMoveBy animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		CCActionInterval actHeadHop = CCSequence.actions(animHeadWait, animHeadUp);
		sheepAnim.head.add(actHeadHop);
		
		// y goes from +0.1h to -0.15h, so the head drops to 0.05h below where it started before
		// the hop.
		aConstructPoint.y *= -1.5f;
		animHeadUp = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.001f, aConstructPoint);
		animHeadWait = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f);
		// y goes from -0.15h to +0.3h. For h = 80 that is 8, then -12, then 24. The ramp therefore
		// ends 0.25h above the start.
		aConstructPoint.y *= -2;
		CCActionInterval rampHead = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.195f, aConstructPoint);
		// The same wait instance is placed twice in this sequence.
		CCActionInterval bobHead = CCSequence.actions(animHeadUp, animHeadWait, rampHead, animHeadWait);
		sheepAnim.head.add(bobHead);
		
		sheepAnim.eyes.add(animEyesLanding);
		
		sheepAnim.tail.add(actTail);
		
		// Eyes are shown through the landing animation, so the static eye frame is left blank.
		sheepAnim.eyesFrame = mFrameSupply.getEmptyFrame();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationLandingDrenched() {
		// The body frames run at 0.14625 s each here, against 0.195 s in the dry landing. The tail
		// and head offsets are still measured from the dry landing body's first frame.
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
	 * One loop is four 0.13 s steps, 0.52 s in all. Each move is undone by its reverse, so the
	 * head drifts down-left, returns, drifts down-right and returns, with no net displacement.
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
		// An infinite duration means this animation never ends by time and has to be replaced to
		// stop.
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
		// Each wag pair moves and reverses in 0.065 s steps, so one loop takes 0.26 s with zero
		// net movement.
		CCMoveBy animTailWalking2 = CCMoveBy.actionWithDuration(CCMoveBy.class, 0.065f, CGGeometry.CGPointMake(-0.5f, -2.0f));
		CCRepeatForever animTailWalkingWag = CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCSequence.actions(animTailWalking, animTailWalking.reverse(), 
				animTailWalking2, animTailWalking2.reverse()));
		
		// Rotates 10 degrees over 0.13 s and back, a 0.26 s period that lines up with the wag
		// loop.
		CCRotateBy animTailWalkingRotate = CCRotateBy.actionWithDuration(CCRotateBy.class, 0.13f, 10.0f);
		CCRepeatForever animTailWalkingRotation = CCRepeatForever.actionWithAction(CCRepeatForever.class,
				CCSequence.actions(animTailWalkingRotate, animTailWalkingRotate.reverse()));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.body = new ArrayList<CCAction>();
		// No eyes list is created here. Eyes fall back to eyesFrame below.
		sheepAnim.head = new ArrayList<CCAction>();
		sheepAnim.tail = new ArrayList<CCAction>();
		
		sheepAnim.body.add(animBodyWalking);
		
		sheepAnim.head.add(animHeadWalkingEars);
		sheepAnim.head.add(getWalkingHeadMove());
		
		/* Tail */
		
		sheepAnim.tail.add(animTailWalkingWag);
		sheepAnim.tail.add(animTailWalkingRotation);
		
		// These static frames are set so each part has an image before its first action runs.
		sheepAnim.bodyFrame = mFrameSupply.getBodyIdle();
		sheepAnim.headFrame = mFrameSupply.getHeadIdle();
		sheepAnim.tailFrame = mFrameSupply.getTailWalking();
		sheepAnim.eyesFrame = mFrameSupply.getEyesWalkingOpen();
		// The head effect layer is blanked while walking.
		sheepAnim.headFxFrame = mFrameSupply.getEmptyFrame();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationHappyWalkingHead() {
		// Only the head is replaced. The other parts keep whatever the walking animation set.
		SheepAnimation sheepAnim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		/* Head */
		
		CCRepeatForever animHeadWalkingEars = CCRepeatForever.actionWithAction(CCRepeatForever.class, 
				CCAnimate.actionWithAnimation(CCAnimate.class, 
						animationBuild("sheep1_happy_head_walking", 0.13f, 
								mFrameSupply.getHappyHeadWalking())));
		
		/* Compile animations into sheep animation struct, then return it */
		
		sheepAnim.head = new ArrayList<CCAction>();
		
		sheepAnim.head.add(getWalkingHeadMove());
		sheepAnim.head.add(animHeadWalkingEars);
		
		// The first walking frame doubles as the static head image, so the frame list must not be
		// empty.
		sheepAnim.headFrame = mFrameSupply.getHappyHeadWalking().get(0);
		sheepAnim.eyesFrame = mFrameSupply.getHappyEyesWalkingOpen();
		
		return sheepAnim;
	}

	/**
	 * Prepares all pixel graphics-based animations and action instances associated therewith.
	 */
	protected SheepAnimation prepareAnimationAngryWalkingHead() {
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
		
		// As with the happy head, this needs at least one angry walking frame.
		sheepAnim.headFrame = mFrameSupply.getAngryHeadWalking().get(0);
		sheepAnim.eyesFrame = mFrameSupply.getAngryEyesOpen();
		
		return sheepAnim;
	}
}
