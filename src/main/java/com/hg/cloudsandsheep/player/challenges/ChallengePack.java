/*
 * Builds the full set of pasture challenges and indexes them by type. Each challenge is a
 * non-static inner subclass of Challenge, so it reads the shared PastureScene through the
 * enclosing pack whenever its methods run. The constructor creates every challenge once and stores
 * it under the type passed to its super constructor, and getChallenge looks one up by that number.
 * Subclasses override isAllowed() to gate on level, flock counters, item availability, signs,
 * permissions or scenario. They override start() to set mCounter, mLimit and mReward, often
 * drawing from mScene.random with bounds scaled by level or flock size.
 */
package com.hg.cloudsandsheep.player.challenges;

import android.util.SparseArray;

import com.hg.cloudsandsheep.player.signs.Sign;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.welrivel.ido360.cloudsandsheep.R;

/** Holds every challenge of the pasture, keyed by its type. **/
public class ChallengePack {

    /**
     * Scene every inner challenge reads in start() and isAllowed(). It is assigned before any
     * challenge is created, and the challenges read it only when those methods run, after
     * construction.
     */
    PastureScene mScene;

    /**
     * Challenges keyed by their type number. SparseArray.put replaces an existing entry, so two
     * challenges with the same type would leave only the one registered last.
     */
    SparseArray<Challenge> mChallenges;

    /**
     * Plain keyed lookup. SparseArray.get returns null for a type that was never registered, so
     * callers must handle null.
     */
    public Challenge getChallenge(int type) {
        return mChallenges.get(type);
    }

    /**
     * Creates one instance of every challenge type from 1 to 79. The inline number beside each
     * call is the type that challenge passes to its super constructor.
     */
    public ChallengePack(PastureScene scene) {
        mScene = scene;

        // Must exist before the first addChallenge call, because each call stores into this map.
        mChallenges = new SparseArray<>();

        // Basic challenges
        addChallenge(new ChallengeThrow());                 // 1
        addChallenge(new ChallengeGrass());                 // 2
        addChallenge(new ChallengeNewSheep());              // 3
        addChallenge(new ChallengeLargePuddles());          // 4
        addChallenge(new ChallengeBlackSheep());            // 5
        addChallenge(new ChallengeAggroSheep());            // 6
        addChallenge(new ChallengeChainLightning());        // 7
        addChallenge(new ChallengeRollingThunder());        // 8
        addChallenge(new ChallengeFlowerPower());           // 9
        addChallenge(new ChallengeParty());                 // 10
        addChallenge(new ChallengeMushrooms());             // 11
        addChallenge(new ChallengeWetSheep());              // 12
        addChallenge(new ChallengeRemoveThunderclouds());   // 13
        addChallenge(new ChallengeHappypoints());           // 14
        addChallenge(new ChallengeDrySheep());              // 15
        addChallenge(new ChallengeCatchLamb());             // 16
        addChallenge(new ChallengeRainClouds());            // 17
        addChallenge(new ChallengeThunderclouds());         // 18
        addChallenge(new ChallengeElectricDreams());        // 19
        // Type 21 is registered before type 20. The map is keyed by type and SparseArray keeps its
        // keys sorted, so this order changes neither lookup nor iteration order.
        addChallenge(new ChallengeWetDreams());             // 21
        addChallenge(new ChallengeHappySheep());            // 20
        addChallenge(new ChallengeSheepDance());            // 22
        addChallenge(new ChallengeApples());                // 23
        addChallenge(new ChallengeShadowSheep());           // 24
        addChallenge(new ChallengeSheepImpact());           // 25
        addChallenge(new ChallengeRock());                  // 26
        addChallenge(new ChallengeNames());                 // 27
        addChallenge(new ChallengeRoll());                  // 28
        addChallenge(new ChallengeRing());                  // 29
        addChallenge(new ChallengeTrampoline());            // 30
        addChallenge(new ChallengeAir());                   // 31
        addChallenge(new ChallengeSheepCollision());        // 32
        addChallenge(new ChallengeInjection());             // 33

        // Photo challenges
        addChallenge(new ChallengePhotoCountSheep());       // 34
        addChallenge(new ChallengePhotoSilence());          // 35
        addChallenge(new ChallengePhotoHappySheep());       // 36
        addChallenge(new ChallengePhotoAngrySheep());       // 37
        addChallenge(new ChallengePhotoFlyingSheep());      // 38
        addChallenge(new ChallengePhotoSleepingSheep());    // 39
        addChallenge(new ChallengePhotoRollingSheep());     // 40
        addChallenge(new ChallengePhotoEatingSheep());      // 41
        addChallenge(new ChallengePhotoWetSheep());         // 42
        addChallenge(new ChallengePhotoPoisonedSheep());    // 43
        addChallenge(new ChallengePhotoCheese());           // 44
        addChallenge(new ChallengePhotoLove());             // 45
        addChallenge(new ChallengePhotoBabySheep());        // 46
        addChallenge(new ChallengePhotoDancingSheep());     // 47
        addChallenge(new ChallengePhotoBlackWhite());       // 48
        addChallenge(new ChallengePhotoLightning());        // 49
        addChallenge(new ChallengePhotoName());             // 50
        addChallenge(new ChallengePhotoBirthdayParty());    // 51
        addChallenge(new ChallengePhotoTombstone());        // 52

        // Item challenges
        addChallenge(new ChallengeShearSheep());            // 53
        addChallenge(new ChallengeResurrectSheep());        // 54
        addChallenge(new ChallengeTradeSheep());            // 55
        addChallenge(new ChallengeToySheep());              // 56
        addChallenge(new ChallengePerfume());               // 57
        addChallenge(new ChallengeMorningCoffee());         // 58
        addChallenge(new ChallengeLightningRod());          // 59
        addChallenge(new ChallengeDreamPass());             // 60
        addChallenge(new ChallengeBathingFun());            // 61

        // Soccer challenges
        addChallenge(new ChallengeGoalSheep());             // 62
        addChallenge(new ChallengeGoalBall());              // 63
        addChallenge(new ChallengeGoalSheepshot());         // 64

        // Halloween challenges
        addChallenge(new ChallengeJackOLantern());          // 65
        addChallenge(new ChallengeScaredyBats());           // 66
        addChallenge(new ChallengeStarBat());               // 67
        addChallenge(new ChallengeTrickOrTreat());          // 68
        addChallenge(new ChallengeWarmSheep());             // 69
        addChallenge(new ChallengeWitches());               // 70
        addChallenge(new ChallengeCampfire());              // 71

        // Halloween photos
        addChallenge(new ChallengePhotoWitch());            // 72
        addChallenge(new ChallengePhotoBats());             // 73
        addChallenge(new ChallengePhotoStarBat());          // 74

        // Winter Wonderland
        addChallenge(new ChallengeSled());                  // 75
        addChallenge(new ChallengePhotoSled());             // 76
        addChallenge(new ChallengeTreeStars());             // 77
        addChallenge(new ChallengeTornado());               // 78
        addChallenge(new ChallengeCoolSheep());             // 79
    }

    /**
     * Adds a challenge to the list of challenges
     * @param challenge a crazy new Challenge!
     */
    private void addChallenge(Challenge challenge) {
        // Uses the challenge's own getType() as the key, so the number passed to super() in each
        // constructor is the only thing that decides where it is stored.
        mChallenges.put(challenge.getType(), challenge);
    }

    // 1

    /**
     * Default Challenge.</p>
     * No checks, no fancy handling. Thrown sheep, that is all.
     */
    public class ChallengeThrow extends Challenge {
        /**
         * Passes type 1, its name and description string resources, its sign image and a final 1.
         * That last value equals the constant start() adds to the reward.
         */
        public ChallengeThrow() {
            super(1, R.string.T_CHALLENGE_NAME_01, R.string.T_CHALLENGE_DESC_01, "sign_challenge_throw.png", 1);
        }

        /**
         * Resets progress and picks a throw target that grows with level. mod is level + 3 capped
         * at 11, and nextInt(mod) yields 0..mod-1. At level 0 the limit is 5..7; from level 8 on
         * it is 5..15.
         */
        @Override
        public void start() {
            mCounter = 0;
            int mod = Math.min(mScene.levelControl.getLevel() + 3, 11);
            mLimit = 5 + mScene.random.nextInt(mod);
            // Adds one reward point per full five throws above the base of 5. A limit of 15 gives
            // (15 - 5) / 5 + 1 = 3, and a limit of 9 gives 1.
            mReward = (mLimit - 5) / 5 + 1;
        }
    }
    // 2

    /**
     * Eat Grass Challenge</p>
     * Sheep eating grass.
     */
    public class ChallengeGrass extends Challenge {

        public ChallengeGrass() {
            super(2, R.string.T_CHALLENGE_NAME_02, R.string.T_CHALLENGE_DESC_02, "sign_challenge_grass.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The range widens by one per level until capped at 11. At level 0 mod is 1, so the
            // limit is always 5 and the reward 3. From level 10 on the limit is 5..15 and the
            // reward reaches (15 - 5) / 5 + 3 = 5.
            int mod = Math.min(mScene.levelControl.getLevel() + 1, 11);
            mLimit = 5 + mScene.random.nextInt(mod);
            mReward = (mLimit - 5) / 5 + 3;
        }

        /**
         * Offered only while the shop item with id 14 reports itself available in the shared
         * ItemContainer.
         */
        @Override
        public boolean isAllowed() {
            return ItemContainer.getInstance().getItemById(14).isAvailable();
        }
    }
    // 3

    /**
     * New Sheep Challenge
     */
    public class ChallengeNewSheep extends Challenge {
        public ChallengeNewSheep() {
            super(3, R.string.T_CHALLENGE_NAME_03, R.string.T_CHALLENGE_DESC_03, "sign_challenge_newsheep.png", 6);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The cap of 2 means only two outcomes. At level 0 mod is 1, so the limit is 2 and the
            // reward (2 - 2) * 2 + 7 = 7. From level 1 on the limit is 2 or 3, and 3 gives a
            // reward of 9.
            int mod = Math.min(mScene.levelControl.getLevel() + 1, 2);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) * 2 + 7;
        }

        /**
         * Offered only to a flock below 15 sheep.
         */
        @Override
        public boolean isAllowed() {
            return mScene.sheepTracker.getFlockSize() < 15;
        }
    }
    // 4

    /**
     * Large Puddle Challenge</p>
     * Drowning sheep in mud puddles, nothing less.
     */
    public class ChallengeLargePuddles extends Challenge {
        public ChallengeLargePuddles() {
            super(4, R.string.T_CHALLENGE_NAME_04, R.string.T_CHALLENGE_DESC_04, "sign_challenge_puddle.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The limit runs 2..(1 + mod), reaching 2..11 at level 9 and above. The reward gains
            // one per four over 2, so a limit of 11 gives (11 - 2) / 4 + 3 = 5.
            int mod = Math.min(mScene.levelControl.getLevel() + 1, 10);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 4 + 3;
        }
    }
    // 5

    /**
     * Black Sheep Challenge</p>
     * Sheep must be black. No white individuals allowed.
     */
    public class ChallengeBlackSheep extends Challenge {

        public ChallengeBlackSheep() {
            super(5, R.string.T_CHALLENGE_NAME_05, R.string.T_CHALLENGE_DESC_05, "sign_challenge_blacksheep.png", 5);
        }

        /**
         * No start() override, so the inherited start() sets progress and target. Offered from
         * level 1 on and only while fewer than 25 sheep are in the flock.
         */
        @Override
        public boolean isAllowed() {
            return mScene.levelControl.getLevel() > 0
                    // Less than 25 sheep
                    && mScene.sheepTracker.getFlockSize() < 25;
        }
    }
    // 6

    /**
     * Angry Sheep Challenge</p>
     * Only angry individuals
     */
    public class ChallengeAggroSheep extends Challenge {
        public ChallengeAggroSheep() {
            super(6, R.string.T_CHALLENGE_NAME_06, R.string.T_CHALLENGE_DESC_06, "sign_challenge_aggro_sheep.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The limit is 5..(4 + mod). At level 0 it is always 5; from level 9 on it is 5..14.
            // The top case gives (14 - 5) / 4 + 3 = 5.
            int mod = Math.min(mScene.levelControl.getLevel() + 1, 10);
            mLimit = 5 + mScene.random.nextInt(mod);
            mReward = (mLimit - 5) / 4 + 3;
        }

        /**
         * Never offered at level 0.
         */
        @Override
        public boolean isAllowed() {
            return mScene.levelControl.getLevel() > 0;
        }
    }
    // 7

    /**
     * Lightning Challenge</p>
     * Pretty standard
     */
    public class ChallengeChainLightning extends Challenge {
        public ChallengeChainLightning() {
            super(7, R.string.T_CHALLENGE_NAME_07, R.string.T_CHALLENGE_DESC_07, "sign_challenge_lightning.png", 5);
        }

        @Override
        public void start() {
            mCounter = 0;
            // isAllowed() already demands level 2 or more, so mod is at least 3 when gated. At
            // level 2 the limit is 3..5; from level 5 it is 3..8, and 8 gives (8 - 3) / 2 + 5 = 7.
            int mod = Math.min(mScene.levelControl.getLevel() + 1, 6);
            mLimit = 3 + mScene.random.nextInt(mod);
            mReward = (mLimit - 3) / 2 + 5;
        }

        /**
         * All three must hold: more than 10 sheep, level 2 or higher, and sign 12 in
         * Sign.STATE_DONE. The sign check runs last, so it is only reached when the first two
         * pass.
         */
        @Override
        public boolean isAllowed() {
            return mScene.sheepTracker.getFlockSize() > 10
                    && mScene.levelControl.getLevel() > 1
                    && mScene.signManager.getSign(12).getState() == Sign.STATE_DONE;
        }
    }
    // 8

    /**
     * Rolling Thunder Challenge
     */
    public class ChallengeRollingThunder extends Challenge {
        public ChallengeRollingThunder() {
            super(8, R.string.T_CHALLENGE_NAME_08, R.string.T_CHALLENGE_DESC_08, "sign_challenge_rolling_thunder.png", 5);
        }

        /**
         * Keeps the inherited start(). Offered from level 5 on, once sign 12 is in
         * Sign.STATE_DONE, the same sign state the type 7 challenge checks.
         */
        @Override
        public boolean isAllowed() {
            return mScene.levelControl.getLevel() > 4
                    && mScene.signManager.getSign(12).getState() == Sign.STATE_DONE;
        }
    }
    // 9

    /**
     * Flower Power Challenge
     */
    public class ChallengeFlowerPower extends Challenge {
        public ChallengeFlowerPower() {
            super(9, R.string.T_CHALLENGE_NAME_09, R.string.T_CHALLENGE_DESC_09, "sign_challenge_flowerpower.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The range starts wider here because of the + 2. At level 0 mod is 2, so the limit is
            // 2 or 3. From level 4 on the limit is 2..7, and 7 gives (7 - 2) / 2 + 3 = 5.
            int mod = Math.min(mScene.levelControl.getLevel() + 2, 6);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 3;
        }

        /**
         * Offered only to a flock below 23 sheep.
         */
        @Override
        public boolean isAllowed() {
            return mScene.sheepTracker.getFlockSize() < 23;
        }
    }
    // 10

    /**
     * Cake Party Challenge
     */
    public class ChallengeParty extends Challenge {
        public ChallengeParty() {
            super(10, R.string.T_CHALLENGE_NAME_10, R.string.T_CHALLENGE_DESC_10, "sign_challenge_cake.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Ignores level and flock: the limit is 1, 2 or 3 with equal odds. The reward simply
            // equals the limit.
            mLimit = 1 + mScene.random.nextInt(3);
            mReward = mLimit;
        }

        /**
         * Offered only while the item with id 8 is available. The same item gates the birthday
         * photo at type 51.
         */
        @Override
        public boolean isAllowed() {
            return ItemContainer.getInstance().getItemById(8).isAvailable();
        }
    }
    // 11

    /**
     * Poisonous Vegetation Challenge</p>
     * Use those dead toadstools!
     */
    public class ChallengeMushrooms extends Challenge {
        public ChallengeMushrooms() {
            super(11, R.string.T_CHALLENGE_NAME_11, R.string.T_CHALLENGE_DESC_11, "sign_challenge_mushrooms.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The bound is the number of mushrooms present, so the target never exceeds the
            // mushrooms on the pasture when start() runs. With 4 mushrooms the limit is 1..4.
            // Math.max keeps nextInt from receiving 0, which would throw. mReward is not assigned
            // in this method.
            mLimit = 1 + mScene.random.nextInt(Math.max(1, mScene.mushroomSpawner.getMushroomCount()));
        }

        @Override
        public boolean isAllowed() {
            // Needs at least two mushrooms, so once gated the Math.max guard in start() never
            // changes the bound.
            return mScene.mushroomSpawner.getMushroomCount() > 1;
        }
    }
    // 12

    /**
     * Rain Dance Challenge</p>
     * Make them wet.
     */
    public class ChallengeWetSheep extends Challenge {
        public ChallengeWetSheep() {
            super(12, R.string.T_CHALLENGE_NAME_12, R.string.T_CHALLENGE_DESC_12, "sign_challenge_wet_sheep.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Counts non-drenched sheep, subtracts one, caps at 8 and floors at 1. The largest
            // limit, 1 + mod, then equals the number of dry sheep until the cap applies. With 7
            // dry sheep mod is 6 and the limit 2..7.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - mScene.sheepTracker.getNumberOfDrenchedSheep() - 1, 8));
            mLimit = 2 + mScene.random.nextInt(mod);
            // One reward point per three sheep over 2. A limit of 7 gives (7 - 2) / 3 + 3 = 4, and
            // the maximum limit of 9 gives 5.
            mReward = (mLimit - 2) / 3 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs more than five sheep that are not drenched, a level whose info is not flagged
            // isCold, and level 1 or higher.
            return mScene.sheepTracker.getFlockSize() - mScene.sheepTracker.getNumberOfDrenchedSheep() > 5
                    && !mScene.levelControl.getInfo().isCold
                    && mScene.levelControl.getLevel() > 0;
        }
    }
    // 13

    /**
     * Thunderclouds. Scary.
     */
    public class ChallengeRemoveThunderclouds extends Challenge {
        public ChallengeRemoveThunderclouds() {
            super(13, R.string.T_CHALLENGE_NAME_13, R.string.T_CHALLENGE_DESC_13, "sign_challenge_thundercloud.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Bounded by the current number of category 16 clouds, capped at 5 and floored at 1 so
            // nextInt never gets 0. The target never exceeds the clouds present, up to the cap.
            // With 3 such clouds the limit is 1..3 and the top case rewards (3 - 1) / 2 + 1 = 2.
            int mod = Math.max(1, Math.min(mScene.generalTracker.getNumberOfCloudsInCategory(16), 5));
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Requires at least two category 16 clouds, so mod in start() is at least 2 when
            // gated.
            return mScene.generalTracker.getNumberOfCloudsInCategory(16) > 1;
        }
    }
    // 14

    /**
     * Happy Points.
     */
    public class ChallengeHappypoints extends Challenge {
        public ChallengeHappypoints() {
            super(14, R.string.T_CHALLENGE_NAME_14, R.string.T_CHALLENGE_DESC_14, "sign_challenge_happypoints.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The limit is 3..4 at level 0 and 3..12 from level 8 on. mReward is not assigned in
            // this method.
            int mod = Math.min(mScene.levelControl.getLevel() + 2, 10);
            mLimit = 3 + mScene.random.nextInt(mod);
        }
    }
    // 15

    /**
     * Dry Sheep.
     */
    public class ChallengeDrySheep extends Challenge {
        public ChallengeDrySheep() {
            super(15, R.string.T_CHALLENGE_NAME_15, R.string.T_CHALLENGE_DESC_15, "sign_challenge_dry_sheep.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Bounded by drenched sheep minus one, capped at 5. The largest limit, 1 + mod, then
            // equals the drenched count until the cap. With 3 drenched mod is 2 and the limit
            // 2..3. With 6 drenched the limit is 2..6, and 6 rewards (6 - 2) / 2 + 3 = 5.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getNumberOfDrenchedSheep() - 1, 5));
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least three drenched sheep and level 1 or higher.
            return mScene.sheepTracker.getNumberOfDrenchedSheep() > 2
                    && mScene.levelControl.getLevel() > 0;
        }
    }
    // 16

    /**
     * Can't catch me!
     */
    public class ChallengeCatchLamb extends Challenge {
        public ChallengeCatchLamb() {
            super(16, R.string.T_CHALLENGE_NAME_16, R.string.T_CHALLENGE_DESC_16, "sign_challenge_catch_lamb.png", 5);
        }

        /**
         * Keeps the inherited start(). Offered only from level 6 on, with fewer than 22 sheep.
         */
        @Override
        public boolean isAllowed() {
            return mScene.levelControl.getLevel() > 5
                    && mScene.sheepTracker.getFlockSize() < 22;
        }
    }
    // 17

    /**
     * Rainclouds.
     */
    public class ChallengeRainClouds extends Challenge {
        public ChallengeRainClouds() {
            super(17, R.string.T_CHALLENGE_NAME_17, R.string.T_CHALLENGE_DESC_17, "sign_challenge_rainclouds.png", 1);
        }

        @Override
        public void start() {
            // Progress begins at the category 8 clouds already present, so existing clouds count
            // toward the target.
            mCounter = mScene.generalTracker.getNumberOfCloudsInCategory(8);
            // When gated by isAllowed() the counter is 0 or 1, so the bound floors to 1 and
            // nextInt(1) returns 0. The limit is then always 3 and the reward (3 - 3) / 2 + 1 = 1.
            // Only a start with more clouds present widens it, e.g. 3 clouds give a limit of 3..5.
            mLimit = 3 + mScene.random.nextInt(Math.max(1, Math.min(mCounter, 4)));
            mReward = (mLimit - 3) / 2 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Offered only while fewer than two category 8 clouds exist, from level 1 on.
            return mScene.generalTracker.getNumberOfCloudsInCategory(8) < 2
                    && mScene.levelControl.getLevel() > 0;
        }
    }
    // 18

    /**
     * Thunderclouds.
     */
    public class ChallengeThunderclouds extends Challenge {
        public ChallengeThunderclouds() {
            super(18, R.string.T_CHALLENGE_NAME_18, R.string.T_CHALLENGE_DESC_18, "sign_challenge_thunder.png", 3);
        }

        @Override
        public void start() {
            // Same scheme as type 17 but for category 16 clouds, with a reward base of 3. With the
            // counter at 0 or 1 as isAllowed() ensures, the limit is always 3 and the reward 3.
            mCounter = mScene.generalTracker.getNumberOfCloudsInCategory(16);
            mLimit = 3 + mScene.random.nextInt(Math.max(1, Math.min(mCounter, 4)));
            mReward = (mLimit - 3) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Requires fewer than two category 16 clouds and level 5 or higher.
            return mScene.generalTracker.getNumberOfCloudsInCategory(16) < 2
                    && mScene.levelControl.getLevel() > 4;
        }
    }
    // 19

    /**
     * Electric sheep.
     */
    public class ChallengeElectricDreams extends Challenge {
        public ChallengeElectricDreams() {
            super(19, R.string.T_CHALLENGE_NAME_19, R.string.T_CHALLENGE_DESC_19, "sign_challenge_electric_dreams.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Bounded by sleeping sheep minus one, capped at 3. isAllowed() needs three or more
            // sleepers, so 3 sleepers give a limit of 1..2 and four or more give 1..3.
            mLimit = 1 + mScene.random.nextInt(Math.max(1, Math.min(mScene.sheepTracker.getNumberOfSleepingSheep() - 1, 3)));
            // Grants flock permission for item 40 as part of starting. The same call appears in
            // the starts of types 21, 39 and 58.
            mScene.flockPermissions.allowItem(40);
            // Reward equals the limit, so it ranges 1..3 like the limit.
            mReward = mLimit;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least three sleeping sheep and level 4 or higher.
            return mScene.sheepTracker.getNumberOfSleepingSheep() > 2
                    && mScene.levelControl.getLevel() > 3;
        }
    }
    // 21

    /**
     * Wet dreams.
     */
    public class ChallengeWetDreams extends Challenge {
        public ChallengeWetDreams() {
            super(21, R.string.T_CHALLENGE_NAME_21, R.string.T_CHALLENGE_DESC_21, "sign_challenge_wet_dreams.png", 1);
        }

        @Override
        public void start() {
            // The counter starts at sleeping sheep minus sleeping dry sheep, so sheep already
            // sleeping while wet count as progress. If this is 0 or 1, the bound falls back to 1
            // and the limit is 2 above the counter.
            mCounter = mScene.sheepTracker.getNumberOfSleepingSheep() - mScene.sheepTracker.getNumberOfSleepingDrySheep();
            // Worked case: with 5 sleeping sheep of which 1 is dry, the counter is 4 and the bound
            // min(3, 4) = 3. The limit is therefore 6, 7 or 8, and 8 rewards (8 - 4 - 2) / 2 + 1 =
            // 2.
            mLimit = mCounter + 2 + mScene.random.nextInt(Math.max(1, Math.min(mCounter - 1, 4)));
            mScene.flockPermissions.allowItem(40);
            // The limit runs 2..5 above the counter, which gives a reward of 1 or 2.
            mReward = (mLimit - mCounter - 2) / 2 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sleeping sheep that are dry, a level not flagged isCold, and
            // level 3 or higher.
            return mScene.sheepTracker.getNumberOfSleepingDrySheep() > 3
                    && !mScene.levelControl.getInfo().isCold
                    && mScene.levelControl.getLevel() > 2;
        }
    }
    // 20

    /**
     * Happy sheep.
     */
    public class ChallengeHappySheep extends Challenge {
        public ChallengeHappySheep() {
            super(20, R.string.T_CHALLENGE_NAME_20, R.string.T_CHALLENGE_DESC_20, "sign_challenge_happy_sheep.png", 3);
        }

        @Override
        public void start() {
            // Progress starts at the current number of happy sheep, which isAllowed() keeps at 0
            // or 1.
            mCounter = mScene.sheepTracker.getNumberOfHappySheep();
            // The limit depends on flock size, not on the counter. With 9 sheep the bound is 4 and
            // the limit 2..5; a limit of 5 gives (5 - 2) / 2 + 3 = 4. A counter of 1 against a
            // limit of 2 leaves one sheep to go.
            mLimit = 2 + mScene.random.nextInt(Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() / 2, 5)));
            mReward = (mLimit - 2) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Offered only when fewer than two sheep are happy and the flock has more than 8.
            return mScene.sheepTracker.getNumberOfHappySheep() < 2
                    && mScene.sheepTracker.getFlockSize() > 8;
        }
    }
    // 22

    /**
     * Dancing sheep.
     */
    public class ChallengeSheepDance extends Challenge {

        public ChallengeSheepDance() {
            super(22, R.string.T_CHALLENGE_NAME_22, R.string.T_CHALLENGE_DESC_22, "sign_challenge_dancing_sheep.png", 5);
        }

        @Override
        public void start() {
            // Starts from the current number of dancing sheep, which isAllowed() keeps below 2.
            mCounter = mScene.sheepTracker.getNumberOfDancingSheep();
            // With 4 sheep the bound is 1 and the limit always 2. With 6 or more the limit is
            // 2..4, and 4 rewards (4 - 2) / 2 + 5 = 6.
            mLimit = 2 + mScene.random.nextInt(Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - 3, 3)));
            mReward = (mLimit - 2) / 2 + 5;
        }

        @Override
        public boolean isAllowed() {
            // Needs more than three sheep, fewer than two already dancing, and the item with id 13
            // available.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.sheepTracker.getNumberOfDancingSheep() < 2
                    && ItemContainer.getInstance().getItemById(13).isAvailable();
        }
    }
    // 23

    /**
     * Baked apples.
     */
    public class ChallengeApples extends Challenge {

        public ChallengeApples() {
            super(23, R.string.T_CHALLENGE_NAME_23, R.string.T_CHALLENGE_DESC_23, "sign_challenge_apples.png", 5);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The range depends on a second item. Without item 1 the limit is 2..4. With it, mod
            // becomes 12 and the limit 2..13, whose top case rewards (13 - 2) / 5 + 5 = 7.
            int mod = 3;
            if (ItemContainer.getInstance().getItemById(1).isAvailable()) {
                mod = 12;
            }
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 5 + 5;
        }

        @Override
        public boolean isAllowed() {
            // The item with id 0 gates this challenge, while item 1 only widens the target in
            // start().
            return ItemContainer.getInstance().getItemById(0).isAvailable();
        }
    }
    // 24

    /**
     * Shadow sheep.
     */
    public class ChallengeShadowSheep extends Challenge {

        public ChallengeShadowSheep() {
            super(24, R.string.T_CHALLENGE_NAME_24, R.string.T_CHALLENGE_DESC_24, "sign_challenge_shadow_sheep.png", 1);
        }

        @Override
        public void start() {
            // Progress starts at the sheep already in shadow, which isAllowed() keeps below 4.
            mCounter = mScene.sheepTracker.getNumberOfSheepInShadow();
            // The extra over 4 is clipped to 3, so the limit is 4..7. With 5 sheep nextInt(1)
            // gives a limit of 4. With 20 sheep nextInt(16) yields 0..15, and the 13 values from 3
            // up all clip to 3, so a limit of 7 has a 13/16 chance. mReward is not assigned in
            // this method.
            mLimit = 4 + Math.min(mScene.random.nextInt(Math.max(1, mScene.sheepTracker.getFlockSize()
                    - 4)), 3);
        }

        @Override
        public boolean isAllowed() {
            // Needs level 1 or higher, more than four sheep, a scenario other than 14 from
            // getScenario(), and fewer than four sheep in shadow.
            return mScene.levelControl.getLevel() > 0
                    && mScene.sheepTracker.getFlockSize() > 4
                    && mScene.getScenario() != 14
                    && mScene.sheepTracker.getNumberOfSheepInShadow() < 4;
        }
    }
    // 25

    /**
     * Flying sheep.
     */
    public class ChallengeSheepImpact extends Challenge {

        public ChallengeSheepImpact() {
            super(25, R.string.T_CHALLENGE_NAME_25, R.string.T_CHALLENGE_DESC_25, "sign_challenge_sheep_impact.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The limit is 4..6 at level 0 and 4..14 from level 8 on. The top case rewards (14 -
            // 4) / 5 + 3 = 5. There is no isAllowed() override here.
            int mod = Math.min(mScene.levelControl.getLevel() + 3, 11);
            mLimit = 4 + mScene.random.nextInt(mod);
            mReward = (mLimit - 4) / 5 + 3;
        }
    }
    // 26

    /**
     * Trickster Rock.
     */
    public class ChallengeRock extends Challenge {

        public ChallengeRock() {
            super(26, R.string.T_CHALLENGE_NAME_26, R.string.T_CHALLENGE_DESC_26, "sign_challenge_rock.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // isAllowed() demands level 1 or higher, so mod is at least 4 and the limit 2..5. From
            // level 5 on the limit is 2..9, and 9 rewards (9 - 2) / 4 + 1 = 2.
            int mod = Math.min(mScene.levelControl.getLevel() + 3, 8);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 4 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Offered from level 1 on, except when the level info's scenario is 12.
            return mScene.levelControl.getLevel() > 0
                    && mScene.levelControl.getInfo().scenario != 12;
        }
    }
    // 27

    /**
     * Name sheep.
     */
    public class ChallengeNames extends Challenge {

        public ChallengeNames() {
            super(27, R.string.T_CHALLENGE_NAME_27, R.string.T_CHALLENGE_DESC_27, "sign_challenge_name.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Bounded by unnamed sheep minus one, capped at 6, so the largest limit equals the
            // bound. With 4 unnamed sheep the limit is 1..3. The maximum limit of 6 rewards (6 -
            // 1) / 3 + 1 = 2.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - mScene.sheepTracker.getNumberOfNamedSheep() - 1, 6));
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 3 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 7 and at least four sheep without a name.
            return ItemContainer.getInstance().getItemById(7).isAvailable()
                    && mScene.sheepTracker.getFlockSize() - mScene.sheepTracker.getNumberOfNamedSheep() > 3;
        }
    }
    // 28

    /**
     * Rolling sheep
     */
    public class ChallengeRoll extends Challenge {
        public ChallengeRoll() {
            super(28, R.string.T_CHALLENGE_NAME_28, R.string.T_CHALLENGE_DESC_28, "sign_challenge_roll.png", 1);
        }

        @Override
        public void start() {
            mCounter = 0;
            // With level 3 or more, as isAllowed() requires, mod is at least 5 and the limit 2..6.
            // From level 10 on it is 2..13, and 13 rewards (13 - 2) / 5 + 1 = 3.
            int mod = Math.min(mScene.levelControl.getLevel() + 2, 12);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 5 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Offered only from level 3 on.
            return mScene.levelControl.getLevel() > 2;
        }
    }
    // 29

    /**
     * Bouncing challenge
     */
    public class ChallengeRing extends Challenge {
        public ChallengeRing() {
            super(29, R.string.T_CHALLENGE_NAME_29, R.string.T_CHALLENGE_DESC_29, "sign_challenge_ring.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The limit is 2..3 at level 0 and 2..11 from level 8 on. Reward steps are six wide,
            // so 11 gives (11 - 2) / 6 + 3 = 4.
            int mod = Math.min(mScene.levelControl.getLevel() + 2, 10);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 6 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 23.
            return ItemContainer.getInstance().getItemById(23).isAvailable();
        }
    }
    // 30

    /**
     * Trampoline challenge
     */
    public class ChallengeTrampoline extends Challenge {
        public ChallengeTrampoline() {
            super(30, R.string.T_CHALLENGE_NAME_30, R.string.T_CHALLENGE_DESC_30, "sign_challenge_trampoline.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // The bound grows by two per level, to a cap of 25. Level 0 gives a limit of 8..9;
            // level 12 and above gives 8..32. The top case rewards (32 - 8) / 10 + 3 = 5.
            int mod = Math.min(mScene.levelControl.getLevel() * 2 + 2, 25);
            mLimit = 8 + mScene.random.nextInt(mod);
            mReward = (mLimit - 8) / 10 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 27.
            return ItemContainer.getInstance().getItemById(27).isAvailable();
        }
    }
    // 31

    /**
     * Air sheep
     */
    public class ChallengeAir extends Challenge {
        public ChallengeAir() {
            super(31, R.string.T_CHALLENGE_NAME_31, R.string.T_CHALLENGE_DESC_31, "sign_challenge_air.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Bounded by flock minus two, capped at 6. The largest limit, 2 + mod, equals the
            // flock size until the cap. At 4 sheep the limit is 3..4; at 8 or more it is 3..8, and
            // 8 rewards (8 - 3) / 2 + 3 = 5.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - 2, 6));
            mLimit = 3 + mScene.random.nextInt(mod);
            mReward = (mLimit - 3) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 3, level 3 or higher, and at least four sheep.
            return ItemContainer.getInstance().getItemById(3).isAvailable()
                    && mScene.levelControl.getLevel() > 2
                    && mScene.sheepTracker.getFlockSize() > 3;
        }
    }
    // 32

    /**
     * Collide two sheep.
     */
    public class ChallengeSheepCollision extends Challenge {

        public ChallengeSheepCollision() {
            super(32, R.string.T_CHALLENGE_NAME_32, R.string.T_CHALLENGE_DESC_32, "sign_challenge_sheep_collision.png", 3);
        }

        @Override
        public boolean isAllowed() {
            // Keeps the inherited start(). Offered from level 6 on with at least two sheep.
            return mScene.levelControl.getLevel() > 5
                    && mScene.sheepTracker.getFlockSize() > 1;
        }
    }
    // 33

    /**
     * Needle injection
     */
    public class ChallengeInjection extends Challenge {
        public ChallengeInjection() {
            super(33, R.string.T_CHALLENGE_NAME_33, R.string.T_CHALLENGE_DESC_33, "sign_challenge_injection.png", 3);
        }

        @Override
        public void start() {
            mCounter = 0;
            // Math.max runs before Math.min here, which still keeps mod within 1..5. With 2
            // injured sheep the limit is always 2. With 7 or more it is 2..6, and 6 rewards (6 -
            // 2) / 2 + 3 = 5.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getNumberOfInjuredSheep() - 1), 5);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least two injured sheep and the item with id 15.
            return mScene.sheepTracker.getNumberOfInjuredSheep() > 1
                    && ItemContainer.getInstance().getItemById(15).isAvailable();
        }
    }
    // 34

    /**
     * Challenge name fits only partly. Simply "take photos"
     */
    public class ChallengePhotoCountSheep extends Challenge {
        public ChallengePhotoCountSheep() {
            super(34, R.string.T_CHALLENGE_PHOTO_NAME_01, R.string.T_CHALLENGE_PHOTO_DESC_01, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            // Each photo challenge in this pack (types 34 to 52, 72 to 74 and 76) calls
            // animateCameraButton(3) from its start().
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() - 4), 15);
            // The limit is 4 + nextInt(bound), which equals the flock size at most until the cap
            // of 15. Five sheep give a limit of 4; ten give 4..9. mReward is not assigned in this
            // method.
            mLimit = 4 + mScene.random.nextInt(mod);
        }

        @Override
        public boolean isAllowed() {
            // Each photo challenge requires sign 33 to be solved and the screenshot camera
            // permission. This one also needs at least five sheep.
            return mScene.sheepTracker.getFlockSize() > 4
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 35

    /**
     * Silence challenge
     */
    public class ChallengePhotoSilence extends Challenge {
        public ChallengePhotoSilence() {
            super(35, R.string.T_CHALLENGE_PHOTO_NAME_02, R.string.T_CHALLENGE_PHOTO_DESC_02, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            // Counter, limit and reward come entirely from the inherited start(), which runs
            // before the camera button animates.
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep, level 1 or higher, and a scenario other than 12, on top
            // of the shared photo gates.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 0
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera()
                    && mScene.levelControl.getInfo().scenario != 12;
        }
    }
    // 36

    /**
     * Happy Sheep
     */
    public class ChallengePhotoHappySheep extends Challenge {
        public ChallengePhotoHappySheep() {
            super(36, R.string.T_CHALLENGE_PHOTO_NAME_03, R.string.T_CHALLENGE_PHOTO_DESC_03, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Bounded by half the flock, capped at 5. Four sheep give a bound of 2 and a limit of
            // 1..2. Ten or more give 1..5, and 5 rewards (5 - 1) / 2 + 3 = 5.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() / 2), 5);
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep and level 2 or higher, plus the photo gates.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 1
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 37

    /**
     * Angry Sheep
     */
    public class ChallengePhotoAngrySheep extends Challenge {
        public ChallengePhotoAngrySheep() {
            super(37, R.string.T_CHALLENGE_PHOTO_NAME_04, R.string.T_CHALLENGE_PHOTO_DESC_04, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Same target and reward formula as the happy-sheep photo at type 36.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() / 2), 5);
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Same gates as type 36, but requires level 7 or higher.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 6
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 38

    /**
     * Flying Sheep
     */
    public class ChallengePhotoFlyingSheep extends Challenge {
        public ChallengePhotoFlyingSheep() {
            super(38, R.string.T_CHALLENGE_PHOTO_NAME_05, R.string.T_CHALLENGE_PHOTO_DESC_05, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Cap of 4: eight or more sheep give a limit of 1..4, and 4 rewards (4 - 1) / 2 + 3 =
            // 4.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() / 2), 4);
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep, level 6 or higher, and the item with id 3, which also
            // gates the air challenge at type 31.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 5
                    && ItemContainer.getInstance().getItemById(3).isAvailable()
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 39

    /**
     * Sleeping Sheep
     */
    public class ChallengePhotoSleepingSheep extends Challenge {
        public ChallengePhotoSleepingSheep() {
            super(39, R.string.T_CHALLENGE_PHOTO_NAME_06, R.string.T_CHALLENGE_PHOTO_DESC_06, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Fixed bound, so the limit is 1 or 2 whatever the flock. mReward is not assigned in
            // this method.
            int mod = 2;
            mLimit = 1 + mScene.random.nextInt(mod);
            // Grants permission for item 40, as the sleep-related starts of types 19, 21 and 58
            // do.
            mScene.flockPermissions.allowItem(40);
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep and level 5 or higher. It does not check how many sheep
            // are asleep.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 4
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 40

    /**
     * Rolling Sheep
     */
    public class ChallengePhotoRollingSheep extends Challenge {
        public ChallengePhotoRollingSheep() {
            super(40, R.string.T_CHALLENGE_PHOTO_NAME_07, R.string.T_CHALLENGE_PHOTO_DESC_07, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            // Keeps the inherited counter, limit and reward, and only adds the camera animation.
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least one sheep and level 3 or higher.
            return mScene.sheepTracker.getFlockSize() > 0
                    && mScene.levelControl.getLevel() > 2
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 41

    /**
     * Eating sheep
     */
    public class ChallengePhotoEatingSheep extends Challenge {
        public ChallengePhotoEatingSheep() {
            super(41, R.string.T_CHALLENGE_PHOTO_NAME_08, R.string.T_CHALLENGE_PHOTO_DESC_08, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Bounded by half the flock, capped at 4, with a reward base of 1. A limit of 4
            // rewards (4 - 1) / 2 + 1 = 2.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() / 2), 4);
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep and level 4 or higher.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 3
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 42

    /**
     * Soggy sheep
     */
    public class ChallengePhotoWetSheep extends Challenge {
        public ChallengePhotoWetSheep() {
            super(42, R.string.T_CHALLENGE_PHOTO_NAME_09, R.string.T_CHALLENGE_PHOTO_DESC_09, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Bounded by flock minus two, capped at 8. Five sheep give a limit of 2..4. Ten or
            // more give 2..9, and 9 rewards (9 - 2) / 3 + 1 = 3.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() - 2), 8);
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 3 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least five sheep, a level not flagged isCold, and level 1 or higher.
            return mScene.sheepTracker.getFlockSize() > 4
                    && !mScene.levelControl.getInfo().isCold
                    && mScene.levelControl.getLevel() > 0
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 43

    /**
     * Poisoned sheep
     */
    public class ChallengePhotoPoisonedSheep extends Challenge {
        public ChallengePhotoPoisonedSheep() {
            super(43, R.string.T_CHALLENGE_PHOTO_NAME_10, R.string.T_CHALLENGE_PHOTO_DESC_10, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least one sheep, level 5 or higher, and at least one mushroom, plus the
            // photo gates.
            return mScene.sheepTracker.getFlockSize() > 0
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera()
                    && mScene.levelControl.getLevel() > 4
                    && mScene.mushroomSpawner.getMushroomCount() > 0;
        }
    }
    // 44

    /**
     * Sheep shot
     */
    public class ChallengePhotoCheese extends Challenge {
        public ChallengePhotoCheese() {
            super(44, R.string.T_CHALLENGE_PHOTO_NAME_11, R.string.T_CHALLENGE_PHOTO_DESC_11, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least one sheep and level 4 or higher.
            return mScene.sheepTracker.getFlockSize() > 0
                    && mScene.levelControl.getLevel() > 3
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 45

    /**
     * Kussi!
     */
    public class ChallengePhotoLove extends Challenge {
        public ChallengePhotoLove() {
            super(45, R.string.T_CHALLENGE_PHOTO_NAME_12, R.string.T_CHALLENGE_PHOTO_DESC_12, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least four sheep and level 3 or higher.
            return mScene.sheepTracker.getFlockSize() > 3
                    && mScene.levelControl.getLevel() > 2
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 46

    /**
     * Baby sheep
     */
    public class ChallengePhotoBabySheep extends Challenge {
        public ChallengePhotoBabySheep() {
            super(46, R.string.T_CHALLENGE_PHOTO_NAME_13, R.string.T_CHALLENGE_PHOTO_DESC_13, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs fewer than ten sheep and level 2 or higher. There is no lower bound on the
            // flock in this check.
            return mScene.sheepTracker.getFlockSize() < 10
                    && mScene.levelControl.getLevel() > 1
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 47

    /**
     * Dancing sheep
     */
    public class ChallengePhotoDancingSheep extends Challenge {
        public ChallengePhotoDancingSheep() {
            super(47, R.string.T_CHALLENGE_PHOTO_NAME_14, R.string.T_CHALLENGE_PHOTO_DESC_14, "sign_challenge_camera.png", 5);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // Cap of 3: six sheep, the fewest isAllowed() accepts, give a limit of 1..3, and 3
            // rewards (3 - 1) / 2 + 5 = 6.
            int mod = Math.min(Math.max(1, mScene.sheepTracker.getFlockSize() / 2), 3);
            mLimit = 1 + mScene.random.nextInt(mod);
            mReward = (mLimit - 1) / 2 + 5;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least six sheep, level 7 or higher, and the item with id 13, which also
            // gates the dance challenge at type 22.
            return mScene.sheepTracker.getFlockSize() > 5
                    && mScene.levelControl.getLevel() > 6
                    && ItemContainer.getInstance().getItemById(13).isAvailable()
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 48

    /**
     * Black &amp; White
     */
    public class ChallengePhotoBlackWhite extends Challenge {
        public ChallengePhotoBlackWhite() {
            super(48, R.string.T_CHALLENGE_PHOTO_NAME_15, R.string.T_CHALLENGE_PHOTO_DESC_15, "sign_challenge_camera.png", 5);
        }

        @Override
        public void start() {
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            mCounter = 0;
            // A single photo completes it. mReward is not assigned in this method.
            mLimit = 1;
        }

        @Override
        public boolean isAllowed() {
            // Needs at least seven sheep and level 6 or higher.
            return mScene.sheepTracker.getFlockSize() > 6
                    && mScene.levelControl.getLevel() > 5
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 49

    /**
     * Sheep thrown &amp; lightning
     */
    public class ChallengePhotoLightning extends Challenge {
        public ChallengePhotoLightning() {
            super(49, R.string.T_CHALLENGE_PHOTO_NAME_16, R.string.T_CHALLENGE_PHOTO_DESC_16, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs at least six sheep and level 3 or higher.
            return mScene.sheepTracker.getFlockSize() > 5
                    && mScene.levelControl.getLevel() > 2
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 50

    /**
     * Name sheep
     */
    public class ChallengePhotoName extends Challenge {
        public ChallengePhotoName() {
            super(50, R.string.T_CHALLENGE_PHOTO_NAME_17, R.string.T_CHALLENGE_PHOTO_DESC_17, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 7 and no named sheep at all.
            return ItemContainer.getInstance().getItemById(7).isAvailable()
                    && mScene.sheepTracker.getNumberOfNamedSheep() == 0
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 51

    /**
     * Birthday party
     */
    public class ChallengePhotoBirthdayParty extends Challenge {
        public ChallengePhotoBirthdayParty() {
            super(51, R.string.T_CHALLENGE_PHOTO_NAME_18, R.string.T_CHALLENGE_PHOTO_DESC_18, "sign_challenge_camera.png", 5);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Uses the item with id 8, as type 10 does, and needs fewer than ten sheep.
            return ItemContainer.getInstance().getItemById(8).isAvailable()
                    && mScene.sheepTracker.getFlockSize() < 10
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 52

    /**
     * Tombstone
     */
    public class ChallengePhotoTombstone extends Challenge {
        public ChallengePhotoTombstone() {
            super(52, R.string.T_CHALLENGE_PHOTO_NAME_19, R.string.T_CHALLENGE_PHOTO_DESC_19, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Offered only while the scene lists at least one pasture tombstone.
            return mScene.getPastureTombstones().size() > 0
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 53

    /**
     * Shear Sheep
     */
    public class ChallengeShearSheep extends Challenge {
        public ChallengeShearSheep() {
            super(53, R.string.T_CHALLENGE_NAME_34, R.string.T_CHALLENGE_DESC_34, "sign_challenge_shear_sheep.png", 3);
        }

        @Override
        public void start() {
            // The inherited start() runs first, so the limit and reward set afterwards replace its
            // values rather than being overwritten by them.
            super.start();
            int mod;
            int size = mScene.sheepTracker.getFlockSize();
            // A single sheep can only meet a limit of 1, and the reward then keeps whatever the
            // inherited start() left. An empty flock goes to the else branch, where the bound
            // floors to 1 and the limit becomes 2.
            if (size == 1) {
                mLimit = 1;
            } else {
                // Bounded by flock minus two, capped at 3. Two sheep give a limit of 2; five or
                // more give 2..4, and 4 rewards (4 - 2) / 2 + 3 = 4.
                mod = Math.max(1, Math.min(size - 2, 3));
                mLimit = 2 + mScene.random.nextInt(mod);
                mReward = (mLimit - 2) / 2 + 3;
            }
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 32, no category 16 clouds, and fewer than two category 8
            // clouds. The cloud counts come from mScene.getCloudsByCategory rather than
            // generalTracker.
            return ItemContainer.getInstance().getItemById(32).isAvailable()
                    && mScene.getCloudsByCategory(16) == 0
                    && mScene.getCloudsByCategory(8) < 2;
        }
    }
    // 54

    /**
     * Resurrect sheep
     */
    public class ChallengeResurrectSheep extends Challenge {
        public ChallengeResurrectSheep() {
            super(54, R.string.T_CHALLENGE_NAME_35, R.string.T_CHALLENGE_DESC_35, "sign_challenge_resurrect.png", 3);
        }

        @Override
        public boolean isAllowed() {
            // Needs a pasture tombstone and fewer than 15 sheep.
            return mScene.getPastureTombstones().size() > 0
                    && mScene.sheepTracker.getFlockSize() < 15;
        }
    }
    // 55

    /**
     * Trade sheep
     */
    public class ChallengeTradeSheep extends Challenge {
        public ChallengeTradeSheep() {
            super(55, R.string.T_CHALLENGE_NAME_36, R.string.T_CHALLENGE_DESC_36, "sign_challenge_trade_sheep.png", 1);
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the shop icon permission; start() is inherited.
            return mScene.flockPermissions.getPermissionShopIcon();
        }
    }
    // 56

    /**
     * Throw sheep into plush
     */
    public class ChallengeToySheep extends Challenge {
        public ChallengeToySheep() {
            super(56, R.string.T_CHALLENGE_NAME_37, R.string.T_CHALLENGE_DESC_37, "sign_challenge_plushsheep.png", 3);
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 34, more than ten sheep, and fewer than four toy sheep.
            return ItemContainer.getInstance().getItemById(34).isAvailable()
                    && mScene.sheepTracker.getFlockSize() > 10
                    && mScene.sheepTracker.getNumberOfToySheep() < 4;
        }
    }
    // 57

    /**
     * Perfume
     */
    public class ChallengePerfume extends Challenge {
        public ChallengePerfume() {
            super(57, R.string.T_CHALLENGE_NAME_38, R.string.T_CHALLENGE_DESC_38, "sign_challenge_fragrance_for_sheep.png", 5);
        }

        @Override
        public void start() {
            super.start();
            int mod;
            int size = mScene.sheepTracker.getFlockSize();
            // Same one-sheep case as type 53: the limit is 1 and the reward is left as the
            // inherited start() set it.
            if (size == 1) {
                mLimit = 1;
            } else {
                // Cap of 2: two sheep give a limit of 2, three or more give 2..3. The reward is
                // limit + 3, so 5 or 6.
                mod = Math.max(1, Math.min(size - 2, 2));
                mLimit = 2 + mScene.random.nextInt(mod);
                mReward = mLimit + 3;
            }
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 17 and fewer than 15 sheep.
            return ItemContainer.getInstance().getItemById(17).isAvailable()
                    && mScene.sheepTracker.getFlockSize() < 15;
        }
    }
    // 58

    /**
     * Wake sleeping sheep with the help of some coffee
     */
    public class ChallengeMorningCoffee extends Challenge {
        public ChallengeMorningCoffee() {
            super(58, R.string.T_CHALLENGE_NAME_39, R.string.T_CHALLENGE_DESC_39, "sign_challenge_coffee.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // Runs after the inherited start() and grants permission for item 40.
            mScene.flockPermissions.allowItem(40);
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 10 and at least one sleeping sheep.
            return ItemContainer.getInstance().getItemById(10).isAvailable()
                    && mScene.sheepTracker.getNumberOfSleepingSheep() > 0;
        }
    }
    // 59

    /**
     * Lightning Rod
     */
    public class ChallengeLightningRod extends Challenge {
        public ChallengeLightningRod() {
            super(59, R.string.T_CHALLENGE_NAME_40, R.string.T_CHALLENGE_DESC_40, "sign_challenge_lightning_rod.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // Replaces the inherited limit with 3..5. The reward stays as the inherited start()
            // set it.
            mLimit = 3 + mScene.random.nextInt(3);
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 16.
            return ItemContainer.getInstance().getItemById(16).isAvailable();
        }
    }
    // 60

    /**
     * Dream Pass challenge.
     */
    public class ChallengeDreamPass extends Challenge {
        public ChallengeDreamPass() {
            super(60, R.string.T_CHALLENGE_NAME_41, R.string.T_CHALLENGE_DESC_41, "sign_challenge_pass.png", 3);
        }

        @Override
        public boolean isAllowed() {
            // The parentheses make the flock test apply whichever of items 2, 35 or 36 is
            // available. Without them, && would bind tighter than || and the flock check would
            // only guard item 36.
            return (ItemContainer.getInstance().getItemById(2).isAvailable()
                    || ItemContainer.getInstance().getItemById(35).isAvailable()
                    || ItemContainer.getInstance().getItemById(36).isAvailable())
                    && mScene.sheepTracker.getFlockSize() >= 2;
        }
    }
    // 61

    /**
     * Wash sheep in the bathtub.
     */
    public class ChallengeBathingFun extends Challenge {
        public ChallengeBathingFun() {
            super(61, R.string.T_CHALLENGE_NAME_42, R.string.T_CHALLENGE_DESC_42, "sign_challenge_bathing_fun.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // Bounded by flock minus two, capped at 4. Three sheep give a limit of 2; six or more
            // give 2..5. The reward is left as the inherited start() set it.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - 2, 4));
            mLimit = 2 + mScene.random.nextInt(mod);
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 19.
            return ItemContainer.getInstance().getItemById(19).isAvailable();
        }
    }
    // 62

    /**
     * Make n sheep run past goal at Soccer level.
     */
    public class ChallengeGoalSheep extends Challenge {
        public ChallengeGoalSheep() {
            super(62, R.string.T_CHALLENGE_NAME_43, R.string.T_CHALLENGE_DESC_43, "sign_challenge_soccer.png", 1);
        }

        @Override
        public void start() {
            super.start();

            // Bounded by flock minus two, capped at 5. Seven or more sheep give a limit of 2..6,
            // and 6 rewards (6 - 2) / 3 + 1 = 2.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - 2, 5));
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 3 + 1;
        }

        @Override
        public boolean isAllowed() {
            // Offered only when the level info's scenario is 12. The same value is excluded for
            // types 26 and 35.
            return mScene.levelControl.getInfo().scenario == 12;
        }
    }
    // 63

    /**
     * Make the ball hit either goal twice at soccer level.
     */
    public class ChallengeGoalBall extends Challenge {
        public ChallengeGoalBall() {
            super(63, R.string.T_CHALLENGE_NAME_44, R.string.T_CHALLENGE_DESC_44, "sign_challenge_soccer.png", 1);
        }

        @Override
        public void start() {
            // Does not call the inherited start(). It sets the counter and a fixed limit of 2
            // itself, and leaves mReward as it was.
            mCounter = 0;
            mLimit = 2;
        }

        @Override
        public boolean isAllowed() {
            // Same item group as type 60, with the parentheses keeping all three item checks under
            // the scenario test. Requires scenario 12.
            return (ItemContainer.getInstance().getItemById(2).isAvailable()
                    || ItemContainer.getInstance().getItemById(35).isAvailable()
                    || ItemContainer.getInstance().getItemById(36).isAvailable())
                    && mScene.levelControl.getInfo().scenario == 12;
        }
    }
    // 64

    /**
     * Make n sheep land in either goal at Soccer level.
     */
    public class ChallengeGoalSheepshot extends Challenge {
        public ChallengeGoalSheepshot() {
            super(64, R.string.T_CHALLENGE_NAME_45, R.string.T_CHALLENGE_DESC_45, "sign_challenge_soccer.png", 3);
        }

        @Override
        public void start() {
            // Only delegates to the inherited start(), so behaviour is the same as having no
            // override.
            super.start();
        }

        @Override
        public boolean isAllowed() {
            // Same gate as type 63.
            return (ItemContainer.getInstance().getItemById(2).isAvailable()
                    || ItemContainer.getInstance().getItemById(35).isAvailable()
                    || ItemContainer.getInstance().getItemById(36).isAvailable())
                    && mScene.levelControl.getInfo().scenario == 12;
        }
    }
    // 65

    /**
     * Sheepify the jack-o-lantern
     */
    public class ChallengeJackOLantern extends Challenge {
        public ChallengeJackOLantern() {
            super(65, R.string.T_CHALLENGE_NAME_46, R.string.T_CHALLENGE_DESC_46, "sign_challenge_jack.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // Replaces the inherited limit with 1 or 2.
            mLimit = 1 + mScene.random.nextInt(2);
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 39.
            return ItemContainer.getInstance().getItemById(39).isAvailable();
        }
    }
    // 66

    /**
     * Scare bats.
     */
    public class ChallengeScaredyBats extends Challenge {

        public ChallengeScaredyBats() {
            super(66, R.string.T_CHALLENGE_NAME_47, R.string.T_CHALLENGE_DESC_47, "sign_challenge_bat.png", 3);
        }

        @Override
        public void start() {
            super.start();

            // Replaces the inherited limit with 3..7.
            mLimit = 3 + mScene.random.nextInt(5);
        }

        @Override
        public boolean isAllowed() {
            // Offered only in scenario 13, as read from getScenario().
            return mScene.getScenario() == 13;
        }
    }
    // 67

    /**
     * Stary bats.
     */
    public class ChallengeStarBat extends Challenge {

        public ChallengeStarBat() {
            super(67, R.string.T_CHALLENGE_NAME_48, R.string.T_CHALLENGE_DESC_48, "sign_challenge_bat.png", 1);
        }

        @Override
        public void start() {
            super.start();
        }

        @Override
        public boolean isAllowed() {
            // Same scenario 13 gate as type 66; start() adds nothing to the inherited one.
            return mScene.getScenario() == 13;
        }
    }
    // 68

    /**
     * Trick or treat.
     */
    public class ChallengeTrickOrTreat extends Challenge {
        public ChallengeTrickOrTreat() {
            super(68, R.string.T_CHALLENGE_NAME_49, R.string.T_CHALLENGE_DESC_49, "sign_challenge_trick.png", 5);
        }

        @Override
        public void start() {
            super.start();

            // The limit is 2..4, and 4 rewards (4 - 2) / 2 + 5 = 6.
            mLimit = 2 + mScene.random.nextInt(3);
            mReward = (mLimit - 2) / 2 + 5;
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 38.
            return ItemContainer.getInstance().getItemById(38).isAvailable();
        }
    }
    // 69

    /**
     * Warm the freezed sheep.
     */
    public class ChallengeWarmSheep extends Challenge {
        public ChallengeWarmSheep() {
            super(69, R.string.T_CHALLENGE_NAME_50, R.string.T_CHALLENGE_DESC_50, "sign_challenge_heat.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // Bounded by cold sheep minus two, capped at 3. Two cold sheep, the fewest isAllowed()
            // accepts, give a bound of 1 and a limit of 2, i.e. every cold sheep. Five or more
            // give 2..4, and 4 rewards 4.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getNumberOfColdSheep() - 2, 3));
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 9 and at least two cold sheep.
            return ItemContainer.getInstance().getItemById(9).isAvailable()
                    && mScene.sheepTracker.getNumberOfColdSheep() > 1;
        }
    }
    // 70

    /**
     * Witches.
     */
    public class ChallengeWitches extends Challenge {
        public ChallengeWitches() {
            super(70, R.string.T_CHALLENGE_NAME_51, R.string.T_CHALLENGE_DESC_51, "sign_challenge_witch.png", 5);
        }

        @Override
        public void start() {
            super.start();
            // Three sheep, the fewest isAllowed() accepts, give a limit of 2. Five or more give
            // 2..4, and 4 rewards (4 - 2) / 2 + 5 = 6.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getFlockSize() - 2, 3));
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 5;
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 37 and at least three sheep.
            return ItemContainer.getInstance().getItemById(37).isAvailable()
                    && mScene.sheepTracker.getFlockSize() > 2;
        }
    }
    // 71

    /**
     * Re-live the first campfire of humankind.
     */
    public class ChallengeCampfire extends Challenge {
        public ChallengeCampfire() {
            super(71, R.string.T_CHALLENGE_NAME_52, R.string.T_CHALLENGE_DESC_52, "sign_challenge_fire.png", 3);
        }

        @Override
        public void start() {
            super.start();
        }

        @Override
        public boolean isAllowed() {
            // Uses the item with id 9, as type 69 does, and needs level 3 or higher.
            return ItemContainer.getInstance().getItemById(9).isAvailable()
                    && mScene.levelControl.getLevel() > 2;
        }
    }
    // 72

    /**
     * Photograph a disguised sheep as witch.
     */
    public class ChallengePhotoWitch extends Challenge {
        public ChallengePhotoWitch() {
            super(72, R.string.T_CHALLENGE_PHOTO_NAME_20, R.string.T_CHALLENGE_PHOTO_DESC_20, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 37, which also gates type 70, plus the photo gates.
            return ItemContainer.getInstance().getItemById(37).isAvailable()
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 73

    /**
     * Bats.
     */
    public class ChallengePhotoBats extends Challenge {
        public ChallengePhotoBats() {
            super(73, R.string.T_CHALLENGE_PHOTO_NAME_21, R.string.T_CHALLENGE_PHOTO_DESC_21, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
            // Set after the inherited start(), so this limit of 1..3 is the one that stays.
            mLimit = 1 + mScene.random.nextInt(3);
        }

        @Override
        public boolean isAllowed() {
            // Scenario 13 only, as for the other bat challenges, plus the photo gates.
            return mScene.getScenario() == 13
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 74

    /**
     * Star-shapped bat.
     */
    public class ChallengePhotoStarBat extends Challenge {
        public ChallengePhotoStarBat() {
            super(74, R.string.T_CHALLENGE_PHOTO_NAME_22, R.string.T_CHALLENGE_PHOTO_DESC_22, "sign_challenge_camera.png", 1);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            return mScene.getScenario() == 13
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 75

    /**
     * Travel with a sled.
     */
    public class ChallengeSled extends Challenge {
        public ChallengeSled() {
            super(75, R.string.T_CHALLENGE_NAME_53, R.string.T_CHALLENGE_DESC_53, "sign_challenge_sled.png", 3);
        }

        @Override
        public void start() {
            super.start();
            // The limit is 2..9, and 9 rewards (9 - 2) / 5 + 3 = 4.
            mLimit = 2 + mScene.random.nextInt(8);
            mReward = (mLimit - 2) / 5 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Gated only by the item with id 41.
            return ItemContainer.getInstance().getItemById(41).isAvailable();
        }
    }
    // 76

    /**
     * Capture sled in photo.
     */
    public class ChallengePhotoSled extends Challenge {
        public ChallengePhotoSled() {
            super(76, R.string.T_CHALLENGE_PHOTO_NAME_23, R.string.T_CHALLENGE_PHOTO_DESC_23, "sign_challenge_camera.png", 3);
        }

        @Override
        public void start() {
            super.start();
            mScene.animateCameraButton(3); // Turn on the Camera! Lights! Action!
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 41, which also gates type 75, plus the photo gates.
            return ItemContainer.getInstance().getItemById(41).isAvailable()
                    && mScene.signManager.getSign(33).isSolved()
                    && mScene.flockPermissions.getPermissionScreenshotCamera();
        }
    }
    // 77

    /**
     * Collect stars.
     */
    public class ChallengeTreeStars extends Challenge {
        public ChallengeTreeStars() {
            // Reuses the sign image of type 14.
            super(77, R.string.T_CHALLENGE_NAME_54, R.string.T_CHALLENGE_DESC_54, "sign_challenge_happypoints.png", 1);
        }

        @Override
        public boolean isAllowed() {
            // Offered only while the scene reports at least one Christmas tree; start() is
            // inherited.
            return mScene.getChristmasTreeCount() > 0;
        }
    }
    // 78

    /**
     * Survive tornado.
     */
    public class ChallengeTornado extends Challenge {
        public ChallengeTornado() {
            super(78, R.string.T_CHALLENGE_NAME_55, R.string.T_CHALLENGE_DESC_55, "sign_challenge_tornado.png", 3);
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 42, level 4 or higher, and the shop icon permission that type
            // 55 also checks.
            return ItemContainer.getInstance().getItemById(42).isAvailable()
                    && mScene.levelControl.getLevel() > 3
                    && mScene.flockPermissions.getPermissionShopIcon();
        }
    }
    // 79

    /**
     * Cool down overheated sheep.
     */
    public class ChallengeCoolSheep extends Challenge {
        public ChallengeCoolSheep() {
            super(79, R.string.T_CHALLENGE_NAME_56, R.string.T_CHALLENGE_DESC_56, "sign_challenge_overheated.png", 3);
        }

        @Override
        public void start() {
            super.start();

            // Same shape as type 69 but counts warm sheep. Two warm sheep give a limit of 2; five
            // or more give 2..4, and 4 rewards 4.
            int mod = Math.max(1, Math.min(mScene.sheepTracker.getNumberOfWarmSheep() - 2, 3));
            mLimit = 2 + mScene.random.nextInt(mod);
            mReward = (mLimit - 2) / 2 + 3;
        }

        @Override
        public boolean isAllowed() {
            // Needs the item with id 43 and at least two warm sheep.
            return ItemContainer.getInstance().getItemById(43).isAvailable()
                    && mScene.sheepTracker.getNumberOfWarmSheep() > 1;
        }
    }

}
