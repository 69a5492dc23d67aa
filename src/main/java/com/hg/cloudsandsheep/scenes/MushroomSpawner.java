/*
 * Keeps the live mushroom count near limit. onPropSpawn and onPropDespawn track mushroom props by
 * prop type, and update spawns one each time mTimer runs out while the count is below limit, then
 * draws a new interval. Only mTimer is stored and restored; reset empties the tracked list and
 * draws a fresh interval.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.props.MushroomProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MushroomSpawner {

	private ArrayList<MushroomProp> mMushrooms = new ArrayList<MushroomProp>();
	private float mTimer = 0f;
	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	
	/**
	 * With the default of 0, no mushroom spawns until a caller raises it.
	 */
	public int limit = 0;
	public float spawnTimeMin = 30f;
	public float spawnTimeMax = 40f;
	

	private PastureScene mScene;

	public MushroomSpawner(PastureScene scene) {
		this.mScene = scene;
	}

	public void onPropSpawn(PropSprite sprite) {
		if (sprite.prop instanceof MushroomProp) {
			MushroomProp mushroom = (MushroomProp) sprite.prop;
			mMushrooms.add(mushroom);
		}
	}

	public void onPropDespawn(PropSprite sprite) {
		if (sprite.prop instanceof MushroomProp) {
			MushroomProp mushroom = (MushroomProp) sprite.prop;
			mMushrooms.remove(mushroom);
		}
	}
	
	public void delay(float time) {
		mTimer += time;
	}

	void update(float dt) {
		// The timer is frozen while the count is at limit, so time spent full does not count
		// toward the next spawn.
		if (mMushrooms.size() < limit) {
			mTimer -= dt;
			if (mTimer > 0) {
				return;
			}
			// Example: min 30, max 40 and nextFloat 0.5 give an interval of 35.
			mTimer = spawnTimeMin + (spawnTimeMax - spawnTimeMin) * mScene.random.nextFloat();
			spawnMushroom();
		}
	}

	private void spawnMushroom() {
		float worldX = mScene.getMapGenerator().setupPropsFindFreeChunkX();
		if (worldX < 0) {
			worldX = mScene.random.nextFloat() * mScene.getPastureWidth();
		}
		float worldY = mScene.random.nextFloat() * mScene.getPastureHeight();

		// Apply best point for mushroom spawning
		mScene.getMapGenerator().makeBestPropPoint(worldX, worldY, 100, mPointBuf);
		worldX = mPointBuf.x;
		worldY = mPointBuf.y;
		
		PropSprite sprite = new PropSprite(mScene);
		ProtoProp prop = mScene.getMapGenerator().createPropMushroom(sprite,
				mScene.random.nextInt(9991));
		sprite.spawnAt(worldX, worldY, prop);
		mScene.addProp(sprite);
	}

	/**
	 * Restores the state of an instance from the stream.
	 * 
	 * @param blockIn
	 *            the stream that holds the state of this instance
	 * @throws IOException
	 */
	public void restoreFrom(DataInputStream blockIn) throws IOException {
		
		// Reads the single float that storeTo writes; both must keep the same layout.
		mTimer = blockIn.readFloat();
	}

	/**
	 * Stores the state of an instance to the stream.
	 * 
	 * @param blockOut
	 *            the stream to store state fields in
	 * @throws IOException
	 */
	public void storeTo(DataOutputStream blockOut) throws IOException {

		blockOut.writeFloat(mTimer);
	}

	public void reset() {
		mMushrooms.clear();
		mTimer = spawnTimeMin + (spawnTimeMax - spawnTimeMin) * mScene.random.nextFloat();
	}

	public int getMushroomCount() {
		return mMushrooms.size();
	}
}
