/*
 * Builds and animates a scrolling pastoral menu backdrop: sky and pasture gradients, three hill
 * layers, a rotating sun, drifting clouds, props with flattened shadows, and a flock of small
 * sheep that walk, stop and blink at random. create sets the frame source and calls init, which
 * measures the screen, builds each part in turn and then starts the sun rotation, the per-frame
 * update and the looping menu music. Each frame, update drifts the clouds rightward, lets every
 * sheep decide what to do next, moves the walking ones and advances the music fade. Horizontal
 * scrolling goes through setOffsetX, usually driven over time by the eased OffsetAction from
 * startMove. setOffsetX shifts each sprite by a height-dependent share of the change and wraps it
 * inside a band three screens wide, from -width to 2*width. cleanup stops the animations and
 * music, and onEnter restarts them if they were stopped.
 */
package com.hg.cloudsandsheep.menu;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.background.Gradient;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

/**
 * A Layer, which is responsible for background animations for any menu-related
 * scene.
 * 
 */
public class MenuBackground extends CCLayer {

    /**
     * Interval action that moves a MenuBackground's scroll offset linearly from its value at start
     * by a fixed change; the target must be a MenuBackground, because both startWithTarget and
     * update cast it.
     */
    public static class OffsetAction extends CCActionInterval {

        private float mDelta;
        /**
         * Read from the target when the action starts, so the change is added to the live offset
         * rather than to one captured at creation.
         */
        private float mStartOffset;

        public static OffsetAction actionWithDuration(Class<? extends OffsetAction> clazz, float t, float changeX) {
            OffsetAction action = alloc(clazz);
            action.initWithDuration(t, changeX);
            return action;
        }

        /**
         * changeX is kept unscaled for any duration, since update receives normalized progress.
         */
        public void initWithDuration(float t, float changeX) {
            super.initWithDuration(t);
            mDelta = changeX;
        }

        @Override
        public void startWithTarget(NSObject aTarget) {
            super.startWithTarget(aTarget);
            mStartOffset = ((MenuBackground) aTarget).getOffsetX();
        }

        /**
         * t is the progress from 0 to 1, or the eased progress when wrapped as in startMove; e.g.
         * start 0, change -320 and t 0.5 give offset -160, and setOffsetX then moves the scenery
         * by the difference.
         */
        @Override
        public void update(float t) {
            ((MenuBackground) target_).setOffsetX(mStartOffset + mDelta * t);
        }
    }

    /**
     * MiniSheep is a small sheep on the main menu's background, which
     * randomly walks around on the pasture and stops from time to time.
     * 
     */
    private class MiniSheep extends CCNode {

        /**
         * The walk combo drives body frames, head frames, eye visibility, head bob and tail wag
         * together; the blink combo plays the eye frames. Both are built once in prepareAnimations
         * and run again on each start.
         */
        ComboAction mActionBlinking;
        ComboAction mActionWalk;
        CCSprite mBody;
        /**
         * Standing frames that stopWalking restores, replacing whichever walk frame was showing
         * when the animation stopped.
         */
        private CCSpriteFrame mDefaultBody;
        private CCSpriteFrame mDefaultHead;
        CCSprite mEyes;
        CCSprite mHead;
        CCSprite mShadow;
        CCSprite mTail;

        /**
         * 0 while standing, otherwise 1 or -1; it sets the sign of scaleX and, in
         * MenuBackground.update, the walking direction, where 1 moves the sheep toward smaller x.
         */
        private int mMoveDirection = 0;

        /**
         * Depth scale; createSheep assigns it before init, because init applies it to scaleX and
         * scaleY.
         */
        float mScaleFactor = 1.0f;
        /**
         * Seconds until the next walk, stop or blink decision; starting at 0 makes the first
         * update start the sheep walking.
         */
        private float mTimer = 0;

        @Override
        public void init() {
            super.init();

            mDefaultBody = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_standing01.png");
            mDefaultHead = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_selected_h01.png");
            mBody = CCSprite.spriteWithSpriteFrame(mDefaultBody);
            // Anchored at bottom centre, so the sheep stands on its position's y, which
            // MenuBackground uses for its depth scale and z order.
            mBody.setAnchorPoint(0.5f, 0);
            mTail = CCSprite.spriteWithSpriteFrameName("pause_tail01_normal.png");
            mTail.setPosition(80, 25);
            mHead = CCSprite.spriteWithSpriteFrameName("menu_walking_h02.png");
            mHead.setPosition(37.5f, 35);
            mEyes = CCSprite.spriteWithSpriteFrameName("menu_walking_e01_open.png");
            mEyes.setAnchorPoint(0, 0);
            mShadow = CCSprite.spriteWithSpriteFrameName("pause_shadow.png");
            mShadow.setAnchorPoint(0.4f, 0.25f);
            mShadow.setScale(0.75f);
            mShadow.setOpacity(50);
            // The shadow at z -1 lies under the body, the tail sits behind the body and the head
            // in front of it, and the eyes are a child of the head so they follow its bobbing.
            addChild(mBody, 5);
            addChild(mShadow, -1);
            mBody.addChild(mTail, -1);
            mBody.addChild(mHead, 1);
            mHead.addChild(mEyes, 1);

            // A negative scaleX mirrors the standing sheep; startWalking later sets the sign from
            // the chosen direction.
            setScaleX(-mScaleFactor);
            setScaleY(mScaleFactor);

            prepareAnimations();
        }

        /**
         * Head bob with four 0.13 s steps, 0.52 s per cycle, which matches four body frames at
         * 0.13 s each. Each move is followed by its reverse, so the head returns to where it began
         * and the repeat never drifts.
         */
        private CCAction.CCRepeatForever getWalkingHeadMove() {
            CCActionInterval.CCMoveBy animNeckBouncing = CCActionInterval.CCMoveBy.actionWithDuration(
                    CCActionInterval.CCMoveBy.class, 0.13f, -1, -2);
            CCActionInterval.CCMoveBy animNeckBouncing2 = CCActionInterval.CCMoveBy.actionWithDuration(
                    CCActionInterval.CCMoveBy.class, 0.13f, 1, -2);
            return CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCSequence
                    .actions(animNeckBouncing, animNeckBouncing.reverse(),
                            animNeckBouncing2, animNeckBouncing2.reverse()));
        }

        /**
         * Tail wag at twice the head rate: four 0.065 s steps, 0.26 s per cycle. Each move is
         * undone by its reverse, so the tail also stays in place over time.
         */
        private CCAction.CCRepeatForever getWalkingTailMove() {
            CCActionInterval.CCMoveBy animTailWalking = CCActionInterval.CCMoveBy.actionWithDuration(
                    CCActionInterval.CCMoveBy.class, 0.065f, -0.5f, 2);
            CCActionInterval.CCMoveBy animTailWalking2 = CCActionInterval.CCMoveBy.actionWithDuration(
                    CCActionInterval.CCMoveBy.class, 0.065f, -0.5f, -2);
            return CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCSequence
                    .actions(animTailWalking, animTailWalking.reverse(),
                            animTailWalking2, animTailWalking2.reverse()));
        }

        /**
         * Each animation is looked up in the shared cache by name and only built from sprite
         * frames on first use. All sheep therefore share the same three CCAnimation objects, while
         * each sheep gets its own CCAnimate and repeat actions.
         */
        private void prepareAnimations() {
            CCAnimation animBody = CCAnimationCache.sharedAnimationCache().animationByName("menu_sheep_body");
            if (animBody == null) {
                String[] bodyNames = { "menu_walking01.png",
                        "menu_walking02.png", "menu_walking03.png",
                        "menu_walking04.png", };
                ArrayList<CCSpriteFrame> bodyList = new ArrayList<CCSpriteFrame>();
                for (String name : bodyNames) {
                    bodyList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
                }
                animBody = CCAnimation.animationWithFrames(CCAnimation.class, bodyList, 0.13f);
                CCAnimationCache.sharedAnimationCache().addAnimation(animBody, "menu_sheep_body");
            }
            CCActionInterval.CCAnimate actBody = CCActionInterval.CCAnimate
                    .actionWithAnimation(CCActionInterval.CCAnimate.class, animBody, false);
            CCAction.CCRepeatForever repBody = CCAction.CCRepeatForever.actionWithAction(
                    CCAction.CCRepeatForever.class, actBody);

            CCAnimation animHead = CCAnimationCache.sharedAnimationCache().animationByName("menu_sheep_head");
            if (animHead == null) {
                String[] headNames = { "menu_walking_h01.png",
                        "menu_walking_h02.png", "menu_walking_h03.png",
                        "menu_walking_h04.png", };
                ArrayList<CCSpriteFrame> headList = new ArrayList<CCSpriteFrame>();
                for (String name : headNames) {
                    headList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
                }
                animHead = CCAnimation.animationWithFrames(CCAnimation.class, headList, 0.13f);
                CCAnimationCache.sharedAnimationCache().addAnimation(animHead, "menu_sheep_head");
            }
            CCActionInterval.CCAnimate actHead = CCActionInterval.CCAnimate
                    .actionWithAnimation(CCActionInterval.CCAnimate.class, animHead, false);
            CCAction.CCRepeatForever repHead = CCAction.CCRepeatForever.actionWithAction(
                    CCAction.CCRepeatForever.class, actHead);

            // Shows the eyes when walking starts, undoing the hide done in stopWalking.
            CCActionInstant.CCShow actShow = CCActionInstant.CCShow.action(CCActionInstant.CCShow.class);

            // Targets and actions are listed in matching order: body with body frames, head with
            // head frames, eyes with show, head with bob, and tail with wag, so the head runs both
            // a frame change and a movement.
            mActionWalk = ComboAction.actionWithTargets(ComboAction.class, mBody, mHead, mEyes, mHead, mTail);
            mActionWalk.setActions(repBody, repHead, actShow, getWalkingHeadMove(), getWalkingTailMove());

            CCAnimation animBlink = CCAnimationCache.sharedAnimationCache().animationByName("menu_sheep_eye");
            if (animBlink == null) {
                // Half-closed, closed, half-closed, open, so the eyes always end open; at 0.13 s
                // per frame a blink lasts 0.52 s.
                String[] blinkNames = { "menu_walking_e02_blinking1.png",
                        "menu_walking_e03_blinking2.png",
                        "menu_walking_e02_blinking1.png",
                        "menu_walking_e01_open.png" };
                ArrayList<CCSpriteFrame> blinkList = new ArrayList<CCSpriteFrame>();
                for (String name : blinkNames) {
                    blinkList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
                }
                animBlink = CCAnimation.animationWithFrames(CCAnimation.class, blinkList, 0.13f);
                CCAnimationCache.sharedAnimationCache().addAnimation(animBlink, "menu_sheep_eye");
            }
            CCActionInterval.CCAnimate actBlink = CCActionInterval.CCAnimate
                    .actionWithAnimation(CCActionInterval.CCAnimate.class, animBlink, false);

            mActionBlinking = ComboAction.actionWithTargets(ComboAction.class, mEyes);
            mActionBlinking.setActions(actBlink);
        }

        /**
         * Resets the sheep to its standing pose and leaves a 0.1 s timer, so if update is called
         * again later, the next decision comes shortly rather than at once.
         */
        @Override
        public void cleanup() {
            stopWalking();
            mTimer = 0.1f;
            super.cleanup();
        }

        public int getMoveDirection() {
            return mMoveDirection;
        }

        /**
         * The guard keeps a walking sheep from running the walk combo twice. The direction is a
         * coin flip that also sets which way the sprite faces.
         */
        public void startWalking() {
            if (mMoveDirection == 0) {
                runAction(mActionWalk);
                mMoveDirection = Math.random() >= 0.5 ? 1 : -1;
                setScaleX(mMoveDirection * mScaleFactor);
            }
        }

        /**
         * Only a walking sheep blinks, because stopWalking hides the eyes of a standing one.
         */
        public void startBlink() {
            if (mMoveDirection != 0) {
                runAction(mActionBlinking);
            }
        }

        /**
         * Does nothing for a standing sheep. Stopping the actions leaves body, head and tail
         * wherever the animation had them, so this restores the default frames and the head and
         * tail positions set in init. The eyes stay hidden until the next walk shows them.
         */
        public void stopWalking() {
            if (mMoveDirection != 0) {
                mMoveDirection = 0;
                stopAction(mActionWalk);
                stopAction(mActionBlinking);
                mBody.setDisplayFrame(mDefaultBody);
                mHead.setDisplayFrame(mDefaultHead);
                mHead.setPosition(37.5f, 35);
                mTail.setPosition(80, 25);
                mEyes.setVisible(false);
            }
        }

        /**
         * Driven by MenuBackground.update, which passes its dt. On expiry a new delay of 1 to 5 s
         * is drawn, and any overshoot below zero is dropped. A walking sheep blinks and keeps
         * walking if the delay exceeds 3 s (random above 0.5); otherwise it stops. A standing
         * sheep always starts walking. E.g. random 0.7 gives 3.8 s and a blink, while random 0.2
         * gives 1.8 s and a stop.
         */
        @Override
        public void update(float dt) {
            mTimer -= dt;
            if (mTimer > 0) {
                return;
            }

            if (mMoveDirection != 0) {
                mTimer = (float) Math.random() * 4.0f + 1.0f;
                if (mTimer > 3) {
                    startBlink();
                } else {
                    stopWalking();
                }
            } else {
                mTimer = (float) Math.random() * 4.0f + 1.0f;
                startWalking();
            }
        }
    }

    private static final int CLOUD_COUNT = 20;
    /**
     * Points per second before the height factor, which for clouds is 2 at half screen height and
     * 1 at the top.
     */
    private static final float CLOUD_SPEED = 20.0f;

    /**
     * Pixel size of the sun graphic, used to turn the anchor pixel coordinates below into a 0..1
     * anchor point.
     */
    private static final float GRAPHICS_HEIGHT_SUN = 706f;

    private static final float GRAPHICS_WIDTH_SUN = 910f;

    private static final int PROP_COUNT = 50;

    /*
     * Scaling factors to visualize pseudo-depth. Objects get smaller (by factor
     * 1.0f - SCALE_FACTOR_DEPTH_INFLUENCE) towards the distance and are at
     * SCALE_FACTOR_FRONT in the foreground of the menu graphic.
     */
    static final float SCALE_FACTOR_DEPTH_INFLUENCE = 0.25f;

    /**
     * E.g. an object at y = 0.2 * screen height gets 1.1 - 0.25 * 0.2 / 0.4 = 0.975.
     */
    static final float SCALE_FACTOR_FRONT = 1.1f;

    private static final int SHEEP_COUNT = 15;

    /**
     * Points per second before the height factor, which for ground objects is 2 at the bottom and
     * 1.75 at a quarter of the screen height.
     */
    private static final float SHEEP_SPEED = 15.0f;

    /**
     * Pixel of the sun graphic placed at the sun's position, which is also its rotation centre:
     * 146/910 ≈ 0.16 and 298/706 ≈ 0.42 of its size.
     */
    private static final float SUN_ANCHOR_X = 146f;

    private static final float SUN_ANCHOR_Y = 298f;

    /**
     * Places the sun relative to the top-left corner, 52.5 points from the left edge and 41 below
     * the top.
     */
    private static final float SUN_PADDING_X = 52.5f;

    private static final float SUN_PADDING_Y = -41f;

    /**
     * Marks the eased scroll action so isMoving can find it.
     */
    private static final int TAG_MOVE = 42;

    /**
     * The frame source is set before init, because initSun, initClouds and initProps read from it.
     */
    public static MenuBackground create(MenuGraphics frameSupply) {
        MenuBackground menu = new MenuBackground();
        menu.mFrameSupply = frameSupply;
        menu.init();
        return menu;
    }

    /**
     * Scrolled by setOffsetX to 5, 10 and 20 percent of the absolute offset, from far to near.
     */
    private MenuBackgroundLayer mBackgroundHills;
    private MenuBackgroundLayer mBackgroundHillsFront;
    private MenuBackgroundLayer mBackgroundHillsMiddle;
    private CCSprite[] mClouds;

    private MiniSheep[] mFlock;

    private MenuGraphics mFrameSupply;

    private AbstractAudioPlayer mMenuLoop;
    private CCSprite[] mProps;

    private CGGeometry.CGSize mScreenSize;
    private CCSprite mSun;

    /**
     * True until init starts the animations; stopAnimations sets it again so that onEnter knows to
     * restart.
     */
    private boolean mStopped = true;

    int mHelpSignIndex = 0;

    /**
     * Changes only through setOffsetX, which moves the scenery by the difference.
     */
    private float mOffsetX = 0;

    public float getOffsetX() {
        return mOffsetX;
    }

    /**
     * Sprites are moved by the change dx rather than placed from the new value, so the drift that
     * update adds is kept; the hill layers instead get an absolute offset. A call with an
     * unchanged value returns early.
     */
    public void setOffsetX(float newValue) {
        if (mOffsetX == newValue) {
            return;
        }

        float dx = newValue - mOffsetX;
        mOffsetX = newValue;

        /* parallax scrolling clouds */
        int i;
        float x, y, factor;
        for (i = 0; i < CLOUD_COUNT; i++) {
            y = mClouds[i].position.y;
            // With f = y/(0.5H) - 1, the cloud factor 2 - f² peaks at half height: y = 0.6H gives
            // 1.96 and y = H gives 1, so lower clouds scroll faster.
            factor = -1 + (y / (0.5f * mScreenSize.height));
            factor = 2 - (factor * factor);
            // Only 15 percent of dx is applied, times the factor: dx = 100 at factor 2 moves a
            // cloud 30 points.
            x = (0.15f * factor * dx) + mClouds[i].position.x;
            /*
             * cheap iteration: don't care how often we made a jump, just move a
             * second back or forth
             */
            if (x < -mScreenSize.width) {
                // The band is [-W, 2W], three widths wide, and a single jump brings the sprite
                // back as long as one call moves it less than 3W; e.g. with W = 800, x = -850
                // becomes 1550.
                x += 3 * mScreenSize.width;
            } else if (x > 2 * mScreenSize.width) {
                x -= 3 * mScreenSize.width;
            }
            mClouds[i].setPosition(x, y);
        }

        /* parallax scrolling flock */
        for (i = 0; i < SHEEP_COUNT; i++) {
            y = mFlock[i].position.y;
            // Ground objects use y/(0.5H) without the -1 shift, so the factor is 2 at the bottom
            // edge and falls with height; props near 0.27H get about 1.71, so the lowest sheep and
            // props move most.
            factor = y / (0.5f * mScreenSize.height);
            factor = 2 - (factor * factor);
            x = (0.15f * factor * dx) + mFlock[i].position.x;
            /*
             * cheap iteration: don't care how often we made a jump, just move a
             * second back or forth
             */
            if (x < -mScreenSize.width) {
                x += 3 * mScreenSize.width;
            } else if (x > 2 * mScreenSize.width) {
                x -= 3 * mScreenSize.width;
            }
            mFlock[i].setPosition(x, y);
        }

        /* parallax scrolling props */
        for (i = 0; i < PROP_COUNT; i++) {
            y = mProps[i].position.y;
            factor = y / (0.5f * mScreenSize.height);
            factor = 2 - (factor * factor);
            x = (0.15f * factor * dx) + mProps[i].position.x;
            /*
             * cheap iteration: don't care how often we made a jump, just move a
             * second back or forth
             */
            if (x < -mScreenSize.width) {
                x += 3 * mScreenSize.width;
            } else if (x > 2 * mScreenSize.width) {
                x -= 3 * mScreenSize.width;
            }
            mProps[i].setPosition(x, y);
        }

        /* parallax scrolling background hills */
        mBackgroundHills.setOffset(0.05f * newValue);
        mBackgroundHillsMiddle.setOffset(0.1f * newValue);
        mBackgroundHillsFront.setOffset(0.2f * newValue);
    }

    /**
     * Vertical layout depends on worldDepth/0.8, which is the pasture gradient's height and the
     * sky gradient's base. E.g. a height of 480 gives worldDepth 181.25 and a horizon at 226.56.
     */
    private void setupGradients() {
        CGGeometry.CGSize screenSize = CCDirector.sharedDirector().winSize();

        /*
         * Cut off everything that's going to be below the menu scene anyway,
         * but also the top bits with the game's name, as well as the flag at
         * the upper right corner.
         */
        final float worldDepth = 0.5f * (screenSize.height - 50 - 37.5f - 30);

        Gradient grassGradient = Gradient.gradientWithColor(MainMenuScene.GRADIENT_PASTURE_TOP,
                MainMenuScene.GRADIENT_PASTURE_BOTTOM, screenSize.width, worldDepth / 0.8f);
        Gradient skyGradient = Gradient.gradientWithColor(MainMenuScene.GRADIENT_SKY_TOP,
                MainMenuScene.GRADIENT_SKY_BOTTOM, screenSize.width, screenSize.height - worldDepth / 0.8f);
        skyGradient.setPosition(CGGeometry.CGPointMake(0, worldDepth / 0.8f));
        // Z order from back to front: sky -15, sun -10, pasture -5, hills -4, -3 and -2, then
        // props and sheep around 1000, with the clouds above them.
        addChild(grassGradient, -5);
        addChild(skyGradient, -15);

        float scrW = CCDirector.sharedDirector().winSize().width;
        /*
         * country side drawings for 2.5D background layers
         */
        mBackgroundHills = MenuBackgroundLayer.createWithFrameNames((int) (Math.random() * 9991), scrW, 155,
                "bg1_l3_3.png", "bg1_l3_4.png", "bg1_l3_5.png", "bg1_l3_6.png", "bg1_l3_7.png");
        // Each hill layer sits a little below the horizon, lower for nearer layers (96, 92 and 86
        // percent of it), and is given its own random integer below 9991 and the full screen
        // width.
        mBackgroundHills.setPosition(0, worldDepth / 0.8f * 0.96f);
        addChild(mBackgroundHills, -4);

        mBackgroundHillsMiddle = MenuBackgroundLayer.createWithFrameNames((int) (Math.random() * 9991), scrW, 155,
                "bg1_l2_1.png", "bg1_l2_2.png");
        mBackgroundHillsMiddle.setPosition(0, worldDepth / 0.8f * 0.92f);
        addChild(mBackgroundHillsMiddle, -3);

        mBackgroundHillsFront = MenuBackgroundLayer.createWithFrameNames((int) (Math.random() * 9991), scrW, 155,
                "bg1_l1_1.png", "bg1_l1_2.png");
        mBackgroundHillsFront.setPosition(0, worldDepth / 0.8f * 0.86f);
        addChild(mBackgroundHillsFront, -2);
    }

    private void initSun() {
        CGGeometry.CGSize screenSize = CCDirector.sharedDirector().winSize();

        mSun = CCSprite.spriteWithSpriteFrame(mFrameSupply.getMenuSun());
        float anchorX = SUN_ANCHOR_X / GRAPHICS_WIDTH_SUN;
        float anchorY = SUN_ANCHOR_Y / GRAPHICS_HEIGHT_SUN;
        mSun.setAnchorPoint(anchorX, anchorY);
        mSun.setPosition(SUN_PADDING_X, screenSize.height + SUN_PADDING_Y);
        addChild(mSun, -10);
    }

    /**
     * Rotates to 30 degrees in about 0.594 s, snaps back to 0 through the instant action and
     * repeats, so the sun only ever turns between 0 and 30 degrees.
     */
    private void startSunAnimation() {
        CCActionInterval.CCRotateTo sunRotate = CCActionInterval.CCRotateTo.actionWithDuration(
                CCActionInterval.CCRotateTo.class, 0.594059406f, 30.0f);
        // An instant action whose only effect is to reset rotation when it starts; a target that
        // is not a node is left untouched.
        CCActionInstant sunRotateReset = new CCActionInstant() {

            @Override
            public void startWithTarget(NSObject aTarget) {
                super.startWithTarget(aTarget);
                if (aTarget instanceof CCNode) {
                    ((CCNode) aTarget).setRotation(0);
                }
            }
        };
        CCAction.CCRepeatForever sunRepeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
                CCActionInterval.CCSequence.actions(sunRotate, sunRotateReset));
        mSun.runAction(sunRepeat);
    }

    /**
     * Heights are 20 evenly spaced slots starting at 0.6H and spanning 0.4H minus the first cloud
     * frame's height, so with a bottom anchor the highest slot leaves room for that frame below
     * the top. Slots are drawn randomly without replacement, giving each cloud a distinct height.
     * The frame list must not be empty.
     */
    private void initClouds() {
        mClouds = new CCSprite[CLOUD_COUNT];
        ArrayList<CCSpriteFrame> frames = mFrameSupply.getMenuClouds();

        ArrayList<Float> posy = new ArrayList<Float>(CLOUD_COUNT);
        float h = 0.4f * mScreenSize.height - frames.get(0).rect().size.height;
        float minHeight = 0.6f * mScreenSize.height;
        for (int i = 0; i < CLOUD_COUNT; i++) {
            float y = minHeight + i / (float) CLOUD_COUNT * h;
            posy.add(y);
        }
        for (int i = 0; i < CLOUD_COUNT; i++) {
            // Frames are reused in turn when there are fewer than 20.
            mClouds[i] = CCSprite.spriteWithSpriteFrame(frames.get(i % frames.size()));
            // x is uniform over [-W, 2W), the same band the wrapping uses, so some clouds start
            // off screen.
            float x = (-1 + (3 * (float) Math.random())) * mScreenSize.width;
            float y = posy.remove((int) (posy.size() * Math.random()));
            mClouds[i].setPosition(x, y);
            mClouds[i].setAnchorPoint(0.5f, 0);
            // Adding 1000 to the distance from the top puts lower clouds in front of higher ones
            // and keeps every cloud at or above 1000, the largest z any prop or sheep gets.
            addChild(mClouds[i], Math.round(mScreenSize.height - y) + 1000);
        }
    }

    /**
     * Sheep heights are 15 even slots from 0.02H across a quarter of the screen, used in order
     * rather than shuffled, while x is random over the wrap band.
     */
    private void initFlock() {
        mFlock = new MiniSheep[SHEEP_COUNT];
        ArrayList<Float> posy = new ArrayList<Float>(SHEEP_COUNT);
        float h = 0.25f * mScreenSize.height;
        float minHeight = 0.02f * mScreenSize.height;
        int i;
        for (i = 0; i < SHEEP_COUNT; i++) {
            float y = minHeight + i / (float) SHEEP_COUNT * h;
            posy.add(y);
        }
        float x, y, scaleFactor;
        for (i = 0; i < SHEEP_COUNT; i++) {
            x = (-1 + (3 * (float) Math.random())) * mScreenSize.width;
            y = posy.get(i);

            scaleFactor = SCALE_FACTOR_FRONT;
            // E.g. y = 0.1H gives 1.1 - 0.25 * 0.1 / 0.4 = 1.0375.
            scaleFactor -= SCALE_FACTOR_DEPTH_INFLUENCE * y
                    / (0.4f * mScreenSize.height);

            mFlock[i] = createSheep(scaleFactor);
            mFlock[i].setPosition(x, y);
            // Lower sheep get a higher z and overlap those behind them; props use the same
            // formula, so sheep and props interleave by height.
            addChild(mFlock[i], 1000 - Math.round(y));
        }
    }

    /**
     * Heights are used in order here, while x positions are 50 even steps of 3W/50 across [-W, 2W)
     * drawn without replacement. Props are thus evenly spread horizontally in shuffled order,
     * unlike clouds and sheep, whose x is fully random.
     */
    private void initProps() {
        mProps = new CCSprite[PROP_COUNT];
        ArrayList<CCSpriteFrame> frames = mFrameSupply.getMenuProps();

        ArrayList<Float> posy = new ArrayList<Float>(PROP_COUNT);
        ArrayList<Float> posx = new ArrayList<Float>(PROP_COUNT);
        float h = 0.27f * mScreenSize.height;
        float minHeight = 0.01f * mScreenSize.height;
        for (int i = 0; i < PROP_COUNT; i++) {
            float y = minHeight + i / (float) PROP_COUNT * h;
            posy.add(y);
            float x = (-1 + (3 * (float) i / (float) PROP_COUNT)) * mScreenSize.width;
            posx.add(x);
        }

        float x, y, scaleFactor;
        // A single colour object shared by every shadow.
        final CCTypes.ccColor3B colorBlack = new CCTypes.ccColor3B(0, 0, 0);
        for (int i = 0; i < PROP_COUNT; i++) {
            x = posx.remove((int) (posx.size() * Math.random()));
            y = posy.get(i);

            scaleFactor = SCALE_FACTOR_FRONT;
            scaleFactor -= SCALE_FACTOR_DEPTH_INFLUENCE * y
                    / (0.4f * mScreenSize.height);

            mProps[i] = CCSprite.spriteWithSpriteFrame(frames.get(i % frames.size()));
            mProps[i].setPosition(x, y);
            mProps[i].setScale(scaleFactor);
            mProps[i].setAnchorPoint(0.5f, 0);
            addChild(mProps[i], 1000 - Math.round(y));

            /*
             * add the shadow...
             */
            CCSprite shadow = CCSprite.spriteWithSpriteFrame(frames.get(i % frames.size()));
            // The shadow is a copy of the prop's frame attached at the prop's bottom centre; its
            // negative y scale flips it downward and squashes it to a fifth, tinted black at
            // opacity 50 of 255.
            shadow.setPosition(mProps[i].contentSize().width / 2, 0);
            shadow.setScaleX(scaleFactor);
            shadow.setScaleY(-0.2f * scaleFactor);
            shadow.setAnchorPoint(0.5f, 0);
            shadow.setColor(colorBlack);
            shadow.setOpacity(50);
            mProps[i].addChild(shadow);
        }
    }

    /**
     * mScreenSize must be set before the init methods that read it, and the sun must exist before
     * startAnimations runs its rotation.
     */
    @Override
    public void init() {
        super.init();

        mScreenSize = CCDirector.sharedDirector().winSize();

        setupGradients();

        initSun();

        initClouds();

        initProps();

        initFlock();

        startAnimations();
    }

    private void startAnimations() {
        mStopped = false;

        startSunAnimation();

        scheduleUpdate();

        startMenuLoop();
    }

    /**
     * Halts the sun's rotation and the per-frame update, which also ends cloud drift and sheep
     * decisions and movement, then stops the music.
     */
    private void stopAnimations() {
        mStopped = true;

        mSun.stopAllActions();
        unscheduleUpdate();

        stopMenuLoop();
    }

    /**
     * Restarts everything after cleanup. The second check also retries music that playSound failed
     * to create or that updateSounds stopped while the animations kept running.
     */
    @Override
    public void onEnter() {
        super.onEnter();

        if (mStopped) {
            startAnimations();
        }

        /*
         * The loop may have been stopped meanwhile, so start it again.
         */
        if (mMenuLoop == null) {
            startMenuLoop();
        }
    }

    @Override
    public void cleanup() {
        stopAnimations();

        super.cleanup();
    }

    /**
     * Sets the depth scale before init, because init applies it.
     */
    private MiniSheep createSheep(float scaleFactor) {
        MiniSheep sheep = new MiniSheep();
        sheep.mScaleFactor = scaleFactor;
        sheep.init();
        return sheep;
    }

    /**
     * Clouds only drift rightward, so they wrap from beyond 2W straight back to -W; e.g. at 60
     * frames per second, a cloud at half height moves 20 * 2 / 60 ≈ 0.67 points per frame.
     */
    @Override
    public void update(float dt) {
        if (mClouds != null) {
            for (int i = 0; i < CLOUD_COUNT; i++) {
                float x = mClouds[i].position.x;
                float y = mClouds[i].position.y;
                float factor = -1 + (y / (0.5f * mScreenSize.height));
                factor = 2 - (factor * factor);
                x += CLOUD_SPEED * dt * factor;

                if (x > 2 * mScreenSize.width) {
                    x = -mScreenSize.width;
                }
                mClouds[i].setPosition(x, y);
            }
        }

        if (mFlock != null) {
            for (int i = 0; i < SHEEP_COUNT; i++) {
                // The sheep's own timer runs first, so a sheep that stops this frame is not moved.
                mFlock[i].update(dt);
                int direction = mFlock[i].getMoveDirection();
                if (direction != 0) {
                    float x = mFlock[i].position.x;
                    float y = mFlock[i].position.y;
                    float factor = y / (0.5f * mScreenSize.height);
                    factor = 2 - (factor * factor);
                    // Direction 1 moves toward smaller x and -1 toward larger, so sheep wrap at
                    // both ends of the band.
                    x += -direction * SHEEP_SPEED * dt * factor;

                    if (x > 2 * mScreenSize.width) {
                        x = -mScreenSize.width;
                    } else if (x < -mScreenSize.width) {
                        x = 2 * mScreenSize.width;
                    }

                    mFlock[i].setPosition(x, y);
                }

            }
        }

        updateSounds();
    }

    /**
     * Advances the player's fade and reapplies its volume each frame; once the player reports fade
     * state 3, the loop is stopped and released.
     */
    private void updateSounds() {
        if (mMenuLoop != null) {
            mMenuLoop.updateSoundFadeOut();
            mMenuLoop.updateSoundWithoutPosition();
            if (mMenuLoop.getFade() == 3) {
                stopMenuLoop();
            }
        }
    }

    /**
     * Creates a player only when none exists, and playSound may return null, which leaves
     * mMenuLoop null so onEnter retries. A new player starts at fade factor 0 in fade state 1 with
     * speed 0.075, and the two update calls apply these settings immediately instead of on the
     * next frame. An existing player is restarted with start().
     */
    private void startMenuLoop() {
        if (mMenuLoop == null) {
            mMenuLoop = Sounds.getInstance().playSound(-1, Sounds.LIST_MUSIC_MENU[0], true, null,
                    0, 0, 70);
            if (mMenuLoop != null) {
                mMenuLoop.setFadeFactor(0.0f);
                mMenuLoop.setFadeSpeed(0.075f);
                mMenuLoop.setVolume(1.0f);
                mMenuLoop.setFade(1);
                mMenuLoop.updateSoundFadeOut();
                mMenuLoop.updateSoundWithoutPosition();
            }
        } else {
            mMenuLoop.start();
        }
    }

    /**
     * Clearing the reference lets the next startMenuLoop create a fresh player.
     */
    public void stopMenuLoop() {
        try {
            if (mMenuLoop != null) {
                mMenuLoop.stop();
                mMenuLoop = null;
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Switches the player to fade state 2 at the slower speed 0.05; updateSounds advances the fade
     * each frame and stops the loop when the player reports state 3.
     */
    public void fadeOutLoop() {
        if (mMenuLoop != null) {
            mMenuLoop.setFade(2);
            mMenuLoop.setFadeSpeed(0.05f);
        }
    }

    /**
     * Reapplies the volume to the running loop and does nothing while there is none.
     */
    public void onSoundVolumeChanged() {
        if (mMenuLoop != null) {
            mMenuLoop.updateSoundWithoutPosition();
        }
    }

    /**
     * Scrolls by width over duration seconds, easing in and out; the change is relative, so
     * startMove(0.5f, -320) from offset 100 ends at -220.
     */
    public void startMove(float duration, float width) {
        OffsetAction action = OffsetAction.actionWithDuration(OffsetAction.class, duration, width);
        CCActionEase.CCEaseSineInOut eased = (CCActionEase.CCEaseSineInOut) CCActionEase.CCEaseSineInOut
                .actionWithAction(CCActionEase.CCEaseSineInOut.class, action);
        eased.setTag(TAG_MOVE);
        runAction(eased);
    }

    /**
     * True while the tagged move action is still running on this layer.
     */
    public boolean isMoving() {
        return (getActionByTag(TAG_MOVE) != null);
    }
}
