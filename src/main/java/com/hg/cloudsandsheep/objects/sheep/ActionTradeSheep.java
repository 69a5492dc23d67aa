package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

/**
 * Switches the sheep type.
 */
public class ActionTradeSheep extends CCAction implements ISoundObject {

   /** Vertical position adjust for the trade swap animation */
   private static final float OFFSET_Y = -20.0f;
   /** Duration of the bar cross-fade during the swap */
   private static final float DURATION_SWAP_ANIM = 0.5f;

   /** Acceleration while rising */
   private static final float ACCELERATION = 100.0f;

   /** Internal step before update begins */
   private static final int STEP_NONE = 0;
   
   /** Internal step for rising the sheep into the cloud sky */
   private static final int STEP_RISE = 1;
   
   /** Internal step when swap occurs */
   private static final int STEP_SWAP = 2;
   
   /** Internal step for landing the new sheep */
   private static final int STEP_FALL = 3;
   
   /** Internal step when everything is done */
   private static final int STEP_DONE = 4;
   
   /** Scene for creating new sheep */
   private PastureScene mScene;
   /** Sheep being traded */
   private Sheep mSheep;
   /** Graphics supply to take the animations from */
   private ItemGraphics mFrameSupply;
   /** Type of the replacement sheep */
   private int mSheepType;

   // Animated elements
   /** Internal show effect node */
   private CCNode mNode;
   /** Bar showing first */
   private CCSprite mBarStart;
   /** Bar showing later */
   private CCSprite mBarEnd;
   /** Rotating yin yang icon */
   private CCSprite mYinYang;
   
   /** Flag to tell the director when the action is done */
   private boolean mDone = false;
   /** Time passed in the current step */
   private float mTime = 0.0f;
   /** Height above ground of the sheep */
   private float mHeight = 0.0f;
   /** Speed of the way up to the sky */
   private float mSpeed = 0.0f;
   /** Current step/stage of the action */
   private int mStep = STEP_NONE;
   /** Buffer for world coordinates to scene coordinates calculation */
   private CGPoint mPointBuf = new CGPoint();   
   
   
   /**
    * Creates the trade action. It lifts the sheep into the cloud sky and replaces it by a sheep of another type.
    * @param scene pasture scene for respawning the sheep
    * @param frameSupply cache of graphics
    * @param sheep sheep to swap
    */
   public ActionTradeSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
      mScene = scene;
      mSheep = sheep;
      mFrameSupply = frameSupply;
   }
   
   @Override
   public void stop() {
      // If stopped before the swap has happened, the replacement is made right away with a lift of
      // 0, so the traded sheep is never left flying. After STEP_FALL, mSheep already refers to the
      // replacement, so no second swap happens.
      if (mStep == STEP_RISE || mStep == STEP_SWAP) {
         swapSheep(0.0f);
      }
      mDone = true;
      mStep = STEP_DONE;
      if (mNode != null) {
         mNode.removeFromParentAndCleanup(true);
         mNode = null;
      }
      super.stop();
   }
   
   @Override
   public void startWithTarget(NSObject aTarget) {
      super.startWithTarget(aTarget);
      mTime = 0.0f;
      mHeight = 0.0f;
      mStep = STEP_RISE;
      CCSpriteFrame frameStart = mFrameSupply.getTradeStartBar();
      CCSpriteFrame frameEnd = mFrameSupply.getTradeEndBar();
      // replacement type depends on the current gender and colour
      mSheepType = 2;
      if (mSheep.isBlack()) {
         mSheepType = 6;
      }
      if (mSheep.getGender() == 1) {
         mSheepType = 3;
         if (mSheep.isBlack()) {
            mSheepType = 7;
         }
         CCSpriteFrame swapFrame = frameEnd;
         frameEnd = frameStart;
         frameStart = swapFrame;
      }
      
      if (mSheep.isDrenched()) {
         mSheep.triggerItemAnimation(62, null, 10.0f);      
      } else {
         mSheep.triggerItemAnimation(8, null, 10.0f);
      }
      mSheep.setFlying(true);
      
      mNode = CCNode.node(CCNode.class);
      mNode.setPosition(mSheep.getScreenPosition());
      // Things lower on screen (larger world y) get a lower z-order, and the extra -1 places the
      // effect just behind the sheep.
      int zOrder = -1 - Math.round(mSheep.getWorldPosition().y);
      mScene.addChild(mNode, zOrder);
      mBarStart = CCSprite.spriteWithSpriteFrame(frameStart);
      mBarStart.setAnchorPoint(0.5f, 0.0f);
      mBarStart.setPosition(0.0f, OFFSET_Y);
      mBarEnd = CCSprite.spriteWithSpriteFrame(frameEnd);
      mBarEnd.setAnchorPoint(0.5f, 0.0f);
      mBarEnd.setPosition(0.0f, OFFSET_Y);
      mBarEnd.setOpacity(0);
      mNode.addChild(mBarStart, 5);
      mNode.addChild(mBarEnd, 6);
      CCNode yinYangNode = CCNode.node(CCNode.class);
      // Squashing the parent node vertically turns the rotating icon into an ellipse lying on the
      // ground, so the spin stays flat.
      yinYangNode.setScaleY(0.3f);
      mNode.addChild(yinYangNode, 1);
      mYinYang = CCSprite.spriteWithSpriteFrame(mFrameSupply.getTradeYinYang());
      mYinYang.setAnchorPoint(0.5f, 0.5f);
      mYinYang.setOpacity(120);
      yinYangNode.addChild(mYinYang, 1);
      
      Class<CCRepeatForever> action = CCRepeatForever.class;
      CCRotateBy rotate = CCRotateBy.actionWithDuration(CCRotateBy.class, 1.0f, 180.0f);
      CCRepeatForever rep = CCRepeatForever.actionWithAction(action, rotate);
      mYinYang.runAction(rep);
      
      // Passes itself as the sound object, and getScreenPosition() returns null for it.
      Sounds.getInstance().playSoundRandom(Sounds.LIST_TRADE_SHEEP, false, this, 1.0f, 0.0f, 90);
   }
   
   private void updatePositions() {
      CGPoint pos = mSheep.getWorldPosition();
      mScene.camera.worldToScene(pos.x, pos.y, mPointBuf);
      mNode.setPosition(mPointBuf.x, mPointBuf.y);
   }
   
   @Override
   public boolean isDone() {
      return mDone;
   }

   @Override
   public void step(float dt) {
      if (!mDone) {
         // Unlike the resurrection action, the timer is advanced once here for every step. Each
         // transition sets mTime back to 0 itself.
         mTime += dt;
         switch (mStep) {
         
         case STEP_RISE:
            // Constant acceleration with mSpeed starting at 0. After about 1 second the speed is
            // about 100 and the height about 50. mSpeed is not reset in startWithTarget, so a
            // restarted action keeps its old speed.
            mSpeed += ACCELERATION * dt;
            mHeight += mSpeed * dt;
            mSheep.setLift(mHeight);
            // The rise ends once the lift reaches the viewport height, so how long it takes
            // depends on the screen size. The bars cross-fade over 0.5 seconds.
            if (mHeight >= mScene.getViewPortSize().height) {
               mStep = STEP_SWAP;
               mTime = 0.0f;
               CCFadeIn fadeIn = CCFadeIn.actionWithDuration(CCFadeIn.class, DURATION_SWAP_ANIM);
               CCFadeOut fadeOut = CCFadeOut.actionWithDuration(CCFadeOut.class, DURATION_SWAP_ANIM);
               mBarStart.runAction(fadeOut);
               mBarEnd.runAction(fadeIn);
            }
            break;
         
         case STEP_SWAP:
            if (mTime > DURATION_SWAP_ANIM) {
               mStep = STEP_FALL;
               // The replacement starts at the height the old sheep reached. This is why it seems
               // to fall into view from above the screen.
               swapSheep(mHeight);
               mTime = 0.0f;
            }
            break;
         
         case STEP_FALL:
            // Keeps the effect on screen for 1 second after the swap while the new sheep falls.
            if (mTime > 1.0f) {
               mStep = STEP_DONE;
            }
            break;
            
         case STEP_DONE:
            mDone = true;
            stop();
            return;
         }
         // Follows mSheep, which after the swap refers to the sheep returned by replaceSheep.
         updatePositions();
      }
   }
   
   private void swapSheep(float lastHeight) {
      mSheep.setFlying(false);
      // mSheep is reassigned to the returned sheep, so later calls to updatePositions() track the
      // new sheep.
      mSheep = mScene.replaceSheep(mSheep, mSheepType, lastHeight);
   }
   
   @Override
   public CGPoint getScreenPosition() {
      return null;
   }

   @Override
   public void releaseSound(AbstractAudioPlayer sound) {
      // Do nothing...
   }

}
