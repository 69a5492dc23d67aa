/*
 * Builds the table of behaviour plans for one sheep, keyed by the PLAN_ constants, and holds two
 * small plans that need no search of the world. preparePlans creates a new instance of each plan
 * bound to the given sheep, so each call gives a sheep its own plan objects and their per-run
 * state. The nested plans follow the same start, update, end cycle as the other plans: start sets
 * a random timer, update counts it down by the frame time and returns 1 once it runs out.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.util.SparseArray;

public class PlanFactory {

	public static final int PLAN_IDLE = 0;
	public static final int PLAN_FOODHUNT = 1;
	public static final int PLAN_WAIT_USER = 2;
	public static final int PLAN_FIND_OTHER = 3;
	public static final int PLAN_GUESS_INTENT = 4;
	public static final int PLAN_FIND_PLACE_TO_SLEEP = 5;
	public static final int PLAN_DRINKHUNT = 6;
	public static final int PLAN_FIND_WARMTH = 7;
	public static final int PLAN_FIND_SHADOW = 8;
	public static final int PLAN_PANIC = 9;
	public static final int PLAN_RING_OF_FIRE = 10;
	public static final int PLAN_FIND_TOYSHEEP = 11;
	public static final int PLAN_LIGHT_A_FIRE = 12;
	/**
	 * Equals the number of entries preparePlans adds, keys 0 through 12.
	 */
	static final int PLAN_COUNT = 13;

	
	public static SparseArray<Plan> preparePlans(Sheep sheep){
		
		SparseArray<Plan> plans = new SparseArray<Plan>();
		plans.put(PLAN_IDLE, new PlanIdle(sheep));
		plans.put(PLAN_FOODHUNT, new PlanFoodhunt(sheep));
		plans.put(PLAN_WAIT_USER, new PlanWaitUser(sheep));
		// The PLAN_FIND_OTHER key is filled with a PlanFlowerRelease instance.
		plans.put(PLAN_FIND_OTHER, new PlanFlowerRelease(sheep));
		plans.put(PLAN_GUESS_INTENT, new PlanGuessIntent(sheep));
		plans.put(PLAN_FIND_PLACE_TO_SLEEP, new PlanFindPlaceToSleep(sheep));
		plans.put(PLAN_DRINKHUNT, new PlanDrinkhunt(sheep));
		plans.put(PLAN_FIND_WARMTH, new PlanFindWarmth(sheep));
		plans.put(PLAN_FIND_SHADOW, new PlanFindShadow(sheep));
		plans.put(PLAN_PANIC, new PlanPanic(sheep));
		plans.put(PLAN_RING_OF_FIRE, new PlanRingOfFire(sheep));
		plans.put(PLAN_FIND_TOYSHEEP, new PlanFindToySheep(sheep));
		plans.put(PLAN_LIGHT_A_FIRE, new PlanLightAFire(sheep));
		return plans;
	}
	
	private static class PlanIdle extends Plan{

		private float mDuration;

		public PlanIdle(Sheep sheep) {
			super(sheep);
		}

		@Override
		public int start(float intelligence) {
			// Uniform in [1, 4); for example 2.5 runs out after five updates with a dt of 0.5.
			mDuration = 1.f+(float)Math.random()*3.f;
			return 0;
		}

		@Override
		public int update(float dt) {
			mDuration -= dt;
			return (mDuration <= 0.f)?1:0;
		}

		@Override
		public int end() {
			return 1;
		}
		
		@Override
		public int handleCollision(){
			return 0;
		}
	}
	
	private static class PlanWaitUser extends Plan{

		private float mCountdown;
		private static float COUNTDOWN_START=1.f;
		private static float COUNTDOWN_RANDOM=1.f;

		public PlanWaitUser(Sheep sheep) {
			super(sheep);
		}

		@Override
		public int start(float intelligence) {
			mCountdown = COUNTDOWN_START + (float)Math.random()*COUNTDOWN_RANDOM;
			return 0;
		}
	
		@Override
		public int update(float dt) {
			mCountdown -= dt;
			// While the sheep is neither idling nor walking, the plan keeps running even after the
			// countdown has passed zero.
			if (!mSheep.isIdling() && !mSheep.isWalking()){
				return 0;
			}
			return (mCountdown < 0.f)?1:0;
		}

		@Override
		public int end() {
			// Clears the user interaction flag on the sheep's mind each time this plan ends.
			mSheep.mMind.mUserInteraction = false;
			return 1;
		}
	}
}
