/*
 * Runs a step-by-step tutorial overlay for the shop. Each step grows one labelled tooltip, or for
 * the slot step one tooltip per mScene.qBar slot, after a short delay and keeps it bobbing; the
 * tooltip is dismissed by tapping it or by calling removeTooltip. The constructor fills a position
 * table, init builds the tooltip sprites at scale 0 and schedules update, and update dispatches on
 * mStep every frame. Tooltips shrink through removeSprite, whose trailing instant action changes
 * the mStep, mGrowing and mShrinking state that update reads. Once mStep passes the last tooltip,
 * the node unregisters its touches, detaches itself and clears shopGui's reference to it.
 */
package com.hg.cloudsandsheep.shop;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;

public class ShopTutorialNode extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	/**
	 * Tooltip ids double as step numbers and as indexes into mTooltipSprites, mTooltipStrings and
	 * the blocks of mTooltipPositions, so these five arrays must stay in the same order.
	 */
	public static final int TOOLTIP_SLOT = 0;
	public static final int TOOLTIP_CATEGORY = 1;
	public static final int TOOLTIP_ITEM = 2;
	public static final int TOOLTIP_RELATION = 3;
	public static final int TOOLTIP_CLOSE = 4;
	private static final int TOOLTIP_COUNT = 5;
	private static final float DELAY_TIME = 0.25f;
	private static final int ANIM_TAG_MOVE = 42;

	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	private static final int FONT_SIZE = 12;
	private PastureScene mScene;
	private CCSprite mTooltipSprites[] = new CCSprite[] {
				CCSprite.spriteWithSpriteFrameName("tooltip2.png"),
				CCSprite.spriteWithSpriteFrameName("tooltip1.png"),
				CCSprite.spriteWithSpriteFrameName("tooltip1.png"),
				CCSprite.spriteWithSpriteFrameName("tooltip2.png"),
				CCSprite.spriteWithSpriteFrameName("tooltip2.png")
			};
	/**
	 * Four floats per tooltip id, read at id*4 to id*4+3; for example, the close tooltip's anchor
	 * x is at index 4*4+2 = 18.
	 */
	private float mTooltipPositions[]; //x, y, anchor x, anchor y
	
	/**
	 * Seconds still to wait before the next tooltip grows in. It is reset to DELAY_TIME whenever a
	 * grow starts, so after each advance the next tooltip waits 0.25 s.
	 */
	private float mDelay = 0;
	private String mTooltipStrings[] = new String[] {ResHandler.getString(R.string.T_SHOP_TUTORIAL_03),
												 ResHandler.getString(R.string.T_SHOP_TUTORIAL_01),
												 ResHandler.getString(R.string.T_SHOP_TUTORIAL_02),
												 ResHandler.getString(R.string.T_SHOP_TUTORIAL_05),
												 ResHandler.getString(R.string.T_SHOP_TUTORIAL_04)
												};
	
	/**
	 * Copies of the slot tooltip, one per queue-bar slot other than the shop access slot, kept in
	 * creation order; the last entry is the one whose removal advances the step.
	 */
	private ArrayList<CCSprite> mTooltipSpritesSlot = new ArrayList<CCSprite>();
	
	int mStep;
	boolean mReady; //tutorial completely read
	boolean mGrowing; //tooltip currently growing in
	boolean mShrinking; //tooltip currently shrinking out
	
	/**
	 * The positions depend on the viewport width and shop paddings, so mScene.shopGui must already
	 * exist when this is constructed.
	 */
	public ShopTutorialNode(PastureScene scene, int step) {
		mScene = scene;
		mReady = false;		
		mGrowing = true;
		mShrinking = false;
		mStep = step;
		mTooltipPositions = new float[] {
				(mScene.getViewPortSize().width - 55 - mScene.shopGui.mShopPaddingLeft), 175,
				1f,		0.5f, 		//slot
				10, 205,
				0, 0.5f, 					//category
				50, 193,
				0, 0.5f, 					//item
				(mScene.getViewPortSize().width - 55 - mScene.shopGui.mShopPaddingLeft), 175,
				1f,		0.5f, 		//relation
				(mScene.getViewPortSize().width - mScene.shopGui.mShopPaddingLeft - mScene.shopGui.mShopPaddingRight - 60), 55,
				1f,		0.5f 		//close
				
			};
	}
	
	@Override
	public void init() {
		super.init();
		
		// Integer.MIN_VALUE is the smallest priority number, so this node sees touches before
		// other targeted delegates; passing false and returning false from ccTouchBegan leave the
		// touch to them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE, false);
		
		int n = mTooltipSprites.length;
		for(int i = 0; i < n; i++) {
			// The slot tooltip at index 0 is only a template for positions and text; its on-screen
			// copies are built in updateStateBased.
			if(i != TOOLTIP_SLOT) {
				mTooltipSprites[i].setPosition(mTooltipPositions[i*4], mTooltipPositions[i*4+1]);
				mTooltipSprites[i].setAnchorPoint(mTooltipPositions[i*4+2], mTooltipPositions[i*4+3]);
				LabelTTF label = LabelTTF.labelRect(mTooltipStrings[i], 155, 24, Paint.Align.CENTER, mScene.constants.fontRegular, FONT_SIZE);
				label.setColor(0, 0, 0);
				// Centers the label with a 3-pixel nudge away from the anchored edge: anchor x 0
				// gives +3, anchor x 1 gives -3.
				label.setPosition((0.5f - mTooltipPositions[i*4+2]) * 6 + mTooltipSprites[i].contentSize().width/2f, mTooltipSprites[i].contentSize().height/2f);
				mTooltipSprites[i].addChild(label);
				// Starting at scale 0 marks the tooltip as not yet shown; the grow and touch
				// checks all test scale against 0.
				mTooltipSprites[i].setScale(0);
				addChild(mTooltipSprites[i]);
			}
		}
		scheduleUpdate();
	}

	@Override
	public void update(float dt) {
		CCSprite currentSprite = null;
		if (mStep < TOOLTIP_COUNT) {
			currentSprite = mTooltipSprites[mStep];			
		}
		
		updateStateBased(currentSprite, dt);
		
	}
	
	private void updateStateBased(CCSprite currentSprite, float dt){
		// Later steps use this default y, and TOOLTIP_RELATION places its tooltip at it.
		float itemY = mScene.qBar.getSlotOffset(-1);
		switch (mStep) {
			case TOOLTIP_SLOT:
				// mDelay starts at 0, so on the first growing frame the copies are built and
				// checkDelayWhileGrowingList grows them at once and clears mGrowing.
				if (mGrowing) {					
					int maxItems = mScene.qBar.getMaxSlots();				
					for(int i = 0; i < maxItems; i++){
						if(i != mScene.qBar.getShopAccessSlot()){
							CCSprite slotTooltip = CCSprite.spriteWithSpriteFrameName("tooltip2.png");
							slotTooltip.setAnchorPoint(mTooltipPositions[TOOLTIP_SLOT*4+2], mTooltipPositions[TOOLTIP_SLOT*4+3]);
							
							LabelTTF label = LabelTTF.labelWithString(mTooltipStrings[TOOLTIP_SLOT], 155, Paint.Align.CENTER, mScene.constants.fontRegular, 12);
							label.setColor(0, 0, 0);
							label.setPosition((0.5f - mTooltipPositions[TOOLTIP_SLOT*4+2]) * 6 + slotTooltip.contentSize().width/2f, slotTooltip.contentSize().height/2f);
							slotTooltip.addChild(label);
							itemY = mScene.qBar.getSlotOffset(i);
							slotTooltip.setPosition(mTooltipPositions[TOOLTIP_SLOT*4], itemY);
							slotTooltip.setScale(0);
							addChild(slotTooltip);
							mTooltipSpritesSlot.add(slotTooltip);
							// Hides copies for slots that are not active yet; the else branch
							// repeats this every frame so the copies follow changes in the
							// active-slot count.
							controlTooltipSlotVisibility();
						}
					}
				checkDelayWhileGrowingList(mTooltipSpritesSlot, dt);
				} else {
					controlTooltipSlotVisibility();
				}
			break;
			case TOOLTIP_CATEGORY:
				if (mGrowing) {
					/* Position the tooltip at the first category. */					
					mScene.shopGui.getCategorySelect().getPositionOfFirstValidCategory(mPointBuf);
					// Offset by the shop's left padding into this node's space and 25 units lower.
					setTooltipPosition(TOOLTIP_CATEGORY, mPointBuf.x - mScene.shopGui.mShopPaddingLeft, mPointBuf.y - 25);
				}
				checkDelayWhileGrowing(currentSprite, dt);
				break;
			case TOOLTIP_ITEM:
				if(!mShrinking) {
					mScene.shopGui.getCategorySelect().getPositionOfFirstValidItem(mPointBuf);
					// An infinite coordinate from the category selector means no item position, so
					// that axis falls back to the table default (50, 193).
					setTooltipPosition(TOOLTIP_ITEM, !Float.isInfinite(mPointBuf.x) ? mPointBuf.x - mScene.shopGui.mShopPaddingLeft : mTooltipPositions[TOOLTIP_ITEM*4], !Float.isInfinite(mPointBuf.y) ? mPointBuf.y - 25 : mTooltipPositions[TOOLTIP_ITEM*4+1]);
					setTooltipVisible(TOOLTIP_ITEM, !mScene.shopGui.isMarketMode());
				}
				checkDelayWhileGrowing(currentSprite, dt);
				break;
			case TOOLTIP_RELATION:
				if(!mShrinking){
					// POSITIVE_INFINITY keeps the current x and changes only y.
					setTooltipPosition(mStep, Float.POSITIVE_INFINITY, itemY);
				}
				checkDelayWhileGrowing(currentSprite, dt);
				break;
			case TOOLTIP_CLOSE:
				checkDelayWhileGrowing(currentSprite, dt);
				// The final tooltip counts as read as soon as its step is reached, before it is
				// dismissed.
				if (!mReady){
					mReady = true;
				}
				break;
			// Any step past TOOLTIP_CLOSE ends the tutorial. Touch removal and clearing
			// shopGui.tutorialNode ensure nothing keeps feeding or referencing the detached node.
			default:
				unscheduleUpdate();
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
				removeFromParentAndCleanup(true);				
				mScene.shopGui.tutorialNode = null;
				break;
		}
	}
	
	/**
	 * Waits only while the step's sprite is still at scale 0 and a grow is pending, so a sprite
	 * that is already shown is never restarted.
	 */
	private void checkDelayWhileGrowing(CCSprite currentSprite, float dt){
		if (currentSprite.scale() <= 0 && mGrowing) {
			if(mDelay > 0) {
				mDelay -= dt;
			} else {
				mDelay = DELAY_TIME;
				startAnimations(currentSprite);
				mGrowing = false;
			}
		}
	}
	
	private void controlTooltipSlotVisibility(){		
		int maxVisibleItems = mScene.qBar.getActiveSlots();
		
		for(CCSprite tooltip : mTooltipSpritesSlot) {
			// A copy at list position k is visible only if more than k+1 slots are active; with 3
			// active slots, positions 0 and 1 are shown.
			if(maxVisibleItems > (mTooltipSpritesSlot.indexOf(tooltip) + 1)){ 
				tooltip.setVisible(true);
			} else {
				tooltip.setVisible(false);
			}
		}
	}
	
	/**
	 * Unlike the single-sprite check this one ignores scale during the wait, but at firing time it
	 * grows only copies still at scale 0.
	 */
	private void checkDelayWhileGrowingList(ArrayList<CCSprite> list, float dt){
		if (mGrowing) {
			if(mDelay > 0) {
				mDelay -= dt;
			} else {
				mDelay = DELAY_TIME;
				for(CCSprite currentSprite : list) {
					if (currentSprite.scale() <= 0) {
						startAnimations(currentSprite);
					}
				}
				mGrowing = false;
			}
		}
	}
	
	private void startAnimations(CCSprite sprite) {
		// Grows to full size over 0.5 s while a repeating 1.6 s cycle shifts x by +1, -1, -1 and
		// +1, so the bobbing sums to zero and does not drift.
		CCActionInterval.CCScaleTo scaleAction = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1.0f);
		
		CCActionInterval.CCMoveBy moveLeft = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.4f, 1, 0);
		
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(moveLeft, moveLeft.reverse(), moveLeft.reverse(), moveLeft);
		
		CCAction.CCRepeatForever repeat = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, seq);			
		repeat.setTag(ANIM_TAG_MOVE);
		
		// Clears any earlier grow, shrink or bob so the new actions do not fight older ones.
		sprite.stopAllActions();
		if(sprite.getActionByTag(ANIM_TAG_MOVE)==null){
			sprite.runAction(repeat);
		}
		sprite.runAction(scaleAction);
	}

	/**
	 * Bounds follow the anchor, and the extra height is split by anchor y. For a 40-high sprite at
	 * y 100 with anchor 0.5, touches between 70 and 130 count.
	 */
	private boolean onPress(CCSprite sprite, CGGeometry.CGPoint pos) {
		/* Hit test against the sprite's bounds, with the height enlarged by half. */
		float width = sprite.contentSize().width;
		float height = sprite.contentSize().height*1.5f;

		if(pos.x > sprite.position.x - sprite.anchorPoint().x * width
				&& pos.x < sprite.position.x + (1-sprite.anchorPoint().x) * width
				&& pos.y > sprite.position.y - sprite.anchorPoint().y * height
				&& pos.y < sprite.position.y + (1-sprite.anchorPoint().y) * height)
			return true;
		else
			return false;
	}
	
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		CGGeometry.CGPoint point = touch.locationInView();
		point = CCDirector.sharedDirector().convertToGL(point);
		point = convertToNodeSpace(point);
		
		// A hit counts only on a tooltip that is at least partly grown, so hidden tooltips at
		// scale 0 cannot be tapped.
		for(CCSprite sprite : mTooltipSprites) {
			if(onPress(sprite, point) && sprite.scale() > 0) {
				removeSprite(sprite, -1);
			}
		}
		
		boolean someSlotSpritePressed = false;
		for(CCSprite sprite : mTooltipSpritesSlot) {
			if(onPress(sprite, point) && sprite.scale() > 0) {
				someSlotSpritePressed = true;
			}
		}
		
		// Tapping any slot copy dismisses them all, but only the last copy's shrink advances
		// mStep, so the step moves on exactly once.
		if(someSlotSpritePressed){
			for(CCSprite sprite : mTooltipSpritesSlot) {
				if(mTooltipSpritesSlot.indexOf(sprite) == mTooltipSpritesSlot.size() - 1){
					removeSprite(sprite, -1);
				} else {
					removeSprite(sprite, TOOLTIP_SLOT);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Dismisses a tooltip from outside. For the slot step only copies still showing shrink, and
	 * mShrinking stops the item and relation tooltips from being moved while they shrink.
	 */
	public void removeTooltip(int tooltip) {
		CCSprite sprite = mTooltipSprites[tooltip];
		if(tooltip == TOOLTIP_SLOT) {
			for(CCSprite slotSprite : mTooltipSpritesSlot) {
				if(slotSprite.scale() > 0){
					if(mTooltipSpritesSlot.indexOf(slotSprite) == mTooltipSpritesSlot.size() - 1){
						removeSprite(slotSprite, -1);
					} else {
						removeSprite(slotSprite, TOOLTIP_SLOT);
					}
				}
			}
			mShrinking = true;
		} else {
			if(sprite.scale() > 0){
				removeSprite(sprite, -1);
				mShrinking = true;
			}
		}
	}
	
	/**
	 * Shrinks over 0.25 s and then runs an instant action. TOOLTIP_SLOT only re-arms growing, and
	 * any other id, as with the -1 callers, also advances mStep.
	 */
	private void removeSprite(CCSprite sprite, int stepId) {
		CCActionInterval.CCScaleTo scaleAction = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 0.0f);
		CCActionInstant action;
		if(stepId == TOOLTIP_SLOT) {
			action = new ActionStateAdvanceSlot();			
		} else {
			action = new ActionStateAdvance();
		}
		action.init();
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(scaleAction, action);
		
		sprite.stopAllActions();
		sprite.runAction(seq);
	}
	
	@Override
	public void ccTouchMoved(UITouch touch) {
		
	}
		
	@Override
	public void ccTouchEnded(UITouch touch) {
		
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		
	}
	
	/**
	 * An infinite coordinate keeps the sprite's current value on that axis.
	 */
	public void setTooltipPosition(int tooltipId, float x, float y) {
		float posX = x;
		float posY = y;
		if(Float.isInfinite(x)) {
			posX = mTooltipSprites[tooltipId].position.x;
		}
		if(Float.isInfinite(y)) {
			posY = mTooltipSprites[tooltipId].position.y;
		}
		this.mTooltipSprites[tooltipId].setPosition(posX, posY);
	}
	
	public void setTooltipVisible(int tooltipId, boolean vis) {
		this.mTooltipSprites[tooltipId].setVisible(vis);
	}
	
	public int getTooltipStep(){
		return mStep;
	}
	
	public boolean isCompletelyRead() {
		return mReady;
	}
	
	/**
	 * Runs when the shrink sequence finishes, which moves the tutorial to the next step and lets
	 * update grow that step's tooltip.
	 */
	private class ActionStateAdvance extends CCActionInstant {

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			
			mStep++;
			mGrowing = true;
			mShrinking = false;
		}
	}
	
	/**
	 * Re-arms growing without changing mStep, used for slot copies other than the last.
	 */
	private class ActionStateAdvanceSlot extends CCActionInstant {

		@Override
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			
			mGrowing = true;
			mShrinking = false;
		}
	}
	
}
