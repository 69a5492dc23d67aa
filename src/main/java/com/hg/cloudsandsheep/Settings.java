package com.hg.cloudsandsheep;

import com.hg.cloudsandsheep.objects.Cloud;
import com.hg.cloudsandsheep.objects.CloudSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.objects.sheep.SheepMind;
import com.hg.cloudsandsheep.objects.sheep.SheepWalkPath;
import com.hg.cloudsandsheep.player.PlayerCamera;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

/**
 * A singleton class which shall reference all editable values in the app.
 *
 */
public class Settings {

	/**
	 * The unique instance of the class provided.
	 */
	private static Settings sInstance = null;
	
	/* general settings */
	
	public float pastureWidthFactor = 1.f;
	
	/**
	 * Counts and chances start from the game class constants, so changing those changes these
	 * defaults.
	 */
	public int pastureSheepCount = 3;
	public int pastureCloudCount = 15;
	public int pasturePropCount = 15;
	
	public float pastureWindSpeed = 15.f;
	
	/* values related to props cloud spawning */
	public boolean pasturePropsSpawnTrees = true;
	public float pasturePropOddsPerScreen = PastureScene.PROPS_COUNT_ODDS;
	
	public float pastureCloudChanceSmallSat = PastureScene.CLOUD_CHANCE_SMALL_SAT;
	public float pastureCloudChanceBigSat = PastureScene.CLOUD_CHANCE_BIG_SAT;
	public float pastureCloudChanceShadow = PastureScene.CLOUD_CHANCE_SHADOW;
	public float pastureCloudChanceRain = PastureScene.CLOUD_CHANCE_RAIN;
	public float pastureCloudChanceThunder = PastureScene.CLOUD_CHANCE_THUNDER;
	public boolean pastureCloudHasWindloop = PastureScene.CLOUD_HAS_WINDLOOP;
	
	/**
	 * Flags for debugging and display, all off except reverse stereo and, where set, the path
	 * debugging default.
	 */
	public boolean animationPauseControls = false;
	public boolean sheepNamesVisible = false;
	public boolean debugDisplayFPS = false;
	public boolean debugAlwaysShowAchievement = false;

	public boolean debugPathfinding = SheepWalkPath.DEBUGGING;

	public boolean soundsShockedSoundsOnlyOnRelease = false;

	public boolean soundsReverseStereo = true;
	
	/* Technical values */
	public float debugFrameFactor = .5f;
	
	/* Controls */
	
	public float controlsLiftSpeedLimit = Sheep.MIN_SPEED_TO_CHANGE_DRAG_LIFT;
	public float controlsLiftFingerDistance = Sheep.LIFT_FINGER_DISTANCE;
	public float controlsLiftGroundFactor = Sheep.LIFT_GROUND_FACTOR;

	public float controlsAccelScale = PlayerCamera.ACCEL_CONSTANT_SCALE;
	public float controlsAccelFactor = PlayerCamera.ACCEL_FACTOR;
	
	
	/* Sheep Gameplay Values */
	
	public float sheepRollFriction  = Sheep.ROLL_SPEED_FRICTION;
	public float sheepRollSpeedMin = Sheep.ROLL_SPEED_MIN;
	public float sheepRollSpeedStartFactor = Sheep.ROLL_SPEED_START_FACTOR;
	public float sheepRollSpeedStartConstant = Sheep.ROLL_SPEED_START_CONSTANT;
	
	public float sheepFlashTime = Sheep.TIME_STRUCK_BY_LIGHTNING;
	public float sheepTimeLightningPassFactor = Sheep.TIME_LIGHTNING_PASS_FACTOR;
	public float sheepLightningRadius  = Sheep.LIGHTNING_PASS_RADIUS;
	public int sheepMaxLightningCharges = PastureScene.MAX_CHARGE_FOR_LIGHTNING;
	
	public float cloudAirFriction  = CloudSprite.AIR_FRICTION;
	public float cloudSpeedLimit = Cloud.MAX_DRAG_SPEED;

	public float cloudMergeMinTimeToExist = Cloud.MIN_TIME_TO_COLLIDE;
	
	public float cloudSplitTimeReset = Cloud.SPLIT_TIME_RESET;
	public float cloudSplitTimeResetCounter = Cloud.SPLIT_TIME_RESET_COUNTER;
	public float cloudSplitMaxTimeToComplete = Cloud.SPLIT_TIME_TO_COMPLETE_MAX;
	public float cloudSplitMinTimeToComplete = Cloud.SPLIT_TIME_TO_COMPLETE_MIN;
	public float cloudSplitMinMoveDistance = Cloud.SPLIT_MOVE_DISTANCE_MIN;
	public int cloudSplitSplittedCloudsMin = Cloud.SPLITTED_CLOUDS_MIN;
	public int cloudSplitSplittedCloudsMax = Cloud.SPLITTED_CLOUDS_MAX;
	public int cloudSplitMinDirectionChanges = Cloud.SPLIT_DIRECTION_CHANGES_MIN;
	
	public float sheepHungerLoss = SheepMind.HUNGER_LOSS_PER_SECOND;
	public float sheepSocialLoss = SheepMind.SOCIAL_LOSS_PER_SECOND;
	public float sheepEnergyLoss = SheepMind.ENERGY_LOSS_PER_SECOND;
	
	public float sheepHeatGain = SheepMind.HEAT_GAIN_PER_SECOND;
	
	/**
	 * Each listener is held at most once; registerListener skips duplicates.
	 */
	private ArrayList<SettingsListener> mListeners = new ArrayList<Settings.SettingsListener>();
	
	
	/**
	 * Constructor with private scope since only one shall exist.
	 */
	private Settings() {
		
	}
	
	/**
	 * This method returns the one and only instance of the class Settings.
	 * @return a valid instance of the class
	 */
	public static Settings getInstance() {
		// Lazy creation without locking, so the first call should come from a single thread.
		if (sInstance == null) {
			sInstance = new Settings();
		}
		return sInstance;
	}
	
	/**
	 * Drops the current instance.
	 */
	public static void purge() {
		// A later getInstance builds a fresh instance with default values and no listeners.
		sInstance = null;
	}
	
	/**
	 * Adds a listener to the event handler. The event gets send 
	 * when triggerUpdate is called on settings.
	 * @param listener
	 */
	public void registerListener(SettingsListener listener) {
		if (!mListeners.contains(listener)) {		
			mListeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener from the event handler. The event shall no longer
	 * come for this listener.
	 * @param listener
	 */
	public void unregisterListener(SettingsListener listener) {
		mListeners.remove(listener);
	}
	
	/**
	 * Triggers an event for all listeners.
	 */
	public void triggerUpdate() {
		// Listeners must not register or unregister during this loop, since changing the list
		// while iterating it throws.
		for (SettingsListener l : mListeners) {
			l.updateSettingsValues(this);
		}
	}
	
	/**
	 * Implemented by objects that copy tunable values whenever triggerUpdate is called.
	 */
	public interface SettingsListener {
		/**
		 * Called when the settings values were updated.
		 * @param currentSettings
		 */
		public void updateSettingsValues(Settings currentSettings);
	}

}
