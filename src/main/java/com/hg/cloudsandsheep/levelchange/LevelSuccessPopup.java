/*
 * Shows the level-success sign with a headline, a prompt text and a row of bordered scenario
 * buttons, one per option the level control returns. A tap is converted into the button node's
 * space and tested against fixed 46 by 46 hit boxes. A hit advances the level to that button's
 * scenario and sends two tracking events. The base popup's onTap runs after this handling on every
 * tap.
 */
package com.hg.cloudsandsheep.levelchange;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelSuccessPopup extends LevelchangePopup {

    /**
     * Buttons are centre-anchored at x = 67 + (10 + 46) * i and y = 132, so the first three
     * centres sit at x 67, 123 and 179.
     */
    private final static float BUTTON_WIDTH = 46;
    private final static float BUTTON_HEIGHT = 46;
    private final static float BUTTON_OFFSET_Y_START = 132;
    private final static float BUTTON_OFFSET_X = 10;
    private final static float BUTTON_OFFSET_X_START = 67;
    /**
     * createText anchors its label's top centre at this point on the parent.
     */
    private final static float TEXT_ANCHOR_Y = 196;
    private final static float TEXT_ANCHOR_X = 127.5f;

    private ArrayList<LevelScenarioButton> mButtonList;
    private LevelScenarioButton mButtonPressed;
    private CCNode mScenarioButtons;

    public LevelSuccessPopup(PastureScene scene, ItemGraphics frameSupply, ItemLevelchangeSign sign) {
        super(scene, frameSupply, sign);
    }

    @Override
    public void init() {
        super.init();
        fillSign();
        mButtonPressed = null;
    }

    private void fillSign() {
        initScenarioButtons();

        String textSuccess = ResHandler.getString(R.string.T_GOAL_SUCCESS);
        createTextHeadline(textSuccess, mSpriteBack, 16);

        String textChoose = ResHandler.getString(R.string.T_GOAL_CHOOSE) + ":";
        createText(textChoose, mSpriteBack, 12);
    }


    private void initScenarioButtons() {

        mScenarioButtons = CCNode.node(CCNode.class);

        // Get all 'advance to' scenarios
        int[] arrayScenarios;
        // List index, z-order (5 + i) and x position all follow this array's order, so an index
        // from getTouchedButton maps straight back to the chosen scenario.
        arrayScenarios = mScene.levelControl.getNextScenarioOptions();

        mButtonList = new ArrayList<LevelScenarioButton>();
        for (int scen : arrayScenarios) {
            mButtonList.add(new LevelScenarioButton(mFrameSupply, scen, true));
        }

        for (int i = 0; i < mButtonList.size(); i++) {
            LevelScenarioButton sprite = mButtonList.get(i);
            // init must come before setAnchorPoint because init sets the anchor to (0, 0); the
            // centred anchor set here is what the placement and the onPress hit test assume.
            sprite.init();
            sprite.setAnchorPoint(0.5f, 0.5f);

            sprite.setPosition(BUTTON_OFFSET_X_START + BUTTON_OFFSET_X * i + BUTTON_WIDTH * i, BUTTON_OFFSET_Y_START);
            mScenarioButtons.addChild(sprite, 5 + i);
        }

        mSpriteBack.addChild(mScenarioButtons);
    }


    protected LabelTTF createText(String string, CCNode parent, int fontSize) {
        // Create the text sprite + shadow sprite
        LabelTTF textLabel = LabelTTF.labelWithString(
                string,
                180,
                Paint.Align.CENTER, mScene.constants.fontRegular, fontSize);

        textLabel.setAnchorPoint(0.5f, 1f);
        textLabel.setPosition(TEXT_ANCHOR_X, TEXT_ANCHOR_Y);
        textLabel.setColor(241, 233, 157);

        LabelTTF shadowLabel = LabelTTF.labelWithString(
                string,
                180,
                Paint.Align.CENTER, mScene.constants.fontRegular, fontSize);

        // The shadow is a child of the text, so (1, -1) is relative to the text's own origin; at z
        // -1 it draws behind the text as a black copy at 192 of 255 opacity.
        shadowLabel.setAnchorPoint(0f, 0f);
        shadowLabel.setPosition(1, -1);
        shadowLabel.setColor(0, 0, 0);
        shadowLabel.setOpacity(192);

        parent.addChild(textLabel);
        textLabel.addChild(shadowLabel, -1);

        return textLabel;
    }

    @Override
    public void onTap(CGGeometry.CGPoint glPos) {
        if (glPos != null) {
            // Find touched button
            CGGeometry.CGPoint glPosPopup = mScenarioButtons.convertToNodeSpace(glPos);
            int indexbutton = getTouchedButton(glPosPopup);
            // Advance to the chosen scenario and track the choice
            if (indexbutton != -1) {
                mButtonPressed = mButtonList.get(indexbutton);
                mScene.levelControl.advanceLevel(mButtonPressed.mScenario);
                HashMap<String, String> chosenLevel = new HashMap<String, String>();
                String level = mButtonPressed.mTrackingName;
                chosenLevel.put("SCENARIO_NAME", level);
                mScene.getMain().trackEvent("EVENT_SCENARIO_CHOOSE", chosenLevel);

                HashMap<String, String> lvlNr = new HashMap<String, String>();
                // Read after advanceLevel has run, and sent as getLevel() plus one, so 3 is sent
                // as "4". Both events use the name EVENT_SCENARIO_CHOOSE and differ only in their
                // map key.
                String levelNr = "" + (mScene.levelControl.getLevel() + 1);
                lvlNr.put("LEVEL REACHED", levelNr);
                mScene.getMain().trackEvent("EVENT_SCENARIO_CHOOSE", lvlNr);
            }
            // The pressed button is held only while the tap is handled and is cleared whether or
            // not a button was hit.
            mButtonPressed = null;
        }

        super.onTap(glPos);
    }

    /**
     * Returns the index of the first button, in list order, whose hit box contains pos, or -1 when
     * none does or the list is empty.
     */
    private int getTouchedButton(CGGeometry.CGPoint pos) {
        int result = -1;
        for (LevelScenarioButton button : mButtonList) {
            if (onPress(button, pos)) {
                result = mButtonList.indexOf(button);
                break;
            }
        }
        return result;
    }

    /**
     * Uses the fixed button size rather than the sprite's own size. With the centred anchor, a
     * button at (123, 132) accepts x strictly between 100 and 146 and y strictly between 109 and
     * 155, so taps exactly on an edge or in the 10-unit gaps miss.
     */
    private boolean onPress(LevelScenarioButton scenButton, CGGeometry.CGPoint pos) {

        float width = BUTTON_WIDTH;
        float height = BUTTON_HEIGHT;

        if (pos.x > scenButton.position.x - scenButton.anchorPoint().x * width &&
                pos.x < scenButton.position.x + (1.0f - scenButton.anchorPoint().x) * width &&
                pos.y > scenButton.position.y - scenButton.anchorPoint().y * height &&
                pos.y < scenButton.position.y + (1.0f - scenButton.anchorPoint().y) * height) {
            return true;
        }
        return false;
    }

    // Create ScaleTo actions
    public void scaleUpOnTap(CCSprite button) {
        // Stopping running actions first keeps an unfinished scale from competing with the new
        // one; each scale takes 0.15 seconds.
        button.stopAllActions();
        CCActionInterval.CCScaleTo scale = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 1.3f);
        button.runAction(scale);
    }

    public void scaleDownOnRelease(CCSprite button) {
        button.stopAllActions();
        CCActionInterval.CCScaleTo scale = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 1.0f);
        button.runAction(scale);
    }
}
