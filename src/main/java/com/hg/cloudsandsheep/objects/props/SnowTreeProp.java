/*
 * Runs a prop whose snow overlay grows over time and is shed when the prop is bounced, sometimes
 * leaving a MudProp behind. The constructor loads burst frames and three variants, each with seven
 * overlay frames and its own burst anchor points. It then clamps the chosen variant. update counts
 * down a random timer, faster for one tick after rain, and each expiry raises mSnowIndex and
 * redraws the overlay via updateSnow. onBounce calls removeSnow, which clears the overlay, plays
 * self-removing bursts sized by the snow amount and resets the index and timer.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SnowTreeProp extends ProtoProp {

	private static final float ANIMATION_DELAY = 0.1f;		// delay used to play the snow animation sequence
	/**
	 * Each countdown draws a value from TIMER_NEXT_SNOW_MIN up to MIN plus VAR, so 10 to 40 in
	 * units of update's dt, using the scene's random source.
	 */
	private static final int TIMER_NEXT_SNOW_MIN = 10;
	private static final int TIMER_NEXT_SNOW_VAR = 30;

	/**
	 * Per-variant anchor points, each an {x, y} pair in the tree sprite's local space: top ones
	 * get big bursts, left and right ones get small bursts, with the right ones mirrored.
	 */
	private static class SnowPositions{
		public int[][] topPositions;
		public int[][] leftPositions;
		public int[][] rightPositions;
	}

	/**
	 * Selected variant, 0 to 2; it indexes both mFrames and mSnowPositions, so those two lists
	 * must be filled in the same order.
	 */
	private int mFrameIndex = 0;
	private CCSprite mSnowSprite;
	/**
	 * Amount of snow, where 0 means none; updateSnow caps it at the last overlay frame, which is 6
	 * for a seven-frame series.
	 */
	private int mSnowIndex = 0;
	private ArrayList<ArrayList<CCSpriteFrame>> mFrames;
	private ArrayList<SnowPositions> mSnowPositions;
	private float mTimerNextSnow;
	private ArrayList<CCSpriteFrame> mBigSnowFrames;
	private ArrayList<CCSpriteFrame> mSmallSnowFrames;
	/**
	 * Set by rain and cleared by the very next update, so one rain call speeds up only a single
	 * tick.
	 */
	private boolean mHasBeenRainedOn = false;
	/**
	 * Reused output point that makeBestPropPoint fills with the spot chosen for mud.
	 */
	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

	public SnowTreeProp(PropSprite sprite, int frameIndex) {
		super(sprite, true);

		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		mFrames = new ArrayList<ArrayList<CCSpriteFrame>>();
		mSnowPositions = new ArrayList<SnowTreeProp.SnowPositions>();
		mBigSnowFrames = new ArrayList<CCSpriteFrame>();
		mSmallSnowFrames = new ArrayList<CCSpriteFrame>();

		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big01.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big02.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big03.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big04.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big05.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big06.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big07.png"));
		mBigSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_big08.png"));

		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small01.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small02.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small03.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small04.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small05.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small06.png"));
		mSmallSnowFrames.add(frameCache.spriteFrameByName("snowtree_shake_small07.png"));

		ArrayList<CCSpriteFrame> firstSeries = new ArrayList<CCSpriteFrame>();
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_01.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_02.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_03.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_04.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_05.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_06.png"));
		firstSeries.add(frameCache.spriteFrameByName("snowtree1_07.png"));
		mFrames.add(firstSeries);

		SnowPositions positions = new SnowPositions();
		positions.topPositions = new int[][]{
				{23, 78}
		};
		positions.leftPositions = new int[][]{
				{7, 61}, {5, 39}, {3, 14}
		};
		positions.rightPositions = new int[][]{
				{41, 95}, {43, 41}, {50, 17}
		};
		mSnowPositions.add(positions);

		ArrayList<CCSpriteFrame> secondSeries = new ArrayList<CCSpriteFrame>();
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_01.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_02.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_03.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_04.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_05.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_06.png"));
		secondSeries.add(frameCache.spriteFrameByName("snowtree2_07.png"));
		mFrames.add(secondSeries);

		positions = new SnowPositions();
		positions.topPositions = new int[][]{
				{21, 83}
		};
		positions.leftPositions = new int[][]{
				{6, 38}, {2, 14}
		};
		positions.rightPositions = new int[][]{
				{42, 69}, {52, 41}, {55, 18}
		};
		mSnowPositions.add(positions);

		ArrayList<CCSpriteFrame> thirdSeries = new ArrayList<CCSpriteFrame>();
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_01.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_02.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_03.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_04.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_05.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_06.png"));
		thirdSeries.add(frameCache.spriteFrameByName("snowtree3_07.png"));
		mFrames.add(thirdSeries);

		positions = new SnowPositions();
		positions.topPositions = new int[][]{
				{18, 79}, {55, 83}
		};
		positions.leftPositions = new int[][]{
				{4, 58}, {6, 31}, {5, 9}
		};
		positions.rightPositions = new int[][]{
				{67, 66}, {70, 44}, {76, 19}
		};
		mSnowPositions.add(positions);

		// Clamps the requested variant into 0..2, so -1 becomes 0 and 5 becomes 2.
		if(frameIndex < 0) {
			frameIndex = 0;
		}
		mFrameIndex = frameIndex > mFrames.size()-1 ? mFrames.size()-1 : frameIndex;
		setDefaultFrame(mFrames.get(mFrameIndex).get(0));
		// The first snow arrives after a random 10 to 40.
		mTimerNextSnow = TIMER_NEXT_SNOW_MIN + mSprite.mScene.random.nextFloat() * TIMER_NEXT_SNOW_VAR;
	}

	@Override
	public void rain(float coolDownTime) {
		mHasBeenRainedOn = true;
	}

	@Override
	public void onSpawn() {
		super.onSpawn();
		mSprite.addShadow(mDefaultFrame, 0.5f, 0.1f, 0);
		// Scheduling makes update run every tick, which is what drives the snow timer.
		mSprite.scheduleUpdate();
		// The overlay starts on the empty frame and is anchored at its bottom centre so updateSnow
		// can place it at the middle of the tree's base.
		mSnowSprite = CCSprite.spriteWithSpriteFrameName("empty.png");
		mSnowSprite.setAnchorPoint(0.5f, 0.0f);
		mSprite.addChild(mSnowSprite);
		// Shows the overlay for the current index, for example one restored by read; at index 0 it
		// stays empty.
		updateSnow();
	}

	@Override
	public boolean update(float dt) {
		// Rain multiplies the elapsed time by 15 for one tick, so with dt 0.5 the timer drops by
		// 7.5 instead of 0.5.
		float factor = 1.0f;
		if(mHasBeenRainedOn) {
			factor = 15.0f;
			mHasBeenRainedOn = false;
		}
		mTimerNextSnow -= factor * dt;
		// Each expiry adds one level of snow and restarts a fresh 10 to 40 countdown.
		if(mTimerNextSnow <= 0) {
			mSnowIndex += 1;
			mTimerNextSnow = TIMER_NEXT_SNOW_MIN + mSprite.mScene.random.nextFloat() * TIMER_NEXT_SNOW_VAR;
			this.updateSnow();
		}
		return true;
	}

	private void updateSnow() {
		int numFrames = mFrames.get(mFrameIndex).size();
		// Past the last frame the index is pinned there. The overlay already shows that frame from
		// when the index first reached it, so it is not set again.
		if(mSnowIndex > numFrames -1) {
			mSnowIndex = numFrames - 1;
		}
		else if(mSnowIndex > 0) {
			mSnowSprite.setDisplayFrame(mFrames.get(mFrameIndex).get(mSnowIndex));
			mSnowSprite.setPosition(mSprite.contentSize().width/2.0f, 0.0f);
		}
	}

	private void removeSnow() {
		// With no snow a bounce does nothing at all, not even a timer reset.
		if(mSnowIndex > 0) {
			mSnowSprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png"));

			int numFrames = mFrames.get(mFrameIndex).size();
			// Bursts grow with the amount of snow: with seven frames, index 1 gives 0.5+0.5*2/7 ≈
			// 0.64, index 3 gives ≈ 0.79 and index 6 gives 1.0.
			float scaleFactor = 0.5f + 0.5f*(mSnowIndex+1.0f)/(float)numFrames;

			SnowPositions positions = mSnowPositions.get(mFrameIndex);
			// top snow
			for(int i = 0, n = positions.topPositions.length; i < n; i++) {
				int posX = positions.topPositions[i][0];
				int posY = positions.topPositions[i][1];
				// One big burst is made per top point. It starts on the first big frame and sits
				// 18 units above the point.
				CCSprite snowSprite = CCSprite.spriteWithSpriteFrame(mBigSnowFrames.get(0));
				snowSprite.setPosition(posX, posY + 13 + 5);
				snowSprite.setScale(scaleFactor);
				snowSprite.setAnchorPoint(0.5f, 0.75f);
				mSprite.addChild(snowSprite);
				// snow animation
				CCAnimation snowAnimation = CCAnimation.animationWithFrames(CCAnimation.class, mBigSnowFrames, ANIMATION_DELAY);
				// snow animation action
				CCActionInterval.CCAnimate action = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, snowAnimation);
				// After the 8 big frames at 0.1 each (0.8 in total), the burst detaches itself
				// from the tree sprite with cleanup.
				CCActionRemoveFromParent finish = new CCActionRemoveFromParent(true);
				CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actionOne(action, finish);
				snowSprite.runAction(sequence);
			}

			// the smaller snowflakes
			// left
			if(mSnowIndex > 2) {
				// Small side bursts appear only from index 3 up. Left ones are shifted 7 right of
				// their point and right ones 7 left, and both are raised 12.
				for(int i = 0, n = positions.leftPositions.length; i < n; i++) {
					int posX = positions.leftPositions[i][0];
					int posY = positions.leftPositions[i][1];
					CCSprite smallSnowSprite = CCSprite.spriteWithSpriteFrame(mSmallSnowFrames.get(0));
					smallSnowSprite.setPosition(posX + 7, posY + 7 + 5);
					smallSnowSprite.setScale(scaleFactor);
					smallSnowSprite.setAnchorPoint(0.75f, 0.75f);
					mSprite.addChild(smallSnowSprite);
					// snow animation
					CCAnimation snowAnimation = CCAnimation.animationWithFrames(CCAnimation.class, mSmallSnowFrames, ANIMATION_DELAY);
					// snow animation action
					CCActionInterval.CCAnimate action = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, snowAnimation);
					CCActionRemoveFromParent finish = new CCActionRemoveFromParent(true);
					CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actionOne(action, finish);
					smallSnowSprite.runAction(sequence);
				}
				// right
				for(int i = 0, n = positions.rightPositions.length; i < n; i++) {
					int posX = positions.rightPositions[i][0];
					int posY = positions.rightPositions[i][1];
					CCSprite smallSnowSprite = CCSprite.spriteWithSpriteFrame(mSmallSnowFrames.get(0));
					smallSnowSprite.setPosition(posX - 7, posY + 7 + 5);
					smallSnowSprite.setAnchorPoint(0.75f, 0.75f);
					// A negative x scale mirrors the small burst graphic horizontally, while the y
					// scale keeps the same size factor.
					smallSnowSprite.setScaleX(-scaleFactor);
					smallSnowSprite.setScaleY(scaleFactor);
					mSprite.addChild(smallSnowSprite);
					// snow animation
					CCAnimation snowAnimation = CCAnimation.animationWithFrames(CCAnimation.class, mSmallSnowFrames, ANIMATION_DELAY);
					// snow animation action
					CCActionInterval.CCAnimate action = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, snowAnimation);
					CCActionRemoveFromParent finish = new CCActionRemoveFromParent(true);
					CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actionOne(action, finish);
					smallSnowSprite.runAction(sequence);
				}
				// From index 5 up the shed snow may leave mud. makeBestPropPoint searches within
				// 45 units around a point 10 below the tree's world position and, when it reports
				// success, the spot is in mPointBuf.
				if(mSnowIndex > 4) {
					float searchRadius = 45.0f;
					CGGeometry.CGPoint treePos = mSprite.getWorldPosition();
					float searchX = treePos.x;
					float searchY = treePos.y - 10;
					if(mSprite.mScene.getMapGenerator().makeBestPropPoint(searchX, searchY, searchRadius, mPointBuf)) {
							PropSprite propSprite = new PropSprite(mSprite.mScene);
							ProtoProp prop;
							prop = new MudProp(propSprite);
							propSprite.spawnAt(mPointBuf.x, mPointBuf.y, prop);
							// A full load (index 6) passes 6.0 to the mud's rain call, and index 5
							// passes -1.0.
							if(mSnowIndex > 5) {
								prop.rain(6.0f);
							}
							else {
								prop.rain(-1.0f);
							}
							// The mud becomes a scene prop only after it has been spawned and
							// rained on.
							mSprite.mScene.addProp(propSprite);
					}
				}
			}
			// Resets after a shed, and the next snow comes sooner: after 10 to 11 rather than 10
			// to 40.
			mSnowIndex = 0;
			mTimerNextSnow = TIMER_NEXT_SNOW_MIN + mSprite.mScene.random.nextFloat();
		}
	}

	@Override
	protected void onBounce() {
		this.removeSnow();
	}

	@Override
	public int getType() {
		return 19;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		// Saves the index and then the timer; read must take them back in the same order.
		out.writeInt(mSnowIndex);
		out.writeFloat(mTimerNextSnow);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// The variant is not saved, so the constructor's frameIndex decides which series a
		// restored index refers to.
		int snowIndex = in.readInt();
		float timerNextSnow = in.readFloat();
		mSnowIndex = snowIndex;
		mTimerNextSnow = timerNextSnow;
	}

	/**
	 * Instant action that detaches its target node from its parent when started. Placed last in a
	 * sequence, it removes a sprite once its animation ends.
	 */
	private static class CCActionRemoveFromParent extends CCActionInstant {

		private boolean mCleanup;

		public CCActionRemoveFromParent(boolean cleanup) {
			super();
			mCleanup = cleanup;
		}

		static CCActionRemoveFromParent action() {
			return actionWithCleanup(true);
		}

		static CCActionRemoveFromParent actionWithCleanup(boolean cleanup) {
			CCActionRemoveFromParent action = new CCActionRemoveFromParent(cleanup);
			return action;
		}

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			if(aTarget instanceof CCNode) {
				CCNode target = (CCNode)aTarget;
				// Nodes that are already detached are left alone.
				if(target.parent() != null) {
					target.removeFromParentAndCleanup(mCleanup);
				}
			}
		}

	}

}
