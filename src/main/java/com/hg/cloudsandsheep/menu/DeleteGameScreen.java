/*
 * Confirmation popup for deleting a profile's savegame. Releasing on button 0 closes it, and
 * button 1 acts according to mQuestion. QUESTION_ASK_BOTH swaps in a second screen set to
 * QUESTION_ASK_SECOND. That mode and QUESTION_ASK_ONE both delete the savegame for the profile id
 * and pop the screen, while any other value just pops it. The sheep picture is drawn with its own
 * frame and a shadow.
 */
package com.hg.cloudsandsheep.menu;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.welrivel.ido360.cloudsandsheep.R;

public class DeleteGameScreen extends MenuPopup {
    /**
     * Question modes that decide what the confirm button does; see onButtonOk.
     */
    public static final int QUESTION_NONE = 0;
    public static final int QUESTION_ASK_ONE = 1;
    public static final int QUESTION_ASK_BOTH = 2;
    public static final int QUESTION_ASK_SECOND = 3;

    private MainGroup mMainActivity;

    /**
     * Profile id handed to deleteSavegame. The -1 is only the value before the constructor assigns
     * it.
     */
    private int mProfileId = -1;
    private int mQuestion = QUESTION_NONE;

    public DeleteGameScreen(MainGroup main, CCScene oldScene, MenuGraphics frameSupply,
            Constants constants, String text, MainGroup activity, int profileId,
            int question) {
        super(main, oldScene, frameSupply, constants, text);

        mProfileId = profileId;
        mMainActivity = activity;
        mQuestion = question;
    }

    @Override
    public void ccTouchEnded(UITouch e) {
        if (mTouchState != 0) {
            HapticLayer.getInstance().playDefaultButton();
            endScaleOnButtons();

            // 0 is the cancel button and 1 the confirm button; any other index falls through and
            // does nothing.
            switch (mTouchedButton) {
                case 0:
                    CCDirector.sharedDirector().popScene();
                    break;

                case 1:
                    onButtonOk();
                    break;
            }
            mTouchState = 0;
        }
    }

    private void onButtonOk() {
        switch (mQuestion) {
            case QUESTION_ASK_BOTH:
                // The second confirmation carries the same profile id and activity, so its delete
                // still targets the same savegame.
                DeleteGameScreen deleteScreen = new DeleteGameScreen(mMain, this, mFrameSupply,
                        mConstants, ResHandler.getString(R.string.T_MENU_INAPP_DELETE),
                        mMainActivity, mProfileId,
                        QUESTION_ASK_SECOND);
                deleteScreen.init();
                
                // replaceScene keeps the scene stack depth unchanged, so the popScene after
                // deletion returns to the scene beneath the first question.
                CCDirector.sharedDirector().replaceScene(deleteScreen);
                break;

            case QUESTION_ASK_SECOND:
            case QUESTION_ASK_ONE:
                mMainActivity.deleteSavegame(mProfileId);
                CCDirector.sharedDirector().popScene();
                break;

            // QUESTION_NONE or an unknown value closes the popup without deleting anything.
            default:
                CCDirector.sharedDirector().popScene();
                break;
        }
    }

    @Override
    protected void initSheep() {
        CGGeometry.CGSize size = mBackgroundSprite.contentSize();

        CCSprite shadow = CCSprite.spriteWithSpriteFrameName("pause_shadow.png");
        // Shadow and sheep share the point (centre, 65). The sheep is anchored at its bottom, so
        // it stands on the shadow's centre.
        shadow.setPosition(size.width * 0.5f, 65.0f);
        // Opacity 50 of 255 and scale 0.7 keep the shadow faint and smaller than the sheep.
        shadow.setOpacity(50);
        shadow.setScale(0.7f);
        mBackgroundSprite.addChild(shadow);

        CCSprite sheep = CCSprite.spriteWithSpriteFrameName("popupsheep02.png");
        sheep.setPosition(size.width * 0.5f, 65.0f);
        sheep.setAnchorPoint(0.5f, 0.0f);
        mBackgroundSprite.addChild(sheep);
    }
}
