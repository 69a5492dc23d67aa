package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.props.MudProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Represents a sunray, which can be considered as radiant heat source in the
 * context of the heat simulation of the physics system.
 * 
 * It consists of in-game visuals, that can be enabled or disabled due to graphics
 * quality, but their visibility has no effect on them being actually sunrays.
 * Also interaction with game elements (produce a puddles every now and then,
 * clouds hiding the sunray) is done regardless of the visibility of the visual
 * parts.
 */
public class Sunray extends CCNode implements IPastureObject, ICollisionObject {

	private static final int QUALITY_FULL = 0;
	private static final int QUALITY_REDUCING = 1;
	private static final int QUALITY_LOW = 2;
	
	private static final float LIGHT_INTENSITY_REQUIRED = 0.25f;
	
	private static final float CONTENT_WIDTH = 250.0f;
	private static final float FADE_DURATION = 0.5f;
	private static final int NUM_LOWER_PART_SPRITES = 5;
	private static final float ALPHA_FACTOR_CHANGE = 3.0f;

	/**
	 * The sunray is affected by a perspective effect to enhance the 3D-features of the scene.
	 */
	static final float SCALE_FACTOR_FRONT = 1.1f;
	static final float SCALE_FACTOR_DEPTH_INFLUENCE = 0.25f;


	static final float RADIUS_MAX = 90.0f;
	static final float RADIUS_MAX_SQUARE = RADIUS_MAX*RADIUS_MAX;
	
	CCSprite[][] mLowerPart = new CCSprite[2][NUM_LOWER_PART_SPRITES];
	CCSprite[] mTopPart = new CCSprite[2];
	CCSprite mGroundPart;
	private float[] mObscureFactor = new float[NUM_LOWER_PART_SPRITES];
	protected CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	protected CGGeometry.CGPoint mScreenPosition = new CGGeometry.CGPoint();
	CGGeometry.CGPoint mSkyPosition = new CGGeometry.CGPoint();
	protected CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	private float mScaleFactorX = 1.0f;
	private float mScaleFactorY = 1.0f;
	protected float mTimeInExistance = 0.0f;
	protected float mTimeToLive = 0.0f;
	protected float mTimeToNextPuddle = 100000000.0f;
	
	private boolean mFullyAppeared = false;
	float mRadius = RADIUS_MAX;
	float mSquareRadius = mRadius * mRadius;
	
	protected int mObscured = 0; // every bit represents obscuration of a part between 0 - unobscured and 1 - obscured
	private float mLightIntensity = 1.0f;
	
	private CloudGraphics mFrameSupply;
	private int mQuality = QUALITY_FULL;
	private PastureScene mScene;
	
	protected CollisionChecker.CollisionInfoExtended mCollInfo = null;
	CollisionChecker.CollisionInfoExtended mSkyCollInfo = null;
	
	/**
	 * Creates a new sunray at world origin. Don't forget to use {@link #spawnAt(float, float, float) spawnAt(worldX, worldY, timeToLive)}
	 * to place and initialize the sunray.
	 * @param scene reference to the {@link PastureScene}
	 * @param frameSupply reference to the {@link CloudGraphics}
	 */
	public Sunray(PastureScene scene, CloudGraphics frameSupply) {
		super();
		
		mScene = scene;
		if (scene.lowEffects) {
			mQuality = QUALITY_LOW;
		}
		
		mFrameSupply = frameSupply;
	}
	
	protected void setRadius(float radius) {
		mRadius = radius;
		mSquareRadius = radius * radius;
	}
	
	/**
	 * Forces position recalculation. Call this, if camera position has changed.
	 */
	@Override
	public void forcePositionUpdate() {
		
		mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mScreenPosition);
		setPosition(mScreenPosition);
		mGroundPart.setPosition(mScreenPosition);		
	}
	
	@Override
	public int getCollisionType() {
		return 0;
	}
	
	@Override
	public boolean isSolid() {
		return false;
	}
	
	@Override
	public float getSquareRadius() {
		return mSquareRadius;
	}
	
	@Override
	public float getRadius() {
		return mRadius;
	}
	
	@Override
	public void onCollide(ICollisionObject other) {
		
		if (other instanceof Shadow.IShadowRecipient) {
			onCollideShadow(other);
		}
	}
	
	void onCollideCloud(Cloud other) {
		
		if (other.getSize() < 2) return; // not wide enough to hide the sun ray
		
		CGGeometry.CGPoint cloudPos = other.getWorldPosition();
		float cloudRad = other.getRadius();
		// The vertical offset is doubled, so a cloud counts as overlapping only within half its
		// radius above or below the sky anchor.
		float dy = (cloudPos.y - mSkyPosition.y) * 2.0f;
		
		// check general overlap
		if (Math.abs(dy) > cloudRad) return;
		
		// check obscuration per part
		float dx = cloudPos.x - mSkyPosition.x;
		float leftX = dx - cloudRad;
		float rightX = dx + cloudRad;
		float lowX = -RADIUS_MAX;
		float highX;
		final int numParts = mLowerPart[0].length;
		// The sky collision width 2*RADIUS_MAX is split into equal vertical slices, one per lower
		// part; with 90 and 5 parts each slice is 36 wide.
		float deltaX = 2.0f * RADIUS_MAX / numParts;
		// An edge must reach past this margin into a slice before it obscures it, capped at half a
		// slice or half the cloud radius, so a cloud barely touching a slice leaves it lit.
		float overlap = Math.min(deltaX * 0.5f, cloudRad * 0.5f);

		for (int i = 0; i < numParts; i++) {
			
			highX = lowX + deltaX;
			if (leftX < lowX && rightX > highX) { // cloud covers the whole part
				// Bit i marks slice i as obscured for this frame only; update() clears all bits
				// after they have been applied.
				mObscured |= 1 << i;
			} else if ((lowX < leftX && leftX < highX - overlap) || (lowX + overlap < rightX && rightX < highX)) {
				// check if left or right edge is within the part
				mObscured |= 1 << i;
			}
			
			lowX = highX;
		}

	}
	
	protected void onCollideShadow(final ICollisionObject other) {
		
		// Below a quarter of full intensity the sunray casts no heat onto recipients at all.
		if (mLightIntensity < LIGHT_INTENSITY_REQUIRED) return;
		
		boolean sunrayd = false;
		float dy;
		CGGeometry.CGPoint targetPos = other.getWorldPosition();
		float targetR = other.getRadius();
		float dx = targetPos.x - mWorldPosition.x;
		// The vertical distance is stretched by four, so the ground area forms a flat ellipse
		// rather than a circle.
		dy = (targetPos.y - mWorldPosition.y) * 4.0f;
			
		float targetSqR;
		float sqDist;
		// check if inside our 'circle'
		switch (other.getCollisionType()) {
		
		case 0: // circle
			targetSqR = other.getSquareRadius();
			sqDist = dx*dx + dy*dy;
			if (sqDist < mSquareRadius) {
				sunrayd = true;
			} else {
				// check if circles intersect
				if (sqDist < mSquareRadius + 2.0f*mRadius*targetR + targetSqR) {
					sunrayd = true;
				}
			}
			
			break;
			
		case 1: // rectangle
			
			// Type 1 targets use their radius as the half width of a horizontal band; beyond its
			// end the sunray circle is tested against the nearest edge point.
			if (Math.abs(dy) < mRadius) { // are we fully/partially within the square?
				if (Math.abs(dx) < targetR) { // are we fully within the square?
					sunrayd = true;
				} else if (Math.abs(dx) < mRadius + targetR) {
					
					if (dx < 0) { // check the left side
						dx += targetR;
					} else {
						dx -= targetR;
					}
					
					if (dx*dx + dy*dy < mSquareRadius) {
						sunrayd = true;
					}
					
				}
			}
			
			break;
			
		}
		
		if (sunrayd) {
			((Shadow.IShadowRecipient)other).tickShadow(-1, false, 0, 0);			
		}
		
	}

	@Override
	public CGGeometry.CGPoint getWorldPosition() {
		return mWorldPosition;
	}
	
	private CCSprite configureSprite(CCSpriteFrame spriteFrame) {
		
		CCSprite result = CCSprite.spriteWithSpriteFrame(spriteFrame);
		result.setAnchorPoint(0.5f, 0); // place at the bottom
		result.setScaleX(mScaleFactorX);
		result.setScaleY(mScaleFactorY);
		return result;
	}
	
	private void prepareSprites() {
		
		ArrayList<CCSpriteFrame> frameTops = mFrameSupply.getSunrayTops();
		
		for (int i = 0; i < mTopPart.length; i++) {
			
			mTopPart[i] = configureSprite(frameTops.get(i));
			
			addChild(mTopPart[i]);
			mTopPart[i].setPosition(CONTENT_WIDTH * 0.5f + 31.5f, 0); // this whole sprite is centered within the overall content of the sunray
		}

		ArrayList<CCSpriteFrame> frameDowns = mFrameSupply.getSunrayParts();
		
		for (int j = 0; j < mLowerPart.length; j++) {
			for (int i = 0, n = mLowerPart[0].length; i < n; i++) {
				
				mLowerPart[j][i] = configureSprite(frameDowns.get(j*n + i));
				
				addChild(mLowerPart[j][i]);
				mLowerPart[j][i].setPosition(CONTENT_WIDTH * 0.5f + 31.5f, 0); // this whole sprite is centered within the overall content of the sunray
			}
		}
		
		// ground part
		mGroundPart = configureSprite(mFrameSupply.getSunraySpot());
		mGroundPart.setAnchorPoint(0.5f, 0.5f);
		mGroundPart.setScale(mScaleFactorX);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// The ground sprite and both collision entries live outside this node, so they must be
		// removed here by hand or they would outlast the sunray.
		mScene.removeSunray(this);
		mGroundPart.removeFromParentAndCleanup(true);
		mScene.collisionCheckerGround.getShadowLayer().remove(this, mCollInfo);
		mScene.collisionCheckerSky.getShadowLayer().remove(mSkyCollision, mSkyCollInfo);
	}
	
	/**
	 * Enables and places the sunray.
	 * @param worldX
	 * @param worldY
	 * @param timeToLive
	 */
	public void spawnAt(float worldX, float worldY, float timeToLive) {
		
		mTimeToLive = timeToLive;
		
		mWorldPosition.set(worldX, worldY);
		mTimeInExistance = 0.0f;
		
		// The scale factors below must be set before prepareSprites(), because configureSprite()
		// copies them into each sprite.
		init();
		
		setAnchorPoint(0.5f, 0);
		
		// horizontal scale factor depends on the depth of the object,
		// vertical scale factor on the sky offset
		mScaleFactorX = SCALE_FACTOR_FRONT;
		// Depth scaling: at y = 0 the scale is 1.1, at full pasture height 1.1 - 0.25 = 0.85.
		mScaleFactorX -= SCALE_FACTOR_DEPTH_INFLUENCE * mWorldPosition.y / mScene.getPastureHeight();
		
		mScaleFactorY = mScene.getSkyScreenOffsetY() / 200.0f;
		
		int depth = Math.round(worldY);
		// Negative z by rounded world y draws sunrays further down the pasture in front of those
		// behind them.
		mScene.addChild(this, -depth);
		
		prepareSprites();
		
		setContentSize(CONTENT_WIDTH, contentSize().height);
		
		mScene.addChild(mGroundPart, mScene.getShadowLayerZ());
		
		mCollInfo = mScene.collisionCheckerGround.getShadowLayer().positionUpdate(this, worldX, worldY, mRadius, 0, null);
		
		// The sky anchor is shifted right by the same 31.5 used for the sprite offset, so cloud
		// checks line up with the drawn ray.
		mSkyPosition.set(worldX + 31.5f, worldY);
		mSkyCollInfo = mScene.collisionCheckerSky.getShadowLayer().positionUpdate(mSkyCollision, worldX, worldY, RADIUS_MAX, 0, null);
		
		forcePositionUpdate();
		
		if (mScene.getScenario() == 14) {
			// in this scenario a puddle spawns at three quarters of the life time
			mTimeToNextPuddle = 0.75f * mTimeToLive;
		} else {
			// Twice the life time means no puddle ever appears before the sunray is removed,
			// unless a saved value says otherwise.
			mTimeToNextPuddle = mTimeToLive * 2.0f;
		}
		
	}
	
	/**
	 * A separate collision object stands for the ray in the sky layer, where clouds are tested
	 * against mSkyPosition instead of the ground position.
	 */
	private ICollisionObject mSkyCollision = new ICollisionObject() {
		
		@Override
		public void onCollide(ICollisionObject other) {
			
			if (other instanceof Cloud) {
				onCollideCloud((Cloud)other);
			}
			
		}
		
		@Override
		public boolean isSolid() {
			return false;
		}
		
		@Override
		public int getCollisionType() {
			return 0;
		}
		
		@Override
		public float getSquareRadius() {
			return RADIUS_MAX_SQUARE;
		}
		
		@Override
		public float getRadius() {
			return RADIUS_MAX;
		}
		
		@Override
		public float getCollisionHeight() {
			return 0;
		}
		
		@Override
		public CGGeometry.CGPoint getWorldPosition() {
			return mSkyPosition;
		}
	};
	
	private void updateAlphas(float dt) {
		
		// The two layers cross-fade along a sine wave: alpha0 runs roughly 0 to 254 and alpha1 is
		// its complement, so their sum stays 255.
		int alpha0 = Math.round(127.0f * (float)Math.sin(mTimeInExistance)) + 127;
		if (mQuality == QUALITY_LOW) alpha0 = 0;
		int alpha1 = 255 - alpha0;
		float factor;

		if (mTimeInExistance > mTimeToLive - FADE_DURATION || mTimeInExistance < FADE_DURATION) {
			
			if (mTimeInExistance < FADE_DURATION) {
				factor = mTimeInExistance / FADE_DURATION;
			} else {
				factor = (mTimeToLive - mTimeInExistance) / FADE_DURATION;
			}
			// Past the life time the fade factor would go negative; clamping keeps opacities at
			// zero until removal.
			if (factor < 0) factor = 0;

			alpha0 = Math.round(alpha0 * factor);
			alpha1 = Math.round(alpha1 * factor);
			
			mGroundPart.setOpacity(Math.round(255.0f * factor));
			
		} else if (!mFullyAppeared) {
			mFullyAppeared = true;
			mGroundPart.setOpacity(255);
		}
		
		// apply the alternating alpha values
		mTopPart[0].setOpacity(alpha0);
		mTopPart[1].setOpacity(alpha1);
		for (int i = 0; i < mLowerPart[0].length; i++) {
			if (mObscureFactor[i] < 1.0f) {
				mLowerPart[0][i].setOpacity((int)(alpha0 * mObscureFactor[i]));
				mLowerPart[1][i].setOpacity((int)(alpha1 * mObscureFactor[i]));
			} else { // for performance reasons, set it solid
				mLowerPart[0][i].setOpacity(alpha0);
				mLowerPart[1][i].setOpacity(alpha1);
			}
		}
		
		// When quality drops, the first layer is hidden only once it has faded almost out, so the
		// switch does not pop visibly; after that alpha0 is forced to 0.
		if (mQuality == QUALITY_REDUCING && alpha0 <= 10) {
			mQuality = QUALITY_LOW;
			
			mTopPart[0].setVisible(false);
			for (int i = 0; i < mLowerPart[0].length; i++) {
				mLowerPart[0][i].setVisible(false);
			}
		}
	}

	@Override
	public void update(float dt) {
		
		// check quality
		if (mQuality == QUALITY_FULL && mScene.lowEffects) {
			mQuality = QUALITY_REDUCING;
		}
		
		mTimeInExistance += dt;
		updateObscure(dt);
		updateAlphas(dt);
		updatePuddle(dt);
		
		if (mTimeInExistance > mTimeToLive) {
			removeFromParentAndCleanup(true);
		}
		
		// Obscuration is rebuilt every frame by cloud collisions, so it must be cleared after
		// updateObscure() has used it.
		mObscured = 0; // reset obscuration
		
	}
	
	private void updatePuddle(float dt) {
		
		mTimeToNextPuddle -= dt;
		if (mTimeToNextPuddle < 0) {
			
			// After one puddle the timer is pushed beyond the life time, so each sunray makes at
			// most one.
			mTimeToNextPuddle = mTimeToLive * 2.0f;
			
			// calculate a position for puddle near my position

			float searchRadius = 45.0f;
			float x = mWorldPosition.x;
			float y = mWorldPosition.y;
			if (mScene.getMapGenerator().makeBestPropPoint(x, y, searchRadius, mPointBuf)) {

				x = mPointBuf.x;
				y = mPointBuf.y;
				
				PropSprite sprite = new PropSprite(mScene);
				ProtoProp prop = new MudProp(sprite);
				sprite.spawnAt(x, y, prop);
				if (mScene.random.nextBoolean()) {
					prop.rain(6.0f);
				} else {
					prop.rain(-1);
				}
				mScene.addProp(sprite);
			}
		}
		
	}

	private void updateObscure(float dt) {
			
		float allAlpha = 0.0f;
		
		for (int i = 0; i < NUM_LOWER_PART_SPRITES; i++) {
			if ((mObscured & 1<<i) != 0) {
				if (mObscureFactor[i] > 0) {
					// Each slice fades at 3 units per second, taking about a third of a second to
					// go fully dark or fully lit.
					mObscureFactor[i] -= ALPHA_FACTOR_CHANGE * dt;
					if (mObscureFactor[i] < 0) mObscureFactor[i] = 0.0f;
				}
			} else {
				if (mObscureFactor[i] < 1.0f) {
					mObscureFactor[i] += ALPHA_FACTOR_CHANGE * dt;
					if (mObscureFactor[i] > 1.0f) mObscureFactor[i] = 1.0f;
				}
			}
			allAlpha += mObscureFactor[i];
		}
		
		mLightIntensity = allAlpha / NUM_LOWER_PART_SPRITES;
		// The ground spot never drops below 127 opacity, even when every slice is obscured.
		mGroundPart.setOpacity((int)(128.0f * mLightIntensity) + 127);
	}
	
	/**
	 * Provides the momentary heat intensity value.
	 * @return a value between 0 (fully obscured by clouds) and 1 (unobscured)
	 */
	public float getHeatIntensity() {
		return mLightIntensity;
	}

	@Override
	public int getSaveKey() {
		return 4;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeFloat(mWorldPosition.x);
		dos.writeFloat(mWorldPosition.y);
		dos.writeFloat(mTimeToLive);
		dos.writeFloat(mTimeInExistance);
		dos.writeFloat(mTimeToNextPuddle);
	}

	@Override
	public boolean read(DataInputStream dis) throws IOException {
		
		float x = dis.readFloat();
		float y = dis.readFloat();
		float ttl = dis.readFloat();
		float tie = dis.readFloat();
		
		// spawnAt() resets the existence time and puddle timer, so the saved values must be
		// restored after it.
		spawnAt(x, y, ttl);
		mTimeInExistance = tie;
		try {
			mTimeToNextPuddle = dis.readFloat();
		} catch (EOFException e) {
			mTimeToNextPuddle = mTimeInExistance * 2.0f;
		}
		
		return true;
	}

	@Override
	public float getCollisionHeight() {
		return 0;
	}
	
	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return position;
	}
	
	@Override
	public CGGeometry.CGSize getSizeOnScreen() {
		return contentSize();
	}
	
}
