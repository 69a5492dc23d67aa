package com.hg.cloudsandsheep.objects.sheep;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {
	int mDirection;
	int mState;

	final SheepMind mMind;
	private float mTimeInState;

	private int mAffectionState;
	private int mUsedAffectionState;
	// archive for alternative frame supply in tail shot
	private CCSpriteFrame mDefaultFrameBody;
	private CCSpriteFrame mDefaultFrameHead;
	private CCSpriteFrame mDefaultFrameEyes;
	private CCSpriteFrame mDefaultFrameTail;
	// archive for merged animations
	private SheepGraphics.SheepAnimation mMergedAnimation;
	private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	// state storage
	private int mTouchState;
	// flags for special case handling in state transitions
	private boolean mIgnoreCollisions;

	// speed parameters that vary for different states
	private float mSpeedFallingX;

	private float mRollDistance;

	private CCSprite mHead;
	private CCSprite mTail;
	private CCSprite mExtra;
	private CCSprite mExtraTail;

	private boolean mHasSeparateEyes;

	// position and displacement
	private CGGeometry.CGPoint mWorldPosition;

	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	private SheepGraphics.SheepAnimation mDefaultAnim;
	SheepGraphics mAnimationSupply;
	private boolean mResetFrames;
	PastureScene mScene;

	void reconsiderWalkingAnimation(boolean instantUpdateAnimation) {
		if (mState != 19)
		{
			int prevAnimTag = mDefaultAnim != null ? mDefaultAnim.tag : -1;
			SheepGraphics.SheepAnimation aimAnim = mAnimMap.get(3);

			switch (mAffectionState)
			{
				case 1:
					// HAPPY animations
					mergeAnimations(3, 27);
					aimAnim = mMergedAnimation;
					break;

				case 2:
					// HAPPY animations
					mergeAnimations(3, 31);
					aimAnim = mMergedAnimation;
					break;

				default:
					break;
			}

			// specialities
			{
				boolean forceUpdate = true;
				mMind.updateCondition();

				// A partner switches to walk animation 6 unless the condition is 2, but a
				// condition case below can still replace it with a merged walk.
				if (mMind.getCondition() != 2 && mMind.mSignificantOther != null) {
					aimAnim = mAnimMap.get(6);
				}

				// specialities: walking animation merged with the condition overlay
				switch (mMind.getCondition()) {
					case 2:
						mergeAnimations(3, 75);
						aimAnim = mMergedAnimation;
						break;
					case 5:
						mergeAnimations(3, 79);
						aimAnim = mMergedAnimation;
						break;
					case 6:
						mergeAnimations(3, 77);
						aimAnim = mMergedAnimation;
						break;
					case 8:
						mergeAnimations(3, 49);
						aimAnim = mMergedAnimation;
						break;
					case 10:
						mergeAnimations(3, 73);
						aimAnim = mMergedAnimation;
						break;
					case 12:
						mergeAnimations(3, 83);
						aimAnim = mMergedAnimation;
						break;
					case 13:
						mergeAnimations(3, 81);
						aimAnim = mMergedAnimation;
						break;

					// Only conditions without their own overlay record the affection state as
					// used, so the affection walk chosen above keeps its merged animation.
					default:
						mUsedAffectionState = mAffectionState;
						break;
				}


				// The drench layer goes last, on top of any affection or condition overlay; it is
				// appended in place when aimAnim is already the merged animation.
				if (mMind.mDrench >= 0.5f)
				{
					SheepGraphics.SheepAnimation drenchAnim = mAnimMap.get(57);
					// Merging again here would rebuild mMergedAnimation from aimAnim itself, so
					// appending keeps the already merged layers intact.
					if (aimAnim == mMergedAnimation)
						mergeAnimationsAppend(drenchAnim);
					else {
						mergeAnimations(aimAnim, drenchAnim);
						aimAnim = mMergedAnimation;
					}
				}


				// forceUpdate is always true, so the default animation is reset and rescheduled on
				// every call, even when the tag is unchanged.
				if (forceUpdate || aimAnim.tag != prevAnimTag)
				{
					animationStopTag(prevAnimTag);
					mDefaultAnim = aimAnim;
					animationDefaultSet(mDefaultAnim);
					animationScheduleSet(mDefaultAnim, 30);

					// Clearing the archived body frame stops an older tail shot body frame from
					// being restored over the new walk.
					mDefaultFrameBody = null;
				}
			}
		}
	}

	private void mergeAnimations(int firstAnimId, int secondAnimId) {
		SheepGraphics.SheepAnimation first = mAnimMap.get(firstAnimId);
		SheepGraphics.SheepAnimation second = mAnimMap.get(secondAnimId);
		mergeAnimations(first, second);
	}
	private void mergeAnimationsInit(int initAnimId)
	{
		SheepGraphics.SheepAnimation first = mAnimMap.get(initAnimId);
		mergeAnimationsInit(first);
	}
	/**
	 * The merged animation is created once, with an infinite duration, and reused afterwards;
	 * every field below is overwritten so no layer from an earlier merge survives.
	 */
	private void mergeAnimationsInit(SheepGraphics.SheepAnimation first) {
		if (mMergedAnimation == null)
			mMergedAnimation = new SheepGraphics.SheepAnimation(Float.POSITIVE_INFINITY, true, false);

		mMergedAnimation.tag = first.tag;

		// full override
		mMergedAnimation.body = first.body;
		mMergedAnimation.bodyFrame = first.bodyFrame;

		mMergedAnimation.eyes = first.eyes;
		mMergedAnimation.eyesFrame = first.eyesFrame;

		mMergedAnimation.head = first.head;
		mMergedAnimation.headFrame = first.headFrame;

		mMergedAnimation.headPos = first.headPos;

		mMergedAnimation.tail = first.tail;
		mMergedAnimation.tailFrame = first.tailFrame;

		mMergedAnimation.tailPos = first.tailPos;

		mMergedAnimation.headFx = first.headFx;
		mMergedAnimation.headFxFrame = first.headFxFrame;
		mMergedAnimation.showHeadFx = first.showHeadFx;
	}
	/**
	 * Builds the result in the shared mMergedAnimation, so callers always receive that same
	 * instance and any earlier merge result is overwritten.
	 */
	private void mergeAnimations(SheepGraphics.SheepAnimation first, SheepGraphics.SheepAnimation second) {
		mergeAnimationsInit(first);

		// override
		if (second.body != null)
			mMergedAnimation.body = second.body;
		if (second.bodyFrame != null)
			mMergedAnimation.bodyFrame = second.bodyFrame;

		if (second.eyes != null)
			mMergedAnimation.eyes = second.eyes;

		// Head and head frame are taken together, even when one of them is null, so a head from
		// the first animation is never paired with a frame from the second.
		if (second.head != null || second.headFrame != null) {
			mMergedAnimation.head = second.head;
			mMergedAnimation.headFrame = second.headFrame;
			if (second.eyesFrame != null)
				mMergedAnimation.eyesFrame = second.eyesFrame;

			// Head effects are only replaced when the second animation also brings its own head,
			// and then all three effect fields are taken together.
			if (second.headFx != null || second.headFxFrame != null) {
				mMergedAnimation.headFxFrame = second.headFxFrame;
				mMergedAnimation.headFx = second.headFx;
				mMergedAnimation.showHeadFx = second.showHeadFx;
			}
		}

		if (second.headPos != null)
			mMergedAnimation.headPos = second.headPos;

		if (second.tail != null)
			mMergedAnimation.tail = second.tail;
		if (second.tailFrame != null)
			mMergedAnimation.tailFrame = second.tailFrame;
	}
	private void mergeAnimationsAppend(int appendAnimId)
	{
		SheepGraphics.SheepAnimation append = mAnimMap.get(appendAnimId);
		mergeAnimationsAppend(append);
	}
	/**
	 * Unlike mergeAnimations, this also copies tailPos, and it never resets mMergedAnimation, so
	 * it layers on whatever the last init or merge left there.
	 */
	private void mergeAnimationsAppend(SheepGraphics.SheepAnimation append) {
		// override
		if (append.body != null)
			mMergedAnimation.body = append.body;
		if (append.bodyFrame != null)
			mMergedAnimation.bodyFrame = append.bodyFrame;

		if (append.eyes != null)
			mMergedAnimation.eyes = append.eyes;

		if (append.head != null || append.headFrame != null) {
			mMergedAnimation.head = append.head;
			mMergedAnimation.headFrame = append.headFrame;
			if (append.eyesFrame != null)
				mMergedAnimation.eyesFrame = append.eyesFrame;

			if (append.headFx != null || append.headFxFrame != null) {
				mMergedAnimation.headFxFrame = append.headFxFrame;
				mMergedAnimation.headFx = append.headFx;
				mMergedAnimation.showHeadFx = append.showHeadFx;
			}
		}

		if (append.headPos != null)
			mMergedAnimation.headPos = append.headPos;

		if (append.tail != null)
			mMergedAnimation.tail = append.tail;
		if (append.tailFrame != null)
			mMergedAnimation.tailFrame = append.tailFrame;

		if (append.tailPos != null)
			mMergedAnimation.tailPos = append.tailPos;
	}

	/**
	 * The base is idle animation 1 with the drench layer; then either one condition overlay is
	 * added or, when no condition matches, an affection overlay.
	 */
	private SheepGraphics.SheepAnimation getDefaultSetByNeedConditions() {
		mergeAnimationsInit(1);
		if (isDrenched()) {
			mergeAnimationsAppend(58);
		}
		mMind.updateCondition();
		// specialities
		switch (mMind.getCondition()) {
		case 2:
			mergeAnimationsAppend(74);
			break;

		case 5:
			mergeAnimationsAppend(78);
			break;
		case 6:
			mergeAnimationsAppend(76);
			break;
		case 8:
			mergeAnimationsAppend(49);
			break;

		case 10:
			mergeAnimationsAppend(72);
			break;
		case 12:
			mergeAnimationsAppend(82);
			break;
		case 13:
			mergeAnimationsAppend(80);
			break;
		default:
			switch (mAffectionState) {
			case 1:
				mergeAnimationsAppend(26);
				break;
			case 2:
				mergeAnimationsAppend(30);
				break;
			}
			break;
		}

		return mMergedAnimation;
	}


	/**
	 * Tail shot state 7 charges, 8 shoots, 9 snaps back and 10 starts the roll; collisions are
	 * ignored while charging and snapping back.
	 */
	private void onEnterStateTailShot(int prevState, int state) {
		// entering tailshot
		switch (state) {

		case 7:
			mIgnoreCollisions = true;
			CCSpriteFrame main = mAnimationSupply.mFrameSupply.getTailShotMain();
			CCSpriteFrame mainRear = mAnimationSupply.mFrameSupply.getTailShotMainRear();

			if (isDrenched()) {
				main = mAnimationSupply.mFrameSupply.getDrenchedTailShotMain();
				mainRear = mAnimationSupply.mFrameSupply.getDrenchedTailShotMainRear();
			}
			mExtra.setVisible(true);
			mExtraTail.setVisible(true);

			mExtraTail.setDisplayFrame(mAnimationSupply.mFrameSupply.getTailShotMainTailExtend());

			// The rear part is anchored and placed at the same relative point of the body, so it
			// lines up with the body frame whatever the content size.
			CGGeometry.CGPoint anchor = mAnimationSupply.mFrameSupply.getTailShotMainRearAnchor();
			CGGeometry.CGSize size = contentSize();

			mExtra.setAnchorPoint(anchor.x, anchor.y);
			mExtra.setPosition(anchor.x * size.width, anchor.y * size.height);

			mExtra.setDisplayFrame(mainRear);
			mExtra.setRotation(0);

			// Frames are archived here and applied through mResetFrames, so they take the place of
			// the default animation frames while charging.
			mDefaultFrameBody = main;
			mDefaultFrameHead = mAnimationSupply.mFrameSupply.getTailShotMainHead();
			mDefaultFrameEyes = mAnimationSupply.mFrameSupply.getTailShotMainEyes();
			mResetFrames = true;

			playSound(Sounds.LIST_TAILSHOT_CHARGE, 1, 1,
					90);

			break;
		case 8:
			mIgnoreCollisions = false;

			mTail.setVisible(false);
			mHead.setVisible(false);
			mDefaultFrameBody = mAnimationSupply.mFrameSupply.getTailShotStart();

			if (isDrenched()) {

				mDefaultFrameBody = mAnimationSupply.mFrameSupply.getDrenchedTailShotStart();
			}


			mResetFrames = true;
			playSound(Sounds.LIST_TAILSHOT_SHOOT, 2, 1,
					90);
			HapticPlayer.createWithEffectId(100, 6, 0).play();
			changeAffection(5.0f, 3);
			{
				float effXOffset = 20;
				float effYOffset = 5;
				// Facing direction 1 mirrors the effect, moving it 20 units to the other side of
				// the sheep.
				if (mDirection == 1) {
					effXOffset *= -1;
				}
				boolean flip = (mDirection == 1);

				mScene.spawnSimpleFx(mWorldPosition.x + effXOffset, mWorldPosition.y, effYOffset, flip, 4, false, 1);
			}

			break;
		case 9:
			mIgnoreCollisions = true;

			if (isDrenched()) {
				animationScheduleSet(65, 30);
			}
			else {
				animationScheduleSet(14, 30);
			}

			playSound(Sounds.LIST_TAILSHOT_SNAPBACK, 2, 1,
					90);
			HapticPlayer.createWithEffectId(74, 6, 0).play();
			changeAffection(-5.0f, 4);
			break;

		case 10:
			mIgnoreCollisions = false;
			break;
		default:
			break;
		}
	}

	/**
	 * @return whether to reset used animations
	 */
	private boolean onLeaveStateTailShot(int prevState, int state) {
		boolean resetFrames = true;
		// leaving tailshot
		switch (prevState) {
		case 8:
			mTail.setVisible(true);
			mHead.setVisible(true);
			setDisplayFrame(mDefaultFrameBody);
			mHead.setDisplayFrame(mDefaultFrameHead);
			mTail.setDisplayFrame(mDefaultFrameTail);
			mResetFrames = true;
			// Going from the shot straight into state 11 keeps the current frames and gives a
			// random sideways fall speed from 10 up to 30.
			resetFrames = (state != 11);
			if (state == 11) {
				mSpeedFallingX = 10.0f + 20.0f * mScene.random.nextFloat();
			}
			break;
		case 7:
			mExtra.setVisible(false);
			mExtraTail.setVisible(false);
			animationDefaultSet(getDefaultSetByNeedConditions());
			// Going on to shoot or snap back keeps the charge frames for that state to replace.
			if (state == 8 || state == 9) {
				resetFrames = false;
			}
			break;
		case 9:
			mHead.setVisible(true);
			mTail.setVisible(true);
			animationStop(14, true);
			animationStop(65, true);
			if (state != 11) {
				resetFrames = true;
			}
			else {
				resetFrames = false;
			}


			break;
		case 10:
			mHead.setVisible(true);
			mTail.setVisible(true);
			animationDefaultSet(getDefaultSetByNeedConditions());
			// The roll animation is only stopped softly when going on to state 11.
			animationStop(11, (state == 11) ? false : true);
			// The fall speed grows with time spent rolling, for example 0.8 s in state 10 gives
			// 20.
			mSpeedFallingX = mTimeInState * 25;
			break;

		case 11:
			// stop animations
			animationDefaultSet(getDefaultSetByNeedConditions());

			// Both the dry and drenched versions of each animation are stopped, since either may
			// have been scheduled depending on drench.
			animationStop(10, false);
			animationStop(61, false);
			animationStop(13, true);
			animationStop(64, true);
			// reset
			mTail.setDisplayFrame(mAnimationSupply.mFrameSupply.getTailWalking());

			// All three sound channels used by the tail shot are stopped when state 11 ends.
			stopSound(0);
			stopSound(1);
			stopSound(2);
			break;
		default:
			break;
		}



		return resetFrames;
	}

	private void onEnterStateRoll(int prevState, int state) {
		// Roll distance starts again at zero on every state entered through here.
		mRollDistance = 0;
		switch (state) {
		case 10:
			mTail.setVisible(false);
			mHead.setVisible(false);
			animationScheduleSet(11, 30);

			break;
		case 11:
			mIgnoreCollisions = true;
			mCurrentAnimIdle = null;


			// The sign is only solved when state 11 is reached straight from the roll.
			if (prevState == 10) {
				mScene.signManager.solveSign(2, mWorldPosition.x, mWorldPosition.y, 20);
			}
			if (isDrenched()) {
				animationScheduleSet(63, 30);
			}
			else {

				animationScheduleSet(12, 30);
			}

			playSound(Sounds.LIST_TAILSHOT_SHEEP_LAND, 0, 0.5f,
					60);
			HapticPlayer.createWithEffectId(16, 3, 0).play();
			boolean flip = (mDirection == 1);
			mScene.spawnSimpleFx(mWorldPosition.x, mWorldPosition.y, -5, flip, 3, false, 1);
			break;
		default:
			break;
		}
	}

	private void setEyeVisibility(int state) {
		mHasSeparateEyes = true;
	}

	/**
	 * Only a held touch in state 1 moves to state 2; any other touch state is left unchanged.
	 */
	@Override
	public void onRelease() {
		if (mTouchState == 1) {
			mTouchState = 2;
		}
	}

}
