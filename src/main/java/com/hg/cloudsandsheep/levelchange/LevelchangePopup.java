/*
 * Base for the level-change sign popups. It keeps the frame supply and sign passed in, switches
 * the popup background to the big level sign frame after Popup.init, and provides a shared
 * headline label. Subclasses call init first and then add their own labels to mSpriteBack.
 */
package com.hg.cloudsandsheep.levelchange;

import android.graphics.Paint;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class LevelchangePopup extends Popup {
    private static final float HEADLINE_ANCHOR_X = 127.5f;
    private static final float HEADLINE_ANCHOR_Y = 196.0f;
        

    /**
     * Font sizes shared with subclasses for the headline, the challenge counts and body text.
     */
    protected static final int TEXTSIZE_HEADLINE = 16;
    protected static final int TEXTSIZE_CHALLENGES = 28;
    protected static final int TEXTSIZE_NORMAL = 12;

    protected ItemGraphics mFrameSupply;
    protected ItemLevelchangeSign mSign;

    public LevelchangePopup(PastureScene scene, ItemGraphics frameSupply, ItemLevelchangeSign sign) {
        super(scene);

        mFrameSupply = frameSupply;
        mSign = sign;
    }

    @Override
    public void init() {
        super.init();

        // Must come after super.init, because it uses mSpriteBack as already created there.
        mSpriteBack.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("sign_level_big.png"));
    }
    
    protected LabelTTF createTextHeadline(String text, CCNode parent, int fontSize)
    {
        CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B(0, 0, 0);
        // Bold text in a 160 by 20 box with a black outline. Anchored at bottom-centre, so it sits
        // on the line y 196, above the subclass text that hangs from y 180.
        LabelTTF result = LabelTTF.labelRect(text, 160.0f, 20.0f, Paint.Align.CENTER,
                mScene.constants.fontBold, fontSize, outlineColor);
        result.setAnchorPoint(0.5f, 0.0f);
        result.setPosition(HEADLINE_ANCHOR_X, HEADLINE_ANCHOR_Y);
        
        result.setColor(241, 233, 157);
        
        parent.addChild(result);
        
        return result;
    }
}
