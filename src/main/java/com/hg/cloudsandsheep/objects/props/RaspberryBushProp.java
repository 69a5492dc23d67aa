/*
 * Implements a raspberry bush that is eaten and regrows, showing four berry sprites as far as its
 * supply allows. consume lowers the supply and update regrows it by 1 per second up to 100. Both
 * call refreshBerryVisibility, which fades each berry in or out against its threshold. Only the
 * supply is saved.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RaspberryBushProp extends ProtoProp {

    private static final int BERRY_COUNT = 4;
    private static final float BUSH_RADIUS = 20.0F;
    private static final float FOOD_REDUCTION = 18.5F;
    private static final int BERRY_ACTION_TAG_IN = 1;
    private static final int BERRY_ACTION_TAG_OUT = 2;
    // Grow is in percent per second
    private static final float FOOD_GROW = 1;
    private CCSprite[] mBerries = new CCSprite[BERRY_COUNT];
    private float mFoodSupply = 100;
    private ItemGraphics mFrameSupply;

    public RaspberryBushProp(ItemGraphics frameSupply, PropSprite sprite) {
        super(sprite, true);
        mFrameSupply = frameSupply;
        // Default image sprite frame
        CCSpriteFrame image = mFrameSupply.getRaspberryBush();
        setDefaultFrame(image);
    }

    /**
     * Berry sprites are stacked at z 1 to 4 on top of the bush, anchored at their corner; the
     * graphics list must hold at least four frames.
     */
    @Override
    public void onSpawn() {
        // Add berries
        for (int i = 0; i < mBerries.length; ++i) {
            mBerries[i] = CCSprite.spriteWithSpriteFrame((CCSpriteFrame) mFrameSupply.getRaspberryBerries().get(i));
            mBerries[i].setAnchorPoint(0, 0);
            mBerries[i].setPosition(0, 0);
            mSprite.addChild(mBerries[i], i + 1); // Berries begin with 1
        }

        super.onSpawn();

        mSprite.mRadius = BUSH_RADIUS;
        mSprite.mSquareRadius = BUSH_RADIUS * BUSH_RADIUS;

        mSprite.scheduleUpdate();

        // Makes the berries match the starting or restored supply.
        refreshBerryVisibility();
    }

    /**
     * Berry i is shown while the supply is at least its step of 0, 30, 60 or 90. For example,
     * supply 45 shows berries 0 and 1 and hides 2 and 3. A fade already running in the same
     * direction is left alone instead of being restarted on each update.
     */
    private void refreshBerryVisibility() {
        float[] berrySteps = {0, 30, 60, 90};
        for (int i = 0; i < BERRY_COUNT; ++i) {
            if (mFoodSupply < berrySteps[i]) {
                // Outfade
                if (mBerries[i].opacity() > 0 && mBerries[i].getActionByTag(BERRY_ACTION_TAG_OUT) == null) {
                    fadeOut(mBerries[i]);
                }
            } else {
                // Infade
                if (mBerries[i].opacity() < 255 && mBerries[i].getActionByTag(BERRY_ACTION_TAG_IN) == null) {
                    fadeIn(mBerries[i]);
                }
            }
        }
    }

    /**
     * Reports the negative regrowth delay as zero.
     */
    @Override
    public float getFoodSupply() {
        return mFoodSupply < 0.0f ? 0.0f : mFoodSupply;
    }

    @Override
    public float getFoodFactor() {
        return 10.0f;
    }

    @Override
    public float getFlowerFactor() {
        return 0.0f;
    }

    @Override
    public float getHealthFactor() {
        return 10.0f;
    }

    private void fadeOut(CCSprite tint) {
        tint.stopAllActions();
        CCActionInterval.CCFadeOut hide = CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.2f);
        hide.setTag(BERRY_ACTION_TAG_OUT);
        tint.runAction(hide);
    }

    private void fadeIn(CCSprite tint) {
        tint.stopAllActions();
        CCActionInterval.CCFadeIn hide = CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.2f);
        hide.setTag(BERRY_ACTION_TAG_IN);
        tint.runAction(hide);
    }

    /**
     * Each unit removes 18.5 supply. Dropping below zero sets the supply to -10, so at 1 per
     * second the bush needs 10 s before even the first berry (step 0) returns.
     */
    @Override
    public void consume(float reduction) {
        mFoodSupply -= FOOD_REDUCTION * reduction;
        if (mFoodSupply < 0) {
            mFoodSupply = -10; // Needs some time to grow back up
        }
        refreshBerryVisibility();
    }

    @Override
    public void rain(float rainAmount) {
        // Rain does not affect the bush
    }

    @Override
    public boolean update(float elapsedTime) {
        // Berries are refreshed only while the bush is growing; at 100 nothing changes.
        if (mFoodSupply < 100.0f) {
            mFoodSupply += FOOD_GROW * elapsedTime;
            if (mFoodSupply > 100.0f) {
                mFoodSupply = 100.0f;
            }
            refreshBerryVisibility();
        }

        // Do not delete
        return true;
    }

    @Override
    public int getType() {
        return 10;
    }

    /**
     * Only the supply is stored; read mirrors this single float.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeFloat(mFoodSupply);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        mFoodSupply = stream.readFloat();
    }

}
