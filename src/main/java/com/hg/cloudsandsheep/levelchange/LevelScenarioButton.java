/*
 * Builds the sprite for one scenario choice. init picks the scenario's frame from the ItemGraphics
 * supply and records a tracking path for it, then shows that frame either as this sprite's own
 * frame or as a child inside a border frame. The constructor only stores its arguments, so init
 * must run before the sprite is shown or mTrackingName is read.
 */
package com.hg.cloudsandsheep.levelchange;

import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;

public class LevelScenarioButton extends CCSprite {

    private ItemGraphics mFrameSupply;

    boolean mShowBorder;
    /**
     * Set as a side effect of initButtonFrame, so it stays null until init has run;
     * LevelSuccessPopup reads it when a button is tapped.
     */
    String mTrackingName;
    int mScenario;

    public LevelScenarioButton(ItemGraphics frameSupply, int scenario, boolean showBorder) {

        mFrameSupply = frameSupply;
        mScenario = scenario;
        mShowBorder = showBorder;
    }

    @Override
    public void init() {
        super.init();
        if (mShowBorder) {
            setDisplayFrame(mFrameSupply.getFrameScenarioBorder());

            // With a border, the scenario picture becomes a child anchored at its bottom-left
            // corner and offset by (4, 8) in the border sprite's coordinates.
            CCSprite sprite = CCSprite.spriteWithSpriteFrame(initButtonFrame());
            sprite.setPosition(4, 8);
            sprite.setAnchorPoint(0, 0);
            addChild(sprite);
        } else {
            setDisplayFrame(initButtonFrame());
        }
        // The anchor is reset to the bottom-left after either branch, so callers wanting a centred
        // anchor must set it after init, as LevelSuccessPopup does.
        setAnchorPoint(0, 0);
    }


    /**
     * Maps scenario numbers 1 to 14 to their frame and tracking name, so scenario 5 gives the
     * mountains frame and choose_scenario/mountains. Any other value, such as 0 or 15, falls to
     * the default frame and choose_scenario/default.
     */
    private CCSpriteFrame initButtonFrame() {

        CCSpriteFrame frame;
        switch (mScenario) {
            case 1:
                frame = mFrameSupply.getFrameScenarioNativeAmerican();
                mTrackingName = "choose_scenario/native_american";
                break;
            case 2:
                frame = mFrameSupply.getFrameScenarioWood();
                mTrackingName = "choose_scenario/wood";
                break;
            case 3:
                frame = mFrameSupply.getFrameScenarioRock();
                mTrackingName = "choose_scenario/rock";
                break;
            case 4:
                frame = mFrameSupply.getFrameScenarioPlains();
                mTrackingName = "choose_scenario/plains";
                break;
            case 5:
                frame = mFrameSupply.getFrameScenarioMountains();
                mTrackingName = "choose_scenario/mountains";
                break;
            case 6:
                frame = mFrameSupply.getFrameScenarioFarm();
                mTrackingName = "choose_scenario/farm";
                break;
            case 7:
                frame = mFrameSupply.getFrameScenarioCastle();
                mTrackingName = "choose_scenario/castle";
                break;
            case 8:
                frame = mFrameSupply.getFrameScenarioJungle();
                mTrackingName = "choose_scenario/jungle";
                break;
            case 9:
                frame = mFrameSupply.getFrameScenarioField();
                mTrackingName = "choose_scenario/field";
                break;
            case 10:
                frame = mFrameSupply.getFrameScenarioVulcano();
                mTrackingName = "choose_scenario/vulcano";
                break;
            case 11:
                frame = mFrameSupply.getFrameScenarioValentine();
                mTrackingName = "choose_scenario/valentine";
                break;
            case 12:
                frame = mFrameSupply.getFrameScenarioSoccerEm2012();
                mTrackingName = "choose_scenario/soccer_em2012";
                break;
            case 13:
                frame = mFrameSupply.getFrameScenarioHalloween();
                mTrackingName = "choose_scenario/halloween";
                break;
            case 14:
                frame = mFrameSupply.getFrameScenarioWinter();
                mTrackingName = "choose_scenario/winter";
                break;
            default:
                frame = mFrameSupply.getFrameScenarioDefault();
                mTrackingName = "choose_scenario/default";
        }
        return frame;
    }
}
