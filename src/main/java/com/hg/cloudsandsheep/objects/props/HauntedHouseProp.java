/*
 * A haunted house that launches Halloween bats: one on its first update, then one every 27 to 33
 * seconds, plus one on a quick tap at most every 2 seconds, as long as mBats holds fewer than 5.
 * Stars delivered to it are spent one per tap to spawn a happy point at one of three door offsets.
 * onSpawn publishes the house on the scene as its haunted house. mBats holds the bats passed to
 * registerBat and unregisterBat, and only the star count is saved.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.specials.HalloweenBat;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HauntedHouseProp extends ProtoProp {

	private static final float SPAWN_PAUSE = 30f;
	private static final float TAP_SPAWN_PAUSE = 2f; // minimum seconds between taps reacting
	private static int MAX_BAT_COUNT = 5;
	private static final float TAP_TIME_LIMIT = 0.3f;
	
	/**
	 * Level time before which a tap will not launch another bat.
	 */
	private float mLastTapTime = -1f;
	/**
	 * Starts negative so that the first update launches a bat at once.
	 */
	private float mNextBatSpawnTime = -1f;
	private int mStarCount = 0;
	/**
	 * Level time of the last touch down, used to tell a tap from a hold.
	 */
	private float mTapTime = 0f;
	
	private ArrayList<HalloweenBat> mBats = new ArrayList<HalloweenBat>(MAX_BAT_COUNT);
	
	
	public HauntedHouseProp(ItemGraphics itemGraphics, PropSprite sprite) {
		super(sprite, true);
		
		setDefaultFrame(itemGraphics.getHalloweenHauntedHouse());
		mCanBeStruckByTornado = false;
	}
	
	/**
	 * Notify of being spawned.
	 */
	@Override
	public void onSpawn() {
		super.onSpawn();
		mSprite.scheduleUpdate();
		
		mSprite.mScene.hauntedHouse = this;
	}
	
	public float getRandomOffsetX() {
		float dx = 0f;
		// Picks -56, 0 or 49 with equal chance.
		switch (mSprite.mScene.random.nextInt(3)) {
		case 0:
			dx = -56f;
			break;
		case 1:
			break;
		default:
			dx = 49f;
			break;
		}
		return dx;
	}
	
	private void launchBat() {
		// The cap counts only bats passed to registerBat.
		if (mBats.size() < MAX_BAT_COUNT) {
			float dx = getRandomOffsetX();
			// Adds up to 2 units of jitter on either side of the chosen door.
			dx += -2.0f + 4 * mSprite.mScene.random.nextFloat();
			HalloweenBat bat = mSprite.mScene.spawnHalloweenBat(mSprite.mWorldPosition.x + dx, mSprite.mWorldPosition.y);
			
			float x = mSprite.mScene.random.nextFloat() * mSprite.mScene.getPastureWidth();
			// The target x spans the pasture width and the target y runs from 0 to 0.8 times the
			// pasture height.
			float y = mSprite.mScene.random.nextFloat() * 0.8f * mSprite.mScene.getPastureHeight();
			
			bat.setSpawnTarget(x, y);
			
			Sounds.getInstance().playSoundRandom(Sounds.LIST_BAT, false, bat, 0.5f, 0f, 30);
		}
	}
	
	private void onTapStart() {
		mSprite.startBounce(false);
		
		if (mStarCount > 0) {
			mStarCount--;
			
			float dx = getRandomOffsetX();
			
			mSprite.mScene.spawnHappyPointOnWorld(mSprite.mWorldPosition.x + dx,
					mSprite.mWorldPosition.y - 1f, 10f);
		}
		float nowtime = mSprite.mScene.getTimeInLevel();
		if (mLastTapTime < nowtime) {
			mLastTapTime = nowtime + TAP_SPAWN_PAUSE;
			
			// spawn bat
			launchBat();
		}
	}
	
	public boolean onTouchTap(float x,float y) {
		mTapTime = mSprite.mScene.getTimeInLevel();
		return true;
	}
	
	public void onTouchRelease() {
		// A touch counts as a tap only if it is released within 0.3 seconds of touch down.
		if (mSprite.mScene.getTimeInLevel() - mTapTime <= TAP_TIME_LIMIT)
			onTapStart();
	}
	/**
	 * Returns prop type.
	 */
	public int getType() {
		return 17;
	}
	
	public void registerBat(
			HalloweenBat bat) {
		// Ignores duplicates, so a bat counts once toward the cap.
		if (!mBats.contains(bat))
			mBats.add(bat);
	}
	
	public void unregisterBat(
			HalloweenBat bat) {
		mBats.remove(bat);
	}
	
	public boolean update (float dt) {
		mNextBatSpawnTime -= dt;
		if (mNextBatSpawnTime <= 0) {
			// The next automatic launch comes in 27 to 33 seconds.
			mNextBatSpawnTime = SPAWN_PAUSE * (0.9f + 0.2f * mSprite.mScene.random.nextFloat());
			
			launchBat();
		}
		
		return true;
	}
	
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(mStarCount);
	}
	
	public void read(DataInputStream stream) throws IOException {
		mStarCount = stream.readInt();
	}
	
	public void deliverStar(int value) {
		mStarCount+=value;
	}
	
	/**
	 * Remove all existing bats.
	 */
	public void killBats() {
		// Does not clear mBats itself.
		for (int i = mBats.size() - 1; i >= 0; i--) {
			mBats.get(i).removeFromParentAndCleanup(true);
		}
	}
	
	public PropSprite getSprite() {
		return mSprite;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<HalloweenBat> getBats() {
		return mBats;
	}
}
