package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.util.ArrayList;
import java.util.Random;

/**
 * Drops ice cubes from a pile that shrinks in three stages, then vanishes. Each cube falls and
 * bounces off when it reaches the pile height for its x position. isDone() only returns mDone,
 * which is never set to true here, so this action never reports itself finished.
 */
public class ActionIceCubes extends CCAction {

	private static final int ICE_CUBE_PILE_BIG = 0;
	private static final int ICE_CUBE_PILE_MIDDLE = 1;
	private static final int ICE_CUBE_PILE_SMALL = 2;
	private static final int ICE_CUBE_PILE_GONE = 3;
	private static final float MAX_TIME_BETWEEN_CUBES = 0.15F;
	private static final float MIN_TIME_BETWEEN_CUBES = 0.05F;
	private static final float FALLING_SPEED = 250F;
	private static final float DEFAULT_DROPPING_HEIGHT = 0F;
	private static final float SMALL_PILE_MAX_SPREAD = 30;
	private static final float MIDDLE_PILE_MAX_SPREAD = 45;
	private static final float BIG_PILE_MAX_SPREAD = 60;
	private static final float MAX_BOUNCE_WIDTH = 50;
	private static final float MAX_BOUNCE_HEIGHT = 20;
	private static final float MIN_BOUNCE_ROTATION = 360;
	private static final float MAX_BOUNCE_ROTATION = 1080;

	/**
	 * state of the ice cube machine.
	 */
	int mState = -1;

	/**
	 * determines if the action is done.
	 */
	boolean mDone = false;

	/**
	 * random generator for different random values needed during drawing
	 */
	Random mRand = new Random();

	/**
	 * measures the time since last ice cube
	 */
	float mTimeFromLastCubeRelease = 0F;

	/**
	 * stores the time from which the next ice cube will be released.
	 */
	float mTimeOfNextCubeRelease = 0F;

	/**
	 * measures the total time of the action.
	 */
	float mTotalTimeRunning = 0F;

	/**
	 * The node that carries all ice cubes and the pile
	 */
	CCNode mCarrierNode = null;
	
	/**
	 * list storing the ice cubes currently flying.
	 */
	ArrayList<CCSprite> mIceCubes = null;

	/**
	 * sprite of the ice cube pile.
	 */
	CCSprite mPile = null;

	/**
	 * contains the heights of the different kinds of the pile.
	 */
	float[] mBounceHeights = { 60F, 60F, 40F };

	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		if (aTarget instanceof CCNode) {
			initWithTarget((CCNode) aTarget);
		}
	}

	@SuppressWarnings("boxing")
	private void initWithTarget(CCNode node) {
		mState = ICE_CUBE_PILE_BIG;
		mPile = CCSprite.spriteWithSpriteFrameName("icecubes_01.png");
		mPile.setPosition(34 + mPile.contentSize().width / 2, 80 + mPile.contentSize().height / 2);
		mCarrierNode = CCNode.node(CCNode.class); 
		mCarrierNode.addChild(mPile);
		node.addChild(mCarrierNode);
	}

	@Override
	public void step(float dt) {
		mTotalTimeRunning += dt;
		mTimeFromLastCubeRelease += dt;

		// The counter is reset, not reduced by the delay, so any overshoot in dt is dropped and
		// cubes can never come in a burst.
		if (mTimeFromLastCubeRelease >= mTimeOfNextCubeRelease) {
			dropNewIceCube();
			mTimeFromLastCubeRelease = 0F;
			float temp = -1;
			switch (mState) {
			case ICE_CUBE_PILE_BIG:
				temp = 0.5F;
				break;
			case ICE_CUBE_PILE_MIDDLE:
				temp = 0.75F;
				break;
			case ICE_CUBE_PILE_SMALL:
				temp = 1F;
				break;
			}
			// Delay until the next cube lies between 0.05*temp and 0.2*temp seconds. With temp 0.5
			// in the big state that is 0.025 to 0.1 s, so cubes fall fastest at first. In the gone
			// state temp stays -1, which makes the delay negative, so a cube is dropped on every
			// step.
			mTimeOfNextCubeRelease = MIN_TIME_BETWEEN_CUBES * temp + mRand.nextFloat()
					* (MAX_TIME_BETWEEN_CUBES * temp);
		}
		// This must run after dropNewIceCube, because the first drop creates mIceCubes and
		// handleFallingOfIceCubes reads it without a null check.
		handleFallingOfIceCubes(dt);
		handleStates();
	}

	/**
	 * handles the state of the action and animates the pile if a new state is
	 * required
	 */
	private void handleStates() {
		// Each change is tied to a time window 0.52 s wide and can only advance one state per
		// step. If one long frame carries the total past a window's upper bound, the pile stays in
		// that state for good.
		if (mState == ICE_CUBE_PILE_BIG && mTotalTimeRunning > 0.52F && mTotalTimeRunning < 1.04F) {
			// switch to the second level of the crushed ice cube pile
			mState = ICE_CUBE_PILE_MIDDLE;
			// play an animation to switch form big pile to middle pile
			ArrayList<CCSpriteFrame> spriteFrame = new ArrayList<CCSpriteFrame>();
			spriteFrame.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("icecubes_02.png"));
			Class<CCActionInterval.CCAnimate> animateClass = CCActionInterval.CCAnimate.class;
			CCAnimation anim = CCAnimation.animationWithFrames(CCAnimation.class, spriteFrame, 0.13F);
			CCActionInterval.CCAnimate act_anim = CCActionInterval.CCAnimate.actionWithAnimation(animateClass, anim,
					false);
			Class<CCActionInterval.CCScaleTo> scaleClass = CCActionInterval.CCScaleTo.class;
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 1.2F);
			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 1.0F);
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleUp, act_anim, scaleDown);
			mPile.runAction(seq);
		} else if (mState == ICE_CUBE_PILE_MIDDLE && mTotalTimeRunning > 1.04F && mTotalTimeRunning < 1.56F) {
			// switch to the third level of the crushed ice cube pile
			mState = ICE_CUBE_PILE_SMALL;
			// play an animation to switch from middle pile to small pile
			ArrayList<CCSpriteFrame> spriteFrame = new ArrayList<CCSpriteFrame>();
			spriteFrame.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("icecubes_03.png"));
			Class<CCActionInterval.CCAnimate> animateClass = CCActionInterval.CCAnimate.class;
			CCAnimation anim = CCAnimation.animationWithFrames(CCAnimation.class, spriteFrame, 0.13F);
			CCActionInterval.CCAnimate act_anim = CCActionInterval.CCAnimate.actionWithAnimation(animateClass, anim,
					false);
			Class<CCActionInterval.CCScaleTo> scaleClass = CCActionInterval.CCScaleTo.class;
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 1.2F);
			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 1.0F);
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleUp, act_anim, scaleDown);
			mPile.runAction(seq);
		}
		else if (mState == ICE_CUBE_PILE_SMALL && mTotalTimeRunning > 1.56F) {
			// the crushed ice cube pile is used up
			mState = ICE_CUBE_PILE_GONE;
			// play an animation to let the small pile vanish
			Class<CCActionInterval.CCScaleTo> scaleClass = CCActionInterval.CCScaleTo.class;
			CCActionInterval.CCScaleTo scaleUp = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 1.2F);
			CCActionInterval.CCScaleTo scaleDown = CCActionInterval.CCScaleTo.actionWithDuration(scaleClass, 0.13F, 0F);
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleUp, scaleDown);
			mPile.runAction(seq);
		}
	}

	private void dropNewIceCube() {
		// nextInt(7)+1 gives 1..7, so the frame names run from icecube_01.png to icecube_07.png.
		int randomKindOfIceCube = mRand.nextInt(7) + 1;
		CCSprite iceCube = CCSprite.spriteWithSpriteFrameName("icecube_0" + (randomKindOfIceCube) + ".png");
		if (mIceCubes == null) {
			mIceCubes = new ArrayList<CCSprite>();
		}
		// Horizontal offset from the pile's left edge. Later states start further right (by 10,
		// then 20) and spread less: 0..60, 10..55, 20..50.
		float temp;
		switch (mState) {
		case ICE_CUBE_PILE_BIG:
			temp = mRand.nextFloat() * BIG_PILE_MAX_SPREAD;
			break;
		case ICE_CUBE_PILE_MIDDLE:
			temp = 10 + mRand.nextFloat() * MIDDLE_PILE_MAX_SPREAD;
			break;
		case ICE_CUBE_PILE_SMALL:
			temp = 20 + mRand.nextFloat() * SMALL_PILE_MAX_SPREAD;
			break;
		default:
			// Once the pile is gone, cubes are placed at an infinite x. hasToBounce then picks
			// index 2, so they keep falling until they drop below the height of 40.
			temp = Float.POSITIVE_INFINITY;
			break;
		}
		iceCube.setPosition(mPile.position.x - mPile.contentSize().width / 2 + temp, mPile.position.y
				+ DEFAULT_DROPPING_HEIGHT);
		mIceCubes.add(iceCube);
		mCarrierNode.addChild(iceCube);
	}

	/**
	 * handles the falling of all ice cubes and makes them bounce if expedient
	 * 
	 * @param dt
	 *            the time since the last step was called.
	 */
	@SuppressWarnings("boxing")
	private void handleFallingOfIceCubes(float dt) {
		// bounce() removes the current cube from mIceCubes inside this index loop. The cube that
		// moves into slot i is then skipped for this frame and only moves on the next step.
		for (int i = 0; i < mIceCubes.size(); i++) {
			CCSprite iceCube = mIceCubes.get(i);
			iceCube.setPosition(iceCube.position.x, iceCube.position.y - FALLING_SPEED*dt);
			if (hasToBounce(iceCube.position)) {
				bounce(iceCube);
			}
		}
	}

	/**
	 * decides if an ice cube has hit the pile and has to bounce.
	 * 
	 * @param position
	 *            the position of the ice cube.
	 * @return true if the ice cube is at or below the pile height at its x position
	 */
	private boolean hasToBounce(CGGeometry.CGPoint position) {
		// The pile surface is modelled as three x bands: below 10, 10 to 40, and 40 and up. Each
		// band has its own height in mBounceHeights.
		int index;
		if (position.x < 10) {
			index = 0;
		} else if (position.x < 40) {
			index = 1;
		} else {
			index = 2;
		}
		return mBounceHeights[index] >= position.y;
	}

	/**
	 * does the bouncing and falling on ground of an ice cube.
	 * 
	 * @param iceCube
	 *            the iceCube to bounce
	 */
	@SuppressWarnings("boxing")
	private void bounce(CCSprite iceCube) {
		// maxBounceHeight (0..30) is passed where the jump height goes. MAX_BOUNCE_HEIGHT (0..20)
		// is passed as the fourth argument.
		float bounceDuration = 0.3F;
		float fadeOutDuration = 0.1F;
		float maxBounceHeight = 30F;
		CCActionInterval.CCJumpBy bounce = CCActionInterval.CCJumpBy.actionWithDuration(
				CCActionInterval.CCJumpBy.class, bounceDuration, -MAX_BOUNCE_WIDTH + mRand.nextFloat()
						* (2 * MAX_BOUNCE_WIDTH), mRand.nextFloat() * maxBounceHeight, mRand.nextFloat() * MAX_BOUNCE_HEIGHT, 1);
		CCActionInterval.CCFadeOut fadeOut = CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, fadeOutDuration);
		CCActionInterval.CCSequence animseq = CCActionInterval.CCSequence.actions(bounce, fadeOut);
		Class<CCActionInterval.CCRotateBy> rotateClass = CCActionInterval.CCRotateBy.class;
		// The rotation covers the bounce and the fade together (0.4 s), turning 360 to 1080
		// degrees.
		CCActionInterval.CCRotateBy rotate = CCActionInterval.CCRotateBy.actionWithDuration(rotateClass, bounceDuration+fadeOutDuration,
				MIN_BOUNCE_ROTATION + mRand.nextFloat() * (MAX_BOUNCE_ROTATION - MIN_BOUNCE_ROTATION));
		iceCube.runAction(rotate);
		iceCube.runAction(animseq);
		// Once removed from the list the cube is no longer moved by falling. It stays a child of
		// the carrier node, faded out.
		mIceCubes.remove(iceCube);
	}

	@Override
	public boolean isDone() {
		return mDone;
	}
	
}
