/*
 * Implements an edible pumpkin that a lightning strike turns into a lit, glowing face with a
 * flickering flare behind it. strikeByLightning plays a strike animation whose final instant
 * action calls onLightningStruck, which picks a face, lights it and turns glow on through
 * setGlowMode. While glowing, the pumpkin reports no food and its heat area ticks nearby shadow
 * recipients; that area is registered with the ground shadow layer in onSpawn and removed in
 * onDespawn. Rain adds water, and reaching the limit unlights the face, while update evaporates
 * water and fades the flare in or out. The first visible bite removes the face for good.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PumpkinProp extends EdibleProp {

    /**
     * Tag of the repeating glow pulse, so the pulse can be stopped by tag without touching other
     * actions on the glow sprite.
     */
    private static final int TAG_ANIM = 1;

    // Water amount per second
    private static final float WATER_GAIN_PER_SECOND = 0.5f;
    /**
     * Water lost per second in update on ticks without rain; at half the gain rate, the 1.0 water
     * built in 2 s of rain takes 4 s to evaporate.
     */
    private static final float WATER_BURN_PER_SECOND = 0.25f;
    /**
     * Endless scale pulse of the flare, built once in initFlare and started from setGlowMode only
     * when the glow pulse is first built.
     */
    private CCAction.CCRepeatForever mFlareBurning;
    private CCAction.CCRepeatForever mGlowOn; // Glow animation
    /**
     * Cap on mWater; reaching it during rain unlights the face and ends glowing.
     */
    private static final float FLAME_WATER_LIMIT = 1.0f;
    /**
     * Anchor height in pixels, divided by 80 in onSpawn to give a fractional anchor of 19/80,
     * about 0.24.
     */
    private static float SPRITE_OFFSET_Y = 19.0f;
    private static final int NUM_FACES = 5;
    private static final int SHADOW_OPACITY_FLARE = 128;
    private static final float OPACITY_GAIN_FACTOR = 100.0f;
    /**
     * Current flare opacity, starting at the full 128, so the flare of a pumpkin that is not
     * glowing fades out over the first updates.
     */
    private int mCurrentFlareOpacity = SHADOW_OPACITY_FLARE;
    private static final int ANIM_TAG_FLARE = 200;
    private CCSprite mFace = null;
    /**
     * Index of the current face frame, or -1 while no face has been chosen; it is saved and
     * restored, so a loaded pumpkin rebuilds its face in onSpawn.
     */
    private int mFaceID = -1;
    private CCSprite mGlow = null;
    private float mWater = 0.0f;
    private boolean mGlowing = false;
    /**
     * Set by rain and cleared by the next update, so evaporation is skipped on any tick that got
     * rain.
     */
    private boolean mRainedThisTick = false;
    /**
     * True until the first bite frame is shown; only whole pumpkins get a face or play the
     * lightning strike.
     */
    private boolean mIsWhole = true;
    private float mRadius = 0.0f;
    private float mSquareRadius = 0.0f;
    private static final float RADIUS_MAX = 60.0F;
    /**
     * Child sprite that plays the strike frames; onLightningStruck removes it again.
     */
    private CCSprite mLightningAnimationSprite = null;

    /**
     * Handle returned by the shadow layer on registration, needed to remove mHeatCollision in
     * onDespawn.
     */
    CollisionChecker.CollisionInfoExtended mHeatCollInfo = null;
    /**
     * Heat area reported to the ground shadow layer. It is not solid and forwards only
     * shadow-recipient hits to onCollideHeat, which decides the actual overlap.
     */
    protected ICollisionObject mHeatCollision = new ICollisionObject() {
        @Override
        public void onCollide(ICollisionObject target) {
            // Pumpkin only collides with shadow recipients
            if (target instanceof Shadow.IShadowRecipient) {
                onCollideHeat(target);
            }
        }

        @Override
        public boolean isSolid() {
            // Pumpkin is not solid
            return false;
        }

        @Override
        public float getSquareRadius() {
            return RADIUS_MAX;
        }

        @Override
        public float getRadius() {
            return RADIUS_MAX * RADIUS_MAX;
        }

        @Override
        public int getCollisionType() {
            return 0;
        }

        @Override
        public float getCollisionHeight() {
            return 0;
        }

        @Override
        public CGGeometry.CGPoint getWorldPosition() {
            // Reports the pumpkin sprite's world position, so the heat area is placed at the
            // pumpkin.
            return mSprite.mWorldPosition;
        }
    };
    private CCSprite mFlare = null;
    private ItemGraphics mFrameSupply;

    /**
     * The normal bite frames are used until a face exists; onSpawn and onLightningStruck switch to
     * the face bite frames.
     */
    public PumpkinProp(ItemGraphics frameSupply, PropSprite sprite, float supply) {
        super(sprite, supply, frameSupply.getPumpkinBitesNormal());
        mFrameSupply = frameSupply;
        setDefaultFrame(mFrameSupply.getPumpkinFull());
        mSprite.forcePositionUpdate();
    }

    /**
     * Either clears this tick's rain flag or evaporates water at 0.25 per second down to zero,
     * then fades the flare; it always returns true.
     */
    @Override
    public boolean update(float dt) {
        // Burn reduces rain
        if (mRainedThisTick) {
            mRainedThisTick = false;

        } else if (mWater > 0) {

            mWater -= WATER_BURN_PER_SECOND * dt;
            if (mWater < 0) {
                mWater = 0.0f;
            }
        }

        updateFlare(dt);

        return true;
    }

    @Override
    public float getFlowerFactor() {
        return 1.0f;
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void onSpawn() {
        super.onSpawn();

        // Vertical anchor of 19/80, so the sprite is placed 19 pixels above its bottom edge if the
        // frame is 80 high.
        mSprite.setAnchorPoint(0.5f, SPRITE_OFFSET_Y / 80.0f);
        mSprite.mShadeChildren = false;

        mSprite.setShadowScaleFactor(1.0f);
        mSprite.addShadow(mFrameSupply.getShadowFrame(), 0.5f, 0.4f, 0xFF);

        // Heat collision area
        mRadius = RADIUS_MAX;
        mSquareRadius = mRadius * mRadius;
        // Registers the heat area with radius 60 at the sprite's world position; the returned info
        // is kept for removal in onDespawn.
        mHeatCollInfo = mSprite.mScene.collisionCheckerGround.getShadowLayer().positionUpdate(mHeatCollision,
                mSprite.getWorldPosition().x, mSprite.getWorldPosition().y, RADIUS_MAX, 0, null);

        // The flare has to exist before setGlowMode below, because setGlowMode starts its burn
        // pulse.
        initFlare();

        // A face ID other than -1 comes from read(), so a restored lit pumpkin gets back its face,
        // its face bite frames and its glow.
        if (mFaceID != -1) {
            createFace();
            mEatenFrames = mFrameSupply.getPumpkinBitesFace();
            if (mGlowing) {
                setGlowMode(true);
            }
        }

        // Consuming nothing still picks the bite frame that matches the current supply, for
        // example on a partly eaten pumpkin restored from a save, and kills it if the supply is 10
        // or less.
        consume(0); // Check size at start

        mSprite.scheduleUpdate();
    }

    @Override
    public void onDespawn() {
        mSprite.mScene.collisionCheckerGround.getShadowLayer().remove(mHeatCollision, mHeatCollInfo);
        super.onDespawn();
    }

    /**
     * Adds a lit face child only while the pumpkin is whole and leaves mFace null otherwise.
     */
    private void createFace() {
        if (mIsWhole) {
            mFace = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPumpkinFaceLit(mFaceID));
            mFace.setPosition(40f, 40f);
            mSprite.addChild(mFace);
        }
    }

    /**
     * Assumes mFace exists; it is only called from onLightningStruck after createFace.
     */
    private void lightFace() {
        mFace.setDisplayFrame(mFrameSupply.getPumpkinFaceLit(mFaceID));
    }

    /**
     * Shows the unlit face and turns glowing off; does nothing for a pumpkin without a face.
     */
    private void unlightFace() {
        if (mFace != null) {
            mFace.setDisplayFrame(mFrameSupply.getPumpkinFaceUnlit(mFaceID));
            setGlowMode(false);
        }
    }

    /**
     * Created once as a child of the face, so it leaves the display together with the face.
     */
    private void createGlow() {
        if (mGlow == null) {
            mGlow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPumpkinGlow(mFaceID));
            mGlow.setPosition(40f, 40f);
            mFace.addChild(mGlow);
        }
    }

    /**
     * Draws from the NUM_FACES face indices until the result differs from the current one, so each
     * new strike changes the face. With mFaceID at -1 the first draw is accepted. This relies on
     * NUM_FACES being greater than one.
     */
    private void setRandomFaceID() {
        int randomNr;
        do {
            randomNr = mSprite.mScene.random.nextInt(NUM_FACES);
        } while (randomNr == mFaceID);
        mFaceID = randomNr;
    }

    /**
     * Runs at the end of the strike animation: restores the unbitten frame, picks a new face,
     * creates or shows it, drops the animation sprite and starts glowing.
     */
    private void onLightningStruck() {
        mSprite.setDisplayFrame(mDefaultFrame);

        // Pick a face different from the current one
        setRandomFaceID();
        if (mFace == null) {
            createFace();
            // From now on, bites use the face bite frames.
            mEatenFrames = mFrameSupply.getPumpkinBitesFace();
        }

        if (!mFace.visible()) {
            mFace.setVisible(true);
        }

        if (mLightningAnimationSprite != null) {
            mSprite.removeChild(mLightningAnimationSprite, true);
            mLightningAnimationSprite = null;
        }

        lightFace();

        setGlowMode(true);
    }

    /**
     * Empties the water in every case. Only a whole pumpkin plays the strike: its face is hidden,
     * an overlay sprite plays the strike frames, and a one-shot instant action then calls
     * onLightningStruck.
     */
    @Override
    public void strikeByLightning(int flash, int flashCharge, int strikeZoneID) {
        mWater = 0.0f;

        if (mIsWhole) {
            mSprite.stopAllActions();

            // Animate lightning
            if (mFace != null) {
                mFace.setVisible(false);
            }
            // The overlay is reused if an earlier strike's sequence has not finished yet;
            // stopAllActions below cancels that sequence.
            if (mLightningAnimationSprite == null) {
                mLightningAnimationSprite = CCSprite.spriteWithSpriteFrame(mFrameSupply.getEmptyFrame());
                mLightningAnimationSprite.setPosition(40, 40);
                mLightningAnimationSprite.setScale(0.95f);
                mSprite.addChild(mLightningAnimationSprite);
            }

            CCActionInterval.CCAnimate anim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
                    mFrameSupply.getPumpkinLightningStruck(), false);
            // Instant action whose start runs onLightningStruck, so the face appears exactly when
            // the strike frames end.
            CCActionInstant instantFace = new CCActionInstant() {
                @Override
                public void startWithTarget(NSObject aTarget) {
                    super.startWithTarget(aTarget);
                    onLightningStruck();
                }
            };
            instantFace.init();
            CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actionOne(anim, instantFace);
            mLightningAnimationSprite.stopAllActions();
            mLightningAnimationSprite.runAction(seq);

            // Reports the strike to the challenge controller.
            mSprite.mScene.challengeController.addSuccess(65);
        }
    }

    /**
     * Adds water at 0.5 per second of rain, so dt 0.5 adds 0.25. A negative dt adds nothing but
     * still applies the cap. Going past the 1.0 limit clamps the water and unlights the face,
     * which also ends glowing.
     */
    @Override
    public void rain(float dt) {
        if (dt >= 0.0f) {
            mRainedThisTick = true;
            mWater += WATER_GAIN_PER_SECOND * dt;
        }

        if (mWater > FLAME_WATER_LIMIT) {
            mWater = FLAME_WATER_LIMIT;
            unlightFace();
        }
    }

    @Override
    public boolean getBenefitsFromLightning() {
        // Only whole pumpkins that are not glowing yet
        return mIsWhole && !mGlowing;
    }

    /**
     * Appends water, face ID, glow flag and whole flag after the parent state; read has to consume
     * them in the same order.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        stream.writeFloat(mWater);
        stream.writeInt(mFaceID);
        stream.writeBoolean(mGlowing);
        stream.writeBoolean(mIsWhole);
    }

    /**
     * Restores the fields in the order write stored them; the face and glow are rebuilt from them
     * in onSpawn.
     */
    @Override
    public void read(DataInputStream stream) throws IOException {
        super.read(stream);
        mWater = stream.readFloat();
        mFaceID = stream.readInt();
        mGlowing = stream.readBoolean();
        mIsWhole = stream.readBoolean();
    }

    /**
     * Stores the glow flag even without a face, so the flag can be saved, but the visuals change
     * only when a face exists. Turning glow on creates the glow sprite or points it at the current
     * face, restarts the shared pulse and shows it. Turning it off stops the glow sprite's actions
     * and hides it.
     */
    private void setGlowMode(boolean val) {
        mGlowing = val;

        if (mFace != null) {
            if (val) {
                if (mGlow == null) {
                    createGlow();
                } else {
                    mGlow.setDisplayFrame(mFrameSupply.getPumpkinGlow(mFaceID));
                }

                // Stops a pulse still running from an earlier call before mGlowOn is run again.
                mGlow.stopActionByTag(TAG_ANIM);
                mGlow.setVisible(true);

                if (mGlowOn == null) {
                    // Create glow animation
                    final Class<? extends CCAction.CCRepeatForever> repeatForeverClass = CCAction.CCRepeatForever.class;
                    final Class<? extends CCActionInterval.CCFadeTo> actionFadeTo = CCActionInterval.CCFadeTo.class;
                    // Pulse: a 2 s ease up to opacity 255, then 2 s back down to 165, repeated
                    // forever.
                    CCActionInterval.CCFadeTo glowFadeIn = CCActionInterval.CCFadeTo.actionWithDuration(actionFadeTo, 2.0f, 255);
                    CCActionInterval.CCFadeTo glowFadeOut = CCActionInterval.CCFadeTo.actionWithDuration(actionFadeTo, 2.0f, 165);
                    CCActionEase.CCEaseSineOut glowAnimIn = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, glowFadeIn);
                    CCActionEase.CCEaseSineOut glowAnimOut = CCActionEase.CCEaseSineOut.actionWithAction(CCActionEase.CCEaseSineOut.class, glowFadeOut);
                    CCActionInterval.CCSequence glowSequence = CCActionInterval.CCSequence.actions(glowAnimIn, glowAnimOut);
                    mGlowOn = CCAction.CCRepeatForever.actionWithAction(repeatForeverClass, glowSequence);
                    mGlowOn.setTag(TAG_ANIM);

                    // START FLARE BURNING ANIMATION ONCE
                    mFlare.stopActionByTag(ANIM_TAG_FLARE);
                    mFlare.runAction(mFlareBurning);
                }

                mGlow.runAction(mGlowOn);

            } else if (mGlow != null) {
                mGlow.stopAllActions();
                mGlow.setVisible(false);
            }
        }
    }

    /**
     * Each unit of amount removes 20 supply. The bite frame index is floor((frames + 1) * supply /
     * start supply). With 3 frames and a start of 100, supply 80 gives floor(3.2) = 3, so no frame
     * is shown and the pumpkin stays whole, while supply 70 gives floor(2.8) = 2. The first frame
     * shown marks the pumpkin as no longer whole and removes its face. At 10 or less the supply is
     * set to zero and the pumpkin dies.
     */
    @Override
    public void consume(float amount) {
        if (mFoodSupply > 0.0f) {
            mFoodSupply -= 20f * amount;

            // Change bite frame
            if (mEatenFrames != null && mEatenFrames.length > 0) {
                int eatenFrameID = (int) Math.floor((mEatenFrames.length + 1) * mFoodSupply / mStartFoodSupply);
                if (eatenFrameID < mEatenFrames.length) {
                    if (mIsWhole) {
                        mIsWhole = false;
                        if (mGlow != null) {
                            mGlow.stopActionByTag(TAG_ANIM);
                        }
                        mSprite.removeChild(mFace, true);
                    }
                    // Update sprite frame
                    if (mSprite.mSpriteFrame != mEatenFrames[eatenFrameID]) {
                        mSprite.mSpriteFrame = mEatenFrames[eatenFrameID];
                        mSprite.setDisplayFrame(mEatenFrames[eatenFrameID]);
                        mSprite.forcePositionUpdate();
                        mSprite.scaleUpdate();
                    }
                }
            }

            if (mFoodSupply <= 10.0f) {
                mFoodSupply = 0.0f;

                dieAndShrink();
            }
        }
    }

    /**
     * A glowing pumpkin reports no food.
     */
    @Override
    public float getFoodSupply() {
        return mGlowing ? 0.0f : mFoodSupply;
    }

    /**
     * Only a glowing pumpkin gives off heat. Vertical distance is multiplied by 4, so the 60-unit
     * reach shrinks to 15 units up and down. Type 0 targets are treated as circles, and type 1
     * targets as horizontal bars of half-length targetRadius with rounded ends; other types never
     * collide. On overlap, the target's tickShadow is called.
     */
    protected void onCollideHeat(ICollisionObject target) {
        if (mGlowing) {
            // Calculate distance to target
            boolean collide = false;

            CGGeometry.CGPoint pos = target.getWorldPosition();
            float targetRadius = target.getRadius();

            float diffX = pos.x - mSprite.mWorldPosition.x;
            float diffY = (pos.y - mSprite.mWorldPosition.y) * 4.0f;

            switch (target.getCollisionType()) {

                case 0:
                    // Circle
                    // Use square radius
                    float targetSquareRadius = target.getSquareRadius();
                    // Overlap means the squared distance is below (r + R)^2, written out as r² +
                    // 2rR + R² with the target's square radius used for R². With r 60 and R 10 the
                    // bound is 4900, so a target 65 units to the side (4225) is hit.
                    float innerRadius = diffX * diffX + diffY * diffY;
                    if (innerRadius < mSquareRadius) {
                        // Always in bounds
                        collide = true;
                    } else {
                        // Also valid if other point is in bounds
                        if (innerRadius < mSquareRadius + 2 * mRadius * targetRadius + targetSquareRadius) {
                            collide = true;
                        }
                    }
                    break;

                case 1:

                    // Check for y bounds
                    float diffYRad = Math.abs(diffY);
                    if (diffYRad < mRadius) {
                        float diffXRad = Math.abs(diffX);
                        if (diffXRad < targetRadius) {
                            // x is inside bounds
                            collide = true;
                        } else {
                            if (diffXRad < mRadius + targetRadius) {
                                // X might be inside bounds of the collision tip
                                if (diffX < 0) {
                                    diffX += targetRadius;
                                } else {
                                    diffX -= targetRadius;
                                }
                                // With two points, check innerRadius
                                if (diffX * diffX + diffY * diffY < mSquareRadius) {
                                    // Is inside of tip
                                    collide = true;
                                }
                            }
                        }
                    }
                    break;
            }

            if (collide) {
                Shadow.IShadowRecipient shadowRecipient = (Shadow.IShadowRecipient) target;
                shadowRecipient.tickShadow(-1, false, 0, 0);
            }
        }
    }

    /**
     * Creates the flare sprite and its burn pulse once each, then adds the flare behind the
     * pumpkin at z -1, starting at opacity 128.
     */
    private void initFlare() {
        if (mFlare == null) {
            // Create flare
            CCSpriteFrame flare = mFrameSupply.getCampfireFlare();
            mFlare = CCSprite.spriteWithSpriteFrame(flare);
            mFlare.setAnchorPoint(0.5f, 1.0f);
            mFlare.setPosition(40, 34);
            mFlare.setOpacity(SHADOW_OPACITY_FLARE);
            mFlare.setOpacityModifyRGB(true);
        }

        if (mFlareBurning == null) {
            // Run animation for fire flare
            final Class<? extends CCAction.CCRepeatForever> repeatForeverClass = CCAction.CCRepeatForever.class;
            // Burn pulse: scale to 0.95 and back to 1.0 over 0.26 s each, forever, tagged so that
            // it can be stopped by tag.
            CCActionInterval.CCScaleTo flareScale = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.26f, 0.95f);
            CCActionInterval.CCScaleTo flareScaleRev = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.26f, 1.0f);
            CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(flareScale, flareScaleRev);
            mFlareBurning = CCAction.CCRepeatForever.actionWithAction(repeatForeverClass, sequence);
            mFlareBurning.setTag(ANIM_TAG_FLARE);
        }

        mSprite.addChild(mFlare, -1);
    }

    private void updateFlare(float dt) {
        if (mFlare != null) {
            if (mGlowing) {
                fadeInFlare(dt);
            } else {
                fadeOutFlare(dt);
            }
        }
    }

    /**
     * Raises the opacity by round(100 * dt) per update, up to 128. For example, dt 0.016 adds 2,
     * so a full fade-in takes about 64 frames. A step that would pass 128 leaves the displayed
     * opacity unchanged.
     */
    private void fadeInFlare(float dt) {
        if (mCurrentFlareOpacity < SHADOW_OPACITY_FLARE) {
            mFlare.setVisible(true);
            mCurrentFlareOpacity += Math.round(OPACITY_GAIN_FACTOR * dt);
            if (mCurrentFlareOpacity <= SHADOW_OPACITY_FLARE) {
                mFlare.setOpacity(mCurrentFlareOpacity);
            }
        }
    }

    /**
     * Lowers the opacity at the same rate while the flare is visible. At zero it stops the burn
     * pulse and hides the flare, which ends any further fade-out steps.
     */
    private void fadeOutFlare(float dt) {
        if (mFlare.visible()) {
            mCurrentFlareOpacity -= Math.round(OPACITY_GAIN_FACTOR * dt);
            if (mCurrentFlareOpacity > 0) {
                mFlare.setOpacity(mCurrentFlareOpacity);
            } else {
                mFlare.stopActionByTag(ANIM_TAG_FLARE);
                mFlare.setVisible(false);
            }
        }
    }
}
