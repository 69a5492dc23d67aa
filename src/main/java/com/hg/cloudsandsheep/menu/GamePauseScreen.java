/*
 * Builds the in-game pause overlay: a translucent full-window layer, a centred panel with four
 * buttons and a sheep, and MainGroup flags marking the pause menu as active. When the Facebook
 * controller is active and has scores, onEnter shows the friend list, bounces the panel to the
 * right and prepares a move-out action. The play button, the back key and a Facebook logout all go
 * through startHideActions. That method either pops the scene at once, or slides the panel off and
 * lets update pop it once the friend-list node has no action tagged 42. onEnter registers this
 * screen as a Facebook observer and onExit unregisters it, so callbacks stop once the scene has
 * left.
 */
package com.hg.cloudsandsheep.menu;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

/**
 * Pause menu that can be shown from the game instance.
 */
public class GamePauseScreen extends MenuPopup implements CCTouchDelegateProtocol.CCTargetedTouchDelegate,
        FbController.FacebookObserver {
    /**
     * Panel width, used only to spread the buttons across the panel in init.
     */
    private static final float BACKGROUND_WIDTH = 207.0f;

    protected static final float BUTTON_PADDING_X = 7.0f;
    protected static final float BUTTON_PADDING_Y = 3.0f;

    /**
     * Also serves as the loop bound in init, so it has to match the number of sprites added to
     * mButtonList.
     */
    protected static final int BUTTON_COUNT = 4;

    /**
     * Each value equals the position of its sprite in mButtonList and is what ccTouchEnded
     * switches on.
     */
    protected static final int BUTTON_MENU = 0;
    protected static final int BUTTON_OPTIONS = 1;
    protected static final int BUTTON_STATISTICS = 2;
    protected static final int BUTTON_PLAY = 3;

    protected static final float SHADOW_PADDING_X = 104.0f;
    
    private CCSprite mButtonMenu;
    private CCSprite mButtonOptions;
    private CCSprite mButtonStatistics;
    private CCSprite mButtonPlay;

    /**
     * Created in onEnter only when the friend list is shown. Otherwise it stays null, which sends
     * startHideActions straight to popScene.
     */
    private CCActionInterval.CCMoveTo mActionBgMoveOut;

    public GamePauseScreen(MainGroup main, CCScene oldScene, MenuGraphics frameSupply,
            Constants constants, String text) {
        super(main, oldScene, frameSupply, constants, text);
    }

    @Override
    public void init() {
        super.sceneInit();
        HapticLayer.getInstance().playDefaultButton();

        // Rebuilt on every init, so a repeated call drops the earlier button references from the
        // list.
        mButtonList = new ArrayList<CCSprite>();

        // set new states for pause screen
        MainGroup.getInstance().enterPauseMenu = true;
        MainGroup.getInstance().enterGameInterface = false;
        MainGroup.getInstance().enterKeyMenu = false;

        // grey area for the background
        Class c = CCLayer.CCLayerColor.class;
        CGGeometry.CGSize s = CCDirector.sharedDirector().winSize();
        // Alpha 124 of 255 dims the game by about half. z -100 keeps the layer under the panel,
        // which is added at z 100.
        CCLayer.CCLayerColor greyLayer = CCLayer.CCLayerColor.layerWithColor(c, new CCTypes.ccColor4B(0, 0, 0, 124),
                s.width, s.height);
        greyLayer.setAnchorPoint(0.0f, 0.0f);

        addChild(greyLayer, -100);

        mBackgroundSprite = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseBackground());
        mBackgroundSprite.setAnchorPoint(0.5f, 0.5f);

        // center background sprite on the screen
        float x = s.width * 0.5f;
        float y = s.height * 0.5f;
        mBackgroundSprite.setPosition(x, y);
        addChild(mBackgroundSprite, 100);

        mButtonMenu = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonMenu());
        mButtonMenu.setAnchorPoint(0.5f, 0.5f);

        mButtonOptions = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonOptions());
        mButtonOptions.setAnchorPoint(0.5f, 0.5f);
        
        mButtonStatistics = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonStats());
        mButtonStatistics.setAnchorPoint(0.5f, 0.5f);
        
        mButtonPlay = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseButtonPlay());
        mButtonPlay.setAnchorPoint(0.5f, 0.5f);
        
        mButtonList.add(mButtonMenu);
        mButtonList.add(mButtonOptions);
        mButtonList.add(mButtonStatistics);
        mButtonList.add(mButtonPlay);
        
        // x = 21.5 + i * (207 - 7) / 4 + 7 = 28.5 + 50i, which gives 28.5, 78.5, 128.5 and 178.5
        // on the panel, all at y 25.5.
        int listSize = BUTTON_COUNT;
        for (int i = 0; i < listSize; ++i) {
            CCSprite sprite = mButtonList.get(i);
            float x2 = 21.5f + i*(BACKGROUND_WIDTH-BUTTON_PADDING_X)/listSize + BUTTON_PADDING_X;
            float y2 = 25.5f;
            sprite.setPosition(x2, y2);
        }

        // Rising z orders 10 to 13 draw later buttons over earlier ones where they overlap, and
        // all of them above the sheep shadow at z 5.
        mBackgroundSprite.addChild(mButtonMenu, 10);
        mBackgroundSprite.addChild(mButtonOptions, 11);
        mBackgroundSprite.addChild(mButtonStatistics, 12);
        mBackgroundSprite.addChild(mButtonPlay, 13);

        initSheepShadow();

        initSheep();
    }

    /* (non-Javadoc)
     * @see com.hg.cloudsandsheep.menu.MenuPopup#onEnter()
     */
    @Override
    public void onEnter() {
        super.onEnter();
        
        // Paired with unregisterObserver in onExit, so logout callbacks stop reaching this screen
        // once it exits.
        FbController.getInstance().registerObserver(this);

        FbController fController = FbController.getInstance();
        fController.startRequests();

        ArrayList<FbController.FbUserInfo> friendList = fController.getScoreList();
        // The same three checks startHideActions makes. If any of them fails, the panel stays
        // centred and mActionBgMoveOut stays null.
        if (fController.isActive() && friendList.size() != 0 && fController.isScoreAvailable()) {
            PastureScene pScene = (PastureScene)mParentScene;
            
            float winHeight = CCDirector.sharedDirector().winSize().height;
            // The height passed is the window height minus the pasture scene's ad height. The cast
            // assumes the parent scene is a PastureScene.
            fController.showFriendList(this, mFrameSupply, mConstants, winHeight - pScene.getAdHeight());
            
            Class c = CCActionInterval.CCMoveTo.class;
            Class c1 = CCActionEase.CCEaseBounceOut.class;
            
            CGGeometry.CGSize anchorBg = CCDirector.sharedDirector().winSize();

            // Moves the panel centre 89.5 to the right: in a 480-wide window it lands at 329.5
            // instead of 240, over 0.5 s with a bounce.
            float x = 0.5f*(anchorBg.width + 179.0f);
            float y = mBackgroundSprite.position.y;
            CCActionInterval.CCMoveTo moveBackgroundIn = CCActionInterval.CCMoveTo.actionWithDuration(c, 0.5f, x, y);
            CCActionEase.CCEaseBounceOut easeIn = (CCActionEase.CCEaseBounceOut) CCActionEase.CCEaseBounceOut.actionWithAction(c1, moveBackgroundIn);

            Class c2 = CCActionInterval.CCMoveTo.class;
            // A target x of minus half the window width puts the panel centre off the left edge,
            // e.g. -240 for a width of 480. The action is only stored here and is run later by
            // startHideActions.
            x = -0.5f*anchorBg.width;
            mActionBgMoveOut = CCActionInterval.CCMoveTo.actionWithDuration(c2, 0.25f, x, y);
            
            mBackgroundSprite.runAction(easeIn);
        }
    }

    /* (non-Javadoc)
     * @see com.hg.cloudsandsheep.menu.MenuPopup#onExit()
     */
    @Override
    public void onExit() {
        
        // Mirrors the registration made in onEnter.
        FbController.getInstance().unregisterObserver(this);
        
        super.onExit();
    }

    @Override
    protected void initSheepShadow() {
        mSheepShadow = CCSprite.spriteWithSpriteFrame(mFrameSupply.getPauseSheepShadow());
        mSheepShadow.setAnchorPoint(0.5f, 0.5f);
        mSheepShadow.setPosition(SHADOW_PADDING_X, 63.0f);
        mSheepShadow.setOpacity(50);
        mBackgroundSprite.addChild(mSheepShadow, 5);
    }

    @Override
    public void ccTouchEnded(UITouch e) {

        // Only releases with a nonzero touch state act, and the state is cleared once the switch
        // has run.
        if (mTouchState != 0) {

            HapticLayer.getInstance().playDefaultButton();
            endScaleOnButtons();
            switch (mTouchedButton) {
                case BUTTON_MENU:// back to main menu
                    // safely pop current scene from director
                    CCDirector.sharedDirector().popScene();
                    // setNextScene applies the pop straight away, so the replaceScene below swaps
                    // out the pasture scene underneath rather than this pause screen. The flags
                    // are reset because neither pause nor the game interface is active in the main
                    // menu.
                    CCDirector.sharedDirector().setNextScene();
                    MainGroup.getInstance().isPauseGame = false;
                    MainGroup.getInstance().enterPauseMenu = false;
                    MainGroup.getInstance().enterGameInterface = false;

                    MainGroup main = ((PastureScene)mParentScene).getMain();
                    // A 0.5 s transition from the pasture to the menu scene held by MainGroup.
                    MenuTransitions.TransitionPopScene transition = MenuTransitions.TransitionPastureToMain
                            .createWithScene(main.getMenuScene(), 0.5f);
                    CCDirector.sharedDirector().replaceScene(transition);
                    break;

                case BUTTON_OPTIONS: // options menu
                    // The options UI is Android view work, so it is posted to the UI thread with
                    // runOnUiThread.
                    MainGroup.getInstance().runOnUiThread(new Runnable() {
                        @TargetApi(14)
                        @Override
                        public void run() {

                            // On API 14 and up the choice depends on a hardware menu key: with
                            // one, the classic options menu opens; without one, the action bar.
                            // API 11 to 13 always use the action bar, and older versions the
                            // classic menu.
                            if (Build.VERSION.SDK_INT >= 14) {
                                ViewConfiguration config = ViewConfiguration.get(mMain);
                                if (config.hasPermanentMenuKey()) {
                                    openOldOptionsMenu();
                                } else {
                                    openActionBar();
                                }
                            } else if (Build.VERSION.SDK_INT >= 11) {
                                openActionBar();
                            } else {
                                openOldOptionsMenu();
                            }

                        }
                    });

                    break;

                case BUTTON_STATISTICS: // statistic button
                    if (mParentScene instanceof PastureScene) {
                        // The friend list is hidden here because this path replaces the scene
                        // directly and does not go through startHideActions.
                        FbController.getInstance().hideFriendList();

                        PastureScene scene = (PastureScene)mParentScene;
                        StatisticsScreen screen = new StatisticsScreen(scene, false);
                        screen.init();

                        CCDirector.sharedDirector().replaceScene(screen);
                    }
                    break;

                case BUTTON_PLAY: // go back into the game instance
                    // The flags change right away, even though the pop itself may wait in update
                    // for the slide-out.
                    startHideActions();
                    MainGroup.getInstance().isPauseGame = false;
                    MainGroup.getInstance().enterPauseMenu = false;
                    MainGroup.getInstance().enterGameInterface = true;
                    Sounds.getInstance().onGameResume();
                    break;
            }

            mTouchState = 0;
        }
    }

    /**
     * Requests the action bar, then invalidates the options menu 200 ms later so that it is
     * rebuilt. The Handler binds to the UI thread's looper because this code runs inside
     * runOnUiThread.
     */
    private void openActionBar() {
        MainGroup.getInstance().onRequestActionBar();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainGroup.getInstance().invalidateOptionsMenu();
            }
        }, 200L);
    }

    /**
     * Opens the classic options menu after a 300 ms delay, posted through a Handler on the UI
     * thread.
     */
    private void openOldOptionsMenu() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainGroup.getInstance().openOptionsMenu();
            }
        }, 300L);
    }

    @Override
    public void ccKeyUp(KeyEvent e, int keyCode) {
        // The back key has the same effect as the play button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startHideActions();
            Sounds.getInstance().onGameResume();
            MainGroup.getInstance().isPauseGame = false;
            MainGroup.getInstance().enterPauseMenu = false;
            MainGroup.getInstance().enterGameInterface = true;
        }
    }

    private void startHideActions() {
        FbController fController = FbController.getInstance();

        ArrayList<FbController.FbUserInfo> friendList = fController.getScoreList();
        // The slide-out path needs the friend list to be showing, and both the panel and the
        // move-out action from onEnter to exist. Otherwise the pause screen is popped at once.
        if (fController.isActive() && friendList.size() != 0 && fController.isScoreAvailable()
                && mBackgroundSprite != null && mActionBgMoveOut != null) {
            // While the friend-list node still runs an action tagged 42, a call starts nothing, so
            // the slide cannot be started a second time meanwhile.
            if (FbController.getInstance().getFriendListNode().getActionByTag(42) == null) {
                FbController.getInstance().hideFriendList();
                mBackgroundSprite.runAction(mActionBgMoveOut);
                // update then checks every frame and pops only after the tagged action is gone.
                scheduleUpdate();
            }
        } else {
            CCDirector.sharedDirector().popScene();
        }
    }

    @Override
    public void update(float dt) {
        // Runs only after startHideActions has scheduled it. Unscheduling before the pop means the
        // pop is issued only once.
        if (FbController.getInstance().getFriendListNode().getActionByTag(42) == null) {
            unscheduleUpdate();
            CCDirector.sharedDirector().popScene();
        }
    }

    @Override
    public void onFacebookLogout() {
        startHideActions();
    }

}
