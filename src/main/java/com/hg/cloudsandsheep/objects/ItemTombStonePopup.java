/*
 * Shows a large tombstone popup with the dead sheep's name, cause of death, a resurrect question
 * and a node holding OK and Cancel buttons plus a price tag. The constructor copies the
 * tombstone's data, then init() swaps the background frame and fillSign() builds the labels and
 * the button node. While the node is built it greys out OK and clears mRessurectable when happy
 * points are short of the price or the flock holds 100 or more sheep. onTap() hit-tests the
 * buttons. An accepted OK pays, starts an ActionResurrectSheep on the scene, and closes the popup;
 * a greyed OK leaves it open.
 */
package com.hg.cloudsandsheep.objects;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.objects.sheep.ActionResurrectSheep;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ShopFrameSupply;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemTombStonePopup extends Popup implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

  protected ItemGraphics mFrameSupply;

  private static final float TEXT_POS_X = 105.0f;
  private static final float HEADLINE_ANCHOR_Y = 142.0f;

  private static final float NAME_BG_ANCHOR_Y = 108.0f;
  private static final float NAME_TEXT_ANCHOR_Y = 4.5f;

  private static final float REASON_ANCHOR_Y = 90.0f;

  private static final float QUESTION_ANCHOR_Y = 88.0f;

  private static final float RESURRECTION_NODE_ANCHOR_X = 105.0f;
  private static final float RESURRECTION_NODE_ANCHOR_Y = 26.0f;

  private TombResurrectionNode mResurrectionNode;

  /**
   * Copied once from the tombstone in the constructor, so later changes to the tombstone are not
   * seen by this popup.
   */
  private int mReason;
  private int mType;
  private String mName;
  /**
   * Set in createResurrectionNode before the node is built, because the node's button check and
   * price digits read it.
   */
  private int mPrice;

  private static final int TEXT_SIZE_NAME = 30;
  private static final int TEXT_SIZE_HEADLINE = 17;

  /**
   * Starts true and is cleared only by TombResurrectionNode.fillNode; onTap reads it to decide
   * whether OK may close the popup.
   */
  private boolean mRessurectable;

  /**
   * Guards against paying twice if OK is tapped again before the popup is gone.
   */
  private boolean mAlreadyAccepted;

  /**
   * Spawn position handed unchanged to ActionResurrectSheep when the resurrection is accepted.
   */
  private float mRebournSheepPositionX;
  private float mRebournSheepPositionY;

  private ItemTombStone mTombStone;

  public ItemTombStonePopup(PastureScene scene, ItemGraphics frameSupply, ItemTombStone tombStone,
      float posX, float posY) {
    super(scene);
    mFrameSupply = frameSupply;
    mTombStone = tombStone;
    mReason = mTombStone.getDeathReason();
    mType = mTombStone.getSheepType();
    mName = mTombStone.getSheepName();

    mRebournSheepPositionX = posX;
    mRebournSheepPositionY = posY;

    mAlreadyAccepted = false;
    mRessurectable = true;


  }

  @Override
  public void init() {
    super.init();
    // swap to big TombStone:
    mSpriteBack.setDisplayFrame(mFrameSupply.getTombStoneBig());
    fillSign();
  }

  /**
   * Maps the stored reason code to a localized string; any code outside the listed cases leaves
   * the reason line blank.
   */
  private String getDeathReasonString() {
    String deathReason = "";
    switch (mReason) {
      case 0:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_COLD);
        break;
      case 1:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_HEAT);
        break;
      case 2:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_HUNGER);
        break;
      case 3:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_POISON);
        break;
      case 4:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_THIRST);
        break;
      case -1:
        deathReason = ResHandler.getString(R.string.T_CAUSE_OF_DEATH_LIGHTNING);
        break;
      default:
        break;
    }
    return deathReason;
  }

  public void fillSign() {
    // Title:
    String headlineString = ResHandler.getString(R.string.T_TOMB_TITLE);
    createText(headlineString, mSpriteBack, HEADLINE_ANCHOR_Y, 0.0f);

    // Sheeps name
    createName(mSpriteBack, TEXT_SIZE_NAME);

    // Cause of death:
    headlineString = getDeathReasonString();
    createText(headlineString, mSpriteBack, REASON_ANCHOR_Y, 0.0f);

    // Question:
    if (mType == 7 || mType == 3) {
      headlineString = ResHandler.getString(R.string.T_RESURRECT_HER);
    } else {
      headlineString = ResHandler.getString(R.string.T_RESURRECT_HIM);
    }
    // Anchor y 1 hangs this label down from y 88, while the reason label above sits with its
    // bottom at y 90, leaving a 2-unit gap between them.
    createText(headlineString, mSpriteBack, QUESTION_ANCHOR_Y, 1f);

    // buttons and price tag
    createResurrectionNode(mSpriteBack);
  }

  private void createResurrectionNode(CCSprite parent) {
    // The price must be set before the node is constructed and initialized, since its init reads
    // mPrice to grey the button and draw the digits.
    mPrice = mScene.sheepTracker.getPriceForNewSheep();
    mResurrectionNode = new TombResurrectionNode(mScene.mShopFrameSupply);
    mResurrectionNode.init();
    mResurrectionNode.setAnchorPoint(0.5f, 0);
    mResurrectionNode.setPosition(RESURRECTION_NODE_ANCHOR_X, RESURRECTION_NODE_ANCHOR_Y);
    parent.addChild(mResurrectionNode);
  }

  /**
   * The name background is stretched 1.15 by 1.5 and drawn at z 1 under the name label at z 2; the
   * shadow is a child at z -1, so it renders behind its label.
   */
  private LabelTTF createName(CCNode parent, int textSize) {
    // background for name
    CCSpriteFrame frame = mFrameSupply.getTombStoneNameBg();
    CCSprite nameBg = CCSprite.spriteWithSpriteFrame(frame);
    nameBg.setAnchorPoint(0.5f, 0f);
    nameBg.setPosition(TEXT_POS_X, NAME_BG_ANCHOR_Y);
    nameBg.setScaleX(1.15f);
    nameBg.setScaleY(1.5f);

    // name
    LabelTTF nameText =
        LabelTTF.labelRect(mName, 148, 30, Paint.Align.CENTER, mScene.constants.fontBold, textSize);
    nameText.setAnchorPoint(0.5f, 0f);
    nameText.setPosition(TEXT_POS_X, NAME_BG_ANCHOR_Y + NAME_TEXT_ANCHOR_Y);
    nameText.setColor(90, 90, 90);

    // white shadow for nameText
    LabelTTF nameTextShadow =
        LabelTTF.labelRect(mName, 148, 30, Paint.Align.CENTER, mScene.constants.fontBold, textSize);
    nameTextShadow.setAnchorPoint(0.0f, 0f);
    // Because the shadow is a child with anchor (0,0), this offset moves it one unit right and one
    // down from the label's own origin, giving a drop shadow.
    nameTextShadow.setPosition(1, -1);
    nameTextShadow.setColor(255, 255, 255);
    nameTextShadow.setOpacity(50);

    // hirarchic order
    nameText.addChild(nameTextShadow, -1);
    parent.addChild(nameBg, 1);
    parent.addChild(nameText, 2);

    return nameText;
  }

  /**
   * Builds a 148 by 20 centered grey label with a faint white shadow offset by (1,-1);
   * anchorPointY picks whether anchorHeight is the label's bottom (0) or top (1).
   */
  private LabelTTF createText(final String text, CCNode parent, float anchorHeight,
      float anchorPointY) {
    LabelTTF titleText =
        LabelTTF.labelRect(text, 148, 20, Paint.Align.CENTER, mScene.constants.fontBold,
            TEXT_SIZE_HEADLINE);
    titleText.setAnchorPoint(0.5f, anchorPointY);
    titleText.setPosition(TEXT_POS_X, anchorHeight);
    titleText.setColor(90, 90, 90);

    LabelTTF titleTextSchadow =
        LabelTTF.labelRect(text, 148, 20, Paint.Align.CENTER, mScene.constants.fontBold,
            TEXT_SIZE_HEADLINE);
    titleTextSchadow.setAnchorPoint(0.0f, 0f);
    titleTextSchadow.setPosition(1, -1);
    titleTextSchadow.setColor(255, 255, 255);
    titleTextSchadow.setOpacity(50);

    titleText.addChild(titleTextSchadow);
    parent.addChild(titleText);
    return titleText;
  }

  @Override
  public void onTap(CGGeometry.CGPoint touchPoint) {
    // A null touch skips button handling and goes straight to closing, as does a touch that hits
    // no button.
    if (touchPoint != null) {
      // handle TombResurrectionNode:
      CGGeometry.CGPoint resurrectionNodeClickPosition =
          mResurrectionNode.convertToNodeSpace(touchPoint);
      int button = getTouchedButton(resurrectionNodeClickPosition);
      if (button != -1 && mResurrectionNode.mButtonList.get(button).visible()) {
        switch (button) {
          case TombResurrectionNode.BUTTON_OK:
            if (mRessurectable) {
              if (!mAlreadyAccepted) {
                mAlreadyAccepted = true;
                payBill();
                CCAction action =
                    new ActionResurrectSheep(mScene, mTombStone, mFrameSupply,
                        mRebournSheepPositionX, mRebournSheepPositionY);
                action.setTag(99);
                mScene.runAction(action);
                mScene.challengeController.addSuccess(54);
              }
            } else {
              // not enough happy points or flock is full: keep the popup open
              return;
            }
            break;
          case TombResurrectionNode.BUTTON_CANCEL:
            break;
          default:
            break;
        }
      }
    }
    mTombStone.close();
    super.onTap(touchPoint);
  }

  /**
   * Deducts the price from the HUD's happy points, plays a purchase sound, and sends a
   * resurrection event with the price as a string.
   */
  private void payBill() {
    mScene.hud.subtractHappyPoints(mPrice);

    Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_BUY, false, null, 1.0f, 0.5f, 90);

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("RESURRECTIONS", "RESURRECTED A SHEEP");
    params.put("PRICE", mPrice + "");

    mScene.getMain().trackEvent("EVENT_RESURRECTION", params);
  }

  /**
   * Returns the list index of the first button whose box contains the point, which equals
   * BUTTON_OK or BUTTON_CANCEL, or -1 if none does.
   */
  private int getTouchedButton(CGGeometry.CGPoint touchPoint) {
    int buttonIndex = -1;
    for (CCSprite button : mResurrectionNode.mButtonList) {
      if (onPress(button, touchPoint)) {
        buttonIndex = mResurrectionNode.mButtonList.indexOf(button);
        break;
      }
    }
    return buttonIndex;
  }

  /**
   * Tests against the fixed 41 by 40 button box placed by the anchor, not the sprite's real size.
   * The left OK button, anchored (0,0.5) at (0,25), accepts x in (0,41) and y in (5,45). The
   * strict comparisons leave the edges out.
   */
  private boolean onPress(CCSprite button, CGGeometry.CGPoint touchPoint) {
    float width = TombResurrectionNode.BUTTON_WIDTH;
    float height = TombResurrectionNode.BUTTON_HEIGHT;
    return touchPoint.x > (button.position.x - button.anchorPoint().x * width)
        && touchPoint.x < (button.position.x + (1f - button.anchorPoint().x) * width)
        && touchPoint.y > (button.position.y - button.anchorPoint().y * height)
        && touchPoint.y < (button.position.y + (1f - button.anchorPoint().y) * height);
  }

  /**
   * Inner class, so it reads the popup's mPrice, mScene and mFrameSupply and writes
   * mRessurectable; it lays out a 148 by 50 area with OK on the left, Cancel on the right and the
   * price in the middle.
   */
  private class TombResurrectionNode extends CCNode {

    static final int BUTTON_OK = 0;
    static final int BUTTON_CANCEL = 1;

    /**
     * Index order must match BUTTON_OK and BUTTON_CANCEL, since onTap looks buttons up by these
     * indices.
     */
    ArrayList<CCSprite> mButtonList;

    static final float BUTTON_WIDTH = 41;
    static final float BUTTON_HEIGHT = 40;

    private static final int PLACE_LEFT = 0;
    private static final int PLACE_RIGHT = 1;

    private static final float PRICE_NUMBER_OVERLAP = 4;
    private static final float PRICETAG_HEIGHT = 18f;
    private static final float PRICETAG_WIDTH = 34f;
    private static final float OFFSET_PRICE_X = 3;
    private static final float OFFSET_X_STAR = -12.5f;
    private static final float OFFSET_Y_STAR = -4.5f;
    private static final float OFFSET_DIGITS_Y = .5f;
    private static final float NODE_HEIGHT = 50f;
    private static final float NODE_WIDTH = 148f;

    private CCSprite mButtonOk;
    private CCSprite mButtonCancel;

    private ShopFrameSupply mShopFrameSupply;

    public TombResurrectionNode(ShopFrameSupply shopFrameSupply) {
      super();
      mButtonList = new ArrayList<CCSprite>();
      mShopFrameSupply = shopFrameSupply;
    }

    @Override
    public void init() {
      super.init();

      fillNode();
      setContentSize(NODE_WIDTH, NODE_HEIGHT);
    }

    private void fillNode() {
      // BUTTON OK:
      CCSpriteFrame frame = mFrameSupply.getTombStoneOk();
      mButtonOk = createButton(frame, PLACE_LEFT);
      // OK has to be added before Cancel: add(1, ...) on an empty list would throw
      // IndexOutOfBoundsException.
      mButtonList.add(BUTTON_OK, mButtonOk);
      addChild(mButtonOk);

      // check if price is too high or the flock is full:
      if (mScene.hud.getHappyPoints() < mPrice
          || mScene.sheepTracker.getFlockSize() >= 100) {
        // The greyed button stays in the list and visible, so taps on it still reach onTap, which
        // then keeps the popup open.
        frame = mFrameSupply.getTombStoneOkGrey();
        mButtonOk.setDisplayFrame(frame);
        mButtonOk.setOpacityModifyRGB(true);
        mButtonOk.setOpacity(80);
        mRessurectable = false;
      }

      // BUTTON CANCEL:
      frame = mFrameSupply.getTombStoneCancel();
      mButtonCancel = createButton(frame, PLACE_RIGHT);
      mButtonList.add(BUTTON_CANCEL, mButtonCancel);
      addChild(mButtonCancel);

      // PRICE TAG:
      createPriceTag(mPrice);
    }

    private void createPriceTag(int price) {
      CCSpriteFrame frame = mFrameSupply.getTombStonePriceBg();
      CCSprite priceBg = CCSprite.spriteWithSpriteFrame(frame);
      priceBg.setAnchorPoint(.5f, .5f);
      priceBg.setPosition(NODE_WIDTH / 2, NODE_HEIGHT / 2);
      addChild(priceBg);

      CCSpriteFrame frameStar =
          CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shop_star.png");
      final CCSprite star = CCSprite.spriteWithSpriteFrame(frameStar);
      star.setAnchorPoint(0, 0);
      star.setPosition(OFFSET_X_STAR, OFFSET_Y_STAR);
      priceBg.addChild(star);

      createPriceSprites(priceBg);
    }

    private void createPriceSprites(CCSprite priceBg) {
      // Digits are placed right to left, starting at x 31 inside the tag. Each digit is
      // right-anchored at posX, then posX steps left by the digit width minus a 4-unit overlap.
      float posX = PRICETAG_WIDTH - OFFSET_PRICE_X;

      // small price like 4 pass here, 0 needs special care here:
      if (mPrice <= 0) {
        CCSpriteFrame f = mShopFrameSupply.getDigit(0);
        CCSprite numberSprite = CCSprite.spriteWithSpriteFrame(f);
        numberSprite.setAnchorPoint(1, .5f);
        numberSprite.setPosition(posX, NODE_HEIGHT - 41.5f);
        priceBg.addChild(numberSprite);
        posX -= (numberSprite.contentSize().width - PRICE_NUMBER_OVERLAP);
      } else {
        // Walks the powers of ten up to the price. For 120, multiplier 1 gives digit 0, 10 gives
        // 2, 100 gives 1, and 1000 exceeds 120 and stops, so the digits end up reading 1 2 0.
        for (int multiplyer = 1; multiplyer <= mPrice; multiplyer *= 10) {
          int digit = (mPrice / multiplyer) % 10;
          CCSpriteFrame f = mShopFrameSupply.getDigit(digit);
          CCSprite numberSprite = CCSprite.spriteWithSpriteFrame(f);
          numberSprite.setAnchorPoint(1, .5f);
          numberSprite.setPosition(posX, NODE_HEIGHT - 41.5f);
          priceBg.addChild(numberSprite);
          posX -= (numberSprite.contentSize().width - PRICE_NUMBER_OVERLAP);
        }
      }
    }

    /**
     * Left buttons are anchored at their left edge at x 0, right buttons at their right edge at x
     * 148, and both are vertically centered at y 25.
     */
    private CCSprite createButton(CCSpriteFrame frame, int place) {
      CCSprite button = CCSprite.spriteWithSpriteFrame(frame);
      if (place == PLACE_LEFT) {
        button.setAnchorPoint(0f, 0.5f);
        button.setPosition(0, NODE_HEIGHT - NODE_HEIGHT / 2);
      } else {
        button.setAnchorPoint(1f, 0.5f);
        button.setPosition(NODE_WIDTH, NODE_HEIGHT - NODE_HEIGHT / 2);
      }
      return button;
    }
  }
}
