/*
 * Hosts the shop GUI as its own scene while keeping the pasture visible behind it. On entering, it
 * moves the pasture's quick bar and HUD nodes into itself, and each frame it draws the pasture
 * before its own children. The back key deselects the quick bar and closes the shop.
 */
package com.hg.cloudsandsheep.shop;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTouchDispatcher;

/**
 * Scene showing the shop gui on top of the pasture scene.
 */
public class ShopScene extends CCScene {
    ShopGui gui;
    
    public ShopScene(ShopGui gui) {
        this.gui = gui;
    }
    
    @Override
    public void ccKeyUp(android.view.KeyEvent event, int iKeyCode) {
        // Key releases that come too soon after the last touch are ignored.
        if (CCTouchDispatcher.sharedDispatcher().getLastTouchAge() >= 200) {
                if (iKeyCode == KeyEvent.KEYCODE_BACK) {
                    // Passing -1 clears the quick bar selection before the shop closes.
                    gui.mScene.qBar.selectSlot(-1);
                    gui.closeShop();
                } else {
                    super.ccKeyUp(event, iKeyCode);
                }
        }
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        // The node is detached without cleanup so that its actions and children survive the move
        // into this scene.
        gui.mScene.qBar.getNode().removeFromParentAndCleanup(false);
        gui.mScene.qBar.getNode().onExit();
        if (gui.parent() != this) {
            gui.removeFromParentAndCleanup(false);
            addChild(gui, 0);
        }
        // The quick bar (-5) and HUD (-4) sit below the GUI at z 0.
        addChild(gui.mScene.qBar.getNode(), -5);
        CCNode happyNode = gui.mScene.hud.getNode();
        if (happyNode.parent() != this) {
            happyNode.removeFromParentAndCleanup(false);
            addChild(happyNode, -4);
        }
    }
    
    @Override
    public void visit() {
        // The pasture is drawn first so that the shop appears on top of it.
        gui.mScene.visit();
        super.visit();
    }
}
