package com.hg.cloudsandsheep.player;

import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.HashMap;

/**
 * Counts the sheep currently struck by each lightning flash, keyed by flash id, to report the
 * largest number struck at once.
 */
public class LightningController {

	private HashMap<Integer, Integer> mLightningCount;
	private PastureScene mScene;
	
	
	public LightningController(PastureScene scene) {
		mScene = scene;
		mLightningCount = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Called by a sheep when it is struck by lightning
	 * @param id id of the lightning flash
	 */
	public void informSheepStrike(int id) {
		int count = 1;
		if (mLightningCount.containsKey(id)) {
			count = mLightningCount.get(id) + 1;
		}
		mLightningCount.put(id, count);
		
		// update stat
		// increase the number of simultaneously struck sheep to 'count'
		mScene.challengeController.setHigherSuccess(7, count);
	}

	/**
	 * Called by a sheep after it recovered from a lightning strike
	 * @param id id of the lightning flash
	 */
	public void informSheepStrikeEnd(int id) {
		int count = 0;
		if (mLightningCount.containsKey(id)) {
			count = mLightningCount.get(id) - 1;
		}
		// A count that would drop to zero or below removes the entry, so an end with no matching
		// strike leaves nothing behind.
		if (count <= 0) mLightningCount.remove(id);
		else mLightningCount.put(id, count);
	}
	
}
