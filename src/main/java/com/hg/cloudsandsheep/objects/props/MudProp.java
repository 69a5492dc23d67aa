/*
 * Mud patch that can turn into another prop. Sunlight gathered outside shadow or rain gathered
 * over time decides what it becomes. Each update tick checks sun first. At a sun value of 3 the
 * map generator puts a new prop on the same sprite. Otherwise, at a water value of 2.75, and if
 * large puddles are allowed, the mud becomes a PuddleProp. Draining the water down to 0.1 or less
 * starts the sprite shrinking instead. Sun and water are saved after the base prop state.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MudProp extends ProtoProp {

	/**
	 * Rain raises this and consume lowers it; a value of 2.75 or more can start the change to a
	 * puddle.
	 */
	private float mWater = 0;
	/**
	 * Sun level; at 3 or more, update replaces this prop with a generated one.
	 */
	private float mSun = 0;

	CCSpriteFrame m2ndFrame = null;
	CCSprite mTinyGrassSprite = null;

	public MudProp(PropSprite sprite) {
		super(sprite, false);

		setDefaultFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("water_1.png"));
		m2ndFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("water_2.png");
	}

	@Override
	public void onSpawn() {
		super.onSpawn();

		this.mSprite.scheduleUpdate();
		this.mSprite.setDepth(this.mSprite.mScene.getShadowLayerZ() - 1);
		this.mSprite.mCanBounce = false;
		this.mSprite.setAnchorPoint(0.5f, 0.5f);

		// decrease the time to develop a tiny plant
		mSun += Math.random() * 2.5;

		// The value mRandomValue % 5 + 1 picks one of five seedling frames, e.g. mRandomValue 7
		// gives "seedling_grass_03b.png".
		String tinyGrassName = "seedling_grass_0" + (((mRandomValue % 5) + 1) + "b.png");
		mTinyGrassSprite = CCSprite.spriteWithSpriteFrameName(tinyGrassName);
		mTinyGrassSprite.setAnchorPoint(0.5f, 0.0f);

		// The same random value also picks one of three fixed seedling positions inside the mud
		// sprite.
		switch (mRandomValue % 3) {
		case 0:
			mTinyGrassSprite.setPosition(21, 3);
			break;
		case 1:
			mTinyGrassSprite.setPosition(14, 9);
			break;
		case 2:
			mTinyGrassSprite.setPosition(39, 10);
			break;

		default:
			break;
		}

		this.mSprite.addChild(mTinyGrassSprite);

		this.mSprite.mScene.signManager.solveSign(6, this.mSprite.mWorldPosition.x,
				this.mSprite.mWorldPosition.y, 15);
	}

	@Override
	public boolean update(float lastDT) {
		// The result is true in every branch except one: puddles are allowed but the frame is
		// already m2ndFrame.
		boolean disableUpdates = false;
		if (!mSprite.mInShadow) {
			// In the open, lastDT 0.5 adds 0.1, so a spawn bonus of 2.5 needs only 2.5 more time
			// units to reach 3.
			mSun += 0.2f * lastDT;
		}

		// Sun is tested before water, so when both limits are met the mud grows a plant, not a
		// puddle.
		if (mSun >= 3) {
			// The generated prop reuses this sprite; its type picks which challenge success to
			// record.
			ProtoProp newProp = mSprite.mScene.getMapGenerator().createProp(mSprite, false);
			switch (newProp.getType()) {
			case 1:
				mSprite.mScene.challengeController.addSuccess(2);
				break;
			case 2:
				mSprite.mScene.challengeController.addSuccess(9);
				break;
			default:
				break;
			}
			if (mTinyGrassSprite != null) {
				mTinyGrassSprite.removeFromParentAndCleanup(true);
			}
			// The new prop must be assigned before its onSpawn runs, so that it acts on the
			// updated sprite.
			mSprite.prop = newProp;
			mSprite.mShadow.setVisible(true);
			mSprite.mCanBounce = true;
			mSprite.mShadow.setDisplayFrame(newProp.mDefaultFrame);
			mSprite.setDepth(Integer.MIN_VALUE);
			mSprite.setAnchorPoint(0.5f, 0.0f);
			newProp.onSpawn();
			mSprite.forceScaleUpdate();
			AbstractAudioPlayer player = Sounds.getInstance().playSoundRandom(Sounds.LIST_PLANTS_GROW, false, mSprite,
					0.25f, 0.0f, 10);
			if (player != null) {
				player.updateSoundPosition();
			}
			disableUpdates = true;
		} else if (mWater >= 2.75) {
			if (mSprite.mScene.flockPermissions.getPermissionLargePuddles()) {
				// Once the frame is m2ndFrame, this branch is skipped, so the puddle conversion
				// runs only once.
				if (mDefaultFrame != m2ndFrame) {
					if (mTinyGrassSprite != null) {
						mTinyGrassSprite.removeFromParentAndCleanup(true);
					}
					setDefaultFrame(m2ndFrame);
					mSprite.setDisplayFrame(m2ndFrame);
					PuddleProp newProp = new PuddleProp(mSprite);
					mSprite.mScene.challengeController.addSuccess(4);
					mSprite.mScene.signManager.solveSign(8,
							mSprite.mWorldPosition.x, mSprite.mWorldPosition.y, 15);
					// Water is scaled by 30 for the puddle, e.g. 2.75 becomes 82.5.
					newProp.setWater(mWater * 30.0f);
					mSprite.prop = newProp;
					newProp.onSpawn();
					mSprite.forceScaleUpdate();
					disableUpdates = true;
				}
			} else {
				// Without puddle permission, water drains by lastDT, so it sinks back below 2.75.
				mWater -= lastDT;
				disableUpdates = true;
			}

		} else {
			disableUpdates = true;
		}
		return disableUpdates;
	}

	@Override
	public void rain(float lastDT) {
		// A negative lastDT resets the water to 1 instead of adding to it.
		if (lastDT >= 0) {
			mWater += 0.5f * lastDT;
		} else {
			mWater = 1.0f;
		}
	}

	@Override
	public void consume(float lastDT) {
		mWater -= 0.1 * lastDT;
		// At 0.1 or below, water is clamped to 0 and the sprite starts shrinking.
		if (mWater <= 0.1f) {
			mWater = 0.0f;
			mSprite.mIsShrinking = true;
			mSprite.scheduleUpdate();
		}
	}

	@Override
	public float getWaterFactor() {
		// The factor grows with water, e.g. water 3 gives 9.
		return 8.0f + mWater / 3.0f;
	}

	@Override
	public float getWaterSupply() {
		return mWater;
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		// Sun is written before water; read must use the same order.
		super.write(out);
		out.writeFloat(mSun);
		out.writeFloat(mWater);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		super.read(in);
		mSun = in.readFloat();
		mWater = in.readFloat();
	}
}
