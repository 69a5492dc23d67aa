/*
 * Simulates one sheep's needs, health, learned plan preferences and behaviour choice, driven by a
 * per-frame update. update() runs health damage, need changes, affection, intelligence decay and
 * the active plan in that order, and picks a new plan from the rated plan set when the current one
 * finishes. The need values feed getCurrentCondition(), which selects which needs keep changing in
 * the next updateNeeds() call, and they also feed the emoticon values used both for display and
 * for rating plans. Collision checks, user-action hooks, save/restore and item effects read and
 * write the same need fields directly.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.ItemGramophone;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Sunray;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.player.FlockPermissions;
import com.hg.cloudsandsheep.scenes.EmoticonManager;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SheepMind {

	/** first entry is *none* */
	public static final int CONDITION_NONE = 0;
	public static final int CONDITION_LOW_HEALTH = 1;
	public static final int CONDITION_HUNGER = 2;
	public static final int CONDITION_OVERFED = 3;
	public static final int CONDITION_APATHY = 4;
	public static final int CONDITION_LOVE = 5;
	public static final int CONDITION_THIRSTY = 6;
	public static final int CONDITION_OVERDRUNK = 7;
	public static final int CONDITION_TIRED = 8;
	public static final int CONDITION_HYPERACTIVE = 9;
	public static final int CONDITION_POISONED = 10;
	public static final int CONDITION_IMMUNE = 11;
	public static final int CONDITION_SHIVERING = 12;
	public static final int CONDITION_OVERHEATED = 13;
	public static final int CONDITION_CHARGED = 14;
	
	// plan algorithm return values
	public static final int RESOLUTION_BOUNCE = 0;
	public static final int RESOLUTION_WAIT = 1;
	public static final int RESOLUTION_IGNORE = 2;
	
	// actions for PlanGuessIntent and collision handling
	public static final int ACTION_NONE = 0;
	public static final int ACTION_EAT = 1;
	public static final int ACTION_SNUGGLE = 2;
	public static final int ACTION_DRINK = 3;
	public static final int ACTION_SUN = 4;
	public static final int ACTION_PANIC = 5;
	public static final int ACTION_POOL = 6;
	public static final int ACTION_DANCE = 7;
	public static final int ACTION_TRAMPOLINE = 8;
	public static final int ACTION_RING_OF_FIRE = 9;
	public static final int ACTION_SNUGGLE_TOY = 10;
	public static final int ACTION_LIGHTNING = 11;
	public static final int ACTION_SLED = 12;
	
	// reason values for death
	public static final int REASON_DEATH_LIGHTNING = -1;
	public static final int REASON_DEATH_FROZEN = 0;
	public static final int REASON_DEATH_HEAT = 1;
	public static final int REASON_DEATH_HUNGER = 2;
	public static final int REASON_DEATH_POISON = 3;
	public static final int REASON_DEATH_THIRST = 4;
	public static final int REASON_DEATH_COUNT = 5;
	/**
	 * Indexed by the CONDITION_* constants, so its order must match their values 0 to 14.
	 */
	static final String[] conditionNames = {
		"CONDITION_NONE",
		"CONDITION_LOW_HEALTH",
		"CONDITION_HUNGER",
		"CONDITION_OVERFED",
		"CONDITION_APATHY",
		"CONDITION_LOVE",
		"CONDITION_THIRSTY",
		"CONDITION_OVERDRUNK",
		"CONDITION_TIRED",
		"CONDITION_HYPERACTIVE",
		"CONDITION_POISONED",
		"CONDITION_IMMUNE",
		"CONDITION_SHIVERING",
		"CONDITION_OVERHEATED",
		"CONDITION_CHARGED"
	};
	
	static final float HEALT_GAINED_WHILE_SLEEPING = 0.2f;
	/**
	 * Non-final statics are shared by every SheepMind, so changing one changes the rate for all
	 * sheep at once.
	 */
	public static float HUNGER_LOSS_PER_SECOND = 0.275f;

	public static float THIRST_LOSS_PER_SECOND = 0.25f;

	public static float SOCIAL_LOSS_PER_SECOND = 0.02f;
	
	public static float ENERGY_LOSS_PER_SECOND = 0.125f;
	public static float POISON_DAMAGE_FACTOR = 0.1f;
	
	public static float POISON_DECAY = 1f;
	public static float HEAT_GAIN_PER_SECOND = 0.2f;
	public static final float GOBLET_FOOD_SATURATION = 75;
	public static final float GOBLET_DRINK_SATURATION = 75;
	public static final float GOBLET_AFFECTION_SATURATION = 15;
	public static final float GOBLET_ENERGY_SATURATION = 80;
	public static final float GOBLET_POISON_SATURATION = 50;
	public static final float GOBLET_CHARGE_SATURATION = -50;
	public static final float GOBLET_HEAT_SATURATION = 0;

	public static final float RATING_FOR_EXTREME_CONDITION = 0.5f;

	static final float HEALTH_MINIMUM = 0.0f;
	static final float HEALTH_MAXIMUM = 100.0f;
	static final int EMOTICON_IGNORE = -1;
	static final float DRENCH_MINIMUM = 0.5f;
	static final float DRENCH_FROM_RAIN = 0.2f;
	static final float DRENCH_FROM_SUNRAY = -0.2f;
	static final float DRENCH_FROM_SUN = -0.01f;
	/**for being in shadow*/
	static final float DRENCH_FROM_SHADOW = -0.001f;
	static final float DRENCH_UPDATE_BOOST = 0.1f;
	/** Change rate of intelligence per second. Also here we can calm the flocks brain a bit. */
	public static final float INTELLIGENCE_LOSS_PER_SECOND = 0.05f;
	/** Base increase of intelligence after an algorithm has been confirmed. */
	public static final float INTELLIGENCE_GAIN = 0.4f;
	/** Max intelligence for a sheep (flock). */
	public static final float INTELLIGENCE_MAXIMUM = 3.0f;
	/**
	 * Always the entry of mPlanSet stored under mPlanId; setPlan() keeps the two in step.
	 */
	Plan mPlan;
	/**
	 * Item this sheep is locked onto; while it is set, decideCollisionAction() ignores other items
	 * and props.
	 */
	ItemSprite mInteractItem;
	/** if true, we're acting solely on user interaction */
	boolean mUserInteraction = false;
	/** if true, we assume user interaction if a behaviour happens now. */
	private boolean mGuessUserIntent = false;
	/** if true, we're just done executing a behavior that the user wanted us to execute. */
	boolean mExecutingUserIntent = false;
	protected int mCondition = CONDITION_NONE;
	/**
	 * Need values are signed: negative means lacking, positive means oversupplied; beyond ±50 a
	 * condition is reported.
	 */
	float mNeedFood = 0.0f;
	float mNeedDrink = 0.0f;
	float mNeedSocial = 0.0f;
	float mNeedEnergy = 0.0f;
	float mNeedPoisoned = 0.0f;
	float mNeedHeat = 0.0f;
	float mNeedCharged = 0.0f;
	
	boolean mIsBusy = false;
	float mHealth = HEALTH_START;
	float mDrench = 0;
	/** Intelligence of this mind. Simulates a little bit of learning. */
	float mIntelligence = 0.0f;
	/**
	 * One learned weight per plan id, each kept in [0, 1] by addPlanIntelligence(); plan ids from
	 * the plan set must be below its length of 13.
	 */
	float[] mPlanIntelligence;


	/**
	 * depending on the situation there can be another sheep who we
	 * are supposed to do something with.
	 */
	public Sheep mSignificantOther = null;
	public ItemToySheep mToySheep = null;
	int mPlanId;
	/**
	 * Plans keyed by plan id; key 0 is the fallback plan used when no plan rates high enough.
	 */
	SparseArray<Plan> mPlanSet;
	/** base amount of health every sheep has after being born */
	private static final float HEALTH_START = 100.0f;
	
	
	Sheep mSheep;
	
	// cache values
	private float mTimerInt = 0;
	/**
	 * Mirrors whether health is below 50, so the tracker's injured count is changed once per
	 * transition rather than every frame.
	 */
	private boolean mInjured = false;
	private int[] mRecentShownEmoticons = new int[2];
	/**
	 * Rating per emoticon slot, 0 to 100; slot 0 doubles as a stale marker (0 means recompute, -1
	 * means fresh).
	 */
	private float[] mEmoticonValue = new float[11];
	
	
	
	/**
	 * Starts in plan 2 with user interaction set; the plan's start() is not called here.
	 */
	public SheepMind(Sheep sheep) {
		mSheep = sheep;
		mPlanSet = PlanFactory.preparePlans(sheep);
		// Explicit zeroing of all 13 plan weights, matching a new sheep with nothing learned.
		mPlanIntelligence = new float[13];
		for (int i = 0; i < mPlanIntelligence.length; i++) {
			mPlanIntelligence[i] = 0.0f;
		}
		
		setPlan(2);
		mUserInteraction = true;
	}

	/**
	 * Plan 9 doubles speed; otherwise energy above 25 adds 1% per point, capped at 1.3. Example:
	 * energy 40 gives 1.15, energy 60 would give 1.35 and is capped at 1.3.
	 */
	float getSpeedFactor() {
		float factor = 1.0f;
		if (mPlanId == 9) {
			factor = 2.0f;
		} else if (mNeedEnergy > 25.0f) {
			factor = Math.min(1.3f, 1 + ((mNeedEnergy - 25.0f) * 0.01f));
		}
		return factor;
	}

	/**
	 * Computes a per-second change for each need from the sheep's state, then applies only the
	 * needs that the current condition allows, and finally clamps every value. Later rules
	 * override earlier ones, so pool and activity checks replace the food, social and energy
	 * changes set above.
	 */
	private void updateNeeds(float dt) {
		float foodChange = 0.0f;
		float drinkChange = 0.0f;
		float socialChange = 0.0f;
		float poisonChange = 0.0f;
		float heatChange = 0.0f;
		float chargeChange = 0.0f;
		
		// Only sheep types that can charge build charge: drenched sheep lose 1 per second, dry
		// ones gain 1, and anger adds another 1.
		if (mSheep.canChargeFlash(mSheep.getType())) {
			if (isDrenched()) {
				chargeChange -= 1.0f * dt;
			} else {
				chargeChange += 1.0f * dt;
			}
			if (mSheep.isAngry()) {
				chargeChange += 1.0f * dt;
			}
		}
		
		
		PropSprite food = mSheep.getConsumeObject();
		// While consuming, the prop's factors drive food, drink and poison; poison is negated so a
		// poisonous prop lowers mNeedPoisoned.
		if (food != null) {
			foodChange = food.prop.getFoodFactor() * dt;
			drinkChange = food.prop.getWaterFactor() * dt;
			poisonChange = -food.prop.getPoisonFactor() * dt;
			// Drinking while warm cools at 15 × 0.2 = 3 per second.
			if (drinkChange > 0 && mNeedHeat > 25) {
				heatChange = -15 * HEAT_GAIN_PER_SECOND * dt;
			}
			if (!mSheep.isAngry()) {
				if (mSheep.canLove(mSheep.getType())) {
					socialChange = food.prop.getFlowerFactor() * dt;
				}
			} else {
				mSheep.changeAffection(2.0f / 1.2f * dt, 0);
			}
		} else if (!mSheep.isEating()) {
			foodChange = -HUNGER_LOSS_PER_SECOND * dt;
			socialChange  = -SOCIAL_LOSS_PER_SECOND * dt;
			drinkChange = -THIRST_LOSS_PER_SECOND * dt;
		}
		// Negative poison recovers by 1 per second, but only when nothing consumed is changing it.
		if (mNeedPoisoned < 0 && poisonChange == 0) {
			poisonChange = POISON_DECAY * dt;
		}
		float energyChange;
		// Sleeping restores 0.625 per second; idle, ground movement and other states drain 0.0625,
		// 0.25 and 0.125.
		if (mSheep.isSleeping()) {
			energyChange = 5 * ENERGY_LOSS_PER_SECOND * dt;
		} else if (mSheep.isIdling()) {
			energyChange = -0.5f * ENERGY_LOSS_PER_SECOND * dt;
		} else if (mSheep.isMovingOnGround()) {
			energyChange = -2.0f * ENERGY_LOSS_PER_SECOND * dt;
		} else {
			energyChange = -1.0f * ENERGY_LOSS_PER_SECOND * dt;
		}
		
		// Skipped when drinking has already set a cooling rate. Shadow cools (1 per second when
		// warm, 0.4 otherwise), a sunray warms faster the colder the sheep (4, 1.6 or 0.8), and
		// elsewhere heat rises by 0.05 in cold levels or 0.2.
		if (heatChange == 0) {
			if (mSheep.mInShadow) {
				if (mNeedHeat > 0) {
					heatChange = -5 * HEAT_GAIN_PER_SECOND * dt;
				} else {
					heatChange = -2 * HEAT_GAIN_PER_SECOND * dt;
				}
			} else if (mSheep.mInSunray) {
				if (mNeedHeat < -50) {
					heatChange = 20 * HEAT_GAIN_PER_SECOND * dt;
				} else if (mNeedHeat < 0) {
					heatChange = 8 * HEAT_GAIN_PER_SECOND * dt;
				} else {
					heatChange = 4 * HEAT_GAIN_PER_SECOND * dt;
				}
			} else {
				if (mSheep.mScene.levelControl.getInfo().isCold) {
					heatChange = 0.25f * HEAT_GAIN_PER_SECOND * dt;
				} else {
					heatChange = 1.0f * HEAT_GAIN_PER_SECOND * dt;
				}
			}
		}
		
		// Kissing pulls social down at 20 per second, but only while it is still above -20.
		if ((mSignificantOther != null || mToySheep != null) && mSheep.isKissing()) {
			// when kissing our OTHER, we get very happy and our social need drops.
			mSheep.changeAffection(2.0f / 2.4f * dt, 0);
			if (mNeedSocial > -20.0f) {
				socialChange = -20.0f * dt;
			}
		}
		
		// In a pool, food and social freeze, a warm sheep cools at 0.8 per second and drink rises
		// at 1 per second.
		if (mSheep.isPooled()) {
			foodChange = 0;
			socialChange = 0;
			if (mNeedHeat > 0) {
				heatChange = -4 * HEAT_GAIN_PER_SECOND * dt;
			}
			drinkChange = 4 * THIRST_LOSS_PER_SECOND * dt;
		} else if (mSheep.isDancing() ||
				mSheep.isSledding() ||
				mSheep.isFlying() ||
				mSheep.isRolling() ||
				mSheep.isPouncing()) {
			// Active motions freeze food and social and triple the energy drain to 0.375 per
			// second.
			foodChange = 0;
			socialChange = 0;
			energyChange = -3 * ENERGY_LOSS_PER_SECOND * dt;
		}
		
		// The current condition chooses which needs move, so a hungry or thirsty sheep's energy,
		// heat and charge stay frozen until the condition changes. Conditions without a case, such
		// as NONE, LOW_HEALTH or APATHY, use the default branch.
		switch (mCondition) {
		case CONDITION_HUNGER:
		case CONDITION_OVERFED:
		case CONDITION_THIRSTY:
		case CONDITION_OVERDRUNK:
			mNeedFood += foodChange;
			mNeedDrink += drinkChange;
			mNeedPoisoned += poisonChange;
			mNeedSocial += socialChange;
			break;
		case CONDITION_HYPERACTIVE:
		case CONDITION_TIRED:
			mNeedEnergy += energyChange;
			mNeedSocial += socialChange;
			break;
		// No break: after the angry adjustment, control falls through into the default branch.
		case CONDITION_LOVE:
			// get happy again when overloved
			if (mSheep.isAngry()) {
				if (mNeedSocial > 0) {
					mNeedSocial -= 3.0f * dt;
				}
			}

		// While asleep, food and drink move half-rate toward -75; example: food 0 drops by 0.1375
		// per second, food -80 rises by the same amount.
		default:
			mNeedSocial += socialChange;
			mNeedEnergy += energyChange;
			mNeedPoisoned += poisonChange;
			if (!mSheep.isSleeping()) {
				mNeedCharged += chargeChange;
				mNeedHeat += heatChange;
				mNeedFood += foodChange;
				mNeedDrink += drinkChange;
			} else {
				// while sleeping, hunger and thirst drift towards -75
				if (mNeedFood > -75) {
					mNeedFood -= HUNGER_LOSS_PER_SECOND * 0.5f * dt;
				} else {
					mNeedFood += HUNGER_LOSS_PER_SECOND * 0.5f * dt;
				}
				if (mNeedDrink > -75) {
					mNeedDrink -= THIRST_LOSS_PER_SECOND * 0.5f * dt;
				} else {
					mNeedDrink += THIRST_LOSS_PER_SECOND * 0.5f * dt;
				}
			}
			// Drench cooling runs after the heat change, so both apply in the same frame.
			updateNeedsByDrench(dt);
			break;
		case CONDITION_SHIVERING:
			mNeedHeat += heatChange;
			mNeedSocial += socialChange;
			break;
		case CONDITION_OVERHEATED:
			updateNeedsByDrench(dt);
			mNeedHeat += heatChange;
			mNeedSocial += socialChange;
			break;
		}
		// Social, food and drink limits come from the flock permissions; the rest use fixed ranges
		// here.
		FlockPermissions fp = mSheep.mScene.flockPermissions;
		mNeedSocial = fp.limitNeedSocial(mNeedSocial, dt);
		mNeedEnergy = Math.max(-100, Math.min(mNeedEnergy, 90));
		mNeedFood = fp.limitNeedFood(mNeedFood, dt);
		mNeedDrink = fp.limitNeedDrink(mNeedDrink, dt);
		mNeedPoisoned = Math.max(-100, Math.min(mNeedPoisoned, 90));
		mNeedCharged = Math.max(-100, Math.min(mNeedCharged, 100));
		// Cold levels cap heat at 33, so an overheated condition (heat above 50) cannot be reached
		// there.
		int upperLimit = 100;
		if (mSheep.mScene.levelControl.getInfo().isCold) {
			upperLimit = 33;
		}
		mNeedHeat = Math.max(-100, Math.min(mNeedHeat, upperLimit));
	}
	
	/**
	 * Acts only when mDrench is strictly above 0.5. Being rained on cools at 5 × drench per second
	 * and lowers social at 10 × drench; example: drench 0.8 in rain removes 4 heat per second.
	 * Without rain, heat keeps falling below zero at 0.5 × drench.
	 */
	private void updateNeedsByDrench(float dt) {
		if (mDrench > DRENCH_MINIMUM) {
			if (mSheep.mRainedOn) {
				if (mNeedHeat > 0) {
					mNeedHeat -= 2.5f * 2 * mDrench * dt;
				}
				if (mNeedSocial > 0) {
					mNeedSocial -= 5.0f * 2 * mDrench * dt;
				}
			} else {
				if (mNeedHeat > 0) {
					mNeedHeat -= 2 * mDrench * dt;
				} else {
					mNeedHeat -= 0.5f * mDrench * dt;
				}
				if (mNeedSocial > 0) {
					mNeedSocial -= 1 * mDrench * dt;
				}
			}
 		}
	}
	
	/**
	 * Each check assigns rather than adds, so the last matching rule wins; low health on a happy
	 * sheep gives -5 per second unless any extreme need then resets it to about -1.67 per second.
	 * With no match, a change of 0 is still passed on.
	 */
	private void updateAffectionByNeeds(float dt) {
		float affectionChange = 0;
		// hp below 30% will be angry
		if (mHealth < 0.3*HEALTH_MAXIMUM) {
			if (mSheep.isHappy()) {
				affectionChange = -5.0f * dt;
			} else {
				affectionChange = (-2.0f / 1.2f) * dt;
			}
		}
		
		if (mNeedFood < -50) {
			affectionChange = (-2.0f / 1.2f) * dt;
		}
		if (mNeedDrink < -50) {
			affectionChange = (-2.0f / 1.2f) * dt;
		}
		
		if (mNeedPoisoned < -50) {
			affectionChange = (-2.0f / 1.2f) * dt;
		}
		
		if (mNeedHeat < -50) {
			affectionChange = (-2.0f / 1.2f) * dt;
		}
		if (mNeedHeat > 50) {
			affectionChange = (-2.0f / 1.2f) * dt;
		}

		mSheep.changeAffection(affectionChange, 0);
		
	}
	
	/**
	 * Every half second or more, each positive plan weight decays by 0.05 per elapsed second,
	 * floored at 0, and the total becomes mIntelligence. Example: 0.6 s elapsed turns 0.4 into
	 * 0.37.
	 */
	private void updateIntelligence(float dt) {
		mTimerInt += dt;
		if (mTimerInt > 0.5f) {
			float elapsed = mTimerInt;
			mTimerInt = 0;
			float countedIntelligence = 0.0f;
			for (int planId = 0; planId < mPlanIntelligence.length; planId++) {
				float localIntelligence = mPlanIntelligence[planId];
				if (localIntelligence > 0) {
					localIntelligence -= INTELLIGENCE_LOSS_PER_SECOND * elapsed;
					if (localIntelligence < 0) {
						localIntelligence = 0.0f;
					}
					countedIntelligence += localIntelligence;
					mPlanIntelligence[planId] = localIntelligence;
				}
			}
			mIntelligence = countedIntelligence;
		}
	}
	
	/**
	 * Immune sheep skip the whole simulation. mIsBusy pauses only the plan, not the needs. Plan
	 * results 1, 2 and 3 end the plan and trigger selectPlan(); any other result keeps it running.
	 */
	public void update(float dt) {
		if (!mSheep.isImmune()) {
			updateHealth(dt);
			updateNeeds(dt);
			updateAffectionByNeeds(dt);
			updateIntelligence(dt);
			if (!mIsBusy) {
				int planResult = mPlan.update(dt);
				switch (planResult) {
				case 1:
				case 2:
				case 3:
					selectPlan(planResult);
					break;
				default:
					// nothing here, the plan keeps running.
					break;
				}
			}
		}
	}
	
	/**
	 * Keeps health in [0, 100]; other code that writes mHealth directly does not pass through this
	 * clamp.
	 */
	public void changeHealth(float amount) {
		mHealth += amount;
		mHealth  = Math.max(HEALTH_MINIMUM, Math.min(mHealth, HEALTH_MAXIMUM));
	}
	
	public void reduceHealthBy(float amount) {
		changeHealth(-amount);
	}
	public void gainHealthBy(float amount) {
		changeHealth(amount);
	}
	
	/**
	 * Caps only at 100, above the 90 that updateNeeds() clamps to on its next run.
	 */
	public void gainEnergyBy(float amount) {
		mNeedEnergy += amount;
		mNeedEnergy = Math.min(mNeedEnergy, 100f);
	}

	private static final int NEEDVALUE_DAMAGE_BORDER = -90;
	private static final int NEEDVALUE_DAMAGE_BORDER_POISON = -50;
	
	/**
	 * Damage grows linearly with how far the need is below the threshold. Example: food -95
	 * against -90 with factor dt removes 5 × dt health.
	 */
	private void inflictDamageByNeed(float need, float minThreshold, float damageFactor) {
		if (need < minThreshold) {
			mHealth += (need - minThreshold) * damageFactor;
		}
	}
	
	private void updateHealth(float dt) {
		inflictDamageByNeed(mNeedFood, NEEDVALUE_DAMAGE_BORDER, 1.0f * dt);
		inflictDamageByNeed(mNeedDrink, NEEDVALUE_DAMAGE_BORDER, 1.0f * dt);
		inflictDamageByNeed(mNeedPoisoned, NEEDVALUE_DAMAGE_BORDER_POISON, POISON_DAMAGE_FACTOR *dt);
		inflictDamageByNeed(mNeedHeat, NEEDVALUE_DAMAGE_BORDER, 0.5f * dt);
		// Negating heat lets the same threshold check punish overheating: heat 95 becomes -95,
		// which is below -90.
		inflictDamageByNeed(-mNeedHeat, NEEDVALUE_DAMAGE_BORDER, 0.5f * dt);
		// Death waits until the screen offset is 0; until then health may stay at or below zero
		// and the healing and injury branch is skipped.
		if (mHealth <= HEALTH_MINIMUM && mSheep.getScreenOffsetY() == 0f) {
			mSheep.die();
			// A dying injured sheep releases its entry in the injured count.
			if (mInjured) {
				mSheep.mScene.sheepTracker.removeInjuredSheep();
			}
		} else { 
			PropSprite food = mSheep.getConsumeObject();
			
			if (mHealth < HEALTH_MAXIMUM && food != null) {
				float healthBonus = food.prop.getHealthFactor() * dt;
				mHealth += healthBonus;
			}
			
			// notify about being under 50%
			if (mInjured != (mHealth < 50)) {
				// either we got bad, are injured and need help, or we have been injured
				// and are out of the woods now.
				if (mInjured) {
					mInjured = false;
					mSheep.mScene.sheepTracker.removeInjuredSheep();
				} else {
					mInjured = true;
					mSheep.mScene.sheepTracker.addInjuredSheep();
				}
			}
		}
	}

	public int getCondition() {
		return mCondition;
	}
	
	/**
	 * Checks run in a fixed priority, so only the first matching condition is returned; example:
	 * food -60 and drink -60 give HUNGER. The hunger and poison branches also unlock a sign each
	 * time they are chosen.
	 */
	protected int getCurrentCondition() {
		int condition = CONDITION_APATHY;
		if (mHealth < 0.3*HEALTH_MAXIMUM + 0.000001f) { // catch floating point errors
			condition = CONDITION_LOW_HEALTH;
		} else if (mNeedCharged > 50) {
			condition = CONDITION_CHARGED;
		} else if (mNeedFood < -50) {
			mSheep.mScene.signManager.unlockSign(4);
			condition = CONDITION_HUNGER;
		} else if (mNeedFood > 50) {
			condition = CONDITION_OVERFED;
		} else if (mNeedDrink < -50) {
			condition = CONDITION_THIRSTY;
		} else if (mNeedDrink > 50) {
			condition = CONDITION_OVERDRUNK;
		} else if (mNeedSocial < -50) {
			condition = CONDITION_APATHY;
		} else if (mNeedSocial > 50) {
			condition = CONDITION_LOVE;
		} else if (mNeedEnergy < -50) {
			condition = CONDITION_TIRED;
		} else if (mNeedEnergy > 50) {
			condition = CONDITION_HYPERACTIVE;
		} else if (mNeedPoisoned < -50) {
			mSheep.mScene.signManager.unlockSign(15);
			condition = CONDITION_POISONED;
		} else if (mNeedPoisoned > 50) {
			condition = CONDITION_IMMUNE;
		} else if (mNeedHeat < -50) {
			condition = CONDITION_SHIVERING;
		} else if (mNeedHeat > 50) {
			condition = CONDITION_OVERHEATED;
		} else {
			condition = CONDITION_NONE;
		}
		return condition;
	}
	
	/**
	 * Maps the action behind the finished plan to the plan id that would have served it; eating
	 * and drinking both map to 1. Any other action returns 4, which leaves the id unchanged.
	 */
	private int retrieveGuessIntentPlanId() {
		int action = 0;
		if (mPlan instanceof PlanGuessIntent) {
			action = ((PlanGuessIntent)mPlan).getAction();
		} else if (mPlan instanceof PlanFlowerRelease) {
			action = ACTION_SNUGGLE;
		} else if (mPlan instanceof PlanFindToySheep) {
			action = ACTION_SNUGGLE_TOY;
		}
		switch (action) {
		case ACTION_EAT:
			return 1;
		case ACTION_SNUGGLE:
			return 3;
		case ACTION_DRINK:
			return 1;
		case ACTION_SNUGGLE_TOY:
			return 11;
		}
		return 4;
		
	}
	
	/**
	 * Caps one plan's weight at 1 and the sum at INTELLIGENCE_MAXIMUM. Example: total 2.8, former
	 * 0.2, gain 0.4 gives 0.6, which would make 3.2, so it is cut to 3 - 2.8 + 0.2 = 0.4 and the
	 * total becomes 3.0.
	 */
	public void addPlanIntelligence(int planId, float value) {
		float formerIntelligence = mPlanIntelligence[planId];
		float newIntelligence = formerIntelligence + value;
		if (newIntelligence > 1) {
			newIntelligence = 1;
		}
		if (mIntelligence - formerIntelligence + newIntelligence > INTELLIGENCE_MAXIMUM) {
			newIntelligence = INTELLIGENCE_MAXIMUM - mIntelligence + formerIntelligence;
		}
		mIntelligence = mIntelligence - formerIntelligence + newIntelligence;
		mPlanIntelligence[planId] = newIntelligence;
	}

	/**
	 * Ends the current plan, credits learning, then either switches to plan 4 for a pending guess
	 * of user intent or picks the highest-rated plan above EmoticonManager.RATE_REQUIREMENT.
	 * Babies skip rating and always get plan 0.
	 */
	private void selectPlan(int planResult) {
		int planEnd = mPlan.end();
		// if we're executing the guess-intent plan, credit the plan it stood for
		// if it was executed successfully
		if (planEnd != 2 && mPlanId == 4) {
			mPlanId = retrieveGuessIntentPlanId();
			// we'll give a boost later
			if (mPlanId != 4) {
				// Forcing planEnd to 4 makes the check below credit the mapped plan.
				planEnd = 4;
			}
		}
		
		if (planEnd == 4) {
			addPlanIntelligence(mPlanId, INTELLIGENCE_GAIN);
		}
		// treat this like executing user commands.
		if (mGuessUserIntent) {
			mGuessUserIntent = false;
			if (!mSheep.isBaby()) {
				mExecutingUserIntent = true;
				setPlan(4);
				mPlan.start(0);
				return;
			}
		}

		mExecutingUserIntent = false;
		
		// Refreshes the emoticon values so the ratings below use the current needs.
		calculateEmoticonValues();
		float bestRating = EmoticonManager.RATE_REQUIREMENT;
		float planIntelligence = 0;
		int bestId = 0;
		Plan bestPlan = null;
		if (!mSheep.isBaby()) {
			for (int i = 0; i < mPlanSet.size(); i++) {
				int planId = mPlanSet.keyAt(i);
				Plan plan = mPlanSet.get(planId);
				float intelligence = mPlanIntelligence[planId];
				float rating = plan.calculateRating(mEmoticonValue, intelligence);
				if (rating > bestRating) {
					// don't pick the current plan again if it ended with result 2
					if (plan != mPlan || planResult != 2) {
						bestId = planId;
						bestPlan = plan;
						bestRating = rating;
						planIntelligence = intelligence;
					}
				}
			}
		}
		// No plan beat the threshold, or the sheep is a baby: fall back to plan 0 with no learned
		// boost.
		if (bestPlan == null) {
			bestPlan = mPlanSet.get(0);
			bestId = 0;
		}
		mPlan = bestPlan;
		mPlanId = bestId;
		mPlan.start(planIntelligence);
	}

	/**
	 * Compares the freshly computed condition with the stored one; on a change it registers the
	 * new cold or warm state with the tracker and deregisters the old one. Returns true only when
	 * the condition changed.
	 */
	public boolean updateCondition() {
		boolean changed = false;
		int condition = getCurrentCondition();
		if (condition != mCondition) {
			switch (condition) {
			case CONDITION_SHIVERING:
				mSheep.mScene.sheepTracker.addColdSheep();
				break;
			case CONDITION_OVERHEATED:
				mSheep.mScene.sheepTracker.addWarmSheep();
				break;
			default:
				break;
			}
			switch (mCondition) {
			case CONDITION_SHIVERING:
				mSheep.mScene.sheepTracker.removeColdSheep();
				// Leaving shivering counts as a success only if heat actually recovered, not when
				// a higher-priority condition took over.
				if (mNeedHeat >= -50) {
					mSheep.mScene.challengeController.addSuccess(69);
				}
				break;
			case CONDITION_OVERHEATED:
				mSheep.mScene.sheepTracker.removeWarmSheep();
				if (mNeedHeat <= 50) {
					mSheep.mScene.challengeController.addSuccess(79);
				}
				break;
			default:
				break;
			}
			mCondition = condition;
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Returns an ACTION_* code for this collision, or ACTION_NONE. While user interaction is set,
	 * nothing triggers. Locking onto a new item happens only in plan 0, except toy sheep. Item
	 * branches that do not return fall through to the prop check and the final sheep and sunray
	 * tests.
	 */
	public int decideCollisionAction(ICollisionObject collider) {
		if (mUserInteraction) {
			return ACTION_NONE;
		}
		
		if (collider instanceof ItemSprite) {
			if (mInteractItem != null && mInteractItem != collider)
				return ACTION_NONE;
			ItemSprite itemSprite = (ItemSprite) collider;
			// Re-collision with the locked item repeats its action if the item is still usable.
			if (collider == mInteractItem) {
				// already interacting with this one, or wanting to
				if (mInteractItem.gameItem instanceof ItemPool) {
					ItemPool pool = (ItemPool)(mInteractItem.gameItem);
					if (pool.getSheep() == null && !mInteractItem.isShrinking()) {
						return ACTION_POOL;
					}
				} else if (mInteractItem.gameItem instanceof ItemTrampoline) {
					return ACTION_TRAMPOLINE;
				}
				else if (!mSheep.isBaby() && !mSheep.isSledding() && mInteractItem.gameItem instanceof ItemSled) {
					if (((ItemSled)mInteractItem.gameItem).isUsable()) {
						return ACTION_SLED;
					}
				}
			} else {

				// can i use the stuff i just collided with?
				if (mPlanId == 0) {	
					if (itemSprite.gameItem instanceof ItemPool) {
						ItemPool pool = (ItemPool)(itemSprite.gameItem);
						// A free, non-shrinking pool is used only when the sheep is thirsty (drink
						// below -25) or warm (heat above 25).
						if (pool.getSheep() == null &&
								(mNeedDrink < -25 || mNeedHeat > 25) &&
								!itemSprite.isShrinking()) {
							// it is here!
							mInteractItem = (ItemSprite) collider;
							return ACTION_POOL;
						}
					} else if (itemSprite.gameItem instanceof ItemTrampoline) {
						// whee!
						if (mNeedPoisoned > -60) {
							mInteractItem = itemSprite;
							return ACTION_TRAMPOLINE;
						}
					} else if (!mSheep.isBaby() && !mSheep.isSledding() && itemSprite.gameItem instanceof ItemSled) {
						// wheeeeeeeeeeeeee!
						if (((ItemSled)itemSprite.gameItem).isUsable() && mNeedDrink > -25 && mNeedFood > -25) {
							// it is here!
							mInteractItem = (ItemSprite) collider;
							return ACTION_SLED;
						}
					}
				} else {
					if (itemSprite.gameItem instanceof ItemToySheep) {
						if (((ItemToySheep)itemSprite.gameItem).getInteractor() == mSheep) {
							if (mNeedSocial > 0) {
								// wonderful, a toy sheep!
								return ACTION_SNUGGLE_TOY;
							}
						}
					}
				}
			}
		} else if (collider instanceof ItemGramophone.SoundArea) {
			ItemGramophone.SoundArea collObject = (ItemGramophone.SoundArea) collider;
			ItemSprite iSprite = collObject.getSoundObject();

			if (mInteractItem != null && mInteractItem != iSprite)
				return ACTION_NONE;
			// Calculate distance between sheep and gramophone
			float dx = iSprite.getWorldPosition().x - mSheep.getWorldPosition().x;
			float dy = iSprite.getWorldPosition().y - mSheep.getWorldPosition().y;
			float sqDist = dx * dx + dy * dy;
			if (mPlanId == 0 && iSprite.gameItem instanceof ItemGramophone && ((ItemGramophone) iSprite.gameItem).isPlaying()) {
				// can I dance?
				if (mNeedEnergy > -50 && mSheep.getAffectionState() != 2
						&& !mSheep.isDancing() && !mSheep.wasDancing()) {
					// only dance if we're far enough away
					if (sqDist >= 1200) {
						mInteractItem = iSprite;
						return ACTION_DANCE;
					}
				}
			}
		} else if (collider instanceof ItemRingOfFire.CollisionArea) {
			ItemRingOfFire.CollisionArea collObject = (ItemRingOfFire.CollisionArea) collider;
			ItemSprite iSprite = collObject.getCollisionObject();
			if (mInteractItem != null && mInteractItem != iSprite)
				return ACTION_NONE;

			if (mPlanId == 0 && iSprite.gameItem instanceof ItemRingOfFire) {
				// can I jump through?
				if (mNeedEnergy > -50 && mSheep.getAffectionState() != 2) {
					mInteractItem = iSprite;
					return ACTION_RING_OF_FIRE;
				}
			}
		} else if (collider instanceof ItemToySheep.LoveArea) {
			ItemToySheep.LoveArea collObject = (ItemToySheep.LoveArea)collider;
			ItemSprite iSprite = collObject.getObject();
			ItemToySheep toy = (ItemToySheep) iSprite.gameItem;
			// lock on!
			if (mNeedSocial > 0 && !toy.isInUse() && mSheep.mMind.mSignificantOther == null) {
				return ACTION_SNUGGLE_TOY;
			}
		}
		
		// the rest is about environment objects and collision is about checking
		// if those were gettable or food or even affectionable by us.
		CGGeometry.CGPoint worldPos = mSheep.getWorldPosition();
		if (collider instanceof PropSprite) {
			// Props are ignored while an item is locked or while another prop is being consumed.
			if (mInteractItem != null)
				return ACTION_NONE;
			
			// we might be getting that item...
			if (mSheep.mConsumeObject != null 
					&& mSheep.mConsumeObject != collider)
				return ACTION_NONE;

			// only go for the items if we really have an urgent need.
			float foodSupply = ((PropSprite)collider).prop.getFoodSupply();
			float waterSupply = ((PropSprite)collider).prop.getWaterSupply();
			// The supply must exceed 75 plus the current need, so hungrier sheep accept smaller
			// supplies; example: food -30 needs supply above 45. Food is tested first, so a prop
			// that passes this check never yields a drink action.
			if (foodSupply > 0 && foodSupply > 75 + mNeedFood) {
				CGGeometry.CGPoint foodPos = collider.getWorldPosition();
				float dx = foodPos.x - worldPos.x;
				float dy = foodPos.y - worldPos.y;
				// only if it's far enough away horizontally and roughly along the X axis.
				if (Math.abs(dx) >= (((PropSprite)collider).contentSize().width/2f + 20) * 0.75f &&
						Math.abs(dx) * 0.33f > Math.abs(dy)) {
					return ACTION_EAT;
				} 
			} else if (waterSupply > 0 && waterSupply > 75 + mNeedDrink) {
				CGGeometry.CGPoint foodPos = collider.getWorldPosition();
				float dx = foodPos.x - worldPos.x;
				float dy = foodPos.y - worldPos.y;
				// only if it's far enough away horizontally and roughly along the X axis.
				if (Math.abs(dx) >= (((PropSprite)collider).contentSize().width/2f + 20) * 0.75f &&
						Math.abs(dx) * 0.33f > Math.abs(dy)) {
					return ACTION_DRINK;
				} 
			}
		}
		
		// Priority: the partner gives snuggle, a black sheep in plan 0 gives panic, and a sunray
		// gives sun when the sheep is cold or in plan 7.
		return collider == mSignificantOther ? ACTION_SNUGGLE :
			collider instanceof Sheep && ((Sheep)collider).isBlack() && mPlanId == 0 ? ACTION_PANIC :
			collider instanceof Sunray && (mNeedHeat < 0 || mPlanId == 7) ? ACTION_SUN :
			ACTION_NONE;
	}
	
	/**
	 * A plan reporting 2 on collision is ended and replaced by plan 0.
	 */
	public void informCollision() {
		if (mPlan.handleCollision() == 2) {
			mPlan.end();
			setPlan(0);
			mPlan.start(0);
		}
	}
	
	/**
	 * Any user action ends the current plan and moves the sheep into plan 2 under user control.
	 */
	public void informUserAction() {
		mPlan.end();
		mUserInteraction = true;
		setPlan(2);
		mPlan.start(0);
	}

	public void setGuessUserIntent() {
		mGuessUserIntent = true;
	}
	public void resetGuessUserIntent() {
		mGuessUserIntent = false;
	}
	public boolean getGuessUserIntent() {
		return mGuessUserIntent;
	}
	
	/**
	 * Resetting slot 0 marks the cache stale for getEmoticonRating(). A nonzero plan emoticon
	 * wins; otherwise the largest value above 1.0 is chosen, skipping slot 10. Slot 0 holds -1
	 * after recalculation, so it is never picked.
	 */
	public int getNextEmoticon() {
		mEmoticonValue[0] = 0;
		// the plan knows best what emoticon is currently displayed.
		int emoticon = mPlan.getEmoticon();
		// check other emoticon conditions if no plan-specific
		// emoticon has been found.
		if (emoticon == 0) {
			calculateEmoticonValues();
			float bestValue = 1.0f;
			for (int i = 0; i < mEmoticonValue.length; i++) {
				// never take the charge emoticon, and make sure that the minimum value is met.
				if (i != 10 && bestValue < mEmoticonValue[i]) {
					emoticon = i;
					bestValue = mEmoticonValue[i];
				}
			}
		}
		if (emoticon == EMOTICON_IGNORE) {
			emoticon = 0;
		}
		return emoticon;
	}

	/**
	 * Fills each slot with a 0 to 100 strength: social by gender in 5 or 6, hunger 3, thirst 9,
	 * cold 8, heat 4, tiredness 2, low health 7, charge 10.
	 */
	private void calculateEmoticonValues() {
		for (int i = 0; i < mEmoticonValue.length; i++) {
			mEmoticonValue[i] = 0;
		} 
		mEmoticonValue[0] = EMOTICON_IGNORE;
		if (mNeedSocial > 0 && !mSheep.isAngry()) {
			if (mSheep.getGender() == 1) {
				mEmoticonValue[5] = Math.min(mNeedSocial, 100);
			} else {
				mEmoticonValue[6] = Math.min(mNeedSocial, 100);
			}
		}
		if (mNeedFood < 0) {
			mEmoticonValue[3] = Math.min(-mNeedFood, 100);
		}
		if (mNeedDrink < 0) {
			mEmoticonValue[9] = Math.min(-mNeedDrink, 100);
		}
		if (mNeedHeat < 0) {
			mEmoticonValue[8] = Math.min(-mNeedHeat, 100);
		} else if (mNeedHeat > 0) {
			mEmoticonValue[4] = Math.min(mNeedHeat, 100);
		}
		if (mNeedEnergy < -50) {
			// Example: energy -60 gives (1 + 0.6) × 66.66 ≈ 106.7, capped at 100.
			mEmoticonValue[2] = Math.min((1 - (mNeedEnergy / 100)) * 66.66f, 100);
		}
		if (mHealth < 0.5 * HEALTH_MAXIMUM) {
			// Example: health 40 gives 0.6 × 66.66 ≈ 40.
			mEmoticonValue[7] = Math.min((1 - (mHealth / HEALTH_MAXIMUM)) * 66.66f, 100);
		}
		if (mSheep.canChargeFlash(mSheep.getType()) && mNeedCharged > 25) {
			// Charge is at most 100, so this slot stays within 0 to 75.
			mEmoticonValue[10] = mNeedCharged - 25;
		}
	}

	/**
	 * Scales a slot to 0 to 1 and recomputes only when slot 0 was left at 0 by getNextEmoticon().
	 */
	public float getEmoticonRating(int emoticon) {
		if (mEmoticonValue[0] == 0) {
			calculateEmoticonValues();
		}
		return mEmoticonValue[emoticon] * 0.01f;
	}
	
	/**
	 * Shifts the older entry down and stores the newest at index 0.
	 */
	public void onShowEmoticon(int emoticon) {
		for (int i = 1; i < mRecentShownEmoticons.length; i++) {
			mRecentShownEmoticons[i] = mRecentShownEmoticons[i-1];
		}
		mRecentShownEmoticons[0] = emoticon;
	}

	/**
	 * Pairs two sheep as partners. The other sheep's plan is ended before it is switched to plan 3
	 * and started. Both then walk to the midpoint, offset toward their own sides. Example: main
	 * (0,0), other (20,10) gives midpoint (10,5), with targets (15.5,8.5) for the other sheep and
	 * (4.5,1.5) for main.
	 */
	static void setupSnuggleCharge(Sheep main, Sheep otherOne) {
		otherOne.mMind.mPlan.end();
		main.mMind.mSignificantOther = otherOne;
		otherOne.mMind.mSignificantOther = main;
		otherOne.mMind.setPlan(3);
		otherOne.mMind.mPlan.start(0);
		// meet in the middle, slightly offset from each other.
		CGGeometry.CGPoint point = new CGGeometry.CGPoint();
		point.set(otherOne.getWorldPosition());
		point.x += main.getWorldPosition().x;
		point.y += main.getWorldPosition().y;
		point.x /= 2;
		point.y /= 2;
		float offsetX = 5.5f;
		float offsetY = 3.5f;
		if (otherOne.getWorldPosition().x > main.getWorldPosition().x) {
			offsetX = -offsetX;
		}
		if (otherOne.getWorldPosition().y > main.getWorldPosition().y) {
			offsetY = -offsetY;
		}
		otherOne.setTarget(point.x - offsetX, point.y - offsetY);
		main.setTarget(point.x + offsetX, point.y + offsetY);
	}
	
	/**
	 * Targets a point beside the toy on the sheep's side. Example: toy at (50,0), sheep at (0,0)
	 * gives target (46,8), since the equal y keeps the positive y offset.
	 */
	static void setupSnuggleChargeWithToy(Sheep main, ItemToySheep otherOne) {
		if (otherOne != null) {
			// No plan here, we just move there. But let's set out target appropriately.
			main.mMind.mToySheep = otherOne;
			CGGeometry.CGPoint point = new CGGeometry.CGPoint();
			point.set(otherOne.getItemSprite().getWorldPosition());
			float offsetX = 4.0f;
			float offsetY = 8.0f;
			if (otherOne.getItemSprite().getWorldPosition().x > main.getWorldPosition().x) {
				offsetX = -offsetX;
			}
			if (otherOne.getItemSprite().getWorldPosition().y > main.getWorldPosition().y) {
				offsetY = -offsetY;
			}
			main.setTarget(point.x + offsetX, point.y + offsetY);
		}
	}

	/**
	 * Does not end the old plan or start the new one; callers do both around this call.
	 */
	public void setPlan(int planId) {
		mPlan = mPlanSet.get(planId);
		mPlanId = planId;
	}
	
	public boolean isDrenched() {
		return mDrench >= DRENCH_MINIMUM;
	}

	/**
	 * Field order is the save format and must match restoreFrom(). Each plan weight is written
	 * with its index.
	 */
	public void storeTo(DataOutputStream out) throws IOException {
		out.writeFloat(mNeedDrink);
		out.writeFloat(mNeedEnergy);
		out.writeFloat(mNeedFood);
		out.writeFloat(mNeedHeat);
		out.writeFloat(mNeedPoisoned);
		out.writeFloat(mNeedSocial);
		out.writeFloat(mNeedCharged);
		out.writeFloat(mDrench);
		out.writeFloat(mHealth);
		out.writeInt(mPlanIntelligence.length);
		for (int i = 0; i < mPlanIntelligence.length; i++) {
			out.writeInt(i);
			out.writeFloat(mPlanIntelligence[i]);
		}
	}
	/**
	 * Plan weights are matched by stored index, and indexes outside the array are read but
	 * dropped. mIntelligence is not read; the next updateIntelligence() tick rebuilds it from the
	 * weights.
	 */
	public void restoreFrom(DataInputStream in) throws IOException {
		mNeedDrink = in.readFloat();
		mNeedEnergy = in.readFloat();
		mNeedFood = in.readFloat();
		mNeedHeat = in.readFloat();
		mNeedPoisoned = in.readFloat();
		mNeedSocial = in.readFloat();
		mNeedCharged = in.readFloat();
		mDrench = in.readFloat();
		mHealth = in.readFloat();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			int key = in.readInt();
			float intval = in.readFloat();
			if (key >= 0 && key < mPlanIntelligence.length) {
				mPlanIntelligence[key] = intval;
			}
		}
	}

	public int getCollisionResolution() {
		return mPlan.getCollisionResolution();
	}
	
	/**
	 * need selects the field (1 health, 2 poison, 3 drink, 4 food, 5 heat, 6 energy, 7 social) and
	 * changeType the operation (add, subtract, set, at least, at most). An unknown need reads 0
	 * and writes nothing back. No clamping happens here; needs are clamped on the next
	 * updateNeeds().
	 */
	public void triggerItem(int need, int changeType, int value) {
		float currentValue = 0;
		switch (need) {
		case 1:
			currentValue = mHealth;
			break;
		case 2:
			currentValue = mNeedPoisoned;
			break;
		case 3:
			currentValue = mNeedDrink;
			break;
		case 4:
			currentValue = mNeedFood;
			break;
		case 5:
			currentValue = mNeedHeat;
			break;
		case 6:
			currentValue = mNeedEnergy;
			break;
		case 7:
			currentValue = mNeedSocial;
			break;
		}
		switch (changeType) {
		// give something
		case 1:
			currentValue += value;
			break;
		// take away something
		case 2:
			currentValue -= value;
			break;
		// set always to something
		case 3:
			currentValue = value;
			break;
		// at least this value
		case 4:
			currentValue = Math.max(currentValue, value);
			break;
		// at most this value
		case 5:
			currentValue = Math.min(currentValue, value);
			break;
		default:
			break;
		
		}
		switch (need) {
		case 1:
			mHealth = currentValue;
			break;
		case 2:
			mNeedPoisoned = currentValue;
			break;
		case 3:
			mNeedDrink = currentValue;
			break;
		case 4:
			mNeedFood = currentValue;
			break;
		case 5:
			mNeedHeat = currentValue;
			break;
		case 6:
			mNeedEnergy = currentValue;
			break;
		case 7:
			mNeedSocial = currentValue;
			break;
		}
	}

	/**
	 * Brings needs into non-negative ranges, with heat in [-25, 25], and raises health to at least
	 * 100; charge is left unchanged.
	 */
	void onNewLevelEnter() {
		mNeedEnergy = Math.max(0, Math.min(mNeedEnergy, 100f));
		mNeedDrink = Math.max(0, Math.min(mNeedDrink, 100f));
		mNeedFood = Math.max(0, Math.min(mNeedFood, 100f));
		mNeedHeat = Math.max(-25, Math.min(mNeedHeat, 25f));
		mNeedPoisoned = Math.max(0, Math.min(mNeedPoisoned, 100f));
		mNeedSocial = Math.max(0, Math.min(mNeedSocial, 100f));
		mHealth = Math.max(HEALTH_MAXIMUM, mHealth);
	}
	
	/**
	 * Raises food, drink and energy to at least their goblet levels, and sets health, poison, heat
	 * and charge outright.
	 */
	public void onUsingGobletOfLife() {
		mHealth = 100;
		if (mNeedFood < GOBLET_FOOD_SATURATION) {
			mNeedFood = GOBLET_FOOD_SATURATION;
		}
		if (mNeedDrink < GOBLET_DRINK_SATURATION) {
			mNeedDrink = GOBLET_DRINK_SATURATION;
		}
		if (mNeedEnergy < GOBLET_ENERGY_SATURATION) {
			mNeedEnergy = GOBLET_ENERGY_SATURATION;
		}
		mNeedPoisoned = GOBLET_POISON_SATURATION;
		mNeedHeat = GOBLET_HEAT_SATURATION;
		mNeedCharged = GOBLET_CHARGE_SATURATION;
		
		mSheep.increaseHappinessOnUsingGoblet();
	}
	
	
	/**
	 * When a sheep is getting too cold, too hot, or having needs that aren't satisfied,
	 * we're asking them for what reason they are dying.
	 * @return -1 if the sheep didn't really die, otherwise a reason value.
	 */
	public int getReasonOfDeath() {
		// 0 - 1 values expected.
		float[] values = new float[REASON_DEATH_COUNT];
		// Each score is 0.1 per point beyond the damage border (0.02 for poison); example: heat
		// -95 gives shiver 0.5.
		float shiver = 0.1f * (NEEDVALUE_DAMAGE_BORDER - mNeedHeat);
		float overheat = 0.1f * (mNeedHeat - -NEEDVALUE_DAMAGE_BORDER);
		float hunger = 0.1f * (NEEDVALUE_DAMAGE_BORDER - mNeedFood);
		float poison = 0.02f * (NEEDVALUE_DAMAGE_BORDER_POISON - mNeedPoisoned);
		float thirst = 0.1f * (NEEDVALUE_DAMAGE_BORDER - mNeedDrink);
		values[REASON_DEATH_FROZEN] = shiver;
		values[REASON_DEATH_HEAT] = overheat;
		values[REASON_DEATH_HUNGER] = hunger;
		values[REASON_DEATH_POISON] = poison;
		values[REASON_DEATH_THIRST] = thirst;
		return getBestDeathValue(values);
	}
	
	/**
	 * Returns the index of the largest value in (0, 1], or -1 if none qualifies; values above 1
	 * are skipped.
	 */
	private int getBestDeathValue(float[] values) {
		int idx = -1;
		float bestVal = 0;
		for (int i = 0; i < values.length; i++) {
			// it could be a lightning strike too! ;)
			if (values[i] <= 1 && values[i] > bestVal) {
				bestVal = values[i];
				idx = i;
			}
		}
		return idx;
	}
}
