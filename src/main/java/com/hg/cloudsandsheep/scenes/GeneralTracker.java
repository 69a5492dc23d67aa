/*
 * Counts clouds per size category and reports changes to the scene. Categories 8 and 16 push their
 * new count to the challenge controller on every add and remove. A removal that leaves categories
 * 4, 8 and 16 all empty may unlock a sign.
 */
package com.hg.cloudsandsheep.scenes;

/**
 * Class for keeping track of a set of important game-statistics.
 */
public class GeneralTracker {
	/**
	 * Indices run 0..16. getNumberOfCloudsInCategory does no range check, so a value outside that
	 * range throws, while add and remove ignore values above 16.
	 */
	private int[] mCloudsBySize = new int [ 0x10 + 1 ];
	
	private PastureScene mScene = null;
	
	public GeneralTracker(PastureScene scene) {
		super();
		this.mScene = scene;
	}

	public void resetClouds() {
		for (int i = 0; i < mCloudsBySize.length; i++) {
			mCloudsBySize[i] = 0;
		}
	}
	
	public int getNumberOfCloudsInCategory(int sizeCategory) {
		return mCloudsBySize[sizeCategory];
	}
	
	
	public void addCloudBySizeCategory(int sizeCategory) {
		if (sizeCategory < mCloudsBySize.length) {
			mCloudsBySize[sizeCategory] += 1;
			switch (sizeCategory) {
			case 8:
				mScene.challengeController.setSuccess(
						17,
						mCloudsBySize[sizeCategory]);
				break;
			case 16:
				mScene.challengeController.setSuccess(
						18,
						mCloudsBySize[sizeCategory]);
				break;
		}
	}
	}
	
	public void removeCloudBySizeCategory(int sizeCategory) {
		if (sizeCategory < mCloudsBySize.length) {
			mCloudsBySize[sizeCategory] -= 1;
			// Clamped so that a removal without a matching add cannot make a count negative.
			if (mCloudsBySize[sizeCategory] < 0) {
				mCloudsBySize[sizeCategory] = 0;
			}

			// setSuccess for Big/Storm-Cloud-Count for CloudArmy
			switch (sizeCategory) {
			case 8:
				mScene.challengeController.setSuccess(
						17,
						mCloudsBySize[sizeCategory]);
				break;
			case 16:
				mScene.challengeController.setSuccess(
						18,
						mCloudsBySize[sizeCategory]);
				break;
			}
			
			// check if all other clouds are gone now
			if ((mCloudsBySize[16] == 0)
				&& (mCloudsBySize[8] == 0)
				&& (mCloudsBySize[4] == 0)) {
				// allow player to buy a flock permission
				if (mScene.flockPermissions.getPermissionShopIcon()) {
					mScene.signManager.unlockSign(34);
				}
			}
		}
	}
}
