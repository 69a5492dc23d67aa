/*
 * Keeps flock counters that outside calls raise and lower, with dec flooring them at zero, and
 * recounts drenched, sleeping, dry-sleeping and toy sheep from the scene's lists on each update.
 * The update also advances game time and, when a sample is due, appends a clamped mood sample to a
 * bounded history. Only that time and the history are persisted, by write and read in matching
 * field order.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemToySheep;
import com.hg.cloudsandsheep.objects.sheep.Sheep;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Counts the flock by mood and condition. Sheep report their own changes (happy, angry, named,
 * cold, ...); the scene reports births and deaths; states nobody reports (drenched, sleeping, toy
 * sheep) are counted from the flock each tick. Every SAMPLE_TIME seconds the moods are sampled for
 * the statistics chart.
 */
public class SheepTracker {

	/**
	 * Samples are spaced 10 seconds of game time apart, so with the 400-sample cap the history
	 * spans roughly the last 4000 seconds.
	 */
	private static final float SAMPLE_TIME = 10f;
	private static final int MAX_SAMPLES = 400;

	/** One sample of the flock's mood at a point of game time. */
	public static class InfoStruct {
		public float time;
		public int total;
		public int happy;
		public int angry;

		public InfoStruct() {
		}

		public InfoStruct(InfoStruct other) {
			time = other.time;
			total = other.total;
			happy = other.happy;
			angry = other.angry;
		}
	}

	private final PastureScene mScene;
	/**
	 * These counts change only through the add/remove calls below; an add without a matching
	 * remove leaves the count too high, since nothing recounts them.
	 */
	private int mFlock, mHappy, mAngry, mIndifferent, mNamed, mCold, mWarm, mDancing, mFlying, mShadow, mInjured;
	/**
	 * Overwritten on every update, so these read 0 until the first tick.
	 */
	private int mDrenched, mSleeping, mSleepingDry, mToySheep;
	/**
	 * mNextSample starts at 0, so the first update always takes a sample.
	 */
	private float mTime, mNextSample;
	private ArrayList<InfoStruct> mStatistics = new ArrayList<InfoStruct>();

	public SheepTracker(PastureScene scene) {
		mScene = scene;
	}

	void update(float dt) {
		mTime += dt;
		int drenched = 0, sleeping = 0, dry = 0, toys = 0;
		for (Sheep s : mScene.mSheep) {
			if (s.isDrenched()) drenched++;
			if (s.isSleeping()) {
				sleeping++;
				// A sleeping sheep counts as dry only if it is not drenched; a drenched sleeper
				// raises both drenched and sleeping.
				if (!s.isDrenched()) dry++;
			}
		}
		for (ItemSprite item : mScene.getItems()) {
			if (item.gameItem instanceof ItemToySheep) toys++;
		}
		mDrenched = drenched;
		mSleeping = sleeping;
		mSleepingDry = dry;
		mToySheep = toys;
		if (mTime >= mNextSample) {
			// Scheduling from the current time means a long dt yields one sample per update, with
			// no catch-up samples.
			mNextSample = mTime + SAMPLE_TIME;
			InfoStruct info = new InfoStruct();
			info.time = mTime;
			info.total = mFlock;
			// Clamping keeps happy + angry within total: with flock 5, happy 7 and angry 3, happy
			// becomes 5 and angry becomes min(3, 0) = 0.
			info.happy = Math.max(0, Math.min(mHappy, mFlock));
			info.angry = Math.max(0, Math.min(mAngry, mFlock - info.happy));
			mStatistics.add(info);
			// When the 401st sample is added, the oldest is dropped.
			if (mStatistics.size() > MAX_SAMPLES) mStatistics.remove(0);
		}
	}

	void addSheep() { mFlock++; }
	void removeSheep() { mFlock = Math.max(0, mFlock - 1); }

	public int getFlockSize() { return mFlock; }

	/** A new sheep costs more the bigger the flock is: 10 stars plus 5 per sheep. */
	public int getPriceForNewSheep() { return 10 + 5 * mFlock; }

	/**
	 * This is the live list, so callers see later samples and evictions.
	 */
	public ArrayList<InfoStruct> getStatistics() { return mStatistics; }

	public void addHappySheep() { mHappy++; }
	public void removeHappySheep() { mHappy = dec(mHappy); }
	public int getNumberOfHappySheep() { return mHappy; }
	public void addAngrySheep() { mAngry++; }
	public void removeAngrySheep() { mAngry = dec(mAngry); }
	public void addIndifferentSheep() { mIndifferent++; }
	public void removeIndifferentSheep() { mIndifferent = dec(mIndifferent); }
	public void addNamedSheep() { mNamed++; }
	public void removeNamedSheep() { mNamed = dec(mNamed); }
	public int getNumberOfNamedSheep() { return mNamed; }
	public void addColdSheep() { mCold++; }
	public void removeColdSheep() { mCold = dec(mCold); }
	public int getNumberOfColdSheep() { return mCold; }
	public void addWarmSheep() { mWarm++; }
	public void removeWarmSheep() { mWarm = dec(mWarm); }
	public int getNumberOfWarmSheep() { return mWarm; }
	public void addDancingSheep() { mDancing++; }
	public void removeDancingSheep() { mDancing = dec(mDancing); }
	public int getNumberOfDancingSheep() { return mDancing; }
	public void addFlyingSheep() { mFlying++; }
	public void removeFlyingSheep() { mFlying = dec(mFlying); }
	public void addSheepInShadow() { mShadow++; }
	public void removeSheepInShadow() { mShadow = dec(mShadow); }
	public int getNumberOfSheepInShadow() { return mShadow; }
	public void addInjuredSheep() { mInjured++; }
	public void removeInjuredSheep() { mInjured = dec(mInjured); }
	public int getNumberOfInjuredSheep() { return mInjured; }
	public int getNumberOfDrenchedSheep() { return mDrenched; }
	public int getNumberOfSleepingSheep() { return mSleeping; }
	public int getNumberOfSleepingDrySheep() { return mSleepingDry; }
	public int getNumberOfToySheep() { return mToySheep; }

	private static int dec(int v) {
		return Math.max(0, v - 1);
	}

	/** Only the statistics are stored; the counts are rebuilt by the sheep when they load. */
	void write(DataOutputStream out) throws IOException {
		out.writeFloat(mTime);
		out.writeInt(mStatistics.size());
		for (InfoStruct i : mStatistics) {
			out.writeFloat(i.time);
			// Each sample is stored as a float followed by three shorts; read must consume them in
			// this order.
			out.writeShort(i.total);
			out.writeShort(i.happy);
			out.writeShort(i.angry);
		}
	}

	void read(DataInputStream in) throws IOException {
		mTime = in.readFloat();
		// After loading, the next update takes a sample right away.
		mNextSample = mTime;
		mStatistics.clear();
		// The count comes first; a count of 0 or less reads no samples.
		for (int n = in.readInt(); n > 0; --n) {
			InfoStruct i = new InfoStruct();
			i.time = in.readFloat();
			i.total = in.readShort();
			i.happy = in.readShort();
			i.angry = in.readShort();
			mStatistics.add(i);
		}
	}
}
