/*
 * Builds one horizontal strip of pasture backdrop (front, middle or back row, or sky) as a cocos2d
 * layer whose sprites are laid left to right, with optional darkened, flipped shadow copies.
 * spawnType picks the scenario's frames, special sprites and spacing, computes the x range from
 * viewport and pasture size, then calls spawnAt or spawnSpecialsAt, which add the children and
 * place the layer through the scene camera. The frame indices picked while building are recorded,
 * so write can store them with type, seed, offset and scenario. read passes them back into
 * spawnType as a combination to rebuild the same strip, then attaches the layer to the scene.
 */
package com.hg.cloudsandsheep.background;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements IPastureObject so the scene can save, restore and reposition the strip like its other
 * objects.
 */
public class BackgroundLayer extends CCLayer implements IPastureObject {
	
	/**
	 * Row kinds. read also uses the type for z order (shadow layer z minus 1 minus type), so
	 * higher values are drawn further back, and write stores it as a single byte.
	 */
	public static final int TYPE_UNDEFINED = -1;
	public static final int TYPE_FRONT = 0;
	public static final int TYPE_MIDDLE = 1;
	public static final int TYPE_BACK = 2;
	public static final int TYPE_SKY = 3;
	
	/**
	 * Base y for shadows in spawnSpecialsAt, where spawnAt uses 1 instead.
	 */
	private static final float SHADOW_OFFSET_SCENARIO_EM = 3;
	
	/**
	 * Sprite scale times the shadow factor passed to spawnAt; it is only exposed through
	 * getShadowScale.
	 */
	private float mShadowScale;
	/**
	 * Fixed screen y of the layer; forcePositionUpdate takes only x from the camera.
	 */
	private float mDrawingY = 0;
	/**
	 * Fraction of the estimated slot count kept free of specials at each end; 0.3 keeps them in
	 * roughly the middle 40%.
	 */
	private float mBorderFactor = 0.3f;
	/**
	 * Running x cursor in spawnAt; after spawning it holds the right edge reached, which the
	 * winter Train uses as its end.
	 */
	private float mLayerWidth;
	private float mSpriteScale = 1;
	private int mType;
	/**
	 * World-space anchor of the strip; mScreenPos receives the camera conversion of it.
	 */
	public CGGeometry.CGPoint mPosition = new CGGeometry.CGPoint();
	public CGGeometry.CGPoint mScreenPos = new CGGeometry.CGPoint();
	CCSprite mShadow;
	private PastureScene mScene;
	CCTypes.ccColor3B mShadowColor;
	private int mScenario;
	/**
	 * Seeded from mRandomSeed in spawnType and consumed once per placed sprite for gap variation,
	 * so the order of placements must stay the same for a reload to reproduce the spacing.
	 */
	private Random mRandom;
	private float mRandomOffsetValue;
	private int mRandomSeed;
	/**
	 * Indices into the frame array in placement order, for regular frames only; these are what
	 * write saves.
	 */
	private ArrayList<Integer> mBackgroundIndices;
	/**
	 * Gap added after each sprite; a negative value overlaps neighbours. The row init methods
	 * overwrite it for some scenarios, and others keep this default.
	 */
	private float mOffsetWidth = -1.5f;
	private float mOffsetWidthVariation = 0;
	

	/**
	 * Copies the given colour; the type stays undefined until spawnType runs.
	 */
	public BackgroundLayer(PastureScene scene, CCTypes.ccColor3B shadowColor) {
		mType = TYPE_UNDEFINED;
		mScene = scene;
		mShadowColor = new CCTypes.ccColor3B(shadowColor);
	}
	

	public void setDrawingY(float y) {
		mDrawingY = y;
	}
	
	/**
	 * shad is the shadow's vertical scale (0 means no shadows), alpha the sprite opacity, and comb
	 * a list of frame indices used before any random pick. specialSprites holds pairs: even
	 * entries are shadow sprites, odd entries the visible sprite.
	 */
	public void spawnAt(CCSpriteFrame[] spriteFrames, CCSprite[] specialSprites, float y, float shad, float startX, float endX, int alpha, int[] comb) {
		// A separate generator on the same seed as mRandom, so special-sprite slots come out the
		// same after a reload.
		Random rnd = new Random(mRandomSeed);
		
		init();
		setAnchorPoint(0, 0);
		int lastIndex = 0;
		
		mBackgroundIndices = new ArrayList<Integer>();
		
		mShadowScale = mSpriteScale * shad;
		
		// SPECIAL CASE : Moon in sky
		if(mType == TYPE_SKY && mScenario == 13) {
			float targetX = 0;
			// Halfway between 70% of the pasture height and 130% of the viewport height.
			float targetY = (mScene.getPastureHeight()*0.7f + mScene.getViewPortSize().height*1.3f) / 2 ;
			CCSprite moon = CCSprite.spriteWithSpriteFrameName("moon.png");
			moon.setPosition(targetX, targetY);
			moon.setAnchorPoint(0.5f, 0.5f);

			addChild(moon);
			
			mPosition.y = y;
			mPosition.x = targetX;
			
			forcePositionUpdate();
		} else {

			CCSpriteFrame spr;
			int[] specIDs = new int[0];
			
			// SPECIALS
			if(specialSprites != null) {
				specIDs = new int[specialSprites.length/2];
				float avgWidth = 0;
				int i;
				for(i=0; i<spriteFrames.length; i++) {
					avgWidth += spriteFrames[i].rect().size.width;
				}
				
				avgWidth /= spriteFrames.length;
				
				// Estimated number of slots, e.g. a range of 2000 with an average frame width of
				// 200 gives 10.
				int avgNum = (int) ((endX - startX) / avgWidth);
				int oldAvgNum = avgNum;
				
				for(i=1; i<specialSprites.length; i+= 2) {
					// With avgNum 10: round(3) + nextInt(round(4)) gives slots 3 to 6. nextInt
					// needs a bound above zero, so round(avgNum * 0.4) must be at least 1, which
					// takes avgNum of 2 or more for every pair.
					int specID = Math.round(avgNum * mBorderFactor) + rnd.nextInt(Math.round(avgNum * (1 - 2*mBorderFactor)));
					if(specID >= oldAvgNum) ++specID;
					// Each later pair draws from a range computed on one fewer slot; two pairs may
					// still land on the same slot.
					--avgNum;
					specIDs[(i-1)/2] = specID;
				}
			}
			
			mLayerWidth = startX;

			mPosition.y = y;
			mPosition.x = mLayerWidth;
			
			// Starting at the array length makes the first pick fall through to the unrestricted
			// branch.
			lastIndex = spriteFrames != null ? spriteFrames.length : 0;
			
			int counter = 0;
			int communCounter = 0;
			// Each pass places one sprite at the cursor and advances past it. For the sky outside
			// scenario 13, start and end are both 0, so no pass runs and the layer stays empty.
			while(mLayerWidth < endX) {
				
				
				CCSprite spec = null;
				CCSprite backSpec = null;
				if(specialSprites != null) {
					// Slot counter matches a chosen id; if two pairs share a slot, the later pair
					// wins.
					for(int j=0; j<specIDs.length; j++) {
						if(specIDs[j] == counter) {
							spec = specialSprites[1+2*j];
							backSpec = specialSprites[0+2*j];
						}
					}
				}
				
				CCSprite back;
				
				if(spec != null) {
					back = spec;

					if(shad > 0) {
						mShadow = backSpec;

						if(mShadow != null) {
							mShadow.setAnchorPoint(0, 1);
							mShadow.setColor(new CCTypes.ccColor3B(0, 0, 0));
							mShadow.setOpacity(50);
							addChild(mShadow, -1);
							// Anchored at its top-left and flipped by the negative y scale below,
							// so the shadow hangs under the sprite; the y uses the scale before it
							// is flipped.
							mShadow.setPosition(mLayerWidth, (1 - back.contentSize().height * shad * mShadow.scaleY()));
							mShadow.setScaleX(mShadow.scaleX() * mSpriteScale);
							mShadow.setScaleY(mShadow.scaleY() * -shad);
						}
					}
					
				} else {
					int index;
					// Saved indices are replayed in order first, which restores a loaded layout;
					// random picks only take over once they run out.
					if(comb != null && communCounter < comb.length) {
						index = comb[communCounter];
						++communCounter;
					} else if(lastIndex < spriteFrames.length && spriteFrames.length > 2) {
						// Draws from one fewer frame and shifts up past the last index, so
						// neighbours never repeat. With 5 frames and lastIndex 2, nextInt(4) gives
						// 0 to 3 and 2 or 3 become 3 or 4.
						index = mScene.random.nextInt(spriteFrames.length - 1);
						if(index >= lastIndex) {
							++index;
						}
					} else {
						// With one or two frames, or for the first pick, repeats are allowed.
						index = mScene.random.nextInt(spriteFrames.length);
					}
					
					spr = spriteFrames[index];
					lastIndex = index;	

					// Frame choice uses the scene's unseeded generator, so the index must be
					// recorded for the layout to survive a save.
					mBackgroundIndices.add(index);
					
					back = new CCSprite();
					back.initWithSpriteFrame(spr);
					if(shad > 0) {
						mShadow = CCSprite.spriteWithSpriteFrame(spr);
						mShadow.setAnchorPoint(0, 1);
						mShadow.setColor(new CCTypes.ccColor3B(0, 0, 0));
						mShadow.setOpacity(50);
						// z -1 keeps each shadow behind the sprites, which are added at the
						// default z.
						addChild(mShadow, -1);
						mShadow.setPosition(mLayerWidth, (1 - back.contentSize().height * shad * mShadow.scaleY()));
						mShadow.setScaleX(mShadow.scaleX() * mSpriteScale);
						mShadow.setScaleY(mShadow.scaleY() * -shad);
					}
				}
					
				back.setAnchorPoint(0, 0);
				back.setOpacity(alpha);
				// Multiplies any preset scale, so specials prescaled to 0.69 are scaled again by
				// the row's sprite scale.
				back.setScale(back.scale() * mSpriteScale);

				addChild(back);
				back.setPosition(mLayerWidth, 0);
				

				// For example a 120-wide sprite with mOffsetWidth 50 moves the cursor 170, plus up
				// to mOffsetWidthVariation.
				mLayerWidth += back.contentSize().width + mOffsetWidth + mOffsetWidthVariation*mRandom.nextFloat();
				++counter;
			}

			forcePositionUpdate();
		}
	}

	/**
	 * Fixed step width per soccer row; every other scenario or row yields 0.
	 */
	private float getBgFrameWidth(int scenario, int layer) {
		float frameWidth = 0;
		switch(scenario) {
		case 12: // BASIC SOCCER
			if(layer == 0) { // ROW BOARDS
				frameWidth = 134;
			} else if(layer == 1) { // BACKGROUND BANNER
				frameWidth = 227;
			}
			break;
		}
		
		return frameWidth;
	}
	
	public void spawnSpecialsAt(int scenario, int layer, float y, float shad, float startX, float endX) {
		init();
		setAnchorPoint(0, 0);

		mBackgroundIndices = new ArrayList<Integer>();
		
		float currentX;
		
		currentX = startX;
		mPosition.y = y;
		mPosition.x = currentX;
		
		float frameWidth = getBgFrameWidth(scenario, layer);
		CCSprite spr;
		// A range of 1000 over 134 gives 7, plus 1 gives 8 boards to cover the partial end. With
		// width 0 the division gives infinity, the cast gives Integer.MAX_VALUE and the +1 wraps
		// negative, so nothing is placed.
		int count = (int) ((endX - startX) / frameWidth) + 1;
		for(int i=0; i<count; ++i) {
			spr = createSpecialSprite(scenario, layer, i, false);
			CCSprite shadow;
			if(spr != null) {
				spr.setPosition(currentX, 0);
				spr.setAnchorPoint(0, 0);
				spr.setScale(spr.scale() * mSpriteScale);
				// Unlike spawnAt, the cursor moves before the shadow is positioned, so the shadow
				// uses the advanced x.
				currentX += spr.contentSize().width + mOffsetWidth + mOffsetWidthVariation*mRandom.nextFloat();
				addChild(spr);
				
				if(shad > 0) {
					shadow = createSpecialSprite(scenario, layer, i, true);
					mShadow = shadow;
					if(mShadow != null) {
						mShadow.setAnchorPoint(0, 1);
						mShadow.setColor(new CCTypes.ccColor3B(0, 0, 0));
						mShadow.setOpacity(50);
						addChild(mShadow, -1);
						mShadow.setPosition(currentX, (SHADOW_OFFSET_SCENARIO_EM - shadow.contentSize().height * shad * mShadow.scaleY()));
						mShadow.setScaleX(mShadow.scaleX() * mSpriteScale);
						mShadow.setScaleY(mShadow.scaleY() * -shad);
					}
				}
			}
		}

		forcePositionUpdate();
	}
	
	/**
	 * Row boards cycle through four variants by slot number; scenarios other than 12 and unknown
	 * rows give null, which spawnSpecialsAt skips.
	 */
	private CCSprite createSpecialSprite(int scenario, int row, int currentNum, boolean shadow) {
		CCSprite spr = null;
		switch(scenario) {
		case 12: // BASIC SOCCER
			if(row == 0) { // ROW BOARDS
				spr = new SoccerRowBoards(mScene, currentNum%4 , shadow);
			} else if(row == 1) { // BACKGROUND BANNER
				spr = new SoccerRowHgBanner(mScene, shadow);
			}
			break;
		}

		return spr;
	}
	
	
	@Override
	public void forcePositionUpdate() {
		// Converts the world anchor to screen space and takes only its x.
		mScene.camera.worldToScene(mPosition.x, mPosition.y, mScreenPos);
		setPosition(mScreenPos.x, mDrawingY);
	}
	
	public float getShadowScale() {
		return mShadowScale;
	}
	
	/**
	 * Array order matters: saved indices point into it, so reordering or inserting names changes
	 * restored layouts.
	 */
	private CCSpriteFrame[] createSpriteFrames(String[] frames) {
		CCSpriteFrame[] result = new CCSpriteFrame[frames.length];
		
		for(int i=0; i< frames.length; ++i) {
			result[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frames[i]);
		}
		
		return result;
	}
	
	/**
	 * Scenario 12 and unknown scenarios return null; soccer goes through spawnSpecialsAt instead.
	 * Names listed twice, such as the volcano grass, are picked more often.
	 */
	private CCSpriteFrame[] getFirstRow(int scenario) {
		CCSpriteFrame[] sprites;
		switch(scenario) {
		case 0:
		case 6:
		case 7: // CASTLE
		case 9: // WINDMILL
			sprites = createSpriteFrames(new String[]{"bg1_l1_1.png", "bg1_l1_2.png"});
						
			break;
		case 2:
		case 3:
		case 5:
			sprites = createSpriteFrames(new String[]{"bg2_l1_1.png", "bg2_l1_2.png", "bg2_l1_3.png", "bg2_l1_4.png", "bg2_l1_5.png" });
			break;
		case 1:
		case 4:
			sprites = createSpriteFrames(new String[]{"bg3_l1_1.png", "bg3_l1_2.png", "bg3_l1_3.png", "bg3_l1_4.png" });
			
			break;
		case 8:
		case 10: // VOLCANO
			sprites = createSpriteFrames(new String[]{"bg4_plant01.png", "bg4_plant02.png", "bg4_plant03.png", "bg4_plant04.png", "bg4_plant05.png", "bg4_plant06.png",
					"bg4_plant07.png", "bg4_plant08.png", "bg4_plant09.png", "bg4_plant10.png", "bg4_plant11.png", "bg4_plant12.png",
					"bg4_grass01.png", "bg4_grass02.png", "bg4_grass03.png", "bg4_grass04.png", "bg4_grass05.png", "bg4_grass06.png",
					"bg4_grass01.png", "bg4_grass02.png", "bg4_grass03.png", "bg4_grass04.png", "bg4_grass05.png", "bg4_grass06.png"
					});
			
			break;
		case 11: // RAINBOW
			sprites = createSpriteFrames(new String[]{"bg5_l1_01.png", "bg5_l1_02.png", "bg5_l1_03.png", "bg5_l1_04.png",
					"bg5_l1_05.png", "bg5_l1_06.png", "bg5_l1_07.png", "bg5_l1_08.png", "bg5_l1_09.png", "bg5_l1_10.png",});
			
			break;
		case 12: // BASIC SOCCER
			sprites = null;
		
			break;
		case 13: // HALLOWEEN
			sprites = createSpriteFrames(new String[]{"bg_halloween_l3_03.png", "bg_halloween_l3_04.png", "bg_halloween_l3_05.png", "bg_halloween_l3_06.png", "bg_halloween_l3_07.png" });
			break;
		case 14: // WINTER
			sprites = createSpriteFrames(new String[]{"bg8_l1_1.png", "bg8_l1_2.png", "bg8_l1_3.png", "bg8_l1_4.png", 
					"bg8_l1_5.png", "bg8_l1_6.png", "bg8_l1_7.png", "bg8_l1_8.png", "bg8_l1_9.png"});
			
			break;
		default:
			sprites = null;
		}
		
		return sprites;
	}
	
	
	/**
	 * Returns shadow and visible sprites in pairs, matching the layout spawnAt reads; null when
	 * the scenario has no specials.
	 */
	private CCSprite[] getFirstRowSpecials(int scenario) {
		CCSprite[] sprites = null;
		CCSprite[] spr;
		int i;
		switch(scenario) {
		case 6:
			sprites = new CCSprite[] {
					CCSprite.spriteWithSpriteFrameName("hut_2.png"),
					CCSprite.spriteWithSpriteFrameName("hut_2.png")
			};
			int count = sprites.length;
			for(i=0; i<count; ++i) {
				CCSprite sprite = sprites[i];
				// Preset scale, multiplied later by mSpriteScale in spawnAt.
				sprite.setScale(0.69f);
			}
						
			break;
		case 7:
			sprites = new CCSprite[] {
					CCSprite.spriteWithSpriteFrameName("ruin01.png"),
					CCSprite.spriteWithSpriteFrameName("ruin01.png"),
					CCSprite.spriteWithSpriteFrameName("ruin02.png"),
					CCSprite.spriteWithSpriteFrameName("ruin02.png"),
					CCSprite.spriteWithSpriteFrameName("ruin03.png"),
					CCSprite.spriteWithSpriteFrameName("ruin03.png"),
					CCSprite.spriteWithSpriteFrameName("ruin04.png"),
					CCSprite.spriteWithSpriteFrameName("ruin04.png"),
					CCSprite.spriteWithSpriteFrameName("ruin05.png"),
					CCSprite.spriteWithSpriteFrameName("ruin05.png"),
			};

			spr = sprites;
			for(i=0; i<spr.length; ++i) {
				spr[i].setScale(0.69f);
			}
						
			break;
		case 9:
			sprites = new CCSprite[] {
					new WindMill(mScene, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l1_3a.png"), true),
					new WindMill(mScene, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l1_3a.png"), false)
			};
				
			break;
			
		case 13: // HALLOWEEN
			sprites = new CCSprite[] {
					CCSprite.spriteWithSpriteFrameName("bg_halloween_l3_01.png"),
					CCSprite.spriteWithSpriteFrameName("bg_halloween_l3_02.png"),
			};

			spr = sprites;
			for(i=0; i<spr.length; ++i) {
				spr[i].setScale(0.69f);
			}
			break;
		}
		
		return sprites;
	}
	
	private CCSpriteFrame[] getSecondRow(int scenario) {
		CCSpriteFrame[] sprites;
		switch(scenario) {
		case 0:
		case 6:
		case 7: // CASTLE
		case 9: // WINDMILL
			sprites = createSpriteFrames(new String[]{"bg1_l2_1.png", "bg1_l2_2.png"});
						
			break;
		case 2:
		case 3:
		case 5:
			sprites = createSpriteFrames(new String[]{"bg2_l2_1.png", "bg2_l2_2.png"});
			break;
		case 1:
		case 4:
			sprites = createSpriteFrames(new String[]{"bg3_l2_1.png", "bg3_l2_2.png", "bg3_l2_3.png" });
			
			break;
		case 8:
		case 10: // VOLCANO
			sprites = createSpriteFrames(new String[]{"bg4_plant01.png", "bg4_plant02.png", "bg4_plant03.png", "bg4_plant04.png", "bg4_plant05.png", "bg4_plant06.png",
					"bg4_plant08.png", "bg4_grass01.png", "bg4_grass02.png", "bg4_grass03.png", "bg4_grass04.png", "bg4_grass05.png", "bg4_grass06.png",
					"bg4_plant07.png", "bg4_plant09.png", "bg4_plant10.png", "bg4_plant11.png", "bg4_plant12.png"
					});
			
			break;
		case 11: // RAINBOW
			sprites = createSpriteFrames(new String[]{"bg5_l2_1.png", "bg5_l2_2.png", "bg5_l2_3.png"});
			
			break;
		case 12: // BASIC SOCCER
			sprites = null;
		
			break;
		case 13: // HALLOWEEN
			sprites = createSpriteFrames(new String[]{"bg_halloween_l2_01.png", "bg_halloween_l2_02.png", "bg_halloween_l2_03.png" });
			break;
		case 14: // WINTER
			sprites = createSpriteFrames(new String[]{"bg8_l2_1.png", "bg8_l2_2.png", "bg8_l2_3.png"});
			
			break;
		default:
			sprites = null;
		}
		
		return sprites;
	}
	
	/**
	 * Only winter has middle-row specials: one pair, with the frame sprite in the shadow slot and
	 * the bear as the visible one.
	 */
	private CCSprite[] getSecondRowSpecials(int scenario) {
		CCSprite[] sprites = null;
		switch(scenario) {
		case 14: // WINTER
			sprites = new CCSprite[] {
					CCSprite.spriteWithSpriteFrameName("bg8_l2_4.png"),
					new WinterBear()
			};
			
			break;
		}
		
		return sprites;
	}

	private CCSpriteFrame[] getThirdRow(int scenario) {
		CCSpriteFrame[] sprites;
		switch(scenario) {
		case 0:
		case 6:
		case 7:	// CASTLE
		case 9: // WINDMILL
			sprites = createSpriteFrames(new String[]{"bg1_l3_2.png", "bg1_l3_3.png", "bg1_l3_4.png", "bg1_l3_5.png", "bg1_l3_6.png", "bg1_l3_7.png",
					});
			
			break;
		case 1:
		case 4:
			sprites = createSpriteFrames(new String[]{"bg3_l3_1.png", "bg3_l3_2.png", "bg3_l3_3.png", "bg3_l3_4.png" });
			
			break;
		case 2:
		case 3:
		case 5:
			sprites = createSpriteFrames(new String[]{"bg2_l3_1.png", "bg2_l3_3.png", "bg2_l3_4.png"});
			
			break;
		case 8:
		case 10: // VOLCANO
			sprites = createSpriteFrames(new String[]{"bg4_l3_1.png", "bg4_l3_2.png", "bg4_l3_3.png" });
			break;
		case 11: // RAINBOW
			sprites = createSpriteFrames(new String[]{"bg5_l3_1.png", "bg5_l3_2.png"});
			break;
		case 12: // BASIC SOCCER
			sprites = createSpriteFrames(new String[]{"bg_soccer_l3a.png", "bg_soccer_l3b.png", "bg_soccer_l3a.png", "bg_soccer_l3b.png",
					"bg_soccer_l3a.png", "bg_soccer_l3b.png", "bg_soccer_l3a.png", "bg_soccer_l3b.png",
					"bg_soccer_l3a.png", "bg_soccer_l3b.png",});
			break;
		case 13: // HALLOWEEEN
			sprites = createSpriteFrames(new String[]{"bg_halloween_l1_01.png" });
			break;
		case 14: // WINTER
			sprites = createSpriteFrames(new String[]{"bg8_l3_1.png", "bg8_l3_2.png"});
			
			break;
		default:
			sprites = null;
		}
		
		return sprites;
	}
	
	/**
	 * The null in each even position leaves that special without a shadow sprite.
	 */
	private CCSprite[] getThirdRowSpecials(int scenario) {
		CCSprite[] sprites = null;
		switch(scenario) {
		case 0:
		case 6:
		case 9: // WINDMILL
			sprites = new CCSprite[] {
					null,
					CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l3_1.png")),
					null,
					CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l3_8.png")),
			};
						
			break;
		case 2:
		case 3:
		case 5:
			sprites = new CCSprite[] {
					null,
					CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg2_l3_2.png")),
			};

			break;
		case 7:	// CASTLE
			sprites = new CCSprite[] {
					null,
					CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg1_l3_1.png")),
			};
						
			break;
		case 10: // VOLCANO
			sprites = new CCSprite[] {
					null,
					new Vulcano(),
			};
			break;
		case 11: // RAINBOW
			sprites = new CCSprite[] {
					null,
					new Rainbow(mScene),
			};
			break;
		case 13: // HALLOWEEN
			sprites = new CCSprite[] {
					null,
					CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bg_halloween_l1_01.png")),
			};
			break;
		}
		
		return sprites;

	}
	
	private void initFirstRowValues(int scenario) {
		// Reset before the switch, unlike mSpriteScale and mOffsetWidthVariation, which keep any
		// earlier value where a scenario does not set them.
		mOffsetWidth = 50;
		
		switch(scenario) {
		case 8:
		case 10: // VOLCANO
			mOffsetWidth = 15;
			mSpriteScale = 0.69f;
			break;
		case 11: // RAINBOW
			mOffsetWidth = 5;
			mOffsetWidthVariation = 10;
			break;
		case 12: // BASIC SOCCER
			
			mOffsetWidth = 0.5f;
			break;
		}
	}

	private void initSecondRowValues(int scenario) {
		// Scenarios not listed keep whatever mOffsetWidth already holds.
		switch(scenario) {
		case 8:
		case 10: // VOLCANO
			mSpriteScale = 0.69f;
			mOffsetWidth = -25;
			break;
		case 12: // BASIC SOCCER
			mOffsetWidth = -9;
			break;
		case 11: // RAINBOW
			mOffsetWidth = 10;
			break;
		default:
			
		}
	}

	private void initThirdRowValues(int scenario) {
	}
	
	/**
	 * Entry point for building a strip. posOffsetValue moves the start further left, combination
	 * lists frame indices to reuse, and randSeed fixes the gap variation and special placement.
	 */
	public void spawnType(int type, int scenario, float posOffsetValue, int[] combination, int randSeed) {
		mType = type;
		mRandomOffsetValue = posOffsetValue;
		mRandomSeed = randSeed;
		mRandom = new Random(mRandomSeed);

		CCSpriteFrame[] sprites;
		CCSprite[] specials;
		
		mScenario = scenario;
		
		// Extra margin added beyond both ends of the strip.
		float boundsOffset = 60;
		
		float startX;
		float endX;
		switch(type) {
		case TYPE_FRONT:
			sprites = getFirstRow(scenario);
			specials = getFirstRowSpecials(scenario);
			initFirstRowValues(scenario);

			// For example, a viewport 800 wide and posOffsetValue 0.5 give startX = -300 - 50 - 60
			// = -410, and endX adds that 410 back plus 120 of margin.
			startX = -0.75f * mScene.getViewPortSize().width/2 - 100*posOffsetValue - boundsOffset;
			endX = 0.76f* mScene.getPastureWidth() - startX + 2*boundsOffset;
			
			if(scenario == 12) {
				spawnSpecialsAt(scenario, 0, 1.6f*mScene.getPastureHeight(), 0.30f, startX, endX);
			} else {
				spawnAt(sprites, specials, 1.6f*mScene.getPastureHeight(), 0.30f, startX, endX, 255, combination);
			}

			break;
		case TYPE_MIDDLE:			
			sprites = getSecondRow(scenario);
			specials = getSecondRowSpecials(scenario);
			initSecondRowValues(scenario);

			startX = -0.65f * mScene.getViewPortSize().width/2 - 150*posOffsetValue - boundsOffset;
			endX = 0.9f * mScene.getPastureWidth() - startX + 2*boundsOffset;
			
			if(scenario == 12) {
				spawnSpecialsAt(scenario, 1, 2*mScene.getPastureHeight(), 0.00f, startX, endX);
			} else {
				spawnAt(sprites, specials, 2*mScene.getPastureHeight(), 0.15f, startX, endX, 255, combination);
				
				if(scenario == 14) {
					// The train runs from the strip's start to the right edge spawnAt reached,
					// drawn behind the row.
					addChild(new Train(startX, mLayerWidth, mSpriteScale, this), -1);
				}
			}
			
			break;			
		case TYPE_BACK:
			sprites = getThirdRow(scenario);
			specials = getThirdRowSpecials(scenario);
			initThirdRowValues(scenario);

			startX = -0.6f * mScene.getViewPortSize().width/2 - 70*posOffsetValue - boundsOffset;
			endX = 0.6f* mScene.getPastureWidth() - startX + 2*boundsOffset;
			
			spawnAt(sprites, specials, 2.5f*mScene.getPastureHeight(), 0.00f, startX, endX, (int)(0.925f*255), combination);

			break;
		case TYPE_SKY:
			// The sky ignores the given combination and always passes a single index 0.
			spawnAt(null, null, 4*mScene.getPastureHeight(), 0.00f, 0,0, 255, new int[]{0});
			break;
		}
	}
	
	@Override
	public int getSaveKey() {
		return 5;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeFloat(mDrawingY);
		stream.writeByte(mType);
		stream.writeFloat(mRandomOffsetValue);
		stream.writeInt(mRandomSeed);
		
		
		stream.writeInt(mBackgroundIndices.size());
		for(int i:mBackgroundIndices) {
			stream.writeInt(i);
		}
		
		stream.writeInt(mScenario);
		
	}

	@Override
	public boolean read(DataInputStream stream) throws IOException {
		mDrawingY = stream.readFloat();
		int type = stream.readByte();
		float randomOffset = stream.readFloat();
		mRandomSeed = stream.readInt();
		
		int total = stream.readInt();
		int[] comb = new int[total];
		for(int i=0; i<total; ++i) {
			comb[i] = stream.readInt();
		}
		
		int scenario = stream.readInt();
		
		spawnType(type, scenario, randomOffset, comb, mRandomSeed);
		
		mScene.addChild(this, mScene.getShadowLayerZ() - 1 - type);
		
		mScene.onBackgroundRead(this);
		
		return true;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		// Returns the node position set by forcePositionUpdate, not mScreenPos.
		return position;
	}


	@Override
	public CGGeometry.CGSize getSizeOnScreen() {		
		// Uses the layer's content size as its screen size.
		return contentSize();
	}
}
