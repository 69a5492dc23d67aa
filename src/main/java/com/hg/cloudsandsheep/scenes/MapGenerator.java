/*
 * Builds the scenery of a pasture level. It creates the background layers, a border of stones or
 * goal and corner flags, large solid props, and small edible or decorative props, each created by
 * the create* factories from a random integer. setupProps is the main entry: on a pasture with no
 * props it first places scenario-specific odds props and solid props via
 * getFreePositionForSolidProp, then the border, then small props through setupPropsFindFreeChunkX
 * and makeBestPropPoint. Every position is judged by reading the ground collision checker's chunk
 * lists of the scene. makeBestPropPoint and spreadSeeds share one scratch grid,
 * mPropDistributionList, filled by fillDistributionList and smoothed by spreadDistributionList, so
 * its contents are only meaningful inside a single call.
 */
package com.hg.cloudsandsheep.scenes;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.background.BackgroundLayer;
import com.hg.cloudsandsheep.objects.ItemCornerFlag;
import com.hg.cloudsandsheep.objects.ItemGoal;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.props.ChristmasTreeProp;
import com.hg.cloudsandsheep.objects.props.EdibleProp;
import com.hg.cloudsandsheep.objects.props.FlowerProp;
import com.hg.cloudsandsheep.objects.props.HauntedHouseProp;
import com.hg.cloudsandsheep.objects.props.LampProp;
import com.hg.cloudsandsheep.objects.props.MushroomProp;
import com.hg.cloudsandsheep.objects.props.PropFrameSupply;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.objects.props.SignProp;
import com.hg.cloudsandsheep.objects.props.SnowTreeProp;
import com.hg.cloudsandsheep.objects.props.SnowmanProp;
import com.hg.cloudsandsheep.objects.props.StrawberryProp;
import com.hg.cloudsandsheep.objects.props.TreeProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Instance state is one scratch grid, the frame supplies and the prop field written by createProp,
 * so calls on one generator share it.
 */
public class MapGenerator {

	/**
	 * Minimum centre distance that canBePlaced demands between a solid prop and each nearby ground
	 * object, and also between it and the nearer left or right pasture edge.
	 */
	public static final float SOLID_PROP_MIN_RADIUS = 120.0f;
	/**
	 * Keys read by the switch in createPropOdds; a scenario's availableTypes array may repeat a
	 * key to raise its weight.
	 */
	private static final int LIST_STUMPS = 0;
	private static final int LIST_STONES = 1;
	private static final int LIST_LOGS = 2;
	private static final int LIST_STONES_SMALL = 3;
	private static final int LIST_ODDS_FIELD = 4;
	private static final int LIST_ODDS_NATIVE_AMERICAN = 5;
	private static final int LIST_ODDS_WOODS = 6;
	private static final int LIST_ODDS_ROCK = 7;
	private static final int LIST_ODDS_FARM = 8;
	private static final int LIST_ODDS_PLAINS = 9;
	private static final int LIST_ODDS_JUNGLE = 10;
	private static final int LIST_ODDS_CASTLE = 11;
	private static final int LIST_ODDS_PLAINS_STONES = 12;
	/**
	 * Cell size of the distribution grid. Makes rows count half as many as columns, so the grid's
	 * world height is about a quarter of its width; with radius 50 it has 9 columns by 5 rows,
	 * covering 180 by 50 units.
	 */
	private static final float DISTRIB_COL_WIDTH = 20.0f;
	private static final float DISTRIB_ROW_HEIGHT = 10.0f;
	/**
	 * Only the first cols*rows entries are used per call; fillDistributionList asserts the product
	 * fits, e.g. 9 * 5 = 45.
	 */
	private int[] mPropDistributionList = new int[1000];  // occupancy value per 20x10 cell around a query point
	/**
	 * Cell values: 0 free, 1 grid edge, 3 covered by an object; spreading fills neighbours with 2
	 * and then 1, and makeBestPropPoint accepts a cell only when its value is 0.
	 */
	private static final int DISTRIB_BORDER_VALUE = 1;
	private static final int DISTRIB_BASE_VALUE = 3;
	/**
	 * Frame name lists picked by scenario in createPropTree and indexed with randomValue % length.
	 */
	private final String TREES_DEFAULT[] = {"tree_1.png", "tree_2.png", "tree_3.png"};
	private final String TREES_WOOD[] = {"tree_1.png", "tree_2.png", "tree_3.png", 
			"conifer01.png", "conifer02.png", "conifer03.png", "conifer04.png", "conifer05.png"};
	private final String TREES_MOUNTAINS[] = {"conifer01.png", "conifer02.png", "conifer03.png", "conifer04.png", "conifer05.png"};
	private final String TREES_ROCK[] = {"stones_1.png", "stones_2.png", "stonebig_1.png", "stonebig_2.png", "stonebig_3.png", "stonebig_4.png", "stonesmall_7.png", "stonesmall_8.png"};
	private final String TREES_JUNGLE[] = {"bg4_plant01.png", "bg4_plant02.png", "bg4_plant03.png", "bg4_plant04.png", "bg4_plant05.png", "bg4_plant06.png", "bg4_plant07.png", "bg4_plant08.png"};
	private final String TREES_PLAINS[] = {"bg3_cactus01.png", "bg3_cactus02.png", "bg3_cactus03.png", "bg3_cactus04.png", "bg3_cactus05.png", "bg3_cactus06.png", 
			"bg3_stones01.png", "bg3_stones02.png", "bg3_stones03.png", "bg3_stones04.png", "bg3_stones05.png", "bg3_stones06.png", "bg3_stones07.png"};
	/**
	 * TREES_PLAINS holds six cacti followed by stones, so an index of 6 or more marks the sprite
	 * as a rock.
	 */
	private static final int TREES_PLAINS_INDEX_FIRST_STONE = 6;
	private final String TREES_HALLOWEEN[] = {"items1_horrortree1.png", "items1_horrortree2.png", "items1_horrortree3.png"};
	private final String TREES_WINTER[] = {"birdhouse.png"};
	/**
	 * Number of coordinate pairs read from coords when spawning flags for scenario 12.
	 */
	private static final int CORNER_COUNT = 4;
	/**
	 * Assigned by every createProp call, which also returns it, so it only holds the most recently
	 * built prop.
	 */
	ProtoProp prop = null;
	private PastureScene mScene;
	/**
	 * Created per generator in the constructor; supplies the stone, stump, log and odds frame
	 * arrays.
	 */
	private PropFrameSupply mPropFrameSource;
	private ItemGraphics mItemFrameSupply;
	// -------------------------------------------------------------------------
	// interface IPropGenerator
	// -------------------------------------------------------------------------
	public interface IPropGenerator {
		/**
		 * Called once per spawn by spreadSeeds; the returned prop is passed straight to spawnAt on
		 * the given sprite.
		 */
		ProtoProp generate(PropSprite prop);
	}
	
	// -------------------------------------------------------------------------
	// constructors
	// -------------------------------------------------------------------------
	
	public MapGenerator(PastureScene scene, ItemGraphics itemFrameSource) {
		mScene = scene;
		mPropFrameSource = new PropFrameSupply();
		mItemFrameSupply = itemFrameSource;
	}

	// -------------------------------------------------------------------------
	// public methods
	// -------------------------------------------------------------------------

	public void setupBackground(LevelController.LevelInfo info, int shadowLayerZ) {
		// A null info falls back to a default LevelInfo, so the layer flags and scenario are read
		// from its defaults.
		if(info == null) {
			info = new LevelController.LevelInfo();
		}

		CCTypes.ccColor3B color = new CCTypes.ccColor3B(145, 197, 0);
		// The pasture height is treated as 80% of the full height; e.g. 240 gives 300, so the far,
		// centre and near layers sit at 264, 276 and 288.
		float realPastureHeight = mScene.getPastureHeight() / 0.8f;
		// Each enabled layer draws a float and an int from the shared scene random, so enabling a
		// layer shifts every later random draw; z order goes far at shadowLayerZ, centre one
		// below, near two below.
		if(info.hasBackgroundLayerType[0]) {
			BackgroundLayer backgroundFar = new BackgroundLayer(mScene, color);
			backgroundFar.setDrawingY(realPastureHeight * 0.88f);
			backgroundFar.spawnType(0, info.scenario, mScene.random.nextFloat(), null, mScene.random.nextInt());
			mScene.addBackgroundLayer(backgroundFar, shadowLayerZ);
		}
		if(info.hasBackgroundLayerType[1]) {
			BackgroundLayer backgroundCenter = new BackgroundLayer(mScene, color);
			backgroundCenter.setDrawingY(realPastureHeight * 0.92f);
			backgroundCenter.spawnType(1, info.scenario, mScene.random.nextFloat(), null, mScene.random.nextInt());
			mScene.addBackgroundLayer(backgroundCenter, shadowLayerZ - 1);
		}
		if(info.hasBackgroundLayerType[2]) {
			BackgroundLayer backgroundNear = new BackgroundLayer(mScene, color);
			backgroundNear.setDrawingY(realPastureHeight * 0.96f);
			backgroundNear.spawnType(2, info.scenario, mScene.random.nextFloat(), null, mScene.random.nextInt());
			mScene.addBackgroundLayer(backgroundNear, shadowLayerZ - 2);
		}
		// The ground layer is drawn at y 0 and placed relative to the scene's own shadow layer z,
		// not the shadowLayerZ argument.
		if(info.hasBackgroundLayerType[3]) {
			BackgroundLayer groundProps = new BackgroundLayer(mScene, color);
			groundProps.setDrawingY(0);
			groundProps.spawnType(3, info.scenario, mScene.random.nextFloat(), null, mScene.random.nextInt());
			mScene.addBackgroundLayer(groundProps, mScene.getShadowLayerZ() - 10 - 1);
		}
	}

	// -------------------------------------------------------------------------
	public boolean canBePlaced(float radius, float worldX, float worldY) {
		// Takes the distance to the nearer left or right edge; y is not checked against the
		// pasture edges. With width 1000 and x 100 the edge distance is 100, below a radius of
		// 120, so the result is false.
		float distBorder = mScene.getPastureWidth() - worldX;
		if(worldX < distBorder) {
			distBorder = worldX;
		}
		if(distBorder < radius) {
			return false;
		}
		// Only objects from the chunk of worldX and its two neighbours are tested, and squared
		// distances are compared so no square root is needed.
		ArrayList<ICollisionObject> list = getListForNearObjects(worldX);
		for(ICollisionObject obj : list) {
			float distX = worldX - obj.getWorldPosition().x;
			float distY = worldY - obj.getWorldPosition().y;
			if(distX * distX + distY * distY < radius * radius) {
				return false;
			}
		}
		return true;
	}
	// -------------------------------------------------------------------------
	public float getBestSignPositionY(float worldX, float worldY) {
		ArrayList<ICollisionObject> list = getListForNearObjects(worldX);
		for(ICollisionObject obj : list) {
			// A solid prop lying below y 15 near this x moves the sign to y 0; otherwise worldY
			// comes back unchanged.
			if(obj instanceof PropSprite && ((PropSprite)obj).isSolid() && obj.getWorldPosition().y < 15.0f) {
				// put sign at the pasture edge
				worldY = 0.0f;
				break;
			}
		}
		return worldY;
	}
	// -------------------------------------------------------------------------
	public float getBestSignPositionX(float worldX) {
		ArrayList<ICollisionObject> list = getListForNearObjects(worldX);
		float position = worldX;
		float distance = 0.0f;
		// make list of all signs in the nearby chunks
		ArrayList<PropSprite> signList = new ArrayList<PropSprite>();
		// Collects only props of the nearby chunks whose ProtoProp is a SignProp.
		for(ICollisionObject obj : list) {
			if(obj instanceof PropSprite && ((PropSprite)obj).prop instanceof SignProp) {
				signList.add(((PropSprite)obj));
			}
		}
		// draw random positions and return the one with greatest distance to all other signs
		// this should produce an even distribution of signs across the area
		final int randomTakes = 10;
		// Each candidate keeps its distance to the nearest known sign, starting at 1000 when no
		// sign is near.
		Float[] distanceList = new Float[randomTakes];
		Float[] positionList = new Float[randomTakes];
		for(int i = 0; i < randomTakes; i++) {
			// The offset factor spans -0.25 to 0.25, so with a viewport 480 wide candidates fall
			// within 120 units of worldX.
			positionList[i] = worldX + ((0.5f * mScene.random.nextFloat()) - 0.25f) * mScene.getViewPortSize().width;
			distanceList[i] = 1000.0f;
			// find nearest sign
			for(PropSprite prop : signList) {
				float dist = Math.abs(prop.getWorldPosition().x - positionList[i]);
				if(dist < distanceList[i]) {
					distanceList[i] = dist;
				}
			}
		}
		// Picks the candidate with the largest nearest-sign distance; the strict comparison keeps
		// the earliest among ties, and when every distance is 0 the result stays worldX.
		for(int i = 0; i < randomTakes; i++) {
			if(distanceList[i] > distance) {
				position = positionList[i];
				distance = distanceList[i];
			}
		}
		return position;
	}
	// -------------------------------------------------------------------------
	public void setupProps(int scenario, int propCount) {
		boolean generateBorder = false;
		// Solid props and the border are only generated when the scene has no props yet; the
		// small-prop pass below runs on every call.
		if(mScene.getPropCount() == 0) {
			generateBorder = true;
			// Counts scale with the pasture width in viewports, e.g. a 1440-wide pasture with a
			// 480 viewport triples them before rounding.
			setupPropsOdds(scenario, Math.round((mScene.getPastureWidth() / mScene.getViewPortSize().width) * PastureScene.PROPS_COUNT_ODDS));
			int solidPropCount = Math.round((mScene.getPastureWidth() / mScene.getViewPortSize().width) * mScene.levelControl.getInfo().treeCount);
			for(int i = 0; i < solidPropCount; i++) {
				CGGeometry.CGPoint point = getFreePositionForSolidProp();
				// A null point means no free spot was found, so that prop is skipped and fewer
				// than solidPropCount may appear.
				if(point != null) {
					PropSprite propSprite = new PropSprite(mScene);
					ProtoProp prop = createProp(propSprite, true);
					propSprite.spawnAt(point.x, point.y, prop);
					mScene.addProp(propSprite);
				}
			}
		}
		// The seed is stored on the scene and fixes which small stone frames the border uses; the
		// x jitter still comes from the scene random.
		if(generateBorder) {
			mScene.setBorderSeed(mScene.random.nextLong());
			setupPropsBorder(mScene.getBorderSeed());
		}
		// The requested count is scaled by pasture width like the counts above.
		propCount = Math.round((mScene.getPastureWidth() / mScene.getViewPortSize().width) * propCount);
		for(int i = 0; i < propCount; i++) {
			CGGeometry.CGPoint propPos = new CGGeometry.CGPoint();
			// pick a free chunk
			propPos.x = setupPropsFindFreeChunkX();
			// A negative chunk result falls back to a uniform random x.
			if(propPos.x < 0.0f) {
				propPos.x = mScene.random.nextFloat() * mScene.getPastureWidth();
			}
			// random Y
			propPos.y = mScene.random.nextFloat() * mScene.getPastureHeight();
			// bump off the boundaries
			propPos.x = mScene.boundaryCorrected(propPos.x, propPos.y, 2.0f * 5.0f, 2.0f * 5.0f); 
			// makeBestPropPoint moves the point to the freest grid cell within 50 units; a
			// rejected spot is dropped, not retried.
			if(makeBestPropPoint(propPos.x, propPos.y, 50.0f, propPos)) {
				PropSprite propSprite = new PropSprite(mScene);
				ProtoProp prop = createProp(propSprite, false);
				propSprite.spawnAt(propPos.x, propPos.y, prop);
				mScene.addProp(propSprite);
			}
		}
	}
	
	// -------------------------------------------------------------------------
	public void setupPropsBorder(long seed) {
		
		// Scenario 12 gets two goals at the left and right edges a third of the way up, plus four
		// corner flags, and no stones.
		if(mScene.levelControl.getInfo().scenario == 12) {
			float coords[] = {
				0.0f, 0.0f,
				0.0f, mScene.getPastureHeight(),
				mScene.getPastureWidth(), 0.0f,
				mScene.getPastureWidth(), mScene.getPastureHeight()
			};
			float goalCoords[] = {
				0.0f, mScene.getPastureHeight() / 3.0f,
				mScene.getPastureWidth(), mScene.getPastureHeight() / 3.0f
			};
		
			// The loop index is handed to ItemGoal, so the left goal gets 0 and the right goal 1.
			for(int i = 0; i < 2; i++) {
				ItemGoal flag = new ItemGoal(mScene, mItemFrameSupply, i);
				mScene.spawnItem(goalCoords[i * 2], goalCoords[i * 2 + 1], flag);
			}
			
			for(int i = 0; i < CORNER_COUNT; i++) {
				ItemCornerFlag flag = new ItemCornerFlag(mScene, mItemFrameSupply);
				mScene.spawnItem(coords[i * 2], coords[i * 2 + 1], flag);
			}
			
		} else {
			
			// The seeded random only chooses small stone frames, keeping those choices tied to the
			// border seed.
			Random rnd = new Random(seed);
			// All four corners use the first frame of the stones array.
			CCSpriteFrame stone = mPropFrameSource.getStones()[0];
			
			float x = 0.0f;
			float y = 0.0f;
	
			// border corners
			PropSprite prop = new PropSprite(mScene);
			// Border props cannot be struck by a tornado, carry random value -1 and are added
			// through addProp(prop, true).
			ProtoProp protoProp = new ProtoProp(prop, false);
			protoProp.setCanBeStruckByTornado(false);
			protoProp.setDefaultFrame(stone);
			protoProp.setRandomValue(-1);
			prop.spawnAt(x, y, protoProp);
			mScene.addProp(prop, true);
	
			x = 0.0f;
			y = mScene.getPastureHeight();
			prop = new PropSprite(mScene);
			protoProp = new ProtoProp(prop, false);
			protoProp.setCanBeStruckByTornado(false);
			protoProp.setDefaultFrame(stone);
			protoProp.setRandomValue(-1);
			prop.spawnAt(x, y, protoProp);
			mScene.addProp(prop, true);
	
			// border X one half
			for(int i = 1; i < 4; i++) {
				x = 0.0f;
				// i from 1 to 3 puts side stones at a quarter, half and three quarters of the
				// height, e.g. 60, 120 and 180 for height 240.
				y = mScene.getPastureHeight() * i / 4.0f;
				prop = new PropSprite(mScene);
				protoProp = new ProtoProp(prop, false);
				protoProp.setCanBeStruckByTornado(false);
	
				protoProp.setDefaultFrame(mPropFrameSource.getStonesSmall()[rnd.nextInt(mPropFrameSource.getStonesSmall().length)]);
				protoProp.setRandomValue(-1);
				// The side stones are jittered by between -2.5 and 2.5 units in x.
				prop.spawnAt(x + 5.0f * mScene.random.nextFloat() - 2.5f, y, protoProp);
				mScene.addProp(prop, true);
			}
	
			// border corners	
			x = mScene.getPastureWidth();
			y = 0.0f;
			prop = new PropSprite(mScene);
			protoProp = new ProtoProp(prop, false);
			protoProp.setCanBeStruckByTornado(false);
			protoProp.setDefaultFrame(stone);
			protoProp.setRandomValue(-1);
			prop.spawnAt(x, y, protoProp);
			mScene.addProp(prop, true);
			
			x = mScene.getPastureWidth();
			y = mScene.getPastureHeight();
			prop = new PropSprite(mScene);
			protoProp = new ProtoProp(prop, false);
			protoProp.setCanBeStruckByTornado(false);
			protoProp.setDefaultFrame(stone);
			protoProp.setRandomValue(-1);
			prop.spawnAt(x, y, protoProp);
			mScene.addProp(prop, true);
	
			// border X other half
			for(int i = 1; i < 4; i++) {
				x = mScene.getPastureWidth();
				y = mScene.getPastureHeight() * i / 4.0f;
				prop = new PropSprite(mScene);
				protoProp = new ProtoProp(prop, false);
				protoProp.setRandomValue(-1);
				protoProp.setCanBeStruckByTornado(false);
				protoProp.setDefaultFrame(mPropFrameSource.getStonesSmall()[rnd.nextInt(mPropFrameSource.getStonesSmall().length)]);
				prop.spawnAt(x + 5.0f * mScene.random.nextFloat() - 2.5f, y , protoProp);
				mScene.addProp(prop, true);
			}
		}
	}
	
	// -------------------------------------------------------------------------
	
	private float getRandomExponential() {
		// 1 - r*r with uniform r leans toward 1: half of all results exceed 0.75, since that needs
		// only r below 0.5, and the mean is 2/3.
		float rnd = mScene.random.nextFloat();
		return 1.0f - rnd * rnd;
	}

	/**
	 * Concatenates the second list of the chunk holding worldX and of its left and right
	 * neighbours; y is passed as 0, so the chunks are picked by x only.
	 */
	private ArrayList<ICollisionObject> getListForNearObjects(float worldX) {
		ArrayList<ICollisionObject> list = new ArrayList<ICollisionObject>();
		CollisionChecker col = mScene.collisionCheckerGround;
		float chunkSize = col.getWorldChunkWidth();
		list.addAll(col.getChunkFor(worldX - chunkSize, 0).get(1));
		list.addAll(col.getChunkFor(worldX, 0).get(1));
		list.addAll(col.getChunkFor(worldX + chunkSize, 0).get(1));
		return list;
	}
	
	/**
	 * Starts from the free-chunk x and a y of 0.2 * H + 0.8 * H * getRandomExponential(), biased
	 * toward the top; H 240 and r 0.5 give y 192. It then scores a 5 by 5 grid, tries the best
	 * cell in that y band, then the best cell anywhere, then up to 500 random spots, and returns
	 * null if all fail canBePlaced.
	 */
	private CGGeometry.CGPoint getFreePositionForSolidProp() {
		CGGeometry.CGPoint pos = new CGGeometry.CGPoint();
		pos.x = setupPropsFindFreeChunkX();
		if(pos.x < 0.0f) {
			pos.x = mScene.random.nextFloat() * mScene.getPastureWidth();
		}
		// lean to growth up by using exponential distribution
		pos.y = getRandomExponential() * 0.8f * mScene.getPastureHeight() + 0.2f * mScene.getPastureHeight();
		// bump of the boundaries
		pos.x = mScene.boundaryCorrected(pos.x, pos.y, 2.0f * 5.0f, 2.0f * 5.0f); 
		CollisionChecker col = mScene.collisionCheckerGround;
		ArrayList<ICollisionObject> list = getListForNearObjects(pos.x);
		float chunkSize = col.getWorldChunkWidth();
		float chunkHeight = mScene.getPastureHeight();
		// The grid spans one chunk width starting at the left edge of the chunk before the one
		// holding pos.x; distribution is indexed [column][row].
		float chunkStartX = (col.getChunkId(pos.x) - 1) * chunkSize;
		float chunkStartY = 0.0f;
		float[][] distribution = new float[5][5];
		// Row 0 is skipped, so the bottom fifth keeps a score of 0 and can never beat maxValue in
		// either scan.
		for(int i = 1; i < distribution.length; i++) {
			for(int j = 0; j < distribution.length; j++) {
				float squareX = chunkStartX + +((float)j + 0.5f) * chunkSize / (float)distribution.length;
				float squareY = chunkStartY + ((float)i + 0.5f) * chunkHeight / (float)distribution.length;
				for(ICollisionObject obj : list) {
					float distX = squareX - obj.getWorldPosition().x;
					float distY = squareY - obj.getWorldPosition().y;
					// A cell's score grows with its summed distance to every nearby object, so
					// emptier cells score higher.
					distribution[j][i] += FloatMath.sqrt(distX * distX + distY * distY);
				}
				// at the boundary should never accept a prop
				{
					// Subtracts a distance term and a large fixed penalty for cells within half a
					// chunk of the left or right pasture edge.
					float distX = squareX - chunkStartX + chunkSize * 0.5f;
					float distY = squareY - chunkStartY + chunkHeight * 0.5f;
					distribution[j][i] -= FloatMath.sqrt(distX * distX + distY * distY);
					float distBorder = mScene.getPastureWidth() - squareX;
					if(squareX < distBorder) {
						distBorder = squareX;
					}
					if(distBorder < chunkSize / 2.0f) {
						distribution[j][i] -= 1337.0f;
					}
				}
			}
		}
		// First scan keeps pos.y and looks only in its row; maxValue starts at 0, so if no score
		// is positive pos.x stays as chosen above.
		float maxValue = 0.0f;
		for(int i = 0; i < distribution.length; i++) {
			// The row is the fifth of the height holding pos.y, clamped so y equal to H stays in
			// row 4; e.g. y 192 of 240 gives (int)4.0 = 4.
			int y = Math.min(distribution.length - 1, (int)(distribution.length * pos.y / chunkHeight));
			float newValue = distribution[i][y];
			if(newValue > maxValue) {
				maxValue = newValue;
				pos.x = ((float)i + 0.5f) * chunkSize / distribution.length + chunkStartX;
			}
		}
		if(!canBePlaced(SOLID_PROP_MIN_RADIUS, pos.x, pos.y)) {
			maxValue = 0.0f;
			// Second scan searches every scored cell and sets both x and y to the best cell
			// centre.
			for(int i = 1; i < distribution.length; i++) {
				for(int j = 0; j < distribution.length; j++) {
					float newValue = distribution[j][i];
					if(newValue > maxValue) {
						maxValue = newValue;
						pos.x = ((float)j + 0.5f) * chunkSize / distribution.length + chunkStartX;
						pos.y = ((float)i + 0.5f) * chunkHeight / distribution.length + chunkStartY;
					}
				}
			}
			if(!canBePlaced(SOLID_PROP_MIN_RADIUS, pos.x, pos.y)) {
				// look random
				boolean pass = false;
				// Random fallback samples x across the whole pasture with the same top-biased y.
				for(int i = 0; i < 500; i++) {
					pos.x = mScene.random.nextFloat() * mScene.getPastureWidth();
					// lean to growth up by using exponential distribution
					pos.y = getRandomExponential() * 0.8f * mScene.getPastureHeight() + 0.2f * mScene.getPastureHeight();
					if(canBePlaced(SOLID_PROP_MIN_RADIUS, pos.x, pos.y)) {
						pass = true;
						break;
					}
				}
				if(!pass) {
					pos = null;
				}
			}
		}
		return pos;
	}
	
	
	private void setupPropsOdds(int scenario, int count) {
		// Scenario 13 adds a haunted house centred horizontally on the top edge and stores it on
		// the scene; createPropOdds has no list for 13, so its loop below spawns nothing.
		if(scenario == 13) {
			PropSprite propSprite = new PropSprite(mScene);
			HauntedHouseProp prop = new HauntedHouseProp(mScene.mItemFrameSupply, propSprite);
			float worldX = mScene.getPastureWidth() * 0.5f;
			float worldY = mScene.getPastureHeight();
			propSprite.spawnAt(worldX, worldY, prop);
			mScene.addProp(propSprite);
			mScene.hauntedHouse = prop;
		}
		// Each try still calls getFreePositionForSolidProp and draws random values even when
		// createPropOdds then returns null.
		for(int i = 0; i < count; i++) {
			CGGeometry.CGPoint point = getFreePositionForSolidProp();
			if(point == null) {
				continue;
			}
			PropSprite propSprite = new PropSprite(mScene);
			ProtoProp prop = createPropOdds(scenario, propSprite, mScene.random.nextInt(99991));
			if(prop != null) {
				propSprite.spawnAt(point.x, point.y, prop);
				mScene.addProp(propSprite);
			}
		}
	}
	
	/**
	 * Walks one column per chunk plus one extra, tracking runs of empty chunks. A lone empty chunk
	 * scores 0 and a run of n empty chunks (n of 2 or more) scores n; an occupied chunk scores
	 * minus its object count. A positive best run returns its middle plus up to one chunk of
	 * jitter; otherwise the left edge of the first chunk with the fewest objects is returned.
	 */
	public float setupPropsFindFreeChunkX() {
		
		float bestStartPos = -1;
		float startPos = -1;
		int maxSpawnChance = Integer.MIN_VALUE;
		float minSpawnPos = 0.0f;
		int minSpawnChance = Integer.MIN_VALUE;
		int spawnChance = Integer.MIN_VALUE;
		float chunkSize = mScene.collisionCheckerGround.getWorldChunkWidth();
		int colCount = (int)(mScene.getPastureWidth() / chunkSize) + 1;
		
		for(int col = 0; col < colCount; col++) {
			float x = (float)col * chunkSize;
			ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.getChunkFor(x, 0).get(1);
			int chunkProps = list.size();
			// minSpawnChance starts negative, so the first column always seeds the least-occupied
			// choice; later columns replace it only with strictly fewer objects.
			if(chunkProps < minSpawnChance || minSpawnChance < 0) {
				minSpawnChance = chunkProps;
				minSpawnPos = col;
			}
			if(chunkProps == 0) {
				// Second and later empty chunks of a run: a run's score jumps from 0 to 2, then
				// rises by one per chunk, so runs of 2 and 3 score 2 and 3.
				if(startPos != -1) {
					if(spawnChance <= 0) {
						spawnChance = 1;
					}
					spawnChance++;
				} else {
					startPos = col;
					spawnChance = -chunkProps;
				}
			} else {
				// An occupied chunk ends the current run; a run scoring higher than the best so
				// far records its start, and a negative score records the previous column instead.
				if(spawnChance > maxSpawnChance) {
					if(spawnChance >= 0) {
						bestStartPos = startPos;
						maxSpawnChance = spawnChance;
					} else {
						bestStartPos = col - 1;
						maxSpawnChance = spawnChance;
					}
				}
				// occupied
				if(maxSpawnChance < 0 && maxSpawnChance < -chunkProps) {
					maxSpawnChance = -chunkProps;
					bestStartPos = col;
				} else if(maxSpawnChance < 0 && maxSpawnChance == -chunkProps) {
					// random tie-break between equally occupied chunks
					if(mScene.random.nextInt(colCount) > col) {
						bestStartPos = col;
					}
				}
				startPos = -1;
				spawnChance = -chunkProps;
			}
		}
		// last check
		if(spawnChance > maxSpawnChance) {
			bestStartPos = startPos;
			maxSpawnChance = spawnChance;
		}
		if(maxSpawnChance > 0) {
			// E.g. empty chunks 2 to 4 followed by an occupied chunk 5 give best 2 and score 3, so
			// x falls between 3.5 and 4.5 chunk widths.
			return (bestStartPos + maxSpawnChance * 0.5f + mScene.random.nextFloat()) * chunkSize;
		}
		return minSpawnPos * chunkSize;
	}
	
	/**
	 * Computes a good position on the prop distribution list. 
	 * Make sure that two objects may not overlap.
	 * @param worldX The reference x position
	 * @param worldY The reference y position
	 * @param radius The reference radius
	 * @param pos A pre-allocated point to return the point
	 * @return true if object should be spawned here, around (x, y) with radius
	 */
	public boolean makeBestPropPoint(float worldX, float worldY, float radius, CGGeometry.CGPoint pos) {
		// effective radius to map to prop distribution list
		float squareRadius = (radius / DISTRIB_COL_WIDTH) * (radius / DISTRIB_COL_WIDTH);
		// squareRadius is the radius in column widths squared, e.g. 50 / 20 = 2.5 gives 6.25; the
		// cell test below counts rows in the same units though rows are only 10 tall, so the
		// searched area reaches half as far in y.
		boolean noPropsFound;
		// extend range, as a new object occupies radius around it
		float checkRadius = radius + 40.0f;
		// Rows are half the columns rounded up, e.g. 9 columns give 5 rows with centre cell column
		// 4, row 2.
		int distributionListCols = (int)FloatMath.ceil((2.0f * checkRadius) / DISTRIB_COL_WIDTH);
		int distributionListRows = distributionListCols / 2;
		distributionListRows += (distributionListCols % 2);
		// fetch prop distribution
		noPropsFound = fillDistributionList(worldX, worldY, checkRadius, distributionListCols, distributionListRows);
		// Spreading runs two passes only when the grid holds an object.
		if(!noPropsFound) {
			spreadDistributionList(distributionListCols, distributionListRows, 2);
		}
		pos.x = worldX;
		pos.y = worldY;
		int bestColumn = -1;
		int bestRow = -1;
		// Starting bestDist at 3 lets an occupied cell be chosen on a tie if it is closer than the
		// initial closestDist, which is 5 + 3 = 8 for a 9 by 5 grid; the method then returns false
		// because bestDist is not 0.
		int bestDist = DISTRIB_BASE_VALUE;
		int closestDist = Math.abs(distributionListCols / 2 - bestColumn) + Math.abs(distributionListRows / 2 - bestRow);
		for(int column = 0; column < distributionListCols; column++) {
			for(int row = 0; row < distributionListRows; row++) {
				int id = column + row * distributionListCols;
				int distCol = distributionListCols / 2 - column;
				int distRow = distributionListRows / 2 - row;
				if(distCol * distCol + distRow * distRow < squareRadius) {
					// Lower values win; equal values go to the smaller Manhattan distance from the
					// centre, and the column-by-column scan order keeps the first such cell.
					if(mPropDistributionList[id] < bestDist
						|| ((mPropDistributionList[id] == bestDist) &&
							(Math.abs(distributionListCols / 2 - column) + Math.abs(distributionListRows / 2 - row)
							 < closestDist))) {
						bestColumn = column;
						bestRow = row;
						bestDist = mPropDistributionList[id];
						closestDist = Math.abs(distributionListCols / 2 - bestColumn) + Math.abs(distributionListRows / 2 - bestRow);
					}
				}
			}
		}
		if(bestColumn != -1) {
			// Shifts by whole cells, e.g. best column 6 and row 1 on a 9 by 5 grid move the point
			// 40 right and 10 down.
			pos.x += (float)(bestColumn - distributionListCols / 2) * DISTRIB_COL_WIDTH;
			pos.y += (float)(bestRow - distributionListRows / 2) * DISTRIB_ROW_HEIGHT;
			// outside the pasture: clamp and reject
			if(!(0.0f < pos.y && pos.y < mScene.getPastureHeight() && 0.0f < pos.x && pos.x < mScene.getPastureWidth())) {
				pos.y = Math.max(0.0f, Math.min(pos.y, mScene.getPastureHeight()));
				pos.x = Math.max(0.0f, Math.min(pos.x, mScene.getPastureWidth()));
				return false;
			}
			return bestDist == 0;
		} else {
			return false;
		}
	}
	
	/**
	 * Spreads occupied values to neighbouring cells, decreasing with distance.
	 * @param distributionListCols The columns
	 * @param distributionListRows The rows
	 * @param maxSteps The maximum number of passes
	 */
	private void spreadDistributionList(int distributionListCols, int distributionListRows, int maxSteps) {
		// Each pass compares every cell with its right, lower and lower-right neighbour and raises
		// the smaller of a differing pair to the larger minus 1, or minus 2 diagonally; values
		// never drop. A 3 beside a 0 gives 2, then 1 on a later spread.
		boolean allDone = false;
		// Because rows are swept in increasing order inside each column, a raised cell can raise
		// the next one in the same pass, so values spread far down and right in one pass but only
		// one cell up or left.
		for(int step = 0; !allDone && step < maxSteps; step++) {
			allDone = true;
			for(int i = 0; i < distributionListCols; i++) {
				for(int j = 0; j < distributionListRows; j++) {
					int id = i + j * distributionListCols;
					// next column
					if(i < distributionListCols - 1) {
						// A difference of exactly 1 leaves the values unchanged yet still clears
						// allDone, so the loop usually runs all maxSteps passes.
						if(mPropDistributionList[id + 1] > mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id] = mPropDistributionList[id + 1] - 1;
						} else if(mPropDistributionList[id + 1] < mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id + 1] = mPropDistributionList[id] - 1;
						}
					}
					// next row
					if(j < distributionListRows - 1) {
						if(mPropDistributionList[id + distributionListCols] > mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id] = mPropDistributionList[id + distributionListCols] - 1;
						} else if(mPropDistributionList[id + distributionListCols] < mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id + distributionListCols] = mPropDistributionList[id] - 1;
						}
					}
					
					// diagonal
					if(j < distributionListRows - 1 && i < distributionListCols - 1) {
						if(mPropDistributionList[id + distributionListCols + 1] > mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id] = Math.max(mPropDistributionList[id], mPropDistributionList[id + distributionListCols + 1] - 2);
						} else if(mPropDistributionList[id + distributionListCols + 1] < mPropDistributionList[id]) {
							allDone = false;
							mPropDistributionList[id + distributionListCols + 1] = Math.max(mPropDistributionList[id + distributionListCols + 1], mPropDistributionList[id] - 2);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fill the distribution list with the occupancy of the props around the point.
	 * @param distributionListCols The columns 
	 * @param distributionListRows The rows
	 * @return true if no prop is found
	 */
	private boolean fillDistributionList(float worldX, float worldY, float checkRadius, int distributionListCols, int distributionListRows) {
		// Only cols*rows entries are reset, so values from a larger earlier grid stay in the
		// unused tail.
		assert(distributionListCols * distributionListRows <= mPropDistributionList.length) : "Too many cells for distribution!";
		int startIndex = 0;
		int endIndex = distributionListRows * distributionListCols;
		// initialize list with free spots
		Arrays.fill(mPropDistributionList, startIndex, endIndex, 0);
		// prepare border -- do NOT put props at the border, looks ugly!
		{
			// Edge cells get 1 so they never count as free; the interior starts at 0.
			for(int col = 0; col < distributionListCols; col++) {
				int index = col + distributionListCols * 0;
				mPropDistributionList[index] = DISTRIB_BORDER_VALUE;
				index = col + distributionListCols * (distributionListRows - 1);
				mPropDistributionList[index] = DISTRIB_BORDER_VALUE;
			}
			for(int row = 0; row < distributionListRows; row++) {
				int index = 0 + distributionListCols * row;
				mPropDistributionList[index] = DISTRIB_BORDER_VALUE;
				index = (distributionListCols - 1) + distributionListCols * row;
				mPropDistributionList[index] = DISTRIB_BORDER_VALUE;
			}
		}
		boolean propsAround = false;
		// collide with props
		ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.externalCollision(worldX, worldY, checkRadius, 2.0f, 1);
		for(ICollisionObject obj : list) {
			CGGeometry.CGPoint objpos = obj.getWorldPosition();
			float distX = objpos.x - worldX;
			float distY = objpos.y - worldY;
			// The footprint is the larger of the collision radius and half the node's content
			// width.
			float radius = obj.getRadius();
			if(obj instanceof CCNode && ((CCNode)obj).contentSize() != null) {
				radius = Math.max(radius, ((CCNode)obj).contentSize().width * 0.5f);
			}
			// mark cells covered by the object
			int column = distributionListCols / 2;
			int icol = Math.round((distX - radius) / DISTRIB_COL_WIDTH);
			int endcol = (distributionListCols / 2) + Math.round((distX + radius) / DISTRIB_COL_WIDTH);
			int row = (distributionListRows / 2) + Math.round(distY / DISTRIB_ROW_HEIGHT);
			for(int i = icol + column; i < endcol; i++) {
				// Column 0 and row 0 are never marked, and an object whose cells all fall outside
				// the grid leaves noPropsFound true.
				if(i > 0 && i < distributionListCols && row > 0 && row < distributionListRows) {
					mPropDistributionList[(row) * distributionListCols + i] = DISTRIB_BASE_VALUE;
					propsAround = true;
				}
			}
		}
		return !propsAround;
	}

	/**
	 * Generate even more props by spreading a seed with props that are there far enough.
	 * @param radius The radius around (worldX, worldY)
	 * @param source The generator for the new props
	 * @param maxSpawn The maximum number of props to spawn
	 * @return the number of spawned props
	 */
	public int spreadSeeds(float worldX, float worldY, float radius, IPropGenerator source, int maxSpawn) {
		int spawnCount = 0;
		// Uses the same grid setup as makeBestPropPoint but spreads only one pass, so free cells
		// can sit closer to objects.
		float checkRadius = radius + 40.0f;
		int distributionListCols = (int)FloatMath.ceil((2.0f * checkRadius) / DISTRIB_COL_WIDTH);
		int distributionListRows = distributionListCols / 2;
		distributionListRows += (distributionListCols % 2);
		// fetch prop distribution
		boolean noPropsFound = fillDistributionList(worldX, worldY, checkRadius, distributionListCols, distributionListRows);
		if(!noPropsFound) {
			spreadDistributionList(distributionListCols, distributionListRows, 1);
		}
		// look for free spots from the middle outwards
		int dry = 10;
		// Visits rows from the middle outwards, alternating below and above; with 5 rows and
		// middle 2 the order is 2, 3, 1, 4, and row 0 is never visited. Columns follow the same
		// pattern, skipping column 0.
		for(int i = 1; i < distributionListRows; i++) {
			int row = distributionListRows / 2;
			if(i % 2 == 0) {
				row += i / 2;
			} else {
				row -= i / 2;
			}
			for(int j = 1; j < distributionListCols; j++) {
				int col = distributionListCols / 2;
				if(j % 2 == 0) {
					col += j / 2;
				} else {
					col -= j / 2;
				}
				int id = col + row * distributionListCols;
				if(mPropDistributionList[id] == 0) {
					// free
					// max one spawn every 3 free cells
					if(dry > 2 && mScene.random.nextInt(dry) > 0) {
						dry = 0;
						// put prop in the middle
						float posX = worldX + ((col - distributionListCols / 2) * DISTRIB_COL_WIDTH);
						posX += (2.0f * (1.0f - 2.0f * mScene.random.nextFloat()));
						float posY = worldY + ((row - distributionListRows / 2) * DISTRIB_ROW_HEIGHT);
						posY += (3.0f * (1.0f - 2.0f * mScene.random.nextFloat()));
						// do not ever set props at the border, looks ugly!
						if(0.0f < posY && posY < mScene.getPastureHeight() && 0.0f < posX && posX < mScene.getPastureWidth()) {
							PropSprite propSprite = new PropSprite(mScene);
							ProtoProp prop = source.generate(propSprite);
							propSprite.spawnAt(posX, posY, prop);
							mScene.addProp(propSprite);
							spawnCount++;
							if(spawnCount >= maxSpawn) {
								// abort
								return spawnCount;
							}
						}
						
					} else {
						dry++;
					}
				} else {
					dry++;
				}
			}
		}
		return spawnCount;
	}

	private CCSpriteFrame[] makeSpriteList(String[] names) {
		// Returns null for null names; otherwise one frame per name from the shared sprite frame
		// cache, in order.
		CCSpriteFrame[] list = null;			
		if(names != null) {
			list = new CCSpriteFrame[names.length];
			for(int i = 0; i < names.length; i++) {
				list[i] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(names[i]);
			}
		}
		return list;
	}

	public ProtoProp createPropStrawberry(PropSprite sprite, int randomValue) {
		ProtoProp prop;
		// The variant 1 to 3 comes from randomValue % 3, e.g. 7 gives variant 2, and both the
		// default frame and the listed frame use it.
		int rnd = 1 + randomValue % 3;
		String name = "items1_strawberry2_0" + rnd + ".png";
		prop = new StrawberryProp(sprite, 100.0f, makeSpriteList(new String[]{"items1_strawberry1_0" + rnd + ".png"}));
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
		prop.setDefaultFrame(frame);
		return prop;
	}

	public ProtoProp createPropFlower(PropSprite sprite, int randomValue) {
		ProtoProp prop = null;
		String name = "";
		// Even values give the first flower variant with no frame list; odd values give the second
		// with flower_1 listed. Since % keeps the sign, a negative randomValue matches no case and
		// null is returned.
		switch(randomValue % 2) {
			case 0:
				prop = new FlowerProp(sprite, 80.0f, null);
				name = "flower_1.png";
				break;
			case 1:
				prop = new FlowerProp(sprite, 100.0f, makeSpriteList(new String[]{
					"flower_1.png"}));
				name = "flower_2.png";
				break;
		}
		
		if(prop != null) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
			prop.setDefaultFrame(frame);
		}
		return prop;
	}

	public ProtoProp createPropGrass(PropSprite sprite, int randomValue) {
		ProtoProp prop = null;
		String name = "";
		// Four variants chosen by randomValue % 4; only case 3 carries a frame list. A negative
		// value matches no case and gives null.
		switch(randomValue % 4) {
			case 0:
				prop = new EdibleProp(sprite, 50.0f, null);
				name = "grass_1.png";
				break;
			case 1:
				prop = new EdibleProp(sprite, 60.0f, null);
				name = "grass_2.png";
				break;
			case 2:
				prop = new EdibleProp(sprite, 60.0f, null);
				name = "grass_3.png";
				break;
			case 3:
				prop = new EdibleProp(sprite, 70.0f, makeSpriteList(new String[]{
						"grass_2.png"}));
				name = "grass_4.png";
				break;
		}

		if(prop != null) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
			prop.setDefaultFrame(frame);
		}
		return prop;
	}

	public ProtoProp createPropMushroom(PropSprite sprite, int randomValue) {
		ProtoProp prop = null;

		String name = "";
		// Two variants by parity; both pass 30 as the last constructor argument. A negative value
		// gives null.
		switch(randomValue % 2) {
			case 0:
				prop = new MushroomProp(sprite, 60.0f, null, 30.0f);
				name = "mushroom_1.png";
				break;
			case 1:
				prop = new MushroomProp(sprite, 90.0f, makeSpriteList(new String[]{
						"mushroom_1.png"}), 30.0f);
				name = "mushroom_2.png";
				break;
		}
		
		if(prop != null) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
			prop.setDefaultFrame(frame);
		}
		return prop;
	}

	public ProtoProp createPropTree(PropSprite sprite, int randomValue) {
		
		// Scenarios without a case keep the default tree list.
		String names[] = TREES_DEFAULT;
		
		switch(mScene.levelControl.getInfo().scenario) {
			case 2:
				// forest level is filled with trees
				names = TREES_WOOD;
				break;
			case 1:
			case 4:
				// cactus and stones
				names = TREES_PLAINS;
				// E.g. scenario 4 with randomValue 20 gives index 20 % 13 = 7, a stone frame, so
				// the sprite is marked as a rock.
				if((randomValue % names.length) >= TREES_PLAINS_INDEX_FIRST_STONE) {
					// mark prop as stone
					sprite.setRock();
				}
				break;
			case 3:
			case 10:
				// rocks
				names = TREES_ROCK;
				sprite.setRock();
				break;
			case 5:
				// conifers
				names = TREES_MOUNTAINS;
				break;
			case 8:
				// jungle
				names = TREES_JUNGLE;
				break;
			case 13:
				names = TREES_HALLOWEEN;
				// One value in four gives a LampProp, which is returned without a default frame
				// set here.
				if(randomValue % 4 == 1) {
					ProtoProp prop = new LampProp(sprite);
					return prop;
				}
				break;
			case 14:
				names = TREES_WINTER;
				// Values 5 and 3 give a Christmas tree and a snowman, 0 to 2 a SnowTreeProp built
				// with that value, and only 4 falls through to a TreeProp using the single
				// birdhouse frame.
				switch(randomValue % 6) {
					case 5: {
						ProtoProp prop = new ChristmasTreeProp(sprite);
						return prop;
					}
					case 3: {
						ProtoProp prop = new SnowmanProp(sprite);
						return prop;
					}
					case 4: {
						// birdhouse
						break;
					}
					default: {
						ProtoProp prop = new SnowTreeProp(sprite, randomValue % 6);
						return prop;
					}
				}
				break;
		}
		ProtoProp prop = new TreeProp(sprite);
		String name = names[randomValue % names.length];
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
		prop.setDefaultFrame(frame);
		return prop;
	}

	public ProtoProp createProp(PropSprite sprite, boolean isSolid) {
		
		ArrayList<Integer> propProviders = new ArrayList<Integer>();
		if(isSolid) {
			propProviders.add(4);
		} else {
			propProviders.add(1);
			propProviders.add(1);
			propProviders.add(1);
			propProviders.add(1);
			// one extra flower entry per flower permission
			int countFlowers = mScene.flockPermissions.getCountPropFlower();
			// With 2 permissions the list holds 6 entries, so a flower is chosen 2 times in 6.
			for(int i = 0; i < countFlowers; i++) {
				propProviders.add(2);
			}
		}
		int choice = propProviders.get(mScene.random.nextInt(propProviders.size()));
		// Any kind other than flower or tree, i.e. 1, falls to grass in the default branch.
		int randomValue = mScene.random.nextInt(99991);
		switch(choice) {
			case 2:
				prop = createPropFlower(sprite, randomValue);
				break;
			case 4:
				prop = createPropTree(sprite, randomValue);
				break;
			default:
				prop = createPropGrass(sprite, randomValue);
		}
		prop.setRandomValue(randomValue);
		
		return prop;
	}

	public ProtoProp createPropOdds(int scenario, PropSprite sprite, int randomValue) {
		// Scenarios outside 0 to 11 leave this empty, so the method returns null.
		int[] availableTypes = new int[0];
		switch(scenario) {
			case 0:
				availableTypes = new int[]{LIST_STUMPS, LIST_STONES, LIST_LOGS, LIST_STONES_SMALL, LIST_ODDS_FIELD, LIST_ODDS_ROCK};
				break;
			case 1:
				availableTypes = new int[]{LIST_STONES_SMALL, LIST_ODDS_NATIVE_AMERICAN, LIST_ODDS_NATIVE_AMERICAN};
				break;
			case 2:
				availableTypes = new int[]{LIST_STUMPS, LIST_STUMPS, LIST_LOGS, LIST_ODDS_WOODS, LIST_ODDS_WOODS, LIST_ODDS_WOODS};
				break;
			case 3:
				availableTypes = new int[]{LIST_STUMPS, LIST_STONES, LIST_STONES, LIST_STONES_SMALL, LIST_ODDS_ROCK, LIST_ODDS_ROCK};
				break;
			case 4:
				availableTypes = new int[]{LIST_ODDS_PLAINS, LIST_ODDS_PLAINS_STONES};
				break;
			case 5:
				availableTypes = new int[]{LIST_STUMPS, LIST_STONES, LIST_STONES, LIST_STONES_SMALL, LIST_ODDS_ROCK, LIST_ODDS_ROCK};
				break;
			case 6:
				availableTypes = new int[]{LIST_STONES_SMALL, LIST_ODDS_FARM};
				break;
			case 7:
				availableTypes = new int[]{LIST_ODDS_CASTLE};
				break;
			case 8:
				availableTypes = new int[]{LIST_ODDS_JUNGLE, LIST_STUMPS};
				break;
			case 9:
				availableTypes = new int[]{LIST_STONES_SMALL, LIST_ODDS_FIELD, LIST_ODDS_ROCK};
				break;
			case 10:
				availableTypes = new int[]{LIST_ODDS_JUNGLE, LIST_STUMPS, LIST_STONES, LIST_STONES_SMALL};
				break;
			case 11:
				availableTypes = new int[]{LIST_STONES_SMALL, LIST_STUMPS};
				break;
		}
		
		ProtoProp prop = null;
		if(availableTypes.length > 0) {
			// Repeated keys weight the choice, e.g. scenario 1 with randomValue 10 picks index 1,
			// and that list picks the native American odds 2 times in 3.
			int index = randomValue % availableTypes.length;
			CCSpriteFrame[] spriteList = null;
			
			switch(availableTypes[index]) {
				case LIST_ODDS_CASTLE:
					spriteList = mPropFrameSource.getOddsCastle();
					break;
				case LIST_ODDS_FARM:
					spriteList = mPropFrameSource.getOddsFarm();
					break;
				case LIST_ODDS_FIELD:
					spriteList = mPropFrameSource.getOddsField();
					break;
				case LIST_ODDS_JUNGLE:
					spriteList = mPropFrameSource.getOddsJungle();
					break;
				case LIST_ODDS_NATIVE_AMERICAN:
					spriteList = mPropFrameSource.getOddsNativeAmerican();
					break;
				case LIST_ODDS_PLAINS:
					spriteList = mPropFrameSource.getOddsPlains();
					break;
				case LIST_ODDS_PLAINS_STONES:
					spriteList = mPropFrameSource.getOddsPlainsStones();
					// Stone and rock lists mark the sprite as a rock.
					sprite.setRock();
					break;
				case LIST_ODDS_ROCK:
					spriteList = mPropFrameSource.getOddsRock();
					sprite.setRock();
					break;
				case LIST_ODDS_WOODS:
					spriteList = mPropFrameSource.getOddsWood();
					break;
				case LIST_LOGS:
					spriteList = mPropFrameSource.getLogs();
					break;
				case LIST_STONES:
					spriteList = mPropFrameSource.getStones();
					sprite.setRock();
					break;
				case LIST_STONES_SMALL:
					spriteList = mPropFrameSource.getStonesSmall();
					sprite.setRock();
					break;
				case LIST_STUMPS:
					spriteList = mPropFrameSource.getStumps();
					break;
			}

			if(spriteList != null) {
				// For values below 99991, as setupPropsOdds passes, the product stays at most
				// 99990 * 1213 = 121287870, under the int limit, so the index is never negative.
				CCSpriteFrame frame = spriteList[(randomValue * 1213) % spriteList.length];
				prop = new ProtoProp(sprite, true);
				prop.setDefaultFrame(frame);
				prop.setRandomValue(randomValue);
			}
		}
		
		return prop;
	}
	
}
