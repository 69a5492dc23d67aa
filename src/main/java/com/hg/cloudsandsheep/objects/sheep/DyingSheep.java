/*
 * Plays a sheep's death on the pasture. The sheep lies on the ground with a shadow, then its body
 * pieces, head and legs rise one after another and morph into cloud frames until all reach the
 * sky, and the node then asks the scene to remove it. The outer class runs a lying, dissolving,
 * at-sky, done state machine from update. Each inner DyingSheepPart runs its own state machine
 * against the shared mTimeInExistence clock and consumes the shared mHappyStars counter. After
 * construction, spawnAt must be called to create the shadow, scale and place the node, and build
 * the part sprites; read restores a saved one straight into the done state.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCActionInterval.CCScaleBy;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.TransformingGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.CollisionChecker.CollisionInfo;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DyingSheep extends CCNode implements IPastureObject,
		ICollisionObject, ISoundObject {

	/**
	 * One row per part, in the same order as mDeadSheepFrames. Column 0 is an extra rise delay,
	 * and columns 1 to 4 are indexed by OFFSET_X, OFFSET_Y, ANCHOR_X and ANCHOR_Y. Only row 0's
	 * delay is used for the three body rows.
	 */
	private static final float[][] DEAD_SHEEP_VALUES = { { 1.5f, 0.0f, 45.0f,
			0.5f, .25f }, { 1.25f, 0.0f, 45.0f, 0.45f, .17f }, { 1.75f, 0.0f,
			45.0f, 0.65f, 0.17f }, { .75f, -11.5f, 17.0f, 0.4f, 0.4f }, { .375f, 0.0f,
					45.0f, .5f, 0.44f }, { .25f, 0.0f, 45.0f, .7f, 0.39f }, { .125f, 0.0f, 45.0f, .4f, 0.39f }, {.5f, 0.0f,
							45.0f, .6f, 0.33f} };

	PastureScene mScene = null;
	private TransformingGraphics mSpriteFrameList = null;
	private int mState = 0;
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_LYING = 1;
	private static final int STATE_DISSOLVE = 2;
	private static final int STATE_AT_SKY = 3;
	private static final int STATE_DONE = 4;

	private static final float MORPH_TIME_FIRST = 1f;
	private static final float MORPH_TIME_SECOND = 1.75f;
	private final static float TIME_TO_START_DISSOLVE = 1.25f;
	private static final float TIME_MAX_STAY_AT_SKY = 0.01f;
	private static final float DYINGSHEEP_GRAPHIC_OFFSET_Y = -40;
	private int mShadowOpacity = 100;
	private float mScaleFactor;

	private boolean mIsSolid = true;

	private AbstractAudioPlayer mSound;

	// ICollisionObject Impl.
	private static final float SHEEP_SIZE = 20.0f;
	private static final float SHEEP_SIZE_SQUARE = SHEEP_SIZE * SHEEP_SIZE;

	/**
	 * Seconds since creation; all part timings compare against this shared clock rather than their
	 * own.
	 */
	float mTimeInExistence = 0.0f;
	/**
	 * Reset by setState, so only STATE_AT_SKY's short wait uses it.
	 */
	float mTimeInState = 0.0f;

	private static final int FIRST_FRAME = 0; // lying
	private static final int RISING_FRAME = 1; // happy + rising
	private static final int CLOUD_FRAME_FIRST = 2; // cloud A
	private static final int CLOUD_FRAME_SECOND = 3; // AshCloud
	private static final float OPACITY_REDUCE_FACTOR = 100f;

	private static final int T_RISING = 0;

	private CCSpriteFrame[][] mDeadSheepFrames = null;

	private CollisionInfo mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;

	private static final int OFFSET_X = 1;
	private static final int OFFSET_Y = 2;
	private static final int ANCHOR_X = 3;
	private static final int ANCHOR_Y = 4;

	private ArrayList<DyingSheepPart> mListOfParts;

	private CGPoint mWorldPosition;
	private CGPoint mScreenPosition;

	private int mCloudSize;

	public int getCloudSize() {
		return mCloudSize;
	}

	public DyingSheep(int cloudSize, PastureScene scene) {
		super();
		mSpriteFrameList = scene.requestTransformingGraphics(cloudSize);
		mCloudSize = cloudSize;
		mScene = scene;
		mListOfParts = new ArrayList<DyingSheepPart>();
		mWorldPosition = new CGPoint();
		mScreenPosition = new CGPoint();
		// initializeParts must run before addPartsToList, which reads mDeadSheepFrames.
		scene.signManager.unlockSign(21);
		initializeParts();
		addPartsToList();
	}

	/**
	 * Builds eight four-frame arrays, one per part, ordered lying, rising, first cloud, second
	 * cloud. The two side body pieces show the empty frame until the last cloud stage, when the
	 * body splits into three pieces.
	 */
	private void initializeParts() {
		// init sprite frames

		CCSpriteFrame[] mPartBody = { mSpriteFrameList.getBody(),
				mSpriteFrameList.getBodyCloud1(),
				mSpriteFrameList.getBodyCloud2(),
				mSpriteFrameList.getBodyCloud3a() };
		CCSpriteFrame[] mPartBodyLeft = { mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getBodyCloud3b() };
		CCSpriteFrame[] mPartBodyRight = { mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getEmptyFrame(),
				mSpriteFrameList.getBodyCloud3c() };
		CCSpriteFrame[] mPartHead = { mSpriteFrameList.getHead(),
				mSpriteFrameList.getHeadCloud(),
				mSpriteFrameList.getHeadCloud(),
				mSpriteFrameList.getHeadCloud() };
		CCSpriteFrame[] mPartLegHind1 = { mSpriteFrameList.getLegHind1(),
				mSpriteFrameList.getLegCloudHind1(),
				mSpriteFrameList.getLegCloudHind1(),
				mSpriteFrameList.getLegCloudHind1() };
		CCSpriteFrame[] mPartLegHind2 = { mSpriteFrameList.getLegHind2(),
				mSpriteFrameList.getLegCloudHind2(),
				mSpriteFrameList.getLegCloudHind2(),
				mSpriteFrameList.getLegCloudHind2() };
		CCSpriteFrame[] mPartLegFore1 = { mSpriteFrameList.getLegFore1(),
				mSpriteFrameList.getLegCloudFore1(),
				mSpriteFrameList.getLegCloudFore1(),
				mSpriteFrameList.getLegCloudFore1() };
		CCSpriteFrame[] mPartLegFore2 = { mSpriteFrameList.getLegFore2(),
				mSpriteFrameList.getLegCloudFore2(),
				mSpriteFrameList.getLegCloudFore2(),
				mSpriteFrameList.getLegCloudFore2() };
		mDeadSheepFrames = new CCSpriteFrame[][] { mPartBody, mPartBodyLeft,
				mPartBodyRight, mPartHead, mPartLegHind1, mPartLegHind2,
				mPartLegFore1, mPartLegFore2
		};

	}

	private void addPartsToList() {
		// The body and its two side pieces share this time so the split body rises as one block.
		// Example: 1.25 + 1.5 + a random value in [0.25, 1.0) gives a rise between 3.0 and 3.75
		// seconds.
		float bodyRiseTime = TIME_TO_START_DISSOLVE + DEAD_SHEEP_VALUES[0][0]
				+ (mScene.random.nextFloat() * .75f + .25f);
		for (int partId = 0; partId < mDeadSheepFrames.length; partId++) {
			if (partId < 3) {
				DyingSheepPart part = createSheepPart(
						mDeadSheepFrames[partId],
						bodyRiseTime, DEAD_SHEEP_VALUES[partId][1],
						DEAD_SHEEP_VALUES[partId][2],
						DEAD_SHEEP_VALUES[partId][3],
						DEAD_SHEEP_VALUES[partId][4]);
				mListOfParts.add(part);
			} else {
				// The other parts each draw their own random delay, so the head and legs leave at
				// different times. For example, row 6 rises between 1.625 and 2.375 seconds.
				float riseTime = TIME_TO_START_DISSOLVE + DEAD_SHEEP_VALUES[partId][0]
						+ (mScene.random.nextFloat() * .75f + .25f);
				mListOfParts.add(createSheepPart(mDeadSheepFrames[partId],
						riseTime, DEAD_SHEEP_VALUES[partId][1],
						DEAD_SHEEP_VALUES[partId][2],
						DEAD_SHEEP_VALUES[partId][3],
						DEAD_SHEEP_VALUES[partId][4]));
			}
		}

	}

	private DyingSheepPart createSheepPart(CCSpriteFrame[] frames,
			float risingTime, float positionOnParentX, float positionOnParentY, float anchorX, float anchorY) {
		DyingSheepPart part = new DyingSheepPart();
		part.frameStart = frames[FIRST_FRAME];
		part.frameRising = frames[RISING_FRAME];
		part.frameCloudFirst = frames[CLOUD_FRAME_FIRST];
		part.frameCloudSecond = frames[CLOUD_FRAME_SECOND];
		part.timeStart = 0f;
		part.timeRise = risingTime;
		part.position.set(positionOnParentX, positionOnParentY);
		part.anchor.set(anchorX, anchorY);
		// Adds an offset in [-20, -10), so each part accelerates at between 40 and 50 units per
		// second squared.
		part.riseAcceleration += Math.random() * DyingSheepPart.ACCELERATION_RANDOM / 2.0D
				- DyingSheepPart.ACCELERATION_RANDOM;
		return part;
	}

	/**
	 * Tracks one rising piece: HIDDEN and START show the lying frame, the three RISE states move
	 * it upward while swapping cloud frames, and READY marks it dissolved for the outer loop.
	 */
	private class DyingSheepPart {

		private static final int STATE_HIDDEN = 0;
		private static final int STATE_START = 1;
		private static final int STATE_RISE = 2;
		private static final int STATE_READY = 3;
		private static final int STATE_RISE_2 = 4;
		private static final int STATE_RISE_3 = 5;

		private static final float ACCELERATION_RANDOM = 20.0f;
		private static final float ACCELERATION = 60.0f;

		float timeStart;
		float timeRise;

		float riseSpeed = 0.0f;
		float riseAcceleration = ACCELERATION;

		CCSprite sprite;
		CCSpriteFrame frameStart;
		CCSpriteFrame frameRising;
		CCSpriteFrame frameCloudFirst, frameCloudSecond;

		/**
		 * Anchor point for the sprite.
		 */
		CGPoint anchor = new CGPoint();

		/**
		 * Position relative to parent.
		 */
		CGPoint position = new CGPoint();

		int state = STATE_HIDDEN;

		boolean dissolved = false;

		/**
		 * The sprite's anchor is set to the part's anchor, so this shifts the position to keep the
		 * frame where it would sit with a centre anchor. Example: width 40 and anchor x 0.25 give
		 * xOff = -10. It is re-run after each frame swap because content sizes differ.
		 */
		private void setPositionWithOffsets() {
			float xOff = (sprite.contentSize().width * (anchor.x - 0.5f));
			float yOff = (sprite.contentSize().height * (anchor.y - 0.5f));
			sprite.setPosition(position.x + xOff, position.y + yOff);
		}

		private void startBounce() {

			// Squashes to 1.15 by 0.85 over 0.12 seconds, then the reversed action restores the
			// scale, giving a short bounce on each frame change.
			CCScaleBy scale = CCScaleBy.actionWithDuration(CCScaleBy.class,
					0.12f, 1.15f,
					0.85f);
			CCSequence scaleSeq = CCSequence.actions(scale,
					scale.reverse());

			// Tag
			scaleSeq.setTag(0);
			sprite.runAction(scaleSeq);
		}

		void update(float dt) {
			switch (state) {
			case STATE_HIDDEN:
				// spawnAt calls update(0) with timeStart 0, so each part shows its lying frame
				// immediately.
				if (mTimeInExistence >= timeStart) {
					state = STATE_START;
					sprite.setDisplayFrame(frameStart);
					setPositionWithOffsets();
				}
				break;

			case STATE_START:
				if (mTimeInExistence >= timeRise) {
					state = STATE_RISE;
					sprite.setDisplayFrame(frameRising);
					setPositionWithOffsets();
					startBounce();
					// Each part that starts rising consumes one star from the shared counter until
					// it runs out; the star is jittered up to 15 units left or right of the sheep.
					if (mHappyStars > 0) {
						// create happy point above dying sheep
						mScene.spawnHappyPointOnWorld(mWorldPosition.x
										+ mScene.random.nextFloat() * 30 - 15,
								mWorldPosition.y, 10);
						mHappyStars--;
					}
				}
				break;

			case STATE_RISE:
			case STATE_RISE_2:
			case STATE_RISE_3:

				// Add riseAcceleration to riseSpeed every second
				this.riseSpeed += riseAcceleration * dt;
				// Add riseSpeed to the elevation every second
				this.position.y += riseSpeed * dt;

				setPositionWithOffsets();

				// The else-if allows at most one morph per frame. The checks run in reverse order
				// so a part must pass through RISE_2 before RISE_3, at 2.25 and 3.0 seconds of
				// existence. A part that starts rising later morphs on its first rising frames.
				if (mTimeInExistence >= TIME_TO_START_DISSOLVE + MORPH_TIME_SECOND && state == STATE_RISE_2) {
					// Skips the swap and bounce when both cloud frames are the same sprite frame.
					if (frameCloudFirst != frameCloudSecond) {
						sprite.setDisplayFrame(frameCloudSecond);
						setPositionWithOffsets();
						startBounce();
					}
					state = STATE_RISE_3;
				} else if (mTimeInExistence >= TIME_TO_START_DISSOLVE + MORPH_TIME_FIRST
						&& state == STATE_RISE) {
					if (frameRising != frameCloudFirst) {
						sprite.setDisplayFrame(frameCloudFirst);
						setPositionWithOffsets();
						startBounce();
					}
					state = STATE_RISE_2;
				}

				// Reaching the sky line ends rising from any of the three rise states, even before
				// all morphs have happened.
				if (position.y >= mScene.getSkyScreenOffsetY()
						- DYINGSHEEP_GRAPHIC_OFFSET_Y) {
					state = STATE_READY;
				}
				break;

			case STATE_READY:
				dissolved = true;
				break;
			}
		}

	}

	/**
	 * Opacity is 255 when dissolving starts at 1.25 seconds and drops 100 per second: 180 at 2.0
	 * seconds and zero around 3.8 seconds. Non-positive values are not applied, so
	 * updateStateBased can then remove the shadow.
	 */
	private void fadeOutShadow(float dt) {

		// Make shadow fade to more transparent over time
		int additionalTime = Math.round(TIME_TO_START_DISSOLVE * OPACITY_REDUCE_FACTOR);

		mShadowOpacity = 255 + additionalTime
				- Math.round(mTimeInExistence * OPACITY_REDUCE_FACTOR);

		if (mShadowOpacity > 0) {
			mShadow.setOpacity(mShadowOpacity);
		}
	}

	@Override
	public boolean isSolid() {
		return mIsSolid;
	}

	@Override
	public float getSquareRadius() {
		return SHEEP_SIZE_SQUARE;
	}

	@Override
	public float getRadius() {
		return SHEEP_SIZE;
	}

	@Override
	public void onCollide(ICollisionObject other) {
		// ignore
	}

	@Override
	public CGPoint getWorldPosition() {
		return mWorldPosition;
	}

	/**
	 * init runs first because it creates mShadow, which is scaled and positioned below.
	 */
	public void spawnAt(float worldX, float worldY, int dir) {

		init();
		setAnchorPoint(0.5f, 0.0f);

		mWorldPosition.set(worldX, worldY);

		mScaleFactor = 1.1f;
		// Scale shrinks linearly with depth: 1.1 at world y 0, down to 0.85 at the pasture height.
		mScaleFactor -= 0.25f * mWorldPosition.y / mScene.getPastureHeight();

		mDirection = dir;
		// Direction 1 mirrors both the sheep and its shadow horizontally.
		if (mDirection == 1) {
			setScaleX(-mScaleFactor);
			mShadow.setScaleX(-mScaleFactor);
		} else {
			setScaleX(mScaleFactor);
			mShadow.setScaleX(mScaleFactor);
		}
		setScaleY(mScaleFactor);

		// screen position late init
		forcePositionUpdate();

		// init parts
		for (DyingSheepPart part : mListOfParts) {
			part.sprite = CCSprite.spriteWithSpriteFrame(mSpriteFrameList
					.getEmptyFrame());
			part.sprite.setPosition(part.position.x, part.position.y);
			part.sprite.setAnchorPoint(part.anchor);
			addChild(part.sprite);
			// Applies the lying frame and anchor offsets right away, because parts are otherwise
			// only updated while dissolving.
			part.update(0);
		}

	}

	@Override
	public void forcePositionUpdate() {
		// Skipped once done, so a restored sheep in STATE_DONE is never placed in the collision
		// checker from here.
		if (mState != STATE_DONE) {
			// Writes the camera projection into mScreenPosition, which doPositionUpdate then
			// adjusts in place.
			mScene.camera.worldToScene(mWorldPosition, mScreenPosition);
			mCurrentWorldChunk = mScene.collisionCheckerGround
					.positionUpdate(this, mCurrentWorldChunk,
							1);
			doPositionUpdate();
		}
	}

	private void doPositionUpdate() {

		// The shadow takes the ground position before the vertical screen offset is added for the
		// sheep node.
		if (mShadow != null) {
			mShadow.setPosition(mScreenPosition.x, mScreenPosition.y);
		}

		mScreenPosition.set(mScreenPosition.x, mScreenPosition.y
				+ mScreenOffsetY);
		super.setPosition(mScreenPosition);
	}

	private CCSprite mShadow = null;
	private float mScreenOffsetY = 0;

	private int mDirection = 0;

	@Override
	public void init() {

		super.init();

		// Display
		setState(STATE_LYING);
		// The shadow is added to the scene's shadow layer, not to this node, so cleanup must
		// remove it separately.
		mShadow = createChildSprite("shadow1_1_normal.png", 0.5f, 0.0f);
		mScene.addChild(mShadow, mScene.getShadowLayerZ());

		// Sound
		Sounds snds = Sounds.getInstance();
		int priority = snds
				.calculatePriority(this, 60);
		mSound = snds.playSoundRandom(Sounds.LIST_TAILSHOT_SHEEP_LAND, false,
				this, 0.75f, 0.0f, priority);

		// initialize happy sheep effect
		int sheepNumber = mScene.sheepTracker.getFlockSize();
		// Star count is random between a minimum of flock/10 (at least 1 for flocks over 5) and
		// flock/5. Example: 30 sheep gives fix 3 and nextInt(4) + 3, so 3 to 6. 7 sheep gives
		// exactly 1, and 3 sheep give 0. The nextInt bound is never below 1.
		int fixHappyStars = sheepNumber / 10;
		if (sheepNumber > 5 && fixHappyStars < 1) {
			fixHappyStars = 1;
		}
		mHappyStars = mScene.random.nextInt(sheepNumber / 5 + 1 - fixHappyStars) + fixHappyStars;
			
	}

	private int mHappyStars = 0;

	@Override
	public void onEnter() {
		super.onEnter();
		// Update runs only while the node is in the running scene.
		this.scheduleUpdate();
	}

	@Override
	public void onExit() {
		super.onExit();
		this.unscheduleUpdate();
	}

	@Override
	public void cleanup() {
		super.cleanup();

		if (mShadow != null) {
			mShadow.removeFromParentAndCleanup(true);
		}

		// Removes this sheep from whichever ground chunk it was last registered in.
		mScene.collisionCheckerGround.remove(this, mCurrentWorldChunk,
				1);

	}

	private CCSprite createChildSprite(String filename, float anchorX,
			float anchorY) {
		CCSprite sprite = CCSprite.spriteWithSpriteFrameName(filename);
		sprite.setAnchorPoint(anchorX, anchorY);
		return sprite;
	}

	public void setState(int nextState) {
		mState = nextState;
		mTimeInState = 0.0f;
	}

	@Override
	public void update(float dt) {

		// The clocks advance before state handling, so thresholds compare against this frame's
		// time.
		mTimeInExistence += dt;
		mTimeInState += dt;

		soundUpdate();
		updateStateBased(dt);
	}

	// Sound update
	private void soundUpdate() {
		if (mSound != null) {
			mSound.updateSoundFadeOut();
			mSound.updateSoundPosition();
		}
	}

	/*
	 * Update depending on current state.
	 */
	public void updateStateBased(float dt) {
		switch (mState) {
		case STATE_LYING:
			// after time passed dissolve
			if (mTimeInExistence >= TIME_TO_START_DISSOLVE) {
				// The dying sound replaces the landing sound in mSound, so only the new one keeps
				// getting position and fade updates.
				setState(STATE_DISSOLVE);
				Sounds snds = Sounds.getInstance();
				int priority = snds
						.calculatePriority(this, 85);
				mSound = snds.playSoundRandom(Sounds.LIST_DYING, false, this,
						1.0f, 0.0f, priority);
			}
			break;
		case STATE_DISSOLVE: // changing cloud
			boolean allPartsDissolved = true;
			int readyCount = 0;
			// Parts move only in this state, so nothing rises during the first 1.25 seconds of
			// lying.
			for (DyingSheepPart part : mListOfParts) {
				part.update(dt);
				if (part.dissolved) {
					readyCount++;
				}
			}
			if (readyCount == mListOfParts.size()) {
				allPartsDissolved = allPartsDissolved && true;
			} else {
				allPartsDissolved = false;
			}
			if (allPartsDissolved) {
				setState(STATE_AT_SKY);
			}
			// Shadow fading runs alongside the parts. Once opacity is non-positive, the shadow is
			// destroyed and the field cleared so later frames skip it.
			if (mShadowOpacity > 0) {
				// shrink shadow (decrease opacity)
				fadeOutShadow(dt);
			} else {
				if (mShadow != null) {
					mShadow.removeFromParentAndCleanup(true);
					mShadow = null;
				}
			}
			break;
		case STATE_AT_SKY: // at the sky now
			// TIME_MAX_STAY_AT_SKY is tiny, so the sheep stays at the sky for only a frame or so.
			if (mTimeInState >= TIME_MAX_STAY_AT_SKY) {
				setState(STATE_DONE);
			}
			break;
		case STATE_DONE:
			// Plays the merge sound and asks the scene to remove this sheep; the scene does the
			// actual removal.
			Sounds snds = Sounds.getInstance();
			int priority = snds
					.calculatePriority(this, 50);
			AbstractAudioPlayer sound = snds.playSoundRandom(
					Sounds.LIST_SMALL_MERGE, false, this, 0.75f, 0.0f,
					priority);
			if (sound != null) {
				sound.updateSoundPosition();
			}
			mScene.removeDyingSheep(this);
			break;
		}

	}

	@Override
	public CGPoint getScreenPosition() {
		return mScreenPosition;
	}

	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
		// ignore
	}

	@Override
	public int getCollisionType() {
		return 0;
	}

	@Override
	public int getSaveKey() {
		return 8;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		// Save format is world x, world y, then cloud size; read consumes them in this order.
		out.writeFloat(mWorldPosition.x);
		out.writeFloat(mWorldPosition.y);
		out.writeInt(mCloudSize);
	}

	@Override
	public boolean read(DataInputStream in) throws IOException {
		// init creates the shadow, plays the landing sound and rolls happy stars before the stored
		// values are applied.
		init();
		float worldX = in.readFloat();
		float worldY = in.readFloat();
		mWorldPosition.set(worldX, worldY);
		// A restored sheep starts done, so its first update plays the merge sound and asks the
		// scene to remove it.
		setState(STATE_DONE);
		
		// read size
		mCloudSize = in.readInt();

		// Lower world y gives a higher z-order, so sheep nearer the bottom draw in front.
		mScene.addChild(this, -Math.round(worldY));

		return true;
	}

	@Override
	public float getCollisionHeight() {
		return 0;
	}

	@Override
	public CGSize getSizeOnScreen() {
		return contentSize();
	}

}
