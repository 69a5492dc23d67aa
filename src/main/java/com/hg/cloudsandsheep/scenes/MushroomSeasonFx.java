/*
 * Timed scene effect that spawns mushroom props. update accumulates lifetime and places a mushroom
 * whenever lifetime passes the next spawn time. Once a random lifespan runs out, stop hands
 * control back through mScene.resetSceneFx.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;

public class MushroomSeasonFx implements ISceneFx {
	private static final float TIME_FOR_FX_FIX = 30f;
	private static final float TIME_FOR_FX_VAR = 50f;
	private static final float TIME_NEXT_MUSHROOM_FIX = 5f;
	private static final float TIME_NEXT_MUSHROOM_VAR = 5f;

	private PastureScene mScene;
	private float mTimeInExistence;
	private float mTimeForFx;
	private float mTimeNextMushroom = 0f;

	public MushroomSeasonFx(PastureScene pastureScene) {
		this.mScene = pastureScene;
		// Lifespan falls between 30 and 80 time units and is drawn once per instance.
		this.mTimeForFx = TIME_FOR_FX_FIX + (float) Math.random() * TIME_FOR_FX_VAR;
	}

	public void start() {
		// Do nothing -- FX is starting implicitly with the spawning props
	}

	public void update(float dt) {
		mTimeInExistence += dt;
		if (mTimeInExistence > mTimeForFx) {
			// The spawning below still runs in this frame after stop.
			stop();
		}
		
		// mTimeNextMushroom starts at 0, so the first update with a positive dt spawns at once;
		// later spawns follow 5 to 10 units apart.
		if (mTimeInExistence > mTimeNextMushroom) {
			mTimeNextMushroom = mTimeInExistence + TIME_NEXT_MUSHROOM_FIX + (float) Math.random() * TIME_NEXT_MUSHROOM_VAR;
			float worldX = mScene.getMapGenerator().setupPropsFindFreeChunkX();
			if (worldX < 0) {
				worldX = mScene.random.nextFloat() * mScene.getPastureWidth();
			}
			float worldY = mScene.random.nextFloat() * mScene.getPastureHeight();
			worldX = mScene.boundaryCorrected(worldX, worldY, 10, 10);
			PropSprite sprite = new PropSprite(mScene);
			ProtoProp prop = mScene.getMapGenerator()
					.createPropMushroom(sprite, 0);
			sprite.spawnAt(worldX, worldY, prop);
			mScene.addProp(sprite);
		}
		
	}

	public void stop() {
		mScene.resetSceneFx();
	}
}
