package com.hg.cloudsandsheep.scenes;
import java.util.*;
import com.hg.cloudsandsheep.*;
import com.hg.cloudsandsheep.player.*;
import com.hg.cloudsandsheep.player.challenges.ChallengeController;
import com.hg.cloudsandsheep.player.signs.SignManager;
import com.hg.cloudsandsheep.player.achievements.NotificationController;
import com.hg.cloudsandsheep.objects.*;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.objects.props.HauntedHouseProp;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.hg.cloudsandsheep.shop.*;
import com.hg.android.cocos2d.CCSprite;
public class PastureScene {
 public Random random; public PlayerCamera camera; public ChallengeController challengeController;
 public CollisionChecker collisionCheckerGround, collisionCheckerSky; public Constants constants;
 public EmoticonManager emoticonManager; public FlockPermissions flockPermissions; public GeneralTracker generalTracker;
 public HauntedHouseProp hauntedHouse; public Hud hud; public LevelController levelControl; public boolean lowEffects;
 public CCSprite mCameraSprite; public ItemGraphics mItemFrameSupply; public MenuGraphics mMenuFrameSupply; public ShopFrameSupply mShopFrameSupply;
 public int mScreenshotState; public ArrayList<Sheep> mSheep; public MushroomSpawner mushroomSpawner; public NotificationController notificationController;
 public QuickslotBar qBar; public ScreenshotAnalyser screenshotAnalyser; public SheepTracker sheepTracker; public ShopGui shopGui; public SignManager signManager;
 public LightningController lightningController;
 public static class Hud {}
}
