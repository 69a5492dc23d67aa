/*
 * Plays a fungicide spray at a fixed world point as a cocos2d action. startWithTarget delays the
 * scene's mushroom spawner, adds a tilted bottle sprite and plays a random fungicide sound. Each
 * step() keeps the bottle on screen and runs a state machine in mStep whose timer mTime restarts
 * at every change: tilt the bottle, run an fx frame animation on it while spawning poison bubbles,
 * then shrink and hide it. Mushrooms near the point get onFungicide when the fx ends, or from
 * stop() if it comes in step 0 or 1.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.props.MushroomProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

public class ActionFungicide extends CCAction implements ISoundObject {

    private static final float MUSHROOM_SPAWN_DELAY = 60.0f;

    private static final float BOTTLE_OFFSET_Y = 50.0f;

    /**
     * In step 0 the rotation moves linearly from -10 to -90 over TIME_TURN seconds; at mTime 0.25
     * it is -10 + 0.5 * -80 = -50.
     */
    private static final float TURN_START_ANGLE = -10.0f;
    private static final float TURN_END_ANGLE = -90.0f;
    private static final float TIME_TURN = 0.5f;

    /**
     * Bubbles spawned per second of step 1: at mTime 0.5, bcount = (int)(0.5 * 20) + 1 = 11, and
     * at most one bubble is added per step while mBubbleCount lags behind.
     */
    private static final int BUBBLE_COUNT = 20;

    /**
     * The fx animation advances one frame every 0.1 seconds.
     */
    private static final float FRAME_TIME = 1.0f / 10.0f;

    private boolean mDone = false;

    /**
     * 0 tilts the bottle, 1 sprays, 2 shrinks the bottle, 3 is finished.
     */
    private int mStep = 0;

    private ItemGraphics mFrameSupply;

    private CCSprite mBottle;

    private float mAngle = TURN_START_ANGLE;

    private float mWorldX;

    private float mWorldY;

    /**
     * Seconds since the current step began; it is reset to zero on every step change.
     */
    private float mTime = 0.0f;

    private int mBubbleCount = 0;

    private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

    private CCSpriteFrame[] mFrames;

    private int mFrameId = 0;

    private float mTimeFx;

    private CCSprite mFx = null;

    private PastureScene mScene;

    public ActionFungicide(PastureScene scene, ItemGraphics frameSupply, float worldX,
            float worldY) {
        mScene = scene;
        mWorldX = worldX;
        mWorldY = worldY;
        mFrameSupply = frameSupply;
    }

    @Override
    public void startWithTarget(NSObject aTarget) {
        super.startWithTarget(aTarget);

        mStep = 0;
        mDone = false;

        mTime = 0.0f;

        mBubbleCount = 0;

        mScene.mushroomSpawner.delay(MUSHROOM_SPAWN_DELAY);

        mBottle = CCSprite.spriteWithSpriteFrame(mFrameSupply.getFungicideBottle());
        mAngle = TURN_START_ANGLE;
        mBottle.setRotation(mAngle);
        // A z order of -round(worldY) draws objects with a greater world Y behind those with a
        // smaller one.
        mScene.addChild(mBottle, -Math.round(mWorldY));

        Sounds.getInstance().playSoundRandom(Sounds.LIST_FUNGICIDE, false, this, 1.0f, 0.0f, 90);
    }

    public boolean isDone() {
        return mDone;
    }

    private void killMushrooms() {
        ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.externalCollision(
                mWorldX, mWorldY, 70.0f, 1.0f, 1);

        // kill all mushrooms around the position
        for (ICollisionObject ico : list) {
            // Only props that are MushroomProp react; all other collision objects found are
            // ignored.
            if (ico instanceof PropSprite && ((PropSprite) ico).prop instanceof MushroomProp) {
                ((MushroomProp) ((PropSprite) ico).prop).onFungicide();
            }
        }
    }

    @Override
    public void step(float dt) {
        if (mDone) {
            return;
        }
        mTime += dt;

        if (mBottle.visible()) {
            // Bottle tracks the camera every frame, 20 to the right of the spray point and
            // BOTTLE_OFFSET_Y above it in scene coordinates.
            mScene.camera.worldToScene(mWorldX + 20.0f, mWorldY, mPointBuf);
            mBottle.setPosition(mPointBuf.x, mPointBuf.y + BOTTLE_OFFSET_Y);
        }

        switch (mStep) {

            case 0: {
                mAngle = TURN_START_ANGLE + ((mTime / TIME_TURN) * (TURN_END_ANGLE
                        - TURN_START_ANGLE));
                mBottle.setRotation(mAngle);

                if (mTime > TIME_TURN) {
                    // start fx
                    mFrames = mScene.getFxFrameSupply().getFx(17);
                    mFx = CCSprite.spriteWithSpriteFrame(mFrames[0]);
                    mFx.setAnchorPoint(0.297f, 0.868f);
                    mFx.setPosition(mBottle.contentSize().width / 2.0f, mBottle.contentSize().height);
                    // Counter-rotating by the bottle's rotation keeps the fx upright in the scene
                    // while it is a child of the tilted bottle.
                    mFx.setRotation(-mBottle.rotation());
                    mBottle.addChild(mFx);

                    mStep = 1;
                    mTime = 0.0f;
                }
                break;
            }
            case 1: {
                if (mFx != null) {
                    mTimeFx += dt;
                    if (mTimeFx > FRAME_TIME) {
                        // advance frame:
                        while (mTimeFx > FRAME_TIME) {
                            mTimeFx -= FRAME_TIME;
                            mFrameId++;
                        }
                        // After the last frame the fx is removed and mushrooms are hit; the break
                        // leaves the switch, so no bubble or step-2 check happens on that step.
                        if (mFrameId >= mFrames.length) {
                            // end of animation
                            mFx.removeFromParentAndCleanup(true);
                            mFx = null;
                            killMushrooms();
                            break;
                        } else {
                            // show next frame
                            mFx.setDisplayFrame(mFrames[mFrameId]);
                        }
                    }
                }

                float progress = (mTime / 1.0f); // over 1 second
                int bcount = ((int) (progress * BUBBLE_COUNT)) + 1;

                if (bcount > mBubbleCount) {
                    mBubbleCount++;

                    // Bubbles land on an ellipse half as tall as wide whose size grows with time;
                    // at progress 0.5, len is 35 and the y offset stays within ±17.5.
                    float len = 70.0f * progress;
                    double angle = Math.PI * 2.0 * mScene.random.nextDouble();
                    float x = len * (float) Math.sin(angle);
                    float y = len / 2.0f * (float) Math.cos(angle);

                    mScene.spawnPoisonFx(mWorldX + x, mWorldY + y, 0.0f);
                }

                if (mTime > 2.0f) {
                    mStep = 2;
                    mTime = 0.0f;
                }
                break;
            }
            case 2: {
                if (mBottle.visible()) {
                    if (mTime < 0.5f) {
                        // Scale falls linearly from 1 to 0 over half a second; at mTime 0.25 it is
                        // 0.5.
                        float scaleFactor = 1.0f - (mTime / 0.5f);
                        mBottle.setScale(scaleFactor);
                    }
                }
                if (mTime > 0.5f) {
                    mBottle.setVisible(false);
                    mStep = 3;
                    mDone = true;
                }
                break;
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        // Setting mDone first makes every later step() return at once.
        mDone = true;
        if (mStep == 0 || mStep == 1) {
            // in these steps, the "spray" has not been released,
            // so we need to kill eventual mushrooms around
            killMushrooms();
        }
    }

    @Override
    public CGGeometry.CGPoint getScreenPosition() {
        return null;
    }

    @Override
    public void releaseSound(AbstractAudioPlayer sound) {
        // nothing to do
    }
}
