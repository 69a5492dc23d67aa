/*
 * Runs the goblet-of-life effect as a cocos2d action. spawn() fixes the world point under half the
 * viewport width and half the pasture height and registers the action with the scene's goblet
 * rays. startWithTarget collects the on-screen sheep for highlighting, adds goblet and star
 * sprites at scale zero and calls onUsingGobletOfLife on every sheep's mind. step() then walks the
 * STEP_ constants in order: scale in, start pulsing loops, rays node and sound, highlight sheep
 * for TIME_WHOLE_ANIMATION, scale everything to zero, and remove the sprites. stop() sends the
 * goblet call if it has not been sent yet and unregisters the action; nothing is saved.
 */
package com.hg.cloudsandsheep.shop;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.sheep.BreedSheep;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ActionGobletOfLife extends CCAction implements IPastureObject, ISoundObject {

    /**
     * A fan of NUMBER_OF_RAYS rays around a center. The constructor builds the geometry once, and
     * update() spins it, grows it, fades it and rewrites the outer ray points for the current
     * clamped scale.
     */
    public static class RaysNodeGoblet extends BreedSheep.RaysNode implements CCProtocols.CCRGBAProtocol {

        protected static final int NUMBER_OF_RAYS = 22;
        protected static final float SPACE_SCALE = 2;

        protected static final float CIRCLE_RADIUS = 30.0f;

        protected static final float ROTATION_CHANGE = -30.0f;
        protected static final float SCALE_CHANGE = 800f;
        protected static final float ALPHA_CHANGE = -0.1f;

        protected static final float RAYS_RADIUS_LIMIT = 2000.0f;

        protected RaysNodeGoblet() {
            // Radii are scaled to pixels; with a content scale factor of 2 the circle radius is 60
            // and the starting mScale is 90.
            float scaleFactor = CCMacros.CC_CONTENT_SCALE_FACTOR();
            float radius = CIRCLE_RADIUS * scaleFactor;
            mCircleRadius = radius;
            mScale = radius * 1.5f;

            float arcPart = (float) Math.PI * 2.0f;
            // Each of the 22 slots spans 2π/22 radians; the ray's outer edge covers the first
            // third of the slot.
            float arcWholeHPart = arcPart / (float) NUMBER_OF_RAYS;
            float arcSpacePart = arcWholeHPart / 3.0f;

            float cos;
            float sin;
            float cos2;
            float sin2;
            int rayCount = NUMBER_OF_RAYS;

            cos2 = FloatMath.cos((0 * arcWholeHPart));
            sin2 = FloatMath.sin((0 * arcWholeHPart));
            // Four points per ray plus the center point, two floats each: (22 * 4 + 1) * 2 = 178
            // floats.
            float[] array = new float[(rayCount * 4 + 1) * 2];
            mCirclePoints = new float[(rayCount * 4 + 1) * 2];
            mCirclePoints[0] = 0;
            mCirclePoints[1] = 0;

            for (int i = 0; i < rayCount; i++) {
                cos = cos2;
                sin = sin2;

                cos2 = FloatMath.cos((i * arcWholeHPart + arcSpacePart));
                sin2 = FloatMath.sin((i * arcWholeHPart + arcSpacePart));
                float cos3 = FloatMath.cos((i * arcWholeHPart + arcWholeHPart));
                float sin3 = FloatMath.sin((i * arcWholeHPart + arcWholeHPart));

                // The first two points of a ray are unit directions that update() multiplies by
                // the current scale; the last two lie fixed on the inner circle.
                setCoordinate(array, i, 0, cos, sin);
                setCoordinate(array, i, 1, cos2, sin2);
                setCoordinate(mCirclePoints, i, 0, cos, sin);
                setCoordinate(mCirclePoints, i, 1, cos2, sin2);
                setCoordinate(array, i, 2, cos2 * radius, sin2 * radius);
                setCoordinate(array, i, 3, cos3 * radius, sin3 * radius);

                // The slot's end angle becomes the next ray's start, so neighbouring rays share a
                // boundary.
                cos2 = cos3;
                sin2 = sin3;
            }
            mPoints = makeFloatBuffer(array);
        }

        public void update(float deltaTime) {

            // Each second the node turns -30 degrees, its scale grows by 800 times the content
            // scale factor, and its alpha drops by 0.1.
            setRotation(rotation() + (ROTATION_CHANGE * deltaTime));

            mScale += SCALE_CHANGE * CCMacros.CC_CONTENT_SCALE_FACTOR() * deltaTime;

            // change alpha also
            mAlphaValue += ALPHA_CHANGE * deltaTime;
            // Once alpha falls below zero the node stops updating and removes itself from its
            // parent.
            if (mAlphaValue < 0) {
                mAlphaValue = 0;

                unscheduleUpdate();

                removeFromParentAndCleanup(true);
            }

            // The scale is kept between the circle radius and RAYS_RADIUS_LIMIT; an mScale of 2500
            // is drawn as 2000.
            float limittedScale = Math.max(mCircleRadius, Math.min(mScale, RAYS_RADIUS_LIMIT));

            // first ray always at 0,0

            int offset = 2;
            for (int i = 0; i < NUMBER_OF_RAYS; i++) {

                // point at center is +0
                int iPointOne = (i * 2) * 2 * 2 + offset;

                // then follow rotation 0 -> 0
                mPoints.put(iPointOne + 0, mCirclePoints[iPointOne + 0] * limittedScale);
                mPoints.put(iPointOne + 1, mCirclePoints[iPointOne + 1] * limittedScale);

                // and then 2 rotations 1 scaled 2 scaled
                iPointOne += 2;
                mPoints.put(iPointOne + 0, mCirclePoints[iPointOne + 0] * limittedScale);
                mPoints.put(iPointOne + 1, mCirclePoints[iPointOne + 1] * limittedScale);
            }
            // Absolute puts leave the buffer position alone; rewinding it to 0 lets the buffer be
            // read from its start.
            mPoints.position(0);
        }
    }

    /**
     * Each PREPARE step does one-time setup and advances within the same step() call; the step
     * after it waits on mTime.
     */
    private static final int STEP_UNDEFINED = -1;

    private static final int STEP_PREPARE_START = 0;

    private static final int STEP_START = 1;

    private static final int STEP_PREPARE_MAIN = 2;

    private static final int STEP_MAIN = 3;

    private static final int STEP_PREPARE_FINAL = 4;

    private static final int STEP_FINAL = 5;

    /**
     * Length of the main phase, in seconds, during which sheep are highlighted.
     */
    private static final float TIME_WHOLE_ANIMATION = 2.25f;

    private static final float TIME_TO_SCALE = 0.5f;

    private static final float TIME_ANIMATION_GOBLET = 0.3f;

    private static final float TIME_ANIMATION_STAR = 0.35f;

    private static final float OFFSET_GOBLET = 40;

    /**
     * Tags let a running action be found and stopped with stopActionByTag.
     */
    private static final int TAG_SCALE = 100;

    private static final int TAG_GOBLET_ANIMATION = 200;

    private static final int TAG_STAR_ANIMATION = 300;

    private static final int TAG_RAYS_ANIMATION = 400;

    private boolean mDone = false;

    /**
     * Set once onUsingGobletOfLife has been sent to all sheep, so stop() does not send it a second
     * time.
     */
    private boolean mAlreadyHealed = false;

    private int mStep = STEP_PREPARE_START;

    private ItemGraphics mFrameSupply;

    private CCSprite mGoblet;

    private CCSprite mGobletStar;

    private float mWorldX;

    private float mWorldY;

    private float mTime = 0.0f;

    private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

    private PastureScene mScene;

    private RaysNodeGoblet mGobletRays;

    private HighlightSheep mSheepHighlighter;

    private ArrayList<Sheep> mSheepListVisible;

    public ActionGobletOfLife(PastureScene scene, ItemGraphics frameSupply) {
        mScene = scene;
        mFrameSupply = frameSupply;
    }

    /**
     * Run this before the action starts, because startWithTarget takes sprite depth from mWorldY.
     */
    public void spawn() {
        float x = mScene.getViewPortSize().width * 0.5f;
        float y = mScene.getPastureHeight() * 0.5f;
        mScene.camera.sceneToWorld(x, y, mPointBuf);

        mWorldX = mPointBuf.x;
        mWorldY = mPointBuf.y;

        mScene.addGobletRays(this);
    }

    @Override
    public void startWithTarget(NSObject aTarget) {
        super.startWithTarget(aTarget);

        mStep = STEP_PREPARE_START;
        mDone = false;

        mAlreadyHealed = false;

        mTime = 0.0f;

        mSheepListVisible = new ArrayList<Sheep>();
        fillVisibleSheepList();
        mSheepHighlighter = new HighlightSheep(mScene, mSheepListVisible);

        // The star sits 5 below the goblet in z, so it is drawn behind it.
        int depth = -Math.round(mWorldY);

        mGoblet = CCSprite.spriteWithSpriteFrame(mFrameSupply.getGobletOfLife());
        mGoblet.setAnchorPoint(0.5f, 0.5f);
        mGoblet.setScale(0.0f);
        mScene.addChild(mGoblet, depth);

        mGobletStar = CCSprite.spriteWithSpriteFrame(mFrameSupply.getGobletOfLifeStarHighlight());
        mGobletStar.setAnchorPoint(0.5f, 0.5f);
        mGobletStar.setScale(0.0f);
        mScene.addChild(mGobletStar, depth - 5);

        if (!mAlreadyHealed) {
            healAllSheep();
        }
    }

    public boolean isDone() {
        return mDone;
    }

    public void healAllSheep() {
        // heal all sheep
        ArrayList<Sheep> sheepList = mScene.getSheepList();
        for (Sheep attackedSheep : sheepList) {
            attackedSheep.getMind().onUsingGobletOfLife();
        }
        mAlreadyHealed = true;
    }

    @Override
    public void step(float dt) {
        if (mDone) {
            return;
        }

        mTime += dt;

        if (mGoblet.visible()) {
            mScene.camera.worldToScene(mWorldX, mWorldY, mPointBuf);
            // The sprites follow the camera, lifted by the sky screen offset plus OFFSET_GOBLET;
            // the rays follow once they exist.
            mPointBuf.y += mScene.getSkyScreenOffsetY() + OFFSET_GOBLET;
            mGoblet.setPosition(mPointBuf.x, mPointBuf.y);
            mGobletStar.setPosition(mPointBuf.x, mPointBuf.y);
            if (mGobletRays != null) {
                mGobletRays.setPosition(mPointBuf.x, mPointBuf.y);
            }
        }

        switch (mStep) {

            // start prepare
            case STEP_PREPARE_START: {

                // scale up to normal
                ComboAction action = ComboAction.actionWithTwo(ComboAction.class, mGoblet, CCActionInterval.CCScaleTo
                        .actionWithDuration(CCActionInterval.CCScaleTo.class, TIME_TO_SCALE, 1.0f), mGobletStar,
                        CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, TIME_TO_SCALE, 4.0f));
                // One ComboAction run on mGoblet scales the goblet to 1 and the star to 4 over
                // TIME_TO_SCALE; the tag lets STEP_START stop it.
                action.setTag(TAG_SCALE);
                mGoblet.runAction(action);

                mStep = STEP_START;
                mTime = 0.0f;

                break;
            }

            // scaling to normal size
            case STEP_START: {
                if (mTime >= TIME_TO_SCALE) {

                    // set to normal size
                    mGoblet.stopActionByTag(TAG_SCALE);
                    // After the combo is stopped, the scales are set to their target values
                    // directly.
                    mGoblet.setScale(1.0f);
                    mGobletStar.setScale(4.0f);

                    mStep = STEP_PREPARE_MAIN;
                    mTime = 0.0f;
                }

                break;
            }

            // scaling star and goblet animations
            case STEP_PREPARE_MAIN: {

                // start animation
                CCAction action;

                // scale goblet
                action = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                        CCActionInterval.CCSequence.actions(CCActionInterval.CCScaleTo
                                .actionWithDuration(CCActionInterval.CCScaleTo.class,
                                        TIME_ANIMATION_GOBLET, 1.05f), CCActionInterval.CCScaleTo
                                .actionWithDuration(CCActionInterval.CCScaleTo.class,
                                        TIME_ANIMATION_GOBLET, 0.95f)));
                // The goblet pulses between 1.05 and 0.95, 0.3 seconds per half, until it is
                // stopped by tag at the end of STEP_MAIN.
                action.setTag(TAG_GOBLET_ANIMATION);
                mGoblet.runAction(action);
                // scale star
                action = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                        CCActionInterval.CCSequence.actions(CCActionInterval.CCScaleTo
                                .actionWithDuration(CCActionInterval.CCScaleTo.class,
                                        TIME_ANIMATION_STAR, 6f),
                                CCActionInterval.CCScaleTo.actionWithDuration(
                                        CCActionInterval.CCScaleTo.class, TIME_ANIMATION_STAR,
                                        4f)));
                // The star pulses between 6 and 4, 0.35 seconds per half.
                action.setTag(TAG_STAR_ANIMATION);
                mGobletStar.runAction(action);

                mGobletRays = new RaysNodeGoblet();
                mGobletRays.init();
                mGobletRays.setAnchorPoint(0.5f, 0.5f);
                // The rays are drawn at a z 11 below the scene's shadow layer.
                mScene.addChild(mGobletRays, mScene.getShadowLayerZ() - 10 - 1);

                Sounds.getInstance().playSoundRandom(Sounds.LIST_GOBLET_OF_HEALTH, false, this,
                        1.0f, 0.0f, 90);

                mStep = STEP_MAIN;
                mTime = 0.0f;

                break;
            }

            case STEP_MAIN: {

                // Sheep highlighting advances only during the main phase.
                mSheepHighlighter.updateHighlight(dt);

                if (mTime >= TIME_WHOLE_ANIMATION) {

                    // stop animation
                    mGoblet.stopActionByTag(TAG_GOBLET_ANIMATION);
                    mGobletStar.stopActionByTag(TAG_STAR_ANIMATION);
                    mGobletRays.stopActionByTag(TAG_RAYS_ANIMATION);

                    // Clearing the list ends the highlighting of the sheep gathered at start.
                    mSheepHighlighter.clearSheepList();

                    mStep = STEP_PREPARE_FINAL;
                    mTime = 0.0f;
                }

                break;
            }

            case STEP_PREPARE_FINAL: {

                // scale down to 0
                ComboAction action = ComboAction.actionWithTargets(ComboAction.class, mGoblet,
                        mGobletStar, mGobletRays);
                CCActionInterval.CCScaleTo a0 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
                        TIME_TO_SCALE, 0f);
                CCActionInterval.CCScaleTo a1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
                        TIME_TO_SCALE, 0f);
                CCActionInterval.CCScaleTo a2 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
                        TIME_TO_SCALE, 0f);
                // The three scale-to-zero actions pair with the goblet, star and rays in the order
                // the targets were given, each taking TIME_TO_SCALE.
                action.setActions(a0, a1, a2);
                action.setTag(TAG_SCALE);
                mGoblet.runAction(action);

                mStep = STEP_FINAL;
                mTime = 0.0f;

                break;
            }
            case STEP_FINAL: {
                if (mTime >= TIME_TO_SCALE) {

                    // remove sprite
                    mGoblet.stopActionByTag(TAG_SCALE);
                    // Only the goblet and star are removed here; RaysNodeGoblet.update removes the
                    // rays node once its alpha drops below zero.
                    mGoblet.removeFromParentAndCleanup(true);
                    mGobletStar.removeFromParentAndCleanup(true);

                    // STEP_UNDEFINED matches no case, and mDone makes later step() calls return
                    // early anyway.
                    mStep = STEP_UNDEFINED;
                    mTime = 0.0f;
                    mDone = true;
                }
                break;
            }
        }
    }

    private void fillVisibleSheepList() {
        ArrayList<Sheep> sheepList = mScene.getSheepList();
        mSheepListVisible.clear();

        for (int i = 0, size = sheepList.size(); i < size; i++) {
            Sheep sheep = sheepList.get(i);
            // Sheep count as visible when their screen x lies within the viewport widened by a
            // quarter of their width on each side, and their y lies below the viewport height
            // minus a quarter of their height; y has no lower bound. With a width of 800 and a
            // sheep 80 wide, x must lie between -20 and 820.
            if (sheep.getScreenPosition().x > -(sheep.getSizeOnScreen().width / 4.0f)
                    && sheep.getScreenPosition().x < mScene.getViewPortSize().width
                            + sheep.getSizeOnScreen().width / 4.0f
                    && sheep.getScreenPosition().y < mScene.getViewPortSize().height
                            - sheep.getSizeOnScreen().height / 4.0f) {
                mSheepListVisible.add(sheep);
            }
        }
    }

    @Override
    public void stop() {
        // Stopping early still sends onUsingGobletOfLife if it has not gone out yet, then
        // unregisters from the scene's goblet rays.
        mDone = true;
        if (!mAlreadyHealed) {
            healAllSheep();
        }
        mScene.removeGobletRays(this);
        super.stop();
    }

    @Override
    public CGGeometry.CGPoint getScreenPosition() {
        return null;
    }

    @Override
    public CGGeometry.CGSize getSizeOnScreen() {
        return null;
    }

    @Override
    public void releaseSound(AbstractAudioPlayer sound) {
        // nothing to do
    }

    @Override
    public int getSaveKey() {
        // goblet of life will not be saved
        return 0;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // goblet of life will not be saved
    }

    @Override
    public boolean read(DataInputStream in) throws IOException {
        // Reports success without reading anything, to match the empty write().
        return true;
    }

    @Override
    public void forcePositionUpdate() {
        // Same placement as in step(), for callers that need the sprites moved outside the normal
        // step.
        mScene.camera.worldToScene(mWorldX, mWorldY, mPointBuf);
        if (mGoblet.visible()) {
            mPointBuf.y += mScene.getSkyScreenOffsetY() + OFFSET_GOBLET;
            mGoblet.setPosition(mPointBuf.x, mPointBuf.y);
            mGobletStar.setPosition(mPointBuf.x, mPointBuf.y);
            if (mGobletRays != null) {
                mGobletRays.setPosition(mPointBuf.x, mPointBuf.y);
            }
        }
    }
}
