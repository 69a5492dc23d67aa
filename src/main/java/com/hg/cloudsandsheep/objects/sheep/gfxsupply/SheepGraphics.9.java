package com.hg.cloudsandsheep.objects.sheep.gfxsupply;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.cloudsandsheep.objects.ISheepConstants;

import java.util.ArrayList;

/**
 * Builds the per-part action lists (body, head, eyes, head effect, tail) and fixed frames for each
 * sheep state. Every prepare method returns a new SheepAnimation, so the actions in it are not
 * shared between calls.
 */
public class SheepGraphics implements ISheepConstants{

	/**
	 * Must be set before any prepare method runs; every method reads frames from it and would
	 * throw a NullPointerException while it is null.
	 */
	public SheepFrames mFrameSupply = null;
		
	
	/**
	 * Cool drink animation; the head effect shrinks away at the end.
	 */
	protected SheepAnimation prepareItemAnimCoolDrink() {
		// 2.34 seconds is the head-effect hold of 2.08 plus the 0.26 shrink, so the state lasts
		// exactly as long as the effect takes to disappear.
		SheepAnimation anim = new SheepAnimation(2.34f, true, true);
		
		CCAnimate eyeAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_cool_drink", 0.13f, mFrameSupply.getEyesCoolDrink()),false);
		CCAnimate headAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_cool_drink", 0.13f, mFrameSupply.getHeadCoolDrink()),false);	
		
		CCAnimate fxAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_headfx_cool_drink", 0.13f, mFrameSupply.getHeadFxCoolDrink()),false);
		// Scaling to 1 over 2.08 seconds acts as a timed pause, since the effect already starts at
		// full size. This lets the shrink sit in the same sequence without a separate delay
		// action.
		CCScaleTo scalePause = CCScaleTo.actionWithDuration(CCScaleTo.class, 2.08f, 1f);
		CCScaleTo scaleDown = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.26f, 0f);
		CCSequence fxSequence = CCSequence.actions(scalePause, scaleDown);
	
		anim.eyes = new ArrayList<CCAction>();
		anim.eyes.add(eyeAnimDrink);
		
		anim.head = new ArrayList<CCAction>();
		anim.head.add(headAnimDrink);
		
		anim.headFx = new ArrayList<CCAction>();
		anim.headFx.add(fxAnimDrink);
		// Both head-effect actions are in the same list: the frame animation and the
		// hold-then-shrink sequence. A head effect with only the frame animation would stay
		// visible after the drink ends.
		anim.headFx.add(fxSequence);
				
		anim.headPos = new CGPoint();
		anim.headPos.set(37.5f, 35f);
		
		return anim;
	}



	/**
	 * Coffee drinking animation; the head effect shrinks away at the end.
	 */
	protected SheepAnimation prepareItemAnimCoffee() {
		// 1.82 seconds is the 1.56 hold plus the 0.26 shrink. Change the hold and the duration
		// together, or the effect is cut off or lingers.
		SheepAnimation anim = new SheepAnimation(1.8199999f, true, true);
		
		CCAnimate eyeAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_eyes_coffee", 0.13f, mFrameSupply.getEyesCoffee()),false);
		CCAnimate headAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_head_coffee", 0.13f, mFrameSupply.getHeadCoffee()),false);	
		
		CCAnimate fxAnimDrink = (CCAnimate) CCAnimate.actionWithAnimation(CCAnimate.class, animationBuild("sheep1_headfx_coffee", 0.13f, mFrameSupply.getHeadFxCoffee()),false);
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
		// An infinite duration means the state never ends by timing out; something outside this
		// class has to replace it.
		SheepAnimation anim = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);		
							
		Class c = CCActionInterval.CCAnimate.class;
		
		CCAction.CCRepeatForever animBalloonsCarry = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
				CCActionInterval.CCAnimate.actionWithAnimation(c,				
						animationBuild("sheep1_body_ballooned", 0.13f, mFrameSupply.getBodyBalloon())));

		anim.body = new ArrayList<CCAction>();
		anim.body.add(animBalloonsCarry);	
		
		// Head and eyes use single fixed frames, while only the body animates. The sheep keeps the
		// picked-up face the whole time it carries the balloons.
		anim.headFrame = mFrameSupply.getHeadPickedUp();
		anim.eyesFrame = mFrameSupply.getEyesPickedUp();	
		
		anim.tailPos = new CGPoint();
		// The tail sits at 70, 25 here, not at the jump position of 80, 25, to fit the ballooned
		// body frames.
		anim.tailPos.set(70f, 25f);
		
		return anim;
	}


	/**
	 * Same as prepareBalloonsCarried, but with the drenched body frames. Head, eyes and tail
	 * position stay the same in both.
	 */
	protected SheepAnimation prepareBalloonsCarriedDrenched() {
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


	/**
	 * The jump is sized to one 0.13 second frame step. The head starts at 40, 42 and the move
	 * carries it to 50, 45 in that same 0.13 seconds.
	 */
	protected SheepAnimation prepareActionJump() {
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
		
		// Added to the head list after the frame animation, so the head both changes frames and
		// moves during the jump.
		CCMoveTo headMove = (CCMoveTo) CCMoveTo.actionWithDuration(CCMoveTo.class, 0.13f, 50f, 45f);
		anim.head.add(headMove);
		
		return anim;
	}


	/**
	 * Only the body frames differ from prepareActionJump; head, eyes and both positions are
	 * shared.
	 */
	protected SheepAnimation prepareActionJumpDrenched() {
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
		// A fixed-length state with no actions at all: only the selected head and eyes frames are
		// shown, for 1.43 seconds.
		SheepAnimation anim = new SheepAnimation(1.43f, true, false);
		
		anim.headFrame = mFrameSupply.getHeadSelected();
		anim.eyesFrame = mFrameSupply.getEyesSelected();
		
		return anim;
	}


	protected SheepAnimation prepareItemAnimScissorsConfused() {
		// Same as the branding-iron variant, but held for about 2.795 seconds.
		SheepAnimation anim = new SheepAnimation(2.7949998f, true, false);
		
		anim.headFrame = mFrameSupply.getHeadSelected();
		anim.eyesFrame = mFrameSupply.getEyesSelected();
		
		return anim;
	}

	protected SheepAnimation prepareItemAnimBroom() {
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodyBroom();
		// The empty frame hides the tail while the broom body is shown, without the tail sprite
		// having to be removed.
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
		CCDelayTime delayBroom = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1.5f);
		// The eye blink runs once, then 1.5 seconds of stillness. Repeating this pair forever
		// gives periodic blinks instead of constant eye motion.
		CCSequence seqBroom = CCSequence.actionOne(eyesAnimBroom, delayBroom);
		CCRepeatForever eyesAnimBroomRepeat = (CCRepeatForever) CCAction.CCRepeatForever.actionWithAction(c2, seqBroom);				

		// Starts on the first blink frame so the eyes look right before the first action tick.
		// This throws if getEyesBroom returns an empty list.
		animCore.eyesFrame = mFrameSupply.getEyesBroom().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimBroomRepeat);

		return animCore;
	}


	protected SheepAnimation prepareItemAnimSledStart() {
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodySled();
		// The tail is given the first ear frame here, and the head then switches to the empty
		// frame because the ears are drawn by the head actions. The drenched variant instead hides
		// the tail and keeps the ear frame on the head.
		animCore.headFrame = mFrameSupply.getEarsSledStart().get(0);
		animCore.tailFrame = animCore.headFrame;

		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;

		animCore.headFrame = mFrameSupply.getEmptyFrame();

		animCore.head = new ArrayList<CCAction>();
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_ears_start", 0.13f, mFrameSupply.getEarsSledStart()), false);
		// The start ears play once and are not repeated; the running state takes over the looping
		// ears.
		animCore.head.add(earsAnimSled);

		Class c1 = CCActionInterval.CCAnimate.class;
		Class c2 = CCAction.CCRepeatForever.class;

		CCAnimate eyesAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(c1,
				animationBuild("sheep_sled_eyes", 0.13f, mFrameSupply.getEyesSled()), false);
		// The eyes blink once every 2.5 seconds plus the blink length. All sled states use the
		// same eye cycle, so switching between them keeps a steady rhythm.
		CCDelayTime delaySled = CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f);
		CCSequence seqSled = CCSequence.actionOne(eyesAnimSled, delaySled);
		CCRepeatForever eyesAnimSledRepeat = (CCRepeatForever) CCRepeatForever.actionWithAction(c2, seqSled);
		
		animCore.eyesFrame = mFrameSupply.getEyesSled().get(0);
		animCore.eyes = new ArrayList<CCAction>();
		animCore.eyes.add(eyesAnimSledRepeat);

		return animCore;
	}

	protected SheepAnimation prepareItemAnimSledStartDrenched() {
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		animCore.bodyFrame = mFrameSupply.getBodySledDrenched();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();

		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;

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
		// The 0.1 second gap between ear loops keeps the running flap from looking seamless.
		// Raising it slows the flap down visibly.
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

	protected SheepAnimation prepareItemAnimSledRunningDrenched() {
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
		SheepAnimation animCore = new SheepAnimation(Float.POSITIVE_INFINITY, true, false);
		
		animCore.bodyFrame = mFrameSupply.getBodySled();
		animCore.tailFrame = mFrameSupply.getEmptyFrame();	
		
		CGPoint headPos = new CGPoint();
		headPos.x = 37.5f;
		headPos.y = 35f;
		animCore.headPos = headPos;
		
		// The stop ears, like the start ears, play once. After the last frame the head keeps
		// showing that frame until the state changes.
		animCore.headFrame = mFrameSupply.getEarsSledStop().get(0);
		animCore.head = new ArrayList<CCAction>();
		CCAnimate earsAnimSled = (CCAnimate) CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
				animationBuild("sheep_sled_ears_stop", 0.13f, mFrameSupply.getEarsSledStop()), false);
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

}
