/*
 * A soccer goal on the pasture, drawn as a front post at the item's position and a back post
 * placed further up in world space, joined by a bar sprite that is stretched and rotated between
 * their tops. onSpawn builds the sprites and registers a GoalArea circle on the ground collision
 * checker's shadow layer; onPositionUpdate moves the back post and recomputes the bar.
 * GoalArea.onCollide watches for a rolling sheep or a ball with energy crossing the pasture edge
 * on the goal's side and calls onGoalHit. That reports a challenge success and plays a cheer,
 * throttled by two countdown timers that update lowers each frame.
 */
package com.hg.cloudsandsheep.objects;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemGoal extends AbstractItem {
	public static final float GFX_WIDTH = 54.5f;
	public static final float GFX_HEIGHT = 105.5f;
	
	/**
	 * Seconds after a scored goal during which onGoalHit ignores further hits.
	 */
	private static final float TIME_TO_WAIT_FOR_NEXT_GOAL = 1.75f;
	private static final float TIME_TO_WAIT_FOR_NEXT_CHEER = 3f;
	
	public static final int GOAL_LEFT = 0;
	public static final int GOAL_RIGHT = 1;
	
	/** The additional y-offset of the goal area from the center of the goal's base. */
	private static final float OFFSET_GOALAREA_Y = 20f;
	/** The y-offset of the goal bar relative to the top of the goal. */
	private static final float GOAL_BAR_OFFSET_Y = -2.5f;
	/** The unscaled length of the goal bar graphic. */
	private static final float GOAL_BAR_LENGTH = 66;
	
	private PastureScene mScene;
	private ItemGraphics mFrameSupply;
	private GoalArea mGoalArea;
	private int mGoalDirection;
	/** The goal and overlay objects */
	private CCSprite mGoalFront, mGoalBack, mGoalBar;
	/** The measurement of the distance between bar start and end. */
	private float mBarDistanceX, mBarDistanceY, mBarDistanceComplete;
	/** The rotation values of the bar objects. */
	private float mAngleGoalBar;
	/** The scaling factors of the back object and the bar. */
	private float mScaleGoalBack, mScaleGoalBar;
	/** The y-coordinate in the game's world coordinate system of the back goal.
	 * (The value should change just once at creation time.) */
	private float mGoalBackY;
	
	/**
	 * Shared scratch point: worldToScene writes into it and GoalArea.getWorldPosition returns it,
	 * so a caller must read the result before the next use overwrites it.
	 */
	CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	/**
	 * Chunk returned by positionUpdate; onDespawn needs it to remove the goal area from the
	 * collision checker.
	 */
	private CollisionChecker.CollisionInfoExtended mGoalAreaChunk = CollisionChecker.JUST_SPAWNED_EXT;
	
	private float mRecentGoalTime;
	private float mTimeToNextSound;
	
	public ItemGoal(PastureScene scene, ItemGraphics frames, int goalDir) {
		mScene = scene;
		mFrameSupply = frames;
		mGoalDirection = goalDir;
		mRecentGoalTime = 0;
		mTimeToNextSound = 0;
		mCanBeStruckByTornado = false;
	}
	
	@Override
	public void onSpawn() {
		mSprite.scheduleUpdate();
		mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		mSprite.mCollisionHeight = 82.f;
		mSprite.mSolid = true;
		
		// The GoalArea is kept across respawns, so the same object is registered again.
		if (mGoalArea == null)
			this.mGoalArea = new GoalArea();
		
		// Graphics & shadows.
		
		CCSpriteFrame goalFrame = mFrameSupply.getGoalPile();
		mGoalFront = CCSprite.spriteWithSpriteFrame(goalFrame);
		mGoalFront.setPosition(GFX_WIDTH/2f, 0);
		mGoalFront.setAnchorPoint(0.5f, 0);
		mSprite.addChild(mGoalFront, 2);
		
		CCSpriteFrame shadowFrame = mFrameSupply.getShadowFrame();
		CCSprite shadowFront = CCSprite.spriteWithSpriteFrame(shadowFrame);
		shadowFront.setAnchorPoint(1, 0);
		shadowFront.setPosition(5, -8);
		shadowFront.setOpacityModifyRGB(true);
		shadowFront.setOpacity(50);
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(shadowFront);
		
		// A right goal is mirrored horizontally, and its shadow moves to the other side of the
		// post.
		if (mGoalDirection == GOAL_RIGHT) {
			mGoalFront.setScaleX(-1f);
			shadowFront.setScaleX(-1f);
			shadowFront.setPosition(-5, -8);
		}
		
		mGoalBack = CCSprite.spriteWithSpriteFrame(goalFrame);
		mGoalBack.setAnchorPoint(0.5f, 0);
		float backX = mSprite.mWorldPosition.x;
		// The back post sits 2/5 of the pasture height above the front post; with a pasture 500
		// high and the item at y 0, mGoalBackY is 200.
		float backY = 2f * mScene.getPastureHeight() / 5f;
		mGoalBackY = mSprite.mWorldPosition.y + backY;
		mScene.camera.worldToScene(backX, mGoalBackY, mPointBuf);
		mGoalBack.setPosition(mPointBuf.x, mPointBuf.y);
		// Depth scaling matches onScaleUpdate: 1.1 at y 0, falling to 0.85 at the pasture's full
		// height. With the numbers above, 1.1 - 0.25 * 200 / 500 = 1.0.
		mScaleGoalBack = 1.1f - 0.25f * mGoalBackY / mScene.getPastureHeight();
		mGoalBack.setScale(mScaleGoalBack);
		// Z order is the negated rounded world y, so posts further up the pasture are drawn behind
		// nearer objects.
		mScene.addChild(mGoalBack, - Math.round(mGoalBackY)); // Y ordering
		// Mirroring keeps the depth scale's size and only flips its sign.
		if (mGoalDirection == GOAL_RIGHT)
			mGoalBack.setScaleX(-1f * mScaleGoalBack);
		
		CCSprite shadowBack = CCSprite.spriteWithSpriteFrame(shadowFrame);
		shadowBack.setAnchorPoint(0, 0);
		shadowBack.setOpacityModifyRGB(true);
		shadowBack.setOpacity(50);
		shadowBack.setPosition(0, 2);
		shadowBack.setScaleY(mSprite.mShadowExtraScaling);
		mGoalBack.addChild(shadowBack, -1);
		
		CCSpriteFrame goalbar = mFrameSupply.getGoalBar();
		mGoalBar = CCSprite.spriteWithSpriteFrame(goalbar);
		mGoalBar.setAnchorPoint(0.5f, 0f);
		mGoalBar.setPosition(GFX_WIDTH/2f, GFX_HEIGHT+GOAL_BAR_OFFSET_Y);
		// The scale must be computed before the angle, because calculateBarScaleFactor fills the
		// mBarDistance fields that calculateBarAngle reads.
		mScaleGoalBar = calculateBarScaleFactor();
		mGoalBar.setScaleY(mScaleGoalBar);
		mAngleGoalBar = calculateBarAngle();
		mGoalBar.setRotation(mAngleGoalBar);
		// The bar is a child of the front post, behind it, so it inherits the front post's scale
		// and its mirroring for a right goal.
		mGoalFront.addChild(mGoalBar, -1);
		
		CollisionChecker.SecondaryLayer shadowLayer = mScene.collisionCheckerGround.getShadowLayer();
		// The circle's center is raised OFFSET_GOALAREA_Y above the goal's base, matching
		// GoalArea.getWorldPosition.
		mGoalAreaChunk = shadowLayer.positionUpdate(mGoalArea, mSprite.getWorldPosition().x, mSprite.getWorldPosition().y+OFFSET_GOALAREA_Y, mGoalArea.GOAL_RADIUS, 0, null);
	}
	@Override
	public void onDespawn() {
		super.onDespawn();
		
		mGoalBack.removeFromParentAndCleanup(true);
		if (mGoalAreaChunk!=null)
			mSprite.mScene.collisionCheckerGround.remove(mGoalArea, mGoalAreaChunk, 1);
	}
	
	private float calculateBarAngle() {
		// Only the vertical difference enters asin, so the result lies between 0 and 180 degrees
		// after adding 90. Level tops (dy 0) give 90.
		double rad = Math.asin(mBarDistanceY / mBarDistanceComplete);
		float angle = (float) Math.toDegrees(rad); 
		return angle + 90;
	}
	
	private float calculateBarScaleFactor() {
		// Compares the screen-space tops of both posts, each being its base plus its scale times
		// GFX_HEIGHT. The bar's scale is their distance over the graphic's length, so a distance
		// of 132 gives 2.
		float frontBarX = mSprite.mScreenPosition.x;
		mScene.camera.worldToScene(mSprite.mWorldPosition.x, mGoalBackY, mPointBuf);
		float backBarX = mPointBuf.x;
		float frontBarY = mSprite.mScreenPosition.y + mSprite.mScaleFactor * GFX_HEIGHT;
		float backBarY = mPointBuf.y + mScaleGoalBack * GFX_HEIGHT;
		mBarDistanceX = frontBarX - backBarX;
		mBarDistanceY = frontBarY - backBarY;
		mBarDistanceComplete = FloatMath.sqrt( mBarDistanceX*mBarDistanceX + mBarDistanceY*mBarDistanceY );
		return mBarDistanceComplete / GOAL_BAR_LENGTH;
	}
	
	@Override
	public void onScaleUpdate() {
		// Y-Ordering
		float y = mSprite.mWorldPosition.y;
		// Re-sorts the front sprite by depth with the same negated-y rule used for the back post.
		mScene.reorderChild(mSprite, - Math.round(y));
		// Scaling
		mSprite.mScaleFactor = 1.1f - 0.25f * y / mScene.getPastureHeight();
		mSprite.setScale(mSprite.mScaleFactor);
	}
	
	@Override
	public void update(float dt) {
		// Both timers count down. Only mRecentGoalTime is clamped at zero; mTimeToNextSound is
		// only ever tested against zero.
		mRecentGoalTime -= dt;
		mTimeToNextSound -= dt;
		if (mRecentGoalTime < 0)
			mRecentGoalTime = 0f;
	}
	
	public class GoalArea implements ICollisionObject {
		
		final float GOAL_RADIUS = 23f;
		final float GOAL_SQ_RADIUS = GOAL_RADIUS * GOAL_RADIUS;
		
		@Override
		public int getCollisionType() {
			return 0;
		}
		
		@Override
		public boolean isSolid() {
			// A non-solid area only reports overlaps and does not push objects away.
			return false;
		}

		@Override
		public float getCollisionHeight() {
			return mSprite.mCollisionHeight;
		}
		
		@Override
		public float getSquareRadius() {
			return GOAL_SQ_RADIUS;
		}
		
		@Override
		public float getRadius() {
			return GOAL_RADIUS;
		}
		
		@Override
		public void onCollide(ICollisionObject o) {
			// Only sheep and ball items can score; every other colliding object is ignored.
			if (o instanceof Sheep || o instanceof ItemSprite) {
				float x = o.getWorldPosition().x;
				float z;
				if (o instanceof Sheep) {
					Sheep sheep = (Sheep) o;
					// Arch objects?
					z = sheep.getScreenOffsetY();
					// A sheep higher above the ground than the goal's collision height passes over
					// the goal.
					if (mSprite.mCollisionHeight < z)
						return;
					// Entering?
					if (mGoalDirection == GOAL_LEFT) {
						// The sheep's left edge must reach x 0 while it moves left and rolls. For
						// example, a sheep 40 wide at x 15 has its edge at -5 and scores.
						if (x - 0.5f * sheep.contentSize().width <= 0) {
							// Going left?
							if (sheep.getDirection() == -1) {
								// Scored?
								if (sheep.isRollingOnHit())
									onGoalHit(62);
							}
						}
					} else if (mGoalDirection == GOAL_RIGHT) {
						// Mirror of the left case: the sheep's right edge must reach the pasture
						// width while it moves right.
						if (x + 0.5f * sheep.contentSize().width >= mScene.getPastureWidth()) {
							// Going right?
							if (sheep.getDirection() == 1) {
								// Scored?
								if (sheep.isRollingOnHit())
									onGoalHit(62);
							}
						}
					}
				} else if (o instanceof ItemSprite) {
					ItemSprite item = (ItemSprite) o;
					if (item.gameItem instanceof ItemBall) {
						ItemBall ball = (ItemBall) item.gameItem;
						// Arch objects?
						z = ball.getHeightOffset();
						if (mSprite.mCollisionHeight < z)
							return;
						// Entering?
						if (mGoalDirection == GOAL_LEFT) {
							// Balls use a fixed half width of 18.5 instead of their content size.
							if (x - 18.5f <= 0) {
								// Scored?
								if (ball.getEnergy() > 0)
									if (ball.getLastCollSheep() == null)
										onGoalHit(63);
									else
										onGoalHit(64);
							}
						} else if (mGoalDirection == GOAL_RIGHT) {
							if (x + 18.5f >= mScene.getPastureWidth()) {
								// Scored?
								if (ball.getEnergy() > 0)
									if (ball.getLastCollSheep() == null)
										onGoalHit(63);
									else
										onGoalHit(64);
							}
						}
					}
				}
			}
		}
		
		@Override
		public CGGeometry.CGPoint getWorldPosition() {
			mPointBuf.set(mSprite.mWorldPosition.x, mSprite.mWorldPosition.y+OFFSET_GOALAREA_Y);
			return mPointBuf;
		}
		
		public ItemSprite getGoal() {
			return mSprite;
		}
		
	}
	
	private void onGoalHit(int challenge) {
		// Cooldown: a hit within TIME_TO_WAIT_FOR_NEXT_GOAL of the last goal neither counts nor
		// cheers.
		if (mRecentGoalTime > 0)
			return;
		mRecentGoalTime = TIME_TO_WAIT_FOR_NEXT_GOAL;
		mScene.challengeController.addSuccess(challenge);
		// The cheer has its own longer timer. A goal at 0 s cheers, and a goal at 2 s still counts
		// but stays silent, because only 2 of the 3 cheer seconds have passed.
		if (mTimeToNextSound <= 0) {
			Sounds.getInstance().playSoundRandom(
					Sounds.LIST_STADIUM, false, null, 1f, 0f, 90);
			mTimeToNextSound = TIME_TO_WAIT_FOR_NEXT_CHEER;
		}
	}
	
	@Override
	public short getType() {
		return -1;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {}
	@Override
	public void read(DataInputStream in) throws IOException {}
	@Override
	public void onPositionUpdate() {
		// The back post follows the item's x, while its world y stays at the value fixed in
		// onSpawn. The bar is then refitted to the new screen positions.
		mScene.camera.worldToScene(mSprite.mWorldPosition.x, mGoalBackY, mPointBuf);
		mGoalBack.setPosition(mPointBuf.x, mPointBuf.y);
		// Bar
		mScaleGoalBar = calculateBarScaleFactor();
		mGoalBar.setScaleY(mScaleGoalBar);
		mAngleGoalBar = calculateBarAngle();
		mGoalBar.setRotation(mAngleGoalBar);
	}
}
