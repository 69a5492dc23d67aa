/*
 * Runs one save slot's pasture as a single scene. It builds the ground and sky sizes from the
 * screen and owns the lists of sheep, clouds, props, items, sunrays and effects that the objects
 * read and change through its add and remove methods. Each frame update advances the level clock
 * and wind, refreshes object positions when the camera moved, runs collision checks and the
 * controllers, and may start a scene effect. Touches go first to the pause and camera buttons,
 * then to the front notification, then to the interactive object that rates the touch lowest, and
 * otherwise scroll the camera. save writes the state blocks, the challenge controller and every
 * object with a non-zero save key, and load rebuilds the lists from what SaveGame reads back.
 */
package com.hg.cloudsandsheep.scenes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.Settings;
import com.hg.cloudsandsheep.background.BackgroundLayer;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.menu.GamePauseScreen;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.hg.cloudsandsheep.objects.AbstractItem;
import com.hg.cloudsandsheep.objects.BlackSheepTransformingGraphics;
import com.hg.cloudsandsheep.objects.Cloud;
import com.hg.cloudsandsheep.objects.CloudGraphics;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemLevelchangeSign;
import com.hg.cloudsandsheep.objects.ItemLightningRod;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemTombStone;
import com.hg.cloudsandsheep.objects.Sunray;
import com.hg.cloudsandsheep.objects.TransformingGraphics;
import com.hg.cloudsandsheep.objects.fx.ExclamationFx;
import com.hg.cloudsandsheep.objects.fx.FxFrameSupply;
import com.hg.cloudsandsheep.objects.fx.HappyPointFx;
import com.hg.cloudsandsheep.objects.fx.PoisonFx;
import com.hg.cloudsandsheep.objects.fx.SimpleFx;
import com.hg.cloudsandsheep.objects.fx.WaterdropFx;
import com.hg.cloudsandsheep.objects.props.ChristmasTreeProp;
import com.hg.cloudsandsheep.objects.props.HauntedHouseProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.BreedSheep;
import com.hg.cloudsandsheep.objects.sheep.DyingSheep;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.BlackSheepFramesFemale;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.BlackSheepFramesMale;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepFramesFemale;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepFramesMale;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.objects.specials.HalloweenBat;
import com.hg.cloudsandsheep.player.FlockPermissions;
import com.hg.cloudsandsheep.player.HudGraphics;
import com.hg.cloudsandsheep.player.LightningController;
import com.hg.cloudsandsheep.player.PlayerCamera;
import com.hg.cloudsandsheep.player.achievements.NotificationController;
import com.hg.cloudsandsheep.player.achievements.NotificationPopup;
import com.hg.cloudsandsheep.player.challenges.ChallengeController;
import com.hg.cloudsandsheep.player.signs.SignManager;
import com.hg.cloudsandsheep.saves.SaveGame;
import com.hg.cloudsandsheep.shop.ActionGobletOfLife;
import com.hg.cloudsandsheep.shop.QuickslotBar;
import com.hg.cloudsandsheep.shop.RaisingWool;
import com.hg.cloudsandsheep.shop.ShopFrameSupply;
import com.hg.cloudsandsheep.shop.ShopGui;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * The pasture: a world three screens wide with the ground at the bottom and the sky above it. It
 * holds the flock, the clouds, props, items and effects, scrolls the camera, hands touches to the
 * object under the finger, runs wind, collisions, the scene effects and the level's clock, and
 * saves and restores all of it through {@link SaveGame}.
 */
public class PastureScene extends CCScene implements CCTargetedTouchDelegate {

	public static final float PROPS_COUNT_ODDS = 1.5f;
	public static final float CLOUD_CHANCE_SMALL_SAT = 0.35f;
	public static final float CLOUD_CHANCE_BIG_SAT = 0.3f;
	public static final float CLOUD_CHANCE_SHADOW = 0.2f;
	public static final float CLOUD_CHANCE_RAIN = 0.1f;
	public static final float CLOUD_CHANCE_THUNDER = 0.05f;
	public static final boolean CLOUD_HAS_WINDLOOP = true;
	public static final int MAX_CHARGE_FOR_LIGHTNING = 3;

	/**
	 * Downward acceleration handed to falling objects through getGravity.
	 */
	private static final float GRAVITY = 500f;
	/**
	 * Squared distance, so a button release counts as a tap only within 20 pixels of where the
	 * touch began.
	 */
	private static final float TOUCH_TAP_LIMIT = 20f * 20f;
	/**
	 * HUD sits below the quickslot bar, and the white flash of a lightning strike covers both.
	 */
	private static final int Z_HUD = 150, Z_QBAR = 200, Z_FLASH = 1000;
	/** Sounds.AMBIENCE_* of each scenario, grouped like the background rows. */
	private static final int[] AMBIENCE = {0, 2, 1, 1, 2, 1, 0, 0, 3, 0, 3, 0, 4, 5, 6};
	/**
	 * Order in which save writes the scene and controller blocks, ahead of any object;
	 * createProperInstance also uses it to turn any of these keys back into a StateBlock.
	 */
	private static final int[] BLOCK_KEYS = {SaveGame.KEY_SCENE, SaveGame.KEY_LEVELCONTROL, SaveGame.KEY_FLOCK_PERMISSIONS,
		SaveGame.KEY_SHEEP_TRACKER, SaveGame.KEY_HAPPYPOINTS, SaveGame.KEY_SIGNS, SaveGame.KEY_QUICKBAR,
		SaveGame.KEY_SHOPGUI, SaveGame.KEY_ACHIEVEMENT_CONTROL};

	/**
	 * Shared by the scene and its objects for spawning, cloud sizes, wind turns and names.
	 */
	public Random random = new Random();
	public Constants constants;
	public PlayerCamera camera;
	public CollisionChecker collisionCheckerGround, collisionCheckerSky;
	public LevelController levelControl;
	public SheepTracker sheepTracker;
	public GeneralTracker generalTracker;
	public FlockPermissions flockPermissions;
	public Hud hud;
	public SignManager signManager;
	public NotificationController notificationController;
	public ChallengeController challengeController;
	public QuickslotBar qBar;
	public ShopGui shopGui;
	public EmoticonManager emoticonManager;
	public LightningController lightningController;
	public MushroomSpawner mushroomSpawner;
	public ScreenshotAnalyser screenshotAnalyser;
	public HauntedHouseProp hauntedHouse;
	public boolean lowEffects;
	public ItemGraphics mItemFrameSupply = new ItemGraphics();
	public MenuGraphics mMenuFrameSupply = MenuGraphics.getInstance();
	public ShopFrameSupply mShopFrameSupply = new ShopFrameSupply();
	public CCSprite mCameraSprite;
	/** 5 asks the next visit for a screen grab, 0 when no screenshot runs. */
	public int mScreenshotState;
	/**
	 * Living sheep only; breeding, dying and tomb-risen forms sit in mObjects alone until they
	 * become sheep again.
	 */
	public ArrayList<Sheep> mSheep = new ArrayList<Sheep>();

	private MainGroup mMain;
	private int mSlot;
	private CGSize mViewPort;
	/**
	 * Set once in build from the screen size; the sky is measured from mSkyOffset upwards.
	 */
	private float mPastureWidth, mPastureHeight, mPastureScreenHeight, mSkyOffset, mSkyHeight;
	private MapGenerator mMapGenerator;
	private FxFrameSupply mFxFrameSupply = new FxFrameSupply();
	private CloudGraphics mCloudGraphics = new CloudGraphics();
	/**
	 * One lazily made set of frames per index from requestSheepGraphics: white male, white female,
	 * black male, black female.
	 */
	private SheepGraphics[] mSheepGraphics = new SheepGraphics[4];
	private TransformingGraphics mTransforming, mBlackTransforming;
	private IngameOverlayAdController mAdController;
	private ScreenshotScene mScreenshotScene;
	/**
	 * The running scene effect; while it is set no other season effect is started.
	 */
	private ISceneFx mSceneFx;
	private CCLayerColor mFlash;
	private CCSprite mPauseSprite;

	/** Every object on the pasture (for camera moves and saving). */
	private ArrayList<IPastureObject> mObjects = new ArrayList<IPastureObject>();
	private ArrayList<Cloud> mClouds = new ArrayList<Cloud>();
	private ArrayList<PropSprite> mProps = new ArrayList<PropSprite>();
	/**
	 * Border stones are children of the scene but not in mObjects, so they are neither saved nor
	 * refreshed with the other objects.
	 */
	private ArrayList<PropSprite> mBorderProps = new ArrayList<PropSprite>();
	private ArrayList<ItemSprite> mItems = new ArrayList<ItemSprite>();
	private ArrayList<Sunray> mSunrays = new ArrayList<Sunray>();
	private ArrayList<HappyPointFx> mHappyPoints = new ArrayList<HappyPointFx>();
	private ArrayList<ItemTombStone> mTombStones = new ArrayList<ItemTombStone>();
	private ArrayList<ItemLightningRod> mLightningRods = new ArrayList<ItemLightningRod>();
	private ArrayList<ChristmasTreeProp> mChristmasTrees = new ArrayList<ChristmasTreeProp>();
	private ArrayList<ActionGobletOfLife> mGoblets = new ArrayList<ActionGobletOfLife>();

	private float mTimeInLevel, mWind, mWindTarget, mTimeNextWind, mTimeNextSunray, mTimeNextSeasonFx;
	private long mBorderSeed;
	/**
	 * mNextLightningId is pre-incremented, so the first id handed out is 1; mResurrectionCount
	 * never drops below 0.
	 */
	private int mNextLightningId, mResurrectionCount;

	/**
	 * The object that accepted the current touch; it gets every drag and is released on touch end,
	 * cancel or exit.
	 */
	private IInteractiveObject mHeld;
	private CGPoint mTouchLast = new CGPoint(), mTouchStart = new CGPoint(), mPointBuf = new CGPoint();
	/**
	 * mAppRequestsAsked keeps the app request query to one per scene instance, even though onEnter
	 * runs again after each pushed scene.
	 */
	private boolean mTouchScrolling, mAppRequestsAsked;
	/**
	 * Set when a touch began on the pause or camera button; the whole touch then belongs to that
	 * button.
	 */
	private CCSprite mTouchedButton;

	/**
	 * Builds the pasture of the given profile slot: a new one when savedData is null or cannot be
	 * read, else the saved one.
	 */
	public static PastureScene create(MainGroup main, Constants constants, int slot, byte[] savedData) {
		// The scene must be built before load, because reading state blocks writes straight into
		// the camera, controllers and HUD that build creates.
		PastureScene scene = new PastureScene();
		scene.mMain = main;
		scene.constants = constants;
		scene.mSlot = slot;
		scene.build();
		// Either no save is given, or reading it failed or found nothing.
		if (savedData == null || !scene.load(savedData)) {
			// A failed load may already have written state blocks and objects into this scene, so
			// a fresh scene is built rather than reusing the half-filled one.
			if (savedData != null) {
				scene = new PastureScene();
				scene.mMain = main;
				scene.constants = constants;
				scene.mSlot = slot;
				scene.build();
			}
			scene.startNewPasture();
		}
		// Runs on both paths, so stars bought since the last save are credited on every creation.
		scene.hud.updateBoughtHappyPoints();
		return scene;
	}

	private void build() {
		// Calls CCScene's own set-up before any child is added.
		init();
		Settings settings = Settings.getInstance();
		mViewPort = new CGSize(CCDirector.sharedDirector().winSize());
		// the ground fills the lower 43% of the screen, 80% of it is walkable; the sky starts at the
		// horizon and leaves room for the clouds' height
		mPastureScreenHeight = Math.round(mViewPort.height * 0.43f);
		// Example: a 480 pixel high screen gives round(206.4) = 206 for the ground, 164.8 of it
		// walkable.
		mPastureHeight = mPastureScreenHeight * 0.8f;
		mSkyOffset = mPastureScreenHeight;
		// Sky height is at least 20 and never more than the ground's walkable height; with 480 and
		// 206, min(164.8, 480 - 206 - 80 = 194) leaves 164.8.
		mSkyHeight = Math.max(20f, Math.min(mPastureHeight, mViewPort.height - mSkyOffset - 80f));
		// Example: an 800 pixel wide screen with a width factor of 1 gives a 2400 pixel pasture.
		mPastureWidth = Math.round(mViewPort.width * 3f * settings.pastureWidthFactor);
		mWind = mWindTarget = settings.pastureWindSpeed;
		// First wind turn after 60 seconds, first sunray after 20 and first season effect check
		// after 120; later intervals are drawn at random in update.
		mTimeNextWind = 60f;
		mTimeNextSunray = 20f;
		mTimeNextSeasonFx = 120f;

		// Ground and sky objects are checked apart, each through its own checker.
		collisionCheckerGround = new CollisionChecker(this, 100f, 2);
		collisionCheckerSky = new CollisionChecker(this, 100f, 1);
		camera = new PlayerCamera(this);
		mMapGenerator = new MapGenerator(this, mItemFrameSupply);
		levelControl = new LevelController(this);
		sheepTracker = new SheepTracker(this);
		generalTracker = new GeneralTracker(this);
		flockPermissions = new FlockPermissions();
		hud = new Hud();
		signManager = new SignManager(this);
		notificationController = new NotificationController(this);
		challengeController = new ChallengeController(this);
		emoticonManager = new EmoticonManager(this);
		lightningController = new LightningController(this);
		mushroomSpawner = new MushroomSpawner(this);
		screenshotAnalyser = new ScreenshotAnalyser(this);
		mAdController = new IngameOverlayAdController(this);
		qBar = new QuickslotBar(this);
		shopGui = new ShopGui(this);
		// The quickslot bar and the HUD are screen-fixed children, so camera scrolling never moves
		// them.
		addChild(qBar.getNode(), Z_QBAR);
		addChild(hud.getNode(), Z_HUD);

		mPauseSprite = CCSprite.spriteWithSpriteFrameName("pause_shop_button_menu.png");
		mPauseSprite.setAnchorPoint(0f, 1f);
		mPauseSprite.setPosition(5f, mViewPort.height - 5f);
		addChild(mPauseSprite, Z_HUD);
		// the quickslot bar takes the right edge, the stars sit right of the pause button
		hud.getNode().setPosition(mPauseSprite.contentSize().width + 10f, 0);
		mCameraSprite = CCSprite.spriteWithSpriteFrameName("sign_challenge_camera.png");
		mCameraSprite.setAnchorPoint(0f, 0f);
		mCameraSprite.setPosition(5f, 5f);
		addChild(mCameraSprite, Z_HUD);
		// Fully transparent until startFadeToWhite makes it visible and fades it.
		mFlash = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(255, 255, 255, 0));
		mFlash.setVisible(false);
		addChild(mFlash, Z_FLASH);
	}

	// -------------------------------------------------------------------------
	// level set-up
	// -------------------------------------------------------------------------

	private void startNewPasture() {
		// Background, props, clouds and the level sign come first; no old objects need clearing on
		// a new pasture.
		enterLevel(false);
		Settings settings = Settings.getInstance();
		for (int i = 0; i < settings.pastureSheepCount; i++) {
			// adults of alternating gender, so the flock can breed
			Sheep sheep = newSheep(2 + (i % 2));
			// Sheep line up 60 pixels apart around the screen's middle, with up to 20 pixels of
			// jitter; with an 800 wide screen the first one lands at x 340 to 360, and all of them
			// between 30% and 70% of the ground height.
			sheep.spawnAt(mViewPort.width * 0.5f + (i - 1) * 60f + random.nextFloat() * 20f, mPastureHeight * (0.3f + 0.4f * random.nextFloat()));
			addSheep(sheep);
		}
	}

	/**
	 * Sets the pasture up for the level in levelControl; with clear set, the old level's ground,
	 * sky and items go first while the flock stays.
	 */
	void enterLevel(boolean clear) {
		// Changing levels: everything but the flock, breeding and dying sheep and flying happy
		// points is dropped.
		if (clear) {
			// Removal runs over a copy, since mObjects itself shrinks inside the loop.
			ArrayList<IPastureObject> old = new ArrayList<IPastureObject>(mObjects);
			for (IPastureObject o : old) {
				if (o instanceof Sheep || o instanceof BreedSheep || o instanceof DyingSheep || o instanceof HappyPointFx) {
					continue;
				}
				mObjects.remove(o);
				if (o instanceof CCNode) {
					((CCNode) o).removeFromParentAndCleanup(true);
				}
			}
			// Border stones are not in mObjects, so the loop above does not reach them and they
			// are removed here.
			for (PropSprite p : mBorderProps) {
				p.removeFromParentAndCleanup(true);
			}
			mClouds.clear();
			mProps.clear();
			mBorderProps.clear();
			mItems.clear();
			mSunrays.clear();
			mTombStones.clear();
			mLightningRods.clear();
			mChristmasTrees.clear();
			// Props and the scene effect of the old level go; mSceneFx is dropped without calling
			// stop on it.
			hauntedHouse = null;
			mSceneFx = null;
			generalTracker.resetClouds();
			mushroomSpawner.reset();
			mTimeInLevel = 0;
			// Each sheep is told about the new level and moved to its screen place against the new
			// background.
			for (Sheep s : mSheep) {
				s.onNewLevelEnter();
				s.forcePositionUpdate();
			}
		}
		LevelController.LevelInfo info = levelControl.getInfo();
		// Background layers go under getShadowLayerZ so every ground object draws above them.
		mMapGenerator.setupBackground(info, getShadowLayerZ());
		mMapGenerator.setupProps(info.scenario, Settings.getInstance().pasturePropCount);
		for (int i = 0; i < Settings.getInstance().pastureCloudCount; i++) {
			addCloud(new Cloud(this, mCloudGraphics), random.nextFloat() * mPastureWidth, random.nextFloat() * mSkyHeight, randomCloudSize(), true);
		}
		// The level sign is put near the middle of the pasture, close to the far edge of the
		// walkable ground.
		float signX = mMapGenerator.getBestSignPositionX(mPastureWidth * 0.5f);
		spawnItem(signX, mMapGenerator.getBestSignPositionY(signX, mPastureHeight * 0.9f), new ItemLevelchangeSign(this, mItemFrameSupply));
		mAdController.reset();
		// A first entry gets its ambience from onEnter, so only a level change restarts it here.
		if (clear) startAmbience();
	}

	/**
	 * Draws a cloud size from the weights in Settings: 1 for a small satellite, 2 to 3 for a big
	 * one, 4 to 7 for shadow, 8 to 15 for rain and 16 for thunder.
	 */
	private int randomCloudSize() {
		Settings s = Settings.getInstance();
		// A point is picked in the sum of all weights and each weight is subtracted in turn until
		// the point falls below zero.
		float r = random.nextFloat() * (s.pastureCloudChanceSmallSat + s.pastureCloudChanceBigSat + s.pastureCloudChanceShadow
				+ s.pastureCloudChanceRain + s.pastureCloudChanceThunder);
		if ((r -= s.pastureCloudChanceSmallSat) < 0) return 1;
		// Example: weights 0.35 and 0.3 with r = 0.5 give 0.15 after the first subtraction and
		// -0.15 after the second, so the cloud is size 2 or 3.
		if ((r -= s.pastureCloudChanceBigSat) < 0) return 2 + random.nextInt(2);
		if ((r -= s.pastureCloudChanceShadow) < 0) return 4 + random.nextInt(4);
		if ((r -= s.pastureCloudChanceRain) < 0) return 8 + random.nextInt(8);
		// Anything left after the first four weights falls in the thunder weight and gives size
		// 16.
		return 16;
	}

	// -------------------------------------------------------------------------
	// geometry and world values
	// -------------------------------------------------------------------------

	public MainGroup getMain() { return mMain; }
	public CGSize getViewPortSize() { return mViewPort; }
	public float getPastureWidth() { return mPastureWidth; }
	public float getPastureHeight() { return mPastureHeight; }
	public float getPastureScreenHeight() { return mPastureScreenHeight; }
	public float getSkyScreenOffsetY() { return mSkyOffset; }
	public float getSkyHeight() { return mSkyHeight; }
	/** Below every object on the ground (whose z is minus its world y); background layers go under it. */
	public int getShadowLayerZ() { return -Math.round(mPastureHeight) - 50; }
	public float getGravity() { return GRAVITY; }
	public float getWindSpeed() { return mWind; }
	public int getLightningMaxCharge() { return Settings.getInstance().sheepMaxLightningCharges; }
	/**
	 * Each call hands out a new id, one above the last.
	 */
	public int requestNextLightningID() { return ++mNextLightningId; }
	public float getTimeInLevel() { return mTimeInLevel; }
	public int getScenario() { return levelControl.getInfo().scenario; }
	public MapGenerator getMapGenerator() { return mMapGenerator; }
	public FxFrameSupply getFxFrameSupply() { return mFxFrameSupply; }
	public long getBorderSeed() { return mBorderSeed; }
	public void setBorderSeed(long seed) { mBorderSeed = seed; }
	/** No ad banner covers the top of the screen in this build. */
	public int getAdHeight() { return 0; }
	public ScreenshotScene getScreenshotScene() { return mScreenshotScene; }
	public void increaseResurrectionCount() { mResurrectionCount++; }
	/**
	 * Clamped so an extra decrease cannot take the count below zero.
	 */
	public void decreaseResurrectionCount() { mResurrectionCount = Math.max(0, mResurrectionCount - 1); }

	/** Moves x inside the pasture, keeping the given margins to the left and right edge. */
	public float boundaryCorrected(float x, float y, float left, float right) {
		// Example: with a 2400 wide pasture and 20 pixel margins, x = 2395 becomes 2380 and x = -5
		// becomes 20.
		return Math.max(left, Math.min(x, mPastureWidth - right));
	}

	public SheepGraphics requestSheepGraphics(int type) {
		// Types 4 and up use the black frames and odd types the female ones; type 5 gives index 3,
		// type 2 index 0.
		int i = (type >= 4 ? 2 : 0) + (type % 2);
		if (mSheepGraphics[i] == null) {
			switch (i) {
			case 0: mSheepGraphics[i] = new SheepGraphics(new SheepFramesMale()); break;
			case 1: mSheepGraphics[i] = new SheepGraphics(new SheepFramesFemale()); break;
			case 2: mSheepGraphics[i] = new SheepGraphics(new BlackSheepFramesMale()); break;
			default: mSheepGraphics[i] = new SheepGraphics(new BlackSheepFramesFemale()); break;
			}
		}
		return mSheepGraphics[i];
	}

	/** Dying sheep turn into a cloud; from a thunder cloud's size on they turn black. */
	public TransformingGraphics requestTransformingGraphics(int cloudSize) {
		// Shares one graphics set per kind; 16 is the thunder size from randomCloudSize.
		if (cloudSize >= 16) {
			if (mBlackTransforming == null) mBlackTransforming = new BlackSheepTransformingGraphics();
			return mBlackTransforming;
		}
		if (mTransforming == null) mTransforming = new TransformingGraphics();
		return mTransforming;
	}

	// -------------------------------------------------------------------------
	// lists the objects read
	// -------------------------------------------------------------------------

	public ArrayList<IPastureObject> getPastureObjects() { return mObjects; }
	public ArrayList<Sheep> getSheepList() { return mSheep; }
	public ArrayList<ItemTombStone> getPastureTombstones() { return mTombStones; }
	public ArrayList<HappyPointFx> getHappyStars() { return mHappyPoints; }
	ArrayList<ItemSprite> getItems() { return mItems; }
	public int getPropCount() { return mProps.size(); }
	public int getChristmasTreeCount() { return mChristmasTrees.size(); }
	/**
	 * The counts come from generalTracker, which removeCloud and enterLevel keep up to date.
	 */
	public int getCloudsByCategory(int category) { return generalTracker.getNumberOfCloudsInCategory(category); }

	/** The happy points still flying or waiting to be collected. */
	public int getHappyPointCount() {
		int sum = 0;
		// A star can be worth more than one point, so values are summed rather than counted.
		for (HappyPointFx fx : mHappyPoints) sum += fx.getValue();
		return sum;
	}

	/**
	 * Linear search over the item sprites on the pasture; the first match ends it.
	 */
	public boolean itemSpriteExists(short type) {
		for (ItemSprite item : mItems) {
			if (item.gameItem.getType() == type) return true;
		}
		return false;
	}

	/**
	 * Compares squared distances, so no square root is needed; returns null when no sunray exists.
	 */
	public Sunray getSunrayNearest(float x, float y) {
		Sunray best = null;
		float bestDist = Float.POSITIVE_INFINITY;
		for (Sunray s : mSunrays) {
			CGPoint p = s.getWorldPosition();
			float d = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
			if (d < bestDist) {
				bestDist = d;
				best = s;
			}
		}
		return best;
	}

	/** The nearest lightning rod within radius, or null. */
	public ItemLightningRod getNextLightningRod(float x, float y, float radius) {
		ItemLightningRod best = null;
		// Starting from the squared radius means only rods strictly inside it are found; of
		// equally near rods the first in the list is kept.
		float bestDist = radius * radius;
		for (ItemLightningRod rod : mLightningRods) {
			float dx = rod.getWorldPositionX() - x, dy = rod.getWorldPositionY() - y;
			if (dx * dx + dy * dy < bestDist) {
				bestDist = dx * dx + dy * dy;
				best = rod;
			}
		}
		return best;
	}

	public void addLightningRod(ItemLightningRod rod) { mLightningRods.add(rod); }
	public void removeLightningRod(ItemLightningRod rod) { mLightningRods.remove(rod); }
	/**
	 * Registering the same stone or tree twice keeps only one entry.
	 */
	public void registerTombStone(ItemTombStone stone) { if (!mTombStones.contains(stone)) mTombStones.add(stone); }
	public void removeTombStone(ItemTombStone stone) { mTombStones.remove(stone); }
	public void registerChristmasTree(ChristmasTreeProp tree) { if (!mChristmasTrees.contains(tree)) mChristmasTrees.add(tree); }
	public void unregisterChristmasTree(ChristmasTreeProp tree) { mChristmasTrees.remove(tree); }
	public void addGobletRays(ActionGobletOfLife goblet) { mGoblets.add(goblet); }
	public void removeGobletRays(ActionGobletOfLife goblet) { mGoblets.remove(goblet); }
	public void removeHappyPoint(HappyPointFx fx) { mHappyPoints.remove(fx); }
	/**
	 * A sunray is in both lists, so it is taken out of both.
	 */
	public void removeSunray(Sunray ray) { mSunrays.remove(ray); mObjects.remove(ray); }
	/**
	 * Background layers read from a save are added once, whether or not something already
	 * registered them.
	 */
	public void onBackgroundRead(BackgroundLayer layer) { if (!mObjects.contains(layer)) mObjects.add(layer); }

	public void addBackgroundLayer(BackgroundLayer layer, int z) {
		addChild(layer, z);
		mObjects.add(layer);
	}

	/** Takes an item sprite or a bat off the pasture's lists (the node removes itself). */
	public void removePastureObject(IPastureObject o) {
		mObjects.remove(o);
		mItems.remove(o);
	}

	// -------------------------------------------------------------------------
	// spawning and removing
	// -------------------------------------------------------------------------

	public void addProp(PropSprite sprite) {
		addProp(sprite, false);
	}

	/** Adds a spawned prop; border stones are rebuilt from the border seed and are not saved. */
	public void addProp(PropSprite sprite, boolean border) {
		// The prop's own depth decides its draw order among the ground objects.
		addChild(sprite, sprite.getDepth());
		sprite.forceScaleUpdate();
		// Border stones stay out of mObjects and the mushroom spawner, which only sees saved
		// props.
		if (border) {
			mBorderProps.add(sprite);
		} else {
			mProps.add(sprite);
			mObjects.add(sprite);
			mushroomSpawner.onPropSpawn(sprite);
		}
	}

	public void removeProp(PropSprite sprite) {
		mProps.remove(sprite);
		mBorderProps.remove(sprite);
		mObjects.remove(sprite);
		// The spawner is told about every removal, border stones included.
		mushroomSpawner.onPropDespawn(sprite);
		sprite.removeFromParentAndCleanup(true);
	}

	public ItemSprite spawnItem(float x, float y, AbstractItem item) {
		ItemSprite sprite = new ItemSprite(this, mItemFrameSupply);
		sprite.spawnWithItem(x, y, item);
		// z is minus the world y, so an item lower on the ground draws in front of those further
		// back.
		addChild(sprite, -Math.round(y));
		// Places and scales the sprite now, so it does not show at a wrong spot until the next
		// camera move.
		sprite.forcePositionUpdate();
		sprite.forceScaleUpdate();
		mItems.add(sprite);
		mObjects.add(sprite);
		return sprite;
	}

	public void addCloud(Cloud cloud, float x, float y, int size, boolean byPasture) {
		cloud.createdByPasture = byPasture;
		cloud.spawnAt(x, y, size);
		addChild(cloud, 1);
		cloud.forceScaleUpdate();
		mClouds.add(cloud);
		mObjects.add(cloud);
	}

	/**
	 * Takes a cloud off the sky (merged into another, absorbed or blown off the pasture). With
	 * respawn set a new cloud comes in on the windward side to keep the sky filled.
	 */
	public void removeCloud(Cloud cloud, boolean respawn) {
		// A cloud that is no longer listed is left alone, so a second removal does nothing.
		if (!mClouds.remove(cloud)) return;
		mObjects.remove(cloud);
		// Keeps the tracker's per-size counts in step with the sky.
		generalTracker.removeCloudBySizeCategory(cloud.getSizeCategory());
		cloud.removeFromParentAndCleanup(true);
		// Respawns only while the sky holds fewer clouds than the configured count.
		if (respawn && mClouds.size() < Settings.getInstance().pastureCloudCount) {
			// The new cloud starts 40% of a screen outside the pasture, on the left when the wind
			// is zero or positive and on the right otherwise; with an 800 wide screen that is x =
			// -320 or width + 320.
			float x = mWind >= 0 ? -mViewPort.width * 0.4f : mPastureWidth + mViewPort.width * 0.4f;
			addCloud(new Cloud(this, mCloudGraphics), x, random.nextFloat() * mSkyHeight, randomCloudSize(), true);
		}
	}

	private Sheep newSheep(int type) {
		return new Sheep(requestSheepGraphics(type), mItemFrameSupply, this, type);
	}

	/** Adds a spawned sheep; one without a name gets one from the names of its gender. */
	private void addSheep(Sheep sheep) {
		// Gender 1 picks from the male names, any other gender from the female ones.
		String[] names = sheep.getGender() == 1 ? constants.namesMale : constants.namesFemale;
		// A name that is already set is kept; an empty or missing name list leaves the sheep
		// unnamed.
		if ((sheep.getName() == null || sheep.getName().length() == 0) && names != null && names.length > 0) {
			sheep.setName(names[random.nextInt(names.length)]);
		}
		// Ground draw order as in spawnItem: z is minus the world y.
		addChild(sheep, -Math.round(sheep.getWorldPosition().y));
		sheep.forceScaleUpdate();
		registerSheep(sheep);
	}

	private void registerSheep(Sheep sheep) {
		mSheep.add(sheep);
		mObjects.add(sheep);
		sheepTracker.addSheep();
		// The notification controller hears every change in flock size, from registering here and
		// from removeSheep.
		notificationController.updateFlockSize(sheepTracker.getFlockSize());
	}

	/** A baby falls from the given height; a thunder cloud's size gives a black one. */
	public Sheep birthSheep(float x, float y, float height, int cloudSize) {
		// The offset 4 selects the black types and the random 0 or 1 picks the gender.
		Sheep sheep = newSheep((cloudSize >= 16 ? 4 : 0) + random.nextInt(2));
		sheep.spawnAt(x, y, height);
		addSheep(sheep);
		return sheep;
	}

	public Sheep respawnSheepFromTomb(int type, String name, float x, float y, float height) {
		Sheep sheep = newSheep(type);
		sheep.respawnAt(x, y, height);
		sheep.setName(name);
		addSheep(sheep);
		return sheep;
	}

	/** Puts a sheep of the new type in place of the old one, with its name, mind and affection. */
	public Sheep replaceSheep(Sheep old, int type, float height) {
		Sheep sheep = newSheep(type);
		// The clone copies the old sheep before the old one is removed from the pasture.
		sheep.spawnAsClone(old, 0, height);
		sheep.setName(old.getName());
		if (old.isNameVisible()) sheep.setNameVisible(true);
		// Passing false keeps this from leaving a tombstone and takes the old sheep out of the
		// mood counts.
		removeSheep(old, false);
		addSheep(sheep);
		return sheep;
	}

	/**
	 * Takes a sheep off the pasture. A sheep that died leaves a tombstone and rises as a dying
	 * sheep that becomes a cloud (it already left the mood counts); any other one leaves the
	 * counts here.
	 */
	public void removeSheep(Sheep sheep, boolean died) {
		// A sheep that is not listed, for example one removed already, is ignored.
		if (!mSheep.remove(sheep)) return;
		mObjects.remove(sheep);
		sheepTracker.removeSheep();
		CGPoint pos = sheep.getWorldPosition();
		if (died) {
			// A black sheep's soul becomes a thunder size cloud, any other a size 4 cloud.
			DyingSheep dying = new DyingSheep(sheep.isBlack() ? 16 : 4, this);
			dying.spawnAt(pos.x, pos.y, sheep.getDirection());
			addChild(dying, -Math.round(pos.y));
			mObjects.add(dying);
			// The tombstone stands 25 pixels to the right of the body and at least 20 pixels
			// inside both edges.
			spawnItem(boundaryCorrected(pos.x + 25f, pos.y, 20f, 20f), pos.y, new ItemTombStone(this, mItemFrameSupply, sheep, pos.x, pos.y));
		} else {
			// Exactly one mood count is lowered, checked in the order happy, angry, indifferent.
			if (sheep.isHappy()) sheepTracker.removeHappySheep();
			else if (sheep.isAngry()) sheepTracker.removeAngrySheep();
			else sheepTracker.removeIndifferentSheep();
			if (sheep.isNameVisible()) sheepTracker.removeNamedSheep();
		}
		sheep.removeFromParentAndCleanup(true);
		notificationController.updateFlockSize(sheepTracker.getFlockSize());
	}

	public void addBreedSheep(float x, float y, float scale) {
		BreedSheep breed = new BreedSheep(this, mFxFrameSupply);
		breed.spawnAt(x, y, scale);
		mObjects.add(breed);
	}

	public void removeBreedSheep(BreedSheep breed) {
		mObjects.remove(breed);
		breed.removeFromParentAndCleanup(true);
	}

	/** The dead sheep has reached the sky and becomes a cloud there. */
	public void removeDyingSheep(DyingSheep dying) {
		// Guards against a second call once the sheep has already turned into a cloud.
		if (!mObjects.remove(dying)) return;
		CGPoint pos = dying.getWorldPosition();
		// The cloud is placed no higher than the top of the sky; false marks it as not made by the
		// pasture.
		addCloud(new Cloud(this, mCloudGraphics), pos.x, Math.min(pos.y, mSkyHeight), dying.getCloudSize(), false);
		dying.removeFromParentAndCleanup(true);
	}

	/** Shorn wool has risen to the sky and becomes a small cloud. */
	public void removeWoolPartsToCloud(RaisingWool wool) {
		// Wool that is no longer in the scene has already turned into a cloud.
		if (wool.parent() == null) return;
		CGPoint screen = wool.getScreenPosition();
		// Only the screen x is converted to a world x; the cloud's height is drawn at random in
		// the sky.
		camera.sceneToWorld(screen.x, 0, mPointBuf);
		addCloud(new Cloud(this, mCloudGraphics), boundaryCorrected(mPointBuf.x, 0, 0, 0), random.nextFloat() * mSkyHeight, 1, false);
		wool.removeFromParentAndCleanup(true);
	}

	public HalloweenBat spawnHalloweenBat(float x, float y) {
		HalloweenBat bat = new HalloweenBat(this, mItemFrameSupply);
		bat.spawnAt(x, y);
		mObjects.add(bat);
		return bat;
	}

	private void spawnSunray() {
		Sunray ray = new Sunray(this, mCloudGraphics);
		// Sunrays land anywhere on the pasture with a size from 30 up to 60.
		ray.spawnAt(random.nextFloat() * mPastureWidth, random.nextFloat() * mPastureHeight, 30f + 30f * random.nextFloat());
		mSunrays.add(ray);
		mObjects.add(ray);
	}

	public void spawnHappyPointOnWorld(float x, float y, float height) {
		HappyPointFx fx = new HappyPointFx(this, 1);
		fx.spawnAtWorld(x, y, height, false, true, 1f);
		// Listed so getHappyPointCount and getHappyStars can see it; removeHappyPoint takes it out
		// again.
		mHappyPoints.add(fx);
	}

	public void spawnHappyPointOnScreen(float x, float y, int value, boolean tapToCollect) {
		HappyPointFx fx = new HappyPointFx(this, value);
		fx.setTapToCollect(tapToCollect);
		fx.spawnAtScreen(x, y, false, true, 1f);
		mHappyPoints.add(fx);
	}

	public void spawnSimpleFx(float x, float y, float height, boolean mirrored, int effect, boolean inFront, float speed) {
		new SimpleFx(this, effect).spawnAtWorld(x, y, height, mirrored, inFront, speed);
	}

	public void spawnPoisonFx(float x, float y, float height) {
		new PoisonFx(this, height).spawnAtWorld(x, y, 0f, random.nextBoolean(), true, 1f);
	}

	public void spawnWaterdropFx(float x, float y, float height) {
		new WaterdropFx(this).spawnAtWorld(x, y, height, random.nextBoolean(), true, 1f);
	}

	public void spawnExlamationFx(float x, float y, float height, int frameId, float speedY, float scale) {
		new ExclamationFx(this, frameId, speedY, scale).spawnAtWorld(x, y, height, false, true, 1f);
	}

	/** The white flash of a lightning strike. */
	public void startFadeToWhite() {
		// Stopping the running fade lets a new strike restart the flash from zero.
		mFlash.stopAllActions();
		mFlash.setVisible(true);
		mFlash.setOpacity(0);
		// Rises to 200 of 255 opacity in 0.05 seconds, then fades out in 0.4 seconds.
		mFlash.runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.05f, 200),
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.4f, 0)));
	}

	/** Bounces the camera button the given number of times to draw the eye to it. */
	public void animateCameraButton(int times) {
		// Without the permission the button is hidden, so nothing is animated.
		if (!flockPermissions.getPermissionScreenshotCamera()) return;
		mCameraSprite.stopAllActions();
		// The scale is reset first so an interrupted bounce does not leave the button enlarged.
		mCameraSprite.setScale(1f);
		CCActionInterval.CCScaleTo up = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1.3f);
		CCActionInterval.CCScaleTo down = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 1f);
		// Each bounce takes 0.4 seconds; a count below 1 still bounces once.
		mCameraSprite.runAction(CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class,
				CCActionInterval.CCSequence.actions(up, down), Math.max(1, times)));
	}

	public void resetSceneFx() {
		if (mSceneFx != null) {
			// The field is cleared before stop runs, so the effect is no longer current while it
			// stops.
			ISceneFx fx = mSceneFx;
			mSceneFx = null;
			fx.stop();
		}
	}

	// -------------------------------------------------------------------------
	// the loop
	// -------------------------------------------------------------------------

	@Override
	public void onEnter() {
		super.onEnter();
		// the pasture is played: leaving the app or the menu key brings the pause screen
		mMain.enterGameInterface = true;
		// Priority 0 with swallowing set: every touch this scene claims goes to it alone.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		// Back from anything but a screenshot in progress, the screenshot scene is dropped.
		if (mScreenshotState == 0) mScreenshotScene = null;
		mCameraSprite.setVisible(flockPermissions.getPermissionScreenshotCamera());
		scheduleUpdate();
		// Objects may have moved while another scene was shown, so all are placed again.
		for (IPastureObject o : mObjects) o.forcePositionUpdate();
		startAmbience();
		// entered with a session, the friends' brags sent to the player come as notifications
		if (!mAppRequestsAsked && mMain.isSessionValid()) {
			mAppRequestsAsked = true;
			CCFacebook.requestGetAppRequests();
		}
	}

	/** The ambience loop of the scenario plays while the pasture lives. */
	private void startAmbience() {
		Sounds sounds = Sounds.getInstance();
		if (sounds != null) {
			sounds.setScreenWidth(mViewPort.width);
			sounds.setAmbientIndex(AMBIENCE[Math.max(0, Math.min(getScenario(), AMBIENCE.length - 1))]);
			sounds.startAmbient();
		}
	}

	/** The pasture is left for good (for the main menu, from the pause screen or the leave popup): its slot is saved. */
	@Override
	public void cleanup() {
		// Saving here covers every way the scene is left for good.
		mMain.savePasture();
		if (Sounds.getInstance() != null) Sounds.getInstance().stopAmbient();
		super.cleanup();
	}

	@Override
	public void onExit() {
		// Stops the frame updates and touch delivery while another scene is on top.
		unscheduleUpdate();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		// An object still held would otherwise stay in its dragged state after the scene returns.
		if (mHeld != null) {
			mHeld.onRelease();
			mHeld = null;
		}
		super.onExit();
	}

	@Override
	public void update(float dt) {
		mTimeInLevel += dt;
		updateWind(dt);
		// When the camera moved, every object and border stone gets its screen position again.
		if (camera.update(dt, 0)) {
			for (int i = mObjects.size() - 1; i >= 0; i--) {
				mObjects.get(i).forcePositionUpdate();
			}
			for (PropSprite p : mBorderProps) p.forcePositionUpdate();
		}
		// Collisions are checked after wind and camera have moved things for this frame.
		collisionCheckerGround.checkCollisions();
		collisionCheckerSky.checkCollisions();
		sheepTracker.update(dt);
		mushroomSpawner.update(dt);
		challengeController.update(dt);
		signManager.update(dt);
		mAdController.update(dt);
		if (Sounds.getInstance() != null) Sounds.getInstance().updateSounds();

		mTimeNextSunray -= dt;
		if (mTimeNextSunray <= 0) {
			// The next sunray comes after 40 to 80 seconds, but only while fewer than two are out.
			mTimeNextSunray = 40f + 40f * random.nextFloat();
			if (mSunrays.size() < 2) spawnSunray();
		}
		if (mSceneFx != null) {
			mSceneFx.update(dt);
		} else if ((mTimeNextSeasonFx -= dt) <= 0) {
			// The next check comes after 120 to 300 seconds, whether or not an effect starts.
			mTimeNextSeasonFx = 120f + 180f * random.nextFloat();
			// Calendar months count from zero; the library constants are used for the comparison.
			int month = Calendar.getInstance().get(Calendar.MONTH);
			// mushroom season in autumn
			if (month >= Calendar.SEPTEMBER && month <= Calendar.NOVEMBER) {
				mSceneFx = new MushroomSeasonFx(this);
				mSceneFx.start();
			}
		}
	}

	/** The wind blows at the set speed and turns now and then, changing smoothly. */
	private void updateWind(float dt) {
		mTimeNextWind -= dt;
		if (mTimeNextWind <= 0) {
			// A new direction every 60 to 120 seconds.
			mTimeNextWind = 60f + 60f * random.nextFloat();
			float speed = Settings.getInstance().pastureWindSpeed;
			// The new target blows either way at 50% up to just under 100% of the set speed.
			mWindTarget = (random.nextBoolean() ? 1 : -1) * speed * (0.5f + 0.5f * random.nextFloat());
		}
		// The wind changes by at most 2 per second; for example from 10 towards -10 with dt = 0.5
		// it moves to 9 and needs 10 seconds in all.
		float step = 2f * dt;
		mWind += Math.max(-step, Math.min(mWindTarget - mWind, step));
	}

	@Override
	public void visit() {
		// The pasture is drawn first so the grab below shows this frame.
		super.visit();
		// the screenshot scene draws the pasture and asks for the picture of it
		if (mScreenshotState == 5 && mScreenshotScene != null) {
			// Moves to 6 before grabbing, so only one picture is taken for each request.
			mScreenshotState = 6;
			mScreenshotScene.screenGrabbed(CCDirector.sharedDirector().openGLView().takeScreenshot());
		}
	}

	// -------------------------------------------------------------------------
	// input
	// -------------------------------------------------------------------------

	private void openPauseMenu() {
		GamePauseScreen pause = new GamePauseScreen(mMain, this, mMenuFrameSupply, constants,
				ResHandler.getString(R.string.T_MENU_PAUSE_QUESTION));
		pause.init();
		CCDirector.sharedDirector().pushScene(pause);
	}

	private void openScreenshot() {
		mScreenshotScene = ScreenshotScene.scene(this);
		CCDirector.sharedDirector().pushScene(mScreenshotScene);
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		// The back key opens the pause screen instead of leaving the pasture.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openPauseMenu();
		} else {
			super.ccKeyUp(event, keyCode);
		}
	}

	/**
	 * Tests a point against the button's box from its position, anchor and scale; both buttons are
	 * direct children of the scene, so scene coordinates fit.
	 */
	private static boolean hits(CCSprite button, CGPoint p) {
		// Hidden buttons, such as the camera without its permission, never take a touch.
		if (!button.visible()) return false;
		CGSize s = button.contentSize();
		float x = button.position.x - button.anchorPoint().x * s.width * button.scale();
		float y = button.position.y - button.anchorPoint().y * s.height * button.scale();
		return p.x >= x && p.x <= x + s.width * button.scale() && p.y >= y && p.y <= y + s.height * button.scale();
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Touch points are turned into GL coordinates, with y counted from the bottom as the
		// sprites are placed.
		CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		mTouchStart.set(p);
		mTouchLast.set(p);
		// The pause button is tested first, so it wins if the two overlap.
		mTouchedButton = hits(mPauseSprite, p) ? mPauseSprite : hits(mCameraSprite, p) ? mCameraSprite : null;
		if (mTouchedButton != null) return true;
		// a tap on the front notification closes it (its own buttons answer false)
		NotificationPopup note = notificationController.display.getCurrentNotification();
		// The note has already been tapped here, so the touch ends without reaching anything under
		// it.
		if (note != null && note.onTap(p)) {
			notificationController.display.advance();
			mHeld = null;
			mTouchScrolling = false;
			return true;
		}
		// the object whose touch area is hit closest takes the touch
		IInteractiveObject best = null;
		// The lowest rating wins; an object rating every point as infinite can never take a touch.
		float bestRating = Float.POSITIVE_INFINITY;
		for (IPastureObject o : mObjects) {
			if (o instanceof IInteractiveObject) {
				float rating = ((IInteractiveObject) o).getTouchRating(p.x, p.y);
				if (rating < bestRating) {
					bestRating = rating;
					best = (IInteractiveObject) o;
				}
			}
		}
		// The chosen object can still refuse the tap, and then the touch scrolls the pasture.
		if (best != null && best.onTap(p.x, p.y)) {
			mHeld = best;
			mTouchScrolling = false;
		} else {
			mHeld = null;
			mTouchScrolling = true;
		}
		// Always true, so every touch on the pasture comes to this scene.
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		// The delta is taken and the last point updated before any early return, so later moves
		// measure from the latest point.
		float dx = p.x - mTouchLast.x, dy = p.y - mTouchLast.y;
		mTouchLast.set(p);
		if (mTouchedButton != null) {
			return;
		}
		if (mHeld != null) {
			mHeld.touchDragBy(dx, dy);
			// a thing dragged fast towards the border takes the camera along; a touch that always
			// scrolls moves the pasture like a touch on the ground
			switch (mHeld.touchScrollAllowance()) {
			// Border scrolling passes the drag as it is; the other two cases invert it so the
			// ground follows the finger.
			case IInteractiveObject.SCROLL_ON_BORDER: camera.scrollCommand(dx); break;
			case IInteractiveObject.SCROLL_ALWAYS: camera.scrollCommand(-dx); break;
			}
		} else if (mTouchScrolling) {
			camera.scrollCommand(-dx);
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		if (mTouchedButton != null) {
			float dx = p.x - mTouchStart.x, dy = p.y - mTouchStart.y;
			// A button acts only if the finger moved less than 20 pixels and is still over it when
			// lifted.
			if (dx * dx + dy * dy < TOUCH_TAP_LIMIT && hits(mTouchedButton, p)) {
				if (mTouchedButton == mPauseSprite) openPauseMenu();
				else openScreenshot();
			}
			mTouchedButton = null;
			return;
		}
		if (mHeld != null) {
			mHeld.onRelease();
			mHeld = null;
		}
		// The camera is told the drag ended, whether it was scrolling or not.
		camera.scrollCommandRelease();
		mTouchScrolling = false;
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		if (mHeld != null) {
			// A cancel is reported to the held object before it is released.
			mHeld.onTappedCancel();
			mHeld.onRelease();
			mHeld = null;
		}
		mTouchedButton = null;
		mTouchScrolling = false;
	}

	// -------------------------------------------------------------------------
	// saving
	// -------------------------------------------------------------------------

	/** The whole pasture as bytes: the state blocks first, then every object. */
	public byte[] save() {
		ArrayList<IPastureObject> list = new ArrayList<IPastureObject>();
		// State blocks come first so loading restores the scene and controllers before any object
		// is read.
		for (int key : BLOCK_KEYS) list.add(new StateBlock(key));
		list.add(challengeController);
		for (IPastureObject o : mObjects) {
			// Objects with save key 0, such as effects, are not written.
			if (o.getSaveKey() != 0) list.add(o);
		}
		return new SaveGame().write(this, list);
	}

	private boolean load(byte[] data) {
		ArrayList<IPastureObject> list = new ArrayList<IPastureObject>();
		try {
			// SaveGame fills list with the objects and blocks read from data; state blocks write
			// straight into this scene as they are read.
			new SaveGame().read(data, this, list);
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
		// nothing of a pasture could be read (an empty or foreign file): a new one is made
		if (list.isEmpty()) return false;
		for (IPastureObject o : list) {
			// Every sheep goes through registerSheep, so the flock size count and notification are
			// updated.
			if (o instanceof Sheep) registerSheep((Sheep) o);
			else if (o instanceof Cloud) { mClouds.add((Cloud) o); mObjects.add(o); }
			else if (o instanceof PropSprite) { mProps.add((PropSprite) o); mObjects.add(o); }
			else if (o instanceof ItemSprite) { mItems.add((ItemSprite) o); mObjects.add(o); }
			else if (o instanceof Sunray) { mSunrays.add((Sunray) o); mObjects.add(o); }
			else if (o instanceof BackgroundLayer) onBackgroundRead((BackgroundLayer) o);
			else if (o != challengeController && !mObjects.contains(o)) mObjects.add(o);
		}
		// Border stones are never saved; they are rebuilt from the seed the scene block restored.
		mMapGenerator.setupPropsBorder(mBorderSeed);
		return true;
	}

	/** Makes the object a save block of the given key is read into. */
	public IPastureObject createProperInstance(int key) {
		switch (key) {
		// Key given, the matching object is made empty; its saved fields are then read into it.
		case SaveGame.KEY_SHEEP: return new Sheep(null, mItemFrameSupply, this, 0);
		case SaveGame.KEY_PROP: return new PropSprite(this);
		case SaveGame.KEY_CLOUD: return new Cloud(this, mCloudGraphics);
		case SaveGame.KEY_SUNRAY: return new Sunray(this, mCloudGraphics);
		case SaveGame.KEY_BACKGROUND: return new BackgroundLayer(this, new ccColor3B(145, 197, 0));
		case SaveGame.KEY_BREEDSHEEP: return new BreedSheep(this, mFxFrameSupply);
		case SaveGame.KEY_DYINGSHEEP: return new DyingSheep(4, this);
		case SaveGame.KEY_ITEM: return new ItemSprite(this, mItemFrameSupply);
		case SaveGame.KEY_HALLOWEEN_BAT: return new HalloweenBat(this, mItemFrameSupply);
		// The challenge block is read into the live controller, not into a new object.
		case SaveGame.KEY_CHALLENGE: return challengeController;
		default:
			for (int k : BLOCK_KEYS) {
				if (k == key) return new StateBlock(key);
			}
			// An unknown key gives null.
			return null;
		}
	}

	private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
		// Blocks are prefixed with their length as an int so readBytes knows how much to take.
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		// A negative stored length makes the array creation throw, which load catches.
		byte[] bytes = new byte[in.readInt()];
		// readFully fails with an exception when the data ends early, rather than returning a
		// short block.
		in.readFully(bytes);
		return bytes;
	}

	private void writeState(int key, DataOutputStream out) throws IOException {
		// The order and types written for each key must match readState exactly, or every later
		// field is read wrong.
		switch (key) {
		case SaveGame.KEY_SCENE:
			out.writeFloat(mTimeInLevel);
			out.writeFloat(mWind);
			out.writeLong(mBorderSeed);
			out.writeInt(mResurrectionCount);
			out.writeInt(mNextLightningId);
			camera.storeTo(out);
			mushroomSpawner.storeTo(out);
			break;
		case SaveGame.KEY_LEVELCONTROL: levelControl.write(out); break;
		case SaveGame.KEY_FLOCK_PERMISSIONS: flockPermissions.write(out); break;
		case SaveGame.KEY_SHEEP_TRACKER: sheepTracker.write(out); break;
		case SaveGame.KEY_HAPPYPOINTS: hud.write(out); break;
		case SaveGame.KEY_SIGNS: writeBytes(out, signManager.saveBlock()); break;
		case SaveGame.KEY_QUICKBAR: writeBytes(out, qBar.saveBlock()); break;
		case SaveGame.KEY_SHOPGUI: writeBytes(out, shopGui.saveBlock()); break;
		case SaveGame.KEY_ACHIEVEMENT_CONTROL: writeBytes(out, notificationController.saveBlock()); break;
		}
	}

	private void readState(int key, DataInputStream in) throws IOException {
		switch (key) {
		case SaveGame.KEY_SCENE:
			mTimeInLevel = in.readFloat();
			// The wind target is set to the read speed, so the wind holds steady until the next
			// turn.
			mWind = mWindTarget = in.readFloat();
			mBorderSeed = in.readLong();
			mResurrectionCount = in.readInt();
			mNextLightningId = in.readInt();
			// The camera and the mushroom spawner read their state in the same order it was
			// written.
			camera.restoreFrom(in);
			mushroomSpawner.restoreFrom(in);
			break;
		case SaveGame.KEY_LEVELCONTROL: levelControl.read(in); break;
		case SaveGame.KEY_FLOCK_PERMISSIONS: flockPermissions.read(in); break;
		case SaveGame.KEY_SHEEP_TRACKER: sheepTracker.read(in); break;
		case SaveGame.KEY_HAPPYPOINTS: hud.read(in); break;
		case SaveGame.KEY_SIGNS: signManager.readBlock(readBytes(in)); break;
		case SaveGame.KEY_QUICKBAR: qBar.readBlock(readBytes(in)); break;
		case SaveGame.KEY_SHOPGUI: shopGui.readBlock(readBytes(in)); break;
		case SaveGame.KEY_ACHIEVEMENT_CONTROL: notificationController.readBlock(readBytes(in)); break;
		}
	}

	/** A save block holding the state of the scene or one of its controllers, not an object. */
	private class StateBlock implements IPastureObject {
		/**
		 * Which part of the scene's state this block carries; writeState and readState switch on
		 * it.
		 */
		private final int mKey;

		StateBlock(int key) { mKey = key; }
		public int getSaveKey() { return mKey; }
		public void write(DataOutputStream output) throws IOException { writeState(mKey, output); }
		/**
		 * The data goes into the scene's own fields, not into this block.
		 */
		public boolean read(DataInputStream input) throws IOException {
			readState(mKey, input);
			return false;
		}
		public CGPoint getScreenPosition() { return null; }
		public void forcePositionUpdate() {}
		public CGSize getSizeOnScreen() { return null; }
	}

	// -------------------------------------------------------------------------
	// HUD
	// -------------------------------------------------------------------------

	/**
	 * The player's happy points (stars) and their display in the top left corner. Stars bought
	 * with money are kept by MainGroup in the preferences ("TutorialValue" + slot) and credited
	 * here once.
	 */
	public class Hud {
		/**
		 * mBought is the running total of bought stars already credited, kept to stop a purchase
		 * being counted twice.
		 */
		private int mPoints, mBought;
		private CCNode mNode;
		private CCSprite mStar;
		private LabelTTF mLabel;
		private HudGraphics mGraphics = new HudGraphics();

		public CCNode getNode() {
			// Built on first use, so show and read can fill the label before the HUD is added.
			if (mNode == null) {
				mNode = CCNode.node(CCNode.class);
				mStar = CCSprite.spriteWithSpriteFrameName("happypoint01.png");
				mStar.setAnchorPoint(0.5f, 0.5f);
				mStar.setPosition(25f, mViewPort.height - 25f);
				mNode.addChild(mStar, 1);
				// Text starts with the current points; the colour set below replaces the black
				// given here.
				mLabel = LabelTTF.labelWithString("" + mPoints, constants.fontBold, 20, new ccColor3B(0, 0, 0));
				mLabel.setAnchorPoint(0f, 0.5f);
				mLabel.setPosition(48f, mViewPort.height - 25f);
				mLabel.setColor(new ccColor3B(255, 244, 100));
				mNode.addChild(mLabel, 2);
			}
			return mNode;
		}

		public int getHappyPoints() { return mPoints; }
		public int getBoughtHappyPoints() { return mBought; }

		public void addHappyPoints(int points) {
			// Zero or negative amounts change nothing and play no animation.
			if (points <= 0) return;
			mPoints += points;
			show(HudGraphics.ANIMATION_STAR_GAIN);
		}

		public void subtractHappyPoints(int points) {
			// Never drops below zero.
			mPoints = Math.max(0, mPoints - points);
			show(HudGraphics.ANIMATION_STAR_LOSE);
		}

		/** Credits the stars bought since the last call. */
		public void updateBoughtHappyPoints() {
			SharedPreferences prefs = mMain.getPreferences(Activity.MODE_PRIVATE);
			int total = prefs.getInt("TutorialValue" + mSlot, 0);
			// Only growth counts: with 50 stored and 30 credited, 20 are added and mBought becomes
			// 50; a lower stored value is ignored.
			if (total > mBought) {
				addHappyPoints(total - mBought);
				mBought = total;
			}
		}

		private void show(int animation) {
			// Makes sure the label and star exist before they are changed.
			getNode();
			mLabel.setString("" + mPoints);
			mStar.stopAllActions();
			mStar.runAction(mGraphics.getAnimation(animation));
		}

		void write(DataOutputStream out) throws IOException {
			out.writeInt(mPoints);
			out.writeInt(mBought);
		}

		void read(DataInputStream in) throws IOException {
			mPoints = in.readInt();
			mBought = in.readInt();
			// After loading, the label shows the read points without playing an animation.
			getNode();
			mLabel.setString("" + mPoints);
		}
	}
}
