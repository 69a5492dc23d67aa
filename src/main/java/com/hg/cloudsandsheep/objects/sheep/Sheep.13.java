package com.hg.cloudsandsheep.objects.sheep;
import android.util.SparseArray;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.CandyProp;
import com.hg.cloudsandsheep.objects.props.EdibleProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.ISoundObject;

public class Sheep extends CCSprite implements IPastureObject,
		ICollisionObject, IInteractiveObject,
		Shadow.IShadowRecipient, ISoundObject,
		ISheepConstants, ISheepPermissions {

	private float mSpeedFallingY;
	private boolean mIsLookingIntoCamera;

	private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	private float mTimeIdleAnim;
	private int mIdleAnim;

	PropSprite mConsumeObject;

	PastureScene mScene;

	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;

	private int mAffectionState;

	int mState;

	final SheepMind mMind;

	public SheepMind getMind() {
		return mMind;
	}

	public boolean isLookingIntoCamera() {
		return mIsLookingIntoCamera;
	}

	public boolean isStruckByLightning() {
		return mState == 12;
	}

	public boolean isWitch() {
		return mState == 36;
	}

	public void strikeByTornado() {
		// A busy mind ignores the tornado, so state and falling speed stay as they were.
		if (!mMind.mIsBusy) {
			setState(5);
			mSpeedFallingY = 1500.0F;
		}
	}

	/**
	 * Every path returns 18, whatever the consumed prop is.
	 */
	private int getFittingEatingAnimation() {
		int aid = 18;
		if (mConsumeObject.prop instanceof EdibleProp) {
			if (!((EdibleProp) mConsumeObject.prop).usesEatingAnimation()) {
				if (mConsumeObject.prop instanceof CandyProp) {
					aid = 18;
				}
			}
		}
		return aid;
	}

	public void startDischarge() {
		// Only discharges when charging is permitted and some charge need remains; otherwise the
		// state is left unchanged.
		if (canChargeFlash() && mMind.mNeedCharged > 0.0F) {
			setState(26);

			// stop a running idle animation before the discharge starts
			if (mIdleAnim != 0) {
				mIdleAnim = 0;

				if (mCurrentAnimIdle != null) {
					animationStop(mCurrentAnimIdle, true);

					resetContentPositions();
					resetEyes();
					mCurrentAnimIdle = null;
					stopSound(0);
				}
			}

			// pick the discharge animation depending on the affection state
			int anim = 85;
			switch (mAffectionState) {
			case 0:
				// Affection state 0 picks 85 or 84 with equal odds; states 1 and 2 fix the choice,
				// any other value keeps 85.
				if (mScene.random.nextInt(2) == 0) {
					anim = 85;
				} else {
					anim = 84;
				}
				break;
			case 1:
				anim = 85;
				break;
			case 2:
				anim = 84;
				break;
			default:
				break;
			}

			// Assumes mAnimMap holds entries for 84 and 85; a missing key returns null and the
			// duration read below throws.
			mCurrentAnimIdle = mAnimMap.get(anim);

			// Only a finite duration is copied into mTimeIdleAnim; an infinite one leaves the
			// previous countdown value in place.
			if (!Float.isInfinite(mCurrentAnimIdle.duration)) {
				mTimeIdleAnim = mCurrentAnimIdle.duration;
			}

			resetEyes();

			animationScheduleSet(mCurrentAnimIdle, 30);
		}
	}

}
