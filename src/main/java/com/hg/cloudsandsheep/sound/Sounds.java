/*
 * Plays the game's sound effects, ambience and music from Android raw resources, through a single
 * instance that init creates and getInstance returns. A few effects are preloaded into three
 * SoundPools keyed by POOL_* ids, and mInfos maps each preloaded resource to its pool.
 * playSoundRandom picks one variant from a LIST_* array, and playSound routes it to a pool or to a
 * new MediaPlayer. MediaPlayer sounds are tracked in mSounds, capped by MAX_SOUNDS and by a
 * priority threshold that rises with load. Finished or stopped players are queued and then pruned
 * by updateSounds, while onGamePause and onGameResume pause and resume the tracked players and the
 * ambient loop.
 */
package com.hg.cloudsandsheep.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseArray;

import com.hg.cloudsandsheep.MainGroup;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Handles sound effects and music.
 */
public class Sounds {

    /**
     * Keys into mPools and values of PoolInfo.poolId; playSound treats any id with no pool, such
     * as -1, as a request for a MediaPlayer.
     */
    public static final int POOL_PLAYER = 0;
    public static final int POOL_SHEEP = 1;
    public static final int POOL_WEATHER = 2;

    /**
     * Links a preloaded resource id to its pool; streamId holds the id that SoundPool.load
     * returned for that resource.
     */
    public static class PoolInfo {
        public int poolId;
        public int streamId;
        public int resId;
    }

	/**
	 * Floor that MAX_SOUNDS can never be shrunk below, either after a failed MediaPlayer.create or
	 * by onStartError.
	 */
	private static final int MIN_SOUNDS = 16;
    /**
     * Volume ratio per slider step below 100; setVolumeSlider raises it to the power of the
     * missing steps.
     */
    private static final float STEP_SCALAR = 0.965f;

    /**
     * Indices into LIST_AMBIENCE, in the same order as that array, used by setAmbientIndex and
     * startAmbient.
     */
    public static final int AMBIENCE_FIELD = 0;
    public static final int AMBIENCE_MOUNTAIN = 1;
    public static final int AMBIENCE_PLAINS = 2;
    public static final int AMBIENCE_JUNGLE = 3;
    public static final int AMBIENCE_STADIUM = 4;
    public static final int AMBIENCE_HORROR = 5;
    public static final int AMBIENCE_WINTER = 6;

    /**
     * Each LIST_ array holds interchangeable variants of one effect; playSoundRandom plays one of
     * them chosen uniformly at random.
     */
    public static final int[] LIST_SHEEP_ANGRY = {
            R.raw.angry_1_01,
            R.raw.angry_1_02,
            R.raw.angry_1_03,
            R.raw.angry_1_04,
            R.raw.angry_1_05,
            R.raw.angry_1_06,
            R.raw.angry_1_07,
            R.raw.angry_1_08,
            R.raw.angry_1_09,
            R.raw.angry_1_10
    };
    public static final int[] LIST_SHEEP_HAPPY  = {
            R.raw.happy_1_01,
            R.raw.happy_1_02,
            R.raw.happy_1_03,
            R.raw.happy_1_04,
            R.raw.happy_1_05,
            R.raw.happy_1_06,
            R.raw.happy_1_07,
            R.raw.happy_1_08,
            R.raw.happy_1_09,
            R.raw.happy_1_10,
            R.raw.happy_1_11,
            R.raw.happy_1_12,
            R.raw.happy_1_13,
            R.raw.happy_1_14
    };
    public static final int[] LIST_SHEEP_SHOCKED = {
            R.raw.shocked_1_01,
            R.raw.shocked_1_02,
            R.raw.shocked_1_03,
            R.raw.shocked_1_04,
            R.raw.shocked_1_05,
            R.raw.shocked_1_06,
            R.raw.shocked_1_07,
            R.raw.shocked_1_08,
            R.raw.shocked_1_09,
            R.raw.shocked_1_10,
            R.raw.shocked_1_11,
            R.raw.shocked_1_12,
            R.raw.shocked_1_13,
            R.raw.shocked_1_14,
            R.raw.shocked_1_15
    };
    public static final int[] LIST_SHEEP_UNHAPPY = {
            R.raw.unhappy_1_01,
            R.raw.unhappy_1_02,
            R.raw.unhappy_1_03,
            R.raw.unhappy_1_04,
            R.raw.unhappy_1_05,
            R.raw.unhappy_1_06,
            R.raw.unhappy_1_07,
            R.raw.unhappy_1_08,
            R.raw.unhappy_1_09,
            R.raw.unhappy_1_10,
            R.raw.unhappy_1_11
    };

    public static final int[] LIST_SHEEP_FLYING = {
            R.raw.flying_1,
            R.raw.flying_2,
            R.raw.flying_3,
            R.raw.flying_5,
            R.raw.flying_8
    };
    public static final int[] LIST_SHEEP_FALLING = {
            R.raw.flying_4,
            R.raw.flying_6,
            R.raw.flying_7,
            R.raw.flying_9
    };

    public static final int[] LIST_BLINK = {
    		R.raw.eyeblink
    };

    // Weather
    public static final int[] LIST_CHARGE_CLOUDS = {
            R.raw.charge_cloud_1,
            R.raw.charge_cloud_2
    };
    public static final int[] LIST_LIGHTNING = {
            R.raw.lightning_1,
            R.raw.lightning_2,
            R.raw.lightning_3
    };
    public static final int[] LIST_RAIN_LOOP = {
            R.raw.rain_loop
    };
    public static final int[] LIST_SHEEP_HIT_BY_LIGHTNING = {
        R.raw.sheep_hit_by_lightning_1,
        R.raw.sheep_hit_by_lightning_2,
        R.raw.sheep_hit_by_lightning_3,
        R.raw.sheep_hit_by_lightning_4
    };
    
    public static final int[] LIST_TAILSHOT_CHARGE = {
        R.raw.tailshot_charge_1, R.raw.tailshot_charge_2
    };
    public static final int[] LIST_TAILSHOT_SHOOT = {
        R.raw.tailshot_shoot
    };
    public static final int[] LIST_TAILSHOT_SNAPBACK = {
        R.raw.tailshot_snapback
    };

    public static final int[] LIST_TAILSHOT_SHEEP_LAND = {
            R.raw.tailshot_sheep_land
    };

    public static final int[] LIST_THUNDER = {
        R.raw.thunder1, R.raw.thunder2
    };

    public static final int[] LIST_MERGE_CLOUDS = {
            R.raw.merge_clouds
    };

    public static final int[] LIST_SMALL_MERGE = {
            R.raw.small_merge
    };

    public static final int[] LIST_SPLIT_CLOUDS = {
            R.raw.split_clouds
    };

    public static final int[] LIST_TOUCH_TREE = {
        R.raw.touch_tree
    };

    public static final int[] LIST_KISSES = {
    	R.raw.lovemaking
    };

	public static final int[] LIST_EATING = {
			R.raw.chewing1,
			R.raw.chewing2,
			R.raw.chewing3,
			R.raw.chewing4,
			R.raw.chewing5,
			R.raw.swallow1,
			R.raw.swallow2,
			R.raw.swallow3,
			R.raw.swallow4
	};

	public static final int[] LIST_SNORT = {
			R.raw.sheep_snort
	};

	public static final int[] LIST_HUNGRY = {
			R.raw.hungry
	};
	public static final int[] LIST_PLANTS_GROW = {
			R.raw.pop_plants
	};
	
	public static final int[] LIST_BREEDING = {
			R.raw.breeding
	};

	public static final int[] LIST_DYING = {
			R.raw.dying
	};

	public static final int[] LIST_SLEEPING = {
			R.raw.sleeping_1,
			R.raw.sleeping_2,
			R.raw.sleeping_3
	};
	

	public static final int[] LIST_GAIN_HAPPY_POINTS = {
			R.raw.coin
	};

	public static final int[] LIST_HAPPY_POINT_JUMP = {
			R.raw.happy_point_jump
	};

	public static final int[] LIST_BABY_SHEEP_FALLING = {
			R.raw.baby_baa_1,
			R.raw.baby_baa_2
	};
	
	public static final int[] LIST_BABY_SHEEP = {
			R.raw.baby_baa_3,
			R.raw.baby_baa_4,
			R.raw.baby_baa_5
	};

	public static final int[] LIST_DRINKING = {
			R.raw.drinking
	};

	public static final int[] LIST_OVERHEATED = {
			R.raw.overheated
	};

	public static final int[] LIST_POISONED = {
			R.raw.poisoned
	};

	public static final int[] LIST_SHIVERING = {
			R.raw.shivering
	};
	
	public static final int[] LIST_SNEEZE = {
		R.raw.sneeze
	};

	public static final int[] LIST_WIND_LOOP = {
			R.raw.wind_loop
	};

	public static final int[] LIST_ACHIEVEMENT_POPUP = {
			R.raw.achievement_popup
	};

	public static final int[] LIST_SHEEP_PANIC = {
			R.raw.panicking_sheep1,
			R.raw.panicking_sheep2,
			R.raw.panicking_sheep3,
			R.raw.panicking_sheep4,
	};

	public static final int[] LIST_ITEM_ON_GROUND = { R.raw.place_item_on_ground };
	public static final int[] LIST_ITEM_BUY = { R.raw.shop_item_buy };
	public static final int[] LIST_ITEM_CANNOT_BUY = { R.raw.shop_item_cant_buy };
	public static final int[] LIST_ITEM_SELECT = { R.raw.shop_item_select };

	public static final int[] LIST_ITEM_COFFEE = { R.raw.coffee };
	public static final int[] LIST_ITEM_COOL_DRINK = { R.raw.cool_drink };
	public static final int[] LIST_ITEM_INJECTION = { R.raw.injection };
	public static final int[] LIST_ITEM_LOVE_PERFUME = { R.raw.love_perfume };
	public static final int[] LIST_SIGN_APPEAR = { R.raw.sign_appear };
	public static final int[] LIST_SIGN_DISAPPEAR = { R.raw.sign_disappear };
	public static final int[] LIST_FUNGICIDE = { R.raw.fungicide };
	public static final int[] LIST_TRADE_SHEEP = { R.raw.trade_sheep };

	public static final int[] LIST_WATERING_CAN = { R.raw.watering_can };
	public static final int[] LIST_WATERING_PUMP = { R.raw.watering_pump };
	public static final int[] LIST_WATERING_PUMP_EMPTY = { R.raw.watering_pump_empty };
    public static final int[] LIST_PADDLING_POOL_SPLASH = { R.raw.paddling_pool_enter };
    public static final int[] LIST_BALLOON_POP = { R.raw.balloon_pop };

    public static final int[] LIST_CAMPFIRE_LOOP = { R.raw.campfire_loop };
    public static final int[] LIST_CAMPFIRE_PUT_OUT = { R.raw.campfire_put_out };

    public static final int[] LIST_BRANDING_IRON = { R.raw.branding_iron };
    public static final int[] LIST_SUNSHADE_CLOSE = { R.raw.sunshade_close };
    public static final int[] LIST_SUNSHADE_OPEN = { R.raw.sunshade_open };
    public static final int[] LIST_TRAMPOLINE_JUMP = { R.raw.trampoline_jump };
    public static final int[] LIST_CAMERA_CLICK = { R.raw.camera_click };
    public static final int[] LIST_UNWRAP_GIFT = { R.raw.unwrap_gift };
    public static final int[] LIST_SCISSORS = { R.raw.scissors_1, R.raw.scissors_2 };
    public static final int[] LIST_GOBLET_OF_HEALTH = { R.raw.sfx_goblet_of_health };
	public static final int[] LIST_RESURRECT = { R.raw.sfx_resurrect };
    public static final int[] LIST_BAT = { R.raw.bat };
    public static final int[] LIST_WITCH = { R.raw.witch };

	public static final int[] LIST_ICE_CUBES = { R.raw.item_icecubes };
	public static final int[] LIST_HOT_WATER_BOTTLE = { R.raw.item_hot_water_bottle };
	public static final int[] LIST_HYPNO_GLASSES = { R.raw.item_hypnosis };
	public static final int[] LIST_SLEDGE_DRIVE = { R.raw.item_sledge_driveoff };
	public static final int[] LIST_SLEDGE_JUMP = { R.raw.item_sledge_jump };
	public static final int[] LIST_TORNADO = { R.raw.item_tornado };
	public static final int[] LIST_TRAIN_LOOP = { R.raw.ambience_train_loop };

    public static final int[] LIST_GRAMOPHONE_START = { R.raw.grammophone_start };
    public static final int[] LIST_GRAMOPHONE_STOP = { R.raw.grammophone_stop };

    public static final int[] LIST_MUSIC_GRAMOPHONE = { R.raw.grammophone_country, R.raw.grammophone_funky, R.raw.grammophone_waltz };

    public static final int[] LIST_MUSIC_MENU = { R.raw.menu_loop };

    public static final int[] LIST_STADIUM = { R.raw.ambience_stadium_random_vuvuzela, R.raw.ambience_stadium_random_whistlestomp };

    /**
     * Indexed by the AMBIENCE_* constants, so adding an entry here needs a matching constant at
     * the same position.
     */
    public static final int[] LIST_AMBIENCE = {
        R.raw.ambience_wiese, R.raw.ambience_mountains,
        R.raw.ambience_prairie, R.raw.ambience_jungle,
        R.raw.ambience_stadium_loop, R.raw.atmo_helloween, R.raw.ambience_winter_loop
    };

    // Two HUGE arrays!! Keep the order!

    public static final String[] GROUP_LIST_NAMES = {
            "Angry",
            "Happy",
            "Shocked",
            "Unhappy",
            "Flying",
            "Falling",
    		"Blink",

            "Charge Clouds",
            "Lightning",
            "Rain",
            "Sheep Hit by Lightning",

            "Tailshot charge",
            "Tailshot shoot",
            "Tailshot snapback",
            "Tailshot sheep land",
            
            "Thunder",

            "Merge Clouds",
            "Small Merge",
            "Split Clouds",
            "Touch tree",
            
            "Kisses",

            "Eating",
            "Snort",
            "Hungry",
            "Plants Grow",
            "Breeding",
            "Dying",
            "Sleeping",
            "Happy Points",
            "Wind loop",
            "achievement popup",
    		"sheep panic",

            "place item",
    		"item buy",
    		"item cannot buy",
    		"item select",

    		"coffee",
    		"cool drink",
    		"injection",
    		"love perfume",

            "sign appear",
            "sign disappear",

            "baby sheep falling",
            "baby sheep",

            "fungicide",
            "trade sheep",
            
            "watering can",
            "watering pump",
            "watering pump empty",
            "paddling pool splash",

            "balloon pop",
            "campfire loop",
            "campfire put out",

            "branding iron",
            "sunshade close",
            "sunshade open",

            "trampoline jump",

            "camera click",
            "unwrap gift",
            "scissors",
            "goblet of health",
            "resurrect",
            "bat",
            "witch",

            "ice_cubes",
            "hot_water_bottle",
            "hypno_glasses",
            "sledge_drive",
            "sledge_jump",
            "tornado",
            "atmo_train_loop",

            "gramophone start",
            "gramophone stop",
            "gramophone music",

            "menu music",

            "Ambience"

    };

    /**
     * Position i here must hold the sounds for GROUP_LIST_NAMES[i]; getListForId takes such an
     * index, and both arrays currently have 76 entries.
     */
    public static final int[][] GROUP_LIST_SOUNDS = {
            LIST_SHEEP_ANGRY,
            LIST_SHEEP_HAPPY,
            LIST_SHEEP_SHOCKED,
            LIST_SHEEP_UNHAPPY,
            LIST_SHEEP_FLYING,
            LIST_SHEEP_FALLING,
    		LIST_BLINK,

            LIST_CHARGE_CLOUDS,
            LIST_LIGHTNING,
            LIST_RAIN_LOOP, // rain loop
            LIST_SHEEP_HIT_BY_LIGHTNING,

            LIST_TAILSHOT_CHARGE,
            LIST_TAILSHOT_SHOOT,
            LIST_TAILSHOT_SNAPBACK,
            LIST_TAILSHOT_SHEEP_LAND,

            LIST_THUNDER,
            
            LIST_MERGE_CLOUDS,
            LIST_SMALL_MERGE,
            LIST_SPLIT_CLOUDS,
            LIST_TOUCH_TREE,
            
            LIST_KISSES,

            LIST_EATING,
            LIST_SNORT,
            LIST_HUNGRY,
            LIST_PLANTS_GROW,
            LIST_BREEDING,
            LIST_DYING,
            LIST_SLEEPING,
            LIST_GAIN_HAPPY_POINTS,
            LIST_WIND_LOOP,
            LIST_ACHIEVEMENT_POPUP,
    		LIST_SHEEP_PANIC,

            LIST_ITEM_ON_GROUND,
    		LIST_ITEM_BUY,
    		LIST_ITEM_CANNOT_BUY,
    		LIST_ITEM_SELECT,

    		LIST_ITEM_COFFEE,
    		LIST_ITEM_COOL_DRINK,
    		LIST_ITEM_INJECTION,
    		LIST_ITEM_LOVE_PERFUME,

            LIST_SIGN_APPEAR,
            LIST_SIGN_DISAPPEAR,

            LIST_BABY_SHEEP_FALLING,
            LIST_BABY_SHEEP,

            LIST_FUNGICIDE,
            LIST_TRADE_SHEEP,

            LIST_WATERING_CAN,
            LIST_WATERING_PUMP,
            LIST_WATERING_PUMP_EMPTY,
            LIST_PADDLING_POOL_SPLASH,
            LIST_BALLOON_POP,
            LIST_CAMPFIRE_LOOP,
            LIST_CAMPFIRE_PUT_OUT,
            LIST_BRANDING_IRON,
            LIST_SUNSHADE_CLOSE,
            LIST_SUNSHADE_OPEN,
            LIST_TRAMPOLINE_JUMP,
            LIST_CAMERA_CLICK,
            LIST_UNWRAP_GIFT,
            LIST_SCISSORS,
            LIST_GOBLET_OF_HEALTH,
            LIST_RESURRECT,
            LIST_BAT,
            LIST_WITCH,

            LIST_ICE_CUBES,
            LIST_HOT_WATER_BOTTLE,
            LIST_HYPNO_GLASSES,
            LIST_SLEDGE_DRIVE,
            LIST_SLEDGE_JUMP,
            LIST_TORNADO,
            LIST_TRAIN_LOOP,

            LIST_GRAMOPHONE_START,
            LIST_GRAMOPHONE_STOP,
            LIST_MUSIC_GRAMOPHONE,

            LIST_MUSIC_MENU,

            LIST_AMBIENCE
    };

    /**
     * Preloaded into the POOL_PLAYER pool by preparePools; a resource listed in two pool lists
     * would keep only the mInfos entry of the pool loaded last.
     */
    public static final int[][] POOL_LIST_PLAYER = {
        LIST_TAILSHOT_CHARGE,
        LIST_TAILSHOT_SHOOT,
        LIST_TAILSHOT_SNAPBACK,
        LIST_TOUCH_TREE
    };

    public static final int[][] POOL_LIST_WEATHER = {
        LIST_LIGHTNING,
        LIST_MERGE_CLOUDS,
        LIST_SMALL_MERGE,
        LIST_SPLIT_CLOUDS,        
    };

    public static final int[][] POOL_LIST_SHEEP = {
        LIST_SHEEP_SHOCKED,
        LIST_TAILSHOT_SHEEP_LAND,
        LIST_GAIN_HAPPY_POINTS
    };
    

    /**
     * Set by init and cleared by purge, so getInstance returns null before init and after purge.
     */
    private static Sounds sInstance = null;
    /**
     * When true, playSound swaps the left and right channel volumes of MediaPlayer sounds.
     */
    private boolean mReverseStereo = true;
    private boolean mSoundEnabledByOptions = true;
    private boolean mSoundEnabledByDevice = true;
    /**
     * Master gain applied to MediaPlayer volumes; setVolumeSlider derives it from the slider value
     * and the options flag, and 0 mutes.
     */
    private float mVolumeFactor = 1.0f;
    private int mSliderValue = 100;

    /**
     * Snapshot taken by pushSliderValues and restored by popSliderValues.
     */
    private boolean mStoredSoundEnabled = true;
    private int mStoredSliderValue = 100;

    /**
     * Width against which calculatePriority tests whether a sound object is on screen.
     */
    private float mScreenWidth = 480.0f;

    /**
     * Cap on tracked MediaPlayer sounds, starting at 30 and only ever lowered, never below
     * MIN_SOUNDS.
     */
    private int MAX_SOUNDS = 30;

    private Context mContext;
    /**
     * Holds only MediaPlayer-backed sounds; pooled sounds are never added, so neither the cap nor
     * the priority threshold counts them.
     */
    private ArrayList<SoundPlayerMedia> mSounds = null;
    /**
     * Players that onGamePause managed to pause, so that onGameResume resumes exactly those and
     * then clears the list.
     */
    private ArrayList<SoundPlayerMedia> mPausedSounds = null;
    /**
     * Filled by completion listeners and stopLoop and drained by updateSounds, so those listeners
     * never touch mSounds directly.
     */
    ConcurrentLinkedQueue<SoundPlayerMedia> mSoundsScheduledRemoval = null;
    private int mAmbientIndex = 0;
    /**
     * The looping ambience player; null when no ambience is playing or when starting it was
     * refused.
     */
    private AbstractAudioPlayer mAmbient = null;

    private AbstractAudioPlayer mMenuLoop = null;

    /**
     * One SoundPool per POOL_* id; mInfos maps each resource id loaded into any pool to its
     * PoolInfo.
     */
    private SparseArray<SoundPool> mPools;
    private SparseArray<PoolInfo> mInfos;

    public boolean isReverseStereo() {
        return mReverseStereo;
    }


    public void setReverseStereo(boolean b) {
        this.mReverseStereo = b;
    }

    public boolean isSoundEnabledByOptions() {
        return mSoundEnabledByOptions;
    }

    /**
     * Sound counts as on only when both the options and the device volume allow it.
     */
    public boolean isSoundEnabled() {
        return mSoundEnabledByOptions & mSoundEnabledByDevice;
    }


    public float getVolumeFactor() {
        return mVolumeFactor;
    }


    public void setVolumeFactor(float f) {
        this.mVolumeFactor = f;
    }


    /**
     * A negative i keeps the stored slider value, so calls can change only the enable flag while
     * the slider stays as it is.
     */
    public void setVolumeSlider(boolean enabledOption, int i) {
    	mSoundEnabledByOptions = enabledOption;
    	
    	if ( i < 0 ) {
    		i = mSliderValue;
    	}
    	else {
    		mSliderValue = i;
    	}
    	if ( i <= 0 || !mSoundEnabledByOptions ) {
    		mVolumeFactor = 0.0f;
    	}
    	else {
	        // Each step below 100 multiplies the gain by 0.965: i = 100 gives 1.0, i = 50 gives
	        // 0.965^50, about 0.17, and i = 1 about 0.03.
	        mVolumeFactor = 1.0f * (float)Math.pow(STEP_SCALAR, 100-i);

    	}
    }

    /**
     * Restores the values saved by pushSliderValues and recomputes mVolumeFactor from them, so a
     * temporary slider change can be undone.
     */
    public void popSliderValues() {
        mSliderValue = mStoredSliderValue;
        mSoundEnabledByOptions = mStoredSoundEnabled;
        setVolumeSlider(mSoundEnabledByOptions, mSliderValue);
    }

    public void pushSliderValues() {
        mStoredSliderValue = mSliderValue;
        mStoredSoundEnabled = mSoundEnabledByOptions;
    }
    
    public int getSliderValue() {
    	return mSliderValue;
    }
    

    public float getScreenWidth() {
        return mScreenWidth;
    }


    public void setScreenWidth(float f) {
        this.mScreenWidth = f;
    }

    /**
     * Restarts the ambience only when the index changes, so setting the current index again leaves
     * the running loop alone.
     */
    public void setAmbientIndex(int index) {
        if (index != mAmbientIndex) {
            mAmbientIndex = index;
            stopAmbient();
            startAmbient();
        }
    }

    /**
     * Returns the sound list at position id of GROUP_LIST_SOUNDS, or null for any id outside the
     * array.
     */
    public int[] getListForId(int id) {
        return (id >= 0 && id < GROUP_LIST_SOUNDS.length) ? GROUP_LIST_SOUNDS[id] : null;
    }

    /**
     * On later calls the existing instance is kept and only its context is replaced, so pools,
     * players and settings survive.
     */
    public static void init(Context aContext) {
        if (sInstance == null) {
            sInstance = new Sounds(aContext);
        }
        else {
            // update context
            sInstance.mContext = aContext;
        }
    }


    /**
     * Only drops the reference; no pool or player is released here, and the next init builds a new
     * instance with a fresh MAX_SOUNDS.
     */
    public static void purge() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Preloads the pools at construction, so pooled effects are already loading before their first
     * play.
     */
    private Sounds(Context aContext) {
        mContext = aContext;
        mSounds = new ArrayList<SoundPlayerMedia>();
        mSoundsScheduledRemoval = new ConcurrentLinkedQueue<SoundPlayerMedia>();

        preparePools(aContext);
    }

    /**
     * Builds the pools only once per instance; the pool sizes 4, 5 and 5 limit how many streams
     * each pool can play at the same time.
     */
    protected void preparePools(Context aContext) {
        if (mPools == null) {
            mPools = new SparseArray<SoundPool>();
            mInfos = new SparseArray<PoolInfo>();
            SoundPool pool;
            
            pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            loadPool(aContext, pool, POOL_PLAYER, POOL_LIST_PLAYER);
            mPools.put(POOL_PLAYER, pool);

            pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            loadPool(aContext, pool, POOL_SHEEP, POOL_LIST_SHEEP);
            mPools.put(POOL_SHEEP, pool);
            
            pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            loadPool(aContext, pool, POOL_WEATHER, POOL_LIST_WEATHER);
            mPools.put(POOL_WEATHER, pool);

        }
    }

    /**
     * Preloads every resource in the list into the pool and records it in mInfos by resource id,
     * so playSoundRandom finds the pool of a preloaded sound.
     */
    protected void loadPool(Context aContext, SoundPool aPool, int poolId, int[][] list) {
        for (int[] sounds : list) {
            for (int sound : sounds) {
                int streamId = aPool.load(aContext, sound, 1);
                PoolInfo anInfo = new PoolInfo();
                anInfo.resId = sound;
                anInfo.poolId = poolId;
                anInfo.streamId = streamId;
                mInfos.put(sound, anInfo);
            }
        }

    }


    /**
     * Returns null until init has run and again after purge.
     */
    public static Sounds getInstance() {
        return sInstance;
    }

    /**
     * Uses pool id -1, so the ambience always goes through the MediaPlayer path as a loop; being a
     * loop, it starts even when sound is disabled, silenced by a zero mVolumeFactor.
     */
    public void startAmbient() {
        if (mAmbient == null) {
           // With priority 70 the start is refused once about 26 sounds are tracked: at 26 the
           // threshold is (26 - 15) / 15 * 100 = 73, above 70, so mAmbient then stays null.
           mAmbient = playSound(-1, LIST_AMBIENCE[mAmbientIndex], true, null, 1, 0.00f, 70) ;
        }
        else {
            mAmbient.start();
        }
    }

    /**
     * Drops the reference after stopping, so the next startAmbient creates a new player for the
     * current mAmbientIndex.
     */
    public void stopAmbient() {
        if (mAmbient != null) {
            mAmbient.stop();
            mAmbient = null;
        }
    }

    /**
     * Restarts the loops first, then resumes the players that onGamePause recorded.
     */
    public void onGameResume() {
        if (mAmbient != null) {
            mAmbient.start();
        }
        if (mMenuLoop != null) {
            mMenuLoop.start();
        }

        if (mPausedSounds != null) {
            for (int i=0, n = mPausedSounds.size(); i < n;++i) {
                SoundPlayerMedia player = mPausedSounds.get(i);
                player.resume();
            }
            // Cleared so that a later resume cannot resume the same players twice.
            mPausedSounds.clear();
        }
    }

    /**
     * Only players whose pause() returns true are recorded, so onGameResume resumes nothing that
     * was not actually playing.
     */
    public void onGamePause() {
        if (mAmbient != null) {
            mAmbient.pause();
        }
        if (mMenuLoop != null) {
            mMenuLoop.pause();
        }

        // Created lazily on the first pause and then reused across pauses.
        if (mPausedSounds == null) {
            mPausedSounds = new ArrayList<SoundPlayerMedia>();
        }

        // If mSounds shrinks during the loop, the caught IndexOutOfBoundsException ends the loop,
        // and the players not yet visited stay unpaused.
        try {
            for (int i=0;i < mSounds.size();++i) {
                SoundPlayerMedia player = mSounds.get(i);
                if (player.pause()) {
                    mPausedSounds.add(player);
                }
            }
        } catch (IndexOutOfBoundsException ex) {
        }
    }

    /**
     * Must be called regularly, for example once per frame, since finished and stopped players
     * leave mSounds only here.
     */
    public void updateSounds() {
        while (! mSoundsScheduledRemoval.isEmpty() ) {
            SoundPlayerMedia player = mSoundsScheduledRemoval.poll();
            if (player == null) {
                break;
            }
            // Removes the player from tracking first, so it stops counting toward MAX_SOUNDS and
            // the priority threshold.
            mSounds.remove(player);
            if (player.getSoundObject() != null) {
                // Lets the sound object forget this player before its MediaPlayer reference is
                // cleared on the next line.
                player.getSoundObject().releaseSound(player);
            }
            player.setMediaPlayer(null);
        }
    }


    /**
     * Off-screen sounds drop to priority 10: with a width of 480, x = 500 gives 10, which
     * playSound still accepts while at most 16 sounds are tracked (threshold 6) but refuses at 17
     * (threshold 13).
     */
    public int calculatePriority(ISoundObject aSoundObject, int priority) {
        int result = priority;
        if (aSoundObject.getScreenPosition().x < 0.0f || aSoundObject.getScreenPosition().x > mScreenWidth) {
            result = 10;
        }

        return result;
    }

    /**
     * Compares array references, not contents, so only the very array objects listed in the pool
     * lists match.
     */
    protected boolean contains(int[][] list, int[] sounds) {
        boolean result = false;

    	for (int[] src : list) {
    		if (src == sounds) {
    			result = true;
    			break;
    		}
    	}

    	return result;
    }

    protected int guessPoolId(int[] sounds) {
        int result = -1;


        return result;
    }

    /**
     * Chooses a pool only for resources that preloading registered in mInfos; every other resource
     * gets pool -1 and plays through a MediaPlayer.
     */
    public AbstractAudioPlayer playSoundRandom(int[] sounds, boolean loop, ISoundObject aSoundObject,
                                               float relVolume, float pan, int priority) {
        // Math.random() is below 1, so index lies in 0..length-1; an empty array still yields 0
        // and throws ArrayIndexOutOfBoundsException at the lookup.
        int index = (int)(Math.floor(Math.random() * (double)sounds.length));
        // mInfos is keyed by resource id: a preloaded sound plays from its pool.
        PoolInfo info = mInfos.get(sounds[index]);
        int pool = -1;
        if (info != null) {
            pool = info.poolId;
        }

        return playSound(pool, sounds[index], loop, aSoundObject, relVolume, pan, priority);
    }


    /**
     * Returns the new player, or null when the sound was refused or MediaPlayer.create failed;
     * callers keep the result of a loop to pass it to stopLoop later.
     */
    public AbstractAudioPlayer playSound(int poolId, final int sound, final boolean loop, ISoundObject aSoundObject,
                                         float relVolume, float pan, int priority) {
        AbstractAudioPlayer result = null;

        // With sound disabled, one-shot sounds are dropped, but loops still start so that they can
        // be heard once the volume returns.
        if (!mSoundEnabledByDevice || !mSoundEnabledByOptions) {
            if ( ! loop ) {
                return null;
            }
        }
        // Priority 100 bypasses this cap, although the threshold below still refuses it once more
        // than MAX_SOUNDS sounds are tracked.
        if (mSounds.size() >= MAX_SOUNDS && priority != 100) {
            return null;
        }

        // once more than half of MAX_SOUNDS are playing, sounds need a rising priority to be played
        int prio = (int)(100.0f * ((mSounds.size() - 0.5f * (float)MAX_SOUNDS) / (0.5f * (float)MAX_SOUNDS)));
        // With MAX_SOUNDS 30: 0 tracked gives a threshold of -100, 15 gives 0, 24 gives 60, 30
        // gives 100 and 31 gives 106.
        if (priority < prio) {
            return null;
        }

        // SparseArray.get returns null for an unknown key, so pool id -1 or any id not in mPools
        // falls through to the MediaPlayer branch.
        SoundPool pool = mPools.get(poolId);
        if (pool != null) {
            PoolInfo info = mInfos.get(sound);
            // A resource played through a pool without having been preloaded is loaded now and
            // remembered, so later plays reuse the same loaded id.
            if (info == null) {
                info = new PoolInfo();
                info.poolId = poolId;
                info.resId = sound;
                info.streamId = pool.load(mContext, sound, 1);
                mInfos.put(sound, info);
            }
            // SoundPool takes -1 to loop forever and 0 to play once.
            int numLoops = loop ? -1 : 0;

            // Pooled players are not added to mSounds, so they get no completion listener and are
            // not paused or resumed by onGamePause and onGameResume.
            result = new SoundPlayerPooled(pool, info, relVolume, numLoops);
            result.setSoundObject(aSoundObject);
            result.setPriority(priority);
            result.setVolume(relVolume);
            result.start();
        }
        else {
            MediaPlayer player = MediaPlayer.create(mContext, sound);

            if (player == null) {
                // A failed MediaPlayer.create is taken to mean the device is out of players, so
                // the cap shrinks to the number now playing, but not below MIN_SOUNDS. It is never
                // raised again while this instance lives; purge() and init() give a fresh cap.
                MAX_SOUNDS = Math.max(MIN_SOUNDS, mSounds.size());
                Log.d("C&S", "Sound size reduced: " + MAX_SOUNDS);
            }
            else {
                // Maps pan to per-channel gains: 0 leaves both at 1, pan 0.5 gives left 1 / (1 +
                // 0.5 * 19.2), about 0.094, and pan -0.5 lowers the right channel the same way.
                float panLeft = 1.0f, panRight = 1.0f;
                // The larger b is, the faster the far channel fades as pan moves away from 0.
                float b = 19.2f;

                // Past 1, right drops with the distance from 1 while left keeps dropping with pan:
                // pan 1.5 gives right about 0.094 and left 1 / 29.8, about 0.034.
                if ( pan > 1.0f ) {
                    panRight = 1.0f / (1.0f + Math.abs(1.0f - pan) * b);
                } else if ( pan < 0.0f ) {
                    panRight = 1.0f / (1.0f + Math.abs(pan) * b);
                }
                // The mirror case below -1: left drops with the distance from -1 and right with
                // the size of pan.
                if ( pan < -1.0f ) {
                    panLeft = 1.0f / (1.0f + Math.abs(1.0f + pan) * b);
                } else if ( pan > 0.0f ) {
                    panLeft = 1.0f / (1.0f + Math.abs(pan) * b);
                }

                // Reads the stereo flag through getInstance rather than this instance, then scales
                // both channels by relVolume and mVolumeFactor.
                if (!Sounds.getInstance().isReverseStereo()) {
                    player.setVolume(relVolume * panLeft * mVolumeFactor, relVolume * panRight * mVolumeFactor);
                }
                else {
                    player.setVolume(relVolume * panRight * mVolumeFactor, relVolume * panLeft * mVolumeFactor);
                }

                // Declared final so that the completion listener can queue this same wrapper for
                // removal.
                final SoundPlayerMedia aPlayer = new SoundPlayerMedia(player, aSoundObject, relVolume);
                result = aPlayer;

                // Loops get no completion listener, so they stay tracked until stopLoop queues
                // them.
                mSounds.add(aPlayer);
                // A finished one-shot releases its MediaPlayer right away, but it leaves mSounds
                // only when updateSounds next drains the queue.
                if (!loop) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mSoundsScheduledRemoval.add(aPlayer);
                            mp.release();
                        }
                    });
                }

                // An IllegalStateException from the player is swallowed, so the wrapper is still
                // returned and tracked; a non-loop that never completes stays in mSounds.
                try {
                    player.setLooping(loop);
                    player.start();
                } catch (IllegalStateException e) {
                }
            }
        }

        return result;
    }



    /**
     * Plays the resource directly, ignoring the enable flags, the cap, mVolumeFactor and mSounds,
     * and releases the player once it completes.
     */
    public void playDebugSound(int sound) {
        MediaPlayer player = MediaPlayer.create(mContext, sound);

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            try {
                player.start();
            } catch (IllegalStateException e) {}
        }
    }

    /**
     * Shrinks the cap to the number of tracked sounds, never below MIN_SOUNDS: with a cap of 30
     * and 12 tracked, the cap becomes max(16, 12) = 16.
     */
    public void onStartError() {
        if (MAX_SOUNDS > MIN_SOUNDS) {
            MAX_SOUNDS = Math.max(MIN_SOUNDS, mSounds.size());
        }
    }



    /**
     * Only MediaPlayer-backed loops are queued; any other player passed in is ignored here, and
     * the actual removal happens in the next updateSounds.
     */
    public void stopLoop(AbstractAudioPlayer aLoop) {
        if (aLoop instanceof SoundPlayerMedia) {
            mSoundsScheduledRemoval.add((SoundPlayerMedia)aLoop);
        }

    }


    /**
     * Reads the music stream, the stream all the pools and the MediaPlayers here play on, through
     * the MainGroup instance.
     */
    public void checkDeviceVolume() {
        AudioManager audioManager = (AudioManager)(MainGroup.getInstance().getSystemService(Context.AUDIO_SERVICE)); 
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
        
        // Any nonzero device volume counts as enabled, and playSound consults the result through
        // mSoundEnabledByDevice.
        if ( currentVolume > 0 ) {
        	mSoundEnabledByDevice = true;
        }
        else {
        	mSoundEnabledByDevice = false;
        }
    }

    // tells whether sound is off by the game options, the device volume, both or neither
    public String getSoundState() {
        // A slider at 0 gives a zero mVolumeFactor, which counts as sound off by the game even
        // when the options flag is set.
        boolean aGameEnabled = true;
        if (!mSoundEnabledByOptions || mVolumeFactor == 0.0f) {
            aGameEnabled = false;
        }
        String result = null;

        AudioManager audioManager = (AudioManager)(MainGroup.getInstance().getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Reads the device volume afresh instead of using mSoundEnabledByDevice, so the result
        // holds even when checkDeviceVolume has not run recently.
        if (currentVolume <= 0 && aGameEnabled == false) {
            result = "Sound_Off_By_Both";
        }
        else if (currentVolume <= 0) {
            result = "Sound_Off_By_Device";
        }
        else if (aGameEnabled == false) {
            result = "Sound_Off_By_Game";
        }
        else {
            result = "Sound_On";
        }

        return result;
    }
}
