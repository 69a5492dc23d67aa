/*
 * A fruit tree that slowly grows apples or pears and drops some of them when tapped. setFruitType
 * must run first: it picks the tree frame, the fruit count and one overlay sprite per fruit, and
 * mFruitsAvailable decides which overlays are visible. update counts mTimer down and shows one
 * missing fruit each time it runs out, and rain speeds up the countdown. A tap without a long drag
 * drops two or three visible fruits into the scene as new FruitProp objects. write and read store
 * the type, the timer and the fruit flags.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FruitTreeProp extends ProtoProp {

	private static final float FRUIT_RESPAWN_TIME = 15;
	private static final float FRUIT_RESPAWN_VAR = 5;
	private static final float FRUIT_RESPAWN_DELAY_FACTOR = 0.2f;
	
	/**
	 * Squared drag distance; a drag longer than 20 units cancels the shake.
	 */
	private static final float TOUCH_SQ_RADIUS = 400f;
	
	protected int mFruitType;
	
	private CCSprite mFruits[] = null;
	private int mFruitCount = 0;
	private boolean mFruitsAvailable[] = null;
	
	/**
	 * Seconds until the next fruit grows. Positive infinity means growing is paused because every
	 * fruit is present.
	 */
	private float mTimer = 0f;
	/**
	 * Drag offset since touch down. Setting mTouchX to infinity marks the touch as a drag.
	 */
	private float mTouchX = 0f;
	private float mTouchY = 0f;
	
	// fruit coordinates
	private static final float APPLE_POINTS[] = {
		30f, 28f,
		54f, 28f,
		72f, 43f, 
		45f, 40f,
		27f, 44f,
		54f, 54f,
		31f, 55f,
		45f, 69f 
	};
	
	private static final float PEAR_POINTS[] = {
		39f, 29f,
		75f, 38f,
		50f, 43f,
		32f, 46f,
		62f, 59f,
		42f, 64f
	};
	
	public FruitTreeProp(PropSprite sprite) {
		super(sprite, false);
	}

	public void setFruitType(int fruitType) {
		mFruitType = fruitType;
		String base_name = null;
		
		switch (fruitType) {
		case 3:
			base_name = "items1_appletree0";
			mFruitCount = 8;
			break;
		case 4:
			base_name = "items1_peartree0";
			mFruitCount = 6;
			break;
		}
		
		if (base_name != null) {
		
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(base_name + "1.png");
			setDefaultFrame(frame);
		
			mFruits = new CCSprite[mFruitCount];
			mFruitsAvailable = new boolean[mFruitCount];
			for (int i = 0; i < mFruitCount; i++) {
				mFruitsAvailable[i] = false;
				// Overlay frames are numbered from 2, since frame 1 is the bare tree.
				mFruits[i] = CCSprite.spriteWithSpriteFrameName(base_name + (i+2) + ".png");
				mFruits[i].setAnchorPoint(0,0);
				mFruits[i].setPosition(0, 0);
			}
		}
	}
	
	public void onSpawn() {
		super.onSpawn();
		
		mSprite.mRadius = 5f;
		mSprite.mSquareRadius = mSprite.mRadius * mSprite.mRadius;
		mSprite.configureBigShadow();
		mSprite.scheduleUpdate();
		mSprite.startBounce(true);
		
		for (int i = 0; i < mFruitCount; i++) {
			// Adding only when the sprite is not already the parent keeps a repeated onSpawn from
			// attaching an overlay twice.
			if (mFruits[i].parent() != mSprite) {
				mSprite.addChild(mFruits[i], i + 1); // 1 offset due to main sprite
			}
			if (mFruitsAvailable[i])
				mFruits[i].setOpacity(255);
			else 
				mFruits[i].setOpacity(0);
		}
	}
	
	public boolean update(float dt) {
		if (Float.isInfinite(mTimer)) 
			return false; // nothing to do, timer disabled because all fruits are grown
		
		mTimer -= dt;
		if (mTimer <= 0) {
			// The next wait is 15 to 20 seconds, stretched further below by how many fruits are
			// already grown.
			mTimer = FRUIT_RESPAWN_TIME + mSprite.mScene.random.nextFloat() * FRUIT_RESPAWN_VAR;
			
			// make a new apple available
			int start_id = mSprite.mScene.random.nextInt(mFruitCount);
			
			boolean found = false;
			int avail = 0;
			for (int i = 0; i < mFruitCount; i++) {
				int id = (start_id + i) % mFruitCount;
				if (mFruitsAvailable[id]) {
					continue;
				}
				
				if (!found) {
					found = true;

					final CCActionInterval.CCFadeIn fade = (CCActionInterval.CCFadeIn) 
							CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.3f);

					mFruitsAvailable[id] = true;
					mFruits[id].stopAllActions();
					mFruits[id].runAction(fade);
					
				} else {
					avail++; // count fruits still missing after this one
				}
			}
			
			// Example: 8 fruits, and growing the fourth leaves avail at 4, so the wait is
			// multiplied by 1 + 0.2*(8-4) = 1.8, about 27 to 36 seconds; with nothing missing the
			// timer stops.
			if (avail <= 0) {
				mTimer = Float.POSITIVE_INFINITY;
			} else {
				mTimer *= 1 + FRUIT_RESPAWN_DELAY_FACTOR * (mFruitCount - avail);
			}
		}
		return true;
	}
	
	public void rain(float dt) {
		if (Float.isInfinite(mTimer))
			return;
		
		// While it rains, each call takes twice dt off the countdown on top of what update
		// removes.
		mTimer -= 2 * dt;
	}
	
	public boolean onTouchTap(float x, float y)  {
		mTouchX = 0;
		mTouchY = 0;
		return true;
	}
	
	public void onTouchDrag(float dx, float dy)  {
		if (Float.isInfinite(mTouchX))
			return;
		
		mTouchX += dx;
		mTouchY += dy;
		
		// E.g. a drag of 15 by 15 gives 450, which exceeds 400, so the touch counts as a drag and
		// release does nothing.
		if (mTouchX * mTouchX + mTouchY * mTouchY > TOUCH_SQ_RADIUS) {
			mTouchX = Float.POSITIVE_INFINITY;
		}
	}
	
	public void onTouchRelease()  {
		if (Float.isInfinite(mTouchX))
			return;
		
		// A full tree loses fruit below, so its paused timer restarts and updates are scheduled
		// again.
		if (Float.isInfinite(mTimer)) {
			mTimer = FRUIT_RESPAWN_TIME + mSprite.mScene.random.nextFloat() * FRUIT_RESPAWN_VAR;
			mSprite.scheduleUpdate();
		}
		
		mSprite.startBounce(true);
			
		ArrayList<CGGeometry.CGPoint> pointlist = new ArrayList<CGGeometry.CGPoint>();
		float points[] = null;
		
		switch (mFruitType) {
		case 3:
			points = APPLE_POINTS;
			break;
		case 4:
			points = PEAR_POINTS;
			break;
		}
		
		if (points != null) {
			
			// determine how many apples we drop
			int count = 2  + mSprite.mScene.random.nextInt(2);
			
			// Count available apples
			int avail = 0;
			for (int i = 0; i < mFruitCount; i++) {
				if (mFruitsAvailable[i]) avail++;
			}
			count = Math.min(count, avail);
			
			for (int j = 0; j < count; j++) {
				int start_id = mSprite.mScene.random.nextInt(mFruitCount);
			
				// Takes the first visible fruit found from a random start, one fruit per pass of
				// the outer loop.
				for (int i = 0; i < mFruitCount; i++) {
					int id = (start_id + i) % mFruitCount;
					if (!mFruitsAvailable[id]) {
						continue;
					}
					
					final CCActionInterval.CCFadeOut fade = (CCActionInterval.CCFadeOut) 
							CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.1f);

					mFruitsAvailable[id] = false;
					mFruits[id].stopAllActions();
					mFruits[id].runAction(fade);
					
					CGGeometry.CGPoint p = new CGGeometry.CGPoint();
					p.set(points[id*2], points[id*2 + 1]);
					pointlist.add(p);
					
					break;
				}
			}
			
			// The fruit point coordinates are added to the world x minus half the content width,
			// and to the world y.
			float mx = mSprite.getWorldPosition().x - 0.5f * mSprite.contentSize().width;
			float my = mSprite.getWorldPosition().y;
			float my_max = mSprite.mScene.getPastureHeight();
			
			for (CGGeometry.CGPoint p : pointlist) {
			
				PropSprite newprop = new PropSprite(mSprite.mScene);
				FruitProp fruit = new FruitProp(newprop);
				fruit.setFruitType(mFruitType);
				
				// dy lowers the landing point by up to 20 units while the fall height grows by the
				// same amount, so the landing y plus the fall height still equals my + p.y.
				float dy = -20f * mSprite.mScene.random.nextFloat();
				
				float x = mx + p.x;
				float y = my + dy;
				
				fruit.setFallHeight(p.y - dy);
				
				// Clamps the landing point to between 0 and the pasture height; the fall height is
				// not adjusted to match.
				y = Math.max(0, Math.min(y, my_max));
				newprop.spawnAt(x, y, fruit);
				
				mSprite.mScene.addProp(newprop, false);
			}
		}
	}
	
	@Override
	public int getType() {
		return 12;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// read rebuilds the overlays through setFruitType before reading the flags, so the type
		// must come first.
		stream.writeInt(mFruitType);
		stream.writeFloat(mTimer);

		for (int i = 0; i < mFruitCount; i++) {
			stream.writeBoolean(mFruitsAvailable[i]);
		}
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		int fruit = stream.readInt();
		setFruitType(fruit);
		
		mTimer = stream.readFloat();
		// A NaN timer is treated as paused growth.
		if (Float.isNaN(mTimer)) {
			mTimer = Float.POSITIVE_INFINITY;
		}
		
		for (int i = 0; i < mFruitCount; i++) {
			mFruitsAvailable[i] = stream.readBoolean();
		}
	}
	
}
