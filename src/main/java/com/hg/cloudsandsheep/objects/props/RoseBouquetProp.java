/*
 * Implements a rose bouquet pot whose roses are eaten and regrow. The roses and a dark copy on the
 * shadow are shown or hidden by scaling them to 1 or 0 over 0.2 s. Eating the bouquet empty pushes
 * the supply far below zero as a regrow delay. Once update brings the supply back above zero,
 * refreshVisibility resets it to 100 and grows the roses back.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RoseBouquetProp extends ProtoProp {

    private static final float FOOD_LIMIT = 0;
    private static final float FOOD_REDUCTION = 50;
    private static final int ACTION_TAG_IN = 1;
    private static final int ACTION_TAG_OUT = 0;
    private static final float FOOD_GROW = 5;
    private static final float BOUQUET_RADIUS = 5;
    private CCSprite mRoses;
    private CCSprite mRosesShadow;
    private float mFoodSupply = 100;
    private ItemGraphics mFrameSupply;

    public RoseBouquetProp(ItemGraphics frameSupply, PropSprite sprite) {
        super(sprite, true);
        mFrameSupply = frameSupply;
        // Default image sprite frame
        CCSpriteFrame image = mFrameSupply.getBouquetPot();
        setDefaultFrame(image);
    }

    @Override
    public void onSpawn() {
        super.onSpawn();
        // Add roses
        mRoses = CCSprite.spriteWithSpriteFrame(mFrameSupply.getBouquetRoses());
        mRoses.setPosition(mSprite.contentSize().width * 0.5f, mSprite.contentSize().height * 0.5f);
        mSprite.addChild(mRoses, 1);

        // Dark copy of the roses, black at opacity 50, placed on the sprite's shadow and scaled
        // together with the roses.
        mRosesShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getBouquetRoses());
        mRosesShadow.setPosition(mSprite.contentSize().width * 0.5f, mSprite.contentSize().height * 0.5f);
        mRosesShadow.setOpacity(50);
        mRosesShadow.setColor(0, 0, 0);
        mRosesShadow.setOpacityModifyRGB(true);
        mSprite.mShadow.addChild(mRosesShadow, 1);

        mSprite.mRadius = BOUQUET_RADIUS;
        mSprite.mSquareRadius = mSprite.mRadius * mSprite.mRadius;

        mSprite.scheduleUpdate();

        refreshVisibility();
    }

    @Override
    public float getFoodSupply() {
        return mFoodSupply <= 0.0f ? 0.0f : mFoodSupply;
    }

    @Override
    public float getFoodFactor() {
        return 5.0f;
    }

    @Override
    public float getFlowerFactor() {
        return 25.0f;
    }

    @Override
    public float getHealthFactor() {
        return 5.0f;
    }

    /**
     * At or below zero, the roses and their shadow shrink away unless they are already shrunk or
     * shrinking. Above zero, with the roses not at full size, the supply jumps to 100 and both
     * grow back. The state is read from scaleX because these fades scale the sprites rather than
     * change their opacity.
     */
    private void refreshVisibility() {
        if (mFoodSupply <= FOOD_LIMIT) {
            // Outfade
            if (mRoses.scaleX() > 0 && mRoses.getActionByTag(ACTION_TAG_OUT) == null) {
                fadeOut(mRoses);
                fadeOut(mRosesShadow);
            }

        } else {
            // Infade
            if (mFoodSupply > -100 && mRoses.scaleX() < 1.0f && mRoses.getActionByTag(ACTION_TAG_IN) == null) {
                mFoodSupply = 100;
                fadeIn(mRoses);
                fadeIn(mRosesShadow);
            }
        }
    }

    private void fadeOut(CCSprite tint) {
        tint.stopAllActions();
        CCActionInterval.CCScaleTo hide = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.0f);
        hide.setTag(ACTION_TAG_OUT);
        tint.runAction(hide);
    }

    private void fadeIn(CCSprite tint) {
        tint.stopAllActions();
        CCActionInterval.CCScaleTo hide = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1f);
        hide.setTag(ACTION_TAG_IN);
        tint.runAction(hide);
    }

    /**
     * Each unit removes 50, so two bites of 1.0 empty a full bouquet (100, 50, 0). Empty becomes
     * -500, and at 5 per second update needs 100 s to climb back above zero and trigger regrowth.
     */
    @Override
    public void consume(float reduction) {
        mFoodSupply -= FOOD_REDUCTION * reduction;

        if (mFoodSupply <= 0) {
            mFoodSupply = -500; // Needs some time to grow back up
        }

        refreshVisibility();
    }

    @Override
    public void rain(float rainAmount) {
        // Rain does not affect the bouquet
    }

    @Override
    public boolean update(float elapsedTime) {
        // Each growing tick rechecks visibility; the first tick above zero refills the supply to
        // 100 at once.
        if (mFoodSupply < 100.0f) {
            mFoodSupply += FOOD_GROW * elapsedTime;
            if (mFoodSupply > 100.0f) {
                mFoodSupply = 100.0f;
            }
            refreshVisibility();
        }

        // Do not delete
        return true;
    }

    @Override
    public int getType() {
        return 14;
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
