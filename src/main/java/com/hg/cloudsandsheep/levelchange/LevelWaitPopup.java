/*
 * Fills the big level sign popup with a goal headline, a challenges caption, and a line showing
 * the challenge count, the goal and the sign's progress percentage. init lets the base class set
 * the sign frame, and then fillSign adds the three labels to mSpriteBack. The third label is
 * placed using the caption's height so that it sits below the caption.
 */
package com.hg.cloudsandsheep.levelchange;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

public class LevelWaitPopup extends LevelchangePopup {
    /**
     * Top-centre of the caption label. The base class puts the headline's bottom at y 196, which
     * leaves a 16-unit gap above this point.
     */
    private static final float TEXT_ANCHOR_X = 127.5f;
    private static final float TEXT_ANCHOR_Y = 180.0f;

    private static final float TEXT_CHALLENGES_ANCHOR_X = 128.0f;

    public LevelWaitPopup(PastureScene scene, ItemGraphics frameSupply, ItemLevelchangeSign sign) {
        super(scene, frameSupply, sign);
    }

    @Override
    public void init() {
        super.init();

        // Runs after super.init so that the labels are added to the background after its frame has
        // been set.
        fillSign();
    }

    private void fillSign() {
        String textHeadline = ResHandler.getString(R.string.T_GOAL_HEADLINE);
        createTextHeadline(textHeadline, mSpriteBack, TEXTSIZE_HEADLINE);

        String textChallengeHeadline = ResHandler.getString(R.string.T_GOAL_CHALLENGES) + ":";
        LabelTTF textLabel = createText(textChallengeHeadline, mSpriteBack, TEXTSIZE_NORMAL);

        // Reads as, for example, "3 / 5   (60%)". The values are read once, at init, from level
        // control and the sign, and nothing here refreshes them.
        String textChallenges = mScene.levelControl.getChallengeCount() + " / " +  mScene.levelControl.getChallengeGoal() + "   (" + mSign.getProgress() + "%)";
        // The caption's height sets how far down this line is placed.
        createTextChallenges(textChallenges, mSpriteBack, TEXTSIZE_CHALLENGES,  textLabel.contentSize().height);
    }

    protected LabelTTF createText(String text, CCNode parent, int fontSize)
    {
        // A 180-wide centred label hung from its top-centre at (127.5, 180), so any extra lines
        // grow downward.
        LabelTTF result = LabelTTF.labelWithString(text, 180.0f, Paint.Align.CENTER, mScene.constants.fontRegular, fontSize);
        result.setAnchorPoint(0.5f, 1.0f);
        result.setPosition(TEXT_ANCHOR_X, TEXT_ANCHOR_Y);

        result.setColor(241, 233, 157);

        // A second copy of the text serves as a drop shadow. As a child at z -1 it draws behind
        // the label, and anchor (0,0) at (1,-1) shifts it one unit right and one down in the
        // label's own space, at opacity 192 of 255.
        LabelTTF titleShadow = LabelTTF.labelWithString(text, 180.0f, Paint.Align.CENTER, mScene.constants.fontRegular, fontSize);
        titleShadow.setAnchorPoint(0.0f, 0.0f);
        titleShadow.setPosition(1.0f, -1.0f);
        titleShadow.setColor(0, 0, 0);
        titleShadow.setOpacity(192);

        parent.addChild(result);
        result.addChild(titleShadow, -1);

        return result;
    }
    
    protected LabelTTF createTextChallenges(String text, CCNode parent, int fontSize, float offsetY)
    {
        CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B(0, 0, 0);
        // Uses a fixed 168 by 35 box with a black outline, unlike the shadowed caption.
        LabelTTF result = LabelTTF.labelRect(text, 168.0f, 35.0f, Paint.Align.CENTER,
                mScene.constants.fontRegular, fontSize, outlineColor);

        result.setAnchorPoint(0.5f, 1.0f);
        // The top edge sits 8 units below the caption's bottom: with a 14-high caption, y = 180 -
        // 14 - 8 = 158.
        result.setPosition(TEXT_CHALLENGES_ANCHOR_X, TEXT_ANCHOR_Y - offsetY - 8.0f);

        result.setColor(241, 233, 157);

        parent.addChild(result);

        return result;
    }
}
