package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * Builds SheepAnimation descriptions for every sheep state from the frames in mFrameSupply. Each
 * method returns a fresh result with fresh actions, so callers can run them without sharing action
 * state. mFrameSupply must be set before any prepare method runs, or they throw a
 * NullPointerException.
 */
public class SheepGraphics implements ISheepConstants {

	// Marker position: head and tail are placed depending on the sheep's affection
	public static final CGGeometry.CGPoint AFFECTION_BASED_POINT = CGGeometry.CGPointMake(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
	
	/**
	 * Null until assigned; every prepare method reads from it.
	 */
	public SheepFrames mFrameSupply = null;
	
	
	/**
	 * Prepares the walking sequence: Animate the body and the loving eyes, move the head down
	 * and let it bob while walking. Also, do not forget the tail.
	 * @return the actions to animate a happily walking sheep.
	 */
	protected SheepAnimation prepareAnimationWalkingLovingIdle()
	{
		CCAction.CCRepeatForever bodyWalking;
		CCAction.CCRepeatForever eyeLook;
		CCAction.CCRepeatForever tailWalking;
		CCAction.CCRepeatForever tailWalkingRotate;
		CCActionInterval.CCMoveTo headDown;
		
		// Infinite duration with looping repeat-forever actions: this walking state never ends on
		// its own and must be replaced by the caller.
		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		{
			CCActionInterval animWalking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_body_walking", .13f, mFrameSupply.getBodyWalking()));
			CCActionInterval animEyeLookWalking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eye_loving_walking", .13f, mFrameSupply.getEyesLoving()), false);
			CCActionInterval.CCMoveBy animTailWalking;
			
			// The same point object is stored as headPos and used as the target of headDown, so
			// both always agree on where the lowered head sits.
			CGGeometry.CGPoint point = new CGGeometry.CGPoint();
			point.x = 35.0f;
			point.y = 32.5f;
			result.headPos = point;
			
			
			{
				CCActionInterval.CCMoveBy animTailWalking2;
				
				// Each tail step lasts .065s, half the .13s frame delay. Step, reverse, step down,
				// reverse makes four steps = .26s, two body frames per tail wiggle cycle, and the
				// tail returns to its start because every move is undone by its reverse.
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

						// Rotate 10 degrees over .13s and back again, so one rotation swing pairs
						// with one body walking frame and the tail never drifts in angle.
						animTailWalkingRotate = CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, .13f, 10);
						tailWalkingRotate = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, 
									        CCActionInterval.CCSequence.actions(animTailWalkingRotate,
									        animTailWalkingRotate.reverse()));
																					 
					}
				}
			}
			
			bodyWalking = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animWalking);
			eyeLook = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animEyeLookWalking);
			// A near-instant MoveTo (.001s) snaps the head down to the walking position before the
			// bobbing move added after it starts; it comes first in the head list for that reason.
			headDown = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, .001f, point);
			
		}
		result.body = new ArrayList<>();
		result.head = new ArrayList<>();
		result.eyes = new ArrayList<>();
		result.tail = new ArrayList<>();
		
		result.body.add(bodyWalking);
		result.head.add(headDown);
		result.head.add(getWalkingHeadMove());
		result.eyes.add(eyeLook);
		// The tail list takes the rotation and the vertical wiggle together; both are
		// repeat-forever, so neither blocks the other.
		result.tail.add(tailWalkingRotate);
		result.tail.add(tailWalking);
		
		result.headFrame = mFrameSupply.getHeadLoving();
		// Only frame 0 of the loving-eyes list is used as the still frame before the eye loop
		// starts; an empty list from getEyesLoving() throws here.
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
		CCAction.CCRepeatForever breath;

		SheepAnimation result = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		// Body breathing loop:

		{
			CCActionInterval animBreath = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_breath", .195f, mFrameSupply.getBodyBreathing()));
			breath = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, animBreath);
		}
		result.body = new ArrayList<>();
		result.body.add(breath);

		// Head and tail use the sentinel instead of a fixed offset, so their placement is decided
		// elsewhere from the sheep's affection.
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
		// Only head and eye still frames are set; lists left null mean no action runs on that
		// part.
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
		// 3.12s duration, while the looping animations below are built with a .13s frame delay.
		SheepAnimation result = new SheepAnimation(3.12f, true, false);	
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
		// Reuses the still hungry frames and only adds the walking head bob; the head list is
		// replaced, not appended to.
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
		// 0.78s duration. Each blink plays the frames forward and then in reverse, so the eyes end
		// on the frame they started with.
		SheepAnimation result = new SheepAnimation(0.78f, true, false);
		CCActionInterval.CCSequence eyesBlinkingStanding;
		result.eyes = new ArrayList<>();
		
		{
			CCActionInterval.CCAnimate eyesBlinking = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("eyes_blinking_standing", .13f, mFrameSupply.getEyesBlinkStanding()), false);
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
		// 0.39s, half the plain blink duration, while the frames are still played forward then
		// reversed.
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
		// Same forward-then-reverse pattern as the other blinks, so the eyes close and reopen on
		// the starting frame.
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
		// Same shape as the standing blink but with the walking eye frames, so the eyes stay in
		// the walking pose.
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
		// Happy walking variant: forward then reverse, 0.39s duration like the happy standing
		// blink.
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
		SheepAnimation result = new SheepAnimation(2.08f,  true, false);
		result.eyes = new ArrayList<>();
		
		{
			// The frame delay is four times the usual .13s (.52s per frame), so each paranoid
			// glance holds longer; with the 2.08s duration that covers four frames.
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
		// No actions, only a still eye frame held for 0.52s, which is four .13s frames.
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

		// 1.04s duration, eight frames at .13s.
		result = new SheepAnimation(1.04f, true, false);	

		{
			{
				// The first head and eye frames are each wrapped in a one-frame animation so they
				// can open and close the sequence as ordinary actions.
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
				
				animHead = CCAnimation.animationWithFrames(CCAnimation.class, framesHead, .13f);
				animEyes = CCAnimation.animationWithFrames(CCAnimation.class, framesEyes, .13f);
				headMaehFirst = CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animHead);
				eyesMaehFirst =	CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animEyes);
				headMaeh =		CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_head_maeh", .13f, mFrameSupply.getHeadMaeh()), false);
				eyesMaeh =		CCActionInterval.CCAnimate.<CCActionInterval.CCAnimate>actionWithAnimation(CCActionInterval.CCAnimate.class, animationBuild("sheep1_eyes_maeh", .13f, mFrameSupply.getEyesMaeh()), false);
				
				// First frame, the bleat played twice, then reversed, then the first frame again:
				// the head turns up, bleats, and returns to the front pose it began in.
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
				
				// Same order as the plain bleat: the happy head and eyes end on their first frame
				// again.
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
		// Unlike the other bleats the head and eyes loop forever; the 1.04s duration is what ends
		// this state.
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

		result = new SheepAnimation(1.04f, true, false);	

		{	
			// Head and eye sniff loops share the .13s delay so they keep step with each other.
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
		
		result = new SheepAnimation(1.3f, true, false);	
		
		{
			// Only the eyes animate; the head holds the still camera frame set below.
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
		
		// The third argument is true here and in the thirsty idle, both of which fill the headFx
		// list; the other animations pass false and set no headFx actions.
		result = new SheepAnimation(1.43f, true, true);	
		{
			{
				// The head effect, head and eyes loop separately, each at .13s per frame, so they
				// stay in step as long as their frame lists are the same length.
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
		// The head is a still frame; only the eyes and the head effect loop, both at .13s per
		// frame.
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
}
