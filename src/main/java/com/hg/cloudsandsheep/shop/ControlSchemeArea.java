package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Control Scheme that is used to place items on the field freely.
 */
public class ControlSchemeArea implements IControlScheme 
{
	
	/**
	 * Holds when more than this many solid props lie between the inner and outer spot radius, so
	 * the fourth one in the ring blocks the spot.
	 */
	private static final int MAX_SOLID_OBJECTS = 3;
	static final float SPOT_RADIUS = 30f;
	/**
	 * Squared radii let distance tests skip the square root, for example 30*30 = 900 and 70*70 =
	 * 4900.
	 */
	static final float SPOT_SQUARE_RADIUS = SPOT_RADIUS*SPOT_RADIUS;
	static final float SPOT_OUTER_RADIUS = 70f;
	static final float SPOT_OUTER_SQUARE_RADIUS = SPOT_OUTER_RADIUS*SPOT_OUTER_RADIUS;
	/**
	 * The spot circle is drawn flattened to a quarter of its height, so a 70 radius covers 17.5
	 * units vertically.
	 */
	static final float CIRCLE_SQUEEZE_Y = 0.25f;
	/** Defines the space to the top border of the pasture where the y position is allowed to be. */
	public static final float SPOT_BORDER_Y = 5f;
	
	/// The scene reference
	protected PastureScene mScene;
	/// The object in the scene that visualizes the selection state with jumping particles. 
	protected GroundSelector mSelector = null;
	/// The item that currently is selected.
	protected QuickslotItem mItem = null;
	/// The sprite that represents the item that is selected.
	protected CCSprite mSprite = null;
	/// A buffer point.
	protected CGPoint mPointBuf = new CGPoint();
	/// First point of the touch.
	private CGPoint mFirstPoint = new CGPoint();
	/// If the item was selected with a drag gesture
	protected boolean mIsDrag = false;
	/// If the anchor is currently an new item that was picked up 
	protected boolean mNewItemSelect = false;
	
	/**
	 * To be overridden to check by subclasses if an item could be put on a specified position.
	 * @param worldX The x coordinate of a clicked position in world coords.
	 * @param worldY The y coordinate of a clicked position in world coords.
	 * @param radius The radius that is allowed for an item (for max radius, use {@link #SPOT_OUTER_RADIUS} 
	 * @return <code>true</code> if something can be placed on the given area, <code>false</code> otherwise.
	 */
	protected boolean canBePlaced(float worldX, float worldY, float radius)
	{
		boolean canBePlaced = true;
		// The x margin uses the squeezed radius, so with SPOT_OUTER_RADIUS the item must stay 17.5
		// units inside each side edge.
		if(worldX < CIRCLE_SQUEEZE_Y*radius 
			|| worldX > mScene.getPastureWidth() - CIRCLE_SQUEEZE_Y*radius 
			|| worldY < 0 
			|| worldY > mScene.getPastureScreenHeight() - SPOT_BORDER_Y) {
			canBePlaced = false;
		} else {
			// make the adjustment
			makeBestSpawnPosition(worldX, worldY, mPointBuf);
			// makeBestSpawnPosition marks a blocked spot by setting x to positive infinity.
			if(Float.isInfinite(mPointBuf.x)) {
				canBePlaced = false;
			}
		}
		return canBePlaced;
	}

	/**
	 * To be overridden to check and put the resulting position for a specified position on the pasture.
	 * Intended usage for places items that are limited to free space. 
	 * @param dragPosX The x coordinate of the drag position in world coords.
	 * @param dragPosY The y coordinate of the drag position in world coords.
	 * @param result Writes the best position into this point, or sets its x to <code>Infinity</code> if nothing is found.
	 */
	protected void makeBestSpawnPosition(float dragPosX, float dragPosY, CGPoint result) {
		result.x = dragPosX;
		result.y = dragPosY;
		ArrayList<ICollisionObject> chunk, possibleColliders;
		CGPoint objectPos;
		float distX, distY, squareDist;
		ICollisionObject object;
		int solidObjectsInRange = 0;
		int chunkY;
		top:
		for(chunkY = -1; chunkY <= 1; chunkY++) {
			// Scans the chunk rows just above, at and below the drag point, but only the middle
			// column of each chunk list returned.
			possibleColliders = mScene.collisionCheckerGround.getChunkFor(dragPosX, chunkY).get(1);
			Iterator<ICollisionObject> iter = possibleColliders.iterator();
			while(iter.hasNext()) {
				object = iter.next();
				if(object instanceof PropSprite && object.isSolid()) {
					objectPos = object.getWorldPosition();
					distX = objectPos.x - dragPosX;
					// The y distance is doubled so the test region is an ellipse twice as wide as
					// it is tall.
					distY = 2*(objectPos.y - dragPosY);
					squareDist = distX*distX + distY*distY;
					// Any solid prop within 30 units blocks the spot at once.
					if(squareDist < SPOT_SQUARE_RADIUS) {
						result.x = Float.POSITIVE_INFINITY;
						break top;
					} else if(squareDist < SPOT_OUTER_SQUARE_RADIUS) {
						solidObjectsInRange++;
						if(solidObjectsInRange > MAX_SOLID_OBJECTS) {
							result.x = Float.POSITIVE_INFINITY;
							break top;
						}
					}
				} // end test against solid objects
				// This check only repeats the blocked test made by the breaks above, so it never
				// fires on its own.
				if(Float.isInfinite(result.x)) {
					break top;
				}
			} // done iterating all collision objects
		} // done testing all chunks in range
	}
	
	
	@Override
	public void startWithItem(QuickslotItem item, CGPoint pos) {
		mItem = item;
		mScene = item.getScene();
		// A selector left attached to an earlier scene is dropped along with the sprite, so both
		// are rebuilt for the current scene.
		if(mSelector != null && mSelector.parent() != mScene) {
			mSelector = null;
			mSprite = null;
		}
		mSprite = item.prepareControlSprite(mSprite);
		mSprite.setPosition(pos.x, pos.y);
		if(mSelector == null) {
			mSelector = new GroundSelector();
			mSelector.init();
			mSelector.mScene = mScene;
			// The selector is drawn on the shadow layer so its circle appears under props.
			mScene.addChild(mSelector, mScene.getShadowLayerZ());
		}
		mFirstPoint.set(pos);
		mIsDrag = false;
		mNewItemSelect = true;
		// The y value is clamped before the spot test so a touch below or above the pasture still
		// maps onto a valid row.
		updateSpotVisibility(pos.x, limitPositionY(pos.y));
	}

	@Override
	public boolean onBeginTouch(CGPoint pos) {
		mFirstPoint.set(pos);
		// The sprite is enlarged while it is held, and the color is reset to cancel any red left
		// by a failed placement.
		mSprite.setScale(1.5f);
		mSprite.setColor(255, 255, 255);
		mSprite.setPosition(pos.x, pos.y);
		mIsDrag = false;
		mNewItemSelect = false;
		updateSpotVisibility(pos.x, limitPositionY(pos.y));
		return true;
	}
	
	@Override
	public void onTouchMoved(CGPoint pos, CGPoint prevPos) {
		mSprite.setPosition(pos.x, pos.y);
		float distX = pos.x - mFirstPoint.x;
		float distY = pos.y - mFirstPoint.y;
		// Movement beyond the 30 unit inner radius from the first touch turns the gesture into a
		// drag, and it stays a drag until the next touch starts.
		if(distX*distX + distY*distY > SPOT_SQUARE_RADIUS) {
			mIsDrag = true;
		}
		updateSpotVisibility(pos.x, limitPositionY(pos.y));
	}

	@Override
	public void onTouchCancel() {
		mSelector.hide();
		mSprite.stopAllActions();
		mSprite.setScale(0);
	}

	@Override
	public int onTouchEnd(CGPoint pos) {
		mSelector.hide();
		mSprite.stopAllActions();
		// 0: nothing happened, 1: placed, 2: item refused, 3: failed
		int result = 0;
		// A tap on a freshly picked item without dragging only hides the sprite and reports
		// nothing.
		if(mNewItemSelect && !mIsDrag) {
			mSprite.setScale(0);
		} else {
			CCScaleTo actScaleSprite = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.15f, 0);
			// mPointBuf is overwritten by canBePlaced, so the checks below read the adjusted world
			// point, not the raw one.
			mScene.camera.sceneToWorld(pos.x, limitPositionY(pos.y), mPointBuf);
			// test items to be placeable
			if(mNewItemSelect) {
				// item was drag'n'dropped
				if(mIsDrag && canBePlaced(mPointBuf.x, mPointBuf.y, SPOT_OUTER_RADIUS) && !Float.isInfinite(mPointBuf.x)) {
					float checkX = mPointBuf.x, checkY = mPointBuf.y;
					// make the adjustment
					makeBestSpawnPosition(mPointBuf.x, mPointBuf.y, mPointBuf);
					// If the second adjustment is blocked, the point that already passed
					// canBePlaced is used instead.
					if(Float.isInfinite(mPointBuf.x)) {
						mPointBuf.x = checkX;
						mPointBuf.y = checkY;
					}
					if(mItem.targetOnArea(mPointBuf)) {
						mSprite.runAction(actScaleSprite);
						result = 1;
					} else {
						failAnimationPlacing();
						result = 2;
					}
				} else if(mIsDrag) {
					// item was dragged, but out of area
					failAnimationPlacing();
					result = 3;
				} else {
					// normal click on item
					mSprite.setScale(0);
				}
			} else {
				// test items to be placeable
				if(canBePlaced(mPointBuf.x, mPointBuf.y, SPOT_OUTER_RADIUS)) {
					if(!Float.isInfinite(mPointBuf.x)) {
						// place it here
						makeBestSpawnPosition(mPointBuf.x, mPointBuf.y, mPointBuf);
						if(mItem.targetOnArea(mPointBuf)) {
							mSprite.runAction(actScaleSprite);
							result = 1;
						} else {
							failAnimationPlacing();
							result = 2;
						}
					} else {
						// object checker says it's too crowded
						failAnimationPlacing();
						result = 3;
					}
				} else {
					failAnimationPlacing();
					result = 3;
				}
			}
		}
		return result;
	}

	@Override
	public boolean mayTriggerBorderScroll() {
		// Border scrolling is allowed only during a drag, so the view does not scroll on a tap
		// near the edge.
		return mIsDrag;
	}
	
	
	
	
	/**
	 * Makes the item sprite display the failure status when placing the item.
	 */
	public void failAnimationPlacing() {
		mSprite.setColor(255, 0, 0);
		mSprite.stopAllActions();
		// Grows the sprite to twice its size in 0.1 s and then shrinks it to nothing in 0.4 s.
		CCScaleTo actScaleSprite = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 2f);
		CCScaleTo actScaleSpriteTiny = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.4f, 0f);
		CCSequence seq = CCSequence.actions(actScaleSprite, actScaleSpriteTiny);
		mSprite.runAction(seq);
	}
	
	
	
	/**
	 * Keeps the screen y inside the pasture, from 0.25 up to the border margin below the top.
	 */
	protected float limitPositionY(float posY) {
		float newY = Math.max(CIRCLE_SQUEEZE_Y, Math.min(mScene.getPastureScreenHeight() - SPOT_BORDER_Y, posY));
		// When the clamp would move y by more than the pasture height, the raw y is kept, so
		// far-off touches are passed through unchanged.
		if(Math.abs(newY - posY) > mScene.getPastureScreenHeight()) {
			newY = posY;
		}
		return newY;
	}

	/**
	 * Updates the visibility and place, and triggers animations for the item spot.
	 * @param screenX The current x position of the displayed item in screen coordinates
	 * @param screenY The current y position of the displayed item in screen coordinates
	 */
	protected void updateSpotVisibility(float screenX, float screenY) {
		mScene.camera.sceneToWorld(screenX, screenY, mPointBuf);
		if(canBePlaced(mPointBuf.x, mPointBuf.y, SPOT_OUTER_RADIUS)) {
			mSelector.showAt(mPointBuf.x, mPointBuf.y, SPOT_OUTER_RADIUS);
			mSprite.setColor(255, 255, 255);
		} else {
			mSelector.hide();
			mSprite.setColor(255, 0, 0);
		}
	}
	
	
	/**
	 * Draws the flattened ring of sparkle sprites that marks where the item would land.
	 */
	protected class GroundSelector extends CCNode {
		PastureScene mScene;
		/// Radius of the circle to select.
		float mRadius = 0;
		
		private static final int HIDDEN = 0;
		/// After showAt
		private static final int ACTIVE = 1;
		private int mDisplayState = HIDDEN;
		/// The local world coordinates of the center
		private float mWorldX = 0, mWorldY = 0;
		private CGPoint mScreenPos = new CGPoint();
				
		/// Max number of sprites used to display the effect.
		private static final int MAX_HIGHLIGHTS = 20;
		private static final int HIGHLIGHTS_PER_FRAME = 2;
		private CCSprite[] mHighlightSprites;
		private CCAnimation mFxAnim;
		private float mTime = 0, mNextTime = 0;
		
		
		/** Displays a highlighting circle at the specified position*/
		public void showAt(float worldX, float worldY, float radius) {
			if(mScene != null) {
				mWorldX = worldX;
				mWorldY = worldY;
				mRadius = radius;
				// Updates are scheduled only on the change from hidden, so repeated showAt calls
				// do not schedule twice.
				if(mDisplayState == HIDDEN) {
					scheduleUpdate();
					setVisible(true);
				}
				mDisplayState = ACTIVE;
			}
		}
		
		
		public void hide() {
			if(mDisplayState != HIDDEN) {
				if(mHighlightSprites != null) {
					// Running sparkles are cut off at once by showing the empty frame instead of
					// letting them finish.
					CCSpriteFrame emptyFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("empty.png");
					for(CCSprite sprite : mHighlightSprites) {
						sprite.stopAllActions();
						sprite.setDisplayFrame(emptyFrame);
					}
				}
				mDisplayState = HIDDEN;
			}
		}


		@Override
		public void onEnter() {
			super.onEnter();
			// The sprites are built only once, so entering the scene again reuses them.
			if(mHighlightSprites == null) {
				prepareHighlights();
			}
		}





		private void prepareHighlights() {
			mHighlightSprites = new CCSprite[MAX_HIGHLIGHTS];
			for(int i=0; i<mHighlightSprites.length; i++) {
				CCSprite sprite = CCSprite.spriteWithSpriteFrameName("empty.png");
				mHighlightSprites[i] = sprite;
				addChild(sprite, i+1);
			}
			CCAnimation anim = CCAnimationCache.sharedAnimationCache().animationByName("control_select_fx_area");
			// The animation is built once and cached under this name so later selectors share it.
			if(anim == null) {
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// The frames play forward and back and then end on the empty frame so each sprite
				// disappears after its run.
				final String[] frameNames = {"fx14_01.png", "fx14_02.png", "fx14_03.png", "fx14_04.png", "fx14_05.png", "fx14_04.png", "fx14_03.png", "fx14_02.png", "fx14_01.png", "empty.png"};
				CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
				CCSpriteFrame frame;
				for(String name : frameNames) {
					frame = cache.spriteFrameByName(name);
					frames.add(frame);
				}
				anim = CCAnimation.animationWithFrames(CCAnimation.class, frames, .075f);
				CCAnimationCache.sharedAnimationCache().addAnimation(anim, "control_select_fx_area");
			}
			mFxAnim = anim;
		}
		
		
		public void update(float deltaTime) {
			mTime += deltaTime;
			mNextTime -= deltaTime;
			
			mScene.camera.worldToScene(mWorldX, mWorldY, mScreenPos);
			// The ring center is clamped vertically by the squeezed radius so the flattened circle
			// stays on screen.
			float newY = Math.max(CIRCLE_SQUEEZE_Y*mRadius, Math.min(mScene.getPastureScreenHeight() - mRadius*CIRCLE_SQUEEZE_Y, mScreenPos.y));
			setPosition(mScreenPos.x, newY);
			
			switch(mDisplayState) {
			case HIDDEN:
				// Hidden state lets one more update run and then stops the updates, which leaves
				// the node in place.
				unscheduleUpdate();
				break;
			case ACTIVE:
				if(mNextTime > 0) return; // no spawn
				// A new batch starts every 0.1 s with 20 sprites, since 2 / 20 = 0.1.
				mNextTime = 2f / mHighlightSprites.length;
				int counter = 0;
				float angle, x, y, resX, resY;
				for(CCSprite sprite : mHighlightSprites) {
					// tag 42 marks a highlight animation that is still running
					if(sprite.getActionByTag(42) == null) {
						counter++;
						// One turn around the ring takes one second of accumulated time.
						angle = mTime % 1 * 2*(float)Math.PI; // [0, 2PI]
						// The second sprite of a batch starts on the opposite side of the ring.
						if(counter == 1) angle += Math.PI;
						x = mRadius * (float) Math.cos(angle);
						y = CIRCLE_SQUEEZE_Y * mRadius * (float) Math.sin(angle);
						resX = x + mWorldX;
						resY = y + mWorldY;
						// Points of the ring outside the pasture are not shown but still count
						// toward the batch limit.
						if(0 < resX && resX < mScene.getPastureWidth()
								&& 0 < resY && resY < mScene.getPastureScreenHeight()) {
							sprite.setPosition(x, y);
							CCAnimate anim = CCAnimate.actionWithAnimation(CCAnimate.class, mFxAnim, false);
							anim.setTag(42);
							sprite.runAction(anim);
						}
						
						if(counter >= HIGHLIGHTS_PER_FRAME) break;
					}
				}
				break;
			} // eof switch
		}
		
	}
	
}
