/*
 * Grows a planted seed over time into a grass, flower or strawberry prop, or into a fruit tree.
 * setType must run before the seed is used, because it sets the growth thresholds and the seedling
 * frames. Each update adds elapsed time, swaps seedling frames in timeCheck, and checks whether
 * water or time has reached the type's threshold. When it has, a new prop is built and assigned to
 * the sprite. Rain adds water, which shortens the wait, and write/read save and restore type, sun,
 * water and time.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SeedProp extends ProtoProp {

	public static final int TYPE_GRASS = 0;
	public static final int TYPE_FLOWER = 1;
	public static final int TYPE_STRAWBERRY = 2;
	public static final int TYPE_APPLE_TREE = 3;
	public static final int TYPE_PEAR_TREE = 4;
	
	
	/**
	 * The defaults match grass and flower; setType overwrites both values for the other types.
	 */
	private float mTimeToFullyGrow = 21.0f;
	private float mWaterLevelToGrow = 0.4f;
	
	private static final float TIME_TO_GROW = 1.0f;
	private int mGrowStep = 0;
	private int mGrowStepCount = 0;
	
	private int mType = 0;
	
	private float mWater = 0;
	private float mSun = 0;
	private float mTime = 0;
	
	private CCSpriteFrame m2ndFrame = null;
	
	public SeedProp(PropSprite sprite, int randomValue) {
		super(sprite, false);
		
		setRandomValue(randomValue);
		setDefaultFrame(pickFrame(randomValue, true));
	}
	
	/**
	 * mType is assigned before pickFrame runs because pickFrame chooses the file name from mType.
	 * An unknown type makes both frames null and keeps the previous thresholds.
	 */
	public void setType(int type) {
		mType = type;
		setDefaultFrame(pickFrame(mRandomValue, true));
		m2ndFrame = pickFrame(mRandomValue, false);
		
		switch (type) {
		case TYPE_FLOWER:
		case TYPE_GRASS:
			mTimeToFullyGrow = 21.0f;
			mWaterLevelToGrow = 0.4f;
			mGrowStepCount = 0;
			break;
		case TYPE_STRAWBERRY:
			mTimeToFullyGrow = 35.0f;
			mWaterLevelToGrow = 1.0f; 
			mGrowStepCount = 0;
			break;
		case TYPE_APPLE_TREE:
		case TYPE_PEAR_TREE:
			mTimeToFullyGrow = 50.0f;
			mWaterLevelToGrow = 3.0f; 
			// With a non-zero step count, timeCheck uses tree grow steps and m2ndFrame is never
			// shown.
			mGrowStepCount = 3;
			break;
		}
		
	}
	
	/**
	 * For example, grass with randomNumber 7 gives 7%5+1 = 3, so "seedling_grass_03a.png". Tree
	 * frames ignore both arguments and use mGrowStep.
	 */
	private CCSpriteFrame pickFrame(int randomNumber, boolean transition) {
		String name = null;
		String appendix = transition ? "a" : "b";
		
		switch (mType) {
		case 0: // TYPE_GRASS
			name = "seedling_grass_0" + (randomNumber%5+1) + appendix + ".png";
			break;
		case 1: // TYPE_FLOWER
		case 2: // TYPE_STRAWBERRY
			name = "seedling_flower_0" + (randomNumber%3+1) + appendix + ".png";
			break;
		case TYPE_APPLE_TREE:
		case TYPE_PEAR_TREE:
			name = "items1_treeseedling0"+(mGrowStep + 1)+".png";
			break;
		}
		
		
		
		return name == null ? null : CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
	}

	@Override
	public void onSpawn() {
		super.onSpawn();
		mSprite.scheduleUpdate();
		// Sun starts between 0 and 2.5 and water between 0 and 0.2.
		mSun = mSprite.mScene.random.nextFloat()*2.5f;
		mWater = mSprite.mScene.random.nextFloat()*0.2f;
	}

	@Override
	public boolean update(float dt) {
		boolean result = true;
		mTime += dt;
		
		timeCheck();
		
		// Water both triggers growth and brings it forward: with 0.1 water, grass grows after 21 -
		// 0.1*10 = 20 seconds even without reaching 0.4.
		if (mWater >= mWaterLevelToGrow || mTime > mTimeToFullyGrow - mWater*10) {
			ProtoProp prop = null;
			boolean grow = true;
			
			switch (mType) {
			case TYPE_GRASS:
				// create grass
				prop = mSprite.mScene.getMapGenerator().createPropGrass(mSprite, mRandomValue);
				mSprite.mScene.challengeController.addSuccess(2);
				break;
			case TYPE_FLOWER:
				// create flower
				prop = mSprite.mScene.getMapGenerator().createPropFlower(mSprite, mRandomValue);
				mSprite.mScene.challengeController.addSuccess(9);
				break;
			case TYPE_STRAWBERRY:
				// create strawberry
				prop = mSprite.mScene.getMapGenerator().createPropStrawberry(mSprite, mRandomValue);
				break;
			case TYPE_APPLE_TREE:
			case TYPE_PEAR_TREE:
				FruitTreeProp fruitProp = new FruitTreeProp(mSprite);
				fruitProp.setFruitType(mType);
				prop = fruitProp;
				// Passed to forceScaleUpdate, so trees skip the scale-up that the other plants
				// get.
				grow = false;
				break;
			}
			
			if (prop != null) {
				// create animation
				
				mSprite.prop = prop;
				mSprite.mShadow.setVisible(true);
				mSprite.mCanBounce = true;
				mSprite.mShadow.setDisplayFrame(prop.mDefaultFrame);
				mSprite.setDepth(Integer.MIN_VALUE);
				mSprite.setAnchorPoint(.5f, 0);
				prop.onSpawn();
				mSprite.forceScaleUpdate(grow);
				
				// grow sound
				AbstractAudioPlayer sound = Sounds.getInstance().playSoundRandom(Sounds.LIST_PLANTS_GROW, false, mSprite, 0.25f, 0, 10);
				
				if (sound != null) {
					sound.updateSoundPosition();
				}
			} else {
				// Only reached when no prop was built for the current type.
				result = false;
			}
		}
		
		return result;
	}
	
	
	private void timeCheck() {
		if (mGrowStepCount > 0) {
			// For example, a tree with 50 s to grow, time 20 and water 0.5 gives (3+1)*(20+5)/50 =
			// 2, so it shows frame 03. Without water, step 1 is reached after 12.5 s.
			int step = (int) (((mGrowStepCount+1) * (mTime + mWater*10) / mTimeToFullyGrow));
			
			if (step >= mGrowStepCount) {
				// Clamping to count-1 keeps the last frame at "items1_treeseedling03.png" until
				// the tree replaces the seed.
				step = mGrowStepCount-1;
			}
			
			if (step != mGrowStep) {
				mGrowStep = step;
				
				CCSpriteFrame frame = pickFrame(mRandomValue, false);
				
				setDefaultFrame(frame);
				mSprite.setDisplayFrame(frame);
				mSprite.addShadow();
				mSprite.startBounce(true);
			}
		} else {
			if (m2ndFrame != null && mTime > TIME_TO_GROW) {
				setDefaultFrame(m2ndFrame);
				mSprite.setDisplayFrame(m2ndFrame);
				// Clearing the frame makes this swap happen once, one second after planting.
				m2ndFrame = null;
				mSprite.startBounce(false);
				mSprite.addShadow();
			}
		}
	}
	
	
	@Override
	public void rain(float time) {
		// Negative times are ignored; each unit of rain time adds one unit of water.
		if (time >= 0) {
			mWater += 1.0f * time;
		}
	}

	@Override
	public int getType() {
		return 8;
	}
	
	// ===========================================================
	// LOADING & SAVING
	// ===========================================================

	@Override
	public void write(DataOutputStream os) throws IOException {
		// The type is stored as a single byte, and read must consume the fields in this same
		// order.
		os.writeByte(mType);
		os.writeFloat(mSun);
		os.writeFloat(mWater);
		os.writeFloat(mTime);
	}

	@Override
	public void read(DataInputStream is) throws IOException {
		int type = is.readByte();
		// setType rebuilds the frames. mGrowStep is not stored; it is recalculated by the next
		// timeCheck.
		setType(type);
		mSun = is.readFloat();
		mWater = is.readFloat();
		mTime = is.readFloat();
	}
}
