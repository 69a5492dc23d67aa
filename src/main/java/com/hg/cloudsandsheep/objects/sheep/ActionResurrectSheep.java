package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemTombStone;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

/**
 * Resurrects a sheep from its tombstone
 */
public class ActionResurrectSheep extends CCAction implements ISoundObject {
   
   /** This offset places the light ray beam */
   public static final float OFFSET_Y_RAY = -20.0f;
   /** A respawning sheep will respawn from this height */
   private static final float RESPAWN_HEIGHT = 400.0f;

   /** Internal step when the tombstone should disappear */
   private static final int STEP_STONE_DISAPPEAR = 1;
   /** Internal step when the holy beam effect should be shown */
   private static final int STEP_SHOW_HOLY_RAY = 2;
   /** Internal step when the new sheep should be created */
   private static final int STEP_NEW_SHEEP_CREATE = 3;
   /** Internal step when the new sheep falls down from the sky */
   private static final int STEP_FALL = 4;
   /** Internal step when the light beam effect is faded out */
   private static final int STEP_FADEOUT_BAR = 5;

   /** Internal step before update begins */
   private static final int STEP_NONE = 0;
   /** Internal step when everything is done */
   private static final int STEP_DONE = 6;
   
   private static final float TIME_TO_DISAPPEAR_TOMB = 0.75f;
   private static final float TIME_UNTIL_HOLYRAY = 0.5f;
   private static final float TIME_TO_CREATE_SHEEP = 1.0f;
   private static final float TIME_FOR_FADEOUT = 1.1f;
   private static final float TIME_TO_FALL = 1.5f;
   
   /** Scene for creating new sheep */
   private PastureScene mScene;
   /** Tombstone to disappear */
   private ItemTombStone mStone;
   /** Graphics supply to take the holy ray bar frame from */
   private ItemGraphics mFrameSupply;
   /** Internal show effect node */
   private CCNode mNode;
   /** Light beam shower effect */
   private CCSprite mBar;
   /** Flag to tell the director when the action is done */
   private boolean mDone = false;
   /** Time passed in one step */
   private float mTimeInStep = 0.0f;
   /** Current step/stage of the action */
   private int mStep = STEP_NONE;
   /** Buffer for world coordinates to scene coordinates calculation */
   private CGPoint mPointBuf = new CGPoint();
   /** World X position to create the new sheep */
   private float mWorldX;
   /** World Y position to create the new sheep */
   private float mWorldY;
   
   
   /**
    * Creates the resurrection action. It removes the tomb, shows a light ray and creates a new sheep.
    * @param scene pasture scene for respawning the sheep
    * @param tomb tombstone item
    * @param frameSupply cache of graphics
    * @param worldX world X position for respawning the sheep
    * @param worldY world Y position for respawning the sheep
    */
   public ActionResurrectSheep(PastureScene scene, ItemTombStone tomb, ItemGraphics frameSupply,
         float worldX, float worldY) {
      mScene = scene;
      mStone = tomb;
      mFrameSupply = frameSupply;
      mWorldX = worldX;
      mWorldY = worldY;
   }
   
   @Override
   public void stop() {
      // Ends the action at any step: no further step in step() runs, and the effect node is
      // detached and cleaned up. If it was never started, mNode is null and nothing is removed.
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
      mTimeInStep = 0.0f;
      mStep = STEP_STONE_DISAPPEAR;
      
      // Built here, not in the constructor, so a new node is created each time the action is
      // started and stop() can remove it from the scene.
      mNode = CCNode.node(CCNode.class);
      CGPoint pos = mStone.getSprite().getWorldPosition();
      mNode.setPosition(pos);
      // Things lower on screen (larger world y) get a lower z-order, and the extra -1 puts the
      // effect just behind an object at the tombstone's own y.
      int zOrder = -1 - Math.round(pos.y);
      mScene.addChild(mNode, zOrder);
      CCSpriteFrame frame = mFrameSupply.getResurrectionBar();
      mBar = CCSprite.spriteWithSpriteFrame(frame);
      mBar.setAnchorPoint(0.5f, 0.0f);
      mBar.setPosition(0.0f, OFFSET_Y_RAY);
      mBar.setOpacity(0);
      mNode.addChild(mBar, 5);
      
      // Balanced by the decrease in STEP_NEW_SHEEP_CREATE. If stop() runs before that step, the
      // count is never decreased.
      mScene.increaseResurrectionCount();
   }
   
   private void updatePositions() {
      CGPoint pos = mStone.getSprite().getWorldPosition();
      // Moves the effect node along with the camera, converting the stone's world position into
      // scene coordinates each frame.
      mScene.camera.worldToScene(pos.x, pos.y, mPointBuf);
      mNode.setPosition(mPointBuf.x, mPointBuf.y);
   }
   
   @Override
   public boolean isDone() {
      return mDone;
   }

   @Override
   public void step(float dt) {
      // Each case adds dt and only moves on once its own threshold passes, so any time left over
      // is dropped when setStep() resets the timer. The stages last at least 0.75 + 0.5 + 1.0 +
      // 1.5 + 1.1 = 4.85 seconds before STEP_DONE.
      if (!mDone) {
         switch (mStep) {
         case STEP_STONE_DISAPPEAR:
            mTimeInStep += dt;
            if (mTimeInStep >= TIME_TO_DISAPPEAR_TOMB) {
               mStone.removeWithBounce();
               setStep(STEP_SHOW_HOLY_RAY);
            }
            break;
         case STEP_SHOW_HOLY_RAY:
            mTimeInStep += dt;
            if (mTimeInStep >= TIME_UNTIL_HOLYRAY) {
               CCFadeIn fade = CCFadeIn.actionWithDuration(CCFadeIn.class, 1.0f);
               mBar.runAction(fade);
               Sounds.getInstance().playSoundRandom(Sounds.LIST_RESURRECT, false, null, 1.0f, 0.5f, 90);
               setStep(STEP_NEW_SHEEP_CREATE);
            }
            break;
         case STEP_NEW_SHEEP_CREATE:
            mTimeInStep += dt;
            // The sheep is respawned only once, because setStep() leaves this case right after it.
            if (mTimeInStep > TIME_TO_CREATE_SHEEP) {
               mScene.decreaseResurrectionCount();
               mScene.respawnSheepFromTomb(mStone.getSheepType(), mStone
                     .getSheepName(), mWorldX, mWorldY, RESPAWN_HEIGHT);
               setStep(STEP_FALL);
            }
            break;
         case STEP_FALL:
            mTimeInStep += dt;
            if (mTimeInStep > TIME_TO_FALL) {
               // The fade-out lasts 1.0 seconds, which is shorter than the 1.1 seconds of
               // STEP_FADEOUT_BAR, so the bar is fully faded before the node is removed.
               CCFadeOut fade = CCFadeOut.actionWithDuration(CCFadeOut.class, 1.0f);
               mBar.runAction(fade);
               setStep(STEP_FADEOUT_BAR);
            }
            break;
         case STEP_FADEOUT_BAR:
            mTimeInStep += dt;
            if (mTimeInStep > TIME_FOR_FADEOUT) {
               setStep(STEP_DONE);
            }
            break;
         // Reached one frame after STEP_FADEOUT_BAR finishes. stop() removes the node, so the
         // method returns here instead of calling updatePositions() on a null node.
         case STEP_DONE:
            mDone = true;
            stop();
            return;
         }
         updatePositions();
      }
   }
   
   /**
    * Switches to the given step and sets the timer to 0.
    * @param step step to switch to
    */
   public void setStep(int step) {
      mStep = step;
      mTimeInStep = 0.0f;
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
