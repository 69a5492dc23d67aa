/*
 * Models a cloud as a numeric size with a discrete size category, and builds small and big
 * satellite sprites that are children of the owning Cloud node. setSize (reached through change,
 * growBy and shrinkBy) recomputes the category and rebuilds the satellites, each pinned to an
 * anchor point from a per-category table. Each frame, update moves each satellite toward the
 * cloud's speed and back to its anchor, and moveSatellites makes the satellites lag behind a drag.
 * Sprite frames come from the shared sprite frame cache, and the current category picks the rain
 * variants.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class CloudSprite {
	/**
	 * One satellite: its sprite, its anchor point in the cloud's content space, its type (1 or 2)
	 * and its own speed per axis, which lags behind the cloud's speed.
	 */
	private class CloudSatellite {
		CCSprite satellite;
		CGPoint position;
		int size;
		float speedX;
		float speedY;
	}
	/**
	 * At 16 or more the cloud is in the thunder category and has no satellites; growBy stops
	 * growing once mSize reaches it.
	 */
	private static final int MAX_GROW_SIZE = 16;
	private static final int MIN_SHRINK_SIZE = 2;

	public static float SATELLITE_MAX_DISTANCE_X = 40f;
	public static float SATELLITE_MAX_DISTANCE_Y = 7.5f;

	public static float SATELLITE_ACCEL_X = 20000f;
	public static float SATELLITE_ACCEL_Y = 500f;
	
	public static float AIR_FRICTION = 250f;
	
	public static final int SMALL_SATELLITE = 1;
	public static final int BIG_SATELLITE = 2;
	public static final int SHADOW_CLOUD = 4;
	public static final int RAIN_CLOUD = 8;
	public static final int THUNDER_CLOUD = 16;

	public static final int RANDOM_CLOUD = -1;
	
	private static final float[] ANCHOR_S02 = new float [] {
			0.30f, 0.45f,
			0.70f, 0.45f
	};
	
	private static final float[] ANCHOR_S04 = new float [] {
			0.10f, 0.25f,
			0.90f, 0.25f,
			
			0.20f, 0.55f,
			0.80f, 0.55f
	};
	
	private static final float[] ANCHOR_S08 = new float [] {
			0.10f, 0.25f,
			0.90f, 0.25f,
			
			0.30f, 0.55f,
			0.70f, 0.55f
	};
	
	private final Cloud mCloud;
	private final ArrayList<CloudSatellite> mSatellites;
	private PastureScene mScene;
	
	private int mSize = CloudSprite.SMALL_SATELLITE;

	private int mSizeCategory = CloudSprite.SMALL_SATELLITE;

	
	public CloudSprite(final Cloud cloud, PastureScene scene) {
		mCloud = cloud;
		mScene = scene;
		mSatellites = new ArrayList<CloudSatellite>();
	}
	
	public int getSize() {
		return mSize;
	}
	
	public void modifyColor(CCTypes.ccColor3B parentColor) {
		for (CloudSatellite saty : mSatellites) {
			saty.satellite.setColor(parentColor);
		}
	}

	/**
	 * Shifts every satellite by the drag delta times a per-satellite factor, then clamps it to 40
	 * units in x and 7.5 in y around its anchor, so the satellites trail loosely behind the cloud.
	 */
	public void moveSatellites(float diffX, float diffY) {
		CGPoint savedpos;
		CGSize size = mCloud.contentSize();
		final float centerX = size.width * 0.5f;
		for (CloudSatellite saty : mSatellites) {
			savedpos = saty.satellite.position;
			
			float ticker = 1f;
			
			// A satellite on the trailing side (left of centre while moving right, or the reverse)
			// follows at half speed; the others get a random factor in (0.7, 1.1].
			if(((savedpos.x < centerX && diffX > 0f) ||
					(savedpos.x > centerX && diffX < 0f))) {
				ticker = 0.5f;
			} else {
				ticker = (1.1f - 0.4f * mScene.random.nextFloat());
			}
			
			// Example: anchor x 20, current x 50, diffX 30 with factor 0.5 gives 65, which is
			// clamped to 20 + 40 = 60.
			float resultx = Math.max(  
					saty.position.x - SATELLITE_MAX_DISTANCE_X,
					Math.min(
							savedpos.x + diffX * ticker,
							saty.position.x + SATELLITE_MAX_DISTANCE_X
							));
			
			float resulty = Math.max(  
					saty.position.y - SATELLITE_MAX_DISTANCE_Y,
					Math.min(
							savedpos.y + diffY * ticker,
							saty.position.y + SATELLITE_MAX_DISTANCE_Y
							));
			
			saty.satellite.setPosition(
					resultx,
					resulty
				);
		}
	}
	
	/**
	 * Per frame, for each satellite: snap it to its anchor or move it by its own speed, then steer
	 * each axis's speed through adjustSatelliteSpeed.
	 */
	public void update(final float dt, final float cloudSpeedX,
			final float cloudSpeedY) {
		for (CloudSatellite saty : mSatellites) {
			boolean accelerationEndedX = Math.abs(saty.speedX - cloudSpeedX) > 5f;
			boolean accelerationEndedY = Math.abs(saty.speedY - cloudSpeedY) > 5f;
			float diffPosX = 0f;
			float diffPosY = 0f;
			
			CGPoint pos = saty.satellite.position;
			
			// Snaps only when both axes are within one frame's travel of the anchor and both
			// speeds are within 5 of the cloud's; in that case diffPos stays 0.
			if (((Math.abs(pos.x - saty.position.x) < Math.abs(saty.speedX * dt) && !accelerationEndedX) &&
					(Math.abs(pos.y - saty.position.y) < Math.abs(saty.speedY * dt) && !accelerationEndedY))) {
				//If the Satellite is at the same position as the Cloud, it adapts to the movement of the cloud
				saty.satellite.setPosition(saty.position.x, saty.position.y);
			} else {
				//The Satellite moves according to its own speed
				saty.satellite.setPosition(
						pos.x + saty.speedX * dt,
						pos.y + saty.speedY * dt
				);
				
				pos = saty.satellite.position;
				diffPosX = (pos.x - saty.position.x);
				diffPosY = (pos.y - saty.position.y);
				// A satellite more than 1 unit off its anchor is treated as still needing to
				// return.
				accelerationEndedX |= Math.abs(diffPosX) > 1f;
				accelerationEndedY |= Math.abs(diffPosY) > 1f;
			}
			
			saty.speedX = adjustSatelliteSpeed(dt, cloudSpeedX, saty.speedX, accelerationEndedX, diffPosX, SATELLITE_ACCEL_X);
			saty.speedY = adjustSatelliteSpeed(dt, cloudSpeedY, saty.speedY, accelerationEndedY, diffPosY, SATELLITE_ACCEL_Y);
			
		}
	}

	/**
	 * Moves speed toward the cloud's speed by accel*dt without passing it. Example: speed 0, cloud
	 * 30, accel 20000, dt 0.016 gives 320, which is clamped to 30.
	 */
	private float adjustSatelliteSpeed(final float dt, final float cloudSpeedX,
			final float speedX, boolean accelerationEndedX, float diffPosX, float accel) {
		float tempSpeedX;
		if (speedX != cloudSpeedX) {
			if (speedX < cloudSpeedX) {
				tempSpeedX = speedX + accel * dt;
				if (tempSpeedX > cloudSpeedX) {
					tempSpeedX = cloudSpeedX;
				}
			} else {
				tempSpeedX = speedX - accel * dt;
				if (tempSpeedX < cloudSpeedX) {
					tempSpeedX = cloudSpeedX;
				}
			}
		} else if (accelerationEndedX) {
			// Speed already equals the cloud's but the satellite is off anchor, so the speed is
			// pushed against the offset to pull the satellite back.
			if (diffPosX > 0f) {
				tempSpeedX = cloudSpeedX - accel * dt;
			} else if (diffPosX < 0f) {
				tempSpeedX = cloudSpeedX + accel * dt;
			} else {
				tempSpeedX = cloudSpeedX;
			}
		} else {
			tempSpeedX = cloudSpeedX;
		}
		// Caps the magnitude so that one frame never covers more than the current offset; with a
		// zero offset this sets the speed to 0.
		if (Math.abs(tempSpeedX) > Math.abs(diffPosX / dt)) {
			tempSpeedX = Math.signum(tempSpeedX) * Math.abs(diffPosX / dt);
		}
		
		return tempSpeedX;
	}

	int getSizeCategory() {
		return mSizeCategory;
	}
	
	/**
	 * Maps a size to a category. For example, 1 gives small, 2–3 big, 4–7 shadow, 8–15 rain, and
	 * 16 or more thunder.
	 */
	int getSizeCategory(final int size) {
		if (size < MAX_GROW_SIZE) {
			if (size >= THUNDER_CLOUD / 2) {
				return RAIN_CLOUD;
			} else if (size >= SHADOW_CLOUD) {
				return SHADOW_CLOUD;
			} else if (size >= BIG_SATELLITE) {
				return BIG_SATELLITE;
			} else {
				return SMALL_SATELLITE;
			}
		} else {
			return THUNDER_CLOUD;
		}
	}
	
	/**
	 * Stores the size, and rebuilds the whole appearance only when the category changes; otherwise
	 * it rebuilds only the satellites.
	 */
	void setSize(final int size) {
		final int oldCat = mSizeCategory;
		
		mSizeCategory = getSizeCategory(size);
		mSize = size;
		
		// MAX_GROW_SIZE equals THUNDER_CLOUD (16), so this unlocks sign 12 when the cloud enters
		// the thunder category.
		if (mSizeCategory == CloudSprite.MAX_GROW_SIZE) {
			mScene.signManager.unlockSign(12);
		}
		
		if (mSizeCategory != oldCat) {
			updateMainAppearance();
		} else {
			updateSatelliteAppearance();
		}
	}
	
	void change(int sizeChange) {
		setSize(mSize + sizeChange);
	}
	
	/**
	 * Guards only the starting size, so a large growSize can push mSize past 16.
	 */
	void growBy(int growSize) {
		if (mSize < MAX_GROW_SIZE) {
			change(growSize);
		}
	}
	
	/**
	 * Only clouds of size 2 or more shrink, and the result can drop below 2.
	 */
	void shrinkBy(int shrinkSize) {
		if (mSize >= MIN_SHRINK_SIZE) {
			change(- shrinkSize);
		}
	}
	
	private void updateMainAppearance() {
		mCloud.resetFrame();

		if (mCloud.mShadowSprite != null) {
		}

		updateSatelliteAppearance();
	}

	/**
	 * Discards the old satellites and builds new ones from the size left over above the category
	 * value, big ones first.
	 */
	private void updateSatelliteAppearance() {
		for (CloudSatellite saty : mSatellites) {
			saty.satellite.removeFromParentAndCleanup(true);
		}
		mSatellites.clear();

		if (mSize < MAX_GROW_SIZE) {
			// Example: size 7 in the shadow category (4) leaves 3, which makes one big and one
			// small satellite.
			int sybc = mSize - mSizeCategory;

			while (sybc >= BIG_SATELLITE) {
				CloudSatellite saty = createSatellite(BIG_SATELLITE);
				mSatellites.add(saty);
				mCloud.addChild(saty.satellite);
				
				sybc -= BIG_SATELLITE;
			}
			
			while (sybc >= SMALL_SATELLITE) {
				CloudSatellite saty = createSatellite(SMALL_SATELLITE);
				mSatellites.add(saty);
				mCloud.addChild(saty.satellite);

				sybc --;
			}
			
			// Each table holds x,y fractions of the cloud's content size; the small category
			// reuses the rain table.
			float[] anchorplaces = null;
			switch (getSizeCategory()) {
			case BIG_SATELLITE:
				anchorplaces = ANCHOR_S02;
				break;
			case SHADOW_CLOUD:
				anchorplaces = ANCHOR_S04;
				break;
			case RAIN_CLOUD:
				anchorplaces = ANCHOR_S08;
				break;
			case SMALL_SATELLITE:
			default:
				anchorplaces = ANCHOR_S08;
				break;
			}
			
			CGSize size = mCloud.contentSize();
			final int n = mSatellites.size();
			for (int i = 0; i < n; i++) {
				// Satellites beyond the table's pairs get no anchor position.
				if (i * 2 + 1 >= anchorplaces.length) {
					break;
				}
				
				CloudSatellite cs = mSatellites.get(i);
				cs.position = CGGeometry.CGPointMake(size.width * anchorplaces[i * 2], size.height * anchorplaces[i * 2 + 1]);
				cs.satellite.setPosition(cs.position.x, cs.position.y);
				
				// Anchors in the upper half get z-order -1, so they are drawn behind the cloud
				// body.
				if (anchorplaces[i * 2 + 1] >= 0.5f) {
					mCloud.reorderChild(cs.satellite, -1);
				}
			}
		}
	}

	CloudSatellite createSatellite(final int type) {

		CloudSatellite sat = new CloudSatellite();
		sat.satellite = CCSprite.spriteWithSpriteFrame(getSpriteFrame(type));
		sat.size = type;
		return sat;
	}

	/**
	 * Picks a random frame variant for the given type, for example cloud_s01_0 followed by 1–7 for
	 * small satellites; nextInt(1) is always 0, so the s04 and s08 frames always use 1.
	 */
	CCSpriteFrame getSpriteFrame(final int cat) {

		CCSpriteFrame frame = null;

		final CCSpriteFrameCache cache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		// Satellites take the rain variant only when the cloud itself is currently in the rain
		// category.
		String rainFix = "";
		if (mSizeCategory == RAIN_CLOUD) {
			rainFix = "_rain";
		}

		switch (cat) {
		case CloudSprite.SMALL_SATELLITE:
			frame = cache
					.spriteFrameByName("cloud_s01_0"
							+ (mScene.random.nextInt(7) + 1) + rainFix + ".png");
			break;
		case CloudSprite.BIG_SATELLITE:
			frame = cache
					.spriteFrameByName("cloud_s02_0"
							+ (mScene.random.nextInt(3) + 1) + rainFix + ".png");
			break;
		case CloudSprite.SHADOW_CLOUD:
			frame = cache.spriteFrameByName("cloud_s04_"
					+ (mScene.random.nextInt(1) + 1) + "_normal.png");
			break;
		case CloudSprite.RAIN_CLOUD:
			frame = cache.spriteFrameByName("cloud_s08_"
					+ (mScene.random.nextInt(1) + 1) + "_normal.png");
			break;
		case CloudSprite.THUNDER_CLOUD:
			frame = cache.spriteFrameByName("cloud_s16_normal.png");
			break;
		default:
			break;
		}

		return frame;
	}

	/**
	 * Friction grows with size. For example, size 5 gives 250*5 = 1250, and size 13 gives
	 * 250*(13/2) = 250*6 = 1500 by integer division.
	 */
	public float getFrictionBySize() {
		float fric = AIR_FRICTION;
		
		if (mSize <= 3) {
			fric *= 3;
		} else if (mSize < 10) {
			fric *= mSize;
		} else if (mSize < 16) {
			fric *= mSize/2;
		} else if (mSize >= 16) {
			fric *= 9;
		}
		
		return fric;
	}
}
